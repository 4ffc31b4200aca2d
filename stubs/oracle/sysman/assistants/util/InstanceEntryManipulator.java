// Stand-in for the outside assistants' InstanceEntryManipulator: the instance entries of one Oracle
// home. On Unix an entry is an oratab line (Oratab), on Windows an oradim service; the script
// lines are what a restore script runs to put an entry back or take it away.
package oracle.sysman.assistants.util;

import java.io.File;
import java.io.IOException;

public class InstanceEntryManipulator
{
  protected String m_oracleHome;

  public InstanceEntryManipulator(String oracleHome)
  {
    m_oracleHome = oracleHome;
  }

  /**
   * Null when the oratab can be written (or created), else the message saying it cannot.
   * @throws InstanceAccessException when the oratab path is not a file
   */
  public String checkWritePermission() throws InstanceAccessException
  {
    File f = new File(Oratab.getFile());
    if (f.exists() && !f.isFile())
      throw new InstanceAccessException(CommonUtils.msg("ORATAB_NOT_A_FILE", Oratab.ORATAB_FILE));
    File dir = f.getAbsoluteFile().getParentFile();
    boolean ok = f.exists() ? f.canWrite() : (dir != null && dir.canWrite());
    return ok ? null : CommonUtils.msg("ORATAB_NO_WRITE_PERMISSION", Oratab.ORATAB_FILE);
  }

  /** Folder of the instances' parameter files in this home: dbs (Unix) or database (Windows). */
  public String getDatabaseDirectory()
  {
    return m_oracleHome + File.separator + (OsUtilsBase.isWindows() ? "database" : "dbs");
  }

  /**
   * Adds or replaces the SID's oratab entry for this home, keeping its start flag.
   * @throws IOException when the oratab cannot be written
   */
  public void addEntry(String sid) throws IOException
  {
    Oratab.setEntry(sid, m_oracleHome, getFlag(sid));
  }

  /**
   * Removes the SID's oratab entry.
   * @throws IOException when the oratab cannot be written
   */
  public void removeEntry(String sid) throws IOException
  {
    Oratab.removeEntry(sid);
  }

  /**
   * Script line that makes the SID's entry point at this home again (its start flag as in the
   * oratab now, else N). On Windows the oradim command that creates the service, with the
   * spfile or the init file of the SID.
   */
  public String getEntryToScript(String sid, boolean useSPFile, boolean before10g)
  {
    if (OsUtilsBase.isWindows())
    {
      String cmd = oradim() + " -NEW -SID " + sid + " -STARTMODE manual";
      return useSPFile ? cmd + " -SPFILE"
                       : cmd + " -PFILE " + getDatabaseDirectory() + File.separator + "init" + sid + ".ora";
    }
    return getRemoveEntryToScript(sid) + " && echo '" + sid + ":" + m_oracleHome + ":" + getFlag(sid)
           + "' >> '" + Oratab.getFile() + "'";
  }

  /** Script line that removes the SID's entry (oradim -DELETE on Windows). */
  public String getRemoveEntryToScript(String sid)
  {
    if (OsUtilsBase.isWindows())
      return oradim() + " -DELETE -SID " + sid;
    String f = "'" + Oratab.getFile() + "'";
    String tmp = "\"${TMPDIR:-/tmp}/oratab.$$\"";
    return "awk -F: '$1 != \"" + sid + "\"' " + f + " > " + tmp + " && cat " + tmp + " > " + f
           + " && rm -f " + tmp;
  }

  protected String oradim()
  {
    return m_oracleHome + File.separator + "bin" + File.separator + "oradim";
  }

  private String getFlag(String sid)
  {
    String[] e = Oratab.getEntry(sid);
    return e != null && e[2].length() > 0 ? e[2] : "N";
  }
}
