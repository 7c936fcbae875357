/*
 * Supplies the bean metadata for NewVersionLifecycleCommand. The display name and short help come
 * from the LifecycleRB keys "NewVersionCommand" and "NewVersionCommandHelp", and the icon is a
 * fixed image.
 */
package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
* This class is used to instantiate the label and tooltip of NewVersionLifecycleCommand.
*/
public class NewVersionLifecycleCommandBeanInfo extends CommandBeanInfo
{
	public NewVersionLifecycleCommandBeanInfo(){
		super();
	}

	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}
	
	public BeanDescriptor getBeanDescriptor()
  	{
		String display_name = EnoviaLanguage.LifecycleRB.getString("NewVersionCommand");
		BeanDescriptor bdescri = super.getBeanDescriptor();
		bdescri.setDisplayName(display_name);
		// The help text is looked up in LifecycleRB first, and that result is then passed through
		// BaseLanguage.getWidgetsString.
		bdescri.setValue("shortHelp", BaseLanguage.getWidgetsString(EnoviaLanguage.LifecycleRB.getString("NewVersionCommandHelp")));
		return bdescri;
  	}
	
	public Image getIcon(int iconKind)
	{
		// iconKind is ignored, so every requested kind gets create_mp.gif.
		return ImageLoader
		.loadImagefromClassRoot("Resources/create_mp.gif");
	}
}
