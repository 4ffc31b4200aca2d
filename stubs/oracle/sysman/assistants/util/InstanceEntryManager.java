// Stand-in for the outside assistants' InstanceEntryManager: gives the InstanceEntryManipulator of
// an Oracle home (the oratab entries of its instances).
package oracle.sysman.assistants.util;

public class InstanceEntryManager
{
  public static InstanceEntryManipulator getInstanceEntryManipulator(String oracleHome)
  {
    return new InstanceEntryManipulator(oracleHome);
  }
}
