/*
 * Builds and drives one portal's user interface. onCreate asks the "CATJdgCmdDesc" command
 * description server for the lifecycle listeners, portal tools and commands that match the
 * controller's groups, and calls each listener. It then sorts commands by their DefaultPos into
 * buckets (portaltools, header, workarea, areaN) and places them in the tools frame, the quick-app
 * frame, the work area and the starter containers. onCreate also binds onDestroy to the portal's
 * destroy notification, so the listeners later receive onDestroyPortal. Portal tool items are
 * identified by "provider-item" strings, which the click callbacks and the CATMenuModel methods
 * split at the last dash. _portal must be assigned before onCreate or any callback runs.
 */
package com.lanvebex.pprnblcabase.controller;

import com.lanvebex.PPRNBJdialog.portal.LCAPortal;
import com.lanvebex.PPRNBJdialog.portal.LCAWorkArea;
import com.lanvebex.catjdialog.CATAskBox;
import com.lanvebex.catjdialog.CATCommandDescriptionServer;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATIMenuManager;
import com.lanvebex.catjdialog.CATIPortalLifeCycleListener;
import com.lanvebex.catjdialog.CATLicensingError;
import com.lanvebex.catjdialog.CATLink;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPrivate;
import com.lanvebex.catjdialog.CATReplyNotification;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.CATStaticCommandContainer;
import com.lanvebex.catjdialog.CATToolbar;
import com.lanvebex.catjdialog.CATToolbarCommandNotification;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** 
 * <b>Role:</b>  <br>
 * The LCAPortalController controls the actions and activities of one portal.
 */
public class LCAPortalController implements CATMenuModel {

	/**
	 * One monitor, named "PortalController", is shared by every instance and traces portal setup
	 * and teardown.
	 */
	private static CATIMonitor _trace = CATMonitorManager.get("PortalController");

	/**
	 * The callbacks and menu-model methods dereference this field without a null check, so it must
	 * be set before any of them fire.
	 */
	public LCAPortal 		_portal; 

	/** quickapp container */
	public CATFrame 		_quickapps;
	/** portal toolbar */
	public CATToolbar 		_toolbar;
	/** portal tools */	
	public CATFrame 		_tools; 

	
	/**
	 * Groups exactly as passed to the constructor, handed unchanged to every lifecycle listener.
	 */
	private String[]           _groupsArray;
	/**
	 * The same groups, each keyed to itself, passed as the filter to every server lookup; it stays
	 * null when no groups were given, so the server then receives null.
	 */
	private Hashtable          _groups;

	/**
	 * Constructs a new LCAPortalController.
	 * A LifeCycleListener onCreatePortal is called with no groups.
	 */
	public LCAPortalController() {
		// Leaves both group fields null.
		super();
	}
	
	/**
	 * Constructs a new LCAPortalController.
	 * @param groups groups specifying object types in this portal
	 */
	public LCAPortalController(String[] groups) {
		super();

		_trace.traceText("constructor with groups:");
		if (groups == null) {
			_trace.traceText(" -> null");
		} else {
			for (int i=0; i<groups.length; i++) {
				_trace.traceText(" -> "+groups[i]);
			}
		}
		// The array is stored as given, not copied.
		_groupsArray = groups;
		if (_groupsArray != null) {
			// A duplicate group collapses into one entry, and a null element would make
			// Hashtable.put throw NullPointerException.
			_groups = new Hashtable();
			for (int i=0; i<groups.length; i++) {
				_groups.put(groups[i], groups[i]);
			}
		} 
	}
	
