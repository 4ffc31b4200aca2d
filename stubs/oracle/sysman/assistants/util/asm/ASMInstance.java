// Stand-in for the outside ASM helpers' ASM instance: ASM is present when the oratab (setting
// oracle.oratab) has a +ASM entry; its disk groups, clients and parameters are read through the
// SQL engine from that instance (v$asm_diskgroup, v$asm_client, v$parameter, v$instance).
package oracle.sysman.assistants.util.asm;

import java.io.File;
import java.util.Hashtable;

import oracle.ops.mgmt.asm.ASM;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.ClusterUtils;
import oracle.sysman.assistants.util.OracleHome;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.step.StepContext;

/**
 * The ASM instance of this machine.
 */
public class ASMInstance
{
  /** validateASM results. */
  public static final int ASM_NOT_PRESENT = 2;
  public static final int ASM_VALID = 4;
  public static final int ASM_NOT_RUNNING = 8;

  /** Disk groups by name (DiskGroup), filled by loadDiskGroups. */
  public Hashtable m_diskGroupMap = new Hashtable();

  protected StepContext m_context;
  protected String m_sid;
  protected String m_oracleHome;
  private ASMParameters m_params;
  private String m_dbUniqueName;

  /** A cluster gets the cluster subtype ASMInstanceRAC. */
  public static ASMInstance getInstance(StepContext context)
  {
    if (ClusterUtils.getInstance().isCluster())
      return new ASMInstanceRAC(context);
    return new ASMInstance(context);
  }

  protected ASMInstance(StepContext context)
  {
    m_context = context;
    String[] entries = ASM.getOratabASMEntries();
    if (entries.length > 0)
      setEntry(entries[0]);
  }

  /** Takes SID and home from an oratab line "SID:HOME[:FLAG]". */
  protected void setEntry(String oratabLine)
  {
    String[] f = oratabLine.split(":");
    m_sid = f[0].trim();
    m_oracleHome = f.length > 1 ? f[1].trim() : null;
  }

  public boolean isASMPresent()
  {
    return m_sid != null;
  }

  public String getASMSID()
  {
    return m_sid;
  }

  public String getASMOracleHome()
  {
    return m_oracleHome;
  }

  /** The Oracle home ASM runs from (its oratab entry's). */
  public String getASMSourceOracleHome()
  {
    return m_oracleHome;
  }

  /** Release of the ASM home, null without ASM. */
  public String getASMVersion()
  {
    if (m_oracleHome == null)
      return null;
    return new OracleHome(m_oracleHome).getVersion();
  }

  /**
   * 4 when ASM is present and its instance is up (started when bStart and down), 2 without ASM,
   * 8 when the instance cannot be reached or started.
   */
  public int validateASM(boolean bStart)
  {
    if (!isASMPresent())
      return ASM_NOT_PRESENT;
    if (m_oracleHome == null || !new File(m_oracleHome).isDirectory())
      return ASM_NOT_RUNNING;
    SQLEngine engine = null;
    try
    {
      engine = connect();
      String[] status = engine.executeQuery("select status from v$instance");
      boolean up = status != null && status.length > 0
        && ("STARTED".equalsIgnoreCase(status[0].trim()) || "OPEN".equalsIgnoreCase(status[0].trim())
            || "MOUNTED".equalsIgnoreCase(status[0].trim()));
      if (!up && bStart)
      {
        Trace.out("Starting ASM instance " + m_sid);
        engine.startup();
        up = true;
      }
      return up ? ASM_VALID : ASM_NOT_RUNNING;
    }
    catch (Exception e)
    {
      Trace.out("ASM instance " + m_sid + " not reachable: " + e.getMessage());
      return ASM_NOT_RUNNING;
    }
    finally
    {
      close(engine);
    }
  }

  /**
   * CSS (the ASM instance's synchronization service) runs from the cluster software on a
   * cluster, else from the ASM home; it serves the upgraded ASM when it is at least 10.1 and, on
   * a cluster, at least the release of the new Oracle home.
   */
  public boolean isCSSCompatible()
  {
    String css = getASMVersion();
    String needed = "10.1";
    ClusterUtils cu = ClusterUtils.getInstance();
    try
    {
      if (cu.isCluster())
      {
        css = cu.getCRSActiveVersion();
        needed = new OracleHome(System.getProperty("ORACLE_HOME")).getVersion();
      }
    }
    catch (Exception e)
    {
      Trace.out(e);
      return false;
    }
    boolean ok = css != null && new Version(css).compareTo(new Version(needed)) >= 0;
    Trace.out("CSS version " + css + ", needed " + needed + ": compatible=" + ok);
    return ok;
  }

  /** Reads the disk groups (name, free MB) into m_diskGroupMap. */
  public void loadDiskGroups()
  {
    m_diskGroupMap.clear();
    String[] rows = query("select name || ':' || free_mb from v$asm_diskgroup");
    for (int i = 0; i < rows.length; i++)
    {
      String[] f = rows[i].split(":");
      if (f.length < 2)
        continue;
      DiskGroup dg = new DiskGroup(f[0].trim(), Long.parseLong(f[1].trim()));
      m_diskGroupMap.put(dg.getName(), dg);
    }
    Trace.out("ASM disk groups: " + m_diskGroupMap.keySet());
  }

  /** Names of the databases that use this ASM instance. */
  public String[] getASMClients()
  {
    return query("select distinct db_name from v$asm_client");
  }

  /** The instance's parameters, read once per ASMInstance. */
  public ASMParameters getASMParameters()
  {
    if (m_params == null)
      m_params = new ASMParameters(query("select name || '=' || value from v$parameter"));
    return m_params;
  }

  /** Reads the ASM instance's db_unique_name. */
  public void retrieveDBUniqueName()
  {
    String[] v = query("select value from v$parameter where name='db_unique_name'");
    m_dbUniqueName = v.length > 0 && v[0].trim().length() > 0 ? v[0].trim() : m_sid;
  }

  public String getDBUniqueName()
  {
    if (m_dbUniqueName == null)
      retrieveDBUniqueName();
    return m_dbUniqueName;
  }

  /** The oratab line of a SID, null when it has none. */
  protected static String oratabEntry(String sid)
  {
    String[] entries = ASM.getOratabASMEntries();
    for (int i = 0; i < entries.length; i++)
    {
      if (entries[i].startsWith(sid + ":"))
        return entries[i];
    }
    return null;
  }

  /** Runs a query on the ASM instance; no ASM or a failure gives no rows. */
  protected String[] query(String sql)
  {
    if (!isASMPresent())
      return new String[0];
    SQLEngine engine = null;
    try
    {
      engine = connect();
      String[] rows = engine.executeQuery(sql);
      return rows == null ? new String[0] : rows;
    }
    catch (Exception e)
    {
      Trace.out("ASM query failed: " + sql + ": " + e.getMessage());
      return new String[0];
    }
    finally
    {
      close(engine);
    }
  }

  protected SQLEngine connect() throws Exception
  {
    SQLEngine engine = new SQLEngine(m_oracleHome, m_sid);
    engine.connect(CommonAttributes.SYSDBA_USER_NAME,
                   m_context.getCommonAttributes().getPassword(CommonAttributes.SYSDBA_USER_NAME),
                   "SYSDBA");
    return engine;
  }

  private static void close(SQLEngine engine)
  {
    try
    {
      if (engine != null)
        engine.done();
    }
    catch (Exception e)
    {
      Trace.out(e);
    }
  }
}
