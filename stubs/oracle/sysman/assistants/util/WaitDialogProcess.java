// Stand-in for the outside assistants' WaitDialogProcess: the work that a WaitDialog runs while
// it is shown.
package oracle.sysman.assistants.util;

public interface WaitDialogProcess
{
  /**
   * Runs on a worker thread while the wait dialog is up.
   */
  void doProcessing();
}
