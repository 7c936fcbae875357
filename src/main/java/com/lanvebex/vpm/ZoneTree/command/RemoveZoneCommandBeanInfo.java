package com.lanvebex.vpm.ZoneTree.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info for the remove-zone command; the display name uses the same key as the removal dialog
 * title.
 */
public class RemoveZoneCommandBeanInfo extends CommandBeanInfo
{


	//---------------------------------------------------------------------------------------------------
	//                         < I M P L E M E N T A T I O N >
	//---------------------------------------------------------------------------------------------------

	//---------------------------------------- S P E C I A L    M E T H O D S --------------------------

	@Override
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
    // Null means no published event sets.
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
		String menuItemName = VpmLanguage.VPMZoneRB.getString("removetitle.MenuItem");

		// Only the display name of the inherited descriptor is changed.
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(menuItemName);

		return bd;
	}


	@Override
	public Image getIcon(int iconKind)
	{
		// One icon serves every requested icon kind.
		return  ImageLoader.loadImagefromClassRoot("Resources/I_Delete.gif");
	}



	//---------------------------------------------------------------------------------------------------
	//                          </ I M P L E M E N T A T I O N >
	//---------------------------------------------------------------------------------------------------

}
