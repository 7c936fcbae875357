package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.object.Rule;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * CmdHeader superclass used for Rules manipulation.
 * It listens to the main view's tree selection to manage its button.
 * Subclasses may over-ride objectSelected method.
 *
 */
public class RulesCommandHeader extends CmdHeader implements TreeSelectionListener {

  /**
   * Trace output from this header appears at level 9.
   */
  private Trace trace = Trace.getInstance("RulesCommandHeader");

    public RulesCommandHeader() {
    }
    
    /**
     * Set catlet using super and listen to main view's tree.
     */ 
    public void setMasterCATlet(ICATlet masterCATlet) {
		ICATlet oldMaster = getMasterCATlet();
		// Setting the same catlet again returns early, so the listener is never registered twice.
		if (oldMaster == masterCATlet) {
			return;
		}
		// The old catlet's listener is removed first so a replaced master stops driving this
		// button.
		if (oldMaster instanceof RulesCATlet) {
			((RulesCATlet)oldMaster).removeTreeSelectionListener(this);
		}
		// The base class gets the new catlet before objectSelected runs, which counts the
		// selection in getMasterCATlet's tree.
		super.setMasterCATlet(masterCATlet);
		if (masterCATlet instanceof RulesCATlet) {
			RulesCATlet moCATlet = (RulesCATlet)masterCATlet;
			moCATlet.addTreeSelectionListener(this);
			
			// The current lead selection is evaluated at once, because valueChanged fires only on
			// the next selection change.
			TreePath currentTreeSelected = moCATlet.getLeadSelectionPath();
			Object objSelected = null;
			if (currentTreeSelected != null) {
				objSelected = currentTreeSelected.getLastPathComponent();
			}
			
			objectSelected(objSelected);
		}
    }

    /**
     * When an object is selected, this method is invoked.
     * This default implementation uses the object to evaluate enablement
     * and sets the button accordingly.
     * Subclasses may override this method to achieve other results.
     */
    protected void objectSelected(Object selected) {
        trace.println("RulesCommandHeader::objectSelected(" + selected + ")", 9);
		boolean enable = true;
		int selectionCount = 0;
		
		RulesCATlet moCATlet = (RulesCATlet)getMasterCATlet();
		if(moCATlet != null) {
			// While no catlet is set, the count stays 0.
			selectionCount = moCATlet.getRulesMainView().getTree().getSelectionCount();
		}
           
		// If selected object is a rule, it should be one selected or not enable
		if (selected instanceof Rule) {
			// Only the header named "DetachProductHeader" is limited to a single selected rule;
			// for every other header the button stays enabled.
			if(name.equals("DetachProductHeader") && selectionCount != 1) {
				enable = false;
			}   
		}

        
		setEnabled(enable);
    }

    /**
     * Tree selection listener. The lead selected node is the object.
     * Otherwise there is no object.
     */
    public void valueChanged(TreeSelectionEvent evt) {
        trace.println("RulesCommandHeader::valueChanged("  + evt + ")", 9);
		Object objSelected = null;
		// A cleared selection gives a null lead path, which is passed on as a null object.
		TreePath tpSelected = evt.getNewLeadSelectionPath();
		if (tpSelected != null) {
			objSelected = tpSelected.getLastPathComponent();
		}
		objectSelected(objSelected);
    }
}
