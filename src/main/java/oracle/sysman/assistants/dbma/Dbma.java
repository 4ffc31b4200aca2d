package oracle.sysman.assistants.dbma;

import oracle.sysman.assistants.dbma.backend.CmdLineArgs;
import oracle.sysman.assistants.dbma.backend.CompManager;
import oracle.sysman.assistants.dbma.backend.SilentCompManager;
import oracle.sysman.assistants.dbma.ui.UICompManager;
import oracle.sysman.assistants.util.step.StepFactory;

/**
 * Starts the upgrade assistant: silently with -silent, else through the wizard, on the new
 * Oracle home named by the ORACLE_HOME system property.
 */
public class Dbma
{
  public static void main(String[] args)
  {
    System.exit(run(args));
  }

  /**
   * Runs the assistant with the given arguments and gives its exit status.
   */
  public static int run(String[] args)
  {
    CmdLineArgs cmdArgs;
    try
    {
      cmdArgs = new CmdLineArgs(args);
    }
    catch (IllegalArgumentException e)
    {
      System.out.println(e.getMessage());
      return CompManager.FAILED;
    }

    // each run its own steps (the factory keeps them for the process)
    StepFactory.clear();
    String oracleHome = System.getProperty("ORACLE_HOME");
    CompManager compManager = cmdArgs.isSilent()
                              ? new SilentCompManager(oracleHome, cmdArgs)
                              : new UICompManager(oracleHome, cmdArgs);

    if (compManager.initialize() && compManager.checkEnvironment())
      compManager.startOperation();

    return compManager.getExitStatus();
  }
}
