// Stand-in for the outside assistants' OsUtilsWindows: the OsUtils of Windows (drives, services,
// the registry key of an Oracle home). OsUtilsBase.getOsUtils() makes it only on Windows.
package oracle.sysman.assistants.util;

import java.io.File;

import oracle.ops.mgmt.trace.Trace;

public class OsUtilsWindows extends OsUtilsBase
{
  private static final long SERVICE_WAIT_MS = 120000;

  protected OsUtilsWindows()
  {
  }

  /** Free space in bytes. */
  public long getFreeDiskSpace(String path)
  {
    File f = CommonVerifier.getNearestExistingParentFile(path);
    return f == null ? 0 : f.getUsableSpace();
  }

  /** The drive holding the path, e.g. "C:\". */
  public String getMountPoint(String path)
  {
    File f = new File(path).getAbsoluteFile();
    while (f.getParentFile() != null)
      f = f.getParentFile();
    return f.getPath().toUpperCase();
  }

  /** The drives of this machine. */
  public String[] getVolumeList()
  {
    File[] roots = File.listRoots();
    String[] vols = new String[roots.length];
    for (int i = 0; i < roots.length; i++)
      vols[i] = roots[i].getPath();
    return vols;
  }

  /** Gives the Administrators group full control (icacls). */
  public void setAdminPermissions(String path)
  {
    execProgNReturnStatus(new String[] { "icacls", path, "/grant", "Administrators:(OI)(CI)F", "/T" }, null);
  }

  public boolean isSidServiceStarted(String sid)
  {
    return isServiceStarted("OracleService" + sid);
  }

  public void startSidService(String sid)
  {
    startService("OracleService" + sid);
    waitForServiceOperation("OracleService" + sid, true);
  }

  /** True when "sc query" reports the service RUNNING. */
  public boolean isServiceStarted(String service)
  {
    StringBuffer out = new StringBuffer();
    execProg(new String[] { "sc", "query", service }, null, out);
    return out.indexOf("RUNNING") >= 0;
  }

  /** Starts the service (net start). */
  public boolean startService(String service)
  {
    return execProgNReturnStatus(new String[] { "net", "start", service }, null);
  }

  /** Waits until the service runs (started true) or stops, at most two minutes. */
  public boolean waitForServiceOperation(String service, boolean started)
  {
    long end = System.currentTimeMillis() + SERVICE_WAIT_MS;
    while (isServiceStarted(service) != started)
    {
      if (System.currentTimeMillis() > end)
        return false;
      try
      {
        Thread.sleep(2000);
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
        return false;
      }
    }
    return true;
  }

  /**
   * The registry key (under HKLM) of the Oracle home: the SOFTWARE\ORACLE key whose ORACLE_HOME
   * value is the home, found with "reg query".
   */
  public String getOracleHomeKey(String oracleHome)
  {
    StringBuffer out = new StringBuffer();
    execProg(new String[] { "reg", "query", "HKLM\\SOFTWARE\\ORACLE", "/s", "/v", "ORACLE_HOME" }, null, out);
    String key = null;
    String[] lines = out.toString().split("\r?\n");
    for (int i = 0; i < lines.length; i++)
    {
      String line = lines[i].trim();
      if (line.startsWith("HKEY_"))
        key = line.substring(line.indexOf('\\') + 1);
      else if (line.startsWith("ORACLE_HOME") && key != null
               && isSamePath(line.replaceFirst("^ORACLE_HOME\\s+REG_\\w+\\s+", ""), oracleHome))
        return key;
    }
    Trace.out("No registry key found for " + oracleHome);
    return null;
  }
}
