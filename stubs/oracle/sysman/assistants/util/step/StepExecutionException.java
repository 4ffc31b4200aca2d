// Stand-in for the step framework's StepExecutionException.
package oracle.sysman.assistants.util.step;

/**
 * A step failed. A warning does not stop the operation: runMode records it and goes on.
 */
public class StepExecutionException extends Exception
{
  private final boolean m_warning;

  public StepExecutionException(String msg)
  {
    this(msg, false);
  }

  public StepExecutionException(String msg, boolean warning)
  {
    super(msg);
    m_warning = warning;
  }

  public boolean isWarning()
  {
    return m_warning;
  }
}
