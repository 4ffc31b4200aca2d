// Stand-in for the cluster management library's DatabaseException.
package oracle.ops.mgmt.database;

/** Checked error of the cluster management API. */
public class DatabaseException extends Exception
{
  public DatabaseException(String msg)
  {
    super(msg);
  }
}
