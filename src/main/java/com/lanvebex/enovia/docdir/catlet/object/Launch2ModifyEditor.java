/*
 * Runs a "modify document" request that arrives as a portal URL. handlePortalURL finds the
 * document's file node and rejects CAD models or files locked by another user. It then opens a
 * modal dialog where the user picks an editor and a local checkout place. On OK, validateViewPanel
 * and finishCommand copy the file from the vault, check it out and run the editor until it exits.
 * A second modal dialog then collects check-in options, and finishCheckIn sends the file back. The
 * steps share state through fields (docModel_, FileNode, mInfo, command, selfCheckedOut, success,
 * ok), so initializeDocumentModel must run before any model call.
 */
package com.lanvebex.enovia.docdir.catlet.object;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.model.CheckInInformation;
import com.lanvebex.enovia.docdir.catlet.model.CheckOutInformation;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModelServerException;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.command.view.CheckInView;
import com.lanvebex.enovia.docdir.command.view.Launch2CreateView;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.EnoviaURL;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.event.EventListenerList;

public class Launch2ModifyEditor implements ActionListener , PortalURLHandler
{

  /**
   * Panel of the checkout dialog; it is rebuilt on each getLaunch2ModifyPanel call and read back
   * in validateViewPanel.
   */
  private Launch2CreateView             mView        = null;
  private static final String successMsg=EnoviaLanguage.DocumentDirectorRB.getString("launch2ModifySuccess");
  private static final String failMsg=EnoviaLanguage.DocumentDirectorRB.getString("launch2ModifyFailed");
  private String okLabel     = EnoviaLanguage.getDocMessage("CmdOK");
  private String cancelLabel = EnoviaLanguage.getDocMessage("CmdCancel");
  /**
   * Checkout data for the current file; validateViewPanel replaces it with the copy edited in the
   * view, and finishCommand uses result 1 in it as the success flag.
   */
  private CheckOutInformation           mInfo        = null;
  private CheckInView                   inView;
  private CheckInInformation            inInfo;

  private CheckInInformation            chkInInfo;
  /**
   * Only read in finishCommand: when true, a successful result triggers a refresh of xNodeSeq
   * instead of the checkOut call and the editor launch.
   */
  private boolean                       isCADModelLocked = false;
  private XNode[]                       xNodeSeq         = null;
  private String                        fmt          = null;
  private String                        app          = null;
  /**
   * Maps each editor's NLS name to its MIME command, so the label chosen in the view can be turned
   * back into a command; a repeated name keeps the last command.
   */
  private Hashtable                     editorTable  = new Hashtable();
  private DocumentNode revNode = null;
  private PortalMIMECommand             currentCommand=null;
  /**
   * Editor command line taken from the view; launchDocument quotes it and appends the local file
   * path before running it.
   */
  private String                        command;
  /**
   * Model used for every server call; set by initializeDocumentModel.
   */
  private DocumentModel                  docModel_;
  /**
   * File node chosen for the current request; reset at the start of each handlePortalURL and
   * reused to build the check-in dialog.
   */
  private DocumentNode FileNode = null;
  private OKCancelCommandDialog mDialog = null;
  private OKCancelCommandDialog cinDialog = null;
 private XNode                         docXNode     = null;
  /**
   * "TRUE" or "FALSE", set from the generate-iteration checkbox in validateDocumentCheckIn.
   */
  private String                        genIteration = "FALSE";
  private boolean                       isDelFile    = false;
  /**
   * Result of the last check-in validation, kept so actionPerformed can tell a declined
   * confirmation from a failed validation.
   */
  private boolean success=false;
  /**
   * False only after the user declines the prompt about checking in without a new iteration.
   */
  boolean ok=true;
  boolean sendCadTypeFileToVault=false;
  /**
   * True when the document is already checked out by the current user; finishCommand then skips
   * the vault copy and the checkOut call and only launches the editor.
   */
  boolean selfCheckedOut = false;
  private JCATlet catlet;

 EventListenerList listenerList = new EventListenerList();

