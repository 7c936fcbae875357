package com.lanvebex.vpm.pco.command;

import com.lanvebex.vpm.command.subscribeObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.pco.catlet.PCoCATlet;
import com.lanvebex.vpm.product.catlet.model.object.productComponent;

import java.util.Vector;

public class SubscribeComponentCmd extends subscribeObject
{
	////////////////////////////////////////////////////
	// Constructors (none because default contructor is OK)
	
	////////////////////////////////////////////////////
	// Methods
	
    // Returns the XNodes of the components selected by the user,
    // or null when there is no selection
    protected Vector getSelectedXNodes()
    {
         
        Vector returnval = null;
        // Get selected components from the master CATlet
        PCoCATlet tlet = (PCoCATlet) this.getMasterCATlet();
        // Null selection gives a null result; an empty selection gives an empty Vector.
        productComponent[] selection = tlet.getProductComponentModel().getAllSelection();
      
        if (selection != null)
        {
            // The Vector keeps the selection order, one XNode for each component.
            returnval = new Vector(selection.length);
            for( int i=0; i<selection.length; i++ )
            {
                XNode newXNode = selection[i].getXNode();
                returnval.addElement(newXNode);
            }
        }
        
        return returnval;
    }
    
    public void start()
    {
    	((PCoCATlet)getMasterCATlet()).displayStatusBarMessage(" ");
		super.start();
	}
}
