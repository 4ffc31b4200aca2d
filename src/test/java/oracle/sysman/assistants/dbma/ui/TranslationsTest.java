/*
 * Checks that the French, Japanese and Korean wizard bundles are picked for their locales. It also
 * checks that they add no keys the English StringList lacks and keep the same MessageFormat
 * placeholders as English for each key.
 */
package oracle.sysman.assistants.dbma.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

/**
 * Job 13: the wizard's text in French, Japanese and Korean over the English StringList.
 */
public class TranslationsTest
{
  private static final String BASE = "oracle.sysman.assistants.dbma.ui.StringList";

  @Test
  public void translationsMatchTheEnglishBase()
  {
    Locale.setDefault(Locale.FRENCH);
    assertSame(StringList_fr.class, UIResource.getUIResource().getResource().getClass());
    // German has no translation, so with it as the default, getBundle falls back to the base class
    // rather than to a translation chosen by the JVM's own locale.
    Locale.setDefault(Locale.GERMAN);
    ResourceBundle english = ResourceBundle.getBundle(BASE);
    assertSame(StringList.class, english.getClass());

    ResourceBundle[] translations = { new StringList_fr(), new StringList_ja(), new StringList_ko() };
    for (ResourceBundle t : translations)
    {
      // StringList_ja gives ja, the locale the bundle must resolve for.
      String lang = t.getClass().getSimpleName().substring("StringList_".length());
      ResourceBundle b = ResourceBundle.getBundle(BASE, new Locale(lang));
      assertSame(t.getClass(), b.getClass());
      // A differing WELCOME_TITLE shows the text is translated, not copied.
      assertNotEquals(english.getString("WELCOME_TITLE"), b.getString("WELCOME_TITLE"));

      Set<String> extra = new TreeSet<String>(t.keySet());
      extra.removeAll(english.keySet());
      assertEquals(lang + " keys missing in StringList", "[]", extra.toString());
      for (String key : t.keySet())
        assertEquals(lang + " " + key, args(english.getString(key)), args(t.getString(key)));
    }
  }

  /** The MessageFormat arguments a text takes, e.g. "[{0}, {1}]". */
  private static String args(String text)
  {
    Set<String> args = new TreeSet<String>();
    // Only a single digit in braces counts, and the set ignores order and repeats: 'from {1} to
    // {0}, {1}' gives [{0}, {1}].
    Matcher m = Pattern.compile("\\{\\d\\}").matcher(text);
    while (m.find())
      args.add(m.group());
    return args.toString();
  }
}
