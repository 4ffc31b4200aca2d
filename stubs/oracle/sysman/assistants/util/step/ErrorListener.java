// Stand-in for the step framework's ErrorListener.
package oracle.sysman.assistants.util.step;

/**
 * Told by StepErrorHandler about the errors of the SQL run for a step.
 */
public interface ErrorListener
{
  /** Called for every error, ignorable or not. */
  void gotError();

  /** A sub step (e.g. one script of a step) finished or was skipped. */
  void showProgressSubStep(boolean skippedStatus);

  /** The error stops the step. */
  void handleFatalError(String[] error);

  /** Passed on from the SQL engine's sub-step report. */
  void handleSubStep(boolean skippedStatus);

  /** Returns true to ignore the error and go on, false to fail. */
  boolean handleNonIgnorableError(String[] error);
}
