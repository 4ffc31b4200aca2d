/*
 * The database selected for upgrade: its identity (source Oracle home, SID, names, version), its
 * file lists, the backup settings and the initialization parameter changes that the upgrade
 * makes. It opens the SQL sessions on the instance and restarts the instance for the upgrade
 * with the init file it writes for the new Oracle home.
 */
package oracle.sysman.assistants.dbma.backend;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.database.DatabaseException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.ClusterDatabaseUtils;
import oracle.sysman.assistants.util.ClusterUtils;
import oracle.sysman.assistants.util.DatabaseValidator;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.InitParamAttributes;
import oracle.sysman.assistants.util.initParam.InitParameterFile;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepErrorHandler;
import oracle.sysman.assistants.util.step.StepSQLInterface;

public class Database extends DatabaseValidator
{
    /** Smallest online redo log size the new release accepts (4 MB). */
    private static final long MIN_REDO_LOG_SIZE = 4L * 1024 * 1024;

    private static final String SYSDBA_ROLE = "SYSDBA";

    private CommonAttributes    m_commonAttr;
    private InitParamAttributes m_initParamAttr;
    private ClusterUtils        m_clusterUtils;

    /** Oracle home the database runs from before the upgrade, and its SID. */
    private String m_oldOracleHome;
    private String m_sid;
    /**
     * Home the instance runs from: the old one until bounceDBDuringMigration moves the instance
     * (its catalog) to the new home.
     */
    private String m_instanceHome;

    /** Session of the steps, made on demand and dropped by resetStepSQLInterface. */
    private SQLEngine m_stepSQLInterface;
    /** Every session getSQLEngine made; all are ended before the instance moves. */
    private Vector    m_sessions = new Vector();
    /** Set while the instance is restarted from a cluster shutdown: the step session is renewed. */
    private boolean   m_bResetSQL = false;

    private String  m_dbName;
    private String  m_dbDomain;
    private String  m_dbVersion;
    private boolean m_bDBon10g = false;
    private boolean m_bArchiveMode = false;
    private boolean m_bUsesASM = false;
    private boolean m_bRunUtlrp = true;
    private long    m_databaseSize;
    private String  m_systemTbsLocation;
    private String  m_dgSpfileName;
    private String  m_dgNameOfSpfile;

    private Vector m_dataFiles = new Vector();
    private Vector m_controlFiles = new Vector();

    private String m_backupLocation;
    private long   m_backupSpaceNeeded;
    private long   m_freeSpaceAvailable;
    private String m_restoreFile;

    /** UpdateParameters for parameters the init file already has. */
    private Vector m_updateParams = new Vector();
    /** UpdateParameters for parameters the init file does not have yet. */
    private Vector m_addedParams = new Vector();
    /** RenameParameters for parameters the init file has under the old name. */
    private Vector m_renameParams = new Vector();
    /** Names of parameters the new release does not know; createInitOra removes them. */
    private Vector m_obsoleteParams = new Vector();
    /** Names of parameters left as they are and listed for the user to review. */
    private Vector m_nonHandledParams = new Vector();
    /** Parameters that hold only while the instance runs in UPGRADE mode. */
    private MigParameter[] m_migParams;

    /** Directory of the new home that holds the instance init files. */
    private String m_dbDirectory;
    /** Init file written by createInitOra, and its copy with the migration parameters. */
    private String m_newInitFile;
    private String m_upgradeInitFile;
    /** Manager that records the files createInitOra changes, for their restore. */
    private CompManager m_compManager;

    private Database(CommonAttributes commonAttr, InitParamAttributes initParamAttr,
                     ClusterUtils clusterUtils, String oracleHome, String sid)
    {
        m_commonAttr = commonAttr;
        m_initParamAttr = initParamAttr;
        m_clusterUtils = clusterUtils;
        m_oldOracleHome = oracleHome;
        m_instanceHome = oracleHome;
        m_sid = sid;
    }

