package com.lanvebex.catweb.print.printremote;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catlet.command.PrintDraftCommand;
import com.lanvebex.catweb.catlet.command.PrintDraftCommandThread;
import com.lanvebex.catweb.catlet.controller.ModellerCATlet;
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
 * Handle the print command :
 * retrieve the list of the servers printer and choose the right printer.
 * print or preview the draft on local or remote side.
 */

public class PrintDraftRemoteCommand
  extends PrintDraftCommand
{
 private static Trace _PRTrace = Trace.getInstance("PrintRemote");
 //-----------------------------------------------------------
 // Instance Variables
 protected Scene2DManager scene2DManager = null;
 private PrinterIDLNls printersList[];
 public CATletDialog remoteDialog = null;
 private String gettingList = null;
 private String noServerConnection = null;

 //-----------------------------------------------------------
 public
 PrintDraftRemoteCommand()
 {
  _PRTrace.println("PrintDraftRemoteCommand");
 }

//-----------------------------------------------------------
 /**
  *  Launch the command :
  *  get the list of printer from the server and the picture from the main view.
  */
 public void
 start()
 {
  _PRTrace.println("PrintDraftRemoteCommand::start");
  // if local CATlet
  if (getCodeViewer() == 2) {
    CommonView view = (CommonView) views[0];

    // define a waiting cursor
    CommonSupport.showWaitingCursor();

    //
    // get CATlet ModellerCATLet use by the component

    // get first parent from views[0]
    Object parent = view.getView3D();
    // Walks up the AWT parents of the 3D view to find the owning ModellerCATlet; catlet stays as
    // before if none is found.
    while (parent != null) {
      if (parent instanceof ModellerCATlet) {
        catlet = (ModellerCATlet) parent;
        break;
      }
      parent = ( (Component) parent).getParent();
    }

    //
    // Creating PrintRemoteDialog panel
    if (remoteDialog == null) {
      //
      // find window
      parent = view.getView3D();
      while (parent != null && ! ( (parent instanceof Frame))) {
        parent = ( (Component) parent).getParent();
      }
      // Without an enclosing Frame no dialog can be created, so start returns early; the waiting
      // cursor shown above is not hidden on this path.
      if (parent == null) { // no parent window
        return; // security
      }

      String title = BaseLanguage.getWidgetsString("ServerPrinter_Panel_Title");
      gettingList = BaseLanguage.getMessagesString("Message_12_2");
      noServerConnection = BaseLanguage.getMessagesString("Message_12_3");
      String resourceName = "Resources/I_ListofPrinters.gif";
      scene2DManager = (Scene2DManager) ( (CommonModel) models[0]).getDocumentManager();
      ModellerPanel guiPanel = (ModellerPanel) ( (CommonView) views[0]).getGUI();

      // panel creation
      remoteDialog = new PrintDraftRemoteDialog(this, scene2DManager, guiPanel, (Frame) parent, title, resourceName);
    }

    // refresh the list of the printer
    if (printersList == null) {
      ( (PrintDraftRemoteDialog) remoteDialog).setListOfPrinters(printersList);
      // thread retrieving the list of printers
      pdcThread_ = new PrintDraftCommandThread(this, 1);
      pdcThread_.start();
    }

    // refresh the document choice

    // get exchange points
    int[] restrictedTypes = {10, 2};
    Vector exchangePoints = scene2DManager.getRootNode().getANDTree(restrictedTypes);
    int nbFoundDocuments = exchangePoints.size();
    // The first exchange point found is preselected; none gives a null selection.
    if (nbFoundDocuments == 0) {
      ( (PrintDraftRemoteDialog) remoteDialog).setSelectedDocuments( (DocumentNode[]) null);
    }
    else {
      DocumentNode[] defaultExchangePoint = new DocumentNode[1];
      defaultExchangePoint[0] = (DocumentNode) exchangePoints.elementAt(0);
      ( (PrintDraftRemoteDialog) remoteDialog).setSelectedDocuments(defaultExchangePoint);
    }

    // creating setup panel
    if (dialog == null) {
      //
      // find the parent window
      parent = view.getView3D();
      while (parent != null && ! ( (parent instanceof Frame))) {
        parent = ( (Component) parent).getParent();
      }
      if (parent == null) { // no parent window
        return; // security
      }

      String title = BaseLanguage.getWidgetsString("PageSetup_Panel_Title");
      String resourceName = "Resources/I_ListofPrinters.gif";
      CommonModel commonModel = (CommonModel) models[0];
      ModellerPanel modellerPanel = (ModellerPanel) ( (CommonView) views[0]).getGUI();

      // panel creation
      dialog = new PrintDraftPrintDialog(this, modellerPanel, (Frame) parent, title, resourceName);
    }

    //
    // attach the panel to the viewer in local mode
    if ( (dialog != null) && (catlet != null)) { // protection
      dialog.linkToComponent(catlet);
    }

    // Hide the server + Show the printer panel
    remoteDialog.setVisible(false);
    dialog.setVisible(true);

    ( (PrintDraftPrintDialog) dialog).updateOriginalImage();

    ( (PrintDraftPrintDialog) dialog).updatePageFormat();

    // hide wait cursor
    CommonSupport.hideWaitingCursor();

  } // end of CATLET MODE

}

//-----------------------------------------------------------

 /**
  * Retrieve the list of printers from the server and show it in the remote dialog.
  */
 public synchronized void
 updateListOfPrinters()
 {
  _PRTrace.println("PrintDraftRemoteCommand::updateListOfPrinters");
  // Synchronized so concurrent refreshes do not interleave; any failure, not only a lost
  // connection, shows the no-connection message and clears the cache.
  try {
   // retrieve list
   ( (PrintDraftRemoteDialog) remoteDialog).setMessageInTree(gettingList);
   printersList = scene2DManager.getListOfPrinters();
   ( (PrintDraftRemoteDialog) remoteDialog).setListOfPrinters(printersList);
  }
  catch (Exception exception) {
   ( (PrintDraftRemoteDialog) remoteDialog).setMessageInTree(noServerConnection);
   printersList = null;
  }
 }

//-----------------------------------------------------------
 /**
  * Print the selected drafts on the chosen server printer.
  */
 public void
 printChoice(PrinterIDLNls printerIDL, DocumentNode[] selectedDrafts)
 {
  _PRTrace.println("PrintDraftRemoteCommand::printChoice");

  ( (CommonModel) models[0]).printDocuments(selectedDrafts,
                                            CorbaServices.convertCorbaStringToString(printerIDL.name),
                                            CorbaServices.convertCorbaStringToString(printerIDL.description),
                                            printerIDL.type);
 }

 //-----------------------------------------------------------
 /**
  ******
  * Print the draft on the local printer
  */
 public void
 printLocal()
 {
  _PRTrace.println("PrintDraftRemoteCommand::printLocal");
  ( (PrintDraftPrintDialog) dialog).printChoice();
 }

 //-----------------------------------------------------------
 /**
  ******
  * Show the local job preview
  */
 public void
 previewLocal()
 {
  _PRTrace.println("PrintDraftRemoteCommand::previewLocal");
  ( (PrintDraftPrintDialog) dialog).previewChoice();
 }

 //-----------------------------------------------------------
 /**
  ******
  * Query : get the main dialog.
  */
 public PrintDraftPrintDialog
 getMainDialog()
 {
  _PRTrace.println("PrintDraftRemoteCommand::getMainDialog");
  return (PrintDraftPrintDialog)dialog;
 }

 //-----------------------------------------------------------
 /**
  ******
  * Query : get the remote dialog.
  */
 public PrintDraftRemoteDialog
 getRemoteDialog()
 {
  _PRTrace.println("PrintDraftRemoteCommand::getRemoteDialog");
  return (PrintDraftRemoteDialog)remoteDialog;
 }

 //-----------------------------------------------------------
 /**
  ******
  * Linking the remote panel to the viewer.
  */
 public void
 linkRemoteDialog()
 {
  _PRTrace.println("PrintDraftRemoteCommand::linkRemoteDialog");
  if ( (remoteDialog != null) && (catlet != null)) { // protection
    remoteDialog.linkToComponent(catlet);
  }
 }

 //-----------------------------------------------------------
 /**
  ******
  * Dispose the remote dialog and clean the command.
  */
 public void
 cleanup()
 {
  _PRTrace.println("PrintDraftRemoteCommand::cleanup");
  // clean the dialog
  if (remoteDialog != null) {
    remoteDialog.dispose();
  }
  // Disposes the remote dialog before the parent cleanup, which handles the print dialog.
  super.cleanup();
 }

 //-----------------------------------------------------------
 /**
  ******
  * Hide and unlink the dialogs.
  */
 public void
 stop()
 {
  _PRTrace.println("PrintDraftRemoteCommand::stop");
  // remove the local panel
  if (dialog != null) {
    if (dialog.isVisible()) {
      dialog.setVisible(false);
    }
  // Unlinking uses catlet even when it is null, since no check guards it here.
  dialog.unlinkToComponent(catlet);
  }

// remove the remote panel
  if (remoteDialog != null) {
    if ( remoteDialog.isVisible()) {
    remoteDialog.setVisible(false);
    }
  remoteDialog.unlinkToComponent(catlet);
  }
 }

 //-----------------------------------------------------------
 /**
  * Validity test :
  */
 public boolean
 isValid()
 {
  _PRTrace.println("PrintDraftRemoteCommand::isValid");
  // Resolves the document manager lazily; the command is valid only once one exists.
  if ( scene2DManager == null) {
    scene2DManager = (Scene2DManager) ( (CommonModel) models[0]).getDocumentManager();
   return scene2DManager!=null;
  }
  return true;
 }

//-----------------------------------------------------------
} // end of class PrintDraftRemoteCommand
