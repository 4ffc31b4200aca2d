// Stand-in for the attributes framework's VariableNotFoundException.
package oracle.sysman.assistants.util.attributes;

/** A {NAME} variable in a value has no known value. */
public class VariableNotFoundException extends Exception
{
  public VariableNotFoundException(String msg)
  {
    super(msg);
  }
}
