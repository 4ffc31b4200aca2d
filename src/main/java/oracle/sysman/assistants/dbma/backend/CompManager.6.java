package oracle.sysman.assistants.dbma.backend;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.nodeapps.VirtualIPException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.dbma.backend.storage.Datafile;
import oracle.sysman.assistants.util.ClusterDatabaseUtils;
import oracle.sysman.assistants.util.ClusterUtils;
import oracle.sysman.assistants.util.OsUtils;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.OsUtilsBaseOPS;
import oracle.sysman.assistants.util.OsUtilsOPS;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.CommonOPSAttributes;
import oracle.sysman.assistants.util.attributes.InitParamAttributes;
import oracle.sysman.assistants.util.ha.HAService;
import oracle.sysman.assistants.util.ha.HAVirtualIP;
import oracle.sysman.assistants.util.initParam.InitParameterFile;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;

/**
 * Base step context that holds the command-line arguments, the database and the clone attributes.
 * It builds the HTML summary fragments, runs the space and resource validation, and creates the
 * directories needed before an operation.
 */
public abstract class CompManager extends StepContext
{
 
  /** Command line arguments */
  protected CmdLineArgs    m_cmdArgs;

  /** The Database object */
  private Database         m_database;

  /**
   * Non-null only while validate() has autoextend turned on. A non-null value tells validate()
   * that it must turn autoextend off again afterwards.
   */
  private Datafile         m_datafile     = null;

  /** The migration external resource manager */
  private MigSystemResource m_migSysResource;

/** The platform separator */
  public final static String FILE_SEPARATOR = System.getProperty("file.separator");

  /** The resource bundle */
  private ResourceBundle   m_msgBundle;

  private ResourceBundle   m_strBundle;

  /**
   * Names of init parameters whose directory values setUpForOperation() creates. That method
   * appends the four dump and recovery destinations to it, then either reads the list or clears
   * it.
   */
  private Vector           m_createDirParams = new Vector(5);
  private CloneAttributes m_cloneAttr;

  private String          m_sysauxFile;
  private long                m_sysauxSize;

  /** HTML fragments used for the summary tables */
  String TDStyle = "<TD BGCOLOR=\"#f7f7e7\"><FONT FACE=\"ARIAL\" SIZE=\"2\">" + EOF;
  String TDStyleEnd = "</FONT></TD>" + EOF;
  String THStyle = "<TH ALIGN=\"LEFT\" BGCOLOR=\"#cccc99\" ><FONT FACE=\"ARIAL\" COLOR=\"#336699\" SIZE=\"2\">";
  String THStyleEnd = "</FONT></TH>" + EOF;
  String tableNoBd = "<table BORDER=\"0\" WIDTH=\"100%\" NOSAVE>" + EOF;
  String tableBdEnd = "</table>" + EOF;

