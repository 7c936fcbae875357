package com.lanvebex.enovia.lifecycle.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info for the status command: display name and icon only.
 */
public class ChangeLifecycleStatusCommandBeanInfo extends CommandBeanInfo {
  
 /**
  * Constructs a ChangeLifecycleStatusCommandBeanInfo instance
  */
  public ChangeLifecycleStatusCommandBeanInfo() {
    super() ;  
  }

  /**
   * Get the description of the published events
   * this command does not publish any event
   */
  public EventSetDescriptor[] getPublishedEventDescriptors() {
    // Null means no events are published.
    return null;
  }


  /**
   * Get description of command properties (none defined)
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    return null;
  }
  
 /**
  * Provide the following beans informations: User Name
  */
  public BeanDescriptor getBeanDescriptor() {
   
    BeanDescriptor bd = super.getBeanDescriptor() ;
    // Uses the same bundle key as the dialog title.
    bd.setDisplayName(EnoviaLanguage.LifecycleRB.getString("str_change_status")) ;
    return bd ;
  }

  
/**
* Provides the command icon; the same icon is returned for every type.
*
* @param type the desired icon
*/
 public Image getIcon(int type) 
 {
	// Ignores type and returns one icon for every size.
	return ImageLoader.loadImagefromClassRoot("Resources/I_ChangeStatus.gif");
   
  }
  
}
