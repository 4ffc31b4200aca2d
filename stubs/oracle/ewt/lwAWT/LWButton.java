// Stand-in for the outside light-weight widget library's LWButton: a Swing button.
package oracle.ewt.lwAWT;

import javax.swing.JButton;

/**
 * Push button. setLeftmost/setRightmost tell where the button sits in a row of buttons; they
 * are passed to the look and feel as the segment position client property.
 */
public class LWButton extends JButton
{
  private boolean m_leftmost = false;
  private boolean m_rightmost = false;

  public LWButton(String text)
  {
    super(text);
  }

  public void setLeftmost(boolean leftmost)
  {
    m_leftmost = leftmost;
    updateSegment();
  }

  public void setRightmost(boolean rightmost)
  {
    m_rightmost = rightmost;
    updateSegment();
  }

  private void updateSegment()
  {
    String pos = m_leftmost ? (m_rightmost ? "only" : "first") : (m_rightmost ? "last" : "middle");
    putClientProperty("JButton.segmentPosition", pos);
  }
}
