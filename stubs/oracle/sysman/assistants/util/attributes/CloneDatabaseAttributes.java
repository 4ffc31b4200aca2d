// Stand-in for the attributes framework's CloneDatabaseAttributes: how a database is copied.
package oracle.sysman.assistants.util.attributes;

/**
 * Settings of a database copy (rename or file move): the source names, the storage of the
 * target (ASM, OMF), its parameter file and the RMAN copy options.
 */
public class CloneDatabaseAttributes
{
  public String m_sourceDBName = null;
  public String m_sourceInstanceName = null;

  private boolean m_useASM = false;
  private boolean m_useOMF = false;
  private String  m_initfile = null;
  private boolean m_deleteOriginalCopy = false;
  private boolean m_resetCtlFileSection = false;
  private boolean m_switchToCopy = false;

  /**
   * The spfile for the copy of a database whose spfile is spfileValue: an ASM spfile ("+DG/...")
   * stays; otherwise spfile{SID}.ora in the OFA pfile folder (ofa) or in {ORACLE_HOME}/dbs.
   * Null when the source has no spfile.
   */
  public static String getSpFile(String spfileValue, CommonAttributes comnAttr, boolean ofa)
  {
    if (spfileValue == null || spfileValue.trim().length() == 0)
      return null;
    String v = spfileValue.trim();
    if (v.startsWith("+"))
      return v;
    String dir = ofa ? comnAttr.getOFAPFileLocationInVars()
                     : "{ORACLE_HOME}" + CommonAttributes.FILE_SEPARATOR + "dbs";
    return dir + CommonAttributes.FILE_SEPARATOR + "spfile{SID}.ora";
  }

  public boolean getUseASM()
  {
    return m_useASM;
  }

  public void setUseASM(boolean b)
  {
    m_useASM = b;
  }

  public boolean getUseOMF()
  {
    return m_useOMF;
  }

  public void setUseOMF(boolean b)
  {
    m_useOMF = b;
  }

  /** The parameter file the copy starts with. */
  public String getInitfile()
  {
    return m_initfile;
  }

  public void setInitfile(String file)
  {
    m_initfile = file;
  }

  public boolean deleteOriginalCopyAfterRMANCopy()
  {
    return m_deleteOriginalCopy;
  }

  public void setDeleteOriginalCopyAfterRMANCopy(boolean b)
  {
    m_deleteOriginalCopy = b;
  }

  public boolean resetCtlFileSectionBeforeCopyingDatafiles()
  {
    return m_resetCtlFileSection;
  }

  public void setResetCtlFileSectionBeforeCopyingDatafiles(boolean b)
  {
    m_resetCtlFileSection = b;
  }

  public boolean switchToCopyAfterRMANCopy()
  {
    return m_switchToCopy;
  }

  public void setSwitchToCopyAfterRMANCopy(boolean b)
  {
    m_switchToCopy = b;
  }
}
