/*
 * Builds the HTML form page for a VPM1 task. The constructor reads the protocol setting and, only
 * for the first instance, creates the static page and the right-aligned paragraph holding the OK
 * and Cancel submit buttons. render takes the task, an optional message and optional hidden fields
 * from the hash. Under a class-wide lock it empties the shared page body and adds a header with
 * the task alias, then a form with one labelled input per attribute, the message in red, the
 * buttons and the hidden inputs, and returns the page text. Because page and pButton are static,
 * every instance writes into the same objects, so the whole build runs inside that lock.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PETask;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlSelect;
import com.lanvebex.catweb.html.HtmlTable;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSPage;

import java.util.Enumeration;
import java.util.Hashtable;

public class HTMLStyleProcessServlet implements HTMLrenderHelper {

    /**
     * Prefix read from the settings manager and put in front of the form's action path.
     */
    String protocol = null;
    private static CSSPage page;
    private static HtmlContainer pButton;

    public HTMLStyleProcessServlet() {

	protocol = ((DataSettingManager) DataGlobalDirectoryServer.
		    get("DataSettingManager")).
	    get("protocol");
	// Only the first instance creates the page and the button paragraph; later instances reuse
	// them as they are.
	if (page == null) {
	    page = new CSSPage("test");

	    page.body();

	pButton = new HtmlContainer("P");
	pButton.addAttribute("ALIGN","RIGHT");
	
	CSSButton button = new CSSButton("_portalBut", "OK", "SUBMIT");
	pButton.add(button);
	CSSButton button2 = new CSSButton("_portalBut", "Cancel", "SUBMIT");
	pButton.add(button2);
	
	}
    }


    public ResultObject render(Hashtable hash, RequestObject req) {

	PETask				task;
	String				message;
	PEAttribute			taskAttributes[];

	// Expected keys are "Task" (a PETask), "Message" (a String that may be null) and "Hidden"
	// (read further down).
	task = (PETask)(hash.get("Task"));
	message = (String)(hash.get("Message"));

//     	The page is shared: flush the html left by a previous call
	
	
	synchronized (HTMLStyleProcessServlet.class) {
        if (page.getBody().getNumComponents() > 0 ) page.getBody().removeAllComponents();


// 	Generate description of the task
	HtmlContainer c = null;
	HtmlContainer container;	
	container = new HtmlContainer("P","header1");
	container.add("VPM1 "+task.getAlias());
	page.add(container);
	c = new HtmlContainer("P");
	c.add("&nbsp;");
	page.add(c);


//     	 Get the attributes of the task
	taskAttributes = task.getAttributes();

//     	 Add titles of the task

 	HtmlContainer alias = new HtmlContainer("P");
 	// This anchor stays empty until the loop finds an attribute named "_message", whose alias is
 	// then shown as a sub-title above the form, wherever that attribute sits in the list.
 	HtmlContainer align = new HtmlContainer("A","header2");
		alias.add(align);
		page.add(alias);

	
//     	 Generate the task inputs
	HtmlForm form = null;
	HtmlComponent input = null;
	form = new HtmlForm("mainForm",protocol +"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.ProcessServlet");

	page.add(form);
	HtmlTable table = new HtmlTable(0);
	int indice = 0 ;
	
	// Every attribute except "_message" adds one table row: its alias followed by " :" in the
	// first cell and its input in the second.
	while (indice < taskAttributes.length) {

//     	 Get the message
	    if (taskAttributes[indice].getName().compareTo("_message")==0){
		align.add(taskAttributes[indice].getAlias());
		}
	    else
		{
		table.addRow();
		
// 		Title in 1st col.
		table.addColumn(taskAttributes[indice].getAlias()+" :");
		
		String[] list = null;
		String value = null;
		list = taskAttributes[indice].getAuthorizedValues();
		// An attribute with a list of authorized values becomes a select over that list; otherwise
		// it is a text input, and one named "password" has its TYPE changed to PASSWORD.
		if (list != null) input = new HtmlSelect(taskAttributes[indice].getName(),list);
		else input = new HtmlInput("TEXT", taskAttributes[indice].getName());
		
		if (taskAttributes[indice].getName().compareTo("password") == 0)
		    input.addAttribute("TYPE","PASSWORD");

// 		Actual Content in 2nd col.
		table.addColumn(input);
		
		}
	    indice++;
	}

	form.add(table);
	// With no message, no red paragraph is added.
	if (message != null) {
	    c = new HtmlContainer("P");
	    c.addAttribute("ALIGN", "CENTER");
	    HtmlContainer font = new HtmlContainer("FONT");
	    font.addAttribute("COLOR", "#FF0000");
	    c.add(font);
	    font.add(message);
	    form.add(c);
	}

	// The same static button paragraph is added to every form this class renders.
	form.add(pButton);
	
	Hashtable data = (Hashtable)(hash.get("Hidden"));
	if (data != null) {
	    Enumeration e;
	    String name,
		value,
		    _url ;
	    boolean	URL_set ;

	    URL_set = false ;
	    // Each hidden entry becomes a hidden input, except "_url", which is held back and added
	    // after all the others; for example {a=1, _url=x} gives the input for a first and then
	    // _url.
	    for (e=data.keys(); e.hasMoreElements(); ) {
		name = (String)e.nextElement();
		value = (String)data.get(name);
		if ( name.compareTo("_url") == 0) {
		    URL_set = true ;
		}
		else
		    form.add(new HtmlInput("HIDDEN", name, value));
	    }
	    if ( URL_set ) {
		_url = (String)data.get("_url") ;
		form.add(new HtmlInput("HIDDEN", "_url", _url));
	    }
	}

	// No object store is returned, only the page text.
	return(new ResultObject(null,page.toString())) ;
	}
    }

}
