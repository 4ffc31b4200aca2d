// Stand-in for the outside assistants' DatabaseValidator: checks of a database made through its
// instance (super class of the assistant's own Database, which supplies the instance).
package oracle.sysman.assistants.util;

import java.io.IOException;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.step.StepSQLInterface;

public abstract class DatabaseValidator
{
  /** Oracle home the database runs from. */
  public abstract String getOldOracleHome();

  /** SID of the database's instance. */
  public abstract String getSID();

  /** The connected SQL interface of the database's instance. */
  public abstract StepSQLInterface getStepSQLInterface() throws IOException;

  /**
   * Connects to the instance with the credentials (role e.g. "SYSDBA") on a connection of its
   * own; throws what the connection throws when they are refused.
   */
  public void validateConnectionToDB(String user, String password, String role) throws Exception
  {
    SQLEngine engine = new SQLEngine(getOldOracleHome(), getSID());
    try
    {
      engine.connect(user, password, role);
      Trace.out("Connection to " + getSID() + " as " + user + " validated");
    }
    finally
    {
      engine.done();
    }
  }

  /** True when the database has a user (schema) of that name; false also when it cannot be asked. */
  public boolean checkExistingSchema(String schema)
  {
    try
    {
      String[] rows = getStepSQLInterface().executeQuery(
        "select username from dba_users where username = '" + schema.toUpperCase().replace("'", "''") + "'");
      return rows != null && rows.length > 0;
    }
    catch (Exception e)
    {
      Trace.out(e);
      return false;
    }
  }
}