    /**
     * Makes the database object for the instance sid of oracleHome. The common attributes take
     * that home and SID, and the init param attributes the instance's init file from the home's
     * database directory (empty when the instance runs from an spfile).
     */
    public static Database getDatabase(CommonAttributes commonAttr, InitParamAttributes initParamAttr,
                                       ClusterUtils clusterUtils, String oracleHome, String sid,
                                       MessageHandler messageHandler)
    {
        Trace.out("Database: oracleHome=" + oracleHome + " sid=" + sid);
        Database database = new Database(commonAttr, initParamAttr, clusterUtils, oracleHome, sid);
        database.loadIdentity();
        return database;
    }

    /** Records home and SID in the common attributes and loads the instance's init file. */
    private void loadIdentity()
    {
        m_commonAttr.setOracleHome(m_oldOracleHome);
        m_commonAttr.setSourceOracleHome(m_oldOracleHome);
        m_commonAttr.setSID(m_sid);
        String initFile = getDatabaseDirectory(m_oldOracleHome) + CommonAttributes.FILE_SEPARATOR
                          + "init" + m_sid + ".ora";
        Trace.out("Init file of the database: " + initFile);
        m_initParamAttr.setInitParameterFile(new InitParameterFile(initFile));
    }

    /** dbs under Unix, database under Windows. */
    private static String getDatabaseDirectory(String oracleHome)
    {
        return oracleHome + CommonAttributes.FILE_SEPARATOR
               + (OsUtilsBase.isWindows() ? "database" : "dbs");
    }

    /**
     * Selects another instance (e.g. the local instance of a cluster database): sessions on the
     * previous one are closed and the new one's init file is loaded.
     */
    public void resetDatabase(String oracleHome, String sid)
    {
        Trace.out("Reset database to oracleHome=" + oracleHome + " sid=" + sid);
        cleanUp();
        m_oldOracleHome = oracleHome;
        m_instanceHome = oracleHome;
        m_sid = sid;
        loadIdentity();
    }

    // ----------------------------------------------------------------------------------------
    // SQL sessions
    // ----------------------------------------------------------------------------------------

    /**
     * A new session on the instance, connected as SYSDBA; the caller ends it with done().
     */
    public SQLEngine getSQLEngine() throws SQLFatalErrorException, InterruptedException
    {
        SQLEngine engine = new SQLEngine(m_instanceHome, m_sid);
        engine.connect(CommonAttributes.SYSDBA_USER_NAME,
                       m_commonAttr.getPassword(CommonAttributes.SYSDBA_USER_NAME), SYSDBA_ROLE);
        m_sessions.addElement(engine);
        return engine;
    }

    /**
     * The steps' session (SYSDBA), kept until resetStepSQLInterface or a restart in another home.
     */
    public StepSQLInterface getStepSQLInterface() throws IOException
    {
        if (m_stepSQLInterface == null)
        {
            try
            {
                m_stepSQLInterface = getSQLEngine();
            }
            catch (Exception e)
            {
                Trace.out(e);
                throw new IOException(e.getMessage(), e);
            }
        }
        return m_stepSQLInterface;
    }

    /** Ends the steps' session; the next getStepSQLInterface opens a new one. */
    public void resetStepSQLInterface() throws IOException
    {
        if (m_stepSQLInterface != null)
        {
            endSession(m_stepSQLInterface);
            m_stepSQLInterface = null;
        }
    }

    /** While set, bounceDBDuringMigration renews the steps' session before it starts up. */
    public void setResetSQL(boolean reset)
    {
        m_bResetSQL = reset;
    }

    /** Ends every session made on the instance, the steps' one included. */
    public void cleanUp()
    {
        while (!m_sessions.isEmpty())
            endSession((StepSQLInterface) m_sessions.lastElement());
        m_stepSQLInterface = null;
    }

    private void endSession(StepSQLInterface engine)
    {
        m_sessions.removeElement(engine);
        try
        {
            engine.done();
        }
        catch (Exception e)
        {
            Trace.out(e);
        }
    }

