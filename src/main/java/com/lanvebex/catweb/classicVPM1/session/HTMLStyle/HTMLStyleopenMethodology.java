/*
 * Renders an HTML page that shows the text of a methodology file for one item, driven by the Uuid,
 * Type, Message, Status, MethodologyLoc and MethodologyEditable entries in the caller's Hashtable.
 * render copies those entries into instance fields and fills any absent one with fallback text. It
 * then builds one of three pages: the file's text in a textarea when Status is OK and reading
 * succeeds, an error page when anything on that path throws, or a page showing Message otherwise.
 * Each page offers an upload form to the attachMethodology session when MethodologyEditable is
 * "true", and each ends with a link back to the Action entity. Values taken from the Hashtable or
 * the file pass through escapeHtml before they go into markup.
 */
package com.lanvebex.catweb.classicVPM1.session.HTMLStyle;

import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.resourcemanager.DataDocumentManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.documents.LocalFileDocument;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * Per-request values are held in instance fields that each render call overwrites, so an
 * instance's fields reflect only its most recent call.
 */
public class HTMLStyleopenMethodology implements HTMLrenderHelper
{
    /**
     * Set by render from the Hashtable. Uuid and Type default to an empty string, and the other
     * four default to the matching localized failure text.
     */
    String Uuid                     = null ;
    String Type                     = null ;
    String Message                  = null ;
    String MethodologyLoc           = null ;
    String Status                   = null ;
    String MethodologyEditable      = null ;
    /**
     * Read once in the constructor and placed directly before "casta/" in every link and form
     * action, so it supplies the whole prefix of those URLs.
     */
    String protocol                 = null ;
    
    /**
     * Localized labels are looked up once per instance, at construction. str_AIT is taken from
     * another page's key.
     */
    String str_PT = ClassicVPM1Language.getWidgetsString(
        "HTMLStyleopenMethodology.PageTitle");
    String str_FRM = ClassicVPM1Language.getWidgetsString(
        "HTMLStyleopenMethodology.RetrieveMessageFailed");
    String str_FRS = ClassicVPM1Language.getWidgetsString(
        "HTMLStyleopenMethodology.RetrieveStatusFailed");
    String str_FRML = ClassicVPM1Language.getWidgetsString(
        "HTMLStyleopenMethodology.RetrieveMemoLocFailed");
    String str_FRME = ClassicVPM1Language.getWidgetsString(
        "HTMLStyleopenMethodology.RetrieveMemoEditableFailed");
    String str_WM = ClassicVPM1Language.getWidgetsString(
        "HTMLStyleopenMethodology.WarningMessage");
    String str_MSM = ClassicVPM1Language.getWidgetsString(
        "HTMLStyleopenMethodology.MemoStandardMessage");
    String str_SMSO = ClassicVPM1Language.getWidgetsString(
        "HTMLStyleopenMethodology.SecurityMessageStepOne");
    String str_SMST = ClassicVPM1Language.getWidgetsString(
        "HTMLStyleopenMethodology.SecurityMessageStepTwo");
    String str_BTA = ClassicVPM1Language.getWidgetsString(
        "HTMLStyleopenMethodology.BackToAction");
    String str_EM = ClassicVPM1Language.getWidgetsString(
        "HTMLStyleopenMethodology.ExceptionMessage");
    String str_AIT = ClassicVPM1Language.getWidgetsString(
        "HTMLStyledemoteAction.ActionIdentityTitle");
    /**
     * These two labels are fixed English text rather than table lookups.
     */
    String str_UPD = new String("Update");
    String str_UPDW = new String("Update with:");

