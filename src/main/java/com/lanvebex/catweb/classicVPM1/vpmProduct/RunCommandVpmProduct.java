/*
 * Serves a portal request that runs a VPM1 command on an object kept in the shared
 * dataObjectStore, and renders the outcome. perform wraps _perform in a waiting cursor. _perform
 * decodes the request parameters into one Hashtable that every later step reads and rewrites,
 * makes sure the Classic VPM1 driver is started, resolves the target leaf or leaves, and finds a
 * command key, either from the object's own command or through getCommandKeyForObjectAlias. It
 * then adds command-specific arguments chosen by substrings of _portalCommandName, and once a
 * button has been pressed it branches on the ident of the command key to redirect to paste,
 * upload, download or backup services, or to close. Otherwise it executes the command through the
 * PortalAccessModel, updates the tree, SyncManager locks and stored objects from the PAResult, and
 * renders an HTML page. Static fields and dataObjectStore entries are shared across requests and
 * instances.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessObjectStore;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.CastaHistory;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.RequestPerformInformation;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpm3DVIAServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSecurityServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.RecordableDataAction;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DataActionRecorder;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.SyncManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;
import com.lanvebex.portalapplications.reporting.Report;
import com.lanvebex.portalapplications.reporting.ReportManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Implements both request interfaces: perform does the work, and the describing methods at the end
 * report the URI and the two mandatory inputs. The static fields below are shared by every
 * instance, while _CommandName and startPage belong to one instance.
 */
