package oracle.sysman.assistants.dbma.backend;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import oracle.bali.share.sort.Sort;
import oracle.bali.share.sort.StringComparator;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.ClusterUtils;
import oracle.sysman.assistants.util.OracleHome;
import oracle.sysman.assistants.util.OsUtils;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.UtilResource;
import oracle.sysman.assistants.util.WaitDialogAlertHelper;
import oracle.sysman.assistants.util.asm.ASMInstance;
import oracle.sysman.assistants.util.asm.DiskGroup;
import oracle.sysman.assistants.util.attributes.CommonOPSAttributes;
import oracle.sysman.assistants.util.attributes.DBParameter;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;

public abstract class CompManager extends StepContext{

    protected CmdLineArgs m_cmdArgs;
    private Database m_database; //The database object

    // Space required on a diskgroup or mount point, in MB
    private class DiskDetail
    {
        public DiskDetail(long size, boolean isASM)
        {
            m_size   = size;
            m_isASM = isASM;
        }

         public long m_size = 0;
         public boolean m_isASM = false;
    }
    
    /**
     * Shared by all instances. Keyed by diskgroup name or mount point, with the total required MB
     * and whether the key is an ASM diskgroup.
     */
    private static Hashtable m_diskSpaceMap = new Hashtable(5);   

    // Space required for a single path and the reason for it
    private class UsageDetail
    {
        public UsageDetail(long size, short unit, String reason)
        {
            m_size   = size;
            m_unit = unit;
            m_reason = reason;
        }

         public long m_size;
         public short m_unit;
         public String  m_reason;
    }

    /**
     * Shared by all instances. Keyed by the full file path; used only to list per-path reasons in
     * SpaceUsage.txt.
     */
    private static Hashtable m_diskUsageMap = new Hashtable(5);  
    public final static String FILE_SEPARATOR = System.getProperty("file.separator");
    private ResourceBundle m_msgBundle;
    private String[] m_allDrives;
    String m_localResetToken = null;
    private CloneAttributes m_cloneAttr;
    private String m_sysauxFile;
    private long m_sysauxSize;
 
   /*
   * Purpose:    Displays a message that the installed CSS version is incompatible,
   *             together with the command to reset it.
   */
  private void displayCSSIncompatibleMessage() 
  {
    String[] args = new String[1] ;
    OracleHome orahome = new OracleHome(getNewOracleHome());
    args[0] = orahome.getCSSResetCommand();
    String dbName =  getCommonAttributes().getSID();
    String ohName = getCommonAttributes().getOracleHome();
    // Stored as "home::sid::true"; wasLocalConfigRun later reads the first two parts back.
    m_localResetToken = ohName + "::" + dbName +"::"+"true"; 
    StringBuffer message = new StringBuffer(MessageFormat.format(m_msgBundle.getString("CSS_VERSION_INVALID"), args));
    if(OsUtilsBase.isUnix()){
      message.append(" ");
      message.append(UtilResource.getUtilResource().getMessageResource().getString("ROOT_NOTE"));
    }
    message.append(UtilResource.getUtilResource().getMessageResource().getString("LOCALCONIFG_NOTE_1"));
    if(OsUtilsBase.isWindows()){
      message.append(UtilResource.getUtilResource().getMessageResource().getString("LOCALCONIFG_NOTE_2"));
    }
    message.append(UtilResource.getUtilResource().getMessageResource().getString("LOCALCONIFG_NOTE_3"));
    WaitDialogAlertHelper waitDlg = new WaitDialogAlertHelper(getMessageHandler(), message.toString(),
                                                              2);
    waitDlg.displayMessage(waitDlg);
  }

  /*
   * Purpose:   Traces the stop of the dependent services (CSS, AS, Database)
   */

  private void stopDependentServices()
  {
    Trace.out("Stop the CSS, AS, Database Services");
  }

