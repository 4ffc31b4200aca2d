// Stand-in for the step framework's StepFactory: one step instance per StepID.
package oracle.sysman.assistants.util.step;

import java.util.Hashtable;

/**
 * Creates each step once, by reflection from the id's step class (public no-arg constructor),
 * and returns the same instance for the same id afterwards.
 */
public final class StepFactory
{
  private static final Hashtable s_steps = new Hashtable();

  private StepFactory()
  {
  }

  public static synchronized Step getStep(StepID id) throws StepCreationException
  {
    Step step = (Step) s_steps.get(id);
    if (step == null)
    {
      try
      {
        step = (Step) Class.forName(id.getStepClassName()).getConstructor().newInstance();
      }
      catch (Exception e)
      {
        throw new StepCreationException("Cannot create step " + id.getName() + " ("
                                        + id.getStepClassName() + "): " + e, e);
      }
      catch (LinkageError e)
      {
        throw new StepCreationException("Cannot create step " + id.getName() + " ("
                                        + id.getStepClassName() + "): " + e, e);
      }
      s_steps.put(id, step);
    }
    return step;
  }

  /** Forgets the steps created so far: the next run of the process gets new ones. */
  public static synchronized void clear()
  {
    s_steps.clear();
  }

  /** The step of the id, which must be a BasicStep. */
  public static BasicStep getBasicStep(StepID id) throws StepCreationException
  {
    return (BasicStep) getStep(id);
  }
}