public class RunCommandVpmProduct extends RequestHelpers
       implements  RequestPerform, RequestPerformInformation 
{    
    /**
     * Trace channel for every diagnostic line here. The multi-line parameter dump in _perform is
     * written only when the channel is active, while most other println calls are made
     * unconditionally.
     */
    private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
    /**
     * Static and reassigned by every constructor call, so all instances use the protocol read by
     * the most recently constructed one. It prefixes each casta URL this class builds for
     * redirects.
     */
    private static String protocol=" ";
    private  StartPage startPage ;
    /**
     * Filled from _portalCommandName only when the request carries it. Otherwise it keeps the
     * value of an earlier request on the same instance, or stays null on a new one, which is why
     * nearly every branch tests it for null first.
     */
    private   String    _CommandName   = null;
    /**
     * Localized messages are looked up once when the class is loaded and shared by all requests.
     * They feed the start page and the ShortErrorMessage and LongErrorMessage entries of the error
     * pages.
     */
    private static String       str_ConnectServerVPM1 = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
    private static String       Str_shortErrorMessage = ClassicVPM1Language.getWidgetsString("commandKeyShortMessage");
    private static String       Str_longErrorMessage = ClassicVPM1Language.getWidgetsString("commandKeyLongMessage");
    private static String       str_OperationRefused = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.OperationRefused");
    private static String       str_NotNecessaryPrivileges = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.NotNecessaryPrivileges");
    private static String       str_Loading = PELanguage.getWidgetsString("Loading_Str");
    private static String       str_smgKoSM = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.smgProjImportKoSM");
    private static String       str_smgKoLM = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.smgProjImportKoLM");
    private static String       str_smgSyncKoLM = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.smgProjSyncKoLM");
    /**
     * List of object aliases for which a Create.SU run marks _Report as OK. It is filled lazily
     * from cdmaProperties on the first Create.SU first pass that sees reports, then reused by all
     * instances.
     */
    private static String[]     saveReportObj = null;
    /**
     * Listener taken from the store by a CatiaV5CB request carrying _propertyChange. It stays set
     * for later requests that do not supply one, and is notified with a NewConfigApply event after
     * the last step.
     */
    private static PropertyChangeListener	myListener = null;
    /**
     * Together with isAuthImport3DV this caches the 3DVIA project import permission for the whole
     * class. The check runs once, and if the VPM level does not compare as 1 against the fixed
     * level, no check is made and import stays allowed, because the flag starts true.
     */
    private static boolean      initCheckAccess = false;
    private static boolean      isAuthImport3DV = true;
    

    /**
     * RunCommandVpmProduct default constructor
     */

    public RunCommandVpmProduct ()
    {
		
        super ();

        vpmTrace.println ("Constructor RunCommandVpmProduct Object");

		// Start page singleton, used by launchStartPage while the driver starts or loads, and set
		// to 100 with the loading text once the command has run.
		startPage = StartPage.getInstance(false);
        protocol=getProtocol();
    }

    /**
     * The waiting cursor covers the whole request and is hidden in finally, so it disappears on
     * every early return and on exceptions thrown out of _perform. Some branches also hide it
     * themselves before returning.
     */
    public ResultObject perform (RequestObject ro)
    {
        try{
            CommonSupport.showWaitingCursor();
            
           return _perform(ro);
        } finally {
            CommonSupport.hideWaitingCursor();
        }
    }
    /**
     * Runs one request from start to finish and returns the page to show. Many branches return
     * early with a redirect, an error page or close(ro). Only the normal path reaches command
     * execution and the final HTML rendering, and the result is an empty ResultObject when the
     * requested output is not text/html.
     */
    private ResultObject _perform (RequestObject ro)
    {
        BookmarkTreeManager bookmarkTreeManager=BookmarkTreeManager.getInstance();
        String                     fatheruuid          = null;
        String                     clink               = null;

        // The raw, still encoded parameter string is kept because it is later copied into
        // _portalParamaters for the paste-attributes step and, decoded, into _portalParameters for
        // the page.
        String              parameters          = ro.getParameters() ;   

        // This one Hashtable collects every argument. It is read and rewritten by the steps below,
        // passed to executeCommand and finally to the HTML renderer, so the order of the put and
        // remove calls decides what each of them sees.
        Hashtable                       hashtable_args = getDecodedParametersAsHashtable(parameters);
        PELeaf [] tabLeaf = null;
        // The return object
        // -----------------
        PAResult               result     = null;
        // Manage the request parameters
        // -----------------------------
        if (vpmTrace.getActive()) {
            vpmTrace.println("\n\n\n\n\n");
            vpmTrace.println("---------------------------------------------");
            vpmTrace.println(" RunCommandVpmProduct Perform : PARAMETERS = "+parameters);
            vpmTrace.println("---------------------------------------------");
            vpmTrace.println("\n\n PARAMETERS = "+hashtable_args);
            vpmTrace.println("---------------------------------------------");
            vpmTrace.println("\n\n");
        }

        convertDates(hashtable_args);
        
        DataDriverDirectory DataDriverDirectory = 
        (DataDriverDirectory)DataGlobalDirectoryServer.get ("DataDriverDirectory"); 
        // The driver is looked up under the label Classic VPM1, the same label used to get the
        // PortalAccessModel, and its state picks which start page message is shown.
        CDriver driver = DataDriverDirectory.getCDriver("Classic VPM1");

        ResultObject resultObject = null;
        // A non-running driver gets the connect message, and any other state the loading message.
        // In both cases a non-null page from launchStartPage ends this request and is returned as
        // it is.
        if (driver.getState() == CDriver.NON_RUNNING) 
        {
            resultObject = launchStartPage(startPage,str_ConnectServerVPM1,ro,hashtable_args);
            if(resultObject != null)
        	return resultObject;
        }
        else
        {
            resultObject = launchStartPage(startPage,str_Loading,ro,hashtable_args);
            if(resultObject != null)
        	return resultObject;
        }

        // _portalCurrentURL is dropped here so it is neither passed to the command nor copied into
        // the parameter strings rebuilt for redirects. Those branches remove it again after
        // putting other keys.
        hashtable_args.remove("_portalCurrentURL");
        vpmTrace.println (" RunCommandVpmProduct Perform : getUri "+ro.getUri());

        String dataStoreKeyCommand = (String)hashtable_args.get("_portalCommandName") ;

        if (dataStoreKeyCommand != null){
              _CommandName = dataStoreKeyCommand ;
        }
        vpmTrace.println("_CommandName = "+ _CommandName ); 
        // -------
        // Get the object to work with
        // ---------------------------

        PELeaf part         = null;
        String uuidPortalObject = null;
        String[] uuids = null;

        // _portalObject arrives URL-encoded and is decoded before it is used as a dataObjectStore
        // key. The store may hold a single PELeaf or an array of them under that key; any other
        // value leaves part null and falls through to the uuid lookup below.
        String dataStoreKeyFatherPart = (String)hashtable_args.get("_portalObject") ;
        if (dataStoreKeyFatherPart != null) 
        {
            dataStoreKeyFatherPart = URLDecoder.decode(dataStoreKeyFatherPart);
            vpmTrace.println("dataStoreKeyFatherPart Father Part = "+dataStoreKeyFatherPart);

            Object ob = dataObjectStore.get(dataStoreKeyFatherPart);
            
            // For a single leaf, uuids holds its one full uuid string. For an array, every leaf's
            // full uuid goes into _UuidList and part becomes the first element; for example, three
            // selected leaves give a three-entry _UuidList with part set to element 0.
            if (ob instanceof PELeaf){
		// the key refers to an object of type PELeaf.
            	part=(PELeaf)dataObjectStore.get(dataStoreKeyFatherPart);
            	if(part != null)
            	{
                     uuids = new String[1];
         	        uuids[0] = part.getUuid().toFullString();
            	}
            }else if (ob instanceof PELeaf[]){
            	tabLeaf = (PELeaf[])dataObjectStore.get(dataStoreKeyFatherPart);
            	vpmTrace.println (" Leaves length = "+((tabLeaf == null) ? 0 : tabLeaf.length)); // DEBUG
		// the key refers to an array of PELeaf.
           	        uuids = new String[tabLeaf.length];
            		for (int i=0 ; i < uuids.length ; i++){
            			uuids[i] = tabLeaf[i].getUuid().toFullString();
            		}
            		part = tabLeaf[0];
            		hashtable_args.put("_UuidList", new PAList(PAList.STRING, uuids));
            }

        }
        vpmTrace.println ("part = "+part); // DEBUG
        
        PortalAccessModel          pam          = vpmPAMServices.getPAM("Classic VPM1");
        CATISpecObject             result_object = null;

        // Fallback when the store gave no leaf: the uuid comes from _uuidObject, else from
        // _VpmUuid. Its bytes are wrapped in a CDMAUuid to read the trimmed environment and the
        // catab, which select the spec object fetched from the model and turned into a PELeaf.
        if (part == null){
            String uuidObject = (String)hashtable_args.get("_uuidObject") ;
            vpmTrace.println (" RunCommandVpmProduct Perform : JDIALOG uuidPortalObject: "+uuidObject);
            if(uuidObject==null){
                uuidObject = (String)hashtable_args.get("_VpmUuid") ;
            }
            vpmTrace.println ("  RunCommandVpmProduct Perform : uuidPortalObject: "+uuidObject);
            if(uuidObject != null && uuidObject.length()>0 ){
                CDMAUuid cdmauuid=null;
	        byte[] b_env=null;
                b_env=uuidObject.getBytes();
                cdmauuid = new CDMAUuid(b_env);
                String env=(cdmauuid.getEnv()).trim();
                String catab=cdmauuid.getCatab();
                vpmTrace.println (" RunCommandVpmProduct Perform : JDIALOG env: "+env + " " + catab);
                result_object = pam.getObject(uuidObject,catab,env);
                part=vpmDataServices.fromSPCToPELeaf(result_object,uuidObject);
                // The new leaf is stored under a key made of temp and the current milliseconds,
                // and _portalObject is rewritten to that key so the later branches and the
                // rendered page find the same leaf.
                dataStoreKeyFatherPart = new String ("temp" + String.valueOf(System.currentTimeMillis()));
                dataObjectStore.put(dataStoreKeyFatherPart,part);
                hashtable_args.put("_portalObject",dataStoreKeyFatherPart);
                // _clink is set only when getClinkList returns a list; otherwise any value already
                // present stays.
                PAList ppal = getClinkList(hashtable_args);
                if (ppal != null) {
                    hashtable_args.put("_clink",ppal);
                }
            }
        }

        // -------------------
        // Get the command key
        // -------------------
        String envName = (part != null) ? part.getUuid().getEnv() : "default";
        String commandKey = null;
        PACommandIF commandOnPart = null;
        PACommandsIF commandsOnPart = null;
        PAResult maskOfstaticCommand=null;
        PAMaskIF    maskOnPart = null;
        
        // _portalButton is absent on the first call for a command and present once the user
        // presses a button on its page. That decides between the INIT lookup just below and the
        // ident dispatch further down.
        String dataStoreKeyCommandAlias = (String)hashtable_args.get("_portalButton") ;
        vpmTrace.println("commandAlias = "+dataStoreKeyCommandAlias); 
        // The lock id defaults to UserInteraction. This id is unlocked after the last step of a
        // CatiaV5CB command, and on failure when it is still locked.
        String lockId       = (String)hashtable_args.get("_CV5LockId");
        if (lockId == null)
           lockId = "UserInteraction";
        
        vpmTrace.println ("######### LOCK ID : " + lockId);
        // INIT mode needs no button, a resolved part and a command name. AddProposedEffectivities
        // is left out because it takes its key from the static command mask further down.
        if (dataStoreKeyCommandAlias == null && part != null && _CommandName != null && _CommandName.indexOf("AddProposedEffectivities") == -1) {
            vpmTrace.println( "## Run a special command for INIT mode" );
           // The full uuid of the part is passed as _VpmUuid, and stored uppercased again below
           // once the command key is settled.
           uuidPortalObject = part.getUuid().toFullString();
           hashtable_args.put ( "_VpmUuid",uuidPortalObject);

            // -------------
            // Get the part
            // -------------
            if (result_object==null){
              // The spec object is fetched only if the uuid fallback above did not already fetch
              // it.
              result_object = pam.getObject(uuidPortalObject,part.getType().getName(),part.getUuid().getEnv());
            }
            // -------------------------------------------
            // Get the specific command for the object , to
            // And store its key
            // ---------------------------------------------
            vpmTrace.println ("_CommandName = "+_CommandName); 
            if (_CommandName != null){
                String dataStoreKeyObjectCreate = (String)hashtable_args.get("_portalObjectCreate");
                // Create.SU with an object alias resolves the key through the alias instead of the
                // part. A disabled command answers with the refused and no-privileges messages
                // instead of running.
                if( _CommandName.equals("Create.SU") && dataStoreKeyObjectCreate!=null){
                    commandKey=getCommandKeyForObjectAlias(dataStoreKeyObjectCreate,part.getUuid().getEnv(),driver.getLabel(),"Create",pam);
                    if("CommandDisabled".equals(commandKey)){
                        // The empty ResultObject is what non-HTML outputs receive; only text/html
                        // output gets the rendered error page.
                        ResultObject ro_1 = new ResultObject(null,"");
                        if (ro.getOutput().equals("text/html")) {
                            vpmTrace.println (" RunCommandVpmProduct Perform ERROR: running in text/html");
                            HTMLrenderHelper hrh_1 = HTMLStyleClass.getHTMLRenderHelper(this);
                            hashtable_args.put("ShortErrorMessage", str_OperationRefused);
                            hashtable_args.put("LongErrorMessage", str_NotNecessaryPrivileges);
                            ro_1 = hrh_1.render(hashtable_args,ro);
                        }
                        return ro_1;
                     }
                } else {
                    // Any other command is looked up directly on the spec object, and
                    // commandOnPart stays null when the model offers no such command for it.
                    commandOnPart = pam.getCommandOnObject(result_object,_CommandName);
                }
            }

            vpmTrace.println("commandOnObject = "+commandOnPart); 

            // A found command contributes the _commandKey from its hidden attributes, but only
            // when that value is non-empty. An empty value leaves _commandKey as the request gave
            // it.
            if (commandOnPart != null) {
                Hashtable hiddenAttributes = ((PACommand)commandOnPart).getHiddenAttributes();
               if (hiddenAttributes != null){
	            String attrCommandKey = (String)hiddenAttributes.get("_commandKey");
		    if(attrCommandKey!=null && !attrCommandKey.equals("") )  {
		        vpmTrace.println ("_commandKey.value = "+attrCommandKey); 
		        hashtable_args.put("_commandKey",attrCommandKey) ;
		    }
               }
            } else {
                  // With neither a command on the object nor a key from the alias lookup, the
                  // request stops here with the generic command-key error messages.
                  if(commandKey == null )
                  {
		     ResultObject ro_1 = new ResultObject(null,"");
		     if (ro.getOutput().equals("text/html")) {
		       vpmTrace.println (" RunCommandVpmProduct Perform ERROR: running in text/html");
		         HTMLrenderHelper    hrh_1 = HTMLStyleClass.getHTMLRenderHelper (this);
		         hashtable_args.put("ShortErrorMessage", Str_shortErrorMessage);
		         hashtable_args.put("LongErrorMessage", Str_longErrorMessage);
		         ro_1 = hrh_1.render(hashtable_args,ro);
		         
		     }
		     return ro_1;
                  }
                 hashtable_args.put("_commandKey",commandKey); 
            }
        }
         
        vpmTrace.println ("_uuidObject = "+uuidPortalObject); 

        // The uuid is stored uppercased when INIT mode ran. The analysis branch just below
        // overwrites it with the full string in its original case.
        if (uuidPortalObject != null){
             hashtable_args.put("_VpmUuid", uuidPortalObject.toUpperCase());    
        }

        vpmTrace.println ("_CommandName = "+_CommandName); 
        // Version replacement also needs the part's CLink as a string and its father uuid. Each is
        // added only when it is non-null.
        if (_CommandName != null && (_CommandName.indexOf("ReplaceVersionFromList")!= -1)) {
        	clink = getCLink(part);
            vpmTrace.println ("clink = "+clink); 
            if (clink != null){
               hashtable_args.put("_CLink",clink);
            }
           fatheruuid = getFatherUuid(part);
           vpmTrace.println ("fatheruuid = "+fatheruuid); 
           if(fatheruuid != null ){
              hashtable_args.put("_UuidFather",fatheruuid);
           }
        }

        if (_CommandName != null && ((_CommandName.indexOf("ChildAnalysis")!= -1)||(_CommandName.indexOf("ParentAnalysis")!= -1))) {
             hashtable_args.put ( "_VpmUuid",part.getUuid().toFullString());
        }

        // Only clipboard leaves whose type is PART_LIST are kept, so a selection without any gives
        // an empty _VpmUuidPastedObjects list rather than no entry.
        if( _CommandName != null && ((_CommandName.indexOf("PasteRelation")!= -1)||(_CommandName.indexOf("ExtendModification")!= -1)) )
        {
           PELeaf [] tabPTList = ((DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager")).getLastSelection();     
           ArrayList lLUuid = new ArrayList();             
           for(int i=0;i<tabPTList.length;i++)
           {
               if(tabPTList[i].getType().getName().equals("PART_LIST"))
               {
                   lLUuid.add(tabPTList[i].getUuid().toFullString());           
               }
           }
           uuids = (String[])lLUuid.toArray(new String[lLUuid.size()]);
           hashtable_args.put ( "_VpmUuidPastedObjects",new PAList(PAList.STRING,uuids)); 
        }
        if (_CommandName != null && (_CommandName.indexOf("GetWhereUsedUntilRoot")!= -1)) {
        	hashtable_args.put ( "_UntilRoot","true");
        }
        // The action id is the first whitespace-separated token of the part name, so a part named
        // A12 Draft gives A12. When no _commandKey came with the request, the key of the static
        // AddProposedEffectivities command is used; any failure of that lookup is ignored and
        // leaves the key unset.
        if( _CommandName != null && (_CommandName.indexOf("AddProposedEffectivities")!= -1) )
        {
              StringTokenizer strTok = new StringTokenizer(part.getName());
              String activID = strTok.nextToken();
              hashtable_args.put("_ActionId",activID);
              String dataStoreKeyCommand_1 = (String)hashtable_args.get("_commandKey") ;
              if( dataStoreKeyCommand_1 == null ) {
                   try {
                        maskOfstaticCommand = pam.getMaskOfstaticCommand("AddProposedEffectivities");
                        if( maskOfstaticCommand != null) {
                            hashtable_args.put("_commandKey",maskOfstaticCommand.getIdent());
                        }
                   }catch ( Throwable th) {
                   
                   }
             }
        }
        PAResult resultAlreadyComputed = null;
        // CatiaV5CB uses the same static-command fallback for its key. It can also pick up a
        // listener and a result that was already computed, both passed as URL-encoded store keys.
        if (_CommandName != null && (_CommandName.indexOf("CatiaV5CB")!= -1)) {
          String dataStoreKeyCommand_1 = (String)hashtable_args.get("_commandKey") ;
          if( dataStoreKeyCommand_1 == null ) {
               try {
                    maskOfstaticCommand = pam.getMaskOfstaticCommand("CatiaV5CB");
                    if( maskOfstaticCommand != null) {
                        hashtable_args.put("_commandKey",maskOfstaticCommand.getIdent());
                    }
               }catch ( Throwable th) {
               
               }
         }
         
	  // Case where the callback is required by the driver
          String dataStoreKeyListener = (String)hashtable_args.get("_propertyChange") ;
          if( dataStoreKeyListener != null)
          {
             String listenerKey = URLDecoder.decode(dataStoreKeyListener);
             vpmTrace.println("listenerKey = "+listenerKey);
             Object ob = dataObjectStore.get(listenerKey);
             if (ob instanceof PropertyChangeListener) {
                myListener=(PropertyChangeListener)dataObjectStore.get(listenerKey);
                vpmTrace.println( "LISTENER valuated");
             }
          }
          // _UpdateGraph is removed so it is not passed on to this command.
          hashtable_args.remove("_UpdateGraph");
          
          // Case where the PAResult is already computed
          String dataStoreKeyPAResult = (String)hashtable_args.remove("_portalResultAlreadyComputed") ;
          // The precomputed result key has already been taken out of the arguments. When it names
          // a PAResult in the store, that result replaces the command execution below and
          // suppresses the client waiting message.
          if( dataStoreKeyPAResult != null)
          {
             dataStoreKeyPAResult = URLDecoder.decode(dataStoreKeyPAResult);
             vpmTrace.println("dataStoreKeyPAResult = "+dataStoreKeyPAResult);
             Object paresult = dataObjectStore.get(dataStoreKeyPAResult);
             if (paresult instanceof PAResult) {
                resultAlreadyComputed=(PAResult) paresult;
                vpmTrace.println( "resultAlreadyComputed valuated");
             }
          }

        }


        // CommitGraph.SU passes the graph id of the root of the part's tree.
        if (_CommandName != null && _CommandName.equals("CommitGraph.SU")){
        	String graphID = vpmTreeServices.getGraphId(vpmTreeServices.getRootNode(part));
        	hashtable_args.put("_GraphID",graphID);
        }

        // ExtractService Part
        if (_CommandName != null && _CommandName.equals("IncrementConfigFilter.SU")){
        	// IncrementConfigFilter.SU passes the root, its graph id and the part's CLinks, plus a
        	// handler name cut from the identifier of the root's father. With no father the name
        	// stays NONE.
        	PELeaf root = vpmTreeServices.getRootNode(part);
        	String graphID = vpmTreeServices.getGraphId(root);
        	String clinks = vpmTreeServices.getClinkArrayAsString(part);
        	PELeaf father = ((PENode) root).getFather();
        	String name = new String("NONE");
        	if (father != null){
        		name = father.getUuid().getIdent();
        		vpmTrace.println("--------------- Name "+name);
        		
        		// The name keeps the text between the prefix default: and the character just
        		// before CATCON. For example, default:HANDLER_CATCON gives HANDLER, and
        		// HANDLER_CATCON without the prefix also gives HANDLER.
        		if (name.startsWith("default"))
        			name = name.substring(name.indexOf("default:")+8,name.indexOf("CATCON")-1);
        		else
        			name = name.substring(0,name.indexOf("CATCON")-1);
        	}
        	vpmTrace.println("--------------- Name "+name);
        	hashtable_args.put("_VPM_CHandler",name);
        	hashtable_args.put("_VPM_GraphID",graphID);
        	hashtable_args.put("_VPM_Root",root.getUuid().toFullString());
                vpmTrace.println("--------------- clinks "+clinks);
        	hashtable_args.put("_VPM_OID",clinks);
        }
        
        // NewVersion.SU passes _AdvancedRevisionVisible only when the settings make advanced
        // revisions visible; otherwise the key is left out.
        if (_CommandName != null && _CommandName.indexOf("NewVersion.SU") != -1)
		{
                    if (vpmSettingsServices.isAdvancedRevisionVisible()){
                        vpmTrace.println("====\trevision visible ============");
			hashtable_args.put("_AdvancedRevisionVisible","true");
                    }
                    else
			vpmTrace.println("====\trevision NOT VISIBLE ================");
        }

         // SaveInFile runs no command: the page is rendered straight from the current arguments
         // and returned.
         if( _CommandName != null && (_CommandName.indexOf("SaveInFile")!= -1)  ) {
            ResultObject ro_1 = new ResultObject(null,"");
             if (ro.getOutput().equals("text/html")) {
                vpmTrace.println (" SaveInFile Perform OK successfull: running in text/html");
                HTMLrenderHelper hrh_1 = HTMLStyleClass.getHTMLRenderHelper (this);
                ro_1 = hrh_1.render (hashtable_args, ro);
             }
             return ro_1;
          }

         // This group of commands passes the part's uuid, the graph identifier returned by
         // getGraphInfo and the CLinks it collected into the vector. With no CLinks, _clink is an
         // empty string instead of a list.
         if( _CommandName != null && (_CommandName.indexOf("GetInfoLink") != -1 || _CommandName.indexOf("BranchAnalysis") != -1 || _CommandName.indexOf("ConfigAnalysis") != -1 || _CommandName.indexOf("DefineEffectivity") != -1 || _CommandName.indexOf("AddRepInOtherConf") != -1 || _CommandName.indexOf("EditEffectivity") != -1 || _CommandName.indexOf("SetConfigOnSubAssembly") != -1 || _CommandName.indexOf("GetUsedOptions") != -1) ) {
         	Vector clinks = new Vector();
                hashtable_args.put ( "_VpmUuid",part.getUuid().toFullString());
              String graphSym = vpmTreeServices.getGraphInfo(part,clinks);

              // The action URL is a template; its [[ACTION_NAME]] markers are passed on unchanged
              // for the receiving page.
              if(_CommandName.indexOf("GetInfoLink") != -1)
                  hashtable_args.put("_URLForAction","httpdriver://localhost/casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction?ShowStatus=true&toolbar=false&_portalObject=[[ACTION_NAME]]&_portalCommandName=EditAction&_actionId=[[ACTION_NAME]]&InstanceName=[[ACTION_NAME]]");
              hashtable_args.put ( "_graphId",graphSym);
	      if (clinks.size() != 0)
              {
       	         String[] slinks = new String [clinks.size()];
        	 clinks.copyInto(slinks);
                 PAList plinks =new PAList(PAList.STRING,slinks);
                 hashtable_args.put ( "_clink",plinks);  
              }
	      else
	         hashtable_args.put ( "_clink","");

              // For ConfigAnalysis on a multiple selection, _Clinks holds one entry per selected
              // leaf in selection order, filled only for leaves in the same graph as the part. For
              // three leaves where the second lies in another graph, the list is c0, empty, c2.
              if(_CommandName.indexOf("ConfigAnalysis") != -1 && tabLeaf != null)
              {
              	String urooid = vpmTreeServices.getGraphId(part);
              	hashtable_args.put ( "_GraphID",urooid);
               	 String[] tclinks = new String [tabLeaf.length];                   
              	for (int i=0;i<tclinks.length;i++)
              	{
                    String graphID = vpmTreeServices.getGraphId(tabLeaf[i]);
              		if (graphID.equals(urooid))
		    	    tclinks[i] = vpmTreeServices.getClinkArrayAsString(tabLeaf[i]);
		        else
		    	    tclinks[i] = "";
              	} 
              	hashtable_args.put ( "_Clinks", new PAList(PAList.STRING, tclinks)); 
              }
              // _confOnTheFly is true only when the root's father has type TEMP_CONFIG_HANDLER. A
              // root without a father compares an empty string and gives false.
              if(_CommandName.indexOf("ConfigAnalysis") != -1)
              {
              	PELeaf leaf=vpmTreeServices.getRootNode(part);
              	String typefather = new String("");
              	 if (leaf.getFather() != null)
                	typefather=leaf.getFather().getType().getName();
                 vpmTrace.println("---------- typefather :"+typefather);
                 if (typefather.equals("TEMP_CONFIG_HANDLER"))
                 	hashtable_args.put ( "_confOnTheFly","true");
                 else
                 	hashtable_args.put ( "_confOnTheFly","false");
              }
         }
         
         // Multi Selection for clink
         // ---------------------------------------
         
          if ( _CommandName != null && (_CommandName.equals("CopyEffectivity.SU") || _CommandName.equals("PasteEffectivity.SU"))) {
               // Copy and paste of effectivities treat a single stored leaf as a one-element
               // selection, then build _clinkList and _graphIdList with matching indexes, one
               // entry per selected leaf.
               PELeaf []  tabObjevtLeaf = null;
                if (!(dataObjectStore.get(dataStoreKeyFatherPart) instanceof PELeaf[])) {
                 	tabObjevtLeaf = new PELeaf[1]; 
                	tabObjevtLeaf[0] = 
                	(PELeaf) dataObjectStore.get(dataStoreKeyFatherPart);   
                }else{
			           tabObjevtLeaf = (PELeaf[]) dataObjectStore.get(dataStoreKeyFatherPart); 
                }

             String[] tUrooid = new String [tabObjevtLeaf.length];                   
             String[] tClinkID = new String [tabObjevtLeaf.length];                   
             for (int i=0;i<tabObjevtLeaf.length;i++) {
             	
                String graphID = vpmTreeServices.getGraphId(tabObjevtLeaf[i]);
                tUrooid[i]=graphID;
	    	    tClinkID[i] = vpmTreeServices.getClinkArrayAsString(tabObjevtLeaf[i]);
	    	    
             }
             hashtable_args.put ( "_clinkList",new PAList(PAList.STRING, tClinkID));
             hashtable_args.put ( "_graphIdList",new PAList(PAList.STRING, tUrooid));   
         }
         
          // Duplicate.SU loads the environment named by _Env for the part's from type before the
          // command runs; without _Env nothing is loaded.
          if ( _CommandName != null && _CommandName.equals("Duplicate.SU")) {
               String env = (String)hashtable_args.get("_Env");
               if (env != null)
               	vpmTypeServices.LoadEnvironment(part.getFrom().getName(),env);
          }
          
          // Create.SU always offers a back button. When reports exist, the same command is entered
          // up to three times: the first pass has no button, the second may redirect to
          // ChooseReport, and the third is recognized by _UploadReportTag.
          if ( _CommandName != null && _CommandName.equals("Create.SU")) {
       	     hashtable_args.put("BackButton","true");
       	     
       	     // Test presence rapport
       	     // ---------------------
       	     if (ReportManager.getReports().length > 0) {
       	     	String commandAlias = (String)hashtable_args.get("_portalButton") ;
                if (commandAlias == null) {
				  // premier passage
				  vpmTrace.println("premier passage, avant GetUpdateMaskForCreate");
				  // The list is read once. SaveReportList.nb gives the count and SaveReport.0 up
				  // to one less than the count give the trimmed aliases; with a count of 2,
				  // entries 0 and 1 are read.
				  if (saveReportObj == null) {
	             	Vector vSaveReport = new Vector();
	             	int nbRapport = cdmaProperties.getInt("SaveReportList.nb");
	             	for (int i=0;i<nbRapport;i++) {
	             		vSaveReport.addElement((cdmaProperties.getString("SaveReport."+i)).trim());
	             	}
	             	saveReportObj= new String[vSaveReport.size()];
	   		     	vSaveReport.copyInto(saveReportObj);
				  }
				  
		          // _portalObjectCreate is consumed here, after the alias lookup above has used
		          // it. _Report is set to OK when it matches any saved alias, and the loop stops
		          // at the first match.
		          String objectAlias = (String) hashtable_args.remove("_portalObjectCreate");
		          for (int i=0;i<saveReportObj.length;i++) {
		          	if (saveReportObj[i].equals(objectAlias)) {
		          		// Save final du rapport
		     	     		hashtable_args.put("_Report","OK");		     	     		
		     	     		break;
		          	}
		          }
                } else {
 		             if( hashtable_args.containsKey("_UploadReportTag") ) {
		            	// Troisieme passage
			            vpmTrace.println("troisieme passage, avant ExecuteCreate");
   			        hashtable_args.remove("_UploadReportTag");   			      // n'existe que si passage par ChooseReport	          
		    
		    		 } else {
		            	commandKey = (String)hashtable_args.get("_commandKey") ;
                    	vpmTrace.println ("commandKey = "+commandKey); 
                    	String ident =  getIdentFromCommandKey(commandKey);
                    	vpmTrace.println ("ident = "+ident); 
                    	// A null ident, or any ident other than the cancel values -1 and -9, goes
                    	// on to check whether the object being created comes from a report.
                    	if (ident == null || !(ident.equals("-1") || ident.equals("-9"))) {
                    		// pas save create 
                    		
                        	// serait-ce un create rapport ?
                        	String internSource=null;
        		        	// Only the first key ending in .INTERNE_SOURCE found during the
        		        	// enumeration is read. Hashtable enumeration order is unspecified, so
        		        	// the outcome is well defined only when at most one such key is
        		        	// present.
        		        	Enumeration e_1 = hashtable_args.keys();
		                	String nextString = null;
	                    	while  ( e_1.hasMoreElements() ) { 
	                        	nextString = (String)e_1.nextElement();
	                        	vpmTrace.println("key = "+nextString); 
	                        	if (nextString.endsWith(".INTERNE_SOURCE")) {
   	                        		internSource=(String)hashtable_args.get(nextString);
   	                        		break;
   	                     		 }
                     		}
							// A value of REPORT sends the whole argument table, encoded, to the
							// ChooseReport page; any other value continues with the normal command
							// run.
							if("REPORT".equals(internSource)) {
								// deuxieme passage
			                	vpmTrace.println("deuxieme passage, redirect sur ChooseReport");
                        		String newurl = protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.ChooseReport";
		    			    			String currentParamEncoded = getHashtableAsEncodedURLParameters( hashtable_args );
		            			    vpmTrace.println ("currentParamEncoded = "+currentParamEncoded);
       			        		return redirectTo( ro, newurl+currentParamEncoded ); 
							} else {                    	
				    	    		vpmTrace.println("on ne cree pas de rapport");
				    	    }
                    	
                    	}
                  }
                }
       	     }
        }   

        // Manage the object if a dataStoreKeyForm and dataStoreKeyMask are given
        // -----------------------------------------------------------------------
        String ident = null;
        // commandKey is cleared so the INIT result does not carry over into this part. ident is
        // parsed only when a button was pressed, so none of the ident branches below run on a
        // first call.
        commandKey = null;
        if (dataStoreKeyCommandAlias != null) 
        {
           commandKey = (String)hashtable_args.get("_commandKey") ;
           vpmTrace.println ("commandKey = "+commandKey); 
           ident =  getIdentFromCommandKey(commandKey);
           vpmTrace.println ("ident = "+ident); 
        }
        // Paste product uses the clipboard's last leaf as _RootUuid when its type name starts with
        // PART; otherwise the _RootUuid passed in is put back. The next step's key comes from
        // _configCommandNext.
        if (ident != null && ident.equals("-14")) {
        	vpmTrace.println ("\n\n Perform Paste Product ");
        	String rootUuid = (String) hashtable_args.remove("_RootUuid");
        	String commandKeyNext = (String)hashtable_args.get("_configCommandNext") ;
			PELeaf lastLeaf = ((DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager")).getLast();
            if( lastLeaf != null && lastLeaf.getType().getName().startsWith("PART")) {
            	rootUuid=lastLeaf.getUuid().toFullString();
            }    
            hashtable_args.put("_RootUuid",rootUuid);
            hashtable_args.put("_Log","Add"); 	
            hashtable_args.put("_commandKey",commandKeyNext) ; 	
		}

        if (ident != null && ident.equals("-51")) {
        	vpmTrace.println ("\n\n Perform Paste attributes ");
			PELeaf lastLeaf = ((DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager")).getLast();
            // With nothing on the clipboard, the user is sent back to the previous history entry
            // and no command runs.
            if (lastLeaf== null) {
                CSSRedirectPage page = new CSSRedirectPage(
                          "PasteAttributes",
                          ro.getHistory().
                          getPrevious());
                 return (new ResultObject(null,page.toString()));           
            }

			// The next key replaces _commandKey. The raw parameter string and the clipboard leaf's
			// full uuid go to the command under the keys as spelled here.
			String commandKeyNext = (String)hashtable_args.remove("_commandKeyNext") ;   
   		    hashtable_args.put("_commandKey",commandKeyNext); 
            hashtable_args.put("_portalParamaters",parameters);
            hashtable_args.put("_VpmUuidForPasteAttribute",lastLeaf.getUuid().toFullString());
		  
		}	
		   
          // Change of configuration type only swaps in the next key from _configCommandNext and
          // asks for an Add log, like paste product does.
          if (ident != null && ident.equals("-15")) {
        	vpmTrace.println ("\n\n Perform Change configuration type ");
        	String commandKeyNext = (String)hashtable_args.get("_configCommandNext") ;
            hashtable_args.put("_Log","Add"); 	
            hashtable_args.put("_commandKey",commandKeyNext) ; 	
         }

        // The idents -1 and -9 cancel: a held extract commit lock is released, and the dialog is
        // closed without running anything.
        if (ident != null && ( ident.equals("-1") ||ident.equals("-9") ) ) {
              vpmTrace.println (" RunCommandVpmProduct Perform CANCEL ");
              if(SyncManager.isLocked("SRVExtractFrom-waitingEndOfVPM1Commit")) {
                SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");
              }
              return close(ro);
        }
               
            
        // To Call Paste Service 
        // ---------------------                
        if (ident != null && ident.equals("Paste")) {
        	// Paste redirects to the paste servlet with a redirect parameter pointing back to this
        	// handler. The return URL is built from the arguments without key, button and current
        	// URL, the key is carried as _portalPasteFor, and the whole return URL is encoded as
        	// one value.
        	vpmTrace.println(" RunCommandVpmProduct Perform Paste : ");
        	String newurl =
				protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.PasteServlet?Request=LAST";
		    hashtable_args.put("_portalPasteFor",commandKey);  
		    hashtable_args.remove("_commandKey");   
		    hashtable_args.remove("_portalButton"); 
		    hashtable_args.remove("_portalCurrentURL"); 
		    String currentURLWithoutPaste = getHashtableAsURLParameters(hashtable_args); 
            vpmTrace.println ("currentURLWithoutPaste = "+currentURLWithoutPaste);
            currentURLWithoutPaste = vpmStringServices.encode(protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct"+currentURLWithoutPaste);
        		
            String urlPaste = newurl+"&redirect="+currentURLWithoutPaste;
            vpmTrace.println ("urlForPaste = "+urlPaste); 
            CSSRedirectPage page = new CSSRedirectPage(
                "redirectpage",
                urlPaste);

			return new ResultObject(page.toString());
        }
 
        // Upload service Part
        // ---------------------     
        if (ident != null && ident.equals("-6")) {
        	// Upload redirects to the upload servlet with the local file from _InterneSource, or
        	// from _remoteFile when that is empty, plus a key under which the way back to this
        	// handler is stored.
        	vpmTrace.println(" RunCommandVpmProduct Perform Upload File : ");
            String newurl =
            protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.UploadFileServlet?_localSource=";
            String fname = vpmStringServices.encode((String) hashtable_args.remove("_InterneSource"));
            boolean to_remove = false;
            
            // A file ending in smgProj is first turned into a 3DVIA project. The cached permission
            // check, a sync path and a successful project creation are each required, and any
            // refusal returns an error page instead of uploading.
            if (fname != null && fname.length() > 6 && fname.endsWith("smgProj")) {
            	// Manage 3DVIA Project
            	if (!initCheckAccess) {
     		    	initCheckAccess = true;
     		    	// The permission is checked only when the VPM level compares as 1 against
     		    	// 01.06.21. An access result of null or non-zero refuses the import for the
     		    	// rest of the class's life.
     		    	if (versionComparator.compare(vpmDataServices.getVPMLevel(),"01.06.21") == 1) {
     		    		Integer accessResult = vpmSecurityServices.checkAccess("VPM;3DVIA;ImportProject");      	         	    	           	         	
		            	if( accessResult == null || accessResult.intValue() != 0)
		            		isAuthImport3DV = false;
     		    	}
            	}
		    	if (!isAuthImport3DV) {
		    		vpmTrace.println ("*** Access rejected on this document ***");
                    ResultObject ro_1 = new ResultObject(null,"");
                    if (ro.getOutput().equals("text/html")) {
                        vpmTrace.println (" RunCommandVpmProduct Perform ERROR: running in text/html");
                        HTMLrenderHelper    hrh_1 = HTMLStyleClass.getHTMLRenderHelper (this);
                        hashtable_args.put("ShortErrorMessage", str_smgKoSM);
                        hashtable_args.put("LongErrorMessage", str_smgKoLM);
                        ro_1 = hrh_1.render(hashtable_args,ro);
                    }
		    		return ro_1;
		    	}
		    	if (vpm3DVIAServices.getPathSync() == null) {	// le debuger syncro
		    		vpmTrace.println ("*** create 3dviaProj aborted ***");
                    ResultObject ro_1 = new ResultObject(null,"");
                    if (ro.getOutput().equals("text/html")) {
                        vpmTrace.println (" RunCommandVpmProduct Perform ERROR: running in text/html");
                        HTMLrenderHelper    hrh_1 = HTMLStyleClass.getHTMLRenderHelper (this);
                        hashtable_args.put("ShortErrorMessage", str_smgKoSM);
                        hashtable_args.put("LongErrorMessage", str_smgSyncKoLM);
                        ro_1 = hrh_1.render(hashtable_args,ro);
                    }
		    		return ro_1;
		    	}		    	
        		// The uploaded file becomes the created project file, and to_remove asks the
        		// upload servlet to remove it afterwards.
        		fname = vpm3DVIAServices.create3DVPrjFromFile(fname);
		    	if (fname == null) {	// creation project aborted
		    		vpmTrace.println ("*** create 3dviaProj aborted ***");
                    ResultObject ro_1 = new ResultObject(null,"");
                    if (ro.getOutput().equals("text/html")) {
                        vpmTrace.println (" RunCommandVpmProduct Perform ERROR: running in text/html");
                        HTMLrenderHelper    hrh_1 = HTMLStyleClass.getHTMLRenderHelper (this);
                        hashtable_args.put("ShortErrorMessage", str_smgKoSM);
                        hashtable_args.put("LongErrorMessage", str_smgKoLM);
                        ro_1 = hrh_1.render(hashtable_args,ro);
                    }
		    		return ro_1;
		    	}		    	
		    	to_remove = true;
		    }
		    
			String remoteFile = (String) hashtable_args.remove("_remoteFile");           
			if ((fname==null || fname.length() <= 0) && (remoteFile != null && remoteFile.length() > 0))
				fname = remoteFile;
            newurl += fname +"&AttrToValuate=_InterneSource";
	    	newurl += "&_remoteFile="+((remoteFile != null && remoteFile.length() > 0) ? vpmStringServices.encode(remoteFile) : "");

		    if (to_remove)
		    	newurl += "&_removeFile=true";
		    // Marking the next command's button as nextHidden makes the return URL continue with
		    // the command named by _commandKeyNext. The removed key and button keep the current
		    // step from running again.
		    hashtable_args.put("_portalButton_"+hashtable_args.get("_commandKeyNext"),"nextHidden");
		    hashtable_args.remove("_commandKey");   
		    hashtable_args.remove("_portalButton"); 
		    hashtable_args.remove("_portalCurrentURL"); 
		    String currentParamUpload = getHashtableAsURLParameters(hashtable_args); 
            vpmTrace.println ("currentParamUpload = "+currentParamUpload);
            String urlBack = protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct"+currentParamUpload; 
            // The return URL gets BackButton=true and BackValue=-6 and is encoded as a whole
            // before it is stored.
            urlBack = vpmStringServices.encode( urlBack+"&BackButton=true&BackValue=-6");
		    // The return URL is kept in the store under a temp key built from the current
		    // milliseconds, and only the key travels in redirectKey.
		    String keyForBack=new String ("temp" + String.valueOf(System.currentTimeMillis()));
      
		    dataObjectStore.put(keyForBack,urlBack);
		    newurl += "&redirectKey="+keyForBack;
            vpmTrace.println ("urlForUpload = "+newurl); 
            return redirectTo( ro, newurl ); 

        }
              
        // Upload CATIAV5 service Part
        // ---------------------     
        if (ident != null && ident.equals("-8")) {
        	// Upload of a CATIA V5 file redirects to UploadCATIAV5 with all arguments encoded, the
        	// current key moved to _portalCommandKeyNext and a back value of -4.
        	vpmTrace.println(" RunCommandVpmProduct Perform Upload CATIAV5 File : ");
        	String newurl =
            protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.UploadCATIAV5";
		    hashtable_args.put("_portalCommandKeyNext",commandKey);
		    hashtable_args.remove("_commandKey");   
		    hashtable_args.remove("_portalButton"); 
		    hashtable_args.remove("_portalCurrentURL"); 
		    hashtable_args.put("BackButton","true");
		    hashtable_args.put("BackValue","-4");

		    String currentParamEncoded = getHashtableAsEncodedURLParameters(hashtable_args); 
            newurl = newurl +currentParamEncoded;
            vpmTrace.println ("url For Upload CATIAV5 = "+newurl); 
            CSSRedirectPage page_1 = new CSSRedirectPage(
                "wait...",
                newurl);

            return new ResultObject(page_1.toString());

        }
        
        // Download service Part
        // ---------------------     
        if (ident != null && ident.equals("-10")) {
        	// Download redirects to the download servlet with _Path as the local source and an
        	// encoded URL back here. The return continues with the next command's hidden button.
        	vpmTrace.println(" RunCommandVpmProduct Perform Download File : ");
            String newurl =
            protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.DownloadFileServlet?_localSource=";
            String fname = vpmStringServices.encode((String) hashtable_args.remove("_Path"));
            newurl += fname +"&AttrToValuate=_InterneSource";
		    fname = "_portalButton_"+hashtable_args.get("_commandKeyNext");
		    // The part is read again from the store, taking the first leaf of a selection, and its
		    // full uuid is passed as TempUuid.
		    if (!(dataObjectStore.get(dataStoreKeyFatherPart) instanceof PELeaf[])) {
                 	part = (PELeaf) dataObjectStore.get(dataStoreKeyFatherPart); 
                }else
                 	part = ((PELeaf[]) dataObjectStore.get(dataStoreKeyFatherPart))[0]; 
   		    hashtable_args.put(fname,"nextHidden");
		    hashtable_args.remove("_commandKey");   
		    hashtable_args.remove("_portalButton"); 
		    hashtable_args.remove("_portalCurrentURL"); 

		    hashtable_args.put("TempUuid",part.getUuid().toFullString());
		    
		    String currentParamDownload = getHashtableAsURLParameters(hashtable_args); 
            vpmTrace.println ("currentParamDownload = "+currentParamDownload);
            String currentParamEncoded = vpmStringServices.encode(protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct"+currentParamDownload); 
           
            newurl = newurl +"&redirect="+currentParamEncoded;
            vpmTrace.println ("urlForDownload = "+newurl); 
            CSSRedirectPage page_1 = new CSSRedirectPage(
                "wait...",
                newurl);
                // The waiting cursor is hidden here as well as in perform's finally, before the
                // redirect page is returned.
                CommonSupport.hideWaitingCursor();

            return new ResultObject(page_1.toString());

        }


       // SendBackupToCATIA service Part
        // ---------------------     
        if (ident != null && ident.equals("-11")) {
        	// Sending a backup to CATIA puts _Path and _VpmUuid, both encoded, into the servlet
        	// URL. _Path is removed from the arguments, while _VpmUuid stays in the return URL.
        	vpmTrace.println(" RunCommandVpmProduct Perform Send Backup File to CATIA : ");
            String newurl =
            protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.SendBackupToCATIAServlet?_Path=";
            String fname = vpmStringServices.encode((String) hashtable_args.remove("_Path"));
            String Uuid = vpmStringServices.encode((String) hashtable_args.get("_VpmUuid"));
            vpmTrace.println("Backup Arg sent from runcommand: _Path = "+fname);
            vpmTrace.println("Backup Arg sent from runcommand: _VpmUuid = "+Uuid);
            newurl += fname +"&_VpmUuid="+Uuid;
		    fname = "_portalButton_"+hashtable_args.get("_commandKeyNext");
   		    hashtable_args.put(fname,"nextHidden");
		    hashtable_args.remove("_commandKey");   
		    hashtable_args.remove("_portalButton"); 
		    hashtable_args.remove("_portalCurrentURL"); 

		    String currentParamSendBackupToCATIA = getHashtableAsURLParameters(hashtable_args); 
            vpmTrace.println ("currentParamSendBackupToCATIA = "+currentParamSendBackupToCATIA);
            String currentParamEncoded = vpmStringServices.encode(protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct"+currentParamSendBackupToCATIA); 
           
            newurl = newurl +"&redirect="+currentParamEncoded;
            vpmTrace.println ("urlForSendBackupToCATIA = "+newurl); 
            CSSRedirectPage page_1 = new CSSRedirectPage(
                "wait...",
                newurl);
            CommonSupport.hideWaitingCursor();

            return new ResultObject(page_1.toString());

        }

        // Ident -20 cancels like -1 and -9, but first deletes the temporary file named by
        // _InterneSource when there is one.
        if (ident != null && ident.equals("-20")) {
        	// Delete Temp File to Cancel
            vpmTrace.println(" RunCommandVpmProduct Delete temp file after cancel");
            vpmTrace.println (" RunCommandVpmProduct Perform CANCEL ");
            if(SyncManager.isLocked("SRVExtractFrom-waitingEndOfVPM1Commit")) {
                SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");
            }
            String tmpFilename = (String) hashtable_args.get("_InterneSource");
            if( tmpFilename != null )
            	vpmDataServices.deleteTempFile(tmpFilename);
            return close(ro);
        }
            

        // Confirmation Dialog . Call the specific command
        // ------------------------------------------------
	vpmTrace.println("## Loop on the next command");

        // An empty _waitingMessage is dropped from the arguments; a non-empty one is put back and
        // shown unless a precomputed result is used. The server message is consulted only when no
        // client message was given, and the same condition decides every later hideWaitingMessage
        // call.
        String dataStoreKeyWaitingMessage    = (String)hashtable_args.remove("_waitingMessage") ;
	String dataStoreKeyWaitingMessageServer = null;

        if (dataStoreKeyWaitingMessage != null && dataStoreKeyWaitingMessage.length() > 0 ) {
        	hashtable_args.put("_waitingMessage",dataStoreKeyWaitingMessage);
        	if (resultAlreadyComputed == null){
       	        CommonSupport.showWaitingMessage(URLDecoder.decode(dataStoreKeyWaitingMessage));
        	}
        }else{
	    dataStoreKeyWaitingMessageServer = (String)hashtable_args.remove("_waitingMessageServer") ;
	    if(dataStoreKeyWaitingMessageServer != null && dataStoreKeyWaitingMessageServer.length() > 0)
       	        CommonSupport.showWaitingMessage(URLDecoder.decode(dataStoreKeyWaitingMessageServer));
        }

        // To do all the work
        // ------------------
        try{
	    vpmTrace.println("\n\n Before Execute / hashtable_args = "+hashtable_args.toString());

            PAResult instanceName=null;
            // Only the CatiaV5CB path passes this table. Its empty _OutputStream and _ConfigStream
            // entries are read back after the last step.
            Hashtable outGoingStreams = new Hashtable(1);
               
            // The PAResult comes from one of three sources: a result computed earlier and taken
            // from the store, the command run with output streams for CatiaV5CB, or the plain
            // command run.
            if (resultAlreadyComputed != null){
       		  instanceName=resultAlreadyComputed;
        	  vpmTrace.println(" PAResult Already computed");
		} else if (_CommandName != null && _CommandName.indexOf("CatiaV5CB")!= -1) {
            		    //Output Stream for CATIAV5 Object Command
                     outGoingStreams.put("_OutputStream","");

                       //Output Stream for CATWebRead Configuration Command
                     outGoingStreams.put("_ConfigStream","");

                     instanceName = pam.executeCommand(hashtable_args,
				       outGoingStreams);
		}else{ 
		        //Rajout pour extract CATIAV5 
                createNewObject.prepareForCATIAV5Extract(hashtable_args);
                instanceName = pam.executeCommand(hashtable_args);
	        	vpmTrace.println(" PAResult on Command selected "+instanceName+"\n\n");
		}		

	        if (instanceName != null) {
                // A failure of getObject is only printed, so result_object then keeps the object
                // found before the run.
                maskOnPart=instanceName.getMask();
                try {
                    result_object= instanceName.getObject();
                } catch (Throwable th) {
                    th.printStackTrace();
                }    

                if ( vpmTrace.getActive() ) {
                    vpmTrace.println (" result on Command selected  ShortMessage "+instanceName.getShortMessage());
                    vpmTrace.println (" result on Command selected getLongMessage() "+instanceName.getLongMessage());
                    vpmTrace.println (" result on Command selected maskOnObject() "+maskOnPart);
                    vpmTrace.println (" result on Command selected result.getObject(); () "+result_object);
                    vpmTrace.println (" result on Command selected result.haveToRefreshTree(); () "+instanceName.haveToRefreshTree());
                    vpmTrace.println (" result on Command selected result _CommandName :"+_CommandName);
                }
                // The waiting message is hidden before the tree is refreshed with the part, the
                // returned object, the uuid in _VpmUuid and the store key of the part.
                if (instanceName.haveToRefreshTree()) {
                    String rootUID = (String)hashtable_args.get("_VpmUuid");
                    CommonSupport.hideWaitingMessage(); 
                    vpmTreeServices.refreshWebTree(part,result_object,rootUID,_CommandName,dataStoreKeyFatherPart); 
                }
                // After the last step of PasteEffectivity.SU, the recorded action of each selected
                // leaf is settled. The recorder's actions are played, and for each leaf the first
                // action whose target is that same object is looked for.
                if ((instanceName.isLastStep()) 
                    && instanceName.haveToRefreshTree() 
                    && _CommandName != null &&
                    (_CommandName.equals("PasteEffectivity.SU") 
                    )) {
                    //Traiter ici les list of MFG 'PasteEffectivity.SU'
                    PELeaf []  tabObjevtLeaf = null;
                    if (!(dataObjectStore.get(dataStoreKeyFatherPart) instanceof PELeaf[])) {
                        tabObjevtLeaf = new PELeaf[1]; 
                        tabObjevtLeaf[0] = 
                        (PELeaf) dataObjectStore.get(dataStoreKeyFatherPart);   
                    } else
                        tabObjevtLeaf = (PELeaf[]) dataObjectStore.get(dataStoreKeyFatherPart); 
                    DataActionRecorder actionRecorder = (DataActionRecorder) DataGlobalDirectoryServer.get("DataActionRecorder"); 
                    RecordableDataAction[] tabRecorded = null;
        
                    tabRecorded = actionRecorder.playAllActions();
                    for( int iii = 0;iii<tabObjevtLeaf.length;iii++)
                    {
                        PELeaf currentLeaf = tabObjevtLeaf[iii];
                        RecordableDataAction observedRecDataAction = null;

                        //Get the last recordable action relative to the leaf
                        for(int jjj = 0; observedRecDataAction==null && jjj < tabRecorded.length;jjj++ )
                        {
                            // Targets are compared by identity, so only the very leaf instance
                            // from the selection matches, and the loop ends at the first match.
                            if ( tabRecorded[jjj].getTarget() == currentLeaf )
                            { // Get the last recordable Action                     
                                observedRecDataAction = tabRecorded[jjj];                 
                            }
                        }
                        if (observedRecDataAction != null)
                            switch ( observedRecDataAction.getActionType() ) {

                            // For these action types the action is removed from the recorder and
                            // the leaf's link is marked committed in the bookmark tree; any other
                            // type is only traced.
                            case -128:
                            case 8:
                            case 32:
                            case 64:
                                actionRecorder.removeAction(observedRecDataAction);
                                bookmarkTreeManager.updateCommittedLink(observedRecDataAction.getTarget());
                                break;

                            default:
                                vpmTrace.println(" Bad recordable type ");
                                break;
                            }

                    }
                }


                // After the last CatiaV5CB step, the output stream and the PAResult are stored
                // under the fixed keys _OutputStream and _ResultUserInteraction, then lockId is
                // released. The listener gets a NewConfigApply event with old value null only when
                // both the listener and a config stream exist.
                if ( ((instanceName.isLastStep()) && (_CommandName != null )) 
                    && (_CommandName.indexOf("CatiaV5CB")!= -1) ) {
                    // Memory for catia object
                    String cv5file = (String)outGoingStreams.get("_OutputStream");
                    String cv5config = (String)outGoingStreams.get("_ConfigStream");
                    dataObjectStore.put("_OutputStream",cv5file);
                    dataObjectStore.put("_ResultUserInteraction",instanceName);
                            
                    SyncManager.unlock(lockId);
                    if ( (myListener != null) && (cv5config != null)){
                       try {
                          vpmTrace.println (" PROPERTY Sent to CONFIG :");
                            PropertyChangeEvent propEvent = 
                            new PropertyChangeEvent(this, 
				        "NewConfigApply", 
				        null, 
				        cv5config);
	                      vpmTrace.println (" PROPERTY Sent to CONFIG :"+(String)propEvent.getNewValue());
                          myListener.propertyChange(propEvent);
                       } catch ( Throwable th ) {
                            th.printStackTrace();
                       }
                    }
                }
                  
                // ExtractService Part
                if ( ((instanceName.isLastStep()) && (_CommandName != null)) 
                    && (_CommandName.indexOf("IncrementConfigFilter.SU")!= -1)
                    && (hashtable_args.containsKey("_PSNFilter")) ) {
                    // The filter arguments are stored under the _PSNFilter value as key.
                    // Hashtable.clone makes a shallow copy, so later puts and removes on
                    // hashtable_args do not change the stored table.
                    String psnID = (String)hashtable_args.get("_PSNFilter");
                    dataObjectStore.put(psnID,hashtable_args.clone());
                }
       		
                // For these commands, a modification count in the mask's hidden attributes updates
                // the commit and rollback icons; the count must be a decimal string.
                // DefineEffectivity.SU then resets the part's modification, and
                // PasteEffectivity.SU updates the similar links of each selected leaf.
                if (_CommandName != null && (_CommandName.equals("GetInfoLink.SU") || _CommandName.equals("DefineEffectivity.SU") || _CommandName.equals("PasteEffectivity.SU")) )
                {
                    Hashtable hiddenAttrs = maskOnPart.getHiddenAttributes();
                    if (hiddenAttrs != null){
                        vpmTrace.println (" RunCommandVpmProduct GetInfoLink: Look for modifications");
                        String attrNbModifNotCommited = (String)hiddenAttrs.remove("_NbModifNotCommited");
                        if ( attrNbModifNotCommited != null )
                        {
                            vpmTrace.println (" RunCommandVpmProduct GetInfoLink: found modifications");
                            vpmTreeServices.updateCommitAndRollbackIcons(part,Integer.parseInt(attrNbModifNotCommited));
                            if (_CommandName.equals("DefineEffectivity.SU")) {
                                if (part != null) {
                                    part.setModification(0);
                                    bookmarkTreeManager.update(part);    	
                                }
                            }
                            else if (_CommandName.equals("PasteEffectivity.SU")) {                  			
                                PELeaf []  tabObjevtLeaf = null;

                                if (!(dataObjectStore.get(dataStoreKeyFatherPart) instanceof PELeaf[])) {
                                    tabObjevtLeaf = new PELeaf[1]; 
                                    tabObjevtLeaf[0] = 
                                    (PELeaf) dataObjectStore.get(dataStoreKeyFatherPart);   
                                } else
                                    tabObjevtLeaf = (PELeaf[]) dataObjectStore.get(dataStoreKeyFatherPart);
		                  			
                                for (int i=0;i<tabObjevtLeaf.length;i++)
                                    vpmTreeServices.UpdateCommittedSimilarLinks(tabObjevtLeaf[i]);
                            }
                        }
                    }
                }

                // ManageCH.SU may name the next command to show and may return an HTML report. The
                // report is written to a ConfigHandlerReport file and opened through a portal URL
                // event, with the encoded report name as InstanceName.
                if ( _CommandName != null && _CommandName.equals("ManageCH.SU") ) {
                    Hashtable hiddenAttrs = maskOnPart.getHiddenAttributes();
                    if (hiddenAttrs != null) {
                        vpmTrace.println (" RunCommandVpmProduct Manage CH . update du portalcmdname");
                        String attr_ = (String)hiddenAttrs.remove("_portalCommandName");
                        if ( attr_ != null )
                        {
                            hashtable_args.put("_portalCommandName",attr_);
                        }
                        // Traitement rapport
                        attr_ = (String)hiddenAttrs.remove("_ReportHtml");
                        if ( (attr_ != null) && (attr_.length() > 0) ){
                            String nomRapport = "ConfigHandlerReport";
                            String nomFichier = Report.toFile(attr_.getBytes(), nomRapport, "html");
                            if (nomFichier != null) {
                                String url = "file://"+nomFichier+"?InstanceName="+URLEncoder.encode(nomRapport);
                                new ApplicationPortalURLHelper().firePortalURLEvent(url);
                            }
                        }
		        
                    }
                }
 					        
                // On the last step or on an error, the result is published as _portalResult and
                // the finishing work runs. Intermediate steps skip ahead to collecting commands
                // for the next page.
                if(instanceName.isLastStep() || instanceName.getError()!=0){
                    hashtable_args.put("_portalResult",instanceName);
                    vpmTrace.println (" result on Command  "+_CommandName);
                    vpmTrace.println (" result on Command selected isLastStep() "+instanceName.isLastStep());
                    vpmTrace.println (" result on Command selected getError() "+instanceName.getError());

                    // When the extract commit lock is held after the last step, the
                    // _XMLFeatureData string at index 0 of the result object is stored under
                    // extract-xmlout. A missing attribute or a failed cast is only traced, and the
                    // lock is released either way.
                    if ( instanceName.isLastStep() && SyncManager.isLocked("SRVExtractFrom-waitingEndOfVPM1Commit")) { 
                        // reccuperare le resultat de SetConfigXML
                        try {
                              CATISpecAttrKey geometryAttrKey =
                              ((CATSpecObject)result_object).getAttrKey("_XMLFeatureData");
                              String geometryFileName =
                              ((CATSpecObject)result_object).getString(
                                        geometryAttrKey,
                                  0); 			
		            
                              if (geometryFileName != null) 
                                        dataObjectStore.put("extract-xmlout",geometryFileName); 
                        }catch ( Throwable th ) {
                              vpmTrace.println ("NO _XMLFeatureData ");
                        }				                                                            	
                        SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");
                    }
		                        		            
                    // The node stored under _portalObject has its children set to null and is
                    // closed through closeNode.
                    if (_CommandName != null && _CommandName.equals("IncrementConfigFilter.SU")) {
                        PENode myNode = (PENode)dataObjectStore.get((String)hashtable_args.get("_portalObject"));
                        myNode.setChildren(null);
                        closeNode(myNode,true);
                    }

                    // SetConfigOnSubAssembly.SU does the same, but only when the result asks for a
                    // tree refresh.
                    if ( instanceName.haveToRefreshTree() && _CommandName != null && _CommandName.equals("SetConfigOnSubAssembly.SU")) {
                        PENode myNode = (PENode)dataObjectStore.get((String)hashtable_args.get("_portalObject"));
                        myNode.setChildren(null);
                        closeNode(myNode,true);
                    }
		    		
                    // CommitGraph.SU reads the committed changes from the first mask attribute
                    // named _LoggedModifications: added CLinks, removed instances, rolled-back
                    // instances and the count of modifications not yet committed, which must be an
                    // Integer when that attribute is present.
                    if (_CommandName != null && _CommandName.equals("CommitGraph.SU")) {
                        // Get my list
                        // -----------
                        int nb_attribut=maskOnPart.getNumberOfAttributes();
                        int nbModifNotCommited = -1;

                        String[] addClinks = null;
                        String[] delInst   = null;
                        String[] rollbackInst = null;
                        for (int k= 0; k<nb_attribut;k++) {
                            PAAttribute attr = maskOnPart.getAttribute(k);
                            if( attr != null && attr.getAttributeName().equals("_LoggedModifications")) {
                                PAList plinks = null;
                                if ( (plinks = (PAList)(attr.getProperty("_AddedCLinks"))) != null ){     
                                    byte[][] clinkArray = new byte[plinks.getValues().length][];
                                    addClinks = (String[])plinks.getValues();                											
                                }
                                if ( (plinks = (PAList)(attr.getProperty("_RemovedInsts"))) != null ){
                                    byte[][] clinkArray = new byte[plinks.getValues().length][];
                                    delInst = (String[])plinks.getValues();                											
                                }
                                if ( (plinks = (PAList)(attr.getProperty("_RollbackInsts"))) != null ){
                                    byte[][] clinkArray = new byte[plinks.getValues().length][];
                                    rollbackInst = (String[])plinks.getValues();                											
                                }
                                nbModifNotCommited = ((Integer)attr.getProperty("_NbModifNotCommited")).intValue();
                                break;        			
                            }
                        }
                        // Leaves to mark as committed are gathered here and updated later on the
                        // Swing event thread. The vector is final so the Runnable can read it.
                        final Vector vListToUpdateCommittedLink = new Vector();
                        if (addClinks != null) {
                            // Add inst with the specified clink
                            // ---------------------------------
	        	            
                            PELeaf objectLeaf = vpmTreeServices.getRootNode(part);
                            Vector resultLeaves = new Vector();
                            // Added CLinks are matched to instance leaves under the root, and each
                            // match is queued for the committed-link update.
                            vpmTreeServices.findInstLeaves(objectLeaf,addClinks,resultLeaves);
                            vpmTrace.println (" RunCommandVpmProduct addedClink : "+resultLeaves.size());
                            for ( int m = 0; m < resultLeaves.size() ; m++ ) { 
                                vListToUpdateCommittedLink.add((PELeaf)resultLeaves.get(m));
                            }
                        }
                        if (delInst != null) {
                            // Del inst with the specified instID
                            // ---------------------------------
                            PELeaf objectLeaf = vpmTreeServices.getRootNode(part);
                            Vector result_1 = null;
                            for ( int m = 0; m < delInst.length ; m++ ) { 
                                result_1 = new Vector();
                                // Each removed instance is searched under the root with the same
                                // fixed third argument as the rollback search. Matches have their
                                // modification reset to 0 and are queued.
                                result_1 = vpmTreeServices.findRefLeaf(objectLeaf,delInst[m],"3030303030303030",result_1);
                                vpmTrace.println (" RunCommandVpmProduct deletedClink : "+result_1.size());
                                for ( int n = 0; n < result_1.size() ; n++ ) { 
                                   PELeaf myLeaf = (PELeaf)result_1.get(n);
                                   if ( myLeaf != null) {
                                        myLeaf.setModification(0);
                                        vListToUpdateCommittedLink.add(myLeaf);
                                   }
                                }
                            }
                        }
                        if(rollbackInst != null) {
                            PELeaf objleaf = vpmTreeServices.getRootNode(part);
                            Vector resultLeaves = new Vector();
                          
                            // The result vector is passed back in on each call, so the matches for
                            // all rolled-back instances accumulate in one vector.
                            for(int inst=0;inst<rollbackInst.length;inst++)
                                resultLeaves = vpmTreeServices.findRefLeaf(objleaf,rollbackInst[inst],"3030303030303030",resultLeaves);
                            vpmTrace.println (" RunCommandVpmProduct rollbackClink : "+resultLeaves.size());
                            int nNode = 0;
                            Vector vParentNode = null;
                            // Each match is reset and queued, and nodes whose children are loaded
                            // are also collapsed and remembered. For five matches of which two are
                            // expanded nodes, nNode is 2 and RefreshPSN gets one array holding
                            // those two.
                            for (int i = 0; i < resultLeaves.size() ; i++) {
                                PELeaf myLeaf = (PELeaf)resultLeaves.get(i);
                                if ( myLeaf != null) {
                                    myLeaf.setModification(0);
                                    vListToUpdateCommittedLink.add(myLeaf);
                                    if (myLeaf instanceof PENode) {
                                        PENode asmt=((PENode)myLeaf);
                                        PELeaf [] children = (asmt.getChildren());
                                        if (children != null) {
                                            vpmTrace.println ("RunCommandVpmProduct collapse: "+children.length);
                                            nNode++;
                                            if (vParentNode == null) vParentNode = new Vector();
                                            vParentNode.add(myLeaf);
                                            vpmTreeServices.collapseNode((PENode)myLeaf);
                                        }
                                    }
                                    else {
                                        vpmTrace.println ("RunCommandVpmProduct collapse: <!!!!>  Not a PENode <!!!!>");
                                        vpmTrace.println ("                    -------- "+myLeaf.getName());
                                    }
                                }
                            }
                            PELeaf[] collapsedNode = new PELeaf[nNode];
                            for (int i = 0; i < nNode ; i++ ) collapsedNode[i] = (PELeaf)vParentNode.get(i); 
                            if ( nNode > 0) { vpmTreeServices.RefreshPSN(collapsedNode); }
                        }
                        // Reset the modif . update committed my modifs
                        SwingUtilities.invokeLater(new Runnable() {
                            // Runs on the Swing event thread after _perform has returned, using
                            // the leaves queued above.
                            public void run() {        	                    	
                                BookmarkTreeManager bookmarkTreeManager=BookmarkTreeManager.getInstance();
                                for (int m = 0 ; m < vListToUpdateCommittedLink.size() ; m++ ) {
                                    bookmarkTreeManager.updateCommittedLink((PELeaf)vListToUpdateCommittedLink.elementAt(m),false);              	
                                } 	
                            }
                        });
                        // -1 means no _LoggedModifications attribute was found, and in that case
                        // the icons are left as they are.
                        if(nbModifNotCommited >= 0){
                            vpmTreeServices.updateCommitAndRollbackIcons(part,nbModifNotCommited);
                        }
                    }
		    		
                    // When _portalRedirection is true in any letter case, the page goes back to
                    // the most recent history entry not served by this handler, carrying a result
                    // context stored in PortalAccessObjectStore under Context plus milliseconds. A
                    // URL page becomes page?_portalResultContext=Context…, while page?a=1 becomes
                    // page?a=1&_portalResultContext=Context….
                    String urlNewRedirected = (String)hashtable_args.get("_portalRedirection");
                    if (urlNewRedirected != null && urlNewRedirected.toLowerCase().compareTo("true") == 0 ){
                        vpmTrace.println (" RunCommandVpmProduct Perform : redirection is true ");
                        CastaHistory castahist = ro.getHistory();
                        vpmTrace.println (" RunCommandVpmProduct Perform : history list : "+castahist.toString());
                        urlNewRedirected = castahist.getBackEntryNotContaining("com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct");
                        Vpm1ResultObjectContext ppc = new  Vpm1ResultObjectContext(instanceName.getError());
                        ppc.setXmlDescription(instanceName.getShortMessage(),
                                  instanceName.getLongMessage());
                        ppc.setObjects(hashtable_args);
                        if (urlNewRedirected.indexOf("?") == -1)
                           urlNewRedirected += "?";
                        else
                           urlNewRedirected += "&";
                        String keyContext = new String ("Context" + String.valueOf(System.currentTimeMillis()));
                        PortalAccessObjectStore.put(keyContext,ppc);
                        urlNewRedirected += "_portalResultContext=" + keyContext;
                        vpmTrace.print (" RunCommandVpmProduct Perform : redirect to : "+urlNewRedirected);
                        // The client message is hidden only if it was shown, meaning it was
                        // non-empty and no precomputed result was used; the server message is
                        // hidden whenever it was non-empty.
                        if (dataStoreKeyWaitingMessage != null && dataStoreKeyWaitingMessage.length()>0 && resultAlreadyComputed == null || dataStoreKeyWaitingMessageServer != null && dataStoreKeyWaitingMessageServer.length()>0) {
                            CommonSupport.hideWaitingMessage();
                        }      
                        CSSRedirectPage page = new CSSRedirectPage("wait...", urlNewRedirected);
                        return (new ResultObject(page.toString()));
                    }
                }					        
                // Commands for the page come from the returned mask first, otherwise from every
                // command on the returned object.
                if (commandsOnPart == null && maskOnPart != null)
                {
                    commandsOnPart=maskOnPart.getCommands();
                    vpmTrace.println("commandsOnObject = "+commandsOnPart);
                }
                if (commandsOnPart == null && result_object != null)
                {
                    commandsOnPart=pam.getAllCommandsOnObject(result_object);
                    vpmTrace.println("commandsOnObject = "+commandsOnPart);
                }
		    
            }
            // Without a confirmation page, the result is cleaned up and the dialog closed right
            // away. Commands whose name contains Analysis keep their result for the page.
            if (vpmSettingsServices.isConfirmationPageNotRequired() &&				// Acceleration.
            	IsConfirmationPageRemovable( instanceName ) &&
            	_CommandName.indexOf("Analysis") == -1 ) {	// Expand Analysis uses the PAResult object... Do not clean it
            	
     	   		if (dataStoreKeyWaitingMessage != null && 
        		    dataStoreKeyWaitingMessage.length()>0 &&
        		    resultAlreadyComputed == null || 
        		    dataStoreKeyWaitingMessageServer != null && 
        		    dataStoreKeyWaitingMessageServer.length()>0) {
                       	CommonSupport.hideWaitingMessage();
                }      
           	    instanceName.cleanup();
            	return ( close(ro) );	// Exit immed...........
            }
            // Only a normal run reaches this assignment; result is cleaned up after rendering.
            result = instanceName;            
        } catch (Throwable th) {
            // Any failure in the command run is printed and the locks it would release on success
            // are released. Rendering continues with result still null, so nothing is cleaned up
            // below.
            th.printStackTrace();
            if (_CommandName != null && _CommandName.indexOf("CatiaV5CB")!= -1 && SyncManager.isLocked(lockId))
                SyncManager.unlock(lockId);
            if (SyncManager.isLocked("SRVExtractFrom-waitingEndOfVPM1Commit"))
                SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");
        } finally{
            // Hides the waiting message on every outcome under the same condition as above, so it
            // may be hidden more than once.
            if (dataStoreKeyWaitingMessage != null && 
               dataStoreKeyWaitingMessage.length()>0 &&
                  resultAlreadyComputed == null || 
               dataStoreKeyWaitingMessageServer != null &&
               dataStoreKeyWaitingMessageServer.length()>0) {
                  CommonSupport.hideWaitingMessage();
            }
        }              


    startPage.change(100,str_Loading);        
         
        // A type argument makes the decoded request parameters available to the page as
        // _portalParameters. _portalParametersFrom then replaces that value with the decoded
        // stored string followed by the decoded request parameters.
        String type = (String)hashtable_args.get("type") ;
    vpmTrace.println("RunCommandVpmProduct Perform : type "+type);
    if ( type != null)
    {
    hashtable_args.put("_portalParameters",URLDecoder.decode(parameters));
    }
        // Recup du parametre _portalParametersFrom
        // ----------------------------------------
    String from = (String)hashtable_args.get("_portalParametersFrom") ;
    if ( from != null)
    {
        String param = (String)dataObjectStore.get(from);
        vpmTrace.println("RunCommandVpmProduct Perform : parametersFrom "+URLDecoder.decode(param)+URLDecoder.decode(parameters));
        hashtable_args.put("_portalParameters",URLDecoder.decode(param)+URLDecoder.decode(parameters));
    }

         ResultObject ro_1 = new ResultObject(null,"");
         
         // The renderer receives the store key of the part, the spec object, the commands and the
         // mask, each only when present.
         if (ro.getOutput().equals("text/html")) {
           vpmTrace.println (" RunCommandVpmProduct Perform : running in text/html");
           HTMLrenderHelper    hrh_1 = HTMLStyleClass.getHTMLRenderHelper (this);
           if (part != null)
             hashtable_args.put("_portalObject",dataStoreKeyFatherPart);
           if (result_object != null)
             hashtable_args.put("_portalSpecObject",result_object);
           if (commandsOnPart != null)
             hashtable_args.put("_portalCommandsOnObject",commandsOnPart);
           vpmTrace.println("commandsOnObject = "+commandsOnPart);
           if (maskOnPart != null)
             hashtable_args.put("_portalMaskOnObject",maskOnPart);
	       ro_1 = hrh_1.render(hashtable_args,ro);
         }
	    // The result is cleaned up after rendering unless the rendered HTML contains
	    // SuccessCreateServlet, in which case cleanup is skipped.
	    if( result != null ) {
	        
	       
	        boolean toCleanUp = true;
	        
			if( ro_1 != null && ro_1.getHTMLSteam().contains("SuccessCreateServlet") ) {
			
	            toCleanUp = false;
	       }
			
			if(toCleanUp)
             	result.cleanup();
         
        }
        return ro_1;
    }

    /**
     * No XML description is given; the method returns an empty string.
     */
    public String getXML()
    {
        return (new String(""));
    }
 
    /**
     * Returns the CLink of the given leaf as a string, or null if no leaf is given
     */ 
    protected String getCLink (PELeaf  iLeaf){
         // The uuid is cast to CDMAUuid to read its CLink bytes, which byteToStringService turns
         // into the string passed on as _CLink.
         String result = null;  
         if (iLeaf != null) {
	   CDMAUuid vpmuuid = (CDMAUuid)iLeaf.getUuid();
	   byte[] clink = vpmuuid.getCLink();
           byteToStringService toto = new byteToStringService();	   
           result = toto.seqToString(clink);
        }    
        return result;
    }

    /**
     * The URI keeps the $PROTOCOL token rather than the resolved protocol field.
     */
    public String getURI ()
    {
        return "$PROTOCOL/casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct";
    }

    public String getDescription ()
    {
        return ("Execute on an object the VPM1 Command specified by the _portalCommandName parameter.<BR>" +
            "The object must be stored in the dataObjectStore and its key given as _portalObject parameter.");
    }

    /**
     * A null return reports that there are no optional inputs of this kind; the mandatory ones are
     * listed below.
     */
    public String[] getObjectDependantInputs ()
    {
        return null;
    }

    public String[] getOtherInputs ()
    {
        return null;
    }

    public String[] getMandatoryObjectDependantInputs ()
    {
        String[] result = new String[1];
        result[0] = "_portalObject";
        return result;
    }

    public String[] getMandatoryOtherInputs ()
    {
        String[] result = new String[1];
        result[0] = "_portalCommandName";
        return result;
    }

    /**
     * Describes the two mandatory inputs and returns null for any other key.
     */
    public String getDescriptionFor (String key)
    {
        String result = null;
        if  (key.equals("_portalObject"))
        {
            result = "The key of the dataObject Store to access to the object on which the command is executed.";
        }
        else if (key.equals("_portalCommandName"))
        {
            result = "The name of the VPM1 command to call.";
        }
        return result;
    }

    /**
     * Get the right command key for the given iCommand depending on the object name
     * @param iAlias The object alias in the current environment
     * @param iEnv   The current environment
     * @param iDriverId The driver ID
     * @param iCommand  The command to call. For objects that are not FEAT nodes, ".SU" is appended to the name.
     * @param iModel The portal access model used to look up the command
     *
     * ex : "Create" command for object "DesignPart", then the commandName is "Create.SU".
     *
     * @return the command key, "CommandDisabled" if the command is disabled, null if the appropriate command is not found
     */

    private String getCommandKeyForObjectAlias(String iAlias,
                                               String iEnv,
                                               String iDriverId,
                                               String iCommand,
                                               PortalAccessModel iModel)
    {
        PortalAccessModel model = iModel ;
    vpmTrace.println("RunCommandVpmProduct::getCommandKeyForObjectAlias");
    vpmTrace.println("iAlias    = "+iAlias);
    vpmTrace.println("iEnv      = "+iEnv);
    vpmTrace.println("iDriverId = "+iDriverId);
    vpmTrace.println("iCommand  = "+iCommand);

    String result    = null;
        String objectName = null;

        // The driver's types are scanned in order, and the first one whose alias in iEnv equals
        // iAlias gives the object name. No types, or no match, returns null.
        PEType[] tabType = vpmTypeServices.get(iDriverId).getTypes(true);
        if( tabType == null )
            return null;

        int nbType = tabType.length;
                for(int i=0;i<nbType;i++)
        {
            String typeAlias = tabType[i].getAlias(iEnv);
            
            if( typeAlias != null && typeAlias.equals(iAlias) )
    {
                objectName = tabType[i].getName();
                break;
            }
        }

        vpmTrace.println("Object name found for alias [" + iAlias + "] is [" + objectName + "]");
        if(objectName==null)
                return null;

        //The command key for a FEAT NODE is the same for all the objects
        if( objectName.startsWith("FEAT") ) {
            // Types whose name starts with FEAT share one static command, looked up by the bare
            // command name without .SU.
            PAResult maskOfstaticCommand = model.getMaskOfstaticCommand(iCommand);
            if(maskOfstaticCommand == null) {
                vpmTrace.println("Command [" + iCommand + "] NOT FOUND for object [" + objectName + "]");
                return null;
            }

            result = maskOfstaticCommand.getIdent();
            vpmTrace.println("1 - Command key [" + result + "] has been found for [" + objectName + "] and command [" + iCommand +"]");
        }else{

            // Other types are looked up with no object, with the alias prefixed by VPM and .SU
            // appended to the command: alias DesignPart and command Create give VPMDesignPart and
            // Create.SU.
            PACommandIF command = model.getCommandOnObject(null,"VPM"+iAlias,iEnv,iCommand+".SU");
            // A command that exists but is disabled gives CommandDisabled before the key is read.
            // A command not found, or one without hidden attributes, gives null.
            if( command != null && !((PACommand)command).isEnabled())
            {
                vpmTrace.println ("For object ["+objectName+"] the command ["+iCommand+"] is disabled.");
                return "CommandDisabled";
            }

            // Get the command key
            if( command != null)
            {
                Hashtable hiddenAttributes = ((PACommand)command).getHiddenAttributes();
                if (hiddenAttributes != null)
                {
                    result = (String)hiddenAttributes.get("_commandKey");
                }
            }
            vpmTrace.println("2 - Command key [" + result + "] has been found for [" + objectName + "] and command [" + iCommand +"]");
        }

    return result;
    }
}
