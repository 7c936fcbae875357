/*
 * Builds the HTML page reporting a problem with opening a document for an action and returns it as
 * the text of a ResultObject. render copies Param's "Uuid", "FileURL" and "Status" entries into
 * instance fields and substitutes localized failure labels for any that are missing. It then
 * chooses one of two problem messages, depending on whether FileURL is exactly the text
 * "java.lang.NullPointerException". Because render writes instance fields, the values from one
 * call stay on the object until the next call overwrites them.
 */
package com.lanvebex.catweb.classicVPM1.session.HTMLStyle;

import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;

import java.util.Hashtable;

public	class	HTMLStyleopenDocument implements HTMLrenderHelper {
	// HTML String
	String				Uuid			= null;
	/**
	 * Reassigned on every render call, either from Param or from the str_FRFU label.
	 */
	String				FileURL			= null;
        String				Message			= null;
        String				Status			= null;

	String				protocol		= null;

	String				str_PT			= ClassicVPM1Language.getWidgetsString ("HTMLStyleopenDocument.PageTitle") ;
	String				str_FRFU		= ClassicVPM1Language.getWidgetsString ("HTMLStyleopenDocument.RetrieveFileURLFailed") ;
	String				str_FRM			= ClassicVPM1Language.getWidgetsString ("HTMLStyleopenDocument.RetrieveMessageFailed") ;
	String				str_FRS			= ClassicVPM1Language.getWidgetsString ("HTMLStyleopenDocument.RetrieveStatusFailed") ;
	String				str_AIT			= ClassicVPM1Language.getWidgetsString ("HTMLStyleopenDocument.ActionIdentityTitle") ;

	String				str_OP			= ClassicVPM1Language.getWidgetsString ("HTMLStyleopenDocument.OpenProblem") ;
	String				str_UP			= ClassicVPM1Language.getWidgetsString ("HTMLStyleopenDocument.UnidentifiedProblem") ;


	public HTMLStyleopenDocument() {
        	DataSettingManager MySetting = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
        	protocol = MySetting.get("protocol");
    	};


	public ResultObject render(Hashtable Param, RequestObject Request) {

		StringBuffer strBuffer = new StringBuffer("") ;

		// Uuid
		if (Param.containsKey("Uuid")) 	{
			// The Uuid is escaped because it is written into both the title paragraph and the
			// heading cell.
			Uuid = escapeHtml((String)Param.get("Uuid"));
		}
		else {
			Uuid = "";
		}

		// FileURL
		if (Param.containsKey("FileURL")) 	{
			// FileURL is only compared below and never written into the page, so it is stored as
			// given. Hashtable cannot hold null values, so FileURL is never null at the
			// comparison.
			FileURL = (String)Param.get("FileURL");
		}
		else {
			// With this fallback, the page shows str_UP unless the label text happens to equal the
			// exception name.
			FileURL = str_FRFU;
		}

		// Status
		if (Param.containsKey("Status")) 	{
			Status = (String)Param.get("Status");
		}
		else {
			Status = str_FRS;
		}

        	//////////////////////////////////////////////////
        	//              Page Building
        	//////////////////////////////////////////////////

        	// Headers
        	strBuffer.append("<HTML><HEAD><TITLE>" + str_PT + "\n");

        	strBuffer.append("</TITLE>");

       		// css
   		strBuffer.append("<link rel='stylesheet' type='text/css' href='"+ ClassicVPM1Stylesheet.getLocation() +"'>\n");

   		strBuffer.append("</HEAD><BODY>\n");

		// Title
		strBuffer.append("<P class='header1'>" + str_AIT + " " + Uuid + "</P>\n");

		strBuffer.append("<CENTER>\n");
		strBuffer.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=1 WIDTH='100%'>\n");

		//	TR 1
		strBuffer.append("<TR><TD>\n");
		strBuffer.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");

		strBuffer.append("<TD ALIGN=LEFT><A CLASS='header2'>" + str_AIT  + " </B>" + Uuid + "</A></TD>\n");
		strBuffer.append("</TABLE></TD></TR>\n");

		//	TR 2
		strBuffer.append("<TR><TD>\n");
		strBuffer.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");

		// OPEN IN A TABLE ROW

		//BEGIN ROW
		strBuffer.append("<TR><TD ALIGN=LEFT>\n");

	 	// The check is an exact, case-sensitive match on this class name. Any other text,
	 	// including a longer exception message, selects the unidentified-problem message.
	 	if (FileURL.equals("java.lang.NullPointerException") )  {
        		strBuffer.append(str_OP + "\n");
		}
		else {
			strBuffer.append(str_UP + "\n");
		}

		strBuffer.append("</FONT></TD></TR>\n");

		//END ROW

		strBuffer.append("</TABLE></TD></TR></TABLE>\n");
		strBuffer.append("</CENTER></BODY></HTML>");

		ResultObject anResultObject = new ResultObject(null, strBuffer.toString());

		return (anResultObject);
	}

	/**
	 * Maps & < > " and ' to entities and passes every other character through unchanged. A null
	 * input returns null.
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
