// Stand-in for the outside light-weight widget library's DirectoryDialog: a modal folder
// chooser (a Swing file chooser in directories-only mode).
package oracle.ewt.dialog.directory;

import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

public class DirectoryDialog
{
  private Frame m_owner;
  private String m_title;
  private String m_message;
  private Component m_centerOver;
  private boolean m_createAllowed = false;
  private DirectoryDrive[] m_drives;

  public DirectoryDialog(Frame owner, String title)
  {
    m_owner = owner;
    m_title = title;
  }

  /**
   * Text shown above the folder list.
   */
  public void setMessage(String message)
  {
    m_message = message;
  }

  public void setCenterOver(Component comp)
  {
    m_centerOver = comp;
  }

  /**
   * Whether the dialog offers to create a new folder.
   */
  public void setCreateAllowed(boolean allowed)
  {
    m_createAllowed = allowed;
  }

  /**
   * The drives offered as roots instead of the system's.
   */
  public void setDrives(DirectoryDrive[] drives)
  {
    m_drives = drives;
  }

  /**
   * Shows the dialog, starting in start, and returns the chosen folder, or null when the user
   * cancels.
   */
  public File runDialog(File start)
  {
    Object oldReadOnly = UIManager.get("FileChooser.readOnly");
    UIManager.put("FileChooser.readOnly", Boolean.valueOf(!m_createAllowed));
    JFileChooser chooser;
    try
    {
      chooser = (m_drives != null) ? new JFileChooser(start, new DriveView(m_drives))
                                   : new JFileChooser(start);
    }
    finally
    {
      UIManager.put("FileChooser.readOnly", oldReadOnly);
    }
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    chooser.setDialogTitle(m_message != null ? m_title + " - " + m_message : m_title);
    Component parent = (m_centerOver != null) ? m_centerOver : m_owner;
    if (chooser.showDialog(parent, UIManager.getString("FileChooser.openButtonText")) !=
        JFileChooser.APPROVE_OPTION)
    {
      return null;
    }
    // Open with no folder picked chooses the folder shown.
    File chosen = chooser.getSelectedFile();
    return (chosen != null) ? chosen : chooser.getCurrentDirectory();
  }

  /**
   * File system view whose roots are the given drives.
   */
  private static class DriveView extends FileSystemView
  {
    private final FileSystemView m_base = FileSystemView.getFileSystemView();
    private final DirectoryDrive[] m_drives;
    private final File[] m_roots;

    DriveView(DirectoryDrive[] drives)
    {
      m_drives = drives;
      m_roots = new File[drives.length];
      for (int i = 0; i < drives.length; i++)
        m_roots[i] = drives[i].getRoot();
    }

    public String getSystemDisplayName(File f)
    {
      for (int i = 0; i < m_roots.length; i++)
      {
        String label = m_drives[i].getLabel();
        if (m_roots[i].equals(f) && label != null && label.length() > 0)
          return label + " (" + f.getPath() + ")";
      }
      return m_base.getSystemDisplayName(f);
    }

    public File[] getRoots()
    {
      return m_roots;
    }

    public File createNewFolder(File containingDir) throws IOException
    {
      return m_base.createNewFolder(containingDir);
    }

    public Icon getSystemIcon(File f)
    {
      return m_base.getSystemIcon(f);
    }
  }
}
