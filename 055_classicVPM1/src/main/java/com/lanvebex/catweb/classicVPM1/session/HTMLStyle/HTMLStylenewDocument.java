/*
 * Builds the HTML pages of a three-step wizard that attaches a file or an object to an action
 * identified by Uuid. render reads request values from the map, URL-decodes and HTML-escapes most
 * of them into instance fields, and then Step picks the page to emit. Step 1 offers the object
 * types and an input/output choice; step 2 shows either a file chooser or a clipboard attach
 * button, depending on ObjType; step 3 reports the outcome. Each form posts back to the same
 * newDocument target with Step advanced by one and the earlier choices carried in hidden fields,
 * so the steps only work in order. A Status of KO replaces the form with Message and a link back
 * to the action page.
 */
package com.lanvebex.catweb.classicVPM1.session.HTMLStyle;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.css.CSSImg;

import java.util.Hashtable;

/**
 * render reassigns every request field at its start, so those fields hold only the current
 * request's values; protocol and the localized texts are fixed once the instance is built.
 */
public class  HTMLStylenewDocument implements HTMLrenderHelper
{
    // data
	String Uuid              = null;
    /**
     * Request values copied in by render. All but Status and Step pass through escapeHtml, because
     * they are later concatenated into markup and single-quoted attribute values.
     */
    String Message           = null;
    String NewStatus         = null; 
    String Status            = null;
    String Step              = null;
    String Type              = null;
    String ObjType           = null;
    String Filename          = null;
    /**
     * Prefix of every form action and link, read once in the constructor. The code appends the
     * casta/ path directly to it, so the setting must already end where that path can follow.
     */
    String protocol          = null;

    //default value
	String str_FailedRetrieveUuid					= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.FailedRetrieveUuid");
    /**
     * Localized texts, looked up once per instance. Several serve as fallbacks for missing request
     * parameters; a missing Status, for example, becomes its failure text, which is compared with
     * KO and OK like any other value.
     */
    String str_FailedRetrieveMessage				= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.FailedRetrieveMessage");
    String str_FailedRetrieveStatus					= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.FailedRetrieveStatus");
    String str_FailedRetrieveStep					= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.FailedRetrieveStep");
    String str_FailedRetrieveType					= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.FailedRetrieveType");
    String str_FailedRetrieveObjType				= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.FailedRetrieveObjType");
    String str_FailedRetrieveFilename				= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.FailedRetrieveFilename");
    String str_FailedRetrieveIO						= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.FailedRetrieveIO");
    String str_StepOnePageTitle						= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.StepOnePageTitle");
    String str_ChooseObjectTypeTitle				= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.ChooseObjectTypeTitle");
    String str_BackToAction							= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.BackToAction");
    String str_InputTitle							= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.InputTitle");
    String str_OutputTitle							= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.OutputTitle");
    String str_OKButton								= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.OKButton");
    String str_CancelButton							= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.CancelButton");
    String str_FileSelectionMessage					= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.FileSelectionMessage");
    String str_StepTwoPageTitle						= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.StepTwoPageTitle");
    String str_StepTwoBisPageTitle					= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.StepTwoBisPageTitle");
    String str_AttachingMessage 					= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.AttachingMessage");
    String str_AttachFromClipboard 					= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.AttachFromClipboard");
    String str_StepThreePageTitle					= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.StepThreePageTitle");
    String str_StepThreeMessageAttachment			= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.StepThreeMessageAttachment");
    String str_SuccessfulMessage					= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.SuccessfulMessage");
    String str_StepThreeBisPageTitle 				= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.StepThreeBisPageTitle");
    String str_StepThreeSuccessfulMessagePartOne 	= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.StepThreeSuccessfulMessagePartOne");
    String str_StepThreeSuccessfulMessagePartTwo 	= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.StepThreeSuccessfulMessagePartTwo");
    /**
     * Shared label that starts the header line of every page, followed by a space and the Uuid.
     */
    String str_Action                               = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.Action");

