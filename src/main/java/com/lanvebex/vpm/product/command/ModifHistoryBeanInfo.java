package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/****************************************************************************
* This class is to create command beans and the info related to the command.
****************************************************************************
*
* This bean info class defines the information needed to construct a command bean.
*
*/

public class ModifHistoryBeanInfo extends CommandBeanInfo
{
  public ModifHistoryBeanInfo()
  {
		  
  }
  
  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
	// No published events are declared.
	return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors()  
  {
	return null;
  }
  	  
  public BeanDescriptor getBeanDescriptor()
  {
    BeanDescriptor bd = null;
    
    String s;
	// The title is looked up in the config bundle under "HistoryTitle".
	s = VpmLanguage.VPMConfigRB.getString("HistoryTitle");
	bd = super.getBeanDescriptor();
	
      // Only the display name of the superclass descriptor is changed.
      bd.setDisplayName(s);
       
      return bd;
      
  }

}
