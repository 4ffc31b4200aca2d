// Stand-in for the attributes framework's CloneDatafileAttributes: one datafile of a copy.
package oracle.sysman.assistants.util.attributes;

/** A datafile: its current name, tablespace and name in the copy. */
public class CloneDatafileAttributes
{
  private final String m_name;
  private final String m_tablespace;
  private String m_newName;

  public CloneDatafileAttributes(String name, String fileId, String tablespace)
  {
    m_name = name;
    m_tablespace = tablespace;
    m_newName = name;
  }

  public String getName()
  {
    return m_name;
  }

  public String getTableSpace()
  {
    return m_tablespace;
  }

  /** Name in the copy; the current name until set. */
  public String getNewName()
  {
    return m_newName;
  }

  public void setNewName(String name)
  {
    m_newName = name;
  }
}
