/*
 * Builds an action's detail page as one HTML string. render reads the action leaf and request
 * flags from the parameters table and returns a ResultObject holding null and the page. Any Status
 * other than OK gives a short error page with the message and a link back to the action. OK gives
 * the full page: a command toolbar, the attribute block, start and end date/time pickers and a
 * table of attached documents, with the Edit flag switching each section between form controls and
 * plain text. The constructor sets the month names, server host and protocol prefix once, and
 * render only reads them.
 */
package com.lanvebex.catweb.classicVPM1.session.HTMLStyle;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.entity.ActionDate;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.classicVPM1.utils.byteToStringServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * render never assigns a field, so one instance can serve repeated render calls without carrying
 * values from one page to the next.
 */
public class HTMLStyledisplayParentAction implements HTMLrenderHelper {
    String Uuid = null ;
    String Message = null ;
    String Status = null ;
    String Parent = null ;
    /**
     * Month names indexed from zero; render looks up a 1-based month m as monthes[m-1], so month 1
     * maps to index 0, January.
     */
    String monthes[] = new String[12] ;
    String WebServer = null ;
    /**
     * Written verbatim in front of casta/ in every form ACTION and link, with no separator added
     * between them.
     */
    String protocol = null ;
    /**
     * Each localized label is looked up by widget key through ClassicVPM1Language once, when the
     * instance is built.
     */
    String str_PageTitle = ClassicVPM1Language.getWidgetsString("HTMLStyledisplayParentAction.PageTitle") ;
    String str_ActionID = ClassicVPM1Language.getWidgetsString("HTMLStyledisplayParentAction.ActionIdentity") ;
    String str_BackToAction = ClassicVPM1Language.getWidgetsString("HTMLStyledisplayParentAction.BackToAction") ;
    String str_ConfirmationMessage = ClassicVPM1Language.getWidgetsString("HTMLStyledisplayParentAction.ConfirmationMessage") ;
    String str_ActionIdentityMessage = ClassicVPM1Language.getWidgetsString("HTMLStyledisplayParentAction.ActionIdentityMessage") ;
    String str_StatusMessage = ClassicVPM1Language.getWidgetsString("HTMLStyledisplayParentAction.StatusMessage") ;
    /**
     * Fills the month table first, then reads the host and the protocol setting that every later
     * render call shares.
     */
    public HTMLStyledisplayParentAction() {
        monthes[0] = "January" ;
        monthes[1] = "February" ;
        monthes[2] = "March" ;
        monthes[3] = "April" ;
        monthes[4] = "May" ;
        monthes[5] = "June" ;
        monthes[6] = "July" ;
        monthes[7] = "August" ;
        monthes[8] = "September" ;
        monthes[9] = "October" ;
        monthes[10] = "November" ;
        monthes[11] = "December" ;
        WebServer = CommonSupport.getServerHost() ;
        // The DataSettingManager is fetched from the global directory by name, and its result is
        // used without a null check, so it must be registered before any instance is built.
        DataSettingManager data_setting = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager") ;
        
        protocol = data_setting.get("protocol") ;
    }
    /**
     * Takes ActionData, Uuid, Status, Message and Edit from parameters. Missing Uuid and Message
     * become empty strings and a missing Status becomes KO, so without an explicit OK the caller
     * always gets the error page.
     */
    public ResultObject render(Hashtable parameters, RequestObject request) {        
        // The whole page is collected in one buffer and converted to a String only once, when the
        // ResultObject is built.
        StringBuffer html_stream = new StringBuffer("") ;
        PELeaf parent_action = (PELeaf) parameters.get("ActionData") ;        
        String uuid = "" ;
        if (parameters.containsKey("Uuid"))
            uuid = (String)parameters.get("Uuid") ;        
        String status="KO" ;
        if (parameters.containsKey("Status"))
            status = (String)parameters.get("Status") ;        
        String message="" ;
        if (parameters.containsKey("Message"))
            message = (String)parameters.get("Message") ;
        // Only the exact, case-sensitive string OK selects the full page; KO, ok or any other
        // value takes this branch, which never reads ActionData or Edit.
        if (!status.equals("OK")) {
            html_stream.append("<HTML><HEAD><TITLE>Retrieving parent action\n") ;            
            html_stream.append("</TITLE>\n") ;
            // The stylesheet location comes from ClassicVPM1Stylesheet; the full page below does
            // not link it.
            html_stream.append("<link rel='stylesheet' type='text/css' href='"+ClassicVPM1Stylesheet.getLocation()+"'>\n") ;
            html_stream.append("</HEAD><BODY><CENTER>\n") ;            
            // Affiche le titre de la page
            html_stream.append(HTMLStyleBanner.renderBanner().toString()) ;            
            html_stream.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=1 WIDTH='100%'>\n") ;
            html_stream.append("<TR BGCOLOR=dcdcdc><TD>\n") ;
            html_stream.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n") ;
            // uuid and message come straight from the request parameters, so both pass through
            // escapeHtml before they enter the markup or the back link.
            html_stream.append("<TD ALIGN=LEFT><FONT FACE='Arial,Helvetica'><B>Action ID:"+escapeHtml(uuid)+"</B></TD>\n") ;
            html_stream.append("</TABLE></TD></TR>\n") ;
            html_stream.append("<TR BGCOLOR=eeeeee><TD>\n") ;
            html_stream.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n") ;
            html_stream.append("<TR><TD ALIGN=LEFT><FONT FACE='Arial,Helvetica'>"+escapeHtml(message)+"\n</FONT></TD></TR>\n") ;
            html_stream.append("<TR><TD ALIGN=CENTER>\n") ;
            // The back link points to the Action entity page with the same Uuid the caller passed
            // in.
            html_stream.append(
                "<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action\n") ;
            html_stream.append("?Uuid="+escapeHtml(uuid)+"'>Back to action "+escapeHtml(uuid)+"</A>\n") ;
            html_stream.append("</TD></TR>\n") ;
            html_stream.append("</TABLE></TD></TR></TABLE>\n") ;
            html_stream.append("</CENTER></BODY></HTML>\n") ;            
            // The error page returns here, so the shared return at the end of the method serves
            // only the OK branch.
            return new ResultObject(null, html_stream.toString()) ;
        }
        else {
            // Creates the temporary variables that will be used on the page
            String actionName = "" ;
            // This branch reads ActionData here, before the null check below, so callers must
            // supply it whenever Status is OK.
            String actionIdent = escapeHtml(parent_action.getUuid().getIdent()) ;
            String actionTypeAttributeValue="" ;
            String actionDescription="" ;
            String actionOwner="" ;
            String actionPriority="" ;
            String actionStatus="" ;
            String actionUuid="" ;
            ActionDate actionStartDate = null ;
            String actionEndDate = "" ;
            ActionDate actionEndDateObj = null ;
            // Empty defaults keep the loops below valid if no action is loaded; the null check
            // replaces them with the action's real data.
            Vector actionHistory = new Vector(0) ;
            Vector actionDocuments = new Vector(0) ;
            
            String[] dictionnaryPriorityValue = new String[0] ; 
            String[] dictionnaryStatusValue = new String[0] ;
            String[] dictionnaryActionTypeValue = new String[0] ;
            // Edit has no default. A missing key yields null and the equals call then throws, so
            // callers on the OK path must pass it; only the exact string true turns on editing.
            String actionToDisplay = (String) parameters.get("Edit") ;
            boolean editable = false ;
            if (actionToDisplay.equals("true")) {
                editable = true ;
            }
            // Text attributes are HTML-escaped as they are read. Priority is the exception: it
            // stays raw so it can be compared with the raw authorized values in the priority
            // select, and it is escaped only when printed. The date strings also stay raw because
            // ActionDate parses them.
            if (parent_action != null) { // Up to date version; read the data
                //# Load the Action attributes
                // name
                actionName   	= escapeHtml(parent_action.getValueForAttribute("name")) ;                
                // type
                actionTypeAttributeValue   	= escapeHtml(parent_action.getValueForAttribute("action_type")) ;
                // description
                actionDescription = escapeHtml(parent_action.getValueForAttribute("description")) ;                
                // owner
                actionOwner    		= escapeHtml(parent_action.getValueForAttribute("owner")) ;                
                // priority
                actionPriority 		= parent_action.getValueForAttribute("priority") ;                
                // status
                actionStatus   		= escapeHtml(parent_action.getValueForAttribute("status")) ;                
                // start date
                String s_startdate = parent_action.getValueForAttribute("start_date") ;
                // The parsed start date supplies the month, day, year, hour, minute and second
                // read by the time-management block.
                actionStartDate = new ActionDate(s_startdate) ;
                // end date
                actionEndDate = parent_action.getValueForAttribute("end_date") ;
                // The raw end_date string stays in actionEndDate, while the parsed object drives
                // the End Date pickers.
                actionEndDateObj = new ActionDate(actionEndDate) ;
                //#   Load the authorized values for some of the attributes                
                PEType type = parent_action.getType() ;
                // Authorized values come from the attribute definitions on the action's PEType.
                // The priority list becomes the options of the priority select, and the status and
                // action_type lists are loaded alongside it.
                dictionnaryPriorityValue    = type.getAttributeByID("priority").getAuthorizedValues() ;                    
                dictionnaryStatusValue      = type.getAttributeByID("status").getAuthorizedValues() ;                    
                dictionnaryActionTypeValue  = type.getAttributeByID("action_type").getAuthorizedValues() ;                                    
                // Extract the System Properties from the object
                actionHistory = (Vector) parent_action.getSystemProperty("History") ;                    
                //# Extract the Objects associated with the Action 
                // Documents
                actionDocuments = (Vector) parent_action.getSystemProperty("Documents") ;
            }
            // The title uses the name that was escaped when it was read; it stays empty when no
            // action was loaded.
            html_stream.append("<HTML><HEAD><TITLE>"+actionName+"</TITLE>\n") ;
            // Adds the Javascript code which displays the Confirmation window
          	html_stream.append("<SCRIPT LANGUAGE='Javascript'>\n") ;
          	// confirmDetachObject returns the result of window.confirm, and each detach link
          	// returns it from ONCLICK, so choosing Cancel stops the navigation.
          	html_stream.append("function confirmDetachObject()\n") ;
          	html_stream.append("{\n") ;
          	html_stream.append("  return window.confirm('This will detach the object from the action.\\nDo you confirm?');") ;
          	html_stream.append("}\n") ;
            html_stream.append("</SCRIPT>\n") ;
            html_stream.append("</HEAD>\n") ;
            html_stream.append("<BODY VLINK=blue LINK=blue BGCOLOR=ffffff><CENTER>\n") ;
            
            html_stream.append(HTMLStyleBanner.renderBanner().toString()) ;
            
            // The toolbar is a single table row, with one cell per command form.
            html_stream.append("<TABLE BGCOLOR=f4f5e1 CELLPADDING=5 CELLSPACING=0 BORDER=1 WIDTH='100%'>\n") ;
            html_stream.append("<TR>\n") ;
            html_stream.append("<FONT SIZE=-1 FACE='Arial,Helvetica'>\n") ;        
            // Promote, Demote, Reject and Transfer appear only in edit mode. Each one is a
            // separate GET form that carries the action identity in a hidden Uuid field.
            if(editable) {
                html_stream.append("<TD ALIGN=CENTER>\n") ;
                html_stream.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.session.promoteAction'>\n") ;
                html_stream.append("<INPUT TYPE=submit NAME=Promote VALUE='Promote'>\n") ;
                html_stream.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+actionIdent+"'>\n") ;
                html_stream.append("</TD></FORM>\n") ;
                html_stream.append("<TD ALIGN=CENTER>") ;
                html_stream.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.session.demoteAction'>\n") ;
                html_stream.append("<INPUT TYPE=submit NAME=Demote VALUE='Demote'>\n") ;            
                html_stream.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+actionIdent+"'>\n") ;            
                html_stream.append("</TD></FORM>\n") ;
                html_stream.append("<TD ALIGN=CENTER>\n") ;
                html_stream.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.session.rejectAction'>\n") ;
                html_stream.append("<INPUT TYPE=submit NAME=Reject VALUE='Reject'>\n") ;            
                html_stream.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+actionIdent+"'>\n") ;            
                html_stream.append("</TD></FORM>\n") ;
                html_stream.append("<TD ALIGN=CENTER>\n") ;
                html_stream.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.session.transferAction'>\n") ;
                html_stream.append("<INPUT TYPE=submit NAME=New VALUE='Transfer'>\n") ;            
                html_stream.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+actionIdent+"'>\n") ;            
                html_stream.append("</TD></FORM>\n") ;
            }
            // New and Generate appear in both modes. New sends new=true to the Action entity page
            // in place of a Uuid, while Generate passes the current identity.
            html_stream.append("<TD ALIGN=CENTER>\n") ;
            html_stream.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action'>\n") ;
            html_stream.append("<INPUT TYPE=submit NAME=Action VALUE='New'>\n") ;
            html_stream.append("<INPUT TYPE=hidden NAME=new VALUE='true'>\n") ;
            html_stream.append("</TD></FORM>\n") ;
            html_stream.append("<TD ALIGN=CENTER>\n") ;
            html_stream.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.session.generateChildAction'>\n") ;
            html_stream.append("<INPUT TYPE=submit NAME=Generate VALUE='Generate'>\n") ;
            html_stream.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+actionIdent+"'>\n") ;
            html_stream.append("</TD></FORM>\n") ;
            if(editable) {
                html_stream.append("<TD ALIGN=CENTER>\n") ;
                // The Save form opened here gets no closing tag in this cell. Its end tag is
                // written after the time table, only in edit mode, so the description, priority
                // and date/time selects below are submitted with Save.
                html_stream.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action'>\n") ;
                html_stream.append("<INPUT TYPE=submit NAME=Action VALUE='Save'>\n") ;
                html_stream.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+actionIdent+"'>\n") ;
                html_stream.append("</TD>\n") ;
            }
            html_stream.append("</FONT></TR></TABLE><P>\n") ;
        
            // A header row shows the name and status, and the body row below holds the description
            // and the attribute grid.
            html_stream.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=1 WIDTH='100%'>\n") ;            
            // Box de remplissage et d'affichage du corps de l'action
            html_stream.append("<TR BGCOLOR=dcdcdc>\n") ;            
            html_stream.append("<TD><TABLE CELLPADDING=3 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n") ;
            html_stream.append("<TD ALIGN=LEFT><FONT FACE='Arial,Helvetica'><B>Action ID: </B></FONT>"+actionName+"</TD>\n") ;
            html_stream.append("<TD ALIGN=RIGHT><FONT FACE='Arial,Helvetica'><B>Status: </B></FONT>"+actionStatus+"</TD>\n") ;
            html_stream.append("</TABLE></TD>\n") ;            
            html_stream.append("</TR>\n") ;            
            html_stream.append("<TR BGCOLOR=eeeeee><TD><TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n") ;            
            // Corps de l'action
            // description
            html_stream.append("<TR><TD VALIGN=TOP NOWRAP ROWSPAN='0'>\n") ;
            html_stream.append("<FONT SIZE=-1 FACE='Arial,Helvetica'><B>Description</B></FONT>&nbsp;\n") ;
            // The 255 in this hint matches MAXLENGTH on the edit field; read-only mode just prints
            // the escaped text.
            html_stream.append("<FONT SIZE=-2 FACE='Arial,Helvetica'><I>(255 characters max.)</I></FONT><BR>\n") ;
            if (editable) {
                // The value sits inside a single-quoted attribute. The apostrophe is escaped as
                // &#39; so a description with quotes does not end the VALUE early.
                html_stream.append("<INPUT TYPE=text NAME='description' VALUE='"+actionDescription+"' SIZE=60 MAXLENGTH=255>\n") ;
            }
            else {
                html_stream.append(actionDescription+"\n") ;
            }
            html_stream.append("</TD>\n") ;            
            html_stream.append("</TR>\n") ;            
            html_stream.append("<TR><TD ALIGN=CENTER>\n") ;            
            html_stream.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH=100%>\n") ;
            html_stream.append("<TR>\n") ;
            html_stream.append("<TD ALIGN=LEFT>\n") ;
            html_stream.append("<FONT SIZE=-1 FACE='Arial,Helvetica'><B>Priority</B></FONT>&nbsp;\n") ;
            html_stream.append("<FONT SIZE=-2 FACE='Arial,Helvetica'><I>\n") ;
            // Edit mode lists every authorized priority and marks the one equal to the stored raw
            // value. A stored value missing from the list matches no option, so the browser shows
            // the first one.
            if (editable) {
            html_stream.append("<SELECT NAME='priority'>\n") ;  
            // Display the dictionnary of values                    
            for (int i=0; i<dictionnaryPriorityValue.length; i++) {
                if (dictionnaryPriorityValue[i].equals(actionPriority)) // selects the current value
                    html_stream.append("<OPTION SELECTED VALUE='"+escapeHtml(dictionnaryPriorityValue[i])+"'>"+escapeHtml(dictionnaryPriorityValue[i])+"</OPTION>\n") ;                                
                else
                    html_stream.append("<OPTION VALUE='"+escapeHtml(dictionnaryPriorityValue[i])+"'>"+escapeHtml(dictionnaryPriorityValue[i])+"</OPTION>\n") ;                                
            }
            html_stream.append("</SELECT>\n") ;                
            }
            else {
                html_stream.append(escapeHtml(actionPriority)) ;
            }
            html_stream.append("</I></FONT>\n") ;
            html_stream.append("</TD>\n") ;
            html_stream.append("<TD ALIGN=LEFT>\n") ;
            html_stream.append("<FONT SIZE=-1 FACE='Arial,Helvetica'><B>Memo</B></FONT>&nbsp;\n") ;
            // The memo link passes the identity and type and sets MemoEditable to match the page
            // mode.
            html_stream.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.session.openMemo") ;        
            if (editable) {
                html_stream.append("?Uuid="+actionIdent+"&Type="+actionTypeAttributeValue+"&MemoEditable=true'>\n") ;
            }
            else {
                html_stream.append("?Uuid="+actionIdent+"&Type="+actionTypeAttributeValue+"&MemoEditable=false'>\n") ;                
            }
            html_stream.append("<IMG SRC=http://"+WebServer+"/enovia_portal/java/Resources/editDocument.gif ") ;        
            html_stream.append("ALT='Edit memo' WIDTH=12 HEIGHT=12 BORDER=0></A>\n") ;
            html_stream.append("</TD>\n") ;
            html_stream.append("<TD ALIGN=LEFT>\n") ;
            // The History link is the same in both modes and carries only the identity and type.
            html_stream.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.session.displayHistory") ;
            html_stream.append("?Uuid="+actionIdent+"&Type="+actionTypeAttributeValue+"'>History</A>\n") ;
            html_stream.append("</TD>\n") ;
            html_stream.append("</TR>\n") ;
            html_stream.append("<TR>\n") ;

            html_stream.append("<TD ALIGN=LEFT>\n") ;
            html_stream.append("<FONT SIZE=-1 FACE='Arial,Helvetica'><B>Type</B></FONT>&nbsp;\n") ;
            // Now displays type 
            html_stream.append("<FONT SIZE=-2 FACE='Arial,Helvetica'>\n");        
            // The type was escaped when read and is printed as plain text in both modes; edit mode
            // offers no control for it.
            html_stream.append(actionTypeAttributeValue) ;            
            html_stream.append("</FONT>\n") ;
            html_stream.append("</TD>\n") ;

            html_stream.append("<TD ALIGN=LEFT>\n") ;
            html_stream.append("<FONT SIZE=-1 FACE='Arial,Helvetica'><B>Product</B></FONT>&nbsp;\n") ;
            // The product link works like the memo link, with ProductEditable following the page
            // mode and a fixed Mode=open.
            html_stream.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.session.openProduct") ;
            if (editable) {
                html_stream.append("?Uuid="+actionIdent+"&Type="+actionTypeAttributeValue+"&ProductEditable=true&Mode=open'>\n") ;
            }
            else {
                html_stream.append("?Uuid="+actionIdent+"&Type="+actionTypeAttributeValue+"&ProductEditable=false&Mode=open'>\n") ;                                
            }
            html_stream.append("<IMG SRC=http://"+WebServer+"/enovia_portal/java/Resources/attachDocument.gif ") ;        
            html_stream.append("ALT='Edit memo' WIDTH=11 HEIGHT=16 BORDER=0></A>\n") ;
            html_stream.append("</TD>\n") ;
            html_stream.append("<TD ALIGN=LEFT>\n") ;
            html_stream.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.session.displayChildrenList") ;
            html_stream.append("?Uuid="+actionIdent+"'>Children actions</A>\n") ;            
            html_stream.append("</TD>\n") ;
            html_stream.append("</TR>\n") ;

            html_stream.append("<TR>\n") ;
            html_stream.append("<TD ALIGN=LEFT>\n") ;
            html_stream.append("<FONT SIZE=-1 FACE='Arial,Helvetica'><B>Owner</B></FONT>&nbsp;\n") ;
            // The owner is shown as text only, already escaped when read.
            html_stream.append("<FONT SIZE=-2 FACE='Arial,Helvetica'><I>"+actionOwner+"</I></FONT>\n") ;
            html_stream.append("</TD>\n") ;
            html_stream.append("<TD ALIGN=LEFT>\n") ;
            html_stream.append("<FONT SIZE=-1 FACE='Arial,Helvetica'><B>Methodology</B></FONT>&nbsp;\n") ;
            // The methodology is always opened with MethodologyEditable=false, whatever the page
            // mode.
            html_stream.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.session.openMethodology") ;
            html_stream.append("?Uuid="+actionIdent+"&Type="+actionTypeAttributeValue) ;
            html_stream.append("&MethodologyEditable=false'>\n") ;
            html_stream.append("<IMG SRC=http://"+WebServer+"/enovia_portal/java/Resources/editDocument.gif ") ;        
            html_stream.append("ALT='Edit methodology' WIDTH=12 HEIGHT=12 BORDER=0></A>\n") ;
            html_stream.append("</TD>\n") ;
            html_stream.append("<TD ALIGN=LEFT>\n") ;
            // This link reopens the parent-action view for the same identity.
            html_stream.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.session.displayParentAction") ;
            html_stream.append("?Uuid="+actionIdent+"'>Parent action</A>\n") ;            
            
            html_stream.append("</TD>\n") ;
            html_stream.append("</TR>\n") ;
            html_stream.append("</TABLE>\n") ;
            html_stream.append("</TR></TABLE>\n") ;
            html_stream.append("</TD></TR></TABLE><P>\n") ;
            //## ACTION TIME MANAGEMENT  ==================================            
            html_stream.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=1 WIDTH='100%'>\n") ;            
            html_stream.append("<TR BGCOLOR=dcdcdc><TD>\n") ;
            html_stream.append("<TABLE CELLPADDING=3 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n") ;
            html_stream.append("<TD ALIGN=LEFT><FONT FACE='Arial,Helvetica'><B>Time Management<B></FONT></TD>\n") ;
            html_stream.append("</TABLE></TD></TR>\n") ;            
            html_stream.append("<TR BGCOLOR=eeeeee><TD>\n") ;            
            html_stream.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n") ;            
            html_stream.append("<TR>\n") ;            
            html_stream.append("<TD VALIGN=TOP ALIGN=LEFT NOWRAP>\n") ;            
            html_stream.append("<FONT SIZE=-1 FACE='Arial,Helvetica'><B>Start Date</B>\n") ;            
            html_stream.append("<BR>\n") ;                        
            // month, day and year hold the start values here; they are overwritten from
            // actionEndDateObj before the End Date block is written.
            int month = actionStartDate.getMonth() ;
            int day = actionStartDate.getDay() ;
            int year = actionStartDate.getYear() ;
            
            if (editable) {                
                // Start Date
                html_stream.append("<SELECT NAME='StartMonth'>\n") ;                                
                // Month options carry two-digit values from 01 to 12 with the month name as label;
                // a stored month of 3 marks option 03, March, as SELECTED.
                for (int i=1; i<=12; i++) {
                    String display_month = null ;
                    // Numbers below 10 get a leading zero, so 7 becomes 07 and 12 stays 12.
                    if (i<10) 
                        display_month = "0"+String.valueOf(i) ;
                    else
                        display_month = String.valueOf(i) ;
                    if (month==i) {
                        html_stream.append("<OPTION SELECTED VALUE='"+display_month+"'>"+monthes[i-1]+"</OPTION>\n") ;                          
                    } else {
                        html_stream.append("<OPTION VALUE='"+display_month+"'>"+monthes[i-1]+"</OPTION>\n") ;                          
                    }
                }
                html_stream.append("</SELECT>\n") ;            
                html_stream.append("<SELECT NAME='StartDay'>\n") ;                
                // Every month offers days 1 to 31; the option equal to the stored day is marked
                // SELECTED.
                for (int i=1; i<=31; i++) {
                    String display_day = null ;
                    if (i<10) 
                        display_day = "0"+String.valueOf(i) ;
                    else
                        display_day = String.valueOf(i) ;
                    if (day==i) {
                        html_stream.append("<OPTION SELECTED VALUE='"+display_day+"'>"+i+"</OPTION>\n") ;                          
                    } else {
                        html_stream.append("<OPTION VALUE='"+i+"'>"+display_day+"</OPTION>\n") ;                          
                    }
                }
                html_stream.append("</SELECT>\n") ;            
                html_stream.append("<SELECT NAME='StartYear'>\n") ;                
                // Years run from 1997 through 2009. A stored year outside that range matches no
                // option, so the browser shows 1997.
                for (int i=1997; i<2010; i++) {
                    if (year==i) {
                        html_stream.append("<OPTION SELECTED VALUE='"+i+"'>"+i+"</OPTION>\n") ;                          
                    } else {
                        html_stream.append("<OPTION VALUE='"+i+"'>"+i+"</OPTION>\n") ;                          
                    }
                }
                html_stream.append("</SELECT>\n") ;                            
            }
            else {
                // Displays the date (months are numbered from 1)
                html_stream.append((month >= 1 && month <= 12 ? monthes[month-1] : String.valueOf(month))+" - "+day+" - "+year) ;
            }
            
            html_stream.append("</FONT></TD>\n") ;
            
            html_stream.append("<TD VALIGN=TOP ALIGN=LEFT NOWRAP>\n") ;            
            html_stream.append("<FONT SIZE=-1 FACE='Arial,Helvetica'><B>End Date</B>\n") ;            
            html_stream.append("<BR>\n") ;                        
            // The parsed end date refills the same variables, so the End Date block mirrors the
            // start block under End field names.
            month = actionEndDateObj.getMonth() ;
            day = actionEndDateObj.getDay() ;
            year = actionEndDateObj.getYear() ;

            if (editable) {                
                // End Date
                html_stream.append("<SELECT NAME='EndMonth'>\n") ;                                
                for (int i=1; i<=12; i++) {
                    String display_month = null ;
                    if (i<10) 
                        display_month = "0"+String.valueOf(i) ;
                    else
                        display_month = String.valueOf(i) ;
                    if (month==i) {
                        html_stream.append("<OPTION SELECTED VALUE='"+display_month+"'>"+monthes[i-1]+"</OPTION>\n") ;                          
                    } else {
                        html_stream.append("<OPTION VALUE='"+display_month+"'>"+monthes[i-1]+"</OPTION>\n") ;                          
                    }
                }
                html_stream.append("</SELECT>\n") ;            
                html_stream.append("<SELECT NAME='EndDay'>\n") ;                
                for (int i=1; i<=31; i++) {
                    String display_day = null ;
                    if (i<10) 
                        display_day = "0"+String.valueOf(i) ;
                    else
                        display_day = String.valueOf(i) ;
                    if (day==i) {
                        html_stream.append("<OPTION SELECTED VALUE='"+display_day+"'>"+i+"</OPTION>\n") ;                          
                    } else {
                        html_stream.append("<OPTION VALUE='"+i+"'>"+display_day+"</OPTION>\n") ;                          
                    }
                }
                html_stream.append("</SELECT>\n") ;            
                html_stream.append("<SELECT NAME='EndYear'>\n") ;                
                // The end-year list uses the same 1997 to 2009 range as the start year.
                for (int i=1997; i<2010; i++) {
                    if (year==i) {
                        html_stream.append("<OPTION SELECTED VALUE='"+i+"'>"+i+"</OPTION>\n") ;                          
                    } else {
                        html_stream.append("<OPTION VALUE='"+i+"'>"+i+"</OPTION>\n") ;                          
                    }
                }
                html_stream.append("</SELECT>\n") ;                                            
            }
            else {
                // Displays the date (months are numbered from 1)
                html_stream.append((month >= 1 && month <= 12 ? monthes[month-1] : String.valueOf(month))+" - "+day+" - "+year) ;
            }
            
            html_stream.append("</FONT></TD></TR>\n") ;            

            //###### Now Time
            html_stream.append("<TR><TD VALIGN=TOP ALIGN=LEFT NOWRAP>\n") ;            
            html_stream.append("<FONT SIZE=-1 FACE='Arial,Helvetica'>\n") ;            
            // The time pickers read hour, minute and second from the parsed start date as plain
            // ints.
            int hour = actionStartDate.getHour() ;
            int minute = actionStartDate.getMinute() ;
            int second = actionStartDate.getSecond() ;
            if (editable) {
                html_stream.append("<SELECT NAME='StartHour'>\n") ;                                
                // Hours are offered from 1 to 24; a stored hour outside that range, such as 0,
                // matches no option.
                for (int i=1; i<=24; i++) {
                    if (hour == i) {
                        html_stream.append("<OPTION SELECTED VALUE='"+i+"'>"+i+"</OPTION>\n") ;                          
                    } else {
                        html_stream.append("<OPTION VALUE='"+i+"'>"+i+"</OPTION>\n") ;                          
                    }                        
                }
                html_stream.append("</SELECT>\n") ;
                html_stream.append("<SELECT NAME='StartMinute'>\n") ;                                
                // The stored minute comes first as the SELECTED option, unpadded, followed by the
                // fixed quarter hours. A stored 7 gives value 7 labelled :7; a stored 15 appears
                // twice, once selected and once in the fixed list.
                html_stream.append("<OPTION SELECTED VALUE='"+minute+"'>:"+minute+"</OPTION>\n") ;
                html_stream.append("<OPTION VALUE='00'>:00</OPTION>\n") ;                          
                html_stream.append("<OPTION VALUE='15'>:15</OPTION>\n") ;                          
                html_stream.append("<OPTION VALUE='30'>:30</OPTION>\n") ;                          
                html_stream.append("<OPTION VALUE='45'>:45</OPTION>\n") ;                          
                html_stream.append("</SELECT>\n") ;
                // Seconds
                html_stream.append("<SELECT NAME='StartSeconde'>\n") ;                                
                // Seconds follow the same pattern as minutes, under the field name StartSeconde.
                html_stream.append("<OPTION SELECTED VALUE='"+second+"'>:"+second+"</OPTION>\n") ;
                html_stream.append("<OPTION VALUE='00'>:00</OPTION>\n") ;                          
                html_stream.append("<OPTION VALUE='15'>:15</OPTION>\n") ;                          
                html_stream.append("<OPTION VALUE='30'>:30</OPTION>\n") ;                          
                html_stream.append("<OPTION VALUE='45'>:45</OPTION>\n") ;                          
                html_stream.append("</SELECT>\n") ;
            }
            else {
                // Read-only time joins the three ints with colons and no padding, so 9, 5 and 0
                // print as 9:5:0.
                html_stream.append(hour+":"+minute+":"+second) ;
            }
            
            html_stream.append("</FONT></TD>\n") ;            
            html_stream.append("<TD VALIGN=TOP ALIGN=LEFT NOWRAP>\n") ;            
            html_stream.append("<FONT SIZE=-1 FACE='Arial,Helvetica'>\n") ;
            
            // End time values replace the start values in the same variables before the end
            // pickers are written.
            hour = actionEndDateObj.getHour() ;
            minute = actionEndDateObj.getMinute() ;
            second = actionEndDateObj.getSecond() ;
            
            if (editable) {
                html_stream.append("<SELECT NAME='EndHour'>\n") ;                                
                for (int i=1; i<=24; i++) {
                    if (hour == i) {
                        html_stream.append("<OPTION SELECTED VALUE='"+i+"'>"+i+"</OPTION>\n") ;                          
                    } else {
                        html_stream.append("<OPTION VALUE='"+i+"'>"+i+"</OPTION>\n") ;                          
                    }                        
                }
                html_stream.append("</SELECT>\n") ;
                html_stream.append("<SELECT NAME='EndMinute'>\n") ;                                
                html_stream.append("<OPTION SELECTED VALUE='"+minute+"'>:"+minute+"</OPTION>\n") ;
                html_stream.append("<OPTION VALUE='00'>:00</OPTION>\n") ;                          
                html_stream.append("<OPTION VALUE='15'>:15</OPTION>\n") ;                          
                html_stream.append("<OPTION VALUE='30'>:30</OPTION>\n") ;                          
                html_stream.append("<OPTION VALUE='45'>:45</OPTION>\n") ;                          
                html_stream.append("</SELECT>\n") ;
                // Seconds
                html_stream.append("<SELECT NAME='EndSeconde'>\n") ;                                
                html_stream.append("<OPTION SELECTED VALUE='"+second+"'>:"+second+"</OPTION>\n") ;
                html_stream.append("<OPTION VALUE='00'>:00</OPTION>\n") ;                          
                html_stream.append("<OPTION VALUE='15'>:15</OPTION>\n") ;                          
                html_stream.append("<OPTION VALUE='30'>:30</OPTION>\n") ;                          
                html_stream.append("<OPTION VALUE='45'>:45</OPTION>\n") ;                          
                html_stream.append("</SELECT>\n") ;
            }
            else {
                html_stream.append(hour+":"+minute+":"+second) ;
            }            
            
            html_stream.append("</FONT></TD></TR>\n") ;            
            html_stream.append("</TABLE></TD></TR></TABLE><P>\n") ;
            // Closes the Save form opened in the toolbar; it is written only in edit mode, the
            // same condition under which that form was opened.
            if (editable) html_stream.append("</FORM>\n") ;
            //## ACTION ATTACHED FILES/OBJECTS ==============================
            html_stream.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=1 WIDTH='100%'>\n") ;
            html_stream.append("<TR BGCOLOR=dcdcdc><TD>\n") ;            
            html_stream.append("<TABLE CELLPADDING=3 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n") ;            
            html_stream.append("<TD ALIGN=LEFT><FONT FACE='Arial,Helvetica'><B>Documents Management<B></FONT></TD>\n") ;
            html_stream.append("</TABLE></TD></TR>\n") ;
            html_stream.append("<TR BGCOLOR=eeeeee><TD>\n") ;            
            html_stream.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=1 WIDTH='100%'>\n") ;            
            html_stream.append("<TR>\n") ;
            html_stream.append("<TD><STRONG>Name</STRONG></TD>\n") ;
            html_stream.append("<TD><STRONG>Description</STRONG></TD>\n") ;
            html_stream.append("<TD><STRONG>Input/Output</STRONG></TD>\n") ;
            html_stream.append("<TD><STRONG>Type</STRONG></TD>\n") ;            
            html_stream.append("<TD>&nbsp;</TD>\n") ;            
            // In edit mode the add icon links to step 1 of newDocument; in read-only mode the same
            // icon shows without a link, so both modes keep six header cells.
            if (editable) {
                html_stream.append("<TD><A HREF='"+protocol+"casta/type.com.enovia.Vpm1.session.newDocument") ;
                html_stream.append("?Step=1&Type="+actionTypeAttributeValue+"&Uuid="+actionIdent+"'>\n");
                html_stream.append("<IMG SRC=http://"+WebServer+"/enovia_portal/java/Resources/attachDocument.gif ") ;        
                html_stream.append("ALT='Add doc' WIDTH=11 HEIGHT=16 BORDER=0></A></TD>\n") ;
            }
            else {
                html_stream.append("<TD><IMG SRC=http://"+WebServer+"/enovia_portal/java/Resources/attachDocument.gif ") ;        
                html_stream.append("ALT='Add doc' WIDTH=11 HEIGHT=16 BORDER=0></TD>\n") ;
            }            
            html_stream.append("</TR>\n") ;
            // A null Documents property writes no rows, and the closing tags of this table are
            // written only inside this check.
            if (actionDocuments != null) {
                int current_size = actionDocuments.size() ;
                for (int i=0; i<current_size; i++) {          
                    html_stream.append("<TR>\n") ;
                    // Each document entry is a Vector read by position: 0 is the identity as
                    // bytes, 1 the name, 2 the description, 3 the input/output mode and 4 the
                    // type.
                    Vector linked_document = (Vector) actionDocuments.elementAt(i) ;
                    // Creates one line of information for the connected document                    
                    byte[] document_uuid = (byte[]) linked_document.elementAt(0) ;
                    String document_name = escapeHtml((String) linked_document.elementAt(1)) ;
                    String document_description = escapeHtml((String) linked_document.elementAt(2)) ;
                    String document_ioMode = escapeHtml((String) linked_document.elementAt(3)) ;
                    String document_type = escapeHtml((String) linked_document.elementAt(4)) ;
                    // The byte identity is turned into the string passed as DocUuid in the open,
                    // modify and detach links.
                    String s_document_uuid = new byteToStringServices().seqToString(document_uuid) ;                    
                    html_stream.append("<TD><A HREF='"+protocol+"casta/type.com.enovia.Vpm1.session.openDocument") ;
                    // navigate=none and DocType are sent only on the open link; the modify and
                    // detach links carry just the identity, DocUuid, DocName and Type.
                    html_stream.append("?Uuid="+actionIdent+"&DocUuid="+s_document_uuid+"&DocName="+document_name+"&Type="+actionTypeAttributeValue+"&DocType="+document_type+"&navigate=none'>\n") ;                    
                    // An empty cell gets &nbsp; so the bordered table still draws it.
                    if (document_name.equals("") )
                        html_stream.append("&nbsp;</A></TD>\n") ;
                    else
                        html_stream.append(document_name+"</A></TD>\n") ;
                    // description field
                    if (document_description.equals("") )
                        html_stream.append("<TD>&nbsp;</TD>\n") ;
                    else
                        html_stream.append("<TD>"+document_description+"</TD>\n") ;
                    // input output field
                    if (document_ioMode.equals("") )
                        html_stream.append("<TD>&nbsp;</TD>\n") ;
                    else
                        html_stream.append("<TD ALIGN=CENTER>"+document_ioMode+"</TD>\n") ;

                    // The type column follows the same empty-cell rule as the columns before it.
                    if (document_type.equals("") )
                        html_stream.append("<TD>&nbsp;</TD>\n") ;
                    else
                        html_stream.append("<TD>"+document_type+"</TD>\n") ;
                    // The modify and detach icons are links only in edit mode, and detach first
                    // asks confirmDetachObject. Read-only rows show the icons unlinked, so each
                    // row still has six cells to match the header.
                    if (editable) {
                        html_stream.append("<TD><A HREF='"+protocol+"casta/type.com.enovia.Vpm1.session.modifyDocument") ;                    
                        html_stream.append("?Uuid="+actionIdent+"&DocUuid="+s_document_uuid+"&DocName="+document_name) ;
                        html_stream.append("&Type="+actionTypeAttributeValue+"'>\n") ;
                        html_stream.append("<IMG SRC=http://"+WebServer+"/enovia_portal/java/Resources/editDocument.gif ") ;        
                        html_stream.append("ALT='Edit doc' WIDTH=12 HEIGHT=12 BORDER=0></A></TD>\n") ;                                                                        
                    }
                    else {
                        html_stream.append("<TD><IMG SRC=http://"+WebServer+"/enovia_portal/java/Resources/editDocument.gif ") ;        
                        html_stream.append("ALT='Edit doc' WIDTH=12 HEIGHT=12 BORDER=0></TD>\n") ;                        
                    }
                    if (editable) {
                        html_stream.append("<TD><A ONCLICK='return confirmDetachObject();' ") ;
                        html_stream.append("HREF='"+protocol+"casta/type.com.enovia.Vpm1.session.detachDocument") ;                    
                        html_stream.append("?Uuid="+actionIdent+"&DocUuid="+s_document_uuid+"&DocName="+document_name) ;
                        html_stream.append("&Type="+actionTypeAttributeValue+"'>\n") ;                    
                        html_stream.append("<IMG SRC=http://"+WebServer+"/enovia_portal/java/Resources/detachDocument.gif ") ;        
                        html_stream.append("ALT='Detach doc' WIDTH=12 HEIGHT=12 BORDER=0></A></TD>\n") ;                                            
                    }
                    else {
                        html_stream.append("<TD><IMG SRC=http://"+WebServer+"/enovia_portal/java/Resources/detachDocument.gif ") ;        
                        html_stream.append("ALT='Detach doc' WIDTH=12 HEIGHT=12 BORDER=0></TD>\n") ;
                    }
                    html_stream.append("</TR>\n") ;
                }
                html_stream.append("</TABLE></TD></TR></TABLE><P>\n") ;                                  
            }
            html_stream.append("</FORM>\n") ;            
            html_stream.append("</CENTER></BODY></HTML>\n") ;            
        }
        // Reached only from the OK branch; the ResultObject carries null and the finished page.
        return new ResultObject(null,html_stream.toString()) ;
    }
    /**
     * Replaces the five HTML-special characters with entities. For example, a<b & 'c' becomes
     * a&lt;b &amp; &#39;c&#39;. A null input returns null, and concatenating it prints the text
     * "null".
     */
    private static String escapeHtml(String s) {
        if (s == null)
            return null ;
        // The length is only a starting capacity; each entity adds characters and the buffer grows
        // as needed.
        StringBuffer out = new StringBuffer(s.length()) ;
        // A single pass over the input means the ampersand of an entity added here is never
        // escaped again, while entities already in the input are: &lt; becomes &amp;lt;.
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i) ;
            switch (c) {
                case '&': out.append("&amp;") ; break ;
                case '<': out.append("&lt;") ; break ;
                case '>': out.append("&gt;") ; break ;
                // Both quote kinds are escaped, so the result fits inside either single- or
                // double-quoted attributes, such as the single-quoted VALUE and HREF attributes
                // this page writes.
                case '"': out.append("&quot;") ; break ;
                case '\'': out.append("&#39;") ; break ;
                default: out.append(c) ;
            }
        }
        return out.toString() ;
    }
}
