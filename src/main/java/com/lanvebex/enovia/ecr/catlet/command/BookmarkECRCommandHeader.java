/*
 * Enables and validates the bookmark command only while the selected tree node's type is exactly
 * "ENOVIA_ECR".
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;

public class BookmarkECRCommandHeader extends TreeSelectionDependentHeader {

		public void wiTreeNodeSelected(ECRTreeSelectionEvent wievent){
  			boolean rightnode = wievent.getSelectedNode().getType().equals("ENOVIA_ECR");
            setEnabled(rightnode);
            setValid(rightnode);
      }

}
