// Stand-in for the outside light-weight widget library's LWLabel: a Swing label; setLabelFor
// (inherited) moves the focus to the labelled field on its mnemonic.
package oracle.ewt.lwAWT;

import javax.swing.JLabel;

public class LWLabel extends JLabel
{
  public LWLabel()
  {
    this("");
  }

  public LWLabel(String text)
  {
    super(text);
  }
}
