package oracle.sysman.assistants.dbma.backend;

import java.awt.Frame;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.SwingUtilities;
import oracle.bali.share.sort.Sort;
import oracle.bali.share.sort.StringComparator;
import oracle.ewt.lwAWT.BufferedFrame;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.database.DatabaseException;
import oracle.ops.mgmt.nodeapps.VirtualIPException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.dbma.backend.component.CEPLogParser;
import oracle.sysman.assistants.dbma.backend.component.Component;
import oracle.sysman.assistants.dbma.backend.component.SubComponent;
import oracle.sysman.assistants.dbma.backend.ha.HACompManager;
import oracle.sysman.assistants.dbma.backend.ha.HASQLCommands;
import oracle.sysman.assistants.dbma.backend.mep.MEPLoader;
import oracle.sysman.assistants.dbma.backend.storage.Datafile;
import oracle.sysman.assistants.util.ClusterDatabaseUtils;
import oracle.sysman.assistants.util.ClusterUtils;
import oracle.sysman.assistants.util.CommonUtils;
import oracle.sysman.assistants.util.DatabaseValidator;
import oracle.sysman.assistants.util.FileCopy;
import oracle.sysman.assistants.util.InstanceAccessException;
import oracle.sysman.assistants.util.InstanceEntryManager;
import oracle.sysman.assistants.util.InstanceEntryManagerOPS;
import oracle.sysman.assistants.util.InstanceEntryManipulator;
import oracle.sysman.assistants.util.InstanceEntryManipulatorOPS;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.NetAPIException;
import oracle.sysman.assistants.util.NetworkUtils;
import oracle.sysman.assistants.util.OracleHome;
import oracle.sysman.assistants.util.Oratab;
import oracle.sysman.assistants.util.OsUtils;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.OsUtilsBaseOPS;
import oracle.sysman.assistants.util.OsUtilsOPS;
import oracle.sysman.assistants.util.OsUtilsWindows;
import oracle.sysman.assistants.util.UIMessageHandler;
import oracle.sysman.assistants.util.UtilResource;
import oracle.sysman.assistants.util.WaitDialogAlertHelper;
import oracle.sysman.assistants.util.asm.ASMInstance;
import oracle.sysman.assistants.util.asm.ASMInstanceRAC;
import oracle.sysman.assistants.util.asm.ASMParameters;
import oracle.sysman.assistants.util.asm.DiskGroup;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.CommonOPSAttributes;
import oracle.sysman.assistants.util.attributes.DBParameter;
import oracle.sysman.assistants.util.attributes.InitParamAttributes;
import oracle.sysman.assistants.util.ha.HAService;
import oracle.sysman.assistants.util.ha.HAVirtualIP;
import oracle.sysman.assistants.util.initParam.InitParameterFile;
import oracle.sysman.assistants.util.initParam.Parameter;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.sqlEngine.SQLErrorHandler;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.Step;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepCreationException;
import oracle.sysman.assistants.util.step.StepFactory;
import oracle.sysman.assistants.util.step.StepID;
import oracle.sysman.assistants.util.step.StepProgressor;
import oracle.sysman.assistants.util.step.StepSQLInterface;
import oracle.sysman.emcp.EMConfig;
import oracle.sysman.emcp.ParamsManager;

/**
 * Base class for all component managers of the database upgrade: the abstract step context that
 * holds the command-line arguments, the selected database and the state kept for it, the clone
 * attributes, and a list of backed-up files so an upgrade can be rolled back.
 *
 * It checks a source database before upgrade and builds the parameter and component lists the
 * upgrade uses, runs the space and resource validation, and creates the directories needed before
 * an operation.
 *
 * For a cluster database it checks and prepares HA parameters and type, OCR registration, spfile
 * location, remote oratab entries, listeners, user equivalence and oratab write permission.
 * Problems are shown through WaitDialogAlertHelper and reported as false or as a message string.
 *
 * It builds the HTML fragments of the migration summary, which include renaming, file moves, EM,
 * scripts, listeners, init parameters and manual components. Each append method adds nothing when
 * its feature is not in use.
 *
 * Subclasses supply the init file lookup that startUpDBifDown falls back to when the default
 * startup fails.
 */
public abstract class CompManager extends StepContext
{

  /**
   * Cached for all instances. If the lookup fails it stays null and is retried on the next call.
   */
  private static String localNode = null;

  // ---------------------------------------------------------------------------
  // Member Variables
  // ---------------------------------------------------------------------------

  // command line arguments
  protected CmdLineArgs m_cmdArgs;               // the command line values

    /**
     * Oracle home for the newly installed database that we would like to
     * manage with these Managers.
     */

    private  String m_newOracleHome;

    private  String m_ASMOracleHome;

  // stores the no of cpus in machine
  private String            m_CpuCount;

    private  StepID[]   m_AllComponentNames;
    private  String[]   m_AllComponentIDs;
    private  String[]   m_AllComponentScripts;

    /**
     * Components that are not subcomponents of other components.
     */
    private Component[] m_nonSubComponents;

    /**
     * Database obj, which is initialized only when we know the SID.
     */
    private Database m_database;

  /**
   * Non-null only while validate() has autoextend turned on. A non-null value tells validate()
   * that it must turn autoextend off again afterwards.
   */
  private Datafile         m_datafile     = null;

    //inner class to store the available disk space and whether the device is a asm disk.
    private class DiskDetail{
        public DiskDetail(long size, boolean asmDisk){
             m_size = size;
             m_isASM = asmDisk;
        }
        public long m_size = 0;
        public boolean m_isASM = false;
    }

    // Space required for a single path and the reason for it
    private class UsageDetail
    {
        public UsageDetail(long size, short unit, String reason)
        {
            m_size   = size;
            m_unit = unit;
            m_reason = reason;
        }

         public long m_size;
         public short m_unit;
         public String  m_reason;
    }
    
    /**
     * Shared by all instances. Keyed by diskgroup name or mount point, with the total required MB
     * and whether the key is an ASM diskgroup.
     */
    private static Hashtable m_diskSpaceMap = new Hashtable(5);   

    /**
     * Shared by all instances. Keyed by the full file path; used only to list per-path reasons in
     * SpaceUsage.txt.
     */
    private static Hashtable m_diskUsageMap = new Hashtable(5);  

    private UpdateParameter[]      m_updateParams;            // updated parameters
  private MigParameter[]       m_migParams;     // Migration Parameters w.r.t Name and Value

    private RenameParameter[]          m_renameParams;

    private String[]    m_removeParams;

    private String[]        m_nonHandledParams;

  // database upgrade info

  private String[]           m_upgradeTime;        // the upgrade time

  /** The migration external resource manager */
  private MigSystemResource m_migSysResource;

  private MigSettings        m_migSettings = null;     // Migration settings

    /**
     * Separator of the platform running the assistant, used to build paths under the new Oracle
     * home.
     */
    public static final String FILE_SEPARATOR = System.getProperty("file.separator");

    public static final String LINE_SEPARATOR =
        System.getProperty("line.separator");


    /**
     * boolean flag for disabling archive log mode
     */
    private boolean m_disableArchiveLogMode = false;

    /**
     * boolean flag for locking new users
     */
    private boolean m_bLockNewUsers = false;

    /**
     * boolean flag for running UTLRP
     */
    private boolean m_runUtlrp = true;

    // ODMA file path separator
    public final static char ODMA_PATH_SEP = '/';

    //-------------------------------------------------------
    // Log file names
    //-------------------------------------------------------
    /**
     * Name of the summary log
     */
    private static final String SUMMARY_LOG     = "UpgradeResults.html";

    /**
     * Name of the summary log for DB creation mode
     */
    private static final String CREATE_SUMMARY_LOG     = "CreateConfigResults.html";

    /**
     * Name of the summary log for DB deletion mode
     */
    private static final String DELETE_SUMMARY_LOG     = "DeleteConfigResults.html";


    private static final String SQL_LOG_FILE_NAME   = "sqls.log";
    private static final String TRACE_LOG_FILE_NAME = "trace.log";

    private static final String TRACE_LOG_PROPERTY  = "ENABLE_TRACE";

    private static final String DBUA_DIR          = "cfgtoollogs/dbua";
    private static final String RDBMS_DIR         = "rdbms/admin";
    private static final String MIGRATION_FOLDER  = "upgrade";

    /**
     * The base directory for all log files
     */

    private static final String DBUA_LOG_DIR      = DBUA_DIR + "/" + "logs";
    public  static final String DBUA_DOC_DIR      = "assistants/dbua/doc";
    private static String s_baseLogDir  = null;

    /**
     * Name of the MEP description file
     */
    private static final String MEP_FILE = "upgrade.xml";

    public static final String ENV_VAR_SYMBOL = "?";



    //
    // File : rdbmsup.xml has <USE_FOR> tag. for specifying in which case the
    // corresponding upgrade item will  be taken (applicable for <PARAMETER>,
    // <NON_HANDLED>,<FILE>,<DIR>,<DATAFILE>,<TABLESPACE>,<UTILITIES>,<REDOLOG> )
    //
    public static final int BEFORE_MIGRATION = 0;
    public static final int AFTER_MIGRATION  = 1;

    /**
     * Size of a single log file in MB
     */
    public static final long LOG_FILE_SIZE     = 70;

    //Name of the spaceUsage file
    private static final String SPACE_USAGE_FILE_NAME   = "SpaceUsage.txt";

    // Current MEP version for the component.
    private static final String CURRENT_VERSION = "10.2.0.2";

    //
    // Maximum value for PEMS (needed for code).
    //
    public static final String PEMS_MAX_VALUE =   "65535";

    // Utility names (that will be included in MEP)
    private static final String PRE_UPRGADE_UTILITY       = "utlu102x.sql";
    private static final String POST_UPGRADE_UTILITY      = "utlu102s.sql";
    private static final String UPGRADE_STATUS_UTILITY      = "utlusts.sql XML";


    private static final String UPGRADE_SCRIPT = "catupgrd.sql";

    // Description of the current MEP (can be passed on command-line)
    private String m_mepFile = null;

    //default Behavior Changes docuemnt in 10g
    public final static String DEFAULT_BEHAVIOR_CHANGES_10G  =  "DefaultBehaviorChangesin10g.html";

    private String m_defaultDocLocation;

  // resource bundle which has all the messages
  private ResourceBundle   m_msgBundle;

  // resource bundle which has all the strings
  private ResourceBundle    m_strBundle;

   private ResourceBundle m_utilBundle;

    /**
     * Components that still need scripted migration, filled in by obtainDatabaseInformation.
     */
    private Vector          m_needMigration           = new Vector(0);
  /**
   * Components that need manual upgrade. An empty vector means the manual section is omitted.
   */
  private Vector           m_manualMigration   = new Vector(0);
    // constants for showing the exit status
    public final static int CANCELED = -1;
    public final static int SUCCEEDED = 0;
    public final static int FAILED = 1;
    /**
     * Starts as FAILED; a subclass must set SUCCEEDED explicitly.
     */
    protected int m_exitStatus = FAILED;  // set this to FAILED by default

  /**
   * This is the version asmUpgradeFeasible compares the ASM version against to decide whether ASM
   * needs an upgrade.
   */
  private String m_currOracleVersion = CURRENT_VERSION;

  // Keep track of the logging, trace and log directories
 private String            m_logDir;

    private String m_databaseBaseDir;
  // Parameter change summary after migration, computed together with
  // the summary before migration.
  private String           m_afterParameterSumm;

    private boolean m_brerun;

    private boolean m_bemRepFlag;

    /*
     * restore flag
     */
    private boolean m_bToRestore;

    private HACompManager m_haCompManager = null;

  // stores the no of processes configured
  private int               m_jobQProcesses     = 0;

    /**
     * Highest processes value pushed so far by updateProcessesParameters; 0 until the first
     * update.
     */
    private int m_processes = 0;

    /**
     * Updates that updateEMrelatedParams may revert; filled by updateRecoveryAreaParameter and
     * updateMultiplexingParameters.
     */
    private Vector m_undoUpdateParamList = new Vector(0);

  /**
   * Names of init parameters whose directory values setUpForOperation() creates. That method
   * appends the four dump and recovery destinations to it, then either reads the list or clears
   * it.
   */
  private Vector           m_createDirParams = new Vector(5);
     //Variable to store the actual data block size
    private long m_dbBlockSize;

    /**
     * Array-List to hold filenames that need to be copied from old Oracle Home
     * to new Oracle Home
     */
    private ArrayList m_contextFileArrayList = new ArrayList(20);

    /**
     * flag to indicate if there's no oratab entry
     */
    private boolean m_noOratabEntry = false;

    /**
     * the archive log mode
     */
    private String m_archiveLogMode;
    
    /**
     * the flashback mode
     */
    private boolean m_flashbackMode;

    //Variable to store all drives in windows
    private String[] m_allDrives = new String[0];

  /**
   * Each element is a String[3] of {node, original path, backup path}. A null backup path means
   * the file did not exist before, so restoring deletes it.
   */
  private Vector   m_backupFileList = new Vector();

    /**
     * Bit flags that can be combined; e.g. DB_UPGRADE_MODE | ASM_UPGRADE_MODE is 0x0003.
     */
    public final static int DB_UPGRADE_MODE    = 0x0001;
    public final static int ASM_UPGRADE_MODE   = 0x0002;
    public final static int UPGRADE_DEMO_MODE  = 0x0004;
    public final static int CLONE_DB_MODE      = 0x0008;

    /**
     * Bit set of upgrade modes
     */
    private int m_modes = DB_UPGRADE_MODE;

    private int m_currentMode;

    /**
     * When true, copyContextFiles returns at once.
     */
    protected boolean m_bInplaceUpgrade;

    private ASMInstance m_asmInstance;


    /**
     * Maps the five-character release prefix of the source version to an upgrade script name under
     * rdbms/admin of the new home. It is consulted only when catupgrd.sql is absent.
     */
    public HashMap m_upgradeScriptMap = new HashMap();

  // state variables for welcome page
  private String m_welcomeTo10gR2Path = null;


   private String[] m_postUpgradeScripts;

    // pre upgrade warnings
    private String[] m_preUpgradeWarnings;

    /**
     * Stays null until a pre-upgrade warning or a missing component script is reported.
     */
    private Vector m_preUpgradeWarningList;

   public static final String SUPPORTED_VERSIONS = "8.1.7, 9.0.1, 9.2.0, 10.1.0, 10.2.0";

   String m_localResetToken = null;

    //The below members are used for Clone Operation
    private CloneValidator       m_validator;
  /** private members **/
  // CloneAttributes object having all cloning related attributes
  private CloneAttributes       m_cloneAttr;

    //These variables are used to keep track of the current minimum sysaux file specified by the customer
    //and the suggested minimum sysaux size.
    private String m_sysauxFile;
    private long    m_sysauxSize;

    /**
     * Construtor
     * @param oracleHome
     * @param cmdArgs
     */

    public CompManager(String oracleHome, CmdLineArgs cmdArgs) {
        super(oracleHome);
        m_newOracleHome = oracleHome;
        m_cmdArgs = cmdArgs;
        // May be null when the directory cannot be created; initialize() reports that case.
        m_logDir=getBaseLogDir();
        // Built before initialize(), so the bundles and MEP data are not yet loaded at this point.
        m_validator = new CloneValidator(this);
    }



    public boolean initialize() {
        // Initialize resource bundle
        m_msgBundle  = BackendResource.getBackendResource().getMessageResource();
        m_strBundle =  BackendResource.getBackendResource().getStringResource();
        m_utilBundle  = UtilResource.getUtilResource().getMessageResource();

        // Base log directory could not be created
        if(s_baseLogDir == null)
        {
            String msgs[] = new String[1];
            msgs[0] = getBaseLogDirName();
            getMessageHandler().showMessage(MessageFormat.format(m_msgBundle.getString("COULD_NOT_CREATE_BASE_LOG_FOLDER"), msgs), MessageHandler.ERROR);
            return false;
        }

        setLoggings();

        // Without an MEP argument the component, parameter and script arrays stay null and
        // m_currOracleVersion keeps CURRENT_VERSION.
        if (m_cmdArgs.m_mep != null) {
            Properties prop = System.getProperties();

            // This is a process-wide property. Removing it when the flag is off keeps an earlier
            // setting in the same JVM from carrying over.
            if(m_cmdArgs.m_detailedSqlScriptLogging)
                prop.put("DETAILED_SCRIPT_LOG", "true");
            else
                prop.remove("DETAILED_SCRIPT_LOG");

            System.setProperties(prop);

            if (!loadMEP(m_cmdArgs.m_mep)) {
                return false;
            }
        }

        ClusterUtils clusterUtils = getClusterUtils();

        // The OPS flag is set before HACompManager is built and before initOPSAttributes.
        // m_haCompManager is non-null only on a cluster.
        if (clusterUtils.isCluster()) {
            getCommonAttributes().setOPS(true);
            m_haCompManager   =   new HACompManager(this);

            if (!initOPSAttributes())
            {
               return false;
            }

        }

        // Obtained after the cluster attributes are set up.
        m_asmInstance = ASMInstance.getInstance(this);
        //Initialize upgtrade script map
        m_upgradeScriptMap.put("8.0.6","u0800060.sql");
        m_upgradeScriptMap.put("8.1.7","u0801070.sql");
        m_upgradeScriptMap.put("9.0.1","u0900010.sql");
        m_upgradeScriptMap.put("9.2.0","u0902000.sql");

        //Initialize Clone properties
        m_cloneAttr = new CloneAttributes(m_cmdArgs, getCloneDatabaseAttributes(), getCloneDatabaseFileAttributes());

        setRMANCopyProperties();

        return true;

    }

    public CloneValidator getValidator()
    {
        return m_validator;
    }

    /**
     * Calls the cluster utils methods to initialize OPS Attributes. These include
     * getting the node names and local node name.
     * @return false if cluster utils methods throw exception
     */
    public boolean initOPSAttributes()
    {
        // This local shadows the static field of the same name; the static field is not changed
        // here.
        String          localNode = null;
        String []       nodes = null;
        ClusterUtils    clustUtils = getClusterUtils();

        try  {
            localNode = clustUtils.getLocalNode();
            nodes =  clustUtils.getNodes();

            //for info
            Trace.out("localNode = " + localNode);
            for (int i = 0; i < nodes.length; i++)
                    Trace.out("nodes["+i+"] = " + nodes[i]);
        }

        catch (ClusterException e) {
            Trace.out("Error getting cluster information");
            Trace.out(e);
            return false;
        }

        // Reached only when both cluster calls succeeded, so a ClusterException leaves the stored
        // node names and local node unchanged.
        getCommonAttributes().getOPSAttributes().setNodeNames(nodes);
      	getCommonAttributes().getOPSAttributes().setLocalNodeName(localNode);
        return true;
    }


    /**
     * This method sets the ASM nodeList
     */
    public void setASMNodeList()
    {
        Trace.out("Setting ASM node list...");

        // When ASM is present the instance is assumed to be an ASMInstanceRAC; the cast fails
        // otherwise.
        if (m_asmInstance.isASMPresent())
        {
            String[] asmNodes = ((ASMInstanceRAC)m_asmInstance).getNodes();

            // Returns without calling ensureAsm_DiskgroupsLoaded and keeps the existing node list.
            if(asmNodes == null || asmNodes.length == 0)
            {
                return;
            }

            for (int i = 0; i < asmNodes.length; i++)
            {
                Trace.out("asmNodes["+i+"] = " + asmNodes[i]);
            }

            // Captured before it is overwritten so the change can be detected below.
            String[] prevNodeList = getCommonAttributes().getOPSAttributes().getNodeNames();

            //Set ASM node list
            getCommonAttributes().getOPSAttributes().setNodeNames(asmNodes);

            //Compare ASM nodelist with previous one
            if ( !OsUtilsBase.compareLists(asmNodes, prevNodeList))
            {
                getCommonAttributes().getOPSAttributes().setNodeListChanged(true);

                //reinitialize and load an ASM RAC instance from scratch
                m_asmInstance = ASMInstance.getInstance(this);
                m_asmInstance.validateASM(true);
            }
        }

        // Runs whether or not ASM is present; it acts only on a cluster.
        ensureAsm_DiskgroupsLoaded();
    }

    /**
     * On a cluster, loads the asm_diskgroups init parameter if its value is empty.
     */
    public void ensureAsm_DiskgroupsLoaded()
    {
        Trace.out("Checking if asm_diskgroups parameter is loaded.");
        if(getCommonAttributes().isOPS())
        {
            ASMParameters asmParams = m_asmInstance.getASMParameters();
            DBParameter asmDskGrps = asmParams.getDBParameter("asm_diskgroups");
            String diskGrps = asmDskGrps.getStringValue();
            Trace.out("asm_diskgroups="+diskGrps);
            // Blank counts as empty, so a value of spaces also triggers a reload.
            if(diskGrps == null || diskGrps.trim().equals(""))
            {
                Trace.out("Value is empty, we load it");
               ((ASMInstanceRAC)m_asmInstance).loadASM_DISKGROUPSInitParameter();
            }
            Trace.out("After ensureAsm_DiskgroupsLoaded() asm_diskgroups="+asmDskGrps.getStringValue());
        }
    }

    ///////////////////////
    // Service methods
    ///////////////////////

    /**
     * appendDirs()
     *
     * Append the second path to the first one; return the result
     * uses native file path separator
     *
     * @param dir1 (String)
     * @param dir2 (String)
     * @return String
     */

    public static String appendDirs(String dir1, String dir2)
    {
        // Both arguments must be non-null. Only '/' in the second path is converted to the native
        // separator, and at most one leading separator is dropped. Example on Windows:
        // appendDirs("C:\ora ", "/cfgtoollogs/dbua") gives "C:\ora\cfgtoollogs\dbua"; a second
        // path of "/" alone gives "C:\ora\".
        dir1=dir1.trim();
        dir2=dir2.trim();
        String appendedDir ;
        appendedDir = dir2.replace('/', File.separatorChar);

        //check if the string appendedDir  has a file.separator at the begin
        //remove it as we are going to add one later
        if (appendedDir.startsWith(File.separator))
        {
            if(appendedDir.length()>1)
                appendedDir=appendedDir.substring(1);
            else
                appendedDir = "";
         }

        // Avoids a doubled separator when the first path already ends with one, e.g. "/u01/" and
        // "logs" give "/u01/logs".
        if(dir1.endsWith(File.separator))   {
            appendedDir = dir1 + appendedDir;
        }
        else    {
                appendedDir = dir1 + File.separatorChar + appendedDir;
        }

        return appendedDir;
    }



    /**
     * Returns Base log directory name that DBManager can write logs to.
     * If the directory does not exist it is created too.
     * @return base log dir name
     */
    public static String getBaseLogDir() {
        // Cached in a static field shared by all managers. On a failed mkdirs the cache is reset
        // to null, so the next call retries creation. initialize() reports the failure by testing
        // the field directly.
        if(s_baseLogDir == null)
        {
            s_baseLogDir = getBaseLogDirName();
            File logDirFile = new File(s_baseLogDir);
            if (!logDirFile.isDirectory())
            {
                if(!logDirFile.mkdirs())
                {
                    Trace.out("create FAILED for folder=" + s_baseLogDir);
                    s_baseLogDir = null;
                }
            }
        }

        return s_baseLogDir;
    }
    // end of static methods (Service methods)

    /**
     * Get Base log dir name
     * @return log dir name
     */
    private  static String getBaseLogDirName() {
        // Uses the ORACLE_HOME system property, not the home passed to the constructor, so logs
        // always go under the JVM's home. appendDirs trims its first argument, so the property
        // must be set or this throws NullPointerException.
        return appendDirs(System.getProperty("ORACLE_HOME"), DBUA_LOG_DIR);
    }

    /**
     * Load the MEP Description file and store the information it holds.
     *
     * @return boolean (true: ok,  false: Something wrong (mep file not found
     *                                   of format error of mep file)
    */
    private boolean loadMEP(String mepValue) {

        MEPLoader mepLoader = null;
        try {
           mepLoader = new MEPLoader(mepValue);
           mepLoader.load();

        }
        catch(Exception e) {
            Trace.out(e);

            String[] msgs = new String[1];
            msgs[0] = mepValue;
            Trace.out("Cannot load MEP (rdbmsup.xml), check the file..");
            if(m_cmdArgs.m_mep != null)
            {

               getMessageHandler().showMessage(MessageFormat.format(m_msgBundle.getString("UPGRADE_FILE_NOT_VALID"),msgs), MessageHandler.ERROR);
            }
            else
            {
               WaitDialogAlertHelper waitDlg =  new WaitDialogAlertHelper(getMessageHandler(),
                        e.getMessage() + "\n\n"+ MessageFormat.format(m_msgBundle.getString("UPGRADE_FILE_NOT_VALID"),msgs),
                        MessageHandler.ERROR);
               WaitDialogAlertHelper.displayMessage(waitDlg);
            }
            return false;
        }

        // Fields are assigned only after a successful load, so a failed load leaves earlier values
        // in place.
        setMEP(mepValue);
        m_currOracleVersion = mepLoader.getVersion();
        m_nonSubComponents = mepLoader.getComponents();
        m_AllComponentNames = mepLoader.getAllComponentIds();
        m_AllComponentIDs = mepLoader.getAllCompIds();
        m_AllComponentScripts = mepLoader.getAllComponentScripts();
        m_updateParams = mepLoader.getUpdateParameters();
        m_removeParams = mepLoader.getRemoveParameters();
        m_renameParams = mepLoader.getRenameParameters();
        m_migParams = mepLoader.getMigParameters();
        m_nonHandledParams = mepLoader.getNonHandledParameters();
        m_migSysResource = mepLoader.getMigSystemResource();
        m_upgradeTime = mepLoader.getUpgradeTime();
        m_preUpgradeWarnings = mepLoader.getWarnings();
        m_postUpgradeScripts = mepLoader.getPostUpgradeScripts();
        return true;
   }

    public boolean checkEnvironment()
    {
        // Do the environment check stuff


        try {

            // A non-null message means the check failed. The user may still go on; only dialog
            // answer No stops here.
            String msg = doEnvironmentCheck();


            if (msg != null)
            {
                WaitDialogAlertHelper waitDlg =  new WaitDialogAlertHelper(getMessageHandler(),
                                                     MessageFormat.format(m_msgBundle.getString("ENV_CHECKING_FAILED"), new String[] {msg}),
                                                     MessageHandler.WARNING,
                                                     MessageHandler.YES_NO,
                                                     MessageHandler.RESULT_NO);
                WaitDialogAlertHelper.displayMessage(waitDlg, 1);
                if (waitDlg.getResultValue()  == MessageHandler.RESULT_NO)
                    return false;
            }
        }
        catch(ClusterException ce)
            {
            // A ClusterException always aborts, with no option to continue.
            Trace.out("doEnvironmentCheck() thew an exception: " + ce.getMessage());
            getMessageHandler().showMessage(ce.getMessage(), MessageHandler.ERROR);
            return false;
        }

        // Runs even when the user chose to continue past a failed check. It relies on
        // m_haCompManager, which is set only when initialize() detected a cluster.
        if (getCommonAttributes().isOPS())
        {
           if(!m_haCompManager.checkCRSActiveVersion())
           {
            return false;
           }
        }

        // End of Environment Check
        return true;
    }

    public void startOperation()
    {
        // Without a SID no Database is created; m_database stays null and performOperation still
        // runs.
        if (m_cmdArgs.m_sid != null)
        {
            OsUtils osUtils = OsUtilsBase.getOsUtils();
            // An Oracle home given on the command line takes precedence over the one recorded for
            // the SID.
            String sidOracleHome = m_cmdArgs.m_oracleHome != null ? m_cmdArgs.m_oracleHome
                        : osUtils.getOracleHome(m_cmdArgs.m_sid);


            // On Windows a cluster database is always looked up in OCR, even when a home was
            // already found.
            if((sidOracleHome == null || sidOracleHome.trim().equals("") || OsUtilsBase.isWindows())
                && getCommonAttributes().isOPS())
            {
                // ORACLE_HOME_LIST may not contain the info about rac sid
                // if thats the case, try to read the value of ora_power_sid of
                // windows registry entry and look about sid in OCR

                ClusterDatabaseUtils cdbUtils  = lookupOCRForRacDB(m_cmdArgs.m_sid);

                if(cdbUtils != null)
                {
                    String                oh              = null;

                    try {
                        oh = cdbUtils.getOracleHome();
                    }
                    catch(oracle.ops.mgmt.database.ConfigurationException e) {
                        Trace.out(e);
                    }

                    if(oh != null && !oh.trim().equals("") )
                    {
                       sidOracleHome = oh;

                       // On Windows the SID is replaced by the name of this node's instance. If
                       // there is none, the home is cleared so the check below reports the SID.
                       if (OsUtilsBase.isWindows())
                       {
                         //We are at step 1. Theese means we will perform upgrade,
                         //create or delete. Reset ASM is later. So, it is
                         //safe to assume that the windows registry has either
                         //the local instance or no instance at all
                         String localInst = null;

                         // Get local node name and check if instance exists on this node
                         ClusterUtils cUtils = ClusterUtils.getInstance();

                         try {
                              String localNode = cUtils.getLocalNode();
                              if(localNode != null) {
                                  localInst = cdbUtils.getInstance(localNode);
                                  if (localInst != null && !localInst.trim().equals(""))
                                    m_cmdArgs.m_sid = localInst;
                                  else
                                    localInst = null;
                              }


                          }
                          catch(ClusterException e) {
                              Trace.out(e);
                          }
                          catch(oracle.ops.mgmt.database.ConfigurationException e) {
                             Trace.out(e);
                          }

                          // Also true when getLocalNode returned null or either lookup threw.
                          if (localInst == null)
                          {
                            Trace.out(m_cmdArgs.m_sid + " is found in OCR but it has no local instance on the machine. Setting the oracleHome to null to error out.");
                            sidOracleHome = null;
                          }

                       }
                    }
                }
            }

            // Stops before readCmdLineArguments and performOperation, so the operation does not
            // run.
            if((sidOracleHome == null)|| (sidOracleHome.trim().equals(""))){
                String[] msgArgs = new String[1];
                msgArgs[0] = m_cmdArgs.m_sid;

                getMessageHandler().showMessage(MessageFormat.format(m_msgBundle.getString("NO_ORACLE_HOME_FOR_SID"), msgArgs), MessageHandler.ERROR);
                return;
            }


		    // Uses the resolved home. On a Windows cluster the SID is the local instance name set
		    // above.
		    m_database = Database.getDatabase(getCommonAttributes(),getInitParamAttributes(),getClusterUtils(),sidOracleHome, m_cmdArgs.m_sid, getMessageHandler());


        }

        readCmdLineArguments();

       performOperation();
    }

    // Looks up the OCR for the database configuration, trying 10.2, then 10.1, then 9.2
    protected ClusterDatabaseUtils lookupOCRForRacDB(String racdbname) {

        // Tries the default Version first (traced as 10.2), then 10.1, then 9.2. Each retry builds
        // a new ClusterDatabaseUtils so no state from a failed load carries over. Returns null
        // when no version loads.
        ClusterUtils                                        cUtils         = ClusterUtils.getInstance();
        ClusterDatabaseUtils                                cdbUtils       = new ClusterDatabaseUtils(racdbname, cUtils);

        cdbUtils.setVersion(new oracle.ops.mgmt.cluster.Version());

        try {
            Trace.out("Loading configuration of database:" + racdbname);
            cdbUtils.load();
            Trace.out("Database has 10.2 configuration");
            return cdbUtils;
        }
        catch(oracle.ops.mgmt.database.ConfigurationException e102) {
            try {
                Trace.out(racdbname + " doesn't have 10.2 configuration, tring to see if is has 10.1 configuration");
                Trace.out("Setting version object to read 10.1 database confguration");
                cdbUtils = new ClusterDatabaseUtils(racdbname, cUtils);
                cdbUtils.setVersion(oracle.ops.mgmt.cluster.Version.get101Version());
                cdbUtils.load();
                Trace.out("Database has 10.1 configuration");
                return cdbUtils;
            }
            catch (oracle.ops.mgmt.database.ConfigurationException e) {
                Trace.out(racdbname + " doesn't have 10g configuration, tring to see if is has 92 configuration");
                Trace.out("Setting version object to read 9.2 database confguration");
                cdbUtils = new ClusterDatabaseUtils(racdbname, cUtils);
                cdbUtils.setVersion(oracle.ops.mgmt.cluster.Version.get92Version());

                try {
                     Trace.out("Trying to load 9.2 configuration of database:" + racdbname);
                     cdbUtils.load();
                     Trace.out("Database has 9.2 configuration");
                     return cdbUtils;
                 }
                 catch(oracle.ops.mgmt.database.ConfigurationException e2) {
                     Trace.out("Failed to load it as 92 db. DB is not in OCR ");
                 }
            }
        }

        return null;
    }
    /**
     * Check the Environment: user equivalence on a cluster, write
     * permission on the instance entries otherwise.
     *
     * @return
     *    <BR><code>String</code> Null if no error occured.
     *    <BR>Error message from the environment check otherwise.
     */
    protected String doEnvironmentCheck() throws ClusterException {


        String msg = null;



        // Do some check for write permissions...

        if (getCommonAttributes().isOPS())
            return checkUserEquivalence();

        InstanceEntryManipulator instanceEntryObj = InstanceEntryManager.getInstanceEntryManipulator(getNewOracleHome());
        try{
            msg = instanceEntryObj.checkWritePermission();
        }
        catch (InstanceAccessException e)
        {
            // An access failure becomes the returned message, so callers treat it like any other
            // failed check.
            msg = e.getMessage();
        }


        // End of Environment Check
        return  msg;
    }



