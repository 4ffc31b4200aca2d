// Stand-in for the outside ASM helpers' ASM attributes: what a connection to this machine's ASM
// instance needs (SID, Oracle home, SYS user, SYSDBA role and the password the user gives).
package oracle.sysman.assistants.util.asm;

import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.step.StepContext;

/**
 * Connection attributes of the ASM instance.
 */
public class ASMAttributes
{
  private String m_sid;
  private String m_oracleHome;
  private String m_password;

  public ASMAttributes(StepContext context)
  {
    ASMInstance asm = ASMInstance.getInstance(context);
    m_sid = asm.getASMSID();
    m_oracleHome = asm.getASMOracleHome();
  }

  public String getSID()
  {
    return m_sid;
  }

  public String getOracleHome()
  {
    return m_oracleHome;
  }

  public String getUserName()
  {
    return CommonAttributes.SYSDBA_USER_NAME;
  }

  public String getRole()
  {
    return "SYSDBA";
  }

  public void setPassword(String password)
  {
    m_password = password;
  }

  public String getPassword()
  {
    return m_password;
  }
}
