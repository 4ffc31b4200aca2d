// Stand-in for the outside ASM helpers' disk group: a row of the ASM instance's v$asm_diskgroup.
package oracle.sysman.assistants.util.asm;

/**
 * An ASM disk group with its free space in MB.
 */
public class DiskGroup
{
  private String m_name;
  private Long m_freeMB;

  public DiskGroup(String name, long freeMB)
  {
    m_name = name;
    m_freeMB = Long.valueOf(freeMB);
  }

  public String getName()
  {
    return m_name;
  }

  /** Free space in MB. */
  public Long getFreeSize()
  {
    return m_freeMB;
  }
}
