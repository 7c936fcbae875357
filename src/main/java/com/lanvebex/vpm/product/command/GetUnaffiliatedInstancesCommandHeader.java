package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;

/**
 * This displays unaffiliated instances of the selected PCO and can be activated only
 * if a single PCO is selected.
 */
public class GetUnaffiliatedInstancesCommandHeader extends SelectionPCoHeader
{
/**
* Overwritten from the base class - Method to handle model event from product model
* if only one PCO of level 1 is selected - command should be activated
*/
public void productComponentActionPerformed(VpmNodeEvent vpmNodeEvent)
{
	boolean validity = false;

    // Only event types 10 and 20 re-evaluate validity; other events leave the previous state in
    // place.
    switch(vpmNodeEvent.getType()){

    case VpmNodeEvent.NODE_SELECTED:
    case VpmNodeEvent.NODE_UNSELECTED:

	    VpmApplicationCATlet cat = (VpmApplicationCATlet)getMasterCATlet();

  			// Valid only for exactly one selected PCO at level 1, which keeps the single-selection
  			// access in the command in bounds.
  			if( cat.getProductComponentModel().getAllSelection().length == 1 && 
				cat.getProductComponentModel().getLastSelection().getNode().Level==1)
				validity = true;

		    setValid(validity);
  	}
}


}
