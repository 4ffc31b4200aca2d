/*
 * Prepares a database for upgrade. It stops DBConsole from the source home and shuts down a
 * cluster database, asking the user whether to retry while instances stay active. It then writes
 * init.ora, restarts the database in normal or upgrade mode, applies the MigSettings changes,
 * alters the redo logs, unlocks users and copies context files. SQL output is echoed and spooled
 * to the step log. SQL, IO and configuration failures are traced and rethrown as
 * StepExecutionException, while several failures show a dialog and continue unless the answer is
 * abort.
 */
package oracle.sysman.assistants.dbma.backend;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.WaitDialogAlertHelper;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepErrorHandler;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepSQLInterface;
import oracle.sysman.emcp.EMConfig;
import oracle.sysman.emcp.ParamsManager;

/**
 * Migration Pre-operation routine.
 *
 * Stops DBConsole, shuts down and restarts the database for the upgrade,
 * applies the migration settings and alters the redo logs.
 */
public class PreMigration extends SummarizableStep
{
    /**
     * This step should execute with a progress unit of 100.
     */
    public static final int PROGRESS_UNIT = 100;

    /**
     * This is the log file name to which output should be directed.
     *
     */
    public static final String LOG_FILENAME = "PreUpgrade.log";

    /**
     * Registers the step under the PRE_MIG id with its bundle name strings and a progress unit of
     * 100.
     */
    public PreMigration()
    {
        super(DBMAStepID.PRE_MIG,
              DBMAStepID.getString("PRE_MIG_NAME"),
              DBMAStepID.getString("PRE_MIG_OP_NAME"),
              PROGRESS_UNIT);
    }

    /**
     * This name is passed to the SQL engine for step logging in executeStepImpl.
     */
    public String getStepLogFileName()
    {
        return LOG_FILENAME;
    }

