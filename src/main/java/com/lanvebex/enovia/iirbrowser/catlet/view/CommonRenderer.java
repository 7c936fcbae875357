/*
 * Picks the colors and corner icons that show a node's synchronization state, reading markers from
 * the node's "MML_INFORMATION" string. updateView is the entry point. It sets three color setters
 * on the given renderer object through reflection. For nodes in the dependency graph it puts a
 * thumb icon on the left corner label. For item instances and document revisions it puts a flag
 * icon on the right corner label, taken from an attribute of the last entry of the node's XNode.
 * Icons are loaded once in the constructor; a missing image leaves its field null, so setIcon then
 * clears the label.
 */
package com.lanvebex.enovia.iirbrowser.catlet.view;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.AppliUtilities;

import java.awt.Color;
import java.awt.Image;
import java.lang.reflect.Method;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The common renderer uses post expand information to set the text in the JTree
 * and the JTable.
 */

class CommonRenderer {
    private ImageIcon thumbDown = null;
    private ImageIcon thumbUp = null;
    private ImageIcon linkDown = null;
    private ImageIcon AGFolder = null;
    private ImageIcon OutOfSync = null;

    protected Trace subClassTrace = Trace.getInstance("IIRB_SubClass");

    // cached java.awt.Color class, loaded on first use
    static Class colorClass;

    public CommonRenderer() {
		loadImages();
    }

    private void loadImages() {

        Image img;
        img = ImageLoader.loadImagefromClassRoot("Resources/thumbUp.gif");
        if (img != null) {
            thumbUp = new ImageIcon(img);
        }
        img = ImageLoader.loadImagefromClassRoot("Resources/thumbDown.gif");
        if (img != null) {
            thumbDown = new ImageIcon(img);
        }
        img = ImageLoader.loadImagefromClassRoot("Resources/linkdown.gif");
        if (img != null) {
            linkDown = new ImageIcon(img);
        }
        img = ImageLoader.loadImagefromClassRoot("Resources/AGFolder.gif");
        if (img != null) {
            AGFolder = new ImageIcon(img);
        }

        img = ImageLoader
                .loadImagefromClassRoot("Resources/16x16_OutOfSync.gif");
        if (img != null) {
            OutOfSync = new ImageIcon(img);
        }
    }

