/*
 * Opens the supersede-link view for the work item currently selected in the tree. doCommand reads
 * the tree and notebook submodels from the master CATlet, loads the link-type storage for the node
 * into the notebook submodel, and hands the view the action types that the node's derived type may
 * link through AFLSupersedeLink. It then asks isLinkTypeAllowed whether the parent type permits
 * that link. Only when it does is the view switched and queried; otherwise the user gets a
 * non-acknowledged message and the view is left as it was.
 */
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

public class WISupersedeCommand extends WICommand
{
	
	/**
	 * This member variable is for tracing
	 */
	private Trace WITrace = Trace.getInstance("ActionTrace");
	/**
	 * Notebook submodel and view are stored here by doCommand and read by isLinkTypeAllowed, so
	 * they stay null until doCommand has set them and the helper must run after that.
	 */
	private WINtbkSubModel sm = null;
	private WINtbkView nview = null;

	public void doCommand() {
		WITrace.println("++++++++++  WISupersedeCommand:  doCommand  ++++++++++",5);
		WICATlet catlet      = (WICATlet)getMasterCATlet();
	    WITreeSubModel wtm   = (WITreeSubModel)catlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WITreeSubModel");
	    sm = (WINtbkSubModel)catlet.getSubModel("com.lanvebex.enovia.WorkItems.catlet.model.WINtbkSubModel");
	    
	    WITreeNode node = wtm.getCurrentNode();
	    WITypeLinkStorageArray wity = null;
	    
	    // Loading of the view based on the context menu option trigerred.    
	    
	    wity = catlet.fillWiLinkTypes(node);
		sm.setStorageArray(wity,node.getDerivedType());
		nview = (WINtbkView)catlet.getSubView(com.lanvebex.enovia.WorkItems.catlet.view.WINtbkView.class);

	    // The view's types table maps between entity names and aliases: the derived type is turned
	    // into an alias for the link lookup, and the chosen link is turned back into an entity
	    // name before doQuery.
	    Vector wiLinks = sm.getWiLinkActionTypes(Utilities.entityToAlias(nview.getTypesTable(), node.getDerivedType()), "AFLSupersedeLink");
		nview.getLinkWiTypes(wiLinks);
		boolean linkAllowed = isLinkTypeAllowed();
		if(linkAllowed) {
			
			 nview.setCurrentView("LINK_SUPERSEDE_VIEW");	    
			 nview.doQuery(Utilities.aliasToEntity(nview.getTypesTable(), nview.getSelectedWorkItemLink()));
		}
	}
	
	  private boolean isLinkTypeAllowed() {
		    WITrace.println("++++++++++  WISupersedeCommand:  isLinkTypeAllowed() ++++++++++",5);
		    boolean isAllowed = false;
		    String parentType = sm.getParentType();
		    Vector wiLinkTypes = sm.getWiLinkTypes(Utilities.entityToAlias(nview.getTypesTable(), parentType));
		    Enumeration linkTypesEnum   = wiLinkTypes.elements();
		    
		    // An empty list and a list without AFLSupersedeLink end the same way: the same
		    // noInvokeMsg is sent and false is returned.
		    if(wiLinkTypes.isEmpty())
		    	CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("noInvokeMsg"));
		    else {
		    	while (linkTypesEnum.hasMoreElements()) {
		    	      String wiLinkType = (String)linkTypesEnum.nextElement();
		    	      // The loop has no break, so every entry is read; one match anywhere is
		    	      // enough to allow the link.
		    	      if(wiLinkType.equals("AFLSupersedeLink"))  isAllowed = true;	      
		    	}
		    	if(!isAllowed)
		    		CommonSupport.sendNonAckMessage(1, EnoviaLanguage.WorkItemsRB.getString("noInvokeMsg"));
		    }
		    return isAllowed;
		  }
	  
	  /**
	   * Returns false unconditionally.
	   */
	  public boolean isDeletable() {
		  return false;
	  }
}
