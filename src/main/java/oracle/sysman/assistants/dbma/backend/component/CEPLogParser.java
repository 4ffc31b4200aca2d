/*
 * Reads the spooled log of a component script run and hands what the script reported to the
 * CompManager.
 */
package oracle.sysman.assistants.dbma.backend.component;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.dbma.backend.CompManager;

/**
 * A script reports through lines that start at column one:
 * <pre>
 *   COMP_STATUS &lt;comp_id&gt;|&lt;dba_registry status&gt;   status of a component after its upgrade
 *   CTX_FILE &lt;path&gt;                              an Oracle Text file to copy to the new home
 * </pre>
 * Components whose status is not VALID go to CompManager.setCompStatusFail, files to
 * CompManager.storeContextFiles. Other lines (echo, rows, errors) are ignored.
 */
public class CEPLogParser
{
    public static final String STATUS_PREFIX = "COMP_STATUS ";
    public static final String FILE_PREFIX = "CTX_FILE ";

    private CompManager m_mgr;
    private String      m_logFile;

    public CEPLogParser(CompManager mgr, String logFile)
    {
        m_mgr = mgr;
        m_logFile = logFile;
    }

    public void parseCEPLog() throws IOException
    {
        Vector failed = new Vector();
        BufferedReader in = new BufferedReader(new FileReader(m_logFile));
        try
        {
            String line;
            while ((line = in.readLine()) != null)
            {
                if (line.startsWith(STATUS_PREFIX))
                {
                    String entry = line.substring(STATUS_PREFIX.length()).trim();
                    int sep = entry.indexOf('|');
                    String status = (sep < 0) ? "" : entry.substring(sep + 1).trim();
                    Trace.out("Component status from " + m_logFile + ": " + entry);
                    if (sep > 0 && !status.equalsIgnoreCase("VALID"))
                        failed.addElement(entry);
                }
                else if (line.startsWith(FILE_PREFIX))
                {
                    m_mgr.storeContextFiles(line.substring(FILE_PREFIX.length()).trim());
                }
            }
        }
        finally
        {
            in.close();
        }
        if (!failed.isEmpty())
        {
            String[] entries = new String[failed.size()];
            failed.copyInto(entries);
            m_mgr.setCompStatusFail(entries);
        }
    }
}
