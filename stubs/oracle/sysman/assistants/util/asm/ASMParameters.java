// Stand-in for the outside ASM helpers' ASM parameters: the ASM instance's v$parameter values.
package oracle.sysman.assistants.util.asm;

import java.util.Hashtable;

import oracle.sysman.assistants.util.attributes.DBParameter;

/**
 * Parameters of the ASM instance by name.
 */
public class ASMParameters
{
  private Hashtable m_params = new Hashtable();

  /** Rows "name=value" as the instance reports them. */
  public ASMParameters(String[] rows)
  {
    for (int i = 0; i < rows.length; i++)
    {
      int eq = rows[i].indexOf('=');
      if (eq > 0)
      {
        String name = rows[i].substring(0, eq).trim().toLowerCase();
        m_params.put(name, new DBParameter(name, rows[i].substring(eq + 1).trim(), false));
      }
    }
  }

  /** The parameter; one the instance does not report is added with an empty value. */
  public DBParameter getDBParameter(String name)
  {
    String key = name.toLowerCase();
    DBParameter p = (DBParameter) m_params.get(key);
    if (p == null)
    {
      p = new DBParameter(key, "", false);
      m_params.put(key, p);
    }
    return p;
  }
}
