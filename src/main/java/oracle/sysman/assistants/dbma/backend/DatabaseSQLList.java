/*
 * Catalog queries that CompManager runs against the source database while it gathers the
 * database information.
 */
package oracle.sysman.assistants.dbma.backend;

/**
 * SQL text for the database's file lists. Each query returns one file name per row.
 */
public class DatabaseSQLList
{
    /**
     * Every file a cold backup of an 8i or later database copies besides the control files: the
     * datafiles and the members of the online redo log groups.
     */
    public static final String sGetDatafile8iUp =
        "select name from v$datafile union all select member from v$logfile";

    /**
     * Datafile of the SYSTEM tablespace.
     */
    public static final String sGetSystemDatafile =
        "select d.name from v$datafile d, v$tablespace t where t.ts# = d.ts# and t.name = 'SYSTEM'";
}
