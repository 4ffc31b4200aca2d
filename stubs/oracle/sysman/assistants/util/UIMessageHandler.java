// Stand-in for the outside assistants' UIMessageHandler: the message handler of the wizard;
// shows messages and questions as modal dialogs over the top-level frame.
package oracle.sysman.assistants.util;

import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import oracle.ops.mgmt.trace.Trace;

/**
 * Types, button sets and results are MessageHandler's codes. Dialogs always run on the event
 * thread; a caller on another thread waits for the answer.
 */
public class UIMessageHandler extends MessageHandler
{
  private Frame m_topFrame;

  /** The frame that dialogs are centred over and owned by (may be null). */
  public Frame getTopLevelFrame()
  {
    return m_topFrame;
  }

  public void setTopLevelFrame(Frame frame)
  {
    m_topFrame = frame;
  }

  /** A message without a type is mostly a refusal of input: shown as a warning. */
  public int showMessage(String msg)
  {
    return showMessage(msg, WARNING);
  }

  public int showMessage(String msg, int type)
  {
    return showMessage(msg, type, OK, RESULT_OK);
  }

  /**
   * Shows msg with the buttons of the set; the default result's button has the focus. Returns
   * the result of the button pressed, or defaultResult when the dialog is closed otherwise.
   */
  public int showMessage(final String msg, final int type, final int buttons,
                         final int defaultResult)
  {
    Trace.out("Message: " + msg);
    if (SwingUtilities.isEventDispatchThread())
      return showDialog(msg, type, buttons, defaultResult);
    final int[] result = { defaultResult };
    try
    {
      SwingUtilities.invokeAndWait(new Runnable()
      {
        public void run()
        {
          result[0] = showDialog(msg, type, buttons, defaultResult);
        }
      });
    }
    catch (InterruptedException e)
    {
      Trace.out("Interrupted while showing a message");
    }
    catch (InvocationTargetException e)
    {
      Trace.out(e.getCause());
    }
    return result[0];
  }

  private int showDialog(String msg, int type, int buttons, int defaultResult)
  {
    ResourceBundle rb = UtilResource.getUtilResource().getStringResource();
    int[] results;
    switch (buttons)
    {
      case YES_NO:
        results = new int[] { RESULT_YES, RESULT_NO };
        break;
      case RETRY_ABORT:
        results = new int[] { RESULT_RETRY, RESULT_ABORT };
        break;
      case IGNORE_ABORT:
        results = new int[] { RESULT_IGNORE, RESULT_ABORT };
        break;
      case OK_ABORT:
        results = new int[] { RESULT_OK, RESULT_ABORT };
        break;
      case RETRY_IGNORE_ABORT:
        results = new int[] { RESULT_RETRY, RESULT_IGNORE, RESULT_ABORT };
        break;
      case YES_NO_ABORT:
        results = new int[] { RESULT_YES, RESULT_NO, RESULT_ABORT };
        break;
      default:
        results = new int[] { RESULT_OK };
        break;
    }
    String[] labels = new String[results.length];
    String initial = null;
    for (int i = 0; i < results.length; i++)
    {
      labels[i] = rb.getString("MSG_BUTTON_" + results[i]);
      if (results[i] == defaultResult)
        initial = labels[i];
    }
    int msgType;
    String title;
    if (type == ERROR || type == SEVERE)
    {
      msgType = JOptionPane.ERROR_MESSAGE;
      title = rb.getString("MSG_TITLE_ERROR");
    }
    else if (type == WARNING)
    {
      msgType = results.length > 1 ? JOptionPane.QUESTION_MESSAGE : JOptionPane.WARNING_MESSAGE;
      title = rb.getString("MSG_TITLE_WARNING");
    }
    else
    {
      msgType = JOptionPane.INFORMATION_MESSAGE;
      title = rb.getString("MSG_TITLE_INFORMATION");
    }
    int choice = JOptionPane.showOptionDialog(m_topFrame, msg, title,
                                              JOptionPane.DEFAULT_OPTION, msgType, null, labels,
                                              initial != null ? initial : labels[0]);
    return (choice >= 0) ? results[choice] : defaultResult;
  }
}
