package com.lanvebex.vpm.ZoneTree.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info for the modify-zone command, supplying its localized menu name and icon while
 * declaring no events or properties.
 */
public class ModificationZoneCommandBeanInfo extends CommandBeanInfo
{


	//---------------------------------------------------------------------------------------------------
	//                         < I M P L E M E N T A T I O N >
	//---------------------------------------------------------------------------------------------------


	//---------------------------------------- S P E C I A L    M E T H O D S --------------------------


	@Override
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		// Null means the command publishes no event sets of its own.
		return null;
	}


	@Override
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return null;
	}


	@Override
	public BeanDescriptor getBeanDescriptor()
	{
		String menuItemName = VpmLanguage.VPMZoneRB.getString("modifyzonewindowname.MenuItem");

		// The superclass descriptor is reused so only the display name changes; anything else it
		// sets is kept.
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(menuItemName);

		return bd;
	}


	@Override
	public Image getIcon(int iconKind)
	{
		// The same icon is returned whatever iconKind is asked for.
		return  ImageLoader.loadImagefromClassRoot("Resources/pModify.gif");
	}



	//---------------------------------------------------------------------------------------------------
	//                         </ I M P L E M E N T A T I O N >
	//---------------------------------------------------------------------------------------------------


}
