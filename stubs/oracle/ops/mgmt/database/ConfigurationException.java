// Stand-in for the cluster management library's ConfigurationException.
package oracle.ops.mgmt.database;

/** Checked error of the cluster management API. */
public class ConfigurationException extends Exception
{
  public ConfigurationException(String msg)
  {
    super(msg);
  }

  public ConfigurationException(String msg, Throwable cause)
  {
    super(msg, cause);
  }
}
