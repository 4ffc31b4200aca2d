/*
 * Backs up a database's datafiles and control files, and for a cluster database its server
 * parameter file, into a backup directory. It also writes a restore script that shuts down the
 * upgraded database, copies each file back and registers the old instance again. takeBackup drives
 * the whole run: it creates the directory, checks space through hasSpaceForBackup (which uses
 * getSpaceForBackup and queryDiskSpace), shuts the database down, then adds a restore line and
 * makes a copy for each file, so script and copies stay paired. Fields carry state between
 * methods: takeBackup sets m_location and m_sidSelected before getRestoreFile reads them, and
 * hasSpaceForBackup fills m_requiredSpace and m_MountPoint for insufficientSpaceErrMessage. On an
 * abort or exception, onCancel deletes the copies made so far and a directory this run created.
 */
package oracle.sysman.assistants.dbma.backend;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.ops.mgmt.asm.ASM;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.database.ServiceException;
import oracle.ops.mgmt.nodeapps.VIPAddress;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.ClusterDatabaseUtils;
import oracle.sysman.assistants.util.ClusterUtils;
import oracle.sysman.assistants.util.InstanceEntryManager;
import oracle.sysman.assistants.util.InstanceEntryManagerOPS;
import oracle.sysman.assistants.util.InstanceEntryManipulator;
import oracle.sysman.assistants.util.InstanceEntryManipulatorOPS;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.OracleHome;
import oracle.sysman.assistants.util.OradimOPS;
import oracle.sysman.assistants.util.Oratab;
import oracle.sysman.assistants.util.OsUtils;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.OsUtilsBaseOPS;
import oracle.sysman.assistants.util.OsUtilsWindows;
import oracle.sysman.assistants.util.OsUtilsWindowsOPS;
import oracle.sysman.assistants.util.RawDeviceException;
import oracle.sysman.assistants.util.WaitDialogAlertHelper;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.CommonOPSAttributes;
import oracle.sysman.assistants.util.attributes.DBParameter;
import oracle.sysman.assistants.util.attributes.InitParamAttributes;
import oracle.sysman.assistants.util.em.EMConfiguration;
import oracle.sysman.assistants.util.ha.HAService;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.Step;
import oracle.sysman.assistants.util.step.StepContext;

public class BackupDatabase
{
    /**
     * Context cast from the StepContext passed to a constructor; supplies the database, message
     * handler, cluster utilities, attributes and the new Oracle home used throughout.
     */
    private CompManager m_compManager;

    /**
     * Progress step, null when the one-argument constructor is used; takeBackup advances it only
     * when it is non-null.
     */
    private Step m_progressor;

    /**
     * Backup directory path, assigned at the start of takeBackup from the database; getRestoreFile
     * builds the script path from it, so it must be set before that call.
     */
    private String m_location;

    private final String fileSeparator = CompManager.FILE_SEPARATOR;

    /**
     * Cached restore script path; getRestoreFile computes it once, and later calls return the same
     * value even if m_location changes.
     */
    private String m_BackupFileName = null;

    private String m_oracleHome;

    /**
     * Name used for the restore script: the SID for a single-instance database, the unique
     * database name for a cluster database.
     */
    private String m_sidSelected;

    /**
     * Mount point of the backup location, recorded by hasSpaceForBackup and shown by
     * insufficientSpaceErrMessage.
     */
    private String m_MountPoint = null;

    /**
     * Bytes needed for the backup, recorded by hasSpaceForBackup; insufficientSpaceErrMessage
     * reports it in KB, so the space check must run before the message.
     */
    private long m_requiredSpace;

    //Constructor
    public BackupDatabase(StepContext stepContext)
    {
        // The cast fails with ClassCastException if the context is not a CompManager.
        m_compManager = (CompManager) stepContext;
        m_progressor = null;
    }

    /**
     * Same as the other constructor, but progress is reported to the given step after each
     * datafile copy.
     */
    public BackupDatabase(StepContext stepContext, Step progressor)
    {
        m_compManager = (CompManager) stepContext;
        m_progressor = progressor;
    }

