package oracle.sysman.assistants.dbma.backend;
import java.io.File;
import java.util.ResourceBundle;
import java.util.Vector;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.dbma.backend.component.Component;
import oracle.sysman.assistants.util.NetAPIException;
import oracle.sysman.assistants.util.NetworkUtils;
import oracle.sysman.assistants.util.OracleHome;
import oracle.sysman.assistants.util.asm.ASMInstance;
import oracle.sysman.assistants.util.attributes.DBParameter;
import oracle.sysman.assistants.util.ha.HAService;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.step.StepContext;

/**
 *
 * Base Class for all Component Managers
 *
 */

public abstract class CompManager extends StepContext
{
  private Component[]                   m_nonSubComponents;
  private Database                      m_database;

  // constants
  public static final String            FILE_SEPARATOR        = System.getProperty("file.separator");

  // resource bundle which has all the messages
  private ResourceBundle   m_msgBundle;

  // resource bundle which has all the strings
  private ResourceBundle    m_strBundle;

  // stores the Migration_Components
  private Vector            m_needMigration  = new Vector(0);

  // stores the new oracle version
  private String            m_currOracleVersion = "10.2.0.2";

  // stores the no of processes configured
  private int               m_jobQProcesses     = 0;

  // stores the no of cpus in machine
  private String            m_CpuCount;

  // dbBlocksize
  private long              m_dbBlockSize;

  private Vector            m_preUpgradeWarningList;


  /** protected members **/
  // command line arguments
  protected CmdLineArgs                m_cmdArgs;

  private CloneValidator       m_validator;
  /** private members **/
  // CloneAttributes object having all cloning related attributes
  private CloneAttributes       m_cloneAttr;

  /*****************************
  * Detects whether the source database is an XE edition
  *
  * @param  sqlEngine
  ****************************/

  private void detectXE(SQLEngine sqlEngine)
  {
    String resutls[] = null;
    // Check for XE version in DB
    m_cloneAttr.setXE(false);
    // setXE(false) runs first, so a failing query or an empty or null result leaves the database
    // treated as non-XE.
    try
    {
      resutls = sqlEngine.executeQuery("select edition from v$instance;");
    }
    catch(Exception e )
    {
      // ignored; the database is treated as non-XE
    }
    // The edition is compared without regard to case. Only the first row counts.
    if(resutls != null && resutls.length > 0 && resutls[0] != null && resutls[0].equalsIgnoreCase("XE"))
    {

      m_cloneAttr.setXE(true);
    }

  }

