/*
 * Checks, before a database is cloned, that the settings held by the CompManager can be used. It
 * covers write access to the source database files and their folders, the new name and SID, the
 * target file location or mapfile, disk space, the recovery area, the ASM instance and
 * credentials, and the XE rename-and-move rule. Each check returns false at the first failure,
 * usually after showing a message through the manager's MessageHandler, and several return true at
 * once when the option they guard is off. All settings are read from m_mgr, and the name and space
 * checks go to m_verifier.
 */
package oracle.sysman.assistants.dbma.backend;

import java.io.File;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.CommonVerifier;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.asm.ASMAttributes;
import oracle.sysman.assistants.util.asm.ASMInstance;
import oracle.sysman.assistants.util.attributes.CloneControlfileAttributes;
import oracle.sysman.assistants.util.attributes.CloneDatabaseFileAttributes;
import oracle.sysman.assistants.util.attributes.CloneDatafileAttributes;
import oracle.sysman.assistants.util.attributes.CloneRedoLogGr;
import oracle.sysman.assistants.util.attributes.CloneTempfileAttributes;
import oracle.sysman.assistants.util.step.StepContext;

public class CloneValidator
{
  /**
   * Shared source of the clone, database and common attributes and of the message handler. Some
   * checks change its state: setDatabaseFiles, the Oracle home swap and the ASM-credentials flag.
   */
  private CompManager           m_mgr;
  private CommonVerifier        m_verifier;
  private ResourceBundle        m_rbundle;

  public CloneValidator(CompManager manager)
  {
    m_mgr = manager;
    // The verifier is built on the same manager, so its checks see the same attributes this class
    // reads.
    m_verifier = new CommonVerifier(m_mgr);
    // Message bundle holding the NO_WRITE_PERMISSION, INVALID_PATH_NAME, NO_READ_PERMISSION,
    // DISKGROUP_NOT_EXIST and ASM_NOT_RUNNING texts.
    m_rbundle = BackendResource.getBackendResource().getMessageResource();
  }
  
  /**
   * Returns true only if the user can write every datafile, tempfile, control file and redo log
   * member, plus the folder holding each one, plus every non-empty dump destination. It stops at
   * the first failure and shows a SEVERE message naming that path.
   */
  public boolean isSourceOracleHomeValidated(String[]  dumpDest)
  {
    String fileName = null;
    File   file = null;

    //Check files
    CloneDatabaseFileAttributes cloneAttr = m_mgr.getCloneDatabaseFileAttributes();
    for (int i = 0; i < cloneAttr.m_datafiles.size(); i++)
    {
      CloneDatafileAttributes datafile = (CloneDatafileAttributes) cloneAttr.m_datafiles.elementAt(i);

      fileName = datafile.getName();
      file = new File (fileName);
      if (!file.canWrite())
      {
        showWritePermissionMgs(fileName);
        return false;
      }

      //Get and check the folder where the file resides
      fileName = CloneDatabaseFileAttributes.getPath(fileName);
      file = new File (fileName);
      if (!file.canWrite())
      {
        showWritePermissionMgs(fileName);
        return false;
      }
    }

    for (int i = 0; i < cloneAttr.m_tempfiles.size(); i++)
    {
      CloneTempfileAttributes tempfile = (CloneTempfileAttributes) cloneAttr.m_tempfiles.elementAt(i);
      fileName = tempfile.getName();
      file = new File (fileName);
      if (!file.canWrite())
      {
        showWritePermissionMgs(fileName);
        return false;
      }
      //Get and check the folder where the file resides
      fileName = CloneDatabaseFileAttributes.getPath(fileName);
      file = new File (fileName);
      if (!file.canWrite())
      {
        showWritePermissionMgs(fileName);
        return false;
      }
    }

    for (int i = 0; i < cloneAttr.m_controlfiles.size(); i++)
    {
      CloneControlfileAttributes controlfile = (CloneControlfileAttributes) cloneAttr.m_controlfiles.elementAt(i);
      fileName = controlfile.getName();
      file = new File (fileName);
      if (!file.canWrite())
      {
        showWritePermissionMgs(fileName);
        return false;
      }
      //Get and check the folder where the file resides
      fileName = CloneDatabaseFileAttributes.getPath(fileName);
      file = new File (fileName);
      if (!file.canWrite())
      {
        showWritePermissionMgs(fileName);
        return false;
      }
    }

    for (int i = 0; i < cloneAttr.m_redoLogGrps.size(); i++)
    {
      CloneRedoLogGr redoLogGroup = (CloneRedoLogGr) cloneAttr.m_redoLogGrps.elementAt(i);
      // Every member of each redo log group is checked, not just the first.
      for (int j = 0; j < redoLogGroup.countMembers(); j++)
      {
        fileName = redoLogGroup.memberAt(j);
        file = new File (fileName);
        if (!file.canWrite())
        {
          showWritePermissionMgs(fileName);
          return false;
        }

        //Get and check the folder where the file resides
        fileName = CloneDatabaseFileAttributes.getPath(fileName);
        file = new File (fileName);
        if (!file.canWrite())
        {
          showWritePermissionMgs(fileName);
          return false;
        }

      }
    }

    // A null array means there are no dump destinations. Null or empty entries inside it are
    // skipped, so both branches end in true once the files pass.
    if (dumpDest != null)
    {
      //dump dst location
      for (int i = 0; i < dumpDest.length; i++)
      {
        if (dumpDest[i] != null && !dumpDest[i].equals(""))
        {
          file = new File(dumpDest[i]);
          if (!(file.canWrite()))
          {
            showWritePermissionMgs(dumpDest[i]);
            return false;
          }
        }
      }
      return true;
    }
    else
      return true;
  }