	/**
	 * Runs in a fixed order: lifecycle listeners first, then the destroy binding and session
	 * properties, then bucketing of tools and commands, then building tool links, quick apps, work
	 * area commands and starter commands from the buckets.
	 */
	public void onCreate(CATDialog notified, CATNotification nf, Object clientData) {
		CATSession session = notified.getSession();
	
		Hashtable commandsMap = new Hashtable();
		CATIMonitor trace = _trace;

		trace.traceText("Initializing Portal...");
		// The server is looked up from the portal session's environment; every other method that
		// needs it repeats this lookup.
		CATCommandDescriptionServer serv = 
			(CATCommandDescriptionServer)CATServerManager.getServer(_portal.getSession().getEnv(), "CATJdgCmdDesc");

		//---
		// 1. calls the portal life cycle listeners onCreatePortal
		//---
		String[] ids = serv.getPortalInitIDs(_portal.getSession(), _groups);
		
		// Listeners are called in the order of their ids; one that throws is reported on standard
		// output and the loop goes on with the next.
		for (int j=0; j<ids.length; j++) {
			CATIPortalLifeCycleListener lcl = serv.getPortalInit(_portal.getSession(), ids[j]);
			trace.traceText("Call PortalLifeCycleListener.onCreatePortal ["+ids[j]+"]: "+lcl);
			try {
				lcl.onCreatePortal(session, notified, _groupsArray);
			} catch (Throwable e) {
				System.out.println("Error while calling PortalLifeCycleListener.onCreatePortal on ["+ids[j]+"]: "+lcl);
				e.printStackTrace();
			}
		}
		
		//---
		// 2. Creates all portal tools in menu or toolbar
		//---

		//1.1 - add destroy notification binding
		notified.addCallback(notified.getDestroyNotification(), this, "onDestroy", null);
		
		//1.2 - save portal as session property
		session.setProperty("Portal.ActivePortal", _portal);
		// Publishes the portal and its name on the session under these two keys.
		session.setProperty("Portal.ActivePortalName", _portal.getName());

		//1.3 Instanciate the ToolBar command in the Toolbar/DropDownMenu
		if (_tools != null) {
			// Tool ids are bucketed only when a tools frame exists; otherwise the toolbar path
			// below is used instead.
			String[] commands = serv.getPortalToolIDs(_portal.getSession(), _groups);

			for(int i = 0; i < commands.length; i++) {
				String idx = serv.getPortalToolIndex(session, commands[i]);

				// Defaults to position 50 when the provider gives no index; an index of "10"
				// therefore sorts before unindexed tools, and a non-numeric index throws
				// NumberFormatException out of onCreate.
				int posid = 50;
				if(idx == null || idx.length() <= 0) {
				}
				else posid = Integer.parseInt(idx);
					
				orderCommand(commandsMap, "portaltools", new CommandObject(commands[i], posid));
			}
		} else {
			// Build a toolbar with Portal tools which are CATIMenuManager
			if (_toolbar != null) {
				// The toolbar takes its items from this controller's getItems, and its clicks
				// arrive in onPortalToolbar.
				_toolbar.setModel(this);
				_toolbar.addCallback(_toolbar.getCommandNotification(), this, "onPortalToolbar", null);
			}
		}
		
		//---
		// 3. Creates all commands in quickapp, workarea (persistent, i.e. multi doc) and starterarea 
		//---
		String[] cmds = serv.getAllCommandsWithInfo(session, _groups);
			
		for (int i=0; i<cmds.length; i++) {
			// Commands without a DefaultPos are skipped; the value is lowercased, so prefix
			// matching ignores case.
			String pos_id = serv.getCommandProperty(session, cmds [i] , "DefaultPos");

			if(pos_id != null) {
				String xmlname = serv.getXMLDlgName(session, cmds[i]);
				
				pos_id = pos_id.toLowerCase();
				
				// "header 5" has length 8, more than the 7 of "header ", so the position parsed is
				// 5; a bare "header" keeps 50.
				if (pos_id.startsWith("header")) {
					int posid = 50;

					if(pos_id.length() > ("header" + " ").length()) {
						posid = Integer.parseInt(pos_id.substring(("header" + " ").length(), pos_id.length()));
					}
					trace.traceText("--> add a header command: [" + cmds [i] + "]");
					orderCommand(commandsMap, "header", new CommandObject(cmds [i], posid));
				}

				else if (pos_id.startsWith("workarea")) {
					int posid = 50;

					// "workarea 3" yields position 3; a bare "workarea" keeps 50.
					if(pos_id.length() > ("workarea" + " ").length()) {
						posid = Integer.parseInt(pos_id.substring(("workarea" + " ").length(), pos_id.length()));
					}
					orderCommand(commandsMap, "workarea", new CommandObject(cmds[i], posid));
				} else if (pos_id.startsWith("area")) {
					// The single character after "area" is the area number, and an optional "@n"
					// gives the position: "area2@15" yields area 2 at position 15, and "area2"
					// yields area 2 at position 50. A non-digit there throws
					// NumberFormatException.
					int areaidx = Integer.parseInt(pos_id.substring(4, 5));
					int posid = 50;

					if(pos_id.lastIndexOf("@") > 0) {
						posid = Integer.parseInt(pos_id.substring(pos_id.lastIndexOf("@") + 1, pos_id.length()));
					}
					orderCommand(commandsMap, "area" + areaidx, 
							new CommandObject(cmds[i], posid));
				} else {
				}
		    }
		}

		// Instanciates the toolbar commands
		Vector v = (Vector)commandsMap.get("portaltools");
		// This bucket exists only when _tools is non-null, so the links below are built only into
		// an existing frame.
		if(v != null && !v.isEmpty()) {
			trace.traceText("--> portaltoolarea.size(): [" + v.size() + "]");
			LCAPortal page = _portal;
			// j is shared across all providers and grows by one per link, so every link, and the
			// Logout link last, gets its own increasing first constraint value.
			int j = 0;

			for(int ii = 0; ii < v.size(); ii++) {
				CATIMenuManager menulist = serv.getPortalTool(_portal.getSession(), 
						((CommandObject)v.elementAt(ii)).getName());
			    trace.traceText("Portal Tool provider ["
					              + ((CommandObject)v.elementAt(ii)).getName() 
						          + "]: " + menulist);
				
				// Each link is named "provider-item", which onPortalTool splits at the last '-';
				// an item name must therefore contain no '-', though a provider id may.
				Enumeration items = menulist.getItems(null, page);
				if (items != null) {
					String itemname;
					while(items.hasMoreElements()) {
						itemname = (String)items.nextElement();
						CATLink link = new CATLink(_tools, ((CommandObject)v.elementAt(ii)).getName() 
								+ "-" + itemname);
						GC gc = new GC(j++, 0, 1, 1, 1, 0);
						_tools.setConstraints(link, gc);
						link.addCallback(link.getNavigateNotification(), this, "onPortalTool", null);
						// Links show no title; the tooltip and icon come from the provider for
						// that item.
						link.setTitle(null);
						link.setTooltip(menulist.getItemLabel(itemname, page));
						link.setImage(menulist.getItemIcon(itemname, page));
				   }
				}
			}
			// Logout is always appended after the provider links and answers through
			// onLogoutClicked.
			CATLink link = new CATLink(_tools, "Logout");
			GC gc = new GC(j++, 0, 1, 1, 1, 0);
			_tools.setConstraints(link, gc);
			link.addCallback(link.getNavigateNotification(), this, "onLogoutClicked", null);
			link.setTitle(null);
			link.setImage("icons/small/I_CMD_JDGLogoff.gif");
		}


		// Instanciate the quick application links

		v = (Vector)commandsMap.get("header");
		// Header commands arrive already sorted by position, so quick apps are instantiated in
		// that order.
		if(v != null) {
			trace.traceText("--> _quickapp.size(): [" + v.size() + "]");
			for(int i = 0; i < v.size(); i++) {
				String cmdname = serv.getXMLDlgName(session, ((CommandObject)v.elementAt(i)).getName());
				trace.traceText("--> add header in QuickBarArea: [" + cmdname + "]");

				// A missing QuickApp property only produces a warning; the command is still
				// instantiated.
				String tmp = serv.getCommandProperty(session, cmdname, "QuickApp");
				if(tmp == null) {
					trace.traceText("Warning: command [" + cmdname + "] is not specified to be a 'QuickApp'.");
				}

				try {
					// A failure is traced only when tracing is enabled at level 0; otherwise it is
					// dropped, and the loop continues.
					instanciateIn(cmdname, _quickapps);
				} catch(Throwable e) {
					if(trace.isTracing(0)) {
						if(e instanceof Exception) {
							trace.traceException("  Could not instanciate header:", (Exception)e);
						} else trace.traceText("  Could not instanciate header: " + e.getMessage());
					}
				}
			}
		}
		
		// lay out the quick applications in a single row
		int j = 0;
		// Every child of the frame, not only the quick apps just added, receives constraints, in
		// enumeration order.
		if(_quickapps != null)  {
			Enumeration children = _quickapps.getChildren();
			if (children != null) {
				CATDialog dialog;
				while(children.hasMoreElements()) {
					dialog = (CATDialog)children.nextElement();
					GC gc = new GC(j++, 0, 1, 1, 1, 0);
				    _quickapps.setConstraints(dialog, gc);
				}
			}
		}

		// Instanciate the persistent commands (multi active document)
	
		v = (Vector)commandsMap.get("workarea");
		// A missing workarea bucket is treated as empty. The active command is set only when at
		// least one command declares a "workarea" DefaultPos.
		if (v == null) v = new Vector();
		trace.traceText("--> _workarea.size(): [" + v.size() + "]");
		for(int i = 0; i < v.size(); i++) {
			String cmdname = serv.getXMLDlgName(session, ((CommandObject)v.elementAt(i)).getName());
			trace.traceText("--> add command in WorkArea: [" + cmdname + "]");

			// As with QuickApp, a missing workarea property only triggers a warning.
			String tmp = serv.getCommandProperty(session, cmdname, "workarea");
			if(tmp == null) {
			    trace.traceText("Warning: command [" + cmdname + "] is not specified to be a 'workarea'.");
			}

			String defaultdoc = serv.getCommandProperty(session, cmdname, "DefaultDoc"); 
			try {
				_portal.getWorkArea().addPersistent(cmdname, defaultdoc, false);
			} catch(Throwable e) {
				if(trace.isTracing(0)) {
					if(e instanceof Exception) {
						trace.traceException("  Could not instanciate command:", (Exception)e);
					} else trace.traceText("  Could not instanciate command: " + e.getMessage());
				}
			}
		}
		// The first element of the sorted bucket, the lowest position, becomes the active
		// persistent command.
		if (!v.isEmpty())
		((LCAWorkArea.LCAPersistentCmdContainer)_portal.getWorkArea().getPersistentArea())
	      .setActiveCommand (serv.getXMLDlgName(session, ((CommandObject)v.firstElement()).getName()));
		
		//Instanciate the starter commands (several starter container)
		Enumeration keys = commandsMap.keys();
		// Hashtable keys have no defined order, so starter areas are filled in no fixed order;
		// commands within each area still follow their positions.
		while(keys.hasMoreElements()) {
	        String key = (String)keys.nextElement();
			if(!key.startsWith("area")){
					continue;
			}
			v = (Vector)commandsMap.get(key);
			trace.traceText("--> starterarea.size(): [" + v.size() + "]");
			for(int i = 0; i < v.size(); i++) {
				String cmdname = serv.getXMLDlgName(session, ((CommandObject)v.elementAt(i)).getName());
				trace.traceText("--> add a Starter command: [" + cmdname + "]");

				String tmp = serv.getCommandProperty(session, cmdname, "Starter");
				if(tmp == null) {
				    trace.traceText("Warning: command [" + cmdname + "] is not specified to be a 'Starter'.");
				}

				// The key "area2" gives area number 2.
				int areanumber = Integer.parseInt(key.substring("area".length()));
				CATStaticCommandContainer commandContainer = 
					(CATStaticCommandContainer)_portal.getStarterArea(areanumber);

				// When the portal has no container for this number, a new one named "StarterN" is
				// created on the portal.
				if(commandContainer == null) {
				    trace.traceText("--> On cree la Starter: [Starter" + areanumber + "]");
				    commandContainer = new CATStaticCommandContainer(_portal, "Starter" + areanumber);
				}
				try {
		            String defaultdoc = serv.getCommandProperty(session, cmdname, "DefaultDoc"); 
					commandContainer.addCommand(cmdname, defaultdoc);
				} catch(Throwable e) {
					if(trace.isTracing(0)) {
						// With tracing on, the stack trace is printed as well as traced.
						e.printStackTrace ();
						if(e instanceof Exception) {
							trace.traceException("  Could not instanciate starter:", (Exception)e);
						} else trace.traceText("  Could not instanciate starter: " + e.getMessage());
					}
				}
			}
		}
	}
	