    //Method to Take a backup of Database
    public boolean takeBackup() throws java.io.IOException, ConfigurationException, SQLFatalErrorException, InterruptedException
    {
        // Stays false unless every copy succeeds and the restore script has been written; every
        // early return hands back this false value.
        boolean backupStatus = false;
        OsUtils osUtil = OsUtilsBase.getOsUtils();
        Database database = m_compManager.getDatabase();
        MessageHandler msgHandler = m_compManager.getMessageHandler();
        ClusterUtils clusterUtil = m_compManager.getClusterUtils();
        InstanceEntryManipulator instanceEntryObj = null;

        InitParamAttributes initAttr = m_compManager.getInitParamAttributes();
        CommonAttributes comnAtr = m_compManager.getCommonAttributes();
        CommonOPSAttributes opsAtr = comnAtr.getOPSAttributes();
        ClusterDatabaseUtils cdbUtils = null;
        InstanceEntryManipulatorOPS instanceEntryObjOPS = null;

        // Assigned here rather than in the constructor, so getRestoreFile gives a usable path only
        // after takeBackup has reached this line.
        m_location = database.getBackupLocation(); //May be C:\\oracle\\backupDir
        m_oracleHome = database.getOldOracleHome();

        if (!database.isOPS()) // for non-rac db, get SID
            m_sidSelected = database.getSID();
        else
            // for RAC DB Set m_sidSelected as Db UniqueName
            m_sidSelected = database.getDBUniqueName();

        // With renaming off, origSid and newSid both equal m_sidSelected. With it on, origSid is
        // the source instance that the script brings back and names the startup script, and newSid
        // is the renamed instance the script shuts down and removes.
        String origSid = m_sidSelected; // If rename db feature is not enabled, this will be same as new sid

        String newSid = m_sidSelected; // for binary backup new sid could be same as old sid.

        if (m_compManager.getCloneAttributes().getRenameDatabase())
        {
            origSid = m_compManager.getCloneDatabaseAttributes().m_sourceInstanceName;
            newSid = m_compManager.getCloneAttributes().getNewSid();
        }

        String copyExecutable = null;
        String ddCommand = null;
        String blockSize = null;

        // On Windows the copy tool comes from the old home and no dd or block size is set, so
        // every raw-device branch below is guarded by isUnix. On Linux the tools are under /bin;
        // on other Unix systems they are under /usr/bin.
        if (OsUtilsBase.isWindows())
        {
            copyExecutable = (new OracleHome(m_oracleHome)).getOCopyCmd();
        }
        else
        {
            String os = System.getProperty("os.name");

            if (os.equals("Linux"))
            {
                copyExecutable = "/bin/cp";
                ddCommand = "/bin/dd";
            }
            else
            {
                copyExecutable = "/usr/bin/cp";
                ddCommand = "/usr/bin/dd";
            }

            blockSize = "16k";
        }

        Trace.out("copyExecutable = " + copyExecutable);
        /*
         * get Message resource for backend modules.
		 */
        ResourceBundle msgBundle = BackendResource.getBackendResource().getMessageResource();

        // Read once here; getSpaceForBackup reads the same lists again on its own.
        Vector dataFilesList = database.getDataFileList();
        Vector controlFilesList = database.getControlFileList();

        // Vector containing a list of files to be deleted when Backup is cancelled
        Vector listOfFiles = new Vector();

        Trace.out("Backup Location is: " + m_location);
        File backupDirectory = new File(m_location);
        // True only when this call created the directory, so a cleanup never removes a directory
        // that already existed.
        boolean dirCreated = false;
        // Set by any copy failure or exception; the copy loops stop on it, the restore steps are
        // skipped, and the finally block runs onCancel when it is set.
        boolean bAborted   = false;

        try
        {
            // Only an absolute location is checked and created here; a relative one is used as
            // given, without mkdirs.
            if (backupDirectory.isAbsolute())
            {
                if (!(backupDirectory.isDirectory()))
                {
                    // If the directory cannot be created, the user is told and false is returned
                    // before anything is copied; bAborted is still false, so the finally block
                    // deletes nothing.
                    if (!(backupDirectory.mkdirs()))
                    {
                        msgHandler.showMessage(msgBundle.getString("BACKUPDIR_NOT_CREATED"));
                        return backupStatus;
                    }

                    // Permissions are adjusted only for a directory created here, and only for a
                    // single-instance database on Windows.
                    if (OsUtilsBase.isWindows() && !database.isOPS())
                    {
                        osUtil.setAdminPermissions(m_location);
                    }

                    dirCreated = true;
                }
            }

            //check space for backup
            if (!(this.hasSpaceForBackup()))
            {
                // hasSpaceForBackup has just stored the required size and mount point that this
                // message shows.
                insufficientSpaceErrMessage(msgHandler);
                // Setting bAborted lets the finally block call onCancel too; the file list is
                // empty at this point, so only a created directory is removed, and deleting it a
                // second time has no further effect.
                bAborted   = true;
                if (dirCreated)
                    backupDirectory.delete();
                return backupStatus;
            }

            String[]    instNames = null, nodeNames = null;

            // Both arrays are read by index later, with instNames[i] taken as running on
            // nodeNames[i]; they stay null for a single-instance database, whose branches never
            // touch them.
            if (database.isOPS())
            {
                cdbUtils= opsAtr.getClustdbUtils();
                nodeNames = opsAtr.getNodeNames();
                instNames = opsAtr.getInstanceNames();
            }

            // Cluster shutdown is retried until it succeeds, the user aborts, no instance is
            // active any more, or the active instances cannot be read.
            if (database.isOPS())
            {
                boolean bLoop = true;
                short nTries  = 0;

                while (bLoop)
                {
                    try
                    {
                        database.shutdownOPSDuringMigration();
                        bLoop = false;
                    }
                    catch (ConfigurationException ce)
                    {
                        Trace.out("Shutdown of OPS database has failed");

                        String[]          activeInsts = null;
                        try
                        {
                            // If the active instances cannot be read, bLoop is cleared and the
                            // shutdown failure is rethrown just below.
                            activeInsts = database.getActiveInstances(m_compManager.getCommonAttributes().getGDBName());
                        }
                        catch (ConfigurationException cce)
                        {
                            Trace.out("Error accessing OCR");
                            bLoop = false;
                        }
                        String[]          args =
                        { null };
                        String            msgString = null;

                        if (!bLoop)
                            throw ce;

                        // With no active instance left, the shutdown counts as done: the loop ends
                        // and the backup goes on, even though the shutdown call threw.
                        if ((activeInsts == null) || (activeInsts.length == 0))
                        {
                            bLoop = false;
                            break;
                        }

                        // Builds a comma-separated list for the message, for example {"i1","i2"}
                        // becomes "i1, i2".
                        args[0] = activeInsts[0];

                        for (int i = 1; i < activeInsts.length; ++i)
                        {
                            args[0] += ", " + activeInsts[i];
                        }

                        // Ask the user whether to retry the shutdown of the active instances or cancel
                        if (nTries > 0)
                            msgString =
                                MessageFormat.format(msgBundle.getString("RAC_INSTANCES_ACTIVE"), args);
                        else
                            msgString =
                                MessageFormat.format(msgBundle.getString("RAC_SHUTDOWN_FAILED"), args);

                        // The text picked above is the shutdown-failed message on the first
                        // failure and the instances-active message on each retry; the exception
                        // text is added on a new line.
                        msgString += "\n" + ce.getMessage();

                        // The dialog offers retry and abort, with abort given as the default
                        // result.
                        WaitDialogAlertHelper waitDlg =
                            new WaitDialogAlertHelper(m_compManager.getMessageHandler(), msgString,
                                MessageHandler.WARNING, MessageHandler.RETRY_ABORT, MessageHandler.RESULT_ABORT);

                        // Now do the invoke to display the dialog
                        WaitDialogAlertHelper.displayMessage(waitDlg, 1);

                        // An abort answer from the dialog aborts with the original exception. Any
                        // other answer loops and retries the shutdown.
                        if (waitDlg.getResultValue() == MessageHandler.RESULT_ABORT)
                        {
                            Trace.out("Abortiung upgrade");
                            throw ce;
                        }
                        // Counts retries only so later dialogs use the other message; retries
                        // continue for as long as the user chooses retry.
                        nTries++;
                    }
                }
            }
            else
                database.databaseShutdown(m_compManager);

            // Initial capacity allows one restore line per file plus about ten header and trailer
            // lines; the Vector grows if more are added.
            Vector scriptLines = new Vector(dataFilesList.size() + controlFilesList.size() + 10);
            int index = 0;
            String cmd = null;

            // The startup script carries the original SID and the shutdown script the new one;
            // both live in the backup directory and are written only for a single-instance
            // database, after the restore script.
            String f_startupSQL = m_location + fileSeparator + "startup_" + origSid + ".sql";
            String f_shutdownSQL = m_location + fileSeparator + "shutdown_" + newSid + ".sql";

            /* write a script to restore copied files m_BackupLocation/m_sidSelected
				 * _restore.bat
			 */
            String f_name = getRestoreFile();
            // The restore script path is recorded on the Database object before any file is
            // copied.
            database.setRestoreFile(f_name);//Update the database structure

            String comment = null; // comment symbol

            // Comment marker for the script: "# " for shell scripts, "REM " for batch files.
            if (OsUtilsBase.isUnix())
                comment = "# ";
            else
                comment = "REM ";

            // Add the comment that this restore.<ext> is for restoring <old sid>
            String[] msgArg = new String[1];
            msgArg[0] = origSid;
            // The first script line is a comment naming the original SID the script restores.
            cmd = comment + MessageFormat.format (msgBundle.getString("RESTORE_REM_MESSG"), msgArg);

            scriptLines.addElement(cmd);

            // For a single-instance database the script first sets the new home and SID, then runs
            // the shutdown SQL script, for example <newHome>/bin/sqlplus /nolog
            // @<location>/shutdown_<newSid>.sql.
            if (!database.isOPS())
            {
                String setOracleSid = null;
                String setOracleHome = null;

                if (OsUtilsBase.isUnix())
                {
                    // The echo line is added only on Unix.
                    cmd = "echo " + msgBundle.getString("RESTORE_ECHO_MESSG1");
                    scriptLines.addElement(cmd);
                    setOracleHome = "ORACLE_HOME=" + m_compManager.getNewOracleHome() + "; " + "export ORACLE_HOME";
                    setOracleSid = "ORACLE_SID=" + newSid + "; " + "export ORACLE_SID";
                }
                else
                {
                    setOracleHome = "set ORACLE_HOME=" + m_compManager.getNewOracleHome();
                    setOracleSid = "set ORACLE_SID=" + newSid;
                }

                String shutdownCmd =
                    m_compManager.getNewOracleHome() + fileSeparator + "bin" + fileSeparator + "sqlplus " + '/'
                        + "nolog @" + f_shutdownSQL;

                Trace.out("shutdownCmd command:= " + shutdownCmd);

                scriptLines.addElement(setOracleHome);
                scriptLines.addElement(setOracleSid);

                scriptLines.addElement(shutdownCmd);
            }
            else
            {
                // For a cluster database the script stops the database and removes its
                // registration, both through srvctl from the new home.
                String setOracleHome = null;

                if (OsUtilsBase.isUnix())
                {
                    setOracleHome = "ORACLE_HOME=" + m_compManager.getNewOracleHome() + "; " + "export ORACLE_HOME";
                }
                else
                {
                    setOracleHome = "set ORACLE_HOME=" + m_compManager.getNewOracleHome();
                }

                String shutdownCmd =
                    m_compManager.getNewOracleHome() + fileSeparator + "bin" + fileSeparator
                        + "srvctl stop database -d " + database.getDBUniqueName();

                // On Windows the call prefix lets the batch file go on to its next line when the
                // invoked command is itself a batch script.
                if (!OsUtilsBase.isUnix())
                    shutdownCmd = "call " + shutdownCmd;
                Trace.out("shutdownCmd command:= " + shutdownCmd);

                // Add cmd to shutdown the instance from running executable
                cmd = "echo " + msgBundle.getString ("RESTORE_RAC_SHUTDOWN_DB_MSG");
                scriptLines.addElement(cmd);
                scriptLines.addElement(setOracleHome);
                if (OsUtilsBase.isWindows())
                    scriptLines.addElement("cd %ORACLE_HOME%\\bin");
                scriptLines.addElement(shutdownCmd);

                String rscRemoveCmd =
                    m_compManager.getNewOracleHome() + fileSeparator + "bin" + fileSeparator
                        + "srvctl remove database -d " + database.getDBUniqueName();

                // Piping y into the remove command answers its confirmation prompt so the script
                // can run without input.
                if (!OsUtilsBase.isUnix())
                    rscRemoveCmd = "echo y | call " + rscRemoveCmd;
                else
                    rscRemoveCmd = "echo y | " + rscRemoveCmd;

                // Add cmd to remove the DB resources from cluster
                cmd = "echo " + msgBundle.getString ("RESTORE_RAC_DEL_CRS_MSG");
                scriptLines.addElement(cmd);
                scriptLines.addElement(rscRemoveCmd);
            }

            // Adds the command, built by the new home's instance-entry manipulator, that deletes
            // the new SID's instance entry.
            if (!database.isOPS())
            {
                instanceEntryObj = InstanceEntryManager.getInstanceEntryManipulator(m_compManager.getNewOracleHome());
                String removeCommand = instanceEntryObj.getRemoveEntryToScript(newSid);
                scriptLines.addElement(removeCommand);
                Trace.out("Oradim cmd to remove new sid instance: " + removeCommand);
            }
            else if (database.isOPS())
            {
                // On Windows, each cluster instance gets a stop-service command whose argument
                // array is joined with leading spaces, for example {"a","b"} becomes " a b".
                if (OsUtilsBase.isWindows())
                {
                    OradimOPS oradimOPS = (OradimOPS) InstanceEntryManagerOPS.getInstanceEntryManipulator(cdbUtils, m_compManager.getNewOracleHome());
                    String[] removeCmdArr = null;
                    String removeCommand = null;

                    for (int i = 0; i < instNames.length; ++i)
                    {
                        removeCmdArr = oradimOPS.getStopServiceCommand(instNames[i], nodeNames[i], false);
                        if (removeCmdArr != null)
                        {
                            removeCommand = "";
                            for (int j = 0; j < removeCmdArr.length; ++j)
                            {
                                removeCommand = removeCommand + " " + removeCmdArr[j];
                            }
                        }
                        Trace.out("Oradim cmd to delete the new sid instance:= " + removeCommand);
                        scriptLines.addElement(removeCommand);
                    }
                } // if windows
                else if (instNames.length > 0)
                {
                    String nodesStr = nodeNames[0];
                    for (int j = 1; j < nodeNames.length; ++j)
                        nodesStr += ", " + nodeNames[j];

                    String oratab_remove_message =
                        MessageFormat.format (msgBundle.getString ("RESTORE_RAC_RM_ORATAB_ENT_MSG"),
                            new String[] { database.getDBUniqueName(), m_compManager.getNewOracleHome(),
                                Oratab.ORATAB_FILE, nodesStr });

                    cmd = "echo " + oratab_remove_message;
                    scriptLines.addElement(cmd);
                }
            }

            // Message shown before the copy-back lines.
            cmd = "echo " + msgBundle.getString("RESTORE_ECHO_MESSG3");
            scriptLines.addElement(cmd);

            String fileName = null;

            // Each datafile is handled in two steps: first the copy-back line goes into the
            // script, then the file is copied into the backup directory. The loop stops at the
            // first failure.
            for (int x = 0; ((!bAborted) && (x < dataFilesList.size())); x++)
            {
                fileName = (String) dataFilesList.elementAt(x);

                Trace.out("Datafilename being backed up:=" + fileName);

                // Null or blank entries are skipped without any script line or copy.
                if ((fileName == null) || (fileName.trim().equals("")))
                    continue;

                File sourceFile = new File(fileName);
                String baseName = sourceFile.getName();
                // Only the base name is kept in the backup directory; if that name is already
                // taken, getUniqueFile supplies another, so /u01/users01.dbf and /u02/users01.dbf
                // do not overwrite each other.
                File backupFile = new File(m_location + fileSeparator + baseName);

                if (backupFile.exists())
                {
                    backupFile = osUtil.getUniqueFile(backupFile);
                }

                // Script lines copy in the reverse direction, from backup to original; a raw
                // device is restored with dd, for example dd if=<location>/f of=<raw device>
                // bs=16k.
                if (OsUtilsBase.isUnix() && clusterUtil.isRaw(fileName))
                {
                    //read data from raw disk and writes back to flat file

                    cmd = ddCommand + " if=" + backupFile.getPath() + " of=" + fileName + " bs=" + blockSize;

                    scriptLines.addElement(cmd);
                }
                else
                {
                    cmd = copyExecutable + " " + backupFile.getPath() + " " + fileName;
                    scriptLines.addElement(cmd);
                }

                m_compManager.checkCurrentThreadStatus();

                // Three copy paths: a raw device on Unix through copyARawFile, the copy executable
                // run as an external process on a Windows cluster, and copyFile otherwise.
                if (OsUtilsBase.isUnix() && clusterUtil.isRaw(fileName))
                {
                    Trace.out("Copying Raw file to a flat file");

                    if (osUtil.copyARawFile(fileName, backupFile.getPath()))
                    {
                        // Only copies that succeed are recorded, so onCancel deletes only files
                        // this run created.
                        listOfFiles.addElement(backupFile.getPath());
                    }
                    else
                    {
                        Trace.out("Error occured while backing up file: " + fileName);
                        // The first failure ends the loop; because bAborted is set, control files,
                        // the parameter file and the script are all skipped.
                        bAborted = true;
                        break;
                    }
                }
                else if (database.isOPS() && OsUtilsBase.isWindows())
                {
                    String args[] = null;

                    args = new String[3];
                    args[0] = copyExecutable;
                    args[1] = fileName;
                    args[2] = backupFile.getPath();

                    if (osUtil.execProgNReturnStatus(args, null))
                    {
                        listOfFiles.addElement(backupFile.getPath());
                    }
                    else
                    {
                        Trace.out("Error occured while backing up file: " + fileName);
                        bAborted = true;
                        break;
                    }
                }
                else
                {
                    if (osUtil.copyFile(fileName, backupFile.getPath(), true))
                    {
                        listOfFiles.addElement(backupFile.getPath());
                    }
                    else
                    {
                        Trace.out("Error occured while backing up file: " + fileName);
                        bAborted = true;
                        break;
                    }
                }

                // Each datafile advances progress by 5 percent, whatever the number of datafiles.
                if (m_progressor != null)
                {
                    m_progressor.progressByPercentage(5);
                }

            }//End of for loop

            // Works like the datafile loop, but a failure sets bAborted without break and the loop
            // condition ends it on the next pass; control files report no progress.
            for (int x = 0; ((!bAborted) && (x < controlFilesList.size())); x++)
            {
                m_compManager.checkCurrentThreadStatus();
                fileName = (String) controlFilesList.elementAt(x);

                Trace.out("Controlfilename being backed up:=" + fileName);

                if ((fileName == null) || (fileName.trim().equals("")))
                    continue;

                File sourceFile = new File(fileName);
                String baseName = sourceFile.getName();
                File backupFile = new File(m_location + fileSeparator + baseName);

                if (backupFile.exists())
                {
                    backupFile = osUtil.getUniqueFile(backupFile);
                }

                if (OsUtilsBase.isUnix() && clusterUtil.isRaw(fileName))
                {
                    //read data from raw disk and writes back to flat file
                    cmd = ddCommand + " if=" + backupFile.getPath() + " of=" + fileName + " bs=" + blockSize;
                    scriptLines.addElement(cmd);
                }
                else
                {
                    cmd = copyExecutable + " " + backupFile.getPath() + " " + fileName;
                    scriptLines.addElement(cmd);
                }

                if (OsUtilsBase.isUnix() && clusterUtil.isRaw(fileName))
                {
                    Trace.out("Copying Raw file to a flat file");
                    if (osUtil.copyARawFile(fileName, backupFile.getPath()))
                    {
                        listOfFiles.addElement(backupFile.getPath());
                    }
                    else
                    {
                        bAborted   = true;
                    }
                }
                else if (database.isOPS() && (OsUtilsBase.isWindows()))
                {
                    String args[] = null;

                    args = new String[3];
                    args[0] = copyExecutable;
                    args[1] = fileName;
                    args[2] = backupFile.getPath();

                    if (osUtil.execProgNReturnStatus(args, null))
                    {
                        listOfFiles.addElement(backupFile.getPath());
                    }
                    else
                    {
                        Trace.out("Error occured while backing up file: " + fileName);
                        bAborted = true;
                    }
                }
                else if (osUtil.copyFile(fileName, backupFile.getPath(), true))
                {
                    listOfFiles.addElement(backupFile.getPath());
                }
                else
                {
                    bAborted   = true;
                }
            }//End of for loop

            // back up the spfile . Using the same logic as that of datafiles and control files.
            if (database.isOPS() && (!bAborted))
            {
                // The parameter file is backed up only for a cluster database that uses one; a
                // null or blank path is silently skipped.
                if (initAttr.useSPFile())
                {
                    fileName = initAttr.getSPFile();
                    Trace.out("taking backup of SPFILE=" + fileName);

                    if ((fileName == null) || (fileName.trim().equals("")))
                    {

                    }
                    else
                    {
                        File sourceFile = new File(fileName);
                        String baseName = sourceFile.getName();
                        File backupFile = new File(m_location + fileSeparator + baseName);

                        if (backupFile.exists())
                        {
                            backupFile = osUtil.getUniqueFile(backupFile);
                        }

                        if (OsUtilsBase.isUnix() && clusterUtil.isRaw(fileName))
                        {
                            //read data from raw disk and writes back to flat file

                            cmd = ddCommand + " if=" + backupFile.getPath() + " of=" + fileName + " bs=" + blockSize;

                            scriptLines.addElement(cmd);
                        }
                        else
                        {
                            cmd = copyExecutable + " " + backupFile.getPath() + " " + fileName;
                            scriptLines.addElement(cmd);
                        }

                        if (OsUtilsBase.isUnix() && clusterUtil.isRaw(fileName))
                        {
                            Trace.out("Copying Raw file to a flat file");

                            if (osUtil.copyARawFile(fileName, backupFile.getPath()))
                            {
                            }
                            else
                            {
                                bAborted   = true;
                            }

                            // Here the target is recorded whether or not the copy succeeded, so
                            // onCancel also tries to delete a partial copy.
                            listOfFiles.addElement(backupFile.getPath());
                        }
                        else if (database.isOPS() && (OsUtilsBase.isWindows()))
                        {
                            String args[] = null;

                            args = new String[3];
                            args[0] = copyExecutable;
                            args[1] = fileName;
                            args[2] = backupFile.getPath();

                            if (osUtil.execProgNReturnStatus(args, null))
                            {
                            }
                            else
                            {
                                Trace.out("Error occured while backing up file: " + fileName);
                                bAborted   = true;
                            }

                            listOfFiles.addElement(backupFile.getPath());
                        }
                        else
                        {
                            if (osUtil.copyFile(fileName, backupFile.getPath(), true))
                            {
                            }
                            else
                            {
                                bAborted   = true;
                            }

                            listOfFiles.addElement(backupFile.getPath());
                        }
                    }
                }
            }

            // Reached only when every copy succeeded; the remaining lines bring back the old
            // instance, and then the scripts are written.
            if (!bAborted)
            {
                if (!database.isOPS())
                {
                    try
                    {
                        String oracleHome = database.getOldOracleHome();
                        // Uses the old home's manipulator to build the command that adds the
                        // original SID's instance entry back, passing fixed flags: useSPFile false
                        // and before10g true.
                        instanceEntryObj = InstanceEntryManager.getInstanceEntryManipulator(oracleHome);

                        boolean useSPFile = false;
                        boolean before10g = true;

                        String addCommand = instanceEntryObj.getEntryToScript(origSid, useSPFile,
                            before10g);
                        Trace.out("Oradim cmd to add back the old sid instance:= " + addCommand);
                        String setOracleHome = null;
                        String setOracleSid = null;
                        String unSetLibPath = null;

                        // The echo line is added only on Unix.
                        if (OsUtilsBase.isUnix())
                        {
                            cmd = "echo " + msgBundle.getString("RESTORE_ECHO_MESSG2");
                            scriptLines.addElement(cmd);

                            setOracleHome = "ORACLE_HOME=" + oracleHome + "; " + "export ORACLE_HOME";
                            setOracleSid = "ORACLE_SID=" + origSid + "; " + "export ORACLE_SID";
                        }
                        else
                        {
                            setOracleHome = "set ORACLE_HOME=" + oracleHome;
                            setOracleSid = "set ORACLE_SID=" + origSid;
                        }

                        /*
						* Clear the library path variables before running the old home's tools.
						*/
                        if (OsUtilsBase.isUnix())
                        {
                            unSetLibPath =
                                "unset LD_LIBRARY_PATH; " + "unset LD_LIBRARY_PATH_64; " + "unset SHLIB_PATH; "
                                    + "unset LIB_PATH";
                        }
                        else if (OsUtilsBase.isWindows())
                        {
                            unSetLibPath = "set PATH=";
                        }

                        // Order matters: environment first, then the library variables cleared,
                        // then the instance entry added, then the database started from the old
                        // home.
                        scriptLines.addElement(setOracleHome);
                        scriptLines.addElement(setOracleSid);
                        scriptLines.addElement(unSetLibPath);
                        scriptLines.addElement(addCommand);

                        // For example <oldHome>/bin/sqlplus /nolog
                        // @<location>/startup_<origSid>.sql, which runs the connect, startup and
                        // exit lines written at the end.
                        String startupCmd =
                            oracleHome + fileSeparator + "bin" + fileSeparator + "sqlplus " + '/' + "nolog @"
                                + f_startupSQL;
                        Trace.out("startupCmd command:= " + startupCmd);
                        scriptLines.addElement(startupCmd);

                    }
                    catch (Exception e)
                    {
                        // Any failure while building these lines is printed and ignored; the
                        // script is still written with the lines added so far.
                        e.printStackTrace();
                  /*just go, still might want to complete restore steps
				                   */
                    }
                }
                else if (database.isOPS())
                {
                    String oracleHome = database.getOldOracleHome();

                    if (OsUtilsBase.isWindows())
                    {
                        // With a shared home the registry key is looked up once on the local
                        // machine; otherwise it is looked up per node inside the loop.
                        boolean useSPFile = initAttr.useSPFile();
                        boolean bShared = opsAtr.isSharedOracleHome();

                        String oracleHomeKey = null;
                        if (bShared)
                        {
                            oracleHomeKey = ((OsUtilsWindows) OsUtilsBase.getOsUtils()).getOracleHomeKey(oracleHome);
                            Trace.out("Oracle home key = " + oracleHomeKey);
                        }

                        OradimOPS oradimOPS = (OradimOPS) InstanceEntryManagerOPS.getInstanceEntryManipulator(
                            cdbUtils, oracleHome);
                        // The manipulator is built for the old home, but the oradim it runs is set
                        // to the new home's.
                        oradimOPS.setOradimHome(m_compManager.getNewOracleHome());

                        String[] addCmdArr = null;
                        String[] editCmdArr = null;
                        String addCommand = null;
                        String editCommand = null;
                        String[] startCmdAttr = null;
                        String startCommand = null;

                        for (int i = 0; i < instNames.length; ++i)
                        {
                            if (!bShared)
                            {
                                oracleHomeKey = ((OsUtilsWindowsOPS) OsUtilsBaseOPS.getOsUtilsOPS()).getOracleHomeKey(
                                    nodeNames[i], oracleHome);
                            }

                            // A rem line in the batch file records which registry key should
                            // receive the instance's ORACLE_SID.
                            cmd = "rem add ORACLE_SID=" + instNames[i] + " value in key="
                                + oracleHomeKey;
                            scriptLines.addElement(cmd);

                            // Passes the instance name as both the old and the new name, together
                            // with the node and the parameter-file flag; the result is joined with
                            // leading spaces like the other commands.
                            addCmdArr =
                                oradimOPS.getRenameEntryCommand(instNames[i], instNames[i], nodeNames[i], useSPFile,
                                    null, null, false);
                            if (addCmdArr != null)
                            {
                                addCommand = "";
                                for (int j = 0; j < addCmdArr.length; ++j)
                                {
                                    addCommand = addCommand + " " + addCmdArr[j];
                                }
                            }

                            Trace.out("Oradim cmd to rename the new sid instance:= " + addCommand);
                            scriptLines.addElement(addCommand);

                            editCmdArr = oradimOPS.getEditEntryCommand(instNames[i], nodeNames[i]);
                            if (editCmdArr != null)
                            {
                                editCommand = "";
                                for (int j = 0; j < editCmdArr.length; ++j)
                                {
                                    editCommand = editCommand + " " + editCmdArr[j];
                                }
                            }

                            Trace.out("Oradim cmd to edit the new sid instance:= " + editCommand);
                            scriptLines.addElement(editCommand);

                            // The start-service line is added only when isDBon10g is false, and
                            // only if a command array comes back.
                            if (!database.isDBon10g())
                                // Add the service start command only when the database is not on 10g
                            {
                                startCmdAttr = oradimOPS.getStartServiceCommand(instNames[i], nodeNames[i], false,
                                    oracleHome);
                                if (startCmdAttr != null)
                                {
                                    startCommand = "";
                                    for (int j = 0; j < startCmdAttr.length; ++j)
                                    {
                                        startCommand = startCommand + " " + startCmdAttr[j];
                                    }

                                    Trace.out("Oradim cmd to start the sid service:= " + startCommand);
                                    scriptLines.addElement(startCommand);
                                }
                            }
                        }
                    } // if windows
                    else if (instNames.length > 0)
                    {
                        String nodesStr = nodeNames[0];
                        for (int j = 1; j < nodeNames.length; ++j)
                            nodesStr += ", " + nodeNames[j];

                        String oratab_add_message =
                            MessageFormat.format (msgBundle.getString ("RESTORE_RAC_ADD_ORATAB_ENT_MSG"),
                                new String[] { database.getDBUniqueName(), oracleHome, Oratab.ORATAB_FILE,
                                    nodesStr });

                        cmd = "echo " + oratab_add_message;
                        scriptLines.addElement(cmd);
                    }

                    // add entries for DB resources in OCR

                    String setOracleHome = null;
                    // The registration commands that follow run srvctl from the old home, and on
                    // Windows from its bin directory.
                    if (OsUtilsBase.isUnix())
                    {
                        setOracleHome = "ORACLE_HOME=" + oracleHome + "; " + "export ORACLE_HOME";
                    }
                    else
                    {
                        setOracleHome = "set ORACLE_HOME=" + oracleHome;
                    }
                    scriptLines.addElement(setOracleHome);
                    if (OsUtilsBase.isWindows())
                        scriptLines.addElement("cd %ORACLE_HOME%\\bin");

                    VIPAddress dbCluAlias = null;
                    // The cluster alias is looked up only when isDBon10g is true; a lookup failure
                    // is logged and the -A option is left out.
                    if (database.isDBon10g())
                    {
                        try
                        {
                            dbCluAlias = cdbUtils.getDBClusterAliasAddress();
                        }
                        catch (ConfigurationException e)
                        {
                            Trace.out ("Failed to getDBClusterAliasAddress()");
                            Trace.out (e);
                        }
                    }

                    // For example <oldHome>/bin/srvctl add database -d db -o <oldHome> -m
                    // example.com -A "addr/mask"; -m is added only for a non-empty domain.
                    String rscAddCmd =
                        oracleHome + fileSeparator + "bin" + fileSeparator + "srvctl add database -d "
                            + database.getDBUniqueName() + " -o " + oracleHome;

                    String domain = null;
                    try
                    {
                        domain = cdbUtils.getDatabaseDomain ();
                    }
                    catch (ConfigurationException e)
                    {
                        Trace.out ("Failed to getDatabaseDomain");
                        Trace.out (e);
                    }
                    if (domain != null && !domain.equals (""))
                        rscAddCmd += " -m " + domain;
                    if (dbCluAlias != null)
                    {
                        String aliasArgs =
                            " -A \"" + dbCluAlias.getAddressAsString () + "/" + dbCluAlias.getNetmask ()
                                + "\"";
                        rscAddCmd += aliasArgs;
                    }
                    if (!OsUtilsBase.isUnix())
                        rscAddCmd = "call " + rscAddCmd;

                    // Add cmd to add the DB resources to cluster
                    cmd = "echo " + msgBundle.getString ("RESTORE_RAC_ADD_CRS_MSG");
                    scriptLines.addElement(cmd);
                    scriptLines.addElement(rscAddCmd);

                    // Each instance is registered on its node, using the index pairing of
                    // instNames and nodeNames.
                    for (int i=0; i < instNames.length; i++)
                    {
                        rscAddCmd = oracleHome + fileSeparator + "bin" + fileSeparator + "srvctl add instance -d "
                            + database.getDBUniqueName() + " -i " + instNames[i] + " -n " + nodeNames[i];
                        if (!OsUtilsBase.isUnix())
                            rscAddCmd = "call " + rscAddCmd;
                        scriptLines.addElement(rscAddCmd);
                    }

                    try
                    {
                        // Each service is added back with arguments from
                        // getAddServiceSrvctlCmdArgs; a ServiceException is logged and no service
                        // lines are added.
                        HAService [] haServices = cdbUtils.getHAServices();
                        if (haServices != null && haServices.length > 0)
                        {
                            String svcCmdPrefix = oracleHome + fileSeparator + "bin" +
                                fileSeparator + "srvctl add service -d " +
                                database.getDBUniqueName() + " ";
                            for (int svcIndex = 0; svcIndex < haServices.length; svcIndex++)
                            {
                                String svcCmd = svcCmdPrefix +
                                    getAddServiceSrvctlCmdArgs(haServices[svcIndex]);
                                if (!OsUtilsBase.isUnix())
                                    svcCmd = "call " + svcCmd;
                                scriptLines.addElement(svcCmd);
                            }
                        }
                    }
                    catch (ServiceException e)
                    {
                        Trace.out("Failed to get HAServices");
                        Trace.out(e);
                    }


                    // Only when getStorageType returns 1 does each instance get a dependency on
                    // the first ASM instance found on its node; nodes with none are logged and
                    // skipped.
                    int storageType = m_compManager.getStorageType();
                    if (storageType == 1)
                    {
                        String depCmdPrefix = oracleHome + fileSeparator + "bin" +
                            fileSeparator + "srvctl modify instance -d " +
                            database.getDBUniqueName() + " -i ";
                        for (int nodeIndex = 0; nodeIndex < instNames.length; nodeIndex++)
                        {
                            String asmInst = getASMInstanceOnNode(nodeNames[nodeIndex]);
                            if (asmInst != null)
                            {
                                Trace.out("ASM instance " + asmInst + " is found" +
                                    " on node " + nodeNames[nodeIndex] +
                                    ". Create dependence to it for " +
                                    instNames[nodeIndex]);
                                String depCmd = depCmdPrefix + instNames[nodeIndex] +
                                    " -s " + asmInst;
                                if (!OsUtilsBase.isUnix())
                                    depCmd = "call " + depCmd;
                                scriptLines.addElement(depCmd);
                            }
                            else
                            {
                                Trace.out("No ASM instance found on node " +
                                    nodeNames[nodeIndex]);
                            }
                        }
                    }

                    // Add cmd to start the instance
                    String startCmd =oracleHome + fileSeparator + "bin" +
                        fileSeparator + "srvctl start database -d " +
                        database.getDBUniqueName();
                    if (!OsUtilsBase.isUnix())
                        startCmd = "call " + startCmd;
                    scriptLines.addElement("echo " + msgBundle.getString ("RESTORE_RAC_START_DB_MSG"));
                    scriptLines.addElement(startCmd);

                } /* if isOPS */

                // EM restore lines are added when EM configuration is selected now or was
                // configured before.
                if (m_compManager.getCommonAttributes().isEMConfigSelected() || m_compManager.getCommonAttributes().isOldEMConfigured())
                {
                    // The current operation is saved so it can be put back after EMConfiguration
                    // has produced its script.
                    int curr_operation = m_compManager.getContextOperation ();

                    /*
                     * switch the context operation while the emca restore command is generated
                     */
                    m_compManager.setContextOperation (3);

                    String emcaCmd = null;
                    EMConfiguration emConfig = new EMConfiguration (m_compManager);
                    if (emConfig != null)
                    {
                        emConfig.run();
                        emcaCmd = emConfig.getEMConfigScript ();

                        // An error from EMConfiguration is only logged; emcaCmd may then be null,
                        // and in that case no emca line is added.
                        if (emConfig.getEMConfigError() != null)
                        {
                            Trace.out("Failed to get the restore command for emca, Run emca manually");
                            Trace.out (emConfig.getEMConfigError());
                        }
                    }

                    /*
                     * reset back to original context
                     */
                    m_compManager.setContextOperation (curr_operation);
                    // On a Windows cluster the script switches back to the new home's bin
                    // directory before emca runs, since the steps before it left the old home set.
                    if (OsUtilsBase.isWindows())
                    {
                        if (database.isOPS())
                        {
                            scriptLines.addElement("set ORACLE_HOME=" + m_compManager.getNewOracleHome());
                            scriptLines.addElement("cd %ORACLE_HOME%\\bin");
                        }

                        if (emcaCmd != null)
                            emcaCmd = "call " + emcaCmd;
                    }

                    Trace.out("emca command:= " + emcaCmd);
                    if (emcaCmd != null)
                        scriptLines.addElement(emcaCmd);
                    // The script ends with @echo on for batch files and with a comment line for
                    // shell scripts.
                    if (OsUtilsBase.isWindows())
                    {
                        scriptLines.addElement("@echo on");
                    }
                    else
                    {
                        cmd = "#Performed EM Restore Config Changes.";
                        scriptLines.addElement(cmd);
                    }

                } /* if em config selected */

                Trace.out("Write all the data into the filename obtained");

                try
                {
                    // The collected lines are copied into an array and written to the restore
                    // script path chosen earlier.
                    String[] data = new String[scriptLines.size()];
                    scriptLines.copyInto(data);
                    osUtil.writeCommandIntoFile(f_name, data);
                    Trace.out("Script Name is: " + f_name);

                    // For a single-instance database both SQL scripts share one array and differ
                    // only in the second line: connect / as sysdba, shutdown abort; exit; then the
                    // same with startup;.
                    if (!database.isOPS())
                    {
                        // create a shutdown script and startup scripts for resaving control files
                        data = new String[3];
                        data[0] = "connect / as sysdba";
                        data[1] = "shutdown abort;";
                        data[2] = "exit;";

                        osUtil.writeCommandIntoFile(f_shutdownSQL, data);

                        data[1] = "startup;";

                        osUtil.writeCommandIntoFile(f_startupSQL, data);
                    }

                    // Set only after every script has been written.
                    backupStatus = true;

                }
                catch (IOException e)
                {
                    // The rethrown IOException is caught by the catch for Exception below, so the
                    // caller sees false rather than the exception.
                    bAborted   = true;
                    throw e;
                }
            } //if !bAborted
        } //try
        catch (InterruptedException e)
        {
            // A fresh InterruptedException without the original message is thrown; the finally
            // block first deletes the copies.
            bAborted = true;
            throw new InterruptedException();
        } //Catches major operation failures.
        catch (Exception e)
        {
            // Any other exception ends the backup with false and triggers cleanup in the finally
            // block.
            bAborted = true;
        }
        finally
        {
            // If the Backup is cancelled, then delete all the files that were backed up
            Trace.out("in finally block");

            // Cleanup runs for space failures, copy failures and exceptions alike.
            if (bAborted)
                onCancel(listOfFiles, dirCreated, backupDirectory);
        } //finally

        Trace.out("** Backup Status is **" + backupStatus);
        return backupStatus;

    } // End of takeBackup() method.

