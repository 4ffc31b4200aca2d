// Stand-in for the outside assistants' OsUtilsBaseOPS: the cluster OS utilities of Unix and their
// static entry points (getOsUtilsOPS(), the privileged user, the node check).
package oracle.sysman.assistants.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

import oracle.ops.mgmt.cluster.ClusterException;

public class OsUtilsBaseOPS extends OsUtilsOPS
{
  private static OsUtilsOPS s_osUtilsOPS;

  protected OsUtilsBaseOPS()
  {
  }

  /** The cluster OS utilities of the running system. */
  public static synchronized OsUtilsOPS getOsUtilsOPS()
  {
    if (s_osUtilsOPS == null)
      s_osUtilsOPS = OsUtilsBase.isWindows() ? new OsUtilsWindowsOPS() : new OsUtilsBaseOPS();
    return s_osUtilsOPS;
  }

  /** The user that may run the cluster's administrative commands. */
  public static String getPrivilegedUserName()
  {
    return OsUtilsBase.isWindows() ? "Administrator" : "root";
  }

  /**
   * Passes for a node of the stand-in cluster (setting oracle.cluster.nodes), for this machine's
   * name and for no node (null); any other node cannot be reached.
   */
  static void checkNode(String node) throws ClusterException
  {
    if (node == null || node.trim().length() == 0)
      return;
    String[] nodes = System.getProperty("oracle.cluster.nodes", "").split(",");
    for (int i = 0; i < nodes.length; i++)
      if (nodes[i].trim().equalsIgnoreCase(node.trim()))
        return;
    try
    {
      String host = InetAddress.getLocalHost().getHostName();
      if (host.equalsIgnoreCase(node) || host.split("\\.")[0].equalsIgnoreCase(node)
          || "localhost".equalsIgnoreCase(node))
        return;
    }
    catch (UnknownHostException e)
    {
      // only the cluster's nodes then
    }
    throw new ClusterException(CommonUtils.msg("NODE_NOT_REACHABLE", node));
  }
}
