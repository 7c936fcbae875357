/*
 * Runs the extract-to-local-disk command for a document: a portal URL selects a document node, the
 * server is asked to send it to the local machine, and a modal OK/Cancel dialog lets the user pick
 * a target directory and file name. handlePortalURL resolves docXNode and FileNode,
 * getExtractPanel builds the dialog, and actionPerformed checks the choice with validateViewPanel
 * before asking the DocumentModel to write the file. FileNode and file are state shared between
 * these steps, so the OK handler relies on handlePortalURL having run first. Editor listeners are
 * kept in an EventListenerList and can be sent an EXTRACT_DONE event.
 */
package com.lanvebex.enovia.docdir.catlet.object;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.event.EditorEvent;
import com.lanvebex.enovia.docdir.catlet.event.EditorEventListener;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.command.view.ExtractView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.EnoviaURL;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.event.EventListenerList;

public class ExtractDocEditor implements PortalURLHandler, ActionListener
{
    /**
     * Built once in the constructor from the client id and server host; every node lookup and the
     * extract call go through it.
     */
    private DocumentModel docModel_;

	private ExtractView extractPanel	= null;
    private OKCancelCommandDialog mDialog	    = null;
    private XNode		docXNode		    = null;
    /**
     * Target chosen in the dialog, set only by validateViewPanel and then read by the OK handler.
     */
    private File file						= null;
    /**
     * Node whose file is extracted; reset at the start of each handlePortalURL and read later by
     * the dialog and the OK handler.
     */
    private DocumentNode FileNode			= null;

    private String				okLabel		= null;
    private String				cancelLabel	= null;
    private String				successMsg	= null;
    private String				failMsg		= null;
    private String				title		= null;


    EventListenerList      listenerList      = new EventListenerList();

  public ExtractDocEditor() {

      okLabel		= EnoviaLanguage.getDocMessage("CmdOK");
      cancelLabel	= EnoviaLanguage.getDocMessage("CmdCancel");
      successMsg	= EnoviaLanguage.DocumentDirectorRB.getString("extractSuccess");
      failMsg		= EnoviaLanguage.DocumentDirectorRB.getString("extractFailed");
      title			= EnoviaLanguage.DocumentDirectorRB.getString("extractDocumentCommand");

      String      clientId      = CommonSupport.getClientId();
      String      serverHost   = CommonSupport.getServerHost();

      StartingModel   product = new StartingModel(clientId, serverHost);
      docModel_ = new DocumentModel(clientId, serverHost, product.getMarkerServer(), false);
  }

  public void handlePortalURL(PortalURL portalurls[])
  {
	System.out.println("Entering ExtractDocEditor:handlePortalURL");
    if(portalurls.length > 0){
    	// Cleared so a failed lookup cannot reuse the node from an earlier URL; only the first URL
    	// in the array is used.
    	FileNode = null;

    	if (EnoviaURL.getDocDir(portalurls[0])) {
			
			docXNode = docModel_.getSelectedNode().getXNode();
			FileNode = DocDirUtil.getDocumentNode(docXNode, "ENOVIA_VPMDocFile");				
		
		} else {
		
		    byte[] UUID = EnoviaURL.getUUID(portalurls[0]);
		    docXNode = docModel_.getXNode(UUID);			

			if (docXNode != null) {

				//
				// check if TOC Version
				//
				DocumentNode docNode = null;

				// A child of revision type yields a DocumentNode, and when the node itself is a
				// TOC version every child does; when several match, the last one wins.
				for (int i=0; i<docXNode.Nodes.length; i++)
					if (docXNode.Nodes[i].Type.equals("ENOVIA_VPMDocumentRevision") ||
					    docXNode.Type.equals("ENOVIA_VPMTOCVersion"))
						docNode = new DocumentNode(docXNode, docXNode.Nodes[i], "", "");

				if (docNode != null) {

					// TOC documents extract their first BO5 sheet, others the model's preferred
					// node.
					if(docNode.isTOC())
				    	FileNode = docModel_.getFirstBO5Sheet(docXNode);
				    else
						FileNode = docModel_.getPreferredNode(docXNode);
				}
			}

		}

		// An unresolved document-directory selection, an unknown UUID or a node with no matching
		// child all end here with the failure message.
		if (FileNode == null) {

		    sendErrorMessage(failMsg);
			return;
		}
		else
			System.out.println("FileNode is not null");

		XNode xNodeToCheckOut[] = {docXNode} ;
		// The model runs the server call "sendTo" with "Local Machine" for the node before any
		// dialog appears; a null result ends the command with no message to the user.
		Object resultXNodeSeq = docModel_.makeServerCall(xNodeToCheckOut, "sendTo", "Local Machine", true);
		if(resultXNodeSeq == null)
			{
			System.out.println("resultXNodeSeq is  null");return;
			}

		getExtractPanel();
   }
  }

