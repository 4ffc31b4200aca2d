// Stand-in for the outside assistants' ServiceCredentialsPage: wizard page asking the passwords
// of the Enterprise Manager accounts (SYSMAN, DBSNMP) that the EM configuration creates.
package oracle.sysman.assistants.util.em;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import oracle.ewt.EwtComponent;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWPasswordField;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.assistants.util.ConstrainedMultiLineLabel;
import oracle.sysman.assistants.util.Layout;
import oracle.sysman.assistants.util.UtilResource;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.wizard.WizardPageExt;

public class ServiceCredentialsPage extends WizardPageExt
{
  private static final String[] USERS = {
    CommonAttributes.SYSMAN_USER_NAME, CommonAttributes.DBSNMP_USER_NAME
  };

  private StepContext m_context;
  private LWPasswordField[] m_passwords = new LWPasswordField[USERS.length];
  private LWPasswordField[] m_confirms = new LWPasswordField[USERS.length];

  public ServiceCredentialsPage(StepContext context)
  {
    m_context = context;
    setLabel(UtilResource.getUtilResource().getStringResource().getString("SERVICE_CREDENTIALS_TITLE"));
  }

  protected void onCreatePage()
  {
    ResourceBundle rb = UtilResource.getUtilResource().getStringResource();
    EwtComponent area = (EwtComponent) getInteractiveArea();
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    area.setLayout(gbl);
    setHelpTopic("database_credentials");

    Layout.AddComponent(new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(),
                                                      rb.getString("SERVICE_CREDENTIALS_DESC")),
                        area, gbl, gbc, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST,
                        -1, -1, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, new Insets(0, 0, 10, 0));
    Layout.AddComponent(new LWLabel(rb.getString("USER_NAME_COLUMN")), area, gbl, gbc,
                        GridBagConstraints.NONE, GridBagConstraints.WEST, -1, -1, 1, 1, 0.0, 0.0,
                        new Insets(5, 0, 0, 0));
    Layout.AddComponent(new LWLabel(rb.getString("PASSWORD_COLUMN")), area, gbl, gbc,
                        GridBagConstraints.NONE, GridBagConstraints.WEST, -1, -1, 1, 1, 0.0, 0.0,
                        new Insets(5, 10, 0, 0));
    Layout.AddComponent(new LWLabel(rb.getString("CONFIRM_PASSWORD_COLUMN")), area, gbl, gbc,
                        GridBagConstraints.NONE, GridBagConstraints.WEST, -1, -1,
                        GridBagConstraints.REMAINDER, 1, 0.0, 0.0, new Insets(5, 10, 0, 0));
    for (int i = 0; i < USERS.length; i++)
    {
      LWLabel user = new LWLabel(USERS[i]);
      m_passwords[i] = new LWPasswordField();
      m_passwords[i].setColumns(15);
      m_confirms[i] = new LWPasswordField();
      m_confirms[i].setColumns(15);
      user.setLabelFor(m_passwords[i]);
      Layout.AddComponent(user, area, gbl, gbc, GridBagConstraints.NONE, GridBagConstraints.WEST,
                          -1, -1, 1, 1, 0.0, 0.0, new Insets(5, 0, 0, 0));
      Layout.AddComponent(m_passwords[i], area, gbl, gbc, GridBagConstraints.NONE,
                          GridBagConstraints.WEST, -1, -1, 1, 1, 0.0, 0.0, new Insets(5, 10, 0, 0));
      Layout.AddComponent(m_confirms[i], area, gbl, gbc, GridBagConstraints.NONE,
                          GridBagConstraints.WEST, -1, -1, GridBagConstraints.REMAINDER, 1, 0.0,
                          0.0, new Insets(5, 10, 0, 0));
    }
    Layout.AddComponent(new LWLabel(), area, gbl, gbc, GridBagConstraints.BOTH,
                        GridBagConstraints.NORTHWEST, -1, -1, GridBagConstraints.REMAINDER, 1, 1.0,
                        1.0, new Insets(0, 0, 0, 0));
    setInitialFocus(m_passwords[0]);
  }

  /** Shows the passwords kept from an earlier visit. */
  protected void initializePage()
  {
    CommonAttributes attr = m_context.getCommonAttributes();
    for (int i = 0; i < USERS.length; i++)
    {
      String pw = attr.getPassword(USERS[i]);
      m_passwords[i].setText(pw == null ? "" : pw);
      m_confirms[i].setText(pw == null ? "" : pw);
    }
  }

  /** Each password must be given and confirmed; then they are kept in CommonAttributes. */
  public boolean validate()
  {
    ResourceBundle msgs = UtilResource.getUtilResource().getMessageResource();
    for (int i = 0; i < USERS.length; i++)
    {
      String pw = m_passwords[i].getText();
      String key = null;
      if (pw.length() == 0)
        key = "PASSWORD_EMPTY";
      else if (!pw.equals(m_confirms[i].getText()))
        key = "PASSWORD_MISMATCH";
      if (key != null)
      {
        m_context.getMessageHandler().showMessage(
          java.text.MessageFormat.format(msgs.getString(key), new Object[] { USERS[i] }));
        m_passwords[i].requestFocus();
        return false;
      }
    }
    for (int i = 0; i < USERS.length; i++)
      m_context.getCommonAttributes().setPassword(USERS[i], m_passwords[i].getText());
    return true;
  }
}
