/*
 * Makes the subscribe command valid only when exactly one product component is selected and the
 * model reports a last selection. It starts invalid, is reset to invalid when attached to a
 * CATlet, and then listens to that CATlet's component model, rechecking on two event types.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.ProductComponentModel;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;

public class SubscribeComponentHeader extends CmdHeader 
    implements productComponentEventListener
{
    public SubscribeComponentHeader()
    {
        super();
        // By default command is not valid
        setValid(false);
    }

    public void setMasterCATlet(ICATlet iCATlet)
    {
        super.setMasterCATlet(iCATlet);
        // By default command is not valid
        setValid(false);
        PCoCATlet tlet = (PCoCATlet)getMasterCATlet();
        tlet.getProductComponentModel().addProductComponentEventListener(this);
    }

    public void cleanup()
    {
        super.cleanup();

        PCoCATlet tlet = (PCoCATlet)getMasterCATlet();
        tlet.getProductComponentModel().removeProductComponentEventListener(this);
    }

    //==========================================================
    // The constraint SELECTION If Product Component is selected
    // the Command is valid
    //==========================================================
    public void productComponentActionPerformed(VpmNodeEvent event)
    {
        int eventType = event.getType();
        // Types 10 and 20 are the only events that trigger a recheck; all others leave validity as
        // it was.
        if ((eventType == 10) || (eventType == 20))
        { 
            setValidity();
         
		}
	}

	private void setValidity()
	{
		ProductComponentModel model = ((PCoCATlet)getMasterCATlet()).getProductComponentModel();
		productComponent[] selected = model.getAllSelection();
		// getAllSelection is dereferenced directly, so the model must return an array here; two
		// selected components, for instance, give length 2 and make the command invalid.
		if(selected.length == 1) {
			setValid(model.getLastSelection() != null);
		}
		else
			setValid(false);

	}
}
