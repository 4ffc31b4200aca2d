// Stand-in for the outside cluster utilities: the cluster is the node list of the setting
// oracle.cluster.nodes (unset or empty = not a cluster) and every node is this machine; the
// cluster's configuration repository is the registry file of the setting oracle.cluster.registry
// (default <ORACLE_HOME>/cluster/registry.properties).
package oracle.sysman.assistants.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.trace.Trace;

/**
 * Cluster membership, node names and storage checks.
 */
public class ClusterUtils
{
  public static final String NODES_PROPERTY = "oracle.cluster.nodes";
  public static final String REGISTRY_PROPERTY = "oracle.cluster.registry";

  private static ClusterUtils s_instance = null;

  public static synchronized ClusterUtils getInstance()
  {
    if (s_instance == null)
      s_instance = new ClusterUtils();
    return s_instance;
  }

  /** True when the setting oracle.cluster.nodes names at least one node. */
  public boolean isCluster()
  {
    return readNodes().length > 0;
  }

  /** The configured cluster nodes. */
  public String[] getNodes() throws ClusterException
  {
    String[] nodes = readNodes();
    if (nodes.length == 0)
      throw new ClusterException(getMessage("CLUSTER_NOT_CONFIGURED", null));
    return nodes;
  }

  /** This host's name when it is a configured node, otherwise the first configured node. */
  public String getLocalNode() throws ClusterException
  {
    String[] nodes = getNodes();
    String host = getHostName();
    String shortHost = host.indexOf('.') > 0 ? host.substring(0, host.indexOf('.')) : host;
    for (int i = 0; i < nodes.length; i++)
    {
      if (nodes[i].equalsIgnoreCase(host) || nodes[i].equalsIgnoreCase(shortHost))
        return nodes[i];
    }
    return nodes[0];
  }

  /** The configured nodes other than the local one. */
  public String[] getRemoteNodes() throws ClusterException
  {
    String[] nodes = getNodes();
    String local = getLocalNode();
    Vector v = new Vector();
    for (int i = 0; i < nodes.length; i++)
    {
      if (!nodes[i].equals(local))
        v.addElement(nodes[i]);
    }
    String[] remote = new String[v.size()];
    v.copyInto(remote);
    return remote;
  }

  /**
   * Every node is this machine, so a path is seen alike by all nodes when it, or the folder it
   * would be created in, exists here.
   */
  public static boolean isShared(String path, String[] nodes)
  {
    if (path == null || nodes == null)
      return false;
    File f = new File(path).getAbsoluteFile();
    while (f != null && !f.exists())
      f = f.getParentFile();
    boolean shared = (f != null);
    Trace.out("isShared(" + path + ") on " + nodes.length + " node(s) = " + shared);
    return shared;
  }

  /** Same check as isShared; the caller passes the local node and one other node. */
  public static boolean isSharedPath(String path, String[] nodes)
  {
    return isShared(path, nodes);
  }

  /** A raw device is an existing path that is neither a plain file nor a folder. */
  public boolean isRaw(String path)
  {
    if (path == null)
      return false;
    File f = new File(path);
    return f.exists() && !f.isFile() && !f.isDirectory();
  }

  /** Database cluster aliases are supported when the registry says so (cluster.alias=true). */
  public boolean isClusterAliasSupported()
  {
    return "true".equalsIgnoreCase(loadRegistry().getProperty("cluster.alias", "false").trim());
  }

  /** Active version of the cluster software recorded in the registry (crs.activeversion). */
  public String getCRSActiveVersion() throws ClusterException
  {
    String v = loadRegistry().getProperty("crs.activeversion");
    if (v == null || v.trim().length() == 0)
      throw new ClusterException(getMessage("CRS_NOT_CONFIGURED", new String[] { getRegistryFile() }));
    return v.trim();
  }

  /** True when the node is listed in the registry's gsd.nodes (nodes whose GSD is up). */
  public boolean isGSDRunning(String node)
  {
    String[] gsd = split(loadRegistry().getProperty("gsd.nodes", ""));
    for (int i = 0; i < gsd.length; i++)
    {
      if (gsd[i].equalsIgnoreCase(node))
        return true;
    }
    return false;
  }

  // ----- registry file -----

  /** Path of the registry file. */
  public static String getRegistryFile()
  {
    String path = System.getProperty(REGISTRY_PROPERTY);
    if (path == null || path.trim().length() == 0)
      path = System.getProperty("ORACLE_HOME") + File.separator + "cluster" + File.separator
        + "registry.properties";
    return path;
  }

  /** Reads the registry; a missing file is an empty registry. */
  public static synchronized Properties loadRegistry()
  {
    Properties p = new Properties();
    File f = new File(getRegistryFile());
    if (f.exists())
    {
      try
      {
        InputStream in = new FileInputStream(f);
        try
        {
          p.load(in);
        }
        finally
        {
          in.close();
        }
      }
      catch (IOException e)
      {
        Trace.out("Cannot read cluster registry " + f + ": " + e.getMessage());
      }
    }
    return p;
  }

  /** Writes the registry back, keys sorted. */
  public static synchronized void storeRegistry(Properties p) throws IOException
  {
    File f = new File(getRegistryFile());
    if (f.getParentFile() != null)
      f.getParentFile().mkdirs();
    PrintWriter out = new PrintWriter(new FileWriter(f));
    try
    {
      out.println("# Stand-in cluster registry");
      TreeSet keys = new TreeSet(p.stringPropertyNames());
      for (Object k : keys)
        out.println(escape((String) k, true) + "=" + escape(p.getProperty((String) k), false));
    }
    finally
    {
      out.close();
    }
  }

  /** Splits a comma-separated list, trimming and dropping empty items. */
  public static String[] split(String list)
  {
    Vector v = new Vector();
    if (list != null)
    {
      StringTokenizer st = new StringTokenizer(list, ",");
      while (st.hasMoreTokens())
      {
        String s = st.nextToken().trim();
        if (s.length() > 0)
          v.addElement(s);
      }
    }
    String[] a = new String[v.size()];
    v.copyInto(a);
    return a;
  }

  /** Joins items with commas. */
  public static String join(String[] items)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; items != null && i < items.length; i++)
    {
      if (i > 0)
        sb.append(',');
      sb.append(items[i]);
    }
    return sb.toString();
  }

  static String getMessage(String key, Object[] args)
  {
    String msg = UtilResource.getUtilResource().getMessageResource().getString(key);
    return args == null ? msg : MessageFormat.format(msg, args);
  }

  private static String escape(String s, boolean key)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '\\' || c == '\n' || (key && (c == '=' || c == ':' || c == ' ')))
        sb.append(c == '\n' ? "\\n" : "\\" + c);
      else
        sb.append(c);
    }
    return sb.toString();
  }

  private static String[] readNodes()
  {
    return split(System.getProperty(NODES_PROPERTY));
  }

  private static String getHostName()
  {
    try
    {
      return InetAddress.getLocalHost().getHostName();
    }
    catch (IOException e)
    {
      return "localhost";
    }
  }
}
