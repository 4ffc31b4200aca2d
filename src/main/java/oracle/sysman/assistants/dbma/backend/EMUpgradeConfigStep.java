package oracle.sysman.assistants.dbma.backend;

import java.util.ResourceBundle;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.UtilResource;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepFactory;
import oracle.sysman.assistants.util.step.StepID;
import oracle.sysman.emcp.ParamsManager;

/**
 * Enterprise Manager configuration at the end of the upgrade (EM_CONFIGURATION). When this run's
 * EM repository step (EMConfigStep) already configured EM, it only records that (and fails when
 * that step did not succeed). Otherwise (an existing EM configuration, or a repository that was
 * already there) it runs the framework's EM
 * configuration step with the upgrade parameters (CompManager.setAdditionaEMParameters). An EM
 * failure does not fail the upgrade: it is shown and reported in the summary.
 */
public class EMUpgradeConfigStep extends SummarizableStep
{
  public static final int PROGRESS_UNIT = 100;
  public static final String LOG_FILENAME = "emConfig.log";

  public EMUpgradeConfigStep()
  {
    super(DBMAStepID.EM_CONFIGURATION, DBMAStepID.getString("EM_CONFIGURATION_NAME"),
          DBMAStepID.getString("EM_CONFIGURATION_OP_NAME"), PROGRESS_UNIT);
  }

  public String getStepLogFileName()
  {
    return LOG_FILENAME;
  }

  protected void executeStepImpl(StepContext stepContext)
      throws StepExecutionException, InterruptedException
  {
    CompManager compManager = (CompManager) stepContext;
    CommonAttributes comnAttr = compManager.getCommonAttributes();
    ResourceBundle strBundle = BackendResource.getBackendResource().getStringResource();
    if (compManager.isModeSet(CompManager.UPGRADE_DEMO_MODE))
      return;
    if (comnAttr.isEMConfigSelected() && !comnAttr.isEMRepAlreadyPresent())
    {
      // the EM repository step of this run did the configuration, unless it failed or was skipped
      if (((SummarizableStep) StepFactory.getStep(DBMAStepID.EM_REPOSITORY)).getUpgradeStatus() != STATUS_SUCCESSFUL)
      {
        setUpgradeStatus(STATUS_FAILED);
        addDetail(UtilResource.getUtilResource().getMessageResource().getString("EM_CONFIG_INCOMPLETE"));
        return;
      }
      Trace.out("EM configured by the EM repository step");
      compManager.setEMRepositoryCreated(true);
      addDetail(strBundle.getString("EM_CONFIGURED_WITH_REPOSITORY"));
      progressByPercentage(100);
      return;
    }
    ParamsManager.clearParams();
    ParamsManager.setFlag("db", true);
    compManager.setAdditionaEMParameters();
    try
    {
      callStep(StepFactory.getBasicStep(StepID.EM_CONFIG), stepContext, 90);
    }
    catch (StepExecutionException e)
    {
      Trace.out(e);
      if (!e.isWarning())
      {
        setUpgradeStatus(STATUS_FAILED);
        ResourceBundle msgBundle = BackendResource.getBackendResource().getMessageResource();
        getMessageHandler().showMessage(e.getMessage() + "\n" + msgBundle.getString("POST_STEP_ERROR"), MessageHandler.WARNING);
      }
      addDetail(e.getMessage());
      return;
    }
    compManager.setEMRepositoryCreated(true);
    if (comnAttr.isOldEMConfigured())
      addDetail(strBundle.getString("EM_CONFIG_UPGRADED"));
    else if (comnAttr.isEMCentralMode())
      addDetail(strBundle.getString("EM_CONFIG_GRID_CONTROL"));
    else
      addDetail(strBundle.getString("EM_CONFIG_DB_CONTROL"));
    progressByPercentage(10);
  }
}
