/*
 * Handles a request to open a VPM product object for editing. It either redirects to the
 * properties command handler or loads the object with its mask and commands and renders them as
 * HTML. perform first shows a loading start page and returns at once if launchStartPage yields a
 * result. The target leaf comes from the shared dataObjectStore through the "_portalObject" key.
 * Without such a leaf, one is built from the "_uuidObject" parameter and stored under a temporary
 * key. The decoded parameter table carries every result (mask, commands, spec object, leaf) to the
 * render helper.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMask;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;

import java.util.Hashtable;

public class EditVpmProduct extends RequestHelpers implements RequestPerform 
{
    ////////////////////////////////////
    // standard CASTAwebMVC Template
    ////////////////////////////////////
    private static Trace vpmTrace=Trace.getInstance("PRODUCT-VPM1");
    /**
     * Progress page obtained in the constructor and updated through change and setAutoMode while
     * the object loads.
     */
    StartPage startPage;
    String   _markerServer=" ";
    /**
     * Static, so every new instance overwrites it from the "protocol" setting; it prefixes both
     * redirect URLs.
     */
    private static String protocol =" " ;

    public EditVpmProduct()
		{
			super();
			vpmTrace.println("Constructor EditVpmProduct Object");
			startPage=StartPage.getInstance(false);
			protocol = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
		}

    //----------------------------------------------------
    private static String str_Loading;
    static
	{
		// Resolved once when the class loads and shown on the start page during loading.
		str_Loading = PELanguage.getWidgetsString("Loading_Str");
	}

    //----------------------------------------------------

    ////////////////////////////////////
    // standard CASTAwebMVC Template
    ////////////////////////////////////
    public ResultObject perform(RequestObject aRequest)
    {
        ResultObject result = null;

        String parameters = aRequest.getParameters();
        vpmTrace.println(" EditVpmProduct Perform : PARAMETERS "+parameters);
        Hashtable parametersAsHashtable = getDecodedParametersAsHashtable(parameters);
    	// A non-null result from the start page ends the request here, before any store or model
    	// access.
    	result = launchStartPage(startPage, str_Loading, aRequest, parametersAsHashtable);
    	if(result !=null)
    	    return result;

      DataDriverManager ddm =(DataDriverManager)com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer.get("DataDriverManager");

    	startPage.change(100, str_Loading);
  	    PELeaf leaf=null;
        
        // Key into dataObjectStore; the stored value may be a single PELeaf or an array of them.
        String dataStoreKey = (String)parametersAsHashtable.get("_portalObject");
        if(dataStoreKey != null)
        {
            vpmTrace.println("EditVpmProduct::perform() dataStoreKey = " + dataStoreKey );
            Object obj = dataObjectStore.get(dataStoreKey);
            if(obj instanceof PELeaf) {
              vpmTrace.println("EditVpmProduct::perform() leaves instanceof PELeaf");
              leaf = (PELeaf)obj;
            }
            else if(obj instanceof PELeaf[]) 	{
              vpmTrace.println("EditVpmProduct::perform() leaves instanceof PELeaf[]");
              // For an array only the first element is used, so a multi-selection is edited
              // through its first leaf.
              leaf = ((PELeaf[])obj)[0];
            }
        }
       // A null leaf at this point leaves typeObject null, so a missing or unrecognised
       // "_portalObject" skips both redirects and reaches the JDIALOG branch below.
       String typeObject = (leaf != null) ? leaf.getType().getName() : null;
        
        // Non-people types go to the Properties command only when the new property panel setting
        // is on; otherwise they fall through to the local edit path.
        if (typeObject != null && vpmSettingsServices.isNewPropertyPanelRequired()
               && typeObject.compareTo("PERSON")!=0
               && typeObject.compareTo("PEOPLE")!=0
               && typeObject.compareTo("ROLE")!=0
               && typeObject.compareTo("ORGANIZATION")!=0)
        {
             String url   =  protocol
                            +"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct";     
                            
           	// The command name is added to the table before encoding, so RunCommandVpmProduct
           	// receives all original parameters plus the command to run.
           	parametersAsHashtable.put("_portalCommandName","Properties.SU");
            	String currentParamEncoded =getHashtableAsEncodedURLParameters(parametersAsHashtable);
           	vpmTrace.println("EditVpmProduct::perform() currentParamEncoded = " + currentParamEncoded);
             url = url + currentParamEncoded;
           	result= redirectTo(aRequest,url);             	
           	return result;
        }  
        
        // People-related types are redirected only when the "PeopleProperties" static command has
        // a mask in the "Classic VPM1" model; otherwise they are edited here like any other
        // object.
        if ( typeObject != null && (vpmPAMServices.getPAM("Classic VPM1").getMaskOfstaticCommand("PeopleProperties")!=null)
               && (typeObject.compareTo("PERSON")==0
               || typeObject.compareTo("PEOPLE")==0
               || typeObject.compareTo("ROLE")==0
               || typeObject.compareTo("ORGANIZATION")==0))
        {
             String url   =  protocol
                            +"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct";     
                            
           	parametersAsHashtable.put("_portalCommandName","PeopleProperties.SU");
           	// The type name is passed on so the people command knows which of the four kinds it
           	// handles.
           	parametersAsHashtable.put("_Type",typeObject);
            	String currentParamEncoded =getHashtableAsEncodedURLParameters(parametersAsHashtable);
           	vpmTrace.println("EditVpmProduct::perform() currentParamEncoded = " + currentParamEncoded);
             url = url + currentParamEncoded;
           	result= redirectTo(aRequest,url);             	
           	return result;
        } 
        // Dates in the table are converted before the table is handed to executeCommand or the
        // renderer.
        convertDates(parametersAsHashtable);
        
        if(dataStoreKey != null)
        {
            vpmTrace.println("EditVpmProduct::perform() dataStoreKey = " + dataStoreKey );
            // The store is read again here; an array stored under the key contributes its
            // first element, and any other object gives no leaf.
            Object obj = dataObjectStore.get(dataStoreKey);
            leaf   = (obj instanceof PELeaf[]) ? ((PELeaf[])obj)[0] : (obj instanceof PELeaf) ? (PELeaf)obj : null;
        }

        if (leaf==null){
           vpmTrace.println("EditVpmProduct::perform() EditVpmProduct / JDIALOG");    
        			// JDIALOG
           		String uuidPortalObject  = (String)parametersAsHashtable.get("_uuidObject");
           	  vpmTrace.println("EditVpmProduct::perform() Document: uuidPortalObject before: " + uuidPortalObject);
           	  // With no uuid in the request, a fixed default uuid is used.
           	  if (uuidPortalObject==null){
           	  //r?cup?ration de la racine des racines de l'utilisateur
        				uuidPortalObject = "CATCON  VPMENV1 PART_LIST         3d3d928e758a21063030303030303030";                              	
           	  }
           	  // A trailing "/Debug" is cut off by removing its six characters, e.g. "ABC/Debug"
           	  // becomes "ABC".
           	  if (uuidPortalObject.endsWith("/Debug"))
           	  {
           	     uuidPortalObject = uuidPortalObject.substring(0,uuidPortalObject.length()-6);
           	  }
           	  vpmTrace.println("EditVpmProduct::perform() Document: uuidPortalObject: " + uuidPortalObject);
           	  byte[] bytes = uuidPortalObject.getBytes();
           	  // The uuid string's bytes are parsed; its trimmed env and its catab then locate the
           	  // object through PAM.getObject.
           	  CDMAUuid cdmaUuid = new CDMAUuid(bytes);
           	  vpmTrace.println("EditVpmProduct::perform() cdmaUuid cree with env " + cdmaUuid.getPrivateEnv());
           	  String cdmaUuidEnv = cdmaUuid.getEnv().trim();           	  
           	  String env =cdmaUuid.getCatab();
           	  vpmTrace.println("EditVpmProduct::perform() translatedDocUuid: " + cdmaUuidEnv + " " +env );
           	  
           	  vpmTrace.println("EditVpmProduct::perform() _Uuid: " + cdmaUuid.toFullString());           	  
           	  PortalAccessModel PAM = vpmPAMServices.getPAM();
           	  vpmTrace.println("EditVpmProduct::perform() specObject getObject :");
           	  CATISpecObject specObject = PAM.getObject(uuidPortalObject,env,cdmaUuidEnv);           	             
           	  PELeaf pleaf = vpmDataServices.fromSPCToPELeaf(specObject,uuidPortalObject);
           	
          	  // The key is "temp" followed by the current time in milliseconds; writing it back to
          	  // "_portalObject" lets the render step and later requests find the built leaf.
          	  String k = new String("temp" + String.valueOf(System.currentTimeMillis()));
          	  dataObjectStore.put(k,pleaf);

          	  parametersAsHashtable.put("_portalObject",k);                           	  

           	  leaf =pleaf;
        } //JDIALOG MODE



        PortalAccessModel PAM = vpmPAMServices.getPAM();
				// leaf is non-null here, either read from the store or built in the branch above.
				String uuidFullString = leaf.getUuid().toFullString();
        startPage.change(0,"Loading object...");
        startPage.setAutoMode(90, 2500);

        // The mask name defaults to "_QUERYMASK" when the request names none.
        String name = (String)parametersAsHashtable.get("_portalSpOMask");
        if( name == null)
            name = "_QUERYMASK";
        CATISpecObject specObject =null; 
        PAMaskIF maskOnObject =null;        
        boolean bObjectLoaded = false;
        
        String alias = (String)parametersAsHashtable.get("_portalButton");
        vpmTrace.println("EditVpmProduct::perform() commandAlias = " + alias);
        // A "_portalButton" parameter means a dialog button was pressed; '+' in the alias is
        // turned back into spaces.
        if (alias != null) 
        {
        	 String commandName = alias.replace('+', ' ');
        	 String commandKey = (String) parametersAsHashtable.get("_commandKey");
             vpmTrace.println("EditVpmProduct::perform() EditVpmProduct commandKey = " + commandKey);
        	 // The ident from the command key selects the action: "-1" reloads the object and
        	 // mask, "-9" closes the window, anything else runs the command.
        	 String ident = getIdentFromCommandKey( commandKey );

    		 vpmTrace.println("EditVpmProduct::perform() EditVpmProduct ident = " + ident);

             // Set only when absent, so a uuid carried over from an earlier step is kept;
             // refreshWebTree reads it later.
             if (parametersAsHashtable.get("_VpmUuid")==null)
             	parametersAsHashtable.put("_VpmUuid",uuidFullString);

             if (ident.equals("-1"))
             {
                          	// CANCEL button -> retour bo?te de dialogue
			     vpmTrace.println("EditVpmProduct::perform() EditVpmProduct Perform CANCEL : getCATSpecObject " + uuidFullString);
			     specObject = PAM.getObject(uuidFullString,leaf.getType().getName(),leaf.getUuid().getEnv());

                 maskOnObject = PAM.getMaskOnObject(specObject,name);

       			vpmTrace.println("EditVpmProduct::perform() mask On Object "+(maskOnObject));  
       			    
                 bObjectLoaded = true;
             }
             else if (ident.equals("-9")){
             	  
             	 // CLOSE button : fermeture de la fenetre si on est en mode JDialog			
             	  return close(aRequest);
             }
             else 
             {
             	// Any Throwable from the command path is printed and swallowed, so the page still
             	// renders with whatever mask and object were set before the failure.
             	try{
             	   PAResult res = PAM.executeCommand(parametersAsHashtable);
            		  vpmTrace.println(" result on Command selected "+res);
             	   vpmTrace.println(" result on Command selected isLastStep() "+res.isLastStep());
             	   vpmTrace.println(" result on Command selected  ShortMessage "+res.getShortMessage());
             	   vpmTrace.println(" result on Command selected getLongMessage() "+res.getLongMessage());
             	   vpmTrace.println(" result on Command selected maskOnObject() "+maskOnObject);
            	     vpmTrace.println(" result on Command selected result.getObject(); () "+specObject);
            	     vpmTrace.println(" result on Command selected result.haveToRefreshTree(); () "+res.haveToRefreshTree());
            	     

                         // The result is passed to the renderer only on the last step or on an
                         // error.
                         if (res.isLastStep() || (res.getError()!=0))
                         {
                               parametersAsHashtable.put("Result",res);
                         }

                 // The mask is taken before the object so that a failing getObject, caught
                 // separately, still leaves the mask for rendering.
                 maskOnObject=res.getMask();
                 try{
                     specObject=res.getObject();                 	
                 }
                 catch(Throwable t)
                 {
                 	t.printStackTrace();
                 }
                 if (res.haveToRefreshTree())
                 {
                   // The tree refresh receives dataStoreKey as read from the request, not the
                   // temporary key made in JDIALOG mode.
                   vpmTreeServices.refreshWebTree(leaf,specObject,(String)parametersAsHashtable.get("_VpmUuid"),commandName,dataStoreKey);
                 }

             	}
             	catch(Throwable t)
             	{
             	   t.printStackTrace();
             	}
             }
        }
        else
        {
        	vpmTrace.println("EditVpmProduct::perform(): getCATSpecObject " + uuidFullString);
		    // Without a button, the object is loaded by full uuid, type name and env, and
		    // bObjectLoaded selects the "Init" render step.
		    specObject = PAM.getObject(uuidFullString,leaf.getType().getName(),leaf.getUuid().getEnv());

           	maskOnObject = PAM.getMaskOnObject(specObject,name);

      		vpmTrace.println("EditVpmProduct::perform() mask On Object "+(maskOnObject));  			
            bObjectLoaded = true;
        }

        startPage.change(100, "Loading object...");
	    if(maskOnObject != null)
 	    {
 		    parametersAsHashtable.put("MaskOnObject", maskOnObject);
 		    PACommandsIF pacommand = ((PAMask)maskOnObject).getCommands();
      		  vpmTrace.println("EditVpmProduct::perform() command On Object "+(pacommand)+" with length "+pacommand.getCommands().length);
            	  // The fallback to all commands on the object applies only when the mask has none
            	  // and the object was loaded directly (cancel or no button), never after a
            	  // command ran.
            	  if (pacommand.getCommands().length==0 && bObjectLoaded==true && specObject!=null)
            	  {
	            	  pacommand = PAM.getAllCommandsOnObject(specObject);
            	  }
 		    parametersAsHashtable.put("CommandOnObject", pacommand);
 	    }
        if(specObject != null)
        {
            parametersAsHashtable.put("SpecObject", specObject);
        }
        ////////////////////////////////////
        // standard CASTAwebMVC Template
        ////////////////////////////////////
        result=new ResultObject(null,"");
        // Only text/html output is rendered; any other output gets the empty ResultObject.
        if(aRequest.getOutput().equals("text/html")) {
            vpmTrace.println("EditVpmProduct::perform() ActionBox Perform : running in text/html");

            String id=null;
            HTMLrenderHelper renderHelperOutput=null;

 		    if (bObjectLoaded)
 		       renderHelperOutput=HTMLStyleClass.getHTMLRenderHelperAsStep(this,"Init");
			else
            renderHelperOutput=HTMLStyleClass.getHTMLRenderHelper(this);

            // The leaf goes in under "Part" whichever path produced it.
            parametersAsHashtable.put("Part", leaf);
            result=renderHelperOutput.render(parametersAsHashtable,aRequest);
        }

         return result;
    }

    ////////////////////////////////////
    // standard CASTAwebMVC Template
    ////////////////////////////////////

    public String getXML()
    {
         // Returns an empty string; this handler produces no XML.
         return (new String(""));
    }

}
