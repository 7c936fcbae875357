/*
 * Gives the filter-part command a bean descriptor with a display name from the instance editor
 * resource bundle and an icon image. It publishes no event or property descriptors.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class FilterPartCommandBeanInfo extends CommandBeanInfo {
    
    public EventSetDescriptor[] getPublishedEventDescriptors()  {return null;}
    /**
     * Under the java.beans BeanInfo contract, returning null lets the Introspector fall back to
     * automatic analysis.
     */
    public PropertyDescriptor[] getPropertyDescriptors()        { return null; }
    public BeanDescriptor       getBeanDescriptor() { 
        String s = new String(VpmLanguage.VPMInstanceEditorRB
                              .getString("command_filterPart"));

        BeanDescriptor toReturn = super.getBeanDescriptor();
        toReturn.setDisplayName( s );
        return toReturn; 
    }
    
    /**
     * Returns the same image whatever iconType is asked for.
     */
    public Image getIcon( int iconType )
    {
	// The image path is looked up under the IE_ENOVIA_VPMFilterPCO key of VpmUtilities.customPE,
	// then loaded relative to the class root.
	return (ImageLoader.loadImagefromClassRoot
		(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMFilterPCO")));
    }
}
