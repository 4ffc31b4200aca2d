// Stand-in for the outside assistants' Oratab: the oratab file of this machine, lines
// "SID:ORACLE_HOME:Y|N" ('#' starts a comment). Its path is the setting oracle.oratab
// (default /etc/oratab).
package oracle.sysman.assistants.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;

public class Oratab
{
  /** Path of the oratab (follows the setting each time the oratab is read or written). */
  public static String ORATAB_FILE = getFile();

  /** The setting oracle.oratab, default /etc/oratab. */
  public static String getFile()
  {
    return ORATAB_FILE = System.getProperty("oracle.oratab", "/etc/oratab");
  }

  /** The entries as String[] {sid, home, flag}, in file order; empty when there is no file. */
  public static Vector getEntries()
  {
    Vector entries = new Vector();
    File f = new File(getFile());
    if (!f.isFile())
      return entries;
    try (BufferedReader in = new BufferedReader(new FileReader(f)))
    {
      String line;
      while ((line = in.readLine()) != null)
      {
        String[] entry = parse(line);
        if (entry != null)
          entries.addElement(entry);
      }
    }
    catch (IOException e)
    {
      Trace.out("Cannot read " + ORATAB_FILE + ": " + e.getMessage());
    }
    return entries;
  }

  /** The entry {sid, home, flag} of the SID, or null. */
  public static String[] getEntry(String sid)
  {
    Vector entries = getEntries();
    for (int i = 0; i < entries.size(); i++)
    {
      String[] e = (String[]) entries.elementAt(i);
      if (e[0].equals(sid))
        return e;
    }
    return null;
  }

  /** Adds or replaces the SID's entry. */
  public static void setEntry(String sid, String home, String flag) throws IOException
  {
    rewrite(sid, sid + ":" + home + ":" + flag);
  }

  /** Removes the SID's entry; nothing happens when there is none. */
  public static void removeEntry(String sid) throws IOException
  {
    rewrite(sid, null);
  }

  /** Splits an entry line, or null for comments and blank lines. */
  private static String[] parse(String line)
  {
    int hash = line.indexOf('#');
    if (hash >= 0)
      line = line.substring(0, hash);
    line = line.trim();
    if (line.length() == 0)
      return null;
    String[] f = line.split(":", -1);
    if (f.length < 2)
      return null;
    return new String[] { f[0], f[1], f.length > 2 ? f[2] : "N" };
  }

  /** Writes the file again with the SID's line replaced by newLine (appended if new; null drops it). */
  private static synchronized void rewrite(String sid, String newLine) throws IOException
  {
    File f = new File(getFile());
    Vector lines = new Vector();
    boolean done = false;
    if (f.isFile())
    {
      try (BufferedReader in = new BufferedReader(new FileReader(f)))
      {
        String line;
        while ((line = in.readLine()) != null)
        {
          String[] e = parse(line);
          if (e != null && e[0].equals(sid))
          {
            if (newLine != null && !done)
              lines.addElement(newLine);
            done = true;
          }
          else
            lines.addElement(line);
        }
      }
    }
    if (!done && newLine != null)
      lines.addElement(newLine);
    try (PrintWriter out = new PrintWriter(new FileWriter(f)))
    {
      for (int i = 0; i < lines.size(); i++)
        out.println(lines.elementAt(i));
    }
    Trace.out(ORATAB_FILE + ": " + (newLine == null ? "removed " + sid : newLine));
  }
}