   /**
    * Handles only the first URL argument: its UUID selects the document node, and any failure
    * before the dialog reports an error and returns.
    */
   public void handlePortalURL(PortalURL[] argv)
{
      if(argv.length>0) {
        // docModel_ must exist before getXNode is called below.
        initializeDocumentModel();
        FileNode = null;
         byte[] node = EnoviaURL.getUUID(argv[0]);
         docXNode = docModel_.getXNode( node);
         if(docXNode!=null){
      //Get the ENOVIA_VPMDocumentRevision or the ENOVIA_VPMTOCVersion node
         DocumentNode rv = null;
         // Scans the child nodes; if several match, the last one wins.
         for(int i=0;i<docXNode.Nodes.length;i++)
         {
           if(docXNode.Nodes[i].Type.equals("ENOVIA_VPMDocumentRevision")||docXNode.Type.equals("ENOVIA_VPMTOCVersion"))
             rv= new DocumentNode( docXNode,docXNode.Nodes[i], "","") ;
         }
         if(rv != null)
         {
           // For a TOC the file is its first BO5 sheet; otherwise it is the model's preferred
           // node.
           if(rv.isTOC())
           {
            FileNode = docModel_.getFirstBO5Sheet(docXNode);
           }
           else
             FileNode = docModel_.getPreferredNode(docXNode);
         }

         }

      // Also covers an unknown UUID and a document with no matching revision, because FileNode
      // stays null in both cases.
      if(FileNode == null)
      {
        sendErrorMessage(EnoviaLanguage.DocumentDirectorRB.getString("L2ModifyErr1Tag"));
        return;
      }


      if (DocDirUtil.isCADModel(DocDirUtil.getDocumentNode(FileNode.getXNode(),"ENOVIA_VPMDocumentIterationFormat"))){
               sendErrorMessage(EnoviaLanguage.DocumentDirectorRB.getString("L2ModifyErr2Tag"));
              return;
           }

      DocumentNode ctNode = DocDirUtil.getDocumentNode(FileNode.getXNode(), "ENOVIA_VPMDocumentRevision");//check to see if it is checked out
      // V_IsCheckedIn "FALSE" means checked out; my_lock "1" marks the current user's own lock,
      // and any other lock stops the command.
      if(ctNode.getStringValue("V_IsCheckedIn").equals("FALSE"))//if checked out
      {
	if(ctNode.getStringValue("my_lock").equals("1"))//checked out by current user
		selfCheckedOut = true;
	else{
		sendErrorMessage(EnoviaLanguage.DocumentDirectorRB.getString("L2ModifyErr3Tag"));
		return;
		}
      }
      else
      {
      	XNode[] inNodes = new XNode[1];
  	inNodes[0] = FileNode.getXNode();
	// A checked-in file first goes through the server's preCheckOut; a null reply stops the
	// command before any dialog is shown.
	inNodes = docModel_.makeServerCall(inNodes,"preCheckOut","preCheckOut", true);
// Check if the precheckout was executed correctly
if ((inNodes == null))
		return;
      }
			// Reached both for the user's own checkout and after a successful preCheckOut.
			getLaunch2ModifyPanel(FileNode);

      }

  }

/**
 * Builds the checkout dialog: it resolves the file's MIME type, lists that type's editor commands,
 * fills the view and shows a modal dialog whose buttons are handled by actionPerformed.
 */
public void getLaunch2ModifyPanel(DocumentNode node)
  {
	  DocDirUtil.trace.println("Entering Launch2ModifyEditor::startCommand()");
      mView = new Launch2CreateView();
    PortalMIMETypes mimeTypes;

    try
    {
      mInfo = new CheckOutInformation( node.getXNode());
    }
    catch(DocumentModelServerException e)
    {
    	e.printStackTrace();
    }
    if (mInfo == null)
       return;

    try
    {
       // Both hosts are set to this machine; if the name can't be resolved they keep their earlier
       // values.
       mInfo.setHost( InetAddress.getLocalHost().getHostName());
       mInfo.setOriginalHost( InetAddress.getLocalHost().getHostName());
    }
    catch( UnknownHostException e)
    {
    }
    // getFormat falls back to "application/octet-stream" for an unknown extension, so the type
    // lookup below decides whether editors exist.
    String Format = getFormat(mInfo.getOriginalFilename());
    if(Format == null)
	  return;
    mimeTypes=PortalRegistry.getMIMETypesForType(Format);

    if(mimeTypes==null){
      CATJOvalButtonPane.showMessageDialog(null ,
      EnoviaLanguage.DocumentDirectorRB.getString("L2ModifyErr4Tag"),
      BaseLanguage.getWidgetsString("Messages_Error"),
      JOptionPane.ERROR_MESSAGE);
      return;
    }

    PortalMIMECommand[] commands=mimeTypes.getCommandsList();
    int cmdCount=0;
 	  if(Format!=null)
		  if(commands != null)
			  cmdCount = commands.length;
    if(cmdCount == 0)
    {
      CATJOvalButtonPane.showMessageDialog(null ,
      EnoviaLanguage.DocumentDirectorRB.getString("L2ModifyErr5Tag"),
      BaseLanguage.getWidgetsString("Messages_Error"),
      JOptionPane.ERROR_MESSAGE);
          return;
    }

	    for (int i=0; i< cmdCount; i++)
	    {
	       // The action object is not kept; only the table entry below is used later.
	       new ChooseEditorAction(this, commands[i]);

	       editorTable.put(commands[i].getNLSName(), commands[i]);

	    }


    mView.setInformation(mInfo);
    mView.fillApplication(commands);
    // The label currently chosen in the view's application list; with no selection the dialog is
    // not shown.
    String appLabel = mView.getApplication();
    if( appLabel == null)
       return;
    currentCommand = (PortalMIMECommand)editorTable.get(appLabel);
    if (currentCommand == null)
       return;
    String cmdUrl = currentCommand.getCommandUrl();
    if( cmdUrl == null)
       return;
    PortalURL cmdPortalUrl = null;
    String cmdShell;
    try
    {
      cmdPortalUrl = new PortalURL(cmdUrl);
      // The "shell" argument of the command URL holds the editor command line, which is parsed
      // into the path field of the view.
      cmdShell = cmdPortalUrl.getValueOfArgument( "shell");
    }
    catch( MalformedURLException e)
    {
        return;
    }

    mView.fillPath( DocDirUtil.parseCommand( cmdShell));

    mDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(),EnoviaLanguage.DocumentDirectorRB.getString("L2ModifyTag1"));
    // The dialog's own handlers are removed so that OK and Cancel go only to actionPerformed,
    // which can keep the dialog open when validation fails.
    mDialog.OKButton.removeActionListener(mDialog);
    mDialog.cancelButton.removeActionListener(mDialog);
    mDialog.OKButton.addActionListener(this);
    mDialog.cancelButton.addActionListener(this);
    mDialog.getContentPane().add(mView,"Center");
    mDialog.centerDialog();
    // Modal, so show blocks here until actionPerformed disposes the dialog.
    mDialog.setModal(true);
    mDialog.show();
	  DocDirUtil.trace.println("Exiting Launch2ModifyEditor::startCommand()");
  }
  /**
   * Runs the checkout after OK: it copies a vault-controlled, non-CAD file to the chosen local
   * file, then in finally calls checkOut and launches the editor only when the result is still 1.
   */
  protected void finishCommand(boolean okPressed)
  {
	DocDirUtil.trace.println("Entering Launch2CreateCommand::finishCommand()");


    // The file is already checked out, so only the editor is started; the flag is cleared for the
    // next request.
    if(selfCheckedOut){ //already checked out by this user: just start the application
	selfCheckedOut = false;
	launchDocument();
   	DocDirUtil.trace.println("Exiting Launch2CreateCommand::finishCommand()");
	return;
    }

    try
    {
      if (okPressed)
      {
        // Result 1 is set first and lowered to 0 by any failure, so the finally block only checks
        // out after a clean copy.
        mInfo.setResult( 1);
        if(!mInfo.isCADType()){
           if( mInfo.retrieveFromVault())
           {
              // A vault transaction is started with gen_iteration=TRUE, and its first output node
              // becomes the model's current vault transaction before the copy.
              XNode vaultTransNode = docModel_.getVaultTransXNode(mInfo.getFileNode().getStringValue("V_VaultName"));

              XNode[] inNodes = new XNode[1];
              XNode[] outNodes = null;

              inNodes[0] = vaultTransNode;
              String gen_iter="gen_iteration=TRUE";
              outNodes = docModel_.makeServerCall(inNodes,"startVaultTrans",gen_iter,
			true);
              docModel_.setVaultTrans(outNodes[0]);

              boolean createdDir=false;
              // The copy is retried only when opening the local file failed and createNewDir then
              // succeeded; for example, a missing target directory causes one retry after the
              // directory is created, and a second failure to create it ends the loop with result
              // 0.
              do{
              ENOVIVaultDocument vaultDoc = null;
              try
              {
                 vaultDoc = VpmModel.getVaultSession().bindDocument( docModel_.getOctetSeqValue(mInfo.getFileNode().getNode(), "V_VaultDoc"));

                 if( vaultDoc != null)
                 {
                      // The target is the directory and file name chosen in the checkout view.
                      File theFile=new File(mInfo.getDirectory(), mInfo.getFilename());
                      vaultDoc.openRead();
                      vaultDoc.copyToLocalFile( theFile.getAbsolutePath(), false);
                 }
                 createdDir=false;
              }
              catch( ENOVIVaultError e)
              {
                 createdDir=false;
                 mInfo.setResult( 0);
                 if(e.getCode() == ENOVIVaultError.VAULT_E_OPENEFILEFAILED)
                 {
                  // the local directory may be missing: create it and retry
                  if(DocDirUtil.createNewDir(mInfo.getDirectory()))
                  {
                      createdDir=true;
                      mInfo.setResult( 1);
                  }
                  else
                  {
                       createdDir=false;
                       mInfo.setResult( 0);
                  }

                 }
                 else
                 {
                    e.printStackTrace();
                    CommonSupport.sendNonAckMessage( 1, e.getMessage());
                 }
               }
              finally
              {
          // Runs for each attempt, so a bound vault document is closed even when the copy throws.
          if( vaultDoc != null)
          {
          	vaultDoc.close();
          }
              }
              }while(createdDir);
        }
        else
        {
          DocDirUtil.trace.println(" File is user-controlled");
        }
        }
      }
      else
      {
        // Cancel leaves result 0, so no checkout happens.
        mInfo.setResult( 0);
      }
    }
    catch( Exception e)
    {
      // Any other failure, including one from the vault transaction calls, blocks the checkout
      // below.
      mInfo.setResult( 0);
      e.printStackTrace();
      CommonSupport.sendNonAckMessage( 1, e.getMessage());
    }
    finally
    {
       // The editor starts only if the server confirms the checkOut call.
       if(mInfo.getResult() == 1 && !isCADModelLocked)
       {
          XNode[] inNodes = new XNode[1];
          inNodes[0] = mInfo.getXNode();
          if(docModel_.makeServerCall( inNodes,"checkOut","gen_iteration=FALSE"))
          {
                  launchDocument();
          }

       }
       else if(mInfo.getResult() == 1 && isCADModelLocked)
       {
           docModel_.makeServerCall(xNodeSeq,"refresh", "ALL_NODES_FLAG=FALSE");
       }

       DocDirUtil.trace.println("Exiting Launch2CreateCommand::finishCommand()");
    }
  }

  /**
   * Starts the chosen editor on the checked-out file and blocks until the editor process exits;
   * nothing happens when no command was read from the view.
   */
  private void launchDocument()
  {
    Process process = null;
    if( command != null)
    {
       try
       {
	  int os_flag=BrowserServices.get().getOSTypeID();
	  String temp1,temp2;
	  temp1 = "\""; temp2 = " ";
	  // On Windows an editor path that contains spaces is wrapped in quotes, e.g. C:\Program
	  // Files\ed.exe becomes "C:\Program Files\ed.exe".
	  if(os_flag == BrowserServices.OSTYPE_WINDOWS) //windows check for spaces in appname
	  {
		if(command.indexOf(" ")!=-1)
			command = temp1 + command + temp1;
	  }

	 temp1 = mInfo.getDirectory();
	 temp2 = mInfo.getFilename();
	 // Directory and file name are joined as they are, with no separator added between them.
	 String fileFullPath = temp1+temp2; //local path of file
	 // A path with spaces is appended in quotes after a space; otherwise it is appended after a
	 // single space.
	 if(fileFullPath.indexOf(" ")!=-1)
	 {
	  temp1 = " \""; temp2="\"";
	  command = command + temp1 + fileFullPath + temp2;
	 }
	 else{
	  temp1 = " "; temp2="";
	  command = command + temp1 + fileFullPath + temp2;
         }

          process = Runtime.getRuntime().exec(command);
          // waitFor blocks the calling thread until the editor exits, which is why the check-in
          // dialog appears only after editing ends.
          Integer iStatus = new Integer(process.waitFor());
       }
       catch(IOException e)
       {
          e.printStackTrace();
       }
       catch(InterruptedException e)
       {
           e.printStackTrace();
       }

    }
  }


   /**
    * Sends each dialog button to its step: checkout OK runs finishCommand and then opens the
    * check-in dialog, checkout Cancel just closes it, check-in OK tries finishCheckIn, and
    * check-in Cancel refreshes the catalog.
    */
   public void actionPerformed(ActionEvent event)
  {
     if(event.getSource() == mDialog.OKButton)
     {
        // A failed validation leaves the checkout dialog open so the user can correct it.
        if( validateViewPanel()==false)
             return;
	  finishCommand(true);
	  mDialog.OKButton.removeActionListener(this);
	  mDialog.cancelButton.removeActionListener(this);
	  mDialog.dispose();
    	  // Called after finishCommand returns, i.e. after the launched editor has exited.
    	  getCheckInView(FileNode);
     }
      else if(event.getSource() == mDialog.cancelButton)
      {
	  mDialog.OKButton.removeActionListener(this);
	  mDialog.cancelButton.removeActionListener(this);
	  mDialog.dispose();
      }
      else if(event.getSource() == cinDialog.OKButton)
      {
          if(finishCheckIn())
          {
  	    cinDialog.OKButton.removeActionListener(this);
  	    cinDialog.cancelButton.removeActionListener(this);
  	    cinDialog.dispose();

          }
          else if(success&&(!ok))
          {
               cinDialog.OKButton.removeActionListener(this);
               cinDialog.cancelButton.removeActionListener(this);
               cinDialog.dispose();
               getCheckInView(FileNode);
          }
      }
      else if(event.getSource() == cinDialog.cancelButton)
      {
        docModel_.fireDocumentCatalogNodeRefreshed();
  	    cinDialog.cancelButton.removeActionListener(this);
  	    cinDialog.dispose();
      }
  }

  /**
   * Checks the checkout choices before the copy: it stores the view's data and editor path, then
   * for non-user-controlled files rejects a blank name or a directory, asks before overwriting an
   * existing file, and creates or checks the target directory.
   */
  public boolean validateViewPanel()
  {
	  DocDirUtil.trace.println("Entering Launch2ModifyEditor::validateViewPanel()");
    // The view's copy replaces mInfo, so finishCommand and launchDocument use the user's edited
    // directory and file name.
    CheckOutInformation info = mView.coutView.getInformation();

    mInfo = info;

    command = mView.getPath();
    File cf = new File(command);
    System.out.println("commandPath is " + cf);
    // Nothing is copied for a file the user already holds, so the file checks don't apply.
    if(selfCheckedOut){
    	DocDirUtil.trace.println("Exiting Launch2ModifyEditor::validateViewPanel()");
    	return true; //no need to execute below code as no check out is involved now
    }
    if (!info.isUserControlled())
    {
      File file = new File(info.getDirectory(), info.getFilename());
      String filename = file.getPath();

	if("".equals(filename))//blank name
	{
	  DocDirUtil.sendErrorMessage(EnoviaLanguage.getEnoviaMessage("wCheckOutBlankName"));
               return false;
	}

      if (file.exists())// file already exists
      {
        if (file.isDirectory())// file is a directory
        {
            DocDirUtil.sendErrorMessage(EnoviaLanguage.getEnoviaMessage("wCheckOutDirectory", new String[] { file.getPath() }));
               return false;
        }
        else
        {
		 // For an existing file, OK means overwrite and Cancel keeps the dialog open.
		 return this.sendAcceptMessage(EnoviaLanguage.getEnoviaMessage("checkOutAccept", new String[] { file.getPath(), okLabel, cancelLabel }));
	}

      }else// create dirs and chk for write permission
      {
        File directory = new File(info.getDirectory());
        if (!directory.exists())// directory does not exist
        {
        	// A missing directory is created here, and the result of creating it is the validation
        	// result.
        	return DocDirUtil.createNewDir(info.getDirectory());// dirs to be created
        }
        else if (!directory.canWrite())//can't write to dir specified
        {
           DocDirUtil.sendErrorMessage(EnoviaLanguage.DocumentDirectorRB.getString("unbleToWriteDir"));
               return false;
        }
      }
    }
	DocDirUtil.trace.println("Exiting Launch2ModifyEditor::validateViewPanel()");
    return true;
}






  /**
   * Swing action labelled with an editor command's NLS name, holding that command and the owning
   * editor.
   */
  public static class ChooseEditorAction extends AbstractAction
  {
    private PortalMIMECommand CurrentCommand;
    private final Launch2ModifyEditor editor;

    public ChooseEditorAction(Launch2ModifyEditor internalEditor, PortalMIMECommand Command)
    {
      super(Command.getNLSName());
      editor=internalEditor;
      CurrentCommand=Command;

    }

    public void actionPerformed(ActionEvent anEvent)
    {
        String actionCommand = anEvent.getActionCommand();
    }

  }

