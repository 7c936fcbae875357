/*
 * Connects the program tree to the detail pane. A tree selection reaches valueChanged, which fires
 * a vetoable SELECTEVENT to the ProgramDetailPane registered in the constructor. Model events
 * arrive through ProgramListener and mostly reselect a tree path, so the detail pane gets a fresh
 * SELECTEVENT. Command events and contextual menu listeners are passed on to the detail pane, and
 * menu listeners also to the tree's mouse adapter. Expanding a program loads its milestones on
 * demand. cleanup detaches the view from the model, the tree, the tooltip manager and the detail
 * pane.
 */
package com.lanvebex.enovia.variant.program.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.command.VariantCommand;
import com.lanvebex.enovia.variant.base.command.VariantCommandListener;
import com.lanvebex.enovia.variant.base.swing.EnovJTree;
import com.lanvebex.enovia.variant.base.swing.EnovTreeNode;
import com.lanvebex.enovia.variant.base.view.VarIconableRenderer;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramListener;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.object.Program;
import com.lanvebex.enovia.variant.program.object.ProgramObject;
import com.lanvebex.enovia.variant.program.object.ProgramProduct;
import com.lanvebex.enovia.variant.program.object.ProgramProperties;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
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
 * Program CATlet view: the tree of programs and milestones on the left, the details of
 * the selected object beside it.
 */
