/*
 * Builds the HTML page for handing an action over to a recipient, either as an input form or as a
 * result report. The constructor reads the "protocol" setting once, and render copies request
 * values from the hashtable into instance fields, HTML-escaping each one it writes into markup. It
 * then picks one of two pages by the "Action" value. Any value other than "Transfer" gives a form
 * that posts back with the recipient type, recipient, description and mail choice filled in, while
 * "Transfer" gives a success or abort report driven by "Status" with a link back to the action
 * page. Because parsed values live in fields, concurrent render calls on one instance would
 * overwrite each other's values.
 */
package com.lanvebex.catweb.classicVPM1.session.HTMLStyle;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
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
 * Page renderer called through render; it keeps per-request values in fields, and each call
 * reassigns them before any markup is written.
 */
public class HTMLStyletransferAction implements HTMLrenderHelper
{

  /* Define current object technical Uuid */

  String                                      Uuid=null;
  /**
   * Receiver kind shown in the form's select box; defaults to "Person" when the request does not
   * carry one.
   */
  String                                      recipientType=null;
  /**
   * Recipient name, escaped before use because it is written both into a single-quoted attribute
   * and into a table cell.
   */
  String                                      recipient=null;
  /**
   * Description text, decoded and then escaped, shown inside the textarea or in the result table.
   */
  String                                      transferDescription=null;
  /**
   * Raw checkbox value, never escaped because it is only compared with "SendMailRequest" and never
   * written into the page.
   */
  String                                      SendMailRequest=null;
  /**
   * Text shown above the buttons or links; empty means no message row is emitted.
   */
  String                                      Message=null;
  String                                      MessageB=null;
  /**
   * Outcome of the transfer, set only on the result branch, where "OK" selects the success layout
   * and anything else the aborted one.
   */
  String                                      Status=null; 
  /**
   * URL prefix set by the constructor and placed before every link and form target this class
   * builds.
   */
  String                                      protocol=null;
    /* Define internationnal HTML strings */
  
  String                                      str_ActionTransfer = ClassicVPM1Language.
                                                                   getWidgetsString("HTMLStyletransferAction.PageTitle");    
  String                                      str_YourActionHas = ClassicVPM1Language.
                                                                   getWidgetsString("HTMLStyletransferAction.SuccessfulMessage");
  String                                      str_TransferDestination = ClassicVPM1Language.
                                                                   getWidgetsString("HTMLStyletransferAction.DestinationTitle");
  String                                      str_ReceiverTypeTitle = ClassicVPM1Language.
                                                                   getWidgetsString("HTMLStyletransferAction.ReceiverTypeTitle");
  String                                      str_PersonReceiverType= ClassicVPM1Language.
                                                                   getWidgetsString("HTMLStyletransferAction.PersonReceiverType");
  String                                      str_OrganizationReceiverType = ClassicVPM1Language.
                                                                   getWidgetsString("HTMLStyletransferAction.OrganizationReceiverType");
  String                                      str_Target = ClassicVPM1Language.
                                                                   getWidgetsString("HTMLStyletransferAction.TargetTitle");
  String                                      str_Description = ClassicVPM1Language.
                                                                   getWidgetsString("HTMLStyletransferAction.DescriptionTitle");
  String                                      str_SendMail = ClassicVPM1Language.
                                                                   getWidgetsString("HTMLStyletransferAction.SendMailTitle");
  String                                      str_Result = ClassicVPM1Language.
                                                                   getWidgetsString("HTMLStyletransferAction.ResultPageTitle");
  String                                      str_Transfered = ClassicVPM1Language.
                                                                   getWidgetsString("HTMLStyletransferAction.TransferMessage");
  String                                      str_TransferAborted = ClassicVPM1Language.
                                                                   getWidgetsString("HTMLStyletransferAction.TransferAbortMessage");
  String                                      str_BackToAction = ClassicVPM1Language.
                                                                   getWidgetsString("HTMLStyletransferAction.BackToAction");
  /**
   * Words printed in the result table for the mail choice, chosen by whether the checkbox value
   * came back.
   */
  String                                      str_No = ClassicVPM1Language.
                                                                   getWidgetsString("classicVPM1_Global.false");
  String                                      str_Yes = ClassicVPM1Language.
                                                                   getWidgetsString("classicVPM1_Global.true");
  String                                      str_Transfer = ClassicVPM1Language.
                                                                   getWidgetsString("HTMLStyleAction.TransferCommand");
  String                                      str_Action = ClassicVPM1Language.
                                                                   getWidgetsString("classicVPM1_Global.Action");
  String                                      str_Check = ClassicVPM1Language.
                                                                   getWidgetsString("HTMLStyletransferAction.Check");
  String                                      str_Cancel = ClassicVPM1Language.
                                                                   getWidgetsString("HTMLStyletransferAction.Cancel");
  String                                      str_Paste = ClassicVPM1Language.
                                                                   getWidgetsString("HTMLStyletransferAction.Paste");

        
/*-----------------------------------------------------------*/
/* Constructeur                                              */
/*-----------------------------------------------------------*/
  
