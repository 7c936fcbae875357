/*
 * Builds the HTML page shown after a child action is generated, as a string wrapped in a
 * ResultObject. The constructor reads the month names, the server host and the link protocol
 * prefix once, and render uses them on each call. render reads Status from the parameters:
 * anything other than "OK" gives a short error page with the message and a link back to the
 * action. With "OK" it builds the full action page from the ActionData leaf: a menu of forms, the
 * descriptive fields, date and time selectors, and a table of attached documents. Text values from
 * the parameters, the leaf and the document entries go through escapeHtml before they are written
 * into the markup.
 */
package com.lanvebex.catweb.classicVPM1.session.HTMLStyle;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.entity.ActionDate;
import com.lanvebex.catweb.classicVPM1.utils.byteToStringServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Renders the result of a child action generation as an HTML page.
 */

public class HTMLStylegenerateChildAction implements HTMLrenderHelper{

    /**
     * Month names indexed 0 to 11, so the selector loops read monthes[i-1] for month number i from
     * 1 to 12.
     */
    String[] monthes = new String[12];
    String WebServer = null;
    /**
     * Prefix put directly in front of "casta/..." in every link and form action, so its value must
     * end where that path can follow.
     */
    String protocol  = null;

    public HTMLStylegenerateChildAction()
    {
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

        // Host and protocol are both taken once here, so a later change to the server host or the
        // "protocol" setting is not seen by an instance that already exists.
        WebServer = CommonSupport.getServerHost();
        // The setting manager is looked up by name in the global directory and cast, so the object
        // registered under "DataSettingManager" must be of that type.
        DataSettingManager settingManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager") ;
        protocol = settingManager.get("protocol");
    }

