package oracle.sysman.assistants.dbma.backend;

import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;
import oracle.ops.mgmt.database.DatabaseException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.dbma.backend.component.Component;
import oracle.sysman.assistants.dbma.backend.component.SubComponent;
import oracle.sysman.assistants.util.ClusterDatabaseUtils;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.CommonOPSAttributes;
import oracle.sysman.assistants.util.initParam.InitParameterFile;
import oracle.sysman.assistants.util.step.StepContext;

/**
 * Builds the HTML fragments of the migration summary, which include renaming, file moves, EM,
 * scripts, listeners, init parameters and manual components. Each append method adds nothing when
 * its feature is not in use.
 */
public abstract class CompManager extends StepContext
{

  private Database         m_database;
  private ResourceBundle   m_strBundle;
  /**
   * Components that need manual upgrade. An empty vector means the manual section is omitted.
   */
  private Vector           m_manualMigration   = new Vector(0);
  // Parameter change summary after migration, computed together with
  // the summary before migration.
  private String           m_afterParameterSumm;
  private CloneAttributes  m_cloneAttr;
  // Strings used in HTML formatting
  String                   title4Hd            = "<FONT FACE=\"ARIAL\" COLOR=\"#336699\" SIZE=\"4\">";
  String                   title4HdEnd         = "</FONT>";
  /**
   * Cell and row-end strings end with EOF, so each cell ends its own line of markup.
   */
  String                   TDStyle             = "<TD BGCOLOR=\"#f7f7e7\"><FONT FACE=\"ARIAL\" SIZE=\"2\">" + EOF;
  String                   TDStyleEnd          = "</FONT></TD>" + EOF;
  String                   THStyle             = "<TH ALIGN=\"LEFT\" BGCOLOR=\"#cccc99\" ><FONT FACE=\"ARIAL\" COLOR=\"#336699\" SIZE=\"2\">";
  String                   THStyleEnd          = "</FONT></TH>" + EOF;
  String                   tableNoBd           = "<table BORDER=\"0\" WIDTH=\"100%\" NOSAVE>" + EOF;
  String                   tableBdEnd          = "</table>" + EOF;

  /**
   * Appends database renaming summary to the given StringBuffer.
   * 
   * @param sbuf - StringBuffer to append the rename database summary.
   */
  public void appendRenameDatabaseSummary(StringBuffer sbuf)
  {
    // Nothing is appended unless database renaming was selected.
    if (m_cloneAttr.getRenameDatabase())
    {
      sbuf.append(title4Hd);
      sbuf.append(m_strBundle.getString("RENAME_DATABASE_NAME"));
      sbuf.append(title4HdEnd);
      sbuf.append(tableNoBd);

      // Database Identification

      sbuf.append("<tr>\n");
      sbuf.append(THStyle);
      sbuf.append(m_strBundle.getString("DATABASE_IDENTIFICATION"));
      sbuf.append(THStyleEnd);
      sbuf.append(THStyle);
      // The empty header cell keeps the heading row at two columns, matching the label and value
      // rows below.
      sbuf.append("");
      sbuf.append(THStyleEnd);
      sbuf.append("</tr>\n");

      sbuf.append("<tr>\n");
      sbuf.append(TDStyle);
      sbuf.append(m_strBundle.getString("GDB_NAME_LABEL"));
      sbuf.append(TDStyleEnd);
      sbuf.append(TDStyle);
      sbuf.append(m_cloneAttr.getNewGlobalDatabaseName());
      sbuf.append(TDStyleEnd);
      sbuf.append("</tr>\n");

      sbuf.append("<tr>\n");
      sbuf.append(TDStyle);
      sbuf.append(m_strBundle.getString("SID_LABEL"));
      sbuf.append(TDStyleEnd);
      sbuf.append(TDStyle);
      sbuf.append(m_cloneAttr.getNewSid());
      sbuf.append(TDStyleEnd);
      sbuf.append("</tr>\n");
      sbuf.append(tableBdEnd);
      sbuf.append("<br>");

    }
  }

