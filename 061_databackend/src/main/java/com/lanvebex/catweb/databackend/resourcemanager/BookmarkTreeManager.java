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
 * Facade that routes leaf updates, selection and node open/close to the TreeIF registered under a
 * tree name. Calls find no tree and do nothing when no tree matches.
 */
public class BookmarkTreeManager {


    /** debug trace */
    private static Trace trace = Trace.getInstance("TreeServices");
    /**
     * Lazily created singleton; getInstance has no synchronization, so two threads calling it
     * first at once could each build an instance.
     */
    private static BookmarkTreeManager btm = null;
    /**
     * Static, but replaced by a fresh empty table whenever a BookmarkTreeManager is constructed,
     * so registrations are dropped if a second instance is ever built.
     */
    private static Hashtable hashTreeIFs;
    private static String currentTreeName = null;

    /**
     * Singleton pattern for global BookmarkTreeManager
     * Output : BookmarkTreeManager instance
     */
    public static BookmarkTreeManager getInstance() {
        if (btm != null)
            return btm;

        btm = new BookmarkTreeManager();

        return btm;
    }

    /**
     * constructor : BookmarkTreeManager
     */
    protected BookmarkTreeManager() {
        // Resets the shared static registry, not only this instance's view of it.
        hashTreeIFs = new Hashtable();
    }

    /**
     * Get Current Project Name
     * Output : String (null if fail)
     */
    public static String getCurrentProjectName() {
        // Catches Throwable, so a missing CommonSupport class also counts as failure; callers must
        // handle a null project name.
        try {
            return CommonSupport.getCurrentProjectName();
        } catch (Throwable t) {
            System.out.println(" No CommonSupport on this System ");
            if (trace.getActive())
                t.printStackTrace();
        } // Throwable
        return null;
    }

