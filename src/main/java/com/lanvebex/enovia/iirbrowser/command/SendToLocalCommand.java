/*
 * Copies the document attached to the current tree node to a local file the user chooses. start()
 * asks the model for an extract panel and the node's document, shows the panel in a modal
 * OK/Cancel dialog, and registers this command on both buttons. actionPerformed validates the
 * chosen path and asks before overwriting an existing file. It then calls the model's extractFile
 * and reports the outcome. Whichever button is pressed, the listeners are removed and the dialog
 * is disposed. The fields carry state from start() to actionPerformed, so start() must run first.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet;
import com.lanvebex.enovia.iirbrowser.catlet.model.IIRBrowserModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

/**
 * SendToLocal command
 *
 **/
public class SendToLocalCommand extends Command implements ActionListener 
{
  /**
   * Trace channel shared with the other browser commands, created in the constructor.
   */
  protected Trace cmdTrace;
  
  /**
   * Information necessary to put up the extract dialog
   */
  private Object extractPanel = null;
  /**
   * These button labels are also the options of the overwrite prompt and are inserted into its
   * message.
   */
  private String okLabel = EnoviaLanguage.getDocMessage( "CmdOK" );
  private String cancelLabel = EnoviaLanguage.getDocMessage( "CmdCancel" );
  private String failMsg = EnoviaLanguage.DocumentDirectorRB.getString( "extractFailed" );
  private String title = EnoviaLanguage.DocumentDirectorRB.getString( "copyCommand" );
  private String successMsg = EnoviaLanguage.DocumentDirectorRB.getString( "extractSuccess" );
  
  /**
   * Dialog information
   */
  private OKCancelCommandDialog mDialog = null;
  
  /**
   * Set by start() and used again by actionPerformed for the extraction.
   */
  private IIRBrowserModel theModel= null;
  /**
   * Filled by validateViewPanel and then used as the extraction target path.
   */
  private File file = null;
  /**
   * Document of the current node, passed to setData and later to extractFile.
   */
  private Object fileNode = null;
  
  public SendToLocalCommand(  )
  {
    super();
    
    cmdTrace = Trace.getInstance( "IIRBrowserCATlet.COMMAND_TRACE" );
    cmdTrace.println( "SendToLocalCommand::SendToLocalCommand", 10 );
  }
  
  public void setMasterCATlet( ICATlet catlet )
  {
    cmdTrace.println( "SendToLocalCommand::setMasterCATlet( ICATlet catlet )", 10 );
    super.setMasterCATlet( catlet );
  }
  
  public void initialize() 
  {
    cmdTrace.println( "SendToLocalCommand::initialize", 10 );
  }