    /**
     * v$instance status (STARTED, MOUNTED, OPEN, OPEN MIGRATE), or null when the instance is down.
     * Errors of the probe do not reach errHandler; it is the engine's handler again afterwards.
     */
    private static String getInstanceStatus(StepSQLInterface engine, StepErrorHandler errHandler)
    {
        String status = null;
        engine.setSQLErrorHandler(null);
        try
        {
            String[] rows = engine.executeQuery("select status from v$instance");
            if (rows.length > 0 && rows[0].trim().length() > 0)
                status = rows[0].trim().toUpperCase();
        }
        catch (Exception e)
        {
            Trace.out("Instance not available: " + e.getMessage());
        }
        engine.setSQLErrorHandler(errHandler);
        if ("SHUTDOWN".equals(status))
            status = null;
        return status;
    }

    /** True when the instance is open. */
    public boolean isDBStarted(StepSQLInterface engine, StepErrorHandler errHandler)
    {
        String status = getInstanceStatus(engine, errHandler);
        Trace.out("Instance status: " + status);
        return status != null && status.startsWith("OPEN");
    }

    // ----------------------------------------------------------------------------------------
    // Starting and stopping the instance
    // ----------------------------------------------------------------------------------------

    /**
     * Restarts the instance in mode ("" normal, "mount", "UPGRADE") with the init file that
     * createInitOra wrote: in UPGRADE mode its copy with the migration parameters. Before
     * createInitOra the instance starts with its own parameters.
     */
    public void bounceDBDuringMigration(StepContext context, String mode)
        throws IOException, SQLFatalErrorException, InterruptedException
    {
        Trace.out("Bounce database " + m_sid + " to mode '" + mode + "'");
        if (m_bResetSQL)
            resetStepSQLInterface();
        StepSQLInterface engine = context.getStepSQLInterface();
        if (getInstanceStatus(engine, context.getStepErrorHandler()) != null)
            engine.shutdown(1);
        String newHome = System.getProperty("ORACLE_HOME");
        if (!new File(m_instanceHome).getCanonicalFile().equals(new File(newHome).getCanonicalFile()))
        {
            moveInstance(newHome, m_sid);
            engine = context.getStepSQLInterface();
        }

        String pfile = m_newInitFile;
        if ("UPGRADE".equalsIgnoreCase(mode.trim()) && m_upgradeInitFile != null)
            pfile = m_upgradeInitFile;
        String options = mode.trim();
        if (pfile != null)
            options = (options + SQLEngine.doSQLSubstitution(" pfile='%s'", new String[] {pfile})).trim();
        Trace.out("startup " + options);
        if (options.length() == 0)
            engine.startup();
        else
            engine.startup(options);
    }

    /**
     * The instance moves to newHome as sid (the SID of a renamed database): every session is
     * ended, and the common attributes take newHome as the database's Oracle home.
     */
    public void moveInstance(String newHome, String sid)
    {
        cleanUp();
        m_instanceHome = newHome;
        m_sid = sid;
        m_commonAttr.setOracleHome(newHome);
    }

    /**
     * Cluster database upgraded in place: the database goes down and this node's instance starts
     * alone (cluster_database false) in UPGRADE mode.
     */
    public void bounceDBForInplace(CompManager mgr)
        throws SQLFatalErrorException, InterruptedException, IOException
    {
        InitParameterFile siFile = (InitParameterFile) m_initParamAttr.getInitParameterFile().clone();
        siFile.setParameter("cluster_database", "false");
        siFile.setName(mgr.getLoggingFolder() + CommonAttributes.FILE_SEPARATOR + "init" + m_sid
                       + "_single.ora");
        siFile.save();
        restart(mgr, SQLEngine.doSQLSubstitution("UPGRADE pfile='%s'", new String[] {siFile.getName()}));
    }

    /** Undoes bounceDBForInplace: the instance is started again as a cluster instance, mounted. */
    public void bounceBackDBForInplace(CompManager mgr)
        throws SQLFatalErrorException, InterruptedException, IOException
    {
        restart(mgr, "MOUNT");
    }

    private void restart(CompManager mgr, String options)
        throws SQLFatalErrorException, InterruptedException, IOException
    {
        SQLEngine engine = getSQLEngine();
        try
        {
            if (getInstanceStatus(engine, mgr.getStepErrorHandler()) != null)
                engine.shutdown(1);
            Trace.out("startup " + options);
            engine.startup(options);
        }
        finally
        {
            endSession(engine);
        }
    }

