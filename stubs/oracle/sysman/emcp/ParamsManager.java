// Stand-in for the outside Enterprise Manager configuration assistant's parameter store: the
// flags ("-upgrade", "-restore", "db", ...) and named values (SRC_OH, ORACLE_HOME, PORT,
// LOG_FILE, ...) of the next EM configuration run, kept for the whole process.
package oracle.sysman.emcp;

import java.util.Hashtable;

/**
 * Process-wide EM configuration parameters.
 */
public class ParamsManager
{
  private static Hashtable s_flags = new Hashtable();
  private static Hashtable s_params = new Hashtable();

  public static synchronized void clearParams()
  {
    s_flags.clear();
    s_params.clear();
  }

  public static synchronized void setFlag(String name, boolean value)
  {
    s_flags.put(name, Boolean.valueOf(value));
  }

  public static synchronized boolean isFlagSet(String name)
  {
    Boolean b = (Boolean) s_flags.get(name);
    return b != null && b.booleanValue();
  }

  public static synchronized void setParam(String name, String value)
  {
    if (value == null)
      s_params.remove(name);
    else
      s_params.put(name, value);
  }

  /** The value, or null when not set. */
  public static synchronized String getParam(String name)
  {
    return (String) s_params.get(name);
  }
}