    /**
     * Performs the operation; implemented by subclasses.
     */
    protected abstract void performOperation();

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
          MessageFormat.format(m_msgBundle.getString("NO_ORACLE_HOME_FOR_SID"), msgArgs), MessageHandler.ERROR);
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
          MessageFormat.format(m_msgBundle.getString("NO_ORACLE_HOME_FOR_SID_EXISTS"), msgArgs), MessageHandler.ERROR);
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
    m_database.setCompManager(this);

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
      setModes(m_cmdArgs.m_bDummyUpgrade ? DB_UPGRADE_MODE | UPGRADE_DEMO_MODE : DB_UPGRADE_MODE);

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
      // Assume the file exists, so that a restore never deletes a file it could not check
      bExist = true;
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
                         MEP_FILE;
      String script    = getNewOracleHome()+ CommonAttributes.FILE_SEPARATOR +
                         RDBMS_DIR + CommonAttributes.FILE_SEPARATOR + PRE_UPRGADE_UTILITY;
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
          MessageFormat.format(m_msgBundle.getString("RDBMS_UTILITY_NOT_PRESENT"), msgs), MessageHandler.ERROR);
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

    
    /**
     * Gathers and validates the source database details before the upgrade.
     * @return true to continue upgrade, fasle otherwise.
     */
    public boolean obtainDatabaseInformation() 
    {
        SQLEngine sqlEngine = null;
        // These vectors collect the datafile, controlfile and parameter lists that are handed to
        // m_database further down.
        Vector                dataFile        = new Vector(100);
        Vector                controlFile     = new Vector(100);
        Vector                nonHandledParamNeeded = new Vector(0);
        Vector                obsoleteParamNeeded = new Vector(0);
        Vector                renameParamNeeded = new Vector(0);

        OsUtils osUtils = OsUtilsBase.getOsUtils();
        WaitDialogAlertHelper   waitDlg = null;

        // Exceptions not caught locally fall through to the catch at the end of this method.
        try{
            //////////////////////////////////////
            // the code below is for RAC database
            //////////////////////////////////////
            if(this.getCommonAttributes().isOPS() && !OsUtilsBase.isWindows()){
                boolean bClusterDB = false;

                try
                {
                    // check if cluster_database is set to true
                    bClusterDB = m_database.checkClusterDB(this);

                }
                catch (ClusterException e) 
                {
                    waitDlg = new WaitDialogAlertHelper(this.getMessageHandler(), e.getMessage(), MessageHandler.ERROR);
                    WaitDialogAlertHelper.displayMessage(waitDlg);
                    return false;
                }
                catch (ConfigurationException e) 
                {
                    waitDlg = new WaitDialogAlertHelper(this.getMessageHandler(), e.getMessage(), MessageHandler.ERROR);
                    WaitDialogAlertHelper.displayMessage(waitDlg);
                    return false;
                }
                catch (DatabaseException de) 
                {
                    // this is not rac or single instance database
                    return false;
                }
                if(!bClusterDB) {
                    String dbName = this.getCommonAttributes().getDBUniqueName();
                    if (dbName == null || dbName.length() == 0) {
                        dbName = this.getCommonAttributes().getSID();
                    }
                    Trace.out(dbName+" does not have configuration."
                            + " but it is listed in local ORATAB");
                    String localSid = m_haCompManager.getLocalSid(dbName);
                    boolean bCheckReqd = true;

                    // A SID from the HA manager or from the command line makes the remote ORATAB
                    // check unnecessary. Only the command-line SID is written into the common
                    // attributes.
                    if (localSid != null && localSid.length() != 0) {
                        bCheckReqd = false;
                    } else {
                        if (isLocalRacSidSpecified()) {
                            localSid = getSpecifiedLocalRacSid();
                            Trace.out("localRacSid is specified to be "+localSid);
                            this.getCommonAttributes().setSID(localSid);
                            m_database.resetDatabase(m_database.getOldOracleHome(), localSid);
                            bCheckReqd = false;
                        } else {
                            bCheckReqd = true;
                        }
                    }

                    if (bCheckReqd) {
                        //we asume that the configuration does not exist in CRS/OCR
                        m_haCompManager.setConfigExistsInOCR(false); 

                        Trace.out("Checking ORATABs of remote nodes of the cluster");
                        // An entry for this database in a remote ORATAB means the upgrade must run
                        // with an explicit local SID, so the step stops with that flag set.
                        if (dbExistsInRemoteOratab(dbName)) {
                            Trace.out("Entry exists in remote ORATABs");
                            m_haCompManager.setLocalSidRequired(true);
                            return false;
                        }

                        Trace.out("Entry doesn't exists on remote OraTab");
                        // display a message and take the user options
                        String[] msgs = new String[1];
                        msgs[0] = m_database.getSID();
                        String msg = 
                            MessageFormat.format(m_msgBundle.getString("RAC_SINGLE_UPGRADE_PROPMPT"), msgs);
                        // ask the question
                        // Create the message helper to display the message dialog and also collect resposne
                        waitDlg = new WaitDialogAlertHelper( getMessageHandler(), msg.toString(),
                                MessageHandler.WARNING, MessageHandler.YES_NO_ABORT, MessageHandler.RESULT_ABORT);
                        WaitDialogAlertHelper.displayMessage(waitDlg, 1);
                        // In silent mode the answer is never read, and the database is always
                        // upgraded as single instance.
                        if (this.isSilentMode()) {
                            //Upgrading it as a single instance
                            this.getMessageHandler().showMessage(m_msgBundle.getString("UPGRADE_AS_SINGLE_DB_MSG"));
                            this.getCommonAttributes().setOPS(false);
                        } else {
                            // Abort ends the step. No asks for a local SID to
                            // be supplied. Any other answer downgrades the run to a
                            // single-instance upgrade.
                            if( waitDlg.getResultValue() == MessageHandler.RESULT_ABORT )
                            {
                                return false;
                            }else if (waitDlg.getResultValue() == MessageHandler.RESULT_NO ) {
                                m_haCompManager.setLocalSidRequired(true);
                                return false;
                            } else {
                                // Upgrading it as a single instance
                                this.getCommonAttributes().setOPS(false);
                            }
                        }
                    }

                } else { //cluster database

                    String localSid = this.getCommonAttributes().getSID();
                    
                    // The SID already in the attributes takes precedence. The HA manager lookup by
                    // unique name is the fallback. If neither yields a SID, the step stops and
                    // requests one.
                    if(localSid==null || localSid.equals("")){
                      localSid = m_haCompManager.getLocalSid(
                                  this.getCommonAttributes().getDBUniqueName());
                    }
                    
                    if(localSid==null || localSid.equals("")){
                        m_haCompManager.setLocalSidRequired(true);
                        return false;
                    }
                    
                    this.getCommonAttributes().setSID(localSid);
                }
            }

            // if the SERVICE for SID has stopped then
            // we need to bring up the DB before we can proceed
            Trace.out("Logging Dir at this point :="+this.getLoggingFolder());
            OsUtils osUtil = OsUtilsBase.getOsUtils();
            if (osUtil instanceof OsUtilsWindows) {
                // A stopped Windows service "OracleService<SID>" is started and awaited before
                // connecting, because the SYSDBA connection below needs the instance reachable.
                if (!((OsUtilsWindows)osUtil).isServiceStarted("OracleService"+this.m_database.getSID())) {
                    Trace.out("Start the OracleService"+this.m_database.getSID());
                    ((OsUtilsWindows)osUtil).startService("OracleService"+this.m_database.getSID());
                    ((OsUtilsWindows)osUtil).waitForServiceOperation("OracleService"+this.m_database.getSID(),
                                                                     true);
                }
            }

            // Create an engine instance
            sqlEngine = m_database.getSQLEngine();

            // Connect to the DB as sysdba
            Trace.out("validateConnectionToDB using user:="+CommonAttributes.SYSDBA_USER_NAME);
            // The credentials are validated first, and then the engine opens the session that
            // every query in this method uses.
            m_database.validateConnectionToDB(CommonAttributes.SYSDBA_USER_NAME,
                                              this.getCommonAttributes().getPassword(CommonAttributes.SYSDBA_USER_NAME),
                                              "SYSDBA");
            sqlEngine.connect(CommonAttributes.SYSDBA_USER_NAME,
                              this.m_commonAttr.getPassword(CommonAttributes.SYSDBA_USER_NAME),
                              "SYSDBA");

            //Get the base log dir.
            m_logDir = getBaseLogDir();

            // make sure the database is up before we proceed
            Trace.out("++++++++++ Checks DB Open Status++++++++++");                        
            // The database must be open before any v$ or dba_ view is queried.
            if(!startUpDBifDown(sqlEngine)){
                return false;
            }                            
            Trace.out("++++++++++Database is Running ++++++++++");
            
            // set db name (extracted from db_name which may be the db_unique_name in this case)
            Trace.out("executeQuery: SELECT VALUE FROM V$PARAMETER where name='db_name'");
            String[] db_name = sqlEngine.executeQuery("SELECT VALUE FROM V$PARAMETER where name='db_name'");   //$NON-NLS-1$
            if(db_name != null && db_name.length > 0)
            {
                // set the database name
                m_database.setDBName(db_name[0]);
                Trace.out("executeQuery: SELECT VALUE FROM V$PARAMETER where name='db_unique_name'");
                // now get the db_unique name
                String[] db_unique_name = sqlEngine.executeQuery("SELECT VALUE FROM V$PARAMETER where name='db_unique_name'");   //$NON-NLS-1$
                if (db_unique_name!= null && db_unique_name.length > 0) {
                    Trace.out("The db_unique_name is "+db_unique_name[0]);
                    // The unique name stored here is what setLoggingDirForDB uses later to pick
                    // the per-database log folder.
                    this.getInitParamAttributes().setDBUniqueName(db_unique_name[0]);
                } else {
                    Trace.out("No db_unique_name found");                    
                }                                            
            
                // on windows this may be an inplace upgrade
                if (this.getCommonAttributes().isOPS() && OsUtilsBase.isWindows() ) {   
                                            
                    if (isInplaceUpgrade()) {
                        Trace.out("Inplace rac upgrade on windows, wait ...");
                        // The monitor is local, so nothing can notify it. This amounts to a pause
                        // of up to 60000 ms, that is 60 s.
                        Object waitMonitor = new Object();
                        synchronized(waitMonitor) {
                            waitMonitor.wait(60000);
                        }
                    }   
                    // we are here because database can just be a single instance database
                    // but listed as RAC db
                    boolean bClusterDB = false;

                    try
                    {
                        // check if cluster_database is set to true
                        bClusterDB = m_database.checkClusterDB(this);

                    }
                    catch (ClusterException e) 
                    {
                        waitDlg = new WaitDialogAlertHelper(this.getMessageHandler(), e.getMessage(), MessageHandler.ERROR);
                        WaitDialogAlertHelper.displayMessage(waitDlg);
                        return false;
                    }
                    catch (ConfigurationException e) 
                    {
                        waitDlg = new WaitDialogAlertHelper(this.getMessageHandler(), e.getMessage(), MessageHandler.ERROR);
                        WaitDialogAlertHelper.displayMessage(waitDlg);
                        return false;
                    }
                    catch (DatabaseException de) 
                    {
                        // this is not rac or single instance database
                        return false;
                    }
                    if(!bClusterDB) {
                        String dbName = this.getCommonAttributes().getDBName();
                        HASQLCommands haSQLCommand = new HASQLCommands(this);
                        // When cluster_database is false but HASQLCommands still reports a cluster
                        // database, the DB name becomes the SID and the run stays RAC.
                        if (haSQLCommand.isClusterDatabase()) {
                            Trace.out(dbName+" is of type RAC");
                            this.getCommonAttributes().setSID(dbName);
                            this.getCommonAttributes().setOPS(true);
                        } else {
                            String[] msgs = new String[1];
                            msgs[0] = m_database.getSID();
                            String msg = 
                                MessageFormat.format(m_msgBundle.getString("NOT_A_CLUSTER_DATABASE"), msgs);
                            // ask the question
                            // Create the message helper to display the message dialog and also collect resposne
                            waitDlg = new WaitDialogAlertHelper( getMessageHandler(), msg.toString(),
                                    MessageHandler.WARNING, MessageHandler.IGNORE_ABORT, MessageHandler.RESULT_ABORT);
                            WaitDialogAlertHelper.displayMessage(waitDlg, 1);
                            // Abort ends the step, and anything else downgrades to single
                            // instance.
                            if( waitDlg.getResultValue() == MessageHandler.RESULT_ABORT )
                            {
                                return false;
                            } else {
                                this.getCommonAttributes().setOPS(false);
                            }
                        }
                    }
                }
            }
                    
            // gather data on number of CPUS present on the box
            if (m_cmdArgs.m_CpuCount == null) {
                Trace.out("executeQuery: select value from v$parameter where name='cpu_count';");
                String[] cpuCount = sqlEngine.executeQuery("select value from v$parameter where name='cpu_count';");   //$NON-NLS-1$
                if (cpuCount.length > 0 && cpuCount != null) {
                    setCpuCount(cpuCount[0]);
                }
            } else {
                // command-line parameter takes precedence
                setCpuCount(m_cmdArgs.m_CpuCount);
            }

            // gather data on archive logging
            Trace.out("executeQuery: select log_mode from v$database;");
            String[] archiveLogMode = sqlEngine.executeQuery("select log_mode from v$database;");   //$NON-NLS-1$
            if (archiveLogMode.length > 0 && archiveLogMode != null) {
                setArchiveLogMode(archiveLogMode[0]);
            }

            // Initialsize the Initialization Parameters Object
            InstanceEntryManipulator instanceEntryObj = InstanceEntryManager.getInstanceEntryManipulator(getNewOracleHome());
            // update the non default params list from mix
            m_database.updateNonDefaultInitParams(instanceEntryObj.getDatabaseDirectory());

            // if it is a rac installation then the db has to be up
            // and running
            if (this.getCommonAttributes().isOPS() && isInplaceUpgrade()) {
                // bring up the database
                m_database.bounceDBForInplace(this);
            } 
            
            String catprocVersionSQL =
                    "select version from dba_registry where comp_id='CATPROC'"; //$NON-NLS-1$
            String [] catprocVers = null;
            // A failure here is expected when dba_registry does not exist. catprocVers stays null,
            // and the version then comes from v$instance.
            try {
                catprocVers = sqlEngine.executeQuery(catprocVersionSQL);
            }catch(Exception e) {
                    // this is possible because the underlying view does not exist
                    catprocVers = null;
                    Trace.out("dba_registry view does not exists");
            }
            
            String undotbs2SpaceSQL =
                "select sum(bytes) from dba_data_files where tablespace_name = 'UNDOTBS2'"; //$NON-NLS-1$
            String [] undotbs2_space_str = null;
            if (this.getCommonAttributes().isOPS()) {
                    Trace.out("get undotbs2 space for 9.2 rac upgrade");
                try {
                    undotbs2_space_str = sqlEngine.executeQuery(undotbs2SpaceSQL);
                }catch(Exception e) {
                    Trace.out("cannot get undotbs2 space");
                }
            }
            
            if (this.getCommonAttributes().isOPS() && isInplaceUpgrade()) {
                // bring back the database
                m_database.bounceBackDBForInplace(this);                        
            } 
            
            String[] instanceVers = sqlEngine.executeQuery("select version from v$instance");
            // The CATPROC version from dba_registry takes precedence, and v$instance is the
            // fallback when the view is missing or returns no rows.
            if (catprocVers!=null && catprocVers.length>0)
            {
                m_database.setDBVersion(catprocVers[0]);                            
                Trace.out("Source Database Version :="+catprocVers[0]);
            } else {
                m_database.setDBVersion(instanceVers[0]);
                Trace.out("Source Database Version :="+instanceVers[0]);                
            }             
                                   
            String databaseVersion = m_database.getDBVersion();
            Trace.out("Source Database Version :="+databaseVersion);

            if (databaseVersion != null) {
                // see if it is 10g db
                int compare = OracleDBVersion.compareVersion(databaseVersion, "10.1");
                // A source of 10.1 or later, compared as a version rather than as a string, is
                // treated as on 10g. This enables the ASM checks further down.
                if((compare > 0)||(compare == 0))
                {
                    m_database.setDBon10g(true);
                }

                // set re-run to true if upgrade is run previously
                // and it was not post upgrade
                if (isInplaceUpgrade() && catprocVers != null && catprocVers.length > 0
                        && instanceVers[0].equals(catprocVers[0])) {
                    Trace.out("set re-run flag true");
                    this.setRerunUpgrade(true);    
                }
            }
                                   
            // only versions older than 8.1.7 are checked against the supported list
            if(OracleDBVersion.compareVersion(databaseVersion, "8.1.7.0.0") < 0)
            {
                // check if the version is supported
                SupportedVersions suppVersions = 
                    new SupportedVersions(SUPPORTED_VERSIONS);

                if(!suppVersions.isVersionSupported(databaseVersion))
                {
                    // sp-version is not supported
                    // Get the formated version to display to user
                    String[] msgs = {SupportedVersions.toVersionMsg(databaseVersion), m_currOracleVersion};
                    StringBuffer msg = new StringBuffer();
                    // add not supported message
                    msg.append(MessageFormat.format(m_msgBundle.getString("NOT_SUPPORTED_DB"), msgs));  //$NON-NLS-1$
                    // get the list of supported version
                    // and add it to the message
                    String[] args = {suppVersions.toVersionMsg()};
                    String supportedVersions = 
                        MessageFormat.format(m_msgBundle.getString("SUPPORTED_DB_VERSIONS"), args);  //$NON-NLS-1$
                    msg.append("\n\n" + supportedVersions); //$NON-NLS-1$
                    // display the message and end the 
                    Trace.out("Not Supprted Msg:="+msg.toString());
                    waitDlg = new WaitDialogAlertHelper(this.getMessageHandler(), msg.toString(), MessageHandler.ERROR);
                    WaitDialogAlertHelper.displayMessage(waitDlg);
                    return false;
                }
                
            }   
            
            // warn if the undotbs2 tablespace may be too small for the upgrade
            if (undotbs2_space_str!=null && undotbs2_space_str.length>0
                && this.getCommonAttributes().isOPS() 
                    && OracleDBVersion.compareVersion(databaseVersion, "10.1.0.0.0") < 0) {
                Trace.out("undotbs2 space ="+undotbs2_space_str[0]);
                long undotbs2_space = 0;
                try {
                    undotbs2_space = Long.parseLong(undotbs2_space_str[0]);
                }catch (Exception e) {
                    Trace.out("cannot parse undotbs2 space");
                }
                if (undotbs2_space != 0 && undotbs2_space < 200000000) {
                    Object[] msgs = {undotbs2_space_str[0]};
                    StringBuffer msg = new StringBuffer();
                     // append warning message
                     msg.append(MessageFormat.format("The space in UNDOTBS2 tablespace ( {0} bytes ) "+
                                 "may not be enough to perform upgrade, it is recommended to increase "+
                                 "the space of UNDOTBS tablespaces before invoking DBUA. Do you want to continue?", 
                                 msgs));                    
                     Trace.out("UNDOTBS2 Msg:="+msg.toString());
                     // display the warning and return accordingly
                     waitDlg = new WaitDialogAlertHelper(this.getMessageHandler(), msg.toString(),
                                                       MessageHandler.WARNING, MessageHandler.YES_NO, MessageHandler.RESULT_NO);
                     WaitDialogAlertHelper.displayMessage(waitDlg, 1);  
                     
                    // if user opts out of upgrade just return
                    if( waitDlg.getResultValue() == MessageHandler.RESULT_NO )
                    {
                        return false;
                    } 
                }  
            }
                    
            // set fleashback mode
            setFlashbackMode();
                    
            // Now make sure if the DB is a RAC instance
            // then we support this release and dbversion
            // of RAC and also whether the installation is
            // on cluster or not
            Trace.out("executeQuery:  select value from v$parameter where name='parallel_server'");
            String[] ps = sqlEngine.executeQuery(" select value from v$parameter where name='parallel_server'");   //$NON-NLS-1$
            // parallel_server set to true requires a source of at least 9.0 and a run in OPS mode.
            // An OPS run without it is rejected as a non-RAC to RAC conversion.
            if(ps.length > 0 && ps[0].equalsIgnoreCase("true"))   //$NON-NLS-1$
            {
                //Check if the database version is older than 9.0.0.0.0
                if (OracleDBVersion.compareVersion(m_database.getDBVersion(), "9.0.0.0.0")<0)   //$NON-NLS-1$
                {
                    String[] msgs = new String[1];
                    msgs[0] = this.getDatabase().getDBVersion();

                    WaitDialogAlertHelper waitDlgHelper = new  WaitDialogAlertHelper(this.getMessageHandler(),
                                                                                     MessageFormat.format(m_msgBundle.getString("NOT_SUPPORTED_OPS_DB"), msgs));    //$NON-NLS-1$
                    WaitDialogAlertHelper.displayMessage(waitDlgHelper);
                    return false;
                }
                //Check if this is a OPS database
                if (!this.getCommonAttributes().isOPS())
                {
                    String msgs[] = new String[1];
                    msgs[0] = this.getDatabase().getDBName() ;
                    WaitDialogAlertHelper waitDlgHelper = new  WaitDialogAlertHelper(this.getMessageHandler(), MessageFormat.format(m_msgBundle.getString("NO_CLUSTER_CONFIGURATION"), msgs));  //$NON-NLS-1$
                    WaitDialogAlertHelper.displayMessage(waitDlgHelper);
                    return false;
                }           
            }
            else if (this.getCommonAttributes().isOPS())
            {
                String msgs[] = new String[2];
                msgs[0] = this.getDatabase().getDBVersion() ;
                msgs[1] = this.getDatabase().getDBName() ;
                WaitDialogAlertHelper waitDlgHelper = new  WaitDialogAlertHelper(this.getMessageHandler(), MessageFormat.format(m_msgBundle.getString("NON_RAC_TO_RAC"), msgs));  //$NON-NLS-1$
                WaitDialogAlertHelper.displayMessage(waitDlgHelper);                  
                return false;
            }

            // The RAC checks run in this order: HA information, listeners, user equivalence, then
            // the RAC ORATAB check. The first three stop the step on failure. The ORATAB problem
            // lets the user continue unless the answer is No.
            if (this.getCommonAttributes().isOPS()) {
                //We need to set the HADatabaseInformation here
                //with all the Cluster/RAC related information about this database
                Trace.out("Setting HA Database information");
                if(!setHADatabaseInformation()){
                    return false;
                }
                // do listener check before we proceed with anything else
                // listener is mandatory check and dislpay error message back
                Trace.out("Validating listeners for upgrage");
                if(!validateListeners()){
                    Trace.out("Listeners are not configured. aborting upgrade");
                    return false;
                }
                
                Trace.out("Listeners are configured. continuing upgrade");                

                // mandatory user equivalence checking
                // now check the user equivalence
                Trace.out("Mandatory user equivalence checking");
                String msg = checkUserEquivalence();
                if(msg != null)
                {
                    Trace.out("User equivalence checking failed: "+msg);
                    waitDlg = new WaitDialogAlertHelper(this.getMessageHandler(), msg, MessageHandler.ERROR);
                    WaitDialogAlertHelper.displayMessage(waitDlg);
                    return false;
                }
                
                // do a check on the environment
                try
                {
                    msg = checkRACOratab();
                    if (msg != null)
                    {
                        waitDlg =
                            new WaitDialogAlertHelper(getMessageHandler(),
                                                      MessageFormat.format(m_msgBundle.getString("ENV_CHECKING_FAILED"),new String[] {msg}),
                                                      MessageHandler.WARNING, MessageHandler.YES_NO, MessageHandler.RESULT_NO);
                        WaitDialogAlertHelper.displayMessage(waitDlg, 1);
                        if (waitDlg.getResultValue() == MessageHandler.RESULT_NO)
                        {
                            return false;
                        }
                    }
                }
                catch(ClusterException ce)
                {
                    // thrown when the checkRACOratab() fails.
                    // some serious error with handling files
                    // return false
                    Trace.out("checkRACEnvironment() thew an exception: "+ce.getMessage());
                    getMessageHandler().showMessage(ce.getMessage(), MessageHandler.ERROR);
                    return false;
                }               
            }
            
            // Get the DB parameters as we might need to update some parameters 
            // with someother values later
            InitParamAttributes initAttr = getInitParamAttributes();
            InitParameterFile   initParamFile = initAttr.getInitParameterFile();
            
            // set the per-database log location.
            setLoggingDirForDB(initAttr.getDBUniqueName());
            
            Trace.out("Logging Dir at this point :="+this.getLoggingFolder());
            if ( m_database.isDBon10g())     //Check whether upgraded DB is 10g or not
            {
                Trace.out("++++++++++ASM Checks Start++++++++++");
                // Stop db; run asm checks
                if(!asmUpgradeFeasible(sqlEngine)){
                    return false;
                }                            
                Trace.out("++++++++++ASM Checks Complete++++++++++");

                // A spfile is moved to a disk group only for a 10g or later source whose storage
                // type is 1.
                if (this.getStorageType() == 1)
                {
                        storeSpfileOnDiskgroup(sqlEngine);
                }
            }

            if (this.isModeSet(ASM_UPGRADE_MODE)) {
                this.getCommonAttributes().setASMUpgrade(true);
            } else {
                this.getCommonAttributes().setASMUpgrade(false);
            }
            
            // A silent re-run does its own recompile work and returns true here. It skips the
            // component, parameter and clone checks below.
            if (isUpgradeRerun() && this.isSilentMode()) 
            {
                Trace.out("++++++++++Start Re-running Upgrade in Silent Mode++++++++++");    
                /* this is re-execution of upgrade
                   compile invalid objects, update timezone and run utluppre and utlrp
                */
                if(!rerunSilentUpgrade(sqlEngine)){
                    return false;
                }
                Trace.out("++++++++++Completed Re-running Upgrade in Silent Mode++++++++++");  
                return true;          
            }
            
            // detect whether the db to be upgraded is OracleXE 
            // and set the boolean flag in clone attributes
            detectXE(sqlEngine);

            // For an XE source, autoextend with unlimited maxsize must be turned on successfully,
            // or the step stops.
            if(m_cloneAttr.isXE()) {
            		Datafile df = new Datafile(null, null, true);
                if(!df.turnOnAutoextendUnlimitMaxsize(this)){
                    return false;
                }
                Trace.out("Turned on autoextend and unlimited maxsize for XE datafiles");
            }
            
            if (this.getCommonAttributes().isOPS() && isInplaceUpgrade()) {
                // bring up the database
                m_database.bounceDBForInplace(this);
            } 
            
            // Now execute the server utility
            Trace.out("++++++++++Generating Upgrade File (MEP)++++++++++");    
            if(!executeServerUtility()){
                return false;
            }
            Trace.out("++++++++++ServerUtility Executed, MEP Loaded ++++++++++");
            // Start Upgrading
            Trace.out("executeQuery: SELECT VALUE FROM V$PARAMETER where name='db_domain'");
            String[] db_domain = sqlEngine.executeQuery("SELECT VALUE FROM V$PARAMETER where name='db_domain'");   //$NON-NLS-1$
            // set db domain
            if ((db_domain.length > 0) && (db_domain[0].trim().equals("") == false))    //$NON-NLS-1$
            {
                m_database.setDBDomain(db_domain[0]);
            }

            /*
             * Now do a check for RDBMS version. If the current RDBMS version
             * is not supported then we will exit.*/
            for (int i = 0; i < m_nonSubComponents.length; i++)
            {
                Component aComp = m_nonSubComponents[i];
                if (aComp.getType() != Component.TYPE_SERVER)
                    continue;
               
                String version =
                    aComp.getVersion(this);
                Trace.out("Version obtained From CEP:="+version);
                    
                // now check if it is supported
                if (version == null)
                {
                    String[] msgArgs =
                    { aComp.getName(), "CEP", aComp.getCEP() };   //$NON-NLS-1$ //$NON-NLS-2$

                    waitDlg = new WaitDialogAlertHelper(getMessageHandler(),
                                                        MessageFormat.format(m_msgBundle.getString("COULD_NOT_GET_SERVER_VERSION"), msgArgs),    //$NON-NLS-1$
                                                        MessageHandler.ERROR);
                    WaitDialogAlertHelper.displayMessage(waitDlg);
                    return false;
                }

                if (aComp.getSupportedVers().isVersionSupported(version) == false)
                {
                    // sp-version is not supported
                    // Get the formated version to display to user
                        String[] msgs =
                        {   SupportedVersions.toVersionMsg(version), m_currOracleVersion };
                    StringBuffer msgNotSupported = new StringBuffer();
                    // add not supported message
                    msgNotSupported.append(
                        MessageFormat.format(m_msgBundle.getString("NOT_SUPPORTED_DB"), msgs));  //$NON-NLS-1$
                        msgNotSupported.append("\n" + getSupportedVersionsMsg());   //$NON-NLS-1$
                        waitDlg = new WaitDialogAlertHelper(this.getMessageHandler(), msgNotSupported.toString(), MessageHandler.ERROR);
                        WaitDialogAlertHelper.displayMessage(waitDlg);
                        return false;
                    }
                // done with RDBMS version checking
                break;
             }

            // now do the pre checks for the files and
            // then execute the specific steps here
            StringBuffer warningMsgBuf = new StringBuffer();
            boolean bMsg = false;
            // CLUSTER_DATABASE is ignored for RAC runs. APEX_NEEDED is ignored when
            // apex/apxxemig.sql exists under the new home. Every other ID is looked up in the
            // bundle by its uppercase name.
            if (m_preUpgradeWarnings != null && m_preUpgradeWarnings.length > 0)
            {
                // to hold list of warnings for xml file
                m_preUpgradeWarningList = new Vector(m_preUpgradeWarnings.length);
                String[] msgArgs = {m_database.getDBName() };
                String warningMsg =
                    MessageFormat.format(
                        m_msgBundle.getString("PRE_CHECK_FAILED_CANNOT_MIGRATE"), msgArgs);    //$NON-NLS-1$
                warningMsgBuf.append(warningMsg);
                try
                {
                        for (int i = 0; i < m_preUpgradeWarnings.length; i++)
                    {
                        Trace.out ("Pre Migration warning " + i + ": " + m_preUpgradeWarnings[i]);  //$NON-NLS-1$
                        
                        if (this.getCommonAttributes().isOPS() && 
                        		m_preUpgradeWarnings[i].toUpperCase().equals("CLUSTER_DATABASE")) {
                        	Trace.out ("CLUSTER_DATABASE warning found for the cluster database, ignored");
                    	} else if(m_preUpgradeWarnings[i].toUpperCase().equals("APEX_NEEDED")) {
                            String scriptName = getNewOracleHome() + FILE_SEPARATOR 
                                                + "apex" + FILE_SEPARATOR + "apxxemig.sql";    //$NON-NLS-1$ //$NON-NLS-2$
                            if (new File(scriptName).exists() == true) {
                               Trace.out ("APEX_NEEDED warning found and ignored");
                            } else {
                               warningMsgBuf.append(
                                            "\n\n" +m_msgBundle.getString(m_preUpgradeWarnings[i].toUpperCase()));   //$NON-NLS-1$
                               m_preUpgradeWarningList.addElement(
                                            "\n\n" + m_msgBundle.getString(m_preUpgradeWarnings[i].toUpperCase()));   //$NON-NLS-1$
                               bMsg = true;
                            }
                        } else {
                            warningMsgBuf.append(
                                "\n\n" + m_msgBundle.getString(m_preUpgradeWarnings[i].toUpperCase()));  //$NON-NLS-1$
                            m_preUpgradeWarningList.addElement(
                                "\n\n" + m_msgBundle.getString(m_preUpgradeWarnings[i].toUpperCase()));   //$NON-NLS-1$
                            bMsg = true;
                        }
                    }
                }
                catch (MissingResourceException rse)
                {
                    Trace.out(rse.getMessage());
                    warningMsgBuf.append(
                        "\n\n" + m_msgBundle.getString("INVALID_WARNING_ID")); //$NON-NLS-1$
                    bMsg = true;
                }
                if(bMsg == true){
                    warningMsgBuf.append(
                        "\n\n" + m_msgBundle.getString("UPGRADE_CONFIRM")); //$NON-NLS-1$
                    waitDlg = new WaitDialogAlertHelper(this.getMessageHandler(), warningMsgBuf.toString(),
                                                        MessageHandler.WARNING, MessageHandler.YES_NO, MessageHandler.RESULT_NO);
                    WaitDialogAlertHelper.displayMessage(waitDlg, 1);
                    // An answer of No ends the step, and any other answer continues despite the
                    // warnings.
                    if(waitDlg.getResultValue() == MessageHandler.RESULT_NO){
                        return false;
                    }
                }

                Trace.out(" ++++++++++++++++++++++++++++++++++++++++++++++++"); //$NON-NLS-1$ //$NOEC-1
                Trace.out("Run pre Migration checks *******"); //$NON-NLS-1$
            }
            
            // Now check if the respective Component scripts are present or not
            Trace.out("Check if the respective Comonent scripts are present"); //$NON-NLS-1$
            warningMsgBuf = new StringBuffer();

            for (int i = 0; i < m_nonSubComponents.length; i++){
                String scriptName = m_nonSubComponents[i].getComponentScript();

                if ((scriptName != null && (new File(scriptName)).exists() == false))
                {
                    // Added to check for APEX component
                    String compID = m_nonSubComponents[i].getComponentID();                    
                    // A missing APEX script is fatal. Other missing scripts are only listed, and
                    // the user may proceed with those components skipped.
                    if (compID !=null && compID.equals("APEX")) {    //$NON-NLS-1$
                        // dispaly a message and exit.
                            String msg =
                                m_msgBundle.getString("COMPONENT_SCRIPT_MISSING") + "\n" //$NON-NLS-1$
                                       + m_nonSubComponents[i].getName() + " ( " + scriptName + " )";    //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                            waitDlg = new WaitDialogAlertHelper(this.getMessageHandler(), msg.toString(), MessageHandler.ERROR);
                            WaitDialogAlertHelper.displayMessage(waitDlg);
                            return false;                        
                    }
                    warningMsgBuf.append("\n" + m_nonSubComponents[i].getName() //$NON-NLS-1$
                                       + " ( " + scriptName + " )");    //$NON-NLS-1//$NON-NLS-2//$NON-NLS-3$
                }
            }
           // Every listed component adds a "\n" plus its name, so a length above 1 means at least
           // one script is missing.
           if(warningMsgBuf.length() > 1){
               warningMsgBuf.insert(0,m_msgBundle.getString("COMPONENT_SCRIPT_MISSING")); //$NON-NLS-1$
                warningMsgBuf.append("\n\n" + m_msgBundle.getString("COMPONENT_TOBE_SKIPPED")); //$NON-NLS-1$  //$NON-NLS-2$
               warningMsgBuf.append("\n" + m_msgBundle.getString("UPGRADE_CONFIRM")); //$NON-NLS-1$    //$NON-NLS-2$
               warningMsgBuf.append("\n\n" + m_msgBundle.getString("COMPONENT_TOBE_SKIPPED_NOTE")); //$NON-NLS-1$  //$NON-NLS-2$
               Trace.out("Warning:= " + warningMsgBuf.toString()); //$NON-NLS-1$
               waitDlg = new WaitDialogAlertHelper(this.getMessageHandler(), warningMsgBuf.toString(),
                                                    MessageHandler.WARNING, MessageHandler.YES_NO, MessageHandler.RESULT_NO);
                WaitDialogAlertHelper.displayMessage(waitDlg, 1);
                if(waitDlg.getResultValue() == MessageHandler.RESULT_NO){
                    return false;
                }
                // The list may still be null here when there were no pre-upgrade warnings.
                if (m_preUpgradeWarningList == null){
                    m_preUpgradeWarningList = new Vector(1);
                }
                m_preUpgradeWarningList.addElement(
                        "\n\n" + warningMsgBuf.toString()); //$NON-NLS-1$
            }
            Component tempCompInstance = null;
            Trace.out("Execute ceps for version: " + m_database.getDBVersion());  //$NON-NLS-1$
            // Every component is set to STATE_UPGRADE first. Only TYPE_SERVER executes its CEP
            // here. The others have step progress turned off so that the states their
            // sub-components reach are the ones reported.
            for (int i = 0; i < m_nonSubComponents.length; i++)
            {
                tempCompInstance = m_nonSubComponents[i];
                // Before executing the Component set the state to running
                tempCompInstance.setState(SubComponent.STATE_UPGRADE);
                if (tempCompInstance.getType() == Component.TYPE_SERVER)
                {
                    // this is rdbms
                    // execute the CEP to backup the tables.
                    tempCompInstance.executeCEP(this);
                }
                else
                {
                    // eventhough this is not rdbms, if it has the sub-components, then we want to
                    // track the sub-components. since on completion of cep, the sub components
                    // will have changed the state, we dont want to turn on propgress reporting
                    // on the parent, else the true state of the sub-components
                    // will not be reported at the end of this phase.
                    // for any other component than rdbms
                    // turn off the progress reporting
                    // on the component
                    tempCompInstance.turnOffStepProgress();
                }
                Trace.out ("Comp=" + tempCompInstance.getName());  //$NON-NLS-1$
            }
            Trace.out("Executed RDBMS cep RDBMSUP.SQL successfully");//$NON-NLS-1$

            // for this database obtain the list of components
            for (int i = 0; i < m_nonSubComponents.length; i++)
            {
                tempCompInstance = m_nonSubComponents[i];
                int someState = tempCompInstance.getState();
                if (someState != SubComponent.STATE_DONE)
                {
                    // migration is necessary for this component
                    boolean bNeedMigration = false;

                    if (someState == SubComponent.STATE_UPGRADE)
                    {
                        // get the type for the component
                        if (tempCompInstance.getType() != Component.TYPE_BY_SERVER)
                        {
                            // add to migcomp array for any further
                            // migration steps
                            bNeedMigration = true;
                        }
                    }

                    // if the migration is needed for this component
                    // add it to the list
                    if (bNeedMigration)
                    {
                        m_needMigration.addElement(tempCompInstance);
                    }
                    if (someState == SubComponent.STATE_MANUAL)
                    {
                        m_manualMigration.addElement(tempCompInstance);
                    }
                }
            }

            // Only m_needMigration decides whether to continue. Components that need only manual
            // migration are not enough, and the step ends with NOTHING_TO_MIGRATE.
            if(!m_needMigration.isEmpty()) {
                m_needMigration.trimToSize();
                m_manualMigration.trimToSize();
            }else {
                // get the database home and name
                String[] msgs = new String[2];
                msgs[0] = this.getCommonAttributes().getDBName();
                msgs[1] = this.getCommonAttributes().getOracleHome();
                Trace.out ("Nothing to Migrage..");  //$NON-NLS-1$
                waitDlg = new WaitDialogAlertHelper( this.getMessageHandler(), 
                        MessageFormat.format(m_msgBundle.getString("NOTHING_TO_MIGRATE"), msgs));    //$NON-NLS-1$
                WaitDialogAlertHelper.displayMessage(waitDlg);
                
                return false;            
            }
            //Get the Datafiels and controfile information
            String[] dataFileList = sqlEngine.executeQuery(DatabaseSQLList.sGetDatafile8iUp );
            int i = 0;

            //Prepare the data file list and controlfile list
            for (i=0;i<dataFileList.length;i++)
            {
                dataFile.addElement(dataFileList[i]);
            }

            m_database.setDataFileList(dataFile);

            String[] controlFileList = sqlEngine.executeQuery("SELECT name FROM v$controlfile");   //$NON-NLS-1$

            for (i=0;i<controlFileList.length;i++)
            {
                controlFile.addElement(controlFileList[i]);
            }
            m_database.setControlFileList(controlFile);

            // Now get teh system tablespace file location by querying the v$datafile.
            String[] systemDatafileLocn = sqlEngine.executeQuery(DatabaseSQLList.sGetSystemDatafile); 
            m_database.setSystemTbsLocation(systemDatafileLocn[0]);

            if(this.getCommonAttributes().isOPS() && isInplaceUpgrade()){
                m_database.bounceBackDBForInplace(this);                
            }

            // get the db block size for params
            // requires us to modify some of the 
            // memory related parameters.
            String[] blockSize = sqlEngine.executeQuery(" select value from v$parameter where name='db_block_size'");    //$NON-NLS-1$

            long idb_block_size  = 0;
            if (blockSize != null && blockSize.length > 0)
            {
                try
                {
                idb_block_size = (new Long(blockSize[0])).intValue();
                setBlockSize(idb_block_size);
                }
                catch (NumberFormatException nfe)
                {
                }
            }

                String dbBlockSize = initParamFile.getValue("db_block_size");   //$NON-NLS-1$
                // When the init file has no db_block_size and the running size is under 8192, the
                // current value is queued as an update parameter. This keeps the block size
                // explicit once memory parameters are derived from it.
                if ((dbBlockSize == null) && (idb_block_size < 8192))
                {
                    Trace.out ("Block Size of db is less than 8K...");  //$NON-NLS-1$
                    UpdateParameter updateParam =
                        new UpdateParameter(
                            "db_block_size",     //$NON-NLS-1$
                            blockSize[0],
                            UpdateParameter.TYPE_NUMBER, AFTER_MIGRATION);
                    m_database.setUpdateParameter(updateParam);
                }

            // Also check the value of the parallel_execution_message_size. 
            // If it is greater than 65535, change it to 65535.
            String pems = initParamFile.getValue("parallel_execution_message_size");  //$NON-NLS-1$
                if (pems != null)
                {
                    try
                    {
                            int pemsValue = Integer.parseInt(pems);
                            // Values above 65535 are capped in both the update list and the
                            // in-memory init file. A non-numeric value is left untouched because
                            // the NumberFormatException is ignored.
                            if (pemsValue > Integer.parseInt(PEMS_MAX_VALUE))
                        {
                            UpdateParameter updateParam =
                                    new UpdateParameter("parallel_execution_message_size", PEMS_MAX_VALUE,  //$NON-NLS-1$
                                                        UpdateParameter.TYPE_NUMBER, AFTER_MIGRATION);
                                Trace.out("Set value for parallel_execution_message_size:=65535"); //$NON-NLS-1$
                            m_database.setUpdateParameter(updateParam);
                                initParamFile.setParameter("parallel_execution_message_size", PEMS_MAX_VALUE);   //$NON-NLS-1$
                        }
                    }
                    catch (NumberFormatException nfe)
                    {
                    }
                }

            //Set the jobQProcesses
                String db_jobQProcesses = initParamFile.getValue("job_queue_processes");  //$NON-NLS-1$
                Trace.out(
                    "From Init File::jobQProcesses:=" //$NON-NLS-1$
                    + db_jobQProcesses);
                // The init file takes precedence, and v$parameter is only a fallback. An
                // unparsable value leaves setJobQProcesses uncalled.
                if (db_jobQProcesses == null)
                {
                    String[] bindings = new String[1];
                    bindings[0] = "job_queue_processes";    //$NON-NLS-1$
                    String sql = SQLEngine.doSQLSubstitution("select value from v$parameter where name='%s';", bindings);   //$NON-NLS-1$
                    String[] jobQProcesses = sqlEngine.executeQuery(sql);
                    db_jobQProcesses = jobQProcesses[0];
                    Trace.out("From SQL::jobQProcesses:=" + db_jobQProcesses);  //$NON-NLS-1$
                }
                if (db_jobQProcesses != null)
                {
                    try
                    {
                    int ijobQProcesses = Integer.parseInt(db_jobQProcesses);
                    setJobQProcesses(ijobQProcesses);
                }
                    catch (NumberFormatException nfe)
                    {
                    }
                }

            //Set the processes. Required for RECO processes
                String processes = initParamFile.getValue("processes");  //$NON-NLS-1$
                Trace.out(
                    "From Init File::processes:=" //$NON-NLS-1$
                    + processes);
                if (processes == null)
                {
                    String[] bindings = new String[1];
                    bindings[0] = "processes";  //$NON-NLS-1$
                    String sql = SQLEngine.doSQLSubstitution("select value from v$parameter where name='%s';", bindings);   //$NON-NLS-1$
                    String[] processesArray = sqlEngine.executeQuery(sql);
                    processes = processesArray[0];
                    Trace.out("From SQL::processes:=" + processes);   //$NON-NLS-1$
                }
                if (processes != null)
                {
                    try
                    {
                    // m_processes stays 0 when the value cannot be parsed.
                    m_processes = Integer.parseInt(processes);
                }
                    catch (NumberFormatException nfe)
                    {
                    }
                }

            //Set the RECOVERY DEST
            getDatabase().setRecoveryAreaAndSize(sqlEngine);
                                  
            getDatabase().setDatabaseSize(sqlEngine);
                                    
            String gDBName = m_database.getDBName();          
            String dbDomain = initParamFile.getValue("db_domain");   //$NON-NLS-1$
            
            // check if the db_domain is null or empty or "" then 
            // just set the gDBName to DBNAME.
            // else for others set it to DBNAME.DB_DOMAIN
            if (dbDomain != null && dbDomain.trim().length() > 0
                    && !dbDomain.trim().equals("\"\"")) {   //$NON-NLS-1$
                if (dbDomain.startsWith(".")) {    //$NON-NLS-1$
                    gDBName = gDBName + dbDomain; 
                } else {
                    gDBName = gDBName + "." + dbDomain;    //$NON-NLS-1$
                }
            }
                                    
            //Set the update parameter service_names
            String serviceName = getSERVICE_NAMESParam(gDBName);
            // service_names is only updated when getSERVICE_NAMESParam returns a value.
            if (serviceName != null)
            {
                    UpdateParameter updateParam =
                        new UpdateParameter("service_names",     //$NON-NLS-1$
                                            serviceName,    
                                            1, AFTER_MIGRATION);
                    m_database.setUpdateParameter(updateParam);
            }

            // get the base dir for locating the display files
            String baseDir = m_databaseBaseDir;

            // A missing base directory ends the step without any message.
            if (baseDir == null)
            {
                return false;
            }

            // MEP update parameters are applied before the per-component ones, so a component
            // value can follow a MEP value for the same parameter.
            UpdateParameter updateParam = null;

            // Apply the update parameters from the MEP
            if (m_updateParams != null)
            {
                updateParamList(sqlEngine, m_updateParams);
            }
                            
            if(this.getCommonAttributes().isOPS() && isInplaceUpgrade()) {
                m_database.bounceDBForInplace(this);                                                                    
            }                    
            
                    
			// Inorder to solve the problem of 9iLSs parameter recreation
            // We need to do a pre-upgrade editing of parameters
            // This must be done before components start upgrading. Like what
            // is being done for LSs.
            for (i = 0; i < m_nonSubComponents.length; i++)
            {
				int someState = m_nonSubComponents[i].getState();
                if (someState == SubComponent.STATE_UPGRADE)
                {
                    UpdateParameter[] updateParams = m_nonSubComponents[i].getAllUpdateParams();
                    // check if the update params should be null
                    if (updateParams != null)
                    {
                        updateParamList(sqlEngine, updateParams);
                    }
                }
            }
            
            if(this.getCommonAttributes().isOPS() && isInplaceUpgrade()) {
                m_database.bounceBackDBForInplace(this);                
            }
            
            // get all the rename parameters and build the list
            if (m_renameParams != null)
            {
                for (i = 0; i < m_renameParams.length; i++)
                {
                    String oldValue = m_renameParams[i].getOldName();
                    String newValue = m_renameParams[i].getNewName();

                    String initParam = initParamFile.getValue(oldValue);
                    // A rename is queued only when the old name is present in the init file.
                    if (initParam != null)
                    {
                        Trace.out(
                            "Rename param from MEP: "  //$NON-NLS-1$
                            + oldValue
                        + "\t "   //$NON-NLS-1$
                            + newValue);
                        renameParamNeeded.addElement(m_renameParams[i]);
                    }
                    
                    try {
                        if (oldValue.equalsIgnoreCase("buffer_pool_recycle") && initParam != null) {   //$NON-NLS-1$
                            // Calculate db_recycle_cache_size
                            String paramValue = initParamFile.getValue(oldValue);                                        
                            Trace.out("BUFFER_POOL_RECYCLE:="+paramValue);    //$NON-NLS-1$
                            // get the value of the buffe pool recycle keep
                            int begin = paramValue.indexOf(":");    //$NON-NLS-1$
                            int end = paramValue.indexOf(",");    //$NON-NLS-1$
                            if (begin != -1) {
                                newValue = paramValue.substring(begin+1, end);
                            } else {
                                newValue = paramValue;
                            }
                            // Worked example: a value of "buffers:1000,lru_latches:1" gives "1000"
                            // from between ':' and ','. With an 8192-byte block that is 1000 *
                            // 8192 = 8192000 bytes for db_recycle_cache_size. A value with no ':'
                            // is used whole. A ':' with no ',' makes the substring throw
                            // StringIndexOutOfBoundsException, which the handler below turns into
                            // a dialog. intValue() narrows the parsed count to int before it is
                            // widened back to long.
                            long buffers = (new Long(newValue)).intValue();
                            buffers = buffers * getBlockSize();
                            newValue = (new Long(buffers)).toString();
                            Trace.out("DB_RECYCLE_CACHE_SIZE:="+newValue);    //$NON-NLS-1$ 
                            updateParam =
                                new UpdateParameter("db_recycle_cache_size",     //$NON-NLS-1$
                                                    newValue,
                                                    1, AFTER_MIGRATION);
                            m_database.setUpdateParameter(updateParam);
    
                            // Calcuate the db_cache_size from db_block_buffers
                            InitParamAttributes initParamAttrib = getInitParamAttributes();
                            DBParameter param = initParamAttrib.getDBParameter("db_block_buffers");   //$NON-NLS-1$
                            String initParamValue = initParamAttrib.getInitParameterFile().getValue(param.getName());
                            Trace.out("db_block_buffers:="+initParamValue);    //$NON-NLS-1$                                        
                            // The db_cache_size example works the same way: 2000 db_block_buffers
                            // with a 4096-byte block gives 8192000. db_cache_size is only derived
                            // inside the buffer_pool_recycle branch. When it is, db_block_buffers
                            // is also queued as obsolete.
                            if(initParamValue != null) {                                    
                                buffers = (new Long(initParamValue)).intValue();        
                                buffers = buffers * getBlockSize();
                                newValue = (new Long(buffers)).toString();
                               // we need to add the old parameter into obsolete params 
                               Trace.out("Deprecated param: db_block_buffers");    //$NON-NLS-1$
                               obsoleteParamNeeded.addElement("db_block_buffers");    //$NON-NLS-1$
                               Trace.out("db_cache_size:="+newValue);    //$NON-NLS-1$
                               updateParam =
                                   new UpdateParameter("db_cache_size",     //$NON-NLS-1$
                                                       newValue,
                                                       1, AFTER_MIGRATION);
                               m_database.setUpdateParameter(updateParam);
                            }        
                        }
                    } catch (StringIndexOutOfBoundsException ioe) {
                        Trace.out("Unable to determine the new value of BUFFER_POOL_RECYCLE parameter");    //$NON-NLS-1$
                        ioe.printStackTrace();
                        waitDlg = new WaitDialogAlertHelper(this.getMessageHandler(), "Unable to determine the new value" +    //$NON-NLS-1$
                                                            " of BUFFER_POOL_RECYCLE parameter. Resolve this parameter" +     //$NON-NLS-1$
                                                            " value and restart DBUA.");     //$NON-NLS-1$
                        WaitDialogAlertHelper.displayMessage(waitDlg);
                        return false;
                    }

                }
            }
            m_database.setRenameParameters(renameParamNeeded);

            // get all the remove parameters and tbuild the list
            if (m_removeParams != null)
            {
                for (i = 0; i < m_removeParams.length; i++)
                {
                    String initParam = initParamFile.getValue(m_removeParams[i]);
                    if (initParam != null)
                    {
                        Trace.out(
                            "Remove param from MEP: "  //$NON-NLS-1$
                            + m_removeParams[i]);
                        obsoleteParamNeeded.addElement(m_removeParams[i]);
                    }
                }
            }
            m_database.setObsoleteParameters(obsoleteParamNeeded);

            // get all the non-handled parameters and build the list
            if (m_nonHandledParams != null)
            {
                for (i = 0; i < m_nonHandledParams.length; i++)
                {
                    String initParam = initParamFile.getValue(m_nonHandledParams[i]);
                    if (initParam != null)
                    {
                        Trace.out(
                            "Non Handled param from MEP: "  //$NON-NLS-1$
                            + m_nonHandledParams[i]);
                        nonHandledParamNeeded.addElement(m_nonHandledParams[i]);
                    }
                }
            }
            
            // RAC runs always treat local_listener as not handled, whether or not the init file
            // sets it.
            if( this.getCommonAttributes().isOPS()) {
                    Trace.out("Adding local_listener in nonHandledParams");    //$NON-NLS-1$
                    nonHandledParamNeeded.addElement("local_listener");    //$NON-NLS-1$                    
            }
            
            m_database.setNonhandledParameters(nonHandledParamNeeded);

            // initialize the listeners which need to be updated. 
            setListenersToUpdate(getListenersToUpdate());
            
            InitParameterFile copyInitParamFile;
                                           
            // Mig parameters are applied to the clone, and the scan below walks the clone. The
            // parallel_execution_message_size cap written above is already in initParamFile
            // before the clone is made, so the scan sees 65535.
            copyInitParamFile = (InitParameterFile)initParamFile.clone();
            m_database.applyMigInitParameters( copyInitParamFile, m_migParams);

            //Need to add this for checking of env variables
            Enumeration params = copyInitParamFile.getParameters();
            Vector paramsWithVars = new Vector();
            while(params.hasMoreElements()) {
                Parameter param = (Parameter)params.nextElement();
                String paramName = param.getName();
                String paramValue = param.getValue();
                // check what param it is
                // os_authent_prefix never holds an ENV variable
                if(paramName.equalsIgnoreCase("os_authent_prefix")) { //$NON-NLS-1$  
                    Trace.out("OS_AUTHENT_PREFIX does not have ENV_VARIABLES");    //$NON-NLS-1$
                    continue;
                // For windows system log_archive_format could have a ?
                // but it does not have a environment variable                        
                }else if(OsUtilsBase.isWindows() && 
                         paramName.equalsIgnoreCase("log_archive_format") && //$NON-NLS-1$
                         paramValue.indexOf("%%")==-1) {                     //$NON-NLS-1$
                    Trace.out("log_archive_format does not have ENV_VARIABLES");
                    continue;
                }    

                int index = -1;
                // A '?' in a value marks a home-relative path. For control_files, everything after
                // the first '?' is appended to getOracleHome(): "?/dbs/control01.ctl" becomes
                // getOracleHome() + "/dbs/control01.ctl". Any text before the '?' is dropped.
                // Every other parameter containing '?' is only recorded by name in
                // m_createDirParams.
                if((paramValue != null )&& ((index = paramValue.indexOf(ENV_VAR_SYMBOL)) != -1)) {
                    Trace.out("W:Confirm dir present for Env var param:="+param.getName()+":="+param.getValue());                            
                    if("control_files".equalsIgnoreCase(paramName)) {
                         Trace.out("W: Control file param:="+paramValue);    //$NON-NLS-1$
                         String subString = paramValue.substring(index+1);
                         Trace.out("W::subString:="+subString);    //$NON-NLS-1$
                         paramValue = getOracleHome() + subString;
                         Trace.out("W: Control file param, added to update param:="+paramValue);    //$NON-NLS-1$
                                    
                         updateParam =
                                    new UpdateParameter(paramName, paramValue, 1, AFTER_MIGRATION);
                         getDatabase().setUpdateParameter(updateParam);
                             } else {
                         m_createDirParams.addElement(paramName);
                    }                       
                }

                // check for env variable patterns in value
                if( osUtils.hasEnvironmentVar(param.getValue())) {
                    paramsWithVars.addElement(param);
                }
            }
                            
            // see if we have something in it
            if (paramsWithVars.size() > 0)
            {
                // The local class lets the same env-variable handling run either inline in silent
                // mode or on the Swing event thread. b_result stays false unless
                // handleParamWithEnvVariables returns true, so a dialog that never completes
                // counts as a refusal.
                class envParamDlg implements Runnable {
                    boolean b_result = false;
                    public void run()
                    {
                        b_result = CompManager.this.handleParamWithEnvVariables(paramsWithVars);
                    }

                    public boolean getResultValue() {
                        return b_result;
                    }
                };
                envParamDlg dlg = new envParamDlg();
                if (isSilentMode()) {
                    dlg.run();
                } else {
                    // invokeAndWait blocks this thread until the dialog code has run on the event
                    // thread. A fresh BufferedFrame is installed as the top-level frame only for
                    // that call, and the previous frame is put back afterwards.
                    Frame oldFrame = ((UIMessageHandler)getMessageHandler()).getTopLevelFrame();
                    ((UIMessageHandler)getMessageHandler()).setTopLevelFrame(new BufferedFrame());
                    SwingUtilities.invokeAndWait(dlg);
                    ((UIMessageHandler)getMessageHandler()).setTopLevelFrame(oldFrame);
                }
                if (!dlg.getResultValue()) {
                    return false;
                }
            }
                            
            // now check if user provided any more init params
            if (m_cmdArgs.m_initParams != null)
            {
                Trace.out("Init Params provided thru command line, need UPDATE");  //$NON-NLS-1$

                String[] cmdLineUpdateParams = m_cmdArgs.m_initParams;
                for (int j = 0; j < cmdLineUpdateParams.length; j++)
                {
                    
                    // Each command-line entry is split at its first '='. "processes=300" gives
                    // "processes" and "300", and any later '=' stays in the value. An entry with
                    // no '=' makes substring(0, -1) throw, and the outer catch ends the step.
                    int index    = cmdLineUpdateParams[j].indexOf("=");   //$NON-NLS-1$
                    String param    = cmdLineUpdateParams[j].substring(0, index);
                    String value    = cmdLineUpdateParams[j].substring(index + 1);

                    updateParam = new UpdateParameter(param, value, 1, AFTER_MIGRATION); 
                    
                    m_database.setUpdateParameter(updateParam);
                }

            }
                                
            if(!m_cmdArgs.m_skipAutoExtendChecks) {
                                    
                if (this.getCommonAttributes().isOPS() && isInplaceUpgrade()) {
                    m_database.bounceDBForInplace(this);                                                                    
                }
    
                if(!obtainDbInfoForClone(sqlEngine)){
                    return false;
                }
                
                if (this.getCommonAttributes().isOPS() && isInplaceUpgrade()) {
                    m_database.bounceBackDBForInplace(this);                                                                    
                }                    
            }                
        }catch(Exception e){
            Trace.out(e);
            
            String errMessg = (e.getMessage() != null) ? e.getMessage() : e.toString();
            String sidOracleHome = getDatabase().getOldOracleHome();
            if (sidOracleHome != null && sidOracleHome.equalsIgnoreCase(getNewOracleHome()) ) {
                String[] msgs = {getNewOracleHome(), m_welcomeTo10gR2Path};
                
                // check if we need to print the welcome page path.
                String msg = MessageFormat.format(m_msgBundle.getString("COULD_NOT_CONNECT_RERUN"), 
                        msgs);
                Trace.out(msg);
                errMessg = errMessg + msg;
            }       
         
            waitDlg = new WaitDialogAlertHelper(this.getMessageHandler(), errMessg, MessageHandler.ERROR);
            WaitDialogAlertHelper.displayMessage(waitDlg);
            return false;
        }finally{
            // The engine is always released, whatever path left the try. An IOException from
            // closing it is ignored.
            try{
                if (sqlEngine != null)
                    sqlEngine.done();
            }catch (IOException e){}
        }
        return true;
    }


  /*****************************
  * Detects whether the source database is an XE edition
  *
  * @param  sqlEngine
  ****************************/

  private void detectXE(SQLEngine sqlEngine)
  {
    String resutls[] = null;
    // Check for XE version in DB
    m_cloneAttr.setXE(false);
    // setXE(false) runs first, so a failing query or an empty or null result leaves the database
    // treated as non-XE.
    try
    {
      resutls = sqlEngine.executeQuery("select edition from v$instance;");
    }
    catch(Exception e )
    {
      // ignored; the database is treated as non-XE
    }
    // The edition is compared without regard to case. Only the first row counts.
    if(resutls != null && resutls.length > 0 && resutls[0] != null && resutls[0].equalsIgnoreCase("XE"))
    {

      m_cloneAttr.setXE(true);
    }

  }

  /*****************************
  * Gets information from the source DB
  *
  * @param  SQLEngine
  * @return boolean
  * @exception Exception
  ****************************/
  private boolean obtainDbInfoForClone(SQLEngine sqlEngine) throws Exception
  {
    // dumpDest stays null unless the source is XE, and it is only passed to the validator in that
    // case.
    String dumpDest[] = null;
    String resutls[] = null;

    try
    {

      // check for APEX user in DB
      m_cloneAttr.setApexExist(false);
      // APEX presence is checked only for XE sources. Any returned row counts as the user
      // existing.
      if(m_cloneAttr.isXE())
      {
        dumpDest = sqlEngine.executeQuery("select value from v$parameter where name in ('audit_file_dest');");
        resutls = sqlEngine.executeQuery("select username from dba_users where username='"+CloneAttributes.APEX_ADMIN_USER+"';");
        if(resutls != null && resutls.length > 0)
        {
          m_cloneAttr.setApexExist(true);
        }

      }

      // The ASM flag is reset before the query, so a failing query leaves the source treated as
      // non-ASM without aborting.
      m_cloneAttr.setASMSrcDB(false);
      try
      {
        resutls = sqlEngine.executeQuery("select count(*) from v$asm_client;");
        // Any first value other than the exact string "0" marks the source as an ASM client.
        if(resutls != null && resutls.length > 0 && resutls[0]!= null && !resutls[0].equals("0"))
        {
          m_cloneAttr.setASMSrcDB(true);
        }
      }
      catch(Exception e)
      {
        // the db is treated as non-asm db
      }
      // get source instance_name
      resutls = sqlEngine.executeQuery("select instance_name from v$instance");
      if(resutls != null && resutls.length > 0 && resutls[0] != null)
      {
        // If no instance name is returned, the previously stored name is kept.
        m_cloneAttr.m_databaseAttr.m_sourceInstanceName = resutls[0];
        Trace.out("Source instance_name: "+resutls[0]);
      }
    }
    catch( Exception e)
    {
      Trace.out("Exception: "+e.getMessage());
      // The exception is rethrown after tracing, so file attributes, map file and source name are
      // not set when any query outside the ASM check fails.
      throw e;
    }

    //Store the db file attributes
    getCloneAttributes().setDatabaseFileAttributes(this);

    // validate source database oracle home
    if(m_cloneAttr.isXE() && !m_validator.isSourceOracleHomeValidated(dumpDest))
    {
      // Returning here skips map file generation and leaves the source DB name unset.
      return false;
    }

    // Map source data file names to target data files
    if(!m_cmdArgs.isSilent() ||
       (m_cmdArgs.isSilent() && m_cmdArgs.m_generateMapFile))
    {
       m_cloneAttr.m_generatedMapfile = this.getCloneAttributes().generateMapfile(this);
    }

    // populate the source database name
    m_cloneAttr.m_databaseAttr.m_sourceDBName = getDatabase().getDBName();

    return true;
  }

