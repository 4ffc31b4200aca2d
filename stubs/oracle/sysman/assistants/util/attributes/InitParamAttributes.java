// Stand-in for the attributes framework's InitParamAttributes: the database's init parameters.
package oracle.sysman.assistants.util.attributes;

import java.util.Vector;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.initParam.InitParameterFile;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepSQLInterface;

/**
 * The init parameters the assistant knows (with the defaults of a new database), the database's
 * parameter file, and whether it starts from an spfile. Only known names have a DBParameter.
 */
public class InitParamAttributes
{
  /** Number of log_archive_dest_N parameters. */
  public int m_nTotalArchiveDests = 10;

  /** Known parameters with their default value ("" = not set); included when set. */
  private static final String[][] KNOWN = {
    { "db_name", "" }, { "db_domain", "" }, { "db_unique_name", "" }, { "instance_name", "" },
    { "service_names", "" }, { "cluster_database", "FALSE" }, { "cluster_database_instances", "" },
    { "active_instance_count", "" }, { "lock_name_space", "" }, { "instance_number", "" },
    { "thread", "" }, { "local_listener", "" }, { "remote_listener", "" }, { "dispatchers", "" },
    { "shared_servers", "" }, { "compatible", "" }, { "control_files", "" },
    { "db_block_size", "8192" }, { "db_block_buffers", "" }, { "db_cache_size", "" },
    { "shared_pool_size", "" }, { "large_pool_size", "" }, { "java_pool_size", "" },
    { "streams_pool_size", "" }, { "sga_target", "" }, { "sga_max_size", "" },
    { "pga_aggregate_target", "" }, { "processes", "150" }, { "sessions", "" },
    { "open_cursors", "300" }, { "undo_management", "" }, { "undo_tablespace", "" },
    { "undo_retention", "" }, { "job_queue_processes", "" }, { "remote_login_passwordfile", "" },
    { "db_create_file_dest", "" }, { "db_create_online_log_dest_1", "" },
    { "db_create_online_log_dest_2", "" }, { "db_create_online_log_dest_3", "" },
    { "db_create_online_log_dest_4", "" }, { "db_create_online_log_dest_5", "" },
    { "db_recovery_file_dest", "" }, { "db_recovery_file_dest_size", "" },
    { "log_archive_dest", "" }, { "log_archive_duplex_dest", "" }, { "log_archive_format", "" },
    { "log_archive_start", "" }, { "user_dump_dest", "" }, { "background_dump_dest", "" },
    { "core_dump_dest", "" }, { "audit_file_dest", "" }, { "audit_trail", "" },
    { "db_file_multiblock_read_count", "" }, { "db_files", "" }, { "nls_language", "" },
    { "nls_territory", "" }, { "parallel_max_servers", "" },
    { "parallel_execution_message_size", "" }, { "star_transformation_enabled", "" },
    { "query_rewrite_enabled", "" }, { "utl_file_dir", "" }, { "os_authent_prefix", "" },
  };

  private final CommonAttributes m_commonAttr;
  private final Vector  m_params = new Vector();
  private String  m_initFile = null;
  private InitParameterFile m_initParamFile = null;
  private String  m_initParamFilePath = null;
  private String  m_spFile = null;
  private boolean m_useSPFile = false;
  private boolean m_archiveMode = false;

  public InitParamAttributes(CommonAttributes commonAttr)
  {
    m_commonAttr = commonAttr;
    for (int i = 0; i < KNOWN.length; i++)
      m_params.addElement(new DBParameter(KNOWN[i][0], KNOWN[i][1], KNOWN[i][1].length() > 0));
    for (int i = 0; i < m_nTotalArchiveDests; i++)
      m_params.addElement(new DBParameter(getArchiveDestName(i), "", false));
  }

  /** Name of the (i+1)th archive destination parameter: log_archive_dest_1 for 0. */
  public static String getArchiveDestName(int i)
  {
    return "log_archive_dest_" + (i + 1);
  }

  /** The folder of an archive destination value, e.g. "LOCATION=/u01/arch MANDATORY". */
  public static String getArchDestinationFromParam(String value)
  {
    String v = value.trim();
    if (v.startsWith("'") || v.startsWith("\""))
      v = v.substring(1);
    if (v.endsWith("'") || v.endsWith("\""))
      v = v.substring(0, v.length() - 1);
    int at = v.toUpperCase().indexOf("LOCATION=");
    if (at < 0)
      return v.trim();
    v = v.substring(at + "LOCATION=".length()).trim();
    int end = v.indexOf(' ');
    return (end > 0) ? v.substring(0, end) : v;
  }

  /** The known parameter of that name (any case), null for an unknown name. */
  public DBParameter getDBParameter(String name)
  {
    for (int i = 0; i < m_params.size(); i++)
    {
      DBParameter p = (DBParameter) m_params.elementAt(i);
      if (p.getName().equalsIgnoreCase(name))
        return p;
    }
    return null;
  }