	/**
	 * Inserts into the named bucket, creating it on first use, and keeps the bucket sorted by
	 * position. The loop breaks only on a strictly smaller position, so equal positions keep their
	 * arrival order: into [10, 50, 50] a new 50 goes to index 3, and a new 20 goes to index 1.
	 */
	private void orderCommand(Hashtable map, String command, CommandObject commandObject) {
		// Get and order Vector of path ids.
		Vector toolbars = (Vector)map.get(command);	
		if (toolbars == null) {
			toolbars = new Vector();
			map.put(command, toolbars);
		}

		int location;
		for (location = 0; location < toolbars.size(); location++) {
			CommandObject toolbaritem = (CommandObject)toolbars.elementAt(location);
			if (commandObject._posId < toolbaritem.getPosID() )
				break;
		}
		toolbars.insertElementAt(commandObject, location);
	}
	
	/**
	 * Forwards a document-changed notification to each quick-app child; nothing happens when there
	 * is no quick-app frame.
	 */
	public void onDocumentChanged(CATDialog notified, CATNotification nf, Object clientData) {
		if(_quickapps == null) return;
		Enumeration children = _quickapps.getChildren();
		if (children != null) {
			CATDialog dialog = null;
			while (children.hasMoreElements()) {
				dialog = (CATDialog) children.nextElement();
				dialog.sendNotification(dialog.getDocumentChangedNotification());
			}
		}
	}
		
