// Stand-in for the outside assistants' OsUtilsWindowsOPS: the cluster OS utilities of Windows.
// Nodes are this machine, so a node's registry is the local one.
package oracle.sysman.assistants.util;

public class OsUtilsWindowsOPS extends OsUtilsBaseOPS
{
  protected OsUtilsWindowsOPS()
  {
  }

  /** Registry key of the Oracle home on the node. */
  public String getOracleHomeKey(String node, String oracleHome)
  {
    return ((OsUtilsWindows) OsUtilsBase.getOsUtils()).getOracleHomeKey(oracleHome);
  }
}
