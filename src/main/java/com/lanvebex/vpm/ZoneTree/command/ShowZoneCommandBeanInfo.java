/*
 * Describes the show-zone command as a bean, with no published events or properties and a
 * descriptor renamed with a localized menu label.
 */
package com.lanvebex.vpm.ZoneTree.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ShowZoneCommandBeanInfo extends CommandBeanInfo
{

	@Override
	public EventSetDescriptor[] getPublishedEventDescriptors() {return null;}


	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {	return null;}


	@Override
	public BeanDescriptor getBeanDescriptor()
	{
		// The key is read from the product editor bundle, not the zone bundle.
		String menuItemName = VpmLanguage.VPMProductEditorRB.getString("showzonewindowname.MenuItem");

		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(menuItemName);

		return bd;
	}


}
