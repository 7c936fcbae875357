/*
 * Describes the define-all-filters command to the bean framework, which gets no events or
 * properties. The base class's bean descriptor receives a localized display name plus a
 * "shortHelp" value read from the long-help resource. For any requested type, the icon is loaded
 * from the class root at the path configured under IE_ENOVIA_VPMDefineFilters.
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

public class DefineAllFiltersBeanInfo extends CommandBeanInfo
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
        String disp = VpmLanguage.VPMInstanceEditorRB.getString("command_defineFilters");
        
        BeanDescriptor bc = super.getBeanDescriptor();
        
        bc.setDisplayName(disp);
        bc.setValue("shortHelp",VpmLanguage.VPMInstanceEditorRB.getString("DefineFilters.LongHelp"));
        
        return bc;
    }
    
    public Image getIcon(int type)
    {
        return ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMDefineFilters"));
    }
}
