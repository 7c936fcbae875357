/*
 * Describes the multipaste command bean. It takes its display name and short help from
 * VPMInstanceEditorRB, publishes no events or properties, and loads its icon from a class-root
 * path held in the customPE property IE_ENOVIA_VPMPaste.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class MultipasteCommandBeanInfo extends CommandBeanInfo
{
  public MultipasteCommandBeanInfo()
  {		  
  }
  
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
    BeanDescriptor bd = null;
    
    String s= new String(VpmLanguage.VPMInstanceEditorRB.getString("command_multipaste"));
	bd = super.getBeanDescriptor();
    
    // The short help is read from the long-help key.
    bd.setValue("shortHelp",VpmLanguage.VPMInstanceEditorRB.getString(
        "command_multipaste.LongHelp"));
    
    bd.setDisplayName(s);
    
    return bd;
  }

   public Image getIcon(int iconKind) 
   {	 
      // The same image is returned for every iconKind.
      return ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMPaste"));     
   }
}
