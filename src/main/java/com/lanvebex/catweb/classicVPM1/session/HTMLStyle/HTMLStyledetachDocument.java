/*
 * Builds the HTML result page shown after a document is detached from an action. The constructor
 * reads the link prefix once from the shared settings. Each render call URL-decodes the request
 * parameters and escapes the values that reach the page with escapeHtml. It then appends the
 * title, stylesheet link, nested layout tables, the document name with its message, and a link
 * back to the action into one buffer, which it returns in a ResultObject. Decoded values are
 * stored in instance fields, so after a call they hold the last request's values.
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

import java.util.Hashtable;

public class HTMLStyledetachDocument implements HTMLrenderHelper {

    //----
    // Beginning of the definition of instance variables
    //----
    String Uuid					= null;
    /**
     * render overwrites Uuid, Message and Status on every call.
     */
    String recipientType		= null;
    String recipient			= null;
    String transferDescription	= null;
    String SendMailRequest		= null;
    String Message				= null;
    String MessageB				= null;
    String Status				= null;
    /**
     * URL prefix read in the constructor; link paths are appended to it directly, so any separator
     * must already be part of the setting.
     */
    String protocol				= null;

    /**
     * Localized labels, each looked up from its key once, when the instance is constructed.
     */
    String str_FailedRetrieveDocName		= ClassicVPM1Language.getWidgetsString("HTMLStyledetachDocument.FailedRetrieveDocName");
    String str_FailedRetrieveDocUuid		= ClassicVPM1Language.getWidgetsString("HTMLStyledetachDocument.FailedRetrieveDocUuid");
    String str_FailedRetrieveUuid		 	= ClassicVPM1Language.getWidgetsString("HTMLStyledetachDocument.FailedRetrieveUuid");
    String str_ResultOfDocument		 		= ClassicVPM1Language.getWidgetsString("HTMLStyledetachDocument.PageTitle");
    String str_FailedRetrieveStatus		 	= ClassicVPM1Language.getWidgetsString("HTMLStyledetachDocument.FailedRetrieveStatus");
    String str_FailedRetrieveMessageB		= ClassicVPM1Language.getWidgetsString("HTMLStyledetachDocument.FailedRetrieveMessageB");
    String str_ActionID		 				= ClassicVPM1Language.getWidgetsString("HTMLStyledetachDocument.ActionIdentityTitle");
    String str_Document		 				= ClassicVPM1Language.getWidgetsString("HTMLStyledetachDocument.DocumentTitle");
    String str_BackToAction		 			= ClassicVPM1Language.getWidgetsString("HTMLStyledetachDocument.BackToActionCommand");
    String str_Action						= ClassicVPM1Language.getWidgetsString("classicVPM1_Global.Action");

    public HTMLStyledetachDocument() {
        // The setting manager is fetched from the global directory by name and cast; protocol is
        // read from it at once, so the lookup must succeed before construction can finish.
        DataSettingManager settingManager = (DataSettingManager)
                DataGlobalDirectoryServer.get("DataSettingManager");
        protocol = settingManager.get("protocol");
    }

    /**
     * This method renders the page.
     *
     * @param params The data required to render the page.
     * @param HTTPRequestInfo The current session
     *
     * @return The text of the new page.
     */
    public ResultObject render(Hashtable params, RequestObject HTTPRequestInfo) {
        //----
        // Beginning of the definition of the local data structure
        //----
        StringBuffer myBuffer = new StringBuffer("");

        //----
        // Beginning of the code executed to start the method
        //----
        if (params.containsKey("Uuid"))
            Uuid = URLDecoder.decode((String)params.get("Uuid"));
        else
            Uuid = "";

        // Like Uuid, DocUuid and DocName are URL-decoded when present and default to an empty
        // string when absent, so the escaping and concatenation below never receive null from
        // them.
        String DocUuid;
        if (params.containsKey("DocUuid"))
            DocUuid = URLDecoder.decode((String)params.get("DocUuid"));
        else
            DocUuid = "";

        String DocName;
        if (params.containsKey("DocName"))
            DocName = URLDecoder.decode((String)params.get("DocName"));
        else
            DocName = "";

        // The displayed message comes from the MessageB key; when that key is absent, a fixed
        // English text is used instead of a localized label.
        if (params.containsKey("MessageB"))
            Message = URLDecoder.decode((String)params.get("MessageB"));
        else
            Message = "Problem retrieving the message from the hashtable";

        if (params.containsKey("Status"))
            Status = URLDecoder.decode((String)params.get("Status"));
        else
            Status = "Problem retrieving the status from the hashtable";

        // Escaping runs after decoding, so an encoded %3C in the Uuid becomes '<' and then &lt; on
        // the page.
        String htmlUuid = escapeHtml(Uuid);
        String htmlDocName = escapeHtml(DocName);
        String htmlMessage = escapeHtml(Message);

        myBuffer.append("<HTML><HEAD><TITLE>"+str_ResultOfDocument+"\n");
        myBuffer.append("</TITLE>\n");

        //----
        // Header values to manage styles
        //----
        myBuffer.append("<link rel='stylesheet' type='text/css' href='" + ClassicVPM1Stylesheet.getLocation() + "'>\n" );

        myBuffer.append("</HEAD><BODY>\n");

        // The action Uuid appears in this heading, in the back link's query string and in its
        // text, always in escaped form.
        myBuffer.append("<P class='header1'>"+str_Action+" "+htmlUuid+"</P>\n");
        myBuffer.append("<CENTER>\n");

        //----
        // Table structure to manage styles
        //----
        myBuffer.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
        myBuffer.append("<TR><TD>\n");

        myBuffer.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
        myBuffer.append("<TD ALIGN=LEFT><A CLASS='header2'>"+ str_ResultOfDocument +"</A></TD>\n");
        myBuffer.append("</TABLE></TD></TR>\n");

        myBuffer.append("<TR><TD>\n");

        myBuffer.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
        myBuffer.append("<TR><TD ALIGN=LEFT>"+str_Document+" "+htmlDocName+": ");

        myBuffer.append("<BR><I>"+htmlMessage+"</I></TD></TR>\n");

        myBuffer.append("<TR><TD ALIGN=CENTER>\n");
        // The back link is the configured prefix followed by the Action entity path, with
        // Refresh=Refresh added after the Uuid, for example
        // casta/type.com.enovia.Vpm1.entity.Action?Uuid=A1&Refresh=Refresh after the prefix.
        myBuffer.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action");
        myBuffer.append("?Uuid="+htmlUuid+"&Refresh=Refresh'>"+str_BackToAction+" "+htmlUuid+"</A>\n");

        myBuffer.append("</TD></TR>\n");
        myBuffer.append("</TABLE></TD></TR></TABLE>\n");
        myBuffer.append("</CENTER></BODY></HTML>\n");

        return new ResultObject(null, myBuffer.toString());
    }

    /**
     * Replaces the five HTML-special characters with entities in a single pass and copies every
     * other character unchanged; for example a'b<c becomes a&#39;b&lt;c. A null input returns null
     * rather than an empty string.
     */
    private static String escapeHtml(String s) {
        if (s == null)
            return null;
        // The input length is only a starting capacity; the buffer grows when entities make the
        // output longer.
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
