// Stand-in for the outside cluster API's virtual IP address: an address and its netmask as the
// stand-in cluster registry records them ("address/netmask").
package oracle.ops.mgmt.nodeapps;

/**
 * A virtual IP address with its netmask.
 */
public class VIPAddress
{
  private String m_address;
  private String m_netmask;

  public VIPAddress(String address, String netmask)
  {
    m_address = address;
    m_netmask = netmask;
  }

  /** Parses the registry form "address/netmask" (the netmask may be missing). */
  public static VIPAddress parse(String text)
  {
    int slash = text.indexOf('/');
    if (slash < 0)
      return new VIPAddress(text.trim(), "");
    return new VIPAddress(text.substring(0, slash).trim(), text.substring(slash + 1).trim());
  }

  public String getAddressAsString()
  {
    return m_address;
  }

  public String getNetmask()
  {
    return m_netmask;
  }
}
