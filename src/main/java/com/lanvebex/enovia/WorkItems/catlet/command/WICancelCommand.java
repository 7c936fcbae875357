package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel;
import com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.WorkItems.catlet.util.WITypeLinkStorageArray;
import com.lanvebex.enovia.WorkItems.catlet.view.WINtbkView;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.util.Enumeration;
import java.util.Vector;

/**
 * WICancelCommand is the implementation of the "Cancel a work item" UI command. 
 */

public class WICancelCommand extends WICommand{
    
    private Trace WITrace = Trace.getInstance("ActionTrace");
    private WINtbkView nview = null;
    private WINtbkSubModel sm = null;


    public WICancelCommand(){
        
    }
    /**
     * Fills the link types of the current node and, if the cancel link is allowed,
     * switches the notebook view to the cancel link view and runs its query.
     */
    public void doCommand(){
        WITrace.println("++++++++++  WICancelCommand:  doCommand  ++++++++++", 5);
        WICATlet catlet = (WICATlet)getMasterCATlet();
        WITreeSubModel tree  = (WITreeSubModel)catlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
        sm = (WINtbkSubModel)catlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel");
        WITreeNode currentNode = tree.getCurrentNode();
        byte[] nodeData = null;

        // The link types of the current node must be stored in the sub-model before any alias
        // lookup below.
        WITypeLinkStorageArray linkStorageArray = ((WICATlet)getMasterCATlet()).fillWiLinkTypes(currentNode);
        sm.setStorageArray(linkStorageArray,currentNode.getDerivedType());
        
        nview = (WINtbkView)(catlet.getSubView(com.lanvebex.enovia.WorkItems.catlet.view.WINtbkView.class));
        Vector actionTypes = sm.getWiLinkActionTypes(Utilities.entityToAlias(nview.getTypesTable(), currentNode.getDerivedType()),
				"AFLCancelLink");
		nview.getLinkWiTypes(actionTypes);
        // The cancel view is opened and queried only if the parent type allows "AFLCancelLink";
        // otherwise the user only gets a message.
        if(isLinkTypeAllowed()){
            nview.setCurrentView("LINK_CANCEL_VIEW");
            nview.doQuery(Utilities.aliasToEntity(nview.getTypesTable(),nview.getSelectedWorkItemLink()));
         }
     }

    /**
    * Gets the allowed link types on the parent node and verifies if the cancel link is part of
    * them.
   * @return true if the cancel link is allowed
   */
   private boolean isLinkTypeAllowed(){
       WITrace.println("++++++++++  WICancelCommand:  isLinkTypeAllowed() ++++++++++", 5);
       boolean check = false;
       
		// Checks the parent type's links, not the current node's, and uses the sub-model filled in
		// doCommand, so it must be called after it.
		String typeInternalName = sm.getParentType();
		Vector wiLinks = sm.getWiLinkTypes(Utilities.entityToAlias(nview
				.getTypesTable(), typeInternalName));
       Enumeration links = wiLinks.elements();
       // Both an empty link list and a list without the cancel link show the same "noInvokeMsg"
       // message.
       if(wiLinks.isEmpty()){
           CommonSupport.sendNonAckMessage(1,EnoviaLanguage.WorkItemsRB.getString("noInvokeMsg"));
       }else{
            while(links.hasMoreElements()){
                if(((String)links.nextElement()).equals("AFLCancelLink")){
                    check = true;
                }
           }
           if(!check){
				CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB
						.getString("noInvokeMsg"));
            }
       }
       return check;
   }

    /**
     * indicates if the command is deletable under specific conditions
     * @return true if the command can be unregistered.<br>
     * 				to justify why the command is to be kept, log an error message.
     */
    public boolean isDeletable() 
    {
        return false;
    }
}