  public HTMLStyletransferAction()
  {
    /* get Protocol from  DataGlobalDirectoryServer  */

    DataSettingManager dataSetting = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
    // Requires a "DataSettingManager" entry in DataGlobalDirectoryServer when the renderer is
    // built, since the cast result is used straight away.
    protocol= dataSetting.get("protocol");  
  }

  /* Escape request values before writing them into the HTML page */
  private static String escapeHtml(String value)
  {
    // Null in gives null out, so callers that can receive a missing value must replace the null
    // themselves, as the result branch of render does for the message.
    if (value == null) return null;
    // The initial capacity is the input length; the buffer grows when entity replacements make the
    // text longer.
    StringBuffer escaped = new StringBuffer(value.length());
    for (int index = 0; index < value.length(); index++)
       {
        char c = value.charAt(index);
        switch (c)
           {
            // The ampersand is handled with the other cases in the same single pass, so entities
            // produced for other characters are never escaped a second time. For example, "a<b&c"
            // becomes "a&lt;b&amp;c".
            case '&':  escaped.append("&amp;");  break;
            case '<':  escaped.append("&lt;");   break;
            case '>':  escaped.append("&gt;");   break;
            case '"':  escaped.append("&quot;"); break;
            // Single quotes are escaped because render places values inside single-quoted
            // attributes; for example O'Neil becomes O&#39;Neil and the VALUE attribute stays
            // closed.
            case '\'': escaped.append("&#39;");  break;
            // Any character outside the five listed is copied unchanged, so an input with no
            // special characters comes back equal to the input.
            default:   escaped.append(c);
           }
       }
    return escaped.toString();
  }

