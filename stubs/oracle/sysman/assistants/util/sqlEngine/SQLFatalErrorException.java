// Stand-in for the outside SQL engine's SQLFatalErrorException: a statement failed and the run stops.
package oracle.sysman.assistants.util.sqlEngine;

/** Thrown when a statement fails and no error handler lets the run go on. */
public class SQLFatalErrorException extends Exception
{
  public SQLFatalErrorException(String message)
  {
    super(message);
  }
}