    /**
     * Fixed English texts, unlike the localized ones above; the first is the step-one window title
     * and the second the step-two heading.
     */
    String str_ActionAttachment	       = "Object Attachment";
    String str_ChooseFileTitle	       = "Please choose file to attach";

    public HTMLStylenewDocument()
	{
    	// Both directory lookups are cast without checks, so a DataSettingManager must be
    	// registered under that name before any instance is created.
    	protocol = (((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol"));
	}

    // Escapes characters that are special in HTML text and attribute values
    private static String escapeHtml(String value)
    {
        // null passes through unchanged, so a caller that concatenates the result prints the text
        // null.
        if (value == null)
            return null;
        // The input length is only the starting capacity; the buffer grows as entities lengthen
        // the text.
        StringBuffer escaped = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            // Each character is handled once, so an & produced by an entity is never escaped
            // again. For example, a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;. Both quote kinds are
            // covered because the pages place values inside single-quoted attributes.
            switch (c)
            {
                case '<':  escaped.append("&lt;");   break;
                case '>':  escaped.append("&gt;");   break;
                case '&':  escaped.append("&amp;");  break;
                case '"':  escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;");  break;
                default:   escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * The Step blocks are separate ifs, but only one can match because Step holds a single value.
     * If Step is not 1, 2 or 3, or ObjType fits no branch of that step, the returned ResultObject
     * carries an empty page.
     */
    public ResultObject render(Hashtable  map, RequestObject comObj)
    {


    	StringBuffer           page         = new StringBuffer("");
    	
    	// Every page takes its header icon from this leaf's type, and each branch calls getType on
    	// it without a null check, so the caller must supply ActionData whenever a page is
    	// produced.
    	PELeaf actionData = (PELeaf)map.get("ActionData");
    	

        //////////// Initialisation of data needed

        if(map.containsKey("Uuid"))
            Uuid	= escapeHtml((String)URLDecoder.decode((String)map.get("Uuid")));
        else
            Uuid    = "" ;
	
        // Each value is decoded first and escaped second, so percent-encoded characters such as
        // %3C are turned back into < before escaping and still end up escaped. A missing Uuid
        // above becomes the empty string, and links then carry an empty Uuid.
        if(map.containsKey("Message"))
            Message = escapeHtml((String)URLDecoder.decode((String)map.get("Message")));
        else
            Message = str_FailedRetrieveMessage;
	
        // Status is only compared with KO and OK and is never written into the page, so it is
        // decoded but not escaped.
        if(map.containsKey("Status"))
            Status  = (String)URLDecoder.decode((String)map.get("Status"));
        else
            Status  = str_FailedRetrieveStatus;    	

        // Step is used as given and compared with the literals 1, 2 and 3; the forms below send it
        // as a bare digit.
        if(map.containsKey("Step"))
            Step    = (String)map.get("Step");
        else
          Step    = str_FailedRetrieveStep ;    	

        if(map.containsKey("Type"))
            Type    = escapeHtml((String)URLDecoder.decode((String)map.get("Type")));
        else
            Type    = str_FailedRetrieveType;    	

        // A missing ObjType falls back to the type failure text. That text then matches no branch
        // in steps 2 and 3, as long as it differs from the type names tested there.
        if(map.containsKey("ObjType"))
            ObjType = escapeHtml((String)URLDecoder.decode((String)map.get("ObjType")));
        else
            ObjType = str_FailedRetrieveType;

        if(map.containsKey("Filename"))
            Filename = escapeHtml((String)URLDecoder.decode((String)map.get("Filename")));
        else
            Filename = "Problem retrieving the filename from the hashtable";

	// Looks up the type for the default ACTION uuid and takes the first return value; its
	// ListDataTypes system property supplies the type names offered in step 1. The lookup must
	// return at least one value, or the [0] index fails.
	PELeaf localTypeParam = (PEType)((DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager")).getTypeByUuid("Classic VPM1",new defaultUuidImpl("default","ACTION"),null).getReturnValues()[0];

    String[] listDataTypes = new String[0];

    // When no type is found, listDataTypes stays empty, and step 1 then shows no object-type
    // buttons, only the input/output choice.
    if(localTypeParam!=null)
        listDataTypes =(String[])localTypeParam.getSystemProperty("ListDataTypes");

    // Filled element by element into a new array, so the page works on its own list rather than on
    // the array returned by the property.
    String[] dataTypes = new String[listDataTypes.length];

	for(int i=0; i < listDataTypes.length; i++)
      {
         // Every type name is written to standard output on each render, whichever step is
         // requested.
         System.out.println("TYPE &&&&&&&&&&&&&&& "+listDataTypes[i]);
         dataTypes[i] = listDataTypes[i];
      }


	if(Step.equals("1"))
	{

	    /////////// Data type choice

	    /// Init of body
        page.append("<HTML><HEAD><TITLE>"+str_ActionAttachment+"\n");
	    page.append("</TITLE>");

	    page.append("<link rel='stylesheet' type='text/css' href='"+ ClassicVPM1Stylesheet.getLocation() +"'>\n");		
    
	    page.append("</HEAD><BODY>\n");
        page.append("<p class='header1'>");
        // The image object is appended through StringBuffer.append(Object), so its string form
        // becomes the markup before the header text.
        CSSImg locImg = new CSSImg(actionData.getType().getLocationImage());
        page.append(locImg);
        page.append(str_Action+" " + Uuid + "</p>\n");
	    page.append("<CENTER>\n");
	    page.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
	    page.append("<TR ><TD>\n");
	    page.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");   			
            page.append("<TD ALIGN=LEFT><a class='header2'>\n");
            page.append(str_ChooseObjectTypeTitle+" "+Uuid+ "</a></TD>\n");
	    page.append("</TABLE></TD></TR>\n");
    		
	    /// main body
    		
	    page.append("<TR><TD>\n");
	    page.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
    		
    		
	    // Any Status other than KO, including the fallback text, shows the selection form.
	    if(!Status.equals("KO"))
	    {	
		// Submitting returns to this wizard with Step=2, the chosen ObjType and IO, and the hidden
		// Uuid and Type.
		page.append("<FORM "+"ACTION='"+protocol+"casta/type.com.enovia.Vpm1.session.newDocument'>\n");
		page.append("<TR><TD ALIGN=LEFT>\n");
			
		// Indices 3 and 4 get no button. With six types, for example, the buttons are for entries
		// 0, 1, 2 and 5. Entry 0 is preselected and is the only one not preceded by a line break.
		for(int i=0; i<dataTypes.length; i++)
		{
			if( (i != 3) &&  (i != 4) )
			{
				if( i != 0 )
				{
					page.append("<BR>\n");
				}
				
				page.append("<INPUT TYPE='radio' ");
			
				if(i == 0)
					page.append("CHECKED ");
					
				// The type name is both the submitted value and the label, and step 2 compares it
				// with the file and object names exactly as written here.
				page.append("NAME='ObjType' VALUE='" + dataTypes[i] + "'>"); 
							
				page.append(dataTypes[i]);
				page.append("</INPUT>\n");
			}
		}				
		page.append("</TD><TD WIDTH=10>&nbsp;</TD><TD>&nbsp;</TD></TR>\n");
			
		page.append("<TR><TD ALIGN=LEFT>\n");	
			
		page.append("<INPUT TYPE='radio' NAME='IO' VALUE='I' CHECKED>" + str_InputTitle + "&nbsp;</INPUT>\n");
		page.append("<INPUT TYPE='radio' NAME='IO' VALUE='O'>" + str_OutputTitle + "</INPUT>\n");	
			
		page.append("</TD></TR>\n");		
		page.append("<TR><TD ALIGN=RIGHT>\n");
		page.append("<INPUT TYPE=submit id=butt NAME=SentObjType VALUE='"+str_OKButton+"'>\n");
		// Uuid and Type travel as hidden fields, so step 2 can rebuild its header and links from
		// the request alone.
		page.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+Uuid+"'>\n");
		page.append("<INPUT TYPE=hidden NAME=Type VALUE='"+Type+"'>\n");
	    page.append("<INPUT TYPE=hidden NAME=Step VALUE=2>\n");
	    page.append("</FORM></TD>\n");
			
		page.append("<TD WIDTH=10 ALIGN=CENTER>&nbsp;</TD>\n");
	    page.append("<TD ALIGN=LEFT>\n");			 			
				
		// Cancel leaves the wizard for the action page of the same Uuid.
		page.append("<FORM "+"ACTION='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action'");			
	    page.append("?Uuid="+Uuid+"'>\n");
		page.append("<INPUT TYPE=submit id=butt NAME=CancelObjType VALUE='"+str_CancelButton+"'>\n");
		page.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+Uuid+"'>\n");
		page.append("</FORM>\n");
		page.append("</TD></TR>\n");
		}
	    else
	    {
		// In the KO case the page shows only Message and a link back to the action, which adds
		// Refresh=Refresh to the Uuid.
		page.append("<TR><TD ALIGN=LEFT><I>"+Message);
		page.append("</I></TD></TR>\n");
		page.append("<TR><TD ALIGN=CENTER>\n");
		page.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action");
	        page.append("?Uuid="+Uuid+"&Refresh=Refresh'>" + str_BackToAction + " " +Uuid+"</A>\n");
		page.append("</TD></TR>\n");
	    }
    		    
	    /// footer
	    page.append("</TABLE></TD></TR></TABLE>\n");
	    page.append("</CENTER></BODY></HTML>");
    	}
	/////////// END Data type choice
	    
	if(Step.equals("2"))
	{

	/////////// External or Internal file

			////// Data Initialisation

			String   ObjType  = "";
		        // These locals shadow the ObjType and Type fields for the rest of step 2 only;
		        // step 3 uses the fields set at the top. IO is read only in this step, and all
		        // three fall back to failure texts when absent.
		        if(map.containsKey("ObjType"))
                	    ObjType = escapeHtml((String)URLDecoder.decode((String)map.get("ObjType")));                
        		else
        		    ObjType = str_FailedRetrieveType;
			String IO  = "";
		        if(map.containsKey("IO"))
                	    IO = escapeHtml((String)map.get("IO"));                
        		else
        		    IO = str_FailedRetrieveIO;
			String Type  = "";
		        if(map.containsKey("Type"))
                	    Type = escapeHtml((String)map.get("Type"));                
        		else
        		    Type = str_FailedRetrieveType;

        // The two file kinds get a chooser, and the five object kinds in the next block get a
        // clipboard button. Any other ObjType adds nothing, so the returned page is empty.
        if (ObjType.equals("External file") || ObjType.equals("Internal file") ) {

			/// page initialization
	    		page.append("<HTML><HEAD><TITLE>" + str_StepTwoPageTitle + "</TITLE>\n");
        		page.append("<link rel='stylesheet' type='text/css' href='"+ ClassicVPM1Stylesheet.getLocation() +"'>\n");		
        		// checkFile blocks submission with an alert when no file is chosen.
        		// document.forms[0] is the upload form because it is the first FORM written in the
        		// non-KO branch.
        		page.append("<SCRIPT LANGUAGE='Javascript'>\n");
    			page.append("function checkFile()\n");
			page.append("{\n");
    			page.append("  if (document.forms[0].Filename.value == '')\n");
			page.append("  {\n");
    			page.append("    window.alert('"+ str_FileSelectionMessage +"');\n");
    			page.append("    return (false);\n");
			page.append("  }\n");
    			page.append("  return (true);\n");
			page.append("}\n");
    			page.append("</SCRIPT>\n");
    			page.append("</HEAD><BODY>\n");
            page.append("<p class='header1'>");
            CSSImg locImg = new CSSImg(actionData.getType().getLocationImage());
            page.append(locImg);
            page.append(str_Action+" " + Uuid + "</p>\n");
            page.append("<CENTER>\n");
			page.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
            page.append("<TR><TD>\n");
            page.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");   			
            page.append("<TD ALIGN=LEFT><A CLASS='header2'>\n");
            page.append(str_ChooseFileTitle+ "</A></TD>\n");
            page.append("</TABLE></TD></TR>\n");
    		    
	    		    
			/// main body

			page.append("<TR><TD>\n");
			page.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");

	            // On KO no form is written, so the script above is present but never called.
	            if (Status.equals("KO"))
                {
                    page.append("<TR><TD ALIGN=LEFT>"+Message);
                    page.append("</TD></TR>\n");
                    page.append("<TR><TD ALIGN=CENTER>\n");
                    page.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action");
                    page.append("?Uuid="+Uuid+"&Refresh=Refresh'>"+str_BackToAction+" "+Uuid+"</A>\n");
                    page.append("</TD></TR>\n");
                }
                else
                {
                    // Posts Step=3 with ObjType, Type and IO as hidden fields; step 3 needs
                    // ObjType to choose its branch.
                    page.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.session.newDocument'>");

                    page.append("<TR><TD ALIGN=LEFT>\n");
                    page.append("<INPUT TYPE='file' NAME='Filename'>\n");
                    page.append("</TD></TR>\n");

                    page.append("<TR><TD ALIGN=RIGHT>\n");
                    // Returning false from onclick cancels the submit, which is how the empty-file
                    // check takes effect.
                    page.append("<INPUT TYPE=submit id=butt NAME=SentFilename VALUE='"+str_OKButton+"' ");
                    page.append("ONCLICK='return checkFile();'>\n");
                    page.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+Uuid+"'>\n");
                    page.append("<INPUT TYPE=hidden NAME=Step VALUE=3>\n");
                    page.append("<INPUT TYPE=hidden NAME=ObjType VALUE='"+ObjType+"'>\n");
                    page.append("<INPUT TYPE=hidden NAME=Type VALUE='"+Type+"'>\n");
                    page.append("<INPUT TYPE=hidden NAME=IO VALUE='"+IO+"'>\n");
                    page.append("</FORM></TD>\n");

                    page.append("<TD ALIGN=CENTER>&nbsp;</TD>\n");
                    page.append("<TD ALIGN=LEFT>\n");			
                    // Same cancel target as in step 1: the action page for this Uuid.
                    page.append("<FORM "+"ACTION='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action'");			
                    page.append("?Uuid="+Uuid+"'>\n");
                    page.append("<INPUT TYPE=submit id=butt NAME=CancelObjType VALUE='"+str_CancelButton+"'>\n");
                    page.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+Uuid+"'>\n");
                    page.append("</FORM>\n");
                    page.append("</TD></TR>\n");
                }
    		    
	    		    
			/// footer
                        page.append("</TABLE></TD></TR></TABLE>\n");
			page.append("</CENTER></BODY></HTML>");
		    }


		    /////////// END External or Internal file


	    /////////// Part or Product or Doc or Mod or Feat

		if (ObjType.equals("Part") || ObjType.equals("Product") || ObjType.equals("Document") 
       			|| ObjType.equals("Model") ||ObjType.equals("Feature") ) 
		{

			/// page initialization
            page.append("<HTML><HEAD><TITLE>" + str_StepTwoBisPageTitle + "</TITLE>\n");
            page.append("<link rel='stylesheet' type='text/css' href='"+ ClassicVPM1Stylesheet.getLocation() +"'>\n");		
            page.append("</HEAD><BODY>\n");
            page.append("<p class='header1'>");
            CSSImg locImg = new CSSImg(actionData.getType().getLocationImage());
            page.append(locImg);
            page.append(str_Action+" " + Uuid + "</p>\n");
            page.append("<CENTER>\n");
            page.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
            page.append("<TR ><TD>\n");
            page.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");   			
            page.append("<TD ALIGN=LEFT><A CLASS='header2'>\n");
            page.append(str_AttachingMessage+ " " +Uuid+"</A></TD>\n");
            page.append("</TABLE></TD></TR>\n");
    		    
	    		    
			/// main body

	            page.append("<TR><TD>\n");
	            page.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");

			// display message, eventually
            if (Status.equals("KO"))
            {
                // Failure text for the object kinds, with the same back link as the other KO
                // pages.
                page.append("<TR><TD ALIGN=LEFT><FONT FACE='Arial,Helvetica'>"+Message);
                page.append("</FONT></TD></TR>\n");

                page.append("<TR><TD ALIGN=CENTER>\n");
                page.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action");
                page.append("?Uuid="+Uuid+"&Refresh=Refresh'>"+str_BackToAction+" "+Uuid+"</A>\n");
                page.append("</TD></TR>\n");
            }
            else
            {
                // This form has no file field; submitting it sends only the hidden values and the
                // button name, moving to step 3 for the object kinds.
                page.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.session.newDocument'>");
                page.append("<TR><TD ALIGN=LEFT>\n");
                page.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+Uuid+"'>\n");
                page.append("<INPUT TYPE=hidden NAME=Step VALUE=3>\n");
                page.append("<INPUT TYPE=hidden NAME=ObjType VALUE='"+ObjType+"'>\n");
                page.append("<INPUT TYPE=hidden NAME=Type VALUE='"+Type+"'>\n");
                page.append("<INPUT TYPE=hidden NAME=IO VALUE='"+IO+"'>\n");
                // The button's name, attachObject, is submitted along with the hidden fields.
                page.append("<INPUT TYPE=submit id=butt NAME=attachObject VALUE='"+str_AttachFromClipboard+"'>\n");
                page.append("</FORM>\n");
                page.append("</TR>\n");
                page.append("<TR><TD ALIGN=CENTER>\n");
                page.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action");
                page.append("?Uuid="+Uuid+"&Refresh=Refresh'>"+str_BackToAction+" "+Uuid+"</A>\n");
                page.append("</TD></TR>\n");
            }
    		    
	    		    
			/// footer
                        page.append("</TABLE></TD></TR></TABLE>\n");
			page.append("</CENTER></BODY></HTML>");

		}
	
		    /////////// END Part or Product or Doc or Mod or Feat

    
	}
	
	// Step 3 uses the ObjType field set at the top, decoded and escaped, so the names sent by step
	// 2 must match these literals exactly.
	if(Step.equals("3"))
	{
	
	///// Part or Product or Doc or Mod or Feat
		if (ObjType.equals("Part") || ObjType.equals("Product") || ObjType.equals("Document") 
       			|| ObjType.equals("Model") ||ObjType.equals("Feature") ) 
		{
			/// body initialisation
    		    		page.append("<HTML><HEAD><TITLE>"+ str_StepThreePageTitle +"\n");
                page.append("</TITLE>\n");
                page.append("<link rel='stylesheet' type='text/css' href='"+ ClassicVPM1Stylesheet.getLocation() +"'>\n");		
    		    	page.append("</HEAD><BODY>\n");				
                page.append("<p class='header1'>");
                CSSImg locImg = new CSSImg(actionData.getType().getLocationImage());
                page.append(locImg);
                page.append(str_Action+" " + Uuid + "</p>\n");
                page.append("<CENTER>\n");
                page.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
                page.append("<TR><TD>\n");
                page.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
                page.append("<TD ALIGN=LEFT><A CLASS='header2'>"+ str_StepThreeMessageAttachment +" "+Uuid+"</A></TD>\n");
                page.append("</TABLE></TD></TR>\n");

                page.append("<TR ><TD>\n");
    		    	page.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");

	    // Only the exact value OK counts as success; KO, the fallback text or any other value
	    // shows Message instead.
	    if (Status.equals("OK"))
	    {
		page.append("<TR><TD ALIGN=LEFT>"+str_SuccessfulMessage+"\n");
		page.append("</TD></TR>\n");
	    }
	    else
	    {
		page.append("<TR><TD ALIGN=LEFT>"+Message);
		page.append("</TD></TR>\n");
	    }
	    /// end of body
	    page.append("<TR><TD ALIGN=CENTER>\n");
	    // Both outcomes end with the same back link, which carries Refresh=Refresh.
	    page.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action");
	    page.append("?Uuid="+Uuid+"&Refresh=Refresh'>"+str_BackToAction+" "+Uuid+"</A>\n");
	    page.append("</TD></TR>\n");
	    /// footer of body
	    page.append("</TABLE></TD></TR></TABLE>\n");
	    page.append("</CENTER></BODY></HTML>");

		}
	
	/////// END Part or Product or Doc or Mod or Feat
	    
	    
	/////// External or Internal file
		if ( ObjType.equals("External file")||ObjType.equals("Internal file") )
		{
	
	    /// body initialization

	    page.append("<HTML><HEAD><TITLE>"+ str_StepThreeBisPageTitle +"\n");
            page.append("</TITLE>\n");
            page.append("<link rel='stylesheet' type='text/css' href='"+ ClassicVPM1Stylesheet.getLocation() +"'>\n");		
	    page.append("</HEAD><BODY>\n");	
            page.append("<p class='header1'>");
            CSSImg locImg = new CSSImg(actionData.getType().getLocationImage());
            page.append(locImg);
            page.append(str_Action+" " + Uuid + "</p>\n");
            page.append("<CENTER>\n");
            page.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
            page.append("<TR><TD>\n");
            page.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
            page.append("<TD ALIGN=LEFT><A CLASS='header2'>"+ str_StepThreeMessageAttachment +" "+Uuid+"</A></TD>\n");
            page.append("</TABLE></TD></TR>\n");

	    page.append("<TR><TD>\n");
	    page.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");

	    // Success wording for files is split in two parts so that the file name can sit between
	    // them.
	    if (Status.equals("OK"))
	    {
		// Reads Filename from the map directly and escapes it. When the entry is absent,
		// escapeHtml returns null and the text null appears in the message.
		page.append("<TR><TD ALIGN=LEFT>"+str_StepThreeSuccessfulMessagePartOne+" "+escapeHtml((String)map.get("Filename"))+" "+str_StepThreeSuccessfulMessagePartTwo+"\n");
		page.append("</TD></TR>\n");
	    }	
            else
            {
                // The failure message is shown in italics, as in step 1.
                page.append("<TR><TD ALIGN=LEFT><I>"+Message);
                page.append("</I></TD></TR>\n");
            }
    		    
            // The back link is the last content before the shared footer, so the page ends the
            // same way on success and on failure.
            page.append("<TR><TD ALIGN=CENTER>\n");
            page.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action");
            page.append("?Uuid="+Uuid+"&Refresh=Refresh'>"+str_BackToAction+" "+Uuid+"</A>\n");
            page.append("</TD></TR>\n");
    		    
    		    
            /// footer of page
            page.append("</TABLE></TD></TR></TABLE>\n");
            page.append("</CENTER></BODY></HTML>");

		}
	
	/////// END External or Internal file
		    
	}

	//////////////// RETURN
	return new ResultObject(null,page.toString());	
    }

    
}
