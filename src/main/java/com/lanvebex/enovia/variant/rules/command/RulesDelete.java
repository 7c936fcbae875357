package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesController;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import javax.swing.JComponent;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Lets user delete the selected rules after a confirmation question.
 */
public class RulesDelete extends RulesCommand implements QuestionSource
{

  /**
   * User interface. This returns null because 
   * a confirmation message is used.
   */
  public JComponent buildUI() {
    // Null means no dialog is built; the confirmation question in start takes its place.
    return null;
  }
  

  /**
   * Controller is initialized.
   */
  public boolean subInitialize() {

    // Adds selected rules to have them displayed in the question.  
    TreePath[] paths = getRulesCATlet().getSelectionPaths();
  	// With nothing selected initialization fails, so the command does not start.
  	if(paths == null || paths.length == 0) {
		return false;
    }

    for(int index=0; index<paths.length; index++) {
  		// Non-rule paths are dropped by addObject, so the controller may end up with fewer entries
  		// than paths.
  		addObject(paths[index]);
  	}

    setTitleKey("confirmDelete");
    return true;
  }
  

  /**
   * Deletes the rules of the controller and reloads the tree.
   * When finished, report that it worked.
   */
  public void apply(RulesController controller) throws ENOVGeneralException {

    RulesModel model = getRulesModel();
    
    // The selection is cleared before deleting so no listener sees deleted nodes still selected.
    unselectAllRules();
    
    model.deleteRules(controller);
    // Listeners are told the whole tree changed, starting at the root, after the delete.
    model.invokeRulesReloaded( (TreeNode) model.getTreeModel().getRoot());

    getMasterCATlet().displayStatusBarMessage(VariantLanguage.getString("deleteOk"));
  }
  
  private void unselectAllRules(){
  	if(getMasterCATlet() instanceof RulesCATlet){
		((RulesCATlet)getMasterCATlet()).getRulesMainView().getTree().getSelectionModel().clearSelection();
  	}
  }
  
  /**
   * The answer in userAnswered is matched against this same localized string, so both must come
   * from one lookup.
   */
  private final String str_yes = BaseLanguage.getWidgetsString("Button_Yes");
  private final String str_cancel = BaseLanguage.getWidgetsString("Button_Cancel");
  private final String[] actions = { str_yes, str_cancel };
  
  /**
   * Question message to user asking for confirmation.
   * Contains the list of selected objects.
   */
  public void start() {
	RulesController controller = getRulesController();
	String details = null;
	for(int index = 0; index < controller.getSize(); index++) {
        // Entries are joined as "\nA,\nB"; with an empty controller details stays null.
        details = (details==null? "\n": details + ",\n") + controller.getElementAt(index).toString();
	}	
  	CommonSupport.sendAckMessage(0, VariantLanguage.getString("confirmDeleteDetailInHistory") + details, actions, this);
  }

  /**
   * The answer is checked and acted upon.
   */
  public void userAnswered(String action) {
    // Any answer other than Yes, cancel included, stops the command without deleting.
    if (action.equals(str_yes))
      doOkAction();
    else
      stopCmd();
  }
  
}
