/*
 * Subscribes to the current tree node. doCommand takes that node from the tree sub-model and hands
 * it to the catlet's subscribeToWI. The command reports itself as not deletable.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;

import java.awt.Dimension;
import java.awt.Toolkit;

public class SubscribeECRCommand extends  ECRCommand
{
     private Trace ECRTrace = Trace.getInstance("ActionTrace");

	 private Dimension ScreenSize =  Toolkit.getDefaultToolkit().getScreenSize();

    public void doCommand()
    {
    	ECRTrace.println("[++++++++++  SubscribeECRCommand:  doCommand() ++++++++++]");
        ECRCATlet catlet = (ECRCATlet)getMasterCATlet();
        ECRTreeSubModel sModel = (ECRTreeSubModel)catlet.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
        ECRTreeNode anode  = sModel.getCurrentNode(); //The current tree node
        
        // The node is passed as returned by getCurrentNode, with no type check in this method.
        catlet.subscribeToWI(anode);

	}

	private void flushEditor()
	{

	}

     public boolean isDeletable()
    {
            return false;
    }

}
