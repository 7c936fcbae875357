package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Enable the internationalization of the command name in the application.
 */
public class CollapseNodeBeanInfo extends CommandBeanInfo
{

	 public EventSetDescriptor[] getPublishedEventDescriptors(){return null;}

	public PropertyDescriptor[] getPropertyDescriptors(){return null;}


	/**
	 * Gets the beanDescriptor attribute of the CollapseNodeBeanInfo object
	 *
	 * @return The beanDescriptor value
	 */
	public BeanDescriptor getBeanDescriptor()
	{
        // Only the display name is replaced; everything else comes from the base descriptor.
        BeanDescriptor beanDesc = super.getBeanDescriptor();
        beanDesc.setDisplayName(
	  EnoviaLanguage.IIRBrowserRB.getString("CmdCollapseNode_Label") );
	  return beanDesc;
	}

}
