/*
 * Gathers the settings of an upgraded database so that a clone of it can be built. executeStepImpl
 * restarts the database and connects as SYSDBA, starting the instance if a probe query fails. It
 * copies non-default init parameters from v$parameter into the manager's InitParamAttributes and
 * rewrites dump, archive, file-destination and control-file parameters for the clone target. It
 * then reads the database file layout through CloneAttributes, decides whether an spfile is used,
 * and shuts the database down. The flags m_bDBStarted and m_bDBShutdown record what the step did,
 * so that cancel can shut down an instance this step started but did not stop.
 */
package oracle.sysman.assistants.dbma.backend;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import oracle.ops.mgmt.database.DatabaseException;
import oracle.ops.mgmt.database.ServiceException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.ClusterDatabaseUtils;
import oracle.sysman.assistants.util.OsUtils;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.attributes.CloneControlfileAttributes;
import oracle.sysman.assistants.util.attributes.CloneDatabaseAttributes;
import oracle.sysman.assistants.util.attributes.CloneDatafileAttributes;
import oracle.sysman.assistants.util.attributes.CloneRedoLogGr;
import oracle.sysman.assistants.util.attributes.CloneTempfileAttributes;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.DBParameter;
import oracle.sysman.assistants.util.attributes.InitParamAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepErrorHandler;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepSQLInterface;

public final class CloneDataGatheringStep extends SummarizableStep
{
    
    public CloneDataGatheringStep()
    {
        // The step registers PROGRESS_UNIT (100) as its total; executeStepImpl reports two 20
        // percent increments against it.
        super(DBMAStepID.CLONE_DATA_GATHERING, DBMAStepID.getString("CLONE_DATA_GATHERING"), 
            PROGRESS_UNIT);
    }

    /**
     * Returns false unconditionally; no check of earlier completion is made.
     */
    public boolean done()
    {
        return (false);
    }


