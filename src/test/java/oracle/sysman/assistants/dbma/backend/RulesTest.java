/*
 * Checks CompManager.appendDirs and the refusal of bad command lines, comparing the output with
 * messages formatted from the backend message bundle.
 */
package oracle.sysman.assistants.dbma.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import oracle.sysman.assistants.dbma.Hosts;
import org.junit.Test;

/**
 * Rules the jobs rest on: joining paths, reading the command line.
 */
public class RulesTest
{
  @Test
  public void appendDirsJoinsWithOneSeparator()
  {
    // Blanks around a part are trimmed and a doubled separator is merged.
    assertEquals("/u01/app/cfgtoollogs/dbua", CompManager.appendDirs(" /u01/app ", "/cfgtoollogs/dbua"));
    assertEquals("/u01/logs", CompManager.appendDirs("/u01/", "logs"));
    // Appending a bare separator keeps one trailing slash.
    assertEquals("/u01/", CompManager.appendDirs("/u01", "/"));
  }

  @Test
  public void commandLineMistakesAreRefused() throws Exception
  {
    // Hosts sets the home and oratab properties the run reads.
    Hosts hosts = new Hosts("rules");
    ResourceBundle msgs = BackendResource.getBackendResource().getMessageResource();
    String[][] cases = { { "-silent", "-sidd", "ORCL" }, { "-silent", "-sid" },
                         { "-silent", "-runUtlrp", "maybe" } };
    // INVALID_ARGUMENT_VALUE takes the option and its value, joined by a space, as one argument.
    String[] expected = { MessageFormat.format(msgs.getString("INVALID_ARGUMENT"), "-sidd"),
                          MessageFormat.format(msgs.getString("MISSING_ARGUMENT_VALUE"), "-sid"),
                          MessageFormat.format(msgs.getString("INVALID_ARGUMENT_VALUE"), "-runUtlrp maybe") };
    for (int i = 0; i < cases.length; i++)
    {
      // Each mistake makes the run give CompManager.FAILED.
      assertEquals(CompManager.FAILED, hosts.run(cases[i]));
      assertTrue(hosts.output, hosts.output.contains(expected[i]));
    }
  }
}
