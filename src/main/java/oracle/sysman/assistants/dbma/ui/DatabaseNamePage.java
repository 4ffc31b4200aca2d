package oracle.sysman.assistants.dbma.ui;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.ewt.EwtComponent;
import oracle.ewt.graphics.ImageUtils;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.assistants.dbma.backend.CompManager;
import oracle.sysman.assistants.util.ConstrainedMultiLineLabel;
import oracle.sysman.assistants.util.Layout;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.vtx.VtxWindowsUtil;

/**
 * Page for the new global database name and SID. While suggestSID is true, every edit of the name
 * rewrites the SID from it.
 */
public class DatabaseNamePage extends DBMAWizardPageExt implements TextListener
{
  private final Image IMAGE = ImageUtils.getImageResource(getClass(), "images/database_identification.gif");

  private LWTextField m_nameEdit; // Global and Service name
  private LWTextField m_sidEdit; // SID

  /**
   * Cleared by an edit of the SID field while focusSID is true. After that, name edits no longer
   * touch the SID.
   */
  private boolean suggestSID = true;
  private boolean focusSID = false;
  
  private String  m_oldGDBName;

  public DatabaseNamePage()
  {
    // Initialize the page.
    setImage(IMAGE);

    // Set the tab label to display on the left-hand side.
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    setLabel(rbundle.getString("DB_NAME_PAGE_TITLE"));

  }

  protected void onCreatePage()
  {
    ResourceBundle rbundle = UIResource.getUIResource().getResource();

    // Add components to the interactive area of the page
    EwtComponent contentPanel = (EwtComponent) getInteractiveArea();

    // Use a GridBagLayout layout manager.
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    setHelpTopic("specify_database_identification");
    contentPanel.setLayout(gbl);

    // Add a description and label for the edit control.
    CompManager mgr = getUICompManager();
    Object[] msgs = new String[1];
    msgs[0] = mgr.getDatabase().getDBName();

    String pageDescString = MessageFormat.format(rbundle.getString("DB_NAME_PAGE_DESC"), msgs);

    ConstrainedMultiLineLabel pageDesc = new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(), pageDescString);

    // Layout.AddComponent places a component in the panel with the given
    // GridBagLayout constraints.
    Layout.AddComponent(pageDesc, contentPanel, gbl, gbc, GridBagConstraints.HORIZONTAL,
    GridBagConstraints.NORTHWEST, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
        GridBagConstraints.REMAINDER, 1, 1.0, 0.0, new Insets(0, 0, 0, 0));
    
