/*
 * Drives the ODMA new-document, save-as, check-in and property dialogs for a document CATlet. The
 * dialog is chosen by the status string set before start() runs: SaveAsHeader sets the status, the
 * document ID with its revision and the format through setStatus, setDocID and setFormat, then
 * starts the command. The new-document frame reports back through propertyChange, and the modal
 * check-in dialog reports through actionPerformed. Both hand the CATlet a TechpubFile, a done flag
 * and a return code of "OK" or "ODM_E_APPSELECT". getDocInfo looks up the document and its
 * preferred iteration, and getCheckInInfo copies the chosen file's settings into that check-in
 * record.
 */
package com.lanvebex.enovia.docdir.odma.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.CheckInInformation;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModelServerException;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.object.DocumentUEDialogPanel;
import com.lanvebex.enovia.docdir.command.view.CheckInView;
import com.lanvebex.enovia.docdir.odma.model.ODMASubModel;
import com.lanvebex.enovia.docdir.odma.model.TechpubFile;
import com.lanvebex.enovia.docdir.odma.view.PropertyView;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.GenericSession.ENOVGenericSession;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.event.SecurityEvent;
import com.lanvebex.vpm.event.SecurityListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class SaveAsCommand extends Command implements
				PropertyChangeListener, ActionListener, SecurityListener {
	public static final String SELECT_COMMAND_COMPLETE_PROPERTY = "selectCommandComplete";
	public static final String SELECT_COMMAND_CANCELED_PROPERTY = "selectCommandCanceled";
  public static final String SELECT_COMMAND_APPSEL_PROPERTY = "selectCommandAppSel";

  private DocumentModel currentModel;
  private DocumentUEDialogPanel saveasPanel;
  private PropertyView propertyPanel;      //ODMA Property Registry Support
  private PropertyChangeSupport command = new PropertyChangeSupport(this);
  private DocumentNode newDoc = null,rootNode_;
  private DocumentCATlet theCATlet;
  /**
   * Built in the OK handler of the check-in dialog; getCheckInInfo reads its vault, location,
   * name, format and iteration settings, so that handler must run first.
   */
  private TechpubFile selectedFile = null;
  /**
   * Document ID parsed by setDocID; null for a new document, and unchanged when an ID cannot be
   * parsed.
   */
  private String DocID_;
  /**
   * Revision taken from the text after the last comma of the ID; stays "---" if none was parsed.
   */
  private String revNum_ = "---";
  private boolean isNewDoc = true;
  private boolean first = true;
  private String status = null;   //new document dialog or check in dialog to display
  private String format = null;   //file format used to build the default file name
  private JPanel connectionPanel = null;
  private ODMASubModel dataModel;
  private OKCancelCommandDialog mDialog = null;
  private JCheckBox vaultCheckBox = null;        //not currently used
  private JComboBox vaultComboBox = null;        //not currently used
  private String vaultName = "";                 //not currently used
  private JFrame frame = null;
  private CheckInView checkInView = null;
  private CheckInInformation mInfo_ = null;
  /**
   * Set by getDocInfo from the V_IsCheckedIn value of the matched family node; the
   * startCheckInOnly branch of start() reads it to refuse a second check-in.
   */
  private boolean isCheckedIn_ = false;
  /**
   * One-slot array shared by getDocInfo, which replaces it with the preferred-iteration result,
   * and the refreshCache call made after a check-in in actionPerformed.
   */
  private XNode xNodeSeq[] = new XNode[1];
  
  /**
   * These Command overrides do nothing; the work runs through initialize, start and the listener
   * methods.
   */
  public boolean validateViewPanel() {return false;}
  public void setViewDefaults() {};
  public JPanel getViewPanel() {return new JPanel();}
  protected void finishCommand(boolean clientSide_) {}
  protected boolean startCommand() {return false;}

  // default constructor
  public SaveAsCommand() {
		
	}
  
  /********************************
  * CATlet event processing
  *******************************/
  
  public void initialize() {
  	DocumentCATlet.trace.println("ODMA==> in MTH.initialize of SaveAsCommand");
    // Cached because start() and the event handlers call back into the document CATlet, so
    // initialize must run before start.
    theCATlet = (DocumentCATlet) getMasterCATlet();
  }//end initialize
  
  public void start() {
  	DocumentCATlet.trace.println("ODMA ==> SaveAsCommand start()");
    // Table model used later by actionPerformed to perform the check-in in the startCheckInOnly
    // case.
    dataModel = theCATlet.getTableModel();
    XNode xNodes[] = new XNode[1];
    
    // Branch on the status string set by setStatus; it must be set before start, and an unknown
    // value only fires the final UNSELECTED event.
    if (status.equals("newDocCommand")) {
      saveasPanel = new DocumentUEDialogPanel(0, false);
      saveasPanel.setDisplayCheckInView( false );
      saveasPanel.setCreateFormView();
      saveasPanel.addPropertyChangeListener(this);
      // The frame is not modal, so start returns at once; the result arrives later in
      // propertyChange when the panel sends closeUEDialog.
      frame = new JFrame();
      frame.setTitle(
        EnoviaLanguage.getDocMessage("createMasterDocumentCommand")
      );
      frame.getContentPane().add(saveasPanel);
      frame.pack();
      frame.setVisible(true);
      frame.setBounds(200, 200, 500,500);
      frame.show();
    }
    else if (status.equals("startSaveAsCommand")) {
			checkInView = new CheckInView(theCATlet.getDocumentModel());
			// Only check-in of an existing file is offered, with a suggested path that getFileText
			// builds from the format.
			checkInView.disableNewFileTab();
			checkInView.setFileText(getFileText());
			// The dialog is modal, so this call blocks until OK or cancel disposes it in
			// actionPerformed.
			showCheckInDialog(checkInView);
			fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
    }
    else if (status.equals("startCheckIn")) {
			// Check in without a dialog: the record is looked up, filled from selectedFile, and
			// passed to the model's client check-in.
			mInfo_ = getDocInfo(DocID_, revNum_);
			mInfo_ = this.getCheckInInfo(mInfo_);
			DocumentModel theModel = theCATlet.getDocumentModel();
			theModel.doClientCheckIn(true, mInfo_);
    }
    else if (status.equals("startCheckInOnly")) {
			mInfo_ = getDocInfo(DocID_, revNum_);
			// An already checked-in document only gets a warning; otherwise the record is shown
			// with its fields disabled and the check-in happens in the OK handler.
			if(!isCheckedIn_) {
        checkInView = new CheckInView(theCATlet.getDocumentModel());
        checkInView.disableAllFields2();
		checkInView.setInformation(mInfo_);
		showCheckInDialog(checkInView);
			}
			else {
        CATJOvalButtonPane.showMessageDialog(null,
          EnoviaLanguage.DocumentDirectorRB.getString("docAlreadyCheckedIn"), 
		  EnoviaLanguage.DocumentDirectorRB.getString("warnTag"),
		  2);
			}
	}
    else if (status.equals("showProperties")) {    //ODMA Property Registry Support
			propertyPanel = new PropertyView(theCATlet);
			propertyPanel.setViewDefaults(DocID_, revNum_);
			propertyPanel.displayPanel();
    }

    // Every branch ends by announcing the command unselected to its command listeners.
    fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
    
  }//end start

  public boolean isDeletable() {
    return false;
  }//end isDeletable
  public boolean isValid() {return true;}//end isValid
  public void cleanup() {}
  public void suspend() {}
  public void resume() {}


  /********************************
  * Event Handling Methods
  *******************************/
  public void propertyChange(PropertyChangeEvent event) {
  	// stopCommand only deselects the command; no dialog is closed here.
  	if (event.getPropertyName().equals("stopCommand")) {
      fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));	
    }
  	
    // closeUEDialog is the new-document panel's completion signal; the saveasPanel check ignores
    // it when a dialog-based status built no panel.
    if (event.getPropertyName().equals("closeUEDialog") && saveasPanel != null) {
	    XNode selAggNode = saveasPanel.getCreatedDocumentXNode();
			// A created document yields the master node at index 0 and its revision node at index
			// 1; their ID, name, description and version go into the TechpubFile handed to the
			// CATlet with return code OK.
			if (selAggNode != null && selAggNode.Nodes.length > 0) {
	      DocumentNode selObj = new DocumentNode(selAggNode, selAggNode.Nodes[0],
								    																  "", "");
        DocumentNode selObjRev = new DocumentNode(selAggNode, selAggNode.Nodes[1],
                                                  "", "");
	      String docID = selObj.getStringValue("V_ID");
	      String docName =selObj.getStringValue("V_name");
	      String docDescrpt  = selObj.getStringValue("V_description");
	      String docRevNum = selObjRev.getStringValue("V_version");
	      TechpubFile tfile = new TechpubFile(docID, docName, "", "",
	                                              "", docDescrpt, null, null, "", "");
	      tfile.setRevNum(docRevNum);
	      theCATlet.SetSelectedFile(tfile);
				theCATlet.setDlgDone(true);
				theCATlet.setDlgReturn("OK");
	      frame.dispose();
	    }
			else {
					// No document was created, so the CATlet receives ODM_E_APPSELECT and the
					// frame closes.
					theCATlet.setDlgDone(true);
					theCATlet.setDlgReturn("ODM_E_APPSELECT");
	        frame.dispose();
			}
      fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
	  }
  }//end propertyChange

	public void actionPerformed(ActionEvent actionEvent) {
		Object src = actionEvent.getSource();
		if (mDialog != null) {
			// OK checks the file name, builds the TechpubFile that the CATlet and getCheckInInfo
			// need, and closes the dialog.
			if (src == mDialog.OKButton) {
				mDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				String fileString = checkInView.getFileName();
        // An empty name shows an error and returns early, leaving the modal dialog open for
        // another try.
        if(fileString == null || fileString.length() == 0) {
          mDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          CATJOvalButtonPane.showMessageDialog(null,
            EnoviaLanguage.DocumentDirectorRB.getString("emtpyFile"),
            BaseLanguage.getWidgetsString("Messages_Error"),
            0);
          return;
        }	        	     
				File theFile = new File(fileString);
				checkInView.updateFormat();
				String filename = theFile.getName();
				String docLocation = theFile.getPath();
				// Keeps the path minus the trailing file name, separator included: a path
				// docs/a.doc with name a.doc leaves docs/.
				docLocation = new String(docLocation.substring(0, docLocation.length()-filename.length()));
				//construct a Techpubfile object from the selected file
				selectedFile = new TechpubFile((String) DocID_,
			  																 revNum_,
											 							         filename,
							    												     "", 
							    												     docLocation,
							   													     "",
							   													     null,
							   													     null,
							   													     "",
							      													 checkInView.getFormat());
				selectedFile.setIterSummary(checkInView.getiterAreaText());
        selectedFile.setGenIter(checkInView.cbGenIter.isSelected());
				selectedFile.setStoreInVault(checkInView.isvaultChkBoxSelected());
				selectedFile.setVaultName(checkInView.getvaultCBoxSelectedItem());
				selectedFile.setFilename(filename);
        theCATlet.SetSelectedFile(selectedFile);
        theCATlet.setDlgDone(true);
        theCATlet.setDlgReturn("OK");
				mDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        mDialog.dispose();
        // Only the check-in-only flow checks in here; the other flows just return the file through
        // the CATlet.
        if (status.equals("startCheckInOnly") && mInfo_ != null) {      //Make check in
					mInfo_ = getCheckInInfo(mInfo_);
					dataModel.checkIn(mInfo_);
					// Refreshes the cache for the iteration that getDocInfo left in xNodeSeq.
					theCATlet.getDocumentModel().makeServerCall(xNodeSeq, "refreshCache",
						"ALL_NODES_FLAG=FALSE");
				}
      }
       else if (src == mDialog.cancelButton) {
        theCATlet.setDlgDone(true);
		theCATlet.setDlgReturn("ODM_E_APPSELECT");
        mDialog.dispose();
	  }
             // Reached after OK or cancel, but not after the empty-name case, which returned
             // earlier.
             fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
		}
	}//end ActionPerformedd


	/**
	 * Wraps the view in a modal OK/cancel dialog whose buttons report to this command instead of
	 * to the dialog's own listener.
	 */
	public void showCheckInDialog(CheckInView checkInView) {
        mDialog = new OKCancelCommandDialog(new JPanel(),
          EnoviaLanguage.getDocMessage("checkinCmdTitle"));
				JPanel panel = new JPanel();
        // Only the save-as flow refreshes the format before the view is shown.
        if (status.equals("startSaveAsCommand")) checkInView.updateFormat();
				panel.add(checkInView);
        mDialog.getContentPane().add(BorderLayout.CENTER, panel);
        mDialog.setModal(true);
        // With the dialog's own listener removed, only actionPerformed handles the buttons and
        // decides when to dispose, for example keeping the dialog open on an empty file name.
        mDialog.OKButton.removeActionListener(mDialog);
				mDialog.OKButton.addActionListener(this);
				mDialog.cancelButton.removeActionListener(mDialog);
				mDialog.cancelButton.addActionListener(this);
        mDialog.setBounds(200, 200, 500,400);
				mDialog.setResizable(true);
				
				//Make check in button the default
				mDialog.OKButton.setSelected(true);
				mDialog.OKButton.setBorderPainted(true);
	
        // Blocks until actionPerformed disposes the dialog, because the dialog is modal.
        mDialog.show();
  }//end showCheckInDialog
  
  public void securityPerformed(SecurityEvent securityEvent) {}
  
  /**
   * Commits the generic session when the command stops; a failed save is reported as a
   * non-acknowledged message and is not retried.
   */
  public void stop() {
  	DocumentCATlet.trace.println("ODMA ==> SaveAsCommand stop()");
  	boolean success = ENOVGenericSession.saveSession();
    if (!success) {
      CommonSupport.sendNonAckMessage(1,
      EnoviaLanguage.DocumentDirectorRB.getString("cannotCommitTag"));
    }
  }//end stop

  public void end() {
    // SaveAsHeader calls this on stopCommand to deselect the command.
    fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
  }//end

  
  /********************************
  * Utilities
  *******************************/
  
