package com.lanvebex.vpm.whereUsedTree.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.link.linkObject;
import com.lanvebex.vpm.base.link.linkRoot;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.WhereUsedInfo;
import com.lanvebex.vpm.product.catlet.view.VpmAppTreeMouseAdapter;
import com.lanvebex.vpm.whereUsedTree.catlet.model.WhereUsedModel;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;

/**
 * WhereUsedView is the view and controller of the view for Catlet WhereUsedCatlet.
 */
public class WhereUsedView extends JPanel implements TreeWillExpandListener, ViewInterface	{
  protected VpmJTree treeWhereUsed;
  protected WhereUsedModel model;

  private VpmAppTreeMouseAdapter whereUsedMouseAdapter;
	
  /**
   * WhereUsedView is created from the model passed.
   * @param WhereUsedModel model 
   */
  public WhereUsedView(WhereUsedModel model) {
    this.model = model;
    treeWhereUsed = new VpmJTree();
    // Children are loaded lazily: each level is filled when it is about to expand, through
    // openLink.
    treeWhereUsed.addTreeWillExpandListener(this);			// Makes sure to load the tree on each level

    treeWhereUsed.setShowsRootHandles(true);
    treeWhereUsed.setCellRenderer(new WhereUsedRenderer());
    // sets the contextual menu to allow dialog with the various UI
    whereUsedMouseAdapter = new VpmAppTreeMouseAdapter("WhereUsedPopupMenu");
    whereUsedMouseAdapter.setPopupManagement(true);
    whereUsedMouseAdapter.setJTree(treeWhereUsed);
    
    JPanel panel = new JPanel();
    panel.add(treeWhereUsed);
    // The tree sits in an inner panel inside the scroll pane instead of being the scroll pane's
    // view directly.
    add(new JScrollPane(panel));
  }

  public WhereUsedModel getModel(){
  	return model;
  }
  /**
   * set the object that we search where used or not 
   * using DefaultTreeModel and reload this one.
   */
  public void setOrigin(XNode origin) {
    linkRoot  tNode = new linkRoot();
    tNode.setFaher(origin);
    // model is used here before the null check below, so a null model throws at this point and the
    // check never guards anything.
    model.setOrigin(origin);

    if (model != null) {
      WhereUsedInfo[] wui = model.getWhereUsedTypes(origin);
      WhereUsedNode node;
      // A null or empty result adds a "No link" leaf; it has no view, so it can never expand.
      if (wui != null && wui.length > 0) {
        for (int j = 0, k = wui.length; j < k; j++) {
          node = new WhereUsedNode(wui[j], this);
          node.setFaher(origin);
          tNode.add(node);
        }
      } else {
        // Built with a String, so it is a NODE node with a null view and stays a leaf.
        node = new WhereUsedNode("No link", null);
        node.setFaher(origin);
        tNode.add(node);
      }
      
      // A flat array of name and type pairs; each pair adds a Down node and then an Up node, both
      // relation nodes.
      String[] relo = model.getRelationTypes(origin);
      if (relo != null && relo.length > 0) {
        // relo.length / 2 pairs; an odd trailing entry is ignored.
        for (int j = 0, k = relo.length / 2; j < k; j++) {
          WhereUsedInfo wuitoInsert = new WhereUsedInfo(
                        //the type
                        relo[(j << 1) + 1],
                        //the Name
                        relo[j << 1],
                        //the direction
                        false);
          
          WhereUsedNode wnWhereUsedInfo = new WhereUsedNode(
                        wuitoInsert,
                        true,
                        this);
            /*
             * Direct relation from the object
             */
            wnWhereUsedInfo.setFaher(origin);
            tNode.add(wnWhereUsedInfo);
            //add the node for Up direction
            wuitoInsert = new WhereUsedInfo(
                          //the type
                          relo[(j << 1) + 1],
                          //the Name
                          relo[j << 1],
                          //the direction
                          true);
            
            wnWhereUsedInfo = new WhereUsedNode(
                          wuitoInsert,
                          true,//isRelation
                          this);
            /*
             * Direct relation from the object
             */
            wnWhereUsedInfo.setFaher(origin);
            tNode.add(wnWhereUsedInfo);
          }
      } else {
        // Shown when there are no relation pairs, next to the where-used entries or the "No link"
        // leaf.
        node = new WhereUsedNode("No Relations", null);
        node.setFaher(origin);
        tNode.add(node);
      }
    }
    
    ((DefaultTreeModel)treeWhereUsed.getModel()).setRoot(tNode);
    ((DefaultTreeModel)treeWhereUsed.getModel()).reload();
  }
  
  /**
   * catchTree Will Collapse
   * @param  event
   */
  public void treeWillCollapse(TreeExpansionEvent event) {
  }

  /**
   * catchTree Will Expand
   * @param  event
   */
  public void treeWillExpand(TreeExpansionEvent event) {
    ((linkObject)event.getPath().getLastPathComponent()).openLink();
  }

  /**
   * addedResults
   * @param  WhereUsedNode whereUsedNode for the choice of Info
   * @param  XNode result of getWhereUsed 
   */
  public void addRelation(WhereUsedNode whereUsedNode, XNode result) {
    // The new child takes the result as its father, so it loads the result's own where-used types
    // when expanded.
    WhereUsedNode node = new WhereUsedNode(result.Name, this);
    node.setFaher(result);
    whereUsedNode.add(node);
    // update queries the model again and adds the loaded children after this node without clearing
    // the old ones.
    whereUsedNode.update();
  }
  
  /**
   * This method is called before removing this view
   * It should stop any activity like thread running, ...
   * and remove the listeners.
   */
  public void cleanView() {
  	// Only the expansion listener is removed; the mouse adapter and renderer stay attached to the
  	// tree.
  	treeWhereUsed.removeTreeWillExpandListener(this);
  }
    
  /**
   * Get the graphical user interface of the view.
   * @return the GUI of the View, which is a JPanel
   */
  public Component getGUI() {
	return this;
  }
    
  /**
   * Property changes are ignored.
   */
  public void propertyChange(PropertyChangeEvent event) {
  }  
  
  /*
   * ---------------------------------------------------------------------
   * ----------------- methodes liée à la pop/up menu ---------------------
   * ---------------------------------------------------------------------
   */
  
  /**
   * Add the contextual menu Event listener
   * @param ContextualMenuListener listener
   */
  public synchronized void addContextualMenuListener(ContextualMenuListener listener) {
    whereUsedMouseAdapter.addContextualMenuListener(listener);
  }
  
  public synchronized void removeContextualMenuListener(ContextualMenuListener listener) {
    whereUsedMouseAdapter.removeContextualMenuListener(listener);
  }
  
  /**
   * Add the double click Event listener
   * @param DblClickListener listener
   */
  public synchronized void addDblClickListener(DblClickListener listener) {
    whereUsedMouseAdapter.addDblClickListener(listener);
  }
  
  public synchronized void removeDblClickListener(DblClickListener listener) {
    whereUsedMouseAdapter.removeDblClickListener(listener);
  }

  /*
   * ---------------------------------------------------------------------
   * ----------------- methodes liée à la TreeSelection  ----------------
   * ---------------------------------------------------------------------
   */
  
    public void addTreeSelectionListener( TreeSelectionListener l ) {
  	  treeWhereUsed.addTreeSelectionListener(l);
    }
    
    public void removeTreeSelectionListener( TreeSelectionListener l ) {
  	  treeWhereUsed.removeTreeSelectionListener(l);
    }
    
}
