// Stand-in for the outside light-weight widget library's DirectoryDrive: a drive (file system
// root) offered by a DirectoryDialog.
package oracle.ewt.dialog.directory;

import java.io.File;

public class DirectoryDrive
{
  private String m_path;
  private String m_label;

  /**
   * @param path root path of the drive, e.g. "C:\"
   * @param label volume label, may be empty
   */
  public DirectoryDrive(String path, String label)
  {
    m_path = path;
    m_label = label;
  }

  public File getRoot()
  {
    return new File(m_path);
  }

  public String getLabel()
  {
    return m_label;
  }
}
