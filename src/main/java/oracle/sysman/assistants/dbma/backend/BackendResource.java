package oracle.sysman.assistants.dbma.backend;

import java.util.ResourceBundle;

/**
 * Gives the back end's two resource bundles: the messages (errors, warnings, questions) and the
 * strings (names and labels, e.g. of steps and of the summary).
 */
public class BackendResource
{
  private static final String MESSAGES = "oracle.sysman.assistants.dbma.backend.resources.Messages";
  private static final String STRINGS  = "oracle.sysman.assistants.dbma.backend.resources.Strings";

  private static BackendResource s_instance = null;

  private ResourceBundle m_msgBundle;
  private ResourceBundle m_strBundle;

  private BackendResource()
  {
    m_msgBundle = ResourceBundle.getBundle(MESSAGES);
    m_strBundle = ResourceBundle.getBundle(STRINGS);
  }

  /** The one instance; the bundles are loaded for the default locale on first use. */
  public static synchronized BackendResource getBackendResource()
  {
    if (s_instance == null)
      s_instance = new BackendResource();
    return s_instance;
  }

  public ResourceBundle getMessageResource()
  {
    return m_msgBundle;
  }

  public ResourceBundle getStringResource()
  {
    return m_strBundle;
  }
}
