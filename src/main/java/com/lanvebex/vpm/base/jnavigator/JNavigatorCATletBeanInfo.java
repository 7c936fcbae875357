/*
 * Describes the navigator catlet to the bean framework. It publishes one event set, "Navigator",
 * whose listener and source classes are looked up by name. It supplies color icons at 16 and 32
 * pixels and localizes the inherited bean descriptor's names.
 */
package com.lanvebex.vpm.base.jnavigator;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

/**
 * The BeanInfo specifies the published events, icons and bean descriptor.
 *
 */
public class JNavigatorCATletBeanInfo extends JCATletBeanInfo 
{
    public EventSetDescriptor[] getPublishedEventDescriptors() 
    {
        try
        {
        Class   listener = getClass("com.lanvebex.vpm.base.event.NavigatorListener");
        Class   source = getClass("com.lanvebex.vpm.base.jnavigator.JNavigatorCATlet");
        String[] listenerMethods = { "handleNavigatorNodeSelected" };

        // This constructor form derives the add and remove method names from the set name, so
        // JNavigatorCATlet must offer addNavigatorListener and removeNavigatorListener, as it
        // does.
        EventSetDescriptor esd = new EventSetDescriptor(source, "Navigator", listener, "handleNavigatorNodeSelected");
        esd.setDisplayName("Navigator Node Selected");
        // Finally, return the array.
        EventSetDescriptor [ ] results = { esd };
        return results;
        }
        catch(IntrospectionException i)
        {
            // An introspection failure is rethrown as an unchecked Error, so callers never receive
            // a partial descriptor array.
            throw new Error(i.toString());
        }
    }
        
        /**
         * This method returns an image object that can be used to represent the catlet.
         */
        public Image getIcon(int iconKind) 
        {
                Image img = null;

                if (iconKind == java.beans.BeanInfo.ICON_COLOR_32x32 ) 
                {
                    img=ImageLoader.loadImagefromClassRoot("Resources/I_Files.gif");
                }
                else if (iconKind == java.beans.BeanInfo.ICON_COLOR_16x16 ) 
                {
                    img=ImageLoader.loadImagefromClassRoot("Resources/I_Files16.gif");
                }

                // Any other icon kind, such as the monochrome sizes, returns null, which BeanInfo
                // treats as no icon.
                return img;
        }

        /**
         * This method describes the catlet
         */
        public BeanDescriptor getBeanDescriptor() 
        {   
                 BeanDescriptor bd=super.getBeanDescriptor();       
                 // Both names come from resource bundle keys; a missing key makes getString throw
                 // MissingResourceException.
                 bd.setName(VpmLanguage.VPMGenericSaveRB.getString("JNavigatorCATlet"));
                 bd.setDisplayName(VpmLanguage.VPMGenericSaveRB.getString("Search_Tree"));
                 return bd;
        }


}