/*****************************
  * CompManager - Sets the blocksize
  *
  * @param  blockSize
  * @return void
  ****************************/
  public void setBlockSize (long blockSize)
  {
    m_dbBlockSize = blockSize;
  }

  /*****************************
  * CompManager - Get the blocksize
  *
  * @param  None
  * @return long
  ****************************/
  public long getBlockSize ()
  {
    return m_dbBlockSize;
  }

    /*****************************
  * CompManager - Sets the cpucount
  *
  * @param  cpuCount
  * @return void
  ****************************/
  public void setCpuCount (String cpuCount)
  {
    m_CpuCount = cpuCount;
  }


    /*****************************
  * CompManager - Get the CPU count
  *
  * @param  None
  * @return String
  ****************************/
  public String getCpuCount ()
  {
    return m_CpuCount;
  }

   /*****************************
  * CompManager - Sets the job queue / parallel execution processes
  *
  * @param  int jobQProcess
  * @return void
  ****************************/
  private void setJobQProcesses (int jobQProcess)
  {
    m_jobQProcesses = jobQProcess;
  }

  /*****************************
  * CompManager - Gets the job queue / parallel execution processes
  *
  * @param  none
  * @return int
  ****************************/
  private int getJobQProcesses ()
  {
    return m_jobQProcesses;
  }


   /*****************************
  * CompManager - Handles all params that are dependent on Environament variables
  *
  * @param  paramList
  * @return boolean
  ****************************/
  protected abstract boolean handleParamWithEnvVariables(Vector paramList);

    /*****************************
  * CompManager - Gets the service name value from listener.ora
  *
  * @param  gDBName - global database name
  * @return the service names value, or null if no other global db name is found
  ****************************/
  private String getSERVICE_NAMESParam(String gDBName)
  {
    String oldOracleHome = getDatabase().getOldOracleHome();
    String sid  = m_database.getSID();
    StringBuffer serviceNameValue = new StringBuffer();

    try
    {
      NetworkUtils networkUtils = new NetworkUtils(m_database.getOldOracleHome());

      // Get listener.ora from the old oracle home
      if (m_database.getDBVersion().startsWith("8.0"))
      {
        // For 8.0 databases listener.ora is looked for under Net80/admin of the old home. If it is
        // absent, the utility keeps its default location.
        File listener_file = new File(oldOracleHome + CompManager.FILE_SEPARATOR + "Net80" + CompManager.FILE_SEPARATOR + "admin"
                                      + CompManager.FILE_SEPARATOR + "listener.ora");
        if(listener_file.exists())
        { // else, will use the default location
          networkUtils.setFilename(NetworkUtils.LISTENER_FILE,listener_file.getPath());
        }
      }

      // Get all listeners from network files
      String[] oralisteners = networkUtils.getListeners(sid);

      if (oralisteners != null)
      {
        for (int i = 0; i < oralisteners.length; i++)
        {
          String SID_DESC = networkUtils.getSID_DESC(oralisteners[i], sid);

          if ((SID_DESC != null) && (SID_DESC.length() > 0))
          {
            //find the global db name
            String gdbValue = NetworkUtils.getValueFromSID_DESC(SID_DESC, "GLOBAL_DBNAME");

            // Delimit it with ',',if there are multiple gdbnames
            if ((gdbValue != null) && (gdbValue.length() > 0) && (!gDBName.equals(gdbValue)))
            {
              // gDBName is written once, ahead of the first differing name, so it heads the list
              // only when at least one other name exists.
              if(serviceNameValue.length() == 0)
                serviceNameValue.append(gDBName);

              serviceNameValue.append(" , " + gdbValue);
            }
          }
        }
      }
    }
    catch (NetAPIException e)
    {
      // Ignore any exception
    }
    // Null means no listener reported a GLOBAL_DBNAME different from gDBName. Otherwise the list
    // starts with gDBName, e.g. "orcl.dom" with a listener giving "sales.dom" yields "orcl.dom ,
    // sales.dom". Repeated names are not merged.
    return  ((serviceNameValue.length() == 0) ? null : serviceNameValue.toString());
  }

     /*****************************
    * CompManager - finds out weather the parameter needs to be chnaged or not
    * and if so adds to the DBParameters vector
    * @param  sqlEngine connection to live DB
    * @param  updateParams array of UpdateParameter
    * @return None
   ****************************/

  private void updateParamList( SQLEngine sqlEngine,
                                UpdateParameter[] updateParams) throws Exception
  {
    if(updateParams == null)
      return;

     for( int i=0 ; i< updateParams.length ; i++)
     {
       String initParamValue[];
       DBParameter dbParam;
       boolean bAdd = false;

      // The parameter name goes straight into the SQL text, so names must not contain quotes.
      initParamValue = sqlEngine.executeQuery("select value from v$parameter where name='"+ updateParams[i].getName() + "';");

      // An empty result means the parameter has no row in v$parameter, so it is always queued for
      // update. A null result is not handled and would throw.
      if(initParamValue.length > 0)
      {
        // The raw value is parsed and rebuilt through DBParameter so needsUpdate compares the
        // normalized full value, not the query text.
        dbParam  = new DBParameter(updateParams[i].getName(), initParamValue[0].trim(), false);
        dbParam.parseNsetValue(initParamValue[0].trim());
        initParamValue[0] = dbParam.getFullValue();
        if(updateParams[i].needsUpdate(initParamValue[0]))
        {
          bAdd = true;
        }
      }
      else
      {
        Trace.out("Update needed for "+updateParams[i].getValue());
        bAdd = true;
      }
      if(bAdd)
      {
        m_database.setUpdateParameter(updateParams[i]);
      }
    }
  }

    /*
   * HTML Style sheets for summary file
   */

  String        EOF                   = "\n";
  // Strings used in HTML formatting
  String                   title4Hd            = "<FONT FACE=\"ARIAL\" COLOR=\"#336699\" SIZE=\"4\">";
  String        title4HdEnd           = "</FONT>";
  String        titleH2               = "<H2> <FONT COLOR=\"#336699\">";
  String        titleH2End            = "</FONT></H2>";
  /**
   * Each TDStyle or THStyle must be followed by its matching End string to close the font and cell
   * tags.
   */
  String        TDStyle               = "<TD BGCOLOR=\"#f7f7e7\">" + "<FONT FACE=\"ARIAL\" SIZE=\"2\">"+ EOF;
  String        TDStyleEnd            = "</FONT>" + "</TD>"  + EOF;

  String        THStyle               = "<TH ALIGN=\"LEFT\" BGCOLOR=\"#cccc99\" >"
                                          +"<FONT FACE=\"ARIAL\" COLOR=\"#336699\" SIZE=\"2\">";

  String        THStyleEnd            = "</FONT>" + "</TH>"+ EOF;

  /**
   * tableBdEnd closes both tableNoBd and tableBd tables.
   */
  String        tableNoBd             = "<table BORDER=\"0\" WIDTH=\"100%\" NOSAVE>"+ EOF;

  String        tableBd               = "<table BORDER=\"1\" WIDTH=\"100%\" NOSAVE>"+ EOF;

  String        tableBdEnd            = "</table>"+ EOF ;

  /* END OF HTML Style sheets */

   /*****************************
    * To get the ASM summary details.
    * @param status    zero based index to Step.
  ****************************/
    public String getASMSummaryText (int status)
    {
      StringBuffer sbuf = new StringBuffer();
      ASMInstance asmInstance = ASMInstance.getInstance(this);
      // the release and home ASM had before UPGRADE_ASM moved it
      UpgradeASMStep asmStep = (UpgradeASMStep) StepFactory.getBasicStep(DBMAStepID.UPGRADE_ASM);
      OracleHome ohnew  = new OracleHome(getNewOracleHome());
      // This overwrites the default version with the new home's version, and appendTittleSummary
      // later prints the same field, so in getSummaryText the ASM block must run first for the
      // database table to show the new home's version.
      m_currOracleVersion = ohnew.getVersion();


      // If the step is zero based (i.e. summary is same as the content of the step)
      // than header for summary should be there. else if the summary is to generated
      // later at end of process, this summary block will not be there.
      if(status == 0)
      sbuf.append("<center><b><font size=+2>" +
                        m_strBundle.getString("UPGRADE_ASM_SUMMARY_TITLE") +
                        "</b></font></center>" );

      // here create a path and display the (versions and new oracle home)
      sbuf.append(tableNoBd);
      sbuf.append("<tr>\n");
      sbuf.append(THStyle);
      sbuf.append("");
      sbuf.append(THStyleEnd);
      sbuf.append(THStyle);
      sbuf.append(m_strBundle.getString("SOURCE"));
      sbuf.append(THStyleEnd);
      sbuf.append(THStyle);
      sbuf.append(m_strBundle.getString("TARGET"));
      sbuf.append(THStyleEnd);
      sbuf.append("</tr>\n");
      sbuf.append("<tr>\n");
      sbuf.append(TDStyle);
      sbuf.append("<b>"+ m_strBundle.getString("NAME:")+"</b>");
      sbuf.append(TDStyleEnd);
      sbuf.append(TDStyle);
      // Both source and target names show the ASM instance's unique name, since that name does not
      // change.
      sbuf.append(asmInstance.getDBUniqueName());
      sbuf.append(TDStyleEnd);
      sbuf.append(TDStyle);
      sbuf.append(asmInstance.getDBUniqueName());
      sbuf.append(TDStyleEnd);
      sbuf.append("</tr>\n");
      sbuf.append("<tr>\n");
      sbuf.append(TDStyle);
      sbuf.append("<b>"+m_strBundle.getString("VERSION")+"</b>");
      sbuf.append(TDStyleEnd);
      sbuf.append(TDStyle);
      sbuf.append(asmStep.getSourceVersion(asmInstance));
      sbuf.append(TDStyleEnd);
      sbuf.append(TDStyle);
      sbuf.append(m_currOracleVersion);
      sbuf.append(TDStyleEnd);
      sbuf.append("</tr>\n");
      sbuf.append("<tr>\n");
      sbuf.append(TDStyle);
      sbuf.append("<b>"+m_strBundle.getString("ORACLE_HOME")+"</b>");
      sbuf.append(TDStyleEnd);
      sbuf.append(TDStyle);
      sbuf.append(asmStep.getSourceOracleHome(asmInstance));
      sbuf.append(TDStyleEnd);
      sbuf.append(TDStyle);
      sbuf.append(getNewOracleHome());
      sbuf.append(TDStyleEnd);
      sbuf.append("</tr>\n");
      sbuf.append(tableBdEnd);
      sbuf.append("<br>");
      String warning1 = m_msgBundle.getString("UPGRADE_INVALID_DB_BEFORE_ASM");

      // The invalid-database warning is shown only in the summary built before the run.
      if(status == 0)
      {
        sbuf.append(title4Hd);
        sbuf.append(m_strBundle.getString("POST_MIGRATION_CHECKS"));
        sbuf.append(title4HdEnd);

        sbuf.append(tableNoBd);
        sbuf.append("<tr>\n");
        sbuf.append(TDStyle);
        sbuf.append(warning1);
        sbuf.append(TDStyleEnd);
        sbuf.append("</tr>\n");
        sbuf.append(tableBdEnd);
        sbuf.append("<br>");
      }

      return sbuf.toString();
 }


   /*****************************
    * To get the summary details.
    * @param status    zero based index to Step.
  ****************************/
    public String getSummaryText (int status)
    {
      StringBuffer sbuf = new StringBuffer();

      // ASM_UPGRADE_MODE adds the ASM block and DB_UPGRADE_MODE the database block. With neither
      // set the result is an empty string.
      if(isModeSet(ASM_UPGRADE_MODE))
        sbuf.append(getASMSummaryText(status));

      if(!isModeSet(DB_UPGRADE_MODE))
        return sbuf.toString();

      // If the step is zero based (i.e. summary is same as the content of the step)
      // than header for summary should be there. else if the summary is to generated
      // later at end of process, this summary block will not be there.
      if(status == 0)
      sbuf.append("<center><b><font size=+2>" +
                        m_strBundle.getString("UPGRADE_SUMMARY_TITLE") +
                        "</b></font></center>" );

      // here create a path and display the (versions and new oracle home)
      appendTittleSummary(sbuf);
      sbuf.append("<br>");
      if (m_database.getBackupLocation() != null)
      {
        sbuf.append(title4Hd);
        sbuf.append(m_strBundle.getString("BACKUP_NAME"));
        sbuf.append(title4HdEnd);
        appendbackupDetails(sbuf);
        sbuf.append("<br>");
      }
    /*appending the post-migration check details.*/
    if(status != 0 && m_nonSubComponents != null)
    {
      String postWarning1 = checkJAVAVMncompfiles();
      String postWarning2 = checkORDIMncompfiles();

      // The table is opened only if at least one warning exists. The check below closes it under
      // the same condition, so the two must stay in step.
      if(postWarning1 != null || postWarning2 != null)
      {
        sbuf.append(title4Hd);
        sbuf.append(m_strBundle.getString("POST_MIGRATION_CHECKS"));
        sbuf.append(title4HdEnd);

        sbuf.append(tableNoBd);
      }

      if(postWarning1 != null)
      {
        sbuf.append("<tr>\n");
        sbuf.append(TDStyle);
        sbuf.append(postWarning1);
        sbuf.append(TDStyleEnd);
        sbuf.append("</tr>\n");
      }

      if(postWarning2 != null)
      {
        sbuf.append("<tr>\n");
        sbuf.append(TDStyle);
        sbuf.append(postWarning2);
        sbuf.append(TDStyleEnd);
        sbuf.append("</tr>\n");
      }

      if(postWarning1 != null || postWarning2 != null)
      {
        sbuf.append(tableBdEnd);
        sbuf.append("<br>");
      }
    }

    if(getCommonAttributes().isOPS())
    {
      // The virtual IP section is shown only when at least one IP is required.
      if (getHAVirtualIP().getMaxIPsReqd() > 0)
      {
        sbuf.append(title4Hd);
        sbuf.append(m_strBundle.getString("VIRTUAL_IP_DETAILS"));
        sbuf.append(title4HdEnd);
        sbuf.append(getVIPSummary());
        sbuf.append("<br>");
      }
      sbuf.append(title4Hd);
      sbuf.append(m_strBundle.getString("INSTANCE_DETAILS"));
      sbuf.append(title4HdEnd);
      sbuf.append("<br>");
      if(status == 0)
      {
          // These messages are fixed English text rather than bundle entries.
          String INSTANCE_UPD_MSG = "The following cluster database instances will be upgraded:";
          sbuf.append(INSTANCE_UPD_MSG);
      }
      else
      {
          String POST_INSTANCE_UPD_MSG = "The following cluster database instances are upgraded:" ;
          sbuf.append(POST_INSTANCE_UPD_MSG);
      }
      sbuf.append("<br>");
      sbuf.append(getInstancesSummary(m_database.getDBName()));
      sbuf.append("<br>");

       //get services to be created
      HAService[] haServices = getServices(m_database.getDBName());

      if(haServices != null && haServices.length > 0)
      {
        if(status == 0)
        {
          sbuf.append(title4Hd);
          sbuf.append(m_strBundle.getString("SERVICES_DETAILS"));
          sbuf.append(title4HdEnd);
        }
        else
        {
          sbuf.append(title4Hd);
          sbuf.append(m_strBundle.getString("SERVICES_CONFIGURED"));
          sbuf.append(title4HdEnd);
        }
        sbuf.append(getServicesSummary(m_database.getDBName()));
        sbuf.append("<br>");
      }
    }

    // Pre-upgrade warnings, components, parameters and the remaining sections appear only in the
    // summary built before the run.
    if(status == 0)
    {
       // Pre-upgrade Checks Summary.
       if(m_preUpgradeWarningList != null && m_preUpgradeWarningList.size()> 0)
       {
          sbuf.append(title4Hd);
          sbuf.append(m_strBundle.getString("PRE_MIGRATION_CHECKS"));
          sbuf.append(title4HdEnd);

          sbuf.append(tableNoBd);
          sbuf.append("<tr>\n");
          sbuf.append(THStyle);
          sbuf.append(m_strBundle.getString("PRE_MIGRATION_CHECKS"));
          sbuf.append(THStyleEnd);
          sbuf.append("</tr>\n");

          for( int i = 0; i< m_preUpgradeWarningList.size(); i++)
          {
            sbuf.append("<tr>\n"); sbuf.append(TDStyle);
            sbuf.append((String)m_preUpgradeWarningList.elementAt(i));
            sbuf.append(TDStyleEnd); sbuf.append("</tr>");
          }
          sbuf.append(tableBdEnd);
          sbuf.append("<br>");
       }

        sbuf.append(title4Hd);
        sbuf.append(m_strBundle.getString("MIGRATION_COMPONENTS"));
        sbuf.append(title4HdEnd);
        sbuf.append(tableNoBd);
        sbuf.append("<tr>\n");
        sbuf.append(THStyle);
        sbuf.append(m_strBundle.getString("DATABASE_COMPONENTS"));
        sbuf.append(THStyleEnd);
        sbuf.append("</tr>\n");

        for( int i = 0; i< m_needMigration.size(); i++)
        {
          sbuf.append("<tr>\n"); sbuf.append(TDStyle);
          sbuf.append(((Component)m_needMigration.elementAt(i)).getName());
          sbuf.append(TDStyleEnd); sbuf.append("</tr>");
        }
        sbuf.append(tableBdEnd);
        sbuf.append("<br>");

        // Manual Step Summary.
        appendManualCompSummary(sbuf);

        // These parameter updates run each time the pre-run summary is built, and before
        // getParameterSummary(0) is appended.
        updateEMrelatedParams();
        updateRecoveryAreaParams();
        updateMultiplexingParams();

        // Parameter Summary
        sbuf.append(getParameterSummary (0));

        // rename database related details go here
        appendRenameDatabaseSummary(sbuf);

        // move database files related details go here
        appendMoveDatabaseFilesSummary(sbuf);

        // custom scripts related details go here
        appendCustomScriptSummary(sbuf, 0);

        //  EM - Block will be printed.
        appendEMSummary(sbuf);

        appendListenersSummary(sbuf, 0);

    }
       return sbuf.toString();
  }


 /*****************************
    * To get the summary details related to Tittle.
    * @param sbuf    StringBuffer.
  ****************************/

  private void appendTittleSummary(StringBuffer sbuf)
  {
   // here create a path and display the (versions and new oracle home)
    sbuf.append(tableNoBd);
    sbuf.append("<tr>\n");
    sbuf.append(THStyle);
    sbuf.append("");
    sbuf.append(THStyleEnd);
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("SOURCE_DB"));
    sbuf.append(THStyleEnd);
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("TARGET_DB"));
    sbuf.append(THStyleEnd);
    sbuf.append("</tr>\n");

    String sourceDbName = m_database.getDBName();
    // Source and target default to the same name. They differ only when a rename is requested.
    String destDbName = m_database.getDBName();
    if ( m_cloneAttr.getRenameDatabase() )
    {
      // If the source name was never read from the database, the current DB name is shown as the
      // source.
      if ( m_cloneAttr.m_databaseAttr.m_sourceDBName != null)
      {
        sourceDbName = m_cloneAttr.m_databaseAttr.m_sourceDBName;
      }
      destDbName = m_cloneAttr.getNewDBName();
    }

    sbuf.append("<tr>\n");
    sbuf.append(TDStyle);
    sbuf.append("<b>"+ m_strBundle.getString("NAME:")+"</b>");
    sbuf.append(TDStyleEnd);
    sbuf.append(TDStyle);
    sbuf.append(sourceDbName);
    sbuf.append(TDStyleEnd);
    sbuf.append(TDStyle);
    sbuf.append(destDbName);
    sbuf.append(TDStyleEnd);
    sbuf.append("</tr>\n");
    sbuf.append("<tr>\n");
    sbuf.append(TDStyle);
    sbuf.append("<b>"+m_strBundle.getString("VERSION")+"</b>");
    sbuf.append(TDStyleEnd);
    sbuf.append(TDStyle);
    sbuf.append(m_database.getDBVersion());
    sbuf.append(TDStyleEnd);
    sbuf.append(TDStyle);
    sbuf.append(m_currOracleVersion);
    sbuf.append(TDStyleEnd);
    sbuf.append("</tr>\n");
    sbuf.append("<tr>\n");
    sbuf.append(TDStyle);
    sbuf.append("<b>"+m_strBundle.getString("ORACLE_HOME")+"</b>");
    sbuf.append(TDStyleEnd);
    sbuf.append(TDStyle);
    sbuf.append(m_database.getOldOracleHome());
    sbuf.append(TDStyleEnd);
    sbuf.append(TDStyle);
    sbuf.append(getNewOracleHome());
    sbuf.append(TDStyleEnd);
    sbuf.append("</tr>\n");
    sbuf.append(tableBdEnd);
  }

  /*****************************
    * To Get the summary details related to Backup.
    * @param sbuf    StringBuffer.
  ****************************/
  private void appendbackupDetails(StringBuffer sbuf)
  {
    // display the backup location and the space details in MB
    sbuf.append(tableNoBd);
    sbuf.append("<tr>\n");
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("BKUP_LOC_LABEL"));
    sbuf.append(THStyleEnd);
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("BKUP_AVAIL_SPACE_LABEL"));
    sbuf.append(THStyleEnd);
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("BKUP_SPACE_NEEDED_LABEL"));
    sbuf.append(THStyleEnd);
    sbuf.append("</tr>\n");
    sbuf.append("<tr>\n");
    sbuf.append(TDStyle);
    sbuf.append(m_database.getBackupLocation());
    sbuf.append(TDStyleEnd);
    sbuf.append(TDStyle);
    // Bytes are shown as whole megabytes by integer division, e.g. 5368709120 / 1024 / 1024 =
    // 5120. Anything under 1 MB shows as 0.
    sbuf.append(new Long(m_database.getFreeSpaceAvailable()/1024/1024).toString());
    sbuf.append(TDStyleEnd);
    sbuf.append(TDStyle);
    sbuf.append(new Long(m_database.getBackupSpaceNeeded()/1024/1024).toString());
    sbuf.append(TDStyleEnd);
    sbuf.append("</tr>\n");
    sbuf.append(tableBdEnd);
  }


  /**
   * Appends database renaming summary to the given StringBuffer.
   * 
   * @param sbuf - StringBuffer to append the rename database summary.
   */
  public void appendRenameDatabaseSummary(StringBuffer sbuf)
  {
    // Nothing is appended unless database renaming was selected.
    if (m_cloneAttr.getRenameDatabase())
    {
      sbuf.append(title4Hd);
      sbuf.append(m_strBundle.getString("RENAME_DATABASE_NAME"));
      sbuf.append(title4HdEnd);
      sbuf.append(tableNoBd);

      // Database Identification

      sbuf.append("<tr>\n");
      sbuf.append(THStyle);
      sbuf.append(m_strBundle.getString("DATABASE_IDENTIFICATION"));
      sbuf.append(THStyleEnd);
      sbuf.append(THStyle);
      // The empty header cell keeps the heading row at two columns, matching the label and value
      // rows below.
      sbuf.append("");
      sbuf.append(THStyleEnd);
      sbuf.append("</tr>\n");

      sbuf.append("<tr>\n");
      sbuf.append(TDStyle);
      sbuf.append(m_strBundle.getString("GDB_NAME_LABEL"));
      sbuf.append(TDStyleEnd);
      sbuf.append(TDStyle);
      sbuf.append(m_cloneAttr.getNewGlobalDatabaseName());
      sbuf.append(TDStyleEnd);
      sbuf.append("</tr>\n");

      sbuf.append("<tr>\n");
      sbuf.append(TDStyle);
      sbuf.append(m_strBundle.getString("SID_LABEL"));
      sbuf.append(TDStyleEnd);
      sbuf.append(TDStyle);
      sbuf.append(m_cloneAttr.getNewSid());
      sbuf.append(TDStyleEnd);
      sbuf.append("</tr>\n");
      sbuf.append(tableBdEnd);
      sbuf.append("<br>");

    }
  }

  /**
   * Appends database file locations summary to the given StringBuffer.
   * 
   * @param sbuf - StringBuffer to append the database file summary.
   */
  public void appendMoveDatabaseFilesSummary(StringBuffer sbuf)
  {
    // Nothing is appended unless moving database files was selected.
    if (m_cloneAttr.getMoveDatabaseFiles())
    {
      String dfManagement = "";
      String dfLoclabel = "";
      String dfLocation = "";
      // A common file location takes precedence over OMF, and OMF takes precedence over a map
      // file. If none of the three applies, the header and row are still written, with empty text.
      if (m_cloneAttr.getUseCommonFileLocation())
      {
        dfManagement = m_strBundle.getString("DATABASE_AREA_OPTION");
        dfLoclabel = m_strBundle.getString("DATABASE_FILE_LOCATION");
        dfLocation = m_cloneAttr.getCommonFileLocation();
      }
      else
      {
        // The OMF flag is read from the database attributes held by m_cloneAttr, not from a
        // CloneAttributes getter.
        if (m_cloneAttr.m_databaseAttr.getUseOMF())
        {
          dfManagement = m_strBundle.getString("USE_OMF");
          dfLoclabel = m_strBundle.getString("DB_CREATE_FILE_DEST_LABEL");
          dfLocation = m_cloneAttr.getOMFFileLocation();
        }
        else
        if (m_cloneAttr.getUseMapFile())
        {
          dfManagement = m_strBundle.getString("MAP_FILE_OPTION");
          dfLoclabel = m_strBundle.getString("MAP_FILE_LOCATION");
          dfLocation = m_cloneAttr.getMapFileLocation();
        }
      }
      sbuf.append(title4Hd);
      sbuf.append(m_strBundle.getString("MOVE_DATABASE_FILES_NAME"));
      sbuf.append(title4HdEnd);
      sbuf.append(tableNoBd);

      // File management option

      sbuf.append("<tr>\n");
      sbuf.append(THStyle);
      sbuf.append(dfManagement);
      sbuf.append(THStyleEnd);
      sbuf.append(THStyle);
      sbuf.append("");
      sbuf.append(THStyleEnd);
      sbuf.append("</tr>\n");

      sbuf.append("<tr>\n");
      sbuf.append(TDStyle);
      sbuf.append(dfLoclabel);
      sbuf.append(TDStyleEnd);
      sbuf.append(TDStyle);
      sbuf.append(dfLocation);
      sbuf.append(TDStyleEnd);
      sbuf.append("</tr>\n");

      sbuf.append(tableBdEnd);
      sbuf.append("<br>");
    }
  }

  /**
   * Appends EM Configuration summary to the given StringBuffer.
   * 
   * @param sbuf - StringBuffer to append the EM configuration summary.
   */
  public void appendEMSummary(StringBuffer sbuf)
  {
    // Nothing is appended unless EM configuration was selected.
    if (getCommonAttributes().isEMConfigSelected())
    {
      sbuf.append(title4Hd);
      sbuf.append(m_strBundle.getString("EM_CONFIGURATION_LABEL"));
      sbuf.append(title4HdEnd);
      sbuf.append(tableNoBd);
      // Start- Grid/Local Control mode
      // If we are in em central mode..
      if (getCommonAttributes().isEMCentralMode())
      {
        sbuf.append("<tr>\n");
        sbuf.append(TDStyle);
        sbuf.append(m_strBundle.getString("EM_CONFIG_GRID_CONTROL"));
        sbuf.append(TDStyleEnd);
        sbuf.append("</tr>");
        // end- Grid/Local Control mode
      }
      // Start-Central/Local Agent mode
      // If we are in Local Mode
      else
      {
        // The message for Agent configuration
        sbuf.append("<tr>\n");
        sbuf.append(TDStyle);
        sbuf.append(m_strBundle.getString("EM_CONFIG_DB_CONTROL"));
        sbuf.append(TDStyleEnd);
        sbuf.append("</tr>");
        // Starts- If we had a message to show after configuration
        if (getCommonAttributes().getEMCompletionMessage() != null)
        {
          sbuf.append("<tr>\n");
          sbuf.append(TDStyle);
          sbuf.append(getCommonAttributes().getEMCompletionMessage());
          sbuf.append(TDStyleEnd);
          sbuf.append("</tr>");
          // End- If we had a message to show after configuration
        }
        // End-Central/Local Agent mode
      }
      sbuf.append(tableBdEnd);
      sbuf.append("<br>");
    }
  }

  /**
   * Appends custom script summary to the given StringBuffer.
   * 
   * @param sbuf - StringBuffer to append the custom script summary.
   * @param status - 0 for the summary before migration, otherwise the summary after migration.
   */
  public void appendCustomScriptSummary(StringBuffer sbuf, int status)
  {
    // A null or empty script array appends nothing, not even the heading.
    if (getCustomScripts() != null && getCustomScripts().length > 0)
    {
      sbuf.append(title4Hd);
      sbuf.append(m_strBundle.getString("CUSTOM_SCRIPT_NAME"));
      sbuf.append(title4HdEnd);
      sbuf.append("<br>");
      // Only the introductory sentence depends on status; the table of script names is the same
      // before and after migration.
      if (status == 0)
      {
        sbuf.append(m_strBundle.getString("CUSTOM_SCRIPTS"));
      }
      else
      {
        sbuf.append(m_strBundle.getString("POST_CUSTOM_SCRIPTS"));
      }
      sbuf.append(tableNoBd);

      sbuf.append("<tr>\n");
      sbuf.append(THStyle);
      sbuf.append(m_strBundle.getString("CUSTOM_SCRIPT_NAME_LABEL"));
      sbuf.append(THStyleEnd);
      sbuf.append("</tr>\n");

      for (int i = 0; i < getCustomScripts().length; i++)
      {
        sbuf.append("<tr>\n");
        sbuf.append(TDStyle);
        sbuf.append(getCustomScripts()[i]);
        sbuf.append(TDStyleEnd);
        sbuf.append("</tr>");
      }
      sbuf.append(tableBdEnd);
      sbuf.append("<br>");
    }
  }

  /**
   * Appends listeners update summary to the given StringBuffer.
   * 
   * @param sbuf - StringBuffer to append the listener registration summary.
   * @param status - 0 for the summary before migration, otherwise the summary after migration.
   */
  public void appendListenersSummary(StringBuffer sbuf, int status)
  {
    // A null or empty listener array appends nothing.
    if (getListenersToUpdate() != null && getListenersToUpdate().length > 0)
    {
      sbuf.append(title4Hd);
      sbuf.append(m_strBundle.getString("LISTENER_REGISTRATION_NAME"));
      sbuf.append(title4HdEnd);
      sbuf.append("<br>");
      // Only the introductory sentence changes between the before and after summaries.
      if (status == 0)
      {
        sbuf.append(m_strBundle.getString("LISTENER_REGISTRATION"));
      }
      else
      {
        sbuf.append(m_strBundle.getString("POST_LISTENER_REGISTRATION"));
      }
      sbuf.append(tableNoBd);

      sbuf.append("<tr>\n");
      sbuf.append(THStyle);
      sbuf.append(m_strBundle.getString("LISTENER_REGISTRATION_NAME_LABEL"));
      sbuf.append(THStyleEnd);
      sbuf.append("</tr>\n");

      for (int i = 0; i < getListenersToUpdate().length; i++)
      {
        sbuf.append("<tr>\n");
        sbuf.append(TDStyle);
        sbuf.append(getListenersToUpdate()[i]);
        sbuf.append(TDStyleEnd);
        sbuf.append("</tr>");
      }
      sbuf.append(tableBdEnd);
      sbuf.append("<br>");
    }
  }

  /**
   * Returns the initialization parameters summary. For status 0 the summary after migration
   * is computed and kept as well; any other status returns that kept summary.
   */
  public String getParameterSummary(int status)
  {
    if (status == 0)
    {
      // The after-migration summary is computed here, during the before-migration request, and
      // kept. A later request with any other status returns that kept text and does not rebuild
      // it.
      m_afterParameterSumm = getParameterSummaryImpl(1);
      return getParameterSummaryImpl(status);
    }
    else
    {
      // This is null until getParameterSummary(0) has been called at least once.
      return m_afterParameterSumm;
    }

  }

  /**
   * Builds the initialization parameters update summary before or after migration.
   * 
   * @param status - 0 for the summary before migration, otherwise the summary after migration.
   * @return String - html formatted summary.
   */
  private String getParameterSummaryImpl(int status)
  {
    StringBuffer sbuf = new StringBuffer();
    Enumeration addedParams = m_database.getAddedParameters();
    Enumeration updateParams = m_database.getUpdateParameters();
    Enumeration renameParams = m_database.getRenameParameters();
    Enumeration obsoleteParams = m_database.getObsoleteParameters();
    Vector vec = new Vector();
    // The helper methods below drain the enumerations they are given, so each call asks m_database
    // for new ones rather than reusing a consumed one.
    Enumeration e = m_database.getNonhandledParameters();
    String name;
    while (e.hasMoreElements())
    {
      name = (String) e.nextElement();
      // remote_listener never appears in the unhandled list. local_listener is also left out, but
      // only for a cluster database.
      if ("remote_listener".equals(name))
      {
        continue;
      }
      if (getCommonAttributes().isOPS())
      {
        if ("local_listener".equals(name)) continue;
      }
      vec.addElement(name);
    }
    // The filtered vector is enumerated, not the raw list. If the only unhandled parameter was a
    // skipped listener, no unhandled section or heading is shown.
    Enumeration nonhandledParams = vec.elements();
    // hasMoreElements does not advance an enumeration, so this test leaves every list intact for
    // the sections below. If all five lists are empty, the method returns an empty string.
    if (nonhandledParams.hasMoreElements() || addedParams.hasMoreElements()
        || updateParams.hasMoreElements() || renameParams.hasMoreElements()
        || obsoleteParams.hasMoreElements())
    {
      sbuf.append(title4Hd);
      sbuf.append(m_strBundle.getString("INIT_CHANGES_TITLE"));
      sbuf.append(title4HdEnd);
      sbuf.append("<br>");
      if (status == 0)
      {
        sbuf.append(m_strBundle.getString("INIT_CHANGES"));
      }
      else
      {
        sbuf.append(m_strBundle.getString("INIT_CHANGES_DONE"));
      }
      sbuf.append("<br>");
    }
    // Sections always appear in the same order: added, updated, renamed, obsolete and unhandled.
    // Each one appears only when its list is non-empty.
    if (addedParams.hasMoreElements())
    {
      if (status == 0)
      {
        sbuf.append("<b>" + m_strBundle.getString("ADD_PARAMS") + "</b>\n");
      }
      else
      {
        sbuf.append("<b>" + m_strBundle.getString("ADD_PARAMS_DONE") + "</b>\n");
      }
      sbuf.append("<br>");
      getAddedParameterSummary(addedParams, sbuf);
      sbuf.append("<br>");
    }
    /**
     * display the update section
     **/
    if (updateParams.hasMoreElements())
    {
      if (status == 0)
      {
        sbuf.append("<b>" + m_strBundle.getString("UPDATE_PARAMS") + "</b>\n");
      }
      else
      {
        sbuf.append("<b>" + m_strBundle.getString("UPDATE_PARAMS_DONE") + "</b>\n");
      }
      sbuf.append("<br>");
      getUpdateParameterSummary(updateParams, sbuf);
      sbuf.append("<br>");
    }
    /**
     * display the rename section
     **/
    if (renameParams.hasMoreElements())
    {
      if (status == 0)
      {
        sbuf.append("<b>" + m_strBundle.getString("RENAME_PARAMS") + "</b>\n");
      }
      else
      {
        sbuf.append("<b>" + m_strBundle.getString("RENAME_PARAMS_DONE") + "</b>\n");
      }
      sbuf.append("<br>");
      getRenameParameterSummary(renameParams, sbuf);
      sbuf.append("<br>");
    }
    /**
     * display the obsolete section
     **/
    if (obsoleteParams.hasMoreElements())
    {
      if (status == 0)
      {
        sbuf.append("<b>" + m_strBundle.getString("OBSOLETE_PARAMS") + "</b>\n");
      }
      else
      {
        sbuf.append("<b>" + m_strBundle.getString("OBSOLETE_PARAMS_DONE") + "</b>\n");
      }
      sbuf.append(tableNoBd);

      sbuf.append("<tr>\n");
      sbuf.append(THStyle);
      sbuf.append(m_strBundle.getString("NAME"));
      sbuf.append(THStyleEnd);
      sbuf.append("</tr>\n");
      while (obsoleteParams.hasMoreElements())
      {
        sbuf.append("<tr>\n");
        sbuf.append(TDStyle);
        // Obsolete entries are plain names, so each element must be a String.
        sbuf.append(((String) obsoleteParams.nextElement()));
        sbuf.append(TDStyleEnd);
        sbuf.append("</tr>");
      }
      sbuf.append(tableBdEnd);
      sbuf.append("<br>");

    }
    /**
     * display the non handled parameter section
     **/
    if (nonhandledParams.hasMoreElements())
    {
      if (status == 0)
      {
        sbuf.append("<b>" + m_strBundle.getString("UNHANDLED_PARAMS") + "</b>\n");
      }
      else
      {
        sbuf.append("<b>" + m_strBundle.getString("UNHANDLED_PARAMS_DONE") + "</b>\n");
      }
      sbuf.append("<br>");
      getNonHandledParameterSummary(nonhandledParams, sbuf);
      sbuf.append("<br>");
    }
    return sbuf.toString();
  }

  /**
   * Appends the summary of manual upgrade components to the given StringBuffer.
   * 
   * @param sbuf - StringBuffer to append the summary.
   */
  public void appendManualCompSummary(StringBuffer sbuf)
  {
    // If no manual-migration components have been recorded, nothing is appended.
    if (m_manualMigration.size() > 0)
    {
      sbuf.append("<br><br><font size=+1>" + m_strBundle.getString("MANUAL_MIGRATION") + "</font>");

      // This table uses its own inline markup, not the shared style strings, so it does not follow
      // changes to those strings.
      sbuf.append("<table  WIDTH=\"100%\" NOSAVE >");

      sbuf.append("<tr>\n");
      // The empty rows before and after the data act as spacing around the two-column table.
      sbuf.append("<td NOWRAP></td> ");
      sbuf.append("<td NOWRAP></td> ");
      sbuf.append("</tr>\n");

      sbuf.append("<tr>\n");
      sbuf.append("<td NOWRAP><b> " + m_strBundle.getString("NAME") + " </b></td>\n");
      sbuf.append("<td NOWRAP><b> " + m_strBundle.getString("MANUAL_UPG_DETAIL") + " </b></td>\n");
      sbuf.append("</tr>\n");

      for (int i = 0; i < m_manualMigration.size(); i++)
      {
        sbuf.append("<tr>\n");
        // Each manual-migration entry is cast to both Component and SubComponent, so every element
        // must be an instance of both.
        sbuf.append("<td NOWRAP>  "
            + ((Component) m_manualMigration.elementAt(i)).getName() + " </td>\n");
        sbuf.append("<td NOWRAP>  "
            + getManualString(((SubComponent) m_manualMigration.elementAt(i))) + " </td>\n");
        sbuf.append("</tr>\n");
      }

      sbuf.append("<tr>\n");
      sbuf.append("<td NOWRAP></td> ");
      sbuf.append("<td NOWRAP></td> ");
      sbuf.append("</tr>\n");

      sbuf.append("</table>");
    }
  }

  /**
   * Returns instances information string of a database
   * 
   * @param dbName - Name of the clustered database
   * @return html formatted string with instance information
   */
  private String getInstancesSummary(String dbName)
  {
    StringBuffer sbuf = new StringBuffer();
    sbuf.append(tableNoBd);
    sbuf.append("<tr>\n");
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("INSTANCE_NAME"));
    sbuf.append(THStyleEnd);
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("NODE_NAME"));
    sbuf.append(THStyleEnd);
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("STATUS"));
    sbuf.append(THStyleEnd);
    sbuf.append("</tr>\n");
    CommonAttributes commonAttr = getCommonAttributes();
    CommonOPSAttributes opsAttr = null;

    // If the common or cluster attributes are missing, an empty string is returned and the header
    // row built above is dropped.
    if (commonAttr == null)
    {
      return "";
    }
    else
    {
      opsAttr = commonAttr.getOPSAttributes();
      if (opsAttr == null) return "";
    }

    ClusterDatabaseUtils cdbUtils = opsAttr.getClustdbUtils();
    String[] haInstances = opsAttr.getInstanceNames();
    String[] haNodeNames = opsAttr.getNodeNames();
    // Node names are read with the same index as instance names, so that array must be at least as
    // long as the instance array.
    for (int i = 0; i < haInstances.length; i++)
    {
      sbuf.append(TDStyle);
      sbuf.append(haInstances[i]);
      sbuf.append(TDStyleEnd);
      sbuf.append(TDStyle);
      sbuf.append(haNodeNames[i]);
      sbuf.append(TDStyleEnd);
      sbuf.append(TDStyle);
      boolean status;
      try
      {
        status = cdbUtils.isRunning(haInstances[i]);
      }
      catch (DatabaseException e)
      {
        Trace.out(e);
        getMessageHandler().showMessage(e.getMessage(), MessageHandler.WARNING);
        status = false;
      }
      if (status)
      {
        sbuf.append(m_strBundle.getString("ACTIVE"));
      }
      else
      {
        sbuf.append(m_strBundle.getString("INACTIVE"));
      }
      sbuf.append(TDStyleEnd);
      sbuf.append("</tr>");
    }
    sbuf.append(tableBdEnd);
    return sbuf.toString();
  }

  /**
   * Appends added initialization parameters summary to the given StringBuffer.
   * 
   * @param addedParams - Enumeration of added parameters.
   * @param sbuf - StringBuffer to append the summary.
   */
  private void getAddedParameterSummary(Enumeration addedParams, StringBuffer sbuf)
  {
    sbuf.append(tableNoBd);

    sbuf.append("<tr>\n");
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("NAME"));
    sbuf.append(THStyleEnd);
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("VALUE"));
    sbuf.append(THStyleEnd);
    sbuf.append("</tr>\n");

    while (addedParams.hasMoreElements())
    {
      // Every element of the added list must be an UpdateParameter, otherwise the cast throws.
      UpdateParameter updateParam = (UpdateParameter) addedParams.nextElement();
      String updateName = updateParam.getName();
      String updateValue = updateParam.getValue();
      sbuf.append("<tr>\n");
      sbuf.append(TDStyle);
      sbuf.append(updateName);
      sbuf.append(TDStyleEnd);
      sbuf.append(TDStyle);
      sbuf.append(updateValue);
      sbuf.append(TDStyleEnd);
      sbuf.append("</tr>");
    }

    sbuf.append(tableBdEnd);
  }

  /**
   * Appends updated initialization parameters summary to the given StringBuffer.
   * 
   * @param updateParams - Enumeration of updated parameters.
   * @param sbuf - StringBuffer to append the summary.
   */
  private void getUpdateParameterSummary(Enumeration updateParams, StringBuffer sbuf)
  {
    sbuf.append(tableNoBd);

    sbuf.append("<tr>\n");
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("NAME"));
    sbuf.append(THStyleEnd);
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("OLD_VALUE"));
    sbuf.append(THStyleEnd);
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("NEW_VALUE"));
    sbuf.append(THStyleEnd);
    sbuf.append("</tr>\n");

    // Old values come from the current parameter file, while new values come from the
    // UpdateParameter entries.
    InitParameterFile initParamFile = getInitParamAttributes().getInitParameterFile();

    String updateName;
    String updateValue;
    String oldValue = null;
    String oldUpdateValue = null;
    while (updateParams.hasMoreElements())
    {
      UpdateParameter updateParam = (UpdateParameter) updateParams.nextElement();
      updateName = updateParam.getName();
      updateValue = updateParam.getValue();
      sbuf.append("<tr>\n");
      sbuf.append(TDStyle);
      sbuf.append(updateName);
      sbuf.append(TDStyleEnd);
      oldValue = initParamFile.getValue(updateName);
      // If the parameter file has no value for this name, the resource text OLD_VALUE_CONTENT is
      // shown in place of the old value.
      oldUpdateValue = (oldValue != null) ? oldValue : m_strBundle.getString("OLD_VALUE_CONTENT");
      sbuf.append(TDStyle);
      sbuf.append(oldUpdateValue);
      sbuf.append(TDStyleEnd);
      sbuf.append(TDStyle);
      sbuf.append(updateValue);
      sbuf.append(TDStyleEnd);
      sbuf.append("</tr>");
    }

    sbuf.append(tableBdEnd);
  }

  /**
   * Appends renamed initialization parameters summary to the given StringBuffer.
   * 
   * @param renameParams - Enumeration of renamed parameters.
   * @param sbuf - StringBuffer to append the summary.
   */
  private void getRenameParameterSummary(Enumeration renameParams, StringBuffer sbuf)
  {
    sbuf.append(tableNoBd);

    sbuf.append("<tr>\n");
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("OLD_NAME"));
    sbuf.append(THStyleEnd);
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("NEW_NAME"));
    sbuf.append(THStyleEnd);
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("VALUE"));
    sbuf.append(THStyleEnd);
    sbuf.append("</tr>\n");

    InitParameterFile initParamFile = getInitParamAttributes().getInitParameterFile();

    String oldName;
    String newName;
    String value = null;
    while (renameParams.hasMoreElements())
    {
      // Every element of the rename list must be a RenameParameter.
      RenameParameter renameParam = (RenameParameter) renameParams.nextElement();
      oldName = renameParam.getOldName();
      newName = renameParam.getNewName();
      value = initParamFile.getValue(oldName);
      sbuf.append("<tr>\n");
      sbuf.append(TDStyle);
      sbuf.append(oldName);
      sbuf.append(TDStyleEnd);
      sbuf.append(TDStyle);
      sbuf.append(newName);
      sbuf.append(TDStyleEnd);
      sbuf.append(TDStyle);
      sbuf.append(value);
      sbuf.append(TDStyleEnd);
      sbuf.append("</tr>");
    }
    sbuf.append(tableBdEnd);
  }


  /**
   * Appends an HTML table of the given parameters and their values to sbuf
   */
  private void getNonHandledParameterSummary(Enumeration nonhandledParams,
      StringBuffer sbuf)
  {
    sbuf.append(tableNoBd);
    sbuf.append("<tr>\n");
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("NAME"));
    sbuf.append(THStyleEnd);
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("VALUE"));
    sbuf.append(THStyleEnd);
    sbuf.append("</tr>\n");

    InitParameterFile initParamFile = getInitParamAttributes()
        .getInitParameterFile();
    String name = null;
    // The enumeration is consumed here, so the caller cannot iterate it again. Each name gives one
    // row.
    while (nonhandledParams.hasMoreElements())
    {
      name = (String) nonhandledParams.nextElement();
      sbuf.append("<tr>\n");
      // handle local listener for OPS
      if (getCommonAttributes().isOPS()
          && name.equalsIgnoreCase("local_listener"))
      {
        // For an OPS local_listener, one row holds a name/value cell pair per instance. With 3
        // instances that is 6 cells under the two headers.
        CommonOPSAttributes opsAtr = getCommonAttributes().getOPSAttributes();
        String[] sids = opsAtr.getInstanceNames();
        for (int i = 0; i< sids.length; i++)
        {
          sbuf.append(TDStyle);
          sbuf.append(sids[i] + "." + name);
          sbuf.append(TDStyleEnd);
          sbuf.append(TDStyle);
          sbuf.append(initParamFile.getValue(sids[i], name));
          sbuf.append(TDStyleEnd);
        }
      }
      else
      {
        sbuf.append(TDStyle);
        sbuf.append(name);
        sbuf.append(TDStyleEnd);
        sbuf.append(TDStyle);
        sbuf.append(initParamFile.getValue(name));
        sbuf.append(TDStyleEnd);
      }
      // Data rows end without a newline, unlike the header row.
      sbuf.append("</tr>");
    }

    sbuf.append(tableBdEnd);
  }

  public String getServicesSummary(String dbName)
  {
    StringBuffer sbuf = new StringBuffer();
    sbuf.append(tableNoBd);
    sbuf.append("<tr>\n");
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("SERVICE_NAME"));
    sbuf.append(THStyleEnd);
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("PREFERRED_INSTANCE"));
    sbuf.append(THStyleEnd);
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("AVAILABLE_INSTANCE"));
    sbuf.append(THStyleEnd);
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("TAF_POLICY"));
    sbuf.append(THStyleEnd);
    sbuf.append("</tr>\n");

    // One row per service. An empty array yields a table with only the header row.
    HAService[] haServices = getServices(dbName);
    for (int i=0; i<haServices.length; i++)
    {
      sbuf.append("<tr>\n");
      String[] prefInstances = haServices[i].getInstances(HAService.PREFERRED);
      String[] availInstances = haServices[i].getInstances(HAService.AVAILABLE);
      sbuf.append(TDStyle);
      sbuf.append(haServices[i].getName());
      sbuf.append(TDStyleEnd);
      sbuf.append(TDStyle);

        // Instance names are comma-joined, so ["a","b"] gives "a, b". An empty array leaves the
        // cell empty.
        for (int k = 0; k < prefInstances.length; k++)
        {
          if (k != 0) sbuf.append(", ");
          sbuf.append(prefInstances[k]);
        }
        sbuf.append(TDStyleEnd);
        sbuf.append(TDStyle);
        for (int k = 0; k < availInstances.length; k++)
        {
          if (k != 0) sbuf.append(", ");
          sbuf.append(availInstances[k]);
        }
        sbuf.append(TDStyleEnd);

      // TAF
      int taf = haServices[i].getTAF();
      // Only the three TAF policies map to labels. Any other value leaves the cell empty, but the
      // cell is still emitted so each row keeps four columns.
      sbuf.append(TDStyle);
      if (taf == HAService.TAF_NONE) sbuf.append(m_strBundle.getString("NONE"));
      else if (taf == HAService.TAF_BASIC) sbuf.append(m_strBundle.getString("BASIC"));
      else if (taf == HAService.TAF_PRECONNECT) sbuf.append(m_strBundle.getString("PRECONNECT"));
      sbuf.append(TDStyleEnd);

      sbuf.append("</tr>");

    }

    sbuf.append(tableBdEnd);

    return sbuf.toString();
  }


  /**
   * Returns "" when common or OPS attributes are absent. Building this summary can write cluster
   * settings: when a VIP lookup fails, the address from getHAVirtualIP() is stored through
   * setVipName.
   */
  private String getVIPSummary()
  {
    String title2Hd = "<FONT FACE=\"ARIAL\" COLOR=\"#cccc99\" SIZE=\"2\">";
    String title2HdEnd = "</FONT>";

    String title2Data = "<FONT FACE=\"ARIAL\" COLOR=\"#f7f7e7\" SIZE=\"2\">";
    String title2DataEnd = "</FONT>";


    String title3Hd = "<FONT FACE=\"ARIAL\" COLOR=\"#336699\" SIZE=\"3\">";
    String title3HdEnd = "</FONT>";
    StringBuffer sbuf = new StringBuffer();
    CommonAttributes commonAttr = getCommonAttributes();
    CommonOPSAttributes opsAttr = null;
    HAVirtualIP haVIP = getHAVirtualIP();

    if ( commonAttr == null) return "";
    opsAttr = commonAttr.getOPSAttributes();
    if ( opsAttr == null) return "";

    ClusterDatabaseUtils cdbUtils = opsAttr.getClustdbUtils();
    String gdbName = commonAttr.getGDBName();
    String ipAddress;
    String ipNetmask;

    // print db cluster alias
    if ( getClusterUtils().isClusterAliasSupported() )
    {
      Trace.out("Printing IP/Netmask set for database cluster alias");

      sbuf.append("<p>");
      sbuf.append(title3Hd);
      sbuf.append("<b>");
      sbuf.append(m_strBundle.getString("VIRTUAL_IP_FOR_DBCLUA")+":");
      sbuf.append("</b>");
      sbuf.append(title3HdEnd);
      sbuf.append("<br>");

      sbuf.append(title2Hd);
      sbuf.append("<b>");
      sbuf.append(m_strBundle.getString("IP_ADDRESS")+"  : ");
      sbuf.append("</b>");
      sbuf.append(title2HdEnd);

      // A VirtualIPException from either call takes the fallback. So if the name lookup succeeds
      // but the netmask lookup fails, the address is still replaced by the one from haVIP.
      try
      {
        // use try catch in case it's not set
        ipAddress = cdbUtils.getVipName(gdbName);
        ipNetmask = cdbUtils.getIPNetmask(ipAddress);
      }
      catch (VirtualIPException vipe)
      {
        Trace.out("Error getting virtual ip address used");
        Trace.out("Setting IP/Netmask for database cluster alias");
        // the virtual ip was not set for the database, set it now
        ipAddress = haVIP.getIPAddress(gdbName);
        ipNetmask = haVIP.getIPNetmask(ipAddress);
        cdbUtils.setVipName(gdbName, ipAddress, ipNetmask);
      }

      sbuf.append(ipAddress);
      sbuf.append("<br>");

      sbuf.append(title2Hd);
      sbuf.append("<b>");
      sbuf.append(m_strBundle.getString("IP_NETMASK")+": ");
      sbuf.append("</b>");
      sbuf.append(title2HdEnd);

      sbuf.append(ipNetmask);
      sbuf.append("<br>");

      sbuf.append("</p>");
    }


    // print node level vips
    String[] haNodeNames = opsAttr.getNodesForVipInput();

    // A null or empty node list omits the whole node table.
    if (haNodeNames != null && haNodeNames.length > 0)
    {
      sbuf.append("<p>");
      sbuf.append(title3Hd);
      sbuf.append("<b>");
      sbuf.append(m_strBundle.getString("VIRTUAL_IP_FOR_DBCLUA") + ":");
      sbuf.append("</b>");
      sbuf.append(title3HdEnd);
      sbuf.append("<br><br>");

      sbuf.append(tableNoBd);
      sbuf.append("<tr>\n");
      sbuf.append(THStyle);
      sbuf.append(m_strBundle.getString("NODE_NAME"));
      sbuf.append(THStyleEnd);
      sbuf.append(THStyle);
      sbuf.append(m_strBundle.getString("IP_ADDRESS"));
      sbuf.append(THStyleEnd);
      sbuf.append(THStyle);
      sbuf.append(m_strBundle.getString("IP_NETMASK"));
      sbuf.append(THStyleEnd);
      sbuf.append("</tr>\n");

      for(int i=0; i< haNodeNames.length; i++)
      {
        sbuf.append("<tr>\n");
        sbuf.append(TDStyle);
        sbuf.append(haNodeNames[i]) ;
        sbuf.append(TDStyleEnd);

        sbuf.append(TDStyle);

        // The same fallback runs per node, so one node without a VIP does not stop the remaining
        // rows.
        try
        {
          ipAddress = cdbUtils.getVipName(haNodeNames[i]);
          ipNetmask = cdbUtils.getIPNetmask(ipAddress);
        }
        catch (VirtualIPException vipe)
        {
          Trace.out("Error getting virtual ip address used");
          // the virtual ip was not set for the node, set it now
          Trace.out("Setting IP/Netmask for node:" + haNodeNames[i]);
          ipAddress = haVIP.getIPAddress(haNodeNames[i]);
          ipNetmask = haVIP.getIPNetmask(ipAddress);
          cdbUtils.setVipName(haNodeNames[i], ipAddress, ipNetmask);

        }

        sbuf.append(ipAddress);
        sbuf.append(TDStyleEnd);

        sbuf.append(TDStyle);
        sbuf.append(ipNetmask);
        sbuf.append(TDStyleEnd);
        sbuf.append("</tr>");
      }
      sbuf.append(tableBdEnd);
      sbuf.append("</p>");

    }


    return sbuf.toString();
  }
