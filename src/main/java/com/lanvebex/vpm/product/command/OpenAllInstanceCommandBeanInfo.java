/*
 * Gives the open-all command its bean descriptor: the inherited descriptor with its display name
 * taken from the localized l_OpenAllObject text, and no event or property descriptors.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class OpenAllInstanceCommandBeanInfo extends CommandBeanInfo {

  public EventSetDescriptor[] getPublishedEventDescriptors() {return null;}
  public PropertyDescriptor[] getPropertyDescriptors() 	     {return null;	}

  public BeanDescriptor getBeanDescriptor() {
    String title = VpmLanguage.VPMInstanceEditorRB.getString("l_OpenAllObject");

    BeanDescriptor bd = super.getBeanDescriptor();
    bd.setDisplayName(title);

    return bd;
  }
}