 /**
  * Render method
  */      
  public ResultObject render(Hashtable hash,RequestObject request)
    {
       /*-------------------------------------------------------*/
       /* Define content buffer                                 */
       /*-------------------------------------------------------*/
        
       StringBuffer content = new StringBuffer("");
      
       /*-------------------------------------------------------*/
       /* Get action data                                       */
       /*-------------------------------------------------------*/
              
       
       PELeaf self= (PELeaf)hash.get("ActionData");
       
       /*-------------------------------------------------------*/
       /* Get Uuid associated to current object                 */
       /*-------------------------------------------------------*/
      
       if (hash.containsKey("Uuid")) 
          { 
            // Hashtable cannot hold null values, so a present key always yields a string here and
            // escapeHtml never sees null on this path.
            Uuid=escapeHtml((String)hash.get("Uuid"));
          }
         else Uuid = "";
       
       /*-------------------------------------------------------*/
       /* Get recipientType associated to current object        */
       /*-------------------------------------------------------*/
      
       if (hash.containsKey("recipientType")) 
          { 
            // The escaped value is compared later with "Person" and "Organization"; neither word
            // contains a character that escaping changes, so the comparison still matches.
            recipientType=escapeHtml((String)hash.get("recipientType"));
          }
         else recipientType= "Person";

       /*-------------------------------------------------------*/
       /* Get recipient associated to current object            */
       /*-------------------------------------------------------*/
      
       if (hash.containsKey("recipient")) 
          { 
            // An absent recipient gives an empty text box rather than the word null.
            recipient=escapeHtml((String)hash.get("recipient"));
          }
         else recipient = "";

       /*-------------------------------------------------------*/
       /* Get transferDescription associated to current object  */
       /*-------------------------------------------------------*/

       System.out.println("hash.containsKetransferDescription:"+hash.containsKey("transferDescription"));
       if (hash.containsKey("transferDescription")) 
          { 
            // The value is decoded before escaping, so characters that only appear after decoding
            // are escaped too and cannot add markup to the page.
            transferDescription = (String) hash.get("transferDescription");
            transferDescription = escapeHtml(URLDecoder.decode(transferDescription));
            System.out.println("transferDescription:"+transferDescription);
          }
         else transferDescription = "";

       /*-------------------------------------------------------*/
       /* Get SendMailRequest associated to current object      */
       /*-------------------------------------------------------*/
      
       if (hash.containsKey("SendMailRequest")) 
          { 
            // Kept raw because both branches only test it for equality with "SendMailRequest".
            SendMailRequest=(String)hash.get("SendMailRequest");
          }
         else SendMailRequest="";
       
       /*-------------------------------------------------------*/
       /* Get MessageB associated to current object    */
       /*-------------------------------------------------------*/
      
       if (hash.containsKey("MessageB")) 
          { 
            // The "MessageB" entry feeds the Message field shown on the form; the result branch
            // reads the same key again or replaces it.
            Message=escapeHtml((String)hash.get("MessageB"));
          }
         else Message="";

       /*-------------------------------------------------------*/
       /* get Action requested                                  */
       /*-------------------------------------------------------*/

       String Action =(String)hash.get("Action");
       // The form is shown for every Action value except "Transfer"; a request without an "Action"
       // entry leaves Action null, and the equals call then throws before any page is built.
       boolean requestTransfer = true;
       if (Action.equals("Transfer")) requestTransfer=false;
       
       /*-------------------------------------------------------*/
       /* Transfer processes                                    */
       /*-------------------------------------------------------*/
       
       if (requestTransfer==false)
          {
           /*-------------------------------------------------------*/
           /* Get Status associated to current object               */
           /*-------------------------------------------------------*/
      
           if (hash.containsKey("Status")) 
              {
               // Status is not escaped because it is only compared with "KO" and "OK" and never
               // written out.
               Status=(String)hash.get("Status");
              }
             else Status="KO";

           /*-------------------------------------------------------*/
           /* Get Message associated to current object              */
           /*-------------------------------------------------------*/
         
           if (Status.equals("KO"))
              {
                // A missing "MessageB" gives null from the table and from escapeHtml, so the next
                // line turns it into an empty string and the later equals checks do not fail.
                Message=escapeHtml((String)hash.get("MessageB"));
                if (Message == null) Message="";
              }
             else Message=str_YourActionHas;
          }
             
         
       
       /*-------------------------------------------------------*/
       /* Defining HTML View.   HTML Header                     */
       /*-------------------------------------------------------*/
  
       if (requestTransfer)
          { 
        
            // Header of the form page, with the localized title and the stylesheet from
            // ClassicVPM1Stylesheet.
            content.append("<HTML><HEAD><TITLE>"+str_ActionTransfer+"</TITLE>\n");
            content.append("<link rel='stylesheet' type='text/css' href='" + ClassicVPM1Stylesheet.getLocation()+"'>\n");
            content.append("</HEAD><BODY>\n");
            /*-------------------------------------------------------*/
            /* HTML View Header :                                    */
            /*  - Header                                             */
            /*-------------------------------------------------------*/
  
            content.append("<p class='header1'>");
            // The type image of the "ActionData" leaf is needed only on the form page, so that
            // entry must be present whenever the form is rendered.
            CSSImg img = new CSSImg(self.getType().getLocationImage());  
            content.append(img.toString());
            // The closing tag is split into two string parts, which still concatenate to a plain
            // closing p tag.
            content.append(str_Action+" "+Uuid+"</"+"p>\n");
           
            content.append("<CENTER>\n");
            /*-------------------------------------------------------*/
            /* HTML View : Form part                                 */
            /*-------------------------------------------------------*/

            content.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.session.transferAction'>\n");
         
            /*------------------------------------------------------*/
            /* Layout view                                          */
            /* Table part: table : tR view1                         */
            /*------------------------------------------------------*/
      
            content.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
      
            // An outer one-column table holds inner tables, so each block keeps its own padding
            // and spacing.
            content.append("<TR ><TD>\n");
            content.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
            content.append("<TD ALIGN=LEFT><A CLASS='header2'>"+str_TransferDestination+"\n");
            content.append(Uuid+"</A></TD>\n");
            content.append("</TABLE></TD></TR>\n");

           /*-------------------------------------------------------*/
           /* recipientType information                             */
           /*-------------------------------------------------------*/

           content.append("<TR><TD>\n");
           content.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
           content.append("<TR><TD ALIGN=LEFT>"+str_ReceiverTypeTitle+" ");
           content.append("</TD>\n");
           content.append("<TD ALIGN=LEFT>\n");
           // When recipientType matches neither option no option is marked SELECTED, and the
           // browser then shows the first one, "Person".
           content.append("<SELECT NAME='recipientType'>\n");
           if (recipientType.equals("Person"))
              content.append("<OPTION SELECTED VALUE='Person'>"+str_PersonReceiverType+"</OPTION>\n");
             else content.append("<OPTION VALUE='Person'>"+str_PersonReceiverType+"</OPTION>\n");
           if (recipientType.equals("Organization"))
              content.append("<OPTION SELECTED VALUE='Organization'>"+str_OrganizationReceiverType+"</OPTION>\n");
             else content.append("<OPTION VALUE='Organization'>"+str_OrganizationReceiverType+"</OPTION>\n");
           content.append("</SELECT>\n");
        
           content.append("</TD></TR>\n");

           /*-------------------------------------------------------*/
           /* recipient information                                 */
           /*-------------------------------------------------------*/
           content.append("<TR><TD ALIGN=LEFT>"+str_Target+"\n");
           content.append("</TD>\n");
           content.append("<TD ALIGN=LEFT>\n");
           // The escaped value keeps the single-quoted attribute intact; the browser limits typing
           // to 20 characters, while a longer prefilled value is still written in full.
           content.append("<INPUT TYPE=text NAME='recipient' VALUE='"+recipient+"' SIZE=20 MAXLENGTH=20>\n");
        
           content.append("</TD></TR>\n");

           /*-------------------------------------------------------*/
           /* transferDescription information                       */
           /*-------------------------------------------------------*/
           content.append("<TR><TD ALIGN=LEFT>"+str_Description+" \n");
           content.append("</TD>\n");
           content.append("<TD ALIGN=LEFT>\n");
           // HTML parsers drop one newline right after the textarea start tag, so the box starts
           // with the description itself.
           content.append("<TEXTAREA NAME='transferDescription' WRAP=virtual ROWS=3 COLS=50>\n");
           // Escaping means a description containing a closing textarea tag is shown as text
           // instead of ending the box early.
           content.append(transferDescription+"</TEXTAREA>\n");
        
           content.append("</TD></TR>\n");

           /*-------------------------------------------------------*/
           /* SendMailRequest information                           */
           /*-------------------------------------------------------*/
           content.append("<TR><TD ALIGN=LEFT>"+str_SendMail+" \n");
           content.append("</TD>\n");
           content.append("<TD ALIGN=LEFT>\n");
           // The box is pre-ticked only when the previous request sent back exactly the value this
           // checkbox submits.
           if (SendMailRequest.equals("SendMailRequest"))
              {
               content.append("<INPUT TYPE='checkbox' CHECKED NAME='SendMailRequest' VALUE='SendMailRequest'>\n");
              }
             else content.append("<INPUT TYPE='checkbox' NAME='SendMailRequest' VALUE='SendMailRequest'>\n");
        
           content.append("</TD></TR>\n");

           /*----------------------------------------------------------*/
           /* View Actions control Buttons generation                  */
           /*-----------------------------------------------------------*/

           content.append("</TABLE><TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
           // Only a non-empty message gets its own row, so a first visit with no "MessageB" shows
           // just the buttons.
           if (!Message.equals(""))
              {
                content.append("<TR><TD ALIGN=CENTER>"+Message+"</TD></TR>\n");
              }
           content.append("<TR><TD ALIGN=CENTER>\n");
           // The hidden field sends the object id back with the form so the next request can find
           // the same action.
           content.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+Uuid+"'>\n");
           // A browser sends only the name of the submit button that was clicked, so the handler
           // can tell Check, Paste, Transfer and Cancel apart by which parameter is present.
           content.append("<INPUT TYPE=submit id=butt NAME=Check VALUE='"+str_Check+"'>&nbsp;\n");
           content.append("<INPUT TYPE=submit id=butt NAME=Paste VALUE='"+str_Paste+"'>&nbsp;\n");
           content.append("<INPUT TYPE=submit id=butt NAME=Transfer VALUE='"+str_Transfer+"'>&nbsp;\n");
           content.append("<INPUT TYPE=submit id=butt NAME=Cancel VALUE='"+str_Cancel+"'>\n");
           content.append("</TD></TR>\n");  

           /*-------------------------------------------------------*/
           /* HTML View part : Layout end                           */
           /*-------------------------------------------------------*/
            
           content.append("</TABLE></TD></TR></TABLE>\n");
           content.append("</FORM></CENTER></BODY></HTML>");
          }
         else
          {
        
            // The result page repeats the same title and stylesheet header but has no form,
            // because no input is collected after a transfer.
            content.append("<HTML><HEAD><TITLE>"+str_ActionTransfer+"</TITLE>\n");
            content.append("<link rel='stylesheet' type='text/css' href='" + ClassicVPM1Stylesheet.getLocation()+"'>\n");
            content.append("</HEAD><BODY>\n");
            /*-------------------------------------------------------*/
            /* HTML View Header :                                    */
            /*  - Header                                             */
            /*-------------------------------------------------------*/

            content.append("<P CLASS='header1'>"+str_Action+" "+Uuid+"</P>\n");
            content.append("<CENTER>\n");
 
           /*-------------------------------------------------------*/
           /* HTML View Layout : View1                              */
           /*-------------------------------------------------------*/
 
           content.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
           content.append("<TR ><TD>\n");
           content.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
           content.append("<TD ALIGN=LEFT><A CLASS='header2'>"+str_Action+" ");
           // Only the exact string "OK" counts as success; the default "KO" and any other value
           // give the aborted wording.
           if (Status.equals("OK"))
              {
               content.append(Uuid+" "+str_Transfered+"</TD>\n");
              }
             else content.append(Uuid+" "+str_TransferAborted+"</TD>\n");
           content.append("</TABLE></TD></TR>\n");


          /*-------------------------------------------------------*/
          /* HTML View Layout : View2                              */      
          /*-------------------------------------------------------*/

          content.append("<TR><TD>\n");
          // The summary of recipient type, recipient, description and mail choice appears only
          // after a successful transfer.
          if (Status.equals("OK"))
            {
              /*--------------------------------------------------*/
              /* View                                             */
              /*--------------------------------------------------*/

              content.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
              content.append("<TR><TD>\n");
              content.append("<TABLE CELLPADDING=0 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
              content.append("<TR><TD>"+str_ReceiverTypeTitle+"</TD>\n");
              content.append("<TD>"+recipientType+"</TD>\n");
              content.append("<TR><TD>"+str_Target+"</TD>\n");
              content.append("<TD>"+recipient+"</TD>\n");
              content.append("<TR><TD>"+str_Description+"</TD>\n");
              content.append("<TD>"+transferDescription+"</TD>\n");
              content.append("<TR><TD>"+str_SendMail+"</TD>\n");
              // The raw checkbox value selects the localized yes or no word, so no request text
              // reaches the page here.
              if (SendMailRequest.equals("SendMailRequest"))
                 content.append("<TD>"+str_Yes+"</TD>\n");
                else content.append("<TD>"+str_No+"</TD>\n");
              content.append("</TABLE>\n");
              content.append("</TD></TR>\n");
              content.append("</TABLE>\n");
            }

           /*----------------------------------------------------------*/
           /* Status control Action commands generation                  */
           /*-----------------------------------------------------------*/

           content.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
           // After a failure this shows the escaped "MessageB" text; after success it shows the
           // localized success line chosen earlier, in italics.
           if (!Message.equals(""))
              {
               content.append("<TR><TD ALIGN=CENTER><I>"+Message+"</I></TD></TR>");
              }
           content.append("<TR><TD ALIGN=CENTER>\n");
           // Link back to the action entity page, built from the protocol prefix set in the
           // constructor.
           content.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action");
           // The escaped Uuid goes into the query string, and Refresh=Refresh is passed along with
           // it to the action page.
           content.append("?Uuid="+Uuid+"&Refresh=Refresh'>"+str_BackToAction+" "+Uuid+"</A>\n");
           content.append("</TD></TR>\n");


           /*-------------------------------------------------------*/
           /* HTML View part : Layout end                           */
           /*-------------------------------------------------------*/
            
           content.append("</TABLE></TD></TR></TABLE>\n");
           content.append("</CENTER></BODY></HTML>");
          }

       /*---------------------------------------------*/
       /* Return resulting content ResultObject       */
       /*---------------------------------------------*/

      ResultObject result = new ResultObject(null,content.toString());
      return result;
    }
}