	/**
	 * Mirrors step 1 of onCreate, but the listener ids are fetched again here, so the server's
	 * answer at destroy time decides who is called.
	 */
	public void onDestroy(CATDialog notified, CATNotification nf, Object clientData) {
		CATIMonitor trace = _trace;
		trace.traceText("Destroying Portal...");
		CATCommandDescriptionServer server = 
			(CATCommandDescriptionServer)CATServerManager.getServer(_portal.getSession().getEnv(), "CATJdgCmdDesc");
		String[] ids = server.getPortalInitIDs(_portal.getSession(), _groups);
		
		for (int j=0; j<ids.length; j++) {
			CATIPortalLifeCycleListener lcl = server.getPortalInit(_portal.getSession(), ids[j]);
			trace.traceText("Call PortalLifeCycleListener.onDestroyPortal ["+ids[j]+"]: "+lcl);
			try {
				lcl.onDestroyPortal(notified.getSession(), notified, _groupsArray);
			} catch (Throwable e) {
				System.out.println("Error while calling PortalLifeCycleListener.onDestroyPortal on ["+ids[j]+"]: "+lcl);
				e.printStackTrace();
			}
		}
	}
		
	public void onLogoutClicked(CATDialog notified, CATNotification nf,Object clientData) {
		stackLogoutPanel();
	}
	
