/*
 * Describes CatiaV5RemoteLoadCommand to JavaBeans introspection. The constructor resolves the
 * command class by name, and both descriptor methods reuse it. The bean exposes one boolean
 * property, edited by a boolean editor, that defaults to true and maps to the command's conic
 * viewpoint accessors. It also gets a localized display name, and it publishes no events and no
 * icons.
 */
package com.lanvebex.catweb.catiav5drv.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BeanInitServices;
import com.lanvebex.catweb.catiav5drv.util.CatiaV5Language;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class CatiaV5RemoteLoadCommandBeanInfo extends CommandBeanInfo {
	private Class beanClass = null;

	public CatiaV5RemoteLoadCommandBeanInfo() {
		beanClass = this.getClass("com.lanvebex.catweb.catiav5drv.command.CatiaV5RemoteLoadCommand");    //$NON-NLS-1$
	}

	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}

	// -----------------------------------------------------------
	@Override
	public PropertyDescriptor[] getPropertyDescriptors() {
		String localStr = ViewerLanguage.getWidgetsString("ConicMode_TITLE");

		PropertyDescriptor ksProp = null;
		try{
			// PropertyDescriptor checks that both named accessors exist on beanClass with matching
			// types; if not, it throws IntrospectionException, which is rethrown below as an
			// Error.
			ksProp = new PropertyDescriptor("RemoteConicViewpoint", beanClass, "getConicViewpoint", "setConicViewpoint");    // $NON-NLS-2$ $NON-NLS-3$ $NON-NLS-4$ //$NON-NLS-3$
			ksProp.setDisplayName(localStr);
			ksProp.setPropertyEditorClass(this.getClass("com.lanvebex.catweb.base.beans.BooleanEditor"));          //$NON-NLS-1$
			BeanInitServices.setDefaultValue(ksProp, Boolean.TRUE);
		}
		catch (IntrospectionException introspectionexception) {
			throw new Error(introspectionexception.toString());
		}
		PropertyDescriptor rc[] = {
			ksProp
		};
		return rc;
	}
	// -----------------------------------------------------------

	@Override
	public BeanDescriptor getBeanDescriptor() {
		String localStr = CatiaV5Language.getWidgetString("CatiaV5Driver");  //$NON-NLS-1$

		// The descriptor is built on the same resolved class, so a failed lookup in the
		// constructor affects both descriptors.
		BeanDescriptor result = new BeanDescriptor(beanClass);
		result.setName("CatiaV5Driver");    //$NON-NLS-1$
		result.setDisplayName(localStr);
		return result;
	}

	public Image[] getIcons(int index) {
		return null;
	}

	@Override
	public Image getIcon(int index) {
		return null;
	}

}