    /** Shuts the single-instance database down (immediate), e.g. for a cold backup. */
    public void databaseShutdown(CompManager mgr)
        throws IOException, SQLFatalErrorException, InterruptedException
    {
        StepSQLInterface engine = mgr.getStepSQLInterface();
        if (getInstanceStatus(engine, mgr.getStepErrorHandler()) != null)
        {
            Trace.out("Shutdown database " + m_sid);
            engine.shutdown(1);
        }
    }

    /**
     * Stops every instance of the cluster database. A failure to stop is thrown as a
     * ConfigurationException; callers then ask getActiveInstances which ones still run.
     */
    public void shutdownOPSDuringMigration() throws ConfigurationException
    {
        String gdbName = m_commonAttr.getGDBName();
        ClusterDatabaseUtils cdbUtils = loadClusterDatabase(gdbName);
        setCredentialsToCDBUtils(cdbUtils);
        String msg = MessageFormat.format(BackendResource.getBackendResource().getMessageResource()
                                          .getString("CLUSTER_DB_STOP_FAILED"), new Object[] { gdbName });
        try
        {
            Trace.out("Stop cluster database " + gdbName);
            if (!cdbUtils.stop("immediate"))
                throw new ConfigurationException(msg);
        }
        catch (DatabaseException e)
        {
            throw new ConfigurationException(msg + "\n" + e.getMessage(), e);
        }
        // the sessions on the instance ended with it
        cleanUp();
    }

    /** Names of the running instances of the cluster database gdbName. */
    public String[] getActiveInstances(String gdbName) throws ConfigurationException
    {
        return loadClusterDatabase(gdbName).getInstances(true);
    }

    private ClusterDatabaseUtils loadClusterDatabase(String name) throws ConfigurationException
    {
        ClusterDatabaseUtils cdbUtils = new ClusterDatabaseUtils(name, m_clusterUtils);
        cdbUtils.load();
        return cdbUtils;
    }

    /**
     * True when the database has a cluster configuration with an instance on this node and its
     * init file does not set cluster_database to false.
     */
    public boolean checkClusterDB(CompManager mgr)
        throws ClusterException, ConfigurationException, DatabaseException
    {
        String name = m_commonAttr.getDBUniqueName();
        if (name == null || name.length() == 0)
            name = m_sid;
        ClusterDatabaseUtils cdbUtils = mgr.lookupOCRForRacDB(name);
        if (cdbUtils == null)
        {
            Trace.out(name + " has no cluster configuration");
            return false;
        }
        String localInst = cdbUtils.getInstance(m_clusterUtils.getLocalNode());
        if (localInst == null || localInst.length() == 0)
        {
            Trace.out(name + " has no instance on this node");
            return false;
        }
        String clusterDB = m_initParamAttr.getInitParameterFile().getValue("cluster_database");
        Trace.out("cluster_database=" + clusterDB);
        return clusterDB == null || !clusterDB.trim().equalsIgnoreCase("false");
    }

    /** The SYSDBA credentials go to cdbUtils, which connects to the instances with them. */
    public void setCredentialsToCDBUtils(ClusterDatabaseUtils cdbUtils)
    {
        cdbUtils.setCredentials(CommonAttributes.SYSDBA_USER_NAME,
                                m_commonAttr.getPassword(CommonAttributes.SYSDBA_USER_NAME),
                                SYSDBA_ROLE);
    }

    // ----------------------------------------------------------------------------------------
    // Changes made for the upgrade
    // ----------------------------------------------------------------------------------------

