/*
 * Builds the HTML page that lists an action's recorded history events and returns it as the text
 * of a ResultObject. The constructor reads the "protocol" setting from the global
 * DataSettingManager, and render later uses it as the prefix of the link back to the action.
 * render takes the action leaf from Param's "ActionData" entry, reads its "History" system
 * property, and uses the optional "Uuid" entry in the title, the headings and the back link.
 * Labels come from ClassicVPM1Language when each instance is created, and escapeHtml is applied to
 * the Uuid and to every history field before either reaches the markup.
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
import java.util.Vector;

public	class	HTMLStyledisplayHistory implements HTMLrenderHelper {

	// HTML String
	String				Uuid				= null;
	/**
	 * Filled once by the constructor and placed in front of the back link's path in render.
	 */
	String				protocol			= null;

	/**
	 * These label lookups run as field initializers, so each instance keeps the strings that were
	 * returned when it was constructed.
	 */
	String				str_PageTitle		= ClassicVPM1Language.getWidgetsString ("HTMLStyledisplayHistory.PageTitle") ;
	String				str_HistoryForAction= ClassicVPM1Language.getWidgetsString ("HTMLStyledisplayHistory.HistoryTitle") ;
	String				str_Event			= ClassicVPM1Language.getWidgetsString ("HTMLStyledisplayHistory.EventTitle") ;
	String				str_ByUser			= ClassicVPM1Language.getWidgetsString ("HTMLStyledisplayHistory.UserCategoryTitle") ;
	String				str_AtTime			= ClassicVPM1Language.getWidgetsString ("HTMLStyledisplayHistory.DateCategoryTitle") ;
	String				str_TheStatusWas	= ClassicVPM1Language.getWidgetsString ("HTMLStyledisplayHistory.StatusCategoryTitle") ;
	String				str_TheReasonWas	= ClassicVPM1Language.getWidgetsString ("HTMLStyledisplayHistory.ReasonCategoryTitle") ;
	String				str_BackToAction	= ClassicVPM1Language.getWidgetsString ("HTMLStyledisplayHistory.BackToAction") ;

	String				str_Action			= ClassicVPM1Language.getWidgetsString ("classicVPM1_Global.Action");


	public HTMLStyledisplayHistory() {
		// The cast expects the entry registered under "DataSettingManager" to be a
		// DataSettingManager; any other type throws ClassCastException here.
		DataSettingManager MySetting = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
		protocol = MySetting.get("protocol");
	};


	/**
	 * Param must map "ActionData" to a PELeaf whose "History" property is a Vector of records,
	 * each record a Vector of at least five Strings read by index: 0 event, 1 status, 2 time, 3
	 * user, 4 reason.
	 */
	public ResultObject render(Hashtable Param, RequestObject Request) {

		PELeaf myAction = (PELeaf)Param.get("ActionData");
		myAction.getUuid().getIdent();

		Vector vHistory = new Vector(0);
		// If getSystemProperty returns null, vHistory becomes null and the loop guard below skips
		// the rows, leaving an empty table.
		if (myAction != null) {
			vHistory = (Vector)myAction.getSystemProperty("History");
		}

		// Uuid
		String strUuid;
		if (Param.containsKey("Uuid")) 	{
			strUuid = escapeHtml((String)Param.get("Uuid"));
		}
		else {
			// An empty Uuid keeps the title, headings and link free of the text "null".
			strUuid = "";
		}

		StringBuffer strBuffer = new StringBuffer("") ;

		// HEADERS
		strBuffer.append("<HTML><HEAD><TITLE>"+str_PageTitle + " " + strUuid + "</TITLE>\n");
		// css
		strBuffer.append("<link rel='stylesheet' type='text/css' href='"+ ClassicVPM1Stylesheet.getLocation() +"'>\n");
		strBuffer.append("</HEAD>\n");

		strBuffer.append("<BODY>\n");

		strBuffer.append("<P CLASS='header1'>");
		// The icon comes from the image location of the action's type and is placed in front of
		// the action label.
		CSSImg MyImageHandler = new CSSImg (myAction.getType().getLocationImage() );
		strBuffer.append(MyImageHandler.toString());
		strBuffer.append( str_Action + " "+ strUuid +"</P>\n");

		strBuffer.append("<CENTER>\n");

		// Table container
		strBuffer.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
		// Histories

			// header
		strBuffer.append("<TR ><TD>");
		strBuffer.append("<TABLE CELLPADDING=3 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
		strBuffer.append("<TR class='header3'>");

		strBuffer.append("<TD ALIGN=LEFT>" + str_HistoryForAction +" " + strUuid + "</TD>\n");
		strBuffer.append("</TR >");
		strBuffer.append("</TABLE></TD></TR>\n");

			// histories
		strBuffer.append("<TR><TD>\n");
		strBuffer.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");


		if (vHistory != null ) {
		  Vector vRecord = null;
		  // Events are numbered in descending order: with 3 records, i=0 shows [3], i=1 shows [2]
		  // and i=2 shows [1].
		  for (int i=0; i<vHistory.size(); i++) {
			strBuffer.append("<TR><TD>\n");
			vRecord = (Vector)vHistory.elementAt(i);
					strBuffer.append("<A CLASS='header2'>"+ str_Event + "["+ (vHistory.size()- i )+"]: \n");
					// escapeHtml returns null for a null field, and string concatenation or
					// StringBuffer.append then writes the text "null" into the page.
					strBuffer.append(escapeHtml((String)vRecord.elementAt(0)) + "</A><BR>\n");
					strBuffer.append("&nbsp;&nbsp;" + str_ByUser + " &nbsp;\n");
					strBuffer.append(escapeHtml((String)vRecord.elementAt(3)));
					strBuffer.append("<BR>\n");
					strBuffer.append("&nbsp;&nbsp;" + str_AtTime + " &nbsp;\n");
					strBuffer.append(escapeHtml((String)vRecord.elementAt(2)));
					strBuffer.append("<BR>\n");

					strBuffer.append("&nbsp;&nbsp;" +str_TheStatusWas+ " &nbsp;\n");
					strBuffer.append(escapeHtml((String)vRecord.elementAt(1)));
					strBuffer.append("<BR>\n");

					strBuffer.append("&nbsp;&nbsp;" +str_TheReasonWas+ " &nbsp;\n");
					strBuffer.append(escapeHtml((String)vRecord.elementAt(4)));
					strBuffer.append("<BR>\n");

			strBuffer.append("</TD></TR>\n");
		  }// endfor
		}// endif

		strBuffer.append("</TABLE></TD></TR>");
		// End Table container
		strBuffer.append("</TABLE><P>\n");

		// Back To the Action
		strBuffer.append("<A HREF='" + protocol + "casta/type.com.enovia.Vpm1.entity.Action");
		// The same escaped Uuid shown on the page is used as the query value that identifies the
		// action.
		strBuffer.append("?Uuid=" + strUuid +"'>");
		strBuffer.append( str_BackToAction + " "+ strUuid +"</A>\n");


		strBuffer.append("</CENTER></BODY></HTML>\n");

		ResultObject anResultObject = new ResultObject(null, strBuffer.toString());

		return (anResultObject);
	}

	/**
	 * Replaces the five HTML-special characters with entities and copies every other character
	 * unchanged, so "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;". The buffer's starting capacity
	 * is the input length, and it grows whenever entities make the output longer.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&':  out.append("&amp;");  break;
				case '<':  out.append("&lt;");   break;
				case '>':  out.append("&gt;");   break;
				case '"':  out.append("&quot;"); break;
				case '\'': out.append("&#39;");  break;
				default:   out.append(c);
			}
		}
		return out.toString();
	}
}
