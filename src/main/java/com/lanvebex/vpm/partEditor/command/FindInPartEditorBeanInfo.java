/*
 * Describes the find command as a bean. It publishes no event sets or properties, reporting both
 * as null, and keeps the superclass bean descriptor, renamed with the part editor resource string
 * FindCommand.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class FindInPartEditorBeanInfo extends CommandBeanInfo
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
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(VpmLanguage.VPMPartEditorRB.getString("FindCommand"));
        return bd;
    }
}
