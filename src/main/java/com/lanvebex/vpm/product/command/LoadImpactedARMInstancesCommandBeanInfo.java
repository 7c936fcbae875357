/*
 * Bean metadata for the load impacted ARM instances command: no published events or properties.
 * The display name comes from the instance editor bundle key LoadImpactedARMInstances.MenuItem and
 * is set on the superclass descriptor.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class LoadImpactedARMInstancesCommandBeanInfo extends CommandBeanInfo {

	/**
	 * Null means this bean publishes no event sets.
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors(){
		return null;
	}
	/* (non-Javadoc)
	 * @see java.beans.BeanInfo#getPropertyDescriptors()
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}


	/* (non-Javadoc)
	 * @see java.beans.BeanInfo#getBeanDescriptor()
	 */
	public BeanDescriptor getBeanDescriptor() {
	
		String displayName = VpmLanguage.VPMInstanceEditorRB.getString("LoadImpactedARMInstances.MenuItem");
		BeanDescriptor  beandescriptor = super.getBeanDescriptor();
		beandescriptor.setDisplayName(displayName);
		return beandescriptor;

	}
}
