/*
 * Shows the welcome text, a detail paragraph that depends on whether the setup is a cluster, and a
 * checkbox tied to a marker file named SkipWelcome.txt in CompManager.getBaseLogDir(). The choice
 * is stored only as whether that file exists. canShowMeFirst and initializePage both read that,
 * and doNext creates or deletes the file to match the box. A failure to write or delete the file
 * is traced and never stops the user from going on.
 */
package oracle.sysman.assistants.dbma.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ResourceBundle;

import oracle.ewt.EwtComponent;
import oracle.ewt.graphics.ImageUtils;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.dbma.backend.CompManager;
import oracle.sysman.assistants.util.ConstrainedMultiLineLabel;
import oracle.sysman.assistants.util.Layout;

/**
 * First page: what the assistant does. The user may tick that it is not to be shown again; a
 * marker file in the base log folder keeps that choice.
 */
public class WelcomePage extends DBMAWizardPageExt
{
  private static final String SKIP_WELCOME_FILE = "SkipWelcome.txt";

  private final Image IMAGE = ImageUtils.getImageResource(getClass(), "images/welcome.gif");

  private LWCheckbox m_dontShowAgain;

  public WelcomePage()
  {
    super();
    setImage(IMAGE);
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    setLabel(rbundle.getString("WELCOME_TITLE"));
  }

  /** False when the user chose before not to see this page again. */
  public boolean canShowMeFirst()
  {
    return !getMarkerFile().exists();
  }

  private static File getMarkerFile()
  {
    // The path is built again on each call, so it always follows the current base log directory.
    return new File(CompManager.getBaseLogDir(), SKIP_WELCOME_FILE);
  }

  protected void onCreatePage()
  {
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    EwtComponent contentPanel = (EwtComponent) getInteractiveArea();
    setHelpTopic("welcome");
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    contentPanel.setLayout(gbl);

    Layout.AddComponent(new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(),
                        rbundle.getString("WELCOME_MESSAGE")), contentPanel, gbl, gbc,
                        GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                        GridBagConstraints.REMAINDER, 1, 1.0, 0.0, new Insets(0, 0, 0, 0));

    // A cluster's upgrade also configures its high availability services.
    String detail = getUICompManager().getCommonAttributes().isOPS()
                    ? "WELCOME_MESSAGE_HA_DETAIL_1" : "WELCOME_MESSAGE_DETAIL_1";
    // The 10-pixel top inset separates the detail paragraph from the welcome message above it.
    Layout.AddComponent(new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(),
                        rbundle.getString(detail)), contentPanel, gbl, gbc,
                        GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                        GridBagConstraints.REMAINDER, 1, 1.0, 0.0, new Insets(10, 0, 0, 0));

    // This empty label takes all the spare height, which pushes the checkbox below it to the
    // bottom of the page.
    Layout.AddComponent(new LWLabel(), contentPanel, gbl, gbc, GridBagConstraints.BOTH,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.RELATIVE,
                        GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1,
                        1.0, 1.0, new Insets(0, 0, 0, 0));

    m_dontShowAgain = new LWCheckbox(rbundle.getString("WELCOME_AGAIN"), false);
    Layout.AddComponent(m_dontShowAgain, contentPanel, gbl, gbc, GridBagConstraints.NONE,
                        GridBagConstraints.SOUTHWEST, GridBagConstraints.RELATIVE,
                        GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1,
                        0.0, 0.0, new Insets(10, 0, 0, 0));
  }

  protected void initializePage()
  {
    // The box is ticked when the marker exists, so a user who opted out before sees that choice
    // again.
    m_dontShowAgain.setState(!canShowMeFirst());
  }

  /** Writes or removes the marker file as the box says. */
  public boolean doNext()
  {
    File marker = getMarkerFile();
    if (!m_dontShowAgain.getState())
    {
      // Deletes only when the file exists. If the delete fails, this is traced and Next still goes
      // ahead, and the page will show again next time.
      if (marker.exists() && !marker.delete())
        Trace.out("Could not remove " + marker);
      return true;
    }
    try
    {
      // Creates or overwrites the marker. Its content is the SKIP_WELCOME string plus a newline,
      // but only the file's existence is ever checked.
      FileWriter out = new FileWriter(marker);
      out.write(UIResource.getUIResource().getResource().getString("SKIP_WELCOME") + "\n");
      out.close();
    }
    catch (IOException e)
    {
      // Not being able to keep the choice does not stop the upgrade.
      Trace.out(e);
    }
    return true;
  }
}
