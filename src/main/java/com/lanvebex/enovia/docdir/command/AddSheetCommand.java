/*
 * Adds a sheet to a table of contents through a dialog, a server check and an insert panel.
 * initialize caches the catlet, its notebook view and the sheet view. start then shows a dialog
 * whose OK button runs validateViewPanel and then showInsertForm. showInsertForm writes the sheet
 * number and description into a clone of the current table-of-contents XNode, asks the server to
 * validate it, and paints a DocumentInsertPanel. propertyChange then connects either a newly
 * created document or one chosen by search, using mkSheet. sheetNum, sheetDesc and tocXNode are
 * set by the earlier steps and read by the later ones, so this call order matters.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.GenericEvent;
import com.lanvebex.enovia.docdir.catlet.event.GenericEventListener;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentInsertPanel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView;
import com.lanvebex.enovia.docdir.command.view.AddSheetView;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;

/**
 * Adds a sheet to the selected table of contents, either by creating a new
 * document or by connecting an existing one.
 */


public class AddSheetCommand extends Command implements ActionListener,
														PropertyChangeListener,
														GenericEventListener
{
	// The panel for getting the sheet name and description to be entered.
	private AddSheetView mView=null;
	// The sheet number
	private  String sheetNum=null;
	// Reference to Catlet
	private DocumentCATlet masterCATlet=null;
	// The Sheet Description
	private  String sheetDesc=null;
	// The TabbedPane reference
	private  DocumentNtbkView myDocumentNtbkView;
	// The document insertion view
	private DocumentInsertPanel iView=null;
	// Copy of the current table of contents XNode
	private XNode tocXNode=null;
	// Flag for New Tab Document Creation
	private boolean newTab=true;
	/**
	 * Holds the V_ID read from the validated server result in showInsertForm; it is only traced.
	 */
	private String newId=null;
	/**
	 * Created in start; actionPerformed compares event sources against its buttons, so it must
	 * exist before any button event arrives.
	 */
	private OKCancelCommandDialog sDialog=null;



	/** Transaction succesfull */
	private final static String successmsg = EnoviaLanguage.DocumentDirectorRB.getString("addSheetSuccess");
	/** addSheetCommand transaction failed */
	private final static String failmsg = EnoviaLanguage.DocumentDirectorRB.getString("addSheetFailed");
	/** connectSheetCommand transaction successful */
	private final static String successMsg = EnoviaLanguage.DocumentDirectorRB.getString("conSheetSuccess");
	/** connectSheetCommand transaction failed */
	private final static String failMsg= EnoviaLanguage.DocumentDirectorRB.getString("conSheetFailed");

	/**
	 * Creates the command and initialize the models in it.
	 */
	public AddSheetCommand()
	{
		DocumentCATlet.trace.println("Entering AddSheetCommand::AddSheetCommand()");
		// create model
		models = new Model[1];
		 DocumentCATlet.trace.println("Exiting AddSheetCommand::AddSheetCommand()");
	}


	/**
	 * Initializes the command.
	 */
	public void initialize()
	{
		 DocumentCATlet.trace.println("Entering AddSheetCommand::initialize()");
				// Cached here and used by start, showInsertForm and propertyChange, so initialize
				// must run before start.
				masterCATlet = (DocumentCATlet) getMasterCATlet();
				Object viewObj = null;
				try
				{
				// The notebook view is looked up by its class; a failure is logged and not
				// rethrown, so mView and the model are still set up.
				Class c = Class.forName("com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView");
				myDocumentNtbkView = (DocumentNtbkView) masterCATlet.getSubView(c);
				}
				catch(Exception e)
				{
					e.printStackTrace();
					EnovLogger.exception(this, e, "Exception while processing initialize");
				}

				// One sheet view per initialize, reused by each start; getText supplies the sheet
				// number and getText1 the description.
				mView = new AddSheetView();
				// get model
				models[0]  = getMasterCATlet().getModel();

				DocumentCATlet.trace.println("Exiting AddSheetCommand::initialize()");

	}

	/**
	 * Starts the command.
	 */

	public void start()
	{

		DocumentCATlet.trace.println("Entering AssociateDocCommand::startCommand()");
		((DocumentCATlet)getMasterCATlet()).setActiveCommand(this);
		// The dialog's own handlers are removed from OK and Cancel and this command is added
		// instead, so presses reach actionPerformed, which validates before closing.
		sDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(), this.getName());
		sDialog.OKButton.removeActionListener(sDialog);
		sDialog.OKButton.addActionListener(this);
		sDialog.cancelButton.removeActionListener(sDialog);
		sDialog.cancelButton.addActionListener(this);
		sDialog.linkToComponent(masterCATlet);
		sDialog.getContentPane().add(mView, BorderLayout.CENTER);
		sDialog.centerDialog();
		// Modal unless the "Script" system property is set, in which case show returns without
		// blocking.
		sDialog.setModal(true);
		if (System.getProperty("Script")!=null)
			sDialog.setModal(false);
		sDialog.show();
			DocumentCATlet.trace.println("Exiting AssociateDocCommand::startCommand()");
	}


