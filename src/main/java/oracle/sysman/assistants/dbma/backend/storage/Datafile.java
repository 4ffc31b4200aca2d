package oracle.sysman.assistants.dbma.backend.storage;

import java.io.IOException;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.dbma.backend.CompManager;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepSQLInterface;

/**
 * Applies an autoextend setting to the datafiles of one tablespace with "alter database datafile"
 * statements. It keeps the affected file names in m_datafiles so a later call can undo the change
 * on the same files.
 */
public class Datafile
{
	private boolean m_bRevert;
	
	// user specified
	private String m_tablespace;
	
	// user specified
	private Autoextend m_autoExtend;
	
	/**
	 * File names from the most recent query. postExecute and turnOffAutoextend act on this list,
	 * so execute or turnOnAutoextend must fill it first.
	 */
	private String[] m_datafiles;
	
	/** Used to initialize datafile autoextend variables.
	 * @param tablespace datafile's tablespace
	 * @param autoExtend ptr to AutoExtend object 
	 * @param bRevert true will revert changes done to system datafiles after operation done.
	 */
	public Datafile(String tablespace, Autoextend autoExtend, boolean bRevert)
	{
		m_bRevert=bRevert;
		m_tablespace=tablespace;	
		m_autoExtend=autoExtend;
	}

	/**
	 * Empty constructor; revert is on and no tablespace or autoextend setting is set.
	 */
	public Datafile()
	{
		m_bRevert=true;
		m_tablespace=null;
		m_autoExtend=null;
	}
	/**
	 * @param stepContext 
	  */
	public void execute(StepContext stepContext) throws StepExecutionException, InterruptedException, IOException, SQLFatalErrorException
	{
		StepSQLInterface  sqlEngine = stepContext.getStepSQLInterface();
		String sQry;
		CompManager compManager  = (CompManager)stepContext;
		
		// escape quotes so the name stays inside the SQL string literal
		String tablespace = m_tablespace == null ? null : m_tablespace.replace("'", "''");

		// With autoextend checks skipped, the file list comes from v$datafile joined to
		// v$tablespace on ts# instead of dba_data_files.
		if(compManager.getCmdLineArgs().m_skipAutoExtendChecks)
			sQry= "Select d.NAME from v$datafile d, v$tablespace t where t.ts# = d.ts# and t.NAME = '"+ tablespace +"';";
		else
			sQry= "Select FILE_NAME from dba_data_files where TABLESPACE_NAME = '"+ tablespace +"';";

		m_datafiles= sqlEngine.executeQuery(sQry);
		
		if(m_datafiles.length > 0)
		{
			for (int i=0; i< m_datafiles.length; i++)
			{
				// The autoextend clause is appended right after the closing quote, so its text
				// must begin with a space.
				sqlEngine.executeSql("alter database datafile '"+m_datafiles[i]+"'"+m_autoExtend.toString()+";");
			}//for

			Trace.out("Autoexted made for all the system datafiles");
		}//if
	}//execute

	/**
	 * @param stepContext 
	 */
	public boolean turnOnAutoextend(StepContext stepContext)
	{
		// Cleared first, so a failing query leaves no earlier list for turnOffAutoextend to act
		// on.
		m_datafiles =null;
		try 
		{
			StepSQLInterface  sqlEngine = stepContext.getStepSQLInterface();
			// Only files not yet autoextensible are collected, so turnOffAutoextend switches off
			// just the files this call switched on.
			String sQry="Select FILE_NAME from dba_data_files where AUTOEXTENSIBLE <> 'YES';";
			m_datafiles= sqlEngine.executeQuery(sQry);
			
			if(m_datafiles.length > 0)
			{
				for (int i=0; i< m_datafiles.length; i++)
				{
					sqlEngine.executeSql("alter database datafile '"+m_datafiles[i]+"'"+" autoextend  on ;");
					Trace.out("Turned on Autoextend for Datafile "+m_datafiles[i]+".");
				}//for
			}//if
			return true;
		} //try
		catch (Exception e)
		{
			// Errors are shown as SEVERE messages and reported as false instead of being thrown.
			e.printStackTrace();
			Trace.out("Turn on Autoextend FAILED.");
	        stepContext.getMessageHandler().showMessage(e.getMessage(),MessageHandler.SEVERE);
			return false;
		}

	} //turnOnAutoextend

