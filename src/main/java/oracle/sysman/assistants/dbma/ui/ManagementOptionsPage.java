/*
 * Builds a wizard page that asks whether to set up EM management and how: central mode through an
 * agent found on the host, or local mode with optional email notification and a scheduled
 * automatic backup. onCreatePage must run first because it creates every control. initializePage
 * then fills those controls from the discovered agents, a file check under the Oracle home and the
 * command-line arguments. itemStateChanged keeps dependent controls enabled or disabled as boxes
 * are ticked, and records some choices in CommonAttributes straight away. validate checks the
 * fields and copies the rest into CommonAttributes, using m_bModified to decide whether later
 * pages must re-initialize, and doNext turns the credentials page on or off.
 */
package oracle.sysman.assistants.dbma.ui;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import oracle.ewt.EwtComponent;
import oracle.ewt.graphics.ImageUtils;
import oracle.ewt.imageCanvas.ImageCanvas;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWCheckboxGroup;
import oracle.ewt.lwAWT.LWChoice;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWPasswordField;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.ConstrainedMultiLineLabel;
import oracle.sysman.assistants.util.DatabaseValidator;
import oracle.sysman.assistants.util.Layout;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.SpinnerEditBox;
import oracle.sysman.assistants.util.UtilResource;
import oracle.sysman.assistants.util.asm.ASMAttributes;
import oracle.sysman.assistants.util.asm.ASMCredentialsDialog;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.wizard.WizardExt;
import oracle.sysman.vtx.VtxWindowsUtil;

public class ManagementOptionsPage extends DBMAWizardPageExt implements ItemListener
{
  /**
   * Banner image shown beside the page. It is loaded once per page instance from the shared
   * assistants image path.
   */
  private final Image IMAGE = ImageUtils.getImageResource(this.getClass(),
                                                          "/oracle/sysman/assistants/util/images/mgmt_options.gif");
  private LWCheckbox            m_emConfigureChkBox;
  private LWCheckbox            m_localChkBox;
  private LWCheckbox            m_centralChkBox;
  private LWCheckbox            m_enableBackupChkBox;
  private LWCheckbox            m_enableEmailChkBox;
  private LWCheckbox            m_amChkBox;
  private LWCheckbox            m_pmChkBox;
  private SpinnerEditBox        m_hourEdit;
  private SpinnerEditBox        m_minuteEdit;
  private LWLabel               m_startTimeLabel;
  private LWLabel               m_userNameLabel;
  private LWLabel               m_passwordLabel;
  private LWLabel               m_omsLabel;
  private LWLabel               m_smtpLabel;
  private LWLabel               m_emailLabel;
  private LWChoice              m_omsChoice;
  private LWTextField           m_userEdit;
  private LWTextField           m_smtpEdit;
  private LWTextField           m_emailEdit;
  private LWPasswordField       m_userPassword;
  private EwtComponent          m_notePanel;
  private ConstrainedMultiLineLabel m_emInfo;
  /**
   * Agents found by OsUtilsBase.enumerateAgents. Each key is an agent home listed in m_omsChoice,
   * and the value for the selected key is what is stored as the EM agent home.
   */
  private Properties            m_centralAgents;
  /**
   * Set true by initializePage only when feasible() finds the repository creation script under the
   * Oracle home.
   */
  private boolean               m_bLocalFeasible = false;
  /**
   * True when at least one agent was enumerated. It gates the central radio box and the agent
   * choice.
   */
  private boolean               m_bCentralFeasible = false;
  private StepContext           m_context;
  /**
   * Set by user-driven item changes and cleared at the end of initializePage. validate reads it to
   * decide whether pages after this one must be re-initialized, then clears it.
   */
  private boolean               m_bModified = false;

  private final static String DB_CREDENTIALS_PAGE = "ServiceCredentialsPage";

  /**
   * Names handed to the wizard's enablePages and disablePages in doNext, so the credentials page
   * is only shown when EM is configured.
   */
  public static final String[] DB_CREDENTIALS_PAGES = {DB_CREDENTIALS_PAGE};

  /**
   * Only sets the banner image and the localized title. Controls are built later in onCreatePage,
   * and values are loaded in initializePage.
   */
  public ManagementOptionsPage(StepContext context)
  {
    m_context  = context;
    setImage(IMAGE);
    ResourceBundle rbundle = UtilResource.getUtilResource().getStringResource();
    setLabel(rbundle.getString("MANAGEMENT_OPTIONS_TITLE"));
  }

