/*
 * Describes the transfer command to the builder with no published events or properties, and with a
 * display name taken from the instance editor bundle's str_transfer entry.
 */
package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class TransferCommandBeanInfo extends CommandBeanInfo
{
    
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        return null;
    }
    
    
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return null;
    }
    
  public BeanDescriptor getBeanDescriptor()
  {
    // Only the display name is set here; no shortHelp value is added to the descriptor.
    String strTitle = new String(VpmLanguage.VPMInstanceEditorRB.getString("str_transfer") );
    BeanDescriptor beanDesc = super.getBeanDescriptor();
    beanDesc.setDisplayName(strTitle);
    return beanDesc;
  }
    
}
