/*
 * Builds the HTML page for the impact viewer and wraps it in a ResultObject with an empty
 * objectStore. The page has a fixed header and body colour, then an APPLET tag that loads the
 * PSNBrowser class from the browser services' code base. The tag lists five jar archives and two
 * parameters, root and model. render assembles the page and hands tag building to getAppletCode,
 * which only formats what it is given.
 */
package com.lanvebex.catweb.impact.HTMLStyle;

import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.util.Enumeration;
import java.util.Hashtable;

public class HTMLStyleStartImpactServlet  implements HTMLrenderHelper
{

	private BrowserServices bs;

    /**
	 * Invokation of method render:
	 * 		--> creates a result-object with a ResultObjectStore &
     *		    Html Document to render.
     * @return ResultObject
	 */
	
	public ResultObject render(Hashtable pList, RequestObject request)
	{
		
		// BrowserServices.get() is looked up on every call and kept in the field; its codeBase
		// becomes the applet's CODEBASE attribute.
		bs = BrowserServices.get();
		//get html document header		
		
	
		StringBuffer sb = new  StringBuffer("");

		sb.append("<HTML><HEAD><TITLE>Impact Viewer</TITLE>\n");
		sb.append("</HEAD>\n");
		sb.append("<BODY BGCOLOR=" + "#BABCF4" + ">\n");
		sb.append("<CENTER>\n");
					
		Hashtable p = new Hashtable(2);
		
		p.put("root","test");
		p.put("model","com.lanvebex.catweb.impact.model.PSNImpactModel");
		
		
		String[] arch = new String[5];
		arch[0] = "jviews.jar";		
				
		arch[1] = "PSNBrowser.jar";
		arch[2] = "graphlayout.jar";
		arch[3] = "PLBbase.jar";
		arch[4] = "PSNImpact.jar";
		
		
		sb.append(this.getAppletCode(
				"com.lanvebex.psn.PSNBrowser",
				bs.codeBase,
				"400","400", p, arch));		
		
		sb.append("</CENTER></BODY></HTML>\n");
		
		objectStore store = new objectStore();
		
        return new ResultObject(store,sb.toString());		
		
	
	}
	
	
	
protected String getAppletCode(String code,
							String codeBase,
							String width,
							String height,
							Hashtable params,
							String[] archive)
{
		StringBuffer sb = new StringBuffer("");
	
		String archiveTag = "";
	
		// A null archive leaves the attribute out, and an empty array yields archive="". For
		// {"jviews.jar","PSNBrowser.jar"} the loop builds archive="jviews.jar,PSNBrowser.jar",
		// with no comma after the last entry.
		if(archive != null)
		{
				String strArchive = " archive=\"";
		
				for(int i=0; i<archive.length; i++)
				{
						strArchive = strArchive + archive[i];
						if(i!=(archive.length-1)) strArchive = strArchive + ",";
				}
				strArchive = strArchive + "\"";
		
				archiveTag = strArchive;
		}
	
		// The archive attribute follows the quoted CODEBASE value's closing quote, so the
		// order of these pieces must be kept.
		sb.append("<" + "APPLET " + "CODE='" + code + "' CODEBASE='" + codeBase + "'" + archiveTag +  " WIDTH=" + width + " HEIGHT=" + height + ">\n");
	
		if(params != null)
		{
		
				// Hashtable key enumeration does not follow insertion order, so the PARAM tags may
				// come out in any order. Each value is cast to String, so params must hold only
				// String values.
				Enumeration e = params.keys();
				String _paramName = "";
		
				while(e.hasMoreElements())
				{
						_paramName = (String) e.nextElement();
				
						sb.append("<PARAM NAME='" + _paramName + "' VALUE='" + (String) params.get(_paramName) + "'>\n");		
				}
		}

		sb.append("</APPLET>\n");
	
		return sb.toString();
}
	
}