  /** Adds the parameter, replacing a known one of the same name. */
  public void setDBParameter(DBParameter param)
  {
    for (int i = 0; i < m_params.size(); i++)
    {
      if (((DBParameter) m_params.elementAt(i)).getName().equalsIgnoreCase(param.getName()))
      {
        m_params.setElementAt(param, i);
        return;
      }
    }
    m_params.addElement(param);
  }

  public DBParameter getDBParameter(int i)
  {
    return (DBParameter) m_params.elementAt(i);
  }

  public int getNumOfParams()
  {
    return m_params.size();
  }

  /** Reads the parameter's value from the running database (v$parameter) into its DBParameter. */
  public void loadDBParam(StepSQLInterface engine, String name)
      throws SQLFatalErrorException, InterruptedException
  {
    String[] rows = engine.executeQuery("select value from v$parameter where name='"
                                        + name.toLowerCase() + "';");
    DBParameter p = getDBParameter(name);
    if (p == null)
    {
      p = new DBParameter(name.toLowerCase(), "", false);
      m_params.addElement(p);
    }
    String value = (rows.length > 0 && rows[0] != null) ? rows[0].trim() : "";
    p.parseNsetValue(value);
    p.setInclude(value.length() > 0);
    Trace.out("loadDBParam " + name + "=" + value);
  }

  private String value(String name)
  {
    String v = getDBParameter(name).getStringValue();
    return (v == null) ? "" : v;
  }

  private void set(String name, String value)
  {
    DBParameter p = getDBParameter(name);
    p.parseNsetValue(value);
    p.setInclude(value != null && value.length() > 0);
  }

  /** db_name: as set or loaded, else from the parameter file, else the database's name. */
  public String getDBName()
  {
    String name = value("db_name");
    if (name.length() == 0)
      name = getInitParameterFile().getValue("db_name");
    if (name == null || name.length() == 0)
      name = m_commonAttr.getDBName();
    return name;
  }

  public void setDBName(String name)
  {
    set("db_name", name);
  }

  /** db_unique_name, or db_name when it is not set. */
  public String getDBUniqueName()
  {
    String u = value("db_unique_name");
    return (u.length() > 0) ? u : getDBName();
  }

  public void setDBUniqueName(String name)
  {
    set("db_unique_name", name);
    m_commonAttr.setDBUniqueName(name);
  }

  /** db_name with db_domain appended when there is one. */
  public String getGlobalDBName()
  {
    String domain = value("db_domain");
    return (domain.length() > 0) ? getDBName() + "." + domain : getDBName();
  }

  /** Buffer cache size that db_block_buffers of db_block_size blocks make, in MB. */
  public int getBufferCacheInMB()
  {
    long bytes = (long) getDBParameter("db_block_buffers").getIntValue()
                 * getDBParameter("db_block_size").getIntValue();
    return (int) (bytes / (1024 * 1024));
  }

  /** Whether shared server dispatchers are configured for XML DB. */
  public boolean isMTSForXDBConfigured()
  {
    DBParameter p = getDBParameter("dispatchers");
    return p.isInclude() && value("dispatchers").toUpperCase().indexOf("XDB") >= 0;
  }

  /** Oracle-managed files: db_create_file_dest is set. */
  public boolean isOMFMode()
  {
    DBParameter p = getDBParameter("db_create_file_dest");
    return p.isInclude() && value("db_create_file_dest").trim().length() > 0;
  }

  public void setArchiveMode(boolean b)
  {
    m_archiveMode = b;
  }

  public String getSPFile()
  {
    return m_spFile;
  }

  public void setSPFile(String spfile)
  {
    m_spFile = spfile;
  }

  public boolean useSPFile()
  {
    return m_useSPFile;
  }

  public void setUseSPFile(boolean b)
  {
    m_useSPFile = b;
  }

  /**
   * The parameter file (may hold {NAME} variables); by default init<SID>.ora in the dbs folder
   * (database folder on Windows) of the database's Oracle home.
   */
  public String getInitFile()
  {
    if (m_initFile != null)
      return m_initFile;
    String dir = System.getProperty("os.name").startsWith("Windows") ? "database" : "dbs";
    return m_commonAttr.getOracleHome() + CommonAttributes.FILE_SEPARATOR + dir
           + CommonAttributes.FILE_SEPARATOR + "init" + m_commonAttr.getSID() + ".ora";
  }

  public void setInitFile(String file)
  {
    m_initFile = file;
    m_initParamFile = null;
  }

  /** The parameter file read from getInitFile (variables replaced); read again when that moves. */
  public InitParameterFile getInitParameterFile()
  {
    String file = getInitFile();
    try
    {
      file = m_commonAttr.replaceVariables(file);
    }
    catch (Exception e)
    {
      Trace.out(e);
    }
    if (m_initParamFile == null || !file.equals(m_initParamFilePath))
    {
      m_initParamFile = new InitParameterFile(file);
      m_initParamFilePath = file;
    }
    return m_initParamFile;
  }

  public void setInitParameterFile(InitParameterFile file)
  {
    m_initParamFile = file;
    m_initFile = file.getName();
    m_initParamFilePath = file.getName();
  }
}
