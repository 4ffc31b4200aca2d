/*
 * Builds a wizard page that describes the upgrade the command line asked for, either a database or
 * an ASM instance, and checks it when the user presses Next. One test picks the branch every time:
 * whether the manager already holds a database. onCreatePage uses it to choose the text, doNext to
 * choose the message and which pages stay enabled, and doProcessing to choose the check to run.
 * The page passes itself to a WaitDialog as its WaitDialogProcess, and doProcessing leaves its
 * outcome in m_bResult. doNext reads that field only after waitForProcessing returns.
 */
package oracle.sysman.assistants.dbma.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.ewt.EwtComponent;
import oracle.ewt.graphics.ImageUtils;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.assistants.dbma.backend.CmdLineArgs;
import oracle.sysman.assistants.util.ConstrainedMultiLineLabel;
import oracle.sysman.assistants.util.Layout;
import oracle.sysman.assistants.util.WaitDialog;
import oracle.sysman.assistants.util.WaitDialogProcess;
import oracle.sysman.assistants.util.asm.ASMInstance;

/**
 * First page when the command line names the database (or asks for the ASM upgrade): shows what
 * is to be upgraded. Next gathers the information of the database, or checks that ASM alone can
 * be upgraded.
 */
public class UpgradeInformationPage extends DBMAWizardPageExt implements WaitDialogProcess
{
  private final Image IMAGE = ImageUtils.getImageResource(getClass(), "images/welcome.gif");

  /**
   * Outcome of the last doProcessing run; doNext refuses to move on while it is false.
   */
  private boolean m_bResult;

  public UpgradeInformationPage()
  {
    super();
    setImage(IMAGE);
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    setLabel(rbundle.getString("UPGRADE_INFORMATION_TITLE"));
  }

  protected void onCreatePage()
  {
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    UICompManager mgr = getUICompManager();
    CmdLineArgs args = mgr.getCmdLineArgs();
    EwtComponent contentPanel = (EwtComponent) getInteractiveArea();
    setHelpTopic("upgrade_information");
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    contentPanel.setLayout(gbl);

    StringBuffer text = new StringBuffer(rbundle.getString("WELCOME_FROM_OUI_MESSAGE"));
    String home;
    // With a database held, the text names the SID from the command line and the database's old
    // home. Otherwise the ASM instance from ASMInstance.getInstance supplies both the SID and the
    // home.
    if (mgr.getDatabase() != null)
    {
      // The trailing newline puts the home line, appended below for both branches, on a row of its
      // own.
      text.append(MessageFormat.format(rbundle.getString("DATABASE_SID_PASSED"),
                                       new Object[] { args.m_sid })).append('\n');
      home = mgr.getDatabase().getOldOracleHome();
    }
    else
    {
      ASMInstance asm = ASMInstance.getInstance(mgr);
      text.append(MessageFormat.format(rbundle.getString("ASM_SID_PASSED"),
                                       new Object[] { asm.getASMSID() })).append('\n');
      home = asm.getASMOracleHome();
    }
    text.append(MessageFormat.format(rbundle.getString("DATABASE_HOME_PASSED"),
                                     new Object[] { home }));

    // REMAINDER ends the row, and a weightx of 1.0 lets the wrapped text take the full width of
    // the panel.
    Layout.AddComponent(new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(),
                        text.toString()), contentPanel, gbl, gbc, GridBagConstraints.HORIZONTAL,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.RELATIVE,
                        GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1,
                        1.0, 0.0, new Insets(0, 0, 0, 0));
    // This empty label fills both ways with a weighty of 1.0, so it takes the spare height and
    // keeps the text at the top.
    Layout.AddComponent(new LWLabel(), contentPanel, gbl, gbc, GridBagConstraints.BOTH,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.RELATIVE,
                        GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1,
                        1.0, 1.0, new Insets(0, 0, 0, 0));
  }

  protected void initializePage()
  {
    // the page shows the command line only, which does not change
  }

  public boolean doNext()
  {
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    String msg = rbundle.getString(getUICompManager().getDatabase() != null ? "DB_INFO_MSG"
                                                                             : "ASM_INFO_MSG");
    // Blocks until processing is done, so m_bResult is set before it is read below.
    new WaitDialog(getUICompManager().m_topFrame, rbundle.getString("ORACLE_ALERT_TITLE"),
                   "\n\n" + msg, this).waitForProcessing();
    // A failed check keeps the wizard on this page; the error itself is not reported here.
    if (!m_bResult)
      return false;

    DBMAWizard wizard = (DBMAWizard) getWizard().getWizardObject();
    if (getUICompManager().getDatabase() != null)
    {
      // The database path lets the wizard decide which database pages apply. With ASM alone, every
      // database upgrade page is switched off.
      wizard.enableDisableDBSpecificPages();
    }
    else
    {
      wizard.disablePages(DBMAWizard.DB_UPGRADE_PAGES);
    }
    return true;
  }

  public void doProcessing()
  {
    UICompManager mgr = getUICompManager();
    // The && short-circuits, so obtainDatabaseInformation runs only after setSelectedDatabase has
    // succeeded.
    if (mgr.getDatabase() != null)
    {
      // as the Databases page: a cluster database's name gives its local instance
      m_bResult = mgr.setSelectedDatabase(mgr.getCommonAttributes().getOracleHome(),
                                          mgr.getDatabaseSid(mgr.getCommonAttributes().getSID()))
                  && mgr.obtainDatabaseInformation();
    }
    else
    {
      // Here no database is held, so the only check is whether ASM by itself can be upgraded now.
      m_bResult = mgr.asmOnlyUpgradeFeasible();
    }
  }
}
