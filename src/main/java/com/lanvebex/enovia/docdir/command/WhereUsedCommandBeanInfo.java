/*
 * Describes the where-used command to the JavaBeans machinery: a localized display name and short
 * help text, one icon, and no published events or properties.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info for the where-used command.
 */
public class WhereUsedCommandBeanInfo extends CommandBeanInfo 	{

    /**
     * Defines published events
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    /** 
    *   Defines property
    */
    public PropertyDescriptor[] getPropertyDescriptors()  {
        return null;
    }

    /**
    *   Bean descriptor, defines the display name and short help
    */
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor b = super.getBeanDescriptor();
        // Both texts come from the DocumentDirector resource bundle; the short help is stored
        // under the shortHelp key.
        b.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("whereUsedCommand"));
        b.setValue("shortHelp", EnoviaLanguage.DocumentDirectorRB.getString("whereUsedCommandShortHelp"));                
        return b;
    }
    public Image getIcon(int type)
    {                     
        
        // The same image is returned for every icon type requested.
        return ImageLoader.loadImagefromClassRoot("Resources/I_Lite3D16.gif");
    }
}
