/*
 * Describes the search filter panel to bean tools. It publishes one "Action" event set tied to
 * ActionListener.actionPerformed, supplies 16- and 32-pixel color icons, exposes no properties,
 * and takes its display names from the catalog resource bundle.
 */
package com.lanvebex.enovia.catalogsearch.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class CatalogSearchFilterCATletBeanInfo extends JCATletBeanInfo {

    /**
     * Resolved by name and used by both the event-set descriptor and the bean descriptor.
     */
    private Class beanClass = getClass("com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchFilterCATlet");

    public EventSetDescriptor[] getPublishedEventDescriptors(){
        
        try { 

            EventSetDescriptor eventAction = new EventSetDescriptor(beanClass,"Action",getClass("java.awt.event.ActionListener"),"actionPerformed");
            eventAction.setDisplayName(EnoviaLanguage.CatalogRB.getString("ACTION_EVENT"));

            return new EventSetDescriptor[] {eventAction};
        }
        catch (IntrospectionException e){ 
            e.printStackTrace(System.out);
            System.out.println("\n\n could not build a string \n\n");
            // Callers receive null rather than an empty array when the descriptor cannot be built.
            return null; 
        }
    }

    /**
     * Any icon kind other than 16x16 or 32x32 color returns null.
     */
    public Image getIcon (int iconKind) {
        Image img = null;
        if (iconKind == BeanInfo.ICON_COLOR_32x32) { 
            img = ImageLoader.loadImagefromClassRoot("Resources/lifecycle32.gif");
        } else if (iconKind == BeanInfo.ICON_COLOR_16x16) {
            img = ImageLoader.loadImagefromClassRoot("Resources/lifecycle16.gif");
        }
        return img;
    }

    public PropertyDescriptor[] getPropertyDescriptors()  {
        // An empty array, so no bean properties are exposed.
        return new PropertyDescriptor[0];
    }

    public BeanDescriptor getBeanDescriptor() {

        // Passing null registers no customizer class.
        BeanDescriptor bd = new BeanDescriptor( beanClass , null );
        bd.setDisplayName(EnoviaLanguage.CatalogRB.getString("catletName"));
        return bd;
    }
}