   public void getExtractPanel(){

   		extractPanel = new ExtractView();
		extractPanel.setData (FileNode);

	    mDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(),title);
	    // The dialog's own handlers are swapped for this class so OK does not close the dialog by
	    // itself; the dialog stays open while validation fails and is disposed only in
	    // actionPerformed.
	    mDialog.OKButton.removeActionListener(mDialog);   //to prevent from getting disposed.
  	    mDialog.cancelButton.removeActionListener(mDialog);//to prevent from getting disposed.
        mDialog.OKButton.addActionListener(this);
        mDialog.cancelButton.addActionListener(this);

	    mDialog.getContentPane().add(extractPanel, BorderLayout.CENTER);
	    mDialog.centerDialog();
	    mDialog.setModal(true);
	    // Being modal, the dialog blocks here until actionPerformed disposes it.
	    mDialog.show();

   }

 public void actionPerformed(ActionEvent e) {

		 if(e.getSource()==mDialog.OKButton) {

	             // A failed check leaves the dialog open so the user can correct the path.
	             if(validateViewPanel())
	             {
	                 if(docModel_.extractFile(FileNode,file.getPath())){

	                      sendInfoMessage(successMsg);
	                 }
	                 else {

	                      sendErrorMessage(failMsg);
	                 }
	                 mDialog.OKButton.removeActionListener(this);
	                 mDialog.cancelButton.removeActionListener(this);
	                 mDialog.dispose();
	            }
        }
        else if(e.getSource() == mDialog.cancelButton) {

       	  	 mDialog.OKButton.removeActionListener(this);
       	  	 mDialog.cancelButton.removeActionListener(this);
             mDialog.dispose();
        }

   }//end of action Listener

   public boolean validateViewPanel()
   {
		System.out.println("Entering ExtractDocEditor:validateViewPanel");
		String sDir	 = extractPanel.getDir();
		// An empty directory field is reported and validation fails.
		if("".equals(sDir)) {

			sendErrorMessage(EnoviaLanguage.getEnoviaMessage("wCheckOutNoDirectory"));
			return false;
		}
		String sFile = extractPanel.getFile();
		// Stored in the field so the OK handler extracts to the same path that was checked here.
		file =  new File(sDir, sFile);

		if("".equals(file.getPath())) {

			sendErrorMessage(EnoviaLanguage.getEnoviaMessage("wCheckOutBlankName"));
			return false;
		}

		if(file.exists()) {

			if(file.isDirectory()) {

			sendErrorMessage(EnoviaLanguage.getEnoviaMessage("wCheckOutDirectory", new String[]{file.getPath()}));

			return false;
			}

			// For a read-only file the prompt is shown, but its answer is ignored and validation
			// fails either way.
			if(! file.canWrite()) {

				sendAcceptMessage(EnoviaLanguage.getDocMessage("ExistingFileIsReadOnly", new String[]{file.getPath(), okLabel, cancelLabel}));

				return false;
			}
			else {

				// Overwriting a writable file needs the user's OK; choosing Cancel or closing the
				// prompt fails validation.
				if (!sendAcceptMessage(EnoviaLanguage.getEnoviaMessage("extractAccept", new String[]{file.getPath(), okLabel, cancelLabel}))) {

					return false;
				}
			}//end of else
		}//end of if(file.exists())

		File targetDir = new File(file.getParent() );
		// Missing parent directories are created through DocDirUtil; if that fails, validation
		// returns false with no message to the user.
		if (!targetDir.exists()) {

		 	if (!DocDirUtil.createNewDir(file.getParent())){

				System.out.println("Unable to create new directory");
				return false;
			}
			else
				System.out.println("Created new directory successfully");
		}


	return true;
    }

    private File getFileFromView()
    {
	String sDir  = extractPanel.getDir();
	String sFile = extractPanel.getFile();

	File file = new File(sDir, sFile);

	return file;
    }

    private void sendErrorMessage(String sError)
    {
        CATJOvalButtonPane.showMessageDialog(mDialog,
	                          sError,
	                          BaseLanguage.getWidgetsString("Messages_Error"), // title of the dialog
	                          JOptionPane.ERROR_MESSAGE);
    }
    private void sendInfoMessage(String sInfo)
    {
        CATJOvalButtonPane.showMessageDialog(mDialog,
	                          sInfo,
	                          BaseLanguage.getWidgetsString("Messages_Information"), // title of the dialog
	                          JOptionPane.INFORMATION_MESSAGE);
    }
    private void sendWarningMessage(String sWarning)
    {
        CATJOvalButtonPane.showMessageDialog(mDialog,
	                          sWarning,
	                          BaseLanguage.getWidgetsString("Messages_Warning"), // title of the dialog
	                          JOptionPane.WARNING_MESSAGE);
    }

    protected boolean sendAcceptMessage(String sMessage) {


	String options[] = {okLabel, cancelLabel};
        // The options are OK then Cancel, with Cancel preselected. Picking OK returns index 0,
        // which equals JOptionPane.YES_OPTION, so the method returns true; Cancel (1) or closing
        // the prompt (-1) returns false.
        int result = CATJOvalButtonPane.showOptionDialog(mDialog,
		                     sMessage,
		                     BaseLanguage.getWidgetsString("Messages_Warning"), // title of the dialog
		                     JOptionPane.DEFAULT_OPTION,
		                     JOptionPane.WARNING_MESSAGE,
		                     null,
		                     options,
		                     options[1]);
        if(result == JOptionPane.YES_OPTION) {

            return true;
        }
       	else {
       	    return false;
        }

	}

   //Events
    public void fireEditorEvent(String descriptor) {

 // EventListenerList keeps pairs of listener class and listener, so the loop steps back by two
 // from the last pair. With two listeners the array has length 4, and indices 2 then 0 are
 // checked; each matching listener gets its own EXTRACT_DONE event carrying the descriptor.
 Object[] tmpListeners = listenerList.getListenerList();
  for (int i = (tmpListeners.length-2); i>=0;
                       i-=2) {
          if (tmpListeners[i] == (editorEventListenerClass == null ? (editorEventListenerClass =
       classForName("com.lanvebex.enovia.docdir.catlet.event.EditorEventListener")) : editorEventListenerClass))  {
              EditorEvent lEvent = new EditorEvent(this,
                            EditorEvent.EXTRACT_DONE, descriptor);
          ((EditorEventListener)tmpListeners[i+1]).editorActionPerformed(lEvent);

                  }
      }
    }

    public void addEditorEventListener(EditorEventListener l) {
// The listener class is looked up once and cached in editorEventListenerClass.
listenerList.add(editorEventListenerClass == null ?
                  (editorEventListenerClass = classForName("com.lanvebex.enovia.docdir.catlet.event.EditorEventListener")) : editorEventListenerClass
                   ,l);

  }

    public void removeEditorEventListener(EditorEventListener l) {
listenerList.remove(editorEventListenerClass == null ?
                         (editorEventListenerClass = classForName("com.lanvebex.enovia.docdir.catlet.event.EditorEventListener")) : editorEventListenerClass
                          ,l );
  }

  /**
   * Filled lazily on the first add, remove or fire, and null until then.
   */
  static Class editorEventListenerClass;

    /**
	 *  Loads a class by name, reporting a missing class as NoClassDefFoundError.
	 */
    static Class classForName(String className) {
        try {
	    return Class.forName(className);
        } catch (ClassNotFoundException my_e) {
	    throw new NoClassDefFoundError(my_e.getMessage());
        }
    }

}
