// Stand-in for the step framework's StepCreationException.
package oracle.sysman.assistants.util.step;

/** A step class could not be found or instantiated (unchecked: cancel paths look steps up). */
public class StepCreationException extends RuntimeException
{
  public StepCreationException(String msg, Throwable cause)
  {
    super(msg, cause);
  }
}
