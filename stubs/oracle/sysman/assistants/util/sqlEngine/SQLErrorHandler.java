// Stand-in for the outside SQL engine's SQLErrorHandler: told about each failing statement.
package oracle.sysman.assistants.util.sqlEngine;

/**
 * Receives the errors of the statements a SQLEngine runs. A true answer skips the failing
 * statement and goes on; false makes the engine throw SQLFatalErrorException.
 */
public interface SQLErrorHandler
{
  /** The failing statement followed by its error lines. */
  boolean handleError(String[] error);

  /** Called when a script ends: true if errors were skipped in it. */
  void handleSubStep(boolean skippedStatus);
}