/**
 * Maps a file name to a MIME type through the text after its last dot, e.g. "part.doc" looks up
 * "doc"; a name with no dot is looked up as a whole, and unknown extensions give
 * "application/octet-stream", so the result is never null.
 */
private String getFormat(String fname)
  {
   String type="application/octet-stream";
   PortalMIMETypes mimeTypes = null;
   int index = fname.lastIndexOf(".");
   String strFormatExt = fname.substring(index+1);
   mimeTypes=PortalRegistry.getMIMETypesForExtension(strFormatExt);
   if(mimeTypes!=null)
   {
     DocDirUtil.trace.println("DocDirDataSource.getContentType()="+mimeTypes.getType());
     return mimeTypes.getType();
   }

    return type ;
  }


  private void sendErrorMessage(String msg)
  {
    CATJOvalButtonPane.showMessageDialog(mDialog ,msg,BaseLanguage.getWidgetsString("Messages_Error"),JOptionPane.ERROR_MESSAGE);
  }
  private void sendWarningMessage(String msg)
  {
    CATJOvalButtonPane.showMessageDialog(mDialog ,msg,BaseLanguage.getWidgetsString("Messages_Warning"),JOptionPane.WARNING_MESSAGE);
  }
 /**
  * Asks a yes/no question with OK and Cancel labels, where Cancel is the default; only a return of
  * 0 (OK) gives true.
  */
 protected boolean sendAcceptMessage(String msg)
  {
    String[] s_labels={okLabel,cancelLabel};
    int aReturn = CATJOvalButtonPane.showOptionDialog(mDialog,msg,BaseLanguage.getWidgetsString("Messages_Warning"), JOptionPane.DEFAULT_OPTION,
      JOptionPane.WARNING_MESSAGE , null,s_labels, s_labels[1]);
    if(aReturn == 0)
    {
      return true;
    }
    else
    {
      return false;
    }
  }





  /**
   * Builds the check-in dialog for the given node from a fresh CheckInInformation; its buttons are
   * handled by actionPerformed, and the modal show blocks until that method disposes it.
   */
  public void getCheckInView(DocumentNode node)
  {
	DocDirUtil.trace.println("Entering getCheckInPanel::startCommand()");
    inView = new CheckInView(docModel_);

    try
    {
      inInfo = new CheckInInformation( node.getXNode());
    }
    catch(DocumentModelServerException e)
    {
    	e.printStackTrace();
    }
    if(inInfo == null) return;
    inView.setInformation(inInfo);
    inView.getFormat();

    cinDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(),EnoviaLanguage.DocumentDirectorRB.getString("L2ModifyTag2"));
    cinDialog.OKButton.addActionListener(this);
    cinDialog.cancelButton.addActionListener(this);

    cinDialog.getContentPane().add(inView,"Center");
    cinDialog.centerDialog();
    cinDialog.setModal(true);
    cinDialog.show();
	DocDirUtil.trace.println("Exiting getCheckInView::startCommand()");
  }
   /**
    * Checks the check-in choices: "other" URL or external documents pass at once, an unchanged
    * view fails, and CAD types pass. A local file must exist and not be a directory. Then the
    * iteration and delete options are recorded, and the user is asked to confirm when no new
    * iteration is generated.
    */
   private boolean validateDocumentCheckIn()
  {
    CheckInInformation info = inView.getInformation();
    chkInInfo = info;

    String selection = inView.getFileSelection();
    // This early return skips the confirmation below, so ok keeps its earlier value.
    if( (selection.equals(CheckInView.FILE_OTHER)) && (info.getIsURL() || info.isExternalDoc()) )
    {
      return true;
    }

    // A view with no changes fails validation, so the dialog stays open.
    if(!inView.isDirty2()){
      return false;
    }
    if(info.isCADType())
    {
      return true;
    }

    selection = inView.getFileSelection();
    if(selection.equals( CheckInView.FILE_ON_LOCAL_MACHINE ))
    {
        EnovFile file = info.getFile();
        if(!file.exists())
        {
           sendErrorMessage(EnoviaLanguage.getEnoviaMessage("checkinAccept", new String[] { file.getPath() }));
         return false;
        }
        else if(file.isDirectory())
        {
           sendErrorMessage(EnoviaLanguage.getEnoviaMessage("wCheckInDirectory", new String[] { file.getPath()}));
          return false;
        }
    }
      if(inView.cbGenIter.isSelected())
          genIteration = "TRUE";
      else
          genIteration = "FALSE";
	 ok=true;
	 // The answer goes into ok rather than the return value, so finishCheckIn can tell a declined
	 // prompt from a failed check.
	 if (inView.cbGenIter.isSelected() == false)
      		ok=sendAcceptMessage(EnoviaLanguage.DocumentDirectorRB.getString("L2ModifyMsg1Tag"));

      		chkInInfo = info;
              // The file is deleted only if the checkbox is both shown and ticked.
              isDelFile = ( inView.cbDelFile.isSelected() && inView.cbDelFile.isVisible() );
        return true;


  }

