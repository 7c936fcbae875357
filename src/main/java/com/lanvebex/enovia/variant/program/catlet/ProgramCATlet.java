/*
 * Builds the program tree for the catlet and answers selection, bookmark and save requests against
 * it. init() creates one ProgramModel and one ProgramView on it, registers them in VarCATlet's
 * models and views arrays, wires the command and contextual menu listeners, and loads the tree
 * with refresh(). cleanup() undoes those steps in reverse order. Selection queries go to the view
 * and filter the tree paths by class. Bookmarks turn selected ProgramObjects into PortalURLs, and
 * handlePortalURL maps URL UUIDs back to tree paths. The static helpers supply strings, icons and
 * lazily read custom properties to the other program classes.
 */
package com.lanvebex.enovia.variant.program.catlet;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.variant.base.catlet.VarCATlet;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.program.model.MilestoneValueModel;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.enovia.variant.program.object.ProgramFactory;
import com.lanvebex.enovia.variant.program.object.ProgramObject;
import com.lanvebex.enovia.variant.program.object.ProgramProduct;
import com.lanvebex.enovia.variant.program.view.ProgramView;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;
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
 * The Program CATlet: a tree of the programs and their milestones, with the details of
 * the selected object (milestone values, attached products) beside it.
 */
public class ProgramCATlet extends VarCATlet {

	/**
	 * Name of the bundle holding the program strings; keys not found there come from the
	 * Variant bundle.
	 */
	private static final String PROGRAM_RB = "Program";

	/**
	 * Custom properties of the variant applications (icons ...); null when the file
	 * cannot be read.
	 */
	private static ExtendedProperties customProperties;

	// Set in init(), which runs inside the VarCATlet constructor: these fields must have no
	// initializer, or it would reset them after init().
	private ProgramModel programModel;
	private ProgramView programView;
	/**
	 * Kept even while programView is null, which is before init() and after cleanup();
	 * setSheetViewSetting forwards it to the view only when a view exists.
	 */
	private boolean sheetViewSetting;

	public ProgramCATlet() {
		super();
	}

	//----------------------------------------------------------------------
	// strings and icons
	//----------------------------------------------------------------------

	public static String getString(String key) {
		return VariantLanguage.getString(PROGRAM_RB, key);
	}

	public static String getString(String key, String arg) {
		return VariantLanguage.getString(PROGRAM_RB, key, arg);
	}

	public static String getString(String key, String[] args) {
		return VariantLanguage.getString(PROGRAM_RB, key, args);
	}

	public static String getString(String key, String arg1, String arg2) {
		return VariantLanguage.getString(PROGRAM_RB, key, arg1, arg2);
	}

	/**
	 * Icon read from a class-root resource; null when the path is null or no image is found.
	 */
	public static Icon createIcon(String path) {
		if (path == null) {
			return null;
		}
		Image image = ImageLoader.loadImagefromClassRoot(path);
		return (image == null) ? null : new ImageIcon(image);
	}

	/**
	 * Icon whose resource path is the string of the given key.
	 */
	public static Icon createIconByKey(String key) {
		// The bundle entry is used as a class-root resource path, so it must hold a path rather
		// than a label.
		return createIcon(getString(key));
	}

	/**
	 * Value of a custom property, null when it is not set.
	 */
	public static synchronized String getCustomProperty(String key) {
		// The file is read once and shared. The method is synchronized so concurrent first callers
		// don't both construct it. When reading throws, customProperties stays null and the next
		// call tries the file again.
		if (customProperties == null) {
			try {
				customProperties = new ExtendedProperties("CustomVariant.properties");
			} catch (Exception ex) {
				ex.printStackTrace();
				return null;
			}
		}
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
		// Walks from the leaf index down to 0, so the deepest match wins. For example, path [root,
		// program, product] with cls Program returns program, not anything above it.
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
		return Trace.getInstance("ProgramCATlet");
	}

	protected void init() {
		trace.println("ProgramCATlet::init()", 10);
		// The model works on this catlet's client ID and server host.
		programModel = new ProgramModel(getClientID(), getServerHost());
		programView = new ProgramView(programModel);
		// VarCATlet's models and views arrays each hold the single program model and view.
		models = new Model[] { programModel };
		views = new ViewInterface[] { programView };
		// The view receives this catlet's commands, and this catlet receives the view's contextual
		// menu events; cleanup() removes both registrations.
		addCommandListener(programView);
		programView.addContextualMenuListener(this);
		setLayout(new BorderLayout());
		add(BorderLayout.CENTER, programView.getGUI());
		// Loading runs last, after the view has been built on the model and placed in the layout.
		programModel.refresh();
	}

	/**
	 * Steps run in the reverse order of init(). The null checks make a second call do nothing.
	 * Nulling the fields makes isDirty() return false and save() do nothing afterwards.
	 */
	public void cleanup() {
		if (programView != null) {
			removeCommandListener(programView);
			programView.removeContextualMenuListener(this);
			remove(programView.getGUI());
			programView.cleanup();
			programView = null;
		}
		if (programModel != null) {
			programModel.cleanup();
			programModel = null;
		}
		super.cleanup();
	}

	//----------------------------------------------------------------------
	// model and view
	//----------------------------------------------------------------------

