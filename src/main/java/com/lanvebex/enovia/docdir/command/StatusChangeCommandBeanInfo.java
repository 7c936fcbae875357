/*
 * Describes the status-change command as a bean for the command framework. The display name and
 * short help text come from the document resource bundle, added to the descriptor from the
 * superclass. The event and property descriptors are null, and so is the icon.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class
StatusChangeCommandBeanInfo extends
CommandBeanInfo
{ 
    /**
     * It publishes no event descriptors.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() 
    {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return null;
    }

    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor bd = super.getBeanDescriptor();
        // Both strings are looked up in the resource bundle under fixed keys.
        bd.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("StatusChangeCommand"));
        bd.setValue("shortHelp",EnoviaLanguage.DocumentDirectorRB.getString("StatusChangeCommandShortHelp"));    
        return bd;
        
    }
    
     /**
     * Return the icon for the bean.
     * @return Image object
     * @param iconType BeanInfo.ICON_COLOR_32x32, BeanInfo.ICON_COLOR_16x16,
     *                 BeanInfo.ICON_MONO_32x32+ BeanInfo.ICON_MONO_16x16 
     *
     * @see java.beans.BeanInfo#getIcon(int)
     */
    public Image getIcon(int iconType)
    {
        // No icon is supplied for any icon type.
        return null;
    }
}
