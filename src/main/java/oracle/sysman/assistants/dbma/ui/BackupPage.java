/*
 * A wizard page that asks whether to back up the database and, if so, into which directory.
 * onCreatePage lays out two mutually exclusive choices, a directory field and a browse button.
 * itemStateChanged enables the field and button only while the backup choice is selected, and
 * initializePage fills in the default directory with both disabled. actionPerformed opens a
 * directory chooser that starts from the typed path. doNext checks the directory, records the
 * location (or null) on the Database and checks backup space, then shows a WaitDialog whose
 * doProcessing call sets m_hasSpaceForBackup, the flag doNext returns.
 */
package oracle.sysman.assistants.dbma.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ResourceBundle;

import oracle.ewt.EwtComponent;
import oracle.ewt.dialog.directory.DirectoryDialog;
import oracle.ewt.dialog.directory.DirectoryDrive;
import oracle.ewt.graphics.ImageUtils;
import oracle.ewt.lwAWT.LWButton;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWCheckboxGroup;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.dbma.backend.BackendResource;
import oracle.sysman.assistants.dbma.backend.Database;
import oracle.sysman.assistants.util.ConstrainedMultiLineLabel;
import oracle.sysman.assistants.util.Layout;
import oracle.sysman.assistants.util.OsUtils;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.WaitDialog;
import oracle.sysman.assistants.util.WaitDialogProcess;

/**
 * This page shows the backup options the user can choose from and the backup directory.
 *
 */

public class BackupPage extends DBMAWizardPageExt implements ItemListener, ActionListener,WaitDialogProcess {

		private final Image IMAGE = ImageUtils.getImageResource(this.getClass(), "images/database_backup.gif");
		private LWCheckbox             m_backupChoiceNoRadio;
		private LWCheckbox             m_backupChoiceYesRadio;
		private LWTextField            m_backupDirectory;
		private LWButton               m_backupBrowseButton;
		/**
		 * The constructor and onCreatePage declare a local of the same name, so only
		 * actionPerformed and doNext read this field.
		 */
		private ResourceBundle         rbundle = UIResource.getUIResource().getResource();
		/**
		 * Written by doProcessing and read by doNext; doNext resets it to true before each wait
		 * dialog, so a failure from an earlier Next does not carry over.
		 */
		private boolean m_hasSpaceForBackup = true;
        /**
         * A new dialog is built on every doNext; the field only keeps the latest one.
         */
        private WaitDialog m_wdlg; 

        public BackupPage() {
        	super();
        	
        	this.setImage( IMAGE );
        	ResourceBundle rbundle = UIResource.getUIResource().getResource();
    		this.setLabel( rbundle.getString("BACKUP_PAGE_TITLE") );
    	}


        public void onCreatePage()
        {

          // get the main panel and the resource bundle
          ResourceBundle rbundle = UIResource.getUIResource().getResource();
          EwtComponent contentPanel = ( EwtComponent ) this.getInteractiveArea();
          
          this.setHelpTopic("choosing_a_database_backup_procedure");
          
          // layout stuff
          GridBagLayout      gbl = new GridBagLayout();
          GridBagConstraints gbc = new GridBagConstraints();
          contentPanel.setLayout(gbl);

          //First paragraph string before bulleted items
          String sPara1 =  rbundle.getString( "BACKUP_PARA1" );
          ConstrainedMultiLineLabel pageDesc1 = new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(),sPara1); 
          Layout.AddComponent(pageDesc1 , contentPanel, gbl, gbc,
                              GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST,
                              GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                              GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
                              new Insets( 0, 0, 0, 0 ) );

          // Empty label used as a spacer row; the 10-pixel top inset adds space between the
          // paragraph and the label below.
          Layout.AddComponent(new LWLabel() , contentPanel, gbl, gbc,
              GridBagConstraints.NONE, GridBagConstraints.WEST,
              GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
              GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
              new Insets( 10, 10, 0, 0 ) );
          
          
          //Second paragraph string (Labels for other controls)
          LWLabel backupLabel = new LWLabel(rbundle.getString( "BACKUP_PARA2" ));
          Layout.AddComponent(backupLabel, contentPanel, gbl, gbc,
        		  GridBagConstraints.NONE, GridBagConstraints.NORTHWEST,
        		  GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER,
        		  1, 0.0, 0.0,
        		  new Insets( 0, 0, 0, 0 ) );


