/*
 * Builds the clone's instance in three phases, reported as 40, 20 and 40 percent of the progress
 * unit: the parameter file, then the password file, then the oratab entry and the switch of the
 * database to the new SID. Each of the three fields records only something this run itself made,
 * so cancel undoes just those and then resets them. Failures from file work and from variable
 * substitution are all rethrown as StepExecutionException.
 */
package oracle.sysman.assistants.dbma.backend;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.InstanceEntryManager;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.Oratab;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.DBParameter;
import oracle.sysman.assistants.util.attributes.InitParamAttributes;
import oracle.sysman.assistants.util.attributes.VariableFormatException;
import oracle.sysman.assistants.util.attributes.VariableNotFoundException;
import oracle.sysman.assistants.util.initParam.InitParameterFile;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepExecutionException;

/**
 * Makes the instance of the clone in the new Oracle home: writes its parameter file from the
 * parameters the data gathering step kept (db_name still the source's, the switch step renames
 * it), copies the password file, and for a renamed database records the new SID in the oratab.
 * cancel takes these back.
 */
public class CloneInstanceStep extends SummarizableStep
{
  public static final int PROGRESS_UNIT = 50;
  public static final String LOG_FILENAME = "CloneInstance.log";

  /**
   * Each stays null unless this run created the item; cancel deletes only non-null ones.
   */
  private String m_createdPfile = null;
  private String m_createdPwdFile = null;
  private String m_addedSid = null;

  public CloneInstanceStep()
  {
    super(DBMAStepID.CLONE_INSTANCE, DBMAStepID.getString("CLONE_INSTANCE"), PROGRESS_UNIT);
  }

  public String getStepLogFileName()
  {
    return LOG_FILENAME;
  }

