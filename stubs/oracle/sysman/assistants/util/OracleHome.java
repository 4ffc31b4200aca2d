// Stand-in for the outside assistants' OracleHome: an Oracle home on this machine, its release
// (the line of <home>/bin/oracle.version) and the paths of its commands.
package oracle.sysman.assistants.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import oracle.ops.mgmt.trace.Trace;

public class OracleHome
{
  private String m_home;

  public OracleHome(String home)
  {
    m_home = home;
  }

  /** The home's release, e.g. "10.2.0.2.0"; null when bin/oracle.version cannot be read. */
  public String getVersion()
  {
    File f = new File(getBin(), "oracle.version");
    try (BufferedReader in = new BufferedReader(new FileReader(f)))
    {
      String line;
      while ((line = in.readLine()) != null)
        if (line.trim().length() > 0)
          return line.trim();
    }
    catch (IOException e)
    {
      Trace.out("Cannot read " + f + ": " + e.getMessage());
    }
    return null;
  }

  /** Command that resets the local cluster configuration of the home (localconfig reset). */
  public String getCSSResetCommand()
  {
    return getCmd("localconfig", ".bat") + " reset";
  }

  /** The raw device utility of the home. */
  public String getRawUtlCmd()
  {
    return getCmd("rawutl", ".exe");
  }

  /** The home's file copy program (Windows). */
  public String getOCopyCmd()
  {
    return getCmd("ocopy", ".exe");
  }

  private String getBin()
  {
    return m_home + File.separator + "bin";
  }

  private String getCmd(String name, String winExt)
  {
    return getBin() + File.separator + name + (OsUtilsBase.isWindows() ? winExt : "");
  }
}
