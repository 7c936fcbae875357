package com.lanvebex.pprnblcabase.homelet;

import com.lanvebex.PPRNBbase.exception.CATPPRCtrlError;
import com.lanvebex.PPRNBbase.exception.CATPPRWidgetError;
import com.lanvebex.PPRNBregistry.adapter.AdapterServices;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogFrame;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATMenuNotification;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATSimpleMenuModel;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUUID;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.model.LCAPortalUIDPagedTableModel;
import com.lanvebex.pprnblcabase.utils.JdgResourceManager;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Base class for an homelet that exclusively invokes a client command.
 * The client command is built from XML parameters in homelet definition.
 */
public class GenericCommandHomelet extends LCAHomeletBase
{
  /**
   * Trace identifier
   */
  private static final String TRACE_NAME = "LCAJDialog";

  /**
   * Command name
   */
  protected String _cmdName;

  /**
   * Command parameters
   */
  protected Vector _cmdParms;

  /**
   * Display type (table facet type name)
   */
  protected String _displayType;

  /**
   * Dialog session
   */
  protected CATSession _session;

  protected LCAPortalUIDPagedTableModel _model;

  /**
   * "Details" command name
   */
  protected final static String DETAILS_CMD = "Details";

  /**
   * "Refresh" command name
   */
  protected final static String REFRESH_CMD = "Refresh";


  /**
   * Common results table
   */
  public CATTable _table;

