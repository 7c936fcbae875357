/*
 * Handles a web request that creates a new object on a Classic VPM1 server, moving through several
 * steps across repeated requests according to which parameters are present. Each call first shows
 * a loading start page and checks the server connection. It then either renders a choice of types
 * and environments, or resolves the chosen type and environment and drives the server's create
 * command through the portal access model. The ACTION type and some command idents hand off by
 * redirect to other pages, carrying the current parameters so the flow can resume. Step state
 * travels mostly in the request's parameter table, which is decoded, enriched and finally passed
 * to an HTML render helper.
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
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;
import com.lanvebex.catweb.servletservices.utils.TypeHelper;

import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Request handler whose perform method is called once per step, so every step must rebuild its
 * context from the incoming parameters.
 */
public class createNewObject extends RequestHelpers implements RequestPerform {

	private static Trace vpmTrace = Trace.getInstance("Create Object");
	/**
	 * Guards the one-time reading of the properties in the constructor; being static, the values
	 * are shared by every instance.
	 */
	private static boolean propLoaded = false;
	private static boolean multiDriver = false;
	/**
	 * When true, creating an ACTION goes through the generic command runner with the CreateAction
	 * command instead of the Action entity page.
	 */
	private static boolean xmlAction = false;

	/**
	 * Localised messages are looked up once, when the class loads, and reused by every request.
	 */
	private static String str_UnableToConnect = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.UnableToConnect");
	private static String str_ConnectServerVPM1 = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
	private static String str_OperationRefused =  ClassicVPM1Language.getWidgetsString("classicVPM1_Global.OperationRefused");
	private static String str_NotNecessaryPrivileges =  ClassicVPM1Language.getWidgetsString("classicVPM1_Global.NotNecessaryPrivileges");
	
	/**
	 * Shared start page singleton used to show progress and connection errors while the request
	 * runs.
	 */
	StartPage startPage;
	private String str_Loading = PELanguage.getWidgetsString("Loading_Str");

    /**
     * Reads the MultiDriver and XML action settings only on the first construction; later
     * instances reuse the static values.
     */
    public createNewObject(){
		vpmTrace.println ("Constructor Create New Object Object");
		startPage = StartPage.getInstance();
		
		if (!propLoaded) {
			propLoaded = true;
			multiDriver = cdmaProperties.getBoolean("MultiDriver");
			vpmTrace.println (" Multi Driver  = "+multiDriver);	
			xmlAction = vpmSettingsServices.isXMLActionRequired ();
			vpmTrace.println (" xmlAction Property = "+xmlAction);	
		}
	}

