/*
 * Database resources the upgrade needs (upgrade.xml Tablespace and LogFiles elements), checked
 * against the catalog of the source database.
 */
package oracle.sysman.assistants.dbma.backend;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.attributes.DBParameter;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepSQLInterface;

/**
 * Free space each named tablespace must have for the upgrade, and the smallest redo log size
 * of the new release. A tablespace short of free space grows through an autoextensible
 * datafile (disk space on that file's volume); one that cannot grow enough fails validate.
 * Redo log groups below the minimum are replaced by logs of the minimum size next to them.
 */
public class MigSystemResource
{
    private static final long MB = 1024L * 1024L;

    private String[] m_tablespaces;
    private long[]   m_neededMB;
    private long     m_minLogMB;

    public MigSystemResource(String[] tablespaces, long[] neededMB, long minLogMB)
    {
        m_tablespaces = tablespaces;
        m_neededMB = neededMB;
        m_minLogMB = minLogMB;
    }

    /**
     * Records with CompManager.updateRequiredSpace the disk space the upgrade takes: the growth
     * of each short tablespace on its autoextensible datafile, and the new redo log members.
     */
    public void validateDBSpace(CompManager mgr)
    {
        ResourceBundle msgs = BackendResource.getBackendResource().getMessageResource();
        try
        {
            StepSQLInterface engine = mgr.getStepSQLInterface();
            if (engine == null)
                return;
            for (int i = 0; i < m_tablespaces.length; i++)
            {
                long shortMB = getShortfall(engine, i);
                String file = (shortMB > 0) ? getAutoextendFile(engine, m_tablespaces[i]) : null;
                if (file != null)
                    mgr.updateRequiredSpace(file, shortMB, DBParameter.UNIT_MB,
                        MessageFormat.format(msgs.getString("SPACE_TABLESPACE_REASON"),
                                             new Object[] {m_tablespaces[i]}));
            }
            if (m_minLogMB > 0)
            {
                String[] members = engine.executeQuery(SQLEngine.doSQLSubstitution(
                    "SELECT f.member FROM v$logfile f, v$log l WHERE f.group# = l.group#"
                    + " AND l.bytes < %s", new String[] {String.valueOf(m_minLogMB * MB)}));
                for (int i = 0; i < members.length; i++)
                    mgr.updateRequiredSpace(members[i].trim(), m_minLogMB, DBParameter.UNIT_MB,
                                            msgs.getString("SPACE_REDOLOG_REASON"));
            }
        }
        catch (Exception e)
        {
            Trace.out(e);
        }
    }

    /**
     * Checks that every short tablespace can grow by its shortfall through its autoextensible
     * datafiles (up to their maximum size).
     *
     * @return the message naming the tablespaces that cannot, or null when all can
     */
    public String validate(CompManager mgr)
        throws IOException, SQLFatalErrorException, InterruptedException
    {
        StepSQLInterface engine = mgr.getStepSQLInterface();
        if (engine == null)
            return null;
        ResourceBundle msgs = BackendResource.getBackendResource().getMessageResource();
        StringBuffer err = new StringBuffer();
        for (int i = 0; i < m_tablespaces.length; i++)
        {
            long shortMB = getShortfall(engine, i);
            if (shortMB <= 0)
                continue;
            String[] room = engine.executeQuery(SQLEngine.doSQLSubstitution(
                "SELECT NVL(SUM(maxbytes - bytes), 0) FROM dba_data_files WHERE tablespace_name = '%s'"
                + " AND autoextensible = 'YES' AND maxbytes > bytes", new String[] {m_tablespaces[i]}));
            long roomMB = toLong(room[0]) / MB;
            Trace.out("Tablespace " + m_tablespaces[i] + " short by " + shortMB
                      + " MB, can grow by " + roomMB + " MB");
            if (roomMB < shortMB)
                err.append(MessageFormat.format(msgs.getString("TABLESPACE_SPACE_INSUFFICIENT"),
                    new Object[] {m_tablespaces[i], String.valueOf(shortMB)})).append('\n');
        }
        if (err.length() == 0)
            return null;
        return msgs.getString("SYSTEM_RESOURCE_CHECK_FAILED") + "\n" + err;
    }

    /** MB of free space tablespace i lacks for the upgrade (0 or less: enough). */
    private long getShortfall(StepSQLInterface engine, int i)
        throws SQLFatalErrorException, InterruptedException
    {
        String[] free = engine.executeQuery(SQLEngine.doSQLSubstitution(
            "SELECT NVL(SUM(bytes), 0) FROM dba_free_space WHERE tablespace_name = '%s'",
            new String[] {m_tablespaces[i]}));
        return m_neededMB[i] - toLong(free[0]) / MB;
    }

    private String getAutoextendFile(StepSQLInterface engine, String tablespace)
        throws SQLFatalErrorException, InterruptedException
    {
        String[] files = engine.executeQuery(SQLEngine.doSQLSubstitution(
            "SELECT file_name FROM dba_data_files WHERE tablespace_name = '%s' AND autoextensible = 'YES'",
            new String[] {tablespace}));
        return (files.length > 0) ? files[0].trim() : null;
    }

    /** A number as the engine returns it (may be "1.1E+8"). */
    private static long toLong(String value)
    {
        return new BigDecimal(value.trim()).longValue();
    }
}
