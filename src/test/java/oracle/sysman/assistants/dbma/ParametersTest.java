/*
 * Runs one upgrade with an upgrade information file and checks both the new initialization file
 * and the summary section for each parameter action. Section titles come from the backend string
 * bundle, and section cuts the table under a title down to plain space-separated text, so rows can
 * be matched as substrings.
 */
package oracle.sysman.assistants.dbma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import oracle.sysman.assistants.dbma.backend.BackendResource;
import org.junit.Test;

/**
 * How the upgrade decides which initialization parameters to update, rename and remove (from an
 * upgrade information file given with -mep), and the summary sections that report them.
 */
public class ParametersTest
{
  /**
   * Lists components plus parameters to update, rename, remove or leave as not handled;
   * java_pool_size is tied to the JAVAVM component.
   */
  private static final String MEP =
      "<Upgrade version=\"10.2.0.2.0\">\n"
    + "<Component id=\"CATPROC\" name=\"Oracle Server\" type=\"0\" script=\"catupgrd.sql\" versions=\"9.2.0\"/>\n"
    + "<Component id=\"JAVAVM\" name=\"Java Virtual Machine\" type=\"2\" script=\"cmpu102_javavm.sql\"/>\n"
    + "<Parameter action=\"update\" name=\"shared_pool_size\" value=\"150M\" type=\"0\" use=\"1\"/>\n"
    + "<Parameter action=\"update\" name=\"java_pool_size\" value=\"48M\" type=\"0\" use=\"1\" component=\"JAVAVM\"/>\n"
    + "<Parameter action=\"update\" name=\"streams_pool_size\" value=\"0\" type=\"0\" use=\"1\"/>\n"
    + "<Parameter action=\"update\" name=\"large_pool_size\" value=\"8M\" type=\"0\" use=\"1\"/>\n"
    + "<Parameter action=\"update\" name=\"processes\" value=\"100\" type=\"0\" use=\"1\"/>\n"
    + "<Parameter action=\"update\" name=\"compatible\" value=\"10.2.0\" type=\"1\" use=\"1\"/>\n"
    + "<Parameter action=\"rename\" name=\"sort_area_size\" newname=\"sort_area_bytes\"/>\n"
    + "<Parameter action=\"rename\" name=\"max_enabled_roles\" newname=\"max_roles\"/>\n"
    + "<Parameter action=\"rename\" name=\"buffer_pool_recycle\" newname=\"db_recycle_cache_size\"/>\n"
    + "<Parameter action=\"remove\" name=\"hash_join_enabled\"/>\n"
    + "<Parameter action=\"remove\" name=\"parallel_server\"/>\n"
    + "<Parameter action=\"nonhandled\" name=\"dispatchers\"/>\n"
    + "</Upgrade>\n";

  @Test
  public void parametersAreUpdatedRenamedAndRemoved() throws Exception
  {
    Hosts hosts = new Hosts("parameters");
    File mep = new File(hosts.dir, "mep.xml");
    Files.write(mep.toPath(), MEP.getBytes());
    assertEquals(0, hosts.run("-silent", "-sid", "ORCL", "-mep", mep.getPath()));

    List<String> init = Files.readAllLines(new File(hosts.newHome, "dbs/initORCL.ora").toPath());
    // Sizes come out in bytes where the run sets them (8M as 8388608), processes stays at 150
    // rather than 100, and sort_area_bytes keeps the old sort_area_size value 524288.
    assertTrue(init.toString(), init.containsAll(Arrays.asList("shared_pool_size=150M",
        "java_pool_size=48M", "streams_pool_size=0", "large_pool_size=8388608", "processes=150",
        "compatible=10.2.0", "sort_area_bytes=524288")));
    // The list prints on one line, so one pattern rules out the old sort name, a max_roles line
    // and hash_join_enabled.
    assertFalse(init.toString(), init.toString().matches(".*(sort_area_size|max_roles|hash_join).*"));

    String html = hosts.read(hosts.log("ORCL", "UpgradeResults.html"));
    ResourceBundle str = BackendResource.getBackendResource().getStringResource();
    String updated = section(html, str.getString("UPDATE_PARAMS_DONE"));
    // Rows read name, old value, new value: 50331648 is 48M in bytes, raised to 150M, and
    // compatible goes from 9.2.0.0.0 to 10.2.0.
    assertTrue(updated, updated.contains(" shared_pool_size 50331648 150M compatible 9.2.0.0.0 10.2.0 "));
    assertTrue(updated, updated.contains(" java_pool_size 33554432 48M "));
    // large_pool_size and processes are in the file yet are not reported as updated.
    assertFalse(updated, updated.matches(".*(large_pool_size|processes).*"));
    // streams_pool_size is reported in the added section, not the updated one.
    assertTrue(section(html, str.getString("ADD_PARAMS_DONE")).endsWith(" streams_pool_size 0 "));
    String renamed = section(html, str.getString("RENAME_PARAMS_DONE"));
    assertTrue(renamed, renamed.endsWith(" sort_area_size sort_area_bytes 524288 "));
    String removed = section(html, str.getString("OBSOLETE_PARAMS_DONE"));
    assertTrue(removed, removed.endsWith(" hash_join_enabled "));
    assertTrue(section(html, str.getString("UNHANDLED_PARAMS_DONE")).contains(" dispatchers "));

    // a feature not in use has no section
    String[] unused = { "BACKUP_NAME", "RENAME_DATABASE_NAME", "MOVE_DATABASE_FILES_NAME",
                        "CUSTOM_SCRIPT_NAME", "EM_CONFIGURATION_LABEL", "INSTANCE_DETAILS" };
    // The title of each feature this run did not use must be absent from the page.
    for (String key : unused)
      assertFalse(key, html.contains(str.getString(key)));
  }

  /** The text of the summary table that follows a section title, tags dropped. */
  private static String section(String html, String title)
  {
    // A missing title fails here with the title as message, before substring could be given -1.
    int start = html.indexOf(title);
    assertTrue(title, start >= 0);
    // Cuts from the title to the first </table> after it, turns every tag into a space and
    // collapses whitespace, so a row reads ' name old new ' with a space on both ends.
    return html.substring(start, html.indexOf("</table>", start))
               .replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
  }
}
