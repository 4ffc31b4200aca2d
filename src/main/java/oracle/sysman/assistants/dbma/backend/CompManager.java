package oracle.sysman.assistants.dbma.backend;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.dbma.backend.component.Component;
import oracle.sysman.assistants.dbma.backend.ha.HACompManager;
import oracle.sysman.assistants.dbma.backend.mep.MEPLoader;
import oracle.sysman.assistants.dbma.backend.storage.Datafile;
import oracle.sysman.assistants.util.ClusterDatabaseUtils;
import oracle.sysman.assistants.util.ClusterUtils;
import oracle.sysman.assistants.util.InstanceAccessException;
import oracle.sysman.assistants.util.InstanceEntryManager;
import oracle.sysman.assistants.util.InstanceEntryManipulator;
import oracle.sysman.assistants.util.OsUtils;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.UtilResource;
import oracle.sysman.assistants.util.WaitDialogAlertHelper;
import oracle.sysman.assistants.util.asm.ASMInstance;
import oracle.sysman.assistants.util.asm.ASMInstanceRAC;
import oracle.sysman.assistants.util.asm.ASMParameters;
import oracle.sysman.assistants.util.attributes.DBParameter;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepID;

public abstract class CompManager extends StepContext

{

    private static String localNode = null;

    protected CmdLineArgs m_cmdArgs;

    /**
     * Oracle home for the newly installed database that we would like to
     * manage with these Managers.
     */

    private  String m_newOracleHome;

    private  String m_ASMOracleHome;
    private  String m_CpuCount;

    private  StepID[]   m_AllComponentNames;
    private  String[]   m_AllComponentIDs;
    private  String[]   m_AllComponentScripts;
    private  Component[] m_nonSubComponents;

    /**
     * Database obj, which is initialized only when we know the SID.
     */
    private Database m_database;

    /**
     * Datafile obj, which is initialized only when we know the DB_NAME.
     */
    private Datafile m_datafile = null;

    //inner class to store the available disk space and whether the device is a asm disk.
    private class DiskDetail{
        public DiskDetail(long size, boolean asmDisk){
             m_size = size;
             m_isASM = asmDisk;
        }
        public long m_size = 0;
        public boolean m_isASM = false;
    }

    //inner class to store the disk space usage
    private class UsageDetail{
        public long m_size;
        public short m_unit;
        public String m_reason;
        public UsageDetail(long size, short unit, String reason){
            m_size = size;
            m_unit = unit;
            m_reason = reason;
        }
    }

    /**
     * Static, so shared by every manager in the JVM.
     */
    private  static Hashtable m_diskSpaceMap = new Hashtable(5);
    private  static Hashtable m_diskUsageMap = new Hashtable(5);

    private UpdateParameter[]  m_updateParams;
    private MigParameter[]     m_migParams;
    private RenameParameter[]  m_renameParams;
    private String[]           m_removeParams;
    private String[]           m_nonHandledParams;

    private String[] m_upgradeTime;             // Total upgrade time.

    // system specific resources...
    private MigSystemResource m_migSysResource;

    private MigSettings m_migSettings      = null;

    public static final String FILE_SEPARATOR =
        System.getProperty("file.separator");

    public static final String LINE_SEPARATOR =
        System.getProperty("line.separator");

    private boolean    m_disableArchiveLogMode    = false;
    private boolean    m_bLockNewUsers            = false;
    private boolean    m_runUtlrp                 = true;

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
    private  String m_defaultDocLocation;

    private ResourceBundle m_msgBundle;
    private ResourceBundle m_strBundle;

   private ResourceBundle m_utilBundle;

    //Lists for Migration-wizard.
    private Vector m_needMigration = new Vector(0);
    private Vector m_manualMigration = new Vector(0);
    // constants for showing the exit status
    public final static int CANCELED = -1;
    public final static int SUCCEEDED = 0;
    public final static int FAILED = 1;
    /**
     * Starts as FAILED; a subclass must set SUCCEEDED explicitly.
     */
    protected int m_exitStatus = FAILED;  // set this to FAILED by default