  /**
   * Writes a trace line and shows the formatted NO_WRITE_PERMISSION message as SEVERE, which is
   * the level every write-permission failure here uses.
   */
  private void showWritePermissionMgs(String file)
  {
    Trace.out("The user does not have permission to write in " + file);
    String[] value = new String[1];
    value[0] = file;
    m_mgr.getMessageHandler().showMessage(MessageFormat.format(m_rbundle.getString("NO_WRITE_PERMISSION"), (Object[]) value), MessageHandler.SEVERE);
  }

  /**
   * Returns true without checking when no rename is requested. Otherwise the result comes from
   * CommonVerifier.validate, using the new name, domain and SID and the new Oracle home.
   */
  public boolean isDatabaseNameSidValidated()
  {
    if (!m_mgr.getCloneAttributes().getRenameDatabase())
      return true;

    Trace.out("Start validating database name and sid");
    String dbname = m_mgr.getCloneAttributes().getNewDBName();
    String domain = m_mgr.getCloneAttributes().getDomain();
    String sid = m_mgr.getCloneAttributes().getNewSid();
    String oracleHome = m_mgr.getNewOracleHome();

    Trace.out("Database name: " + dbname);
    Trace.out("Database domain: " + domain);
    Trace.out("Database sid: " + sid);
    Trace.out("Oracle Home: " + oracleHome);
    
    boolean bStatus = m_verifier.validate(dbname, domain, sid, oracleHome);
    
    Trace.out("Finish validating database name and sid. Validity: " + bStatus);
    return bStatus;
  }

