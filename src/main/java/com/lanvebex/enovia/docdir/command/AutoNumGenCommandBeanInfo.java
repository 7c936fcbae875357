package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Documents the AutoNumGenCommand. Used by the Bean Constructor to
 * identify the commands capabilities
 */
public class AutoNumGenCommandBeanInfo extends CommandBeanInfo {

	/**
	 * Method call to during the construction of the bean to determine the
	 * published events that this bean will fire.
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors() {

		// No published events are declared for this command.
		return null;

	} // getPublishedEventDescriptor();


	/**
	 * Method called during the construction of the bean to determine the list
	 * of readable properties.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {

		return null;
	} // getPropertyDescriptors();


	/**
	 * Method return the BeanDescriptor of this model.
	 * @return BeanDescriptor.
	 */
	public BeanDescriptor getBeanDescriptor() {

        // Starts from the descriptor of the base class and adds a localized name and short help.
        BeanDescriptor beanDescriptor = super.getBeanDescriptor();

        beanDescriptor.setDisplayName(
            EnoviaLanguage.DocumentDirectorRB.getString("autoNumGenCommand"));

        beanDescriptor.setValue(
            "shortHelp",
            EnoviaLanguage.DocumentDirectorRB.getString(
                "autoNumGenCommandShortHelp"));

        return beanDescriptor;
    } // getBeanDescriptor();
    
/**
     * Returns an image for this Command Object as required by the JavaBeans spec
     * @param iconKind one of the following: ICON_COLOR_16x16, ICON_COLOR_32x32,  ICON_MONO_16x16, ICON_MONO_32X32
     * @return Image the same image for every kind
     */
    public Image getIcon(int iconKind) {
        // The same 16-pixel image is returned for every iconKind requested.
        return ImageLoader.loadImagefromClassRoot("Resources/I_Lite3D16.gif");


    } // getIcon();

} // AutoNumGenCommandBeanInfo
