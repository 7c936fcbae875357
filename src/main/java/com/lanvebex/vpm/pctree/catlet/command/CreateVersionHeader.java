/*
 * Decides whether the Create Version menu entry is shown and enabled. Visibility comes only from
 * the R15_FilterVersion parameter, read once when the class loads; when it is off, the entry is
 * hidden and node events are ignored. When it is on, setMasterCATlet sets the starting validity
 * from defaultPC, and productClassActionPerformed updates it as node events arrive. Both rely on
 * isCarryOverPS, which looks up the V514_CarryOver attribute on a node.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.command.ProductClassHeader;
import com.lanvebex.vpm.util.VpmCorbaNode;

/**
 * The class <code> CreateVersionHeader </code> is the header class for the
 * "Create Version" command.
 * This class extends ProductClassHeader and applies the
 * corresponding CATWeb CATlet UI Java Bean properties for such menu items
 */

public class CreateVersionHeader extends ProductClassHeader {

    /**
     * private static boolean used to set the version option for R15 mode.
     * By default, it is set to OFF (FALSE).
     */
    private static boolean R15_FILTERVERSION = (CommonSupport.getParameter("R15_FilterVersion") != null) && CommonSupport.getParameter("R15_FilterVersion").equalsIgnoreCase("TRUE");

    /**
     * Compared case-sensitively with the converted attribute value, so a stored "true" does not
     * count as carry-over.
     */
    private final String attrValTrue = "TRUE";

    /**
     * {@inheritDoc}
     */
    public void setMasterCATlet(ICATlet catGeomVw) {
        // Superclass setup runs before the checks below read defaultPC.
        super.setMasterCATlet(catGeomVw);
        // With the flag off, only visibility is set and validity is left untouched.
        if (R15_FILTERVERSION == true){
            setVisible(true);
            if ( defaultPC != null){
                String className = defaultPC.getNode().Type;
                // A config handler node always enables the entry.
                if (className.equals("ENOVIA_CFHANDLER")){
                    setValid(true);
                }
                else if (((className.equals("ENOVIA_VPMProductSpecification")) || (className.equals("ENOVIA_VPMProductSpecification"))) && defaultPC.isConfigured()){
                    boolean iscarryOverPS = false;
                    iscarryOverPS = isCarryOverPS(defaultPC);
                    if (!iscarryOverPS){
                        setValid(true);
                    }
                    else{
                        setValid(false);
                    }
                }
                else {
                    setValid(false);
                }
            }
            else{
                // With no default node the entry stays visible but disabled.
                setValid(false);
            }
        }
        else{
            setVisible(false);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void productClassActionPerformed(VpmNodeEvent theEvent) {
        productClass pc = null;
        if (R15_FILTERVERSION == false){
            return;
        }
        int eventType = theEvent.getType();

        switch (eventType) {
        // Event type 105 enables the entry without inspecting the node.
        case 105:
            setValid(true);
            break;
        case 106:
            pc = (productClass) theEvent.getVpmNode();
            if ( pc != null){
        	VpmCorbaNode theConfigPS = pc.getCO().PS;
        	// isCarryOverPS returns true for a null PS, so a missing spec is disabled here before
        	// the null test below is reached.
        	if (isCarryOverPS(theConfigPS)){
        	    setValid(false);
                } 
        	else if ( (theConfigPS != null) && ConfigModel.IsProdSpecEditable(theConfigPS.getXNode()) ){
        	    setValid(true);
        	}
        	else{
        	    setValid(false);
        	}
            }
            else{
        	setValid(false);
            }

            break;
        default:
            // Any other event type disables the entry.
            setValid(false);
        break;
        }
    }


    /**
     * Tells whether the given product specification is a carry-over one.
     * A null node is treated as carry-over.
     * 
     * @param theNode
     * @return boolean
     */
    public boolean isCarryOverPS(VpmCorbaNode theNode){
        boolean iscarryOverPS = false;
        ProductAttribute theAttribute = null;

	// Treating null as carry-over lets callers disable the entry without a separate null check.
	if (theNode == null) {
	    return true;
	}

        ProductAttribute [] attributes = theNode.getNode().AttributeList;
        // The loop does not stop at a match, so if the name appears twice the last attribute wins.
        for(int i = 0 ; i < attributes.length ; i++){
            if(attributes[i].Name.equals("V514_CarryOver"))
                theAttribute = attributes[i] ;
        }
        if (theAttribute == null){
            // A node without the attribute counts as not carry-over.
            return false;
        }
        else{
            String value = VpmUtilities.convertAnyToString(theAttribute.Value);
            if (value.equals(attrValTrue)){
                iscarryOverPS = true;
            }
        }
        return iscarryOverPS;

    }

}
