/*
 * Bean description for the lock-document command: no published events or properties, a display
 * name from the IIR browser resource bundle under CmdLockDocument_Label, and a level-10 trace line
 * on each call.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class LockDocumentCommandBeanInfo extends CommandBeanInfo
{
    
    protected Trace cmdTrace;
    
    public LockDocumentCommandBeanInfo() {
        super();
        // The trace is obtained in the constructor because every getter below writes to it.
        cmdTrace = Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");
        cmdTrace.println("LockDocumentCommandBeanInfo::LockDocumentCommandBeanInfo", 10);
    }
    
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        cmdTrace.println("LockDocumentCommandBeanInfo::getPublishedEventDescriptors", 10);
        return null;
    }
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Null asks java.beans introspection to derive properties automatically.
        cmdTrace.println("LockDocumentCommandBeanInfo::getPropertyDescriptors", 10);
        return null;
    }
    
    public BeanDescriptor getBeanDescriptor() {
        cmdTrace.println("LockDocumentCommandBeanInfo::getPropertyDescriptors", 10);
        BeanDescriptor descriptor = super.getBeanDescriptor();
        descriptor.setDisplayName(EnoviaLanguage.IIRBrowserRB.getString("CmdLockDocument_Label"));
        
        return descriptor;
    }
}
