// Stand-in for the outside Enterprise Manager configuration assistant: a database's EM
// configuration is the record <Oracle home>/sysman/config/emca_<database>.properties (written by
// oracle.sysman.assistants.util.em.EMConfiguration); "mode" there is "dbcontrol" or "central",
// "dbcontrol.status" is "running" or "stopped".
package oracle.sysman.emcp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import oracle.ops.mgmt.trace.Trace;

/**
 * Looks up and stops the EM configuration of a database.
 */
public class EMConfig
{
  private boolean m_cluster = false;

  /** Cluster databases are recorded by database unique name with cluster=true. */
  public void setIsClusterConfig(boolean cluster)
  {
    m_cluster = cluster;
  }

  /** The record file of a database under an Oracle home. */
  public static File getRecordFile(String oracleHome, String db)
  {
    return new File(oracleHome + File.separator + "sysman" + File.separator + "config",
                    "emca_" + db + ".properties");
  }

  /** The record, or null when the database has none under that home. */
  public static Properties readRecord(String oracleHome, String db)
  {
    File f = getRecordFile(oracleHome, db);
    if (!f.exists())
      return null;
    Properties p = new Properties();
    try
    {
      InputStream in = new FileInputStream(f);
      try
      {
        p.load(in);
      }
      finally
      {
        in.close();
      }
    }
    catch (IOException e)
    {
      Trace.out("Cannot read EM record " + f + ": " + e.getMessage());
      return null;
    }
    return p;
  }

  public static void writeRecord(String oracleHome, String db, Properties record) throws IOException
  {
    File f = getRecordFile(oracleHome, db);
    f.getParentFile().mkdirs();
    OutputStream out = new FileOutputStream(f);
    try
    {
      record.store(out, "EM configuration of " + db);
    }
    finally
    {
      out.close();
    }
  }

  /** EM (DB Control or central agent) is recorded for the database under the home. */
  public boolean isEMConfigured(String oracleHome, String db)
  {
    Properties p = readRecord(oracleHome, db);
    return p != null && m_cluster == "true".equals(p.getProperty("cluster"));
  }

  /** DB Control is recorded for the database under the home. */
  public boolean isDBConsoleConfigured(String oracleHome, String db)
  {
    Properties p = readRecord(oracleHome, db);
    return p != null && m_cluster == "true".equals(p.getProperty("cluster"))
      && "dbcontrol".equals(p.getProperty("mode"));
  }

  public static void stopDBControl(String oracleHome, String db)
  {
    setStatus(oracleHome, db, "stopped");
  }

  /** Stops DB Control on every node of a cluster database. */
  public static void stopRACDBControl(String oracleHome, String db)
  {
    setStatus(oracleHome, db, "stopped");
  }

  private static void setStatus(String oracleHome, String db, String status)
  {
    Properties p = readRecord(oracleHome, db);
    if (p == null)
      return;
    p.setProperty("dbcontrol.status", status);
    try
    {
      writeRecord(oracleHome, db, p);
      Trace.out("DB Control of " + db + " in " + oracleHome + " is " + status);
    }
    catch (IOException e)
    {
      Trace.out(e);
    }
  }
}
