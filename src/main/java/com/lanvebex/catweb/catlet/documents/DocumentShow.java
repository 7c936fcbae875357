package com.lanvebex.catweb.catlet.documents;

import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.Model3DGroup;

import java.util.Vector;

/**
 * This class implements an action which, when given to a <code>DocumentNode</code>,
 * removes the hidden flag from it.
 *
 * @see DocumentAction
 * @see DocumentNode
 */
class DocumentShow implements DocumentAction
{

     /**
     * Applies this action on the node.
     *
     * @param node The <code>DocumentNode</code> to be affected.
     * @param listeners the vector of <code>DocumentManagerListener</code>
     *  which need to be warned that document hide status has been changed.
     */
    public void callDocumentAction(DocumentNode node, Vector listeners)
    {
      // An already shown node causes no work and no notification.
      if (node.isHidden() == false) return;
      //as soon as the action has to be applied we notify the listeners
      node.show();
      Node scene_node = node.getSceneNode();
      if (scene_node != null)
      {
         if (scene_node instanceof Model3DGroup)
         {
            // A Model3DGroup is made visible recursively only when this document is a leaf. Parent
            // documents leave visibility to their children's own show actions.
            if (node.numChildren()==0)
                ((Model3DGroup)scene_node).recursiveSetVisible(true);
         }
         else
         {
            scene_node.setVisible(true);
            scene_node.invalidateParentsBounds();
         }
      }
      // Listeners are told through hide(node, false), because showing is reported as un-hiding.
      for (int i=0;i<listeners.size();i++)
          ((DocumentManagerListener)listeners.elementAt(i)).hide(node,false);
    }

}
