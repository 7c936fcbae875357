/*
 * Bean metadata for PEAndCV5CATlet. The bean class is resolved by name when the info object is
 * created. getBeanDescriptor builds a new descriptor named "PEAndCV5CATlet" with the same
 * localized title the catlet's constructor sets.
 */
package com.lanvebex.vpm.product.catlet;

import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;

public class PEAndCV5CATletBeanInfo extends VpmApplicationCATletBeanInfo
{
    private Class myBeanClass = getClass("com.lanvebex.vpm.product.catlet.PEAndCV5CATlet");

	public PEAndCV5CATletBeanInfo()
	{
	}

	protected Class getBeanClass()
	{
		return myBeanClass;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor desc = new BeanDescriptor(getBeanClass());
		desc.setName("PEAndCV5CATlet");
		desc.setDisplayName(VpmLanguage.VPMProductEditorRB.getString("catletName2.MainTitle"));
		return desc;
	}

}
