/*
 * Acts as a single point that routes display changes for PELeaf data items to tree views (TreeIF)
 * registered by name. Nearly every operation first resolves its tree: it uses the leaf's
 * "TreeName" system property, or else the current project name from CommonSupport, and does
 * nothing when no tree is registered under that name. The update methods work out the shown name,
 * icon and text background for a leaf's tree leaf from the DataDriverManager's icon location, and
 * then ask the tree to refresh that leaf. Link edits, selection, open/close and messages are
 * passed straight to the resolved tree. The registry and the instance are static fields shared
 * across the class.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.TreeIF;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Color;
import java.awt.Image;
import java.util.Hashtable;

/**
 * Keeps the registered trees (TreeIF) by name and forwards leaf updates to them.
 */
public class BookmarkTreeManager {

    private static Trace trace = Trace.getInstance("TreeServices");
    private static BookmarkTreeManager btm = null;
    private static Hashtable hashTreeIFs = null;
    private static String currentTreeName = null;

    protected BookmarkTreeManager() {
	// The static registry is rebuilt on every construction, so creating a second instance would
	// drop all trees registered so far; getInstance creates only one.
	hashTreeIFs = new Hashtable();
    }
    /**
     * Gives the manager as singleton.
     * @return BookmarkTreeManager
     */
    public static BookmarkTreeManager getInstance() {
	if (btm != null) {
	    return btm;
	}
	btm = new BookmarkTreeManager();
	return btm;
    }
    public static String getCurrentProjectName() {
	try {
	    // Throwable is caught so that even a class loading error from CommonSupport yields null; a
	    // null name then makes getTreeIF return null, and callers skip their work.
	    return CommonSupport.getCurrentProjectName();
	} catch (Throwable exc) {
	    System.out.println(" No CommonSupport on this System ");
	    if (trace.getActive()) {
		exc.printStackTrace();
	    }
	}
	return null;
    }

