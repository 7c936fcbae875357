/*
 * Supplies fixed JavaBeans metadata for JCATletAbstract, so introspection uses set descriptors.
 * These are one setting-change event set plus any subclass-published ones, a single read-only
 * version property, 16 and 32 pixel colour icons, and a bean descriptor named CATlet with a
 * customizer class. The classes are resolved by name when the instance is built. JCATletBeanInfo
 * replaces beanClass in its constructor so the descriptors describe its own bean.
 */
package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 *  JCATletAbstractBeanInfo class to avoid inherent introspection in Java IntroSpector.
 */
public class JCATletAbstractBeanInfo extends SimpleBeanInfo{
    /**
     * Field initializers resolve these classes when the BeanInfo is constructed; a missing class
     * surfaces as the NoClassDefFoundError thrown by getClass.
     */
    protected Class    beanClass            = getClass( "com.lanvebex.catweb.base.catlet.JCATletAbstract" );
    private Class    customizerClass      = getClass( "com.lanvebex.catweb.base.catlet.CATletPropertyCustomizer" );
    private Class    wksListClass         = getClass( "com.lanvebex.catweb.base.event.WorkshopListener" );

    /**
     * Prints the stack trace and turns the checked ClassNotFoundException into an error, so
     * callers need no try block.
     */
    protected Class getClass(String    className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException    e) {
            e.printStackTrace();
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    //------------------------------------------------------------
    protected EventSetDescriptor[]  getPublishedEventDescriptors() {
      // Subclasses override this to add their event sets; null means none.
      return null;
   }
    //------------------------------------------------------------
    public final EventSetDescriptor[]    getEventSetDescriptors() {
        EventSetDescriptor eventDescriptor;
        EventSetDescriptor eventDescriptors[];
        Class        settingListenerClass;

        settingListenerClass = getClass( "com.lanvebex.catweb.base.event.SettingChangeListener" );
        try {
            // Built against beanClass and the settingChanged method of SettingChangeListener; if
            // introspection fails, only the subclass descriptors are returned.
            eventDescriptor = new EventSetDescriptor( beanClass, "SettingChange", settingListenerClass, "settingChanged" );
            eventDescriptor.setDisplayName( "Setting changed" );
        } catch ( IntrospectionException ie ) {
            return getPublishedEventDescriptors();
        }

        eventDescriptors = getPublishedEventDescriptors();
        if ( eventDescriptors == null ) {
            eventDescriptors = new EventSetDescriptor[0];
        }
        // The setting-change descriptor always comes first; for example, two published descriptors
        // give an array of three, with them at indexes 1 and 2.
        EventSetDescriptor[] result = new EventSetDescriptor[1 + eventDescriptors.length];
        result[0] = eventDescriptor;
        for ( int i = 0; i < eventDescriptors.length; i++ ) {
          result[i+1] = eventDescriptors[i];
        }
        return result;
    }

    //------------------------------------------------------------
    public Image getIcon(int type) {
        Image img = null;

        // Only the two colour sizes have icons; every other type returns null.
        if ( type == ICON_COLOR_32x32 ) {
            img = ImageLoader.loadImagefromClassRoot( "Resources/I_CATlet.gif" );
        } else if ( type == ICON_COLOR_16x16 ) {
            img = ImageLoader.loadImagefromClassRoot( "Resources/I_CATlet16.gif" );
        }
        return img;
    }
    //------------------------------------------------------------
    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor descriptor;

        try {
            String versionString = BaseLanguage.getWidgetsString("Property_Version");
            // The property name comes from the localized widgets strings; with a null write method
            // the property is read-only and is read through getVersion.
            descriptor = new PropertyDescriptor(versionString, beanClass, "getVersion", null);
            descriptor.setPropertyEditorClass( getClass ("com.lanvebex.catweb.base.beans.IntegerEditor") );
        } catch (IntrospectionException  e) {
            // An introspection failure is rethrown as an Error.
            throw new Error(e.toString());
        }
        return new PropertyDescriptor[] { descriptor };
    }

    //------------------------------------------------------------
    public BeanDescriptor getBeanDescriptor() {
        // Uses beanClass, so a subclass that replaced it gets a descriptor for its own bean,
        // always with the display name CATlet.
        BeanDescriptor result = new BeanDescriptor( beanClass, customizerClass);
        result.setDisplayName( "CATlet" );
        return result;
    }

}
