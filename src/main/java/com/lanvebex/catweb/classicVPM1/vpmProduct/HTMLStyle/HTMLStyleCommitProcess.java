/*
 * Builds a page once, in the constructor, and renders that same page on every call, filling it
 * from the request parameters. The page holds a title header and a form named "mainform" that
 * posts back to the CommitProcess type. The form contains an identity card and a command bar. Each
 * render does three things: it sets the title, adds or updates hidden inputs for a fixed set of
 * keys, and applies the mask found in "_result" to the identity card and the command bar. The
 * page, the form and the hidden-field map persist across renders of one instance, so earlier calls
 * shape later output.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.util.Enumeration;
import java.util.Hashtable;

public class HTMLStyleCommitProcess implements HTMLrenderHelper {
	private static Trace trace =Trace.getInstance("ITV5-COMMIT-PROCESS-HTML");  
	/**
	 * Prefix for the header; each render appends the request's "title" value to it.
	 */
	private static String str_title = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitProcess.Title");
		
	private HtmlTitleContainer header1;
	private CATOSMHtmlCommand tbutton;
	private CATOSMHtmlIdentityCard _identityCard;
	HtmlForm form;
	private CSSPage page;
	/**
	 * Maps a parameter key to the hidden input already added to the form for that key, so one
	 * instance never adds two inputs for the same key.
	 */
	private Hashtable hiddenFields = new Hashtable();
	
	public HTMLStyleCommitProcess() {
		
		trace.println("Constructor HTMLStyleCommitProcess");		
				
		ClassicVPM1Stylesheet.loadCssFile();
		page = new CSSPage(str_title, ClassicVPM1Stylesheet.getLocation());
		page.body();
		
		header1 = new HtmlTitleContainer();		
		page.add(header1);
		
		// The protocol setting is joined directly to the path with no separator, so the stored
		// value must already end with whatever the URL needs before "casta/".
		String protocol = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
		form = new HtmlForm("mainform", protocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.CommitProcess", "POST");
	
		HtmlContainer cd = new HtmlContainer("P");		
		// The card is given both the page and the form, so it can contribute to either of them.
		_identityCard = new CATOSMHtmlIdentityCard(page,form);
		
		cd.add( _identityCard );
		form.add(cd);

		HtmlContainer tbdiv = new HtmlContainer("P");
		tbutton = new CATOSMHtmlCommand();
		
		tbdiv.add(tbutton);
		form.add(tbdiv);

		page.add(form);
			
		trace.println("Constructor HTMLStyleCommitProcess done");
	
	}
	
	/**
	 * Output reflects both this call's parameters and state left by earlier calls, because the
	 * components built in the constructor are reused.
	 */
	public ResultObject render(Hashtable param, RequestObject request) {


		String title = (String)param.get("title");
		// An absent title leaves the header showing the prefix alone.
		if (title==null) {
			title = "";
		}
		header1.setTitle(str_title+title);		

		// Hidden inputs are added to the same form built in the constructor on the first call for
		// each key and only get their value updated on later renders of this instance.
		addAllHidden(form,param);

		// "_result" is cast directly, so a value of another type throws ClassCastException instead
		// of being treated as absent.
		PAResult result = (PAResult) param.get("_result");		
		if (result == null) {
			trace.println("_result null");
		}
		
		if (result!=null) {
			trace.println("_result!=null");
			PAMaskIF mask = result.getMask();
						
			if (mask == null) trace.println("mask==null");
			
			if (mask!=null) {
				trace.println("mask!=null");
				// The portal parameters must be a String when present; they go to the card
				// alongside the mask.
				if (param.get("_portalParameters")!= null) {
					_identityCard.setMask(mask, (String)param.get("_portalParameters"));					
				} else {
					_identityCard.setMask(mask);
				}
				
				PACommandsIF commands = mask.getCommands();
				
				if (commands!=null) {
					
					trace.println("adding command buttons");
					tbutton.setCommandsAt(commands, "RIGHT");
				}
				
			}
			
		}
		// Each call returns a fresh, empty object store together with the page's full HTML.
		objectStore oS = new objectStore();		
		return new ResultObject(oS, page.toString());
		
	}

	
	// Only a fixed set of string parameters is carried over as hidden fields.
	private void addAllHidden(HtmlForm form, Hashtable param){
		// Keys are cast to String. Keys outside the four listed are ignored silently, with no
		// trace line.
		Enumeration enumer = param.keys();
		while (enumer.hasMoreElements())  {
			String key = (String)enumer.nextElement();
			if(!(param.get(key) instanceof String) )  {
				trace.println("hidden not added: " + key);
			} else {
				if (key.equals("_portalParameters")) {
					trace.println("hidden not added: " + key);
				} else if (key.equals("_logID") || key.equals("_startProcess") || key.equals("InstanceName") || key.equals("title")) {
					String value = (String)param.get(key);			
					HtmlInput hiddenField = (HtmlInput)hiddenFields.get(key);
					if (hiddenField == null) {
						hiddenField = new HtmlInput("HIDDEN", key);
						form.add(hiddenField);
						hiddenFields.put(key, hiddenField);
					}
					hiddenField.setValue(value);
					trace.println("hidden added: " + key + " = " + value);
				}
			}
		}
	}
}
