// Stand-in for the outside assistants' InstanceAccessException: failures accessing the instance entries (oratab).
package oracle.sysman.assistants.util;

public class InstanceAccessException extends Exception
{
  public InstanceAccessException(String msg)
  {
    super(msg);
  }
}