	/**
	 * @param stepContext 
	 */
	public boolean turnOffAutoextend(StepContext stepContext)
	{
		try 
		{
			StepSQLInterface  sqlEngine = stepContext.getStepSQLInterface();
			
			// m_datafiles is null when turnOnAutoextend has not run or its files were already reverted
			if(m_datafiles != null)
			{
				if(m_datafiles.length > 0)
				{
					for (int i=0; i< m_datafiles.length; i++)
					{
						sqlEngine.executeSql("alter database datafile '"+m_datafiles[i]+"'" + " autoextend off;");
						Trace.out("Turned off Autoextend for Datafile "+m_datafiles[i]+".");
					}//for
					// Cleared after reverting, so a repeated call sends no SQL.
					m_datafiles=null;
				}//if
			}
			return true;
		}//try
		catch (Exception e)
		{
			e.printStackTrace();
			Trace.out("Turn off Autoextend FAILED.");
	        stepContext.getMessageHandler().showMessage(e.getMessage(),MessageHandler.SEVERE);
			return false;
		}
	} //turnOffAutoextend
	
	/**
	 * @param stepContext 
	 */
	public void postExecute(StepContext stepContext) throws InterruptedException, SQLFatalErrorException, IOException
	{
		// Nothing is reverted when the object was built with bRevert false.
		if(m_bRevert== false)
	    {
	        return;
	    }
	    StepSQLInterface  sqlEngine = stepContext.getStepSQLInterface();
	    // Flips the stored setting: clause text containing "OFF" becomes on, anything else becomes
	    // off. This changes m_autoExtend itself, so a later execute applies the flipped setting.
	    int indx= m_autoExtend.toString().indexOf("OFF");
	    if (indx !=-1 )
	    {
	    	m_autoExtend.setAutoExtend(true);//turn extend on
	    }
	    else
	    { // turn extend off
	    	m_autoExtend.setAutoExtend(false);
	    }

	    if(m_datafiles.length > 0)
	    {
	    	for (int i=0; i< m_datafiles.length; i++)
	    	{
	    		sqlEngine.executeSql("alter database datafile '"+m_datafiles[i]+"'"+m_autoExtend.toString()+";");
	    	}//for
	 
	    	Trace.out("Autoextend reverted for all the datafiles");
	    }
	}//postExecute
	
	/**
	 * @return error string 
	*/
	public String validate()
	{
		// Null means valid; a message is returned only for a null or empty tablespace.
		String str = null;
		
		if (m_tablespace == null || m_tablespace.equals(""))
			str = "Auxiliary rollback tablespace not provided.";
		
		return str;		
	} //validate
	
	/**
	 * Turn On AutoExtend unlimited MaxSize for all datafiles in the Database.
	 * 
	 */
	public boolean turnOnAutoextendUnlimitMaxsize(StepContext stepContext)
	{
		// The list is kept local, so turnOffAutoextend cannot undo these changes.
		String[] datafiles= null;
		try 
		{
			StepSQLInterface  sqlEngine = stepContext.getStepSQLInterface();
			String sQry="Select FILE_NAME from dba_data_files;";

			datafiles= sqlEngine.executeQuery(sQry);
			
			if(datafiles.length > 0)
			{
				for (int i=0; i< datafiles.length; i++)
				{
					sqlEngine.executeSql("alter database datafile '"+datafiles[i]+"' autoextend on maxsize unlimited;");
					Trace.out("Turned on Autoextend and unlimited maxsize for Datafile "+datafiles[i]+".");
				}//for
			}//if
			return true;
		} //try
		catch (Exception e)
		{
			e.printStackTrace();
			Trace.out("Turn on Autoextend Unlimited Maxsize FAILED.");
	        stepContext.getMessageHandler().showMessage(e.getMessage(),MessageHandler.SEVERE);
			return false;
		}
	} //turnOnAutoextendUnlimitMaxsize
} //Datafile
