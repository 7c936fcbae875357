/*
 * Describes the save-column-settings command to the builder. It publishes no events or properties,
 * and its display name and short help come from the sheet editor resource bundle.
 */
package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class SaveColumnPropertiesCommandBeanInfo extends CommandBeanInfo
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
        // The display name and the short help both use the Command.SaveColumnDef key, so they
        // always show the same text.
        BeanDescriptor beanDesc = super.getBeanDescriptor();
        String name = VpmLanguage.VPMSheetEditorRB.getString("Command.SaveColumnDef");
        String help = VpmLanguage.VPMSheetEditorRB.getString("Command.SaveColumnDef");
        beanDesc.setDisplayName( name );
        beanDesc.setValue( "shortHelp", help ); 
        return beanDesc;
    }

}
