// Stand-in for the outside light-weight widget library's LWPasswordField: a Swing password
// field whose getText returns the typed password.
package oracle.ewt.lwAWT.lwText;

import javax.swing.JPasswordField;

public class LWPasswordField extends JPasswordField
{
  public LWPasswordField()
  {
    super();
  }

  public String getText()
  {
    return new String(getPassword());
  }
}
