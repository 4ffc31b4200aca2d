/*
 * Defines the upgrade assistant's wizard as a fixed table of nineteen pages. Each page is built on
 * demand by index and registered under a string key, and named arrays of those keys are switched
 * on and off as groups. The constructor reads listener and directory-service state from the shared
 * UICompManager to decide whether the network page starts hidden. addPages then picks the starting
 * page and disables groups based on OPS, ASM, database and command-line state, and
 * enableDisableDBSpecificPages re-evaluates the groups once a database is set. onFinish hands
 * validation and the progress run to a background task, and onCancel asks for confirmation before
 * recording a cancelled exit status.
 */
package oracle.sysman.assistants.dbma.ui;

import java.awt.Dimension;
import java.awt.Image;
import java.util.ResourceBundle;

import oracle.ewt.graphics.ImageUtils;
import oracle.ewt.thread.Task;
import oracle.ewt.thread.TaskEvent;
import oracle.ewt.thread.TaskScheduler;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.asm.ASMInstance;
import oracle.sysman.assistants.util.em.ServiceCredentialsPage;
import oracle.sysman.assistants.util.ha.HAConfigServicesPage;
import oracle.sysman.assistants.util.ha.HAVirtualIPPage;
import oracle.sysman.assistants.util.wizard.WizardObject;
import oracle.sysman.assistants.util.wizard.WizardPageExt;

/**
 * The keys stored through put in getPageAt are the same constants later passed to get, gotoPage
 * and the group arrays, so a page's key must be identical in all these places.
 */
public class DBMAWizard extends WizardObject
{
  /**
   * Guards onFinish against starting a second background run. It is cleared only when validation
   * fails, so after a failed validation the user can press Finish again.
   */
  private boolean          m_bFinishClicked      = false;
  /**
   * Set once by the constructor and read only when page 17 is built, which hides the network page
   * instead of disabling it.
   */
  private boolean m_disableNetworkPage = false;

  private static final String WELCOME_PAGE = "WelcomePage";
  private static final String UPGRADE_INFORMATION_PAGE = "UpgradeInformationPage";
  private static final String UPGRADE_OPERATIONS_PAGE = "UpgradeOperationsPage";
  private static final String DATABASES_PAGE = "DatabasesPage";
  private static final String SYSAUX_TABLESPACE_PAGE = "SysauxTablespacePage";
  private static final String BACKUP_PAGE = "BackupPage";
  private static final String SUMMARY_PAGE = "SummaryPage";
  private static final String NETWORK_CONF_PAGE = "NetworkConfPage";
  private static final String PARALLEL_RECOMPILE_PAGE = "ParallelRecompilePage";
  private static final String MGMNT_OPTION_PAGE = "ManagementOptionsPage";
  private static final String DB_CREDENTIALS_PAGE = "ServiceCredentialsPage";
  private static final String MOVE_DATABASE_FILE_PAGE = "MoveDatabaseFilesPage";
  private static final String DATABASE_AREA_PAGE = "DatabaseAreaPage";
  private static final String RECOVERY_AREA_PAGE = "DatabaseRecoveryAreaPage";
  private static final String DATABASE_NAME_PAGE = "DatabaseNamePage";
  private static final String APEX_CREDENTIALS_PAGE = "ApexCredentialsPage";

  /**
   * Each array below is a group of page keys handed as one unit to enablePages or disablePages.
   * For example, EM_PAGES switches the management options page and the credentials page together.
   */
  public static final String[] ALREADY_ON_10G_PAGES = new String[] { SYSAUX_TABLESPACE_PAGE };
  public static final String[] DATABASES_PAGES = new String[] { DATABASES_PAGE };
  public static final String[] WELCOME_PAGES = new String[] { WELCOME_PAGE };
  public static final String[] UPGRADE_INFORMATION_PAGES = new String[] { UPGRADE_INFORMATION_PAGE };
  public static final String[] UPGRADE_OPERATIONS_PAGES = new String[] { UPGRADE_OPERATIONS_PAGE };
  public static final String[] NETWORK_CONF_PAGES = new String[] { NETWORK_CONF_PAGE };
  public static final String[] BACKUP_PAGES = new String[] { BACKUP_PAGE };
  private static final String[] RECOVERY_AREA_PAGES = new String[] { RECOVERY_AREA_PAGE };
  public static final String[] EM_PAGES = new String[] { MGMNT_OPTION_PAGE, DB_CREDENTIALS_PAGE };
  public static final String[] DATABASE_NAME_PAGES = new String[] { DATABASE_NAME_PAGE };
  public static final String[] DATABASE_AREA_PAGES = new String[] { DATABASE_AREA_PAGE };
  public static final String[] APEX_CREDENTIALS_PAGES = new String[] { APEX_CREDENTIALS_PAGE };

