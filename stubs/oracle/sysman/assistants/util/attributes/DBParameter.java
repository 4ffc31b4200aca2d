// Stand-in for the attributes framework's DBParameter: one init parameter of a database.
package oracle.sysman.assistants.util.attributes;

/**
 * An init parameter: name, value, size unit and whether it goes into the init file. Values such
 * as "64M" are split into the number and the unit (K, M, G).
 */
public class DBParameter
{
  public static final short UNIT_NONE  = 0;
  public static final short UNIT_KB    = 2;
  public static final short UNIT_MB    = 4;
  public static final short UNIT_GB    = 8;

  private final String m_name;
  private String  m_value;
  private short   m_unit = UNIT_NONE;
  private boolean m_include;

  public DBParameter(String name, String value, boolean include)
  {
    m_name = name;
    m_value = value;
    m_include = include;
  }

  public String getName()
  {
    return m_name;
  }

  /** The value without its unit. */
  public String getStringValue()
  {
    return m_value;
  }

  /** The value with its unit letter, e.g. "64M". */
  public String getFullValue()
  {
    if (m_value == null)
      return null;
    switch (m_unit)
    {
      case UNIT_KB: return m_value + "K";
      case UNIT_MB: return m_value + "M";
      case UNIT_GB: return m_value + "G";
      default: return m_value;
    }
  }

  /** The number of the value (in its unit); 0 when it is not a number. */
  public int getIntValue()
  {
    try
    {
      return Integer.parseInt(m_value.trim());
    }
    catch (Exception e)
    {
      return 0;
    }
  }

  public boolean getBooleanValue()
  {
    return m_value != null && m_value.trim().equalsIgnoreCase("TRUE");
  }

  public void setUnit(short unit)
  {
    m_unit = unit;
  }

  /** Sets the whole value as given, e.g. "2G" (no unit apart from it). */
  public void setValue(String value)
  {
    m_value = value;
    m_unit = UNIT_NONE;
  }

  public void setValue(String value, boolean include)
  {
    setValue(value);
    m_include = include;
  }

  public void setValue(int value)
  {
    m_value = String.valueOf(value);
  }

  /**
   * Sets the value from text as an init file or v$parameter holds it: a number with a K, M or G
   * suffix is split into number and unit; anything else is kept whole (quotes removed).
   */
  public void parseNsetValue(String text)
  {
    String v = (text == null) ? "" : text.trim();
    if (v.length() > 1 && v.startsWith("'") && v.endsWith("'") && v.indexOf(',') < 0)
      v = v.substring(1, v.length() - 1);
    m_unit = UNIT_NONE;
    int n = v.length();
    if (n > 1 && isDigits(v.substring(0, n - 1)))
    {
      char u = Character.toUpperCase(v.charAt(n - 1));
      short unit = (u == 'K') ? UNIT_KB : (u == 'M') ? UNIT_MB : (u == 'G') ? UNIT_GB : UNIT_NONE;
      if (unit != UNIT_NONE)
      {
        m_unit = unit;
        v = v.substring(0, n - 1);
      }
    }
    m_value = v;
  }

  public boolean isInclude()
  {
    return m_include;
  }

  public void setInclude(boolean include)
  {
    m_include = include;
  }

  private static boolean isDigits(String s)
  {
    for (int i = 0; i < s.length(); i++)
    {
      if (!Character.isDigit(s.charAt(i)))
        return false;
    }
    return s.length() > 0;
  }
}