    // Label the section pertaining to SID and global name
    ConstrainedMultiLineLabel oracleDBInfoLabel = new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(),
        rbundle.getString("GDB_NAME_DESC"));

    Layout.AddComponent(oracleDBInfoLabel, contentPanel, gbl, gbc, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST,
        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER,
        1, 0.0, 0.0, new Insets(20, 0, 0, 0));

    // we need two labels and two text fields

    LWLabel dbNameLabel = new LWLabel(rbundle.getString("GDB_NAME_LABEL"));
    Layout.AddComponent(dbNameLabel, contentPanel, gbl, gbc, GridBagConstraints.HORIZONTAL,
    GridBagConstraints.CENTER, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
        1, 1, 0.0, 0.0, new Insets(10, 0, 0, 0));

    m_nameEdit = new LWTextField();
    dbNameLabel.setLabelFor(m_nameEdit);
    Layout.AddComponent(m_nameEdit, contentPanel, gbl, gbc, GridBagConstraints.HORIZONTAL,
    GridBagConstraints.CENTER, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
        GridBagConstraints.REMAINDER, 1, 0, 0.0, new Insets(10, 10, 0, 0));

    m_nameEdit.addTextListener(this);

    String sid_label;
    if ( mgr.getCommonAttributes().isOPS() ) {
      sid_label = rbundle.getString("OPS_SID_LABEL");
    }
    else {
      sid_label = rbundle.getString("SID_LABEL");
    }
    
    LWLabel sidLabel = new LWLabel(sid_label);

    String sid_desc_label;
    if ( mgr.getCommonAttributes().isOPS() ) {
      sid_desc_label = rbundle.getString("OPS_SID_DESC");
    }
    else {
      sid_desc_label = rbundle.getString("SID_DESC");
    }
    ConstrainedMultiLineLabel sidDescLabel = new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(), sid_desc_label);
    
    Layout.AddComponent(sidDescLabel, contentPanel, gbl, gbc, GridBagConstraints.HORIZONTAL,
    GridBagConstraints.NORTHWEST, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
        GridBagConstraints.REMAINDER, 1, 0.0, 0.0, new Insets(10, 0, 0, 0));

    Layout.AddComponent(sidLabel, contentPanel, gbl, gbc, GridBagConstraints.HORIZONTAL,
    GridBagConstraints.CENTER, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
        1, 1, 0.0, 0.0, new Insets(10, 0, 0, 0));

    // add the SID edit, with a different length on Windows
    if( OsUtilsBase.isWindows() )
      m_sidEdit = new LWTextField( 64 );
    else
      m_sidEdit = new LWTextField( 14 );

    sidLabel.setLabelFor(m_sidEdit);
    Layout.AddComponent(m_sidEdit, contentPanel, gbl, gbc, GridBagConstraints.HORIZONTAL,
    GridBagConstraints.CENTER, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
        GridBagConstraints.REMAINDER, 1, 0.0, 0.0, new Insets(10, 10, 0, 0));

    m_sidEdit.addTextListener(this);
    m_sidEdit.addFocusListener(new FocusAdapter()
    {
      public void focusGained(FocusEvent e) { focusSID = true; }
      public void focusLost(FocusEvent e) { focusSID = false; }
    });

    // Add an empty label in order to demarcate the controls from the bottom of
    // the page.
    Layout.AddComponent(new LWLabel(""), contentPanel, gbl, gbc, GridBagConstraints.BOTH,
    GridBagConstraints.NORTHWEST, GridBagConstraints.RELATIVE,
        GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER,
        1, 1.0, 1.0, new Insets(0, 0, 0, 0));
  }

  protected  void initializePage() {
    CompManager  mgr = getUICompManager ();
    CommonAttributes comnAttr = mgr.getCommonAttributes();

    // maximum SID length depends on the platform and on RAC
    if( OsUtilsBase.isWindows() ) {
      if( comnAttr.isOPS() )
        m_sidEdit.setMaximumChars( 61 );	// make room for the instance number in RAC on Windows
      else
        m_sidEdit.setMaximumChars( 64 );
    }
    else
    {
      if( comnAttr.isOPS() ) 
        m_sidEdit.setMaximumChars( 8 );
      else
        m_sidEdit.setMaximumChars( 12 );
    }
      

    // The name goes first: its edit suggests a SID, which the stored SID then replaces.
    m_nameEdit.setText(mgr.getCloneAttributes().getNewGlobalDatabaseName());
    m_sidEdit.setText(mgr.getCloneAttributes().getNewSid());
    
    m_oldGDBName = null;

      // Give focus to the name edit field.
      setInitialFocus(m_nameEdit);
  }
  
  public void textValueChanged (TextEvent e)
  {
    Object source = e.getSource();
    String dbName = "";
    if (source == m_nameEdit)
    {
      // Only the part before the first dot becomes the name used for the SID. For example,
      // "prod.dom" gives "prod".
      String gdbName = m_nameEdit.getText().trim();
      
      String sid = m_sidEdit.getText().trim();

      // see if the service name has a domain name part associated with it
      // Collect the db name part of the service name.
      int index = gdbName.indexOf(".");
      if (index > -1)
      {
        dbName = gdbName.substring(0, index);
      }
      else
      {
        dbName = gdbName;
      }
      
     
      // set the SID
      
        if (suggestSID)
        {
          // find out number of characters in DB name
          // find out maximum number of characters allowed in SID
          // copy characters upto max or len whichever is min from db name to SID
          StringBuffer suggSID = new StringBuffer();
          int len = dbName.length();

          // For a name of max or more characters, it is cut to max. With max 12, "my_sales_db_x1"
          // is cut to "my_sales_db_" and then becomes "mysalesdb" after filtering. A suggested SID
          // can therefore be shorter than the limit, or empty.
          if ( len + 1 > m_sidEdit.getMaximumChars() )
          {
            sid = dbName.substring(0, m_sidEdit.getMaximumChars());
          }
          else
          {
            sid = dbName;
          }
          // copy alphabets and numbers from dbname to new suggested SID
          for (int i = 0; i < sid.length(); i++)
          {
            // Any Unicode letter or digit is kept, not only ASCII. Underscores, dots and other
            // symbols are dropped.
            if (Character.isLetterOrDigit(sid.charAt(i))) // alphabet or number - take it
            {
              suggSID.append(sid.charAt(i));
            }
          }
          sid = suggSID.toString();
          // Replaces whatever the SID field held, including text the user typed, as long as
          // suggestSID is true.
          m_sidEdit.setText(sid);
        }
    }
    else if (focusSID && (source == m_sidEdit))
    {

      String gdbName = m_nameEdit.getText().trim();
      
      String sid = m_sidEdit.getText().trim();

      // see if the service name has a domain name part associated with it
      // Collect the db name part of the service name.
      int index = gdbName.indexOf(".");
      if (index > -1)
      {
        dbName = gdbName.substring(0, index);
      }
      else
      {
        dbName = gdbName;
      }
      suggestSID = false;
    }

    return;
  }
  