/**
 * Function to show the Panel for inserting the sheet details
 */
public void showInsertForm()
{
	DocumentCATlet.trace.println("Entering AddSheetCommand::finishCommand(boolean)");
	Object masterObj = null;
	try
	{
	XNode inXNode[] = new XNode[1];
	// The current XNode is cloned so the sheet edits do not touch the catlet's copy; the clone is
	// kept in tocXNode as the first input of the later connect calls.
	XNode currentXNode=(XNode)masterCATlet.getCurrentXNode().clone();
	tocXNode=currentXNode;
	// The node array is rebuilt in the same order: the TOC master and TOC version nodes are
	// replaced by edited ones and every other node is copied as is.
	Node[] currentNodes = new Node[currentXNode.Nodes.length];
	for(int i=0;i<currentXNode.Nodes.length;i++)
	{
		Node currentNode = currentXNode.Nodes[i];
		if(currentNode.Type.equals("ENOVIA_VPMTOCMaster"))
		{
			DocumentNode docMasterNode = new DocumentNode(currentXNode,currentNode,"","");
			// sheetNum was set by validateViewPanel, and is "-1" when user-defined sheet numbering
			// is off.
			docMasterNode.setStringValue("V507_SheetNum", new String(sheetNum));
			DocumentCATlet.trace.println("V507_SheetNum = "+sheetNum);
			currentNodes[i]=docMasterNode.getNode();
		}
		else if(currentNode.Type.equals("ENOVIA_VPMTOCVersion"))
		{
			DocumentNode docRevNode = new DocumentNode(currentXNode,currentNode,"","");
			sheetDesc=mView.getText1();
			docRevNode.setStringValue("V_description", new String(sheetDesc));
			DocumentCATlet.trace.println("V_description = "+sheetDesc);
			currentNodes[i]=docRevNode.getNode();
		}
		else
		{
			currentNodes[i]=currentXNode.Nodes[i];
		}
	}
	// A new XNode with the clone's name and type wraps the edited nodes and is sent as a
	// one-element array.
	inXNode[0]=new XNode(currentXNode.Name, currentXNode.Type, currentNodes);
	masterCATlet.displayStatusBarMessage("");
	// A null result from "validateShtNum" ends the command with an UNSELECTED event and no insert
	// panel is shown.
	XNode outputXNode[] = ((DocumentModel)models[0]).makeServerCall(inXNode, "validateShtNum","ENOVIA_VPMDocumentRevision",true);
	if (outputXNode!=null)
	{
		// The first result XNode and its first node form the new document; the sheet description
		// is copied onto it so the insert panel starts with it.
		DocumentNode newNode= new DocumentNode(outputXNode[0] , outputXNode[0].Nodes[0],"","");
		newId=newNode.getStringValue("V_ID");
		DocumentCATlet.trace.println("========================= newId = "+newId);
		newNode.setStringValue("V_description",sheetDesc);
		// The add and reset buttons start disabled; this command listens for panel results in
		// propertyChange and for panel events in genericDataChanged.
		iView = new DocumentInsertPanel(0, newNode.getXNode(), true);
		iView.EnableAddBtn(false);
		iView.enableResetButton(false);
		iView.setNewTab(newTab);
		iView.addPropertyChangeListener(this);
		iView.addGenericEventListener(this);
		iView.setPreferredSize(new Dimension(iView.getPreferredSize().width, 550));
		// The notebook switches to a blank view with the panel in its glass view; every ending
		// path later restores "propertiesNtbkView".
		myDocumentNtbkView.setView("blankNtbkView");
		myDocumentNtbkView.paintGlassView(iView,null);
	}
	else
	{
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
	}
	}
	catch(Exception e)
	{
		// Exceptions are only printed here; the command is not ended on this path.
		System.out.println("Exception while in AddSheetCommand");
		e.printStackTrace();
	}
	DocumentCATlet.trace.println("Exiting AddSheetCommand::finishCommand(boolean)");

}


