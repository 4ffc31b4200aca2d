/*
 * Runs the backup as one step of the upgrade, with the step context cast to the CompManager. Demo
 * mode returns at once, so no backup is taken. BackupDatabase does the work and reports through
 * this step. Its three checked failures and a false result from takeBackup all surface as
 * StepExecutionException, so the caller handles a single failure type. On success a detail naming
 * the backup location and the restore file is added, and progress is completed.
 */
package oracle.sysman.assistants.dbma.backend;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepExecutionException;

/**
 * Backs the database up to the backup location before the upgrade (BackupDatabase.takeBackup:
 * space check, shutdown, copies, restore script). getSteps adds it only when a location is set.
 */
public class BackupStep extends SummarizableStep
{
  /**
   * The step's share of overall progress; it is passed to the super constructor, and
   * executeStepImpl reports it as a percentage.
   */
  public static final int PROGRESS_UNIT = 100;
  public static final String LOG_FILENAME = "Backup.log";

  public BackupStep()
  {
    super(DBMAStepID.BACKUP, DBMAStepID.getString("BACKUP_NAME"),
          DBMAStepID.getString("BACKUP_OP_NAME"), PROGRESS_UNIT);
  }

  public String getStepLogFileName()
  {
    return LOG_FILENAME;
  }

  /** A backup that does not complete (e.g. too little space) fails the step. */
  protected void executeStepImpl(StepContext stepContext)
      throws StepExecutionException, InterruptedException
  {
    CompManager compManager = (CompManager) stepContext;
    if (compManager.isModeSet(CompManager.UPGRADE_DEMO_MODE))
    {
      Trace.out("BACKUP :: Dummy Upgrade .....................");
      return;
    }
    ResourceBundle msgBundle = BackendResource.getBackendResource().getMessageResource();
    // Read before the backup runs so that the failure message can name the location even when
    // takeBackup returns false.
    String location = compManager.getDatabase().getBackupLocation();
    BackupDatabase backup = new BackupDatabase(stepContext, this);
    boolean done;
    try
    {
      done = backup.takeBackup();
    }
    catch (IOException e)
    {
      Trace.out(e);
      throw new StepExecutionException(e.getMessage());
    }
    catch (ConfigurationException e)
    {
      Trace.out(e);
      throw new StepExecutionException(e.getMessage());
    }
    catch (SQLFatalErrorException e)
    {
      Trace.out(e);
      throw new StepExecutionException(e.getMessage());
    }
    // A false result means the backup did not finish without throwing, for example when there was
    // too little space; it still fails the step.
    if (!done)
      throw new StepExecutionException(MessageFormat.format(msgBundle.getString("BACKUP_FAILED"),
                                                            new Object[] {location}));
    addDetail(MessageFormat.format(msgBundle.getString("BACKUP_DONE"),
                                   new Object[] {location, backup.getRestoreFile()}));
    // Reached only after a completed backup, so a failed step never reports the full progress
    // unit.
    progressByPercentage(100);
  }
}
