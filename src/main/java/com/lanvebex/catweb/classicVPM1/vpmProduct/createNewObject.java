/*
 * Handles one web request of a multi-step wizard that creates an object in a Classic VPM1
 * database. perform parses the request parameters into a Hashtable that serves as the shared state
 * for the whole request: it is decoded, given keys such as _Driver, _ObjType, _Env and
 * _commandKey, passed to the portal access model (PAM) to run a command, and finally handed to an
 * HTML render helper. The posted button, driver and radio values choose the step: pick a driver,
 * list the creatable types with their environments, or create the chosen type. ACTION types and
 * several special command idents (file upload, CATIA V5 upload, paste part, paste attributes) end
 * in a redirect or a page of their own instead of a PAM command. prepareForCATIAV5Extract adds a
 * save option mask to the arguments just before the command runs.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommands;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMask;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;
import com.lanvebex.catweb.servletservices.utils.TypeHelper;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Create a new object inside the database
 *
 */
public class createNewObject extends RequestHelpers implements RequestPerform{

    private static Trace vpmTrace   = Trace.getInstance( "Create Object"); 
	/**
	 * Static flag set by the first constructor call, so the MultiDriver property and the XML
	 * action setting are read once per class load and then reused by every instance.
	 */
	private static boolean propLoaded = false;
    private static boolean multiDriver = false;
    /**
     * When true, creating an ACTION redirects to the XML-driven RunCommandVpmAction command; when
     * false, it redirects to the Action entity page.
     */
    private static boolean xmlAction = false;
       
    // multilanguage
    private static String str_UnableToConnect          = ClassicVPM1Language.getWidgetsString
                                                          ( "classicVPM1_Global.UnableToConnect"         );
    /**
     * Shown on the start page once the VPM1 driver has answered the connection test.
     */
    private static String str_ConnectServerVPM1        = ClassicVPM1Language.getWidgetsString
                                                          ( "classicVPM1_Global.ConnectServerVPM1"       );
    /**
     * Short message of every refusal PAResult built here, whether the Create.SU command is
     * disabled or the command throws.
     */
    private static String str_OperationRefused         = ClassicVPM1Language.getWidgetsString
                                                          ( "classicVPM1_Global.OperationRefused"        );
    /**
     * Long message used only when the Create.SU command is disabled for the chosen type.
     */
    private static String str_NotNecessaryPrivileges   = ClassicVPM1Language.getWidgetsString
                                                          ( "classicVPM1_Global.NotNecessaryPrivileges"  );
    /**
     * Start page obtained in the constructor; perform writes connection progress and connection
     * failures to it.
     */
    StartPage startPage;
    /**
     * Loading text passed to launchStartPage.
     */
    private String str_Loading = PELanguage.getWidgetsString( "Loading_Str" );