	/**
	 * Stacks an ask box on the portal's top document manager; the ask box class is resolved once
	 * and then cached in catAskBoxClass. If stack returns null, no dialog or reply callback
	 * exists, and logout simply does nothing.
	 */
	private void stackLogoutPanel() {
		CATAskBox infodialog = 
			(CATAskBox)CATPrivate.getTopDocMgr(_portal).stack(catAskBoxClass == null ? (catAskBoxClass = classForName("com.lanvebex.catjdialog.CATAskBox")) : catAskBoxClass, null);
		if (infodialog == null) return;
		CATMessageCatalog cat = _portal.getSession().getMessageCatalog();
		infodialog.setTitle(cat.get("JDialogMessages", "Portal.ConfirmExit.Title"));
		infodialog.setDetails(cat.get("JDialogMessages", "Portal.ConfirmExit.Details"));
		infodialog.setSeverity(0);
		infodialog.addCallback(infodialog.getReplyNotification(), this, "onReplyLogout", null);
	}
	
	public void onReplyLogout(CATDialog caller, CATNotification nf, Object clientData) {
		int reply = ((CATReplyNotification)nf).getReply();
		
		// Any reply other than 0 asks the session manager to close the portal's command and
		// document; a reply of 0 leaves the portal open.
		if(reply != 0) {
			CATSessionManager.getSessionManager(caller.getSession())
				.requestClose(CATDocumentManager.getCommandName(_portal), CATDocumentManager.getDocument(_portal));
		}
	}
	
