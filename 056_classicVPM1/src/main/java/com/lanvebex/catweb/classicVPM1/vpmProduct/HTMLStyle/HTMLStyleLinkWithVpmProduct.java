/*
 * Renders the "paste" page used to link a selected leaf to an object. All widgets are static: the
 * first constructor builds them once, and every later `render` changes them and serializes the
 * same page while holding a class-wide lock. When the result carries both a short and a long
 * message, a separate error page is built instead. With no `NewPELeaf`, the page shows only a
 * message row and a redirect back with `LinkWith=none`. Otherwise the leaf is cached under a
 * temporary key, the selected rows are listed, the button becomes "save", and the redirect and
 * hidden fields carry the object and store keys. A `Result` status then replaces the button with
 * the status text and a close link.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.catweb.accessmodel.data.PAResult;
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
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.css.CSSButton;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSTable;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;

/**
 * HTMLStyleLinkWithVpmProduct generate the "paste" html page
 *
 */
public class HTMLStyleLinkWithVpmProduct implements HTMLrenderHelper
{
    private static Trace    vpmTrace       = Trace.getInstance("PRODUCT-VPM1");
    /**
     * Shared by all instances and built only once, so whatever one render sets stays visible to
     * the next one unless it is overwritten.
     */
    private static CSSPage page           = null;

    private static HtmlTitleContainer   header1          = null;
    private static HtmlContainer        pResult	= null;

    private static HtmlForm        mainForm       = null;

    private static HtmlInput        pasteButton       = null;
	private static HtmlInput        inputHidden1    = null;
    private static HtmlInput        inputHidden3    = null;
    private static HtmlInput        inputHidden4    = null;
    private static HtmlInput		inputHidden5    = null;
	private static HtmlContainer    pButton      = null;

    private static CSSTable resTable   = null;
    /**
     * Static, but every constructor assigns it again from the `DataSettingManager`.
     */
    private static String protocol = null;
    /**
     * The labels are resolved once, when the class loads. `pasteLabel` and `saveLabel` are also
     * the values the submit button switches between.
     */
    private static String saveLabel = ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.Save");
    private static String pasteLabel = ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.Paste");
    private static String closeLabel = ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.Close");
    private static String commitTitle = ClassicVPM1Language.getWidgetsString("HTMLStyleCommitModification.Title");
    
   //=========================
    //    constructor
    //=========================   
    public HTMLStyleLinkWithVpmProduct()
    {
        vpmTrace.println(" creation of HTMLStyleLinkWithVpmProduct "); 
        DataSettingManager settingManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
        protocol = settingManager.get("protocol");
         // Only the first instance builds the tree; later instances reuse the same static widgets.
         if( page == null )
        {
        	// chargement CSS
        	ClassicVPM1Stylesheet.loadCssFile();
        	// Create HTML page
        	vpmTrace.println(" HTMLStyleLinkWithVpmProduct : Html Page Creation "); 
        	String browserTitle = ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.Linking_short");
        	page = new CSSPage(browserTitle, ClassicVPM1Stylesheet.getLocation());
        	page.body();
        	
		// Title of html page
           header1 = new HtmlTitleContainer();
	   page.add( header1 );
           
		// create Form 
		mainForm = new HtmlForm(
			    protocol + 
                 "casta/type.com.lanvebex.catweb." +
                 "servletservices.servlet.PasteServlet");

		page.add(mainForm);

		String titleForm = ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.Linking");

		HtmlContainer headerForm = new HtmlContainer("P");
		HtmlContainer p = new HtmlContainer("A");
		p.addAttribute("CLASS","header2");
		p.add(titleForm);
		headerForm.add(p);
        mainForm.add(headerForm);

        resTable = new CSSTable();

        resTable.setTitleColumnVisible(false);
        
        mainForm.add(resTable);

        pResult= new HtmlContainer("P");
		pResult.addAttribute("ALIGN", "CENTER");
		mainForm.add(pResult);

		pButton= new HtmlContainer("P");
		pButton.addAttribute("ALIGN", "RIGHT");

        // Created as a `CSSButton` of type SUBMIT. Its value switches between the paste and save
        // labels from one render to the next.
        pasteButton = new CSSButton("_portalButton", pasteLabel);
        pasteButton.setType("SUBMIT");
        pButton.add(pasteButton);

        mainForm.add(pButton);

		// hitten fields
		inputHidden1 = new HtmlInput("HIDDEN", "redirect");
		mainForm.add(inputHidden1);

		// Always sent with the fixed value "LAST".
		HtmlInput inputHidden = new HtmlInput("HIDDEN", "Request");
		inputHidden.setValue("LAST");
		mainForm.add(inputHidden);

		inputHidden3 = new HtmlInput("HIDDEN", "_portalObject");
		mainForm.add(inputHidden3);

		inputHidden4 = new HtmlInput("HIDDEN", "NewPELeafStoreKey");
		mainForm.add(inputHidden4);

		inputHidden5 = new HtmlInput("HIDDEN", "_portalSamePosition");
		mainForm.add(inputHidden5);
        }
        vpmTrace.println(" HTMLStyleLinkWithVpmProduct created"); 
    }

