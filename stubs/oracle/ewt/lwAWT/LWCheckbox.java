// Stand-in for the outside light-weight widget library's LWCheckbox: a Swing check box, drawn
// and acting as a radio button when it belongs to an LWCheckboxGroup. Item events (inherited
// addItemListener) fire on every change of state, also for setState and for the box of a
// group that gets deselected.
package oracle.ewt.lwAWT;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

public class LWCheckbox extends JCheckBox
{
  private LWCheckboxGroup m_group;

  public LWCheckbox(String label)
  {
    this(label, false, null);
  }

  public LWCheckbox(String label, boolean state)
  {
    this(label, state, null);
  }

  public LWCheckbox(String label, LWCheckboxGroup group, boolean state)
  {
    this(label, state, group);
  }

  public LWCheckbox(String label, boolean state, LWCheckboxGroup group)
  {
    super(label, state);
    setOpaque(false);
    m_group = group;
    if (group != null)
    {
      group.add(this);
      // Drawn as a radio button: the look and feel's radio icon painted for a radio button
      // that shares this box's state.
      final JRadioButton proxy = new JRadioButton();
      proxy.setModel(getModel());
      final Icon radio = UIManager.getIcon("RadioButton.icon");
      setIcon(new Icon()
      {
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
          radio.paintIcon(proxy, g, x, y);
        }

        public int getIconWidth()
        {
          return radio.getIconWidth();
        }

        public int getIconHeight()
        {
          return radio.getIconHeight();
        }
      });
    }
  }

  public boolean getState()
  {
    return isSelected();
  }

  /**
   * Like a radio group of the window system, unticking the ticked box of a group leaves none.
   */
  public void setState(boolean state)
  {
    if (!state && m_group != null && isSelected())
      m_group.clearSelection();
    else
      setSelected(state);
  }
}
