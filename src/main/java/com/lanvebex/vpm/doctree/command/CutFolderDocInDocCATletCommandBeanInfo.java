/*
 * Describes the cut command as a bean: it publishes no events or properties and gives the
 * inherited descriptor the localized "command_cut" name.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CutFolderDocInDocCATletCommandBeanInfo extends CommandBeanInfo {
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}
	
	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd;
		String name;
		name = VpmLanguage.VPMInstanceEditorRB.getString("command_cut");
		// The superclass descriptor is kept and only its display name is changed.
		bd = super.getBeanDescriptor();
		bd.setDisplayName(name);
		return bd;
	}

}
