/*
 * Hides a document node as DocumentHide does, then also hides its parent once every sibling is
 * hidden. Listeners hear about the node first and then about the parent. The parent is only
 * flagged hidden and reported; its scene node is left unchanged, and the check does not climb
 * further up the tree.
 */
package com.lanvebex.catweb.catlet.documents;

import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.Drawing;
import com.lanvebex.catweb.visu.scene.Model2DGroup;
import com.lanvebex.catweb.visu.scene.Model3DGroup;

import java.util.Vector;

class DocumentHideAndComputeParent implements DocumentAction {
    public void callDocumentAction (DocumentNode dn, Vector listeners)
    {
        if (dn.isHidden()) return;
        dn.hide();
        Node sceneNode = dn.getSceneNode();
        if (sceneNode != null) {
            if (sceneNode instanceof Model3DGroup) {
                ((Model3DGroup) sceneNode).recursiveSetVisible(false);
            }
            else if (sceneNode instanceof Model2DGroup){
                int nb_children=((Model2DGroup) sceneNode).numChildren();
                for (int j=0; j<nb_children;j++) {
                    Node child = ((Model2DGroup) sceneNode).getChild(j);
                    if (child instanceof Drawing) {
                        ((Drawing) child).setVisible(false);
                    }
                }
            }
            else {
                sceneNode.setVisible(false);
                sceneNode.invalidateParentsBounds();
            }
        }
        for (int i=0;i<listeners.size();i++) {
            DocumentManagerListener listener = (DocumentManagerListener)(listeners.elementAt(i));
            listener.hide(dn,true);
        }
        
        // Hide parent if every child is hidden and it's not the root node
        
        DocumentNode parentNode = dn.getParent();
        // A parent that has no parent of its own is the root, so it is never hidden automatically.
        if (parentNode == null || parentNode.getParent() == null) return;
        int numChildren = parentNode.numChildren();
        // If the parent has children A (hidden) and B, hiding B passes this loop and hides the
        // parent; if A were visible, the method would return here.
        for(int i=0;i<numChildren;i++) {
            DocumentNode child = parentNode.getChild(i);
            if (!child.isHidden()) return;
        }
        parentNode.hide();

        for (int i=0;i<listeners.size();i++) {
            DocumentManagerListener listener = (DocumentManagerListener)(listeners.elementAt(i));
            listener.hide(parentNode,true);
        }
    }
}