  /**
   * Returns true without checking when files are not moved. The common location wins over the OMF
   * location, and the mapfile is checked only when neither is set. For example, commonLoc
   * "/u02/oradata" with omfLoc "/u03" validates "/u02/oradata".
   */
  public boolean isDatabaseFileLocationsValidated()
  {
    if (!m_mgr.getCloneAttributes().getMoveDatabaseFiles())
      return true;

    Trace.out("Start validating database file location");
    String commonLoc = m_mgr.getCloneAttributes().getCommonFileLocation();
    String omfLoc = m_mgr.getCloneAttributes().getOMFFileLocation();

    String loc = null;
    //Get the pass the valid location
    if (commonLoc != null)
      loc = commonLoc;
    else if (omfLoc != null)
      loc = omfLoc;

    if (loc != null)
    {
      Trace.out("Location to be validated: " + loc);

      if (m_mgr.getCloneAttributes().m_databaseAttr.getUseASM())
      {
        // With ASM, only the leading "+" is checked here, not whether the disk group exists.
        // "+DATA" passes, while "/u02/data" is rejected with INVALID_PATH_NAME.
        if (!loc.startsWith("+"))
        {
          Trace.out("Invalid disk groups name: " + loc);

          String[] value = new String[1];
          value[0] = loc;
          m_mgr.getMessageHandler().showMessage(MessageFormat.format(m_rbundle.getString("INVALID_PATH_NAME"), (Object[]) value));
          return false;
        }
      }
      else
      {
        //Validate non-ASM location first
        File nearestParent = CommonVerifier.getNearestExistingParentFile(loc);
        if (nearestParent == null) //not exists in any level, even "/"
        {
          String[] value = new String[1];
          value[0] = loc;
          m_mgr.getMessageHandler().showMessage(MessageFormat.format(m_rbundle.getString("INVALID_PATH_NAME"), (Object[]) value));
          return false;
        }
    
        Trace.out("Nearest existing parent location to be validated: " + nearestParent);
        if (!nearestParent.canWrite())
        {
          String[] value = new String[1];
          value[0] = loc;
          m_mgr.getMessageHandler().showMessage(MessageFormat.format(m_rbundle.getString("NO_WRITE_PERMISSION"), (Object[]) value));
          return false;
        }
        Trace.out("The user has write permission in " + nearestParent);
      }//if is ASM

    }
    else
    {
      //Validate mapfile
      String mapfile = m_mgr.getCloneAttributes().getMapFileLocation();
      // A null mapfile fails with a trace line only and no message to the user.
      if (mapfile == null)
      {
        Trace.out("The specified mapfile is null");
        return false;
      }
      Trace.out("The specified mapfile is: " + mapfile);

      File file = new File(mapfile);
      // A directory at the mapfile path also fails, because the path must be an existing regular
      // file.
      if (!file.exists() || !file.isFile())
      {
        Trace.out("The specified mapfile does not exist");
        String[] value = new String[1];
        value[0] = mapfile;
        m_mgr.getMessageHandler().showMessage(MessageFormat.format(m_rbundle.getString("INVALID_PATH_NAME"), (Object[]) value));
        return false;
      }

      if (!file.canRead())
      {
        Trace.out("The user does not have permission to read the specified mapfile");
        String[] value = new String[1];
        value[0] = mapfile;
        m_mgr.getMessageHandler().showMessage(MessageFormat.format(m_rbundle.getString("NO_READ_PERMISSION"), (Object[]) value));
        return false;
      }
    }
    
    //Now generate information for all files and set them into attribute
    if (!m_mgr.getCloneAttributes().setDatabaseFiles(m_mgr))
    {
      Trace.out("Failed to set the database files");
      return false;
    }

    Trace.out("Finish validating database file location");
    return true;
  }

  /**
   * Returns true without checking when files are not moved. The useASM flag of the target database
   * attributes decides whether space is checked on ASM or on the file system.
   */
  public boolean isDiskSpaceValidated()
  {
    if (!m_mgr.getCloneAttributes().getMoveDatabaseFiles())
      return true;

    boolean status = false;
    Trace.out("Start validating disk space");
    if (m_mgr.getCloneAttributes().m_databaseAttr.getUseASM())
      status = m_verifier.validateSpaceOnASM();
    else//not ASM
      status = m_verifier.validateSpaceOnFileSystem();

    Trace.out("Disk space validity: " + status);
    return status;
  }