    public HTMLStyleopenMethodology()
    {   
      // The setting manager is fetched from the global directory by name. If that lookup yields
      // null, the call on h throws and the instance cannot be built.
      DataSettingManager h= 
          (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
      protocol = h.get("protocol");
    }
     
    /**
     * Every value read from hashtoberenderd is cast to String, so a non-String entry throws
     * ClassCastException before any markup is built. params is not read.
     */
    public ResultObject  render(Hashtable hashtoberenderd,RequestObject params)
    {
      StringBuffer hData = new StringBuffer("") ;
      
      /********************************************************************/
      /*    Retrieve data send to the render by the session of the casta  */
      /********************************************************************/
      if(hashtoberenderd.containsKey("Uuid"))
      {
          Uuid = (String)hashtoberenderd.get("Uuid");
      }
      else
      {
          Uuid = "";
      }

      if(hashtoberenderd.containsKey("Type"))
      {
          Type = (String)hashtoberenderd.get("Type");
      }
      else
      {
          Type = "";
      }

      if(hashtoberenderd.containsKey("Message"))
      {
          Message = (String)hashtoberenderd.get("Message");
      }
      else
      {
          Message = str_FRM;
      }
      
      if(hashtoberenderd.containsKey("Status"))
      {
          Status = (String)hashtoberenderd.get("Status");
      }
      else
      {
          Status = str_FRS ;
      }

      if(hashtoberenderd.containsKey("MethodologyLoc"))
      {
          MethodologyLoc = (String)hashtoberenderd.get("MethodologyLoc");
      }
      else
      {
          MethodologyLoc = str_FRML ;
      }

      if(hashtoberenderd.containsKey("MethodologyEditable"))
      {
          MethodologyEditable = (String)hashtoberenderd.get("MethodologyEditable");
      }
      else
      {
          MethodologyEditable = str_FRME ;
      }
      
      // Uuid and Type are escaped once and reused in the title, headings, hidden inputs and link
      // query. For example, a Uuid of a&b appears as a&amp;b in each place.
      String htmlUuid = escapeHtml(Uuid);
      String htmlType = escapeHtml(Type);

      /*********************************************************************/
      /*           Construct HTML page to send to the client page          */
      /*********************************************************************/
      hData.append("<HTML><HEAD><TITLE>" +str_PT+ " " +htmlType ) ;
      hData.append("</TITLE>") ;

      hData.append("<link rel='stylesheet'"
          +" type='text/css' href='" 
          + ClassicVPM1Stylesheet.getLocation() +"'>\n") ;
      
      // Only the success page defines checkFile and wires it to its submit button. It blocks
      // submission with an alert when the file field is empty.
      hData.append("<SCRIPT LANGUAGE='Javascript'>\n") ;
      hData.append("function checkFile()\n") ;
      hData.append("{\n") ;
      hData.append("  if (document.forms[0].Filename.value == '')\n") ;
      hData.append("  {\n") ;
      hData.append("    window.alert('" +str_WM+ "');\n") ;
      hData.append("    return (false);\n") ;
      hData.append("  }\n") ;
      hData.append("  return (true);\n") ;
      hData.append("}\n") ;
      hData.append("</SCRIPT>\n") ;

      hData.append("</HEAD><BODY>\n") ;
      hData.append("<P class='header1'>" +str_AIT+ " " +htmlUuid+ "</P>\n") ;

      hData.append("<CENTER>\n") ;
      hData.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n") ;
      hData.append("<TR><TD>\n") ;
      hData.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n") ;
      hData.append("<TD ALIGN=LEFT><A CLASS='header2'>" +str_MSM+ " " +htmlType+ "</A></TD>\n") ;
      hData.append("</TABLE></TD></TR>\n") ;
      hData.append("<TR ><TD>\n") ;
      hData.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n") ;
      hData.append("<TR><TD ALIGN=CENTER>\n") ;
      hData.append("<TEXTAREA NAME='methodologyText' WRAP=virtual ROWS=10 COLS=50>\n") ;

      // The comparison is exact and case sensitive. Only "OK" reads the file; any other value goes
      // to the message page below.
      if(Status.equals("OK"))
      {
          // Any exception thrown while opening, reading or deleting the file, or while building
          // the rest of this page, is caught below, and the partly built hData is dropped.
          try
          {  
              BrowserServices bs = BrowserServices.get();
              // When the MethodologyLoc key was absent, this path is the fallback text str_FRML,
              // so the open will use that string as the file location.
              FileInputStream in = bs.newFileInputStream(bs.getFile(MethodologyLoc));
              // No charset is given, so the bytes are decoded with the platform's default charset.
              InputStreamReader inReader=new InputStreamReader(in);
              char[] lineBuffer= new char[1024];
              int amountCharRead=0;
              // Reads up to 1024 chars at a time and escapes each chunk. Because escapeHtml works
              // one character at a time, splitting is harmless: a 2500-char file is read as 1024,
              // 1024 and 452 chars and appended in order.
              while ((amountCharRead=inReader.read(lineBuffer))!=-1)
              {
                hData.append(escapeHtml(new String(lineBuffer, 0, amountCharRead)));
              }
              inReader.close();
              
              /* Remove the document on disk. */
              LocalFileDocument fd = new LocalFileDocument(MethodologyLoc);
              // The file is handed to the document manager only after its whole content has been
              // copied into hData, so the text is shown whatever deleteDocument returns.
              DataDocumentManager ddm =
                (DataDocumentManager)DataGlobalDirectoryServer.get("DataDocumentManager");
              boolean documentError = ddm.deleteDocument(fd); 
              hData.append("</TEXTAREA>\n") ;
              hData.append("</TD></TR>\n") ;

              // The upload form appears only when MethodologyEditable is exactly "true". Its
              // hidden Uuid and Type fields carry the current item to attachMethodology.
              if (MethodologyEditable.equals("true"))
              {
                hData.append("<TR><TD ALIGN=CENTER>\n") ;
                hData.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.session.attachMethodology'>\n") ;
                hData.append(str_UPDW+" ") ;
                hData.append("<INPUT TYPE=file NAME=Filename>\n") ;
                hData.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+htmlUuid+"'>\n") ;
                hData.append("<INPUT TYPE=hidden NAME=Type VALUE='"+htmlType+"'>\n") ;
                hData.append("&nbsp;") ;
                hData.append("<INPUT TYPE=submit id=butt NAME=attachMethodology ONCLICK='return checkFile();' VALUE='"+str_UPD+"'>\n") ;
                hData.append("</FORM>\n") ;
                hData.append("</TD></TR>\n") ;
              }
              
              // When deleteDocument returns false, the page adds the two security message parts
              // around the escaped file location.
              if(documentError == false)
              {
                hData.append("<TR><TD ALIGN=CENTER>\n") ;
                hData.append(str_SMSO+" <I>"+escapeHtml(MethodologyLoc)+"</I>") ;
                hData.append(" "+str_SMST) ;
              }
              
              // Every page ends with a link back to the Action entity for the same Uuid, whose
              // label repeats that Uuid.
              hData.append("<TR><TD ALIGN=CENTER>\n") ;
              hData.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action") ;
              hData.append("?Uuid="+htmlUuid+"'>"+str_BTA+" "+htmlUuid+"</A>\n") ;
              hData.append("</TD></TR>\n") ;
              hData.append("</TABLE></TD></TR></TABLE>\n") ;
              hData.append("</CENTER></BODY></HTML>") ;
              
              return new ResultObject(null,hData.toString());
          }
          catch(Exception e)
          {
              // The exception is printed to standard output and its stack trace to standard error
              // before the fallback page is built.
              System.out.println(e);
              e.printStackTrace();
              
              /** Build the HTML */
              StringBuffer hDataEx = new StringBuffer("") ;
              hDataEx.append("<HTML><HEAD><TITLE>" +str_PT+ " " +htmlType ) ;
              hDataEx.append("</TITLE>") ;
              hDataEx.append("<link rel='stylesheet'"
                  +" type='text/css' href='" 
                  + ClassicVPM1Stylesheet.getLocation() +"'>\n") ;
              hDataEx.append("</HEAD><BODY>\n") ;
              hDataEx.append("<P class='header1'>" +str_PT+ "</P>\n") ;
              hDataEx.append("<CENTER>\n") ;
              hDataEx.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=1 WIDTH='100%'>\n") ;
              hDataEx.append("<TR ><TD>\n") ;
              hDataEx.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n") ;
              hDataEx.append("<TD ALIGN=LEFT><A CLASS='header2'>" +str_MSM+ " " +htmlType+ "</A></TD>\n") ;
              hDataEx.append("</TABLE></TD></TR>\n") ;
              hDataEx.append("<TR><TD>\n") ;
              hDataEx.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n") ;
              hDataEx.append("<TR><TD ALIGN=CENTER>\n") ;
              hDataEx.append("<I>"+str_EM+"</I>\n");
              hDataEx.append("</TD></TR>\n") ;

              if (MethodologyEditable.equals("true"))
              {
                hDataEx.append("<TR><TD ALIGN=CENTER>\n") ;
                hDataEx.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.session.attachMethodology'>") ;
                hDataEx.append(str_UPDW+" ") ;
                hDataEx.append("<INPUT TYPE=file NAME=Filename>\n") ;
                hDataEx.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+htmlUuid+"'>\n") ;
                hDataEx.append("<INPUT TYPE=hidden NAME=Type VALUE='"+htmlType+"'>\n") ;
                hDataEx.append("&nbsp;") ;
                // No ONCLICK is set on this button, and this page defines no checkFile script, so
                // submission goes ahead even with an empty file field.
                hDataEx.append("<INPUT TYPE=submit id=butt NAME=attachMethodology VALUE='"+str_UPD+"'>\n") ;
                hDataEx.append("</FORM>\n") ;
                hDataEx.append("</TD></TR>\n") ;
              }
              
              hDataEx.append("<TR><TD ALIGN=CENTER>\n") ;
              hDataEx.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action") ;
              hDataEx.append("?Uuid="+htmlUuid+"'>"+str_BTA+" "+htmlUuid+"</A>\n") ;
              hDataEx.append("</TD></TR>\n") ;
              hDataEx.append("</TABLE></TD></TR></TABLE>\n") ;
              hDataEx.append("</CENTER></BODY></HTML>") ;
              
              return new ResultObject(null,hDataEx.toString());
          }
      }
      
