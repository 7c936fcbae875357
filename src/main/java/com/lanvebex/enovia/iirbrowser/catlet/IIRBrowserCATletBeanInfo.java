/*
 * Describes the IIRBrowserCATlet bean to JavaBeans introspection. The constructor resolves the
 * bean class by name, and every descriptor is then built on that class. getIcon serves two colour
 * icon sizes. getPropertyDescriptors exposes two editable properties, font and display option,
 * each with its own editor class. getPublishedEventDescriptors publishes no events.
 * getBeanDescriptor gives the bean a localized display name. The impacted-by and impacts-on
 * subclasses override only getBeanDescriptor.
 */
package com.lanvebex.enovia.iirbrowser.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class IIRBrowserCATletBeanInfo extends JCATletBeanInfo {
    /*
     * Class of the Bean
     */
    private Class beanClass;
    
    /**************************************************************************
     * Constructor
     */
    public IIRBrowserCATletBeanInfo() {
        // Resolved by fully qualified name through the inherited getClass(String), so the string
        // must match the CATlet class whose getters and setters the property descriptors look up.
        beanClass = getClass("com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserCATlet"); //$NON-NLS-1$
    }
    
    /************************************************************************** 
     * Returns the icon for the given icon kind
     */
    public Image getIcon(int iconKind) {
    	
    	Image result = null;
        // Only the two colour sizes have images. Any other kind, such as the monochrome ones, is
        // logged to standard output and gets null, which BeanInfo callers read as no icon.
        if (iconKind == BeanInfo.ICON_COLOR_32x32) {
        	result = ImageLoader.loadImagefromClassRoot("Resources/dependencyGraph32.gif"); //$NON-NLS-1$
        }
        else if (iconKind == BeanInfo.ICON_COLOR_16x16) {
        	result = ImageLoader.loadImagefromClassRoot("Resources/dependencyGraph16.gif"); //$NON-NLS-1$
        }
        else {
            System.out.println("IIRBrowserCATletBeanInfo::getIcon"); //$NON-NLS-1$
            System.out.println("- unrecognized icon kind: " + iconKind); //$NON-NLS-1$
        }
        return result;
    }
    
    /**************************************************************************
     * Returns the property descriptors
     *
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor theFontDescriptor = null;
        PropertyDescriptor theDisplayOptionDescriptor = null;
        try {
            String aFontLabel = BaseLanguage.getWidgetsString("Property_Font"); //$NON-NLS-1$
            // The localized label becomes the property name, while getFont and setFont are looked
            // up by name on beanClass; if either is missing, the constructor throws
            // IntrospectionException.
            theFontDescriptor = new PropertyDescriptor(aFontLabel, this.beanClass, "getFont", "setFont"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            theFontDescriptor.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.TextEditor")); //$NON-NLS-1$
            String  DisplayOptionLabel = IIRBrowserCATlet.getString("Property_DisplayOption");
            theDisplayOptionDescriptor = new PropertyDescriptor(DisplayOptionLabel, this.beanClass, "getDisplayOptionSetting", "setDisplayOptionSetting");
            theDisplayOptionDescriptor.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));
        }
        catch (IntrospectionException theException) {
            // The failure is rethrown as an unchecked Error carrying only the message text, so
            // callers never receive a partial array.
            throw new Error(theException.toString());
        }
        // Fixed order: font first, display option second.
        PropertyDescriptor propTab[] = new PropertyDescriptor[] { theFontDescriptor, theDisplayOptionDescriptor };
        return propTab;
    }
    
    /**************************************************************************
     * Returns the property descriptors of the published events
     *
     */
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
    	// Null rather than an empty array, so callers must test for null before iterating.
    	return null;
    }
    
    /**************************************************************************
     * Returns the Bean descriptor
     *
     */
    public BeanDescriptor getBeanDescriptor() {
        // No customizer class is given, only the bean class.
        BeanDescriptor theDescriptor = new BeanDescriptor(this.beanClass, null);
        theDescriptor.setDisplayName(EnoviaLanguage.IIRBrowserRB.getString("IIRBrowser_name")); //$NON-NLS-1$
        return theDescriptor;
    }
}