          // Putting both checkboxes in one group makes them act as radio buttons. The "no backup"
          // choice is created selected, which is why initializePage disables the directory
          // controls.
          LWCheckboxGroup backupOperationGroup= new LWCheckboxGroup();
          m_backupChoiceNoRadio = new LWCheckbox(rbundle.getString("BACKUP_CHOICE1"),backupOperationGroup,true);        
          Layout.AddComponent(m_backupChoiceNoRadio, contentPanel, gbl, gbc,
                              GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, 
                              GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                              GridBagConstraints.REMAINDER, 1, 1.0, 0.0, 
                              new Insets( 10, 10, 0, 0 ) );
          // Both choices report to itemStateChanged, which sets the directory controls from
          // whichever one fired.
          m_backupChoiceNoRadio.addItemListener(this);        
          
          m_backupChoiceYesRadio= new LWCheckbox(rbundle.getString("BACKUP_CHOICE2"),backupOperationGroup,false);
          Layout.AddComponent(m_backupChoiceYesRadio, contentPanel, gbl, gbc,
                              GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST,
                              GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                              GridBagConstraints.REMAINDER, 1, 1.0, 0.0, 
                              new Insets( 10, 10, 0, 0 ) );
          m_backupChoiceYesRadio.addItemListener(this);        
        
