/*
 * Checks a plain silent upgrade of ORCL and a dummy one. The real run brings every registry
 * component to 10.2.0.2.0 and writes the summary and per-component logs. The dummy run leaves the
 * oratab and the old catalog as they were.
 */
package oracle.sysman.assistants.dbma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import org.junit.Test;

/**
 * Job 1: silent upgrade of the single-instance sample database ORCL.
 */
public class SilentUpgradeTest
{
  @Test
  public void upgradesOrcl() throws Exception
  {
    Hosts hosts = new Hosts("silent");
    assertEquals(0, hosts.run("-silent", "-sid", "ORCL"));

    String summary = hosts.read(hosts.log("ORCL", "UpgradeResults.html"));
    assertTrue(summary, summary.contains("Java Virtual Machine"));
    assertTrue(summary, summary.contains("shared_pool_size"));
    // Matches the exact markup, newline between cells included, so a change to the summary layout
    // breaks this line.
    assertTrue(summary, summary.contains("<td><b>Oracle Server</b></td>\n<td>Successful</td>"));
    assertTrue(hosts.log("ORCL", "Oracle_Server.log").isFile());
    // distinct gives a single row only if all components share the version.
    assertEquals(Arrays.asList("10.2.0.2.0"),
                 hosts.query("newhome", "ORCL", "select distinct version from dba_registry"));
    // a 9.2 database gets SYSAUX beside its SYSTEM datafile
    assertEquals(Arrays.asList(hosts.dir + "/home92/oradata/ORCL/sysaux01.dbf"),
                 hosts.query("newhome", "ORCL", "select file_name from dba_data_files where tablespace_name = 'SYSAUX'"));
  }

  @Test
  public void dummyUpgradeChangesNothing() throws Exception
  {
    Hosts hosts = new Hosts("dummy");
    String oratab = hosts.read(new File(hosts.dir, "oratab"));
    assertEquals(0, hosts.run("-silent", "-sid", "ORCL", "-bDummyUpgrade"));
    assertEquals(oratab, hosts.read(new File(hosts.dir, "oratab")));
    // The catalog is queried in home92, where the database stayed at 9.2.0.8.0.
    assertEquals(Arrays.asList("9.2.0.8.0"),
                 hosts.query("home92", "ORCL", "select distinct version from dba_registry"));
  }
}
