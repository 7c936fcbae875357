/*
 * Keeps the add command valid only while exactly one product component is selected and the
 * StartingModel reports its node updatable. The header registers itself on the model when its
 * catlet is set, then recomputes validity on each selection and deselection event.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class AddPCoCommandHeader
	extends	CmdHeader
	implements productComponentEventListener
{
	private StartingModel m_startModel = null;
	
    public AddPCoCommandHeader() {
        super();
        // Starts invalid until a selection event arrives.
        setValid(false);
    }
    
    public void setMasterCATlet(ICATlet catlet) {
        super.setMasterCATlet(catlet);
        
		((PCoCATlet)getMasterCATlet()).getProductComponentModel().addProductComponentEventListener(this);
		// Built from the catlet's client id and server host; every validity check below goes
		// through its isUpdatable.
		m_startModel = new StartingModel(catlet.getClientID(),catlet.getServerHost());
    }
    
    public void cleanup() {
        super.cleanup();
    }

    /** implementation of productComponentEventListener */
    public void productComponentActionPerformed(VpmNodeEvent event) {
        
        int actionType = event.getType();
        switch (actionType) {

		case VpmNodeEvent.NODE_SELECTED:
        case VpmNodeEvent.NODE_UNSELECTED:
        		
            // Two or more selected components always disable the command.
            if(hasMultipleSelections())
                setValid(false);
            else if (actionType == VpmNodeEvent.NODE_UNSELECTED) {
                // After a deselection the check moves to the first component that is still
                // selected; an empty selection disables the command.
                Object[] selection = ((PCoCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection();
                if (selection.length == 0)
                    setValid(false);
                else
                    setValid(m_startModel.isUpdatable(((VpmCorbaNode) selection[0]).getXNode())>0);
            }
            else {
			      // On a selection the newly selected node from the event is checked.
			      setValid(m_startModel.isUpdatable(((VpmCorbaNode) event.getVpmNode()).getXNode())>0);
				}
         
            break;
      
        default:
            break;
        }        
    }
    
    private boolean hasMultipleSelections() {
        return ((PCoCATlet)getMasterCATlet()).getProductComponentModel().getAllSelection().length > 1;
    }
}
