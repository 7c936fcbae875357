/*
 * Describes the clear command to the bean framework. The display name and short help come from the
 * DocumentDirectorRB resource bundle, the icon is loaded from the class root, and no event sets or
 * properties are published.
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
 * BeanInfo of ClearCommand.
 */
public class ClearCommandBeanInfo extends CommandBeanInfo {

    /**
     * {@link CommandBeanInfo#getPublishedEventDescriptors}
     */
    public EventSetDescriptor[] getPublishedEventDescriptors (){
	return null;
    }

    /**
     * {@link CommandBeanInfo#getPropertyDescriptors}
     */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
        // Returning null publishes no properties for this command.
        return null;
    }
  
    /**
     * {@link CommandBeanInfo#getBeanDescriptor}
     */
    public BeanDescriptor getBeanDescriptor() 
    {
        // Reuses the superclass descriptor, replacing only the display name and the "shortHelp"
        // text.
        BeanDescriptor beanDescriptor=super.getBeanDescriptor();
        beanDescriptor.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("clearCommand"));
        beanDescriptor.setValue("shortHelp", EnoviaLanguage.DocumentDirectorRB.getString("clearCommandShortHelp"));
        return beanDescriptor;
    }

    /**
     * {@link CommandBeanInfo#getIcon}
     */
    public Image getIcon (int iconKind) 
    {
        // One image serves every requested iconKind.
        return ImageLoader.loadImagefromClassRoot("Resources/I_DeleteAll.gif");
    }
}