    /**
     * Looks up a public one-argument setter named methodName, taking a Color, on the object's
     * runtime class and calls it with value, so any object exposing these setters can be
     * recolored. Any failure, such as a missing setter, is printed and swallowed, and the object
     * keeps its previous color.
     */
    private void activateMethod(Object clone, String methodName, Color value) {
        try {
            // get the method's signature
            Class[] argClass = new Class[] { (colorClass == null) ? (colorClass = loadClass("java.awt.Color"))
                    : colorClass }; // a color

            // get the method
            Method method = clone.getClass().getMethod(methodName, argClass);

            // invoke the setter with the color
            method.invoke(clone, new Object[] { value });
        } catch (Exception ex) {
            System.out.println("IIRBrowserTreeView::CommonRenderer::activateMethod in :" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    // Reset the text's default Colors
    private void setObjectView(Object clone) {
        // Colors come from the portal palette keys, which restores the default look after another
        // scheme has been applied to the same renderer.
        activateMethod(clone, "setTextNonSelectionColor", PortalColors.getColor("Swing.Tree.Text"));
        activateMethod(clone, "setTextSelectionColor", PortalColors
                .getColor("Swing.Tree.Text.Selected"));
        activateMethod(clone, "setBackgroundSelectionColor", PortalColors
                .getColor("Swing.Selection.Background"));
    }

    /**
     * Synced, unmodified nodes use the default palette colors.
     */
    private void setSyncNotModView(Object clone) {
        setObjectView(clone);
    }

    /**
     * Scheme for a node whose info string shows a missing sync: black text normally, and white
     * text on a red background when selected.
     */
    private void setUnsyncNotModView(Object clone) {
        activateMethod(clone, new String("setTextNonSelectionColor"), Color.black);
        activateMethod(clone, new String("setTextSelectionColor"), Color.white);
        activateMethod(clone, new String("setBackgroundSelectionColor"), Color.red);
    }

    // red
    private void setUnsyncNotModViewPub(Object clone) {
        activateMethod(clone, new String("setTextNonSelectionColor"), Color.red);
        activateMethod(clone, new String("setTextSelectionColor"), Color.white);
        activateMethod(clone, new String("setBackgroundSelectionColor"), new Color(192, 192, 0));
    }

    // cyan color
    private void setSyncModView(Object clone) {
        activateMethod(clone, new String("setTextNonSelectionColor"), new Color(0, 192, 192));
        activateMethod(clone, new String("setTextSelectionColor"), Color.black);
        activateMethod(clone, new String("setBackgroundSelectionColor"), new Color(0, 192, 192));
    }

    private void setUnsyncModView(Object clone) {
        activateMethod(clone, new String("setTextNonSelectionColor"), new Color(192, 64, 0));
        activateMethod(clone, new String("setTextSelectionColor"), Color.black);
        activateMethod(clone, new String("setBackgroundSelectionColor"), new Color(192, 64, 0));
    }

    // set the root color so as to indicate the highest level of sync status
    // inidcator
    private void setRoot(Object clone) { //yellow
        activateMethod(clone, new String("setTextNonSelectionColor"), Color.yellow);
        activateMethod(clone, new String("setTextSelectionColor"), Color.black);
        activateMethod(clone, new String("setBackgroundSelectionColor"), Color.yellow);
    }

    /**
     * Precondition: the info string must be non-null, since indexOf is called on it directly. A
     * node outside the dependency graph gets the synced or unsynced scheme from
     * "NOT_CONNECTION_SYNCHRO". A direct child of the root, or a dependency-graph node, gets the
     * default or unsynced scheme from "NOT_ALL_CHILD_SYNCHRO", with the publication scheme taking
     * priority for "SYNCHRO_WITH_MOTHER_DEP_PUB".
     */
    public void updateView(EnovigatorNode clone, Object tree, JLabel leftCorner,
            JLabel rightCorner) {
        subClassTrace.println("IIRBrowserTreeView::CommonRenderer::updateView");

        String stringValue = clone.getStringValue("MML_INFORMATION");
        subClassTrace.println("Processing the Object : " + clone.getName());
        subClassTrace.println("Post Process info     : " + stringValue);

        // getParent is cast to DefaultMutableTreeNode, so the node's parent must be of that type
        // or null.
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) clone
                .getParent();
        boolean isRoot = false;
        if (parent != null) {
            // isRoot is true when the parent has no parent of its own, that is, for direct
            // children of the tree root; the root itself has a null parent and keeps isRoot false.
            isRoot = parent.isRoot();
        }

        // "SYNCHRO_WITH_MOTHER_DEP" is a substring of both "NOT_SYNCHRO_WITH_MOTHER_DEP" and
        // "SYNCHRO_WITH_MOTHER_DEP_PUB", so the second test alone already fails for any of the
        // three markers. For example, "NOT_SYNCHRO_WITH_MOTHER_DEP" is found at index 0 by the
        // first test and at 4 by the second, which sends the node to the else branch.
        if ((stringValue.indexOf("NOT_SYNCHRO_WITH_MOTHER_DEP") == -1)
                && (stringValue.indexOf("SYNCHRO_WITH_MOTHER_DEP") == -1)
                && !isRoot) {

            if ((stringValue.indexOf("NOT_CONNECTION_SYNCHRO") == -1)) { // -1
                                                                            // =
                                                                            // not
                                                                            // found
                setSyncNotModView(tree);
            } else {
                setUnsyncNotModView(tree); // red color
            }
			leftCorner.setIcon(null); // nothing on the left corner
        } else // node is in the connection dependency graph
        {

            if (isRoot) {
				leftCorner.setIcon(null); // no corner
                if (stringValue.indexOf("NOT_ALL_CHILD_SYNCHRO") == -1) {
                    // root with no "NOT_ALL_CHILD_SYNCHRO"
                    setObjectView(tree);
                } else {
                    // has a "NOT_ALL_CHILD_SYNCHRO"
                    setUnsyncNotModView(tree); // not synced
                }

            } else {
                // thumbDown is used when the "NOT_" form is present and thumbUp otherwise; the
                // publication check below can still replace thumbUp with thumbDown.
                if (stringValue.indexOf("NOT_SYNCHRO_WITH_MOTHER_DEP") != -1) {
                    leftCorner.setIcon(thumbDown);
                } else {
                    leftCorner.setIcon(thumbUp);
                }

                // this means we have to show the publication decoration
                // unsync,not Modified
                if (stringValue.indexOf("SYNCHRO_WITH_MOTHER_DEP_PUB") != -1) {
                    // The publication scheme wins over the child-sync check, so
                    // "NOT_ALL_CHILD_SYNCHRO" is ignored for such nodes.
                    setUnsyncNotModViewPub(tree);
                    leftCorner.setIcon(thumbDown); // show not synced corner
                } else {
                    // sync with dep node so we can show the later info like
                    // "NOT_ALL_CHILD_SYNCHRO
                    if (stringValue.indexOf("NOT_ALL_CHILD_SYNCHRO") == -1) {
                        setObjectView(tree); // node is in sync
                    } else {
                        setUnsyncNotModView(tree); // one of the children is
                                                    // not synced
                    }
                }
            }
        }

        // now update the outofsync icon
        rightCorner.setIcon(null);
        // The right corner was cleared just before this, so other node types and nodes lacking the
        // attribute end up with no right icon even if the label showed one for an earlier node.
        XNode xnode = clone.getXNode();
        String type = clone.getType();
        if (type.compareTo("ENOVIA_VPMItemInstance") == 0) {
            // Only the last entry of xnode.Nodes is queried; the array must have at least one
            // entry, since a length of 0 gives index -1.
            Node lastNode = xnode.Nodes[xnode.Nodes.length - 1];
            if (lastNode != null) {
                ProductAttribute newPartvalue = AppliUtilities.getAttribute(
                        lastNode, "NEW_PART_VER");
                // With the attribute absent the right corner icon stays empty.
                if (newPartvalue != null)
                {
                    String val = VpmUtilities
                            .convertAnyToString(newPartvalue.Value);
                    // Only the exact string "TRUE" shows the out-of-sync icon; any other value,
                    // including "true" or a null conversion result, clears the corner.
                    if ((val != null) && (val.equals("TRUE")))
                    {
						rightCorner.setIcon(OutOfSync);
                    } else
					{ // nothing on the right corner
						rightCorner.setIcon(null);
                    }
                }
            }
        } else if (type.compareTo("ENOVIA_VPMDocumentRevision") == 0) {
            // Same lookup as for item instances, but it reads "NEW_DOC_REV" and shows the linkDown
            // icon.
            Node lastNode = xnode.Nodes[xnode.Nodes.length - 1];
            if (lastNode != null) {
                ProductAttribute newDocRevValue = AppliUtilities.getAttribute(
                        lastNode, "NEW_DOC_REV");
                if (newDocRevValue != null) {
                    String val = VpmUtilities
                            .convertAnyToString(newDocRevValue.Value);
                    if ((val != null) && (val.equals("TRUE"))) {
						rightCorner.setIcon(linkDown);
                    } else {
						rightCorner.setIcon(null);
                    }
                }
            }
        }
    }

    /**
     * Wraps Class.forName so a missing class surfaces as NoClassDefFoundError, an Error that the
     * catch of Exception in activateMethod does not swallow.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
