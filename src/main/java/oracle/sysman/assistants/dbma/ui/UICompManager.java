/*
 * Runs the upgrade through a Swing wizard. performOperation builds and shows the DBMAWizard on the
 * event thread, then blocks its caller on this object's monitor until the frame's windowClosed
 * event sets m_wizardClosed. doProgressOnly runs setUpForOperation and then executeSteps, with a
 * ProgressWindow receiving the step events; it then reports the result and closes the wizard,
 * which releases performOperation. The PFILE and environment-variable prompts are option-pane
 * dialogs owned by m_topFrame, and runOnEventThread runs UI work on the event thread and waits for
 * it to finish.
 */
package oracle.sysman.assistants.dbma.ui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.dbma.backend.CmdLineArgs;
import oracle.sysman.assistants.dbma.backend.CompManager;
import oracle.sysman.assistants.dbma.backend.LogFileMgr;
import oracle.sysman.assistants.dbma.backend.UpdateParameter;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.Oratab;
import oracle.sysman.assistants.util.UIMessageHandler;
import oracle.sysman.assistants.util.UtilResource;
import oracle.sysman.assistants.util.initParam.Parameter;
import oracle.sysman.assistants.util.step.Step;
import oracle.sysman.assistants.util.step.StepProgressor;

/**
 * Component manager of the wizard: the user makes the choices on the wizard's pages, questions
 * and messages are dialogs over the wizard's frame, and the upgrade shows its progress in a
 * window.
 */
public class UICompManager extends CompManager
{
  /** The wizard's frame, owner of the dialogs; null until the wizard is built. */
  public Frame m_topFrame;

  /**
   * Assigned on the event thread inside performOperation; doProgressOnly dereferences it when it
   * closes the wizard.
   */
  private DBMAWizard m_wizard;
  /**
   * Read and written only inside synchronized(this) blocks, so the waiting thread sees the update
   * made by the event thread.
   */
  private boolean m_wizardClosed = false;
  private ResourceBundle m_uiBundle = UIResource.getUIResource().getResource();

  public UICompManager(String oracleHome, CmdLineArgs cmdArgs)
  {
    super(oracleHome, cmdArgs);
    // The handler gets its owner frame later, in performOperation, once the wizard frame exists.
    setMessageHandler(new UIMessageHandler());
  }

  public Frame getTopLevelFrame()
  {
    return m_topFrame;
  }

  /**
   * Shows the wizard and returns when its frame has closed (after the upgrade, or on Cancel).
   */
  protected void performOperation()
  {
    try
    {
      SwingUtilities.invokeAndWait(new Runnable()
      {
        public void run()
        {
          m_wizard = new DBMAWizard(UICompManager.this);
          m_topFrame = m_wizard.getFrame();
          ((UIMessageHandler) getMessageHandler()).setTopLevelFrame(m_topFrame);
          // The listener is attached before show, so a close that happens at any point after show
          // still sets the flag.
          m_topFrame.addWindowListener(new WindowAdapter()
          {
            public void windowClosed(WindowEvent e)
            {
              synchronized (UICompManager.this)
              {
                m_wizardClosed = true;
                UICompManager.this.notifyAll();
              }
            }
          });
          m_wizard.show();
        }
      });
      synchronized (this)
      {
        // Checking the flag in a loop covers spurious wakeups, and also a frame that closed before
        // this thread reached wait.
        while (!m_wizardClosed)
          wait();
      }
    }
    catch (Exception e)
    {
      // An interruption, or a failure inside run (wrapped by invokeAndWait), is traced, and the
      // method returns without waiting for the wizard.
      Trace.out(e);
    }
    Trace.out("Wizard closed, exit status " + getExitStatus());
  }

