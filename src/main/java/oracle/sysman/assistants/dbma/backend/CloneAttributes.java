package oracle.sysman.assistants.dbma.backend;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.ClusterUtils;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.OsUtilsBaseOPS;
import oracle.sysman.assistants.util.OsUtilsOPS;
import oracle.sysman.assistants.util.attributes.CloneControlfileAttributes;
import oracle.sysman.assistants.util.attributes.CloneDatabaseAttributes;
import oracle.sysman.assistants.util.attributes.CloneDatabaseFileAttributes;
import oracle.sysman.assistants.util.attributes.CloneDatafileAttributes;
import oracle.sysman.assistants.util.attributes.CloneRedoLogGr;
import oracle.sysman.assistants.util.attributes.CloneTempfileAttributes;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepSQLInterface;

/**
 * What the user asked for renaming the database and moving its files during the upgrade (from
 * the command line or the wizard pages), what was found about the source database (XE, APEX,
 * ASM), and the database and file attributes of the clone. The files go to a common location,
 * to an OMF location, or where a map file says ("source = target" lines, '#' comments).
 */
public class CloneAttributes
{
  /** Schema that shows that APEX is installed in an XE database. */
  public static final String APEX_ADMIN_USER = "FLOWS_020100";

  /** Name of the map file that generateMapfile writes in the logging folder. */
  public static final String MAPFILE_NAME = "mapfile.txt";

  public CloneDatabaseAttributes     m_databaseAttr;
  public CloneDatabaseFileAttributes m_cloneDbFileAttr;
  /** The map file generateMapfile wrote last, or null. */
  public String                      m_generatedMapfile = null;

  private boolean m_bRenameDatabase;
  private boolean m_bMoveDatabaseFiles;
  private boolean m_bUseCommonFileLocation = false;
  private boolean m_bUseMapFile = false;
  private boolean m_bMoveOnlineLogs = false;
  private String  m_newGlobalDbName;
  private String  m_newSid;
  private String  m_commonFileLocation;
  private String  m_omfFileLocation;
  private String  m_mapFileLocation;
  private String  m_recoveryArea;
  private String  m_recoveryAreaSize;
  private String  m_asmPassword;
  private boolean m_bNeedASMCredentials = true;
  private boolean m_bXE = false;
  private boolean m_bApexExist = false;
  private boolean m_bASMSrcDB = false;
  private boolean m_bOFAEnabled = false;
  /** Set when the files are read again for the clone steps (see readDatabaseFilesForClone). */
  private boolean m_bKeepUnmappedFiles = false;

  /** Takes the rename and move options of the command line. */
  public CloneAttributes(CmdLineArgs cmdArgs, CloneDatabaseAttributes databaseAttr,
                         CloneDatabaseFileAttributes fileAttr)
  {
    m_databaseAttr = databaseAttr;
    m_cloneDbFileAttr = fileAttr;
    m_newGlobalDbName = cmdArgs.m_newGlobalDbName;
    m_newSid = cmdArgs.m_newSid;
    m_commonFileLocation = cmdArgs.m_commonFileLocation;
    m_omfFileLocation = cmdArgs.m_omfFileLocation;
    m_mapFileLocation = cmdArgs.m_mapFile;
    m_recoveryArea = cmdArgs.m_recoveryArea;
    m_recoveryAreaSize = cmdArgs.m_recoveryAreaSize;
    m_asmPassword = cmdArgs.m_asmPassword;
    m_bRenameDatabase = !isEmpty(m_newGlobalDbName) || !isEmpty(m_newSid);
    m_bMoveDatabaseFiles = !isEmpty(m_commonFileLocation) || !isEmpty(m_omfFileLocation)
                           || !isEmpty(m_mapFileLocation);
    m_databaseAttr.setUseASM(cmdArgs.m_useASM);
  }

