/*
 * Wizard page that gathers recompile options: whether to run utlrp, the degree of parallelism from
 * a CPU list, and whether to disable archive log mode. initializePage fills the controls from the
 * UI component manager. It hides the CPU panel for fewer than two CPUs, and hides the archive
 * panel when the mode is null or NOARCHIVELOG. doNext stores the choices on the database and the
 * manager. Only when the following page is disabled does it run a space check through a wait
 * dialog, whose doProcessing sets m_hasSpace. Toggling the utlrp checkbox enables or disables the
 * CPU list.
 */
package oracle.sysman.assistants.dbma.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import oracle.ewt.EwtComponent;
import oracle.ewt.graphics.ImageUtils;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.LWList;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.dbma.backend.Database;
import oracle.sysman.assistants.util.ConstrainedMultiLineLabel;
import oracle.sysman.assistants.util.Layout;
import oracle.sysman.assistants.util.WaitDialog;
import oracle.sysman.assistants.util.WaitDialogProcess;

/**
 *   This panel is used to recompile invalid objects
 */


public class ParallelRecompilePage extends DBMAWizardPageExt
                                   implements ItemListener, WaitDialogProcess
{
  private final Image IMAGE =
    ImageUtils.getImageResource(this.getClass(),
                                "images/recompile_invalid_objects.gif");

  private LWCheckbox   m_runUtlrp;
  private LWCheckbox   m_disableArchiveLogMode;
  private EwtComponent m_parallelRecompilePanel;
  private EwtComponent m_archiveLogPanel;
  /**
   * Raw values from the manager, refreshed on each initializePage; a null CPU count is replaced by
   * "1" before parsing.
   */
  private String m_cpuCount;
  private String m_archiveLogMode;
  private LWList       m_cpuListField;

  /**
   * Value returned by doNext; it stays true unless the wait dialog's doProcessing gets false from
   * the manager's validate.
   */
  private boolean m_hasSpace = true;
  private WaitDialog m_wdlg;

  /**
   * constructor
   */
  public ParallelRecompilePage()
  {
    super();
    setImage(IMAGE);
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    
    setLabel(rbundle.getString("PARALLEL_RECOMPILE_TITLE"));
  }

  /**
   * Create the layout
   */
  public void onCreatePage()
  {
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    
    EwtComponent contentPanel = (EwtComponent)getInteractiveArea();
    setHelpTopic( "recompile_invalid_objects" );
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    
    contentPanel.setLayout(gbl);
 
    ConstrainedMultiLineLabel pageDesc =
      new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(),
                                    rbundle.getString("RECOMPILE_PARA"));

    Layout.AddComponent(pageDesc, contentPanel, gbl, gbc, 
                        GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
			GridBagConstraints.REMAINDER, 1, 1.0, 0.0, new Insets(0, 0, 0, 0));
                          
    
    // Run utlrp
    m_runUtlrp = new LWCheckbox(rbundle.getString("RUN_UTLRP"), true);
    m_runUtlrp.addItemListener(this);
    Layout.AddComponent(m_runUtlrp, contentPanel, gbl, gbc,
                        GridBagConstraints.NONE, GridBagConstraints.WEST,
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
			GridBagConstraints.REMAINDER, 1, 0.0, 0.0, new Insets(5, 10, 0, 0));

    // Information panel for parallelize
    m_parallelRecompilePanel = new EwtComponent();
    // Both nested panels reuse the content panel's gbl; GridBagLayout keeps constraints per
    // component, so each container lays out only its own children.
    m_parallelRecompilePanel.setLayout(gbl);

    ConstrainedMultiLineLabel parallelRecompileDesc =
      new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(), 
                                    rbundle.getString("PARALLEL_RECOMPILE_PARA"));
    Layout.AddComponent(parallelRecompileDesc, m_parallelRecompilePanel, gbl, gbc,
                        GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,                        
                        GridBagConstraints.REMAINDER, 1, 1.0, 0.0, new Insets(10, 0, 0, 0));

    LWLabel cpuCountLabel = new LWLabel(rbundle.getString("CPU"));
    // The label spans one column and the list takes the rest of the row, putting them side by
    // side.
    Layout.AddComponent(cpuCountLabel, m_parallelRecompilePanel, gbl, gbc,
                        GridBagConstraints.NONE, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                        1, 1, 0.0, 0.0, new Insets(5, 0, 0, 0));

    m_cpuListField = new LWList();
    // Single selection, so getSelectedItem in doNext yields exactly one degree.
    m_cpuListField.setMultipleMode(false);
    m_cpuListField.addItemListener(this);
    cpuCountLabel.setLabelFor(m_cpuListField);
    
    Layout.AddComponent(m_cpuListField, m_parallelRecompilePanel, gbl, gbc,
                        GridBagConstraints.NONE, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                        GridBagConstraints.REMAINDER, 1, 0.0, 0.0, new Insets(5, 10, 0, 0));


    Layout.AddComponent(m_parallelRecompilePanel, contentPanel, gbl, gbc,
			GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST,
			GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                        GridBagConstraints.REMAINDER, 1, 0.0, 0.0, new Insets(10, 0, 0, 0));

    // Information panel for archive log 
    m_archiveLogPanel = new EwtComponent();
    m_archiveLogPanel.setLayout(gbl);

    ConstrainedMultiLineLabel archiveLogDesc = 
      new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(),
				    rbundle.getString("DISABLE_ARCHIVE_LOG_MODE_DESC"));
    Layout.AddComponent(archiveLogDesc, m_archiveLogPanel, gbl, gbc, 
                        GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST, 
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,                        
                        GridBagConstraints.REMAINDER, 1, 1.0, 0.0, new Insets(10, 0, 0, 0));

    // Disable archive log mode
    m_disableArchiveLogMode = new LWCheckbox(rbundle.getString("DISABLE_ARCHIVE_LOG_MODE"), false);
    m_disableArchiveLogMode.addItemListener(this);
    Layout.AddComponent(m_disableArchiveLogMode, m_archiveLogPanel, gbl, gbc,
			GridBagConstraints.NONE, GridBagConstraints.WEST,
			GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,                        
			GridBagConstraints.REMAINDER, 1, 0.0, 0.0, new Insets(5, 10, 0, 0));

    Layout.AddComponent(m_archiveLogPanel, contentPanel, gbl, gbc, 
			GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST,
			GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                        GridBagConstraints.REMAINDER, 1, 0.0, 0.0, new Insets(10, 0, 0, 0));


    // Empty label to align all panels to the top
    Layout.AddComponent(new LWLabel(), contentPanel, gbl, gbc,
                        GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
			GridBagConstraints.REMAINDER, 1, 0.0, 1.0, new Insets(0, 0, 0, 0));
  }


  /**
   * Initialize the various components
   */
  protected void initializePage()
  {        
    // The checkbox takes the manager's utlrp setting on each initialization, replacing the default
    // checked state given in onCreatePage.
    m_runUtlrp.setState(getUICompManager().runUtlrp());
		
    m_cpuCount = getUICompManager().getCpuCount();
    m_archiveLogMode = getUICompManager().getArchiveLogMode();

    //
    // Initialize the list
    //
    m_cpuListField.removeAll();
    
    if(m_cpuCount == null)
      m_cpuCount = "1";

    // Integer.parseInt throws NumberFormatException if the manager's count is not a plain integer.
    int cpu = Integer.parseInt(m_cpuCount);
    
    if(cpu >= 2)
    {
      // Adds the items "1" through the CPU count in order, so index k holds the value k+1.
      for(int i=1; i<cpu+1; ++i)
        m_cpuListField.addItem(Integer.toString(i));
	  
      // Selects the next-to-last item. For example, 4 CPUs give items 1 to 4, and index 2 selects
      // "3"; with 2 CPUs, index 0 selects "1".
      m_cpuListField.select(m_cpuListField.getItemCount()-2);
    }
    else
      m_parallelRecompilePanel.setVisible(false);

    // The null test comes first, so equalsIgnoreCase is never called on null.
    if(null == m_archiveLogMode || m_archiveLogMode.equalsIgnoreCase("NOARCHIVELOG"))
      m_archiveLogPanel.setVisible(false);
  }


  /**
   * process the press on "next" button
   */
  public boolean doNext()
  {
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    Database database = getUICompManager().getDatabase();
    
    database.setStateUltrp(m_runUtlrp.getState());
    // Stored even when the archive panel is hidden; the checkbox then keeps its unchecked default
    // from onCreatePage.
    getUICompManager().disableArchiveLogMode(m_disableArchiveLogMode.getState());
	
    // The list selection is used only when utlrp runs and the CPU panel is shown; otherwise the
    // degree is "1". For example, utlrp off with 8 CPUs stores "1".
    if(m_runUtlrp.getState() && m_parallelRecompilePanel.isVisible() == true)
      getUICompManager().setCpuCount(m_cpuListField.getSelectedItem());
    else
      getUICompManager().setCpuCount("1");
	
    Trace.out("Degre of parallelism Selected:=" + getUICompManager().getCpuCount());

    // Default position
    m_hasSpace = true;

    // If next page is enabled, then we're not doing much here
    if(getWizard().getPageAt( getWizard().getCurrentPageIndex() + 1).isEnabled())
      return true;
    
    // display the wait dialog.
    String waitMessage = new StringBuffer()
      .append("\n\n")
      .append(rbundle.getString("DB_SPACE_INFO_MSG"))
      .toString();
    
    // Reached only when the following page is disabled; the page passes itself as the process, so
    // the dialog's doProcessing supplies m_hasSpace.
    m_wdlg = new WaitDialog(getUICompManager().m_topFrame,
			    rbundle.getString("ORACLE_ALERT_TITLE"),
			    waitMessage, this);

    m_wdlg.waitForProcessing();

    return m_hasSpace;
  }


  public void doProcessing()
  {
    // The manager's validate result decides whether doNext allows moving on.
    m_hasSpace = getUICompManager().validate();
  }
  
  public void itemStateChanged( ItemEvent e)
  {
    Object source = e.getSource();

    if (source == m_runUtlrp)
    {
      // Only the list's enabled state follows the checkbox; the panel stays visible, and doNext
      // checks the checkbox state itself.
      if(m_runUtlrp.getState())
	m_cpuListField.setEnabled(true);
      
      else
	m_cpuListField.setEnabled(false);

    } 
  } // itemStateChanged()
}
