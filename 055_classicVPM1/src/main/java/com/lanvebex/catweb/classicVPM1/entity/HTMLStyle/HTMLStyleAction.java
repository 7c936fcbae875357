/*
 * Builds the HTML page that shows one Action, either its details, an edit form, a creation form,
 * or a result message after an operation. render reads the Action leaf and the request flags from
 * the hashtable, chooses a read, edit or "New" mode, and writes the page as one string. Every link
 * and form action starts with the protocol read in the constructor. The sortable documents table,
 * its title row and its detach icon are held in static fields shared by all instances. They are
 * rebuilt only when another Action is shown or a full refresh is asked, and they are built, sorted
 * and written under a lock on the class.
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
import com.lanvebex.catweb.classicVPM1.entity.ActionDate;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.classicVPM1.utils.byteToStringServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.versionComparator;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.HtmlTable;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;
import com.lanvebex.catweb.html.css.CSSTableSortable;
import com.lanvebex.catweb.tools.resource.Language;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

//---------------------------------------------------------------
/**
 * Class the build the HTML stream which displays the details of an Action .
 */

//---------------------------------------------------------------
public class HTMLStyleAction
implements HTMLrenderHelper
{
    /**
     * Shared trace channel; render writes the requested Uuid, the edit flag, the locale and the
     * document count to it.
     */
    private static Trace actionTrace = Trace.getInstance("Action-VPM1");
    /**
     * URL prefix read from the DataSettingManager in the constructor; every form ACTION and HREF
     * written by render starts with it followed by "casta/type.".
     */
    String protocol = null;
    /**
     * Static table of attached documents, shared by all instances and requests; it is only read or
     * changed inside the synchronized block in render.
     */
    private static CSSTableSortable sortDocsTable;
    /**
     * Uuid of the Action whose documents sortDocsTable holds; render rebuilds the table whenever a
     * different Action Uuid arrives.
     */
    private static String sortDocsUuid;
    /**
     * Last, non-sortable column of the title row; on each full refresh it is emptied and given the
     * edit-mode header icons (demote, promote, add document).
     */
    private static HtmlContainer lastCol;
    /**
     * Detach icon built once with the table and reused in the detach link of every document row.
     */
    private static CSSImg detachDocImg;
    /**
     * Text of the alert shown by the checkSelection script when no checkbox in mainform is
     * checked.
     */
    String str_AlertSelection = "You must select at least one document";
    /**
     * Localized month names filled in the constructor; index 0 holds month 1, so a month number m
     * is shown as monthes[m-1].
     */
    String [] monthes = new String[12];

    String WebServer = null;

    /**
     * Localized labels are looked up once when each instance is created, so a change of language
     * only affects instances created afterwards.
     */
    String str_Month1 = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.Month01");
    String str_Month2 = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.Month02");
    String str_Month3 = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.Month03");
    String str_Month4 = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.Month04");
    String str_Month5 = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.Month05");
    String str_Month6 = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.Month06");
    String str_Month7 = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.Month07");
    String str_Month8 = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.Month08");
    String str_Month9 = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.Month09");
    String str_Month10 = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.Month10");
    String str_Month11 = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.Month11");
    String str_Month12 = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.Month12");

    /**
     * Command labels; str_New is also compared with the posted userAction, which is then
     * normalized to the literal "New".
     */
    String str_Promote = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.PromoteCommand");
    String str_Demote = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.DemoteCommand");
    String str_Reject = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.RejectCommand");
    String str_Transfer = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.TransferCommand");
    String str_New = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.NewActionCommand");
    String str_BriefcaseCommand = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.BriefcaseCommand");
    String str_Generate = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.GenerateChildActionCommand");
    String str_Save = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.SaveActionCommand");

    String str_Description = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.DescriptionTitle");
    String str_MaximumChar = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.MaximumCharacterNumberMessage");
    String str_Priority = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.PriorityTitle");
    String str_Status = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.StatusTitle");
    String str_Memo = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.MemoTitle");
    String str_EditMemo = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.EditMemoCommand");
    String str_History = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.HistoryTitle");
    String str_Type = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.ActionTypeTitle");
    String str_Product = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.ProductTitle");
    String str_EditProduct = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.EditProductCommand");
    String str_ChildrenActions = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.ChildrenActionsListTitle");
    String str_Owner = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.ActionOwnerTitle");
    String str_Methodology = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.MethodologyTitle");
    String str_EditMethodology = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.EditMethodologyTitle");
    String str_ParentAction = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.ParentActionTitle");

    String str_TimeManagement = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.TimeManagementTitle");
    String str_StartDate = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.StartDateTitle");
    String str_EndDate = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.EndDateTitle");

    String str_DocumentsManagement = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.DocumentsManagementTitle");
    String str_NameCol = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.NameColumnTitle");
    String str_DescriptionCol = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.DescriptionColumnTitle");
    String str_InputOutputCol = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.Input_OutputColumnTitle");
    String str_TypeCol = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.TypeColumnTitle");
    String str_AddDoc = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.AddDocumentCommand");
    String str_EditDoc = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.EditDocumentCommand");
    String str_DetachDoc = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.DetachDocumentCommand");
    String str_Confirm = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.ConfirmDetachObjectMessage");

    String str_BackToAction = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.BackToActionCommand");
    String str_ActionFor = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.Action");
    String str_ActionID = ClassicVPM1Language.getWidgetsString("HTMLStyleattachMemo.ActionIdentityTitle");
    String str_Refresh = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.RefreshCommand");
    String str_NewActionID = "New ActionID :";

    /**
     * Texts of the post-creation page; being static, they are looked up once when the class is
     * loaded.
     */
    private static String str_finalCreation = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.SuccessCreateMessage");
    private static String str_bookmarkIt = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.SuccessCreateBookmarkIt");
    private static String str_bookmarkItIn = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.SuccessCreateBookmarkItIn");
    private static String str_copyIt = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.SuccessCreateCopyIt");
    private static String str_close = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.SuccessCreateClose");
    private static String str_back = ClassicVPM1Language.getWidgetsString("HTMLStyleAction.SuccessCreateBack");

    String str_finalMessageRefreshRequest = ClassicVPM1Language.getWidgetsString("Action.RequestForRefreshMessage");
    /**
     * Messages used by renderError when the data contains an "Error" key.
     */
    private static String Str_shortErrorMessage = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.classicVPM1_Global.OperationRefused");
    private static String Str_longErrorMessage = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.NotNecessaryPrivileges");

    // ---------------------------------------------------------------
    /**
     * constructor for the class.
     */
    //---------------------------------------------------------------
    public HTMLStyleAction()
    {
        // The protocol comes from the global DataSettingManager; a missing manager or key shows up
        // later as a wrong prefix in every generated URL.
        protocol = ((DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
        // Fill the month table in order so that monthes[i-1] matches month number i in the date
        // selects and in the read-mode date text.
        monthes[0] = str_Month1;
        monthes[1] = str_Month2;
        monthes[2] = str_Month3;
        monthes[3] = str_Month4;
        monthes[4] = str_Month5;
        monthes[5] = str_Month6;
        monthes[6] = str_Month7;
        monthes[7] = str_Month8;
        monthes[8] = str_Month9;
        monthes[9] = str_Month10;
        monthes[10] = str_Month11;
        monthes[11] = str_Month12;
                WebServer = CommonSupport.getServerHost();
        // The stylesheet must be loaded here, before render asks ClassicVPM1Stylesheet for its
        // location to write the link tag in the page head.
        ClassicVPM1Stylesheet.loadCssFile();

    }

    //---------------------------------------------------------------
    /**
     * Build the HTML stream which displays the details of an Action.
     *
     * @param vectorData data to render in HTML format.
     * @param reqObj the request.
     * @return The result object
     */
    //---------------------------------------------------------------
    public ResultObject render(Hashtable vectorData, RequestObject reqObj)
    {

        // Any "Error" key, whatever its value, stops rendering and returns the generic
        // refused-operation page.
        if (vectorData.containsKey("Error"))
            return renderError(Str_shortErrorMessage,Str_longErrorMessage);

                // The Action may be absent, for example on a creation request; every attribute
                // then keeps its empty default and the id falls back to the requested Uuid.
                PELeaf action = (PELeaf) vectorData.get("ActionData");

                String requestUuid ="";
                if (vectorData.containsKey("Uuid"))
                        requestUuid = (String) vectorData.get("Uuid");
                actionTrace.println(" HTMLStyleAction render Uuid Doc "+requestUuid +" with "+action);
                
                // Sorting preferences for the documents table: the column index defaults to "1"
                // and the order to ascending when the keys are missing.
                String colToSort = (String) vectorData.get("SortedColumn");
                // if not defined, select first column : Document Name.
                if (colToSort == null)
                	colToSort ="1";
                boolean sortAsc = true;
                Boolean BsortAsc = (Boolean) vectorData.get("Ascending");
                if (BsortAsc !=null)
                	sortAsc = BsortAsc.booleanValue();

                // RefreshAll defaults to true, so the document rows are rebuilt unless the caller
                // explicitly passes false.
                boolean refreshAll = true;
                Boolean BrefreshAll = (Boolean) vectorData.get("RefreshAll");
                if (BrefreshAll !=null)
                	refreshAll = BrefreshAll.booleanValue();

                // action attributes
                String name="";
                // With no Action leaf the page shows and posts the Uuid that came with the
                // request; otherwise the leaf's own identifier wins.
                String actionUuid = requestUuid;
                if (action != null)
                        actionUuid=action.getUuid().getIdent();
                String actionType = "";
                String description = "";
                String owner="";
                String priority="";
                String status="";
                String startDateString = "";
                ActionDate startDate = null;
                String endDateString = "";
                ActionDate endDate = null;

                //system properties
                Vector vectorDateHistory = new Vector(0);

                Vector vectorDocument =new Vector(0);
                // Empty arrays are the defaults when there is no Action, so the priority and type
                // drop-downs then contain no options.
                String[] priorityArray = new String[0];
                String[] statusArray = new String[0];
                String[] actionTypeArray = new String[0];

                // Attributes of document
                String docName ;
                Vector oneDocument;
                byte[] uuidAttribute;
                String docDescription;
                String docUuid;
                String docType;
                String docIn_Out;

                // The posted label of the New command is folded into the literal "New", which
                // every later mode test uses.
                String userAction = (String) vectorData.get("userAction");
                if (userAction.equals(str_New) == true)
                        userAction = "New";
                String sEdit = (String)vectorData.get("Edit");
                boolean editMode = false;
                actionTrace.println(" HTMLStyleAction render Edit "+sEdit);
                // Edit mode is on only for the exact string "true"; a creation request forces it
                // on whatever was posted.
                if((sEdit!=null) && (sEdit.equals("true"))==true)
                        editMode=true;
                // an object creation request is necessarily in edit Mode
                if (userAction.equals("New")== true) editMode = true;

                if (action != null) {
                        // retrieve attributes.
                        name = action.getValueForAttributeAsId("name");
                        actionType=  action.getValueForAttributeAsId("action_type");
                        description=action.getValueForAttributeAsId("description");
                        owner= action.getValueForAttributeAsId("owner");
                        priority= action.getValueForAttributeAsId("priority");
                        status= action.getValueForAttributeAsId("status");
                        startDateString= action.getValueForAttributeAsId("start_date");
                        startDate = new ActionDate(startDateString);
                        endDateString = action.getValueForAttributeAsId("end_date");
                        // An end date starting with a dot is replaced by a fixed timestamp string
                        // in the same layout before parsing; the start date gets no such
                        // substitution.
                        if(endDateString.startsWith(".")){
                            endDateString = new String("2009-06-24-02.45.00");
                        }
                        endDate = new ActionDate(endDateString);
                        PEType peType = action.getType();
                        // The authorized values declared on the Action's type feed the priority
                        // and action type drop-downs.
                        priorityArray = peType.getAttributeByID("priority").getAuthorizedValues();
                        statusArray = peType.getAttributeByID("status").getAuthorizedValues();
                        actionTypeArray = peType.getAttributeByID("action_type").getAuthorizedValues();

                        vectorDateHistory = (Vector) action.getSystemProperty("History");

                        //retrieve attached documents
                        vectorDocument = (Vector) action.getSystemProperty("Documents");

                }

                //if create mode : retrieve attributes from the posted data
                if (userAction.equals("New")){
                    actionTrace.println("Going into the new ");
                    // In creation mode a posted Description replaces the stored one so that it is
                    // shown again in the form.
                    docDescription = (String) vectorData.get("Description");
                    if (docDescription !=null)
                        description =docDescription;

                    String posted_Start_Date = (String) vectorData.get("Start_Date");
                    if (posted_Start_Date !=null){
                        if (posted_Start_Date.length() == 19){
                        }
                    }

                    String posted_End_Date = (String) vectorData.get("End_Date");
                    if (posted_End_Date !=null){
                        if (posted_End_Date.length() == 19){
                        }
                    }
                }


                StringBuffer html = new StringBuffer("");

            		
                // The Action name is escaped before it goes into the title, since it is user data
                // inside markup.
                html.append("<HTML><HEAD><TITLE>" + escapeHtml(name) + "</TITLE>\n");

                actionTrace.println("Locale "+Language.getLocale().getLanguage());
                // Only a Japanese locale gets an explicit Shift_JIS content type; other languages
                // rely on the server's default.
                if (Language.getLocale().getLanguage().compareTo("ja") ==0){
                    html.append("<META http-equiv='Content-Type' content='text/html; charset=SHIFT_JIS'>\n");
                }
                // Stylesheet location was made available by loadCssFile in the constructor.
                html.append("<link rel='stylesheet' type='text/css' href='" + ClassicVPM1Stylesheet.getLocation() + "'>\n");

                // Script text produced by HtmlJavaScript is placed in the head ahead of the page's
                // own functions.
                HtmlJavaScript f5 =new HtmlJavaScript();
                f5.enableWindowsKeySequence();
                html.append(f5.toString());

        		
                // confirmDetachObject is called by the ONCLICK of each detach link in the
                // documents table; checkSelection is called by the Demote and Promote image
                // buttons and cancels the submit unless some element of the form named mainform is
                // checked.
                html.append("<SCRIPT LANGUAGE='Javascript'>\n");
                html.append("function confirmDetachObject()\n");
                html.append("{\n");
                html.append("  return window.confirm('" + str_Confirm+ "');\n");
                html.append("}\n");
                html.append("function checkSelection()\n");
                html.append("{\n");
                html.append("\tvar oneChked = 0;\n");
                // The form name must match the one given to the documents form later in render, or
                // checkSelection reads no elements.
                html.append("\tvar nb=document." + "mainform" +".elements.length;\n");
                html.append("\tfor(var i=0;i<nb;i++){\n");
                html.append("\t\tvar e=document."  + "mainform"  +".elements[i];\n");
                html.append("\t\tif(e.checked){\n");
                html.append("\t\t\toneChked = 1;\n");
                html.append("\t\t}\n");
                html.append("\t}\n");
                html.append("\tif (!oneChked){\n");
                html.append("\t\twindow.alert('"+str_AlertSelection+"');\n");
                html.append("\t\treturn (false);\n");
                html.append(" \t}\n");
                html.append("\treturn (true);\n");
                html.append("}\n");
                html.append("</SCRIPT>\n");
                html.append("</HEAD>\n");
                html.append("<BODY>");
                html.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
                html.append("<TR><TD>\n");
                html.append("<P class='header1'>");
                if (action != null) {
                    CSSImg currentImg = new CSSImg(action.getType().getLocationImage());
                    html.append(currentImg.toString());
                }
                html.append(str_ActionFor+" ");
                // A NewUuid entry, when present, is shown in the header in place of the Action's
                // own Uuid.
                String str = (String) vectorData.get("NewUuid");
                if (str !=null)
                    html.append(escapeHtml(str));
                else
                    html.append(escapeHtml(actionUuid));
                html.append("</P>\n");
                html.append("<P>\n");

                html.append("</TR></TD>\n");

                html.append("<TR><TD>\n");

                String resultStatus="";
                // Only the presence of ResultStatus is used below; its value is read but never
                // decides a branch.
                if (vectorData.containsKey("ResultStatus"))
                {
                    resultStatus =(String)vectorData.get("ResultStatus");

                }

                String resultMessage="";
                if (vectorData.containsKey("ResultMessage"))
                {
                    resultMessage =(String)vectorData.get("ResultMessage");
                    // "Successful" is swapped for the localized creation message, and that swapped
                    // text is what selects the success branch further down.
                    if (resultMessage.equals("Successful"))
                        resultMessage =str_finalCreation;
                }

                // Result mode: when both keys exist the page is just the message and its links,
                // and render returns before any control buttons or attributes are written.
                if (vectorData.containsKey("ResultStatus") && vectorData.containsKey("ResultMessage"))

                {
                    // TempUuid identifies the created object for the bookmark and copy links; it
                    // is appended to the URL without encoding.
                    String myTempUuid = (String) vectorData.get("TempUuid");
                    // Action data message AND hyperlink

                    // message paragraph, left aligned
                    HtmlContainer messageDiv = new HtmlContainer();
                    HtmlContainer messageParagraph = new HtmlContainer("P");
                    messageParagraph.addAttribute("ALIGN","LEFT");
                    messageParagraph.add(resultMessage);
                    messageDiv.add(messageParagraph);
                    actionTrace.println(" ResultMessage "+resultMessage);

                    // link paragraph, centered
                    HtmlContainer backLinkParagraph = new HtmlContainer("P");
                    backLinkParagraph.addAttribute("ALIGN","CENTER");
                    messageDiv.add(backLinkParagraph);
                    HtmlContainer backLink = new HtmlContainer("A");
                    backLinkParagraph.add(backLink);
                    // Success offers back, bookmark-in-workbook, bookmark, copy and close links;
                    // any other message only offers a single close or back link.
                    if (resultMessage.equals(str_finalCreation)){
                        backLink.addAttribute("HREF", "javascript:history.go(-1)");
                        backLink.add(str_back);

                        // Add bookmark links (current work book or saved references)
                        HtmlContainer bookmarkInMessage = new HtmlContainer("P");
                        bookmarkInMessage.addAttribute("ALIGN","CENTER");
                        messageDiv.add(bookmarkInMessage);
                        HtmlContainer bookmarkInPathLink = new HtmlContainer("A");
                        bookmarkInMessage.add(bookmarkInPathLink);
                        bookmarkInPathLink.addAttribute("HREF", protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.BookmarkServlet?inCurrentWorkBook=true&navigate=none&tempUuid="+myTempUuid);
                        bookmarkInPathLink.add(str_bookmarkItIn);

                        HtmlContainer bookmarkMessage = new HtmlContainer("P");
                        bookmarkMessage.addAttribute("ALIGN","CENTER");
                        messageDiv.add(bookmarkMessage);
                        HtmlContainer bookmarkLink = new HtmlContainer("A");
                        bookmarkLink.addAttribute("HREF", protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.BookmarkServlet?navigate=none&tempUuid="+myTempUuid);
                        bookmarkLink.add(str_bookmarkIt);
                        bookmarkMessage.add(bookmarkLink);

                        // Add Copy action
                        HtmlContainer CopyMessage = new HtmlContainer("P");
                        CopyMessage.addAttribute("ALIGN","CENTER");
                        messageDiv.add(CopyMessage);
                        HtmlContainer CopyLink = new HtmlContainer("A");
                        CopyLink.addAttribute("HREF", protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.CopyServlet?navigate=none&tempUuid="+myTempUuid);
                        CopyLink.add(str_copyIt);
                        CopyMessage.add(CopyLink);

                        // Add separator
                        HtmlContainer spaceRow = new HtmlContainer("P");
                        // add non breaking space
                        spaceRow.add("&nbsp;");
                        messageDiv.add(spaceRow);

                        // Add Close Page action
                        HtmlContainer closeMessage = new HtmlContainer("P");
                        closeMessage.addAttribute("ALIGN","CENTER");
                        messageDiv.add(closeMessage);
                        HtmlContainer closeLink = new HtmlContainer("A");
                        closeLink.addAttribute("HREF",  protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
                        closeLink.add(str_close);
                        closeMessage.add(closeLink);
                    }
                    else {
                        actionTrace.println(" HTMLStyleAction render fAILED Creation for "+actionUuid);
                        // A request Uuid starting with "New" means there is no stored Action to go
                        // back to, so only a close link is given.
                        if (requestUuid.startsWith("New") ==true){
                            backLink.addAttribute("HREF",  protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
                            backLink.add(str_close);
                        }
                        else {
                            // If the leaf Uuid is still a "New" placeholder, the request Uuid is
                            // used for the back link; for example request "A1" with leaf "New3"
                            // links back to A1.
                            String realUuid =actionUuid;
                            if (actionUuid.startsWith("New") ==true){
                                realUuid = requestUuid;
                            }
                            backLink.addAttribute("HREF",  protocol+"casta/type.com.enovia.Vpm1.entity.Action?" +
                                    "Uuid=" + URLEncoder.encode(realUuid) +
                                    "&Refresh=Refresh");
                            backLink.add(str_BackToAction+ " "+ escapeHtml(realUuid));
                        }
                    }

                    // SET MESSAGE IN OUTPUT
                    messageDiv.writeTo(html);
                    html.append("</TR></TD>\n");
                    html.append("</TABLE>\n");
                    html.append("</BODY></HTML>\n");
                    return new ResultObject(null,html.toString());
                }

                // Each control button is its own small form carrying the Action Uuid as a hidden
                // field, so pressing it posts only that command and that Uuid.
                html.append("<TABLE CELLPADDING=5 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
                html.append("<TR>\n");
                /* ---------------------------------------------------------------
        					 Start display Control Buttons on top of the HTML page
        			------------------------------------------------------------*/
                if (userAction.equals("New")== false){
                    actionTrace.println(" HTMLStyleAction render creation of the control buttons ");
                    // Refresh button
                    html.append("<TD ALIGN=CENTER>\n");
                    html.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action'>\n");
                    html.append("<INPUT TYPE=submit id=butt NAME=Refresh VALUE='"+str_Refresh+"'>\n");
                    html.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+escapeHtml(actionUuid)+"'>\n");
                    html.append("</TD></FORM>\n");

                    // Promote, Demote, Reject and Transfer are only offered in edit mode.
                    if (editMode ==true){
                        // Promote, Demote, Reject, Transfer
                        boolean bConfirmPromote = cdmaProperties.getBoolean(
                                "PromoteDemoteActionWithConfirm");

                        html.append("<TD ALIGN=CENTER>\n");
                        html.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.session.promoteAction'>\n");
                        html.append("<INPUT TYPE=submit id=butt NAME=Promote VALUE='"+str_Promote+"'>\n");
                        html.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+escapeHtml(actionUuid)+"'>\n");

                        // if confirmation enabled, add parameters in hidden mode
                        if (bConfirmPromote == true)
                        {
                            html.append("<INPUT TYPE=hidden NAME=FromProperties VALUE='Yes'>\n");
                            html.append("<INPUT TYPE=hidden NAME=CheckStatusClosing VALUE='Yes'>\n");
                        }
                        html.append("</TD></FORM>\n");

                        html.append("<TD ALIGN=CENTER>");
                        html.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.session.demoteAction'>\n");
                        html.append("<INPUT TYPE=submit id=butt NAME=Demote VALUE='"+str_Demote+"'>\n");
                        html.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+escapeHtml(actionUuid)+"'>\n");

                        // if confirmation enabled, add parameters in hidden mode
                        if (bConfirmPromote == true)
                        {
                            html.append("<INPUT TYPE=hidden NAME=FromProperties VALUE='Yes'>\n");
                            html.append("<INPUT TYPE=hidden NAME=CheckStatusObsoleting VALUE='Yes'>\n");
                        }
                        html.append("</TD></FORM>\n");


                        html.append("<TD ALIGN=CENTER>\n");
                        html.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.session.rejectAction'>\n");
                        html.append("<INPUT TYPE=submit id=butt NAME=Reject VALUE='"+str_Reject+"'>\n");
                        html.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+escapeHtml(actionUuid)+"'>\n");

                        // if confirmation enabled, add parameters in hidden mode
                        if (bConfirmPromote == true)
                        {
                            html.append("<INPUT TYPE=hidden NAME=FromProperties VALUE='Yes'>\n");
                            html.append("<INPUT TYPE=hidden NAME=ConfirmReject VALUE='Yes'>\n");
                        }
                        html.append("</TD></FORM>\n");

                        html.append("<TD ALIGN=CENTER>\n");
                        html.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.session.transferAction'>\n");
                        html.append("<INPUT TYPE=submit id=butt NAME=New VALUE='"+str_Transfer+"'>\n");
                        html.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+escapeHtml(actionUuid)+"'>\n");
                        html.append("</TD></FORM>\n");

                    }

                    // New button
                    html.append("<TD ALIGN=CENTER>\n");
                    html.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action'>\n");
                    html.append("<INPUT TYPE=submit id=butt NAME=Action VALUE='"+str_New+"'>\n");
                    html.append("<INPUT TYPE=hidden NAME=new VALUE='true'>\n");
                    html.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+escapeHtml(actionUuid)+"'>\n");
                    html.append("</TD></FORM>\n");

                    //Briefcase button
                    String briefcaseSetting="";
                    try
                    {
                        FileProperties briefcaseFileProperties = new FileProperties("Briefcase.properties");
                        briefcaseSetting =  briefcaseFileProperties.getProperties().getProperty("Briefcase");
                    }
                    catch (Throwable t1)
                    {
                        System.out.println("Cannot read Briefcase.properties 1");
                        t1.printStackTrace();
                    }

                    if ((briefcaseSetting == null) || (briefcaseSetting.equals("VPMAction") == false))
                    {
                        System.out.println("Cannot find \"Briefcase=VPMAction\" in the file: Briefcase.properties:");
                    }

                    else
                    {
                        // The button is also limited to a level that compares greater than the
                        // given threshold; versionComparator returning 1 is the only accepted
                        // result.
                        if (versionComparator.compare(vpmDataServices.getVPMLevel(), "01.05.06") == 1)
                        {
                            html.append("<TD ALIGN=CENTER>");
                            html.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.briefcase.BriefcaseCommands'>\n");

                            html.append("<INPUT TYPE=submit id=butt NAME=MailboxXML VALUE='"+str_BriefcaseCommand+"'>\n");
                            html.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+escapeHtml(actionUuid)+"'>\n");
                            // determine if the briefcases can be opened in update(read / write) state

                            if (editMode ==true)
                            {
                                html.append("<INPUT TYPE=hidden NAME=bEdit VALUE='ReadWrite'>\n");
                            }
                            else
                            {
                                html.append("<INPUT TYPE=hidden NAME=bEdit VALUE='ReadOnly'>\n");
                                System.out.println("Cannot write to this briefcase");
                            }
                            html.append("</TD></FORM>\n");
                        }
                    }
                    //---------- GENERATECHILD ACTION
                    if (editMode ==true)
                    {
                        html.append("<TD ALIGN=CENTER>\n");
                        html.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.session.generateChildAction'>\n");
                        html.append("<INPUT TYPE=submit id=butt NAME=Generate VALUE='"+str_Generate+"'>\n");
                        html.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+escapeHtml(actionUuid)+"'>\n");
                        html.append("</TD></FORM>\n");
                    }
                }

                //---------- Save button
                if (editMode ==true)
                {
                    html.append("<TD ALIGN=CENTER>\n");
                    html.append("<FORM ACTION='"+protocol+"casta/type.com.enovia.Vpm1.entity.Action'>\n");
                    html.append("<INPUT TYPE=submit id=butt NAME=Action VALUE='"+str_Save+"'>\n");
                    html.append("<INPUT TYPE=hidden NAME=Uuid VALUE='"+escapeHtml(actionUuid)+"'>\n");
                    // pass the _portalObject on
                    if (userAction.equals("New") == true ){
                        if (vectorData.get("_portalObject")!=null)
                            html.append("<INPUT TYPE=hidden NAME=_portalObject VALUE='"+escapeHtml((String) vectorData.get("_portalObject"))+"'>\n");
                        if (requestUuid.length()>1)
                            html.append("<INPUT TYPE=hidden NAME=BackUuid VALUE='"+escapeHtml(requestUuid)+"'>\n");
                    }
                    html.append("</TD>\n");
                }
                html.append("</FONT></TR></TABLE><P>\n");


                /* -----------------------------------------------------------
        					 Start the display of attributes of the action
        				-----------------------------------------------------------*/
                html.append("<TABLE CELLPADDING=0 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
                html.append("</TR></TD>\n");
                html.append("<TR>\n");
                html.append("<TD><TABLE CELLPADDING=3 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
                html.append("<TR class='header3'>\n");
                html.append("<TD ALIGN=LEFT>"+str_ActionID+" ");
                boolean secondaryId_mode = false;
                // Secondary id entry is possible only on creation and only when SecondaryIdMode is
                // exactly "true"; the identifier cell then becomes a text box instead of the name.
                if (userAction.equals("New") == true){
                    if (vectorData.containsKey("SecondaryIdMode")){
                        String secondaryId_attribute =(String) vectorData.get("SecondaryIdMode");
                        if (secondaryId_attribute.equals("true")==true)
                            secondaryId_mode =true;
                    }
                }

                // Display ID or SecondaryId in mode secondary Id
                if (secondaryId_mode){
                    html.append("<INPUT TYPE=text NAME='SecondaryId'  SIZE=30 MAXLENGTH=40>\n");
                }
                else
                    html.append(escapeHtml(name));
                html.append("</TD>\n");
                html.append("<TD ALIGN=RIGHT>"+str_Status+" "+escapeHtml(status) +"</TD>\n");
                html.append("</TR>");
                html.append("</TABLE></TD>\n");
                html.append("</TR>\n");

                /*---------- Description --------------------------------*/
                html.append("<TR >\n");
                html.append("<TD><TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");
                html.append("<TR><TD VALIGN=TOP NOWRAP ROWSPAN='0'>\n");
                html.append("<A class='header2'>"+str_Description+"</A>&nbsp;\n");
                // The description limit is 255 characters, or 128 when NLSRequired is present with
                // any value; the same number fills the {0} of the hint and the input MAXLENGTH,
                // e.g. 128 gives MAXLENGTH=128.
                String maxChar = "255";
                if (vectorData.get("NLSRequired") != null)
                    maxChar = "128";

                Integer maxLengthObjString = new Integer(maxChar);
                Object args []={maxLengthObjString};
                html.append("<FONT SIZE=-2 FACE='Arial,Helvetica' COLOR=#000000><I>"+MessageFormat.format(str_MaximumChar, args) +"</I></FONT><BR>\n") ;

                if (editMode ==true)
                {
                    html.append("<INPUT TYPE=text NAME='description' VALUE=\""+ escapeHtml(description) +"\" SIZE=60 MAXLENGTH="+maxLengthObjString +">\n");
                }
                else
                {
                    html.append(escapeHtml(description));
                    html.append("\n");
                }
                html.append("</TD>\n");
                html.append("</TR>\n");
                html.append("<TR>"+"<TD ALIGN=CENTER>\n");
                html.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH=100%>\n");

                html.append("<TR>\n");
                html.append("<TD ALIGN=LEFT>\n");

                //--- Priority -----
                html.append("<A class='header2'>"+str_Priority+"</A>&nbsp;\n");
                html.append("<FONT SIZE=-2 FACE='Arial,Helvetica' COLOR=#000000><I>\n");

                if (editMode ==true)
                {
                    html.append("<SELECT NAME='priority'>\n");
                    // The option equal to the current priority is marked SELECTED; if none
                    // matches, no option is marked and the browser shows the first one.
                    for (int i = 0 ; i < priorityArray.length ; i++){
                        if (priorityArray[i].equals(priority)){
                            html.append("<OPTION SELECTED VALUE='"+priorityArray[i]+"'>"+priorityArray[i]+"</OPTION>\n");
                        }
                        else{
                            html.append("<OPTION VALUE='"+priorityArray[i]+"'>"+priorityArray[i]+"</OPTION>\n");
                        }
                    }
                    html.append("</SELECT>\n");
                }
                else
                    html.append(priority);

                html.append("</I></FONT>\n");
                html.append("</TD>\n");

                //---------- Memo  -----------------------------*/
                html.append("<TD ALIGN=LEFT>\n");
                // Memo, History, Product, Children, Methodology and Parent links need a stored
                // Action, so creation pages leave those cells empty.
                if (userAction.equals("New") == false){
                    html.append("<A class='header2'>"+str_Memo+"</A>&nbsp;\n");
                    html.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.session.openMemo");
                    // The memo is opened editable only in edit mode.
                    if (editMode ==true)
                        html.append("?" +
                                "Uuid=" + actionUuid +
                                "&Type=" +actionType +
                                "&MemoEditable=true" +
                                "'>\n");
                    else
                        html.append("?" +
                                "Uuid=" + actionUuid +
                                "&Type=" +actionType +
                                "&MemoEditable=false" + "'>\n");
                    CSSImg currentImg1 = new CSSImg("Resources/editDocument.gif", str_EditMemo);
                    html.append(currentImg1.toString()+"</A>\n");
                }

                html.append("</TD>\n");
                //---------- History  ------------------------------*/
                html.append("<TD ALIGN=LEFT>\n");
                if (userAction.equals("New") == false){
                    html.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.session.displayHistory");
                    html.append("?" +
                            "Uuid=" + actionUuid +
                            "&Type=" +actionType +
                            "'>" +str_History+ "</A>\n");
                }
                html.append("</TD>\n");

                html.append("</TR>\n");
                // ------- second row
                html.append("<TR>\n");

                //---------- Action TYPE ----------------------------*/
                html.append("<TD ALIGN=LEFT>\n");
                html.append("<A class='header2'>"+str_Type+"</A>&nbsp;\n");
                html.append("<FONT SIZE=-2 FACE='Arial,Helvetica' COLOR=#000000>\n");
                // If under creation mode
                if (userAction.equals("New") == true){
                    html.append("<SELECT NAME='type'>\n");
                    for (int i = 0 ; i < actionTypeArray.length ; i++){
                        if (actionTypeArray[i].equals(actionType)){
                            html.append("<OPTION SELECTED VALUE='"+actionTypeArray[i]+"'>"+actionTypeArray[i]+"</OPTION>\n");
                        }
                        else{
                            html.append("<OPTION VALUE='"+actionTypeArray[i]+"'>"+actionTypeArray[i]+"</OPTION>\n");
                        }
                    }
                    html.append("</SELECT>\n");
                }
                else // under read mode
                    html.append(actionType);
                html.append("</FONT>\n");
                html.append("</TD>\n");

                // ---------- Product --------------------------------*/
                html.append("<TD ALIGN=LEFT>\n");
                if (userAction.equals("New") == false){
                    html.append("<A class='header2'>"+str_Product+"</A>&nbsp;\n");
                    html.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.session.openProduct");
                    // The product opens editable only in edit mode; both variants pass Mode=open.
                    if (editMode ==true)
                        html.append("?" +
                                "Uuid=" + actionUuid +
                                "&Type=" +actionType +
                                "&ProductEditable=true" +
                                "&Mode=open" +
                                "'>\n");
                    else
                        html.append("?" +
                                "Uuid=" + actionUuid +
                                "&Type=" +actionType +
                                "&ProductEditable=false" +
                                "&Mode=open" +
                                "'>\n");
                    CSSImg currentImg1 = new CSSImg("Resources/goProduct.gif", str_EditProduct);
                    html.append(currentImg1.toString()+"</A>\n");
                }
                html.append("</TD>\n");
                //---------- Children Action  ------------------------------*/
                html.append("<TD ALIGN=LEFT>\n");
                if (userAction.equals("New") == false){
                    html.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.session.displayChildrenList");
                    html.append("?" +
                            "Uuid=" + actionUuid +
                            "'>" +str_ChildrenActions+ "</A>\n");
                }
                html.append("</TD>\n");

                html.append("</TR>\n");
                //----------- Third row
                html.append("<TR>\n");

                // ---------- Owner --------------------------------*/
                html.append("<TD ALIGN=LEFT>\n");
                html.append("<A class='header2'>"+str_Owner+"</A>&nbsp;\n");
                html.append("<FONT SIZE=-2 FACE='Arial,Helvetica' COLOR=#000000><I>"+escapeHtml(owner)+"</I></FONT>\n");
                html.append("</TD>\n");

                // ---------- Methodology --------------------------------*/
                html.append("<TD ALIGN=LEFT>\n");
                if (userAction.equals("New") == false){
                    html.append("<A class='header2'>"+str_Methodology+"</A>&nbsp;\n");
                    // Methodology is always opened read-only, whatever the mode.
                    html.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.session.openMethodology");
                    html.append("?" +
                            "Uuid=" + actionUuid +
                            "&Type=" +actionType +
                            "&MethodologyEditable=false"  +
                            "'>\n");
                    CSSImg currentImg1 = new CSSImg("Resources/goMethodology.gif", str_EditMethodology);
                    html.append(currentImg1.toString()+"</A>\n");
                }
                html.append("</TD>\n");

                //---------- Parent Action  ------------------------------*/
                html.append("<TD ALIGN=LEFT>\n");
                if (userAction.equals("New") == false){
                    html.append("<A HREF='"+protocol+"casta/type.com.enovia.Vpm1.session.displayParentAction");
                    html.append("?" +
                            "Uuid=" + actionUuid +
                            "'>" +str_ParentAction+ "</A>\n");
                }
                html.append("</TD>\n");

                html.append("</TR>\n");
                html.append("</TABLE>\n");
                html.append("</TR></TABLE>\n");
                html.append("</TD></TR>\n");

                //-----------------------------------
                // Time Managment section
                //-----------------------------------
                html.append("<TR><TD>\n");
                html.append("<TABLE CELLPADDING=3 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
                html.append("<TR class='header3'>\n");
                html.append("<TD ALIGN=LEFT>"+str_TimeManagement+"</TD>\n");
                html.append("</TR>\n");
                html.append("</TABLE></TD></TR>\n");
                html.append("<TR><TD>\n");
                html.append("<TABLE CELLPADDING=3 CELLSPACING=5 BORDER=0 WIDTH='100%'>\n");

                html.append("<TR>\n");
                html.append("<TD VALIGN=TOP ALIGN=LEFT NOWRAP>\n");
                html.append("<A class='header2'>"+str_StartDate+"</A>\n");
                html.append("<BR>\n");

                int mois=0;
                int jour=0;
                int annee = 0;

                //Start Date :
                mois = startDate.getMonth();
                jour = startDate.getDay();
                annee = startDate.getYear();
                if (editMode ==true)
                {
                    html.append("<SELECT NAME='StartMonth'>\n");
                    // Month options post zero-padded values "01" to "12" and show the localized
                    // name; e.g. month 3 gives the SELECTED option "03" with monthes[2].
                    for (int i = 1 ; i <= 12 ; i++){
                        String moisVal=null;
                        if (i < 10){
                            moisVal = "0"+ String.valueOf(i);
                        }
                        else{
                            moisVal = String.valueOf(i);
                        }
                        if (mois == i){
                            html.append("<OPTION SELECTED VALUE='"+moisVal+"'>"+monthes[i-1]+"</OPTION>\n");
                        }
                        else{
                            html.append("<OPTION VALUE='"+moisVal+"'>"+monthes[i-1]+"</OPTION>\n");
                        }
                    }
                    html.append("</SELECT>\n");

                    html.append("<SELECT NAME='StartDay'>\n");
                    // All 31 days are offered for every month; the day matching the stored date is
                    // marked SELECTED.
                    for (int i = 1 ; i <= 31 ; i++){
                        String dayVal ;
                        if (i < 10){
                            dayVal = "0"+ String.valueOf(i);
                        }
                        else{
                            dayVal = String.valueOf(i);
                        }
                        if (jour == i){
                            html.append("<OPTION SELECTED VALUE='"+dayVal+"'>"+i+"</OPTION>\n");
                        }
                        else{
                            html.append("<OPTION VALUE='"+i+"'>"+dayVal+"</OPTION>\n");
                        }
                    }
                    html.append("</SELECT>\n");

                    html.append("<SELECT NAME='StartYear'>\n");
                    // Years run from 1997 up to the larger of 2010 and the stored year plus one,
                    // exclusive, so the stored year is always listed; e.g. 2015 gives 1997 to
                    // 2015, 2005 gives 1997 to 2009.
                    for (int i = 1997 ; i < Math.max(2010, annee + 1) ; i++){
                        if (annee == i){
                            html.append("<OPTION SELECTED VALUE='"+i+"'>"+i+"</OPTION>\n");
                        }
                        else{
                            html.append("<OPTION VALUE='"+i+"'>"+i+"</OPTION>\n");
                        }
                    }
                    html.append("</SELECT>\n");
                }
                else // READ MODE
                    html.append(monthes[mois-1] + " - "+ jour +" - "+ annee);
                html.append("</FONT></TD>\n");

                //EndDate :
                html.append("<TD VALIGN=TOP ALIGN=LEFT NOWRAP>\n");
                html.append("<A class='header2'>"+str_EndDate+"</A>\n");
                html.append("<BR>\n");
                // The end date reuses the same variables and the same select layout as the start
                // date, with End field names.
                mois = endDate.getMonth();
                jour = endDate.getDay();
                annee = endDate.getYear();
                if (editMode ==true)
                {
                    html.append("<SELECT NAME='EndMonth'>\n");
                    for (int i = 1 ; i <= 12 ; i++){
                        String moisVal=null;
                        if (i < 10){
                            moisVal = "0"+ String.valueOf(i);
                        }
                        else{
                            moisVal = String.valueOf(i);
                        }
                        if (mois == i){
                            html.append("<OPTION SELECTED VALUE='"+moisVal+"'>"+monthes[i-1]+"</OPTION>\n");
                        }
                        else{
                            html.append("<OPTION VALUE='"+moisVal+"'>"+monthes[i-1]+"</OPTION>\n");
                        }
                    }
                    html.append("</SELECT>\n");

                    html.append("<SELECT NAME='EndDay'>\n");
                    for (int i = 1 ; i <= 31 ; i++){
                        String dayVal ;
                        if (i < 10){
                            dayVal = "0"+ String.valueOf(i);
                        }
                        else{
                            dayVal = String.valueOf(i);
                        }
                        if (jour == i){
                            html.append("<OPTION SELECTED VALUE='"+dayVal+"'>"+i+"</OPTION>\n");
                        }
                        else{
                            html.append("<OPTION VALUE='"+i+"'>"+dayVal+"</OPTION>\n");
                        }
                    }
                    html.append("</SELECT>\n");

                    html.append("<SELECT NAME='EndYear'>\n");
                    for (int i = 1997 ; i < Math.max(2010, annee + 1) ; i++){
                        if (annee == i){
                            html.append("<OPTION SELECTED VALUE='"+i+"'>"+i+"</OPTION>\n");
                        }
                        else{
                            html.append("<OPTION VALUE='"+i+"'>"+i+"</OPTION>\n");
                        }
                    }
                    html.append("</SELECT>\n");
                }
                else
                    html.append(monthes[mois-1] + " - "+ jour +" - "+ annee);
                html.append("</FONT></TD></TR>\n");
                html.append("<TR><TD VALIGN=TOP ALIGN=LEFT NOWRAP>\n");
                html.append("<FONT SIZE=-1 FACE='Arial,Helvetica' COLOR=#000000>\n");

                int heures;
                int minutes;
                int secondes;
                heures = startDate.getHour();
                minutes = startDate.getMinute();
                secondes = startDate.getSecond();
                if (editMode ==true)
                {
                    html.append("<SELECT NAME='StartHour'>\n");
                    // Hour options run from 0 to 24 inclusive, 25 values in all.
                    for (int i = 0 ; i <= 24 ; i++){
                        if (heures == i){
                            html.append("<OPTION SELECTED VALUE='"+i+"'>"+i+"</OPTION>\n");
                        }
                        else{
                            html.append("<OPTION VALUE='"+i+"'>"+i+"</OPTION>\n");
                        }
                    }
                    html.append("</SELECT>\n");

                    html.append("<SELECT NAME='StartMinute'>\n");
                    // The stored minute is listed first and selected, followed by the fixed
                    // quarter values, so a minute such as 7 still appears, as ":7".
                    html.append("<OPTION SELECTED VALUE='"+minutes+"'>:"+minutes +"</OPTION>\n");
                    html.append("<OPTION VALUE='00'>:00</OPTION>\n");
                    html.append("<OPTION VALUE='15'>:15</OPTION>\n");
                    html.append("<OPTION VALUE='30'>:30</OPTION>\n");
                    html.append("<OPTION VALUE='45'>:45</OPTION>\n");
                    html.append("</SELECT>\n");
                    html.append("<SELECT NAME='StartSeconde'>\n");
                    html.append("<OPTION SELECTED VALUE='"+secondes+"'>:"+secondes +"</OPTION>\n");
                    html.append("<OPTION VALUE='00'>:00</OPTION>\n");
                    html.append("<OPTION VALUE='15'>:15</OPTION>\n");
                    html.append("<OPTION VALUE='30'>:30</OPTION>\n");
                    html.append("<OPTION VALUE='45'>:45</OPTION>\n");
                    html.append("</SELECT>\n");
                }
                else
                    html.append(heures + ":"+ minutes +":"+ secondes);
                html.append("</FONT></TD>\n");

                html.append("<TD VALIGN=TOP ALIGN=LEFT NOWRAP>\n");
                html.append("<FONT SIZE=-1 FACE='Arial,Helvetica' COLOR=#000000>\n");
                heures = endDate.getHour();
                minutes = endDate.getMinute();
                secondes = endDate.getSecond();
                if (editMode ==true)
                {
                    html.append("<SELECT NAME='EndHour'>\n");
                    for (int i = 0 ; i <= 24 ; i++){
                        if (heures == i){
                            html.append("<OPTION SELECTED VALUE='"+i+"'>"+i+"</OPTION>\n");
                        }
                        else{
                            html.append("<OPTION VALUE='"+i+"'>"+i+"</OPTION>\n");
                        }
                    }
                    html.append("</SELECT>\n");

                    html.append("<SELECT NAME='EndMinute'>\n");
                    html.append("<OPTION SELECTED VALUE='"+minutes+"'>:"+minutes +"</OPTION>\n");
                    html.append("<OPTION VALUE='00'>:00</OPTION>\n");
                    html.append("<OPTION VALUE='15'>:15</OPTION>\n");
                    html.append("<OPTION VALUE='30'>:30</OPTION>\n");
                    html.append("<OPTION VALUE='45'>:45</OPTION>\n");
                    html.append("</SELECT>\n");
                    html.append("<SELECT NAME='EndSeconde'>\n");
                    html.append("<OPTION SELECTED VALUE='"+secondes+"'>:"+secondes +"</OPTION>\n");
                    html.append("<OPTION VALUE='00'>:00</OPTION>\n");
                    html.append("<OPTION VALUE='15'>:15</OPTION>\n");
                    html.append("<OPTION VALUE='30'>:30</OPTION>\n");
                    html.append("<OPTION VALUE='45'>:45</OPTION>\n");
                    html.append("</SELECT>\n");
                }
                else
                    html.append(heures + ":"+ minutes +":"+ secondes);
                html.append("</FONT></TD></TR>\n");


                html.append("</TABLE></TD></TR>\n");

                // Closes the Save form opened in the control bar, so all edited fields above are
                // part of it.
                if (editMode ==true)
                {
                    html.append("</FORM>\n");
                }

                // The documents section exists only for a stored Action.
                if (userAction.equals("New") == false){
                    html.append("<TR BGCOLOR=#353A90><TD>\n");
                    html.append("<TABLE CELLPADDING=3 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
                    html.append("<TR class='header3'>\n");
                    html.append("<TD ALIGN=LEFT>"+str_DocumentsManagement+"</TD></TR>\n");
                    html.append("</TABLE></TD></TR>\n");
                    html.append("<TR><TD>\n");
                    html.append("</FORM>\n");
                    // The document checkboxes belong to this form, named mainform as
                    // checkSelection expects; the Promote and Demote image buttons submit it to
                    // PromoteDocument.
                    html.append("<FORM name='" + "mainform" +
                            "' ACTION='"+protocol+"casta/type.com.enovia.Vpm1.session.PromoteDocument'>\n");



                    // if not set, or set for another action, initalize the table
                    synchronized (HTMLStyleAction.class) {
                    // A table built for another Action is thrown away, and refreshAll is forced on
                    // so the new table gets its rows.
                    if (sortDocsTable==null || !actionUuid.equals(sortDocsUuid))
                    {
                        sortDocsTable = new CSSTableSortable();
                        sortDocsTable.addAttribute("CELLPADDING","3");
                        sortDocsTable.addAttribute("CELLSPACING","5");
                        sortDocsTable.setAction(protocol+"casta/type.com.enovia.Vpm1.entity.Action?Uuid="+actionUuid);
                        sortDocsUuid = actionUuid;
                        refreshAll = true;

                        // Column layout: a 1% non-sortable checkbox column, four sortable columns
                        // (indexes 1 to 4: name, description, input/output, type) and a last
                        // non-sortable column for header icons; the default sort column "1" is the
                        // name.
                        sortDocsTable.addRow().removeAttribute("CLASS");
                        HtmlComponent h5 = sortDocsTable.addColumn(false);
                        h5.addAttribute("WIDTH","1%");
                        for (int col = 1; col<5 ; col++)
                        {
                            sortDocsTable.addColumn();
                            HtmlComponent h2 = (HtmlComponent) sortDocsTable.getTitleColumn(col);
                            ((HtmlComponent) h2.getParent()).removeAttribute("CLASS");
                        }


                        lastCol = sortDocsTable.addColumn(false);

                        String str1 = "<A class='header2'>"+str_NameCol+"</A>";
                        String str2 = "<A class='header2'>"+str_DescriptionCol+"</A>";
                        String str3 = "<A class='header2'>"+str_InputOutputCol+"</A>";
                        String str4 = "<A class='header2'>"+str_TypeCol+"</A>";

                        // One title per leading column: a blank one for the checkboxes, then the
                        // four headers.
                        String [] titles = {"&nbsp;",str1,str2,str3,str4};

                        sortDocsTable.setTitlesColumn(titles);

                        detachDocImg = new CSSImg("Resources/detachDocument.gif", str_DetachDoc);
                        detachDocImg.setSize("12","12");

                    }

                    // Without a refresh the rows left from the previous request for the same
                    // Action are reused and only sorted again.
                    if (refreshAll ==true)
                    {
                        actionTrace.println(" HTMLStyleAction : refresh Html Page");

                        // Header icons for the last column; outside edit mode it stays empty, so
                        // lastCol is cleared.
                        StringBuffer permonitems = new StringBuffer();
                        CSSImg addDocImg = new CSSImg("Resources/attachDocument.gif", str_AddDoc);
                        addDocImg.setSize("16","11");
                        if (editMode ==true)
                        {


                            // The SRC of the add-document icon gives the resource directory for
                            // the demote and promote images.
                            String originalValue = addDocImg.getAttribute("SRC");
                            // strip the image file name to keep the resource directory
                            int marker = originalValue.length()-18;
                            String pathName = originalValue.substring(0,marker);
                            actionTrace.println(" HTMLStyleAction : "+pathName);
                            permonitems.append("<INPUT TYPE=IMAGE SRC='"+pathName+"I_demote.gif'");
                            permonitems.append("ALT='"+str_Demote+"' NAME='Demote' VALUE='Demote' ONCLICK='return checkSelection();'>&nbsp;");
                            permonitems.append("<INPUT TYPE=IMAGE SRC='"+pathName+"I_promote.gif' ");
                            permonitems.append("ALT='"+str_Promote+"' NAME='Promote' VALUE='Promote' ONCLICK='return checkSelection();'>&nbsp;");
                            // The add-document link starts the newDocument command at step 1 for
                            // this Action and type.
                            permonitems.append("<A HREF="+protocol+"casta/type.com.enovia.Vpm1.session.newDocument");
                            permonitems.append("?Step=1&Type="+actionType+"&Uuid="+actionUuid+">\n");
                            permonitems.append(addDocImg.toString()+"</A>\n");
                        }

                        lastCol.removeAllComponents();
                        lastCol.add(permonitems.toString());

                        // Every row after row 0, the title row, is removed; index 1 is removed
                        // each time as the rest shift up, e.g. 4 rows means 3 removals.
                        int numproperTitleRows = ((HtmlTable) sortDocsTable).getNumOfRows();
                        for(int r=1; r < numproperTitleRows; r++){
                            ((HtmlTable) sortDocsTable).removeRowAt(1);
                        }

                        //Get All Attached document
                        if (vectorDocument != null){

                            // encode action identifiers for the URLs
                            String encodedActionUuid = URLEncoder.encode(actionUuid);
                            String encodedactionType = URLEncoder.encode(actionType);

                            int nbDoc =vectorDocument.size();
                            actionTrace.println(" HTMLStyleAction : Number of documents "+ nbDoc);
                            for (int iDoc =0 ; iDoc < nbDoc ; iDoc++){
                                ((CSSTable) sortDocsTable).addRow();

                                // Each document Vector holds, in order: the uuid bytes, name,
                                // description, input/output flag and type.
                                oneDocument = (Vector) vectorDocument.elementAt(iDoc);
                                // Get UUID
                                uuidAttribute = (byte[]) oneDocument.elementAt(0);
                                //Get Name
                                docName = (String)oneDocument.elementAt(1);
                                //Get Description
                                docDescription = (String)oneDocument.elementAt(2);
                                //Get In or Out
                                docIn_Out = (String)oneDocument.elementAt(3);

                                //Get Type
                                docType= (String)oneDocument.elementAt(4);
                                // The uuid bytes are turned into text by byteToStringServices and
                                // then URL-encoded together with the name and type for the links.
                                docUuid =new byteToStringServices().seqToString(uuidAttribute);

                                // docUuid and docName encode
                                String encodedDocUuid = URLEncoder.encode(docUuid);
                                String encodedDocName = URLEncoder.encode(docName);
                                // docType encode
                                String encodedDocType = URLEncoder.encode(docType);

                                actionTrace.println(" HTMLStyleAction : Doc Type  "+docType);

                                // Only Part, Model, Feature and Document rows get a checkbox whose
                                // value is "uuid__name"; other types get an empty 1% cell so the
                                // columns stay aligned.
                                if ((docType.equals("Part") == true) ||
                                        (docType.equals("Model") == true) ||
                                        (docType.equals("Feature") == true) ||
                                        docType.equals("Document")==true)
                                {
                                    String checkValue = docUuid+"__"+docName;
                                    HtmlInput input = new HtmlInput("CHECKBOX","check_" + iDoc,checkValue);
                                    HtmlComponent checkCol = ((HtmlTable) sortDocsTable).addColumn(input);
                                    checkCol.addAttribute("WIDTH","1%");

                                }
                                else{
                                    HtmlComponent emptyCol = ((HtmlTable) sortDocsTable).addColumn("&nbsp;");
                                    emptyCol.addAttribute("WIDTH","1%");
                                }

                                // "Part link" rows show the name as plain text; all other types
                                // link to openDocument with the Action and document identifiers.
                                if (docType.equals("Part link") == true){
                                    ((HtmlTable) sortDocsTable).addColumn(escapeHtml(docName));
                                }
                                else{
                                    HtmlContainer hrefCol = new HtmlContainer("A");
                                    hrefCol.addAttribute("HREF",protocol+"casta/type.com.enovia.Vpm1.session.openDocument?Uuid="+encodedActionUuid+"&DocUuid="+encodedDocUuid+"&DocName="+encodedDocName+"&Type="+encodedactionType+"&DocType="+encodedDocType+"&navigate=none");
                                    hrefCol.add(escapeHtml(docName));
                                    ((HtmlTable) sortDocsTable).addColumn(hrefCol);
                                }

                                ((HtmlTable) sortDocsTable).addColumn(escapeHtml(docDescription));
                                ((HtmlTable) sortDocsTable).addColumn(escapeHtml(docIn_Out));
                                ((HtmlTable) sortDocsTable).addColumn(escapeHtml(docType));
                                ((HtmlTable) sortDocsTable).setAlignement("RIGHT");
                                // Detach links exist only in edit mode, and each asks for
                                // confirmation through confirmDetachObject.
                                if (editMode ==true){
                                    HtmlContainer detachLink = new HtmlContainer("A");
                                    detachLink.addAttribute("HREF",protocol+"casta/type.com.enovia.Vpm1.session.detachDocument?" +
                                            "Uuid=" + encodedActionUuid +
                                            "&DocUuid=" + encodedDocUuid +
                                            "&DocName=" + encodedDocName +
                                            "&Type=" + encodedactionType +
                                            "&DocType=" + encodedDocType);
                                    detachLink.addAttribute("ONCLICK", "return confirmDetachObject();");
                                    detachLink.add(detachDocImg);
                                    ((HtmlTable) sortDocsTable).addColumn(detachLink);
                                }
                                ((HtmlTable) sortDocsTable).setAlignement("LEFT");
                            } // For each documents
                        } // End of displaying documents
                    } // End of refreshAll
                    // in all case sort table according to preferences
                    sortDocsTable.sort(Integer.parseInt(colToSort), sortAsc);
                    ((HtmlContainer)sortDocsTable).writeTo(html);
                    }
                    html.append("</TD></TR></TABLE><P>\n");
                    // The Action Uuid goes into mainform so the document commands know which
                    // Action the checked documents belong to.
                    html.append("<INPUT TYPE=hidden NAME=Uuid VALUE='" + escapeHtml(actionUuid) + "'>\n");
                }

                // Closes the last form still open and ends the page.
                html.append("</FORM>\n");
                html.append("</BODY></HTML>\n");
                return new ResultObject(null,html.toString());
    }

    /**
     * Replaces the five markup-sensitive characters with entities and returns "" for null; e.g.
     * a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
     */
    private static String escapeHtml(String value)
    {
        if (value == null)
            return "";
        StringBuffer out = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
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

    /**
     * Builds a standalone error page: a failure icon with the short message as a header2 anchor,
     * then the long message in a blockquote inside the same paragraph.
     */
    private ResultObject renderError(String shortErrorMessage,String longErrorMessage )
    {
        CSSPage css = new CSSPage("Error");
        css.body();

        // <P
            HtmlContainer para = new HtmlContainer("P");
            css.add(para);

            // <IMG
                CSSImg resultKo = new CSSImg("Resources/ResultKO.gif");
            para.add(resultKo);
            // <A
                HtmlContainer href = new HtmlContainer("A");
                href.addAttribute("CLASS","header2");
                    href.add("&nbsp;" + shortErrorMessage + "<BR>");
            para.add(href);
            // <BLOCKQUOTE
                HtmlContainer block = new HtmlContainer("BLOCKQUOTE");
                para.add(block);
                block.add(longErrorMessage);

        return new ResultObject(null,css.toString());
    }
}
