/*
 * Builds and runs the rules catlet. init, called by the VarCATlet framework, creates the
 * RulesModel and the RulesMainView, wires command and contextual menu listeners, lays out the view
 * and refreshes the model; cleanup undoes this in reverse order. Selection, persistence and
 * bookmark calls are passed on to the view and the model. Static helpers supply strings, icons,
 * custom properties and messages, and the status bar helper reaches an instance through current.
 */
package com.lanvebex.enovia.variant.rules.catlet;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.variant.base.catlet.VarCATlet;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.object.AbstractEnovObject;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.enovia.variant.rules.view.RulesMainView;
import com.lanvebex.vpm.base.event.RemoteDropEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The Rules CATlet: a tree of the rules (specification, inclusion and package rules),
 * with the details of the selected rule beside it.
 */
public class RulesCATlet extends VarCATlet {

	/**
	 * Name of the bundle holding the rules strings; keys not found there come from the
	 * Variant bundle.
	 */
	private static final String RULES_RB = "Rules";

	/**
	 * Custom properties of the variant applications (attachable types ...); null when the
	 * file cannot be read.
	 */
	private static ExtendedProperties customProperties;

	/**
	 * The last Rules CATlet built: the static message methods write on its status bar.
	 */
	private static RulesCATlet current;

	// Set in init(), which runs inside the VarCATlet constructor: these fields must have no
	// initializer, or it would reset them after init().
	private RulesModel rulesModel;
	private RulesMainView rulesView;
	private boolean sheetViewSetting;

	public RulesCATlet() {
		super();
	}

	//----------------------------------------------------------------------
	// strings and icons
	//----------------------------------------------------------------------

	public static String getString(String key) {
		// Looks the key up in the RULES_RB bundle through VariantLanguage; the overloads differ
		// only in the arguments put into the string.
		return VariantLanguage.getString(RULES_RB, key);
	}

	public static String getString(String key, String arg) {
		return VariantLanguage.getString(RULES_RB, key, arg);
	}

	public static String getString(String key, String[] args) {
		return VariantLanguage.getString(RULES_RB, key, args);
	}

	public static String getString(String key, String arg1, String arg2) {
		return VariantLanguage.getString(RULES_RB, key, arg1, arg2);
	}

	/**
	 * Icon read from a class-root resource; null when the path is null or no image is found.
	 */
	public static Icon createIcon(String path) {
		if (path == null) {
			return null;
		}
		// The path is resolved from the class root, and a missing image gives null instead of an
		// icon.
		Image image = ImageLoader.loadImagefromClassRoot(path);
		return (image == null) ? null : new ImageIcon(image);
	}

	/**
	 * Icon whose resource path is the string of the given key.
	 */
	public static Icon createIconByKey(String key) {
		// The key's string is itself the resource path; a path with no image gives null.
		return createIcon(getString(key));
	}

	/**
	 * Value of a custom property, null when it is not set.
	 */
	public static synchronized String getCustomProperty(String key) {
		// The file is read on the first call and cached; a failed read leaves the field null, so
		// the next call tries again. The method is synchronized so two threads never load it at
		// once.
		if (customProperties == null) {
			try {
				customProperties = new ExtendedProperties("CustomVariant.properties");
			} catch (Exception ex) {
				ex.printStackTrace();
				return null;
			}
		}
		// Null when the key is not set in the file.
		return customProperties.getProperty(key);
	}

	/**
	 * Returns the last component of the path that is an instance of the given class, searching
	 * from the leaf up to the root; null when there is none.
	 */
	public static Object getLastComponent(TreePath path, Class cls) {
		if (path == null) {
			return null;
		}
		Object[] comps = path.getPath();
		// Walks from the leaf toward the root, so the deepest match wins: for the path root,
		// package, rule, with cls matching package and root, package is returned.
		for (int i = comps.length - 1; i >= 0; i--) {
			if (cls.isInstance(comps[i])) {
				return comps[i];
			}
		}
		return null;
	}

	//----------------------------------------------------------------------
	// VarCATlet framework
	//----------------------------------------------------------------------

	protected Trace createTrace() {
		return Trace.getInstance("RulesCATlet");
	}

	protected void init() {
		trace.println("RulesCATlet::init()", 10);
		// Set first, so from now on the static message helpers reach this catlet.
		current = this;
		rulesModel = new RulesModel(getClientID(), getServerHost());
		rulesView = new RulesMainView(rulesModel);
		// The framework gets the model and view through the inherited models and views arrays.
		models = new Model[] { rulesModel };
		views = new ViewInterface[] { rulesView };
		addCommandListener(rulesView);
		rulesView.addContextualMenuListener(this);
		setLayout(new BorderLayout());
		add(BorderLayout.CENTER, rulesView.getGUI());
		// The refresh runs last, once the view is built and laid out.
		rulesModel.refresh();
	}

	public void cleanup() {
		if (rulesView != null) {
			// Listeners come off before the view is cleaned and dropped.
			removeCommandListener(rulesView);
			rulesView.removeContextualMenuListener(this);
			remove(rulesView.getGUI());
			rulesView.cleanup();
			rulesView = null;
		}
		if (rulesModel != null) {
			rulesModel.cleanup();
			rulesModel = null;
		}
		// Cleared only while it still points to this catlet, so a newer catlet keeps its
		// reference.
		if (current == this) {
			current = null;
		}
		// Framework cleanup runs after this catlet's own parts are released.
		super.cleanup();
	}

	//----------------------------------------------------------------------
	// model and view
	//----------------------------------------------------------------------