  protected void onCreatePage()
  {
    ResourceBundle rbundle = UtilResource.getUtilResource().getStringResource();
    // Every control is laid out in this panel with one shared GridBagLayout. Rows follow the order
    // of the AddComponent calls below, so moving a call moves its control on screen.
    EwtComponent contentPanel = (EwtComponent) getInteractiveArea();
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();

    setHelpTopic("management_options");
    contentPanel.setLayout(gbl);

    // Information panel to be shown when EM is not feasible.
    m_notePanel = new EwtComponent();
    m_notePanel.setLayout(new BorderLayout(10,0));
    Image infoGif = ImageUtils.getImageResource(this.getClass(),
                                                 "/oracle/sysman/assistants/util/images/info.gif");
    ImageCanvas imageCanvas = new ImageCanvas(infoGif);
    m_notePanel.add(imageCanvas,  BorderLayout.WEST);

    ConstrainedMultiLineLabel emWarning = new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(),
                                                                        rbundle.getString("EM_WARNING"));
    m_notePanel.add(emWarning,  BorderLayout.CENTER);
    Layout.AddComponent(m_notePanel, contentPanel, gbl, gbc,
                        GridBagConstraints.HORIZONTAL,
                        GridBagConstraints.WEST,
                        GridBagConstraints.RELATIVE,
                        GridBagConstraints.RELATIVE,
                        GridBagConstraints.REMAINDER,
                        1,
                        0.0,
                        0.0,
                        new Insets(0,0,0,0));

