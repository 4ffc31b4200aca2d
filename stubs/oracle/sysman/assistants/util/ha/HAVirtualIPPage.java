// Stand-in for the outside HA helpers' HAVirtualIPPage: wizard page where the user enters a
// virtual IP address and netmask for each cluster node that has none yet.
package oracle.sysman.assistants.util.ha;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.ewt.EwtComponent;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.assistants.util.ConstrainedMultiLineLabel;
import oracle.sysman.assistants.util.Layout;
import oracle.sysman.assistants.util.UtilResource;
import oracle.sysman.assistants.util.attributes.CommonOPSAttributes;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.wizard.WizardPageExt;

public class HAVirtualIPPage extends WizardPageExt
{
  private static final String IP_PATTERN = "(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})";

  private StepContext m_context;
  private EwtComponent m_table;
  private String[] m_nodes = new String[0];
  private LWTextField[] m_addresses = new LWTextField[0];
  private LWTextField[] m_netmasks = new LWTextField[0];

  public HAVirtualIPPage(StepContext context)
  {
    m_context = context;
    setLabel(UtilResource.getUtilResource().getStringResource().getString("HA_VIP_TITLE"));
  }

  protected void onCreatePage()
  {
    ResourceBundle rb = UtilResource.getUtilResource().getStringResource();
    EwtComponent area = (EwtComponent) getInteractiveArea();
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    area.setLayout(gbl);
    setHelpTopic("virtual_ip");
    Layout.AddComponent(new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(),
                                                      rb.getString("HA_VIP_DESC")),
                        area, gbl, gbc, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST,
                        -1, -1, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, new Insets(0, 0, 10, 0));
    m_table = new EwtComponent();
    m_table.setLayout(new GridBagLayout());
    Layout.AddComponent(m_table, area, gbl, gbc, GridBagConstraints.NONE,
                        GridBagConstraints.NORTHWEST, -1, -1, GridBagConstraints.REMAINDER, 1, 0.0,
                        0.0, new Insets(0, 0, 0, 0));
    Layout.AddComponent(new LWLabel(), area, gbl, gbc, GridBagConstraints.BOTH,
                        GridBagConstraints.NORTHWEST, -1, -1, GridBagConstraints.REMAINDER, 1, 1.0,
                        1.0, new Insets(0, 0, 0, 0));
  }

  /** One row per node that needs a virtual IP, filled with what was entered before. */
  protected void initializePage()
  {
    ResourceBundle rb = UtilResource.getUtilResource().getStringResource();
    CommonOPSAttributes ops = m_context.getCommonAttributes().getOPSAttributes();
    String[] nodes = (ops != null) ? ops.getNodesForVipInput() : null;
    m_nodes = (nodes != null) ? nodes : m_context.getHAVirtualIP().getNamesRequiringIP();
    HAVirtualIP vip = m_context.getHAVirtualIP();

    m_table.removeAll();
    GridBagLayout gbl = (GridBagLayout) m_table.getLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    String[] heads = { "NODE_NAME_COLUMN", "IP_ADDRESS_COLUMN", "IP_NETMASK_COLUMN" };
    for (int i = 0; i < heads.length; i++)
    {
      Layout.AddComponent(new LWLabel(rb.getString(heads[i])), m_table, gbl, gbc,
                          GridBagConstraints.NONE, GridBagConstraints.WEST, -1, -1,
                          i == heads.length - 1 ? GridBagConstraints.REMAINDER : 1, 1, 0.0, 0.0,
                          new Insets(0, i == 0 ? 0 : 10, 0, 0));
    }
    m_addresses = new LWTextField[m_nodes.length];
    m_netmasks = new LWTextField[m_nodes.length];
    for (int n = 0; n < m_nodes.length; n++)
    {
      LWLabel node = new LWLabel(m_nodes[n]);
      m_addresses[n] = new LWTextField(15);
      m_addresses[n].setText(vip.getIPAddress(m_nodes[n]));
      m_netmasks[n] = new LWTextField(15);
      m_netmasks[n].setText(vip.getIPNetmask(vip.getIPAddress(m_nodes[n])));
      node.setLabelFor(m_addresses[n]);
      Layout.AddComponent(node, m_table, gbl, gbc, GridBagConstraints.NONE,
                          GridBagConstraints.WEST, -1, -1, 1, 1, 0.0, 0.0, new Insets(5, 0, 0, 0));
      Layout.AddComponent(m_addresses[n], m_table, gbl, gbc, GridBagConstraints.NONE,
                          GridBagConstraints.WEST, -1, -1, 1, 1, 0.0, 0.0, new Insets(5, 10, 0, 0));
      Layout.AddComponent(m_netmasks[n], m_table, gbl, gbc, GridBagConstraints.NONE,
                          GridBagConstraints.WEST, -1, -1, GridBagConstraints.REMAINDER, 1, 0.0,
                          0.0, new Insets(5, 10, 0, 0));
    }
    if (m_nodes.length > 0)
      setInitialFocus(m_addresses[0]);
    m_table.revalidate();
  }

  private static boolean isIPAddress(String text)
  {
    if (!text.matches(IP_PATTERN))
      return false;
    String[] parts = text.split("\\.");
    for (int i = 0; i < parts.length; i++)
    {
      if (Integer.parseInt(parts[i]) > 255)
        return false;
    }
    return true;
  }

  /** Every address and netmask must be a dotted IPv4 address; they are then kept. */
  public boolean validate()
  {
    ResourceBundle msgs = UtilResource.getUtilResource().getMessageResource();
    for (int n = 0; n < m_nodes.length; n++)
    {
      String address = m_addresses[n].getText().trim();
      String netmask = m_netmasks[n].getText().trim();
      LWTextField bad = !isIPAddress(address) ? m_addresses[n]
                      : (!isIPAddress(netmask) ? m_netmasks[n] : null);
      if (bad != null)
      {
        m_context.getMessageHandler().showMessage(MessageFormat.format(
          msgs.getString("INVALID_VIP"), new Object[] { m_nodes[n], bad.getText() }));
        bad.requestFocus();
        return false;
      }
    }
    HAVirtualIP vip = m_context.getHAVirtualIP();
    for (int n = 0; n < m_nodes.length; n++)
    {
      String address = m_addresses[n].getText().trim();
      vip.setIPAddress(m_nodes[n], address);
      vip.setIPNetmask(address, m_netmasks[n].getText().trim());
    }
    return true;
  }
}
