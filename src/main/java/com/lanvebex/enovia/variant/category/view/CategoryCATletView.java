/*
 * Puts the model's tree of categories and specifications beside a CatDetailPane. The view listens
 * to the tree and to the model. The new lead selection of the tree goes to the detail pane as a
 * vetoable "selectevent". Expanding a category loads its children first. Model notices select the
 * changed, added or reloaded node again so the detail pane shows it. Attachment changes and
 * command events are passed to the detail pane. cleanup drops the view's registrations, and
 * afterwards the methods that use the detail pane or mouse adapter must not be called.
 */
package com.lanvebex.enovia.variant.category.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.command.VariantCommand;
import com.lanvebex.enovia.variant.base.command.VariantCommandListener;
import com.lanvebex.enovia.variant.base.swing.EnovJTree;
import com.lanvebex.enovia.variant.base.swing.EnovTreeNode;
import com.lanvebex.enovia.variant.base.view.VarIconableRenderer;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.model.CatListener;
import com.lanvebex.enovia.variant.category.model.CategoryModel;
import com.lanvebex.enovia.variant.category.object.Cat;
import com.lanvebex.enovia.variant.category.object.CatEdObject;
import com.lanvebex.vpm.product.catlet.view.VpmAppTreeMouseAdapter;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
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
 * Category CATlet view: the tree of categories and specifications on the left,
 * the details of the selected object on the right.
 */
