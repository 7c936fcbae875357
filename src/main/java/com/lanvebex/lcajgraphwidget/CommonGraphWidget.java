package com.lanvebex.lcajgraphwidget;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATMenuNotification;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.lcajnavmessage.xml.AppletXmlNode;
import com.lanvebex.lcajxmlcommservlet.model.XMLCommCallbackIF;
import com.lanvebex.lcajxmlcommservlet.model.XMLCommInputStreamIF;

import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *
 * A general utility class for the Common Graph.
 */
public class CommonGraphWidget extends CATDialog implements XMLCommCallbackIF, XMLCommInputStreamIF {

  /**
   * Library lists keep insertion order and hold no duplicates; see addLibrary.
   */
  protected Vector _javaLibraries = new Vector();
  protected Vector _multiosLibraries = new Vector();
  protected Vector _appletMessages = new Vector();

  protected String _appletClass = null;
  protected String _appLogicClass = null;
  protected String _graphLogicClass = null;
  protected String _graphModelClass = null;
  protected String _graphType = null;
  protected String _testData = null;

  protected CommonGraphModel _graphModel = null;
  protected CommonGraphLogic _graphLogic = null;

  /**
   * Both notifications are static, so every widget instance shares and mutates the same objects.
   */
  static CATNotification      _refreshNotification = new CATNotification("GraphRefresh");
  static CATMenuNotification  _menuCmdNotification = new CATMenuNotification("GraphCommand");

  public CommonGraphWidget() {
    super();
  }

  public CommonGraphWidget(CATDialog aParent, String aName) {
    super(aParent, aName);

    // Libraries for CommonGraph
    addLibrary("LCAJCommonApplet.jar", false);
    addLibrary("LCAJGraphApplet.jar", false);
    addLibrary("LCAJRelNavApplet.jar", false);
    addLibrary("LCAJNavMessage.jar", false);
    addLibrary("jviewsframework65.jar", false);
    addLibrary("jviewsdiagrammer65.jar", false);
    addLibrary("xslutil.jar", false);
    addLibrary("V5JSystem.jar", false);

    //  Graph type for Common Graph
    _graphType = "common";

    //  Set applet-side classes
    _appletClass = "com.lanvebex.lcajcommonapplet.CommonApplet";
    _appLogicClass = "com.lanvebex.lcajgraphapplet.CommonGraphAppLogic";

    //  Set application-side classes
    _graphLogicClass = "com.lanvebex.lcajgraphwidget.CommonGraphLogic";
    _graphModelClass = "com.lanvebex.lcajgraphwidget.CommonGraphModel";

  }

  /**
   * A utility for generating the extension class name for a given extension name.
   */
  protected String getExtensionClass(String aGraphType, String wantedClass) {
    // aGraphType is not used; for wantedClass "foo" this yields
    // "com.lanvebex.lcajgraphwidget.foo.CommonGraphWidget_foo".
    return "com.lanvebex.lcajgraphwidget." + wantedClass + ".CommonGraphWidget_" + wantedClass;
  }

  /**
   * Creates the CommonGraphModel instance.
   */
  public void initializeModel() {
    // Does nothing once a model exists or when no class name is set; the model class needs a
    // public constructor taking a CommonGraphWidget.
    if ((_graphModel == null) && (_graphModelClass != null)) {
      try {
        _graphModel = (CommonGraphModel)Class.forName(_graphModelClass).getConstructor((widgetClass != null) ? widgetClass : (widgetClass = loadClass("com.lanvebex.lcajgraphwidget.CommonGraphWidget"))).newInstance(this);
      } catch (Exception e) {
        System.err.println("Error instantiating model from class "+getGraphModelClass());
        e.printStackTrace();
      }
    }
  }

  /**
   * Creates the CommonGraphLogic instance.
   */
  public void initializeLogic() {
    // Same rules as initializeModel: created once, constructor must take a CommonGraphWidget, and
    // failures leave the logic null.
    if ((_graphLogic == null) && (_graphLogicClass != null)) {
      try {
        _graphLogic = (CommonGraphLogic)Class.forName(_graphLogicClass).getConstructor((widgetClass != null) ? widgetClass : (widgetClass = loadClass("com.lanvebex.lcajgraphwidget.CommonGraphWidget"))).newInstance(this);
      } catch (Exception e) {
        System.err.println("Error instantiating logic from class "+getGraphLogicClass());
        e.printStackTrace();
      }
    }
  }

