/*
 * Renders an HTML page showing which Product, if any, is attached to an Action. render copies the
 * expected keys from the params Hashtable into instance fields, using a localized failure text
 * when a key is absent. It then builds the page in a StringBuffer. When Status is "OK" the page
 * shows either a no-product message or a link to the product, plus an update form if the product
 * is editable. Otherwise it shows the escaped Message. escapeHtml is applied to every value placed
 * in markup text or attributes, while URLEncoder is applied to values placed in query strings.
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

/**
 * Presents the Product attached to an Action instance.
 */
public class HTMLStyleopenProduct implements HTMLrenderHelper {
   
    // tag replacement
    String Uuid = null;
    /**
     * These fields hold the values from the most recent render call and are overwritten on every
     * call.
     */
    String Message = null;
    String Status = null;
    String ProductEditable = null;
    String ProductName = null;
    String ProductUuid = null;

    // page tag
    String protocol = null;

    // language part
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
 


    /**
     *    default constructor that reads the protocol setting
     */
    public HTMLStyleopenProduct() {
        // Read once per instance and prepended directly to the "casta/..." paths below, with no
        // separator added, so every link and form action depends on this setting.
        protocol = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
    }


  /**
   * presents the Product attached to an Action on an html page
   * @param  params  Hashtable which provides the uuid, status and Product informations of the Action
   * @param   request from client origin
   * @return HTML page with the Product informations of the Action
   */
  public ResultObject render(Hashtable params, RequestObject request) {
     
      // The whole page is built in memory and returned as a single string.
      StringBuffer buffer = new StringBuffer("");
      // Hashtable.get returns null when the key is absent, so the header image below is added only
      // when the caller supplied ActionData.
      PELeaf actionData = (PELeaf)params.get("ActionData");

      // attribut recuperation
      if (params.containsKey("Uuid")) {
          Uuid = (String)params.get("Uuid");
      } else {
          // An empty Uuid still yields a valid page; the title, header and links simply carry no
          // identifier.
          Uuid = "";
      }

      if (params.containsKey("Message")) {
          Message = (String)params.get("Message");
      } else {
          Message = str_FRM;
      }

      if (params.containsKey("Status")) {
          Status = (String)params.get("Status");
      } else {
          Status = str_FRS;
      }

      if (params.containsKey("ProductEditable")) {
          ProductEditable = (String)params.get("ProductEditable");
      } else {
          ProductEditable = str_FRPE;
      }

      if (params.containsKey("ProductName")) {
          ProductName = (String)params.get("ProductName");
      } else {
          ProductName = str_FRPN;
      }

      if (params.containsKey("ProductUuid")) {
          ProductUuid = (String)params.get("ProductUuid");
      } else {
          ProductUuid = str_FRPU;
      }

System.out.println("######### ProductUuid: " + ProductUuid);
      // The Uuid needs two encodings: an HTML-escaped form for text and attribute values, and a
      // URL-encoded form for query strings. For example "A&B" becomes "A&amp;B" in text and
      // "A%26B" in a link.
      String htmlUuid = escapeHtml(Uuid);
      String urlUuid = java.net.URLEncoder.encode(Uuid);
      // p_title params tag
      buffer.append("<HTML><HEAD><TITLE>" + str_PT + " " + htmlUuid);
      buffer.append("</TITLE>");

    buffer.append("<link rel='stylesheet' type='text/css' href='" + ClassicVPM1Stylesheet.getLocation() + "'>\n");      
    buffer.append("</HEAD><BODY>\n");
      // classicVPM1_header1 params tag
      buffer.append("<P CLASS='header1'>");
	  // The icon comes from the type of the action data and is placed before the "Action <uuid>"
	  // heading.
	  if (actionData != null) buffer.append((new CSSImg(actionData.getType().getLocationImage())).toString());      
      buffer.append(str_ActionFor +" "+htmlUuid+"</P>\n");

      buffer.append("<CENTER>\n");
      buffer.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
      // 1st level
      buffer.append("<TR><TD>\n");

      // TABLE encapsulation for the title message
      buffer.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");

      // title message for the Action
      buffer.append("<TD ALIGN=LEFT><A CLASS='header2'>" + str_TM +" "+htmlUuid+"</A></TD>\n");
      buffer.append("</TABLE></TD></TR>\n");

      // 2eme Level
      buffer.append("<TR><TD>\n");
     buffer.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");

     // Only the exact status "OK" shows product information. Any other value, including the
     // localized fallback text, takes the error branch, which shows Message instead.
     if (Status.equals("OK")) {

         // no Product attached to the action
         if (ProductName.equals("null")) {

             buffer.append("<TR><TD ALIGN=LEFT>\n");
             buffer.append(str_NAPM);
             buffer.append("\n</TD></TR>\n");
         } else {

             // indicates the name of the Product if the action is
             // attached to a Product
             buffer.append("<TR><TD ALIGN=LEFT>\n");
             buffer.append(str_PNT +" " );
             // The link passes the Uuid and all three product values back as query parameters,
             // each URL-encoded. For example ProductName "Bolt & Nut" is sent as "Bolt+%26+Nut"
             // and displayed as "Bolt &amp; Nut".
             buffer.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.session.displayProduct");
             buffer.append("?Uuid="+urlUuid);
             buffer.append("&ProductEditable="+java.net.URLEncoder.encode(ProductEditable));
             buffer.append("&ProductName="+java.net.URLEncoder.encode(ProductName));
             buffer.append("&ProductUuid="+java.net.URLEncoder.encode(ProductUuid));

             buffer.append("&navigate=none'>\n");
             buffer.append(escapeHtml(ProductName));
             buffer.append("</A>\n");
             buffer.append("\n</TD></TR>\n");
         }

         // if the Product is editable, offer to update it from the clipboard
         if ((ProductEditable.equals("true")) )
         {
                  buffer.append("<TR><TD ALIGN=LEFT><FONT FACE='Arial,Helvetica'>\n");

                  // form to update the Product from the clipboard
                  buffer.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.session.openProduct'>\n");
                  // htmlUuid is used here because the value sits inside a single-quoted attribute,
                  // and escapeHtml turns ' into &#39;, which keeps the value from closing the
                  // quote.
                  buffer.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+htmlUuid+"'>\n");
                  buffer.append("<INPUT TYPE=hidden NAME=Mode VALUE=update>\n");
                 buffer.append("<INPUT TYPE=hidden NAME=ProductEditable VALUE=true>\n");
                 buffer.append("<INPUT TYPE=submit id=butt NAME=attachProduct VALUE='" + str_UPFCT + "'>\n");
                 buffer.append("</FORM>\n");
                 buffer.append("</TR>\n");
         }

         if (ProductEditable.equals("true"))
         {
         }

         // Both branches end with a link back to the Action page for the same Uuid.
         buffer.append("<TR><TD ALIGN=CENTER>\n");
    buffer.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action");
         buffer.append("?Uuid="+urlUuid+"'>" + str_BTA +" "+htmlUuid +"</A>\n");
    buffer.append("</TD></TR>\n");
         buffer.append("</TABLE></TD></TR></TABLE>\n");

         // end p_title and body tags
         buffer.append("</CENTER></BODY></HTML>\n");
     } else {
         buffer.append("<TR><TD ALIGN=LEFT>\n");
         // Message is escaped because it may contain server text with markup characters.
         buffer.append(escapeHtml(Message));
         // message indicating the error/informations
         buffer.append("\n</TD></TR>\n");

         buffer.append("<TR><TD ALIGN=CENTER>\n");
    buffer.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action");
         buffer.append("?Uuid="+urlUuid+"'>" + str_BTA +" "+htmlUuid +"</A>\n");
    buffer.append("</TD></TR>\n");
     }
    // returns the output code
    return new ResultObject(null, buffer.toString());
  }

  /**
   * Replaces the five HTML-significant characters with entities and copies every other character
   * unchanged. A null input returns null. For example "<a href='x'>" becomes "&lt;a
   * href=&#39;x&#39;&gt;".
   */
  private static String escapeHtml(String s) {
      if (s == null) {
          return null;
      }
      StringBuffer out = new StringBuffer(s.length());
      for (int i = 0; i < s.length(); i++) {
          char c = s.charAt(i);
          switch (c) {
              case '&': out.append("&amp;"); break;
              case '<': out.append("&lt;"); break;
              case '>': out.append("&gt;"); break;
              case '"': out.append("&quot;"); break;
              case '\'': out.append("&#39;"); break;
              default: out.append(c);
          }
      }
      return out.toString();
  }
    
  }
