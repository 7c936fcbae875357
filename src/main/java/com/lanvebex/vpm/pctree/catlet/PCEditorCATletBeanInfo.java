/*
 * Bean metadata for the product class editor CATlet, resolved by class name. It publishes two
 * event sets: editor activation and remote drop handling. It defines one boolean property with a
 * localized name, defaulting to false, and supplies toolbox icons at two sizes. The bean's display
 * name comes from the localized widget strings.
 */
package com.lanvebex.vpm.pctree.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class PCEditorCATletBeanInfo extends JCATletBeanInfo {

    /**
     * Loaded by name rather than by class literal, so it can be null; getPropertyDescriptors then
     * falls back to the inherited descriptors.
     */
    private Class beanClass = getClass("com.lanvebex.vpm.pctree.catlet.PCEditorCATlet");

    /**
     * Get the Events that are published.
     **/
    public java.beans.EventSetDescriptor[] getPublishedEventDescriptors() {
        try {
            Class pel = getClass("com.lanvebex.vpm.event.ProductEditorListener");
            // The four-argument form derives the registration method names from the set name, so
            // the bean must offer addProductEditorListener and removeProductEditorListener taking
            // the pel type.
            EventSetDescriptor pes = new EventSetDescriptor(beanClass,
                                                            "ProductEditor",
                                                            pel,
                                                            "productEditorInitialized");
            pes.setDisplayName("Product Editor activation");

            Class rdel = getClass("com.lanvebex.vpm.base.event.RemoteDropEventListener");
            // Explicit add/remove names are given because the derived ones would be
            // addRemoteDropListener and removeRemoteDropListener, which differ from the bean's
            // methods.
            EventSetDescriptor rds = new EventSetDescriptor(beanClass,
                                                             "RemoteDrop",
                                                             rdel,
                                                             new String[]{"remoteDropOccurred"},
                                                             "addRemoteDropEventListener",
                                                             "removeRemoteDropEventListener" );
            rds.setDisplayName("Remote Drop Handling");

             return new EventSetDescriptor[] {pes,rds};

        } catch (IntrospectionException ex) {
             ex.printStackTrace();
             // A failure on either descriptor drops both, since null is returned instead of a
             // partial array.
             return null;
        }
    }

    /**
     * Get the simple properties that are defined by this class.
     **/
    public PropertyDescriptor[] getPropertyDescriptors()  {
        // Sized for the single property below; when beanClass resolves, only this array is
        // returned and superProps is not merged in.
        PropertyDescriptor[] props = new PropertyDescriptor[1];
        PropertyDescriptor[] superProps;
        try {
            superProps = super.getPropertyDescriptors();
            if (beanClass == null) return superProps;

             int i = 0;
            // The property name contains spaces, so accessor names must be passed explicitly
            // instead of being derived from it.
            props[i] = new PropertyDescriptor("Display Empty Categories in Product Spec View", 
											  beanClass, 
											  "getDisplayEmptyCategories",                            
											  "setDisplayEmptyCategories");  

            props[i].setDisplayName(ProductClassLanguage.getWidgetsString("displayEmptyCategories.setting"));
            
            props[i].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
            BeanInitServices.setDefaultValue(props[i], new Boolean ("false"));
            
            return props;
        } catch (IntrospectionException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Return the toolbox icon image
     */
    public java.awt.Image getIcon(int iconType) {
        Image img = null;

        // Monochrome or other icon types fall through and return null, meaning no icon.
        if (iconType == BeanInfo.ICON_COLOR_32x32)
            img = ImageLoader.loadImagefromClassRoot("Resources/ProductClassEditor.gif");
        else if (iconType == BeanInfo.ICON_COLOR_16x16)
            img = ImageLoader.loadImagefromClassRoot("Resources/16x16_ProdClassEd.gif");

        return img;
    }

    public BeanDescriptor getBeanDescriptor() {
        // Keeps the inherited descriptor and only replaces its display name with the localized
        // title.
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(ProductClassLanguage.getWidgetsString("ProductClassEditorTitle.MainTitle"));
        return bd;
    }

}
