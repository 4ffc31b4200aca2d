// Stand-in for the outside light-weight widget library's TaskEvent: handed to a running Task;
// its source is the scheduler.
package oracle.ewt.thread;

import java.util.EventObject;

public class TaskEvent extends EventObject
{
  public TaskEvent(TaskScheduler source)
  {
    super(source);
  }
}
