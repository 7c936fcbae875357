package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.enovia.variant.base.command.SortCommand;
import com.lanvebex.enovia.variant.base.command.VariantCommandListener;
import com.lanvebex.enovia.variant.base.object.HolderNode;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.enovia.variant.rules.object.RuleTypeRoot;
import com.lanvebex.enovia.variant.rules.object.RulesProperties;

import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * This command supports allow the user to sort the order of one or more branches
 * of the rules tree
 * <BR><BR>The branches can be one or more Rule Type Roots 
 * depending on the kind of rules defined in the rules tree
 */
public class RulesSortCommand extends SortCommand {

    /** Holds the types for sorting  */
    private String[] types;

    /**
   * Returns the instance of RulesCATlet to which this command applies.
   *
   * @return The instance of RulesCATlet, null if it cannot be accessed.
   */
    protected RulesCATlet getRulesCATlet()
    {
        // The cast fails with a ClassCastException if this command is attached to a CATlet that is
        // not a RulesCATlet.
        return (RulesCATlet) getMasterCATlet();
    }

    /**
   * Returns the instance of RulesModel to which this command applies.
   *
     * @return The instance of RulesModel.
   */
    protected RulesModel getRulesModel()
    {
        return getRulesCATlet().getRulesModel();
    }

    /**
   * Returns the types for sorting.
   *
   * @return The  types for sorting.
   */
    protected String[] getTypes()
    {
        return types;
    }

    /**
   * Returns the instance of the JTree to which this command applies.
   *
   * @return The instance of the JTree.
   */
    protected JTree getTree()
    {
        return getRulesCATlet().getRulesMainView().getTree();
    }

    /**
   * Returns the parent MutableTreeNode for the given type.
   * In this case is the RuleTypeRoot for the given type
   *
   * @param aType The corresponding type.
   * @return The parent MutableTreeNode for the given type, null if its
   *         children are not populated yet.
   */
    protected MutableTreeNode getParent(java.lang.String aType)
    {
        // Get the RuleTypeRoot
        RuleTypeRoot rootNode = getRulesModel().getTypeRoot(aType);

        // A single HolderNode child means the children are not populated
        if (rootNode != null && rootNode.getChildCount() == 1 && rootNode.getChildAt(0) instanceof HolderNode) {
            // The root still holds only its placeholder child, so there are no real rule nodes to
            // reorder yet.
            return null;
        }

        // This may be null when the model has no root for the type.
        return rootNode;
    }

    /**
   * Populates <code>types</code> with all the different types (categories) of Rules
   * present in the model
   */
    private void computeTypes()
    {
        try {
            DefaultMutableTreeNode root = getRulesModel().getRoot();
            // At most two entries are ever added, one for inclusion rules and one for expression
            // rules.
            Vector thelist = new Vector(3);
            RuleTypeRoot childAt;
            for (int p = 0; p < root.getChildCount(); p++) {
                // Every direct child of the model root is assumed to be a RuleTypeRoot; any other
                // node type throws here and ends up in the catch below.
                childAt = (RuleTypeRoot) root.getChildAt(p);
                // Empty type roots are skipped, so the list holds only categories that have
                // something to sort.
                if (childAt.getChildCount() > 0) {
                    if (childAt.getType().equals(RulesProperties.INCLRULETAG)) {
                        thelist.addElement("ENOVIA_INCLUSIONSPEC");
                    }
                    if (childAt.getType().equals(RulesProperties.SPECRULETAG)) {
                        thelist.addElement("ENOVIA_EXPRESSIONSPEC");
                    }
                }
            }

            // The array is sized to the list so that copyInto fits exactly; an empty list gives a
            // zero-length array.
            types = new String[thelist.size()];
            thelist.copyInto(types);
        }
        catch (Exception exc) {
            exc.printStackTrace();
            // On any failure types becomes empty, never null, so subInitialize can still read
            // types.length.
            types = new String[0];
        }
    }

    /**
   * Performs initialization needed by the subclass. This implementation
   * computes the types found in the model for which the corresponding
   * RuleTypeRoot has Rule children, and sets the title accordingly.
   *
   * @return Whether initialization is successful.
   */
    public boolean subInitialize()
    {
        computeTypes();

        // A single category puts its localized name into the title; zero or two categories use the
        // generic plural title.
        if (types.length == 1) {
            if (types[0].equals("ENOVIA_INCLUSIONSPEC")) {
                setTitleKey("sortRuleTitle", RulesCATlet.getString("ENOVIA_INCLUSIONSPEC"));
            } else {
              // A single type that matches neither key leaves the title unset.
              if (types[0].equals("ENOVIA_EXPRESSIONSPEC")) {
                  setTitleKey("sortRuleTitle", RulesCATlet.getString("ENOVIA_EXPRESSIONSPEC"));
              }
            }
        } else {
            setTitleKey("sortRulesTitle");
        }

        // Initialization always succeeds, even when no category has rules.
        return true;
    }

    /**
     * Returns the command listener to which change events should be forwarded.
     *
     * @return The command listener.
     */
    public VariantCommandListener getCommandListener()
    {
        return getRulesCATlet().getCommandListener();
    }
    
    /*------------------------------------------------------------------------*/
    /* INTERNATIONALIZATION METHODS                                           */
    /*------------------------------------------------------------------------*/

    /**
     * Returns the localized string for the given key, placing the arguments
     * within the string if there are any.
     *
     * @param key The key for the string to fetch.
     * @param args The arguments for the string.
     * @return The localized string.
     */
    public String getString(String key, String[] args)
    {
      String localString = null;

      // A null or empty argument array takes the lookup without arguments, so callers may pass
      // either.
      if (args == null || args.length == 0) {
        localString = RulesCATlet.getString(key);
      } 
      else {     
        localString = RulesCATlet.getString(key, args);
      }
      
      return localString;
    }    
}
