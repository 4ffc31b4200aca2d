package oracle.sysman.assistants.dbma.backend;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.database.DatabaseException;
import oracle.ops.mgmt.nodeapps.VirtualIPException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.dbma.backend.ha.HACompManager;
import oracle.sysman.assistants.dbma.backend.ha.HASQLCommands;
import oracle.sysman.assistants.util.ClusterDatabaseUtils;
import oracle.sysman.assistants.util.ClusterUtils;
import oracle.sysman.assistants.util.CommonUtils;
import oracle.sysman.assistants.util.InstanceEntryManagerOPS;
import oracle.sysman.assistants.util.InstanceEntryManipulatorOPS;
import oracle.sysman.assistants.util.NetAPIException;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.OsUtilsBaseOPS;
import oracle.sysman.assistants.util.OsUtilsOPS;
import oracle.sysman.assistants.util.WaitDialogAlertHelper;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.CommonOPSAttributes;
import oracle.sysman.assistants.util.attributes.DBParameter;
import oracle.sysman.assistants.util.attributes.InitParamAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.step.StepContext;

/**
 * Base for steps that check and prepare a cluster database: HA parameters and type, OCR
 * registration, spfile location, remote oratab entries, listeners, user equivalence and oratab
 * write permission. Problems are shown through WaitDialogAlertHelper and reported as false or as a
 * message string.
 */
public abstract class CompManager extends StepContext {
    public static final String FILE_SEPARATOR = System.getProperty("file.separator");

    private ResourceBundle m_msgBundle;

    private Database m_database;

    private HACompManager m_haCompManager = null;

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
                                new String[] { m_database.getDBVersion() }), 2);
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
                                .getString("NOT_ALL_INSTANCES_ACTIVE"), msgs), 1, 8, 3);
                WaitDialogAlertHelper.displayMessage(waitDlg, 1);
                if (waitDlg.getResultValue() == 3) {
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
            if (m_haCompManager.getDatabaseType() == -1) {
                // The type is decided only while it is still -1. A trimmed active_instance_count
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
                    // stays -1.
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
                                waitDlg = new WaitDialogAlertHelper(getMessageHandler(), msg, 1);
                                WaitDialogAlertHelper.displayMessage(waitDlg);
                                Trace.out(msg);

                                return false;
                            }

                            // For Windows platform display only the command to delete PFS
                            String[] args = new String[1];
                            args[0] = dbName;
                            String msg = MessageFormat.format(m_msgBundle.getString("DELETE_PFS_PACKS_ON_NT"), args);
                            waitDlg = new WaitDialogAlertHelper(getMessageHandler(), msg, 1);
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
                waitDlg = new WaitDialogAlertHelper(getMessageHandler(), vipe.getMessage(), 2);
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
                            2);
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
                            2);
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
            SQLEngine engine = (SQLEngine) this.getStepSQLInterface();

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
                        new WaitDialogAlertHelper(getMessageHandler(), msg, 1, 8, 3);
                WaitDialogAlertHelper.displayMessage(waitDlg, 1);
                if (waitDlg.getResultValue() == 3) {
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
                            new WaitDialogAlertHelper(getMessageHandler(), msg, 1, 8, 3);
                    WaitDialogAlertHelper.displayMessage(waitDlg, 1);
                    if (waitDlg.getResultValue() == 3) {
                        return false;
                    }

                    Trace.out("The user chose to continue depite the mutiple spfiles warning.");
                }

                Trace.out("Replace @ ");

                String str1 = null;
                String str2 = null;

                // Get the first part of the spfile
                try {
                    str1 = spfile.substring(0, index);
                } catch (Exception e) {
                    Trace.out(e.getMessage());
                    str1 = "";
                }

                // Get the second part of the spfile
                try {
                    str2 = spfile.substring(index + 1, spfile.length());
                } catch (Exception e) {
                    Trace.out(e.getMessage());
                    str2 = "";
                }

                // replace @ with sid
                spfile = str1 + m_database.getSID() + str2;
                Trace.out("Spfile after replacing sid: " + spfile);
            }

            index = spfile.indexOf('?');

            if (index >= 0) {
                Trace.out("Replace ? ");

                String str1 = null;
                String str2 = null;

                // Get the first part of the spfile
                try {
                    str1 = spfile.substring(0, index);
                } catch (Exception e) {
                    Trace.out(e.getMessage());
                    str1 = "";
                }

                // Get the second part of the spfile
                try {
                    str2 = spfile.substring(index + 1, spfile.length());
                } catch (Exception e) {
                    Trace.out(e.getMessage());
                    str2 = "";
                }

                // replace ? with oraclehome
                spfile = str1 + m_database.getOldOracleHome() + str2;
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
                                            1, 8,
                                            3);
                            WaitDialogAlertHelper.displayMessage(waitDlg, 1);
                            if (waitDlg.getResultValue() == 3) {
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
                    new WaitDialogAlertHelper(getMessageHandler(), e.getMessage(), 2);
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
            this.getClusterUtils();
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
}
