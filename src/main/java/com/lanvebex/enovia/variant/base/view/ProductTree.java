/*
 * Shows a Swing tree of product classes in a scroll pane and loads children lazily as nodes open.
 * The constructor configures the tree, registers itself as an expansion listener, creates either a
 * test model or a server-backed PCModel, subscribes to its events and requests the roots. A
 * NEW_PC_TREE event from the model installs its node as the root of a new tree model. Before a
 * node expands, getChildren fetches its children once. After a node expands, any child of the
 * product root class type is expanded too. The selection helpers turn the selected paths into
 * lists of productClass or XNode.
 */
package com.lanvebex.enovia.variant.base.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.swing.EnovJTree;
import com.lanvebex.enovia.variant.base.util.TestModeController;
import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.interfaces.PCModelInterface;
import com.lanvebex.vpm.pctree.catlet.model.PCModel;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productClassEventListener;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.PCRenderer;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ProductTree implements productClassEventListener, TreeWillExpandListener, TreeExpansionListener
{
    protected PCModelInterface pcModel;
    protected JScrollPane treePane;
    protected EnovJTree tree;
    protected boolean isTest;
  
    public ProductTree()
    {
    	// isTest must be set before createModel, which reads it to choose the model.
    	this.isTest = TestModeController.isTestMode("ProductTree");
        tree = new EnovJTree();
        // Mode 4 is TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION, so several unconnected paths
        // can be selected at once.
        tree.getSelectionModel().setSelectionMode(4);
        tree.setShowsRootHandles(true);
        tree.setRootVisible(false);
        PCRenderer treeRenderer = new PCRenderer();
        tree.setCellRenderer( treeRenderer);
        tree.addTreeExpansionListener(this);
        tree.addTreeWillExpandListener(this);
        treePane = new JScrollPane(tree); 
        // Registration comes before getRoots, so any event that call raises reaches
        // productClassActionPerformed.
        pcModel = createModel();
        pcModel.addProductClassEventListener(this);
        pcModel.getRoots();
    }

    protected PCModelInterface createModel()
    {
        if(isTest)
            return new TestPCModel();
        else {
        	String clientId     = CommonSupport.getClientId();
            String serverHost   = CommonSupport.getServerHost();
            // The marker server comes from a StartingModel built with the same client id and host
            // as the PCModel.
            StartingModel sm = new StartingModel(clientId, serverHost);
            String markerServer=sm.getMarkerServer();
            return new PCModel(clientId, serverHost,markerServer);
        } 
    }

   public JComponent getGUI() {
       return treePane;
   }
    
    /**
     * The isChildrenTreePresent flag ensures each node is loaded once. An
     * ENOVIA_VPMProductRootClass node is emptied and its ChildrenCount set to 0 instead of being
     * loaded. The flag is set in both cases.
     */
    protected void getChildren(productClass parent) {
        if(pcModel == null) return;
        // If the children are already present it does not manage them 
        if(parent.isChildrenTreePresent()) return;
        // Get the Node 
        Node pcNode = parent.getNode();
        
        if(pcNode == null) return;
        // If the children are the Root of the other model it does not manage them
        if(pcNode.Type.equals("ENOVIA_VPMProductRootClass"))
        {
          pcNode.ChildrenCount = 0;
          parent.removeAllChildren();
          parent.isChildrenTreePresent = true;
        }
        else
        {
          pcModel.getChildren(parent);
          parent.isChildrenTreePresent = true;
        }
    }
    
  public Vector getCompletedSelections()
  {
        TreePath selectionPath[] = tree.getSelectionPaths();
        // getSelectionPaths gives null when nothing is selected, and the empty array turns that
        // into an empty Vector.
        if(selectionPath == null)
            selectionPath = new TreePath[0];
        Vector vector = new Vector(selectionPath.length);
        System.out.println((new StringBuffer()).append("The number of paths is ").append(selectionPath.length).toString());
        for(int i = 0; i < selectionPath.length; i++)
        {
            Object aobj = selectionPath[i].getLastPathComponent();
            // Path ends that are not productClass nodes are left out.
            if(aobj instanceof productClass)
                vector.addElement(aobj);
        }

        return vector;
   }
  
     /**
      * Keeps only selections of type ENOVIA_VPMProductRootClass and returns their XNodes.
      */
     public Vector getCompletedPRCSelections()
     {
        Vector selections = getCompletedSelections();
        Vector vector = new Vector();
        for(Enumeration enumeration = selections.elements(); enumeration.hasMoreElements();)
        {
            productClass currentObj = (productClass)enumeration.nextElement();
            if("ENOVIA_VPMProductRootClass".equals(currentObj.getNode().Type))
                vector.addElement(currentObj.getXNode());
        }

        return vector;
     }
    
     public Vector getCompletedProdSelections()
     {
        Vector selections = getCompletedSelections();
        Vector vector = new Vector();
        for(Enumeration enumeration = selections.elements(); enumeration.hasMoreElements();)
            vector.addElement(((productClass)enumeration.nextElement()).getXNode());
        return vector;
     }

    // Adds the product and, recursively, all its product descendants to the list
    private void addProduct(Vector list, productClass parent) {
        // Children are loaded first, so the walk reaches unloaded levels. Each parent is added
        // before its descendants.
        getChildren(parent);
    	list.addElement(parent);
        for(Enumeration e = parent.children(); e.hasMoreElements();) {
            Object obj = e.nextElement();
            if(obj instanceof productClass )
                addProduct(list, (productClass) obj);
        } 
    }
        
    public void productClassActionPerformed(VpmNodeEvent event) {
    	// Other event types are ignored.
    	if(event.getType() == VpmNodeEvent.NEW_PC_TREE)
        setProductsRoot(event.getVpmNode());
    }
    
    public void setProductsRoot(TreeNode roots) {
        // Replaces the whole model, then reapplies root handles and the hidden root, and resets
        // the viewport.
        DefaultTreeModel model = new DefaultTreeModel(roots);
        tree.setModel(model);
        tree.setShowsRootHandles(true);
        tree.setRootVisible(false);
        treePane.setViewportView(tree);
    }
    
    public void treeCollapsed(TreeExpansionEvent e) {
        VpmNode node = (VpmNode) e.getPath().getLastPathComponent();
        node.setExpanded(false);
    }
    
    public void treeExpanded(TreeExpansionEvent event)
    {
        // Marks the node expanded, then expands each child of the product root class type;
        // children with no node or type are skipped. Each such expansion fires treeWillExpand,
        // whose getChildren leaves these children empty.
        productClass currentProduct = (productClass)event.getPath().getLastPathComponent();
        currentProduct.setExpanded(true);
        int nombreEnfants = currentProduct.getChildCount();
        for(int i = 0; i < nombreEnfants; i++)
        {
            productClass nextChild = (productClass)currentProduct.getChildAt(i);
            Node neoChild = nextChild.getNode();
            if(neoChild == null || neoChild.Type == null)
                continue;
            if(neoChild.Type.equals("ENOVIA_VPMProductRootClass"))
            {
                TreePath nextPath = nextChild.getTreePath();
                tree.expandPath(nextPath);
            }
        }

    }  
    
    public void treeWillCollapse(TreeExpansionEvent event) {
    }
    
    /**
     * Runs before the node opens, so its children are fetched in time. Path ends that are not
     * productClass are ignored.
     */
    public void treeWillExpand(TreeExpansionEvent event) {
        Object currentPath = event.getPath().getLastPathComponent();
        if(currentPath instanceof productClass)
            getChildren((productClass)currentPath);
    }      
}
