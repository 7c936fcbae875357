/*
 * Builds the HTML page that shows the memo of an action identified by a Uuid. render copies the
 * request values into instance fields, using localized failure texts for missing keys, and then
 * builds one of three pages. When Status is "OK" it streams the memo file at MemoLoc into a text
 * area and asks the document manager to delete that local file. If that work throws, it builds an
 * error page instead; any other Status gives a page showing Message. Each page can end with an
 * upload form when MemoEditable is "true", and ends with a link back to the action. The fields are
 * overwritten by every render call, so they hold only the values of the latest request.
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
 * Implements HTMLrenderHelper; the request values live in the instance fields below and are set at
 * the start of each render call.
 */
public class HTMLStyleopenMemo  implements HTMLrenderHelper
{

  /**
   * HTML-escaped identifier, or empty when absent; it goes into the titles, the hidden upload
   * field and the back link.
   */
  String Uuid = null;
  String Message = null;
  /**
   * Path of the memo file: it is opened, wrapped in a LocalFileDocument for deletion, and shown
   * escaped when deletion fails.
   */
  String MemoLoc = null;
  /**
   * Compared with "OK" only to pick the page; its value is never written into the output.
   */
  String Status = null;
  /**
   * Compared with "true" exactly, so "TRUE" or the default failure text both hide the upload form.
   */
  String MemoEditable = null;
  /**
   * Prefix for the form action and the back link URLs, read once in the constructor and fixed for
   * the life of the instance.
   */
  String protocol = null;
  
  /**
   * The localized texts are resolved once per instance; str_AIT uses a key under another page's
   * prefix.
   */
  String      str_PT    = ClassicVPM1Language.getWidgetsString("HTMLStyleopenMemo.PageTitle");
  String      str_FRM   = ClassicVPM1Language.getWidgetsString("HTMLStyleopenMemo.RetrieveMessageFailed");
  String      str_FRS   = ClassicVPM1Language.getWidgetsString("HTMLStyleopenMemo.RetrieveStatusFailed");
  String      str_FRML  = ClassicVPM1Language.getWidgetsString("HTMLStyleopenMemo.RetrieveMemoLocFailed");
  String      str_FRME  = ClassicVPM1Language.getWidgetsString("HTMLStyleopenMemo.RetrieveMemoEditableFailed");
  String      str_WM    = ClassicVPM1Language.getWidgetsString("HTMLStyleopenMemo.WarningMessage");
  String      str_MSM   = ClassicVPM1Language.getWidgetsString("HTMLStyleopenMemo.MemoStandardMessage");
  String      str_SMSO  = ClassicVPM1Language.getWidgetsString("HTMLStyleopenMemo.SecurityMessageStepOne");
  String      str_SMST  = ClassicVPM1Language.getWidgetsString("HTMLStyleopenMemo.SecurityMessageStepTwo");
  String      str_BTA   = ClassicVPM1Language.getWidgetsString("HTMLStyleopenMemo.BackToAction"); 
  String      str_EM    = ClassicVPM1Language.getWidgetsString("HTMLStyleopenMemo.ExceptionMessage");
  String      str_AIT   = ClassicVPM1Language.getWidgetsString("HTMLStyledemoteAction.ActionIdentityTitle");
  String      str_UPD   = ClassicVPM1Language.getWidgetsString("HTMLStyleopenMemo.Update");
  String      str_UPDW  = ClassicVPM1Language.getWidgetsString("HTMLStyleopenMemo.UpdateWith");

  public HTMLStyleopenMemo()
  {
    // The setting manager is fetched from the global directory by name and cast, so it must be
    // registered there before this page is built.
    DataSettingManager settingManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
    protocol = settingManager.get("protocol");
  }

