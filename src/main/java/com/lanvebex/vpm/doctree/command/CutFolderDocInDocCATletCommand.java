/*
 * Cuts the document-tree nodes selected in the DocCATlet's document model and hands them on for a
 * later paste. start() walks the selection, decides per node from its XNode Type whether it may be
 * cut (showing error or confirmation dialogs where needed), and has cutAndRecord cut each accepted
 * node through the model and collect its XNode. The collected XNodes then go to VPMClipboard as a
 * single or sequence flavor and to the server command run by copySeq, and an UNSELECTED event
 * closes the command. initialize() must run before start() because it fills the only model slot,
 * while setCatlet() is optional and only enables status-bar messages.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeSeqFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class CutFolderDocInDocCATletCommand extends Command implements ClipboardOwner{
    private static final String TITLE = VpmLanguage.VPMInstanceEditorRB.getString("command_cut");
    private DocTreeNode  selectedNode;
    /**
     * Stays null until setCatlet is called, and statusBarMsg then shows nothing.
     */
    private JCATlet  myCatlet = null;

    public CutFolderDocInDocCATletCommand() {
		// One slot, filled by initialize() with the document model that start() reads through
		// models[0].
		models = new Model[1];
	}
    
    public void initialize() {
		// The master CATlet must be a DocCATlet, or this cast fails.
		models[0] = ((DocCATlet) getMasterCATlet()).getDocumentModel();
	}
    
    public final void setCatlet(JCATlet cat){
        myCatlet = cat;
    }
    
   public void start() {
	    // The array is sized from the current selection and filled by calling getSelectedNodes2
	    // again for each index, so the selection must stay the same while this loop runs.
	    DocTreeNode []  myDocTreeNodes = new DocTreeNode[((DocumentModel) models[0]).getSelectedNodes2().length];
	    XNode [] myXNodes = new XNode[myDocTreeNodes.length];
	    for (int i = 0; i < myDocTreeNodes.length; i++) {
	    	myDocTreeNodes[i] =  ((DocumentModel) models[0]).getSelectedNodes2()[i];
		    myXNodes[i] = myDocTreeNodes[i].getXNode();
	    }
	    // Holds the XNodes of the nodes actually cut, in selection order, and decides what reaches
	    // the clipboard and the server copy.
	    List cutList = new ArrayList();
	    for (int i = 0; i < myDocTreeNodes.length; i++) {
	    	if ( ((DocumentModel) models[0]).getSelectedNodes2() == null) continue;
	    	selectedNode=  myDocTreeNodes[i];
	    	if(selectedNode != null) {
	    		 System.out.println("LCS doc is not null");

	    		// For a node exposed as geometry, the owning part is checked: this is the parent
	    		// XNode, or the grandparent's when the parent is a Primary or Secondary grouping
	    		// node.
	    		if (((DocumentModel) models[0]).isExposedAsGeometryByDoc(selectedNode)) {
	    			XNode xNode = selectedNode.getParentXNode();
	    			if(xNode.Type.equals("Primary") || xNode.Type.equals("Secondary"))
	    				xNode = ((DocTreeNode) selectedNode.getParent().getParent()).getXNode();

	    			String theKeyAttr = "V511_PartType";
	                String theKeyType = "ENOVIA_VPMPartMaster";
	    			String value1 = VpmUtilities.getAttributeValue(theKeyAttr, theKeyType, xNode);
	    			String contAttr = "V511_ControlledBy";

	                String value = VpmUtilities.getAttributeValue(contAttr, theKeyType, xNode);
	    			// The cut is refused when either attribute is missing, or when
	    			// V511_ControlledBy does not start with "ENOVIA" while V511_PartType starts
	    			// with "Assembly". For example, part type "Assembly1" with a controller value
	    			// not starting with "ENOVIA" is refused, but the same part with a value
	    			// starting with "ENOVIA" goes on to the warning.
	    			if( (value == null) || (value1 == null) || ((!value.startsWith("ENOVIA"))  && (value1.startsWith("Assembly"))) ) {
	    				String msg = VpmLanguage.VPMDocumentRB.getString("ControlledByCATIANoDocCut");
	    				String str = VpmLanguage.VPMProductEditorRB.getString("errorTitle.DialogTitle");
	    				CATJOvalButtonPane.showMessageDialog(CommonSupport.getMainFrame(), msg, str, JOptionPane.ERROR_MESSAGE);
	    				continue;
	                }

	    			String message = VpmLanguage.VPMDocumentRB.getString("DocIsExposedOnCut");
	    			String title = VpmLanguage.VPMProductEditorRB.getString("warningTitle.DialogTitle");
	    			// Only a result of 0 from the dialog lets this node go on; any other answer
	    			// skips it.
	    			if(CATJOvalButtonPane.showConfirmDialog(CommonSupport.getMainFrame(), message, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != 0)
	    				continue;
	    		}

	    		// A folder or TOC version without children is cut at once, and one with children
	    		// only after a Yes to the matching confirmation.
	    		if(selectedNode.getXNode().Type.equals("ENOVIA_VPMTPFolderVersion") || selectedNode.getXNode().Type.equals("ENOVIA_VPMTOCVersion") ) {
	    			if(selectedNode.isLeaf())
	    				cutAndRecord(selectedNode, cutList);
	    			else if(selectedNode.getXNode().Type.equals("ENOVIA_VPMTPFolderVersion")) {
	    				String message = VpmLanguage.VPMInstanceEditorRB.getString("ConfirmCutFolderWithDocument");
	    				String title = VpmLanguage.VPMProductEditorRB.getString("warningTitle.DialogTitle");
	    				if(CATJOvalButtonPane.showConfirmDialog(CommonSupport.getMainFrame(), message, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == 0)
	    					cutAndRecord(selectedNode, cutList);
	    			}
	    			else if(selectedNode.getXNode().Type.equals("ENOVIA_VPMTOCVersion")) {
	    				String message = VpmLanguage.VPMInstanceEditorRB.getString("ConfirmCutTOCWithDocument");
	    				String title = VpmLanguage.VPMProductEditorRB.getString("warningTitle.DialogTitle");
	    				if(CATJOvalButtonPane.showConfirmDialog(CommonSupport.getMainFrame(), message, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == 0)
	    					cutAndRecord(selectedNode, cutList);
	    			}
	    		}
	    		else if(selectedNode.getXNode().Type.equals("ENOVIA_VPMDocumentRevision") || selectedNode.getXNode().Type.equals("ENOVIA_VPMDocFile"))
	    				cutAndRecord(selectedNode, cutList);
	    	}		
	    }
			// The clipboard receives only the nodes cut above; one node is sent alone, and
			// otherwise a sequence is sent. With nothing cut the clipboard is left as it is.
			XNode [] cutXNodes = (XNode []) cutList.toArray(new XNode[cutList.size()]);
			if (cutXNodes.length == 1) sendToClipBoard(cutXNodes[0]);
			else if (cutXNodes.length > 1) sendMultiToClipBoard(cutXNodes);
		// The server copy runs on the nodes cut in the loop, if any, and throws
		// Error on failure, so the completion event below is then not fired.
		if (cutXNodes.length > 0) copySeq(cutXNodes);
		
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}
    
    /**
     * Cuts the node through the document model and records its XNode as cut.
     */
    private void cutAndRecord(DocTreeNode node, List cutList) {
        ((DocumentModel) models[0]).cutNode(node);
        // The XNode is recorded only after the model has cut the node.
        cutList.add(node.getXNode());
    }

    /**
     * Converts each component Node into a NodeFlavor, copying its UUID into a new byte array, then
     * wraps these in an XNodeFlavor and QueryXNodeFlavor that become the clipboard contents, with
     * this command as owner. A null node leaves the clipboard untouched.
     */
    private void sendToClipBoard(XNode anIXNode) {
    	
        if(anIXNode == null)
            return;

        int NbNodes = anIXNode.Nodes.length;
        NodeFlavor [] nodesFlavors = new NodeFlavor[NbNodes];

        Node currentAnIXNode;
        byte [] myUUID = null;
        for(int i=0;i<NbNodes;i++) {
        	
            currentAnIXNode = anIXNode.Nodes[i];
            int nb = currentAnIXNode.UUID.length;
            myUUID = new byte[nb];
            for(int j=0;j<nb;j++)
                myUUID[j]=currentAnIXNode.UUID[j];

            nodesFlavors[i]= new NodeFlavor(myUUID,currentAnIXNode.Type,
                                    currentAnIXNode.Name,currentAnIXNode.Level,
                                    currentAnIXNode.Name);
        }

        XNodeFlavor toXNodeFlavor = new XNodeFlavor(anIXNode.Name,
                                        anIXNode.Type
                                        ,
                                        nodesFlavors
        );

        QueryXNodeFlavor toQueryXNodeFlavor =
            new QueryXNodeFlavor(toXNodeFlavor);
        VPMClipboard.clipboard.setContents( toQueryXNodeFlavor,this);
    }

   /**
    * Puts several nodes on the clipboard as one sequence.
    */
    private void sendMultiToClipBoard(XNode [] anIXNode) {
    
    	NodeFlavor [] nodesFlavors= null;
    	XNodeFlavor [] toXNodeFlavor= new XNodeFlavor[anIXNode.length];
    	byte [] myUUID = null;
    	Node currentAnIXNode;
    	for(int k=0;k<toXNodeFlavor.length;k++) {
    		XNode currentXNode = anIXNode[k];
    		nodesFlavors = new NodeFlavor[currentXNode.Nodes.length];
    		
    		for(int i=0;i<currentXNode.Nodes.length;i++) {
    			currentAnIXNode = currentXNode.Nodes[i];
    			myUUID = new byte[currentAnIXNode.UUID.length];
    			System.arraycopy( currentAnIXNode.UUID, 0, myUUID, 0,
    					currentAnIXNode.UUID.length );
    			nodesFlavors[i]= new NodeFlavor(myUUID,currentAnIXNode.Type,
    					currentAnIXNode.Name,currentAnIXNode.Level,
    					currentAnIXNode.Name);
    		}

    		toXNodeFlavor[k] = new XNodeFlavor(currentXNode.Name,
    				currentXNode.Type
    				,
    				nodesFlavors
    		);
    	}

    	QueryXNodeSeqFlavor toQueryXNodeSeqFlavor  =
    		new QueryXNodeSeqFlavor(toXNodeFlavor);
    	VPMClipboard.clipboard.setContents( toQueryXNodeSeqFlavor ,this);

    }

	/**
	 * Losing clipboard ownership needs no action here.
	 */
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}

/**
 * Runs the server command "VDPCopySeq" with the whole array as "Param0", showing the waiting
 * cursor until each path ends. A false result shows the command's messages, and any exception from
 * creating or running the command is printed; both cases then set the CopyFailed status and throw
 * an Error.
 */
public void copySeq(XNode []tabNodes) {
	System.out.println("copySeq with SIDL!!!!!!!!!!!!!!!!");
	CommonSupport.showWaitingCursor();
	try {
		                         
		ENOVIAppCommand cmd = ENOVAppCommandFactory.createCommand("VDPCopySeq");
		cmd.setXNodeSeqParameter("Param0",tabNodes);
		boolean flag = cmd.execute();
	    if (flag == false) {
    		
	   		VpmUtilities.displayVPMErrorDialog(cmd.getMessages());
	   		
	    	CommonSupport.hideWaitingCursor();	
	   		
	   		statusBarMsg(VpmLanguage.VPMProductEditorRB.getString("CopyFailed"));
			// Error is not an Exception, so this throw is not caught by the catch block below.
			throw new Error(
        	    VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
    	}
    	CommonSupport.hideWaitingCursor();	
   		statusBarMsg(VpmLanguage.VPMProductEditorRB.getString("CopySuccess"));
   		return;
   			   
    }catch(Exception e){ 
    	CommonSupport.hideWaitingCursor();	
    	e.printStackTrace();
   		
   		statusBarMsg(VpmLanguage.VPMProductEditorRB.getString("CopyFailed"));
		
		throw new Error(
			VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar"));
	}
}
/**
 * stop, cleanup, suspend and resume do nothing for this command.
 */
public void stop() {
	}
	
	public void cleanup() {
	}
	
	public void suspend() {
	}
	
	public void resume() {
	}

    /**
     * Shows a status-bar message and repaints the catlet; exceptions are printed and not passed
     * on, so a failing status update cannot interrupt the copy.
     */
    private void statusBarMsg(String msg) {
		try {
			if(myCatlet != null) {
					myCatlet.displayStatusBarMessage(msg);
					myCatlet.repaint();
			}	
		} catch(Exception e) {	           
    		e.printStackTrace();
    	}
    }


}
