package com.lanvebex.vpm.product.command.view;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.Modification;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class EffectivitiesCtxtAdapter extends MouseAdapter
                                      implements ActionListener {

  private JTree adaptedTree;

  JPopupMenu treePopup;

  JMenuItem addExpMenuItem;
  JMenuItem addModifMenuItem;
  JMenuItem deleteMenuItem;
  JMenuItem extraMenuItem;

  /**
   * Shown on the root node and offers the two add actions; effectivityPopupMenu offers delete on
   * any other node.
   */
  JPopupMenu rootPopupMenu = new JPopupMenu();
  JPopupMenu effectivityPopupMenu;

  /**
   * Creates a new browsing context adapted to defined Tree.
   */
  public EffectivitiesCtxtAdapter(JTree tree) {
    String rscText;

    // Context menus specific to the root and to the expressions
    addExpMenuItem = new JMenuItem(VpmLanguage.VPMConfigRB.getString("AddExp"));
    addExpMenuItem.addActionListener(this);
    rootPopupMenu.add(addExpMenuItem);

    addModifMenuItem = new JMenuItem(VpmLanguage.VPMConfigRB.getString("AddModif"));
    addModifMenuItem.addActionListener(this);
    rootPopupMenu.add(addModifMenuItem);

    effectivityPopupMenu = new JPopupMenu();
    rscText = VpmLanguage.VPMConfigRB.getString("Delete");
    deleteMenuItem = new JMenuItem(rscText);
    deleteMenuItem.addActionListener(this);
    effectivityPopupMenu.add(deleteMenuItem);

    adaptedTree = tree;
      
    // Register the context menu constructor with the tree.
    adaptedTree.addMouseListener(this);
  }

  /**
   * The new node is always inserted at index 0 under the root, whichever node is selected, then
   * expanded and selected.
   */
  private void addNewNode(Object o) {

    // Create the new node.
    DefaultMutableTreeNode selectedFolder =
      new DefaultMutableTreeNode(o);

    // Add the new node to the tree model.
    DefaultMutableTreeNode root =
      (DefaultMutableTreeNode)((DefaultTreeModel)adaptedTree.getModel()).getRoot();
    ((DefaultTreeModel)adaptedTree.getModel()).insertNodeInto(selectedFolder,root,0);
    TreeNode [] pathToNode = selectedFolder.getPath();
    TreePath path = new TreePath(pathToNode);
    adaptedTree.expandPath(path);
    adaptedTree.setSelectionPath(path);
    adaptedTree.repaint();        
  }

  /**
   * The parent is read before removal, because removeNodeFromParent detaches the node and clears
   * its parent.
   */
  private void deleteNode(DefaultMutableTreeNode selectedFolder) {

    // Get the parent of the selected folder in the tree.
    TreeNode pathToParentNode = selectedFolder.getParent();

    // Remove the node from the tree model.
    ((DefaultTreeModel)adaptedTree.getModel()).removeNodeFromParent(selectedFolder);
    // Selecting the parent afterwards keeps a lead selection, so the context menu still has a node
    // to work on.
    TreePath path = new TreePath(pathToParentNode);
    adaptedTree.expandPath(path);
    adaptedTree.setSelectionPath(path);
    adaptedTree.repaint();        
  }

  /*
  * 
  * Implements actions
  *
  */
  public void actionPerformed(ActionEvent ev) {

    if (ev.getSource() == addExpMenuItem){
      // An empty NormalValue array marks a new expression; the renderer shows it with the "NewExp"
      // text.
      addNewNode(new NormalValue[0]);
    }
    else if (ev.getSource() == addModifMenuItem) {
      Modification newModif = new Modification();
      // Starts with no proposed effectivity; tag is left unset, so the renderer shows the
      // "NewModif" text.
      newModif.proposedEffectivity = new NormalValue [0][];

      addNewNode(newModif);
    }
    else if (ev.getSource() == deleteMenuItem) {
      // Get the currently selected effectivity in the tree.
      DefaultMutableTreeNode selectedEffectivity =
        (DefaultMutableTreeNode)adaptedTree.getLeadSelectionPath().getLastPathComponent();
      deleteNode(selectedEffectivity);
    }
  }

  /*
  * 
  * Implements MouseAdapter JTree contextual menu
  *
  */
  public void mousePressed(MouseEvent ev) {
  }
        
  /**
   * The menu is handled on release only; mousePressed does nothing.
   */
  public void mouseReleased(MouseEvent ev) {
    showContextualMenu(ev);
  }
  
  private void showContextualMenu(MouseEvent ev) {
    
    // Some JREs do not report the popup trigger on release,
    // so the right button modifier is checked as well.

    if (! (ev.isPopupTrigger() || ev.getModifiers()==4) ) return;
    
    ev.getX();
    
    ev.getY();
    // The popup opens 15 pixels left of the click, at the same height.
    Point update_point = new Point(ev.getX()-15,ev.getY());
    
    // The menu follows the current selection, not the node under the pointer.
    TreePath pathForLocation = adaptedTree.getLeadSelectionPath();
    
    if (pathForLocation == null) return; // no node is selected
    else {
      if ( pathForLocation.getLastPathComponent() == adaptedTree.getModel().getRoot() )
        treePopup = rootPopupMenu;
      else
        treePopup = effectivityPopupMenu;
    }
    
    // Attach the popup to the tree.
    adaptedTree.add(treePopup);
    
    treePopup.show(adaptedTree,update_point.x,update_point.y);
  }
}