  /**
   * Settles the choices before validation: which location rule moves the files (common location,
   * else OMF, else the map file, else the generated map file) and the new SID when none was
   * given.
   */
  public void initCloneAttributes()
  {
    m_bUseCommonFileLocation = m_bMoveDatabaseFiles && !isEmpty(m_commonFileLocation);
    m_databaseAttr.setUseOMF(m_bMoveDatabaseFiles && !m_bUseCommonFileLocation
                             && !isEmpty(m_omfFileLocation));
    m_bUseMapFile = m_bMoveDatabaseFiles && !m_bUseCommonFileLocation
                    && !m_databaseAttr.getUseOMF() && getMapFileLocation() != null;
    if (m_bRenameDatabase && isEmpty(m_newSid))
      m_newSid = getNewDBName();
    Trace.out("Clone: rename=" + m_bRenameDatabase + " move=" + m_bMoveDatabaseFiles
              + " common=" + m_bUseCommonFileLocation + " omf=" + m_databaseAttr.getUseOMF()
              + " mapfile=" + m_bUseMapFile);
  }

  /**
   * Makes the clone's target the selected database: the new SID and global name when it is
   * renamed, the target parameter file, the SYSDBA login of the file attributes, and whether the
   * new home has an OFA admin folder.
   */
  public void initDatabaseTarget(CompManager mgr)
  {
    CommonAttributes comnAttr = mgr.getCommonAttributes();
    if (m_bRenameDatabase)
    {
      comnAttr.setSID(getNewSid());
      comnAttr.setGDBName(getNewGlobalDatabaseName());
      comnAttr.setDBUniqueName(getNewDBName());
      mgr.getInitParamAttributes().setDBName(getNewDBName());
    }
    m_cloneDbFileAttr.m_sysUserName = CommonAttributes.SYSDBA_USER_NAME;
    m_cloneDbFileAttr.m_sysPassword = comnAttr.getPassword(CommonAttributes.SYSDBA_USER_NAME);
    String oracleBase = OsUtilsBase.getOsUtils().getOracleBase(mgr.getNewOracleHome());
    m_bOFAEnabled = new File(oracleBase, "admin").isDirectory();
    Trace.out("Clone target sid=" + comnAttr.getSID() + " gdb=" + comnAttr.getGDBName()
              + " OFA=" + m_bOFAEnabled);
  }

