package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Command of the DocumentCATlet that toggles the children shown under
 * the selected document revision between iterations and format files
 * and reloads them from the server.
 */

public class ShowIterationsCommand extends Command
{

    private DocumentCATlet catlet;
    private boolean isIter = false;
    private static final String successmsg = EnoviaLanguage.DocumentDirectorRB.getString("ShowIterSuccess");
    private static final String failmsg = EnoviaLanguage.DocumentDirectorRB.getString("ShowIterFailed");

    public ShowIterationsCommand()
    {
      models = new Model[1];
    }

    public void initialize()
        {

       DocumentCATlet.trace.println(" Command init"); 
       models[0] = getMasterCATlet().getModel();
       catlet = (DocumentCATlet)getMasterCATlet();

        }

    /**
     * Called to start the command.
     * We set the activeCommand to the current command and make
     * this client fire the command event.
     */

    public void start()
    {
		boolean success = false;
        DocumentCATlet.trace.println("START");
        ((DocumentCATlet)getMasterCATlet()).setActiveCommand(this);
      
        Object obj = null;      
		XNode nodelist[] = new XNode[1];
		nodelist[0] = catlet.getCurrentXNode();
		// Only the first current node is checked, and only a document revision is toggled; for any
		// other type success stays false and the failure message is shown.
		if(catlet.getCurrentNodes()[0].getNode().Type.equals("ENOVIA_VPMDocumentRevision")) {
			DocumentNode currentNode = catlet.getCurrentNodes()[0];
			// The display type flips: iteration becomes format file and anything else becomes
			// iteration. The server query differs for each branch.
			if(currentNode.getChildDisplayNodeType().equals("displaytypenodeiteration")) {
				currentNode.setChildDisplayNodeType("displaytypenodeformatfile");
				catlet.setExpandedNode(currentNode);
				success = catlet.getDocumentModel().makeServerCall(nodelist,"getAggregateList","Iteration_Plus_Links");
			}else {
				currentNode.setChildDisplayNodeType("displaytypenodeiteration");
				catlet.setExpandedNode(currentNode);
				success = catlet.getDocumentModel().makeServerCall(nodelist,"getAggregateList","Revision_Plus_Links");
				// isIter is set only on this branch and never reset here.
				isIter = true;
			}      
		} 
		if(success)
	        	catlet.displayStatusBarMessage(successmsg);

		else
	        	catlet.displayStatusBarMessage(failmsg);

		// The event is fired whether the server call succeeded or not.
		fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));     
        
    }

    /**
     * Called during destruction of the CATlet. Nothing to clean up here.
     */
    public void cleanup()
    {
    }

    /**
     * Stops this command; nothing to do.
     */
    public void stop()
    {
    }


}
