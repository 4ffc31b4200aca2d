// Stand-in for the attributes framework's VariableFormatException.
package oracle.sysman.assistants.util.attributes;

/** A value has a malformed {NAME} variable (no closing brace). */
public class VariableFormatException extends Exception
{
  public VariableFormatException(String msg)
  {
    super(msg);
  }
}
