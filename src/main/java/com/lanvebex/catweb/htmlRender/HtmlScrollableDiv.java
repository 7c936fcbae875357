/*
 * DIV whose inline style makes a full-width box of fixed height that scrolls vertically and hides
 * horizontal overflow.
 */
package com.lanvebex.catweb.htmlRender;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.html.HtmlContainer;

public class HtmlScrollableDiv extends HtmlContainer
{
	static final String PROPERTIES_FILE="CDMAConfiguration.properties";
	static final String DIV_SCROLLABLE_HEIGHT_KEY="ScrollableTableHeight";
	static final String DIV_SCROLLABLE_DEFAULT_HEIGHT="500px";
	
	public HtmlScrollableDiv()
	{
		this( null, null );
	}

	public HtmlScrollableDiv( String height, String paddingTop )
	{
		super( "DIV" );
		
		// A null height is read from ScrollableTableHeight in CDMAConfiguration.properties; any
		// load failure is ignored and a missing value falls back to 500px.
		if ( height==null )
		{
			try
			{
				ExtendedProperties props = new ExtendedProperties( PROPERTIES_FILE );
				height = props.getProperty( DIV_SCROLLABLE_HEIGHT_KEY );
			}catch( Exception ex )
			{}
			
			if ( height==null ) height = DIV_SCROLLABLE_DEFAULT_HEIGHT;
		}
				
		// Padding comes first when given; with height 300px and no padding the style is
		// position:relative;border:1px solid
		// white;width:100%;height:300px;overflow-x:hidden;overflow-y:scroll;
		StringBuffer div = new StringBuffer();
		
		if ( paddingTop!=null )
		{
			div.append("padding-top:");
			div.append(paddingTop);
			div.append(";");
		}
		
		div.append("position:relative;");
		div.append("border:1px solid white;");
		div.append("width:100%;");
		div.append("height:");
		div.append( height );
		div.append(";");
		div.append("overflow-x:hidden;");
		div.append("overflow-y:scroll;");
		
		addAttribute("style", div.toString() );
	}
}
