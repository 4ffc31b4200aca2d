// Stand-in for the step framework's StepContext: the state shared by the steps of an operation.
package oracle.sysman.assistants.util.step;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;
import oracle.ops.mgmt.nodeapps.VirtualIPException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.ClusterDatabaseUtils;
import oracle.sysman.assistants.util.ClusterUtils;
import oracle.sysman.assistants.util.DatabaseValidator;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.NetworkUtils;
import oracle.sysman.assistants.util.UIMessageHandler;
import oracle.sysman.assistants.util.UtilResource;
import oracle.sysman.assistants.util.attributes.CloneDatabaseAttributes;
import oracle.sysman.assistants.util.attributes.CloneDatabaseFileAttributes;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.CommonOPSAttributes;
import oracle.sysman.assistants.util.attributes.InitParamAttributes;
import oracle.sysman.assistants.util.ha.HAService;
import oracle.sysman.assistants.util.ha.HAVirtualIP;

/**
 * Holds what the steps of an operation share (attributes, message and error handlers, cluster
 * and network helpers) and runs the steps (runMode).
 */
public abstract class StepContext
{
  protected CommonAttributes     m_commonAttr;
  protected InitParamAttributes  m_initParamAttributes;
  protected ClusterUtils         m_clusterUtils;
  /** 0 file system, 1 ASM, 2 raw devices. */
  protected int                  m_storageType = 0;
  protected String[]             m_updateListeners = null;

  private final String               m_oracleHome;
  private CloneDatabaseAttributes    m_cloneDbAttr = new CloneDatabaseAttributes();
  private CloneDatabaseFileAttributes m_cloneDbFileAttr = new CloneDatabaseFileAttributes();
  private MessageHandler             m_messageHandler = null;
  private final StepErrorHandler     m_stepErrorHandler = new StepErrorHandler();
  private int                        m_contextOperation = 0;
  private boolean                    m_isSqlIntReq = true;
  private HAVirtualIP                m_haVirtualIP = null;
  private NetworkUtils               m_networkUtils = null;
  private final Hashtable            m_services = new Hashtable();

  /** A context working from the given (new) Oracle home. */
  public StepContext(String oracleHome)
  {
    m_oracleHome = oracleHome;
    m_commonAttr = new CommonAttributes();
    m_initParamAttributes = new InitParamAttributes(m_commonAttr);
    m_clusterUtils = ClusterUtils.getInstance();
  }

  /** The steps of the operation, in run order. */
  public abstract Step[] getSteps() throws StepCreationException;

  /** The SQL session of the selected database, or null when there is none. */
  public abstract StepSQLInterface getStepSQLInterface() throws IOException;

  public abstract DatabaseValidator getDatabaseValidator();

  /** Folder of the logs; steps put their log files in it. */
  public abstract String getLoggingFolder();

  /** Records that a file of size (in unit, e.g. 4 = MB) is needed at path, and why. */
  public abstract void updateRequiredSpace(String path, long size, short unit, String reason);

  /** Sets the context's own EM configuration parameters before EM configuration runs. */
  public abstract void setAdditionaEMParameters();

  public String getOracleHome()
  {
    return m_oracleHome;
  }

  public CommonAttributes getCommonAttributes()
  {
    return m_commonAttr;
  }

  public InitParamAttributes getInitParamAttributes()
  {
    return m_initParamAttributes;
  }

  public CloneDatabaseAttributes getCloneDatabaseAttributes()
  {
    return m_cloneDbAttr;
  }

  public CloneDatabaseFileAttributes getCloneDatabaseFileAttributes()
  {
    return m_cloneDbFileAttr;
  }

  public boolean isOPS()
  {
    return m_commonAttr.isOPS();
  }

  /** The message handler; the silent (printing) one unless another was set. */
  public MessageHandler getMessageHandler()
  {
    if (m_messageHandler == null)
      m_messageHandler = new MessageHandler();
    return m_messageHandler;
  }

  public void setMessageHandler(MessageHandler handler)
  {
    m_messageHandler = handler;
  }

  public ClusterUtils getClusterUtils()
  {
    return m_clusterUtils;
  }

