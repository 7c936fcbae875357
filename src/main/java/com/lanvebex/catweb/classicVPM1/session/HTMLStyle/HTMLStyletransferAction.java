/*
 * Builds the HTML page for handing an Action entity over to a person or an organization, and
 * returns it as a ResultObject. The constructor reads a URL prefix from the setting manager once.
 * Each call to render copies request values from the hash into instance fields, escaping most of
 * them. It then draws one of two pages from those fields. When Action is "Transfer" it writes a
 * result page driven by Status; any other Action value redraws the input form prefilled with the
 * values already entered.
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
 *  Provides the view for transferring a Action entity.
 */
public class HTMLStyletransferAction implements HTMLrenderHelper {
    
    /**
     * Request values shared by both branches of render. Uuid through Message are reassigned at the
     * start of every render call, Status only on the result path, and protocol only in the
     * constructor.
     */
    String Uuid = null;
    String recipientType = null;
    String recipient = null;
    String transferDescription = null;
    String SendMailRequest = null;
    String Message = null;
    String MessageB = null;
    String Status = null;
    String protocol = null;

  /**
   * Each label is looked up by key through ClassicVPM1Language as the field initializers run, so
   * once per instance and before the constructor body.
   */
  String str_ActionTransfer = ClassicVPM1Language.getWidgetsString
    ("HTMLStyletransferAction.PageTitle");
  String str_YourActionHas = ClassicVPM1Language.getWidgetsString
    ("HTMLStyletransferAction.SuccessfulMessage");
  String str_TransferDestination = ClassicVPM1Language.getWidgetsString
    ("HTMLStyletransferAction.DestinationTitle");
  String str_ReceiverTypeTitle = ClassicVPM1Language.getWidgetsString
    ("HTMLStyletransferAction.ReceiverTypeTitle");
  String str_PersonReceiverType = ClassicVPM1Language.getWidgetsString
    ("HTMLStyletransferAction.PersonReceiverType");
  String str_OrganizationReceiverType = ClassicVPM1Language.getWidgetsString
    ("HTMLStyletransferAction.OrganizationReceiverType");
  String str_Target = ClassicVPM1Language.getWidgetsString
    ("HTMLStyletransferAction.TargetTitle");
  String str_Description = ClassicVPM1Language.getWidgetsString
    ("HTMLStyletransferAction.DescriptionTitle");
  String str_SendMail = ClassicVPM1Language.getWidgetsString
    ("HTMLStyletransferAction.SendMailTitle");
  String str_Result = ClassicVPM1Language.getWidgetsString
    ("HTMLStyletransferAction.ResultPageTitle");
  String str_Transfered = ClassicVPM1Language.getWidgetsString
    ("HTMLStyletransferAction.TransferMessage");
  String str_TransferAborted = ClassicVPM1Language.getWidgetsString
    ("HTMLStyletransferAction.TransferAbortMessage");
  String str_BackToAction = ClassicVPM1Language.getWidgetsString
    ("HTMLStyletransferAction.BackToAction");
  String str_No = ClassicVPM1Language.getWidgetsString
    ("classicVPM1_Global.false");
  String str_Yes = ClassicVPM1Language.getWidgetsString
    ("classicVPM1_Global.true");
  String str_Transfer = ClassicVPM1Language.getWidgetsString
    ("HTMLStyleAction.TransferCommand");
  String str_Action = ClassicVPM1Language.getWidgetsString
    ("classicVPM1_Global.Action");
  String str_Check = ClassicVPM1Language.getWidgetsString
  ("HTMLStyletransferAction.Check");
  String str_Cancel = ClassicVPM1Language.getWidgetsString
  ("HTMLStyletransferAction.Cancel");
  String str_Paste = ClassicVPM1Language.getWidgetsString
  ("HTMLStyletransferAction.Paste");
  
    /**
     * The "protocol" setting is concatenated directly in front of the relative "casta/..." paths
     * in the form action and the back link, with no separator added. Its value therefore has to
     * end exactly where those paths begin.
     */
    public HTMLStyletransferAction() {
        DataSettingManager myDataSettingManager = (DataSettingManager)DataGlobalDirectoryServer.get(
        "DataSettingManager");
        protocol = myDataSettingManager.get("protocol");
    }

