// Stand-in for the outside light-weight widget library's Task: work that a TaskScheduler runs.
package oracle.ewt.thread;

public interface Task
{
  void runTask(TaskEvent e);
}
