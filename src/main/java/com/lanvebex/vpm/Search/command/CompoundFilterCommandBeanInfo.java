package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info for the compound filter command; every call is traced at level 10 under the
 * "CompoundFilter" trace.
 */
public class  CompoundFilterCommandBeanInfo
extends CommandBeanInfo
{

	/**
	 * Trace looked up by name; the header shares the same name.
	 */
	protected Trace cmdTrace=Trace.getInstance("CompoundFilter");

	
	public CompoundFilterCommandBeanInfo ()
	{
		super();
		
		cmdTrace.println("CompoundFilterCommandBeanInfo / CompoundFilterCommandBeanInfo",10);
	}



	/** This method provides a desription of the published event interface of the bean.
	* By default, the bean has no published event. So this method returns null.
	*  @return EventSetDescriptor[] The description of the published interface
	* The order of the array items should be as defined on the interface.
	*/
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		
		cmdTrace.println("CompoundFilterCommandBeanInfo / getPublishedEventDescriptors",10);
		
		return null;

    }

    /** This method provides a description of the property interface of the bean.
	* Any PropertyDescriptor's of the Bean should be returned in the same order than properties.
	*  @return PropertyDescriptor[] The description of the property interface.
	*/
	public PropertyDescriptor[] getPropertyDescriptors() 
	{
		cmdTrace.println("CompoundFilterCommandBeanInfo / getPropertyDescriptors",10);
		
		return null;
	}
	
	
	
	/** This method allows to identify the command bean, and provide an
     * icon to be displayed in various contexts.
     *  @return BeanDescriptor The command bean descriptor.
     * The command author has to carrefully fill bean descriptor informations.
     */
	public BeanDescriptor getBeanDescriptor() 
	{
		cmdTrace.println("CompoundFilterCommandBeanInfo / getBeanDescriptor",10);
		
		 // retrieve SystemBeanInfo descriptor
       //----------------------------------- 
      BeanDescriptor pBeanDescr = super.getBeanDescriptor();
      // feed 
     //----- 
      
      pBeanDescr.setDisplayName(VpmLanguage.VPMGenericSaveRB.getString("CompoundFilter"));
      
      return pBeanDescr;

	}
	
    //====== COMMAND ICON ============== 
	public Image getIcon
 (int  iconFormat)
    {
    	 // The icon format argument is ignored.
    	 cmdTrace.println("CompoundFilterCommandBeanInfo / getIcon",10);
    	 
    	// Unlike the clear commands, this returns without waiting for the image to load, so its
    	// size may not be known yet.
    	return ImageLoader.loadImagefromClassRoot("Resources/Filter.gif");
   	}	
	
	
}
