package oracle.sysman.assistants.dbma.backend;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.ClusterDatabaseUtils;
import oracle.sysman.assistants.util.Oratab;
import oracle.sysman.assistants.util.OsUtils;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.WaitDialogAlertHelper;
import oracle.sysman.assistants.util.asm.ASMInstance;
import oracle.sysman.assistants.util.asm.ASMInstanceRAC;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepSQLInterface;
import oracle.sysman.emcp.EMConfig;
import oracle.sysman.emcp.ParamsManager;

/**
 * Subclasses supply the init file lookup that startUpDBifDown falls back to when the default
 * startup fails.
 */
public abstract class CompManager extends StepContext
{

  protected CmdLineArgs m_cmdArgs;

  // Instance Variables

  private Database m_database;

  private ResourceBundle m_msgBundle;

  private ResourceBundle m_utilBundle;

  /**
   * This is the version asmUpgradeFeasible compares the ASM version against to decide whether ASM
   * needs an upgrade.
   */
  private String m_currOracleVersion = "10.2.0.2";

  private ASMInstance m_asmInstance;

  private String m_welcomeTo10gR2Path = null;

  private String[] m_postUpgradeScripts = null;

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
      if (retVal == 16)
      {
          Trace.out ("One or more remote ASM instances not startable, asm cannot be upgraded");
          
          // This requires m_asmInstance to be an ASMInstanceRAC; any other type makes the cast
          // throw ClassCastException.
          ASMInstanceRAC asmInstRAC = (ASMInstanceRAC)m_asmInstance;
          String[] args = new String[] {asmInstRAC.getCurrentNode(), asmInstRAC.getErrMsg()};
          
          waitDlg = new WaitDialogAlertHelper (getMessageHandler(),
                                               MessageFormat.format(m_utilBundle.getString("OSM_REMOTE_START_ERROR"), args),
                                               1);
          
          WaitDialogAlertHelper.displayMessage(waitDlg);
          
          boolean bContinue = showContinueAbortMessage("ASM_NOT_RUNNING_REMOTE_CONTINUE_UPGRADE");
          
          if (!bContinue)
          {
              return(false);
          }

          // Let DBUA go forward by setting status to validation passed (Since one or more 
          // remote ASM instances may be running, we can still do a *PARTIAL* ASM upgrade ...)
          retVal = 4;
      }
          
      // 4: ASM validation passed
      if (retVal == 4)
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
        int defaultSelection = 4;
        if (!osUtls.isSamePath(asmOracleHome, getCommonAttributes().getOracleHome())) {
          String[] msgArgs = new String[] {
                                     asmOracleHome,
                                     getCommonAttributes().getOracleHome(),
                                     getNewOracleHome()};
          warningMessg.append ("\n\n");
          warningMessg.append (MessageFormat.format (m_msgBundle.getString("UPGRADE_ASM_WITH_DATABASE_NOT_RECMND"), msgArgs));
          defaultSelection = 5;
        }
            