  /**
   *
   * Adds a library name string to the library list
   */
  public void addLibrary(String fileName, boolean isMultios) {
    if (isMultios) {
      // Null names and duplicates are ignored silently.
      if (fileName != null && !_multiosLibraries.contains(fileName)) {
        _multiosLibraries.addElement(fileName);
      }
    } else {
      if (fileName != null && !_javaLibraries.contains(fileName)) {
        _javaLibraries.addElement(fileName);
      }
    }
  }

  /**
   * Returns an Enumeration of the multi-OS or Java library names.
   */
  public Enumeration getLibraries(boolean isMultios) {
    return (isMultios) ? _multiosLibraries.elements() : _javaLibraries.elements();
  }

  /**
   * Returns the current graph type.
   */
  public String getGraphType() {
    return _graphType;
  }

  /**
   * Sets the current graph type.
   */
  public void setGraphType(String aName) {
    _graphType = aName;
  }

  /**
   * Returns the current test data type.
   */
  public String getTestData() {
    return _testData;
  }

  /**
   * Sets the current test data type.
   */
  public void setTestData(String aName) {
    _testData = aName;
  }

  /**
   * Gets the current graph applet class name for this graph type.
   */
  public String getAppletClass() {
    return _appletClass;
  }

  /**
   * Sets the current graph applet class name for this graph type.
   */
  public void setAppletClass(String aClass) {
    _appletClass = aClass;
  }

  /**
   * Gets the current graph application logic class name for this graph type.
   */
  public String getAppLogicClass() {
    return _appLogicClass;
  }

  /**
   * Sets the current graph application logic class name for this graph type.
   */
  public void setAppLogicClass(String aClass) {
    _appLogicClass = aClass;
  }

  /**
   * Gets the current graph logic class name for this graph type.
   */
  public String getGraphLogicClass() {
    // Once an instance exists this reports its actual class, which may be a subclass of the
    // configured name.
    return (_graphLogic != null) ? _graphLogic.getClass().getName() : _graphLogicClass;
  }

  /**
   * Sets the current graph logic class name for this graph type.  The instance
   * of this class will be created and remain associated until another
   * graph logic class is named.
   */
  public void setGraphLogicClass(String aClass) {
    // Clearing the old instance first forces initializeLogic to build a new one from the new name.
    _graphLogicClass = aClass;
    _graphLogic = null;
    initializeLogic();
  }

  /**
   * Gets the current graph logic instance.
   */
  public CommonGraphLogic getGraphLogic() {
    return _graphLogic;
  }

  /**
   * Gets the current graph model class name for this graph type.
   */
  public String getGraphModelClass() {
    return (_graphModel != null) ? _graphModel.getClass().getName() : _graphModelClass;
  }

  /**
   * Sets the current graph model class name for this graph type.  The instance
   * of this class will be created and remain associated until another
   * graph model class is named.
   */
  public void setGraphModelClass(String aClass) {
    _graphModelClass = aClass;
    // Clearing the old instance first forces initializeModel to build a new one from the new name.
    _graphModel = null;
    initializeModel();
  }

  /**
   * Gets the current graph model instance.
   */
  public CommonGraphModel getGraphModel() {
    return _graphModel;
  }

  /**
   * Sets the current graph model instance.
   */
  public void setGraphModel(CommonGraphModel aModel) {
    // Sets the instance directly without touching _graphModelClass, so the class name and the
    // instance can disagree.
    _graphModel = aModel;
  }

  /**
   * Fires a command to the client's applet.
   */
  public void _internalFireCommand(String aCommand) {
    // Mutates the shared static notification before sending, so concurrent callers from different
    // widgets can overwrite each other's command.
    _menuCmdNotification.set(null, aCommand);
    sendNotification(_menuCmdNotification);
  }

  /**
   * Shows the widget: it and the dialogs holding it become visible.
   */
  public void show() {
    for (CATDialog d = this; d != null; d = d.getParent()) {
      d.setVisibility(true);
    }
  }

  /**
   * Requests a refresh of the current graph by sending the refresh notification.
   */
  public void refreshView() {
    sendNotification(getRefreshViewNotification());
  }

  /**
   * Returns the notification instance for requesting a view refresh.
   */
  public CATNotification getRefreshViewNotification() {
    return _refreshNotification;
  }

  /**
   * Returns the notification instance for commanding the view from the client.
   */
  public CATMenuNotification getMenuCmdNotification() {
    return _menuCmdNotification;
  }

