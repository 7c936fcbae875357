/*
 * Category editor CATlet that builds one CategoryModel and one CategoryCATletView in init(),
 * registers them with the VarCATlet framework, and places the view's GUI at the center of its
 * layout. Selection, bookmark and portal URL calls go through the view's tree. Dirty state and
 * save are delegated to the model. Static helpers read strings from the Category bundle, load
 * icons and read a lazily loaded custom properties file shared by all instances. cleanup releases
 * the view and then the model before the superclass.
 */
package com.lanvebex.enovia.variant.category.catlet;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.variant.base.catlet.VarCATlet;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.enovia.variant.category.object.VarSpace;
import com.lanvebex.enovia.variant.category.object.VsCfgHandler;
import com.lanvebex.enovia.variant.category.object.VsModification;
import com.lanvebex.enovia.variant.category.view.CategoryCATletView;
import com.lanvebex.vpm.base.event.RemoteDropEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The Category Editor CATlet: a tree of the categories and their specifications
 * (and, under the Variability Space, of variability spaces, configuration handlers
 * and modifications), with the details of the selected object beside it.
 */
public class CategoryCATlet extends VarCATlet implements PropertyChangeListener {

	/**
	 * Selected node types returned by getSelectedType().
	 */
	public static final int NONE = 0;
	/**
	 * Values returned by getSelectedType for a VarSpace, a VsModification or a VsCfgHandler lead
	 * node.
	 */
	public static final int VS = 1;
	public static final int MOD = 2;
	public static final int CH = 3;

	/**
	 * Name of the bundle holding the category strings; keys not found there come from the
	 * Variant bundle.
	 */
	private static final String CATEGORY_RB = "Category";

	/**
	 * Custom properties of the variant applications (platform tags ...); null when the file
	 * cannot be read.
	 */
	private static ExtendedProperties customProperties;

	// Set in init(), which runs inside the VarCATlet constructor: these fields must have no
	// initializer, or it would reset them after init().
	private CategoryModel catModel;
	private CategoryCATletView catView;
	private boolean sheetViewSetting;
	private boolean validationSetting;

	/**
	 * The categories are loaded once the VarCATlet constructor has set the effectivity filter
	 * they are searched with.
	 */
	public CategoryCATlet() {
		super();
		// catModel was already created by init() during super(); refreshing it here loads the
		// categories once the superclass constructor has finished.
		catModel.refresh();
	}

	//----------------------------------------------------------------------
	// strings and icons
	//----------------------------------------------------------------------

	public static String getString(String key) {
		// All four overloads go to the Category bundle, with zero, one, two or an array of
		// arguments.
		return VariantLanguage.getString(CATEGORY_RB, key);
	}

	public static String getString(String key, String arg) {
		return VariantLanguage.getString(CATEGORY_RB, key, arg);
	}

	public static String getString(String key, String[] args) {
		return VariantLanguage.getString(CATEGORY_RB, key, args);
	}

	public static String getString(String key, String arg1, String arg2) {
		return VariantLanguage.getString(CATEGORY_RB, key, arg1, arg2);
	}

	/**
	 * Icon read from a class-root resource; null when the path is null or no image is found.
	 */
	public static Icon createIcon(String path) {
		if (path == null) {
			return null;
		}
		// The image is looked up from the class root, so a missing resource gives a null icon
		// rather than an exception.
		Image image = ImageLoader.loadImagefromClassRoot(path);
		return (image == null) ? null : new ImageIcon(image);
	}

	/**
	 * Icon whose resource path is the string of the given key.
	 */
	public static Icon createIconByKey(String key) {
		return createIcon(getString(key));
	}

	/**
	 * Value of a custom property, null when it is not set.
	 */
	public static synchronized String getCustomProperty(String key) {
		// The file is read on the first call only, and the method is synchronized so concurrent
		// first calls read it once. After a failure the field stays null, so the next call tries
		// again.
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
		// Scans from the leaf toward the root; in a path root, cat, spec with cls matching both
		// cat and spec, the spec is returned.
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
		return Trace.getInstance("CategoryCATlet");
	}

	/**
	 * Runs inside the VarCATlet constructor, before this class's constructor body, which is why
	 * catModel already exists when the constructor calls refresh.
	 */
	protected void init() {
		trace.println("CategoryCATlet::init()", 10);
		catModel = new CategoryModel(this);
		catView = new CategoryCATletView(catModel);
		// The framework works through these arrays; the model and the view are each the only
		// entry.
		models = new Model[] { catModel };
		views = new ViewInterface[] { catView };
		// The view receives commands and the CATlet receives the view's contextual menu events;
		// cleanup unregisters both in the same pairing.
		addCommandListener(catView);
		catView.addContextualMenuListener(this);
		setLayout(new BorderLayout());
		add(BorderLayout.CENTER, catView.getGUI());
		validationSetting = true;
	}

	/**
	 * The view is detached and cleaned before the model, and both references are set to null, so a
	 * second call skips straight to super.cleanup.
	 */
	public void cleanup() {
		if (catView != null) {
			removeCommandListener(catView);
			catView.removeContextualMenuListener(this);
			remove(catView.getGUI());
			catView.cleanup();
			catView = null;
		}
		if (catModel != null) {
			catModel.cleanup();
			catModel = null;
		}
		super.cleanup();
	}

	//----------------------------------------------------------------------
	// model and view
	//----------------------------------------------------------------------

