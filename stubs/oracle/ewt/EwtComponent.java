// Stand-in for the outside light-weight widget library's EwtComponent: a plain Swing container
// that pages and sub-panels lay out their widgets in.
package oracle.ewt;

import javax.swing.JPanel;

/**
 * Light-weight container. Transparent, so the page background shows through.
 */
public class EwtComponent extends JPanel
{
  public EwtComponent()
  {
    setOpaque(false);
  }
}
