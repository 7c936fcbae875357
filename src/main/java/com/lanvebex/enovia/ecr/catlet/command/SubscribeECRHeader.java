/*
 * Enables and validates the subscribe header only when the selected tree node has type
 * "ENOVIA_ECR".
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRTreeSelectionEvent;

public class SubscribeECRHeader extends TreeSelectionDependentHeader
{
    public void wiTreeNodeSelected(ECRTreeSelectionEvent tevent)
    {
        ECRTreeNode selnode = tevent.getSelectedNode();

        boolean bvalid = selnode.getType().equals("ENOVIA_ECR");

        setEnabled(bvalid);
        setValid(bvalid);
    }

}
