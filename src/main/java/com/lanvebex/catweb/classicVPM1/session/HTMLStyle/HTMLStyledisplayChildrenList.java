/*
 * Builds the page that lists the child actions of one action. The constructor reads the link
 * prefix from the shared settings. render reads the Uuid, Message and Status parameters as given.
 * When Status is exactly OK, it scans the ChildrenActions string for <Child>...</Child> pairs and
 * emits one link per child; otherwise it shows the error message. Every page also carries the
 * action type's icon, taken from the PELeaf under ActionData, and a link back to the action. The
 * fields hold the values of the last render call.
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

public class HTMLStyledisplayChildrenList implements HTMLrenderHelper {
    String Uuid                       = null;
    String Message                    = null;
    String Status                     = null;
    String ChildrenList               = null;

    String protocol                   = null;

    String str_FailedRetrieveUuid                 = ClassicVPM1Language.getWidgetsString("HTMLStyledisplayChildrenList.FailedRetrieveUuid");
    String str_FailedRetrieveMessage              = ClassicVPM1Language.getWidgetsString("HTMLStyledisplayChildrenList.FailedRetrieveMessage");
    String str_FailedRetrieveStatus               = ClassicVPM1Language.getWidgetsString("HTMLStyledisplayChildrenList.FailedRetrieveStatus");
    String str_FailedRetrieveChildrenActions      = ClassicVPM1Language.getWidgetsString("HTMLStyledisplayChildrenList.FailedRetrieveChildrenActions");
    String str_PageTitle                          = ClassicVPM1Language.getWidgetsString("HTMLStyledisplayChildrenList.PageTitle");
    String str_ChildrenActionTitle                = ClassicVPM1Language.getWidgetsString("HTMLStyledisplayChildrenList.ChildrenActionTitle");
    String str_ErrorMessage                       = ClassicVPM1Language.getWidgetsString("HTMLStyledisplayChildrenList.ErrorMessage");
    String str_BackToAction                       = ClassicVPM1Language.getWidgetsString("HTMLStyledisplayChildrenList.BackToActionCommand");
    String str_Action                             = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.Action");

    public HTMLStyledisplayChildrenList(){
        // Get the URL prefix used to build the links
        DataSettingManager dataSettings = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
        // The prefix is read once per instance; every link below is this value followed directly
        // by the casta path.
        protocol = dataSettings.get("protocol");
    }

    public ResultObject render(Hashtable params, RequestObject HTTPRequestInfo){
        StringBuffer myBuffer = new StringBuffer("");

        // ActionData must hold a PELeaf, because its type supplies the heading icon; a missing
        // entry leaves leaf null, and the getType call further down then throws
        // NullPointerException.
        PELeaf leaf = (PELeaf)params.get("ActionData");

        if (params.containsKey("Uuid"))
            Uuid = (String)params.get("Uuid");
        else
            Uuid = "";

        // These parameters are not URL-decoded here; an absent Message or Status falls back to a
        // localized failure label.
        if (params.containsKey("Message"))
            Message = (String)params.get("Message");
        else
            Message = str_FailedRetrieveMessage;

        if (params.containsKey("Status"))
            Status = (String)params.get("Status");
        else
            Status = str_FailedRetrieveStatus;

      // Only the exact, case-sensitive value OK selects the children branch. ChildrenList is
      // assigned only here, and the loop below runs under the same test, so it always reads a
      // value set in this call.
      if(Status.equals("OK")){

          if (params.containsKey("ChildrenActions"))
              ChildrenList = (String)params.get("ChildrenActions");
          else
              ChildrenList = str_FailedRetrieveChildrenActions;

              System.out.println("################ Children List: " + ChildrenList);
          }

        // Uuid and Message are escaped once here; each child id is escaped separately inside the
        // loop.
        String htmlUuid = escapeHtml(Uuid);
        String htmlMessage = escapeHtml(Message);

        myBuffer.append("<HTML><HEAD><TITLE>"+str_PageTitle+" "+ htmlUuid + "\n");
        myBuffer.append("</TITLE>");

        //----
        // Style sheets to use
        //----
        myBuffer.append("<link rel='stylesheet' type='text/css' href='" + ClassicVPM1Stylesheet.getLocation() + "'>\n" );

        myBuffer.append("</HEAD><BODY>\n");

        myBuffer.append("<P class='header1'>");
        // The icon markup comes from a CSSImg built on the leaf type's image location and is
        // inserted without escaping, ahead of the action label.
        myBuffer.append(new CSSImg(leaf.getType().getLocationImage()).toString());

        myBuffer.append(str_Action+" ");
        myBuffer.append(htmlUuid);
        myBuffer.append("</P>\n");
        myBuffer.append("<CENTER>\n");

        //----
        // Table structure to manage styles
        //----
        myBuffer.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
        myBuffer.append("<TR><TD>\n");

        myBuffer.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
        myBuffer.append("<TD ALIGN=LEFT><A CLASS='header2'>"+ str_ChildrenActionTitle +" "+htmlUuid+"</A></TD>\n");
        myBuffer.append("</TABLE></TD></TR>\n");

        myBuffer.append("<TR><TD>\n");

        myBuffer.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");

        if(Status.equals("OK")) {

            int num              = 0;
            int i                = 0;
            int start            = -1;
            int end              = -1;
            String substring     = new String("");
            // Each child action uuid is enclosed in <Child>...</Child>
            while((start = ChildrenList.indexOf("<Child>", start+1)) != -1 ) {
                // Every <Child> needs a later </Child>; without one, end is -1 and substring
                // throws StringIndexOutOfBoundsException.
                end = ChildrenList.indexOf("</Child>", start);
                substring = ChildrenList.substring(start+7,end);
                // For every child, the positions and the extracted id are also written to standard
                // output.
                System.out.println("############# start: " + start);
                System.out.println("############# end: " + end);
                System.out.println("############# substring: " + substring);

                myBuffer.append("<TR><TD ALIGN=LEFT>\n");
                myBuffer.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action");
                // The child id is escaped for both the query value and the link text.
                myBuffer.append("?Uuid="+ escapeHtml(substring) +"'>" + escapeHtml(substring) +"</A>\n");
                myBuffer.append("</TD></TR>\n");

            }

        }
        else{
        // For any status other than OK, the localized error label precedes the escaped message in
        // italics, and the children list is not read.
        myBuffer.append("<TR><TD ALIGN=LEFT><I>"+str_ErrorMessage+" "+htmlMessage+"");
        myBuffer.append("\n</TD></TR>\n");
        }

        myBuffer.append("<TR><TD ALIGN=CENTER>\n");
        myBuffer.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action");
        // This back link carries only the escaped parent Uuid, with no Refresh parameter.
        myBuffer.append("?Uuid="+htmlUuid+"'>"+str_BackToAction+" "+htmlUuid+"</A>\n");

        myBuffer.append("</TD></TR>\n");
        myBuffer.append("</TABLE></TD></TR></TABLE>\n");
        myBuffer.append("</CENTER></BODY></HTML>" );

        return new ResultObject(null, myBuffer.toString());
    }

    /**
     * One-pass entity replacement: < > & " ' become &lt; &gt; &amp; &quot; &#39;, so O'Brien
     * becomes O&#39;Brien; null is returned as null.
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
