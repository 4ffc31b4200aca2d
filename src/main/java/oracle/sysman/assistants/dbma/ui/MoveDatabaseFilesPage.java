/*
 * Wizard page that asks whether to leave the database files in place or move them, and, when
 * moving, whether to use a file system or ASM as the destination. The controls form two separate
 * one-of-two groups, and the destination pair is enabled only while move is selected.
 * initializePage loads the current clone attributes into the controls, and any item event marks
 * the page modified. doNext runs doProcessing inside a wait dialog, which writes the choices back
 * and checks ASM validation. validate then resets later pages if anything changed, and enables or
 * disables the database-area pages from the stored move flag.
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
import oracle.ewt.lwAWT.LWCheckboxGroup;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.assistants.dbma.backend.CloneAttributes;
import oracle.sysman.assistants.util.ConstrainedMultiLineLabel;
import oracle.sysman.assistants.util.Layout;
import oracle.sysman.assistants.util.WaitDialog;
import oracle.sysman.assistants.util.WaitDialogProcess;
import oracle.sysman.assistants.util.wizard.WizardExt;

/**
 *   This page asks whether move database files or not
 *   if move database files then this page also ask for file system or
 *   ASM.
 *
 */
public class MoveDatabaseFilesPage extends DBMAWizardPageExt implements ItemListener, WaitDialogProcess
{
  private final Image IMAGE =
    ImageUtils.getImageResource(this.getClass(),
                                "images/database_area.gif");

  /**
   * No-move and move share one LWCheckboxGroup, and file system and ASM share another, so
   * selecting one box clears only its partner in the same pair.
   */
  private LWCheckbox m_noMoveChkBox;
  private LWCheckbox m_moveChkBox;
  private LWCheckbox m_fsChkBox;
  private LWCheckbox m_asmChkBox;

  /**
   * Outcome of the last doNext; doProcessing sets it false when ASM is chosen but the ASM instance
   * is not yet validated, which keeps the wizard on this page.
   */
  private boolean    m_goNextPage = true;
  /**
   * Set by every item event and cleared by initializePage and validate; while true, validate asks
   * each later wizard page to reinitialize.
   */
  private boolean    m_bModified = false;

  /**
   * constructor
   */
  public MoveDatabaseFilesPage()
  {
    super();
    setImage(IMAGE);
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    setLabel(rbundle.getString("MOVE_DATABASE_FILES_TITLE"));
  }



  /**
   * Create the layout
   */
  protected void onCreatePage()
  {
    ResourceBundle rbundle = UIResource.getUIResource().getResource();

    // The interactive area is cast so it can take the GridBagLayout and the components added
    // below.
    EwtComponent contentPanel = (EwtComponent)getInteractiveArea();

    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    setHelpTopic( "move_database_files" );

    contentPanel.setLayout(gbl);

    ConstrainedMultiLineLabel moveFileDestDesc =
      new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(),
                                    rbundle.getString("MOVE_DATABASE_FILES_DESC"));
    
    // Each row uses REMAINDER as its width, so every control sits on its own row and the page
    // stacks vertically.
    Layout.AddComponent(moveFileDestDesc, contentPanel, gbl, gbc,
                        GridBagConstraints.NONE, GridBagConstraints.WEST,
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                        GridBagConstraints.REMAINDER, 1, 0.0d, 0.0d,
                        new Insets(0, 0, 0, 0)); //top, left, bottom, right
          


    // Group for the move/no-move choice; both boxes start unchecked until initializePage sets
    // them.
    LWCheckboxGroup cbg = new LWCheckboxGroup();
    
    m_noMoveChkBox = new LWCheckbox(rbundle.getString("NO_REMAP_OPTION"),
			       cbg, false);
    m_noMoveChkBox.addItemListener(this);
    Layout.AddComponent(m_noMoveChkBox, contentPanel, gbl, gbc,
			GridBagConstraints.NONE, GridBagConstraints.NORTHWEST,
			GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
			GridBagConstraints.REMAINDER, 1, 0.0d, 0.0d,
			new Insets(10, 0, 0, 0)); //top, left, bottom, right

    m_moveChkBox = new LWCheckbox(rbundle.getString("MOVE_OPTION"),
			       cbg, false);

    m_moveChkBox.addItemListener(this);
    Layout.AddComponent(m_moveChkBox, contentPanel, gbl, gbc,
			GridBagConstraints.NONE, GridBagConstraints.NORTHWEST,
			GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
			GridBagConstraints.REMAINDER, 1, 0.0d, 0.0d,
			new Insets(10, 0, 0, 0)); //top, left, bottom, right