	public void onPortalTool(CATDialog notified, CATNotification nf, Object clientData) {
		CATCommandDescriptionServer serv = 
			(CATCommandDescriptionServer)CATServerManager.getServer(_portal.getSession().getEnv(), "CATJdgCmdDesc");
		
		// For a link named "my-tool-print" the provider is "my-tool" and the item is "print"; a
		// name without '-' would make substring throw StringIndexOutOfBoundsException.
		String name = notified.getName(); 
		int idx = name.lastIndexOf('-');
		String serverid = name.substring(0, idx);
		String item = name.substring(idx+1);
		
		_trace
			.traceText("Portal Toolbar Clicked: [" 
				+ item + "] on provider ["+ serverid + "]");

		serv.getPortalTool(_portal.getSession(), serverid).onMenu(item, _portal);
	}
	
	public void onPortalToolbar(CATDialog caller, CATNotification nf, Object clientData) {
		CATToolbarCommandNotification notif = (CATToolbarCommandNotification)nf;

		CATCommandDescriptionServer server = 
			(CATCommandDescriptionServer)CATServerManager.getServer(_portal.getSession().getEnv(), "CATJdgCmdDesc");
		String id = notif.getCommand();
		
		// "LOGOUT" is the sentinel id that getItems appends, so it is handled before the provider
		// split.
		if(id.equals("LOGOUT")) {
			stackLogoutPanel();
			return;
		}
		
		int idx = id.lastIndexOf('-');
		
		String serverid = id.substring(0, idx);
		String item = id.substring(idx+1);
		
		_trace
			.traceText("Portal Toolbar Clicked: [" 
					+ item + "] on provider ["+serverid+"]");

		server.getPortalTool(_portal.getSession(), serverid).onMenu(item, _portal);
	}
	
	/**
	 * Builds a flat menu that ignores parentItem: each provider's items as "provider-item",
	 * followed by "LOGOUT". The provider ids are queried again on every call.
	 */
	public Enumeration getItems(String parentItem, Object clientData) {
		CATCommandDescriptionServer serv = 
			(CATCommandDescriptionServer)CATServerManager.getServer(_portal.getSession().getEnv(), "CATJdgCmdDesc");
		Vector items = new Vector();
		
		String[] ids = serv.getPortalToolIDs(_portal.getSession(), _groups);
		for (int i=0; i<ids.length; i++) {
			Enumeration list = serv.getPortalTool(_portal.getSession(), ids[i]).getItems(null, _portal);
			if (list != null) {
				String item;
				while(list.hasMoreElements()) {
					   item = (String)list.nextElement();
					   items.addElement(ids[i] + "-" + item);
					}
				}
			}

		items.addElement("LOGOUT");
		return items.elements();
	}
	
