package oracle.sysman.assistants.dbma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;

/**
 * Job 3: backup of the database during the upgrade (-backupLocation), and the refusal when the
 * backup folder has too little space.
 */
public class BackupTest
{
  @Test
  public void backsUpAndRestoreScriptPutsTheDatabaseBack() throws Exception
  {
    Hosts hosts = new Hosts("backup");
    File bk = new File(hosts.dir, "bk");
    assertEquals(0, hosts.run("-silent", "-sid", "ORCL", "-backupLocation", bk.getPath()));

    String data = hosts.dir + "/home92/oradata/ORCL/";
    String restore = hosts.read(new File(bk, "ORCL_restore.sh"));
    for (String f : new String[] {"system01.dbf", "users01.dbf", "redo03.log", "control02.ctl"})
    {
      if (!f.endsWith(".ctl"))    // control files change with the database after the backup
        assertEquals(hosts.read(new File(data + f)), hosts.read(new File(bk, f)));
      assertTrue(restore, restore.contains("/bin/cp " + bk + "/" + f + " " + data + f + "\n"));
    }
    assertTrue(restore, restore.contains(hosts.newHome + "/bin/sqlplus /nolog @" + bk + "/shutdown_ORCL.sql"));
    assertTrue(restore, restore.contains(hosts.dir + "/home92/bin/sqlplus /nolog @" + bk + "/startup_ORCL.sql"));
    assertEquals("connect / as sysdba\nshutdown abort;\nexit;\n", hosts.read(new File(bk, "shutdown_ORCL.sql")));
    assertEquals("connect / as sysdba\nstartup;\nexit;\n", hosts.read(new File(bk, "startup_ORCL.sql")));

    // the restore script copies the files back and gives the database its old home again
    Files.write(new File(data + "users01.dbf").toPath(), "changed".getBytes());
    Process p = new ProcessBuilder("sh", new File(bk, "ORCL_restore.sh").getPath()).redirectErrorStream(true).start();
    p.getInputStream().readAllBytes();
    p.waitFor();
    assertEquals(hosts.read(new File(bk, "users01.dbf")), hosts.read(new File(data + "users01.dbf")));
    assertTrue(hosts.read(new File(hosts.dir, "oratab")).contains("\nORCL:" + hosts.dir + "/home92:N\n"));
  }

  @Test
  public void refusesTooLittleSpace() throws Exception
  {
    Hosts hosts = new Hosts("backupspace");
    // a sparse datafile twice as large as the free space of the file system
    File users = new File(hosts.dir, "home92/oradata/ORCL/users01.dbf");
    try (RandomAccessFile f = new RandomAccessFile(users, "rw"))
    {
      f.setLength(2 * Files.getFileStore(users.toPath()).getUsableSpace() + (1L << 30));
    }
    File bk = new File(hosts.dir, "bk");
    assertEquals(1, hosts.run("-silent", "-sid", "ORCL", "-backupLocation", bk.getPath()));
    assertTrue(hosts.output, hosts.output.contains("There is not enough space for the backup"));
    assertFalse(bk.exists());
    // the check comes before the shutdown: the database still runs, not upgraded
    assertEquals(Arrays.asList("OPEN"), hosts.query("home92", "ORCL", "select status from v$instance"));
    assertEquals(Arrays.asList("9.2.0.8.0"), hosts.query("home92", "ORCL", "select version from v$instance"));
  }
}
