/*
 * Describes the WICATlet bean to JavaBeans introspection: two published event sets, one fixed
 * icon, three visual properties with their editor classes, and a localized display name. The bean
 * class is looked up by name once in the constructor and kept in beanClass, and every descriptor
 * built later depends on it. Any IntrospectionException is rethrown as an Error, so callers never
 * handle a checked exception from these getters.
 */
package com.lanvebex.enovia.WorkItems.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class WICATletBeanInfo extends JCATletBeanInfo {
    private Class beanClass = null;

    public WICATletBeanInfo() {
        beanClass = getClass("com.lanvebex.enovia.WorkItems.catlet.WICATlet");
    }

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        try {
            Class myClass =getClass("com.lanvebex.vpm.event.TransferObjectListener");
	    System.out.println("TransferObjectListenerClass : " + myClass);
	    String[] method = new String[1];
	    method[0] ="transferObjectPerformed";
	    // The listener method and the add/remove registration method names are given explicitly;
	    // the descriptor constructor checks them against the bean class and the listener class and
	    // throws IntrospectionException if they cannot be found.
	    EventSetDescriptor tObjectEvt = new EventSetDescriptor(beanClass, "TransferObject",myClass,method,"addTransferObjectListener", "removeTransferObjectListener");
	   
	    Class eopClass =getClass("com.lanvebex.vpm.event.ProductEditorListener");
	    // This four-argument form derives the registration methods from the event set name, so the
	    // bean must offer addProductEditorListener and removeProductEditorListener for the
	    // descriptor to build.
	    EventSetDescriptor eopEvt = new EventSetDescriptor(beanClass, "ProductEditor",eopClass,"productEditorInitialized");

	    eopEvt.setDisplayName(EnoviaLanguage.WorkItemsRB.getString("ProductEditorActivation"));
            tObjectEvt.setDisplayName(EnoviaLanguage.WorkItemsRB.getString("WorkItemsFiringTransferObjectEvent"));
	    EventSetDescriptor[] evtArray = new EventSetDescriptor[2];

	    evtArray[0] = tObjectEvt;
            evtArray[1] = eopEvt;
	    return evtArray;

 
        } catch (IntrospectionException e){
            // Rethrowing as Error means a failure yields no partial array.
            throw new Error(e.toString());
        }

        
}

    public Image getIcon(int iconKind) {
        // The same 16x16 image is returned whatever iconKind is requested.
        return ImageLoader.loadImagefromClassRoot("Resources/16x16_Memo.gif");
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor font =null;
        PropertyDescriptor bgcolor=null;
        PropertyDescriptor fgcolor=null;
    try {
        String str= BaseLanguage.getWidgetsString("Property_Font");
        // The localized display string is passed as the property name, while the getter and setter
        // are bound by their explicit method names on the bean class.
        font = new PropertyDescriptor( str, beanClass,"getFont","setFont");
	font.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.TextEditor"));
	
        str= BaseLanguage.getWidgetsString("Property_Background");
        bgcolor=new PropertyDescriptor( str, beanClass,"getBackground","setBackground");
	bgcolor.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.ColorEditor"));
 
       str= BaseLanguage.getWidgetsString("Property_Foreground");
        fgcolor=new PropertyDescriptor( str, beanClass,"getForeground","setForeground");
	fgcolor.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.ColorEditor"));
 
    } catch (IntrospectionException ex)  {
        throw new Error(ex.toString());
    }

    PropertyDescriptor[] propArray = new PropertyDescriptor[3];
    propArray[0] = font;
    propArray[1] = bgcolor;
    propArray[2] = fgcolor;
   
        return propArray;
}



    public BeanDescriptor getBeanDescriptor() {
        // A null customizer class means no customizer is declared for the bean as a whole.
        BeanDescriptor beanDesc = new BeanDescriptor(beanClass, null);
        beanDesc.setDisplayName(EnoviaLanguage.WorkItemsRB.getString("catletName"));
        return beanDesc;
    }
}
