/*
 * Builds the HTML pages of a three-step wizard that attaches an object or a file to an action,
 * choosing the page by the Step value in the submitted data. render first copies request
 * parameters from dataFilled into instance fields, URL-decoding them and HTML-escaping most. It
 * then fetches the list of data type names from the data driver. Step 1 offers object-type and
 * input/output radio buttons; step 2 shows a file chooser or an attach button depending on
 * ObjType; step 3 reports the outcome. Each form posts back to the same session URL with the next
 * Step number and carries Uuid, Type, ObjType and IO forward in hidden fields, so the pages are
 * meant to be reached in order.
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
 * The parsed request values are instance fields that render overwrites at the start of each call,
 * so they hold state for one render at a time.
 */
public class HTMLStylenewDocument implements HTMLrenderHelper
{
	/**
	 * Set by render from dataFilled: Uuid falls back to an empty string when missing, and the
	 * other fields fall back to localized or literal messages, so none of the fields render reads
	 * is null after parsing.
	 */
	String Uuid = null;
	String Message = null;
	String NewStatus = null;
	String Status = null;
	String Step = null;
	String Type = null;
	String ObjType = null;
	String Filename = null;
	/**
	 * Read once in the constructor and concatenated directly in front of casta/... in every link
	 * and form action, so it must supply any separator the path needs.
	 */
	String protocol = null;

    /**
     * Fallback texts looked up by key through ClassicVPM1Language when each instance is created;
     * render uses them in place of request parameters that are absent from dataFilled.
     */
    String str_FailedRetrieveUuid
	= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.FailedRetrieveUuid");
    String str_FailedRetrieveMessage
	= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.FailedRetrieveMessage");
    String str_FailedRetrieveStatus
	= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.FailedRetrieveStatus");
    String str_FailedRetrieveStep
	= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.FailedRetrieveStep");
    String str_FailedRetrieveType
	= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.FailedRetrieveType");
    String str_FailedRetrieveObjType
	= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.FailedRetrieveObjType");
    String str_FailedRetrieveFilename
	= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.FailedRetrieveFilename");
    String str_FailedRetrieveIO
	= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.FailedRetrieveIO");

    /**
     * Titles, labels and button captions for the step 1 page, also reused as the OK and Cancel
     * captions in step 2.
     */
    String str_StepOnePageTitle
	= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.StepOnePageTitle");
    String str_ChooseObjectTypeTitle
	= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.ChooseObjectTypeTitle");
    String str_BackToAction
	= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.BackToAction");
    String str_InputTitle
	= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.InputTitle");
    String str_OutputTitle
	= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.OutputTitle");
    String str_OKButton
	= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.OKButton");
    String str_CancelButton
	= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.CancelButton");
    String str_FileSelectionMessage
	= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.FileSelectionMessage");

    /**
     * Texts for the two variants of step 2: the file chooser page and the attach-from-clipboard
     * page.
     */
    String str_StepTwoPageTitle
	= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.StepTwoPageTitle");
    String str_StepTwoBisPageTitle
	= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.StepTwoBisPageTitle");
    String str_AttachingMessage
	= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.AttachingMessage");
    String str_AttachFromClipboard
	= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.AttachFromClipboard");

    /**
     * Texts for the step 3 result pages; the two PartOne and PartTwo strings surround the escaped
     * file name on success.
     */
    String str_StepThreePageTitle
	= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.StepThreePageTitle");
    String str_StepThreeMessageAttachment
	= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.StepThreeMessageAttachment");
    String str_SuccessfulMessage
	= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.SuccessfulMessage");

    String str_StepThreeBisPageTitle
	= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.StepThreeBisPageTitle");
    String str_StepThreeSuccessfulMessagePartOne
	= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.StepThreeSuccessfulMessagePartOne");
    String str_StepThreeSuccessfulMessagePartTwo
	= ClassicVPM1Language.getWidgetsString("HTMLStylenewDocument.StepThreeSuccessfulMessagePartTwo");

    /**
     * Shared label printed before the action id in the header of every page.
     */
    String str_Action
	= ClassicVPM1Language.getWidgetsString("classicVPM1_Global.Action");


	/**
	 * Fixed English texts, not looked up by key, used for the step 1 page title and the step 2
	 * file page heading.
	 */
	String str_ActionAttachment="Object Attachment";
	String str_ChooseFileTitle = "Please choose file to attach";

