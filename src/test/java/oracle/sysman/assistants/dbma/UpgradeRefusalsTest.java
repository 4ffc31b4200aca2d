package oracle.sysman.assistants.dbma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;

/**
 * Job 2: a database of a release that cannot be upgraded is refused with the supported releases;
 * so is a SID the oratab does not know.
 */
public class UpgradeRefusalsTest
{
  @Test
  public void refusesUnsupportedReleaseAndUnknownSid() throws Exception
  {
    Hosts hosts = new Hosts("refusals");
    assertEquals(1, hosts.run("-silent", "-sid", "OLD8"));
    assertTrue(hosts.output, hosts.output.contains("The database release 8.0.6 cannot be upgraded to release 10.2.0.2."));
    assertTrue(hosts.output, hosts.output.contains("Releases that can be upgraded: 8.1.7, 9.0.1, 9.2.0, 10.1.0, 10.2.0"));
    assertEquals(Arrays.asList("OPEN 8.0.6.0.0"),
                 hosts.query("home80", "OLD8", "select status || ' ' || version from v$instance"));

    assertEquals(1, hosts.run("-silent", "-sid", "NOPE"));
    assertTrue(hosts.output, hosts.output.contains("No Oracle home is found for the database NOPE."));
  }
}
