/*
 * Builds the page shown after an object is created. It looks up the PELeaf stored in
 * dataObjectStore under the TempUuid parameter and hands it to the title container. It then adds a
 * localized message, an optional back link, and links to bookmark the object in the current
 * workbook, bookmark it, copy it and close the page. Each link URL joins the protocol cached by
 * the constructor, a servlet path and the temporary uuid encoded by encodeParam. historyLevel
 * reduces the HistoryLevel parameter to a bare integer before it is placed in javascript, and any
 * exception makes render return null.
 */
package com.lanvebex.catweb.servletservices.servlet.HTMLStyle;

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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;

/**
 * Renders the page shown after an object was created, with links to bookmark,
 * copy or close it.
 */
public class HTMLStyleSuccessCreateServlet implements HTMLrenderHelper
{
	/**
	 * Concatenated directly before "casta/" in every link, so it must carry everything that comes
	 * before that path, including any trailing separator.
	 */
	String protocol = null;


	private static String str_message  = ServletLanguage.getWidgetsString("SuccessCreateServlet.Message");
	private static String str_bookmarkIt = ServletLanguage.getWidgetsString("SuccessCreateServlet.BookmarkIt");
	private static String str_bookmarkItIn = ServletLanguage.getWidgetsString("SuccessCreateServlet.BookmarkItIn");
	private static String str_copyIt = ServletLanguage.getWidgetsString("SuccessCreateServlet.CopyIt");
	private static String str_close = ServletLanguage.getWidgetsString("SuccessCreateServlet.Close");
	private static String str_back = ServletLanguage.getWidgetsString("SuccessCreateServlet.Back");


	public HTMLStyleSuccessCreateServlet()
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
		try 
		{
			CSSPage page = new CSSPage("SuccessFull");
			page.body();

			// The leaf for the title is read from dataObjectStore under this key; if the stored
			// object is not a PELeaf, the cast throws and the catch below returns null.
			String tempUuid = (String) parameters.get("TempUuid");
			PELeaf leaf = (PELeaf) dataObjectStore.get(tempUuid);

			/* Start a new container using the Title Container library */
			HtmlTitleContainer title = new HtmlTitleContainer();
			page.add(title);
			title.setPELeaf(leaf);

			
			HtmlContainer msgCont = new HtmlContainer("P");
			msgCont.add(str_message);
			page.add(msgCont);

			String backButton = (String)parameters.get("BackButton");

			if(backButton != null && backButton.toLowerCase().compareTo("true") == 0)
			{
				HtmlContainer backCont = new HtmlContainer("P");
				backCont.addAttribute("ALIGN","CENTER");
				page.add(backCont);

				HtmlContainer backLink = new HtmlContainer("A");
				// For example, "-3" gives history.go(-3) and " 2 " gives history.go(2), while a
				// missing or non-numeric value gives history.go() with no step.
				String level = historyLevel((String)parameters.get("HistoryLevel"));
				backLink.addAttribute("HREF","javascript:history.go(" + level + ")");
				backLink.add(str_back);
				backCont.add(backLink);
			}

			// Encoded once and reused in all three action links; a missing TempUuid becomes the
			// literal text "null" in each URL.
			String uuidParam = encodeParam(tempUuid);

			/* Create a new container to hold the link bookmarking in the current workbook */
			HtmlContainer bookmarkItInCont = new HtmlContainer("P");
			bookmarkItInCont.addAttribute("ALIGN","CENTER");
			page.add(bookmarkItInCont);
			HtmlContainer bookmarkItInLink = new HtmlContainer("A");
			// The inCurrentWorkBook=true flag is the only difference from the bookmark link that
			// follows.
			bookmarkItInLink.addAttribute("HREF",protocol + "casta/type.com.lanvebex.catweb.servletservices.servlet.BookmarkServlet?inCurrentWorkBook=true&tempUuid=" + uuidParam + "&navigate=none");
			bookmarkItInLink.add(str_bookmarkItIn);
			bookmarkItInCont.add(bookmarkItInLink);

			/* Create a new container to hold the bookmarkIt link */
			HtmlContainer bookmarkItCont = new HtmlContainer("P");
			bookmarkItCont.addAttribute("ALIGN","CENTER");
			page.add(bookmarkItCont);
			HtmlContainer bookmarkItLink = new HtmlContainer("A");
			bookmarkItLink.addAttribute("HREF",protocol + "casta/type.com.lanvebex.catweb.servletservices.servlet.BookmarkServlet?tempUuid=" + uuidParam + "&navigate=none");
			bookmarkItLink.add(str_bookmarkIt);
			bookmarkItCont.add(bookmarkItLink);

			/* Create a new container to hold the copyIt link */
			HtmlContainer copyItCont = new HtmlContainer("P");
			copyItCont.addAttribute("ALIGN","CENTER");
			page.add(copyItCont);
			HtmlContainer copyItLink = new HtmlContainer("A");
			copyItLink.addAttribute("HREF",protocol + "casta/type.com.lanvebex.catweb.servletservices.servlet.CopyServlet?tempUuid=" + uuidParam + "&navigate=none");
			copyItLink.add(str_copyIt);
			copyItCont.add(copyItLink);

			HtmlContainer spaceCont = new HtmlContainer("P");
			// An empty spacer paragraph that separates the close link from the action links above
			// it.
			spaceCont.add("&nbsp;");
			page.add(spaceCont);

			HtmlContainer closeCont = new HtmlContainer("P");
			closeCont.addAttribute("ALIGN","CENTER");
			page.add(closeCont);

			HtmlContainer closeLink = new HtmlContainer("A");
			closeLink.addAttribute("HREF",protocol + "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
			closeLink.add(str_close);
			closeCont.add(closeLink);

			return new ResultObject(null, page.toString());
		} 
		catch (Exception e) 
		{
			return null;
		}
	}

	/**
	 * Parses the trimmed value and writes it back out, so only a plain signed integer reaches the
	 * javascript URL; for example "-02" becomes "-2" and "abc" becomes "".
	 */
	private static String historyLevel(String level)
	{
		if (level == null)
			return "";
		try
		{
			return String.valueOf(Integer.parseInt(level.trim()));
		}
		catch (NumberFormatException e)
		{
			return "";
		}
	}

	private static String encodeParam(String value) throws UnsupportedEncodingException
	{
		// Applies UTF-8 form encoding, so a space becomes "+" and "&" becomes "%26"; a null value
		// becomes the four-character text "null".
		return value == null ? "null" : URLEncoder.encode(value, "UTF-8");
	}

}