	public RulesModel getRulesModel() {
		return rulesModel;
	}

	public RulesMainView getRulesMainView() {
		return rulesView;
	}

	public Component getGUI() {
		return rulesView.getGUI();
	}

	//----------------------------------------------------------------------
	// selection
	//----------------------------------------------------------------------

	public TreePath[] getSelectionPaths() {
		return rulesView.getSelectionPaths();
	}

	public TreePath getLeadSelectionPath() {
		return rulesView.getLeadSelectionPath();
	}

	public void addTreeSelectionListener(TreeSelectionListener listener) {
		rulesView.addTreeSelectionListener(listener);
	}

	public void removeTreeSelectionListener(TreeSelectionListener listener) {
		rulesView.removeTreeSelectionListener(listener);
	}

	/**
	 * Returns the selected nodes that are instances of the given class, in selection order.
	 */
	public Vector getSelection(Class cls) {
		Vector result = new Vector();
		TreePath[] paths = getSelectionPaths();
		if (paths != null) {
			for (int i = 0; i < paths.length; i++) {
				// Only the leaf of each path is tested, never its ancestors; the order follows
				// getSelectionPaths.
				Object node = paths[i].getLastPathComponent();
				if (cls.isInstance(node)) {
					result.addElement(node);
				}
			}
		}
		return result;
	}

	//----------------------------------------------------------------------
	// messages
	//----------------------------------------------------------------------

	/**
	 * Shows, on the status bar of the current Rules CATlet, the string of the given key.
	 */
	public static void displayStatusBarMsg(String key) {
		// Does nothing when no Rules CATlet is current.
		if (current != null) {
			current.displayStatusBarMessage(getString(key));
		}
	}

	/**
	 * Shows a message box of the given level (0 error, 1 warning, 2 information).
	 */
	public static void displayMessage(int level, String msg) {
		CommonSupport.sendNonAckMessage(level, msg);
	}

	/**
	 * Shows the message of an exception as an error.
	 */
	public static void displayMessage(Exception ex) {
		String msg = ex.getMessage();
		// Falls back to toString when the exception has no message.
		displayMessage(0, (msg == null) ? ex.toString() : msg);
	}

	//----------------------------------------------------------------------
	// bean properties
	//----------------------------------------------------------------------

	public boolean getSheetViewSetting() {
		return sheetViewSetting;
	}

	public void setSheetViewSetting(boolean state) {
		// Stored even when there is no view; it is passed to the view only when one exists.
		sheetViewSetting = state;
		if (rulesView != null) {
			rulesView.setSheetViewEnabled(state);
		}
	}

	//----------------------------------------------------------------------
	// PersistentCATlet
	//----------------------------------------------------------------------

	public boolean isDirty() {
		// False whenever there is no model, before init or after cleanup.
		return (rulesModel != null) && rulesModel.isDirty();
	}

	public void save() {
		if (rulesModel != null) {
			rulesModel.save();
		}
	}

	//----------------------------------------------------------------------
	// bookmarks and portal urls
	//----------------------------------------------------------------------

	public boolean hasBookmark() {
		// A bookmark exists when at least one selected leaf is an AbstractEnovObject.
		return getSelection(AbstractEnovObject.class).size() > 0;
	}

	public PortalURL[] getBookmark() {
		Vector objs = getSelection(AbstractEnovObject.class);
		Vector urls = new Vector();
		for (int i = 0; i < objs.size(); i++) {
			PortalURL url = createURLForObject((AbstractEnovObject) objs.elementAt(i));
			// Objects without a URL are skipped, so the result can be shorter than the selection,
			// or empty.
			if (url != null) {
				urls.addElement(url);
			}
		}
		PortalURL[] result = new PortalURL[urls.size()];
		urls.copyInto(result);
		return result;
	}

	/**
	 * Selects, in the tree, the objects the urls reference.
	 */
	public void handlePortalURL(PortalURL[] urls) {
		if (urls == null || rulesView == null) {
			return;
		}
		Vector paths = new Vector();
		for (int i = 0; i < urls.length; i++) {
			byte[] uuid = getUUID(urls[i]);
			// Only objects already loaded in the tree are searched; URLs whose object is not found
			// are skipped.
			AbstractEnovObject obj = findObject((TreeNode) rulesModel.getTreeModel().getRoot(), uuid);
			if (obj != null) {
				paths.addElement(obj.getTreePath());
			}
		}
		TreePath[] tps = new TreePath[paths.size()];
		paths.copyInto(tps);
		// Replaces the selection; when nothing matched, the empty array clears it.
		rulesView.getTree().setSelectionPaths(tps);
	}

	/**
	 * Depth-first search of a loaded object by UUID.
	 */
	private AbstractEnovObject findObject(TreeNode node, byte[] uuid) {
		if (node instanceof AbstractEnovObject) {
			AbstractEnovObject obj = (AbstractEnovObject) node;
			// Arrays.equals compares the bytes, not the array references; an object whose node is
			// null never matches.
			if (obj.getNode() != null && Arrays.equals(obj.getNode().UUID, uuid)) {
				return obj;
			}
		}
		// Children are visited in order, so the first match in pre-order is returned.
		for (Enumeration e = node.children(); e.hasMoreElements();) {
			AbstractEnovObject found = findObject((TreeNode) e.nextElement(), uuid);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Objects dropped from other catlets are taken by the tree's own drop target listener.
	 */
	public void remoteDropOccurred(RemoteDropEvent evt) {
	}
}
