package com.lanvebex.catweb.catlet.documents;

import java.util.Vector;

/**
 * This class implements an action which, when given to a <code>DocumentNode</code>,
 * selects it.
 *
 * @see DocumentAction
 * @see DocumentNode
 */
class DocumentSelect implements DocumentAction
{

     /**
     * Applies this action on the node.
     *
     * @param node The <code>DocumentNode</code> to be affected.
     * @param listeners the vector of <code>DocumentManagerListener</code>
     *  which need to be warned that document select status has been changed.
     */
    public void callDocumentAction(DocumentNode node, Vector listeners)
    {
      // The method returns early when the node is already selected, so listeners are never told
      // about a repeated selection.
      if (node.isSelected() == true) return;
      //as soon as the action has to be applied we notify the listeners
      node.select();

      for(int i=0;i<listeners.size();i++)
          ((DocumentManagerListener)listeners.elementAt(i)).select(node,true);
    }

}