    /* onCancel() -- Method to be called when Cancel button is pressed on Progress bar.
	 */
    public void onCancel(Vector listOfFiles, boolean dirCreated, File backupDirectory)
    {
        // Deletes each recorded copy and ignores the results; the directory is removed only if
        // this run created it.
        Trace.out("delete the datafiles copied by dbua");

        for (int i = 0; i < listOfFiles.size(); ++i)
            (new File((String) listOfFiles.elementAt(i))).delete();

        if (dirCreated)
        {
            Trace.out("delete the bkup dir created by dbua");

            // File.delete removes a directory only when it is empty, so a directory still holding
            // other files stays in place.
            if (backupDirectory.delete())
                Trace.out("backup dir succ. deleted");
        }

    } // onCancel

    //Verify whether there is Enough space to take a backup.
    public boolean hasSpaceForBackup()
    {
        // Reads the location from the database rather than m_location, so it can run before
        // takeBackup.
        ResourceBundle msgBundle = BackendResource.getBackendResource().getMessageResource();
        OsUtils osUtil = OsUtilsBase.getOsUtils();
        Database database = m_compManager.getDatabase();
        String backupDir = null;

        if (database != null)
        {
            backupDir = database.getBackupLocation();

            // A null location is taken as manual mode and passes without computing space; a null
            // database passes too, leaving m_requiredSpace and m_MountPoint unchanged.
            if (backupDir == null) //for manual mode.
                return true;

            String sMountPt = osUtil.getMountPoint(backupDir);
            m_requiredSpace = getSpaceForBackup(); //in bytes
            m_MountPoint = sMountPt;
            long freeSpace = queryDiskSpace(sMountPt);
            Trace.out("diskSpace Available in KB:= " + freeSpace / 1024);

            // The requirement is reported to the context in whole MB, for example 3221225472 bytes
            // becomes 3072.
            m_compManager.updateRequiredSpace(backupDir, m_requiredSpace / 1024 / 1024,
                DBParameter.UNIT_MB,
                msgBundle.getString ("SPACE_BACKUP_REASON"));

            // Both values are in bytes; only on success are free and needed space stored on the
            // database.
            if (freeSpace < m_requiredSpace)
            {
                Trace.out("You do not have enough Free Space!!");
                return false;
            }
            else
            {
                database.setFreeSpaceAvailable(freeSpace);
                database.setBackupSpaceNeeded(m_requiredSpace);
            }
        }
        else
            return true;
        return true;
    }

