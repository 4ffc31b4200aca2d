package oracle.sysman.assistants.dbma.backend;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.dbma.backend.component.Component;
import oracle.sysman.assistants.dbma.backend.component.SubComponent;
import oracle.sysman.assistants.dbma.backend.ha.HACompManager;
import oracle.sysman.assistants.util.ClusterUtils;
import oracle.sysman.assistants.util.OsUtils;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.OsUtilsBaseOPS;
import oracle.sysman.assistants.util.OsUtilsOPS;
import oracle.sysman.assistants.util.asm.ASMInstance;
import oracle.sysman.assistants.util.attributes.DBParameter;
import oracle.sysman.assistants.util.initParam.InitParameterFile;
import oracle.sysman.assistants.util.step.Step;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepCreationException;
import oracle.sysman.assistants.util.step.StepFactory;
import oracle.sysman.assistants.util.step.StepProgressor;
import oracle.sysman.assistants.util.step.StepSQLInterface;

public abstract class CompManager extends StepContext
{

  // ---------------------------------------------------------------------------
  // Member Variables
  // ---------------------------------------------------------------------------

  // command line arguments
  protected CmdLineArgs m_cmdArgs;               // the command line values

  private String        m_newOracleHome;         // the new Oracle Home

  // upgrade component tables

  private Component[] m_nonSubComponents;            // the Components for upgrade

  private Database m_database;                   // objects for database information
  private MigParameter[]       m_migParams;     // Migration Parameters w.r.t Name and Value

  // database upgrade info

  private String[]           m_upgradeTime;        // the upgrade time

  private MigSystemResource  m_migSysResource;     // System resource for the migration

  private MigSettings        m_migSettings = null;     // Migration settings

  public static final String FILE_SEPARATOR = System.getProperty("file.separator");

  private boolean             m_disableArchiveLogMode = false;
  private boolean m_bLockNewUsers       = false;

  private ResourceBundle     m_msgBundle;          // message resource strings
  private ResourceBundle     m_strBundle;          // backend resource

  private Vector             m_needMigration = new Vector(0);      // Components that need to be upgraded
  private Vector             m_manualMigration = new Vector(0);    // Components that need to be upgraded manually

  protected int             m_exitStatus = 1;         // exit status

  // Keep track of the oracle versions
  private String            m_currOracleVersion = "10.2.0.2";

  // Keep track of the logging, trace and log directories
 private String            m_logDir;
  private String            m_databaseBaseDir;

  private HACompManager      m_haCompManager = null;
  
  private boolean            m_flashbackMode;

  private CloneAttributes m_cloneAttr;
   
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

      // Mode 1 describes the database upgrade; any other mode takes its values from the ASM
      // instance.
      if (isModeSet(1))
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
                                .append("cfgtoollogs/dbua")
                                .append(FILE_SEPARATOR).append(dbName)
                                .append(FILE_SEPARATOR).append("upgrade").toString();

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

      if (isModeSet(1))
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
       if(isModeSet(2)){
             Trace.out("Add upgrade asm step in the list of steps");
             // The ASM upgrade step runs without a SQL interface.
             setIsSqlIntReq(false);
            stepList.addElement(StepFactory.getStep(DBMAStepID.UPGRADE_ASM));
       }
         
         if (isModeSet(8)  ) 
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
	if (isModeSet(1) )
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
     // Only mode 1 has a SQL interface to reset.
     if (isModeSet(1))
     {
       getDatabase().resetStepSQLInterface();
     }
     // if other modes are supported, their StepSQLInterfaces
     // also need to be reset
   }

   public StepSQLInterface getStepSQLInterface() throws IOException
   {
      StepSQLInterface sqlIinterface = null;

      // Null is returned in every mode but 1.
      if (isModeSet(1))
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
				UpdateParameter updateParam =
				  new UpdateParameter("local_listener", param.getStringValue(),
							1,
							1);
				m_database.setUpdateParameter(updateParam);
			} 
			else
			{
				InitParameterFile initParamFile =
                                       getInitParamAttributes().getInitParameterFile();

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
                    // A status starting with OPTION or NO sets 0, so the component is not shown as
                    // a manual failure; any other status sets 1.
                    if (status.startsWith("OPTION") || status.startsWith("NO"))
                      comp.setUpgradeStatus(0);
                      else
					comp.setUpgradeStatus(1);
					break;
				}
		 }
      }
	}

   // Get the supported versions
   public String getSupportedVersions()
	{
		// The first component of type 0 gives the versions; null if there is none.
		for (int i=0; i<m_nonSubComponents.length; i++)
         if (m_nonSubComponents[i].getType() == 0)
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
                            .append("sqls.log").toString());
      else
         prop.remove("SQL_LOG_FILE");

      if (m_cmdArgs.m_traceLogging)
      {
         String logFileName = new StringBuffer().append(getLoggingFolder())
                                  .append(FILE_SEPARATOR).append("trace.log")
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
      if (m_haCompManager.getDatabaseType() == 3)
    	  return true;
      else
    	  return false;
   }
   
 }
