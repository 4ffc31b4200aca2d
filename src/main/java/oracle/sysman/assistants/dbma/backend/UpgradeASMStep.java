package oracle.sysman.assistants.dbma.backend;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.ops.mgmt.asm.ASM;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.OracleHome;
import oracle.sysman.assistants.util.Oratab;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.UtilResource;
import oracle.sysman.assistants.util.asm.ASMInstance;
import oracle.sysman.assistants.util.asm.ASMInstanceRAC;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepExecutionException;

/**
 * Moves the ASM instance (on a cluster, the ASM instance of every node) from its Oracle home to
 * the new one: each is shut down, its parameter and password files are copied to the new home,
 * its oratab entry is pointed there and it is started from the new home. The release and home
 * ASM had before the move are kept for the summary.
 */
public class UpgradeASMStep extends SummarizableStep
{
  public static final int PROGRESS_UNIT = 100;
  public static final String LOG_FILENAME = "UpgradeASM.log";

  /** Release and Oracle home of ASM before the move, null until the step has read them. */
  private String m_sourceVersion = null;
  private String m_sourceHome = null;

  public UpgradeASMStep()
  {
    super(DBMAStepID.UPGRADE_ASM, DBMAStepID.getString("UPGRADE_ASM_NAME"),
          DBMAStepID.getString("UPGRADE_ASM_OP_NAME"), PROGRESS_UNIT);
  }

  public String getStepLogFileName()
  {
    return LOG_FILENAME;
  }

  /** ASM's release before this step moved it, else that of asmInstance. */
  public String getSourceVersion(ASMInstance asmInstance)
  {
    return m_sourceVersion != null ? m_sourceVersion : asmInstance.getASMVersion();
  }

  /** ASM's Oracle home before this step moved it, else that of asmInstance. */
  public String getSourceOracleHome(ASMInstance asmInstance)
  {
    return m_sourceHome != null ? m_sourceHome : asmInstance.getASMSourceOracleHome();
  }

  protected void executeStepImpl(StepContext stepContext)
      throws StepExecutionException, InterruptedException
  {
    CompManager compManager = (CompManager) stepContext;
    if (compManager.isModeSet(CompManager.UPGRADE_DEMO_MODE))
    {
      Trace.out("UPGRADE_ASM :: Dummy Upgrade .....................");
      return;
    }
    ResourceBundle msgBundle = BackendResource.getBackendResource().getMessageResource();
    ASMInstance asmInstance = ASMInstance.getInstance(compManager);
    if (!asmInstance.isASMPresent())
      throw new StepExecutionException(MessageFormat.format(
          UtilResource.getUtilResource().getMessageResource().getString("ASM_NOT_CONFIGURED"),
          new Object[] {Oratab.getFile()}));
    String oldHome = asmInstance.getASMOracleHome();
    String oldVersion = asmInstance.getASMVersion();
    if (oldVersion == null
        || OracleDBVersion.compareVersion(oldVersion, compManager.getCurrentOracleVersion()) >= 0)
      throw new StepExecutionException(MessageFormat.format(msgBundle.getString("ASM_VERSION_INVALID"),
                                                            new Object[] {oldHome}));
    m_sourceVersion = oldVersion;
    m_sourceHome = oldHome;
    String newHome = compManager.getNewOracleHome();
    Trace.out("Upgrade ASM " + oldVersion + " from " + oldHome + " to " + newHome);
    compManager.backupFile(null, Oratab.ORATAB_FILE);
    progressByPercentage(10);
    try
    {
      String[] sids = getSIDs(asmInstance);
      for (int i = 0; i < sids.length; i++)
      {
        moveInstance(compManager, sids[i], newHome);
        progressByPercentage(80 / sids.length);
      }
    }
    catch (InterruptedException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      Trace.out(e);
      throw new StepExecutionException(MessageFormat.format(msgBundle.getString("ASM_UPGRADE_FAILED"),
                                       new Object[] {oldHome, e.getMessage()}));
    }
    addDetail(MessageFormat.format(msgBundle.getString("ASM_UPGRADED"),
              new Object[] {oldHome, oldVersion, newHome, new OracleHome(newHome).getVersion()}));
    progressByPercentage(10);
  }

  /** The ASM SIDs to move: this machine's, on a cluster those of every node that has an oratab entry. */
  private static String[] getSIDs(ASMInstance asmInstance) throws ClusterException
  {
    Vector sids = new Vector();
    sids.addElement(asmInstance.getASMSID());
    String[] nodes = (asmInstance instanceof ASMInstanceRAC) ? ((ASMInstanceRAC) asmInstance).getNodes()
                                                             : new String[0];
    for (int i = 0; i < nodes.length; i++)
    {
      String[] insts = ASM.getInstances(nodes[i], new Version());
      for (int k = 0; k < insts.length; k++)
        if (Oratab.getEntry(insts[k]) != null && !sids.contains(insts[k]))
          sids.addElement(insts[k]);
    }
    String[] a = new String[sids.size()];
    sids.copyInto(a);
    return a;
  }

  /**
   * Shuts the instance sid down in its oratab home, copies its parameter and password files to
   * newHome (recorded, so that a failed upgrade removes them), points its oratab entry to
   * newHome and starts it from there. The instance's statements go to the step's log.
   */
  private void moveInstance(CompManager compManager, String sid, String newHome)
      throws Exception
  {
    String[] entry = Oratab.getEntry(sid);
    String oldHome = entry[1];
    Trace.out("Moving ASM instance " + sid + " from " + oldHome + " to " + newHome);
    SQLEngine engine = connect(compManager, oldHome, sid);
    engine.shutdown(1);
    engine.done();

    String dbs = OsUtilsBase.isWindows() ? "database" : "dbs";
    String[] names = {"init" + sid + ".ora", "spfile" + sid + ".ora", "orapw" + sid};
    for (int i = 0; i < names.length; i++)
    {
      String from = oldHome + CommonAttributes.FILE_SEPARATOR + dbs + CommonAttributes.FILE_SEPARATOR + names[i];
      String to = newHome + CommonAttributes.FILE_SEPARATOR + dbs + CommonAttributes.FILE_SEPARATOR + names[i];
      if (!new File(from).isFile())
        continue;
      compManager.backupFile(null, to);
      if (!OsUtilsBase.getOsUtils().copyFile(from, to))
        throw new IOException(MessageFormat.format(
            BackendResource.getBackendResource().getMessageResource().getString("FILE_COPY_FAILED"),
            new Object[] {from, to}));
    }
    Oratab.setEntry(sid, newHome, entry[2]);

    engine = connect(compManager, newHome, sid);
    engine.startup();
    engine.done();
  }

  private SQLEngine connect(CompManager compManager, String home, String sid) throws Exception
  {
    SQLEngine engine = new SQLEngine(home, sid);
    engine.setSqlStepLogging(getStepLogFileName());
    engine.connect(CommonAttributes.SYSDBA_USER_NAME,
                   compManager.getCommonAttributes().getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");
    engine.setEchoOn();
    engine.setSpool(getStepLogFile());
    return engine;
  }
}
