// Stand-in for the assistants' shared UtilResource: the utility message and string bundles.
package oracle.sysman.assistants.util;

import java.util.ResourceBundle;

/**
 * Holds the shared bundles: messages (errors, warnings) and strings (labels, progress text),
 * from oracle/sysman/assistants/util/resources/UtilMessages and UtilStrings.
 */
public final class UtilResource
{
  private static UtilResource s_instance = null;

  private final ResourceBundle m_messages;
  private final ResourceBundle m_strings;

  private UtilResource()
  {
    m_messages = ResourceBundle.getBundle("oracle.sysman.assistants.util.resources.UtilMessages");
    m_strings = ResourceBundle.getBundle("oracle.sysman.assistants.util.resources.UtilStrings");
  }

  public static synchronized UtilResource getUtilResource()
  {
    if (s_instance == null)
      s_instance = new UtilResource();
    return s_instance;
  }

  public ResourceBundle getMessageResource()
  {
    return m_messages;
  }

  public ResourceBundle getStringResource()
  {
    return m_strings;
  }
}