/**
 * Stores the raw field text, without trimming.
 */
private void onSidChanged()
{
  String sidPrefix = m_sidEdit.getText();
  // Set the new instance name in clone attributes.
  this.getUICompManager().getCloneAttributes().
            setNewSid(sidPrefix);
}

  /**
   * Going back never requires the page to validate.
   */
  public boolean doPrevious() {
    return true;
  }
  
  /**
   * The name and SID are copied into the clone attributes first, because the validator checks the
   * values stored there. The busy cursor is restored on both return paths. The mapfile is
   * generated only after validation succeeds, using the new name and SID.
   */
  public boolean validate ()
  {
    UICompManager  mgr = getUICompManager ();
    VtxWindowsUtil.setCursor(Cursor.WAIT_CURSOR,mgr.getTopLevelFrame());
    
     // When suggestSID is true, this call already stores the SID, so the next call stores it a
     // second time.
     onNameChanged();
     onSidChanged();
     
   // Validate   
      boolean bStatus = mgr.getValidator().isDatabaseNameSidValidated();
      if (!bStatus)
      {
        VtxWindowsUtil.setCursor(Cursor.DEFAULT_CURSOR,mgr.getTopLevelFrame());
        return false;
      }
      
      // generate the mapfile for the new name and SID
      mgr.getCloneAttributes().m_generatedMapfile = mgr.getCloneAttributes().generateMapfile(mgr);
      VtxWindowsUtil.setCursor(Cursor.DEFAULT_CURSOR,mgr.getTopLevelFrame());
      CommonAttributes comnAttr = getUICompManager().getCommonAttributes();


      // For a non-RAC database that failed validation, the wizard must finish.
      if ( ! bStatus && !comnAttr.isOPS()  )
      {
        getWizard().setMustFinish(true);
      }
      
      return bStatus;
  }

  private void onNameChanged()
  {
    CompManager mgr = getUICompManager();
    // Stores the untrimmed text, while the SID suggestion works on the trimmed name.
    mgr.getCloneAttributes().setNewGlobalDatabaseName(m_nameEdit.getText());
    
    if(suggestSID)
      onSidChanged();
  }

}
