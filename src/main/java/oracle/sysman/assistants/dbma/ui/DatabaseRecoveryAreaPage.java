/*
 * Lets the user give the flash recovery area's location and size, shown in megabytes but kept in
 * bytes. onCreatePage builds the two fields, so it has to run before initializePage.
 * initializePage fills them from the clone attributes, then from the database's
 * db_recovery_file_dest parameters, then from defaults. validate turns the megabytes back into
 * bytes and writes both values to the CloneAttributes. It then asks the manager's validator, and
 * only when that passes does it write them to the two init parameters.
 */
package oracle.sysman.assistants.dbma.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.io.File;
import java.util.ResourceBundle;

import oracle.ewt.EwtComponent;
import oracle.ewt.graphics.ImageUtils;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.assistants.dbma.backend.CloneAttributes;
import oracle.sysman.assistants.util.ConstrainedMultiLineLabel;
import oracle.sysman.assistants.util.Layout;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.attributes.DBParameter;
import oracle.sysman.assistants.util.attributes.InitParamAttributes;

/**
 * The flash recovery area of the upgraded database: its location and size. They go to the clone
 * attributes and to the db_recovery_file_dest parameters.
 */
public class DatabaseRecoveryAreaPage extends DBMAWizardPageExt
{
  /** Size first offered, in MB. */
  private static final long DEFAULT_SIZE_MB = 2048;
  /**
   * Bytes in a megabyte, held as a long so that sizeMB * MB is worked out in long arithmetic: 2048
   * MB becomes 2147483648 bytes, which would not fit in an int.
   */
  private static final long MB = 1024 * 1024;

  /**
   * Loaded once for each page from images/recovery_area.gif, looked up relative to this class.
   */
  private final Image IMAGE = ImageUtils.getImageResource(getClass(), "images/recovery_area.gif");

  private LWTextField m_area;
  private LWTextField m_size;

  public DatabaseRecoveryAreaPage()
  {
    super();
    setImage(IMAGE);
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    setLabel(rbundle.getString("RECOVERY_AREA_TITLE"));
  }

  /**
   * Lays out the description across the full width, then a location row and a size row. Last comes
   * an empty label with both weights 1.0, which takes up the spare space so the rows stay at the
   * top-left.
   */
  protected void onCreatePage()
  {
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    EwtComponent contentPanel = (EwtComponent) getInteractiveArea();
    setHelpTopic("recovery_area");
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    contentPanel.setLayout(gbl);

    Layout.AddComponent(new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(),
                        rbundle.getString("RECOVERY_AREA_DESC")), contentPanel, gbl, gbc,
                        GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                        GridBagConstraints.REMAINDER, 1, 1.0, 0.0, new Insets(0, 0, 0, 0));

    m_area = new LWTextField();
    // The location row gets weight 1.0 so its field stretches with the page, while the size row
    // keeps its 8-column field at natural width; top insets of 15 and then 10 set the gap below
    // the description and the gap between the rows.
    addField(contentPanel, gbl, gbc, rbundle.getString("RECOVERY_AREA_LABEL"), m_area, 1.0, 15);
    m_size = new LWTextField(8);
    addField(contentPanel, gbl, gbc, rbundle.getString("RECOVERY_AREA_SIZE_LABEL"), m_size, 0.0, 10);

    Layout.AddComponent(new LWLabel(), contentPanel, gbl, gbc, GridBagConstraints.BOTH,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.RELATIVE,
                        GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1,
                        1.0, 1.0, new Insets(0, 0, 0, 0));
  }

  /**
   * Puts a label before its field, and setLabelFor ties the label to that field for keyboard and
   * accessibility use.
   */
  private void addField(EwtComponent panel, GridBagLayout gbl, GridBagConstraints gbc,
                        String label, LWTextField field, double weightx, int top)
  {
    LWLabel l = new LWLabel(label);
    l.setLabelFor(field);
    Layout.AddComponent(l, panel, gbl, gbc, GridBagConstraints.NONE, GridBagConstraints.WEST,
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0,
                        new Insets(top, 10, 0, 0));
    // A positive weightx gives the field a share of the spare width and makes it fill that share
    // horizontally; with 0.0 the field keeps its preferred width.
    Layout.AddComponent(field, panel, gbl, gbc, weightx > 0 ? GridBagConstraints.HORIZONTAL
                        : GridBagConstraints.NONE, GridBagConstraints.WEST,
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                        GridBagConstraints.REMAINDER, 1, weightx, 0.0, new Insets(top, 10, 0, 0));
  }

  /**
   * Offers the area given before, else the database's own (10g), else flash_recovery_area in
   * the new home's Oracle base.
   */
  protected void initializePage()
  {
    UICompManager mgr = getUICompManager();
    CloneAttributes clone = mgr.getCloneAttributes();
    InitParamAttributes initAttr = mgr.getInitParamAttributes();
    // A value already in the clone attributes wins, so coming back to the page shows what validate
    // stored the last time.
    String area = clone.getRecoveryArea();
    if (isEmpty(area))
      area = initAttr.getDBParameter("db_recovery_file_dest").getStringValue();
    if (isEmpty(area))
      area = OsUtilsBase.getOsUtils().getOracleBase(mgr.getNewOracleHome()) + File.separator
             + "flash_recovery_area";
    m_area.setText(area);

    // 2048 stays when neither source gives a size, or when the text is not a whole number.
    long sizeMB = DEFAULT_SIZE_MB;
    String size = clone.getRecoveryAreaSize();
    if (isEmpty(size))
      size = initAttr.getDBParameter("db_recovery_file_dest_size").getStringValue();
    try
    {
      if (!isEmpty(size))
        sizeMB = Long.parseLong(size.trim()) / MB;
    }
    catch (NumberFormatException e)
    {
      // Text such as "2G" or "1.5" fails Long.parseLong and ends up here.
      sizeMB = DEFAULT_SIZE_MB;
    }
    m_size.setText(String.valueOf(sizeMB));
    setInitialFocus(m_area);
  }

  /**
   * True for null, for "" and for whitespace-only text such as "  ".
   */
  private static boolean isEmpty(String s)
  {
    return s == null || s.trim().length() == 0;
  }

  public boolean validate()
  {
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    UICompManager mgr = getUICompManager();
    String area = m_area.getText().trim();
    // getSize reads the field; any result of zero or below stops the page with a message before
    // anything is stored.
    long sizeMB = getSize(m_size);
    if (sizeMB <= 0)
    {
      mgr.getMessageHandler().showMessage(rbundle.getString("RECOVERY_AREA_SIZE_INVALID"));
      return false;
    }

    // sizes in bytes, as the instance gives db_recovery_file_dest_size
    String bytes = String.valueOf(sizeMB * MB);
    CloneAttributes clone = mgr.getCloneAttributes();
    // Stored before the validator runs, so the clone attributes keep the entered values even if
    // the check fails and the page stays.
    clone.setRecoveryArea(area);
    clone.setRecoveryAreaSize(bytes);
    // On a failed check the page stays, and the init parameters keep their previous values.
    if (!mgr.getValidator().isRecoveryAreaValidated())
      return false;

    InitParamAttributes initAttr = mgr.getInitParamAttributes();
    DBParameter param = initAttr.getDBParameter("db_recovery_file_dest");
    // Written only after the check passes, as the same two strings held in the clone attributes.
    param.setValue(area, true);
    param = initAttr.getDBParameter("db_recovery_file_dest_size");
    param.setValue(bytes, true);
    return true;
  }
}