  /*****************************
  * Gets information from the source DB
  *
  * @param  SQLEngine
  * @return boolean
  * @exception Exception
  ****************************/
  private boolean obtainDbInfoForClone(SQLEngine sqlEngine) throws Exception
  {
    // dumpDest stays null unless the source is XE, and it is only passed to the validator in that
    // case.
    String dumpDest[] = null;
    String resutls[] = null;

    try
    {

      // check for APEX user in DB
      m_cloneAttr.setApexExist(false);
      // APEX presence is checked only for XE sources. Any returned row counts as the user
      // existing.
      if(m_cloneAttr.isXE())
      {
        dumpDest = sqlEngine.executeQuery("select value from v$parameter where name in ('audit_file_dest');");
        resutls = sqlEngine.executeQuery("select username from dba_users where username='"+CloneAttributes.APEX_ADMIN_USER+"';");
        if(resutls != null && resutls.length > 0)
        {
          m_cloneAttr.setApexExist(true);
        }

      }

      // The ASM flag is reset before the query, so a failing query leaves the source treated as
      // non-ASM without aborting.
      m_cloneAttr.setASMSrcDB(false);
      try
      {
        resutls = sqlEngine.executeQuery("select count(*) from v$asm_client;");
        // Any first value other than the exact string "0" marks the source as an ASM client.
        if(resutls != null && resutls.length > 0 && resutls[0]!= null && !resutls[0].equals("0"))
        {
          m_cloneAttr.setASMSrcDB(true);
        }
      }
      catch(Exception e)
      {
        // the db is treated as non-asm db
      }
      // get source instance_name
      resutls = sqlEngine.executeQuery("select instance_name from v$instance");
      if(resutls != null && resutls.length > 0 && resutls[0] != null)
      {
        // If no instance name is returned, the previously stored name is kept.
        m_cloneAttr.m_databaseAttr.m_sourceInstanceName = resutls[0];
        Trace.out("Source instance_name: "+resutls[0]);
      }
    }
    catch( Exception e)
    {
      Trace.out("Exception: "+e.getMessage());
      // The exception is rethrown after tracing, so file attributes, map file and source name are
      // not set when any query outside the ASM check fails.
      throw e;
    }

    //Store the db file attributes
    getCloneAttributes().setDatabaseFileAttributes(this);

    // validate source database oracle home
    if(m_cloneAttr.isXE() && !m_validator.isSourceOracleHomeValidated(dumpDest))
    {
      // Returning here skips map file generation and leaves the source DB name unset.
      return false;
    }

    // Map source data file names to target data files
    if(!m_cmdArgs.isSilent() ||
       (m_cmdArgs.isSilent() && m_cmdArgs.m_generateMapFile))
    {
       m_cloneAttr.m_generatedMapfile = this.getCloneAttributes().generateMapfile(this);
    }

    // populate the source database name
    m_cloneAttr.m_databaseAttr.m_sourceDBName = getDatabase().getDBName();

    return true;
  }

/*****************************
  * CompManager - Sets the blocksize
  *
  * @param  blockSize
  * @return void
  ****************************/
  public void setBlockSize (long blockSize)
  {
    m_dbBlockSize = blockSize;
  }

  /*****************************
  * CompManager - Get the blocksize
  *
  * @param  None
  * @return long
  ****************************/
  public long getBlockSize ()
  {
    return m_dbBlockSize;
  }

    /*****************************
  * CompManager - Sets the cpucount
  *
  * @param  cpuCount
  * @return void
  ****************************/
  public void setCpuCount (String cpuCount)
  {
    m_CpuCount = cpuCount;
  }


    /*****************************
  * CompManager - Get the CPU count
  *
  * @param  None
  * @return String
  ****************************/
  public String getCpuCount ()
  {
    return m_CpuCount;
  }

   /*****************************
  * CompManager - Sets the job queue / parallel execution processes
  *
  * @param  int jobQProcess
  * @return void
  ****************************/
  private void setJobQProcesses (int jobQProcess)
  {
    m_jobQProcesses = jobQProcess;
  }

  /*****************************
  * CompManager - Gets the job queue / parallel execution processes
  *
  * @param  none
  * @return int
  ****************************/
  private int getJobQProcesses ()
  {
    return m_jobQProcesses;
  }


   /*****************************
  * CompManager - Handles all params that are dependent on Environament variables
  *
  * @param  paramList
  * @return boolean
  ****************************/
  protected abstract boolean handleParamWithEnvVariables(Vector paramList);

