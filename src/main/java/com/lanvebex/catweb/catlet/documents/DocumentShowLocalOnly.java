/*
 * Shows a hidden local document node: clears its hidden state, makes its scene node visible, and
 * tells every listener in vPrivate the node is no longer hidden.
 */
package com.lanvebex.catweb.catlet.documents;

import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.documents.SectionCutDocument;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.Drawing;
import com.lanvebex.catweb.visu.scene.Model2DGroup;
import com.lanvebex.catweb.visu.scene.Model3DGroup;

import java.util.Vector;

class DocumentShowLocalOnly implements DocumentAction {
  public void callDocumentAction(DocumentNode n, Vector vPrivate) {
    // Nodes that are already shown, and hidden remote nodes, are left unchanged, and no listener
    // is told.
    if (!n.isHidden() || n.isRemote()) {
      return;
    }
    n.show();
    Node sNode = n.getSceneNode();
    if (sNode != null) {
      Document doc = n.getDocument();
      if (sNode instanceof Model3DGroup) {
        ((Model3DGroup) sNode).recursiveSetVisible(true);
      } else {
        // For a section cut drawn as a 2D group, only its Drawing children are made visible; the
        // group's own flag is not set.
        if (sNode instanceof Model2DGroup && doc != null
            && doc instanceof SectionCutDocument) {
          int i = 0;
          int l = ((Model2DGroup) sNode).numChildren();
          for (; i < l; ++i) {
            Node s = ((Model2DGroup) sNode).getChild(i);
            if (s != null && s instanceof Drawing) {
              ((Drawing) s).setVisible(true);
            }
          }
        } else {
          sNode.setVisible(true);
          sNode.invalidateParentsBounds();
        }
      }
    }
    for (int i = 0; i < vPrivate.size(); ++i) {
      ((DocumentManagerListener) vPrivate.elementAt(i)).hide(n, false);
    }
  }
}