    //------------------------------------------------------------------------------------------------------------
    /**
     * Updates the leaf and, for config handler entries, the related leaves.
     */
    public void update(PELeaf pEleaf) {

	// get icon loc
	DataDriverManager ddm = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");

	// update leaf and sibling icon loc and name
	update(pEleaf, null);

	//
	// mise a jour doublee pour les entrees des Drivers ( celle du card
	// celle du driver )
	//
	if (pEleaf.getFather() != null) {

	    String fatherType = pEleaf.getFather().getType().getName();
	    // For a child of a CONFIG_HANDLER, the grandfather's tree leaf is also refreshed using
	    // this leaf as origin. For leaf L under handler H under node N, N then shows L's name and
	    // icon.
	    if (fatherType.startsWith("CONFIG_HANDLER")) {
		update(pEleaf.getFather().getFather(), pEleaf);
	    }
	}

	PELeaf[] childNFHandler = null;
	if (pEleaf instanceof PENode) {
	    childNFHandler = ((PENode)pEleaf).getChildren();
	    // Only the first child's type is checked; when it is a CONFIG_HANDLER, this node is
	    // refreshed with the name and icon of every handler child's first child.
	    if (childNFHandler != null && childNFHandler.length > 0 && childNFHandler[0].getType().getName().startsWith("CONFIG_HANDLER")) {
		for (int index = 0; index < childNFHandler.length; index++) {
		    if (childNFHandler[index] instanceof PENode) {

			PELeaf[] childrenNF = ((PENode)childNFHandler[index]).getChildren();
			if (childrenNF != null && childrenNF.length > 0) {
			    //set as a sibling of not fnd
			    update(pEleaf, childrenNF[0]);
			}

		    }
		}
	    }
	}
    }
    /**
     * Updates the tree leaf of pEleaf with the name, icon and text background of origin.
     */
    public void update(PELeaf pEleaf, PELeaf origin) {

	// With no origin the leaf shows its own name and icon.
	if (origin == null) {
	    origin = pEleaf;
	}

	// get icon loc
	DataDriverManager ddm = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
	// Element 0 of the icon location holds the image path, and element 1 holds a key that is
	// looked up in TextBackground.properties.
	String[] iconLoc = ddm.getIconLoc(origin);
	String loc = null;
	// text background color
	String tbcol = null;
	if (iconLoc != null && iconLoc.length > 0) {
	    loc = iconLoc[0]; // get image
	    String colorBack = iconLoc[1]; //Text Background
	    if (colorBack != null && colorBack.length() > 0) {
		try {
		    // The properties file is read again on every call that has a non-empty background key.
		    ExtendedProperties props = new ExtendedProperties("TextBackground.properties");
		    trace.println("_______BackGround :"+colorBack);
		    tbcol = props.getProperty(colorBack);
		    trace.println("_______BackGroundValues :"+tbcol);
		} catch (Throwable exc) {
		    exc.printStackTrace();
		}

	    }
	}
	trace.println("IconLoc ="+loc);
	if (loc == null) {
	    // Falls back to the type's image when the driver manager gives no image path.
	    loc = pEleaf.getType().getLocationImage();
	}
	trace.println("IconLoc ="+loc);
	Color bcol = null;
	if (tbcol != null) {
	    // The property value must have the form "{r,g,b}". For "{0.5,1.0,0.0}" red is the text
	    // between "{" and the first comma ("0.5"), green the text between the first and last
	    // commas ("1.0"), and blue the text between the last comma and "}" ("0.0"). Color's float
	    // constructor accepts only components from 0.0 to 1.0.
	    int begin = tbcol.indexOf("{") + 1;
	    int end = tbcol.indexOf(",");
	    String red = tbcol.substring(begin, end);
	    begin = tbcol.indexOf(",") + 1;
	    end = tbcol.lastIndexOf(",");
	    String green = tbcol.substring(begin, end);
	    begin = tbcol.lastIndexOf(",") + 1;
	    end = tbcol.indexOf("}");
	    String blue = tbcol.substring(begin, end);
	    bcol = new Color(new Float(red).floatValue(), new Float(green).floatValue(), new Float(blue).floatValue());

	}
	Object ltree = null;

	// get sibling if exist
	if (pEleaf instanceof PENode) {
	    // Nodes and plain leaves expose their tree leaf through different accessors.
	    ltree = ((PENode)pEleaf).getsiblingTreeLeaf2();
	}
	else {
	    ltree = pEleaf.getsiblingTreeLeaf();
	}
	if (ltree != null) {
	    // The name comes from origin, so in the handler case the node shows its child's name.
	    String name = origin.getName();
	    trace.println(" update : VISIBLE Name "+name);
	    trace.println(" update : Leaf "+ltree);
	    ((Leaf)ltree).setValue(name);
	    // A modification above 0 other than 4 marks the leaf as not committed, and its icon is
	    // merged with the not-committed sign. For example, modification 1 gives the merged icon,
	    // while 0 or 4 keeps the plain icon. The icon name is cleared so that the merged image is
	    // used.
	    if (loc != null && pEleaf.getModification() > 0 && pEleaf.getModification() != 4) {
		((Leaf)ltree).setIconName(null);
		trace.println("Merge de nocommitted et de " + loc);
		((Leaf)ltree).setIconImage(TreeServices.mergeImages(loc, "Resources/noCommittedSign.gif"));
	    }
	    else {
		// A plain icon is loaded only when none is set, so an image supplied through updateIcon is
		// kept. updateIcon(leaf, null) clears the image first so that it is reloaded here.
		if (((Leaf)ltree).getIconImage() == null) {
		    ((Leaf)ltree).setIconName(loc);
		    ((Leaf)ltree).setIconImage(ImageLoader.loadImagefromClassRoot(loc));
		}

	    }
	    ((Leaf)ltree).setTextBackgroundColor(bcol);
	}

	// The tree is told about the leaf only after its tree leaf has been changed.
	TreeIF ti = getCurrentTreeIF(pEleaf);
	if (ti == null) {
	    return;
	}
	ti.updateLeaf(pEleaf);
    }
    //------------------------------------------------------------------------------------------------------------
    /**
     * update all the tree.
     */
    public void update() {

	// Uses only the current project's tree; no leaf property is consulted.
	TreeIF ti = getCurrentTreeIF();
	if (ti == null) {
	    return;
	}

	ti.update();
    }
    //------------------------------------------------------------------------------------------------------------
    /**
     * Does nothing.
     */
    public void setCurrentProject(String treeName) {
    }
    //------------------------------------------------------------------------------------------------------------
    /**
     * reset the current project name.
     */
    public void resetCurrentProject() {

	currentTreeName = null;
    }
    //------------------------------------------------------------------------------------------------------------
    /**
     * register a tree under a name.
     */
    public void registerTreeIF(String name, TreeIF tree) {

	// Hashtable rejects a null name or tree with NullPointerException; registering an existing
	// name replaces the earlier tree.
	hashTreeIFs.put(name, tree);
    }
    //------------------------------------------------------------------------------------------------------------
    /**
     * unregister the tree of a name.
     */
    public void unregisterTreeIF(String name) {

	hashTreeIFs.remove(name);
    }
    //------------------------------------------------------------------------------------------------------------
    /**
     * get the tree registered under a name.
     */
    public TreeIF getTreeIF(String name) {

	// Guards Hashtable.get, which throws on a null key; an unknown project therefore resolves to
	// no tree.
	if (name == null) {
	    return null;
	}
	return(TreeIF)hashTreeIFs.get(name);
    }
    //------------------------------------------------------------------------------------------------------------
    /**
     * get the tree of the current project.
     */
    public TreeIF getCurrentTreeIF() {

	return getTreeIF(getCurrentProjectName());
    }
    /**
     * get the tree of the leaf, or of the current project.
     */
    public TreeIF getCurrentTreeIF(PELeaf leaf) {

	String treeName = null;
	if (leaf != null) {
	    // A per-leaf "TreeName" property takes priority over the current project.
	    treeName = (String)leaf.getSystemProperty("TreeName");
	}
	if (treeName == null) {
	    treeName = getCurrentProjectName();
	}
	trace.println("TreeNAME = "+treeName);
	return getTreeIF(treeName);
    }
    //------------------------------------------------------------------------------------------------------------
    public PELeaf addLink(PELeaf leaf, PELeaf newOne) {
	return addLink(leaf, newOne, false);
    }
    //------------------------------------------------------------------------------------------------------------
    public void removeLink(PELeaf leaf) {
	removeLink(leaf, false);
    }
    //------------------------------------------------------------------------------------------------------------
    public PELeaf replaceLink(PELeaf newOne, PELeaf oldOne) {
	return replaceLink(newOne, oldOne, false, false);
    }
    //------------------------------------------------------------------------------------------------------------
    /**
     * select leafs
     */
    public void setSelection(PELeaf[] leafs) {

	PELeaf celeaf = null;
	// An empty array leaves celeaf null, so the current project's tree is used.
	if (leafs.length > 0) {
	    celeaf = leafs[0];
	}

	TreeIF ti = getCurrentTreeIF(celeaf);

	if (ti == null) {
	    return;
	}
	ti.setSelection(leafs);
    }
    //------------------------------------------------------------------------------------------------------------
    /**
     * close node.
     */
    public void closeNode(PELeaf leaf, boolean includeSubdomain) {

	TreeIF ti = getCurrentTreeIF(leaf);
	if (ti == null) {
	    return;
	}
	ti.closeNode(leaf, includeSubdomain);
    }
    //------------------------------------------------------------------------------------------------------------
    /**
     * close nodes.
     */
    public void closeNodes(PELeaf[] leafs, boolean includeSubdomain) {

	// The tree is chosen from the first leaf, so the array must not be empty; every leaf is
	// assumed to belong to that same tree.
	TreeIF ti = getCurrentTreeIF(leafs[0]);

	if (ti == null) {
	    return;
	}
	ti.closeNodes(leafs, includeSubdomain);
    }
    //------------------------------------------------------------------------------------------------------------
    /**
     * display a message in the current tree.
     */
    public void displayMessage(String message) {

	if (getCurrentTreeIF() == null) {
	    return;
	}
	getCurrentTreeIF().addMessage(message);
    }

