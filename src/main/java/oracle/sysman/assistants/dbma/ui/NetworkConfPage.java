package oracle.sysman.assistants.dbma.ui;

import java.awt.BorderLayout;
import java.awt.Image;
import java.util.ResourceBundle;

import oracle.ewt.EwtComponent;
import oracle.ewt.graphics.ImageUtils;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.NetworkConfTabPanel;

/**
 * Page showing the network configuration tab panel
 */
public class NetworkConfPage extends DBMATabPanelWizardPage
{
  private final Image IMAGE = 
  ImageUtils.getImageResource(this.getClass(),
                              "images/database_connection_options.gif");

  private NetworkConfTabPanel tabPanelObject;
  
  /**
   * constructor
   */
  public NetworkConfPage()
  {
    super();
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    
    setLabel(rbundle.getString("NET_CONF_PAGE_TITLE"));

    setImage( IMAGE );
  }

  /**
   * Create the layout
   */
  protected void onCreatePage()
  {
    EwtComponent contentPanel = (EwtComponent)getInteractiveArea();
    contentPanel.setLayout(new BorderLayout());
    
    tabPanelObject = new NetworkConfTabPanel( getUICompManager(), "network_files", "dir_service" );

    contentPanel.add(tabPanelObject.createTabPanel());
    // Registers the tab panel with the base class after it has been added to the page.
    setTabPanel(tabPanelObject);
  }

  /**
   * Disable wizard button based on situation
   */
  public void onSetActive()
  {
    super.onSetActive();
    Trace.out("disable Finish button");
    // Called after super.onSetActive(), so this setting is applied last each time the page is
    // shown.
    getWizard().setMustFinish(true);
  }

  /**
   * Left empty so no base class initialization runs here; the tab panel keeps its own state.
   */
  protected void initializePage()
  {
    // this function is here just to override the base class function
  }

 }