public class CategoryCATletView extends JPanel implements ViewInterface,
    TreeSelectionListener, TreeWillExpandListener, VariantCommandListener, CatListener {

    private Trace trace = Trace.getInstance("CategoryCATletView");

    private CategoryModel catModel;

    private EnovJTree tree;

    /**
     * Provides the "CategoryPopup" context menu on the tree; contextual menu listeners are
     * registered with it.
     */
    private VpmAppTreeMouseAdapter mouseAdapter;

    private CatDetailPane detail;

    /**
     * Created lazily; the fire methods do nothing while it is null.
     */
    private VetoableChangeSupport vetoableChangeSupport = null;

    public CategoryCATletView(CategoryModel model) {
        super(new BorderLayout());
        trace.println("CategoryCATletView()", 10);
        catModel = model;
        // Registered as a CatListener so that model changes can move the selection, in the methods
        // below.
        model.addCatListener(this);

        tree = new EnovJTree(model.getTreeModel());
        tree.setRootVisible(true);
        tree.setShowsRootHandles(true);
        // Several paths can be selected. The detail pane hears only of the lead, but
        // catAttachmentsModified visits every selected path.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        tree.addTreeSelectionListener(this);
        tree.addTreeWillExpandListener(this);
        tree.setCellRenderer(new VarIconableRenderer());

        mouseAdapter = new VpmAppTreeMouseAdapter(tree, "CategoryPopup");
        // The tree is registered so its renderer's tooltips are shown; cleanup unregisters it.
        ToolTipManager.sharedInstance().registerComponent(tree);

        JPanel scrollPanel = new JPanel(new BorderLayout(0, 0));
        scrollPanel.add(new JScrollPane(tree), BorderLayout.CENTER);
        scrollPanel.setBorder(new TitledBorder(CategoryCATlet.getString("categories")));

        detail = new CatDetailPane(model);
        // The detail pane receives the "selectevent" fired from valueChanged.
        addVetoableChangeListener(detail);

        JSplitPane backPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scrollPanel, detail);
        backPane.setContinuousLayout(true);
        backPane.setOneTouchExpandable(true);
        backPane.setDividerLocation(200);
        add(backPane, BorderLayout.CENTER);
    }

    /**
     * Detaches this view from the model, the tree, the detail pane and the mouse adapter.
     */
    public void cleanup() {
        // Each step checks for null and then clears the field, so a second call does nothing more.
        if (catModel != null) {
            catModel.removeCatListener(this);
            catModel = null;
        }
        if (tree != null) {
            tree.removeTreeSelectionListener(this);
            tree.removeTreeWillExpandListener(this);
            ToolTipManager.sharedInstance().unregisterComponent(tree);
        }
        if (detail != null) {
            removeVetoableChangeListener(detail);
            detail.cleanup();
            detail = null;
        }
        if (mouseAdapter != null) {
            // The adapter is detached from the tree before it is cleaned.
            mouseAdapter.setJTree(null);
            mouseAdapter.cleanMouseAdapter();
            mouseAdapter = null;
        }
    }

    public JTree getTree() {
        return tree;
    }

    public void setSheetViewEnabled(boolean state) {
        detail.setSheetViewEnabled(state);
    }

    public Component getGUI() {
        return this;
    }

    public void propertyChange(PropertyChangeEvent e) {
        // Property changes are only traced.
        trace.println("CategoryCATletView::propertyChange(" + e + ")", 9);
    }

    //***************************** selection ********************************

    public TreePath[] getSelectionPaths() {
        return tree.getSelectionPaths();
    }

    public TreePath getLeadSelectionPath() {
        return tree.getLeadSelectionPath();
    }

    public void addTreeSelectionListener(TreeSelectionListener listener) {
        // Listeners are added to the tree itself, so they hear the tree's selection rather than
        // anything on this panel.
        tree.addTreeSelectionListener(listener);
    }

    public void removeTreeSelectionListener(TreeSelectionListener listener) {
        tree.removeTreeSelectionListener(listener);
    }

    public void addKeyListener(KeyListener listener) {
        // This overrides JPanel's method so that key listeners go to the tree, not to the panel.
        tree.addKeyListener(listener);
    }

    public void removeKeyListener(KeyListener listener) {
        tree.removeKeyListener(listener);
    }

    /**
     * Tells the detail pane of the new lead selection; the same object reselected is sent
     * with a null old value.
     */
    public void valueChanged(TreeSelectionEvent e) {
        TreePath path = e.getNewLeadSelectionPath();
        Object newSelection = (path == null) ? null : path.getLastPathComponent();
        TreePath oldPath = e.getOldLeadSelectionPath();
        Object oldSelection = (oldPath == null) ? null : oldPath.getLastPathComponent();
        // VetoableChangeSupport skips an event whose old and new values are equal and non-null. A
        // null old value makes it fire when the same object is selected again.
        if (oldSelection == newSelection) {
            oldSelection = null;
        }
        try {
            // A veto is ignored and the tree selection is kept.
            fireVetoableChange("selectevent", oldSelection, newSelection);
        } catch (PropertyVetoException pve) {
        }
    }

    //***************************** vetoable change support ********************************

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

    public void fireVetoableChange(String property, Object oldo, Object newo) throws PropertyVetoException {
        // With no listener added yet, nothing is fired.
        if (vetoableChangeSupport != null) {
            vetoableChangeSupport.fireVetoableChange(property, oldo, newo);
        }
    }

    //***************************** TreeWillExpandListener ********************************

    public void treeWillCollapse(TreeExpansionEvent evt) throws ExpandVetoException {
        Object node = evt.getPath().getLastPathComponent();
        // The node's expanded flag follows the tree for EnovTreeNode rows.
        if (node instanceof EnovTreeNode) {
            ((EnovTreeNode) node).setExpanded(false);
        }
    }

    /**
     * A category loads its children just before it opens; a failure is shown and the
     * expansion goes ahead.
     */
    public void treeWillExpand(TreeExpansionEvent evt) throws ExpandVetoException {
        Object node = evt.getPath().getLastPathComponent();
        if (node instanceof Cat) {
            try {
                // Children are loaded before the node opens. A message with no text falls back to
                // the exception's toString.
                catModel.expandChildren((Cat) node);
            } catch (ENOVGeneralException exception) {
                String msg = exception.getMessage();
                CommonSupport.sendNonAckMessage(0, (msg == null) ? exception.toString() : msg);
            }
        }
        // The flag is set even when loading failed.
        if (node instanceof EnovTreeNode) {
            ((EnovTreeNode) node).setExpanded(true);
        }
    }

    //***************************** CatListener ********************************

    /**
     * Redisplays the object when it is the lead selection.
     */
    public void catObjectModified(CatEdObject cobj) {
        TreePath lead = getLeadSelectionPath();
        if (lead != null && cobj.equals(lead.getLastPathComponent())) {
            // Removing the path and selecting it again makes the tree fire twice. The detail pane
            // gets a null new value first, then the object with a null old value.
            tree.removeSelectionPath(lead);
            tree.setSelectionPath(cobj.getTreePath());
        }
    }

    public void catObjectAdded(CatEdObject cobj) {
        // The added or created object replaces any multiple selection as the single selected node.
        tree.setSelectionPath(cobj.getTreePath());
    }

    public void catObjectCreated(CatEdObject cobj) {
        tree.setSelectionPath(cobj.getTreePath());
    }

    /**
     * Selects the reloaded node so the detail pane shows it again.
     */
    public void catObjectListReloaded(TreeNode node) {
        if (node instanceof EnovTreeNode) {
            TreePath path = new TreePath(((EnovTreeNode) node).getPath());
            // The same remove-and-select step makes the detail pane receive the reloaded node
            // again.
            tree.removeSelectionPath(path);
            tree.setSelectionPath(path);
        }
    }

    public void catAttachmentsModified() {
        TreePath[] paths = getSelectionPaths();
        // The tree returns null, not an empty array, when nothing is selected.
        if (paths == null) {
            return;
        }
        for (int i = 0; i < paths.length; i++) {
            Object node = paths[i].getLastPathComponent();
            if (node instanceof CatEdObject) {
                // Each selected CatEdObject is passed to the detail pane, whether it is the lead
                // or not.
                detail.catAttachmentsModified((CatEdObject) node);
            }
        }
    }

    //***************************** VariantCommandListener ********************************

    public void commandStarted(VariantCommand command) {
        // Command events only pass through to the detail pane.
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

    //***************************** contextual menu ********************************

    public void addContextualMenuListener(ContextualMenuListener listener) {
        // mouseAdapter is null after cleanup, so these methods must be called before it.
        mouseAdapter.addContextualMenuListener(listener);
    }

    public void removeContextualMenuListener(ContextualMenuListener listener) {
        mouseAdapter.removeContextualMenuListener(listener);
    }
}