  public StepErrorHandler getStepErrorHandler()
  {
    return m_stepErrorHandler;
  }

  public int getStorageType()
  {
    return m_storageType;
  }

  public void setStorageType(int type)
  {
    m_storageType = type;
  }

  /** What the context is doing now (an operation code of the caller, e.g. 3 for restore). */
  public int getContextOperation()
  {
    return m_contextOperation;
  }

  public void setContextOperation(int operation)
  {
    m_contextOperation = operation;
  }

  public String[] getListenersToUpdate()
  {
    return m_updateListeners;
  }

  public void setListenersToUpdate(String[] listeners)
  {
    m_updateListeners = listeners;
  }

  /** Whether runMode needs the SQL session before it runs the steps. */
  public void setIsSqlIntReq(boolean required)
  {
    m_isSqlIntReq = required;
  }

  /** Throws InterruptedException when the current thread was interrupted (operation cancel). */
  public void checkCurrentThreadStatus() throws InterruptedException
  {
    if (Thread.interrupted())
      throw new InterruptedException("Operation cancelled");
  }

  /** The virtual IPs still to be configured on the cluster. */
  public HAVirtualIP getHAVirtualIP()
  {
    if (m_haVirtualIP == null)
      m_haVirtualIP = new HAVirtualIP();
    return m_haVirtualIP;
  }

  /** Network configuration (listeners) of this context's Oracle home. */
  public NetworkUtils getNetworkUtil()
  {
    if (m_networkUtils == null)
      m_networkUtils = new NetworkUtils(m_oracleHome);
    return m_networkUtils;
  }

  /**
   * The services of a cluster database: those set with setServices, else the ones registered
   * for it in the cluster (none for a single-instance database).
   */
  public HAService[] getServices(String dbName)
  {
    HAService[] services = (HAService[]) m_services.get(dbName);
    if (services != null)
      return services;
    services = new HAService[0];
    CommonOPSAttributes ops = m_commonAttr.getOPSAttributes();
    if (isOPS() && ops != null && ops.getClustdbUtils() != null)
    {
      try
      {
        services = ops.getClustdbUtils().getHAServices();
      }
      catch (Exception e)
      {
        Trace.out(e);
      }
    }
    m_services.put(dbName, services);
    return services;
  }

  public void setServices(String dbName, HAService[] services)
  {
    m_services.put(dbName, services);
  }

  /**
   * The nodes of the database changed: the nodes that need a virtual IP entered are those of
   * them without one in the cluster.
   */
  public void updateNodeList()
  {
    CommonOPSAttributes ops = m_commonAttr.getOPSAttributes();
    String[] nodes = ops.getNodeNames();
    String[] reqd = getHAVirtualIP().getNamesRequiringIP();
    Vector v = new Vector();
    for (int i = 0; nodes != null && i < nodes.length; i++)
    {
      for (int j = 0; j < reqd.length; j++)
      {
        if (reqd[j].equals(nodes[i]))
          v.addElement(nodes[i]);
      }
    }
    String[] vipNodes = new String[v.size()];
    v.copyInto(vipNodes);
    ops.setNodesForVipInput(vipNodes);
    Trace.out("updateNodeList: " + nodes.length + " nodes, " + vipNodes.length + " need a VIP");
  }

  /** The nodes of the database changed: its instances are the ones on those nodes. */
  public void updateInstanceList()
  {
    m_commonAttr.getOPSAttributes().updateInstanceNames();
  }

