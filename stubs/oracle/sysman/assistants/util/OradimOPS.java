// Stand-in for the outside assistants' OradimOPS: oradim commands (Windows instance services) for
// the instances of a cluster database. The stand-in nodes are this machine, so the commands run
// locally whatever node they name.
package oracle.sysman.assistants.util;

import java.io.File;

public class OradimOPS extends InstanceEntryManipulatorOPS
{
  private String m_oradimHome;

  public OradimOPS(String oracleHome)
  {
    super(oracleHome);
    m_oradimHome = oracleHome;
  }

  /** The home whose oradim the commands run (default: this manipulator's home). */
  public void setOradimHome(String home)
  {
    m_oradimHome = home;
  }

  protected String oradim()
  {
    return m_oradimHome + File.separator + "bin" + File.separator + "oradim";
  }

  /** Renames the instance's service and points it at this home, with an spfile or the pfile. */
  public String[] getRenameEntryCommand(String oldSid, String newSid, String node, boolean useSPFile,
                                        String pfile, String password, boolean autoStart)
  {
    String[] cmd = { oradim(), "-EDIT", "-SID", oldSid, "-NEWSID", newSid,
                     "-STARTMODE", autoStart ? "auto" : "manual" };
    if (useSPFile)
      return append(cmd, new String[] { "-SPFILE" });
    if (pfile != null)
      cmd = append(cmd, new String[] { "-PFILE", pfile });
    if (password != null)
      cmd = append(cmd, new String[] { "-INTPWD", password });
    return cmd;
  }

  /** Sets the instance's service to start automatically. */
  public String[] getEditEntryCommand(String sid, String node)
  {
    return new String[] { oradim(), "-EDIT", "-SID", sid, "-STARTMODE", "auto" };
  }

  /** Starts the instance's service from the given home. */
  public String[] getStartServiceCommand(String sid, String node, boolean startInstance, String oracleHome)
  {
    return new String[] { oracleHome + File.separator + "bin" + File.separator + "oradim", "-STARTUP",
                          "-SID", sid, "-STARTTYPE", startInstance ? "srvc,inst" : "srvc" };
  }

  /** Stops the instance's service (and the instance with stopInstance). */
  public String[] getStopServiceCommand(String sid, String node, boolean stopInstance)
  {
    return new String[] { oradim(), "-SHUTDOWN", "-SID", sid, "-SHUTTYPE",
                          stopInstance ? "srvc,inst" : "srvc" };
  }

  private static String[] append(String[] a, String[] b)
  {
    String[] r = new String[a.length + b.length];
    System.arraycopy(a, 0, r, 0, a.length);
    System.arraycopy(b, 0, r, a.length, b.length);
    return r;
  }
}
