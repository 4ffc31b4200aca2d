// Stand-in for the outside light-weight widget library's ImageCanvas: a component that shows
// one image at its natural size.
package oracle.ewt.imageCanvas;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

public class ImageCanvas extends JComponent
{
  private Image m_image;

  public ImageCanvas(Image image)
  {
    m_image = image;
  }

  public Dimension getPreferredSize()
  {
    if (m_image == null)
      return new Dimension(0, 0);
    return new Dimension(Math.max(0, m_image.getWidth(this)), Math.max(0, m_image.getHeight(this)));
  }

  protected void paintComponent(Graphics g)
  {
    if (m_image != null)
      g.drawImage(m_image, 0, 0, this);
  }
}
