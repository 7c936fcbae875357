/*
 * Builds the HTML page that reports the result of opening the product linked to an action. render
 * first copies the expected string entries from the results table into instance fields. A missing
 * entry gets an empty Uuid or a localized failure text instead. It then writes the whole page into
 * one StringBuffer. When Status is "OK" the page shows the product link or a no-product message,
 * an update form when the product is editable, and a link back to the action; otherwise it shows
 * Message and the back link. The protocol value, read once in the constructor, begins every URL
 * written into the page.
 */
package com.lanvebex.catweb.classicVPM1.session.HTMLStyle;

import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.css.CSSImg;

import java.util.Hashtable;

public class HTMLStyleopenProduct implements HTMLrenderHelper {

    /**
     * Each render call overwrites these six from the results table before any HTML is built, so no
     * value from an earlier call reaches the page.
     */
    String Uuid = null;
    String Message = null;
    String Status = null;
    String ProductEditable = null;
    String ProductName = null;
    String ProductUuid = null;
    String protocol = null;

    /**
     * Localized labels are looked up once, when the instance is constructed. Some keys belong to
     * other page classes and are reused here.
     */
    String str_PT = ClassicVPM1Language.getWidgetsString("HTMLStyleopenProduct.PageTitle");
    String str_FRM = ClassicVPM1Language.getWidgetsString("HTMLStyleopenProduct.RetrieveMessageFailed");
    String str_FRS = ClassicVPM1Language.getWidgetsString("HTMLStyleopenProduct.RetrieveStatusFailed");
    String str_FRPE = ClassicVPM1Language.getWidgetsString("HTMLStyleopenProduct.RetrieveProductEditableFailed");
    String str_FRPN = ClassicVPM1Language.getWidgetsString("HTMLStyleopenProduct.RetrieveProductNameFailed");
    String str_FRPU = ClassicVPM1Language.getWidgetsString("HTMLStyleopenProduct.RetrieveProductUuidFailed");
    String str_TM = ClassicVPM1Language.getWidgetsString("HTMLStyleopenProduct.TitleMessage");
    String str_NAPM = ClassicVPM1Language.getWidgetsString("HTMLStyleopenProduct.NoAssociatedProductMessage");
    String str_PNT = ClassicVPM1Language.getWidgetsString("HTMLStyleopenProduct.ProductNameTag");
    String str_UPFCT = ClassicVPM1Language.getWidgetsString("HTMLStyleopenProduct.UpdateProductFrolClipboardTitle");
    String str_AIT = ClassicVPM1Language.getWidgetsString("HTMLStyledemoteAction.ActionIdentityTitle");
    String str_BTA = ClassicVPM1Language.getWidgetsString("HTMLStyleopenMemo.BackToAction");
    String str_ActionFor = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.Action");

    public HTMLStyleopenProduct() {
        // Read once from the global DataSettingManager. Every link and form action is built as
        // protocol + "casta/" + a type path, so this value supplies everything in front of
        // "casta/".
        protocol = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
    }