  /**
   * Appends database file locations summary to the given StringBuffer.
   * 
   * @param sbuf - StringBuffer to append the database file summary.
   */
  public void appendMoveDatabaseFilesSummary(StringBuffer sbuf)
  {
    // Nothing is appended unless moving database files was selected.
    if (m_cloneAttr.getMoveDatabaseFiles())
    {
      String dfManagement = "";
      String dfLoclabel = "";
      String dfLocation = "";
      // A common file location takes precedence over OMF, and OMF takes precedence over a map
      // file. If none of the three applies, the header and row are still written, with empty text.
      if (m_cloneAttr.getUseCommonFileLocation())
      {
        dfManagement = m_strBundle.getString("DATABASE_AREA_OPTION");
        dfLoclabel = m_strBundle.getString("DATABASE_FILE_LOCATION");
        dfLocation = m_cloneAttr.getCommonFileLocation();
      }
      else
      {
        // The OMF flag is read from the database attributes held by m_cloneAttr, not from a
        // CloneAttributes getter.
        if (m_cloneAttr.m_databaseAttr.getUseOMF())
        {
          dfManagement = m_strBundle.getString("USE_OMF");
          dfLoclabel = m_strBundle.getString("DB_CREATE_FILE_DEST_LABEL");
          dfLocation = m_cloneAttr.getOMFFileLocation();
        }
        else
        if (m_cloneAttr.getUseMapFile())
        {
          dfManagement = m_strBundle.getString("MAP_FILE_OPTION");
          dfLoclabel = m_strBundle.getString("MAP_FILE_LOCATION");
          dfLocation = m_cloneAttr.getMapFileLocation();
        }
      }
      sbuf.append(title4Hd);
      sbuf.append(m_strBundle.getString("MOVE_DATABASE_FILES_NAME"));
      sbuf.append(title4HdEnd);
      sbuf.append(tableNoBd);

      // File management option

      sbuf.append("<tr>\n");
      sbuf.append(THStyle);
      sbuf.append(dfManagement);
      sbuf.append(THStyleEnd);
      sbuf.append(THStyle);
      sbuf.append("");
      sbuf.append(THStyleEnd);
      sbuf.append("</tr>\n");

      sbuf.append("<tr>\n");
      sbuf.append(TDStyle);
      sbuf.append(dfLoclabel);
      sbuf.append(TDStyleEnd);
      sbuf.append(TDStyle);
      sbuf.append(dfLocation);
      sbuf.append(TDStyleEnd);
      sbuf.append("</tr>\n");

      sbuf.append(tableBdEnd);
      sbuf.append("<br>");
    }
  }

  /**
   * Appends EM Configuration summary to the given StringBuffer.
   * 
   * @param sbuf - StringBuffer to append the EM configuration summary.
   */
  public void appendEMSummary(StringBuffer sbuf)
  {
    // Nothing is appended unless EM configuration was selected.
    if (getCommonAttributes().isEMConfigSelected())
    {
      sbuf.append(title4Hd);
      sbuf.append(m_strBundle.getString("EM_CONFIGURATION_LABEL"));
      sbuf.append(title4HdEnd);
      sbuf.append(tableNoBd);
      // Start- Grid/Local Control mode
      // If we are in em central mode..
      if (getCommonAttributes().isEMCentralMode())
      {
        sbuf.append("<tr>\n");
        sbuf.append(TDStyle);
        sbuf.append(m_strBundle.getString("EM_CONFIG_GRID_CONTROL"));
        sbuf.append(TDStyleEnd);
        sbuf.append("</tr>");
        // end- Grid/Local Control mode
      }
      // Start-Central/Local Agent mode
      // If we are in Local Mode
      else
      {
        // The message for Agent configuration
        sbuf.append("<tr>\n");
        sbuf.append(TDStyle);
        sbuf.append(m_strBundle.getString("EM_CONFIG_DB_CONTROL"));
        sbuf.append(TDStyleEnd);
        sbuf.append("</tr>");
        // Starts- If we had a message to show after configuration
        if (getCommonAttributes().getEMCompletionMessage() != null)
        {
          sbuf.append("<tr>\n");
          sbuf.append(TDStyle);
          sbuf.append(getCommonAttributes().getEMCompletionMessage());
          sbuf.append(TDStyleEnd);
          sbuf.append("</tr>");
          // End- If we had a message to show after configuration
        }
        // End-Central/Local Agent mode
      }
      sbuf.append(tableBdEnd);
      sbuf.append("<br>");
    }
  }

