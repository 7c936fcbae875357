/*
 * Builds an HTML preview page for the current selection. perform traces every request parameter,
 * then looks up the selected leaves in the data object store under the "Casta.Selection" value. It
 * asks the bridge of the first leaf's driver for that leaf's preview URL. The result is a page
 * whose body holds one IMG element pointing at that URL.
 */
package com.lanvebex.catweb.smarteam;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.css.CSSPage;

import java.util.Enumeration;
import java.util.Hashtable;

 public class HTMLPreview implements RequestPerform {

	 private static Trace  _trace = Trace.getInstance("SmarTeam");

	 public HTMLPreview()
	 {
		 super();
		 _trace.println("DBG: C'tor HTMLPreview");

	 }

	 /**
	  * Performs the work required by this operation.
	  * @param requestObject object containing the parameters for the command
	  */
	 public ResultObject perform (RequestObject requestObject)
		 {
		 _trace.println("DBG: HTMLPreview::perform");

		 // parcours des parametres de la requete
		 Hashtable   parameters = requestObject.getParametersAsHashtable();
		 // Keys and values are traced in two separate passes, so a key and its value do not appear
		 // on the same trace line.
		 Enumeration enumS = parameters.keys();
		 while(enumS.hasMoreElements())
		 {
			 _trace.println("DBG: HTMLPreview::perform. "+enumS.nextElement());
		 }
		 Enumeration enumE = parameters.elements();
		 while(enumE.hasMoreElements())
		 {
			 _trace.println("DBG: HTMLPreview::perform. "+enumE.nextElement());
		 }

		 // retrouve la selection courante
		 String selection_uuid = ((String)parameters.get("Casta.Selection"));
		 _trace.println("DBG: HTMLPreview::perform. selection_uuid:"+selection_uuid);
		 // The selection value is the key under which the selected leaves were stored; only
		 // element 0 is used below, so any further selected items are ignored.
		 PELeaf[] array = (PELeaf[]) dataObjectStore.get(selection_uuid);

		 String url_name = array[0].getName().trim();
		 _trace.println("DBG: HTMLPreview::perform. name = \'"+url_name+"\'");

		 // retrouve le driver associe a cet objet

		 SmartDriverImpl s_driver = (SmartDriverImpl) ( array[0].getFrom() );

		 // The waiting message covers only fetching the bridge from the driver; the preview URL
		 // lookup on the next statements runs after it is hidden.
		 CommonSupport.showWaitingMessage("Please wait");

		 // recupere le SB du driver associe a l'objet courant
		 SmartBridge smartBridge = s_driver.getSmartBridge();

		 CommonSupport.hideWaitingMessage();

		 String link = smartBridge.getPreviewUrl(array[0]);

		 CSSPage CP = new CSSPage("Preview");

		 CP.body();

		 HtmlComponent IMG = new HtmlComponent("IMG");

		 // The preview URL is placed unchanged into the src attribute.
		 IMG.addAttribute("src",link);

		 // The image is the only component added to the page after body() is called.
		 CP.add(IMG);


		 // The whole page is rendered to a string, and that string is the entire result.
		 String reponse = CP.toString();

		 return new ResultObject(reponse);
	 }
 }
