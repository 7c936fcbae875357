/*
 * Publishes modifications for the nodes selected in the work item tree. doCommand takes the
 * selection from the tree sub-model and refuses a multi-node selection that the sub-model marks
 * invalid, showing an error and clearing it. Otherwise it asks the user to confirm each node in
 * turn and fires a "publishMod" WICommandEvent for each confirmed one.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WICommandEvent;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;

import java.text.MessageFormat;

/**
 * This command publishes the modifications of the selected nodes after the user
 * has confirmed it for each node.
 */
public class PublishModificationCommand extends WICommand {    

    private Trace WITrace = Trace.getInstance("ActionTrace");

    private boolean windowClosed = false;
 
    /**
     * Default constructor.
     */
    public PublishModificationCommand () {
    }


    public void doCommand () {
        WITrace.println("++++++++++  PublishModificationCommand:  doCommand  ++++++++++", 5);

        WICATlet masterCATlet = (WICATlet) getMasterCATlet();
        WITreeSubModel treeSubModel = (WITreeSubModel)masterCATlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
        WITreeNode[] selectedNodes = treeSubModel.getSelectedNodes();

        
        boolean okToContinue = true;
       
        // A single selection skips the validity check.
        if(selectedNodes.length > 1 && !treeSubModel.getSelectionValidity()){
            masterCATlet.displayError(EnoviaLanguage.WorkItemsRB.getString("selErrMsg"));
            treeSubModel.clearSelection();
            okToContinue = false;
        }
       
        if (okToContinue){
            // Each node is confirmed separately, so cancelling one node does not stop the rest.
            for (int i = 0; i < selectedNodes.length; i++) {
          
                WITreeNode currentNode = selectedNodes[i];
                // The event is always sent with a null parent node.
                WITreeNode parentNode = null;
                
                if(confirmPublishMod(currentNode)) { 
                    // Send the event
                    currentNode.dump();
                    WITrace.println("[WICommand:Firing the WI command event]");
                    fireWICommandEvent(new WICommandEvent(this, currentNode, parentNode,  "publishMod"));
                }
            } 
        }
    }
    
    public boolean oktoPublishMod() {
		return false;
	}

    private boolean confirmPublishMod(WITreeNode currentNode) {
        WITrace.println("++++++++++  confirmPublishModCommand:  confirmPublishMod  ++++++++++", 5);
        
        String[] buttonMessages = new String[] {
            EnoviaLanguage.WorkItemsRB.getString("Ok"),
            EnoviaLanguage.WorkItemsRB.getString("Cancel")
        };
        
        String waitMsg = "";
        
        String currentName = currentNode.getName();

        Object[] args = {currentName};
        // The node's name fills argument 0 of the confirmPubMod message pattern.
        String confirmMsg = MessageFormat.format(EnoviaLanguage.WorkItemsRB.getString("confirmPubMod"), args);

        int selection = CATJOvalButtonPane.createCATJOvalButtonPanel(
            (JCATlet) getMasterCATlet(),
            buttonMessages,
            1,
            2,
            -1,
            confirmMsg,
            BaseLanguage.getWidgetsString("Messages_Warning"),
            null);
        // Index 0 is the Ok button, the first entry of buttonMessages; any other return value
        // counts as a refusal.
        return selection == 0; 
    }
}
