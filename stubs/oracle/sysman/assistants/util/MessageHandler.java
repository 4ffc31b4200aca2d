// Stand-in for the outside assistants' MessageHandler: the silent-mode message sink. Every message
// goes to standard output; a question gets the answer that lets a silent run go on, except a lack
// of room (space checks), which keeps its default answer, abort. The wizard's
// UIMessageHandler extends it and shows dialogs instead.
package oracle.sysman.assistants.util;

import java.io.PrintStream;

/**
 * Shows messages to the user. Types: {@link #INFORMATION}, {@link #WARNING}, {@link #ERROR},
 * {@link #SEVERE}. Button sets and results use the values the callers pass and compare with.
 */
public class MessageHandler
{
  // message types
  public static final int INFORMATION = 0;
  public static final int WARNING = 1;
  public static final int ERROR = 2;
  public static final int SEVERE = 3;

  // button sets
  public static final int OK = 1;
  public static final int YES_NO = 3;
  public static final int RETRY_ABORT = 4;
  public static final int IGNORE_ABORT = 8;
  /** the room checks' set (CompManager.validate, validateSysauxFreeSpace): go on (OK) or abort */
  public static final int OK_ABORT = 2;
  public static final int RETRY_IGNORE_ABORT = 12;
  public static final int YES_NO_ABORT = 13;

  // results (the button pressed)
  public static final int RESULT_OK = 1;
  public static final int RESULT_IGNORE = 2;
  public static final int RESULT_ABORT = 3;
  public static final int RESULT_YES = 4;
  public static final int RESULT_NO = 5;
  public static final int RESULT_RETRY = 6;

  // a retry question is answered RETRY this many times in a row, then ABORT
  private static final int MAX_SILENT_RETRIES = 3;

  private PrintStream m_out;
  private int m_retries;

  public MessageHandler()
  {
    this(System.out);
  }

  public MessageHandler(PrintStream out)
  {
    m_out = out;
  }

  /** Shows an information message; returns RESULT_OK. */
  public int showMessage(String msg)
  {
    return showMessage(msg, INFORMATION);
  }

  /** Shows a message of the given type; returns RESULT_OK. */
  public int showMessage(String msg, int type)
  {
    return showMessage(msg, type, OK, RESULT_OK);
  }

  /**
   * Shows a question with the given button set and returns the result. In silent mode nobody can
   * answer: the message is printed and {@link #getSilentAnswer} is returned.
   */
  public int showMessage(String msg, int type, int buttons, int defaultResult)
  {
    print(msg, type);
    return getSilentAnswer(buttons, defaultResult);
  }

  /**
   * The answer that lets the run go on: yes, retry or ignore rather than no or abort. A retry
   * question asked again after MAX_SILENT_RETRIES retries in a row gets ABORT, so a failure that
   * stays does not loop for ever. A lack of room (OK_ABORT, RETRY_IGNORE_ABORT) gets defaultResult.
   */
  protected int getSilentAnswer(int buttons, int defaultResult)
  {
    if (buttons != RETRY_ABORT && buttons != OK)
      m_retries = 0;
    switch (buttons)
    {
      case YES_NO:
      case YES_NO_ABORT:
        return RESULT_YES;
      case RETRY_ABORT:
        return ++m_retries <= MAX_SILENT_RETRIES ? RESULT_RETRY : RESULT_ABORT;
      case IGNORE_ABORT:
        return RESULT_IGNORE;
      case OK_ABORT:
      case RETRY_IGNORE_ABORT:
        // a lack of room (space checks): nobody can make room in a silent run
        return defaultResult;
      default:
        return RESULT_OK;
    }
  }

  /** Writes the message, prefixed by its type's label from the util bundle. */
  protected void print(String msg, int type)
  {
    String label = null;
    try
    {
      label = UtilResource.getUtilResource().getStringResource().getString("MSG_TYPE_" + type);
    }
    catch (RuntimeException e)
    {
      // no label for this type
    }
    m_out.println(label == null || label.length() == 0 ? msg : label + ": " + msg);
    m_out.flush();
  }
}
