package oracle.sysman.assistants.dbma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import org.junit.Test;

/**
 * Job 11: the checks before the upgrade refuse a database without room for it (tablespace growth,
 * disk space, a recovery area that is no location) with their messages, and pass one that has it,
 * turning datafile autoextend on for the checks only.
 */
public class PreUpgradeChecksTest
{
  /** Lays the hosts out with the sample catalog of ORCL changed by sql. */
  private static Hosts hosts(String name, String sql) throws Exception
  {
    Hosts hosts = new Hosts(name);
    Files.write(new File(hosts.dir, "home92/dbs/seed_ORCL.sql").toPath(), (sql + "\n").getBytes(),
                StandardOpenOption.APPEND);
    return hosts;
  }

  @Test
  public void refusesDatabaseWithoutRoom() throws Exception
  {
    String tablespace = "Tablespace SYSTEM needs 37 MB more free space and its datafiles cannot grow";
    String[][] cases = {
      // SYSTEM's datafile is at its maximum size
      { "update dba_data_files set maxbytes = bytes where tablespace_name = 'SYSTEM';", tablespace },
      // it cannot autoextend, and autoextend is not turned on for the checks
      { "update dba_data_files set autoextensible = 'NO', maxbytes = 0 where tablespace_name = 'SYSTEM';",
        tablespace, "-skipAutoExtendChecks" },
      // it must grow by more than the disk has
      { "update dba_data_files set bytes = 10000000000000000, maxbytes = 100000000000000000 where tablespace_name = 'SYSTEM';",
        "The upgrade needs 953674" },
      { "", "fra is not a valid location.", "-recoveryArea", "fra" } };
    for (int i = 0; i < cases.length; i++)
    {
      Hosts hosts = hosts("checks" + i, cases[i][0]);
      String[] args = { "-silent", "-sid", "ORCL" };
      String[] extra = Arrays.copyOfRange(cases[i], 2, cases[i].length);
      String[] all = Arrays.copyOf(args, args.length + extra.length);
      System.arraycopy(extra, 0, all, args.length, extra.length);
      assertEquals(1, hosts.run(all));
      assertTrue(hosts.output, hosts.output.contains(cases[i][1]));
      assertEquals(Arrays.asList("OPEN 9.2.0.8.0"),
                   hosts.query("home92", "ORCL", "select status || ' ' || version from v$instance"));
      if (i == 2)
      {
        // the space needs listed: tablespace growth and redo logs of the new release's size
        String usage = hosts.read(hosts.log("ORCL", "SpaceUsage.txt"));
        assertTrue(usage, usage.contains("Growth of tablespace SYSTEM") && usage.contains("Redo log files"));
      }
    }
  }

  @Test
  public void passesDatabaseWithRoom() throws Exception
  {
    // SYSTEM can grow once autoextend is on
    Hosts hosts = hosts("checkspass",
        "update dba_data_files set autoextensible = 'NO', maxbytes = 0 where tablespace_name = 'SYSTEM';");
    String fra = hosts.dir + "/fra";
    assertEquals(0, hosts.run("-silent", "-sid", "ORCL", "-recoveryArea", fra, "-recoveryAreaSize", "2G"));
    // autoextend turned off again on the files that had it off
    assertEquals(Arrays.asList("SYSTEM NO", "UNDOTBS1 YES", "USERS YES", "TOOLS NO"),
                 hosts.query("newhome", "ORCL", "select tablespace_name || ' ' || autoextensible "
                             + "from dba_data_files where file_id <= 4 order by file_id"));
    assertEquals(Arrays.asList(fra + " 2G"),
                 hosts.query("newhome", "ORCL", "select max(decode(name, 'db_recovery_file_dest', value)) || ' ' "
                             + "|| max(decode(name, 'db_recovery_file_dest_size', value)) from v$parameter"));
  }
}
