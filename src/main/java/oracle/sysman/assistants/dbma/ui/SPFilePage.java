/*
 * Asks whether the upgraded database is to keep its parameters in a server parameter file, and
 * under what name. initializePage offers the database's own SPFile or a default in the new home's
 * dbs directory and ticks the box. It disables both controls when the database already uses an
 * SPFile. The page listens to its own checkbox, so the name field is enabled only while the box is
 * ticked. validate writes the choice into the manager's InitParamAttributes: null for no file, the
 * trimmed name otherwise, and nothing when an SPFile is already in use.
 */
package oracle.sysman.assistants.dbma.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ResourceBundle;

import oracle.ewt.EwtComponent;
import oracle.ewt.graphics.ImageUtils;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.assistants.util.ConstrainedMultiLineLabel;
import oracle.sysman.assistants.util.Layout;
import oracle.sysman.assistants.util.attributes.InitParamAttributes;

/**
 * Cluster database: whether the upgraded database keeps its parameters in a server parameter
 * file, and its name. A database that has one already keeps it.
 */
public class SPFilePage extends DBMAWizardPageExt implements ItemListener
{
  private final Image IMAGE = ImageUtils.getImageResource(getClass(), "images/spfile.gif");

  private LWCheckbox m_useSPFile;
  private LWTextField m_spfile;

  public SPFilePage()
  {
    super();
    setImage(IMAGE);
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    setLabel(rbundle.getString("SERVER_PARAMETER_FILE_PAGE_TITLE"));
  }

  protected void onCreatePage()
  {
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    EwtComponent contentPanel = (EwtComponent) getInteractiveArea();
    setHelpTopic("server_parameter_file");
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    contentPanel.setLayout(gbl);

    Layout.AddComponent(new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(),
                        rbundle.getString("SPFILE_PARA")), contentPanel, gbl, gbc,
                        GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                        GridBagConstraints.REMAINDER, 1, 1.0, 0.0, new Insets(0, 0, 0, 0));

    // Ticked from the start; the page registers itself so that itemStateChanged follows each
    // toggle.
    m_useSPFile = new LWCheckbox(rbundle.getString("USE_SPFILE"), true);
    m_useSPFile.addItemListener(this);
    Layout.AddComponent(m_useSPFile, contentPanel, gbl, gbc, GridBagConstraints.HORIZONTAL,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.RELATIVE,
                        GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1,
                        1.0, 0.0, new Insets(15, 10, 0, 0));

    LWLabel fileLabel = new LWLabel(rbundle.getString("SPFILE_DATAFILE"));
    // The left inset of 35 indents the file name row under the checkbox, whose own inset is 10.
    Layout.AddComponent(fileLabel, contentPanel, gbl, gbc, GridBagConstraints.NONE,
                        GridBagConstraints.WEST, GridBagConstraints.RELATIVE,
                        GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0, new Insets(10, 35, 0, 0));
    m_spfile = new LWTextField();
    fileLabel.setLabelFor(m_spfile);
    Layout.AddComponent(m_spfile, contentPanel, gbl, gbc, GridBagConstraints.HORIZONTAL,
                        GridBagConstraints.WEST, GridBagConstraints.RELATIVE,
                        GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1, 1.0,
                        0.0, new Insets(10, 10, 0, 0));

    // An empty filler with both weights 1.0, which takes the spare space and keeps the controls at
    // the top.
    Layout.AddComponent(new LWLabel(), contentPanel, gbl, gbc, GridBagConstraints.BOTH,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.RELATIVE,
                        GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1,
                        1.0, 1.0, new Insets(0, 0, 0, 0));
  }

  protected void initializePage()
  {
    UICompManager mgr = getUICompManager();
    InitParamAttributes initAttr = mgr.getInitParamAttributes();
    String spfile = initAttr.getSPFile();
    if (spfile == null)
      spfile = mgr.getNewOracleHome() + File.separator + "dbs" + File.separator + "spfile"
               + mgr.getCommonAttributes().getDBName() + ".ora";
    m_spfile.setText(spfile);
    // Every visit ticks the box again, and the field's enabled state is then set directly, so it
    // matches the ticked box.
    m_useSPFile.setState(true);
    // a database that uses a server parameter file already keeps it
    m_useSPFile.setEnabled(!initAttr.useSPFile());
    m_spfile.setEnabled(!initAttr.useSPFile());
  }

  public void itemStateChanged(ItemEvent e)
  {
    // Ticking enables the name field and unticking disables it; the text itself is kept either
    // way.
    m_spfile.setEnabled(m_useSPFile.getState());
  }

  /** With the box ticked the file is to be created (or kept); unticked, none is made. */
  public boolean validate()
  {
    UICompManager mgr = getUICompManager();
    InitParamAttributes initAttr = mgr.getInitParamAttributes();
    // A database already on an SPFile keeps its stored name, whatever the controls show.
    if (initAttr.useSPFile())
      return true;
    if (!m_useSPFile.getState())
    {
      // Null here records that no server parameter file is to be made.
      initAttr.setSPFile(null);
      return true;
    }
    String spfile = m_spfile.getText().trim();
    // The trimmed text is stored as given, and validate returns true on every path.
    initAttr.setSPFile(spfile);
    return true;
  }
}
