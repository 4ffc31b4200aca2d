/*
 * A wizard page that chooses where the moved database files go. There are two options, made
 * mutually exclusive by one checkbox group: a common location, which the OMF checkbox can turn
 * into an OMF location, or a mapping file. initializePage picks the option and fills the fields
 * from the clone attributes. itemStateChanged and enableFields keep only the chosen option's
 * fields editable, and the browse buttons open a directory dialog or a file chooser. validate
 * writes the choice back and calls initCloneAttributes, then runs the validator's location and
 * disk space checks.
 */
package oracle.sysman.assistants.dbma.ui;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;

import oracle.ewt.EwtComponent;
import oracle.ewt.dialog.directory.DirectoryDialog;
import oracle.ewt.graphics.ImageUtils;
import oracle.ewt.lwAWT.LWButton;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWCheckboxGroup;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.assistants.dbma.backend.CloneAttributes;
import oracle.sysman.assistants.util.ConstrainedMultiLineLabel;
import oracle.sysman.assistants.util.Layout;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.vtx.VtxWindowsUtil;

/**
 * Where the moved database files go: one common location (optionally as Oracle-managed files)
 * or the locations a mapping file gives file by file.
 */
public class DatabaseAreaPage extends DBMAWizardPageExt implements ItemListener, ActionListener
{
  private final Image IMAGE = ImageUtils.getImageResource(getClass(), "images/database_area.gif");

  /**
   * Both option checkboxes belong to one group and report their changes to this page, so
   * enableFields runs on every switch.
   */
  private LWCheckbox m_commonOption;
  private LWCheckbox m_mapFileOption;
  private LWTextField m_area;
  private LWButton m_areaBrowse;
  /**
   * This checkbox is outside the group; it only counts under the common option, where validate
   * uses it to decide which of the two locations receives the area.
   */
  private LWCheckbox m_useOMF;
  private LWTextField m_mapFile;
  private LWButton m_mapFileBrowse;

  public DatabaseAreaPage()
  {
    super();
    setImage(IMAGE);
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    setLabel(rbundle.getString("DATABASE_AREA_TITLE"));
  }

  /**
   * The rows appear in the order of the AddComponent calls below. Option rows are indented 10 and
   * the rows that belong to an option are indented 35.
   */
  protected void onCreatePage()
  {
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    EwtComponent contentPanel = (EwtComponent) getInteractiveArea();
    setHelpTopic("database_file_locations");
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    contentPanel.setLayout(gbl);

    Layout.AddComponent(new LWLabel(rbundle.getString("FILE_LOCATIONS_DESC")), contentPanel, gbl,
                        gbc, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                        GridBagConstraints.REMAINDER, 1, 1.0, 0.0, new Insets(0, 0, 0, 0));

    // The group lets only one option be selected at a time; the common option starts selected.
    LWCheckboxGroup group = new LWCheckboxGroup();
    m_commonOption = new LWCheckbox(rbundle.getString("DATABASE_AREA_OPTION"), group, true);
    m_commonOption.addItemListener(this);
    addRow(contentPanel, gbl, gbc, m_commonOption, 10, 10);

    m_area = new LWTextField();
    m_areaBrowse = new LWButton(rbundle.getString("BROWSE_BTN"));
    m_areaBrowse.addActionListener(this);
    addField(contentPanel, gbl, gbc, rbundle.getString("DATABASE_AREA"), m_area, m_areaBrowse);

    m_useOMF = new LWCheckbox(rbundle.getString("USE_OMF"), false);
    addRow(contentPanel, gbl, gbc, m_useOMF, 5, 35);

    m_mapFileOption = new LWCheckbox(rbundle.getString("MAP_FILE_OPTION"), group, false);
    m_mapFileOption.addItemListener(this);
    addRow(contentPanel, gbl, gbc, m_mapFileOption, 20, 10);
    addRow(contentPanel, gbl, gbc, new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(),
           rbundle.getString("DATABASE_AREA_DESC")), 5, 35);

    m_mapFile = new LWTextField();
    m_mapFileBrowse = new LWButton(rbundle.getString("BROWSE_BTN"));
    m_mapFileBrowse.addActionListener(this);
    addField(contentPanel, gbl, gbc, rbundle.getString("MAP_FILE_LOCATION"), m_mapFile,
             m_mapFileBrowse);

