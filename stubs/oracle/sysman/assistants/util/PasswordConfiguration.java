// Stand-in for the outside assistants' PasswordConfiguration: the database's user accounts, read
// and locked through the step's SQL interface (the instance of the database being upgraded).
package oracle.sysman.assistants.util;

import java.io.IOException;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepSQLInterface;

public class PasswordConfiguration
{
  private StepContext m_context;

  public PasswordConfiguration(StepContext context)
  {
    m_context = context;
  }

  /** Names of all the database's users. */
  public String[] getAllUsers() throws IOException, InterruptedException, SQLFatalErrorException
  {
    String[] users = getSQL().executeQuery("select username from dba_users order by username");
    return users == null ? new String[0] : users;
  }

  /** Locks the accounts of the users. */
  public void lockAccounts(String[] users) throws IOException, InterruptedException, SQLFatalErrorException
  {
    StepSQLInterface sql = getSQL();
    for (int i = 0; i < users.length; i++)
    {
      Trace.out("Locking account " + users[i]);
      sql.executeSql("alter user \"" + users[i].trim() + "\" account lock");
    }
  }

  private StepSQLInterface getSQL() throws IOException
  {
    return m_context.getStepSQLInterface();
  }
}
