/*
 * Implements a "special paste" command that attaches the XNodes held on the VPM clipboard to the
 * node selected in the document tree, or to the model origin when nothing is selected. initialize
 * binds the command to the master CATlet's DocumentModel, and it must run before start. start then
 * copies the clipboard contents into pastedXNodes and builds a dialog of radio-button groups for
 * link type, parent connection and document role. When the target is a folder version, start
 * pastes at once without showing the dialog; otherwise the OK button triggers performPaste.
 * performPaste reads the radio states, attaches each node through the model and fires document
 * events, and stop detaches and disposes the dialog.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.awt.WarningMessage;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.event.DocumentEvent;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.event.DocumentEditorEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Receives the dialog's OK and cancel clicks as its ActionListener; models[0] and views[0] are the
 * single model and view slots that the constructor sizes and initialize fills.
 */
public class PasteSpecialInDocCATletCommand extends Command implements  ActionListener {

	/**
	 * Created on each start call and still null before it, so actionPerformed guards against null
	 * while stop assumes start has already run.
	 */
	private OKCancelCommandDialog dialog = null;
	private JRadioButton representationLink;
	private JRadioButton documentationLink;
	private JRadioButton refConnected;
	private JRadioButton instanceConnected;
	/**
	 * These three role buttons stay null unless start finds at least one pasted object that is not
	 * a folder; getRole treats a null primaryRole as "no role".
	 */
	JRadioButton primaryRole;
	JRadioButton supplementaryRole;
	JRadioButton noRole;
	/**
	 * Button labels are read once from the product-editor resource bundle when the class loads.
	 */
	private final static String REPRESENTATION_LABEL =
		VpmLanguage.VPMProductEditorRB.getString("Representation.DialogButton");
	private final static String DOCUMENTATION_LABEL =
		VpmLanguage.VPMProductEditorRB.getString("Documentation.DialogButton");
	private final static String REFCONNECT_LABEL =
		VpmLanguage.VPMProductEditorRB.getString("Reference.DialogButton");
	private final static String IICONNECT_LABEL =
			VpmLanguage.VPMProductEditorRB.getString("Instance.DialogButton");
	private final static String PRIMARY_LABEL = 
		VpmLanguage.VPMProductEditorRB.getString("Primary.DialogButton");
	private final static String SUPPLEMENTARY_LABEL = 
			VpmLanguage.VPMProductEditorRB.getString("Secondary.DialogButton");
	private final static String NOROLE_LABEL = 
			VpmLanguage.VPMProductEditorRB.getString("NoRole.DialogButton");
	/**
	 * Panel captions for the link-type, role and parent-type rows, read from the document-director
	 * resource bundle.
	 */
	public static final String LINK_TYPE = EnoviaLanguage.DocumentDirectorRB.getString("LinkType");
	public static final String DOCUMENT_ROLE = EnoviaLanguage.DocumentDirectorRB.getString("DocumentRole");
	public static final String PARENT_TYPE = EnoviaLanguage.DocumentDirectorRB.getString("ParentType");
	/**
	 * Snapshot of the clipboard taken by storeXNodesToPaste at start, so the dialog and the paste
	 * both work on the same list even if the clipboard changes while the dialog is open.
	 */
	private XNode[] pastedXNodes = null;
   
    protected static Trace DocumentTrace = Trace.getInstance("Folder Model");

	/**
	 * Each array holds one slot, filled by initialize.
	 */
	public PasteSpecialInDocCATletCommand() {
				
		views = new ViewInterface[1];
		models = new Model[1];
	}

	/**
	 * For example, a target named "Bracket" gives "Special Paste : Bracket".
	 */
	public String getTitle() {
		if (getXNode() != null) {
			return ("Special Paste : " + getXNode().Name);
		}
		else {
			return ("Special Paste");
		}
	}
	