  /**
   * Appends an HTML table of the given parameters and their values to sbuf
   */
  private void getNonHandledParameterSummary(Enumeration nonhandledParams,
      StringBuffer sbuf)
  {
    sbuf.append(tableNoBd);
    sbuf.append("<tr>\n");
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("NAME"));
    sbuf.append(THStyleEnd);
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("VALUE"));
    sbuf.append(THStyleEnd);
    sbuf.append("</tr>\n");

    InitParameterFile initParamFile = getInitParamAttributes()
        .getInitParameterFile();
    String name = null;
    // The enumeration is consumed here, so the caller cannot iterate it again. Each name gives one
    // row.
    while (nonhandledParams.hasMoreElements())
    {
      name = (String) nonhandledParams.nextElement();
      sbuf.append("<tr>\n");
      // handle local listener for OPS
      if (getCommonAttributes().isOPS()
          && name.equalsIgnoreCase("local_listener"))
      {
        // For an OPS local_listener, one row holds a name/value cell pair per instance. With 3
        // instances that is 6 cells under the two headers.
        CommonOPSAttributes opsAtr = getCommonAttributes().getOPSAttributes();
        String[] sids = opsAtr.getInstanceNames();
        for (int i = 0; i< sids.length; i++)
        {
          sbuf.append(TDStyle);
          sbuf.append(sids[i] + "." + name);
          sbuf.append(TDStyleEnd);
          sbuf.append(TDStyle);
          sbuf.append(initParamFile.getValue(sids[i], name));
          sbuf.append(TDStyleEnd);
        }
      }
      else
      {
        sbuf.append(TDStyle);
        sbuf.append(name);
        sbuf.append(TDStyleEnd);
        sbuf.append(TDStyle);
        sbuf.append(initParamFile.getValue(name));
        sbuf.append(TDStyleEnd);
      }
      // Data rows end without a newline, unlike the header row.
      sbuf.append("</tr>");
    }

    sbuf.append(tableBdEnd);
  }

  public String getServicesSummary(String dbName)
  {
    StringBuffer sbuf = new StringBuffer();
    sbuf.append(tableNoBd);
    sbuf.append("<tr>\n");
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("SERVICE_NAME"));
    sbuf.append(THStyleEnd);
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("PREFERRED_INSTANCE"));
    sbuf.append(THStyleEnd);
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("AVAILABLE_INSTANCE"));
    sbuf.append(THStyleEnd);
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("TAF_POLICY"));
    sbuf.append(THStyleEnd);
    sbuf.append("</tr>\n");

    // One row per service. An empty array yields a table with only the header row.
    HAService[] haServices = getServices(dbName);
    for (int i=0; i<haServices.length; i++)
    {
      sbuf.append("<tr>\n");
      String[] prefInstances = haServices[i].getInstances(1);
      String[] availInstances = haServices[i].getInstances(2);
      sbuf.append(TDStyle);
      sbuf.append(haServices[i].getName());
      sbuf.append(TDStyleEnd);
      sbuf.append(TDStyle);

        // Instance names are comma-joined, so ["a","b"] gives "a, b". An empty array leaves the
        // cell empty.
        for (int k = 0; k < prefInstances.length; k++)
        {
          if (k != 0) sbuf.append(", ");
          sbuf.append(prefInstances[k]);
        }
        sbuf.append(TDStyleEnd);
        sbuf.append(TDStyle);
        for (int k = 0; k < availInstances.length; k++)
        {
          if (k != 0) sbuf.append(", ");
          sbuf.append(availInstances[k]);
        }
        sbuf.append(TDStyleEnd);

      // TAF
      int taf = haServices[i].getTAF();
      // Only 10, 20 and 30 map to labels. Any other value leaves the cell empty, but the cell is
      // still emitted so each row keeps four columns.
      sbuf.append(TDStyle);
      if (taf == 10) sbuf.append(m_strBundle.getString("NONE"));
      else if (taf == 20) sbuf.append(m_strBundle.getString("BASIC"));
      else if (taf == 30) sbuf.append(m_strBundle.getString("PRECONNECT"));
      sbuf.append(TDStyleEnd);

      sbuf.append("</tr>");

    }

    sbuf.append(tableBdEnd);

    return sbuf.toString();
  }


  /**
   * Returns "" when common or OPS attributes are absent. Building this summary can write cluster
   * settings: when a VIP lookup fails, the address from getHAVirtualIP() is stored through
   * setVipName.
   */
  private String getVIPSummary()
  {
    String title2Hd = "<FONT FACE=\"ARIAL\" COLOR=\"#cccc99\" SIZE=\"2\">";
    String title2HdEnd = "</FONT>";

    String title2Data = "<FONT FACE=\"ARIAL\" COLOR=\"#f7f7e7\" SIZE=\"2\">";
    String title2DataEnd = "</FONT>";


    String title3Hd = "<FONT FACE=\"ARIAL\" COLOR=\"#336699\" SIZE=\"3\">";
    String title3HdEnd = "</FONT>";
    StringBuffer sbuf = new StringBuffer();
    CommonAttributes commonAttr = getCommonAttributes();
    CommonOPSAttributes opsAttr = null;
    HAVirtualIP haVIP = getHAVirtualIP();

    if ( commonAttr == null) return "";
    opsAttr = commonAttr.getOPSAttributes();
    if ( opsAttr == null) return "";

    ClusterDatabaseUtils cdbUtils = opsAttr.getClustdbUtils();
    String gdbName = commonAttr.getGDBName();
    String ipAddress;
    String ipNetmask;

    // print db cluster alias
    if ( getClusterUtils().isClusterAliasSupported() )
    {
      Trace.out("Printing IP/Netmask set for database cluster alias");

      sbuf.append("<p>");
      sbuf.append(title3Hd);
      sbuf.append("<b>");
      sbuf.append(m_strBundle.getString("VIRTUAL_IP_FOR_DBCLUA")+":");
      sbuf.append("</b>");
      sbuf.append(title3HdEnd);
      sbuf.append("<br>");

      sbuf.append(title2Hd);
      sbuf.append("<b>");
      sbuf.append(m_strBundle.getString("IP_ADDRESS")+"  : ");
      sbuf.append("</b>");
      sbuf.append(title2HdEnd);

      // A VirtualIPException from either call takes the fallback. So if the name lookup succeeds
      // but the netmask lookup fails, the address is still replaced by the one from haVIP.
      try
      {
        // use try catch in case it's not set
        ipAddress = cdbUtils.getVipName(gdbName);
        ipNetmask = cdbUtils.getIPNetmask(ipAddress);
      }
      catch (VirtualIPException vipe)
      {
        Trace.out("Error getting virtual ip address used");
        Trace.out("Setting IP/Netmask for database cluster alias");
        // the virtual ip was not set for the database, set it now
        ipAddress = haVIP.getIPAddress(gdbName);
        ipNetmask = haVIP.getIPNetmask(ipAddress);
        cdbUtils.setVipName(gdbName, ipAddress, ipNetmask);
      }

      sbuf.append(ipAddress);
      sbuf.append("<br>");

      sbuf.append(title2Hd);
      sbuf.append("<b>");
      sbuf.append(m_strBundle.getString("IP_NETMASK")+": ");
      sbuf.append("</b>");
      sbuf.append(title2HdEnd);

      sbuf.append(ipNetmask);
      sbuf.append("<br>");

      sbuf.append("</p>");
    }


    // print node level vips
    String[] haNodeNames = opsAttr.getNodesForVipInput();

    // A null or empty node list omits the whole node table.
    if (haNodeNames != null && haNodeNames.length > 0)
    {
      sbuf.append("<p>");
      sbuf.append(title3Hd);
      sbuf.append("<b>");
      sbuf.append(m_strBundle.getString("VIRTUAL_IP_FOR_DBCLUA") + ":");
      sbuf.append("</b>");
      sbuf.append(title3HdEnd);
      sbuf.append("<br><br>");

      sbuf.append(tableNoBd);
      sbuf.append("<tr>\n");
      sbuf.append(THStyle);
      sbuf.append(m_strBundle.getString("NODE_NAME"));
      sbuf.append(THStyleEnd);
      sbuf.append(THStyle);
      sbuf.append(m_strBundle.getString("IP_ADDRESS"));
      sbuf.append(THStyleEnd);
      sbuf.append(THStyle);
      sbuf.append(m_strBundle.getString("IP_NETMASK"));
      sbuf.append(THStyleEnd);
      sbuf.append("</tr>\n");

      for(int i=0; i< haNodeNames.length; i++)
      {
        sbuf.append("<tr>\n");
        sbuf.append(TDStyle);
        sbuf.append(haNodeNames[i]) ;
        sbuf.append(TDStyleEnd);

        sbuf.append(TDStyle);

        // The same fallback runs per node, so one node without a VIP does not stop the remaining
        // rows.
        try
        {
          ipAddress = cdbUtils.getVipName(haNodeNames[i]);
          ipNetmask = cdbUtils.getIPNetmask(ipAddress);
        }
        catch (VirtualIPException vipe)
        {
          Trace.out("Error getting virtual ip address used");
          // the virtual ip was not set for the node, set it now
          Trace.out("Setting IP/Netmask for node:" + haNodeNames[i]);
          ipAddress = haVIP.getIPAddress(haNodeNames[i]);
          ipNetmask = haVIP.getIPNetmask(ipAddress);
          cdbUtils.setVipName(haNodeNames[i], ipAddress, ipNetmask);

        }

        sbuf.append(ipAddress);
        sbuf.append(TDStyleEnd);

        sbuf.append(TDStyle);
        sbuf.append(ipNetmask);
        sbuf.append(TDStyleEnd);
        sbuf.append("</tr>");
      }
      sbuf.append(tableBdEnd);
      sbuf.append("</p>");

    }


    return sbuf.toString();
  }
