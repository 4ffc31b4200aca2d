// Stand-in for the outside assistants' SpinnerEditBox: a number field with up and down arrows
// that keep the value within a range.
package oracle.sysman.assistants.util;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

import oracle.ewt.EwtComponent;
import oracle.ewt.lwAWT.lwText.LWTextField;

public class SpinnerEditBox extends EwtComponent
{
  private int m_min;
  private int m_max;
  private LWTextField m_edit = new LWTextField(3);
  private BasicArrowButton m_up = new BasicArrowButton(SwingConstants.NORTH);
  private BasicArrowButton m_down = new BasicArrowButton(SwingConstants.SOUTH);

  public SpinnerEditBox(int min, int max)
  {
    m_min = min;
    m_max = max;
    setLayout(new BorderLayout());
    add(m_edit, BorderLayout.CENTER);
    JPanel arrows = new JPanel(new GridLayout(2, 1));
    arrows.add(m_up);
    arrows.add(m_down);
    add(arrows, BorderLayout.EAST);
    m_up.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        setCurrent(getCurrent() + 1);
      }
    });
    m_down.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        setCurrent(getCurrent() - 1);
      }
    });
    setCurrent(min);
  }

  public LWTextField getEditBox()
  {
    return m_edit;
  }

  /**
   * The typed number held within the range; text that is no number counts as the minimum.
   */
  public int getCurrent()
  {
    int value;
    try
    {
      value = Integer.parseInt(m_edit.getText().trim());
    }
    catch (NumberFormatException e)
    {
      value = m_min;
    }
    return Math.max(m_min, Math.min(m_max, value));
  }

  public void setCurrent(int value)
  {
    m_edit.setText(Integer.toString(Math.max(m_min, Math.min(m_max, value))));
  }

  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    m_edit.setEnabled(enabled);
    m_up.setEnabled(enabled);
    m_down.setEnabled(enabled);
  }
}
