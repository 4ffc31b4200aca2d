// Stand-in for the outside VtxWindowsUtil: sets the mouse cursor of a window (plain AWT cursor).
package oracle.sysman.vtx;

import java.awt.Component;
import java.awt.Cursor;

public class VtxWindowsUtil
{
  /** Sets the AWT cursor type (Cursor.DEFAULT_CURSOR, Cursor.WAIT_CURSOR, ...) on the window. */
  public static void setCursor(int cursorType, Component window)
  {
    if (window != null)
      window.setCursor(Cursor.getPredefinedCursor(cursorType));
  }
}
