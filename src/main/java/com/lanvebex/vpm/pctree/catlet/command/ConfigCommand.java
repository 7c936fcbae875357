/*
 * Asks the ConfigModel to create an ENOVIA_CFGABLE_OBJECT for the product class that is current
 * when the command initializes, then reports the outcome on the status bar. initialize captures
 * that class and shows the waiting cursor. start builds a node named after the class, passes it to
 * createObj, hides the cursor and stops the command itself, so stop has nothing left to do.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpm.pctree.catlet.PCEditorCATlet;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import org.omg.CORBA.Any;

/**
 * Class:ConfigCommand
 * 
 * Creates the CO of the current product class
 */

public class ConfigCommand extends PCEditorCommand {
    
    /**
     * Product class captured in initialize; both start and createObj act on it.
     */
    private productClass fatherPRC;
    

    
    public void initialize() {
	CommonSupport.showWaitingCursor();
	super.initialize();
	fatherPRC = getPCModel().getCurrentProductClass();
    }

    /**
     * The node has a single NAME attribute equal to the class's XNode name. Its byte identifiers
     * are empty, it has no extra attributes, and it is marked NOTEXPANDED.
     */
    public void start() {
	
	String name = fatherPRC.getXNode().Name;
	String type = "ENOVIA_CFGABLE_OBJECT";
	
	ORB.init().create_any();
	Any anyValue = VpmUtilities.convertStringToAny(name);
	ProductAttribute attr = new ProductAttribute("NAME", anyValue);
	ProductAttribute attrList[] = {attr};
	Node node = new Node(new byte[0], new byte[0], name, attrList, new ProductAttribute[0],
			     type, "", (short)0, 0, expandedType.NOTEXPANDED);
	Node nodes[] = {node};
	XNode xnode = new XNode(name, type, nodes);
	// Success or failure is passed as a flag along with the SBConfig key and the class's text.
	if(createObj(xnode)){
            ((PCEditorCATlet)getMasterCATlet()).updateStatusBar(true, "SBConfig",
													fatherPRC.toString());
        }
        else{
            ((PCEditorCATlet)getMasterCATlet()).updateStatusBar(false,
																"SBConfig",
                                                fatherPRC.toString());
        }
		CommonSupport.hideWaitingCursor();
        stopCmd();	
    }
        
  
    public void stop() {}

    /**
     * Returns true only when a ConfigModel is available and createCO returns a non-null XNode.
     */
    protected boolean createObj(XNode xNode) {
		
        XNode createdXobj = null;
        ConfigModel model = getConfigModel();            
        
        if (model != null) {
            createdXobj = model.createCO(fatherPRC, xNode);        
        }
        if (createdXobj == null) {		                
			return false;
		}
        else {
			return true;
		}
    }
}
