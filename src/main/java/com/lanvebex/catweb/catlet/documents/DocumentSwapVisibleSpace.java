/*
 * Toggles the visibility of a document node that has a parent, mirrors the toggle on its scene
 * node by that node's type, then tells every listener in vPrivate the new hidden state.
 */
package com.lanvebex.catweb.catlet.documents;

import com.lanvebex.catweb.visu.nodes.Group;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.Drawing;
import com.lanvebex.catweb.visu.scene.Model2DGroup;
import com.lanvebex.catweb.visu.scene.Model3DGroup;

import java.util.Vector;

class DocumentSwapVisibleSpace implements DocumentAction {
  public void callDocumentAction(DocumentNode n, Vector vPrivate) {
    if (n.getParent() == null) {
      return;
    }
    boolean bSwap = n.isHidden();
    // A hidden remote node is never shown here.
    if (bSwap && n.isRemote()) {
      return;
    }
    // Any hidden child forces a show, so a partly shown node becomes fully shown rather than
    // hidden.
    for (int i = 0; i < n.numChildren(); ++i) {
      if (n.getChild(i).isHidden()) {
        bSwap = true;
        break;
      }
    }
    if (bSwap) {
      n.show();
    } else {
      n.hide();
    }
    Node sNode = n.getSceneNode();
    if (sNode != null) {
      if (sNode instanceof Model3DGroup) {
        // A 3D group flips its flag only for a leaf node; otherwise it is left as it was.
        if (n.numChildren() == 0) {
          ((Model3DGroup) sNode).swapVisibleFlag();
        }
      } else if (sNode instanceof Drawing) {
        Group g = sNode.getParent();
        // A Drawing is flipped directly only when it does not sit in a 2D group.
        if (g == null || !(g instanceof Model2DGroup)) {
          ((Drawing) sNode).swapVisibleState();
        }
      } else if (sNode instanceof Model2DGroup) {
        int i = 0;
        int l = ((Model2DGroup) sNode).numChildren();
        for (; i < l; ++i) {
          Node s = ((Model2DGroup) sNode).getChild(i);
          if (s != null && s instanceof Drawing) {
            ((Drawing) s).swapVisibleState();
          }
        }
      } else {
        sNode.setVisible(bSwap);
        sNode.invalidateParentsBounds();
      }
    }
    // bSwap ^ true equals !bSwap, so listeners get true when the node was just hidden.
    for (int i = 0; i < vPrivate.size(); ++i) {
      ((DocumentManagerListener) vPrivate.elementAt(i)).hide(n, bSwap ^ true);
    }
  }
}
