/*
 * A database component named in the upgrade description: checked against dba_registry (its
 * CEP) before the upgrade, and a step that runs its upgrade script.
 */
package oracle.sysman.assistants.dbma.backend.component;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.dbma.backend.BackendResource;
import oracle.sysman.assistants.dbma.backend.CompManager;
import oracle.sysman.assistants.dbma.backend.OracleDBVersion;
import oracle.sysman.assistants.dbma.backend.SupportedVersions;
import oracle.sysman.assistants.dbma.backend.UpdateParameter;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepSQLInterface;

/**
 * One component of the upgrade description (see MEPLoader for the file format). Its CEP (check
 * procedure) is the query of its dba_registry row: version and status.
 */
public class Component extends SubComponent
{
    /** The server: its script upgrades the database, its CEP checks all components. */
    public static final int TYPE_SERVER    = 0;
    /** Upgraded by the server's script; no step of its own. */
    public static final int TYPE_BY_SERVER = 1;

    private static final int SERVER_PROGRESS_UNIT = 300;
    private static final int PROGRESS_UNIT        = 50;

    private int               m_type;
    private String            m_script;
    private SupportedVersions m_supportedVers;
    private Vector            m_updateParams = new Vector();
    private Component[]       m_subComponents = new Component[0];

    /**
     * @param script full path of the upgrade script, null if the component is upgraded by hand
     * @param versions releases it is upgraded from ("8.1.7, 9.2.0"), or null
     * @param manual how to upgrade it by hand, or null
     */
    public Component(String id, String name, int type, String script, String versions,
                     String manual)
    {
        super(id, name, manual, (type == TYPE_SERVER) ? SERVER_PROGRESS_UNIT : PROGRESS_UNIT);
        m_type = type;
        m_script = script;
        if (versions != null)
            m_supportedVers = new SupportedVersions(versions);
    }

    public int getType()
    {
        return m_type;
    }

    /** Full path of the upgrade script, or null. */
    public String getComponentScript()
    {
        return m_script;
    }

    /** Releases the component is upgraded from; set for the server. */
    public SupportedVersions getSupportedVers()
    {
        return m_supportedVers;
    }

    public void addUpdateParam(UpdateParameter param)
    {
        m_updateParams.addElement(param);
    }

    /** Parameters to set when this component is upgraded, or null when there are none. */
    public UpdateParameter[] getAllUpdateParams()
    {
        if (m_updateParams.isEmpty())
            return null;
        UpdateParameter[] params = new UpdateParameter[m_updateParams.size()];
        m_updateParams.copyInto(params);
        return params;
    }

    /** Components whose state this component's CEP decides (the server: all the others). */
    public void setSubComponents(Component[] comps)
    {
        m_subComponents = comps;
    }

    /** The check query: "version|status" of the component's dba_registry row. */
    public String getCEP()
    {
        return SQLEngine.doSQLSubstitution("SELECT version || '|' || status FROM dba_registry WHERE comp_id = '%s'",
                                           new String[] {getComponentID()});
    }

    /** Version of the component in the database, null when it has no registry row. */
    public String getVersion(CompManager mgr)
        throws IOException, SQLFatalErrorException, InterruptedException
    {
        String[] row = queryRegistry(mgr.getStepSQLInterface());
        return (row == null) ? null : row[0];
    }

    /**
     * Runs the CEP of this component and its sub-components and sets their states: DONE when
     * not installed, removed or already at the new release; MANUAL when there is no upgrade
     * script (and the server's script does not upgrade it); UPGRADE otherwise.
     */
    public void executeCEP(CompManager mgr)
        throws IOException, SQLFatalErrorException, InterruptedException
    {
        StepSQLInterface engine = mgr.getStepSQLInterface();
        String release = mgr.getCurrentOracleVersion();
        checkState(engine, release);
        for (int i = 0; i < m_subComponents.length; i++)
            m_subComponents[i].checkState(engine, release);
    }

    private void checkState(StepSQLInterface engine, String release)
        throws SQLFatalErrorException, InterruptedException
    {
        String[] row = queryRegistry(engine);
        int state;
        if (row == null || row[1].toUpperCase().startsWith("REMOVED")
            || OracleDBVersion.compareVersion(row[0], release) >= 0)
            state = STATE_DONE;
        else if (m_script == null && m_type != TYPE_BY_SERVER)
            state = STATE_MANUAL;
        else
            state = STATE_UPGRADE;
        Trace.out("CEP " + getComponentID() + ": "
                  + (row == null ? "not installed" : row[0] + " " + row[1]) + " -> state " + state);
        setState(state);
    }

