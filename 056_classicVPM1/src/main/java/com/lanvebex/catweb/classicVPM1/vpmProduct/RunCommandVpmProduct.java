/*
 * Runs a Classic VPM1 command on one object, or on a selection of objects, for a web request and
 * returns the page to show next. perform decodes the request parameters into one hashtable, which
 * it changes step by step and finally hands to PortalAccessModel.executeCommand and to the HTML
 * renderer. Along the way it finds the target leaf in the dataObjectStore or through a uuid, adds
 * arguments chosen by the command name, and turns special ident values into redirects or a close.
 * A first pass without _portalButton only looks up the command key, and later passes carry the
 * button and that key. The static listener, report list and protocol, and the instance field
 * _CommandName, keep their values from one request to the next.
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
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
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
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;
import com.lanvebex.portalapplications.reporting.ReportManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Serves both roles of a casta request type: perform does the work, and getURI, getDescription and
 * the input lists describe the type and its parameters.
 */
public class RunCommandVpmProduct extends RequestHelpers implements RequestPerform,RequestPerformInformation {
  
  
  // Variables declaration per class method perform
  // --------------------------------------------------------------------------
  /* Global */
  private static Trace vpmTrace                = Trace.getInstance("PRODUCT-VPM1");
  /**
   * Static, and reset from getProtocol() each time an instance is built; every redirect URL in
   * perform starts with it, so it must be set before perform builds any redirect.
   */
  private static String protocol = " ";
  private StartPage startPage;
  /**
   * Only replaced when a request carries _portalCommandName, so a request on the same instance
   * that omits it runs with the previous request's command name.
   */
  private              String _CommandName      = null;

  /* CSS Infos */
  String str_ConnectServerVPM1  = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
  /**
   * Text passed to the start page, both when the driver is launched and in the final progress
   * update at the end of perform.
   */
  String str_loading            = "Loading...";
  
  /* Command'ShortMessage */
  private static String  Str_shortErrorMessage = ClassicVPM1Language.getWidgetsString("commandKeyShortMessage");
  /**
   * Shown as the short and long error text when the first pass finds neither a command on the
   * object nor a key from the Create.SU alias lookup.
   */
  private static String  Str_longErrorMessage  = ClassicVPM1Language.getWidgetsString("commandKeyLongMessage");
  
  
  /* Special Action for Create.SU */
  private static String str_OperationRefused     = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.OperationRefused");
  /**
   * Used with str_OperationRefused when getCommandKeyForObjectAlias answers "CommandDisabled" for
   * a Create.SU request.
   */
  private static String str_NotNecessaryPrivileges  = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.NotNecessaryPrivileges");
	/**
	 * Filled once from the SaveReportList.nb and SaveReport.<n> properties on the first Create.SU
	 * pass that has reports, then reused by every later request without being read again.
	 */
	private static String[] 	   saveReportObj       = null;
  
	/**
	 * Static, so a listener taken from the store by one CatiaV5CB request stays registered for
	 * later requests; it is sent a NewConfigApply event when a CatiaV5CB command reaches its last
	 * step.
	 */
	private static PropertyChangeListener myListener = null;
  // Constructor
  // --------------------------------------------------------------------------
  public RunCommandVpmProduct() {
    vpmTrace.println("Constructor RunCommandVpmProduct Object");
    // The same start page is used to launch the driver when it is not running and to report 100
    // percent at the end of perform.
    startPage = StartPage.getInstance(false);
    protocol=getProtocol();
  }
  
