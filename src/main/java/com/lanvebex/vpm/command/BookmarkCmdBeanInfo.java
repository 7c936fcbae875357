package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class BookmarkCmdBeanInfo extends CommandBeanInfo {

    /**
     * Constructor.
     * 
     */
    public BookmarkCmdBeanInfo() {
        super();
    }

    /**
     * Publish command events. Note that you should not publish the
     * <CODE>ICommand</CODE> events.
     * 
     * @return the array of descriptors of published events.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        // Null publishes no events beyond the standard command ones, which must not be listed
        // here.
        return null;
    }

    /**
     * Describes the properties of the component this BeanInfo corresponds to.
     * Properties which have the same name as those of the parent command do not
     * need be described, since the properties of the parent will be considered.
     * If this methods returns null, the parent properties are inherited.
     * 
     * @return an array of <CODE>PropertyDescriptor</CODE> describing the
     *         suite properties.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Null makes the parent command's properties apply unchanged.
        return null;
    }

    /**
     * Gets the <b >BeanDescriptor </b > relevant to the bean this
     * <code>BeanInfo </code > object describes, which provides global
     * information about the bean, including its Java class, its displayName,
     * etc. This method is called by the <code>Introspector </code > if the bean
     * does no provide its own <BEAN>BeanInfo </BEAN> object.
     * 
     * @return A BeanDescriptor providing overall information about the bean.
     * @see com.lanvebex.catweb.base.catlet.command.CommandBeanInfo#getBeanDescriptor()
     */
    public BeanDescriptor getBeanDescriptor() {
        // Get the parent BeanDescriptor
        BeanDescriptor descriptor = super.getBeanDescriptor();

        // set GUI strings
        descriptor
                .setDisplayName(VpmLanguage.vpm_CommonRB
                        .getString("Bookmark"));
        // The shortHelp value is read by the command framework as tooltip text, taken from the
        // common resource bundle so it follows the current language.
        descriptor.setValue("shortHelp", VpmLanguage.vpm_CommonRB
                .getString("Short_Help_Bookmark"));

        // The parent descriptor is returned with only the display name and short help changed.
        return descriptor;
    }

    /**
     * Return an icon for the command described by this <B>BeanInfo </B>.
     * The same icon is returned for every kind.
     * 
     * @param iconKind
     *            One of ICON_COLOR_16x16, ICON_COLOR_32x32, ICON_MONO_16x16 or
     *            ICON_MONO_32x32.
     * @see com.lanvebex.catweb.base.catlet.command.CommandBeanInfo#getIcon(int)
     */
    public Image getIcon(int iconKind) {
        Image img = null;

        // One image serves every icon kind, so iconKind is ignored and 16 and 32 pixel requests
        // get the same picture.
        img = ImageLoader
                .loadImagefromClassRoot("Resources/I_W_Bookmark.gif");
        // Blocks until the image is fully loaded so callers never receive a partly loaded icon.
        ImageLoader.waitForImage(img);
        return img;
    }
}
