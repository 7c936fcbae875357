package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * This class defines the <i>get</i> methods for the information
 * required by the Framework to discover the capabilities of
 * <b>CreateKeywordCommand</b>.  This class is a JavaBean BeanInfo class
 * automatically discovered by the JavaBean introspection code
 * according to the class naming convention:
 * Java bean class name followed by "BeanInfo".
 * I.e. Java bean class <b>CreateKeywordCommand</b> and
 * its BeanInfo class is <b>CreateKeywordCommandBeanInfo</b>.
 * All the methods in this class:
 * <ul>
 * <li> are JavaBean Introspection conventions.
 * <li> are used by the Command Framework.
 * </ul>
 */

public class CreateKeywordCommandBeanInfo extends CommandBeanInfo
{
    /**
     * The title is read from the resource bundle when each BeanInfo instance is built.
     */
    public String COMMAND_TITLE = EnoviaLanguage.CatalogRB.getString("CREATE_KEYWORD_CMD");

    /**
     * Return event descriptors which are published by this catlet.
     *
     *@return EventSetDescriptors[]; null
     *
     */
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        // No event sets are published, so listeners cannot subscribe through introspection.
        return null;
    }

    /**
     * Return property descriptors which are published by this catlet.
     *
     *@return PropertyDescriptor[]; null
     *
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // No properties are exposed to the framework.
        return null;
    }
  
    /**
     * Provides the bean with an explanation of what it is and exactly
     * what it does.
     * <p>
     *
     *@return BeanDescriptor; 
     *
     */
    public BeanDescriptor getBeanDescriptor ()
    {
        BeanDescriptor beanDesc = super.getBeanDescriptor();
        // Only the display name is set; unlike the other command BeanInfos, no short help is
        // added.
        beanDesc.setDisplayName(COMMAND_TITLE);
        return beanDesc;

    }


    /**
     * Return the icon for this catlet.
     *
     *@param int iconKind; 
     *
     *@return Image; 
     *
     */
    public Image getIcon(int iconKind)
    {
        // The same image is returned for every iconKind.
        Image image = ImageLoader.loadImagefromClassRoot("Resources/newgo.gif");       
        // Blocks until the image is loaded, so callers get an image that is ready to draw.
        ImageLoader.waitForImage(image);
        return image;
    }
}
