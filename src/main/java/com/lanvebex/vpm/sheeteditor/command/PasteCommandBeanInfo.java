package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Overwrites the CommandBeanInfo info
 */
public class PasteCommandBeanInfo extends CommandBeanInfo {

	public PasteCommandBeanInfo() {
		super();
	}

	/*
	 * <b>Description:</b>
	 * Get the published events
	 * <br><b>Role:</b> Gets the published events for this Command These will become listable events when this Command is gathered by an event proceessor 
	 */	
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		// No published events.
		return null;
	}

	/*
	 * <b>Description:</b>
	 * Get the desired property attributes
	 * <br><b>Role:</b> Gets the property attributes for this Command
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// No editable properties.
		return null;
	}

	/*
	 * <b>Description:</b>
	 * Get the descriptive attributes of the command
	 * <br><b>Role:</b> Get the descriptive attributes of this Command
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor descriptor = super.getBeanDescriptor();
		
		// The key "Command.PasteCell" supplies both display name and short help.
		String sDisplayName = VpmLanguage.VPMSheetEditorRB.getString("Command.PasteCell");
		String sShortHelp   = VpmLanguage.VPMSheetEditorRB.getString("Command.PasteCell");

		descriptor.setDisplayName(sDisplayName);

		descriptor.setValue("shortHelp", sShortHelp);

		return descriptor;
	}

}
