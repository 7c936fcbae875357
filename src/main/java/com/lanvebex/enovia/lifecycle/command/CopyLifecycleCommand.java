/*
 * Copies the lifecycle node currently selected in the tree submodel onto the VPM clipboard, acting
 * as both the Transferable and the clipboard owner. start builds an XNodeFlavor from the node's
 * name with the type "LifecycleGraph" and stores it in copyObject_, then claims ownership and puts
 * the command on the clipboard. getTransferData hands out copyObject_ only while isOwner holds,
 * and lostOwnership clears that flag once the clipboard drops this command.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.enovia.lifecycle.catlet.LifecycleCATlet;
import com.lanvebex.enovia.lifecycle.catlet.object.LifecycleNode;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * This class is a Copy command of Lifecycle Template.
 */
public class CopyLifecycleCommand extends Command implements Transferable, ClipboardOwner {

    /**
     * True from start until lostOwnership is called; while false, getTransferData returns null
     * even for the supported flavor.
     */
    private boolean isOwner;
    XNodeFlavor copyObject_=null;
  
	 
    public DataFlavor[] getTransferDataFlavors() {
        DataFlavor[] flavors = new DataFlavor[1];
        flavors[0] = VPMDatasFlavor.XnodeFlavor;
        return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // Compares by reference, so only the exact XnodeFlavor instance is accepted, not a
        // separately built equal DataFlavor.
        return flavor == VPMDatasFlavor.XnodeFlavor;
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        if (!isDataFlavorSupported(flavor))
            throw new UnsupportedFlavorException(flavor);
        // An unsupported flavor has already thrown above, so this check only decides between the
        // stored copy and null.
        if (isOwner) {
            return copyObject_;
        }
        return null;
    }

    public void lostOwnership(Clipboard clipboard, Transferable transferable) {
        isOwner = false;
    }

    /** Default contructor */
    public CopyLifecycleCommand() {
        super();
        }

    /** Initialisation */
    public void initialize() {

    }


    /** Run the command. */
    public void start() {

		LifecycleTreeSubModel subModel=null;
		LifecycleNode node=null;
		NodeFlavor[] nFlavors = {};
        
        try{

	        Class searchedClass = Class.forName("com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel");
	        subModel = (LifecycleTreeSubModel) ((LifecycleCATlet) getMasterCATlet()).getSubModel(searchedClass);      

        }  
        catch (Exception e) {
            EnovLogger.exception(this, e, "Exception while processing initialize");
        }

	    node=subModel.getCurNode();
	    //Check whether it is copyable
	    if((node != null) && (node.isCopyable())) {

		// Only the underlying Node's name is kept; the XNode has no children, and its name and
		// type are all the stored flavor holds.
		Node childNode = node.getNode();
		XNode finalnode = new XNode(childNode.Name,"LifecycleGraph",new Node[0]);
		copyObject_= new XNodeFlavor( finalnode.Name, finalnode.Type, nFlavors );
	    if(copyObject_ != null ) {
			//Displays Copy successful in Status Bar
			((LifecycleCATlet) getMasterCATlet()).displayStatusBarMessage( EnoviaLanguage.LifecycleRB.getString("copySucessfull") );
	    }
	    }

        // Ownership is raised and the clipboard set even when the node was null or not copyable. A
        // later paste then gets whatever copyObject_ already held, which is null if no copy has
        // succeeded yet.
        isOwner = true;
	    VPMClipboard.clipboard.setContents(this,this);
		// Every run ends by firing an UNSELECTED event with this command as both source and
		// target.
		CommandEvent event = new CommandEvent(this,this,CommandEvent.UNSELECTED);
		fireCommandEvent(event);

    }

    /** Stop the command */
    public void stop() {
     
    }

    /** Clean up procedure */
    public void cleanup() {

     }

    /** Suspend procedure */
    public void suspend() {

    }

    /** Resume procedure */
    public void resume() {
    

    }
}
//EOF