  /**
   * The command is on
   */
  public void start() 
  {
    cmdTrace.println( "SendToLocalCommand::start", 10 );
    
    theModel = ((IIRBrowserCATlet)getMasterCATlet()).getIIRBrowserModel();
    
    // The model must have a current node here, because its name is traced immediately.
    EnovigatorNode currentNode = theModel.getCurrentNode();
    cmdTrace.println( "Current node => " + currentNode.getName(), 10 );
    
    extractPanel = theModel.getExtractView();
    fileNode = theModel.getDocumentNode( currentNode );
    
    // A missing document or a missing panel shows the failure message without opening the dialog.
    if(fileNode != null && extractPanel != null)
      {
	theModel.setData( fileNode );
	
	mDialog = new OKCancelCommandDialog(CommonSupport.getMainFrame(),title);
	mDialog.OKButton.addActionListener(this);
	mDialog.cancelButton.addActionListener(this);
	
	mDialog.getContentPane().add((Component) extractPanel,  BorderLayout.CENTER);
	mDialog.centerDialog();
	// Being modal, show() blocks until actionPerformed disposes the dialog, so the UNSELECTED
	// event below fires only after that.
	mDialog.setModal(true);
	mDialog.show();
      }
    else
      {
	this.sendErrorMessage( failMsg );
      }
    
    this.fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));    
  }
  
  /**
   * Validate the view panel and ensure the file name is specified
   */
  private boolean validateViewPanel()
  {
    // Returns false for a blank path or an existing directory. For an existing file, the user's
    // answer to the overwrite prompt decides, and a new file passes without a prompt.
    cmdTrace.println( "SendToLocalCommand::validateViewPanel", 10 );
    
    // get file from user selection in UI
    file = getFileFromView();
    cmdTrace.println( "file path=" + file.getPath());
    // An empty path is reported as a blank name and the OK is refused.
    if ("".equals( file.getPath())) 
      {
        this.sendErrorMessage( EnoviaLanguage.getEnoviaMessage( "wCheckOutBlankName"));
        return false;
      }
    
    if (file.exists()) 
      {
        if (file.isDirectory()) 
	  {
            this.sendErrorMessage( EnoviaLanguage.getEnoviaMessage( "wCheckOutDirectory", new String[]{ file.getPath() }));
            return false;
	  }
        // The message receives the path and both button labels as arguments.
        return sendAcceptMessage(EnoviaLanguage.getEnoviaMessage("extractAccept", new String[]{ file.getPath(), okLabel, cancelLabel }));
      }
    
    return true;
  }
  
  /**
   * Utility method to get the user-selected file name.
   *
   * Uses reflection to call getDir and getFile on the extract panel.
   */
  private File getFileFromView()
  {
    cmdTrace.println( "SendToLocalCommand::getFileFromView", 10 );
    // The panel's type is unknown here, so its no-argument getDir and getFile are looked up by
    // reflection; a failure is printed to standard output and does not propagate.
    String dirName = null;
    String fileName  = null;
    try {
      // use reflection here,
      Class[] argsClass = new Class[0];
      Object[] args = new Object[0];
      dirName = (String) (extractPanel.getClass().getMethod("getDir", argsClass).invoke(extractPanel, args));
      fileName = (String) (extractPanel.getClass().getMethod("getFile", argsClass).invoke(extractPanel, args));
    } catch (Exception e) {
      System.out.println("Unable to get the method getDir on the object :com.lanvebex.enovia.docdir.command.view");
      System.out.println("or");
      System.out.println("Unable to run the method getFile on the object :com.lanvebex.enovia.docdir.catlet.util.DocDirUtil");
      e.printStackTrace();
    }
    // The directory and file name are joined; for example, "/tmp" and "a.txt" give "/tmp/a.txt" on
    // a Unix system.
    return new File(dirName,fileName);
  }
  
  /**
   * Error message send out function.
   */
  private void sendErrorMessage( String msg )
  {
    cmdTrace.println( "SendToLocalCommand::sendErrorMessage", 10 );
    // Parented on the extract dialog so the message appears over it.
    CATJOptionPane.showMessageDialog( this.mDialog,
				      msg,
				      BaseLanguage.getWidgetsString( "Messages_Error" ),
				      JOptionPane.ERROR_MESSAGE);
  }
  
  /**
   * Warning message send out function.
   */
  private void sendWarningMessage( String msg )
  {
    cmdTrace.println( "SendToLocalCommand::sendWarningMessage", 10 );
    CATJOptionPane.showMessageDialog( this.mDialog,
				      msg,
				      BaseLanguage.getWidgetsString( "Messages_Warning" ),
				      JOptionPane.WARNING_MESSAGE);
  }
  
  /*
   * Returns true if writing over existing file is ok
   */
  protected boolean sendAcceptMessage( String msg )
  {
    cmdTrace.println( "SendToLocalCommand::sendAcceptMessage", 10 );
    String options[] = new String[2];
    options[0] = this.okLabel;
    options[1] = this.cancelLabel;

    // Cancel is the default choice; only the first option (OK) returns true, so closing the prompt
    // counts as a refusal.
    if (CATJOptionPane.showOptionDialog( this.mDialog,
					 msg,
					 BaseLanguage.getWidgetsString( "Messages_Warning" ),
					 JOptionPane.DEFAULT_OPTION,
					 JOptionPane.WARNING_MESSAGE,
					 null,
					 options,
					 options[1]) == 0)
      return true;
    else
      return false;
  }
  
  /*
   * listen to the OK and Cancel 
   */
  public void actionPerformed(ActionEvent e)
  {
    cmdTrace.println( "SendToLocalCommand::actionPerformed", 10 );
    
    // Short-circuiting means validation runs only for OK; Cancel or a failed validation skips
    // extraction but still closes the dialog below.
    if (e.getSource() == mDialog.OKButton && validateViewPanel()) 
      {
	
        // Success is reported with a warning-type dialog, and failure with an error dialog.
        if (theModel.extractFile(fileNode, file.getPath())) 
	  {
            this.sendWarningMessage(successMsg);
	  }
        else 
	  {
            this.sendErrorMessage(failMsg);
	  }
      }
    
    // Listeners are removed and the dialog is disposed for either button, and each start() builds
    // a fresh dialog.
    mDialog.OKButton.removeActionListener(this);
    mDialog.cancelButton.removeActionListener(this);
    mDialog.dispose();
  }
  
  /**
   * Determines if this command is deletable
   *
   */
  public boolean isDeletable() 
  {
    // Returns false, so the command is reported as not deletable.
    cmdTrace.println( "SendToLocalCommand::isDeletable()", 10 );
    return false;
  }
  
  /**
   * Cleanup
   */
  public void cleanup()
  {
    cmdTrace.println( "SendToLocalCommand::cleanup()", 10 );
  }
  
  public void stop()
  {
    cmdTrace.println( "SendToLocalCommand::stop", 10 );
  }
  
  public void suspend() 
  {
    cmdTrace.println( "SendToLocalCommand::suspend", 10 );
  }
  
  public void resume()
  {
    cmdTrace.println( "SendToLocalCommand::resume", 10 );
  }
}