	/**
	 * Only the first selected tree node counts; with no selection, or a null first entry, the
	 * target falls back to the model's origin XNode.
	 */
	public XNode getXNode() {
		DocumentModel model = (DocumentModel) models[0];

		if (model.getSelectedNodes2() != null && model.getSelectedNodes2()[0] != null) {
			return model.getSelectedNodes2()[0].getXNode();
		}
		return model.getOrigin();
	}  
   
	/**
	 * Binds to the document model of the master CATlet, which must be a DocCATlet for the cast to
	 * succeed.
	 */
	public void initialize() {
		models[0] = ((DocCATlet) getMasterCATlet()).getDocumentModel();
		views[0] = getMasterCATlet().getView();
	}

	/**
	 * Row layout of every panel: column 0 holds the caption and columns 1 onward hold the radio
	 * buttons, all on gridy 0, with fill BOTH and equal weights so the columns share the width.
	 */
	public void start() {

		// copy the list of XNodes to paste before building the dialog
		
		storeXNodesToPaste();	
		
		// Closing the dialog stops the command, and linkToComponent ties the dialog to the CATlet
		// component; stop undoes both.
		dialog = new OKCancelCommandDialog((Component) (getMasterCATlet()), getTitle());
		dialog.stopCommandOnClose(this);
		dialog.OKButton.addActionListener(this);
		dialog.cancelButton.addActionListener(this);
		dialog.linkToComponent((Component) getMasterCATlet());
		
		// Representation is the default link type, so an untouched dialog pastes with isDocLink
		// false.
		representationLink = new JRadioButton(REPRESENTATION_LABEL, true);
		documentationLink = new JRadioButton(DOCUMENTATION_LABEL, false);
		 //Group the radio buttons.
		ButtonGroup group = new ButtonGroup();
		group.add(representationLink);
		group.add(documentationLink);
		JPanel linkButtonPanel = new JPanel();
		JLabel panelName = new JLabel(LINK_TYPE); //Create a label and set the constraints
		GridBagLayout gridBagLayout = new GridBagLayout();
		linkButtonPanel.setLayout(gridBagLayout);
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.WEST;
		gridBagLayout.setConstraints(panelName, constraints);
		linkButtonPanel.add(panelName); //Set the constraints and add the first radio button
		constraints.gridx = 1;
		constraints.gridy = 0;
		gridBagLayout.setConstraints(representationLink, constraints);
		linkButtonPanel.add(representationLink); //Set the constraints and add the second radio button
		constraints.gridx = 2;
		constraints.gridy = 0;
		gridBagLayout.setConstraints(documentationLink, constraints);
		linkButtonPanel.add(documentationLink);
        
		/*
		 * Create the panel to hold the primary/supplementary/no role radio buttons and add it to the dialog
		 */
	    JPanel roleButtonPanel = null;
	    // The role row appears only when at least one pasted entry is not a folder: 3 objects with
	    // 2 folders gives 2 != 3, so it is shown; 2 folders out of 2 objects, or an empty
	    // clipboard (0 == 0), hides it.
	    if (getNumFoldersToPaste() != getNumObjectsToPaste()) {
	        roleButtonPanel = new JPanel();
	        primaryRole = new JRadioButton(PRIMARY_LABEL,false);
	        supplementaryRole = new JRadioButton(SUPPLEMENTARY_LABEL,false);
	        noRole = new JRadioButton(NOROLE_LABEL,true);
	        ButtonGroup roleGroup = new ButtonGroup();
	        roleGroup.add(primaryRole);
	        roleGroup.add(supplementaryRole);
	        roleGroup.add(noRole);
	        JLabel roleName = new JLabel(DOCUMENT_ROLE); //Create a label and set the constraints
	        GridBagLayout roleGridBagLayout = new GridBagLayout();
	        roleButtonPanel.setLayout(roleGridBagLayout);
	        GridBagConstraints roleConstraints = new GridBagConstraints();
	        roleConstraints.gridx = 0;
	        roleConstraints.gridy = 0;
	        roleConstraints.gridwidth = 1;
	        roleConstraints.gridheight = 1;
	        roleConstraints.anchor = GridBagConstraints.WEST;
	        roleConstraints.weightx = 1.0;
	        roleConstraints.weighty = 1.0;
	        roleConstraints.fill = GridBagConstraints.BOTH;
	        roleGridBagLayout.setConstraints(roleName, roleConstraints);
	        roleButtonPanel.add(roleName); //Set the constraints and add the first radio button
	        roleConstraints.gridx = 1;
	        roleConstraints.gridy = 0;
	        roleGridBagLayout.setConstraints(primaryRole, roleConstraints);
	        roleButtonPanel.add(primaryRole);
	        //Set the constraints and add the second radio button
	        roleConstraints.gridx = 2;
	        roleConstraints.gridy = 0;
	        roleGridBagLayout.setConstraints(supplementaryRole, roleConstraints);
	        roleButtonPanel.add(supplementaryRole); //Set the constraints and add the no role radio button
	        roleConstraints.gridx = 3;
	        roleConstraints.gridy = 0;
	        roleGridBagLayout.setConstraints(noRole, roleConstraints);
	        roleButtonPanel.add(noRole);
            
	    }
		// Both buttons start selected; when both join group3, ButtonGroup keeps the first one
		// added selected and clears the later one, so refConnected becomes the default.
		refConnected = new JRadioButton(REFCONNECT_LABEL, true);
		instanceConnected = new JRadioButton(IICONNECT_LABEL, true);
		ButtonGroup group3 = new ButtonGroup();
		JPanel radioButtonPanel3 = new JPanel();
		
		boolean refConnect = false;
		// The first character of the target's lock substatus decides whether the
		// reference-connected choice and the parent-type caption are built; a null or empty
		// substatus leaves it off.
		if (((DocumentModel) models[0]).getLockStatus(getXNode()).substatus != null && !((DocumentModel) models[0]).getLockStatus(getXNode()).substatus.equals("")) {
			refConnect = ((DocumentModel) models[0]).getLockStatus(getXNode()).substatus.substring(0, 1).equals("1");
		}
		
		if(refConnect){
		group3.add(refConnected);
		group3.add(instanceConnected);
		
		JLabel parentLabel = new JLabel(PARENT_TYPE);
		
		GridBagLayout parentGridBagLayout = new GridBagLayout();
		radioButtonPanel3.setLayout(parentGridBagLayout);
		
		GridBagConstraints parentConstraints = new GridBagConstraints();
		
		parentConstraints.gridx = 0;
		parentConstraints.gridy = 0;
		parentConstraints.gridwidth = 1;
		parentConstraints.gridheight = 1;
		parentConstraints.weightx = 1.0;
		parentConstraints.weighty = 1.0;
		parentConstraints.fill = GridBagConstraints.BOTH;
		parentConstraints.anchor = GridBagConstraints.WEST;
		parentGridBagLayout.setConstraints(parentLabel, parentConstraints);
		radioButtonPanel3.add(parentLabel);
		
		//Set the constraints and add the first radio button
		parentConstraints.gridx = 1;
		parentConstraints.gridy = 0;
		parentGridBagLayout.setConstraints(refConnected, parentConstraints);
		radioButtonPanel3.add(refConnected);
		
		//Set the constraints and add the second radio button
		parentConstraints.gridx = 2;
		parentConstraints.gridy = 0;
		parentGridBagLayout.setConstraints(instanceConnected, parentConstraints);
		radioButtonPanel3.add(instanceConnected);
		}
		
		// The second character of the same substatus decides whether the instance-connected button
		// is added to the group and panel.
		boolean instanceConnect = false;
		if (((DocumentModel) models[0]).getLockStatus(getXNode()).substatus != null && !((DocumentModel) models[0]).getLockStatus(getXNode()).substatus.equals("")) {
			instanceConnect =  ((DocumentModel) models[0]).getLockStatus(getXNode()).substatus.substring(1, 2).equals("1");
		}
		
		if(instanceConnect){
			group3.add(instanceConnected);
			radioButtonPanel3.add(instanceConnected);
		}
		
		
		// Parent-type buttons apply only when the target is a part instance; for any other type
		// they are hidden and disabled, though still created, so performPaste can read them
		// without null checks.
		if(!getXNode().Type.equals("VPMBOPartInstance")){
			refConnected.setVisible(false);
			instanceConnected.setVisible(false);
			refConnected.setEnabled(false);
			instanceConnected.setEnabled(false);
		}
		// One grid row is used per row panel: link type, then parent type for a part instance,
		// then role when present. The row count is 3 or 2 depending on whether the target is a
		// part instance.
		JPanel panel3 = new JPanel();
		if(getXNode().Type.equals("VPMBOPartInstance")){
			panel3.setLayout(new GridLayout(3, 1));
		}
		else{
			panel3.setLayout(new GridLayout(2, 1));
		}
		panel3.add(linkButtonPanel);
		if(getXNode().Type.equals("VPMBOPartInstance")){
			panel3.add(radioButtonPanel3);
		}
		if (roleButtonPanel != null){
            panel3.add(roleButtonPanel);
		}
		
		
		// When the target is a folder version, the paste runs immediately with the default button
		// states and the command ends; the dialog has been built but is never shown, and stop
		// still disposes it.
		if (getXNode().Type.equals("ENOVIA_VPMTPFolderVersion")) {
			performPaste();
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}
		else {
			dialog.add(panel3);
			dialog.centerDialog();
			dialog.show();
		}
	}
		
