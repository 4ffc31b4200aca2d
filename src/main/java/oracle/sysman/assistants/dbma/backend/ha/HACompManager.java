package oracle.sysman.assistants.dbma.backend.ha;

import java.io.File;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.dbma.backend.BackendResource;
import oracle.sysman.assistants.dbma.backend.CompManager;
import oracle.sysman.assistants.dbma.backend.Database;
import oracle.sysman.assistants.dbma.backend.OracleDBVersion;
import oracle.sysman.assistants.util.ClusterDatabaseUtils;
import oracle.sysman.assistants.util.ClusterUtils;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.WaitDialogAlertHelper;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.CommonOPSAttributes;
import oracle.sysman.assistants.util.attributes.InitParamAttributes;
import oracle.sysman.assistants.util.ha.HAService;

/**
 * Cluster side of the upgrade: the HA check state of the selected cluster database (type, OPS
 * flag, RAC Guard warning, local SID), its registration in the cluster registry, and the cluster
 * software checks (CRS active version, GSD).
 */
public class HACompManager
{
  /** Type not yet set by CompManager (1 RAC, 2 primary/secondary, 3 RAC Guard one node). */
  public static final int TYPE_UNKNOWN = -1;

  private CompManager m_compManager;
  private int m_dbType = TYPE_UNKNOWN;
  private boolean m_opsDatabase = false;
  private boolean m_haCheckDone = false;
  private boolean m_racgWarned = false;
  private boolean m_localSidRequired = false;
  private boolean m_configExistsInOCR = true;
  private String m_haCheckDB = null;
  private String m_lockNameSpace = null;

  public HACompManager(CompManager compManager)
  {
    m_compManager = compManager;
  }

  public int getDatabaseType()
  {
    return m_dbType;
  }

  public void setDatabaseType(int type)
  {
    m_dbType = type;
  }

  public void setOPSDatabase(boolean ops)
  {
    m_opsDatabase = ops;
  }

  public boolean isHACheckDone()
  {
    return m_haCheckDone;
  }

  public void setHACheckDone(boolean done)
  {
    m_haCheckDone = done;
  }

  public boolean isRACGWarned()
  {
    return m_racgWarned;
  }

  public void setRACGWarned(boolean warned)
  {
    m_racgWarned = warned;
  }

  public void setLocalSidRequired(boolean required)
  {
    m_localSidRequired = required;
  }

  /** True when the database has no instance registered on this node and one must be named. */
  public boolean isLocalSidRequired()
  {
    return m_localSidRequired;
  }

  /** False makes addDatabaseToOCR register the database again. */
  public void setConfigExistsInOCR(boolean exists)
  {
    m_configExistsInOCR = exists;
  }

  public String getLockNameSpace()
  {
    return m_lockNameSpace;
  }

  public void setLockNameSpace(String lockNameSpace)
  {
    m_lockNameSpace = lockNameSpace;
  }

  /**
   * Starts the HA check afresh when another database is selected than the one checked last:
   * the check, the type, the RAC Guard warning and the local SID flag are reset.
   */
  public void setHACheckFlag(String dbName)
  {
    if (dbName != null && dbName.equalsIgnoreCase(m_haCheckDB))
      return;
    Trace.out("HA check needed for database " + dbName);
    m_haCheckDB = dbName;
    m_haCheckDone = false;
    m_dbType = TYPE_UNKNOWN;
    m_opsDatabase = false;
    m_racgWarned = false;
    m_localSidRequired = false;
    m_configExistsInOCR = true;
  }

  /** The registered instance of the database on this node, null when there is none. */
  public String getLocalSid(String dbName)
  {
    if (dbName == null || dbName.length() == 0)
      return null;
    try
    {
      String node = ClusterUtils.getInstance().getLocalNode();
      String sid = new ClusterDatabaseUtils(dbName).getInstance(node);
      Trace.out("Local instance of " + dbName + " on " + node + " = " + sid);
      return sid;
    }
    catch (ClusterException e)
    {
      Trace.out(e);
    }
    catch (ConfigurationException e)
    {
      Trace.out(dbName + " is not registered: " + e.getMessage());
    }
    return null;
  }

  /**
   * Registers the database (source Oracle home, domain, spfile, instances and their nodes) in the
   * cluster registry with the configuration version of its release, unless it is registered and
   * setConfigExistsInOCR(false) was not called. A failure is shown and gives false.
   */
  public boolean addDatabaseToOCR()
  {
    Database database = m_compManager.getDatabase();
    // the name setHADatabaseInformation loads the registration by
    String dbName = m_compManager.getCommonAttributes().getGlobalDBUniqueName();
    if (m_configExistsInOCR && new ClusterDatabaseUtils(dbName).exists())
    {
      Trace.out(dbName + " is already registered in the cluster registry");
      return true;
    }
    Version version = !database.isDBon10g() ? Version.get92Version()
                      : !database.isDBon102() ? Version.get101Version() : Version.get102Version();
    try
    {
      registerDatabase(database.getOldOracleHome(), version);
      return true;
    }
    catch (Exception e)
    {
      Trace.out(e);
      showError(getMessage("OCR_ADD_FAILED", new String[] { dbName, e.getMessage() }));
      return false;
    }
  }

