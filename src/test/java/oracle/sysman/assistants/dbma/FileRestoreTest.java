package oracle.sysman.assistants.dbma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.stream.Stream;
import org.junit.Test;

/**
 * Job 4: the files the steps change are put back when the upgrade fails, and the copies kept of
 * them are removed when it succeeds.
 */
public class FileRestoreTest
{
  @Test
  public void failedRunPutsFilesBackAndGoodRunLeavesNoCopies() throws Exception
  {
    Hosts hosts = new Hosts("restorefiles");
    File oratab = new File(hosts.dir, "oratab");
    File init = new File(hosts.newHome, "dbs/initORCL.ora");
    String before = hosts.read(oratab);

    // a custom script that is missing fails the run after POST_MIG moved the oratab entry
    assertEquals(1, hosts.run("-silent", "-sid", "ORCL", "-scripts", hosts.dir + "/missing.sql"));
    assertTrue(hosts.output, hosts.output.contains("missing.sql"));
    assertEquals(before, hosts.read(oratab));
    assertFalse(init.exists());
    assertEquals(0, copies(hosts));

    assertEquals(0, hosts.run("-silent", "-sid", "ORCL"));
    assertTrue(hosts.read(oratab).contains("\nORCL:" + hosts.newHome + ":N\n"));
    assertTrue(init.isFile());
    assertEquals(0, copies(hosts));
  }

  /** copies backupFile made (name.dbuabkp.node) left in the hosts */
  private static long copies(Hosts hosts) throws Exception
  {
    try (Stream<java.nio.file.Path> s = Files.walk(hosts.dir.toPath()))
    {
      return s.filter(p -> p.getFileName().toString().contains(".dbuabkp.")).count();
    }
  }
}
