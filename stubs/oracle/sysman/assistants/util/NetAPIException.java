// Stand-in for the outside assistants' NetAPIException: errors of the network configuration files (listener.ora).
package oracle.sysman.assistants.util;

public class NetAPIException extends Exception
{
  public NetAPIException(String msg)
  {
    super(msg);
  }
}
