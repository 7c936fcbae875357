package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.enovia.variant.base.command.SearchCommand;
import com.lanvebex.enovia.variant.base.object.EnovObject;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.enovia.variant.rules.object.RuleTypeRoot;
import com.lanvebex.enovia.variant.rules.object.RulesFactory;
import com.lanvebex.enovia.variant.rules.object.RulesProperties;

import javax.swing.tree.TreePath;

/**
 * Search command that lists the type of the selected rule first among the search types.
 */
public class RulesOpen extends SearchCommand 
{   

	protected String[] getListOfSearchTypes() {
	   
	   // Get the list of types first
	   String[] initialArray = RulesFactory.getRuleTypes();
	   String currentSelection = getUserSelection();
	   
	   // Reorder types
	   return reorderTypes(initialArray, currentSelection);
	   
	}

	public String getCurrentSelection() {
    	return getUserSelection();
	}
	
	
	private String getUserSelection() {
	      
		String result = null;
		
		RulesCATlet rulesCATlet = (RulesCATlet) catlet;
		TreePath selection = rulesCATlet.getLeadSelectionPath();
		
		if (selection != null) {
			Object node = selection.getLastPathComponent();
			if (node instanceof RuleTypeRoot) {
				result = ((RuleTypeRoot) node).getType();
			} else if (node instanceof Rule) {
				result = ((Rule) node).getType();
			} else if (node instanceof EnovObject) {
				// A node below a rule takes its type from the nearest Rule ancestor; a node with
				// none yields null.
				Rule enovObj = (Rule)((EnovObject)node).getAncestor(Rule.class);
 			   if (enovObj != null ) {
                  result = enovObj .getType();
 			   }
			} 
		} 	
		
		if (result != null) {
			// Tree tags are mapped to the names used in the search type list.
			if (result.equals(RulesProperties.INCLRULETAG)) {
				result = "ENOVIA_INCLUSIONSPEC";
			} else if (result.equals(RulesProperties.SPECRULETAG)) {
				result = "ENOVIA_EXPRESSIONSPEC";
			}		
		}
		
		return result;
	}
	   
	   
	   
	/**
	 * Moves selType to the front and keeps the order of the rest, e.g. [A, B, C] with "C" gives
	 * [C, A, B].
	 */
	private String[] reorderTypes(String[] types, String selType) {
	    
		// If no current selection, then just return the list of types
		if (selType == null)
			return types;
		
		// First find selection in array
		int selIndex = -1;
		for (int i=0;i<types.length; i++) {
			if (types[i].equals(selType)) {
				selIndex = i;
				break;
			}
		}
		// Should not happen
		if (selIndex == -1) {
			// An unknown selection leaves the list in its original order.
			System.out.println("RulesOpen: user selected type is not in the types returned by RulesFactory.");
			return types;
		}
		       
		String[] newTypes = new String[types.length];
		// Copy in the order: selected first
		newTypes[0] = selType;
		int currentIndex = 1;
		
		for (int i=0; i<types.length; i++) {
			if (i != selIndex) {
				newTypes[currentIndex++] = types[i];
			}
		}
		return newTypes;
	}

	/**
	 * This method returns message used in title of dialog box in which search
	 * launched by this command is displayed.
	 * @return A text message. It is intended to be shown to user, therefore it
	 * should be internationalized.
	 */
	protected String getSearchDialogTitle() {
	   return RulesCATlet.getString("SearchForRules");
	}

}
