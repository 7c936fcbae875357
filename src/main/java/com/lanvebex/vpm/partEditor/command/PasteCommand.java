/*
 * Pastes the clipboard content under the node displayed in the part tree. initialize captures the
 * displayed node and the clipboard contents, and init unpacks either a single XNodeFlavor or a
 * sequence of them into Xnodes. start checks that the clipboard holds only part versions or only
 * assembly relations, and asks the part model to paste them with a mode chosen by that type. A
 * mixed clipboard shows a status bar message and pastes nothing, and start ends by unselecting the
 * command on every path.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class PasteCommand extends defaultCommandPartEditor
{
private Transferable dataTransferable = null;
private partTreeNode pNode = null;
private XNode mySelectedXNode = null;
private XNodeFlavor[] Xnodes = null;

    public void start() 
    {
        super.start();
 
        partEditorModel.partEditorTrace.println("\n==========PasteCommand start", 5);
        String msg = "";
        int type = 0;
        boolean ok = true;

        // Xnodes stays null when the clipboard was empty, held neither supported flavor, or could
        // not be read; the command then ends without pasting.
        if (Xnodes == null)
        {
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
            return;
        }

		// The first entry fixes the expected type; a first entry of any other type leaves type at
		// 0, which start reports as invalid.
		if (Xnodes[0].getType().equals("ENOVIA_VPMPartVersion"))
			//type 1 : VPMPartVersion
			type = 1;
		else if (Xnodes[0].getType().equals("ENOVIA_VPMAssemblyRelation"))
			//type 2 : VPMAssemblyRelation
			type = 2;

		// Example: for [PartVersion, AssemblyRelation], type is 1, so the second entry stops the
		// loop with ok false. Entries of other types pass this check unchanged.
		for (int i = 0; i < (Xnodes.length); i++)
		{
			if (Xnodes[i].getType().equals("ENOVIA_VPMPartVersion"))
			{				
				if (type == 2) 
				//if there are both VPMPartVersion and VPMAssemblyRelation
				{
					ok = false;
                    msg = VpmLanguage.VPMPartEditorRB.getString("MultiPasteErr");
                    getMasterCATlet().displayStatusBarMessage(msg);
                    break;
				}
			}	
			else if (Xnodes[i].getType().equals("ENOVIA_VPMAssemblyRelation"))
			{
				if (type == 1) 
				//if there are both VPMPartVersion and VPMAssemblyRelation
				{
					ok = false;
                    msg = VpmLanguage.VPMPartEditorRB.getString("MultiPasteErr");
                    getMasterCATlet().displayStatusBarMessage(msg);
                    break;
				}
			}
		}

        if (ok) 
        {
			// Part versions are pasted with mode 3 and assembly relations with mode 0, the same
			// values PasteCommandHeader passes to isPastable for these types.
			if (type == 1)
            	partModel.pasteSeq(pNode, 3, 1, true);
			else if (type == 2)
            	partModel.pasteSeq(pNode, 0, 1, true);
			else
				 System.out.println("Invalid type(s) for paste");
        }
        
        // Fired on every path after the null check, so the command ends after a single paste
        // attempt.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED)); 

    }

    /**
     * Method invoked just before actions processing.
     */

    public void initialize()
    {
        partEditorModel.partEditorTrace.println("\n==========PasteCommand initialize", 5);
        super.initialize();

        // Retrieve selected node
        pNode = partCATlet.getTreeSubModel().getDisplayNode();

        // pNode is used without a null check, so a display node must exist when the command
        // initializes.
        mySelectedXNode = pNode.getXNode();
        VpmUtilities.dumpXNode(mySelectedXNode);
 
        // The clipboard is read once here; start works on this snapshot even if the clipboard
        // changes afterwards.
        dataTransferable = VPMClipboard.clipboard.getContents(this);

        init();
    }

    public void init()
    {
        partEditorModel.partEditorTrace.println("\n==========PasteCommand init", 5);

        // An empty clipboard is only reported; Xnodes is then left null.
        if (dataTransferable == null)
        {
            System.out.println("ATTENTION:  The clipboard is empty!?");
            return;
        }
                
        try
        {
            if (dataTransferable.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))
            {
                // A single node is wrapped in a one-element array so start handles both flavors
                // alike.
                Xnodes = new XNodeFlavor[1];
                Xnodes[0] = (XNodeFlavor) dataTransferable.getTransferData(VPMDatasFlavor.XnodeFlavor);
            }
            else if (dataTransferable.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor))
            {
                
                Xnodes = (XNodeFlavor[]) dataTransferable.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
            }
        }
        catch (UnsupportedFlavorException f)
        {
            // Xnodes is not assigned when the read fails, so start then finds it as it was before.
            System.out.println(f.toString());
        }
        catch (IOException io)
        {
            System.out.println(io.toString());
        }


    }

 
   /**
     * Stop command invocation method.
     */  
    public void stop()
    {
        super.stop();
    }
 
    public void cleanup()
    {
        partEditorModel.partEditorTrace.println("cleanup");
        super.cleanup();
    }

 
}
