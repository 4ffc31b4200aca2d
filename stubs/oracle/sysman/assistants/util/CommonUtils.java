// Stand-in for the outside assistants' CommonUtils: checks shared by the assistants (the listeners
// of a cluster database's new home) and the util message text.
package oracle.sysman.assistants.util;

import java.text.MessageFormat;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.step.StepContext;

public class CommonUtils
{
  /**
   * Checks that the Oracle home has a listener configured (its network/admin/listener.ora) on
   * each node, once for a home shared by the nodes. Returns true when it has.
   * @throws NetAPIException naming the node without a listener, or when the file is unreadable
   */
  public static boolean handleListeners(StepContext context, ClusterDatabaseUtils cdbUtils, String oracleHome,
                                        String[] nodes, boolean bShared) throws NetAPIException
  {
    String[] toCheck = (bShared || nodes == null || nodes.length == 0)
                       ? new String[] { nodes != null && nodes.length > 0 ? nodes[0] : null } : nodes;
    for (int i = 0; i < toCheck.length; i++)
    {
      // every stand-in node reads the home on this machine
      NetworkUtils netUtils = new NetworkUtils(oracleHome);
      String[] listeners = netUtils.getListeners(null);
      Trace.out("Listeners of " + oracleHome + " on node " + toCheck[i] + ": " + listeners.length);
      if (listeners.length == 0)
        throw new NetAPIException(msg("NO_LISTENER_CONFIGURED", oracleHome, String.valueOf(toCheck[i])));
    }
    return true;
  }

  /** The util message of the key with its arguments filled in. */
  static String msg(String key, Object... args)
  {
    return MessageFormat.format(UtilResource.getUtilResource().getMessageResource().getString(key), args);
  }
}
