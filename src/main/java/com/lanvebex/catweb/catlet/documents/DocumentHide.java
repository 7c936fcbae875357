/*
 * Marks a visible document node hidden, hides its scene content, then tells each listener. A node
 * that is already hidden is left as is, and its listeners are not notified again.
 */
package com.lanvebex.catweb.catlet.documents;

import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.Drawing;
import com.lanvebex.catweb.visu.scene.Model2DGroup;
import com.lanvebex.catweb.visu.scene.Model3DGroup;

import java.util.Vector;

class DocumentHide implements DocumentAction {
    public void callDocumentAction (DocumentNode dn, Vector listeners)
    {
        if (dn.isHidden()) return;
        dn.hide();
        Node sceneNode = dn.getSceneNode();
        if (sceneNode != null) {
            // A 3D group hides its whole subtree in one call.
            if (sceneNode instanceof Model3DGroup) {
                ((Model3DGroup) sceneNode).recursiveSetVisible(false);
            }
            else if (sceneNode instanceof Model2DGroup){
                // For a 2D group, only direct Drawing children are hidden; the group itself and
                // other child types keep their visibility.
                int nb_children=((Model2DGroup) sceneNode).numChildren();
                for (int j=0; j<nb_children;j++) {
                    Node child = ((Model2DGroup) sceneNode).getChild(j);
                    if (child instanceof Drawing) {
                        ((Drawing) child).setVisible(false);
                    }
                }
            }
            else {
                // Any other node is hidden alone, and its parents' bounds are invalidated so they
                // are recomputed without it.
                sceneNode.setVisible(false);
                sceneNode.invalidateParentsBounds();
            }
        }
        for (int i=0;i<listeners.size();i++) {
            DocumentManagerListener listener = (DocumentManagerListener)(listeners.elementAt(i));
            listener.hide(dn,true);
        }
    }
}
