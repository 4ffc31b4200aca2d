// Stand-in for the outside assistants' RawDeviceException: failures reading a raw device.
package oracle.sysman.assistants.util;

public class RawDeviceException extends Exception
{
  public RawDeviceException(String msg)
  {
    super(msg);
  }
}