/**
 * Order matters. For an OPS in-place upgrade the database is bounced first, then autoextend is
 * turned on, validation runs, autoextend is turned off, and the database is bounced back. The
 * validation result is returned only if every revert step succeeds; a revert failure returns false
 * even when validation passed.
 */
public boolean validate() {

		
		m_cloneAttr.initCloneAttributes();
		// Based on the Input values setting the flags
		if (m_cloneAttr.getRenameDatabase()
				|| m_cloneAttr.getMoveDatabaseFiles())
			setMode(CLONE_DB_MODE, true);

		// Reset so that a Datafile left from an earlier call does not trigger turnOffAutoextend
		// when autoextend was not turned on in this call.
		m_datafile = null;
		if (isModeSet(DB_UPGRADE_MODE)
				&& !m_cmdArgs.m_skipAutoExtendChecks) {
			if (getCommonAttributes().isOPS()
					&& isInplaceUpgrade()) {
				try {
					m_database.bounceDBForInplace(this);
				} catch (SQLFatalErrorException e) {
					Trace.out("cannot bounce db to SI upgrade mode");
					return false;
				} catch (InterruptedException e) {
					Trace.out("cannot bounce db to SI upgrade mode");
					return false;
				} catch (IOException e) {
					Trace.out("cannot bounce db to SI upgrade mode");
					return false;
				}
			}
			m_datafile = new Datafile();
			if (!m_datafile.turnOnAutoextend(this)) {
				// the database bounced above is brought back before giving up
				if (getCommonAttributes().isOPS()
						&& isInplaceUpgrade()) {
					try {
						m_database.bounceBackDBForInplace(this);
					} catch (Exception e) {
						Trace.out("cannot bounce db back to RAC mount mode");
					}
				}
				return false;
			}
			Trace.out("Turned on autoextend");
		}
		boolean status = validateInternal();
		if (m_datafile != null) {
			if (!m_datafile.turnOffAutoextend(this)) {
				return false;
			}
			Trace.out("Turned off autoextend");
			if (getCommonAttributes().isOPS()
					&& isInplaceUpgrade()) {
				try {
					m_database.bounceBackDBForInplace(this);
				} catch (SQLFatalErrorException e) {
					Trace.out("cannot bounce db back to RAC mount mode");
					return false;
				} catch (InterruptedException e) {
					Trace.out("cannot bounce db back to RAC mount mode");
					return false;
				} catch (IOException e) {
					Trace.out("cannot bounce db back to RAC mount mode");
					return false;
				}
			}
		}
		return status;
	}

	/**
	 * Validates the required disk space and the external resources.
	 * Returns false if the validation fails or is cancelled.
	 * 
	 */
	private boolean validateInternal() {

		// Cleared first so repeated validation does not add the same requirements twice.
		clearSpaceMaps(); // Reset the Space MAPS variable
		hasSpaceForBackup(true);

		updateRequiredSpace(m_sysauxFile, m_sysauxSize,
				DBParameter.UNIT_MB,
				m_msgBundle.getString("SPACE_SYSAUX_REASON"));

		if (m_migSysResource != null) {
			Trace.out("Validating the Space required for tablespaces, datafiles");
			m_migSysResource.validateDBSpace(this);
		}

		/*
		 * Adding the Space for Log files
		 */
		if (System.getProperty("DETAILED_SCRIPT_LOG") != null)
			updateRequiredSpace(getLoggingFolder(),
					70L,
					DBParameter.UNIT_MB,
					m_msgBundle.getString("SPACE_LOGFILE_REASON"));

		// Adding the space for Validations for each component
		getValidator().updateRequiredSpace(this);
		// All space requirements are recorded above before validateDiskSpace() checks them. Any
		// exception from the external resource check is shown and treated as a failure.
		try {

			String errMessg = null;

			if (m_migSysResource != null) {
				// Validations for external resources
				if ((errMessg = m_migSysResource.validate(this)) != null) {
					// Only a returned choice of 3 aborts. Any other choice continues with the disk
					// space check.
					if (getMessageHandler().showMessage(errMessg,
							MessageHandler.ERROR,
							MessageHandler.OK_ABORT,
							MessageHandler.RESULT_ABORT) == MessageHandler.RESULT_ABORT)
						return false;
				}
			}
		} catch (Exception e) {
			Trace.out(e);
			getMessageHandler().showMessage(e.getMessage(),
					MessageHandler.ERROR);
			return false;
		}

		// Validate the space on the different partitions used by different
		// components
		if (!validateDiskSpace())
			return false;

		return true;
	}

  /**
   * Creates the directories needed for the operation and the summary log
   *
   * @return  true if success otherwise false
   */
  protected  final boolean setUpForOperation()
  {
    Trace.out("setUpForOperation: ");
    // Always appended to m_createDirParams. They are cleared again below without DB_UPGRADE_MODE.
    String[] destParams = {"background_dump_dest",
        "core_dump_dest",
        "user_dump_dest",
        "db_recovery_file_dest"};

    // add common dirs
    Vector dirList = new Vector();
    // The logging folder is always the first directory created, and the summary log below is
    // written into it.
    String path = getLoggingFolder();
    Trace.out("path:="+path);
    dirList.addElement(path);

    // Add init.ora params
    for (int i=0; i< destParams.length; i++)
    {
      m_createDirParams.addElement(destParams[i]);
    }

    String paramValue;
    InitParameterFile initParamFile
              = getInitParamAttributes().getInitParameterFile();

    // do not create any dirs from init param values outside migration mode
    if (!isModeSet(DB_UPGRADE_MODE))
    {
      Trace.out("do not create any dirs from init param values for ASM");
      // Only the init-parameter directories are dropped. The logging, dpdump and HA dump folders
      // are still created.
      m_createDirParams.removeAllElements();
    }

    for (int i=0; i< m_createDirParams.size(); i++)
    {
      String paramName = (String) m_createDirParams.elementAt(i);
      paramValue = null;
      Trace.out("param ="+paramName);

      // get the value from update parameters
      Enumeration updateParams = m_database.getUpdateParameters();
      // Lookup precedence: a matching added parameter overwrites a matching update parameter,
      // because that loop runs afterwards. The init file is read only when neither matches. Names
      // compare case-insensitively.
      while (updateParams.hasMoreElements())
      {
        UpdateParameter updateParam = (UpdateParameter)
        updateParams.nextElement();
        String updateName = updateParam.getName();
        if (updateName.equalsIgnoreCase(paramName))
        {
          paramValue = updateParam.getValue();
          Trace.out("update param value ="+paramValue);
          break;
        }
      }

      // get the value from add parameters
      Enumeration addedParams = m_database.getAddedParameters();
      while (addedParams.hasMoreElements())
      {
        UpdateParameter addedParam = (UpdateParameter)
        addedParams.nextElement();
        String addParamName = addedParam.getName();
        if (addParamName.equalsIgnoreCase(paramName))
        {
          paramValue = addedParam.getValue();
          Trace.out("add param value ="+paramValue);
          break;
        }
      }


      if (paramValue == null && initParamFile != null)
      {
        Trace.out("W::paramValue:="+paramValue);
        // if value is not set check the init param
        paramValue = initParamFile.getValue(paramName);
        Trace.out("W::paramValue:="+paramValue);
        // extract the archive destination from the value
        if (paramValue!=  null && paramValue.indexOf("archive") != -1)
        {
          paramValue = InitParamAttributes.getArchDestinationFromParam(paramValue);
          Trace.out("W::paramValue:="+paramValue);
        }
        // Everything up to and including the first "?" is replaced with the new Oracle home. For
        // example, "?/rdbms/log" becomes getNewOracleHome() + "/rdbms/log".
        int index = -1;
        // replace the part up to "?" with the new Oracle home
        if (paramValue != null &&
              (index = paramValue.indexOf(ENV_VAR_SYMBOL)) != -1)
        {
          Trace.out("W::index:="+index);
          String subString = paramValue.substring(index+1);
          Trace.out("W::subString:="+subString);
          paramValue = getNewOracleHome() + subString;
        }
        else
          Trace.out("W::*** no ? found in param");

        Trace.out("W:: init value ="+paramValue);
      }

      // at this point you have the param value
      // create the dir
      if (paramValue != null)
      {
        // Duplicates are detected by exact, case-sensitive string match, so the same directory
        // spelled differently is listed twice.
        File dir = new File(paramValue);
        path = dir.getPath();
        if (!dirList.contains(path))
        {
          Trace.out("create dir for param ="+ paramName +" " + "dir=" + path);
          dirList.addElement(path);
        }
      }
    }

    // add dpdump dest
    path = getCommonAttributes().getDPDumpFolder();
    Trace.out("dpDumpFolder = " + path);

    if (!dirList.contains(path))
    {
      dirList.addElement(path);
    }

    boolean isOPS = getCommonAttributes().isOPS();
    Trace.out("isOPS = " + isOPS);

    if (isOPS)
    {
      Trace.out("To create a dump directory (hdump) for HA");
      path = getCommonAttributes().getHADumpFolder();
      Trace.out("haDumpFolder = " + path);
      if (!dirList.contains(path))
      {
        dirList.addElement(path);
      }
    }


    // Remove ASM destinations from the dir list
    Vector tmpDirs = new Vector();
    // ASM filtering runs after every source has been collected, so it also removes the dpdump and
    // HA folders when they are on ASM.
    for (int i= 0; i < dirList.size(); i++)
    {
      String dirToCreate = (String)dirList.elementAt(i);
      if (isFileOnASM(dirToCreate))
      {
        Trace.out("do not create any dirs from init param values for ASM:" + dirToCreate);
      }
      else
        tmpDirs.addElement(dirToCreate);
    }

    dirList = tmpDirs;


    for (int i= 0; i < dirList.size(); i++)
    {
      String  dirToCreate = (String)dirList.elementAt(i);
      File dir = new File(dirToCreate);
      Trace.out("isDierctory dir="+dir);
      // Existing directories are skipped and do not get the Windows admin permissions below.
      if (dir.isDirectory())
      {
        continue;
      }
      else
      {
        Trace.out("Create dir="+dir);
        // Returns on the first failure. Directories already created stay in place.
        if (!dir.mkdirs())
        {
          String[] values = {dir.getPath()};
          getMessageHandler().showMessage(MessageFormat.format(
                                          m_msgBundle.getString("DIR_CREATE_ERROR"),
                                          values));
          return false;
        }

        // set the permission as and when the directory is created
        if ( OsUtilsBase.isWindows() && !isOPS)
        {
          // Only for windows non OPS
          OsUtils osUtils = OsUtilsBase.getOsUtils();
          // Only directories created by this call get admin permissions, and only on Windows
          // without OPS.
          osUtils.setAdminPermissions((String)dirList.elementAt(i));
        }
      }
    }

    // create dir on remote nodes if necessary
    if (isOPS)
    {
      Trace.out("Create dir on remote nodes");

      String dirName = null;
      OsUtilsOPS osUtilsOPS = OsUtilsBaseOPS.getOsUtilsOPS();
      CommonAttributes commonAttr = getCommonAttributes();
      CommonOPSAttributes opsAttr = commonAttr.getOPSAttributes();
      String[] nodeNames = opsAttr.getNodeNames();
      String[] remoteNodeNames = null;
      remoteNodeNames = opsAttr.getRemoteNodeNames();

      // for SI
      if (remoteNodeNames == null || remoteNodeNames.length == 0)
      {
        // An empty array makes the per-node loop run zero times, so only shared checks run.
        remoteNodeNames= new String[0];
      }

      Trace.out("remoteNodeNames.length = "+remoteNodeNames.length);

      for (int i=0; i < dirList.size(); i++)
      {
        dirName = (String)dirList.elementAt(i);

        // if it is shared then continue
        if (ClusterUtils.isShared(dirName, nodeNames))
        {
          continue;
        }
        else
        {
          for (int j=0; j < remoteNodeNames.length; j++)
          {
            Trace.out("Create dir="+dirName+ " on node "
                                  + remoteNodeNames[j]);
            try {
              // The first remote failure aborts the rest of the nodes and directories.
              osUtilsOPS.createDirectory(remoteNodeNames[j], dirName);
            } catch (ClusterException e) {
              Trace.out(e.getMessage());
              getMessageHandler().showMessage(e.getMessage());
              return false;
            }
          }
        }
      }

    }

    Trace.out("Creating Summary log file");

    try
    {
      // create summary log
      try
      {
        // Written after the directories are created, so the logging folder already exists.
        LogFileMgr logFileMgr = LogFileMgr.getLogFileMgr();
        logFileMgr.initSummaryFile(getLoggingFolder() + FILE_SEPARATOR +
                  SUMMARY_LOG, false);
        logFileMgr.writeToSummary(getSummaryText(0));
      }
      catch (java.io.IOException e)
      {
        String[] msgs = new String[1];
        msgs[0] = LogFileMgr.getLogFileMgr().getSummaryFile();
        // Only a returned choice of 5 aborts. Otherwise setup continues and returns true without a
        // summary log.
        if (getMessageHandler().showMessage(e.getMessage() + "\n\n" +
                MessageFormat.format(
            m_msgBundle.getString("CANNOT_CREATE_SUMMARY_LOG"), msgs),
            MessageHandler.WARNING,
            MessageHandler.YES_NO,
              MessageHandler.RESULT_NO)
            == MessageHandler.RESULT_NO)
          return false;
      }
    } catch (Exception e)
    {
      // Any other exception during summary creation aborts setup.
      e.printStackTrace();
      Trace.out(e);
      getMessageHandler().showMessage(e.getMessage());
      return false;
    }

    Trace.out("Everything OK in setUpForOperation");
    return true;
  }

   
   // ---------------------------------------------------------------------------
   // Protected and public access methods
   // ---------------------------------------------------------------------------

    public final boolean executeSteps(StepProgressor progressor)
    {
      // Holds the five values for placeholders {0} through {4} of the operation message, in the
      // order filled below.
      String[] msgs = new String[5];
      String operationMessg = null;
      String operationName = null;

      // DB_UPGRADE_MODE describes the database upgrade; any other mode takes its values from the
      // ASM instance.
      if (isModeSet(DB_UPGRADE_MODE))
      {
        msgs[0] = getCommonAttributes().getDBName();
        msgs[1] = getDatabase().getDBVersion();
        msgs[2] = getCommonAttributes().getOracleHome();
        msgs[3] = getCurrentOracleVersion();
        msgs[4] = getNewOracleHome();
        operationName = m_msgBundle.getString("MIGRATION_OPERATION_NAME");
        operationMessg = MessageFormat.format(m_msgBundle.getString("MIGRATION_OPERATION_MESSAGE"), msgs);
      }
      else
      {
        ASMInstance asmInstance = ASMInstance.getInstance(this);
        msgs[0] = asmInstance.getDBUniqueName();
        msgs[1] = asmInstance.getASMVersion();
        msgs[2] = asmInstance.getASMSourceOracleHome();
        msgs[3] = getCurrentOracleVersion();
        msgs[4] = getNewOracleHome();
        operationName = m_msgBundle.getString("ASM_MIGRATION_OPERATION_NAME");
        operationMessg = MessageFormat.format(m_msgBundle.getString("ASM_MIGRATION_OPERATION_MESSAGE"), msgs);

      }
      
     

      progressor.setOperationMessage(operationMessg);
      progressor.setOperationName(operationName);

      // Message and name must be set on the progressor before the steps run so they show from the
      // start.
      return runMode(progressor, true);
  }


   // Cleanup everything
   public void cleanup()   
   { 
      // Skipped when no database object has been made yet.
      if (m_database != null)
       m_database.cleanUp();
   }

   // Retreive new Oracle Home
   //
   public String getNewOracleHome(){ return m_newOracleHome; }


   // Retreive Migration system resource
   public MigSystemResource getMigSystemResource(){ return m_migSysResource; } 

   // Retreive Upgrade time
   public String[] getUpgradeTime(){ return m_upgradeTime; }

   // Retreive Migration Settings
   public MigSettings getMigSettings()
   {
      // Built once from the flags as they stand at the first call; later calls return that same
      // object.
      if (m_migSettings == null)
         m_migSettings = new MigSettings(m_disableArchiveLogMode, m_bLockNewUsers, m_flashbackMode);

      return m_migSettings;
   }

 
   // Retreive the script name
   //
   public String getScriptName(){ return null ; }
	
   // Retreive the custom scripts
   public String[] getCustomScripts()
   {
	return m_cmdArgs.m_scripts;
   }
   
   // Used in setLoggings
   //
   // Retreive the logging folder name
   //
   public String getLoggingFolder()
   {
      return m_logDir;
   }

   public String getDatabaseBaseDir() 
   { 
      return m_databaseBaseDir; 
   }

   // Default name for the backup directory
   public String getDefaultBackupDir()
   {
      String bkupLocation = null;
	
      // A blank or whitespace-only command line location counts as not given.
      if ((m_cmdArgs.m_backupLocation != null) && 
             (!(m_cmdArgs.m_backupLocation.trim()).equals("")))
      {
        bkupLocation = m_cmdArgs.m_backupLocation;
      }
      else
      {
        // return home-base/admin/dbname/backup

        OsUtils  osUtils = OsUtilsBase.getOsUtils ();

        // For example, an Oracle base of /u01/app/oracle and database ORCL give
        // /u01/app/oracle/admin/ORCL/backup.
        String baseDir = new StringBuffer().append(osUtils.getOracleBase(getNewOracleHome()))
                           .append(FILE_SEPARATOR).append("admin")
                           .append(FILE_SEPARATOR)
                           .append(getDatabase().getDBName()).toString();
        bkupLocation = new StringBuffer(baseDir).append(FILE_SEPARATOR)
                                  .append("backup").toString();
      }
     
      return bkupLocation;
   }

   /**
    * Returns null for a null path or when the folder cannot be made. An existing folder is never
    * reused; a unique name is taken in its place so earlier logs are kept.
    */
   private static String createUniqueDirs(String dir)
   {
      Trace.out(new StringBuffer("create createUniqueDirs logging folder=")
                       .append(dir).toString());

      if (dir == null)
         return dir;

      File logDirFile = new File(dir);

      if (logDirFile.isDirectory())
      {
        OsUtils  osUtils = OsUtilsBase.getOsUtils ();

        dir = osUtils.getUniqueFileName(dir);

        Trace.out(new StringBuffer("create createUniqueDirs logging folder=")
                       .append(dir).toString());

        logDirFile = new File(dir);
      }

      if (!logDirFile.isDirectory())
      {
         // mkdirs also makes any missing parent folders.
         if (!logDirFile.mkdirs())
         {
           Trace.out(new StringBuffer("create FAILED for folder=")
                       .append(dir).toString());

           return null;
         }
         else
         {
           Trace.out(new StringBuffer("create SUCCESS for folder=")
                       .append(dir).toString());
           return dir;
         }
       }
       else
         return dir;

   }

   // Set the logging direcotry for a database 
   //
   private void setLoggingDirForDB(String dbName)
   {
      BackendResource backendResource = BackendResource.getBackendResource();
      backendResource.getMessageResource();

      Trace.out(new StringBuffer("Create logging folder for database=")
                     .append(dbName).toString());

      if (dbName != null)
      {
        // create a sub directory if not already present for this instance
        // under the logging directory (specified by the user or default 
        // logging directory)

        OsUtils  osUtils = OsUtilsBase.getOsUtils ();

       // set it to <new home>/cfgtoollogs/dbua/SID/upgrade
          String logDir = new StringBuffer().append(getNewOracleHome())
                                .append(FILE_SEPARATOR)
                                .append(DBUA_DIR)
                                .append(FILE_SEPARATOR).append(dbName)
                                .append(FILE_SEPARATOR).append(MIGRATION_FOLDER).toString();

	   // If the folder cannot be made, falls back to a folder named after the database under the
	   // current logging folder, which is not created here.
	   if ((logDir = createUniqueDirs(logDir)) == null) 
           m_databaseBaseDir = new StringBuffer().append(m_logDir).append(FILE_SEPARATOR)
                                   .append(dbName).toString();
        else  
          m_databaseBaseDir = logDir;

        // The logging folder moves into the database folder, so setLoggings below writes sqls.log
        // and trace.log there.
        m_logDir = m_databaseBaseDir;

        /* 
         * Does folder need to be created on all nodes
         */
        if (getCommonAttributes().isOPS() &&
          !ClusterUtils.isShared(m_databaseBaseDir, 
                  getCommonAttributes().getOPSAttributes().getNodeNames()))
        {
          String[] remoteNodeNames =
                getCommonAttributes().getOPSAttributes().getRemoteNodeNames();

          // if no remote-node names exist, then ignore the next step  
          if (remoteNodeNames.length != 0)
          {
            Trace.out("create logging dir on remote nodes");

            OsUtilsOPS osUtilsOPS =  OsUtilsBaseOPS.getOsUtilsOPS();

            /*
             * Note that the folder chosen is seen on localhost, may not 
             * exist on remote node
             */
             osUtilsOPS.deleteDirectory(remoteNodeNames, m_databaseBaseDir, true);

            for (int i = 0; i < remoteNodeNames.length; i++)
            {
              // A failure on one node is traced and the loop goes on with the other nodes.
              try
              {
                osUtilsOPS.createDirectory(remoteNodeNames[i], m_databaseBaseDir);
              }
              catch(ClusterException e)
              {
                Trace.out(e.getMessage());
              }
            }
          }
        }

       // on windows, change the permission for this folder

       if (OsUtilsBase.isWindows() && !getCommonAttributes().isOPS()) 
         osUtils.setAdminPermissions(m_databaseBaseDir);
      }

      //  Set loggings now to this directory
      setLoggings();
   }

   // Retreive the steps
   //
   // This method provides a list of steps for the abstract component manager
   // Non-abstract cases may add data to this list
   //
   public Step[] getSteps() throws StepCreationException
   {
      // Called only for its effect; its result is not used.
      getCommonAttributes();

      // Room for the components plus the few fixed steps added below.
      Vector stepList = new Vector(m_needMigration.size() + 5);

      if (isModeSet(DB_UPGRADE_MODE))
      {
         // A silent rerun of an upgrade leaves out backup, pre-upgrade and component steps.
         if (!isUpgradeRerun() || !isSilentMode())
         {
            String  bkupLocation = getDatabase().getBackupLocation();

           // The backup step is added only when a non-blank backup location is set.
           if ((bkupLocation != null) &&
             !(bkupLocation.trim().equals("")))
             stepList.addElement(StepFactory.getStep(DBMAStepID.BACKUP));

           stepList.addElement(StepFactory.getStep(DBMAStepID.PRE_MIG));
		// Component steps run after pre-upgrade and in the order they were added to
		// m_needMigration.
		for (int i=0; i<m_needMigration.size(); i++)
	       stepList.addElement(m_needMigration.elementAt(i));
	        
         }
         
       }

       // Modes are tested one by one, so several can add their steps in one run.
       if(isModeSet(ASM_UPGRADE_MODE)){
             Trace.out("Add upgrade asm step in the list of steps");
             // The ASM upgrade step runs without a SQL interface.
             setIsSqlIntReq(false);
            stepList.addElement(StepFactory.getStep(DBMAStepID.UPGRADE_ASM));
       }
         
         if (isModeSet(CLONE_DB_MODE)  ) 
	  {
	        stepList.addElement(StepFactory.getStep(DBMAStepID.CLONE_DATA_GATHERING));
	         stepList.addElement(StepFactory.getStep(DBMAStepID.CLONE_INSTANCE));
	         /* copy and switch the database files only when they are to be moved */
	         if (m_cloneAttr.getMoveDatabaseFiles())
	   	{
	   		stepList.addElement(StepFactory.getStep(DBMAStepID.CLONE_RMAN_COPY));
	   		stepList.addElement(StepFactory.getStep(DBMAStepID.CLONE_DB_SWITCH));
	   	}
	   	if (m_cloneAttr.getRenameDatabase())
	   	{
	   		stepList.addElement(StepFactory.getStep(DBMAStepID.CLONE_POST_CLONING));
	   	}
	  }
           
         
	// Order here matters: EM repository, post upgrade, custom scripts, then EM configuration.
	if (isModeSet(DB_UPGRADE_MODE) )
	{
	  Step  noProgressStep = null;
	  if(getCommonAttributes ().isEMConfigSelected() &&
		!getCommonAttributes ().isEMRepAlreadyPresent())
	  {
		  stepList.addElement(StepFactory.getStep(DBMAStepID.EM_REPOSITORY));
	        noProgressStep = StepFactory.getStep(DBMAStepID.EM_REPOSITORY);
        }

	//post_mig goes next
	  stepList.addElement(StepFactory.getStep(DBMAStepID.POST_MIG));
     if (noProgressStep == null)
		noProgressStep = StepFactory.getStep(DBMAStepID.POST_MIG);

        // Add custom script step
        if (m_cmdArgs.m_scripts != null && m_cmdArgs.m_scripts.length >0)
        {
		stepList.addElement(StepFactory.getStep(DBMAStepID.CUSTOM_SCRIPT));
        }
	// the EM repository step, or else the post upgrade step, runs
	// without a progress meter
	     noProgressStep.turnOffStepProgress();
	     if (getCommonAttributes().isEMConfigSelected () || 
                getCommonAttributes().isOldEMConfigured ()) 
                   stepList.addElement(StepFactory.getStep(DBMAStepID.EM_CONFIGURATION));
     
	}

      // we have to create a summary step regardless of the mode its being
      // run in, so its added after all checks 

      stepList.addElement(StepFactory.getStep(DBMAStepID.GENERATE_SUMMARY));

      Step[] steps = new Step[stepList.size()];
      stepList.copyInto(steps);

      return steps;
   }


   /* 
    * This method forces the component manager to recreate 
    * the step SQLInterface if the database instance if any
    * is reset by some step
    */
   public void resetStepSQLInterface() throws IOException
   {
     // Only DB_UPGRADE_MODE has a SQL interface to reset.
     if (isModeSet(DB_UPGRADE_MODE))
     {
       getDatabase().resetStepSQLInterface();
     }
     // if other modes are supported, their StepSQLInterfaces
     // also need to be reset
   }

   public StepSQLInterface getStepSQLInterface() throws IOException
   {
      StepSQLInterface sqlIinterface = null;

      // Null is returned in every mode but DB_UPGRADE_MODE.
      if (isModeSet(DB_UPGRADE_MODE))
      {
         sqlIinterface = getDatabase().getStepSQLInterface();
      }
      // if other modes are supported, their StepSQLInterfaces
      // also need to be returned.

      if (sqlIinterface != null)
         sqlIinterface.setSQLErrorHandler(getStepErrorHandler());

      return sqlIinterface;
   }

   public void setExitStatus(int status){ m_exitStatus = status; }
   public int getExitStatus(){ return m_exitStatus; }
   /** SYSAUX datafile and its size in MB that validateSysauxFreeSpace accepted, or null. */
   public String getSysauxFile() { return m_sysauxFile; }
   public long getSysauxSize() { return m_sysauxSize; }
   public String getCurrentOracleVersion() { return m_currOracleVersion; }

   public boolean hasSpaceForBackup(boolean noError)
   {
      // No backup location means no backup, so space is enough. If no database object exists, the
      // check still runs.
      if (((getDatabase() != null) &&
                    (getDatabase().getBackupLocation() == null)))
         return true;

      BackupDatabase bkup = new BackupDatabase(this);
      // With noError set, the result is always true and no message is shown.
      if ((!bkup.hasSpaceForBackup()) && !noError)
      {
         bkup.insufficientSpaceErrMessage(getMessageHandler());
         return false;
      } 
      else
         return true;
   }
      
   // Sets the listeners to update; the local_listener parameter is updated
   // when a local listener is needed, otherwise an existing local_listener
   // setting is marked as not handled

   public void setListenersToUpdate(String[] listeners)
	{

		// Must come first: it sets m_updateListeners, which is read below.
		super.setListenersToUpdate(listeners);

		// set update paramter for local-listener only is needed
		if (m_database != null)
		{
			if (getNetworkUtil().needLocalListener(m_updateListeners))
			{
				DBParameter param = getInitParamAttributes().
                                                 getDBParameter("local_listener");
				param.setValue(getNetworkUtil().getListenerAddress(m_updateListeners), true);
				UpdateParameter updateParam =
				  new UpdateParameter("local_listener", param.getStringValue(),
							1,
							AFTER_MIGRATION);
				m_database.setUpdateParameter(updateParam);
			} 
			else
			{
				InitParameterFile initParamFile =
                                       getInitParamAttributes().getInitParameterFile();
				// a local listener set for the listeners chosen before is dropped
				DBParameter param = getInitParamAttributes().
                                                 getDBParameter("local_listener");
				m_database.undoUpdateParameter(new UpdateParameter("local_listener",
							param.getStringValue(), 1, AFTER_MIGRATION));
				param.parseNsetValue(initParamFile.getValue("local_listener"));
				param.setInclude(initParamFile.getValue("local_listener") != null);

				// Only an existing local_listener entry is marked; none means nothing to do.
				if (initParamFile.getValue("local_listener") != null)
					// leave the existing init parameter as it is
					m_database.setNonhandledParameter("local_listener");
                      }
                  }
	}


   public MigParameter[] getMigParams()
   {
     return m_migParams;
   }
   
   public Enumeration getManualUpgradableComps()
	{
		return m_manualMigration.elements();
	}

	public String getManualString(SubComponent comp)
	{
		// Components with no manual of their own get the default text from the resource bundle.
		String manual = comp.getManual();
      if (manual == null)
			manual = m_strBundle.getString("DEFAULT_MIGRATION_MANUAL_DOC");
      
		return manual;
	}

	public boolean isAnyCompSkipped()
	{
		Trace.out("inside isAnyCompSkipped");
      boolean bAnySkip = false;
		Component comp = null;

      // Stops at the first skipped component.
      for (int i=0; i<m_needMigration.size(); i++)
		{
			comp = (Component)m_needMigration.elementAt(i);
			Trace.out("comp : " + (i+1) + " = " + comp.getName());

         if (comp.isStepSkipped())
			{
            bAnySkip = true;
            break;
			}
		}

      return bAnySkip;
	}

	// Each entry is "componentID|status"
	public void setCompStatusFail(String[] compIDs)
	{
		Component comp = null;

      // Shrinks storage only; the contents and order are kept.
      m_needMigration.trimToSize();

	   String name = null;
      String status = null;

      for (int i=0; i<compIDs.length; i++)
		{
			// Each entry must have both an ID and a status; an entry with only one token makes the
			// second nextToken throw NoSuchElementException. With more than one pair in an entry,
			// the last pair wins.
			StringTokenizer strTok = new StringTokenizer (compIDs[i], "|");

			while (strTok.hasMoreTokens())
			{
				name = strTok.nextToken().trim();
            status = strTok.nextToken().trim();
         }

		 Trace.out("Set Upgrade Status as :="+status+"for comp:= "+name);

		 // IDs match after trimming and ignoring case; only the first matching component is
		 // updated.
		 for (int j=0; j<m_needMigration.size(); j++)
		 {
				comp  = (Component)m_needMigration.elementAt(j);

            if ((comp != null) &&
          		comp.getComponentID().trim().equalsIgnoreCase(name))
				{
				   // if its skipped in prereq, no need to show manual
				   // as fail
					Trace.out("Set Upgrade Status as :="+status+"for non VALID comp:= "+name );
                    // A status starting with OPTION or NO sets STATUS_NOT_UPGRADED, so the
                    // component is not shown as a manual failure; any other status sets
                    // STATUS_FAILED.
                    if (status.startsWith("OPTION") || status.startsWith("NO"))
                      comp.setUpgradeStatus(Component.STATUS_NOT_UPGRADED);
                      else
					comp.setUpgradeStatus(Component.STATUS_FAILED);
					break;
				}
		 }
      }
	}

   // Get the supported versions
   public String getSupportedVersions()
	{
		// The first server component gives the versions; null if there is none.
		for (int i=0; i<m_nonSubComponents.length; i++)
         if (m_nonSubComponents[i].getType() == Component.TYPE_SERVER)
             return m_nonSubComponents[i].getSupportedVers().toVersionMsg();

      return null;
   }

   public String getSupportedVersionsMsg()
   {
      String msgs[] = new String[1];
      msgs[0] = getSupportedVersions();
      return MessageFormat.format(m_msgBundle.getString("SUPPORTED_DB_VERSIONS"), msgs);
   }


   // Refresh the logging folders 
   // updates the ssytem properties to refresh the logging folder
   //   
   public void setLoggings()
   {
      // Changes are made on the live system properties and then set back.
      Properties  prop = System.getProperties();

      // Both log files go in the current logging folder, so this must run after that folder is
      // set.
      if (m_cmdArgs.m_SQLLogging)
         prop.put("SQL_LOG_FILE",
               new StringBuffer().append(getLoggingFolder()).append(FILE_SEPARATOR)
                            .append(SQL_LOG_FILE_NAME).toString());
      else
         prop.remove("SQL_LOG_FILE");

      if (m_cmdArgs.m_traceLogging)
      {
         String logFileName = new StringBuffer().append(getLoggingFolder())
                                  .append(FILE_SEPARATOR).append(TRACE_LOG_FILE_NAME)
                                  .toString();
         Trace.enableLogging(logFileName);
         Trace.traceEnabled(true);
         Trace.enableDebugTracing();
      }
      else
         Trace.traceEnabled(false);

      System.setProperties(prop);
      
    }
   
   // Retreives the HAcomponent Manager
   public HACompManager getHACompManager()
   {
      // Made on first use and reused after that.
      if(m_haCompManager == null)
     	    m_haCompManager = new HACompManager(this);
     	    
      return m_haCompManager;
   }

   public boolean isRACGuardOne()
   {
      getCommonAttributes().getDBName();
      return getHACompManager().getDatabaseType() == 3;
   }


    /**
     * Returns true only when every check passes and the database and its listed instances are
     * started. m_haCompManager must be non-null before this is called. Any refusal or error is
     * shown to the user and returns false.
     */
    public boolean setHADatabaseInformation() {
        Trace.out("Getting HA database information");

        CommonAttributes commonAttr = getCommonAttributes();

        // Get the OPS Attributes
        CommonOPSAttributes opsAttr = commonAttr.getOPSAttributes();
        InitParamAttributes initAttr = getInitParamAttributes();

        // Get the database name
        String dbName = commonAttr.getDBName();

        commonAttr.getSID();

        DBParameter dbParam = null;

        String paramValue;
        // Construct HASQLCommands object
        HASQLCommands haSQLCommands = new HASQLCommands(this);
        boolean bOPSDatabase = false;

        Trace.out("Checking the database parameters ....");

        WaitDialogAlertHelper waitDlg;

        // This block runs until setHACheckDone(true) is reached at its end. Any early return false
        // leaves the flag unset, so the whole block runs again on the next call.
        if (!m_haCompManager.isHACheckDone()) {
            Trace.out("Loading all the database parameters");

            // Check if it's an OPS database
            if (haSQLCommands.isOPSDatabase()) {
                m_haCompManager.setOPSDatabase(true);
                bOPSDatabase = true;
            }

            // A database reported as OPS stops here with the RAC version message, and nothing
            // further in this block runs for it.
            if (bOPSDatabase) {
                waitDlg =
                        new WaitDialogAlertHelper(getMessageHandler(), MessageFormat.format(m_msgBundle
                                .getString("RAC_VERSION_NOT_SUPPORTED"),
                                new String[] { m_database.getDBVersion() }), MessageHandler.ERROR);
                WaitDialogAlertHelper.displayMessage(waitDlg);
                Trace.out("Database is RAC with version 8, not supported");
                return false;
            }

            // Load the database parameters
            if (!haSQLCommands.loadDatabaseParams(bOPSDatabase))
                return false;

            int nTotalInstances = 0;
            String paralllel_param = null;
            if (bOPSDatabase)
                paralllel_param = "parallel_server_instances";
            else
                paralllel_param = "cluster_database_instances";

            Trace.out("Getting " + paralllel_param + " value");

            // The instance count comes back as text. A null, empty or non-numeric value makes
            // parseInt throw, which aborts.
            paramValue = haSQLCommands.getParamValue(paralllel_param);
            try {
                nTotalInstances = Integer.parseInt(paramValue);
            } catch (NumberFormatException e) {
                Trace.out("nTotalInsances = " + nTotalInstances);
                Trace.out(e);
                return false;
            }

            Trace.out("No. of actual instances = " + nTotalInstances);

            // Get the active instances from OPS Attributes
            String[] instances = opsAttr.getInstanceNames();

            int nActiveInstances = 0;
            if (instances != null)
                nActiveInstances = instances.length;

            Trace.out("No. of active instances = " + nActiveInstances);

            // The instance list is refreshed when none are known or fewer than configured. E.g. 2
            // known with cluster_database_instances=4 calls setDatabaseInstances.
            if (nActiveInstances == 0 || nActiveInstances < nTotalInstances) {
                if (!haSQLCommands.setDatabaseInstances()) {
                    return false;
                }
            }

            // The list is read again so the comparison below uses it as it stands after
            // setDatabaseInstances.
            instances = opsAttr.getInstanceNames();
            if (instances != null) {
                nActiveInstances = instances.length;
            }

            Trace.out("No. of active Instance = " + nActiveInstances);
            Trace.out("No. of configured Instance = " + nTotalInstances);

            // If the count is still short, the user decides. A dialog result of 3 aborts, and any
            // other result continues with the shorter list.
            if (nActiveInstances < nTotalInstances) {
                String[] msgs = new String[4];
                msgs[0] = paralllel_param;
                msgs[1] = dbName;
                msgs[2] = Integer.toString(nTotalInstances);
                msgs[3] = Integer.toString(nActiveInstances);

                Trace.out("Warning: active instance count " + nActiveInstances + " is less than " + paralllel_param
                        + " value " + nTotalInstances);

                waitDlg =
                        new WaitDialogAlertHelper(getMessageHandler(), MessageFormat.format(m_msgBundle
                                .getString("NOT_ALL_INSTANCES_ACTIVE"), msgs), MessageHandler.WARNING,
                                MessageHandler.IGNORE_ABORT, MessageHandler.RESULT_ABORT);
                WaitDialogAlertHelper.displayMessage(waitDlg, 1);
                if (waitDlg.getResultValue() == MessageHandler.RESULT_ABORT) {
                    return false;
                }

                Trace.out("User chose to continue despite the active instance warning");
            }

            // Check the spfile
            if (initAttr.useSPFile()) {
                if (!checkRACSPFile(nTotalInstances)) {
                    return false;
                }
            }

            // Depending on active_instance_count value, decide if it is RAC or PRIMARY_SECONDARY type.
            // Get the database type and get attributes accordingly.
            if (m_haCompManager.getDatabaseType() == HACompManager.TYPE_UNKNOWN) {
                // The type is decided only while it is unknown. A trimmed active_instance_count
                // of "1" leads to the RAC Guard One or primary/secondary check. A missing
                // parameter or any other value makes it RAC (type 1).
                dbParam = initAttr.getDBParameter("active_instance_count");
                String activeInstCount;
                if (dbParam != null) {
                    activeInstCount = dbParam.getStringValue();
                } else
                    activeInstCount = "";

                Trace.out("active_instances_count = " + activeInstCount);

                // active_instance_count is set
                if (activeInstCount != null && activeInstCount.trim().equals("1")) {
                    // The RAC Guard One check runs once. Both platform branches set the warned
                    // flag before returning false. On a later call with active_instance_count "1",
                    // this check is skipped, and with it the branch that sets a type, so the type
                    // stays unknown.
                    if (!m_haCompManager.isRACGWarned()) {
                        // Check if it is RAC Guard One type of resilient database
                        if (haSQLCommands.isRACGuardOne(false))
                        {
                            m_haCompManager.setRACGWarned(true);

                            // Depending on platform, process the RAC-Guard-One type of resilient database
                            if (OsUtilsBase.isUnix()) {
                                Trace.out(dbName + " is of type RAC_GUARD_ONE");
                                // database is of type RAC-Guard-One
                                m_haCompManager.setDatabaseType(3);

                                // Construct command strings
                                String[] args = new String[4];
                                args[0] = OsUtilsBaseOPS.getPrivilegedUserName();
                                args[1] = dbName;
                                args[2] = m_haCompManager.getPFSCTLCmd();
                                args[3] = m_haCompManager.getDeletePFSCmd();

                                // Print the warning message
                                String msg = MessageFormat.format(m_msgBundle.getString("STOP_N_DELETE_PFS_PACKS"), args);
                                waitDlg = new WaitDialogAlertHelper(getMessageHandler(), msg, MessageHandler.WARNING);
                                WaitDialogAlertHelper.displayMessage(waitDlg);
                                Trace.out(msg);

                                return false;
                            }

                            // For Windows platform display only the command to delete PFS
                            String[] args = new String[1];
                            args[0] = dbName;
                            String msg = MessageFormat.format(m_msgBundle.getString("DELETE_PFS_PACKS_ON_NT"), args);
                            waitDlg = new WaitDialogAlertHelper(getMessageHandler(), msg, MessageHandler.WARNING);
                            WaitDialogAlertHelper.displayMessage(waitDlg);
                            return false;
                        } else
                        {
                            Trace.out(dbName + " is of type PRIMARY_SECONDARY");
                            // database is of type Primary-Secondary
                            m_haCompManager.setDatabaseType(2);
                        }
                    } // if (!m_haCompManager.isRACGWarned())

                } else // active_instance_count is not set => RAC type resilient database
                {
                    Trace.out("Database " + dbName + " is of type RAC");
                    m_haCompManager.setDatabaseType(1); // RAC database type
                }
            }

            // Look up the domain services in service_names
            dbParam = initAttr.getDBParameter("service_names");
            if (dbParam != null) {
                String[] domainServices = haSQLCommands.getDomainServices(dbParam.getStringValue());
                if (domainServices.length != 0) {
                }
            }

            dbParam = initAttr.getDBParameter("lock_name_space");
            if (dbParam != null) {
                m_haCompManager.setLockNameSpace(dbParam.getStringValue());
            }

            // Get the LOCK_NAME_SPACE parameter
            Trace.out("LOCK_NAME_SPACE = " + m_haCompManager.getLockNameSpace());

            // Validate the VIPs for cluster nodes
            String msg = m_msgBundle.getString("MIGRATION_OPERATION_NAME");
            try {
                // A VirtualIPException message is shown to the user as is, and the step aborts.
                validateVIPs(msg, true);
            } catch (VirtualIPException vipe) {
                waitDlg = new WaitDialogAlertHelper(getMessageHandler(), vipe.getMessage(), MessageHandler.ERROR);
                WaitDialogAlertHelper.displayMessage(waitDlg);
                Trace.out("VIPs are not configured for cluster nodes");
                return false;
            }

            // OCR registration must succeed before setDatabaseAttributes and before the check is
            // marked done. On failure the next call repeats every step from the top.
            boolean bAddToOCR = m_haCompManager.addDatabaseToOCR();

            if (!bAddToOCR) {
                Trace.out("Error adding the database:" + dbName);
                return false;
            }

            // Database is successfully added to OCR. Set the required database attributes into OPS.
            Trace.out("Set database attributes into OPS");
            m_haCompManager.setDatabaseAttributes();

            m_haCompManager.setHACheckDone(true);

        } // end for if(!m_haCompManager.isHACheckDone())

        // GSD is checked only for databases before 10g
        if (!getDatabase().isDBon10g()) {
            Trace.out("Checking the status of GSD on local nodes");
            if (!m_haCompManager.isLocalGSDRunning()) {
                Trace.out("GSD resource does not exist on local node");
                return false;
            }

            Trace.out("Checking the status of GSD on remote nodes");
            if (!m_haCompManager.isRemoteGSDRunning()) {
                Trace.out("GSD resource does not exist on remote nodes");
                return false;
            }
        }

        boolean bRunning = false;
        // Always check for the database status, whether the database is already added to OCR or not.

        // Create cluster database utils for the database
        String gdbName = commonAttr.getGlobalDBUniqueName();

        Trace.out("Loading ocr configuration after addDatabaseToOCR() for database :" + gdbName);
        // load the database configuration
        ClusterDatabaseUtils cdbUtils = new ClusterDatabaseUtils(gdbName);

        // Before 10g the configuration version is set to 9.2, and on 10.1 it is set to 10.1. From
        // 10.2 on, cdbUtils keeps the version it was constructed with.
        if (!getDatabase().isDBon10g()) {
            Trace.out("Setting configuration version to 92 for database:" + gdbName);

            // Set the version 9.2 on cluster database
            cdbUtils.setVersion(Version.get92Version());
        } else if (!getDatabase().isDBon102()) {
            Trace.out("Setting configuration version to 101 for database:" + gdbName);

            // Set the version 10.1 on cluster database
            cdbUtils.setVersion(Version.get101Version());
        }

        try {
            cdbUtils.load();
            Trace.out("cdbUtils is loaded");

            Trace.out("cdbUtils.getInstances().length = " + cdbUtils.getInstances(false).length);

        } catch (ConfigurationException e) {
            Trace.out("Failed to load DB " + gdbName + " after addDatabaseToOCR()");
            waitDlg =
                    new WaitDialogAlertHelper(getMessageHandler(), MessageFormat.format(m_msgBundle
                            .getString("OCR_CONFIG_LOAD_FAILURE"), new String[] { gdbName }),
                            MessageHandler.ERROR);
            WaitDialogAlertHelper.displayMessage(waitDlg);
            return false;
        }

        try {
            Trace.out("Checking the status of the database: " + gdbName);
            // Credentials are handed to cdbUtils before any status query or start.
            getDatabase().setCredentialsToCDBUtils(cdbUtils);
            bRunning = cdbUtils.isRunning();
            // If the database is up, only instances from the OPS attribute list that are down get
            // started. If it is down, the whole database is started. Any DatabaseException aborts
            // with RAC_DB_START_ERROR.
            if (bRunning) {
                String[] instances = opsAttr.getInstanceNames();
                for (int i = 0; i < instances.length; i++) {
                    Trace.out("Checking the status of instance:" + instances[i]);
                    if (cdbUtils.isRunning(instances[i])) {
                        // Instance is already started
                    } else {
                        Trace.out("Starting instance: " + instances[i]);
                        cdbUtils.startInstance(instances[i]);
                    }
                }
            } else {
                // database is not running, start it now
                Trace.out("Starting the database: " + gdbName);
                cdbUtils.start();
            }
        } catch (DatabaseException e) {
            Trace.out("Error in starting of database: " + gdbName);
            Trace.out(e);
            waitDlg =
                    new WaitDialogAlertHelper(getMessageHandler(), MessageFormat.format(m_msgBundle
                            .getString("RAC_DB_START_ERROR"), new String[] { gdbName, e.getMessage() }),
                            MessageHandler.ERROR);
            WaitDialogAlertHelper.displayMessage(waitDlg);

            return false;
        }
        return true;
    }

    /**
     * Resolves the spfile name used by the instances and, for more than one instance, checks that
     * every node can reach it. The resolved name is stored with setSPFile. Returns false when the
     * user declines a warning or when anything throws, since the outer catch turns every exception
     * into false.
     */
    private boolean checkRACSPFile(int totalInstances) {
        Trace.out("Check the spfile for RAC");

        CommonAttributes commonAttr = getCommonAttributes();
        InitParamAttributes initAttr = getInitParamAttributes();

        boolean isDefaultSPFile = true;

        try {
            SQLEngine engine = (SQLEngine) getStepSQLInterface();

            engine
                    .connect(CommonAttributes.SYSDBA_USER_NAME, commonAttr
                            .getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");
            String[] result =
                    engine.executeQuery("select distinct(value) from gv$parameter where name='spfile'");

            // gv$parameter covers every instance, so more than one distinct value means the
            // instances use different spfiles. If the user continues, only the first value is
            // resolved and checked below.
            if (result.length > 1) {
                String sp = "";
                for (int i = 0; i < result.length; i++) {
                    sp += result[i] + "\n";
                }

                Trace.out("Mutiple spfiles are used by the database: " + sp);

                String msg =
                        MessageFormat.format(m_msgBundle.getString("MUTIPLE_SPFILES_USED_1"), new String[] {
                                commonAttr.getDBName(), sp });
                WaitDialogAlertHelper waitDlg =
                        new WaitDialogAlertHelper(getMessageHandler(), msg, MessageHandler.WARNING,
                                MessageHandler.IGNORE_ABORT, MessageHandler.RESULT_ABORT);
                WaitDialogAlertHelper.displayMessage(waitDlg, 1);
                if (waitDlg.getResultValue() == MessageHandler.RESULT_ABORT) {
                    return false;
                }

                Trace.out("The user chose to continue depite the mutiple spfiles warning.");
            } else {
                Trace.out("Only one spfile is returned: " + result[0]);
            }

            String spfile = result[0];

            // In the spfile name, '@' stands for the SID and '?' for the Oracle home. Only the
            // first occurrence of each is replaced, '@' before '?'. E.g. "?/dbs/spfile@.ora" with
            // SID orcl1 and home /u01/app becomes "/u01/app/dbs/spfileorcl1.ora".
            int index = spfile.indexOf('@');

            if (index >= 0) {
                // The '@' is filled with this SID only, so with more than one instance each
                // instance resolves the name to its own file. The user is warned and may continue.
                if (totalInstances > 1) {
                    Trace.out("@ is found in the spfile and total instances: " + totalInstances
                            + ". Mutiple spfiles are used.");

                    String msg =
                            MessageFormat.format(m_msgBundle.getString("MUTIPLE_SPFILES_USED_2"), new String[] {
                                    commonAttr.getDBName(), spfile });
                    WaitDialogAlertHelper waitDlg =
                            new WaitDialogAlertHelper(getMessageHandler(), msg, MessageHandler.WARNING,
                                    MessageHandler.IGNORE_ABORT, MessageHandler.RESULT_ABORT);
                    WaitDialogAlertHelper.displayMessage(waitDlg, 1);
                    if (waitDlg.getResultValue() == MessageHandler.RESULT_ABORT) {
                        return false;
                    }

                    Trace.out("The user chose to continue depite the mutiple spfiles warning.");
                }

                Trace.out("Replace @ ");

                String prefix = null;
                String suffix = null;

                // Get the first part of the spfile
                try {
                    prefix = spfile.substring(0, index);
                } catch (Exception e) {
                    Trace.out(e.getMessage());
                    prefix = "";
                }

                // Get the second part of the spfile
                try {
                    suffix = spfile.substring(index + 1, spfile.length());
                } catch (Exception e) {
                    Trace.out(e.getMessage());
                    suffix = "";
                }

                // replace @ with sid
                spfile = prefix + m_database.getSID() + suffix;
                Trace.out("Spfile after replacing sid: " + spfile);
            }

            index = spfile.indexOf('?');

            if (index >= 0) {
                Trace.out("Replace ? ");

                String prefix = null;
                String suffix = null;

                // Get the first part of the spfile
                try {
                    prefix = spfile.substring(0, index);
                } catch (Exception e) {
                    Trace.out(e.getMessage());
                    prefix = "";
                }

                // Get the second part of the spfile
                try {
                    suffix = spfile.substring(index + 1, spfile.length());
                } catch (Exception e) {
                    Trace.out(e.getMessage());
                    suffix = "";
                }

                // replace ? with oraclehome
                spfile = prefix + m_database.getOldOracleHome() + suffix;
                Trace.out("Spfile after replacing oraclehome: " + spfile);
            }

            Trace.out("Final spfile: " + spfile);

            //for ASM ,check it to see if the spfile is on ASM.
            //for raw, check it to see if it is raw device.
            //for shared file, check if it is on shared location across the nodes
            if (totalInstances > 1) {
                ClusterUtils cUtils = getClusterUtils();
                if (!isFileOnASM(spfile)) {
                    if (!cUtils.isRaw(spfile)) {
                        Trace.out("The spfile doesn't look like on ASM or raw device. Check whether it's on a shared location");
                        // check whether the file is on shared storage
                        CommonOPSAttributes opsAtr = commonAttr.getOPSAttributes();
                        String[] dbNodes = opsAtr.getNodeNames();
                        // The directory is the text before the last separator. E.g.
                        // "/u01/app/dbs/spfileorcl1.ora" gives "/u01/app/dbs".
                        int lastSlash = spfile.lastIndexOf(FILE_SEPARATOR);
                        String spfilePath = spfile.substring(0, lastSlash);
                        Trace.out("SPFILE path = " + spfilePath);
                        if (!ClusterUtils.isShared(spfilePath, dbNodes)) {
                            String msg =
                                    MessageFormat.format(m_msgBundle.getString("LOCAL_SPFILE_USED"), new String[] {
                                            commonAttr.getDBName(), spfile });
                            WaitDialogAlertHelper waitDlg =
                                    new WaitDialogAlertHelper(getMessageHandler(), msg,
                                            MessageHandler.WARNING, MessageHandler.IGNORE_ABORT,
                                            MessageHandler.RESULT_ABORT);
                            WaitDialogAlertHelper.displayMessage(waitDlg, 1);
                            if (waitDlg.getResultValue() == MessageHandler.RESULT_ABORT) {
                                return false;
                            }

                            Trace.out("The user chose to continue depite the LOCAL spfile warning.");
                        } else {
                            Trace.out(spfile + " is on shared location.");
                        }
                    }
                }
            }

            initAttr.setSPFile(spfile);
        } catch (Exception e) {
            Trace.out(e);
            return false;
        }

        return true;
    }

    /**
     * Check in remote nodes if db entry is present in oratab.
     */
    public boolean dbExistsInRemoteOratab(String dbName) {
        String localNode = null;
        String[] nodes = null;
        Vector remoteNodes = null;
        // get the cluster utils
        ClusterUtils clustUtils = getClusterUtils();

        try {
            // get local node
            localNode = clustUtils.getLocalNode();
            // get cluster nodes
            nodes = clustUtils.getNodes();
        } catch (ClusterException e) {
            Trace.out("Error getting cluster information");
            Trace.out(e);
            return false;
        }

        if (localNode != null) {
            Trace.out("localNode = " + localNode);
            remoteNodes = new Vector();
            // collect all cluster nodes except the local node
            for (int k = 0; k < nodes.length; k++) {
                if (!nodes[k].equals(localNode)) {
                    // not local node, so add it to the remoteNodes vector
                    Trace.out("adding " + nodes[k] + " to the remote nodes");
                    remoteNodes.addElement(nodes[k]);
                }
            }

            OsUtilsOPS osUtilsOPS = OsUtilsBaseOPS.getOsUtilsOPS();

            if (remoteNodes != null && remoteNodes.size() != 0) {
                String[] nodesToCheck = new String[remoteNodes.size()];
                remoteNodes.copyInto(nodesToCheck);

                String oracleHome = getCommonAttributes().getOracleHome();

                Trace.out("dbName = <" + dbName + ">");
                Trace.out("oracleHome = <" + oracleHome + ">");

                return osUtilsOPS.isSIDPresent(dbName, oracleHome, nodesToCheck);
            }
        }

        return false;
    }

    /**
     * Shows the message of a NetAPIException and returns false. Otherwise it returns what
     * handleListeners returns, telling it whether the new Oracle home is shared by all nodes.
     */
    public boolean validateListeners() {
        CommonAttributes commAttr = this.getCommonAttributes();
        CommonOPSAttributes opsAttr = commAttr.getOPSAttributes();
        String[] dbNodes = opsAttr.getNodeNames();

        String oracleHome = this.getNewOracleHome();
        boolean bShared = ClusterUtils.isShared(oracleHome, dbNodes);

        boolean bStatus = false;
        try {
            bStatus = CommonUtils.handleListeners(this, opsAttr.getClustdbUtils(), oracleHome, dbNodes, bShared);
        } catch (NetAPIException e) {
            Trace.out(e);
            WaitDialogAlertHelper waitDlg =
                    new WaitDialogAlertHelper(getMessageHandler(), e.getMessage(), MessageHandler.ERROR);
            WaitDialogAlertHelper.displayMessage(waitDlg);
        }

        return bStatus;
    }

    /**
     * Returns null when user equivalence holds across all nodes, otherwise the ClusterException
     * message.
     */
    protected String checkUserEquivalence() {
        CommonAttributes commAttr = this.getCommonAttributes();
        CommonOPSAttributes opsAttr = commAttr.getOPSAttributes();
        String[] nodeNames = opsAttr.getNodeNames();

        //Check user equivalence
        try {
            OsUtilsOPS osUtilsOPS = OsUtilsBaseOPS.getOsUtilsOPS();
            osUtilsOPS.validateUserEquivalence(nodeNames);
        } catch (ClusterException e) {
            return e.getMessage();
        }

        return null;
    }

    /**
     * Returns null for a non-cluster database, or when every node allows writing. Otherwise it
     * returns a numbered message, e.g. "1. " followed by text naming the nodes. On Windows the
     * oradim text replaces the oratab text.
     */
    protected String checkRACOratab() throws ClusterException {
        String msg = null;
        // Check for write privilege on oratab on every cluster node.
        if (this.getCommonAttributes().isOPS()) {
            InstanceEntryManipulatorOPS instanceEntryObjOPS =
                    InstanceEntryManagerOPS.getInstanceEntryManipulator(
                            this.getNewOracleHome(), false);
            CommonAttributes commAttr = this.getCommonAttributes();
            CommonOPSAttributes opsAttr = commAttr.getOPSAttributes();
            String[] nodeNames = opsAttr.getNodeNames();
            boolean bCheck = false;
            int ind = 1;
            String nodes = null;

            for (int i = 0; i < nodeNames.length; i++) {
                bCheck = instanceEntryObjOPS.checkWritePermission(nodeNames[i]);
                if (bCheck == false) {
                    // Every failing node is collected, comma separated, e.g. "node1, node2", so
                    // one message names them all.
                    nodes = nodes == null ? nodeNames[i] : nodes + ", " + nodeNames[i];
                }
            }

            if (nodes != null) {
                if (msg == null)
                    msg = ind++ + ". ";
                else
                    msg += "\n\n" + ind++ + ". ";

                if (OsUtilsBase.isWindows()) {
                    msg =
                            msg
                                    + MessageFormat.format(m_msgBundle.getString("NO_PERMISSION_ORADIM"),
                                            new String[] { nodes });
                    return msg;
                }

                msg =
                        msg
                                + MessageFormat.format(m_msgBundle.getString("NO_PERMISSION_ORATAB"),
                                        new String[] { nodes });
            }
        }

        return msg;
    }


    /**
     * public void printAll() Prints contents of common and OPSspecific
     * attributes for debugging purposes
     */
    public void printAll()
    {
        Trace.out("*********************************************");
        String[] s;
        // print common stuff first
        CommonAttributes commAttr = getCommonAttributes();

        CommonOPSAttributes opsAttr = null;
        if (commAttr != null) {
            Trace.out("commAttr.isOPS() = " + commAttr.isOPS());
            Trace.out("commAttr.getOracleHome() = " + commAttr.getOracleHome());
            Trace.out("commAttr.getDBName() = " + commAttr.getDBName());
            Trace.out("commAttr.getGDBName() = " + commAttr.getGDBName());
            Trace.out("commAttr.getDBDomain() = " + commAttr.getDBDomain());
            Trace.out("commAttr.getSID() = " + commAttr.getSID());

            opsAttr = commAttr.getOPSAttributes();
        } // end if (commAttr != null)

        // The OPS section is printed only when both the common and the OPS attributes are present;
        // null name arrays are skipped.
        if (opsAttr != null) {
            // OPS first
            s = opsAttr.getNodeNames();
            if (s != null) {
                for (int i = 0; i < s.length; ++i)
                    Trace.out("nodeNames[" + i + "] = " + s[i]);
            }
            s = opsAttr.getRemoteNodeNames();
            if (s != null) {
                for (int i = 0; i < s.length; ++i)
                    Trace.out("remoteNodeNames[" + i + "] = " + s[i]);
            }
            s = opsAttr.getInstanceNames();
            if (s != null) {
                for (int i = 0; i < s.length; ++i)
                    Trace.out("instanceNames[" + i + "] = " + s[i]);
            }
            Trace.out("opsAttr.getLocalNodeName() = " + opsAttr.getLocalNodeName());
            Trace.out("opsAttr.getLocalInstanceName() = " + opsAttr.getLocalInstanceName());
            Trace.out("opsAttr.isSharedOracleHome() = " + opsAttr.isSharedOracleHome());
            Trace.out("opsAttr.getClustdbUtils() = " + opsAttr.getClustdbUtils());

        } // end (opsAttr != null)
        Trace.out("*********************************************");
    } // printAll()



    /**
     * public boolean isSilentMode() Returns whether we are in silent mode or
     * not.
     */
    public boolean isSilentMode()
    {
        // Requires m_cmdArgs to be set before the call.
        return(m_cmdArgs.isSilent());
    } // isSilentMode()
    /**
     * public void setRerunUpgrade(boolean)
     */
    public void setRerunUpgrade(boolean rerunFlag)
    {
        this.m_brerun = rerunFlag;
    }

    /**
     * public boolean isUpgradeRerun()
     */
    public boolean isUpgradeRerun()
    {
        return this.m_brerun;
    }

    /**
     * public void setEMRepositoryCreated(boolean)
     */
    public void setEMRepositoryCreated(boolean emRepFlag)
    {
        this.m_bemRepFlag = emRepFlag;
    }

    /**
     * public boolean isEMRepositoryCreated()
     */
    public boolean isEMRepositoryCreated()
    {
        return this.m_bemRepFlag;
    }

    /** public int getComponentCount() */
    public int getComponentCount()
    {
        // Requires m_nonSubComponents to be set; a null array is not tolerated here, unlike in the
        // ncomp checks.
        return(m_nonSubComponents.length);
    } // end method

    /** public String getATempTablespace() */
    public String getATempTablespace()
    {
        // Returns the first TEMPORARY tablespace, else the first non-SYSTEM temporary tablespace
        // assigned to a user, else SYSTEM. Any exception is swallowed, so the result is null if
        // the failure comes before a value is found.
        String tempTbs = null;
        SQLEngine engine = null;
        try
        {
            engine = (SQLEngine) getStepSQLInterface();
            // Queries on dba_tablespaces and dba_users need the SYSDBA connection.
            engine.connect(CommonAttributes.SYSDBA_USER_NAME, this.m_commonAttr.getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");
            Trace.out("Get the Temp tbs from the database. ");
            engine.setEchoOn();
            String query = "select tablespace_name from dba_tablespaces where contents='TEMPORARY'";
            // first try...if there is a TEMP tablespace..then we are using that
            String[] result = engine.executeQuery(query);

            // found TEMP tbs...so its ok
            if (result.length > 0)
                tempTbs = result[0];

            if (tempTbs == null)
            {
                query = "select distinct temporary_tablespace from dba_users where temporary_tablespace != 'SYSTEM'";
                // 2nd try....if we dont find any TEMP tbs then we see whats alloted
                result = engine.executeQuery(query);
                if (result.length > 0)
                    tempTbs = result[0];
                else
                    tempTbs = "SYSTEM"; // we cant find anthing...use system!!!
            }

        }
        catch (Exception e)
        {
            // errors are traced; whatever was found so far is returned
            Trace.out(e);
        }
        Trace.out("TEMP tbs Of database:= " + tempTbs );
        return(tempTbs);
    }

    /**
     * Gets a DatabaseValidator object which can be used to validate database properties.
     *
     * @return the database, which is used to verify database properties
     */
    public DatabaseValidator getDatabaseValidator()
    {
        // The Database itself serves as the validator.
        return(getDatabase());
    }


    protected void updateEMrelatedParams()
    {
        UpdateParameter updateParam = null;
        if (this.getCommonAttributes().isEMConfigSelected()
            || this.getCommonAttributes().isOldEMConfigured())
        {
            // 1. update JOB_QUEUE_PROC param...
            if (this.getJobQProcesses() < 1)
            {
                // if not set...the value that is updated this is 1
                Trace.out("JOB_QUEUE_PROCESS of db is less than 1, set to 1");
                updateParam = new UpdateParameter("job_queue_processes", "1", UpdateParameter.TYPE_NUMBER, AFTER_MIGRATION);
                this.m_database.setUpdateParameter(updateParam);
            }

            // 2. update PROCESSES param...
            this.updateProcessesParameters();

            // 3. If autobackup is seleted then set db_recovery_file_dest params also.
            if (this.getCommonAttributes().isAutomaticBackupSelected() == false)
            {
                // Automatic backup is off, so every update recorded in m_undoUpdateParamList is
                // reverted, including the multiplexing destinations. The return skips the recovery
                // area setup below.
                for (int count = 0; count < this.m_undoUpdateParamList.size(); count++)
                {
                    updateParam = (UpdateParameter)this.m_undoUpdateParamList.elementAt(count);
                    this.m_database.undoUpdateParameter(updateParam);
                }

                return ;
            }

            this.updateRecoveryAreaParameter();
        }
        else
        {
            // EM is not configured: revert the parameters to their original values
            if (this.getJobQProcesses() < 1)
            {
                // Built with the same arguments as the job_queue_processes update in the EM
                // branch, so it names the same change to revert.
                updateParam = new UpdateParameter("job_queue_processes", "1", UpdateParameter.TYPE_NUMBER, AFTER_MIGRATION);
                this.m_database.undoUpdateParameter(updateParam);
            }
            // Reverts every recorded update, whichever method recorded it; entries are not removed
            // from the list here.
            for (int count = 0; count < this.m_undoUpdateParamList.size(); count++)
            {
                updateParam = (UpdateParameter)this.m_undoUpdateParamList.elementAt(count);
                this.m_database.undoUpdateParameter(updateParam);
            }
        }
    }


    /**
     * Update recovery area and recovery are size params,
     * and make sure that the old log_archive_dest is renamed
     */
    private void updateRecoveryAreaParameter()
    {
        DBParameter param = null;

        InitParamAttributes initParamAttrib = this.getInitParamAttributes();
        String recoveryAreaLocation = initParamAttrib.getDBParameter("db_recovery_file_dest").getStringValue();
        Trace.out("Recovery Area:=" + recoveryAreaLocation);
        UpdateParameter updateParam = new UpdateParameter("db_recovery_file_dest",
                                                          recoveryAreaLocation,
                                                          1,
                                                          AFTER_MIGRATION);
        this.m_database.setUpdateParameter(updateParam);

        // record these params in case we need to undo them
        m_undoUpdateParamList.addElement(updateParam);

        // now for the recovery area size...
        String recoveryAreaSize = initParamAttrib.getDBParameter("db_recovery_file_dest_size").getStringValue();

        Trace.out("Recovery Area Size:=" + recoveryAreaSize);

        updateParam = new UpdateParameter("db_recovery_file_dest_size",
                                          recoveryAreaSize,
                                          UpdateParameter.TYPE_NUMBER,
                                          AFTER_MIGRATION);
        this.m_database.setUpdateParameter(updateParam);

        // record these params in case we need to undo them
        m_undoUpdateParamList.addElement(updateParam);

        //
        // now rename the log_archive_dest param to log_archive_dest_1
        //
        initParamAttrib = this.getInitParamAttributes();
        param = initParamAttrib.getDBParameter("log_archive_dest");
        // The raw value comes from the init parameter file, so it may still carry quotes; null
        // means log_archive_dest is absent and no rename happens.
        String initParamValue = initParamAttrib.getInitParameterFile().getValue(param.getName());
        if (initParamValue != null)
        {
            // remove the quotes that are there at either ends of the value
            if (initParamValue.startsWith("'"))
                initParamValue = initParamValue.substring(1);
            if (initParamValue.endsWith("'"))
                initParamValue = initParamValue.substring(0, initParamValue.length()-1);

            // One leading and one trailing quote are stripped before rewrapping, so '/u01/arch'
            // becomes 'LOCATION=/u01/arch' rather than gaining nested quotes.
            String initParamNewValue = "'LOCATION=" + initParamValue + "'";
            updateParam = new UpdateParameter(InitParamAttributes.getArchiveDestName(0),
                                              initParamNewValue,
                                              1,
                                              AFTER_MIGRATION);
                Trace.out("Rename the param:LOG_ARCHIVE_DEST::to::LOG_ARCHIVE_DEST_1");

            // This rename and the obsolete marking are not added to m_undoUpdateParamList, so the
            // undo loops do not revert them.
            this.m_database.setUpdateParameter(updateParam);

            // mark the old parameter as obsolete
            this.m_database.setObsoleteParameter("log_archive_dest");
        }
    }


    protected void updateRecoveryAreaParams()
    {
        // The recovery area parameters are touched only when the clone attributes say a recovery
        // area is set.
        if (this.getCloneAttributes().isRecoveryAreaSet())
        {
            this.updateRecoveryAreaParameter();
        }
    }


    /**
     * This function updates the multiplexing destinations
     * (db_create_online_log_dest_1 to db_create_online_log_dest_5)
     */
    private void updateMultiplexingParameters()
    {
        InitParamAttributes initParamAttributes = this.getInitParamAttributes();
        DBParameter param = null;
        // Covers db_create_online_log_dest_1 through db_create_online_log_dest_5 inclusive.
        for (int cnt = 1; cnt <= 5; cnt++) {
            String paramName = "db_create_online_log_dest_" + cnt;
            param = initParamAttributes.getDBParameter(paramName);
            String dest = param.getStringValue();
            Trace.out(paramName + ": " + dest);
            // Null, empty and whitespace-only destinations are excluded from the parameter set
            // rather than updated. A non-blank value is passed on untrimmed.
            if (dest == null || dest.equals("") || dest.trim().equals("")) {
                Trace.out(paramName + " is not included");
                param.setInclude(false);
                continue;
            }
            Trace.out(paramName +" will be updated to "+dest);
            UpdateParameter updateParam = new UpdateParameter(paramName, dest,
                                                     1,
                                                     AFTER_MIGRATION);
            this.m_database.setUpdateParameter(updateParam);
            // record these params in case we need to undo them
            m_undoUpdateParamList.addElement(updateParam);
        } // end(for)
    } // end(method)



    protected void updateMultiplexingParams()
    {
        // Multiplexing destinations are updated only when database files are moved.
        if(this.getCloneAttributes().getMoveDatabaseFiles()){
            this.updateMultiplexingParameters();
        }
    }


    private void updateProcessesParameters()
    {
        InitParamAttributes initParamAttributes = this.getInitParamAttributes();
        DBParameter param = null;
        int processes;
        String paramName = "processes";
        param = initParamAttributes.getDBParameter(paramName);
        processes = param.getIntValue();
        Trace.out(paramName + " required: " + processes);
        // m_processes only ever rises, so an update is issued only when the required value exceeds
        // the highest one already set. With m_processes at 0 and 150 required, processes is set to
        // 150; a later call requiring 100 changes nothing.
        if (m_processes < processes) {
            m_processes = processes;
            UpdateParameter updateParam;
            updateParam = new UpdateParameter(paramName, String.valueOf(m_processes),
                                              UpdateParameter.TYPE_NUMBER,
                                              AFTER_MIGRATION);
            this.m_database.setUpdateParameter(updateParam);
            Trace.out(paramName + " has been updated to: " + m_processes);
        }
    }


    public void setDefaultBehaviorChangesDocLocation(String fileName) {
        m_defaultDocLocation = fileName;
    }

    public String getDefaultBehaviorChangesDocLocation() {
        return m_defaultDocLocation;
    }

// -----------------------------------------------------------------------------
// checks for missing ncomp files

    private String checkJAVAVMncompfiles(){
        String warningMsg = null;
        String checkJavaVMFile = null ;
        String nCompFilePath = null;

        //Check for JavaVM

        for(int i=0; m_nonSubComponents != null && i < m_nonSubComponents.length;i++){
            String comp = m_nonSubComponents[i].getComponentID();
            if(comp.trim().equalsIgnoreCase("JAVAVM")){
                // The library is looked up under <new Oracle home>/javavm/admin/, with a .so name
                // on Unix and a .dll name elsewhere.
                nCompFilePath = getNewOracleHome() + FILE_SEPARATOR + "javavm" + FILE_SEPARATOR + "admin"
                                                   + FILE_SEPARATOR;

                if(OsUtilsBase.isUnix()){
                checkJavaVMFile = nCompFilePath + "libjox10oracle_core_lmx.so";
                }else{
                    checkJavaVMFile = nCompFilePath + "orajox10oracle_core_lmx.dll";
                }
                Trace.out("Checking for JAccelerator:=" + checkJavaVMFile );
                File jaccFile = new File(checkJavaVMFile);
                if (!jaccFile.exists()){
                /* Warning messg that we are missing the JAccelerator file.*/
                warningMsg = m_msgBundle.getString("NCOMP_MISSING_JAVA_MESSG");
                Trace.out("Warning Message: " + m_msgBundle.getString("NCOMP_MISSING_JAVA_MESSG"));
                }
                // Only the first JAVAVM component is checked.
                break;
            }
        }

        // Null when there is no JAVAVM component or the JAccelerator file exists.
        return warningMsg;
    }

    /**
     * Unlike the JAVAVM check, no file is looked for: any ORDIM component produces the warning.
     */
    private String checkORDIMncompfiles(){
        String warningMsg = null;
        //Check for ORDIM
        for(int i=0; m_nonSubComponents != null && i < m_nonSubComponents.length;i++){
            String comp = m_nonSubComponents[i].getComponentID();
            if(comp.trim().equalsIgnoreCase("ORDIM")){
                warningMsg = m_msgBundle.getString("NCOMP_MISSING_ORD_MESSG");
                Trace.out("Warning Message: " + m_msgBundle.getString("NCOMP_MISSING_ORD_MESSG"));
                break;
            }
        }

        return warningMsg;
    }
// -----------------------------------------------------------------------------



    /**
     * Copies the Oracle Text files listed for the source version from the
     * old Oracle Home to the new Oracle Home, on every node of a cluster
     */
    public void copyContextFiles()
    {
        // An in-place upgrade returns before any list is read, script run or file copied.
        if (isInplaceUpgrade())
        {
            Trace.out("In place upgrade:no need to copy context files");
            return;
        }

        // Only the exact lower-case "true" skips the whole step, including the Oracle Text SQL
        // script.
        if ("true".equals(System.getProperty("IGNORE.CONTEXT")))
        {
            Trace.out("IGNORE.CONTEXT is true, skip copying of context files");
        }
        else
        {
            boolean bContextInstalled = false;
            String file = null;
            String sql  = null;
            // The path ends with a separator so list and script names can be appended directly.
            String path = getNewOracleHome()
                          + FILE_SEPARATOR
                          + "ctx"
                          + FILE_SEPARATOR
                          + "admin"
                          + FILE_SEPARATOR;

            String version = m_database.getDBVersion();

            Trace.out("Database being upgraded from version := " + version);

            // An ID equal to CONTEXT, ignoring case and surrounding whitespace, marks Oracle Text
            // as installed.
            for (int i = 0; i < m_nonSubComponents.length; i++)
            {
                String comp = m_nonSubComponents[i].getComponentID();

                if (comp.trim().equalsIgnoreCase("CONTEXT"))
                {
                    bContextInstalled = true;
                }
            }

            if (!bContextInstalled)
            {
                Trace.out("Oracle Text not Installed, not copying files");
            }
            else
            {
                /*
                 * Get the file to read from ctx/admin of the new home
                 */
                if ((OracleDBVersion.compareVersion(version, "8.1") > 0)
                        && (OracleDBVersion.compareVersion(version, "9.0") < 0))
                {
                    // A version that falls in none of these bands leaves file and sql null. The
                    // single-node branch then reads nothing and the SQL step is skipped.
                    file = path + "ctxf817.txt";
                    sql = path + "ctxf817.sql";
                }
                else if ((OracleDBVersion.compareVersion(version, "9.0") > 0)
                         && (OracleDBVersion.compareVersion(version, "9.2") < 0))
                {
                    file = path + "ctxf901.txt";
                    sql = path + "ctxf901.sql";
                }
                else if ((OracleDBVersion.compareVersion(version, "9.2") >= 0)
                         && (OracleDBVersion.compareVersion(version, "10.1") < 0))
                {
                    file = path + "ctxf920.txt";
                    sql = path + "ctxf920.sql";
                }
                else
                {
                    int compare = OracleDBVersion.compareVersion(version, "10.1");
                    // Any release from 10.1 onward uses the 10.1 list and script.
                    if (compare > 0 || compare == 0)
                    {
                        file = path + "ctxf101.txt";
                        sql = path + "ctxf101.sql";
                    }
                }

                Trace.out("file to read := " + file);
                Trace.out("sql to execute := " + sql);

                CommonAttributes comnAtr = getCommonAttributes();
                ArrayList[] contextFileLists = null;
                if (comnAtr.isOPS())
                {
                    CommonOPSAttributes opsAtr = comnAtr.getOPSAttributes();
                    String []nodeNames = opsAtr.getNodeNames();
                    OsUtilsOPS osUtilsOPS = OsUtilsBaseOPS.getOsUtilsOPS();
                    OsUtils osUtls = OsUtilsBase.getOsUtils();

                    contextFileLists = new ArrayList[nodeNames.length];
                    // contextFileLists[n] holds the names for nodeNames[n]. A failed fetch or load
                    // leaves that node's list empty rather than aborting the other nodes.
                    for (int n = 0; n < nodeNames.length; n++)
                    {
                        Trace.out("Reading "+file+" on node "+nodeNames[n]);
                        contextFileLists[n] = new ArrayList();
                        // Each node's list file lands in a local temporary named after the node,
                        // e.g. ctxf920.txt.node1 beside the list file. Every node therefore has
                        // its own copy and they don't overwrite each other.
                        String tmpCtxFile = file+"."+nodeNames[n].trim();
                        createParentDir(tmpCtxFile);
                        osUtilsOPS.copyFileFromNode(nodeNames[n], file, tmpCtxFile);
                        if (new File(tmpCtxFile).exists())
                        {
                            Properties list = new Properties();
                            try
                            {
                                Trace.out("Loading "+file);
                                try (FileInputStream in = new FileInputStream(tmpCtxFile))
                                {
                                    // Each key of the list file is a path relative to the Oracle
                                    // Home, and values are ignored. Properties.load already drops
                                    // comment lines; the check below also skips any key that still
                                    // begins with '#'.
                                    list.load(in);
                                }

                                Enumeration listEnum = null;
                                String fileName = null;
                                listEnum = list.propertyNames();

                                while (listEnum.hasMoreElements())
                                {
                                    fileName = (String) listEnum.nextElement();
                                    // ignoring comments
                                    if (!fileName.startsWith("#"))
                                    {
                                        contextFileLists[n].add(fileName);
                                    }
                                }
                            }
                            catch (IOException e)
                            {
                                Trace.out("Error occured when loading the file: " + e.getMessage());
                            }
                            catch (Exception e)
                            {
                                Trace.out("Error occured when loading the file: " + e.getMessage());
                            }
                            // Runs whether or not the load succeeded, so the temporary copy is
                            // always removed once it was fetched.
                            osUtls.deleteFile(tmpCtxFile);
                        }
                        else
                        {
                            Trace.out("Couldn't get "+file+" from node "+nodeNames[n]);
                        }
                    }
                }
                else
                {
                    /*
                     * Check whether the file exists
                     * If file exists read all the contents of
                     * the file and store them in the arraylist
                     */
                    if ((file != null) && (new File(file).exists()))
                    {
                        Properties list = new Properties();
                        try
                        {
                            try (FileInputStream in = new FileInputStream(file))
                            {
                                list.load(in);
                            }

                            Enumeration listEnum = null;
                            String fileName = null;
                            listEnum = list.propertyNames();

                            while (listEnum.hasMoreElements())
                            {
                                fileName = (String) listEnum.nextElement();
                                // ignoring comments
                                if (!fileName.startsWith("#"))
                                {
                                    m_contextFileArrayList.add(fileName);
                                }
                            }
                            m_contextFileArrayList.trimToSize();
                        }
                        catch (IOException e)
                        {
                            // traced: the file list stays as it is
                            Trace.out(e);
                        }
                        catch (Exception e)
                        {
                            // traced: the file list stays as it is
                            Trace.out(e);
                        }
                    }
                }

                /*
                 * Need to run the SQL
                 */
                if ((sql != null) && (!sql.equalsIgnoreCase("")))
                {
                    // The script may add further names through storeContextFiles. In a cluster
                    // only these names go into m_contextFileArrayList, while single-node runs hold
                    // both sources there.
                    updateContextFilesFromSQL(sql);
                }


                if (comnAtr.isOPS())
                {
                    CommonOPSAttributes opsAtr = comnAtr.getOPSAttributes();
                    String []nodeNames = opsAtr.getNodeNames();
                    OsUtilsBaseOPS osUtilsOPS = (OsUtilsBaseOPS)OsUtilsBaseOPS.getOsUtilsOPS();
                    // A shared new home is written once through the local file system, while a
                    // per-node home is written on each node; copyAFile chooses by this flag.
                    boolean bShared = ClusterUtils.isShared(getNewOracleHome(), nodeNames);
                    if (contextFileLists == null)
                    {
                        contextFileLists = new ArrayList[nodeNames.length];
                    }

                    for (int n = 0; n < nodeNames.length; n++)
                    {
                        Trace.out("Moving Oratext files on node "+nodeNames[n]);
                        if (contextFileLists[n] == null)
                        {
                            contextFileLists[n] = new ArrayList();
                        }
                        String []nodeToCheck = new String[] { nodeNames[n] };
                        // The SQL-reported names are appended to each node's own list. A name
                        // present in both is visited twice, and the second visit finds the new
                        // file already there and does not copy it again.
                        contextFileLists[n].addAll(m_contextFileArrayList);

                        for (int i = 0; i < contextFileLists[n].size(); i++)
                        {
                            String copyFile = (String) contextFileLists[n].get(i);
                            // A blank name would make oldFile and newFile the home directories
                            // themselves, so blank names are skipped.
                            if ((copyFile==null) || (copyFile.trim().length()) == 0)
                            {
                                continue;
                            }

                            if (OsUtilsBase.isWindows())
                            {
                                // List entries use '/' separators, so on Windows "ctx/data/f"
                                // becomes "ctx\data\f" before it is joined to the homes.
                                copyFile = OsUtilsBase.replace(copyFile, "/", "\\");
                            }

                            String oldFile = m_database.getOldOracleHome() + FILE_SEPARATOR + copyFile;
                            String newFile = getNewOracleHome() + FILE_SEPARATOR + copyFile;
                            boolean bOldFileExists = false;
                            // Starts true so that no copy happens when the old file is missing. A
                            // ClusterException while checking the new file counts as absent, so
                            // the copy is still attempted.
                            boolean bNewFileExists = true;
                            try
                            {
                                bOldFileExists = osUtilsOPS.fileExists(nodeToCheck, oldFile, false);
                            }
                            catch (ClusterException e)
                            {
                                bOldFileExists = false;
                            }
                            if (bOldFileExists)
                            {
                                try
                                {
                                    bNewFileExists = osUtilsOPS.fileExists(nodeToCheck, newFile, false);
                                }
                                catch (ClusterException e)
                                {
                                    bNewFileExists = false;
                                }
                            }

                            // Files already present in the new home are never overwritten, on any
                            // node.
                            if (bOldFileExists && !bNewFileExists)
                            {
                                Trace.out("Copying file:="+oldFile+" to :="+newFile+" on node "+nodeNames[n]);
                                copyAFile(nodeNames[n], oldFile, newFile, bShared);
                            }
                        }
                    }
                }
                else
                {
                    // Each file is copied only when it exists in the old home and not in the new
                    // one. An IOException is traced and the loop goes on with the next name.
                    if (!m_contextFileArrayList.isEmpty())
                    {
                        /*
                         * get the contents from here
                         */
                        String copyFile = null;
                        ListIterator listIter = m_contextFileArrayList.listIterator();

                        while (listIter.hasNext())
                        {
                            copyFile = (String) listIter.next();
                            if (OsUtilsBase.isWindows())
                            {
                                copyFile = OsUtilsBase.replace(copyFile, "/", "\\");
                            }

                            String oldFile = m_database.getOldOracleHome() + FILE_SEPARATOR + copyFile;
                            String newFile = getNewOracleHome() + FILE_SEPARATOR + copyFile;
                            try
                            {
                                if (new File(oldFile).exists() && !new File(newFile).exists())
                                {
                                    Trace.out("Copying file:="+oldFile+" to :="+newFile);
                                    FileCopy.copy(oldFile, newFile);
                                }
                            }
                            catch (IOException e)
                            {
                                Trace.out("ERROR::Unable to copy the file " + oldFile + " to " + newFile);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches srcFile from the node into a local temporary srcFile + "." + node, writes it to
     * destFile, then deletes the temporary. It returns false when the fetch produced no local
     * file, otherwise the result of the final copy.
     */
    public static boolean copyAFile(String node, String srcFile, String destFile, boolean bDestShared)
    {
        OsUtilsBaseOPS osUtilsOPS = (OsUtilsBaseOPS)OsUtilsBaseOPS.getOsUtilsOPS();
        OsUtils osUtls = OsUtilsBase.getOsUtils();

        String tmpFile = srcFile.trim()+"."+node.trim();
        createParentDir(tmpFile);

        osUtilsOPS.copyFileFromNode(node, srcFile, tmpFile);

        boolean rst = false;

        if (new File(tmpFile).exists())
        {
            // A shared destination gets its parent directory created locally; otherwise the
            // directory is created on the node itself.
            createParentDir(bDestShared?null:node, destFile);
            if (!bDestShared)
            {
                rst = osUtilsOPS.copyFileToNode(node, tmpFile, destFile);
            }
            else
            {
                rst = osUtls.copyFile(tmpFile, destFile);
            }
            osUtls.deleteFile(tmpFile);
        }

        return rst;
    }

    public static void createParentDir(String file)
    {
        createParentDir(null, file);
    }

    /**
     * Creates the missing parent directories of file, locally when node is null or on that node
     * otherwise. A file with no parent does nothing, and failures are traced, never thrown.
     */
    public static void createParentDir(String node, String file)
    {
        try
        {
            File f = new File(file);
            String pdir = f.getParent();
            if (pdir != null)
            {
                if (node == null)
                {
                    (new File(pdir)).mkdirs();
                }
                else
                {
                    OsUtilsOPS osUtilsOPS = OsUtilsBaseOPS.getOsUtilsOPS();
                    osUtilsOPS.createDirectory(node, pdir);
                }
            }
        }
        catch (Exception e)
        {
            Trace.out(e);
        }
    }

    /**
     * Runs the Oracle Text SQL script and parses its spooled log for
     * the file names that need to be copied from old oracle home to
     * new oracle home
     * @param script, the script name
     */
    private void updateContextFilesFromSQL(String script)
    {
        SQLEngine sqlEngine = null;
        // The parser reads the spooled log, so spooling is stopped before the parser is created.
        String logfile = getLoggingFolder() + FILE_SEPARATOR + "Oracle_Text.log";

        if (!(new File(script).exists()))
        {
            Trace.out("OracleText SQL file not found: " + script);
            return;
        }

        try
        {
            sqlEngine = m_database.getSQLEngine();
            Trace.out("Connect as SYSDBA USER: " + getCommonAttributes().SYSDBA_USER_NAME);
            sqlEngine.connect(getCommonAttributes().SYSDBA_USER_NAME,
                              getCommonAttributes().getPassword(getCommonAttributes().SYSDBA_USER_NAME),
                              "SYSDBA");

            Trace.out("SPOOL to :" + logfile);
            sqlEngine.setSpool(logfile);
            Trace.out("Execute OracleText sql :" + script);
            sqlEngine.executeScript(script);
            sqlEngine.spoolOff();

            CEPLogParser cepParser = new CEPLogParser(this, logfile);

            cepParser.parseCEPLog();
        }
        catch (Exception e)
        {
            Trace.out(e);
        }
        finally
        {
            // The engine is released on every path; an IOException from done() is ignored so it
            // cannot hide the earlier outcome.
            if (sqlEngine != null)
            {
                try
                {
                    sqlEngine.done();
                }
                catch (IOException e)
                {
                }
            }
        }
    }

    /**
     * Adds a name only if that exact string is absent, so "a/b" and "a\b" are both kept.
     */
    public void storeContextFiles(String fileName)
    {
        Trace.out("Files given from OracleText sql:= " + fileName);
        if (!m_contextFileArrayList.contains(fileName))
        {
            m_contextFileArrayList.add(fileName);
        }
    }

    /**
     * readCmdLineArguments
     */
    final protected void readCmdLineArguments()
    {
        // Command-line flags only switch defaults one way: the three flags are only set true and
        // runUtlrp only false, so nothing set earlier is reverted here.
        if (m_cmdArgs.m_noOratabEntry == true)
        {
            m_noOratabEntry = true;
        }
        if (m_cmdArgs.m_bDummyUpgrade)
        {
            Trace.out("Set the Mode to Dummy Upgrade .....................");
            setMode(UPGRADE_DEMO_MODE, true);
        }
        if (m_cmdArgs.m_bUpgradeASM)
        {
            if (m_cmdArgs.m_sid != null)
            {
                setMode(ASM_UPGRADE_MODE, true);
            }
            else
            {
                // Without a SID the ASM request replaces every mode bit with 2 alone, dropping the
                // starting bit 1 and any dummy bit 4 set just above. With a SID, bit 2 is added to
                // the others, so a dummy ASM run with a SID gives 1 | 4 | 2 = 7.
                setModes(ASM_UPGRADE_MODE);
            }
        }
        if (m_cmdArgs.m_disableArchiveLogMode == true)
        {
            m_disableArchiveLogMode = true;
        }
        if (m_cmdArgs.m_bLockNewUsers == true)
        {
            m_bLockNewUsers = true;
        }

        if (m_cmdArgs.m_runUtlrp == false)
        {
            m_runUtlrp = false;
        }

        if (m_cmdArgs.m_bToRestore == true)
        {
            m_bToRestore = true;
        }

        // Any letter case of "ASM" matches.
        if ("ASM".equalsIgnoreCase(m_cmdArgs.m_storageType))
        {
            setStorageType(1);
        }

        String username = m_cmdArgs.m_sysDBAUserName;
        if (username != null && !username.trim().equals(""))
        {
            // The user name is stored upper-cased and its password is filed under that upper-cased
            // name. A null or whitespace-only name keeps the existing SYSDBA user and password.
            getCommonAttributes().SYSDBA_USER_NAME = (m_cmdArgs.m_sysDBAUserName).toUpperCase();
            getCommonAttributes().setPassword(getCommonAttributes().SYSDBA_USER_NAME,
                                              m_cmdArgs.m_sysDBAPassword);
        }
    }

    /**
     * runUtlrp
     *
     * @return the run utlrp flag
     */
    public boolean runUtlrp()
    {
        return m_runUtlrp;
    }

    /**
     * getArchiveLogMode
     *
     * @return the archive log mode
     */
    public String getArchiveLogMode()
    {
        // The command-line flag wins on every call and overwrites the stored mode with
        // NOARCHIVELOG. disableArchiveLogMode does not affect this getter, which reads m_cmdArgs
        // only.
        if (m_cmdArgs.m_disableArchiveLogMode == true)
        {
            m_archiveLogMode = "NOARCHIVELOG";
        }
        return m_archiveLogMode;
    }

    /**
     * setArchiveLogMode
     *
     * @param archiveLogMode to set
     */
    public void setArchiveLogMode(String archiveLogMode)
    {
        // A null mode throws at trim below. Only ARCHIVELOG marks the database, and this method
        // never clears that mark.
        m_archiveLogMode = archiveLogMode;

        //Record it in the database
        if (m_archiveLogMode.trim().equalsIgnoreCase("ARCHIVELOG"))
        {
            m_database.setDBinArchiveMode(true);
        }

        Trace.out("Archivelog Mode of database is:=" + m_archiveLogMode);
    }

    public void disableArchiveLogMode(boolean disable)
    {
        m_disableArchiveLogMode = disable;
    }

    /**
     * getFlashbackMode
     *
     * @return the flashback mode
     */
    public boolean getFlashbackMode()
    {
        return m_flashbackMode;
    }

    /**
     * setFlashbackMode
     * Reads the flashback mode from the database
     */
    public void setFlashbackMode()
    throws IOException, SQLFatalErrorException, InterruptedException
    {
        // Stays false unless the database reports 10g and the first row of flashback_on is YES in
        // any case.
        m_flashbackMode = false;
        
        if (m_database.isDBon10g()) {
                SQLEngine sqlEngine = m_database.getSQLEngine();
		String[] fb = sqlEngine.executeQuery("select flashback_on from v$database;");
		if ((fb != null) && (fb.length > 0)) {
		        if (fb[0].trim().equalsIgnoreCase("YES")) {
				m_flashbackMode = true;
			}
		}
	}
        
        Trace.out("Flashback Mode of database is:=" + m_flashbackMode);
    }

    /**
     * noEntryinOratab
     *
     * @return flag indicating whether there's entry in /etc/oratab
     */
    public boolean noEntryinOratab()
    {
        return m_noOratabEntry;
    }

    /**
     * getMEP
     *
     * @return the MEP file
     */
    public String getMEP()
    {
        return m_mepFile;
    }

    /**
     * Sets the MEP file
     *
     * @param mepValue file name
     */
    private void setMEP(String mepValue)
    {
        m_mepFile = mepValue;
    }


    /**
     * True when any bit of mode is set: with m_modes 5, isModeSet(6) is true through bit 4.
     */
    public boolean isModeSet(int mode)
    {
        return (m_modes & mode) > 0;
    }

    public void setModes(int mode)
    {
        m_modes = mode;
    }

    /**
     * Clearing uses XOR after an any-bit test, so pass a single bit when clearing: with m_modes 5
     * (binary 101), setMode(6, false) gives 5 ^ 6 = 3 instead of clearing anything. Setting ORs
     * the bits in and keeps the others.
     */
    public void setMode(int mode, boolean status)
    {
        if (status)
            m_modes |= mode;
        else if (isModeSet(mode))
            m_modes ^= mode;
    }

    public int getCurrentMode()
    {
        return m_currentMode;
    }

    public boolean isInplaceUpgrade()
    {
        return m_bInplaceUpgrade;
    }

    /**
     * rerunSilentUpgrade
     * Runs the upgrade script, continuing even with errors
     *
     * @param sqlEngine, the SQL engine to run the script with
     */
    private boolean rerunSilentUpgrade(SQLEngine sqlEngine)
    throws Exception
    {
        // The generic catupgrd.sql is preferred; the version map is used only when it is missing.
        String script = getNewOracleHome()
                        + CommonAttributes.FILE_SEPARATOR
                        + RDBMS_DIR
                        + CommonAttributes.FILE_SEPARATOR
                        + UPGRADE_SCRIPT;

        if (new File(script).exists() == false)
        {
            String sourceDBVersion = m_cmdArgs.m_sourceDBVersion;

            final int MAJOR_RELEASE = 5; /* leading characters of the version that name the major release */

            String majorRelease = null;
            Trace.out(" Source DB Version:= " + sourceDBVersion);
            if (sourceDBVersion != null)
            {
                majorRelease = sourceDBVersion.substring(0, MAJOR_RELEASE);
            }

            script = (String) m_upgradeScriptMap.get(majorRelease);
            Trace.out(" Upgrade Script:= " + script);
            script = getNewOracleHome()
                     + CommonAttributes.FILE_SEPARATOR
                     + RDBMS_DIR
                     + CommonAttributes.FILE_SEPARATOR
                     + script;
        }

        String spoolFile = getLoggingFolder() + CommonAttributes.FILE_SEPARATOR
                           + "Oracle_Server.log";

        Trace.out("Executing Upgrade Script:=" + script);
        Trace.out("Spooling to Upgrade log file" + spoolFile);

        if (new File(script).exists())
        {
            Trace.out("Startup the Database in UPGRADE mode.....");
            // The database is restarted in UPGRADE mode before the script runs, and only when the
            // script exists.
            m_database.bounceDBDuringMigration(this, "UPGRADE");

            Trace.out("Continue Upgrade even with errors...");
            // Every error is answered with true, which lets the script run to the end as the trace
            // above states.
            sqlEngine.setSQLErrorHandler(new SQLErrorHandler()
            {
                public boolean handleError(String errorStr)
                {                        
                    return true;
                }                    
                public boolean handleError(String[] errorStr)
                {                        
                    return true;
                }

                public void handleSubStep(boolean state)
                {
                }
            });

            // Echo and feedback make the spool log show each statement and its row count.
            sqlEngine.setEchoOn();
            sqlEngine.executeSql("set feed on");

            setDetailedSqlScriptLogging();

            sqlEngine.executeScript(script, spoolFile);

            sqlEngine.spoolOff();
            Trace.out("Upgrade Complete......");
            
            return true;
        }
        else
        {
            // A missing script leaves the database untouched, sets exit status 1 and returns
            // false.
            getMessageHandler().showMessage(m_msgBundle.getString("RDBMS_UPGRADE_SCRIPT_NOT_PRESENT"), MessageHandler.ERROR);
            m_exitStatus = FAILED;
            return false;
        }
    }


  // ------------------------------------- Local/private Methods -------------------------------------------------

  /** Method checking whether ASM can be upgraded along with the database
   *
   * @param sqlEngine
   */
  private boolean asmUpgradeFeasible (SQLEngine sqlEngine) throws Exception
  {
    // ASM specific checks

    boolean bUsesASM = getDatabase().retrieveASMUsage((SQLEngine) getStepSQLInterface());
    Trace.out("Databases uses ASM? :=" + bUsesASM);
    if (bUsesASM)
    {
      // The storage type set here is the value startUpDBifDown checks before it validates ASM.
      setStorageType (1);
      int retVal = m_asmInstance.validateASM(true);

      WaitDialogAlertHelper waitDlg;

      // 16: one or more remote ASM instances could not be started
      if (retVal == ASMInstanceRAC.ASM_REMOTE_NOT_STARTABLE)
      {
          Trace.out ("One or more remote ASM instances not startable, asm cannot be upgraded");
          
          // This requires m_asmInstance to be an ASMInstanceRAC; any other type makes the cast
          // throw ClassCastException.
          ASMInstanceRAC asmInstRAC = (ASMInstanceRAC)m_asmInstance;
          String[] args = new String[] {asmInstRAC.getCurrentNode(), asmInstRAC.getErrMsg()};
          
          waitDlg = new WaitDialogAlertHelper (getMessageHandler(),
                                               MessageFormat.format(m_utilBundle.getString("OSM_REMOTE_START_ERROR"), args),
                                               MessageHandler.WARNING);
          
          WaitDialogAlertHelper.displayMessage(waitDlg);
          
          boolean bContinue = showContinueAbortMessage("ASM_NOT_RUNNING_REMOTE_CONTINUE_UPGRADE");
          
          if (!bContinue)
          {
              return(false);
          }

          // Let DBUA go forward by setting status to validation passed (Since one or more 
          // remote ASM instances may be running, we can still do a *PARTIAL* ASM upgrade ...)
          retVal = ASMInstance.ASM_VALID;
      }
          
      // 4: ASM validation passed
      if (retVal == ASMInstance.ASM_VALID)
      {
        if(getCommonAttributes().isOPS())
          setASMNodeList();
        String asmVersion = m_asmInstance.getASMVersion();
        String asmOracleHome = m_asmInstance.getASMOracleHome();

        // If version is greater than or equal to "10.2", we are good to start
        if (asmVersion == null ||
            OracleDBVersion.compareVersion(asmVersion,m_currOracleVersion) >= 0)
        {
          Trace.out("ASM already at 10.2 Version, No need to upgrade ASM");

          // We are here for silent upgrade, and the user gave a node list that
          // is different than that where local asm is running.  So we reverted
          // it.  but it turns out the local asm is already at 10.2, so no need
          // to go through asm upgrade.
          if(getCommonAttributes().isOPS())
          {
            Trace.out("Revert nodelist");
            ClusterDatabaseUtils clsdbutl = getCommonAttributes().getOPSAttributes().getClustdbUtils();
            getCommonAttributes().getOPSAttributes().setConfiguredAttributes(clsdbutl);
            updateNodeList();
            updateInstanceList();
          }
          
          return true;
        }
        OsUtils osUtls = OsUtilsBase.getOsUtils();

        // get the ASM client list
        String clientList = null;
        try {
          clientList = getASMClientList(m_asmInstance, true);
        }
        catch (Exception e) {
          // Any failure to list the clients is treated like ASM not running, and the user decides
          // whether to continue.
          return showContinueAbortMessage ("ASM_NOT_RUNNING_CONTINUE_UPGRADE");
        }

        StringBuffer warningMessg = new StringBuffer(m_msgBundle.getString("UPGRADE_ASM_WITH_DATABASE"));
        int defaultSelection = MessageHandler.RESULT_YES;
        if (!osUtls.isSamePath(asmOracleHome, getCommonAttributes().getOracleHome())) {
          String[] msgArgs = new String[] {
                                     asmOracleHome,
                                     getCommonAttributes().getOracleHome(),
                                     getNewOracleHome()};
          warningMessg.append ("\n\n");
          warningMessg.append (MessageFormat.format (m_msgBundle.getString("UPGRADE_ASM_WITH_DATABASE_NOT_RECMND"), msgArgs));
          defaultSelection = MessageHandler.RESULT_NO;
        }
            
        // mode 2: upgrade ASM along with the database
        if(!isModeSet(ASM_UPGRADE_MODE)
           && !("ASM".equalsIgnoreCase((m_cmdArgs.m_storageType))))
        {
           waitDlg = new WaitDialogAlertHelper (
                     getMessageHandler(),
                     warningMessg.toString(),
                     MessageHandler.WARNING,
                     MessageHandler.YES_NO,
                     defaultSelection);

          WaitDialogAlertHelper.displayMessage (
             waitDlg, 
             1);

          // In silent mode even a result of 4 leaves mode 2 unset, so ASM is not upgraded with the
          // database.
          if (waitDlg.getResultValue() == MessageHandler.RESULT_YES && !isSilentMode())
          {
            Trace.out ("User wants to upgrade ASM along with DB");
            setMode (ASM_UPGRADE_MODE, true);
            // show an alert to the user asking to shutdown all databases using ASM
            if (clientList != null && !clientList.trim().equals(""))
            {
              String [] args = new String[] {clientList};
              Trace.out ("Showing message to user to shutdown the databases using ASM: " + clientList);
              String messg = MessageFormat.format (m_msgBundle.getString("SHUTDOWN_DB_USING_ASM"), args);
              waitDlg = new WaitDialogAlertHelper (getMessageHandler(), messg, MessageHandler.WARNING);
              WaitDialogAlertHelper.displayMessage(waitDlg, 1);
            }
          }
          else
          {
            // we do not have to anything here for dbua, as in the Product Impl,
            // once the passed absfile is chgd to point to new ohome, it will
            // get upd.  just later notify the user what to do to ugprade ASM
            Trace.out ("user wants to upgrade ASM later, noop for DBUA as of now.");
          }
        }
        
        // Check CSS compatibility
        if (!m_asmInstance.isCSSCompatible())
        {
           // stop all services
           stopDependentServices();
           // display CSS compatibility failure msg
           displayCSSIncompatibleMessage();
           return(false);
        }
        // retrieve the DB unique Name for the Cluster case
        m_asmInstance.retrieveDBUniqueName();

        // At this time ASM upgrade is feasible
        // We need to make sure it was not an rac upgrade, and using asm,
        // where nodelist for asm is a superset of that for rdbms.
        // It is true when db and asm are in the same home, and rac upgrade, is to be done in-place.

        // Check for OPS upgrade incompatibility of ASM Nodes is superset of DB Nodes

        if(getCommonAttributes().isOPS())
        {
          ClusterDatabaseUtils clsdbutl = getCommonAttributes().getOPSAttributes().getClustdbUtils();

          String[] nodeList_db  = clsdbutl.getNodes();
          String[] nodeList_asm = ((ASMInstanceRAC)m_asmInstance).getNodes();
          ArrayList dbnodes_a = new ArrayList();
          for (int i=0;i<nodeList_db.length;i++)  dbnodes_a.add(nodeList_db[i]);
          // Every ASM node must also be a DB node. The first ASM node not found among the DB nodes
          // turns mode 2 off, reverts the node and instance lists, and leaves the outcome to the
          // user's continue or abort choice.
          for (int i=0;i<nodeList_asm.length;i++)
          {
            if (!dbnodes_a.contains(nodeList_asm[i]))
            {
              // Upgrading using ASM where ASM nodelist is a superset of DB nodelist, and
              // upgrade is being done in-place in DB home.  ASM upgrade not allowed
              Trace.out("Upgrading database using ASM where ASM nodelist is a superset of DB nodelist, and upgrade is being done in-place in DB home.  ASM upgrade not allowed");
              
              Trace.out("Revert upgrade mode and nodelist");
              setMode (ASM_UPGRADE_MODE, false);
              
              getCommonAttributes().getOPSAttributes().setConfiguredAttributes(clsdbutl);
              updateNodeList();
              updateInstanceList();
              String[] nodes = getCommonAttributes().getOPSAttributes().getNodeNames();

              Trace.out("Nodes in OPSAttributes are reverted to:");
              for (int j=0;j<nodes.length;j++)
              {
                Trace.out("nodes[" + j + "] = " + nodes[j]);
              }

              return(showContinueAbortMessage ("DB_UPGRADE_ASM_NODES_SUPERSET"));
            }
          }
        }

        // Check for SI DB upgrade and RAC asm ->not supported
        if ((getClusterUtils().isCluster()) &&
            (!getCommonAttributes().isOPS()) &&
            (((ASMInstanceRAC)m_asmInstance).isLocalASMInstanceRAC()))
        {
          Trace.out("Selected db was SI but local ASM is RAC.  Cannot upgrade ASM.");
          return(showContinueAbortMessage("DB_UPGRADE_LOCAL_ASM_RAC"));
        }
      }
      else if (retVal == ASMInstance.ASM_NOT_RUNNING)
      {
          return(showContinueAbortMessage ("ASM_NOT_RUNNING_CONTINUE_UPGRADE"));
      }
      else if (retVal == ASMInstance.ASM_NOT_PRESENT)
      {
        Trace.out ("ASM instance is not present.  aborting...");
      }

      // A 4 that passed every check above never matches the codes here. This block handles 64, 256
      // and 512, along with 2, which is only traced above. Any code not handled returns true.
      if (getCommonAttributes().isOPS())
      {
         ASMInstanceRAC asmInstRAC = (ASMInstanceRAC)m_asmInstance;
         if (retVal  == ASMInstanceRAC.ASM_LOCAL_SI)
         {
           Trace.out ("Local ASM Instance is SI, cannot proceed with RAC ASM upgrade");
           return(showContinueAbortMessage ("LOCAL_ASM_SI"));
         }
         if (retVal  == ASMInstanceRAC.ASM_NOT_LOCAL)
         {
            String[] args = new String[] {asmInstRAC.getNodesWithASM()};
            Trace.out ("ASM not present on local node but is present on the following nodes: " + args[0] + ". Cannot proceed.");
            return(showContinueAbortMessage ("NO_LOCAL_ASM_PRESENT", args, true));
         }
         if (retVal ==  ASMInstanceRAC.ASM_HOME_INVALID)
         {
            Trace.out ("Encountered ASM home validation error, fatal error for asm upgrade.");
            return(showContinueAbortMessage (asmInstRAC.getErrMsg(), null, false));
         }
      }
    }

    return true;
  }

    /** Method indicating whether stand alone asm upgrade is feasible
     * @return true is feasible, 
     *         false else
     */
  public boolean asmOnlyUpgradeFeasible()
      {
      WaitDialogAlertHelper waitDlg = null;
      if (getCommonAttributes().isOPS())
          {
              // For RAC, listeners are validated before ASM, so a missing listener configuration
              // aborts without touching ASM.
              if (!validateListeners())
                  {
                      Trace.out ("Listeners are not configured. aborting ASM upgrade");
                      return (false);
                  }
              
              Trace.out("Listeners are configured. continuing ASM upgrade");
          }
      int retVal = m_asmInstance.validateASM(true);
      
      if (retVal == ASMInstance.ASM_VALID)
      {
          setStorageType(1);
          
          if (getCommonAttributes().isOPS())
          {
              setASMNodeList();
          }
          
          
          // From here on, the ASM home is recorded as the source Oracle home for the upgrade.
          getCommonAttributes().setSourceOracleHome (m_asmInstance.getASMOracleHome());
          
          String asmVersion = m_asmInstance.getASMVersion();
          Trace.out ("ASM version:=" + asmVersion);
          
          // if the version is "null", we are not supposed to upgrade it
          // If version is greater than or equal to "10.2", no upgrade is needed
          if (asmVersion == null ||
              OracleDBVersion.compareVersion(asmVersion,getCurrentOracleVersion()) >= 0)
          {
              Trace.out ("Do not need to upgrade ASM");
              String[] msgArgs = new String[] {m_asmInstance.getASMOracleHome() };
              
              waitDlg = new WaitDialogAlertHelper (getMessageHandler(),
                                                   MessageFormat.format(m_msgBundle.getString("ASM_VERSION_INVALID"), msgArgs),
                                                   MessageHandler.ERROR);
              
              WaitDialogAlertHelper.displayMessage(waitDlg);
              return false;
          }
          
          // Check CSS compatibility
          if (!m_asmInstance.isCSSCompatible())
          {
              // stop all services
              stopDependentServices();
              
              // display CSS compatibility failure msg
              displayCSSIncompatibleMessage();
              return(false);
          }

          // Retrieve the list of clients using ASM (dependent databases)
          String clientList = null;
          // retrieveDBUniqueName sits inside the try, so its failure is reported as ASM not
          // running, the same as a failed client lookup.
          try {
              clientList = getASMClientList(m_asmInstance, false);
              // Get DBUniqueName only when we really need it, i.e., we know we
              // really need to upgrade ASM.
              m_asmInstance.retrieveDBUniqueName();

          }
          catch (Exception e) {
              Trace.out(e);
              
              waitDlg = new WaitDialogAlertHelper (getMessageHandler(),
                                                   m_msgBundle.getString("ASM_NOT_RUNNING"),
                                                   MessageHandler.ERROR);
              WaitDialogAlertHelper.displayMessage(waitDlg);
              
              Trace.out ("Error retrieving ASM properties: " + e.getMessage());
              return (false);
          }
          
          // show an alert to the user asking to shutdown all databases using ASM
          if (clientList != null) 
          {
              String [] args = new String[] {clientList};
              Trace.out("Showing message to user to shutdown the databases using ASM: " + 
                        clientList);
              waitDlg = new WaitDialogAlertHelper (getMessageHandler(), 
                                                   MessageFormat.format(m_msgBundle.getString("SHUTDOWN_DB_USING_ASM"), args), 
                                                   MessageHandler.WARNING);
              
              WaitDialogAlertHelper.displayMessage(waitDlg);
          }
      }
      else if (retVal == ASMInstance.ASM_NOT_RUNNING)
          {
              waitDlg = new WaitDialogAlertHelper (getMessageHandler(),
                                                   m_msgBundle.getString("ASM_NOT_RUNNING"),
                                                   MessageHandler.ERROR);
              WaitDialogAlertHelper.displayMessage(waitDlg);
          
              Trace.out ("Could not ugprade ASM as could not start/connect to it.");
              return (false);
          }
      else if (retVal == ASMInstance.ASM_NOT_PRESENT)
          {
              Trace.out ("ASM instance is not present, aborting...");
              getMessageHandler().showMessage(MessageFormat.format(m_utilBundle.getString("ASM_NOT_CONFIGURED"),
                                              new Object[] {Oratab.getFile()}), MessageHandler.ERROR);
              return (false);
          }
      
      // Here code 16 is fatal, whereas asmUpgradeFeasible offers to continue. Without OPS, codes
      // other than 4, 8 and 2 reach the end and return true.
      if (getCommonAttributes().isOPS())
          {
              ASMInstanceRAC asmInstRAC = (ASMInstanceRAC)m_asmInstance;
              
              if (retVal  == ASMInstanceRAC.ASM_REMOTE_NOT_STARTABLE)
                  {
                      Trace.out ("One or more remote ASM instances not startable, fatal error.");
                      
                      String[] args = new String[] {asmInstRAC.getCurrentNode(), asmInstRAC.getErrMsg()};
              
                      waitDlg = new WaitDialogAlertHelper (getMessageHandler(),
                                                           MessageFormat.format(m_utilBundle.getString("OSM_REMOTE_START_ERROR"), args),
                                                           MessageHandler.WARNING);
                      
                      WaitDialogAlertHelper.displayMessage(waitDlg);
                      
                      waitDlg = new WaitDialogAlertHelper (getMessageHandler(), 
                                                           MessageFormat.format(m_msgBundle.getString("ASM_NOT_RUNNING_REMOTE"), args), 
                                                           MessageHandler.ERROR);
                          
                      WaitDialogAlertHelper.displayMessage(waitDlg);
                          
                      return(false);
                  }
              
              if (retVal  == ASMInstanceRAC.ASM_LOCAL_SI)
                  {
                      Trace.out ("Local ASM Instance is SI, cannot proceed with RAC ASM upgrade");
                      
                      waitDlg = new WaitDialogAlertHelper (getMessageHandler(), 
                                                           m_msgBundle.getString("LOCAL_ASM_SI"), 
                                                           MessageHandler.ERROR);

                      WaitDialogAlertHelper.displayMessage(waitDlg);
                      return(false);
                  }
              if (retVal  == ASMInstanceRAC.ASM_NOT_LOCAL)
                  {
                      String[] args = new String[] {asmInstRAC.getNodesWithASM()};
                      Trace.out ("ASM not present on local node but is present on the following nodes: " + args[0] + ". Cannot proceed.");
                            
                      waitDlg = new WaitDialogAlertHelper (getMessageHandler(), 
                                                           MessageFormat.format(m_msgBundle.getString("NO_LOCAL_ASM_PRESENT"), args), 
                                                           MessageHandler.ERROR);
                      WaitDialogAlertHelper.displayMessage(waitDlg);
                      return(false);
                  }
              if (retVal ==  ASMInstanceRAC.ASM_HOME_INVALID)
                  {
                      Trace.out ("Encountered ASM home validation error, fatal error.");
                      
                      waitDlg = new WaitDialogAlertHelper (getMessageHandler(), asmInstRAC.getErrMsg(), MessageHandler.ERROR);
                      WaitDialogAlertHelper.displayMessage(waitDlg);
                      return(false);
                  }
          }
      
      Trace.out ("ASM upgrade is feasible...");
      return true;
  }

  /**
   * Method to retrieve client list for ASM
   *
   * @param asmInstance
   * @param asmDBUpgrade
   * @return String
   * @throws SQLFatalErrorException
   * @throws InterruptedException
   */
  public String getASMClientList (ASMInstance asmInstance, boolean asmDBUpgrade)
  throws SQLFatalErrorException, InterruptedException, IOException
  {
    // Returns null when ASM reports no clients. Otherwise each name is followed by "\n". With
    // asmDBUpgrade true, the database being upgraded is dropped, case-insensitively. For example,
    // clients {"ORCL","SALES"} and DB name "orcl" give "SALES\n". If that database is the only
    // client, the result is "".
    String  clientList = null;
    String[] instances = asmInstance.getASMClients();
    if (instances != null && instances.length > 0)
    {
      StringBuffer sbuf = new StringBuffer();
      for (int i=0; i< instances.length; i++)
      {
        Trace.out ("asm client :=" + instances[i]);
        if (asmDBUpgrade && getDatabase().getDBName().equalsIgnoreCase(instances[i]))
        {
          // exclude the database getting upgraded in client list
          Trace.out ("skipping the current asm client");
        }
        else
        {
          sbuf.append (instances[i]);
          sbuf.append ("\n");
        }
      }
      clientList = sbuf.toString();
    }
    Trace.out("ASM clients = " + clientList);
    return clientList;
  }

  /**
   * Method to show a message to the user with continue/abort options
   *
   * @param msgID
   * @param args
   * @param bUseResBundle
   * @return boolean
   */
  public boolean showContinueAbortMessage (String msgID, String[] args, boolean bUseResBundle)
  {
    String msg = "";
    if (bUseResBundle)
    {
      // Without args the text is not run through MessageFormat, so its braces and apostrophes
      // appear as written.
      if (args == null)
        msg = m_msgBundle.getString (msgID);
      else
        msg = MessageFormat.format(m_msgBundle.getString (msgID), args);
        
    }
    else
    {
      msg = msgID;
    }
    
      
    WaitDialogAlertHelper waitDlg = new WaitDialogAlertHelper (
      getMessageHandler(),
      msg,
      MessageHandler.WARNING,
      MessageHandler.IGNORE_ABORT,
      MessageHandler.RESULT_ABORT);
    WaitDialogAlertHelper.displayMessage (waitDlg, 1);

    // Only an abort answer stops; any other answer counts as continue.
    if (waitDlg.getResultValue() == MessageHandler.RESULT_ABORT)
      return false;


    return true;
  }
  
  public boolean showContinueAbortMessage (String msgID)
  {
      return showContinueAbortMessage(msgID, null, true);
  }


  /** Method helps in starting up the database if it is not up
   *  returns false if db can not be started or if the user does not
   *  provide an init file
   */
  public boolean startUpDBifDown (SQLEngine sqlEngine)
  {
    // An already started database returns true at once, without any ASM validation or startup.
    if (!(m_database.isDBStarted (sqlEngine, getStepErrorHandler())))
    {
      Trace.out ("Database not up. Starting the database....");
      if (getStorageType() == 1)
      {
        int retVal = getASMInstance().validateASM(true);

        // Any ASM validation result other than 4 stops here, before any startup is attempted.
        if (retVal != ASMInstance.ASM_VALID)
        {
          // issue alert
          WaitDialogAlertHelper waitDlg = new WaitDialogAlertHelper (
                                      getMessageHandler(),
                                      m_msgBundle.getString("DB_USING_ASM_NOT_OPEN"),
                                      MessageHandler.ERROR);
          WaitDialogAlertHelper.displayMessage(waitDlg);
          return false;
        }
      }
      else
        Trace.out("no need to start the ASM ");

      try {
        if (isInplaceUpgrade ())
        {
          if (OsUtilsBase.isWindows() && isOPS())
          {
            // We have to use mount mode for the windows RAC case
            Trace.out ("Inplace rac upgrade on windows, start db in SI mount mode");
            sqlEngine.startup("MOUNT");
          }
          else
          {
            Trace.out ("Start the instance in UPGRADE mode.");
            sqlEngine.startup ("UPGRADE");
          }
        }
        else
        {
          Trace.out ("Start the instance");
          sqlEngine.startup();
        }
      }
      catch (Exception e)
      {
        // error while starting the database up
        Trace.out ("Error in starting datbase with default init file");
        // The startup call may throw even though the database came up, so the state is checked
        // again before the user is asked for a pfile.
        if (!(m_database.isDBStarted (sqlEngine, getStepErrorHandler())))
        {
          // go and ask for the pfile
          Trace.out ("Could not start the database, Ask for pfile location.");
          String pfile = getInitfileName();
          // A null or empty pfile name ends the attempt with false and no further message.
          if (pfile == null || pfile.length() == 0)
          {
            return false;
          }
          Trace.out ("Pfile provided by the user:=" + pfile);
          try {
            if (isInplaceUpgrade ())
            {
              // The pfile path is quoted so that a path containing spaces stays one value.
              sqlEngine.startup (" UPGRADE pfile=\"" + pfile +"\"");
            }
            else
            {
              sqlEngine.startup (" pfile=\"" + pfile + "\"");
            }
          }
          catch (Exception e1)
          {
            Trace.out("** Database still not available **");
            // database still not available. Show an error dialog and abort
            String[] msgArgs = new String[] {
                                 getCommonAttributes().getSID(),
                                 getCommonAttributes().getOracleHome(),
                                 Oratab.ORATAB_FILE,
                                 pfile};
            WaitDialogAlertHelper waitDlg = new WaitDialogAlertHelper (getMessageHandler(),
                                                                       MessageFormat.format(m_msgBundle.getString("DB_NOT_OPEN"), msgArgs),
                                                                       MessageHandler.ERROR);
            WaitDialogAlertHelper.displayMessage(waitDlg);
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * Get the initialization file location of this database
   *
   * @return String
   */
  protected abstract String getInitfileName();

  /**
   * Checks whether EM is already configured for the selected database
   *
   * @return boolean
   */
  public boolean isEMAlreadyConfigured()
  {
    boolean b_retVal = false;
    String dbSelected = m_database.getSID();
    EMConfig emConfig = new EMConfig();
    // For RAC, EM configuration is keyed by the DB unique name instead of the SID, and it is
    // checked as a cluster configuration.
    if (m_commonAttr.isOPS())
    {
      dbSelected = m_commonAttr.getDBUniqueName();
      emConfig.setIsClusterConfig (true);
    }

    // provide a value for "db" so that it works with ParamsManager.
    ParamsManager.setFlag ("db", true);
    Trace.out ("Check if EM Config is configured for db:=" + dbSelected);

    if (emConfig.isEMConfigured(getCommonAttributes().getOracleHome(), dbSelected))
    {
      Trace.out ("EM is already configured for db:=" + dbSelected);
      b_retVal = true;
    }
    else
    {
      Trace.out ("EM is NOT configured for db:=" + dbSelected);
      try
      {
        SQLEngine engine = m_database.getSQLEngine();
        engine.connect (getCommonAttributes().SYSDBA_USER_NAME,
                        getCommonAttributes().getPassword(getCommonAttributes().SYSDBA_USER_NAME),
                        "SYSDBA");
        // The quotes are part of the argument rather than the pattern. MessageFormat inserts
        // arguments verbatim, but it would consume apostrophes written in the pattern itself.
        String[] params = {"'SYSMAN'"};
        String[] statusQuery = null;
        statusQuery = engine.executeQuery(MessageFormat.format("SELECT count(*) FROM dba_registry WHERE schema = {0}", params));
        if (statusQuery != null && statusQuery.length > 0)
        {
          statusQuery = null;
          Trace.out ("EM is NOT configured but EM repository exists ");
          statusQuery = engine.executeQuery("select component_mode from sysman.mgmt_versions");
          if (statusQuery != null && statusQuery.length > 0)
          {
           // A CENTRAL component mode counts as configured. Either way, the repository is marked
           // as already present.
           if ("CENTRAL".equalsIgnoreCase(statusQuery[0]))
           {
             b_retVal = true;
             getCommonAttributes().setEMRepAlreadyPresent(true);
           }
           else
           {
             b_retVal = false;
             getCommonAttributes().setEMRepAlreadyPresent(true);
           }
          }
        }
        else
          b_retVal = false;
      }
      catch (Exception e)
      {
        Trace.out ("Cannot determine validity of SYSMAN schema");
        b_retVal = false;
      }
    }
    // The result is recorded on every path, including the failure path.
    getCommonAttributes().setOldEMConfigured(b_retVal);
    return b_retVal;
  }

  /**
   * Get the ASM instance information for this database
   *
   * @return
   */
  public ASMInstance getASMInstance()
  {
    return m_asmInstance;
  }

  /**
   * Check if asm is present
   *
   * @return
   */
  public boolean isASMPresent()
  {
    // Without an ASM instance object, ASM is reported as absent.
    if (m_asmInstance != null)
    {
      return m_asmInstance.isASMPresent();
    }
    return false;
  }

  /** 
   * returns the path where we have welcome page of 10g installer packaged
   * @return m_welcomeTo10gR2Path;
   */
  public String getWelcomeTo10gPath()
  {
    return m_welcomeTo10gR2Path;
  }

  /** 
   * This method returns the command lines arguments passed 
   * @return CmdLineArgs object containing command line arguments
   * @see CmdLineArgs
   */
  public CmdLineArgs getCmdLineArgs()
  {
    return (m_cmdArgs);  
  }

  /**
   * Get an array of post upgrade script that are to be executed after
   * the upgrade
   * 
   * @return String[]
   */
  public String[] getPostUpgradeScripts ()
  {
    return m_postUpgradeScripts;
  }
  
  /** 
   * This method is to set Additional Parameters for EMConfig - as ParamsManager Object
   */

  public void setAdditionaEMParameters()
  {
    // set the -upgrade flag
    ParamsManager.setFlag("-upgrade", true);

     // Set the SOURCE_ORACLE_HOME
    ParamsManager.setParam("SRC_OH", getCommonAttributes().getSourceOracleHome());
    ParamsManager.setParam("ORACLE_HOME", getNewOracleHome());

    // operation 3: restore the EM configuration
    if (getContextOperation() == 3)
    {
      ParamsManager.setFlag("-restore", true);
      ParamsManager.setFlag("-upgrade", false);
      ParamsManager.setFlag("-config", false);
      ParamsManager.setParam("LOG_FILE", getLoggingFolder() +
                             CommonAttributes.FILE_SEPARATOR +
                             "restoreEmConfig.log");
      // For a restore, the port is passed as an empty value.
      ParamsManager.setParam("PORT", "");
    }
  }

  /**
   * Returns true if file name specified is in ASM
   *
   * @param file
   * @return
   */
  public static boolean isFileOnASM (String file)
  {
    // A null name is never on ASM. For example, "+DATA/orcl/system01.dbf" gives true and
    // "/u01/oradata/system01.dbf" gives false.
    if (file != null) {
      return (file.startsWith("+"));
    }
    return false;
  }

 
   /*
   * Purpose:    Displays a message that the installed CSS version is incompatible,
   *             together with the command to reset it.
   */
  private void displayCSSIncompatibleMessage() 
  {
    String[] args = new String[1] ;
    OracleHome orahome = new OracleHome(getNewOracleHome());
    args[0] = orahome.getCSSResetCommand();
    String dbName =  getCommonAttributes().getSID();
    String ohName = getCommonAttributes().getOracleHome();
    // Stored as "home::sid::true"; wasLocalConfigRun later reads the first two parts back.
    m_localResetToken = ohName + "::" + dbName +"::"+"true"; 
    StringBuffer message = new StringBuffer(MessageFormat.format(m_msgBundle.getString("CSS_VERSION_INVALID"), args));
    if(OsUtilsBase.isUnix()){
      message.append(" ");
      message.append(UtilResource.getUtilResource().getMessageResource().getString("ROOT_NOTE"));
    }
    message.append(UtilResource.getUtilResource().getMessageResource().getString("LOCALCONIFG_NOTE_1"));
    if(OsUtilsBase.isWindows()){
      message.append(UtilResource.getUtilResource().getMessageResource().getString("LOCALCONIFG_NOTE_2"));
    }
    message.append(UtilResource.getUtilResource().getMessageResource().getString("LOCALCONIFG_NOTE_3"));
    WaitDialogAlertHelper waitDlg = new WaitDialogAlertHelper(getMessageHandler(), message.toString(),
                                                              MessageHandler.ERROR);
    waitDlg.displayMessage(waitDlg);
  }

  /*
   * Purpose:   Traces the stop of the dependent services (CSS, AS, Database)
   */

  private void stopDependentServices()
  {
    Trace.out("Stop the CSS, AS, Database Services");
  }

  /*
   * Purpose: Check if the local reset token matches the current Oracle home and SID
   */
  private boolean wasLocalConfigRun()
  {
    // Each ':' acts as a delimiter and empty tokens are skipped, so "home::sid::true" yields home,
    // sid and true. Home and SID are compared without regard to case.
    StringTokenizer token = new StringTokenizer(this.m_localResetToken, "::");
    if (token.countTokens() > 0){
      String home = token.nextToken();
      String sid  = token.nextToken();
      Trace.out("home and sid from token-string:="+home+"::"+sid);
      if (home.equalsIgnoreCase(getCommonAttributes().getOracleHome()) && sid.equalsIgnoreCase(getCommonAttributes().getSID())) {
        return true;
      }
    }
    return false;
  }

   public boolean isLocalRacSidSpecified()
   {
     // A null or blank value counts as not specified.
     return (m_cmdArgs.m_localRacSid == null || m_cmdArgs.m_localRacSid.trim().equals("")) ?
                                                                                    false : true;
   }

   public String  getSpecifiedLocalRacSid()
   {
     return m_cmdArgs.m_localRacSid;
   }

     /**
   * validateSysauxFreeSpace
   *
   * @return false if there is not enough space and the user cancels, true otherwise
   */

   public boolean validateSysauxFreeSpace(String datafile, long dataFileSize)
   {
     // Raw devices are not checked and always pass.
     ClusterUtils cUtils = this.getClusterUtils();
      // only a datafile that is not a raw device is checked for free space
     if(!cUtils.isRaw(datafile)  && !checkRequiredFileSpace(datafile, dataFileSize))
     {
        String[] msgs = new String[1] ;
        msgs[0] = "SYSAUX datafile" ;
        String errorMessg = MessageFormat.format(m_msgBundle.getString("INSUFFICEINT_SPACE_FOR_FILES"), msgs);
        int result = getMessageHandler().showMessage(errorMessg,
                                                      MessageHandler.ERROR,
                                                      MessageHandler.OK_ABORT,
                                                      MessageHandler.RESULT_ABORT);
        // Only an abort answer stops; any other answer continues despite the shortage.
        if(result == MessageHandler.RESULT_ABORT)
          return false;

        return true;
     }
     else
     {
        return true ;
     }
   }


   /**
   * checkRequiredFileSpace
   *
   * @param dataFile Path to be checked
   * @param dataFileSize Size of the datafile
   * @return true if there is enough free space on the path, false is there is not enough space
   */
  private boolean checkRequiredFileSpace(String dataFile, long dataFileSize)
  {
    boolean retVal = true;
    OsUtils osUtil = OsUtilsBase.getOsUtils();
    long freeDiskSpace = 0;
    Trace.out("Check for disk space to create the SYSAUX datafile of size in (KB):=" + dataFileSize);
    try
    {
      freeDiskSpace = (osUtil.getFreeDiskSpaceInKB(dataFile, true));
      //Calculating freediskspace in MByte from kByte
      freeDiskSpace = freeDiskSpace/1024;
      // The size comes in bytes and is compared in MB, e.g. 524288000 becomes 500.
      dataFileSize = dataFileSize/1048576;
      Trace.out("FreeDiskSpace:=" + freeDiskSpace + " :: " + "dataFileSize:=" + dataFileSize);
      if( freeDiskSpace < (dataFileSize))
      {
        Trace.out("User does not have enough free disk space for SYSAUX datafile");
        retVal = false;
      }
      else {
        m_sysauxFile = dataFile;
        m_sysauxSize = dataFileSize;
        updateRequiredSpace(dataFile, dataFileSize, DBParameter.UNIT_MB, m_msgBundle.getString("SPACE_SYSAUX_REASON"));
        if( validateDiskSpace() )
          retVal = true;
        else {
          Trace.out("User does not have enough cumulative disk space for SYSAUX datafile");
          retVal = false;
        }
      }
    }
    catch(Exception e)
    {
        Trace.out(e);
        getMessageHandler().showMessage(e.getMessage());
        retVal = false;
    }
    return retVal;
  }

  // Get the spfile name which DBusingASM is using now
  private void storeSpfileOnDiskgroup(SQLEngine engine) throws Exception
  {
    String sql = "select count(*)  from v$spparameter;";
    String spfileName[] = null;
    String result[] = engine.executeQuery(sql);
    // A zero count from v$spparameter means the instance did not start from an spfile, so nothing
    // is recorded.
    if (result.length > 0)
    {
      if (!result[0].equals("0"))
      {
        Trace.out("****** DBusingASM is using spfile ********");

        String sGetSpfile= "select value from v$parameter where name='spfile';";
        spfileName = engine.executeQuery(sGetSpfile);
        if(spfileName != null && spfileName.length>0 && isFileOnASM(spfileName[0]))
        {
          Trace.out("****** spfile is present on the diskgroup:="+spfileName[0]);
             getDatabase().setDGSpfileName(spfileName[0]);
          int index = spfileName[0].indexOf("/");
          if(index != -1)
          {
             // For "+DATA/db/spfile.ora" the diskgroup name is "DATA".
             String dgName = spfileName[0].substring(1, index);
             Trace.out("****** diskgroupName :="+dgName);
             getDatabase().setDGNameOfSpfile(dgName);
          }

          Trace.out("Unable to delete the orginal spfile from diskgroup because:=");

          String newSpfileLocn = null;
          String spfile = spfileName[0];
          int index1 = spfile.lastIndexOf("/");
          if(index1 != -1)
          {
             newSpfileLocn = spfile.substring(0, index1+1);
             spfile = newSpfileLocn + "spfile"+m_database.getSID() + "_upgraded.ora";
             Trace.out("new spfile name :=" + spfile);
          }
        }
      }
    }
  }


   /**
   * getMountPoint
   * Search for the file in list of all the mounted drives on the system.
   * @param filepath  Path of the file.
   * @return Mount point of the file path.
   */
   public String getMountPoint(String filepath)
   {
    String mountPoint = null;
    if(OsUtilsBase.isWindows())
      filepath = filepath.toUpperCase();    
      
    File dataFile = new File (filepath);
    // First get the fileSeperator converted names
    String canonicalPath = "";
    try
    {
        canonicalPath = dataFile.getCanonicalPath();
    }
    catch (java.io.IOException ioe)
    {
        canonicalPath = filepath;
    }
    if(!canonicalPath.endsWith(File.separator))
      canonicalPath = canonicalPath + File.separator;
    Trace.out("canonicalPath="+canonicalPath);

    // the longest matching drive wins, as the drives are sorted
    m_allDrives      = getAllDrives();
    for(int k = m_allDrives.length -1; k >= 0; k--)
     {
       if(canonicalPath.startsWith(m_allDrives[k])){
         mountPoint = m_allDrives[k];
         break;
       }
    }
    return mountPoint;
   }

   public String[] getAllDrives()
   {
    if(m_allDrives.length > 0)
      return m_allDrives;

    //else re-detect
	OsUtils osUtil = OsUtilsBase.getOsUtils();
	String[] allDrives = osUtil.getVolumeList();

    if(allDrives.length == 0)
      return (new String[0]);

    // Sorting places a mount point after its shorter prefixes, which getMountPoint relies on when
    // it scans from the end.
    Sort.qSort(allDrives, allDrives.length, new StringComparator(Collator.getInstance()));

    for (int i=0; i<allDrives.length; i++)
    {
      if(OsUtilsBase.isUnix())
      {
        // On Unix every volume ends with the separator, so "/u01/" cannot match a path under
        // "/u010".
        if(!allDrives[i].endsWith(FILE_SEPARATOR))
          allDrives[i] = allDrives[i] + FILE_SEPARATOR;
      }
      else if(OsUtilsBase.isWindows())
      {
        allDrives[i] = allDrives[i].toUpperCase();
      }
    }
    m_allDrives = allDrives;
    return allDrives;
  }

  public CloneAttributes getCloneAttributes()
  {
    return m_cloneAttr;
  }

  /*
   * detectRAC
   */
  public boolean detectRAC(SQLEngine engine) throws SQLFatalErrorException, InterruptedException
  {
    boolean  isRAC = false;
      // get an attribute for getting the cluster_database
      DBParameter clus_db_param;
      m_initParamAttributes.loadDBParam(engine, "cluster_database");
      clus_db_param = m_initParamAttributes.getDBParameter("cluster_database");

      if (clus_db_param != null)
      {
        Trace.out("cluster_database = "+clus_db_param.getStringValue());
        if(clus_db_param.getBooleanValue())
        {
          Trace.out("Database is RAC, reinitializing...");
          /*
           * If Database is RAC then reinitialize commonAttributes with OPSAttibutes
           */
          m_commonAttr.setOPS(true);
          /*
           * Set the Global DBName and Instance name
           */
          m_initParamAttributes.loadDBParam(engine, "db_name");
          m_initParamAttributes.loadDBParam(engine, "db_domain");
          String gdbname = m_initParamAttributes.getGlobalDBName();

          Trace.out("gdbname = "+gdbname);
          getDatabaseSid(gdbname);
          isRAC = true;
        }
      }

    return isRAC;
  }


  /**
   * In single-instance mode the given name becomes the SID. In RAC mode it is the global database
   * name, and the SID becomes the local instance name when one is configured; otherwise the
   * earlier SID is kept and returned.
   */
  public String getDatabaseSid(String selectedItem)
  {
    if(!m_commonAttr.isOPS())
    {
      m_commonAttr.setSID(selectedItem);
    }
    else
    {
      /*
       * setting the GDBName
       */
      m_commonAttr.setGDBName(selectedItem);
      Trace.out("gdbName = "+selectedItem);
      CommonOPSAttributes opsAttr = m_commonAttr.getOPSAttributes();
      opsAttr.setConfiguredAttributes(m_commonAttr.getGlobalDBUniqueName(), m_clusterUtils);
      /*
       * appending the db_domain to the Global_DBName when the name has no domain.
       */
      if(selectedItem.indexOf(".")==-1)
      {
        try
        {
          String dbDomain = opsAttr.getClustdbUtils().getDatabaseDomain();
          Trace.out("dbDomain="+dbDomain);
          if(dbDomain!=null && dbDomain.length()>0)
          m_commonAttr.setGDBName(selectedItem +"."+ dbDomain);
        }
        catch(ConfigurationException e)
        {
          Trace.out(e);
        }

      }
      if(opsAttr.getLocalInstanceName()!= null)
      {
        m_commonAttr.setSID(opsAttr.getLocalInstanceName());
      }
    }
    Trace.out("getDatabaseSid: sid="+ m_commonAttr.getSID());
    return m_commonAttr.getSID();
  }

  public void setRMANCopyProperties()
  {
    // All three flags are set together for an RMAN copy: the original copy is deleted, the control
    // file section is reset before copying, and the database switches to the copy.
    getCloneDatabaseAttributes().setDeleteOriginalCopyAfterRMANCopy(true);
    getCloneDatabaseAttributes().setResetCtlFileSectionBeforeCopyingDatafiles(true);
    getCloneDatabaseAttributes().setSwitchToCopyAfterRMANCopy(true);
  }

  /**
   * Storage type 2 means raw devices.
   */
  public boolean useRawDevices() { return m_storageType == 2; }

  /**
   * Resets the database object for the given Oracle home and SID.
   *
   * @param oracleHome the Oracle home
   * @param sid the SID
   */
  public void resetDatabase(String oracleHome, String sid)
  {
    m_database.resetDatabase(oracleHome, sid);
  }

  private Hashtable getDiskSpaceMap()
  {
    return ( m_diskSpaceMap );
  }


   /**
    * Unit 1 is divided by 1024 twice, unit 2 once, and unit 4 is returned as is; e.g. 2097152 with
    * unit 1 gives "2". Any other unit gives "0".
    */
   public String getSpaceInMB(long size, short unit)
   {
    switch (unit)
    {
      case 1 :
      {
        // lets return in MB
        return Long.toString(size/1024/1024);
      }
      case 2 :
      {
        // lets return in MB
        return Long.toString(size/1024);
      }
      case 4 :
      {
        //lets return in MB
        return Long.toString(size);
      }

    }

    return "0";
   }



  /**
   * Writes the per-path reasons and the per-volume required and free MB to SpaceUsage.txt in the
   * logging folder, replacing any earlier file. It returns only the short pointer to that file for
   * the dialog. A write failure is traced and does not stop the check.
   */
  public String spaceNotAvailableMessage(ASMInstance asmInstance)
  {
    String spaceFile = getLoggingFolder()+ FILE_SEPARATOR + SPACE_USAGE_FILE_NAME;
    Trace.out("The specified mapfile is: "+spaceFile);

    ResourceBundle msgBundle = BackendResource.getBackendResource().getMessageResource();

    Object[] files = new String[1];
    files[0] = spaceFile;
    String msg = "\n\n" + MessageFormat.format(msgBundle.getString("SPACE_FOR_UPGRADE"), files);
    String fileMsg = msgBundle.getString("SPACE_FOR_UPGRADE_SUMM") + "\n\n";

    OsUtils osUtil =OsUtilsBase.getOsUtils();
    String dgName;

    for (Enumeration enumDGs = m_diskUsageMap.keys(); enumDGs.hasMoreElements();)
    {
      dgName = (String) enumDGs.nextElement();
      UsageDetail ud = (UsageDetail)m_diskUsageMap.get(dgName);
      Object[] values = new String[3];
      values[0] = ud.m_reason;
      values[1] = dgName;
      values[2] = getSpaceInMB(ud.m_size, ud.m_unit);
      fileMsg += MessageFormat.format(msgBundle.getString("SPACE_USAGE_MSG_FOR_PATH"), values);
    }

    fileMsg += "\n\n" + msgBundle.getString("SPACE_FOR_UPGRADE_REQD") + "\n";

    long requiredSpace;
    long freeSpace;
    for (Enumeration enumDGs = getDiskSpaceMap().keys();enumDGs.hasMoreElements();)
    {
      dgName = (String) enumDGs.nextElement();

      DiskDetail dd = (DiskDetail) getDiskSpaceMap().get(dgName);
      requiredSpace = dd.m_size;

      freeSpace = 0;
      if(asmInstance != null && dd.m_isASM)
      {
        DiskGroup dg = (DiskGroup)asmInstance.m_diskGroupMap.get(dgName);
        freeSpace = dg.getFreeSize().longValue();
      }
      else
      {
        // One MB is added after integer division, e.g. 2047 KB gives 2 and 2048 KB gives 3.
        freeSpace = ( osUtil.getFreeDiskSpaceInKB(dgName)/1024 + 1);
      }

      Object[] values = new String[3];
      values[0] = dgName;
      values[1] = Long.toString(requiredSpace);
      values[2] = Long.toString(freeSpace);
      fileMsg += MessageFormat.format(msgBundle.getString("SPACE_USAGE_MSG_FOR_DISK"), values);
    }

    try
    {
      BufferedWriter out = new BufferedWriter(new FileWriter(spaceFile));
      try
      {
        out.write(fileMsg);
      }
      finally
      {
        out.close();
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      Trace.out(e);
    }

    Trace.out(fileMsg);

    return msg;
  }

  /**
   * validateDiskSpace
   *
   * For each path in the m_diskSpaceMap, validates if the path has
   * sufficient space for the application. Displays a message for
   * each path where there is insufficient space and displays a
   * list of all the paths and available space under each of those paths.
   * User can continue with or without fixing the space problem
   *
   * @return true is the user wants to continue with subsequent instalation steps
   */

  public boolean validateDiskSpace()
  {
    Object[] values;
    ASMInstance asmInstance = null;

    // ASM diskgroups are loaded only when there is something to check and the database uses ASM;
    // otherwise asmInstance stays null and no ASM lookup is made.
    if (!getDiskSpaceMap().isEmpty() && getDatabase().isDBUsesASM()  ) 
    {
      Trace.out("load diskgroups only once");
      asmInstance = ASMInstance.getInstance(this);
      asmInstance.loadDiskGroups();
    }

    Enumeration enumDGs = getDiskSpaceMap().keys();
    String dgName;
    String mesg = "";
    long requiredSpace = 0;

    boolean retVal = true;

    ResourceBundle msgBundle = BackendResource.getBackendResource().getMessageResource();

    while (enumDGs.hasMoreElements())
    {
      dgName = (String) enumDGs.nextElement();

      DiskDetail dd = (DiskDetail) getDiskSpaceMap().get(dgName);
      requiredSpace = dd.m_size;

      if(asmInstance != null && dd.m_isASM)
      {
        DiskGroup dg = (DiskGroup)asmInstance.m_diskGroupMap.get(dgName);
        Trace.out("DiskGroup:="+dgName);
        long availableSpace =dg.getFreeSize().longValue();
        Trace.out("availableSpace="+availableSpace + " requiredSpace="+ requiredSpace);
        if(availableSpace < requiredSpace)
        {
          values = new String[3];
          values[0] = dgName;
          values[1] = Long.toString(requiredSpace);
          values[2] = Long.toString(availableSpace);

          if( mesg.equals(""))
            mesg = msgBundle.getString("INSUFFICIENT_DISK_SPACE");

          mesg += "\n" + MessageFormat.format(msgBundle.getString("INSUFFICIENT_SPACE_BY_DISKGROUP"), values);
          mesg += spaceNotAvailableMessage(asmInstance) + "\n \n" + msgBundle.getString("ASK_MORE_DISKGROUP_SPACE");
          Trace.out(mesg);
        }
      }
      else
      {
        long freeDiskSpace = 0;
        String mountPoint = dgName;
        Trace.out("mountPoint from hashMap:="+mountPoint );
        if (mountPoint != null)
        {
          OsUtils osUtil = OsUtilsBase.getOsUtils();
         freeDiskSpace = osUtil.getFreeDiskSpaceInKB(mountPoint);
        }
        //Counting free space in MByte
        freeDiskSpace = freeDiskSpace/1024;
        Trace.out("diskSpace Available in MB:= "+ freeDiskSpace);
        Trace.out("estimatedDatabaseSize in MB:= "+ requiredSpace);

        // A zero reading, from a null mount point or from a path that reports no free space, is
        // treated as unknown and never raises a shortage.
        if ((freeDiskSpace != 0) && (freeDiskSpace < requiredSpace))
        {
          Trace.out("You do not have enough Free Space to perform upgrade!!");
          // update diskSpace msg
          values = new String[3];
          values[0] = Long.toString(requiredSpace);
          values[1] = mountPoint;
          values[2] = Long.toString(freeDiskSpace);
          mesg += (mesg.equals("") ? "" : "\n\n") + MessageFormat.format(msgBundle.getString("INSUFFICIENT_UPGRADE_SPACE"), values);
          mesg += spaceNotAvailableMessage(asmInstance);
          Trace.out(mesg);
        }
      }
    }
    if( !mesg.equals(""))
    {
      WaitDialogAlertHelper waitDlg = new WaitDialogAlertHelper(getMessageHandler(), mesg,
                                                    MessageHandler.WARNING,
                                                    MessageHandler.RETRY_IGNORE_ABORT,
                                                    MessageHandler.RESULT_ABORT);
      waitDlg.displayMessage( waitDlg, 1);

      if( waitDlg.getResultValue() == MessageHandler.RESULT_ABORT)
        retVal = false;
      else if( waitDlg.getResultValue() == MessageHandler.RESULT_IGNORE)
        retVal = true;
      else if( waitDlg.getResultValue() == MessageHandler.RESULT_RETRY)
      {
        if(getDatabase().isDBUsesASM() ) //this ENSURES asmInstance is NOT null
          asmInstance.loadDiskGroups();
        retVal = validateDiskSpace();
      }
    }
    else
    {
      // Still called when space is sufficient, so SpaceUsage.txt is written on every successful
      // check.
      spaceNotAvailableMessage(asmInstance);
      Trace.out("BINGO ...you have enough free disk space to continue with upgrade");
    }

    return retVal;
  }
  /**
   * updateRequiredSpace
   *
   * Updates the Hash Table with the path and size information of each of the required
   * file system entries for this application
   *
   * @param path  Path of the new file , or NULL, in case this method is being called
   *              after all the files have been removed.
   * @param size Size of the new file being added
   * @param fileSizeUnit Unit in which the size is given
   * @param reason Reason for requiring the space
   *
   */

  public void updateRequiredSpace(
                String path, long size,
                short fileSizeUnit, String reason)
  {
    Hashtable spaceMap = getDiskSpaceMap();

    UsageDetail usageDetail = new UsageDetail(size, fileSizeUnit, reason);

    // An ASM path such as "+DATA/db/file.dbf" is charged to diskgroup "DATA"; a bare "+DATA" also
    // gives "DATA".
    if (path != null && path.startsWith("+")) //then this is ASM diskgroup
    {
      String dgName= null;
      // Its an ASM Path , lets create an entry of diskgroup name, size pair in the hashtable.
      int pathSep = path.indexOf("/");
      if(pathSep != -1)
        dgName= path.substring(1, pathSep);
      else
        dgName= path.substring(1);

      //lets keep the space in MB in the hashmap
      long sizeInMB=0;
      // A size in MB is kept as is; any other unit is divided by 1024 once, e.g. 10240 becomes 10.
      if ( fileSizeUnit == DBParameter.UNIT_MB)
        sizeInMB = size;
      else
        sizeInMB = size/1024;
       
      DiskDetail	 currSize =  (DiskDetail)(spaceMap.get(dgName));
      
      if (currSize == null)
        currSize =  new DiskDetail(sizeInMB,true);
      else
        currSize =  new DiskDetail(currSize.m_size + sizeInMB,true);
        
      Trace.out("put in spaceMap, dgName:="+ dgName + "  currSize:="+  currSize.m_size + " isASM="+currSize.m_isASM);
      
      m_diskUsageMap.put(path, usageDetail);
      spaceMap.put(dgName, currSize);

    }
    else if (path != null)   //then this is non-ASM diskgroup, ie. "/u01/onlnlogs" etc.
    {
      String mountPoint = getMountPoint(path);

      // A path on no known volume is left out of both maps, so it never counts against free space.
      if( mountPoint == null)
      {
        Trace.out("mount point NULL, skipping space check");
        return;
      }

      long sizeInMB=0;
      if ( fileSizeUnit == DBParameter.UNIT_MB)
        sizeInMB = size;
      else
        sizeInMB = size/1024;
        

      DiskDetail currSize =  (DiskDetail)(spaceMap.get(mountPoint));
      if (currSize == null)
        currSize =  new DiskDetail(sizeInMB,false);
      else
        currSize =  new DiskDetail(currSize.m_size + sizeInMB,false);
       
      Trace.out("put in spaceMap, mountPoint:="+ mountPoint + "  currSize:="+  currSize.m_size + " isASM="+currSize.m_isASM);
      
      m_diskUsageMap.put(path, usageDetail);
      spaceMap.put(mountPoint, currSize);
    }
  }


  private void clearSpaceMaps()
  {
    if (getDiskSpaceMap() != null)
      getDiskSpaceMap().clear();
    if (m_diskUsageMap != null)
      m_diskUsageMap.clear();
  }
}
