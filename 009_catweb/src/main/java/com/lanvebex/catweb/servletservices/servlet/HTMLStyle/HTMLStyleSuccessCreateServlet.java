/*
 * Builds the HTML confirmation page shown after an object has been created. The caller stores the
 * created object under a temporary key and passes that key as TempUuid. render looks the object up
 * to fill the title bar. It then adds a message, an optional history back link, and bookmark, copy
 * and close links that carry the same key, and returns the page text. Every link starts with the
 * protocol value, which is read once at construction. The labels are static and loaded once for
 * the class.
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

import java.util.Hashtable;

public class HTMLStyleSuccessCreateServlet implements HTMLrenderHelper
{

	/**
	 * Prefix placed unchanged in front of every link target; it is set once in the constructor and
	 * only read afterwards.
	 */
	String protocol = null;

    private static String str_message          = ServletLanguage.getWidgetsString("SuccessCreateServlet.Message");
	private static String str_bookmarkIt       = ServletLanguage.getWidgetsString("SuccessCreateServlet.BookmarkIt");
	private static String str_bookmarkItIn     = ServletLanguage.getWidgetsString("SuccessCreateServlet.BookmarkItIn");
	private static String str_copyIt           = ServletLanguage.getWidgetsString("SuccessCreateServlet.CopyIt");
	private static String str_close            = ServletLanguage.getWidgetsString("SuccessCreateServlet.Close");
	private static String str_back	           = ServletLanguage.getWidgetsString("SuccessCreateServlet.Back");



	/**
	 * Constructor
	 */
	public HTMLStyleSuccessCreateServlet()
	{
		// The setting manager must already be registered in the global directory under this name;
		// otherwise the cast or the get call fails and construction throws.
		DataSettingManager dsm = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
	    protocol = dsm.get("protocol");
	
	}
	
	
	/**
	Create html page after a Create.
	 * @param parameters Java Hashtable
	 * @return the HTML page datas into a String buffer associated with the MIME type
	 */
	 
	public ResultObject render(Hashtable parameters,RequestObject req)
	{
		
		try 
		{
			
			CSSPage  CSSpage	= new CSSPage("SuccessFull");
			
		
			CSSpage.body();
			
			
			// the created object stored under a temporary key
			String tempUuid = (String) parameters.get("TempUuid");
			// The key must have been stored before render is called. If the stored value is not a
			// PELeaf, the cast throws and the catch below turns the whole page into a null result.
			PELeaf object_aux = (PELeaf) dataObjectStore.get(tempUuid);			
			
			// Adding title
			HtmlTitleContainer HTitleBarInfo = new HtmlTitleContainer();
			CSSpage.add(HTitleBarInfo);

			HTitleBarInfo.setPELeaf(object_aux);
		
			// Adding message to the HTML page
			HtmlContainer HpMessage = new HtmlContainer("P");
			
			HpMessage.add(str_message);
			CSSpage.add(HpMessage);
			
			String backButton = (String) parameters.get("BackButton");
			// The back link appears only when BackButton equals "true" ignoring case, so "TRUE" or
			// "True" also qualify, while a missing parameter skips it.
			if ((backButton != null) && (backButton.toLowerCase().compareTo("true") == 0))
			{
					HtmlContainer htmlBackButton = new HtmlContainer("P");
					htmlBackButton.addAttribute("ALIGN", "CENTER");
					CSSpage.add(htmlBackButton);

					HtmlContainer aback = new HtmlContainer("A");
					// The level goes into the link unchanged; for example "-2" produces
					// javascript:history.go(-2), which steps the browser back two pages.
					String historyLevel = (String) parameters.get("HistoryLevel");
					// Add back link
		       		aback.addAttribute("HREF","javascript:history.go(" + historyLevel + ")");
		       		aback.add(str_back);
		       		htmlBackButton.add(aback);
			}


			// Adding BookmarkItIn to the HTML page
			HtmlContainer hpbookmarkItIn=new HtmlContainer("P");
			hpbookmarkItIn.addAttribute("ALIGN", "CENTER");
			CSSpage.add(hpbookmarkItIn);

			// Adding static bookmarkItIn link
			HtmlContainer abookmarkItIn=new HtmlContainer("A");
			// This link differs from the next one only by inCurrentWorkBook=true. With key 123 the
			// target ends in BookmarkServlet?inCurrentWorkBook=true&tempUuid=123&navigate=none.
			abookmarkItIn.addAttribute("HREF",
										this.protocol 
										+"casta/type.com.lanvebex.catweb.servletservices.servlet.BookmarkServlet?inCurrentWorkBook=true" 													
										+ "&tempUuid=" 														
										+ tempUuid  														
										+ "&navigate=none"
									);
			abookmarkItIn.add(str_bookmarkItIn);
			hpbookmarkItIn.add(abookmarkItIn);
			
			// Adding BookmarkIt to the HTML page
			HtmlContainer hpbookmarkIt=new HtmlContainer("P");
			hpbookmarkIt.addAttribute("ALIGN", "CENTER");
			CSSpage.add(hpbookmarkIt);
			
			// Adding static bookmark link
       		HtmlContainer abookmark=new HtmlContainer("A");
				abookmark.addAttribute("HREF",
                                          this.protocol 
                                          +"casta/type.com.lanvebex.catweb.servletservices.servlet.BookmarkServlet?" 													
                                          + "tempUuid=" 														
                                          + tempUuid  														
                                          + "&navigate=none"
                                          );
			abookmark.add(str_bookmarkIt);
			hpbookmarkIt.add(abookmark);

       		// Adding CopyIt to the HTML page
       		
           	HtmlContainer hpaste=new HtmlContainer("P");
           	hpaste.addAttribute("ALIGN", "CENTER");
           	CSSpage.add(hpaste);
       		
           	// Adding static paste link
           	HtmlContainer apaste=new HtmlContainer("A");

      		// Passes the same temporary key to the copy service, so it works on the object just
      		// created rather than on one looked up again.
      		apaste.addAttribute("HREF",
									this.protocol
									+"casta/type.com.lanvebex.catweb.servletservices.servlet.CopyServlet?" 
									+ "tempUuid="
									+ tempUuid
									+ "&navigate=none");
			apaste.add(str_copyIt);
						 
           	hpaste.add(apaste);
            
           	// Adding spacer
           	HtmlContainer elsecontainer=new HtmlContainer("P");
           	// A non-breaking space gives the paragraph content, so it still takes up height as a
           	// gap before the close link.
           	elsecontainer.add("&nbsp;");
           	CSSpage.add(elsecontainer);
     
       		// Adding Close to the HTML page
           	HtmlContainer hpclose=new HtmlContainer("P");
           	hpclose.addAttribute("ALIGN", "CENTER");
           	CSSpage.add(hpclose);

           	// Adding static close link
           	HtmlContainer aclose=new HtmlContainer("A");
       		
			// Unlike the other links, this one carries no key, because closing the page does not
			// refer to the created object.
			aclose.addAttribute("HREF",
								this.protocol
								+"casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
			aclose.add(str_close);
			hpclose.add(aclose);

			// The page text is produced once, after every part has been added.
			ResultObject result = new ResultObject(null, CSSpage.toString());
			return result;
		}
		catch (Exception e)
		{
			// Any failure while building the page returns null instead of partial HTML; the
			// calling servlet then replaces null with an empty result.
			return null;
		}
		
		
	}
}
