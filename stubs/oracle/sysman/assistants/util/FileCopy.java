// Stand-in for the outside assistants' FileCopy: copies a file on this machine.
package oracle.sysman.assistants.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import oracle.ops.mgmt.trace.Trace;

public class FileCopy
{
  /** Copies src to dest (replacing it, keeping the file attributes), creating dest's folders. */
  public static void copy(String src, String dest) throws IOException
  {
    File to = new File(dest);
    if (to.getParentFile() != null)
      to.getParentFile().mkdirs();
    Files.copy(new File(src).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING,
               StandardCopyOption.COPY_ATTRIBUTES);
    Trace.out("Copied " + src + " to " + dest);
  }
}
