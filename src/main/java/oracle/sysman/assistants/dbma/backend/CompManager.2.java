package oracle.sysman.assistants.dbma.backend;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.dbma.backend.ha.HACompManager;
import oracle.sysman.assistants.util.ClusterUtils;
import oracle.sysman.assistants.util.OsUtils;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.OsUtilsBaseOPS;
import oracle.sysman.assistants.util.OsUtilsOPS;
import oracle.sysman.assistants.util.WaitDialogAlertHelper;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.CommonOPSAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.step.StepContext;

/**
 * Abstract step context that holds the selected database, the state kept for it, and a list of
 * backed-up files so an upgrade can be rolled back.
 */
public abstract class CompManager extends StepContext
{
  protected CmdLineArgs m_cmdArgs = null;

  private String m_newOracleHome;

  private String  m_CpuCount;

  private Database    m_database = null;

  public static final String FILE_SEPARATOR      = System.getProperty("file.separator");

  private ResourceBundle m_msgBundle;

  protected boolean m_bInplaceUpgrade;

  private String   m_archiveLogMode;

  /**
   * Each element is a String[3] of {node, original path, backup path}. A null backup path means
   * the file did not exist before, so restoring deletes it.
   */
  private Vector   m_backupFileList = new Vector();

  // state variables for welcome page
  private String m_welcomeTo10gR2Path = null;
  // -----------------------------------------------------------------
  //
  //
  //  INITIALIZATION
  //
  //
  // -----------------------------------------------------------------


  /**
   *
   * Selects the database with the given Oracle home and SID and resets the
   * state kept for the previously selected database.
   *
   */
  public boolean setSelectedDatabase(String oracleHome, String sid)
  {
    Trace.out("setSelectedDatabase::oracleHome=" +oracleHome + " sid=" + sid);
    if (oracleHome == null || oracleHome.trim().equals(""))
    {
      String[] msgArgs = new String[1];
      msgArgs[0] = sid;

      WaitDialogAlertHelper waitDlg = new WaitDialogAlertHelper(this.getMessageHandler(),
          MessageFormat.format(m_msgBundle.getString("NO_ORACLE_HOME_FOR_SID"), msgArgs), 2);
      WaitDialogAlertHelper.displayMessage(waitDlg);
      return false;
    }
    boolean bPathExists = true;
    // A Welcome_<sid>.txt file in the base log directory marks a rerun. When it exists, the
    // database is reached through the new Oracle home instead of the one passed in.
    m_welcomeTo10gR2Path = 
      getBaseLogDir()+FILE_SEPARATOR+"Welcome_" +sid +".txt";
    if (new File(m_welcomeTo10gR2Path).exists())
    {
      Trace.out("** Rerun Upgrade, connect using new Oracle Home **");
      Trace.out("** If you believe this is not a Rerun operation, remove the below file and try again:"+m_welcomeTo10gR2Path);
      oracleHome = getNewOracleHome();
    }
    else Trace.out("first run operation");
    // Ensure that the Oracle Home for the database actually exists.
    try
    {
     // Any exception while resolving the canonical path counts as a missing home, so the user gets
     // the same message either way.
     String ohPath = new File(oracleHome).getCanonicalPath();
     if (!(new File(ohPath)).exists())
       bPathExists = false;
    }
    catch (Exception e)
    {
      bPathExists = false;
    }
    if (bPathExists == false)
    {
      String[] msgArgs = new String[2];
      msgArgs[0] = oracleHome;
      msgArgs[1] = sid;


      WaitDialogAlertHelper waitDlg = new WaitDialogAlertHelper(this.getMessageHandler(),
          MessageFormat.format(m_msgBundle.getString("NO_ORACLE_HOME_FOR_SID_EXISTS"), msgArgs), 2);
      WaitDialogAlertHelper.displayMessage(waitDlg);
      return false;
    }
    // Create the selected database.
    m_database = Database.getDatabase(
        getCommonAttributes(),
        getInitParamAttributes(),
        getClusterUtils(),
        oracleHome,
        sid,
        getMessageHandler());

    // Clear everything kept for the previously selected database so no state carries over to this
    // one.
    m_needMigration.removeAllElements();
    m_manualMigration.removeAllElements();
    m_undoUpdateParamList.removeAllElements();
    m_createDirParams.removeAllElements();
    m_contextFileArrayList.clear();
    m_allDrives = new String[0];
    OsUtils osUtls = OsUtilsBase.getOsUtils();
    clearBackupFileList();
    Trace.out("Old home=" + oracleHome);
    Trace.out("New home=" + m_newOracleHome);
    m_bToRestore = true;
    m_brerun = false;
    m_CpuCount = null;
    m_archiveLogMode = null;
    if (m_cmdArgs.m_bUpgradeASM == false)
      setModes(1);

        // Storage type is 1 when the command line names ASM (any case), or when a local reset
        // token is set and local config has run. Otherwise it is 0.
        if ("ASM".equalsIgnoreCase(m_cmdArgs.m_storageType) )
        {
           setStorageType(1);
        }
        else if (m_localResetToken !=null && wasLocalConfigRun())
            setStorageType(1);
        else
            setStorageType(0);

    m_bInplaceUpgrade = false;
    // The upgrade counts as in-place when the new home and the database's home are the same path.
    if (osUtls.isSamePath(m_newOracleHome, oracleHome))
    {
      m_bInplaceUpgrade = true;
    }
    Trace.out("To restore=" + m_bToRestore);

    if (getCommonAttributes().isOPS())
    {
      // This is an OPS database, if the user has specified the dbname as the SID
      // get the local SID and use it for further processing.
      String dbName = getCommonAttributes().getSID();
      getCommonAttributes().getOracleHome();
      // For a cluster database the given SID may be the database name. It is replaced by the local
      // instance name, and the name is kept in the init parameters.
      String localSid = m_haCompManager.getLocalSid(dbName);
      if (localSid != null)
      {
        // replace with the local SID for further processing
        Trace.out("Setting SID to its local instance name");
        getCommonAttributes().setSID(localSid);
        getInitParamAttributes().setDBName(dbName);
      }
      m_haCompManager.setHACheckFlag(dbName);
    }

    return true;
  }


