// Stand-in for the outside HA helpers' database service: a service name, its member instances
// (preferred or available) and its TAF policy, as the stand-in cluster registry records them.
package oracle.sysman.assistants.util.ha;

import java.util.Vector;

/**
 * A cluster database service.
 */
public class HAService
{
  public static final int PREFERRED = 1;
  public static final int AVAILABLE = 2;

  public static final int TAF_NONE = 10;
  public static final int TAF_BASIC = 20;
  public static final int TAF_PRECONNECT = 30;

  private String m_name;
  private int m_taf;
  private Vector m_instances = new Vector();
  private Vector m_status = new Vector();

  public HAService(String name, int taf)
  {
    m_name = name;
    m_taf = taf;
  }

  /** TAF policy for its name (NONE, BASIC, PRECONNECT); unknown names give NONE. */
  public static int parseTAF(String text)
  {
    if ("BASIC".equalsIgnoreCase(text))
      return TAF_BASIC;
    if ("PRECONNECT".equalsIgnoreCase(text))
      return TAF_PRECONNECT;
    return TAF_NONE;
  }

  /** Adds an instance as PREFERRED or AVAILABLE. */
  public void addInstance(String instance, int status)
  {
    m_instances.addElement(instance);
    m_status.addElement(Integer.valueOf(status));
  }

  public String getName()
  {
    return m_name;
  }

  public int getTAF()
  {
    return m_taf;
  }

  /** The TAF policy as srvctl takes it: NONE, BASIC or PRECONNECT. */
  public String getTAFString()
  {
    if (m_taf == TAF_BASIC)
      return "BASIC";
    if (m_taf == TAF_PRECONNECT)
      return "PRECONNECT";
    return "NONE";
  }

  /** All member instances. */
  public String[] getDBInstances()
  {
    String[] a = new String[m_instances.size()];
    m_instances.copyInto(a);
    return a;
  }

  /** The members with the given status (PREFERRED or AVAILABLE). */
  public String[] getInstances(int status)
  {
    Vector v = new Vector();
    for (int i = 0; i < m_instances.size(); i++)
    {
      if (((Integer) m_status.elementAt(i)).intValue() == status)
        v.addElement(m_instances.elementAt(i));
    }
    String[] a = new String[v.size()];
    v.copyInto(a);
    return a;
  }

  /** PREFERRED or AVAILABLE for a member, 0 for an instance that is not a member. */
  public int getInstanceStatus(String instance)
  {
    int i = m_instances.indexOf(instance);
    return i < 0 ? 0 : ((Integer) m_status.elementAt(i)).intValue();
  }
}