  /**
   * Returns true when no recovery area is set. A set but null or empty value returns false without
   * a message.
   */
  public boolean isRecoveryAreaValidated()
  {
    if (!m_mgr.getCloneAttributes().isRecoveryAreaSet())
      return true;

    Trace.out("Start validating recovery area");
    
    String recArea = m_mgr.getCloneAttributes().getRecoveryArea();

    //Now check directory and permissions
    if (recArea != null && !recArea.equals(""))
    {
      Trace.out("The specified recovery area is: " + recArea);
      File nearestParent = CommonVerifier.getNearestExistingParentFile(recArea);

      if (nearestParent == null)
      {
        // A "+" path with no existing parent counts as a disk group. Its existence is checked only
        // when the target uses ASM or the source database is on ASM.
        if (recArea.startsWith("+"))
        {
          if (m_mgr.getCloneAttributes().m_databaseAttr.getUseASM() || m_mgr.getCloneAttributes().isASMSrcDB())
          {
            if (!isDiskGroupExist(recArea))
            {
              Object[] msgs = new String[1];
              msgs[0] = recArea;
              m_mgr.getMessageHandler().showMessage(MessageFormat.format(m_rbundle.getString("DISKGROUP_NOT_EXIST"), msgs));
              return false;
            }
          }
        }
        else 
        {
          Trace.out("The specified recovery area is invalid");

          String[] value = new String[1];
          value[0] = recArea;
          m_mgr.getMessageHandler().showMessage(MessageFormat.format(m_rbundle.getString("INVALID_PATH_NAME"), (Object[]) value));
          return false;
        }
      }
      else
      {
        Trace.out("The nearest existing parent dir of recovery area is: " + nearestParent);
        if (!nearestParent.canWrite())
        {
          Trace.out("The user does not have permission to write in the specified recovery area");

          String[] value = new String[1];
          value[0] = recArea;
          m_mgr.getMessageHandler().showMessage(MessageFormat.format(m_rbundle.getString("NO_WRITE_PERMISSION"), (Object[]) value));
          return false;
        }

        Trace.out("Finish validating recovery area");
        return true;
      }
    }
    else
    {
      Trace.out("Recovery area is null");
      return false;
    }

    // Reached only by a "+" path: either the disk group was found, or neither side uses ASM and no
    // check was made.
    return true;
  }

  /**
   * Returns true when the target does not use ASM. The common Oracle home is switched to the new
   * home for validateASMInstance, so the check sees it through the common attributes. It is
   * restored on both outcomes before ASMInstance is used.
   */
  public boolean isASMInstanceValidated()
  {
    //Check to see whether the user has an asm instance
    if (m_mgr.getCloneDatabaseAttributes().getUseASM())
    {
      String oracleHome = m_mgr.getCommonAttributes().getOracleHome();
      m_mgr.getCommonAttributes().setOracleHome(m_mgr.getNewOracleHome());
      if (!CommonVerifier.validateASMInstance(m_mgr))
      {
        m_mgr.getCommonAttributes().setOracleHome(oracleHome);
        return false;
      }

      m_mgr.getCommonAttributes().setOracleHome(oracleHome);
      ASMInstance asmInst = ASMInstance.getInstance(m_mgr);
      // Disk groups are loaded before isASMPresent is asked.
      asmInst.loadDiskGroups();
      if (!asmInst.isASMPresent())
      {
        Trace.out("No ASM instance detected on this host");
        m_mgr.getMessageHandler().showMessage(m_rbundle.getString("ASM_NOT_RUNNING"), MessageHandler.SEVERE);
        return false;
      }
    }
    return true;
  }

  public boolean isASMCredentialsValidated()
  {
    if (m_mgr.getCloneDatabaseAttributes().getUseASM())
    {
      // Credentials are checked only when EM configuration is selected and the clone attributes
      // still say they are needed.
      if (m_mgr.getCommonAttributes().isEMConfigSelected() && m_mgr.getCloneAttributes().getNeedASMCredentials())
      {
        ASMAttributes asmAttr = new ASMAttributes(m_mgr);
        String password = m_mgr.getCloneAttributes().getASMPassword();
        if (!CommonVerifier.validateASMCredentials(m_mgr, asmAttr, password))
          return false;
  
        // Clearing the flag makes later calls skip this check.
        m_mgr.getCloneAttributes().setNeedASMCredentials(false); //Means already validated and passed to backend
      }
    }
    return true;
  }

  /**
   * An XE database must be both renamed and moved. If either is missing the check fails with a
   * trace line only.
   */
  public boolean isXERenameMoveValidated()
  {
    if (m_mgr.getCloneAttributes().isXE())
    {
      if (!m_mgr.getCloneAttributes().getRenameDatabase() || !m_mgr.getCloneAttributes().getMoveDatabaseFiles())
      {
        Trace.out("To upgrade, the XE database should be renamed and moved to other locations.");
        return false;
      }
    }
    return true;
  }
  
  public void updateRequiredSpace(StepContext compManager)
  {
    m_verifier.updateRequiredSpace(compManager);
  }
  
  /**
   * Delegates to CommonVerifier with this manager; the recovery-area check calls it for "+" paths.
   */
  public boolean isDiskGroupExist(String diskGroup)
  {
    return CommonVerifier.isDiskGroupExist(m_mgr, diskGroup);
  }
  
}
