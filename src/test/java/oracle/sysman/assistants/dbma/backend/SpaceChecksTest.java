package oracle.sysman.assistants.dbma.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import oracle.sysman.assistants.dbma.Hosts;
import org.junit.Test;

/**
 * Rules the pre-upgrade checks rest on: the needs of all checks are added up per volume against
 * its free space, and the SYSAUX datafile must fit.
 */
public class SpaceChecksTest
{
  private static final long PB_IN_MB = 1024L * 1024 * 1024;

  /** A silent manager with the sample database ORCL selected. */
  private static CompManager open(Hosts hosts) throws Exception
  {
    CompManager mgr = new SilentCompManager(hosts.newHome.getPath(),
                                            new CmdLineArgs(new String[] {"-silent", "-sid", "ORCL"}));
    assertTrue(mgr.initialize() && mgr.checkEnvironment() && mgr.setSelectedDatabase(hosts.dir + "/home92", "ORCL"));
    return mgr;
  }

  @Test
  public void spaceNeedsAddUpAgainstFreeSpace() throws Exception
  {
    Hosts hosts = new Hosts("spacechecks");
    String data = hosts.dir + "/home92/oradata/ORCL/";
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    try
    {
      // the SYSAUX page's datafile
      CompManager mgr = open(hosts);
      assertFalse(mgr.validateSysauxFreeSpace(data + "sysaux01.dbf", PB_IN_MB * 1024 * 1024));
      assertTrue(buf.toString(), buf.toString().contains("There is not enough disk space for the SYSAUX datafile."));
      assertTrue(mgr.validateSysauxFreeSpace(data + "sysaux_page.dbf", 100L * 1024 * 1024));

      mgr.updateRequiredSpace(data + "users01.dbf", PB_IN_MB / 2, (short) 4, "test");
      assertFalse(mgr.validateDiskSpace());
      assertTrue(buf.toString(), buf.toString().contains("The upgrade needs " + (PB_IN_MB / 2 + 100) + " MB on"));

      // the upgrade then makes SYSAUX in the datafile that fitted
      mgr.startOperation();
      assertEquals(0, mgr.getExitStatus());
      assertEquals(Arrays.asList(data + "sysaux_page.dbf 104857600"), hosts.query("newhome", "ORCL",
          "select file_name || ' ' || bytes from dba_data_files where tablespace_name = 'SYSAUX'"));
    }
    finally
    {
      System.setOut(out);
    }
  }
}
