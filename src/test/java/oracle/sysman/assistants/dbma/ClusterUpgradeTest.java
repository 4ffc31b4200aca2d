package oracle.sysman.assistants.dbma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import org.junit.Test;

/**
 * Job 9: silent upgrade of the cluster database RAC (instances RAC1@node1, RAC2@node2, service
 * sales) on the two-node stand-in cluster, and the HA checks that refuse it.
 */
public class ClusterUpgradeTest
{
  private static Hosts cluster(String name) throws Exception
  {
    Hosts hosts = new Hosts(name);
    System.setProperty("oracle.cluster.nodes", "node1,node2");
    System.setProperty("oracle.cluster.registry", new File(hosts.dir, "cluster/registry.properties").getPath());
    return hosts;
  }

  /** Removes the lines containing text from a file of the hosts. */
  private static void dropLines(Hosts hosts, String file, String text) throws Exception
  {
    File f = new File(hosts.dir, file);
    String kept = hosts.read(f).replaceAll("(?m)^.*" + text + ".*\n", "");
    Files.write(f.toPath(), kept.getBytes());
  }

  @Test
  public void upgradesClusterDatabase() throws Exception
  {
    Hosts hosts = cluster("cluster");
    File bk = new File(hosts.dir, "bk");
    assertEquals(0, hosts.run("-silent", "-sid", "RAC", "-backupLocation", bk.getPath()));

    String summary = hosts.read(hosts.log("RAC", "UpgradeResults.html")).replaceAll("<[^>]*>|\\s", "");
    assertTrue(summary, summary.contains("RAC1node1") && summary.contains("RAC2node2"));
    assertTrue(summary, summary.contains("salesRAC1RAC2Basic"));
    String registry = hosts.read(new File(hosts.dir, "cluster/registry.properties"));
    assertTrue(registry, registry.contains("db.RAC.oracleHome=" + hosts.newHome.getPath() + "\n"));
    assertTrue(registry, registry.contains("db.RAC.version=10.2\n") && registry.contains("db.RAC.running=RAC1,RAC2\n"));
    String oratab = hosts.read(new File(hosts.dir, "oratab"));
    assertTrue(oratab, oratab.contains("RAC:" + hosts.newHome.getPath() + ":"));
    String restore = hosts.read(new File(bk, "RAC_restore.sh"));
    assertTrue(restore, restore.contains("srvctl stop database -d RAC"));
    assertTrue(restore, restore.contains("srvctl add instance -d RAC -i RAC2 -n node2"));
    assertTrue(restore, restore.contains("srvctl add service -d RAC -s sales -r RAC1 -a RAC2"));
  }

  @Test
  public void refusesWhatCannotBeUpgraded() throws Exception
  {
    // a node without a virtual IP
    Hosts hosts = cluster("cluster-refused");
    dropLines(hosts, "cluster/registry.properties", "vip.node2");
    assertEquals(1, hosts.run("-silent", "-sid", "RAC"));
    assertTrue(hosts.output, hosts.output.contains("no virtual IP address is configured for these cluster nodes: node2"));

    // a database the registry does not know, listed in the other node's oratab: name its local instance
    dropLines(hosts, "cluster/registry.properties", "db.RAC.");
    assertEquals(1, hosts.run("-silent", "-sid", "RAC"));
    assertTrue(hosts.output, hosts.output.contains("\"RAC\" are running and enter the name"));

    // a parallel server database (parallel_server without cluster_database)
    hosts = cluster("cluster-ops");
    Files.write(new File(hosts.dir, "home92/dbs/seed_RAC1.sql").toPath(),
                "delete from v$parameter where name = 'cluster_database';\n".getBytes(), StandardOpenOption.APPEND);
    assertEquals(1, hosts.run("-silent", "-sid", "RAC"));
    assertTrue(hosts.output, hosts.output.contains("The cluster database release 9.2.0.8.0 cannot be upgraded"));
  }
}
