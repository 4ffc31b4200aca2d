package oracle.sysman.assistants.dbma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/**
 * Job 5: the database renamed and its files moved during the upgrade (CLONE_* steps), and the
 * clone checks of CloneValidator.
 */
public class CloneTest
{
  @Test
  public void renamesAndMovesOrcl() throws Exception
  {
    Hosts hosts = new Hosts("clone");
    File files = new File(hosts.dir, "files");
    assertEquals(0, hosts.run("-silent", "-sid", "ORCL", "-newGlobalDbName", "NEWDB.example.com",
                              "-newSid", "NEWDB", "-commonFileLocation", files.getPath(),
                              "-recoveryArea", new File(hosts.dir, "fra").getPath(), "-recoveryAreaSize", "2G"));

    assertEquals(Arrays.asList("NEWDB"), hosts.query("newhome", "NEWDB", "select name from v$database"));
    assertEquals(Arrays.asList("NEWDB.EXAMPLE.COM"),
                 hosts.query("newhome", "NEWDB", "select global_name from global_name"));
    List<String> datafiles = hosts.query("newhome", "NEWDB", "select name from v$datafile");
    assertEquals(5, datafiles.size());    // SYSAUX, made by the upgrade, too
    List<String> all = hosts.query("newhome", "NEWDB", "select name from v$controlfile union all "
                                   + "select member from v$logfile union all select name from v$tempfile");
    all.addAll(datafiles);
    for (String f : all)
      assertTrue(f, f.startsWith(files.getPath() + File.separator) && new File(f).isFile());
    // no old datafile is left behind
    assertEquals(0, new File(hosts.dir, "home92/oradata/ORCL").list((d, n) -> n.endsWith(".dbf")).length);
    // the upgrade's 4 MB redo log groups, not the source's 1 MB ones
    assertEquals(Arrays.asList("4194304"), hosts.query("newhome", "NEWDB", "select distinct bytes from v$log"));
    // the new SID's own init file, which a plain startup reads, and its oratab entry
    String init = hosts.read(new File(hosts.newHome, "dbs/initNEWDB.ora"));
    for (String line : new String[] {"control_files=('" + files + "/control01.ctl'", "db_domain=example.com",
                                     "(SERVICE=NEWDBXDB)", "db_recovery_file_dest_size=2G\n"})
      assertTrue(init, init.contains(line));
    assertTrue(hosts.read(new File(hosts.dir, "oratab")).contains("NEWDB:" + hosts.newHome + ":"));
    // the post-upgrade step recompiled on the renamed database
    assertEquals(Arrays.asList("0"),
                 hosts.query("newhome", "NEWDB", "select count(*) from dba_objects where status = 'INVALID'"));
  }

  /** Each bad option is refused with its message before anything is upgraded. */
  @Test
  public void refusesBadOptions() throws Exception
  {
    Hosts hosts = new Hosts("clonecheck");
    assertRefused(hosts, "The SID \"1BAD\" is not valid", "-newGlobalDbName", "NEWDB", "-newSid", "1BAD");
    assertRefused(hosts, "You have no permission to write in /proc/1/data.",
                  "-commonFileLocation", "/proc/1/data");

    // the map file names the first datafile only ('#' lines are comments)
    File oradata = new File(hosts.dir, "home92/oradata/ORCL");
    File map = new File(hosts.dir, "map.txt");
    Files.write(map.toPath(), ("# source = target\n" + new File(oradata, "system01.dbf") + " = "
                               + new File(hosts.dir, "moved/system01.dbf") + "\n").getBytes());
    assertRefused(hosts, "The file " + new File(oradata, "undotbs01.dbf") + " is not in the map file",
                  "-mapFile", map.getPath());
  }

  private static void assertRefused(Hosts hosts, String message, String... options)
  {
    String[] args = new String[options.length + 3];
    args[0] = "-silent";
    args[1] = "-sid";
    args[2] = "ORCL";
    System.arraycopy(options, 0, args, 3, options.length);
    assertEquals(1, hosts.run(args));
    assertTrue(hosts.output, hosts.output.contains(message));
    assertTrue(hosts.output, !hosts.output.contains("Upgrading Oracle Server"));
  }
}