  /**
   * Always returns a ResultObject whose first argument is null and whose second is the finished
   * HTML, whichever of the three pages is built.
   */
  public ResultObject render(Hashtable hashtable, RequestObject requestObject)
  {
    StringBuffer buffer = new StringBuffer("");

    // Uuid and Message are escaped because they land in HTML text and in single-quoted attributes;
    // for example "a'b" becomes "a&#39;b", so VALUE='...' stays closed.
    if (hashtable.containsKey("Uuid")) 
      Uuid = escapeHtml((String)hashtable.get("Uuid"));
    else
      Uuid = "";

    if (hashtable.containsKey("Message")) 
      Message = escapeHtml((String)hashtable.get("Message"));
    else
      Message = str_FRM;

    // Status, MemoLoc and MemoEditable are stored as given, since they are compared or used as a
    // path rather than printed directly.
    if (hashtable.containsKey("Status")) 
      Status = (String)hashtable.get("Status");
    else
      Status = str_FRS;

    if (hashtable.containsKey("MemoLoc")) 
      MemoLoc = (String)hashtable.get("MemoLoc");
    else
      MemoLoc = str_FRML;

    if (hashtable.containsKey("MemoEditable")) 
      MemoEditable = (String)hashtable.get("MemoEditable");
    else
      MemoEditable = str_FRME;

    // Global Layout
    buffer.append("<HTML><HEAD><TITLE>" + str_PT + " " + Uuid);
    buffer.append("</TITLE>");

    // CSS
    buffer.append("<link rel='stylesheet' type='text/css' href='" + ClassicVPM1Stylesheet.getLocation() + "'>\n");


    // Script Javascript
    buffer.append("<SCRIPT LANGUAGE='Javascript'>\n");
    // checkFile stops the upload submit when no file is chosen; it reads document.forms[0], so the
    // upload form must stay the first form on the page.
    buffer.append("function checkFile()\n");
    buffer.append("{\n");
    buffer.append("  if (document.forms[0].Filename.value == '')\n");
    buffer.append("  {\n");
    buffer.append("    window.alert('" + str_WM + "');\n");
    buffer.append("    return (false);\n");
    buffer.append("  }\n");
    buffer.append("  return (true);\n");
    buffer.append("}\n");
    buffer.append("</SCRIPT>\n");

    buffer.append("</HEAD><BODY>\n");

    // Identity
    buffer.append("<P class='header1'>"+ str_AIT + " "+ Uuid + "</P>\n");

    // Body
    buffer.append("<CENTER>\n");
    buffer.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
    buffer.append("<TR ><TD>\n");
    buffer.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
    buffer.append("<TD ALIGN=LEFT><A CLASS='header2'>" + str_PT + " " + Uuid + "</A></TD>\n");
    buffer.append("</TABLE></TD></TR>\n");
    buffer.append("<TR><TD>\n");
    buffer.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
    buffer.append("<TR><TD ALIGN=CENTER>\n");

    // just be sure the variable Status contains 'OK'
    if (Status.equals("OK"))
    {
      // Any exception while opening, reading or deleting the memo leads to the catch block, which
      // discards everything built so far.
      try
      {
        BrowserServices services = BrowserServices.get();
        FileInputStream inFile = services.newFileInputStream(services.getFile(MemoLoc));
        InputStreamReader streamReader = new InputStreamReader(inFile);
        // read returns how many chars it filled, or -1 at end of stream; a 2500-char memo is read
        // as 1024, 1024 and 452 chars, then -1.
        char[] charArray = new char[1024];
        int intread;
        buffer.append("<TEXTAREA NAME='memoText' WRAP=virtual ROWS=10 COLS=50>\n");
        while ((intread = streamReader.read(charArray))!= -1)
        {
          // Only the first intread chars of the array hold new data; the rest may still hold chars
          // from the previous read.
          for (int i=0; i < intread; i++)
          {
            // escape markup so the memo text cannot close the text area
            char c = charArray[i];
            // Inside a TEXTAREA, encoding &, < and > is enough. For example, "a</TEXTAREA>"
            // becomes "a&lt;/TEXTAREA&gt;", and the browser shows it back as typed.
            if (c == '&')
              buffer.append("&amp;");
            else if (c == '<')
              buffer.append("&lt;");
            else if (c == '>')
              buffer.append("&gt;");
            else
              buffer.append(c);
          }
        }
        // The reader is closed before the file is handed to the document manager for deletion
        // below.
        streamReader.close();

        LocalFileDocument document = new LocalFileDocument(MemoLoc);

        // remove the local copy of the memo once its content is read
        DataDocumentManager documentManager = (DataDocumentManager)DataGlobalDirectoryServer.get("DataDocumentManager");
        // A false result does not stop the page; it only adds the row that names the path.
        boolean isDocumentDelete = documentManager.deleteDocument(document);

        // The text area is closed after the deletion attempt, so an exception from the deletion
        // also discards the memo text already written.
        buffer.append("</TEXTAREA>\n");
        buffer.append("</TD></TR>\n");

        // Add the option for uploading a new file only if the memo is editable
        if (MemoEditable.equals("true"))
        {
          buffer.append("<TR><TD ALIGN=CENTER>\n");
          buffer.append("<FORM ACTION='" + protocol + "casta/type.com.enovia.Vpm1.session.attachMemo'>\n");

          buffer.append(str_UPDW + " ");
          buffer.append("<INPUT TYPE=file NAME=Filename>\n");
          // The hidden Uuid carries the action identifier to the attachMemo request, together with
          // the chosen file.
          buffer.append("<INPUT TYPE=hidden NAME=Uuid VALUE='" + Uuid + "'>\n");
          buffer.append("&nbsp;");
          buffer.append("<INPUT TYPE=submit id=butt NAME=attachMemo ONCLICK='return checkFile();' VALUE='" + str_UPD + "'>\n");
          buffer.append("</FORM>\n");
          buffer.append("</TD></TR>\n");
        }


        // MemoLoc is escaped here because it is shown as text, not used as a path.
        if (!isDocumentDelete)
        {
          // the local copy could not be deleted: tell the user where it is
          buffer.append("<TR><TD ALIGN=CENTER>\n");
          buffer.append(str_SMSO + " <I>" + escapeHtml(MemoLoc) + "</I>");
          buffer.append(" " + str_SMST);
        }
        buffer.append("<TR><TD ALIGN=CENTER>\n");
        // Link back to the action page, passing the Uuid as the query parameter.
        buffer.append("<A HREF='" + protocol + "casta/type.com.enovia.Vpm1.entity.Action");
        buffer.append("?Uuid=" + Uuid + "'>" + str_BTA + " " + Uuid + "</A>\n");
        buffer.append("</TD></TR>\n");


        buffer.append("</TABLE></TD></TR></TABLE>\n");
        buffer.append("</CENTER></BODY></HTML>");
        // The success page returns from inside the try, so the final return of the method is
        // reached only by the non-OK branch.
        return (new ResultObject(null,buffer.toString()));
      }
      catch (Exception e)
      {
        // The exception is printed to standard output and its stack trace to standard error; the
        // page itself shows only the localized str_EM.
        System.out.println(e);
        e.printStackTrace();
        // The buffer is replaced because it already holds the header and possibly part of the memo
        // text from before the failure.
        buffer = new StringBuffer("");

        buffer.append("<HTML><HEAD><TITLE>" + str_PT + " " + Uuid);
        buffer.append("</TITLE>");

        // CSS

        buffer.append("<link rel='stylesheet' type='text/css' href='../persistant/portal.css'>\n");


        // Script Javascript
        buffer.append("<SCRIPT LANGUAGE='Javascript'>\n");
        buffer.append("function checkFile()\n");
        buffer.append("{\n");
        buffer.append("  if (document.forms[0].Filename.value == '')\n");
        buffer.append("  {\n");
        buffer.append("    window.alert('" + str_WM + "');\n");
        buffer.append("    return (false);\n");
        buffer.append("  }\n");
        buffer.append("  return (true);\n");
        buffer.append("}\n");
        buffer.append("</SCRIPT>\n");


        buffer.append("</HEAD><BODY>\n");

         // Identity
        buffer.append("<P class='header1'>"+ str_AIT + " "+ Uuid + "</P>\n");

        // Body
        buffer.append("<CENTER>\n");
        buffer.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
        buffer.append("<TR><TD>\n");
        buffer.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
        buffer.append("<TD ALIGN=LEFT><A CLASS='header2'>" + str_MSM + " " + Uuid + "</A></TD>\n");
        buffer.append("</TABLE></TD></TR>\n");
        buffer.append("<TR><TD>\n");
        buffer.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
        buffer.append("<TR><TD ALIGN=CENTER>\n");

        // The localized exception text is shown instead of the exception's own message.
        buffer.append("<I>" + str_EM + "</I>\n");
        buffer.append("</TD></TR>\n");
        // Add the option for uploading a new file only if the memo is editable
        if (MemoEditable.equals("true"))
        {
          // Same upload form as on the success page, so the user can replace a memo that could not
          // be read.
          buffer.append("<TR><TD ALIGN=CENTER>\n");
          buffer.append("<FORM ACTION='" + protocol + "casta/type.com.enovia.Vpm1.session.attachMemo'>");



          buffer.append(str_UPDW + " ");
          buffer.append("<INPUT TYPE=file NAME=Filename>\n");
          buffer.append("<INPUT TYPE=hidden NAME=Uuid VALUE='" + Uuid + "'>\n");
          buffer.append("&nbsp;");
          buffer.append("<INPUT TYPE=submit id=butt NAME=attachMemo ONCLICK='return checkFile();' VALUE='" + str_UPD + "'>\n");
          buffer.append("</FORM>\n");
          buffer.append("</TD></TR>\n");
        }

        buffer.append("<TR><TD ALIGN=CENTER>\n");
        buffer.append("<A HREF='" + protocol + "casta/type.com.enovia.Vpm1.entity.Action");
        buffer.append("?Uuid=" + Uuid + "'>" + str_BTA + " " + Uuid + "</A>\n");
        buffer.append("</TD></TR>\n");

        buffer.append("</TABLE></TD></TR></TABLE>\n");
        buffer.append("</CENTER></BODY></HTML>");
        return new ResultObject(null, buffer.toString());
      }
    }
    else
    {
      // Resetting drops the header that was appended before the Status test; that shared header
      // survives only on the success page.
      buffer = new StringBuffer("");

      buffer.append("<HTML><HEAD><TITLE>" + str_PT + " " + Uuid);
      buffer.append("</TITLE>");

      // CSS
      buffer.append("<link rel='stylesheet' type='text/css' href='" + ClassicVPM1Stylesheet.getLocation() + "'>\n");

      // Script Javascript
      buffer.append("<SCRIPT LANGUAGE='Javascript'>\n");
      buffer.append("function checkFile()\n");
      buffer.append("{\n");
      buffer.append("  if (document.forms[0].Filename.value == '')\n");
      buffer.append("  {\n");
      buffer.append("    window.alert('" + str_WM + "');\n");
      buffer.append("    return (false);\n");
      buffer.append("  }\n");
      buffer.append("  return (true);\n");
      buffer.append("}\n");
      buffer.append("</SCRIPT>\n");
      buffer.append("</HEAD><BODY>\n");

       // Identity
      buffer.append("<P class='header1'>"+ str_AIT + " "+ Uuid + "</P>\n");

      // Body
      buffer.append("<CENTER>\n");
      buffer.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
      buffer.append("<TR><TD>\n");
      buffer.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
      buffer.append("<TD ALIGN=LEFT><A CLASS='header2'><B>" + str_MSM + " " + Uuid + "</A></TD>\n");
      buffer.append("</TABLE></TD></TR>\n");

      buffer.append("<TR><TD>\n");
      buffer.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
      buffer.append("<TR><TD ALIGN=CENTER>\n");

      // Message is either the escaped request value or the localized default from str_FRM.
      buffer.append("<I>" + Message + "</I>\n");
      buffer.append("</TD></TR>\n");

      // Add the option for uploading a new file only if the memo is editable
      if (MemoEditable.equals("true"))
      {
        buffer.append("<TR><TD ALIGN=CENTER><FONT FACE='Arial,Helvetica'>\n");
        buffer.append("<FORM ACTION='" + protocol + "casta/type.com.enovia.Vpm1.session.attachMemo'>\n");

        buffer.append(str_UPDW + " ");
        buffer.append("<INPUT TYPE=file NAME=Filename>\n");
        buffer.append("<INPUT TYPE=hidden NAME=Uuid VALUE='" + Uuid + "'>\n");
        buffer.append("&nbsp;");
        buffer.append("<INPUT TYPE=submit id=butt NAME=attachMemo ONCLICK='return checkFile();' VALUE='" + str_UPD + "'>\n");
        buffer.append("</FORM>\n");
        buffer.append("</TD></TR>\n");
      }

      // Every branch ends with this back link, whether or not the upload form was added.
      buffer.append("<TR><TD ALIGN=CENTER>\n");
      buffer.append("<A HREF='" + protocol + "casta/type.com.enovia.Vpm1.entity.Action");
      buffer.append("?Uuid=" + Uuid + "'>" + str_BTA + " " + Uuid + "</A>\n");
      buffer.append("</TD></TR>\n");

      buffer.append("</TABLE></TD></TR></TABLE>\n");
      buffer.append("</CENTER></BODY></HTML>");
    }
    // Only the non-OK branch reaches this line, since both paths inside the try and catch return
    // earlier.
    return (new ResultObject(null,buffer.toString()));
  }

  /**
   * This escapes the five characters that can break HTML text or a quoted attribute. For example,
   * "a<'b" becomes "a&lt;&#39;b". A null input is returned as null, and an empty string comes back
   * empty.
   */
  private static String escapeHtml(String s)
  {
    if (s == null)
      return null;
    // The initial capacity is the input length; the buffer grows when a char expands into an
    // entity.
    StringBuffer out = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      // Each input char is checked once and replaced at most once, so an existing "&lt;" becomes
      // "&amp;lt;" and the entities written here are never escaped again.
      if (c == '&')
        out.append("&amp;");
      else if (c == '<')
        out.append("&lt;");
      else if (c == '>')
        out.append("&gt;");
      else if (c == '"')
        out.append("&quot;");
      else if (c == '\'')
        out.append("&#39;");
      else
        out.append(c);
    }
    return out.toString();
  }
}
