/*
 * The autoextend clause of an "alter database datafile" statement.
 */
package oracle.sysman.assistants.dbma.backend.storage;

/**
 * Autoextend setting of a datafile. toString gives the clause that Datafile appends right after
 * the quoted file name, so it starts with a space: " AUTOEXTEND ON" or " AUTOEXTEND OFF".
 */
public class Autoextend
{
    private boolean m_bAutoExtend;

    public void setAutoExtend(boolean autoExtend)
    {
        m_bAutoExtend = autoExtend;
    }

    public String toString()
    {
        return m_bAutoExtend ? " AUTOEXTEND ON" : " AUTOEXTEND OFF";
    }
}
