package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The <code>AddImageCommandBeanInfo</code> class provide
 * GUI information for menu command <code>AddImageCommand</code>
 * to the menu tree.
 *
 * @see com.lanvebex.vpm.product.command.AddImageCommand
 */
public class AddImageCommandBeanInfo extends CommandBeanInfo {

    /**
     * The <code>getPublishedEventDescriptors</code> method
     * overrides the default implementation (return null).
     *
     * @return null
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
	// No published events.
	return null;
    }

    /**
     * The <code>getPropertyDescriptors</code> method
     * overrides the default implementation (return null).
     *
     * @return null
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
	// No editable properties.
	return null;
    }

    /**
     * The display name comes from the product editor bundle, while the short help is read from the
     * "loadImage.LongHelp" key of the instance editor bundle.
     */
    public BeanDescriptor getBeanDescriptor() {
        String displayName =
           VpmLanguage.VPMProductEditorRB.getString("loadImage.MenuItem");
        BeanDescriptor retValue = super.getBeanDescriptor();
        retValue.setDisplayName(displayName);
        String shortHelp =
           VpmLanguage.VPMInstanceEditorRB.getString("loadImage.LongHelp");
        retValue.setValue("shortHelp", shortHelp);
        return retValue;
    }

    /**
     * The <code>getIcon</code> method assign to this
     * menu command an icon (image) for its presentation in
     * the menu tree.
     *
     * @param iconKind an <code>int</code> value which specifies the image type
     *
     * @return an <code>Image</code> value representing the icon image
     */
    public Image getIcon(int iconKind) {
        // The icon path is read from the customPE property, so it is the same image whatever
        // iconKind is requested.
        return ImageLoader.loadImagefromClassRoot(
                   VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMAttachObj"));
    }
}
