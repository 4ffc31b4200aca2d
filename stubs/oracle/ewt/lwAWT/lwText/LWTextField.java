// Stand-in for the outside light-weight widget library's LWTextField: a Swing text field with
// an optional maximum number of characters and AWT text events on every change.
package oracle.ewt.lwAWT.lwText;

import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class LWTextField extends JTextField
{
  private int m_maxChars = Integer.MAX_VALUE;

  public LWTextField()
  {
    this(0);
  }

  /**
   * @param columns width of the field in characters
   */
  public LWTextField(int columns)
  {
    super(columns);
    ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter()
    {
      public void insertString(FilterBypass fb, int off, String s, AttributeSet a)
        throws BadLocationException
      {
        replace(fb, off, 0, s, a);
      }

      public void replace(FilterBypass fb, int off, int len, String s, AttributeSet a)
        throws BadLocationException
      {
        int room = m_maxChars - (fb.getDocument().getLength() - len);
        if (s != null && s.length() > room)
          s = s.substring(0, Math.max(room, 0));
        fb.replace(off, len, s, a);
      }
    });
    getDocument().addDocumentListener(new DocumentListener()
    {
      public void insertUpdate(DocumentEvent e)
      {
        fireTextValueChanged();
      }

      public void removeUpdate(DocumentEvent e)
      {
        fireTextValueChanged();
      }

      public void changedUpdate(DocumentEvent e)
      {
      }
    });
  }

  /**
   * Longer text typed or set is cut to this length; text already there is kept.
   */
  public void setMaximumChars(int max)
  {
    m_maxChars = max;
  }

  public int getMaximumChars()
  {
    return m_maxChars;
  }

  public void addTextListener(TextListener l)
  {
    listenerList.add(TextListener.class, l);
  }

  private void fireTextValueChanged()
  {
    TextEvent te = new TextEvent(this, TextEvent.TEXT_VALUE_CHANGED);
    for (TextListener l : listenerList.getListeners(TextListener.class))
      l.textValueChanged(te);
  }
}
