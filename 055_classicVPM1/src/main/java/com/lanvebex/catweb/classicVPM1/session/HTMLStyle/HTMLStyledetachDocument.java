/*
 * Writes by hand an HTML result page for detaching a document from an action. render URL-decodes
 * the Uuid, DocUuid, DocName, MessageB and Status parameters, or uses an empty or fixed text when
 * a key is absent. It then appends the head with the stylesheet link, a header naming the action,
 * the document name with the message, and a link back to the action. Values from the request go
 * through escapeHtml before entering the markup, while the localized strings are inserted as they
 * are. The constructor only reads the protocol prefix from DataSettingManager.
 */
package com.lanvebex.catweb.classicVPM1.session.HTMLStyle;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;

import java.net.URLEncoder;
import java.util.Hashtable;

public class HTMLStyledetachDocument implements HTMLrenderHelper
{
	
	// Parameters
	
	String Uuid = null;
	String recipientType = null;
	String recipient = null;
	String transferDescription = null;
	String SendMailRequest = null;
	String Message = null;
	String MessageB = null;
	String Status = null;
	String protocol = null;

	String str_FailedRetrieveDocName = ClassicVPM1Language.getWidgetsString("HTMLStyledetachDocument.FailedRetrieveDocName");
	String str_FailedRetrieveDocUuid = ClassicVPM1Language.getWidgetsString("HTMLStyledetachDocument.FailedRetrieveDocUuid");
	String str_FailedRetrieveUuid = ClassicVPM1Language.getWidgetsString("HTMLStyledetachDocument.FailedRetrieveUuid");
	String str_ResultOfDocument = ClassicVPM1Language.getWidgetsString("HTMLStyledetachDocument.PageTitle");
	String str_FailedRetrieveStatus = ClassicVPM1Language.getWidgetsString("HTMLStyledetachDocument.FailedRetrieveStatus");
	String str_FailedRetrieveMessageB = ClassicVPM1Language.getWidgetsString("HTMLStyledetachDocument.FailedRetrieveMessageB");
	String str_ActionID = ClassicVPM1Language.getWidgetsString("HTMLStyledetachDocument.ActionIdentityTitle");
	String str_Document = ClassicVPM1Language.getWidgetsString("HTMLStyledetachDocument.DocumentTitle");
	String str_BackToAction = ClassicVPM1Language.getWidgetsString("HTMLStyledetachDocument.BackToActionCommand");
	String str_Action = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.Action");
	
	public HTMLStyledetachDocument()
	{
		DataSettingManager settingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
		protocol = settingManager.get("protocol");
	}

	/**
	 * Replaces &, <, >, " and ' with entities and copies every other character, e.g. "a<b & 'c'"
	 * becomes "a&lt;b &amp; &#39;c&#39;"; null comes back as null, which string concatenation then
	 * writes as "null".
	 */
	private static String escapeHtml(String s)
	{
		if (s == null)
			return null;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public ResultObject render(Hashtable params, RequestObject request)
	{
		StringBuffer result = new StringBuffer("");
		if (params.containsKey("Uuid"))
		{
			// Decoded once here, then URL-encoded again for the back link and HTML-escaped
			// wherever it is shown as text.
			Uuid = URLDecoder.decode((String) params.get("Uuid"));
		}
		else
		{
			Uuid = "";
		}

		String DocUuid = null;
		if (params.containsKey("DocUuid"))
		{
			DocUuid = URLDecoder.decode((String) params.get("DocUuid"));
		}
		else
		{
			DocUuid = "";
		}

		// When DocName is absent it is empty, so the row shows only the document label followed by
		// ": ".
		String DocName = null;
		if (params.containsKey("DocName"))
		{
			DocName = URLDecoder.decode((String) params.get("DocName"));
		}
		else
		{
			DocName = "";
		}

		// The message text comes from the MessageB key; when that key is missing, a fixed English
		// sentence is shown.
		if (params.containsKey("MessageB"))
			Message = URLDecoder.decode((String) params.get("MessageB"));
		else
			Message = "Problem retrieving the message from the hashtable";
		if (params.containsKey("Status"))
			Status = URLDecoder.decode((String) params.get("Status"));
		else
			Status = "Problem retrieving the status from the hashtable";

		// HTML header part
		result.append("<HTML><HEAD><TITLE>" + str_ResultOfDocument + "\n");
		result.append("</TITLE>\n");

        // The stylesheet address is whatever ClassicVPM1Stylesheet.getLocation() returns at render
        // time.
        result.append("<link rel='stylesheet' type='text/css' href='"+ClassicVPM1Stylesheet.getLocation()+"'>\n");
        
        result.append("</HEAD><BODY>\n");

        result.append("<P class='header1'>" + str_Action + " " + escapeHtml(Uuid) + "</P>\n");
        
		result.append("<CENTER>\n");
		// The outer full-width table has two rows: the first holds the section title, the second
		// holds the result rows and the back link.
		result.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
		result.append("<TR><TD>\n");
		result.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
		result.append("<TD ALIGN=LEFT><A CLASS='header2'>" + str_ResultOfDocument + "</A></TD>\n");
		result.append("</TABLE></TD></TR>\n");

		result.append("<TR><TD>\n");
		result.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");

		// We display the result

		result.append("<TR><TD ALIGN=LEFT>" + str_Document + " " + escapeHtml(DocName) + ": ");
		// The message is shown in italics on its own line below the document name.
		result.append("<BR><I>" + escapeHtml(Message) + "</I></TD></TR>\n");

		result.append("<TR><TD ALIGN=CENTER>\n");
        result.append("<A HREF='" + protocol + "casta/type.com.enovia.Vpm1.entity.Action");
        // Re-encoding the decoded Uuid keeps characters such as & or spaces from splitting the
        // query string; URLEncoder also encodes ', so the single-quoted href attribute is not cut
        // short.
        result.append("?Uuid=" + URLEncoder.encode(Uuid) );
        result.append("&Refresh=Refresh'>" + str_BackToAction + " " + escapeHtml(Uuid) );
        result.append("</A>\n");
		result.append("</TD></TR>\n");
        
		result.append("</TABLE></TD></TR></TABLE>\n");

		// HTML footer part
		result.append("</CENTER></BODY></HTML>\n");

        // The whole page is returned as one string in the second argument, with null as the first.
        return new ResultObject(null, result.toString());            
	}
}
