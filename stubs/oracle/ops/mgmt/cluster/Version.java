// Stand-in for the cluster management library's Version: a comparable release number.
package oracle.ops.mgmt.cluster;

/**
 * A release such as 10.2.0.2.0, compared number by number (missing parts count as 0).
 */
public class Version implements Comparable
{
  private final int[] m_parts;

  /** The release of this software's cluster configuration: 10.2. */
  public Version()
  {
    this("10.2.0.0.0");
  }

  public Version(String version)
  {
    String[] s = version.trim().split("\\.");
    m_parts = new int[s.length];
    for (int i = 0; i < s.length; i++)
      m_parts[i] = Integer.parseInt(s[i].trim());
  }

  public static Version get92Version()
  {
    return new Version("9.2.0.0.0");
  }

  public static Version get101Version()
  {
    return new Version("10.1.0.0.0");
  }

  public static Version get102Version()
  {
    return new Version();
  }

  public int compareTo(Object o)
  {
    int[] other = ((Version) o).m_parts;
    int n = Math.max(m_parts.length, other.length);
    for (int i = 0; i < n; i++)
    {
      int a = i < m_parts.length ? m_parts[i] : 0;
      int b = i < other.length ? other[i] : 0;
      if (a != b)
        return a < b ? -1 : 1;
    }
    return 0;
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < m_parts.length; i++)
    {
      if (i > 0)
        sb.append('.');
      sb.append(m_parts[i]);
    }
    return sb.toString();
  }
}
