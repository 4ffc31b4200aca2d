package oracle.sysman.assistants.dbma.ui;

import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.sysman.assistants.util.wizard.WizardPageExt;

/**
 * Base of the wizard's pages: gives them the component manager of the wizard they are in.
 */
public abstract class DBMAWizardPageExt extends WizardPageExt
{
  /** The component manager of the wizard; the page must be in the wizard already. */
  public UICompManager getUICompManager()
  {
    return ((DBMAWizard) getWizard().getWizardObject()).getUICompManager();
  }

  /** The whole number in a size field, or 0 when it holds none. */
  protected static long getSize(LWTextField field)
  {
    try
    {
      return Long.parseLong(field.getText().trim());
    }
    catch (NumberFormatException e)
    {
      return 0;
    }
  }
}