    /*****************************
  * CompManager - Gets the service name value from listener.ora
  *
  * @param  gDBName - global database name
  * @return the service names value, or null if no other global db name is found
  ****************************/
  private String getSERVICE_NAMESParam(String gDBName)
  {
    String oldOracleHome = getDatabase().getOldOracleHome();
    String sid  = m_database.getSID();
    StringBuffer serviceNameValue = new StringBuffer();

    try
    {
      NetworkUtils networkUtils = new NetworkUtils(m_database.getOldOracleHome());

      // Get listener.ora from the old oracle home
      if (m_database.getDBVersion().startsWith("8.0"))
      {
        // For 8.0 databases listener.ora is looked for under Net80/admin of the old home. If it is
        // absent, the utility keeps its default location.
        File listener_file = new File(oldOracleHome + CompManager.FILE_SEPARATOR + "Net80" + CompManager.FILE_SEPARATOR + "admin"
                                      + CompManager.FILE_SEPARATOR + "listener.ora");
        if(listener_file.exists())
        { // else, will use the default location
          networkUtils.setFilename(3,listener_file.getPath());
        }
      }

      // Get all listeners from network files
      String[] oralisteners = networkUtils.getListeners(sid);

      if (oralisteners != null)
      {
        for (int i = 0; i < oralisteners.length; i++)
        {
          String SID_DESC = networkUtils.getSID_DESC(oralisteners[i], sid);

          if ((SID_DESC != null) && (SID_DESC.length() > 0))
          {
            //find the global db name
            String gdbValue = NetworkUtils.getValueFromSID_DESC(SID_DESC, "GLOBAL_DBNAME");

            // Delimit it with ',',if there are multiple gdbnames
            if ((gdbValue != null) && (gdbValue.length() > 0) && (!gDBName.equals(gdbValue)))
            {
              // gDBName is written once, ahead of the first differing name, so it heads the list
              // only when at least one other name exists.
              if(serviceNameValue.length() == 0)
                serviceNameValue.append(gDBName);

              serviceNameValue.append(" , " + gdbValue);
            }
          }
        }
      }
    }
    catch (NetAPIException e)
    {
      // Ignore any exception
    }
    // Null means no listener reported a GLOBAL_DBNAME different from gDBName. Otherwise the list
    // starts with gDBName, e.g. "orcl.dom" with a listener giving "sales.dom" yields "orcl.dom ,
    // sales.dom". Repeated names are not merged.
    return  ((serviceNameValue.length() == 0) ? null : serviceNameValue.toString());
  }

     /*****************************
    * CompManager - finds out weather the parameter needs to be chnaged or not
    * and if so adds to the DBParameters vector
    * @param  sqlEngine connection to live DB
    * @param  updateParams array of UpdateParameter
    * @return None
   ****************************/

  private void updateParamList( SQLEngine sqlEngine,
                                UpdateParameter[] updateParams) throws Exception
  {
    if(updateParams == null)
      return;

     for( int i=0 ; i< updateParams.length ; i++)
     {
       String initParamValue[];
       DBParameter dbParam;
       boolean bAdd = false;

      // The parameter name goes straight into the SQL text, so names must not contain quotes.
      initParamValue = sqlEngine.executeQuery("select value from v$parameter where name='"+ updateParams[i].getName() + "';");

      // An empty result means the parameter has no row in v$parameter, so it is always queued for
      // update. A null result is not handled and would throw.
      if(initParamValue.length > 0)
      {
        // The raw value is parsed and rebuilt through DBParameter so needsUpdate compares the
        // normalized full value, not the query text.
        dbParam  = new DBParameter(updateParams[i].getName(), initParamValue[0].trim(), false);
        dbParam.parseNsetValue(initParamValue[0].trim());
        initParamValue[0] = dbParam.getFullValue();
        if(updateParams[i].needsUpdate(initParamValue[0]))
        {
          bAdd = true;
        }
      }
      else
      {
        Trace.out("Update needed for "+updateParams[i].getValue());
        bAdd = true;
      }
      if(bAdd)
      {
        m_database.setUpdateParameter(updateParams[i]);
      }
    }
  }

    /*
   * HTML Style sheets for summary file
   */

  String        EOF                   = "\n";
  String        title4Hd              = "<FONT FACE=\"ARIAL\" COLOR=\"#336699\" SIZE=\"4\">";
  String        title4HdEnd           = "</FONT>";
  String        titleH2               = "<H2> <FONT COLOR=\"#336699\">";
  String        titleH2End            = "</FONT></H2>";
  /**
   * Each TDStyle or THStyle must be followed by its matching End string to close the font and cell
   * tags.
   */
  String        TDStyle               = "<TD BGCOLOR=\"#f7f7e7\">" + "<FONT FACE=\"ARIAL\" SIZE=\"2\">"+ EOF;
  String        TDStyleEnd            = "</FONT>" + "</TD>"  + EOF;

