/*
 * Supplies bean info for the insert-object command: no property or event descriptors, and a
 * display name from the instance editor resource bundle key createBO.ContextItem.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class InsertBOInstanceCommandBeanInfo extends CommandBeanInfo {

  public InsertBOInstanceCommandBeanInfo() {
    super();
  }  
  
///////////////////////////////////////////////////////////////////////////////////////////////////
/// Bean Description of  MenuItem
///////////////////////////////////////////////////////////////////////////////////////////////////

   public PropertyDescriptor[ ] getPropertyDescriptors( ) {
       return null;
     }

  public EventSetDescriptor[] getPublishedEventDescriptors() {
    // Unlike IdentChangesCmdBeanInfo, no event set is declared, so this command publishes none
    // through its bean info.
    return null;
  }

  public BeanDescriptor getBeanDescriptor() {
    String command_items = new String(VpmLanguage.VPMInstanceEditorRB.getString("createBO.ContextItem"));

    BeanDescriptor bd = super.getBeanDescriptor();
    bd.setDisplayName(command_items);
    return bd;
  }
}