//Set the document ID and parse into id and rev number
  public void setDocID(String id) {
  	// A null ID changes nothing, and an ID with no backslash, or no comma after the last
  	// backslash, leaves the previous DocID_, revNum_ and isNewDoc in place.
  	if  (id!= null) {
  		 //new document
  		 if ( id.equals("::ODMA\\ODMAVPM\\NewDoc" )) {
  		   // The new-document marker clears the ID, so getDocInfo returns null for it.
  		   isNewDoc = true;
           DocID_ = null;
  		 }
  		 else { //existing document
      	 int slashPos = id.lastIndexOf("\\");
      	 if (slashPos > -1) {
          String idStr = id.substring(slashPos + 1);
          int commaPos = idStr.lastIndexOf(",");
          if (commaPos > -1) {
    		    // Example: for X\DOC42,B the slash is at 1, idStr is DOC42,B and the comma is at
    		    // 5, so DocID_ is id.substring(2, 7) = DOC42 and revNum_ is B.
    		    DocID_ = id.substring(slashPos + 1, slashPos + commaPos + 1);
    		    revNum_ = idStr.substring(commaPos + 1);
    		    isNewDoc = false;
          }
      	 }  		 
      	 
  	   }
  	}   	
  }
  // Set the status attribute which indicates if the new document dialog or
  //      the check in dialog must be displayed
  public void setStatus(String newStatus) {
    status = newStatus;
  }
  public void setFormat(String newFormat) {
    format = newFormat;
  }
  	
  /**
   * Suggested file path for the check-in view: "MS Word" or ".doc" gives C:\Doc1.doc, "MS
   * PowerPoint" or ".ppt" gives C:\Doc1.ppt, and any other, empty or null format gives a
   * placeholder asking the user to check the name.
   */
  private String getFileText() {
  	String retVal;
		
  	 if (format != null && format.length() >0) {
  	  if(format.equals("MS Word")){
  	  	retVal = "C:\\Doc1".concat(".doc");
  	  }
  	  else if(format.equals("MS PowerPoint")){
  	  	retVal = "C:\\Doc1".concat(".ppt");
  	  }	
  	  else if(format.equals(".doc") || format.equals(".ppt")) {
  	   retVal = "C:\\Doc1".concat(format);   
  	  }
  	  else
  	  	retVal = "C:\\Please check file name and extension.doc";
  	 }
  	 else {
  	 	retVal = "C:\\Please check file name and extension.doc";
  	 }
  	 return retVal;
  }
  
  /**
   * Finds the document master by V_ID, picks the family whose version equals revNum, asks the
   * server for its preferred iteration and wraps that in a CheckInInformation stamped with the
   * local host name; returns null for a null ID or when a lookup yields nothing.
   */
  private CheckInInformation getDocInfo(String docID, String revNum) {
		CheckInInformation mInfo = null;
        DocumentModel theModel;
        
        DocumentCATlet.trace.println("ODMA==> in getDocInfo command");
		if (docID == null) {
            DocumentCATlet.trace.println("docID is NULL");
			return null;
		}


		  DocumentNode rootNode = new DocumentNode(new XNode(),
		    new EnovigatorNode("ENOVIA_VPMTPDocumentMaster").getNode(),
		    "", "");
			rootNode.setStringValue("V_ID", docID );
			Node[] documentArray = new Node[1];
      documentArray[0] = rootNode.getNode();
      XNode xNode = new XNode(rootNode.getNode().Name,
                              "CATIEnovDocManager",
                              documentArray);
			theModel = theCATlet.getDocumentModel();
			XNode[] foundNodes = theModel.findDocuments(xNode);
			if(foundNodes==null || foundNodes.length == 0) {return null;}
			// Each pass overwrites isCheckedIn_; if no version matches, the loop ends on the last
			// found node, so xNode and isCheckedIn_ both reflect that node.
			for(int i=0; i<foundNodes.length; i++) {
				xNode = foundNodes[i];
				DocumentNode docFamily = new DocumentNode(xNode, xNode.Nodes[1], "", "");
				if(docFamily.getStringValue("V_IsCheckedIn").equals("TRUE"))
					isCheckedIn_ = true;
				else
					isCheckedIn_ = false;
				if(docFamily.getStringValue("V_version").equals(revNum))
					break;
			}
			xNodeSeq[0] = xNode;
            // Replaces the matched node with its preferred ENOVIA_VPMDocumentIteration, which the
            // later refreshCache call also uses.
            xNodeSeq = theModel.makeServerCall(xNodeSeq, "getPreferred", "ENOVIA_VPMDocumentIteration", true);
			if(xNodeSeq == null) return null;
			if(xNodeSeq.length == 0) return null;
			if(xNodeSeq[0].Nodes.length == 0) return null;

        	xNode=xNodeSeq[0];
	    try {
              mInfo=new CheckInInformation(xNode);
         } catch(DocumentModelServerException e) {
                        e.printStackTrace();
                }
     		if (mInfo == null) {
            DocumentCATlet.trace.println("ODMA==> mInfo is NULL");
     		    return null;
     		}
            // If the host name cannot be resolved, the record is returned without the host fields.
            try {
    		  mInfo.setHost(InetAddress.getLocalHost().getHostName());
              mInfo.setOriginalHost(InetAddress.getLocalHost().getHostName());
            } catch(UnknownHostException e1) {
            e1.printStackTrace();
            }
     return mInfo;		
  }//end getDocInfo
  
  /**
   * Copies the chosen file's settings into mInfo and returns the same object; selectedFile must
   * already be set. A null or "Default" vault becomes "USER CONTROLLED" with control code 2, and a
   * named vault keeps its name with code 1.
   */
  public CheckInInformation getCheckInInfo(CheckInInformation mInfo) {
  	File theFile = null;
  	if (mInfo == null) {
            DocumentCATlet.trace.println("ODMA==> mInfo is NULL");
  		return null;
    }
    String vaultName = selectedFile.getVaultName();
    if (vaultName == null || vaultName.equals("Default")) {          
    	mInfo.setVaultName("USER CONTROLLED");
    	mInfo.setControlCode("2");
    }
    else {
    	mInfo.setVaultName(vaultName);
    	mInfo.setControlCode("1");
    }
    mInfo.setOriginalDirectory(selectedFile.getDocLocation());
    mInfo.setOriginalFilename(selectedFile.getFilename());
    mInfo.setFormat(selectedFile.getFormat());
    mInfo.setIterationSummary(selectedFile.getIterSummary());
    mInfo.setGenIter(selectedFile.getGenIter());

 	  return mInfo;	 				
  }//end getCheckInInfo
}
