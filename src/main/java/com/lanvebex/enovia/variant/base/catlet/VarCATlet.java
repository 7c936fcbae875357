package com.lanvebex.enovia.variant.base.catlet;

import com.lanvebex.catweb.base.catlet.BookmarkableViewer;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.event.ContextualMenuEvent;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.command.VariantCommand;
import com.lanvebex.enovia.variant.base.command.VariantCommandListener;
import com.lanvebex.enovia.variant.base.command.VariantCommandSupport;
import com.lanvebex.enovia.variant.base.object.EnovObject;
import com.lanvebex.enovia.variant.base.object.EnovOctetSeq;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.event.RemoteDropEventListener;
import com.lanvebex.vpm.event.ContextEvent;
import com.lanvebex.vpm.event.ContextEventListener;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.net.MalformedURLException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.FocusManager;
import javax.swing.JPopupMenu;

/**
 * This is the abstract class of a Variant Catlet.
 * It has to instanciate a variant command listener, to manage its focus,
 * to build its command list, to build its contextual menu and to save its preferences.
 */
public abstract class VarCATlet extends EnovJCATlet
				implements

		PersistentCATlet, ContextualMenuListener,
		ContextEventListener,
		VariantCommandListener,

		BookmarkableViewer, PortalURLHandler,
		RemoteDropEventListener {
	// RemoteDropEventListener
	static private final String REMOTE_DROP_LISTENER = "com.lanvebex.vpm.base.event.RemoteDropEventListener";

	/**
	 * Standard FocusManager.
	 */
	static private FocusManager suFocusManager;

	/**
	 * Custom FocusManager.
	 */
	static private VarFocusManager varFocusManager = new VarFocusManager();

	/**
	 * Receives every command notification this catlet forwards, so registered listeners see the
	 * same start, stop, suspend and resume events.
	 */
	private VariantCommandSupport commandSupport;
	/**
	 * Node containing the effectivity filter defnition.
	 */
	private Node effFilter;

	/**
	 * Initialized before the constructor body runs, so subclasses must build their Trace without
	 * relying on their own fields.
	 */
	protected Trace trace = createTrace();

	/**
	 * To determine if Variant is run under standard distribution or under
	 * Variant not ported in standard distribution yet.
	 */

	public static boolean IS_IN_VS = (CommonSupport
			.getParameter("ENOVIA_R14VS") != null)
			&& CommonSupport.getParameter("ENOVIA_R14VS").equalsIgnoreCase(
					"true");

	/**
	 * Builds a new <code>VarCATlet</code> instance, and creates a
	 * variant command listener.
	 */
	public VarCATlet() {
		// Subclasses' init() runs here, before any of their own field initializers, so init() must
		// not depend on those fields.
		super(false);
		// Created before init() so that command listeners added during init() have somewhere to
		// go.
		commandSupport = new VariantCommandSupport();
		init();
		Hookup.subscribe(this, REMOTE_DROP_LISTENER);
		// Starts with an empty effectivity filter node so getEffFilter() is not null before any
		// filter is defined.
		effFilter = NodeUtilities.createNode("ENOVIA_EFF_FILTER",
				"ENOVIA_NVALUE");

	}

	/**
	 * This function restores the previous focus manager, releases the views
	 * and models and unsubscribes from remote drop events.
	 */
	public void cleanup() {
		// The saved manager is static and shared by all catlets, so this restores whatever the
		// last activated catlet found.
		FocusManager.setCurrentManager(suFocusManager);
		views = null;
		models = null;
		Hookup.unsubscribe(this, REMOTE_DROP_LISTENER);
	}

	/**
	 * This function replaces the standard focus manager with the variant focus
	 * manager.
	 */
	@Override
	protected void activate() {
		// Saved first so deactivate() and cleanup() can put back the manager that was active
		// before this catlet.
		suFocusManager = FocusManager.getCurrentManager();
		FocusManager.setCurrentManager(varFocusManager);
	}

	/**
	 * This function restores the standard focus manager.
	 */
	@Override
	protected void deactivate() {
		FocusManager.setCurrentManager(suFocusManager);
	}

	/**
	 * Remembered so the next call can hide it; a null message clears the bar without showing
	 * anything new.
	 */
	private String lastMsg;

	/**
	 * API function for a catlet to display messages in the portal status bar.
	 * 
	 * @param msg
	 *            String containing the message.
	 */
	public void displayStatusBarMessage(String msg) {
		// Cleanup the last message
		if (lastMsg != null) {
			hideStatusBarMessage(lastMsg);
		}
		// Set the new message if not null
		if (msg != null) {
			// An empty string is still shown, which is how commandStarted clears the previous
			// message.
			super.displayStatusBarMessage(msg);
		}
		lastMsg = msg;
	}

	/**
	 * Framework for the building of the various components of the variant
	 * catlet.
	 */
	protected abstract void init();

	/**
	 * Defines a Trace instance for a variant catlet.
	 * 
	 * @return a Trace instance.
	 */
	protected abstract Trace createTrace();

	/**
	 * Returns the instance of this catlet as a
	 * <code>VariantCommandListener</code>.
	 * 
	 * @return this catlet
	 */
	public VariantCommandListener getCommandListener() {
		return this;
	}

	/**
	 * Adds a command listener.
	 */
	public void addCommandListener(VariantCommandListener listener) {
		commandSupport.addCommandListener(listener);
	}

	/**
	 * Removes a command listener.
	 */
	public void removeCommandListener(VariantCommandListener listener) {
		commandSupport.removeCommandListener(listener);
	}

	/**
	 * Notifies registered listeners when a command is started.
	 * @param command The associated command.
	 * @see com.lanvebex.enovia.variant.base.command.VariantCommandListener#commandStarted(VariantCommand)
	 */
	public void commandStarted(VariantCommand command) {
		// Empty the status bar
		displayStatusBarMessage("");
		// The status bar is emptied before listeners run, so any message they display stays
		// visible.
		commandSupport.commandStarted(command);
	}

	/**
	 * Notifies registered listeners when a command is stopped.
	 * @param command		The associated command.
	 * @see com.lanvebex.enovia.variant.base.command.VariantCommandListener#commandStopped(VariantCommand)
	 */
	public void commandStopped(VariantCommand command) {
		commandSupport.commandStopped(command);
	}

	/**
	 * Notifies registered listeners when a command is suspended.
	 * @param command		The associated command.
	 * @see com.lanvebex.enovia.variant.base.command.VariantCommandListener#commandSuspended(VariantCommand)
	 */
	public void commandSuspended(VariantCommand command) {
		commandSupport.commandSuspended(command);
	}
	/**
	 * Notifies registered listeners when a command is resumed.
	 * @param command		The associated command.
	 * @see com.lanvebex.enovia.variant.base.command.VariantCommandListener#commandResumed(VariantCommand)
	 */
	public void commandResumed(VariantCommand command) {
		commandSupport.commandResumed(command);
	}

	/**
	 * Start a contextual menu.
	 * @see com.lanvebex.catweb.base.event.ContextualMenuListener#contextualMenuCreationAsked(com.lanvebex.catweb.base.event.ContextualMenuEvent)
	 */
	public void contextualMenuCreationAsked(ContextualMenuEvent event) {
		JPopupMenu popupMenu;
		String name;

		// A null menu name asks for the default contextual menu; a named one asks for a specific
		// menu.
		name = event.getCtxMenuName();
		if (name == null) {
			popupMenu = (JPopupMenu) event.getPopupMenu();
			fillContextualMenu(popupMenu);
		} else {
			popupMenu = (JPopupMenu) event.getPopupMenu();
			fillContextualMenu(popupMenu, name);
		}

	}

	public void contextualMenuDisplayAsked(ContextualMenuEvent event) {
	}

	public void contextualMenuSelected(ContextualMenuEvent event) {
	}

	/**
	 *  Called to invoke a command.
	 */
	public void invokeCommand(String headerName) {
		CmdHeader header;

		// An unknown or null header name only prints an error, and no command starts.
		header = getCmdHeader(headerName);
		if (header == null) {
			System.out.println("ERROR! Command header not found: " + headerName);
			return;

		}
		header.startCommand();

	}

	/**
	 * Searches for a command header.
	 */
	private CmdHeader getCmdHeader(String headerName) {
		if (headerName == null) {
			return null;
		}
		// Only the headers of the displayed workshop are searched, and the first matching name
		// wins.
		CmdHeader[] headerList = getDisplayedWorkshop().getHeaderList();
		for (int i = 0; i < headerList.length; i++) {
			if (headerName.equals(headerList[i].getHeaderName())) {
				return headerList[i];
			}
		}
		return null;
	}

	/**
	 * Effectivity filter definition accessor.
	 * @param effFilter Node containing the effectivity filter defnition.
	 */
	public void setEffFilter(Node effFilter) {
		this.effFilter = effFilter;
	}

	/**
	 * Effectivity filter definition accessor.
	 * @return Node containing the effectivity filter defnition.
	 */
	public Node getEffFilter() {
		return effFilter;
	}

	public void contextSelectedPerformed(ContextEvent event) {
	}

	/**
	 * Manages the varFocusManager by enabling/disabling it.
	 * @param flag	Flag to enable/disable the current focus manager.
	 */
	public void setFocusManagerEnabled(boolean flag) {
		varFocusManager.setEnabled(flag);
	}

	/**
	 * Standard setFont method refinment for correct catlet font management.
	 * @param font	The catlet font.
	 * 
	 * @see java.awt.Component#setFont(Font)
	 */
	@Override
	public void setFont(Font font) {
		super.setFont(font);
		recursivlySetFont(this, font);
	}

	/**
	 * Set font to all subcomponents.
	 * @param comp	Top level component.
	 * @param font	The catlet font.
	 */
	public void recursivlySetFont(Container comp, Font font) {

		Component[] comps = comp.getComponents();
		for (int i = 0; i < comps.length; i++) {
			// Each child gets the font before its own children, and non-container components stop
			// the recursion.
			comps[i].setFont(font);
			if (comps[i] instanceof Container) {
				recursivlySetFont((Container) comps[i], font);
			}
		}
	}

	/**
	 * Gets an array of xnode from a set of path.
	 * 
	 * @param paths
	 *            vector of XNode representing a set of path.
	 * 
	 * @return 	an array of xnode
	 */
	public XNode[] getXNodes(Vector paths) {

		XNode[] xnodes = null;
		// Each path is reduced to its last node, so for a path A/B/C only the UUID of C is sent to
		// the server.
		BObjectKey[] leaves = new BObjectKey[paths.size()];
		for (int i = 0; i < paths.size(); i++) {
			XNode xnode = (XNode) paths.elementAt(i);
			// The key's first part is left empty; the leaf is identified by its UUID alone.
			leaves[i] = new BObjectKey("", xnode.Nodes[xnode.Nodes.length - 1].UUID);
		}
		try {
			ENOVIAppCommand cmd = ENOVAppCommandFactory
					.createCommand("VDO_GetXNodes");
			cmd.setBObjectKeySeqParameter("Param0", leaves);

			if (cmd.execute()) {
				xnodes = cmd.getXNodeSeqResult("result");
			} else {
				// On failure the messages are fetched but not returned, so the caller only sees
				// null.
				cmd.getMessages();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable th) {
			th.printStackTrace();
		}
		
		// Null when the server command fails or throws; otherwise the server's XNodes for the
		// given leaves.
		return xnodes;
	}

	/**
	 * This method creates a PortalURL instance which references an object.
	 *
	 * @param obj object
	 * @return a <code>PortalURL</code> instance
	 */	
	public PortalURL createURLForObject(EnovObject obj) {
		PortalURL url = null;
		String protocol = "enovia";
		String host = "localhost";
		int port = -1;
		String dataOrigin = obj.getName() + " / " + obj.getType();
		String dataLocalization = null;
		String protocolParam = null;
		String internalReference = null;
		Hashtable params = new Hashtable(3);
		params.put("MIMEType", "application/" + obj.getType());
		String name = this.getCATletName();

		// Everything from the first dash on is dropped, so "Name-2" gives the command name "Name".
		if (name.indexOf('-') != -1) {
			name = name.substring(0, name.indexOf('-'));
		}

		params.put("Command", name);

		// The node UUID travels as a hex string, and getUUID decodes it back into bytes.
		params.put("UUID", encodeUUID(obj.getNode().UUID));
		try {
			url = new PortalURL(protocol, host, port, dataOrigin,
					dataLocalization, protocolParam, internalReference, params);
		} catch (MalformedURLException mue) {
			mue.printStackTrace();
		}
		// Null if the URL cannot be built, since the exception is only printed.
		return url;
	}
	private String encodeUUID(byte[] uuid) {
		return EnovOctetSeq.toHexString(uuid);
	}

	/**
	 * Extract the UUID from a PortalURL.
	 * @param url the PortalURL
	 * @return the UUID associated with the PortalURL
	 *
	 */
	protected byte[] getUUID(PortalURL url) {
		trace.println("VarCATlet::getUUID", 4);
		trace.println("- url = " + url.toString(), 4);
		String strUUID = null;
		byte[] uuidTable = null;
		// The UUID argument takes precedence; the data origin is only used when it is missing.
		strUUID = url.getValueOfArgument("UUID");
		if (strUUID != null) {
			uuidTable = EnovOctetSeq.hexToBytes(strUUID);

		} else {
			// Without a UUID argument, the data origin holds the hex UUID
			String str = url.getDataOrigin();
			// A leading slash is stripped, so "/0A1B" decodes the same as "0A1B"; an empty data
			// origin throws here.
			if (str.charAt(0) == '/') {
				str = str.substring(1);
			}
			uuidTable = EnovOctetSeq.hexToBytes(str);

		}

		trace.println("- uuid = " + EnovOctetSeq.toHexString(uuidTable));
		return uuidTable;
	}

}
