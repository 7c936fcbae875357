/*
 * Shows a zone hierarchy in a Swing tree and keeps the tree in step with zone creation and removal
 * events. getGUI lazily builds the panel, the tree, its renderer and the popup mouse adapter, and
 * must run first. setTheView, unselectPath, zoneActionPerformed and the contextual menu methods
 * use the tree or the adapter without a null check. The selection listener methods quietly do
 * nothing before then. setTheView replaces the whole model from an array of nodes and expands
 * every row.
 */
package com.lanvebex.vpm.ZoneTree.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.ZoneTree.event.ZoneEvent;
import com.lanvebex.vpm.ZoneTree.event.ZoneEventListener;
import com.lanvebex.vpm.ZoneTree.util.Zone;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.ZoneTreeCellRenderer;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.product.catlet.view.VpmAppTreeMouseAdapter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * <p>Title: zone</p>
 * <p>Description: VPM/Administrateur. Gestion des zones</p>
 */
public class ZoneView implements ViewInterface,  ZoneEventListener{
  /**
   * Stays null until getGUI creates it.
   */
  private VpmJTree jt = null;
  private JPanel myPanel = null;
  private Trace cmdTrace = null;
  private VpmAppTreeMouseAdapter 	theMouseAdapter;

  /**
   * Constructeur
   */
  public ZoneView() {
    cmdTrace =  Trace.getInstance("Zone");
    cmdTrace.println("ZoneView::ZoneView",10);

  }

  /**
   *
   * @param rootZoneName : nom de la zone racine du modele de zones
   * @param nodes : tous les noeuds du schema
   */
  public void setTheView(String rootZoneName, Node[] nodes){
      cmdTrace.println("ZoneView::setTheView",10);
      DefaultTreeModel model = new DefaultTreeModel( Zone.createZoneTree(nodes,rootZoneName) );
      jt.setModel(model);
      jt.setRootVisible(true);
      jt.setShowsRootHandles(true);
      //Expand all the tree nodes
      int numberOfLeaf = getNumberOfLeaf((TreeNode) model.getRoot());
      for (int i = 0; i < numberOfLeaf; i++) {
          jt.expandPath(jt.getPathForRow(i));
      }
  }

  public java.awt.Component getGUI(){
      cmdTrace.println("ZoneView::getGUI",10);
      if (myPanel==null){
          // A 1x1 grid makes the scroll pane fill the whole panel.
          myPanel = new JPanel ( new GridLayout( 1,1 ) );
          jt = new VpmJTree();
          // The adapter is bound to this tree with the popup name "ZonePopup". The contextual menu
          // listener methods delegate to it.
          theMouseAdapter = new VpmAppTreeMouseAdapter(jt,"ZonePopup");
          jt.setCellRenderer(new ZoneTreeCellRenderer());
          jt.setShowsRootHandles(true);
          JScrollPane sp = new JScrollPane();
          sp.getViewport().add(jt);
          // A very large maximum size lets enclosing layouts stretch the scroll pane as far as
          // they like.
          sp.setMaximumSize(new java.awt.Dimension(java.lang.Short.MAX_VALUE, java.lang.Short.MAX_VALUE));
          myPanel.add(sp);
      }
      return myPanel;
  }

  /**
   * Unselect the tree.
   */
  public void unselectPath(){
    cmdTrace.println("ZoneView::unselectPath",10);
    javax.swing.tree.TreeSelectionModel selection =jt.getSelectionModel();
    // Paths are removed only when something is selected.
    if (selection.getSelectionCount() > 0)
      selection.removeSelectionPaths(selection.getSelectionPaths());
  }

  /**
   * Get the number of nodes of the subtree, the given node included
   */
  private int getNumberOfLeaf(TreeNode treeNode){
    cmdTrace.println("ZoneView::getNumberOfLeaf",10);
    // Starts at 1 to count the node itself, so a root with two leaf children gives 1 + 1 + 1 = 3.
    int leaf = 1;
    if (!treeNode.isLeaf()){
      int count = treeNode.getChildCount();
      for (int i=0; i<count;i++){
        leaf += getNumberOfLeaf(treeNode.getChildAt(i));
      }
    }
    return leaf;
  }

  /**
   * Association du TreeSelectionListener du controleur
   * @param listener : Controler's TreeSelectionListener associé
   */
  public void addTreeSelectionListener(javax.swing.event.TreeSelectionListener listener){
    cmdTrace.println("ZoneView::addTreeSelectionListener",10);
    // Before getGUI the listener is dropped, not kept for later.
    if (jt!= null){
      cmdTrace.println("Adding a Zone listener",10);
      jt.addTreeSelectionListener(listener);
    }
  }

  /**
   * Supression du TreeSelectionListener du controleur
   * @param listener : Controler's TreeSelectionListener à supprimer
   */
  public void removeTreeSelectionListener(javax.swing.event.TreeSelectionListener listener){
    cmdTrace.println("ZoneView::removeTreeSelectionListener",10);
    if (jt!= null){
      cmdTrace.println("Removing a zone listener",10);
      jt.removeTreeSelectionListener(listener);
    }
  }

  /**
   * Detection de la creation (2) / suppression (4) d'un zone.
   */
  public void zoneActionPerformed(ZoneEvent evt)
  {
      cmdTrace.println("ZoneView::zoneActionPerformed",10);
      cmdTrace.println("zoneActionPerformed / evt.getType() = "+evt.getType());
      // Other event types are only traced.
      if (evt.getType()==ZoneEvent.ZONE_CREATED || evt.getType()==ZoneEvent.ZONE_REMOVED){
          DefaultTreeModel model = (DefaultTreeModel) jt.getModel();
          // A selection must exist here, for removals too. For a created zone, the selected node
          // is taken as its parent.
          DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) jt.getSelectionPath().getLastPathComponent();
          switch(evt.getType()){
              case ZoneEvent.ZONE_CREATED : if (model != null) {
                                              int [] indices = new int [1];
                                              // The new zone must already be attached under the
                                              // selected node; if it is not, the index is -1 and
                                              // no insertion is reported.
                                              indices[0]=model.getIndexOfChild(parentNode,evt.getZone());
                                              if (indices[0] >= 0)
                                                  model.nodesWereInserted(parentNode,indices);
                                           }
                                           break;
              case ZoneEvent.ZONE_REMOVED : if (model != null) {
                                              int [] indices = new int [1];
                                              Zone zone = evt.getZone();
                                              // Removal uses the zone's own parent, not the
                                              // selection.
                                              Zone parent = (Zone)zone.getParent();
                                              // The index is taken while the zone is still
                                              // attached; after parent.remove, getIndexOfChild
                                              // would give -1.
                                              indices[0]=model.getIndexOfChild(parent,zone);
                                              Object[] children = new Object[1];
                                              children[0]=evt.getZone();
                                              // Only notifies listeners; the actual detach from
                                              // the parent follows on the next line.
                                              model.nodesWereRemoved(parent,indices,children);
                                              parent.remove(evt.getZone());
                                           }
                                           break;
          }
      }
  }

  /**
   *  Trace seulement l'evenement
   */
  public void propertyChange(PropertyChangeEvent e)
  {
      // Property changes are traced and otherwise ignored.
      cmdTrace.println("ZoneView::propertyChange",10);
  }


public synchronized void addContextualMenuListener(
      ContextualMenuListener l) {
      // theMouseAdapter is created in getGUI, so getGUI must run before this.
      theMouseAdapter.addContextualMenuListener(l);
  }

public synchronized void removeContextualMenuListener(
      ContextualMenuListener l) {
      theMouseAdapter.removeContextualMenuListener(l);
  }

}