  /**
   * Appends custom script summary to the given StringBuffer.
   * 
   * @param sbuf - StringBuffer to append the custom script summary.
   * @param status - 0 for the summary before migration, otherwise the summary after migration.
   */
  public void appendCustomScriptSummary(StringBuffer sbuf, int status)
  {
    // A null or empty script array appends nothing, not even the heading.
    if (getCustomScripts() != null && getCustomScripts().length > 0)
    {
      sbuf.append(title4Hd);
      sbuf.append(m_strBundle.getString("CUSTOM_SCRIPT_NAME"));
      sbuf.append(title4HdEnd);
      sbuf.append("<br>");
      // Only the introductory sentence depends on status; the table of script names is the same
      // before and after migration.
      if (status == 0)
      {
        sbuf.append(m_strBundle.getString("CUSTOM_SCRIPTS"));
      }
      else
      {
        sbuf.append(m_strBundle.getString("POST_CUSTOM_SCRIPTS"));
      }
      sbuf.append(tableNoBd);

      sbuf.append("<tr>\n");
      sbuf.append(THStyle);
      sbuf.append(m_strBundle.getString("CUSTOM_SCRIPT_NAME_LABEL"));
      sbuf.append(THStyleEnd);
      sbuf.append("</tr>\n");

      for (int i = 0; i < getCustomScripts().length; i++)
      {
        sbuf.append("<tr>\n");
        sbuf.append(TDStyle);
        sbuf.append(getCustomScripts()[i]);
        sbuf.append(TDStyleEnd);
        sbuf.append("</tr>");
      }
      sbuf.append(tableBdEnd);
      sbuf.append("<br>");
    }
  }

  /**
   * Appends listeners update summary to the given StringBuffer.
   * 
   * @param sbuf - StringBuffer to append the listener registration summary.
   * @param status - 0 for the summary before migration, otherwise the summary after migration.
   */
  public void appendListenersSummary(StringBuffer sbuf, int status)
  {
    // A null or empty listener array appends nothing.
    if (getListenersToUpdate() != null && getListenersToUpdate().length > 0)
    {
      sbuf.append(title4Hd);
      sbuf.append(m_strBundle.getString("LISTENER_REGISTRATION_NAME"));
      sbuf.append(title4HdEnd);
      sbuf.append("<br>");
      // Only the introductory sentence changes between the before and after summaries.
      if (status == 0)
      {
        sbuf.append(m_strBundle.getString("LISTENER_REGISTRATION"));
      }
      else
      {
        sbuf.append(m_strBundle.getString("POST_LISTENER_REGISTRATION"));
      }
      sbuf.append(tableNoBd);

      sbuf.append("<tr>\n");
      sbuf.append(THStyle);
      sbuf.append(m_strBundle.getString("LISTENER_REGISTRATION_NAME_LABEL"));
      sbuf.append(THStyleEnd);
      sbuf.append("</tr>\n");

      for (int i = 0; i < getListenersToUpdate().length; i++)
      {
        sbuf.append("<tr>\n");
        sbuf.append(TDStyle);
        sbuf.append(getListenersToUpdate()[i]);
        sbuf.append(TDStyleEnd);
        sbuf.append("</tr>");
      }
      sbuf.append(tableBdEnd);
      sbuf.append("<br>");
    }
  }

  /**
   * Returns the initialization parameters summary. For status 0 the summary after migration
   * is computed and kept as well; any other status returns that kept summary.
   */
  public String getParameterSummary(int status)
  {
    if (status == 0)
    {
      // The after-migration summary is computed here, during the before-migration request, and
      // kept. A later request with any other status returns that kept text and does not rebuild
      // it.
      m_afterParameterSumm = getParameterSummaryImpl(1);
      return getParameterSummaryImpl(status);
    }
    else
    {
      // This is null until getParameterSummary(0) has been called at least once.
      return m_afterParameterSumm;
    }

  }