    /** {version, status} of the registry row, or null. */
    private String[] queryRegistry(StepSQLInterface engine)
        throws SQLFatalErrorException, InterruptedException
    {
        String[] rows = engine.executeQuery(getCEP());
        if (rows == null || rows.length == 0)
            return null;
        int sep = rows[0].indexOf('|');
        return new String[] {rows[0].substring(0, sep).trim(), rows[0].substring(sep + 1).trim()};
    }

    public String getStepLogFileName()
    {
        return getName().replace(' ', '_') + ".log";
    }

    /**
     * Runs the upgrade script spooled to the step log, reads the statuses it reports and checks
     * the component's registry row. A missing script skips the component (the user agreed to
     * that before the upgrade). A component left below the new release or INVALID fails the
     * step; only a failed server stops the upgrade.
     */
    protected void executeStepImpl(StepContext context)
        throws StepExecutionException, InterruptedException
    {
        CompManager mgr = (CompManager) context;
        String script = getUpgradeScript(mgr);
        if (script == null)
        {
            Trace.out("No upgrade script for " + getComponentID() + ", component skipped");
            setStepSkipped();
            return;
        }
        if (mgr.isModeSet(CompManager.UPGRADE_DEMO_MODE))
            return;
        setState(STATE_UPGRADE);
        String[] row;
        try
        {
            // The server script runs on the instance started in UPGRADE mode.
            if (m_type == TYPE_SERVER)
                mgr.getDatabase().bounceDBDuringMigration(mgr, "UPGRADE");
            SQLEngine engine = (SQLEngine) context.getStepSQLInterface();
            engine.setSqlStepLogging(getStepLogFileName());
            engine.connect(CommonAttributes.SYSDBA_USER_NAME,
                mgr.getCommonAttributes().getPassword(CommonAttributes.SYSDBA_USER_NAME), "SYSDBA");
            engine.setEchoOn();
            engine.setSpool(getStepLogFile());
            // the SYSAUX page's datafile; else the server script makes one beside SYSTEM's
            if (m_type == TYPE_SERVER && mgr.getSysauxFile() != null)
                engine.executeSql(SQLEngine.doSQLSubstitution("create tablespace SYSAUX datafile '%s' size %sM"
                    + " reuse extent management local segment space management auto online",
                    new String[] {mgr.getSysauxFile(), String.valueOf(mgr.getSysauxSize())}));
            Trace.out("Upgrading " + getComponentID() + " with " + script);
            engine.executeScript(script);
            engine.spoolOff();
            progressByPercentage(90);
            new CEPLogParser(mgr, getStepLogFile()).parseCEPLog();
            row = queryRegistry(engine);
        }
        catch (SQLFatalErrorException e)
        {
            Trace.out(e);
            setState(STATE_FAILED);
            throw new StepExecutionException(e.getMessage());
        }
        catch (IOException e)
        {
            Trace.out(e);
            setState(STATE_FAILED);
            throw new StepExecutionException(e.getMessage());
        }
        // A status the log reported (CompManager.setCompStatusFail) stands; else the row decides.
        if (getUpgradeStatus() == STATUS_NOT_RUN
            && (row == null || row[1].equalsIgnoreCase("INVALID")
                || OracleDBVersion.compareVersion(row[0], mgr.getCurrentOracleVersion()) < 0))
            setUpgradeStatus(STATUS_FAILED);
        if (getUpgradeStatus() == STATUS_FAILED)
        {
            setState(STATE_FAILED);
            String msg = MessageFormat.format(
                BackendResource.getBackendResource().getMessageResource()
                    .getString("COMPONENT_UPGRADE_FAILED"),
                new Object[] {getName(), getStepLogFile()});
            throw new StepExecutionException(msg, m_type != TYPE_SERVER);
        }
        setState(STATE_DONE);
        progressByPercentage(10);
    }

    /**
     * The component's script if present; for the server without catupgrd.sql, the script of the
     * source release from CompManager's upgrade script map. Null when there is none.
     */
    private String getUpgradeScript(CompManager mgr)
    {
        if (m_script != null && new File(m_script).exists())
            return m_script;
        if (m_type == TYPE_SERVER)
        {
            String version = mgr.getDatabase().getDBVersion();
            String name = (version != null && version.length() >= 5)
                ? (String) mgr.m_upgradeScriptMap.get(version.substring(0, 5)) : null;
            if (name != null)
            {
                File script = new File(mgr.getNewOracleHome() + File.separator + "rdbms"
                                       + File.separator + "admin", name);
                if (script.exists())
                    return script.getPath();
            }
        }
        return null;
    }
}
