package oracle.sysman.assistants.dbma.backend;

import java.io.File;
import java.util.ResourceBundle;
import java.util.Vector;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.dbma.backend.component.Component;
import oracle.sysman.assistants.util.DatabaseValidator;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.CommonOPSAttributes;
import oracle.sysman.assistants.util.attributes.DBParameter;
import oracle.sysman.assistants.util.attributes.InitParamAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.step.StepContext;

abstract public class CompManager extends StepContext
{
    /**
     * m_cmdArgs   - command line Arguments
     */
    protected CmdLineArgs m_cmdArgs;

    /**
     * Components that are not subcomponents of other components.
     */
    private Component[] m_nonSubComponents;

    private Database m_database;

    /**
     * Separator of the platform running the assistant, used to build paths under the new Oracle
     * home.
     */
    public static final String FILE_SEPARATOR = System.getProperty("file.separator");

    private String m_defaultDocLocation;

    private ResourceBundle m_msgBundle;

    private boolean m_brerun;

    private boolean m_bemRepFlag;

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
            // errors are ignored; whatever was found so far is returned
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
                updateParam = new UpdateParameter("job_queue_processes", "1", 0, 1);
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
                updateParam = new UpdateParameter("job_queue_processes", "1", 0, 1);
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
                                                          1);
        this.m_database.setUpdateParameter(updateParam);

        // record these params in case we need to undo them
        m_undoUpdateParamList.addElement(updateParam);

        // now for the recovery area size...
        String recoveryAreaSize = initParamAttrib.getDBParameter("db_recovery_file_dest_size").getStringValue();

        Trace.out("Recovery Area Size:=" + recoveryAreaSize);

        updateParam = new UpdateParameter("db_recovery_file_dest_size",
                                          recoveryAreaSize,
                                          0,
                                          1);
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
                                              1);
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
                                                     1);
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
                                              0,
                                              1);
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

}
