/*
 * Builds one HTML results page in memory, then writes it out to the logging folder in a single
 * call. The CompManager passed in as the step context supplies the run mode, the HTML style
 * fragments, the summary sections and the list of steps. Each SummarizableStep supplies its own
 * status row through getSummaryText. The parameter, rename, move, script, EM and listener sections
 * are added only in database upgrade mode. The file is written only after the whole page is built.
 */
package oracle.sysman.assistants.dbma.backend;

import java.io.IOException;
import java.util.ResourceBundle;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.step.Step;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepExecutionException;

/**
 * Last step of every run: writes the results (CompManager.getSummaryText after the run, the
 * status and details of each step, and the parameter, rename, move, script, EM and listener
 * sections) into UpgradeResults.html in the logging folder, replacing the summary written before
 * the run.
 */
public class GenerateSummaryStep extends SummarizableStep
{
  public static final int PROGRESS_UNIT = 10;
  public static final String SUMMARY_FILE = "UpgradeResults.html";

  public GenerateSummaryStep()
  {
    super(DBMAStepID.GENERATE_SUMMARY, DBMAStepID.getString("GENERATE_SUMMARY_NAME"), PROGRESS_UNIT);
  }

  public String getStepLogFileName()
  {
    return SUMMARY_FILE;
  }

  protected void executeStepImpl(StepContext stepContext)
      throws StepExecutionException, InterruptedException
  {
    CompManager mgr = (CompManager) stepContext;
    ResourceBundle strBundle = BackendResource.getBackendResource().getStringResource();
    // Database upgrade mode takes the UPGRADE_RESULTS_TITLE key; any other mode takes the ASM
    // results title.
    String title = strBundle.getString(mgr.isModeSet(CompManager.DB_UPGRADE_MODE)
                                       ? "UPGRADE_RESULTS_TITLE" : "UPGRADE_ASM_RESULTS_TITLE");
    StringBuffer sbuf = new StringBuffer();
    sbuf.append("<html>\n<head><title>").append(title).append("</title></head>\n<body>\n");
    sbuf.append("<center><b><font size=+2>").append(title).append("</font></b></center>\n");
    sbuf.append(mgr.getSummaryText(1));

    // status of each step
    sbuf.append(mgr.title4Hd).append(strBundle.getString("STEP_RESULTS")).append(mgr.title4HdEnd);
    sbuf.append(mgr.tableNoBd).append("<tr>\n");
    sbuf.append(mgr.THStyle).append(strBundle.getString("STEP")).append(mgr.THStyleEnd);
    sbuf.append(mgr.THStyle).append(strBundle.getString("STATUS")).append(mgr.THStyleEnd);
    sbuf.append("</tr>\n");
    Step[] steps = mgr.getSteps();
    for (int i = 0; i < steps.length; i++)
    {
      // Only SummarizableStep instances add a row, and this step leaves itself out of its own
      // table.
      if (steps[i] instanceof SummarizableStep && steps[i] != this)
        sbuf.append(((SummarizableStep) steps[i]).getSummaryText());
    }
    sbuf.append(mgr.tableBdEnd).append("<br>\n");

    // Without DB_UPGRADE_MODE, the page closes right after the step table.
    if (mgr.isModeSet(CompManager.DB_UPGRADE_MODE))
    {
      mgr.appendManualCompSummary(sbuf);
      String paramSummary = mgr.getParameterSummary(1);
      // A null parameter summary means the page gets no parameter section.
      if (paramSummary != null)
        sbuf.append(paramSummary);
      mgr.appendRenameDatabaseSummary(sbuf);
      mgr.appendMoveDatabaseFilesSummary(sbuf);
      mgr.appendCustomScriptSummary(sbuf, 1);
      if (mgr.isEMRepositoryCreated()) // what was configured; a failure shows in the steps above
        mgr.appendEMSummary(sbuf);
      mgr.appendListenersSummary(sbuf, 1);
    }
    sbuf.append("</body>\n</html>\n");

    LogFileMgr logFileMgr = LogFileMgr.getLogFileMgr();
    String file = mgr.getLoggingFolder() + CompManager.FILE_SEPARATOR + SUMMARY_FILE;
    try
    {
      // An IOException while opening or writing becomes a StepExecutionException with the same
      // message, so no detail or progress is recorded.
      logFileMgr.initSummaryFile(file, false);
      logFileMgr.writeToSummary(sbuf.toString());
    }
    catch (IOException e)
    {
      Trace.out(e);
      throw new StepExecutionException(e.getMessage());
    }
    Trace.out("Summary written to " + file);
    // The step's detail is the full path of the written page.
    addDetail(file);
    progressByPercentage(100);
  }
}
