/*
 * Supplies the bean metadata for RefreshLifecycleCommand. The display name and short help come
 * from the LifecycleRB keys "refreshCommand" and "refreshCommandHelp", and the icon is a fixed
 * recycle image.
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

public class RefreshLifecycleCommandBeanInfo extends CommandBeanInfo
{
	public EventSetDescriptor[] getPublishedEventDescriptors() {
    return null;
  	}

	public PropertyDescriptor[] getPropertyDescriptors() {
    	return null;
 	}

	public BeanDescriptor getBeanDescriptor()
  	{
    	String display_name = EnoviaLanguage.LifecycleRB.getString("refreshCommand");
    	BeanDescriptor bdescri = super.getBeanDescriptor();
    	bdescri.setDisplayName(display_name);
    	// The LifecycleRB help text is passed through BaseLanguage.getWidgetsString before it is
    	// stored as "shortHelp".
    	bdescri.setValue("shortHelp", BaseLanguage.getWidgetsString(EnoviaLanguage.LifecycleRB.getString("refreshCommandHelp")));
    	return bdescri;
  	}

  	public Image getIcon(int iconKind) {
   		 // iconKind is ignored, so every requested kind gets recycle.gif.
   		 return ImageLoader
       	 .loadImagefromClassRoot("Resources/recycle.gif");
  }

}
