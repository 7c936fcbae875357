/*
 * Describes the unlock-document command as a bean: it publishes no events and no properties. Its
 * descriptor carries a display name read from the IIRBrowser resource bundle under
 * CmdUnLockDocument_Label. Each method, including the constructor, writes a trace line at level
 * 10.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class UnLockDocumentCommandBeanInfo extends CommandBeanInfo
{
	protected Trace cmdTrace = Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");
   /**
    * Constructor
    */
	public UnLockDocumentCommandBeanInfo()
	{
		cmdTrace.println("UnLockDocumentCommandBeanInfo::UnLockDocumentCommandBeanInfo",10);
	}

	public EventSetDescriptor [] getPublishedEventDescriptors()
	{
		cmdTrace.println("UnLockDocumentCommandBeanInfo::getPublishedEventDescriptors",10);
		return null;
	}

	public PropertyDescriptor [] getPropertyDescriptors()
	{
		cmdTrace.println("UnLockDocumentCommandBeanInfo::getPropertyDescriptors",10);
		return null;
	}

    /**
    * specifies the display name of the unlock document command.
    */
	public BeanDescriptor getBeanDescriptor()
	{
		cmdTrace.println("UnLockDocumentCommandBeanInfo::getPropertyDescriptors",10);
		// Reuses the base descriptor and changes only its display name.
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(EnoviaLanguage.IIRBrowserRB.getString( "CmdUnLockDocument_Label"));
		return bd;
	}
}
