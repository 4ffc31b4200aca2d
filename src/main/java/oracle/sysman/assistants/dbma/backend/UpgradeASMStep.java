package oracle.sysman.assistants.dbma.backend;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.Oratab;
import oracle.sysman.assistants.util.asm.ASMInstance;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepExecutionException;

/**
 * Moves the ASM instance from its Oracle home to the new one (ASMInstance.upgradeASM), after
 * backing up the oratab that the move changes.
 */
public class UpgradeASMStep extends SummarizableStep
{
  public static final int PROGRESS_UNIT = 100;
  public static final String LOG_FILENAME = "UpgradeASM.log";

  public UpgradeASMStep()
  {
    super(DBMAStepID.UPGRADE_ASM, DBMAStepID.getString("UPGRADE_ASM_NAME"),
          DBMAStepID.getString("UPGRADE_ASM_OP_NAME"), PROGRESS_UNIT);
  }

  public String getStepLogFileName()
  {
    return LOG_FILENAME;
  }

  protected void executeStepImpl(StepContext stepContext)
      throws StepExecutionException, InterruptedException
  {
    CompManager compManager = (CompManager) stepContext;
    if (compManager.isModeSet(CompManager.UPGRADE_DEMO_MODE))
    {
      Trace.out("UPGRADE_ASM :: Dummy Upgrade .....................");
      return;
    }
    ResourceBundle msgBundle = BackendResource.getBackendResource().getMessageResource();
    ASMInstance asmInstance = ASMInstance.getInstance(compManager);
    String oldHome = asmInstance.getASMOracleHome();
    String oldVersion = asmInstance.getASMVersion();
    Trace.out("Upgrade ASM " + oldVersion + " from " + oldHome + " to " + compManager.getNewOracleHome());
    compManager.backupFile(null, Oratab.ORATAB_FILE);
    progressByPercentage(10);
    try
    {
      asmInstance.upgradeASM(compManager.getNewOracleHome());
    }
    catch (InterruptedException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      Trace.out(e);
      throw new StepExecutionException(MessageFormat.format(msgBundle.getString("ASM_UPGRADE_FAILED"),
                                       new Object[] {oldHome, e.getMessage()}));
    }
    addDetail(MessageFormat.format(msgBundle.getString("ASM_UPGRADED"),
              new Object[] {oldHome, oldVersion, asmInstance.getASMOracleHome(), asmInstance.getASMVersion()}));
    progressByPercentage(90);
  }
}
