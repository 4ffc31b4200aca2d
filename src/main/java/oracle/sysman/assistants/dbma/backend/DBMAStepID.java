/*
 * Constants that identify the assistant's steps. Each one pairs an identifier with the fully
 * qualified name of its step class. Step classes pass their constant to their superclass
 * constructor, and getString gives them their display names from the back end's strings bundle.
 */
package oracle.sysman.assistants.dbma.backend;

import oracle.sysman.assistants.util.step.StepID;

/**
 * The steps of the upgrade assistant, each with the class that StepFactory makes for it, in the
 * order getSteps may run them.
 */
public class DBMAStepID extends StepID
{
  /**
   * A step class outside this package would need its full name written out instead of this prefix.
   */
  private static final String PKG = "oracle.sysman.assistants.dbma.backend.";

  /**
   * The class names are plain strings, so the compiler does not check them: renaming a step class
   * means editing its entry here as well.
   */
  public static final DBMAStepID BACKUP               = new DBMAStepID("BACKUP", PKG + "BackupStep");
  public static final DBMAStepID PRE_MIG              = new DBMAStepID("PRE_MIG", PKG + "PreMigration");
  public static final DBMAStepID UPGRADE_ASM          = new DBMAStepID("UPGRADE_ASM", PKG + "UpgradeASMStep");
  public static final DBMAStepID CLONE_DATA_GATHERING = new DBMAStepID("CLONE_DATA_GATHERING", PKG + "CloneDataGatheringStep");
  public static final DBMAStepID CLONE_INSTANCE       = new DBMAStepID("CLONE_INSTANCE", PKG + "CloneInstanceStep");
  public static final DBMAStepID CLONE_RMAN_COPY      = new DBMAStepID("CLONE_RMAN_COPY", PKG + "CloneRMANCopyStep");
  public static final DBMAStepID CLONE_DB_SWITCH      = new DBMAStepID("CLONE_DB_SWITCH", PKG + "CloneDatabaseSwitchStep");
  public static final DBMAStepID CLONE_POST_CLONING   = new DBMAStepID("CLONE_POST_CLONING", PKG + "ClonePostCloningStep");
  public static final DBMAStepID EM_REPOSITORY        = new DBMAStepID("EM_REPOSITORY", PKG + "EMConfigStep");
  public static final DBMAStepID POST_MIG             = new DBMAStepID("POST_MIG", PKG + "PostMigration");
  public static final DBMAStepID CUSTOM_SCRIPT        = new DBMAStepID("CUSTOM_SCRIPT", PKG + "CustomScriptStep");
  public static final DBMAStepID EM_CONFIGURATION     = new DBMAStepID("EM_CONFIGURATION", PKG + "EMUpgradeConfigStep");
  public static final DBMAStepID GENERATE_SUMMARY     = new DBMAStepID("GENERATE_SUMMARY", PKG + "GenerateSummaryStep");

  /**
   * The name and class name go unchanged to StepID.
   */
  public DBMAStepID(String name, String stepClassName)
  {
    super(name, stepClassName);
  }

  /** A text of the back end's strings bundle, e.g. a step's name. */
  public static String getString(String key)
  {
    // The bundle is looked up on every call. For example, ClonePostCloningStep gets its display
    // name with getString("CLONE_POST_CLONING").
    return BackendResource.getBackendResource().getStringResource().getString(key);
  }
}