  /**
   * Builds the initialization parameters update summary before or after migration.
   * 
   * @param status - 0 for the summary before migration, otherwise the summary after migration.
   * @return String - html formatted summary.
   */
  private String getParameterSummaryImpl(int status)
  {
    StringBuffer sbuf = new StringBuffer();
    Enumeration addedParams = m_database.getAddedParameters();
    Enumeration updateParams = m_database.getUpdateParameters();
    Enumeration renameParams = m_database.getRenameParameters();
    Enumeration obsoleteParams = m_database.getObsoleteParameters();
    Vector vec = new Vector();
    // The helper methods below drain the enumerations they are given, so each call asks m_database
    // for new ones rather than reusing a consumed one.
    Enumeration e = m_database.getNonhandledParameters();
    String name;
    while (e.hasMoreElements())
    {
      name = (String) e.nextElement();
      // remote_listener never appears in the unhandled list. local_listener is also left out, but
      // only for a cluster database.
      if ("remote_listener".equals(name))
      {
        continue;
      }
      if (getCommonAttributes().isOPS())
      {
        if ("local_listener".equals(name)) continue;
      }
      vec.addElement(name);
    }
    // The filtered vector is enumerated, not the raw list. If the only unhandled parameter was a
    // skipped listener, no unhandled section or heading is shown.
    Enumeration nonhandledParams = vec.elements();
    // hasMoreElements does not advance an enumeration, so this test leaves every list intact for
    // the sections below. If all five lists are empty, the method returns an empty string.
    if (nonhandledParams.hasMoreElements() || addedParams.hasMoreElements()
        || updateParams.hasMoreElements() || renameParams.hasMoreElements()
        || obsoleteParams.hasMoreElements())
    {
      sbuf.append(title4Hd);
      sbuf.append(m_strBundle.getString("INIT_CHANGES_TITLE"));
      sbuf.append(title4HdEnd);
      sbuf.append("<br>");
      if (status == 0)
      {
        sbuf.append(m_strBundle.getString("INIT_CHANGES"));
      }
      else
      {
        sbuf.append(m_strBundle.getString("INIT_CHANGES_DONE"));
      }
      sbuf.append("<br>");
    }
    // Sections always appear in the same order: added, updated, renamed, obsolete and unhandled.
    // Each one appears only when its list is non-empty.
    if (addedParams.hasMoreElements())
    {
      if (status == 0)
      {
        sbuf.append("<b>" + m_strBundle.getString("ADD_PARAMS") + "</b>\n");
      }
      else
      {
        sbuf.append("<b>" + m_strBundle.getString("ADD_PARAMS_DONE") + "</b>\n");
      }
      sbuf.append("<br>");
      getAddedParameterSummary(addedParams, sbuf);
      sbuf.append("<br>");
    }
    /**
     * display the update section
     **/
    if (updateParams.hasMoreElements())
    {
      if (status == 0)
      {
        sbuf.append("<b>" + m_strBundle.getString("UPDATE_PARAMS") + "</b>\n");
      }
      else
      {
        sbuf.append("<b>" + m_strBundle.getString("UPDATE_PARAMS_DONE") + "</b>\n");
      }
      sbuf.append("<br>");
      getUpdateParameterSummary(updateParams, sbuf);
      sbuf.append("<br>");
    }
    /**
     * display the rename section
     **/
    if (renameParams.hasMoreElements())
    {
      if (status == 0)
      {
        sbuf.append("<b>" + m_strBundle.getString("RENAME_PARAMS") + "</b>\n");
      }
      else
      {
        sbuf.append("<b>" + m_strBundle.getString("RENAME_PARAMS_DONE") + "</b>\n");
      }
      sbuf.append("<br>");
      getRenameParameterSummary(renameParams, sbuf);
      sbuf.append("<br>");
    }
    /**
     * display the obsolete section
     **/
    if (obsoleteParams.hasMoreElements())
    {
      if (status == 0)
      {
        sbuf.append("<b>" + m_strBundle.getString("OBSOLETE_PARAMS") + "</b>\n");
      }
      else
      {
        sbuf.append("<b>" + m_strBundle.getString("OBSOLETE_PARAMS_DONE") + "</b>\n");
      }
      sbuf.append(tableNoBd);

      sbuf.append("<tr>\n");
      sbuf.append(THStyle);
      sbuf.append(m_strBundle.getString("NAME"));
      sbuf.append(THStyleEnd);
      sbuf.append("</tr>\n");
      while (obsoleteParams.hasMoreElements())
      {
        sbuf.append("<tr>\n");
        sbuf.append(TDStyle);
        // Obsolete entries are plain names, so each element must be a String.
        sbuf.append(((String) obsoleteParams.nextElement()));
        sbuf.append(TDStyleEnd);
        sbuf.append("</tr>");
      }
      sbuf.append(tableBdEnd);
      sbuf.append("<br>");

    }
    /**
     * display the non handled parameter section
     **/
    if (nonhandledParams.hasMoreElements())
    {
      if (status == 0)
      {
        sbuf.append("<b>" + m_strBundle.getString("UNHANDLED_PARAMS") + "</b>\n");
      }
      else
      {
        sbuf.append("<b>" + m_strBundle.getString("UNHANDLED_PARAMS_DONE") + "</b>\n");
      }
      sbuf.append("<br>");
      getNonHandledParameterSummary(nonhandledParams, sbuf);
      sbuf.append("<br>");
    }
    return sbuf.toString();
  }

