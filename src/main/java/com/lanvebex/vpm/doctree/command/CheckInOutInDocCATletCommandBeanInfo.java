/*
 * Bean description for the check-in/check-out command. It publishes no events or properties and
 * sets the inherited descriptor's display name to the localized CheckInOutDocViewCommand text.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * CheckInOutInDocCATletCommandBeanInfo.java
 *
 *
 *  Represent the beaninfo for the Check-In-Out command
 *
 */

public class CheckInOutInDocCATletCommandBeanInfo extends CommandBeanInfo
{
    public EventSetDescriptor[] getPublishedEventDescriptors() 
    	{ return null; }
    public PropertyDescriptor[] getPropertyDescriptors() 
    	{ return null; }
    
    public BeanDescriptor getBeanDescriptor()
    {
            // The name comes from the instance editor bundle, while the menu labels use the
            // product editor bundle.
            String cmdDisplayName = new String( VpmLanguage.VPMInstanceEditorRB.getString( "CheckInOutDocViewCommand" ) );
            BeanDescriptor bd = super.getBeanDescriptor();
            bd.setDisplayName( cmdDisplayName );
            return bd;
    }
}
