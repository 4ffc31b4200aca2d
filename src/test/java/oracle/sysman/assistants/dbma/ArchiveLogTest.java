/*
 * Switches a seed script to ARCHIVELOG, then runs a silent upgrade with -disableArchiveLogMode and
 * SQL logging. It checks that the logged SQL turns archiving off before catupgrd.sql and back on
 * after it, and that the upgraded database ends in ARCHIVELOG mode.
 */
package oracle.sysman.assistants.dbma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;

/**
 * -disableArchiveLogMode: an ARCHIVELOG database is upgraded in NOARCHIVELOG mode and put back
 * in ARCHIVELOG mode afterwards (MigSettings).
 */
public class ArchiveLogTest
{
  @Test
  public void archivingIsOffDuringTheUpgradeOnly() throws Exception
  {
    Hosts hosts = new Hosts("archivelog");
    File seed = new File(hosts.dir, "home92/dbs/seed_ORCL.sql");
    // Swapping the quoted mode in the seed script makes the source database start in ARCHIVELOG
    // mode.
    Files.write(seed.toPath(), hosts.read(seed).replace("'NOARCHIVELOG'", "'ARCHIVELOG'").getBytes());
    assertEquals(0, hosts.run("-silent", "-sid", "ORCL", "-disableArchiveLogMode", "-SQLLogging"));

    String sqls = hosts.read(hosts.log("ORCL", "sqls.log"));
    int off = sqls.indexOf("alter database noarchivelog");
    // Each search starts from the previous match, so the assertion below checks the order of the
    // steps, not just that each is present.
    int upgrade = sqls.indexOf("catupgrd.sql", off);
    assertTrue(sqls, off >= 0 && upgrade > off
                     && sqls.indexOf("alter database archivelog", upgrade) > upgrade);
    assertEquals(Arrays.asList("ARCHIVELOG"),
                 hosts.query("newhome", "ORCL", "select log_mode from v$database"));
  }
}
