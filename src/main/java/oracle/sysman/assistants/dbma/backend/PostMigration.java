package oracle.sysman.assistants.dbma.backend;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.InstanceEntryManager;
import oracle.sysman.assistants.util.InstanceEntryManagerOPS;
import oracle.sysman.assistants.util.Oratab;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.InitParamAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepFactory;

/**
 * Work after the component upgrades: puts back the settings changed for the upgrade (archive log
 * mode, locks the users the upgrade created), runs the post-upgrade scripts of the upgrade file,
 * recompiles the invalid objects (utlprp.sql, in parallel by the chosen CPU count) unless turned
 * off, reads the component statuses, gives an old (pre-9.2) database a default temporary
 * tablespace and records the database under the new Oracle home in the oratab (a cluster
 * database on every node, and in the cluster registry with the spfile chosen for it).
 */
public class PostMigration extends SummarizableStep
{
  public static final int PROGRESS_UNIT = 100;
  public static final String LOG_FILENAME = "PostUpgrade.log";

  private static final String RECOMPILE_SCRIPT = "utlprp.sql";

  public PostMigration()
  {
    super(DBMAStepID.POST_MIG, DBMAStepID.getString("POST_MIG_NAME"),
          DBMAStepID.getString("POST_MIG_OP_NAME"), PROGRESS_UNIT);
  }

  public String getStepLogFileName()
  {
    return LOG_FILENAME;
  }

  protected void executeStepImpl(StepContext stepContext)
      throws StepExecutionException, InterruptedException
  {
    CompManager compManager = (CompManager) stepContext;
    if (compManager.isModeSet(CompManager.UPGRADE_DEMO_MODE))
    {
      Trace.out("POST_MIG :: Dummy Upgrade .....................");
      return;
    }
    ResourceBundle msgBundle = BackendResource.getBackendResource().getMessageResource();
    CommonAttributes comnAttr = compManager.getCommonAttributes();
    String adminDir = compManager.getNewOracleHome() + CommonAttributes.FILE_SEPARATOR
                      + "rdbms" + CommonAttributes.FILE_SEPARATOR + "admin";
    try
    {
      // upgrade scripts done: the instance opens normally again (UPGRADE mode and its parameters end)
      compManager.getDatabase().bounceDBDuringMigration(stepContext, "");
      SQLEngine engine = (SQLEngine) compManager.getStepSQLInterface();
      engine.setSqlStepLogging(getStepLogFileName());
      engine.connect(CommonAttributes.SYSDBA_USER_NAME,
                     comnAttr.getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");
      engine.setEchoOn();
      engine.setSpool(getStepLogFile());

      // archive log mode back, new users locked
      compManager.getMigSettings().postExecute(stepContext);
      progressByPercentage(10);

      String[] scripts = compManager.getPostUpgradeScripts();
      for (int i = 0; scripts != null && i < scripts.length; i++)
      {
        String script = toScriptPath(compManager, adminDir, scripts[i]);
        Trace.out("Post upgrade script: " + script);
        engine.executeScript(script);
      }
      progressByPercentage(20);

      if (compManager.runUtlrp() && compManager.getDatabase().getStateUltrp())
      {
        String degree = compManager.getCpuCount() != null ? compManager.getCpuCount() : "0";
        Trace.out("Recompile invalid objects, degree " + degree);
        engine.executeSql(SQLEngine.doSQLSubstitution("@%s %s",
            new String[] {adminDir + CommonAttributes.FILE_SEPARATOR + RECOMPILE_SCRIPT, degree}));
        addDetail(MessageFormat.format(msgBundle.getString("RECOMPILE_DONE"), new Object[] {degree}));
      }
      progressByPercentage(40);

      // components left invalid by the upgrade are failed, options not installed are not
      String[] notValid = engine.executeQuery(
          "select comp_id || '|' || status from dba_registry where status <> 'VALID';");
      if (notValid.length > 0)
        compManager.setCompStatusFail(notValid);
      if (compManager.isAnyCompSkipped())
        addDetail(msgBundle.getString("COMPONENTS_SKIPPED"));

      // databases older than 9.2 had no default temporary tablespace
      if (OracleDBVersion.compareVersion(compManager.getDatabase().getDBVersion(), "9.2") < 0)
      {
        String tempTbs = compManager.getATempTablespace();
        if (tempTbs != null && !tempTbs.equalsIgnoreCase("SYSTEM"))
        {
          engine.executeSql(SQLEngine.doSQLSubstitution("alter database default temporary tablespace %s;",
                                                        new String[] {tempTbs}));
          addDetail(MessageFormat.format(msgBundle.getString("DEFAULT_TEMP_TABLESPACE_SET"),
                                         new Object[] {tempTbs}));
        }
      }
      engine.spoolOff();
      progressByPercentage(10);

      if (!compManager.noEntryinOratab() && !compManager.isInplaceUpgrade())
      {
        compManager.backupFile(null, Oratab.ORATAB_FILE);
        // a cluster database's entry is its name's, on every node
        String entry = comnAttr.isOPS() ? compManager.getDatabase().getDBUniqueName() : comnAttr.getSID();
        if (comnAttr.isOPS())
        {
          String[] nodes = comnAttr.getOPSAttributes().getNodeNames();
          for (int i = 0; i < nodes.length; i++)
            InstanceEntryManagerOPS.getInstanceEntryManipulator(compManager.getNewOracleHome(), false)
                                   .addEntry(entry, nodes[i]);
        }
        else
          InstanceEntryManager.getInstanceEntryManipulator(compManager.getNewOracleHome()).addEntry(entry);
        addDetail(MessageFormat.format(msgBundle.getString("ORATAB_ENTRY_MOVED"),
                  new Object[] {entry, compManager.getNewOracleHome()}));
      }
      if (comnAttr.isOPS())
      {
        // a cluster database: the spfile of the SPFile page, then its registration in the new home
        InitParamAttributes initAttr = compManager.getInitParamAttributes();
        if (!initAttr.useSPFile() && initAttr.getSPFile() != null)
        {
          compManager.backupFile(null, initAttr.getSPFile());
          ((CloneDatabaseSwitchStep) StepFactory.getBasicStep(DBMAStepID.CLONE_DB_SWITCH)).createSPFile(stepContext);
          initAttr.setUseSPFile(true);
        }
        compManager.getHACompManager().addUpgradedDatabaseToOCR();
      }
      progressByPercentage(20);
    }
    catch (ClusterException | ConfigurationException e)
    {
      Trace.out(e);
      throw new StepExecutionException(e.getMessage());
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

  /** "?/" stands for the new home; a bare name is a script of its rdbms/admin folder. */
  static String toScriptPath(CompManager compManager, String adminDir, String script)
  {
    String path = script.trim();
    if (path.startsWith(CompManager.ENV_VAR_SYMBOL))
      return compManager.getNewOracleHome() + path.substring(1);
    if (new File(path).isAbsolute())
      return path;
    return adminDir + CommonAttributes.FILE_SEPARATOR + path;
  }
}
