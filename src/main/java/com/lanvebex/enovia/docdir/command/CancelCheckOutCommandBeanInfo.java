package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CancelCheckOutCommandBeanInfo extends CommandBeanInfo {

    /**
     * Method call to during the construction of the bean to determine the
     * published events that this bean will fire.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {

        return null;

    } // getPublishedEventDescriptor();


    /**
     * Method called during the construction of the bean to determine the list
     * of readable properties.
     * <B>Note: </B> Returns null as this bean provides no readable properties.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {

        // This command exposes no readable properties.
        return null;

    } // getPropertyDescriptors();


    /**
     * Method return the BeanDescriptor of this model.
     * @return BeanDescriptor.
     */
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor beanDescriptor = super.getBeanDescriptor();

        beanDescriptor.setDisplayName(
            EnoviaLanguage.DocumentDirectorRB.getString("cancelcheckOutCommand"));

        beanDescriptor.setValue(
            "shortHelp",
            EnoviaLanguage.DocumentDirectorRB.getString("cancelcheckOutCommandShortHelp"));

        return beanDescriptor;
    } // getBeanDescriptor();
 
    /**
     * Returns an image for this Command Object as required by the JavaBeans spec
     * @param iconKind one of the following: ICON_COLOR_16x16, ICON_COLOR_32x32,  ICON_MONO_16x16, ICON_MONO_32X32
     * @return Image
     */
    public Image getIcon(int iconKind) {
        // The same image is returned for every iconKind requested.
        return ImageLoader.loadImagefromClassRoot("Resources/tb_cancelcheckout.gif");

    } // getIcon();

} // CancelCheckOutCommandBeanInfo
