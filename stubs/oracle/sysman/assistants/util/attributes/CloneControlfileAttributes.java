// Stand-in for the attributes framework's CloneControlfileAttributes: one control file of a copy.
package oracle.sysman.assistants.util.attributes;

/** A control file: its current name and its name in the copy. */
public class CloneControlfileAttributes
{
  private final String m_name;
  private String m_newName;

  public CloneControlfileAttributes(String name)
  {
    m_name = name;
    m_newName = name;
  }

  public String getName()
  {
    return m_name;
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
