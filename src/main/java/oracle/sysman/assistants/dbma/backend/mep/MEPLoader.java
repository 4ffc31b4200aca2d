/*
 * Reads the upgrade description (MEP): the upgrade.xml that the new home's
 * rdbms/admin/utlu102x.sql spools from the source database, or a file given with -mep.
 *
 * Format (the one place both sides follow; one element per line is enough, attribute values
 * are XML-escaped). Only the text from "<Upgrade" to the last "</Upgrade>" is read, so spool
 * lines around it (an echoed "set echo off") do not matter:
 *
 * <Upgrade version="10.2.0.2.0">                  release the database is upgraded to
 *   <Component id="CATPROC" name="Oracle Server" type="0" script="catupgrd.sql"
 *              versions="8.1.7, 9.0.1, 9.2.0, 10.1.0, 10.2.0" manual="text"/>
 *       type 0: the server (one; its CEP checks every component, versions = the releases it
 *       upgrades from), 1: upgraded by the server's script, 2: upgraded by its own script.
 *       script: file in <new home>/rdbms/admin; none = upgraded by hand (manual tells how).
 *   <Parameter action="update" name="n" value="v" type="0|1" use="0|1" component="ID"/>
 *       type 0: v is the minimum number, 1: v is the exact string; use: 0 before, 1 after the
 *       upgrade; component (optional, after that Component): only when it is upgraded.
 *   <Parameter action="mig" name="n" value="v"/>       set only while the upgrade runs
 *   <Parameter action="rename" name="old" newname="new"/>
 *   <Parameter action="remove" name="n"/>               obsolete
 *   <Parameter action="nonhandled" name="n"/>           to be handled by hand
 *   <Tablespace name="SYSTEM" needed="MB"/>             free space the upgrade needs in it
 *   <LogFiles minsize="MB"/>                            smallest redo log the release accepts
 *   <UpgradeTime>minutes</UpgradeTime>                  estimated duration
 *   <Warning id="KEY"/>                                 Messages bundle key of a warning
 *   <PostUpgradeScript name="file"/>                    file in <new home>/rdbms/admin
 * </Upgrade>
 */
package oracle.sysman.assistants.dbma.backend.mep;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.dbma.backend.BackendResource;
import oracle.sysman.assistants.dbma.backend.MigParameter;
import oracle.sysman.assistants.dbma.backend.MigSystemResource;
import oracle.sysman.assistants.dbma.backend.RenameParameter;
import oracle.sysman.assistants.dbma.backend.UpdateParameter;
import oracle.sysman.assistants.dbma.backend.component.Component;
import oracle.sysman.assistants.util.step.StepID;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Loads an upgrade description file; load() throws when the file is missing or malformed.
 */
public class MEPLoader
{
    private String m_file;

    private String      m_version;
    private Component[] m_components;
    private Vector      m_updateParams = new Vector();
    private Vector      m_migParams = new Vector();
    private Vector      m_renameParams = new Vector();
    private Vector      m_removeParams = new Vector();
    private Vector      m_nonHandledParams = new Vector();
    private Vector      m_upgradeTime = new Vector();
    private Vector      m_warnings = new Vector();
    private Vector      m_postUpgradeScripts = new Vector();
    private MigSystemResource m_sysResource;

    public MEPLoader(String file)
    {
        m_file = file;
    }

    public void load() throws Exception
    {
        Trace.out("Loading upgrade description " + m_file);
        String text = new String(Files.readAllBytes(Paths.get(m_file)), "UTF-8");
        int start = text.indexOf("<Upgrade");
        int end = text.lastIndexOf("</Upgrade>");
        if (start < 0 || end < start)
            throw invalid("<Upgrade>");
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
            new InputSource(new StringReader(text.substring(start, end + "</Upgrade>".length()))));
        Element root = doc.getDocumentElement();
        if (!"Upgrade".equals(root.getTagName()) || root.getAttribute("version").length() == 0)
            throw invalid("<Upgrade version>");
        m_version = root.getAttribute("version");

        String adminDir = System.getProperty("ORACLE_HOME") + File.separator + "rdbms"
                          + File.separator + "admin" + File.separator;
        Vector comps = new Vector();
        Vector tablespaces = new Vector();
        Vector needs = new Vector();
        long minLogSize = 0;
        Component server = null;

