/*
 * Supplies JavaBeans metadata for PartCompareCATlet: a bean descriptor whose display name is the
 * localized CATlet title, and no published event sets.
 */
package com.lanvebex.enovia.partcompare.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;

public class PartCompareCATletBeanInfo extends JCATletBeanInfo {

    /**
     * Looked up by fully qualified class name through the inherited getClass helper.
     */
    private Class beanClass = getClass("com.lanvebex.enovia.partcompare.catlet.PartCompareCATlet");

    public EventSetDescriptor[] getPublishedEventDescriptors() {
	return null;
    }

    public BeanDescriptor getBeanDescriptor() {
	BeanDescriptor descriptor = new BeanDescriptor(beanClass, null);

	descriptor.setDisplayName(EnoviaLanguage.PartCompareRB.getString("PartCompareCATlet_Title"));

	return descriptor;
    }
}
