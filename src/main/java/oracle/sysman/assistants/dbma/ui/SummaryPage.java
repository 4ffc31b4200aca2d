package oracle.sysman.assistants.dbma.ui;

import java.awt.BorderLayout;
import java.awt.Image;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

import oracle.ewt.EwtComponent;
import oracle.ewt.graphics.ImageUtils;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.dbma.backend.CompManager;
import oracle.sysman.assistants.util.ConstrainedMultiLineLabel;

/**
 * Last page: the summary of what the upgrade will do, with what the user must know before
 * Finish (the downtime and the time it takes).
 */
public class SummaryPage extends DBMAWizardPageExt
{
  private final Image IMAGE = ImageUtils.getImageResource(getClass(), "images/summary.gif");

  private JEditorPane m_summary;
  private ConstrainedMultiLineLabel m_note;

  public SummaryPage()
  {
    super();
    setImage(IMAGE);
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    setLabel(rbundle.getString("SUMMARY_PAGE_TITLE"));
  }

  protected void onCreatePage()
  {
    EwtComponent contentPanel = (EwtComponent) getInteractiveArea();
    setHelpTopic("summary");
    contentPanel.setLayout(new BorderLayout(0, 10));
    m_summary = new JEditorPane("text/html", "");
    m_summary.setEditable(false);
    contentPanel.add(new JScrollPane(m_summary), BorderLayout.CENTER);
    m_note = new ConstrainedMultiLineLabel(WordWrapper.getTextWrapper(), "");
    contentPanel.add(m_note, BorderLayout.SOUTH);
  }

  protected void initializePage()
  {
    // the summary is built each time the page is shown (onSetActive): earlier pages change it
  }

  /** Builds the summary of the choices as they are now. */
  public void onSetActive()
  {
    super.onSetActive();
    UICompManager mgr = getUICompManager();
    ResourceBundle rbundle = UIResource.getUIResource().getResource();
    m_summary.setText("<html><body>" + mgr.getSummaryText(0) + "</body></html>");
    m_summary.setCaretPosition(0);

    boolean db = mgr.isModeSet(CompManager.DB_UPGRADE_MODE);
    boolean asm = mgr.isModeSet(CompManager.ASM_UPGRADE_MODE);
    StringBuffer note = new StringBuffer(rbundle.getString(!db ? "ASM_SUMMARY_NOTE"
                                         : asm ? "SUMMARY_DB_PLUS_ASM_NOTE" : "SUMMARY_NOTE"));
    if (db && mgr.getDatabase().isDBUsesASM())
      note.append('\n').append(rbundle.getString("RECOMMEND_DB_USES_ASM_TAKE_BKUP"));
    long minutes = getUpgradeMinutes(mgr);
    if (db && minutes > 0)
    {
      Object[] args = { String.valueOf(minutes / 60), String.valueOf(minutes % 60) };
      note.append('\n').append(MessageFormat.format(rbundle.getString(minutes % 60 == 0
          ? "SUMMARY_NOTE_UPGRADE_IN_HOURS" : "SUMMARY_NOTE_UPGRADE_IN_HOURS_AND_MINUTES"), args));
    }
    m_note.setText(note.toString());
  }

  /** The upgrade time of the upgrade information, in minutes (its entries added up). */
  private static long getUpgradeMinutes(CompManager mgr)
  {
    String[] times = mgr.getUpgradeTime();
    long minutes = 0;
    for (int i = 0; times != null && i < times.length; i++)
    {
      try
      {
        minutes += Long.parseLong(times[i].trim());
      }
      catch (NumberFormatException e)
      {
        Trace.out("Upgrade time not a number: " + times[i]);
      }
    }
    return minutes;
  }
}
