/*
 * Describes the ECOCATlet bean to JavaBeans introspection. The constructor looks up the bean class
 * by name once, and each descriptor method builds its descriptors against that class: one
 * published event set, four editable properties, an icon and a localized bean name. Both
 * descriptor-building methods turn an IntrospectionException into an Error. A missing accessor or
 * listener method therefore fails loudly when a tool asks for descriptors, rather than yielding a
 * partial array.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class ECOCATletBeanInfo extends JCATletBeanInfo
{
    /**
     * Bean class that every descriptor is built against; it is set in the constructor before any
     * descriptor method can run.
     */
    private Class  beanClass      = null;

    public ECOCATletBeanInfo()
    {
        // The class is resolved by name through the inherited getClass rather than by a class
        // literal.
        beanClass = getClass("com.lanvebex.enovia.chgmgmt.catlet.ECOCATlet");
    }

    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        try {

        	// The listener interface is also resolved by name.
        	Class TransferObjectListenerClass = getClass("com.lanvebex.vpm.event.TransferObjectListener");
        	System.out.println("TransferObjectListenerClass : " + TransferObjectListenerClass);
        	
        	String[] listenerMethodNames = { "transferObjectPerformed" };
        	// The constructor requires the bean class to declare addTransferObjectListener and
        	// removeTransferObjectListener, and the listener interface to declare
        	// transferObjectPerformed; otherwise it throws IntrospectionException.
        	EventSetDescriptor TransferObjectEvent = new EventSetDescriptor(
                    beanClass, "TransferObject", TransferObjectListenerClass, listenerMethodNames,
                    "addTransferObjectListener", "removeTransferObjectListener");
        	
        	TransferObjectEvent.setDisplayName("ECO Firing TransferObjectEvent");

        	
            return new EventSetDescriptor[] { TransferObjectEvent};
        } catch(IntrospectionException ex) {
            // Wraps the checked exception in an unchecked Error so the method signature stays free
            // of throws clauses.
            throw new Error(ex.toString());
        }
    }

    public java.awt.Image getIcon(int iconType)
    {
        // iconType is ignored, so every requested size and colour variant gets the same 16x16
        // image.
        return ImageLoader.loadImagefromClassRoot("Resources/16x16_Memo.gif");
    }

    //
    // Here we do all the property descriptor work.
    //
    public java.beans.PropertyDescriptor[] getPropertyDescriptors()
    {
        java.beans.PropertyDescriptor fontProperty = null,
                                      bgProperty   = null,
                                      fgProperty   = null,
                                      propVerEffAllVersionsDisplay   = null;
        try {

            // The localized text becomes the programmatic property name; the explicit getter and
            // setter names keep accessor lookup independent of that text.
            String propertyName = BaseLanguage.getWidgetsString("Property_Font");
            fontProperty = new java.beans.PropertyDescriptor(propertyName, beanClass, "getFont",
                                                               "setFont");
            fontProperty.setPropertyEditorClass(
                             getClass("com.lanvebex.catweb.base.beans.TextEditor"));

            propertyName  = BaseLanguage.getWidgetsString("Property_Background");
            bgProperty = new java.beans.PropertyDescriptor(propertyName, beanClass, "getBackground",
                                                              "setBackground");
            bgProperty.setPropertyEditorClass(
                          getClass("com.lanvebex.catweb.base.beans.ColorEditor"));

            propertyName  = BaseLanguage.getWidgetsString("Property_Foreground");
            fgProperty = new java.beans.PropertyDescriptor(propertyName, beanClass, "getForeground",
                                                              "setForeground");
            fgProperty.setPropertyEditorClass(
                           getClass("com.lanvebex.catweb.base.beans.ColorEditor"));
          
            // Unlike the three properties above, this one keeps the fixed programmatic name
            // PropEffAllVersions and gets its localized label through setDisplayName.
            propVerEffAllVersionsDisplay = new PropertyDescriptor("PropEffAllVersions", beanClass, 
                    												"getPropertiesPropVerEff", "setPropertiesPropVerEff");
            propVerEffAllVersionsDisplay.setDisplayName(EnoviaLanguage.ChangeManagementRB.getString("propVerEffPropertyName"));
            propVerEffAllVersionsDisplay.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
            // Editors start this boolean property at false.
            BeanInitServices.setDefaultValue(propVerEffAllVersionsDisplay, new Boolean("false"));
            
        } catch(IntrospectionException ex) {
            throw new Error(ex.toString());
        }

        // The order font, background, foreground, version-effectivity is the order introspecting
        // tools will see.
        return new PropertyDescriptor[] {fontProperty, bgProperty, fgProperty, propVerEffAllVersionsDisplay };
    }
    
    public BeanDescriptor getBeanDescriptor() {
        // Passing null means the bean declares no customizer class.
        BeanDescriptor bd = new BeanDescriptor (beanClass, null);
        bd.setDisplayName(EnoviaLanguage.ChangeManagementRB.getString("catletName"));
        return bd;
    }

}
