package com.lanvebex.catweb.product.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.basecx.util.BaseV5Language;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * This class is used for registration of a JavaBeans. Registration makes the Bean available in a builder tool.
 *
 */

public class InsertCommandBeanInfo extends CommandBeanInfo {
	/**
	 * @return null, no event sets are published
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}

	/**
	 * @return null, no properties are described
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	/**
	 * @return The display name for the Command
	 */
	public BeanDescriptor getBeanDescriptor() {
		// Uses the same text key as the dialog title in InsertCommand.
		String displayName = BaseV5Language.getWidgetsString("Insert_Component_Command_Title");
		BeanDescriptor pBeanDescriptor = super.getBeanDescriptor();
		pBeanDescriptor.setDisplayName(displayName);
		return pBeanDescriptor;
	}

}
