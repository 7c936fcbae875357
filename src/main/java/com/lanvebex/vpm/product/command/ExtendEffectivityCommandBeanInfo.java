/*
 * Gives the extend-effectivity command a bean descriptor whose display name is read from the
 * product editor resource bundle, and publishes no event or property descriptors.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ExtendEffectivityCommandBeanInfo extends CommandBeanInfo {

    public EventSetDescriptor[] getPublishedEventDescriptors()  {return null;}
    /**
     * Under the java.beans BeanInfo contract, returning null asks the Introspector to fall back to
     * automatic analysis.
     */
    public PropertyDescriptor[] getPropertyDescriptors()        {return null;}
    public BeanDescriptor       getBeanDescriptor() { 

        // Get the string which describes the command
        String s = VpmLanguage.VPMProductEditorRB.getString("command_ExtendEffectivity.MenuItem");

        // Return the default bean descriptor, with the new string
        BeanDescriptor toReturn = super.getBeanDescriptor();
        // Replaces the default display name with the localized text, so menus show this string
        // rather than the class name.
        toReturn.setDisplayName( s );
        return toReturn; 
    }



}