    private String m_currOracleVersion  =   CURRENT_VERSION;

    //private stores the new log directory path
    private String m_logDir;

    private String m_databaseBaseDir;
    private String m_afterParameterSumm;
    private boolean m_brerun;
    private boolean m_bemRepFlag;
    private boolean m_bToRestore;

    private HACompManager m_haCompManager = null;

    private int m_jobQProcesses = 0;
    private int m_processes = 0;

    //store value parameter will be upgraded and will be backed up in undo operation
    private Vector m_undoUpdateParamList = new Vector(0);

    private Vector m_createDirParams = new Vector(5);
     //Variable to store the actual data block size
    private long m_dbBlockSize;

    private ArrayList m_contextFileArrayList = new ArrayList(20);
    private boolean m_noOratabEntry = false;

    private String m_archiveLogMode;

    private boolean m_flashbackMode;

    //Variable to store all drives in windows
    private String[] m_allDrives;

    private Vector m_backupFileList = new Vector();

    /**
     * Bit flags that can be combined; e.g. DB_UPGRADE_MODE | ASM_UPGRADE_MODE is 0x0003.
     */
    public final static int DB_UPGRADE_MODE    = 0x0001;
    public final static int ASM_UPGRADE_MODE   = 0x0002;
    public final static int UPGRADE_DEMO_MODE  = 0x0004;
    public final static int CLONE_DB_MODE      = 0x0008;

    private int m_modes = DB_UPGRADE_MODE;

    private int m_currentMode;

    //For Inplace
    protected boolean m_bInplaceUpgrade;

    private ASMInstance m_asmInstance;

    // upgrade scripts that has to run based on previous version
    public HashMap m_upgradeScriptMap = new HashMap();

    private String  m_welcomeTo10gR2Path   =   null;


   private String[] m_postUpgradeScripts;

   private String[] m_preUpgradeWarnings;
   private Vector  m_preUpgradeWarningList ;

   public static final String SUPPORTED_VERSIONS = "8.1.7, 9.0.1, 9.2.0, 10.1.0, 10.2.0";

   String m_localResetToken = null;

    //The below members are used for Clone Operation
    private CloneValidator       m_validator;
    private CloneAttributes      m_cloneAttr;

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
            getMessageHandler().showMessage(MessageFormat.format(m_msgBundle.getString("COULD_NOT_CREATE_BASE_LOG_FOLDER"), msgs), 2);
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

               getMessageHandler().showMessage(MessageFormat.format(m_msgBundle.getString("UPGRADE_FILE_NOT_VALID"),msgs), 2);
            }
            else
            {
               WaitDialogAlertHelper waitDlg =  new WaitDialogAlertHelper(getMessageHandler(),
                        e.getMessage() + "\n\n"+ MessageFormat.format(m_msgBundle.getString("UPGRADE_FILE_NOT_VALID"),msgs),
                        2);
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
            // result 5 stops here.
            String msg = doEnvironmentCheck();


            if (msg != null)
            {
                WaitDialogAlertHelper waitDlg =  new WaitDialogAlertHelper(getMessageHandler(),
                                                     MessageFormat.format(m_msgBundle.getString("ENV_CHECKING_FAILED"), new String[] {msg}),
                                                     1,
                                                     3,
                                                     5);
                WaitDialogAlertHelper.displayMessage(waitDlg, 1);
                if (waitDlg.getResultValue()  == 5)
                    return false;
            }
        }
        catch(ClusterException ce)
            {
            // A ClusterException always aborts, with no option to continue.
            Trace.out("doEnvironmentCheck() thew an exception: " + ce.getMessage());
            getMessageHandler().showMessage(ce.getMessage(), 2);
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

                getMessageHandler().showMessage(MessageFormat.format(m_msgBundle.getString("NO_ORACLE_HOME_FOR_SID"), msgArgs), 2);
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

       }
