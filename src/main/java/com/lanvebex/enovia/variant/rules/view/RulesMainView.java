package com.lanvebex.enovia.variant.rules.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.command.VariantCommand;
import com.lanvebex.enovia.variant.base.command.VariantCommandListener;
import com.lanvebex.enovia.variant.base.swing.EnovJTree;
import com.lanvebex.enovia.variant.base.swing.EnovTreeNode;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesListener;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.vpm.product.catlet.view.VpmAppTreeMouseAdapter;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Rules CATlet view.  Provides access to and invokes commands upon the Rules CATlet model.
 * Uses a JTree to display the model and renders Rules with Rule renderers.
 */
public class RulesMainView implements ViewInterface, VetoableChangeListener,
    TreeWillExpandListener, TreeSelectionListener, VariantCommandListener, RulesListener {

    /**
     * Trace output from this view is tagged "RulesMainView"; the second argument of each println
     * is the trace level.
     */
    private Trace trace = Trace.getInstance("RulesMainView");

    // CATlet model.
    private RulesModel rulesModel;

    /**
     * Horizontal split: the rules tree sits on the left, the detail pane on the right.
     */
    private JSplitPane backPane;

    // Border pane
    private JPanel borderPane;

    // Tree associated to the Rules CATlet specifying what to display and where.
    private EnovJTree tree;

    private VpmAppTreeMouseAdapter mouseAdapter;

    private RulesDetailPane detail; // Panel displaying rules and associated information.

    /**
     * Created lazily by addVetoableChangeListener; the fire methods do nothing while it is still
     * null.
     */
    private VetoableChangeSupport vetoableChangeSupport = null;

    /**
     * Updated only after a "selectevent" change passes the vetoable listeners; a veto leaves the
     * previous value in place.
     */
    public Object currentSelection = null;

    public RulesMainView(RulesModel model) {
        trace.println("RulesMainView()", 10);

        rulesModel = model;
        // The model keeps a reference to this view until cleanup removes it again.
        model.addRulesListener(this);

        // Construct the rules tree and associate it to the model.
        tree = new EnovJTree(model.getTreeModel());

        // Specify how the tree should look.
        tree.setRootVisible(true);
        tree.setShowsRootHandles(true);
        // Several rules can be selected at once, even when they are not next to each other.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        tree.setVisibleRowCount(5);

        tree.addTreeSelectionListener(this);
        tree.addTreeWillExpandListener(this);

        // Specify how tree objects are displayed.
        tree.setCellRenderer(new RuleRenderer());

        // Create mouseAdapter listener
        mouseAdapter = new VpmAppTreeMouseAdapter(tree, "RulesPopup");
        // The tree must be registered with the shared tooltip manager, or renderer tooltips never
        // appear; cleanup unregisters it.
        ToolTipManager.sharedInstance().registerComponent(tree);

        JPanel scrollPanel = new JPanel(new BorderLayout(0, 0));
        JScrollPane jsp = new JScrollPane(tree);
        scrollPanel.add(jsp, BorderLayout.CENTER);

        String rulesStr = RulesCATlet.getString("rules");
        scrollPanel.setBorder(new TitledBorder(rulesStr));

        // The right panel in the split pane where rules get entered.
        this.detail = new RulesDetailPane(model);
        // The detail pane receives every selection change forwarded by valueChanged and
        // vetoableChange, and it can veto them.
        addVetoableChangeListener(detail);

        borderPane = new JPanel(new BorderLayout());
        borderPane.setBorder(BorderFactory.createLineBorder(Color.black));
        backPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scrollPanel, detail);
        backPane.setContinuousLayout(true);
        backPane.setOneTouchExpandable(true);
        // The tree column starts 200 pixels wide.
        backPane.setDividerLocation(200);

        borderPane.add(backPane, BorderLayout.CENTER);
    }

    /**
     * Detaches this view from the model, the tree, the tooltip manager, the detail pane and the
     * mouse adapter. It can be called more than once, because each field is nulled after it is
     * released. Any other method that touches these fields fails after cleanup.
     */
    public void cleanup() {
        if (rulesModel != null) {
            rulesModel.removeRulesListener(this);
            rulesModel = null;
        }
        if (tree != null) {
            tree.removeTreeSelectionListener(this);
            tree.removeTreeWillExpandListener(this);
            ToolTipManager.sharedInstance().unregisterComponent(tree);
            tree = null;
        }
        if (detail != null) {
            removeVetoableChangeListener(detail);
            detail.cleanup();
            detail = null;
        }
        if (mouseAdapter != null) {
            // The tree is cleared from the adapter before the adapter is cleaned.
            mouseAdapter.setJTree(null);
            mouseAdapter.cleanMouseAdapter();
            mouseAdapter = null;
        }
    }

    public void setSheetViewEnabled(boolean state) {
        detail.setSheetViewEnabled(state);
    }

    /**
     * Replaces the whole selection with the tree paths of the given rules. An empty array leaves
     * nothing selected.
     */
    public void resetSelectedRules(Rule[] rules) {
        tree.removeSelectionPaths(tree.getSelectionPaths());

        TreePath[] paths = new TreePath[rules.length];
        for (int i = 0; i < rules.length; i++) {
            paths[i] = rules[i].getTreePath();
        }
        tree.setSelectionPaths(paths);
    }

    //*****************************  RulesListener ********************************

    /**
     * Called when a rule has been added to the model.
     * The mainView can then do some work based on this information.
     *
     * @param rule the Rule object added
     */
    public void ruleAdded(Rule rule) {
        // Rule has been added in the model, we nidde to select it
        tree.setSelectionPath(rule.getTreePath());
    }

    /**
     * Called when a rule has been modified.
     * If the rule is selected, we need to refresh RHS.
     * Nothing needed to be done in the Tree: we wouldn't be able to modify
     * the rule is it was not displayed
     *
     * @param ruleObj the Rule object modified
     */
    public void ruleModified(final Rule ruleObj) {

        // Deferred to the event queue, so the reselection runs after the current model
        // notification has finished.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // Verify that this rule is selected
                TreePath leadPath = getLeadSelectionPath();

                // Nothing is reselected when the tree has no lead selection.
                if (leadPath != null) {

                    // Remove rule from selection paths
                    if (ruleObj.equals(leadPath.getLastPathComponent())) {
                        // The lead path is removed first, so the following setSelectionPath
                        // produces a selection event even when this rule was already the lead.
                        // That event refreshes the detail pane.
                        tree.removeSelectionPath(leadPath);
                    }
                    tree.setSelectionPath(ruleObj.getTreePath());
                }
            }
        });
    }

    /**
     * Called when a rule attachments has been modified
     * Needed if the info displayed under the rule attachs are impacted
     */
    public void ruleAttachmentsModified() {

        // Update the details of every selected rule
        TreePath[] paths = getSelectionPaths();
        // getSelectionPaths returns null when nothing is selected; there is then nothing to update.
        if (paths == null) {
            return;
        }
        for (int i = 0; i < paths.length; i++) {
            Object selectedNode = paths[i].getLastPathComponent();
            if (selectedNode instanceof Rule) {
                detail.ruleAttachmentsModified((Rule) selectedNode);
            }
        }

        // Reselect the lead rule
        Object selectenode = (getLeadSelectionPath().getLastPathComponent());
        if (selectenode instanceof Rule) {
            ruleModified((Rule) selectenode);
        }
    }

    /**
     * Selects the first child of the reloaded node, or the node itself when it has no children, so
     * the selection is predictable after a reload.
     */
    public void rulesReloaded(TreeNode root) {
        // Rules have been relaoded for a given node or an entire configuration
        // we need to select node to be as determinist as possible

        TreeNode nodeToSelect = root;
        if (root.getChildCount() > 0) {
            nodeToSelect = root.getChildAt(0);
        }

        TreePath newPath = getPath(nodeToSelect);

        tree.setSelectionPath(newPath);
    }

    public JTree getTree() {
        return tree;
    }

    /**
     * Builds the path by walking parent links from the node up to the root. Example: a node C
     * under B under root A gives the path [A, B, C].
     */
    private TreePath getPath(TreeNode node) {
        Vector nodes = new Vector(5);
        // Add nodes from node to root
        TreeNode current = node;
        while (current != null) {
            // Inserting at index 0 keeps the root first, which is the order TreePath requires.
            nodes.insertElementAt(current, 0);
            current = current.getParent();
        }

        TreeNode[] path = new TreeNode[nodes.size()];
        nodes.copyInto(path);

        return new TreePath(path);
    }


    /**
     * Return the GUI Component provided by this catlet.
     */
    public Component getGUI() {
        trace.println("RulesMainView::getGUI()", 10);
        return borderPane;
    }

    /**
     * VetoableChangeListener.
     */
    public void vetoableChange(PropertyChangeEvent e) throws PropertyVetoException {
        trace.println("RulesMainView::vetoableChange(" + e + ")", 9);
        // Relays the event from this view to its own listeners, which include the detail pane.
        fireVetoableChange(e);
    }

    /*********************** Property Veto Change Listener Related Methods ******************/

    public void addVetoableChangeListener(VetoableChangeListener vcl) {
        if (vetoableChangeSupport == null) {
            vetoableChangeSupport = new VetoableChangeSupport(this);
        }
        vetoableChangeSupport.addVetoableChangeListener(vcl);
    }

    public void removeVetoableChangeListener(VetoableChangeListener vcl) {
        if (vetoableChangeSupport != null) {
            vetoableChangeSupport.removeVetoableChangeListener(vcl);
        }
    }


    /**
     * Passes the name and values on, not the event itself, so listeners see this view as the
     * source.
     */
    public void fireVetoableChange(PropertyChangeEvent e) throws PropertyVetoException {
        if (vetoableChangeSupport != null) {
            vetoableChangeSupport.fireVetoableChange(e.getPropertyName(), e.getOldValue(), e.getNewValue());
        }
    }

    public void fireVetoableChange(String property, Object oldo, Object newo) throws PropertyVetoException {
        if (vetoableChangeSupport != null) {
            vetoableChangeSupport.fireVetoableChange(property, oldo, newo);
        }
    }

    /***************************** TreeSelectionListener ********************************/

    public void valueChanged(TreeSelectionEvent e) {
        trace.println("RulesMainView::valueChanged", 9);

        TreePath path = e.getNewLeadSelectionPath();
        Object newSelection = path == null ? null : path.getLastPathComponent();
        TreePath oldPath = e.getOldLeadSelectionPath();
        Object oldSelection = oldPath == null ? null : oldPath.getLastPathComponent();
        // Reselecting the same object is reported with a null old value.
        if (oldSelection == newSelection) {
            oldSelection = null;
        }

        try {
            fireVetoableChange("selectevent", oldSelection, newSelection);
            currentSelection = newSelection;
        } catch (PropertyVetoException pve) {
        }

    }

    public TreePath[] getSelectionPaths() {
        return tree.getSelectionPaths();
    }

    public TreePath getLeadSelectionPath() {
        return tree.getLeadSelectionPath();
    }

    public void addTreeSelectionListener(TreeSelectionListener listener) {
        tree.addTreeSelectionListener(listener);
    }

    public void removeTreeSelectionListener(TreeSelectionListener listener) {
        tree.removeTreeSelectionListener(listener);
    }

    public void addKeyListener(KeyListener listener) {
        tree.addKeyListener(listener);
    }

    public void removeKeyListener(KeyListener listener) {
        tree.removeKeyListener(listener);
    }


    /***************************** TreeWillExpandListener ********************************/

    /**
     * treeWillCollapse - Tree notify when a node will be collapsed.
     */
    public void treeWillCollapse(TreeExpansionEvent evt) throws ExpandVetoException {
        // Records the collapse on the node itself so its expanded state can be kept.
        trace.println("RulesMainview::treeWillCollapse()", 9);
        TreePath path = evt.getPath();
        Object node = path.getLastPathComponent();
        if (node instanceof EnovTreeNode) {
            EnovTreeNode vtn = (EnovTreeNode) node;
            // Mark this node explicitly as collapsed
            vtn.setExpanded( false );
        }
    }

    /**
     * treeWillExpand - Tree notify when a node will be expanded
     */

    public void treeWillExpand(TreeExpansionEvent evt)	throws ExpandVetoException {

        trace.println("RulesMainView::treeWillExpand()", 9);
        TreePath path = evt.getPath();
        Object node = path.getLastPathComponent();
        // A rule loads its children just before it opens. If loading fails, the error is shown,
        // the expansion still goes ahead, and the node is still marked expanded.
        if (node instanceof Rule) {
            // Allow rules to fetch their children
            try {
                rulesModel.expandChildren((Rule) node);
            }
            catch(ENOVGeneralException exception) {
                RulesCATlet.displayMessage( exception );
            }
        }

        if (node instanceof EnovTreeNode) {
            EnovTreeNode vtn = (EnovTreeNode) node;
            // Mark this node explicitly as expanded
            vtn.setExpanded( true );
        }
    }

    //****************************VariantCommandListener ***********************************

    public void commandStarted(VariantCommand command) {
        // The command notifications below are passed straight to the detail pane.
        detail.commandStarted(command);
    }

    public void commandStopped(VariantCommand command) {
        detail.commandStopped(command);
    }

    public void commandSuspended(VariantCommand command) {
        detail.commandSuspended(command);
    }

    public void commandResumed(VariantCommand command) {
        detail.commandResumed(command);
    }

    // *** ContextualMenuListener methods ***

    public void addContextualMenuListener(ContextualMenuListener listener) {
        // Contextual menu listeners are held by the mouse adapter for the "RulesPopup" menu.
        // Calling these after cleanup throws.
        mouseAdapter.addContextualMenuListener(listener);
    }

    public void removeContextualMenuListener(ContextualMenuListener listener) {
        mouseAdapter.removeContextualMenuListener(listener);
    }

    public void propertyChange(PropertyChangeEvent e) {
        trace.println("RulesMainView::propertyChange(" + e + ")", 9);
    }

}
