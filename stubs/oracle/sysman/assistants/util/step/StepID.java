// Stand-in for the step framework's StepID: names a step and the class that implements it.
package oracle.sysman.assistants.util.step;

/**
 * Identifies a step by name and by the fully qualified name of its step class, which
 * StepFactory instantiates. Ids are equal when their names are.
 */
public class StepID
{
  /** The framework's Enterprise Manager configuration step. */
  public static final StepID EM_CONFIG =
      new StepID("EM_CONFIG", "oracle.sysman.assistants.util.em.EMConfigurationStep");

  private final String m_name;
  private final String m_stepClassName;

  public StepID(String name, String stepClassName)
  {
    m_name = name;
    m_stepClassName = stepClassName;
  }

  public String getName()
  {
    return m_name;
  }

  public String getStepClassName()
  {
    return m_stepClassName;
  }

  public boolean equals(Object o)
  {
    return (o instanceof StepID) && m_name.equals(((StepID) o).m_name);
  }

  public int hashCode()
  {
    return m_name.hashCode();
  }

  public String toString()
  {
    return m_name;
  }
}
