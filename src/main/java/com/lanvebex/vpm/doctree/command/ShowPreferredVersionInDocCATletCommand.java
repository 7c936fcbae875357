/*
 * Opens the preferred versions of the selected document-tree nodes in the document CATlet. start
 * maps the selection to XNodes and runs the EDD_GetPreferred server command on them. When the
 * returned sequence matches the selection in length, it puts each returned XNode into the matching
 * node's data source and sends those sources to the editor. Failures show an error dialog or print
 * a stack trace. The command fires UNSELECTED at the end unless it returned early for lack of a
 * model or a selection.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.doctree.catlet.DocCATlet;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.doctree.catlet.object.DocTreeNode;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.editor.object.SendToEditorObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.infrastructure.ENOVIMessage;

//=============================================================================
//
//  CLASS  ShowPreferredVersionInDocCATletCommand
//
//=============================================================================
/**
 * Opens the preferred versions of the selected documents in the document CATlet.
 */
public class ShowPreferredVersionInDocCATletCommand extends Command {

	
	
	public ShowPreferredVersionInDocCATletCommand() {
		this.views = new ViewInterface[1];
		this.models = new Model[1];
	}

	public void start() {

		if (this.models[0] == null)
			return;
		// Position i in xnodes matches nodes[i]; pairing with the server result later depends on
		// this order.
		DocTreeNode[] nodes = (((DocumentModel) this.models[0]).getSelectedNodes2());
		XNode[] xnodes;
		if(nodes==null)
			return;
		xnodes = new XNode[nodes.length];
		for (int i=0; i<nodes.length; i++)
			xnodes[i] = nodes[i].getXNode();
					
		
		XNode[] finalxnodes = null;
		try {
			ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("EDD_GetPreferred");
						
			// Set the source object for this operation
			command.setXNodeSeqParameter("iXNodeSeq", xnodes);
			// Passes the ENOVIA_VPMDocumentRevision type name as the command's FlagString.
			command.setParameter("FlagString", "ENOVIA_VPMDocumentRevision");
			
			boolean c = command.execute();
			
			ENOVIMessage[] msgs = command.getMessages();
			// On a false result, the server's messages are shown in a dialog if there are any;
			// finalxnodes stays null, so nothing is opened.
			if(!c){
				System.out.println("Server  returned  false  for  command: EDD_GetPreferred");			
				if (msgs != null && msgs.length > 0)
					VpmUtilities.displayVPMErrorDialog(msgs);
			}
			else{
				System.out.println("Server  returned  true  for  command:EDD_GetPreferred");
				if (msgs != null && msgs.length > 0) {			
					for (int i = 0; i < msgs.length; ++i)
						System.out.println(msgs[i].getMessage());
				}
				// The preferred versions come back in oXNodeSeq and are paired with nodes by index
				// below.
				finalxnodes = command.getXNodeSeqResult("oXNodeSeq");
			}
		
			
		} catch (ENOVDefinitionAlreadyExistsException e) {				
			e.printStackTrace();
		} catch (Exception e) {				
			e.printStackTrace();
		} catch (Throwable e) {				
			e.printStackTrace();
		}
		
		// Results are used only when the counts match: two selected nodes and two returned XNodes
		// open both, while a mismatch or an empty result opens nothing.
		if(finalxnodes!=null && finalxnodes.length >=1 && nodes.length == finalxnodes.length)
		{
			EnovDataSource[] datasrcs = new EnovDataSource[finalxnodes.length];		
			for (int i=0; i<finalxnodes.length; i++){
				// Each node's own data source is reused, with only its XNode replaced.
				datasrcs[i]=nodes[i].getDataSource();
				datasrcs[i].setXNode(finalxnodes[i]);
			}
			
			SendToEditorObject  editor = new SendToEditorObject();
			String displayTo =  "com.lanvebex.enovia.docdir.catlet.DocumentCATlet";
			editor.sendTo (datasrcs, displayTo, null);
			
		}
		
		// Also reached after a server failure or a caught exception.
		this.fireCommandEvent (new CommandEvent (this,this, CommandEvent.UNSELECTED));
		
	}
	
	public void initialize() {
        this.models[0] = ((DocCATlet)this.getMasterCATlet()).getDocumentModel();
        this.views[0] = ((DocCATlet)this.getMasterCATlet()).getView();
        
		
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
