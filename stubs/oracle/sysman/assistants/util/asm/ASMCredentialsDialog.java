// Stand-in for the outside ASM helpers' ASMCredentialsDialog: modal dialog asking the SYS
// password of the ASM instance.
package oracle.sysman.assistants.util.asm;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

import oracle.ewt.EwtComponent;
import oracle.ewt.lwAWT.LWButton;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWPasswordField;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.assistants.util.ConstrainedMultiLineLabel;
import oracle.sysman.assistants.util.Layout;
import oracle.sysman.assistants.util.UIMessageHandler;
import oracle.sysman.assistants.util.UtilResource;
import oracle.sysman.assistants.util.step.StepContext;

public class ASMCredentialsDialog
{
  private StepContext m_context;
  private ASMAttributes m_asmAttr;
  private String m_desc;
  private String m_password;
  private boolean m_cancelled = true;

  /**
   * @param context the operation; its message handler's frame owns the dialog
   * @param asmAttr the ASM instance
   * @param desc text shown above the password field
   */
  public ASMCredentialsDialog(StepContext context, ASMAttributes asmAttr, String desc)
  {
    m_context = context;
    m_asmAttr = asmAttr;
    m_desc = desc;
  }

  /** Shows the dialog and returns when the user pressed OK (with a password) or Cancel. */
  public void show()
  {
    final ResourceBundle rb = UtilResource.getUtilResource().getStringResource();
    Frame owner = (m_context.getMessageHandler() instanceof UIMessageHandler)
      ? ((UIMessageHandler) m_context.getMessageHandler()).getTopLevelFrame() : null;
    final JDialog dlg = new JDialog(owner, rb.getString("ASM_CREDENTIALS_TITLE"), true);
    EwtComponent area = new EwtComponent();
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    area.setLayout(gbl);
    area.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    Layout.AddComponent(new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(), m_desc), area,
                        gbl, gbc, GridBagConstraints.HORIZONTAL, GridBagConstraints.NORTHWEST, -1,
                        -1, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, new Insets(0, 0, 10, 0));
    LWLabel label = new LWLabel(MessageFormat.format(rb.getString("ASM_SYS_PASSWORD"),
                                                     new Object[] { m_asmAttr.getSID() }));
    final LWPasswordField field = new LWPasswordField();
    field.setColumns(20);
    label.setLabelFor(field);
    Layout.AddComponent(label, area, gbl, gbc, GridBagConstraints.NONE, GridBagConstraints.WEST,
                        -1, -1, 1, 1, 0.0, 0.0, new Insets(0, 0, 0, 0));
    Layout.AddComponent(field, area, gbl, gbc, GridBagConstraints.HORIZONTAL,
                        GridBagConstraints.WEST, -1, -1, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                        new Insets(0, 10, 0, 0));
    final LWButton ok = new LWButton(rb.getString("MSG_BUTTON_1"));
    LWButton cancel = new LWButton(rb.getString("WIZARD_CANCEL"));
    ActionListener al = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (e.getSource() == ok)
        {
          if (field.getText().length() == 0)
          {
            m_context.getMessageHandler().showMessage(UtilResource.getUtilResource()
              .getMessageResource().getString("ASM_PASSWORD_EMPTY"));
            return;
          }
          m_password = field.getText();
          m_cancelled = false;
        }
        dlg.dispose();
      }
    };
    ok.addActionListener(al);
    cancel.addActionListener(al);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(ok);
    buttons.add(cancel);
    dlg.getContentPane().add(area, BorderLayout.CENTER);
    dlg.getContentPane().add(buttons, BorderLayout.SOUTH);
    dlg.getRootPane().setDefaultButton(ok);
    m_cancelled = true;
    dlg.pack();
    dlg.setLocationRelativeTo(owner);
    dlg.setVisible(true);
  }

  public boolean isCancelled()
  {
    return m_cancelled;
  }

  public String getPassword()
  {
    return m_password;
  }
}
