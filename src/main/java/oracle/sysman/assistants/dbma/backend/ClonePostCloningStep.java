/*
 * A step in the sequence that renames a cloned database. executeStepImpl treats the step context
 * as the CompManager and reads the clone, common and init parameter attributes from it. All SQL
 * runs over the CompManager's shared step session. The CloneDatabaseSwitchStep instance from
 * StepFactory is used twice: as a nested step when the files stayed in place, and later for its
 * spfile creation. The result is recorded as a summary detail.
 */
package oracle.sysman.assistants.dbma.backend;

import java.io.IOException;
import java.text.MessageFormat;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.InitParamAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepFactory;
import oracle.sysman.assistants.util.step.StepSQLInterface;

/**
 * Finishes renaming the database. When its files were not moved (no switch step ran), the
 * database is mounted and renamed in place by the switch step's rename. Then the global name
 * gets the new name and domain, and a database that had an spfile gets one again
 * (CloneDatabaseSwitchStep.createSPFile).
 */
public class ClonePostCloningStep extends SummarizableStep
{
  /**
   * Weight of this step in overall progress. With the switch step, the 60 given to callStep and
   * the two progressByPercentage(20) calls sum to 100; when files were moved, this step itself
   * reports only 40.
   */
  public static final int PROGRESS_UNIT = 100;
  public static final String LOG_FILENAME = "ClonePostCloning.log";

  public ClonePostCloningStep()
  {
    super(DBMAStepID.CLONE_POST_CLONING, DBMAStepID.getString("CLONE_POST_CLONING"), PROGRESS_UNIT);
  }

  public String getStepLogFileName()
  {
    return LOG_FILENAME;
  }

  protected void executeStepImpl(StepContext stepContext)
      throws StepExecutionException, InterruptedException
  {
    CompManager mgr = (CompManager) stepContext;
    // In demo mode the step returns before any connection is made, so the database is left
    // untouched.
    if (mgr.isModeSet(CompManager.UPGRADE_DEMO_MODE))
    {
      Trace.out("CLONE_POST_CLONING :: Dummy Upgrade .....................");
      return;
    }
    CloneAttributes cloneAttr = mgr.getCloneAttributes();
    CommonAttributes comnAttr = mgr.getCommonAttributes();
    InitParamAttributes initAttr = mgr.getInitParamAttributes();
    // The same instance serves both the nested call and createSPFile below.
    CloneDatabaseSwitchStep switchStep =
        (CloneDatabaseSwitchStep) StepFactory.getBasicStep(DBMAStepID.CLONE_DB_SWITCH);
    try
    {
      StepSQLInterface engine = mgr.getStepSQLInterface();
      // When files were moved, the copy step has already mounted the instance. Here the instance
      // must first be mounted, from the spfile or from the clone's pfile, before the switch step's
      // rename can run.
      if (!cloneAttr.getMoveDatabaseFiles())
      {
        engine.connect(CommonAttributes.SYSDBA_USER_NAME,
                       comnAttr.getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");
        if (initAttr.useSPFile())
          engine.startup("mount");
        else
          engine.startup(SQLEngine.doSQLSubstitution("mount pfile='%s'",
                                                     new String[] {cloneAttr.m_databaseAttr.getInitfile()}));
        callStep(switchStep, stepContext, 60);
      }
      // Logging and the SYSDBA connection are set up whether or not the branch above ran, so the
      // rename is always spooled to this step's log.
      engine.setSqlStepLogging(getStepLogFileName());
      engine.connect(CommonAttributes.SYSDBA_USER_NAME,
                     comnAttr.getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");
      engine.setEchoOn();
      engine.setSpool(getStepLogFile());
      // For a global name ORCL2.WORLD this gives: alter database rename global_name to
      // "ORCL2.WORLD";
      String renameSql = SQLEngine.doSQLSubstitution("alter database rename global_name to \"%s\";",
                                                     new String[] {comnAttr.getGDBName()});
      Trace.out(renameSql);
      engine.executeSql(renameSql);
      progressByPercentage(20);

      // This applies only to an instance started from a pfile that still has an spfile name
      // recorded. Setting useSPFile afterwards makes later steps start the instance from the
      // spfile.
      if (!initAttr.useSPFile() && initAttr.getSPFile() != null)
      {
        switchStep.createSPFile(stepContext);
        initAttr.setUseSPFile(true);
      }
      // The message arguments are the source database name, the new global name and the SID.
      addDetail(MessageFormat.format(
          BackendResource.getBackendResource().getMessageResource().getString("CLONE_DATABASE_RENAMED"),
          new Object[] {cloneAttr.m_databaseAttr.m_sourceDBName, comnAttr.getGDBName(), comnAttr.getSID()}));
      progressByPercentage(20);
    }
    catch (SQLFatalErrorException e)
    {
      // Both failure kinds become a StepExecutionException that carries only the message; the
      // stack trace goes to the trace output.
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