  /**
   * Both the file-move page and the database-area page are disabled together for OPS databases in
   * enableDisableDBSpecificPages.
   */
  public static final String[] DATABASE_FILE_MOVEMENT_PAGES = new String[] {
    MOVE_DATABASE_FILE_PAGE, DATABASE_AREA_PAGE
  };

  private UICompManager    m_compManager;

  public UICompManager getUICompManager()
  {
    return m_compManager;
  }

  private static final String SPFILE_PAGE = "SPFilePage";
  public static final String[] SPFILE_PAGES = new String[] { SPFILE_PAGE };

  private static final String HA_VIPADDRS_PAGE = "HAVirtualIPPage";
  private static final String HA_SERVICES_PAGE = "HAConfigServicesPage";

  /**
   * Disabled as one group in addPages when the common attributes report a non-OPS database.
   */
  public static final String[] RAC_PAGES = new String[] { SPFILE_PAGE, HA_VIPADDRS_PAGE, HA_SERVICES_PAGE };
  public static final String[] VIP_PAGES = new String[] { HA_VIPADDRS_PAGE };

  /**
   * Disabled on an upgrade rerun. Several of these keys also appear in other groups, so later
   * calls in enableDisableDBSpecificPages can re-enable them.
   */
  public static final String[] DBMA_RERUN_PAGES = new String[] {
    SYSAUX_TABLESPACE_PAGE, BACKUP_PAGE, NETWORK_CONF_PAGE, MGMNT_OPTION_PAGE, DB_CREDENTIALS_PAGE
  };

  public static final String[] DB_UPGRADE_PAGES = new String[] {
    DATABASES_PAGE, DATABASE_NAME_PAGE, MOVE_DATABASE_FILE_PAGE, DATABASE_AREA_PAGE, RECOVERY_AREA_PAGE,
    SYSAUX_TABLESPACE_PAGE, PARALLEL_RECOMPILE_PAGE, BACKUP_PAGE, NETWORK_CONF_PAGE, MGMNT_OPTION_PAGE, DB_CREDENTIALS_PAGE,
    APEX_CREDENTIALS_PAGE};

  public static final String[] RAC_ALREADY_ON_10G_PAGES = new String[] { HA_SERVICES_PAGE };

  public DBMAWizard(UICompManager compManager)
  {
    Image icon = ImageUtils.getImageResource(getClass(), "images/application_icon.gif");

    // set the main icon for the wizard frame
    getFrame().setIconImage(icon);

    this.m_compManager = compManager;

    // don't show the Networking page if there's not enough to configure on it
    String[] listeners = m_compManager.getListenersToUpdate();

    // With zero or one listener and no directory service the page is hidden; two or more
    // listeners, or an installed directory service, keep it shown. The returned array is
    // dereferenced, so it must be non-null.
    if( (listeners.length <= 1) && !m_compManager.isDirServiceInstalled() ){
      m_disableNetworkPage = true;
    }
  }

  public void addPages()
  {
    // Call super class implementation
    super.addPages();

    // if not an OPS db, disable rac pages
    if (!m_compManager.getCommonAttributes().isOPS())
    {
      disablePages(RAC_PAGES);
    }

    // if no ASM present disable the upgrade operations page
    boolean b_ASMPresent = ASMInstance.getInstance(m_compManager).isASMPresent();
    if (!b_ASMPresent)
    {
      disablePages(UPGRADE_OPERATIONS_PAGES);
    }

    // No database and no ASM upgrade given: start at the welcome page unless it can't be shown first.
    if (((m_compManager.getDatabase() == null) && (!m_compManager.getCmdLineArgs().m_bUpgradeASM)) )
    {
      // getPageAt(0) constructs a fresh WelcomePage and puts it under WELCOME_PAGE again, so this
      // check also replaces the page object registered under that key.
      if (!(((WelcomePage) getPageAt(0)).canShowMeFirst()))
      {
        // The operations page is only a valid start when ASM is present, because it was disabled
        // above otherwise; without ASM the wizard starts at the databases page.
        if (b_ASMPresent)
        {
          gotoPage(get(UPGRADE_OPERATIONS_PAGE), false);
        }
        else
        {
          gotoPage(get(DATABASES_PAGE), false);
        }
      }
      // No database or ASM upgrade has been chosen yet, so there is nothing for the information
      // page to describe.
      disablePages(UPGRADE_INFORMATION_PAGES);
    }
    else
    {
      // If a database or an ASM upgrade is already specified,
      // go to the upgrade information page and skip the welcome,
      // upgrade operations and databases pages
      gotoPage(get(UPGRADE_INFORMATION_PAGE), false);
      // The target is already known, so the selection pages would only let the user pick it again.
      disablePages(WELCOME_PAGES);
      disablePages(UPGRADE_OPERATIONS_PAGES);
      disablePages(DATABASES_PAGES);
    }
  }

