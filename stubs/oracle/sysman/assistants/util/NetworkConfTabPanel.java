// Stand-in for the outside assistants' NetworkConfTabPanel: the tabs of the network page. The
// listeners tab picks the listeners of the new Oracle home that the database registers with;
// the directory service tab (only when the home has a directory configuration, ldap.ora)
// chooses whether to register the database there.
package oracle.sysman.assistants.util;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;

import oracle.ewt.EwtComponent;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWCheckboxGroup;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.step.StepContext;

public class NetworkConfTabPanel implements ItemListener
{
  private StepContext m_context;
  private String[] m_helpTopics;
  private JTabbedPane m_tabs;
  private LWCheckbox[] m_listenerBoxes = new LWCheckbox[0];

  /**
   * @param context the operation; its Oracle home is the new home, its listeners to update get
   *        the user's choice
   * @param listenerHelp help topic of the listeners tab
   * @param dirServiceHelp help topic of the directory service tab
   */
  public NetworkConfTabPanel(StepContext context, String listenerHelp, String dirServiceHelp)
  {
    m_context = context;
    m_helpTopics = new String[] { listenerHelp, dirServiceHelp };
  }

  /** Builds the tabs; the listeners ticked are those the context updates now. */
  public Component createTabPanel()
  {
    ResourceBundle rb = UtilResource.getUtilResource().getStringResource();
    m_tabs = new JTabbedPane();

    EwtComponent listenersTab = newTab(rb.getString("NET_LISTENERS_DESC"));
    String[] names = m_context.getNetworkUtil().getListenerNames();
    String[] current = m_context.getListenersToUpdate();
    List selected = Arrays.asList(current != null ? current : names);
    m_listenerBoxes = new LWCheckbox[names.length];
    for (int i = 0; i < names.length; i++)
    {
      m_listenerBoxes[i] = new LWCheckbox(names[i], selected.contains(names[i]));
      m_listenerBoxes[i].addItemListener(this);
      addRow(listenersTab, m_listenerBoxes[i], 20);
    }
    addFiller(listenersTab);
    m_tabs.addTab(rb.getString("NET_LISTENERS_TAB"), listenersTab);

    File ldapOra = new File(m_context.getOracleHome(), "network" + File.separator + "admin"
                            + File.separator + "ldap.ora");
    if (ldapOra.exists())
    {
      EwtComponent dirTab = newTab(rb.getString("NET_DIR_SERVICE_DESC"));
      LWCheckboxGroup group = new LWCheckboxGroup();
      addRow(dirTab, new LWCheckbox(rb.getString("NET_DIR_NO_REGISTER"), true, group), 20);
      addRow(dirTab, new LWCheckbox(rb.getString("NET_DIR_REGISTER"), false, group), 20);
      addFiller(dirTab);
      m_tabs.addTab(rb.getString("NET_DIR_SERVICE_TAB"), dirTab);
    }
    return m_tabs;
  }

  /** Help topic of the tab shown. */
  public String getHelpTopic()
  {
    int index = (m_tabs != null) ? m_tabs.getSelectedIndex() : 0;
    return m_helpTopics[Math.max(index, 0)];
  }

  /** A listener ticked or unticked: the context gets the listeners now ticked. */
  public void itemStateChanged(ItemEvent e)
  {
    Vector v = new Vector();
    for (int i = 0; i < m_listenerBoxes.length; i++)
    {
      if (m_listenerBoxes[i].getState())
        v.addElement(m_listenerBoxes[i].getText());
    }
    String[] listeners = new String[v.size()];
    v.copyInto(listeners);
    Trace.out("Listeners to update: " + v);
    m_context.setListenersToUpdate(listeners);
  }

  private EwtComponent newTab(String desc)
  {
    EwtComponent tab = new EwtComponent();
    tab.setLayout(new GridBagLayout());
    tab.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    addRow(tab, new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(), desc), 0);
    return tab;
  }

  private void addRow(EwtComponent tab, Component comp, int indent)
  {
    Layout.AddComponent(comp, tab, (GridBagLayout) tab.getLayout(), new GridBagConstraints(),
                        GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, -1, -1,
                        GridBagConstraints.REMAINDER, 1, 1.0, 0.0, new Insets(5, indent, 0, 0));
  }

  private void addFiller(EwtComponent tab)
  {
    Layout.AddComponent(new LWLabel(), tab, (GridBagLayout) tab.getLayout(),
                        new GridBagConstraints(), GridBagConstraints.BOTH,
                        GridBagConstraints.NORTHWEST, -1, -1, GridBagConstraints.REMAINDER, 1,
                        1.0, 1.0, new Insets(0, 0, 0, 0));
  }
}
