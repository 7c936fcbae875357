/*
 * Shows the extension tree in a scroll pane and builds it up from extension events. A NEW_ORIGIN
 * event creates a tree view around the origin node and registers this view, the CATlet and the
 * model as listeners. An ADD_CHILDREN event attaches nodes under a father and refreshes the tree.
 * When a node that has not yet been updated from the server is expanded, its children are
 * requested from the model. The expand-all flag is static, so it is shared by every instance.
 */
package com.lanvebex.vpm.extendedAttributes.catlet.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.swing.CATJScrollPane;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.extendedAttributes.catlet.ExtendedAttributesCATlet;
import com.lanvebex.vpm.extendedAttributes.catlet.event.ExtensionsEvent;
import com.lanvebex.vpm.extendedAttributes.catlet.event.ExtensionsEventListener;
import com.lanvebex.vpm.extendedAttributes.catlet.model.ExtendedAttributesModel;
import com.lanvebex.vpm.extendedAttributes.catlet.object.ExtensionTreeNode;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
* This class is responsible of the ExtendedAttributes View.
*/
public class ExtendedAttributesView extends CATJScrollPane 
    implements ViewInterface, ExtensionsEventListener, TreeWillExpandListener
{
    // Indicates whether all rows are expanded after children are added
    private static boolean expandExtMode=false;
        
	private Trace ExtendedAttributesTrace = Trace.getInstance("ExtendedAttributes");
        
    private ExtensionTreeNode rootNode;
    private ExtendedAttributesTreeView EATreeView;
    private DefaultTreeModel EATreeModel;

    private ExtendedAttributesModel myModel;
    private ExtendedAttributesCATlet EACatlet;

    public ExtendedAttributesView(ExtendedAttributesModel model) 
    {
        super();
        ExtendedAttributesTrace.println("In ExtendedAttributesView()");
        myModel = model;
    }
    
	/**
	 * Static, so changing the flag affects the next addChildren of every view.
	 */
	public static boolean getExpandExtMode(){return expandExtMode;}
	public static void setExpandExtMode(boolean b){
	        System.out.println("expandExtMode = "+b);
		expandExtMode=b;
	}
    
    public Component getGUI() 
    { 
        return this; 
    }
    
    public void propertyChange(PropertyChangeEvent pce) 
    {
    }

    /**
     * Uses EACatlet as it stands at this moment. addContextualMenuListener must therefore be
     * called before the NEW_ORIGIN event for the CATlet to receive menu events. Each call builds a
     * new tree view and model around the given root.
     */
    private void createOrigin(ExtensionTreeNode o) 
    {
        rootNode=o;
        EATreeView = new ExtendedAttributesTreeView(rootNode);
        EATreeView.getTree().addTreeWillExpandListener(this);

        EATreeView.addContextualMenuListener(EACatlet);
        EATreeView.addTreeSelectionListener(myModel);
        
        getViewport().add(EATreeView);
    }

    /**
     * Executes an extension event.
     * @param evt the extension event.
     */
    public void extensionsPerformed(ExtensionsEvent evt) 
    {
        // Event types other than these two are ignored.
        switch ( evt.getType() ) 
        {
            case ExtensionsEvent.NEW_ORIGIN:
                createOrigin(evt.getOrigin());
                break;
            case ExtensionsEvent.ADD_CHILDREN:
                addChildren(evt.getFather(),evt.getNodes());
                break;
        }
    }

    /**
     * Listener method called when the user expands the tree.
     * @param event the tree expansion event.
     */
    public void treeWillExpand(TreeExpansionEvent event)
    {
        // Assumes every tree node is an ExtensionTreeNode. Nodes already marked updatedWithServer
        // are not requested again.
        ExtensionTreeNode parent = (ExtensionTreeNode)event.getPath().getLastPathComponent();;
        if (parent.updatedWithServer == false)
        {     
            myModel.getChildren(parent);
        }
    }
  
    /**
     * Listener method called when the user collapses the tree.
     * @param event the tree expansion event.
     */
    public void treeWillCollapse(TreeExpansionEvent event)  
    {
        ExtensionTreeNode p = (ExtensionTreeNode)event.getPath().getLastPathComponent();
    }

    /**
     * Appends the given children in order. A null array adds none. For a non-root father, one
     * extra child is added as a copy of the father whose node and parent XNode are the same, so
     * isLeaf returns true and the renderer draws it as the father's attribute form. For example, a
     * father with two children ends up with three: the two children and then the form row.
     */
    private void addChildren(ExtensionTreeNode father, ExtensionTreeNode[] children) 
    {
        if ( children != null ) 
        {
            for ( int i = 0; i < children.length; i++ ) 
            {
                father.add(children[i]);
            }
        }

        // The cached model is refreshed on every call because createOrigin may have replaced the
        // tree.
        EATreeModel = getTreeModel();
        if (father != EATreeModel.getRoot()) 
        {
            father.add(new ExtensionTreeNode(father.getXNode(),father.getXNode(),null));
        }
            
        // The selection state is read before nodeStructureChanged, because that call can clear the
        // selection of the father's path. It is restored afterwards.
        TreePath tp = new TreePath(EATreeModel.getPathToRoot(father));
        boolean updateSelection = getTree().isPathSelected(tp);
        System.out.println("updateSelection is "+updateSelection); 
        getTreeModel().nodeStructureChanged(father); 
        
        if ( updateSelection ) 
        {
            getTree().setSelectionPath(tp);
            getTree().scrollPathToVisible(tp);
        }
		// In expand mode every row of the tree is expanded
		if (expandExtMode){ 
			// getRowCount is read on each pass, so rows revealed by an expansion are also
			// expanded, and the whole tree ends fully open.
			for (int i = 0; i< getTree().getRowCount();i++){
				getTree().expandRow(i);
			}
		}
        getTree().repaint();
    }
    
    private JTree getTree() 
    {
        return EATreeView.getTree();
    }

    private DefaultTreeModel getTreeModel() 
    {
        return (DefaultTreeModel)EATreeView.getTree().getModel();
    }

    public ExtendedAttributesTreeView getTreeView(){
    	return EATreeView;
    }
	/**
	 * Sets the CATlet used as contextual menu listener of the tree view.
	 * @param target the contextual menu listener.
	 */
	synchronized public void addContextualMenuListener( ExtendedAttributesCATlet target) {
		// Only stores the CATlet. It takes effect at the next createOrigin.
		EACatlet = target;
	}
    

}
