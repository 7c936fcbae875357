/*
 * Builds the tabs for a web type from XML descriptors and renders each tab's dialog into a frame.
 * getTabs collects them through loadTabs, which reads descriptors for the type and then recurses
 * up the parent chain to Generic. Each entry becomes either the class it names or an
 * IDCardTabViewBase read from the XML node, and is then given its name, session and catalog. When
 * rendering, the tab looks for an optional controller declared in the dialog's XML and picks the
 * grid constraints from it.
 */
package com.lanvebex.pprnblcabase.view;

import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprnblcabase.pprcommand.PPRCommandRule;
import com.lanvebex.pprnblcabase.utils.JdgResourceManager;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.LCAJPortalUtils;

import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Vector;

public class IDCardTabViewBase implements IDCardTabViewIF, IDCardTabRuleIF {

	private static final String TRACE_NAME="LCAJDialog.PPRLcaBase.IDCardTabViewBase";
	protected CATSession		_session;
	protected ENOVIDataObject 	_dataObj;
	protected String			_name;
	/**
	 * Dialog name used to instantiate the tab and to locate resources/dialog/<dialog>.XMLDlg; it
	 * defaults to the tab name.
	 */
	protected String			_dialog;
	protected String			_msgCatalog;
	/**
	 * "true" means always visible; any other value is looked up as a PPRCommandRule name.
	 */
	protected String			_visRule;


	/**
	 * With no descriptors along the whole chain, the returned array is empty.
	 */
	public static IDCardTabViewIF[] getTabs(final String webtype, final CATSession session) {
		Vector tabs = new Vector(20);
		loadTabs(webtype, session, tabs);
		IDCardTabViewIF[] tabarray = new IDCardTabViewIF[tabs.size()];
		tabs.copyInto(tabarray);
		return tabarray;
	}
	
	/**
	 * Loads the tabs declared for the web type, then those of its parent types.
	 * @param webtype
	 * @param session
	 * @param tabs
	 */
	private static void loadTabs(final String webtype, final CATSession session, final Vector tabs) {
		
		ENOVWebType type = ENOVWebType.getWebType(webtype);
		
		String parentType = null;
		// Generic gets no parent, which ends the recursion; any other type without a declared
		// parent falls back on Generic.
		if (!"Generic".equals(webtype)) {
			parentType = type.getParent();
			if (parentType==null) {
				parentType = "Generic";
			}			
		}
		
		// tabNum restarts at 0 in each call, so each ancestor's tabs go in front. Example: type A
		// with X,Y and parent Generic with Z,X gives [X,Y], then [Z,X,Y], and Generic's X is
		// skipped.
		int tabNum = 0;
		// Passes the directory, the prefix webtype plus a dot, and the suffix .xml; every child of
		// each returned root is one tab entry.
		CATXMLNode[] nodes = LCAJDialogUtils.getXmlFiles("resources/views/tabs", webtype+".", ".xml", session);
		if (nodes!=null) {
			for (int i = 0; i < nodes.length; i++) {
				for (Enumeration e = nodes[i].getChildren(); e.hasMoreElements();) {
					CATXMLNode node = (CATXMLNode) e.nextElement();
					String name = node.getAttributeValue("name");
					// Entries without a name are skipped, since the name drives equals and titles.
					if (name == null)
						continue;
					String msgcatalog = node.getAttributeValue("msgcatalog");
					IDCardTabViewIF tab = null;
					String impl = node.getAttributeValue("class");
					if (impl != null) {
						try {
							Class cls = Class.forName(impl);
							try {
								// Prefers a public constructor taking the node; the CATXMLNode
								// class is loaded once and cached in catXmlNodeClass.
								Constructor ctor = cls.getConstructor(catXmlNodeClass == null ? (catXmlNodeClass = loadClass("com.lanvebex.catjsystem.CATXMLNode")) : catXmlNodeClass);
								tab = (IDCardTabViewIF) ctor.newInstance(node);
							} catch (Exception ex) {
								// No CATXMLNode constructor: fall back on the default one
								tab = (IDCardTabViewIF) cls.newInstance();
							}
						} catch (Exception ex) {
							// A class that cannot be loaded, instantiated or cast to
							// IDCardTabViewIF is printed and skipped, and loading goes on.
							ex.printStackTrace(System.out);
							continue;
						}
					} else {
						// No class attribute: the default tab reads dialog, msgcatalog and
						// visibility from the node.
						tab = new IDCardTabViewBase(node);
					}
					// This overrides any name a custom constructor set; getTitle,
					// getControllerObject and isVisible all need the session.
					tab.setName(name);
					tab.setSession(session);
					if (msgcatalog!=null) {
						tab.setMessageCatalog(msgcatalog);
					}
					// contains uses the new tab's equals, which for IDCardTabViewBase compares
					// names, so a subtype's tab masks a parent's tab with the same name.
					if (!tabs.contains(tab)) {
						tabs.insertElementAt(tab, tabNum++);
					}
				}
			}
		}


		/* Tabs of the parent type */
		if (parentType != null)
			loadTabs(parentType, session, tabs);

	}