  /*
   * Purpose: Check if the local reset token matches the current Oracle home and SID
   */
  private boolean wasLocalConfigRun()
  {
    // Each ':' acts as a delimiter and empty tokens are skipped, so "home::sid::true" yields home,
    // sid and true. Home and SID are compared without regard to case.
    StringTokenizer token = new StringTokenizer(this.m_localResetToken, "::");
    if (token.countTokens() > 0){
      String home = token.nextToken();
      String sid  = token.nextToken();
      Trace.out("home and sid from token-string:="+home+"::"+sid);
      if (home.equalsIgnoreCase(getCommonAttributes().getOracleHome()) && sid.equalsIgnoreCase(getCommonAttributes().getSID())) {
        return true;
      }
    }
    return false;
  }

   public boolean isLocalRacSidSpecified()
   {
     // A null or blank value counts as not specified.
     return (m_cmdArgs.m_localRacSid == null || m_cmdArgs.m_localRacSid.trim().equals("")) ?
                                                                                    false : true;
   }

   public String  getSpecifiedLocalRacSid()
   {
     return m_cmdArgs.m_localRacSid;
   }

     /**
   * validateSysauxFreeSpace
   *
   * @return false if there is not enough space and the user cancels, true otherwise
   */

   public boolean validateSysauxFreeSpace(String datafile, long dataFileSize)
   {
     // Raw devices are not checked and always pass.
     ClusterUtils cUtils = this.getClusterUtils();
      // only a datafile that is not a raw device is checked for free space
     if(!cUtils.isRaw(datafile)  && !checkRequiredFileSpace(datafile, dataFileSize))
     {
        String[] msgs = new String[1] ;
        msgs[0] = "SYSAUX datafile" ;
        String errorMessg = MessageFormat.format(m_msgBundle.getString("INSUFFICEINT_SPACE_FOR_FILES"), msgs);
        int result = getMessageHandler().showMessage(errorMessg,
                                                      2,
                                                      2,
                                                      3);
        // Only result 3 (cancel) stops; any other answer continues despite the shortage.
        if(result == 3)
          return false;

        return true;
     }
     else
     {
        long longValue = dataFileSize/(1024)/(1024) ;
        return true ;
     }
   }


   /**
   * checkRequiredFileSpace
   *
   * @param dataFile Path to be checked
   * @param dataFileSize Size of the datafile
   * @return true if there is enough free space on the path, false is there is not enough space
   */
  private boolean checkRequiredFileSpace(String dataFile, long dataFileSize)
  {
    boolean retVal = true;
    OsUtils osUtil = OsUtilsBase.getOsUtils();
    long freeDiskSpace = 0;
    Trace.out("Check for disk space to create the SYSAUX datafile of size in (KB):=" + dataFileSize);
    try
    {
      freeDiskSpace = (osUtil.getFreeDiskSpaceInKB(dataFile, true));
      //Calculating freediskspace in MByte from kByte
      freeDiskSpace = freeDiskSpace/1024;
      // The size comes in bytes and is compared in MB, e.g. 524288000 becomes 500.
      dataFileSize = dataFileSize/1048576;
      Trace.out("FreeDiskSpace:=" + freeDiskSpace + " :: " + "dataFileSize:=" + dataFileSize);
      if( freeDiskSpace < (dataFileSize))
      {
        Trace.out("User does not have enough free disk space for SYSAUX datafile");
        retVal = false;
      }
      else {
        m_sysauxFile = dataFile;
        m_sysauxSize = dataFileSize;
        updateRequiredSpace(dataFile, dataFileSize, (short) 4, m_msgBundle.getString("SPACE_SYSAUX_REASON"));
        if( validateDiskSpace() )
          retVal = true;
        else {
          Trace.out("User does not have enough cumulative disk space for SYSAUX datafile");
          retVal = false;
        }
      }
    }
    catch(Exception e)
    {
        Trace.out(e);
        getMessageHandler().showMessage(e.getMessage());
        retVal = false;
    }
    return retVal;
  }

