/*
 * A wizard page that collects the path and size, in MB, of a SYSAUX datafile. onCreatePage lays
 * out an explanatory paragraph, a datafile row, a size row with its unit label, and a filler in a
 * GridBagLayout. initializePage fills in default values derived from the database's datafile list.
 * validate rejects a size that is not positive, then hands the path and the size in bytes to the
 * component manager's free-space check, showing a wait cursor while the check runs.
 */
package oracle.sysman.assistants.dbma.ui;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.io.File;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.ewt.EwtComponent;
import oracle.ewt.graphics.ImageUtils;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.assistants.util.ConstrainedMultiLineLabel;
import oracle.sysman.assistants.util.Layout;
import oracle.sysman.vtx.VtxWindowsUtil;

/**
 * The SYSAUX tablespace that a database older than 10g gets: its datafile and size. Next checks
 * that the file's disk has the space.
 */
public class SysauxTablespacePage extends DBMAWizardPageExt
{
  /** Size first offered, in MB. */
  private static final long DEFAULT_SIZE_MB = 500;

  /**
   * Loaded from this page class's resources when each instance is constructed, before the
   * constructor body passes it to setImage.
   */
  private final Image IMAGE = ImageUtils.getImageResource(getClass(), "images/sysaux_tablespace.gif");

  private LWTextField m_datafile;
  private LWTextField m_size;

  public SysauxTablespacePage()
  {
    super();
    setImage(IMAGE);
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    setLabel(rbundle.getString("SYSAUX_TABLESPACE_NAME_TITLE"));
  }

  protected void onCreatePage()
  {
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    EwtComponent contentPanel = (EwtComponent) getInteractiveArea();
    setHelpTopic("sysaux_tablespace");
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    contentPanel.setLayout(gbl);

    // REMAINDER ends the row, so the paragraph takes the full width above the fields and stretches
    // horizontally with the panel.
    Layout.AddComponent(new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(),
                        rbundle.getString("SYSAUX_PARA")), contentPanel, gbl, gbc,
                        GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                        GridBagConstraints.REMAINDER, 1, 1.0, 0.0, new Insets(0, 0, 0, 0));

    LWLabel fileLabel = new LWLabel(rbundle.getString("SYSAUX_DATAFILE"));
    Layout.AddComponent(fileLabel, contentPanel, gbl, gbc, GridBagConstraints.NONE,
                        GridBagConstraints.WEST, GridBagConstraints.RELATIVE,
                        GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0, new Insets(15, 10, 0, 0));
    // The path field ends its row and takes all the extra horizontal space, because of its 1.0
    // x-weight.
    m_datafile = new LWTextField();
    fileLabel.setLabelFor(m_datafile);
    Layout.AddComponent(m_datafile, contentPanel, gbl, gbc, GridBagConstraints.HORIZONTAL,
                        GridBagConstraints.WEST, GridBagConstraints.RELATIVE,
                        GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1, 1.0,
                        0.0, new Insets(15, 10, 0, 0));

    LWLabel sizeLabel = new LWLabel(rbundle.getString("DATAFILE_SIZE") + ":");
    Layout.AddComponent(sizeLabel, contentPanel, gbl, gbc, GridBagConstraints.NONE,
                        GridBagConstraints.WEST, GridBagConstraints.RELATIVE,
                        GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0, new Insets(10, 10, 0, 0));
    // The field is eight columns wide and has no fill, so it stays narrow; the MB label after it
    // closes the row.
    m_size = new LWTextField(8);
    sizeLabel.setLabelFor(m_size);
    Layout.AddComponent(m_size, contentPanel, gbl, gbc, GridBagConstraints.NONE,
                        GridBagConstraints.WEST, GridBagConstraints.RELATIVE,
                        GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0, new Insets(10, 10, 0, 0));
    Layout.AddComponent(new LWLabel(rbundle.getString("MBYTES_LABEL")), contentPanel, gbl, gbc,
                        GridBagConstraints.NONE, GridBagConstraints.WEST,
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                        GridBagConstraints.REMAINDER, 1, 0.0, 0.0, new Insets(10, 5, 0, 0));

    // This empty label has weight 1.0 both ways and BOTH fill, so it absorbs the leftover space
    // and keeps the rows above packed at the top-left.
    Layout.AddComponent(new LWLabel(), contentPanel, gbl, gbc, GridBagConstraints.BOTH,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.RELATIVE,
                        GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1,
                        1.0, 1.0, new Insets(0, 0, 0, 0));
  }

  /** Offers sysaux01.dbf beside the SYSTEM datafile (the database's first datafile). */
  protected void initializePage()
  {
    Vector files = getUICompManager().getDatabase().getDataFileList();
    // A null or empty list gives no directory, and so does a first entry that is a bare file name,
    // because getParent returns null then. For /u01/data/system01.dbf the offered file is
    // /u01/data/sysaux01.dbf.
    String dir = (files != null && files.size() > 0)
                 ? new File((String) files.elementAt(0)).getParent() : null;
    m_datafile.setText(dir != null ? dir + File.separator + "sysaux01.dbf" : "");
    m_size.setText(String.valueOf(DEFAULT_SIZE_MB));
    setInitialFocus(m_datafile);
  }

  public boolean validate()
  {
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    UICompManager mgr = getUICompManager();
    // Any value getSize yields that is zero or less shows the message, and validate returns false
    // without running the space check.
    String file = m_datafile.getText().trim();
    long sizeMB = getSize(m_size);
    if (sizeMB <= 0)
    {
      mgr.getMessageHandler().showMessage(rbundle.getString("SYSAUX_SIZE_INVALID"));
      return false;
    }
    VtxWindowsUtil.setCursor(Cursor.WAIT_CURSOR, mgr.getTopLevelFrame());
    // sizeMB is a long, so the conversion is done in long arithmetic; 500 MB becomes 524,288,000
    // bytes. The method returns whatever this check returns.
    boolean bStatus = mgr.validateSysauxFreeSpace(file, sizeMB * 1024 * 1024);
    VtxWindowsUtil.setCursor(Cursor.DEFAULT_CURSOR, mgr.getTopLevelFrame());
    return bStatus;
  }
}
