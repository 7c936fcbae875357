/*
 * Renders the first step of document creation: a form posting to newDocument with a table of radio
 * buttons, one per type or environment name, and a Next button. The first constructor call builds
 * the page skeleton once and keeps it in static fields. Each render call then rewrites the shared
 * parts (labels, table rows, hidden fields) in place under a class-wide lock and serializes the
 * page. Because every request reuses the same objects, render must reset all request-specific
 * content, which is why it restores the labels and clears old rows before filling the table.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;

import java.util.Hashtable;
import java.util.Vector;

public class HTMLStylenewDocumentInit implements HTMLrenderHelper {

    String protocol = null;

    public HTMLStylenewDocumentInit () {

	// Read per instance, but used only while the shared page is being built.
	protocol = ( (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager") ).get("protocol");

	// Only the first instance builds the page; later constructors leave the static skeleton as it
	// is.
	if (page == null) {

	    page = new CSSPage(str_pageTitle);
	    page.body();

	    HtmlContainer title = new HtmlContainer("P");
	    title.addAttribute("CLASS","header1");
	    title.add(str_title);
	    page.add(title);

	    choose = new HtmlContainer ("A");
	    choose.addAttribute("CLASS","header2");
	    // Starts empty; render replaces component 0 with the type or environment prompt.
	    choose.add("");
	    page.add(choose);
	    
	    HtmlForm form = new HtmlForm("mainForm",
					 protocol.toLowerCase()+
					 "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.newDocument" );

	    page.add(form);
	
	    // One title row with two columns: a narrow radio column and a name column, whose title
	    // render switches between type and environment.
	    table = new CSSTable(1,2);
	    table.getColumnAt(0,0).addAttribute("WIDTH","1%");

	    // The first title is a non-breaking space, so the radio column header shows blank.
	    String[] columnTitles ={"&nbsp;",str_type};
	    table.addToTitleColumns(columnTitles);
	    form.add(table);

	    HtmlContainer buttons = new HtmlContainer("P");
	    buttons.addAttribute("ALIGN","RIGHT");
	    form.add(buttons);
	    CSSButton more = new CSSButton("_portalBut",str_next);
	    more.setType("SUBMIT");
	    buttons.add(more);

	    // Its name and value are set for each request in render.
	    type_input = new HtmlInput("hidden","TypeChosen");
	    buttons.add(type_input);
	    
	    temp_uuid = new HtmlInput("hidden", "temp_uuid");
	    buttons.add(temp_uuid);

	}
    }

    private static CSSPage page;
    private static HtmlContainer choose;
    private static CSSTable  table;
    private static HtmlInput type_input;
    private static HtmlInput temp_uuid;

    private static String str_title = ClassicVPM1Language.getWidgetsString("HTMLStylenewDocumentInit.Title");
    private static String str_pageTitle = ClassicVPM1Language.getWidgetsString("HTMLStylenewDocumentInit.PageTitle");
    private static String str_next = ClassicVPM1Language.getWidgetsString("HTMLStylenewDocumentInit.Next");
    private static String str_environment = ClassicVPM1Language.getWidgetsString("HTMLStylenewDocumentInit.Environment");
    private static String str_pleaseEnvironment = ClassicVPM1Language.getWidgetsString("HTMLStylenewDocumentInit.PleaseEnvironment");
    private static String str_type = ClassicVPM1Language.getWidgetsString("HTMLStylenewDocumentInit.Type");
    private static String str_pleaseType = ClassicVPM1Language.getWidgetsString("HTMLStylenewDocumentInit.PleaseType");

    /**
     * Mutates the shared static page under a class-wide lock, so simultaneous requests are rendered
     * one at a time.
     */
    public ResultObject render (Hashtable values, RequestObject resquest	) {
	synchronized (HTMLStylenewDocumentInit.class) {

	//Retrieve the uuid.
	String uuid = (String) values.get("temp_uuid");
	temp_uuid.addAttribute("value", escapeHtml(uuid));

	Vector types = (Vector) values.get("All_types_possible");
	// The labels are reset to the type wording on every call because the shared page still holds
	// the last request's labels, which may be the environment ones.
	table.getTitleColumn(1).setComponentAt(str_type,0);
	choose.setComponentAt(str_pleaseType,0);

	// Types take precedence, and environments are listed only when no type list was given. If
	// neither key holds a Vector, types stays null and the loop below throws a
	// NullPointerException.
	if (types==null) {
	    types = (Vector) values.get("All_environments_possible");
	    table.getTitleColumn(1).setComponentAt(str_environment,0);
	    choose.setComponentAt(str_pleaseEnvironment,0); 
	}

	//Cleaning the table
	//Deleting all row
	int nb = table.getNumOfRows();
	// Removes every row except row 0, the title row. With 4 rows, index 1 is removed 3 times,
	// leaving 1. Removing at a fixed index avoids the index shift that removing at i would cause.
	for(int i=1;i<nb;i++){
	    table.removeRowAt(1);
	}	

	//Filling the table 
	
	for(int i=0;i<types.size();i++) {

	    table.addRow();
	    HtmlContainer cb = table.addColumn();
	    cb.addAttribute("WIDTH","1%");
	    HtmlInput choice = new HtmlInput("RADIO","_portalRadio",(String)types.elementAt(i));
	    // Only the first radio is preselected, so a value is always submitted when the list is
	    // non-empty. An empty list leaves only the title row.
	    if (i==0) {
		choice.addAttribute("checked"," ");
	    } 
	    cb.add(choice);
	    table.addColumn((String)types.elementAt(i));
	}
	
	String type = (String) values.get("_ObjType");
	// Without a type, the hidden input is renamed "None", so no _ObjType parameter is posted.
	if (type!=null) {
	    type_input.setName("_ObjType");
	    type_input.setValue(escapeHtml(type));
	} else {
	    type_input.setName("None");
	}
	System.out.println(page.toString());
	return new ResultObject(null,page.toString());
	}

    }

    /**
     * Returns null for null. Otherwise it replaces &, <, >, " and ' with their entities, so 'x'
     * becomes &#39;x&#39;.
     */
    private static String escapeHtml(String s) {
	if (s == null) {
	    return null;
	}
	StringBuffer sb = new StringBuffer(s.length());
	for (int i = 0; i < s.length(); i++) {
	    char c = s.charAt(i);
	    switch (c) {
	    case '&': sb.append("&amp;"); break;
	    case '<': sb.append("&lt;"); break;
	    case '>': sb.append("&gt;"); break;
	    case '"': sb.append("&quot;"); break;
	    case '\'': sb.append("&#39;"); break;
	    default: sb.append(c);
	    }
	}
	return sb.toString();
    }
    
}
