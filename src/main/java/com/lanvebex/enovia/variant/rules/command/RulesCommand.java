package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.enovia.variant.base.command.VariantCommand;
import com.lanvebex.enovia.variant.base.command.VariantCommandListener;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesController;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import javax.swing.tree.TreePath;

/**
 * Rules command superclass. Adds rules to the controller.
 * Rule commands operate on rules objects.
 * 
 * @see RulesController
 */
public abstract class RulesCommand extends VariantCommand {
   /**
    * Each command owns one controller that collects the rules it acts on, from initialization
    * until okAction.
    */
   private RulesController controller = new RulesController();
   private RulesModel rulesModel = null;   

   /**
    * Return rules controller.
    */
   public RulesController getRulesController() {
      return controller;
   }
           
   /**
    * Return rule from controller.
    */
   public Rule getRule() {
      return controller.getRule();
   }
           
   /**
    * Adds object at a given tree path to command.
    * @param treePath Tree path to be added.         
    */
   protected void addObject(TreePath treePath) {
     if(treePath == null)
      return;

     Object node = treePath.getLastPathComponent();
     // Non-Rule nodes are silently skipped, so a mixed selection adds only its rules.
     if(node == null || !(node instanceof Rule)) 
      return;
     controller.add(treePath, (Rule) node);
   }
           
   /**
    * Adds rule to command.
    * @param rule Rule to be added.         
    */
   public void addObject(Rule rule) {
      // The rule is added through its tree path, so the controller keeps the path with the rule.
      addObject(rule.getTreePath());
   }

   /**
    * Modifies xtree of given rule via controller.
    */
   public void setModifiedXNode(Rule rule, XNode xtree) {
      try {
         controller.setModifiedXNode(rule, xtree);
      } catch (ENOVGeneralException ex) {
         // Failures are shown to the user and not rethrown, so callers cannot tell the change was
         // refused.
         RulesCATlet.displayMessage(ex);
      }
   }
           
   /**
    * Return rules model.
    */
   protected RulesModel getRulesModel() {
      // The model comes from the catlet while the field is null.
      return (rulesModel != null) ? rulesModel: getRulesCATlet().getRulesModel();
   }
           
   /**
    * Return rules catlet.
    */
   protected RulesCATlet getRulesCATlet() {
      return (RulesCATlet) getMasterCATlet();
   }
           
   /**
    * Rules command applies itself to the controller when okay action is invoked.
    * @param ctrl Rules controller which contains all user selected objects to operate on.         
    */
   public abstract void apply(RulesController ctrl) throws ENOVGeneralException;

   /**
    * Command listener which listens for commands.
    * @see RulesCATlet
    */
   public VariantCommandListener getCommandListener() {
    return getRulesCATlet().getCommandListener();
   }

   /**
    * When okay action is invoked, apply itself to the controller.
    */
   public void okAction() throws ENOVGeneralException {
      // Subclasses do the work in apply; okAction only hands over this command's controller.
      apply(getRulesController());
   }

   /**
    * Returns the localized string for the given key and arguments.
    */
   public String getString(String command, String[] args) {
      String message = null;
      if (args == null || args.length == 0) {
         message = RulesCATlet.getString(command);
      } else {
         message = RulesCATlet.getString(command, args);
      }
      return message;
   }
   
}
