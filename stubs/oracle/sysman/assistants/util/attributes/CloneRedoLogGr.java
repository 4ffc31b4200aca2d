// Stand-in for the attributes framework's CloneRedoLogGr: one redo log group of a copy.
package oracle.sysman.assistants.util.attributes;

import java.util.Vector;

/** A redo log group: its number, size with unit (e.g. 50 and "M") and members, old and new. */
public class CloneRedoLogGr
{
  private final String m_name;
  private final long   m_size;
  private final String m_sizeUnit;
  private final Vector m_members = new Vector();
  private final Vector m_newMembers = new Vector();

  public CloneRedoLogGr(String name, long size, String sizeUnit)
  {
    m_name = name;
    m_size = size;
    m_sizeUnit = sizeUnit;
  }

  /** Adds a member; its name in the copy is the same until set. */
  public void addMember(String member)
  {
    m_members.addElement(member);
    m_newMembers.addElement(member);
  }

  public int countMembers()
  {
    return m_members.size();
  }

  public String memberAt(int i)
  {
    return (String) m_members.elementAt(i);
  }

  public String newMemberAt(int i)
  {
    return (String) m_newMembers.elementAt(i);
  }

  public void setNewMemberAt(int i, String name)
  {
    m_newMembers.setElementAt(name, i);
  }

  public String getName()
  {
    return m_name;
  }

  public long getSize()
  {
    return m_size;
  }

  public String getSizeUnit()
  {
    return m_sizeUnit;
  }
}
