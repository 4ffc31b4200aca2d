// Stand-in for the outside cluster database configuration utilities: a cluster database's
// registration (instances, nodes, Oracle home, services, VIPs, running state) is read from and
// written to the stand-in cluster registry file (see ClusterUtils.getRegistryFile()).
// Keys of one database NAME (the database unique name):
//   db.NAME.version=9.2|10.1|10.2   db.NAME.oracleHome=DIR   db.NAME.domain=DOMAIN
//   db.NAME.spfile=FILE   db.NAME.instances=INST:NODE,...   db.NAME.running=INST,...
//   db.NAME.services=SVC,...   db.NAME.service.SVC.preferred=INST,...
//   db.NAME.service.SVC.available=INST,...   db.NAME.service.SVC.taf=NONE|BASIC|PRECONNECT
//   db.NAME.service.SVC.state=ONLINE|OFFLINE   vip.NODE_OR_DBNAME=ADDRESS/NETMASK
package oracle.sysman.assistants.util;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.database.DatabaseException;
import oracle.ops.mgmt.database.ServiceException;
import oracle.ops.mgmt.nodeapps.VIPAddress;
import oracle.ops.mgmt.nodeapps.VirtualIPException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.ha.HAService;

/**
 * Configuration of one cluster database in the cluster registry.
 */
public class ClusterDatabaseUtils
{
  private String m_dbName;
  private Version m_version = null;

  public ClusterDatabaseUtils(String dbName)
  {
    this(dbName, ClusterUtils.getInstance());
  }

  /** The cluster is one for the whole process, so the given utils add nothing. */
  public ClusterDatabaseUtils(String dbName, ClusterUtils clusterUtils)
  {
    m_dbName = dbName;
  }

  /** The configuration version to read (or write); null reads any version. */
  public void setVersion(Version version)
  {
    m_version = version;
  }

  /** Checks that the database is registered with the configuration version set. */
  public void load() throws ConfigurationException
  {
    Properties reg = ClusterUtils.loadRegistry();
    String prefix = prefix(reg);
    String recorded = reg.getProperty(prefix + "version", "");
    if (m_version != null && !recorded.equals(release(m_version)))
      throw new ConfigurationException(ClusterUtils.getMessage("CLUSTER_DB_VERSION_MISMATCH",
        new String[] { m_dbName, release(m_version), recorded }));
    Trace.out("Loaded cluster configuration of " + m_dbName + " (version " + recorded + ")");
  }

  /** True when the registry has an entry for this database. */
  public boolean exists()
  {
    return findName(ClusterUtils.loadRegistry()) != null;
  }

