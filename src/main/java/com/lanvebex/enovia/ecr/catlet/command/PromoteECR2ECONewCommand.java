/*
 * Checks that the tree's current ECR passes two server sub-status checks before the command may
 * run, and then asks the master CATlet to add a new ECO. start flags the CATlet's promotion type
 * as false and queries check "5" and then check "6"; an "ERROR" from either, "N" from the first or
 * "Y" from the second shows a message and unselects the command. Otherwise start passes control to
 * the inherited start. doCommand makes a new listener list on each call, registers the CATlet,
 * fires "addEco" and unselects.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.event.ECRCommandEvent;
import com.lanvebex.enovia.ecr.catlet.model.ECRModel;
import com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;

import javax.swing.event.EventListenerList;

public class PromoteECR2ECONewCommand extends ECRCommand {

	/**
	 * Node read from the tree sub-model in start; both status checks run against it.
	 */
	private ECRTreeNode currentECR;
	private Trace ECRTrace = Trace.getInstance("ActionTrace");
		private EventListenerList listenerList = null;

	public PromoteECR2ECONewCommand(){

		super();
	}

	/**
	 * Registers the master CATlet as listener and asks it to add a new ECO.
	 */
	public void doCommand(){
		ECRTrace.println("********** PromoteECR2ECONewCommand.doCommand() **********",5);
		ECRCATlet catlet      = (ECRCATlet)getMasterCATlet();
		ECRTreeSubModel model = (ECRTreeSubModel)catlet.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel");
		listenerList = new javax.swing.event.EventListenerList();
		addECRCommandEventListener(catlet);
		// The event carries no nodes, so only the "addEco" name tells the CATlet what to do.
		fireECRCommandEvent(new ECRCommandEvent(this, null, null, "addEco"));
		// Unselecting straight after the event keeps the menu command from staying active.
		fireCommandEvent (new CommandEvent (this, this, CommandEvent.UNSELECTED));
	}

	/**
	 * The command is not deletable.
	 * @return always false
	 */
    public boolean isDeletable() {
          // Do not allow Delete in this command
          return false;
    }
    
    
	/**
	 * This is a mandatory override of method AbstractCommand.start()
	 * Checks the state of the current ECR before the command is started.
	 */
	public void start(){
		ECRTrace.println("********** PromoteECR2ECOCommand.start() **********",5);
		ECRCATlet eCATlet = ((ECRCATlet)getMasterCATlet());
		ECRModel model = eCATlet.getECRModel();
		// Set before any check, so the CATlet is flagged for the new-ECO path even when a check
		// fails.
		eCATlet.setPromotionType(false);
		currentECR = ((ECRTreeSubModel)eCATlet.getSubModel("com.lanvebex.enovia.ecr.catlet.model.ECRTreeSubModel" )).getCurrentNode();
		String result = model.RunSubStatusCheck(currentECR, "5");
		//Checking return Value...
		if (result.equalsIgnoreCase("ERROR")){
			//Error message
			CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ECRRB.getString("ServerErrorWhenValidating"));
			fireCommandEvent (new CommandEvent (this, this, CommandEvent.UNSELECTED));
		}
		else if(true == result.equalsIgnoreCase("N"))	{
			CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ECRRB.getString("ECRNoPromoteNotInCompletedState"));
			fireCommandEvent (new CommandEvent (this, this, CommandEvent.UNSELECTED));
		}  
		else	{
			// Reached only when check "5" gave neither ERROR nor N; here a "Y" blocks, so the two
			// checks read their answers with opposite sense.
			result = model.RunSubStatusCheck(currentECR, "6");
			ECRTrace.println("Checking return Value: "+result);
			if (result.equalsIgnoreCase("ERROR")){
				//Error message
				CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ECRRB.getString("ServerErrorWhenValidating"));
				fireCommandEvent (new CommandEvent (this, this, CommandEvent.UNSELECTED));
			}
			else if(true == result.equalsIgnoreCase("Y"))	{
				CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ECRRB.getString("ECRNoPromoteInRejectedState"));
				fireCommandEvent (new CommandEvent (this, this, CommandEvent.UNSELECTED));
			}	else {
				// Both checks passed: for example "Y" from check "5" and "N" from check "6" lead
				// here.
				super.start();	
			}
		}
	}

}
