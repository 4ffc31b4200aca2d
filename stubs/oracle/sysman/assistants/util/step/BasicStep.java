// Stand-in for the step framework's BasicStep: a step whose work is executeStepImpl.
package oracle.sysman.assistants.util.step;

import java.util.Vector;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.MessageHandler;

/**
 * Runs executeStepImpl with the step's ignorable errors set on the context's error handler.
 * It implements ErrorListener and is the error listener of its run: non-ignorable errors are
 * put to the user (ignore or abort), a fatal error is kept for the step's failure message.
 */
public abstract class BasicStep extends Step implements ErrorListener
{
  private Vector  m_ignorableErrors = new Vector();
  private String  m_fatalError = null;
  private int     m_errorCount = 0;
  private int     m_subSteps = 0;
  private int     m_skippedSubSteps = 0;

  protected BasicStep(StepID id, String name, String operationName, int progressUnit)
  {
    super(id, name, operationName, progressUnit);
  }

  protected BasicStep(StepID id, String name, int progressUnit)
  {
    super(id, name, progressUnit);
  }

  /** The step's own work. */
  protected abstract void executeStepImpl(StepContext context)
      throws StepExecutionException, InterruptedException;

  public void execute(StepContext context) throws StepExecutionException, InterruptedException
  {
    m_context = context;
    m_fatalError = null;
    m_errorCount = 0;
    StepErrorHandler handler = context.getStepErrorHandler();
    ErrorListener prevListener = handler.getErrorListener();
    Vector prevIgnorable = handler.getIgnorableErrors();
    handler.setErrorListener(this);
    handler.setIgnorableErrors(m_ignorableErrors);
    Trace.out("Executing step " + getName() + ", log " + getStepLogFile());
    try
    {
      context.checkCurrentThreadStatus();
      executeStepImpl(context);
      context.checkCurrentThreadStatus();
      Trace.out("Step " + getName() + " done, errors=" + handler.getErrors().size()
                + " ignored=" + handler.getIgnoredErrors().size());
    }
    catch (StepExecutionException e)
    {
      Trace.out("Step " + getName() + " failed: " + e.getMessage());
      if (m_fatalError != null && e.getMessage() == null)
        throw new StepExecutionException(m_fatalError, e.isWarning());
      throw e;
    }
    finally
    {
      handler.setIgnorableErrors(prevIgnorable);
      handler.setErrorListener(prevListener);
    }
  }

  /** Runs another step as part of this one and then counts percent of this step as done. */
  public void callStep(BasicStep step, StepContext context, int percent)
      throws StepExecutionException, InterruptedException
  {
    Trace.out("Step " + getName() + " calls step " + step.getName());
    step.execute(context);
    progressByPercentage(percent);
  }

  /** The step's own cancel hook for a context it ran in. */
  public void cancel(StepContext context) throws StepExecutionException
  {
    Trace.out("Cancel step " + getName() + " (errors seen: " + m_errorCount + ")");
  }

  /** Error codes (e.g. "ORA-00942") that do not fail this step. */
  public void setIgnorableErrors(Vector errors)
  {
    m_ignorableErrors = (errors != null) ? errors : new Vector();
  }

  /** The message handler of the context the step runs in. */
  public MessageHandler getMessageHandler()
  {
    return m_context.getMessageHandler();
  }

  public void gotError()
  {
    m_errorCount++;
  }

  public void showProgressSubStep(boolean skippedStatus)
  {
    m_subSteps++;
    if (skippedStatus)
      m_skippedSubSteps++;
    Trace.out("Step " + getName() + ": sub step " + m_subSteps
              + (skippedStatus ? " skipped" : " done") + " (" + m_skippedSubSteps + " skipped)");
  }

  public void handleSubStep(boolean skippedStatus)
  {
    showProgressSubStep(skippedStatus);
  }

  public void handleFatalError(String[] error)
  {
    m_fatalError = join(error);
    Trace.out("Step " + getName() + " fatal error: " + m_fatalError);
  }

  /** Asks the user to ignore the error or abort; true (go on) for ignore. */
  public boolean handleNonIgnorableError(String[] error)
  {
    return getMessageHandler().showMessage(join(error), MessageHandler.ERROR,
        MessageHandler.IGNORE_ABORT, MessageHandler.RESULT_ABORT) == MessageHandler.RESULT_IGNORE;
  }

  static String join(String[] lines)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; lines != null && i < lines.length; i++)
      sb.append(lines[i]).append('\n');
    return sb.toString();
  }
}
