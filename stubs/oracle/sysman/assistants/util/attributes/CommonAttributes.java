// Stand-in for the attributes framework's CommonAttributes: the selected database's settings.
package oracle.sysman.assistants.util.attributes;

import java.io.File;
import java.util.Hashtable;
import oracle.sysman.assistants.util.OsUtilsBase;

/**
 * Names, homes, passwords and Enterprise Manager choices of the database an operation works
 * on. Paths may be written with {NAME} variables (see replaceVariables).
 */
public class CommonAttributes
{
  /** The SYSDBA user; the command line may set another one (not final for that). */
  public static String SYSDBA_USER_NAME = "SYS";
  public static final String SYSMAN_USER_NAME = "SYSMAN";
  public static final String DBSNMP_USER_NAME = "DBSNMP";
  public static final String FILE_SEPARATOR = File.separator;
  public static final String LINE_SEPARATOR = System.getProperty("line.separator");

  private String  m_oracleHome = null;
  private String  m_sourceOracleHome = null;
  private String  m_sid = null;
  private String  m_gdbName = null;
  private String  m_dbUniqueName = null;
  private boolean m_ops = false;
  private final CommonOPSAttributes m_opsAttr = new CommonOPSAttributes();
  private final Hashtable m_passwords = new Hashtable();
  private boolean m_asmUpgrade = false;

  private boolean m_emConfigSelected = false;
  private boolean m_emCentralMode = false;
  private boolean m_emRepAlreadyPresent = false;
  private boolean m_oldEMConfigured = false;
  private String  m_emAgentHome = null;
  private String  m_emCompletionMessage = null;
  private boolean m_emailNotification = false;
  private String  m_emailAddress = null;
  private String  m_smtpServer = null;
  private boolean m_automaticBackup = false;
  private String  m_backupUserName = null;
  private String  m_backupPassword = null;
  private int     m_backupHour = 2;
  private int     m_backupMinute = 0;

  /** The Oracle home the database runs from. */
  public String getOracleHome()
  {
    return m_oracleHome;
  }

  public void setOracleHome(String home)
  {
    m_oracleHome = home;
  }

  /** The home the database came from; the Oracle home unless set apart. */
  public String getSourceOracleHome()
  {
    return (m_sourceOracleHome != null) ? m_sourceOracleHome : m_oracleHome;
  }

  public void setSourceOracleHome(String home)
  {
    m_sourceOracleHome = home;
  }

  public String getSID()
  {
    return m_sid;
  }

  public void setSID(String sid)
  {
    m_sid = sid;
  }

  /** Global database name (name.domain); the SID when none was set. */
  public String getGDBName()
  {
    return (m_gdbName != null) ? m_gdbName : m_sid;
  }

  public void setGDBName(String gdbName)
  {
    m_gdbName = gdbName;
  }

  /** The database name: the global name up to its first dot. */
  public String getDBName()
  {
    String g = getGDBName();
    if (g == null)
      return null;
    int dot = g.indexOf('.');
    return (dot > 0) ? g.substring(0, dot) : g;
  }

  /** The domain part of the global name, "" when it has none. */
  public String getDBDomain()
  {
    String g = getGDBName();
    int dot = (g == null) ? -1 : g.indexOf('.');
    return (dot > 0) ? g.substring(dot + 1) : "";
  }

  /** db_unique_name; the database name when not set. */
  public String getDBUniqueName()
  {
    return (m_dbUniqueName != null && m_dbUniqueName.length() > 0) ? m_dbUniqueName : getDBName();
  }

  public void setDBUniqueName(String name)
  {
    m_dbUniqueName = name;
  }

  /** The name the cluster configuration keeps the database under (its unique name). */
  public String getGlobalDBUniqueName()
  {
    return getDBUniqueName();
  }

  /** Whether the database is a cluster database. */
  public boolean isOPS()
  {
    return m_ops;
  }

  public void setOPS(boolean ops)
  {
    m_ops = ops;
  }

  /** The cluster settings (nodes, instances) of the database. */
  public CommonOPSAttributes getOPSAttributes()
  {
    return m_opsAttr;
  }

  public String getPassword(String user)
  {
    return (String) m_passwords.get(user.toUpperCase());
  }

  public void setPassword(String user, String password)
  {
    if (password == null)
      clearPassword(user);
    else
      m_passwords.put(user.toUpperCase(), password);
  }

  public void clearPassword(String user)
  {
    m_passwords.remove(user.toUpperCase());
  }

  public void setASMUpgrade(boolean b)
  {
    m_asmUpgrade = b;
  }

  // Enterprise Manager choices

  public boolean isEMConfigSelected()
  {
    return m_emConfigSelected;
  }

  public void setEMConfigSelected(boolean b)
  {
    m_emConfigSelected = b;
  }

  /** Grid Control (central agent) rather than Database Control. */
  public boolean isEMCentralMode()
  {
    return m_emCentralMode;
  }

  public void setEMCentralMode(boolean b)
  {
    m_emCentralMode = b;
  }

  public boolean isEMRepAlreadyPresent()
  {
    return m_emRepAlreadyPresent;
  }

  public void setEMRepAlreadyPresent(boolean b)
  {
    m_emRepAlreadyPresent = b;
  }

