/*
 * Describes the PortalURL helper bean to JavaBeans tools: it gives the inherited descriptor a
 * display name, leaves icons and properties to default handling, and publishes one event set for
 * portal URL selection.
 */
package com.lanvebex.catweb.helpers;

public class ApplicationPortalURLHelperBeanInfo extends com.lanvebex.catweb.base.catlet.command.CommandBeanInfo
{
	
	
	public ApplicationPortalURLHelperBeanInfo() { }
	
	public java.awt.Image getIcon(
		int					iconKind )
	{
		return ( null );
	}
	
	
	public java.beans.BeanDescriptor getBeanDescriptor()
	{
		// Starts from the inherited descriptor so only the display name changes.
		java.beans.BeanDescriptor	beanDescriptor = super.getBeanDescriptor( );
		
		
		beanDescriptor.setDisplayName( "helpers" );
		
		return ( beanDescriptor );
	}
	
	public java.beans.PropertyDescriptor [] getPropertyDescriptors()
	{
		// Null makes the JavaBeans introspector find properties by reflection.
		return ( null );
	}
	
	
	public java.beans.EventSetDescriptor [] getPublishedEventDescriptors()
	{
		try
		{
			// The constructor throws IntrospectionException if the helper lacks matching add and
			// remove listener methods.
			java.beans.EventSetDescriptor	application = new java.beans.EventSetDescriptor(
				getClass( "com.lanvebex.catweb.helpers.ApplicationPortalURLHelper"						),
				"PortalURL",
				getClass( "com.lanvebex.catweb.base.net.url.event.PortalURLListener"						),
				new String [ ] { "portalURLSelected" },
				"addPortalURLListener",
				"removePortalURLListener" );
			
			application.setDisplayName( "PortalURL Selected" );
			
			return ( new java.beans.EventSetDescriptor [ ] { application } );
		}
		catch ( java.beans.IntrospectionException exception )
		{
			// The checked failure is rethrown as an Error, so callers need not declare it.
			throw ( new java.lang.Error( exception.toString( ) ) );
		}
	}
}
