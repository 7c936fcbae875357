package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.objectmanager.command.ObjectManagerCmdBeanInfo;

import java.beans.BeanDescriptor;

/**
 * Bean info that takes the inherited descriptor and shows the clash manager title as its display
 * name.
 */
public class ClashManagerCmdBeanInfo extends ObjectManagerCmdBeanInfo {
 /**
  * Class this info relates to.
  */
  protected Class beanClass = getClass("com.lanvebex.vpm.clashappli.command.ClashManagerCmd");
  
 /**
  * Title displayed for the command.
  */
  protected String COMMAND_TITLE = 
      VpmLanguage.VPMClashRB.getString( "ClashManager.Title");

 /**
  * Returns the inherited bean descriptor with the command title as display name.
  * @return BeanDescriptor
  * @see ObjectManagerCmdBeanInfo#getBeanDescriptor
  */
  public BeanDescriptor getBeanDescriptor()
  {
	// The resource lookup for the title runs when this object is built and has no fallback, unlike
	// the command constructor.
	BeanDescriptor beanDescriptor  
	  = super.getBeanDescriptor();
	beanDescriptor.setDisplayName(COMMAND_TITLE);
	return beanDescriptor;
  }
}
