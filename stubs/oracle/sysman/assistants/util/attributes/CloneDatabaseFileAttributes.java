// Stand-in for the attributes framework's CloneDatabaseFileAttributes: the files of a copy.
package oracle.sysman.assistants.util.attributes;

import java.io.File;
import java.util.Vector;

/**
 * The database's files (datafiles, tempfiles, control files, redo log groups) with their names
 * in the copy, the control file limits, and the SYSDBA login used for the copy.
 */
public class CloneDatabaseFileAttributes
{
  /** CloneDatafileAttributes */
  public Vector m_datafiles = new Vector();
  /** CloneTempfileAttributes */
  public Vector m_tempfiles = new Vector();
  /** CloneControlfileAttributes */
  public Vector m_controlfiles = new Vector();
  /** CloneRedoLogGr */
  public Vector m_redoLogGrps = new Vector();

  public int m_maxinstances = 8;
  public int m_maxloghistory = 292;
  public int m_maxlogfiles = 16;
  public int m_maxlogmembers = 3;
  public int m_maxdatafiles = 100;

  public String m_sysUserName = CommonAttributes.SYSDBA_USER_NAME;
  public String m_sysPassword = null;

  /** The folder of a file, e.g. "/u01/data" for "/u01/data/users01.dbf". */
  public static String getPath(String fileName)
  {
    String parent = new File(fileName).getParent();
    return (parent != null) ? parent : ".";
  }

  /** The control_files value of the copy: ('new1', 'new2'). */
  public String getControlFilesValueForInitOra()
  {
    StringBuffer sb = new StringBuffer("(");
    for (int i = 0; i < m_controlfiles.size(); i++)
    {
      if (i > 0)
        sb.append(", ");
      sb.append('\'').append(((CloneControlfileAttributes) m_controlfiles.elementAt(i)).getNewName())
        .append('\'');
    }
    return sb.append(')').toString();
  }

  /** Tablespaces of the datafiles, each once, in file order. */
  public String[] getTablespaceNames()
  {
    Vector v = new Vector();
    for (int i = 0; i < m_datafiles.size(); i++)
    {
      String ts = ((CloneDatafileAttributes) m_datafiles.elementAt(i)).getTableSpace();
      if (ts != null && !v.contains(ts))
        v.addElement(ts);
    }
    String[] a = new String[v.size()];
    v.copyInto(a);
    return a;
  }

  public CloneDatafileAttributes[] getDatafileAttributes()
  {
    CloneDatafileAttributes[] a = new CloneDatafileAttributes[m_datafiles.size()];
    m_datafiles.copyInto(a);
    return a;
  }

  public CloneTempfileAttributes[] getTempfileAttributes()
  {
    CloneTempfileAttributes[] a = new CloneTempfileAttributes[m_tempfiles.size()];
    m_tempfiles.copyInto(a);
    return a;
  }

  public CloneControlfileAttributes[] getControlfileAttributes()
  {
    CloneControlfileAttributes[] a = new CloneControlfileAttributes[m_controlfiles.size()];
    m_controlfiles.copyInto(a);
    return a;
  }

  public CloneRedoLogGr[] getRedoLogGrAttributes()
  {
    CloneRedoLogGr[] a = new CloneRedoLogGr[m_redoLogGrps.size()];
    m_redoLogGrps.copyInto(a);
    return a;
  }
}
