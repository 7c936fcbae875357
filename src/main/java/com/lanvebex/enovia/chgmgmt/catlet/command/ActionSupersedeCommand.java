/*
 * Opens the notebook's supersede-link view for the action selected in the ECO tree. doCommand gets
 * the model, the tree and notebook sub-models, and the notebook view from the master CATlet. It
 * fills the notebook sub-model with the action's work-item link types and selects the
 * supersede-link work-item type for the node's derived type. It queries the LINK_SUPERSEDE_VIEW
 * only when isLinkTypeAllowed confirms that AFLSupersedeLink is permitted for the parent type.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet;
import com.lanvebex.enovia.chgmgmt.catlet.ECOModel;
import com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.ECONtbkView;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel;
import com.lanvebex.enovia.chgmgmt.catlet.util.ActionTypeLinkStorageArray;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Lists the superseded parts. 
 */
public class ActionSupersedeCommand extends ChangeMgmtCommand  {

    private Trace ECOTrace = Trace.getInstance("ECOTrace");

    private ECOCATlet catlet = null;
    private ECOModel model = null;
    private ECOTreeSubModel smt = null;
    private ECONtbkSubModel sm = null;

    private ECONtbkView nview = null;


    public ActionSupersedeCommand() {
        super();
    }

    public void doCommand() {
            ECOTrace.println("++++++++++  ActionSupersedeCommand:  doCommand  ++++++++++", 5);

            catlet = (ECOCATlet) getMasterCATlet();
            model = catlet.getECOModel();
            smt = (ECOTreeSubModel) catlet.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeSubModel");
	    sm = (ECONtbkSubModel) catlet.getSubModel("com.lanvebex.enovia.chgmgmt.catlet.ECONtbkSubModel");
	    nview = (ECONtbkView) catlet.getSubView(ECONtbkView.class);
            ECOTreeNode node = smt.getCurrentNode();
	    String wiId = null;

		// fill the storage object with workitem link types
		ActionTypeLinkStorageArray array = catlet.fillWiLinkTypes(node);
		// Keys the storage array by the derived type, which the supersede lookup below also
		// converts to an alias.
		sm.setStorageArray(array, node.getDerivedType());

		ECONtbkView view = (ECONtbkView) catlet.getSubView(ECONtbkView.class);

		// get the workitem supersede type alias from alias type array 
		Enumeration iterA = sm.getWiLinkActionTypes(Utilities.entityToAlias(model.getTypesTable("ENOVIA_AFLAction"), node.getDerivedType()), "AFLSupersedeLink").elements();

		// Only the last element survives the loop; an empty list leaves wiId null.
		while (iterA.hasMoreElements()) {
				wiId = (String)iterA.nextElement();
		}

	if (isLinkTypeAllowed ()) {
		// Converts the selected alias back into the entity name passed to doQuery.
		String [] objs = {Utilities.aliasToEntity(model.getTypesTable("ENOVIA_AFLAction"), wiId)};
	    view.setCurrentView ("LINK_SUPERSEDE_VIEW");
	    view.doQuery (objs);
	}  
    }

	/**
	 * Scans the parent type's link types for AFLSupersedeLink. Both an empty list and a list
	 * without that link send noInvokeMsg and yield false.
	 */
	private boolean isLinkTypeAllowed () {
		ECOTrace.println("++++++++++  ActionSupersedeCommand:  isLinkTypeAllowed() ++++++++++", 5);

		boolean isAllowed = false;
		String parentType = sm.getParentType();
		Vector wiLinkTypes = sm.getWiLinkTypes(Utilities.entityToAlias(model.getTypesTable("ENOVIA_AFLAction"), parentType));
		Enumeration iter = wiLinkTypes.elements();
		if (wiLinkTypes.isEmpty()) 
			CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString("noInvokeMsg"));
		else {
			while (iter.hasMoreElements()) {
				if (((String)iter.nextElement()).equals("AFLSupersedeLink"))
			    isAllowed = true;
			}
			if (!isAllowed)
				CommonSupport.sendNonAckMessage(1, EnoviaLanguage.ChangeManagementRB.getString("noInvokeMsg"));
		}  
		return isAllowed;
	}
	public boolean isDeletable() {
		return false;
    }

}