          //third string
          String sPara3 = rbundle.getString("BACKUP_PARA3");
          ConstrainedMultiLineLabel pageDesc2 = new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(),sPara3);     
          Layout.AddComponent(pageDesc2 , contentPanel, gbl, gbc,
        		  GridBagConstraints.BOTH, GridBagConstraints.NORTHWEST,
        		  GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER,
        		  1, 0.0, 0.0,
        		  new Insets( 5, 30, 0, 0 ) );
        
        
          LWLabel backupLocationLabel = new LWLabel(rbundle.getString( "BACKUP_DIRECTORY_LABEL" ));
          Layout.AddComponent(backupLocationLabel, contentPanel, gbl, gbc,
              GridBagConstraints.NONE, GridBagConstraints.WEST,
              GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
              GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
              new Insets( 10, 30, 0, 0 ) );
          
        
        
          m_backupDirectory = new LWTextField();
          backupLocationLabel.setLabelFor(m_backupDirectory);
          
          // Gridwidth 1 keeps the field on the same row as the browse button, which takes the rest
          // of the row with REMAINDER. A weightx of 1.0 lets the field take the extra width.
          Layout.AddComponent(m_backupDirectory, contentPanel, gbl, gbc,
                              GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 
                              GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                              1, 1, 1.0, 0.0, 
                              new Insets( 0, 30, 0, 0 ) );
     
          m_backupBrowseButton = new LWButton(rbundle.getString( "BROWSE_BTN" ));
          m_backupBrowseButton.setLeftmost(true);
          m_backupBrowseButton.setRightmost(true);
          m_backupBrowseButton.addActionListener(this);
          Layout.AddComponent(m_backupBrowseButton, contentPanel, gbl, gbc,
              GridBagConstraints.NONE, GridBagConstraints.WEST, GridBagConstraints.RELATIVE,
              GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
              new Insets( 0, 10, 0, 0 ));
          
          //Filler label.
          Layout.AddComponent(new LWLabel() , contentPanel, gbl, gbc,
                              GridBagConstraints.NONE, GridBagConstraints.WEST,
                              GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                              GridBagConstraints.REMAINDER, 1, 0.0, 1.0,
                              new Insets( 10, 10, 0, 0 ) );


        } //end oncreatepage


        /** 
         * Enables the backup directory field and browse button only while the backup choice is selected.
	     */
        public void itemStateChanged(ItemEvent e) {
        	 Object source = e.getSource();
             // Two separate checks rather than else-if: an event from the "yes" choice enables the
             // controls and one from the "no" choice disables them. Events from other sources
             // change nothing.
             if(source==m_backupChoiceYesRadio)
             {
            	 m_backupDirectory.setEnabled(true);
            	 m_backupBrowseButton.setEnabled(true);
             }
             if(source==m_backupChoiceNoRadio)
             {  
               	 m_backupDirectory.setEnabled(false);
              	 m_backupBrowseButton.setEnabled(false);
              
             }
            	 
         }


        /**
         * Runs after onCreatePage has built the controls, since it dereferences m_backupDirectory
         * and m_backupBrowseButton.
         */
        protected void initializePage()
        {
        	m_backupDirectory.setText(getUICompManager().getDefaultBackupDir());     
        	m_backupDirectory.setEnabled(false); 	 // set this to disabled as my Radio button is set to No 
         	m_backupBrowseButton.setEnabled(false);

        }
 	    //Method of ActionListener class
	    public void actionPerformed ( ActionEvent av)
	    {
	        Object source = av.getSource();

	        if(source==m_backupBrowseButton)
	        {


	          DirectoryDialog dirDialog = new DirectoryDialog(getUICompManager().m_topFrame,rbundle.getString( "BACKUP_PAGE_TITLE" ));
	          dirDialog.setMessage(rbundle.getString( "BACKUP_DIALOG_MSG" ));
	          dirDialog.setCenterOver(getUICompManager().m_topFrame);
	          dirDialog.setCreateAllowed(true);

	          // Null when not on Windows or when the volume list could not be read; the dialog is
	          // then left with its own drive setting.
	          DirectoryDrive[] volumes = getW32Drives();

	          if (volumes != null)
	          {
	            dirDialog.setDrives (volumes);
	          }

	          // Starts the chooser at the directory already typed. For example, "/u01/backup" is
	          // used as is if it exists as a directory, while a missing path or a file falls back
	          // to the root.
	          File  oCurrentFile = new File(m_backupDirectory.getText());
	          // start from the file system root when the entered path is not a directory
	          if (!oCurrentFile.isDirectory())
	          {
	            oCurrentFile = new File(File.separator);
	          }
	          oCurrentFile = dirDialog.runDialog(oCurrentFile);


	          // When the dialog returns null the field keeps its previous text.
	          if (oCurrentFile != null && !oCurrentFile.equals(""))
	          {
	            m_backupDirectory.setText(oCurrentFile.toString());
	          }

	        }
	    }

		 /**
		  * Returns one DirectoryDrive per volume name, each built with an empty second argument,
		  * or null on non-Windows systems.
		  */
		 public DirectoryDrive[] getW32Drives()
		  {
		    OsUtils osUtil = OsUtilsBase.getOsUtils();
		    if (OsUtilsBase.isWindows() == false)
		    {
		      return null;
		    }

		    try
		    {
		      // Any exception here, including from the volume list call, is traced and turned into
		      // a null result, so the browse action still works without drives.
		      String[] volumeList = osUtil.getVolumeList();
		      DirectoryDrive[] drvs = new DirectoryDrive[volumeList.length];

		      for (int i = 0; i < volumeList.length; i++)
		      {
		        drvs[i] = new DirectoryDrive(volumeList[i], "");
		      }
		      return drvs;
		    }
		    catch (Exception ex)
		    {
		      Trace.out("Error in obtaining Volume List");
		      Trace.out(ex);
		      return null;
		    }

		  }

	      public boolean doNext(){
	    	  Database database = getUICompManager().getDatabase();
	    	  ResourceBundle errBundle=BackendResource.getBackendResource().getMessageResource();
	          // Backup chosen: the path must be non-blank after trimming, and it is stored on the
	          // Database before the space check so that check can see the new location.
	          if (m_backupChoiceYesRadio.getState())
	               {
	               if ((m_backupDirectory.getText() == null) || (m_backupDirectory.getText().trim().equals("")))
	               {
	                   // Stops on the Next press and keeps the user on this page until a directory
	                   // is entered.
	                   getUICompManager().getMessageHandler().showMessage( errBundle.getString("BACKUPDIR_NOT_CREATED"));
	                   return false;
	               }

	               database.setBackupLocation(m_backupDirectory.getText());

	                // A false result from the space check keeps the user on this page; the
	                // location set above stays recorded on the Database.
	                if (getUICompManager().hasSpaceForBackup(false) == false) return false;
	            }
	                else
	                {
	                    // no backup chosen: clear any location set earlier
	                    database.setBackupLocation(null);
	                }
		      // Both branches reach here, so the wait dialog and validation run whether or not a
		      // backup was chosen.
		      m_hasSpaceForBackup = true;
              String msg = "\n\n" + rbundle.getString( "DB_SPACE_INFO_MSG" );
              m_wdlg = new WaitDialog (getUICompManager().m_topFrame, rbundle.getString("ORACLE_ALERT_TITLE"),msg, this );
              
			  // The value returned next is whatever doProcessing stored during the wait. If
			  // doProcessing never sets the flag, it stays true and the page advances.
			  m_wdlg.waitForProcessing();
              return m_hasSpaceForBackup;
	    
	      }
          /**
           * Called through the WaitDialogProcess interface while the wait dialog is shown; it
           * stores the result of the manager's validate() for doNext to return.
           */
          public void doProcessing()
          {
             m_hasSpaceForBackup = getUICompManager().validate();                 
          }

			
}
