package oracle.sysman.assistants.dbma.backend;

import java.util.ResourceBundle;
import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.step.BasicStep;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepID;

/**
 * A step that reports its outcome in the upgrade summary: an upgrade status, whether it was
 * skipped, and lines of detail. GENERATE_SUMMARY writes one row per step with getSummaryText.
 */
public abstract class SummarizableStep extends BasicStep
{
  /** The step has not run (yet). */
  public static final int STATUS_NOT_RUN     = -1;
  /** Nothing was upgraded, e.g. a component whose option is off. */
  public static final int STATUS_NOT_UPGRADED = 0;
  /** The step failed or needs manual work. */
  public static final int STATUS_FAILED      = 1;
  /** The step completed. */
  public static final int STATUS_SUCCESSFUL  = 2;

  private Vector  m_details       = new Vector();
  private boolean m_bStepSkipped  = false;
  private int     m_upgradeStatus = STATUS_NOT_RUN;

  public SummarizableStep(StepID id, String name, String operationName, int progressUnit)
  {
    super(id, name, operationName, progressUnit);
  }

  public SummarizableStep(StepID id, String name, int progressUnit)
  {
    super(id, name, progressUnit);
  }

  /**
   * Runs the step and records its status: successful when the step set none itself, failed when
   * it throws anything but a warning. The exception's text becomes a detail.
   */
  public void execute(StepContext stepContext) throws StepExecutionException, InterruptedException
  {
    try
    {
      super.execute(stepContext);
      if (m_upgradeStatus == STATUS_NOT_RUN)
        m_upgradeStatus = STATUS_SUCCESSFUL;
    }
    catch (StepExecutionException e)
    {
      if (e.getMessage() != null)
        addDetail(e.getMessage());
      if (!e.isWarning())
        m_upgradeStatus = STATUS_FAILED;
      else if (m_upgradeStatus == STATUS_NOT_RUN)
        m_upgradeStatus = STATUS_SUCCESSFUL;
      throw e;
    }
    Trace.out("Step " + getName() + " status=" + m_upgradeStatus);
  }

  /** Adds a line of detail, shown under the step in the summary. */
  public void addDetail(String detail)
  {
    m_details.addElement(detail);
  }

  public void setStepSkipped()
  {
    m_bStepSkipped = true;
  }

  public boolean isStepSkipped()
  {
    return m_bStepSkipped;
  }

  /** One of the STATUS_ values. */
  public void setUpgradeStatus(int status)
  {
    m_upgradeStatus = status;
  }

  public int getUpgradeStatus()
  {
    return m_upgradeStatus;
  }

  /** The status as a word of the strings bundle, "Skipped" when the step was skipped. */
  public String getStatusText()
  {
    ResourceBundle strBundle = BackendResource.getBackendResource().getStringResource();
    if (m_bStepSkipped)
      return strBundle.getString("STEP_STATUS_SKIPPED");
    switch (m_upgradeStatus)
    {
      case STATUS_SUCCESSFUL:   return strBundle.getString("STEP_STATUS_SUCCESSFUL");
      case STATUS_FAILED:       return strBundle.getString("STEP_STATUS_FAILED");
      case STATUS_NOT_UPGRADED: return strBundle.getString("STEP_STATUS_NOT_UPGRADED");
      default:                  return strBundle.getString("STEP_STATUS_NOT_RUN");
    }
  }

  /** HTML table rows: the name and status, then one row per detail. */
  public String getSummaryText()
  {
    StringBuffer sbuf = new StringBuffer();
    sbuf.append("<tr>\n<td><b>").append(getName()).append("</b></td>\n<td>")
        .append(getStatusText()).append("</td>\n</tr>\n");
    for (int i = 0; i < m_details.size(); i++)
      sbuf.append("<tr>\n<td></td>\n<td>").append(m_details.elementAt(i)).append("</td>\n</tr>\n");
    return sbuf.toString();
  }
}
