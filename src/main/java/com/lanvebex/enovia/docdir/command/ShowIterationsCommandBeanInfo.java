package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo of the command. The display name and the short help
 * are read from the localized resource bundle.
 */
  
public class ShowIterationsCommandBeanInfo extends CommandBeanInfo
{
    /**
     * No events to be published.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
      return null;
    }

    /**
     * No properties to be exposed.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
      return null;
    }

    /**
     * Localized display names and other resource bundle descriptions 
     */
    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        String tag = null;
        // With the UI consistency flag on, a different resource key supplies the display name; the
        // short help key is the same either way.
        if (ENOVServerFlags.isSpeUiConsistencyActivated()) {
            tag = "showIterationsCommandWhereUsed";
        } else {
            tag = "showIterationsCommand";
        }

        beanDescriptor.setDisplayName( EnoviaLanguage.DocumentDirectorRB.getString(tag) );
      
        /* The tool tip for button, menu auto created menuItem
         * by its Command class  
         */
        beanDescriptor.setValue("shortHelp", EnoviaLanguage.DocumentDirectorRB.getString("showIterationsCommandShortHelp"));
        return beanDescriptor;
    }


    public Image getIcon(int arg)
    {
        // The icon is the same for every arg value.
        return ImageLoader.loadImagefromClassRoot("Resources/I_fetchmore.gif");
    }

}