    public void insufficientSpaceErrMessage(MessageHandler msgHandler)
    {
        /*
		 * get Message resource for backend modules.
		 */
        ResourceBundle msgBundle = BackendResource.getBackendResource().getMessageResource();

        String[] msgs = new String[2];
        // Required bytes are shown in KB, for example 10485760 bytes gives "10240".
        msgs[0] = ((new Long(m_requiredSpace / 1024)).toString());// in KB
        msgs[1] = m_MountPoint;

        msgHandler.showMessage(MessageFormat.format (msgBundle.getString("INSUFFICIENT_BACKUP_SPACE"), msgs) );
    }

    //Get the space Required for the backup.
    public long getSpaceForBackup()
    {
        Database database = m_compManager.getDatabase();
        Vector dataFiles = database.getDataFileList();
        Vector controlFiles = database.getControlFileList();

        long requiredSpace = 0; //in bytes
        File fileObj = null;

        ClusterUtils clusterUtil = m_compManager.getClusterUtils();
        OsUtils osUtils = OsUtilsBase.getOsUtils();

        OracleHome newOHObject = new OracleHome (m_compManager.getNewOracleHome());
        String fileName = null;

        // Raw devices are measured with the new home's raw utility; a RawDeviceException is logged
        // and that file counts as zero bytes. For a regular file, File.length gives 0 when the
        // file does not exist.
        for (int x = 0; x < dataFiles.size(); x++)
        {
            fileName = (String) dataFiles.elementAt(x);

            if (fileName == null || fileName.trim().equals(""))
                continue;

            if (clusterUtil.isRaw(fileName))
            {
                try
                {
                    requiredSpace += osUtils.getRawDeviceSize (newOHObject.getRawUtlCmd(), fileName);
                }
                catch (RawDeviceException re)
                {
                    Trace.out (re);
                }
            }
            else
            {
                fileObj = new File(fileName);
                requiredSpace += fileObj.length();
            }
        }

        // Control files are sized in the same way as datafiles.
        for (int x = 0; x < controlFiles.size(); x++)
        {
            fileName = (String) controlFiles.elementAt(x);

            if (fileName == null || fileName.trim().equals(""))
                continue;

            if (clusterUtil.isRaw(fileName))
            {
                try
                {
                    requiredSpace += osUtils.getRawDeviceSize (newOHObject.getRawUtlCmd(), fileName);
                }
                catch (RawDeviceException re)
                {
                    Trace.out (re);
                }
            }
            else
            {
                fileObj = new File(fileName);
                requiredSpace += fileObj.length();
            }
        }
        /*
		 * Add 256 bytes of extra space per file, plus three more such units.
		 */
        requiredSpace += ((controlFiles.size() + dataFiles.size() + 3) * 256);
        Trace.out("Space needed for backup in KB:=" + requiredSpace / 1024);
        return requiredSpace;
    }

