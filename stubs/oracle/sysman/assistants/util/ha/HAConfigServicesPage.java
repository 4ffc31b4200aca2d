// Stand-in for the outside HA helpers' HAConfigServicesPage: wizard page listing the services
// of the cluster database with their instances; the TAF policy of each can be changed and new
// services (on all instances) added.
package oracle.sysman.assistants.util.ha;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.ewt.EwtComponent;
import oracle.ewt.lwAWT.LWButton;
import oracle.ewt.lwAWT.LWChoice;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.assistants.util.ConstrainedMultiLineLabel;
import oracle.sysman.assistants.util.Layout;
import oracle.sysman.assistants.util.UtilResource;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.wizard.WizardPageExt;

public class HAConfigServicesPage extends WizardPageExt implements ActionListener
{
  private static final String[] TAF = { "NONE", "BASIC", "PRECONNECT" };

  private StepContext m_context;
  private String m_desc;
  private boolean m_editTAF;
  private EwtComponent m_table;
  private HAService[] m_services = new HAService[0];
  private LWChoice[] m_tafChoices = new LWChoice[0];
  private LWTextField m_newName;
  private LWButton m_addButton;

  /**
   * @param desc text at the top of the page
   * @param editTAF whether services can be changed (TAF policies) and added; else only shown
   */
  public HAConfigServicesPage(StepContext context, String desc, boolean editTAF)
  {
    m_context = context;
    m_desc = desc;
    m_editTAF = editTAF;
    setLabel(UtilResource.getUtilResource().getStringResource().getString("HA_SERVICES_TITLE"));
  }

