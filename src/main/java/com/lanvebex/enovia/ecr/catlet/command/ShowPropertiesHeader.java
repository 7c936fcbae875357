/*
 * Enables and validates this header only when the selected tree node has type "ENOVIA_ECR", and
 * dumps every selected node.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;

public class ShowPropertiesHeader extends TreeSelectionDependentHeader
{
    public void wiTreeNodeSelected(ECRTreeSelectionEvent tevent)
    {
        ECRTreeNode selnode = tevent.getSelectedNode();

        boolean bvalid = selnode.getType().equals("ENOVIA_ECR");
		selnode.dump();
        setEnabled(bvalid);
        setValid(bvalid);
    }
}
