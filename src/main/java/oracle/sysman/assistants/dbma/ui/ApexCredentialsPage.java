/*
 * A wizard page that asks twice for the new password of the Application Express administrator.
 * initializePage fills both fields from the password already kept under
 * CloneAttributes.APEX_ADMIN_USER, and validate writes the typed password back under that key only
 * when the two fields match. onCreatePage builds the page from top to bottom: the wrapped usage
 * text, two label and field rows made by addField, and a filler. initializePage writes into the
 * fields that onCreatePage creates, so it relies on the page having been built first.
 */
package oracle.sysman.assistants.dbma.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.util.ResourceBundle;

import oracle.ewt.EwtComponent;
import oracle.ewt.graphics.ImageUtils;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWPasswordField;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.assistants.dbma.backend.CloneAttributes;
import oracle.sysman.assistants.util.ConstrainedMultiLineLabel;
import oracle.sysman.assistants.util.Layout;

/**
 * Express Edition database with Application Express: the new password of its administrator,
 * kept with the other passwords under the APEX schema's name.
 */
public class ApexCredentialsPage extends DBMAWizardPageExt
{
  private final Image IMAGE = ImageUtils.getImageResource(getClass(), "images/database_credentials.gif");

  private LWPasswordField m_password;
  private LWPasswordField m_confirm;

  /**
   * Sets only the image and the title here; the fields are made later, in onCreatePage.
   */
  public ApexCredentialsPage()
  {
    super();
    setImage(IMAGE);
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    setLabel(rbundle.getString("APEX_CREDENTIAL_TITLE"));
  }

  protected void onCreatePage()
  {
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    EwtComponent contentPanel = (EwtComponent) getInteractiveArea();
    setHelpTopic("apex_credentials");
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    contentPanel.setLayout(gbl);

    // The usage text spans the whole row and takes the spare width (weightx 1.0), so the wrapper
    // breaks it at the panel's width.
    Layout.AddComponent(new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(),
                        rbundle.getString("APEX_PASSWORD_USAGE")), contentPanel, gbl, gbc,
                        GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                        GridBagConstraints.REMAINDER, 1, 1.0, 0.0, new Insets(0, 0, 0, 0));
    m_password = new LWPasswordField();
    // Top gap 15 puts the first field further below the usage text than the confirm field sits
    // below it (10).
    addField(contentPanel, gbl, gbc, rbundle.getString("APEX_PASSWORD_LABEL"), m_password, 15);
    m_confirm = new LWPasswordField();
    addField(contentPanel, gbl, gbc, rbundle.getString("APEX_CONFIRM_PASSWORD_LABEL"), m_confirm, 10);
    // An empty label weighted 1.0 both ways takes the leftover space and keeps the rows packed at
    // the top left.
    Layout.AddComponent(new LWLabel(), contentPanel, gbl, gbc, GridBagConstraints.BOTH,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.RELATIVE,
                        GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1,
                        1.0, 1.0, new Insets(0, 0, 0, 0));
  }

  /**
   * One row: the label at its natural size in one cell, then the field, which ends the row; both
   * are indented 10 from the left, and top is the gap above the row.
   */
  private void addField(EwtComponent panel, GridBagLayout gbl, GridBagConstraints gbc,
                        String label, LWPasswordField field, int top)
  {
    LWLabel l = new LWLabel(label);
    l.setLabelFor(field);
    // With fill NONE, the 20 columns fix the field's width.
    field.setColumns(20);
    Layout.AddComponent(l, panel, gbl, gbc, GridBagConstraints.NONE, GridBagConstraints.WEST,
                        GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0,
                        new Insets(top, 10, 0, 0));
    Layout.AddComponent(field, panel, gbl, gbc, GridBagConstraints.NONE,
                        GridBagConstraints.WEST, GridBagConstraints.RELATIVE,
                        GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1, 0.0,
                        0.0, new Insets(top, 10, 0, 0));
  }

  protected void initializePage()
  {
    // A null password (none stored yet) gives two empty fields; both get the same text, so an
    // untouched page passes validate.
    String pw = getUICompManager().getCommonAttributes().getPassword(CloneAttributes.APEX_ADMIN_USER);
    m_password.setText(pw != null ? pw : "");
    m_confirm.setText(pw != null ? pw : "");
    setInitialFocus(m_password);
  }

  public boolean validate()
  {
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    UICompManager mgr = getUICompManager();
    String pw = m_password.getText();
    // Exact comparison: "abc" against "abd" shows the mismatch message and stores nothing, while
    // two empty fields match and store an empty password.
    if (!pw.equals(m_confirm.getText()))
    {
      mgr.getMessageHandler().showMessage(rbundle.getString("APEX_PASSWORD_MISMATCH"));
      return false;
    }
    mgr.getCommonAttributes().setPassword(CloneAttributes.APEX_ADMIN_USER, pw);
    return true;
  }
}
