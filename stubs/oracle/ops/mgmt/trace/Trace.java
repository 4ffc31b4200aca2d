// Stand-in for the cluster management library's Trace: writes trace lines to a log file.
package oracle.ops.mgmt.trace;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Process-wide tracing. Lines go to the file named by enableLogging while tracing is enabled;
 * debug tracing adds the calling class and method to each line.
 */
public final class Trace
{
  private static PrintWriter m_writer = null;
  private static String      m_file = null;
  private static boolean     m_enabled = false;
  private static boolean     m_debug = false;

  private Trace()
  {
  }

  /** Sends later lines to the given file (appended); an unopenable file turns logging off. */
  public static synchronized void enableLogging(String file)
  {
    if (file != null && file.equals(m_file) && m_writer != null)
      return;
    if (m_writer != null)
      m_writer.close();
    m_writer = null;
    m_file = file;
    try
    {
      m_writer = new PrintWriter(new FileWriter(file, true), true);
    }
    catch (IOException e)
    {
      System.err.println("Trace: cannot open " + file + ": " + e.getMessage());
    }
  }

  public static synchronized void traceEnabled(boolean enabled)
  {
    m_enabled = enabled;
  }

  public static synchronized void enableDebugTracing()
  {
    m_debug = true;
  }

  public static synchronized boolean isTraceEnabled()
  {
    return m_enabled && m_writer != null;
  }

  public static synchronized void out(String msg)
  {
    if (!isTraceEnabled())
      return;
    StringBuffer line = new StringBuffer();
    line.append('[').append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()))
        .append("] ");
    if (m_debug)
    {
      StackTraceElement[] st = new Throwable().getStackTrace();
      for (int i = 0; i < st.length; i++)
      {
        if (!st[i].getClassName().equals(Trace.class.getName()))
        {
          line.append(st[i].getClassName()).append('.').append(st[i].getMethodName())
              .append(':').append(st[i].getLineNumber()).append(": ");
          break;
        }
      }
    }
    line.append(msg);
    m_writer.println(line.toString());
  }

  /** Writes the throwable and its stack trace. */
  public static synchronized void out(Throwable t)
  {
    if (!isTraceEnabled())
      return;
    out(String.valueOf(t));
    t.printStackTrace(m_writer);
    m_writer.flush();
  }
}
