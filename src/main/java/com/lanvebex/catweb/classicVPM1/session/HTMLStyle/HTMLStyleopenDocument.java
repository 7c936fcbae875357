/*
 * Builds the error page shown when an action's document cannot be opened. render reads Uuid,
 * FileURL and Status from the parameters and escapes the Uuid for the heading and the title cell.
 * It then picks one of two localized messages by comparing FileURL with a fixed exception name;
 * the URL itself is never written to the page. The constructor reads the link prefix from the
 * shared settings, and render overwrites the instance fields on every call.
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

public class HTMLStyleopenDocument implements HTMLrenderHelper {

    //----
    // Beginning of the definition of instance variables
    //----
    String Uuid                   = null;
    String FileURL                = null;
    String Message                = null;
    String Status                 = null;
    String protocol               = null;

    /**
     * Localized labels, each looked up once from its key at construction; render uses str_PT for
     * the title, str_AIT for both headings, and str_OP or str_UP for the message.
     */
    String str_PT                  = ClassicVPM1Language.getWidgetsString("HTMLStyleopenDocument.PageTitle");
    String str_FRFU                = ClassicVPM1Language.getWidgetsString("HTMLStyleopenDocument.RetrieveFileURLFailed");
    String str_FRM                 = ClassicVPM1Language.getWidgetsString("HTMLStyleopenDocument.RetrieveMessageFailed");
    String str_FRS                 = ClassicVPM1Language.getWidgetsString("HTMLStyleopenDocument.RetrieveStatusFailed");
    String str_AIT                 = ClassicVPM1Language.getWidgetsString("HTMLStyleopenDocument.ActionIdentityTitle");
    String str_OP                  = ClassicVPM1Language.getWidgetsString("HTMLStyleopenDocument.OpenProblem");
    String str_UP                  = ClassicVPM1Language.getWidgetsString("HTMLStyleopenDocument.UnidentifiedProblem");

    public HTMLStyleopenDocument() {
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
            Uuid = (String)params.get("Uuid");
        else
            Uuid = "";

        // A missing FileURL becomes the str_FRFU label, which then goes through the same
        // comparison below as any other value.
        if (params.containsKey("FileURL"))
            FileURL = (String)params.get("FileURL");
        else
            FileURL = str_FRFU;

        if (params.containsKey("Status"))
            Status = (String)params.get("Status");
        else
            Status = str_FRS;

        // The Uuid is the only parameter written to the page, so it is the only one escaped.
        String htmlUuid = escapeHtml(Uuid);

        myBuffer.append("<HTML><HEAD><TITLE>"+str_PT+"\n");
        myBuffer.append("</TITLE>");
        myBuffer.append("<link rel='stylesheet' type='text/css' href='" + ClassicVPM1Stylesheet.getLocation() + "'>\n" );

        myBuffer.append("</HEAD><BODY>\n");

        myBuffer.append("<P class='header1'>"+str_AIT+" "+htmlUuid+"</P>\n");
        myBuffer.append("<CENTER>\n");
        myBuffer.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=1 WIDTH='100%'>\n");
        myBuffer.append("<TR><TD>\n");

        //----
        // Table structure to manage styles
        //----
        myBuffer.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
        myBuffer.append("<TD ALIGN=LEFT><A CLASS='header2'>"+ str_AIT +" </B>"+htmlUuid+"</A></TD>\n");
        myBuffer.append("</TABLE></TD></TR>\n");
        myBuffer.append("<TR><TD>\n");

        myBuffer.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");

            myBuffer.append("<TR><TD ALIGN=LEFT>\n");
        // Only the exact, case-sensitive string java.lang.NullPointerException selects str_OP; any
        // other FileURL shows str_UP.
        if(FileURL.equals("java.lang.NullPointerException")){
            myBuffer.append(str_OP+"\n");
        }
        else{
            myBuffer.append(str_UP+"\n");
        }

        myBuffer.append("</FONT></TD></TR>\n");

        // Closes the inner table, the outer cell and row, and then the bordered outer table, in
        // that order.
        myBuffer.append("</TABLE></TD></TR></TABLE>\n");
        myBuffer.append("</CENTER></BODY></HTML>" );

        return new ResultObject(null, myBuffer.toString());
    }

    /**
     * One-pass entity replacement: < > & " ' become &lt; &gt; &amp; &quot; &#39;, so <x> becomes
     * &lt;x&gt;; null is returned as null.
     */
    private static String escapeHtml(String s) {
        if (s == null)
            return null;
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
