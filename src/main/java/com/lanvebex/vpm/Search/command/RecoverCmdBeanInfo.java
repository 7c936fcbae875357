/*
 * Describes RecoverCmd to the bean framework: a display name from the query resource bundle and a
 * single published PortalURL event set, whose listener type is PortalURLListener and whose method
 * is portalURLSelected.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

/**
 * RecoverCmdBeanInfo
 */
public class RecoverCmdBeanInfo extends CommandBeanInfo
{
    protected Class beanClass;
    protected Class listClass;

    public EventSetDescriptor[] getPublishedEventDescriptors() 
    {
		EventSetDescriptor[] es = null;

		beanClass = getClass("com.lanvebex.vpm.Search.command.RecoverCmd");
		listClass = getClass("com.lanvebex.catweb.base.net.url.event.PortalURLListener");
		
		EventSetDescriptor oneEvent = null;
		try 
		{
	    	// This java.beans constructor looks for addPortalURLListener and
	    	// removePortalURLListener on RecoverCmd; if introspection fails, the error is printed
	    	// and null is returned instead of an array.
	    	oneEvent = new EventSetDescriptor(beanClass,
	    		  "PortalURL",
		    	  listClass,
				  "portalURLSelected"
                 );
	    	oneEvent.setDisplayName(VpmLanguage.VPMQueryRB.
                              getString("recover_object"));
		} catch (IntrospectionException e) 
		{
			e.printStackTrace(System.out);
		}
		if (oneEvent != null) 
		{
	    	es = new EventSetDescriptor[] { oneEvent };
		}
		return es;
    }

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.CommandBeanInfo#getBeanDescriptor()
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(VpmLanguage.VPMQueryRB.
                              getString("recover_object"));
		return bd;
	}

    /**
     * Turns a missing class into NoClassDefFoundError, which is an Error, so a bad name passes the
     * IntrospectionException handler in getPublishedEventDescriptors.
     */
    protected Class getClass(String clsName)
    {
        try
        {
            return Class.forName(clsName);
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
