// Stand-in for the outside ASM helpers' ASM attributes: the SID of this machine's ASM instance.
package oracle.sysman.assistants.util.asm;

import oracle.sysman.assistants.util.step.StepContext;

/**
 * Connection attributes of the ASM instance.
 */
public class ASMAttributes
{
  private String m_sid;

  public ASMAttributes(StepContext context)
  {
    ASMInstance asm = ASMInstance.getInstance(context);
    m_sid = asm.getASMSID();
  }

  public String getSID()
  {
    return m_sid;
  }
}