  public boolean  toRestore() { return m_bToRestore;}
  public void setToRestore(boolean restore) { m_bToRestore = restore;}

  public void setRestore( boolean bRestore )
  { m_bToRestore = bRestore; }

  public void clearBackupFileList () { m_backupFileList.clear();}

public Vector getBackupFileList()
{
  return m_backupFileList;
}

 public void setBackupFileList(Vector v)
 {
  m_backupFileList = v;
 }

  public void setBackupFile(String node, String f, String bf)
  {
    String[] rec = { node, f, bf };
    m_backupFileList.addElement(rec);
  }

  /**
   * Returns the backup path, or null when there was nothing to copy or the copy failed. A missing
   * file, or a failed existence check, is recorded with a null backup so restore deletes it. A
   * failed copy records nothing.
   */
  public String backupFile(String node, String fn)
  {

    Trace.out("backupFile: node=" + node + " file=" + fn);
    OsUtils osUtls = OsUtilsBase.getOsUtils();

    OsUtilsBaseOPS osUtilsOPS = (OsUtilsBaseOPS) OsUtilsBaseOPS.getOsUtilsOPS();
    CommonAttributes comnAtr = getCommonAttributes();
    CommonOPSAttributes opsAttr = comnAtr.getOPSAttributes();
    String localNodeName = opsAttr.getLocalNodeName();
    if(node == null)
      node = localNodeName;

    boolean bExist = false;
    try
    {
	bExist =    osUtilsOPS.fileExists(new String[]{node}, fn, false);
    }
    catch (ClusterException e)
    {
      // Ignore exception, assume no file exists
      bExist = false;
    }
    Trace.out("File exists? " + bExist);
    String bfn = null;
    if (bExist == false)
    {
      setBackupFile(node, fn, null);
    }
    else
    {
      // The backup name is the original name plus ".dbuabkp.<node>", made unique so existing files
      // are not overwritten.
      bfn = osUtls.getUniqueFileName(fn + ".dbuabkp." +node);
      createParentDir(bfn);
      if (osUtilsOPS.copyFileFromNode(node, fn, bfn))
      {
        setBackupFile(node, fn, bfn);
        Trace.out("File's copied to " + bfn);
      }
      else
      {
        Trace.out("Copy failed");
        bfn = null;
      }
    }
    return bfn;
  }