    //Query Free Disk Space at the given path.
    public long queryDiskSpace(String path)
    {
        Trace.out("Querying diskSpace on: " + path);

        long diskSpace = 0;

        // A null, blank or missing path returns 0, which fails the space check because the
        // requirement is at least 768 bytes.
        if ((path != null) && (!path.trim().equals("")))
        {
            File filePath = new File(path);

            if (filePath.exists())
            {
                diskSpace = getFreeDiskSpace(path);

                // On Unix the value is treated as KB and converted to bytes, for example 2000000
                // becomes 2048000000; values that would overflow are capped at Long.MAX_VALUE. On
                // other platforms the value is returned unchanged.
                if (OsUtilsBase.isUnix())
                {
                    if (diskSpace > (Long.MAX_VALUE / 1024))
                    {
                        Trace.out("Backup Disk Space (queryDiskSpace) = " + Long.MAX_VALUE);
                        return Long.MAX_VALUE;
                    }
                    else
                    {
                        Trace.out("Backup Disk Space (queryDiskSpace) = " + diskSpace * 1024);
                        return diskSpace * 1024;
                    }
                }

            }
        }

        Trace.out("Backup Disk Space (queryDiskSpace) = " + diskSpace);
        return diskSpace;
    }

    public long getFreeDiskSpace(String path)
    {
        OsUtils osUtil = OsUtilsBase.getOsUtils();
        // Passes the path straight to the platform OsUtils; queryDiskSpace scales the result on
        // Unix.
        return osUtil.getFreeDiskSpace(path);
    }

