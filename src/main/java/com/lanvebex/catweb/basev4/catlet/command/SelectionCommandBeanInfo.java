/*
 * Supplies bean metadata for the selection command. The display name comes from the localized
 * widget strings and is set on the descriptor built by CommandBeanInfo. No property or published
 * event descriptors are given, and the icons are a pair of 30x30 color images from the class root.
 */
package com.lanvebex.catweb.basev4.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.basev4.util.BaseV4Language;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo for the SelectionCommand Shows display name and icons for the command.
 * 
 * @see SelectionCommand
 */
public class SelectionCommandBeanInfo extends CommandBeanInfo {
	
	public SelectionCommandBeanInfo() {
		super();
	}
	
	/**
	 * @see java.beans.BeanInfo#getPropertyDescriptors()
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Per java.beans.BeanInfo, null means properties are found by automatic introspection.
		return null;
	}
	
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}
	
	/**
	 * @see java.beans.BeanInfo#getBeanDescriptor()
	 */
	public BeanDescriptor getBeanDescriptor() {
		String strName = BaseV4Language.getWidgetsString("Selection_Command_Title");
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(strName);
		return bd;
	}
	
	/**
	 * @see CommandBeanInfo#getIcons(int)
	 */
	public Image[] getIcons(int iconKind) {
		// Any icon kind other than the 30x30 color one gets null, and getIcon then returns null as
		// well.
		if (iconKind != ICON_COLOR_30x30) {
			return null;
		}
		
		Image imSelection = ImageLoader.loadImagefromClassRoot("Resources/I_Select.gif");
		Image imFocusedSelection = ImageLoader.loadImagefromClassRoot("Resources/IF_Select.gif");
		// The I_Select image sits first and is the one getIcon hands back; the IF_Select image is
		// second.
		return new Image[] { imSelection ,imFocusedSelection };
	}
	
	/**
	 * @see java.beans.BeanInfo#getIcon(int)
	 */
	public Image getIcon(int iconKind) {
		Image[] icons = getIcons(iconKind);
		return icons == null ? null : icons[0];
	}
}
