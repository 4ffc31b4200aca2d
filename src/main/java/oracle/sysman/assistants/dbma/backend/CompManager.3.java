package oracle.sysman.assistants.dbma.backend;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.SwingUtilities;
import oracle.ewt.lwAWT.BufferedFrame;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.database.DatabaseException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.dbma.backend.component.Component;
import oracle.sysman.assistants.dbma.backend.ha.HACompManager;
import oracle.sysman.assistants.dbma.backend.ha.HASQLCommands;
import oracle.sysman.assistants.dbma.backend.storage.Datafile;
import oracle.sysman.assistants.util.InstanceEntryManager;
import oracle.sysman.assistants.util.InstanceEntryManipulator;
import oracle.sysman.assistants.util.OsUtils;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.OsUtilsWindows;
import oracle.sysman.assistants.util.UIMessageHandler;
import oracle.sysman.assistants.util.WaitDialogAlertHelper;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.DBParameter;
import oracle.sysman.assistants.util.attributes.InitParamAttributes;
import oracle.sysman.assistants.util.initParam.InitParameterFile;
import oracle.sysman.assistants.util.initParam.Parameter;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.step.StepContext;

/**
 * Step context that checks a source database before upgrade and builds the parameter and component
 * lists the upgrade uses.
 */
public abstract class CompManager extends StepContext{

    //Comand line arguments
    protected CmdLineArgs m_cmdArgs;
    private String           m_CpuCount; 

    private Component[] m_nonSubComponents; // Non sub components which need migration

    private Database        m_database;                // Databse object

    private UpdateParameter[]      m_updateParams;            // updated parameters

    private MigParameter[]          m_migParams;            // Migrated parameters

    private RenameParameter[]          m_renameParams;

    private String[]    m_removeParams;

    private String[]        m_nonHandledParams;

    public static final String FILE_SEPARATOR = System.getProperty("file.separator");       //$NON-NLS-1$

    private ResourceBundle  m_msgBundle;                    // Msgs bundle

    /**
     * Components that still need scripted migration, filled in by obtainDatabaseInformation.
     */
    private Vector          m_needMigration           = new Vector(0);

    /**
     * Components left in state 2, which need manual migration.
     */
    private Vector          m_manualMigration           = new Vector(0);

    //For the time being 10g is hard coded here
    private String          m_currOracleVersion = "10.2.0.2";

    private String          m_logDir;

    private String          m_databaseBaseDir;

    private HACompManager m_haCompManager=null;

    /**
     * Stays 0 until the processes value is parsed.
     */
    private int             m_processes = 0;

    /**
     * Names of init parameters whose values contain '?' and whose directories are confirmed later.
     */
    private Vector m_createDirParams = new Vector(5);

    private String m_welcomeTo10gR2Path = null;

    // pre upgrade warnings
    private String[] m_preUpgradeWarnings;

    /**
     * Stays null until a pre-upgrade warning or a missing component script is reported.
     */
    private Vector m_preUpgradeWarningList;
    