    /**
     * stepContext must be a CompManager. The order matters: DBConsole stop, cluster shutdown,
     * init.ora, restart, MigSettings, redo logs, unlock, then context-file copy.
     */
    protected void executeStepImpl(StepContext stepContext)
        throws StepExecutionException, InterruptedException
    {
        try{
          StepErrorHandler errHandler = stepContext.getStepErrorHandler();
          Trace.out("PreMigration:: clear all errors");
          //clear errors here if there are any
          errHandler.clearErrors();
          // This step becomes the listener, and the previous one is not saved here;
          // MigSettings.execute later saves this step as the listener to restore.
          errHandler.setErrorListener(this);
          StepSQLInterface engine = stepContext.getStepSQLInterface();
          engine.setSqlStepLogging(getStepLogFileName());
          engine.setEchoOn();
          engine.setSpool(getStepLogFile());
          CompManager compManager = (CompManager)stepContext;
          Database database = compManager.getDatabase();

          ResourceBundle msgBundle = BackendResource.getBackendResource().getMessageResource();
          Trace.out("isWindows " + OsUtilsBase.isWindows() + " isInplaceUpgrade " + compManager.isInplaceUpgrade());

          // Stop DBConsole running from the source Oracle home
          String sid = stepContext.getCommonAttributes().getSID();
          MessageHandler messgHandler = compManager.getMessageHandler();
          try
          {
              // For a cluster database, DBConsole is looked up and stopped by DB unique name
              // instead of the SID.
              String dbSelected = sid;
              ParamsManager.clearParams();
              EMConfig emConfig = new EMConfig();
              ParamsManager.setFlag("db", true);
              // NOTE: Take the source oracle home for stopping dbconsole..
              String sourceOracleHome = stepContext.getCommonAttributes().getSourceOracleHome();
              Trace.out("isOPS " + database.isOPS());
              if (database.isOPS())
              {
                  dbSelected = stepContext.getCommonAttributes().getDBUniqueName();
                  emConfig.setIsClusterConfig(true);
                  Trace.out("RAC before isDBConsoleConfigured ");
                  if (emConfig.isDBConsoleConfigured(sourceOracleHome, dbSelected))
                  {
                      Trace.out("Stop the RAC DBConsole:" + dbSelected +" from oracleHome:"+ sourceOracleHome);
                      EMConfig.stopRACDBControl(sourceOracleHome, dbSelected);
                      // Nothing notifies this private monitor, so wait returns only after the
                      // 60-second timeout, a spurious wakeup or an interrupt.
                      Object waitMonitor = new Object();
                      synchronized(waitMonitor)
                      {
                          waitMonitor.wait(60*1000);
                      }
                  }
              }
              else
              {
                  Trace.out("SI before isDBConsoleConfigured ");
                  if (emConfig.isDBConsoleConfigured(sourceOracleHome, dbSelected))
                  {
                      Trace.out("Stop the DBConsole:" + dbSelected +" from oracleHome:"+ sourceOracleHome);
                      EMConfig.stopDBControl(sourceOracleHome, dbSelected);
                      Object waitMonitor = new Object();
                      synchronized(waitMonitor)
                      {
                          waitMonitor.wait(60*1000);
                      }
                  }
              }
          }
          catch(InterruptedException ie)
          {
              // a cancel during the wait stops the step
              throw ie;
          }
          catch(Exception e1)
          {
              // Any other failure above lands here. The step continues
              // unless the answer is abort; the SQLFatalErrorException thrown then is wrapped
              // into StepExecutionException by the outer catch.
              Trace.out("Error in stopping dbconsole:=" + e1.getMessage());
              if(database.isOPS())
              {
                  String msg;
                  if(OsUtilsBase.isWindows())
                  {
                      msg = msgBundle.getString("STOP_DBCONSOLE_WARNING_OPS_NT");
                  }
                  else
                  {
                      msg = msgBundle.getString("STOP_DBCONSOLE_WARNING_OPS");
                  }

                  if (messgHandler.showMessage(msg, MessageHandler.WARNING,
                                           MessageHandler.IGNORE_ABORT, MessageHandler.RESULT_ABORT)
                      == MessageHandler.RESULT_ABORT)
                  {
                      throw new SQLFatalErrorException(e1.getMessage());
                  }
              }
              else
              {
                  if (messgHandler.showMessage(msgBundle.getString("DBCONSOLE_STOP_FAILED"), MessageHandler.ERROR,
                                           MessageHandler.IGNORE_ABORT, MessageHandler.RESULT_ABORT)
                      == MessageHandler.RESULT_ABORT)
                  {
                      throw new SQLFatalErrorException(e1.getMessage());
                  }
              }
          }

          // Shutdown is retried until it succeeds, no instance remains active, the instance list
          // can't be read, or the user picks abort.
          if(database.isOPS())
          {
            boolean bLoop = true;
            short nTries = 0;

            while (bLoop)
            {
               try
               {
                  Trace.out("Bounce the database in pre Upgrade");
                  database.shutdownOPSDuringMigration();
                  bLoop = false;
               }
               catch(ConfigurationException ce)
               {
                  Trace.out("Shutdown of OPS database has failed");
                  String activeInsts[] = null;
                  try
                  {
                     // If the active instances cannot be read, the loop flag is cleared and the
                     // original shutdown exception is rethrown.
                     activeInsts = database.getActiveInstances(compManager.getCommonAttributes().getGDBName());
                  }
                  catch(ConfigurationException cce)
                  {
                     Trace.out("Error accessing OCR");
                     bLoop = false;
                  }
                  String inst = "";
                  String msgString = null;
                  if (!bLoop)
                  {
                      throw ce;
                  }

                  // With no instance still active, the loop ends and the step continues as if the
                  // shutdown had succeeded.
                  if (activeInsts == null || activeInsts.length == 0)
                  {
                     bLoop = false;
                     break;
                  }
                  // Builds a comma-separated list, e.g. {"a","b","c"} becomes "a, b, c".
                  inst = activeInsts[0];
                  for (int i = 1; i < activeInsts.length; i++)
                  {
                     inst += ", " + activeInsts[i];
                  }
                  // The first failure uses RAC_SHUTDOWN_FAILED; every retry after that uses
                  // RAC_INSTANCES_ACTIVE.
                  if (nTries > 0)
                  {
                     msgString = MessageFormat.format(msgBundle.getString("RAC_INSTANCES_ACTIVE"),
                        new String[] {inst});
                  }
                  else
                  {
                     msgString = MessageFormat.format(msgBundle.getString("RAC_SHUTDOWN_FAILED"),
                        new String[] {inst});
                  }
                  msgString += "\n" + ce.getMessage();
                  WaitDialogAlertHelper waitDlg = new WaitDialogAlertHelper(
                                            compManager.getMessageHandler(),
                                            msgString,
                                            MessageHandler.WARNING,
                                            MessageHandler.RETRY_ABORT,
                                            MessageHandler.RESULT_ABORT);
                  WaitDialogAlertHelper.displayMessage(waitDlg, 1);
                  // Abort is done by rethrowing; any other result retries the shutdown with
                  // nTries incremented.
                  if (waitDlg.getResultValue() == MessageHandler.RESULT_ABORT)
                  {
                     Trace.out("Abortiung upgrade");
                     throw ce;
                  }
                  nTries++;
               }
            }
         }
         Trace.out("Create init.ora in pre Upgrade");
         // init.ora is written before the mode check, so it is created in demo mode as well.
         database.createInitOra();
         // Demo mode ends the step here, before any restart, MigSettings change, redo log change or
         // user unlock.
         if (compManager.isModeSet(CompManager.UPGRADE_DEMO_MODE))
         {
           Trace.out("Pre UPGRADE :: Dummy Upgrade .....................");
           return;
         }

         // resetting SqlEngine, Need to reconnect for later operations
         if(database.isOPS())
           database.setResetSQL(true);

         progressByPercentage(20);

         // Non-in-place upgrades restart with an empty mode; in-place upgrades restart with
         // UPGRADE.
         if( !compManager.isInplaceUpgrade())
            database.bounceDBDuringMigration(stepContext, "");
         else
            database.bounceDBDuringMigration(stepContext, "UPGRADE");
         if(database.isOPS())
           database.setResetSQL(false);

         // MigSettings runs after the restart, so its log_mode query sees the reopened database.
         if (compManager.getMigSettings() != null)
         {
            compManager.getMigSettings().execute(stepContext);
         }

        try{
          // A redo log failure shows a dialog; only abort stops the step, and any other result
          // continues to unlock users.
          database.alterRedologs();
        }
        catch(SQLFatalErrorException e)
        {
            String msgString = msgBundle.getString("COULD_NOT_DROP_REDOLOG");
            Trace.out(e);
            WaitDialogAlertHelper waitDlg = new WaitDialogAlertHelper(
                            getMessageHandler(),
                            msgString,
                            MessageHandler.WARNING,
                            MessageHandler.IGNORE_ABORT,
                            MessageHandler.RESULT_ABORT);
            WaitDialogAlertHelper.displayMessage(waitDlg, 1);
            if(waitDlg.getResultValue() ==  MessageHandler.RESULT_ABORT)
            {
              throw new StepExecutionException(e.getMessage());
            }
        }


          //unlock locked users
          database.unlockUsers();

          compManager.copyContextFiles();
        }catch(SQLFatalErrorException e){
            Trace.out(e);
            throw new StepExecutionException(e.getMessage());
        }catch(IOException e){
            Trace.out(e);
            throw new StepExecutionException(e.getMessage());
        }catch(ConfigurationException e){
            Trace.out(e);
            throw new StepExecutionException(e.getMessage());
        }
    }

}
