package oracle.sysman.assistants.dbma.backend;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The releases a component can be upgraded from, given as a comma-separated list such as
 * "8.1.7, 9.0.1, 9.2.0, 10.1.0, 10.2.0". A version is supported when it starts with the parts of
 * one listed release: "9.2.0.8.0" is supported by "9.2.0", "9.2.1.0" is not.
 */
public class SupportedVersions
{
  private Vector m_versions = new Vector();

  public SupportedVersions(String versionList)
  {
    StringTokenizer tok = new StringTokenizer(versionList, ",");
    while (tok.hasMoreTokens())
    {
      String version = tok.nextToken().trim();
      if (version.length() > 0)
        m_versions.addElement(version);
    }
  }

  public boolean isVersionSupported(String version)
  {
    if (version == null)
      return false;
    int[] parts = OracleDBVersion.toParts(version);
    for (int i = 0; i < m_versions.size(); i++)
    {
      int[] listed = OracleDBVersion.toParts((String) m_versions.elementAt(i));
      boolean match = listed.length > 0 && listed.length <= parts.length;
      for (int j = 0; match && j < listed.length; j++)
        match = (listed[j] == parts[j]);
      if (match)
        return true;
    }
    return false;
  }

  /** The listed releases for a message, e.g. "8.1.7, 9.0.1, 9.2.0". */
  public String toVersionMsg()
  {
    StringBuffer msg = new StringBuffer();
    for (int i = 0; i < m_versions.size(); i++)
    {
      if (i > 0)
        msg.append(", ");
      msg.append(toVersionMsg((String) m_versions.elementAt(i)));
    }
    return msg.toString();
  }

  /**
   * A version as shown to the user: trimmed, with trailing zero parts after the third dropped,
   * e.g. "9.2.0.8.0" gives "9.2.0.8" and "10.2.0.0.0" gives "10.2.0".
   */
  public static String toVersionMsg(String version)
  {
    if (version == null)
      return "";
    String msg = version.trim();
    while (msg.endsWith(".0") && msg.length() - msg.replace(".", "").length() > 2)
      msg = msg.substring(0, msg.length() - 2);
    return msg;
  }
}
