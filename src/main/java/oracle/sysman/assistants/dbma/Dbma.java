package oracle.sysman.assistants.dbma;

import oracle.sysman.assistants.dbma.backend.CmdLineArgs;
import oracle.sysman.assistants.dbma.backend.CompManager;
import oracle.sysman.assistants.dbma.backend.SilentCompManager;
import oracle.sysman.assistants.dbma.ui.UICompManager;

/**
 * Starts the upgrade assistant: silently with -silent, else through the wizard, on the new
 * Oracle home named by the ORACLE_HOME system property.
 */
public class Dbma
{
  public static void main(String[] args)
  {
    CmdLineArgs cmdArgs = null;
    try
    {
      cmdArgs = new CmdLineArgs(args);
    }
    catch (IllegalArgumentException e)
    {
      System.out.println(e.getMessage());
      System.exit(CompManager.FAILED);
    }

    String oracleHome = System.getProperty("ORACLE_HOME");
    CompManager compManager = cmdArgs.isSilent()
                              ? (CompManager) new SilentCompManager(oracleHome, cmdArgs)
                              : new UICompManager(oracleHome, cmdArgs);

    if (compManager.initialize() && compManager.checkEnvironment())
      compManager.startOperation();

    System.exit(compManager.getExitStatus());
  }
}