  // Get the spfile name which DBusingASM is using now
  private void storeSpfileOnDiskgroup(SQLEngine engine) throws Exception
  {
    String sql = "select count(*)  from v$spparameter;";
    String spfileName[] = null;
    String result[] = engine.executeQuery(sql);
    // A zero count from v$spparameter means the instance did not start from an spfile, so nothing
    // is recorded.
    if (result.length > 0)
    {
      if (!result[0].equals("0"))
      {
        Trace.out("****** DBusingASM is using spfile ********");

        String sGetSpfile= "select value from v$parameter where name='spfile';";
        spfileName = engine.executeQuery(sGetSpfile);
        if(spfileName != null && spfileName.length>0 && isFileOnASM(spfileName[0]))
        {
          Trace.out("****** spfile is present on the diskgroup:="+spfileName[0]);
             getDatabase().setDGSpfileName(spfileName[0]);
          int index = spfileName[0].indexOf("/");
          if(index != -1)
          {
             // For "+DATA/db/spfile.ora" the diskgroup name is "DATA".
             String dgName = spfileName[0].substring(1, index);
             Trace.out("****** diskgroupName :="+dgName);
             getDatabase().setDGNameOfSpfile(dgName);
          }

          Trace.out("Unable to delete the orginal spfile from diskgroup because:=");

          String newSpfileLocn = null;
          String spfile = spfileName[0];
          int index1 = spfile.lastIndexOf("/");
          if(index1 != -1)
          {
             newSpfileLocn = spfile.substring(0, index1+1);
             spfile = newSpfileLocn + "spfile"+m_database.getSID() + "_upgraded.ora";
             Trace.out("new spfile name :=" + spfile);
          }
        }
      }
    }
  }


   /**
   * getMountPoint
   * Search for the file in list of all the mounted drives on the system.
   * @param filepath  Path of the file.
   * @return Mount point of the file path.
   */
   public String getMountPoint(String filepath)
   {
    String mountPoint = null;
    if(OsUtilsBase.isWindows())
      filepath = filepath.toUpperCase();    
      
    File dataFile = new File (filepath);
    // First get the fileSeperator converted names
    String canonicalPath = "";
    try
    {
        canonicalPath = dataFile.getCanonicalPath();
    }
    catch (java.io.IOException ioe)
    {
        canonicalPath = filepath;
    }
    if(!canonicalPath.endsWith(File.separator))
      canonicalPath = canonicalPath + File.separator;
    Trace.out("canonicalPath="+canonicalPath);

    // the longest matching drive wins, as the drives are sorted
    m_allDrives      = getAllDrives();
    for(int k = m_allDrives.length -1; k >= 0; k--)
     {
       if(canonicalPath.startsWith(m_allDrives[k])){
         mountPoint = m_allDrives[k];
         break;
       }
    }
    return mountPoint;
   }

   public String[] getAllDrives()
   {
    if(m_allDrives.length > 0)
      return m_allDrives;

    //else re-detect
	OsUtils osUtil = OsUtilsBase.getOsUtils();
	String[] allDrives = osUtil.getVolumeList();

    if(allDrives.length == 0)
      return (new String[0]);

    // Sorting places a mount point after its shorter prefixes, which getMountPoint relies on when
    // it scans from the end.
    Sort.qSort(allDrives, allDrives.length, new StringComparator(Collator.getInstance()));

    for (int i=0; i<allDrives.length; i++)
    {
      if(OsUtilsBase.isUnix())
      {
        // On Unix every volume ends with the separator, so "/u01/" cannot match a path under
        // "/u010".
        if(!allDrives[i].endsWith(FILE_SEPARATOR))
          allDrives[i] = allDrives[i] + FILE_SEPARATOR;
      }
      else if(OsUtilsBase.isWindows())
      {
        allDrives[i] = allDrives[i].toUpperCase();
      }
    }
    m_allDrives = allDrives;
    return allDrives;
  }

