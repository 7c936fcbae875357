package com.lanvebex.catweb.UDBextractorv5.administration;

import com.lanvebex.catweb.UDBextractorv5.util.UDBExtractorV5Language;
import com.lanvebex.catweb.base.catlet.CATletBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;

public class UDBExtractorV5AdministrationCATletBeanInfo extends CATletBeanInfo{


	/**
	 * Constructor of UDBextractorv5AdministrationCATletBeanInfo.
	 */
	public UDBExtractorV5AdministrationCATletBeanInfo() {
	}

	/**
	 * Return the commbridge event descriptors; no event is published.
	 * @return null, commbridge events not available
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors() {

		// Returning null means no commbridge events are published.
		return null;
	} //end of getPublishedEventDescriptors


	/**
	 * Method to return the bean descriptors
	 */
	public BeanDescriptor getBeanDescriptor() {
		// The display name comes from the localized widget string "Title_FileDialog".
		String displayName = UDBExtractorV5Language.getWidgetsString("Title_FileDialog");

        BeanDescriptor descriptor = super.getBeanDescriptor();
        descriptor.setDisplayName(displayName);
		return descriptor;
	} // end of getBeanDescriptor

}//end of UDBextractorv5AdministrationCATletBeanInfo
