// Stand-in for the cluster management library's ClusterException.
package oracle.ops.mgmt.cluster;

/** Checked error of the cluster management API. */
public class ClusterException extends Exception
{
  public ClusterException(String msg)
  {
    super(msg);
  }
}
