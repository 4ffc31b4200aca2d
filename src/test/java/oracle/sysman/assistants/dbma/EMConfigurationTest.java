/*
 * Checks Enterprise Manager setup in two runs: a fresh Database Control configuration asked for
 * with -bConfigureEM, and one carried over from a properties record in the old home. Both tests
 * read the record the run writes under sysman/config of the new home, and the summary with its
 * tags and whitespace removed.
 */
package oracle.sysman.assistants.dbma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import org.junit.Test;

/**
 * Job 6: Enterprise Manager configuration, new (-bConfigureEM true) and upgraded from the old home.
 */
public class EMConfigurationTest
{
  @Test
  public void configuresDatabaseControl() throws Exception
  {
    Hosts hosts = new Hosts("em-new");
    // a daily backup needs a recovery area
    assertEquals(1, hosts.run("-silent", "-sid", "ORCL", "-bConfigureEM", "true", "-bAutoBackup"));
    // The refused run exits 1 and names the missing -recoveryArea; the same options without
    // -bAutoBackup then succeed.
    assertTrue(hosts.output, hosts.output.contains("The argument -recoveryArea needs a value."));
    assertEquals(0, hosts.run("-silent", "-sid", "ORCL", "-bConfigureEM", "true"));

    Properties rec = record(hosts.newHome);
    assertEquals("dbcontrol", rec.getProperty("mode"));
    // upgraded false marks a configuration made new rather than carried over.
    assertEquals("false", rec.getProperty("upgraded"));
    // the summary's EM section
    String summary = summary(hosts);
    assertTrue(summary, summary.contains("EnterpriseManagerThedatabaseismanagedbyDatabaseControl."
                                         + "DatabaseControlURL:http://"));
    // The URL in the summary must carry the port the record holds.
    assertTrue(summary, summary.contains(":" + rec.getProperty("port") + "/em"));
  }

  /** A database with EM configured in its old home gets that configuration upgraded. */
  @Test
  public void upgradesExistingConfiguration() throws Exception
  {
    Hosts hosts = new Hosts("em-upgrade");
    File oldHome = new File(hosts.dir, "home92");
    Properties old = new Properties();
    old.setProperty("db", "ORCL");
    old.setProperty("cluster", "false");
    old.setProperty("mode", "central");
    old.setProperty("agentHome", "/agents/agent10g");
    // The old record sits where the run looks in the old home, and the later check on
    // sourceOracleHome shows it was read from home92.
    File oldRec = new File(oldHome, "sysman/config/emca_ORCL.properties");
    oldRec.getParentFile().mkdirs();
    try (OutputStream out = new FileOutputStream(oldRec))
    {
      old.store(out, null);
    }
    assertEquals(0, hosts.run("-silent", "-sid", "ORCL"));

    Properties rec = record(hosts.newHome);
    // mode and agentHome must come through unchanged from the old record.
    assertEquals("true", rec.getProperty("upgraded"));
    assertEquals("central", rec.getProperty("mode"));
    assertEquals("/agents/agent10g", rec.getProperty("agentHome"));
    assertEquals(oldHome.getPath(), rec.getProperty("sourceOracleHome"));
    String summary = summary(hosts);
    assertTrue(summary, summary.contains("EnterpriseManagerConfigurationSuccessful"
                                         + "TheEnterpriseManagerconfigurationofthedatabasewasupgraded."));
  }

  /**
   * Loads the ORCL record of home; a missing file fails the test with an exception instead of
   * giving empty properties.
   */
  private static Properties record(File home) throws Exception
  {
    Properties p = new Properties();
    try (InputStream in = new FileInputStream(new File(home, "sysman/config/emca_ORCL.properties")))
    {
      p.load(in);
    }
    return p;
  }

  private static String summary(Hosts hosts) throws Exception
  {
    return hosts.read(hosts.log("ORCL", "UpgradeResults.html")).replaceAll("<[^>]*>|\\s", "");
  }
}
