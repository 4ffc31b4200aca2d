// Stand-in for the step framework's StepErrorHandler: the SQL error handler of a step context.
package oracle.sysman.assistants.util.step;

import java.util.Vector;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.sqlEngine.SQLErrorHandler;

/**
 * Collects the errors the SQL engine reports while a step runs. An error whose text holds one of
 * the ignorable error codes is kept as ignored and the run goes on; any other error is put to
 * the error listener, which decides to go on (true) or to fail (false, then handleFatalError).
 */
public class StepErrorHandler implements SQLErrorHandler
{
  private ErrorListener m_listener = null;
  private Vector m_ignorable = new Vector();
  private final Vector m_errors = new Vector();
  private final Vector m_ignored = new Vector();

  public void setErrorListener(ErrorListener listener)
  {
    m_listener = listener;
  }

  public ErrorListener getErrorListener()
  {
    return m_listener;
  }

  public void setIgnorableErrors(Vector codes)
  {
    m_ignorable = (codes != null) ? codes : new Vector();
  }

  public Vector getIgnorableErrors()
  {
    return m_ignorable;
  }

  /** Errors that were not ignorable, one String per error. */
  public Vector getErrors()
  {
    return m_errors;
  }

  /** Errors that matched an ignorable code. */
  public Vector getIgnoredErrors()
  {
    return m_ignored;
  }

  public void clearErrors()
  {
    m_errors.removeAllElements();
    m_ignored.removeAllElements();
  }

  public boolean handleError(String[] error)
  {
    String text = BasicStep.join(error);
    if (m_listener != null)
      m_listener.gotError();
    for (int i = 0; i < m_ignorable.size(); i++)
    {
      if (text.indexOf((String) m_ignorable.elementAt(i)) >= 0)
      {
        Trace.out("Ignorable error: " + text);
        m_ignored.addElement(text);
        return true;
      }
    }
    m_errors.addElement(text);
    Trace.out("Error: " + text);
    if (m_listener != null && m_listener.handleNonIgnorableError(error))
      return true;
    if (m_listener != null)
      m_listener.handleFatalError(error);
    return false;
  }

  public void handleSubStep(boolean skippedStatus)
  {
    if (m_listener != null)
      m_listener.handleSubStep(skippedStatus);
  }
}