    /**
     * Returns null for null input. Otherwise it replaces the five characters that are special in
     * HTML text and attributes. The single quote is included because every attribute on this page
     * is quoted with '. For example, a<'b becomes a&lt;&#39;b.
     */
    private static String escapeHtml(String s)
    {
        if (s == null) return null;
        // The buffer starts at the input length and grows as needed, since each replaced character
        // turns into a longer entity.
        StringBuffer out = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '&': out.append("&amp;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Takes Uuid, Status, Message and ActionData from the parameters table and returns one
     * complete HTML document; the request object is not read by this method.
     */
    public ResultObject render(Hashtable parameters, RequestObject requestObject){ 

    	StringBuffer buf = new StringBuffer("") ;

		// servlet information 
        PELeaf leaf = (PELeaf)parameters.get("ActionData") ;
		
        String Uuid = "" ;
        if ( parameters.containsKey("Uuid")) 
        {
        	// Uuid is escaped because it is written both as page text and inside single-quoted
        	// href values.
        	Uuid = escapeHtml((String)parameters.get("Uuid")) ;
        }
        
        // A missing Status counts as "KO", so the error page is the default result.
        String Status="KO";
        if ( parameters.containsKey("Status")) 
        {
            // Status is only compared with "OK" and never written to the page, so it is not
            // escaped.
            Status = (String)parameters.get("Status") ;
        }
        
        String Message = "";
        if ( parameters.containsKey("Message")) 
        {
            // Message is escaped before it goes into the table cell; without a Message entry the
            // cell stays empty.
            Message = escapeHtml((String)parameters.get("Message")) ;
        }
        
        // Only the exact string "OK" leads to the full page; "ok", "KO" or a missing value all
        // produce the short error page, which returns early.
        if(!Status.equals("OK"))
        {
            buf.append("<HTML><HEAD><TITLE>Result of child action generation\n") ;
            buf.append("</TITLE></HEAD><BODY><CENTER>\n") ;
        
            // Same banner as the full page, so both results share the header.
            buf.append(HTMLStyleBanner.renderBanner().toString());
    
            buf.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=1 WIDTH='100%'>\n") ;
            buf.append("<TR BGCOLOR=dcdcdc><TD>\n") ;
        
            buf.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n") ;
            buf.append("<TD ALIGN=LEFT><FONT FACE='Arial,Helvetica'><B>Action ID:"+Uuid+"</B></TD>\n") ;
            buf.append("</TABLE></TD></TR>\n") ;
        
            buf.append("<TR BGCOLOR=eeeeee><TD>\n") ;
        
            // information
            buf.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n") ;
            buf.append("<TR><TD ALIGN=LEFT><FONT FACE='Arial,Helvetica'>"+Message+"\n</FONT></TD></TR>\n");

            buf.append("<TR><TD ALIGN=CENTER>\n");
            // Link back to the action entity page, carrying the same escaped Uuid in the query
            // string and in the link text.
            buf.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action\n");
            buf.append("?Uuid="+Uuid+"'>Back to action "+Uuid+"</A>\n");
            buf.append("</TD></TR>\n");
                         
            buf.append("</TABLE></TD></TR></TABLE>\n") ;
            buf.append("</CENTER></BODY></HTML>\n");
            
            return new ResultObject(null, buf.toString()) ;
        }
        
        String action_name = "" ;
        // The escaped identifier is reused in every hidden Uuid input and every query string of
        // the full page.
        String uuid = escapeHtml(leaf.getUuid().getIdent()) ;
        String action_type = "" ;
        String description = "" ;
        String owner = "" ;
        String priority = "" ;
        String status = "" ;
        Vector history = null ;
        ActionDate startDate = null ;
        String product = "" ;
        ActionDate endDate = null ;
        // Document list starts empty and is then replaced by the leaf's "Documents" system
        // property, which is why the document rows are only built after a null check.
        Vector actions = new Vector(0) ;
        Vector documents = new Vector(0) ;
        // These three arrays start empty and are filled with the authorized values of the leaf's
        // type; only limitsPriorities is used below, to build the priority options.
        String[] limitsPriorities = new String[0] ;
        String[] status_type = new String[0] ;
        String[] action_types = new String[0] ;
        boolean editable = true;

        if ( leaf != null)
        {
            // Each displayed attribute is escaped once here, so the later writes into values,
            // links and cells use the escaped form.
            action_name = escapeHtml(leaf.getValueForAttribute("name"));
            action_type = escapeHtml(leaf.getValueForAttribute("action_type")) ;
            description = escapeHtml(leaf.getValueForAttribute("description")) ;
            owner = escapeHtml(leaf.getValueForAttribute("owner")) ;
            priority = escapeHtml(leaf.getValueForAttribute("priority")) ;
            status = escapeHtml(leaf.getValueForAttribute("status")) ;
            // Start and end dates are passed raw to ActionDate and not escaped, because only the
            // integer parts read from ActionDate are written to the page.
            String tempDate = leaf.getValueForAttribute("start_date") ;
            startDate = new ActionDate(tempDate) ;
            tempDate = leaf.getValueForAttribute("end_date") ;
            endDate = new ActionDate(tempDate) ;
            PEType type = leaf.getType() ;
            // The authorized values of the type's "priority" attribute become the choices of the
            // priority selector.
            limitsPriorities = type.getAttributeByID("priority").getAuthorizedValues() ;
            status_type = type.getAttributeByID("status").getAuthorizedValues() ;
            action_types = type.getAttributeByID("action_type").getAuthorizedValues() ;
            history = (Vector)leaf.getSystemProperty("History") ;
            // Each element of this vector is read below as a Vector with a byte[] uuid at index 0
            // and name, description, input/output and type strings at indexes 1 to 4.
            documents = (Vector)leaf.getSystemProperty("Documents") ;
        }

        // The page title is the action's escaped name.
        buf.append("<HTML><HEAD><TITLE>" + action_name + "</TITLE>\n");

    
        // confirmDetachObject is called from the ONCLICK of each document's detach link; returning
        // false from the confirm dialog stops the link from being followed.
        buf.append("<SCRIPT LANGUAGE='Javascript'>\n");    
        buf.append("function confirmDetachObject()\n"); 
        buf.append("{\n");    
        // The doubled backslash in Java source writes \n into the script, which becomes a line
        // break inside the dialog text.
        buf.append("  return window.confirm('This will detach the object from the action.\\nDo you confirm?');");    
        buf.append("}\n");      
        buf.append("</SCRIPT>\n");      
        buf.append("</HEAD>\n");
        buf.append("<BODY VLINK=blue LINK=blue BGCOLOR=ffffff><CENTER>\n");
        
        buf.append(HTMLStyleBanner.renderBanner().toString());

         // Menu
        buf.append("<TABLE BGCOLOR=f4f5e1 CELLPADDING=5 CELLSPACING=0 BORDER=1 WIDTH='100%'>\n");
        buf.append("<TR>\n");
        buf.append("<FONT SIZE=-1 FACE='Arial,Helvetica'>\n");

        
        // Promote, Demote, Reject and Transfer are separate forms, each sending only its own
        // hidden Uuid to its session action when its button is pressed.
        if(editable == true)
        {   
            buf.append("<TD ALIGN=CENTER>\n");
            buf.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.session.promoteAction'>\n");
            buf.append("<INPUT TYPE=submit NAME=Promote VALUE='Promote'>\n");
            buf.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+uuid+"'>\n");
            buf.append("</TD></FORM>\n");

            buf.append("<TD ALIGN=CENTER>");
            buf.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.session.demoteAction'>\n");
            buf.append("<INPUT TYPE=submit NAME=Demote VALUE='Demote'>\n");
            buf.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+uuid+"'>\n");
            buf.append("</TD></FORM>\n");

            buf.append("<TD ALIGN=CENTER>\n");
            buf.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.session.rejectAction'>\n");
            buf.append("<INPUT TYPE=submit NAME=Reject VALUE='Reject'>\n");
            buf.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+uuid+"'>\n");
            buf.append("</TD></FORM>\n");

            buf.append("<TD ALIGN=CENTER>\n");
            buf.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.session.transferAction'>\n");
            buf.append("<INPUT TYPE=submit NAME=New VALUE='Transfer'>\n");
            buf.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+uuid+"'>\n");
            buf.append("</TD></FORM>\n");
        }
        
        // The New form sends new=true and no Uuid, so it asks the entity page for a fresh action
        // and not for this one.
        buf.append("<TD ALIGN=CENTER>\n");
        buf.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action'>\n");
        buf.append("<INPUT TYPE=submit NAME=Action VALUE='New'>\n");
        buf.append("<INPUT TYPE=hidden NAME=new VALUE='true'>\n");
        buf.append("</TD></FORM>\n");

        // Generate posts the current Uuid back to generateChildAction, the same operation whose
        // result this page shows.
        buf.append("<TD ALIGN=CENTER>\n");
        buf.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.session.generateChildAction'>\n");
        buf.append("<INPUT TYPE=submit NAME=Generate VALUE='Generate'>\n");
        buf.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+uuid+"'>\n");
        buf.append("</TD></FORM>\n");

        if(editable == true)
        {   
            buf.append("<TD ALIGN=CENTER>\n");
            // The Save form is not closed in this cell; the description, priority, date and time
            // fields written after it lie inside it up to the closing tag before the Documents
            // Management table, so Save submits them along with the hidden Uuid.
            buf.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action'>\n");
            buf.append("<INPUT TYPE=submit NAME=Action VALUE='Save'>\n");
            buf.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+uuid+"'>\n");
            buf.append("</TD>\n");
        }
        
        buf.append("</FONT></TR></TABLE><P>\n");

        
        buf.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=1 WIDTH='100%'>\n");
        buf.append("<TR BGCOLOR=dcdcdc>\n");
        buf.append("<TD><TABLE CELLPADDING=3 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n"); 
    
        buf.append("<TD ALIGN=LEFT><FONT FACE='Arial,Helvetica'><B>Action ID: </B></FONT>" + action_name +"</TD>\n");
        buf.append("<TD ALIGN=RIGHT><FONT FACE='Arial,Helvetica'><B>Status: </B></FONT>" + status +"</TD>\n");
            
        buf.append("</TABLE></TD>\n");
        buf.append("</TR>\n");
        buf.append("<TR BGCOLOR=eeeeee><TD><TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");


        // description
        buf.append("<TR>") ;
        // The description cell spans the rows under it and keeps its label on one line.
        buf.append("<TD VALIGN=TOP NOWRAP ROWSPAN='0'>\n") ;
        buf.append("<FONT SIZE=-1 FACE='Arial,Helvetica'><B>Description</B></FONT>&nbsp;\n") ;
        
        buf.append("<FONT SIZE=-2 FACE='Arial,Helvetica'><I>(255 characters max.)</I></FONT><BR>\n") ;

        if( editable == true ) {
            // The current description goes into a single-quoted VALUE, and escaping turns any
            // quote in it into &#39; so it cannot end the attribute early; MAXLENGTH matches the
            // 255-character hint shown above.
            buf.append("<INPUT TYPE=text NAME='description' VALUE='" + description + "' SIZE=60 MAXLENGTH=255>\n");
        } else {
            buf.append(description + "\n") ;
        }

        buf.append("</TD>\n") ;
        buf.append("</TR>\n") ;

        // second block
        buf.append("<TR><TD ALIGN=CENTER>\n") ;
        buf.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH=100%>\n") ;
        
        // priority & memo & history
        buf.append("<TR>\n") ;

        buf.append("<TD ALIGN=LEFT>\n") ;
        buf.append("<FONT SIZE=-1 FACE='Arial,Helvetica'><B>Priority</B></FONT>&nbsp;\n") ;
        buf.append("<FONT SIZE=-2 FACE='Arial,Helvetica'><I>\n") ;
        if( editable == true )
        {
            buf.append("<SELECT NAME='priority'>\n") ;
            
            // One option per authorized priority; the option whose escaped text equals the escaped
            // current priority is marked SELECTED. For example, with authorized values Low, High
            // and a stored priority of High, only the second option is selected.
            for (int i = 0 ; i < limitsPriorities.length ; i ++) {
                String limit = escapeHtml(limitsPriorities[i]) ;
                // Both sides were escaped the same way, so comparing escaped strings gives the
                // same match as comparing the raw values.
                if ( limit.equals(priority) ) {
                    buf.append("<OPTION SELECTED VALUE='" + limit + "'>" + limit + "</OPTION>\n");
                }
                else {
                    buf.append("<OPTION VALUE='" + limit + "'>" + limit + "</OPTION>\n");
                }
            }

            buf.append("</SELECT>\n") ;
        } 
        else {
            buf.append(priority) ;
        }
        buf.append("</I></FONT>\n") ;
        buf.append("</TD>\n") ;

        buf.append("<TD ALIGN=LEFT>\n") ;
        buf.append("<FONT SIZE=-1 FACE='Arial,Helvetica'><B>Memo</B></FONT>&nbsp;\n") ;
        // The memo link passes the action Uuid and type, and MemoEditable follows the editable
        // flag.
        buf.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.session.openMemo") ;
        if( editable == true )
        {
            buf.append("?Uuid=" + uuid + "&Type=" + action_type + "&MemoEditable=true'>\n") ;
        }
        else
        {
            buf.append("?Uuid=" + uuid + "&Type=" + action_type + "&MemoEditable=false'>\n") ;
        }
        // Images come from the web server host over plain http, whatever the link protocol is.
        buf.append("<IMG SRC=http://"+WebServer+"/enovia_portal/java/Resources/editDocument.gif " ) ;
        buf.append("ALT='Edit memo' WIDTH=12 HEIGHT=12 BORDER=0></A>\n") ;
        buf.append("</TD>\n") ;

                buf.append("<TD ALIGN=LEFT>\n");
                buf.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.session.displayHistory");
                buf.append("?Uuid=" + uuid + "&Type=" + action_type + "'>History</A>\n");
                buf.append("</TD>\n");

            buf.append("</TR>\n") ;

            // type & product
            buf.append("<TR>\n") ;
            buf.append("<TD ALIGN=LEFT>\n") ;
            buf.append("<FONT SIZE=-1 FACE='Arial,Helvetica'><B>Type</B></FONT>&nbsp;\n") ;
            buf.append("<FONT SIZE=-2 FACE='Arial,Helvetica'>\n") ;
            buf.append(action_type) ;
            buf.append("</FONT>\n") ;
            buf.append("</TD>\n") ;

            buf.append("<TD ALIGN=LEFT>\n") ;
            buf.append("<FONT SIZE=-1 FACE='Arial,Helvetica'><B>Product</B></FONT>&nbsp;\n") ;
            // The product link works like the memo link, with ProductEditable following the
            // editable flag and Mode fixed to open.
            buf.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.session.openProduct") ;
            if( editable == true )
            {
                buf.append("?Uuid=" + uuid + "&Type=" + action_type + "&ProductEditable=true&Mode=open'>\n") ;
            }
            else
            {
                buf.append("?Uuid=" + uuid + "&Type=" + action_type + "&ProductEditable=false&Mode=open'>\n") ;
            }
            buf.append("<IMG SRC=http://"+WebServer+"/enovia_portal/java/Resources/attachDocument.gif " ) ;
            buf.append("ALT='Edit memo' WIDTH=11 HEIGHT=16 BORDER=0></A>\n") ;
            buf.append("</TD>\n") ;

            buf.append("<TD ALIGN=LEFT>\n");
            // Children and parent links send only the Uuid, with no type.
            buf.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.session.displayChildrenList");
            buf.append("?Uuid=" + uuid + "'>Children actions</A>\n");
            buf.append("</TD>\n");

            buf.append("</TR>\n") ;

            // owner & method
            buf.append("<TR>\n") ;
            
            buf.append("<TD ALIGN=LEFT>\n") ;
            buf.append("<FONT SIZE=-1 FACE='Arial,Helvetica'><B>Owner</B></FONT>&nbsp;\n") ;
            buf.append("<FONT SIZE=-2 FACE='Arial,Helvetica'><I>" + owner + "</I></FONT>\n") ;
            buf.append("</TD>\n") ;

            buf.append("<TD ALIGN=LEFT>\n") ;
            buf.append("<FONT SIZE=-1 FACE='Arial,Helvetica'><B>Methodology</B></FONT>&nbsp;\n") ;
            buf.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.session.openMethodology") ;
            // The methodology link always sends MethodologyEditable=false, whatever the editable
            // flag is.
            buf.append("?Uuid=" + uuid + "&Type=" + action_type + "&MethodologyEditable=false'>\n") ;
            buf.append("<IMG SRC=http://"+WebServer+"/enovia_portal/java/Resources/editDocument.gif " ) ;
            buf.append("ALT='Edit methodology' WIDTH=12 HEIGHT=12 BORDER=0></A>\n") ;
            buf.append("</TD>\n") ;

            buf.append("<TD ALIGN=LEFT>\n");
            buf.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.session.displayParentAction");
            buf.append("?Uuid=" + uuid + "'>Parent action</A>\n");
            buf.append("</TD>\n");

            buf.append("</TR>\n") ;

        buf.append("</TABLE>\n") ;
        buf.append("</TR></TABLE>\n") ;
        buf.append("</TD></TR></TABLE><P>\n");

        // Time management
        buf.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=1 WIDTH='100%'>\n");
        buf.append("<TR BGCOLOR=dcdcdc><TD>\n");
        buf.append("<TABLE CELLPADDING=3 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
        buf.append("<TD ALIGN=LEFT><FONT FACE='Arial,Helvetica'><B>Time Management<B></FONT></TD>\n");
        buf.append("</TABLE></TD></TR>\n");
        buf.append("<TR BGCOLOR=eeeeee><TD>\n");

        buf.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");

        // start date
        buf.append("<TR>\n");
        buf.append("<TD VALIGN=TOP ALIGN=LEFT NOWRAP>\n");
        buf.append("<FONT SIZE=-1 FACE='Arial,Helvetica'><B>Start Date</B>\n");
        buf.append("<BR>\n");
        // Month, day and year come from the parsed start date and select the matching options in
        // the three selectors below.
        int month = startDate.getMonth() ;
        int day = startDate.getDay() ;
        int year = startDate.getYear() ;
        if( editable == true )
        {   
            buf.append("<SELECT NAME='StartMonth'>\n");
            // months
            for(int i = 1 ; i <= 12 ; i++)
            {
                String value = null ;
                // Month and day values are padded to two digits, so month 3 gives VALUE '03' with
                // the label monthes[2], "March".
                if ( i < 10 ) value = "0" + String.valueOf(i) ;
                else value = String.valueOf(i) ;
                if ( month == i )
                {
                    buf.append("<OPTION SELECTED VALUE='" + value + "'>" + monthes[i-1] + "</OPTION>\n") ;
                }
                else
                {
                    buf.append("<OPTION VALUE='" + value + "'>" + monthes[i-1] + "</OPTION>\n") ;
                }
            }
            buf.append("</SELECT>\n");

            buf.append("<SELECT NAME='StartDay'>\n");
            // days
            for(int i = 1 ; i <= 31 ; i++)
            {
                String value = null ;
                if ( i < 10 ) value = "0" + String.valueOf(i) ;
                else value = String.valueOf(i) ;
                if ( day == i )
                {
                    buf.append("<OPTION SELECTED VALUE='" + value + "'>" + i + "</OPTION>\n") ;
                }
                else
                {
                    buf.append("<OPTION VALUE='" + i + "'>" + value + "</OPTION>\n") ;
                }
            }
            buf.append("</SELECT>\n");
            
            buf.append("<SELECT NAME='StartYear'>\n");
            // years
            for(int i = 1997 ; i < 2010 ; i++)
            {
                if ( year == i )
                {
                    buf.append("<OPTION SELECTED VALUE='" + i + "'>" + i + "</OPTION>\n") ;
                }
                else
                {
                    buf.append("<OPTION VALUE='" + i + "'>" + i + "</OPTION>\n") ;
                }
            }   
            buf.append("</SELECT>\n");
        }
        else 
        {
            buf.append(monthes[month] + " - " + day + " - " + year) ;
        }
        buf.append("</FONT></TD>\n");

         // end date
        buf.append("<TD VALIGN=TOP ALIGN=LEFT NOWRAP>\n");
        buf.append("<FONT SIZE=-1 FACE='Arial,Helvetica'><B>End Date</B>\n");
        buf.append("<BR>\n");
        // The same three selectors are built again for the end date, reusing the month, day and
        // year variables.
        month = endDate.getMonth() ;
        day = endDate.getDay() ;
        year = endDate.getYear() ;
        if( editable == true )
        {   
            buf.append("<SELECT NAME='EndMonth'>\n");
            // months
            for(int i = 1 ; i <= 12 ; i++)
            {
                String value = null ;
                if ( i < 10 ) value = "0" + String.valueOf(i) ;
                else value = String.valueOf(i) ;
                if ( month == i )
                {
                    buf.append("<OPTION SELECTED VALUE='" + value + "'>" + monthes[i-1] + "</OPTION>\n") ;
                }
                else
                {
                    buf.append("<OPTION VALUE='" + value + "'>" + monthes[i-1] + "</OPTION>\n") ;
                }
            }
            buf.append("</SELECT>\n");

            buf.append("<SELECT NAME='EndDay'>\n");
            // days
            for(int i = 1 ; i <= 31 ; i++)
            {
                String value = null ;
                if ( i < 10 ) value = "0" + String.valueOf(i) ;
                else value = String.valueOf(i) ;
                if ( day == i )
                {
                    buf.append("<OPTION SELECTED VALUE='" + value + "'>" + i + "</OPTION>\n") ;
                }
                else
                {
                    buf.append("<OPTION VALUE='" + i + "'>" + value + "</OPTION>\n") ;
                }
            }
            buf.append("</SELECT>\n");
            
            buf.append("<SELECT NAME='EndYear'>\n");
            // years
            for(int i = 1997 ; i < 2010 ; i++)
            {
                if ( year == i )
                {
                    buf.append("<OPTION SELECTED VALUE='" + i + "'>" + i + "</OPTION>\n") ;
                }
                else
                {
                    buf.append("<OPTION VALUE='" + i + "'>" + i + "</OPTION>\n") ;
                }
            }
            buf.append("</SELECT>\n");
        }
        else 
        {
            buf.append(monthes[month] + " - " + day + " - " + year) ;
        }
        buf.append("</FONT></TD></TR>\n");

		// start hour ... end hour
        buf.append("<TR><TD VALIGN=TOP ALIGN=LEFT NOWRAP>\n");
        buf.append("<FONT SIZE=-1 FACE='Arial,Helvetica'>\n");
        int hour = startDate.getHour() ;
        int minute = startDate.getMinute() ;
        int second = startDate.getSecond() ;
        if( editable == true )
        { 
            // hours 
            buf.append("<SELECT NAME='StartHour'>\n");
                    
            // Hours are offered as 1 through 24, and the option equal to the stored hour is marked
            // SELECTED.
            for(int i = 1 ; i <= 24 ; i++)
            {
                if ( hour == i )
                {
                    buf.append("<OPTION SELECTED VALUE='" + i + "'>" + i + "</OPTION>\n") ;
                }
                else
                {
                    buf.append("<OPTION VALUE='" + i + "'>" + i + "</OPTION>\n") ;
                }
            }
            buf.append("</SELECT>\n");
            buf.append("<SELECT NAME='StartMinute'>\n");
            // The stored minute is listed first as the selected option, unpadded, followed by the
            // fixed quarter-hour choices; a stored minute of 7 shows ":7" first, and a stored 0
            // shows ":0" ahead of ":00".
            buf.append("<OPTION SELECTED VALUE='" + minute + "'>:" + minute + "</OPTION>\n") ;
            buf.append("<OPTION VALUE='00'>:00</OPTION>\n");
            buf.append("<OPTION VALUE='15'>:15</OPTION>\n");
            buf.append("<OPTION VALUE='30'>:30</OPTION>\n");
            buf.append("<OPTION VALUE='45'>:45</OPTION>\n");
            buf.append("</SELECT>\n");
            buf.append("<SELECT NAME='StartSeconde'>\n");
            // Seconds use the same pattern as minutes: the stored value is selected first, then
            // 00, 15, 30 and 45.
            buf.append("<OPTION SELECTED VALUE='" + second + "'>:" + second + "</OPTION>\n") ;
            buf.append("<OPTION VALUE='00'>:00</OPTION>\n");
            buf.append("<OPTION VALUE='15'>:15</OPTION>\n");
            buf.append("<OPTION VALUE='30'>:30</OPTION>\n");
            buf.append("<OPTION VALUE='45'>:45</OPTION>\n");
            buf.append("</SELECT>\n");
        }
        else
        {
            buf.append(hour + ":" + minute + ":" + second) ;
        }
        buf.append("</FONT></TD>\n");
            
        buf.append("<TD VALIGN=TOP ALIGN=LEFT NOWRAP>\n");
        buf.append("<FONT SIZE=-1 FACE='Arial,Helvetica'>\n");
        // End-time selectors reuse hour, minute and second, now read from the end date.
        hour = endDate.getHour() ;
        minute = endDate.getMinute() ;
        second = endDate.getSecond() ;
        if( editable == true )
        { 
            // hours 
            buf.append("<SELECT NAME='EndHour'>\n");
                    
            for(int i = 1 ; i <= 24 ; i++)
            {
                if ( hour == i )
                {
                    buf.append("<OPTION SELECTED VALUE='" + i + "'>" + i + "</OPTION>\n") ;
                }
                else
                {
                    buf.append("<OPTION VALUE='" + i + "'>" + i + "</OPTION>\n") ;
                }
            }
            buf.append("</SELECT>\n");
            buf.append("<SELECT NAME='EndMinute'>\n");
            buf.append("<OPTION SELECTED VALUE='" + minute + "'>:" + minute + "</OPTION>\n") ;
            buf.append("<OPTION VALUE='00'>:00</OPTION>\n");
            buf.append("<OPTION VALUE='15'>:15</OPTION>\n");
            buf.append("<OPTION VALUE='30'>:30</OPTION>\n");
            buf.append("<OPTION VALUE='45'>:45</OPTION>\n");
            buf.append("</SELECT>\n");
            buf.append("<SELECT NAME='EndSeconde'>\n");
            buf.append("<OPTION SELECTED VALUE='" + second + "'>:" + second + "</OPTION>\n") ;
            buf.append("<OPTION VALUE='00'>:00</OPTION>\n");
            buf.append("<OPTION VALUE='15'>:15</OPTION>\n");
            buf.append("<OPTION VALUE='30'>:30</OPTION>\n");
            buf.append("<OPTION VALUE='45'>:45</OPTION>\n");
            buf.append("</SELECT>\n");
        }
        else
        {
            buf.append(hour + ":" + minute + ":" + second) ;
        }
        buf.append("</FONT></TD></TR>\n");


        buf.append("</TABLE></TD></TR></TABLE><P>\n") ;
        
        // Documents Management
        if( editable == true )
        {
            // Closes the form opened for Save, so the document links below are plain links outside
            // it.
            buf.append("</FORM>\n");
        }
        buf.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=1 WIDTH='100%'>\n");
        buf.append("<TR BGCOLOR=dcdcdc><TD>\n");
        buf.append("<TABLE CELLPADDING=3 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
        buf.append("<TD ALIGN=LEFT><FONT FACE='Arial,Helvetica'><B>Documents Management<B></FONT></TD>\n");
        buf.append("</TABLE></TD></TR>\n");
        buf.append("<TR BGCOLOR=eeeeee><TD>\n");

        buf.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=1 WIDTH='100%'>\n");

        // field names
        buf.append("<TR>\n");
        buf.append("<TD><STRONG>Name</STRONG></TD>\n");
        buf.append("<TD><STRONG>Description</STRONG></TD>\n");
        buf.append("<TD><STRONG>Input/Output</STRONG></TD>\n");
        buf.append("<TD><STRONG>Type</STRONG></TD>\n");
        buf.append("<TD>&nbsp;</TD>\n");
        if( editable == true )
        {
            // The add-document link starts step 1 of newDocument for this action and type.
            buf.append("<TD><A HREF='");
            buf.append(protocol+"casta/type.com.enovia.Vpm1.session.newDocument") ;
            buf.append("?Step=1&Type=" + action_type + "&Uuid=" + uuid + "'>\n") ;
            buf.append("<IMG SRC=http://"+WebServer+"/enovia_portal/java/Resources/attachDocument.gif " ) ;
            buf.append("ALT='Add doc' WIDTH=11 HEIGHT=16 BORDER=0></A></TD>\n") ;
        }
        else
        {
            buf.append("<TD><IMG SRC=http://"+WebServer+"/enovia_portal/java/Resources/attachDocument.gif " ) ;
            buf.append("ALT='Add doc' WIDTH=11 HEIGHT=16 BORDER=0></TD>\n") ;
        }
        buf.append("</TR>\n");

        // document values
        if(documents != null)
        {
           // Each entry produces one row: a link that opens the document, its description,
           // input/output and type cells, then edit and detach links.
           int size = documents.size() ;
           for( int i = 0 ; i < size ; i++ )
           {
              buf.append("<TR>\n") ;
              Vector v = (Vector) documents.elementAt(i) ;
              // uuid, name, description, input/output and type
              byte[] duuid = (byte[]) v.elementAt(0) ;
              String name = escapeHtml((String) v.elementAt(1)) ;
              String desc = escapeHtml((String) v.elementAt(2)) ;
              String filter = escapeHtml((String) v.elementAt(3)) ;
              String type = escapeHtml((String) v.elementAt(4)) ;
              // The raw uuid bytes are turned into a string by seqToString and escaped, then sent
              // as DocUuid in the open, modify and detach links.
              byteToStringServices converter = new byteToStringServices();
              String docUuid = escapeHtml(converter.seqToString(duuid)) ;
              buf.append("<TD><A HREF='"+protocol+"casta/type.com.enovia.Vpm1.session.openDocument") ;
              // The open link carries the action Uuid and type together with the document's uuid,
              // name and type, and navigate=none.
              buf.append("?Uuid=" + uuid + "&DocUuid=" + docUuid + "&DocName=" + name + "&Type=" + action_type + "&DocType=" + type + "&navigate=none'>\n") ;
              // Empty values are replaced with &nbsp; so that the cell still renders with its
              // borders in the bordered table.
              if ( name.equals("") )
              {
                   buf.append("&nbsp;</A></TD>\n") ;
              }
              else
              {
                   buf.append( name + "</A></TD>\n") ;
              }
              if ( desc.equals("") ) {
                   buf.append("<TD>&nbsp;</TD>\n") ;
              }
              else {
                   buf.append("<TD>" + desc + "</TD>\n") ;
              }
              if( filter.equals("") )
              {
                 buf.append("<TD>&nbsp;</TD>\n") ;
              }
              else
              {
                 // Only the input/output value is centered; an empty one gets a plain &nbsp; cell
                 // like the other empty fields.
                 buf.append("<TD ALIGN=CENTER>" + filter + "</TD>\n") ;
              }
              if ( type.equals("") ) {
                   buf.append("<TD>&nbsp;</TD>\n") ;
              }
              else {
                   buf.append("<TD>" +  type + "</TD>\n") ;
              }
              if( editable == true )
              {
                 buf.append("<TD><A HREF='"+protocol+"casta/type.com.enovia.Vpm1.session.modifyDocument") ;
                 buf.append("?Uuid=" + uuid + "&DocUuid=" + docUuid + "&DocName=" + name + "&Type=" + action_type + "'>\n") ;
                 buf.append("<IMG SRC=http://"+WebServer+"/enovia_portal/java/Resources/editDocument.gif " ) ;
                 buf.append("ALT='Edit doc' WIDTH=12 HEIGHT=12 BORDER=0></A></TD>\n") ;
              }
              else
              {
                 buf.append("<TD><IMG SRC=http://"+WebServer+"/enovia_portal/java/Resources/editDocument.gif " ) ;
                 buf.append("ALT='Edit doc' WIDTH=12 HEIGHT=12 BORDER=0></TD>\n") ;
              }
              if( editable == true )
              {
                // The detach link runs the confirm script first, so it only navigates when the
                // user accepts the dialog.
                buf.append("<TD><A ONCLICK='return confirmDetachObject();' ");
                buf.append("HREF='"+protocol+"casta/type.com.enovia.Vpm1.session.detachDocument") ;
                buf.append("?Uuid=" + uuid + "&DocUuid=" + docUuid + "&DocName=" + name + "&Type=" + action_type + "'>\n") ;
                buf.append("<IMG SRC=http://"+WebServer+"/enovia_portal/java/Resources/detachDocument.gif " ) ;
                buf.append("ALT='Detach doc' WIDTH=12 HEIGHT=12 BORDER=0></A></TD>\n") ;
              }
              else
              {
                buf.append("<TD><IMG SRC=http://"+WebServer+"/enovia_portal/java/Resources/detachDocument.gif " ) ;
                buf.append("ALT='Detach doc' WIDTH=12 HEIGHT=12 BORDER=0></TD>\n") ;
              }
              buf.append("</TR>\n") ;
           }
           buf.append("</TABLE></TD></TR></TABLE><P>\n");
        }
       
       // End
        buf.append("</FORM>\n");
        buf.append("</CENTER></BODY></HTML>\n");
        // The full page is returned as the second argument of ResultObject with a null first
        // argument, the same form as the error page.
        return new ResultObject(null, buf.toString()) ;
    }
}
