/*
 * One step of the database-renaming sequence. executeStepImpl works on the CompManager's shared
 * SQL session, spooled to this step's log. It copies each file through the private copy helper and
 * then issues the SQL that points the database at the copy. Whether to reset the control file
 * section, switch to the copy and delete the original is read from the CloneDatabaseAttributes
 * flags. Progress is reported in three parts so that the total stays within this step's weight.
 */
package oracle.sysman.assistants.dbma.backend;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.OsUtils;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.attributes.CloneControlfileAttributes;
import oracle.sysman.assistants.util.attributes.CloneDatabaseAttributes;
import oracle.sysman.assistants.util.attributes.CloneDatafileAttributes;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepSQLInterface;

/**
 * Copies the files of the (shut down) database to their new places: the control files, then,
 * with the instance mounted from the clone's parameter file, each datafile, which the database
 * is switched to (rename file) and whose original is deleted, as setRMANCopyProperties asks. The
 * database is left mounted for the switch step.
 */
public class CloneRMANCopyStep extends SummarizableStep
{
  /**
   * Progress split: 10 after the control files, 80 shared by the datafiles, 10 at the end. With 3
   * datafiles each one reports 80/3 = 26, so the step totals 98 because of integer division.
   */
  public static final int PROGRESS_UNIT = 200;
  public static final String LOG_FILENAME = "CloneRMANCopy.log";

  public CloneRMANCopyStep()
  {
    super(DBMAStepID.CLONE_RMAN_COPY, DBMAStepID.getString("CLONE_RMAN_COPY"), PROGRESS_UNIT);
  }

  public String getStepLogFileName()
  {
    return LOG_FILENAME;
  }

  protected void executeStepImpl(StepContext stepContext)
      throws StepExecutionException, InterruptedException
  {
    CompManager mgr = (CompManager) stepContext;
    if (mgr.isModeSet(CompManager.UPGRADE_DEMO_MODE))
    {
      Trace.out("CLONE_RMAN_COPY :: Dummy Upgrade .....................");
      return;
    }
    CloneAttributes cloneAttr = mgr.getCloneAttributes();
    CloneDatabaseAttributes dbAttr = mgr.getCloneDatabaseAttributes();
    CommonAttributes comnAttr = mgr.getCommonAttributes();
    try
    {
      StepSQLInterface engine = mgr.getStepSQLInterface();
      engine.setSqlStepLogging(getStepLogFileName());
      engine.connect(CommonAttributes.SYSDBA_USER_NAME,
                     comnAttr.getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");
      engine.setEchoOn();
      engine.setSpool(getStepLogFile());

      // Control files are copied while the instance is still down, before the mount below reads
      // them.
      for (int i = 0; i < cloneAttr.m_cloneDbFileAttr.m_controlfiles.size(); i++)
      {
        CloneControlfileAttributes ctl =
            (CloneControlfileAttributes) cloneAttr.m_cloneDbFileAttr.m_controlfiles.elementAt(i);
        copy(mgr, ctl.getName(), ctl.getNewName());
      }
      progressByPercentage(10);

      if (mgr.getInitParamAttributes().useSPFile())
        engine.startup("mount");
      else
        engine.startup(SQLEngine.doSQLSubstitution("mount pfile='%s'",
                                                   new String[] {cloneAttr.m_databaseAttr.getInitfile()}));
      // This runs only when the clone attributes ask for it, and always before the first datafile
      // is copied.
      if (dbAttr.resetCtlFileSectionBeforeCopyingDatafiles())
        engine.executeSql("execute dbms_backup_restore.resetCfileSection(11);");

      int count = cloneAttr.m_cloneDbFileAttr.m_datafiles.size();
      for (int i = 0; i < count; i++)
      {
        CloneDatafileAttributes df =
            (CloneDatafileAttributes) cloneAttr.m_cloneDbFileAttr.m_datafiles.elementAt(i);
        // A datafile with no new name, or with its current name, is skipped entirely: it gets no
        // rename, no delete and no progress share.
        if (!copy(mgr, df.getName(), df.getNewName()))
          continue;
        // Deleting is nested under switching, so an original is removed only after the database
        // has been renamed to point at the copy.
        if (dbAttr.switchToCopyAfterRMANCopy())
        {
          engine.executeSql(SQLEngine.doSQLSubstitution("alter database rename file '%s' to '%s';",
                                                        new String[] {df.getName(), df.getNewName()}));
          if (dbAttr.deleteOriginalCopyAfterRMANCopy())
            engine.executeSql(SQLEngine.doSQLSubstitution("execute dbms_backup_restore.deleteFile('%s');",
                                                          new String[] {df.getName()}));
        }
        // Math.max keeps the divisor at least 1. With no datafiles the loop never runs, so only
        // the control-file and final shares are reported.
        progressByPercentage(80 / Math.max(1, count));
      }
      // The count reported includes datafiles that were skipped because they kept their name.
      addDetail(MessageFormat.format(
          BackendResource.getBackendResource().getMessageResource().getString("CLONE_FILES_COPIED"),
          new Object[] {String.valueOf(count)}));
      progressByPercentage(10);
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

  /**
   * Copies a file to its new name. The copy is not removed when the upgrade fails: the database
   * is switched to it and the original deleted. False when the names are the same (nothing to do).
   */
  private boolean copy(CompManager mgr, String from, String to) throws IOException
  {
    // Returning false here lets the caller skip the follow-up SQL for files that need no move.
    if (to == null || to.equals(from))
      return false;
    ResourceBundle msgBundle = BackendResource.getBackendResource().getMessageResource();
    Trace.out("Copy " + from + " to " + to);
    // The target's parent directory is created first, so a copy into a new location has somewhere
    // to land.
    CloneAttributes.createDir(mgr, new File(to).getAbsoluteFile().getParent());
    OsUtils osUtils = OsUtilsBase.getOsUtils();
    // A failed copy becomes an IOException, which executeStepImpl turns into a
    // StepExecutionException that stops the step.
    if (!osUtils.copyFile(from, to, true))
      throw new IOException(MessageFormat.format(msgBundle.getString("FILE_COPY_FAILED"),
                                                 new Object[] {from, to}));
    return true;
  }
}
