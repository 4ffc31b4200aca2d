// Stand-in for the outside light-weight widget library's WordWrapper: breaks text into lines
// that fit a width, at spaces and at line breaks.
package oracle.ewt.textWrapper;

import java.awt.FontMetrics;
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
   * line of its own). Every line break in the text starts a new line.
   */
  public String[] wrap(String text, FontMetrics fm, int width)
  {
    Vector lines = new Vector();
    String[] paras = (text == null ? "" : text).split("\n", -1);
    for (int p = 0; p < paras.length; p++)
    {
      String[] words = paras[p].split(" ");
      StringBuffer line = new StringBuffer();
      for (int w = 0; w < words.length; w++)
      {
        String next = (line.length() == 0) ? words[w] : line + " " + words[w];
        if (line.length() > 0 && fm.stringWidth(next) > width)
        {
          lines.addElement(line.toString());
          line = new StringBuffer(words[w]);
        }
        else
        {
          line = new StringBuffer(next);
        }
      }
      lines.addElement(line.toString());
    }
    String[] result = new String[lines.size()];
    lines.copyInto(result);
    return result;
  }
}