      /* Status is not OK: build a separate page showing the message. */
      StringBuffer hDataMsg = new StringBuffer("") ;
      hDataMsg.append("<HTML><HEAD><TITLE>" +str_PT+ " " +htmlType ) ;
      hDataMsg.append("</TITLE>") ;
      hDataMsg.append("<link rel='stylesheet'"
          +" type='text/css' href='" 
          + ClassicVPM1Stylesheet.getLocation() +"'>\n") ;
      hDataMsg.append("</HEAD><BODY>\n") ;
      hDataMsg.append("<P class='header1'>" +str_PT+ "</P>\n") ;
      hDataMsg.append("<CENTER>\n") ;
      hDataMsg.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n") ;
      hDataMsg.append("<TR><TD>\n") ;
      hDataMsg.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n") ;
      hDataMsg.append("<TD ALIGN=LEFT><A CLASS='header2'>" +str_MSM+ " " +htmlType+ "</A></TD>\n") ;
      hDataMsg.append("</TABLE></TD></TR>\n") ;
      hDataMsg.append("<TR><TD>\n") ;
      hDataMsg.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n") ;
      hDataMsg.append("<TR><TD ALIGN=CENTER>\n") ;
      hDataMsg.append("<I>" +escapeHtml(Message)+ "</I>\n");
      hDataMsg.append("</TD></TR>\n") ;

