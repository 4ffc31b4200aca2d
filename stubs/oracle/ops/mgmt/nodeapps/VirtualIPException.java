// Stand-in for the cluster management library's VirtualIPException.
package oracle.ops.mgmt.nodeapps;

/** Checked error of the cluster management API. */
public class VirtualIPException extends Exception
{
  public VirtualIPException(String msg)
  {
    super(msg);
  }
}
