package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATNotificationList;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;

/**
 * Base renderer for one dialog component: get() turns it into an XML node and registers the
 * callbacks below, passing the CATXMLRenderer as callback data so each handler can cast it back.
 */
public abstract class CATXMLWidgetRenderer {
	// the get method can be overridden by the actual renderer classes
	// in order to output specific XML objects and attributes
	
	// a specific implementation of the 'process' method could be wise for the
	// the specific renderer component : for instance CATXMLNotificationRenderer class
	// could do the job of logging out what is really changing/true in View_Managers
	// another implementation of the 'process' method would let one
	// rebuild the View_managers using the XML output logged out by the application.  
	
// **************************************************************************

	public CATXMLNode get(CATDialog node, CATXMLRenderer env) {
		CATXMLNode xmlNode = new CATXMLNode(node.getClass().getName());
		xmlNode.setAttr("Name", node.getName());
		
		// Each row of the property table holds the property name as a String in column 0; other
		// columns are not read here.
		Object array[][] = node.getProperties();
		int array_size = array.length;
		for (int i=0; i<array_size; i++) {
			String name = (String)array[i][0];
			Object value = null;
			// A property that getProperty cannot read is left null and skipped, so one bad entry
			// does not stop the rest of the node from being rendered.
			try {
				value = node.getProperty(name);
			} catch (Throwable ex) {
				// useful to avoid potential exception to arise
				// that would prohibit further component to operate
				// owing to the property name, found in array[][], but not
				// yet supported by the generic method 'getProperty'.
			}
			// Only String, Integer and Boolean values become attributes; null and every other type
			// are silently left out of the XML.
			if (value == null) {
				// nothing assigned ...
			} else if ((value instanceof String) || (value instanceof Integer)) {
				xmlNode.setAttr(name, value.toString());
			} else if (value instanceof Boolean) {
				xmlNode.setAttr(name, ((Boolean)value).booleanValue()?"true":"false");
			}
		}

		// observed individual nodes
		node.addCallback(node.getDestroyNotification(), this, "onDestroy", env);
		// The three callbacks are added on every call to get(), so rendering the same node twice
		// would register them twice and log each event twice.
		node.addCallback(node.getNewChildNotification(), this, "onNewChild", env);
		node.addCallback(CATPrivate._refreshVisibility, this, "onVisibilityChanged", env);

		return xmlNode;	
	}

// **************************************************************************

//	Default implementation do nothing for the processing stage
	public void process(CATNotificationList notifications, CATDialog dlg, CATXMLNode xnode, CATXMLRenderer env) {
	}

// **************************************************************************

//	callback method associated to the destroy notification of 'node'
	public void onDestroy(CATDialog node, CATNotification notif, Object data) {
		// The cast relies on get() having registered this callback with a CATXMLRenderer as data;
		// any other data type throws ClassCastException.
		CATXMLRenderer env = (CATXMLRenderer) data;
		CATXMLNode xmlNode = new CATXMLNode("DestroyComponent");
		xmlNode.setAttr("Source", node.getPath());
		env.logMessage(xmlNode);
	}

// **************************************************************************

//	callback method associated to the new child notification of 'node'
	public void onNewChild(CATDialog node, CATNotification notif, Object data) {
		CATXMLRenderer env = (CATXMLRenderer) data;
		
		// The new child is taken to be the last one in the enumeration; earlier children are
		// skipped because they were logged when they were added. With no children nothing is
		// logged.
		Enumeration children = node.getChildren();
		while(children.hasMoreElements()) {
			CATDialog child = (CATDialog)children.nextElement();
			if (children.hasMoreElements()) {
				// wait last one
			} else {
				env.logCreation(child);
			}
		}
	}

// **************************************************************************

//	callback method associated to the visibility change of 'node'
	public void onVisibilityChanged(CATDialog node, CATNotification notif, Object data) {
		CATXMLRenderer env = (CATXMLRenderer) data;
		CATXMLNode xmlNode = new CATXMLNode("Event");
		xmlNode.setAttr("Source", node.getPath());
		// Visibility is logged as the state after the change, read from the node rather than from
		// the notification.
		xmlNode.setAttr("Visibility", node.getVisibility()?"true":"false");
		env.logMessage(xmlNode);
	}

}