  protected void executeStepImpl(StepContext stepContext)
      throws StepExecutionException, InterruptedException
  {
    CompManager mgr = (CompManager) stepContext;
    if (mgr.isModeSet(CompManager.UPGRADE_DEMO_MODE))
    {
      Trace.out("CLONE_INSTANCE :: Dummy Upgrade .....................");
      return;
    }
    CloneAttributes cloneAttr = mgr.getCloneAttributes();
    CommonAttributes comnAttr = mgr.getCommonAttributes();
    InitParamAttributes initAttr = mgr.getInitParamAttributes();
    ResourceBundle msgBundle = BackendResource.getBackendResource().getMessageResource();
    try
    {
      // Resolves variables in the configured path, and can throw VariableNotFoundException or
      // VariableFormatException.
      String pfile = comnAttr.replaceVariables(initAttr.getInitFile());
      // Makes the parameter file's folder first, on every remote node too when the database is
      // clustered.
      CloneAttributes.createDir(mgr, new File(pfile).getAbsoluteFile().getParent());
      // A null result is taken to mean there was no earlier file to back up, so the file is new
      // and cancel may delete it.
      if (mgr.backupFile(null, pfile) == null)
        m_createdPfile = pfile;
      InitParameterFile paramFile = initAttr.getInitParameterFile();
      // A parameter is written only when it is included and its substituted value is non-empty;
      // otherwise it is deleted, so that an entry left from an existing file does not survive. For
      // example, an included parameter whose value resolves to "" is removed.
      for (int i = 0; i < initAttr.getNumOfParams(); i++)
      {
        DBParameter param = initAttr.getDBParameter(i);
        String value = comnAttr.replaceVariables(param.getFullValue());
        if (param.isInclude() && value != null && value.length() > 0)
          paramFile.setParameter(param.getName(), Database.toInitValue(value));
        else
          paramFile.deleteParameter(param.getName());
      }
      // Set after the loop so it overrides any db_name the loop wrote; it falls back to the
      // database's own name when the source name is unknown.
      String sourceDBName = cloneAttr.m_databaseAttr.m_sourceDBName != null
                            ? cloneAttr.m_databaseAttr.m_sourceDBName : mgr.getDatabase().getDBName();
      paramFile.setParameter("db_name", sourceDBName);
      // The domain is the new global name after its first dot, so "orcl.world" gives "world";
      // without a dot it is empty and db_domain is left as the loop set it.
      if (cloneAttr.getDomain().length() > 0)
        paramFile.setParameter("db_domain", cloneAttr.getDomain());
      paramFile.save();
      cloneAttr.m_databaseAttr.setInitfile(pfile);
      mgr.getDatabase().setNewInitFile(pfile);
      Trace.out("Clone parameter file " + pfile);
      progressByPercentage(40);

      // The password file lives under "database" on Windows and "dbs" elsewhere, named orapw plus
      // the SID.
      String dbs = OsUtilsBase.isWindows() ? "database" : "dbs";
      String oldPwd = mgr.getDatabase().getOldOracleHome() + CommonAttributes.FILE_SEPARATOR + dbs
                      + CommonAttributes.FILE_SEPARATOR + "orapw" + mgr.getDatabase().getSID();
      String newPwd = mgr.getNewOracleHome() + CommonAttributes.FILE_SEPARATOR + dbs
                      + CommonAttributes.FILE_SEPARATOR + "orapw" + comnAttr.getSID();
      // Copied only when the old home has one and the new home does not, so an existing file is
      // never overwritten or later deleted by cancel.
      if (new File(oldPwd).isFile() && !new File(newPwd).exists())
      {
        mgr.backupFile(null, newPwd);
        if (!OsUtilsBase.getOsUtils().copyFile(oldPwd, newPwd))
          throw new IOException(MessageFormat.format(msgBundle.getString("FILE_COPY_FAILED"),
                                                     new Object[] {oldPwd, newPwd}));
        m_createdPwdFile = newPwd;
      }
      progressByPercentage(20);

      // The oratab gets the new SID only for a renamed, non-clustered database whose setup uses
      // oratab entries; the oratab is backed up first.
      if (cloneAttr.getRenameDatabase() && !mgr.noEntryinOratab() && !comnAttr.isOPS())
      {
        mgr.backupFile(null, Oratab.ORATAB_FILE);
        InstanceEntryManager.getInstanceEntryManipulator(mgr.getNewOracleHome())
                            .addEntry(comnAttr.getSID());
        m_addedSid = comnAttr.getSID();
      }
      // from now on the instance of the new SID serves the database
      if (cloneAttr.getRenameDatabase())
        mgr.getDatabase().moveInstance(mgr.getNewOracleHome(), comnAttr.getSID());
      addDetail(MessageFormat.format(msgBundle.getString("CLONE_INSTANCE_CREATED"),
                                     new Object[] {comnAttr.getSID(), pfile}));
      progressByPercentage(40);
    }
    catch (IOException e)
    {
      Trace.out(e);
      throw new StepExecutionException(e.getMessage());
    }
    catch (VariableNotFoundException e)
    {
      Trace.out(e);
      throw new StepExecutionException(e.getMessage());
    }
    catch (VariableFormatException e)
    {
      Trace.out(e);
      throw new StepExecutionException(e.getMessage());
    }
  }

  /** Removes the oratab entry, parameter file and password file this step made. */
  public void cancel(StepContext context) throws StepExecutionException
  {
    CompManager mgr = (CompManager) context;
    try
    {
      // The oratab entry is removed before the files; an IOException here stops cancel before the
      // files are deleted.
      if (m_addedSid != null)
        InstanceEntryManager.getInstanceEntryManipulator(mgr.getNewOracleHome()).removeEntry(m_addedSid);
    }
    catch (IOException e)
    {
      throw new StepExecutionException(e.getMessage());
    }
    if (m_createdPfile != null)
      OsUtilsBase.getOsUtils().deleteFile(m_createdPfile);
    if (m_createdPwdFile != null)
      OsUtilsBase.getOsUtils().deleteFile(m_createdPwdFile);
    // Cleared so that a second cancel does nothing.
    m_addedSid = null;
    m_createdPfile = null;
    m_createdPwdFile = null;
  }
}
