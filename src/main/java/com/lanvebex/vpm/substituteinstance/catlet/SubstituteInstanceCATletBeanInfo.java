/*
 * Presents the substitute instance CATlet as a JavaBean, giving the inherited bean descriptor a
 * localized display name from the product editor resource bundle.
 */
package com.lanvebex.vpm.substituteinstance.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class SubstituteInstanceCATletBeanInfo extends JCATletBeanInfo
{
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Null tells bean introspection to discover properties by reflection instead of from this
        // class.
        return null;
    }

	@Override
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(VpmLanguage.VPMProductEditorRB.getString("SubstituteInstanceCATletName"));
		return bd;
	}
}
