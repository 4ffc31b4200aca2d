// Stand-in for the outside assistants' CommonVerifier: checks before a database is renamed or its
// files are moved (names, free space at the new locations, the ASM instance). Failures are shown
// through the context's message handler.
package oracle.sysman.assistants.util;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Pattern;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.asm.ASMAttributes;
import oracle.sysman.assistants.util.asm.ASMInstance;
import oracle.sysman.assistants.util.asm.DiskGroup;
import oracle.sysman.assistants.util.attributes.CloneControlfileAttributes;
import oracle.sysman.assistants.util.attributes.CloneDatabaseFileAttributes;
import oracle.sysman.assistants.util.attributes.CloneDatafileAttributes;
import oracle.sysman.assistants.util.attributes.CloneRedoLogGr;
import oracle.sysman.assistants.util.attributes.CloneTempfileAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.step.StepContext;

public class CommonVerifier
{
  private static final Pattern NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_$#]*");
  private static final Pattern DOMAIN = Pattern.compile("[A-Za-z0-9_$#-]+(\\.[A-Za-z0-9_$#-]+)*");
  private static final int MAX_DB_NAME = 8;
  private static final int MAX_SID = 12;

  private StepContext m_context;

  public CommonVerifier(StepContext context)
  {
    m_context = context;
  }

  /**
   * The path itself when it exists, else its nearest existing parent; null when none exists (a
   * relative name such as "+DATA" or "fra" has no parent of its own).
   */
  public static File getNearestExistingParentFile(String path)
  {
    File f = new File(path);
    while (f != null && !f.exists())
      f = f.getParentFile();
    return f;
  }

  /**
   * Checks a new database name (1-8 letters, digits, _ $ #, starting with a letter), domain and
   * SID, and that no other database of this machine's oratab has the SID.
   */
  public boolean validate(String dbName, String domain, String sid, String oracleHome)
  {
    if (dbName == null || dbName.length() > MAX_DB_NAME || !NAME.matcher(dbName).matches())
      return fail(CommonUtils.msg("INVALID_DB_NAME", String.valueOf(dbName), MAX_DB_NAME));
    if (domain != null && domain.length() > 0 && !DOMAIN.matcher(domain).matches())
      return fail(CommonUtils.msg("INVALID_DB_DOMAIN", domain));
    if (sid == null || sid.length() > MAX_SID || !NAME.matcher(sid).matches())
      return fail(CommonUtils.msg("INVALID_SID", String.valueOf(sid), MAX_SID));
    String[] entry = Oratab.getEntry(sid);
    if (entry != null && !sid.equals(m_context.getCommonAttributes().getSID()))
      return fail(CommonUtils.msg("SID_ALREADY_EXISTS", sid, entry[1]));
    Trace.out("Validated name " + dbName + " domain " + domain + " sid " + sid + " for " + oracleHome);
    return true;
  }

  /** Checks that each file system receiving moved files has room for them. */
  public boolean validateSpaceOnFileSystem()
  {
    OsUtils os = OsUtilsBase.getOsUtils();
    Hashtable need = new Hashtable();
    Vector files = getMovedFiles();
    for (int i = 0; i < files.size(); i++)
    {
      Object[] f = (Object[]) files.elementAt(i);
      String mp = os.getMountPoint((String) f[0]);
      if (mp != null)
        addSize(need, mp, f[1]);
    }
    for (Enumeration e = need.keys(); e.hasMoreElements();)
    {
      String mp = (String) e.nextElement();
      long reqMB = ((Long) need.get(mp)).longValue() / (1024 * 1024) + 1;
      long freeMB = os.getFreeDiskSpaceInKB(mp) / 1024;
      Trace.out("Space at " + mp + ": required " + reqMB + " MB, free " + freeMB + " MB");
      if (freeMB < reqMB)
        return fail(CommonUtils.msg("INSUFFICIENT_SPACE_FOR_FILES", mp, Long.toString(reqMB),
                                    Long.toString(freeMB)));
    }
    return true;
  }

  /** Checks that each disk group receiving moved files exists and has room for them. */
  public boolean validateSpaceOnASM()
  {
    Hashtable need = new Hashtable();
    Vector files = getMovedFiles();
    for (int i = 0; i < files.size(); i++)
    {
      Object[] f = (Object[]) files.elementAt(i);
      addSize(need, getDiskGroupName((String) f[0]), f[1]);
    }
    if (need.isEmpty())
      return true;
    ASMInstance asm = ASMInstance.getInstance(m_context);
    asm.loadDiskGroups();
    for (Enumeration e = need.keys(); e.hasMoreElements();)
    {
      String dg = (String) e.nextElement();
      DiskGroup group = (DiskGroup) asm.m_diskGroupMap.get(dg);
      if (group == null)
        return fail(CommonUtils.msg("DISKGROUP_NOT_FOUND", "+" + dg));
      long reqMB = ((Long) need.get(dg)).longValue() / (1024 * 1024) + 1;
      long freeMB = group.getFreeSize().longValue();
      Trace.out("Space in +" + dg + ": required " + reqMB + " MB, free " + freeMB + " MB");
      if (freeMB < reqMB)
        return fail(CommonUtils.msg("INSUFFICIENT_SPACE_FOR_FILES", "+" + dg, Long.toString(reqMB),
                                    Long.toString(freeMB)));
    }
    return true;
  }

