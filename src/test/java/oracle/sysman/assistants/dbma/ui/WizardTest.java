package oracle.sysman.assistants.dbma.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.Assume;
import org.junit.Test;

import oracle.ewt.lwAWT.LWCheckbox;
import oracle.sysman.assistants.dbma.Hosts;
import oracle.sysman.assistants.dbma.backend.BackendResource;
import oracle.sysman.assistants.util.UtilResource;
import oracle.sysman.assistants.util.wizard.WizardExt;
import oracle.sysman.assistants.util.wizard.WizardPageExt;

/**
 * Job 12: the wizard, started as the program starts it (Dbma.run without -silent), driven by its
 * buttons: each page in turn, one refused mistake on the pages that check their input, and
 * Finish upgrading the database (here renamed and moved). Needs a display (xvfb-run in CI).
 */
public class WizardTest
{
  private WizardExt m_wizard;
  private volatile int m_status = -99;
  private final List<String> m_pages = new ArrayList<String>();

  @Test
  public void wizardUpgradesDatabase() throws Exception
  {
    Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
    Hosts hosts = new Hosts("wizard");
    Files.write(new File(hosts.dir, "newhome/network/admin/listener.ora").toPath(),
                "LISTENER2 = (ADDRESS = (PROTOCOL = TCP)(HOST = localhost)(PORT = 1522))\n"
                .getBytes(), StandardOpenOption.APPEND);
    Thread worker = start(hosts, "-sid", "ORCL", "-newGlobalDbName", "newdb.example.com",
                          "-newSid", "NEWDB", "-backupSchedule", "12:30");

    next(); // Upgrade Information
    final WizardPageExt namePage = page(); // Rename Database: global name, SID
    assertEquals("NEWDB", onEdt(() -> find(namePage.getInteractiveArea(), JTextField.class)
                                      .get(1).getText())); // -newSid, not made from the name
    type(1, "bad sid");
    String msg = refused();
    assertTrue(msg, msg.contains("\"bad sid\""));
    type(1, "NEWDB");
    next();
    tick(ui("MOVE_OPTION"));
    next();
    type(0, ""); // Database File Locations: the common location
    assertEquals(MessageFormat.format(BackendResource.getBackendResource().getMessageResource()
                 .getString("INVALID_PATH_NAME"), ""), refused());
    type(0, new File(hosts.dir, "newdata").getPath());
    next(); // SYSAUX
    next(); // Recompile
    next();
    tick(ui("BACKUP_CHOICE2"));
    type(0, "");
    assertEquals(BackendResource.getBackendResource().getMessageResource()
                 .getString("BACKUPDIR_NOT_CREATED"), refused());
    type(0, new File(hosts.dir, "backup").getPath());
    next();
    assertTrue("12:30 is PM", onEdt(() -> checkbox(util("PM_LABEL")).isSelected()));
    tick(util("EM_CONFIGURE_OPTION"));
    tick(util("ENABLE_EMAIL"));
    assertEquals(UtilResource.getUtilResource().getMessageResource().getString("INVALID_SMTP"),
                 refused());
    tick(util("EM_CONFIGURE_OPTION"));
    next(); // Recovery Configuration
    next();
    tick("LISTENER2"); // Network Configuration: the default listener alone
    next();

    String done = press("WIZARD_FINISH");
    String ok = ui("UPGRADE_SUCCEEDED_MSG");
    assertNotNull("no message after Finish", done);
    assertTrue(done, done.startsWith(ok.substring(0, ok.indexOf('{'))));
    worker.join(60000);
    assertEquals(0, m_status);
    assertEquals("[UpgradeInformationPage, DatabaseNamePage, MoveDatabaseFilesPage, "
                 + "DatabaseAreaPage, SysauxTablespacePage, ParallelRecompilePage, BackupPage, "
                 + "ManagementOptionsPage, DatabaseRecoveryAreaPage, NetworkConfPage, SummaryPage]",
                 m_pages.toString());
    assertEquals("[10.2.0.2.0]", hosts.query("newhome", "NEWDB",
        "select version from dba_registry where comp_id = 'CATPROC'").toString());
    assertTrue(new File(hosts.dir, "newdata/system01.dbf").exists());
    assertTrue(new File(hosts.dir, "backup/ORCL_restore.sh").exists());
    assertTrue(!Files.readString(new File(hosts.dir, "newhome/dbs/initNEWDB.ora").toPath())
                .contains("local_listener"));
  }

