// Stand-in for the outside light-weight widget library's LWList: a scrolled Swing list of
// strings that reports selection changes as item events.
package oracle.ewt.lwAWT;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LWList extends JScrollPane implements ItemSelectable
{
  private DefaultListModel<String> m_model = new DefaultListModel<String>();
  private JList<String> m_list = new JList<String>(m_model);

  public LWList()
  {
    super();
    m_list.setVisibleRowCount(4);
    m_list.setPrototypeCellValue("0000000000");
    setViewportView(m_list);
    m_list.addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        if (e.getValueIsAdjusting())
          return;
        String item = getSelectedItem();
        ItemEvent ie = new ItemEvent(LWList.this, ItemEvent.ITEM_STATE_CHANGED, item,
                                     item != null ? ItemEvent.SELECTED : ItemEvent.DESELECTED);
        for (ItemListener l : listenerList.getListeners(ItemListener.class))
          l.itemStateChanged(ie);
      }
    });
  }

  public void addItemListener(ItemListener l)
  {
    listenerList.add(ItemListener.class, l);
  }

  public void removeItemListener(ItemListener l)
  {
    listenerList.remove(ItemListener.class, l);
  }

  public Object[] getSelectedObjects()
  {
    return m_list.getSelectedValuesList().toArray();
  }

  public void addItem(String item)
  {
    m_model.addElement(item);
  }

  public int getItemCount()
  {
    return m_model.getSize();
  }

  public String getSelectedItem()
  {
    return m_list.getSelectedValue();
  }

  public void select(int index)
  {
    m_list.setSelectedIndex(index);
    m_list.ensureIndexIsVisible(index);
  }

  /**
   * Removes all items.
   */
  public void removeAll()
  {
    m_model.clear();
  }

  public void setMultipleMode(boolean multiple)
  {
    m_list.setSelectionMode(multiple ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
                                     : ListSelectionModel.SINGLE_SELECTION);
  }

  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    m_list.setEnabled(enabled);
  }
}
