/*
 * Builds a page with two checkboxes that share one LWCheckboxGroup, each followed by an indented
 * description, and maps the ticked one onto the manager's mode. initializePage sets the boxes from
 * the current mode each time the page is shown, so coming back to it shows the last choice. For
 * the ASM choice, doNext sets ASM_UPGRADE_MODE, then runs the feasibility check through a
 * WaitDialog; doProcessing stores the answer in m_bFeasible for doNext to read once the dialog
 * returns. A refused check sets the mode back to DB_UPGRADE_MODE and keeps the user on this page.
 */
package oracle.sysman.assistants.dbma.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.util.ResourceBundle;

import oracle.ewt.EwtComponent;
import oracle.ewt.graphics.ImageUtils;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWCheckboxGroup;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.assistants.dbma.backend.CompManager;
import oracle.sysman.assistants.util.ConstrainedMultiLineLabel;
import oracle.sysman.assistants.util.Layout;
import oracle.sysman.assistants.util.WaitDialog;
import oracle.sysman.assistants.util.WaitDialogProcess;

/**
 * Shown when the machine has ASM: upgrade a database, or ASM alone. The choice sets the mode of
 * the operation and which pages follow.
 */
public class UpgradeOperationsPage extends DBMAWizardPageExt implements WaitDialogProcess
{
  private final Image IMAGE = ImageUtils.getImageResource(getClass(), "images/upgrade_operations.gif");

  private LWCheckbox m_dbUpgrade;
  private LWCheckbox m_asmUpgrade;
  /**
   * Set by doProcessing while the wait dialog runs, and read by doNext only after
   * waitForProcessing returns.
   */
  private boolean m_bFeasible;

  public UpgradeOperationsPage()
  {
    super();
    setImage(IMAGE);
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    setLabel(rbundle.getString("UPG_OPERATIONS_PAGE_TITLE"));
  }

  protected void onCreatePage()
  {
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    EwtComponent contentPanel = (EwtComponent) getInteractiveArea();
    setHelpTopic("upgrade_operations");
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    contentPanel.setLayout(gbl);

    Layout.AddComponent(new LWLabel(rbundle.getString("UPG_OPERATIONS_PAGE_DESC")), contentPanel,
                        gbl, gbc, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                        GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                        new Insets(0, 0, 0, 0));

    // The database upgrade starts ticked, and initializePage corrects both boxes from the mode
    // before the page is shown.
    LWCheckboxGroup group = new LWCheckboxGroup();
    m_dbUpgrade = new LWCheckbox(rbundle.getString("DB_UPG_OPERATION"), group, true);
    addChoice(contentPanel, gbl, gbc, m_dbUpgrade, rbundle.getString("DB_UPG_OPERATION_DESC"));
    m_asmUpgrade = new LWCheckbox(rbundle.getString("ASM_UPG_OPERATION"), group, false);
    addChoice(contentPanel, gbl, gbc, m_asmUpgrade, rbundle.getString("ASM_UPG_OPERATION_DESC"));

    Layout.AddComponent(new LWLabel(), contentPanel, gbl, gbc, GridBagConstraints.BOTH,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.RELATIVE,
                        GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1,
                        1.0, 1.0, new Insets(0, 0, 0, 0));
  }

  /**
   * Lays out one choice in two full-width rows: the box, 15 pixels below the row above and 10 in
   * from the left, then its wrapped description 35 in, so the text sits under the box's label.
   */
  private void addChoice(EwtComponent panel, GridBagLayout gbl, GridBagConstraints gbc,
                         LWCheckbox box, String desc)
  {
    Layout.AddComponent(box, panel, gbl, gbc, GridBagConstraints.HORIZONTAL,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.RELATIVE,
                        GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1,
                        1.0, 0.0, new Insets(15, 10, 0, 0));
    Layout.AddComponent(new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(), desc), panel,
                        gbl, gbc, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                        GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                        new Insets(5, 35, 0, 0));
  }

  protected void initializePage()
  {
    // Any state in which DB_UPGRADE_MODE is not set counts as ASM alone. Both boxes are set
    // explicitly, so exactly one is ticked.
    boolean asmOnly = !getUICompManager().isModeSet(CompManager.DB_UPGRADE_MODE);
    m_asmUpgrade.setState(asmOnly);
    m_dbUpgrade.setState(!asmOnly);
    setInitialFocus(asmOnly ? m_asmUpgrade : m_dbUpgrade);
  }

  /** A database upgrade goes on to the databases; ASM alone must be possible to upgrade now. */
  public boolean doNext()
  {
    UICompManager mgr = getUICompManager();
    if (m_dbUpgrade.getState())
    {
      // back from an ASM choice: the database's pages again (the databases page sorts them out)
      mgr.setModes(CompManager.DB_UPGRADE_MODE);
      getWizard().enablePages(DBMAWizard.DB_UPGRADE_PAGES);
      // The cluster pages come back only when the manager reports a cluster database.
      if (mgr.isOPS())
        getWizard().enablePages(DBMAWizard.RAC_PAGES);
      return true;
    }

    mgr.setModes(CompManager.ASM_UPGRADE_MODE);
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    new WaitDialog(mgr.m_topFrame, rbundle.getString("ORACLE_ALERT_TITLE"),
                   "\n\n" + rbundle.getString("ASM_INFO_MSG"), this).waitForProcessing();
    if (!m_bFeasible)
    {
      // After a refusal the mode goes back to database upgrade, even though the ASM box stays
      // ticked on screen.
      mgr.setModes(CompManager.DB_UPGRADE_MODE);
      return false;
    }
    // With ASM alone, both the database pages and the cluster pages are switched off.
    getWizard().disablePages(DBMAWizard.DB_UPGRADE_PAGES);
    getWizard().disablePages(DBMAWizard.RAC_PAGES);
    return true;
  }

  public void doProcessing()
  {
    m_bFeasible = getUICompManager().asmOnlyUpgradeFeasible();
  }
}
