// Stand-in for the UI library's Sort: in-place quicksort of an array prefix.
package oracle.bali.share.sort;

import java.util.Comparator;

/** Array sorting helpers. */
public final class Sort
{
  private Sort()
  {
  }

  /** Sorts the first count elements of the array in place with the comparator (quicksort). */
  public static void qSort(Object[] array, int count, Comparator comp)
  {
    quick(array, 0, count - 1, comp);
  }

  private static void quick(Object[] a, int lo, int hi, Comparator comp)
  {
    while (lo < hi)
    {
      Object pivot = a[(lo + hi) >>> 1];
      int i = lo;
      int j = hi;
      while (i <= j)
      {
        while (comp.compare(a[i], pivot) < 0)
          i++;
        while (comp.compare(a[j], pivot) > 0)
          j--;
        if (i <= j)
        {
          Object t = a[i];
          a[i] = a[j];
          a[j] = t;
          i++;
          j--;
        }
      }
      // recurse into the smaller part, loop on the larger one
      if (j - lo < hi - i)
      {
        quick(a, lo, j, comp);
        lo = i;
      }
      else
      {
        quick(a, i, hi, comp);
        hi = j;
      }
    }
  }
}