  /**
   * Checks that every node of the database has a virtual IP, configured in the cluster or
   * entered. With setInputNodes the nodes without one in the cluster become the nodes for VIP
   * input, which the wizard (a UIMessageHandler) asks for on its VIP page. Throws
   * VirtualIPException naming the operation and the nodes still without one.
   */
  public void validateVIPs(String operation, boolean setInputNodes) throws VirtualIPException
  {
    CommonOPSAttributes ops = m_commonAttr.getOPSAttributes();
    ClusterDatabaseUtils cdb = ops.getClustdbUtils();
    String[] nodes = ops.getNodeNames();
    Vector unset = new Vector();
    StringBuffer missing = new StringBuffer();
    for (int i = 0; nodes != null && i < nodes.length; i++)
    {
      try
      {
        cdb.getVipName(nodes[i]);
      }
      catch (VirtualIPException e)
      {
        unset.addElement(nodes[i]);
        if (getHAVirtualIP().getIPAddress(nodes[i]).length() == 0
            && !(setInputNodes && getMessageHandler() instanceof UIMessageHandler))
          missing.append(missing.length() > 0 ? ", " : "").append(nodes[i]);
      }
    }
    if (setInputNodes)
    {
      String[] vipNodes = new String[unset.size()];
      unset.copyInto(vipNodes);
      ops.setNodesForVipInput(vipNodes);
    }
    if (missing.length() > 0)
      throw new VirtualIPException(MessageFormat.format(
          UtilResource.getUtilResource().getMessageResource().getString("VIP_NOT_CONFIGURED"),
          new Object[] { operation, missing.toString() }));
  }

  /**
   * Runs getSteps() in order, showing progress on the progressor. A failing step (not a
   * warning) or a cancel (interrupt) stops the run: the current step is cancelled and, with
   * undoOnFailure, the steps already done are undone in reverse order.
   * @return true when every step ran
   */
  public boolean runMode(StepProgressor progressor, boolean undoOnFailure)
  {
    java.util.ResourceBundle msgs = UtilResource.getUtilResource().getMessageResource();
    Step[] steps;
    try
    {
      steps = getSteps();
      if (m_isSqlIntReq)
        getStepSQLInterface();
    }
    catch (StepCreationException e)
    {
      Trace.out(e);
      getMessageHandler().showMessage(MessageFormat.format(msgs.getString("STEP_CREATION_FAILED"),
                                      new Object[] { e.getMessage() }), MessageHandler.ERROR);
      return false;
    }
    catch (IOException e)
    {
      Trace.out(e);
      getMessageHandler().showMessage(MessageFormat.format(
          msgs.getString("STEP_SQL_INTERFACE_FAILED"), new Object[] { e.getMessage() }), MessageHandler.ERROR);
      return false;
    }

    progressor.operationStarted(steps);
    int i = 0;
    boolean ok = true;
    for (; i < steps.length; i++)
    {
      Step step = steps[i];
      step.startRun(progressor);
      progressor.stepStarted(step);
      Trace.out("runMode: step " + (i + 1) + "/" + steps.length + " " + step.getStepID());
      try
      {
        checkCurrentThreadStatus();
        step.execute(this);
        progressor.stepFinished(step, StepProgressor.STEP_SUCCEEDED);
      }
      catch (StepExecutionException e)
      {
        Trace.out(e);
        if (e.isWarning())
        {
          getMessageHandler().showMessage(MessageFormat.format(msgs.getString("STEP_WARNING"),
                                          new Object[] { step.getName(), e.getMessage() }), MessageHandler.WARNING);
          progressor.stepFinished(step, StepProgressor.STEP_WARNING);
          continue;
        }
        getMessageHandler().showMessage(MessageFormat.format(msgs.getString("STEP_FAILED"),
                                        new Object[] { step.getName(), e.getMessage() }), MessageHandler.ERROR);
        progressor.stepFinished(step, StepProgressor.STEP_FAILED);
        ok = false;
      }
      catch (InterruptedException e)
      {
        Trace.out("runMode: cancelled during " + step.getStepID());
        progressor.stepFinished(step, StepProgressor.STEP_CANCELLED);
        ok = false;
      }
      if (!ok)
        break;
    }
    if (!ok)
      stopRun(steps, i, undoOnFailure);
    progressor.operationFinished(ok);
    return ok;
  }

  /** Cancels the failed step and undoes the ones before it, last first. */
  private void stopRun(Step[] steps, int failed, boolean undo)
  {
    try
    {
      steps[failed].cancel(this);
    }
    catch (StepExecutionException e)
    {
      Trace.out(e);
    }
    for (int j = failed - 1; undo && j >= 0; j--)
    {
      try
      {
        Trace.out("runMode: undo " + steps[j].getStepID());
        steps[j].undo();
      }
      catch (StepExecutionException e)
      {
        Trace.out(e);
      }
    }
  }
}
