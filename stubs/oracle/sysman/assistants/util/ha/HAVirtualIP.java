// Stand-in for the outside HA helpers' virtual IP input: the addresses and netmasks entered for
// the names (nodes, database aliases) that have no virtual IP in the stand-in cluster registry.
package oracle.sysman.assistants.util.ha;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.ClusterUtils;

/**
 * Virtual IP addresses still to be configured.
 */
public class HAVirtualIP
{
  private Hashtable m_addresses = new Hashtable();
  private Hashtable m_netmasks = new Hashtable();
  private String[] m_namesReqd;

  /** Collects the cluster nodes that have no "vip.<node>" entry in the registry. */
  public HAVirtualIP()
  {
    Vector v = new Vector();
    Properties reg = ClusterUtils.loadRegistry();
    try
    {
      ClusterUtils cu = ClusterUtils.getInstance();
      String[] nodes = cu.isCluster() ? cu.getNodes() : new String[0];
      for (int i = 0; i < nodes.length; i++)
      {
        if (reg.getProperty("vip." + nodes[i]) == null)
          v.addElement(nodes[i]);
      }
    }
    catch (ClusterException e)
    {
      Trace.out(e);
    }
    m_namesReqd = new String[v.size()];
    v.copyInto(m_namesReqd);
  }

  /** Names that still need a virtual IP. */
  public String[] getNamesRequiringIP()
  {
    return m_namesReqd;
  }

  /** How many virtual IPs have to be entered. */
  public int getMaxIPsReqd()
  {
    return m_namesReqd.length;
  }

  public void setIPAddress(String name, String address)
  {
    m_addresses.put(name, address);
  }

  public void setIPNetmask(String address, String netmask)
  {
    m_netmasks.put(address, netmask);
  }

  /** The address entered for a name, "" when none was entered. */
  public String getIPAddress(String name)
  {
    String a = (String) m_addresses.get(name);
    return a == null ? "" : a;
  }

  /** The netmask entered for an address, "" when none was entered. */
  public String getIPNetmask(String address)
  {
    String m = address == null ? null : (String) m_netmasks.get(address);
    return m == null ? "" : m;
  }
}