    /** Escapes text so it can be written safely into HTML content or attributes. */
    private static String escapeHtml(String text) {
        // A null input comes back as null. The keyed lookups in render never pass null, because a
        // Hashtable cannot hold null values. The MessageB lookup on the result path can pass null,
        // and that case is handled after the call.
        if (text == null)
            return null;
        // The ampersand is replaced first. Otherwise the "&" in the entities added by the later
        // replacements would be escaped again; for example "<" would become "&amp;lt;".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                   .replace("'", "&#39;").replace("\"", "&quot;");
    }

    /**
     * Renders the transfer form, or the transfer result once the transfer was submitted.
     * The recipient may be a person or an organization.
     */    
    public ResultObject render(Hashtable hash, RequestObject req) {
        String Action;
        // Holds 1 when the input form is to be drawn and 0 when the result page is to be drawn.
        int everyThingIsOK;
        StringBuffer sbuf = new StringBuffer("");
        // Only the form path reads ActionData, to get the image for its type. It must therefore be
        // present whenever Action is not "Transfer".
        PELeaf actionPELeaf = (PELeaf)hash.get("ActionData");
        // Absent keys get defaults so that the later equals calls and concatenations never see
        // null. For example, a missing recipientType becomes "Person", so the Person option is
        // preselected.
        if(hash.containsKey("Uuid"))
            Uuid = escapeHtml((String)hash.get("Uuid"));
        else
            Uuid = "";
        if(hash.containsKey("recipientType"))
            recipientType = escapeHtml((String)hash.get("recipientType"));
        else
            recipientType = "Person";   
        if(hash.containsKey("recipient"))
            recipient = escapeHtml((String)hash.get("recipient"));
        else
            recipient = "";
        System.out.println("hash.containsKetransferDescription:"+hash.containsKey("transferDescription"));
        // The value is URL-decoded before it is escaped. An encoded "%3C" thus becomes "<" and
        // then "&lt;". Escaping first would let the decoded "<" reach the page.
        if(hash.containsKey("transferDescription")) {
		    transferDescription = (String)hash.get("transferDescription");
		    transferDescription = escapeHtml(URLDecoder.decode(transferDescription));
                    System.out.println("transferDescription:"+transferDescription);
		    }
        else
            transferDescription = "";        
        // Stored as received, because it is only compared with the literal checkbox value and is
        // never written to the page.
        if(hash.containsKey("SendMailRequest"))
            SendMailRequest = (String)hash.get("SendMailRequest");
        else
            SendMailRequest = "";            
        // On the form path, a MessageB carried in from an earlier round is shown above the
        // buttons.
        if(hash.containsKey("MessageB"))
            Message = escapeHtml((String)hash.get("MessageB"));
        else
            Message = "";                                                                
        // The request must carry an Action value, since equals is called on it directly. Only the
        // exact string "Transfer" selects the result page.
        Action = (String)hash.get("Action");
        everyThingIsOK=1;
        if(Action.equals("Transfer")) {
            everyThingIsOK=0;
        }
        if (everyThingIsOK==0) {
            // A missing Status counts as "KO", so the result page reports the transfer as aborted.
            if(hash.containsKey("Status"))
                Status = (String)hash.get("Status");
            else
                Status = "KO";
            // On "KO" the text comes from MessageB. On any other status the fixed success text
            // replaces whatever MessageB held.
            if(Status.equals("KO")) 
                Message = escapeHtml((String)hash.get("MessageB"));
            else
                Message = str_YourActionHas;
            // MessageB may be absent, so escapeHtml can return null here. Resetting it to "" keeps
            // the equals check on the result page from failing.
            if (Message == null) Message = "";
        } 
        /** DIALOGUE DE SAISIE **/
        if(everyThingIsOK!=0) {
            // Input form: the header, the entity image, then one table row each for recipient
            // type, target, description and mail option.
            sbuf.append( "<HTML><HEAD><TITLE>" + str_ActionTransfer + "</TITLE>\n");
            sbuf.append("<link rel='stylesheet' type='text/css' href='" +
                        ClassicVPM1Stylesheet.getLocation() + "'>\n");
            sbuf.append("</HEAD><BODY>\n");
            sbuf.append("<p class='header1'>");
            sbuf.append((new CSSImg(actionPELeaf.getType().getLocationImage())).toString());
            sbuf.append(str_Action + " "+ Uuid+ "</p>\n");
            sbuf.append("<CENTER>\n");
            // The form has no METHOD attribute, so browsers submit it with GET. Its field names
            // are the same keys render reads back (Uuid, recipientType, recipient,
            // transferDescription, SendMailRequest), so a redrawn form keeps what the user typed.
            sbuf.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.session.transferAction'>\n");
            sbuf.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
            sbuf.append("<TR >");
            sbuf.append("<TD>\n");
            sbuf.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
            sbuf.append("<TD ALIGN=LEFT><A CLASS='header2'>" + str_TransferDestination +"\n");
            sbuf.append(Uuid + "</A></TD>\n");                            
            sbuf.append("</TABLE></TD></TR>\n");       
            sbuf.append("<TR>");
            sbuf.append("<TD>\n");
            sbuf.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
            sbuf.append("<TR><TD ALIGN=LEFT>" + str_ReceiverTypeTitle + " ");            
            sbuf.append("</TD>\n");
            sbuf.append("<TD ALIGN=LEFT>\n");                                
            sbuf.append("<SELECT NAME='recipientType'>\n");
            // Only the value "Person" or "Organization" marks an option SELECTED. Any other value
            // leaves both unmarked, and the browser then shows the first option, Person.
            if(recipientType.equals("Person"))
                sbuf.append("<OPTION SELECTED VALUE='Person'>" + str_PersonReceiverType + "</OPTION>\n");
            else    
                sbuf.append("<OPTION VALUE='Person'>" + str_PersonReceiverType + "</OPTION>\n");
            if(recipientType.equals("Organization"))        
                sbuf.append("<OPTION SELECTED VALUE='Organization'>" + str_OrganizationReceiverType + "</OPTION>\n");
            else
                sbuf.append("<OPTION VALUE='Organization'>" + str_OrganizationReceiverType + "</OPTION>\n");                    
            sbuf.append("</SELECT>\n");            
            sbuf.append("</TD>");
            sbuf.append("</TR>\n");
            sbuf.append("<TR>");
            sbuf.append("<TD ALIGN=LEFT>" + str_Target +"\n");    
            sbuf.append("</TD>\n");
            sbuf.append("<TD ALIGN=LEFT>\n");                
            // The escaped value cannot close the single-quoted attribute, because quotes become
            // entities. MAXLENGTH stops the browser from accepting more than 20 typed characters.
            sbuf.append("<INPUT TYPE=text NAME='recipient' VALUE='"+ recipient +"' SIZE=20 MAXLENGTH=20>\n");
            sbuf.append("</TD>");
            sbuf.append("</TR>\n");   
            sbuf.append("<TR>");
            sbuf.append("<TD ALIGN=LEFT>" + str_Description + " \n");    
            sbuf.append("</TD>\n");
            sbuf.append("<TD ALIGN=LEFT>\n");                
            // HTML parsing drops a single newline right after the TEXTAREA start tag, so the
            // prefilled description does not gain a leading blank line.
            sbuf.append("<TEXTAREA NAME='transferDescription' WRAP=virtual ROWS=3 COLS=50>\n");
			sbuf.append(transferDescription + "</TEXTAREA>\n");
            sbuf.append("</TD>");
            sbuf.append("</TR>\n");
            /** send mail */
            sbuf.append("<TR>");
            sbuf.append("<TD ALIGN=LEFT>" + str_SendMail + " \n");    
            sbuf.append("</TD>\n");
            sbuf.append("<TD ALIGN=LEFT>\n");                            
            // Browsers send a checkbox only when it is ticked, here with the value
            // "SendMailRequest". An unticked box means the key is absent, it defaults to "", and
            // the box is drawn unticked on the next round.
            if (SendMailRequest.equals("SendMailRequest")) 
                sbuf.append("<INPUT TYPE='checkbox' CHECKED NAME='SendMailRequest' VALUE='SendMailRequest'>\n");
            else    
                sbuf.append("<INPUT TYPE='checkbox' NAME='SendMailRequest' VALUE='SendMailRequest'>\n");
            sbuf.append("</TD>");
            sbuf.append("</TR>\n"); 
            sbuf.append("</TABLE><TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");       
            // The message row is added only when there is text to show.
            if (!Message.equals(""))
                sbuf.append("<TR><TD ALIGN=CENTER>" + Message +"</TD></TR>\n");
            sbuf.append("<TR><TD ALIGN=CENTER>\n");
            // Carries the entity id back with the submission, so the next render can fill Uuid
            // again.
            sbuf.append("<INPUT TYPE=hidden NAME=Uuid VALUE='" + Uuid + "'>\n");
            // Four submit buttons; a browser sends only the name and label of the one that was
            // clicked.
            sbuf.append("<INPUT TYPE=submit id=butt NAME=Check VALUE='"+str_Check+"'>&nbsp;\n");
            sbuf.append("<INPUT TYPE=submit id=butt NAME=Paste VALUE='"+str_Paste+"'>&nbsp;\n");
            sbuf.append("<INPUT TYPE=submit id=butt NAME=Transfer VALUE='"+str_Transfer+"'>&nbsp;\n");
            sbuf.append("<INPUT TYPE=submit id=butt NAME=Cancel VALUE='"+str_Cancel+"'>\n");
            sbuf.append("</TD></TR>\n");
            sbuf.append("</TABLE></TD></TR></TABLE>\n");                
            sbuf.append("</FORM></CENTER></BODY></HTML>");
        }
        /** WRITE - RESULTS **/
        else {
            // Result page: the same header, without the entity image, followed by the outcome
            // line.
            sbuf.append("<HTML><HEAD><TITLE>" + str_ActionTransfer + "</TITLE>\n"); 
            sbuf.append("<link rel='stylesheet' type='text/css' href='" +
                        ClassicVPM1Stylesheet.getLocation() + "'>\n");
            sbuf.append("</HEAD><BODY>\n");
            sbuf.append("<P CLASS='header1'>" + str_Action + " " + Uuid + "</P>\n");
            sbuf.append("<CENTER>\n");
            sbuf.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");                
            sbuf.append("<TR >");
            sbuf.append("<TD>\n");
            sbuf.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
            sbuf.append("<TD ALIGN=LEFT><A CLASS='header2'>" + str_Action + " ");               
            // Any Status other than "OK", including the "KO" default, shows the abort text.
            if (Status.equals("OK"))
                sbuf.append(Uuid + " " + str_Transfered + "</TD>\n");                                
            else
                sbuf.append(Uuid + " " + str_TransferAborted + "</TD>\n");                                                                                                
            sbuf.append("</TABLE></TD></TR>\n");                
            sbuf.append("<TR>");
            sbuf.append("<TD>\n");
            // The summary of recipient type, target, description and mail choice appears only
            // after a successful transfer.
            if (Status.equals("OK")) {
                sbuf.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");                
                sbuf.append("<TR>");
                sbuf.append("<TD>\n");
                sbuf.append("<TABLE CELLPADDING=0 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");               
                sbuf.append("<TR>");
                sbuf.append("<TD>" + str_ReceiverTypeTitle + "</TD>\n"); 
                // These values were HTML-escaped when render read them, so they can be written
                // straight into the cells.
                sbuf.append("<TD>" + recipientType + "</TD>\n"); 
                sbuf.append("<TR>");
                sbuf.append("<TD>" + str_Target + "</TD>\n"); 
                sbuf.append("<TD>" + recipient + "</TD>\n"); 
                sbuf.append("<TR>");
                sbuf.append("<TD>" + str_Description + "</TD>\n"); 
                sbuf.append("<TD>" + transferDescription + "</TD>\n");                                                          
                sbuf.append("<TR>");                
                sbuf.append("<TD>" + str_SendMail + "</TD>\n");
                // The mail choice is shown as the localized yes or no label rather than the raw
                // checkbox value.
                if (SendMailRequest.equals("SendMailRequest")) 
                    sbuf.append("<TD>" + str_Yes + "</TD>\n");                                                              
                else
                    sbuf.append("<TD>" + str_No + "</TD>\n");                                                                                
                sbuf.append("</TABLE>\n");                                                 
                sbuf.append("</TD></TR>\n");                
                sbuf.append("</TABLE>\n");
            }
            sbuf.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
            // After "OK" this is the success text. After "KO" it is the MessageB text, or nothing
            // when MessageB was absent.
            if (!Message.equals(""))
                sbuf.append("<TR><TD ALIGN=CENTER><I>" + Message + "</I></TD></TR>");
            sbuf.append("<TR><TD ALIGN=CENTER>\n");
            // The link goes back to the Action entity page for this Uuid, with a Refresh=Refresh
            // parameter added.
            sbuf.append("<A HREF='" + protocol + "casta/type.com.enovia.Vpm1.entity.Action");
            sbuf.append("?Uuid=" + Uuid + "&Refresh=Refresh'>" + str_BackToAction + " " + Uuid + "</A>\n");                
            sbuf.append("</TD></TR>\n");
            sbuf.append("</TABLE></TD></TR></TABLE>\n");
            sbuf.append("</CENTER></BODY></HTML>");
        }
        // The whole page goes back as the second argument of the ResultObject, with null as the
        // first.
        return new ResultObject(null, sbuf.toString());
    }
}
