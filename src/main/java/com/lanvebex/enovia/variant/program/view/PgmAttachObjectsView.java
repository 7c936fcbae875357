/*
 * Shows the products attached to one program as a lazily loaded Swing tree. display() puts a clone
 * of the program's node under a hidden root and gives it a HolderNode placeholder when it has no
 * children, so the row shows an expand handle. Just before that node expands, treeWillExpand swaps
 * the placeholder for children loaded by the ProgramModel from the original program in pgmSource.
 * Callers read the selected ProgramProduct nodes through getCompletedSelections, and cleanup
 * detaches the expansion listeners the constructor registered.
 */
package com.lanvebex.enovia.variant.program.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.object.HolderNode;
import com.lanvebex.enovia.variant.base.swing.EnovJTree;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.object.ProgramFactory;
import com.lanvebex.enovia.variant.program.object.ProgramObject;
import com.lanvebex.enovia.variant.program.object.ProgramProduct;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class PgmAttachObjectsView implements TreeWillExpandListener, TreeExpansionListener { 

  private ProgramModel pgmModel;
  private EnovJTree tree;
  /**
   * The program last passed to display(). It is used both to skip rebuilding for the same instance
   * and as the source handed to the model when children load.
   */
  private ProgramObject pgmSource;
  private Trace trace = Trace.getInstance("PgmAttachObjectsView");
    
  public PgmAttachObjectsView(ProgramModel model) {
    pgmModel = model;
    tree = new EnovJTree();

    tree.setShowsRootHandles(true);
    tree.setRootVisible(false);
  
    tree.addTreeWillExpandListener(this);
    tree.addTreeExpansionListener(this);

	tree.setCellRenderer(new PgmAttachTreeCellRenderer());
	tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

    JScrollPane jsp = new JScrollPane(tree);
  }

  public JComponent getGUI() {
    return tree;
  }

  public void display(ProgramObject program) {
    trace.println("In PgmAttachObjectsView display method");
    // This is an identity comparison: calling again with the same instance keeps the current tree,
    // including its loaded children and selection, while a different but equal program rebuilds
    // it.
    if (pgmSource == program) {
      return;
    } 
    pgmSource  = program;
    XNode xnode = (XNode)pgmSource.getXNode().clone();
    ProgramObject clonedProgram = null;
    clonedProgram = ProgramFactory.createProgram(xnode);
    // A childless program gets exactly one HolderNode, which is the shape treeWillExpand looks for
    // before loading.
    if(clonedProgram.getChildCount() == 0) 
      clonedProgram.add(new HolderNode());
    DefaultMutableTreeNode root = new DefaultMutableTreeNode("");
    root.add(clonedProgram);
    ((DefaultTreeModel)tree.getModel()).setRoot(root);
  }

  private ProgramObject getCatRoot() {
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree
        .getModel().getRoot();
    return (ProgramObject) root.getChildAt(0);
  }

  public void expandRoot() {
    ProgramObject catRoot = getCatRoot();
    if (catRoot == null)
      return;
    TreePath catRootPath = catRoot.getTreePath();
    tree.expandPath(catRootPath);
  }

  /**
   * return the number of children of the displayed program
   */
  public int getCount() {
    ProgramObject catRoot = getCatRoot();
    if (catRoot == null)
      return 0;
    return catRoot.getChildCount();
  }

  public ProgramProduct[] getCompletedSelections() {
    TreePath[] selections = tree.getSelectionPaths();
    // JTree returns null when nothing is selected; treating that as empty makes this method return
    // an empty array rather than null.
    if (selections == null) {
      selections = new TreePath[0];
    }

    Vector results = new Vector(selections.length * 3);
    for (int i = 0; i < selections.length; i++) {
      Object last = selections[i].getLastPathComponent();
      // Only rows whose node is a ProgramProduct count, so selected programs and placeholders are
      // skipped.
      if (last instanceof ProgramProduct) {
        results.addElement((ProgramProduct) last);
      }
    }

    ProgramProduct[] objs = new ProgramProduct[results.size()];
    results.copyInto(objs);
    return objs;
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

  protected void loadChildren(DefaultMutableTreeNode parentCatNode, XNode xCompositeNode) {
	  
	  try {
		// Any exception is printed and swallowed, so the node still expands, possibly with no
		// children.
		pgmModel.getAttachedChildren(parentCatNode, pgmSource, xCompositeNode);
	} catch (Exception e) {
		e.printStackTrace();		
	} 
  }

  /////////////////////////////////////////////////////
  // Cleanup
  /////////////////////////////////////////////////////

  public void cleanup() {
    if (tree != null) {
      tree.removeTreeWillExpandListener(this);
      tree.removeTreeExpansionListener(this);
    }
  }

  /////////////////////////////////////////////////////
  // Event Callbacks
  /////////////////////////////////////////////////////

  public void treeWillCollapse(TreeExpansionEvent event) {
  }
    
  public void treeWillExpand(TreeExpansionEvent event) {
    Object kid = event.getPath().getLastPathComponent();
    if (kid instanceof ProgramObject) {
      ProgramObject parentObj = (ProgramObject) kid;
      // Loading happens only once: after the placeholder is replaced the node no longer matches.
      // For example, one HolderNode child passes both checks, while two children or one real child
      // return early.
      if (parentObj.getChildCount() != 1) { return; }
      if (!(parentObj.getChildAt(0) instanceof HolderNode)) { return; }
      parentObj.removeAllChildren();
      this.loadChildren((ProgramObject) kid, null);
    }
  }

  public void treeCollapsed(TreeExpansionEvent event) {
  }

  public void treeExpanded(TreeExpansionEvent event) {
       
  }
  
}