    //------------------------------------------------------------------------------------------------------------
    /**
     * open node.
     */
    public void openNode(PELeaf leaf) {

	TreeIF ti = getCurrentTreeIF(leaf);
	if (ti == null) {
	    return;
	}
	ti.openNode(leaf);
    }

    //------------------------------------------------------------------------------------------------------------
    /**
     * Is Leaf open ?
     */
    public boolean isOpen(PELeaf leaf) {

	// Reports closed when no tree is found.
	boolean op = false;

	TreeIF ti = getCurrentTreeIF(leaf);

	if (ti != null) {
	    op = ti.isOpen(leaf);
	}
	return op;
    }

    //------------------------------------------------------------------------------------------------------------
    public void updateCommittedLink(PELeaf leaf) {
	updateCommittedLink(leaf, true);
    }

    //------------------------------------------------------------------------------------------------------------
    /**
     * Marks the leaf as committed, updates its icon and optionally selects it.
     */
    public void updateCommittedLink(PELeaf leaf, boolean showMessage) {

	trace.println("--> updateCommittedLink ");
	if (leaf != null) {
	    // Modification is reset to 0 before updating, so update no longer merges the not-committed
	    // sign.
	    leaf.setModification(0);
	    update(leaf);
	    // The first update keeps any existing (merged) image. updateIcon then clears it, and its
	    // own update call loads the plain type icon.
	    updateIcon(leaf, null);
	}

	// With a null leaf the selection still goes to the current project's tree.
	if (showMessage) {
	    setSelection(new PELeaf[] { leaf });
	}
    }

