package oracle.sysman.assistants.dbma.ui;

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
}