  /** Reads the source database's datafiles, tempfiles, control files and redo log groups. */
  public void setDatabaseFileAttributes(CompManager mgr)
      throws IOException, SQLFatalErrorException, InterruptedException
  {
    CloneDatabaseFileAttributes files = m_cloneDbFileAttr;
    CommonAttributes comnAttr = mgr.getCommonAttributes();
    StepSQLInterface engine = mgr.getStepSQLInterface();
    engine.connect(CommonAttributes.SYSDBA_USER_NAME,
                   comnAttr.getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");
    files.m_datafiles.removeAllElements();
    files.m_tempfiles.removeAllElements();
    files.m_controlfiles.removeAllElements();
    files.m_redoLogGrps.removeAllElements();

    String[][] rows = engine.getResultFromQuery(
        "select file_name, file_id, tablespace_name from dba_data_files order by file_id;");
    for (int i = 0; i < rows.length; i++)
      files.m_datafiles.addElement(new CloneDatafileAttributes(rows[i][0], rows[i][1], rows[i][2]));

    rows = engine.getResultFromQuery("select file_name, tablespace_name, bytes from dba_temp_files;");
    for (int i = 0; i < rows.length; i++)
      files.m_tempfiles.addElement(new CloneTempfileAttributes(rows[i][0], rows[i][1],
                                                               Long.parseLong(rows[i][2]) / 1024));

    String[] ctlFiles = engine.executeQuery("select name from v$controlfile;");
    for (int i = 0; i < ctlFiles.length; i++)
      files.m_controlfiles.addElement(new CloneControlfileAttributes(ctlFiles[i]));

    rows = engine.getResultFromQuery("select group#, bytes from v$log order by group#;");
    Hashtable groups = new Hashtable();
    for (int i = 0; i < rows.length; i++)
    {
      CloneRedoLogGr group = new CloneRedoLogGr(rows[i][0], Long.parseLong(rows[i][1]) / 1024, "K");
      groups.put(rows[i][0], group);
      files.m_redoLogGrps.addElement(group);
    }
    rows = engine.getResultFromQuery("select group#, member from v$logfile order by group#;");
    for (int i = 0; i < rows.length; i++)
    {
      CloneRedoLogGr group = (CloneRedoLogGr) groups.get(rows[i][0]);
      if (group != null)
        group.addMember(rows[i][1]);
    }
    Trace.out("Clone files: " + files.m_datafiles.size() + " datafiles, " + files.m_tempfiles.size()
              + " tempfiles, " + files.m_controlfiles.size() + " control files, "
              + files.m_redoLogGrps.size() + " log groups");
  }

  /**
   * Gives every file of the database its new name by the chosen rule. False when the map file
   * cannot be read or does not name a file.
   */
  public boolean setDatabaseFiles(CompManager mgr)
  {
    Hashtable map = null;
    if (m_bUseMapFile)
    {
      try
      {
        map = readMapfile(getMapFileLocation());
      }
      catch (IOException e)
      {
        Trace.out(e);
        return false;
      }
    }
    Hashtable used = new Hashtable();
    CloneDatabaseFileAttributes files = m_cloneDbFileAttr;
    m_bMoveOnlineLogs = false;
    try
    {
      for (int i = 0; i < files.m_datafiles.size(); i++)
      {
        CloneDatafileAttributes f = (CloneDatafileAttributes) files.m_datafiles.elementAt(i);
        f.setNewName(newName(mgr, f.getName(), "datafile", map, used));
      }
      for (int i = 0; i < files.m_tempfiles.size(); i++)
      {
        CloneTempfileAttributes f = (CloneTempfileAttributes) files.m_tempfiles.elementAt(i);
        f.setNewName(newName(mgr, f.getName(), "tempfile", map, used));
      }
      for (int i = 0; i < files.m_controlfiles.size(); i++)
      {
        CloneControlfileAttributes f = (CloneControlfileAttributes) files.m_controlfiles.elementAt(i);
        f.setNewName(newName(mgr, f.getName(), "controlfile", map, used));
      }
      for (int i = 0; i < files.m_redoLogGrps.size(); i++)
      {
        CloneRedoLogGr group = (CloneRedoLogGr) files.m_redoLogGrps.elementAt(i);
        for (int j = 0; j < group.countMembers(); j++)
        {
          String member = newName(mgr, group.memberAt(j), "onlinelog", map, used);
          group.setNewMemberAt(j, member);
          if (!member.equals(group.memberAt(j)))
            m_bMoveOnlineLogs = true;
        }
      }
    }
    catch (IllegalArgumentException e)
    {
      Trace.out(e.getMessage());
      mgr.getMessageHandler().showMessage(e.getMessage(), MessageHandler.ERROR);
      return false;
    }
    return true;
  }

  /**
   * Reads the files again when the clone steps run, the upgrade having made SYSAUX and new redo
   * log groups, and names them by the rule; a file that the map file does not name (one that the
   * upgrade made) keeps its place. False when the map file cannot be read.
   */
  public boolean readDatabaseFilesForClone(CompManager mgr)
      throws IOException, SQLFatalErrorException, InterruptedException
  {
    setDatabaseFileAttributes(mgr);
    m_bKeepUnmappedFiles = true;
    return setDatabaseFiles(mgr);
  }

  /**
   * Adds a datafile that the upgrade created (SYSAUX), under its name, unless the clone has it
   * already (readDatabaseFilesForClone read it; the copy step may have switched it to its new name).
   */
  public void addDatafile(String name, String fileId)
  {
    for (int i = 0; i < m_cloneDbFileAttr.m_datafiles.size(); i++)
      if (name.equals(((CloneDatafileAttributes) m_cloneDbFileAttr.m_datafiles.elementAt(i)).getNewName()))
        return;
    m_cloneDbFileAttr.m_datafiles.addElement(new CloneDatafileAttributes(name, fileId, "SYSAUX"));
  }

  /**
   * Writes the map file: one "source = target" line per database file, the target being the
   * file's new name by the current rule, or the target database's OFA data folder when no rule
   * is chosen yet. Returns its path, null when it cannot be written.
   */
  public String generateMapfile(CompManager mgr)
  {
    String mapfile = mgr.getLoggingFolder() + CommonAttributes.FILE_SEPARATOR + MAPFILE_NAME;
    Hashtable used = new Hashtable();
    PrintWriter out = null;
    try
    {
      out = new PrintWriter(new FileWriter(mapfile));
      out.println("# source file = target file");
      CloneDatabaseFileAttributes files = m_cloneDbFileAttr;
      for (int i = 0; i < files.m_datafiles.size(); i++)
        mapLine(out, mgr, ((CloneDatafileAttributes) files.m_datafiles.elementAt(i)).getName(), used);
      for (int i = 0; i < files.m_tempfiles.size(); i++)
        mapLine(out, mgr, ((CloneTempfileAttributes) files.m_tempfiles.elementAt(i)).getName(), used);
      for (int i = 0; i < files.m_controlfiles.size(); i++)
        mapLine(out, mgr, ((CloneControlfileAttributes) files.m_controlfiles.elementAt(i)).getName(), used);
      for (int i = 0; i < files.m_redoLogGrps.size(); i++)
      {
        CloneRedoLogGr group = (CloneRedoLogGr) files.m_redoLogGrps.elementAt(i);
        for (int j = 0; j < group.countMembers(); j++)
          mapLine(out, mgr, group.memberAt(j), used);
      }
    }
    catch (IOException e)
    {
      Trace.out(e);
      return null;
    }
    finally
    {
      if (out != null)
        out.close();
    }
    Trace.out("Map file written: " + mapfile);
    return mapfile;
  }

  private void mapLine(PrintWriter out, CompManager mgr, String file, Hashtable used)
  {
    String dir = defaultLocation(mgr);
    if (m_bUseCommonFileLocation)
      dir = m_commonFileLocation;
    else if (m_databaseAttr.getUseOMF())
      dir = m_omfFileLocation;
    out.println(file + " = " + unique(dir, new File(file).getName(), used));
  }

  /** {ORACLE_BASE}/oradata/<new or source database name> of the new home. */
  private String defaultLocation(CompManager mgr)
  {
    String dbName = m_bRenameDatabase ? getNewDBName() : m_databaseAttr.m_sourceDBName;
    if (isEmpty(dbName))
      dbName = mgr.getCommonAttributes().getDBName();
    return OsUtilsBase.getOsUtils().getOracleBase(mgr.getNewOracleHome())
           + CommonAttributes.FILE_SEPARATOR + "oradata" + CommonAttributes.FILE_SEPARATOR + dbName;
  }

  /** The new name of one file; kind is the OMF sub folder. */
  private String newName(CompManager mgr, String file, String kind, Hashtable map, Hashtable used)
  {
    String base = new File(file).getName();
    if (m_bUseCommonFileLocation)
      return unique(m_commonFileLocation, base, used);
    if (m_databaseAttr.getUseOMF())
      return unique(m_omfFileLocation + CommonAttributes.FILE_SEPARATOR + getTargetDBName(mgr).toUpperCase()
                    + CommonAttributes.FILE_SEPARATOR + kind, base, used);
    if (map != null)
    {
      String target = (String) map.get(file);
      if (target == null && m_bKeepUnmappedFiles)
        return file;
      if (target == null)
        throw new IllegalArgumentException(java.text.MessageFormat.format(
            BackendResource.getBackendResource().getMessageResource().getString("FILE_NOT_IN_MAPFILE"),
            new Object[] {file, getMapFileLocation()}));
      used.put(target, target);
      return target;
    }
    return file;
  }

  private String getTargetDBName(CompManager mgr)
  {
    return m_bRenameDatabase ? getNewDBName() : mgr.getCommonAttributes().getDBName();
  }

  /** dir/base, or dir/<name>_<n>.<ext> when that name is taken by another file of the clone. */
  private static String unique(String dir, String base, Hashtable used)
  {
    String name = dir + CommonAttributes.FILE_SEPARATOR + base;
    int dot = base.lastIndexOf('.');
    for (int n = 2; used.containsKey(name); n++)
      name = dir + CommonAttributes.FILE_SEPARATOR
             + (dot > 0 ? base.substring(0, dot) + "_" + n + base.substring(dot) : base + "_" + n);
    used.put(name, name);
    return name;
  }

  private static Hashtable readMapfile(String mapfile) throws IOException
  {
    Hashtable map = new Hashtable();
    BufferedReader in = new BufferedReader(new FileReader(mapfile));
    try
    {
      String line;
      while ((line = in.readLine()) != null)
      {
        line = line.trim();
        int eq = line.indexOf('=');
        if (line.length() == 0 || line.startsWith("#") || eq < 0)
          continue;
        map.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
      }
    }
    finally
    {
      in.close();
    }
    return map;
  }

  /** Makes a folder (on every node of a cluster); fails when it cannot be made. */
  public static void createDir(CompManager mgr, String dir) throws IOException
  {
    File folder = new File(dir);
    if (!folder.isDirectory() && !folder.mkdirs())
      throw new IOException(java.text.MessageFormat.format(BackendResource.getBackendResource()
          .getMessageResource().getString("DIR_CREATE_ERROR"), new Object[] {dir}));
    if (mgr.isOPS())
    {
      String[] nodes = mgr.getCommonAttributes().getOPSAttributes().getRemoteNodeNames();
      OsUtilsOPS osUtilsOPS = OsUtilsBaseOPS.getOsUtilsOPS();
      for (int i = 0; nodes != null && i < nodes.length; i++)
      {
        try
        {
          if (!ClusterUtils.isShared(dir, new String[] {nodes[i]}))
            osUtilsOPS.createDirectory(nodes[i], dir);
        }
        catch (ClusterException e)
        {
          throw new IOException(e.getMessage());
        }
      }
    }
  }

  private static boolean isEmpty(String s)
  {
    return s == null || s.trim().length() == 0;
  }

  // ---- choices ----

  public boolean getRenameDatabase()                 { return m_bRenameDatabase; }
  public boolean getMoveDatabaseFiles()              { return m_bMoveDatabaseFiles; }
  public void setMoveDatabaseFiles(boolean b)        { m_bMoveDatabaseFiles = b; }
  /** True when a redo log member gets a new name (the control file is then created again). */
  public boolean getMoveOnlineLogs()                 { return m_bMoveOnlineLogs; }

  public String getNewGlobalDatabaseName()           { return m_newGlobalDbName; }
  public void setNewGlobalDatabaseName(String name)  { m_newGlobalDbName = name == null ? null : name.trim(); }

  /** The new global name up to its first dot. */
  public String getNewDBName()
  {
    if (m_newGlobalDbName == null)
      return null;
    int dot = m_newGlobalDbName.indexOf('.');
    return dot > 0 ? m_newGlobalDbName.substring(0, dot) : m_newGlobalDbName;
  }

  /** The new global name after its first dot, "" without one. */
  public String getDomain()
  {
    int dot = (m_newGlobalDbName == null) ? -1 : m_newGlobalDbName.indexOf('.');
    return dot > 0 ? m_newGlobalDbName.substring(dot + 1) : "";
  }

  public String getNewSid()                          { return m_newSid; }
  public void setNewSid(String sid)                  { m_newSid = sid; }

  public boolean getUseCommonFileLocation()          { return m_bUseCommonFileLocation; }
  public String getCommonFileLocation()              { return m_commonFileLocation; }
  public void setCommonFileLocation(String dir)      { m_commonFileLocation = dir; }
  public String getOMFFileLocation()                 { return m_omfFileLocation; }
  public void setOMFFileLocation(String dir)         { m_omfFileLocation = dir; }
  public boolean getUseMapFile()                     { return m_bUseMapFile; }
  /** The map file given, else the one generateMapfile wrote. */
  public String getMapFileLocation()                 { return !isEmpty(m_mapFileLocation) ? m_mapFileLocation : m_generatedMapfile; }
  public void setMapFileLocation(String file)        { m_mapFileLocation = file; }

  public boolean isRecoveryAreaSet()                 { return !isEmpty(m_recoveryArea); }
  public String getRecoveryArea()                    { return m_recoveryArea; }
  public void setRecoveryArea(String dir)            { m_recoveryArea = dir; }
  public String getRecoveryAreaSize()                { return m_recoveryAreaSize; }
  public void setRecoveryAreaSize(String size)       { m_recoveryAreaSize = size; }

  public String getASMPassword()                     { return m_asmPassword; }
  public void setASMPassword(String password)        { m_asmPassword = password; }
  public boolean getNeedASMCredentials()             { return m_bNeedASMCredentials; }
  public void setNeedASMCredentials(boolean b)       { m_bNeedASMCredentials = b; }

  // ---- found about the source database ----

  public boolean isXE()                              { return m_bXE; }
  public void setXE(boolean b)                       { m_bXE = b; }
  public boolean isApexExist()                       { return m_bApexExist; }
  public void setApexExist(boolean b)                { m_bApexExist = b; }
  public boolean isASMSrcDB()                        { return m_bASMSrcDB; }
  public void setASMSrcDB(boolean b)                 { m_bASMSrcDB = b; }
  /** Whether the new home's Oracle base has an OFA admin folder (set by initDatabaseTarget). */
  public boolean isOFAEnabled()                      { return m_bOFAEnabled; }
}
