package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.enovia.chgmgmt.catlet.event.ChangeMgmtCommandEvent;

/**
 * Command that only signals the request; the event's listeners do the work.
 */
public class CreateRespCommand extends com.lanvebex.enovia.chgmgmt.catlet.command.ChangeMgmtCommand
{
    public CreateRespCommand()
    {   
    }
    
    /**
    * Do the work of the command, fires a ChangeMgmtCommandEvent with "addResp"
    */
    public void doCommand()
    {
	// Listeners recognise the request by the "addResp" string, so the name must match theirs.
	fireChangeMgmtCommandEvent(new ChangeMgmtCommandEvent(this, null, 
			"addResp"));
    }
    
    /**
    * Return the deletability of this command: false
    *
    * @return boolean false
    */
    public boolean isDeletable()
    {
	return false;
    }
}
