/*
 * Checks that scripts given with -scripts run against the upgraded database in the order listed.
 * The second script fills a table the first one made, using the version read from the upgraded
 * instance, and the summary lists both scripts.
 */
package oracle.sysman.assistants.dbma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;

/**
 * Job 8: the user's own scripts (-scripts) run after the upgrade, in the order given.
 */
public class CustomScriptTest
{
  @Test
  public void runsScriptsAfterUpgrade() throws Exception
  {
    Hosts hosts = new Hosts("scripts");
    File a = new File(hosts.dir, "a.sql");
    File b = new File(hosts.dir, "b.sql");
    Files.write(a.toPath(), "create table app_settings (name varchar2(30), version varchar2(20));\n".getBytes());
    // b needs a's table and the upgraded catalog
    Files.write(b.toPath(), ("insert into app_settings select 'db', version from v$instance;\n"
                             + "commit;\n").getBytes());
    // The paths are joined with a comma, a before b, and b can only succeed if a ran first.
    assertEquals(0, hosts.run("-silent", "-sid", "ORCL", "-scripts", a + "," + b));

    assertEquals(Arrays.asList("10.2.0.2.0"),
                 hosts.query("newhome", "ORCL", "select version from app_settings where name = 'db'"));
    // Tags and all whitespace are dropped, so the expected text is run together and the two paths
    // follow Script back to back.
    String summary = hosts.read(hosts.log("ORCL", "UpgradeResults.html")).replaceAll("<[^>]*>|\\s", "");
    assertTrue(summary, summary.contains("CustomScriptsThesescriptswererunaftertheupgrade:Script" + a + b));
  }
}
