package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.command.CreateObjCommand;
import com.lanvebex.enovia.variant.base.command.VariantCommandListener;
import com.lanvebex.enovia.variant.base.object.EnovObject;
import com.lanvebex.enovia.variant.base.object.VariantException;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesException;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.enovia.variant.rules.object.RuleTypeRoot;
import com.lanvebex.enovia.variant.rules.object.RulesProperties;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.tree.TreePath;

/**
 * Command that lets users create a rule.
 */
public class RuleNewCommand extends CreateObjCommand {

/**
 * Return rules catlet.
 */
protected RulesCATlet getRulesCATlet() {
	// The cast assumes the master catlet is always a RulesCATlet; any other master throws
	// ClassCastException.
	return (RulesCATlet) getMasterCATlet();
}

/**
 * Return rules model.
 */
protected RulesModel getRulesModel() {
	return getRulesCATlet().getRulesModel();
}

/**
 * Initialization: sets the dialog title.
 *   Return value: boolean. Indicates if initialization succeeded.
 */
public boolean subInitialize() {
   // The key is looked up in the rules resources through getString below.
   setTitleKey("newBorderTitle");
   return true;
}
           
protected String[] getCreateTypes() {
	// These names must match the values getSelectedType maps the rule tags to, so the selected
	// type can be preselected among them.
	return new String[] {"ENOVIA_INCLUSIONSPEC", "ENOVIA_EXPRESSIONSPEC"};
}


/**
 * Creates a rule from the given node through the rules model.
 * Rules errors are reported to the user; returns false if creation failed.
 * @param xtree The node describing the rule to create.
 */
protected boolean createObj(XNode xtree) {
    try {
    	// Dumping the node is done only when tracing is active, because printing a whole XNode
    	// tree costs time on every creation.
    	if(trace.getActive())
    		NodeUtilities.print(xtree, "AddRule XNode", "");
        // Any exception here leaves the rule uncreated and the method returns false.
        getRulesModel().createRule(xtree);
		return true;
    } catch (RulesException ex) {
	    	// Rules errors carry a message meant for the user, so they are shown instead of
	    	// printed.
	    	CommonSupport.sendNonAckMessage(1, ex.getMessage());
    } catch (Exception ex) {
    	// Other failures are only printed to the console; the user sees just that creation did not
    	// happen.
    	ex.printStackTrace();
    }
    return false;
}     

/**
 * Does nothing.
 */
public void okAction() throws VariantException {
}

/**
 * Command listener which listens for commands.
 */
public VariantCommandListener getCommandListener() {
 return getRulesCATlet().getCommandListener();
}

/**
 * Returns the localized string for the given key and arguments.
 */
public String getString(String command, String[] args) {
   String message = null;
   // A null or empty argument array uses the plain lookup, so keys without placeholders never go
   // through argument formatting.
   if (args == null || args.length == 0) {
      message = RulesCATlet.getString(command);
   } else {
      message = RulesCATlet.getString(command, args);
   }
   return message;
}

/**
 * Returns user selection. 
 */
protected String getSelectedType() {
	String result = null;
	
	// Only the lead selection counts; other selected nodes are ignored.
	TreePath selection = getRulesCATlet().getLeadSelectionPath();
	if (selection != null) {
		Object node = selection.getLastPathComponent();
		
		if (node instanceof RuleTypeRoot) {
			result = ((RuleTypeRoot) node).getType();
		} else if (node instanceof Rule) {
			result = ((Rule) node).getType();
		} else if (node instanceof EnovObject) {
 			// A node below a rule takes its type from the nearest Rule ancestor; a node with none
 			// leaves the result null.
 			Rule enovObj = (Rule)((EnovObject)node).getAncestor(Rule.class);
			if (enovObj != null) {
				result = enovObj.getType();
			}
		}
	}
	
	if (result != null) {
		// Tree tags are translated to the names returned by getCreateTypes; any other type passes
		// through unchanged.
		if (result.equals(RulesProperties.INCLRULETAG)) {
			result = "ENOVIA_INCLUSIONSPEC";
		} else if (result.equals(RulesProperties.SPECRULETAG)) {
			result = "ENOVIA_EXPRESSIONSPEC";
		}		
	}
	
	return result;
}

protected String getGenObjName() {
	return VariantLanguage.getString("rule");
}

}
