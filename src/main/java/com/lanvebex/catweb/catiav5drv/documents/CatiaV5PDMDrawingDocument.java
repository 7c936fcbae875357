/*
 * Drawing document identified by a portal URL set through Initialize; it has an empty path name
 * and an extension that callers can set, and dispose only delegates to the drawing document.
 */
package com.lanvebex.catweb.catiav5drv.documents;

import com.lanvebex.catweb.base.net.url.PortalURL;

public class CatiaV5PDMDrawingDocument extends CatiaV5DrawingDocument 
{

	protected PortalURL portalURL 	     = null;
	
	
    public CatiaV5PDMDrawingDocument() 					          { super(""); }
	public void Initialize(PortalURL		   	 url)         { portalURL 		=  url; }
	public PortalURL getURL()          							  { return portalURL; }
	public void setExtension(String ext)						  { extension = ext; }
	
	
	public void dispose()
	{	    
		super.dispose();
	}



}
