package com.lanvebex.vpm.clashappli.command;

import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;

/**
 * BeanInfo Class.
 */
public class ListRelatedClashesCommandBeanInfo extends ClashManagerCmdBeanInfo {

  /**
   * Class this info relates to.
   */
  protected Class beanClass = getClass("com.lanvebex.vpm.clashappli.command.ListRelatedClashesCommand");
  
  /**
   * Title displayed for the command.
   */
   protected String COMMAND_TITLE = 
      VpmLanguage.VPMClashRB.getString("SearchRelatedClashesTitle" );
  
  
  /**
   * Performs customization on inherited class(title setting)
   * @return BeanDescriptor
   */
  public BeanDescriptor getBeanDescriptor() {
    // get descriptor from inherited class, then override title
    BeanDescriptor beanDescriptor  
      = super.getBeanDescriptor();

    // Sets this subclass's own title, which replaces the one the parent's getBeanDescriptor just
    // set.
    beanDescriptor.setDisplayName(COMMAND_TITLE);
      
    return beanDescriptor;
  }
  
}
