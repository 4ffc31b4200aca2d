package oracle.sysman.assistants.dbma;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: lays the sample hosts of stubs/hosts out in a fresh folder, points the settings
 * at it, runs the start class and reads the results.
 */
public class Hosts
{
  public final File dir;
  public final File newHome;
  /** what the last run printed */
  public String output = "";

  public Hosts(String name) throws Exception
  {
    dir = new File("target/hosts/" + name).getAbsoluteFile();
    exec("rm", "-rf", dir.getPath());
    exec("sh", "stubs/hosts/layout.sh", dir.getPath());
    newHome = new File(dir, "newhome");
    System.setProperty("ORACLE_HOME", newHome.getPath());
    System.setProperty("oracle.oratab", new File(dir, "oratab").getPath());
  }

  private static void exec(String... cmd) throws Exception
  {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    p.getInputStream().readAllBytes();
    if (p.waitFor() != 0)
      throw new IllegalStateException(String.join(" ", cmd) + " failed");
  }

  /** Runs Dbma with args, keeps its standard output, gives its exit status. */
  public int run(String... args)
  {
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    try
    {
      return Dbma.run(args);
    }
    finally
    {
      System.setOut(out);
      output = buf.toString();
      out.print(output);
    }
  }

  /** A file of the per-database log folder of sid. */
  public File log(String sid, String name)
  {
    return new File(newHome, "cfgtoollogs/dbua/" + sid + "/upgrade/" + name);
  }

  public String read(File f) throws Exception
  {
    return new String(Files.readAllBytes(f.toPath()));
  }

  /** Rows of a query on the stand-in catalog of sid in home, the first column of each. */
  public List<String> query(String home, String sid, String sql) throws Exception
  {
    List<String> rows = new ArrayList<String>();
    String url = "jdbc:h2:file:" + new File(dir, home + "/dbs/" + sid + "_catalog").getPath()
                 + ";MODE=Oracle;NON_KEYWORDS=VALUE;IFEXISTS=TRUE";
    try (Connection c = DriverManager.getConnection(url, "sa", "");
         ResultSet rs = c.createStatement().executeQuery(sql))
    {
      while (rs.next())
        rows.add(rs.getString(1));
    }
    return rows;
  }
}
