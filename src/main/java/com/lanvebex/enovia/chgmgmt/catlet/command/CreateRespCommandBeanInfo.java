package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info for CreateRespCommand; only the display name is customised.
 */
public class CreateRespCommandBeanInfo extends ChangeMgmtGenericCommandBeanInfo
{
    /**
     * Specifies this feature's published event descriptors.
     * 
     */
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
		// No published events are declared for this command.
		return null;
    }

    /**
     * Specifies this feature's property descriptors.
     * 
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
		return null;
    }

    /**
     * Creates and returns a bean descriptor for this feature.
     * 
     */
    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor bd = super.getBeanDescriptor();

        // The display name key is the fully qualified class name plus ".Name".
        bd.setDisplayName(EnoviaLanguage.ChangeManagementRB.getString(this.getClass().
                getName() + ".Name"));

        return bd;
    }


    /**
     * Get the icon requested by the iconKind parameter.
     * 
     * @param iconKind
     *            the icon kind constant
     * @return always null, no icon is available
     */
    public Image getIcon(int iconKind)
    {
        return null;
    }
}