	/*
	 * Role chosen in the role radio buttons: 1 = primary, 2 = supplementary,
	 * 0 = no role. The buttons only exist when not only folders are pasted.
	 */
	private int getRole(){
        // no role buttons means no role
        
        if ((primaryRole == null)) {
        	return 0; 
        }
        
        // supplementaryRole is created together with primaryRole, so it is non-null whenever this
        // point is reached.
        if (primaryRole.isSelected()) {
        	return 1;
        	
        }
        else if (supplementaryRole.isSelected()) {
        	return 2;
        }


        return 0;
	}
		

	/**
	 * Undoes the listener and link setup made in start and releases the dialog window.
	 */
	public void stop() {
		dialog.OKButton.removeActionListener(this);
		dialog.cancelButton.removeActionListener(this);
		dialog.unlinkToComponent((Component) getMasterCATlet());
		dialog.dispose();
	}
   
	/**
	 * These lifecycle hooks are required by Command but need no work here.
	 */
	public void cleanup() {}
	public void suspend() {	}
	public void resume() { }
	
	/**
	 * A null entry is counted by getNumObjectsToPaste but never as a folder here, so it makes the
	 * two counts differ.
	 */
	private int getNumFoldersToPaste() {		
		// go through our clipboard to find out how many folders are in there
		
		if (pastedXNodes == null) {
			System.out.println("No folders to paste");
			return 0;
		}
		int numFoldersToPaste = 0;
		for (int i = 0; i < pastedXNodes.length; i++) {
			XNode xnode = pastedXNodes[i];
			if (xnode != null) {
				// The type of an XNode is taken from the last Node in its Nodes path.
				Node lastNode = xnode.Nodes[xnode.Nodes.length-1];
				if (lastNode.Type.equals("ENOVIA_VPMTPFolderVersion")) {
					numFoldersToPaste++;
				}
			}
		}
		
		System.out.println("Number of folders to paste is " + numFoldersToPaste);
		return numFoldersToPaste;
	}

