// Stand-in for the outside assistants' OsUtils: operating system services on this machine (files,
// disk space, mount points, commands, the oratab). OsUtilsBase.getOsUtils() gives the one for the
// running system; the members that differ per system are abstract here.
package oracle.sysman.assistants.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.regex.Pattern;

import oracle.ops.mgmt.trace.Trace;

public abstract class OsUtils
{
  // $VAR, ${VAR} or %VAR%
  private static final Pattern ENV_VAR = Pattern.compile("\\$\\{?\\w+\\}?|%\\w+%");

  /** Copies a file, replacing the target. Returns false when the copy fails. */
  public boolean copyFile(String src, String dest)
  {
    return copyFile(src, dest, true);
  }

  /**
   * Copies a file. With overwrite false an existing target is kept and false is returned.
   */
  public boolean copyFile(String src, String dest, boolean overwrite)
  {
    if (!overwrite && new File(dest).exists())
      return false;
    try
    {
      FileCopy.copy(src, dest);
      return true;
    }
    catch (IOException e)
    {
      Trace.out("copyFile " + src + " -> " + dest + " failed: " + e.getMessage());
      return false;
    }
  }

  /** Deletes a file. Returns true when it is gone. */
  public boolean deleteFile(String file)
  {
    File f = new File(file);
    return f.delete() || !f.exists();
  }

  /** The file itself when it does not exist, else the first free "name_N". */
  public File getUniqueFile(File file)
  {
    return new File(getUniqueFileName(file.getPath()));
  }

  /** The name itself when no such file exists, else the first free "name_N". */
  public String getUniqueFileName(String name)
  {
    if (!new File(name).exists())
      return name;
    int i = 1;
    while (new File(name + "_" + i).exists())
      i++;
    return name + "_" + i;
  }

  /** True when both paths name the same file or directory. */
  public boolean isSamePath(String path1, String path2)
  {
    if (path1 == null || path2 == null)
      return false;
    try
    {
      return new File(path1).getCanonicalPath().equals(new File(path2).getCanonicalPath());
    }
    catch (IOException e)
    {
      return new File(path1).getAbsolutePath().equals(new File(path2).getAbsolutePath());
    }
  }

  /** True when the value holds an environment variable reference ($VAR, ${VAR} or %VAR%). */
  public boolean hasEnvironmentVar(String value)
  {
    return value != null && ENV_VAR.matcher(value).find();
  }

  /** Writes the lines to the file (replacing it) and makes it executable for its owner. */
  public void writeCommandIntoFile(String fileName, String[] lines) throws IOException
  {
    File f = new File(fileName);
    if (f.getParentFile() != null)
      f.getParentFile().mkdirs();
    try (PrintWriter out = new PrintWriter(new FileWriter(f)))
    {
      for (int i = 0; i < lines.length; i++)
        out.println(lines[i] == null ? "" : lines[i]);
    }
    f.setExecutable(true, true);
  }

  /**
   * Runs a program and waits for it. Returns true when it exits with status 0. The output is
   * traced. envp null means this process's environment.
   */
  public boolean execProgNReturnStatus(String[] cmd, String[] envp)
  {
    return execProg(cmd, envp, null) == 0;
  }

  /** Runs a program; its output goes to out (when not null) and the trace. Returns the status. */
  protected int execProg(String[] cmd, String[] envp, StringBuffer out)
  {
    Trace.out("exec: " + String.join(" ", cmd));
    try
    {
      ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
      if (envp != null)
      {
        pb.environment().clear();
        for (int i = 0; i < envp.length; i++)
        {
          int eq = envp[i].indexOf('=');
          if (eq > 0)
            pb.environment().put(envp[i].substring(0, eq), envp[i].substring(eq + 1));
        }
      }
      Process p = pb.start();
      try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream())))
      {
        String line;
        while ((line = in.readLine()) != null)
        {
          Trace.out(line);
          if (out != null)
            out.append(line).append('\n');
        }
      }
      int status = p.waitFor();
      Trace.out("exit status " + status);
      return status;
    }
    catch (IOException e)
    {
      Trace.out("exec failed: " + e.getMessage());
      return -1;
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
      return -1;
    }
  }

  /** Oracle home of the SID from the oratab, or null. */
  public String getOracleHome(String sid)
  {
    String[] entry = Oratab.getEntry(sid);
    return entry == null ? null : entry[1];
  }

  /**
   * The Oracle base of a home: ORACLE_BASE when set, else the folder above the home's "product"
   * folder (/u01/app/oracle for /u01/app/oracle/product/10.2.0/db_1), else the home's parent.
   */
  public String getOracleBase(String oracleHome)
  {
    String base = System.getenv("ORACLE_BASE");
    if (base != null && base.trim().length() > 0)
      return base;
    File home = new File(oracleHome).getAbsoluteFile();
    for (File f = home; f != null; f = f.getParentFile())
    {
      if (f.getName().equals("product") && f.getParentFile() != null)
        return f.getParent();
    }
    return home.getParent() != null ? home.getParent() : home.getPath();
  }

  /** Free space of the file system holding the path, in KB; 0 when unknown. */
  public long getFreeDiskSpaceInKB(String path)
  {
    File f = new File(path);
    return f.exists() ? f.getUsableSpace() / 1024 : 0;
  }

  /**
   * Free space in KB. With nearestParent true a path that does not exist yet is measured at its
   * nearest existing parent.
   */
  public long getFreeDiskSpaceInKB(String path, boolean nearestParent)
  {
    if (nearestParent)
    {
      File f = CommonVerifier.getNearestExistingParentFile(path);
      if (f != null)
        path = f.getPath();
    }
    return getFreeDiskSpaceInKB(path);
  }

  /** Free space at the path in the system's unit (KB on Unix, bytes on Windows). */
  public abstract long getFreeDiskSpace(String path);

  /** The mount point (Unix) or drive (Windows) that holds the path. */
  public abstract String getMountPoint(String path);

  /** All mount points or drives of this machine. */
  public abstract String[] getVolumeList();

  /** Copies a raw device to a flat file. */
  public abstract boolean copyARawFile(String rawDevice, String file);

  /** Size in bytes of a raw device, read with the given utility. */
  public abstract long getRawDeviceSize(String rawUtlCmd, String rawDevice) throws RawDeviceException;

  /** Gives the administrators (Windows) or the owner and group (Unix) full access. */
  public abstract void setAdminPermissions(String path);

  /** True when the instance service of the SID runs (systems without such services: true). */
  public abstract boolean isSidServiceStarted(String sid);

  /** Starts the instance service of the SID. */
  public abstract void startSidService(String sid);
}