  /**
   * Appends the summary of manual upgrade components to the given StringBuffer.
   * 
   * @param sbuf - StringBuffer to append the summary.
   */
  public void appendManualCompSummary(StringBuffer sbuf)
  {
    // If no manual-migration components have been recorded, nothing is appended.
    if (m_manualMigration.size() > 0)
    {
      sbuf.append("<br><br><font size=+1>" + m_strBundle.getString("MANUAL_MIGRATION") + "</font>");

      // This table uses its own inline markup, not the shared style strings, so it does not follow
      // changes to those strings.
      sbuf.append("<table  WIDTH=\"100%\" NOSAVE >");

      sbuf.append("<tr>\n");
      // The empty rows before and after the data act as spacing around the two-column table.
      sbuf.append("<td NOWRAP></td> ");
      sbuf.append("<td NOWRAP></td> ");
      sbuf.append("</tr>\n");

      sbuf.append("<tr>\n");
      sbuf.append("<td NOWRAP><b> " + m_strBundle.getString("NAME") + " </b></td>\n");
      sbuf.append("<td NOWRAP><b> " + m_strBundle.getString("MANUAL_UPG_DETAIL") + " </b></td>\n");
      sbuf.append("</tr>\n");

      for (int i = 0; i < m_manualMigration.size(); i++)
      {
        sbuf.append("<tr>\n");
        // Each manual-migration entry is cast to both Component and SubComponent, so every element
        // must be an instance of both.
        sbuf.append("<td NOWRAP>  "
            + ((Component) m_manualMigration.elementAt(i)).getName() + " </td>\n");
        sbuf.append("<td NOWRAP>  "
            + getManualString(((SubComponent) m_manualMigration.elementAt(i))) + " </td>\n");
        sbuf.append("</tr>\n");
      }

      sbuf.append("<tr>\n");
      sbuf.append("<td NOWRAP></td> ");
      sbuf.append("<td NOWRAP></td> ");
      sbuf.append("</tr>\n");

      sbuf.append("</table>");
    }
  }

