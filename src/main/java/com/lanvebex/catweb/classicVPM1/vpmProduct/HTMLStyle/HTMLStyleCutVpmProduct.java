/*
 * Builds the HTML result page shown after a cut of product elements. It lists the elements that
 * were cut and those that failed, each beside its father, and it can also show an error or command
 * page. The constructor builds one static page on the first construction. Every later render under
 * the class lock clears and refills that same page, so the form components and the two removal
 * flags are state shared by all requests. Error requests take a separate path that builds a new
 * page each time. That path shows an identity card and command bar, redirects to a success
 * servlet, or shows a plain message page.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessObjectStore;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Stylesheet;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlForm;
import com.lanvebex.catweb.html.HtmlInput;
import com.lanvebex.catweb.html.HtmlJavaScript;
import com.lanvebex.catweb.html.css.CSSImg;
import com.lanvebex.catweb.html.css.CSSPage;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.html.css.CSSTable;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlCommand;
import com.lanvebex.catweb.htmlRender.CATOSMHtmlIdentityCard;
import com.lanvebex.catweb.htmlRender.HtmlTitleContainer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.UUID;
import java.util.Vector;

public class HTMLStyleCutVpmProduct implements HTMLrenderHelper
{
	/**
	 * One shared trace channel. Every instance and both render paths write to it.
	 */
	private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");

   // HTML global variables
   private static CSSPage page = null;
   /**
    * The page and the components below are static and are built only once. Each normal render
    * rewrites them in place instead of building new ones.
    */
   private static HtmlTitleContainer headerTitle;

   private static HtmlContainer pResult_ok;
   private static HtmlContainer pResult_ko;

   private static HtmlForm mainForm;
   private static HtmlInput inputHidden;


	// General variables
   private static String protocol = null;

   /**
    * Labels are looked up once, when the class is loaded, so all later pages reuse the same text.
    */
   private static String strCutTitle = PELanguage.getWidgetsString("CutLink_Str");
	private static String strClosePage = ClassicVPM1Language.getWidgetsString("HTMLStyleCut.Close");

	private static CSSTable okTable;
	private static CSSTable koTable;

	private static String strSuccessedCut = ClassicVPM1Language.getWidgetsString("HTMLStyleCut.SuccessedCut");
	private static String strFailedCut = ClassicVPM1Language.getWidgetsString("HTMLStyleCut.FailedCut");
	private static String strLinkedWith = ClassicVPM1Language.getWidgetsString("HTMLStyleCut.LinkedWith");

	// Error message variables
	private static String str_BrowserTitle = "Command";
	/**
	 * True while okTable and pResult_ok are detached from mainForm. It lets render detach them
	 * only once when there are no successes, and put them back only once when successes return.
	 */
	private static boolean b_okRemove = false;
	/**
	 * Does the same job as b_okRemove, but for koTable and pResult_ok.
	 */
	private static boolean b_koRemove = false;


  		/**
	 *  Builds the shared cut result page once; later instances reuse it.
	 */
		public HTMLStyleCutVpmProduct()
	{
		// Each construction refreshes the static protocol. The page itself is built only when no
		// earlier instance has built it.
		vpmTrace.println(" creation of HTMLStyleCutVpmProduct ");
		DataSettingManager dataSettingManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
		protocol = dataSettingManager.get("protocol");
        	if (page == null)
		{
			// The stylesheet is loaded before the page is created, because the page takes its
			// location.
			ClassicVPM1Stylesheet.loadCssFile();
            vpmTrace.println(" HTMLStyleCutVpmProduct : Html Page Creation ");
			//
			// Page creation
			//
            page = new CSSPage(strCutTitle, ClassicVPM1Stylesheet.getLocation());
            page.body();
			//header
			headerTitle = new HtmlTitleContainer();
			headerTitle.setTitle(strCutTitle);
			page.add(headerTitle);
			//Form
			mainForm = new HtmlForm(protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.CutVpmProduct");
			page.add(mainForm);

			// Cut succeeded object + father
			//--------------------------------
			okTable = new CSSTable(1,2);

			okTable.add(0,0,new CSSImg("Resources/ResultOK.gif",""));
			okTable.add(0,0,strSuccessedCut);
			okTable.add(0,1,strLinkedWith);

			mainForm.add(okTable);
			
			pResult_ok = new HtmlContainer("P");
			pResult_ok.addAttribute("ALIGN","CENTER");
			mainForm.add(pResult_ok);

			// Cut failed object + father
			//--------------------------------
			koTable = new CSSTable(1,2);
			
			koTable.add(0,0,new CSSImg("Resources/ResultKO.gif",""));
			koTable.add(0,0,strFailedCut);
			koTable.add(0,1,strLinkedWith);

			mainForm.add(koTable);
			
			pResult_ko = new HtmlContainer("P");
			pResult_ko.addAttribute("ALIGN","CENTER");
			mainForm.add(pResult_ko);

	        inputHidden = new HtmlInput("HIDDEN", "_portalObject"  );
		    mainForm.add(inputHidden);
		}
		vpmTrace.println(" HTMLStyleCutVpmProduct created");

   }

   public ResultObject render( Hashtable params, RequestObject request )
   {
		// Any non-null _RenderError value sends the request to the error path. It is removed from
		// params, so the caller's table loses this key.
		if (((String)params.remove("_RenderError")) != null)
			return renderOnErrorUE(params, request);
		else synchronized (HTMLStyleCutVpmProduct.class)
		{
			//
			// Normal case
			//
			String dataStoreKey = (String)params.get("_portalObject");
			vpmTrace.println(" HTMLStyleCutVpmProduct : dataStoreKey = " + dataStoreKey);

			int numOkElements = 0;
			int numKoElements = 0;

			PELeaf father = null;

			// With no key, both counts stay zero and no component is touched. The page is then
			// returned as it was last rendered.
			if (dataStoreKey != null)
			{
				/**
				*	Managment OK Table
				*/
				Vector vOK = (Vector)params.get("CutOK");
				numOkElements = vOK.size();

				if (numOkElements > 0)
				{
					// The OK table goes back at index 0 and its result paragraph at index 1, so
					// the success block stays ahead of the failure block.
					if (b_okRemove) {
						b_okRemove = false;
						// put back okTable
						mainForm.insertComponentAt(okTable,0);
						// put back pResult_ok
						mainForm.insertComponentAt(pResult_ok,1);
					}

					// Removes all results but keep OK and KO Images
					int nbRows = (okTable.getNumOfRows());
					vpmTrace.println(" HTMLStyleCutVpmProduct : Successed numOfRows = " + nbRows);
					
					// Ne garde que la premiere Rows
					for (int k=1; k<nbRows; k++) {
						okTable.removeRowAt(1);
					}

					// Adds one row per cut object with its father
					for (int i=0; i<numOkElements; i++) {
						PELeaf son = (PELeaf) vOK.elementAt(i);
					
						// Each row gets two columns. The first shows the element's type icon and
						// name. The second shows the same for its father.
						okTable.addRow();
						HtmlContainer hc1 = okTable.addColumn();

						String locImage = son.getType().getLocationImage();
						hc1.add(new CSSImg(locImage,""));
						hc1.add(son.getName());

						HtmlContainer hc2 = okTable.addColumn();

						father = son.getFather();							
						locImage = father.getType().getLocationImage();
						hc2.add(new CSSImg(locImage,""));
						hc2.add(father.getName());
					}
				}
				else if (!b_okRemove) // remove table and result
				{
					b_okRemove = true;
					mainForm.removeComponent(okTable);
					mainForm.removeComponent(pResult_ok);
				}

				/**
				*	Managment KO Table
				*/
				Vector vKO = (Vector)params.get("CutKO");
				numKoElements = vKO.size();

				if (numKoElements > 0)
				{
					// Unlike the OK block, the failure block is appended to the end of the form,
					// so it now comes after the hidden input.
					if (b_koRemove) {
						b_koRemove = false;
						// put back koTable
						mainForm.add(koTable);
						// put back pResult_ko
						mainForm.add(pResult_ko);
					}

					// Removes all results but keep OK and KO Images
					int nbRows = (koTable.getNumOfRows());
					vpmTrace.println(" HTMLStyleCutVpmProduct : Failed numOfRows = " + nbRows);
					
					// Ne garde que la premiere Rows
					for (int k=1; k<nbRows; k++) {
						koTable.removeRowAt(1);
					}

					// Adds one row per failed object with its father
					for (int i=0; i<numKoElements; i++) {
						PELeaf son = (PELeaf) vKO.elementAt(i);
					
						koTable.addRow();
						HtmlContainer hc1 = koTable.addColumn();

						String locImage = son.getType().getLocationImage();
						hc1.add(new CSSImg(locImage,""));
						hc1.add(son.getName());

						HtmlContainer hc2 = koTable.addColumn();

						father = son.getFather();							
						locImage = father.getType().getLocationImage();
						hc2.add(new CSSImg(locImage,""));
						hc2.add(father.getName());
					}
				}
				else if (!b_koRemove) // remove table and result
				{
					b_koRemove = true;
					mainForm.removeComponent(koTable);
					mainForm.removeComponent(pResult_ko);
				}

				// ---------------------------
				// update  parameters
				// ---------------------------
				inputHidden.setValue(dataStoreKey);
			}

			/**
			*	Managment OK Result part
			*/
			if (numOkElements > 0)
			{
				// The paragraph is cleared first, or the message and close link from earlier
				// requests would pile up.
				pResult_ok.removeAllComponents();
				String resultOK = (String) params.get("ResultOK");
				if(resultOK != null){
					pResult_ok.add("<I>" + resultOK + "</I>");
					pResult_ok.add("&nbsp;");
				}
	
				HtmlContainer pClose = new HtmlContainer("P");
				pClose.addAttribute("ALIGN","CENTER");
				pResult_ok.add(pClose);
				// The close link goes here only when nothing failed. Otherwise the failure block
				// adds its own, and the page shows exactly one link.
				if (numKoElements == 0) {
					// close link
					HtmlContainer jsOnClick = new HtmlContainer("A");
					jsOnClick.addAttribute("HREF",protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
					jsOnClick.add(strClosePage);

					pClose.add(jsOnClick);
				}
			}

			/**
			*	Managment KO Result part
			*/
			if (numKoElements > 0)
			{
				pResult_ko.removeAllComponents();
				String resultKO = (String) params.get("ResultKO");
				if(resultKO != null){
					pResult_ko.add("<I>" + resultKO + "</I>");
					pResult_ko.add("&nbsp;");
				}
	
				HtmlContainer pClose = new HtmlContainer("P");
				pClose.addAttribute("ALIGN","CENTER");
				pResult_ko.add(pClose);
	
				// close link
				HtmlContainer jsOnClick = new HtmlContainer("A");
				jsOnClick.addAttribute("HREF",protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
				jsOnClick.add(strClosePage);
				pClose.add(jsOnClick);
			}

			// The returned store is new and empty. The page string is the only content.
			objectStore os = new objectStore(  );
			return new ResultObject( os , page.toString() );

		}


   }

	public ResultObject renderOnErrorUE( Hashtable params, RequestObject request )
	{
		// This path builds a fresh page on every call. It needs no lock, but it does refresh the
		// static protocol used by renderErrorUE.
		DataSettingManager dataSettingManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
		protocol = dataSettingManager.get("protocol");
		ClassicVPM1Stylesheet.loadCssFile();
        vpmTrace.println(" HTMLStyleCutVpmProduct : Html Page Creation ");
		//
		// Page creation
		//
		CSSPage page = new CSSPage(str_BrowserTitle, ClassicVPM1Stylesheet.getLocation());
		HtmlJavaScript jsHeader = new HtmlJavaScript(); //Getting a script
		StringBuffer jsCode = new StringBuffer();
		// The script lets the form submit once. A second submit raises an alert and returns false,
		// which blocks it.
		jsCode.append("nbSubmit=0\n");
		jsCode.append("function verifSubmit(form) {\n");
		jsCode.append("if (nbSubmit==0) {\n");
		jsCode.append("nbSubmit++;\n");
		jsCode.append("return true;\n");
		jsCode.append("}else{\n");
		jsCode.append("alert('Please wait for reply ...');\n");
		jsCode.append("return false;\n");
		jsCode.append("}\n");
		jsCode.append("}\n");
		jsCode.append("\n");
		jsHeader.add(jsCode.toString());
		page.add(jsHeader);
		page.body();
		HtmlTitleContainer header = new HtmlTitleContainer();
		page.add(header);
		// Form creation
		HtmlForm theForm =
			new HtmlForm(
				"CutVpmProductForm",
				protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.CutVpmProduct",
				"POST");
		page.add(theForm);
		theForm.setEvent("onSubmit", "return verifSubmit(this);");
		// paragraph and identity card creation
		HtmlContainer container = new HtmlContainer("P");
		CATOSMHtmlIdentityCard idcard = new CATOSMHtmlIdentityCard(page, theForm);
		container.add(idcard);
		theForm.add(container);
		// command bar creation
		CATOSMHtmlCommand button = new CATOSMHtmlCommand();
		theForm.add(button);
		// paragraph creation
		HtmlContainer para = new HtmlContainer("P");
		para.addAttribute("ALIGN","CENTER");
		theForm.add(para);
		// hidden elements
		HtmlInput input = new HtmlInput("HIDDEN", "_portalObject");
		theForm.add(input);
		HtmlInput commandName = new HtmlInput("HIDDEN", "_portalCommandName");
		theForm.add(commandName);
		HtmlInput waitingMessage = new HtmlInput("HIDDEN", "_waitingMessage");
		theForm.add(waitingMessage);
		objectStore os = new objectStore();
		String shortErrorMessage = (String) params.get("ShortErrorMessage");
		String longErrorMessage = (String) params.get("LongErrorMessage");
		String title = (String) params.get("DownloadTitle");
		// When both messages are present, the simple message page is returned at once and the
		// command rendering below is skipped.
		if ((shortErrorMessage != null) && (longErrorMessage != null))
		{
				return renderErrorUE( shortErrorMessage,longErrorMessage,title);
		}
		//
		// Command rendering
		//
		CATISpecObject vSpecObject = (CATISpecObject) params.get("_portalSpecObject");
		PAMaskIF vMaskOnObject = (PAMaskIF)params.get("_portalMaskOnObject");
		PACommandsIF commandsOnObject = (PACommandsIF)params.get("_portalCommandsOnObject");
		vpmTrace.println("commandsOnObject = " + commandsOnObject);
		PELeaf vLeaf = null;
		String vPortalObject = (String) params.get("_portalObject");
		boolean vMultiObject = false;
		if (vPortalObject != null)
		{
			input.setValue(vPortalObject);
			// A stored entry may be a single PELeaf or an array. For an array, the first leaf is
			// used, and the request counts as multi-object only when there is more than one, so an
			// array of length 1 is treated like a single leaf.
			vMultiObject = (dataObjectStore.get(vPortalObject) instanceof PELeaf[]);
			if (!vMultiObject)
			{
				vLeaf = (PELeaf) dataObjectStore.get(vPortalObject);
			}
			else
			{
				PELeaf[] vLeaves = (PELeaf[]) dataObjectStore.get(vPortalObject);
				vLeaf = vLeaves[0];
				vMultiObject = (vLeaves.length > 1 ? true : false);
			}
		}
		String vPortalCommandName = (String)params.get("_portalCommandName");
		vpmTrace.println("vPortalCommandName = " + vPortalCommandName);
		if (vPortalCommandName != null)
		{
			commandName.setValue(vPortalCommandName);
			// Commands whose name starts with ReplaceVersionFromList turn off the Enter key on the
			// page.
			if (vPortalCommandName.startsWith("ReplaceVersionFromList"))
				page.disableEnterKey();
		}
		String waitingString = (String)params.get("_waitingMessage");
		if (waitingString != null)
		{
			waitingMessage.setValue(waitingString);
		}
		else
		{
			waitingMessage.setValue("");
		}
		String vPageTitle = (String) params.get("_portalPageTitle");
		// For multi-object requests, the title comes from the store entry _portalTitleCmd and
		// replaces any _portalPageTitle parameter.
		if (vMultiObject && (vPortalObject != null) )
		{
			vPageTitle = (String) dataObjectStore.get("_portalTitleCmd");
		}
		vpmTrace.println("vPageTitle = " + vPageTitle);
		boolean titleObjectUsed = false;
		if (vPageTitle != null)
		{
			// Plus signs are turned into spaces, so a title sent in form-encoded style, such as
			// "Cut+Result", shows as "Cut Result".
			vPageTitle = vPageTitle.replace('+', ' ');
			header.setTitle(vPageTitle);
			page.title(vPageTitle);
			// With an explicit title and a single object, titleObjectUsed stays false, so the leaf
			// is added to the subtitle further down.
			titleObjectUsed = (vMultiObject ? true : false);
		}
		else if (vLeaf != null)
		{
			header.setPELeaf(vLeaf);
			titleObjectUsed = true;
		}
		else
			header.setTitle(" ");
		String subTitle = (String) params.get("_portalPageSubTitle");
		if (subTitle != null)
		{
			subTitle = subTitle.replace('+', ' ');
			header.setSubTitle(subTitle);
		}
		else
		{
			header.removeSubTitle();
		}
		if ((!titleObjectUsed) && (vLeaf != null))
		{
			header.addToSubTitle(vLeaf);
		}
		// The subtitle becomes the browser title only when no title was found.
		if ((vPageTitle == null) && (subTitle != null))
		{
			page.title(subTitle);
		}
		idcard.removeAll();
		String remoteFile = (String)params.get("_remoteFile");
		vpmTrace.println("remoteFile = " + remoteFile);
		String message = null;
		if ((remoteFile != null) && (remoteFile.length() > 0))
		{
			message = remoteFile+" "+ClassicVPM1Language.getWidgetsString("RunCommandVpmProduct.FileSelected");
		}
		PAResult result = (PAResult) params.get("_portalResult");
		vpmTrace.println("result = " + result);
		if (result != null)
		{
				idcard.addMessage(result,message);
		}
		if (vMaskOnObject != null)
				idcard.setMask(vMaskOnObject,(String)params.get("_portalParameters"));
		// Put commands in command bar
		para.removeAllComponents();
		button.removeAllCommands();
		String vRedirect = (String)params.get("_portalRedirection");
		// The redirection flag is passed on only when it equals "true" in any letter case.
		if ((vRedirect != null) && (vRedirect.toLowerCase().compareTo("true") == 0))
		{
				para.add(new HtmlInput("HIDDEN", "_portalRedirection",
					vRedirect));
		}
		String vLockId = (String)params.get("_CV5LockId");
		if (vLockId != null)
		{
				para.add(new HtmlInput( "HIDDEN", "_CV5LockId", vLockId ) );
		}
		if (commandsOnObject != null)
		{
			vpmTrace.println("button.setCommands");
			button.setCommandsAt(commandsOnObject, "RIGHT");
			PACommandIF[] commands = commandsOnObject.getCommands();
			vpmTrace.println("commands "+commands);
			if (commands != null)
			{
				for (int i=0; i<commands.length; i++)
				{
					if (commands[i] != null)
					{
						PACommand commandi = (PACommand)commands[i];
						vpmTrace.println("commandi.getIdent() "+commandi.getIdent());
						// A command with ident "-4" and a spec object ends rendering with a
						// redirect. A "-4" command without a spec object adds nothing.
						if (commandi.getIdent().equals("-4"))
						{
							if (vSpecObject != null)
							{
								// Store the spec object and redirect to the success page
								String strIdKey = new String("temp" + UUID.randomUUID().toString());
								PortalAccessObjectStore.put(strIdKey, vSpecObject);
								vpmTrace.println (" %%%%%%%%%%%% SpecObject is stored %%%%%%%%%%%%%% ");
								String url = protocol+"casta/type.com.lanvebex.catweb."
									+ "servletservices.servlet.SuccessCreateServlet";
								String redirect_url = url + "?ObjectUuid=" + strIdKey;
    
								// BackValue is appended only when BackButton is present. Both are
								// URL-encoded.
								if (params.get("BackButton") != null) 
								{
									redirect_url = redirect_url + "&BackButton=" + encodeUrlParam((String) params.get("BackButton"));
									if (params.get("BackValue") != null) 
									{
										redirect_url = redirect_url+ "&BackValue=" + encodeUrlParam((String) params.get("BackValue"));
									}
								}

								vpmTrace.println("redirect_url "+redirect_url);
								CSSRedirectPage redirect = new CSSRedirectPage("redirectpage", redirect_url);
								return new ResultObject( os , redirect.toString() );
							}
						}
						else
						{
							// For every other command, the mandatory-button check runs when the
							// identity card has mandatory fields.
							if (idcard.isThereMandatory())
							   button.checkMandatoryButtons(theForm);
						}
					}
				}
			}
			if (button.back())
			{
				// A null key is encoded as an empty string, so the link still forms, with an empty
				// _portalObject.
				String replaceString = "<A HREF='"+protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.EditVpmProduct?_portalObject="+encodeUrlParam(vPortalObject)+"'>";
  				String okValue = replaceString + ClassicVPM1Language.getWidgetsString("RunCommandVpmProduct.ToProp") + "</A>";
				para.add(okValue);
			}
		}
		return new ResultObject( os , page.toString() );
	}

	/**
	 * Returns the UTF-8 form encoding of value, or an empty string for null, so callers can append
	 * it straight into a query string.
	 */
	private static String encodeUrlParam(String value)
	{
		if (value == null)
			return "";
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e.getMessage());
		}
	}

   private ResultObject renderErrorUE( String shortErrorMessage,String longErrorMessage, String title)
   {
		vpmTrace.println(" shortErrorMessage = " + shortErrorMessage + ", longErrorMessage = " + longErrorMessage + ", title = " + title);
       CSSPage page = new CSSPage(title );
       page.body();

       //header
       HtmlTitleContainer header = new HtmlTitleContainer();
       header.setTitle(title);
       page.add(header);

       //Resultat
 	   HtmlContainer pRet = new HtmlContainer("P");
	   page.add(pRet);
	   // The icon is chosen by a plain substring test. For example, "Cut OK" gets ResultOK.gif and
	   // "Cut failed" gets ResultKO.gif.
	   pRet.add(new CSSImg((shortErrorMessage.indexOf("OK") != -1 ? "Resources/ResultOK.gif" : "Resources/ResultKO.gif")));

       HtmlContainer aRet = new HtmlContainer("A" );
       aRet.addAttribute("CLASS", "header2");
       aRet.add("&nbsp;" + shortErrorMessage + "<BR>");
	   pRet.add(aRet);

	   HtmlContainer blockQ = new HtmlContainer( "BLOCKQUOTE" );
	   pRet.add(blockQ);
	   blockQ.add(longErrorMessage);

       HtmlContainer pClose = new HtmlContainer("P");
       pClose.addAttribute("ALIGN","CENTER");
       page.add(pClose);

       // close link
       HtmlContainer jsOnClick = new HtmlContainer("A");
       jsOnClick.addAttribute("HREF",protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
       jsOnClick.add(strClosePage);

       pClose.add(jsOnClick);

        // Unlike the other paths, this result carries no object store.
        return new ResultObject( null , page.toString() );
   }
}