    /**
     * Replaces online redo log groups smaller than 4 MB by new groups of 4 MB with as many
     * members (named after the old ones), then drops the small groups once none is current.
     */
    public void alterRedologs() throws IOException, SQLFatalErrorException, InterruptedException
    {
        StepSQLInterface engine = getStepSQLInterface();
        String[] smallGroups = engine.executeQuery(SQLEngine.doSQLSubstitution(
            "select group# from v$log where bytes < %s", new String[] {String.valueOf(MIN_REDO_LOG_SIZE)}));
        if (smallGroups.length == 0)
            return;
        String[] max = engine.executeQuery("select max(group#) from v$log");
        int nextGroup = Integer.parseInt(max[0].trim()) + 1;
        Vector small = new Vector();
        for (int i = 0; i < smallGroups.length; i++)
        {
            String group = smallGroups[i].trim();
            small.addElement(group);
            String[] members = engine.executeQuery(SQLEngine.doSQLSubstitution(
                "select member from v$logfile where group# = %s", new String[] {group}));
            StringBuffer sql = new StringBuffer("alter database add logfile group %s (");
            String[] bindings = new String[members.length + 1];
            bindings[0] = String.valueOf(nextGroup);
            for (int j = 0; j < members.length; j++)
            {
                if (j > 0)
                    sql.append(", ");
                sql.append("'%s'");
                bindings[j + 1] = newMemberName(members[j].trim(), nextGroup);
            }
            sql.append(") size 4M;");
            Trace.out("Redo log group " + group + " is replaced by group " + nextGroup);
            engine.executeSql(SQLEngine.doSQLSubstitution(sql.toString(), bindings));
            nextGroup++;
        }
        // switch until a new group is current; then the small ones can be dropped
        String switchSql = m_bArchiveMode ? "alter system archive log current;"
                                          : "alter system switch logfile;";
        for (int i = 0; i <= smallGroups.length; i++)
        {
            String[] current = engine.executeQuery("select group# from v$log where status = 'CURRENT'");
            if (current.length == 0 || !small.contains(current[0].trim()))
                break;
            engine.executeSql(switchSql);
        }
        engine.executeSql("alter system checkpoint;");
        for (int i = 0; i < small.size(); i++)
        {
            Trace.out("Drop redo log group " + small.elementAt(i));
            engine.executeSql(SQLEngine.doSQLSubstitution("alter database drop logfile group %s;",
                                                          new String[] {(String) small.elementAt(i)}));
        }
    }

    /** /u/redo01.log for group 4 gives /u/redo01_g4.log. */
    private static String newMemberName(String member, int group)
    {
        int slash = Math.max(member.lastIndexOf('/'), member.lastIndexOf('\\'));
        int dot = member.lastIndexOf('.');
        if (dot <= slash)
            dot = member.length();
        return member.substring(0, dot) + "_g" + group + member.substring(dot);
    }

    /**
     * Unlocks the locked schemas of the installed components, so that their upgrade scripts can
     * work in them.
     */
    public void unlockUsers() throws IOException, SQLFatalErrorException, InterruptedException
    {
        StepSQLInterface engine = getStepSQLInterface();
        String[] users = engine.executeQuery(
            "select username from dba_users where account_status like '%LOCKED%'"
            + " and username in (select schema from dba_registry)");
        for (int i = 0; i < users.length; i++)
        {
            Trace.out("Unlock user " + users[i].trim());
            engine.executeSql(SQLEngine.doSQLSubstitution("alter user %s account unlock;",
                                                          new String[] {users[i].trim()}));
        }
    }

    /**
     * Adds to the init file the instance's non-default parameter values that it lacks (all of
     * them when the instance runs from an spfile). dbDirectory is the new home's directory for
     * init files, where createInitOra writes.
     */
    public void updateNonDefaultInitParams(String dbDirectory)
        throws SQLFatalErrorException, InterruptedException
    {
        m_dbDirectory = dbDirectory;
        InitParameterFile initFile = m_initParamAttr.getInitParameterFile();
        SQLEngine engine = getSQLEngine();
        String[][] rows;
        try
        {
            rows = engine.getResultFromQuery("select name, value from v$parameter where isdefault = 'FALSE'");
        }
        finally
        {
            endSession(engine);
        }
        for (int i = 0; i < rows.length; i++)
        {
            String name = rows[i][0].trim();
            String value = (rows[i].length > 1 && rows[i][1] != null) ? rows[i][1].trim() : "";
            if (value.length() == 0 || name.equalsIgnoreCase("spfile") || initFile.getValue(name) != null)
                continue;
            Trace.out("Non default parameter from instance: " + name + "=" + value);
            initFile.setParameter(name, toInitValue(value));
        }
    }

