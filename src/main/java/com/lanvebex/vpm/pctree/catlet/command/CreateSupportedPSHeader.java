package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.product.catlet.event.VpmNodeEvent;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.command.ProductClassHeader;
import com.lanvebex.vpm.util.VpmCorbaNode;

/** Class <code>CreateSupportedPSHeader</code> 
 */

public class CreateSupportedPSHeader extends ProductClassHeader {
	/**
	 * The carry-over flag matches only this exact uppercase text.
	 */
	private final String attrValTrue = "TRUE";

	/** 
	 * Method <code>setMasterCATlet</code>
	 *
	 * @param 
	 * ICATlet catlet to notify for actions
	 */
	public void setMasterCATlet(ICATlet catlet){
		// The base class is called first so that defaultPC is available for the validity check
		// below.
		super.setMasterCATlet(catlet);

	  	setVisible(true);
		
		if ( defaultPC != null )
		{	
			//get the type of the productClass object
			String type = defaultPC.getNode().Type;
			
			// only a configured product specification can be valid
			if((type.equals("ENOVIA_VPMProductSpecification") ||
				type.equals("ENOVIA_VPMProductSpecification")) &&
				defaultPC.isConfigured())
			{	
				// a carry over PS is not valid
				if(isCarryOverPS(defaultPC) == false ) {
					// The header is valid only for a configured product specification that is not
					// a carry-over one.
					this.setValid(true);
				} else {
					this.setValid(false);
				}
			}
			else
			{ 
			this.setValid(false); 
			} 
		}
		else // if is null then set false
		{
		this.setValid(false); 
		}

	}

	/**
	 * Event 105 and any unknown type make the header invalid; only 106 with a non-carry-over PS
	 * makes it valid.
	 */
	public void productClassActionPerformed(VpmNodeEvent event) {
	  	productClass prodClass = null;
	  	
		switch(event.getType()) {
		case VpmNodeEvent.CH_SELECTED: 
		  setValid(false); 
		  break;
		  
		case VpmNodeEvent.PS_SELECTED:		
		
		  prodClass = (productClass)event.getVpmNode();
		  
		  if ( prodClass != null ) {
			// a PS configured as carry over is not valid
			if(isCarryOverPS(prodClass.getCO().PS) == true ){
				  setValid(false);
			}
			else { 
			  setValid(true);
			}		
		  } else {
			setValid(false); 
		  } // end prodClass!=null
		  break;
		  
		default:
		  setValid(false); 
		} // end switch
	}
	/** 
	 * Method <code>isCarryOverPS</code>
	 *
	 * This method Checks if PS is CO or Non-CO
	 *
	 * @param  
	 * VpmCorbaNode of PS
	 *
	 * @return
	 * boolean returns true for CO (or a null node) and false for Non-CO
	 */
	public boolean isCarryOverPS(VpmCorbaNode PSNode) {
		
		boolean isCarryOverPS = false;

		// A missing node is treated as carry over, which makes callers refuse it.
		if(PSNode == null ) {
			return true;
		}
		
		ProductAttribute selectedPro = null;
	  
		// get all the attributes
		ProductAttribute[] aVpmAttr = PSNode.getNode().AttributeList;

		//search the carry over attribute
		for(int i=0; i<aVpmAttr.length; i++)
			if(aVpmAttr[i].Name.equals("V514_CarryOver") )
				selectedPro = aVpmAttr[i];
	  
		// if it is not found the PS is not a carry over one
		if(selectedPro == null) 
			return false;
			
		// get the value of attribute and put to object
		String attrVal = VpmUtilities.convertAnyToString(selectedPro.Value);
	  
		if (attrVal.equals(attrValTrue)) {
			isCarryOverPS = true;
		} 
		
		return (isCarryOverPS);
	}
	
} // end of the class CreateSupportedPSHeader
