package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
* CATletBeanInfo provides design-time information for a CATlet.
*
* Versioning for CATlet is handled in this class and can be overridden in derived classes.
*/

abstract public class CATletBeanInfo extends SimpleBeanInfo
{
    /**
     * Resolved when each instance is created; a missing class throws NoClassDefFoundError from the
     * constructor.
     */
    private Class beanClass = getClass("com.lanvebex.catweb.base.catlet.CATlet");
    private Class customizerClass = getClass("com.lanvebex.catweb.base.catlet.CATletPropertyCustomizer");

    protected Class getClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
            // Rethrown as an Error so callers of the BeanInfo methods need not handle a checked
            // exception.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * @return an Array of EventSetDescriptors
     */
    protected abstract EventSetDescriptor [] getPublishedEventDescriptors();

    /**
     * @return an EventSetDescriptors array.
     */
    public final EventSetDescriptor [] getEventSetDescriptors()
    {
        // Final so subclasses publish events only through getPublishedEventDescriptors.
        return getPublishedEventDescriptors();
    }


    /**
     * Retrieve an icon to visually represent the bean in a ToolBox.
     *
     * @param iconKind the kind of icon requested (32x32 or 16x16 color)
     * @return an Image representing the CATlet, or null for other icon kinds
     */
    public Image getIcon(int iconKind)
    {
	    Image img = null;

	    // Only the two color kinds are served; monochrome kinds return null, which BeanInfo treats
	    // as no icon.
	    if (iconKind == BeanInfo.ICON_COLOR_32x32)
	    {
	      img = ImageLoader.loadImagefromClassRoot("Resources/I_CATlet.gif");
	    }

	    else if (iconKind == BeanInfo.ICON_COLOR_16x16)
	    {
	      img = ImageLoader.loadImagefromClassRoot("Resources/I_CATlet16.gif");
	    }

	    return img;
    }


    /**
     * @return a PropertyDescriptor array to get the CATlet bean version
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
       PropertyDescriptor getVersion;
        //Retrieves the plugin persistence version of the CATlet
	    try
        {
            String nls = BaseLanguage.getWidgetsString("Property_Version");
		    // A null write method makes the version property read-only; the display name comes
		    // from the localized string.
		    getVersion = new PropertyDescriptor (nls, beanClass, "getVersion", null);

		    getVersion.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.IntegerEditor"));
	    }

	    catch (IntrospectionException e)
	    {
		    // Introspection failure means getVersion is missing on the bean class, which is a
		    // build fault, so it is raised as an Error.
		    throw new Error(e.toString());
        }

	    // Collect property descriptors together to return them.
	    PropertyDescriptor[] result = { getVersion };
	    return result;
    }


    /**
     * @return a BeanDescriptor that has the CATletPropertyCustomizer and the CATlet bean
     */
    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor beanDescriptor = new BeanDescriptor (beanClass,	customizerClass);
         beanDescriptor.setDisplayName("CATlet");
        return beanDescriptor;
    }

}
