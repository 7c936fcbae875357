/*
 * Runs the set-preferred action on the document node selected in the master DocumentCATlet.
 * start() reads the node's type and turns it into a code from 1 to 3 for revision, iteration or
 * format. It then asks the document model for a "setPreferred" server call with the matching type
 * name, and shows a success or failure message in the status bar. A format node is sent only when
 * its V_IsCheckedIn value is "TRUE"; otherwise an error dialog is shown. Every run ends by firing
 * UNSELECTED, so the command deselects itself as soon as start() returns.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class SetPreferredCommand extends Command {
    private Trace laTrace; 
    private static final String itersuccessMsg =
      EnoviaLanguage.DocumentDirectorRB.getString("setprefSuccess");
    private static final String iterfailMsg =
      EnoviaLanguage.DocumentDirectorRB.getString("setprefFailed");
    private static final String revsuccessMsg =
      EnoviaLanguage.DocumentDirectorRB.getString("setrevSuccess");

     private static final String revfailMsg =
      EnoviaLanguage.DocumentDirectorRB.getString("setrevFailed");
    private static final String fmtsuccessMsg =
      EnoviaLanguage.DocumentDirectorRB.getString("setfmtSuccess");

     private static final String fmtfailMsg =
      EnoviaLanguage.DocumentDirectorRB.getString("setfmtFailed");

    /**
     * Type code chosen in start(): 1 for revision, 2 for iteration, 3 for format. The initial 0
     * matches no case, so no server call and no message happen for it.
     */
    private int isIter=0;
    private DocumentCATlet catlet;
    private XNode[] docXNodeSeq;
    
    public SetPreferredCommand() {
	laTrace = Trace.getInstance("DOC");
	laTrace.println("set preferred iteration...");
	// One model slot is reserved; this class never fills it.
	models = new Model[1];
    }
    
    public void initialize() {}

    public void start() {
	((DocumentCATlet)getMasterCATlet()).setActiveCommand(this);
        catlet = (DocumentCATlet)getMasterCATlet();
	XNode curXNode = null;
	// The server call takes a sequence of nodes, so the single current node is wrapped in a
	// one-element array.
	docXNodeSeq = new XNode[1];
        docXNodeSeq[0] = catlet.getCurrentXNode();
	// The type test reads the first of getCurrentNodes(), while the server call sends
	// getCurrentXNode().
	if(catlet.getCurrentNodes()[0].getNode().Type.equals("ENOVIA_VPMDocumentRevision")){
            isIter =1;
        }
        else if(catlet.getCurrentNodes()[0].getNode().Type.equals("ENOVIA_VPMDocumentIteration")){
		isIter =2;
	}
	else if(catlet.getCurrentNodes()[0].getNode().Type.equals("ENOVIA_VPMDocumentIterationFormat")){
       
	isIter =3; 
	}
	// If the type matched none of the three names, no case runs and control goes straight to
	// firing UNSELECTED.
	switch(isIter)
	  {
	  case 1:
              if (catlet.getDocumentModel().makeServerCall(docXNodeSeq,"setPreferred","ENOVIA_VPMDocumentRevision"))
		  catlet.displayStatusBarMessage(revsuccessMsg);
              else
		  catlet.displayStatusBarMessage(revfailMsg);
              break;
	  case 2:
              if (catlet.getDocumentModel().makeServerCall(docXNodeSeq,"setPreferred","ENOVIA_VPMDocumentIteration"))
		  catlet.displayStatusBarMessage(itersuccessMsg);
              else
		  catlet.displayStatusBarMessage(iterfailMsg);
              break;
	  
              case 3: 
                   // Wraps the XNode and its Nodes[1] entry in a DocumentNode only so that the
                   // V_IsCheckedIn attribute can be read.
                   DocumentNode newdocNode = new DocumentNode(docXNodeSeq[0],
                                                   docXNodeSeq[0].Nodes[1],
                                                   "displaytypenodemasterrevision",
                                                   "displaytypenodeformatfile");
         String status = newdocNode.getStringValue("V_IsCheckedIn");
         // The check is case-sensitive: only the exact string "TRUE" allows the call, and any
         // other value shows the error dialog.
         if(status.equals("TRUE"))
             {
           if (catlet.getDocumentModel().makeServerCall(docXNodeSeq,"setPreferred","ENOVIA_VPMDocumentIterationFormat"))
              catlet.displayStatusBarMessage(fmtsuccessMsg);
                 else
              catlet.displayStatusBarMessage(fmtfailMsg);
	      }
	    else {
	    String title = BaseLanguage.getWidgetsString("Messages_Error"); //$NON-NLS-1$
      String msg = EnoviaLanguage.DocumentDirectorRB.getString("setPreferredMsgTag"); //$NON-NLS-1$
      // Passes no parent component and message type 0.
      CATJOvalButtonPane.showMessageDialog(null,msg,title,0);

	    }
	    }
        // Reached after every branch, so the command always ends itself once start() finishes.
        fireCommandEvent(new CommandEvent( this, this, CommandEvent.UNSELECTED ));

    } 

    /**
     * Returning false keeps this command from being deleted through the command framework.
     */
    public boolean isDeletable() {
        return false;
    }

    public void stop() {
	DocumentCATlet.trace.println("Createrev stop()");
    }
    
    public boolean isValid() {
	return true;
    }
    
    public void cleanup() {}
    
    public void suspend() {}
    
    public void resume() {}
}