  public CloneAttributes getCloneAttributes()
  {
    return m_cloneAttr;
  }

  /*
   * detectRAC
   */
  public boolean detectRAC(SQLEngine engine) throws SQLFatalErrorException, InterruptedException
  {
    boolean  isRAC = false;
      // get an attribute for getting the cluster_database
      DBParameter clus_db_param;
      m_initParamAttributes.loadDBParam(engine, "cluster_database");
      clus_db_param = m_initParamAttributes.getDBParameter("cluster_database");

      if (clus_db_param != null)
      {
        Trace.out("cluster_database = "+clus_db_param.getStringValue());
        if(clus_db_param.getBooleanValue())
        {
          Trace.out("Database is RAC, reinitializing...");
          /*
           * If Database is RAC then reinitialize commonAttributes with OPSAttibutes
           */
          m_commonAttr.setOPS(true);
          /*
           * Set the Global DBName and Instance name
           */
          m_initParamAttributes.loadDBParam(engine, "db_name");
          m_initParamAttributes.loadDBParam(engine, "db_domain");
          String gdbname = m_initParamAttributes.getGlobalDBName();

          Trace.out("gdbname = "+gdbname);
          getDatabaseSid(gdbname);
          isRAC = true;
        }
      }

    return isRAC;
  }


  /**
   * In single-instance mode the given name becomes the SID. In RAC mode it is the global database
   * name, and the SID becomes the local instance name when one is configured; otherwise the
   * earlier SID is kept and returned.
   */
  public String getDatabaseSid(String selectedItem)
  {
    if(!m_commonAttr.isOPS())
    {
      m_commonAttr.setSID(selectedItem);
    }
    else
    {
      /*
       * setting the GDBName
       */
      m_commonAttr.setGDBName(selectedItem);
      Trace.out("gdbName = "+selectedItem);
      CommonOPSAttributes opsAttr = m_commonAttr.getOPSAttributes();
      opsAttr.setConfiguredAttributes(m_commonAttr.getGlobalDBUniqueName(), m_clusterUtils);
      /*
       * appending the db_domain to the Global_DBName when the name has no domain.
       */
      if(selectedItem.indexOf(".")==-1)
      {
        try
        {
          String dbDomain = opsAttr.getClustdbUtils().getDatabaseDomain();
          Trace.out("dbDomain="+dbDomain);
          if(dbDomain!=null && dbDomain.length()>0)
          m_commonAttr.setGDBName(selectedItem +"."+ dbDomain);
        }
        catch(ConfigurationException e)
        {
          Trace.out(e);
        }

      }
      if(opsAttr.getLocalInstanceName()!= null)
      {
        m_commonAttr.setSID(opsAttr.getLocalInstanceName());
      }
    }
    Trace.out("getDatabaseSid: sid="+ m_commonAttr.getSID());
    return m_commonAttr.getSID();
  }

  public void setRMANCopyProperties()
  {
    // All three flags are set together for an RMAN copy: the original copy is deleted, the control
    // file section is reset before copying, and the database switches to the copy.
    getCloneDatabaseAttributes().setDeleteOriginalCopyAfterRMANCopy(true);
    getCloneDatabaseAttributes().setResetCtlFileSectionBeforeCopyingDatafiles(true);
    getCloneDatabaseAttributes().setSwitchToCopyAfterRMANCopy(true);
  }

  /**
   * Storage type 2 means raw devices.
   */
  public boolean useRawDevices() { return m_storageType == 2; }

  /**
   * Resets the database object for the given Oracle home and SID.
   *
   * @param oracleHome the Oracle home
   * @param sid the SID
   */
  public void resetDatabase(String oracleHome, String sid)
  {
    m_database.resetDatabase(oracleHome, sid);
  }

