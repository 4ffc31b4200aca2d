package oracle.sysman.assistants.dbma.ui;

import oracle.sysman.assistants.util.NetworkConfTabPanel;

/**
 * Base of a page whose content is a tab panel: the help topic is the one of the tab shown.
 */
public abstract class DBMATabPanelWizardPage extends DBMAWizardPageExt
{
  private NetworkConfTabPanel m_tabPanel;

  protected void setTabPanel(NetworkConfTabPanel tabPanel)
  {
    m_tabPanel = tabPanel;
  }

  public String getHelpTopic()
  {
    return (m_tabPanel != null) ? m_tabPanel.getHelpTopic() : super.getHelpTopic();
  }
}
