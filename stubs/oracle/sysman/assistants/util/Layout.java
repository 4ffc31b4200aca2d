// Stand-in for the outside assistants' Layout helper: adds a component to a container laid out
// by a GridBagLayout with the given constraints.
package oracle.sysman.assistants.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class Layout
{
  /**
   * Sets fill, anchor, grid position and size, weights and insets on gbc, registers them for
   * comp with gbl and adds comp to parent. gbc is reused by the caller, so every field that
   * matters is set here.
   */
  public static void AddComponent(Component comp, Container parent, GridBagLayout gbl,
                                  GridBagConstraints gbc, int fill, int anchor, int gridx,
                                  int gridy, int gridwidth, int gridheight, double weightx,
                                  double weighty, Insets insets)
  {
    gbc.fill = fill;
    gbc.anchor = anchor;
    gbc.gridx = gridx;
    gbc.gridy = gridy;
    gbc.gridwidth = gridwidth;
    gbc.gridheight = gridheight;
    gbc.weightx = weightx;
    gbc.weighty = weighty;
    gbc.insets = insets;
    gbl.setConstraints(comp, gbc);
    parent.add(comp);
  }
}
