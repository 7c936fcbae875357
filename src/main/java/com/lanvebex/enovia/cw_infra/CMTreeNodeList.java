package com.lanvebex.enovia.cw_infra;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * CMList over the children of one tree node; moving a child keeps its expanded subtrees expanded.
 */
public class CMTreeNodeList implements CMList {

  protected JTree               tree;
  protected DefaultTreeModel    model;
  protected MutableTreeNode     parent;

   /**
   * Constructeur du CMTreeNodeList.
   * @param tree
   * @param parent
   */
  public CMTreeNodeList(JTree tree, MutableTreeNode parent)
  {
    this.tree   = tree;
    this.model  = (DefaultTreeModel) tree.getModel();
    this.parent = parent;
  }

  /**
   * Retourne le size de la liste.
   * @return un <code>int</code>.
   */
  public int getSize() {
    int result = 0;
    // A null parent counts as empty; getElementAt would then fail.
    if (parent != null)
          result = parent.getChildCount();
    return result;
  }

  /**
   * Retourne la valeur d'un élément.
   *
   * @param index index de l'élément de liste à récupérer.
   * @return objet réel de position indiquée.
   */
  public Object getElementAt(int index)
  {
    return parent.getChildAt(index);
  }

  /**
   * Modifie la valeur d'un élément à la position spécifiée.
   *
   * @param obj
   * @param index position d'insertion du noeud.
   */
  public void setElementAt(Object obj, int index)
  {
    MutableTreeNode child = (MutableTreeNode)obj;

    TreeNode[] nodes = model.getPathToRoot(child);
    TreePath path = new TreePath(nodes), expanded = null;
    // Expansion state is read before the move, because removing the node collapses its paths in
    // the tree.
    Enumeration expand = tree.getExpandedDescendants(path);
    // Going through the model fires the events that keep the JTree view in step.
    model.removeNodeFromParent(child);
    model.insertNodeInto(child, parent, index);
    if (expand != null)
    {
      while (expand.hasMoreElements() == true)
      {
        expanded = (TreePath)(expand.nextElement());
        tree.expandPath(expanded);
      }
    } 
  }

} // end CMTreeNodeList