    ConstrainedMultiLineLabel moveDesc =
      new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(),
				    rbundle.getString("MOVE_OPTION_INSTRUCTION"));
    
    // The 20-pixel left inset places the instruction and both destination options under the move
    // option; their descriptions use 40 to sit one level deeper.
    Layout.AddComponent(moveDesc, contentPanel, gbl, gbc,
                        GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                        GridBagConstraints.REMAINDER, 1, 0.0d, 0.0d,
                        new Insets(10, 20, 0, 0)); //top, left, bottom, right
          
    //"File System" destination
    //button
    LWCheckboxGroup mbg = new LWCheckboxGroup();

    // Uses group mbg, not cbg, so choosing a destination does not clear the move/no-move choice.
    m_fsChkBox = new LWCheckbox(rbundle.getString("FILE_SYSTEM"),
                                mbg, false);
    m_fsChkBox.addItemListener(this);

    Layout.AddComponent(m_fsChkBox, contentPanel, gbl, gbc, GridBagConstraints.NONE,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                        GridBagConstraints.REMAINDER, 1, 0.0d, 0.0d,
                        new Insets(10, 20, 0, 0)); //top, left, bottom, right
  
    //multi line description

      ConstrainedMultiLineLabel fsDesc =
      new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(),
                                    rbundle.getString("FILE_SYSTEM_DESC"));
              
    Layout.AddComponent(fsDesc, contentPanel, gbl, gbc,
                        GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                        GridBagConstraints.REMAINDER, 1, 0.0d, 0.0d,
                        new Insets(0, 40, 0, 0)); //top, left, bottom, right

    
    //"ASM File Destination"
    //button
    m_asmChkBox = new LWCheckbox(rbundle.getString("AUTOMATIC_STORAGE_MANAGEMENT"),
                                     mbg, false);
    m_asmChkBox.addItemListener(this);

    Layout.AddComponent(m_asmChkBox, contentPanel, gbl, gbc, GridBagConstraints.NONE,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                        GridBagConstraints.REMAINDER, 1, 0.0d, 0.0d,
                        new Insets(10, 20, 0, 0)); //top, left, bottom, right
    //multi line description

    ConstrainedMultiLineLabel asmDesc =
      new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(),
                                    rbundle.getString("AUTOMATIC_STORAGE_MANAGEMENT_DESC"));
              
    Layout.AddComponent(asmDesc, contentPanel, gbl, gbc,
                        GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                        GridBagConstraints.REMAINDER, 1, 0.0d, 0.0d,
                        new Insets(0, 40, 0, 0)); //top, left, bottom, right


    // label
    Layout.AddComponent(new LWLabel(""), contentPanel, gbl, gbc,
                        GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                        GridBagConstraints.REMAINDER, 1, 1.0d, 1.0d,
                        new Insets(0, 0, 0, 0)); //top, left, bottom, right

  }

  protected void initializePage()
  {
    CloneAttributes cloneAttr = getUICompManager().getCloneAttributes();
    // Read before any control is touched; the destination pair shows this stored flag whatever the
    // move state ends up being.
    boolean useASM = cloneAttr.m_databaseAttr.getUseASM();
    
    // Start from the default every time, since initializePage runs again after setInitNeeded. This
    // also re-enables no-move after an earlier XE pass and move after an earlier ASM pass disabled
    // them.
    m_noMoveChkBox.setState(true);
    m_noMoveChkBox.setEnabled(true);
    m_moveChkBox.setEnabled(true);
    
    // An XE source forces move: no-move is unchecked and disabled.
    if (cloneAttr.isXE())
    {
      m_noMoveChkBox.setState(false);
      m_noMoveChkBox.setEnabled(false);
      m_moveChkBox.setState(true);
    }
    else
    {
      boolean moveFiles = cloneAttr.getMoveDatabaseFiles();
      m_noMoveChkBox.setState(!moveFiles);
      m_moveChkBox.setState(moveFiles);
    }

    // This branch runs last, so an ASM source always ends with no-move checked and move unchecked
    // and disabled. That holds even for an XE source, which leaves both boxes disabled.
    if (cloneAttr.isASMSrcDB())
    {
        m_noMoveChkBox.setState(true);
        m_moveChkBox.setState(false);
        m_moveChkBox.setEnabled(false);
    }

    // Enables the destination pair from the final move state worked out above.
    enableDisableMoveFilesPanel(m_moveChkBox.getState());
    
    m_fsChkBox.setState(!useASM);
    m_asmChkBox.setState(useASM);

    // Cleared after every state is set, so a freshly initialized page counts as unmodified
    // whatever the setState calls above triggered.
    m_bModified = false;
  }


  /**
   * move to the next panel
   * @return true if it could go to the next page
   */
  public boolean doNext()
  {
    // Reset before the dialog so a failure from an earlier attempt does not linger; doProcessing
    // may set it false again.
    m_goNextPage = true;

    // display the wait dialog.
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    
    String waitMessage = new StringBuffer()
      .append("\n\n")
      .append(rbundle.getString("VALIDATION_MSG"))
      .toString();

    // The page passes itself as the WaitDialogProcess, and its doProcessing stores the choices.
    // The result is read from m_goNextPage once waitForProcessing returns.
    WaitDialog wdlg = new WaitDialog(getUICompManager().m_topFrame,
                            rbundle.getString("ORACLE_ALERT_TITLE"),
                            waitMessage, this);
    wdlg.waitForProcessing();

    return m_goNextPage;
  }


  /**
   * move to the previous panel
   * @return true
   */
  public boolean doPrevious()
  {
    // Marks this page for reinitialization, so coming back to it reloads the controls from the
    // clone attributes instead of keeping unsaved selections.
    setInitNeeded();
    return true;
  }


  /**
   * Enable or disable the "no move" option
   */
  private void enableDisableNoMovePanel(boolean enable )
  {
    m_noMoveChkBox.setEnabled(enable);
  }

  /**
   * Enable or disable the file system and ASM options
   */
  private void enableDisableMoveFilesPanel(boolean enable)
  {
    m_fsChkBox.setEnabled(enable);
    m_asmChkBox.setEnabled(enable);
  }


  /**
   * process ItemEvent
   * @param event ItemEvent
   */
  public void itemStateChanged(ItemEvent event)
  {
    // When the Move button is pressed, enable all the ones below
    if (event.getSource() == m_noMoveChkBox)
    {
      // Disables the destination pair without changing which destination is checked; doProcessing
      // ignores that pair while no-move is selected.
      enableDisableMoveFilesPanel(false);
      m_bModified = true;
    }
    else if (event.getSource() == m_moveChkBox)
    {
      enableDisableMoveFilesPanel(true);
      m_bModified = true;
    }
    else if (event.getSource() == m_fsChkBox)
    {
      // A destination change alone also marks the page modified, so validate still resets the
      // later pages.
      m_bModified = true;      
    }
    else if (event.getSource() == m_asmChkBox)
    {
      m_bModified = true;
    }
  }
  
  /*
   * store the selected options; when ASM is chosen, check that the
   * ASM instance has been validated
   */
  public void doProcessing()
  {
    // No-move stores move=false and useASM=false. Move stores move=true and sets useASM from the
    // ASM box. If neither box is checked, no attribute is written.
    m_goNextPage = true;
    if (m_noMoveChkBox.getState())
    {
      getUICompManager().getCloneAttributes().setMoveDatabaseFiles(false);
      getUICompManager().getCloneAttributes().m_databaseAttr.setUseASM(false);
    }
    else if (m_moveChkBox.getState())
    {
      getUICompManager().getCloneAttributes().setMoveDatabaseFiles(true);

      if (m_asmChkBox.getState())
      {
	getUICompManager().getCloneAttributes().m_databaseAttr.setUseASM(true);
        // useASM is already stored when this check fails; only m_goNextPage keeps the wizard from
        // advancing.
        if (!getUICompManager().getValidator().isASMInstanceValidated())
	{
	  m_goNextPage = false;
	}
      }
	else
	{
	  getUICompManager().getCloneAttributes().m_databaseAttr.setUseASM(false);
	}
    }
  }

  public boolean validate()
  {
    WizardExt wizard               = getWizard();
    int       pageCnt              = wizard.getPageCount();

    if(m_bModified)
    {
      // Each page after the current one gets setInitNeeded; for example, at index 3 of 8 pages,
      // pages 4 through 7 are reset.
      for (int i = wizard.getCurrentPageIndex()+1; i < pageCnt; i ++)
        wizard.getPageAt(i).setInitNeeded();
    
      m_bModified = false;
    }
    
    // Reads the flag stored by doProcessing rather than the checkbox, so the database-area pages
    // follow the committed choice. The method returns true in both branches.
    if (getUICompManager().getCloneAttributes().getMoveDatabaseFiles())
    {
      // enable pages pertaining to move database files
      wizard.enablePages(DBMAWizard.DATABASE_AREA_PAGES);
    }
    else
    {
      wizard.disablePages(DBMAWizard.DATABASE_AREA_PAGES);
    }
    return true;
  }

}
