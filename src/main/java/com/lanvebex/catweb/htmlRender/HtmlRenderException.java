/*
 * Checked exception the render methods throw, with a message describing what could not be shown.
 */
package com.lanvebex.catweb.htmlRender;

public class HtmlRenderException extends Exception
{
public HtmlRenderException()
{
}

public HtmlRenderException( String msg )
{
	super( msg );
}
}
