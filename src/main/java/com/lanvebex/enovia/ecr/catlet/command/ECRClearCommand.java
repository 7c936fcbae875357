/*
 * Clears the ECR notebook view on demand: doCommand looks up the master catlet and its notebook
 * subview, asks the view to clear itself, then fires an UNSELECTED command event.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRCATlet;
import com.lanvebex.enovia.ecr.catlet.view.ECRNtbkView;

/**
 * Clears the ECR notebook view.
 */
public class ECRClearCommand extends ECRCommand
{
	private Trace ECRTrace = Trace.getInstance("ActionTrace");
	private ECRNtbkView nView = null;
	private ECRCATlet catlet = null;

    /**
     * @see ECRCommand#doCommand
     */
    public void doCommand ()
	{
		ECRTrace.println ("++++++++++  ECRClearCommand:  doCommand  ++++++++++", 5);
		catlet = (ECRCATlet)this.getMasterCATlet();
		nView = (ECRNtbkView)(catlet.getSubView("com.lanvebex.enovia.ecr.catlet.view.ECRNtbkView"));

		//Call the ECRNtbkView method and pass the catlet
		nView.setClearView(catlet);
	    // When run through ECRCommand.start, UNSELECTED fires again after doCommand, because this
	    // class is not one of the three types start excludes.
	    fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
    }


   /**
    * @see com.lanvebex.catweb.base.catlet.command.Command#isDeletable
    */
   public boolean isDeletable ()
   {
	   return false;
   }


}
