/*
 * Describes the NewProductEditorFromPRC command as a bean: it takes the parent descriptor, sets a
 * localized menu item name and supplies the product editor icon.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Image;
import java.beans.BeanDescriptor;

public class NewProductEditorFromPRCBeanInfo extends NewFromContextBeanInfo
{
    private static Class beanClass;

    /**
     * constructor of NewProductEditorFromPRCBeanInfo.java
     **/
    public NewProductEditorFromPRCBeanInfo()
    {
        // Each construction overwrites this static field.
        beanClass = getClass("com.lanvebex.vpm.product.command.NewProductEditorFromPRC");
    }

    public BeanDescriptor getBeanDescriptor()
    {
        // The display name comes from the product editor bundle, not the instance editor bundle
        // used by the subclass.
        String displayName = VpmLanguage.VPMProductEditorRB.getString("newProductEditorFromPRC.MenuItem");
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(displayName);

        return bd;
    }

    public Image getIcon(int iconKind)
    {
        // iconKind is ignored, so every icon kind gets the same image; its path is read from the
        // customPE property "IE_ENOVIA_VPMProdEdt".
        return ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMProdEdt"));
    }
}