  /**
   * Cached for all instances. If the lookup fails it stays null and is retried on the next call.
   */
  private static String localNode = null;

  /**
   * The local node always shares its own paths. For another node, the result is true only if the
   * cluster reports the path as shared by both nodes. Lookup errors give false.
   */
  public static boolean isPathSharedWithLocalNode(String node, String path)
  {
    ClusterUtils cUtils = ClusterUtils.getInstance();
    boolean shared = false;
    if (localNode == null)
    {
      try
    {
        localNode = cUtils.getLocalNode();
      }
      catch (ClusterException ce)
      {
        Trace.out("Failed to get local node name: ");
        Trace.out(ce);
    }
    }

    if (localNode != null)
    {
      if (localNode.equals(node))
	    {
        shared = true;
      }
	  else
	    {
        String[] nodeList = {localNode, node };

        try
      {
       shared = ClusterUtils.isSharedPath(path, nodeList);
      }
        catch (Exception e)
      {
        Trace.out(e);
      }
    }
	}
    else
  {
  Trace.out("localNode is null");
  }

    return shared;
  }

  public void restoreFilesBackedup()
  {
    Trace.out("restoreFilesBackedup..");
    OsUtilsOPS osUtilsOPS = OsUtilsBaseOPS.getOsUtilsOPS();
    OsUtils osUtls = OsUtilsBase.getOsUtils();
    // RESTORE files in reverse order before DELETING
    for (int i = m_backupFileList.size() - 1; i >= 0; i--)
    {
      String[] rec = (String[]) m_backupFileList.elementAt(i);

      // Shared paths are restored with local file operations. Otherwise the operation runs on the
      // record's node.
      boolean isShared = isPathSharedWithLocalNode(rec[0], rec[1]);
      Trace.out("Restoring file " + rec[1] + " on node " + rec[0] + " isShared: " + isShared);
      if (rec[2] == null)
      {
        Trace.out("Delete the file");
        if(isShared)
        {
          osUtls.deleteFile(rec[1]);
        }
        else
          osUtilsOPS.deleteFile(rec[0], rec[1]);
      }
      else
      {
        // A missing backup copy is only logged. The entry is still dropped when the list is
        // cleared below.
        if (new File(rec[2]).exists())
        {
        Trace.out("Restore from " + rec[2]);

          if(isShared)
            osUtls.copyFile(rec[2], rec[1]);

          else
            osUtilsOPS.copyFileToNode(rec[0], rec[2], rec[1]);

         // The backup is removed once applied, so it cannot be applied twice.
         osUtls.deleteFile(rec[2]);
        }
        else
        {
          Trace.out("Backup file " + rec[2] + " doesn't exists for node " + rec[0] + " for file " + rec[1]);
        }
      }
    }
    clearBackupFileList();
  }

  public void removeBackupFiles()
  {
    Trace.out("removeBackupFiles..");
    OsUtils osUtls = OsUtilsBase.getOsUtils();

    for (int i = 0; i < m_backupFileList.size(); i++)
    {
      String[] rec = (String[]) m_backupFileList.elementAt(i);

      // Only backup copies are deleted. Originals stay as they are, and entries with a null backup
      // have nothing to remove.
      if (rec[2] != null && new File(rec[2]).exists())
      {
        Trace.out("delete " + rec[2]);
        osUtls.deleteFile(rec[2]);
      }
    }
    clearBackupFileList();
  }


