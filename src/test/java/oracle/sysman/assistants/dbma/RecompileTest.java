/*
 * Checks the recompile step after the upgrade: -CpuCount sets the degree passed to utlprp.sql, the
 * database's cpu_count is used without it, and -runUtlrp false skips the step. Each test reads
 * PostUpgrade.log and the summary from the log folder of ORCL.
 */
package oracle.sysman.assistants.dbma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;

/**
 * Job 7: recompiling the objects the upgrade left invalid (utlprp.sql), in parallel by CPU count,
 * or not.
 */
public class RecompileTest
{
  /**
   * Lists invalid objects as owner.name, ordered by object_id, so a list compare is stable.
   */
  private static final String INVALID = "select owner || '.' || object_name from dba_objects"
                                        + " where status = 'INVALID' order by object_id";

  @Test
  public void recompilesWithCpuCountDegree() throws Exception
  {
    Hosts hosts = new Hosts("recompile");
    assertEquals(0, hosts.run("-silent", "-sid", "ORCL", "-CpuCount", "3"));

    // An empty list means every object was valid after the run.
    assertEquals(Arrays.asList(), hosts.query("newhome", "ORCL", INVALID));
    String log = hosts.read(hosts.log("ORCL", "PostUpgrade.log"));
    // The degree is passed as the script's argument, as the logged command line shows.
    assertTrue(log, log.contains("utlprp.sql 3\n"));
    assertTrue(log, log.contains("Recompiling invalid objects, degree of parallelism 3\n"));
    String summary = hosts.read(hosts.log("ORCL", "UpgradeResults.html"));
    assertTrue(summary, summary.contains("Invalid objects were recompiled (degree of parallelism 3)."));
  }

  /** Without -CpuCount the degree is the database's cpu_count (2 in the sample). */
  @Test
  public void degreeDefaultsToCpuCountOfDatabase() throws Exception
  {
    Hosts hosts = new Hosts("recompile-default");
    assertEquals(0, hosts.run("-silent", "-sid", "ORCL"));

    String log = hosts.read(hosts.log("ORCL", "PostUpgrade.log"));
    assertTrue(log, log.contains("Recompiling invalid objects, degree of parallelism 2\n"));
  }

  @Test
  public void leavesInvalidObjectsWithoutRunUtlrp() throws Exception
  {
    Hosts hosts = new Hosts("no-recompile");
    assertEquals(0, hosts.run("-silent", "-sid", "ORCL", "-runUtlrp", "false"));

    // SCOTT.EMP_SALARY is still invalid after the upgrade in the sample, which shows the step did
    // not run.
    assertTrue(hosts.query("newhome", "ORCL", INVALID).contains("SCOTT.EMP_SALARY"));
    String log = hosts.read(hosts.log("ORCL", "PostUpgrade.log"));
    assertFalse(log, log.contains("utlprp.sql"));
    String summary = hosts.read(hosts.log("ORCL", "UpgradeResults.html"));
    assertFalse(summary, summary.contains("Invalid objects were recompiled"));
  }
}
