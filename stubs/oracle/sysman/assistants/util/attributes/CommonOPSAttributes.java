// Stand-in for the attributes framework's CommonOPSAttributes: a cluster database's layout.
package oracle.sysman.assistants.util.attributes;

import java.util.Vector;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.ClusterDatabaseUtils;
import oracle.sysman.assistants.util.ClusterUtils;

/**
 * Nodes and instances of a cluster database, as its cluster configuration gives them:
 * getInstanceNames()[i] runs on getNodeNames()[i].
 */
public class CommonOPSAttributes
{
  private ClusterDatabaseUtils m_clustdbUtils = null;
  private String[] m_nodeNames = new String[0];
  private String[] m_instanceNames = new String[0];
  private String[] m_nodesForVipInput = new String[0];
  private String   m_localNodeName = null;
  private String   m_localInstanceName = null;
  private boolean  m_sharedOracleHome = false;
  private boolean  m_nodeListChanged = false;

  /** Loads the configuration of the database from the cluster and takes it over. */
  public void setConfiguredAttributes(String dbUniqueName, ClusterUtils clusterUtils)
  {
    ClusterDatabaseUtils cdb = new ClusterDatabaseUtils(dbUniqueName, clusterUtils);
    try
    {
      cdb.load();
    }
    catch (Exception e)
    {
      Trace.out("No cluster configuration for " + dbUniqueName + ": " + e.getMessage());
    }
    setConfiguredAttributes(cdb);
  }

  /** Takes nodes, instances, local instance and home sharing from the configuration. */
  public void setConfiguredAttributes(ClusterDatabaseUtils cdb)
  {
    m_clustdbUtils = cdb;
    try
    {
      m_nodeNames = cdb.getNodes();
      m_sharedOracleHome = ClusterUtils.isSharedPath(cdb.getOracleHome(), m_nodeNames);
    }
    catch (Exception e)
    {
      Trace.out(e);
    }
    try
    {
      m_localNodeName = ClusterUtils.getInstance().getLocalNode();
    }
    catch (Exception e)
    {
      Trace.out(e);
    }
    updateInstanceNames();
  }

  /** Sets the instances to those of the configuration on the current nodes, in node order. */
  public void updateInstanceNames()
  {
    if (m_clustdbUtils == null)
      return;
    Vector inst = new Vector();
    m_localInstanceName = null;
    for (int i = 0; i < m_nodeNames.length; i++)
    {
      String name = null;
      try
      {
        name = m_clustdbUtils.getInstance(m_nodeNames[i]);
      }
      catch (Exception e)
      {
        Trace.out(e);
      }
      if (name == null || name.length() == 0)
        continue;
      inst.addElement(name);
      if (m_nodeNames[i].equals(m_localNodeName))
        m_localInstanceName = name;
    }
    m_instanceNames = new String[inst.size()];
    inst.copyInto(m_instanceNames);
  }

  public ClusterDatabaseUtils getClustdbUtils()
  {
    return m_clustdbUtils;
  }

  public String[] getNodeNames()
  {
    return m_nodeNames;
  }

  public void setNodeNames(String[] nodes)
  {
    m_nodeNames = (nodes != null) ? nodes : new String[0];
  }

  /** The nodes other than the local one. */
  public String[] getRemoteNodeNames()
  {
    Vector v = new Vector();
    for (int i = 0; i < m_nodeNames.length; i++)
    {
      if (!m_nodeNames[i].equals(m_localNodeName))
        v.addElement(m_nodeNames[i]);
    }
    String[] a = new String[v.size()];
    v.copyInto(a);
    return a;
  }

  public String[] getInstanceNames()
  {
    return m_instanceNames;
  }

  /** Sets the instances (in the order of getNodeNames). */
  public void setInstanceNames(String[] instances)
  {
    m_instanceNames = (instances != null) ? instances : new String[0];
  }

  public String getLocalNodeName()
  {
    return m_localNodeName;
  }

  public void setLocalNodeName(String node)
  {
    m_localNodeName = node;
  }

  /** The instance on the local node, null when none. */
  public String getLocalInstanceName()
  {
    return m_localInstanceName;
  }

  /** Whether the database's Oracle home is on storage shared by its nodes. */
  public boolean isSharedOracleHome()
  {
    return m_sharedOracleHome;
  }

  /** Nodes for which a virtual IP has to be entered. */
  public String[] getNodesForVipInput()
  {
    return m_nodesForVipInput;
  }

  public void setNodesForVipInput(String[] nodes)
  {
    m_nodesForVipInput = (nodes != null) ? nodes : new String[0];
  }

  public void setNodeListChanged(boolean b)
  {
    m_nodeListChanged = b;
  }
}
