/*
 * Switches a database out of archive-log mode, and optionally out of flashback mode, for the
 * upgrade, then switches it back. It also locks accounts that were created during the upgrade.
 * execute runs before the upgrade: it records whether it changed the log mode and takes a snapshot
 * of the existing user names. postExecute(StepContext) runs afterwards and uses that state to
 * restore the mode and to lock every user missing from the snapshot. postExecute() writes the same
 * restore as manual instructions instead. While the log mode changes, this object is the step's
 * error listener, and it hands the previous listener back afterwards.
 */
package oracle.sysman.assistants.dbma.backend;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.PasswordConfiguration;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.ErrorListener;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepErrorHandler;
import oracle.sysman.assistants.util.step.StepSQLInterface;

public class MigSettings implements ErrorListener
{
    private boolean m_disableArchiveLogMode = false;
    private boolean m_disableFlashbackMode = false;
    /**
     * Set only after execute has reopened the database in noarchivelog mode. Both revert paths
     * need it together with m_disableArchiveLogMode, and both clear it, so the revert runs at most
     * once.
     */
    private boolean m_databaseAltered = false;
    private boolean m_bLockNewUsers = false;
    /**
     * User names recorded by execute; postExecute treats any user not in this list
     * (case-insensitive) as new. Stays null when locking is off or execute has not run.
     */
    private String  m_OldUsers[];
    private MessageHandler m_messageHandler;

    /**
     * The actual error listener that needs to be tracking scripts
     */
    private ErrorListener m_errorListener;
    /**
     * Handler whose listener is swapped to this object during the log-mode change, kept so
     * handleFatalError can put the saved listener back.
     */
    private StepErrorHandler m_errHandler;

    public MigSettings(boolean disableArchiveLogMode, boolean bNewLockUsers, boolean disableFlashbackMode)
    {
        m_disableArchiveLogMode = disableArchiveLogMode;
        m_disableFlashbackMode = disableFlashbackMode;
        m_bLockNewUsers = bNewLockUsers;
    }

    /**
     * Only the first row of the log_mode query is checked. The later cast requires stepContext to
     * be a CompManager whenever archiving is to be disabled and the database is in ARCHIVELOG
     * mode.
     */
    public void execute(StepContext stepContext) throws IOException, InterruptedException, SQLFatalErrorException
    {
        m_messageHandler = stepContext.getMessageHandler();
        Trace.out("Disable Archiving during Upgrade: " + m_disableArchiveLogMode);
        Trace.out("Disable Flashback during Upgrade: " + m_disableFlashbackMode);
        if (m_disableArchiveLogMode)
        {
            StepSQLInterface sqlEngine = stepContext.getStepSQLInterface();

            String results[] = sqlEngine.executeQuery("select log_mode from v$database;");
            if (results.length > 0)
            {
                Trace.out("Database is in log_mode: " + results[0]);
                // An empty result or any other mode leaves the database untouched and
                // m_databaseAltered false, so postExecute has nothing to revert.
                if (results[0].equalsIgnoreCase("ARCHIVELOG"))
                {
                    boolean bLoop = true;
                    m_errHandler = stepContext.getStepErrorHandler();
                    Trace.out("clear all errors");
                    // When PreMigration calls this, the saved listener is that step, so errors go
                    // back to it once the mode change is finished.
                    m_errorListener = m_errHandler.getErrorListener();
                    m_errHandler.setErrorListener(this);
                    CompManager compManager = (CompManager)stepContext;
                    Database database = compManager.getDatabase();
                    boolean bRetried = false;
                    while (bLoop)
                    {
                        try
                        {
                           // Tried once more after a failure
                           sqlEngine.executeSql("alter system archive log current;");
                        }
                        catch (SQLFatalErrorException e)
                        {
                            // A failed log switch is traced and tried once more, its errors then
                            // going to the restored listener; a second failure stops the step.
                            // The mode change starts only after one switch succeeds.
                            Trace.out(e);
                            if (bRetried)
                                throw e;
                            bRetried = true;
                            continue;
                        }

                        // Log mode and flashback are changed while mounted, so the database is
                        // bounced to mount first and opened again only after noarchivelog.
                        database.bounceDBDuringMigration(stepContext, "mount");
                        Trace.out("Database startup in mount mode");
                        if (m_disableFlashbackMode)
                        {
                            Trace.out("Disabling flashback mode");
                            sqlEngine.executeSql("alter database flashback off;");
                        }
                        sqlEngine.executeSql("alter database noarchivelog;");
                        if (compManager.isInplaceUpgrade())
                           sqlEngine.executeSql("alter database open upgrade;");
                        else
                           sqlEngine.executeSql("alter database open;");
                        m_databaseAltered = true;
                        database.setDBinArchiveMode(false);
                        Trace.out("Database changed to NoArchiveLog mode");
                        // If the handler had no listener before, this object stays installed as
                        // the listener.
                        if (m_errorListener != null)
                           m_errHandler.setErrorListener(m_errorListener);
                        bLoop = false;
                    }
                }
            }
        }

        Trace.out("LockNewUsers: " + m_bLockNewUsers);
        if (m_bLockNewUsers)
        {
           // Snapshot taken here, before the upgrade, is what postExecute compares against to find
           // new accounts.
           PasswordConfiguration passConfig = new PasswordConfiguration(stepContext);
           m_OldUsers = passConfig.getAllUsers();
           Trace.out("#Old user=" + m_OldUsers.length);
           for (int i = 0; i < m_OldUsers.length; i++)
           {
              Trace.out("Old user=" + m_OldUsers[i]);
           }
        }
    }

