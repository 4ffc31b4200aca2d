// Stand-in for the cluster management library's ServiceException.
package oracle.ops.mgmt.database;

/** Checked error of the cluster management API. */
public class ServiceException extends Exception
{
  public ServiceException(String msg)
  {
    super(msg);
  }
}
