/*
 * Drives the command that creates a catalog chapter under the chapter currently selected in the
 * document catlet. initialize takes the catalog controller and model from the catlet and builds
 * the name-entry view with OK and Add disabled. startCommand records the parent chapter and
 * listens to the name field, and caret updates there enable both buttons once the trimmed text is
 * non-empty. validateViewPanel captures the trimmed name, then finishCommand calls
 * createSubchapter, which may ask for confirmation, creates the chapter through the model,
 * refreshes lock status and sends change events to the controller. With Add selected the panel
 * stays open for another name; otherwise the notebook view switches back to the catalog view.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.event.CatalogDataChangeEvent;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.catalogsearch.view.CatalogCreateView;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;

public class CreateChapterCommand extends DocumentCommand implements  CaretListener {

	/**
	 * Used here only for the message logged when the model returns no nodes; the other trace
	 * output goes to DocumentCATlet.trace.
	 */
	private Trace trace = Trace.getInstance("CatalogSearch");

	private static EventListenerList listenerList = new EventListenerList();

	private DocumentCATlet docCATlet_;

	private CatalogTreeController controller_;

	private CatalogModel catalogModel_;

	/**
	 * First node of the catlet's current XNode when the command starts, or null; it decides where
	 * the chapter is created and which events are fired.
	 */
	private Node parentChapter_;

	private String catalogName_;

	private DocumentNtbkView myDocumentNtbkView;

	/**
	 * Messages are read once per class from the catalog resource bundle.
	 */
	private static final String successMsg = EnoviaLanguage.CatalogRB
			.getString("CreateChapterSuccess");

	private static final String failMsg = EnoviaLanguage.CatalogRB
			.getString("CreateChapterFail");

	private static final String warningMessage = EnoviaLanguage.CatalogRB
			.getString("CreateChapterWarning");

	CatalogCreateView myView;

	public CreateChapterCommand() {
		super(true);
	}

	public void setMasterCATlet(ICATlet m) {
		super.setMasterCATlet(m);
	}

	public void initialize() {
		DocumentCATlet.trace.println("Entering CreateChapterCommand::initialize()");
		docCATlet_ = (DocumentCATlet) getMasterCATlet();
		controller_ = docCATlet_.getCatalogController();
		catalogModel_ = controller_.getCatalogModel();
		super.initialize();
		myView = new CatalogCreateView();
		// Both buttons stay disabled until caretUpdate sees a non-blank name.
		setOkButtonEnabled(false);
		setAddButtonEnabled(false);
	}

	protected boolean startCommand() {
		DocumentCATlet.trace.println("Entering CreateChapterCommand::startCommand()");
		myView.setFocus();
		// The listener is removed at the end of finishCommand, but not on the early returns that
		// keep the panel open.
		myView.tfDir.addCaretListener(this);
		XNode xNode = docCATlet_.getCurrentXNode();
		// A missing selection, or one whose Nodes array is empty, leaves parentChapter_ null, so
		// createSubchapter creates the chapter at the top level.
		if(xNode != null && xNode.Nodes != null && xNode.Nodes.length >= 1)	{
			parentChapter_ = xNode.Nodes[0];
		}
		else {
			parentChapter_ = null;
		}
		setDefaultBehaviour(false);

		return true;
	}

	public void finishCommand(boolean ok) {
		DocumentCATlet.trace.println("Entering CreateChapterCommand::finishCommand(boolean)");
		// Add leaves the create-panel flag false and OK sets it true, before any creation is
		// attempted.
		boolean addbutton = isAddButtonSelected();
		if (addbutton) {
			docCATlet_.setIsCreatePanelDone(false);
		} else {
			docCATlet_.setIsCreatePanelDone(true);
		}
		if (ok) {
			// Result 1 shows the success message and 0 the failure message; 2 (declined) returns
			// early, so the panel stays with an emptied name field.
			int createResult = createSubchapter();
			if(createResult == 1)
				docCATlet_.displayStatusBarMessage(successMsg);
			else if(createResult == 0)
				docCATlet_.displayStatusBarMessage(failMsg);
			else if(createResult == 2){
				// creation was declined: clear the name and stay in the panel
				myView.tfDir.setText("");
				myView.setFocus();
				return;
			}
		}

		// The current XNode is wrapped in a one-element array so the catalog tree can reselect it.
		XNode xRetNodeArray = docCATlet_.getCurrentXNode();
		XNode[] xRetNodeArray1 = new XNode[1];
		xRetNodeArray1[0] = xRetNodeArray;

		if (addbutton) {
			DocumentCATlet.trace
					.println("CreateChapterCommand::ADD button Selected");
			setViewDefaults();
			myView.setFocus();
			return;
		} else {
			Class viewClass = null;
			// Any exception while finding or switching the notebook view is caught and ignored, so
			// the listener removal below still runs.
			try {
				viewClass = Class
						.forName("com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView");

				myDocumentNtbkView = (DocumentNtbkView) docCATlet_
						.getSubView(viewClass);

				myDocumentNtbkView.setView("catalogNtbkView");
				controller_.setSelectedNodeDefinition(xRetNodeArray1);
			} catch (Exception e) {
			}

		}
		myView.tfDir.removeCaretListener(this);
	}

	public boolean isDeletable() {
		return true;
	}

	public void stateChanged(ChangeEvent e) {
	}

	public boolean isValid() {
		return true;
	}

	public void suspend() {
	}

	public void resume() {
	}

	protected void setViewDefaults() {
		myView.revalidate();
		myView.repaint();
		myView.updateUI();
		myView.setFocus();
	}

	protected JPanel getViewPanel() {
		return myView;
	}

	public boolean validateViewPanel() {
		DocumentCATlet.trace.println("Entering CatalogCreateCommand::validateViewPanel()");
		// Trimming turns an all-space name into an empty string; caretUpdate's matching trim check
		// keeps OK disabled for such input.
		catalogName_ = myView.getText().trim();

		DocumentCATlet.trace.println("Entering CatalogCreateCommand::value of new catalog "+catalogName_);

		DocumentCATlet.trace.println("Exiting ConvertToMultiSheetCommand::validateViewPanel()");
		return true;
	}

	/**
	 * Creates the chapter; returns 1 on success, 0 on failure and 2 when
	 * the user declined the creation.
	 */
	private int createSubchapter() {
		int retval = 1;
		String name = catalogName_;
		XNode[] xNodeList = null;
		// A false result from CheckChapterName opens the confirmation dialog; declining returns 2
		// before anything is created.
		boolean retStatus = catalogModel_.CheckChapterName(name,parentChapter_);
		boolean proceed = true;
		if(!retStatus)
			proceed = confirmCreate();
		if(!proceed){
			retval = 2;
			return retval;
		}

		// A root-type parent is treated like no parent: the model receives null and creates the
		// chapter at the top level.
		if (parentChapter_ != null && !parentChapter_.Type.equals("displaytypenodecatalogroot")) {
			xNodeList = catalogModel_.createChapter(parentChapter_, name);
		} else {
			xNodeList = catalogModel_.createChapter(null, name);
		}
		// A null result from the model becomes an empty array, so the events below still carry an
		// array, and the result becomes 0.
		if(xNodeList == null){
			trace.println("creating 0 length XNode []");
			xNodeList = new XNode[0];
			retval = 0;
		}

    XNode[] xLockNode = null;
    // With no parent chapter the selected chapter's lock status is refreshed as in the non-root case.
    if (parentChapter_ != null && parentChapter_.Type.equals("displaytypenodecatalogroot")){
      // For a root parent the access mask is taken from a dummy root node sequence and stored as
      // the is_locked attribute of the selected node's first sub-node.
      String accessMask = catalogModel_.updateLockStatus2(catalogModel_.createDummyXNodeSeq("Root Chapter", "Root Chapter"));
      VpmUtilities.setAttributeValue("is_locked", 
              controller_.getSelectedXNode().Nodes[0], accessMask);
      // We need to refresh the control
      xLockNode = new XNode[1];
      xLockNode[0] = controller_.getSelectedXNode();
    }
    else{
      // need to refresh the parent/selected chapter for modified access bits!
      xLockNode = catalogModel_.updateLockStatus(new XNode[]{controller_.getSelectedXNode()});
    }
    // This lock-refresh event is fired whatever the creation result, including 0.
    CatalogDataChangeEvent catalogDataChangeEvent = new CatalogDataChangeEvent(this, xLockNode, 2, 203);   
		fireCatalogDataChangeEvent(catalogDataChangeEvent);
    
    // when created at the root level, the tree is refreshed as well
    if (parentChapter_ == null || parentChapter_.Type.equals("displaytypenodecatalogroot")){
      fireCatalogDataChangeEvent(new CatalogDataChangeEvent(this, xNodeList, 2, 201));
    }
		// Each attempted creation, successful or not, ends with an UNSELECTED command event.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		return retval;
	}






	private void fireCatalogDataChangeEvent(CatalogDataChangeEvent event) {
		// Every catalog change event is passed to the catalog controller's fireChangeEvent.
		controller_.fireChangeEvent(event);
	}


	 public void caretUpdate(CaretEvent e) {
     // Only caret moves in the name field count; for example " a" enables OK and Add, while "   "
     // disables both because of the trim.
     if(e.getSource() == myView.tfDir) {
       if (myView.getText().trim().length() > 0) {
         setOkButtonEnabled(true);
         setAddButtonEnabled(true);
       } else {
         setOkButtonEnabled(false);
         setAddButtonEnabled(false);
       }
     }
   }

	 /**
	  * Returns true only when the first option (OK) is chosen; any other result, including Cancel,
	  * which is the default button, returns false.
	  */
	 private boolean confirmCreate()
		{
		    boolean retval = false;
		    String yesStr = EnoviaLanguage
			    .getDocMessage("CmdOK");
		    String cancelStr = EnoviaLanguage
			    .getDocMessage("CmdCancel");
		    String[] options =
		    {
		
			yesStr, cancelStr
		    };
		    
		    int res = CATJOvalButtonPane
			    .showOptionDialog((JCATlet) getMasterCATlet(),warningMessage,
					      BaseLanguage
					      .getWidgetsString("Messages_Warning"),
					    JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE,
					    null, options, options[1]);
            if (res == 0) retval = true;
          
          return retval;
		}
}
