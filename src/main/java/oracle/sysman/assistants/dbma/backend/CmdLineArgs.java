package oracle.sysman.assistants.dbma.backend;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import oracle.ops.mgmt.trace.Trace;

/**
 * The command line of the assistant. Each public field is one option, named "-" and the field
 * name without "m_" (any letter case): "-silent", "-sid ORCL", "-oracleHome DIR",
 * "-backupLocation DIR", "-scripts a.sql,b.sql". Boolean options take no value, except
 * "-runUtlrp true|false" and "-bConfigureEM true|false", whose default is not false. String
 * arrays are given as one comma-separated value. The text of the usage is the strings bundle's
 * USAGE key.
 */
public class CmdLineArgs
{
  // operation
  public boolean  m_silent                   = false;
  public String   m_sid                      = null;
  public String   m_oracleHome               = null;
  public String   m_sysDBAUserName           = null;
  public String   m_sysDBAPassword           = null;
  public String   m_mep                      = null;
  public String   m_sourceDBVersion          = null;
  public String   m_localRacSid              = null;
  public String   m_storageType              = null;
  public boolean  m_bUpgradeASM              = false;
  public boolean  m_bDummyUpgrade            = false;
  public boolean  m_noOratabEntry            = false;

  // backup and restore
  public String   m_backupLocation           = null;
  public boolean  m_bToRestore               = false;

  // upgrade options
  public String[] m_scripts                  = null;
  public String[] m_initParams               = null;
  public String   m_CpuCount                 = null;
  public boolean  m_runUtlrp                 = true;
  public boolean  m_disableArchiveLogMode    = false;
  public boolean  m_bLockNewUsers            = false;
  public boolean  m_skipAutoExtendChecks     = false;

  // logging
  public boolean  m_SQLLogging               = false;
  public boolean  m_traceLogging             = false;
  public boolean  m_detailedSqlScriptLogging = false;

  // rename the database and move its files (read by CloneAttributes)
  public String   m_newGlobalDbName          = null;
  public String   m_newSid                   = null;
  public String   m_commonFileLocation       = null;
  public String   m_omfFileLocation          = null;
  public String   m_mapFile                  = null;
  public boolean  m_generateMapFile          = false;
  public boolean  m_useASM                   = false;
  public String   m_asmPassword              = null;
  public String   m_recoveryArea             = null;
  public String   m_recoveryAreaSize         = null;

  // Enterprise Manager
  public boolean  m_bConfigureEM             = false;
  public boolean  m_bCentralConfig           = false;
  public String   m_emAgentHome              = null;
  public boolean  m_bAutoBackup              = false;
  public String   m_backupSchedule           = null;
  public String   m_hostUserName             = null;
  public String   m_hostUserPassword         = null;
  public boolean  m_bEmailSetup              = false;
  public String   m_emailAddress             = null;
  public String   m_smtpServer               = null;

  /** Set when -bConfigureEM was given, whatever its value; not an option itself. */
  public boolean  m_bConfigEMSet             = false;

  /**
   * Reads the options. An unknown option, a value where an option is expected, or an option
   * without its value is refused with an IllegalArgumentException whose message says so and
   * gives the usage.
   */
  public CmdLineArgs(String[] args)
  {
    for (int i = 0; i < args.length; i++)
    {
      Field field = findField(args[i]);
      if (field == null)
        refuse("INVALID_ARGUMENT", args[i]);
      try
      {
        Class type = field.getType();
        if (type == boolean.class && !takesValue(field))
        {
          field.setBoolean(this, true);
          continue;
        }
        if (i + 1 >= args.length || findField(args[i + 1]) != null)
          refuse("MISSING_ARGUMENT_VALUE", args[i]);
        String value = args[++i];
        if (type == boolean.class)
        {
          if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false"))
            refuse("INVALID_ARGUMENT_VALUE", args[i - 1] + " " + value);
          field.setBoolean(this, value.equalsIgnoreCase("true"));
          if (field.getName().equals("m_bConfigureEM"))
            m_bConfigEMSet = true;
        }
        else if (type == String[].class)
          field.set(this, split(value));
        else
          field.set(this, value);
      }
      catch (IllegalAccessException e)
      {
        refuse("INVALID_ARGUMENT", args[i]);
      }
    }
    // what the Management Options page would refuse, or could not read
    if (m_silent && m_bEmailSetup && (m_emailAddress == null || m_smtpServer == null))
      refuse("MISSING_ARGUMENT_VALUE", m_emailAddress == null ? "-emailAddress" : "-smtpServer");
    if (m_silent && m_bAutoBackup && m_recoveryArea == null)
      refuse("MISSING_ARGUMENT_VALUE", "-recoveryArea");
    if (m_backupSchedule != null && !m_backupSchedule.matches("([01]?\\d|2[0-3]):[0-5]?\\d"))
      refuse("INVALID_ARGUMENT_VALUE", "-backupSchedule " + m_backupSchedule);
    Trace.out("Command line read: silent=" + m_silent + " sid=" + m_sid);
  }

  public boolean isSilent()
  {
    return m_silent;
  }

  /** The field of an option such as "-sid", or null when arg is not one. */
  private Field findField(String arg)
  {
    if (arg == null || !arg.startsWith("-") || arg.length() < 2)
      return null;
    String name = "m_" + arg.substring(1);
    Field[] fields = CmdLineArgs.class.getFields();
    for (int i = 0; i < fields.length; i++)
    {
      if (fields[i].getName().equalsIgnoreCase(name)
          && !Modifier.isStatic(fields[i].getModifiers())
          && !fields[i].getName().equals("m_bConfigEMSet"))
        return fields[i];
    }
    return null;
  }

  private static boolean takesValue(Field field)
  {
    return field.getName().equals("m_runUtlrp") || field.getName().equals("m_bConfigureEM");
  }

  private static String[] split(String value)
  {
    StringTokenizer tok = new StringTokenizer(value, ",");
    String[] items = new String[tok.countTokens()];
    for (int i = 0; i < items.length; i++)
      items[i] = tok.nextToken().trim();
    return items;
  }

  private static void refuse(String key, String arg)
  {
    BackendResource res = BackendResource.getBackendResource();
    ResourceBundle msgBundle = res.getMessageResource();
    throw new IllegalArgumentException(
        MessageFormat.format(msgBundle.getString(key), new Object[] {arg}) + "\n\n"
        + res.getStringResource().getString("USAGE"));
  }
}
