// Stand-in for the step framework's Step: one unit of an operation run by StepContext.runMode.
package oracle.sysman.assistants.util.step;

import java.io.File;
import oracle.ops.mgmt.trace.Trace;

/**
 * A step has an id, a display name, an operation name and a progress weight (its unit). While
 * it runs it reports progress in percent of its own work through progressByPercentage.
 */
public abstract class Step
{
  private final StepID m_id;
  private final String m_name;
  private final String m_operationName;
  private final int    m_progressUnit;

  private boolean        m_progressOn = true;
  private int            m_percentDone = 0;
  private StepProgressor m_progressor = null;

  /** The context of the current or last run. */
  protected StepContext  m_context = null;

  protected Step(StepID id, String name, String operationName, int progressUnit)
  {
    m_id = id;
    m_name = name;
    m_operationName = operationName;
    m_progressUnit = progressUnit;
  }

  protected Step(StepID id, String name, int progressUnit)
  {
    this(id, name, name, progressUnit);
  }

  /** Runs the step. Throws InterruptedException when the operation is cancelled. */
  public abstract void execute(StepContext context)
      throws StepExecutionException, InterruptedException;

  /** Stops the step's work after a failure or cancel during its run. */
  public void cancel(StepContext context) throws StepExecutionException
  {
    Trace.out("Step " + getName() + " cancelled; nothing to cancel");
  }

  /** Reverts the step's work after a later step failed. */
  public void undo() throws StepExecutionException
  {
    Trace.out("Step " + getName() + " has nothing to undo");
  }

  public StepID getStepID()
  {
    return m_id;
  }

  public String getName()
  {
    return m_name;
  }

  public String getOperationName()
  {
    return m_operationName;
  }

  /** Weight of the step in the operation's progress; 0 when its progress is turned off. */
  public int getProgressUnit()
  {
    return m_progressOn ? m_progressUnit : 0;
  }

  /** The step runs without a progress meter. */
  public void turnOffStepProgress()
  {
    m_progressOn = false;
  }

  /** Adds percent of this step's work as done (capped at 100) and tells the progressor. */
  public void progressByPercentage(int percent)
  {
    m_percentDone = Math.min(100, m_percentDone + Math.max(0, percent));
    if (m_progressOn && m_progressor != null)
      m_progressor.stepProgress(this, m_percentDone);
  }

  void startRun(StepProgressor progressor)
  {
    m_progressor = progressor;
    m_percentDone = 0;
  }

  /** Name of the step's log file inside the logging folder. */
  public String getStepLogFileName()
  {
    return m_id.getName() + ".log";
  }

  /** Full path of the step's log: the context's logging folder and getStepLogFileName. */
  public String getStepLogFile()
  {
    String name = getStepLogFileName();
    String dir = (m_context != null) ? m_context.getLoggingFolder() : null;
    if (name == null || dir == null)
      return name;
    return dir + File.separator + name;
  }

  public String toString()
  {
    return m_id.getName();
  }
}