    public void postExecute(StepContext stepContext) throws IOException, InterruptedException, SQLFatalErrorException
    {
        if (m_disableArchiveLogMode && m_databaseAltered)
        {
            Trace.out("Reverting Database to ArchiveLog mode");
            // Cleared first so a later call to either postExecute does not revert a second time.
            m_disableArchiveLogMode = false;
            StepSQLInterface sqlEngine = stepContext.getStepSQLInterface();
            CompManager compManager = (CompManager)stepContext;
            Database database = compManager.getDatabase();
            database.bounceDBDuringMigration(stepContext, "mount");
            // Archivelog and flashback-on are issued while mounted, in reverse of execute's order;
            // the database is then opened normally even if execute used open upgrade.
            sqlEngine.executeSql("alter database archivelog;");
            if (m_disableFlashbackMode)
            {
                Trace.out("Enabling flashback mode");
                sqlEngine.executeSql("alter database flashback on;");
            }
            sqlEngine.executeSql("alter database open;");
            m_databaseAltered = false;
            database.setDBinArchiveMode(true);
            Trace.out("Database changed to ArchiveLog mode");
        }

        // Lock the new users on the database
        if (m_bLockNewUsers)
        {
           PasswordConfiguration passConfig = new PasswordConfiguration(stepContext);
           String allUsers[] = passConfig.getAllUsers();
           Trace.out("#All user=" + allUsers.length);
           Vector usersToLockList = new Vector();
           // With no snapshot, no user is collected and lockAccounts receives an empty array.
           if (m_OldUsers != null)
           {
              for (int i = 0; i < allUsers.length; i++)
              {
                 Trace.out("All user=" + allUsers[i]);
                 int j;
                 // Example: old {SYS, SYSTEM} and all {SYS, system, NEWU} give a match for the
                 // first two and none for NEWU, so only NEWU is locked.
                 for (j = 0; j < m_OldUsers.length; j++)
                 {
                     if (allUsers[i].equalsIgnoreCase(m_OldUsers[j]))
                        break;
                 }
                 // j reaches the length only when the inner loop found no match.
                 if (j == m_OldUsers.length)
                 {
                     usersToLockList.addElement(allUsers[i]);       
                     Trace.out("user to lock=" + allUsers[i]);
                 }
              }
           }

           String usersToLock[] = new String[usersToLockList.size()];
           usersToLockList.copyInto(usersToLock);
           Trace.out("Lock users");
           passConfig.lockAccounts(usersToLock);
           Trace.out("users Locked");
        }
    }

