// Stand-in for the UI library's StringComparator: compares strings with a Collator.
package oracle.bali.share.sort;

import java.text.Collator;
import java.util.Comparator;

/** Orders objects by their string form using the given collator. */
public class StringComparator implements Comparator
{
  private final Collator m_collator;

  public StringComparator(Collator collator)
  {
    m_collator = collator;
  }

  public int compare(Object a, Object b)
  {
    return m_collator.compare(String.valueOf(a), String.valueOf(b));
  }
}
