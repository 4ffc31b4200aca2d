// Stand-in for the outside assistants' OsUtilsBase: the OsUtils of Unix systems, and the static
// entry points (getOsUtils() for the running system, isWindows(), isUnix(), string helpers,
// central agent homes).
package oracle.sysman.assistants.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.ops.mgmt.trace.Trace;

public class OsUtilsBase extends OsUtils
{
  private static OsUtils s_osUtils;

  protected OsUtilsBase()
  {
  }

  /** The OsUtils of the running system. */
  public static synchronized OsUtils getOsUtils()
  {
    if (s_osUtils == null)
      s_osUtils = isWindows() ? new OsUtilsWindows() : new OsUtilsBase();
    return s_osUtils;
  }

  public static boolean isWindows()
  {
    return System.getProperty("os.name", "").startsWith("Windows");
  }

  public static boolean isUnix()
  {
    return !isWindows();
  }

  /** The string with every occurrence of from replaced by to. */
  public static String replace(String str, String from, String to)
  {
    return str == null ? null : str.replace(from, to);
  }

  /** True when both lists hold the same names, in any order (two null lists are equal). */
  public static boolean compareLists(String[] list1, String[] list2)
  {
    if (list1 == null || list2 == null)
      return list1 == list2;
    return new HashSet(Arrays.asList(list1)).equals(new HashSet(Arrays.asList(list2)));
  }

  /**
   * Central agent homes of this machine: the oratab's homes that hold an agent configuration
   * (sysman/config/emd.properties). Key and value are the agent home.
   */
  public static Properties enumerateAgents()
  {
    Properties agents = new Properties();
    Vector entries = Oratab.getEntries();
    for (int i = 0; i < entries.size(); i++)
    {
      String home = ((String[]) entries.elementAt(i))[1];
      File emd = new File(home, "sysman" + File.separator + "config" + File.separator + "emd.properties");
      if (emd.isFile())
        agents.setProperty(home, home);
    }
    Trace.out("Central agents found: " + agents.size());
    return agents;
  }

  /** Free space in KB. */
  public long getFreeDiskSpace(String path)
  {
    return getFreeDiskSpaceInKB(path);
  }

  /** The mount point holding the path (its nearest existing parent), ending with "/". */
  public String getMountPoint(String path)
  {
    File f = CommonVerifier.getNearestExistingParentFile(new File(path).getAbsolutePath());
    if (f == null)
      return null;
    String canon;
    try
    {
      canon = f.getCanonicalPath();
    }
    catch (IOException e)
    {
      canon = f.getAbsolutePath();
    }
    if (!canon.endsWith("/"))
      canon += "/";
    String best = null;
    String[] vols = getVolumeList();
    for (int i = 0; i < vols.length; i++)
    {
      String v = vols[i].endsWith("/") ? vols[i] : vols[i] + "/";
      if (canon.startsWith(v) && (best == null || v.length() > best.length()))
        best = v;
    }
    return best;
  }

  /** Mount points from /proc/mounts, or from "df -P" where there is none. */
  public String[] getVolumeList()
  {
    Vector vols = new Vector();
    File mounts = new File("/proc/mounts");
    if (mounts.canRead())
    {
      try (BufferedReader in = new BufferedReader(new FileReader(mounts)))
      {
        String line;
        while ((line = in.readLine()) != null)
        {
          StringTokenizer tok = new StringTokenizer(line);
          if (tok.countTokens() >= 2)
          {
            tok.nextToken();
            // octal escapes such as \040 for blanks
            String mp = unescape(tok.nextToken());
            if (!vols.contains(mp))
              vols.addElement(mp);
          }
        }
      }
      catch (IOException e)
      {
        Trace.out("Cannot read /proc/mounts: " + e.getMessage());
      }
    }
    else
    {
      StringBuffer out = new StringBuffer();
      execProg(new String[] { "df", "-P" }, null, out);
      String[] lines = out.toString().split("\n");
      for (int i = 1; i < lines.length; i++)
      {
        String[] cols = lines[i].trim().split("\\s+", 6);
        if (cols.length == 6 && !vols.contains(cols[5]))
          vols.addElement(cols[5]);
      }
    }
    String[] res = new String[vols.size()];
    vols.copyInto(res);
    return res;
  }

  private static String unescape(String s)
  {
    Matcher m = Pattern.compile("\\\\([0-7]{3})").matcher(s);
    StringBuffer sb = new StringBuffer();
    while (m.find())
    {
      char c = (char) Integer.parseInt(m.group(1), 8);
      m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(c)));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  /** Copies the raw device to the file with dd in 16k blocks. */
  public boolean copyARawFile(String rawDevice, String file)
  {
    return execProgNReturnStatus(new String[] { new File("/bin/dd").exists() ? "/bin/dd" : "/usr/bin/dd",
                                                "if=" + rawDevice, "of=" + file, "bs=16k" }, null);
  }

  /**
   * Size in bytes of the raw device: "rawUtlCmd -s device" when that utility exists, else
   * "blockdev --getsize64 device". The first number printed is the size.
   */
  public long getRawDeviceSize(String rawUtlCmd, String rawDevice) throws RawDeviceException
  {
    String[] cmd = (rawUtlCmd != null && new File(rawUtlCmd).canExecute())
                   ? new String[] { rawUtlCmd, "-s", rawDevice }
                   : new String[] { "blockdev", "--getsize64", rawDevice };
    StringBuffer out = new StringBuffer();
    if (execProg(cmd, null, out) == 0)
    {
      Matcher m = Pattern.compile("\\d+").matcher(out);
      if (m.find())
        return Long.parseLong(m.group());
    }
    throw new RawDeviceException(rawDevice + ": " + out.toString().trim());
  }

  /** Read, write and search for the owner and the group only. */
  public void setAdminPermissions(String path)
  {
    try
    {
      Files.setPosixFilePermissions(new File(path).toPath(), PosixFilePermissions.fromString("rwxrwx---"));
    }
    catch (IOException | UnsupportedOperationException e)
    {
      Trace.out("setAdminPermissions " + path + ": " + e.getMessage());
    }
  }

  /** Unix instances run no service that would need starting: always true. */
  public boolean isSidServiceStarted(String sid)
  {
    return true;
  }

  /** Unix instances have no service; the instance itself is started through SQL. */
  public void startSidService(String sid)
  {
    Trace.out("No instance service to start for " + sid + " on this system");
  }
}