    /**
     * Init file form of a v$parameter value: list elements that hold blanks or '=' are quoted,
     * e.g. "LOCATION=/u01/arch" gives 'LOCATION=/u01/arch'.
     */
    static String toInitValue(String value)
    {
        String[] items = value.split(",");
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < items.length; i++)
        {
            String item = items[i].trim();
            if (i > 0)
                buf.append(", ");
            if (item.indexOf(' ') != -1 || item.indexOf('=') != -1)
                buf.append("'").append(item).append("'");
            else
                buf.append(item);
        }
        return buf.toString();
    }

    /**
     * Puts the migration parameters into initFile and keeps them for the init file that the
     * instance uses in UPGRADE mode.
     */
    public void applyMigInitParameters(InitParameterFile initFile, MigParameter[] migParams)
    {
        m_migParams = migParams;
        if (migParams == null)
            return;
        for (int i = 0; i < migParams.length; i++)
        {
            Trace.out("Migration parameter " + migParams[i].getName() + "=" + migParams[i].getValue());
            initFile.setParameter(migParams[i].getName(), migParams[i].getValue());
        }
    }

    /**
     * Writes init&lt;SID&gt;.ora for the new home: the current init file with the renamed,
     * obsolete, updated and added parameters applied. It stays the init file of the init param
     * attributes. With migration parameters, or for a cluster database, a copy that also holds
     * them (and cluster_database FALSE) is written for the UPGRADE startup. Both files are first
     * recorded with backupFile, so that a failed upgrade puts back (or removes) them.
     */
    public void createInitOra() throws IOException
    {
        m_compManager.backupFile(null, getNewInitFileName(""));
        m_compManager.backupFile(null, getNewInitFileName("_upgrade"));
        InitParameterFile initFile = m_initParamAttr.getInitParameterFile();
        for (int i = 0; i < m_renameParams.size(); i++)
        {
            RenameParameter param = (RenameParameter) m_renameParams.elementAt(i);
            String value = initFile.getValue(param.getOldName());
            if (value == null)
                continue;
            initFile.deleteParameter(param.getOldName());
            initFile.setParameter(param.getNewName(), value);
        }
        for (int i = 0; i < m_obsoleteParams.size(); i++)
            initFile.deleteParameter((String) m_obsoleteParams.elementAt(i));
        setParameters(initFile, m_updateParams);
        setParameters(initFile, m_addedParams);

        m_newInitFile = getNewInitFileName("");
        new File(m_newInitFile).getParentFile().mkdirs();
        initFile.setName(m_newInitFile);
        initFile.save();
        m_initParamAttr.setInitParameterFile(initFile);
        Trace.out("Init file for the new home written: " + m_newInitFile);

        m_upgradeInitFile = null;
        if (m_migParams != null && m_migParams.length > 0 || isOPS())
        {
            InitParameterFile upgradeFile = (InitParameterFile) initFile.clone();
            applyMigInitParameters(upgradeFile, m_migParams);
            // a cluster database is upgraded with this instance alone
            if (isOPS())
                upgradeFile.setParameter("cluster_database", "FALSE");
            m_upgradeInitFile = getNewInitFileName("_upgrade");
            upgradeFile.setName(m_upgradeInitFile);
            upgradeFile.save();
            Trace.out("Init file for the upgrade written: " + m_upgradeInitFile);
        }
    }

    public void setCompManager(CompManager mgr)
    {
        m_compManager = mgr;
    }

    /** From now on the instance starts with pfile (the parameter file of the clone). */
    public void setNewInitFile(String pfile)
    {
        m_newInitFile = pfile;
    }

    /** init&lt;SID&gt;&lt;suffix&gt;.ora in the new home's folder for init files, as createInitOra writes. */
    public String getNewInitFileName(String suffix)
    {
        String dir = m_dbDirectory;
        if (dir == null)
            dir = getDatabaseDirectory(System.getProperty("ORACLE_HOME"));
        return dir + CommonAttributes.FILE_SEPARATOR + "init" + m_sid + suffix + ".ora";
    }

    private static void setParameters(InitParameterFile initFile, Vector updateParams)
    {
        for (int i = 0; i < updateParams.size(); i++)
        {
            UpdateParameter param = (UpdateParameter) updateParams.elementAt(i);
            initFile.setParameter(param.getName(), param.getValue());
        }
    }

    /**
     * Records a new value for a parameter; it replaces an earlier one of the same name. It is an
     * added parameter when the init file does not have it yet.
     */
    public void setUpdateParameter(UpdateParameter param)
    {
        removeParameter(m_updateParams, param.getName(), null);
        removeParameter(m_addedParams, param.getName(), null);
        if (m_initParamAttr.getInitParameterFile().getValue(param.getName()) == null)
            m_addedParams.addElement(param);
        else
            m_updateParams.addElement(param);
    }

    /** Drops the recorded change with the name and value of param. */
    public void undoUpdateParameter(UpdateParameter param)
    {
        removeParameter(m_updateParams, param.getName(), param.getValue());
        removeParameter(m_addedParams, param.getName(), param.getValue());
    }

    /** Removes the UpdateParameters named name (any case) whose value is value, or any value. */
    private static void removeParameter(Vector params, String name, String value)
    {
        for (int i = params.size() - 1; i >= 0; i--)
        {
            UpdateParameter param = (UpdateParameter) params.elementAt(i);
            if (param.getName().equalsIgnoreCase(name)
                && (value == null || value.equals(param.getValue())))
                params.removeElementAt(i);
        }
    }

    public Enumeration getUpdateParameters()
    {
        return m_updateParams.elements();
    }

    public Enumeration getAddedParameters()
    {
        return m_addedParams.elements();
    }

    public void setRenameParameters(Vector renameParams)
    {
        m_renameParams = renameParams;
    }

    public Enumeration getRenameParameters()
    {
        return m_renameParams.elements();
    }

    public void setObsoleteParameters(Vector obsoleteParams)
    {
        m_obsoleteParams = obsoleteParams;
    }

    public void setObsoleteParameter(String name)
    {
        if (!m_obsoleteParams.contains(name))
            m_obsoleteParams.addElement(name);
    }

    public Enumeration getObsoleteParameters()
    {
        return m_obsoleteParams.elements();
    }

    public void setNonhandledParameters(Vector nonHandledParams)
    {
        m_nonHandledParams = nonHandledParams;
    }

    public void setNonhandledParameter(String name)
    {
        if (!m_nonHandledParams.contains(name))
            m_nonHandledParams.addElement(name);
    }

    public Enumeration getNonhandledParameters()
    {
        return m_nonHandledParams.elements();
    }

    // ----------------------------------------------------------------------------------------
    // Facts read from the instance
    // ----------------------------------------------------------------------------------------

    /** True when any datafile, control file or redo log member is on an ASM disk group (+DG/...). */
    public boolean retrieveASMUsage(SQLEngine engine) throws SQLFatalErrorException, InterruptedException
    {
        String[] queries = { "select count(*) from v$datafile where name like '+%'",
                             "select count(*) from v$controlfile where name like '+%'",
                             "select count(*) from v$logfile where member like '+%'" };
        m_bUsesASM = false;
        for (int i = 0; i < queries.length && !m_bUsesASM; i++)
        {
            String[] count = engine.executeQuery(queries[i]);
            m_bUsesASM = count.length > 0 && Integer.parseInt(count[0].trim()) > 0;
        }
        return m_bUsesASM;
    }

    public boolean isDBUsesASM()
    {
        return m_bUsesASM;
    }

    /**
     * Takes the instance's recovery area and its size (10g) into the init param attributes, where
     * they replace the defaults.
     */
    public void setRecoveryAreaAndSize(SQLEngine engine) throws SQLFatalErrorException, InterruptedException
    {
        String[] names = { "db_recovery_file_dest", "db_recovery_file_dest_size" };
        for (int i = 0; i < names.length; i++)
        {
            String[] value = engine.executeQuery(SQLEngine.doSQLSubstitution(
                "select value from v$parameter where name='%s'", new String[] {names[i]}));
            if (value.length > 0 && value[0].trim().length() > 0
                && m_initParamAttr.getDBParameter(names[i]) != null)
            {
                Trace.out(names[i] + "=" + value[0].trim());
                m_initParamAttr.getDBParameter(names[i]).setValue(value[0].trim());
            }
        }
    }

    /** Sum of the datafile sizes in bytes. */
    public void setDatabaseSize(SQLEngine engine) throws SQLFatalErrorException, InterruptedException
    {
        String[] size = engine.executeQuery("select sum(bytes) from v$datafile");
        m_databaseSize = (size.length > 0 && size[0].trim().length() > 0) ? Long.parseLong(size[0].trim()) : 0;
        Trace.out("Database size in bytes: " + m_databaseSize);
    }

    // ----------------------------------------------------------------------------------------
    // Identity
    // ----------------------------------------------------------------------------------------

    public String getOldOracleHome()
    {
        return m_oldOracleHome;
    }

    public String getSID()
    {
        return m_sid;
    }

    public boolean isOPS()
    {
        return m_commonAttr.isOPS();
    }

    public void setDBName(String dbName)
    {
        m_dbName = dbName;
    }

    public String getDBName()
    {
        return m_dbName;
    }

    /** db_unique_name of the instance; before 10g, the database name. */
    public String getDBUniqueName()
    {
        String uniqueName = m_initParamAttr.getDBUniqueName();
        if (uniqueName == null || uniqueName.trim().length() == 0)
            uniqueName = (m_dbName != null) ? m_dbName : m_sid;
        return uniqueName;
    }

    public void setDBDomain(String dbDomain)
    {
        m_dbDomain = dbDomain;
    }

    /** db_domain as v$parameter gave it; null when the database has none. */
    public String getDBDomain()
    {
        return m_dbDomain;
    }

    public void setDBVersion(String version)
    {
        m_dbVersion = version;
    }

    public String getDBVersion()
    {
        return m_dbVersion;
    }

    public void setDBon10g(boolean on10g)
    {
        m_bDBon10g = on10g;
    }

    public boolean isDBon10g()
    {
        return m_bDBon10g;
    }

    /** True for a source release 10.2 or later. */
    public boolean isDBon102()
    {
        return m_dbVersion != null && OracleDBVersion.compareVersion(m_dbVersion, "10.2") >= 0;
    }

    /** In archive log mode alterRedologs archives the current log instead of switching. */
    public void setDBinArchiveMode(boolean archiveMode)
    {
        m_bArchiveMode = archiveMode;
    }

    public void setSystemTbsLocation(String location)
    {
        m_systemTbsLocation = location;
    }

    public void setDGSpfileName(String spfileName)
    {
        m_dgSpfileName = spfileName;
    }

    public void setDGNameOfSpfile(String dgName)
    {
        m_dgNameOfSpfile = dgName;
    }

    /** Whether invalid objects are recompiled after the upgrade (Recompile page). */
    public void setStateUltrp(boolean runUtlrp)
    {
        m_bRunUtlrp = runUtlrp;
    }

    public boolean getStateUltrp()
    {
        return m_bRunUtlrp;
    }

    // ----------------------------------------------------------------------------------------
    // Files and backup
    // ----------------------------------------------------------------------------------------

    public void setDataFileList(Vector dataFiles)
    {
        m_dataFiles = dataFiles;
    }

    public Vector getDataFileList()
    {
        return m_dataFiles;
    }

    public void setControlFileList(Vector controlFiles)
    {
        m_controlFiles = controlFiles;
    }

    public Vector getControlFileList()
    {
        return m_controlFiles;
    }

    /** Null: no backup is taken. */
    public void setBackupLocation(String location)
    {
        m_backupLocation = location;
    }

    public String getBackupLocation()
    {
        return m_backupLocation;
    }

    public void setBackupSpaceNeeded(long bytes)
    {
        m_backupSpaceNeeded = bytes;
    }

    public long getBackupSpaceNeeded()
    {
        return m_backupSpaceNeeded;
    }

    public void setFreeSpaceAvailable(long bytes)
    {
        m_freeSpaceAvailable = bytes;
    }

    public long getFreeSpaceAvailable()
    {
        return m_freeSpaceAvailable;
    }

    /** Script that puts the backup back. */
    public void setRestoreFile(String restoreFile)
    {
        m_restoreFile = restoreFile;
    }
}
