/*
 * Builds the HTML page for one action record from a table of request inputs and returns it wrapped
 * in a ResultObject. render reads the action's PELeaf and request flags into local defaults. It
 * then appends the page in a fixed order: head and scripts, title, and then either a result panel
 * that ends the page early or the command-button forms, the general fields, the time fields and a
 * sortable document table. The document table and its cells are held in static fields shared by
 * every instance and request, and are rebuilt under a class lock only when a different action is
 * shown. An "Error" input goes straight to renderError, and escapeHtml encodes text placed into
 * markup.
 */
package com.lanvebex.catweb.classicVPM1.entity.HTMLStyle;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.FileProperties;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.classicVPM1.entity.ActionDate;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.classicVPM1.utils.byteToStringServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.versionComparator;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTableSortable;
import com.lanvebex.catweb.tools.resource.Language;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class HTMLStyleAction implements HTMLrenderHelper {
	
	// Tracing
	private static Trace actionTrace =
		Trace.getInstance ("Action-VPM1");	
	/**
	 * URL prefix read in the constructor from the DataSettingManager setting "protocol". Every
	 * form action and link on the page is built as protocol + "casta/...", so it must already end
	 * where that path can follow.
	 */
	String protocol=null;
	
	
	/**
	 * Shared by all instances and requests, and only read or written inside the block synchronized
	 * on HTMLStyleAction.class. It keeps its title row across calls, and its document rows are
	 * rebuilt whenever refreshAll is true.
	 */
	private static CSSTableSortable sortDocsTable;
	/**
	 * Identifier of the action the shared table was last built for. When it differs from the
	 * action being rendered, the table is rebuilt so its sort action URL points at the current
	 * action.
	 */
	private static String sortDocsUuid;
	/**
	 * Last column of the shared table's title row. It holds the demote, promote and add-document
	 * controls, and is emptied and refilled on each refresh so those controls follow the current
	 * edit mode.
	 */
	private static HtmlContainer lastCol;
	/**
	 * Detach icon reused in every document row in edit mode. It is created once, with the 12 by 12
	 * size, each time the shared table is rebuilt.
	 */
	private static CSSImg detachDocImg;
	
	
	/**
	 * Shown by the checkSelection script when the document form is submitted with no box checked.
	 */
	String str_AlertSelection="You must select at least one document";
	
	/**
	 * Filled in the constructor from CommonSupport.getServerHost.
	 */
	String     WebServer			          = null;

	// Resources Strings
	// =================
	String	str_Month1						= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.Month01");
	String	str_Month2						= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.Month02");
	String	str_Month3		    			= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.Month03");
	String	str_Month4						= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.Month04");
	String	str_Month5						= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.Month05");
	String	str_Month6						= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.Month06");
	String	str_Month7						= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.Month07");
	String	str_Month8						= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.Month08");
	String	str_Month9						= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.Month09");
	String	str_Month10						= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.Month10");
	String	str_Month11						= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.Month11");
	String	str_Month12						= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.Month12");
	/**
	 * Localized label of the "new action" button. A userAction equal to it is normalized to "New"
	 * in render, so the label the button submits counts as creation mode.
	 */
	String	str_Promote	    				= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.PromoteCommand");
	String	str_Demote	        			= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.DemoteCommand");
	String	str_Reject	        			= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.RejectCommand");
	String	str_Transfer	     			= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.TransferCommand");
	String	str_New		        			= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.NewActionCommand");
	String	str_BriefcaseCommand			= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.BriefcaseCommand");
	String	str_Generate		        	= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.GenerateChildActionCommand");
	String	str_Save		        		= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.SaveActionCommand");
	String	str_Description					= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.DescriptionTitle");
	String	str_MaximumChar		    		= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.MaximumCharacterNumberMessage");
	String	str_Priority					= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.PriorityTitle");
	String	str_Status						= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.StatusTitle");
	String	str_Memo		        		= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.MemoTitle");
	String	str_EditMemo		    		= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.EditMemoCommand");
	String	str_History		        		= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.HistoryTitle");
	String	str_Type		    			= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.ActionTypeTitle");
	String	str_Product		        		= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.ProductTitle");
        String	str_EditProduct		    		= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.EditProductCommand");
	String	str_ChildrenActions		     	= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.ChildrenActionsListTitle");
	String	str_Owner				    	= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.ActionOwnerTitle");
	String	str_Methodology					= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.MethodologyTitle");
	String	str_EditMethodology	    		= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.EditMethodologyTitle");
	String	str_ParentAction	    		= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.ParentActionTitle");
	String	str_TimeManagement	    		= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.TimeManagementTitle");
	String	str_StartDate		    		= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.StartDateTitle");
	String	str_EndDate		        		= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.EndDateTitle");
	String	str_DocumentsManagement			= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.DocumentsManagementTitle");
	String	str_NameCol		        		= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.NameColumnTitle");
	String	str_DescriptionCol				= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.DescriptionColumnTitle");
	String	str_InputOutputCol	    		= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.Input_OutputColumnTitle");
	String	str_TypeCol		    			= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.TypeColumnTitle");
	String	str_AddDoc		    			= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.AddDocumentCommand");
	String	str_EditDoc		        		= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.EditDocumentCommand");
	String	str_DetachDoc		    		= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.DetachDocumentCommand");
	String	str_Confirm		        		= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.ConfirmDetachObjectMessage");
	String	str_BackToAction		    	= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.BackToActionCommand");
	String	str_ActionFor		     		= ClassicVPM1Language.getWidgetsString ("classicVPM1_Global.Action");				                 
	String	str_ActionID				    = ClassicVPM1Language.getWidgetsString ("HTMLStyleattachMemo.ActionIdentityTitle");
	String	str_Refresh			        	= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.RefreshCommand");
	String  str_NewActionID				 	= "New ActionID :";
	
	/**
	 * Success text shown after a creation. A "Successful" ResultMessage is replaced by it, and the
	 * result panel then compares against it to choose between the success links and the failure
	 * link.
	 */
	private static String str_finalCreation			= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.SuccessCreateMessage");
	private static String str_bookmarkIt			= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.SuccessCreateBookmarkIt"); 
    private static String str_bookmarkItIn			= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.SuccessCreateBookmarkItIn");
    private static String str_copyIt				= ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.SuccessCreateCopyIt");     
    private static String str_close				    = ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.SuccessCreateClose");     
    private static String str_back				    = ClassicVPM1Language.getWidgetsString ("HTMLStyleAction.SuccessCreateBack");
    
    String			str_finalMessageRefreshRequest=ClassicVPM1Language.getWidgetsString ("Action.RequestForRefreshMessage");
	
    private static String	Str_shortErrorMessage	= ClassicVPM1Language.getWidgetsString ("classicVPM1_Global.classicVPM1_Global.OperationRefused");
    private static String	Str_longErrorMessage	= ClassicVPM1Language.getWidgetsString ("classicVPM1_Global.NotNecessaryPrivileges");

	/**
	 * Twelve localized month names filled in the constructor. The date code indexes it as month -
	 * 1, so month 1 maps to index 0 and month 12 to index 11.
	 */
	String monthes[] = new String[12];
	
	/**
	 * Month names must be in monthes, and the stylesheet loaded, before render runs. render uses
	 * monthes for every date display and ClassicVPM1Stylesheet.getLocation for the link in the
	 * page head.
	 */
	public HTMLStyleAction () {
		// DataGlobalDirectoryServer gives back a registered DataSettingManager. Its "protocol"
		// entry becomes the prefix of all generated URLs.
		DataSettingManager dsm = (DataSettingManager) DataGlobalDirectoryServer.get ("DataSettingManager");
		protocol = dsm.get ("protocol");

		// Create and initialize the month array
		// Get the keyword strings associated with the month.
		monthes [0] = str_Month1;
		monthes [1] = str_Month2;
		monthes [2] = str_Month3;
		monthes [3] = str_Month4;
		monthes [4] = str_Month5;
		monthes [5] = str_Month6;
		monthes [6] = str_Month7;
		monthes [7] = str_Month8;
		monthes [8] = str_Month9;
		monthes [9] = str_Month10;
		monthes [10]= str_Month11;
		monthes [11]= str_Month12;
		
		// Get the server host
		WebServer = CommonSupport.getServerHost();
		
	// Load ClassicVPM1Stylesheet file location.
		ClassicVPM1Stylesheet.loadCssFile();

			
	}
	/**
	 * Works from string keys in input. "ActionData" is the PELeaf; "Uuid", "Edit", "userAction"
	 * and "NewUuid" identify the action and the mode; "SortedColumn" and "Ascending" drive the
	 * document sort; "RefreshAll" controls whether document rows are rebuilt; and "ResultStatus"
	 * with "ResultMessage" switches to the result panel. When a key is absent, a local default is
	 * used instead.
	 */
	public ResultObject render(Hashtable input, RequestObject request) {
		
		// Any "Error" entry, whatever its value, gives the privilege-error page instead of the
		// action page.
		if (input.containsKey("Error"))
			return renderError(Str_shortErrorMessage,Str_longErrorMessage);
		// Execution
		PELeaf pel = (PELeaf) input.get ("ActionData");
		// Uuid given in the request
        String actionUuid = "";
        
        if (input.containsKey("Uuid")){        
        	actionUuid = (String) input.get ("Uuid");
        }
        actionTrace.println(" HTMLStyleAction render Uuid Doc "+actionUuid + " with "+pel);
			
		String	sortedColumn	    = (String) input.get ("SortedColumn");
		boolean	ascending			= true;
		boolean refreshAll  		= true;

		// With no sort column given, the document table is sorted on column 1, the name column
		// after the checkbox column 0.
		if (sortedColumn == null) sortedColumn = "1";
		Boolean ascendingBool = (Boolean) input.get ("Ascending");
		if (ascendingBool != null) ascending = ascendingBool.booleanValue();

		// RefreshAll defaults to true, so document rows are rebuilt unless the caller passes
		// Boolean false. A table rebuilt for a different action forces it back to true.
		Boolean refreshAllBool = (Boolean) input.get ("RefreshAll");
		if (refreshAllBool != null) refreshAll = refreshAllBool.booleanValue();

		
		// Create local data variables
		String	actionName,description;
		String	actionType,priority,status,owner;
		String	startDat,endDat;
		ActionDate	startDate,endDate;
		 
		Vector	historyData,actionDocumentValues;
		String	perIn[],perOut[],actionTypeIn[];
		
		// Default data values
		actionName = "";
		// Identifier used in hidden fields, button forms and links. It starts as the request Uuid
		// and is replaced by the leaf's own identity when a leaf is present.
		String actionName2 = actionUuid;
		if(pel != null){
			actionName2 = pel.getUuid().getIdent();
		}
		actionType  = ""; 
		description = "";
		owner       = "";
		priority    = "";
		status      = "";
		startDat    = "";
		startDate   = null;
		endDat      = "";
		endDate     = null;
        historyData = new Vector(0);
        actionDocumentValues = new Vector(0);
		perIn       = new String[0];
		perOut      = new String[0];
		actionTypeIn= new String[0];
		

		// A label equal to str_New is turned into "New", and "New" is the creation mode tested
		// everywhere below. Creation always sets editMode and hides the controls that only apply
		// to an existing action.
		String userAction = (String) input.get ("userAction");
		// Check if the editmode is called.
		if (userAction.equals(str_New)){
			userAction ="New";
		}
		String actionEdit = (String) input.get ("Edit");
		boolean editMode = false;
		
	
		
		actionTrace.println(" HTMLStyleAction render Edit "+actionEdit);
		// Only the exact string "true" turns on edit mode. Any other value, or no value, leaves
		// the page read-only unless it is a creation.
		if (actionEdit !=null){
			if (actionEdit.equals("true")) editMode = true;
		}
		if(userAction.equals("New")) editMode = true;
		
		// All displayed values come from the leaf's attributes by id. The priority, status and
		// action_type authorized values fill the select lists, so with no leaf those lists stay
		// empty.
		if (pel != null) {
			 actionName = pel.getValueForAttributeAsId("name");
			 actionType = pel.getValueForAttributeAsId("action_type");
			 description= pel.getValueForAttributeAsId("description");
			 owner      = pel.getValueForAttributeAsId("owner");
			 priority   = pel.getValueForAttributeAsId("priority");
		     status     = pel.getValueForAttributeAsId("status");
			 startDat   = pel.getValueForAttributeAsId("start_date");
		     startDate  = new ActionDate(startDat);
			 endDat     = pel.getValueForAttributeAsId("end_date"); 
				// An end date that begins with "." is replaced by a fixed timestamp before
				// ActionDate is built from it.
				if (endDat.startsWith(".")){
					endDat = new String("2009-06-24-02.45.00");
				}
				endDate	   = new ActionDate(endDat); 
			 PEType leaf_type = pel.getType();
			 perIn      = leaf_type.getAttributeByID("priority").getAuthorizedValues();
			 perOut     = leaf_type.getAttributeByID("status").getAuthorizedValues();
			 actionTypeIn = leaf_type.getAttributeByID("action_type").getAuthorizedValues();

		Vector history  = (Vector) pel.getSystemProperty("History");
		  // Retrieve the documents information of the action
		 actionDocumentValues = (Vector) pel.getSystemProperty("Documents");}

		 // In creation mode a "Description" input replaces the leaf's description, so text typed
		 // before a reload is shown again in the field.
		 if(userAction.equals("New")){
			actionTrace.println("Going into the new ");	
			

			String	description1 = (String) input.get ("Description");
			if (description1 != null) {
				description = description1;
			}
			
			String	startDate1 = (String) input.get ("Start_Date");
			if (startDate1 != null) {
				if (startDate1.length() == 19) startDate1 = startDat;		
			}
			
			String	endDate1 = (String) input.get ("End_Date");
			if (endDate1 != null) {
				if (endDate1.length() == 19) endDate1 = endDat;		
			}
		 }
		 // Every section below is appended to this one buffer. The whole page is returned as a
		 // single string.
		 StringBuffer out = new StringBuffer ("");

		// Create Html Header Section
		out.append ("<HTML>" + "<HEAD>" +
					"<TITLE>" + escapeHtml(actionName) + "</TITLE>\n");
		actionTrace.println("Locale "+Language.getLocale().getLanguage());
		// For a Japanese locale a Shift_JIS content-type meta tag is added. Other locales get no
		// charset tag from this code.
		if (Language.getLocale().getLanguage().compareTo("ja")==0)
			out.append ("<META http-equiv='Content-Type' content='text/html; charset=SHIFT_JIS'>\n");
		
		// Uses ClassicVPM1Stylesheet.
		out.append ("<link rel='stylesheet' type='text/css' href='"			
					+ ClassicVPM1Stylesheet.getLocation() + "'>\n");

		HtmlJavaScript script = new HtmlJavaScript();
		script.enableWindowsKeySequence();
		out.append(script.toString());
	
		// confirmDetachObject backs the detach links, and checkSelection backs the promote and
		// demote image buttons. checkSelection walks every element of the form named mainform and
		// returns false, after an alert, unless at least one is checked.
		out.append ("<SCRIPT LANGUAGE='Javascript'>\n");
		out.append ("function confirmDetachObject()\n");
		out.append ("{\n");
		out.append ("  return window.confirm('"+str_Confirm+"');\n");
		out.append ("}\n");
		out.append ("function checkSelection()\n");
            out.append ("{\n");
            out.append ("\tvar oneChked = 0;\n");
            out.append ("\tvar nb=document.mainform.elements.length;\n"); 
            out.append ("\tfor(var i=0;i<nb;i++){\n");
            	out.append("\t\tvar e=document.mainform.elements[i];\n");
                	out.append("\t\tif(e.checked){\n");
                	out.append("\t\t\toneChked = 1;\n");
                out.append("\t\t}\n");
            out.append("\t}\n");
		out.append("\tif (!oneChked){\n");
		out.append("\t\twindow.alert('"+str_AlertSelection+"');\n");
		out.append("\t\treturn (false);\n");
		out.append(" \t}\n");
		out.append("\treturn (true);\n");
            out.append ("}\n");
		out.append ("</SCRIPT>\n");
		
		
		out.append ("</HEAD>\n" + "<BODY>");
	  
		// Title
		out.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n"
				  +"<TR><TD>\n");	
		out.append("<P class='header1'>");
		if (pel != null)
			out.append(new CSSImg(pel.getType().getLocationImage()).toString());
		out.append(str_ActionFor+" ");
		
		// If a new uuid to display is provided , display it and not the old one
		String newuuid = (String) input.get("NewUuid");
		// A "NewUuid" input takes precedence in the title over actionName2, so a page shown after
		// an operation can name the new identifier.
		if (newuuid != null){
		
		out.append(escapeHtml(newuuid));}
		else {out.append(escapeHtml(actionName2));}
		
		out.append ("</P>\n");
			out.append("<P>\n");
		
			out.append("</TR></TD>\n");
			
			// Inform if operation or creation has been succesfull or not
			
			out.append("<TR><TD>\n");
			String messageFromOperation = "";
			// A "Successful" ResultMessage becomes the localized success text. Any other message
			// is shown as given.
			if (input.containsKey("ResultStatus"))
				messageFromOperation = (String)input.get("ResultStatus");
			String messageFromCreation	 = "";
		        if (input.containsKey("ResultMessage")) {
		        	messageFromCreation= (String)input.get("ResultMessage");
		        	if (messageFromCreation.equals("Successful"))
		        		messageFromCreation = str_finalCreation; 		      	        	
                }
		        // The result panel is built only when both result keys are present. It closes the
		        // table, body and HTML itself and returns at once, so none of the action sections
		        // are rendered in that case.
		        if (input.containsKey("ResultStatus") && input.containsKey("ResultMessage")){
		        	String tempUuid = (String) input.get("TempUuid");
		        	HtmlContainer htm = new HtmlContainer();
		        	
		            HtmlContainer p = new HtmlContainer("P");
		            p.addAttribute("ALIGN","LEFT");
		            p.add(messageFromCreation);
		            htm.add(p);
		            actionTrace.println(" ResultMessage "+messageFromCreation);
		            HtmlContainer p1 = new HtmlContainer("P");
		    	    p1.addAttribute("ALIGN","CENTER");
		            htm.add(p1);
		            
		            HtmlContainer a1 = new HtmlContainer("A");
		    	    p1.add(a1);
		    	    
		    	    // Success branch: the links go back in browser history, bookmark the created
		    	    // object (in the current workbook or not), copy it, or close the page. The
		    	    // bookmark and copy links all carry the "TempUuid" input as tempUuid.
		    	    if (messageFromCreation.equals(str_finalCreation)){
		    	    	a1.addAttribute("HREF", "javascript:history.go(-1)");
		    	    	a1.add(str_back);
		    	    	
		    	    	HtmlContainer p_in = new HtmlContainer("P");
		                p_in.addAttribute("ALIGN","CENTER");
		                htm.add(p_in);
		                HtmlContainer a2 = new HtmlContainer("A");
		        	    p_in.add(a2);
		        	    
		    	    	a2.addAttribute("HREF", protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.BookmarkServlet?inCurrentWorkBook=true&navigate=none&tempUuid="+
				                tempUuid);
		    	    	a2.add(str_bookmarkItIn);
		    	    	
		    	    	
		    	    	HtmlContainer p_1 = new HtmlContainer("P");
		    	    	p_1.addAttribute("ALIGN","CENTER");
		                htm.add(p_1);
		            	HtmlContainer a12 = new HtmlContainer("A");
		            	p_1.add(a12);
		        	    
		        		a12.addAttribute("HREF", protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.BookmarkServlet?navigate=none&tempUuid="+
		        	                tempUuid);
		        		a12.add(str_bookmarkIt);
		        	    
		        		HtmlContainer p2 = new HtmlContainer("P");
		        	    p2.addAttribute("ALIGN","CENTER");
		        	    htm.add(p2);
		        	    HtmlContainer a5 = new HtmlContainer("A");
		        	    p2.add(a5);
		            
		    	    	a5.addAttribute("HREF", protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.CopyServlet?navigate=none&tempUuid="+
		        	                tempUuid);
		    	    	a5.add(str_copyIt);
		    	    	
		    	    	HtmlContainer p_p = new HtmlContainer("P");
			            p_p.add("&nbsp;");
		                htm.add(p_p);
		    	    	
		    	    	HtmlContainer p22 = new HtmlContainer("P");
		        	    p22.addAttribute("ALIGN","CENTER");
		        	    htm.add(p22);
		        	    HtmlContainer a55 = new HtmlContainer("A");
		        	    p22.add(a55);
		            
		    	    	a55.addAttribute("HREF", protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
		    	    	a55.add(str_close);
		    	    	
		    	    	
		    	    }
		    	    
		    	    
		    
		            else {
		            actionTrace.println(" HTMLStyleAction render fAILED Creation for "+ actionName2);
		            //appendix to be able to differentiate Action creation from other creation
		            if ((actionUuid).startsWith("New"))
		            {
		    			a1.addAttribute("HREF", protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
		    			a1.add(str_close);
		            }
		            else 
		            {
		    			if (actionName2.startsWith("New"))
		    			{
		    				actionName2=actionUuid;
		    			}
		    			
		    			a1.addAttribute("HREF", protocol+"casta/type.com.enovia.Vpm1.entity.Action?"+
		                        "Uuid="+vpmStringServices.encode(actionName2)+
		                        "&Refresh=Refresh");
		    			a1.add(str_BackToAction+" "+escapeHtml(actionName2));
		            }
		            }
		           
		        htm.writeTo(out);
		        out.append("</TR></TD>\n"+"</TABLE>\n"+"</BODY></HTML>\n");
		        return new ResultObject (null ,out.toString());
		        }

		// Separator
		out.append("<TABLE CELLPADDING=5 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
		out.append("<TR>\n");
	    
		// The refresh, new-action, briefcase and generate buttons, plus promote, demote, reject
		// and transfer in edit mode, are each their own one-button form with the action identifier
		// in a hidden Uuid field. None of them appear during creation.
		if (!userAction.equals("New")){
		
			actionTrace.println(" HTMLStyleAction render creation of the control buttons ");

			//Refresh action
			out.append("<TD ALIGN=CENTER>\n");
			out.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action'>\n");
			out.append("<INPUT TYPE=submit id=butt NAME=Refresh VALUE='"+str_Refresh+"'>\n");
			out.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+actionName2+"'>\n");
			out.append("</TD></FORM>\n");
			
			

		if (editMode) { 

			boolean isPromoteAndDemoteWithUserConfirm = false;
			// When the PromoteDemoteActionWithConfirm property is true, the promote, demote and
			// reject forms also send FromProperties=Yes and a mode-specific confirmation flag.
			isPromoteAndDemoteWithUserConfirm = cdmaProperties.getBoolean("PromoteDemoteActionWithConfirm");
			
			//Promote action
			out.append("<TD ALIGN=CENTER>\n");
			out.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.session.promoteAction'>\n");
			out.append("<INPUT TYPE=submit id=butt NAME=Promote VALUE='"+str_Promote+"'>\n");
			out.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+actionName2+"'>\n");
			if (isPromoteAndDemoteWithUserConfirm) {
		        	out.append("<INPUT TYPE=hidden NAME=FromProperties VALUE='Yes'>\n");
			        out.append("<INPUT TYPE=hidden NAME=CheckStatusClosing VALUE='Yes'>\n");
			}
			out.append("</TD></FORM>\n");

			//Demote action
			out.append("<TD ALIGN=CENTER>");
			out.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.session.demoteAction'>\n");
			out.append("<INPUT TYPE=submit id=butt NAME=Demote VALUE='"+str_Demote+"'>\n");
			out.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+actionName2+"'>\n");
			if (isPromoteAndDemoteWithUserConfirm) {
		        	out.append("<INPUT TYPE=hidden NAME=FromProperties VALUE='Yes'>\n");
			        out.append("<INPUT TYPE=hidden NAME=CheckStatusObsoleting VALUE='Yes'>\n");
			}
			out.append("</TD></FORM>\n");
			//Reject action

			out.append("<TD ALIGN=CENTER>\n");
			out.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.session.rejectAction'>\n");
			out.append("<INPUT TYPE=submit id=butt NAME=Reject VALUE='"+str_Reject+"'>\n");
			out.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+actionName2+"'>\n");
			if (isPromoteAndDemoteWithUserConfirm) {
		        	out.append("<INPUT TYPE=hidden NAME=FromProperties VALUE='Yes'>\n");
			        out.append("<INPUT TYPE=hidden NAME=ConfirmReject VALUE='Yes'>\n");
			}
			out.append("</TD></FORM>\n");
			//Transfer the action

			out.append("<TD ALIGN=CENTER>\n");
			out.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.session.transferAction'>\n");
			out.append("<INPUT TYPE=submit id=butt NAME=New VALUE='"+str_Transfer+"'>\n");
            out.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+actionName2+"'>\n");
            out.append("</TD></FORM>\n");
		
		} // end if(editMode)

			// Create a new action
			out.append("<TD ALIGN=CENTER>\n");
			out.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action'>\n");
			out.append("<INPUT TYPE=submit id=butt NAME=Action VALUE='"+str_New+"'>\n");
			out.append("<INPUT TYPE=hidden NAME=new VALUE='true'>\n");
			out.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+actionName2+"'>\n");
			out.append("</TD></FORM>\n");
			
			// Detect if briefcase is activated
			String briefcase="";
			// check briefcase for Action
	        try{
	          FileProperties propBriefcase= new  FileProperties("Briefcase.properties");
	          Properties p=propBriefcase.getProperties();
	          briefcase = p.getProperty("Briefcase");
	          }
	        catch (java.lang.Throwable e){
	          System.out.println("Cannot read Briefcase.properties 1");
	          e.printStackTrace();
	        }
			
		  	// The button needs the Briefcase property to equal exactly "VPMAction". A missing
		  	// property gives null, which the null check handles before equals.
		  	if (( briefcase != null ) && ( briefcase.equals("VPMAction") )) {
				String vpmLevel = vpmDataServices.getVPMLevel();
				
			  	if ( versionComparator.compare(vpmLevel, "01.05.06") == 1) { // show the briefcase button only for VPM1 levels above "01.05.06"
				
					//Call the Briefcase Servlet
					out.append("<TD ALIGN=CENTER>");
					out.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.briefcase.BriefcaseCommands'>\n");
					out.append("<INPUT TYPE=submit id=butt NAME=MailboxXML VALUE='"+str_BriefcaseCommand+"'>\n");
					out.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+actionName2+"'>\n");
					// bEdit tells the briefcase servlet the access mode: ReadWrite in edit mode,
					// ReadOnly otherwise.
					if ( editMode ) {
						out.append("<INPUT TYPE=hidden NAME=bEdit VALUE='ReadWrite'>\n");
					}
					else {
						out.append("<INPUT TYPE=hidden NAME=bEdit VALUE='ReadOnly'>\n");
						System.out.println("Cannot write to this briefcase");
					}
					out.append("</TD></FORM>\n");

				}
		  	}
		  	else {System.out.println("Cannot find \"Briefcase=VPMAction\" in the file: Briefcase.properties:");}

		if (editMode)	{	
			//Generate the child action

			out.append("<TD ALIGN=CENTER>\n");
			out.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.session.generateChildAction'>\n");
			out.append("<INPUT TYPE=submit id=butt NAME=Generate VALUE='"+str_Generate+"'>\n");
			out.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+actionName2+"'>\n");
			out.append("</TD></FORM>\n");
			}
        } //end if(!userAction.equals("New"))
		
		// The Save form is opened here without a closing tag. The description, priority, type and
		// date fields below therefore fall inside it and are sent with Save. It is closed after
		// the time section.
		if (editMode)
		{
			//Save action

			out.append("<TD ALIGN=CENTER>\n");
			out.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action'>\n");
			out.append("<INPUT TYPE=submit id=butt NAME=Action VALUE='"+str_Save+"'>\n");
			out.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+actionName2+"'>\n");
			// Creation also posts the caller's "_portalObject" and, when the request Uuid is
			// longer than one character, a BackUuid with that identifier.
			if(userAction.equals("New")){
				// Hidden fields used by the creation
				
			   if ((input.get("_portalObject"))!= null){
				   out.append("<INPUT TYPE=hidden NAME=_portalObject VALUE='"+escapeHtml((String)input.get("_portalObject"))+"'>\n");
			   }
			   if ((actionUuid.length())>1)
			   out.append("<INPUT TYPE=hidden NAME=BackUuid VALUE='"+escapeHtml(actionUuid)+"'>\n");
			}
			out.append("</TD>\n");
		} //end if(editMode)

		out.append("</FONT></TR></TABLE><P>\n");

		out.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
		out.append("</TR></TD>\n" + "<TR>\n");

		 
		
		// Create the General section
		out.append("<TD><TABLE CELLPADDING=3 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
		out.append("<TR class='header3'>\n");
		out.append("<TD ALIGN=LEFT>"+str_ActionID+" ");
		
		// The free-text SecondaryId field replaces the displayed name only when the action is
		// being created and SecondaryIdMode is exactly "true".
		boolean secondaryIdMode = false;
		// In creation mode, checks if the Secondary Id mode is active
		if (userAction.equals("New")){
			String secondaryIdRequest = (String) input.get("SecondaryIdMode");
			if (secondaryIdRequest !=null){
				if (secondaryIdRequest.equals("true")) secondaryIdMode=true;
			}
		}
		if (secondaryIdMode)
			out.append("<INPUT TYPE=text NAME='SecondaryId'  SIZE=30 MAXLENGTH=40>\n");
		else
			out.append(escapeHtml(actionName));
	
		out.append("</TD>\n");
		out.append("<TD ALIGN=RIGHT>"+str_Status+" ");
		out.append(status);
		out.append ("</TD>\n");
		out.append ("</TR>");
		out.append("</TABLE></TD>\n");
		out.append("</TR>\n");
		 
		out.append("<TR >\n");
		out.append("<TD><TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");

		 // Create description zone
		out.append ("<TR><TD VALIGN=TOP NOWRAP ROWSPAN='0'>\n");
		out.append ("<A class='header2'>"+str_Description+"</A>&nbsp;\n");
		// The maximum number of characters is lower when NLS characters are required.
		Integer nbchar = 255;
		if (input.get ("NLSRequired")!=null) nbchar = 128;
		Object args[] = {nbchar};
		out.append ("<FONT SIZE=-2 FACE='Arial,Helvetica' COLOR=#000000><I>"
					+ MessageFormat.format (str_MaximumChar, args)
					+ "</I></FONT><BR>\n");
		if (editMode){
			out.append("<INPUT TYPE=text NAME='description' VALUE=\""
						+ escapeHtml(description) + "\" SIZE=60 MAXLENGTH="+nbchar+">\n");				

		}
		else{
			out.append(escapeHtml(description));
			out.append("\n");  
		}
		out.append ("</TD>\n");
		out.append ("</TR>\n");

		// Create the priority & memo zone
		out.append("<TR><TD ALIGN=CENTER>\n");
		out.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH=100%>\n");
		out.append("<TR>\n");
		out.append("<TD ALIGN=LEFT>\n");
		out.append("<A class='header2'>"+str_Priority+"</A>&nbsp;\n");
		out.append("<FONT SIZE=-2 FACE='Arial,Helvetica' COLOR=#000000><I>\n");
		// Editing shows a select of the authorized priority values, with the option equal to the
		// current priority marked selected. Read-only mode prints the priority as text.
		if (editMode){
			out.append("<SELECT NAME='priority'>\n");
			for(int i=0; i < perIn.length; i++){
				if(perIn[i].equals(priority))
					out.append("<OPTION SELECTED VALUE='"+perIn[i]+"'>"+perIn[i]+"</OPTION>\n");
				else
					out.append("<OPTION VALUE='"+perIn[i]+"'>"+perIn[i]+"</OPTION>\n");
			}
			out.append("</SELECT>\n");
		}else
			out.append(priority);

		out.append("</I></FONT>\n");
		out.append("</TD>\n");
		out.append("<TD ALIGN=LEFT>\n");
		
		// Memo, history, product, children, methodology and parent links exist only for an
		// existing action. The memo and product links pass editMode as their editable flag, while
		// methodology is always sent as not editable.
		if (!userAction.equals("New")) {
			out.append("<A class='header2'>"+str_Memo+"</A>&nbsp;\n");
			out.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.session.openMemo");
			if(editMode)					
				out.append("?Uuid="+actionName2+"&Type="+actionType+"&MemoEditable=true'>\n");
			else 
				out.append("?Uuid="+actionName2+"&Type="+actionType+"&MemoEditable=false'>\n");

			CSSImg img = new CSSImg("Resources/editDocument.gif",str_EditMemo);         
			out.append (img.toString()+"</A>\n");
		}
		out.append("</TD>\n");
		out.append("<TD ALIGN=LEFT>\n");

		if ( !userAction.equals ("New")) {
			out.append ("<A HREF='"+ protocol+"casta/type.com.enovia.Vpm1.session.displayHistory");
			out.append ("?Uuid="+actionName2+"&Type="+actionType+"'>" + str_History + "</A>\n");
		}
		out.append("</TD>\n");
		out.append("</TR>\n");

		// Create the type,product and childaction zone
		out.append("<TR>\n");
			out.append("<TD ALIGN=LEFT>\n");
				out.append("<A class='header2'>"+str_Type+"</A>&nbsp;\n");
				out.append("<FONT SIZE=-2 FACE='Arial,Helvetica' COLOR=#000000>\n");
					// The action type can be chosen only at creation, from the authorized
					// action_type values. Afterwards it is shown as plain text.
					if (userAction.equals("New")) {
							out.append("<SELECT NAME='type'>\n");
								for(int i=0; i < actionTypeIn.length; i++){
									if (actionTypeIn[i].equals(actionType))
										out.append("<OPTION SELECTED VALUE='"+actionTypeIn[i]+"'>"+actionTypeIn[i]+"</OPTION>\n");
									else
										out.append("<OPTION VALUE='"+actionTypeIn[i]+"'>"+actionTypeIn[i]+"</OPTION>\n");
								}
								out.append("</SELECT>\n");
					} else	
					{
						out.append(actionType);
					}
					out.append("</FONT>\n");
				out.append("</TD>\n");
				out.append("<TD ALIGN=LEFT>\n");
				if (!userAction.equals("New")) {
				
					out.append("<A class='header2'>"+str_Product+"</A>&nbsp;\n");

					out.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.session.openProduct");
					if(editMode)
						out.append("?Uuid="+actionName2+"&Type="+actionType+"&ProductEditable=true&Mode=open'>\n");
					else
						out.append("?Uuid="+actionName2+"&Type="+actionType+"&ProductEditable=false&Mode=open'>\n");

					CSSImg img = new CSSImg("Resources/goProduct.gif",str_EditProduct);

					out.append (img.toString()+"</A>\n");
					}
					out.append("</TD>\n");
					out.append("<TD ALIGN=LEFT>\n");
					if (!userAction.equals("New")) {
					out.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.session.displayChildrenList");
					out.append("?Uuid="+actionName2+"'>"+str_ChildrenActions+"</A>\n");
					}
					out.append("</TD>\n");
				out.append("</TR>\n");

		 // Create the owner,methodology and parentaction zone
		 out.append("<TR>\n");
		 out.append("<TD ALIGN=LEFT>\n");
		 out.append("<A class='header2'>"+str_Owner+"</A>&nbsp;\n");
		 out.append("<FONT SIZE=-2 FACE='Arial,Helvetica' COLOR=#000000><I>"
					+ owner + "</I></FONT>\n");
		 out.append("</TD>\n");
		 out.append("<TD ALIGN=LEFT>\n");
		 if (!userAction.equals("New")) {
			 out.append("<A class='header2'>"+str_Methodology+"</A>&nbsp;\n");
			 
			  out.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.session.openMethodology");
			  
			out.append("?Uuid="+actionName2+"&Type="+actionType+"&MethodologyEditable=false'>\n");

			CSSImg img = new CSSImg("Resources/goMethodology.gif",str_EditMethodology);

			out.append (img.toString()+"</A>\n");
			}
			out.append("</TD>\n");
			out.append("<TD ALIGN=LEFT>\n");
			if (!userAction.equals("New")) {
			out.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.session.displayParentAction");
			out.append("?Uuid="+actionName2+"'>"+str_ParentAction+"</A>\n");
			}
			out.append("</TD>\n");
			out.append("</TR>\n");
		out.append("</TABLE>\n");
		
		out.append("</TR></TABLE>\n");
		out.append("</TD></TR>\n");
		out.append("<TR><TD>\n");

		// Create the Time Management section
		out.append("<TABLE CELLPADDING=3 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
		out.append("<TR class='header3'>\n");
		out.append("<TD ALIGN=LEFT>"+str_TimeManagement+"</TD>\n");
		out.append("</TR>\n");
		out.append("</TABLE></TD></TR>\n");

		out.append("<TR><TD>\n");

		out.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");


		out.append("<TR>\n");
		out.append("<TD VALIGN=TOP ALIGN=LEFT NOWRAP>\n");
		out.append("<A class='header2'>"+str_StartDate+"</A>\n");

		// Printout the Start Date
		out.append ("<BR>\n");
		// Month, day and year come from the ActionDate built from the start_date attribute. The
		// month is used as 1 to 12 against the option loop and as month - 1 into monthes.
		int startMonth = startDate.getMonth ();
		int startDay   = startDate.getDay   ();
		int startYear  = startDate.getYear  ();

		if (editMode) {
			// START MONTH
			out.append("<SELECT NAME='StartMonth'>\n");
			// Month options carry two-digit values, so month 3 gives value "03" with the third
			// localized name as its label.
			for(int i=1; i < 13; i++){
				String valueStr="";
			if(i<10) valueStr = "0"+String.valueOf(i);
			else valueStr = String.valueOf(i);

			if(startMonth == i)
				out.append("<OPTION SELECTED VALUE='"+valueStr+"'>"
							+ monthes[i - 1] + "</OPTION>\n");
			else
				out.append("<OPTION VALUE='"+valueStr+"'>"
							+ monthes[i - 1] + "</OPTION>\n");
			}
			out.append("</SELECT>\n");

			// START DAY
			out.append("<SELECT NAME='StartDay'>\n");
			for(int i=1; i < 32; i++){
				String valueStr="";
			if(i<10) valueStr = "0"+String.valueOf(i);
			else valueStr = String.valueOf(i);

			if(startDay == i)
				out.append("<OPTION SELECTED VALUE='"+valueStr+"'>"+i+"</OPTION>\n");
			else
				out.append("<OPTION VALUE='"+i+"'>"
							+ valueStr + "</OPTION>\n");
			}

			out.append("</SELECT>\n");

			// START YEAR
			out.append("<SELECT NAME='StartYear'>\n");
			// Years run from 1997 up to the later of 2009 and the stored year. A stored year of
			// 2005 lists 1997 to 2009, and a stored year of 2015 lists 1997 to 2015 with 2015
			// selected.
			for(int i=1997; i < Math.max(2010, startYear + 1); i++){
			if(startYear == i)
				out.append("<OPTION SELECTED VALUE='"+i+"'>"+i+"</OPTION>\n");
			else
				out.append("<OPTION VALUE='"+i+"'>"+i+"</OPTION>\n");
			}
			out.append("</SELECT>\n");
		}else
			out.append(monthes[startMonth-1]+" - "+startDay+" - "+startYear);

		out.append("</FONT></TD>\n");

		// Printout the End Date
		out.append("<TD VALIGN=TOP ALIGN=LEFT NOWRAP>\n");
		out.append("<A class='header2'>"+str_EndDate+"</A>\n");
		out.append("<BR>\n");
		int endMonth = endDate.getMonth();
		int endDay   = endDate.getDay();
		int endYear  = endDate.getYear();

		if (editMode) {
			// END MONTH
			out.append("<SELECT NAME='EndMonth'>\n");
			for(int i=1; i < 13; i++){
				String valueStr="";
			if(i<10) valueStr = "0"+String.valueOf(i);
			else valueStr = String.valueOf(i);

			if(endMonth == i)
				out.append("<OPTION SELECTED VALUE='"+valueStr+"'>"+monthes[i-1]+"</OPTION>\n");
			else
				out.append("<OPTION VALUE='"+valueStr+"'>"
							+ monthes[i - 1] + "</OPTION>\n");
			}
			out.append("</SELECT>\n");

			// END DAY
			out.append("<SELECT NAME='EndDay'>\n");
			for(int i=1; i < 32; i++){
				String valueStr="";
			if(i<10) valueStr = "0"+String.valueOf(i);
			else valueStr = String.valueOf(i);

			if(endDay == i)
				out.append("<OPTION SELECTED VALUE='"+valueStr+"'>"+i+"</OPTION>\n");
			else
				out.append("<OPTION VALUE='"+i+"'>"
							+ valueStr + "</OPTION>\n");
			}
			out.append("</SELECT>\n");

			// END YEAR
			out.append("<SELECT NAME='EndYear'>\n");
			// Same year range rule as the start date, applied to the end year.
			for(int i=1997; i < Math.max(2010, endYear + 1); i++){
			if(endYear == i)
				out.append("<OPTION SELECTED VALUE='"+i+"'>"+i+"</OPTION>\n");
			else
				out.append("<OPTION VALUE='"+i+"'>"+i+"</OPTION>\n");
			}
			out.append("</SELECT>\n");
		}else
			out.append(monthes[endMonth-1]+" - "+endDay+" - "+endYear);

		out.append("</FONT></TD></TR>\n");


		 // Printout the Start Hour
		out.append ("<TR><TD VALIGN=TOP ALIGN=LEFT NOWRAP>\n");
		out.append ("<FONT SIZE=-1 FACE='Arial,Helvetica' COLOR=#000000>\n");
		int startHour   = startDate.getHour ();
		int startMinute = startDate.getMinute ();
		int startSecond = startDate.getSecond ();

		if (editMode) {
			// START HOUR
			out.append("<SELECT NAME='StartHour'>\n");
			// Hour options run from 0 to 24 inclusive, because the loop stops below 25.
			for(int i=0; i < 25; i++){
			if(startHour == i)
				out.append("<OPTION SELECTED VALUE='"+i+"'>"+i+"</OPTION>\n");
			else
				out.append("<OPTION VALUE='"+i+"'>"+i+"</OPTION>\n");
			}
			out.append("</SELECT>\n");

			// START MINUTE
			out.append("<SELECT NAME='StartMinute'>\n");
			// The stored minute is offered first and selected, followed by the quarter-hour
			// choices. A stored minute of 7 gives ":7" selected, then ":00", ":15", ":30" and
			// ":45".
			out.append("<OPTION SELECTED VALUE='"+startMinute+"'>:"+startMinute+"</OPTION>\n");
			out.append("<OPTION VALUE='00'>:00</OPTION>\n");
			out.append("<OPTION VALUE='15'>:15</OPTION>\n");
			out.append("<OPTION VALUE='30'>:30</OPTION>\n");
			out.append("<OPTION VALUE='45'>:45</OPTION>\n");
			out.append("</SELECT>\n");

			// START SECONDES
			out.append("<SELECT NAME='StartSeconde'>\n");
			// Seconds use the same pattern: the stored value first and selected, then the
			// quarter-hour values.
			out.append("<OPTION SELECTED VALUE='"+startSecond+"'>:"+startSecond+"</OPTION>\n");
			out.append("<OPTION VALUE='00'>:00</OPTION>\n");
			out.append("<OPTION VALUE='15'>:15</OPTION>\n");
			out.append("<OPTION VALUE='30'>:30</OPTION>\n");
			out.append("<OPTION VALUE='45'>:45</OPTION>\n");
			out.append("</SELECT>\n");


		}else
			out.append(startHour+":"+startMinute+":"+startSecond);

		out.append("</FONT></TD>\n");

			// Printout the End Hour
		out.append("<TD VALIGN=TOP ALIGN=LEFT NOWRAP>\n");
		out.append("<FONT SIZE=-1 FACE='Arial,Helvetica' COLOR=#000000>\n");
		int endHour   = endDate.getHour   ();
		int endMinute = endDate.getMinute ();
		int endSecond = endDate.getSecond ();

		if (editMode){
			// END HOUR
			out.append("<SELECT NAME='EndHour'>\n");
			for(int i=0; i < 25; i++){
				if(endHour == i)
					out.append("<OPTION SELECTED VALUE='"+i+"'>"+i+"</OPTION>\n");
				else
					out.append("<OPTION VALUE='"+i+"'>"+i+"</OPTION>\n");
			}
			out.append("</SELECT>\n");

			// END MINUTE
			out.append("<SELECT NAME='EndMinute'>\n");
			out.append("<OPTION SELECTED VALUE='"+endMinute+"'>:"+endMinute+"</OPTION>\n");
			out.append("<OPTION VALUE='00'>:00</OPTION>\n");
			out.append("<OPTION VALUE='15'>:15</OPTION>\n");
			out.append("<OPTION VALUE='30'>:30</OPTION>\n");
			out.append("<OPTION VALUE='45'>:45</OPTION>\n");
			out.append("</SELECT>\n");

			// END SECONDES
			out.append("<SELECT NAME='EndSeconde'>\n");
			out.append("<OPTION SELECTED VALUE='"+endSecond+"'>:"+endSecond+"</OPTION>\n");
			out.append("<OPTION VALUE='00'>:00</OPTION>\n");
			out.append("<OPTION VALUE='15'>:15</OPTION>\n");
			out.append("<OPTION VALUE='30'>:30</OPTION>\n");
			out.append("<OPTION VALUE='45'>:45</OPTION>\n");
			out.append("</SELECT>\n");

		}else
			out.append(endHour+":"+endMinute+":"+endSecond);

		out.append("</FONT></TD></TR>\n");
		out.append("</TABLE></TD></TR>\n");

		// Ends the Save form opened among the buttons, so the document section's own form is not
		// nested inside it.
		if (editMode) {
	    	    	out.append("</FORM>\n");
	    	}
		if (!userAction.equals("New")) {
	
		// Create the Document section
		out.append("<TR BGCOLOR=#353A90><TD>\n");
		out.append("<TABLE CELLPADDING=3 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
		out.append("<TR class='header3'>\n");
		out.append("<TD ALIGN=LEFT>"+str_DocumentsManagement+"</TD></TR>\n");
		out.append("</TABLE></TD></TR>\n");

		out.append("<TR><TD>\n");

		out.append("</FORM>\n");
		// Document checkboxes and the promote and demote image buttons post to PromoteDocument
		// through this form. checkSelection looks the form up by the name mainform.
		out.append("<FORM name='mainform' ACTION='"+protocol+"casta/type.com.enovia.Vpm1.session.PromoteDocument'>\n");
	    
		// The shared static table is built, filled, sorted and written inside one class lock.
		// Without it, two requests could mix their rows or sort state in the single shared
		// instance.
		synchronized (HTMLStyleAction.class) {
		// Built again for another action, so that its sort links point to the action shown
		if (sortDocsTable == null || !actionName2.equals(sortDocsUuid)) {
	    			sortDocsTable = new CSSTableSortable();
	    			sortDocsTable.addAttribute("CELLPADDING", "3");
	    			sortDocsTable.addAttribute("CELLSPACING", "5");
	    			sortDocsTable.setAction(protocol+"casta/type.com.enovia.Vpm1.entity.Action" + "?Uuid=" +actionName2);
	    			sortDocsUuid = actionName2;
	    			refreshAll = true;

					// Creating table's titles and columns
					sortDocsTable.addRow().removeAttribute("CLASS");
	    			sortDocsTable.addColumn(false).addAttribute("WIDTH","1%");
	    			for (int i=1;i<5;i++) {
	    				sortDocsTable.addColumn();
						sortDocsTable.getTitleColumn(i).getParent().removeAttribute("CLASS");
					}
						
					lastCol = sortDocsTable.addColumn(false);

					String nameColumnTitle			= "<A class='header2'>"+str_NameCol+"</A>";
					String descriptionColumnTitle 	= "<A class='header2'>"+str_DescriptionCol+"</A>";
					String input_OutputColumnTitle 	= "<A class='header2'>"+str_InputOutputCol+"</A>";
					String typeColumnTitle			= "<A class='header2'>"+str_TypeCol+"</A>";
		
					String[] titles = {"&nbsp;",nameColumnTitle,
			 				   descriptionColumnTitle,
			 				   input_OutputColumnTitle,
			 				   typeColumnTitle};
			
	    			sortDocsTable.setTitlesColumn(titles);
	    			detachDocImg = new CSSImg("Resources/detachDocument.gif",str_DetachDoc);
	    			detachDocImg.setSize("12","12");

	    	}

	    	// Document rows are rebuilt only on refresh. Otherwise the rows from the previous call
	    	// for the same action are kept and only re-sorted.
	    	if (refreshAll) {
				actionTrace.println(" HTMLStyleAction : refresh Html Page");
	    			StringBuffer htm = new StringBuffer();
				// Picture 16 wide and 11 high
				CSSImg img1 = new CSSImg("Resources/attachDocument.gif",str_AddDoc);
				img1.setSize("16","11");
							
				// The demote and promote image sources reuse the directory of the attach icon.
				// Whatever prefix comes before the file name in its SRC is kept and the other
				// image name is appended.
				if (editMode) 
	    			{
						// Image directory: strip "attachDocument.gif" (18 characters) from the source
						String srcImg			= img1.getAttribute("SRC");
						String newScrImg		= srcImg.substring(0,srcImg.length() - 18);
					
						actionTrace.println(" HTMLStyleAction : "+newScrImg);
						// Both image buttons run checkSelection on click, which cancels the submit
						// when nothing is checked.
						htm.append("<INPUT TYPE=IMAGE SRC='"+newScrImg+"I_demote.gif'");
						htm.append("ALT='"+str_Demote+"' NAME='Demote' VALUE='Demote' ONCLICK='return checkSelection();'>&nbsp;");
	    				htm.append("<INPUT TYPE=IMAGE SRC='"+newScrImg+"I_promote.gif' ");
						htm.append("ALT='"+str_Promote+"' NAME='Promote' VALUE='Promote' ONCLICK='return checkSelection();'>&nbsp;");
	    			
						htm.append("<A HREF="+protocol+"casta/type.com.enovia.Vpm1.session.newDocument");
						htm.append("?Step=1&Type="+actionType+"&Uuid="+actionName2+">\n");
						htm.append(img1.toString()+"</A>\n");
	    			}
	    			lastCol.removeAllComponents();
	    			lastCol.add(htm.toString());
	    			
					// Remove all documents rows from the html table
					
	    			int nbrows=sortDocsTable.getNumOfRows();
	    			// Removing index 1 repeatedly keeps the title row at 0 and drops every
	    			// document row. With 4 rows it runs three times and leaves only the title row.
	    			for (int i=1;i<nbrows;i++) {
						sortDocsTable.removeRowAt(1);
					}
	    			
					// If documents are attached, the informations for each document
					// are added to the table
					if (actionDocumentValues != null) {
		    			
		    				// Retrieve the action uuid as an encoded values
		    				String encodedUuid = vpmStringServices.encode (actionName2);
		    				
		    				// Retrieve the action type as an encoded value
		    				String encodedType = vpmStringServices.encode (actionType);
		    				
		    				int nbrows2=actionDocumentValues.size();
		    				actionTrace.println(" HTMLStyleAction : Number of documents "+nbrows2);
		    				// Each entry of the "Documents" vector is itself a vector: a byte
		    				// sequence turned into the document identifier, then name,
		    				// description, input/output flag and type, in that order.
		    				for(int i=0;i<nbrows2;i++){
		    				
								sortDocsTable.addRow();
								Vector actAttr = (Vector) actionDocumentValues.elementAt(i);
								byte[]	seq           = (byte[])  actAttr.elementAt (0);
							    String	documentName  = (String)  actAttr.elementAt (1);
							    String	documentDesc  = (String)  actAttr.elementAt	(2);
							    String	documentInOut = (String)  actAttr.elementAt (3);
							    String	documentType  = (String)  actAttr.elementAt (4);

							    // Retrieve the document Uuid as an encoded value
								byteToStringServices bServices = new byteToStringServices();
								String  documentUuid = bServices.seqToString(seq);
								String encodedDocUuid = vpmStringServices.encode (documentUuid);
									
								// Retrieve the document name as an encoded value
								String encodedDocumentName = vpmStringServices.encode (documentName);
									
								// Retrieve the document type as an encoded value
								String encodedDocumentType = vpmStringServices.encode (documentType);
									
								actionTrace.println(" HTMLStyleAction : Doc Type  "+documentType);
									
								/*
								 * A checkbox is displayed only if the document
								 * type is a Part, a Model, a Feature or a Document
								 */
								if ((documentType.equals("Part"))
									||(documentType.equals("Model"))
									||(documentType.equals("Feature"))
									|| (documentType.equals("Document"))) {
									String checkName = documentUuid+ "__" + documentName;
									sortDocsTable.addColumn (new HtmlInput ("CHECKBOX","check_"+i,checkName)).addAttribute("WIDTH","1%");
								}
								else {
									sortDocsTable.addColumn("&nbsp;").addAttribute("WIDTH","1%");
								}

								// A "Part link" entry shows its name as plain text. Every other
								// type links to openDocument with the encoded action and document
								// identifiers, names and types.
								if ((documentType.equals("Part link"))){
									sortDocsTable.addColumn (escapeHtml(documentName));									
								}
								else 
								{
									// Set link to document name

									HtmlContainer aDoc = new HtmlContainer("A");
									aDoc.addAttribute("HREF", protocol+"casta/type.com.enovia.Vpm1.session.openDocument"
												+"?Uuid="+encodedUuid
												+"&DocUuid="+encodedDocUuid
												+"&DocName="+encodedDocumentName
												+"&Type="+encodedType
												+"&DocType="+encodedDocumentType+"&navigate=none"); 
									aDoc.add(escapeHtml(documentName));
										
									// Set link to document name
									sortDocsTable.addColumn (aDoc);	
	    			
								} 
								sortDocsTable.addColumn (escapeHtml(documentDesc));
								sortDocsTable.addColumn (escapeHtml(documentInOut));
								sortDocsTable.addColumn (escapeHtml(documentType));
								
								// Right alignment applies only to the detach cell added in edit
								// mode. Left alignment is restored before the next row.
								sortDocsTable.setAlignement("RIGHT");
								if (editMode)
					    		 {
						 			// Detach document
						 			HtmlContainer aDetach = new HtmlContainer("A");
						 			aDetach.addAttribute("HREF", protocol+"casta/type.com.enovia.Vpm1.session.detachDocument"
									+"?Uuid="+encodedUuid
									+"&DocUuid="+encodedDocUuid
									+"&DocName="+encodedDocumentName
									+"&Type="+encodedType
									+"&DocType="+encodedDocumentType); 
									aDetach.addAttribute("ONCLICK","return confirmDetachObject();");
									aDetach.add(detachDocImg);
									// detach document
									sortDocsTable.addColumn(aDetach);
								}
								sortDocsTable.setAlignement("LEFT");
	    					}	
	    			}
	    	}
	    	// Sorts on the requested column, which must parse as an integer, in the requested
	    	// direction, whether or not the rows were rebuilt. The sorted table is then written
	    	// into the page.
	    	sortDocsTable.sort(Integer.parseInt(sortedColumn),ascending);
		
	    	sortDocsTable.writeTo(out);
		}
				
		out.append("</TD></TR></TABLE><P>\n");
		// Sends the action identifier with the document form, next to the checked boxes.
		out.append("<INPUT TYPE=hidden NAME=Uuid VALUE="
				+ actionName2 + ">\n");
		} //end if(!userAction.equals("New"))
		out.append("</FORM>\n");
		out.append("</BODY></HTML>\n");

		return new ResultObject (null,
								 out.toString ());  
	}
	
	   
	   /**
	    * Replaces the five characters &, <, >, double quote and single quote with entities and
	    * copies all others unchanged, so "a<b" becomes "a&lt;b". A null argument returns null.
	    */
	   private static String escapeHtml (String text) {
		   if (text == null) return null;
		   StringBuffer sb = new StringBuffer (text.length());
		   for (int i = 0; i < text.length(); i++) {
			   char c = text.charAt(i);
			   switch (c) {
				   case '&':  sb.append("&amp;");  break;
				   case '<':  sb.append("&lt;");   break;
				   case '>':  sb.append("&gt;");   break;
				   case '"':  sb.append("&quot;"); break;
				   case '\'': sb.append("&#39;");  break;
				   default:   sb.append(c);
			   }
		   }
		   return sb.toString();
	   }

	   /**
	    * Builds a separate error page: a failure icon, then the short message as a header2 link
	    * element with a line break, then the long message in a blockquote.
	    */
	   private ResultObject renderError (String shortMessage,
                                       String longMessage) {
        CSSPage page = new CSSPage ("Error");
        page.body ();
        
        HtmlContainer para = new HtmlContainer("P");
        page.add(para);
        
        para.add(new CSSImg("Resources/ResultKO.gif"));
        HtmlContainer link = new HtmlContainer("A");
        link.addAttribute("CLASS", "header2");
        link.add("&nbsp;" + shortMessage + "<BR>");
        para.add(link);
        
        HtmlContainer block = new HtmlContainer("BLOCKQUOTE");
        para.add(block);
        block.add(longMessage);

        return new ResultObject (null, page.toString ());
	   }

}
