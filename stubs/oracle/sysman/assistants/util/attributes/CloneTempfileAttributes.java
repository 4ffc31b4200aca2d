// Stand-in for the attributes framework's CloneTempfileAttributes: one tempfile of a copy.
package oracle.sysman.assistants.util.attributes;

/** A tempfile: its current name, tablespace, size (KB) and name in the copy. */
public class CloneTempfileAttributes
{
  private final String m_name;
  private final String m_tablespace;
  private final long   m_size;
  private String m_newName;

  public CloneTempfileAttributes(String name, String tablespace, long sizeKB)
  {
    m_name = name;
    m_tablespace = tablespace;
    m_size = sizeKB;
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

  /** Size in KB. */
  public long getSize()
  {
    return m_size;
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
