// Stand-in for the step framework's StepSQLInterface: the SQL session that steps use.
package oracle.sysman.assistants.util.step;

import java.io.IOException;
import oracle.sysman.assistants.util.sqlEngine.SQLErrorHandler;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;

/**
 * The SQL session of a step context (implemented by the SQL engine). Query results come back
 * one String per row.
 */
public interface StepSQLInterface
{
  void connect(String user, String password, String role)
      throws SQLFatalErrorException, InterruptedException;

  String[] executeQuery(String sql) throws SQLFatalErrorException, InterruptedException;

  /** Rows, each split into its columns. */
  String[][] getResultFromQuery(String sql) throws SQLFatalErrorException, InterruptedException;

  void executeSql(String sql) throws SQLFatalErrorException, InterruptedException;

  void startup() throws SQLFatalErrorException, InterruptedException;

  /** Startup with the given options, e.g. "mount" or "NOMOUNT pfile='...'". */
  void startup(String options) throws SQLFatalErrorException, InterruptedException;

  void shutdown() throws SQLFatalErrorException, InterruptedException;

  /** Shutdown mode: 0 normal, 1 immediate, 2 abort, 3 transactional. */
  void shutdown(int mode) throws SQLFatalErrorException, InterruptedException;

  void setEchoOn();

  void setSpool(String file) throws SQLFatalErrorException, InterruptedException;

  void setSqlStepLogging(String stepLogName);

  void setSQLErrorHandler(SQLErrorHandler handler);

  /** Ends the session. */
  void done() throws IOException;
}
