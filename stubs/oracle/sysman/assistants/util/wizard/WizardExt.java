// Stand-in for the outside assistants' WizardExt: the wizard view (page list on the left, the
// current page with its title, and the Back, Next, Finish and Cancel buttons) and its
// navigation.
package oracle.sysman.assistants.util.wizard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.UtilResource;

public class WizardExt extends JPanel
{
  private WizardObject m_object;
  private Vector m_pages = new Vector();
  private int m_current = -1;
  private boolean m_mustFinish = true;

  private JLabel m_image = new JLabel();
  private DefaultListModel<String> m_stepModel = new DefaultListModel<String>();
  private JList<String> m_steps = new JList<String>(m_stepModel);
  private JLabel m_title = new JLabel();
  private JPanel m_pageHolder = new JPanel(new BorderLayout());
  private JButton m_back;
  private JButton m_next;
  private JButton m_finish;
  private JButton m_cancel;

  WizardExt(WizardObject object)
  {
    m_object = object;
    ResourceBundle rb = UtilResource.getUtilResource().getStringResource();
    setLayout(new BorderLayout());

    JPanel left = new JPanel(new BorderLayout(0, 10));
    left.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    m_image.setHorizontalAlignment(JLabel.CENTER);
    left.add(m_image, BorderLayout.NORTH);
    // The page list only shows where the user is: it takes no clicks or focus.
    m_steps.setFocusable(false);
    m_steps.setOpaque(false);
    java.awt.event.MouseListener[] ml = m_steps.getMouseListeners();
    for (int i = 0; i < ml.length; i++)
      m_steps.removeMouseListener(ml[i]);
    java.awt.event.MouseMotionListener[] mml = m_steps.getMouseMotionListeners();
    for (int i = 0; i < mml.length; i++)
      m_steps.removeMouseMotionListener(mml[i]);
    left.add(m_steps, BorderLayout.CENTER);
    left.setPreferredSize(new Dimension(230, 10));
    add(left, BorderLayout.WEST);

    JPanel center = new JPanel(new BorderLayout(0, 10));
    center.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    m_title.setFont(m_title.getFont().deriveFont(Font.BOLD, m_title.getFont().getSize2D() + 4f));
    center.add(m_title, BorderLayout.NORTH);
    m_pageHolder.setPreferredSize(object.getPreferredPageSize());
    center.add(m_pageHolder, BorderLayout.CENTER);
    add(center, BorderLayout.CENTER);

    m_cancel = new JButton(rb.getString("WIZARD_CANCEL"));
    m_back = new JButton(rb.getString("WIZARD_BACK"));
    m_next = new JButton(rb.getString("WIZARD_NEXT"));
    m_finish = new JButton(rb.getString("WIZARD_FINISH"));
    ActionListener al = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        Object src = e.getSource();
        if (src == m_back)
          back();
        else if (src == m_next)
          next();
        else if (src == m_finish)
          finish();
        else
          m_object.cancel();
      }
    };
    JPanel buttons = new JPanel(new BorderLayout());
    JPanel leftButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JPanel rightButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    leftButtons.add(m_cancel);
    rightButtons.add(m_back);
    rightButtons.add(m_next);
    rightButtons.add(m_finish);
    JButton[] all = { m_cancel, m_back, m_next, m_finish };
    for (int i = 0; i < all.length; i++)
      all[i].addActionListener(al);
    buttons.add(new JSeparator(), BorderLayout.NORTH);
    buttons.add(leftButtons, BorderLayout.WEST);
    buttons.add(rightButtons, BorderLayout.EAST);
    add(buttons, BorderLayout.SOUTH);
  }

  /** The wizard this view belongs to. */
  public WizardObject getWizardObject()
  {
    return m_object;
  }

  void addPage(WizardPageExt page)
  {
    page.m_wizard = this;
    m_pages.addElement(page);
  }

  /** Puts page in the place of old (a page registered again under the same name). */
  void replacePage(WizardPageExt old, WizardPageExt page)
  {
    int index = m_pages.indexOf(old);
    if (index < 0)
      return;
    page.m_wizard = this;
    m_pages.setElementAt(page, index);
    if (index == m_current && isShowing())
      activate(index);
  }

  public int getPageCount()
  {
    return m_pages.size();
  }

  public WizardPageExt getPageAt(int index)
  {
    return (WizardPageExt) m_pages.elementAt(index);
  }

  public int getCurrentPageIndex()
  {
    return m_current;
  }

  public void enablePages(String[] names)
  {
    m_object.enablePages(names);
  }

  public void disablePages(String[] names)
  {
    m_object.disablePages(names);
  }

  /**
   * With true, Finish is offered only on the last page that can be shown; with false on every
   * page.
   */
  public void setMustFinish(boolean mustFinish)
  {
    m_mustFinish = mustFinish;
    updateButtons();
  }

  private boolean isShown(int index)
  {
    WizardPageExt page = getPageAt(index);
    return page.isEnabled() && page.isVisible();
  }

  private int nextShown(int from, int step)
  {
    for (int i = from + step; i >= 0 && i < m_pages.size(); i += step)
    {
      if (isShown(i))
        return i;
    }
    return -1;
  }

  /** Makes page the current one; with validate, only when the current page validates. */
  void gotoPage(WizardPageExt page, boolean validate)
  {
    int index = m_pages.indexOf(page);
    if (index < 0)
      return;
    if (validate && m_current >= 0 && !getPageAt(m_current).validate())
      return;
    if (isShowing())
      activate(index);
    else
      m_current = index;
  }

  /** Shows the current page, or the first one that can be shown. */
  void start()
  {
    int index = (m_current >= 0 && isShown(m_current)) ? m_current : nextShown(-1, 1);
    if (index >= 0)
      activate(index);
  }

  private void activate(int index)
  {
    WizardPageExt page = getPageAt(index);
    Trace.out("Wizard page " + index + ": " + page.getLabel());
    m_current = index;
    page.prepare();
    m_pageHolder.removeAll();
    m_pageHolder.add(page.getInteractiveArea(), BorderLayout.CENTER);
    m_title.setText(page.getLabel());
    m_title.setToolTipText(page.getHelpTopic());
    m_image.setIcon(page.getImage() != null ? new ImageIcon(page.getImage()) : null);
    page.onSetActive();
    updateButtons();
    m_pageHolder.revalidate();
    m_pageHolder.repaint();
    final Component focus = page.getInitialFocus();
    if (focus != null)
    {
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          focus.requestFocusInWindow();
        }
      });
    }
  }

  /** Sets the buttons and the page list for the current page. */
  void updateButtons()
  {
    m_stepModel.clear();
    int selected = -1;
    for (int i = 0; i < m_pages.size(); i++)
    {
      if (isShown(i))
      {
        if (i == m_current)
          selected = m_stepModel.size();
        m_stepModel.addElement(getPageAt(i).getLabel());
      }
    }
    m_steps.setSelectedIndex(selected);
    boolean hasNext = m_current >= 0 && nextShown(m_current, 1) >= 0;
    m_back.setEnabled(m_current >= 0 && nextShown(m_current, -1) >= 0);
    m_next.setEnabled(hasNext);
    m_finish.setEnabled(m_current >= 0 && (!m_mustFinish || !hasNext));
    if (getRootPane() != null)
      getRootPane().setDefaultButton(hasNext ? m_next : m_finish);
  }

  void next()
  {
    WizardPageExt page = getPageAt(m_current);
    // doNext stores the page's choices, which validate may read
    if (!page.doNext() || !page.validate())
      return;
    int index = nextShown(m_current, 1);
    if (index >= 0)
      activate(index);
    else
      updateButtons();
  }

  void back()
  {
    WizardPageExt page = getPageAt(m_current);
    if (!page.doPrevious())
      return;
    int index = nextShown(m_current, -1);
    if (index >= 0)
      activate(index);
  }

  void finish()
  {
    if (getPageAt(m_current).validate())
      m_object.finish();
  }
}