    //------------------------------------------------------------------------------------------------------------
    /**
     * update the icon of the leaf.
     */
    public void updateIcon(PELeaf leaf, Image image) {

	Image iconImage = null;
	String iconName = null;
	// With no image only the type's image name is set and the image stays null, so the following
	// update loads it. A given image is kept because update loads only when none is present.
	if (image == null) {
	    iconName = leaf.getType().getLocationImage();
	}
	else
	    iconImage = image;

	Object ltree = null;
	// get sibling if exist
	if (leaf instanceof PENode) {
	    ltree = ((PENode)leaf).getsiblingTreeLeaf2();
	}
	else {
	    ltree = leaf.getsiblingTreeLeaf();
	}
	// A leaf with no tree leaf is still passed to update so that its tree is refreshed.
	if (ltree != null) {
	    ((Leaf)ltree).setIconImage(iconImage);
	    ((Leaf)ltree).setIconName(iconName);
	}

	update(leaf);
    }
    //------------------------------------------------------------------------------------------------------------
    public PELeaf addNoCommittedLink(PELeaf leaf, PELeaf newOne) {
	return addLink(leaf, newOne, true);
    }
    //------------------------------------------------------------------------------------------------------------
    /**
     * Method addLink.
     * @param leaf
     * @param newOne
     * @param noCommitted
     */
    private PELeaf addLink(PELeaf leaf, PELeaf newOne, boolean noCommitted) {

	if (getCurrentTreeIF(leaf) == null) {
	    return null;
	}
	// The tree is resolved a second time for the call, using the same leaf property or project
	// name.
	return getCurrentTreeIF(leaf).addLink(leaf, newOne, noCommitted);
    }

    //------------------------------------------------------------------------------------------------------------
    public PELeaf replaceNoCommittedLink(PELeaf newOne, PELeaf oldOne) {
	// Replaces as a not-committed link with no dash and not volatile.
	return replaceLink(newOne, oldOne, false, false, true);
    }

    //------------------------------------------------------------------------------------------------------------
    public PELeaf replaceLink(PELeaf newOne, PELeaf oldOne, boolean dashLink, boolean isVolatile) {
	return replaceLink(newOne, oldOne, dashLink, isVolatile, false);
    }

    //------------------------------------------------------------------------------------------------------------
    /**
     * Method replaceLink.
     * @param newOne
     * @param oldOne
     * @param noCommitted
     */
    private PELeaf replaceLink(PELeaf newOne, PELeaf oldOne, boolean dashLink, boolean isVolatile, boolean noCommitted) {

	if (getCurrentTreeIF(newOne) == null) {
	    return null;
	}

	PELeaf result = getCurrentTreeIF(newOne).replaceLink(newOne, oldOne, dashLink, isVolatile, noCommitted);

	// A null result means the tree made no replacement, and nothing is refreshed.
	if (result != null) {
	    update(result);
	}

	return result;
    }
    //------------------------------------------------------------------------------------------------------------
    public void removeNoCommittedLink(PELeaf leaf) {
	removeLink(leaf, true);
    }
    //------------------------------------------------------------------------------------------------------------
    /**
     * Method removeLink.
     * @param leaf
     * @param noCommitted
     */
    private void removeLink(PELeaf leaf, boolean noCommitted) {

	if (getCurrentTreeIF(leaf) == null) {
	    return;
	}
	getCurrentTreeIF(leaf).removeLink(leaf, noCommitted);
    }
}