/**
 * Order matters. For an OPS in-place upgrade the database is bounced first, then autoextend is
 * turned on, validation runs, autoextend is turned off, and the database is bounced back. The
 * validation result is returned only if every revert step succeeds; a revert failure returns false
 * even when validation passed.
 */
public boolean validate() {

		
		m_cloneAttr.initCloneAttributes();
		// Based on the Input values setting the flags
		if (m_cloneAttr.getRenameDatabase()
				|| m_cloneAttr.getMoveDatabaseFiles())
			setMode(8, true);

		// Reset so that a Datafile left from an earlier call does not trigger turnOffAutoextend
		// when autoextend was not turned on in this call.
		m_datafile = null;
		if (isModeSet(1)
				&& !m_cmdArgs.m_skipAutoExtendChecks) {
			if (getCommonAttributes().isOPS()
					&& isInplaceUpgrade()) {
				try {
					m_database.bounceDBForInplace(this);
				} catch (SQLFatalErrorException e) {
					Trace.out("cannot bounce db to SI upgrade mode");
					return false;
				} catch (InterruptedException e) {
					Trace.out("cannot bounce db to SI upgrade mode");
					return false;
				} catch (IOException e) {
					Trace.out("cannot bounce db to SI upgrade mode");
					return false;
				}
			}
			m_datafile = new Datafile();
			if (!m_datafile.turnOnAutoextend(this)) {
				return false;
			}
			Trace.out("Turned on autoextend");
		}
		boolean status = validateInternal();
		if (m_datafile != null) {
			if (!m_datafile.turnOffAutoextend(this)) {
				return false;
			}
			Trace.out("Turned off autoextend");
			if (getCommonAttributes().isOPS()
					&& isInplaceUpgrade()) {
				try {
					m_database.bounceBackDBForInplace(this);
				} catch (SQLFatalErrorException e) {
					Trace.out("cannot bounce db back to RAC mount mode");
					return false;
				} catch (InterruptedException e) {
					Trace.out("cannot bounce db back to RAC mount mode");
					return false;
				} catch (IOException e) {
					Trace.out("cannot bounce db back to RAC mount mode");
					return false;
				}
			}
		}
		return status;
	}

	/**
	 * Validates the required disk space and the external resources.
	 * Returns false if the validation fails or is cancelled.
	 * 
	 */
	private boolean validateInternal() {

		// Cleared first so repeated validation does not add the same requirements twice.
		clearSpaceMaps(); // Reset the Space MAPS variable
		hasSpaceForBackup(true);

		updateRequiredSpace(m_sysauxFile, m_sysauxSize,
				(short) 4,
				m_msgBundle.getString("SPACE_SYSAUX_REASON"));

		if (m_migSysResource != null) {
			Trace.out("Validating the Space required for tablespaces, datafiles");
			m_migSysResource.validateDBSpace(this);
		}

		/*
		 * Adding the Space for Log files
		 */
		if (System.getProperty("DETAILED_SCRIPT_LOG") != null)
			updateRequiredSpace(getLoggingFolder(),
					70L,
					(short) 4,
					m_msgBundle.getString("SPACE_LOGFILE_REASON"));

		// Adding the space for Validations for each component
		getValidator().updateRequiredSpace(this);
		// All space requirements are recorded above before validateDiskSpace() checks them. Any
		// exception from the external resource check is shown and treated as a failure.
		try {

			String errMessg = null;

			if (m_migSysResource != null) {
				// Validations for external resources
				if ((errMessg = m_migSysResource.validate(this)) != null) {
					// Only a returned choice of 3 aborts. Any other choice continues with the disk
					// space check.
					if (getMessageHandler().showMessage(errMessg,
							2,
							2,
							3) == 3)
						return false;
				}
			}
		} catch (Exception e) {
			Trace.out(e);
			getMessageHandler().showMessage(e.getMessage(),
					2);
			return false;
		}

		// Validate the space on the different partitions used by different
		// components
		if (!validateDiskSpace())
			return false;

		return true;
	}

  /**
   * Creates the directories needed for the operation and the summary log
   *
   * @return  true if success otherwise false
   */
  protected  final boolean setUpForOperation()
  {
    Trace.out("setUpForOperation: ");
    // Always appended to m_createDirParams. They are cleared again below unless mode 1 is set.
    String[] destParams = {"background_dump_dest",
        "core_dump_dest",
        "user_dump_dest",
        "db_recovery_file_dest"};

    // add common dirs
    Vector dirList = new Vector();
    // The logging folder is always the first directory created, and the summary log below is
    // written into it.
    String path = getLoggingFolder();
    Trace.out("path:="+path);
    dirList.addElement(path);

    // Add init.ora params
    for (int i=0; i< destParams.length; i++)
    {
      m_createDirParams.addElement(destParams[i]);
    }

    String paramValue;
    InitParameterFile initParamFile
              = getInitParamAttributes().getInitParameterFile();

    // do not create any dirs from init param values outside migration mode
    if (!isModeSet(1))
    {
      Trace.out("do not create any dirs from init param values for ASM");
      // Only the init-parameter directories are dropped. The logging, dpdump and HA dump folders
      // are still created.
      m_createDirParams.removeAllElements();
    }

    for (int i=0; i< m_createDirParams.size(); i++)
    {
      String paramName = (String) m_createDirParams.elementAt(i);
      paramValue = null;
      Trace.out("param ="+paramName);

      // get the value from update parameters
      Enumeration updateParams = m_database.getUpdateParameters();
      // Lookup precedence: a matching added parameter overwrites a matching update parameter,
      // because that loop runs afterwards. The init file is read only when neither matches. Names
      // compare case-insensitively.
      while (updateParams.hasMoreElements())
      {
        UpdateParameter updateParam = (UpdateParameter)
        updateParams.nextElement();
        String updateName = updateParam.getName();
        if (updateName.equalsIgnoreCase(paramName))
        {
          paramValue = updateParam.getValue();
          Trace.out("update param value ="+paramValue);
          break;
        }
      }

      // get the value from add parameters
      Enumeration addedParams = m_database.getAddedParameters();
      while (addedParams.hasMoreElements())
      {
        UpdateParameter addedParam = (UpdateParameter)
        addedParams.nextElement();
        String addParamName = addedParam.getName();
        if (addParamName.equalsIgnoreCase(paramName))
        {
          paramValue = addedParam.getValue();
          Trace.out("add param value ="+paramValue);
          break;
        }
      }


      if (paramValue == null && initParamFile != null)
      {
        Trace.out("W::paramValue:="+paramValue);
        // if value is not set check the init param
        paramValue = initParamFile.getValue(paramName);
        Trace.out("W::paramValue:="+paramValue);
        // extract the archive destination from the value
        if (paramValue!=  null && paramValue.indexOf("archive") != -1)
        {
          paramValue = InitParamAttributes.getArchDestinationFromParam(paramValue);
          Trace.out("W::paramValue:="+paramValue);
        }
        // Everything up to and including the first "?" is replaced with the new Oracle home. For
        // example, "?/rdbms/log" becomes getNewOracleHome() + "/rdbms/log".
        int index = -1;
        // replace the part up to "?" with the new Oracle home
        if (paramValue != null &&
              (index = paramValue.indexOf("?")) != -1)
        {
          Trace.out("W::index:="+index);
          String subString = paramValue.substring(index+1);
          Trace.out("W::subString:="+subString);
          paramValue = getNewOracleHome() + subString;
        }
        else
          Trace.out("W::*** no ? found in param");

        Trace.out("W:: init value ="+paramValue);
      }

      // at this point you have the param value
      // create the dir
      if (paramValue != null)
      {
        // Duplicates are detected by exact, case-sensitive string match, so the same directory
        // spelled differently is listed twice.
        File dir = new File(paramValue);
        path = dir.getPath();
        if (!dirList.contains(path))
        {
          Trace.out("create dir for param ="+ paramName +" " + "dir=" + path);
          dirList.addElement(path);
        }
      }
    }

    // add dpdump dest
    path = getCommonAttributes().getDPDumpFolder();
    Trace.out("dpDumpFolder = " + path);

    if (!dirList.contains(path))
    {
      dirList.addElement(path);
    }

    boolean isOPS = getCommonAttributes().isOPS();
    Trace.out("isOPS = " + isOPS);

    if (isOPS)
    {
      Trace.out("To create a dump directory (hdump) for HA");
      path = getCommonAttributes().getHADumpFolder();
      Trace.out("haDumpFolder = " + path);
      if (!dirList.contains(path))
      {
        dirList.addElement(path);
      }
    }


    // Remove ASM destinations from the dir list
    Vector tmpDirs = new Vector();
    // ASM filtering runs after every source has been collected, so it also removes the dpdump and
    // HA folders when they are on ASM.
    for (int i= 0; i < dirList.size(); i++)
    {
      String dirToCreate = (String)dirList.elementAt(i);
      if (isFileOnASM(dirToCreate))
      {
        Trace.out("do not create any dirs from init param values for ASM:" + dirToCreate);
      }
      else
        tmpDirs.addElement(dirToCreate);
    }

    dirList = tmpDirs;


    for (int i= 0; i < dirList.size(); i++)
    {
      String  dirToCreate = (String)dirList.elementAt(i);
      File dir = new File(dirToCreate);
      Trace.out("isDierctory dir="+dir);
      // Existing directories are skipped and do not get the Windows admin permissions below.
      if (dir.isDirectory())
      {
        continue;
      }
      else
      {
        Trace.out("Create dir="+dir);
        // Returns on the first failure. Directories already created stay in place.
        if (!dir.mkdirs())
        {
          String[] values = {dir.getPath()};
          getMessageHandler().showMessage(MessageFormat.format(
                                          m_msgBundle.getString("DIR_CREATE_ERROR"),
                                          values));
          return false;
        }

        // set the permission as and when the directory is created
        if ( OsUtilsBase.isWindows() && !isOPS)
        {
          // Only for windows non OPS
          OsUtils osUtils = OsUtilsBase.getOsUtils();
          // Only directories created by this call get admin permissions, and only on Windows
          // without OPS.
          osUtils.setAdminPermissions((String)dirList.elementAt(i));
        }
      }
    }

    // create dir on remote nodes if necessary
    if (isOPS)
    {
      Trace.out("Create dir on remote nodes");

      String dirName = null;
      OsUtilsOPS osUtilsOPS = OsUtilsBaseOPS.getOsUtilsOPS();
      CommonAttributes commonAttr = getCommonAttributes();
      CommonOPSAttributes opsAttr = commonAttr.getOPSAttributes();
      String[] nodeNames = opsAttr.getNodeNames();
      String[] remoteNodeNames = null;
      remoteNodeNames = opsAttr.getRemoteNodeNames();

      // for SI
      if (remoteNodeNames == null || remoteNodeNames.length == 0)
      {
        // An empty array makes the per-node loop run zero times, so only shared checks run.
        remoteNodeNames= new String[0];
      }

      Trace.out("remoteNodeNames.length = "+remoteNodeNames.length);

      for (int i=0; i < dirList.size(); i++)
      {
        dirName = (String)dirList.elementAt(i);

        // if it is shared then continue
        if (ClusterUtils.isShared(dirName, nodeNames))
        {
          continue;
        }
        else
        {
          for (int j=0; j < remoteNodeNames.length; j++)
          {
            Trace.out("Create dir="+dirName+ " on node "
                                  + remoteNodeNames[j]);
            try {
              // The first remote failure aborts the rest of the nodes and directories.
              osUtilsOPS.createDirectory(remoteNodeNames[j], dirName);
            } catch (ClusterException e) {
              Trace.out(e.getMessage());
              getMessageHandler().showMessage(e.getMessage());
              return false;
            }
          }
        }
      }

    }

    Trace.out("Creating Summary log file");

    try
    {
      // create summary log
      try
      {
        // Written after the directories are created, so the logging folder already exists.
        LogFileMgr logFileMgr = LogFileMgr.getLogFileMgr();
        logFileMgr.initSummaryFile(getLoggingFolder() + FILE_SEPARATOR +
                  "UpgradeResults.html", false);
        logFileMgr.writeToSummary(getSummaryText(0));
      }
      catch (java.io.IOException e)
      {
        String[] msgs = new String[1];
        msgs[0] = LogFileMgr.getLogFileMgr().getSummaryFile();
        // Only a returned choice of 5 aborts. Otherwise setup continues and returns true without a
        // summary log.
        if (getMessageHandler().showMessage(e.getMessage() + "\n\n" +
                MessageFormat.format(
            m_msgBundle.getString("CANNOT_CREATE_SUMMARY_LOG"), msgs),
            1,
            3,
              5)
            == 5)
          return false;
      }
    } catch (Exception e)
    {
      // Any other exception during summary creation aborts setup.
      e.printStackTrace();
      Trace.out(e);
      getMessageHandler().showMessage(e.getMessage());
      return false;
    }

    Trace.out("Everything OK in setUpForOperation");
    return true;
  }

}