	/**
	 * Counts every array slot, null entries included.
	 */
	private int getNumObjectsToPaste() {		
		if (pastedXNodes == null) {
			System.out.println("No objects to paste");
			return 0;
		}
		System.out.println("Number of objects to paste is " + pastedXNodes.length);
		return pastedXNodes.length;
	}
	
    /**
     * Accepts a single-XNode flavor, which is wrapped into a one-element array, or an
     * XNode-sequence flavor; the single flavor is checked first.
     */
    private void storeXNodesToPaste() {
        Transferable cbContents = VPMClipboard.clipboard.getContents(this);
        // An empty clipboard, an unsupported flavor or a failed transfer returns early and leaves
        // pastedXNodes as it was.
        if (cbContents == null) {
        	return;
        }
        Object obj = null;
        XNodeFlavor[] xnodes = null;
                
        if (cbContents.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor)) {
            xnodes = new XNodeFlavor[1];
            try {
                obj = cbContents.getTransferData(VPMDatasFlavor.XnodeFlavor);
                System.out.println("The Clipboard object is " + obj);

                xnodes[0] = (XNodeFlavor)obj;
            } catch (Exception e) {
            	System.out.println("could not get xnode, exception");
            	e.printStackTrace();
	        	return;
            }          
        } else if ( cbContents.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) {
            try {
                obj = cbContents.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
                System.out.println("The Clipboard object is " + obj);
               
                xnodes = (XNodeFlavor[])obj;              
            } catch (Exception e) {
            	System.out.println("could not get xnode, exception");
            	e.printStackTrace();
	        	return;
            }
        }
        
