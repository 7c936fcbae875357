/*
 * Keeps a table of TreeIF views keyed by project name and forwards tree operations (adding,
 * replacing and removing links, selection, opening and closing nodes, messages, refresh) to the
 * view registered for the current project, whose name comes from CommonSupport. The update methods
 * also refresh the tree-side Leaf of a PELeaf: its label, an icon loaded from the class root, and
 * a text background colour looked up in TextBackground.properties. After that they ask the current
 * view to redraw the leaf. Each forwarding method does nothing, or returns null, when the project
 * name is unavailable or no view is registered under it.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.TreeIF;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Color;
import java.awt.Image;
import java.util.Hashtable;

public class BookmarkTreeManager {

	private static Trace trace = Trace.getInstance("TreeServices");

	/**
	 * Shared instance, created lazily by getInstance.
	 */
	private static BookmarkTreeManager btm = null;

	/**
	 * Maps a project name to its TreeIF. It is static but created by the constructor, so
	 * getInstance must run before any registration or lookup.
	 */
	private static Hashtable hashTreeIFs;

	private static String currentTreeName = null;

	protected BookmarkTreeManager() {
		hashTreeIFs = new Hashtable();
	}

	public static BookmarkTreeManager getInstance() {
		if (btm != null) return btm;
		else { 
			btm = new BookmarkTreeManager(); return btm; 
		}
	} 

	/**
	 * Catches any Throwable, including a missing CommonSupport class, and returns null. getTreeIF
	 * then yields null, which turns every forwarding call into a no-op.
	 */
	public static String getCurrentProjectName() {
		try {
			return CommonSupport.getCurrentProjectName();
		} catch (Throwable t) {
			System.out.println(" No CommonSupport on this System ");  
			if (trace.getActive()) t.printStackTrace();
			return null;
		}
	} 

	public void update(PELeaf newLeaf) {
		DataDriverManager ddm = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
		update(newLeaf, null);
		// When the leaf sits under a CONFIG_HANDLER node, the grandfather's tree entry is
		// relabelled with this leaf's name and icon location.
		if (newLeaf.getFather() != null && (newLeaf.getFather().getType().getName() ).startsWith("CONFIG_HANDLER")) {  
			update(newLeaf.getFather().getFather(), newLeaf);
		} 
		if (newLeaf instanceof PENode) {
			PELeaf[] children = ((PENode)newLeaf).getChildren();
			if (children != null && children.length >0) {  
				// Only the first child's type is checked; if it is a CONFIG_HANDLER, newLeaf is
				// refreshed under the name and icon of every child node's first child.
				if ((children[0].getType().getName() ).startsWith("CONFIG_HANDLER")) { 
					// Non-node children and nodes without children are skipped. Each call
					// overwrites the label, so the label ends up as the name of the last
					// qualifying grandchild. The icon is only replaced while the tree leaf has
					// none.
					for (int i = 0; i < children.length;i++) {  
						if (children[i] instanceof PENode) {  

							PELeaf[] childrenChildrens = ((PENode)children[i]).getChildren(); 

							if (childrenChildrens != null && childrenChildrens.length >0) {   
								update(newLeaf, childrenChildrens[0]);
							}

						}
					} 
					return;
				} 
			}
		}
	}

	/**
	 * The leaf argument chooses which tree entry is changed and which entry the view redraws.
	 * visibleLeaf supplies the shown name and icon location, and null means the leaf itself.
	 */
	public void update(PELeaf leaf, PELeaf visibleLeaf) {

		Leaf treeLeaf = null; 

		if (visibleLeaf == null) visibleLeaf = leaf;

		DataDriverManager ddm = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
		// Index 0 holds the icon name and index 1 holds a key into TextBackground.properties.
		String[] iconLoc = ddm.getIconLoc(visibleLeaf);
		//
		// Icon 
		//
		String iconName = null, iconTextBackground = null, iconTextBackgroundToLoad = null;
		if (iconLoc != null && iconLoc.length > 0) {
			iconName = iconLoc[0];
			iconTextBackground = iconLoc[1];
			if (iconTextBackground != null && iconTextBackground.length() > 0) {
				try {
					// The properties file is read again on every call. A failure is printed and
					// leaves the colour unset.
					ExtendedProperties ep = new ExtendedProperties("TextBackground.properties");
					trace.println("_______BackGround :"+iconTextBackground);  
					iconTextBackgroundToLoad = ep.getProperty(iconTextBackground);
					trace.println("_______BackGroundValues :"+iconTextBackgroundToLoad);  
				} catch (Throwable t) {  
					t.printStackTrace();
				}
			} 
		}

		// Falls back to the type's image location when the data driver gives no icon.
		if (iconName == null) {   
			// Try to take icon location from type  
			iconName = leaf.getType().getLocationImage();  
		} 

		// Parse the "{r,g,b}" background colour definition
		Color bgColor = null;
		if (iconTextBackgroundToLoad != null) { 

			// Splits "{r,g,b}" on the first and last comma, so "{0.5,0.2,1.0}" yields "0.5", "0.2"
			// and "1.0". The float Color constructor expects each part in the range 0.0 to 1.0.
			String R=iconTextBackgroundToLoad.substring(iconTextBackgroundToLoad.indexOf("{")+1, iconTextBackgroundToLoad.indexOf(","));
			String G=iconTextBackgroundToLoad.substring(iconTextBackgroundToLoad.indexOf(",")+1, iconTextBackgroundToLoad.lastIndexOf(","));
			String B=iconTextBackgroundToLoad.substring(iconTextBackgroundToLoad.lastIndexOf(",")+1, iconTextBackgroundToLoad.indexOf("}"));
			bgColor = new Color(new Float(R).floatValue(), new Float(G).floatValue(), new Float(B).floatValue());
		} 

		// BackGround Color should also be Set to the Leaf 

		Image iconImage = null;

		// Nodes and plain leaves keep their tree counterpart through different accessors. Without
		// one, nothing is changed and the view is not told.
		if (leaf instanceof PENode) { 
			treeLeaf = ((PENode)leaf).getsiblingTreeLeaf2(); 
		} else { 
			treeLeaf = leaf.getsiblingTreeLeaf();
		} 

		if (treeLeaf == null) { 
			return;
		}   

		String name = visibleLeaf.getName(); 
		trace.println(" update : VISIBLE Name "+name);
		trace.println(" update : Leaf "+treeLeaf);  

		treeLeaf.setValue(name);  

		// Update Icon Name
		if (treeLeaf.getIconImage() == null) {     
			treeLeaf.setIconName(iconName); 
			iconImage = ImageLoader.loadImagefromClassRoot(iconName);  
			treeLeaf.setIconImage(iconImage);
		}
		// Set on every call, so a null colour clears an earlier background.
		treeLeaf.setTextBackgroundColor(bgColor);    

		String currentProjectName = getCurrentProjectName();
		trace.println(" update : Current Tree "+currentProjectName);  

		// The Leaf has already been changed by this point, so those changes remain even when no
		// view is registered.
		TreeIF currentTree = getTreeIF(currentProjectName);
		if (currentTree == null) return;

		currentTree.updateLeaf(leaf);
	}

	public void update() { 
		String currentProjectName = getCurrentProjectName();
		TreeIF currentTree = getTreeIF(currentProjectName);
		if (currentTree == null) return;
		currentTree.update();
	}

	public void setCurrentProject(String tree) {
	} 

	public void resetCurrentProject() {
		currentTreeName = null;
	} 

	/**
	 * Registering the same name again replaces the earlier view. Hashtable rejects a null name or
	 * view with a NullPointerException.
	 */
	public void registerTreeIF(String tree, TreeIF treeIF) {
		hashTreeIFs.put(tree, treeIF);
	} 

	public void unregisterTreeIF(String tree) {
		hashTreeIFs.remove(tree);
	}

	public TreeIF getTreeIF(String tree) {
		// Guards against Hashtable throwing on a null key and returns null instead.
		if (tree != null) {
			return (TreeIF)hashTreeIFs.get(tree);
		} else return null;
	}

	public TreeIF getCurrentTreeIF() {
		return getTreeIF(getCurrentProjectName());
	} 

	//######################################	
	//## DATA AND C1 COMPONENTS LINKS     ##
	//######################################

	// add a Link between two PELeaf
	public PELeaf addLink(PELeaf leafFather, PELeaf leafLink) {
		return addLink(leafFather, leafLink, false); 
	}   

	// remove a Link between two PELeaf
	public void removeLink(PELeaf leaf) {
		removeLink(leaf, false);
	}     

	public PELeaf replaceLink(PELeaf leafFather, PELeaf leafLink) {
		return replaceLink(leafFather, leafLink, false, false);
	}

	public void setSelection(PELeaf[] selection) { 
		TreeIF currentTree = getTreeIF(getCurrentProjectName()); if (currentTree == null) return;
		currentTree.setSelection(selection);
	} 

	public void closeNode(PELeaf node, boolean forceClose) { 
		if (getCurrentTreeIF() == null) return;
		getCurrentTreeIF().closeNode(node, forceClose);
	} 

	public void displayMessage(String message) {
		if (getCurrentTreeIF() == null) return;
		getCurrentTreeIF().addMessage(message);
	}  
	public void openNode(PELeaf node) {
		if (getCurrentTreeIF() == null) return;
		getCurrentTreeIF().openNode(node);
	}  
	/**
	 * Only nodes can be open. A plain leaf always reports false.
	 */
	public boolean isOpen(PELeaf node) {
		boolean opneNode = false;
		if (node instanceof PENode) {
			opneNode = ((Node)((PENode)node).getsiblingTreeLeaf2()).isOpen();
		}
		return opneNode;   
	}  
	/**
	 * Resets the icon to the type's default image and then selects the node in the current view.
	 */
	public void updateCommittedLink(PELeaf node) {
		trace.println("--> updateCommittedLink ");
		updateIcon(node, null);
		setSelection(new PELeaf[] {node});
	}
	public void updateIcon(PELeaf node, Image newIcon) {
		Image image = null;
		String iconName = null; 
		// With no new icon, the image is cleared and the name is set to the type's location, so
		// update reloads it. With a new icon, the image is kept and update leaves it as it is.
		if (newIcon == null) {
			iconName = node.getType().getLocationImage();
		} else {  
			image = newIcon;
		}
		Leaf treeLeaf = null;
		if (node instanceof PENode) { 
			treeLeaf = ((PENode)node).getsiblingTreeLeaf2(); 
		} else { 
			treeLeaf = node.getsiblingTreeLeaf();
		} 
		treeLeaf.setIconImage(image);
		treeLeaf.setIconName(iconName);  
		update(node);
	}
	/*
		No Commited Version 
	 */
	public PELeaf addNoCommittedLink(PELeaf leafFather, PELeaf leafLink) {
		return addLink(leafFather, leafLink, true);
	}
	/**
	 * The noCommitted flag is passed unchanged to the view, which decides what it means.
	 */
	private PELeaf addLink(PELeaf leafFather, PELeaf leafLink, boolean noCommitted) {
		if (getCurrentTreeIF() == null) return null;
		return getCurrentTreeIF().addLink(leafFather, leafLink, noCommitted);
	}   
	public PELeaf replaceNoCommittedLink(PELeaf leafFather, PELeaf leafLink) {
		return replaceLink(leafFather, leafLink, false, false, true);
	}  
	public PELeaf replaceLink(PELeaf leafFather, PELeaf leafLink, boolean open, boolean select) {
		return replaceLink(leafFather, leafLink, open, select, false);
	} 
	private PELeaf replaceLink(PELeaf leafFather, PELeaf leafLink, boolean open, boolean select, boolean noCommitted) {
		if (getCurrentTreeIF() == null) return null;
		// A replacement returned by the view is refreshed through update(PELeaf) so that its label
		// and icon match its data.
		PELeaf pe = getCurrentTreeIF().replaceLink(leafFather, leafLink, open, select, noCommitted);
		if (pe != null) update(pe);
		return pe;
	} 
	public void removeNoCommittedLink(PELeaf node) {
		removeLink(node, true);
	} 
	private void removeLink(PELeaf node, boolean noCommitted) {
		if (getCurrentTreeIF() == null) return;
		getCurrentTreeIF().removeLink(node, noCommitted);
	} 
}
