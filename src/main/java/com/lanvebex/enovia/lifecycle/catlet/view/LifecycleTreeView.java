package com.lanvebex.enovia.lifecycle.catlet.view;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorMouseAdapter;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.enovia.lifecycle.catlet.object.LifecycleNode;
import com.lanvebex.enovia.lifecycle.catlet.object.LifecycleTreeCellRenderer;
import com.lanvebex.enovia.lifecycle.catlet.submodel.LifecycleTreeSubModel;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.VpmJTree;
import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.util.JTreeKeyboardNavigator;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * <b>LifecycleTreeView</b> <br>
 * <b>Description:</b> Implements the lifecycle tree view
 * 
 */

public class LifecycleTreeView extends vpmApplicationSubView 
                               implements PropertyChangeListener, TreeExpansionListener {


    /**
     * Single tree for the view; set to null by removeAll, so any use after that fails, and
     * setBackground and setForeground check for null first.
     */
    private JTree jt;
    /**
     * Property names matched by propertyChange with equals; the sender must use these exact
     * strings, spaces included.
     */
    public static final String PROPERTY_NEW_TREE   = "newLifecycleTree";
    public static final String PROPERTY_NEW_NODE   = "node Inserted";
    public static final String PROPERTY_NODE_UPDATED   = "node changed";
    public static final String PROPERTY_NODE_DELETED   = "node deleted";
    public static final String PROPERTY_NODE_EXPANDED = "node expanded";
    public static final String PROPERTY_NODE_SELECTED = "nodeSelected";

    private EnovigatorMouseAdapter theMouseAdapter;

    private Trace TreeViewTrace = Trace.getInstance("LifecycleView");
    
    private LifecycleTreeSubModel iMdl;
    private ExpandLifecycleMouseListener expMlist;
    private LifecycleTreeModelListener treeModlist;
    
    private ContextualMenuListener l;

    /**
     * Constructs a new instance of the LifecycleTreeView class
     *
     * @param model the subModel to associate with the view
     */
    
    public LifecycleTreeView(LifecycleTreeSubModel model) {
        super();

        // saves model pointer 
        setSubModel(model);

        setTitle(EnoviaLanguage.LifecycleRB.getString("lifecycleTreeViewName"));
        
        // sets the tree layout
        setLayout ( new GridLayout(1,1) );

        // sets the tree panel
        JScrollPane pane = new JScrollPane();

        // The tree uses the submodel itself as its TreeModel, so model events reach treeModlist
        // registered below.
        jt = new VpmJTree(model);
        // The root is hidden and root handles are shown, so the top-level children look like
        // roots.
        jt.setRootVisible(false);
        jt.setEditable(false);
        theMouseAdapter = new EnovigatorMouseAdapter(jt,"LifecyclePopup");
        theMouseAdapter.setPopupManagement(true);

        // keyboard navigation on the tree
        new JTreeKeyboardNavigator(jt);
        
        // Holds this view, but its mouseClicked is empty, so registering it changes no behaviour.
        expMlist     = new ExpandLifecycleMouseListener(this);

        // add listeners on tree 
        jt.addTreeSelectionListener(model);
        // expMlist must be added after theMouseAdapter
        jt.addMouseListener(expMlist);
        // The submodel also receives will-expand events, so it can prepare children before a node
        // opens.
        jt.addTreeWillExpandListener(model);
        
        // Listens on jt.getModel(), which is the submodel passed in; cleanup removes it from the
        // same model.
        treeModlist = new LifecycleTreeModelListener();
        jt.getModel().addTreeModelListener(treeModlist);

        jt.setCellRenderer(new LifecycleTreeCellRenderer());
        jt.setShowsRootHandles(true);
    
        // adds the tree to the pane and the panel to the window
        pane.getViewport().add(jt);             
        add(pane);
    
        // add focus listener
        jt.addFocusListener(new FocusListener() {
            /**
             * Invoked when a component has gained the keyboard focus.
             */
            public void focusGained(FocusEvent e) {
                // On focus gain the submodel renews its selection, so other listeners see the
                // current node again.
                TreeViewTrace.println("[LifecycleTreeView] the tree view have gained focus");
                LifecycleTreeSubModel m = getSubModel();
                if (m != null)
                    m.renewSelection();
            }

            /**
             * Invoked when a component has lost the keyboard focus.
             */
            public void focusLost(FocusEvent e) {}
        });

    } // end constructor

    /**
     * Cast of the inherited model field; returns null once cleanup has cleared myModelInstance.
     */
    public LifecycleTreeSubModel getSubModel() {
        return (LifecycleTreeSubModel) myModelInstance;
    }

    /**
     * Required from PropertyChangeListener interface
     *
     * @param the PropertyChangeEvent to process  
     */

    public void propertyChange(PropertyChangeEvent evt) {
        // Dispatches on the property name; names that match none of the constants are ignored.
        TreeViewTrace.println("[LifecycleTreeView] property changed called");
        
        // tree has been created
        if (evt.getPropertyName().equals(PROPERTY_NEW_TREE)) {

            // gets and displays the root
            VpmNode root = (VpmNode) evt.getNewValue();
            // A null root only posts a message and leaves the tree as it was.
            if ( root == null ) {
                CommonSupport.sendNonAckMessage(2, "There is no Product Classes to display");
            } else {
                updateTreeOpening(root);
            }
            
        }
        // a node has been added
        else if (evt.getPropertyName().equals(PROPERTY_NEW_NODE)) {
            System.out.println("*****Inside PropertyChange(PROPERTY_NEW_NODE******");
            VpmNode newNode = (VpmNode) evt.getNewValue();
            // The new node must sit in the tree already, since its own TreePath is scrolled to and
            // selected.
            TreePath tp = newNode.getTreePath();
            
            // make the new node visible
            System.out.println("*****Before make new node visible***********");
            // Scrolling first expands the ancestors, so the selection below lands on a visible
            // row.
            jt.scrollPathToVisible(tp);
            
            // make the new node selected
            System.out.println("*****Before make new node selected***********");
            jt.setSelectionPath(tp);
            System.out.println("*****After make new node selected***********");
        }
        // a node has been deleted
        else if (evt.getPropertyName().equals(PROPERTY_NODE_DELETED)) {
            // Clears the selection, because the deleted node's path may no longer exist.
            jt.setSelectionPath(null);
        }
        else if (evt.getPropertyName().equals(PROPERTY_NODE_EXPANDED)) {
            // For expand and select events the path travels in the old value as a root-to-node
            // array of nodes.
            Object[] nodesToExpand = (Object []) evt.getOldValue();
            jt.expandPath(new TreePath (nodesToExpand));
        }  
        else if (evt.getPropertyName().equals(PROPERTY_NODE_SELECTED)) {
            Object [] nodesToSelect = (Object [])evt.getOldValue();
            jt.setSelectionPath(new TreePath(nodesToSelect));
        }
    } // propertyChanged


    /**
     * Adds a ContextualMenuListener to the view.
     * Required by the Interface ContextualMenuProvider
     *
     * @param l the ContextualMenuListener
     */

    public synchronized void addContextualMenuListener(ContextualMenuListener l) {
        
        // Listeners are forwarded to the mouse adapter that manages the "LifecyclePopup" menu.
        TreeViewTrace.println("[LifecycleTreeView] context. menu listener added");
        // this mechanism gives you a way to configure tree popup menu
        theMouseAdapter.addContextualMenuListener(l);
        
    }

    /**
     * Removes a ContextualMenuListener from the view.
     * Required by the Interface ContextualMenuProvider
     *
     * @param the ContextualMenuListener
     */
    
    public synchronized void removeContextualMenuListener(ContextualMenuListener l) {
        
        // Remove the listener
        theMouseAdapter.removeContextualMenuListener(l);
    }

    /**
     * Walks the whole subtree depth-first and reopens every node flagged as expanded, so the
     * display matches the stored flags. The parent is handled before its children.
     */
    private void updateTreeOpening(VpmNode elt) {

        if (elt.isExpanded()) {
            TreePath tp = elt.getTreePath();
            jt.expandPath(tp);            
        }

        Enumeration e = elt.children();
        while(e.hasMoreElements())
            updateTreeOpening((VpmNode)e.nextElement());
    }
    
    public void setBackground(Color c) {
        super.setBackground ( c );
        if ( jt != null )
            jt.setBackground ( c );
    }
    
    public void setForeground(Color c) {
        super.setForeground ( c );
        if ( jt != null )
            jt.setForeground( c );
    }
    
    /**
     * After this the view is unusable: jt is null and the tree and submodel are detached.
     */
    public void removeAll() {
        super.removeAll();

        jt.setModel(null);

        setSubModel(null);
        jt = null;
    }

    /**
    * Removes all the window listener and mem clean up
    */
    public void cleanup() {
        
        // iMdl and l are never assigned here, so these removals are passed null. The listeners
        // added in the constructor were registered with the model argument.
        jt.removeTreeSelectionListener(iMdl);
    jt.removeMouseListener(expMlist);
    jt.removeTreeWillExpandListener(iMdl);
        // This must run before removeAll, which sets the tree model to null.
        jt.getModel().removeTreeModelListener(treeModlist);
        theMouseAdapter.removeContextualMenuListener(l);
        theMouseAdapter = null;
        myModelInstance = null;
        expMlist = null;
        treeModlist = null;
        removeAll();
    }

  /**
   * Marks the collapsed node as not expanded.
   * @param - the e parameter indicates the tree expansion event.
   */
  public void treeCollapsed(TreeExpansionEvent e)
  {
      // The printed messages are swapped: this one runs on collapse. Only the expanded flag
      // matters, and updateTreeOpening reads it back.
      System.out.println("[LifecycleTreeView] Document Tree View: tree is expanded");
      VpmNode theCollapsedNode = (VpmNode)e.getPath().getLastPathComponent();
      theCollapsedNode.setExpanded(false);
  }

  /**
   * Marks the expanded node as expanded.
   * @param - the e parameter indicates the tree expansion event.
   */
  public void treeExpanded(TreeExpansionEvent e)
  {
      System.out.println("[LifecycleTreeView] Document Tree View: tree is collapsed");
      VpmNode theCollapsedNode = (VpmNode)e.getPath().getLastPathComponent();
      theCollapsedNode.setExpanded(true);
  }

    
    /**
     * Mouse listener on the tree; clicks are not handled.
     */
    static class ExpandLifecycleMouseListener extends MouseAdapter {
        
        private final LifecycleTreeView treeView; 
        
        ExpandLifecycleMouseListener(LifecycleTreeView lifecycletreeview) { treeView = lifecycletreeview;}
        
        public void mouseClicked(MouseEvent Mevt) {
        }    
    }
    
    /**
     * Inner class, so it uses this view's jt and submodel.
     */
    class LifecycleTreeModelListener implements TreeModelListener {

        
        LifecycleTreeModelListener() {
            TreeViewTrace.println("[LifecycleTreeView] ATTENTION: Creating a TreeModelListener");
        }

        public void treeNodesChanged(TreeModelEvent e) {

            TreeViewTrace.println("[LifecycleTreeView] ATTENTION Tree nodes have changed");
            EnovigatorNode node;
            node = (EnovigatorNode)
                (e.getTreePath().getLastPathComponent());

            /*
                * If the event lists children, then the changed
                * node is the child of the node we've already
                * gotten.  Otherwise, the changed node and the
                * specified node are the same.
                */

            try {
                // With no child indices, getChildIndices returns null and the NPE is swallowed, so
                // node stays the parent. An empty array throws ArrayIndexOutOfBounds instead,
                // which is not caught.
                int index = e.getChildIndices()[0];
                node = (EnovigatorNode)(node.getChildAt(index));
            } catch (NullPointerException exc) {
            }

            TreeViewTrace.println("[LifecycleTreeView] The user has finished editing the node.");
            LifecycleTreeSubModel m = getSubModel();
            // Copies the edited label into the lifecycle name. m may be null after cleanup.
            if ( node instanceof LifecycleNode )                
                m.setNodeName(( LifecycleNode ) node,  ( String ) node.getUserObject());
            // Ends any edit still open, although the tree is created non-editable.
            jt.cancelEditing();
            
        }

        public void treeNodesInserted(TreeModelEvent e) {
            TreeViewTrace.println("[LifecycleTreeView] ATTENTION: tree nodes inserted");
        }

        public void treeNodesRemoved(TreeModelEvent e) {
            TreeViewTrace.println("[LifecycleTreeView] ATTENTION: tree nodes removed");
        }

        public void treeStructureChanged(TreeModelEvent e) {
            TreeViewTrace.println("[LifecycleTreeView] ATTENTION: tree structure changed");
        }
    }
}
