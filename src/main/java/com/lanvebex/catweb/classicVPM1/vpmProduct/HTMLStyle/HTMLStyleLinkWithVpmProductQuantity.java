/*
 * Builds and serves an HTML page with a form for pasting a quantity of an object. The first render
 * call builds the page: a title header, then a form holding a quantity panel with a spin box named
 * _portalNbPaste, Paste and Cancel submit buttons and hidden fields. Each later call reuses those
 * widgets from the instance fields. render then fills in the per-request values from the parameter
 * table and returns the page text. initCSSPage must run before any widget field is touched,
 * because the fields stay null until the page exists.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlPage;
import com.lanvebex.catweb.html.HtmlTable;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSSpinBox;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.util.Hashtable;

/**
 * Keeps one page per instance, so all widget fields below belong to the page built on first use.
 */
public class HTMLStyleLinkWithVpmProductQuantity  implements HTMLrenderHelper {

   private static Trace                 vpmTrace  = Trace.getInstance("PRODUCT-VPM1"); 
    
	private		CSSPage       page = null;

	private		HtmlTitleContainer header;
	private		HtmlForm       mainForm;
	private		HtmlContainer  quantityPanel;
	private		HtmlContainer  buttonPanel;
	private		HtmlInput      submitButton;
	private		HtmlInput      cancelButton;
	private		HtmlInput      portalObjectInput;
	private		HtmlInput      samePositionInput;

	/**
	 * Static, so it is shared by all instances and overwritten from the settings on every
	 * initCSSPage call.
	 */
	private static String protocol=null;
	private static String objectToPasteLabel  = ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.ObjectToPaste");
	private static String getValueLabel = ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.GetValue");
     
	private static String pasteLabel = ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.Paste");
	private static String cancelLabel = ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.Cancel");
	private static String nextLabel = ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.Next");
  
	public HTMLStyleLinkWithVpmProductQuantity() {
      
        vpmTrace.println("\n\n\n\n\n ==> HTMLStyleLinkWithVpmProductQuantity");
   }
   


	public ResultObject render(Hashtable aParam, RequestObject aRequest) {

        vpmTrace.println(" ==> HTMLStyleLinkWithVpmProductQuantity / render ");

		// Must come first, because the widget fields used below are only assigned when the page is
		// built.
		initCSSPage(aParam); // on init le screen

		objectStore st = new objectStore();
		PELeaf  drgPE    = (PELeaf)aParam.get("NewPELeaf");
		PELeaf  previousPE    = (PELeaf)aParam.get("OldPELeaf");
    	String  portalObject  = (String)aParam.get("_portalObject");

		vpmTrace.println("\n\t oldPeleaf = "+previousPE+
		                 "\n\t newPeLeaf = "+drgPE+
						 "\n\t dataStoreKey = "+portalObject);

		// ---------------
		// Widget Content
		// ---------------
		if(previousPE!=null)
		   header.setPELeaf(previousPE);

		// With no new leaf, slot 0 of the quantity panel, the anchor, becomes a warning image.
		// Slot 1, the table holding the spin box, becomes the message text, and the submit button
		// is relabelled Next.
		if  (drgPE == null) {
			String message = (String)aParam.get("LinkWithMessage");
			vpmTrace.println(" Message = "+message);
            quantityPanel.setComponentAt( new CSSImg("./Resources/ResultWarning.gif", "Warning") , 0);
            quantityPanel.setComponentAt( message, 1);
			submitButton.setValue(nextLabel);       
		}
		else
		{
			// Slot 0 is the "A" anchor added in initCSSPage, and its first child is replaced with
			// the paste label followed by the leaf name.
			HtmlContainer P1 = (HtmlContainer)quantityPanel.getComponentAt(0);
			P1.setComponentAt(objectToPasteLabel + " " + drgPE.getName()  ,0);
		}

		if (portalObject != null)
			portalObjectInput.setValue(portalObject);

		// This field exists only if the parameters of the first build held _portalSamePosition. On
		// later calls it is set from the current parameters, which may be null.
		if (samePositionInput!=null)
		   samePositionInput.setValue((String)aParam.get("_portalSamePosition"));

		// The returned objectStore is the empty one created above; the page's string form is the
		// response body.
		return new ResultObject(st,page.toString());
	}
    
	/**
	 * Builds the widget tree only while page is null, so parameters from later calls affect only
	 * the values that render sets.
	 */
	private void initCSSPage(Hashtable param) {

   		vpmTrace.println(" CSSPage creation");

  		// Re-read on every call even when the page already exists, but only the first build uses
  		// it, in the form action.
  		protocol=((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
      
		if(page==null)
		{
			ClassicVPM1Stylesheet.loadCssFile();
		    vpmTrace.println(" Html Page Creation ");
    		page = new CSSPage("Paste Quantity", ClassicVPM1Stylesheet.getLocation()); 
			page.body();
    
			header = new HtmlTitleContainer();
			page.add(header);
		 	// The action URL is the configured protocol prefix joined to the casta handler path.
		 	mainForm = new HtmlForm("PasteQuantity", protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.LinkWithVpmProduct");
           
		   page.add(mainForm);
    
			// --- message result ---
			HtmlContainer messagePanel = new HtmlContainer("P");
         
	  		quantityPanel = new HtmlContainer("P");
			((HtmlComponent)quantityPanel).addAttribute("ALIGN","LEFT");

   			HtmlContainer abutton = new HtmlContainer("A");
			abutton.addAttribute("CLASS","header2");
            abutton.add(" ");
            quantityPanel.add(abutton);
            
            HtmlTable table = new HtmlTable();
            table.addRow();
            table.addColumn(getValueLabel);
        	// The spin box writes its value into the form under _portalNbPaste, which is the
        	// quantity submitted.
        	CSSSpinBox spin = new CSSSpinBox(page,mainForm,"_portalNbPaste",2,1,2,10000);
            table.addColumn(spin);
            quantityPanel.add(table);
            mainForm.add(quantityPanel);
      
		    // --- buttons Paste / Cancel ---
			buttonPanel = new HtmlContainer("P");
			((HtmlComponent)buttonPanel).addAttribute("ALIGN","RIGHT");
			// Both buttons are submit inputs, and a browser sends only the clicked button's name,
			// so the handler can tell Paste from Cancel.
			submitButton = new CSSButton("_portalSubmit", pasteLabel);
			submitButton.setType("SUBMIT");
			buttonPanel.add(submitButton);
            
			cancelButton = new CSSButton("_portalCancel", cancelLabel);
			cancelButton.setType("SUBMIT");
			buttonPanel.add(cancelButton);
            
			mainForm.add(buttonPanel);
    
			// --- invisible fields ---
			portalObjectInput = new HtmlInput("HIDDEN", "_portalObject");
			mainForm.add(portalObjectInput);

		   //-- on positionne hidden field si necessaire
	        Object PositionKey=(String)param.get("_portalSamePosition");
	        // This hidden field is added only when the build-time parameters carry the key, and
	        // the choice is fixed for the life of the page.
	        if ( PositionKey != null )
    		{
				samePositionInput = new HtmlInput("HIDDEN", "_portalSamePosition");
				mainForm.add(samePositionInput);
			}
    	}
     vpmTrace.println(" CSSPage created");
  }
}
