// Stand-in for the outside ASM helpers' cluster ASM instance: the ASM instances of the nodes are
// the stand-in cluster registry's "asm.instances" (INSTANCE:NODE,...); every node is this
// machine, so each instance's home is its entry in the one oratab.
package oracle.sysman.assistants.util.asm;

import java.io.File;
import java.text.MessageFormat;
import java.util.Vector;

import oracle.ops.mgmt.asm.ASM;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.ClusterUtils;
import oracle.sysman.assistants.util.UtilResource;
import oracle.sysman.assistants.util.step.StepContext;

/**
 * ASM on a cluster: the local node's instance plus the other nodes' instances.
 */
public class ASMInstanceRAC extends ASMInstance
{
  public static final int ASM_REMOTE_NOT_STARTABLE = 16;
  public static final int ASM_LOCAL_SI = 64;
  public static final int ASM_NOT_LOCAL = 256;
  public static final int ASM_HOME_INVALID = 512;

  private boolean m_localRAC = false;
  private String m_currentNode;
  private String m_errMsg;

  protected ASMInstanceRAC(StepContext context)
  {
    super(context);
    try
    {
      ClusterUtils cu = ClusterUtils.getInstance();
      String[] local = ASM.getInstances(cu.getLocalNode(), new Version());
      m_localRAC = local.length > 0 && getNodes().length > 1;
      m_sid = null;
      m_oracleHome = null;
      if (local.length > 0)
      {
        String entry = oratabEntry(local[0]);
        setEntry(entry != null ? entry : local[0] + ":");
      }
    }
    catch (ClusterException e)
    {
      Trace.out(e);
    }
  }

  /** Nodes that have an ASM instance. */
  public String[] getNodes()
  {
    Vector v = new Vector();
    try
    {
      String[] nodes = ClusterUtils.getInstance().getNodes();
      for (int i = 0; i < nodes.length; i++)
      {
        if (ASM.getInstances(nodes[i], new Version()).length > 0)
          v.addElement(nodes[i]);
      }
    }
    catch (ClusterException e)
    {
      Trace.out(e);
    }
    String[] a = new String[v.size()];
    v.copyInto(a);
    return a;
  }

  /** The nodes with ASM, comma separated. */
  public String getNodesWithASM()
  {
    return ClusterUtils.join(getNodes());
  }

  /** True when the local ASM instance is one of several cluster ASM instances. */
  public boolean isLocalASMInstanceRAC()
  {
    return m_localRAC;
  }

  /** The node the last validateASM failed on. */
  public String getCurrentNode()
  {
    return m_currentNode;
  }

  /** The message of the last validateASM failure. */
  public String getErrMsg()
  {
    return m_errMsg;
  }

  /**
   * As ASMInstance.validateASM, plus: 256 when only other nodes have ASM, 512 when the local
   * ASM home is missing, 64 for a single-instance local ASM under a cluster database, 16 when
   * another node's ASM instance has no oratab entry to start it from.
   */
  public int validateASM(boolean bStart)
  {
    m_currentNode = null;
    m_errMsg = null;
    String[] nodes = getNodes();
    try
    {
      m_currentNode = ClusterUtils.getInstance().getLocalNode();
      if (!isASMPresent())
        return nodes.length > 0 ? ASM_NOT_LOCAL : ASM_NOT_PRESENT;
      if (m_oracleHome == null || !new File(m_oracleHome).isDirectory())
      {
        m_errMsg = message("ASM_HOME_INVALID", new String[] { m_sid, String.valueOf(m_oracleHome) });
        return ASM_HOME_INVALID;
      }
      if (m_context.getCommonAttributes().isOPS() && !m_localRAC)
        return ASM_LOCAL_SI;
      for (int i = 0; i < nodes.length; i++)
      {
        String[] insts = ASM.getInstances(nodes[i], new Version());
        if (insts.length > 0 && oratabEntry(insts[0]) == null)
        {
          m_currentNode = nodes[i];
          m_errMsg = message("ASM_INSTANCE_NO_ORATAB", new String[] { insts[0] });
          return ASM_REMOTE_NOT_STARTABLE;
        }
      }
    }
    catch (ClusterException e)
    {
      m_errMsg = e.getMessage();
      return ASM_HOME_INVALID;
    }
    return super.validateASM(bStart);
  }

  /** Sets asm_diskgroups to the disk groups the instance has mounted. */
  public void loadASM_DISKGROUPSInitParameter()
  {
    loadDiskGroups();
    String[] names = new String[m_diskGroupMap.size()];
    m_diskGroupMap.keySet().toArray(names);
    java.util.Arrays.sort(names);
    getASMParameters().getDBParameter("asm_diskgroups").setValue(ClusterUtils.join(names));
  }

  private static String message(String key, Object[] args)
  {
    return MessageFormat.format(UtilResource.getUtilResource().getMessageResource().getString(key), args);
  }
}
