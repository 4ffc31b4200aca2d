/*
 * Runs the EM configuration as a wrapped step of the upgrade, with the SQL_LOG_FILE system
 * property removed while it runs and put back afterwards. executeStepImpl calls the EM_CONFIG
 * basic step, then EMConfigMessage adds the summary lines and sets STATUS_SUCCESSFUL. A warning
 * exception gets the same summary plus its own text. Any other exception marks the step skipped
 * and failed and goes to handleNonIgnorableError, which shows a warning dialog and records an
 * error summary.
 */
package oracle.sysman.assistants.dbma.backend;

import java.text.MessageFormat;
import java.util.Properties;
import java.util.ResourceBundle;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.UtilResource;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.step.BasicStep;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepFactory;
import oracle.sysman.assistants.util.step.StepID;

public class EMConfigStep extends SummarizableStep
{


  public static final int PROGRESS_UNIT = 100;
  /**
   * Log file name returned by getStepLogFileName.
   */
  public static final String LOG_FILENAME = "emConfigUpgrade.log";
  
  /**
   * constructor
   */
  public EMConfigStep()
  {
    
    super(DBMAStepID.EM_REPOSITORY,DBMAStepID.getString("EM_CONFIG_UPGRADE_NAME"),DBMAStepID.getString("EM_CONFIG_UPGRADE_OP_NAME"), PROGRESS_UNIT);
    
  }
  
//logging for EM Config setup step
public String getStepLogFileName()
{
 
  return LOG_FILENAME;
}

protected void executeStepImpl(StepContext stepContext) throws StepExecutionException, InterruptedException 
{
    BasicStep preStep = null;
    String sqlLogProperty = null;
    Properties prop = null;
    try
    {
      // The value is saved before removal so the finally block can put it back. System properties
      // are global to the JVM, so the removal affects everything that runs while the EM step does.
      sqlLogProperty = System.getProperty("SQL_LOG_FILE");
      Trace.out("Turn of sql logging for :="+sqlLogProperty);
      prop = System.getProperties();
      prop.remove("SQL_LOG_FILE");
      Trace.out("Executing EM Configuration");
      preStep = StepFactory.getBasicStep(StepID.EM_CONFIG);
      callStep(preStep, stepContext, 10);
      EMConfigMessage(stepContext);
    }
    catch (Exception e)
    {
      // A warning still counts as success: EMConfigMessage sets STATUS_SUCCESSFUL, and then the
      // warning text is added to the details.
      if(e instanceof StepExecutionException && ((StepExecutionException) e).isWarning())
      {
        EMConfigMessage(stepContext);
        addDetail(e.getMessage());
      }
      else
      {
        // Any other failure marks the step skipped, sets STATUS_FAILED and shows an error
        // dialog.
        setStepSkipped();
        setUpgradeStatus(STATUS_FAILED);
        ResourceBundle utilMsgBundle = UtilResource.getUtilResource().getMessageResource();
        String errMessage = utilMsgBundle.getString("EM_CONFIG_INCOMPLETE");
        e.printStackTrace();
        String[] error= new String[2];
        error[0] = errMessage;
        error[1] = e.getMessage();
        handleNonIgnorableError(error);
      }
    }
    finally
    {
      //TURN ON SQL TRACING BACK
      if(sqlLogProperty != null && !sqlLogProperty.trim().equals(""))
      {
         prop.put("SQL_LOG_FILE",sqlLogProperty);
      }
    }
    Trace.out("EM Configuration Step Complete..");
  }
  
  private void EMConfigMessage(StepContext stepContext)
  {
    CommonAttributes comnAtr = stepContext.getCommonAttributes();
    ResourceBundle sbundle = BackendResource.getBackendResource().getStringResource();
    String summMsg = null;
    // A new configuration is reported as grid control or DB control according to central mode. An
    // existing configuration is reported as upgraded.
    if(!(comnAtr.isOldEMConfigured()))
    {
      if(comnAtr.isEMCentralMode()) summMsg = sbundle.getString("EM_CONFIG_GRID_CONTROL");
      else summMsg = sbundle.getString("EM_CONFIG_DB_CONTROL");
    }
    else
      summMsg = sbundle.getString("EM_CONFIG_UPGRADED");
    addDetail(summMsg);
    
    //show the completion message for a newly configured DB Control
    if (!comnAtr.isEMCentralMode()&&!comnAtr.isOldEMConfigured())
    { 
      // The completion text from the common attributes is added as a separate detail line.
      String url = comnAtr.getEMCompletionMessage();
      addDetail(url);
    }
    //For Progress Bar
    progressByPercentage(10);
    // STATUS_SUCCESSFUL is set on success and on warnings, and STATUS_FAILED on errors.
    setUpgradeStatus(STATUS_SUCCESSFUL);
  }
  
 /**
  * Joins the lines with a newline after each: {"EM incomplete", "timeout"} becomes "EM
  * incomplete\ntimeout\n". It shows this with POST_STEP_ERROR appended as a WARNING with an OK
  * button, then formats the same text into SUMM_MIG_ERROR_IGNORE_MESSAGE as a detail. Errors in
  * that formatting are ignored, and the method always returns true.
  */
 public boolean handleNonIgnorableError(String[] error)
   {
          StringBuffer msg = new StringBuffer();
         for(int i=0; i< error.length;i++)
         {
          msg.append(error[i]+"\n");
         }
         
         ResourceBundle msgBundle = BackendResource.getBackendResource().getMessageResource();

         getMessageHandler().showMessage(msg.toString()+"\n"+msgBundle.getString("POST_STEP_ERROR"), MessageHandler.WARNING, MessageHandler.OK, MessageHandler.RESULT_OK);
         
         String[] msgs = new String[1];
         
         msgs[0]= msg.toString();
         
         try
         {
           String summMsg = MessageFormat.format(msgBundle.getString("SUMM_MIG_ERROR_IGNORE_MESSAGE"), msgs);
           addDetail(summMsg);
           Trace.out("EMConfig Error:="+summMsg);
         }catch (Exception ignore){}
         return true;
    }
    
  }
