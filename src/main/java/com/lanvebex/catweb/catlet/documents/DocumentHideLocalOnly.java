/*
 * Hides a document node only when it is neither hidden nor remote, then tells each listener.
 * Unlike DocumentHide, it has no special case for 2D groups.
 */
package com.lanvebex.catweb.catlet.documents;

import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.Model3DGroup;

import java.util.Vector;

class DocumentHideLocalOnly implements DocumentAction {
    public void callDocumentAction (DocumentNode dn, Vector listeners)
    {
        if (dn.isHidden()) return;
        // Remote nodes are skipped, so their state and scene nodes stay unchanged, and listeners
        // get no call.
        if (dn.isRemote()) return;

        dn.hide();
        Node sceneNode = dn.getSceneNode();
        if (sceneNode != null) {
            if (sceneNode instanceof Model3DGroup) {
                ((Model3DGroup) sceneNode).recursiveSetVisible(false);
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
    }
}