  public String getDisplayName()
  {
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    return rbundle.getString("DBMA_TITLE");
  }

  public int getNumPages()
  {
    // Must equal the number of cases in getPageAt (indices 0 to 18); adding a page means updating
    // both.
    return 19;
  }

  public WizardPageExt getPageAt(int index)
  {
    // Every call builds a new page instance and re-registers it, so the lock keeps construction
    // and put from interleaving between threads.
    synchronized (this)
    {
      WizardPageExt wizPage;

      switch (index)
      {
        case 0: // first page
          wizPage = new WelcomePage();
          put(WELCOME_PAGE, wizPage);
          return wizPage;

        case 1:
          wizPage = new UpgradeInformationPage();
          put(UPGRADE_INFORMATION_PAGE, wizPage);
          return wizPage;

        case 2:
          wizPage = new UpgradeOperationsPage();
          put(UPGRADE_OPERATIONS_PAGE, wizPage);
          return wizPage;

        case 3:
          wizPage = new DatabasesPage();
          put(DATABASES_PAGE, wizPage);
          return wizPage;
        case 4:
          wizPage = new DatabaseNamePage();
          put(DATABASE_NAME_PAGE, wizPage);
          return wizPage;

        case 5:
          wizPage = new MoveDatabaseFilesPage();
          put(MOVE_DATABASE_FILE_PAGE, wizPage);
          return wizPage;

        case 6:
          wizPage = new DatabaseAreaPage();
          put(DATABASE_AREA_PAGE, wizPage);
          return wizPage;
          
        case 7:
          // This is SYSAUX TablspacePage
          wizPage = new SysauxTablespacePage();
          put(SYSAUX_TABLESPACE_PAGE, wizPage);
          return wizPage;
         
        case 8:
          wizPage = new ParallelRecompilePage();
          put(PARALLEL_RECOMPILE_PAGE, wizPage);
          return wizPage;

        case 9:
          wizPage = new SPFilePage();
          put(SPFILE_PAGE, wizPage);
          return wizPage;

        case 10:
          // This is BackupPage
          wizPage = new BackupPage();
          put(BACKUP_PAGE, wizPage);
          return wizPage;
          
        case 11:
          // This is ManagementOptionsPage
          wizPage = new ManagementOptionsPage(m_compManager);
          put(MGMNT_OPTION_PAGE, wizPage);
          return wizPage;

        case 12:
          // Database Recovery Area Page
          wizPage = new DatabaseRecoveryAreaPage();
          put(RECOVERY_AREA_PAGE, wizPage);
        return wizPage;

        case 13:
          wizPage = new ServiceCredentialsPage(m_compManager);
          put(DB_CREDENTIALS_PAGE, wizPage);
        return wizPage;

        case 14:
            wizPage = new ApexCredentialsPage();
            put(APEX_CREDENTIALS_PAGE, wizPage);
          return wizPage;

        case 15:
          wizPage = new HAVirtualIPPage(m_compManager);
          put(HA_VIPADDRS_PAGE, wizPage);
          return wizPage;

        case 16:
          ResourceBundle rbundle = UIResource.getUIResource().getResource();
          String pageDesc = rbundle.getString("HA_CONFIG_SERVICE_DESC");
          // The page receives a description text from the resource bundle along with the shared
          // manager.
          wizPage = new HAConfigServicesPage(m_compManager, pageDesc, true);
          put(HA_SERVICES_PAGE, wizPage);
          return wizPage;

        case 17:
          wizPage = new NetworkConfPage();
          // Hidden by setVisible rather than by a group, using the flag decided once in the
          // constructor.
          if( m_disableNetworkPage ) wizPage.setVisible(false);
          put(NETWORK_CONF_PAGE, wizPage);
          return wizPage;

        case 18:
          wizPage = new SummaryPage();
          put(SUMMARY_PAGE, wizPage);
          return wizPage;
        default:
          break;

      }

      // Any index outside 0 to 18 yields null.
      return null;
    }
  }

