// Stand-in for the outside assistants' WizardObject: a wizard in its own frame. Subclasses
// build the pages (getPageAt), register them by name (put) and decide Finish and Cancel.
package oracle.sysman.assistants.util.wizard;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;

import javax.swing.WindowConstants;

import oracle.ewt.lwAWT.BufferedFrame;
import oracle.ops.mgmt.trace.Trace;

/**
 * Use: construct, addPages() (optional, show() does it), show(). The constructor builds the
 * frame only; no page exists before addPages.
 */
public abstract class WizardObject
{
  private BufferedFrame m_frame = new BufferedFrame();
  private WizardExt m_wizard;
  private Hashtable m_pages = new Hashtable();
  private boolean m_pagesAdded = false;

  public WizardObject()
  {
    m_frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    m_frame.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        cancel();
      }
    });
  }

  /** Number of page indexes that getPageAt knows. */
  public abstract int getNumPages();

  /** Builds the page of the index (registering it with put), or null. */
  public abstract WizardPageExt getPageAt(int index);

  /** Title of the frame. */
  public abstract String getDisplayName();

  /** Runs after a Finish that onFinish accepted, before the frame closes. */
  public abstract boolean execute();

  /** Runs when the wizard closes by Finish or Cancel. */
  public abstract void cleanup();

  /** Whether Finish closes the wizard. */
  public boolean onFinish()
  {
    return true;
  }

  /** Whether Cancel closes the wizard. */
  public boolean onCancel()
  {
    return true;
  }

  public Dimension getPreferredPageSize()
  {
    return new Dimension(600, 400);
  }

  public BufferedFrame getFrame()
  {
    return m_frame;
  }

  /** The view; made on first use, so that getPreferredPageSize of the subclass is ready. */
  private WizardExt getView()
  {
    if (m_wizard == null)
    {
      m_wizard = new WizardExt(this);
      m_frame.getContentPane().add(m_wizard);
    }
    return m_wizard;
  }

  /** Builds the pages 0 .. getNumPages()-1 in that order. */
  public void addPages()
  {
    m_pagesAdded = true;
    for (int i = 0; i < getNumPages(); i++)
    {
      WizardPageExt page = getPageAt(i);
      if (page != null && page.m_wizard == null)
        getView().addPage(page);
    }
  }

  /**
   * Registers page under name; a page registered before under that name is replaced, also in
   * the wizard's page order.
   */
  public void put(String name, WizardPageExt page)
  {
    WizardPageExt old = (WizardPageExt) m_pages.put(name, page);
    if (old != null && old != page)
      getView().replacePage(old, page);
  }

  public WizardPageExt get(String name)
  {
    return (WizardPageExt) m_pages.get(name);
  }

  public void enablePages(String[] names)
  {
    setPagesEnabled(names, true);
  }

  public void disablePages(String[] names)
  {
    setPagesEnabled(names, false);
  }

  private void setPagesEnabled(String[] names, boolean enabled)
  {
    for (int i = 0; i < names.length; i++)
    {
      WizardPageExt page = (names[i] != null) ? get(names[i]) : null;
      if (page != null)
        page.setEnabled(enabled);
    }
    getView().updateButtons();
  }

  /**
   * Makes page the current page; with validate true only when the current page validates.
   * Before show() it chooses the first page shown.
   */
  public void gotoPage(WizardPageExt page, boolean validate)
  {
    getView().gotoPage(page, validate);
  }

  /** Opens the frame on the current page. */
  public void show()
  {
    if (!m_pagesAdded)
      addPages();
    m_frame.setTitle(getDisplayName());
    getView().start();
    m_frame.pack();
    m_frame.setLocationRelativeTo(null);
    m_frame.setVisible(true);
  }

  /** Closes the frame. */
  public void close()
  {
    m_frame.dispose();
  }

  void finish()
  {
    if (onFinish())
    {
      Trace.out("Wizard finished");
      execute();
      close();
      cleanup();
    }
  }

  void cancel()
  {
    if (onCancel())
    {
      Trace.out("Wizard cancelled");
      close();
      cleanup();
    }
  }
}
