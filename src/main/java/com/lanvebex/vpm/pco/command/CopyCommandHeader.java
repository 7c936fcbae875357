/*
 * Sets the copy command's validity from product component events, registering itself on the
 * catlet's model when the catlet is set. The three handled cases fall through into one check:
 * activation first invalidates, then selection and deselection events test a node's type. Only
 * "ENOVIA_V508GenericComp" makes the command valid. Event types outside these cases leave the
 * state as it is.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.util.VpmCorbaNode;

//copy header
public class CopyCommandHeader
	extends	CmdHeader
	implements productComponentEventListener
{
	/**
	 * Header that enables copy only when the event node, or on a deselection the remaining last
	 * selected node, is a generic component.
	 */
	Trace trace = Trace.getInstance("GCOPasteCommandHeader");

	public CopyCommandHeader()
	{
		super();
		trace.println("CopyCommandHeader for GCO Copy");
		// Enabled from construction on; validity alone is changed by events.
		setEnabled(true);
	}

	public void	setMasterCATlet(ICATlet catlet)
	{
		super.setMasterCATlet(catlet);
		((PCoCATlet)getMasterCATlet()).getProductComponentModel().addProductComponentEventListener(this);
	}

	public void	cleanup()
	{
		super.cleanup();
	}

	/** implementation of productComponentEventListener */
    public void productComponentActionPerformed(VpmNodeEvent event)
	{
		if(trace.getActive()) trace.println("GCO Copy Header => productComponentActionPerformed");
		int actionType = event.getType();
		// Set by the first case label that runs, so only that label's trace line prints as control
		// falls through the later labels.
		boolean traceCorba = false;
    	
		switch (actionType)
		{
		case VpmNodeEvent.CATLET_ACTIVATED:
			if(trace.getActive() && !traceCorba)trace.println("GCO Copy Header => CATLET_ACTIVATED");
			traceCorba = true;
			// After invalidating, control goes on to the node check, which can validate again from
			// the event's node.
			setValid(false);
			
		case VpmNodeEvent.NODE_SELECTED:
			if(trace.getActive() && !traceCorba)trace.println("GCO Copy Header => NODE_SELECTED");
			traceCorba = true;
		case VpmNodeEvent.NODE_UNSELECTED:
        
			if(trace.getActive() && !traceCorba)trace.println("GCO Copy Header => NODE_UNSELECTED");
			traceCorba = true;
			boolean isenabled = true;
		         
			// A deselection tests the model's last remaining selection, and other events test the
			// event's node. For example, selecting a generic component makes the command valid,
			// and deselecting back to a product root makes it invalid.
			VpmCorbaNode corbaNode = (actionType == VpmNodeEvent.NODE_UNSELECTED) ? ((PCoCATlet)getMasterCATlet()).getProductComponentModel().getLastSelection() : (VpmCorbaNode)event.getVpmNode();
         
			if(trace.getActive() && (corbaNode != null))
			{
				trace.println("GCO Copy command header=> corbaNode is: " +corbaNode.getNode().Type);
			}            

			if (corbaNode != null)
			{
				// A node of any other type, or with no node, disables copy; a null corba node
				// leaves the state unchanged, unless nothing is left selected.
				if ( corbaNode.getNode() == null || (!(corbaNode.getNode().Type.equals("ENOVIA_V508GenericComp")))
					|| (!(corbaNode.getNode().Type.equals("ENOVIA_V508GenericComp"))))

				{
					if(trace.getActive()) trace.println("GCO Copy command header=> setValid( false )");
					setValid(false);           
				}
				else
				{
					if(trace.getActive()) trace.println("GCO Copy command header=> setValid( true )");
					setValid(true);                     
				}
			}
			else if (actionType == VpmNodeEvent.NODE_UNSELECTED)
			{
				setValid(false);
			}
		}        
	}

	private boolean hasMultipleSelections()
	{
		return ((PCoCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection().length > 1;
	}

}
