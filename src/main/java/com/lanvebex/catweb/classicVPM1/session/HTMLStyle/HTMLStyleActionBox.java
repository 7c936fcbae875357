/*
 * Builds an HTML page that lists a user's actions, with select and deselect buttons, a refresh
 * form, an optional command button, a header row whose links re-request the page sorted by one
 * column, and one banded row per action. The constructor reads the host and protocol settings,
 * creates the menu helper, registers that helper in dataObjectStore and loads the stylesheet. On
 * each call, render reads both XML settings into fields and hands the parameters table to one of
 * two generators. The generators share one page skeleton and differ in how they get the user's
 * display name and which columns they show: the older one uses five fixed attribute names, the
 * newer one takes its columns from the action type's attributes. Both generators read the fields
 * protocol, adm and xmlActionRequired, so a generator called without render first sees
 * xmlActionRequired as render last set it, or false before any render call.
 */
package com.lanvebex.catweb.classicVPM1.session.HTMLStyle;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationHTMLMenuHelper;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.css.CSSImg;

import java.net.URLEncoder;
import java.util.Hashtable;

/**
 * Render Action Box
 */
public class HTMLStyleActionBox implements HTMLrenderHelper {

    /** Code <code>actionTrace</code>
	 *
	 * Code to trace ActionBox System Out to a specific trace file
	 **/
    private static Trace                        actionTrace                = Trace.getInstance("Action-VPM1");

    String WebServer = null;

    /** <code>adm</code>
     *
     * Reference to the application menu helper
     **/
    ApplicationHTMLMenuHelper adm      = null;
    boolean ascending = true;
    /**
     * These two flags are reassigned from vpmSettingsServices at the start of every render call,
     * so a settings change takes effect on the next render without building a new renderer. The
     * first flag picks the generator and the second picks the form of each action's link.
     */
    boolean xmlQueryRequired = false;// true if xml query is required to get data
    boolean xmlActionRequired = false;// true if xml actions are required to get data
    /**
     * Read once in the constructor and joined directly in front of every "casta/..." path in form
     * actions and links, with no separator added, so this value supplies everything in the URL
     * before that path.
     */
    String protocol = null;

    /** <code>str_SelectAll</code>
     *
     * Select All actions toolbar button text.
     */
    String str_SelectAll   = ClassicVPM1Language.getWidgetsString("HTMLStyleActionBox.SelectAllActions");

    /** <code>str_Refresh</code>
     *
     * Refresh actions list toolbar button text.
     */
    String str_Refresh     = ClassicVPM1Language.getWidgetsString("HTMLStyleActionBox.RefreshActionsListCommand");

    /** <code>actions_Box_for</code>
     *
     * ActionBox Identity header.
     */
    String actions_Box_for = ClassicVPM1Language.getWidgetsString("HTMLStyleActionBox.ActionBoxIdentity");

    /** <code>in_Box</code>
     *
     * ActionBox InBox title Header
     **/
    String in_Box          = ClassicVPM1Language.getWidgetsString("HTMLStyleActionBox.ActionBoxInboxMessage");

    /** <code>str_Name</code>
     *
     * Action Name column header.
     *
     **/
    String str_Name        = ClassicVPM1Language.getWidgetsString("HTMLStyleActionBox.NameColumnName");

    /** <code>str_Description</code>
     *
     * Action Description column header.
     *
     **/
    String str_Description = ClassicVPM1Language.getWidgetsString("HTMLStyleActionBox.DescriptionColumnName");

    /** <code>str_EndDate</code>
     *
     * Action End Date column header
     *
     **/
    String str_EndDate     = ClassicVPM1Language.getWidgetsString("HTMLStyleActionBox.EndDateColumnName");

    /** <code>str_Status</code>
     *
     * Action Status column header
     *
     **/
    String str_Status      = ClassicVPM1Language.getWidgetsString("HTMLStyleActionBox.StatusColumnName");

    /** <code>str_StartDate</code>
     *
     * Action Start Date column header
     *
     **/
    String str_StartDate   = ClassicVPM1Language.getWidgetsString("HTMLStyleActionBox.StartDateColumnName");

    /** <code>str_AlertSelection</code>
     *
     * Alert message to warn the user that he must select one action at
     * least in the table.
     */
    String str_AlertSelection = ClassicVPM1Language.getWidgetsString("HTMLStyleActionBox.AlertSelection");

    /** <code>str_DeselectAll</code>
     *
     * Deselect All actions toolbar button text.
     */
    String str_DeselectAll = ClassicVPM1Language.getWidgetsString("HTMLStyleActionBox.DeselectAllActions");

    /** <code>str_Sort</code>
     *
     * ToolTip for sort icons.
     */
    String str_Sort = ClassicVPM1Language.getWidgetsString("HTMLStyleActionBox.Sort");

    /** Constructor  Method
     *
     */

