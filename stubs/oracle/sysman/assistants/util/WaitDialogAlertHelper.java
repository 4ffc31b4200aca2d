// Stand-in for the outside assistants' WaitDialogAlertHelper: a message (or question) to show
// through a MessageHandler, keeping the answer. In silent mode the handler prints the message
// and gives its silent answer; in the wizard (UIMessageHandler) it is a dialog.
package oracle.sysman.assistants.util;

public class WaitDialogAlertHelper
{
  private MessageHandler m_handler;
  private String m_msg;
  private int m_type;
  private int m_buttons;
  private int m_default;
  private int m_result;

  /** An error message with an OK button. */
  public WaitDialogAlertHelper(MessageHandler handler, String msg)
  {
    this(handler, msg, MessageHandler.ERROR);
  }

  /** A message of the given type with an OK button. */
  public WaitDialogAlertHelper(MessageHandler handler, String msg, int type)
  {
    this(handler, msg, type, MessageHandler.OK, MessageHandler.RESULT_OK);
  }

  /**
   * A message with a button set (MessageHandler codes); defaultResult is the preselected
   * answer.
   */
  public WaitDialogAlertHelper(MessageHandler handler, String msg, int type, int buttons,
                               int defaultResult)
  {
    m_handler = handler;
    m_msg = msg;
    m_type = type;
    m_buttons = buttons;
    m_default = defaultResult;
    m_result = defaultResult;
  }

  /** Shows the message and waits for the answer. */
  public static void displayMessage(WaitDialogAlertHelper helper)
  {
    helper.m_result = helper.m_handler.showMessage(helper.m_msg, helper.m_type,
                                                   helper.m_buttons, helper.m_default);
  }

  /**
   * Shows the message and waits for the answer. mode 1 (the mode callers use) asks for the
   * answer to be kept for getResultValue; the answer is always kept.
   */
  public static void displayMessage(WaitDialogAlertHelper helper, int mode)
  {
    displayMessage(helper);
  }

  /** The answer (a MessageHandler result code); the default result before displayMessage. */
  public int getResultValue()
  {
    return m_result;
  }
}