  /**
   * Runs the upgrade with a progress window once the wizard's choices are validated, puts back
   * the backed up files on failure, tells the user the result and closes the wizard.
   */
  public void doProgressOnly()
  {
    ProgressWindow progress = new ProgressWindow();
    // The && short-circuits: executeSteps runs only if setup succeeds. A failed setup takes the
    // failure path with no progress dialog ever built.
    boolean bResult = setUpForOperation() && executeSteps(progress);
    Trace.out("UICompManager::doProgressOnly result=" + bResult);
    if (bResult)
    {
      removeBackupFiles();
      setExitStatus(SUCCEEDED);
    }
    else
    {
      // Backed up files are put back only when toRestore allows it; on success they are removed
      // instead.
      if (toRestore())
        restoreFilesBackedup();
      setExitStatus(FAILED);
    }
    // close only queues the dialog's disposal on the event thread, so it does not wait here.
    progress.close();

    String results = LogFileMgr.getLogFileMgr().getSummaryFile();
    // When the log manager has no summary file, the message names UpgradeResults.html in the
    // logging folder.
    if (results == null)
      results = getLoggingFolder() + FILE_SEPARATOR + "UpgradeResults.html";
    String msg = MessageFormat.format(m_uiBundle.getString(bResult ? "UPGRADE_SUCCEEDED_MSG"
                                                                   : "UPGRADE_FAILED_MSG"),
                                      new Object[] { results });
    getMessageHandler().showMessage(msg, bResult ? MessageHandler.INFORMATION : MessageHandler.ERROR);

    // The wizard's close is queued on the event thread after cleanup; performOperation remains
    // blocked until its frame fires windowClosed.
    cleanup();
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        m_wizard.close();
      }
    });
  }

  /** Whether the new Oracle home has a directory service configuration (ldap.ora). */
  public boolean isDirServiceInstalled()
  {
    File ldapOra = new File(getOracleHome(), "network" + FILE_SEPARATOR + "admin" + FILE_SEPARATOR
                            + "ldap.ora");
    return ldapOra.exists();
  }

  /** The listeners chosen so far; until the user chooses, all listeners of the new home. */
  public String[] getListenersToUpdate()
  {
    String[] listeners = super.getListenersToUpdate();
    // A null from the superclass means no listeners have been chosen yet.
    return (listeners != null) ? listeners : getNetworkUtil().getListenerNames();
  }

  /**
   * Asks the user for the database's parameter file (PFILE).
   * @return the file given, or null when the user cancels
   */
  protected String getInitfileName()
  {
    final String desc = MessageFormat.format(m_uiBundle.getString("ENTER_PFILE_DESC"),
        new Object[] { getCommonAttributes().getSID(), getCommonAttributes().getOracleHome(),
                       Oratab.getFile() });
    // The one-element array carries the answer out of the Runnable. runOnEventThread waits, so
    // answer[0] is set by the time it is read; if invokeAndWait fails, it stays null and is
    // treated as a cancel.
    final String[] answer = new String[1];
    runOnEventThread(new Runnable()
    {
      public void run()
      {
        answer[0] = (String) JOptionPane.showInputDialog(m_topFrame,
            new Object[] { textArea(desc), m_uiBundle.getString("ENTER_PFILE_NAME") },
            m_uiBundle.getString("INITFILE_DIALOG_TITLE"), JOptionPane.QUESTION_MESSAGE, null,
            null, "");
      }
    });
    // showInputDialog returns null on Cancel. OK with an empty field gives an empty string, not
    // null.
    return (answer[0] != null) ? answer[0].trim() : null;
  }

  /**
   * Lets the user give the values of the parameters that use environment variables: a value
   * replaces the parameter's, an empty one removes the parameter.
   * @return false when the user cancels
   */
  protected boolean handleParamWithEnvVariables(Vector paramList)
  {
    String[] columns = { m_uiBundle.getString("INIT_PARAMETER"),
                         m_uiBundle.getString("ENV_VARIABLE"),
                         m_uiBundle.getString("ENV_VARIABLE_VALUE") };
    // Columns are name, original value and new value; only the third can be edited.
    DefaultTableModel model = new DefaultTableModel(columns, 0)
    {
      public boolean isCellEditable(int row, int col)
      {
        return col == 2;
      }
    };
    for (int i = 0; i < paramList.size(); i++)
    {
      Parameter param = (Parameter) paramList.elementAt(i);
      // The new-value column starts as the current value, so an untouched row is saved with that
      // same value.
      model.addRow(new Object[] { param.getName(), param.getValue(), param.getValue() });
    }
    JTable table = new JTable(model);
    JScrollPane scroll = new JScrollPane(table);
    scroll.setPreferredSize(new java.awt.Dimension(560, 150));

    Object[] message = { textArea(m_uiBundle.getString("ENV_VAR_SUBSTN_DLG_DESC")), scroll,
                         textArea(m_uiBundle.getString("ENV_VAR_SUBSTN_DLG_NOTE")) };
    int result = JOptionPane.showConfirmDialog(m_topFrame, message,
                                               m_uiBundle.getString("ENV_VAR_SUBSTN_DLG_TITLE"),
                                               JOptionPane.OK_CANCEL_OPTION,
                                               JOptionPane.PLAIN_MESSAGE);
    // This commits an edit that is still open in a cell; without it, text typed just before
    // pressing OK would not reach the model.
    if (table.isEditing())
      table.getCellEditor().stopCellEditing();
    if (result != JOptionPane.OK_OPTION)
      return false;

    for (int i = 0; i < model.getRowCount(); i++)
    {
      String name = (String) model.getValueAt(i, 0);
      String value = ((String) model.getValueAt(i, 2)).trim();
      Trace.out("Parameter " + name + " with environment variables set to " + value);
      // A blank value after trimming marks the parameter obsolete; any other value is queued as an
      // UpdateParameter for after the migration.
      if (value.length() == 0)
        getDatabase().setObsoleteParameter(name);
      else
        getDatabase().setUpdateParameter(new UpdateParameter(name, value, 1, AFTER_MIGRATION));
    }
    return true;
  }

  /**
   * Read-only, non-opaque text that wraps at word boundaries. The 50 columns set its preferred
   * width inside the option-pane dialogs.
   */
  private static JTextArea textArea(String text)
  {
    JTextArea area = new JTextArea(text);
    area.setEditable(false);
    area.setOpaque(false);
    area.setLineWrap(true);
    area.setWrapStyleWord(true);
    area.setColumns(50);
    return area;
  }

  /** Runs r on the event thread and waits for it. */
  private static void runOnEventThread(Runnable r)
  {
    // invokeAndWait throws an Error when called from the event thread, so in that case r runs
    // directly.
    if (SwingUtilities.isEventDispatchThread())
    {
      r.run();
      return;
    }
    try
    {
      SwingUtilities.invokeAndWait(r);
    }
    catch (Exception e)
    {
      // A failure in r, or an interruption while waiting, is traced, and the caller continues as
      // if r had run.
      Trace.out(e);
    }
  }

  /**
   * Progress of the upgrade in a window over the wizard: operation name and message, the steps
   * with their outcome, and a progress bar.
   */
  private class ProgressWindow extends StepProgressor
  {
    private JDialog m_dialog;
    private JLabel m_name = new JLabel();
    private JTextArea m_message = textArea("");
    private DefaultListModel m_steps = new DefaultListModel();
    private JList m_stepList = new JList(m_steps);
    private JProgressBar m_bar = new JProgressBar(0, 100);
    private String m_operationName;
    private String m_operationMessage;
    private Step[] m_allSteps = new Step[0];
    /**
     * The sum of all steps' progress units, which is the denominator of the bar percentage.
     */
    private int m_totalUnits = 0;
    /**
     * The units of the steps that have finished so far; stepProgress adds a running step's share
     * on top of this.
     */
    private int m_unitsDone = 0;

    public void setOperationName(String name)
    {
      super.setOperationName(name);
      // Cached because the dialog that displays the name is only built later, in operationStarted.
      m_operationName = name;
    }

    public void setOperationMessage(String message)
    {
      super.setOperationMessage(message);
      m_operationMessage = message;
    }

    public void operationStarted(final Step[] steps)
    {
      m_allSteps = steps;
      // Totals are summed on the calling thread before the dialog is built, so showStep can scale
      // from the first event onward.
      for (int i = 0; i < steps.length; i++)
        m_totalUnits += steps[i].getProgressUnit();
      runOnEventThread(new Runnable()
      {
        public void run()
        {
          m_dialog = new JDialog(m_topFrame, m_uiBundle.getString("DBMA_TITLE")
                                 + m_uiBundle.getString("PROGRESS_SUBTITLE"), false);
          // The dialog is non-modal, so the upgrade thread keeps running. The user cannot close
          // it; only close() disposes it.
          m_dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
          m_name.setText(m_operationName);
          m_name.setFont(m_name.getFont().deriveFont(Font.BOLD));
          m_message.setText(m_operationMessage);
          for (int i = 0; i < steps.length; i++)
            m_steps.addElement(steps[i].getName());
          m_stepList.setFocusable(false);
          m_bar.setStringPainted(true);
          JPanel top = new JPanel(new BorderLayout(0, 5));
          top.add(m_name, BorderLayout.NORTH);
          top.add(m_message, BorderLayout.CENTER);
          JPanel panel = new JPanel(new BorderLayout(0, 10));
          panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
          panel.add(top, BorderLayout.NORTH);
          panel.add(new JScrollPane(m_stepList), BorderLayout.CENTER);
          panel.add(m_bar, BorderLayout.SOUTH);
          m_dialog.getContentPane().add(panel);
          m_dialog.setSize(560, 420);
          m_dialog.setLocationRelativeTo(m_topFrame);
          m_dialog.setVisible(true);
        }
      });
    }

    public void stepStarted(Step step)
    {
      // Passing -1 units leaves the bar where it is.
      showStep(step, format("PROGRESS_STEP_STARTED", step.getName()), -1);
    }

    public void stepProgress(Step step, int percent)
    {
      // With 30 units done, a 20-unit step at 50% gives 30 + 20*50/100 = 40 units; out of 80 total
      // units, the bar shows 50.
      showStep(step, null, m_unitsDone + step.getProgressUnit() * percent / 100);
    }

    public void stepFinished(Step step, int status)
    {
      // The step's units are added before showing, so the bar reaches the end of this step. Any
      // status other than the three listed is shown as cancelled.
      m_unitsDone += step.getProgressUnit();
      String key = (status == STEP_SUCCEEDED) ? "PROGRESS_STEP_SUCCEEDED"
                 : (status == STEP_WARNING) ? "PROGRESS_STEP_WARNING"
                 : (status == STEP_FAILED) ? "PROGRESS_STEP_FAILED" : "PROGRESS_STEP_CANCELLED";
      showStep(step, format(key, step.getName()), m_unitsDone);
    }

    /** Progress goes to the window; the lines the console progress would print only to trace. */
    protected void display(String line)
    {
      Trace.out("Progress: " + line);
    }

    /** Shows text (if any) as the step's line and units done (if not negative) on the bar. */
    private void showStep(Step step, final String text, final int units)
    {
      int index = -1;
      // Steps are matched by identity, and the last match wins. A step not in the array leaves the
      // index at -1: its text is skipped, but the bar still moves.
      for (int i = 0; i < m_allSteps.length; i++)
        if (m_allSteps[i] == step)
          index = i;
      final int row = index;
      // invokeLater does not wait, so reporting progress never blocks the upgrade thread.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          if (row >= 0 && text != null)
          {
            m_steps.setElementAt(text, row);
            m_stepList.setSelectedIndex(row);
            m_stepList.ensureIndexIsVisible(row);
          }
          if (units >= 0)
            m_bar.setValue(m_totalUnits > 0 ? Math.min(100, units * 100 / m_totalUnits) : 100);
        }
      });
    }

    private String format(String key, String arg)
    {
      // Step messages come from the util resource bundle, not from m_uiBundle.
      ResourceBundle b = UtilResource.getUtilResource().getStringResource();
      return MessageFormat.format(b.getString(key), new Object[] { arg });
    }

    void close()
    {
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          // m_dialog stays null when operationStarted never ran, for example when setup failed.
          if (m_dialog != null)
            m_dialog.dispose();
        }
      });
    }
  }
}
