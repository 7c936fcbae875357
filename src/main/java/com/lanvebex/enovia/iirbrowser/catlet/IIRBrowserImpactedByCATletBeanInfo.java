/*
 * Narrows the parent bean info to the impacted-by CATlet. Icons and property descriptors still
 * come from the parent, which builds them on its own private field resolved to IIRBrowserCATlet.
 * Only getBeanDescriptor is overridden.
 */
package com.lanvebex.enovia.iirbrowser.catlet;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;

/**************************************************************************
 * 
 * Bean info of the impacted-by CATlet.
 *
 */
public class IIRBrowserImpactedByCATletBeanInfo extends IIRBrowserCATletBeanInfo 
{

	/*
     * Class of the Bean
     */
    private Class beanClass = getClass("com.lanvebex.enovia.iirbrowser.catlet.IIRBrowserImpactedByCATlet"); //$NON-NLS-1$
	
    /**************************************************************************
     * Returns the Bean descriptor
     *
     */
    public BeanDescriptor getBeanDescriptor() {
        // this.beanClass is this subclass's own field, not the parent's private field of the same
        // name, so the descriptor names IIRBrowserImpactedByCATlet.
        BeanDescriptor theDescriptor = new BeanDescriptor(this.beanClass, null);
        theDescriptor.setDisplayName(EnoviaLanguage.IIRBrowserRB.getString("IIRBrowserImpactedByCATlet_Title")); //$NON-NLS-1$
        return theDescriptor;
    }

}