  String        THStyle               = "<TH ALIGN=\"LEFT\" BGCOLOR=\"#cccc99\" >"
                                          +"<FONT FACE=\"ARIAL\" COLOR=\"#336699\" SIZE=\"2\">";

  String        THStyleEnd            = "</FONT>" + "</TH>"+ EOF;

  /**
   * tableBdEnd closes both tableNoBd and tableBd tables.
   */
  String        tableNoBd             = "<table BORDER=\"0\" WIDTH=\"100%\" NOSAVE>"+ EOF;

  String        tableBd               = "<table BORDER=\"1\" WIDTH=\"100%\" NOSAVE>"+ EOF;

  String        tableBdEnd            = "</table>"+ EOF ;

  /* END OF HTML Style sheets */

   /*****************************
    * To get the ASM summary details.
    * @param status    zero based index to Step.
  ****************************/
    public String getASMSummaryText (int status)
    {
      StringBuffer sbuf = new StringBuffer();
      ASMInstance asmInstance = ASMInstance.getInstance(this);
      OracleHome ohnew  = new OracleHome(getNewOracleHome());
      // This overwrites the default version with the new home's version, and appendTittleSummary
      // later prints the same field, so in getSummaryText the ASM block must run first for the
      // database table to show the new home's version.
      m_currOracleVersion = ohnew.getVersion();


      // If the step is zero based (i.e. summary is same as the content of the step)
      // than header for summary should be there. else if the summary is to generated
      // later at end of process, this summary block will not be there.
      if(status == 0)
      sbuf.append("<center><b><font size=+2>" +
                        m_strBundle.getString("UPGRADE_ASM_SUMMARY_TITLE") +
                        "</b></font></center>" );

      // here create a path and display the (versions and new oracle home)
      sbuf.append(tableNoBd);
      sbuf.append("<tr>\n");
      sbuf.append(THStyle);
      sbuf.append("");
      sbuf.append(THStyleEnd);
      sbuf.append(THStyle);
      sbuf.append(m_strBundle.getString("SOURCE"));
      sbuf.append(THStyleEnd);
      sbuf.append(THStyle);
      sbuf.append(m_strBundle.getString("TARGET"));
      sbuf.append(THStyleEnd);
      sbuf.append("</tr>\n");
      sbuf.append("<tr>\n");
      sbuf.append(TDStyle);
      sbuf.append("<b>"+ m_strBundle.getString("NAME:")+"</b>");
      sbuf.append(TDStyleEnd);
      sbuf.append(TDStyle);
      // Both source and target names show the ASM instance's unique name, since that name does not
      // change.
      sbuf.append(asmInstance.getDBUniqueName());
      sbuf.append(TDStyleEnd);
      sbuf.append(TDStyle);
      sbuf.append(asmInstance.getDBUniqueName());
      sbuf.append(TDStyleEnd);
      sbuf.append("</tr>\n");
      sbuf.append("<tr>\n");
      sbuf.append(TDStyle);
      sbuf.append("<b>"+m_strBundle.getString("VERSION")+"</b>");
      sbuf.append(TDStyleEnd);
      sbuf.append(TDStyle);
      sbuf.append(asmInstance.getASMVersion());
      sbuf.append(TDStyleEnd);
      sbuf.append(TDStyle);
      sbuf.append(m_currOracleVersion);
      sbuf.append(TDStyleEnd);
      sbuf.append("</tr>\n");
      sbuf.append("<tr>\n");
      sbuf.append(TDStyle);
      sbuf.append("<b>"+m_strBundle.getString("ORACLE_HOME")+"</b>");
      sbuf.append(TDStyleEnd);
      sbuf.append(TDStyle);
      sbuf.append(asmInstance.getASMSourceOracleHome());
      sbuf.append(TDStyleEnd);
      sbuf.append(TDStyle);
      sbuf.append(getNewOracleHome());
      sbuf.append(TDStyleEnd);
      sbuf.append("</tr>\n");
      sbuf.append(tableBdEnd);
      sbuf.append("<br>");
      String warning1 = m_msgBundle.getString("UPGRADE_INVALID_DB_BEFORE_ASM");

      // The invalid-database warning is shown only in the summary built before the run.
      if(status == 0)
      {
        sbuf.append(title4Hd);
        sbuf.append(m_strBundle.getString("POST_MIGRATION_CHECKS"));
        sbuf.append(title4HdEnd);

        sbuf.append(tableNoBd);
        sbuf.append("<tr>\n");
        sbuf.append(TDStyle);
        sbuf.append(warning1);
        sbuf.append(TDStyleEnd);
        sbuf.append("</tr>\n");
        sbuf.append(tableBdEnd);
        sbuf.append("<br>");
      }

      return sbuf.toString();
 }