  private Hashtable getDiskSpaceMap()
  {
    return ( m_diskSpaceMap );
  }


   /**
    * Unit 1 is divided by 1024 twice, unit 2 once, and unit 4 is returned as is; e.g. 2097152 with
    * unit 1 gives "2". Any other unit gives "0".
    */
   public String getSpaceInMB(long size, short unit)
   {
    switch (unit)
    {
      case 1 :
      {
        // lets return in MB
        return Long.toString(size/1024/1024);
      }
      case 2 :
      {
        // lets return in MB
        return Long.toString(size/1024);
      }
      case 4 :
      {
        //lets return in MB
        return Long.toString(size);
      }

    }

    return "0";
   }



  /**
   * Writes the per-path reasons and the per-volume required and free MB to SpaceUsage.txt in the
   * logging folder, replacing any earlier file. It returns only the short pointer to that file for
   * the dialog. A write failure is traced and does not stop the check.
   */
  public String spaceNotAvailableMessage(ASMInstance asmInstance)
  {
    String spaceFile = getLoggingFolder()+ FILE_SEPARATOR + "SpaceUsage.txt";
    Trace.out("The specified mapfile is: "+spaceFile);

    ResourceBundle msgBundle = BackendResource.getBackendResource().getMessageResource();

    Object[] files = new String[1];
    files[0] = spaceFile;
    String msg = "\n\n" + MessageFormat.format(msgBundle.getString("SPACE_FOR_UPGRADE"), files);
    String fileMsg = msgBundle.getString("SPACE_FOR_UPGRADE_SUMM") + "\n\n";

    OsUtils osUtil =OsUtilsBase.getOsUtils();
    String dgName;

    for (Enumeration enumDGs = m_diskUsageMap.keys(); enumDGs.hasMoreElements();)
    {
      dgName = (String) enumDGs.nextElement();
      UsageDetail ud = (UsageDetail)m_diskUsageMap.get(dgName);
      Object[] values = new String[3];
      values[0] = ud.m_reason;
      values[1] = dgName;
      values[2] = getSpaceInMB(ud.m_size, ud.m_unit);
      fileMsg += MessageFormat.format(msgBundle.getString("SPACE_USAGE_MSG_FOR_PATH"), values);
    }

    fileMsg += "\n\n" + msgBundle.getString("SPACE_FOR_UPGRADE_REQD") + "\n";

    long requiredSpace;
    long freeSpace;
    for (Enumeration enumDGs = getDiskSpaceMap().keys();enumDGs.hasMoreElements();)
    {
      dgName = (String) enumDGs.nextElement();

      DiskDetail dd = (DiskDetail) getDiskSpaceMap().get(dgName);
      requiredSpace = dd.m_size;

      freeSpace = 0;
      if(asmInstance != null && dd.m_isASM)
      {
        DiskGroup dg = (DiskGroup)asmInstance.m_diskGroupMap.get(dgName);
        freeSpace = dg.getFreeSize().longValue();
      }
      else
      {
        // One MB is added after integer division, e.g. 2047 KB gives 2 and 2048 KB gives 3.
        freeSpace = ( osUtil.getFreeDiskSpaceInKB(dgName)/1024 + 1);
      }

      Object[] values = new String[3];
      values[0] = dgName;
      values[1] = Long.toString(requiredSpace);
      values[2] = Long.toString(freeSpace);
      fileMsg += MessageFormat.format(msgBundle.getString("SPACE_USAGE_MSG_FOR_DISK"), values);
    }

    try
    {
      BufferedWriter out = new BufferedWriter(new FileWriter(spaceFile));
      out.write(fileMsg);
      out.close();
    }
    catch (IOException e)
    {
      e.printStackTrace();
      Trace.out(e);
    }

    Trace.out(fileMsg);

    return msg;
  }