    public HTMLStyleActionBox() {

        // Constructor order matters: protocol must be set before any generator runs, because every
        // URL in the page starts with it.
        WebServer = CommonSupport.getServerHost();
        // The manager is looked up by a fixed key and cast; if nothing is registered under that
        // key, mgr is null and the next line throws a NullPointerException, so the renderer cannot
        // be built.
        DataSettingManager mgr = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
        protocol = mgr.get("protocol");
        adm = new ApplicationHTMLMenuHelper();
        // The same helper instance that the generators later ask for menu commands is put into
        // dataObjectStore under this fixed key, and each construction stores its own new helper
        // there.
        dataObjectStore.put("http://localhost/casta/type.com.enovia.Vpm1.entity.Action.ApplicationHTMLMenuHelper",adm);

        // The stylesheet is loaded here, once per construction, while the generators only link to
        // it through ClassicVPM1Stylesheet.getLocation().
        ClassicVPM1Stylesheet.loadCssFile();
    }

    /* (non-Javadoc)
     * @see com.lanvebex.catweb.casta.HTMLrenderHelper#render(java.util.Hashtable, com.lanvebex.catweb.casta.RequestObject)
     */
    public ResultObject render(Hashtable parameters, RequestObject requestObject) {
    	// Both settings are fetched fresh on every call and written to shared fields, and
    	// generateOldActionPanel and generateNewActionPanel read xmlActionRequired from those
    	// fields to choose link targets.
    	xmlQueryRequired = vpmSettingsServices.isXMLQueryRequired();
    	xmlActionRequired = vpmSettingsServices.isXMLActionRequired();
        StringBuffer resultBuffer = null;

        // An empty store is created for the result, and nothing in this method adds to it before
        // it is wrapped in the ResultObject.
        com.lanvebex.catweb.casta.objectStore storage = new com.lanvebex.catweb.casta.objectStore();
        // When XML queries are required the column set comes from the action type; otherwise the
        // five fixed columns are used. Both branches assign resultBuffer, so it is non-null below
        // unless a generator throws, in which case the exception leaves render.
        if(xmlQueryRequired)
            resultBuffer = generateNewActionPanel (parameters);
        else
            resultBuffer = generateOldActionPanel (parameters);
        actionTrace.println("returning from render");
        // The page text is copied out of the buffer once, after generation is complete.
        return (new ResultObject(storage, resultBuffer.toString()));
    }

