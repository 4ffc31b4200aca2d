// Stand-in for the outside assistants' InstanceEntryManipulatorOPS: instance entries of a cluster
// database's home on the cluster nodes; every stand-in node acts on this machine.
package oracle.sysman.assistants.util;

import java.io.IOException;

import oracle.ops.mgmt.cluster.ClusterException;

public class InstanceEntryManipulatorOPS extends InstanceEntryManipulator
{
  public InstanceEntryManipulatorOPS(String oracleHome)
  {
    super(oracleHome);
  }

  /** Adds or replaces the SID's oratab entry for this home on the node. */
  public void addEntry(String sid, String node) throws ClusterException, IOException
  {
    OsUtilsBaseOPS.checkNode(node);
    addEntry(sid);
  }

  /** True when the oratab may be written on the node. */
  public boolean checkWritePermission(String node) throws ClusterException
  {
    OsUtilsBaseOPS.checkNode(node);
    try
    {
      return checkWritePermission() == null;
    }
    catch (InstanceAccessException e)
    {
      return false;
    }
  }
}
