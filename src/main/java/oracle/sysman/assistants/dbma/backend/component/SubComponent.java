/*
 * A database component as the upgrade tracks it: registry id, state and upgrade status, and the
 * text that tells how to upgrade it by hand.
 */
package oracle.sysman.assistants.dbma.backend.component;

import java.text.MessageFormat;

import oracle.sysman.assistants.dbma.backend.DBMAStepID;
import oracle.sysman.assistants.dbma.backend.SummarizableStep;

/**
 * State of one component (dba_registry comp_id); its upgrade status (setUpgradeStatus) and
 * skipped flag are the step's summary status. Every Component is one.
 */
public abstract class SubComponent extends SummarizableStep
{
    /** Not looked at yet. */
    public static final int STATE_NOT_CHECKED = 0;
    /** Its upgrade ran and did not leave it upgraded. */
    public static final int STATE_FAILED      = 1;
    /** Installed but has to be upgraded by hand (no upgrade script). */
    public static final int STATE_MANUAL      = 2;
    /** To be upgraded (also: being checked or upgraded). */
    public static final int STATE_UPGRADE     = 3;
    /** Nothing to do: not installed, removed, already at the release, or upgraded. */
    public static final int STATE_DONE        = 4;

    private String  m_id;
    private String  m_manual;
    private int     m_state = STATE_NOT_CHECKED;

    protected SubComponent(String id, String name, String manual, int progressUnit)
    {
        super(new DBMAStepID(id, Component.class.getName()), name,
              MessageFormat.format(DBMAStepID.getString("COMPONENT_OP_NAME"), new Object[] {name}),
              progressUnit);
        m_id = id;
        m_manual = manual;
    }

    /** The component's dba_registry comp_id. */
    public String getComponentID()
    {
        return m_id;
    }

    /** How to upgrade the component by hand, or null for the default document. */
    public String getManual()
    {
        return m_manual;
    }

    public int getState()
    {
        return m_state;
    }

    public void setState(int state)
    {
        m_state = state;
    }
}
