/*
 * Describes the copy command as a bean. The display name comes from the IIRBrowserRB bundle under
 * the key CmdCopyNode_Label, and null is returned for published events and for properties. Every
 * method writes a level-10 line on the IIRBrowserCATlet.COMMAND_TRACE channel.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Enable the internationalization of the command name in the application.
 */
public class CopyNodeCommandBeanInfo extends CommandBeanInfo
{
    protected Trace cmdTrace;

    public CopyNodeCommandBeanInfo(){
        super();
        // The trace is fetched in the constructor so it is ready before any descriptor method uses
        // it.
        cmdTrace = Trace.getInstance( "IIRBrowserCATlet.COMMAND_TRACE" );
        cmdTrace.println( "CopyNodeCommandBeanInfo::LockDocumentCommandBeanInfo", 10 );
    }

    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        cmdTrace.println( "CopyNodeCommandBeanInfo::getPublishedEventDescriptors", 10 );
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        cmdTrace.println( "CopyNodeCommandBeanInfo::getPropertyDescriptors", 10 );
        return null;
    }

    /**
     * Gets the beanDescriptor attribute of the CopyNodeCommandBeanInfo object
     *
     * @return   The beanDescriptor value
     */
    public BeanDescriptor getBeanDescriptor()
    {
        cmdTrace.println( "CopyNodeCommandBeanInfo::getPropertyDescriptors", 10 );
        
        // Starts from the descriptor built by CommandBeanInfo and changes only its display name.
        BeanDescriptor beanDesc = super.getBeanDescriptor();
        beanDesc.setDisplayName(
	  EnoviaLanguage.IIRBrowserRB.getString("CmdCopyNode_Label") );
	  return (beanDesc);
    }
}