   /*****************************
    * To get the summary details.
    * @param status    zero based index to Step.
  ****************************/
    public String getSummaryText (int status)
    {
      StringBuffer sbuf = new StringBuffer();

      // Mode 2 adds the ASM block and mode 1 the database block. With neither set the result is an
      // empty string.
      if(isModeSet(2))
        sbuf.append(getASMSummaryText(status));

      if(!isModeSet(1))
        return sbuf.toString();

      // If the step is zero based (i.e. summary is same as the content of the step)
      // than header for summary should be there. else if the summary is to generated
      // later at end of process, this summary block will not be there.
      if(status == 0)
      sbuf.append("<center><b><font size=+2>" +
                        m_strBundle.getString("UPGRADE_SUMMARY_TITLE") +
                        "</b></font></center>" );

      // here create a path and display the (versions and new oracle home)
      appendTittleSummary(sbuf);
      sbuf.append("<br>");
      if (m_database.getBackupLocation() != null)
      {
        sbuf.append(title4Hd);
        sbuf.append(m_strBundle.getString("BACKUP_NAME"));
        sbuf.append(title4HdEnd);
        appendbackupDetails(sbuf);
        sbuf.append("<br>");
      }
    /*appending the post-migration check details.*/
    if(status != 0 && m_nonSubComponents != null)
    {
      String postWarning1 = checkJAVAVMncompfiles();
      String postWarning2 = checkORDIMncompfiles();

      // The table is opened only if at least one warning exists. The check at 529 closes it under
      // the same condition, so the two must stay in step.
      if(postWarning1 != null || postWarning2 != null)
      {
        sbuf.append(title4Hd);
        sbuf.append(m_strBundle.getString("POST_MIGRATION_CHECKS"));
        sbuf.append(title4HdEnd);

        sbuf.append(tableNoBd);
      }

      if(postWarning1 != null)
      {
        sbuf.append("<tr>\n");
        sbuf.append(TDStyle);
        sbuf.append(postWarning1);
        sbuf.append(TDStyleEnd);
        sbuf.append("</tr>\n");
      }

      if(postWarning2 != null)
      {
        sbuf.append("<tr>\n");
        sbuf.append(TDStyle);
        sbuf.append(postWarning2);
        sbuf.append(TDStyleEnd);
        sbuf.append("</tr>\n");
      }

      if(postWarning1 != null || postWarning2 != null)
      {
        sbuf.append(tableBdEnd);
        sbuf.append("<br>");
      }
    }

    if(getCommonAttributes().isOPS())
    {
      // The virtual IP section is shown only when at least one IP is required.
      if (getHAVirtualIP().getMaxIPsReqd() > 0)
      {
        sbuf.append(title4Hd);
        sbuf.append(m_strBundle.getString("VIRTUAL_IP_DETAILS"));
        sbuf.append(title4HdEnd);
        sbuf.append(getVIPSummary());
        sbuf.append("<br>");
      }
      sbuf.append(title4Hd);
      sbuf.append(m_strBundle.getString("INSTANCE_DETAILS"));
      sbuf.append(title4HdEnd);
      sbuf.append("<br>");
      if(status == 0)
      {
          // These messages are fixed English text rather than bundle entries.
          String INSTANCE_UPD_MSG = "The following cluster database instances will be upgraded:";
          sbuf.append(INSTANCE_UPD_MSG);
      }
      else
      {
          String POST_INSTANCE_UPD_MSG = "The following cluster database instances are upgraded:" ;
          sbuf.append(POST_INSTANCE_UPD_MSG);
      }
      sbuf.append("<br>");
      sbuf.append(getInstancesSummary(m_database.getDBName()));
      sbuf.append("<br>");

       //get services to be created
      HAService[] haServices = getServices(m_database.getDBName());

      if(haServices != null && haServices.length > 0)
      {
        if(status == 0)
        {
          sbuf.append(title4Hd);
          sbuf.append(m_strBundle.getString("SERVICES_DETAILS"));
          sbuf.append(title4HdEnd);
        }
        else
        {
          sbuf.append(title4Hd);
          sbuf.append(m_strBundle.getString("SERVICES_CONFIGURED"));
          sbuf.append(title4HdEnd);
        }
        sbuf.append(getServicesSummary(m_database.getDBName()));
        sbuf.append("<br>");
      }
    }

    // Pre-upgrade warnings, components, parameters and the remaining sections appear only in the
    // summary built before the run.
    if(status == 0)
    {
       // Pre-upgrade Checks Summary.
       if(m_preUpgradeWarningList != null && m_preUpgradeWarningList.size()> 0)
       {
          sbuf.append(title4Hd);
          sbuf.append(m_strBundle.getString("PRE_MIGRATION_CHECKS"));
          sbuf.append(title4HdEnd);

          sbuf.append(tableNoBd);
          sbuf.append("<tr>\n");
          sbuf.append(THStyle);
          sbuf.append(m_strBundle.getString("PRE_MIGRATION_CHECKS"));
          sbuf.append(THStyleEnd);
          sbuf.append("</tr>\n");

          for( int i = 0; i< m_preUpgradeWarningList.size(); i++)
          {
            sbuf.append("<tr>\n"); sbuf.append(TDStyle);
            sbuf.append((String)m_preUpgradeWarningList.elementAt(i));
            sbuf.append(TDStyleEnd); sbuf.append("</tr>");
          }
          sbuf.append(tableBdEnd);
          sbuf.append("<br>");
       }

        sbuf.append(title4Hd);
        sbuf.append(m_strBundle.getString("MIGRATION_COMPONENTS"));
        sbuf.append(title4HdEnd);
        sbuf.append(tableNoBd);
        sbuf.append("<tr>\n");
        sbuf.append(THStyle);
        sbuf.append(m_strBundle.getString("DATABASE_COMPONENTS"));
        sbuf.append(THStyleEnd);
        sbuf.append("</tr>\n");

        for( int i = 0; i< m_needMigration.size(); i++)
        {
          sbuf.append("<tr>\n"); sbuf.append(TDStyle);
          sbuf.append(((Component)m_needMigration.elementAt(i)).getName());
          sbuf.append(TDStyleEnd); sbuf.append("</tr>");
        }
        sbuf.append(tableBdEnd);
        sbuf.append("<br>");

        // Manual Step Summary.
        appendManualCompSummary(sbuf);

        // These parameter updates run each time the pre-run summary is built, and before
        // getParameterSummary(0) is appended.
        updateEMrelatedParams();
        updateRecoveryAreaParams();
        updateMultiplexingParams();

        // Parameter Summary
        sbuf.append(getParameterSummary (0));

        // rename database related details go here
        appendRenameDatabaseSummary(sbuf);

        // move database files related details go here
        appendMoveDatabaseFilesSummary(sbuf);

        // custom scripts related details go here
        appendCustomScriptSummary(sbuf, 0);

        //  EM - Block will be printed.
        appendEMSummary(sbuf);

        appendListenersSummary(sbuf, 0);

    }
       return sbuf.toString();
  }


