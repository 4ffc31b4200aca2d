// Stand-in for the init-parameter framework's Parameter: one entry of an init<SID>.ora file.
package oracle.sysman.assistants.util.initParam;

/** A parameter line: optional SID prefix ("*" or an instance), name and value text. */
public class Parameter
{
  private final String m_sid;
  private final String m_name;
  private String m_value;

  public Parameter(String sid, String name, String value)
  {
    m_sid = sid;
    m_name = name;
    m_value = value;
  }

  /** The SID prefix, null when the line has none. */
  public String getSid()
  {
    return m_sid;
  }

  public String getName()
  {
    return m_name;
  }

  /** The value as written in the file (one pair of enclosing quotes of a single value removed). */
  public String getValue()
  {
    String v = m_value;
    if (v.length() > 1 && v.indexOf(',') < 0
        && ((v.startsWith("'") && v.endsWith("'")) || (v.startsWith("\"") && v.endsWith("\""))))
      v = v.substring(1, v.length() - 1);
    return v;
  }

  /** The value text exactly as it is written to the file. */
  public String getRawValue()
  {
    return m_value;
  }

  public void setValue(String value)
  {
    m_value = value;
  }

  public String toString()
  {
    return ((m_sid != null) ? m_sid + "." : "") + m_name + "=" + m_value;
  }
}
