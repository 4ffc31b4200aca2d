// Stand-in for the outside light-weight widget library's WordWrapper: breaks text into lines
// that fit a width, where the language allows a break (java.text.BreakIterator) and at line breaks.
package oracle.ewt.textWrapper;

import java.awt.FontMetrics;
import java.text.BreakIterator;
import java.util.Vector;

public class WordWrapper
{
  private static final WordWrapper s_wrapper = new WordWrapper();

  /**
   * The shared wrapper.
   */
  public static WordWrapper getTextWrapper()
  {
    return s_wrapper;
  }

  /**
   * Splits text into lines no wider than width pixels (a word longer than the width gets a
   * line of its own), at the places where its language allows a line break. Every line break in
   * the text starts a new line.
   */
  public String[] wrap(String text, FontMetrics fm, int width)
  {
    Vector lines = new Vector();
    String[] paras = (text == null ? "" : text).split("\n", -1);
    BreakIterator breaks = BreakIterator.getLineInstance();
    for (int p = 0; p < paras.length; p++)
    {
      breaks.setText(paras[p]);
      String line = "";
      for (int start = breaks.first(), end = breaks.next(); end != BreakIterator.DONE;
           start = end, end = breaks.next())
      {
        String piece = paras[p].substring(start, end);
        if (line.length() > 0 && fm.stringWidth((line + piece).trim()) > width)
        {
          lines.addElement(line.trim());
          line = "";
        }
        line += piece;
      }
      lines.addElement(line.trim());
    }
    String[] result = new String[lines.size()];
    lines.copyInto(result);
    return result;
  }
}
