/*
 * Supplies bean metadata for SendToLocalCommand. The display name comes from the IIRBrowser bundle
 * key "CmdSendToLocal_Label" and is looked up on each getBeanDescriptor call. Null is returned for
 * published events and properties, and each method writes a level-10 line to the command trace
 * channel.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The BeanInfo class for the SendToLocalCommand class
 */
public class SendToLocalCommandBeanInfo extends CommandBeanInfo
{
  /**
   * Created in the constructor from the same trace channel name that the commands use.
   */
  protected Trace cmdTrace;
  
  /**
   * Constructor
   */
  public SendToLocalCommandBeanInfo()
  {
    super();
    
    cmdTrace = Trace.getInstance( "IIRBrowserCATlet.COMMAND_TRACE" );
    cmdTrace.println( "SendToLocalCommandBeanInfo::SendToLocalCommandBeanInfo", 10 );
  }
  
  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
    cmdTrace.println( "SendToLocalCommandBeanInfo::getPublishedEventDescriptors", 10 );
    return null;
  }
  
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    cmdTrace.println( "SendToLocalCommandBeanInfo::getPropertyDescriptors", 10 );
    return null;
  }
  
  /**
   * Unlike the other bean info classes here, the label is read from the bundle on every call
   * rather than cached in a static field.
   */
  public BeanDescriptor getBeanDescriptor()
  {
    cmdTrace.println( "SendToLocalCommandBeanInfo::getPropertyDescriptors", 10 );
    BeanDescriptor bd = super.getBeanDescriptor();
    
    // Override the command name
    bd.setDisplayName( EnoviaLanguage.IIRBrowserRB.getString( "CmdSendToLocal_Label" ) );
    return bd;
  }
}