  // from RequestPerform
  public ResultObject perform(RequestObject requestObject) {
    
    String parameters = requestObject.getParameters();
		// This table is the single channel to the command and the renderer: every put and remove
		// below changes what pam.executeCommand and the rendered page receive.
		Hashtable hashtable_args = getDecodedParametersAsHashtable(parameters);
    
    if (vpmTrace.getActive()) {
      vpmTrace.println("\n\n\n\n\n");
      vpmTrace.println("---------------------------------------------");
      vpmTrace.println(" RunCommandVpmProduct Perform : PARAMETERS = "+parameters);
      vpmTrace.println("---------------------------------------------");
      vpmTrace.println("\n\n PARAMETERS = "+hashtable_args);
      vpmTrace.println("---------------------------------------------");
      vpmTrace.println("\n\n");
    }
		
		// The return value is ignored, so whatever conversion happens is applied to the table
		// itself, before any of the lookups below.
		convertDates(hashtable_args);
    
    DataDriverDirectory database = (DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory");
    CDriver cdriver = database.getCDriver("Classic VPM1");
    // While the Classic VPM1 driver is not running, the start page is launched; a non-null result
    // from it ends this request, and null lets processing go on.
    if ( cdriver.getState() == CDriver.NON_RUNNING ) {
      ResultObject result = launchStartPage( startPage, str_loading,requestObject, hashtable_args);
      if (result != null ) return result;
    }
		
		// Removed so the URL of the current page is not sent on to the command or copied into the
		// redirect URLs rebuilt from this table.
		hashtable_args.remove("_portalCurrentURL");
    
    vpmTrace.println(" RunCommandVpmProduct Perform : getUri "+requestObject.getUri());
    
		// _CommandName
		String str_CommandName = (String) hashtable_args.get("_portalCommandName");
		// Without this parameter the field keeps its old value (see the field comment).
		if (str_CommandName != null){
			_CommandName = str_CommandName;
		}
		vpmTrace.println("_CommandName = "+_CommandName);
    
		PELeaf part            = null;
    String clink          = null;
    String dataStoreKeyFatherPart = null;
	  
		// _uuidFatherPart 
    String strUuidFatherPart = (String) hashtable_args.get("_portalObject");
		// _portalObject is a URL-encoded dataObjectStore key that maps either to one PELeaf or to
		// an array of them; for a single leaf, strUuidFatherPart becomes the leaf's full uuid,
		// while dataStoreKeyFatherPart keeps the store key for later lookups.
		if  (strUuidFatherPart != null) {
    	strUuidFatherPart=URLDecoder.decode(strUuidFatherPart);
      dataStoreKeyFatherPart=strUuidFatherPart;
			vpmTrace.println("dataStoreKeyFatherPart Father Part = "+dataStoreKeyFatherPart);
      // A key with nothing stored under it is not an array, so the cast gives null and part stays
      // null, which sends control to the uuid fallback below.
      if ( !(dataObjectStore.get(dataStoreKeyFatherPart) instanceof PELeaf[]))
        {
	  			part = (PELeaf) dataObjectStore.get( dataStoreKeyFatherPart );
					if (part != null)
            strUuidFatherPart=part.getUuid().toFullString();
	  			}
      else
        {
          // For a selection, the first leaf becomes part and every leaf's full uuid goes into
          // _UuidList; for example, a stored [A, B] gives part = A and _UuidList = [A's uuid, B's
          // uuid]. The array must hold at least one leaf, because index 0 is read.
          PELeaf[] partTab=(PELeaf[])(PELeaf[]) dataObjectStore.get( dataStoreKeyFatherPart );
          vpmTrace.println(" Leaves length = "+(partTab == null?0:partTab.length));
          part = partTab[0];
          String []partUuidTab = new String[partTab.length];
	  			for (int i=0;i<partUuidTab.length;i++)
            partUuidTab[i]= partTab[i].getUuid().toFullString();
          hashtable_args.put("_UuidList",new PAList(10,partUuidTab));
		    }
		}
    
		vpmTrace.println("part = "+ part );
		
		PortalAccessModel pam = vpmPAMServices.getPAM("Classic VPM1");
    
		CATISpecObject obj = null;
    // Fallback when no leaf came from the store: the uuid is taken from _uuidObject, or from
    // _VpmUuid if that is absent. Its env and catab come from parsing the uuid bytes, and they are
    // used to load the object from the access model.
    if (part==null) {
			// Recuperation de l'uuid et du catab passe par param
			String _uuidAttribute = (String) hashtable_args.get("_uuidObject");
			
			vpmTrace.println(" RunCommandVpmProduct Perform : JDIALOG uuidPortalObject: "+_uuidAttribute);
			
			if (_uuidAttribute == null) {
				_uuidAttribute = (String) hashtable_args.get("_VpmUuid");
			}
			
			vpmTrace.println("  RunCommandVpmProduct Perform : uuidPortalObject: "+_uuidAttribute);
			
			if (_uuidAttribute != null && _uuidAttribute.length() > 0) {
				byte[] srcUuidByte = _uuidAttribute.getBytes();
				CDMAUuid uuidAttribute = new CDMAUuid(srcUuidByte);
				String _sEnv     = (uuidAttribute.getEnv()).trim();
				String _catabAttribute    = uuidAttribute.getCatab();
				
			  vpmTrace.println(" RunCommandVpmProduct Perform : JDIALOG env: "+_sEnv+" "+_catabAttribute);
			  
				// Standard
				obj = pam.getObject(_uuidAttribute
														, _catabAttribute
														, _sEnv);
				part= vpmDataServices.fromSPCToPELeaf(obj, _uuidAttribute);
        // The converted leaf is stored under a new time-based key that replaces _portalObject, so
        // later steps, the redirect URLs and the rendered page all use it like a leaf stored by
        // the caller.
        String dataStoreKeyPart=new String("temp"+String.valueOf(System.currentTimeMillis()));
        dataObjectStore.put(dataStoreKeyPart, part);
				hashtable_args.put("_portalObject", dataStoreKeyPart );
        dataStoreKeyFatherPart=dataStoreKeyPart;
        // Only a non-null clink list is added, so the _clink key is absent when there is none.
        PAList list_clink = this.getClinkList(hashtable_args);
        if (list_clink != null) {
						hashtable_args.put("_clink", list_clink);
       	}
      }
		}
		
    String env = "default";
		if (part != null) {
			env = part.getUuid().getEnv();
    }
         
		String command = (String) hashtable_args.get("_portalButton");
		vpmTrace.println("commandAlias = "+command);
    PACommandIF commandOnObject  = null;   //PAcommand trouvee sur index clef 
    PACommandsIF commandsOnObject = null;  //Array of available PACommands on this Father   
    PAMaskIF mask = null;                  //PAMask on Object if any
		
    // Name of the SyncManager lock that a CatiaV5CB command releases at its last step or on a
    // failure; "UserInteraction" is used when the caller names none.
    String actionId =(String) hashtable_args.get("_CV5LockId");
    if (actionId == null) actionId =  "UserInteraction";

    vpmTrace.println("######### LOCK ID : "+actionId);
		String CommandUuid = null;
    
    // First pass: no button pressed yet, a leaf is known and a command is named.
    // AddProposedEffectivities is left out because it gets its key later from its static mask.
    if ( command == null && part != null && _CommandName != null && _CommandName.indexOf("AddProposedEffectivities")== -1) {
			// first pass: no button pressed yet, a special command is run for INIT mode to get the _commandKey
			vpmTrace.println("## Run a special command for INIT mode");
			// The full uuid is also kept in CommandUuid, which is stored uppercased in _VpmUuid
			// after this block.
			CommandUuid = part.getUuid().toFullString();
			hashtable_args.put("_VpmUuid",CommandUuid);
			
			// obj is still null when the leaf came from the store; it is then loaded with the
			// leaf's type name in place of the catab.
			if(obj == null)
				obj= pam.getObject(CommandUuid, part.getType().getName(), part.getUuid().getEnv());
			
			vpmTrace.println("_CommandName = "+_CommandName);
			String _macommandKey=null;// precondition for "Create.SU" on Instance of Type [_portalObjectCreate] 
			
			if (_CommandName != null ) {
        // For Create.SU with an object alias, the key comes from the alias lookup, and
        // commandOnObject stays null. A "CommandDisabled" answer ends the request with the refusal
        // page for HTML output, or an empty result otherwise.
        if ( _CommandName.equals("Create.SU") 
						 && (String) hashtable_args.get("_portalObjectCreate") != null) {
					String _monAlias = (String) hashtable_args.get("_portalObjectCreate");
					_macommandKey = getCommandKeyForObjectAlias(_monAlias, part.getUuid().getEnv(), cdriver.getLabel(), "Create", pam);
					if ("CommandDisabled".equals(_macommandKey)){
						ResultObject _result = new ResultObject(null, "");
						if (requestObject.getOutput().equals("text/html")) {
							vpmTrace.println(" RunCommandVpmProduct Perform ERROR: running in text/html");
							HTMLrenderHelper htmlRender = HTMLStyleClass.getHTMLRenderHelper(this);
							hashtable_args.put("ShortErrorMessage", str_OperationRefused);
							hashtable_args.put("LongErrorMessage",  str_NotNecessaryPrivileges);
							_result = htmlRender.render(hashtable_args, requestObject);
						}
						return _result;
					}
				}
        else {
          // Any other command is looked up by name on the object itself; a null answer means it is
          // not offered there.
          commandOnObject = pam.getCommandOnObject(obj, _CommandName);
				}
			}
			vpmTrace.println("commandOnObject = "+commandOnObject);
			// The command key travels in the PACommand hidden attributes, and it is copied into
			// _commandKey only when present.
			if (commandOnObject != null) { 
				//the command is available: get the _commandKey [HidenAttributes]
				
				Hashtable hiddenAttr = ((PACommand) commandOnObject).getHiddenAttributes();
				
				if (hiddenAttr != null) {
					String commandKeyValue = (String) hiddenAttr.get("_commandKey");
					if( (commandKeyValue != null) && ( commandKeyValue != "") ) {
						vpmTrace.println("_commandKey.value = "+commandKeyValue);
						hashtable_args.put("_commandKey", commandKeyValue);
					}
				}
			}
			else
        {
  				// No command and no alias key means the command cannot run here, so an error page
  				// (HTML) or an empty result ends the request. Otherwise the alias key is used as
  				// _commandKey.
  				if ( _macommandKey == null){
					//the command is not available exec step for commandKey Error in result msg
            ResultObject _result = new ResultObject(null, "");
            if (requestObject.getOutput().equals("text/html"))
              {
                vpmTrace.println(" RunCommandVpmProduct Perform ERROR: running in text/html");
                HTMLrenderHelper htmlRender = HTMLStyleClass.getHTMLRenderHelper(this);
                hashtable_args.put("ShortErrorMessage", RunCommandVpmProduct.Str_shortErrorMessage);
                hashtable_args.put("LongErrorMessage", RunCommandVpmProduct.Str_longErrorMessage);
                _result = htmlRender.render(hashtable_args, requestObject);
              }
            return _result;
          }
          else
  					hashtable_args.put("_commandKey", _macommandKey);
        }
		}
		
		vpmTrace.println("_uuidObject = "+CommandUuid);
    
    // Overwrites the _VpmUuid put on the first pass with its uppercase form; on later passes
    // CommandUuid is null and _VpmUuid is left as sent.
    if (CommandUuid != null){
			hashtable_args.put("_VpmUuid", CommandUuid.toUpperCase());
		}
    
    vpmTrace.println("_CommandName = "+_CommandName);
    
    // ReplaceVersionFromList gets the leaf's CLink as a string and its father's uuid; each is
    // added only when not null.
    if ( _CommandName != null && (_CommandName.indexOf("ReplaceVersionFromList") != -1) ) {
			clink = getCLink(part);
			
			vpmTrace.println("clink = "+clink);
			
			if(clink != null)
				hashtable_args.put("_CLink",clink);
			
			String fatheruuid= getFatherUuid(part);
			vpmTrace.println("fatheruuid = "+fatheruuid);
			
			if(fatheruuid!=null)
				hashtable_args.put("_UuidFather", fatheruuid);
		}
		// Both analyses pass the leaf's full uuid, so part must be non-null for these command
		// names.
		if ( _CommandName != null && ((_CommandName.indexOf("ChildAnalysis") != -1) || (_CommandName.indexOf("ParentAnalysis") != -1)) ) {
			hashtable_args.put("_VpmUuid", part.getUuid().toFullString());
		}
		
		// Only clipboard leaves whose type is PART_LIST are passed on; for example, a selection
		// [PART_LIST X, PART Y] gives _VpmUuidPastedObjects = [X's uuid].
		if ( _CommandName != null && (_CommandName.indexOf("PasteRelation") != -1) ) {
			DataClipboardManager clipboard = (DataClipboardManager) DataGlobalDirectoryServer.get("DataClipboardManager");
			PELeaf[] parts = clipboard.getLastSelection();
			ArrayList list = new ArrayList();
			for(int i = 0; i < parts.length; i++)
        if (parts[i].getType().getName().equals("PART_LIST"))
  				list.add(parts[i].getUuid().toFullString());
			String[] uuidList = (String[]) list.toArray(new String[list.size()]);
			hashtable_args.put("_VpmUuidPastedObjects", new PAList(10, uuidList));
		}
		// Adds the _UntilRoot flag for the where-used command.
		if ( _CommandName != null && (_CommandName.indexOf("GetWhereUsedUntilRoot") != -1) ) {
			hashtable_args.put("_UntilRoot", "true");
		}
    
		// The first whitespace-separated word of the leaf name becomes _ActionId; for example, a
		// leaf named "AC12 draft" gives "AC12". The leaf must have a non-blank name, or nextToken
		// throws.
		if ( _CommandName != null && (_CommandName.indexOf("AddProposedEffectivities") != -1) ) {
			String parname = part.getName();
			StringTokenizer st = new StringTokenizer(parname);
			String addProposedEffectivityActionId = st.nextToken();
			hashtable_args.put("_ActionId", addProposedEffectivityActionId);
			
			String _macommandKey=null;
			
			// The key comes from the static command's mask only when none was supplied; any
			// failure in that lookup is swallowed and leaves _commandKey unset.
			if ((String) hashtable_args.get("_commandKey") == null){
				try{
					PAResult _maPAResultCreateMask = pam.getMaskOfstaticCommand("AddProposedEffectivities");
					if (_maPAResultCreateMask != null) _macommandKey = _maPAResultCreateMask.getIdent();
					if (_macommandKey != null)
						hashtable_args.put("_commandKey",_macommandKey);}
				catch (Throwable e){ }
			}
		}
		
		PAResult resultAlreadyComputed  = null; //the PAResult already computed and stored in the dataObjectStore
		String _commandKey = null;
    // CatiaV5CB setup: it may get a key from the static mask, a listener to notify, and a result
    // computed earlier that replaces execution.
    if (_CommandName != null && (_CommandName.indexOf("CatiaV5CB") != -1)) {
			String _macommandKey = null;
			if (hashtable_args.get("_commandKey") == null){
				try {PAResult _maPAResultCreateMask = pam.getMaskOfstaticCommand("CatiaV5CB");
				if (_maPAResultCreateMask != null) _macommandKey = _maPAResultCreateMask.getIdent();
				if (_macommandKey != null)
					hashtable_args.put("_commandKey",_macommandKey);}
				catch (Throwable e){  }
			}
			
      // The listener is taken only if the decoded key really maps to a PropertyChangeListener;
      // otherwise the previous static value is kept.
      String propertyChange = (String) hashtable_args.get("_propertyChange");
      if (propertyChange != null)
        {
          String dataStoreKeyListener=URLDecoder.decode(propertyChange);
          vpmTrace.println("listenerKey = "+dataStoreKeyListener);
          if (dataObjectStore.get(dataStoreKeyListener) instanceof PropertyChangeListener)
            {
              myListener = (PropertyChangeListener) dataObjectStore.get(dataStoreKeyListener);
				      vpmTrace.println("LISTENER valuated");
            }
			  }
			
			hashtable_args.remove("_UpdateGraph"); //raz of UpdateGraph
			
      // Removed from the table so the key is not sent to the command; when it maps to a PAResult,
      // the execute step below reuses that result instead of running the command again.
      String portalResultAlreadyComputed = (String) hashtable_args.remove("_portalResultAlreadyComputed");
			if (portalResultAlreadyComputed != null)
        {
          String dataStoreKeyPAResult=URLDecoder.decode(portalResultAlreadyComputed);
          vpmTrace.println("dataStoreKeyPAResult = "+dataStoreKeyPAResult);
          if (dataObjectStore.get(dataStoreKeyPAResult) instanceof PAResult)
            {
              resultAlreadyComputed = (PAResult) dataObjectStore.get(dataStoreKeyPAResult);
              vpmTrace.println("resultAlreadyComputed valuated");
            }
        }
    }
    
    
    // CommitGraph.SU passes the graph id of the tree root above the leaf; the logged modifications
    // come back in the mask and are applied after execution.
    if ( _CommandName != null && (_CommandName.equals("CommitGraph.SU") ) ) {
			PELeaf leafRoot = vpmTreeServices.getRootNode(part);                           //find root
			String graphId  = vpmTreeServices.getGraphId(leafRoot);                        //find graphID
			String business = "";
			hashtable_args.put("_GraphID",graphId);
		}
    
		
    // IncrementConfigFilter.SU passes the graph id, the root's uuid, the leaf's clink array and a
    // handler name taken from the ident of the root's father, or "NONE" when the root has no
    // father. The root must be a PENode for the cast.
    if ( _CommandName != null && (_CommandName.equals("IncrementConfigFilter.SU") ) ) {
			PELeaf leafRoot = vpmTreeServices.getRootNode(part);
			String graphId  = vpmTreeServices.getGraphId(leafRoot);
			String clinkArray  = vpmTreeServices.getClinkArrayAsString(part);
			
			PELeaf leafFather   = ((PENode)leafRoot).getFather();
			String cHandler = new String("NONE");
			if (leafFather != null){
				String temp = leafFather.getUuid().getIdent();
				vpmTrace.println("--------------- Name "+temp);
				// The handler name is the text between "default:" (or the start) and the character
				// before "CATCON"; for example, "default:H1_CATCON" gives "H1" and "H1_CATCON"
				// gives "H1". An ident without "CATCON" makes substring throw.
				if (temp.startsWith("default"))
					cHandler = temp.substring(temp.indexOf("default:")+8,temp.indexOf("CATCON")-1);
				else
					cHandler = temp.substring(0,temp.indexOf("CATCON")-1);
			}
			
			vpmTrace.println("--------------- Name "+cHandler);
			hashtable_args.put("_VPM_CHandler", cHandler);
			hashtable_args.put("_VPM_GraphID", graphId);
			hashtable_args.put("_VPM_Root", leafRoot.getUuid().toFullString());
			vpmTrace.println("--------------- clinks "+clinkArray);
			hashtable_args.put("_VPM_OID", clinkArray);
		}
		
		
    // Sets _AdvancedRevisionVisible only when the setting allows it; when it does not, the key is
    // simply left out.
    if (  _CommandName != null && _CommandName.indexOf("NewVersion.SU") != -1) {
      if (vpmSettingsServices.isAdvancedRevisionVisible()) {
        vpmTrace.println("====\trevision visible ============");
        hashtable_args.put("_AdvancedRevisionVisible", "true");
      }
      else {
        vpmTrace.println("====\trevision NOT VISIBLE ================");
      }			
    }
    
		// SaveInFile renders the page from the current arguments and returns before any command
		// runs; non-HTML output gets an empty result.
		if (_CommandName != null && _CommandName.indexOf("SaveInFile") != -1) {
			ResultObject _result = new ResultObject(null, "");
			if (requestObject.getOutput().equals("text/html")) {
				//running in a HTML browser
				vpmTrace.println(" SaveInFile Perform OK successfull: running in text/html");
				HTMLrenderHelper htmlRender = HTMLStyleClass.getHTMLRenderHelper(this);
				_result = htmlRender.render(hashtable_args, requestObject);
			}
			return _result;
		}
    
    // These graph commands get the leaf's uuid and its graph id; getGraphInfo also fills vecClink,
    // which becomes the _clink list, or "" when it stays empty.
    if ( _CommandName != null && ( (_CommandName.indexOf("GetInfoLink") != -1) || (_CommandName.indexOf("BranchAnalysis") != -1) || (_CommandName.indexOf("ConfigAnalysis") != -1) || (_CommandName.indexOf("DefineEffectivity") != -1) || (_CommandName.indexOf("EditEffectivity") != -1) || (_CommandName.indexOf("SetConfigOnSubAssembly") != -1) ) ) {
			Vector vecClink =  new Vector();
			hashtable_args.put("_VpmUuid",part.getUuid().toFullString());
      // GetGraphInfo()
      String graphId = vpmTreeServices.getGraphInfo(part, vecClink);
			
      // The [[ACTION_NAME]] markers are placed unchanged in the URL that is passed as
      // _URLForAction.
      if ( _CommandName.indexOf("GetInfoLink") != -1 )
        hashtable_args.put("_URLForAction", "httpdriver://localhost/casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmAction?ShowStatus=true&toolbar=false&_portalObject=[[ACTION_NAME]]&_portalCommandName=EditAction&_actionId=[[ACTION_NAME]]&InstanceName=[[ACTION_NAME]]");
      
			hashtable_args.put("_graphId",graphId);
			if(vecClink.size() != 0){
   			String []lienTab = new String[vecClink.size()];
    		vecClink.copyInto(lienTab);
   			hashtable_args.put("_clink",new PAList(10,lienTab));
			}
			else{
				hashtable_args.put("_clink","");
			}
			
      //////  Analyze and specific for ConfigAnalysis of configuration on the fly
      //when the father of the root is a TEMP_CONFIG_HANDLER the configuration is on the fly
      if ( _CommandName.indexOf("ConfigAnalysis") != -1 ) { 
        //get the father
        PELeaf myroot = vpmTreeServices.getRootNode(part); // get root of graph;
        String fatherTypeName= new String("");
        if (myroot.getFather() != null)
          fatherTypeName = myroot.getFather().getType().getName();
        vpmTrace.println("---------- typefather :"+fatherTypeName);
        if ( fatherTypeName.equals("TEMP_CONFIG_HANDLER") )
		      hashtable_args.put("_confOnTheFly", "true");
        else
    			hashtable_args.put("_confOnTheFly", "false");
      }
		}
    
    // Builds two parallel lists, one graph id and one clink string per selected leaf, with a
    // single stored leaf treated as a selection of one.
    if ( _CommandName != null && (((_CommandName.equals("CopyEffectivity.SU")) || (_CommandName.equals("PasteEffectivity.SU")))) ) {
			PELeaf[] leafTab = null;
      
      if (!(dataObjectStore.get(dataStoreKeyFatherPart) instanceof PELeaf[]))
        {
          leafTab=new PELeaf[1];
          leafTab[0]=(PELeaf) dataObjectStore.get( dataStoreKeyFatherPart );
        }
      else
        leafTab=(PELeaf[])(PELeaf[]) dataObjectStore.get( dataStoreKeyFatherPart );
			
      String []graphIdTab = new String[leafTab.length];
			String []clinkTab = new String[leafTab.length];
			for(int i=0;i<leafTab.length;i++) {
        graphIdTab[i] = vpmTreeServices.getGraphId(leafTab[i]);
        clinkTab[i] = vpmTreeServices.getClinkArrayAsString(leafTab[i]);
			}
			hashtable_args.put("_clinkList", new PAList(10, clinkTab) );
			hashtable_args.put("_graphIdList", new PAList(10, graphIdTab) );	
		}
    
		// Duplicate.SU loads the target environment for the driver the leaf comes from, but only
		// when _Env is given.
		if ( _CommandName != null && (_CommandName.equals("Duplicate.SU") ) ) {
			//duplicate in new Drv
			String TargetEnv = (String) hashtable_args.get("_Env");
			if (TargetEnv != null) {
				String currentDrv = part.getFrom().getName();
	      
				vpmTypeServices.LoadEnvironment(currentDrv, TargetEnv);
			}
		}
		//if the user comes from a report and trys to Create an Object
		if ( _CommandName != null && (_CommandName.equals("Create.SU") ) ) {
			//Dialog--->
			hashtable_args.put("BackButton", "true");
			// Create.SU from a report takes up to three passes: the first marks _Report when the
			// object type is a saved-report type, the second redirects to ChooseReport when the
			// inner source is REPORT, and the third drops _UploadReportTag before the create runs.
			if ( ReportManager.getReports().length > 0) {
				
				if (command== null) {
					//premier passage => on regarde si on est sur un objet de type REPORT
					//				  if so, on mets la variable _Report a OK  dans hashTable
					vpmTrace.println("premier passage, avant GetUpdateMaskForCreate");
					// on recupere la liste
					if (saveReportObj == null) {
						Vector vec = new Vector();
						// With SaveReportList.nb = 2, the properties SaveReport.0 and SaveReport.1
						// are read, trimmed and kept in that order.
						int nb = cdmaProperties.getInt("SaveReportList.nb");
						for (int jj = 0; jj < nb; jj++) {
							String tempo = cdmaProperties.getString("SaveReport." + jj).trim();
							vec.addElement(tempo);
						}
						saveReportObj = new String[vec.size()];
						vec.copyInto(saveReportObj);
					}
					
					// on regarde l'objet a creer et on compare
					String portalObjectCreate = (String) hashtable_args.remove("_portalObjectCreate");
					for (int i = 0; i < saveReportObj.length; i++) {
						if ( saveReportObj[i].equals(portalObjectCreate) ) {
							hashtable_args.put("_Report","OK");
							break;
						}
					}
				}	
				else if (hashtable_args.containsKey("_UploadReportTag")) {
					//troisieme passage, juste avant d'appeler ExecuteCreate
					vpmTrace.println("troisieme passage, avant ExecuteCreate");
					hashtable_args.remove("_UploadReportTag");
				}
        else {
					// appel de ChooseReport quand la source interne est un REPORT
					String commandKey = (String) hashtable_args.get("_commandKey");
					vpmTrace.println("commandKey = "+commandKey);
					String ident = getIdentFromCommandKey(commandKey);
					vpmTrace.println("ident = "+ident);
					
          //on APPELLE la redirection seulement quand ident est OK ==> pas de -1 ou -9
					if (ident == null || (!ident.equals("-1") && !ident.equals("-9"))) {
						String _internSource = null;
						// Takes the first key ending in .INTERNE_SOURCE; Hashtable enumeration
						// order is not defined, so if there are several such keys, which one wins
						// is not fixed.
						for (Enumeration e = hashtable_args.keys(); e.hasMoreElements();) {
							String key = (String) e.nextElement();
							vpmTrace.println("key = "+key);
							if (key.endsWith(".INTERNE_SOURCE")) {
								_internSource = (String) hashtable_args.get(key);
								break;
							}
						}
						
						// The whole argument table, URL-encoded, is carried to ChooseReport so
						// that the create can be resumed from there.
						if ("REPORT".equals(_internSource) ) {
							vpmTrace.println("deuxieme passage, redirect sur ChooseReport");
							String forRedirectURL = protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.ChooseReport";
							String currentParamEncoded = getHashtableAsEncodedURLParameters(hashtable_args);
							vpmTrace.println("currentParamEncoded = "+currentParamEncoded);
							return redirectTo(requestObject,forRedirectURL+currentParamEncoded);
						}
						else {
							vpmTrace.println("on ne cree pas de rapport");
						}
					}
				}
			}
		}
		
    String ident = null;
    String commandAlias= null;
		// ident is only computed when a panel button was pressed; with no button, all ident
		// branches below are skipped and the command runs directly.
		if ((commandAlias= (String) hashtable_args.get("_portalButton"))!=null) {	
			// only when user click on a widget on a panel...
			commandAlias.replace('+', ' ');
			_commandKey = (String) hashtable_args.get("_commandKey");
			vpmTrace.println("commandKey = "+_commandKey);
			ident = getIdentFromCommandKey(_commandKey);
			vpmTrace.println("ident = "+ident);
		}
    
		// Paste product
		if ( (ident != null) && (ident.equals("-14")) ) {
			vpmTrace.println("\n\n Perform Paste Product ");
			String product = (String) hashtable_args.remove("_RootUuid");
      String nextCL = (String) hashtable_args.get("_configCommandNext");
			DataClipboardManager clipboard = (DataClipboardManager) DataGlobalDirectoryServer.get("DataClipboardManager");
			PELeaf leaf = clipboard.getLast();
			if((leaf != null) && leaf.getType().getName().startsWith("PART") )
				product = leaf.getUuid().toFullString();
			hashtable_args.put("_RootUuid",product);
			hashtable_args.put("_Log","Add");
			hashtable_args.put("_commandKey",nextCL);
		}
		
		// Paste attributes
		if ( (ident != null) && (ident.equals("-51")) ) {
			vpmTrace.println("\n\n Perform Paste attributes ");
		  DataClipboardManager clipboard = (DataClipboardManager) DataGlobalDirectoryServer.get("DataClipboardManager");
			PELeaf leaf = clipboard.getLast();
			// With an empty clipboard there is nothing to paste, so the previous history page is
			// shown again through a redirect page.
			if(leaf == null){
        //le caddie ne contient rien: on redirige sur la page de selection
        String prev = requestObject.getHistory().getPrevious();
        CSSRedirectPage toDo = new CSSRedirectPage("PasteAttributes", prev);
        return new ResultObject(null, toDo.toString());
      }
      // The next key replaces _commandKey, and the raw parameter string and the pasted leaf's uuid
      // are passed along with it.
      String ca = (String) hashtable_args.remove("_commandKeyNext");
			hashtable_args.put("_commandKey",ca);
      hashtable_args.put("_portalParamaters", parameters);
      hashtable_args.put("_VpmUuidForPasteAttribute",leaf.getUuid().toFullString());
		}
		
		// Changing the configuration type, like paste product, moves on to _configCommandNext and
		// sets _Log to Add.
		if ( (ident != null) && (ident.equals("-15")) ) {
			vpmTrace.println("\n\n Perform Change configuration type ");
      String nextCL = (String) hashtable_args.get("_configCommandNext");
			hashtable_args.put("_Log","Add");
			hashtable_args.put("_commandKey",nextCL);
		}
    
		//// CANCEL management
		if ( (ident != null) && ((ident.equals("-1")) || (ident.equals("-9"))) ) {
			vpmTrace.println(" RunCommandVpmProduct Perform CANCEL ");
			// unlock the LOCK MECHANISM
			if (SyncManager.isLocked("SRVExtractFrom-waitingEndOfVPM1Commit"))
        SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");
			return close(requestObject);
		}
		
		// Paste is handed to PasteServlet, with a return URL to this class built from the
		// remaining arguments; the current key goes along as _portalPasteFor, and the key, button
		// and URL entries are removed so the return does not repeat this step.
		if ( (ident != null) &&(ident.equals("Paste")) ) {
			vpmTrace.println(" RunCommandVpmProduct Perform Paste : ");
			String forRedirectURL = protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.PasteServlet?Request=LAST";
      //On met le parametre _portalPasteFor
			hashtable_args.put("_portalPasteFor",_commandKey);
      //on supprime _commandKey, _portalButton et _portalCurrentURL
      hashtable_args.remove("_commandKey");
      hashtable_args.remove("_portalButton");
			hashtable_args.remove("_portalCurrentURL");
      
      String currentURLWithoutPaste =  getHashtableAsURLParameters(hashtable_args);
			vpmTrace.println("currentURLWithoutPaste = "+currentURLWithoutPaste);
			String encodedForRedirectURL = vpmStringServices.encode(protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct"+currentURLWithoutPaste);
			String forRedirectForPaste = forRedirectURL+"&redirect="+encodedForRedirectURL;
			vpmTrace.println("urlForPaste = "+forRedirectForPaste);
			CSSRedirectPage toDo = new CSSRedirectPage("redirectpage", forRedirectForPaste);
			return new ResultObject(toDo.toString());
		}
		
		//// UPLOAD File
		if ( (ident != null) &&(ident.equals("-6")) ) {
			vpmTrace.println(" RunCommandVpmProduct Perform Upload File : ");			
			String forRedirectURL = protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.UploadFileServlet?_localSource=";
			String internSource = vpmStringServices.encode((String) hashtable_args.remove("_InterneSource"));
		  String rempath = (String) hashtable_args.remove("_remoteFile");
		  if ( (internSource == null || internSource.length() <= 0) && (rempath != null && rempath.length() > 0) ) {
		  	internSource = rempath;
		  }
			
      String forRedirectURLClient = forRedirectURL+internSource;
			forRedirectURLClient +="&AttrToValuate=_InterneSource";
			String forRedirectURLServer = forRedirectURLClient+"&_remoteFile="+ ( (rempath != null && rempath.length() > 0) ? vpmStringServices.encode(rempath) : "");
			// The entry named after _commandKeyNext, with the value nextHidden, is put in before
			// the table is turned into the return URL, so the return URL carries it.
			hashtable_args.put("_portalButton_"+hashtable_args.get("_commandKeyNext"), "nextHidden");
      //on supprime _commandKey, _portalButton et _portalCurrentURL
      hashtable_args.remove("_commandKey");
      hashtable_args.remove("_portalButton");
			hashtable_args.remove("_portalCurrentURL");
			
			String currentParamUpload =  getHashtableAsURLParameters(hashtable_args);
			vpmTrace.println("currentParamUpload = "+currentParamUpload);
			forRedirectURL = protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct"+currentParamUpload;
			forRedirectURL = forRedirectURL+"&BackButton=true&BackValue=-6";
			forRedirectURL = vpmStringServices.encode(forRedirectURL);
			// The encoded return URL is not sent to the servlet; it is stored under a time-based
			// key, and only that key goes along as redirectKey.
			String idAtt = new String("temp"+String.valueOf(System.currentTimeMillis()));
			dataObjectStore.put(idAtt, forRedirectURL);
			forRedirectURL = forRedirectURLServer+"&redirectKey="+idAtt;
			
			vpmTrace.println("urlForUpload = "+forRedirectURL);
			return redirectTo(requestObject,forRedirectURL);
		}
    
		//// UPLOAD CATIAV5 File
		if ( (ident != null) &&(ident.equals("-8")) ) {
			vpmTrace.println(" RunCommandVpmProduct Perform Upload CATIAV5 File : ");
			String forRedirectURL = protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.UploadCATIAV5";
      //on transmet la prochaine commande
			hashtable_args.put("_portalCommandKeyNext",_commandKey);
      //on supprime _commandKey, _portalButton et _portalCurrentURL
      hashtable_args.remove("_commandKey");
			hashtable_args.remove("_portalButton");
			hashtable_args.remove("_portalCurrentURL");
			hashtable_args.put("BackButton", "true");
			hashtable_args.put("BackValue", "-4");
			
			String currentParamUpload =  getHashtableAsEncodedURLParameters(hashtable_args);
			forRedirectURL = forRedirectURL+currentParamUpload;
			vpmTrace.println("url For Upload CATIAV5 = "+forRedirectURL);
			CSSRedirectPage toDo =new CSSRedirectPage("wait...", forRedirectURL);
  	  return new ResultObject(toDo.toString());
		}
		
		// DownLoad File
		if ( (ident != null) &&(ident.equals("-10")) ) {
			vpmTrace.println(" RunCommandVpmProduct Perform Download File : ");
			String forRedirectURLClient = protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.DownloadFileServlet?_localSource=";
			String path = vpmStringServices.encode((String) hashtable_args.remove("_Path"));
      forRedirectURLClient+=path;
			forRedirectURLClient +="&AttrToValuate=_InterneSource";
			String buttonKey = "_portalButton_"+hashtable_args.get("_commandKeyNext");
			PELeaf leaf = (PELeaf) dataObjectStore.get( dataStoreKeyFatherPart );
			hashtable_args.put(buttonKey, "nextHidden");
			hashtable_args.remove("_commandKey");
			hashtable_args.remove("_portalButton");
			hashtable_args.remove("_portalCurrentURL");
			hashtable_args.put("TempUuid",leaf.getUuid().toFullString());
			String currentParamDownload = getHashtableAsURLParameters(hashtable_args);
			vpmTrace.println("currentParamDownload = "+currentParamDownload);
			String forRedirectURL = protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct"+currentParamDownload;
			forRedirectURL = vpmStringServices.encode(forRedirectURL);
      
			forRedirectURL = forRedirectURLClient+"&redirect="+forRedirectURL;
			
			vpmTrace.println("urlForDownload = "+forRedirectURL);
			CSSRedirectPage toDo = new CSSRedirectPage("wait...", forRedirectURL);
      CommonSupport.hideWaitingCursor();	
      return new ResultObject(toDo.toString());
		}
		
		// Send Backup File to CATIA
		if ( (ident != null) &&(ident.equals("-11")) ) {
			vpmTrace.println(" RunCommandVpmProduct Perform Send Backup File to CATIA : ");
			String forRedirectURLClient = protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.SendBackupToCATIAServlet?_Path=";
      String path = vpmStringServices.encode((String) hashtable_args.remove("_Path"));
      forRedirectURLClient+=path;
			String vpmUuid = vpmStringServices.encode((String) hashtable_args.get("_VpmUuid"));
			vpmTrace.println("Backup Arg sent from runcommand: _Path = "+path);
			vpmTrace.println("Backup Arg sent from runcommand: _VpmUuid = "+vpmUuid);
      forRedirectURLClient +="&_VpmUuid="+vpmUuid;
      
			hashtable_args.put("_portalButton_"+hashtable_args.get("_commandKeyNext"), "nextHidden");
			
			PELeaf leaf = (PELeaf) dataObjectStore.get( dataStoreKeyFatherPart );
      
			//on supprime _commandKey, _portalButton et _portalCurrentURL
      hashtable_args.remove("_commandKey");
			hashtable_args.remove("_portalButton");
			hashtable_args.remove("_portalCurrentURL");
			String urlForPreviousStepOfGCO =  getHashtableAsURLParameters(hashtable_args);
			vpmTrace.println("currentParamSendBackupToCATIA = "+urlForPreviousStepOfGCO);
			String forRedirectURL = protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct"+urlForPreviousStepOfGCO;
			forRedirectURL = vpmStringServices.encode(forRedirectURL);
      
			forRedirectURL = forRedirectURLClient+"&redirect="+forRedirectURL;
      
			vpmTrace.println("urlForSendBackupToCATIA = "+forRedirectURL);
			CSSRedirectPage toDo = new CSSRedirectPage("wait...", forRedirectURL);
      CommonSupport.hideWaitingCursor();
      return new ResultObject(toDo.toString());
		}
    
		// Like a cancel, this releases the extract lock and closes the page, but it also deletes
		// the temporary file named by _InterneSource when one is given.
		if ( (ident != null) &&(ident.equals("-20")) ) {
			// suppression effective du fichier
			vpmTrace.println(" RunCommandVpmProduct Delete temp file after cancel");
			vpmTrace.println(" RunCommandVpmProduct Perform CANCEL ");
			// unlock the LOCK MECHANISM
			if (SyncManager.isLocked("SRVExtractFrom-waitingEndOfVPM1Commit"))
        SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");
			String _InterneSource = (String) hashtable_args.get("_InterneSource");
			if (_InterneSource != null) {
				vpmDataServices.deleteTempFile(_InterneSource);
			}
			return close(requestObject);
		}
    
    vpmTrace.println("## Loop on the next command");
    
		//// Command!   update Mask
		PAResult result=null;
    //the _waitingMessage is URL encoded
		String _waitingMessage = (String) hashtable_args.remove("_waitingMessage");
    String waitingMessageServer = null;
    if (_waitingMessage != null && _waitingMessage.length() > 0) {
			hashtable_args.put("_waitingMessage", _waitingMessage);
			if (resultAlreadyComputed == null)
				CommonSupport.showWaitingMessage(URLDecoder.decode(_waitingMessage));
		}
    else {
      waitingMessageServer = (String) hashtable_args.remove("_waitingMessageServer");
      if (waitingMessageServer != null && waitingMessageServer.length() > 0) {
        CommonSupport.showWaitingMessage(URLDecoder.decode(waitingMessageServer));
      }
    }
		
		try {
			vpmTrace.println("\n\n Before Execute / hashtable_args = "+hashtable_args.toString());
      
      // Only CatiaV5CB uses this table: both keys start as "" and are read back after the last
      // step.
      Hashtable ht_streamOut=new Hashtable(1);
      
      if (resultAlreadyComputed != null)
        {
          result = resultAlreadyComputed;
				  vpmTrace.println(" PAResult Already computed");
        }
      else
        {
          if ( _CommandName != null && (_CommandName.indexOf("CatiaV5CB") != -1) )
            {
              ht_streamOut.put("_OutputStream","");
              ht_streamOut.put("_ConfigStream","");
              result = pam.executeCommand(hashtable_args,ht_streamOut);
            }
          else
            {
              // Every other command is first prepared for the CATIA V5 extract and then run with
              // the argument table alone.
              createNewObject.prepareForCATIAV5Extract(hashtable_args);
              result = pam.executeCommand(hashtable_args);
              vpmTrace.println(" PAResult on Command selected "+result+"\n\n");
            }
        }
      
      // obj is replaced by the result's object when one can be read; if reading it throws, obj
      // keeps its earlier value, because a finished process may return no object.
      if (result != null)
  			{
    			mask = result.getMask();
          try{
            obj = result.getObject();
          } catch (Throwable throwable) { // the end of process may return no object
            throwable.printStackTrace();
          }
  				
          if(vpmTrace.getActive())
            {
              vpmTrace.println(" result on Command selected  ShortMessage "+result.getShortMessage());
              vpmTrace.println(" result on Command selected getLongMessage() "+result.getLongMessage());
              vpmTrace.println(" result on Command selected maskOnObject() "+mask);
              vpmTrace.println(" result on Command selected result.getObject(); () "+obj);
              vpmTrace.println(" result on Command selected result.haveToRefreshTree(); () "+result.haveToRefreshTree());
              vpmTrace.println(" result on Command selected result _CommandName :"+_CommandName);
            }
  				
          // The web tree is refreshed with the leaf, the returned object, the command uuid and the
          // store key whenever the result asks for it.
          if(result.haveToRefreshTree())
            {
              vpmTreeServices.refreshWebTree(part, obj,(String) hashtable_args.get("_VpmUuid"), _CommandName, dataStoreKeyFatherPart);
            }
					
  				// After the last step of PasteEffectivity.SU, the first recorded action that
  				// targets each selected leaf (matched by identity) is looked up. For the action
  				// types listed, it is removed from the recorder and the leaf's committed link is
  				// updated; any other type is only traced.
  				if(result.isLastStep() && result.haveToRefreshTree()) {
            if (_CommandName != null && (_CommandName.equals("PasteEffectivity.SU")))
              {
                PELeaf[] parSel = null;
                if (!(dataObjectStore.get(dataStoreKeyFatherPart) instanceof PELeaf[]))
                  {
                    parSel=new PELeaf[1];
                    parSel[0]=(PELeaf) dataObjectStore.get(dataStoreKeyFatherPart);
                  }
                else
                  parSel=(PELeaf[]) (PELeaf[]) dataObjectStore.get(dataStoreKeyFatherPart);
                DataActionRecorder dataActionRecorder = (DataActionRecorder) DataGlobalDirectoryServer.get("DataActionRecorder");
                RecordableDataAction[] last = new RecordableDataAction[0];
                RecordableDataAction[] recordAction = dataActionRecorder.playAllActions();
                BookmarkTreeManager btm = BookmarkTreeManager.getInstance();
                for (int j = 0; j < parSel.length; j++) {
                  PELeaf leaf = parSel[j];
                  RecordableDataAction currentAction = null;
                  for (int k = 0; (currentAction == null) && (k < recordAction.length); k++) {
                    if (recordAction[k].getTarget() == leaf)
                      currentAction = recordAction[k];
                  }
                  if (currentAction != null) {
                    switch (currentAction.getActionType()) {
                    case -128:
                    case 8:
                    case 32:
                    case 64: {
                      // delete the target from the record action
                      dataActionRecorder.removeAction(currentAction);
                      // Update the committed link of the target
                      btm.updateCommittedLink(currentAction.getTarget());
                      break;
                    }
                    default:vpmTrace.println(" Bad recordable type ");
                    }
                  }
                } 
              }
          }
            
						// Last step of CatiaV5CB: the output stream and the result are published
						// in the store under fixed keys, the caller's lock is released, and the
						// listener, if any, is sent the configuration stream as a NewConfigApply
						// event.
						if (result.isLastStep() && _CommandName != null && (_CommandName.indexOf("CatiaV5CB") != -1) ) {
              
              String sOutputStream = (String) ht_streamOut.get("_OutputStream");
              String sConfigStream = (String) ht_streamOut.get("_ConfigStream");

              dataObjectStore.put("_OutputStream", sOutputStream);
              dataObjectStore.put("_ResultUserInteraction",result);
							SyncManager.unlock(actionId);
							if (myListener != null && sConfigStream != null) {
								try {
									vpmTrace.println(" PROPERTY Sent to CONFIG :");
									PropertyChangeEvent evt = new PropertyChangeEvent(this, "NewConfigApply", null, sConfigStream);
									vpmTrace.println(" PROPERTY Sent to CONFIG :"+ (String) evt.getNewValue() );
									myListener.propertyChange(evt);
								} catch (Throwable e)  { 
									e.printStackTrace();
								}
							}
						}
						
            // GetInfoLink.SU: a count of uncommitted changes in the mask's hidden attributes is
            // parsed and used to update the commit and rollback icons; the count is removed from
            // the hidden attributes.
            if  ( _CommandName != null && (_CommandName.equals("GetInfoLink.SU") ) ) {
              Hashtable ht = mask.getHiddenAttributes();
              if (ht != null)
                {
                  vpmTrace.println(" RunCommandVpmProduct GetInfoLink: Look for modifications");
                  int nbModifNotCommited = 0;
                  String nbModif = (String) ht.remove("_NbModifNotCommited");
                  if (nbModif != null)
                    {
                      vpmTrace.println(" RunCommandVpmProduct GetInfoLink: found modifications");
                      nbModifNotCommited = Integer.parseInt(nbModif);
                      vpmTreeServices.updateCommitAndRollbackIcons(part, nbModifNotCommited);
                    }
                }
            }
            
            // ManageCH.SU: the mask can name the next command, which replaces _portalCommandName
            // for the page rendered below.
            if(_CommandName != null && _CommandName.equals("ManageCH.SU")) {
              //ManageCH
              Hashtable ht = mask.getHiddenAttributes();
              if (ht != null)
                {
                  vpmTrace.println(" RunCommandVpmProduct Manage CH . update du portalcmdname");
                  String gcoToLaunchNow = (String) ht.remove("_portalCommandName");
                  if(gcoToLaunchNow != null) hashtable_args.put("_portalCommandName", gcoToLaunchNow);
                }
            }
            
            // Finishing work is done only when the command has ended, either at its last step or
            // with an error; the result is stored in the table as _portalResult for the renderer.
            if (result.isLastStep() || result.getError() != 0) {
              
              hashtable_args.put("_portalResult",result);
  						vpmTrace.println(" result on Command  "+_CommandName);
  						vpmTrace.println(" result on Command selected isLastStep() "+result.isLastStep());
  						vpmTrace.println(" result on Command selected getError() "+result.getError());
						
  						// At the last step, while an extract waits on this lock, the object's
  						// _XMLFeatureData is stored as extract-xmlout; the lock is released even
  						// when that attribute cannot be read.
  						if (result.isLastStep() && SyncManager.isLocked("SRVExtractFrom-waitingEndOfVPM1Commit")){
    							try {
                    CATISpecAttrKey key = ((CATSpecObject)obj).getAttrKey("_XMLFeatureData");                      
                    String _xmlFeatureData = ((CATSpecObject)obj).getString(key, 0);
      							if (_xmlFeatureData != null) {
      								dataObjectStore.put("extract-xmlout", _xmlFeatureData);
      							}
    							} catch (Throwable e) { vpmTrace.println("NO _XMLFeatureData ");}
    							SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");
  						}
              
  						// The node stored under _portalObject loses its children and is closed, so
  						// its contents are built again under the new filter; the stored object
  						// must be a PENode.
  						if ( _CommandName != null && (_CommandName.equals("IncrementConfigFilter.SU") ) ) {
    							PENode nodeParent   = (PENode)  dataObjectStore.get((String) hashtable_args.get("_portalObject"));
    							nodeParent.setChildren(null);
    							closeNode(nodeParent, true);
  						}
              
  						// SetConfigOnSubAssembly.SU resets the node the same way, but only when
  						// the result asks for a tree refresh.
  						if (result.haveToRefreshTree() &&  _CommandName != null && (_CommandName.equals("SetConfigOnSubAssembly.SU") )) {
    							PENode nodeParent   = (PENode)  dataObjectStore.get((String) hashtable_args.get("_portalObject"));
    							nodeParent.setChildren(null);
    							closeNode(nodeParent, true);
  						}
  						
  						// CommitGraph.SU: the first mask attribute named _LoggedModifications
  						// provides the added clinks, the removed and rolled-back instances, and
  						// the uncommitted count; each list is used only when present.
  						if ( _CommandName != null && (_CommandName.equals("CommitGraph.SU") ) ) {
    							int nbModifNotCommited = 0;
    							int nbAttrAnalyse = mask.getNumberOfAttributes();
    							String _AddedCLinks [] = null;
    							String _RemovedInsts[] = null;
    							String _RollbackInsts[] = null;
    							PAAttribute am = null;
    							for(int k=0; k<nbAttrAnalyse ; k++){
                    am = mask.getAttribute(k);
                    if (am != null && (am.getAttributeName().equals("_LoggedModifications"))) {
                      ////////  !!!!!!!!!!  AddedCLinks					  
                      Hashtable HT_AddedCLinks = null;
                      PAList pal_AddedCLinks = (PAList) am.getProperty("_AddedCLinks");
                      if (pal_AddedCLinks != null) {
                        _AddedCLinks = new String[pal_AddedCLinks.getValues().length];
                        _AddedCLinks = (String[])pal_AddedCLinks.getValues();
                      }
                      ///////   !!!!!!!!!!  RemovedInsts
                      Hashtable HT_RemovedInsts = null;
                      PAList pal_RemovedInsts = (PAList) am.getProperty("_RemovedInsts");
                      if (pal_RemovedInsts != null) {
                        _RemovedInsts = new String[pal_RemovedInsts.getValues().length];
                        _RemovedInsts = (String[])pal_RemovedInsts.getValues();
                      }
                      ///////   !!!!!!!!!!  RollbackInsts
                      Hashtable HT_RollbackInsts = null;
                      PAList pal_RollbackInsts = (PAList) am.getProperty("_RollbackInsts");
                      if (pal_RollbackInsts != null) {
                        _RollbackInsts = new String[pal_RollbackInsts.getValues().length];
                        _RollbackInsts = (String[])pal_RollbackInsts.getValues();
                      }
                      //////////    Nombre modifications
                      nbModifNotCommited = ((Integer) am.getProperty("_NbModifNotCommited")).intValue();
                      break;
                    }
									}
                  //////////////       !!!!!!!!!!!!!!!   ADDED LINKS ONE TREE !!!!!!!!!!!!!!!!!!!!!!!!!!
									Vector vListToUpdateCommittedLink = new Vector();
									// Leaves that match the added clinks under the root are queued
									// for a committed-link update.
									if (_AddedCLinks != null ) {
										PELeaf productNode = vpmTreeServices.getRootNode(part);
										Vector listLastSelection = new Vector();
										vpmTreeServices.findInstLeaves(productNode, _AddedCLinks, listLastSelection);
										vpmTrace.println(" RunCommandVpmProduct addedClink : "+listLastSelection.size());
										for (int k = 0;k<listLastSelection.size(); k++) {
                      vListToUpdateCommittedLink.add((PELeaf) listLastSelection.get(k));
										}
									}
                  /////////////      !!!!!!!!!!!!!!!!!!!!!   DELETED LINKS ONE TREE  !!!!!!!!!!!!!!!!!!!!!!!!!!
									if(_RemovedInsts != null) {
										PELeaf productNode = vpmTreeServices.getRootNode(part);
										for(int k=0;k<_RemovedInsts.length;k++){
											Vector vRef = new Vector();
                      Vector instLinks = vpmTreeServices.findRefLeaf(productNode, _RemovedInsts[k], "3030303030303030", vRef);
                      vpmTrace.println(" RunCommandVpmProduct deletedClink : "+instLinks.size());
                      for (int j=0 ; j<instLinks.size(); j++) {
                        PELeaf pe = (PELeaf) instLinks.get(j);
												if (pe != null) {
                          pe.setModification(0);
                          vListToUpdateCommittedLink.add(pe);
												}
											}
										}
									}
                  ////////////////    !!!!!!!!!!!!!!!!!!!!!!!!   ROLLBACK ONE TREE !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
									if(_RollbackInsts != null) {
										PELeaf productNode = vpmTreeServices.getRootNode(part);
										Vector vList = new Vector();
										for (int k = 0;k< _RollbackInsts.length; k++) {
											vList = vpmTreeServices.findRefLeaf(productNode, _RollbackInsts[k], "3030303030303030", vList);
										}
                    vpmTrace.println(" RunCommandVpmProduct rollbackClink : "+vList.size());
                    int j = vList.size();
                    int nbExtendedNodes = 0;
                    Vector vExtendedNodes = new Vector(j);
                    for (int i = 0; i < j; i++) {
                      PELeaf pe = (PELeaf) vList.get(i);
                      if (pe != null) {
                        pe.setModification(0);
                        vListToUpdateCommittedLink.add(pe);
                        if (pe instanceof PENode ) {
                          PELeaf[] cln = ((PENode) pe).getChildren();
                          if(cln != null) {
                            vpmTrace.println("RunCommandVpmProduct collapse: "+cln.length);
                            nbExtendedNodes++;           //les PSN de ces cln inclus ont deja le rollback
                            vExtendedNodes.add((PELeaf)pe);
                            vpmTreeServices.collapseNode((PENode)pe);
                          }
                        }
                        else {
                          vpmTrace.println("RunCommandVpmProduct collapse: <!!!!>  Not a PENode <!!!!>");
                          vpmTrace.println("                    -------- "+pe.getName());
                        }
                      }
                    }
                    PELeaf[] tabExtendedNodes = new PELeaf[nbExtendedNodes];
                    for (int i=0 ; i<nbExtendedNodes; i++) {
                      tabExtendedNodes[i] = (PELeaf)vExtendedNodes.get(i);
                    }
                    if (nbExtendedNodes > 0)
                      vpmTreeServices.RefreshPSN(tabExtendedNodes);
                  }
                  // The anonymous Runnable can only use a final local, so the vector is copied
                  // into one before the updates are posted to the Swing event thread.
                  final Vector vListToUpdateCommittedLink2 = vListToUpdateCommittedLink;
                  // update the committed links on the event dispatch thread
                  Runnable runnableGPF  = new Runnable() 
                    {public void run() 
                      {
                        int nbLeaf = vListToUpdateCommittedLink2.size();
                        for (int i=0 ; i<nbLeaf; i++)
                          BookmarkTreeManager.getInstance().updateCommittedLink((PELeaf)vListToUpdateCommittedLink2.elementAt(i));
                      }
                  
                    };
                  SwingUtilities.invokeLater(runnableGPF);
									// je dois cependant update les icons de Commit et rollback
									vpmTreeServices.updateCommitAndRollbackIcons(part, nbModifNotCommited);
  						}
							
  						// A true _portalRedirection (in any case) sends the user back to the
  						// latest history entry that is not this command page. The result context
  						// is stored under a time-based key, which is appended with "?" or "&"; for
  						// example, "…/Page" becomes "…/Page?_portalResultContext=Context…", and
  						// "…/Page?a=1" gets "&".
  						String portalRedirection = (String) hashtable_args.get("_portalRedirection");
  						if(portalRedirection != null && portalRedirection.toLowerCase().compareTo("true") == 0) {
    							vpmTrace.println(" RunCommandVpmProduct Perform : redirection is true ");
    							CastaHistory history = requestObject.getHistory();
    							vpmTrace.println(" RunCommandVpmProduct Perform : history list : "+history.toString());
                  String forRedirectURL = history.getBackEntryNotContaining("com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct");
    							Vpm1ResultObjectContext context = new Vpm1ResultObjectContext(result.getError());
    							context.setXmlDescription(result.getShortMessage(), result.getLongMessage());
                  context.setObjects(hashtable_args);
    							
    							String currentParam;
    							if (forRedirectURL.indexOf("?") == -1) {
      								currentParam = forRedirectURL+"?";
    							} else {
                    currentParam = forRedirectURL+"&";
    							}		
    							String resultContext = new String("Context"+String.valueOf(System.currentTimeMillis()));
    							PortalAccessObjectStore.put(resultContext, context);
    							forRedirectURL = currentParam+"_portalResultContext="+resultContext;
    							vpmTrace.print(" RunCommandVpmProduct Perform : redirect to : "+forRedirectURL);
    							CSSRedirectPage toDo = new CSSRedirectPage("wait...", forRedirectURL);
                  return new ResultObject(toDo.toString());
						  }
              
            }
    				
            // The commands offered for the next page come from the mask when there is one;
            // otherwise every command on the returned object is listed.
            if (commandsOnObject == null && mask != null) {
              commandsOnObject = mask.getCommands();// peut etre que cette condition est inutile si on on entre dans  modele initial ?????
              vpmTrace.println("commandsOnObject = "+commandsOnObject);
            }
            
            if (commandsOnObject == null && obj != null) {
              //pour le back lorsqu'un dataobject entre
    					commandsOnObject = pam.getAllCommandsOnObject(obj);
              vpmTrace.println("commandsOnObject = "+commandsOnObject);
            }
          }
						
      // When the settings say no confirmation page is needed and the result allows it, the page is
      // closed instead of rendered.
      if ( (vpmSettingsServices.isConfirmationPageNotRequired()) && IsConfirmationPageRemovable(result))  {
        return close(requestObject);
      }
		  }
		catch (Throwable e)  {
			e.printStackTrace();
			if (_CommandName != null && (_CommandName.indexOf("CatiaV5CB") != -1) && SyncManager.isLocked(actionId))
				SyncManager.unlock(actionId);
			if (SyncManager.isLocked("SRVExtractFrom-waitingEndOfVPM1Commit"))
				SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");
		}
		
		if (_waitingMessage != null && _waitingMessage.length() > 0 && resultAlreadyComputed == null) {
			CommonSupport.hideWaitingMessage();
		}
		
		if (waitingMessageServer != null && waitingMessageServer.length() > 0) {
			CommonSupport.hideWaitingMessage();
		}
		
    // The start page is always set to 100 percent, whether or not it was launched earlier in this
    // request.
    startPage.change(100, str_loading);
		
    String type = (String) hashtable_args.get("type");
		vpmTrace.println("RunCommandVpmProduct Perform : type "+type);
 	  // With a type argument, the page also gets the decoded raw parameter string.
 	  if (type != null) {
			hashtable_args.put( "_portalParameters", URLDecoder.decode(parameters));
		}
		
    //_portalParametersFrom is the key of parameters stored in the dataObjectStore, prepended to the current parameters
    String  portalParametersFrom = (String) hashtable_args.get("_portalParametersFrom");
 	  // _portalParametersFrom names a stored parameter string that is placed in front of the
 	  // current parameters, both decoded; the named key must hold a string, because the decode is
 	  // applied to it.
 	  if ( portalParametersFrom != null ) {
			portalParametersFrom = (String) dataObjectStore.get(portalParametersFrom);
			vpmTrace.println("RunCommandVpmProduct Perform : parametersFrom "+URLDecoder.decode(portalParametersFrom)+URLDecoder.decode(parameters));
			hashtable_args.put( "_portalParameters", URLDecoder.decode(portalParametersFrom)+URLDecoder.decode(parameters));
		}
		
		// Only HTML output is rendered; any other output type gets an empty result. The render
		// gets the leaf's store key, the spec object, the offered commands and the mask, each only
		// when set.
		ResultObject _result = new ResultObject(null, "");
    if (requestObject.getOutput().equals("text/html"))
      {
        vpmTrace.println(" RunCommandVpmProduct Perform : running in text/html");
        HTMLrenderHelper htmlRender = HTMLStyleClass.getHTMLRenderHelper(this);
        if (part != null)
          hashtable_args.put("_portalObject",dataStoreKeyFatherPart);
        if (obj != null)
          hashtable_args.put("_portalSpecObject", obj);
        if (commandsOnObject != null)
          hashtable_args.put("_portalCommandsOnObject", commandsOnObject);
        vpmTrace.println("commandsOnObject = "+commandsOnObject);
        if (mask != null)
          hashtable_args.put("_portalMaskOnObject", mask);
        _result = htmlRender.render(hashtable_args, requestObject);
      }
    return _result;
    }
  
	// from RequestPerformInformation
  public String getXML() {
    // Gives an empty description string.
    return new String("");    
  }
  
  // ---
  
  protected String getCLink(PELeaf parent) {
    // The leaf's uuid must be a CDMAUuid; its CLink bytes are converted to a string by
    // byteToStringService, and a null leaf gives null.
    if (parent != null) {
      byte srcUuid[] = ((CDMAUuid) parent.getUuid()).getCLink();
      return new byteToStringService().seqToString(srcUuid);
    }
    return null;
  }
  
  public String getURI() {
    // The $PROTOCOL marker is left in the returned address.
    return "$PROTOCOL/casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct";
  }
  
  public String getDescription() {
    return    "Execute on an object the VPM1 Command specified by the _portalCommandName parameter."
      +"<BR>The object must be stored in the dataObjectStore and its key given as _portalObject "
      +"parameter.";
  }
  
  public String[] getObjectDependantInputs() {
    return null;
  }
  
  public String[] getMandatoryObjectDependantInputs() {
    // _portalObject is the one mandatory input that depends on an object.
    String[] inputs = new String[1];
    
    inputs[0] = "_portalObject";
    
    return inputs;
  }
  
  public String[] getOtherInputs() {
    return null;
  }
  
  public String getDescriptionFor(String name) {
    
    // Describes _portalObject and _portalCommandName; any other name gives null.
    if (name.equals("_portalObject"))
      return "The key of the dataObject Store to access to the object on which the command is executed.";
    
    if (name.equals("_portalCommandName")) return "The name of the VPM1 command to call.";
    return null;
  }
  
  
  public String[] getMandatoryOtherInputs()
  {
    // _portalCommandName is the one mandatory input that does not depend on an object.
    String[] inputs = new String[1];
    
    inputs[0] = "_portalCommandName";
    
    return inputs;
  }
  
  
  /**
   * Finds the key of a command, such as Create, for an object type known only by its alias in an
   * environment. It returns null when no type matches or no key is found, and "CommandDisabled"
   * when the command exists but is disabled.
   */
  private String getCommandKeyForObjectAlias(String iAlias, String iEnv,
                                             String iDriverId, String iCommand,
                                             PortalAccessModel pam)
  {
    vpmTrace.println("RunCommandVpmProduct::getCommandKeyForObjectAlias");
    vpmTrace.println("iAlias    = "+iAlias);
    vpmTrace.println("iEnv      = "+iEnv);
    vpmTrace.println("iDriverId = "+iDriverId);
    vpmTrace.println("iCommand  = "+iCommand);

    String           objName  = null;
    PEType[]         types    = vpmTypeServices.get(iDriverId).getTypes(true);
    PAResult _result;


    if (types == null) {
      return null;
    } else {
     int length = types.length;
     // The first type of the driver whose alias in iEnv equals iAlias gives the object name; types
     // with no alias in that environment are skipped.
     for (int i = 0; i < length; i ++) {
       String a = types[i].getAlias(iEnv);
       if (a != null && a.equals(iAlias)) {
         objName = types[i].getName();
         break;
       }
     }
    }

    vpmTrace.println("Object name found for alias ["+iAlias+"] is ["+objName+"]");

    if (objName == null) {
      return null;
    }

    String commandKey = null;

    // Types whose name starts with FEAT take the key from the ident of the static command's mask,
    // and are not looked up per object.
    if (objName.startsWith("FEAT")) {

      //Feature command search
      _result =  pam.getMaskOfstaticCommand(iCommand);

      if (_result == null) {
        vpmTrace.println("Command ["+iCommand+"] NOT FOUND for object ["+objName+"]");
        return null;
      }

      commandKey = _result.getIdent();
      vpmTrace.println("1 - Command key ["+commandKey+"] has been found for ["+objName+"] and command ["+iCommand+"]");
      return commandKey;
    }

    //Component command search
    PACommandIF _command = pam.getCommandOnObject(null, "VPM"+iAlias, iEnv, iCommand+".SU");

    if (_command != null && !((PACommand)_command).isEnabled()) {
      vpmTrace.println("For object ["+objName+"] the command ["+iCommand+"] is disabled.");
      return "CommandDisabled";
    }

    // An enabled command gives the _commandKey from its hidden attributes, which may still be
    // null.
    if (_command != null) {
      Hashtable ht = ((PACommand) _command).getHiddenAttributes();
      if (ht != null) {
        commandKey = (String) ht.get("_commandKey");
      }
    }

    vpmTrace.println("2 - Command key ["+commandKey+"] has been found for ["+objName+"] and command ["+iCommand+"]");
    return commandKey;    
  }
}