    /**
     * Replaces the five characters that are special in HTML with entity references, so a value can
     * sit in element text or in single- or double-quoted attributes. For example, a<b & 'c'
     * becomes a&lt;b &amp; &#39;c&#39;. A null input returns null, which string concatenation
     * later prints as the text null.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return null;
        }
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

    public ResultObject render(Hashtable results, RequestObject request) {

        StringBuffer buf = new StringBuffer("");

        // Null when the results hold no ActionData; only the header icon depends on it. A value of
        // any other type makes the cast throw ClassCastException.
        PELeaf leaf = (PELeaf)results.get("ActionData");
        
        // retrieve the results from the hashtable
        if (results.containsKey("Uuid")) {
            // Hashtable cannot store null values, so when containsKey is true this is a non-null
            // object. The cast throws ClassCastException if it is not a String.
            Uuid = (String)results.get("Uuid");
        }
        else {
            // couldn't retrieve the Uuid from the hashtable
            Uuid = "";
        }

        if (results.containsKey("Message")) {
            // When the key is missing, the localized failure text takes its place; that text is
            // what the failure branch below displays.
            Message = (String)results.get("Message");
        }
        else {
            // problem retrieving the message from the hashtable
            Message = str_FRM;
        }

        if (results.containsKey("Status")) {
            // Only an exact, case-sensitive "OK" selects the success layout; any other value gives
            // the failure layout.
            Status = (String)results.get("Status");
        }
        else {
            // problem retrieving the status from the hashtable
            Status = str_FRS;
        }

        if (results.containsKey("ProductEditable")) {
            // Only the exact value "true" shows the update form further down.
            ProductEditable = (String)results.get("ProductEditable");
        }
        else {
            // problem retrieving the ProductEditable status from the hashtable
            ProductEditable = str_FRPE;
        }

        if (results.containsKey("ProductName")) {
            ProductName = (String)results.get("ProductName");
        }
        else {
            // problem retrieving the ProductName from the hashtable
            ProductName = str_FRPN;
        }

        if (results.containsKey("ProductUuid")) {
            // Used only as a parameter of the product display link.
            ProductUuid = (String)results.get("ProductUuid");
        }
        else {
            // problem retrieving the ProductUuid from the hashtable
            ProductUuid = str_FRPU;
        }

        System.out.println("######### ProductUuid: " + ProductUuid);


        // build the HTML representation of the result
        buf.append("<HTML><HEAD><TITLE>"+str_PT+" "+escapeHtml(Uuid));
        buf.append("</TITLE>");
        buf.append("<link rel='stylesheet' type='text/css' href='"+ClassicVPM1Stylesheet.getLocation()+"'>\n");
        buf.append("</HEAD><BODY>\n");
        
        buf.append("<P CLASS='header1'>");
        // The icon location comes from the leaf's type. Without ActionData the header holds just
        // the label and Uuid.
        if (leaf != null)
            buf.append(new CSSImg(leaf.getType().getLocationImage()).toString());
        buf.append(str_ActionFor+" "+escapeHtml(Uuid)+"</P>\n");

        buf.append("<CENTER>\n");
        buf.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");

        // Title message
        buf.append("<TR><TD>\n");
        buf.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
        buf.append("<TD ALIGN=LEFT><A CLASS='header2'>"+str_TM+" "+escapeHtml(Uuid)+"</A></TD>\n");
        buf.append("</TABLE></TD></TR>\n");
        
        buf.append("<TR><TD>\n");
        buf.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");

        // the result is OK
        if (Status.equals("OK")) {
            // The four-character text "null", not a Java null, is what selects the
            // no-associated-product message.
            if (ProductName.equals("null")) {
                buf.append("<TR><TD ALIGN=LEFT>\n");
                buf.append(str_NAPM);
                buf.append("\n</TD></TR>\n");
            }
            else {
                buf.append("<TR><TD ALIGN=LEFT>\n");
                buf.append(str_PNT+" ");
                // Uuid and ProductEditable are HTML-escaped, but ProductName and ProductUuid pass
                // through vpmStringServices.encode, so displayProduct receives those two in that
                // encoded form. navigate=none is always sent.
                buf.append("<A HREF='" + protocol + "casta/type.com.enovia.Vpm1.session.displayProduct");
		buf.append("?Uuid=" + escapeHtml(Uuid));
		buf.append("&ProductEditable=" + escapeHtml(ProductEditable));
		buf.append("&ProductName=" + vpmStringServices.encode(ProductName));
		buf.append("&ProductUuid=" + vpmStringServices.encode(ProductUuid));
		buf.append("&navigate=none'>\n");
                // The escaped link text makes a name containing < or & display literally instead
                // of being read as markup.
                buf.append(escapeHtml(ProductName));
                buf.append("</A>\n");
                buf.append("\n</TD></TR>\n");
            }
            
            // buttons
            // ProductEditable
            if (ProductEditable.equals("true")) {
                // The form shows only when the product is editable. Any value other than "true",
                // including the fallback text, leaves it out.
                buf.append("<TR><TD ALIGN=LEFT><FONT FACE='Arial,Helvetica'>\n");
                // Submitting sends the user back to this same openProduct command with Mode=update
                // and ProductEditable=true, carrying the Uuid in a hidden field.
                buf.append("<FORM ACTION='" + protocol + "casta/type.com.enovia.Vpm1.session.openProduct'>\n");
                buf.append("<INPUT TYPE=hidden NAME=Uuid VALUE='" + escapeHtml(Uuid) +"'>\n");
		buf.append("<INPUT TYPE=hidden NAME=Mode VALUE=update>\n");
		buf.append("<INPUT TYPE=hidden NAME=ProductEditable VALUE=true>\n");
                // Update product
                buf.append("<INPUT TYPE=submit id=butt NAME=attachProduct VALUE='"+str_UPFCT+"'>\n");
                buf.append("</FORM>\n");
                buf.append("</TR>\n");
            }
            
            if (ProductEditable.equals("true")) {
            }
            
            // Back to Vpm1 Action
            buf.append("<TR><TD ALIGN=CENTER>\n");
            buf.append("<A HREF='" + protocol + "casta/type.com.enovia.Vpm1.entity.Action");
            buf.append("?Uuid="+escapeHtml(Uuid)+"'>"+str_BTA+" "+escapeHtml(Uuid)+"</A>\n");
            buf.append("</TD></TR>\n");

            // Closes the inner table, the outer row and the outer table, then the centered block
            // and the document.
            buf.append("</TABLE></TD></TR></TABLE>\n");
            buf.append("</CENTER></BODY></HTML>\n");
        }
        else {
            // the result is NOT OK
            buf.append("<TR><TD ALIGN=LEFT>\n");
            // Message is the backend's text, or the localized failure text when the key was
            // absent.
            buf.append(Message);
            buf.append("\n</TD></TR>\n");
            // Back to Vpm1 Action
            buf.append("<TR><TD ALIGN=CENTER>\n");
            buf.append("<A HREF='" + protocol + "casta/type.com.enovia.Vpm1.entity.Action");
            buf.append("?Uuid="+escapeHtml(Uuid)+"'>"+str_BTA+" "+escapeHtml(Uuid)+"</A>\n");
            buf.append("</TD></TR>\n");
        }

        // The finished page travels as the second argument of ResultObject, with null as the
        // first.
        return new ResultObject(null,buf.toString());
    }
}