	public String getItemIcon(String id, Object clientData) {
		// LOGOUT has a built-in icon; every other id is split at its last '-' and passed to its
		// provider.
		if(id.equals("LOGOUT")) {
			return "icons/small/I_CMD_JDGLogoff.gif";
		}

		CATCommandDescriptionServer serv = 
			(CATCommandDescriptionServer)CATServerManager.getServer(_portal.getSession().getEnv(), "CATJdgCmdDesc");

		int idx = id.lastIndexOf('-');
		
		String serverid = id.substring(0, idx);
		String item = id.substring(idx+1);
		
		return serv.getPortalTool(_portal.getSession(), serverid).getItemIcon(item, _portal);
	}
	
	public String getItemLabel(String id, Object clientData) {
		// LOGOUT gets an empty label, so only its icon identifies it.
		if(id.equals("LOGOUT")) {
			return "";
		}

		CATCommandDescriptionServer serv = 
			(CATCommandDescriptionServer)CATServerManager.getServer(_portal.getSession().getEnv(), "CATJdgCmdDesc");

		int idx = id.lastIndexOf('-');
		
		String serverid = id.substring(0, idx);
		String item = id.substring(idx+1);
		
		return serv.getPortalTool(_portal.getSession(), serverid).getItemLabel(item, _portal);
	}
	
	/**
	 * The menu is flat, so no item opens a submenu or carries a check state.
	 */
	public boolean isSubMenu(String itemId, Object clientData) {
		return false;
	}
	
	public boolean isCheckBox(String itemId,Object clientData) {
		return false;
	}
	
	public boolean isChecked(String itemId, Object clientData) {
		return false;
	}
	
	/**
	 * Looks for resources/dialog/<cmdname>.XMLDlg under the install path, with a null name treated
	 * as "". It returns null when the file is not found or a licensing error occurs, and otherwise
	 * instantiates the dialog under a child name not yet used in the frame.
	 */
	private CATDialog instanciateIn(String cmdname, CATDialog quickBar) {
		if (cmdname == null) cmdname = "";
		File file = CATUtilities.searchFile(quickBar.getSession().getEnv().getValue("CATInstallPath", null), "resources/dialog/" + cmdname + ".XMLDlg");

	    if (file == null) return null;

	    try {
	      // The canonical path gives the name as the file system stores it, and the ".XMLDlg"
	      // suffix is then removed; on IOException the requested name is kept.
	      cmdname = new File(file.getCanonicalPath()).getName();
	      cmdname = cmdname.substring(0, cmdname.length() - ".XMLDlg".length());
	    } catch (IOException e) {
	      e.printStackTrace();
	    }

	    try {
			return quickBar.instanciate(cmdname , CATPrivate.getFreeChildrenName(quickBar, cmdname));
	    } catch (CATLicensingError e) {
			return null;
		}
	}
	
	private static Class catAskBoxClass = null;
	/**
	 * Converts ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so the caller
	 * needs no checked handling.
	 */
	static Class classForName(String className)
	{
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

  /**
   * Pairs a command or tool id with the position used by orderCommand; nothing changes either
   * field after construction.
   */
  static class CommandObject {
	  private String _command = "";
	  private int _posId = 0;

	  public CommandObject(String cmd, int posid) {
		  _command = cmd;
		  _posId = posid;
	  }

	  public String getName() { return _command; }
	  public int getPosID()   { return _posId;   }
  }

}
