package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * A CopyCommandBeanInfo is a BeanInfo class which provides information about the CopyCommand command generator
 * for the Sheet Editor. This specifies it's display name and short help message.
 */
public class CopyCommandBeanInfo extends CommandBeanInfo
{   
  /**
   * Returns an array of EventSetDescriptors describing the events that
   * this Bean fires.
   * @return the events that this bean fires
   */
  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
    return null;
  }

  /**
   * Returns an array of PropertyDescriptors describing all of the properties
   * exported by this Bean.
   * @return the properties exported by this bean
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    return null;
  }
  
  /**
   * Returns the BeanDescriptor for this bean, specifying the class of the bean being added
   * and the bean's display name and description.
   * @return the BeanDescriptor for this bean
   */
  public BeanDescriptor getBeanDescriptor()
  {
      BeanDescriptor bDesc = super.getBeanDescriptor();
      String sLabel = VpmLanguage.VPMSheetEditorRB.getString("Command.CopyCell");
      // The label and help use the same key, so the tooltip matches the display name.
      String sHelp  = VpmLanguage.VPMSheetEditorRB.getString("Command.CopyCell");

      bDesc.setDisplayName   (sLabel);
      bDesc.setValue         ("shortHelp", sHelp);
      return bDesc;
  }


}
