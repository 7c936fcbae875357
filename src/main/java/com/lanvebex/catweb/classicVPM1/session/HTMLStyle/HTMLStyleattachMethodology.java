/*
 * Renders the page shown after a methodology is attached to an action, building the HTML by string
 * concatenation. Each render reads the identifier, type, message and status from the request
 * table. A missing identifier or type becomes the empty string, and a missing message or status
 * gets a localised failure text. It writes a title, a stylesheet link and an identity header. It
 * then adds a bordered table with the escaped message and a link back to the action's page.
 */
package com.lanvebex.catweb.classicVPM1.session.HTMLStyle;

import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;

import java.util.Hashtable;

/**
 * Renders the page shown with a message after attaching a methodology to an action
 * 
 */
public class HTMLStyleattachMethodology implements HTMLrenderHelper {
 /**
  * These fields hold the last request's values; every render reassigns all four before using them.
  */
 String  Uuid    = null;
 String  Type    = null;
 String  Message = null;
 String  Status  = null;
 String  protocol = null;
 
/* Strings used in the pages */
 String str_PT   = ClassicVPM1Language.getWidgetsString("HTMLStyleattachMethodology.PageTitle");
 String str_FRM  = ClassicVPM1Language.getWidgetsString("HTMLStyleattachMethodology.FailedRetrieveMessage");
 String str_FRS  = ClassicVPM1Language.getWidgetsString("HTMLStyleattachMethodology.FailedRetrieveStatus");
 String str_ATT  = ClassicVPM1Language.getWidgetsString("HTMLStyleattachMethodology.ActionTypeTitle");
 /**
  * The identity title is looked up under the memo page's key, so both pages show the same label.
  */
 String str_AIT  = ClassicVPM1Language.getWidgetsString("HTMLStyleattachMemo.ActionIdentityTitle");
 String str_BTAC = ClassicVPM1Language.getWidgetsString("HTMLStyleattachMethodology.BackToActionCommand");
 

 public HTMLStyleattachMethodology() {
	 DataSettingManager settingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
	 protocol= settingManager.get("protocol");
 }

public ResultObject render (Hashtable aHtab, RequestObject aReq)
{
 StringBuffer buffer = new StringBuffer("");

 // Testing containsKey picks the fallback only when the key is absent; the fallbacks follow the
 // same pattern for all four values.
 if( aHtab.containsKey("Uuid"))
   Uuid = (String) aHtab.get("Uuid");
 else
   Uuid = "";

 if( aHtab.containsKey("Type"))
   Type = (String) aHtab.get("Type");
 else
   Type = "";

 if( aHtab.containsKey("Message"))
   Message = (String) aHtab.get("Message");
 else
   Message = str_FRM;

 if( aHtab.containsKey("Status"))
   Status = (String) aHtab.get("Status");
 else
   Status = str_FRS;

 buffer.append( "<HTML><HEAD><TITLE>" + str_PT + "\n");

 buffer.append( "</TITLE>");
 
 buffer.append( "<link rel='stylesheet' type='text/css' href='" + ClassicVPM1Stylesheet.getLocation() + "'>\n");

 buffer.append( "<P class='header1'>" + str_AIT + " " + escapeHtml(Uuid) + "</P>\n");

 buffer.append("<CENTER>\n");

 //Debut tableau 1
 buffer.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=1 WIDTH='100%'>\n");
 buffer.append("<TR><TD>\n");

 //Debut tableau 1.1
 buffer.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
 buffer.append( "<TD ALIGN=LEFT><A CLASS='header2'>" + str_PT + "</A></TD>\n");
 //Fin tableau 1.1
 buffer.append("</TABLE></TD></TR>\n");

 buffer.append("<TR><TD>\n");
 //Debut tableau 2
 buffer.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
 buffer.append( "<TR><TD ALIGN=LEFT>" + escapeHtml(Message) );
 buffer.append("</TD></TR>\n");
 
 buffer.append("<TR><TD ALIGN=CENTER>\n");
 buffer.append( "<A HREF='" + protocol+ "casta/type.com.enovia.Vpm1.entity.Action");
 // The identifier is encoded for the query string by the shared string service, then escaped, so a
 // quote in it cannot close the single-quoted HREF.
 buffer.append( "?Uuid="+ escapeHtml(vpmStringServices.encode(Uuid)) + "'>" + str_BTAC + " " + escapeHtml(Uuid) + "</A>\n");
 buffer.append("</TD></TR>\n");
 //Fin tableau 2
 buffer.append("</TABLE></TD></TR></TABLE>\n");

 buffer.append("</CENTER></BODY></HTML>\n");

 return new ResultObject(null, buffer.toString());
 }

/**
 * Same entity substitution as the other render helpers: & < > " and ' become entities, other
 * characters are copied, and null is returned unchanged.
 */
private static String escapeHtml(String s)
{
 if (s == null)
   return s;
 StringBuffer sb = new StringBuffer(s.length());
 for (int i = 0; i < s.length(); i++) {
   char c = s.charAt(i);
   switch (c) {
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
}
