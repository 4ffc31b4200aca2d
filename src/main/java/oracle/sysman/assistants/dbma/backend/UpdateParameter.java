/*
 * An initialization parameter that the upgrade sets to a new value (upgrade.xml Parameter
 * action="update", or built by CompManager).
 */
package oracle.sysman.assistants.dbma.backend;

/**
 * Name and new value of an initialization parameter. A numeric parameter (type 0) holds the
 * minimum value the new release needs; any other type holds the exact value to set.
 */
public class UpdateParameter
{
    /** Value is a number (sizes may end in K, M or G) that the current value must reach. */
    public static final int TYPE_NUMBER = 0;

    private String m_name;
    private String m_value;
    private int    m_type;

    /**
     * @param type TYPE_NUMBER, or 1: a string the current value must equal
     * @param useFor CompManager.BEFORE_MIGRATION or AFTER_MIGRATION; every update goes into the
     *        new home's init file, so it is not kept
     */
    public UpdateParameter(String name, String value, int type, int useFor)
    {
        m_name = name;
        m_value = value;
        m_type = type;
    }

    public String getName()
    {
        return m_name;
    }

    public String getValue()
    {
        return m_value;
    }

    /**
     * Tells whether the current value of the parameter has to be changed to this one: a number
     * below the minimum, or a string that differs (ignoring case). A value that does not read
     * as a number is compared as a string.
     */
    public boolean needsUpdate(String currentValue)
    {
        if (currentValue == null)
            return true;
        if (m_type == TYPE_NUMBER)
        {
            try
            {
                return toNumber(currentValue) < toNumber(m_value);
            }
            catch (NumberFormatException e)
            {
                // fall through to the string comparison
            }
        }
        return !currentValue.trim().equalsIgnoreCase(m_value.trim());
    }

    private static long toNumber(String value)
    {
        String v = value.trim().toUpperCase();
        long factor = 1;
        char last = v.length() > 0 ? v.charAt(v.length() - 1) : ' ';
        if (last == 'K')
            factor = 1024L;
        else if (last == 'M')
            factor = 1024L * 1024;
        else if (last == 'G')
            factor = 1024L * 1024 * 1024;
        if (factor > 1)
            v = v.substring(0, v.length() - 1).trim();
        return Long.parseLong(v) * factor;
    }
}