   //=======================================
    //    render
    //======================================
    public ResultObject render(Hashtable params, RequestObject request)
    {
      // The whole render holds the class lock because it changes static widgets and then
      // serializes them. Without it, two requests could mix their values into one page.
      synchronized (HTMLStyleLinkWithVpmProduct.class)
      {
        objectStore store = new objectStore();

	// get the instance
        PELeaf dataToSelect = (PELeaf)params.get("NewPELeaf");

        PELeaf dataToUnSelect = (PELeaf)params.get("OldPELeaf");

        String objectKey = (String)params.get("_portalObject");

	Object objImg = null;

	PAResult result= (PAResult)params.get("_portalResult");
	// The error page is used only when both messages are non-null; with only one of them,
	// rendering continues normally. The error path builds its own page and leaves the shared
	// widgets untouched.
	if (result != null)
        {
	    String shortMessage = result.getShortMessage();
	    String longMessage = result.getLongMessage();
	    if ((shortMessage != null) && (longMessage != null))
	    {
		return renderError(shortMessage,longMessage);
	    }
	}

	
	// Without `OldPELeaf`, the header keeps whatever the previous render put there.
	if (dataToUnSelect != null)
        {
		// update the title with the dataSelected
            header1.setPELeaf(dataToUnSelect);
        }	

        String myStatusMessage = (String)params.get("Result");
        // Clears the status area left by the previous render.
        pResult.removeAllComponents();


		pasteButton.setValue(pasteLabel);
	    // Puts the button back if an earlier render with a status message removed it.
	    if (pButton.getNumComponents() == 0)
	    {
	    	pButton.add(pasteButton);
	    }       	

	// the list of all links done
        if (dataToSelect == null)
        {
		String linkWithMessage = (String)params.get("LinkWithMessage");
		resTable.removeAllRows();
        resTable.addRow().add(linkWithMessage);
		mainForm.setAction(protocol + "casta/type.com.lanvebex.catweb." +
              		       "servletservices.servlet.PasteServlet");
            
		vpmTrace.println(" HTMLStyleLinkWithVpmProduct :messagee "+ linkWithMessage); 

		// Paste button
		pasteButton.setValue(pasteLabel);

		String redirectT = protocol + 
        	"casta/type.com.lanvebex.catweb." +
        	"classicVPM1.vpmProduct.LinkWithVpmProduct?_portalObject=";

        	redirectT += encodeParam(objectKey) +"&LinkWith=none";

		inputHidden1.setName("redirect");
		inputHidden1.setValue(redirectT);
            
        return new ResultObject(store, page.toString());
        }


	// save the data (storeKey == cache key)
	String storeKey = new String("temp" + String.valueOf(System.currentTimeMillis()));
	dataObjectStore.put(storeKey, dataToSelect);

	String urlImageLabel = dataToSelect.getType().getLocationImage();

	PELeaf[] myResult = (PELeaf[])params.get( "MultiPELeaf");


	// The table is rebuilt only when `MultiPELeaf` is given; otherwise it keeps the rows from the
	// previous render.
	if (myResult != null)
        {
			// `_quantity` defaults to 1. Above 1, each row is prefixed with the quantity, for
			// example "(3 x) " for 3, followed by the type image and the leaf name.
			Integer plural = (Integer)params.get("_quantity");
			if (plural == null)
			{
				plural = new Integer(1);
			}

		int nbpaste = plural.intValue();

		vpmTrace.println("\n\n\t render / nbPaste = "+ nbpaste);

        	resTable.removeAllRows();
			// manage multi select
            for(int dataSelected_=0; dataSelected_<myResult.length;++dataSelected_)
            {
                HtmlContainer h = resTable.addRow();
                urlImageLabel = myResult[dataSelected_].getType().getLocationImage();
                
                if( nbpaste > 1 )
                {
                	h.add( "(" + plural.toString() + " x) " );
                }
                else
                {
                   h.add( " " );
                }
            		h.add(new CSSImg(urlImageLabel, ""));
                	h.add(myResult[dataSelected_].getName());
              	
            }
        	
        }
        // set the redirection URL
        String redirectT = protocol + 
        	"casta/type.com.lanvebex.catweb." +
        	"classicVPM1.vpmProduct.LinkWithVpmProduct" +
        		    	    "?_portalObject=" + encodeParam(objectKey) +
				    "&NewPELeafStoreKey=" + storeKey +
				    "&_portalButton="+saveLabel;

	vpmTrace.println(" HTMLStyleLinkWithVpmProduct : Title done "+ objectKey); 
	// save button
	pasteButton.setValue(saveLabel);

	// The position flag is echoed both in the hidden field and, encoded, in the redirect query.
	String samePosition = (String)params.get("_portalSamePosition");
	if (samePosition != null)
	{
		inputHidden5.setValue(samePosition);
		redirectT = redirectT + "&_portalSamePosition=" + encodeParam(samePosition);
	}
	
	inputHidden1.setName("redirect");
	inputHidden1.setValue(redirectT);
	
	if (objectKey != null)
	{
		inputHidden3.setValue(objectKey);                
	}
	
	if (storeKey != null)
        {
            inputHidden4.setValue(storeKey);
        }

	// add the new link into result

        boolean commitLog = false;

        // With a status message, the page shows the escaped text in italics, removes the submit
        // button and blanks the hidden fields with a single space. Only the close link remains for
        // the user to act on.
        if (myStatusMessage != null)
        {
            pResult.add("<I>" + escapeHtml(myStatusMessage) + "</I>");
            pButton.removeAllComponents();
           	
           inputHidden3.setValue(" ");
           inputHidden4.setValue(" ");
           inputHidden5.setValue(" ");

		HtmlContainer hcSpace = new HtmlContainer("P");
		hcSpace.add("&nbsp;");
		pResult.add(hcSpace);

        if (commitLog)
        {
			// create a link to commit log
        	HtmlContainer pCommitLog= new HtmlContainer("P");
        	pCommitLog.addAttribute("ALIGN", "CENTER");
        	pResult.add(pCommitLog);

            HtmlContainer refCommitLink = new HtmlContainer("A");

            String productName = (String)params.get("InstanceName");
            
            
            if (productName != null)
            {
				productName = " - " + productName + " - ";
            }
            else
            {
            	productName = "Commit Modification";
            }
            refCommitLink.addAttribute("HREF", protocol + 
		    "casta/type.com.lanvebex.catweb." +
                 "classicVPM1.vpmProduct.CommitModification" +
		    "?ShowStatus=true&toolbar=false" +
		    "&_portalObject=" + encodeParam(objectKey) +
		    "&_portalCommandName=CommitLog.SU" +
		    "&InstanceName=" + encodeParam(productName));
            refCommitLink.add(commitTitle);
	  
	        pCommitLog.add(refCommitLink);
        }
            
            
		// manage close link

		HtmlContainer pCommands = new HtmlContainer("P");

		pCommands.addAttribute("ALIGN", "CENTER");
		pResult.add(pCommands);

    		HtmlContainer refClose = new HtmlContainer("A");
    		refClose.addAttribute("HREF", 
     			                 protocol + 
		                 "casta/type.com.lanvebex.catweb." +
		                 "servletservices.servlet.ClosePageServlet");
		refClose.add(closeLabel);
		pCommands.add(refClose);
            
        } // if (myStatusMessage != null)

 		return new ResultObject(store, page.toString());
      }
    }


