// Stand-in for the outside assistants' InstanceEntryManagerOPS: the instance entry manipulator of a
// cluster database's Oracle home (OradimOPS on Windows). The stand-in cluster nodes share this
// machine's oratab.
package oracle.sysman.assistants.util;

public class InstanceEntryManagerOPS
{
  public static InstanceEntryManipulatorOPS getInstanceEntryManipulator(ClusterDatabaseUtils cdbUtils,
                                                                        String oracleHome)
  {
    return getInstanceEntryManipulator(oracleHome, false);
  }

  /** bSharedHome: whether the home is shared by the nodes (all nodes use this machine either way). */
  public static InstanceEntryManipulatorOPS getInstanceEntryManipulator(String oracleHome,
                                                                        boolean bSharedHome)
  {
    return OsUtilsBase.isWindows() ? new OradimOPS(oracleHome) : new InstanceEntryManipulatorOPS(oracleHome);
  }
}
