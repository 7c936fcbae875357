/*
 * Requests a sort by firing a "sortECR" ECRCommandEvent for the current tree node; the listeners
 * do the reordering, not this command. Any exception from the lookup or the event firing is logged
 * through EnovLogger and not rethrown. The command is not deletable.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEvent;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.trace.EnovLogger;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

public class SortECRCommand extends ECRCommand  implements ClipboardOwner 
{
	    
	public void doCommand()
    {
        try
        {
            ECRCATlet catlet = (ECRCATlet)getMasterCATlet();
            ECRTreeSubModel sModel = (ECRTreeSubModel)catlet.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
            ECRTreeNode anode  = sModel.getCurrentNode();

			fireECRCommandEvent(new ECRCommandEvent(this, anode, null, "sortECR"));
		}
		catch(Exception e)
        {
			EnovLogger.exception(this, e, "Exception while in SortECRCommand");
        }
    }
    
	protected String[] getTypes()
    {
        // Returns an empty array, never null.
        return new String[0];
    }
	

    public void lostOwnership(Clipboard clipboard, Transferable contents)
    {
    }

    public boolean isDeletable()
    {
        return false;
    }
}