public class ProgramView extends JPanel implements ViewInterface,
    TreeSelectionListener, TreeWillExpandListener, VariantCommandListener, ProgramListener {

    private Trace trace = Trace.getInstance("ProgramView");

    /**
     * Set to null by cleanup once the view stops listening to the model.
     */
    private ProgramModel programModel;

    private EnovJTree tree;

    /**
     * Shows the PROGRAMPOPUP menu over the tree; contextual menu listeners are added both here and
     * to the detail pane.
     */
    private VpmAppTreeMouseAdapter mouseAdapter;

    private ProgramDetailPane detail;

    /**
     * Created on the first addVetoableChangeListener; the constructor registers the detail pane,
     * so it exists once construction ends.
     */
    private VetoableChangeSupport vetoableChangeSupport = null;

    public ProgramView(ProgramModel model) {
        super(new BorderLayout());
        programModel = model;
        // Model events reach the ProgramListener methods below until cleanup removes this
        // listener.
        model.addProgramListener(this);

        tree = new EnovJTree(model.getTreeModel());
        tree.setRootVisible(true);
        tree.setShowsRootHandles(true);
        // Several objects may be selected: the detail pane follows the lead path only, while
        // programAttachmentsModified visits every selected path.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        tree.addTreeSelectionListener(this);
        tree.addTreeWillExpandListener(this);
        tree.setCellRenderer(new VarIconableRenderer());

        mouseAdapter = new VpmAppTreeMouseAdapter(tree, ProgramProperties.PROGRAMPOPUP);
        // Registering lets the renderer's tooltips show; cleanup unregisters the tree so the
        // shared manager drops it.
        ToolTipManager.sharedInstance().registerComponent(tree);

        JPanel scrollPanel = new JPanel(new BorderLayout(0, 0));
        scrollPanel.add(new JScrollPane(tree), BorderLayout.CENTER);
        scrollPanel.setBorder(new TitledBorder(ProgramCATlet.getString("programs")));

        detail = new ProgramDetailPane(model);
        // From here on, the detail pane receives every SELECTEVENT fired by valueChanged.
        addVetoableChangeListener(detail);

        JSplitPane backPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scrollPanel, detail);
        backPane.setContinuousLayout(true);
        backPane.setOneTouchExpandable(true);
        // Gives the tree side 200 pixels at first.
        backPane.setDividerLocation(200);
        add(backPane, BorderLayout.CENTER);
    }

    public void cleanup() {
        if (programModel != null) {
            programModel.removeProgramListener(this);
            programModel = null;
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
            // The adapter is unhooked from the tree before it is cleaned.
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
        trace.println("ProgramView::propertyChange(" + e + ")", 9);
    }

    /**
     * Selects the given programs in the tree, in place of the current selection.
     */
    public void resetSelectedPrograms(Program[] programs) {
        // Paths are in the same order as the programs, and each program must already have a tree
        // path; an empty array leaves nothing selected.
        TreePath[] paths = new TreePath[programs.length];
        for (int i = 0; i < programs.length; i++) {
            paths[i] = programs[i].getTreePath();
        }
        // Clearing first makes this a replacement of the selection rather than an addition to it.
        tree.clearSelection();
        tree.setSelectionPaths(paths);
    }

    //***************************** selection ********************************

    public TreePath[] getSelectionPaths() {
        return tree.getSelectionPaths();
    }

    public TreePath getSelectionPath() {
        return tree.getSelectionPath();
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

    /**
     * Tells the detail pane of the new lead selection; the same object reselected is sent
     * with a null old value.
     */
    public void valueChanged(TreeSelectionEvent e) {
        TreePath path = e.getNewLeadSelectionPath();
        Object newSelection = (path == null) ? null : path.getLastPathComponent();
        TreePath oldPath = e.getOldLeadSelectionPath();
        Object oldSelection = (oldPath == null) ? null : oldPath.getLastPathComponent();
        // VetoableChangeSupport skips events whose old and new values are equal and non-null;
        // nulling the old value lets a reselection of the same object still reach the detail pane,
        // as programObjectModified needs.
        if (oldSelection == newSelection) {
            oldSelection = null;
        }
        try {
            // A veto is caught and not acted on, so the tree selection is kept either way.
            fireVetoableChange(ProgramProperties.SELECTEVENT, oldSelection, newSelection);
        } catch (PropertyVetoException pve) {
        }
    }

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
        // Nothing is fired while no listener has ever been added.
        if (vetoableChangeSupport != null) {
            vetoableChangeSupport.fireVetoableChange(property, oldo, newo);
        }
    }

    //***************************** TreeWillExpandListener ********************************

    public void treeWillCollapse(TreeExpansionEvent evt) throws ExpandVetoException {
        Object node = evt.getPath().getLastPathComponent();
        // Mirrors the collapse in the node's own expanded flag.
        if (node instanceof EnovTreeNode) {
            ((EnovTreeNode) node).setExpanded(false);
        }
    }

    /**
     * A program loads its milestones just before it opens; a failure is shown and the
     * expansion goes ahead.
     */
    public void treeWillExpand(TreeExpansionEvent evt) throws ExpandVetoException {
        Object node = evt.getPath().getLastPathComponent();
        // Only programs load children; other nodes expand with the children they already hold.
        if (node instanceof Program) {
            try {
                programModel.loadChildren((Program) node);
            } catch (ENOVGeneralException exception) {
                String msg = exception.getMessage();
                // Falls back to toString when the exception has no message.
                CommonSupport.sendNonAckMessage(0, (msg == null) ? exception.toString() : msg);
            }
        }
        // Marked expanded even when loading failed, since the expansion itself is not vetoed.
        if (node instanceof EnovTreeNode) {
            ((EnovTreeNode) node).setExpanded(true);
        }
    }

    //***************************** ProgramListener ********************************

    public void programObjectCreated(ProgramObject ptn) {
        // Selecting the new object shows it in the detail pane through valueChanged.
        tree.setSelectionPath(ptn.getTreePath());
    }

    /**
     * Redisplays the object when it is the lead selection.
     */
    public void programObjectModified(ProgramObject programObject) {
        TreePath lead = getLeadSelectionPath();
        if (lead != null && programObject.equals(lead.getLastPathComponent())) {
            // Removing the lead first turns setSelectionPath into a real change, so selection
            // listeners fire and the detail pane redraws; the object is reselected through its own
            // tree path.
            tree.removeSelectionPath(lead);
            tree.setSelectionPath(programObject.getTreePath());
        }
    }

    public void programAttachmentsModified() {
        TreePath[] paths = getSelectionPaths();
        // getSelectionPaths gives null when nothing is selected.
        if (paths == null) {
            return;
        }
        for (int i = 0; i < paths.length; i++) {
            Object node = paths[i].getLastPathComponent();
            if (node instanceof Program) {
                // Only selected programs are refreshed; selected milestones and products are
                // skipped.
                detail.programAttachmentsModified((Program) node);
            }
        }
    }

    public void programObjectDeleted(ProgramObject programObject) {
    }

    public void programObjectListReloaded(TreeNode node) {
        if (node instanceof EnovTreeNode) {
            // The path comes from the node's own getPath; the remove-then-set pair reselects it so
            // the reloaded list is shown again.
            TreePath path = new TreePath(((EnovTreeNode) node).getPath());
            tree.removeSelectionPath(path);
            tree.setSelectionPath(path);
        }
    }

    public void productsAttached(ProgramObject[] programObjs, XNode[] products) {
    }

    public void productsDetached(Program program, ProgramProduct[] productsDetached) {
        // Refreshes the detail pane for this program whether or not it is selected.
        detail.programAttachmentsModified(program);
    }

    //***************************** VariantCommandListener ********************************

    public void commandStarted(VariantCommand command) {
        // Command events go to the detail pane unchanged.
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
        // Added to both, so menus opened over the tree and over the detail pane reach the same
        // listener.
        mouseAdapter.addContextualMenuListener(listener);
        detail.addContextualMenuListener(listener);
    }

    public void removeContextualMenuListener(ContextualMenuListener listener) {
        mouseAdapter.removeContextualMenuListener(listener);
        detail.removeContextualMenuListener(listener);
    }
}
