/*
 * Describes the NewProductEditor command as a bean: it starts from the superclass descriptor and
 * replaces its display name and short help with localized strings from the instance editor bundle.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;

public class NewProductEditorBeanInfo extends NewProductEditorFromPRCBeanInfo
{
    private static Class beanClass;

    /**
     * constructor of NewProductEditorBeanInfo.java
     **/
    public NewProductEditorBeanInfo()
    {
        // The static field is overwritten on each construction.
        beanClass = getClass("com.lanvebex.vpm.product.command.NewProductEditor");
    }

    public BeanDescriptor getBeanDescriptor()
    {
        String displayName = new String(VpmLanguage.VPMInstanceEditorRB.getString("NewProductEditor.Title")); 
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(displayName);
        // The "shortHelp" value is taken from the LongHelp resource key.
        bd.setValue("shortHelp", VpmLanguage.VPMInstanceEditorRB.getString("NewProductEditor.LongHelp"));

        return bd;
    }
}