    public String getRestoreFile()
    {
        // Computed on the first call only. For example, location /bk and SID orcl give
        // /bk/orcl_restore.sh on Unix or \bk\orcl_restore.bat on Windows; if neither platform
        // matches it stays null and is computed again next time.
        if (m_BackupFileName == null)
        {
            String backupFileName = m_location + fileSeparator + m_sidSelected + "_restore.";

            if (OsUtilsBase.isWindows())
                m_BackupFileName = backupFileName + "bat";

            if (OsUtilsBase.isUnix())
                m_BackupFileName = backupFileName + "sh";
        }

        return m_BackupFileName;
    }

    // Method to construct arguments to create a service command
    public static String getAddServiceSrvctlCmdArgs(HAService svc)
    {
        // Returns null when the service has no instance list; an empty list gives just "-s <name>
        // -P <taf>".
        String [] instances = svc.getDBInstances();
        String cmd = null;

        if (instances == null) return cmd;

        // Get the preferred and available instances for each service
        Vector pref = new Vector(instances.length);
        Vector avail = new Vector(instances.length);
        for (int i = 0; i < instances.length; i++)
        {
            int status = svc.getInstanceStatus(instances[i]);
            // A preferred instance goes in the -r list and an available one in the -a list;
            // instances with any other status are left out.
            if (status == HAService.PREFERRED)
                pref.addElement(instances[i]);
            else if (status == HAService.AVAILABLE)
                avail.addElement(instances[i]);
        }

        // For example, service s1 with i1 and i2 preferred and i3 available gives "-s s1 -r i1,i2
        // -a i3 -P <taf>"; -r and -a are left out when their lists are empty.
        cmd = "-s " + svc.getName();
        String insts = getInstStr(pref);
        if (insts != null)
            cmd += " -r " + insts;
        insts = getInstStr(avail);
        if (insts != null)
            cmd += " -a " + insts;
        cmd += " -P " + svc.getTAFString();

        return cmd;
    }