    public createNewObject() {
    	vpmTrace.println( "Constructor Create New Object Object");
    	startPage = StartPage.getInstance( false );    	
        // Only the first instance reads the settings; later instances skip this block and use the
        // static values.
        if ( ! propLoaded) {
            propLoaded = true;
            multiDriver = cdmaProperties.getBoolean( "MultiDriver" );
            vpmTrace.println( " Multi Driver  = " + multiDriver);
            xmlAction = vpmSettingsServices.isXMLActionRequired();
            vpmTrace.println( " xmlAction Property = " + xmlAction );
        }
    }
    
    
    /**
     * Returns the page for the current wizard step, a redirect, or null. Null comes back when the
     * VPM1 connection fails, with the start page then carrying the message, and when a render step
     * runs for an output type other than text/html.
     */
    public ResultObject perform( RequestObject r) {      
        
    	// The raw parameter string is kept because the paste steps copy it into _portalParamaters.
    	String currentParamaters = r.getParameters() ;
        vpmTrace.println( "\n\n\n\n\n\n\n\n\n\n  ==> Create New Object");
        vpmTrace.println( "----------------------------------------------------------------------");
        vpmTrace.println( " PARAMETERS = " + currentParamaters);
        vpmTrace.println( "----------------------------------------------------------------------");

        // Every later step reads and writes this table; it is the only state handed to the render
        // helpers and to the PAM command.
        Hashtable hashtable_args = getParametersAsHashtable( currentParamaters);

        vpmTrace.println( "\n");
        vpmTrace.println( "----------------------------------------------------------------------");
        vpmTrace.println( " hashtable_args = " + hashtable_args);
        vpmTrace.println( "----------------------------------------------------------------------");

        // With the Java renderer enabled the whole request goes to the VPMCreateObject service and
        // this page is closed, so none of the steps below run.
        if ( vpmSettingsServices.isEnableJavaRenderer() ) {
            vpmTreeServices.LaunchJavaRendererURL(
                "com.lanvebex.vpm1.services.VPMCreateObject",
                "CreateObject", hashtable_args);
            return close(r);
        }

        // convertDates runs on the table before hashtableDecode has decoded the other values.
        convertDates( hashtable_args);

        // Recupere le driver
        String currentDriver        = (String) hashtable_args.get( "_Driver");
        // _Driver is URL-decoded on its own, before hashtableDecode; this driver value is the one
        // used for the PAM, the type lookup and for restoring _Driver after the command.
        String driver               = null;
        if (currentDriver != null)
            driver = URLDecoder.decode(currentDriver);

        vpmTrace.println("_Driver = "+((String) hashtable_args.get( "_Driver"))+"  ==> driverUUID = "+driver);

        // The protocol setting prefixes every redirect URL built below, each followed by
        // casta/type. and a class name.
        DataSettingManager settingManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
    	// recupere la propriete protocole
    	String protocol = settingManager.get("protocol");
    		
        // decode les parametres
        hashtableDecode( hashtable_args);
        // Launch start page
        ResultObject redirValue = launchStartPage( startPage, str_Loading, r, hashtable_args);
        // A non-null result from launchStartPage is returned as is, ending this request before the
        // driver is contacted.
        if (redirValue != null) {
            return redirValue;
        }
		
        DataDriverManager driverManager = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");

        returnValue r0 = null;

        // Listing the Classic VPM1 types serves as a connection test: a thrown error or a non-zero
        // error code both show the unable-to-connect message and return null.
        try { r0 = driverManager.getAllTypeFor( "Classic VPM1", null);} catch (Throwable t) { 
        	System.out.println(" An error occured during the Connection with Vpm1 Server");t.printStackTrace();
        	startPage.change(str_UnableToConnect);
        	return null; 
        }
		vpmTrace.println(" Connect r0.getReturnValues():"+r0.getReturnValues());
		vpmTrace.println(" Connect r0.getErrorCode():"+r0.getErrorCode());
		vpmTrace.println(" Connect r0.getStatus():"+r0.getStatus());       
        
        // The types in r0 are not read further; only its error code matters.
        if (r0.getErrorCode() != 0) {
                System.out.println(" An error occured during the Connection with Vpm1 Server");
                startPage.change(str_UnableToConnect);
                return null;
        }
        
         startPage.change(100,str_ConnectServerVPM1);
         // driver_value is read after hashtableDecode, whereas driver was decoded separately
         // before it; the step tests below use driver_value, the PAM and type calls use driver.
         String driver_value = (String) hashtable_args.get( "_Driver");
         String button = (String) hashtable_args.get( "_portalBut");
         String radio = (String) hashtable_args.get( "_portalRadio");
         // The environment select is named _portalEnv followed by the radio value, so radio
         // PART_LIST#PART reads the key _portalEnvPART_LIST#PART.
         String select = (String) hashtable_args.get( "_portalEnv"+radio);
		vpmTrace.println(" driver = "+driver_value);
		vpmTrace.println(" button = "+button);
		vpmTrace.println(" radio = "+radio);
		vpmTrace.println(" select = "+select);
         	 
        DataDriverDirectory directory = (DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory");                

        // First step: neither a button nor a driver was posted.
        if (((button==null) && (driver_value==null))) {
            vpmTrace.println( "\n\n Select Driver");
            ResultObject ro = null;

            // The array holds only the default driver's label, so vectorDrivers has size 1 and the
            // else branch preselects that label as both radio and button, letting the type step
            // below run in the same request.
            String[] registeredDriverUuid = {driverManager.getDefaultDriver("Classic VPM1" ).getLabel()};

            Vector        vectorDrivers = new Vector();

            for (int i = 0 ; i < registeredDriverUuid.length; i++)
                vectorDrivers.addElement( registeredDriverUuid[i]);

            // With more than one driver the Init step page is rendered for choosing one and the
            // request ends here.
            if (vectorDrivers.size()>1) {
                hashtable_args.put( "All_Drivers_possible", vectorDrivers);
                if (r.getOutput().equals( "text/html"))
                    ro = HTMLStyleClass.getHTMLRenderHelperAsStep( this, "Init").render( hashtable_args,r);
                return ro;
            }
            else {
            	radio = registeredDriverUuid[0];
                button = radio;
            }
        }

        // Determine the root names
            if (((button!=null) && (driver_value==null))) {
                // Second step: the radio value is taken as the driver label and stored as _Driver
                // for the Init page.
                String driverChoosed = radio;

                hashtable_args.put( "_Driver", driverChoosed);
                vpmTrace.println( "\n\n Define Type and Environment with Driver = = " + driverChoosed);

                ResultObject ro = null;

                // The two vectors are filled side by side: each type added to vectorTypes is
                // followed by an environment array added to vectorEnvironments, with empty arrays
                // for ACTION and PART_LIST.
                Vector      vectorTypes         = new Vector();
                Vector      vectorEnvironments  = new Vector();

                // we must specify objects returned by the creation part1
                if (versionComparator.compare(vpmDataServices.getVPMLevel(), "01.05.05") == 1) {
                    // A compare result of 1 means the VPM level is above 01.05.05; ACTION is then
                    // always offered and the other types come from the PAM, otherwise the fixed
                    // PART_LIST and ACTION pair below is used.
                    vectorTypes.addElement( "ACTION");
                    vectorEnvironments.addElement( new String[0]);
                    hashtable_args.put( "ACTION", "ACTION#ACTION");

                    // Types are listed here for the chosen driver, not for Classic VPM1 as in the
                    // connection test.
                    PELeaf[]          types       = driverManager.getAllTypeFor( driverChoosed, null).getReturnValues();
                    PAMaskIF          pamask;
                    PortalAccessModel pam         = vpmPAMServices.getPAM( driverChoosed);

                    for (int i = 0 ; i < types.length; i++) {
                        String  type    = types[i].getName();

                        vpmTrace.println( "\n -----------------  types["+i+"] = "+type);

                        // Only PART_LIST, CATIA_MODEL and types whose name starts with DOC are
                        // offered.
                        if ( type.equals( "PART_LIST") || type.equals( "CATIA_MODEL") || type.startsWith( "DOC")) {
                            String[]  alias   = ((PEType) types[i]).getAliases();

                            for( int j = 0 ; j < alias.length; j++) {
                                // For each alias, every environment that defines it is checked for
                                // a creatable object whose SU root name equals the alias.
                                String[] envList = ((PEType) types[i]).getEnvironmentListForAlias( alias[j]);

                                vpmTrace.println( "\t Alias["+j+"] = " + alias[j] + " defined inside : " + envList.length + " environment(s)");    

                                pamask       = null;
                                Vector position = new Vector();

                                // A PortalAccessException in one environment is printed and that
                                // environment is skipped; the loop goes on with the next one.
                                for (int k = 0 ; k < envList.length; k++) {
                                    try {
                                        vpmTrace.println( "\t envList["+k+"] = " + envList[k] );    
                                        String[] creatable = pam.getCreatableObjects( envList[k]);

                                        for (int l = 0 ; l < creatable.length; l++) {
                                            String rootName = TypeHelper.getSURootName(creatable[l]);
                                            vpmTrace.println( "\t creatable["+l+"] = "+creatable[l]+", Root Name = "+rootName+", alias = "+alias[j] );

                                            // On a match the alias is recorded once, the
                                            // environment is kept, and the alias maps to
                                            // type#alias, e.g. alias PART under PART_LIST gives
                                            // PART_LIST#PART; break keeps at most one match per
                                            // environment.
                                            if (rootName.equals( alias[j])) {
                                                if (! vectorTypes.contains( alias[j]))
                                                    vectorTypes.addElement( alias[j]);
                                                position.addElement( envList[k]);

                                                hashtable_args.put( alias[j], type + "#" + alias[j]);
                                                break;
                                            }
                                        }

                                    } catch (PortalAccessException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Fill the env
                                if (position.size()>0) {
                                    // An alias with no creatable environment adds neither a type
                                    // nor an environment array.
                                    String[] listEnv = new String[position.size()];
                                    position.copyInto( listEnv);
                                    vectorEnvironments.addElement( listEnv);
                                }
                            }
                    }
                }
            }
            else {
                // we must specify objects returned by the creation part1
                vectorTypes.addElement( "PART_LIST");
                // Fixed choices for older levels; the part after # is the alias, so PART_LIST#PART
                // later splits into type PART_LIST and alias PART.
                vectorEnvironments.addElement( new String[0]);
                hashtable_args.put( "PART_LIST", "PART_LIST#PART");

                vectorTypes.addElement( "ACTION");
                vectorEnvironments.addElement( new String[0]);
                hashtable_args.put( "ACTION", "ACTION#ACTION");
            }

            // Both lists and the type#alias entries are read by the Init render step.
            hashtable_args.put( "All_types_possible", vectorTypes);
            hashtable_args.put( "All_environments_possible", vectorEnvironments);

            String[] registeredDriverName = {driverManager.getDefaultDriver("Classic VPM1").getLabel()};
            if (registeredDriverName.length>1) {
            	hashtable_args.put( "Add_Previous_Button", new Boolean("true"));            	
            }
            	
            // Only text/html output is rendered; for any other output type this step returns null.
            if (r.getOutput().equals( "text/html"))
                ro = HTMLStyleClass.getHTMLRenderHelperAsStep( this, "Init").render( hashtable_args,r);

            return ro;
        }

        // Third step: a type in radio, and possibly an environment in select, were posted together
        // with the driver.
        if ((button!=null) && (driver_value!=null)){
        	vpmTrace.println( "\n\n Create : ( Type = " + radio+", Environment = "+select+", Driver = "+driver+" )");
        	hashtable_args.put( "_ObjType", radio);
        	defaultUuidImpl xUuid = new defaultUuidImpl(select, radio );
	        vpmTrace.println( " Environment: xUuid = " + xUuid);

            // An environment chosen in the form wins; otherwise the first environment that defines
            // the type's alias is used.
            if (select != null) {
            	hashtable_args.put( "_Env", select);
            }
            else
            {
                // On determine l'environnement associé au type choisi
            	String objectType = radio;
            	String objectTypeAlias = objectType;

                int iDX;
                // The radio value is type#alias; without a # the same string serves as both type
                // and alias.
                if ((iDX = objectType.indexOf( "#")) != -1) {
                	objectType = objectType.substring( 0, iDX);
                	objectTypeAlias = objectTypeAlias.substring( iDX+1);
                }

                vpmTrace.println( " Environment: type = "+objectType+"\t typeAlias = "+objectTypeAlias);
                // The type is looked up under a uuid with environment default, and the first
                // returned leaf is read as its PEType.
                defaultUuidImpl newUuid = new defaultUuidImpl( "default", objectType);
        	    vpmTrace.println( " Environment: newUuid = " + newUuid);
        	    returnValue rType = driverManager.getTypeByUuid( driver, newUuid, null);

                PELeaf[] back = rType.getReturnValues();
                vpmTrace.println( " Environment: Error = " + rType.getErrorCode() + ", status = " + rType.getStatus());
                vpmTrace.println( " Environment: back[0] = " + back[0]);

                        String[] envs = ((PEType)back[0]).getEnvironmentListForAlias( objectTypeAlias);

                if (vpmTrace.getActive()) {
                    for (int j = 0 ; j < envs.length; j++)
                        vpmTrace.println( "\t" + objectType + " envs["+j+"] = " + envs[j]);
                }

                // The first listed environment is taken, e.g. ENV_A out of ENV_A and ENV_B.
                hashtable_args.put( "_Env", envs[0]);
            }


        }
        
        // Both are filled from the PAM result and read after the command for the mask handling and
        // the SpecObject entry.
        PAMaskIF maskOnObject           = null;
        CATISpecObject currentSpecObject   = null;
        String currentType              = (String) hashtable_args.get( "_ObjType");
        String currentTypeAlias         = currentType;

        int    iDX = -1;
        // _ObjType holds type or type#alias here, e.g. PART_LIST#PART yields currentType PART_LIST
        // and currentTypeAlias PART.
        if ((iDX = currentType.indexOf( "#")) != -1) {
            currentType       = currentType.substring( 0, iDX);
            currentTypeAlias  = currentTypeAlias.substring( iDX+1);
        }

        // ACTION objects are not created through the PAM; the request is redirected and returns at
        // once.
        if ( currentType.compareTo( "ACTION") == 0) {
        	// cas particulier de l'action, on va directement appeler le type d'action
        	
            if (xmlAction) {    
    	        // Redirects to RunCommandVpmAction with the CreateAction command, the status shown
    	        // and a localized page title.
    	        String url = protocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction";
    	        String redirect_url = url + "?";
    	        redirect_url += "ShowStatus=true";
    	        redirect_url += "&_portalCommandName=CreateAction";
    	        String Str_CreateAction_Value = ClassicVPM1Language.getWidgetsString("HTMLStylecreateNewObject.CreateAction");
    	        vpmTrace.println( "Str_CreateAction_Value = "+ Str_CreateAction_Value );
    	        redirect_url += "&_portalPageTitle="+Str_CreateAction_Value;
    	        vpmTrace.println( " ACTION SELECTED redirect_url = "+ redirect_url );
    	        redirValue = redirectTo(r,redirect_url);
    	        
            }
            else
            {
            	// Without XML actions, the Action entity page opens in New mode with its toolbar
            	// hidden.
            	String url = protocol + "casta/type.com.enovia.Vpm1.entity.Action?toolbar=false&Action=New";
            	vpmTrace.println( " ACTION SELECTED redirect_url = "+ url );
                redirValue = redirectTo(r,url);
            }

    	    return redirValue;
        }
        else {
            // _Env was set in the third step, either from the form or from the type's first
            // environment.
            String environment           = (String) hashtable_args.get("_Env");

            PortalAccessModel pam           = vpmPAMServices.getPAM( driver);
            String            stringmessage = null;

            try {
                // An error here is only printed; the request still goes on to the command.
                pam.getEnvironment( environment);
            } catch (PortalAccessException e) {
                e.printStackTrace();
            }
         
            // Perform command selected by user
            String ident = null;
	        // _commandKey is absent on the first pass of the create command and present when a
	        // form of a later step was posted.
	        String currentCommandKey = (String) hashtable_args.get( "_commandKey");
	        vpmTrace.println( " commandKey = "+ currentCommandKey );

	        if (currentCommandKey==null) {
                // create command on selected type
	        	String typeWithoutAlias = TypeHelper.formatSUName( currentTypeAlias, 1);            

	        	// _ObjType is replaced by the alias in SU-name form, which the Create.SU lookup
	        	// and prepareForCATIAV5Extract then read.
	        	hashtable_args.put( "_ObjType", typeWithoutAlias);            		

	        	vpmTrace.println( " Environment = " + environment + " Type = " + typeWithoutAlias);

                // The Create.SU command is looked up for this type and environment with no current
                // object.
                PACommandIF currentCommand = pam.getCommandOnObject( null, typeWithoutAlias, environment, "Create.SU");
	        	
	        	vpmTrace.println( " Command On Object " + currentCommand );           
	        	vpmTrace.println( " Command On Object isEnabled() " + ((PACommand)currentCommand).isEnabled() );           

		    	// A disabled command means missing privileges: a refusal result and a single close
		    	// command with ident -9 are rendered, and that ident is treated as a cancel when
		    	// it is posted back.
		    	if ( ! ((PACommand)currentCommand).isEnabled() ) {
		            stringmessage = str_NotNecessaryPrivileges;
                    PAResult paResult = new PAResult( 1, str_OperationRefused, stringmessage, false);
                    hashtable_args.put( "Result", paResult);
                    PACommand command = new PACommand();
                    command.setIdent( "-9");
                    command.setTag( "TagClose");
                    PACommands commands = new PACommands();
                    commands.addPACommand( command);
                    hashtable_args.put( "CommandOnObject", commands);
	                return HTMLStyleClass.getHTMLRenderHelper( this ).render( hashtable_args, r );
	            }
	        	
	        	// The command's hidden _commandKey is copied into the arguments so that
	        	// executeCommand below runs it; a null hidden table leaves no key.
	        	Hashtable hashtable = ((PACommand) currentCommand).getHiddenAttributes();
	        	if (hashtable != null)
					hashtable_args.put("_commandKey", (String) hashtable.get("_commandKey"));
	        }
	        else {
	        	// The ident taken from the command key selects the action: -1 and -9 cancel, -6,
	        	// -8, -50 and -51 are handled below, and any other ident goes straight to
	        	// executeCommand.
	        	ident = getIdentFromCommandKey( currentCommandKey);
	            vpmTrace.println( " Perform : ident = " + ident );
	        	
	        	if ((ident.equals( "-1")) || (ident.equals( "-9"))) {
	        	    vpmTrace.println( "\n\n Perform CANCEL : ");    	    
	        	    return close(r);
	        	}
	        	
 		        if (ident!=null && ident.equals( "-6")) {
	        	    vpmTrace.println( "\n\n Perform Upload File : ");

	        	    // File upload: the servlet gets the encoded internal source, the attribute to
	        	    // fill, and a redirectKey under which the return URL is stored.
	        	    String url = protocol + "casta/type.com.lanvebex.catweb.servletservices.servlet.UploadFileServlet?";
	        		url += "_localSource=";
	        	    String _InterneSource = (String) hashtable_args.remove("_InterneSource");
	        		_InterneSource = vpmStringServices.encode(_InterneSource);
	        		url += _InterneSource;
	        		url += "&AttrToValuate=_InterneSource";
	        		// The next command key becomes current and its button is marked nextHidden, so
	        		// the return URL carries the next step's key and button.
	        		String commandKeyNext = (String)hashtable_args.remove("_commandKeyNext");
	        		vpmTrace.println("$$$$$$$$$$$$$$$$$$$$$$$$$ DBG DBG DBG DBG CommandKeyNext du genou :"+commandKeyNext);
	        		hashtable_args.put("_commandKey",commandKeyNext);
	        		hashtable_args.put("_portalButton_"+commandKeyNext,"nextHidden");
	        		// The old button and current URL are dropped so they are not serialized into
	        		// the return URL.
	        		hashtable_args.remove("_portalButton");	        		
	        		hashtable_args.remove("_portalCurrentURL");
	        		
	        		String currentParamUpload = getHashtableAsURLParameters(hashtable_args);
	        		vpmTrace.println("currentParamUpload 2 = "+currentParamUpload);
	        		
	        		// The return URL reruns RunCommandVpmProduct with the serialized arguments and
	        		// BackValue -6, and is encoded as a whole.
	        		String backUrl = protocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct" + currentParamUpload;
	        		backUrl += "&BackButton=true&BackValue=-6";
	        		backUrl = vpmStringServices.encode(backUrl);
	        		
	        		// The store key is temp followed by the current time in milliseconds.
	        		String temp = "temp" + String.valueOf(System.currentTimeMillis());
	        		
	        		// The servlet receives only this key; the return URL itself stays in
	        		// dataObjectStore.
	        		dataObjectStore.put(temp,backUrl);
	        		
	        		url += "&redirectKey="+temp;
	        		vpmTrace.println("urlForUpload = "+url);
	        		
	        		redirValue = redirectTo(r, url);
	        		return redirValue;
	        	}

                if (ident!=null && ident.equals( "-8")) {
                    vpmTrace.println( "\n\n Perform Upload CATIAV5 File : ");

                    String url = protocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.UploadCATIAV5";

                    // CATIA V5 upload: the current command key travels as _portalCommandKeyNext
                    // instead of _commandKey, with BackValue -4 for the way back.
                    hashtable_args.put("_portalCommandKeyNext", currentCommandKey);
                    hashtable_args.remove("_commandKey");
                    hashtable_args.put("BackButton","true");
                    hashtable_args.put("BackValue","-4");

                    hashtable_args.remove("_portalButton");
                    hashtable_args.remove("_portalCurrentURL");

                    // The remaining arguments are appended in encoded form to the UploadCATIAV5
                    // URL.
                    String params = getHashtableAsEncodedURLParameters(hashtable_args);

                    url += params;
                    
                    vpmTrace.println("url For Upload CATIAV5 = "+url);
            
                    redirValue = redirectTo(r, url);
                    return redirValue;
                }
                if ((ident!=null) && (ident.equals( "-50")) ) {
            	    vpmTrace.println( "\n\n Perform Paste Part ");
                    DataClipboardManager clipBoard = (DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager");
                    
                    // Paste part uses the last leaf put in the clipboard, such as the one stored
                    // by the CopyPaste branch below.
                    PELeaf selectedLeaf = clipBoard.getLast();
                    // Si aucun objet ne se trouve dans le clipboard on ressort une page clean
                    if (selectedLeaf==null) {
                        // An empty clipboard leads back to the previous page in the request
                        // history.
                        CSSRedirectPage oEntry = new CSSRedirectPage("PastePart",r.getHistory().getPrevious());
                        return new ResultObject(null,oEntry.toString());
	            	}
                	
                    // The next command key becomes current, and the original raw parameters travel
                    // as _portalParamaters.
                    hashtable_args.put("_commandKey",(String)hashtable_args.remove("_commandKeyNext"));
                    hashtable_args.put("_portalParamaters",currentParamaters);
                    
                    // Only a leaf whose type name starts with PART supplies _VpmUuid; for other
                    // leaves no uuid is added.
                    if (selectedLeaf.getType().getName().startsWith("PART"))
                        hashtable_args.put("_VpmUuid",selectedLeaf.getUuid().toFullString());
                	
            	}
	        	else if ((ident!=null) && (ident.equals( "-51")) ) {
            	    vpmTrace.println( "\n\n Perform Paste attributes ");
            	    DataClipboardManager dCM = (DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager");
            	    PELeaf selectedAttLeaf = dCM.getLast();
                    
                    // Si aucun objet ne se trouve dans le clipboard on ressort une page clean
                    if (selectedAttLeaf==null) {
                        CSSRedirectPage oEntry = new CSSRedirectPage("PasteAttributes",r.getHistory().getPrevious());
                        return new ResultObject(null,oEntry.toString());
                    }
                	
                    hashtable_args.put("_commandKey",(String)hashtable_args.remove("_commandKeyNext"));
                    hashtable_args.put("_portalParamaters",currentParamaters);
                    // Paste attributes takes the uuid of the last clipboard leaf whatever its
                    // type.
                    hashtable_args.put("_VpmUuidForPasteAttribute",selectedAttLeaf.getUuid().toFullString());
            	}
	        }
	        
		    // Runs on every path that reaches the command, including the first Create.SU pass.
		    prepareForCATIAV5Extract(hashtable_args);
			
	        try
	        {
	        	// "_Driver" is removed before the command runs and put back right after, so the
	        	// PAM does not receive it. If the command throws, it is restored in the catch.
	        	hashtable_args.remove("_commandKeyNext");
	        	hashtable_args.remove("_Driver");
    	        // _commandKeyNext was removed just above, so only _commandKey names the command
    	        // that executeCommand runs.
    	        PAResult paResult = pam.executeCommand( hashtable_args);	
	            vpmTrace.println( " PAResult on Command selected " + paResult );

	            // Result is stored only for the last step or an error; an intermediate step
	            // renders the returned mask instead.
	            if ( paResult.isLastStep() || paResult.getError() != 0 ) {
	                hashtable_args.put( "Result", paResult);
	                vpmTrace.println(" result on Command selected isLastStep() " + paResult.isLastStep() );
	            }

	        	hashtable_args.put("_Driver",driver);
	            // Mask and object may be null; both are checked before use below.
	            maskOnObject     = paResult.getMask();
	            currentSpecObject   = paResult.getObject();
	            vpmTrace.println(" result on Command selected  ShortMessage = " + paResult.getShortMessage() );
	            vpmTrace.println(" result on Command selected getLongMessage() = " + paResult.getLongMessage() );
	            vpmTrace.println(" result on Command selected maskOnObject() = " + maskOnObject );
	            vpmTrace.println(" result on Command selected result.getObject() =  " + currentSpecObject );

	        }
	        catch (Throwable t)
	        {
	        	t.printStackTrace();
	        	hashtable_args.put("_Driver",driver);
	        	// Any Throwable becomes a refusal result whose long message is the exception
	        	// message, or the text null when it has none.
	        	hashtable_args.put( "Result", new PAResult( 1, str_OperationRefused, String.valueOf( t.getMessage()), false));
	        }
        }
        
        // The mask and its command set are handed to the render helper under MaskOnObject and
        // CommandOnObject.
        if (maskOnObject != null) {
            hashtable_args.put( "MaskOnObject", maskOnObject);             
            PACommandsIF commandsOnObject = ((PAMask) maskOnObject).getCommands();

            vpmTrace.println( " command On Object "+ commandsOnObject );            
        	if (commandsOnObject != null) {
				hashtable_args.put( "CommandOnObject", commandsOnObject);

				String createMode = (String)hashtable_args.get("_portalCreateObjectMode");
				vpmTrace.println( " createMode = "+ createMode );
				if (createMode != null) {
					// In CopyPaste mode the first command with ident -4 triggers copying the
					// created object to the clipboard and linking it to the portal object; the
					// loop stops at that command even when no object was returned.
					if (createMode.equals("CopyPaste")) {
						PACommandIF commands[] = commandsOnObject.getCommands();
						
						for (int i = 0; i < commands.length; i++) {
							if (commands[i] != null)
							{
								String icommand = ((PACommand)commands[i]).getIdent();
								vpmTrace.println( " command["+i+"] / getIdent() = "+ icommand );								

								if (icommand.equals("-4")) {									
									if (currentSpecObject != null) {
				                        // The created spec object is converted to a leaf for this
				                        // driver and put in the clipboard, where the paste steps
				                        // -50 and -51 read it.
				                        PELeaf rootLeaf = vpmDataServices.fromSPCToPELeaf(currentSpecObject,null,driver);
				        				vpmTrace.println( "Copy in Clipboard / Leaf = "+ rootLeaf.getName() + " from (" +driver+")");				        
										
				                        // Sauvegarde du leaf dans le presse papier
				                        DataClipboardManager clipBoard = (DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager");
				                        clipBoard.put(rootLeaf);

				                        String portalObject = (String)hashtable_args.get("_portalObject");
						        
						                // _portalObject is a dataObjectStore key for the target
						                // leaf; its name goes into the instance name, e.g. target
						                // P1 gives Link Creation :P1 before encoding.
						                PELeaf target = (PELeaf)dataObjectStore.get(portalObject);
							        
							            //LAUNCH INSTANCE CREATION URL
							            String cmdUrl  = protocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.LinkWithVpmProduct?toolbar=false&ShowStatus=true&_portalCommandName=UpdateGraph.SU";
							            cmdUrl += "&_portalObject="+portalObject;
							        	cmdUrl += "&InstanceName="+vpmStringServices.encode("Link Creation :" + target.getName());
							            vpmTrace.println("Paste URL = "+cmdUrl);

										// The UpdateGraph.SU command of LinkWithVpmProduct is
										// fired as a portal URL event, not returned, so the
										// current page still renders below.
										String url = new String(cmdUrl);
										// cache la toolbar et lance la commande
										new ApplicationPortalURLHelper().firePortalURLEvent(url);			
									}
									break;
								}
							}
						}
					}
						
						
				}
			}
        }
        // The created object, when present, reaches the render helper as SpecObject.
        if (currentSpecObject!=null)
            hashtable_args.put("SpecObject",currentSpecObject);
        
        ResultObject ro = null;
        // Any output type other than text/html yields null.
        if (r.getOutput().equals( "text/html"))
            ro = HTMLStyleClass.getHTMLRenderHelper( this ).render( hashtable_args,r);

        return ro;
    }
    
    /** Adds the CATIA V5 save option mask when a document's internal source is CATIA V5. */
    static protected void prepareForCATIAV5Extract(Hashtable hashtable_args) {
        // Only the VPMDOCUMENT type is handled; any other or a missing _ObjType leaves the
        // arguments unchanged.
        final String objType = (String) hashtable_args.get("_ObjType");
        
        if (objType!=null && objType.equals("VPMDOCUMENT")) {
            boolean isCatia = false;
            // The first key ending in .INTERNE_SOURCE decides; Hashtable enumeration order is
            // unspecified, so with several such keys any one of them may be used, and its value
            // must equal CATIA V5 exactly.
            final Enumeration keys = hashtable_args.keys();
            while (keys.hasMoreElements()) {
            	final String k = (String) keys.nextElement();
            	if (k.matches(".*\\.INTERNE_SOURCE$")) {
                    isCatia = ((String)hashtable_args.get(k)).equals("CATIA V5");
                    break;
                }
            }
            
            if (! isCatia) return;
            
            int mask = 0;
            try {
                // The CATIA V5 service is loaded by reflection and its static no-argument
                // getSaveOptionMask is called; if the class or method is absent or the call fails,
                // the trace is printed and the mask stays 0.
                Class catiaExtractFrom = Class.forName("com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.CATIAV5_ExtractFrom");
                Method m = catiaExtractFrom.getMethod("getSaveOptionMask",(Class[])null);
                mask = ((Integer)m.invoke(null, (Object[])null)).intValue();
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // A zero mask, including the failure case, adds nothing; otherwise the mask goes in as
            // a decimal string, e.g. 6 becomes 6 as text.
            if (mask != 0) 
                hashtable_args.put("_SaveOptionMask", Integer.toString(mask));
        }
    }
}
