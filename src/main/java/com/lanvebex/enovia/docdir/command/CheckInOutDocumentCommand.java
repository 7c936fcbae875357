/*
 * Runs a check-in/check-out panel for the selected document node inside the document notebook
 * view, and passes the panel's property-change notices back to the catlet. initialize() must run
 * before start(), because start() paints into the notebook view that initialize() looks up.
 * start() builds a new panel and registers this command as its listener, and stop() removes that
 * listener. From then on the panel drives the command: it reports changed nodes, status messages,
 * refresh requests and its own end through named property events, which propertyChange()
 * dispatches.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirEvent;
import com.lanvebex.enovia.docdir.catlet.object.DocumentCheckInOutPanel;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView;
import com.lanvebex.enovia.trace.EnovLogger;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Command that creates/starts a CheckInOutDocumentCommand. Simply check-in / check-out the
 * selected node.
 */
public class CheckInOutDocumentCommand extends Command implements PropertyChangeListener 
{
    private DocumentCATlet                catlet;
    private boolean operationChkIn=false;
	
	/** Panel displayed for the check-in / check-out. */
    private DocumentCheckInOutPanel mView;

	/** Notebook view in which the panel is displayed. */
	private DocumentNtbkView myDocumentNtbkView;

    /**
     * {@link Command#initialize}.
     */
    public void initialize() {
        // The master catlet must be a DocumentCATlet, or this cast throws.
        catlet = (DocumentCATlet)getMasterCATlet();
		Object objDocumentNtbkView = null;
		try { 
			// The notebook sub-view is looked up by its class; any exception is printed and
			// logged, which leaves myDocumentNtbkView null.
			objDocumentNtbkView = Class.forName("com.lanvebex.enovia.docdir.catlet.view.DocumentNtbkView"); 
			myDocumentNtbkView = (DocumentNtbkView) catlet.getSubView((Class) objDocumentNtbkView);
		} catch ( Exception ex ){ ex.printStackTrace(); 
							EnovLogger.exception(this, ex, "Exception while processing initialize");

						}

    }

    /**
     * {@link Command#getGUI}.
     * @return mView the CheckInOutDocumentCommand panel which is displayed.
     */
    public Component getGUI() {
        return mView;
    }

    /**
     * {@link Command#start}.
     */
    public void start() {
    	// With exactly one node selected, its XNode goes to the panel. If that XNode, or the
    	// second entry of its Nodes, is null, the command returns before it becomes active. With
    	// zero or several nodes selected, XNode stays null and is passed on as null.
    	DocumentNode [] currentNodes=catlet.getCurrentNodes();
		XNode XNode = null;
		if(currentNodes.length==1)
		{
			XNode=currentNodes[0].getXNode();
   		if (XNode == null || XNode.Nodes[1] == null) {
		    DocumentCATlet.trace.println("getSelectedNode returned null");
		    return;
    	}
	}
		// We are here, so we can start the command...
		catlet.setActiveCommand(this);
        // A new panel is built on every start, so each run registers on a fresh panel.
        mView=new DocumentCheckInOutPanel(catlet.getDocumentModel());
        mView.addPropertyChangeListener(this);
		
		// The panel is shown only when its start() accepts the node; its preferred width is kept
		// and its height is fixed at 200.
		if (mView.start(XNode)) {
			mView.setPreferredSize(new Dimension(mView.getPreferredSize().width, 200));
			myDocumentNtbkView.paintGlassView(mView, null);
		}
    }

    public void propertyChange (PropertyChangeEvent event) {
        // The new value is the array of XNodes the panel checked in or out; a null or empty array
        // is ignored, and anything else is announced as DOCUMENT_MODIFIED through the document
        // model.
        if (event.getPropertyName().equals("getCheckedInOutXNode")) {
            XNode []XNodes = (XNode[])event.getNewValue();
            if(XNodes==null || XNodes.length<=0)
            	return;
            DocDirEvent docDirviewChgEvt = new DocDirEvent(this, XNodes, DocDirEvent.DOCUMENT_MODIFIED);
    		docDirviewChgEvt.setSubType(203);

    		catlet.getDocumentModel().fireDocDirActionPerformed(docDirviewChgEvt);

         }
        else if (event.getPropertyName().equals("stopCommand")){
            // Switches the notebook back to the properties view, then fires UNSELECTED so the
            // framework ends this command.
            myDocumentNtbkView.setView("propertiesNtbkView");
            fireCommandEvent(new CommandEvent(this, this, CommandEvent.UNSELECTED));
         }
         else if (event.getPropertyName().equals("getMessage")) {
         	// The event's new value is taken as the text for the status bar.
         	catlet.displayStatusBarMessage((String)event.getNewValue());
         }
         else if (event.getPropertyName().equals("refresh ALL_NODES_FLAG=FALSE")) {
			 // Refresh only the currently selected nodes.
      	 DocumentNode [] currentNodes=catlet.getCurrentNodes();
         	 // Builds one XNode per selected node, in selection order, for the refresh server
         	 // call.
         	 XNode []tmpXNode= new XNode[currentNodes.length];
		 for(int i=0; i<currentNodes.length; i++)
			tmpXNode[i]=currentNodes[i].getXNode();
         	 catlet.getDocumentModel().makeServerCall(tmpXNode, "refresh", "ALL_NODES_FLAG=FALSE");
         }
         else if(event.getPropertyName().equals("refreshCache ALL_NODES_FLAG=TRUE")) {
         	// Takes the root-level nodes rather than the selection and asks the server to refresh
         	// its cache for all nodes.
         	DocumentNode []rootLevelNodes=catlet.getDocumentNodes();
    		XNode []rootLevelXNodes = new XNode[rootLevelNodes.length];
    		for(int i=0;i<rootLevelNodes.length;i++){
    			rootLevelXNodes[i]=rootLevelNodes[i].getXNode();	
    		}
         	 catlet.getDocumentModel().makeServerCall(rootLevelXNodes, "refreshCache", "ALL_NODES_FLAG=TRUE");
         }
     }

    /**
     * {@link Command#stop}.
     */
    public void stop() {
        // Relies on start() having created mView; this detaches the command from that panel.
        mView.removePropertyChangeListener(this);
    }

    /**
     * {@link Command#cleanup}.
     */
    public void cleanup() {
    }

    /**
     * {@link Command#suspend}.
     */
    public void suspend() {
    }
    
    /**
     * {@link Command#resume}.
     */
    public void resume() {
    }
}