    // An empty label weighted 1.0 both ways takes the leftover space and keeps the rows at the top
    // left.
    Layout.AddComponent(new LWLabel(), contentPanel, gbl, gbc, GridBagConstraints.BOTH,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.RELATIVE,
                        GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1,
                        1.0, 1.0, new Insets(0, 0, 0, 0));
  }

  /**
   * One component spanning the whole row and stretched across it; top and left give its gap and
   * indent.
   */
  private void addRow(EwtComponent panel, GridBagLayout gbl, GridBagConstraints gbc,
                      java.awt.Component comp, int top, int left)
  {
    Layout.AddComponent(comp, panel, gbl, gbc, GridBagConstraints.HORIZONTAL,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.RELATIVE,
                        GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1,
                        1.0, 0.0, new Insets(top, left, 0, 0));
  }

  /**
   * Three cells: the label, then the field, which takes the spare width (weightx 1.0), then the
   * browse button, which ends the row.
   */
  private void addField(EwtComponent panel, GridBagLayout gbl, GridBagConstraints gbc,
                        String label, LWTextField field, LWButton browse)
  {
    LWLabel l = new LWLabel(label);
    l.setLabelFor(field);
    Layout.AddComponent(l, panel, gbl, gbc, GridBagConstraints.NONE, GridBagConstraints.WEST,
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0,
                        new Insets(5, 35, 0, 0));
    Layout.AddComponent(field, panel, gbl, gbc, GridBagConstraints.HORIZONTAL,
                        GridBagConstraints.WEST, GridBagConstraints.RELATIVE,
                        GridBagConstraints.RELATIVE, 1, 1, 1.0, 0.0, new Insets(5, 10, 0, 0));
    Layout.AddComponent(browse, panel, gbl, gbc, GridBagConstraints.NONE,
                        GridBagConstraints.WEST, GridBagConstraints.RELATIVE,
                        GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1, 0.0,
                        0.0, new Insets(5, 10, 0, 0));
  }

  /**
   * The common location wins over the OMF location. With common null and OMF "/u01/oradata", the
   * area is "/u01/oradata" and OMF is checked. With both null and no ASM, the area is the new
   * home's Oracle base plus "oradata", and OMF stays unchecked.
   */
  protected void initializePage()
  {
    UICompManager mgr = getUICompManager();
    CloneAttributes clone = mgr.getCloneAttributes();
    String common = clone.getCommonFileLocation();
    String omf = clone.getOMFFileLocation();
    String area = (common != null) ? common : omf;
    if (area == null)
    {
      // ASM: a disk group; else the data folder of the new home's Oracle base
      area = clone.m_databaseAttr.getUseASM() ? "+DATA"
             : OsUtilsBase.getOsUtils().getOracleBase(mgr.getNewOracleHome()) + File.separator
               + "oradata";
    }
    m_area.setText(area);
    m_useOMF.setState(common == null && omf != null);
    String mapFile = clone.getMapFileLocation();
    m_mapFile.setText(mapFile != null ? mapFile : "");
    // The mapping file option is chosen when the clone attributes ask for it or a map file was
    // given on the command line. Both checkboxes are then set explicitly.
    boolean useMap = clone.getUseMapFile() || mgr.getCmdLineArgs().m_mapFile != null;
    m_mapFileOption.setState(useMap);
    m_commonOption.setState(!useMap);
    // Run after the states are set, so the editable fields match the option chosen here.
    enableFields();
  }

  /**
   * The common option enables the area, its browse button and OMF; the mapping file option enables
   * only the map file field and its button. With ASM the area is a disk group name such as
   * "+DATA", so the directory browser stays off.
   */
  private void enableFields()
  {
    boolean common = m_commonOption.getState();
    boolean asm = getUICompManager().getCloneAttributes().m_databaseAttr.getUseASM();
    m_area.setEnabled(common);
    m_areaBrowse.setEnabled(common && !asm);
    m_useOMF.setEnabled(common);
    m_mapFile.setEnabled(!common);
    m_mapFileBrowse.setEnabled(!common);
  }

  public void itemStateChanged(ItemEvent e)
  {
    enableFields();
  }

  /**
   * Only the two browse buttons register this listener, so any source other than the area's button
   * is taken as the map file's button.
   */
  public void actionPerformed(ActionEvent e)
  {
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    UICompManager mgr = getUICompManager();
    if (e.getSource() == m_areaBrowse)
    {
      DirectoryDialog dirDialog = new DirectoryDialog(mgr.m_topFrame,
                                                      rbundle.getString("DATABASE_AREA_TITLE"));
      dirDialog.setCenterOver(mgr.m_topFrame);
      dirDialog.setCreateAllowed(true);
      File dir = new File(m_area.getText());
      // Starts at the typed directory if it exists, else at the file system root; cancelling
      // returns null and leaves the text as it was.
      File chosen = dirDialog.runDialog(dir.isDirectory() ? dir : new File(File.separator));
      if (chosen != null)
        m_area.setText(chosen.toString());
    }
    else
    {
      // Starts in the folder of the typed path; an empty field gives a null parent, and
      // JFileChooser then opens its default directory.
      JFileChooser chooser = new JFileChooser(new File(m_mapFile.getText()).getParentFile());
      chooser.setDialogTitle(rbundle.getString("MAP_FILE_BROWSE_TITLE"));
      if (chooser.showOpenDialog(mgr.m_topFrame) == JFileChooser.APPROVE_OPTION)
        m_mapFile.setText(chooser.getSelectedFile().getPath());
    }
  }

  /** Stores the choice and checks the locations and the space there. */
  public boolean validate()
  {
    UICompManager mgr = getUICompManager();
    CloneAttributes clone = mgr.getCloneAttributes();
    if (m_commonOption.getState())
    {
      String area = m_area.getText().trim();
      // Exactly one of the two locations gets the trimmed area: with OMF checked and area
      // "/u02/data", the common location is null and the OMF location is "/u02/data".
      clone.setCommonFileLocation(m_useOMF.getState() ? null : area);
      clone.setOMFFileLocation(m_useOMF.getState() ? area : null);
    }
    else
    {
      String mapFile = m_mapFile.getText().trim();
      // Both locations are cleared, so only the mapping file describes where the files go.
      clone.setCommonFileLocation(null);
      clone.setOMFFileLocation(null);
      clone.setMapFileLocation(mapFile);
    }
    // Called after the locations are set, so it sees this page's choice.
    clone.initCloneAttributes();

    VtxWindowsUtil.setCursor(Cursor.WAIT_CURSOR, mgr.getTopLevelFrame());
    // The disk space check runs only when the location check passes; the wait cursor shows while
    // they run.
    boolean bStatus = mgr.getValidator().isDatabaseFileLocationsValidated()
                      && mgr.getValidator().isDiskSpaceValidated();
    VtxWindowsUtil.setCursor(Cursor.DEFAULT_CURSOR, mgr.getTopLevelFrame());
    return bStatus;
  }
}