    private CloneAttributes m_cloneAttr;
    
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
                    waitDlg = new WaitDialogAlertHelper(this.getMessageHandler(), e.getMessage(), 2);
                    WaitDialogAlertHelper.displayMessage(waitDlg);
                    return false;
                }
                catch (ConfigurationException e) 
                {
                    waitDlg = new WaitDialogAlertHelper(this.getMessageHandler(), e.getMessage(), 2);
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
                                1, 13, 3);
                        WaitDialogAlertHelper.displayMessage(waitDlg, 1);
                        // In silent mode the answer is never read, and the database is always
                        // upgraded as single instance.
                        if (this.isSilentMode()) {
                            //Upgrading it as a single instance
                            this.getMessageHandler().showMessage(m_msgBundle.getString("UPGRADE_AS_SINGLE_DB_MSG"));
                            this.getCommonAttributes().setOPS(false);
                        } else {
                            // A result of 3 ends the step. A result of 5 asks for a local SID to
                            // be supplied. Any other answer downgrades the run to a
                            // single-instance upgrade.
                            if( waitDlg.getResultValue() == 3 )
                            {
                                return false;
                            }else if (waitDlg.getResultValue() == 5 ) {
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
                        waitDlg = new WaitDialogAlertHelper(this.getMessageHandler(), e.getMessage(), 2);
                        WaitDialogAlertHelper.displayMessage(waitDlg);
                        return false;
                    }
                    catch (ConfigurationException e) 
                    {
                        waitDlg = new WaitDialogAlertHelper(this.getMessageHandler(), e.getMessage(), 2);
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
                                    1, 8, 3);
                            WaitDialogAlertHelper.displayMessage(waitDlg, 1);
                            // A result of 3 ends the step, and anything else downgrades to single
                            // instance.
                            if( waitDlg.getResultValue() == 3 )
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
                    new SupportedVersions("8.1.7, 9.0.1, 9.2.0, 10.1.0, 10.2.0");  //$NON-NLS-1$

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
                    waitDlg = new WaitDialogAlertHelper(this.getMessageHandler(), msg.toString(), 2);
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
                                                       1, 3, 5);
                     WaitDialogAlertHelper.displayMessage(waitDlg, 1);  
                     
                    // if user opts out of upgrade just return
                    if( waitDlg.getResultValue() == 5 )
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
            // lets the user continue unless the answer is 5.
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
                    waitDlg = new WaitDialogAlertHelper(this.getMessageHandler(), msg, 2);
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
                                                      1, 3, 5);
                        WaitDialogAlertHelper.displayMessage(waitDlg, 1);
                        if (waitDlg.getResultValue() == 5)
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
                    getMessageHandler().showMessage(ce.getMessage(), 2);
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

            if (this.isModeSet(2)) {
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
                if (aComp.getType() != 0)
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
                                                        2);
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
                        waitDlg = new WaitDialogAlertHelper(this.getMessageHandler(), msgNotSupported.toString(), 2);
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
                                                        1, 3, 5);
                    WaitDialogAlertHelper.displayMessage(waitDlg, 1);
                    // A result of 5 ends the step, and any other answer continues despite the
                    // warnings.
                    if(waitDlg.getResultValue() == 5){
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
                            waitDlg = new WaitDialogAlertHelper(this.getMessageHandler(), msg.toString(), 2);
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
                                                    1, 3, 5);
                WaitDialogAlertHelper.displayMessage(waitDlg, 1);
                if(waitDlg.getResultValue() == 5){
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
            // Every component is marked state 3 before anything runs. Only type 0 executes its CEP
            // here. The others have step progress turned off so that the states their
            // sub-components reach are the ones reported.
            for (int i = 0; i < m_nonSubComponents.length; i++)
            {
                tempCompInstance = m_nonSubComponents[i];
                // Before executing the Component set the state to running
                tempCompInstance.setState(3);
                if (tempCompInstance.getType() == 0)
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
                if (someState != 4)
                {
                    // migration is necessary for this component
                    boolean bNeedMigration = false;

                    if (someState == 3)
                    {
                        // get the type for the component
                        if (tempCompInstance.getType() != 1)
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
                    if (someState == 2)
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
                            0, 1);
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
                            if (pemsValue > Integer.parseInt("65535"))   //$NON-NLS-1$
                        {
                            UpdateParameter updateParam =
                                    new UpdateParameter("parallel_execution_message_size", "65535",  //$NON-NLS-1$ //$NON-NLS-2$
                                                        0, 1);
                                Trace.out("Set value for parallel_execution_message_size:=65535"); //$NON-NLS-1$
                            m_database.setUpdateParameter(updateParam);
                                initParamFile.setParameter("parallel_execution_message_size", "65535");   //$NON-NLS-1$ //$NON-NLS-2$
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
                                            1, 1);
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
                if (someState == 3)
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
                        if (oldValue.equalsIgnoreCase("buffer_pool_recycle")) {   //$NON-NLS-1$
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
                                                    1, 1);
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
                                                       1, 1);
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
                            + (String) m_removeParams[i]);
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
                            + (String) m_nonHandledParams[i]);
                        nonHandledParamNeeded.addElement((String) m_nonHandledParams[i]);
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
            // parallel_execution_message_size cap written at 961 is already in initParamFile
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
                if((paramValue != null )&& ((index = paramValue.indexOf("?")) != -1)) { //$NON-NLS-1$
                    Trace.out("W:Confirm dir present for Env var param:="+param.getName()+":="+param.getValue());                            
                    if("control_files".equalsIgnoreCase(paramName)) {
                         Trace.out("W: Control file param:="+paramValue);    //$NON-NLS-1$
                         String subString = paramValue.substring(index+1);
                         Trace.out("W::subString:="+subString);    //$NON-NLS-1$
                         paramValue = getOracleHome() + subString;
                         Trace.out("W: Control file param, added to update param:="+paramValue);    //$NON-NLS-1$
                                    
                         updateParam =
                                    new UpdateParameter(paramName, paramValue, 1, 1);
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

                    updateParam = new UpdateParameter(param, value, 1, 1); 
                    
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
            
            String errMessg = e.getMessage();
            String sidOracleHome = getDatabase().getOldOracleHome();
            if (sidOracleHome != null && sidOracleHome.equalsIgnoreCase(getNewOracleHome()) ) {
                String[] msgs = {getNewOracleHome(), m_welcomeTo10gR2Path};
                
                // check if we need to print the welcome page path.
                String msg = MessageFormat.format(m_msgBundle.getString("COULD_NOT_CONNECT_RERUN"), 
                        msgs);
                Trace.out(msg);
                errMessg = errMessg + msg;
            }       
         
            waitDlg = new WaitDialogAlertHelper(this.getMessageHandler(), errMessg, 2);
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

}