  public boolean execute()
  {
    // Does no work here; the upgrade itself is started by the task scheduled in onFinish.
    return true;
  }

  public void cleanup()
  {
    m_compManager.cleanup();
  }

  public boolean onFinish()
  {
    // Prevent double initiation.
    if (m_bFinishClicked) return false;
    m_bFinishClicked = true;

    // A new scheduler runs the task with zero delay, so validation and doProgressOnly happen off
    // the calling thread. The method returns false whether or not a task was scheduled.
    TaskScheduler _scheduler = new TaskScheduler();
    _scheduler.schedule(new Task()
    {
      public void runTask(TaskEvent e)
      {
        boolean bResult = m_compManager.validate();
        if (!bResult)
        {
          // Clearing the flag lets Finish be pressed again after the user corrects input. On
          // success the flag stays set, so doProgressOnly runs only once.
          m_bFinishClicked = false;
          return;
        }
        m_compManager.doProgressOnly();
      }
    }, 0);

    return false;
  }

  private void removePageFromList(String pageName, String[] pageList)
  {
    for (int i = 0; i < pageList.length; i++)
    {
      if (pageList[i].equals(pageName))
        pageList[i] = null;
    }
  }

  public Dimension getPreferredPageSize()
  {
    return new Dimension(720, 480);
  }

  public boolean onCancel()
  {
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    // The dialog defaults to No, so dismissing it without a choice keeps the wizard open.
    int result = m_compManager.getMessageHandler().showMessage(rbundle.getString("CANCEL_MESSAGE"), MessageHandler.WARNING,
        MessageHandler.YES_NO, MessageHandler.RESULT_NO);

    // if user said no, don't exit.
    if (result == MessageHandler.RESULT_NO)
    {
      return false;
    }

    // The exit status is recorded before returning true, so it is already set when the wizard
    // exits.
    m_compManager.setExitStatus(UICompManager.CANCELED);
    // return true to indicate OK to exit.
    return true;
  }
  
  /**
   * Groups overlap, and the last enable or disable for a key wins. Example: on a rerun, the EM
   * pages are disabled first; for a 10g database with EM not configured and not in place,
   * enablePages(EM_PAGES) turns them back on. Likewise, a non-10g rerun re-enables the sysaux
   * page, and a rerun without ASM re-enables the backup page.
   */
  public void enableDisableDBSpecificPages() {

    if (getUICompManager().isUpgradeRerun())
      disablePages(DBMA_RERUN_PAGES);
    else
      enablePages(DBMA_RERUN_PAGES);

    // getDatabase() is dereferenced without a check, so this method must only run after a database
    // has been set.
    if (getUICompManager().getDatabase().isDBon10g())
    {
      disablePages(ALREADY_ON_10G_PAGES);
      if (getUICompManager().isEMAlreadyConfigured() || getUICompManager().isInplaceUpgrade())
        disablePages(EM_PAGES);
      else
        enablePages(EM_PAGES);

    }
    else
    {
      enablePages(ALREADY_ON_10G_PAGES);
    }

    if (getUICompManager().getDatabase().isDBUsesASM())
      disablePages(BACKUP_PAGES);
    else
      enablePages(BACKUP_PAGES);

    // The database name page appears only when the clone attributes ask for a rename.
    if (getUICompManager().getCloneAttributes().getRenameDatabase())
      enablePages(DATABASE_NAME_PAGES);
    else
      disablePages(DATABASE_NAME_PAGES);

    if (!getUICompManager().isOPS())
    {
      enablePages(DATABASE_FILE_MOVEMENT_PAGES);
    }
    else
    {
      disablePages(DATABASE_FILE_MOVEMENT_PAGES);
    }
    
    // The APEX credentials page is shown only when the clone attributes report APEX present.
    if(getUICompManager().getCloneAttributes().isApexExist())
    	enablePages(APEX_CREDENTIALS_PAGES);
    else
    	disablePages(APEX_CREDENTIALS_PAGES);
  }

}
