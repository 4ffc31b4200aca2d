/*
 * An initialization parameter value that holds only while the upgrade scripts run (upgrade.xml
 * Parameter action="mig"); it goes into the copy of the init file used for the upgrade.
 */
package oracle.sysman.assistants.dbma.backend;

/**
 * Name and value of a parameter set for the duration of the upgrade.
 */
public class MigParameter
{
    private String m_name;
    private String m_value;

    public MigParameter(String name, String value)
    {
        m_name = name;
        m_value = value;
    }

    public String getName()
    {
        return m_name;
    }

    public String getValue()
    {
        return m_value;
    }
}
