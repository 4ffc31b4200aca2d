// Stand-in for the step framework's EM configuration step (StepID.EM_CONFIG): records the EM
// configuration of the context's CommonAttributes EM settings through EMConfiguration.
package oracle.sysman.assistants.util.em;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.UtilResource;
import oracle.sysman.assistants.util.step.BasicStep;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepID;

/**
 * Configures Enterprise Manager for the context's database.
 */
public class EMConfigurationStep extends BasicStep
{
  public static final int PROGRESS_UNIT = 100;

  public EMConfigurationStep()
  {
    super(StepID.EM_CONFIG, UtilResource.getUtilResource().getStringResource().getString("EM_CONFIG_STEP_NAME"),
          PROGRESS_UNIT);
  }

  protected void executeStepImpl(StepContext context) throws StepExecutionException, InterruptedException
  {
    EMConfiguration em = new EMConfiguration(context);
    em.run();
    if (em.getEMConfigError() != null)
      throw new StepExecutionException(em.getEMConfigError());
    Trace.out("EM configuration step done");
  }
}
