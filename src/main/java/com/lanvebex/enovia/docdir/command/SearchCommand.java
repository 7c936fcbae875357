/*
 * Opens a non-modal search dialog and loads the objects the user picks into the DocumentCATlet's
 * tree. start builds a SearchController limited to four document and folder types and puts it in
 * an OK/Cancel dialog. It listens both to the selection (valueChanged gates OK) and to the buttons
 * (actionPerformed). On OK each selected XNode is passed alone to openContext on the Swing event
 * thread, which re-fetches it from the model by UUID and adds it to the tree, first refreshing
 * folder contents from the server. initialize must run before start so that models[0] is set.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SearchCommand extends Command implements ActionListener,ListSelectionListener {

	/**
	 * A new controller is created on each start; the listeners and the deferred Runnable read this
	 * field.
	 */
	protected SearchController srchCtrl;
	private DocumentNtbkView myDocumentNtbkView;
	private DocumentCATlet _catlet;
	private OKCancelCommandDialog sDialog =null;
	private static final String successMsg = EnoviaLanguage.DocumentDirectorRB.getString("searchSuccess");
	private static final String failMsg = EnoviaLanguage.DocumentDirectorRB.getString("searchFailed");

	public SearchCommand(){
		models = new Model[1]; //One model.
		views= new ViewInterface[1];
	}

	public void initialize(){

		DocumentCATlet.trace.print("initialize()");
		//Save the model.
		models[0] = getMasterCATlet().getModel();
		Class strClass = null;
	 	//Save the DocumentNtbkView class to check for instance later.
	 	try {
		 	// Any exception from the class lookup, the sub-view lookup or the cast is logged and
		 	// printed, leaving myDocumentNtbkView null, and initialize still completes.
		 	strClass= Class.forName("com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView");
		 	myDocumentNtbkView= (DocumentNtbkView)((DocumentCATlet)getMasterCATlet()).getSubView(strClass);
	 	}catch(Exception e) {
	 		EnovLogger.exception(this, e, "Exception while processing initialize");
	 		e.printStackTrace();
	 	}

	}

	public void start(){
		//Sets this to be the active command.
		((DocumentCATlet)getMasterCATlet()).setActiveCommand(this);
		// _catlet is set here, not in initialize, and openContext relies on it, so openContext can
		// only work after start.
		_catlet = (DocumentCATlet)getMasterCATlet();
    CommonSupport.showWaitingCursor();
		srchCtrl = new SearchController(_catlet.getClientID(), _catlet.getServerHost());
	  srchCtrl.xmlPresent = false;
		// The search offers these four types; openContext also accepts ENOVIA_VPMDocSecuredFile.
		String[] temp = {"ENOVIA_VPMDocFile","ENOVIA_VPMDocumentRevision",
												"ENOVIA_VPMTOCVersion", "ENOVIA_VPMTPFolderVersion"};
		srchCtrl.addSelectionListener(this);
		srchCtrl.setListOfTypes(temp);
		srchCtrl.setEnabledSearchMode(SearchController.SIMPLE,true);
		srchCtrl.setPreferredSize(new Dimension(725, 600));
		sDialog = new OKCancelCommandDialog( CommonSupport.getMainFrame(),
																EnoviaLanguage.DocumentDirectorRB.getString("SearchCommand"));
		sDialog.add("Center",srchCtrl);
		sDialog.OKButton.setText(EnoviaLanguage.DocumentDirectorRB.getString("CreateLabel"));
		sDialog.OKButton.addActionListener(this);
		// OK starts disabled; valueChanged enables it once the controller reports at least one
		// selected object.
		sDialog.OKButton.setEnabled(false);
		sDialog.cancelButton.addActionListener(this);
		sDialog.centerDialog();
		// Because the dialog is non-modal, show returns at once and start finishes while the
		// dialog stays open; the remaining work happens in the listeners.
		sDialog.setModal(false);
		sDialog.show();
  	CommonSupport.hideWaitingCursor();
	}

	public boolean isDeletable() {
		return false;
	}
	/**
	 * The command ends when a "stopCommand" property change arrives; other property names are
	 * ignored.
	 */
	public void propertyChange(PropertyChangeEvent evt){
		if((evt.getPropertyName()).equals("stopCommand")) {
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}
	}

	public void actionPerformed(ActionEvent e){
		// OK is disabled first, so a second click cannot queue another load while this one is
		// pending.
		sDialog.OKButton.setEnabled(false);
		// Cancel detaches both listeners before disposing of the dialog, so no later button events
		// reach this command, and then it ends the command.
		if (e.getSource() == sDialog.cancelButton) {
			sDialog.OKButton.removeActionListener(this);
			sDialog.cancelButton.removeActionListener(this);
			sDialog.dispose();
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	    return;
		}
		DocumentCATlet.trace.println("Add To Tree Button is clicked");
		CommonSupport.showWaitingCursor();
		// The loading is queued with invokeLater and runs on the Swing event thread after this
		// handler has returned.
		SwingUtilities.invokeLater(new Runnable() {
			// The selection count is fixed when the Runnable is created, while each node is read
			// by index only when run executes.
			int numOfDocsSelected = srchCtrl.getSelection().size();
			// A one-element array is reused so that each selection reaches openContext alone;
			// three selections make three calls, each with its own type check.
			private XNode[] docXNodeSeq = new XNode[1];
			private XNode inXNodeSeq = new XNode();
	    	public void run() {
	    		 for (int i=0; i<numOfDocsSelected; i++) {
					inXNodeSeq = (XNode)srchCtrl.getSelection().elementAt(i);
					docXNodeSeq[0] = inXNodeSeq;
					openContext(docXNodeSeq);
				}
				// This UNSELECTED is fired after the loading, in addition to the one fired at the
				// end of actionPerformed before run executes.
				fireCommandEvent(new CommandEvent(SearchCommand.this, SearchCommand.this, CommandEvent.UNSELECTED));
	    	}
		});

		// The waiting cursor is hidden right after queueing, before the deferred load runs.
		CommonSupport.hideWaitingCursor();
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));

	}

	public void valueChanged(ListSelectionEvent e){
		// OK is enabled exactly when the selection holds one or more objects.
		if (srchCtrl.getSelection().size() == 0) {
			sDialog.OKButton.setEnabled(false);
		}
		else {
			sDialog.OKButton.setEnabled(true);
		}
	}
	protected void openContext(XNode[] xNodes)
	{
		DocumentCATlet.trace.println("Open Context is called");
		// Null or empty input does nothing, and the type of the first node alone decides whether
		// all nodes are opened.
		if(xNodes != null && xNodes.length > 0)
		{
			String searchNodeType = xNodes[0].Type;
			//Allows opening in Content Management only if the following types of objects are opened.
			if(searchNodeType.equals("ENOVIA_VPMDocFile")
				|| searchNodeType.equals("ENOVIA_VPMDocumentRevision")
				|| searchNodeType.equals("ENOVIA_VPMDocSecuredFile")
				|| searchNodeType.equals("ENOVIA_VPMTPFolderVersion")
				|| searchNodeType.equals("ENOVIA_VPMTOCVersion")
				)
			{
				//Makes a server call to retrieve the XNode info.
		        BObjectKey[] objKeys = new BObjectKey[xNodes.length];
		        for(int i=0; i<xNodes.length; i++)
		        {
					// Each key takes the UUID of the last entry in the node's Nodes path with an
					// empty first argument; a path of length 3 uses Nodes[2].UUID.
					objKeys[i] = new BObjectKey("", xNodes[i].Nodes[xNodes[i].Nodes.length - 1].UUID);
		        }
		        // The nodes are fetched again from the model by key, and the tree gets these
		        // rather than the search results.
		        XNode [] newXnodes = ((DocumentModel)(Object)models[0]).getXNodes(objKeys);

		        //If this is a folder then add all the sub nodes to the TOC.
		        if(searchNodeType.equals("ENOVIA_VPMTOCVersion") ||
		           searchNodeType.equals("ENOVIA_VPMTPFolderVersion"))
		        {
		        	XNode[] expandNodes = new XNode[1];

								String methodName = "refreshCache";
		            String paramList = "ALL_NODES_FLAG=TRUE";
		            // For TOC and folder versions, the cache is refreshed with
		            // "ALL_NODES_FLAG=TRUE" and the returned nodes, which include the sub-nodes,
		            // are added instead.
		            XNode[] updatedXNodes = ((DocumentModel)(Object)models[0]).makeServerCall(newXnodes, methodName, paramList,true);

		            expandNodes = updatedXNodes;

								_catlet.addToTree(expandNodes,true);
		        }
		        else
		        {
		        	//Adds the XNode as the root of the TOC.
		        	_catlet.addToTree(newXnodes,true);
		        }
			}
			else
			{
				// Other types are only traced; the user sees no message.
				DocumentCATlet.trace.println("Cannot show "+searchNodeType+" in Content Management");
			}
		}
	}


	public void stop() {
		DocumentCATlet.trace.print("stop()");
	}

	public void stateChanged(ChangeEvent e){

	}

	public boolean isValid(){
		// The command always reports itself as valid.
		return true;
	}

	public void cleanup() {

	}

	public void suspend(){

	}

	public void resume(){

	}


}
