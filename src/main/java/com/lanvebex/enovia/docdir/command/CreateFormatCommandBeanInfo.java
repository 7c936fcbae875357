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
 * <b>CreateFormatCommand</b>.  This class is a JavaBean BeanInfo class
 * automatically discovered by the JavaBean introspection code
 * according to the class naming convention:
 * Java bean class name followed by "BeanInfo".
 * I.e. Java bean class <b>CreateFormatCommand</b> and
 * its BeanInfo class is <b>CreateFormatCommandBeanInfo</b>.
 * All the methods in this class:
 * <ul>
 * <li> are JavaBean Introspection conventions.
 * <li> are used by the Command Framework.
 * </ul>
 *
 */
public class CreateFormatCommandBeanInfo extends CommandBeanInfo
{

    /**
     * Return event descriptors which are published by this catlet.
     *
     *@return null; 
     *
     */
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        // No event sets are published, so this command offers nothing for other components to
        // subscribe to.
        return null;
    }

    /**
     * Return property descriptors which are published by this catlet.
     *
     *@return null; 
     *
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // No properties are published; the framework discovers none for this command.
        return null;
    }
 
    /**
     * Provides the bean with an explanation of what it is and exactly
     * what it does.
     * <p>The bean fetch the parent bean descriptor and set the 
     * display name and the short help.
     *
     *@return BeanDescriptor; 
     *
     */
    public BeanDescriptor getBeanDescriptor ()
    { 
        // Starts from the descriptor built by CommandBeanInfo and changes only the display name
        // and the short help.
        BeanDescriptor beanDesc = super.getBeanDescriptor();
        beanDesc.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("createFormatCommand") );
        // The short help is stored under the "shortHelp" key of the descriptor, so it is read back
        // by that key and not through a setter.
        beanDesc.setValue("shortHelp", EnoviaLanguage.DocumentDirectorRB.getString("createFormatCommandShortHelp"));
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
        // The same image is returned for every iconKind; the argument is ignored.
        return (ImageLoader.loadImagefromClassRoot("Resources/i_format.gif"));
    } 
}
