package com.lanvebex.catweb.print.printremote;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catlet.command.PrintDraftCommand;
import com.lanvebex.catweb.catlet.command.PrintDraftCommandThread;
import com.lanvebex.catweb.catlet.controller.ModellerCATlet;
import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.model.CommonModel;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.catlet.view.ModellerPanel;
import com.lanvebex.catweb.catlet2D.documents.Scene2DManager;
import com.lanvebex.catweb.catlet2D.model.PrinterIDLNls;

import java.awt.Component;
import java.awt.Frame;
import java.util.Vector;

/**
 * Command printing drafts either on server printers or locally.
 * <p>
 * 
 * @see com.lanvebex.catweb.base.catlet.command.Command
 * @see com.lanvebex.catweb.base.awt.CATletDialog
 */

public class PrintDraftRemoteCommand extends PrintDraftCommand {



    /////////////////////////////////////////////////////////////////////////////
    //
    // Attributes
    //
    //////////////////////////////////////////////////////////////////////////////

	private static Trace _PRTrace = Trace.getInstance ("PrintRemote");

    /**
     * This is filled in lazily by start() or isValid() from the first model's document manager.
     */
    protected Scene2DManager    scene2DManager = null;
    private PrinterIDLNls[]        printersList = null;

    public  CATletDialog           remoteDialog = null;

	private String gettingList = null;
	private String noServerConnection = null;

    /////////////////////////////////////////////////////////////////////////////
    //
    // Constructor
    //
    //////////////////////////////////////////////////////////////////////////////

    /**
     * Constructs a new PrintDraftRemoteCommand.
     */
    public PrintDraftRemoteCommand() {
		super();
		_PRTrace.println ("PrintDraftRemoteCommand");
	}



	/////////////////////////////////////////////////////////////////////////////
	//
	// Methods
	//
	/////////////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////////////////////////////////
    /**
     * Runs this command.
     * This method displays the print dialog box to be able to setup and print a 
     * draft. 
     */
    public void start() {

		_PRTrace.println ("PrintDraftRemoteCommand::start");

	  	// The whole dialog flow runs only when the code viewer value is 2; otherwise start() does
	  	// nothing.
	  	if (getCodeViewer() == 2) {


			CommonSupport.showWaitingCursor();

	    	// Gets the current catlet
		    Component comp = ((CommonView) views[0]).getView3D ();
		    // Walks up the AWT parent chain from the 3D view to find the enclosing catlet, which
		    // the dialog is later linked to.
		    while (comp != null) {
	      		if (comp instanceof ModellerCATlet) {
					catlet = (ModellerCATlet) comp;
					break;
	      		}
			    comp = comp.getParent();
		    }

			// Creates the remote dialog
			if (remoteDialog == null) {
	
	  	 		 // Get the parent frame of the command
			    comp = ((CommonView) views[0]).getView3D ();
	   			// The dialog needs an owning Frame. If none is found, start returns early and the
	   			// waiting cursor stays shown.
	   			while (comp != null && !(comp instanceof Frame)) {
		  			comp = comp.getParent();
		  	 	}
		   		if (comp == null) {
		  			return;
		  		}

	        	CommonView view   = (CommonView) views[0];
	        	String dialogTitle   = BaseLanguage.getWidgetsString ("ServerPrinter_Panel_Title");
					gettingList = BaseLanguage.getMessagesString ("Message_12_2");
					noServerConnection = BaseLanguage.getMessagesString ("Message_12_3");
	  	   	String icon   = "Resources/I_ListofPrinters.gif";

                scene2DManager = (Scene2DManager)((CommonModel)models[0]).getDocumentManager();
        	    ModellerPanel mprender = (ModellerPanel) ((CommonView)views[0]).getGUI();
				remoteDialog = new PrintDraftRemoteDialog (this, scene2DManager,
														 mprender,
														 (Frame) comp,
														 dialogTitle, icon);	
			}
	

			// First execution: get the list of printers and displays it in the tree of the dialog
			if (printersList == null) {			
				((PrintDraftRemoteDialog)remoteDialog).setListOfPrinters (printersList);

				pdcThread_ = new PrintDraftCommandThread (this, 1);
				pdcThread_.start();
			}


			// Set default choice in the tree
	    	int[] types = new int[2];
	     	types[0] = 10;
	     	types[1] = 2;
	     	DocumentManager documentManager = (DocumentManager) scene2DManager;
	     	// Collects document nodes matching the type codes; the first match becomes the default
	     	// selection. When there are none, the selection is cleared with null.
	     	Vector documentNodes = documentManager.getRootNode ().getANDTree (types);

	     	if (documentNodes.size () == 0)
				((PrintDraftRemoteDialog)remoteDialog).setSelectedDocuments (null);
	     	else  {
				DocumentNode[] selectedDocs = new DocumentNode [1];
				selectedDocs[0] = (DocumentNode) documentNodes.elementAt (0);
				((PrintDraftRemoteDialog)remoteDialog).setSelectedDocuments (selectedDocs);
			} 


			// Creates the local dialog
			if (dialog == null) {
	
	  	 		 // Get the parent frame of the command
			    comp = ((CommonView) views[0]).getView3D ();
	   			while (comp != null && !(comp instanceof Frame)) {
		  			comp = comp.getParent();
		  	 	}
		   		if (comp == null) {
		  			return;
		  		}

	        	CommonView view   = (CommonView) views[0];
	        	String dialogTitle   = BaseLanguage.getWidgetsString ("PageSetup_Panel_Title");
	  	   	String icon   = "Resources/I_ListofPrinters.gif";
				CommonModel modeler = (CommonModel) models [0];
                ModellerPanel mprender = (ModellerPanel) ((CommonView) views [0]).getGUI ();

				dialog = new PrintDraftPrintDialog (this, mprender, (Frame) comp, dialogTitle, icon);	
			}


			// Displays the dialog
			if (dialog != null)
			if (catlet != null)
				dialog.linkToComponent (catlet);

	    	// The remote dialog is hidden and the local page-setup dialog is shown first. The
	    	// image and page format are refreshed only after the dialog is visible.
	    	remoteDialog.setVisible (false);
	    	dialog.setVisible (true);

	    	((PrintDraftPrintDialog)dialog).updateOriginalImage ();
   		   ((PrintDraftPrintDialog)dialog).updatePageFormat ();

	    	CommonSupport.hideWaitingCursor();

		}

	}