  public Database getDatabase()
  {
    return m_database;
  }


  public boolean executeServerUtility()
  {

    // When m_mep is already set, this step is skipped and counts as success.
    if (m_cmdArgs.m_mep != null)
      return true;

    boolean b_execute = true;
    SQLEngine sqlEngine = null;
    try
    {

      sqlEngine = m_database.getSQLEngine();

      Trace.out("validateConnectionToDB using user:=" + getCommonAttributes().SYSDBA_USER_NAME);

      m_database.validateConnectionToDB(
          getCommonAttributes().SYSDBA_USER_NAME,
          getCommonAttributes().getPassword(CommonAttributes.SYSDBA_USER_NAME),
          "SYSDBA");

      // upgrade.xml is the spool output that loadMEP reads afterwards.
      String spoolFile = getLoggingFolder()+ CommonAttributes.FILE_SEPARATOR +
                         "upgrade" + ".xml";
      String script    = getNewOracleHome()+ CommonAttributes.FILE_SEPARATOR +
                         "rdbms/admin" + CommonAttributes.FILE_SEPARATOR + "utlu102x.sql";
      Trace.out("Executing Upgrade Config Script:=" + script);
      Trace.out("Spooling to Upgrade log file" + spoolFile );
      File scriptFile = new File(script);

      if (scriptFile.exists())
      {
        sqlEngine.executeScript(script,spoolFile);
        sqlEngine.spoolOff();
        setDetailedSqlScriptLogging();
        Trace.out("Executed Server Utility, Now load MEP............");
        if (!loadMEP(spoolFile))
          b_execute = false;
      }
      else
      {
        Trace.out("Utility not present, REPORT ERROR>....");
        String[] msgs = new String[1];
        msgs[0] = script;
        WaitDialogAlertHelper waitDlg = new WaitDialogAlertHelper(this.getMessageHandler(),
          MessageFormat.format(m_msgBundle.getString("RDBMS_UTILITY_NOT_PRESENT"), msgs), 2);
      WaitDialogAlertHelper.displayMessage(waitDlg);
        b_execute =  false;
      }
    }

    catch(Exception e)
    {
      Trace.out(e);
      b_execute = false;
      WaitDialogAlertHelper waitDlg = new WaitDialogAlertHelper(this.getMessageHandler(), e.getMessage());
      WaitDialogAlertHelper.displayMessage(waitDlg);
    }
    finally
    {
      // The engine is always released. An IOException on release is ignored so it cannot replace
      // the result.
      if (sqlEngine != null)
      {
        try { sqlEngine.done(); }
        catch(IOException ioe) {}
      }
    }
    return b_execute;
  }

	/**
	 *set flag for DETAILED_SCRIPT_LOG
	 *
	 */
	private void setDetailedSqlScriptLogging() {
		// This changes JVM-wide system properties. The property is set or removed on every call so
		// it always matches the current flag.
		Properties prop = System.getProperties();
		if (m_cmdArgs.m_detailedSqlScriptLogging) {
			prop.put("DETAILED_SCRIPT_LOG","true");
		} else {
			prop.remove("DETAILED_SCRIPT_LOG");
		}
		System.setProperties(prop);
	}

  private boolean m_brerun;
  private Vector m_needMigration = new Vector(0);
  private Vector m_manualMigration = new Vector(0);
  private boolean m_bToRestore;
  private HACompManager m_haCompManager = null;
  private  Vector m_undoUpdateParamList = new Vector(0);
  private  Vector m_createDirParams = new Vector(5);
  private ArrayList m_contextFileArrayList  = new ArrayList(20);
  private String[] m_allDrives;
  String m_localResetToken=null;
}