  protected void onCreatePage()
  {
    EwtComponent area = (EwtComponent) getInteractiveArea();
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    area.setLayout(gbl);
    setHelpTopic("database_services");
    Layout.AddComponent(new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(), m_desc), area,
                        gbl, gbc, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, -1,
                        -1, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, new Insets(0, 0, 10, 0));
    m_table = new EwtComponent();
    m_table.setLayout(new GridBagLayout());
    Layout.AddComponent(m_table, area, gbl, gbc, GridBagConstraints.NONE,
                        GridBagConstraints.NORTHWEST, -1, -1, GridBagConstraints.REMAINDER, 1, 0.0,
                        0.0, new Insets(0, 0, 0, 0));
    if (m_editTAF)
    {
      ResourceBundle rb = UtilResource.getUtilResource().getStringResource();
      LWLabel nameLabel = new LWLabel(rb.getString("NEW_SERVICE_LABEL"));
      m_newName = new LWTextField(20);
      nameLabel.setLabelFor(m_newName);
      m_addButton = new LWButton(rb.getString("ADD_SERVICE_BUTTON"));
      m_addButton.addActionListener(this);
      EwtComponent addRow = new EwtComponent();
      addRow.add(nameLabel);
      addRow.add(m_newName);
      addRow.add(m_addButton);
      Layout.AddComponent(addRow, area, gbl, gbc, GridBagConstraints.NONE,
                          GridBagConstraints.NORTHWEST, -1, -1, GridBagConstraints.REMAINDER, 1,
                          0.0, 0.0, new Insets(15, 0, 0, 0));
    }
    Layout.AddComponent(new LWLabel(), area, gbl, gbc, GridBagConstraints.BOTH,
                        GridBagConstraints.NORTHWEST, -1, -1, GridBagConstraints.REMAINDER, 1, 1.0,
                        1.0, new Insets(0, 0, 0, 0));
  }

  protected void initializePage()
  {
    m_services = m_context.getServices(m_context.getCommonAttributes().getDBName());
    buildRows();
  }

  /** One row per service: name, preferred and available instances, TAF policy. */
  private void buildRows()
  {
    ResourceBundle rb = UtilResource.getUtilResource().getStringResource();
    m_table.removeAll();
    GridBagLayout gbl = (GridBagLayout) m_table.getLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    if (m_services.length == 0)
    {
      Layout.AddComponent(new LWLabel(rb.getString("NO_SERVICES")), m_table, gbl, gbc,
                          GridBagConstraints.NONE, GridBagConstraints.WEST, -1, -1,
                          GridBagConstraints.REMAINDER, 1, 0.0, 0.0, new Insets(0, 0, 0, 0));
    }
    else
    {
      String[] heads = { "SERVICE_COLUMN", "PREFERRED_COLUMN", "AVAILABLE_COLUMN", "TAF_COLUMN" };
      for (int i = 0; i < heads.length; i++)
      {
        Layout.AddComponent(new LWLabel(rb.getString(heads[i])), m_table, gbl, gbc,
                            GridBagConstraints.NONE, GridBagConstraints.WEST, -1, -1,
                            i == heads.length - 1 ? GridBagConstraints.REMAINDER : 1, 1, 0.0, 0.0,
                            new Insets(0, i == 0 ? 0 : 15, 0, 0));
      }
    }
    m_tafChoices = new LWChoice[m_services.length];
    for (int s = 0; s < m_services.length; s++)
    {
      HAService svc = m_services[s];
      String[] cells = { svc.getName(), String.join(", ", svc.getInstances(HAService.PREFERRED)),
                         String.join(", ", svc.getInstances(HAService.AVAILABLE)) };
      for (int i = 0; i < cells.length; i++)
      {
        Layout.AddComponent(new LWLabel(cells[i]), m_table, gbl, gbc, GridBagConstraints.NONE,
                            GridBagConstraints.WEST, -1, -1, 1, 1, 0.0, 0.0,
                            new Insets(5, i == 0 ? 0 : 15, 0, 0));
      }
      m_tafChoices[s] = new LWChoice();
      for (int t = 0; t < TAF.length; t++)
        m_tafChoices[s].addItem(TAF[t]);
      m_tafChoices[s].select(svc.getTAFString());
      m_tafChoices[s].setEnabled(m_editTAF);
      Layout.AddComponent(m_tafChoices[s], m_table, gbl, gbc, GridBagConstraints.NONE,
                          GridBagConstraints.WEST, -1, -1, GridBagConstraints.REMAINDER, 1, 0.0,
                          0.0, new Insets(5, 15, 0, 0));
    }
    m_table.revalidate();
    m_table.repaint();
  }

  /** Add: a new service of that name on all instances of the database, TAF NONE. */
  public void actionPerformed(ActionEvent e)
  {
    String name = m_newName.getText().trim();
    HAService[] services = collect();
    for (int s = 0; s < services.length; s++)
    {
      if (name.length() == 0 || services[s].getName().equalsIgnoreCase(name))
      {
        m_context.getMessageHandler().showMessage(MessageFormat.format(
          UtilResource.getUtilResource().getMessageResource().getString("INVALID_SERVICE_NAME"),
          new Object[] { name }));
        return;
      }
    }
    HAService svc = new HAService(name, HAService.TAF_NONE);
    String[] insts = m_context.getCommonAttributes().getOPSAttributes().getInstanceNames();
    for (int i = 0; insts != null && i < insts.length; i++)
      svc.addInstance(insts[i], HAService.PREFERRED);
    m_services = new HAService[services.length + 1];
    System.arraycopy(services, 0, m_services, 0, services.length);
    m_services[services.length] = svc;
    m_newName.setText("");
    buildRows();
  }

  /** Keeps the services with the TAF policies chosen. */
  public boolean validate()
  {
    m_services = collect();
    m_context.setServices(m_context.getCommonAttributes().getDBName(), m_services);
    return true;
  }

  /** The services shown, with the TAF policies chosen. */
  private HAService[] collect()
  {
    HAService[] services = new HAService[m_services.length];
    for (int s = 0; s < m_services.length; s++)
    {
      HAService old = m_services[s];
      services[s] = new HAService(old.getName(),
                                  HAService.parseTAF(m_tafChoices[s].getSelectedItem()));
      String[] insts = old.getDBInstances();
      for (int i = 0; i < insts.length; i++)
        services[s].addInstance(insts[i], old.getInstanceStatus(insts[i]));
    }
    return services;
  }
}