	/**
	 * Fetches the DataSettingManager registered under that name in the global directory and caches
	 * its protocol setting; if the lookup yields null, the call on dsm throws NullPointerException
	 * and construction fails.
	 */
	public HTMLStylenewDocument(){
		DataSettingManager dsm =
			(DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
		protocol=dsm.get("protocol");

	}



	/**
	 * Returns a ResultObject whose second argument is the page HTML; a Step other than "1", "2" or
	 * "3", or a step 2 or 3 ObjType matching none of the listed names, yields an empty string.
	 */
	public ResultObject render(Hashtable dataFilled, RequestObject request)
	{
		StringBuffer output = new StringBuffer("");
		// Every rendered page calls leaf.getType() for its header image, so an ActionData entry is
		// required for any page to be built.
		PELeaf leaf = (PELeaf) dataFilled.get("ActionData");

		// Get the Uuid value :
        if (dataFilled.containsKey("Uuid"))
		{
			Uuid = (String) dataFilled.get("Uuid");
			// Decoding happens before escaping so that encoded characters cannot reappear raw
			// afterwards: a%27b%3C decodes to a'b< and then becomes a&#39;b&lt;, which is safe
			// inside the single-quoted VALUE and HREF attributes below.
			Uuid = escapeHtml(URLDecoder.decode(Uuid));
		}
        else
		{
			// With no Uuid, links and hidden fields still render, with an empty id, for example
			// ?Uuid=&Refresh=Refresh.
			Uuid = "";
		}

		// Get the Message value :
        if (dataFilled.containsKey("Message"))
		{
			Message = (String) dataFilled.get("Message");
			Message = escapeHtml(URLDecoder.decode(Message));
		}
		else
		{
			// Shown on KO and failure pages instead of a server message when none was passed.
			Message = str_FailedRetrieveMessage;
		}

		// Get the Status value :
        if (dataFilled.containsKey("Status"))
		{
			Status = (String) dataFilled.get("Status");
			// Decoded but not escaped; Status is only compared with "OK" and "KO" and is never
			// written into the page.
			Status = URLDecoder.decode(Status);
		}
		else
		{
			Status = str_FailedRetrieveStatus;
		}

		// Get the Step value :
        if (dataFilled.containsKey("Step"))
		{
			// Compared below with the literals "1", "2" and "3"; it is not URL-decoded, so only an
			// unencoded digit selects a page.
			Step = (String) dataFilled.get("Step");
		}
		else
		{
			Step = str_FailedRetrieveStep;
		}

		// Get the Type value :
        if (dataFilled.containsKey("Type"))
		{
			Type = (String) dataFilled.get("Type");
			// Written into the hidden Type field of the step 1 form, hence decoded and escaped.
			Type = escapeHtml(URLDecoder.decode(Type));
		}
		else
		{
			Type = str_FailedRetrieveType;
		}

		// Get the ObjType value :
        if (dataFilled.containsKey("ObjType"))
		{
			ObjType = (String) dataFilled.get("ObjType");
			// Decoded only; in step 3 this field is compared with fixed type names and never
			// printed.
			ObjType = URLDecoder.decode(ObjType);
		}
		else
		{
			ObjType = str_FailedRetrieveType;
		}

		// Get the Filename value :
        if (dataFilled.containsKey("Filename"))
		{
			Filename = (String) dataFilled.get("Filename");
			Filename = URLDecoder.decode(Filename);
		}
		else
		{
			Filename = "Problem retrieving the filename from the hashtable";
		}

		// Get the TYPE Object in order to have the list of all possible TYPE in the system :
		DataDriverManager datadriver =
			(DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
		// Asks the data driver for the type stored under the default ACTION uuid and casts the
		// first return value; a null result is handled below.
		PEType pType = (PEType) datadriver.getTypeByUuid("Classic VPM1",new defaultUuidImpl("default","ACTION"),null).getReturnValues()[0];

		// Starts empty so that, when pType is null, the loops below run zero times and step 1
		// shows no object-type buttons.
		String[] Type_list = new String[0];
        if (pType!=null)
		{ //get the list of all types defined in the DB
			Type_list = (String[]) pType.getSystemProperty("ListDataTypes");
		}
		// Element-by-element copy of the type names, also writing each name to standard output.
		String[] Type_tab = new String[Type_list.length];
        for(int i=0;i<Type_list.length;i++)
		{
			System.out.println("TYPE &&&&&&&&&&&&&&& "+Type_list[i]);
			Type_tab[i] = Type_list[i];
		}

		if (Step.equals("1"))
		{
			// --------------------------------------------------------
			// ------------------- first step -------------------------
			// --------------------------------------------------------

			output.append("<HTML><HEAD><TITLE>"+str_ActionAttachment+"\n");
			output.append("</TITLE>");
			output.append("<link rel='stylesheet' type='text/css' href='"
						  +ClassicVPM1Stylesheet.getLocation()+"'>\n");
			
			output.append("</HEAD><BODY>\n");
			output.append("<p class='header1'>");
			output.append(new CSSImg(leaf.getType().getLocationImage()).toString());
			output.append(str_Action+" "+Uuid + "</p>\n");
			output.append("<CENTER>\n");
			output.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
			// First part
			output.append("<TR ><TD>\n");
			output.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
			
			output.append("<TD ALIGN=LEFT><a class='header2'>\n");
			output.append(str_ChooseObjectTypeTitle+" "+Uuid+"</a></TD>\n");
			output.append("</TABLE></TD></TR>\n");
			// Third part
			output.append("<TR><TD>\n");
			output.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
            // A KO status replaces the form with the message and a link that reopens the action
            // with Refresh=Refresh; any other status shows the form.
            if (Status.equals("KO"))
			{
				// Error mode
				output.append("<TR><TD ALIGN=LEFT><I>"+Message);
				output.append("</I></TD></TR>\n");
				output.append("<TR><TD ALIGN=CENTER>\n");
				output.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action");
				output.append("?Uuid="+Uuid+"&Refresh=Refresh'>"+str_BackToAction+" "+Uuid+"</A>\n");
				output.append("</TD></TR>\n");
			}
			else
			{
				// With no METHOD attribute the browser submits by GET, so the radio and hidden
				// values arrive as query parameters on the next request.
				output.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.session.newDocument'>\n");
				// left side of the third part
				output.append("<TR><TD ALIGN=LEFT>\n");
                // Example: with six types, buttons are built for indices 0, 1, 2 and 5.
                for (int i=0;i<Type_tab.length;i++)
                {   // the types at positions 3 and 4 are not offered
					if(i==3 || i==4)
						continue;
					// The break goes before each button except index 0, so no empty line precedes
					// the first one.
					if(i!=0)
						output.append("<BR>\n");
					output.append("<INPUT TYPE='radio' ");
					// Index 0 is preselected so that an ObjType is sent with the form whenever the
					// list has at least one entry.
					if(i==0)
						output.append("CHECKED ");
					output.append("NAME='ObjType' VALUE='"+Type_tab[i]+"'>");
					output.append(Type_tab[i]);
					output.append("</INPUT>\n"); 
				}
				output.append("</TD><TD WIDTH=10>&nbsp;</TD><TD>&nbsp;</TD></TR>\n");
				output.append("<TR><TD ALIGN=LEFT>\n");
				output.append("<INPUT TYPE='radio' NAME='IO' VALUE='I' CHECKED>"+str_InputTitle+"&nbsp;</INPUT>\n");
				output.append("<INPUT TYPE='radio' NAME='IO' VALUE='O'>"+str_OutputTitle+"</INPUT>\n");
				output.append("</TD></TR>\n");

				// middle of the third part
				output.append("<TR><TD ALIGN=RIGHT>\n");
				output.append("<INPUT TYPE=submit id=butt NAME=SentObjType VALUE='"+str_OKButton+"'>\n");
				// Uuid and Type ride along in hidden fields, and Step=2 makes the next render take
				// the second branch; ObjType and IO come from the radio buttons.
				output.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+Uuid+"'>\n");
				output.append("<INPUT TYPE=hidden NAME=Type VALUE='"+Type+"'>\n");
				output.append("<INPUT TYPE=hidden NAME=Step VALUE=2>\n");
				output.append("</FORM></TD>\n");
				// right side of the third part
				output.append("<TD WIDTH=10 ALIGN=CENTER>&nbsp;</TD>\n");
				output.append("<TD ALIGN=LEFT>\n");
				// For a GET form the browser drops the query written into ACTION and builds one
				// from the fields, so the hidden Uuid below is what carries the id to the action
				// page.
				output.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action");
				output.append("?Uuid="+Uuid+"'>\n");
				output.append("<INPUT TYPE=submit id=butt NAME=CancelObjType VALUE='"+str_CancelButton+"'>\n");
				output.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+Uuid+"'>\n");
				output.append("</FORM>\n");
				output.append("</TD></TR>\n");
			}
			output.append("</TABLE></TD></TR></TABLE>\n");
			output.append("</CENTER></BODY></HTML>");
		}
		else if (Step.equals("2"))
		{
			// --------------------------------------------------------
			// ----------------- second step  ------------------------
			// --------------------------------------------------------

			String str_type = "";
            if (dataFilled.containsKey("ObjType"))
			{
				// Step 2 re-reads ObjType into a local copy, decoded but unescaped for comparison,
				// and escapes it only where it is written into the hidden field.
				str_type = (String) dataFilled.get("ObjType");
				str_type = URLDecoder.decode(str_type);
			}
			else
			{
				str_type = str_FailedRetrieveType;
			}

			String IO = "";
			// Get the IO value :
            if (dataFilled.containsKey("IO"))
			{
				// IO is escaped for output but not URL-decoded.
				IO = escapeHtml((String) dataFilled.get("IO"));
			}
			else
			{
				IO = str_FailedRetrieveIO;
			}

			// This local Type hides the field set earlier; it is escaped but not decoded, and it
			// is what step 2 forwards.
			String Type = "";
			// Get the Type value :
            if (dataFilled.containsKey("Type"))
			{
				Type = escapeHtml((String) dataFilled.get("Type"));
			}
			else
			{
				Type = str_FailedRetrieveType;
			}

            // The two type tests are separate ifs rather than else-if, but no value matches both
            // name lists, so at most one page is appended.
            if (str_type.equals("External file") || str_type.equals("Internal file"))
			{
				output.append("<HTML><HEAD><TITLE>"+str_StepTwoPageTitle+"</TITLE>\n");
				output.append("<link rel='stylesheet' type='text/css' href='"
							  +ClassicVPM1Stylesheet.getLocation()+"'>\n");
				output.append("<SCRIPT LANGUAGE='Javascript'>\n");
				output.append("function checkFile()\n");
				output.append("{\n");
				// checkFile returns false when no file is chosen, and the ONCLICK return value
				// then cancels the submit after the alert.
				output.append("  if (document.forms[0].Filename.value == '')\n");
				output.append("  {\n");
				// The localized message is placed inside a single-quoted JavaScript string, so it
				// must not contain an unescaped single quote.
				output.append("    window.alert('"+str_FileSelectionMessage+"');\n");
				output.append("    return (false);\n");
				output.append("  }\n");
				output.append("  return (true);\n");
				output.append("}\n");
				output.append("</SCRIPT>\n");
				output.append("</HEAD><BODY>\n");
				output.append("<p class='header1'>");
				output.append(new CSSImg(leaf.getType().getLocationImage()).toString());
				output.append(str_Action+" "+Uuid + "</p>\n");
				output.append("<CENTER>\n");
				output.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
				// First part
				output.append("<TR><TD>\n");
				output.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
				output.append("<TD ALIGN=LEFT><A CLASS='header2'>\n");
				output.append(str_ChooseFileTitle+"</A></TD>\n");
				output.append("</TABLE></TD></TR>\n");
				// Second part
				output.append("<TR><TD>\n");
				output.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
                // Same KO handling as step 1: the message and a back link replace the file form.
                if (Status.equals("KO"))
				{
					output.append("<TR><TD ALIGN=LEFT>"+Message);
					output.append("</TD></TR>\n");
					output.append("<TR><TD ALIGN=CENTER>\n");
					output.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action");
					output.append("?Uuid="+Uuid+"&Refresh=Refresh'>"+str_BackToAction+" "+Uuid+"</A>\n");
					output.append("</TD></TR>\n");
				}
				else
				{
					output.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.session.newDocument'>");
					// left side of the second part
					output.append("<TR><TD ALIGN=LEFT>\n");
					// The form has no multipart encoding, so the browser submits only the chosen
					// file's name as Filename, which step 3 prints on success.
					output.append("<INPUT TYPE='file' NAME='Filename'>\n");
					output.append("</TD></TR>\n");

					output.append("<TR><TD ALIGN=RIGHT>\n");
					output.append("<INPUT TYPE=submit id=butt NAME=SentFilename VALUE='"+str_OKButton+"' ");
					output.append("ONCLICK='return checkFile();'>\n");
					output.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+Uuid+"'>\n");
					// Moves to step 3 and forwards ObjType, Type and IO; ObjType is what step 3
					// uses to pick its result page.
					output.append("<INPUT TYPE=hidden NAME=Step VALUE=3>\n");
					output.append("<INPUT TYPE=hidden NAME=ObjType VALUE='"+escapeHtml(str_type)+"'>\n");
					output.append("<INPUT TYPE=hidden NAME=Type VALUE='"+Type+"'>\n");
					output.append("<INPUT TYPE=hidden NAME=IO VALUE='"+IO+"'>\n");
					output.append("</FORM></TD>\n");
					//right side of the second part
					output.append("<TD ALIGN=CENTER>&nbsp;</TD>\n");
					output.append("<TD ALIGN=LEFT>\n");
					output.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action");
					output.append("?Uuid="+Uuid+"'>\n");
					output.append("<INPUT TYPE=submit id=butt NAME=CancelObjType VALUE='"+str_CancelButton+"'>\n");
					output.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+Uuid+"'>\n");
					output.append("</FORM>\n");
					output.append("</TD></TR>\n");
				}
				// Conclusion
				output.append("</TABLE></TD></TR></TABLE>\n");
				output.append("</CENTER></BODY></HTML>");
			}
            // Object types skip file selection: this page offers a single button whose submit goes
            // straight to step 3.
            if (str_type.equals("Part") || str_type.equals("Product") || str_type.equals("Document") ||
				str_type.equals("Model") || str_type.equals("Feature"))
			{
				// The second part is very short ...
				output.append("<HTML><HEAD><TITLE>"+str_StepTwoBisPageTitle+"</TITLE>\n");
				output.append("<link rel='stylesheet' type='text/css' href='"
							  +ClassicVPM1Stylesheet.getLocation()+"'>\n");
				output.append("</HEAD><BODY>\n");
				output.append("<p class='header1'>");
				output.append(new CSSImg(leaf.getType().getLocationImage()).toString());
				output.append(str_Action+" "+Uuid + "</p>\n");
				output.append("<CENTER>\n");
				output.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
				// First part
				output.append("<TR ><TD>\n");
				output.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
				output.append("<TD ALIGN=LEFT><A CLASS='header2'>\n");
				output.append(str_AttachingMessage+" "+Uuid+"</A></TD>\n");
				output.append("</TABLE></TD></TR>\n");
				// Second and third parts :
				output.append("<TR><TD>\n");
				output.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
                if (Status.equals("KO"))
				{
					// The error text is wrapped in an explicit font here, unlike the other KO
					// blocks.
					output.append("<TR><TD ALIGN=LEFT><FONT FACE='Arial,Helvetica'>"+Message);
					output.append("</FONT></TD></TR>\n");
					output.append("<TR><TD ALIGN=CENTER>\n");
					output.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action");
					output.append("?Uuid="+Uuid+"&Refresh=Refresh'>"+str_BackToAction+" "+Uuid+"</A>\n");
					output.append("</TD></TR>\n");
				}
				else
				{
					output.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.session.newDocument'>");
					// Second Part
					output.append("<TR><TD ALIGN=LEFT>\n");

					// We must pass some hidden values
					output.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+Uuid+"'>\n");
					// The hidden fields carry the same values as the file form, so step 3 receives
					// Uuid, ObjType, Type and IO from either variant of step 2.
					output.append("<INPUT TYPE=hidden NAME=Step VALUE=3>\n");
					output.append("<INPUT TYPE=hidden NAME=ObjType VALUE='"+escapeHtml(str_type)+"'>\n");
					output.append("<INPUT TYPE=hidden NAME=Type VALUE='"+Type+"'>\n");
					output.append("<INPUT TYPE=hidden NAME=IO VALUE='"+IO+"'>\n");

					// First Part
					output.append("<INPUT TYPE=submit id=butt NAME=attachObject VALUE='"+str_AttachFromClipboard+"'>\n");
					output.append("</FORM>\n");
					output.append("</TR>\n");

					// Third Part
					output.append("<TR><TD ALIGN=CENTER>\n");
					output.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action");
					output.append("?Uuid="+Uuid+"&Refresh=Refresh'>"+str_BackToAction+" "+Uuid+"</A>\n");
					output.append("</TD></TR>\n");
				}