	/**
	 * Absent attributes default dialog and msgcatalog to the name and visibility to "true".
	 */
	public IDCardTabViewBase(CATXMLNode node) {
		_name		= node.getAttributeValue("name");
		_dialog		= node.getAttr("dialog", _name);
		_msgCatalog	= node.getAttr("msgcatalog", _name);
		_visRule	= node.getAttr("visibility", "true");
	}

	public void setSession(CATSession session) {
		_session = session;
	}

	public void setDataObject(ENOVIDataObject dataobj) {
		_dataObj = dataobj;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getName() {
		return _name;
	}

	public void setMessageCatalog(String msgcat) {
		_msgCatalog = msgcat;
	}

	/**
	 * Looks up Tab<name>.Title, so Files gives TabFiles.Title, with the name as fallback; without
	 * a session or catalog the name is returned as is.
	 */
	public String getTitle() {
		if ((_session!=null)&&(_msgCatalog!=null)) {
			String tabKey = "Tab" + _name + ".Title";
			return JdgResourceManager.getStringValue(_session, _msgCatalog, tabKey, _name);
		} else {
			return _name;
		}
	}

	public void renderTab(CATFrame frame) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
		"IDCardTabViewBase::renderTab");
		try {
			Object contObj = getControllerObject();
			// Only a controller implementing IDCardTabRendererIF receives the data object and may
			// choose the GC.
			if ((contObj != null) && (contObj instanceof IDCardTabRendererIF)) {
				((IDCardTabRendererIF) contObj).setDataObject(_dataObj);
				GC gc = ((IDCardTabRendererIF) contObj).getGC();
				if (gc != null) {
					// publisher is managing his own GC
					frame.setConstraints(frame.instanciate(_dialog, _name, contObj), gc);
				} else {
					// publisher is using the default GC -> cells(0,0, 1, 1, R = 0, S = 0)
					// and the creation method without GC is not including the GC creation -> we must do it manually
					frame.setConstraints(frame.instanciate(_dialog, _name, contObj), new GC(0, 0, 1, 1, 0, 0));
				}
			} else {
				// no controller -> classic default GC and no controller used
				frame.setConstraints(frame.instanciate(_dialog), new GC(0, 0, 1, 1, 0, 0));
			}
		} finally {
			// Closes the trace even when instantiation throws.
			trace.endMethod();
		}
	}


	/**
	 * The Controller attribute defaults to WAC, meaning no controller; then, or when creation
	 * fails and is only traced, the result is null.
	 */
	private Object getControllerObject(){
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
		"IDCardTabViewBase::getControllerObject"); 
		Object createdController = null;
		try{
			StringBuffer buf = new StringBuffer("resources/dialog/");
			buf.append(_dialog).append(".XMLDlg");
			CATXMLNode rootNode = LCAJDialogUtils.getXmlData(buf.toString(), _session);
			if(!rootNode.getAttr("Controller", "WAC").equals("WAC")){
				try {
					createdController = Class.forName(rootNode.getAttr("Controller", null)).newInstance();
				}                  
				catch (InstantiationException e) {
					trace.println("Failed to instanciate controller [" + rootNode.getAttr("Controller", null) + "]");
				}
				catch (ClassNotFoundException e) {
					trace.println("Class not found for controller [" + rootNode.getAttr("Controller", null) + "]");
				}
				catch (IllegalAccessException e) {
					trace.println("Illegal access to controller [" + rootNode.getAttr("Controller", null) + "]");
				}
				catch(Exception e){
					trace.println("Exception in controller contructor [" + rootNode.getAttr("Controller", null) + "]: "+e.getMessage());
				}
			}
		} finally {
			trace.endMethod();
		}
		return createdController;
	}
	/**
	 * A plain String is also accepted and matched against the tab name.
	 */
	public boolean equals(Object o) {
		if (o instanceof String) {
			return _name.equals(o);
		} else if (o instanceof IDCardTabViewBase) {
			return _name.equals(((IDCardTabViewBase) o)._name);
		}
		return super.equals(o);
	}


    /* (non-Javadoc)
     * @see com.lanvebex.pprnblcabase.view.IDCardTabRuleIF#isVisible()
     */
    public boolean isVisible() {
        // The rule is evaluated with the portal UID of the data object; an unknown rule name
        // leaves the tab visible.
        if (_visRule != null && !_visRule.equals("true")) {
            PPRCommandRule rule = PPRCommandRule.getCommandRule(_visRule, _session);
            if (rule != null) {
                return rule.evaluate(_session, LCAJPortalUtils.getPortalUID(_session, _dataObj));
            }
        }
        return true;
    }
	/** Cached CATXMLNode class */
	static Class catXmlNodeClass;
	/** Code simplification regarding try/Catch block of Class.forName("...") */
			static Class loadClass(String className) 
	{
		// Turns the checked exception into a NoClassDefFoundError so that callers need no try
		// block.
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	
	


}
