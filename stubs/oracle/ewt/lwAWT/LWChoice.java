// Stand-in for the outside light-weight widget library's LWChoice: a Swing combo box of
// strings. Item events (inherited addItemListener) fire when the selection changes.
package oracle.ewt.lwAWT;

import javax.swing.JComboBox;

public class LWChoice extends JComboBox<String>
{
  public LWChoice()
  {
    super();
  }

  public void add(String item)
  {
    addItem(item);
  }

  public String getSelectedItem()
  {
    return (String) super.getSelectedItem();
  }

  public void select(String item)
  {
    setSelectedItem(item);
  }

  /**
   * Removes all items (not the child widgets of the combo box).
   */
  public void removeAll()
  {
    removeAllItems();
  }
}
