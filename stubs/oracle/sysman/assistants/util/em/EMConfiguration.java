// Stand-in for the outside EM configuration helper: instead of running the EM configuration
// assistant it records the configuration it is given under the new Oracle home
// (<home>/sysman/config/emca_<database>.properties, see oracle.sysman.emcp.EMConfig), or, for a
// restore (ParamsManager flag -restore, set by the context for operation 3), builds the emca
// restore command from the database's record.
package oracle.sysman.assistants.util.em;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.Properties;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.UtilResource;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.emcp.EMConfig;
import oracle.sysman.emcp.ParamsManager;

/**
 * One EM configuration (or restore command) run for the context's database.
 */
public class EMConfiguration
{
  /** First DB Control port; later databases of the same home take the next free one. */
  public static final int FIRST_PORT = 1158;

  private StepContext m_context;
  private String m_script;
  private String m_error;

  public EMConfiguration(StepContext context)
  {
    m_context = context;
  }

  public void run()
  {
    m_script = null;
    m_error = null;
    ParamsManager.setFlag("-restore", false);
    m_context.setAdditionaEMParameters();

    CommonAttributes ca = m_context.getCommonAttributes();
    String db = ca.isOPS() ? ca.getDBUniqueName() : ca.getSID();
    String newHome = param("ORACLE_HOME", m_context.getOracleHome());
    String srcHome = param("SRC_OH", ca.getSourceOracleHome());
    try
    {
      if (ParamsManager.isFlagSet("-restore"))
        buildRestoreCommand(ca, db, newHome, srcHome);
      else
        record(ca, db, newHome, srcHome);
    }
    catch (IOException e)
    {
      Trace.out(e);
      m_error = e.getMessage();
    }
  }

  /** The restore command of the last run, null when none was built. */
  public String getEMConfigScript()
  {
    return m_script;
  }

  /** The error of the last run, null when it succeeded. */
  public String getEMConfigError()
  {
    return m_error;
  }

  private void buildRestoreCommand(CommonAttributes ca, String db, String newHome, String srcHome)
  {
    Properties rec = EMConfig.readRecord(srcHome, db);
    if (rec == null)
      rec = EMConfig.readRecord(newHome, db);
    if (rec == null)
    {
      m_error = message("EM_NOT_RECORDED", new String[] { db, srcHome, newHome });
      return;
    }
    StringBuffer cmd = new StringBuffer();
    cmd.append(newHome).append(File.separator).append("bin").append(File.separator)
       .append("emca -restore db -silent");
    if ("true".equals(rec.getProperty("cluster")))
      cmd.append(" -cluster -DB_UNIQUE_NAME ").append(db);
    else
      cmd.append(" -SID ").append(db);
    cmd.append(" -ORACLE_HOME ").append(srcHome);
    cmd.append(" -PORT ").append(rec.getProperty("port", ""));
    String log = ParamsManager.getParam("LOG_FILE");
    if (log != null)
      cmd.append(" -LOG_FILE ").append(log);
    m_script = cmd.toString();
    Trace.out("EM restore command: " + m_script);
  }

  private void record(CommonAttributes ca, String db, String newHome, String srcHome) throws IOException
  {
    Properties old = EMConfig.readRecord(srcHome, db);
    Properties rec = new Properties();
    rec.setProperty("db", db);
    rec.setProperty("cluster", String.valueOf(ca.isOPS()));
    rec.setProperty("oracleHome", newHome);
    rec.setProperty("sourceOracleHome", srcHome);
    rec.setProperty("upgraded", String.valueOf(old != null));
    // an upgrade keeps the mode (and agent home) the source database had
    boolean central = old != null ? "central".equals(old.getProperty("mode")) : ca.isEMCentralMode();
    rec.setProperty("mode", central ? "central" : "dbcontrol");
    if (central)
    {
      String agent = old != null ? old.getProperty("agentHome") : ca.getEMAgentHome();
      rec.setProperty("agentHome", String.valueOf(agent));
    }
    else
    {
      String port = old != null ? old.getProperty("port") : null;
      if (port == null)
        port = String.valueOf(freePort(newHome, db));
      rec.setProperty("port", port);
      rec.setProperty("dbcontrol.status", "running");
      if (ca.isAutomaticBackupSelected())
      {
        rec.setProperty("backup.time", String.format("%02d:%02d", ca.getBackupHour(), ca.getBackupMinute()));
        rec.setProperty("backup.hostUser", String.valueOf(ca.getBackupUserName()));
      }
      if (ca.isEmailNotificationSelected())
      {
        rec.setProperty("email.address", ca.getEmailAddress());
        rec.setProperty("email.smtpServer", ca.getSMTPServer());
      }
    }
    EMConfig.writeRecord(newHome, db, rec);
    if (!central) // the URL of the recorded DB Control
      ca.setEMCompletionMessage(message("EM_DBCONTROL_URL", new String[] {
        "http://" + InetAddress.getLocalHost().getHostName() + ":" + rec.getProperty("port") + "/em" }));
    Trace.out("EM configuration of " + db + " recorded in " + EMConfig.getRecordFile(newHome, db));
  }

  /** The lowest port from FIRST_PORT that no other database's record in the home uses. */
  private static int freePort(String home, String db)
  {
    File[] files = EMConfig.getRecordFile(home, db).getParentFile().listFiles();
    int port = FIRST_PORT;
    boolean used = true;
    while (used)
    {
      used = false;
      for (int i = 0; files != null && i < files.length && !used; i++)
      {
        String name = files[i].getName();
        if (name.startsWith("emca_") && name.endsWith(".properties"))
        {
          Properties p = EMConfig.readRecord(home, name.substring(5, name.length() - 11));
          used = p != null && !db.equals(p.getProperty("db"))
            && String.valueOf(port).equals(p.getProperty("port"));
        }
      }
      if (used)
        port++;
    }
    return port;
  }

  private static String param(String name, String dflt)
  {
    String v = ParamsManager.getParam(name);
    return v != null && v.length() > 0 ? v : dflt;
  }

  private static String message(String key, Object[] args)
  {
    return MessageFormat.format(UtilResource.getUtilResource().getMessageResource().getString(key), args);
  }
}
