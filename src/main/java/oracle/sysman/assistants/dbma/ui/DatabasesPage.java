/*
 * Lets the user pick the database to upgrade from the oratab, and for a cluster database also asks
 * for a SYSDBA user and password. initializePage refills a read-only, single-selection table each
 * time the page is shown and selects its first row. doNext records the credentials and reads the
 * chosen row into m_home and m_sid. It then opens a WaitDialog with this page as its
 * WaitDialogProcess: doProcessing selects the database, gathers its information and leaves the
 * outcome in m_bResult, which doNext reads after waitForProcessing returns. On success the
 * database-specific pages are switched on, and every later page is marked to be initialized again.
 */
package oracle.sysman.assistants.dbma.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import oracle.ewt.EwtComponent;
import oracle.ewt.graphics.ImageUtils;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWPasswordField;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.ConstrainedMultiLineLabel;
import oracle.sysman.assistants.util.Layout;
import oracle.sysman.assistants.util.Oratab;
import oracle.sysman.assistants.util.WaitDialog;
import oracle.sysman.assistants.util.WaitDialogProcess;
import oracle.sysman.assistants.util.attributes.CommonAttributes;

/**
 * The databases of the oratab, to pick the one to upgrade. A cluster database's instances are
 * reached with a SYSDBA user and password, so for a cluster the page asks for them.
 */
public class DatabasesPage extends DBMAWizardPageExt implements WaitDialogProcess
{
  private final Image IMAGE = ImageUtils.getImageResource(getClass(), "images/databases.gif");

  private DefaultTableModel m_model;
  private JTable m_table;
  private LWTextField m_sysdbaUser;
  private LWPasswordField m_sysdbaPassword;
  /**
   * Set by doNext just before the wait dialog and read by doProcessing; together with m_sid it
   * carries the chosen row across that call.
   */
  private String m_home;
  private String m_sid;
  /**
   * Outcome of the last doProcessing run, checked by doNext.
   */
  private boolean m_bResult;

  public DatabasesPage()
  {
    super();
    setImage(IMAGE);
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    setLabel(rbundle.getString("DATABASEPAGE_TITLE"));
  }

  protected void onCreatePage()
  {
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    EwtComponent contentPanel = (EwtComponent) getInteractiveArea();
    setHelpTopic("select_database");
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    contentPanel.setLayout(gbl);

    // The ORATAB_FILE_LOCATION text begins with a space and has its {0} filled with the oratab
    // file's path, so it reads as a second sentence after DATABASES_AVAILABLE.
    String desc = rbundle.getString("DATABASES_AVAILABLE")
                  + MessageFormat.format(rbundle.getString("ORATAB_FILE_LOCATION"),
                                         new Object[] { Oratab.getFile() });
    Layout.AddComponent(new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(), desc),
                        contentPanel, gbl, gbc, GridBagConstraints.HORIZONTAL,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.RELATIVE,
                        GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1,
                        1.0, 0.0, new Insets(0, 0, 0, 0));

    LWLabel dbLabel = new LWLabel(rbundle.getString("DATABASE_LABEL"));
    Layout.AddComponent(dbLabel, contentPanel, gbl, gbc, GridBagConstraints.NONE,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.RELATIVE,
                        GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1,
                        0.0, 0.0, new Insets(10, 0, 0, 0));

    // Column 0 holds the SID and column 1 the Oracle home, the order in which doNext reads them
    // back by index; isCellEditable returning false keeps every cell read-only.
    m_model = new DefaultTableModel(new Object[] { rbundle.getString("DATABASE_SID_LABEL"),
                                                   rbundle.getString("DATABASE_HOME_LABEL") }, 0)
    {
      public boolean isCellEditable(int row, int col)
      {
        return false;
      }
    };
    m_table = new JTable(m_model);
    // With single selection, getSelectedRow names the one chosen database, or gives -1 when none
    // is chosen.
    m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    m_table.getColumnModel().getColumn(0).setPreferredWidth(100);
    m_table.getColumnModel().getColumn(1).setPreferredWidth(360);
    dbLabel.setLabelFor(m_table);
    JScrollPane scroll = new JScrollPane(m_table);
    // The width of 460 matches the two preferred column widths, 100 plus 360.
    scroll.setPreferredSize(new java.awt.Dimension(460, 150));
    Layout.AddComponent(scroll, contentPanel, gbl, gbc,
                        GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                        GridBagConstraints.REMAINDER, 1, 1.0, 1.0, new Insets(5, 0, 0, 0));