    /**
     * Returns text for manual post-upgrade steps instead of running them, or an empty string when
     * nothing applies. It clears the same flags as postExecute(StepContext), so calling it first
     * stops the automatic archive-log revert.
     */
    public String postExecute()
    {
       StringBuffer getSql = new StringBuffer();
       ResourceBundle sbundle = BackendResource.getBackendResource().getStringResource();
       if (m_disableArchiveLogMode && m_databaseAltered)
       {
           m_disableArchiveLogMode = false;
           getSql.append("\n");
           String msg[] = { "mount" };
           getSql.append(MessageFormat.format(sbundle.getString("POST_MIG_STARTUPDB"), msg));
           getSql.append("\n");
           getSql.append("alter database archivelog;\n");
           getSql.append("alter database open;\n");
           m_databaseAltered = false;
       }
       if (m_bLockNewUsers && m_OldUsers != null)
       {
          // This instruction is emitted only when a user snapshot exists.
          getSql.append(sbundle.getString("POST_MIG_NEWUSER_LOCK") + "\n");
          // USERNAME stands for each new user to be locked
          getSql.append("alter user USERNAME password expire account lock;\n\n");
       }
       return getSql.toString();
    }

	/**
	 * Empty ErrorListener callback; errors reported while this object is the listener are not
	 * acted on here.
	 */
	public void gotError()
	{
	}

	public void showProgressSubStep(boolean skippedstatus)
	{
	}
	
	/**
	 * On a fatal error during the log switch, error reporting returns to the saved listener.
	 */
	public void handleFatalError(String[] error)
	{
        if ((m_errorListener != null) && (m_errHandler != null))
        {
           m_errHandler.setErrorListener(m_errorListener);
        }		   
	}
	
	public void handleSubStep(boolean skippedStatus)
	{
	}
	        
	/**
	 * Joins each line with a trailing newline, e.g. {"A","B"} becomes "A\nB\n". Returns true only
	 * when showMessage returns RESULT_IGNORE, and false for every other result.
	 */
	public boolean handleNonIgnorableError(String[] error)
	{
        StringBuffer msg = new StringBuffer();
        for (int i = 0; i < error.length; i++)
        {
            msg.append(error[i] + "\n");
        }
        
        if (getMessageHandler().showMessage(msg.toString(),
                                            MessageHandler.WARNING,
                                            5,
                                            MessageHandler.RESULT_IGNORE) == MessageHandler.RESULT_IGNORE)
        {
          return true;
        }
        return false;	    
	}
	/**
	 * Null until execute has run.
	 */
	protected MessageHandler getMessageHandler()
    {
        return m_messageHandler;
    }

    /**
     * Stand-alone driver: runs execute and then postExecute against the selected database, so it
     * really alters and then reverts it; any exception is only traced and printed.
     */
    public static void main(String args[])
    {
        String oracleHome = "D:\\oracle\\orant901";
        String oracleSid = "seed901";
        CmdLineArgs cmdArgs = new CmdLineArgs(args);
        CompManager context = new SilentCompManager(oracleHome, cmdArgs);
        context.initialize();
        context.setSelectedDatabase(oracleHome, oracleSid);
        try
        {
            Trace.out("CAUTION: ALTERING THE DATABASE");
            context.getMigSettings().execute(context);
            Trace.out("***********************************");
            Trace.out("CAUTION: REVERTING BACK THE DATABASE");
            context.getMigSettings().postExecute(context);
        }
        catch (Exception e)
        {
            Trace.out("Exception in MigSystemResource");
            e.printStackTrace();
        }
    }
}