  /**
   * validateDiskSpace
   *
   * For each path in the m_diskSpaceMap, validates if the path has
   * sufficient space for the application. Displays a message for
   * each path where there is insufficient space and displays a
   * list of all the paths and available space under each of those paths.
   * User can continue with or without fixing the space problem
   *
   * @return true is the user wants to continue with subsequent instalation steps
   */

  public boolean validateDiskSpace()
  {
    Object[] values;
    ASMInstance asmInstance = null;

    // ASM diskgroups are loaded only when there is something to check and the database uses ASM;
    // otherwise asmInstance stays null and no ASM lookup is made.
    if (!getDiskSpaceMap().isEmpty() && getDatabase().isDBUsesASM()  ) 
    {
      Trace.out("load diskgroups only once");
      asmInstance = ASMInstance.getInstance(this);
      asmInstance.loadDiskGroups();
    }

    Enumeration enumDGs = getDiskSpaceMap().keys();
    String dgName;
    String mesg = "";
    long requiredSpace = 0;

    boolean retVal = true;

    ResourceBundle msgBundle = BackendResource.getBackendResource().getMessageResource();

    while (enumDGs.hasMoreElements())
    {
      dgName = (String) enumDGs.nextElement();

      DiskDetail dd = (DiskDetail) getDiskSpaceMap().get(dgName);
      requiredSpace = dd.m_size;

      if(asmInstance != null && dd.m_isASM)
      {
        DiskGroup dg = (DiskGroup)asmInstance.m_diskGroupMap.get(dgName);
        Trace.out("DiskGroup:="+dgName);
        long availableSpace =dg.getFreeSize().longValue();
        Trace.out("availableSpace="+availableSpace + " requiredSpace="+ requiredSpace);
        if(availableSpace < requiredSpace)
        {
          values = new String[3];
          values[0] = dgName;
          values[1] = Long.toString(requiredSpace);
          values[2] = Long.toString(availableSpace);

          if( mesg.equals(""))
            mesg = msgBundle.getString("INSUFFICIENT_DISK_SPACE");

          mesg += "\n" + MessageFormat.format(msgBundle.getString("INSUFFICIENT_SPACE_BY_DISKGROUP"), values);
          mesg += spaceNotAvailableMessage(asmInstance) + "\n \n" + msgBundle.getString("ASK_MORE_DISKGROUP_SPACE");
          Trace.out(mesg);
        }
      }
      else
      {
        long freeDiskSpace = 0;
        String mountPoint = dgName;
        Trace.out("mountPoint from hashMap:="+mountPoint );
        if (mountPoint != null)
        {
          OsUtils osUtil = OsUtilsBase.getOsUtils();
         freeDiskSpace = osUtil.getFreeDiskSpaceInKB(mountPoint);
        }
        //Counting free space in MByte
        freeDiskSpace = freeDiskSpace/1024;
        Trace.out("diskSpace Available in MB:= "+ freeDiskSpace);
        Trace.out("estimatedDatabaseSize in MB:= "+ requiredSpace);

        // A zero reading, from a null mount point or from a path that reports no free space, is
        // treated as unknown and never raises a shortage.
        if ((freeDiskSpace != 0) && (freeDiskSpace < requiredSpace))
        {
          Trace.out("You do not have enough Free Space to perform upgrade!!");
          // update diskSpace msg
          values = new String[3];
          values[0] = Long.toString(requiredSpace);
          values[1] = mountPoint;
          values[2] = Long.toString(freeDiskSpace);
          mesg =  MessageFormat.format(msgBundle.getString("INSUFFICIENT_UPGRADE_SPACE"), values);
          mesg += spaceNotAvailableMessage(asmInstance);
          Trace.out(mesg);
        }
      }
    }
    if( !mesg.equals(""))
    {
      WaitDialogAlertHelper waitDlg = new WaitDialogAlertHelper(getMessageHandler(), mesg,
                                                    1,
                                                    12,
                                                    3);
      waitDlg.displayMessage( waitDlg, 1);

      if( waitDlg.getResultValue() == 3)
        retVal = false;
      else if( waitDlg.getResultValue() == 2)
        retVal = true;
      else if( waitDlg.getResultValue() == 6)
      {
        if(getDatabase().isDBUsesASM() ) //this ENSURES asmInstance is NOT null
          asmInstance.loadDiskGroups();
        retVal = validateDiskSpace();
      }
    }
    else
    {
      // Still called when space is sufficient, so SpaceUsage.txt is written on every successful
      // check.
      spaceNotAvailableMessage(asmInstance);
      Trace.out("BINGO ...you have enough free disk space to continue with upgrade");
    }

    return retVal;
  }
  /**
   * updateRequiredSpace
   *
   * Updates the Hash Table with the path and size information of each of the required
   * file system entries for this application
   *
   * @param path  Path of the new file , or NULL, in case this method is being called
   *              after all the files have been removed.
   * @param size Size of the new file being added
   * @param fileSizeUnit Unit in which the size is given
   * @param reason Reason for requiring the space
   *
   */

