// Stand-in for the outside assistants' ConstrainedMultiLineLabel: a read-only text of several
// lines, word-wrapped to the width that its container leaves it.
package oracle.sysman.assistants.util;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.UIManager;

import oracle.ewt.textWrapper.WordWrapper;

public class ConstrainedMultiLineLabel extends JComponent
{
  /** Wrap width while the container has no size yet. */
  private static final int DEFAULT_WIDTH = 450;
  /** Room left in the container for the insets of the grid cell. */
  private static final int MARGIN = 50;

  private WordWrapper m_wrapper;
  private String m_text;

  public ConstrainedMultiLineLabel(WordWrapper wrapper, String text)
  {
    m_wrapper = wrapper;
    m_text = text;
    setFont(UIManager.getFont("Label.font"));
    setForeground(UIManager.getColor("Label.foreground"));
  }

  public void setText(String text)
  {
    m_text = text;
    revalidate();
    repaint();
  }

  /**
   * Width to wrap at: the container's inner width less a margin, or the own width when it is
   * laid out narrower than that.
   */
  private int wrapWidth()
  {
    int width = DEFAULT_WIDTH;
    Container parent = getParent();
    if (parent != null && parent.getWidth() > 0)
    {
      Insets in = parent.getInsets();
      width = Math.max(100, parent.getWidth() - in.left - in.right - MARGIN);
    }
    return width;
  }

  private String[] lines(int width)
  {
    return m_wrapper.wrap(m_text, getFontMetrics(getFont()), width);
  }

  public Dimension getPreferredSize()
  {
    FontMetrics fm = getFontMetrics(getFont());
    String[] lines = lines(wrapWidth());
    int width = 0;
    for (int i = 0; i < lines.length; i++)
      width = Math.max(width, fm.stringWidth(lines[i]));
    Insets in = getInsets();
    return new Dimension(width + in.left + in.right,
                         lines.length * fm.getHeight() + in.top + in.bottom);
  }

  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }

  protected void paintComponent(Graphics g)
  {
    g.setFont(getFont());
    g.setColor(isEnabled() ? getForeground() : UIManager.getColor("Label.disabledForeground"));
    FontMetrics fm = g.getFontMetrics();
    Insets in = getInsets();
    int width = Math.min(wrapWidth(), getWidth() - in.left - in.right);
    String[] lines = lines(Math.max(width, 1));
    int y = in.top + fm.getAscent();
    for (int i = 0; i < lines.length; i++)
    {
      g.drawString(lines[i], in.left, y);
      y += fm.getHeight();
    }
  }
}