      // This form matches the exception page's form: it has the same hidden fields and no file
      // check on submit.
      if (MethodologyEditable.equals("true"))
      {
        hDataMsg.append("<TR><TD ALIGN=CENTER>\n") ;
        hDataMsg.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.session.attachMethodology'>\n") ;
        hDataMsg.append(str_UPDW+" ") ;
        hDataMsg.append("<INPUT TYPE=file NAME=Filename>\n") ;
        hDataMsg.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+htmlUuid+"'>\n") ;
        hDataMsg.append("<INPUT TYPE=hidden NAME=Type VALUE='"+htmlType+"'>\n") ;
        hDataMsg.append("&nbsp;") ;
        hDataMsg.append("<INPUT TYPE=submit id=butt NAME=attachMethodology VALUE='"+str_UPD+"'>\n") ;
        hDataMsg.append("</FORM>\n") ;
        hDataMsg.append("</TD></TR>\n") ;
      }
      
      hDataMsg.append("<TR><TD ALIGN=CENTER>\n") ;
      hDataMsg.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action") ;
      hDataMsg.append("?Uuid="+htmlUuid+"'>"+str_BTA+" "+htmlUuid+"</A>\n") ;
      hDataMsg.append("</TD></TR>\n") ;
      hDataMsg.append("</TABLE></TD></TR></TABLE>\n") ;
      hDataMsg.append("</CENTER></BODY></HTML>") ;

      // All three pages pass null as the first argument to ResultObject and the markup string as
      // the second.
      return new ResultObject(null,hDataMsg.toString());
    }

    /**
     * Returns "" for null. Otherwise it replaces the five HTML-special characters with entities
     * and copies every other character unchanged. For example, a<b & 'c' becomes a&lt;b &amp;
     * &#39;c&#39;.
     */
    private static String escapeHtml(String s)
    {
      if (s == null)
        return "";
      StringBuffer out = new StringBuffer(s.length());
      for (int i = 0; i < s.length(); i++)
      {
        char c = s.charAt(i);
        switch (c)
        {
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
