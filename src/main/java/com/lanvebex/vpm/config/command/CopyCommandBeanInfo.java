/*
 * Gives the copy command its bean metadata: null event and property descriptors, and a descriptor
 * named from the "copy" NLS key with blank short help.
 */
package com.lanvebex.vpm.config.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.config.impl.CfgNLS;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CopyCommandBeanInfo extends CommandBeanInfo {
  public EventSetDescriptor[] getPublishedEventDescriptors() {
    return null;
  }
  
  public PropertyDescriptor[] getPropertyDescriptors() {
    return null;
  }

  public BeanDescriptor getBeanDescriptor( ) {
    // Starts from the superclass descriptor, so only the display name and shortHelp change.
    BeanDescriptor bd = super.getBeanDescriptor( );
    bd.setDisplayName( CfgNLS.getNLS( "copy" ) );
    bd.setValue( "shortHelp", " " );
    return bd;
  }
}
