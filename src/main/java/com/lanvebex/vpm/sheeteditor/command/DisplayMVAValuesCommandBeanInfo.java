package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Overwrites the CommandBeanInfo info
 */
public class DisplayMVAValuesCommandBeanInfo extends CommandBeanInfo {

	public DisplayMVAValuesCommandBeanInfo() {
		super();
	}

	/*
	 * <b>Description:</b>
	 * Get the published events
	 * <br><b>Role:</b> Gets the published events for this Command These will become listable events when this Command is gathered by an event proceessor 
	 */	
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		// Returning null publishes no events for this command.
		return null;
	}

	/*
	 * <b>Description:</b>
	 * Get the desired property attributes
	 * <br><b>Role:</b> Gets the property attributes for this Command
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Returning null declares no editable properties for this command.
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

		// The same resource key feeds both the display name and the short help, so both show the
		// same text.
		String sDisplayName = VpmLanguage.VPMSheetEditorRB.getString("Command.DisplayMVAValues");
		String sShortHelp   = VpmLanguage.VPMSheetEditorRB.getString("Command.DisplayMVAValues");

		descriptor.setDisplayName(sDisplayName);

		// The "shortHelp" key is a named descriptor value, stored beside the standard display
		// name.
		descriptor.setValue("shortHelp", sShortHelp);



		return descriptor;
	}

}