  public boolean isOldEMConfigured()
  {
    return m_oldEMConfigured;
  }

  public void setOldEMConfigured(boolean b)
  {
    m_oldEMConfigured = b;
  }

  /** Home of the central agent chosen for Grid Control. */
  public String getEMAgentHome()
  {
    return m_emAgentHome;
  }

  public void setEMAgentHome(String home)
  {
    m_emAgentHome = home;
  }

  /** What EM configuration reported at its end (e.g. the Database Control URL). */
  public String getEMCompletionMessage()
  {
    return m_emCompletionMessage;
  }

  public void setEMCompletionMessage(String msg)
  {
    m_emCompletionMessage = msg;
  }

  public boolean isEmailNotificationSelected()
  {
    return m_emailNotification;
  }

  public void setEmailNotificationSelected(boolean b)
  {
    m_emailNotification = b;
  }

  public String getEmailAddress()
  {
    return m_emailAddress;
  }

  public void setEmailAddress(String s)
  {
    m_emailAddress = s;
  }

  public String getSMTPServer()
  {
    return m_smtpServer;
  }

  public void setSMTPServer(String s)
  {
    m_smtpServer = s;
  }

  public boolean isAutomaticBackupSelected()
  {
    return m_automaticBackup;
  }

  public void setAutomaticBackupSelected(boolean b)
  {
    m_automaticBackup = b;
  }

  public void setBackupUserName(String s)
  {
    m_backupUserName = s;
  }

  public String getBackupUserName()
  {
    return m_backupUserName;
  }

  public void setBackupPassword(String s)
  {
    m_backupPassword = s;
  }

  /** Hour (0-23) of the daily backup. */
  public int getBackupHour()
  {
    return m_backupHour;
  }

  public void setBackupHour(int h)
  {
    m_backupHour = h;
  }

  public int getBackupMinute()
  {
    return m_backupMinute;
  }

  public void setBackupMinute(int m)
  {
    m_backupMinute = m;
  }

  // Locations

  /** Oracle base of the database's home (of the source home when only that is set, as for ASM). */
  public String getOracleBase()
  {
    return OsUtilsBase.getOsUtils().getOracleBase(m_oracleHome != null ? m_oracleHome : m_sourceOracleHome);
  }

  /** The OFA admin folder of the database, with variables. */
  private static String adminFolderInVars()
  {
    return "{ORACLE_BASE}" + FILE_SEPARATOR + "admin" + FILE_SEPARATOR + "{DB_UNIQUE_NAME}";
  }

  /** OFA folder of the database's parameter file, with variables. */
  public String getOFAPFileLocationInVars()
  {
    return adminFolderInVars() + FILE_SEPARATOR + "pfile";
  }

  private String adminFolder(String sub)
  {
    return getOracleBase() + FILE_SEPARATOR + "admin" + FILE_SEPARATOR + getDBUniqueName()
           + FILE_SEPARATOR + sub;
  }

  public String getADumpFolder()
  {
    return adminFolder("adump");
  }

  public String getBDumpFolder()
  {
    return adminFolder("bdump");
  }

  public String getCDumpFolder()
  {
    return adminFolder("cdump");
  }

  public String getUDumpFolder()
  {
    return adminFolder("udump");
  }

  public String getDPDumpFolder()
  {
    return adminFolder("dpdump");
  }

  public String getHADumpFolder()
  {
    return adminFolder("hdump");
  }

  /** The dispatchers value with the SID of its XDB service written as the {SID} variable. */
  public String getXDBDispatcherInVars(String dispatchers)
  {
    return (dispatchers == null) ? null
           : dispatchers.replaceAll("(?i)(SERVICE\\s*=\\s*)[^)\\s]*XDB", "$1{SID}XDB");
  }

  /** The value of a variable name, or null when unknown. */
  private String variableValue(String name)
  {
    if (name.equals("ORACLE_HOME"))
      return m_oracleHome;
    if (name.equals("ORACLE_BASE"))
      return getOracleBase();
    if (name.equals("SID"))
      return m_sid;
    if (name.equals("DB_NAME"))
      return getDBName();
    if (name.equals("DB_UNIQUE_NAME"))
      return getDBUniqueName();
    if (name.equals("GDB_NAME"))
      return getGDBName();
    if (name.equals("DB_DOMAIN"))
      return getDBDomain();
    return null;
  }

  /**
   * Replaces each {NAME} in the text by its value: ORACLE_HOME, ORACLE_BASE, SID, DB_NAME,
   * DB_UNIQUE_NAME, GDB_NAME, DB_DOMAIN.
   */
  public String replaceVariables(String text)
      throws VariableNotFoundException, VariableFormatException
  {
    if (text == null)
      return null;
    StringBuffer sb = new StringBuffer();
    int from = 0;
    int open;
    while ((open = text.indexOf('{', from)) >= 0)
    {
      int close = text.indexOf('}', open);
      if (close < 0)
        throw new VariableFormatException("Unclosed variable in: " + text);
      String name = text.substring(open + 1, close);
      String value = variableValue(name);
      if (value == null)
        throw new VariableNotFoundException("Unknown variable {" + name + "} in: " + text);
      sb.append(text.substring(from, open)).append(value);
      from = close + 1;
    }
    sb.append(text.substring(from));
    return sb.toString();
  }
}
