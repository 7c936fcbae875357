/*
 * Renders the list of child actions of one action as HTML. render reads Uuid, Message, Status,
 * ChildrenActions and ActionData, a PELeaf whose type supplies the header icon. When Status is
 * "OK", it scans the ChildrenActions string for <Child>...</Child> segments and writes one link
 * per child id. Any other status writes a localized error line with the message. Every page ends
 * with a link back to the parent action, and the constructor only reads the protocol prefix used
 * in those links.
 */
package com.lanvebex.catweb.classicVPM1.session.HTMLStyle;

import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.css.CSSImg;

import java.util.Hashtable;

public class HTMLStyledisplayChildrenList implements HTMLrenderHelper
{

	String Uuid = null;

	String Message = null;

	String Status = null;

	String ChildrenList = null;

	String protocol = null;
    
	String str_FailedRetrieveUuid = ClassicVPM1Language.getWidgetsString("HTMLStyledisplayChildrenList.FailedRetrieveUuid");
	String str_FailedRetrieveMessage = ClassicVPM1Language.getWidgetsString("HTMLStyledisplayChildrenList.FailedRetrieveMessage");
	String str_FailedRetrieveStatus = ClassicVPM1Language.getWidgetsString("HTMLStyledisplayChildrenList.FailedRetrieveStatus");
    String str_FailedRetrieveChildrenActions = ClassicVPM1Language.getWidgetsString("HTMLStyledisplayChildrenList.FailedRetrieveChildrenActions");
	String str_PageTitle = ClassicVPM1Language.getWidgetsString("HTMLStyledisplayChildrenList.PageTitle");
    String str_ChildrenActionTitle = ClassicVPM1Language.getWidgetsString("HTMLStyledisplayChildrenList.ChildrenActionTitle");
	String str_ErrorMessage = ClassicVPM1Language.getWidgetsString("HTMLStyledisplayChildrenList.ErrorMessage");
    String str_BackToAction = ClassicVPM1Language.getWidgetsString("HTMLStyledisplayChildrenList.BackToActionCommand");
	String str_Action = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.Action");
	
    public HTMLStyledisplayChildrenList()
	{
		DataSettingManager settingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
		protocol = settingManager.get("protocol");
	}

	/**
	 * Entity-encodes &, <, >, " and ', so that ids and messages from the request cannot open tags
	 * or end the single-quoted href attributes; null input returns null.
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
		// getting object image
		PELeaf PELImageLoc = (PELeaf) params.get("ActionData");
		if (params.containsKey("Uuid"))
			Uuid = (String) params.get("Uuid");
		else
			Uuid = "";

		if (params.containsKey("Message"))
			Message = (String) params.get("Message");
		else
			Message = str_FailedRetrieveMessage;

		if (params.containsKey("Status"))
			Status = (String) params.get("Status");
		else
			Status = str_FailedRetrieveStatus;

		// ChildrenList is set only on the OK path, and the parsing loop below has the same guard,
		// so a non-OK request never reads it.
		if (Status.equals("OK"))
		{
            if (params.containsKey("ChildrenActions"))
                ChildrenList = (String) params.get("ChildrenActions");
            else
			    ChildrenList = str_FailedRetrieveChildrenActions;
            // The raw list is printed to standard output on every OK render.
            System.out.println("################ Children List: "+ChildrenList);
		}
		
        // HTML header part
		result.append("<HTML><HEAD><TITLE>" + str_PageTitle + " " + escapeHtml(Uuid) + "\n");
		result.append("</TITLE>");
        result.append("<link rel='stylesheet' type='text/css' href='"+ClassicVPM1Stylesheet.getLocation()+"'>\n");
        result.append("</HEAD>");

		// Page Title
		result.append("<BODY>\n");
		result.append("<P class='header1'>");

		// The icon comes from the leaf's type and is placed in the header paragraph before the
		// action label.
		CSSImg cssImage = new CSSImg(PELImageLoc.getType().getLocationImage());
		result.append(cssImage.toString());

		result.append(str_Action + " ");
		result.append(escapeHtml(Uuid));
		result.append("</P>\n");

		result.append("<CENTER>\n");
		result.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
		result.append("<TR><TD>\n");
		result.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
		result.append("<TD ALIGN=LEFT><A CLASS='header2'>" + str_ChildrenActionTitle + " " + escapeHtml(Uuid) + "</A></TD>\n");
		result.append("</TABLE></TD></TR>\n");

		result.append("<TR><TD>\n");
		result.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
		// We display the result...

		if (Status.equals("OK"))
		{
            // each child action is wrapped in <Child>...</Child>; the search starts at index 0
            int start = -1;
            int end = 0;
            String subString = new String("");
           
            // Starting at -1 makes the first search begin at index 0, and each later search begins
            // one past the previous match. For "<Child>A1</Child><Child>B2</Child>", the first
            // pass finds start 0 and end 9 and takes substring(7,9) "A1"; the second finds start
            // 17 and end 26 and takes "B2"; the third search finds nothing and the loop ends.
            while ((start = ChildrenList.indexOf("<Child>", start+1))!= -1)
            {
                // Every <Child> must have a matching </Child> after it; otherwise end is -1 and
                // substring throws StringIndexOutOfBoundsException. Text outside the tags is
                // ignored.
                end = ChildrenList.indexOf("</Child>", start);
                subString = ChildrenList.substring(start+7,end);
                System.out.println("############# start: "+start);
                System.out.println("############# end: "+end);
                System.out.println("############# substring: "+subString);
                result.append("<TR><TD ALIGN=LEFT>\n");
                result.append("<A HREF='" + protocol + "casta/type.com.enovia.Vpm1.entity.Action");
                // The child id is HTML-escaped both in the link target and in the visible text.
                result.append("?Uuid=" + escapeHtml(subString) + "'>"+escapeHtml(subString)+"</A>\n");
                result.append("</TD></TR>\n");
            }
		}
		else
		{
			// A non-OK status shows the localized error prefix followed by the escaped message, or
			// the retrieval-failure text when no Message was given.
			result.append("<TR><TD ALIGN=LEFT><I>" + str_ErrorMessage + " " + escapeHtml(Message));
			result.append("\n</TD></TR>\n");
		}

		result.append("<TR><TD ALIGN=CENTER>\n");
        result.append("<A HREF='" + protocol + "casta/type.com.enovia.Vpm1.entity.Action");
        // The back link carries the escaped parent Uuid and no Refresh parameter.
        result.append("?Uuid=" + escapeHtml(Uuid) + "'>" + str_BackToAction + " "+escapeHtml(Uuid)+"</A>\n");
        result.append("</TD></TR>\n");
        
		result.append("</TABLE></TD></TR></TABLE>\n");

		// HTML footer part
		result.append("</CENTER></BODY></HTML>");

		return new ResultObject(null, result.toString());
	}
}
