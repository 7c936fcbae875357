package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;

public class SetApplicabilityCommandBeanInfo extends  CommandBeanInfo 
{
	
   /**
    * The command class is resolved by name when this BeanInfo is constructed, so a renamed or
    * missing class fails here.
    */
   protected Class   beanClass    = getClass("com.lanvebex.vpm.product.command.SetApplicabilityCommand");
    /**
     * The title is read from the resource bundle once per BeanInfo instance.
     */
    protected String   COMMAND_TITLE =  VpmLanguage.VPMConfigRB.getString("ApplicabilityTitle");    

    /**
     * This method enable to provide information about published event      
     * @return an array of event descriptor
     */  
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
		// Returning null publishes no event sets for this command.
		return null;
	}
	
  /**
   * This method enable to provide a displayed name to the CATlet.
   * @return a BeanDescriptor containing the command's name
   */  
	public BeanDescriptor getBeanDescriptor()
	{
		// The inherited descriptor is reused so that only the display name changes.
		BeanDescriptor descr = super.getBeanDescriptor();
		descr.setDisplayName(COMMAND_TITLE);
		return descr;
	}
}