  /**
   * Processes command calls using reflection.
   */
  public CATXMLNode serviceRequest(CATSession aSession, CATXMLNode anElement,
                                   Hashtable allParms) {
    // With no logic instance the target is null; getClass then throws inside the try and the
    // result is null.
    return processMessage(aSession, anElement, allParms, getGraphLogic());
  }

    /**
     * Processes command calls using reflection.
     */
    public CATXMLNode serviceRequest(CATSession aSession, InputStream aStream, Hashtable allParms) {
        return processMessage(aSession, aStream, allParms, getGraphLogic());
    }

    /**
       * Processes command calls using reflection.
       */
    public static CATXMLNode processMessage(CATSession session, CATXMLNode anElement, Hashtable allParms, Object anObject) {
		CATXMLNode result = null;
        CATXMLNode node = anElement;
        // A "Request" wrapper is unwrapped to its first child, whose tag selects the callback;
        // e.g. tag "expand" calls callback_expand.
        if (node.getTag().equals("Request")) {
            node = node.getFirstChild();
        }
        try {
            //  Calls "callback_<tag>(CATSession, CATXMLNode, Hashtable)" on the target object
            String sCallback = "callback_"+node.getTag();
            Method m = anObject.getClass().getMethod(sCallback, new Class[]
                                                 {(sessionClass != null) ? sessionClass : (sessionClass = loadClass("com.lanvebex.catjsystem.CATSession")),
                 (xmlNodeClass != null) ? xmlNodeClass : (xmlNodeClass = loadClass("com.lanvebex.catjsystem.CATXMLNode")),
                 (hashtableClass != null) ? hashtableClass : (hashtableClass = loadClass("java.util.Hashtable"))});

            Object vobj = m.invoke(anObject, new Object[] {session, node, allParms});
			// Any other return type, including null or void, results in null; AppletXmlNode
			// results are reparsed from their string form.
			if (vobj instanceof CATXMLNode) result = (CATXMLNode)vobj;
			else if (vobj instanceof AppletXmlNode) result = CATXMLNode.createNode(new StringReader(vobj.toString()));
        }
        catch(Exception ex) {
            // All reflection and callback failures end here, so the caller receives null rather
            // than an exception.
            System.err.println("Error applying xml request element " + node.toString(true, " "));
            ex.printStackTrace();
        }
        return result;
    }

    /**
       * Processes command calls using reflection.
       */
    public static CATXMLNode processMessage(CATSession session, InputStream inputStream, Hashtable allParms, Object anObject) {
        // The "Command" parameter names the callback; e.g. "load" calls callback_load(CATSession,
        // InputStream, Hashtable).
        String sCmdName = (String)allParms.get("Command");
        if (sCmdName == null) {
            System.err.println("No command name found to process message.  Parms = "+allParms.toString());
            return null;
        }
		CATXMLNode result = null;
        try {
            //  Calls "callback_<command>(CATSession, InputStream, Hashtable)" on the target object
            String sCallback = "callback_"+sCmdName;
            Method m = anObject.getClass().getMethod(sCallback, new Class[]
                                                 {(sessionClass != null) ? sessionClass : (sessionClass = loadClass("com.lanvebex.catjsystem.CATSession")),
                 (inputStreamClass != null) ? inputStreamClass : (inputStreamClass = loadClass("java.io.InputStream")),
                 (hashtableClass != null) ? hashtableClass : (hashtableClass = loadClass("java.util.Hashtable"))});

            Object vobj = m.invoke(anObject, new Object[] {session, inputStream, allParms});
			if (vobj instanceof CATXMLNode) result = (CATXMLNode)vobj;
			else if (vobj instanceof AppletXmlNode) result = CATXMLNode.createNode(new StringReader(vobj.toString()));
        }
        catch(Exception ex) {
            System.err.println("Error applying command call " + sCmdName);
            ex.printStackTrace();
        }
        return result;
    }

  /**
     * Callback method for notifying client.
   */
	public void notifyClient(CATXMLNode aMessage_p) {
      if (aMessage_p != null) {
        // Messages are queued and the refresh is asynchronous; nothing is sent when the message is
        // null.
        _appletMessages.addElement(aMessage_p);
        requestAsyncRefresh();
      }
	}

	/**
	 * Class objects are resolved lazily on first use and cached; unsynchronized, so two threads
	 * may both load, with the same result.
	 */
	static Class widgetClass;
	static Class sessionClass;
	static Class xmlNodeClass;
	static Class hashtableClass;
	static Class inputStreamClass;
	
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch(ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
