/*
 * Keeps one ResourceBundle for the whole process, so every page looks up its strings through the
 * same instance.
 */
package oracle.sysman.assistants.dbma.ui;

import java.util.ResourceBundle;

/**
 * Gives the wizard's string bundle, StringList, in the default locale's language.
 */
public class UIResource
{
  private static UIResource s_uiResource = null;

  private ResourceBundle m_resource;

  private UIResource()
  {
    m_resource = ResourceBundle.getBundle("oracle.sysman.assistants.dbma.ui.StringList");
  }

  /**
   * Synchronized so that two threads calling this at the same time still create only one instance;
   * later calls return the stored one.
   */
  public static synchronized UIResource getUIResource()
  {
    if (s_uiResource == null)
      s_uiResource = new UIResource();
    return s_uiResource;
  }

  public ResourceBundle getResource()
  {
    return m_resource;
  }
}
