package com.lanvebex.vpm.config.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.ConfigTree.ConfigCATlet;
import com.lanvebex.vpm.base.awt.datatransfer.QueryXNodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

/**
 *Class CopyCommand
 */
public class CopyCommand extends Command implements ClipboardOwner {

  /**
   * The master catlet of this command
   */
  private ConfigCATlet catlet;

  /**
   * The effectivity event model of the catlet
   */
  private CfgModel eventModel;

  /**
   * This is used to trace messages in this catlet
   */
  private Trace cmdTrace = Trace.getInstance("ConfigCATlet.COMMAND_TRACE");

  /**
   *This method initializes your CopyCommand
   */
  public void initialize( ) {
    
   //Initialize the catlet
   catlet = (ConfigCATlet) getMasterCATlet();

   //Get the effectivity model
   eventModel = catlet.getCfgModel();

  }

   /**
    *This method starts the command
    *In it we get the modification xnode from the Main Catlet.
    *We create a Transferable XNodeFlavor from it and
    *set it in our local clipboard so you can copy and paste
    *the object by invoking the Paste command.
    */ 
  public void start( ) {

    // The exit message is logged twice on success: in the branch and again at the end.
    cmdTrace.println("Entering CopyCommand::start()");
    XNode queryXNode = catlet.getModXNode();


    // Make sure we have a modification XNode Object to work with
    if ( queryXNode != null 
	 && queryXNode.Type.equals("ENOVIA_EFF_MOD" ) ) {

      //Create a Transferable object 
      XNodeFlavor flavor = new XNodeFlavor( queryXNode );
      // Wrapped as a query flavour so paste can take the modification node from the clipboard.
      QueryXNodeFlavor queryXNodeFlavor = new QueryXNodeFlavor (flavor);
     
      
      //Set the Transferable into the clipboard
      VPMClipboard.clipboard.setContents ( queryXNodeFlavor , this );

      // Only nodes typed ENOVIA_EFF_MOD are copied; anything else leaves the clipboard as it is.
      cmdTrace.println("Copy Successful");

      cmdTrace.println("Exiting CopyCommand::start()");
    }
    else {
      cmdTrace.println("Copy Failed");
    }

    // tell ConfigCATlet that we are done so it can terminate this command

    fireCommandEvent( new CommandEvent( this , this , CommandEvent.UNSELECTED ) );

    // The command always ends itself with event code 1, whether or not the copy succeeded.
    cmdTrace.println("Exiting CopyCommand::start()");
  }

  /**
   *Required by ClipboardOwner; nothing to do when ownership is lost.
   */
  public void lostOwnership( Clipboard clb , Transferable contents ) {}

     /* isValid is called on all command to check validity */
  public boolean isValid() {
       return true;
  }

  /**
   *This method is called when the command is stopped
   *We dont need to implement at this time
   */
  public void stop( ) {
  }

  /**
   *This method is called by the UI framework to cleanup any resources
   *that the command may have allocated before being destroyed
   *We dont need to implement at this time
   */
  public void cleanup( ) {
  }

  /**
   *This method suspends the command
   *We dont need to implement at this time
   */
  public void suspend( ) {
  }

  /**
   *This method resumes the command
   *We dont need to implement at this time
   */
  public void resume( ) {
  }
}
