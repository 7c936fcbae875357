/*
 * Reads a single node from the shared clipboard and, when it is a part instance, product instance
 * or Assemblies entry, resolves the node named by its last flavour in the item-instance model. It
 * then flags the last selected cell as the action target. initialize must run first so that the
 * model and the single view slot are filled.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.awt.CellTree;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.ItemInstanceModel;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;

import java.awt.datatransfer.Transferable;

public class PasteIssuedFromCommand extends Command
{

	private ItemInstanceModel myModel;

    public PasteIssuedFromCommand()
    {
        super();
		// One view slot, which initialize fills with the instance class view.
		views = new ViewInterface[1];
    }

    public void initialize()
    {
        myModel =  ((VpmApplicationCATlet)getMasterCATlet()).getItemInstanceModel();
		views[0]=(ViewInterface)((VpmApplicationCATlet)getMasterCATlet()).getSubView(instanceClassView.class);
	}
	
	public void start() {
		

		Transferable tr=com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard.clipboard.getContents(this);
		if (tr!=null) {
			if (tr.isDataFlavorSupported(com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor.XnodeFlavor)){
				com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor o=null;
				CellTree[] myLstSelectCT = myModel.getCurrentSelection();
				// This uses the last selected cell. An empty selection ends the command
				// without pasting.
				if (myLstSelectCT == null || myLstSelectCT.length == 0) {
					fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
					return;
				}
				// With cells [a, b, c] selected, c is the destination.
				CellTree myCTDest = myLstSelectCT[(myLstSelectCT.length-1)];
				try {
					o=(com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor)tr.getTransferData(com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor.XnodeFlavor);
				} catch (Exception e){
					// A failed transfer returns without firing UNSELECTED, unlike the
					// empty-selection path.
					return;
				}
				if (o.getType().equals("VPMBOPartInstance") || (o.getType().equals("VPMBOProductInstance")) || (o.getType().equals("Assemblies"))){
					NodeFlavor[] n1=o.getNodeFlavor();
					NodeFlavor n=n1[n1.length-1];
				    // Looks up the last flavour's uuid together with the clipboard entry's own
				    // type, not the flavour's type.
				    myModel.getXNode(n.s_uuid,o.getType());
					myCTDest.setActionOn(true);
					
				}
				
			}
		}
		// Reached when the clipboard is empty, holds another flavour or another type, or after a
		// successful lookup.
		fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
		

    }


	public void stop() {
    }

    public void cleanup() {
        
    }
    
    public void suspend() {
        
    }
    
    public void resume() {
        
    }
}
