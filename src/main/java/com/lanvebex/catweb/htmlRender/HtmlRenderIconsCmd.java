/*
 * Looks up icon names for commands in htmlRenderIcons.properties, read once into a lazily created
 * single instance. Each static getter creates the instance on first use, then appends a suffix to
 * the command name, so save maps to save.icon, save.icon.mouseover or save.icon.pressed. A load
 * failure is printed by the constructor and leaves properties null.
 */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.catweb.base.util.ExtendedProperties;

import java.io.IOException;

public class HtmlRenderIconsCmd
{
private ExtendedProperties properties = null;

String iconsFile="htmlRenderIcons.properties";

private static HtmlRenderIconsCmd instance = null;

private HtmlRenderIconsCmd()
{
	try
{
		getHtmlRenderIconsCmd( iconsFile );
}
	catch ( Throwable ex )
{
		ex.printStackTrace();
}
}

private void getHtmlRenderIconsCmd( String htmlRenderIconsCmd2 ) throws IOException
{
	// Loads only while no properties are held, so a later call keeps the first file.
	if ( properties==null )
	{
		try
		{
			properties = new ExtendedProperties( htmlRenderIconsCmd2 );
		}
	catch ( IOException ex )
	{
		ex.printStackTrace();
		throw new IOException( "HtmlRenderIconsCmd properties : "+htmlRenderIconsCmd2+" not found" );
	}
}
}


public static String getIcon( String commandName )
{
	if ( instance == null )
		instance = new HtmlRenderIconsCmd();
		
		return instance.properties.getProperty( commandName + ".icon" );
}

public static String getIconMouseOver( String commandName )
{
	if ( instance == null )
		instance = new HtmlRenderIconsCmd();
		
		return instance.properties.getProperty( commandName + ".icon.mouseover" );
}

public static String getIconPressed( String commandName )
{
	if ( instance == null )
		instance = new HtmlRenderIconsCmd();
		
		return instance.properties.getProperty( commandName + ".icon.pressed" );
}
}