  public void updateRequiredSpace(
                String path, long size,
                short fileSizeUnit, String reason)
  {
    Hashtable spaceMap = getDiskSpaceMap();

    UsageDetail usageDetail = new UsageDetail(size, fileSizeUnit, reason);

    // An ASM path such as "+DATA/db/file.dbf" is charged to diskgroup "DATA"; a bare "+DATA" also
    // gives "DATA".
    if (path != null && path.startsWith("+")) //then this is ASM diskgroup
    {
      String dgName= null;
      // Its an ASM Path , lets create an entry of diskgroup name, size pair in the hashtable.
      int pathSep = path.indexOf("/");
      if(pathSep != -1)
        dgName= path.substring(1, pathSep);
      else
        dgName= path.substring(1);

      //lets keep the space in MB in the hashmap
      long sizeInMB=0;
      // Unit 4 is already MB; any other unit is divided by 1024 once, e.g. 10240 becomes 10.
      if ( fileSizeUnit == 4)
        sizeInMB = size;
      else
        sizeInMB = size/1024;
       
      DiskDetail	 currSize =  (DiskDetail)(spaceMap.get(dgName));
      
      if (currSize == null)
        currSize =  new DiskDetail(sizeInMB,true);
      else
        currSize =  new DiskDetail(currSize.m_size + sizeInMB,true);
        
      Trace.out("put in spaceMap, dgName:="+ dgName + "  currSize:="+  currSize.m_size + " isASM="+currSize.m_isASM);
      
      m_diskUsageMap.put(path, usageDetail);
      spaceMap.put(dgName, currSize);

    }
    else if (path != null)   //then this is non-ASM diskgroup, ie. "/u01/onlnlogs" etc.
    {
      String mountPoint = getMountPoint(path);

      // A path on no known volume is left out of both maps, so it never counts against free space.
      if( mountPoint == null)
      {
        Trace.out("mount point NULL, skipping space check");
        return;
      }

      long sizeInMB=0;
      if ( fileSizeUnit == 4)
        sizeInMB = size;
      else
        sizeInMB = size/1024;
        

      DiskDetail currSize =  (DiskDetail)(spaceMap.get(mountPoint));
      if (currSize == null)
        currSize =  new DiskDetail(sizeInMB,false);
      else
        currSize =  new DiskDetail(currSize.m_size + sizeInMB,false);
       
      Trace.out("put in spaceMap, mountPoint:="+ mountPoint + "  currSize:="+  currSize.m_size + " isASM="+currSize.m_isASM);
      
      m_diskUsageMap.put(path, usageDetail);
      spaceMap.put(mountPoint, currSize);
    }
  }


  private void clearSpaceMaps()
  {
    if (getDiskSpaceMap() != null)
      getDiskSpaceMap().clear();
    if (m_diskUsageMap != null)
      m_diskUsageMap.clear();
  }

}