        // mode 2: upgrade ASM along with the database
        if(!isModeSet(2)
           && !("ASM".equalsIgnoreCase((m_cmdArgs.m_storageType))))
        {
           waitDlg = new WaitDialogAlertHelper (
                     getMessageHandler(),
                     warningMessg.toString(),
                     1,
                     3,
                     defaultSelection);

          WaitDialogAlertHelper.displayMessage (
             waitDlg, 
             1);

          // In silent mode even a result of 4 leaves mode 2 unset, so ASM is not upgraded with the
          // database.
          if (waitDlg.getResultValue() == 4 && !isSilentMode())
          {
            Trace.out ("User wants to upgrade ASM along with DB");
            setMode (2, true);
            // show an alert to the user asking to shutdown all databases using ASM
            if (clientList != null && !clientList.trim().equals(""))
            {
              String [] args = new String[] {clientList};
              Trace.out ("Showing message to user to shutdown the databases using ASM: " + clientList);
              String messg = MessageFormat.format (m_msgBundle.getString("SHUTDOWN_DB_USING_ASM"), args);
              waitDlg = new WaitDialogAlertHelper (getMessageHandler(), messg, 1);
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
              setMode (2, false);
              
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
      else if (retVal == 8)
      {
          return(showContinueAbortMessage ("ASM_NOT_RUNNING_CONTINUE_UPGRADE"));
      }
      else if (retVal == 2)
      {
        Trace.out ("ASM instance is not present.  aborting...");
      }

      // A 4 that passed every check above never matches the codes here. This block handles 64, 256
      // and 512, along with 2, which is only traced above. Any code not handled returns true.
      if (getCommonAttributes().isOPS())
      {
         ASMInstanceRAC asmInstRAC = (ASMInstanceRAC)m_asmInstance;
         if (retVal  == 64)
         {
           Trace.out ("Local ASM Instance is SI, cannot proceed with RAC ASM upgrade");
           return(showContinueAbortMessage ("LOCAL_ASM_SI"));
         }
         if (retVal  == 256)
         {
            String[] args = new String[] {asmInstRAC.getNodesWithASM()};
            Trace.out ("ASM not present on local node but is present on the following nodes: " + args[0] + ". Cannot proceed.");
            return(showContinueAbortMessage ("NO_LOCAL_ASM_PRESENT", args, true));
         }
         if (retVal ==  512)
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
      
      if (retVal == 4)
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
                                                   2);
              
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
                                                   2);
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
                                                   1);
              
              WaitDialogAlertHelper.displayMessage(waitDlg);
          }
      }
      else if (retVal == 8)
          {
              waitDlg = new WaitDialogAlertHelper (getMessageHandler(),
                                                   m_msgBundle.getString("ASM_NOT_RUNNING"),
                                                   2);
              WaitDialogAlertHelper.displayMessage(waitDlg);
          
              Trace.out ("Could not ugprade ASM as could not start/connect to it.");
              return (false);
          }
      else if (retVal == 2)
          {
              Trace.out ("ASM instance is not present, aborting...");
              return (false);
          }
      
      // Here code 16 is fatal, whereas asmUpgradeFeasible offers to continue. Without OPS, codes
      // other than 4, 8 and 2 reach the end and return true.
      if (getCommonAttributes().isOPS())
          {
              ASMInstanceRAC asmInstRAC = (ASMInstanceRAC)m_asmInstance;
              
              if (retVal  == 16)
                  {
                      Trace.out ("One or more remote ASM instances not startable, fatal error.");
                      
                      String[] args = new String[] {asmInstRAC.getCurrentNode(), asmInstRAC.getErrMsg()};
              
                      waitDlg = new WaitDialogAlertHelper (getMessageHandler(),
                                                           MessageFormat.format(m_utilBundle.getString("OSM_REMOTE_START_ERROR"), args),
                                                           1);
                      
                      WaitDialogAlertHelper.displayMessage(waitDlg);
                      
                      waitDlg = new WaitDialogAlertHelper (getMessageHandler(), 
                                                           MessageFormat.format(m_msgBundle.getString("ASM_NOT_RUNNING_REMOTE"), args), 
                                                           2);
                          
                      WaitDialogAlertHelper.displayMessage(waitDlg);
                          
                      return(false);
                  }
              
              if (retVal  == 64)
                  {
                      Trace.out ("Local ASM Instance is SI, cannot proceed with RAC ASM upgrade");
                      
                      waitDlg = new WaitDialogAlertHelper (getMessageHandler(), 
                                                           m_msgBundle.getString("LOCAL_ASM_SI"), 
                                                           2);

                      WaitDialogAlertHelper.displayMessage(waitDlg);
                      return(false);
                  }
              if (retVal  == 256)
                  {
                      String[] args = new String[] {asmInstRAC.getNodesWithASM()};
                      Trace.out ("ASM not present on local node but is present on the following nodes: " + args[0] + ". Cannot proceed.");
                            
                      waitDlg = new WaitDialogAlertHelper (getMessageHandler(), 
                                                           MessageFormat.format(m_msgBundle.getString("NO_LOCAL_ASM_PRESENT"), args), 
                                                           2);
                      WaitDialogAlertHelper.displayMessage(waitDlg);
                      return(false);
                  }
              if (retVal ==  512)
                  {
                      Trace.out ("Encountered ASM home validation error, fatal error.");
                      
                      waitDlg = new WaitDialogAlertHelper (getMessageHandler(), asmInstRAC.getErrMsg(), 2);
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
      1,
      8,
      3);
    WaitDialogAlertHelper.displayMessage (waitDlg, 1);

    // Only result 3 means abort; any other result counts as continue.
    if (waitDlg.getResultValue() == 3)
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
    if (!(m_database.isDBStarted ((StepSQLInterface) sqlEngine, getStepErrorHandler())))
    {
      Trace.out ("Database not up. Starting the database....");
      if (getStorageType() == 1)
      {
        int retVal = getASMInstance().validateASM(true);

        // Any ASM validation result other than 4 stops here, before any startup is attempted.
        if (retVal != 4)
        {
          // issue alert
          WaitDialogAlertHelper waitDlg = new WaitDialogAlertHelper (
                                      getMessageHandler(),
                                      m_msgBundle.getString("DB_USING_ASM_NOT_OPEN"),
                                      2);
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
        if (!(m_database.isDBStarted ((StepSQLInterface) sqlEngine, getStepErrorHandler())))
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
                                                                       2);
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

}
