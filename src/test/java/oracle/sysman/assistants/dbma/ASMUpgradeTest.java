package oracle.sysman.assistants.dbma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import oracle.sysman.assistants.dbma.backend.CompManager;
import org.junit.Test;

/**
 * Job 10: silent upgrade of the ASM instance +ASM alone (-bUpgradeASM without -sid), and the
 * checks of asmOnlyUpgradeFeasible that refuse it.
 */
public class ASMUpgradeTest
{
  @Test
  public void upgradesAsmAlone() throws Exception
  {
    Hosts hosts = new Hosts("asm");
    assertEquals(0, hosts.run("-silent", "-bUpgradeASM"));

    String oratab = hosts.read(new File(hosts.dir, "oratab"));
    assertTrue(oratab, oratab.contains("+ASM:" + hosts.newHome.getPath() + ":N\n"));
    // the instance runs from the new home, with its parameter file there
    assertEquals(Arrays.asList("STARTED 10.2.0.2.0"),
                 hosts.query("newhome", "+ASM", "select status || ' ' || version from v$instance"));
    assertTrue(new File(hosts.newHome, "dbs/init+ASM.ora").isFile());
    String log = hosts.read(new File(CompManager.getBaseLogDir(), "UpgradeASM.log"));
    assertTrue(log, log.contains("ORACLE instance shut down.") && log.contains("ORACLE instance started."));

    // an ASM-only run has no database log folder: the summary is in the base log folder
    String summary = hosts.read(new File(CompManager.getBaseLogDir(), "UpgradeResults.html"))
                     .replaceAll("<[^>]*>|\\s", "");
    String asmHome = new File(hosts.dir, "asmhome").getPath();
    assertTrue(summary, summary.contains("Version10.1.0.4.010.2.0.2.0OracleHome" + asmHome + hosts.newHome.getPath()));
    assertTrue(summary, summary.contains("ASMwasmovedfromOraclehome" + asmHome + "(release10.1.0.4.0)toOraclehome"
                                         + hosts.newHome.getPath() + "(release10.2.0.2.0)"));

    // upgraded with a database, ASM already in the new home is no move but a failed step
    assertEquals(1, hosts.run("-silent", "-sid", "ORCL", "-bUpgradeASM"));
    assertTrue(hosts.output, hosts.output.contains("Step ASM Upgrade failed: The ASM instance in Oracle home "
                                                   + hosts.newHome.getPath() + " is already at the new release."));
  }

  @Test
  public void refusesAsmThatCannotBeUpgraded() throws Exception
  {
    Hosts hosts = new Hosts("asm-refused");
    File oratab = new File(hosts.dir, "oratab");
    String lines = hosts.read(oratab);
    String asmHome = new File(hosts.dir, "asmhome").getPath();

    // ASM already at the release of the new home
    File version = new File(asmHome, "bin/oracle.version");
    Files.write(version.toPath(), "10.2.0.2.0\n".getBytes());
    assertEquals(1, hosts.run("-silent", "-bUpgradeASM"));
    assertTrue(hosts.output, hosts.output.contains("The ASM instance in Oracle home " + asmHome
                                                   + " is already at the new release."));
    assertEquals(lines, hosts.read(oratab));

    // no +ASM in the oratab
    Files.write(oratab.toPath(), lines.replaceAll("(?m)^\\+ASM:.*\n", "").getBytes());
    assertEquals(1, hosts.run("-silent", "-bUpgradeASM"));
    assertTrue(hosts.output, hosts.output.contains("No ASM instance is configured on this machine"));

    // an ASM instance that cannot be reached (its home is gone)
    Files.write(oratab.toPath(), lines.replace(asmHome, asmHome + "-gone").getBytes());
    assertEquals(1, hosts.run("-silent", "-bUpgradeASM"));
    assertTrue(hosts.output, hosts.output.contains("The ASM instance is not running."));
  }
}
