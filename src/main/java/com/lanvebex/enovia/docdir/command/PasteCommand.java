/*
 * Pastes the clipboard content onto the DocumentCATlet's current node. start reads the VPM
 * clipboard as either one XNode flavor or a sequence of them, and passes the resulting XNodeFlavor
 * array and the current XNode to the catlet's copy/paste utility. It then records on the catlet
 * that a paste has happened since the last cut. initialize must run before start because it
 * assigns the catlet field that start uses.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.datatransfer.Transferable;

/**
 *	The Paste command pastes the clipboard content onto the current node
 *	through the copy/paste utility of the DocumentCATlet.
 */
public class PasteCommand extends com.lanvebex.catweb.base.catlet.command.Command {

    private static final String successMsg = EnoviaLanguage.DocumentDirectorRB.getString("pasteSuccess");
    private static final String failMsg = EnoviaLanguage.DocumentDirectorRB.getString("pasteFailed");
  private DocumentCATlet catlet;

  /**
   *  Constructor
   */
  public PasteCommand() {
    // Holds a single slot, which initialize fills with the master CATlet's model.
    models = new Model[1];
  }

  /**
   *  Initialize the model and the master CATlet
   */
  public void initialize() {
    models[0] = getMasterCATlet().getModel();
    catlet = (DocumentCATlet) getMasterCATlet();
  } 

  protected int nbpaste() {
      return 1;
  }

  /**
   *  Reads the XNodes from the clipboard and pastes them onto the current node.
   */
  public void start() 
  {
        DocumentCATlet.trace.println("Entering PasteCommand::start()");
        ((DocumentCATlet)getMasterCATlet()).setActiveCommand(this);
        // Passing this command as the requestor; a null result means the clipboard is empty, and
        // then only the final event is fired.
        Transferable trans = VPMClipboard.clipboard.getContents(this);
	if (trans != null)
	{
	    DocumentCATlet.trace.println("\nclipboard not empty");
	    Object data = null;
	    XNodeFlavor[] xnodes = null;
	    
	    if(trans.isDataFlavorSupported(VPMDatasFlavor.XnodeFlavor))    
	    {
		// A single XNode is wrapped in a one-element array so that both branches hand the utility
		// the same array shape.
		xnodes = new XNodeFlavor[1];
		DocumentCATlet.trace.println("xnode flavor supported");
		try
		{
	        data = trans.getTransferData(VPMDatasFlavor.XnodeFlavor);
		    DocumentCATlet.trace.println("the object is " + data);
		xnodes[0] = (XNodeFlavor)data;
		}
		catch(Exception e)
		{
		    System.out.println("could not get xnode, exception");
		    e.printStackTrace();
		    // On a read failure the method returns without pasting; the finally block still fires
		    // UNSELECTED before the return completes.
		    return;
		}
		finally 
		{
		    // The finally block runs on success as well, so a successful read fires UNSELECTED
		    // here and once more at the end of start.
		    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}	
	    }
	    else if(trans.isDataFlavorSupported(VPMDatasFlavor.XnodeSeqFlavor)) 
	    {
		DocumentCATlet.trace.println("xnodeseq flavor supported");
		try
		{
	        data = trans.getTransferData(VPMDatasFlavor.XnodeSeqFlavor);
		    DocumentCATlet.trace.println("the object is " + data);
		xnodes = (XNodeFlavor[])data;
		}
		catch(Exception e)
		{
		    System.out.println("could not get xnode, exception");
		    e.printStackTrace();
		    return;
		}
		finally 
		{
		    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
		}
	    }
	    // If the clipboard holds neither flavor, xnodes is still null when paste is called.
	    XNode targetXNode = catlet.getCurrentXNode();
	    catlet.getCopyPasteDnDUtilityInstance().paste(targetXNode, xnodes);
	    
	    // Set after paste returns, whatever the paste produced.
	    catlet.setPasteDoneSinceCut(true);

	}	

        // Reached whenever the clipboard was empty or the paste went ahead.
        fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
        DocumentCATlet.trace.println("Exiting PasteCommand::start()");

  }
  
 
  public void stop() {
  }

  public void cleanup() {
  }

  public void suspend() 
  {
  }

  public void resume() 
  {	       
  }
}
