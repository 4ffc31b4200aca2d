package oracle.sysman.assistants.dbma.backend;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import oracle.ops.mgmt.trace.Trace;

/**
 * Keeps the summary log of the operation (the HTML file UpgradeResults.html in the logging folder
 * of the database): started once, then written to by the steps.
 */
public class LogFileMgr
{
  private static LogFileMgr s_instance = null;

  private String m_summaryFile = null;

  private LogFileMgr()
  {
  }

  public static synchronized LogFileMgr getLogFileMgr()
  {
    if (s_instance == null)
      s_instance = new LogFileMgr();
    return s_instance;
  }

  /**
   * Makes fileName the summary file. Unless append is set, it is created empty, replacing an
   * earlier one.
   */
  public synchronized void initSummaryFile(String fileName, boolean append) throws IOException
  {
    m_summaryFile = fileName;
    Trace.out("Summary file=" + fileName + " append=" + append);
    File parent = new File(fileName).getAbsoluteFile().getParentFile();
    if (parent != null && !parent.isDirectory())
      parent.mkdirs();
    new FileWriter(fileName, append).close();
  }

  /** Adds text at the end of the summary file that initSummaryFile started. */
  public synchronized void writeToSummary(String text) throws IOException
  {
    FileWriter writer = new FileWriter(m_summaryFile, true);
    try
    {
      writer.write(text);
    }
    finally
    {
      writer.close();
    }
  }

  /** The path of the summary file, null before initSummaryFile. */
  public String getSummaryFile()
  {
    return m_summaryFile;
  }
}
