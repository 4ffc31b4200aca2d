// Stand-in for the outside assistants' OsUtilsOPS: file and oratab operations on cluster nodes.
// The stand-in cluster's nodes (setting oracle.cluster.nodes) are all this machine, so every node
// operation acts on the local file system; a node that is not in the cluster is unreachable.
package oracle.sysman.assistants.util;

import java.io.File;

import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.trace.Trace;

public abstract class OsUtilsOPS
{
  /** Copies a file of the node to this machine. */
  public boolean copyFileFromNode(String node, String src, String dest)
  {
    return reachable(node) && OsUtilsBase.getOsUtils().copyFile(src, dest);
  }

  /** Copies a file of this machine to the node. */
  public boolean copyFileToNode(String node, String src, String dest)
  {
    return reachable(node) && OsUtilsBase.getOsUtils().copyFile(src, dest);
  }

  /** Creates the directory (and its parents) on the node. */
  public void createDirectory(String node, String dir) throws ClusterException
  {
    OsUtilsBaseOPS.checkNode(node);
    File d = new File(dir);
    if (!d.mkdirs() && !d.isDirectory())
      throw new ClusterException(CommonUtils.msg("DIR_NOT_CREATED_ON_NODE", dir, node));
  }

  /** Deletes the directory on the nodes, with its contents when recursive. */
  public void deleteDirectory(String[] nodes, String dir, boolean recursive)
  {
    for (int i = 0; i < nodes.length; i++)
    {
      if (reachable(nodes[i]))
      {
        delete(new File(dir), recursive);
        return; // the nodes share this machine's file system
      }
    }
  }

  private static void delete(File f, boolean recursive)
  {
    File[] children = recursive ? f.listFiles() : null;
    if (children != null)
      for (int i = 0; i < children.length; i++)
        delete(children[i], true);
    f.delete();
  }

  /** Deletes a file on the node. */
  public boolean deleteFile(String node, String file)
  {
    return reachable(node) && OsUtilsBase.getOsUtils().deleteFile(file);
  }

  /**
   * True when the oratab of one of the nodes has an entry of the SID for the home.
   */
  public boolean isSIDPresent(String sid, String oracleHome, String[] nodes)
  {
    String[] e = Oratab.getEntry(sid);
    if (e == null || !OsUtilsBase.getOsUtils().isSamePath(e[1], oracleHome))
      return false;
    for (int i = 0; i < nodes.length; i++)
      if (reachable(nodes[i]))
        return true;
    return false;
  }

  /** Checks that this user can act on every node (each must be a node of the cluster). */
  public void validateUserEquivalence(String[] nodes) throws ClusterException
  {
    for (int i = 0; i < nodes.length; i++)
      OsUtilsBaseOPS.checkNode(nodes[i]);
  }

  /**
   * Whether the file exists on the nodes: on all of them (bAll) or on any.
   */
  public boolean fileExists(String[] nodes, String file, boolean bAll) throws ClusterException
  {
    for (int i = 0; i < nodes.length; i++)
      OsUtilsBaseOPS.checkNode(nodes[i]);
    return new File(file).exists();
  }

  private static boolean reachable(String node)
  {
    try
    {
      OsUtilsBaseOPS.checkNode(node);
      return true;
    }
    catch (ClusterException e)
    {
      Trace.out(e.getMessage());
      return false;
    }
  }
}
