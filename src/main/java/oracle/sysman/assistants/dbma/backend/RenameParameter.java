/*
 * An initialization parameter that the new release knows under another name (upgrade.xml
 * Parameter action="rename").
 */
package oracle.sysman.assistants.dbma.backend;

/**
 * Old and new name of a renamed initialization parameter.
 */
public class RenameParameter
{
    private String m_oldName;
    private String m_newName;

    public RenameParameter(String oldName, String newName)
    {
        m_oldName = oldName;
        m_newName = newName;
    }

    public String getOldName()
    {
        return m_oldName;
    }

    public String getNewName()
    {
        return m_newName;
    }
}