    /**
     * Builds a new local page rather than the shared one, and returns it with a null store. Both
     * messages are inserted without escaping.
     */
    private ResultObject renderError(String shortMessage, String longMessage)
    {
        String browserTitle = ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.Linking_short");
   	CSSPage page = new CSSPage(browserTitle);
        page.body();
        // Title of html page
     	HtmlTitleContainer header1 = new HtmlTitleContainer();
	header1.setTitle(browserTitle);
	page.add( header1); 
	
	HtmlContainer header2 = new HtmlContainer("P");
	page.add(header2);
	header2.add(new CSSImg("Resources/ResultKO.gif"));
	HtmlContainer label = new HtmlContainer("A");
	label.addAttribute("CLASS","header2");
	label.add("&nbsp;" +shortMessage + "<BR>");
	header2.add(label);
	HtmlContainer messageblock = new HtmlContainer("BLOCKQUOTE");
	header2.add(messageblock);
    	messageblock.add(longMessage);

		// manage close link
		HtmlContainer pCommands = new HtmlContainer("P");
		pCommands.addAttribute("ALIGN", "CENTER");
		header2.add(pCommands);

		HtmlContainer refClose = new HtmlContainer("A");
		refClose.addAttribute("HREF", 
     			                 protocol + 
		                 "casta/type.com.lanvebex.catweb." +
		                 "servletservices.servlet.ClosePageServlet");
		refClose.add(closeLabel);
		pCommands.add(refClose);

        return new ResultObject(null, page.toString());
    }

    /**
     * Returns null for null input; otherwise applies form encoding, turning a space into "+" and
     * "&" into "%26". If UTF-8 were unsupported, it would fall back to the raw value, but Java
     * requires every platform to support UTF-8.
     */
    private static String encodeParam(String value)
    {
        if (value == null)
        {
            return null;
        }
        try
        {
            return URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            return value;
        }
    }

    /**
     * Replaces the five characters `&`, `<`, `>`, `"` and `'` with entities, so "a<b" becomes
     * "a&lt;b". It calls `length()` on its argument, so null input throws; the only caller passes
     * a value already checked for null.
     */
    private static String escapeHtml(String value)
    {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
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
