package oracle.sysman.assistants.dbma.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import oracle.sysman.assistants.dbma.Hosts;
import org.junit.Test;

/**
 * Rules the jobs rest on: joining paths, comparing releases, reading the command line.
 */
public class RulesTest
{
  @Test
  public void appendDirsJoinsWithOneSeparator()
  {
    assertEquals("/u01/app/cfgtoollogs/dbua", CompManager.appendDirs(" /u01/app ", "/cfgtoollogs/dbua"));
    assertEquals("/u01/logs", CompManager.appendDirs("/u01/", "logs"));
    assertEquals("/u01/", CompManager.appendDirs("/u01", "/"));
  }

  @Test
  public void releasesCompareByParts()
  {
    assertTrue(OracleDBVersion.compareVersion("10.1.0.5.0", "9.2") > 0);
    assertEquals(0, OracleDBVersion.compareVersion("10.1", "10.1.0.0.0"));
    assertTrue(OracleDBVersion.compareVersion("8.0.6.0.0", "8.1.7.0.0") < 0);

    SupportedVersions supported = new SupportedVersions(CompManager.SUPPORTED_VERSIONS);
    assertTrue(supported.isVersionSupported("9.2.0.8.0"));
    assertTrue(supported.isVersionSupported("10.1.0.5.0"));
    assertFalse(supported.isVersionSupported("8.0.6.0.0"));
    assertFalse(supported.isVersionSupported("9.2.1"));
    assertEquals("9.2.0.8", SupportedVersions.toVersionMsg("9.2.0.8.0"));
    assertEquals("8.1.7, 9.0.1, 9.2.0, 10.1.0, 10.2.0", supported.toVersionMsg());
  }

  @Test
  public void commandLineMistakesAreRefused() throws Exception
  {
    Hosts hosts = new Hosts("rules");
    ResourceBundle msgs = BackendResource.getBackendResource().getMessageResource();
    String[][] cases = { { "-silent", "-sidd", "ORCL" }, { "-silent", "-sid" },
                         { "-silent", "-runUtlrp", "maybe" } };
    String[] expected = { MessageFormat.format(msgs.getString("INVALID_ARGUMENT"), "-sidd"),
                          MessageFormat.format(msgs.getString("MISSING_ARGUMENT_VALUE"), "-sid"),
                          MessageFormat.format(msgs.getString("INVALID_ARGUMENT_VALUE"), "-runUtlrp maybe") };
    for (int i = 0; i < cases.length; i++)
    {
      assertEquals(CompManager.FAILED, hosts.run(cases[i]));
      assertTrue(hosts.output, hosts.output.contains(expected[i]));
    }
  }
}
