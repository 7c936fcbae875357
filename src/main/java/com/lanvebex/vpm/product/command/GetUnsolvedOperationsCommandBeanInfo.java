/*
 * Describes the unsolved-operations command to the command framework as a bean: it publishes no
 * events, and its bean descriptor carries a localized title read from the configuration resource
 * bundle.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;

public class GetUnsolvedOperationsCommandBeanInfo extends CommandBeanInfo
{
    
    /**
     * Both fields are set when the info object is built, so the title lookup has already happened
     * before getBeanDescriptor runs.
     */
    protected Class beanClass = getClass("com.lanvebex.vpm.product.command.GetUnsolvedOperationsCommand");
    protected String COMMAND_TITLE = VpmLanguage.VPMConfigRB.getString("ShowUnsolvedOperations");

    ///////////////////////////////////////////////////////
    //overriding methods
    ///////////////////////////////////////////////////////
    
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        return(null);
    }
    
    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor beanDescriptor;

        // Only the display name is changed; the rest of the descriptor comes from the base class.
        beanDescriptor = super.getBeanDescriptor();

        // Display Name on the popup
        beanDescriptor.setDisplayName(COMMAND_TITLE);
        
        return (beanDescriptor);
    }
    
}
