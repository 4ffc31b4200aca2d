// Stand-in for the outside light-weight widget library's ImageUtils: loads images from the
// class path.
package oracle.ewt.graphics;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

import oracle.ops.mgmt.trace.Trace;

public class ImageUtils
{
  /**
   * Loads the image resource name (relative to the package of cls, or absolute when it starts
   * with '/') and waits until it is loaded. Returns null when there is no such resource.
   */
  public static Image getImageResource(Class cls, String name)
  {
    URL url = cls.getResource(name);
    if (url == null)
    {
      Trace.out("Image resource not found: " + name);
      return null;
    }
    return new ImageIcon(url).getImage();
  }
}
