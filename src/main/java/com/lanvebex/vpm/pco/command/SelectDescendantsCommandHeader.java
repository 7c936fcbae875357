/*
 * Keeps the select-descendants command enabled only while some selected component is expanded. It
 * listens both to selection events from the component model and to expansion events of the
 * component tree; selection changes, and expansion events with anything but one selected node,
 * rescan the whole selection, while collapsing or expanding the single selected node sets the
 * state directly. setMasterCATlet registers both listeners and cleanup removes them, so the CATlet
 * must already provide its model and view when the header is attached.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

public class SelectDescendantsCommandHeader extends CmdHeader
implements productComponentEventListener,TreeExpansionListener
{
    public SelectDescendantsCommandHeader()
    {}

    public void setMasterCATlet(ICATlet cat)
    {
        super.setMasterCATlet(cat);
        // Registration reads the CATlet stored by the base call above, so super must run first.
        PCoCATlet tlet = (PCoCATlet) getMasterCATlet();
        tlet.getProductComponentModel().addProductComponentEventListener(this);
        JTree tree=((PCoCATlet)getMasterCATlet()).getProductComponentView().getTree();
        tree.addTreeExpansionListener(this);
    }

    public void cleanup()
    {
        PCoCATlet tlet = (PCoCATlet) getMasterCATlet();
        // Both listeners added in setMasterCATlet are removed here; leaving either would keep
        // calling this header after cleanup.
        tlet.getProductComponentModel().removeProductComponentEventListener(this);
        JTree tree=((PCoCATlet)getMasterCATlet()).getProductComponentView().getTree();
        tree.removeTreeExpansionListener(this);
        super.cleanup();
    }

    public void productComponentActionPerformed(VpmNodeEvent event) {

        // Only selection changes affect enablement; every other event type is ignored.
        switch (event.getType())
        {
            case VpmNodeEvent.NODE_SELECTED:
            case VpmNodeEvent.NODE_UNSELECTED:
                updateEnablement();
                break;

            default: break;
        }

    }

    /**
    * @see TreeExpansionListener#treeCollapsed(TreeExpansionEvent event)
    */
    public void treeCollapsed(TreeExpansionEvent event) {
        
        productComponent [] selectednodes = ((PCoCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection();

        // With zero, several or a null selection the collapse can't be matched to one node, so the
        // whole selection is rescanned.
        if ((selectednodes == null)  || (selectednodes.length != 1) || (selectednodes[0] == null))
        {
          updateEnablement();
        }
        else if (((Object)selectednodes[0]).equals(event.getPath().getLastPathComponent()))
        {
            // Collapsing the only selected node disables the command directly; collapsing some
            // other node leaves the state unchanged.
            setEnabled(false);
        }
    }

    /**
    * @see TreeExpansionListener#treeExpanded(TreeExpansionEvent event)
    */
    public void treeExpanded(TreeExpansionEvent event) {
        productComponent [] selectednodes = ((PCoCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection();

        if ((selectednodes == null) || (selectednodes.length != 1) || (selectednodes[0] == null))
        {
          updateEnablement();
        }
        else if (((Object)selectednodes[0]).equals(event.getPath().getLastPathComponent()))
        {
            // Mirrors treeCollapsed: expanding the single selected node enables the command, and
            // expanding any other node changes nothing.
            setEnabled(true);
        }
    }

    
    private void updateEnablement()
    {
        // Enabled as soon as one selected node is expanded; a null or empty selection leaves it
        // disabled. For example, three selected nodes with only the second expanded stop the loop
        // at index 1 and enable the command.
        boolean enablement = false;
        productComponent [] selectednodes = ((PCoCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection();
        if (selectednodes!= null)
        {
            for (int i = 0 ; i <selectednodes.length; i++) {
                // Each selected component is cast to VpmNode to read its expansion flag, so the
                // selection must hold VpmNode instances.
                if (((VpmNode)selectednodes[i]).isExpanded()) {
                    enablement = true;
                    break;
                }
            }
        }
        setEnabled(enablement);
    }
}