				// Conclusion
				output.append("</TABLE></TD></TR></TABLE>\n");
				output.append("</CENTER></BODY></HTML>");
			}
		}
		else if (Step.equals("3"))
		{
			// --------------------------------------------------------
			// ----------------- third step ------------------------
			// --------------------------------------------------------

            if (ObjType.equals("Part") || ObjType.equals("Product") || ObjType.equals("Document") ||
				ObjType.equals("Model") || ObjType.equals("Feature") )
			{
				// Result page for object types, chosen from the ObjType field decoded at the top
				// of render.
				output.append("<HTML><HEAD><TITLE>"+str_StepThreePageTitle+"\n");
				output.append("</TITLE>\n");
				output.append("<link rel='stylesheet' type='text/css' href='"
							  +ClassicVPM1Stylesheet.getLocation()+"'>\n");
				output.append("</HEAD><BODY>\n");
				output.append("<p class='header1'>");
				output.append(new CSSImg(leaf.getType().getLocationImage()).toString());
				output.append(str_Action+" "+Uuid + "</p>\n");
				output.append("<CENTER>\n");
				output.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
				// First part
				output.append("<TR><TD>\n");
				output.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
				output.append("<TD ALIGN=LEFT><A CLASS='header2'>"+str_StepThreeMessageAttachment+" "+Uuid+"</A></TD>\n");
				output.append("</TABLE></TD></TR>\n");
				// Second part
				output.append("<TR ><TD>\n");
				output.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
                // Only the exact string OK counts as success; KO, the fallback text or any other
                // value shows Message instead.
                if (Status.equals("OK"))
				{
					output.append("<TR><TD ALIGN=LEFT>"+str_SuccessfulMessage+"\n");
					output.append("</TD></TR>\n");
				}
				else
				{
					output.append("<TR><TD ALIGN=LEFT>"+Message);
					output.append("</TD></TR>\n");
				}
				// Third part
				output.append("<TR><TD ALIGN=CENTER>\n");
				output.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action");
				output.append("?Uuid="+Uuid+"&Refresh=Refresh'>"+str_BackToAction+" "+Uuid+"</A>\n");
				output.append("</TD></TR>\n");
				// Conclusion
				output.append("</TABLE></TD></TR></TABLE>\n");
				output.append("</CENTER></BODY></HTML>");
			}
            // Result page for file types; on success it names the file taken from the request.
            if (ObjType.equals("External file") || ObjType.equals("Internal file"))
			{
				output.append("<HTML><HEAD><TITLE>"+str_StepThreeBisPageTitle+"\n");
				output.append("</TITLE>\n");
				output.append("<link rel='stylesheet' type='text/css' href='"
							  +ClassicVPM1Stylesheet.getLocation()+"'>\n");
				output.append("</HEAD><BODY>\n");
				output.append("<p class='header1'>");
				output.append(new CSSImg(leaf.getType().getLocationImage()).toString());
				output.append(str_Action+" "+Uuid + "</p>\n");
				output.append("<CENTER>\n");
				output.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
				// First part
				output.append("<TR><TD>\n");
				output.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
				output.append("<TD ALIGN=LEFT><A CLASS='header2'>"+str_StepThreeMessageAttachment+" "+Uuid+"</A></TD>\n");
				output.append("</TABLE></TD></TR>\n");
				// Second part
				output.append("<TR><TD>\n");
				output.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
                if (Status.equals("OK"))
				{
					// Filename is read straight from dataFilled and escaped without decoding; if
					// the key is absent, escapeHtml returns null and the concatenation prints the
					// text null.
					output.append("<TR><TD ALIGN=LEFT>"+str_StepThreeSuccessfulMessagePartOne
								  +" "+escapeHtml((String) dataFilled.get("Filename"))
								  +" "+str_StepThreeSuccessfulMessagePartTwo+"\n");
					output.append("</TD></TR>\n");
				}
				else
				{
					output.append("<TR><TD ALIGN=LEFT><I>"+Message);
					output.append("</I></TD></TR>\n");
				}
				// Third part
				output.append("<TR><TD ALIGN=CENTER>\n");
				output.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action");
				output.append("?Uuid="+Uuid+"&Refresh=Refresh'>"+str_BackToAction+" "+Uuid+"</A>\n");
				output.append("</TD></TR>\n");
				// Conclusion
				output.append("</TABLE></TD></TR></TABLE>\n");
				output.append("</CENTER></BODY></HTML>");
			}
		}

		// The whole page goes back as a single string; the first constructor argument is passed as
		// null.
		return new ResultObject(null,output.toString());
	} // end of render

	/**
	 * Replaces the five characters that can end an attribute or open a tag. For example, a'b<c
	 * becomes a&#39;b&lt;c. The single quote matters because every VALUE and HREF here is
	 * single-quoted. Null input returns null instead of throwing.
	 */
	private static String escapeHtml(String s)
	{
		if (s == null)
			return null;
		// The initial capacity equals the input length; the buffer grows when entities lengthen
		// the text, for example a<b grows from three characters to six.
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				// A numeric reference is used for the single quote, matching the single-quoted
				// attributes written by render.
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
