// Stand-in for the outside light-weight widget library's TaskScheduler: runs tasks on worker
// threads, off the event thread.
package oracle.ewt.thread;

import oracle.ops.mgmt.trace.Trace;

public class TaskScheduler
{
  /**
   * Runs task on a new worker thread after delay milliseconds.
   */
  public void schedule(final Task task, final int delay)
  {
    Thread worker = new Thread("TaskScheduler")
    {
      public void run()
      {
        try
        {
          if (delay > 0)
            Thread.sleep(delay);
          task.runTask(new TaskEvent(TaskScheduler.this));
        }
        catch (InterruptedException e)
        {
          Trace.out("Task interrupted before it ran");
        }
        catch (RuntimeException e)
        {
          Trace.out(e);
          throw e;
        }
      }
    };
    worker.start();
  }
}
