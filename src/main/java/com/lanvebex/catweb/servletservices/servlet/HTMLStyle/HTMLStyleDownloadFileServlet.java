/*
 * Builds a short confirmation HTML page with the fixed title "Save PSN", a localized message, an
 * optional back link and a close link, and returns the markup in a ResultObject. The constructor
 * reads the protocol setting once, and render uses it as the prefix of the close link. The
 * localized strings are loaded once per class into static fields and shared by every instance.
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
 * Renders the confirmation page titled "Save PSN"
 */
public class HTMLStyleDownloadFileServlet implements HTMLrenderHelper
{
	/**
	 * Set only by the constructor and read by render, so it holds whatever the setting manager
	 * returned when the instance was built.
	 */
	String protocol=null;

	/**
	 * Looked up under SuccessCreateServlet keys, so this page shows the same wording as the
	 * creation success page.
	 */
	private static String str_message = ServletLanguage.getWidgetsString("SuccessCreateServlet.Message");
	private static String str_bookmarkIt = ServletLanguage.getWidgetsString("SuccessCreateServlet.BookmarkIt");
	private static String str_bookmarkItIn = ServletLanguage.getWidgetsString("SuccessCreateServlet.BookmarkItIn");
	private static String str_copyIt = ServletLanguage.getWidgetsString("SuccessCreateServlet.CopyIt");
	private static String str_close = ServletLanguage.getWidgetsString("SuccessCreateServlet.Close");
	private static String str_back = ServletLanguage.getWidgetsString("SuccessCreateServlet.Back");

	/**
	 * Initialize
	 */
	public HTMLStyleDownloadFileServlet ()
	{
		// the protocol setting is the prefix of the generated links
		DataSettingManager sm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
		this.protocol = sm.get("protocol");
	}

	/**
	 * Rendering interface
	 */
	public ResultObject render(Hashtable htCGIParameters, RequestObject request)
	{
		// Every step of the build sits inside this try, so any exception makes render return null
		// rather than throw.
		try
		{
			CSSPage page = new CSSPage("SuccessFull");
			page.body();

			HtmlTitleContainer titleC = new HtmlTitleContainer();
			page.add(titleC);
			titleC.setTitle("Save PSN");

			HtmlContainer hTC = new HtmlContainer("P");
			hTC.add(str_message);
			page.add(hTC);

			// backButton
			String backButton = (String) htCGIParameters.get("BackButton");
			// The check ignores case, so "true", "TRUE" or "True" add the back link, while any
			// other value or a missing parameter omits it.
			if (backButton!=null && backButton.toLowerCase().compareTo("true")==0)
			{
				HtmlContainer p = new HtmlContainer("P");
				p.addAttribute("ALIGN","CENTER");
				page.add(p);
				HtmlContainer a = new HtmlContainer("A");
				// Going back two entries in the browser history skips over the page that led here.
				a.addAttribute("HREF","javascript:history.go(-2)");
				a.add(str_back);
				p.add(a);
			}

			HtmlContainer p2 = new HtmlContainer("P");
			p2.addAttribute("ALIGN","CENTER");
			page.add(p2);
			HtmlContainer a2 = new HtmlContainer("A");
			// The protocol value is joined with no separator, so any separator before "casta/"
			// must already be part of the setting.
			a2.addAttribute("HREF",protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
			a2.add(str_close);
			p2.add(a2);



			// The first argument is left null and the second carries the whole rendered page as a
			// string.
			return new ResultObject(null,page.toString());
		}
		catch (Exception e){}
		return null;
	}
}