        NodeList nodes = root.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
            if (nodes.item(i).getNodeType() != Node.ELEMENT_NODE)
            {
                // e.g. an error line of the script that spooled the file
                if (nodes.item(i).getTextContent().trim().length() > 0)
                    throw invalid(nodes.item(i).getTextContent().trim());
                continue;
            }
            Element e = (Element) nodes.item(i);
            String tag = e.getTagName();
            if (tag.equals("Component"))
            {
                String script = e.getAttribute("script");
                Component comp = new Component(required(e, "id"), required(e, "name"),
                    Integer.parseInt(required(e, "type")),
                    script.length() > 0 ? adminDir + script : null,
                    optional(e, "versions"), optional(e, "manual"));
                comps.addElement(comp);
                if (comp.getType() == Component.TYPE_SERVER)
                    server = comp;
            }
            else if (tag.equals("Parameter"))
            {
                addParameter(e, comps);
            }
            else if (tag.equals("Tablespace"))
            {
                tablespaces.addElement(required(e, "name"));
                needs.addElement(Long.valueOf(required(e, "needed")));
            }
            else if (tag.equals("LogFiles"))
            {
                minLogSize = Long.parseLong(required(e, "minsize"));
            }
            else if (tag.equals("UpgradeTime"))
            {
                m_upgradeTime.addElement(e.getTextContent().trim());
            }
            else if (tag.equals("Warning"))
            {
                m_warnings.addElement(required(e, "id"));
            }
            else if (tag.equals("PostUpgradeScript"))
            {
                m_postUpgradeScripts.addElement(adminDir + required(e, "name"));
            }
            else
            {
                throw invalid("<" + tag + ">");
            }
        }
        if (server == null)
            throw invalid("<Component type=\"0\">");

        m_components = new Component[comps.size()];
        comps.copyInto(m_components);
        // The server's CEP decides the state of every other component.
        Vector others = new Vector(comps);
        others.removeElement(server);
        Component[] sub = new Component[others.size()];
        others.copyInto(sub);
        server.setSubComponents(sub);

        String[] tsNames = new String[tablespaces.size()];
        tablespaces.copyInto(tsNames);
        long[] tsNeeds = new long[needs.size()];
        for (int i = 0; i < tsNeeds.length; i++)
            tsNeeds[i] = ((Long) needs.elementAt(i)).longValue();
        m_sysResource = new MigSystemResource(tsNames, tsNeeds, minLogSize);
        Trace.out("Loaded " + m_components.length + " components for release " + m_version);
    }

    private void addParameter(Element e, Vector comps) throws Exception
    {
        String action = required(e, "action");
        String name = required(e, "name");
        if (action.equals("update"))
        {
            UpdateParameter param = new UpdateParameter(name, required(e, "value"),
                Integer.parseInt(required(e, "type")), Integer.parseInt(required(e, "use")));
            String compId = e.getAttribute("component");
            if (compId.length() == 0)
            {
                m_updateParams.addElement(param);
                return;
            }
            for (int i = 0; i < comps.size(); i++)
            {
                Component comp = (Component) comps.elementAt(i);
                if (comp.getComponentID().equals(compId))
                {
                    comp.addUpdateParam(param);
                    return;
                }
            }
            throw invalid("component=\"" + compId + "\"");
        }
        else if (action.equals("mig"))
            m_migParams.addElement(new MigParameter(name, required(e, "value")));
        else if (action.equals("rename"))
            m_renameParams.addElement(new RenameParameter(name, required(e, "newname")));
        else if (action.equals("remove"))
            m_removeParams.addElement(name);
        else if (action.equals("nonhandled"))
            m_nonHandledParams.addElement(name);
        else
            throw invalid("action=\"" + action + "\"");
    }

    private String required(Element e, String attr) throws Exception
    {
        String value = e.getAttribute(attr);
        if (value.length() == 0)
            throw invalid("<" + e.getTagName() + " " + attr + ">");
        return value;
    }

    /** The error of a missing or unknown entry of the file; what names it. */
    private Exception invalid(String what)
    {
        return new Exception(MessageFormat.format(BackendResource.getBackendResource()
            .getMessageResource().getString("UPGRADE_FILE_ENTRY_INVALID"), new Object[] {m_file, what}));
    }

    private static String optional(Element e, String attr)
    {
        String value = e.getAttribute(attr);
        return value.length() > 0 ? value : null;
    }

    /** Release the database is upgraded to. */
    public String getVersion()
    {
        return m_version;
    }

    public Component[] getComponents()
    {
        return m_components;
    }

    /** Step ids of the components, in file order. */
    public StepID[] getAllComponentIds()
    {
        StepID[] ids = new StepID[m_components.length];
        for (int i = 0; i < ids.length; i++)
            ids[i] = m_components[i].getStepID();
        return ids;
    }

    /** Registry ids (dba_registry comp_id) of the components, in file order. */
    public String[] getAllCompIds()
    {
        String[] ids = new String[m_components.length];
        for (int i = 0; i < ids.length; i++)
            ids[i] = m_components[i].getComponentID();
        return ids;
    }

    /** Full paths of the component upgrade scripts (null for a component without one). */
    public String[] getAllComponentScripts()
    {
        String[] scripts = new String[m_components.length];
        for (int i = 0; i < scripts.length; i++)
            scripts[i] = m_components[i].getComponentScript();
        return scripts;
    }

    public UpdateParameter[] getUpdateParameters()
    {
        UpdateParameter[] params = new UpdateParameter[m_updateParams.size()];
        m_updateParams.copyInto(params);
        return params;
    }

    public MigParameter[] getMigParameters()
    {
        MigParameter[] params = new MigParameter[m_migParams.size()];
        m_migParams.copyInto(params);
        return params;
    }

    public RenameParameter[] getRenameParameters()
    {
        RenameParameter[] params = new RenameParameter[m_renameParams.size()];
        m_renameParams.copyInto(params);
        return params;
    }

    public String[] getRemoveParameters()
    {
        return toArray(m_removeParams);
    }

    public String[] getNonHandledParameters()
    {
        return toArray(m_nonHandledParams);
    }

    public MigSystemResource getMigSystemResource()
    {
        return m_sysResource;
    }

    /** Estimated upgrade time entries, in minutes. */
    public String[] getUpgradeTime()
    {
        return toArray(m_upgradeTime);
    }

    /** Bundle keys of the pre-upgrade warnings. */
    public String[] getWarnings()
    {
        return toArray(m_warnings);
    }

    /** Full paths of the scripts to run after the upgrade. */
    public String[] getPostUpgradeScripts()
    {
        return toArray(m_postUpgradeScripts);
    }

    private static String[] toArray(Vector v)
    {
        String[] a = new String[v.size()];
        v.copyInto(a);
        return a;
    }
}
