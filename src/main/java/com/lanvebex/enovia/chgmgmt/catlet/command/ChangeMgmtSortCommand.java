/*
 * Command that, when run, gets the change-order tree submodel from the master CATlet, takes its
 * current node and fires a ChangeMgmtCommandEvent with the action "sortEco". Any exception during
 * the lookup, casts or firing is logged through EnovLogger instead of being thrown. It owns the
 * clipboard with an empty lostOwnership, declares no types and is not deletable.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEvent;
import com.lanvebex.enovia.trace.EnovLogger;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;

public class ChangeMgmtSortCommand extends ChangeMgmtCommand implements ClipboardOwner {

	/** 
	 * Fires a "sortEco" command event for the current tree node.
	 */
	public void doCommand()
	{
    
		try
		{ // get the selected node of the tree - if somthing was selected
			// The submodel is found by its fully qualified class name; the event carries whatever
			// getCurrentNode returns.
			ECOTreeNode nodeSelected = ((ECOTreeSubModel)((ECOCATlet)getMasterCATlet()).getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel")).getCurrentNode();   
			fireChangeMgmtCommandEvent(new ChangeMgmtCommandEvent(this,nodeSelected,"sortEco"));
		}
		catch(Exception e)
		{
			EnovLogger.exception(this,e,"Exception while in ChangeMgmtSortCommand");
		}
	}

	protected String[] getTypes() { return new String[] {}; }

  public void lostOwnership(Clipboard clipboard, Transferable contents){
    
  }
  
  public boolean isDeletable() {
    return false;            
  }
  
}