	public ProgramModel getProgramModel() {
		return programModel;
	}

	public ProgramView getProgramView() {
		return programView;
	}

	public Component getGUI() {
		return programView;
	}

	//----------------------------------------------------------------------
	// selection
	//----------------------------------------------------------------------

	public TreePath[] getSelectionPaths() {
		// These delegating methods need the view built by init() and not yet released by
		// cleanup().
		return programView.getSelectionPaths();
	}

	public TreePath getLeadSelectionPath() {
		return programView.getLeadSelectionPath();
	}

	public void addTreeSelectionListener(TreeSelectionListener listener) {
		programView.addTreeSelectionListener(listener);
	}

	public void removeTreeSelectionListener(TreeSelectionListener listener) {
		programView.removeTreeSelectionListener(listener);
	}

	/**
	 * Returns the selected nodes that are instances of the given class, in selection order.
	 */
	public Vector getSelection(Class cls) {
		// The result is an empty Vector, never null, when nothing is selected or nothing matches.
		Vector result = new Vector();
		TreePath[] paths = getSelectionPaths();
		if (paths != null) {
			for (int i = 0; i < paths.length; i++) {
				// Only the last component of each path is tested, unlike getLastComponent, which
				// also checks ancestors.
				Object node = paths[i].getLastPathComponent();
				if (cls.isInstance(node)) {
					result.addElement(node);
				}
			}
		}
		return result;
	}

	public TreePath getSelectionPath() {
		return programView.getSelectionPath();
	}

	/**
	 * The program of the lead selection (the selected program or the program of the selected
	 * milestone); null when none.
	 */
	public Program getSelectionProgram() {
		return ProgramFactory.getLastProgram(getLeadSelectionPath());
	}

	/**
	 * Milestone values of the selected product in its program; null when no product of a
	 * program is selected or they cannot be read.
	 */
	public MilestoneValueModel getSelectedMilestoneValueModel() {
		TreePath lead = getLeadSelectionPath();
		// The product may sit anywhere along the lead path, not only at its leaf.
		ProgramProduct product = (ProgramProduct) getLastComponent(lead, ProgramProduct.class);
		Program program = ProgramFactory.getLastProgram(lead);
		if (product == null || program == null) {
			return null;
		}
		try {
			// A read error goes to the status bar instead of propagating, so callers only see
			// null.
			return new MilestoneValueModel(program, product, programModel);
		} catch (ENOVGeneralException ex) {
			displayStatusBarMessage(ex.getMessage());
			return null;
		}
	}

	//----------------------------------------------------------------------
	// bean properties
	//----------------------------------------------------------------------

	public boolean getSheetViewSetting() {
		return sheetViewSetting;
	}

	public void setSheetViewSetting(boolean state) {
		// Stored first, so the value survives when there is no view to apply it to.
		sheetViewSetting = state;
		if (programView != null) {
			programView.setSheetViewEnabled(state);
		}
	}

	//----------------------------------------------------------------------
	// PersistentCATlet
	//----------------------------------------------------------------------

	public boolean isDirty() {
		return (programModel != null) && programModel.isDirty();
	}

	public void save() {
		if (programModel != null) {
			programModel.save();
		}
	}

	//----------------------------------------------------------------------
	// bookmarks and portal urls
	//----------------------------------------------------------------------

	public boolean hasBookmark() {
		// True when at least one selected node is a ProgramObject, even if no URL can be made for
		// it.
		return getSelection(ProgramObject.class).size() > 0;
	}

	public PortalURL[] getBookmark() {
		Vector objs = getSelection(ProgramObject.class);
		Vector urls = new Vector();
		for (int i = 0; i < objs.size(); i++) {
			PortalURL url = createURLForObject((ProgramObject) objs.elementAt(i));
			// Objects for which no URL is made are dropped, so the result can be shorter than the
			// selection.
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
		if (urls == null || programView == null) {
			return;
		}
		Vector paths = new Vector();
		for (int i = 0; i < urls.length; i++) {
			byte[] uuid = getUUID(urls[i]);
			// Each URL starts a fresh search from the root. Only nodes already in the tree are
			// searched, so children of a program not yet loaded are never found.
			ProgramObject obj = findObject((TreeNode) programModel.getTreeModel().getRoot(), uuid);
			if (obj != null) {
				paths.addElement(obj.getTreePath());
			}
		}
		TreePath[] tps = new TreePath[paths.size()];
		paths.copyInto(tps);
		// The selection is replaced by the matched paths; when no URL matched, the array is empty
		// and the tree selection is cleared.
		programView.getTree().setSelectionPaths(tps);
	}

	/**
	 * Depth-first search of a loaded object by UUID.
	 */
	private ProgramObject findObject(TreeNode node, byte[] uuid) {
		if (node instanceof ProgramObject) {
			ProgramObject obj = (ProgramObject) node;
			// Nodes without a node object are skipped. UUIDs are compared by byte content, not by
			// reference.
			if (obj.getNode() != null && Arrays.equals(obj.getNode().UUID, uuid)) {
				return obj;
			}
		}
		// Children are visited in order, so the first match in depth-first pre-order is returned.
		for (Enumeration e = node.children(); e.hasMoreElements();) {
			ProgramObject found = findObject((TreeNode) e.nextElement(), uuid);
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
