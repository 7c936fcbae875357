/*
 * Runs the change-status flow for the single selected document node, whether a document revision,
 * folder version or TOC version. start() resolves the document XNode, asks the server for its
 * current status and allowed transitions, and opens a dialog listing them. The dialog's buttons
 * call back into actionPerformed, which hands the chosen transition and comments to UpdateStatus.
 * UpdateStatus writes them onto the matching sub-nodes and sends the whole XNode through a
 * type-specific model call. The fields docXNode, docRev, parenttype and childtype carry state
 * between these steps, so initialize() must run before start().
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.catlet.ChangeStatusDialog;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.submodel.DocumentTreeSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class StatusChangeCommand extends Command
implements ActionListener 
{
	/**
	 * Stays null if the reflective lookup in initialize() fails, and getSelectedDocument() then
	 * returns null.
	 */
	private DocumentTreeSubModel treeSubmodel;

	private static final String successMsg = EnoviaLanguage.DocumentDirectorRB.getString("statusSuccess");
	private static final String failMsg = EnoviaLanguage.DocumentDirectorRB.getString("statusFailed");

	private ChangeStatusDialog statusDialog;
	private String statusChange;
	private String statusChangeComments;
	private DocumentCATlet catlet;
	private DocumentModel model;
	/**
	 * Only index 0 is read, so the command acts on the first selected node.
	 */
	private DocumentNode[] selectedNodes;
	private DocumentNode docRev = null;
	/**
	 * Written by getSelectedDocument(), then overwritten in start(), then read and modified by
	 * UpdateStatus().
	 */
	private XNode docXNode = null;
	/**
	 * These must be set before getSelectedDocument() runs, because it passes them to every
	 * DocumentNode it builds.
	 */
	public String parenttype = "";
	public String childtype = "";

	/**
	 * Initialize the catlet, model and tree submodel references.
	 */
	public void initialize()
	{
		DocumentCATlet.trace.print( "initialize()");
		catlet = (DocumentCATlet)this.getMasterCATlet(); 
		model = (DocumentModel)catlet.getModel();
		try{
			Class c = Class.forName(
			"com.lanvebex.enovia.docdir.catlet.submodel.DocumentTreeSubModel");
			// The submodel is fetched by Class object, and any failure is only printed, which
			// leaves treeSubmodel null.
			treeSubmodel = (DocumentTreeSubModel)((DocumentCATlet)getMasterCATlet()).getSubModel(c);
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	public void start() 
	{
		( (DocumentCATlet)this.getMasterCATlet() ).setActiveCommand( this );
		selectedNodes = catlet.getCurrentNodes();
		// This is done before getSelectedDocument() so the nodes it builds carry the display types
		// of the first selection.
		parenttype = selectedNodes[0].getDisplayNodeType();
		childtype = selectedNodes[0].getChildDisplayNodeType();
		docRev = getSelectedDocument();
		BObjectKey[] keys = new BObjectKey[1];
		String status = null;
		XNode xNode = selectedNodes[0].getXNode();
		// The status query is keyed on the UUID of the second sub-node (Nodes[1]), so the selected
		// XNode must have at least two sub-nodes.
		keys[0] = new BObjectKey( "",
		xNode.Nodes[1].UUID );
		if( docRev != null ){
			docXNode = docRev.getXNode();
		}else{
			docXNode = catlet.getCurrentXNode();
		}
		Vector vector = new Vector();
		// Query the current status and the transitions available from it
		String[] transitionArray = null;
		try {
			ENOVIAppCommand command =
			ENOVAppCommandFactory.createCommand("VDO_GetStatusAndTransitions");
			command.setBObjectKeyParameter( "objectKey", keys[0] );
			if (command.execute())
			{
				CATStringList stringListResult = 
				command.getStringListResult("transitions");
				status = command.getStringResult("status");
				if ( stringListResult != null )
				{
					transitionArray = new String[stringListResult.size()];
					// The result list is read with indices 1 to size and stored at 0 to size-1;
					// with size 3, get(1), get(2) and get(3) land in slots 0, 1 and 2.
					for (int i=1; i<=stringListResult.size(); i++)
						transitionArray[i-1] = (String) stringListResult.get(i);
				}
			}
			else
			{
				// On failure, transitionArray stays null, so the dialog step receives an empty
				// vector and reports that no transitions exist.
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
			}
		} catch( Exception e) {
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
		}
		if (transitionArray != null && transitionArray.length > 0 ) 
			for( int i=0; i<transitionArray.length; i++) vector.addElement( transitionArray[i] );
		displayChangeStatusDialog( vector, status );
		// This event fires right after the dialog step, whether or not a dialog was created.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}

	public void stop() 
	{
	}

	public void suspend() 
	{
	}

	public void resume() 
	{
	}

	public void cleanup()
	{
	}
	/**
	 * Gather the relevant information to be passed into the
	 * change status dialog.
	 *
	 * @param  vector  valid status transitions
	 */
	private void displayChangeStatusDialog( Vector vector, String status)
	{
		Frame frame=null;; 
		Component gui = catlet.getView().getGUI();
		// Climbs the parent chain to the enclosing Frame, which becomes the owner of the dialog.
		while( ! (gui instanceof Frame) )
		{
			gui = gui.getParent();
		}
		frame = (Frame) gui;
		String[] transitionArray = new String[vector.size()];
		// A dialog is built only when at least one transition exists; otherwise the user gets the
		// no_transitions message and event type 1 fires.
		if( transitionArray != null && vector.size() != 0 )
		{
			for (int i=0; i<vector.size(); i++)
				transitionArray[i] = (String)vector.elementAt( i );
			statusDialog = new ChangeStatusDialog( frame,
			transitionArray,
			true, "", selectedNodes[0].getXNode().Type, false,status);
			// Both buttons report to actionPerformed, which tells them apart by event source.
			statusDialog.transitButton.addActionListener( this );
			statusDialog.cancelButton.addActionListener( this );
		} else {
			// no valid change status transitions present
			CommonSupport.sendNonAckMessage( 1,
			EnoviaLanguage.DocumentDirectorRB.getString("no_transitions") );
			fireCommandEvent(new CommandEvent(this, // source
			this, // externalBean
			1 ));    
		}
	}
	/**
	 * Perform the status change.
	 *
	 */
	private void UpdateStatus() 
	{
		// Without a chosen transition, the method fires event type 1 and stops before any server
		// call.
		if( statusChange == null )
		{
			DocumentCATlet.trace.println("StatusChangeCommand::start --- command string not set");
			fireCommandEvent(new CommandEvent(this, // source
			this, // externalBean
			1 ));    
			return;
		}
		// Every sub-node of a revision, folder-version or TOC-version type is rebuilt with the
		// transition and comments, then written back into docXNode in place.
		for (int i = 0; i < docXNode.Nodes.length; i++) {
			if (docXNode.Nodes[i].Type.equals("ENOVIA_VPMDocumentRevision") || docXNode.Nodes[i].Type.equals("ENOVIA_VPMTPFolderVersion") || docXNode.Nodes[i].Type.equals("ENOVIA_VPMTOCVersion")){
				docRev = new DocumentNode(docXNode, docXNode.Nodes[i], parenttype, childtype);
				docRev.setStringValue("transition", statusChange);
				docRev.setStringValue("statuschangecomments", statusChangeComments);
				docXNode.Nodes[i] = docRev.getNode();
			}
		}
		XNode[] nodes = new XNode[1];
		nodes[0] = docXNode;
		boolean flag = false;
		// The server action depends on the top-level type; a TOC version uses "changeStatToc". Any
		// other type makes no call, so flag stays false and the failure path runs.
		if (docXNode.Type.equals("ENOVIA_VPMTPFolderVersion"))
			flag = model.makeServerCall(nodes,  "ChangeStatFolder", "");
		else if (docXNode.Type.equals("ENOVIA_VPMTOCVersion"))
			flag = model.makeServerCall(nodes,  "changeStatToc", "");
		else if (docXNode.Type.equals("ENOVIA_VPMDocumentRevision") || docXNode.Type.equals("ENOVIA_VPMDocFile"))
			flag = model.makeServerCall(nodes,  "changeStatus", "");
		// On failure, the step is traced, the failure text is shown in the status bar, and event
		// type 1 fires instead of UNSELECTED.
		if (!flag){
			String str9 = "Status change [" + statusChange + "] failed";
			Exception exc = new Exception(str9);
			DocumentCATlet.trace.println(str9);
			catlet.displayStatusBarMessage(failMsg + "                                  ");
			fireCommandEvent(new CommandEvent(this, // source
			this, // externalBean
			1 ));    
			return;
		}
		catlet.displayStatusBarMessage(successMsg);
		// fire command event
		fireCommandEvent(new CommandEvent(this, this, 
		CommandEvent.UNSELECTED));
	}

	public void actionPerformed(ActionEvent ae) 
	{
		if( statusDialog != null )
		{
			// Only the transit button applies a change. Any other source, such as cancel, just
			// closes the dialog.
			if( ae.getSource().equals( statusDialog.transitButton ))
			{
				CommonSupport.showWaitingCursor();
				setStatusChange( statusDialog.getTransition() );
				setStatusChangeComments(statusDialog.getComments());
				UpdateStatus();
				CommonSupport.hideWaitingCursor();
			}
			// get rid of the dialog - we're done
			statusDialog.dispose();
			statusDialog = null;
			fireCommandEvent(new CommandEvent(this, // source
			this, // externalBean
			1 ));    
		}
	}
	/**
     * Set the status change string
     *
	 */
	public void setStatusChange(String strStatusChange)
	{
		statusChange = strStatusChange;
	}
	/**
     * Set the status change comments
     *
	 */
	private void setStatusChangeComments(String strStatusChangeComments)
	{
		statusChangeComments = strStatusChangeComments;
	}
    /**
     * Returns the document node for the current selection, refreshing the
     * computed attributes of folders and TOCs from the server when needed.
     *
     */
	public DocumentNode getSelectedDocument()
	{
		// Returning null here makes start() fall back to the CATlet's current XNode.
		if( treeSubmodel == null )
		{
			return null;
		}
		DocumentNode node = null;
		docXNode = catlet.getCurrentXNode();
		// Folders and TOCs use Nodes[1]. When its "transition1" value is empty, their computed
		// attributes are fetched again with a refreshCache call.
		if (docXNode.Type.equals("ENOVIA_VPMTPFolderVersion") || docXNode.Type.equals("ENOVIA_VPMTOCVersion")) {
			node = new DocumentNode(docXNode, docXNode.Nodes[1], parenttype, childtype);
			String strTemp = node.getValue("transition1");
			if (strTemp.length() <= 0) {
				System.out.println("Making a server call to get computed attributes");
				XNode[] nodes2 = new XNode[1];
				nodes2[0] = docXNode;
				nodes2 = model.makeServerCall(nodes2, "refreshCache", "ALL_NODES_FLAG=FALSE", true);
				// The refreshed node replaces the first one only when the call returns a non-null
				// first entry; otherwise the node without the refresh is kept.
				if (nodes2 != null && nodes2.length > 0 && nodes2[0] != null) {
					node = new DocumentNode(nodes2[0], nodes2[0].Nodes[1], parenttype, childtype);
				}
			} else {
				System.out.println("Transition is " + strTemp);
			}
		} else {
			// Other types return the first sub-node of revision type, or null when none matches.
			if (docXNode != null && docXNode.Nodes != null && docXNode.Nodes.length > 0) {
				for (int i = 0; i < docXNode.Nodes.length; i++) {
					if (docXNode.Nodes[i].Type.equals("ENOVIA_VPMDocumentRevision")){
						return new DocumentNode(docXNode, docXNode.Nodes[i], parenttype, childtype); 
					}
				}
			}
		}
		return node;
	}

	//update status
	private XNode changeStatus( XNode xNode, String arg1 )
	{
		XNode vpdResultNode = null;
		try
		{
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPApplyTransition");
			command.setXNodeParameter( "Param0", xNode );
			command.setParameter( "Param1", arg1);
			if (command.execute())
			{
				vpdResultNode = command.getXNodeResult("Result");
			}else{
				VpmUtilities.displayVPMErrorDialog(command.getMessages());
				throw ( new Error( VpmLanguage.VPMInstanceEditorRB.getString("flag_erreur_statusbar") ) );
			}
			CommonSupport.hideWaitingCursor();
		} catch( Exception e) {
			CommonSupport.hideWaitingCursor();
			e.printStackTrace();
			throw( new Error( e.getMessage()));
		}
		CommonSupport.hideWaitingCursor();
		return vpdResultNode;
	}
}
