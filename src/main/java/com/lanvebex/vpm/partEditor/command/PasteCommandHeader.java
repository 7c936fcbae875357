/*
 * Keeps the Paste command's validity in step with the part tree selection and the clipboard. The
 * header listens to part tree node events on the tree submodel and to property changes on the
 * shared VPM clipboard. Selecting a node records it as pNode and checks the clipboard: the first
 * entry's type picks a paste mode, and the part model is asked whether that node accepts such a
 * paste. checkCommand then combines that answer with the node's lock state into setValid, and an
 * unselect event invalidates the command.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEvent;
import com.lanvebex.vpm.partEditor.event.partTreeNodeEventListener;
import com.lanvebex.vpm.partEditor.model.partEditorModel;
import com.lanvebex.vpm.partEditor.objects.partTreeNode;
import com.lanvebex.vpm.partEditor.partEditorCATlet;
import com.lanvebex.vpm.partEditor.view.partTreeSubModel;
import com.lanvebex.vpm.product.command.util.CmdUtilities;

import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;

/**
 * Paste Command Header Class.
 * Manages enablement of PartEditor's Paste command.
 */
public class PasteCommandHeader
        extends CmdHeader
        implements partTreeNodeEventListener
{
	/**
	 * Answer from isPastable for the current clipboard and pNode; checkCommand consumes it and
	 * resets it to false, so each check must recompute it first.
	 */
	private boolean defaultTypeSelected = false;
    /**
     * Node reported by the last selection event; clipboard rechecks and validity checks apply only
     * to this node.
     */
    partTreeNode pNode = null;
    private int typeXNode = -1;

	/**
	 * Resolved in setMasterCATlet and null if the CATlet lacks this submodel; pNode is then never
	 * set, because node events only arrive through this submodel.
	 */
	private partTreeSubModel treeSM = null;

    public PasteCommandHeader() 
    {
        super();
        partEditorModel.partEditorTrace.println("PasteCommandHeader: constructor", 5);
        // The command stays invalid until a node selection and clipboard check enable it.
        setValid(false);
    }

    /**
     * Invoked when the tlet associated with this header is set;
     * registers this header on the part tree and on the clipboard.
     */
    public void setMasterCATlet(ICATlet aTlet)
    {
        super.setMasterCATlet(aTlet);

        partEditorModel.partEditorTrace.println("PasteCommandHeader: setMasterCATlet", 5);

        treeSM = (partTreeSubModel)((partEditorCATlet)getMasterCATlet()).getSubModel(partTreeSubModel.class);
        if(treeSM!=null)
        {
            treeSM.addPartTreeNodeEventListener(this);
        }
        else
        {
            System.out.println("ERROR - PasteCommandHeader:  partTreeSubModel is null - lock won't be enabled");
        }
        // Registered as a clipboard listener even when treeSM is null, and cleanup removes it
        // unconditionally.
        VPMClipboard.clipboard.addPropertyChangeListener(this);

    } 

    public void cleanup()
    {
        partEditorModel.partEditorTrace.println("PasteCommandHeader: cleanup", 5);

        VPMClipboard.clipboard.removePropertyChangeListener(this);
        if(treeSM!=null)
        {
            treeSM.removePartTreeNodeEventListener(this);
        }
        super.cleanup();
    }

    public void propertyChange(PropertyChangeEvent pce) 
    {
        partEditorModel.partEditorTrace.println("PasteCommandHeader::propertyChange", 5);

		// Clipboard changes are rechecked while the checked node is still displayed; checkCommand()
		// resets defaultTypeSelected, so checkClipBoard() recomputes it on each change.
		if (pNode != null && pNode == treeSM.getDisplayNode() && pce.getPropertyName().equals("VPMUsualDesktop"))
		{
			checkClipBoard();
		}
		else
			super.propertyChange(pce);
    }

    //checks if the clipboard compatible with current selected product
    private void checkClipBoard() 
    {
        partEditorModel.partEditorTrace.println("PasteCommandHeader: checkClipboard", 5);
        // An empty clipboard leaves defaultTypeSelected false, so checkCommand invalidates unless
        // its unlocked-node rule applies.
        Transferable trans = VPMClipboard.clipboard.getContents(this);
        if (trans != null)
        {
            if (trans.isDataFlavorSupported (VPMDatasFlavor.XnodeFlavor ))
            {
            System.out.println("CCM it is an xnode");
                try{
                    XNodeFlavor xnf = null;

                    xnf = (XNodeFlavor)(trans.getTransferData(VPMDatasFlavor.XnodeFlavor));
                    // Part versions are tested with mode 3 and assembly relations with mode 0, as
                    // in PasteCommand.start; other types leave the flag false.
                    if(xnf.getType().equals("ENOVIA_VPMPartVersion"))
                        defaultTypeSelected = ((partEditorCATlet)(getMasterCATlet())).getPartEditorModel().isPastable(pNode.getXNode(), 3);
					else if (xnf.getType().equals("ENOVIA_VPMAssemblyRelation"))
                        defaultTypeSelected = ((partEditorCATlet)(getMasterCATlet())).getPartEditorModel().isPastable(pNode.getXNode(), 0);
					partEditorModel.partEditorTrace.println("PasteCommandHeader::checkClipBoard defaultTypeSelected on server=" + defaultTypeSelected);
                }
                catch(Exception e)
                {
                    System.out.println(e.toString());
                }
            }
            else if (trans.isDataFlavorSupported (VPMDatasFlavor.XnodeSeqFlavor )) 
            {
            System.out.println("CCM it is an xnodeseq");
                try
                {
                    XNodeFlavor[] Xnodes = null;

					Xnodes = (XNodeFlavor[])(trans.getTransferData(VPMDatasFlavor.XnodeSeqFlavor));

                    if (Xnodes!=null)
					{
	                   System.out.println("CCM 1st type is" + Xnodes[0].getType());
	                // Only the first entry of a sequence is tested; a mixed sequence is still
	                // rejected later by PasteCommand.start.
	                if (Xnodes[0].getType().equals("ENOVIA_VPMPartVersion"))
	                    defaultTypeSelected = ((partEditorCATlet)(getMasterCATlet())).getPartEditorModel().isPastable(pNode.getXNode(), 3);
					else if (Xnodes[0].getType().equals("ENOVIA_VPMAssemblyRelation"))
	                    defaultTypeSelected = ((partEditorCATlet)(getMasterCATlet())).getPartEditorModel().isPastable(pNode.getXNode(), 0);

					}
                }
                catch(Exception e)
                {
                    System.out.println(e.toString());
                }
            }
            else
                System.out.println("Warning:  unsupported type in clipboard");

        }
        // Runs even after a read failure, using whatever flag value had been set before the
        // exception.
        checkCommand();
    }

    /**
     * Callback invoked when a particular action event has occured.
     */
    public void partTreeNodeActionPerformed(partTreeNodeEvent event)
    {
	    partEditorModel.partEditorTrace.println("in PasteCommandHeader::partTreeNodeActionPerformed", 5);
        // Events are ignored while the command is hidden, so pNode and validity may be stale when
        // it shows again.
        if (!isVisible())
            return;

		System.out.println("about to do switch");
        switch(event.getType())
        {
			// Type 20 only invalidates, type 40 records the node and rechecks the clipboard, and
			// other types change nothing.
			case 20:
                setValid(false);
				System.out.println("UNSELECTED");
            break;
            case 40:
                pNode = event.getTreeNode(); 
				System.out.println("checking clipboard");
                checkClipBoard();
            break;
            default:
            break;
        }
    }

    //setValid(true) to enable paste
    private void checkCommand()
    {
        Transferable trans = null;
        partEditorModel.partEditorTrace.println("PasteCommandHeader: checkCommand", 5);
        if (pNode != null) 
        {
            // Paste needs a positive isPastable answer, a node locked by this session and a
            // passing elemPartCheck; with more than one tree node selected it stays invalid.
            if ((defaultTypeSelected) && (pNode.isLocked()) && (CmdUtilities.elemPartCheck(pNode.getXNode())))
            {
				if(((partEditorCATlet)(getMasterCATlet())).getTreeSubModel().getSelectedNodes().length > 1)
			      	setValid(false);
				else
                	setValid(true);
            }
            else
                setValid(false);

            // These checks override the ones above. A node locked by another is always invalid,
            // while an unlocked node becomes valid when the parent lock requirement is "None" or
            // concurrent add is on. Example: an unlocked node with requirement "None" and two
            // selected nodes is first invalidated, then made valid here.
            if(pNode.isLockedbyother())
                setValid(false);
            else if(!pNode.isLocked() && (partEditorModel.getParentLockRequirement().equals("None") || partEditorModel.getConcurrentAdd()))
            {
                setValid(true);
            }

            // Reset so a later checkCommand without a fresh clipboard check cannot reuse a stale
            // answer.
            defaultTypeSelected = false;
        }
        else
            setValid(false);
    }
}