    protected void executeStepImpl(StepContext context)
        throws StepExecutionException, InterruptedException
    {
        try
        {
            CompManager  mgr         =  (CompManager) context;
            // Both flags are cleared first so that a rerun does not hand cancel the state of an
            // earlier run.
            m_bDBShutdown          =  false;
            m_bDBStarted           =  false;
            SQLEngine engine       =  (SQLEngine) mgr.getStepSQLInterface();
            CloneAttributes cloneAttr = mgr.getCloneAttributes();
            cloneAttr.initDatabaseTarget(mgr);
            CommonAttributes comnAttr = mgr.getCommonAttributes();
            InitParamAttributes initAtributes = mgr.getInitParamAttributes();
            // Demo mode: dummy upgrade, nothing to gather
            if(mgr.isModeSet(CompManager.UPGRADE_DEMO_MODE))
            {
                Trace.out("CLONE_DATA_GATHERING :: Dummy Upgrade .....................");
		        // Returning here leaves both flags false, so a later cancel neither connects nor
		        // shuts anything down.
		        return;
            }
            // The upgraded database runs again with its own parameters, not the upgrade's.
            mgr.getDatabase().bounceDBDuringMigration(context, "");
            // The engine is fetched from the manager again after the restart rather than reusing
            // the one taken above, so all later calls use the interface the manager now holds.
            engine = (SQLEngine) mgr.getStepSQLInterface();
            
            OsUtils osUtil =  OsUtilsBase.getOsUtils();
            // The SID service is started only when the OS utilities report it as not running, so
            // calling this twice does not start it twice.
            if( !osUtil.isSidServiceStarted(comnAttr.getSID()) )
            {
                osUtil.startSidService(comnAttr.getSID());
            }
                 
            // The step registers itself as error listener and the handler covers only the connect;
            // it is then set to null so that a failing probe query raises SQLFatalErrorException
            // instead of going through the handler.
            StepErrorHandler errHandler = mgr.getStepErrorHandler();
            errHandler.setErrorListener(this);
            engine.setSQLErrorHandler(errHandler);
            engine.connect(CommonAttributes.SYSDBA_USER_NAME, comnAttr.getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");
            engine.setEchoOn();
            engine.spoolOff();
            engine.setSQLErrorHandler(null);

            boolean bDBRunning = false;
            
            try
            {
                // The literal is selected from dual and echoed back; only an exact
                // "database_running" result counts as running, and a fatal SQL error or an empty
                // result both mean the instance must be started.
                String value[] = engine.executeQuery("select  '" + DB_RUNNING + "' from dual;");
                if(value.length>0 && value[0].equals(DB_RUNNING))
                    bDBRunning = true;
            }
            catch(SQLFatalErrorException e)
            {
                bDBRunning = false;
            }
            // The handler is restored and spooling goes to the step log before startup, so startup
            // errors are handled and logged.
            engine.setSQLErrorHandler(errHandler);
            engine.setSpool(getStepLogFile());
            if( !bDBRunning )
            {  
                Trace.out("Starting instance=" + comnAttr.getSID());
                engine.startup();
                // Marking the start lets cancel shut this instance down if the step is abandoned
                // before its own shutdown.
                m_bDBStarted = true;
            }
            
            // RAC detection runs only when the manager does not already report OPS, so a known
            // cluster setting is not probed again.
            if(!mgr.isOPS())
                mgr.detectRAC(engine);
            
            // The handler is removed again for the parameter queries below, so their errors
            // surface as SQLFatalErrorException.
            engine.setSQLErrorHandler(null);
            // Only non-default parameters are read, minus those that name the source database, its
            // listeners or its files; control_files and the file destinations are set later from
            // the clone attributes.
            String paramSql = "select name from v$parameter where isdefault='FALSE' "
                                   + "and name!='local_listener' "
                                   + "and name!='ifile' "
                                   + "and name!='spfile' "
                                   + "and name!='control_files' "
                                   + "and name!='db_name' "
                                   + "and name!='instance_name' "
                                   + "and name!='service_names' "
                                   + "and name!='db_domain' "
                                   + "and name!='db_unique_name' "
                                   + "and name!='event' ";
            if(mgr.isOPS())
                paramSql = paramSql + "and name!='remote_listener'";

            // The terminator is appended last so that the optional remote_listener clause for a
            // cluster stays inside the statement.
            paramSql = paramSql + ";";
            Trace.out("paramSql content = " + paramSql);
            String initParamNames[] = engine.executeQuery(paramSql);
            boolean bOFAEnabled = cloneAttr.isOFAEnabled();

            // Each name gets its own value query. Names unknown to initAtributes are skipped. A
            // single row is parsed and the parameter included. Zero or several rows set an empty
            // value and leave the include flag as it was. For example, a name whose query returns
            // two rows stays at its previous include setting with an empty value.
            for(int i=0; i<initParamNames.length; i++)
            {
                String [] initParamValue = engine.executeQuery("select value from v$parameter where name='"
                                              + initParamNames[i]+ "';");  
                Trace.out("Init param " + (i+1) + " Name: " + initParamNames[i] + " Value: "
                          + (initParamValue.length > 0 ? initParamValue[0] : ""));
                DBParameter storedParam = initAtributes.getDBParameter(initParamNames[i]);
                if(storedParam == null)
                    continue;
                if(initParamValue.length == 1)
                {
                    storedParam.parseNsetValue(initParamValue[0]);
                    storedParam.setInclude(true);
                }
                else
                    storedParam.parseNsetValue("");
                // Dump and audit destinations are replaced by the clone's folders, and each folder
                // is created so that the instance can write there.
                if(initParamNames[i].equalsIgnoreCase("user_dump_dest"))
                {
                    storedParam.setValue(comnAttr.getUDumpFolder());
                    CloneAttributes.createDir(mgr, comnAttr.getUDumpFolder());
                }
                else if (initParamNames[i].equalsIgnoreCase("background_dump_dest"))
                {
                    storedParam.setValue(comnAttr.getBDumpFolder());
                    CloneAttributes.createDir(mgr, comnAttr.getBDumpFolder());
                }
                else if (initParamNames[i].equalsIgnoreCase("core_dump_dest"))
                {
                    storedParam.setValue(comnAttr.getCDumpFolder());
                    CloneAttributes.createDir(mgr, comnAttr.getCDumpFolder());
                }
                else if (initParamNames[i].equalsIgnoreCase("audit_file_dest"))
                {
                    storedParam.setValue(comnAttr.getADumpFolder());
                    CloneAttributes.createDir(mgr, comnAttr.getADumpFolder());
                }
            }
            // When db_block_buffers was carried over, it is excluded and replaced by db_cache_size
            // in megabytes; for example, a getBufferCacheInMB result of 64 yields db_cache_size =
            // 64 with unit MB, included.
            DBParameter param = initAtributes.getDBParameter("db_block_buffers");
            if(param.isInclude())
            {
                int buffCache = initAtributes.getBufferCacheInMB();
                param.setInclude(false);
                param = initAtributes.getDBParameter("db_cache_size");
                param.setUnit(DBParameter.UNIT_MB);
                param.setValue(buffCache);
                param.setInclude(true);
            }
            // With XDB shared-server configured, the dispatchers value is rewritten through
            // getXDBDispatcherInVars from its current string value.
            if(initAtributes.isMTSForXDBConfigured())
            {
                DBParameter storedParam = initAtributes.getDBParameter("dispatchers");               
                String varDisp = comnAttr.getXDBDispatcherInVars(storedParam.getStringValue() );
                storedParam.setValue(varDisp);
            }
            // Archive destinations 0 to m_nTotalArchiveDests - 1 are excluded, as are
            // log_archive_dest and log_archive_duplex_dest below, so the clone does not inherit
            // the source's archive locations.
            for(int i=0; i<initAtributes.m_nTotalArchiveDests; i++)
            {
                param = initAtributes.getDBParameter(InitParamAttributes.getArchiveDestName(i));
                if((param != null) && param.isInclude())
                    param.setInclude(false);
            }
            param = initAtributes.getDBParameter("log_archive_dest");
            if(param != null && param.isInclude())
                param.setInclude(false);
            param = initAtributes.getDBParameter("log_archive_duplex_dest");
            if(param != null && param.isInclude())
                param.setInclude(false);
            // Archive mode is true if any returned row equals "ARCHIVELOG" exactly; no rows leaves
            // it false.
            String [] result = engine.executeQuery("select log_mode from v$database;");
            boolean bArchMode = false;
            for (int i = 0; i < result.length; i++)
            {
                if (result[i].equals("ARCHIVELOG" ))
                    bArchMode = true;
            }
            initAtributes.setArchiveMode(bArchMode);
            // The source name is stored only when a row comes back; otherwise m_sourceDBName keeps
            // its earlier value.
            String [] dbName = engine.executeQuery("select value from v$parameter where name='db_unique_name'");
            if (dbName.length > 0)
            {
                cloneAttr.m_databaseAttr.m_sourceDBName = dbName[0];
                Trace.out("Source db_unique_name: " + dbName[0]);
            }
            progressByPercentage(20);
            // The clone works from the files the upgraded database has (SYSAUX, new redo log groups).
            if (!cloneAttr.readDatabaseFilesForClone(mgr))
                throw new StepExecutionException(MessageFormat.format(BackendResource.getBackendResource()
                    .getMessageResource().getString("INVALID_PATH_NAME"), new Object[] {cloneAttr.getMapFileLocation()}));
            
            // control_files is taken from the clone file attributes, so it depends on
            // readDatabaseFilesForClone having succeeded just above.
            param = initAtributes.getDBParameter("control_files");  
            param.setValue(cloneAttr.m_cloneDbFileAttr.getControlFilesValueForInitOra(), true);
            param = initAtributes.getDBParameter("db_create_file_dest");
            String dbArea = cloneAttr.getOMFFileLocation();
            // Each of the three destination settings below is applied only when the parameter
            // exists and the clone value is non-null and non-empty; otherwise the parameter stays
            // as gathered.
            if ((param != null) && (dbArea != null) && !(dbArea.equals("")))
            {
                param.setValue(dbArea);
                param.setInclude(true);
                CloneAttributes.createDir(mgr, dbArea);
            }
            param = initAtributes.getDBParameter("db_recovery_file_dest");
            String recArea = cloneAttr.getRecoveryArea();
            if ((param != null) && (recArea != null) && !(recArea.equals("")))
            {
                param.setValue(recArea);
                param.setInclude(true);
                CloneAttributes.createDir(mgr, recArea);
            }
            param = initAtributes.getDBParameter("db_recovery_file_dest_size");
            String recAreaSize = cloneAttr.getRecoveryAreaSize();
            if ((param != null) && (recAreaSize != null) && !(recAreaSize.equals("")))
            {
                param.setValue(recAreaSize);
                param.setInclude(true);
            }

            // An spfile is used only when v$parameter holds a non-blank spfile value, getSpFile
            // maps it to a non-null name, and the database is not being renamed.
            boolean bUseSpFile = false;
            String [] spfileName = engine.executeQuery("select value from v$parameter where name='spfile'");
        	if  (spfileName.length > 0 && spfileName[0].trim().length() > 0)
            {
                String name = CloneDatabaseAttributes.getSpFile(spfileName[0], comnAttr, bOFAEnabled);
                Trace.out("spfile name: " + name);
                if ((name != null) && !(cloneAttr.getRenameDatabase()))
                {
                    initAtributes.setSPFile( name);
                    bUseSpFile = true;
                }
            }
            initAtributes.setUseSPFile( bUseSpFile);
            Trace.out("spfile used: " + bUseSpFile);
                    
            // A single instance is shut down through the engine; for a cluster, HA services are
            // stopped first and then the database with "immediate" through the cluster utilities.
            if (!comnAttr.isOPS())
            {
                engine.shutdown(0);
            }
            else
            { 
                
                ClusterDatabaseUtils clustdbUtils = comnAttr.getOPSAttributes().getClustdbUtils();
	        
                Trace.out("Shutting down the HA services");
                boolean status;
                try  
                {
                    // Credentials are passed to the cluster utilities before stopping services. A
                    // failure there is only shown as a message and the step goes on to stop the
                    // database.
                    mgr.getDatabase().setCredentialsToCDBUtils(clustdbUtils);
                    status = clustdbUtils.stopHAServices(context.getServices(comnAttr.getDBName()));
                    Trace.out("Shutdown HA services status = " + status);
                }
                catch (DatabaseException ce)
                {
                    Trace.out(ce);
                    mgr.getMessageHandler().showMessage(ce.getMessage());
                }
                catch (ServiceException se)
                {
                    mgr.getMessageHandler().showMessage(se.getMessage());
                }
                
		    	Trace.out("Shutting down the database");
                try  
                {    
                    // A failure to stop the cluster database aborts the step with its message.
                    status = clustdbUtils.stop("immediate");
                    Trace.out("Shutdown database status = " + status);
                    engine.done();
                }
                catch (DatabaseException e)
                {
                    Trace.out(e);
                    throw (new StepExecutionException(e.getMessage())); 
		    	} 	
	        }
	        // The init file path is the OFA pfile location plus the separator and "init.ora".
	        initAtributes.setInitFile(comnAttr.getOFAPFileLocationInVars() + CommonAttributes.FILE_SEPARATOR + "init.ora");
            // After shutdown the step reports itself as stopped, so cancel will connect but will
            // not shut down again.
            m_bDBStarted   =  false;
            m_bDBShutdown  =  true;
            progressByPercentage(20);
        }
        catch(SQLFatalErrorException e)
        {
            throw(new StepExecutionException(e.getMessage()));
        }
        catch(IOException e)
        {
            throw(new StepExecutionException(e.getMessage()));
        }
    }

    /**
     * Splits a full path into its file name at index NAME and its parent plus separator at index
     * PATH. For example, "/u01/data/sys.dbf" gives "sys.dbf" and "/u01/data" followed by
     * FILE_SEPARATOR.
     */
    public static String [] getNamePath(String fullName)
    {
        String [] namePath =  new String[2];
        File file = new File(fullName);
        namePath[NAME] = file.getName();
        namePath[PATH] = file.getParent()+CommonAttributes.FILE_SEPARATOR;   
        return namePath;
    }

    /**
     * Only prints a line; no gathered attribute or database state is restored.
     */
    public void undo()
        throws StepExecutionException
    {
        System.out.println("CloneDataGatheringStep.undo()...");
    }

    /**
     * Connects with the clone's sys credentials when the step started or stopped the database, and
     * shuts down only when it started the instance and had not yet stopped it. With neither flag
     * set, nothing is done apart from clearing the flags.
     */
    public void cancel(StepContext context)
        throws StepExecutionException
    {
        StepSQLInterface sqlEngine = null;
        CompManager mgr = (CompManager) context;
        try
        {
            CloneAttributes cloneAttr = mgr.getCloneAttributes();
            sqlEngine =  mgr.getStepSQLInterface();
            
            if(sqlEngine != null)
            {
                if( m_bDBShutdown  || m_bDBStarted )
                {
                    sqlEngine.connect(cloneAttr.m_cloneDbFileAttr.m_sysUserName, cloneAttr.m_cloneDbFileAttr.m_sysPassword, "SYSDBA");
                }
                
                if( !m_bDBShutdown  && m_bDBStarted )
                {
                    sqlEngine.shutdown();
                } 
            }
            // The flags are cleared whether or not a shutdown was needed, so a second cancel does
            // nothing.
            m_bDBShutdown  = false;
            m_bDBStarted   = false;
        } 
        catch (SQLFatalErrorException e)
        {
            throw(new StepExecutionException(e.getMessage()));
        }
        catch (IOException e)
        {
            throw(new StepExecutionException(e.getMessage()));
        }
        catch(InterruptedException e){}
    }
    
    public String getStepLogFileName()
    {
        return (LOG_FILE_NAME);
    }

    /**
     * Standalone driver that selects a database, connects as SYSDBA, runs the step and prints
     * tablespaces, datafiles, control files, tempfiles, redo groups with their members, and every
     * stored parameter with its value.
     */
    public static void main(String[] args)
    {
        CmdLineArgs cmdArgs = new CmdLineArgs(args);
        String OH = "/usr/lib/oracle/xe/app/oracle/product/10.2.0/server";
        String sid = "XE";
        String user = "sys";
        String passwd = "oracle";
        // These later assignments override the initial values, so only these four settings reach
        // the manager.
        OH = "/scratch/oracle/v10201"; 
        sid = "v10201"; 
        user = "sys"; 
        passwd = "oracle";
	    
        // The manager is built in silent mode from the home and the command-line arguments, and
        // the common attributes are filled in before a database is selected.
        CompManager mgr = new SilentCompManager(OH, cmdArgs);
        CommonAttributes comnAtr = mgr.getCommonAttributes();
        mgr.getCloneAttributes();
        comnAtr.setOracleHome(OH);
        comnAtr.setSID(sid);
        comnAtr.setPassword(CommonAttributes.SYSDBA_USER_NAME, passwd);
        CloneDataGatheringStep step = new CloneDataGatheringStep();
        try
        {
            System.out.println("BEGIN");
            mgr.setSelectedDatabase(OH, comnAtr.getSID());
            System.out.println("Selected database");
            StepSQLInterface engine = mgr.getStepSQLInterface();
            System.out.println("Got engine");
            engine.connect(CommonAttributes.SYSDBA_USER_NAME, comnAtr.getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");
            System.out.println("Connected database");
            // Runs through the step's public execute entry point with the manager as context, as
            // the step framework would.
            step.execute(mgr);
            String [] tbs = mgr.getCloneAttributes().m_cloneDbFileAttr.getTablespaceNames();
            for(int i=0; i<tbs.length;i++)
            {
                System.out.println("Tablespace "+ (i+1) +": "+ tbs[i]);
            }
            CloneDatafileAttributes [] dfAttrs = mgr.getCloneAttributes().m_cloneDbFileAttr.getDatafileAttributes();
            for(int i=0; i<dfAttrs.length;i++)
            {
                System.out.println("Datafile "+ (i+1) +": "+ dfAttrs[i].getName());
            }
            CloneControlfileAttributes [] cfAttrs = mgr.getCloneAttributes().m_cloneDbFileAttr.getControlfileAttributes();
            for(int i=0; i<cfAttrs.length;i++)
            {
                System.out.println("Control file "+ (i+1) +": "+ cfAttrs[i].getName());
            }
            CloneTempfileAttributes [] tfAttrs = mgr.getCloneAttributes().m_cloneDbFileAttr.getTempfileAttributes();
            for(int i=0; i<tfAttrs.length;i++)
            {
                System.out.println("Tempfile "+ (i+1) +": "+ tfAttrs[i].getName());
            }
            CloneRedoLogGr [] logAttrs = mgr.getCloneAttributes().m_cloneDbFileAttr.getRedoLogGrAttributes();
            for(int i=0; i<logAttrs.length;i++)
            {
                CloneRedoLogGr grp = logAttrs[i];
                System.out.println("Log group " + (i+1) + ": " +grp.getName());
                // Members are listed by index up to countMembers, one line each beneath their
                // group.
                for (int j = 0; j<grp.countMembers(); j++)
                    System.out.println("    Member " + (j+1) + ": " +grp.memberAt(j));
            }
            InitParamAttributes initAtributes = mgr.getInitParamAttributes();
            int num  = initAtributes.getNumOfParams();
            for(int i=0; i<num; i++)
            {
                DBParameter param = initAtributes.getDBParameter(i);
                System.out.println("Parameter "+ param.getName() +": "+ param.getStringValue());
            }
            System.out.println("ENDED");
            engine.done();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Total progress units for this step, passed to the base constructor.
     */
    protected static final int PROGRESS_UNIT      = 100;

    private static final String LOG_FILE_NAME     = "CloneDataGatheringStep.log";
    /**
     * Marker literal selected from dual; getting it back proves queries run on the instance.
     */
    private static final String DB_RUNNING        = "database_running";

    /**
     * Set only once executeStepImpl has shut the database down; read by cancel to avoid a second
     * shutdown.
     */
    private  boolean    m_bDBShutdown             = false;
    /**
     * Set when this step issued the startup itself; cleared after its own shutdown and by cancel.
     */
    private  boolean    m_bDBStarted              = false;

    /**
     * Array indices used by getNamePath for the file name and the parent path.
     */
    private static final int    NAME              = 0;
    private static final int    PATH              = 1;

}