  /**
   * Registers the database with the version set (setVersion), replacing an earlier entry.
   * instances[i] runs on nodes[i].
   */
  public void addDatabase(String oracleHome, String domain, String spfile, String[] instances,
                          String[] nodes) throws ConfigurationException
  {
    Properties reg = ClusterUtils.loadRegistry();
    removeEntries(reg);
    String p = "db." + m_dbName + ".";
    reg.setProperty(p + "version", release(m_version != null ? m_version : new Version()));
    reg.setProperty(p + "oracleHome", oracleHome);
    reg.setProperty(p + "domain", domain == null ? "" : domain);
    if (spfile != null)
      reg.setProperty(p + "spfile", spfile);
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < instances.length; i++)
    {
      if (i > 0)
        sb.append(',');
      sb.append(instances[i]).append(':').append(nodes[i]);
    }
    reg.setProperty(p + "instances", sb.toString());
    reg.setProperty(p + "running", "");
    store(reg);
    Trace.out("Registered cluster database " + m_dbName + " with instances " + sb);
  }

  public String getOracleHome() throws ConfigurationException
  {
    return get("oracleHome");
  }

  public String getDatabaseDomain() throws ConfigurationException
  {
    return get("domain");
  }

  /** The instances, all or only the running ones. */
  public String[] getInstances(boolean runningOnly) throws ConfigurationException
  {
    String[][] pairs = instancePairs();
    String[] running = ClusterUtils.split(get("running"));
    Vector v = new Vector();
    for (int i = 0; i < pairs.length; i++)
    {
      if (!runningOnly || contains(running, pairs[i][0]))
        v.addElement(pairs[i][0]);
    }
    String[] a = new String[v.size()];
    v.copyInto(a);
    return a;
  }

  /** The nodes of the instances, in instance order. */
  public String[] getNodes() throws ConfigurationException
  {
    String[][] pairs = instancePairs();
    String[] nodes = new String[pairs.length];
    for (int i = 0; i < pairs.length; i++)
      nodes[i] = pairs[i][1];
    return nodes;
  }

  /** The instance on a node, null when the database has none there. */
  public String getInstance(String node) throws ConfigurationException
  {
    String[][] pairs = instancePairs();
    for (int i = 0; i < pairs.length; i++)
    {
      if (pairs[i][1].equalsIgnoreCase(node))
        return pairs[i][0];
    }
    return null;
  }

  /** The node of an instance, null for an unknown instance. */
  public String getNode(String instance) throws ConfigurationException
  {
    String[][] pairs = instancePairs();
    for (int i = 0; i < pairs.length; i++)
    {
      if (pairs[i][0].equalsIgnoreCase(instance))
        return pairs[i][1];
    }
    return null;
  }

  /** Credentials used to start and stop the instances. */
  public void setCredentials(String user, String password, String role)
  {
    Trace.out("Cluster database " + m_dbName + " is managed as " + user + " " + role);
  }

  // ----- running state -----

  /** True when at least one instance runs. */
  public boolean isRunning() throws DatabaseException
  {
    return runningList().length > 0;
  }

  public boolean isRunning(String instance) throws DatabaseException
  {
    checkInstance(instance);
    return contains(runningList(), instance);
  }

  /** Starts every instance, and with them the services. */
  public void start() throws DatabaseException
  {
    try
    {
      setRunning(getInstances(false));
      Properties reg = ClusterUtils.loadRegistry();
      String[] services = ClusterUtils.split(get("services"));
      for (int i = 0; i < services.length; i++)
        reg.setProperty(prefix(reg) + "service." + services[i] + ".state", "ONLINE");
      store(reg);
    }
    catch (ConfigurationException e)
    {
      throw new DatabaseException(e.getMessage());
    }
  }

  public void startInstance(String instance) throws DatabaseException
  {
    checkInstance(instance);
    String[] running = runningList();
    if (contains(running, instance))
      return;
    String[] now = new String[running.length + 1];
    System.arraycopy(running, 0, now, 0, running.length);
    now[running.length] = instance;
    setRunning(now);
  }

  /** Stops every instance (mode: normal, immediate, abort); true when it stopped. */
  public boolean stop(String mode) throws DatabaseException
  {
    runningList();
    Trace.out("Stopping cluster database " + m_dbName + " (" + mode + ")");
    setRunning(new String[0]);
    return true;
  }

  /** Takes the given services offline; true when all of them were registered. */
  public boolean stopHAServices(HAService[] services) throws DatabaseException, ServiceException
  {
    if (services == null || services.length == 0)
      return true;
    Properties reg = ClusterUtils.loadRegistry();
    String p;
    try
    {
      p = prefix(reg);
    }
    catch (ConfigurationException e)
    {
      throw new DatabaseException(e.getMessage());
    }
    String[] known = ClusterUtils.split(reg.getProperty(p + "services"));
    boolean all = true;
    for (int i = 0; i < services.length; i++)
    {
      if (contains(known, services[i].getName()))
        reg.setProperty(p + "service." + services[i].getName() + ".state", "OFFLINE");
      else
        all = false;
    }
    try
    {
      store(reg);
    }
    catch (ConfigurationException e)
    {
      throw new ServiceException(e.getMessage());
    }
    return all;
  }

  // ----- services -----

  /** Registers a service of the database (its instances and TAF policy), offline. */
  public void addHAService(HAService service) throws ServiceException
  {
    Properties reg = ClusterUtils.loadRegistry();
    try
    {
      String p = prefix(reg);
      String[] known = ClusterUtils.split(reg.getProperty(p + "services"));
      if (!contains(known, service.getName()))
        reg.setProperty(p + "services", ClusterUtils.join(known) + (known.length > 0 ? "," : "") + service.getName());
      String sp = p + "service." + service.getName() + ".";
      reg.setProperty(sp + "preferred", ClusterUtils.join(service.getInstances(HAService.PREFERRED)));
      reg.setProperty(sp + "available", ClusterUtils.join(service.getInstances(HAService.AVAILABLE)));
      reg.setProperty(sp + "taf", service.getTAFString());
      reg.setProperty(sp + "state", "OFFLINE");
      store(reg);
    }
    catch (ConfigurationException e)
    {
      throw new ServiceException(e.getMessage());
    }
  }

  /** The registered services of the database. */
  public HAService[] getHAServices() throws ServiceException
  {
    Properties reg = ClusterUtils.loadRegistry();
    String p;
    try
    {
      p = prefix(reg);
    }
    catch (ConfigurationException e)
    {
      throw new ServiceException(e.getMessage());
    }
    String[] names = ClusterUtils.split(reg.getProperty(p + "services"));
    HAService[] services = new HAService[names.length];
    for (int i = 0; i < names.length; i++)
    {
      String sp = p + "service." + names[i] + ".";
      services[i] = new HAService(names[i], HAService.parseTAF(reg.getProperty(sp + "taf")));
      String[] pref = ClusterUtils.split(reg.getProperty(sp + "preferred"));
      for (int k = 0; k < pref.length; k++)
        services[i].addInstance(pref[k], HAService.PREFERRED);
      String[] avail = ClusterUtils.split(reg.getProperty(sp + "available"));
      for (int k = 0; k < avail.length; k++)
        services[i].addInstance(avail[k], HAService.AVAILABLE);
    }
    return services;
  }

  // ----- virtual IPs -----

  /** The virtual IP address recorded for a node or a database alias name. */
  public String getVipName(String name) throws VirtualIPException
  {
    String vip = ClusterUtils.loadRegistry().getProperty("vip." + name);
    if (vip == null || vip.trim().length() == 0)
      throw new VirtualIPException(ClusterUtils.getMessage("CLUSTER_VIP_NOT_FOUND", new String[] { name }));
    return VIPAddress.parse(vip).getAddressAsString();
  }

  /** The netmask recorded with a virtual IP address. */
  public String getIPNetmask(String address) throws VirtualIPException
  {
    Properties reg = ClusterUtils.loadRegistry();
    for (Enumeration e = reg.propertyNames(); e.hasMoreElements();)
    {
      String key = (String) e.nextElement();
      if (key.startsWith("vip."))
      {
        VIPAddress vip = VIPAddress.parse(reg.getProperty(key));
        if (vip.getAddressAsString().equals(address))
          return vip.getNetmask();
      }
    }
    throw new VirtualIPException(ClusterUtils.getMessage("CLUSTER_VIP_NOT_FOUND", new String[] { address }));
  }

  /** Records the virtual IP of a node or database alias name. */
  public void setVipName(String name, String address, String netmask)
  {
    Properties reg = ClusterUtils.loadRegistry();
    reg.setProperty("vip." + name, address + "/" + netmask);
    try
    {
      ClusterUtils.storeRegistry(reg);
    }
    catch (IOException e)
    {
      Trace.out(e);
    }
  }

  /** The cluster alias VIP of the database ("vip.<database name>"). */
  public VIPAddress getDBClusterAliasAddress() throws ConfigurationException
  {
    Properties reg = ClusterUtils.loadRegistry();
    String name = findName(reg);
    String vip = reg.getProperty("vip." + m_dbName);
    if (vip == null && name != null)
      vip = reg.getProperty("vip." + name);
    if (vip == null)
      throw new ConfigurationException(ClusterUtils.getMessage("CLUSTER_VIP_NOT_FOUND", new String[] { m_dbName }));
    return VIPAddress.parse(vip);
  }

  // ----- helpers -----

  /** The configuration version as the registry records it: major.minor, e.g. "10.2". */
  static String release(Version v)
  {
    String[] parts = v.toString().split("\\.");
    return parts.length > 1 ? parts[0] + "." + parts[1] : parts[0];
  }

  /** The registered name matching the given name, or its part before the first dot. */
  private String findName(Properties reg)
  {
    String shortName = m_dbName == null ? "" : m_dbName;
    int dot = shortName.indexOf('.');
    if (dot > 0)
      shortName = shortName.substring(0, dot);
    for (Enumeration e = reg.propertyNames(); e.hasMoreElements();)
    {
      String key = (String) e.nextElement();
      if (key.startsWith("db.") && key.endsWith(".instances"))
      {
        String n = key.substring(3, key.length() - ".instances".length());
        if (n.equalsIgnoreCase(m_dbName) || n.equalsIgnoreCase(shortName))
          return n;
      }
    }
    return null;
  }

  private String prefix(Properties reg) throws ConfigurationException
  {
    String name = findName(reg);
    if (name == null)
      throw new ConfigurationException(ClusterUtils.getMessage("CLUSTER_DB_NOT_CONFIGURED",
        new String[] { m_dbName, ClusterUtils.getRegistryFile() }));
    return "db." + name + ".";
  }

  private String get(String key) throws ConfigurationException
  {
    Properties reg = ClusterUtils.loadRegistry();
    return reg.getProperty(prefix(reg) + key, "");
  }

  private String[][] instancePairs() throws ConfigurationException
  {
    String[] items = ClusterUtils.split(get("instances"));
    String[][] pairs = new String[items.length][];
    for (int i = 0; i < items.length; i++)
    {
      int colon = items[i].indexOf(':');
      pairs[i] = colon < 0 ? new String[] { items[i], "" }
        : new String[] { items[i].substring(0, colon), items[i].substring(colon + 1) };
    }
    return pairs;
  }

  private String[] runningList() throws DatabaseException
  {
    try
    {
      return ClusterUtils.split(get("running"));
    }
    catch (ConfigurationException e)
    {
      throw new DatabaseException(e.getMessage());
    }
  }

  private void checkInstance(String instance) throws DatabaseException
  {
    try
    {
      if (getNode(instance) == null)
        throw new DatabaseException(ClusterUtils.getMessage("CLUSTER_INSTANCE_NOT_CONFIGURED",
          new String[] { instance, m_dbName }));
    }
    catch (ConfigurationException e)
    {
      throw new DatabaseException(e.getMessage());
    }
  }

  private void setRunning(String[] instances) throws DatabaseException
  {
    try
    {
      Properties reg = ClusterUtils.loadRegistry();
      reg.setProperty(prefix(reg) + "running", ClusterUtils.join(instances));
      store(reg);
      Trace.out("Running instances of " + m_dbName + ": " + ClusterUtils.join(instances));
    }
    catch (ConfigurationException e)
    {
      throw new DatabaseException(e.getMessage());
    }
  }

  private void removeEntries(Properties reg)
  {
    String name = findName(reg);
    if (name == null)
      return;
    String p = "db." + name + ".";
    for (Enumeration e = reg.propertyNames(); e.hasMoreElements();)
    {
      String key = (String) e.nextElement();
      if (key.startsWith(p))
        reg.remove(key);
    }
  }

  private static void store(Properties reg) throws ConfigurationException
  {
    try
    {
      ClusterUtils.storeRegistry(reg);
    }
    catch (IOException e)
    {
      throw new ConfigurationException(e.getMessage());
    }
  }

  private static boolean contains(String[] list, String item)
  {
    for (int i = 0; i < list.length; i++)
    {
      if (list[i].equalsIgnoreCase(item))
        return true;
    }
    return false;
  }
}
