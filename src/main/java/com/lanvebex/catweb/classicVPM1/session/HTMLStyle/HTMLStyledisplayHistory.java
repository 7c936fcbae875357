/*
 * Builds the page that lists the recorded history of one action. render takes the PELeaf under
 * ActionData and reads its History system property as a Vector of per-event Vectors. It writes one
 * block per event with its name, user, date, status and reason, each escaped. The heading shows
 * the leaf type's icon and the Uuid parameter, which is escaped once and reused in the title, the
 * headings and the back link. The constructor only reads the link prefix from the shared settings.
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

public class HTMLStyledisplayHistory implements HTMLrenderHelper {
    String Uuid                  = null;
    String protocol              = null;

    String str_PageTitle                 = ClassicVPM1Language.getWidgetsString("HTMLStyledisplayHistory.PageTitle");
    String str_HistoryForAction          = ClassicVPM1Language.getWidgetsString("HTMLStyledisplayHistory.HistoryTitle");
    String str_Event                     = ClassicVPM1Language.getWidgetsString("HTMLStyledisplayHistory.EventTitle");
    String str_ByUser                    = ClassicVPM1Language.getWidgetsString("HTMLStyledisplayHistory.UserCategoryTitle");
    String str_AtTime                    = ClassicVPM1Language.getWidgetsString("HTMLStyledisplayHistory.DateCategoryTitle");
    String str_TheStatusWas              = ClassicVPM1Language.getWidgetsString("HTMLStyledisplayHistory.StatusCategoryTitle");
    String str_TheReasonWas              = ClassicVPM1Language.getWidgetsString("HTMLStyledisplayHistory.ReasonCategoryTitle");
    String str_BackToAction              = ClassicVPM1Language.getWidgetsString("HTMLStyledisplayHistory.BackToAction");
    String str_Action                    = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.Action");

    public HTMLStyledisplayHistory() {
        // Get the URL to reach Action
        DataSettingManager dataSettings = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
        protocol = dataSettings.get("protocol");
    }

    public ResultObject render(Hashtable params, RequestObject HTTPRequestInfo) {

        // ActionData must hold a non-null PELeaf, because its Uuid is read here and its type is
        // read for the heading icon.
        PELeaf leaf = (PELeaf)params.get("ActionData");
        String myIdent = leaf.getUuid().getIdent();

        // Starts empty, but the assignment below replaces it with whatever the History property
        // returns, which may be null; the null test further down then renders no events.
        Vector myHistory = new Vector(0);
        if (leaf != null)
            myHistory = (Vector)leaf.getSystemProperty("History");

        String myUuid = null;
        if (params.containsKey("Uuid")) {
                // The Uuid is escaped but not URL-decoded, and a missing key gives an empty
                // string; only this escaped form is used below.
                myUuid = escapeHtml((String)params.get("Uuid"));
        } else {
                myUuid = "";
        }

        StringBuffer myBuffer = new StringBuffer("");

        myBuffer.append("<HTML><HEAD><TITLE>"+str_PageTitle+" "+myUuid+"</TITLE>\n");
        myBuffer.append("<link rel='stylesheet' type='text/css' href='" + ClassicVPM1Stylesheet.getLocation() + "'>\n" );
        myBuffer.append("</HEAD>\n");

        myBuffer.append("<BODY>\n");

        myBuffer.append("<P CLASS='header1'>");
        myBuffer.append(new CSSImg(leaf.getType().getLocationImage()).toString());

        myBuffer.append(str_Action+" "+myUuid+"</P>\n");

        myBuffer.append("<CENTER>\n");

        myBuffer.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
        myBuffer.append("<TR >");
        myBuffer.append("<TD>");

        myBuffer.append("<TABLE CELLPADDING=3 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");

        myBuffer.append("<TR class='header3'>");

        myBuffer.append("<TD ALIGN=LEFT>"+str_HistoryForAction+" "+myUuid+"</TD>\n");
        myBuffer.append("</TR >");

        myBuffer.append("</TABLE></TD></TR>\n");
        myBuffer.append("<TR><TD>\n");

        myBuffer.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");

        if(null!=myHistory){
            // Events are numbered from the end: with 3 entries, index 0 is labeled [3], index 1
            // [2] and index 2 [1].
            for(int i=0; i<myHistory.size(); i++) {
                myBuffer.append("<TR><TD>\n");

                // Event entry: 0 = event, 1 = status, 2 = date, 3 = user, 4 = reason
                Vector hInfo = (Vector) myHistory.elementAt(i);

                // Each event Vector must hold at least five String elements, shown in the order
                // event, user (3), date (2), status (1), reason (4). A null element passes through
                // escapeHtml unchanged, and StringBuffer appends it as the text null.
                myBuffer.append("<A CLASS='header2'>"+ str_Event + "[");
                myBuffer.append(myHistory.size()-i);
                myBuffer.append("]: \n");
                myBuffer.append(escapeHtml((String)hInfo.elementAt(0))+"</A><BR>\n");
                myBuffer.append("&nbsp;&nbsp;"+ str_ByUser + " &nbsp;\n");
                myBuffer.append(escapeHtml((String)hInfo.elementAt(3)));
                myBuffer.append("<BR>\n");
                myBuffer.append("&nbsp;&nbsp;"+ str_AtTime + " &nbsp;\n");
                myBuffer.append(escapeHtml((String)hInfo.elementAt(2)));
                myBuffer.append("<BR>\n");
                myBuffer.append("&nbsp;&nbsp;"+ str_TheStatusWas + " &nbsp;\n");
                myBuffer.append(escapeHtml((String)hInfo.elementAt(1)));
                myBuffer.append("<BR>\n");
                myBuffer.append("&nbsp;&nbsp;"+ str_TheReasonWas + " &nbsp;\n");
                myBuffer.append(escapeHtml((String)hInfo.elementAt(4)));
                myBuffer.append("<BR>\n");

                myBuffer.append("</TD></TR>\n");
            }
        }

        // The inner and outer tables close before the back link, so the link sits below the
        // history inside the centered block.
        myBuffer.append("</TABLE></TD></TR></TABLE><P>\n");
        myBuffer.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action");
        // The already-escaped Uuid is used for both the query value and the link label.
        myBuffer.append("?Uuid="+myUuid+"'>");
        myBuffer.append(str_BackToAction+" "+myUuid+"</A>\n");
        myBuffer.append("</CENTER></BODY></HTML>\n");

        return new ResultObject(null, myBuffer.toString());
    }

    /**
     * One-pass entity replacement: < > & " ' become &lt; &gt; &amp; &quot; &#39;, and other
     * characters are copied; for example a&b becomes a&amp;b, and null is returned as null.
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
