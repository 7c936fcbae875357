/*
 * Pulls the text or style out of an alias that may be wrapped in a markup tag.
 */
package com.lanvebex.catweb.jdialogrender;

public class CATOSMJdgHtmlParser {

	public static String extractAlias( String aAlias )
	{
		if ( aAlias.startsWith("<") == false )
			return aAlias;
			
		int iPositionSeparator = aAlias.indexOf(">");
		if ( iPositionSeparator == -1 )
			return aAlias;
		
		// For "<b>Name</b>", the part after ">" is "Name</b>", and cutting at "</" gives "Name".
		String tFilteredHtml = aAlias.substring(iPositionSeparator+1);
		
		iPositionSeparator = tFilteredHtml.indexOf("</");
		if ( iPositionSeparator == -1 )
			return tFilteredHtml;
		
		return tFilteredHtml.substring(0,iPositionSeparator);
	}
	
	public static String extractStyle( String aAlias )
	{
		if ( aAlias.startsWith("<") == false )
			return null;
		
		String tAlias = aAlias;

		// The search ignores case but the substring comes from the original, so "<span
		// STYLE='Red'>" gives "Red"; 7 is the length of "style='".
		int tIdStyle = tAlias.toLowerCase().indexOf("style='");
		if( tIdStyle == -1 ) return null; 
		int tIdStyleEnd = tAlias.toLowerCase().indexOf("'",tIdStyle + 7);
		return tAlias.substring(tIdStyle + 7, tIdStyleEnd);
	}

	public static String removeTag( String aAlias )
	{
		if ( aAlias.indexOf("<") == -1  )
			return aAlias;
		
		return aAlias;
	}
}