        // Each XNodeFlavor is turned into a plain XNode through DocDirUtil so that counting and
        // pasting work on XNode paths.
        if (xnodes != null) {
			pastedXNodes = new XNode[xnodes.length];
			
			for (int i = 0; i < xnodes.length; i++) {				
				pastedXNodes[i] = DocDirUtil.convertXNodeFlavorToXNode(xnodes[i]);
			}
        }         
       
	}
    
	/**
	 * Both OK and cancel end the command by firing UNSELECTED, but only OK pastes first.
	 */
	public void actionPerformed(ActionEvent event) {
		if (dialog == null) return;
		
		if (event.getSource() == dialog.OKButton) {
			performPaste();
		} 
	   
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		


	}
	
	/**
	 * Nothing is attached unless the tree has a selected first node, so the model-origin fallback
	 * in getXNode gives a dialog title and no paste; the warning about mixed folders is still
	 * checked afterwards.
	 */
	private void performPaste() {
	   	
	   	boolean isDocLink = false;
	   	boolean isRefConnect = false;
	   	
	   	DocumentModel model = (DocumentModel) models[0];
	   	DocTreeNode[] oldSelectedNodes = null;
	   	   	
	   	if (model.getSelectedNodes2() != null && model.getSelectedNodes2()[0] != null) {
	   		
		   	// If neither parent-type button is selected, isRefConnect keeps its default of false.
		   	if (refConnected != null && refConnected.isSelected()) {
		   		isRefConnect = true;
		   	} else if (instanceConnected != null &&instanceConnected.isSelected()){
		   		isRefConnect = false;
		   	}
	   		if (documentationLink.isSelected()) {
		   		System.out.println("Link Type is Documentation");
	   			isDocLink = true;
	   		} else if (representationLink.isSelected()){
		   		System.out.println("Link Type is Representation");	   		
		   		isDocLink = false;
	   		}
		   		
		   	// Each pasted node is attached separately, and a failure or a skipped node does not
		   	// stop the rest of the loop.
		   	for (int i = 0; pastedXNodes != null && i < pastedXNodes.length; i++) {
				XNode nodeToAttach = pastedXNodes[i];
				Node nodeToAttach2 = nodeToAttach.Nodes[nodeToAttach.Nodes.length - 1];

		   		// A document-file entry is repacked through packBo2fromBo5 into the form that is
		   		// attached instead, and its last Node is read again for the UUID lookup.
		   		if (nodeToAttach2.Type.equals("ENOVIA_VPMDocFile")) {
		   			XNode[] nodeToAttach3 = new XNode[1]; nodeToAttach3[0] = nodeToAttach;
		   			nodeToAttach3 = DocumentModel.packBo2fromBo5(nodeToAttach3);
		   			nodeToAttach = nodeToAttach3[0];
		   			nodeToAttach2 = nodeToAttach.Nodes[nodeToAttach.Nodes.length - 1];
		   			System.out.println("DOCUMENT_FILE drag data turned into DOCUMENT_VERSION data.");
		   		}
		   		
		   		// find the up-to-date XNode so that it can be attached
	            XNode updatedNode = model.getXNode(nodeToAttach2.UUID,"read");
	            // The attach needs a fresh server copy of the node with a path longer than one
	            // Node, and a selected node already synchronised with the server; otherwise the
	            // entry is skipped silently.
	            if (updatedNode != null && updatedNode.Nodes.length > 1 
	            		&& model.getSelectedNodes2()[0].updatedWithServer == true) {
		            // The DocTreeNode records the link type as 1 for documentation or 2 for
		            // representation, matching isDocLink.
		            Vector cnodes = new Vector(1);
		            DocTreeNode aNode = new DocTreeNode(updatedNode,this.getXNode(),model.getOrigin());
		            if (isDocLink) {
		            	aNode.setTypeLink(1);
		            } else {
		            	aNode.setTypeLink(2);
		            }
		            cnodes.addElement(aNode);
		            
		            int selectionId = 0;
		            
		            // now attach
	            	System.out.println("Before DocAttach");
	            	
	            	System.out.println("+++++++++++  Setting the role. Current role is: " + getRole());
		            // attachDocument receives the role code from getRole (0, 1 or 2); the tree
		            // events below fire only when it returns true.
		            if (model.attachDocument(updatedNode,this.getXNode(), isDocLink, isRefConnect, getRole())) {
		                
		                // The Vector always holds exactly one node here, so the resulting array
		                // has length 1.
		                DocTreeNode[] nodes = new DocTreeNode[cnodes.size()];
		                for (int j = 0; j < cnodes.size(); j++) {
		                    nodes[j] = (DocTreeNode)cnodes.elementAt(j);
		                }
		                // Folders never carry a role, so the role sent in the event is forced to 0
		                // for a folder even when the dialog chose primary or supplementary.
		                int role = getRole();

	               		// set role = 0 for a folder
		                if (updatedNode.Type != null && updatedNode.Type.equals("ENOVIA_VPMTPFolderVersion")) {
			               	role = 0;
	                    }

		                // The DocumentEvent uses code 2 in both branches; the only difference is
		                // the extra updatedWithServer check when the target is a folder version.
		                if (!(this.getXNode().Type.equals("ENOVIA_VPMTPFolderVersion"))) {
			                model.fireDocumentEvent(new DocumentEvent(this, model.getSelectedNodes2()[0],role,nodes,2));			                			                
		                } else  {
		                	// pasting into a folder: only notify if the selected node was updated with the server
			               if (model.getSelectedNodes2()[0].updatedWithServer == true) {

			                model.fireDocumentEvent(new DocumentEvent(this, model.getSelectedNodes2()[0],role,nodes,2));		
			               }
		                }
		                
		                // notify the document editor when a document revision was attached
		                if (updatedNode.Type.equals("ENOVIA_VPMDocumentRevision")) {
			                model.publicfireDocumentEditorEvent(new DocumentEditorEvent(this,updatedNode,this.getXNode(),1));
		                }
		            }
				}
	    	}
		}
        // send warning that folders were pasted without role information
		if (getNumFoldersToPaste() > 0 && (getNumFoldersToPaste() != getNumObjectsToPaste())) {
        	// The warning is raised only for a mix: 2 folders among 3 objects warns, while 2
        	// folders out of 2 objects, or no folders at all, does not.
        	new WarningMessage("Folders were pasted without role information.",dialog);
        }
        return;
	 
    }

}
