/*
 * Runs the "AddProposedEffectivities" command flow for the part named in the request and renders
 * the outcome as HTML. perform reads the part from dataObjectStore under the decoded
 * "_portalObject" key and uses the first word of its name as "_ActionId". When the request has no
 * command key, it supplies one from that static command. It executes the command with the whole
 * parameter table. The result's mask, commands, spec object and final result are then stored in
 * the table under "_portal" keys for the renderer.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PACommands;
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
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class Effect  implements RequestPerform
{

    ////////////////////////////////////
    // standard CASTAwebMVC Template
    ////////////////////////////////////
    private static Trace vpmTrace=Trace.getInstance("PRODUCT-VPM1");
	//--- Languages initialization for this class
	private static String str_save;
	private static String str_Result_OK;
	private static String str_Result_KO;

		public Effect()
		{
			super();
			vpmTrace.println("Constructor Effect");
		}

    //----------------------------------------------------
		static
		{
			// The labels are resolved once, when the class loads.
			str_save = ClassicVPM1Language.getWidgetsString("HTMLStyleCut.Save");
			str_Result_OK = ClassicVPM1Language.getWidgetsString("HTMLStyleCut.Result_OK");
			str_Result_KO = ClassicVPM1Language.getWidgetsString("HTMLStyleCut.Result_KO");
		}
    //----------------------------------------------------
    ////////////////////////////////////
    // standard CASTAwebMVC Template
    ////////////////////////////////////
    public ResultObject perform(RequestObject aRequest)
    {
         ResultObject result = null;
         String parameters = aRequest.getParameters();
         vpmTrace.println(" Effect Perform : PARAMETERS "+parameters);

         Hashtable parametersAsHashtable = aRequest.getParametersAsHashtable();

	PELeaf part=null;
	String dataStoreKeyFatherPart = (String) parametersAsHashtable.get("_portalObject");
		  if(dataStoreKeyFatherPart != null){
			  // The store key arrives URL-encoded and must be decoded before the lookup.
			  dataStoreKeyFatherPart = URLDecoder.decode(dataStoreKeyFatherPart);
			  vpmTrace.println("dataStoreKeyFatherPart Father Part = "+ dataStoreKeyFatherPart );
			  part=(PELeaf)dataObjectStore.get(dataStoreKeyFatherPart);
		 }
		 vpmTrace.println("part = "+part);

      String commandName = (String) parametersAsHashtable.get("_portalCommandName");
	// Only the first whitespace-separated token of the part name is used, e.g. "P100 Front" gives
	// "P100".
	String selection =new StringTokenizer(part.getName()).nextToken();
	parametersAsHashtable.put("_ActionId",selection);

	// Logging is requested by default and removed below when parameters come from an earlier step.
	parametersAsHashtable.put("_Log","Show");

	PAMaskIF maskOnObject = null;
	PACommandsIF commandOnObject = null;

        PortalAccessModel PAM = vpmPAMServices.getPAM();

        String cmdkey = (String) parametersAsHashtable.get("_commandKey");
        if (cmdkey == null) 
        {
          try
          {
            // A default command key is taken from the static command only when the request has
            // none; any failure is ignored and the key stays absent.
            PAResult res1 = PAM.getMaskOfstaticCommand("AddProposedEffectivities");
           if (res1!=null) parametersAsHashtable.put("_commandKey",res1.getIdent());
		}
		catch (Throwable t)
		{

		}
		}
	String parametersFrom = (String)parametersAsHashtable.get("_portalParametersFrom");
	if(parametersFrom != null)
	   parametersAsHashtable.remove("_Log");



	CATISpecObject specObject =null;
	try
	{
	   PAResult res = PAM.executeCommand(parametersAsHashtable);
	   maskOnObject = res.getMask();
	   if (maskOnObject!=null) commandOnObject = maskOnObject.getCommands();
	   if (commandOnObject!=null)
	   {
	        // The mask's hidden "_RootUuid" attribute, when present, is passed on as
	        // "_ObjectUuid".
	        String rootUuid = (String)((PACommands)commandOnObject).getHiddenAttributes().get("_RootUuid");
	        if (rootUuid!=null)
	            parametersAsHashtable.put("_ObjectUuid",rootUuid);
	   }
	   specObject = res.getObject();
         // The result is stored only on the last step or on an error, so intermediate steps render
         // without it.
         if (res.isLastStep() || (res.getError()!=0))
         {
               parametersAsHashtable.put("_portalResult",res);
         }

	}
	catch(Throwable t)
	{
		t.printStackTrace();
	}



	parametersFrom = (String)parametersAsHashtable.get("_portalParametersFrom");
	if(parametersFrom != null)
	{
		// The earlier step's parameters, kept in the store under this key, are decoded and joined
		// with this request's decoded parameters to form "_portalParameters".
		String parametersFromValue = (String)dataObjectStore.get(parametersFrom);
			vpmTrace.println("RunCommandVpmProduct Perform : parametersFrom "
										+URLDecoder.decode(parametersFromValue)
										+URLDecoder.decode(parameters));

			parametersAsHashtable.put("_portalParameters",URLDecoder.decode(parametersFromValue)+URLDecoder.decode(parameters));
	}

	if(maskOnObject != null)
	    parametersAsHashtable.put("_portalMaskOnObject", maskOnObject);
	if(commandOnObject != null)
		parametersAsHashtable.put("_portalCommandsOnObject", commandOnObject);
	if(specObject != null)
	    parametersAsHashtable.put("_portalSpecObject", specObject);

        result=new ResultObject(null,"");

        // Only text/html output is rendered; other outputs get the empty ResultObject.
        if(aRequest.getOutput().equals("text/html")) {
            vpmTrace.println(" Effect Perform : running in text/html");
            HTMLrenderHelper renderHelperOutput=HTMLStyleClass.getHTMLRenderHelper(this);

            result=renderHelperOutput.render(parametersAsHashtable,aRequest);
        }

         return result;
    }

}