	//////////////////////////////////////////////////////////////////////////////
	/**
	 * Updates the list of printers
	 */
	public synchronized void updateListOfPrinters () {

		_PRTrace.println ("PrintDraftRemoteCommand::updateListOfPrinters");

		try {
			((PrintDraftRemoteDialog)remoteDialog).setMessageInTree (gettingList);
			printersList = scene2DManager.getListOfPrinters ();
			((PrintDraftRemoteDialog)remoteDialog).setListOfPrinters (printersList);
		} catch (Exception ex) {
			((PrintDraftRemoteDialog)remoteDialog).setMessageInTree (noServerConnection);
			printersList = null;
		}
	}


	//////////////////////////////////////////////////////////////////////////////
	/**
	 * Prints the selected drawings and drawing sheets
	 * on the given printer/output file
	 *
	 * @param printer		The printer on which the print command is to be applied.
	 * @param docNodes	The drawings and drawing sheets to print
	 *
	 * @see com.lanvebex.catweb.base.util.CorbaServices#convertCorbaStringToString
	 */
	public void printChoice (PrinterIDLNls printer, DocumentNode[] docNodes) {

		_PRTrace.println ("PrintDraftRemoteCommand::printChoice");

		((CommonModel)models [0]).printDocuments (docNodes,
											  CorbaServices.convertCorbaStringToString (printer.name),
											  CorbaServices.convertCorbaStringToString (printer.description),
											  printer.type);
	}


	//////////////////////////////////////////////////////////////////////////////
	/**
	 * Prints the current drawing or drawing sheet on the local printer
	 */
	public void printLocal () {

		_PRTrace.println ("PrintDraftRemoteCommand::printLocal");

		((PrintDraftPrintDialog)dialog).printChoice ();
	}


	//////////////////////////////////////////////////////////////////////////////
	/**
	 * Preview the current drawing or drawing sheet 
	 */
	public void previewLocal () {

		_PRTrace.println ("PrintDraftRemoteCommand::previewLocal");

		((PrintDraftPrintDialog)dialog).previewChoice ();
	}


	//////////////////////////////////////////////////////////////////////////////
	/**
	 * Gets the main dialog for local print
	 *
	 * @return PrintDraftPrintDialog	The dialog for local print
	 */
	public PrintDraftPrintDialog getMainDialog () {

		_PRTrace.println ("PrintDraftRemoteCommand::getMainDialog");

		return (PrintDraftPrintDialog) dialog;
	}


	//////////////////////////////////////////////////////////////////////////////
	/**
	 * Gets the remote dialog for remote print (print on server printers)
	 *
	 * @return PrintDraftRemoteDialog			The remote dialog
	 */
	public PrintDraftRemoteDialog getRemoteDialog () {

		_PRTrace.println ("PrintDraftRemoteCommand::getRemoteDialog");

		return (PrintDraftRemoteDialog) remoteDialog;
	}

	//////////////////////////////////////////////////////////////////////////////

	public void linkRemoteDialog () {

		_PRTrace.println ("PrintDraftRemoteCommand::linkRemoteDialog");

		if (remoteDialog != null)
		if (catlet != null)
			remoteDialog.linkToComponent (catlet);
	}


	//////////////////////////////////////////////////////////////////////////////
	/**
	 * Dispose the command. 
	 * This method disposes the dialog that belongs to this command,
	 * then calls the superclass method.
	 */
	public void cleanup () {

		_PRTrace.println ("PrintDraftRemoteCommand::cleanup");

		// Disposal happens before super.cleanup(), which handles the local dialog.
		if (remoteDialog != null)	((DialogBox) remoteDialog).dispose ();

		super.cleanup();
	}


	//////////////////////////////////////////////////////////////////////////////
	/**
	 * Stops the command.
	 */
    public void stop() {

		_PRTrace.println ("PrintDraftRemoteCommand::stop");

		if (dialog != null) {
	    	if (dialog.isVisible ()) dialog.setVisible (false);
	    	// Unlinking is done even when catlet is null.
	    	dialog.unlinkToComponent(catlet);
		}
		if (remoteDialog != null)
		{
	    	if (remoteDialog.isVisible ()) remoteDialog.setVisible (false);
	    	remoteDialog.unlinkToComponent(catlet);
		}
    }


	/////////////////////////////////////////////////////////////////////////////
	//
	// Is Valid
	//
	/////////////////////////////////////////////////////////////////////////////

	public boolean isValid () {

		_PRTrace.println ("PrintDraftRemoteCommand::isValid");
		
		// Lazily resolves the document manager. The command is valid only if the first model
		// provides one.
		if (scene2DManager == null) {

			scene2DManager = (Scene2DManager)((CommonModel)models[0]).getDocumentManager();
	
			if (scene2DManager == null)  return false;
		}

		return true;
	}


}