  /**
   * Returns instances information string of a database
   * 
   * @param dbName - Name of the clustered database
   * @return html formatted string with instance information
   */
  private String getInstancesSummary(String dbName)
  {
    StringBuffer sbuf = new StringBuffer();
    sbuf.append(tableNoBd);
    sbuf.append("<tr>\n");
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("INSTANCE_NAME"));
    sbuf.append(THStyleEnd);
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("NODE_NAME"));
    sbuf.append(THStyleEnd);
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("STATUS"));
    sbuf.append(THStyleEnd);
    sbuf.append("</tr>\n");
    CommonAttributes commonAttr = getCommonAttributes();
    CommonOPSAttributes opsAttr = null;

    // If the common or cluster attributes are missing, an empty string is returned and the header
    // row built above is dropped.
    if (commonAttr == null)
    {
      return "";
    }
    else
    {
      opsAttr = commonAttr.getOPSAttributes();
      if (opsAttr == null) return "";
    }

    ClusterDatabaseUtils cdbUtils = opsAttr.getClustdbUtils();
    String[] haInstances = opsAttr.getInstanceNames();
    String[] haNodeNames = opsAttr.getNodeNames();
    // Node names are read with the same index as instance names, so that array must be at least as
    // long as the instance array.
    for (int i = 0; i < haInstances.length; i++)
    {
      sbuf.append(TDStyle);
      sbuf.append(haInstances[i]);
      sbuf.append(TDStyleEnd);
      sbuf.append(TDStyle);
      sbuf.append(haNodeNames[i]);
      sbuf.append(TDStyleEnd);
      sbuf.append(TDStyle);
      boolean status;
      try
      {
        status = cdbUtils.isRunning(haInstances[i]);
      }
      catch (DatabaseException e)
      {
        Trace.out(e);
        getMessageHandler().showMessage(e.getMessage(), 1);
        status = false;
      }
      if (status)
      {
        sbuf.append(m_strBundle.getString("ACTIVE"));
      }
      else
      {
        sbuf.append(m_strBundle.getString("INACTIVE"));
      }
      sbuf.append(TDStyleEnd);
      sbuf.append("</tr>");
    }
    sbuf.append(tableBdEnd);
    return sbuf.toString();
  }

  /**
   * Appends added initialization parameters summary to the given StringBuffer.
   * 
   * @param addedParams - Enumeration of added parameters.
   * @param sbuf - StringBuffer to append the summary.
   */
  private void getAddedParameterSummary(Enumeration addedParams, StringBuffer sbuf)
  {
    sbuf.append(tableNoBd);

    sbuf.append("<tr>\n");
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("NAME"));
    sbuf.append(THStyleEnd);
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("VALUE"));
    sbuf.append(THStyleEnd);
    sbuf.append("</tr>\n");

    while (addedParams.hasMoreElements())
    {
      // Every element of the added list must be an UpdateParameter, otherwise the cast throws.
      UpdateParameter updateParam = (UpdateParameter) addedParams.nextElement();
      String updateName = updateParam.getName();
      String updateValue = updateParam.getValue();
      sbuf.append("<tr>\n");
      sbuf.append(TDStyle);
      sbuf.append(updateName);
      sbuf.append(TDStyleEnd);
      sbuf.append(TDStyle);
      sbuf.append(updateValue);
      sbuf.append(TDStyleEnd);
      sbuf.append("</tr>");
    }

    sbuf.append(tableBdEnd);
  }

  /**
   * Appends updated initialization parameters summary to the given StringBuffer.
   * 
   * @param updateParams - Enumeration of updated parameters.
   * @param sbuf - StringBuffer to append the summary.
   */
  private void getUpdateParameterSummary(Enumeration updateParams, StringBuffer sbuf)
  {
    sbuf.append(tableNoBd);

    sbuf.append("<tr>\n");
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("NAME"));
    sbuf.append(THStyleEnd);
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("OLD_VALUE"));
    sbuf.append(THStyleEnd);
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("NEW_VALUE"));
    sbuf.append(THStyleEnd);
    sbuf.append("</tr>\n");

    // Old values come from the current parameter file, while new values come from the
    // UpdateParameter entries.
    InitParameterFile initParamFile = getInitParamAttributes().getInitParameterFile();

    String updateName;
    String updateValue;
    String oldValue = null;
    String oldUpdateValue = null;
    while (updateParams.hasMoreElements())
    {
      UpdateParameter updateParam = (UpdateParameter) updateParams.nextElement();
      updateName = updateParam.getName();
      updateValue = updateParam.getValue();
      sbuf.append("<tr>\n");
      sbuf.append(TDStyle);
      sbuf.append(updateName);
      sbuf.append(TDStyleEnd);
      oldValue = initParamFile.getValue(updateName);
      // If the parameter file has no value for this name, the resource text OLD_VALUE_CONTENT is
      // shown in place of the old value.
      oldUpdateValue = (oldValue != null) ? oldValue : m_strBundle.getString("OLD_VALUE_CONTENT");
      sbuf.append(TDStyle);
      sbuf.append(oldUpdateValue);
      sbuf.append(TDStyleEnd);
      sbuf.append(TDStyle);
      sbuf.append(updateValue);
      sbuf.append(TDStyleEnd);
      sbuf.append("</tr>");
    }

    sbuf.append(tableBdEnd);
  }

  /**
   * Appends renamed initialization parameters summary to the given StringBuffer.
   * 
   * @param renameParams - Enumeration of renamed parameters.
   * @param sbuf - StringBuffer to append the summary.
   */
  private void getRenameParameterSummary(Enumeration renameParams, StringBuffer sbuf)
  {
    sbuf.append(tableNoBd);

    sbuf.append("<tr>\n");
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("OLD_NAME"));
    sbuf.append(THStyleEnd);
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("NEW_NAME"));
    sbuf.append(THStyleEnd);
    sbuf.append(THStyle);
    sbuf.append(m_strBundle.getString("VALUE"));
    sbuf.append(THStyleEnd);
    sbuf.append("</tr>\n");

    getInitParamAttributes().getInitParameterFile();

    String oldName;
    String newName;
    String value = null;
    while (renameParams.hasMoreElements())
    {
      // Every element of the rename list must be a RenameParameter.
      RenameParameter renameParam = (RenameParameter) renameParams.nextElement();
      oldName = renameParam.getOldName();
      newName = renameParam.getNewName();
      value = null;
      sbuf.append("<tr>\n");
      sbuf.append(TDStyle);
      sbuf.append(oldName);
      sbuf.append(TDStyleEnd);
      sbuf.append(TDStyle);
      sbuf.append(newName);
      sbuf.append(TDStyleEnd);
      sbuf.append(TDStyle);
      sbuf.append(value);
      sbuf.append(TDStyleEnd);
      sbuf.append("</tr>");
    }
    sbuf.append(tableBdEnd);
  }

}
