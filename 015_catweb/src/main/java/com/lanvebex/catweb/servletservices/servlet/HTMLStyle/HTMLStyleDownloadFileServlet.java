/*
 * Builds an HTML confirmation page with the fixed title "Save PSN" and a localized message. When
 * the BackButton parameter is set, the page also gets a centered link that steps two entries back
 * in browser history. The constructor reads the protocol setting from the global
 * DataSettingManager. render returns the markup in a ResultObject, or null if building the page
 * throws.
 */
package com.lanvebex.catweb.servletservices.servlet.HTMLStyle;

import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;
import com.lanvebex.catweb.servletservices.utils.ServletLanguage;

import java.util.Hashtable;

/**
 * Renders the confirmation page shown after a save, with an optional back link.
 */
public class HTMLStyleDownloadFileServlet implements HTMLrenderHelper
{
	String protocol = null;


	/**
	 * Resolved once when the class is loaded and shared by every instance, so each render reuses
	 * the same text.
	 */
	private static String str_message  = ServletLanguage.getWidgetsString("SuccessCreateServlet.Message");
	private static String str_bookmarkIt = ServletLanguage.getWidgetsString("SuccessCreateServlet.BookmarkIt");
	private static String str_bookmarkItIn = ServletLanguage.getWidgetsString("SuccessCreateServlet.BookmarkItIn");
	private static String str_copyIt = ServletLanguage.getWidgetsString("SuccessCreateServlet.CopyIt");
	private static String str_close = ServletLanguage.getWidgetsString("SuccessCreateServlet.Close");
	private static String str_back = ServletLanguage.getWidgetsString("SuccessCreateServlet.Back");


	/**
	 * Runs the settings lookup once per instance; the value read here stays fixed for every later
	 * render on that instance.
	 */
	public HTMLStyleDownloadFileServlet()
	{
		/* Cache the protocol of the server */
		protocol = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
	}

	/**
	 * Builds the page.
	 * @param parameters       the request parameters
	 * @param request          the incoming request
	 * @return ResultObject    the rendered page, or null on error
	 */
	public ResultObject render(Hashtable parameters, RequestObject request)
	{
		// Any exception while the page is built is swallowed and turned into a null result, so
		// callers must handle null instead of a page.
		try 
		{
			CSSPage page = new CSSPage("SuccessFull");
			page.body();

			/* Start a new container using the Title Container library */
			HtmlTitleContainer title = new HtmlTitleContainer();
			page.add(title);
			title.setTitle("Save PSN");

			HtmlContainer msgCont = new HtmlContainer("P");
			msgCont.add(str_message);
			page.add(msgCont);

			String backButton = (String)parameters.get("BackButton");

			// The check ignores case, so "TRUE" or "True" show the link, while a missing parameter
			// or any other text leaves it out.
			if(backButton != null && backButton.toLowerCase().compareTo("true") == 0)
			{
				HtmlContainer backCont = new HtmlContainer("P");
				backCont.addAttribute("ALIGN","CENTER");
				page.add(backCont);

				HtmlContainer backLink = new HtmlContainer("A");
				// The step is fixed at two pages back, unlike the success-create page, which takes
				// the step from a request parameter.
				backLink.addAttribute("HREF","javascript:history.go(-2)");
				backLink.add(str_back);
				backCont.add(backLink);
			}

			return new ResultObject(null, page.toString());
		} 
		catch (Exception e) 
		{
			return null;
		}
	}

}
