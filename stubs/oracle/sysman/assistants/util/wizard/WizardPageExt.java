// Stand-in for the outside assistants' WizardPageExt: one page of a wizard. Not a component
// itself; its widgets go into getInteractiveArea(), which the wizard shows.
package oracle.sysman.assistants.util.wizard;

import java.awt.Component;
import java.awt.Image;

import oracle.ewt.EwtComponent;

/**
 * Life cycle, driven by WizardExt: onCreatePage once, the first time the page is shown;
 * initializePage the first time and again after setInitNeeded; onSetActive each time the page
 * is shown. Next asks doNext and then validate, Back asks doPrevious; false stays on the page.
 * Disabled (setEnabled(false)) or hidden (setVisible(false)) pages are skipped.
 */
public abstract class WizardPageExt
{
  private EwtComponent m_area = new EwtComponent();
  private String m_label = "";
  private Image m_image;
  private String m_helpTopic;
  private Component m_initialFocus;
  private boolean m_enabled = true;
  private boolean m_visible = true;
  private boolean m_created = false;
  private boolean m_initNeeded = true;
  WizardExt m_wizard;

  public WizardPageExt()
  {
  }

  /** Builds the widgets of the page into getInteractiveArea(). */
  protected abstract void onCreatePage();

  /** Fills the widgets with their current values. */
  protected abstract void initializePage();

  /** Called each time the page is shown, after onCreatePage/initializePage; sets the buttons. */
  public void onSetActive()
  {
    if (m_wizard != null)
      m_wizard.updateButtons();
  }

  /** Whether the input on the page is good to leave it by Next or Finish. */
  public boolean validate()
  {
    return true;
  }

  public boolean doNext()
  {
    return true;
  }

  public boolean doPrevious()
  {
    return true;
  }

  /** The container that the page's widgets go into. */
  public Component getInteractiveArea()
  {
    return m_area;
  }

  public WizardExt getWizard()
  {
    return m_wizard;
  }

  public void setLabel(String label)
  {
    m_label = label;
  }

  public String getLabel()
  {
    return m_label;
  }

  public void setImage(Image image)
  {
    m_image = image;
  }

  public Image getImage()
  {
    return m_image;
  }

  public void setHelpTopic(String topic)
  {
    m_helpTopic = topic;
  }

  public String getHelpTopic()
  {
    return m_helpTopic;
  }

  /** The widget that gets the focus when the page is shown. */
  public void setInitialFocus(Component comp)
  {
    m_initialFocus = comp;
  }

  Component getInitialFocus()
  {
    return m_initialFocus;
  }

  /** Makes the wizard call initializePage again the next time the page is shown. */
  public void setInitNeeded()
  {
    m_initNeeded = true;
  }

  public void setEnabled(boolean enabled)
  {
    m_enabled = enabled;
  }

  public boolean isEnabled()
  {
    return m_enabled;
  }

  /** A hidden page is skipped like a disabled one. */
  public void setVisible(boolean visible)
  {
    m_visible = visible;
  }

  public boolean isVisible()
  {
    return m_visible;
  }

  /** Runs onCreatePage (once) and initializePage (when needed) before the page is shown. */
  void prepare()
  {
    if (!m_created)
    {
      m_created = true;
      onCreatePage();
    }
    if (m_initNeeded)
    {
      m_initNeeded = false;
      initializePage();
    }
  }
}