/**
 * Tells if the command is deletable
 * @return returns true.
 */
public boolean isDeletable()
{
	return true;
}

	/**
	 * Called when the insertion panel reports a result, a search selection
	 * or a cancellation.
	 * @param evt information about change.
	 */
    public void propertyChange(PropertyChangeEvent evt)
    {

		// "getResult" means the panel created a new document, which is connected as a sheet.
		if(evt.getPropertyName().equals("getResult"))
		{
			if(iView.getCreatedXNode()==null)
			{
				DocumentCATlet.trace.println("created xnode is null");
				return;
			}
			XNode createdXNode = iView.getCreatedXNode();
			// Only document revision, document file or secured file XNodes are connected; any
			// other type is traced and the command stays active.
			if(createdXNode.Type.equals("ENOVIA_VPMDocumentRevision") || createdXNode.Type.equals("ENOVIA_VPMDocFile")|| createdXNode.Type.equals("ENOVIA_VPMDocSecuredFile"))
			{
				// mkSheet reads Nodes[0] and Nodes[1], so at least two nodes are required.
				if(createdXNode.Nodes.length > 1)
				{
					// The server expects the TOC XNode first and the sheet XNode second.
					XNode inputXNode[] = new XNode[2];
					inputXNode[0]=tocXNode;
					inputXNode[1]=mkSheet(createdXNode);
					boolean expandServer = ((DocumentModel)models[0]).makeServerCall(inputXNode, "connectSheet", "");
					// On success only a message is shown and the panel stays; on failure the view
					// is restored and the command ends.
					if (expandServer)
					{
						masterCATlet.displayStatusBarMessage(successMsg);
					}
					else
					{
						myDocumentNtbkView.setView("propertiesNtbkView");
						fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
						masterCATlet.displayStatusBarMessage(failMsg);
					}
				}
				else
				{
					DocumentCATlet.trace.println("created xnode length is less than 1");
				}
			}
			else
			{
				DocumentCATlet.trace.println("created xnode is not of type document");
			}
		}

		else if(evt.getPropertyName().equals("searchOperationOk"))
		{
			Object xnodeObj = null;
			// The new value holds the XNodes selected in search; a null array returns without
			// ending the command.
			XNode createdXNode[] = (XNode[])evt.getNewValue();
    		if(createdXNode==null)
			{
				 return;
			}
    		DocumentCATlet.trace.println("XNode length is:"+createdXNode.length);
    		// One slot for the TOC plus one per selection, capped at two. Example: 1 selected
    		// gives 2; 3 selected gives 2 and an info dialog; 0 selected gives 1, so only the TOC
    		// is sent.
    		int newLen=(createdXNode.length)+1;
    		// only the first selected document is connected
    		if(createdXNode.length>1)
    		{
    			newLen=2;
    			CATJOvalButtonPane.showMessageDialog(null, EnoviaLanguage.DocumentDirectorRB.getString("addSheetInfoMsg"),EnoviaLanguage.DocumentDirectorRB.getString("infoTag"),JOptionPane.INFORMATION_MESSAGE);
			}
    		XNode inputXNode[] = new XNode[newLen];
    		inputXNode[0]=tocXNode;
			if (createdXNode.length>0)
			{
    			// Without a master node of type ENOVIA_VPMTPDocumentMaster, handling stops before
    			// any server call.
    			DocumentNode docNode = DocDirUtil.getDocumentNode(createdXNode[0], "ENOVIA_VPMTPDocumentMaster");
    			if (docNode==null)
    				return;

				String sheetNum;
    		    sheetNum=docNode.getStringValue("V507_SheetNum");

    		    // A missing or empty sheet number counts as "0", meaning the document is not yet a
    		    // sheet.
    		    if (sheetNum==null || sheetNum.equals(""))
    		    {
					sheetNum="0";
				}

				// a document that is already a sheet is cloned before connecting
				if (new Integer(sheetNum).intValue()>0)
				{
					// The model's XNode for the selection's second node UUID is sent to
					// "cloneDocument", and the returned clone becomes the sheet.
					XNode cloneXNode[]=new XNode[1];
					cloneXNode[0]=((DocumentModel)models[0]).getXNode(createdXNode[0].Nodes[1].UUID);
					XNode clonedXNode[]=((DocumentModel)models[0]).makeServerCall(cloneXNode,"cloneDocument","",true);
					// A failed clone ends the command with the failure message and connects
					// nothing.
					if (clonedXNode==null)
					{
						masterCATlet.displayStatusBarMessage(failMsg);
						myDocumentNtbkView.setView("propertiesNtbkView");
						fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
						return;
					}
					inputXNode[1]=mkSheet(clonedXNode[0]);
				}
	    		else
	    		{
	    			inputXNode[1]=mkSheet(createdXNode[0]);
				}
			}
    	 	// Whatever the result, the properties view is restored and the command ends
    	 	// afterwards.
    	 	boolean expandServer = ((DocumentModel)models[0]).makeServerCall(inputXNode, "connectAsSheet", "");
			if (expandServer)
			{
				masterCATlet.displayStatusBarMessage(successMsg);
			}
			else
			{
				masterCATlet.displayStatusBarMessage(failMsg);
			}

			myDocumentNtbkView.setView("propertiesNtbkView");
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    	}

    	else if(evt.getPropertyName().equals("cancelOperation"))
    	{
	   	 	// Cancelling the panel restores the properties view and ends the command without any
	   	 	// server call.
	   	 	myDocumentNtbkView.setView("propertiesNtbkView");
	   	 	fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    	}
    }

	/**
	 * Ignores state changes.
	 * @param  evt the change event
	 */
	public void stateChanged(ChangeEvent evt)
	{
	}

	/**
	 * Tells if the command is valid.
	 * @return returns true.
	 */
	public boolean isValid()
	{
		return true;
	}

	/**
	 * Called when the command is suspended.
	 */
	public void suspend() {
	}

	/**
	 * Called when the command is resumed.
	 */
	public void resume() {
	}


	/**
	 * Checks if the validateViewPanel is right
	 * @return returns true, if validateViewPanel is correct
	 */
	public boolean validateViewPanel()
	{

		DocumentCATlet.trace.println("Entering AddSheetCommand::validateViewPanel()");
		Object intObj = null;
	    // With the ENOVIA_R17_UserDefSheetNum parameter set, the number comes from the dialog;
	    // otherwise "-1" is used.
	    if(CommonSupport.getParameter("ENOVIA_R17_UserDefSheetNum") !=null)
	    {
    		sheetNum=mView.getText();
    	}
   		else
   		{
		   	sheetNum="-1";
	    }
	    Integer intObj1 = null;
	    try
	    {
		     // The text is trimmed before parsing; an empty or non-numeric entry such as "abc"
		     // reports errSheet1, ends the command and returns false.
		     intObj1 = new Integer(sheetNum.trim());
	    }
	    catch (NumberFormatException e)
	    {
			DocDirUtil.sendErrorMessage(EnoviaLanguage.DocumentDirectorRB.getString("errSheet1"));
			myDocumentNtbkView.setView("propertiesNtbkView");
			fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
			return false;
		}
    	if (CommonSupport.getParameter("ENOVIA_R17_UserDefSheetNum") !=null)
    	{
    		// Only user-defined numbers are range-checked: 0 or 1000 are rejected with errSheet2,
    		// and 1 to 999 pass. The "-1" default skips this check.
    		if ((intObj1.intValue()<1) ||(intObj1.intValue()>999))
    		{
    			DocDirUtil.sendErrorMessage(EnoviaLanguage.DocumentDirectorRB.getString("errSheet2"));
    			myDocumentNtbkView.setView("propertiesNtbkView");
				fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
				return false;
    		}
    	}

		DocumentCATlet.trace.println("Exiting AddSheetCommand::validateViewPanel()");
		return true;
	}

	/**
	 * Functions used to add Sheet XNode to a Document Node
	 * to make a Sheet Node
	 * @param dxnode document revision xnode
	 * @return returns Sheet revision xnode
	 */
	public XNode mkSheet(XNode dxnode)
	{
		// Nodes[0] is taken as the master and Nodes[1] as the revision; the returned XNode is the
		// one built from the revision node.
		DocumentNode docMasterNode = new DocumentNode(dxnode,dxnode.Nodes[0],"","");
		docMasterNode.setStringValue("V507_SheetNum", sheetNum);
		DocumentNode docRevNode = new DocumentNode(dxnode,dxnode.Nodes[1],"","");
		docRevNode.setStringValue("V_description", new String(sheetDesc));
		return docRevNode.getXNode();
	}


			/**
		 * Cleans up the command.
		 */
		public void cleanup()
		{
		}

			/**
		 * Stops the command.
		 */
		public void stop()
		{
			// Clearing iView makes getGUI fall back to the sheet view for the next run.
			if (iView!=null)
			{
				iView.cleanView();
				iView.removeGenericEventListener(this);
				iView=null;
			}
			DocumentCATlet.trace.print("stop()");
		}


	/**
	 * Handles the OK and Cancel buttons of the sheet dialog.
	 */
	public void actionPerformed(ActionEvent arg0)
	{
		  // After OK, both outcomes release the dialog; only a valid entry goes on to
		  // showInsertForm.
		  if (arg0.getSource() == sDialog.OKButton)
		    {
			    // If validation fails, validateViewPanel has already fired the end event, so the
			    // dialog is closed as well.
			    if (validateViewPanel()){
			      sDialog.OKButton.removeActionListener(this);
			      sDialog.cancelButton.removeActionListener(this);
			      sDialog.unlinkToComponent(masterCATlet);
			      sDialog.dispose();
			      showInsertForm();
			    }
			    else
			    {
			      sDialog.OKButton.removeActionListener(this);
			      sDialog.cancelButton.removeActionListener(this);
			      sDialog.unlinkToComponent(masterCATlet);
			      sDialog.dispose();
			    }
		    }
		    else if (arg0.getSource() == sDialog.cancelButton)
		    {
		      // Cancel also ends the command, after releasing the dialog and restoring the
		      // properties view.
		      sDialog.OKButton.removeActionListener(this);
		      sDialog.cancelButton.removeActionListener(this);
		      sDialog.unlinkToComponent(masterCATlet);
		      sDialog.dispose();
		      myDocumentNtbkView.setView("propertiesNtbkView");
		      fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		    }
	}

	/**
	 * Only CREATE_PANEL_DONE is handled, by setting the catlet's create-panel flag.
	 */
	public void genericDataChanged(GenericEvent evt) {
		if (evt.getType() == GenericEvent.CREATE_PANEL_DONE)
		{
			masterCATlet.setIsCreatePanelDone(true);
		}
	}

	/**
	 * Returns the insert panel while it exists, otherwise the sheet-entry view.
	 */
	public Component getGUI(){
		if (iView!=null)
			return (Component)iView;
	  return (Component)mView;
	}
}
