// Stand-in for the outside cluster API's ASM configuration: the ASM instances of a node are the
// "asm.instances" entry of the stand-in cluster registry (INSTANCE:NODE,...); without that entry
// the local node (or a machine that is no cluster) has the +ASM SIDs of the oratab.
package oracle.ops.mgmt.asm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.ClusterUtils;

/**
 * ASM instance configuration lookups.
 */
public class ASM
{
  /** The ASM instances configured on a node. */
  public static String[] getInstances(String node, Version version) throws ClusterException
  {
    Vector v = new Vector();
    String list = ClusterUtils.loadRegistry().getProperty("asm.instances");
    if (list != null)
    {
      String[] items = ClusterUtils.split(list);
      for (int i = 0; i < items.length; i++)
      {
        int colon = items[i].indexOf(':');
        if (colon > 0 && items[i].substring(colon + 1).equalsIgnoreCase(node))
          v.addElement(items[i].substring(0, colon));
      }
    }
    else
    {
      ClusterUtils cu = ClusterUtils.getInstance();
      if (!cu.isCluster() || cu.getLocalNode().equalsIgnoreCase(node))
      {
        String[] sids = getOratabASMEntries();
        for (int i = 0; i < sids.length; i++)
          v.addElement(sids[i].substring(0, sids[i].indexOf(':')));
      }
    }
    Trace.out("ASM instances on " + node + " (" + version + "): " + v);
    String[] a = new String[v.size()];
    v.copyInto(a);
    return a;
  }

  /** The oratab: the setting oracle.oratab, default /etc/oratab. */
  public static String getOratabFile()
  {
    return System.getProperty("oracle.oratab", "/etc/oratab");
  }

  /**
   * The oratab lines ("SID:HOME[:FLAG]") whose SID starts with +ASM; the oratab is the setting
   * oracle.oratab (default /etc/oratab).
   */
  public static String[] getOratabASMEntries()
  {
    Vector v = new Vector();
    File f = new File(getOratabFile());
    if (f.exists())
    {
      try
      {
        BufferedReader in = new BufferedReader(new FileReader(f));
        try
        {
          String line;
          while ((line = in.readLine()) != null)
          {
            line = line.trim();
            if (line.startsWith("+ASM") && line.indexOf(':') > 0)
              v.addElement(line);
          }
        }
        finally
        {
          in.close();
        }
      }
      catch (IOException e)
      {
        Trace.out(e);
      }
    }
    String[] a = new String[v.size()];
    v.copyInto(a);
    return a;
  }
}