    // Method to return the Vector as a string, which has the Service member instances
    private static String getInstStr(Vector v)
    {
        String str = null;

        // A null or empty Vector gives null, which tells the caller to leave the option out;
        // otherwise the elements are joined with commas and no spaces.
        if (v == null || (v != null && v.size() <= 0))
            return str;

        str = (String) v.elementAt(0);

        for (int i = 1; i < v.size(); i++)
            str += "," + (String) v.elementAt(i);

        return str;
    }

    // Method to return the ASM instance running in the node.
    // Returns null if no ASM instance is found or the lookup fails.
    public static String getASMInstanceOnNode(String node)
    {
        String rst = null;

        try
        {
            Version version = new Version();
            // Only the first ASM instance reported for the node is used; any exception is logged
            // and null is returned.
            String[] asmInsts = ASM.getInstances(node, version);
            if (asmInsts != null && asmInsts.length > 0)
                rst = asmInsts[0];
        }
        catch (Exception e)
        {
            Trace.out(e);
        }

        return rst;
    }

    // for testing BackupDatabase standalone
    public static void main(String[] args)
    {
        // Prints the JVM's user and Java properties to show the runtime environment.
        String username = System.getProperty("user.name");
        System.out.println("username " + username);

        String userhome = System.getProperty("user.home");
        System.out.println("userhome" + userhome);

        String userdir = System.getProperty("user.dir");
        System.out.println("userdir" + userdir);

        String javaclasspath = System.getProperty("java.class.path");
        System.out.println("javaclasspath" + javaclasspath);

        String javahome = System.getProperty("java.home");
        System.out.println("javahome" + javahome);

        String line = "DBUA_TIMESTAMP RDBMS      VALID       2003-07-24 16:29:16";

        StringTokenizer strTok = new StringTokenizer(line);
        // The first token is printed and dropped; the next two tokens are read as component and
        // status, for example RDBMS and VALID.
        System.out.println((String) strTok.nextElement());


        String component = strTok.nextToken();
        String status = strTok.nextToken();

        System.out.println("..Status of Upgarded Component:" + component + " is: " + status);

        // Any status other than VALID, ignoring case, prints the skipped notice.
        if (!(status.trim().equalsIgnoreCase("VALID")))
        {
            System.out.println("Set the image SKIPPED for the component");
        }

        String bkupLocation = "c:\\test\\odmaBkup";
        String oracleHome = "C:\\oracle\\ora90110";
        String oracleSid = "ora901";

        // The silent context is initialized before a database is selected, and getDatabase is read
        // only after setSelectedDatabase.
        CmdLineArgs cmdArgs = new CmdLineArgs(args);
        CompManager context = new SilentCompManager("c:\\oracle\\ora10100", cmdArgs);

        context.initialize();
        context.setSelectedDatabase(oracleHome, oracleSid);
        Database database = context.getDatabase();

        // Sets fixed one-entry datafile and control-file lists on the selected database.
        Vector dataFiles = new Vector(4);
        dataFiles.addElement("C:\\oracle\\ora90110\\oradata\\ora901\\USERS01.DBF");

        database.setDataFileList(dataFiles);

        Vector controlFiles = new Vector(2);
        controlFiles.addElement("C:\\oracle\\ora90110\\oradata\\ora901\\TOOLS01.DBF");

        database.setControlFileList(controlFiles);

        try
        {
            Trace.out("CAUTION: BACKUP THE DATABASE");
            database.setDBName("ora901");
            // Sets the database name and backup location that takeBackup and hasSpaceForBackup
            // would read.
            database.setBackupLocation(bkupLocation);

            boolean backupFlag = false;

            if (backupFlag)
            {
                Trace.out("CAUTION: BACKUP DONE FOR THE DATABASE");
            }
            else
            {
                Trace.out("CAUTION: BACKUP FAILED FOR THE DATABASE"); //but not neccessarily that the restore will fail.
            }

            Trace.out("***********************************");
        } //try
        catch (Exception e)
        {
            Trace.out("Exception in SqlEngine..");
            e.printStackTrace();
        } //Major Catch.
    }
}
