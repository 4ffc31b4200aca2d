// Stand-in for the outside assistants' WaitDialog: a modal "please wait" window shown while a
// WaitDialogProcess runs on a worker thread.
package oracle.sysman.assistants.util;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import oracle.ops.mgmt.trace.Trace;

public class WaitDialog
{
  private JDialog m_dialog;
  private WaitDialogProcess m_process;

  public WaitDialog(Frame owner, String title, String msg, WaitDialogProcess process)
  {
    m_process = process;
    m_dialog = new JDialog(owner, title, true);
    m_dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    JTextArea text = new JTextArea(msg.trim());
    text.setEditable(false);
    text.setOpaque(false);
    text.setLineWrap(true);
    text.setWrapStyleWord(true);
    text.setColumns(36);
    JProgressBar bar = new JProgressBar();
    bar.setIndeterminate(true);
    m_dialog.getContentPane().setLayout(new BorderLayout(10, 10));
    m_dialog.getContentPane().add(text, BorderLayout.CENTER);
    m_dialog.getContentPane().add(bar, BorderLayout.SOUTH);
    ((javax.swing.JComponent) m_dialog.getContentPane())
      .setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
    m_dialog.pack();
    m_dialog.setLocationRelativeTo(owner);
    m_dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  }

  /**
   * Shows the dialog, runs the process on a worker thread and returns when the process is done
   * and the dialog closed. Called on the event thread the dialog's modal loop keeps the windows
   * painted; messages that the process shows appear above it.
   */
  public void waitForProcessing()
  {
    final Thread worker = new Thread("WaitDialog")
    {
      public void run()
      {
        try
        {
          m_process.doProcessing();
        }
        catch (RuntimeException e)
        {
          Trace.out(e);
        }
        finally
        {
          SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
              m_dialog.dispose();
            }
          });
        }
      }
    };
    if (SwingUtilities.isEventDispatchThread())
    {
      worker.start();
      m_dialog.setVisible(true);
    }
    else
    {
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          m_dialog.setVisible(true);
        }
      });
      worker.start();
    }
    try
    {
      worker.join();
    }
    catch (InterruptedException e)
    {
      Trace.out("Interrupted while waiting for the processing");
    }
  }
}