/**
 * Runs validation and, when the user confirmed, checks in through the server or client path chosen
 * in the location list. It returns true whenever that path was taken, even if the check-in call
 * itself fails, because that outcome is only traced.
 */
protected boolean finishCheckIn()

{
             success=validateDocumentCheckIn();
             if(success)
             {
		if(ok)
		{
        		DocDirUtil.trace.println("Entering Launch2ModifyEditor::finishCheckIn()");
        		// CAD files under user control only trigger a warning; the check-in still goes
        		// ahead.
        		if( chkInInfo.isCADType() && chkInInfo.isUserControlled() )
        		{
         		CATJOvalButtonPane.showMessageDialog(null ,
         		EnoviaLanguage.DocumentDirectorRB.getString("catiaErrTag"),
         		EnoviaLanguage.DocumentDirectorRB.getString("warnTag"),
         		JOptionPane.WARNING_MESSAGE);
        		}
           		Object loc = inView._fileLocationJList.getSelectedValue();
           		// Any location other than FILE_ON_SERVER is treated as a local file.
           		if( loc.equals( CheckInView.FILE_ON_SERVER ) )
              		{
                 		if(docModel_.doServerCheckIn(true, chkInInfo, true))
                 		{
                 			DocDirUtil.trace.println(EnoviaLanguage.DocumentDirectorRB.getString("L2ModifySuccessTag"));
                	 	}
                 		else
                 		{
                 			DocDirUtil.trace.println(EnoviaLanguage.DocumentDirectorRB.getString("L2ModifyFailTag"));
                 		}
           		}
           		else // file on local machine
           		{
                 		if(docModel_.doClientCheckIn(true, chkInInfo, true))
                 		{
                 			DocDirUtil.trace.println(EnoviaLanguage.DocumentDirectorRB.getString("L2ModifySuccessTag"));
                 		}
                 		else
                 		{
                 			DocDirUtil.trace.println(EnoviaLanguage.DocumentDirectorRB.getString("L2ModifyFailTag"));
              			}
           		}
			DocDirUtil.trace.println("Exiting Launch2ModifyEditor::finishCheckIn()");
			return (true);
	}
				// Reached when the user declined the no-new-iteration prompt.
				DocDirUtil.trace.println(EnoviaLanguage.DocumentDirectorRB.getString("L2ModifyFailTag"));
			DocDirUtil.trace.println("Exiting Launch2ModifyEditor::finishCheckIn()");
			return (false);
	      }
	      else
	      return false;
  }
  
  /**
   * Reuses the model of the active DocumentCATlet; otherwise an earlier model is kept, or, if
   * there is none, a new one is built from the client id, server host and the marker server of a
   * new StartingModel.
   */
  public void initializeDocumentModel(){
      ApplicationController _ctlr = ApplicationController.getInstance();
      boolean isCATletType = (_ctlr.getActiveCATlet() instanceof DocumentCATlet);
	  DocumentCATlet catlet = null;
	  if (isCATletType){
		  catlet = (DocumentCATlet) _ctlr.getActiveCATlet();
		  docModel_ = catlet.getDocumentModel();
	  }
      if(docModel_ == null)
      {
          DocDirUtil.trace.println("DocDirUtil.getDocumentModel is NULL");
          StartingModel model = new StartingModel(CommonSupport.getClientId(), CommonSupport.getServerHost());
          docModel_ = new DocumentModel(CommonSupport.getClientId(), CommonSupport.getServerHost(), model.getMarkerServer(), false);

      }
       
  }
}
