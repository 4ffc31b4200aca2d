package oracle.sysman.assistants.dbma.backend;

import java.io.File;
import java.text.MessageFormat;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.dbma.ui.UIResource;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.initParam.Parameter;
import oracle.sysman.assistants.util.step.StepProgressor;

/**
 * Component manager of a silent run: upgrades the database named on the command line with no
 * questions, prints its messages and progress to standard output and sets the exit status.
 */
public class SilentCompManager extends CompManager
{
  // $VAR, ${VAR} or %VAR%
  private static final Pattern ENV_VAR = Pattern.compile("\\$\\{?(\\w+)\\}?|%(\\w+)%");

  public SilentCompManager(String oracleHome, CmdLineArgs cmdArgs)
  {
    super(oracleHome, cmdArgs);
  }

  /**
   * Selects the database, gathers its information, validates it and runs the steps. Files backed
   * up by the steps are put back when the run fails, and their copies removed when it succeeds.
   */
  protected void performOperation()
  {
    boolean bResult;
    if (m_cmdArgs.m_sid == null)
    {
      // ASM alone
      bResult = m_cmdArgs.m_bUpgradeASM && asmOnlyUpgradeFeasible() && setUpForOperation()
                && executeSteps(new StepProgressor());
    }
    else
    {
      // as the Databases page: a cluster database's name gives its local instance
      bResult = setSelectedDatabase(getCommonAttributes().getOracleHome(),
                                    getDatabaseSid(getCommonAttributes().getSID()));
      // the backup page's choice, from the command line
      if (bResult && m_cmdArgs.m_backupLocation != null)
        getDatabase().setBackupLocation(getDefaultBackupDir());
      // the rename and move checks of the wizard's pages, in their order
      CloneValidator check = getValidator();
      getCloneAttributes().initCloneAttributes();
      bResult = bResult && obtainDatabaseInformation() && check.isDatabaseNameSidValidated()
                && check.isASMInstanceValidated() && check.isDatabaseFileLocationsValidated()
                && check.isDiskSpaceValidated() && check.isRecoveryAreaValidated();
      // a cluster database that needs -localRacSid
      if (!bResult && getCommonAttributes().isOPS() && getHACompManager().isLocalSidRequired())
        getMessageHandler().showMessage(MessageFormat.format(UIResource.getUIResource().getResource()
          .getString("ENTER_LOCAL_SID_DESC"), new Object[] { getCommonAttributes().getDBUniqueName() }));
      if (bResult)
      {
        setRecoveryArea();
        setEMOptions();
      }
      bResult = bResult && hasSpaceForBackup(false) // the backup page's space check
                && validate()
                && setUpForOperation()
                && executeSteps(new StepProgressor());
    }
    Trace.out("SilentCompManager::performOperation result=" + bResult);
    if (bResult)
    {
      removeBackupFiles();
      setExitStatus(SUCCEEDED);
    }
    else
    {
      if (toRestore())
        restoreFilesBackedup();
      setExitStatus(FAILED);
    }
    cleanup();
  }

  /** The recovery area page's parameters, from -recoveryArea and -recoveryAreaSize. */
  private void setRecoveryArea()
  {
    if (getCloneAttributes().isRecoveryAreaSet())
    {
      getInitParamAttributes().getDBParameter("db_recovery_file_dest")
                              .setValue(getCloneAttributes().getRecoveryArea(), true);
      getInitParamAttributes().getDBParameter("db_recovery_file_dest_size")
                              .setValue(getCloneAttributes().getRecoveryAreaSize(), true);
    }
  }

  /**
   * The Management Options page's choices, from the command line, unless the database already has
   * an EM configuration (which the EM configuration step then upgrades).
   */
  private void setEMOptions()
  {
    if (isEMAlreadyConfigured())
      return;
    CommonAttributes ca = getCommonAttributes();
    ca.setEMConfigSelected(m_cmdArgs.m_bConfigureEM);
    ca.setEMCentralMode(m_cmdArgs.m_bCentralConfig);
    ca.setEMAgentHome(m_cmdArgs.m_emAgentHome);
    ca.setAutomaticBackupSelected(m_cmdArgs.m_bAutoBackup);
    ca.setBackupUserName(m_cmdArgs.m_hostUserName);
    ca.setBackupPassword(m_cmdArgs.m_hostUserPassword);
    if (m_cmdArgs.m_backupSchedule != null && m_cmdArgs.m_backupSchedule.indexOf(":") > 0)
    {
      String[] time = m_cmdArgs.m_backupSchedule.split(":");
      ca.setBackupHour(Integer.parseInt(time[0].trim()));
      ca.setBackupMinute(Integer.parseInt(time[1].trim()));
    }
    ca.setEmailNotificationSelected(m_cmdArgs.m_bEmailSetup);
    ca.setEmailAddress(m_cmdArgs.m_emailAddress);
    ca.setSMTPServer(m_cmdArgs.m_smtpServer);
  }

  /**
   * Nobody can be asked for a parameter file: the source home's default one, if there is one.
   */
  protected String getInitfileName()
  {
    String pfile = getCommonAttributes().getOracleHome() + FILE_SEPARATOR + "dbs"
                   + FILE_SEPARATOR + "init" + getCommonAttributes().getSID() + ".ora";
    return new File(pfile).exists() ? pfile : null;
  }

  /**
   * Replaces the environment variables in the parameters' values by their values in this
   * process's environment and records the results as parameters to update.
   */
  protected boolean handleParamWithEnvVariables(Vector paramList)
  {
    for (int i = 0; i < paramList.size(); i++)
    {
      Parameter param = (Parameter) paramList.elementAt(i);
      Matcher m = ENV_VAR.matcher(param.getValue());
      StringBuffer value = new StringBuffer();
      while (m.find())
      {
        String env = System.getenv(m.group(1) != null ? m.group(1) : m.group(2));
        m.appendReplacement(value, Matcher.quoteReplacement(env != null ? env : m.group()));
      }
      m.appendTail(value);
      Trace.out("Parameter " + param.getName() + " set to " + value);
      getDatabase().setUpdateParameter(new UpdateParameter(param.getName(), value.toString(), 1, AFTER_MIGRATION));
    }
    return true;
  }
}
