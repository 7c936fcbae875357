/*
 * Builds the HTML page shown after an item is created, with a title taken from the new item, a
 * localized message and links that act on that item. The TempUuid request parameter is the single
 * key that ties the page together: it finds the item for the title and is copied into the bookmark
 * and copy link URLs. The protocol setting, read once in the constructor, prefixes every generated
 * link. Back and bookmark links depend on the BackButton parameter and on the global JNLP mode,
 * while the copy and close links are always added.
 */
package com.lanvebex.catweb.servletservices.servlet.HTMLStyle;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;
import com.lanvebex.catweb.servletservices.utils.ServletLanguage;

import java.util.Hashtable;

/**
 * Renders the page shown after an item has been created successfully
 */
public class HTMLStyleSuccessCreateServlet implements HTMLrenderHelper
{

	/**
	 * Read once at construction, so a later change to the setting reaches only instances built
	 * after it.
	 */
	String protocol=null;

	private static String str_message = ServletLanguage.getWidgetsString("SuccessCreateServlet.Message");
	private static String str_bookmarkIt = ServletLanguage.getWidgetsString("SuccessCreateServlet.BookmarkIt");
	private static String str_bookmarkItIn = ServletLanguage.getWidgetsString("SuccessCreateServlet.BookmarkItIn");
	private static String str_copyIt = ServletLanguage.getWidgetsString("SuccessCreateServlet.CopyIt");
	private static String str_close = ServletLanguage.getWidgetsString("SuccessCreateServlet.Close");
	private static String str_back = ServletLanguage.getWidgetsString("SuccessCreateServlet.Back");


	/**
	 * Initialize
	 */
	public HTMLStyleSuccessCreateServlet ()
	{
		// the protocol setting is the prefix of the generated links
		DataSettingManager sm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
		this.protocol = sm.get("protocol");
	}

	/**
	 * Rendering method
	 * @param htCGIParameters CGI parameters
	 * @param request request object
	 */
	public ResultObject render(Hashtable htCGIParameters, RequestObject request) 
	{
		try
		{

            CSSPage page = new CSSPage("SuccessFull");
			page.body();
			
			// Get the PEObject uuid
			String tempUuid =	(String)htCGIParameters.get("TempUuid");
			// The item is fetched from the shared object store by the uuid passed in the request,
			// and the same uuid is reused unchanged in each link below.
			PELeaf item = (PELeaf) dataObjectStore.get(tempUuid);
			
			HtmlTitleContainer titleC = new HtmlTitleContainer ();
			page.add(titleC);
			// The page title is derived from the stored item rather than from fixed text.
			titleC.setPELeaf(item);
			

		    HtmlContainer hTC = new HtmlContainer("P");
			hTC.add(str_message);
			page.add(hTC);

			// backButton
			String backButton = (String) htCGIParameters.get ("BackButton");
			// Only "true" in any letter case adds the back link.
			if (backButton!=null && backButton.toLowerCase().compareTo("true")==0) 
			{
				HtmlContainer p = new HtmlContainer ("P");
				p.addAttribute ("ALIGN", "CENTER");
				page.add (p);
				HtmlContainer a = new HtmlContainer ("A");
				// Get a parameter containing the number of pages that have to be browsed back 
				String str = (String) htCGIParameters.get ("HistoryLevel");
				// Only a whole number may go into the script
				if (str != null && !str.matches("-?\\d+"))
					str = "0";
				
				// Add the number of pages to the "javascript:history.go" string 
				a.addAttribute ("HREF", "javascript:history.go(" + str + ")");
				// Write the "Back" string
				a.add (str_back);
				// Add the "Back" link to the page
				p.add (a);
			}

			// The two bookmark links are added only outside JNLP mode, while the copy link and the
			// close link below are always added.
			if (!CommonSupport.JNLP_MODE)
			{
			    HtmlContainer p = new HtmlContainer("P");
			    p.addAttribute("ALIGN","CENTER");
			    page.add(p);
			    HtmlContainer a = new HtmlContainer("A");
			    // The two bookmark URLs differ only in inCurrentWorkBook=true, and both pass
			    // navigate=none.
			    a.addAttribute("HREF",protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.BookmarkServlet?inCurrentWorkBook=true&tempUuid="+tempUuid+"&navigate=none");
			    a.add(str_bookmarkItIn);
			    p.add(a);

			    p = new HtmlContainer("P");
			    p.addAttribute("ALIGN", "CENTER");
			    page.add(p);
			    a = new HtmlContainer("A");
			    a.addAttribute("HREF", protocol + "casta/type.com.lanvebex.catweb.servletservices.servlet.BookmarkServlet?tempUuid=" + tempUuid + "&navigate=none");
			    a.add(str_bookmarkIt);
			    p.add(a);
			}

			HtmlContainer p = new HtmlContainer ("P");
			p.addAttribute ("ALIGN", "CENTER");
			page.add (p);
			HtmlContainer a = new HtmlContainer ("A");
			// This link points to CopyServlet with the same tempUuid and navigate=none.
			a.addAttribute ("HREF", protocol + "casta/type.com.lanvebex.catweb.servletservices.servlet.CopyServlet?tempUuid="+tempUuid+"&navigate=none");
			a.add (str_copyIt);
			p.add (a);

			// Add a blank line
			HtmlContainer div = new HtmlContainer ("P");
			div.add ("&nbsp;");
			page.add (div);		

			HtmlContainer p2 = new HtmlContainer("P");
			p2.addAttribute("ALIGN","CENTER");
			page.add(p2);
			HtmlContainer a2 = new HtmlContainer("A");
			a2.addAttribute("HREF",protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
			a2.add(str_close);
			p2.add(a2);



			// The first argument is null and the second holds the complete page markup.
			return new ResultObject(null,page.toString());
		}
		catch (Exception e){}
		// Reached only after an exception was caught in the try block, so callers must handle a
		// null result.
		return null;
	}

}
