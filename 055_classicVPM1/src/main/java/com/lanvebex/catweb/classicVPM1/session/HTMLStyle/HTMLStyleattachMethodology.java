/*
 * Builds, as one string, the HTML page that reports the outcome of attaching a methodology to an
 * action: a header with the action uuid, a title row, the result message and a link back to the
 * action. The outer table has BORDER=1, so the sections are drawn as a grid. The constructor reads
 * the protocol prefix for the link from the settings manager, and the localized labels are fetched
 * when the instance is created. render copies the request values into instance fields, with
 * defaults for absent keys, and then concatenates the markup.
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

public class HTMLStyleattachMethodology implements HTMLrenderHelper {

    /**
     * Uuid, Type, Message and Status are overwritten by every render call; absent keys give the
     * empty string or the localized failure text.
     */
    String Uuid = null;

    String Type = null;

    String Message = null;

    String Status = null;

    String protocol = null;

    String pageTitle = ClassicVPM1Language.getWidgetsString("HTMLStyleattachMethodology.PageTitle");

    String failedRetrieveMessage = ClassicVPM1Language.getWidgetsString("HTMLStyleattachMethodology.FailedRetrieveMessage");

    String failedRetrieveStatus = ClassicVPM1Language.getWidgetsString("HTMLStyleattachMethodology.FailedRetrieveStatus");

    String actionTypeTitle = ClassicVPM1Language.getWidgetsString("HTMLStyleattachMethodology.ActionTypeTitle");

    /**
     * The identity heading is read from the HTMLStyleattachMemo key, so this page and the memo
     * page show the same label.
     */
    String actionIdentityTitle = ClassicVPM1Language.getWidgetsString("HTMLStyleattachMemo.ActionIdentityTitle");

    String backToActionCommand = ClassicVPM1Language.getWidgetsString("HTMLStyleattachMethodology.BackToActionCommand");

    /**
     * Only the protocol setting is read here; it becomes the start of the back-to-action link.
     */
    public HTMLStyleattachMethodology() {
        DataSettingManager dsm = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
        protocol = dsm.get("protocol");
    }

    public ResultObject render(Hashtable h, RequestObject ro) {

        StringBuffer html_content = new StringBuffer("");

        // A missing Uuid becomes the empty string, so the header and the link still build and the
        // link ends with Uuid=.
        if (h.containsKey("Uuid"))
            Uuid = (String) h.get("Uuid");
        else
            Uuid = "";

        if (h.containsKey("Type"))
            Type = (String) h.get("Type");
        else
            Type = "";

        // Message falls back to the localized failure text when absent and goes into the message
        // cell as given.
        if (h.containsKey("Message"))
            Message = (String) h.get("Message");
        else
            Message = failedRetrieveMessage;

        if (h.containsKey("Status"))
            Status = (String) h.get("Status");
        else
            Status = failedRetrieveStatus;

        html_content.append("<HTML><HEAD><TITLE>" + pageTitle + "\n");
        html_content.append("</TITLE>");

        html_content.append("<link rel='stylesheet' type='text/css' href='" + ClassicVPM1Stylesheet.getLocation() + "'>\n");
        // The uuid is escaped here and again in the link, both for the single-quoted HREF value
        // and for the link text.
        html_content.append("<P class='header1'>" + actionIdentityTitle + " " + escapeHtml(Uuid) + "</P>\n");

        //grid
        html_content.append("<CENTER>\n");

        // begin of table
        html_content.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=1 WIDTH='100%'>\n");
        html_content.append("<TR><TD>\n");

        // begin title table ==========================================
        html_content.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
        html_content.append("<TD ALIGN=LEFT><A CLASS='header2'>" + pageTitle + "</A></TD>\n");
        // end title table ============================================
        html_content.append("</TABLE></TD></TR>\n");

        html_content.append("<TR><TD>\n");

        // begin message table ==========================================
        html_content.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");

        html_content.append("<TR><TD ALIGN=LEFT>" + Message);
        html_content.append("</TD></TR>\n");

        // link to display action
        html_content.append("<TR><TD ALIGN=CENTER>\n");
        // protocol is prepended with nothing between it and casta/, so the setting must already
        // end with the separator.
        html_content.append("<A HREF='" + protocol + "casta/type.com.enovia.Vpm1.entity.Action");
        html_content.append("?Uuid=" + escapeHtml(Uuid) + "'>" + backToActionCommand + " " + escapeHtml(Uuid) + "</A>\n");
        html_content.append("</TD></TR>\n");

        // end message table ============================================
        html_content.append("</TABLE></TD></TR></TABLE>\n");

        //grid
        // end of table
        html_content.append("</CENTER></BODY></HTML>\n");

        // No object store is returned; the result carries only the HTML text.
        return (new ResultObject(null, html_content.toString()));
    }

    /**
     * Turns &, <, >, double and single quotes into entities; for example x"y becomes x&quot;y.
     * Null passes through as null.
     */
    private static String escapeHtml(String s) {
        if (s == null)
            return null;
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
