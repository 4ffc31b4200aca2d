package oracle.sysman.assistants.dbma.backend.ha;

import java.io.File;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.dbma.backend.CompManager;
import oracle.sysman.assistants.util.attributes.CommonOPSAttributes;
import oracle.sysman.assistants.util.attributes.DBParameter;
import oracle.sysman.assistants.util.attributes.InitParamAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;

/**
 * Cluster queries on the selected database through its connected SQL engine: whether it is a
 * cluster (cluster_database) or parallel server (parallel_server) database, its parameters
 * (v$parameter), its instances (gv$instance) and RAC Guard packs.
 */
public class HASQLCommands
{
  private CompManager m_compManager;
  private Hashtable m_params = null;

  public HASQLCommands(CompManager compManager)
  {
    m_compManager = compManager;
  }

  /** cluster_database is TRUE. */
  public boolean isClusterDatabase()
  {
    return "TRUE".equalsIgnoreCase(queryParam("cluster_database"));
  }

  /**
   * A parallel server database of the releases before cluster databases: parallel_server is TRUE
   * and the instance has no cluster_database parameter (later releases keep parallel_server as
   * its alias).
   */
  public boolean isOPSDatabase()
  {
    return "TRUE".equalsIgnoreCase(queryParam("parallel_server")) && queryParam("cluster_database") == null;
  }

  /**
   * Reads all parameters of the instance (v$parameter) and puts them into the init parameter
   * attributes. False when they cannot be read.
   */
  public boolean loadDatabaseParams(boolean bOPSDatabase)
  {
    Trace.out("Loading the parameters of the " + (bOPSDatabase ? "parallel server" : "cluster")
              + " database");
    String[] rows;
    try
    {
      rows = query("select name || '=' || value from v$parameter");
    }
    catch (Exception e)
    {
      Trace.out(e);
      return false;
    }
    if (rows == null || rows.length == 0)
      return false;
    InitParamAttributes initAttr = m_compManager.getInitParamAttributes();
    m_params = new Hashtable();
    for (int i = 0; i < rows.length; i++)
    {
      int eq = rows[i].indexOf('=');
      if (eq <= 0)
        continue;
      String name = rows[i].substring(0, eq).trim().toLowerCase();
      String value = rows[i].substring(eq + 1).trim();
      m_params.put(name, value);
      initAttr.setDBParameter(new DBParameter(name, value, false));
    }
    Trace.out(m_params.size() + " parameters loaded");
    return true;
  }

  /** A parameter's value as loaded by loadDatabaseParams (loading them first if needed). */
  public String getParamValue(String name)
  {
    if (m_params == null && !loadDatabaseParams(false))
      return null;
    return (String) m_params.get(name.toLowerCase());
  }

  /**
   * Sets the running instances (gv$instance) and the nodes they run on into the OPS attributes.
   * False when none can be read.
   */
  public boolean setDatabaseInstances()
  {
    String[] rows;
    try
    {
      rows = query("select instance_name || ':' || host_name from gv$instance order by inst_id");
    }
    catch (Exception e)
    {
      Trace.out(e);
      return false;
    }
    if (rows == null || rows.length == 0)
      return false;
    String[] instances = new String[rows.length];
    String[] nodes = new String[rows.length];
    for (int i = 0; i < rows.length; i++)
    {
      int colon = rows[i].indexOf(':');
      instances[i] = (colon < 0 ? rows[i] : rows[i].substring(0, colon)).trim();
      nodes[i] = colon < 0 ? "" : rows[i].substring(colon + 1).trim();
      Trace.out("Instance " + instances[i] + " runs on " + nodes[i]);
    }
    CommonOPSAttributes opsAttr = m_compManager.getCommonAttributes().getOPSAttributes();
    opsAttr.setInstanceNames(instances);
    opsAttr.setNodeNames(nodes);
    return true;
  }

  /**
   * True when the database has RAC Guard packs: a pack configuration
   * pfs/admin/pfs_<database>.conf in its Oracle home.
   */
  public boolean isRACGuardOne(boolean bTrace)
  {
    String dbName = m_compManager.getCommonAttributes().getDBName();
    File conf = new File(m_compManager.getDatabase().getOldOracleHome() + File.separator + "pfs"
                         + File.separator + "admin", "pfs_" + dbName + ".conf");
    if (bTrace)
      Trace.out("RAC Guard pack configuration " + conf + " exists: " + conf.exists());
    return conf.exists();
  }

  /** The services of a service_names value that carry a domain (e.g. "sales.example.com"). */
  public String[] getDomainServices(String serviceNames)
  {
    Vector v = new Vector();
    StringTokenizer st = new StringTokenizer(serviceNames == null ? "" : serviceNames, ",");
    while (st.hasMoreTokens())
    {
      String s = st.nextToken().trim();
      if (s.indexOf('.') > 0)
        v.addElement(s);
    }
    String[] a = new String[v.size()];
    v.copyInto(a);
    return a;
  }

  /** A parameter's value straight from the instance, null when it cannot be read. */
  private String queryParam(String name)
  {
    try
    {
      String[] rows = query(SQLEngine.doSQLSubstitution("select value from v$parameter where name='%s'",
                                                        new String[] {name}));
      return rows != null && rows.length > 0 ? rows[0].trim() : null;
    }
    catch (Exception e)
    {
      Trace.out(e);
      return null;
    }
  }

  /** Runs a query in a session of its own on the selected database. */
  private String[] query(String sql) throws Exception
  {
    SQLEngine engine = m_compManager.getDatabase().getSQLEngine();
    try
    {
      return engine.executeQuery(sql);
    }
    finally
    {
      engine.done();
    }
  }
}
