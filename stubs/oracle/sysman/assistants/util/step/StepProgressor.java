// Stand-in for the step framework's StepProgressor: shows the progress of StepContext.runMode.
package oracle.sysman.assistants.util.step;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import oracle.sysman.assistants.util.UtilResource;

/**
 * Console progress for silent mode: prints the operation name and message, each step's name,
 * the operation's percentage and each step's outcome. A progress window overrides display (or
 * the step methods) to show the same in a window.
 */
public class StepProgressor
{
  public static final int STEP_SUCCEEDED = 0;
  public static final int STEP_WARNING   = 1;
  public static final int STEP_FAILED    = 2;
  public static final int STEP_CANCELLED = 3;

  private String m_operationName = null;
  private String m_operationMessage = null;
  private int    m_totalUnits = 0;
  private int    m_unitsDone = 0;
  private int    m_lastPercent = -1;

  public void setOperationName(String name)
  {
    m_operationName = name;
  }

  public void setOperationMessage(String message)
  {
    m_operationMessage = message;
  }

  public void operationStarted(Step[] steps)
  {
    m_totalUnits = 0;
    m_unitsDone = 0;
    m_lastPercent = -1;
    for (int i = 0; i < steps.length; i++)
      m_totalUnits += steps[i].getProgressUnit();
    if (m_operationName != null)
      display(m_operationName);
    if (m_operationMessage != null)
      display(m_operationMessage);
  }

  public void stepStarted(Step step)
  {
    display(format("PROGRESS_STEP_STARTED", step.getOperationName()));
  }

  /** The step has done percent of its own work. */
  public void stepProgress(Step step, int percent)
  {
    showPercent(m_unitsDone + step.getProgressUnit() * percent / 100);
  }

  public void stepFinished(Step step, int status)
  {
    m_unitsDone += step.getProgressUnit();
    String key = (status == STEP_SUCCEEDED) ? "PROGRESS_STEP_SUCCEEDED"
               : (status == STEP_WARNING) ? "PROGRESS_STEP_WARNING"
               : (status == STEP_FAILED) ? "PROGRESS_STEP_FAILED" : "PROGRESS_STEP_CANCELLED";
    display(format(key, step.getName()));
    if (status == STEP_SUCCEEDED || status == STEP_WARNING)
      showPercent(m_unitsDone);
  }

  public void operationFinished(boolean success)
  {
    String name = (m_operationName != null) ? m_operationName : "";
    display(format(success ? "PROGRESS_OPERATION_SUCCEEDED" : "PROGRESS_OPERATION_FAILED", name));
  }

  /** Shows one line; the console default prints it to standard output. */
  protected void display(String line)
  {
    System.out.println(line);
  }

  private void showPercent(int units)
  {
    int percent = (m_totalUnits > 0) ? Math.min(100, units * 100 / m_totalUnits) : 100;
    if (percent != m_lastPercent)
    {
      m_lastPercent = percent;
      display(format("PROGRESS_PERCENT", String.valueOf(percent)));
    }
  }

  private static String format(String key, String arg)
  {
    ResourceBundle b = UtilResource.getUtilResource().getStringResource();
    return MessageFormat.format(b.getString(key), new Object[] { arg });
  }
}