  /**
   * Model initialization method
   * @param dialog parent
   * @param name name
   * @param xml xml
   */
  public void initHomeletDefinition(CATDialog dialog, String name, CATXMLNode xml)
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GenericCommandHomelet::initHomeletDefinition");
    try
    {
      // call super class initialization of the model
      super.initHomeletDefinition(dialog, name, xml);
      // set the dialog name
      _xml.setAttr("Dialog", "lcaHomeletSearch");
      // retrieve session
      _session = dialog.getSession();
      // browse childs
      Enumeration children = xml.getChildren();
      // The definition must start with a Command tag. Without it, _cmdName stays null.
      if (!children.hasMoreElements())
      {
        trace.printError("No data in homelet xml");
        return;
      }
      // 1st tag: command tag
      CATXMLNode node = (CATXMLNode)children.nextElement();
      if (!node.tagIs("Command"))
      {
        trace.printError(new StringBuffer("Unexpected tag: \"").append(node.getTag()).append("\", expected \"").append
                         ("Command").append("\"").toString());
        return;
      }
      // The Command's Param children are collected in order. Each one is stored as {name, value,
      // type}, and the type defaults to "String".
      _cmdName = node.getAttributeValue("Name");
      if (trace.isEnabled())
      {
        trace.println(new StringBuffer().append("Command name = [").append(_cmdName).append("]").toString());
      }
      Enumeration paramChildren = node.getChildren();
      while (paramChildren.hasMoreElements())
      {
        CATXMLNode nodeParam = (CATXMLNode)paramChildren.nextElement();
        if (!nodeParam.tagIs("Param"))
        {
          trace.printWarning(new StringBuffer("Unexpected tag: \"").append(nodeParam.getTag()).append("\", expected \"").append
                             ("Param").append("\"").toString());
        }
        else
        {
          String paramName = nodeParam.getAttributeValue("Name");
          String paramValue = nodeParam.getAttributeValue("Value");
          String paramType = nodeParam.getAttr("Type", "String");
          // A Param without a Name is dropped silently. A Param with a Name but no value is kept,
          // and is resolved or skipped later in createCommand.
          if (paramName != null)
          {
            if (_cmdParms == null)
            {
              _cmdParms = new Vector(10);
            }
            String[] nameAndValue = new String[]
            {paramName, paramValue, paramType};
            _cmdParms.addElement(nameAndValue);
          }
        }
      }
      // next tag: display definition (type)
      if (!children.hasMoreElements())
      {
        return;
      }
      node = (CATXMLNode)children.nextElement();
      if (!node.tagIs("Display"))
      {
        trace.printError(new StringBuffer("Unexpected tag: \"").append(node.getTag()).append("\", expected \"").append
                         ("Display").append("\"").toString());
        return;
      }
      _displayType = node.getAttributeValue("Type");
      if (trace.isEnabled())
      {
        trace.println(new StringBuffer().append("Display type = [").append(_displayType).append("]").toString());
      }
    }
    finally
    {
      trace.endMethod();
    }
  }

  public CATDialog getContent()
  {
    CATDialog dialog = null;
    String[] specificAdapters = {"ENOVIA"};

    AdapterServices adapterServices = new AdapterServices();
    // Results are shown only after the ENOVIA adapter is ready. Until then, the method returns a
    // null dialog.
    if (adapterServices.checkAdapters(_parent, specificAdapters))
    {
      displayResults();
      dialog = _rendering;
    }
    else
    {
      if (_noValidDisplay)
      {
        System.out.println(" ... skipping content for Homelet: " + getTitle());
      }
      else
      {
        // The homelet is stored under its own toString key, so the adapter initialisation is
        // started only once per session. The outcome comes back through the named callbacks.
        if (_session.getVolatileProperty(toString()) == null)
        {
          adapterServices.checkAndInitAdapters(_parent, specificAdapters, this,
                                               "onAfterInitAdaptersOK",
                                               "onAfterInitAdaptersKO");
          _session.setVolatileProperty(toString(), this);
        }
      }
    }
    return dialog;
  }

  protected CATDialog dftGetContent()
  {
    CATDialog rendering = super.getContent();
    String msgCat = _xml.getAttr("MsgCatalog", null);
    // This checks _rendering, which can be set by the superclass, while the method returns the
    // local rendering value.
    if (_rendering != null)
    {
      // CATDialogFrame support
      if (_rendering instanceof CATDialogFrame)
      {
        if (msgCat != null)
        {
          ((CATDialogFrame)_rendering).setTitle(
              JdgResourceManager.getStringValue(_parent, msgCat, _name + ".Title",
                                                _rendering.getNLS("Title", null)));
        }
      }
    }
    return rendering;
  }

  /**
   * Update homelet display from command results
   */
  protected void displayResults()
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GenericSearchHomelet::displayResults");
    try
    {
      if (_rendering == null)
      {
        _rendering = dftGetContent();
      }

      // The model is built only once. A later refresh clears its cache instead of rebuilding it.
      if (_model == null)
      {
        // create table model
        _model = initTableModel();
        // Get the resulting object count
        _count = _model.getKeyCount();
        // Initialize the table toolbar with enabled buttons for the given number of items
        final String[] cmdNames = new String[]
        {REFRESH_CMD};
        final String[] cmdAndDetailNames = new String[]
        {REFRESH_CMD, DETAILS_CMD};

        // Details is offered only when the first key count is greater than zero. The toolbar is
        // not rebuilt after a refresh.
        _table.setToolbar(new CommandToolbarMenuModel(this,
            _table,
            _count > 0 ? cmdAndDetailNames : cmdNames));
      }
    }
    finally
    {
      trace.endMethod();
    }
  }

  private LCAPortalUIDPagedTableModel initTableModel()
  {
    // create table model
    LCAPortalUIDPagedTableModel model = new LCAPortalUIDPagedTableModel(
        _table,
        _displayType,
        createCommand(),
        null);
    // set model
    _table.setKeyModel(model);

    // refresh table
    _table.requestAsyncRefresh();

    // add the callback for table toolbar commands
    _table.addCallback(_table.getToolbarNotification(), this, "onTableToolbarCommand", null);
    return model;
  }

  /**
   * Called after adapters initialization completed with success
   * @param adapterNames the adapters name list
   */
  public void onAfterInitAdaptersOK(String[] adapterNames)
  {
    // This clears the failure flag so that getContent displays again.
    _noValidDisplay = false;
    displayResults();
  }

  /**
   * Called after adapters initialization failed
   * @param adapterNames name of the adapter that failed initialization
   * @param t error raised or null
   */
  public void onAfterInitAdaptersKO(String[] adapterNames, CATPPRCtrlError t)
  {
    _noValidDisplay = true;
    if (t != null)
    {
      CATPPRWidgetError wdgErr = new CATPPRWidgetError(t,
                                                       "PPRNCUIAccess", "check_error");

      if (adapterNames != null && adapterNames.length > 0)
      {
        // Only the first adapter name fills the message parameter.
        wdgErr.setParameter(1, adapterNames[0]);
      }
      CATDocumentManager manager = CATDocumentManager.getDocumentManager(_parent);

      if (manager != null)
      {
        manager.errorBox(wdgErr, "PPRNCUIAccess", 2);
      }
    }
  }

  /**
   * Method called upon notifications received by the table when an action component has
   * been activated, <b>if</b> the associated toolbar callback has been set up.
   * <p>
   * The source object is the widget that raised the notification.
   * @param src widget that raised the notification.
   * @param notif notification instance
   * @param event event object.
   */
  public void onTableToolbarCommand(CATDialog src, CATNotification notif, Object event)
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "TableToolbarHandler::onTableToolbarCommand");

    try
    {
      trace.println("onTableToolbarCommand called with \'" + (notif == null ? "<null>" : notif.toString()) +
                    "\' object data is \'" +
                    (event == null ? "<null>" : event.toString()) + "\'");

      String actionName = null;

      // If the notification is a menu notification...
      if (notif instanceof CATMenuNotification)
      {
        // ...get the menu data from the notification
        CATMenuNotification menuNotif = (CATMenuNotification)notif;
        actionName = menuNotif.getCommand();
      }

      // Switch on the notification command
      if (actionName != null && actionName.equals(REFRESH_CMD))
      {
        // Refresh empties the model's cache. It does not build a new command.
        _model.clearCache();
      }
      else if (actionName != null && actionName.equals(DETAILS_CMD))
      {
        CATDocumentManager dm = CATDocumentManager.getDocumentManager(src);
        // save the command in session for use in details overview
        String uuid = new CATUUID().toString();
        // A new command is built and stored under "Command" plus a new UUID. The stacked page
        // receives that UUID, for example "CommandUUID=<uuid>". Nothing here removes the property
        // afterwards.
        _session.setProperty(new StringBuffer().append("Command").append(uuid).toString(), createCommand());
        dm.stack("PPRAccessSearchResults", new StringBuffer().append("CommandUUID=").append
                 (uuid).toString());
      }
    }
    finally
    {
      trace.endMethod();
    }
  }

  /**
   * Creates the client command to execute to retrieve search results.
   * @return the client command, or null if no logon token is available
   */
  protected ENOVIClientCommand createCommand()
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GenericCommandHomelet::initFromXml");

    try
    {
      ENOVILogonToken token = LCAJDialogUtils.getLogonToken(_session);
      if (token == null)
      {
        trace.printError("Failed to get logon token");
        return null;
      }
      ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand(_cmdName, token);
      int idx, total = (_cmdParms != null ? _cmdParms.size() : 0);
      for (idx = 0; idx < total; idx++)
      {
        String[] paramData = (String[])_cmdParms.elementAt(idx);
        String paramName = paramData[0];
        String paramValue = paramData[1];
        String paramType = paramData[2];

        // A parameter with no value is skipped, except for CURRUSER, which takes the logon user
        // id.
        if (paramValue == null)
        {
          if ("CURRUSER".equals(paramName))
          {
            paramValue = token.getUserId(); // defaults user name
          }
          else
          {
            trace.printWarning(new StringBuffer("No value for homelet command parameter [").append(paramName).append
                               ("]").toString());
            continue;
          }
        }
        // The type match is case sensitive. Only "String" and "StringList" are handled; any other
        // type is logged and the parameter is left off the command.
        if ("String".equals(paramType))
        { // simple string
          trace.println(new StringBuffer().append("string param: [").append(paramName).append("] = [").append
                        (paramValue).append("]").toString());
          cmd.setParameter(paramName, paramValue);
        }
        else
        if ("StringList".equals(paramType))
        { // comma separated list of strings
          // Empty items are dropped, so "a,,b" gives {"a", "b"}, and an empty value gives an array
          // of length 0.
          StringTokenizer tokenizer = new StringTokenizer(paramValue, ",");
          String[] values = new String[tokenizer.countTokens()];
          int i = 0;
          while (tokenizer.hasMoreTokens())
          {
            values[i] = tokenizer.nextToken();
            i++;
          }
          if (trace.isEnabled())
          {
            trace.println(new StringBuffer().append("string list(").append(values.length).append
                          (") param: [").append(paramName).append("] = [").append(paramValue).append("]").toString());
          }
          cmd.setParameter(paramName, values);
        }
        else
        {
          trace.printError(new StringBuffer("Unsupported homelet command parameter type: ").append(paramType).toString());
        }
      }

      return cmd;
    }
    finally
    {
      trace.endMethod();
    }
  }

  /**
   * Table toolbar model.
   */
  private static class CommandToolbarMenuModel extends CATSimpleMenuModel
  {
    private final GenericCommandHomelet homelet;

    public CommandToolbarMenuModel(GenericCommandHomelet homelet, CATDialog parent,
                                   String[] cmds)
    {
      super(parent, cmds);

      this.homelet = homelet;
    }

    /**
     * Get the icon file path for the given command.
     * @param cmdName command (button) name
     * @param itemData item data
     */
    public String getItemIcon(String cmdName, Object itemData)
    {
      // Commands other than Details and Refresh have no icon.
      String iconFileName = null;

      if (cmdName != null)
      {
        if (cmdName.equals(GenericCommandHomelet.DETAILS_CMD))
        {
          iconFileName = "icons/small/I_CMD_PNRGetCrit.gif";
        }
        else
        if (cmdName.equals(GenericCommandHomelet.REFRESH_CMD))
        {
          iconFileName = "icons/small/I_CMD_lcarefresh.gif";
        }
      }

      return iconFileName;
    }
  }
}