	/**
	 * The step is chosen from _portalBut and _Driver: neither set means driver selection, only the
	 * button means type and environment selection, and both mean creation. A present _commandKey
	 * means a later step of a create command that is already running.
	 */
	public ResultObject perform (RequestObject currentRequest){
		String args = currentRequest.getParameters();
		vpmTrace.println ("\n\n\n\n\n\n\n\n\n\n  ==> Create New Object");
		vpmTrace.println ("----------------------------------------------------------------------");
		vpmTrace.println (" PARAMETERS = "+args);
		vpmTrace.println ("----------------------------------------------------------------------");

		// Dates are converted before the general decode; the rest of the method reads values from
		// this table and writes results into it for the renderer.
		Hashtable hashtable_args = getParametersAsHashtable (args);
		vpmTrace.println ("\n");
		vpmTrace.println ("----------------------------------------------------------------------");
		vpmTrace.println (" hashtable_args = "+hashtable_args);
		vpmTrace.println ("----------------------------------------------------------------------");
		
		convertDates (hashtable_args);
		
		// The driver UUID is URL-decoded here from the raw value so it can be used later, after
		// the table itself has been decoded and changed.
		String driver_arg = (String) hashtable_args.get("_Driver");
   		String driverUUID = null;
		if (driver_arg != null){ 
			driverUUID = URLDecoder.decode (driver_arg);
		}
		vpmTrace.println ("_Driver = "+(String) hashtable_args.get("_Driver")+"  ==> driverUUID = "+driverUUID);
		
		DataSettingManager settings = (DataSettingManager) DataGlobalDirectoryServer.get ("DataSettingManager");
		String protocol = settings.get("protocol");

		hashtableDecode (hashtable_args);
		// A non-null result means the loading page must be sent first, and this request ends
		// there.
		ResultObject startPageResult = launchStartPage (startPage, str_Loading, currentRequest, hashtable_args);
		if(startPageResult != null) return startPageResult;
		
		DataDriverManager ddm = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");

		// Listing the types of Classic VPM1 serves as a connection test: an exception or a
		// non-zero error code shows the unable-to-connect message and returns null.
		returnValue r0 = null;
		try{
			r0 = ddm.getAllTypeFor("Classic VPM1",null);
		}catch (Throwable t_err_connection1){
			System.out.println (" An error occured during the Connection with Vpm1 Server");
			t_err_connection1.printStackTrace();
			
			startPage.change (str_UnableToConnect);
			return null;
		}
		vpmTrace.println (" Connect r0.getReturnValues():" + r0.getReturnValues ());
		vpmTrace.println (" Connect r0.getErrorCode():" + r0.getErrorCode ());
		vpmTrace.println (" Connect r0.getStatus():" + r0.getStatus ());
		
	  if (r0.getErrorCode() != 0){
		System.out.println (" An error occured during the Connection with Vpm1 Server");
		startPage.change (str_UnableToConnect);
		return null;
	  }
	  startPage.change (100, str_ConnectServerVPM1);

	  // Read again after hashtableDecode, so these are the decoded values; select is keyed by the
	  // chosen radio value, for example _portalEnvPART_LIST#PART.
	  String	driver = (String) hashtable_args.get("_Driver");
	  String	button = (String) hashtable_args.get("_portalBut");
	  String	radio  = (String) hashtable_args.get("_portalRadio");
	  String	select = (String) hashtable_args.get("_portalEnv"+radio);
	  
	  vpmTrace.println (" driver = "+driver);
	  vpmTrace.println (" button = "+button);
	  vpmTrace.println (" radio = "+radio);
	  vpmTrace.println (" select = "+select);

	  DataDriverDirectory dataDriverDirectory = (DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory");

	  if ((button==null) && (driver==null)){
			vpmTrace.println ("\n\n Select Driver");

			ResultObject ret = null;

			// The array holds only the default driver label, so the size check below does not pass
			// and the code falls through with radio and button set to that label.
			String[] currentDrivers = { ddm.getDefaultDriver("Classic VPM1").getLabel() };
			Vector typesVector = new Vector ();

			for (int i = 0; i < currentDrivers.length; i++){
				typesVector.addElement (currentDrivers[i]);
			}

			if (typesVector.size () > 1){
				hashtable_args.put ("All_Drivers_possible",(Object) typesVector);
				if (currentRequest.getOutput ().equals ("text/html")) {
					ret = HTMLStyleClass.getHTMLRenderHelperAsStep(this, "Init" ).render (hashtable_args,currentRequest);
				}
				
				return ret;
			}
			// Setting button makes the next block run in this same request, going straight on to
			// type selection.
			radio = currentDrivers[0];
			button = radio;
		}

		// Type and environment step: the chosen driver is stored as _Driver so the next request
		// reaches the creation step.
		if ((button!=null) && (driver==null)){
			button = radio;
			hashtable_args.put ("_Driver", (Object) (button));
			vpmTrace.println ("\n\n Define Type and Environment with Driver = = "+button);
			ResultObject ret = null;

			Vector typesVector = new Vector ();
			Vector envVector = new Vector ();
					
			// When compare returns 1 for the server level against 01.05.05, the choices come from
			// the server; otherwise a fixed PART_LIST and ACTION pair is offered.
			if(versionComparator.compare(vpmDataServices.getVPMLevel(), "01.05.05") == 1){
					typesVector.addElement ("ACTION");
					envVector.addElement (new String [0]);
					hashtable_args.put ("ACTION", (Object) ("ACTION#ACTION"));
					
					returnValue r_types = ddm.getAllTypeFor (button,null);	
					PELeaf[] typesLeaf = r_types.getReturnValues();
					PortalAccessModel currentPAM = vpmPAMServices.getPAM(button);
	
					// Only PART_LIST, CATIA_MODEL and types whose name starts with DOC are
					// offered; each alias of such a type is kept only for environments where it
					// can be created.
					for(int i=0;i<typesLeaf.length;i++){
						String pStrTypeName = typesLeaf[i].getName();
						vpmTrace.println ("\n -----------------  types["+i+"] = "+pStrTypeName);
						if ((pStrTypeName.equals("PART_LIST")) || (pStrTypeName.equals("CATIA_MODEL")) || (pStrTypeName.startsWith("DOC"))){
							PEType peType = (PEType) typesLeaf[i];
							String[] aliases = peType.getAliases ();
							for(int ii=0;ii<aliases.length;ii++){
								String alias = aliases[ii];
								String[] envList1 = peType.getEnvironmentListForAlias (alias);
								vpmTrace.println ("\t Alias["+ii+"] = "+alias+" defined inside : "+envList1.length+" environment(s)");
								Vector vEnv = new Vector();
								for(int el=0;el<envList1.length;el++){
									try{
										vpmTrace.println("\t envList["+el+"] = "+envList1[el]);
										// An alias is kept for an environment when some creatable
										// object's SU root name equals it; the first match ends
										// the search for that environment.
										String[] creatable = currentPAM.getCreatableObjects(envList1[el]);
										for(int cr=0;cr<creatable.length;cr++){
											String rootName = com.lanvebex.catweb.servletservices.utils.TypeHelper.getSURootName(creatable[cr]);
											vpmTrace.println("\t creatable["+cr+"] = "+creatable[cr]+", Root Name = "+rootName+", alias = "+alias);
											// The alias is added to the type list only once, but
											// each matching environment is added, and the alias
											// maps to "type#alias", for example PART_LIST#PART.
											if(rootName.equals(alias)){
												if (typesVector.contains (alias)==false) {
													typesVector.addElement (alias);
												}
												vEnv.addElement (envList1[el]);
												hashtable_args.put(alias, (Object) (pStrTypeName+"#"+alias));
												break;
											}
										}
									}catch(PortalAccessException e){
										e.printStackTrace();
									}
								}
								// An alias with no matching environment adds nothing to envVector.
								if(vEnv.size()>0){
									String[] dataList = new String[vEnv.size()];
									vEnv.copyInto(dataList);
									envVector.addElement (dataList);
								}
							}
						}
					}
				}else{
					// ACTION gets an empty environment array, as in the branch above.
					typesVector.addElement ("PART_LIST");
					envVector.addElement (new String [0]);
					hashtable_args.put ("PART_LIST", (Object) ("PART_LIST#PART"));
					typesVector.addElement ("ACTION");
					envVector.addElement (new String [0]);
					hashtable_args.put ("ACTION", (Object) ("ACTION#ACTION"));
				}

				// These vectors and the alias mappings are read by the Init step renderer to build
				// the form.
				hashtable_args.put ("All_types_possible",(Object) typesVector);
				hashtable_args.put ("All_environments_possible",(Object) envVector);	

				// This array holds only the default driver label, so the previous button is not
				// added.
				String[] currentDrivers = { ddm.getDefaultDriver("Classic VPM1").getLabel() };

				if (currentDrivers.length > 1) {
					hashtable_args.put ("Add_Previous_Button",(Object) (new Boolean ("true")));
				  
				}

				if (currentRequest.getOutput ().equals ("text/html")) {
					ret = HTMLStyleClass.getHTMLRenderHelperAsStep(this, "Init" ).render (hashtable_args,currentRequest);
				}

				return ret;
			}

			// Creation step: radio carries the chosen type, possibly as "type#alias", and select
			// carries the chosen environment.
			if ((button!=null) && (driver!=null)){
				vpmTrace.println ("\n\n Create : ( Type = "+radio+", Environment = "+select+", Driver = "+driverUUID+" )");
				hashtable_args.put ("_ObjType", (Object) (radio));

				defaultUuidImpl uuid = new defaultUuidImpl(select,radio);
				vpmTrace.println (" Environment: xUuid = "+uuid);
				// With no environment chosen, the first environment listed for the alias is used
				// instead.
				if (select != null) {
					 hashtable_args.put ("_Env", (Object) (select));
				} else {

					 // The value is split at '#': "PART_LIST#PART" gives type PART_LIST and alias
					 // PART; with no '#' both are the whole value.
					 String pStrTypeName = radio;
					 String typeAlias = pStrTypeName;
					 int index = pStrTypeName.indexOf("#");
					 if(index != -1){
						 pStrTypeName = pStrTypeName.substring(0,index);
						 typeAlias = typeAlias.substring (index+1);
					 }

					 vpmTrace.println (" Environment: type = "+pStrTypeName+"	 typeAlias = "+typeAlias);
   
					 defaultUuidImpl newUuid = new defaultUuidImpl("default",pStrTypeName);
					 vpmTrace.println (" Environment: newUuid = "+newUuid);

					 // The type is fetched from the driver by a UUID built from "default" and the
					 // type name, and the first returned leaf is used as a PEType.
					 returnValue r1 = ddm.getTypeByUuid(driverUUID, newUuid,null);
					 PELeaf[] back = r1.getReturnValues();

					 vpmTrace.println (" Environment: Error = "+r1.getErrorCode()+", status = "+r1.getStatus());
					 vpmTrace.println (" Environment: back[0] = "+back[0]);
					 PEType dataType = (PEType) back[0];
					 String[] envs = dataType.getEnvironmentListForAlias(typeAlias);

					 if (vpmTrace.getActive()){
						 for(int ii=0;ii<envs.length;ii++){
								vpmTrace.println ("\t"+pStrTypeName + " envs["+ii+"] = "+envs[ii]);
						 }
					 }
					 // The first environment becomes _Env; this needs the list for the alias to be
					 // non-empty.
					 hashtable_args.put ("_Env", (Object) (envs[0]));
				}
		  }

		  // The stored type is split at '#' again, so that the type decides the ACTION route and
		  // the alias becomes the SU name.
		  String pStrObjType = (String) (String) hashtable_args.get("_ObjType");
		  String typeAlias = pStrObjType;

		  int index = pStrObjType.indexOf("#");
		  if(index != -1){
			 pStrObjType = pStrObjType.substring(0,index);
			 typeAlias = typeAlias.substring (index+1);
		  }

		  // An ACTION is not created here; the request is redirected to the Action creation page.
		  if(pStrObjType.compareTo("ACTION")==0) {
			String redirect_url = null;
			// The page title is the localised CreateAction string, added as it is to the URL.
			if (xmlAction) {
				String genericUrl = protocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction";
				redirect_url = genericUrl + "?toolbar=false";
				redirect_url += "&ShowStatus=true";
				redirect_url += "&_portalCommandName=CreateAction";
				String Str_CreateAction_Value = ClassicVPM1Language.getWidgetsString("HTMLStylecreateNewObject.CreateAction");
				vpmTrace.println("Str_CreateAction_Value = "+Str_CreateAction_Value);
				redirect_url += "&_portalPageTitle=" + Str_CreateAction_Value;
				vpmTrace.println (" ACTION SELECTED redirect_url = "+redirect_url);
				return redirectTo(currentRequest,redirect_url);
			}
			else {
				// Without the XML action setting, the Action entity page is opened in New mode.
				redirect_url = protocol + "casta/type.com.enovia.Vpm1.entity.Action?toolbar=false&Action=New";
				vpmTrace.println (" ACTION SELECTED redirect_url = "+redirect_url);
				return redirectTo(currentRequest,redirect_url);
			}
		  }
		  String pStrEnv = (String) hashtable_args.get ("_Env");
		  
		  // The portal access model is the one for the decoded driver UUID, and the environment is
		  // looked up in it before any command runs; a failure is only printed.
		  PortalAccessModel currentPAM = vpmPAMServices.getPAM (driverUUID);
		  
		  try{
			currentPAM.getEnvironment (pStrEnv);
		  }catch(PortalAccessException e){
			e.printStackTrace();
		  }

		  String		commandKey = (String) hashtable_args.get("_commandKey");
		  vpmTrace.println (" commandKey = "+commandKey);

		  // No command key means this is the first step: the Create.SU command is found, and its
		  // key is copied into the table so executeCommand below runs it.
		  if (commandKey==null){
			 // The alias is formatted as an SU name, which then replaces _ObjType for the command
			 // and the renderer.
			 String suName = com.lanvebex.catweb.servletservices.utils.TypeHelper.formatSUName(typeAlias,1);
			 hashtable_args.put ("_ObjType", (Object) (suName));
			 vpmTrace.println (" Environment = "+pStrEnv+" Type = "+suName);
			
			 PACommandIF commandOnObject = currentPAM.getCommandOnObject (null, suName, pStrEnv, "Create.SU");
			 vpmTrace.println (" Command On Object "+commandOnObject);
			 vpmTrace.println (" Command On Object isEnabled() "+((PACommand)commandOnObject).isEnabled());
			 // When the command is disabled, a refusal result is rendered together with a single
			 // close command, ident -9, which comes back into the cancel branch.
			 if(!((PACommand)commandOnObject).isEnabled()){
				 String Str_OperationRefused = str_OperationRefused;
				 String Str_NotNecessaryPrivileges = str_NotNecessaryPrivileges;
				 hashtable_args.put("Result",(Object)(new PAResult(1,Str_OperationRefused,Str_NotNecessaryPrivileges,false)));
				 PACommand cmd = new PACommand();
				 cmd.setIdent("-9");
				 cmd.setTag("TagClose");
				 PACommands cmds = new PACommands();
				 cmds.addPACommand(cmd);
				 hashtable_args.put("CommandOnObject",(Object)(cmds));
				 return HTMLStyleClass.getHTMLRenderHelper (this).render (hashtable_args,currentRequest);
			 }
			
			 // The create command's own _commandKey hidden attribute is what tells executeCommand
			 // which command to run.
			 Hashtable hidden = ((PACommand)commandOnObject).getHiddenAttributes();
			 if(hidden!=null){
				 String commandKeyCreate = (String)hidden.get("_commandKey");
				 hashtable_args.put("_commandKey",(Object)commandKeyCreate);
			 }
		  }else{
			 // Later steps branch on the ident found in the command key: -1 and -9 cancel, -6
			 // uploads a file, -8 uploads a CATIA V5 file and -50 pastes a part; any other ident
			 // falls through and the command is executed.
			 String ident = getIdentFromCommandKey (commandKey);

			 vpmTrace.println (" Perform : ident = "+ident);
			 if(ident.equals("-1") || ident.equals("-9")){
				vpmTrace.println ("\n\n Perform CANCEL : ");
				return close(currentRequest);
			 }else if((ident!=null) && (ident.equals("-6"))){
				vpmTrace.println ("\n\n Perform Upload File : ");
				String genericUrl = protocol + "casta/type.com.lanvebex.catweb.servletservices.servlet.UploadFileServlet?"+"_localSource=";
				// _InterneSource is taken out of the table and sent to the upload page as the
				// local source, so it is not repeated in the return parameters.
				String internSource = URLEncoder.encode((String) hashtable_args.remove("_InterneSource"));
				String redirect_url = genericUrl + internSource+ "&AttrToValuate=_InterneSource";
				String commandKeyNext = (String)hashtable_args.remove("_commandKeyNext");
				vpmTrace.println ("$$$$$$$$$$$$$$$$$$$$$$$$$ RLB RLB RLB RLB CommandKeyNext du genou :"+commandKeyNext+"");

				// The next command key is set and marked as a hidden next press, so the return
				// request moves the command on to its next step.
				hashtable_args.put("_commandKey",commandKeyNext);
				hashtable_args.put("_portalButton_"+commandKeyNext,"nextHidden");
				hashtable_args.remove("_portalButton");
				hashtable_args.remove("_portalCurrentURL");
				String currentParamUpload=getHashtableAsURLParameters(hashtable_args);
				vpmTrace.println("currentParamUpload 2 = "+currentParamUpload);

				// The return URL reopens RunCommandVpmProduct with the current parameters plus
				// BackButton and BackValue -6, and it is URL-encoded before it is stored.
				String comeBackUrl = protocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct";
				comeBackUrl = comeBackUrl +currentParamUpload;
				comeBackUrl = comeBackUrl + "&BackButton=true";
				comeBackUrl = comeBackUrl + ("&BackValue="+"-6");
				String encodedComeBackUrl = URLEncoder.encode(comeBackUrl);
				// The encoded return URL is stored under a key of "temp" plus the current
				// milliseconds, and only that key is passed to the upload page as redirectKey.
				String randomKey=new String("temp"+String.valueOf(System.currentTimeMillis()));
				dataObjectStore.put(randomKey,encodedComeBackUrl);
				String encodedRandomKey = randomKey;
				redirect_url=redirect_url+"&redirectKey="+encodedRandomKey;
				vpmTrace.println("urlForUpload = "+redirect_url);
				return redirectTo (currentRequest,redirect_url);
			 }else if((ident!=null) && (ident.equals("-8"))){
				vpmTrace.println ("\n\n Perform Upload CATIAV5 File : ");
				String genericUrl = protocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.UploadCATIAV5";
				// The current command key travels as _portalCommandKeyNext, and the command and
				// button keys are removed before the table is encoded into the upload URL.
				hashtable_args.put("_portalCommandKeyNext",commandKey);
				hashtable_args.remove("_commandKey");
				hashtable_args.remove("_portalButton");
				hashtable_args.remove("_portalCurrentURL");
				String currentParamUpload=getHashtableAsEncodedURLParameters(hashtable_args);
				genericUrl = genericUrl + currentParamUpload;
				vpmTrace.println("url For Upload CATIAV5 = "+genericUrl);
				return redirectTo (currentRequest,genericUrl);
			 }else if((ident!=null) && (ident.equals("-50"))){
				vpmTrace.println ("\n\n Perform Paste Part ");
				DataClipboardManager clipboardManager = (DataClipboardManager) DataGlobalDirectoryServer.get ("DataClipboardManager");
				PELeaf clipObj = clipboardManager.getLast ();
				// With an empty clipboard, a redirect page is returned that goes back to the
				// previous page in the history.
				if(clipObj==null){
				   String my_client = "PastePart";
				   HtmlComponent html_help = new CSSRedirectPage(my_client,currentRequest.getHistory().getPrevious());
				   return new ResultObject (null,html_help.toString());
				}
				// The next command key becomes the active one, and the raw request parameters are
				// kept as _portalParamaters.
				commandKey = (String) hashtable_args.remove("_commandKeyNext");
				hashtable_args.put("_commandKey",commandKey);
				hashtable_args.put("_portalParamaters",args);
				PELeaf pStrObjType1 = (PELeaf) clipObj.getType();
				String strObjType = pStrObjType1.getName();
				// Only a clipboard object whose type name starts with PART supplies its full UUID
				// as _VpmUuid.
				if (strObjType.startsWith("PART")) {
					String strUuid_CATIA = clipObj.getUuid().toFullString();
					hashtable_args.put("_VpmUuid",strUuid_CATIA);
				}
			 }
		 }

		  PAMaskIF result_mask = null;
		  CATISpecObject result_spec_object = null;
		  // _commandKeyNext and _Driver are removed so they are not passed to executeCommand;
		  // _Driver is put back afterwards with the decoded UUID for the renderer.
		  try{
				hashtable_args.remove("_commandKeyNext");
				hashtable_args.remove("_Driver");
				PAResult result = currentPAM.executeCommand (hashtable_args);
				vpmTrace.println (" PAResult on Command selected "+result);
				// The result is only stored for the renderer on the last step or on an error; on
				// other steps the mask drives the next form.
				if(result.isLastStep() == true || (result.getError() != 0)){
					hashtable_args.put("Result",(Object)result);
					vpmTrace.println (" result on Command selected isLastStep() "+result.isLastStep() );
				}
				hashtable_args.put("_Driver", driverUUID);
				result_mask = result.getMask ();
				result_spec_object = result.getObject();
				vpmTrace.println (" result on Command selected  ShortMessage = "+result.getShortMessage());
				vpmTrace.println (" result on Command selected getLongMessage() = "+result.getLongMessage());
				vpmTrace.println (" result on Command selected maskOnObject() = "+result_mask);
				vpmTrace.println (" result on Command selected result.getObject() =  "+result_spec_object);
		   }catch(Throwable t_pam){
			   hashtable_args.put("Result",(Object)(new PAResult(1,str_OperationRefused,t_pam.toString(),false)));
			   if(vpmTrace.getActive()){
				t_pam.printStackTrace();
			   }
		  }

		  // The returned mask and its commands become the next form and its buttons.
		  if (result_mask != null) {
			 hashtable_args.put ("MaskOnObject", (Object) (result_mask));
			 PACommandsIF commands = ((PAMask)result_mask).getCommands ();
			 vpmTrace.println (" command On Object "+commands);
			 if(commands != null){
				hashtable_args.put ("CommandOnObject", (Object) commands);

				String createMode = null;
				createMode = (String)hashtable_args.get("_portalCreateObjectMode");
				vpmTrace.println (" createMode = "+createMode);
				// In CopyPaste mode, the first command with ident -4 ends the search; if there is
				// a created object, it is copied to the clipboard and the request is redirected to
				// the link page.
				if ((createMode!=null) && (createMode.equals("CopyPaste"))){
					PACommandIF[] cmds = commands.getCommands();
					for (int search=0;search<cmds.length;search++){
						if(cmds[search] != null){
							String ident = ((PACommand)cmds[search]).getIdent ();
							vpmTrace.println (" command["+search+"] / getIdent() = "+ident);
							if (ident.equals("-4")){
								if(result_spec_object != null){
									PELeaf clip_leaf = vpmDataServices.fromSPCToPELeaf (result_spec_object, null, driverUUID);
									vpmTrace.println ("Copy in Clipboard / Leaf = "+clip_leaf.getName()+  " from ("+driverUUID+")");
									DataClipboardManager clip = (DataClipboardManager) DataGlobalDirectoryServer.get ("DataClipboardManager");
									clip.put (clip_leaf);

									// The instance name in the link URL comes from the leaf stored
									// under _portalObject, not from the newly created object.
									String _portalObject = (String) hashtable_args.get("_portalObject");
									PELeaf clip_leaf2 = (PELeaf) dataObjectStore.get(_portalObject);
									String redirect = protocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.LinkWithVpmProduct";
									String redirect_toolbar = redirect + "?toolbar=false";
									String redirect_url = redirect_toolbar + "&ShowStatus=true";
									redirect_url = redirect_url + "&_portalCommandName=UpdateGraph.SU";
									redirect_url = redirect_url + "&_portalObject="+_portalObject;
									String name = URLEncoder.encode(clip_leaf2.getName());
									redirect_url = redirect_url+"&InstanceName="+name;
									vpmTrace.println ("Paste URL = "+redirect_url);
									// The return value of close is ignored; the redirect below is
									// what the client receives.
									close(currentRequest);
									return redirectTo (currentRequest,redirect_url);
								}
								break;
							}
						}
					}
				}
			 }
		  }
		  // The created object is passed to the renderer whenever the command returned one,
		  // including intermediate steps.
		  if((result_spec_object != null)){
				 hashtable_args.put("SpecObject",(Object)result_spec_object);
		  }

		   ResultObject html = null;
		   // For any output other than text/html nothing is rendered and null is returned.
		   if (currentRequest.getOutput ().equals ("text/html")) {
			html = HTMLStyleClass.getHTMLRenderHelper (this).render (hashtable_args,currentRequest);
		   }
		   return html;
		}
	}
