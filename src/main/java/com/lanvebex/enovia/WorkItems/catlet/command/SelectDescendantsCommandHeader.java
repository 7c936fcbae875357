package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WICATlet;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent;
import com.lanvebex.enovia.WorkItems.catlet.view.WITreeView;
import com.lanvebex.vpm.base.util.VpmNode;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

/**
 *  This header is enabled depending on tree selection with the {@link com.lanvebex.enovia.WorkItems.catlet.view.WITreeView view}.
 */
public class SelectDescendantsCommandHeader extends TreeSelectionDependentHeader
    implements TreeExpansionListener
{
    // Creation/initialization

    public SelectDescendantsCommandHeader()
    {
        super();
    }
    
    /**
     *  Sets the {@link com.lanvebex.enovia.WorkItems.catlet.WICATlet master catlet} this header is related to. This
     *  method also listens to the tree expansions of the catlet's tree view.
     *
     *@param  iCATlet  a {@link com.lanvebex.enovia.WorkItems.catlet.WICATlet master catlet}
     *@see com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent
     */
    public void setMasterCATlet(ICATlet iCATlet)
    {
        // The super call must run first; the tree view is looked up through the master catlet it
        // sets.
        super.setMasterCATlet( iCATlet );

        // Listen to tree expansions
        ((WITreeView)((WICATlet)getMasterCATlet()).getSubView(witreeViewClass==null?(witreeViewClass=loadClass("com.lanvebex.enovia.WorkItems.catlet.view.WITreeView")):witreeViewClass)).getTree().addTreeExpansionListener( this );
    }

    /**
     *  Cleans up this header
     *@see #setMasterCATlet(ICATlet)
     */
    public void cleanup()
    {
        // Stop listening to tree expansions
        ((WITreeView)((WICATlet)getMasterCATlet()).getSubView(witreeViewClass==null?(witreeViewClass=loadClass("com.lanvebex.enovia.WorkItems.catlet.view.WITreeView")):witreeViewClass)).getTree().removeTreeExpansionListener( this );

        // Listener removal comes before the super cleanup, while the master catlet is still
        // reachable.
        super.cleanup();
    }

    // Implementation

    /**
     *  Receives the A CATlet {@link com.lanvebex.enovia.WorkItems.catlet.event.WITreeSelectionEvent selection event}.
     *
     *@param  event  A CATlet selection event
     */
    public void wiTreeNodeSelected(WITreeSelectionEvent event)
    {
        // Compute the enablement
        updateEnablement();
    }

    /**
     *  Receives the {@link TreeExpansionListener tree expansion event}.
     *
     *@param  treeExpansionEvent  the tree expansion event
     */
    public void treeCollapsed(TreeExpansionEvent treeExpansionEvent)
    {
        // If the selected nodes only include the collapsed node, disable the header
        WITreeNode[] selectedNodes = getWITreeSubModel().getSelectedNodes();
        // With exactly one selected node, only that node's own collapse disables the header;
        // collapses elsewhere change nothing.
        if ( (null != selectedNodes) && (selectedNodes.length == 1) && (null != selectedNodes[0]) )
        {
            if ( selectedNodes[0].equals(treeExpansionEvent.getPath().getLastPathComponent()) )
            {
                setEnabled( false );
            }
        }
        else
        {
            // Otherwise update enablement
            updateEnablement();
        }
    }

    /**
     *  Receives the {@link TreeExpansionListener tree expansion event}.
     *
     *@param  treeExpansionEvent  the tree expansion event
     */
    public void treeExpanded(TreeExpansionEvent treeExpansionEvent)
    {
        // If the selected nodes only include the expanded node, enable the header
        // only if the node has children
        WITreeNode[] selectedNodes = getWITreeSubModel().getSelectedNodes();
        if ( (null != selectedNodes) && (selectedNodes.length == 1) && (null != selectedNodes[0]) )
        {
            if ( selectedNodes[0].equals(treeExpansionEvent.getPath().getLastPathComponent()) )
            {
                // With one selected node, expanding it only enables the header, and only if it has
                // children; it never disables here.
                if ( ((VpmNode)selectedNodes[0]).getChildCount() > 0 )
                {
                    setEnabled( true );
                }
            }
        }
        else
        {
            // Otherwise update enablement
            updateEnablement();
        }
    }

    /**
     *  Updates enablement: enables the header if at least one selected WITreeNode is expanded and has childs.
     *@see #wiTreeNodeSelected(WITreeSelectionEvent)
     *@see #treeCollapsed(TreeExpansionEvent)
     *@see #treeExpanded(TreeExpansionEvent)
     */
    private void updateEnablement()
    {
        // Enabled if any selected node is expanded with at least one child; null or empty
        // selection disables.
        boolean enablement = false;
        WITreeNode[] selectedNodes = getWITreeSubModel().getSelectedNodes();
        if ( null != selectedNodes )
        {
            for (int i=0; i<selectedNodes.length; i++)
            {
                if ( (null != selectedNodes[i]) && selectedNodes[i].isExpanded() && (selectedNodes[i].getChildCount() > 0) )
                {
                    enablement = true;
                    break;
                }
            }
        }
        setEnabled( enablement );
    }

    /**
     * Loaded lazily on first use and kept for later calls.
     */
    static Class witreeViewClass;
    /**
     *@see Class#forName(String)
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // A missing class becomes an error, not a checked exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