    m_emInfo = new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(),
                                                      rbundle.getString("EM_INFO"));
    Layout.AddComponent(m_emInfo, contentPanel, gbl, gbc,
                        GridBagConstraints.NONE,
                        GridBagConstraints.WEST,
                        GridBagConstraints.RELATIVE,
                        GridBagConstraints.RELATIVE,
                        GridBagConstraints.REMAINDER,
                        1,
                        0.0,
                        0.0,
                        new Insets(0, 0, 0, 0));

    // Master switch for the page. Its state gates both radio boxes and, through them, every
    // sub-panel below.
    m_emConfigureChkBox = new LWCheckbox(rbundle.getString("EM_CONFIGURE_OPTION"));
    m_emConfigureChkBox.addItemListener(this);
    Layout.AddComponent(m_emConfigureChkBox, contentPanel, gbl, gbc,
                 GridBagConstraints.NONE,
                 GridBagConstraints.NORTHWEST,
                 GridBagConstraints.RELATIVE,
                 GridBagConstraints.RELATIVE,
                 GridBagConstraints.REMAINDER,
                 1,
                 0.0,
                 0.0,
                 new Insets(10, 10, 0, 0));


    // Puts the central and local boxes in one group so that only one of them can be selected.
    // Local starts selected and central starts clear.
    LWCheckboxGroup cbg = new LWCheckboxGroup();

    // Central configuration option
    m_centralChkBox = new LWCheckbox(rbundle.getString("CENTRAL_MODE"), false, cbg);
    Layout.AddComponent(m_centralChkBox, contentPanel, gbl, gbc,
                 GridBagConstraints.NONE,
                 GridBagConstraints.WEST,
                 GridBagConstraints.RELATIVE,
                 GridBagConstraints.RELATIVE,
                 GridBagConstraints.REMAINDER,
                 1,
                 0.0,
                 0.0,
                 new Insets(10, 20, 0, 0));
    m_centralChkBox.addItemListener(this);

    // OMS
    m_omsLabel = new LWLabel(rbundle.getString("SELECT_OMS"));
    // Labels pass 1 where the controls pass GridBagConstraints.REMAINDER. Each label therefore
    // shares a row with the control that follows it, and that control ends the row.
    Layout.AddComponent(m_omsLabel, contentPanel, gbl, gbc,
                 GridBagConstraints.NONE,
                 GridBagConstraints.WEST,
                 GridBagConstraints.RELATIVE,
                 GridBagConstraints.RELATIVE,
                 1,
                 1,
                 0.0,
                 0.0,
                 new Insets(5,30, 0, 0));
    m_omsChoice = new LWChoice();
    m_omsChoice.addItemListener(this);
    Layout.AddComponent(m_omsChoice, contentPanel, gbl, gbc,
                 GridBagConstraints.NONE,
                 GridBagConstraints.WEST,
                 GridBagConstraints.RELATIVE,
                 GridBagConstraints.RELATIVE,
                 GridBagConstraints.REMAINDER,
                 1,
                 0.0,
                 0.0,
                 new Insets(5, 10, 0, 0));



    // Local configuration option
    m_localChkBox = new LWCheckbox(rbundle.getString("LOCAL_MODE"),  true, cbg);
    Layout.AddComponent(m_localChkBox, contentPanel, gbl, gbc,
                 GridBagConstraints.NONE,
                 GridBagConstraints.WEST,
                 GridBagConstraints.RELATIVE,
                 GridBagConstraints.RELATIVE,
                 GridBagConstraints.REMAINDER,
                 1,
                 0.0,
                 0.0,
                 new Insets(10, 20, 0, 0));
    m_localChkBox.addItemListener(this);

    // Enabling this box turns the SMTP server and email address fields on or off through
    // enableDisableEmailPanel.
    m_enableEmailChkBox = new LWCheckbox(rbundle.getString("ENABLE_EMAIL"));
    m_enableEmailChkBox.addItemListener(this);
    Layout.AddComponent(m_enableEmailChkBox, contentPanel, gbl, gbc,
                 GridBagConstraints.NONE,
                 GridBagConstraints.NORTHWEST,
                 GridBagConstraints.RELATIVE,
                 GridBagConstraints.RELATIVE,
                 GridBagConstraints.REMAINDER,
                 1,
                 0.0,
                 0.0,
                 new Insets(5,30, 0, 0));


    // SMTP
    m_smtpLabel = new LWLabel(rbundle.getString("SMTP_SERVER"));
    Layout.AddComponent(m_smtpLabel, contentPanel, gbl, gbc,
                 GridBagConstraints.HORIZONTAL,
                 GridBagConstraints.WEST,
                 GridBagConstraints.RELATIVE,
                 GridBagConstraints.RELATIVE,
                 1,
                 1,
                 0.0,
                 0.0,
                 new Insets(5, 40,0,0));
    m_smtpEdit = new LWTextField();
    m_smtpLabel.setLabelFor(m_smtpEdit);
    Layout.AddComponent(m_smtpEdit, contentPanel, gbl, gbc,
                 GridBagConstraints.HORIZONTAL,
                 GridBagConstraints.NORTHWEST,
                 GridBagConstraints.RELATIVE,
                 GridBagConstraints.RELATIVE,
                 GridBagConstraints.REMAINDER,
                 1,
                 0.0,
                 0.0,
                 new Insets(5, 10,0,0));

    // Email
    m_emailLabel = new LWLabel(rbundle.getString("EMAIL_ADDRESS"));
    Layout.AddComponent(m_emailLabel, contentPanel, gbl, gbc,
                 GridBagConstraints.HORIZONTAL,
                 GridBagConstraints.WEST,
                 GridBagConstraints.RELATIVE,
                 GridBagConstraints.RELATIVE,
                 1,
                 1,
                 0.0,
                 0.0,
                 new Insets(5,40, 0, 0));
    m_emailEdit = new LWTextField();
    m_emailLabel.setLabelFor(m_emailEdit);
    Layout.AddComponent(m_emailEdit, contentPanel, gbl, gbc,
                 GridBagConstraints.HORIZONTAL,
                 GridBagConstraints.NORTHWEST,
                 GridBagConstraints.RELATIVE,
                 GridBagConstraints.RELATIVE,
                 GridBagConstraints.REMAINDER,
                 1,
                 0.0,
                 0.0,
                 new Insets(5,10, 0, 0));

    // Enabling this box turns the start time and the OS user and password fields on or off through
    // enableDisableBackupPanel.
    m_enableBackupChkBox = new LWCheckbox(rbundle.getString("ENABLE_BACKUP"));
    m_enableBackupChkBox.addItemListener(this);
    Layout.AddComponent(m_enableBackupChkBox, contentPanel, gbl, gbc,
                 GridBagConstraints.NONE,
                 GridBagConstraints.NORTHWEST,
                 GridBagConstraints.RELATIVE,
                 GridBagConstraints.RELATIVE,
                 GridBagConstraints.REMAINDER,
                 1,
                 0.0,
                 0.0,
                 new Insets(5,30, 0, 0));



    // Start Time
    m_startTimeLabel = new LWLabel(rbundle.getString("START_TIME"));
    Layout.AddComponent(m_startTimeLabel, contentPanel, gbl, gbc,
                         GridBagConstraints.NONE,
                         GridBagConstraints.WEST,
                         GridBagConstraints.RELATIVE,
                         GridBagConstraints.RELATIVE,
                         1,
                         1,
                         0.0,
                         0.0,
                         new Insets(0, 40, 0, 0));

    // Create a panel for Hours, Minutes and AM/PM
    EwtComponent timePanel = new EwtComponent();
    timePanel.setLayout(new FlowLayout(FlowLayout.LEFT));

    // Hours use a 12-hour range of 1 to 12, and the AM and PM boxes below carry the half of the
    // day. validate and initializePage convert between this and the 24-hour value kept in
    // CommonAttributes.
    m_hourEdit = new SpinnerEditBox(1, 12);
    m_startTimeLabel.setLabelFor(m_hourEdit.getEditBox());
    m_hourEdit.getEditBox().setColumns(3);
    timePanel.add(m_hourEdit);

    m_minuteEdit = new SpinnerEditBox(0, 59);
    m_startTimeLabel.setLabelFor(m_minuteEdit.getEditBox());
    m_minuteEdit.getEditBox().setColumns(3);
    timePanel.add(m_minuteEdit);

    // Separate group so AM and PM exclude each other without affecting the local and central
    // group. AM is selected by default.
    LWCheckboxGroup ampmGroup = new LWCheckboxGroup();
    m_amChkBox = new LWCheckbox(rbundle.getString("AM_LABEL"),
                                    ampmGroup, true);
    timePanel.add(m_amChkBox);

    m_pmChkBox = new LWCheckbox(rbundle.getString("PM_LABEL"),
                                    ampmGroup, false);
    timePanel.add(m_pmChkBox);

    Layout.AddComponent(timePanel, contentPanel, gbl, gbc,
                        GridBagConstraints.HORIZONTAL,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.RELATIVE,
                        GridBagConstraints.RELATIVE,
                        GridBagConstraints.REMAINDER,
                        1,
                        0.0,
                        0.0,
                        new Insets(0, 10, 0, 0));



    // User Name, Password

    ResourceBundle ubundle = UtilResource.getUtilResource().getStringResource();

    m_userNameLabel = new LWLabel(ubundle.getString("OS_USER_NAME"));
    Layout.AddComponent(m_userNameLabel, contentPanel, gbl, gbc,
                         GridBagConstraints.HORIZONTAL,
                         GridBagConstraints.WEST,
                         GridBagConstraints.RELATIVE,
                         GridBagConstraints.RELATIVE,
                         1,
                         1,
                         0.0,
                         0.0,
                         new Insets(0, 40, 0, 0));

    m_userEdit = new LWTextField();
    m_userNameLabel.setLabelFor(m_userEdit);
    Layout.AddComponent(m_userEdit, contentPanel, gbl, gbc,
                        GridBagConstraints.HORIZONTAL,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.RELATIVE,
                        GridBagConstraints.RELATIVE,
                        GridBagConstraints.REMAINDER,
                        1,
                        0.0,
                        0.0,
                        new Insets(0, 10, 0, 0));

    m_passwordLabel = new LWLabel(ubundle.getString("OS_PASSWORD_LABEL"));
    Layout.AddComponent(m_passwordLabel, contentPanel, gbl, gbc,
                         GridBagConstraints.HORIZONTAL,
                         GridBagConstraints.WEST,
                         GridBagConstraints.RELATIVE,
                         GridBagConstraints.RELATIVE,
                         1,
                         1,
                         0.0,
                         0.0,
                         new Insets(5, 40, 0, 0));

    m_userPassword = new LWPasswordField();
    m_passwordLabel.setLabelFor(m_userPassword);
    Layout.AddComponent(m_userPassword, contentPanel, gbl, gbc,
                     GridBagConstraints.HORIZONTAL,
                     GridBagConstraints.NORTHWEST,
                     GridBagConstraints.RELATIVE,
                     GridBagConstraints.RELATIVE,
                     GridBagConstraints.REMAINDER,
                     1,
                     0.0,
                     0.0,
                     new Insets(5, 10, 0, 0));

    // Filler label that takes up the remaining space
    Layout.AddComponent(new LWLabel(""), contentPanel, gbl, gbc,
                 GridBagConstraints.BOTH,
                 GridBagConstraints.NORTHWEST,
                 GridBagConstraints.RELATIVE,
                 GridBagConstraints.RELATIVE,
                 GridBagConstraints.REMAINDER,
                 1,
                 1.0,
                 1.0,
                 new Insets(0,0,0,0));


  } // onCreatePage

  /**
   * Runs before the page is shown and after onCreatePage has built the controls. It rebuilds the
   * agent list, derives the feasibility flags, loads the backup time and applies command-line
   * overrides. The last step clears m_bModified, so the page counts as unchanged until the user
   * acts.
   */
  protected void initializePage()
  {
    ResourceBundle rbundle = UtilResource.getUtilResource().getStringResource();
    CommonAttributes comnAtr = m_context.getCommonAttributes();

    // Available central agents
    Trace.out("Enumerating Agents");
    // The agent list is enumerated again on each initialization, and m_omsChoice is emptied first
    // so entries do not pile up over repeated visits.
    m_centralAgents = OsUtilsBase.enumerateAgents();
    m_bCentralFeasible = !m_centralAgents.isEmpty();

    m_omsChoice.removeAll();
    if (m_bCentralFeasible)
    {
      Enumeration enumeration = m_centralAgents.keys();
      boolean foundAgent = false;
      String cmdAgentHome = getUICompManager().getCmdLineArgs().m_emAgentHome;
      while (enumeration.hasMoreElements())
      {
        String agentHome = (String) enumeration.nextElement();
        m_omsChoice.addItem(agentHome);
        // A command-line agent home is preselected only if it matches an enumerated key. An
        // unknown or empty value leaves the choice at its default selection.
        if (cmdAgentHome != null && cmdAgentHome.length()>0 && agentHome.equals(cmdAgentHome))
        {
          foundAgent = true;
        }
      }
      if (foundAgent)
          m_omsChoice.select(cmdAgentHome);
    }else {
      // With no agents, the choice holds one message entry instead of a home. The central box is
      // disabled and cleared just below, so that entry is never used as a selection.
      m_omsChoice.add(rbundle.getString("NO_AGENTS_FOUND"));
    }

    m_centralChkBox.setEnabled(m_bCentralFeasible);
    m_centralChkBox.setState(m_bCentralFeasible);

    // Backup schedule from the command line ("hour:minute")
    String backupSchedule = getUICompManager().getCmdLineArgs().m_backupSchedule;
    // The value is "hour:minute": CmdLineArgs refuses any other.
    if (backupSchedule != null && backupSchedule.indexOf(":")>0)
    {
      StringTokenizer strTok = new StringTokenizer(getUICompManager().getCmdLineArgs().m_backupSchedule, ":");
      comnAtr.setBackupHour(Integer.parseInt(strTok.nextToken()));
      comnAtr.setBackupMinute(Integer.parseInt(strTok.nextToken()));
    }

    // Default Start Time
    int hour = comnAtr.getBackupHour();
    // A stored 24-hour value is split for display, for example 15 becomes 3 with PM ticked, 12
    // becomes 12 PM and 0 becomes 12 AM. Hours below 12 leave the AM/PM group at its default of AM.
    if(hour >= 12)
    {
      m_pmChkBox.setState(true);
      hour -= 12;
    }
    if(hour == 0)
      hour = 12;

    m_hourEdit.setCurrent(hour);
    m_minuteEdit.setCurrent(comnAtr.getBackupMinute());

    // Single-digit values are shown zero-padded, so 5 appears as "05". The text is set after
    // setCurrent so the padded form replaces what the spinner displays.
    if(hour < 10)
    {
      m_hourEdit.getEditBox().setText("0" + hour);
    }
    if(comnAtr.getBackupMinute() < 10)
    {
      m_minuteEdit.getEditBox().setText("0" + comnAtr.getBackupMinute());
    }

    // Determine whether or not both Local & Central are feasible
    Trace.out ("OracleHome:="+m_context.getOracleHome());
    // Local mode depends only on the repository creation script existing under the Oracle home.
    // See feasible().
    if (feasible(m_context.getOracleHome())){
      m_bLocalFeasible = true;
    }

    Trace.out("** Local Feasible " +  m_bLocalFeasible);
    Trace.out("** Central Feasible " +  m_bCentralFeasible);

    // If one is feasible, EM is automatically feasible.
    boolean emFeasible = (m_bLocalFeasible || m_bCentralFeasible);
    // EM may be switched on unless the command line explicitly set the configure-EM option to
    // false. Either m_bConfigureEM is true, or m_bConfigEMSet shows the option was never given.
    boolean configEM = getUICompManager().getCmdLineArgs().m_bConfigureEM || !getUICompManager().getCmdLineArgs().m_bConfigEMSet;
    m_emConfigureChkBox.setEnabled(emFeasible && configEM);
    // This first pass sets enablement from feasibility alone. When EM is feasible, the state is
    // then replaced by the command-line value in the block below.
    m_emConfigureChkBox.setState(emFeasible);

    m_emInfo.setVisible(emFeasible);
    m_notePanel.setVisible(!emFeasible);

    m_localChkBox.setEnabled(m_bLocalFeasible && m_emConfigureChkBox.getState());
    // In this first pass the local sub-panel is enabled only when no agents exist, and the central
    // panel only when they do. The command-line block below can enable either panel again.
    enableDisableLocalPanel(!m_bCentralFeasible && m_emConfigureChkBox.getState());
    m_centralChkBox.setEnabled(m_bCentralFeasible && m_emConfigureChkBox.getState());
    enableDisableCentralPanel(m_bCentralFeasible && m_emConfigureChkBox.getState());

    if (emFeasible)
    {
      // EM Configure option
      m_emConfigureChkBox.setState(getUICompManager().getCmdLineArgs().m_bConfigureEM);

      // The radio boxes follow the m_bCentralConfig argument, so local is selected unless central
      // mode was requested.
      m_localChkBox.setState(!getUICompManager().getCmdLineArgs().m_bCentralConfig);
      m_centralChkBox.setState(getUICompManager().getCmdLineArgs().m_bCentralConfig);


      if ((m_bCentralFeasible && m_centralChkBox.getState()))
      {
        enableDisableCentralPanel(true);
      }

      // Backup, email and their fields are filled from the command line only for local mode. Text
      // is copied only for boxes that end up ticked, which leaves the fields of unticked options
      // empty.
      if (m_bLocalFeasible && m_localChkBox.getState())
      {
        m_enableBackupChkBox.setState(getUICompManager().getCmdLineArgs().m_bAutoBackup);
        m_enableEmailChkBox.setState(getUICompManager().getCmdLineArgs().m_bEmailSetup);

        enableDisableLocalPanel(true);

        if (m_enableEmailChkBox.getState())
        {
          m_emailEdit.setText(getUICompManager().getCmdLineArgs().m_emailAddress);
          m_smtpEdit.setText(getUICompManager().getCmdLineArgs().m_smtpServer);
        }

        if (m_enableBackupChkBox.getState())
        {
          m_userEdit.setText(getUICompManager().getCmdLineArgs().m_hostUserName);
          m_userPassword.setText(getUICompManager().getCmdLineArgs().m_hostUserPassword);
        }
      }
    }
    m_bModified = false;
  }


  /**
  * Determine whether or not "Local" Manageability Configuration option is feasible.
  */
  public boolean feasible(String oracleHome)
  {
    String sqlScript = oracleHome +
       CommonAttributes.FILE_SEPARATOR +"sysman" +
       CommonAttributes.FILE_SEPARATOR + "admin" +
       CommonAttributes.FILE_SEPARATOR + "emdrep" +
       CommonAttributes.FILE_SEPARATOR + "sql" +
       CommonAttributes.FILE_SEPARATOR + "emreposcre.sql";
    File installFile = new File(sqlScript);
    return (installFile.exists());
  }


  /**
   * Enables or disables only the agent label and choice. It changes no stored attribute.
   */
  private void enableDisableCentralPanel(boolean enable){
    // OMS
    m_omsChoice.setEnabled(enable);
    m_omsLabel.setEnabled(enable);
  }

  /**
   * Turns the email and backup boxes on or off. Their field groups are enabled only when the
   * parent is enabled and the box itself is ticked, so a parent switch never re-enables fields of
   * an unticked option.
   */
  private void enableDisableLocalPanel(boolean enable)
  {
    m_enableEmailChkBox.setEnabled(enable);
    m_enableBackupChkBox.setEnabled(enable);

    enableDisableEmailPanel(enable && m_enableEmailChkBox.getState());
    enableDisableBackupPanel(enable && m_enableBackupChkBox.getState());
  }

  /**
   * Covers the start time, the AM and PM boxes and the OS user and password. These fields are only
   * read in validate when backup is ticked.
   */
  private void enableDisableBackupPanel(boolean enable)
  {
    m_startTimeLabel.setEnabled(enable);
    m_hourEdit.setEnabled(enable);
    m_minuteEdit.setEnabled(enable);
    m_amChkBox.setEnabled(enable);
    m_pmChkBox.setEnabled(enable);
    m_userEdit.setEnabled(enable);
    m_userNameLabel.setEnabled(enable);
    m_userPassword.setEnabled(enable);
    m_passwordLabel.setEnabled(enable);
  }

  private void enableDisableEmailPanel(boolean enable)
  {
    m_smtpLabel.setEnabled(enable);
    m_smtpEdit.setEnabled(enable);
    m_emailLabel.setEnabled(enable);
    m_emailEdit.setEnabled(enable);
  }

  /**
   * Dispatches on the event source. Changes to the EM, central, local and backup boxes set
   * m_bModified. Ticking the email box changes only field enablement, and its state is saved later
   * in validate. Picking an agent stores its home at once without marking the page modified.
   */
  public void itemStateChanged(ItemEvent event)
  {
    CommonAttributes comnAttr = m_context.getCommonAttributes();
    if (event.getSource() == m_emConfigureChkBox)
    {
      // Unticking EM disables both radio boxes and both sub-panels. Ticking it enables each one
      // again according to feasibility and the current radio selection.
      m_localChkBox.setEnabled(m_bLocalFeasible && m_emConfigureChkBox.getState());
      m_centralChkBox.setEnabled(m_bCentralFeasible && m_emConfigureChkBox.getState());
      enableDisableLocalPanel(m_emConfigureChkBox.getState() && m_localChkBox.getState());
      enableDisableCentralPanel(m_emConfigureChkBox.getState() && m_centralChkBox.getState());
      comnAttr.setEMConfigSelected(m_emConfigureChkBox.getState());
      m_bModified = true;
    } else if (event.getSource() == m_centralChkBox)
    {
      comnAttr.setEMCentralMode(m_centralChkBox.getState());
      enableDisableCentralPanel(m_centralChkBox.getState());
      m_bModified = true;
    } else if (event.getSource() == m_localChkBox)
    {
      enableDisableLocalPanel(m_localChkBox.getState());
      m_bModified =  true;
    } else if (event.getSource() == m_enableEmailChkBox)
    {
      enableDisableEmailPanel(m_enableEmailChkBox.getState());
    } else if (event.getSource() == m_enableBackupChkBox)
    {
      comnAttr.setAutomaticBackupSelected(m_enableBackupChkBox.getState());
      enableDisableBackupPanel(m_enableBackupChkBox.getState());
      m_bModified =  true;
    } else if (event.getSource() == m_omsChoice)
    {
      // The selected item is an agent home key, and the stored value is that key's property in
      // m_centralAgents.
      comnAttr.setEMAgentHome(m_centralAgents.getProperty(m_omsChoice.getSelectedItem()));
    }
  }


  /**
   * Runs when leaving the page. It returns false to keep the user here after showing a message,
   * and true once the choices have been written to CommonAttributes.
   */
  public boolean validate()
  {
    CommonAttributes comnAttr = m_context.getCommonAttributes();
    ResourceBundle errBundle = UtilResource.getUtilResource().getMessageResource();

    // The EM choice is saved before any check, so it is recorded even when a later check fails and
    // returns false.
    comnAttr.setEMConfigSelected(m_emConfigureChkBox.getState());

    // Mark all pages after this page for re-initialization
    // if the user made changes to this page
    WizardExt wizard = getWizard();
    int pageCnt = wizard.getPageCount();
    if (m_bModified)
    {
      // Only pages after the current index are marked, so earlier pages keep their state. The flag
      // is cleared here, so a second validate without new changes marks nothing.
      for(int i=wizard.getCurrentPageIndex()+1; i<pageCnt; i++)
      {
         wizard.getPageAt(i).setInitNeeded();
      }
      m_bModified = false;
    }

    // With EM off, the SYSMAN and DBSNMP passwords are cleared and no further field is checked.
    if (!m_emConfigureChkBox.getState())
    {
      // Clear any saved passwords if EM is not configured
      comnAttr.clearPassword(CommonAttributes.SYSMAN_USER_NAME);
      comnAttr.clearPassword(CommonAttributes.DBSNMP_USER_NAME);
      return true;
    }

    DatabaseValidator database = m_context.getDatabaseValidator();
    // If no EM repository is already present, an existing SYSMAN schema in the database blocks the
    // page.
    if (!comnAttr.isEMRepAlreadyPresent() && database.checkExistingSchema("SYSMAN"))
    {
      m_context.getMessageHandler().showMessage(errBundle.getString("SYSMAN_ALREADY_EXIST"));
      return false;
    }

    // For non-OPS database, get credentials for the ASM instance
    // if the databases are on ASM
    UICompManager mgr = getUICompManager();
    // The ASM password is requested only when the database is not OPS, uses ASM and the
    // credentials are still needed. After a successful dialog the need flag is cleared, so later
    // calls skip the dialog. Cancelling keeps the user on this page.
    if (!mgr.isOPS() && 
        mgr.getCloneDatabaseAttributes().getUseASM() && 
        mgr.getCloneAttributes().getNeedASMCredentials())
    {
      ResourceBundle ubundle = UIResource.getUIResource().getResource();
      ASMAttributes asmAttr = new ASMAttributes(mgr);
      String dialogDesc = ubundle.getString("OSM_PASSWORD_DESC");
      ASMCredentialsDialog creds = new ASMCredentialsDialog(mgr, asmAttr, dialogDesc);
      VtxWindowsUtil.setCursor(Cursor.DEFAULT_CURSOR, mgr.getTopLevelFrame());
      creds.show();
      if (creds.isCancelled())
        return false;

      mgr.getCloneAttributes().setASMPassword(creds.getPassword());
      mgr.getCloneAttributes().setNeedASMCredentials(false);
    }

    // Central mode returns early. Backup and email notification are forced off, so no local-mode
    // field is checked or saved.
    if (m_centralChkBox.getState())
    {
      comnAttr.setEMCentralMode(true);
      comnAttr.setEMAgentHome(m_centralAgents.getProperty(m_omsChoice.getSelectedItem()));
      m_context.getCommonAttributes().setAutomaticBackupSelected(false);
      m_context.getCommonAttributes().setEmailNotificationSelected(false);
      return true;
    }

    m_context.getCommonAttributes().setEmailNotificationSelected(m_enableEmailChkBox.getState());
    if (m_enableEmailChkBox.getState())
    {
      // A field counts as missing when its text is null or empty. A value made only of spaces
      // passes this check.
      if (m_smtpEdit.getText() == null ||  m_smtpEdit.getText().length()==0)
      {
        m_context.getMessageHandler().showMessage(errBundle.getString("INVALID_SMTP"));
        m_smtpEdit.requestFocus();
        return false;
      }

      if (m_emailEdit.getText() == null ||  m_emailEdit.getText().length()==0)
      {
        m_context.getMessageHandler().showMessage(errBundle.getString("INVALID_EMAIL"));
        m_emailEdit.requestFocus();
        return false;
      }

      m_context.getCommonAttributes().setEmailAddress(m_emailEdit.getText());
      m_context.getCommonAttributes().setSMTPServer(m_smtpEdit.getText());
    }


    m_context.getCommonAttributes().setAutomaticBackupSelected(m_enableBackupChkBox.getState());
    if (m_enableBackupChkBox.getState())
    {
      if (m_userEdit.getText() == null ||  m_userEdit.getText().length()==0)
      {
        m_context.getMessageHandler().showMessage(errBundle.getString("INVALID_USER"));
        m_userEdit.requestFocus();
        return false;
      }

      if (m_userPassword.getText() == null ||  m_userPassword.getText().length()==0)
      {
        m_context.getMessageHandler().showMessage(errBundle.getString("INVALID_PASSWORD"));
        m_userPassword.requestFocus();
        return false;
      }

      m_context.getCommonAttributes().setBackupUserName(m_userEdit.getText());
      m_context.getCommonAttributes().setBackupPassword(m_userPassword.getText());

      // This converts back to 24-hour time, for example 3 with PM ticked is stored as 15, 12 PM
      // as 12 and 12 AM as 0. It mirrors the split in initializePage.
      int hour = m_hourEdit.getCurrent() % 12;
      if(m_pmChkBox.getState())
        hour += 12;
          m_context.getCommonAttributes().setBackupHour(hour);
          m_context.getCommonAttributes().setBackupMinute(m_minuteEdit.getCurrent());
    } // if (m_enableBackupChkBox.getState())
    return true;
  }  // validate()

  /**
   * Returns true in every case. It shows the credentials page only when the EM box is ticked and
   * hides it otherwise.
   */
  public boolean doNext() {
    WizardExt wizard = getWizard();
    if(!m_emConfigureChkBox.getState()) {
        wizard.disablePages(DB_CREDENTIALS_PAGES);
    } else {
        wizard.enablePages(DB_CREDENTIALS_PAGES);
    }
    
    return true;
  }
} // ManagementOptionsPage