 /*****************************
    * To get the summary details related to Tittle.
    * @param sbuf    StringBuffer.
  ****************************/

  private void appendTittleSummary(StringBuffer sbuf)
  {
   // here create a path and display the (versions and new oracle home)
    sbuf.append(tableNoBd);
    sbuf.append("<tr>\n");
    sbuf.append(THStyle);
    sbuf.append("");
    sbuf.append(THStyleEnd);
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("SOURCE_DB"));
    sbuf.append(THStyleEnd);
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("TARGET_DB"));
    sbuf.append(THStyleEnd);
    sbuf.append("</tr>\n");

    String sourceDbName = m_database.getDBName();
    // Source and target default to the same name. They differ only when a rename is requested.
    String destDbName = m_database.getDBName();
    if ( m_cloneAttr.getRenameDatabase() )
    {
      // If the source name was never read from the database, the current DB name is shown as the
      // source.
      if ( m_cloneAttr.m_databaseAttr.m_sourceDBName != null)
      {
        sourceDbName = m_cloneAttr.m_databaseAttr.m_sourceDBName;
      }
      destDbName = m_cloneAttr.getNewDBName();
    }

    sbuf.append("<tr>\n");
    sbuf.append(TDStyle);
    sbuf.append("<b>"+ m_strBundle.getString("NAME:")+"</b>");
    sbuf.append(TDStyleEnd);
    sbuf.append(TDStyle);
    sbuf.append(sourceDbName);
    sbuf.append(TDStyleEnd);
    sbuf.append(TDStyle);
    sbuf.append(destDbName);
    sbuf.append(TDStyleEnd);
    sbuf.append("</tr>\n");
    sbuf.append("<tr>\n");
    sbuf.append(TDStyle);
    sbuf.append("<b>"+m_strBundle.getString("VERSION")+"</b>");
    sbuf.append(TDStyleEnd);
    sbuf.append(TDStyle);
    sbuf.append(m_database.getDBVersion());
    sbuf.append(TDStyleEnd);
    sbuf.append(TDStyle);
    sbuf.append(m_currOracleVersion);
    sbuf.append(TDStyleEnd);
    sbuf.append("</tr>\n");
    sbuf.append("<tr>\n");
    sbuf.append(TDStyle);
    sbuf.append("<b>"+m_strBundle.getString("ORACLE_HOME")+"</b>");
    sbuf.append(TDStyleEnd);
    sbuf.append(TDStyle);
    sbuf.append(m_database.getOldOracleHome());
    sbuf.append(TDStyleEnd);
    sbuf.append(TDStyle);
    sbuf.append(getNewOracleHome());
    sbuf.append(TDStyleEnd);
    sbuf.append("</tr>\n");
    sbuf.append(tableBdEnd);
  }

  /*****************************
    * To Get the summary details related to Backup.
    * @param sbuf    StringBuffer.
  ****************************/
  private void appendbackupDetails(StringBuffer sbuf)
  {
    // display the backup location and the space details in MB
    sbuf.append(tableNoBd);
    sbuf.append("<tr>\n");
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("BKUP_LOC_LABEL"));
    sbuf.append(THStyleEnd);
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("BKUP_AVAIL_SPACE_LABEL"));
    sbuf.append(THStyleEnd);
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("BKUP_SPACE_NEEDED_LABEL"));
    sbuf.append(THStyleEnd);
    sbuf.append("</tr>\n");
    sbuf.append("<tr>\n");
    sbuf.append(TDStyle);
    sbuf.append(m_database.getBackupLocation());
    sbuf.append(TDStyleEnd);
    sbuf.append(TDStyle);
    // Bytes are shown as whole megabytes by integer division, e.g. 5368709120 / 1024 / 1024 =
    // 5120. Anything under 1 MB shows as 0.
    sbuf.append(new Long(m_database.getFreeSpaceAvailable()/1024/1024).toString());
    sbuf.append(TDStyleEnd);
    sbuf.append(TDStyle);
    sbuf.append(new Long(m_database.getBackupSpaceNeeded()/1024/1024).toString());
    sbuf.append(TDStyleEnd);
    sbuf.append("</tr>\n");
    sbuf.append(tableBdEnd);
  }


}
