package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.vpm.product.catlet.VpmApplicationCATlet;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.beans.PropertyChangeEvent;

/**
 * Class ConfigHeader
 * 
 */
public class ConfigHeader extends DefaultCommandHeader
	{	

	/**
	 * Holds the current product root class only while it has a CO; otherwise it is kept null.
	 */
	protected productClass PRC_CO;

	/**
	 * CONSTRUCTOR
	 * 
	 */
	public ConfigHeader()	{	super();	}
	
	////
	/**
	 * @see com.lanvebex.vpm.product.command.DefaultCommandHeader#setMasterCATlet(com.lanvebex.catweb.base.catlet.ICATlet)
	 */
	public void setMasterCATlet(ICATlet tlet)
		{
		super.setMasterCATlet(tlet);
		//Adds a property change listener for this object.
		((VpmApplicationCATlet)getMasterCATlet()).addPropertyChangeListener(this);
		// Validation runs as soon as the CATlet is known, before any property change arrives.
		setValidation();
		}

	////
	/**
	 * @see com.lanvebex.vpm.product.command.DefaultCommandHeader#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent event)
		{
		// These are reference comparisons, so only the same string instances as these literals
		// take the initialisation branch.
		if (event.getPropertyName() != "Product Initialisation" &&
			event.getPropertyName() != "Product Filter Initialisation"    ) 		{ super.propertyChange(event);						}	
		else					
			{
			// Recovers the context ProductRootClass
			PRC_CO = ((VpmApplicationCATlet)getMasterCATlet()).getCurrentProductRootClass();
			// A root class without a CO is treated as no root class, so subclasses test a single
			// null.
			if(PRC_CO != null && PRC_CO.getCO()==null)
				 {PRC_CO=null;}
			setValidation();
			}
		}
		
	/////
	/**
	 * @see com.lanvebex.vpm.product.command.DefaultCommandHeader#cleanup()
	 */
	public void cleanup()
		{
		// The parent cleanup runs before the listener added here is removed.
		super.cleanup();
		//Removes the property change listener
		((VpmApplicationCATlet)getMasterCATlet()).removePropertyChangeListener(this);
		}

	/**
	 * Turn on/turn off the command according to selection.
	 * To be overriden<br>
	 */
	protected void setValidation()	{;}
	}