    /** <code>generateOldActionPanel</code>
     * @param parameters Hashtable
     * @return StringBuffer
     *
     * This method does the actual rendering of the action and all it's content
     * for the old xml style
     **/
    public StringBuffer generateOldActionPanel (Hashtable parameters) {

        StringBuffer htmlBuffer                 = new StringBuffer("");

        // The "User" entry must be a PELeaf; its identifying string is escaped once here and the
        // escaped form is reused in both the title and the page header.
        String instanceName = escapeHtml(((PELeaf)parameters.get("User")).getNodeIdentifyingString());

        htmlBuffer.append("<HTML><HEAD><TITLE>" + instanceName + " actions list</TITLE>");
            // Load CSS file
        htmlBuffer.append("<link rel='stylesheet' type='text/css' href='" + ClassicVPM1Stylesheet.getLocation() + "'>\n");

        // Javascript
        htmlBuffer.append("<SCRIPT LANGUAGE='Javascript'>\n");
        // The three scripts written into the head are called from the toolbar buttons and the
        // command button below; they all work on the form named mainform, so that form name must
        // match the FORM tag written later.
        htmlBuffer.append("<!--\n");
        htmlBuffer.append("function selectAll()\n");
        htmlBuffer.append("{\n");
        // Setting checked to 1 on every element of mainform ticks all of its checkboxes; the loop
        // does not filter by element type.
        htmlBuffer.append("\tvar chked = 1;\n");
        htmlBuffer.append("\tvar nb=document.mainform.elements.length;\n");
        htmlBuffer.append("\tfor(var i=0;i<nb;i++){\n");
        htmlBuffer.append("\t\tvar e=document.mainform.elements[i];\n");
        htmlBuffer.append("\t\te.checked = chked\n");
        htmlBuffer.append("\t}\n");
        htmlBuffer.append("}\n");
        htmlBuffer.append("//-->\n");
        htmlBuffer.append("</SCRIPT>\n");

        htmlBuffer.append("<SCRIPT LANGUAGE='Javascript'>\n");
        htmlBuffer.append("<!--\n");
        htmlBuffer.append("function deselectAll()\n");
        htmlBuffer.append("{\n");
        htmlBuffer.append("\tvar chked = 0;\n");
        htmlBuffer.append("\tvar nb=document.mainform.elements.length;\n");
        htmlBuffer.append("\tfor(var i=0;i<nb;i++){\n");
        htmlBuffer.append("\t\tvar e=document.mainform.elements[i];\n");
        htmlBuffer.append("\t\te.checked = chked\n");
        htmlBuffer.append("\t}\n");
        htmlBuffer.append("}\n");
        htmlBuffer.append("//-->\n");
        htmlBuffer.append("</SCRIPT>\n");

        htmlBuffer.append("<SCRIPT LANGUAGE='Javascript'>\n");
        htmlBuffer.append("<!--\n");
        // checkSelection returns false when no element of mainform is checked, and the command
        // button's onclick returns that value, so the browser cancels the submit and shows the
        // alert text instead.
        htmlBuffer.append("function checkSelection()\n");
        htmlBuffer.append("{\n");
        htmlBuffer.append("\tvar oneChked = 0;\n");
        htmlBuffer.append("\tvar nb=document.mainform.elements.length;\n");
        htmlBuffer.append("\tfor(var i=0;i<nb;i++){\n");
        htmlBuffer.append("\t\tvar e=document.mainform.elements[i];\n");
        htmlBuffer.append("\t\tif(e.checked){\n");
        htmlBuffer.append("\t\t\toneChked = 1;\n");
        htmlBuffer.append("\t\t}\n");
        htmlBuffer.append("\t}\n");
        htmlBuffer.append("\tif (!oneChked){\n");
        htmlBuffer.append("\t\twindow.alert('" + str_AlertSelection + "');\n");
        htmlBuffer.append("\t\treturn (false);\n");
        htmlBuffer.append(" \t}\n");
        htmlBuffer.append("\treturn (true);\n");
        htmlBuffer.append("}\n");
        htmlBuffer.append("//-->\n");
        htmlBuffer.append("</SCRIPT>\n");

        htmlBuffer.append("</HEAD><BODY>\n");
        // The "Action" entry must be a PELeaf array; it is cast without a check, and a missing
        // entry makes the length test below throw a NullPointerException.
        PELeaf   actions[]           = (PELeaf[])  parameters.get("Action");

        htmlBuffer.append("<P class='header1'>" + actions_Box_for + " ");

        htmlBuffer.append (instanceName) ;
            htmlBuffer.append("</P>\n");
            htmlBuffer.append("<p>");

        // Display menu of commands for actions
            htmlBuffer.append("<TABLE CELLPADDING=5 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
            htmlBuffer.append("<TR>\n");
            htmlBuffer.append("<FONT SIZE=-1 FACE='Arial,Helvetica'>\n");
        htmlBuffer.append("<TD ALIGN=CENTER>\n");
            // Both toolbar buttons are plain buttons rather than submits, so they only run the
            // head scripts and never send the form.
            htmlBuffer.append("<INPUT TYPE=button " + "id=butt NAME=selectBut VALUE='" + str_SelectAll   + "' OnClick='selectAll();'>") ;
            htmlBuffer.append("</TD>\n");
            htmlBuffer.append("<TD ALIGN=CENTER>\n");
            htmlBuffer.append("<INPUT TYPE=button " + "id=butt NAME=deselectBut VALUE='" + str_DeselectAll   + "' OnClick='deselectAll();'>") ;
            htmlBuffer.append("</TD>\n");
            htmlBuffer.append("<TD ALIGN=CENTER>\n");
            // A separate small form holds only the refresh submit; submitting it re-requests the
            // ActionBox page with no checkbox values, since the checkboxes belong to mainform.
            htmlBuffer.append("<FORM ACTION='"+protocol + "casta/type.com.lanvebex.catweb.classicVPM1.session.ActionBox'>\n");
            htmlBuffer.append("<INPUT TYPE=submit " + "id=butt NAME=refreshBut VALUE='" + str_Refresh + "'>");
            htmlBuffer.append("</TD>\n");
        htmlBuffer.append("</FORM>\n");
        // mainform wraps the command button and every row checkbox, so a submit sends each checked
        // checkName_ field together with the pressed button's name and value to OpenInGantt.
        htmlBuffer.append("<FORM name='mainform' ACTION='"+protocol + "casta/type.com.lanvebex.catweb.classicVPM1.session.OpenInGantt'>\n");

        // Add applicable menu command
        if (actions.length >0 ) {
            try {
            // All actions are passed together to the helper, but only the first returned command
            // becomes a button, with its value written after the fixed prefix shown.
            String its[] = adm.menusRequestedFor(actions);
            if ((its!=null)&& (its.length >0)) {
                        htmlBuffer.append("<TD ALIGN=CENTER>\n");
                        htmlBuffer.append("<INPUT TYPE=submit " + "id=butt NAME=name VALUE='ycnOld_"  + its[0] + "' ONCLICK='return checkSelection();'>");
                        htmlBuffer.append("</TD>\n");
        }//end if
        } catch (Throwable t) {
                // Any failure from the helper, including errors, is caught so the page is still
                // rendered without the command button; the stack trace goes to standard output,
                // not to actionTrace.
                System.out.println( " Unable to start Application Driver for Action " );
            t.printStackTrace();
            }
        }

        htmlBuffer.append("</FONT></TR></TABLE>\n");

        // The same count feeds the inbox title and the row loop, so three actions print "(3)" and
        // produce three rows.
        int size = actions.length;

        // inbox title
        htmlBuffer.append("<P><a class='header2'>" + (in_Box) + " "  + "</a><a>("  +size+ ")" + "</a>\n");

        // Table title
        htmlBuffer.append("<TABLE WIDTH='100%' CELLPADDING=2 CELLSPACING=1 BORDER=0>");
        htmlBuffer.append("<TR class='header3'>");
        // SortedAttribute must be present, because compareTo is called on it for every column, and
        // Ascending must be a Boolean, because it is unboxed here; this local ascending hides the
        // field of the same name.
        String sortedAttributeName = (String)parameters.get("SortedAttribute");
        boolean ascending = ((Boolean)parameters.get("Ascending")).booleanValue();

        // Define image
        HtmlComponent comp_arrowdown  = new CSSImg("Resources/I_arrowdown.gif"    ,str_Sort );
        HtmlComponent comp_Farrowdown = new CSSImg("Resources/IF_arrowdown.gif" ,str_Sort );
        HtmlComponent comp_Farrowup   = new CSSImg("Resources/IF_arrowup.gif"   ,str_Sort);
        String img_arrowdown  = comp_arrowdown.toString();
        String img_Farrowdown = comp_Farrowdown.toString();
        String img_Farrowup   = comp_Farrowup.toString();

        // An empty header cell sits above the checkbox column so the titles line up with the data
        // columns.
        htmlBuffer.append("<TD ALIGN=CENTER WIDTH='1%'>&nbsp;</TD>\n");

        // Name column title
        htmlBuffer.append("<TD><TABLE WIDTH='100%' CELLPADDING=0 CELLSPACING=0 BORDER=0><TR class='header3'>\n");
        htmlBuffer.append("<TD>" + str_Name + "</TD>\n");
        // Each title link re-requests the page with only SortedAttribute set and carries no
        // direction, so the direction shown comes entirely from the Ascending entry of the next
        // request.
        htmlBuffer.append("<TD ALIGN=RIGHT><A HREF='"+protocol + "casta/type.com.lanvebex.catweb.classicVPM1.session.ActionBox?SortedAttribute=name'>\n");
        // For example, with SortedAttribute "status" and Ascending false, this test fails for name
        // and the plain arrow is written, while the status column later gets the filled down
        // arrow.
        if(sortedAttributeName.compareTo("name") == 0) {
            // Active sort
            if(ascending) {
                htmlBuffer.append(img_Farrowup);
            } else {
                htmlBuffer.append(img_Farrowdown);
            }
        } else {
            // non active sort
            htmlBuffer.append(img_arrowdown);
        }
        htmlBuffer.append("</A></TD>\n");
        htmlBuffer.append("</TR></TABLE></TD>\n");

        // Description column title
        htmlBuffer.append("<TD><TABLE WIDTH='100%' CELLPADDING=0 CELLSPACING=0 BORDER=0><TR class='header3'>\n");
        htmlBuffer.append("<TD>" + str_Description + "</TD>\n");
        htmlBuffer.append("<TD ALIGN=RIGHT><A HREF='"+protocol + "casta/type.com.lanvebex.catweb.classicVPM1.session.ActionBox?SortedAttribute=description'>\n");
        if(sortedAttributeName.compareTo("description") == 0) {
            // Active sort
            if(ascending) {
                htmlBuffer.append(img_Farrowup);
            } else {
                htmlBuffer.append(img_Farrowdown);
            }
        } else {
            // non active sort
            htmlBuffer.append(img_arrowdown);
        }
        htmlBuffer.append("</A></TD>\n");
        htmlBuffer.append("</TR></TABLE></TD>\n");

        // EndDate column title
        htmlBuffer.append("<TD><TABLE WIDTH='100%' CELLPADDING=0 CELLSPACING=0 BORDER=0><TR class='header3'>\n");
        htmlBuffer.append("<TD>" + str_EndDate + "</TD>\n");
        htmlBuffer.append("<TD ALIGN=RIGHT><A HREF='"+protocol + "casta/type.com.lanvebex.catweb.classicVPM1.session.ActionBox?SortedAttribute=end_date'>\n");
        if(sortedAttributeName.compareTo("end_date") == 0) {
            // Active sort
            if(ascending) {
                htmlBuffer.append(img_Farrowup);
            } else {
                htmlBuffer.append(img_Farrowdown);
            }
        } else {
            // non active sort
            htmlBuffer.append(img_arrowdown);
        }
        htmlBuffer.append("</A></TD>\n");
        htmlBuffer.append("</TR></TABLE></TD>\n");

        // Status column title
        htmlBuffer.append("<TD><TABLE WIDTH='100%' CELLPADDING=0 CELLSPACING=0 BORDER=0><TR class='header3'>\n");
        htmlBuffer.append("<TD>" + str_Status + "</TD>\n");
        htmlBuffer.append("<TD ALIGN=RIGHT><A HREF='"+protocol + "casta/type.com.lanvebex.catweb.classicVPM1.session.ActionBox?SortedAttribute=status'>\n");
        if(sortedAttributeName.compareTo("status") == 0) {
            // Active sort
            if(ascending) {
                htmlBuffer.append(img_Farrowup);
            } else {
                htmlBuffer.append(img_Farrowdown);
            }
        } else {
            // non active sort
            htmlBuffer.append(img_arrowdown);
        }
        htmlBuffer.append("</A></TD>\n");
        htmlBuffer.append("</TR></TABLE></TD>\n");

        // Start_date column title
        htmlBuffer.append("<TD><TABLE WIDTH='100%' CELLPADDING=0 CELLSPACING=0 BORDER=0><TR class='header3'>\n");
        htmlBuffer.append("<TD>" + str_StartDate + "</TD>\n");
        htmlBuffer.append("<TD ALIGN=RIGHT><A HREF='"+protocol + "casta/type.com.lanvebex.catweb.classicVPM1.session.ActionBox?SortedAttribute=start_date'>\n");
        if(sortedAttributeName.compareTo("start_date") == 0) {
            // Active sort
            if(ascending) {
                htmlBuffer.append(img_Farrowup);
            } else {
                htmlBuffer.append(img_Farrowdown);
            }
        } else {
            // non active sort
            htmlBuffer.append(img_arrowdown);
        }
        htmlBuffer.append("</A></TD>\n");
        htmlBuffer.append("</TR></TABLE></TD>\n");

        // Table content
        htmlBuffer.append("<TR>");
        // Rows are written in the order of the array; this method does no sorting itself and only
        // reflects the sort entries in the header icons.
        for (int i=0; i<size; i++) {

            // Band the rows
           String  CC="";
           // Odd indexes get the band class, so rows 0 and 2 stay plain while rows 1 and 3 are
           // shaded.
           if(i%2==1)  CC="class='band'";
        htmlBuffer.append("<TR "+ CC+">");

            // Init row content
        String name   = "";
        String status = "";
        String end_date = "";
        String start_date = "";
        String description = "";

            // get values
        name        = actions[i].getValueForAttribute("name") ;
        status      = actions[i].getValueForAttribute("status");
        end_date    = actions[i].getValueForAttribute("end_date");
        start_date  = actions[i].getValueForAttribute("start_date");
        description = actions[i].getValueForAttribute("description");



            // strip the "&new=true" marker from the name
            int indexOf = name.indexOf("&new=true");
            if(indexOf != -1) {
                name = name.substring(0, indexOf);
            }

            //Selection field
            htmlBuffer.append("<TD WIDTH='1%' ALIGN=CENTER ><INPUT TYPE=CHECKBOX NAME='checkName_"  + escapeHtml(name) + "' VALUE='" + escapeHtml(name) + "'></TD>");

            // Name column
            htmlBuffer.append ("<TD NOWRAP><B>") ;
            // Two different values are encoded: the leaf's own name for InstanceName and the
            // stripped attribute value for the action identifier. The one-argument
            // URLEncoder.encode uses the platform default charset.
            String encodedName = URLEncoder.encode(actions[i].getName());
            String encodedURLName = URLEncoder.encode(name);
            if(xmlActionRequired)
            {
                 // The leaf is stored in dataObjectStore under the same stripped name that the
                 // link carries in _portalObject and _actionId, and it is stored before the link
                 // is written.
                 dataObjectStore.put(name, actions[i]);
                htmlBuffer.append("<A HREF='"+protocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction");
                 htmlBuffer.append("?ShowStatus=true");
                htmlBuffer.append("&toolbar=false");
                htmlBuffer.append("&_portalObject="+escapeHtml(name));
                htmlBuffer.append("&_portalCommandName=EditAction");
                htmlBuffer.append("&_actionId="+encodedURLName);
                htmlBuffer.append("&InstanceName="+encodedName+"'>" + escapeHtml(name)+"&nbsp;</A>");
            }
            else
            {
                // Without XML actions the link goes straight to the Action entity page, passing
                // the stripped name as Uuid.
                htmlBuffer.append("<A HREF='"+protocol + "casta/type.com.lanvebex.catweb.classicVPM1.entity.Action");
                htmlBuffer.append("?Uuid=" +      encodedURLName +"&InstanceName="+encodedName);
                htmlBuffer.append ( "&toolbar=false'>"+ escapeHtml(name) + "&nbsp;</A>") ;
            }
            htmlBuffer.append("</B></TD>");

            // Description column
            htmlBuffer.append ( "<TD>" + escapeHtml(description) + "&nbsp;</TD>");

            // End date column
            if (end_date.length()>10) {
                htmlBuffer.append ( "<TD NOWRAP>" + escapeHtml(end_date.substring(0,10)) + "&nbsp;</TD>");
            } else {
                htmlBuffer.append ( "<TD NOWRAP>" + escapeHtml(end_date) + "&nbsp;</TD>");
            }

            // Status column
            htmlBuffer.append ( "<TD NOWRAP>" + escapeHtml(status) + "&nbsp;</TD>");

            // Start date column
            if (start_date.length()>10) {
                htmlBuffer.append ( "<TD NOWRAP>" + escapeHtml(start_date.substring(0,10)) + "&nbsp;</TD>");
            } else {
                htmlBuffer.append ( "<TD NOWRAP>" + escapeHtml(start_date) + "&nbsp;</TD>");
            }

            htmlBuffer.append ( "</TR>");
        }
        htmlBuffer.append("</TABLE>");

            htmlBuffer.append("<P><P>");
            // This hidden field is sent with every mainform submit, next to the checked boxes and
            // the pressed button.
            htmlBuffer.append("<INPUT TYPE=hidden NAME=navigate VALUE=none>\n");
        // This closes mainform, which was opened in the toolbar table so that it encloses both the
        // command button and the whole action table.
        htmlBuffer.append ("</form>");
        htmlBuffer.append("</BODY></HTML>");
        return (htmlBuffer);
    }

/** <code>generateNewActionPanel</code>
     * @param parameters Hashtable
     * @return StringBuffer
     *
     * This method does the actual rendering of the action and all it's content
     * for the new xml style
     **/
    public StringBuffer generateNewActionPanel (Hashtable parameters) {

        StringBuffer htmlBuffer                 = new StringBuffer("");

        objectStore osKeep                     = new objectStore();
        // The display name comes from the user leaf's attributes instead of its identifying
        // string.
        PELeaf     userPE = (PELeaf)parameters.get("User");
        Object  params[] = null ;

        // Attribute i of the "Static_VPM1" set is paired with value i of getAttributeValues, so
        // the two arrays must be in the same order, and the value array must be at least as long
        // as the attribute array.
        PEAttribute userAttr[] = userPE.getType().getAttributes("Static_VPM1");
        String userAttrValue[] = userPE.getAttributeValues();

        String firstName = null;
        String lastName = null;

        // Every attribute is checked and a later match overwrites an earlier one; an attribute
        // that is not found leaves its variable null.
        for(int index=0;index<userAttr.length;index++) {
            if(userAttr[index].getName().equals("first_name"))
                firstName = userAttrValue[index];
            if(userAttr[index].getName().equals("last_name"))
                lastName = userAttrValue[index];
        }

        // The last name comes first, so values L and F give "L F"; a missing part is concatenated
        // as the text "null" before escaping.
        String instanceName = escapeHtml(lastName+" "+firstName);

        htmlBuffer.append("<HTML><HEAD><TITLE>" + instanceName + " actions list</TITLE>");
        // Load CSS file
        htmlBuffer.append("<link rel='stylesheet' type='text/css' href='" + ClassicVPM1Stylesheet.getLocation() + "'>\n");

        // Javascript
        htmlBuffer.append("<SCRIPT LANGUAGE='Javascript'>\n");
        htmlBuffer.append("<!--\n");
        htmlBuffer.append("function selectAll()\n");
        htmlBuffer.append("{\n");
        htmlBuffer.append("\tvar chked = 1;\n");
        htmlBuffer.append("\tvar nb=document.mainform.elements.length;\n");
        htmlBuffer.append("\tfor(var i=0;i<nb;i++){\n");
        htmlBuffer.append("\t\tvar e=document.mainform.elements[i];\n");
        htmlBuffer.append("\t\te.checked = chked\n");
        htmlBuffer.append("\t}\n");
        htmlBuffer.append("}\n");
        htmlBuffer.append("//-->\n");
        htmlBuffer.append("</SCRIPT>\n");

        htmlBuffer.append("<SCRIPT LANGUAGE='Javascript'>\n");
        htmlBuffer.append("<!--\n");
        htmlBuffer.append("function deselectAll()\n");
        htmlBuffer.append("{\n");
        htmlBuffer.append("\tvar chked = 0;\n");
        htmlBuffer.append("\tvar nb=document.mainform.elements.length;\n");
        htmlBuffer.append("\tfor(var i=0;i<nb;i++){\n");
        htmlBuffer.append("\t\tvar e=document.mainform.elements[i];\n");
        htmlBuffer.append("\t\te.checked = chked\n");
        htmlBuffer.append("\t}\n");
        htmlBuffer.append("}\n");
        htmlBuffer.append("//-->\n");
        htmlBuffer.append("</SCRIPT>\n");

        htmlBuffer.append("<SCRIPT LANGUAGE='Javascript'>\n");
        htmlBuffer.append("<!--\n");
        htmlBuffer.append("function checkSelection()\n");
        htmlBuffer.append("{\n");
        htmlBuffer.append("\tvar oneChked = 0;\n");
        htmlBuffer.append("\tvar nb=document.mainform.elements.length;\n");
        htmlBuffer.append("\tfor(var i=0;i<nb;i++){\n");
        htmlBuffer.append("\t\tvar e=document.mainform.elements[i];\n");
        htmlBuffer.append("\t\tif(e.checked){\n");
        htmlBuffer.append("\t\t\toneChked = 1;\n");
        htmlBuffer.append("\t\t}\n");
        htmlBuffer.append("\t}\n");
        htmlBuffer.append("\tif (!oneChked){\n");
        htmlBuffer.append("\t\twindow.alert('" + str_AlertSelection + "');\n");
        htmlBuffer.append("\t\treturn (false);\n");
        htmlBuffer.append(" \t}\n");
        htmlBuffer.append("\treturn (true);\n");
        htmlBuffer.append("}\n");
        htmlBuffer.append("//-->\n");
        htmlBuffer.append("</SCRIPT>\n");

        htmlBuffer.append("</HEAD><BODY>\n");
        PELeaf   actions[]           = (PELeaf[])  parameters.get("Action");

        htmlBuffer.append("<P class='header1'>" + actions_Box_for + " ");

        htmlBuffer.append (instanceName) ;
            htmlBuffer.append("</P>\n");
            htmlBuffer.append("<p>");

        // Display menu of commands for actions
            htmlBuffer.append("<TABLE CELLPADDING=5 CELLSPACING=0 BORDER=0 WIDTH='100%'>\n");
            htmlBuffer.append("<TR>\n");
            htmlBuffer.append("<FONT SIZE=-1 FACE='Arial,Helvetica'>\n");
        htmlBuffer.append("<TD ALIGN=CENTER>\n");
            htmlBuffer.append("<INPUT TYPE=button " + "id=butt NAME=selectBut VALUE='" + str_SelectAll   + "' OnClick='selectAll();'>") ;
            htmlBuffer.append("</TD>\n");
            htmlBuffer.append("<TD ALIGN=CENTER>\n");
            htmlBuffer.append("<INPUT TYPE=button " + "id=butt NAME=deselectBut VALUE='" + str_DeselectAll   + "' OnClick='deselectAll();'>") ;
            htmlBuffer.append("</TD>\n");
            htmlBuffer.append("<TD ALIGN=CENTER>\n");
            htmlBuffer.append("<FORM ACTION='"+protocol + "casta/type.com.lanvebex.catweb.classicVPM1.session.ActionBox'>\n");
            htmlBuffer.append("<INPUT TYPE=submit " + "id=butt NAME=refreshBut VALUE='" + str_Refresh + "'>");
            htmlBuffer.append("</TD>\n");
        htmlBuffer.append("</FORM>\n");
        htmlBuffer.append("<FORM name='mainform' ACTION='"+protocol + "casta/type.com.lanvebex.catweb.classicVPM1.session.OpenInGantt'>\n");

        // Add applicable menu command
        if (actions.length >0 ) {
            try {
            String its[] = adm.menusRequestedFor(actions);
            if ((its!=null)&& (its.length >0)) {
                // Unlike the older panel, the first command is traced and written as the button
                // value without any prefix.
                actionTrace.println(" its[0] = " + its[0]);
                        htmlBuffer.append("<TD ALIGN=CENTER>\n");
                        htmlBuffer.append("<INPUT TYPE=submit " + "id=butt NAME=name VALUE='" + its[0] + "' ONCLICK='return checkSelection();'>");
                        htmlBuffer.append("</TD>\n");
        }//end if
        } catch (Throwable t) {
                System.out.println( " Unable to start Application Driver for Action " );
            t.printStackTrace();
            }
        }

        htmlBuffer.append("</FONT></TR></TABLE>\n");

        int size = actions.length;

        // inbox title
        htmlBuffer.append("<P><a class='header2'>" + (in_Box) + " "  + "</a><a>("  +size+ ")" + "</a>\n");

        // Table title
        htmlBuffer.append("<TABLE WIDTH='100%' CELLPADDING=2 CELLSPACING=1 BORDER=0>");
        htmlBuffer.append("<TR class='header3'>");
        String sortedAttributeName = (String)parameters.get("SortedAttribute");
        boolean ascending = ((Boolean)parameters.get("Ascending")).booleanValue();

        // Define image
        HtmlComponent comp_arrowdown  = new CSSImg("Resources/I_arrowdown.gif"    ,str_Sort );
        HtmlComponent comp_Farrowdown = new CSSImg("Resources/IF_arrowdown.gif" ,str_Sort );
        HtmlComponent comp_Farrowup   = new CSSImg("Resources/IF_arrowup.gif"   ,str_Sort);
        String img_arrowdown  = comp_arrowdown.toString();
        String img_Farrowdown = comp_Farrowdown.toString();
        String img_Farrowup   = comp_Farrowup.toString();

                        // The column set is taken from the "ActionType" entry; when it is null, no
                        // header cells and no rows are written, only a trace line, even though the
                        // inbox title above still shows the full count.
                        PEType actType = (PEType)parameters.get("ActionType");
                        if(actType != null)
                        {
                            // Check box column title
            htmlBuffer.append("<TD ALIGN=CENTER WIDTH='1%'>&nbsp;</TD>\n");

                            // Each attribute of the type becomes one column in declaration order,
                            // and actAttrNms keeps the aliases at the same indexes so the row loop
                            // can read values column by column.
                            PEAttribute actAttrs[] = actType.getAttributes();
                            String     actAttrNms[] = new String[actAttrs.length];

                            for(int index=0;index<actAttrs.length;index++)
                            {
                                String attrAlias = actAttrs[index].getAlias();
                                // A missing alias becomes an empty string so that escaping, URL
                                // encoding and the sort comparison below all work on a non-null
                                // value.
                                if(attrAlias == null)
                                    attrAlias = new String("");

                                actAttrNms[index] = attrAlias;
                                htmlBuffer.append("<TD><TABLE WIDTH='100%' CELLPADDING=0 CELLSPACING=0 BORDER=0><TR class='header3'>\n");
                                htmlBuffer.append("<TD>" + escapeHtml(attrAlias) + "</TD>\n");
                                // The alias is URL-encoded in the link but compared unencoded
                                // against SortedAttribute, so the sorted column is matched on the
                                // raw alias the next request delivers.
                                htmlBuffer.append("<TD ALIGN=RIGHT><A HREF='"+protocol + "casta/type.com.lanvebex.catweb.classicVPM1.session.ActionBox?SortedAttribute="+URLEncoder.encode(attrAlias)+"'>\n");
                                // For example, if SortedAttribute equals the second alias and
                                // Ascending is true, only that header gets the filled up arrow and
                                // all others get the plain arrow.
                                if(sortedAttributeName.compareTo(attrAlias) == 0) {
                                    // Active sort
                                    if(ascending) {
                                        htmlBuffer.append(img_Farrowup);
                                    } else {
                                        htmlBuffer.append(img_Farrowdown);
                                    }
                                } else {
                                    // non active sort
                                    htmlBuffer.append(img_arrowdown);
                                }
                                htmlBuffer.append("</A></TD>\n");
                                htmlBuffer.append("</TR></TABLE></TD>\n");
                            }

            htmlBuffer.append("<TR>");
            for (int i=0; i<size; i++) {

                // Band the rows
               String  CC="";
               if(i%2==1)  CC="class='band'";
            htmlBuffer.append("<TR "+ CC+">");

                            String name  = "";

                            // get values
                            name = actions[i].getValueForAttribute(actAttrNms[0]);

                // strip the "&new=true" marker from the name
                int indexOf = name.indexOf("&new=true");
                if(indexOf != -1) {
                    name = name.substring(0, indexOf);
                }

                            //Selection field
                            htmlBuffer.append("<TD WIDTH='1%' ALIGN=CENTER ><INPUT TYPE=CHECKBOX NAME='checkName_"  + escapeHtml(name) + "' VALUE='" + escapeHtml(name) + "'></TD>");

                            // Name column
                            htmlBuffer.append ("<TD NOWRAP><B>") ;
                            String encodedName = URLEncoder.encode(actions[i].getName());
                            String encodedURLName = URLEncoder.encode(name);
                            if(xmlActionRequired)
                            {
                                 dataObjectStore.put(name, actions[i]);
                                htmlBuffer.append("<A HREF='"+protocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction");
                                 htmlBuffer.append("?ShowStatus=true");
                                htmlBuffer.append("&toolbar=false");
                                htmlBuffer.append("&_portalObject="+escapeHtml(name));
                                htmlBuffer.append("&_portalCommandName=EditAction");
                                htmlBuffer.append("&_actionId="+encodedURLName);
                                htmlBuffer.append("&InstanceName="+encodedName+"'>" + escapeHtml(name)+"&nbsp;</A>");
                            }
                            else
                            {
                                htmlBuffer.append("<A HREF='"+protocol + "casta/type.com.lanvebex.catweb.classicVPM1.entity.Action");
                                htmlBuffer.append("?Uuid=" +      encodedURLName +"&InstanceName="+encodedName);
                                htmlBuffer.append ( "&toolbar=false'>"+ escapeHtml(name) + "&nbsp;</A>") ;
                            }
                            htmlBuffer.append("</B></TD>");


                            // Starting from index 1 skips the identifying column already written;
                            // each remaining alias gives one cell, with the value escaped and
                            // shown in full, without the 10-character cut used by the older panel.
                            for(int index=1;index<actAttrNms.length;index++)
                            {
                                // For each attribute of the Action Type
                                htmlBuffer.append ("<TD NOWRAP>") ;
                                htmlBuffer.append (escapeHtml(actions[i].getValueForAttribute(actAttrNms[index]))+"&nbsp;");
                                htmlBuffer.append ("</TD>");
                            }
                htmlBuffer.append ( "</TR>");
                        }
            } // end if type
                        else
                        {
                            // Only a trace line marks the missing type; the page still closes
                            // normally with an empty table.
                            actionTrace.println("ACTION TYPE IS NULL !!!");
                        }

        htmlBuffer.append("</TABLE>");

            htmlBuffer.append("<P><P>");
            htmlBuffer.append("<INPUT TYPE=hidden NAME=navigate VALUE=none>\n");
        htmlBuffer.append ("</form>");
        htmlBuffer.append("</BODY></HTML>");
            actionTrace.println("returning from render");
        return (htmlBuffer);
    }

    /** <code>escapeHtml</code>
     * @param value String
     * @return String
     *
     * Encodes a text value for output in HTML content or attributes
     **/
    private static String escapeHtml(String value) {
        if (value == null)
            return null;
        // Returns null for null input, and string concatenation then prints "null". Each character
        // is replaced once in a single pass, so an existing "&amp;" becomes "&amp;amp;" rather
        // than being left as it is. For example, a<b'c becomes a&lt;b&#39;c.
        StringBuffer out = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Both quote characters are replaced because the generators place escaped values
            // inside single-quoted attributes such as VALUE='...' and inside link URLs; all other
            // characters, including non-ASCII ones, are copied unchanged.
            switch (c) {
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
