/*
 * Shows product-type specifications as a tree of categories and their specs. The constructor
 * builds a VpmJTree over a DefaultTreeModel with an empty-string root, then calls loadPTTree,
 * which fetches specs for ptNode from ConfigModel.getPTTypeSpecs and passes them to buildTree.
 * buildTree walks the nested Nodes of the first returned XNode in order, adding each category as a
 * Catgy under the root and each spec flagged TypeDefined="true" as a Specif under the most recent
 * category. The listener and selection methods forward to the inner tree, and cleanup undoes the
 * registrations the constructor made.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.util.AppliUtilities;

import java.awt.BorderLayout;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public
class PTTypeTreePane
	extends JPanel
	implements TreeWillExpandListener
	{
   private Trace trace = Trace.getInstance("PTTypeTreePane");

   //declare treeModel and tree
   protected VpmJTree tree;
   /**
    * Its root is a DefaultMutableTreeNode, which is what lets getRoot cast it.
    */
   private DefaultTreeModel treeModel;
   private Node ptNode;
   private Node prcNode;
   private ConfigModel configModel;

   public
	  PTTypeTreePane(
		 ConfigModel dataModel,
		 Node prc,
		 Node pt)
	 {
	  super();
	  trace.println("PTTypeTreePane::PTTypeTreePane()",10);
	  configModel=dataModel;
	  ptNode=pt;
	  prcNode=prc;

	  //instantiate treeModel
	  treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(""));
	  tree = new VpmJTree(treeModel);
	  AppliIconableRenderer AIR = new AppliIconableRenderer();
	  tree.setCellRenderer(AIR);
	  tree.setShowsRootHandles(true);
	  tree.setRootVisible(true);
	  // Discontiguous selection lets getSelectionPaths return several unrelated paths at once.
	  tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
	  tree.setVisibleRowCount(5);
	  // Paired with the removal in cleanup, as is the ToolTipManager registration on the next
	  // line.
	  tree.addTreeWillExpandListener(this);
	  ToolTipManager.sharedInstance().registerComponent(tree);

	  // Runs after the tree is built; buildTree inserts through treeModel, so the tree is notified
	  // of each insertion.
	  loadPTTree();

	  setLayout(new BorderLayout());

	  add((new JScrollPane(tree)), BorderLayout.CENTER);

	 };

   /** Unregister anything that needs to be
	* removed when a tab is closed.
	*/
   public void cleanup()
	 {
	  // The null guard makes cleanup repeatable; because tree is nulled, the forwarding methods
	  // below must only be called before cleanup.
	  if (tree != null)
		{
		 tree.removeTreeWillExpandListener(this);
		 ToolTipManager.sharedInstance().unregisterComponent(tree);
		 tree = null;
		}
	 }

   public JComponent getGUI()
	 {
	  return(this);
	 }

   public void addTreeSelectionListener(TreeSelectionListener l)
	 {
	  tree.addTreeSelectionListener(l);

	 }

   public void removeTreeSelectionListener(TreeSelectionListener l)
	 {
	  tree.removeTreeSelectionListener(l);
	 }

   public TreePath[] getSelectionPaths()
	 {
	  return(tree.getSelectionPaths());
	 }

   public TreePath getSelectionPath()
	 {
	  // Returns the lead path, the most recently selected one, rather than the first element of
	  // getSelectionPaths.
	  return(tree.getLeadSelectionPath());
	 }

   /**
    * Overrides the panel's own method, so key listeners land on the tree instead of the panel.
    */
   public void addKeyListener(KeyListener kl)
	 {
	  tree.addKeyListener(kl);
	 }

   public void removeKeyListener(KeyListener kl)
	 {
	  tree.removeKeyListener(kl);
	 }

   public VpmJTree getTree()
	 {
	  return tree;
	 }

   public void treeWillCollapse(TreeExpansionEvent e)
		throws
		ExpandVetoException
	 {
	  trace.println("PTTypeTreePane::treeWillCollapse()",9);
	 }

   /**
    * Never vetoes; it only reads the last component of the expanding path.
    */
   public void treeWillExpand(TreeExpansionEvent event)
		throws
		ExpandVetoException
	 {
	  trace.println("PTTypeTreePane::treeWillExpand()",9);
	  TreePath path = event.getPath();
	  Object p_obj = path.getLastPathComponent();
	 }

   public TreeModel getTreeModel()
	 {
	  return treeModel;
	 }

   public DefaultMutableTreeNode getRoot()
	 {

	  return (DefaultMutableTreeNode) treeModel.getRoot();
	 }

   /**
	* loadPTTree calls the buildTree method which uses the returned XNode from
	* getPTTypeSpecs to populate the tree
	*/
   public void loadPTTree()
	 {
	  trace.println("PTTableModel::loadPTTable");
	  //call to config service to get PTSpecs
	  XNode[] catList = null;
	  if (trace.getActive())
		{
		 trace.println("");
		 trace.println("------The input to getPTTypeSpecs call-----");
		 VpmUtilities.dumpNode(ptNode);
		}
	  // Only ptNode is sent; prcNode plays no part in the lookup.
	  catList = configModel.getPTTypeSpecs(ptNode);
	  if (trace.getActive())
		{
		 trace.println("");
		 trace.println("----------- loadPTTable output after getPTTypeSpecs call ------------");
		 for (int i = 0; i < catList.length; i++)
		   {
			VpmUtilities.dumpXNode(catList[i]);
		   }
                trace.println("------------------------------------------");
		 trace.println("");
		}
	  buildTree(catList);
	 }

   /**
	* buildTree is called with the XNode from getPTTypeSpecs as argument
	* this code populates the tree with nodes.
	*/
   public void buildTree(XNode[] catList)
	 {
	  trace.println("PTTypeTreePane::buildTree");
	  //nothing to build for an empty result
	  if (catList.length == 0)
		{
		 trace.println("PTTypeTreePane - catList length is zero");
		 return;
		}
	  MutableTreeNode root = getRoot();
	  Catgy prt = null;
	  // Only catList[0] is read. Order matters, because a spec attaches to the category seen most
	  // recently before it: Nodes [CatA, Spec1 "true", Spec2 "false", CatB, Spec3 "true"] give
	  // root→CatA→Spec1 and root→CatB→Spec3.
	  for (int i = 0; i < catList[0].Nodes.length; i++)
		{
		 trace.println("PTTypeTreePane: Traversing through list " + i);
		 //retrieve category names
		 if (catList[0].Nodes[i].Type.equals("ENOVIA_CATEGORYSPEC"))
		   {

			//get a category node
			trace.println("PTTypeTreePane - adding Category");
			prt = new Catgy(catList[0].Nodes[i]);
			// Inserting at getChildCount appends at the end, so categories keep their order from
			// the list.
			treeModel.insertNodeInto(prt, root, root.getChildCount());
		   }
		 //retrieve the nested specs
		 if (catList[0].Nodes[i].Type.equals("ENOVIA_SPECIFICATION"))
		   {

			trace.println("PTTypeTreePane - adding Specification");

			//check the Type-defined flag
			if (AppliUtilities.getStringValue(catList[0].Nodes[i], "TypeDefined").equals("true"))
			   
			 {

			  trace.println("PTTypeTreePane: Specification is Type-defined");
			  //get a specification node
			  Specif spt = new Specif(catList[0].Nodes[i]);
			  treeModel.insertNodeInto(spt, prt, prt.getChildCount());
			 }
		   }
		}
	 }
  }