  /**
   * A cluster database named on the command line is upgraded through its local instance; the
   * virtual IP its node2 lacks is asked for on the VIP page.
   */
  @Test
  public void wizardFindsLocalInstanceOfClusterDatabase() throws Exception
  {
    Assume.assumeFalse("no display", GraphicsEnvironment.isHeadless());
    Hosts hosts = new Hosts("wizard-cluster");
    Path registry = new File(hosts.dir, "cluster/registry.properties").toPath();
    Files.write(registry, Files.readString(registry).replaceAll("vip.node2=.*\n", "").getBytes());
    System.setProperty("oracle.cluster.nodes", "node1,node2");
    System.setProperty("oracle.cluster.registry", registry.toString());
    try
    {
      Thread worker = start(hosts, "-sid", "RAC");
      next();
      assertEquals("[UpgradeInformationPage, SysauxTablespacePage]", m_pages.toString());
      for (int i = 0; i < 6; i++)
        next();
      assertEquals("HAVirtualIPPage", page().getClass().getSimpleName());
      type(0, "192.0.2.22");
      type(1, "255.255.255.0");
      next();
      assertEquals(ui("CANCEL_MESSAGE"), press("WIZARD_CANCEL"));
      worker.join(60000);
      assertEquals(-1, m_status);
    }
    finally
    {
      System.clearProperty("oracle.cluster.nodes");
      System.clearProperty("oracle.cluster.registry");
    }
  }

  /** Runs the program with args on a worker thread until its wizard shows. */
  private Thread start(final Hosts hosts, final String... args) throws Exception
  {
    Thread worker = new Thread(() -> m_status = hosts.run(args));
    worker.start();
    m_wizard = waitForWizard();
    return worker;
  }

  private static String ui(String key)
  {
    return UIResource.getUIResource().getResource().getString(key);
  }

  private static String util(String key)
  {
    return UtilResource.getUtilResource().getStringResource().getString(key);
  }

  private static <T> T onEdt(Callable<T> c) throws Exception
  {
    FutureTask<T> task = new FutureTask<T>(c);
    SwingUtilities.invokeAndWait(task);
    return task.get();
  }

  private static <T> List<T> find(Component root, Class<T> type)
  {
    List<T> found = new ArrayList<T>();
    if (type.isInstance(root))
      found.add(type.cast(root));
    if (root instanceof Container)
      for (Component c : ((Container) root).getComponents())
        found.addAll(find(c, type));
    return found;
  }

  private WizardExt waitForWizard() throws Exception
  {
    for (int i = 0; i < 600; i++)
    {
      Thread.sleep(100);
      for (Window w : Window.getWindows())
        if (w.isShowing() && !find(w, WizardExt.class).isEmpty())
          return find(w, WizardExt.class).get(0);
    }
    throw new AssertionError("the wizard did not open");
  }

  /** The page shown; its name is recorded when it is new. */
  private WizardPageExt page() throws Exception
  {
    WizardPageExt page = onEdt(() -> m_wizard.getPageAt(m_wizard.getCurrentPageIndex()));
    String name = page.getClass().getSimpleName();
    if (m_pages.isEmpty() || !m_pages.get(m_pages.size() - 1).equals(name))
      m_pages.add(name);
    return page;
  }

  /** The message dialog shown, or null. */
  private static JOptionPane message() throws Exception
  {
    return onEdt(() -> {
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing() && !find(w, JOptionPane.class).isEmpty())
          return find(w, JOptionPane.class).get(0);
      return null;
    });
  }

  /**
   * Presses a wizard button; gives the message then shown (answered with its first button), or
   * null when the wizard went on to another page.
   */
  private String press(String key) throws Exception
  {
    WizardPageExt before = page();
    String label = util(key);
    for (JButton b : find(m_wizard, JButton.class))
      if (b.getText().equals(label))
        SwingUtilities.invokeLater(b::doClick);
    for (int i = 0; i < 1200; i++)
    {
      Thread.sleep(100);
      final JOptionPane pane = message();
      if (pane != null)
      {
        onEdt(() -> {
          pane.setValue(pane.getOptions()[0]);
          return null;
        });
        return String.valueOf(pane.getMessage());
      }
      if (!m_wizard.isShowing() || page() != before)
        return null;
    }
    throw new AssertionError(key + " did nothing on " + before.getLabel());
  }

  private void next() throws Exception
  {
    String msg = press("WIZARD_NEXT");
    if (msg != null)
      fail("Next refused: " + msg);
  }

  private String refused() throws Exception
  {
    String msg = press("WIZARD_NEXT");
    assertNotNull("Next not refused on " + m_pages, msg);
    return msg;
  }

  /** Sets the text of the index-th text field of the page. */
  private void type(final int index, final String text) throws Exception
  {
    final WizardPageExt page = page();
    onEdt(() -> {
      find(page.getInteractiveArea(), JTextField.class).get(index).setText(text);
      return null;
    });
  }

  /** Clicks the check box (or radio button) of the page with that label. */
  private void tick(final String label) throws Exception
  {
    page();
    onEdt(() -> {
      checkbox(label).doClick();
      return null;
    });
  }

  /** The check box (or radio button) of the current page with that label; called on the EDT. */
  private AbstractButton checkbox(String label)
  {
    WizardPageExt page = m_wizard.getPageAt(m_wizard.getCurrentPageIndex());
    for (AbstractButton b : find(page.getInteractiveArea(), LWCheckbox.class))
      if (b.getText().equals(label))
        return b;
    throw new AssertionError("no " + label + " on " + page.getLabel());
  }
}