	public CategoryModel getCategoryModel() {
		return catModel;
	}

	public CategoryCATletView getCategoryView() {
		return catView;
	}

	public Component getGUI() {
		return catView;
	}

	//----------------------------------------------------------------------
	// selection
	//----------------------------------------------------------------------

	public TreePath[] getSelectionPaths() {
		return catView.getSelectionPaths();
	}

	public TreePath getLeadSelectionPath() {
		return catView.getLeadSelectionPath();
	}

	public void addTreeSelectionListener(TreeSelectionListener listener) {
		catView.addTreeSelectionListener(listener);
	}

	public void removeTreeSelectionListener(TreeSelectionListener listener) {
		catView.removeTreeSelectionListener(listener);
	}

	/**
	 * Returns the selected nodes that are instances of the given class, in selection order.
	 */
	public Vector getSelection(Class cls) {
		// Only the last component of each selected path is tested; a path whose leaf is another
		// type adds nothing, and an empty or null selection gives an empty Vector.
		Vector result = new Vector();
		TreePath[] paths = getSelectionPaths();
		if (paths != null) {
			for (int i = 0; i < paths.length; i++) {
				Object node = paths[i].getLastPathComponent();
				if (cls.isInstance(node)) {
					result.addElement(node);
				}
			}
		}
		return result;
	}

	/**
	 * Type of the lead selected node: VS, MOD, CH or NONE for any other node or no selection.
	 */
	public int getSelectedType() {
		// Without a lead path the node is null, which none of the instanceof tests match, so the
		// result is NONE.
		TreePath lead = getLeadSelectionPath();
		Object node = (lead == null) ? null : lead.getLastPathComponent();
		if (node instanceof VarSpace) {
			return VS;
		}
		if (node instanceof VsModification) {
			return MOD;
		}
		if (node instanceof VsCfgHandler) {
			return CH;
		}
		return NONE;
	}

	//----------------------------------------------------------------------
	// bean properties
	//----------------------------------------------------------------------

	public boolean getSheetViewSetting() {
		return sheetViewSetting;
	}

	public void setSheetViewSetting(boolean state) {
		sheetViewSetting = state;
		// After cleanup catView is null, so the value is only stored.
		if (catView != null) {
			catView.setSheetViewEnabled(state);
		}
	}

	public boolean getValidationSetting() {
		return validationSetting;
	}

	public void setValidationSetting(boolean state) {
		validationSetting = state;
	}

	//----------------------------------------------------------------------
	// PersistentCATlet
	//----------------------------------------------------------------------

	public boolean isDirty() {
		// A CATlet that has been cleaned up reports not dirty.
		return (catModel != null) && catModel.isDirty();
	}

	public void save() {
		if (catModel != null) {
			catModel.save();
		}
	}

	//----------------------------------------------------------------------
	// bookmarks and portal urls
	//----------------------------------------------------------------------

	public boolean hasBookmark() {
		// Only selected CatEdObject leaves count; selecting only other nodes gives no bookmark.
		return getSelection(CatEdObject.class).size() > 0;
	}

	public PortalURL[] getBookmark() {
		Vector objs = getSelection(CatEdObject.class);
		Vector urls = new Vector();
		for (int i = 0; i < objs.size(); i++) {
			// Objects for which createURLForObject gives null are skipped, so the array can be
			// shorter than the selection.
			PortalURL url = createURLForObject((CatEdObject) objs.elementAt(i));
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
		if (urls == null || catView == null) {
			return;
		}
		Vector paths = new Vector();
		for (int i = 0; i < urls.length; i++) {
			byte[] uuid = getUUID(urls[i]);
			// Each URL is searched from the tree root, and only objects already loaded in the tree
			// model can be found.
			CatEdObject obj = findObject((TreeNode) catModel.getTreeModel().getRoot(), uuid);
			if (obj != null) {
				paths.addElement(obj.getTreePath());
			}
		}
		// URLs that match no object are dropped; if none match, the empty array clears the tree
		// selection.
		TreePath[] tps = new TreePath[paths.size()];
		paths.copyInto(tps);
		catView.getTree().setSelectionPaths(tps);
	}

	/**
	 * Depth-first search of a loaded object by UUID.
	 */
	private CatEdObject findObject(TreeNode node, byte[] uuid) {
		// Nodes that are not CatEdObject, such as the root, are not compared but their children
		// are still searched.
		if (node instanceof CatEdObject) {
			CatEdObject obj = (CatEdObject) node;
			if (obj.getNode() != null && Arrays.equals(obj.getNode().UUID, uuid)) {
				return obj;
			}
		}
		for (Enumeration e = node.children(); e.hasMoreElements();) {
			// The first match in depth-first order is returned, so for a duplicated UUID the
			// earliest branch wins.
			CatEdObject found = findObject((TreeNode) e.nextElement(), uuid);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Commands ask, by an "InvokeCmd" event, for the command named by its new value to run
	 * after them.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// Only the "InvokeCmd" property with a non-null new value triggers a command; the value's
		// string is used as the command name.
		if ("InvokeCmd".equals(evt.getPropertyName()) && evt.getNewValue() != null) {
			invokeCommand(evt.getNewValue().toString());
		}
	}

	/**
	 * Objects dropped from other catlets are taken by the tree's own drop target listener.
	 */
	public void remoteDropOccurred(RemoteDropEvent evt) {
	}
}
