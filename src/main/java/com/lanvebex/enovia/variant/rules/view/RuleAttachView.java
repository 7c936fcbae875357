/*
 * Shows one rule at a time as a tree of the objects attached to it, above a panel with the variant
 * applicability of the selected product. display wraps a clone of the rule's XNode in a fresh Rule
 * under a hidden root and gives it a HolderNode placeholder when it has no children. Expanding the
 * rule swaps that placeholder for children fetched from RulesModel, and product nodes fetch their
 * own children once, tracked by isChildrenTreePresent; after each expansion, children typed as
 * product root classes are expanded too. Selecting a product refreshes the applicability panel,
 * and a right-click menu opens an EditApplicability dialog whose property changes call
 * propertyChange to refresh that panel again.
 */
package com.lanvebex.enovia.variant.rules.view;

import com.lanvebex.enovia.variant.base.object.HolderNode;
import com.lanvebex.enovia.variant.base.swing.EnovJTree;
import com.lanvebex.enovia.variant.base.view.EditApplicability;
import com.lanvebex.enovia.variant.base.view.VarEffectivityPanel;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesException;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.enovia.variant.rules.object.RulesFactory;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class RuleAttachView implements TreeWillExpandListener,
																		   TreeExpansionListener,
																		   TreeSelectionListener,
		PropertyChangeListener
{
  // variables
  private RulesModel     rulesModel;
  private EnovJTree    tree;
  /**
   * Rule last passed to display, compared by identity there; also handed to the model when loading
   * attachments and to the applicability panel and dialog.
   */
  private Rule           ruleSource;
  private JSplitPane	 sPane;
  private VarEffectivityPanel effPanel;
  private MouseListener mouseListener;
  private EditApplicability editAppli;
  private ConfigModel cfgModel;
  /**
   * Last product that became the lead selection; it is not cleared when a rule row is selected,
   * and the popup action reads it.
   */
  private productClass selProd ;

  //******************************************************************************

  // constructors

  public RuleAttachView(RulesModel rulesModel)
  { super();

    this.rulesModel = rulesModel;
	cfgModel = new ConfigModel();
    tree = new EnovJTree();

    
    tree.setShowsRootHandles(true);
    // The root is an empty-labelled node holding only the rule, so the rule is the top visible
    // row, and root handles let it show an expand control.
    tree.setRootVisible(false);
    tree.addTreeWillExpandListener(this);
    tree.addTreeExpansionListener(this);

    tree.setCellRenderer(new AttachTreeCellRenderer());
    tree.addTreeSelectionListener(this);
    // With single selection, getSelectedProducts and getCompletedSelections start from at most one
    // selected product.
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    JScrollPane scroller = new JScrollPane(tree);
    effPanel = new VarEffectivityPanel();
    sPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scroller,effPanel);
    // The tree gets the top 150 pixels; the applicability panel gets the rest.
    sPane.setDividerLocation(150);
    
    // Installs the right-click popup listener on the tree.
    setEditingEnabled(true);
  }

  //******************************************************************************

  // public methods

  public JComponent getGUI()
  { return sPane;
  }

  //******************************************************************************

  public void display(Rule newRule)
  { if (ruleSource == newRule)
      return;

    // ruleSource is set before RulesFactory runs, so if creation fails the old tree stays while
    // ruleSource already names newRule.
    ruleSource = newRule;
    XNode xnode= (XNode) newRule.getXNode().clone();
    XNode domainNode = null;
    Rule ruleClone;
    try
    { ruleClone = RulesFactory.create(xnode);
    }
    catch (RulesException err)
    { err.printStackTrace();
      return;
    }

    // The HolderNode gives the rule an expand control; treeWillExpand loads attachments only when
    // this holder is the rule's sole child.
    if (ruleClone.getChildCount() == 0)
    { // placeholder child, replaced by the attached objects when the rule is expanded
      HolderNode root = new HolderNode();
      ruleClone.add(root);
    }

    DefaultMutableTreeNode root = new DefaultMutableTreeNode("");
    root.add(ruleClone);

    DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
    // Setting a new root discards the previous tree with all its loaded products and expansion
    // state.
    model.setRoot(root);
  }

  //******************************************************************************

  private Rule getRuleRoot()
  { DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) tree.getModel().getRoot();

    // Relies on display having run: the rule is taken as child 0 of the hidden root.
    return (Rule) rootNode.getChildAt(0);
  }

  //******************************************************************************

  public void expandRoot()
  { Rule ruleRoot = getRuleRoot();
    if (ruleRoot == null)
      return;

    TreePath selPath = ruleRoot.getTreePath();
    // Expanding fires treeWillExpand, which loads the attachments, and then treeExpanded, which
    // expands the product root classes among them.
    tree.expandPath(selPath);
  }

  //******************************************************************************

  public int getCount()
  { Rule ruleRoot = getRuleRoot();
    if (ruleRoot == null)
      return 0;

    // Before the rule is expanded this is 1, the HolderNode; after loading it is the number of
    // attached objects, for example 3 for three attached products.
    return ruleRoot.getChildCount();
  }

  //******************************************************************************

  public productClass[] getSelectedProducts()
  { TreePath[] selPaths = tree.getSelectionPaths();
    // No selection gives null from JTree, which is treated as an empty selection, so the result is
    // then an empty array.
    if (selPaths == null)
      selPaths = new TreePath[]{};

    Vector vect = new Vector(selPaths.length);

    for (int counter=0; counter < selPaths.length; counter+=1)
    { Object obj = selPaths[counter].getLastPathComponent();
      // Rule rows and placeholders are skipped; only product nodes are returned.
      if (obj instanceof productClass)
        vect.addElement(obj);
    }

    productClass result[] = new productClass[vect.size()];
    vect.copyInto(result);

    return result;
  }

  //******************************************************************************

  // returns array of ProductClasses which includes every selected product,
  // along with all the products they're referencing

  public productClass[] getCompletedSelections()
  { TreePath[] selPaths = tree.getSelectionPaths();
    if (selPaths == null)
      selPaths = new TreePath[]{};

    // Capacity is only a starting guess of three entries per selected path; the Vector grows as
    // products are added.
    Vector vect = new Vector(selPaths.length * 3);

    for (int counter=0; counter < selPaths.length; counter+=1)
    { Object obj = selPaths[counter].getLastPathComponent();
      if (obj instanceof productClass)
      { productClass product = (productClass) obj;
        // Each selected product contributes itself and all its product descendants.
        addProduct(vect, product);
      }
    }

    productClass result[] = new productClass[vect.size()];
    vect.copyInto(result);

    return result;
  }

  //******************************************************************************

  private void addProduct(Vector vect, productClass product)
  {
	// Children not yet loaded are fetched here, so building the result can call the model once for
	// every unloaded product below the selection.
	if (! product.isChildrenTreePresent)
    { loadChildren(product, product.getXNode());
      product.isChildrenTreePresent = true;
      // Product root classes among the fresh children are expanded in the tree as a side effect.
      expandPRCs(product);
    }

    // Products are added depth-first, parent before children: A with children B and C, where C has
    // child D, gives A, B, C, D. Duplicates are not filtered.
    vect.addElement(product);
    Enumeration enumeration = product.children();
    while (enumeration.hasMoreElements())
    { Object obj = enumeration.nextElement();
      if (obj instanceof productClass)
        addProduct(vect, (productClass) obj);
    }
  }

  //******************************************************************************

  public TreePath getLeadSelectionPath()
  { return tree.getLeadSelectionPath();
  }

  //******************************************************************************

  public void addTreeSelectionListener(TreeSelectionListener listener)
  { tree.addTreeSelectionListener(listener);
  }

  //******************************************************************************

  public void removeTreeSelectionListener(TreeSelectionListener listener)
  { tree.removeTreeSelectionListener(listener);
  }

  //******************************************************************************

  protected void loadChildren(DefaultMutableTreeNode parentNode, XNode xnode)
  { try
    { rulesModel.getAttachedChildren(parentNode, ruleSource, xnode);
    }
    catch (Exception err)
    { err.printStackTrace();
    }
  }

  //******************************************************************************

  private void expandPRCs(DefaultMutableTreeNode node)
  { int count = node.getChildCount();

    // Each child is cast to productClass, so every child of a node passed here must be a product.
    for (int counter = 0; counter < count; ++counter)
    { productClass child = (productClass) node.getChildAt(counter);
      Node childNode = child.getNode();
      if (childNode != null && childNode.Type != null)
      { if (childNode.Type.equals("ENOVIA_VPMProductRootClass"))
        { child.isChildrenTreePresent = true;
          TreePath childPath = child.getTreePath();
          tree.expandPath(childPath);
        }
      }
    }
  }


	//******************************************************************************

	public void cleanup ()
	{
		// Only the two expansion listeners are detached; the selection and mouse listeners stay on
		// the tree.
		if (tree != null) {
			tree.removeTreeWillExpandListener(this);
			tree.removeTreeExpansionListener(this);
		}
	}


  //******************************************************************************

  // interface TreeWillExpandListener

  public void treeWillCollapse(TreeExpansionEvent event)
  { return;
  }

  //******************************************************************************

  public void treeWillExpand(TreeExpansionEvent event)
  { Object obj = event.getPath().getLastPathComponent();

    if (obj instanceof Rule)
    { Rule parent = (Rule) obj;
      // Only a rule whose sole child is the HolderNode is loaded; once real children replace it,
      // later expansions do nothing here.
      if (parent.getChildCount() != 1)
        return;

      if (!(parent.getChildAt(0) instanceof HolderNode))
        return;

      parent.removeAllChildren();
      // A null XNode asks the model for the rule's own top-level attachments.
      loadChildren((Rule) obj, (XNode) null);
    }
    else if (obj instanceof productClass)
    { productClass parent = (productClass) obj;
      // Each product loads its children once, on its first expansion.
      if (! parent.isChildrenTreePresent)
      { loadChildren(parent, parent.getXNode());
        parent.isChildrenTreePresent = true;
      }
    }
  }

  //******************************************************************************

  // interface TreeExpansionListener

  public void treeCollapsed(TreeExpansionEvent event)
  { return;
  }

  //******************************************************************************

  public void treeExpanded(TreeExpansionEvent event)
  { TreePath path = event.getPath();
    if (path == null)
      return;

    Object obj = path.getLastPathComponent();
    // Expansion of nodes that are not DefaultMutableTreeNode is ignored.
    if (! (obj instanceof DefaultMutableTreeNode))
      return;

    expandPRCs((DefaultMutableTreeNode) obj);
  }

  //******************************************************************************

  // interface TreeSelectionListener

  public void valueChanged(TreeSelectionEvent event)
  { TreePath leadPath = event.getNewLeadSelectionPath();
    Object newLead = leadPath == null ? null : leadPath.getLastPathComponent();
    TreePath oldLeadPath = event.getOldLeadSelectionPath();
    Object oldLead = oldLeadPath == null ? null : oldLeadPath.getLastPathComponent();

    if (oldLead == newLead)
      oldLead = null;

    // Selecting a rule leaves selProd and the panel unchanged.
    if (newLead instanceof productClass)
    { selProd= (productClass) newLead;
    	// A product root class loads its applicability for the current rule; a plain product class
    	// clears the panel; any other type leaves the panel as it was.
    	if (selProd.getNode().Type.equals("ENOVIA_VPMProductRootClass"))
      effPanel.getVarApplicability((productClass) newLead,ruleSource);
    	else if (selProd.getXNode().Type.equals("ENOVIA_VPMProductClass"))
    		effPanel.clearView();
    }
  }

  //******************************************************************************

  //
  // Mouse listener showing the Edit Applicability popup menu in the tree
  //
  public static class AttachObjectsTreePaneListener extends MouseAdapter
  {   
  
      /**
       * One popup with a single Edit Applicability item is built per listener and reused for every
       * right-click.
       */
      private JPopupMenu         popup;
      private JMenuItem          editA;    
      private final RuleAttachView view;

      public AttachObjectsTreePaneListener(RuleAttachView rav)
      {
		  super();
          this.view = rav;
          popup   = new JPopupMenu();
		  String editAppli = RulesCATlet.getString("EditApplicability");
          editA = new JMenuItem(editAppli);
	      // The item's action is an inner object of this same view, so it reads that view's
	      // ruleSource and selProd.
	      editA.addActionListener(view.new EditAppliPaneActionListener());
	      popup.add(editA);
    }

      /**
       * Listener receives mouse events as they are sent.
       * The popup is displayed on a popup trigger or when the right button is pressed.
       * 
       * @param me the mouse event
       * 
       */
      public void mousePressed(MouseEvent me)
      {
          // Checking the right button as well as isPopupTrigger shows the menu on press on every
          // platform.
          if (me.isPopupTrigger() || SwingUtilities.isRightMouseButton( me ))
		  {
				showPopup(me);
      	  }
      }

	    /**
	     * Displays the popup menu at the mouse pointer.
	     * 
	     * @param me The mouse event
	     */
 public void showPopup(MouseEvent me) {
  
		int x = me.getX();
        int y = me.getY();
        // The row under the pointer is -1 when the click is below the last row; no menu is shown
        // then.
        int rowIndex = view.tree.getRowForLocation(x,y);
        if (rowIndex < 0)
        	return;
        TreePath pathTmp = view.tree.getPathForRow(rowIndex);
        if (pathTmp == null)
        	return;
        // In single selection mode, adding the row replaces the selection and fires valueChanged,
        // so selProd points at the clicked product before the menu item can run.
        if (!view.tree.isRowSelected(rowIndex))
        	view.tree.addSelectionRow(rowIndex);
        Object objTmp = pathTmp.getLastPathComponent();
		// Rule rows get no menu; only product and other non-rule rows do.
		if ( objTmp != null && objTmp instanceof Rule )
			return;
        popup.show(view.tree, x, y);
		popup.repaint();
   }

 } // AttachObjectsTreePaneListener

 protected class EditAppliPaneActionListener implements ActionListener
   {
       
     public void actionPerformed(ActionEvent objEvent) {
    	 mayShowEditPane();
     }      

     private void mayShowEditPane() {
    	 // Nothing opens until a rule is displayed and a product has been selected.
    	 if (ruleSource==null || selProd==null )
    		 return;
    	 showEditPane();
   	 }

	  private void showEditPane() {
				// A new dialog is made on each click, parented to the split pane, for the last
				// selected product.
				editAppli= new EditApplicability(getGUI(), cfgModel, ruleSource, selProd.getXNode());
				// The view listens to the dialog, so its ShowEffectivityInfo events reach
				// propertyChange.
				editAppli.addPropertyChangeListener(RuleAttachView.this);
	  }
   }

	public void setEditingEnabled(boolean val)
	{
		// Each call with true adds a new popup listener; false removes only the one stored last.
		if ( val == true )
		{
			//Mouse events listeners
			mouseListener = new RuleAttachView.AttachObjectsTreePaneListener(this);
			tree.addMouseListener(mouseListener);
		}

		else
		{
			if (mouseListener != null)
			{
				tree.removeMouseListener(mouseListener);
			}
  	    } 
  	}  

	public void propertyChange(PropertyChangeEvent event) {
        // Other property names are ignored.
        if (event.getPropertyName().equals("ShowEffectivityInfo"))
        {
            TreePath treePath = getLeadSelectionPath();

            if (treePath != null)
            {
                Object obj = treePath.getLastPathComponent();

                if (obj instanceof productClass )
                {
                    // Unlike valueChanged, this reloads applicability for any lead product,
                    // whatever its type.
                    effPanel.getVarApplicability((productClass)obj,ruleSource);
                }
            }    	
        }
	}


}
