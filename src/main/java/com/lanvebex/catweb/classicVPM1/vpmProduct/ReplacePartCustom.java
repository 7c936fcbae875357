/*
 * Handles a request for a custom part-replacement command. It decodes the request parameters into
 * one table, looks up the selected part, and passes that table to the portal access model to run
 * the command. It then renders HTML from the command's result. On a first call there is no button
 * but there is a part; in that case it looks up the fixed command on the part's portal object and
 * copies that command's hidden command key into the table. Later calls carry a button, and a
 * command key whose ident is "-1" closes the page instead of running anything. After execution,
 * the result, mask, portal object and commands are written back into the same table so the
 * renderer can build the next page.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;

import java.util.Hashtable;

public class ReplacePartCustom extends RequestHelpers implements RequestPerform
{
	private static Trace vpmTrace = Trace.getInstance("ReplacePartCustom");


	private StartPage startPage;
	
	/**
	 * Static and shared by all instances, and each constructor call overwrites it with the
	 * "protocol" setting; it is used only as the prefix of the close-page URL.
	 */
	private static String protocol = " ";

// Constructor
	public ReplacePartCustom() {
		
		vpmTrace.println("Constructor ReplacePartCustom Object");
		
	    startPage = StartPage.getInstance(false);
	    
	    
		protocol = ((DataSettingManager) DataGlobalDirectoryServer.get(
        	 "DataSettingManager")).get("protocol");
		
	}
	
    String str_ConnectServerVPM1 = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
    private static String str_Result_OK = ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.Result_OK");
    
    String str_loading = "Loading...";

	public ResultObject perform(RequestObject requestObject)
	{
	    String parameters = requestObject.getParameters();
	    vpmTrace.println(" ReplacePartCustom Perform : PARAMETERS " + parameters);

	    // This table is the state that runs through the whole method: later steps read it and add
	    // to it, and it goes in full to both executeCommand and the renderer.
	    Hashtable parametersAsHashtable = getDecodedParametersAsHashtable(parameters);
	    convertDates(parametersAsHashtable);
	    
		String _CommandName = "ReplacePartCustom.SU";
	    
	    PELeaf   part  = null;
		String uuidObject = null;
	   	// When the parameter is absent, part stays null, which skips the INIT branch and makes
	   	// getCLink and getFatherUuid return nothing to store.
	   	String  _portalObject    = (String) parametersAsHashtable.get("_portalObject");
	    if (_portalObject != null)
	    {
	        // Decode the String
	    	_portalObject = URLDecoder.decode(_portalObject);
	    	part  = (PELeaf)dataObjectStore.get(_portalObject);
	    }

  	    vpmTrace.println(" ReplacePartCustom Perform : part = " + part);
	    
	    // Find the context
	    String _env = null;
	    if (part != null)
	        _env = part.getUuid().getEnv();
	    else
	      _env = "default";
		// get the PAM
		PortalAccessModel PAM = vpmPAMServices.getPAM();

		// get the Button from the Request
	    String _ButtonName    = (String) parametersAsHashtable.get("_portalButton");

	    vpmTrace.println(" ReplacePartCustom Perform : commandAlias = " + _ButtonName);
	    
	    // If no button is selected then we have to find the corresponding command
		CATISpecObject portalObject    = null;
		PACommandIF  commandOnObject   = null;
		PACommandsIF commandsOnObject  = null;
		PAMaskIF     maskOnObject      = null;
		PAResult     result            = null;

	    // INIT mode needs both conditions: with no part there is no uuid to resolve, so neither
	    // _VpmUuid nor _commandKey gets set here.
	    if ((_ButtonName == null) && (part != null))
	    {
   		    vpmTrace.println(" ReplacePartCustom Perform : Run a special command for INIT mode");

   		    uuidObject = part.getUuid().toFullString();
   		    parametersAsHashtable.put("_VpmUuid",uuidObject);
		    portalObject = PAM.getObject(uuidObject,part.getType().getName(),part.getUuid().getEnv());

		    // Run an help command to get the button default value
			if (_CommandName != null)
			    commandOnObject = PAM.getCommandOnObject(portalObject,_CommandName);

   		    vpmTrace.println(" ReplacePartCustom Perform : commandOnObject = " + commandOnObject);

			if (commandOnObject != null)
			{
				Hashtable HiddenAttr = ((PACommand) commandOnObject).getHiddenAttributes();
				
				if (HiddenAttr != null)
				{
				  String localCommandKey  = (String) HiddenAttr.get("_commandKey");
				  
				  // A null or empty hidden key is ignored, so any _commandKey already in the
				  // request stays as it is.
				  if (localCommandKey != null && !localCommandKey.equals(""))
				  {
       				vpmTrace.println(" ReplacePartCustom Perform : _commandKey.value = " + localCommandKey);
       				parametersAsHashtable.put("_commandKey",localCommandKey);
				  }
				}
			}
	    }

	    vpmTrace.println("_uuidObject = " + uuidObject);
	    
    	// uuidObject is set only in the INIT branch, so later button calls pass on whatever
    	// _VpmUuid the request itself carried.
    	if (uuidObject !=null)
    		parametersAsHashtable.put("_VpmUuid",uuidObject);
    	
	    // Returns null when part is null, so _CLink is stored only for a known part; the same
	    // holds for _UuidFather below.
	    String  clink = this.getCLink(part);
	    
	    vpmTrace.println("clink = " + clink);
	    
	    if (clink !=null)
    		parametersAsHashtable.put("_CLink",clink);
	    
	    String  fatheruuid = this.getFatherUuid(part);
	    
	    vpmTrace.println("fatheruuid = " + fatheruuid);
	    
    	if (fatheruuid !=null)
    		parametersAsHashtable.put("_UuidFather",fatheruuid);
	    
		String       _Ident          = null;
		Object       PortalTempObject= null;

		
	    if (_ButtonName != null)
	    {
	      // Replace + by spaces
	      _ButtonName = _ButtonName.replace('+', ' ');

	      String _commandKey = (String) parametersAsHashtable.get("_commandKey");
	      vpmTrace.println(" ReplacePartCustom Perform : commandKey = " + _commandKey);
	      
		  // The ident is derived only when a button was pressed, so an INIT call can never take
		  // the cancel path below.
		  _Ident = getIdentFromCommandKey(_commandKey);

		  vpmTrace.println(" ReplacePartCustom Perform : ident = " + _Ident);
	    }

		// An ident of "-1" means cancel: the method returns a redirect page and never calls
		// executeCommand.
		if ((_Ident != null) && (_Ident.equals("-1")))
	 	{
	 		// ask casta to close the page ....
		    vpmTrace.println(" ReplacePartCustom Perform CANCEL ");

	 		String  closePageUrl = protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";
	 		CSSRedirectPage page = new CSSRedirectPage("wait...", closePageUrl);
	 		
		    return new ResultObject(page.toString());	 		
	 	}
	    
	    vpmTrace.println(" ReplacePartCustom Perform : Loop on the next command");

		// Call the action...
		try {
			
			// Any Throwable thrown here is printed and swallowed, and rendering still goes ahead,
			// possibly with a null result, mask and command list.
			result = PAM.executeCommand(parametersAsHashtable);
			vpmTrace.println(" PAResult on Command selected " + result);
			
			if (result != null)
			{
				// Get the mask 
				maskOnObject = result.getMask();

				// A separate try means that a failed getObject does not skip the logging and
				// command lookup; portalObject then keeps the value from the INIT branch, or null.
				try {
					portalObject = result.getObject();
				}
				catch (Throwable scanserror) {scanserror.printStackTrace();};
				
				vpmTrace.println(" ReplacePartCustom Perform: result ShortMessage " + result.getShortMessage());
				vpmTrace.println(" ReplacePartCustom Perform: result getLongMessage() " + result.getLongMessage());
				vpmTrace.println(" ReplacePartCustom Perform: result omaskOnObject() " + maskOnObject);
				vpmTrace.println(" ReplacePartCustom Perform: result result.getObject(); () " + portalObject);
				vpmTrace.println(" ReplacePartCustom Perform: result result.haveToRefreshTree(); () " + result.haveToRefreshTree());
				vpmTrace.println(" ReplacePartCustom Perform: result _CommandName :" + _CommandName);

				// The result is handed to the page only on the last step or when there is a
				// non-zero error, so intermediate steps render without it.
				if (result.isLastStep() ||
					result.getError() != 0)
				{
					parametersAsHashtable.put("_portalResult",result);
				}
				
				// Get the commands from the mask
				if ((commandsOnObject == null) && (maskOnObject != null))
				{
					commandsOnObject = maskOnObject.getCommands();
					vpmTrace.println(" ReplacePartCustom Perform : commandsOnObject = " + commandsOnObject);
				}

				// Otherwise get all the commands on the object
				if ((commandsOnObject == null) && (portalObject != null))
				{
					commandsOnObject = PAM.getAllCommandsOnObject(portalObject);
					vpmTrace.println(" ReplacePartCustom Perform : commandsOnObject = " + commandsOnObject);
				}
			}
		} catch (Throwable error) {error.printStackTrace();};

	    // change the startPage
	    startPage.change(100, str_loading);


	    // This empty result is what the caller gets when the requested output is not "text/html".
	    ResultObject resultObject = new ResultObject(null, "");;
	    
		if (requestObject.getOutput().equals("text/html")) {
			vpmTrace.println(" ReplacePartCustom Perform : running in text/html");
			HTMLrenderHelper renderer = HTMLStyleClass.getHTMLRenderHelper(this);

			// Save the part uuid in the request 
			if (part != null)
				parametersAsHashtable.put("_portalObject",_portalObject);
				
			// Save the portal Object in the Request Then the new page can add new command
			if (portalObject != null)
				parametersAsHashtable.put("_portalSpecObject",portalObject);

			// Save the commands in the request Then the new page can add new command
			if (commandsOnObject != null)
				parametersAsHashtable.put("_portalCommandsOnObject",commandsOnObject);

			vpmTrace.println("commandsOnObject = " +commandsOnObject);
			
			// Save the MaskOnObject in the request Then the new page display it
			if (maskOnObject != null)
				parametersAsHashtable.put("_portalMaskOnObject",maskOnObject);

			// Call the rendering
			resultObject = renderer.render(parametersAsHashtable, requestObject);
			
		}

		return resultObject;
	}
	
	
    /**
     * Converts the part uuid's link bytes to a string via seqToString; the uuid must be a CDMAUuid
     * or the cast fails, and a null part yields null.
     */
    protected String getCLink(PELeaf part) {
    	if(part!=null){
    		byte[] byteform = ((CDMAUuid)part.getUuid()).getCLink();

    		return new byteToStringService().seqToString(byteform);
    	}else{
    		return null;
    	}
    }	
	
	
}
