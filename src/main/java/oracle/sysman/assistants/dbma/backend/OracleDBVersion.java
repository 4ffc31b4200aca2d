package oracle.sysman.assistants.dbma.backend;

import java.util.StringTokenizer;

/**
 * Compares Oracle release numbers such as "9.2.0.8.0" part by part, as numbers.
 */
public class OracleDBVersion
{
  /**
   * Returns a negative number, 0 or a positive number as version1 is older than, the same as or
   * newer than version2. Missing parts count as 0, so "10.1" equals "10.1.0.0.0"; a part that is
   * not a number counts as 0 too.
   */
  public static int compareVersion(String version1, String version2)
  {
    int[] v1 = toParts(version1);
    int[] v2 = toParts(version2);
    int len = Math.max(v1.length, v2.length);
    for (int i = 0; i < len; i++)
    {
      int p1 = i < v1.length ? v1[i] : 0;
      int p2 = i < v2.length ? v2[i] : 0;
      if (p1 != p2)
        return p1 < p2 ? -1 : 1;
    }
    return 0;
  }

  /** The numeric parts of a dotted version; null or empty gives none. */
  static int[] toParts(String version)
  {
    if (version == null)
      return new int[0];
    StringTokenizer tok = new StringTokenizer(version.trim(), ".");
    int[] parts = new int[tok.countTokens()];
    for (int i = 0; i < parts.length; i++)
    {
      String part = tok.nextToken().trim();
      int end = 0;
      while (end < part.length() && Character.isDigit(part.charAt(end)))
        end++;
      parts[i] = end == 0 ? 0 : Integer.parseInt(part.substring(0, end));
    }
    return parts;
  }
}
