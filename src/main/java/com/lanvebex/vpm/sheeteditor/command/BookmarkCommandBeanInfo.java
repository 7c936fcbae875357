package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * A BookmarkCommandBeanInfo is a BeanInfo class which describes the VPMIdentityCard BookmarkCommand. It
 * specifies a displayName and a shortHelp message.
 */
public class BookmarkCommandBeanInfo extends CommandBeanInfo
{
    /**
     * Returns an array of EventSetDescriptors describing the events that
     * this Bean fires.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
    	return null;
    }

    /**
     * Returns an array of PropertyDescriptors describing all of the properties
     * exported by this Bean.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
    	return null;
    }
    
    /**
     * Gets a BeanDescriptor for the BookmarkCommand Bean.
     * 
     */
    public BeanDescriptor getBeanDescriptor()
    {
        // Starts from the inherited descriptor and only adds the text shown to the user.
        BeanDescriptor bDesc = super.getBeanDescriptor();

        // Both strings come from the identity card bundle, not the sheet editor bundle, so the
        // keys must exist there.
        String displayName = VpmLanguage.VPMIdentityCardRB.getString("BookmarkButton.ShortHelp");
        String help = VpmLanguage.VPMIdentityCardRB.getString("BookmarkButton.LongHelp");

        bDesc.setDisplayName(displayName);
        // The long help text is stored under the "shortHelp" key, which the command framework
        // reads for the tooltip.
        bDesc.setValue("shortHelp", help);

        return bDesc;        
    }
}