    /**
     * update a leaf
     * This method nor only use leaf_client but leaf_server
     * associated to leaf_client (Config Leaf)
     * @param leaf PELeaf : leaf to update
     */
    public void update(PELeaf leaf) {
        DataDriverManager dwf = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");

        // Update the leaf itself first
        update(leaf, null);

        // Then the related config handler leaves
        if (leaf.getFather() != null) {
            // When the leaf sits under a CONFIG_HANDLER node, the grandfather is refreshed using
            // this leaf as the server leaf for its attributes.
            if (leaf.getFather().getType().getName().startsWith("CONFIG_HANDLER")) {
                update(leaf.getFather().getFather(), leaf);
            }
        }
        PELeaf[] allChildGroupLeaf = null;
        if (leaf instanceof PENode) {
            PELeaf[] allChildLeaf = ((PENode) leaf).getChildren();
            if ((allChildLeaf != null) && (allChildLeaf.length > 0)) {
                // Only the first child's type is checked; if it is a CONFIG_HANDLER, all children
                // are treated as handler groups.
                if (allChildLeaf[0].getType().getName().startsWith("CONFIG_HANDLER")) {
                    for (int i = 0; i < allChildLeaf.length; i++) {
                        if (allChildLeaf[i] instanceof PENode) {
                            PELeaf[] allChildGroupChild = ((PENode) allChildLeaf[i]).getChildren();
                            if ((allChildGroupChild != null) && (allChildGroupChild.length > 0)) {
                                // This leaf is refreshed with the first child of each group as
                                // its server leaf.
                                update(leaf, allChildGroupChild[0]);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * update a leaf (only internal)
     * This method use leaf_client but leaf_server
     * associated.
     * If existed, the graphical client is updated
     * (text, icon, background)
     * @param leaf PELeaf : leaf to update
     * @param leaf_server PELeaf : leaf_server
     */
    public void update(PELeaf leaf, PELeaf leaf_server) {

        String iconLocation = null;
        String backGround = null;
        String backGroundValues = null;
        Color current_Color = null;
        Leaf TreeLeaf = null;

        // With no separate server leaf, the leaf supplies its own icon, name and background.
        if (leaf_server == null)
            leaf_server = leaf;

        DataDriverManager dwf = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");

        // get the real attributes to put to the leaf_client
        // Icon name, Background name etc

        String[] result = dwf.getIconLoc(leaf_server);

        // result[1] is read whenever the array is non-empty, so getIconLoc must return at least
        // two entries.
        if ((result != null) && (result.length > 0)) {
            iconLocation = result[0];
            backGround = result[1];
            if ((backGround != null) && (backGround.length() > 0)) {
                try {
                    ExtendedProperties prop = new ExtendedProperties("TextBackground.properties");
                    trace.println("_______BackGround :"+backGround);
                    backGroundValues = prop.getProperty(backGround);
                    trace.println("_______BackGroundValues :"+backGroundValues);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }

        // if iconLocation is null (classic case), we use the
        // leaf object type
        if (iconLocation == null)
            iconLocation = leaf.getType().getLocationImage();


        // Background Color Processing
        if (backGroundValues != null) {
            // Example ; "{red,green,blue}"
            String redValue = backGroundValues.substring(backGroundValues.indexOf("{") + 1, backGroundValues.indexOf(","));
            // Takes the text between the first and last commas, so it works only for exactly three
            // components. For example, "{0.5,0.2,1}" gives r=0.5, g=0.2, b=1. The float Color
            // constructor requires each value to be in 0..1.
            String greenValue = backGroundValues.substring(backGroundValues.indexOf(",") + 1, backGroundValues.lastIndexOf(","));
            String blueValue = backGroundValues.substring(backGroundValues.lastIndexOf(",") + 1, backGroundValues.indexOf("}"));
            current_Color = new Color(Float.valueOf(redValue).floatValue(),
                    Float.valueOf(greenValue).floatValue(),
                    Float.valueOf(blueValue).floatValue());
        } else
            current_Color = null;

        //get the siblingTreeLeaf

        Object siblingLeaf = null;
        // Nodes and plain leaves keep their graphical tree leaf behind different accessors.
        if (leaf instanceof PENode)
            siblingLeaf =  ((PENode) leaf).getsiblingTreeLeaf2();
        else
            siblingLeaf =  leaf.getsiblingTreeLeaf();


        // Up to date of Visible Name
        if (siblingLeaf != null) {
            // May be changed at it's getName method
            String name = leaf_server.getName();
            trace.println(" update : VISIBLE Name " + name);
            trace.println(" update : Leaf " + siblingLeaf);
            ((Leaf) siblingLeaf).setValue(name);

            // Up to date if exist TreeLeaf
            String oldIcon = ((Leaf) siblingLeaf).getIconName();
            // The image is reloaded only when the icon name changes, which avoids loading it again
            // on every refresh.
            if ((oldIcon == null) || (oldIcon.compareTo(iconLocation) != 0)) {
                ((Leaf) siblingLeaf).setIconName(iconLocation);
                ((Leaf) siblingLeaf).setIconImage(ImageLoader.loadImagefromClassRoot(iconLocation));
            }

            // Update Background color
            ((Leaf) siblingLeaf).setTextBackgroundColor(current_Color);

        }

        // Search the correct tree
        TreeIF tree = getCurrentTreeIF(leaf);
        // The not-committed icon is set before the tree refresh, so the refresh shows the
        // pending-modification state.
        if (leaf.getModification() != 0) {
            //Update the graphical view with icon to use for Not Committed
            // modification or replacement
            TreeServices.setNoCommittedIcon(leaf);
        }

        if (tree == null)
            return;

        tree.updateLeaf(leaf);

    }


    /**
     * update the current multi-select tree
     */
    public void update() {
        TreeIF tree = getCurrentTreeIF();
        if (tree == null)
            return;

        tree.update();
    }

    public void setCurrentProject(String newName) {
    }

    /**
     * reset current project name
     */
    public void resetCurrentProject() {
        currentTreeName = null;
    }

    public void registerTreeIF(String newTreeName, TreeIF treeIf) {
        hashTreeIFs.put(newTreeName, treeIf);
    }

    public void unregisterTreeIF(String newTreeName) {
        hashTreeIFs.remove(newTreeName);
    }

    public TreeIF getTreeIF(String newTreeName) {
        if (newTreeName == null)
            return null;
        return (TreeIF) (hashTreeIFs.get(newTreeName));
    }

    public TreeIF getCurrentTreeIF() {
        return getTreeIF(getCurrentProjectName());
    }

    public TreeIF getCurrentTreeIF(PELeaf leaf) {

        String treeName = null;

        if (leaf != null) {
            // A leaf may name its own tree through the "TreeName" system property; otherwise the
            // current project's tree is used.
            treeName = (String) leaf.getSystemProperty("TreeName");
        }
        if (treeName == null)
            treeName = getCurrentProjectName();

        return getTreeIF(treeName);
    }


    public PELeaf addLink(PELeaf leaf, PELeaf newLeaf) {
        return addLink(leaf, newLeaf, false);
    }

    public void removeLink(PELeaf leaf) {
        removeLink(leaf, false);
    }

    public PELeaf replaceLink(PELeaf leaf, PELeaf newLeaf) {
        return replaceLink(leaf, newLeaf, false, false);
    }

    /**
     * set leaf selection
     * @param leaves  PELeaf[] : selective leaves
     */
    public void setSelection(PELeaf[] leaves) {
        PELeaf leaf = null;
        // An empty array still reaches the current project's tree with a null leaf; a null array
        // throws.
        if (leaves.length > 0)
            leaf = leaves[0];
        TreeIF tree = getCurrentTreeIF(leaf);

        if (tree == null) {
            return;
        }

        tree.setSelection(leaves);
    }

    /**
     * close the node leaf
     * @param  leaf PELeaf : node leaf to close
     * @param  recurse boolean : recursively or not
     */
    public void closeNode(PELeaf leaf, boolean recurse) {
        TreeIF tree = getCurrentTreeIF(leaf);

        if (tree == null) {
            return;
        }

        tree.closeNode(leaf, recurse);
    }

    /**
     * close the array of node leaf
     * @param  leaves  PELeaf[] : node leaf to close
     * @param  recurse boolean : recursively or not
     */
    public void closeNodes(PELeaf[] leaves, boolean recurse) {
        // leaves[0] is read without a check, so an empty array throws.
        TreeIF tree = getCurrentTreeIF(leaves[0]);

        if (tree == null) {
            return;
        }

        tree.closeNodes(leaves, recurse);
    }

    /**
     * Display a message in the little InformationPanel
     * @param msg	String to display
     */
    public void displayMessage(String msg) {
        if (getCurrentTreeIF() == null)
            return;
        getCurrentTreeIF().addMessage(msg);
    }

    /**
     * open the node leaf
     * @param  leaf PELeaf : node leaf to open
     */
    public void openNode(PELeaf leaf) {
        TreeIF tree = getCurrentTreeIF(leaf);

        if (tree == null) {
            return;
        }

        tree.openNode(leaf);
    }

    /**
     * tell whether the node leaf is open
     * @param  leaf PELeaf : node leaf to check
     * @return boolean : true if open, false otherwise or if no tree is found
     */
    public boolean isOpen(PELeaf leaf) {
        boolean expanded = false;
        TreeIF tree = getCurrentTreeIF(leaf);

        if (tree != null)
            expanded = tree.isOpen(leaf);

        return expanded;
    }

    /**
     * update committed link(leaf)
     * reset the modification tag if modification was made
     * update leaf icon
     * select leaf at the end.
     */
    public void updateCommittedLink(PELeaf leaf) {
        trace.println("--> updateCommittedLink ");
        if (leaf != null) {
            // The modification flag is cleared before update so that update does not set the
            // not-committed icon again.
            leaf.setModification(0);
            update(leaf);
            updateIcon(leaf, null);
        }
        setSelection(new PELeaf[]{leaf});
    }

    /**
     * update icon of leaf
     * @param  leaf PELeaf : node leaf to update icon
     * @param image Image : icon image
     */
    public void updateIcon(PELeaf leaf, Image image) {

        Image iconImage = null;
        String iconName = null;

        if (image == null) {
            // With no image supplied, the type's icon name is set and its image is loaded here.
            // The update call at the end reloads the image only if the computed name differs.
            iconName = leaf.getType().getLocationImage();
            iconImage = ImageLoader.loadImagefromClassRoot(iconName);
        } else {
            iconImage = image;
        }


        //get the siblingTreeLeaf

        Object siblingLeaf = null;
        if (leaf instanceof PENode)
            siblingLeaf =  ((PENode) leaf).getsiblingTreeLeaf2();
        else
            siblingLeaf =  leaf.getsiblingTreeLeaf();



        if (siblingLeaf != null) {

            // Up to date if exist TreeLeaf
            ((Leaf) siblingLeaf).setIconImage(iconImage);
            ((Leaf) siblingLeaf).setIconName(iconName);
        }
        // Update Background color
        update(leaf);
    }

    public PELeaf addNoCommittedLink(PELeaf leaf, PELeaf newLeaf) {
        return addLink(leaf, newLeaf, true);
    }

    /**
     * add Link (PELeaf newLeaf, update = false)
     * Two possibilities : "newLeaf" is leaf or "newLeaf'child"
     * @param leaf PELeaf : leaf to add newLeaf
     * @param newLeaf PELeaf : new PELeaf to add
     * @param noCommited boolean : true, modification. false, old method.
     */
    private PELeaf addLink(PELeaf leaf, PELeaf newLeaf, boolean noCommited) {
        // The tree is looked up twice; in between, it could change if another thread unregisters
        // it.
        if (getCurrentTreeIF(leaf) == null)
            return null;

        return getCurrentTreeIF(leaf).addLink(leaf, newLeaf, noCommited);
    }

    public PELeaf replaceNoCommittedLink(PELeaf oldLeaf, PELeaf newLeaf) {
        return replaceLink(oldLeaf, newLeaf, false, false, true);
    }

    public PELeaf replaceLink(PELeaf oldLeaf, PELeaf newLeaf, boolean full, boolean fireUpdate) {
        return replaceLink(oldLeaf, newLeaf, full, fireUpdate, false);
    }

    /**
     * if fully==true, replace Current leaf
     * in the node database with newLeaf,
     * so the trash and the node database will be modified.
     * otherwise, only replace in the leaf database.
     *
     * fireUpdate used to indicate if the action is from
     * commit process.
     * Replace (old, new, boolean, boolean)
     * @param oldLeaf PELeaf : old link
     * @param newLeaf PELeaf : new link
     * @param full boolean : true, from undoRename. request from server
     * @param fireUpdate boolean : false, for commit. true, for others
     * @param noCommited boolean : true, modification. false, old method.
     */
    private PELeaf replaceLink(PELeaf oldLeaf, PELeaf newLeaf, boolean full, boolean fireUpdate, boolean noCommited) {

        PELeaf retour = null;

        if (getCurrentTreeIF(oldLeaf) == null)
            return retour;

        retour = getCurrentTreeIF(oldLeaf).replaceLink(oldLeaf, newLeaf, full, fireUpdate, noCommited);

        // The returned replacement leaf is refreshed, not oldLeaf.
        if (retour != null)
            update(retour);

        return retour;
    }

    public void removeNoCommittedLink(PELeaf leaf) {
        removeLink(leaf, true);
    }

    /**
     * Remove Link from leaf
     * Two possibilities : the "leaf" is leaf or "leaf'child"
     * (can be multiple selection !)
     * @param leaf PELeaf : leaf to remove
     * @param noCommited boolean : true, modification. false, old method.
     */
    private void removeLink(PELeaf leaf, boolean noCommited) {
        if (getCurrentTreeIF(leaf) == null)
            return;

        getCurrentTreeIF(leaf).removeLink(leaf, noCommited);

    }

}
