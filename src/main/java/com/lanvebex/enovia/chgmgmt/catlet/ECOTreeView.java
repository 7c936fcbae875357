/*
 * Shows the ECO tree model in a scrollable JTree and relays what the user does to it. Selection
 * changes become doSelect or doMultiSelect calls on the model, and expansions become doExpand
 * calls. Popup menu and double-click listeners are handed to a menu adapter on the same tree. In
 * the other direction, propertyChange reacts to the model's new-selection-path and clear-selection
 * properties by moving or clearing the JTree selection, which comes back through valueChanged.
 * Drag and drop is wired separately by implementDragAndDrop, and cleanup releases it together with
 * the menu adapter.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.dnd.DragSource;
import com.lanvebex.catweb.dnd.DropTarget;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeDragGestureListener;
import com.lanvebex.enovia.chgmgmt.catlet.event.ECOTreeDropTargetListener;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;

import java.awt.GridLayout;
import java.awt.dnd.DnDConstants;
import java.beans.PropertyChangeEvent;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Tree view of the ECOs. It shows the ECOTreeSubModel in a tree, passes selections and
 * expansions to the model, and follows the selection changes the model fires.
 */
public class ECOTreeView extends vpmApplicationSubView implements TreeSelectionListener, TreeExpansionListener {
  /** Property fired with the path of a deleted node and the path to select instead. */
  public final static String PROPERTY_NEW_SELECTION_PATH = "newSelectionPath";
  /** Property fired when the current selection is to be cleared. */
  public final static String CLEAR_CURRENT_SELECTION = "ecoTreeViewClearSelection";

  private JTree tree = null;
  private ECOTreeSubModel subModel = null;
  private ECOTreeMenuAdapter mouseAdapter = null;
  private ECOTreeDragGestureListener ecoDGL = null;
  private ECOTreeDropTargetListener ecoDTL = null;
  private Trace ECOTreeTrace = Trace.getInstance("ECOTreeTrace");

  /**
   * Builds the tree on the given model.
   * @param subModel the tree model
   */
  public ECOTreeView(ECOTreeSubModel subModel) {
    ECOTreeTrace.println("++++++++++  ECOTreeView:  constructor ++++++++++", 5);
    // The model is kept both by the parent class and in this field, which the listener methods
    // use.
    this.setSubModel(subModel);
    this.subModel = subModel;
    // A one-by-one grid makes the scroll pane fill the whole view.
    this.setLayout(new GridLayout(1, 1));
    JScrollPane myPane = new JScrollPane();
    tree = new VpmJTree(subModel);
    tree.setName("VpmJTree");
    // The adapter is created here and reused by every menu and double-click method, so it is never
    // null after construction.
    mouseAdapter = new ECOTreeMenuAdapter(tree, "ECOPopup");
    tree.addTreeSelectionListener(this);
    tree.addTreeExpansionListener(this);
    // A JTree shows tooltips only once it is registered with the shared ToolTipManager.
    ToolTipManager.sharedInstance().registerComponent(tree);
    tree.setCellRenderer(new ECOTreeCellRenderer());
    tree.setShowsRootHandles(true);
    // Discontiguous selection allows several separate nodes at once, which valueChanged turns into
    // a multi-selection.
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    myPane.getViewport().add(tree);
    this.add(myPane);
  }

  public JTree getTree() {
    return tree;
  }

  /**
   * Makes the tree a drag source and a drop target for the catlet.
   */
  public void implementDragAndDrop(ECOCATlet catlet) {
    ECOTreeTrace.println("++++++++++  ECOTreeView:  implementDragAndDrop  ++++++++++", 5);
    DragSource source = new DragSource();
    ecoDGL = new ECOTreeDragGestureListener(tree, catlet);
    // Drags may copy or move; the gesture listener receives the catlet to act on the drag.
    source.createDefaultDragGestureRecognizer(tree, DnDConstants.ACTION_COPY_OR_MOVE, ecoDGL);
    ecoDTL = new ECOTreeDropTargetListener(tree, catlet);
    DropTarget dropTarget = new DropTarget(ecoDTL);
    dropTarget.addTargetableComponent(tree);
  }

  public void cleanup() {
    ECOTreeTrace.println("++++++++++  ECOTreeView:  cleanup  ++++++++++", 5);
    // The drop listener is released only when drag and drop was set up; both references are
    // dropped either way.
    if (ecoDTL != null)
      ecoDTL.cleanup();
    ecoDTL = null;
    ecoDGL = null;
    mouseAdapter.cleanMouseAdapter();
  }

  /**
   * Passes the selection to the model: one node, or several with the lead node current.
   */
  public void valueChanged(TreeSelectionEvent e) {
    TreePath leadPath = e.getNewLeadSelectionPath();
    // A cleared selection has no lead path and is ignored, so the model's current node is not
    // reset.
    if (leadPath == null)
      return;
    ECOTreeNode node = (ECOTreeNode) leadPath.getLastPathComponent();
    TreePath[] paths = tree.getSelectionPaths();
    // Example: ctrl-clicking a second node gives two paths, so both go to doMultiSelect with the
    // clicked lead node; a plain click gives one path and only doSelect.
    if (paths != null && paths.length > 1) {
      ECOTreeNode[] selNodes = new ECOTreeNode[paths.length];
      for (int i = 0; i < paths.length; i++)
        selNodes[i] = (ECOTreeNode) paths[i].getLastPathComponent();
      subModel.doMultiSelect(node, selNodes);
    }
    else
      subModel.doSelect(node);
  }

  public void treeCollapsed(TreeExpansionEvent e) {
  }

  /**
   * Asks the model to fill the expanded node.
   */
  public void treeExpanded(TreeExpansionEvent e) {
    ECOTreeTrace.println("++++++++++  ECOTreeView:  treeExpanded  ++++++++++", 5);
    subModel.doExpand((ECOTreeNode) e.getPath().getLastPathComponent());
  }

  public void removePopup() {
    mouseAdapter.removePopup();
  }

  public synchronized void addContextualMenuListener(ContextualMenuListener cl) {
    mouseAdapter.addContextualMenuListener(cl);
  }

  public synchronized void removeContextualMenuListener(ContextualMenuListener cl) {
    mouseAdapter.removeContextualMenuListener(cl);
  }

  public synchronized void addDblClickListener(DblClickListener dl) {
    mouseAdapter.addDblClickListener(dl);
  }

  public synchronized void removeDblClickListener(DblClickListener dl) {
    mouseAdapter.removeDblClickListener(dl);
  }

  /**
   * Follows the selection changes fired by the model.
   */
  public void propertyChange(PropertyChangeEvent evt) {
    // Other property names are ignored.
    if (PROPERTY_NEW_SELECTION_PATH.equals(evt.getPropertyName())) {
      TreePath newPath = (TreePath) evt.getNewValue();
      // Selecting the new path fires valueChanged, so the model receives doSelect for it, such as
      // for the parent of a deleted node.
      tree.setSelectionPath(newPath);
      tree.scrollPathToVisible(newPath);
    }
    else if (CLEAR_CURRENT_SELECTION.equals(evt.getPropertyName())) {
      tree.clearSelection();
    }
  }
}