  /** Records the space the moved files need at their new locations (in KB) with the context. */
  public void updateRequiredSpace(StepContext context)
  {
    String reason = CommonUtils.msg("SPACE_MOVE_FILES_REASON");
    Vector files = getMovedFiles();
    for (int i = 0; i < files.size(); i++)
    {
      Object[] f = (Object[]) files.elementAt(i);
      context.updateRequiredSpace((String) f[0], ((Long) f[1]).longValue() / 1024, (short) 3, reason);
    }
  }

  /**
   * Checks that this machine has an ASM instance (a "+ASM" SID in the oratab) of release 10 or
   * later.
   */
  public static boolean validateASMInstance(StepContext context)
  {
    String[] asm = getASMEntry();
    MessageHandler mh = context.getMessageHandler();
    if (asm == null)
    {
      mh.showMessage(CommonUtils.msg("ASM_NOT_CONFIGURED", Oratab.getFile()));
      return false;
    }
    String version = new OracleHome(asm[1]).getVersion();
    Trace.out("ASM instance " + asm[0] + " in " + asm[1] + " release " + version);
    if (version == null || Integer.parseInt(version.split("\\.")[0]) < 10)
    {
      mh.showMessage(CommonUtils.msg("ASM_VERSION_NOT_SUPPORTED", asm[0], String.valueOf(version)));
      return false;
    }
    return true;
  }

  /** Checks that SYS can connect as SYSDBA to the ASM instance with the password. */
  public static boolean validateASMCredentials(StepContext context, ASMAttributes asmAttr, String password)
  {
    String[] asm = getASMEntry();
    if (asm != null)
    {
      SQLEngine engine = new SQLEngine(asm[1], asm[0]);
      try
      {
        engine.connect("SYS", password, "SYSDBA");
        return true;
      }
      catch (Exception e)
      {
        Trace.out(e);
      }
      finally
      {
        try
        {
          engine.done();
        }
        catch (Exception e)
        {
          Trace.out(e);
        }
      }
    }
    String sid = asm == null ? "+ASM" : asm[0];
    context.getMessageHandler().showMessage(CommonUtils.msg("ASM_CREDENTIALS_INVALID", sid));
    return false;
  }

  /** True when the ASM instance has the disk group ("+DATA" or "+DATA/path"). */
  public static boolean isDiskGroupExist(StepContext context, String diskGroup)
  {
    ASMInstance asm = ASMInstance.getInstance(context);
    asm.loadDiskGroups();
    return asm.m_diskGroupMap.get(getDiskGroupName(diskGroup)) != null;
  }

  private static String getDiskGroupName(String path)
  {
    String dg = path.startsWith("+") ? path.substring(1) : path;
    int sep = dg.indexOf('/');
    return (sep >= 0 ? dg.substring(0, sep) : dg).toUpperCase();
  }

  /** The oratab entry of the first ASM SID, or null. */
  private static String[] getASMEntry()
  {
    Vector entries = Oratab.getEntries();
    for (int i = 0; i < entries.size(); i++)
    {
      String[] e = (String[]) entries.elementAt(i);
      if (e[0].startsWith("+ASM"))
        return e;
    }
    return null;
  }

  /**
   * The database files that get a new name: {new name, size in bytes of the current file}.
   */
  private Vector getMovedFiles()
  {
    Vector res = new Vector();
    CloneDatabaseFileAttributes attr = m_context.getCloneDatabaseFileAttributes();
    if (attr == null)
      return res;
    for (int i = 0; i < attr.m_datafiles.size(); i++)
    {
      CloneDatafileAttributes f = (CloneDatafileAttributes) attr.m_datafiles.elementAt(i);
      addMoved(res, f.getName(), f.getNewName());
    }
    for (int i = 0; i < attr.m_tempfiles.size(); i++)
    {
      CloneTempfileAttributes f = (CloneTempfileAttributes) attr.m_tempfiles.elementAt(i);
      addMoved(res, f.getName(), f.getNewName());
    }
    for (int i = 0; i < attr.m_controlfiles.size(); i++)
    {
      CloneControlfileAttributes f = (CloneControlfileAttributes) attr.m_controlfiles.elementAt(i);
      addMoved(res, f.getName(), f.getNewName());
    }
    for (int i = 0; i < attr.m_redoLogGrps.size(); i++)
    {
      CloneRedoLogGr g = (CloneRedoLogGr) attr.m_redoLogGrps.elementAt(i);
      for (int j = 0; j < g.countMembers(); j++)
        addMoved(res, g.memberAt(j), g.newMemberAt(j));
    }
    return res;
  }

  private static void addSize(Hashtable sizes, String key, Object size)
  {
    Long old = (Long) sizes.get(key);
    sizes.put(key, Long.valueOf(((Long) size).longValue() + (old == null ? 0 : old.longValue())));
  }

  private static void addMoved(Vector res, String name, String newName)
  {
    if (newName != null && newName.length() > 0 && !newName.equals(name))
      res.addElement(new Object[] { newName, Long.valueOf(new File(name).length()) });
  }

  private boolean fail(String msg)
  {
    Trace.out(msg);
    m_context.getMessageHandler().showMessage(msg);
    return false;
  }
}
