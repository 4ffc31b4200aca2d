package oracle.sysman.assistants.dbma.backend;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Properties;
import java.util.ResourceBundle;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.dbma.backend.component.CEPLogParser;
import oracle.sysman.assistants.dbma.backend.component.Component;
import oracle.sysman.assistants.util.ClusterUtils;
import oracle.sysman.assistants.util.FileCopy;
import oracle.sysman.assistants.util.OsUtils;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.OsUtilsBaseOPS;
import oracle.sysman.assistants.util.OsUtilsOPS;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.CommonOPSAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.sqlEngine.SQLErrorHandler;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;

/**
 * Component manager for the database upgrade
 */
public abstract class CompManager extends StepContext
{
    /*
     * cmdArgs
     */
    protected CmdLineArgs m_cmdArgs;

    /**
     * non sub-components
     */
    private Component[] m_nonSubComponents;

    /**
     * database
     */
    private Database m_database;


    /**
     * fileSeparator
     */
    final public static String FILE_SEPARATOR = System.getProperty("file.separator");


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

    /**
     * the MEP file
     */
    private String m_mepFile = null;

    /**
     * the message bundle
     */
    private ResourceBundle m_msgBundle;

    /**
     * the exit status
     */
    protected int m_exitStatus = 1;

    /*
     * restore flag
     */
    private boolean m_bToRestore;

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

    /**
     * Bit set of upgrade modes
     */
    private int m_modes = 1;

    private int m_currentMode;

    /**
     * When true, copyContextFiles returns at once.
     */
    protected boolean m_bInplaceUpgrade;


    /**
     * Maps the five-character release prefix of the source version to an upgrade script name under
     * rdbms/admin of the new home. It is consulted only when catupgrd.sql is absent.
     */
    public HashMap m_upgradeScriptMap = new HashMap();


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
                            // ignored: the file list stays as it is
                        }
                        catch (Exception e)
                        {
                            // ignored: the file list stays as it is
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
                    OsUtilsBase.getOsUtils();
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

            OsUtilsBase.getOsUtils();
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
            setMode(4, true);
        }
        if (m_cmdArgs.m_bUpgradeASM)
        {
            if (m_cmdArgs.m_sid != null)
            {
                setMode(2, true);
            }
            else
            {
                // Without a SID the ASM request replaces every mode bit with 2 alone, dropping the
                // starting bit 1 and any dummy bit 4 set just above. With a SID, bit 2 is added to
                // the others, so a dummy ASM run with a SID gives 1 | 4 | 2 = 7.
                setModes(2);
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

    public void disableArchiveLogMode(boolean logMode)
    {
        m_disableArchiveLogMode = logMode;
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
                        + "rdbms/admin"
                        + CommonAttributes.FILE_SEPARATOR
                        + "catupgrd.sql";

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
                     + "rdbms/admin"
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
            getMessageHandler().showMessage(m_msgBundle.getString("RDBMS_UPGRADE_SCRIPT_NOT_PRESENT"), 2);
            m_exitStatus = 1;
            return false;
        }
    }
}
