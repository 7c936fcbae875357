package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;
import com.lanvebex.vpm.util.VpmCorbaNode;

/** 
 * GCO InsertPCoCommandHeader class definition
 */
public class InsertPCoCommandHeader extends CmdHeader implements productComponentEventListener
{
	/**
     * InsertPCoCommandHeader() constructor 
     */
    public InsertPCoCommandHeader()
    {
        
    }
    
    /**
     * Associates the CATlet and listens to its product component model.
     */
    public void setMasterCATlet(ICATlet anCATlet)
    {
        super.setMasterCATlet(anCATlet);
        // The header starts out valid until the first selection event adjusts it.
        setValid(true);
        ((PCoCATlet)getMasterCATlet()).getProductComponentModel().
			addProductComponentEventListener(this);
    }
    
    /**
     * Cleanup method
     */ 
    public void cleanup()
    {
        super.cleanup();
    }
    
    /**
     * Validates the header on selection events: invalid for multiple selections,
     * otherwise according to the selected node type.
     */
    public void productComponentActionPerformed(VpmNodeEvent oEvent)
    {
        // Only events 10 and 20 affect validity; all other event types are ignored.
        switch (oEvent.getType())
        {
		case VpmNodeEvent.NODE_SELECTED:
		case VpmNodeEvent.NODE_UNSELECTED:
            // Multiple selections make the header invalid and skip the node-type check. Zero or
            // one selection leaves it valid, pending that check.
            if (hasMultipleSelections())
            {
                setValid(false);
                return;
            } else
            {
                setValid(true);
            }
                processNodeEventObject(oEvent);
				break;
        default:
        }
    }
    
    /** 
     * Returns true if more than one product component is selected.
     * 
     * @return whether there are multiple selections
     */
    private boolean hasMultipleSelections() 
    {
        productComponent aSelection[] =
            ((ProductComponentModel)(((PCoCATlet)(getMasterCATlet())).getProductComponentModel())).getAllSelection();
        
        // Zero selected elements do not count as multiple.
        if (aSelection.length > 1)
            return true;
        return false;
    }
    
    /** 
     * On a node selection, the header is invalid for the product root class.
     * 
     * @param event
     */
    private void processNodeEventObject(VpmNodeEvent event) 
    {
        // This check runs only for event 10. It is the opposite of the import header: the product
        // root class is rejected, and a node without data is also rejected.
        if (isValid() && event.getType() == VpmNodeEvent.NODE_SELECTED)
        {
            VpmCorbaNode corbaNode = (VpmCorbaNode)(event.getVpmNode());
            if (corbaNode.getNode() != null)
            {
                if (corbaNode.getNode().Type.equals("ENOVIA_VPMProductRootClass"))
                    setValid(false);
                else
                    setValid(true);
            } else
                setValid(false);
        }
    }
}
