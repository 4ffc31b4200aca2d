// Stand-in for the outside assistants' NetworkUtils: reads the network configuration files of an
// Oracle home (by default <home>/network/admin/listener.ora): listeners, their SID_DESCs, ports.
package oracle.sysman.assistants.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.ops.mgmt.trace.Trace;

public class NetworkUtils
{
  public static final int LISTENER_FILE = 3;

  private static final String[] FILE_NAMES = { null, "sqlnet.ora", "tnsnames.ora", "listener.ora" };
  private static final int DEFAULT_PORT = 1521;

  private String[] m_files = new String[FILE_NAMES.length];

  public NetworkUtils(String oracleHome)
  {
    String dir = oracleHome + File.separator + "network" + File.separator + "admin";
    for (int i = 1; i < FILE_NAMES.length; i++)
      m_files[i] = dir + File.separator + FILE_NAMES[i];
  }

  /** Uses another file of the given type (1 sqlnet.ora, 2 tnsnames.ora, 3 LISTENER_FILE). */
  public void setFilename(int type, String path)
  {
    m_files[type] = path;
  }

  /**
   * Names of the listeners of listener.ora that serve the SID statically (a SID_DESC with its
   * SID_NAME); all listeners when sid is null. Empty when there is no listener.ora.
   */
  public String[] getListeners(String sid) throws NetAPIException
  {
    Map entries = readEntries(LISTENER_FILE);
    Vector names = new Vector();
    for (Iterator it = entries.entrySet().iterator(); it.hasNext();)
    {
      Map.Entry e = (Map.Entry) it.next();
      String name = (String) e.getKey();
      String value = ((String) e.getValue()).toUpperCase();
      if (!name.startsWith("SID_LIST_") && value.startsWith("(") && value.indexOf("ADDRESS") >= 0
          && (sid == null || findSID_DESC(entries, name, sid) != null))
        names.addElement(name);
    }
    String[] res = new String[names.size()];
    names.copyInto(res);
    return res;
  }

  /** Names of all listeners of listener.ora; empty when it cannot be read. */
  public String[] getListenerNames()
  {
    try
    {
      return getListeners(null);
    }
    catch (NetAPIException e)
    {
      Trace.out(e);
      return new String[0];
    }
  }

  /** The "(SID_DESC = ...)" text of the SID in the listener's SID_LIST, or null. */
  public String getSID_DESC(String listener, String sid) throws NetAPIException
  {
    return findSID_DESC(readEntries(LISTENER_FILE), listener.toUpperCase(), sid);
  }

  /** The value of "(KEY = value)" in a SID_DESC, or null. */
  public static String getValueFromSID_DESC(String sidDesc, String key)
  {
    Matcher m = Pattern.compile("\\(\\s*" + Pattern.quote(key) + "\\s*=\\s*([^()]*?)\\s*\\)",
                                Pattern.CASE_INSENSITIVE).matcher(sidDesc);
    return m.find() ? m.group(1) : null;
  }

  /**
   * True when one of the listeners listens on a port other than 1521, so that instances must be
   * told where it is (local_listener).
   */
  public boolean needLocalListener(String[] listeners)
  {
    if (listeners == null)
      return false;
    try
    {
      Map entries = readEntries(LISTENER_FILE);
      Pattern port = Pattern.compile("\\(\\s*PORT\\s*=\\s*(\\d+)\\s*\\)", Pattern.CASE_INSENSITIVE);
      for (int i = 0; i < listeners.length; i++)
      {
        String value = (String) entries.get(listeners[i].toUpperCase());
        if (value == null)
          continue;
        Matcher m = port.matcher(value);
        while (m.find())
          if (Integer.parseInt(m.group(1)) != DEFAULT_PORT)
            return true;
      }
    }
    catch (NetAPIException e)
    {
      Trace.out(e);
    }
    return false;
  }

  /**
   * The address of the listeners as local_listener takes it: the ADDRESS of the one listener, or
   * an ADDRESS_LIST of the addresses of all of them.
   */
  public String getListenerAddress(String[] listeners)
  {
    StringBuffer addrs = new StringBuffer();
    int count = 0;
    try
    {
      Map entries = readEntries(LISTENER_FILE);
      Matcher m = Pattern.compile("\\(\\s*ADDRESS\\s*=", Pattern.CASE_INSENSITIVE).matcher("");
      for (int i = 0; i < listeners.length; i++)
      {
        String value = (String) entries.get(listeners[i].toUpperCase());
        for (m.reset(value == null ? "" : value); m.find(); count++)
          addrs.append(value.substring(m.start(), groupEnd(value, m.start())).replaceAll("\\s+", ""));
      }
    }
    catch (NetAPIException e)
    {
      Trace.out(e);
    }
    return count == 1 ? addrs.toString() : "(ADDRESS_LIST=" + addrs + ")";
  }

  private static String findSID_DESC(Map entries, String listener, String sid)
  {
    String list = (String) entries.get("SID_LIST_" + listener);
    if (list == null)
      return null;
    Matcher m = Pattern.compile("\\(\\s*SID_DESC\\s*=", Pattern.CASE_INSENSITIVE).matcher(list);
    while (m.find())
    {
      String desc = list.substring(m.start(), groupEnd(list, m.start()));
      String name = getValueFromSID_DESC(desc, "SID_NAME");
      if (name != null && name.equalsIgnoreCase(sid))
        return desc;
    }
    return null;
  }

  /** Index after the ')' closing the '(' at start (or the text's end). */
  private static int groupEnd(String s, int start)
  {
    int depth = 0;
    for (int i = start; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '(')
        depth++;
      else if (c == ')' && --depth == 0)
        return i + 1;
    }
    return s.length();
  }

  /**
   * The top level "NAME = value" entries of the file (names upper case, values as written,
   * comments dropped); empty when the file does not exist.
   */
  private Map readEntries(int type) throws NetAPIException
  {
    Map entries = new LinkedHashMap();
    File f = new File(m_files[type]);
    if (!f.exists())
      return entries;
    String text;
    try
    {
      text = new String(Files.readAllBytes(f.toPath())).replaceAll("#[^\n]*", "");
    }
    catch (IOException e)
    {
      throw new NetAPIException(CommonUtils.msg("NET_FILE_NOT_READ", f.getPath(), e.getMessage()));
    }
    int i = 0;
    int n = text.length();
    while (i < n)
    {
      int eq = text.indexOf('=', i);
      if (eq < 0)
        break;
      String name = text.substring(i, eq).trim().toUpperCase();
      int j = eq + 1;
      while (j < n && Character.isWhitespace(text.charAt(j)))
        j++;
      int end;
      if (j < n && text.charAt(j) == '(')
      {
        end = groupEnd(text, j);
        // further groups of the same value
        int k = end;
        while (k < n && Character.isWhitespace(text.charAt(k)))
          k++;
        while (k < n && text.charAt(k) == '(')
        {
          end = groupEnd(text, k);
          k = end;
          while (k < n && Character.isWhitespace(text.charAt(k)))
            k++;
        }
      }
      else
      {
        end = text.indexOf('\n', j);
        if (end < 0)
          end = n;
      }
      if (name.length() > 0)
        entries.put(name, text.substring(j, end).trim());
      i = end;
    }
    return entries;
  }
}
