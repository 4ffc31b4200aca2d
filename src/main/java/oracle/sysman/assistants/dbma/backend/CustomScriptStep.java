/*
 * One step of the upgrade. It takes the script list from the CompManager, connects the shared step
 * session as SYSDBA with spooling to its own log, and runs the scripts one after another. Each
 * finished script adds a summary detail and a share of progress.
 */
package oracle.sysman.assistants.dbma.backend;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepExecutionException;

/**
 * Runs the user's own SQL scripts (-scripts) against the upgraded database, in the order given,
 * connected as SYSDBA. A script that does not exist fails the step.
 */
public class CustomScriptStep extends SummarizableStep
{
  public static final int PROGRESS_UNIT = 100;
  public static final String LOG_FILENAME = "CustomScript.log";

  public CustomScriptStep()
  {
    super(DBMAStepID.CUSTOM_SCRIPT, DBMAStepID.getString("CUSTOM_SCRIPT_NAME"),
          DBMAStepID.getString("CUSTOM_SCRIPT_OP_NAME"), PROGRESS_UNIT);
  }

  public String getStepLogFileName()
  {
    return LOG_FILENAME;
  }

  protected void executeStepImpl(StepContext stepContext)
      throws StepExecutionException, InterruptedException
  {
    CompManager compManager = (CompManager) stepContext;
    String[] scripts = compManager.getCustomScripts();
    // With demo mode set, or with no scripts given, the step ends before connecting.
    if (compManager.isModeSet(CompManager.UPGRADE_DEMO_MODE) || scripts == null)
      return;
    ResourceBundle msgBundle = BackendResource.getBackendResource().getMessageResource();
    CommonAttributes comnAttr = compManager.getCommonAttributes();
    try
    {
      SQLEngine engine = (SQLEngine) compManager.getStepSQLInterface();
      engine.setSqlStepLogging(getStepLogFileName());
      engine.connect(CommonAttributes.SYSDBA_USER_NAME,
                     comnAttr.getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");
      engine.setEchoOn();
      engine.setSpool(getStepLogFile());
      for (int i = 0; i < scripts.length; i++)
      {
        String[] args = {scripts[i]};
        // The existence check happens per script. If a later script is missing, the earlier ones
        // have already run against the database.
        if (!new File(scripts[i]).isFile())
          throw new StepExecutionException(
              MessageFormat.format(msgBundle.getString("CUSTOM_SCRIPT_NOT_FOUND"), args));
        Trace.out("Running custom script " + scripts[i]);
        engine.executeScript(scripts[i]);
        addDetail(MessageFormat.format(msgBundle.getString("CUSTOM_SCRIPT_DONE"), args));
        // Integer division: 3 scripts report 33 each, 99 in total, and more than 100 scripts
        // report 0 each.
        progressByPercentage(100 / scripts.length);
      }
      // Spooling is switched off only when every script has succeeded; a failure leaves the method
      // through the catch blocks below.
      engine.spoolOff();
    }
    catch (SQLFatalErrorException e)
    {
      Trace.out(e);
      throw new StepExecutionException(e.getMessage());
    }
    catch (IOException e)
    {
      Trace.out(e);
      throw new StepExecutionException(e.getMessage());
    }
  }
}