  /**
   * After the upgrade the database is registered again: in the new Oracle home with the
   * configuration version of its new release, its instances and its services (those of the
   * services page), and started.
   * @throws ConfigurationException with the message of the failure
   */
  public void addUpgradedDatabaseToOCR() throws ConfigurationException
  {
    CommonAttributes commonAttr = m_compManager.getCommonAttributes();
    HAService[] services = m_compManager.getServices(commonAttr.getDBName());
    try
    {
      ClusterDatabaseUtils cdbUtils = registerDatabase(m_compManager.getNewOracleHome(),
                                                       new Version(m_compManager.getCurrentOracleVersion()));
      for (int i = 0; i < services.length; i++)
        cdbUtils.addHAService(services[i]);
      m_compManager.getDatabase().setCredentialsToCDBUtils(cdbUtils);
      cdbUtils.start();
    }
    catch (Exception e)
    {
      Trace.out(e);
      throw new ConfigurationException(getMessage("OCR_ADD_FAILED",
        new String[] { commonAttr.getGlobalDBUniqueName(), e.getMessage() }), e);
    }
  }

  /** Registers the database in oracleHome with the configuration version, its instances on their nodes. */
  private ClusterDatabaseUtils registerDatabase(String oracleHome, Version version)
      throws ConfigurationException, ClusterException
  {
    CommonAttributes commonAttr = m_compManager.getCommonAttributes();
    CommonOPSAttributes opsAttr = commonAttr.getOPSAttributes();
    InitParamAttributes initAttr = m_compManager.getInitParamAttributes();
    String dbName = commonAttr.getGlobalDBUniqueName();
    ClusterDatabaseUtils cdbUtils = new ClusterDatabaseUtils(dbName);
    cdbUtils.setVersion(version);

    String[] instances = opsAttr.getInstanceNames();
    String[] nodeNames = opsAttr.getNodeNames();
    if (instances == null || instances.length == 0)
      throw new ConfigurationException(getMessage("NO_CLUSTER_INSTANCES", new String[] { dbName }));
    String localNode = ClusterUtils.getInstance().getLocalNode();
    String[] nodes = new String[instances.length];
    for (int i = 0; i < instances.length; i++)
      nodes[i] = (nodeNames != null && i < nodeNames.length) ? nodeNames[i] : localNode;
    String spfile = initAttr.useSPFile() ? initAttr.getSPFile() : null;
    // the domain of the global name, else db_domain as the instance had it
    String domain = commonAttr.getDBDomain();
    if (domain == null || domain.length() == 0)
      domain = m_compManager.getDatabase().getDBDomain();
    cdbUtils.addDatabase(oracleHome, domain, spfile, instances, nodes);
    m_configExistsInOCR = true;
    return cdbUtils;
  }

  /** Puts the registered configuration of the database into the OPS attributes. */
  public void setDatabaseAttributes()
  {
    CommonAttributes commonAttr = m_compManager.getCommonAttributes();
    commonAttr.getOPSAttributes().setConfiguredAttributes(commonAttr.getGlobalDBUniqueName(),
                                                           m_compManager.getClusterUtils());
  }

  /**
   * The cluster software's active version must be at least the release being upgraded to; a
   * lower or unknown version is shown and gives false.
   */
  public boolean checkCRSActiveVersion()
  {
    String target = m_compManager.getCurrentOracleVersion();
    try
    {
      String crs = ClusterUtils.getInstance().getCRSActiveVersion();
      Trace.out("CRS active version " + crs + ", upgrade to " + target);
      if (OracleDBVersion.compareVersion(crs, target) >= 0)
        return true;
      showError(getMessage("CRS_VERSION_TOO_LOW", new String[] { crs, target }));
    }
    catch (ClusterException e)
    {
      Trace.out(e);
      showError(e.getMessage());
    }
    return false;
  }

  /** GSD must run on this node (databases before 10g); if not, that is shown. */
  public boolean isLocalGSDRunning()
  {
    try
    {
      return checkGSD(new String[] { ClusterUtils.getInstance().getLocalNode() });
    }
    catch (ClusterException e)
    {
      Trace.out(e);
      showError(e.getMessage());
      return false;
    }
  }

  /** GSD must run on every other node (databases before 10g); the nodes without it are shown. */
  public boolean isRemoteGSDRunning()
  {
    try
    {
      return checkGSD(ClusterUtils.getInstance().getRemoteNodes());
    }
    catch (ClusterException e)
    {
      Trace.out(e);
      showError(e.getMessage());
      return false;
    }
  }

  /** The RAC Guard command that stops the database's packs. */
  public String getPFSCTLCmd()
  {
    return pfsctl() + " stop_packs " + m_compManager.getCommonAttributes().getDBName();
  }

  /** The RAC Guard command that deletes the database's packs. */
  public String getDeletePFSCmd()
  {
    return pfsctl() + " delete_packs " + m_compManager.getCommonAttributes().getDBName();
  }

  /** The RAC Guard control tool of the source Oracle home. */
  private String pfsctl()
  {
    return m_compManager.getDatabase().getOldOracleHome() + File.separator + "bin" + File.separator
      + "pfsctl";
  }

  private boolean checkGSD(String[] nodes)
  {
    ClusterUtils cu = ClusterUtils.getInstance();
    String down = null;
    for (int i = 0; i < nodes.length; i++)
    {
      if (!cu.isGSDRunning(nodes[i]))
        down = down == null ? nodes[i] : down + ", " + nodes[i];
    }
    if (down == null)
      return true;
    showError(getMessage("GSD_NOT_RUNNING", new String[] { down }));
    return false;
  }

  private void showError(String msg)
  {
    WaitDialogAlertHelper waitDlg = new WaitDialogAlertHelper(m_compManager.getMessageHandler(), msg, MessageHandler.ERROR);
    WaitDialogAlertHelper.displayMessage(waitDlg);
  }

  private static String getMessage(String key, Object[] args)
  {
    ResourceBundle bundle = BackendResource.getBackendResource().getMessageResource();
    return MessageFormat.format(bundle.getString(key), args);
  }
}