    // The SYSDBA fields are made only for a cluster database, so in any other case m_sysdbaUser
    // stays null, and its null check later stands for this condition.
    if (getUICompManager().isOPS())
    {
      Layout.AddComponent(new LWLabel(rbundle.getString("SYSDBA_TITLE")), contentPanel, gbl,
                          gbc, GridBagConstraints.NONE, GridBagConstraints.NORTHWEST,
                          GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                          GridBagConstraints.REMAINDER, 1, 0.0, 0.0, new Insets(15, 0, 0, 0));
      Layout.AddComponent(new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(),
                          rbundle.getString("SYSDBA_PARA")), contentPanel, gbl, gbc,
                          GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST,
                          GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                          GridBagConstraints.REMAINDER, 1, 1.0, 0.0, new Insets(5, 0, 0, 0));
      m_sysdbaUser = new LWTextField(20);
      addField(contentPanel, gbl, gbc, rbundle.getString("SYSDBA_USERNAME"), m_sysdbaUser);
      m_sysdbaPassword = new LWPasswordField();
      // Twenty columns, the same width as the user name field.
      m_sysdbaPassword.setColumns(20);
      addField(contentPanel, gbl, gbc, rbundle.getString("SYSDBA_PASSWORD"), m_sysdbaPassword);
    }
  }

  private void addField(EwtComponent panel, GridBagLayout gbl, GridBagConstraints gbc,
                        String label, java.awt.Component field)
  {
    LWLabel l = new LWLabel(label);
    l.setLabelFor(field);
    Layout.AddComponent(l, panel, gbl, gbc, GridBagConstraints.NONE, GridBagConstraints.WEST,
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0,
                        new Insets(5, 10, 0, 0));
    Layout.AddComponent(field, panel, gbl, gbc, GridBagConstraints.NONE,
                        GridBagConstraints.WEST, GridBagConstraints.RELATIVE,
                        GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1, 0.0,
                        0.0, new Insets(5, 10, 0, 0));
  }

  /** Lists the oratab's databases (not ASM instances nor the '*' lines of other homes). */
  protected void initializePage()
  {
    // Emptied first, so that showing the page again does not add the rows twice.
    m_model.setRowCount(0);
    Vector entries = Oratab.getEntries();
    for (int i = 0; i < entries.size(); i++)
    {
      String[] entry = (String[]) entries.elementAt(i);
      // Each entry is a String array with the SID first and the home second; for example, "+ASM"
      // and "*" are skipped while "orcl" is kept.
      if (entry[0].equals("*") || entry[0].startsWith("+"))
        continue;
      m_model.addRow(new Object[] { entry[0], entry[1] });
    }
    // Preselecting the first row lets Next work without a click; with no rows nothing is selected,
    // and doNext reports NO_DATABASE_SELECTED.
    if (m_model.getRowCount() > 0)
      m_table.setRowSelectionInterval(0, 0);
    if (m_sysdbaUser != null)
    {
      String user = getUICompManager().getCmdLineArgs().m_sysDBAUserName;
      // A name from the command line wins; otherwise the shared default is used, and since doNext
      // overwrites that default, a second visit shows the name entered last.
      m_sysdbaUser.setText(user != null ? user : CommonAttributes.SYSDBA_USER_NAME);
    }
    setInitialFocus(m_table);
  }

  /** Selects the database and gathers its information; the pages then follow the database. */
  public boolean doNext()
  {
    UICompManager mgr = getUICompManager();
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    int row = m_table.getSelectedRow();
    if (row < 0)
    {
      mgr.getMessageHandler().showMessage(rbundle.getString("NO_DATABASE_SELECTED"));
      return false;
    }
    if (m_sysdbaUser != null)
    {
      String user = m_sysdbaUser.getText().trim();
      // Sets the static shared user name, seen by all code that reads
      // CommonAttributes.SYSDBA_USER_NAME; the password is then stored under that trimmed name.
      CommonAttributes.SYSDBA_USER_NAME = user;
      mgr.getCommonAttributes().setPassword(user, m_sysdbaPassword.getText());
    }

    m_home = (String) m_model.getValueAt(row, 1);
    // The name in the table goes through the manager's getDatabaseSid before use, while the home
    // is taken as listed.
    m_sid = mgr.getDatabaseSid((String) m_model.getValueAt(row, 0));
    Trace.out("Database selected: " + m_sid + " in " + m_home);
    // m_bResult is read only after waitForProcessing returns.
    new WaitDialog(mgr.m_topFrame, rbundle.getString("ORACLE_ALERT_TITLE"),
                   "\n\n" + rbundle.getString("DB_INFO_MSG"), this).waitForProcessing();
    // On failure the page stays, and the credentials and static user name already stored above are
    // not undone.
    if (!m_bResult)
      return false;

    ((DBMAWizard) getWizard().getWizardObject()).enableDisableDBSpecificPages();
    // the later pages show the new database's values
    for (int i = getWizard().getCurrentPageIndex() + 1; i < getWizard().getPageCount(); i++)
      getWizard().getPageAt(i).setInitNeeded();
    return true;
  }

  public void doProcessing()
  {
    UICompManager mgr = getUICompManager();
    // The && skips obtainDatabaseInformation when setSelectedDatabase returns false, and a false
    // from either call makes m_bResult false.
    m_bResult = mgr.setSelectedDatabase(m_home, m_sid) && mgr.obtainDatabaseInformation();
  }
}
