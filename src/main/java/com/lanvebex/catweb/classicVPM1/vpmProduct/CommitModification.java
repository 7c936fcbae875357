/*
 * Lets a user review recorded product-structure edits (cut, create and replace of links), commit
 * them to a VPM backend through a portal access model, and see the outcome as HTML. perform
 * decodes the request parameters into a Hashtable that serves as both input and render model.
 * Depending on the keys present, it re-sorts the list, redirects to a paste servlet, commits the
 * selected actions, or shows the pending action list. A commit writes each selected
 * RecordableDataAction into a VpmLog or VpmOldLog and runs the command. Accepted links then get
 * new ids and bookmark-tree updates, and refused links have their tree change undone. When the
 * command needs another step, the log and result are parked in dataObjectStore under generated
 * keys and passed forward in the table, so the next request resumes with them.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.accessmodel.data.PACommands;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMask;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.RecordableDataAction;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataActionRecorder;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;
import com.lanvebex.catweb.servletservices.utils.TypeHelper;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm.infra.CATResult;
import com.lanvebex.vpm.infra.EBOMFeature;
import com.lanvebex.vpm.infra.IPDMLogObject;
import com.lanvebex.vpm.infra.VPMLink;
import com.lanvebex.vpm.log.ObjectLogIF;
import com.lanvebex.vpm.log.VpmLog;
import com.lanvebex.vpm.log.VpmOldLog;

import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CommitModification extends RequestHelpers implements RequestPerform
{
    /**
     * Static trace shared by all instances; its active flag also decides whether failures caught
     * in the commit step print a stack trace.
     */
    private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
    StartPage startPage;
    /**
     * Sort state lives in static fields, so every instance and request shares it. It starts at
     * column "4" ascending, and each request carrying SortedColumn flips the direction.
     */
    private static String sortedColumn = "4";
    private static boolean ascending = true;
    private static boolean init = true;
    /**
     * Read once in the constructor from the "protocol" setting; it prefixes both the paste servlet
     * URL and the redirect URL back to this class.
     */
    private String protocol = null;
    /**
     * Label shown on the start page at progress 0 and again at 100 after the list query.
     */
    String str_Loading = "Loading...";
    /**
     * Filled while parsing AssociateXFModif feature data: part names found after each "Done"
     * marker go here, and those after each "Failed" marker go in the next field. Each parse
     * replaces the vector.
     */
    Vector partNamesAOOK = null;
    Vector partNamesAOKO = null;

    /**
     * Takes the StartPage singleton and expects a DataSettingManager registered under that name in
     * the global directory.
     */
    public CommitModification()
    {
	vpmTrace.println("Constructor" + " CommitModification Object");
	startPage = StartPage.getInstance();
	DataSettingManager dataSettingManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
	protocol = dataSettingManager.get("protocol");
    }

    /**
     * Peforms a request of the application.
     *
     * @param coid the application request object.
     */

    public ResultObject perform(RequestObject coid)
    {
	String strparameters = coid.getParameters();
	vpmTrace.println(" CommitModification Perform : PARAMETERS " + strparameters);

	Hashtable table = getDecodedParametersAsHashtable(strparameters);

	String showStatus = (String) table.get("ShowStatus");
	// Only the string "true", in any letter case, starts the splash page; any other or missing
	// value skips it.
	if ( (showStatus != null) && (showStatus.toLowerCase().compareTo("true") == 0) ) 
        {
	
	    String instanceName = (String)table.get("InstanceName");

	    vpmTrace.println(" Start Page is launched in "+instanceName) ;

	    // Prepares the start page: downloads it, sets progress 0 with the loading label, then
	    // switches to automatic progress with the given values. The list step later sets it to
	    // 100.
	    startPage.downloadHTMLPage();
	    
	    startPage.change(0,str_Loading);
	    
	    startPage.setAutoMode(90, 2500);
	    
	    // Local page path plus the URL-encoded instance name; for example, the name "My Doc"
	    // becomes "?InstanceName=My+Doc".
	    String splashUrl = "file:///" +startPage.getDestination()+startPage.getWebPageName() ;

	    splashUrl += "?InstanceName="+java.net.URLEncoder.encode(instanceName);
	    
	    ApplicationPortalURLHelper helper = new ApplicationPortalURLHelper();

	    helper.firePortalURLEvent(splashUrl);

	    vpmTrace.println(" CommitModification Perform : the Thread is " +  Thread.currentThread().getName());

	    // Sleeping on the AWT thread would hold up event handling, so the wait for the CATlet to
	    // show the start page happens only on other threads.
	    if (BrowserServices.get().isAWTThread(Thread.currentThread()) == false) {
        
		String currentDocumentName = CommonSupport.getCurrentDocumentNameOfCATlet(instanceName);
		String  waitDocumentName = startPage.getTitle();
		
		// At most 3 s (15 x 200 ms), as launchStartPage waits.
		int nbWait = 0;
		// Keeps waiting while the CATlet's current document name is null or differs from the start
		// page title, until the count runs out.
		while ( ( ( currentDocumentName == null) ||
			(waitDocumentName.compareTo(currentDocumentName) != 0) ) && nbWait++ < 15 ) {
		    
		    try {
			Thread.sleep(200);		
			currentDocumentName = CommonSupport.getCurrentDocumentNameOfCATlet(instanceName);
		    }
		    catch (InterruptedException ie) {
			// Restores the interrupt flag so callers still see it, then stops waiting.
			Thread.currentThread().interrupt();
			break;
		    }
		}

	    }
	    
	    vpmTrace.println(" CommitModification Perform : GO " +  CommonSupport.getCurrentDocumentNameOfCATlet(instanceName));

	}

	convertDates(table);

	DataDriverManager dataDriverManager = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
	// The result of this query is only traced; nothing below reads it.
	returnValue returnvalue = dataDriverManager.getAllTypeFor("Classic VPM1", null);
	vpmTrace.println(" CommitModification Perform : Connect r0.getReturnValues():" + returnvalue.getReturnValues());
	vpmTrace.println(" CommitModification Perform : Connect r0.getErrorCode():" + returnvalue.getErrorCode());
	vpmTrace.println(" CommitModification Perform : Connect r0.getStatus():" + returnvalue.getStatus());
	
	PAMaskIF pamaskif = null;
	CATISpecObject catispecobject = null;
	PortalAccessModel portalaccessmodel = null;
	PELeaf peleafpeset = null;
	// refreshList starts true and is turned off by a sort request and by every commit path.
	// actionNeeded is set when the access model needs another step or a paste reply arrives.
	boolean refreshList = true;
	boolean actionNeeded = false;

	String SortedColumn = (String) table.get("SortedColumn");

	// A sort request flips the shared direction and skips the data lookup, so peleafpeset and
	// portalaccessmodel stay null and only the list render runs, with RefreshAll false. Starting
	// ascending, the first sort shows descending and the second shows ascending again.
	if (SortedColumn != null) {
	    sortedColumn = SortedColumn;
	    ascending = !ascending;
	    refreshList = false;
	}
	else {

	    // _portalObject names a PELeaf stored earlier in dataObjectStore. That leaf is the product
	    // whose actions are listed and whose environment selects the log.
	    String dataStoreKey = (String)table.get("_portalObject") ;

	    if (dataStoreKey != null) {

		vpmTrace.println("dataStoreKey = "+dataStoreKey) ;
		
		peleafpeset = (PELeaf) dataObjectStore.get(dataStoreKey);

	    }

	    String dataEnv = (String)table.get("_portalEnv") ;

	    if (peleafpeset != null) 
		dataEnv = peleafpeset.getUuid().getEnv() ;

	    portalaccessmodel = vpmPAMServices.getPAM();

	}

	String commandAlias = (String)table.get("_portalButton") ;

	vpmTrace.println("commandAlias = "+commandAlias) ;

	// A pressed portal button starts one of three paths, chosen by the ident part of _commandKey.
	// Paste redirects, Refresh only traces and falls through to the list, and anything else
	// commits.
	if (commandAlias != null) {

	    commandAlias.replace('+',' ');

	    String commandKey = (String)table.get("_commandKey") ;

	    vpmTrace.println(" CommitModification commandKey = "+commandKey) ;

	    String ident = getIdentFromCommandKey(commandKey);

	    vpmTrace.println(" CommitModification ident = "+ident) ;

	    if ( (ident != null) && ident.equals("Paste") ) {

		vpmTrace.println(  "## Perform Paste : ");

		
		// The paste servlet is asked for the last clipboard entry and told where to return; the
		// return URL is this class with the current parameters.
		String pasteServer = protocol+ "casta/type.com.lanvebex.catweb.servletservices.servlet.PasteServlet?Request=LAST";

		// Records which command asked for the paste, and drops the button and command keys so the
		// request coming back from the servlet is not treated as another paste.
		table.put("_portalPasteFor", commandKey);

		table.remove("_commandKey");
		table.remove("_portalButton") ;
		
		String currentURLWithoutPaste =  getHashtableAsURLParameters(table) ;
		
		vpmTrace.println("currentURLWithoutPaste = "+currentURLWithoutPaste) ;

		// The whole return URL is encoded so its own '?' and '&' characters survive as one
		// redirect parameter value.
		String currentURLWithoutPasteEncoded =URLEncoder.encode(
		    protocol + "casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.CommitModification"+currentURLWithoutPaste);
	    
		String urlForPaste = pasteServer + "&redirect=" + currentURLWithoutPasteEncoded ;

		vpmTrace.println("urlForPaste = "+urlForPaste) ;

		// The reply is an HTML page that sends the browser on to the paste servlet.
		HtmlComponent content = new CSSRedirectPage("redirectpage", urlForPaste);

		return new ResultObject(content.toString());
	    }
	
	    else if ( (ident != null) && ident.equals("Refresh") ) {

		vpmTrace.println(  "## Perform Refresh List : ");

	    }

	    else {

		
		// Command ident -14 pastes a product. The root uuid is taken from the clipboard when its
		// last entry's type name starts with PART; otherwise the _RootUuid sent in is put back.
		// The log kind is set to Add and the command key is swapped for _configCommandNext before
		// the commit below runs.
		if ( (ident != null) && ident.equals("-14") ) {

		    vpmTrace.println("\n\n" + " Perform Paste Product ");

		    String rootUuid = (String) table.remove("_RootUuid");

		    String destinationCommand = (String) table.get("_configCommandNext");

		    DataClipboardManager myDataClipboardManager = ( DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager");

		    PELeaf peleafRoot = myDataClipboardManager.getLast();

		    if ( (peleafRoot != null) && 
			 (((PELeaf) peleafRoot.getType()).getName().startsWith("PART")) )
			
			rootUuid = peleafRoot.getUuid().toFullString();
		    
		    table.put ("_RootUuid", rootUuid);

		    table.put ("_Log", "Add");
		    
		    // replace the paste command by the next configured command

		    table.put("_commandKey", destinationCommand);
		}

		VpmLog myVpmLog = null;
		VpmOldLog oldlog = null;

		try {

		    // _portalLogObject is present only when an earlier request stopped for an action. In
		    // that case the stored log is reused as is, and no actions are added to it.
		    String portalLogObject = (String)table.remove("_portalLogObject");

		    if (portalLogObject == null) {

			// The access model chooses the log flavor: VpmOldLog for the old XML communication,
			// VpmLog otherwise. Later log calls check the same flag to pick whichever one is set.
			if (portalaccessmodel.isOldXMLCommunication()) 
			    oldlog = portalaccessmodel.getOldLog(peleafpeset.getUuid().getEnv());

			else {
			    myVpmLog = portalaccessmodel.getLog(peleafpeset.getUuid().getEnv());
			    portalaccessmodel.removeLog(myVpmLog);
			    myVpmLog = portalaccessmodel.getLog(peleafpeset.getUuid().getEnv());
			}
		    
			// Selected action uuids come from the checkbox keywords in the raw parameter string
			// and are sorted, so actions are handled in uuid order rather than click order.
			String dataActionUuid[] = getSelection(strparameters);

			DataActionRecorder dataActionRecorder = (DataActionRecorder) DataGlobalDirectoryServer.get("DataActionRecorder");

			// get all the dataAction

			Vector dataActions = new Vector();

			// Uuids with no RecordableDataAction in the store are passed over without a message.
			for (int i = 0 ; i < dataActionUuid.length ; i++) { // List all the checkbox checked
		
			    vpmTrace.println(" CommitModification: Selected Uuid " + dataActionUuid[i]);
		    
			    RecordableDataAction recordableAction= (RecordableDataAction) dataObjectStore.get(dataActionUuid[i]);
		
			    if (recordableAction != null) {

				dataActions.addElement(recordableAction);

				// Because actions are handled in sorted order, an action and its reverse are
				// caught when the later of the two is reached. Both leave the list and the
				// recorder, and the bookmark tree refreshes the origin and target of the later
				// action. Only the first matching reverse is handled.
				if (cdmaProperties.getBoolean("ReverseActionControlRequired")) {

				    // now check if there is a back action saved in the stack
				    // if yes exclude both actions.

				    RecordableDataAction reverse[] = dataActionRecorder.playReverseAction(recordableAction);

				    if (reverse != null) {
					for (int j = 0; j < reverse.length; j++) {
					    RecordableDataAction correspondingAction = reverse[j];
					    if (dataActions.contains(correspondingAction)) {
						dataActions.removeElement(correspondingAction);
						dataActions.removeElement(recordableAction);
						dataActionRecorder.removeAction(recordableAction);
						dataActionRecorder.removeAction(correspondingAction);
						BookmarkTreeManager btm = BookmarkTreeManager.getInstance();
						btm.updateCommittedLink(recordableAction.getTarget());
						btm.updateCommittedLink(recordableAction.getOrigin());
						break;
					    }
					}
				    }
				}
			    }

			} 

			// The list is final here; its size is taken once because nothing is removed in the
			// loop below.
			int nbRecordableAction = dataActions.size();

			for (int k = 0 ; k < nbRecordableAction ; k++) {

			    RecordableDataAction recordableAction = (RecordableDataAction) dataActions.elementAt(k);

			    // An action already has an id once an earlier pass added it to a log. It is
			    // skipped when the current log still holds that link, so a repeated commit does
			    // not add it twice. On the old protocol myVpmLog is null here, so the action is
			    // added again.
			    if ( (recordableAction.getId() == null) || (myVpmLog == null) ||
				 (myVpmLog.getLink(recordableAction.getId()) == null))
			    {
			
				String actionType = recordableAction.mapActionType();

				byte byteActionType = recordableAction.getActionType();

				PELeaf parentPELeaf = recordableAction.getOrigin();

				PELeaf childPELeaf = recordableAction.getTarget();

				vpmTrace.println(" CommitModification: Selected actionType " + actionType);
				vpmTrace.println(" CommitModification: Selected origin "+parentPELeaf.getName());
				vpmTrace.println(" CommitModification: Selected target "+childPELeaf.getName());
 
				byteToStringService be = new byteToStringService();

				// Each side is named by its full uuid string followed by the string form of its
				// CLink bytes; both leaves must carry CDMAUuid values for these casts.
				byte byteParent[] = ((CDMAUuid) parentPELeaf.getUuid()).getCLink() ;
				byte byteChild[]  = ((CDMAUuid) childPELeaf.getUuid()).getCLink() ;

				String uuidParent = parentPELeaf.getUuid().toFullString() + be.seqToString(byteParent);
				String uuidChild = childPELeaf.getUuid().toFullString() + be.seqToString(byteChild);

				String dataActionId=null;
				CATSpecObject newLink=null;

				String transformation3D[] = null ;
		
				// The byte codes 8, 16, 32, 64 and -128 are each a single bit of a byte, with -128
				// being the top bit. The log returns the id that later ties its OK and KO links
				// back to this action.
				switch(byteActionType) {

				case 16 : // cut link
				    if (portalaccessmodel.isOldXMLCommunication()) 
					dataActionId = oldlog.cutLink(uuidParent, uuidChild);
				    else dataActionId = myVpmLog.cutLink(uuidParent, uuidChild);
				    break;

				case 8 : // create link
				    if (portalaccessmodel.isOldXMLCommunication()) 
					dataActionId = oldlog.createLink(uuidParent, uuidChild);
				    else dataActionId = myVpmLog.createLink(uuidParent, uuidChild);
				    break;
							
				case 32 : // replace link
					
				    // For a replace, the origin's father is the old parent being replaced. On the
				    // new log, the origin's relative transformation also goes along as 12 strings.
				    PELeaf oldParentPELeaf = parentPELeaf.getFather();
					
				    if (portalaccessmodel.isOldXMLCommunication()) 
					dataActionId =  oldlog.replace(oldParentPELeaf.getUuid().toFullString(), uuidParent, uuidChild) ;
				    else {
					double transformation3D2[] = parentPELeaf.getRelativeTransformation() ;
					transformation3D = getStringMatrix(transformation3D2) ;
					dataActionId =  myVpmLog.replace(oldParentPELeaf.getUuid().toFullString(), uuidParent, uuidChild, transformation3D) ;
				    }
		
				    break;
	    
				case 64 : // create link with position

				    // The link position is the child's transformation multiplied by the inverse
				    // rotation of the parent's, with identity used for either one when it is null.
				    double transformation3Da[] = childPELeaf.getTransformation() ;
		
				    if (transformation3Da == null) transformation3Da = vpmDataServices.getIdentity();
		
				    double transformation3Dp[] = parentPELeaf.getTransformation() ;

				    if (transformation3Dp == null) transformation3Dp = vpmDataServices.getIdentity();
		
				    double transformation3DLinkRef[] = vpmDataServices.multiply(transformation3Da, vpmDataServices.invertRotationMatrix(transformation3Dp));
		
				    transformation3D = getStringMatrix(transformation3DLinkRef);
		
				    // Called on myVpmLog without checking the communication flag; the created link
				    // object's UUID becomes the action id.
				    newLink = (CATSpecObject) myVpmLog.createLink(uuidParent, uuidChild, transformation3D);
					
				    dataActionId = newLink.getUUID();
									
				    break;

				case -128 : // replace instance link

				    // Same positioning as case 64, but computed against the old parent (the
				    // origin's father) instead of the origin, and sent to the log as a replace.
				    PELeaf oldParentPELeaf2 = parentPELeaf.getFather();
					
				    double transformation3DReplace[] = childPELeaf.getTransformation() ;
					
				    if (transformation3DReplace == null) transformation3DReplace = vpmDataServices.getIdentity();
					
				    double transformation3Do[] = oldParentPELeaf2.getTransformation() ;
					
				    if (transformation3Do == null) transformation3Do = vpmDataServices.getIdentity();
					
				    double transformation3DLinkRef2[] = vpmDataServices.multiply(transformation3DReplace, vpmDataServices.invertRotationMatrix(transformation3Do));
					
				    transformation3D = getStringMatrix(transformation3DLinkRef2);
		
				    dataActionId = myVpmLog.replace(oldParentPELeaf2.getUuid().toFullString(), uuidParent, uuidChild, transformation3D);  

				    break;

				// An unknown type adds nothing to the log.
				default :
				    vpmTrace.println(" CommitModification: Selected actionType Unknown");
				}
			
				vpmTrace.println(" CommitModification dataActionId log " + dataActionId);

				// save an association between dataActionId/recordableAction
				// This will be used to remove recordableAction from the stack if success

				dataObjectStore.put(dataActionId, recordableAction);

				recordableAction.setId(dataActionId);
			    }

			}
		    } else {

			if (portalaccessmodel.isOldXMLCommunication()) 
			    oldlog = (VpmOldLog) dataObjectStore.get(portalLogObject);
			else myVpmLog = (VpmLog) dataObjectStore.get(portalLogObject);

		    }

		    // The XML stream is built only for the trace.
		    String xmlStream = null;

		    if (portalaccessmodel.isOldXMLCommunication()) 
			xmlStream = oldlog.getXMLStream();
		    else xmlStream = myVpmLog.getXMLStream();

		    vpmTrace.println(" CommitModification log :" + xmlStream);

		    // The log reaches the access model inside the table under _VpmLog, so executeCommand
		    // sees both the request parameters and the commit log.
		    if (portalaccessmodel.isOldXMLCommunication()) table.put ("_VpmLog", oldlog);
		    else table.put ("_VpmLog", myVpmLog);

		    PAResult result = portalaccessmodel.executeCommand(table);
		    
		    vpmTrace.println(" PAResult on Command selected " + result);
		    vpmTrace.println(" PAResult on Command selected ShortMessage : "+result.getShortMessage());
		    vpmTrace.println(" PAResult on Command selected Error : "+result.getError());
		    vpmTrace.println(" PAResult on Command selected lastStep : "+result.isLastStep());

		    // Success means the command reached its last step with error 0. Any other result parks
		    // the log and the result for a later request in the else branch.
		    if ( result.isLastStep() && result.getError() == 0)
		    {

			if ( result.isLastStep() && (result.getShortMessage().equals("OK") )) {

			    vpmTrace.println("CommitModification Perform : done");
			}

			// Result is what the Result render step shows.
			table.put ("Result", result);

			DataActionRecorder dataActionRecorder = (DataActionRecorder) DataGlobalDirectoryServer.get("DataActionRecorder");
	
			VPMLink linkOk[] = null;
			VPMLink linkKo[] = null;
	
			if (portalaccessmodel.isOldXMLCommunication()) {

			    linkOk = oldlog.getListOfOKLinks();
			    linkKo = oldlog.getListOfKOLinks();

			} else {
			    linkOk = myVpmLog.getListOfOKLinks();
			    linkKo = myVpmLog.getListOfKOLinks();
			}
		
			// when no refresh is required we put the links inside the table parameter
			// instead of modifiing the Id in the data model

			String saveLinkRefresh = (String) table.get("_portalUpdateLink");
	
			if ( (saveLinkRefresh != null) &&
			     (saveLinkRefresh.compareTo("false") == 0) ) {
		
			    if (linkOk != null) table.put("ResultOK", linkOk.clone());
		    
			    if (linkKo != null) table.put("ResultKO", linkKo.clone());
		    
			    linkOk = null;
			    linkKo = null;
			    
			}
	    
			// Each accepted link carries the id the log gave at commit, which was stored as the
			// key of its RecordableDataAction. The action's target gets a new CDMAUuid that keeps
			// its database, environment and catab and takes user, host and counter from the link's
			// child string.
			if (linkOk != null) {

			    table.put("ResultOK", linkOk);
		    
			    BookmarkTreeManager btm = BookmarkTreeManager.getInstance();
		    
			    for (int i = 0 ; i < linkOk.length ; i++) {

				RecordableDataAction dataAction = (RecordableDataAction) dataObjectStore.get(((CATSpecObject)linkOk[i]).getUUID());

				// on va mettre a jour l'id de la cible

				PELeaf target = dataAction.getTarget();
			
				vpmTrace.println(" CommitModification Perform : linkOk[i].getChild() " + linkOk[i].getChild()) ;

				CDMAUuid peset = (CDMAUuid)target.getUuid();

				String dbName = peset.getDBName().trim();
				String env    = peset.getCDMEnv().trim();
				String catab  = peset.getCatab().trim();

				String child = linkOk[i].getChild() ;

				// These are fixed 16-character slices of the child string at offsets 34, 50 and
				// 66. A child string shorter than 82 characters throws
				// StringIndexOutOfBoundsException, which ends the commit step in the catch below.
				String user = child.substring(34,50) ;
				String host = child.substring(50,66) ;
				String counter = child.substring(66,82) ;
			
				target.setUuid(
				    new CDMAUuid(dbName, env, catab, user, host, counter));

				if (dataAction != null) {

				    // The committed action leaves the recorder. A cut refreshes the parent's
				    // committed link; each create or replace refreshes the child's.
				    dataActionRecorder.removeAction(dataAction);
		    
				    switch (dataAction.getActionType()) {
				    case 16: // cut link
					btm.updateCommittedLink(dataAction.getOrigin()); 
					break;
				
				    case 8:    // create link
				    case 64:   // create link with position
				    case -128: // replace instance link
				    case 32:   // replace link
					btm.updateCommittedLink(dataAction.getTarget());
					break;

				    default:
					vpmTrace.println(" CommitModification: Selected actionType for Update operation Unknown");
				    }
				}
			    }

			    // One tree update runs after all accepted links have been applied.
			    btm.update();

			}
			
			// save the result of AssociateXFModif (part names associated OK / KO)

			String aoModifResultRequired = (String) table.get("_portalAOModifResultRequired");
			// The value "true" asks for the AssociateXFModif part names, which are read from every
			// log object whose type is 2.
			vpmTrace.println("aoModifResultRequired = "+aoModifResultRequired) ;
			// The ok and failed part names of AssociateXFModif are read back from the log. This
			// uses myVpmLog, so it is skipped on the old protocol.
			if ( (myVpmLog != null) && (aoModifResultRequired != null) && aoModifResultRequired.equals("true") ) {
			    
			    StringBuffer linkAOXFOK = null;

			    IPDMLogObject[] allLogLinksReq = myVpmLog.getAllPDMLogObjects() ;
			    ObjectLogIF requestObject = null;

			    for (int i = 0 ; i < allLogLinksReq.length ; i++) {
	    
				requestObject = (ObjectLogIF) allLogLinksReq[i].getPointedObject();

				if (requestObject != null && requestObject.getObjectType() == 2) {

				    // A feature with a non-empty documentName has its _XMLFeatureData appended to
				    // one buffer that is only traced. A feature whose value lookup throws is
				    // skipped.
				    if( ((EBOMFeature)requestObject).getValue("documentName").length()>0)
		            {
					if (linkAOXFOK == null)
					    linkAOXFOK = new StringBuffer("");
					try {
					    linkAOXFOK.append(((EBOMFeature)requestObject).getValue("_XMLFeatureData"));
					} catch (Exception ex) {continue;}					
					vpmTrace.println("COMMIT FOR IXF: EBOMDOC = "+linkAOXFOK);
		            }
				    else
				    {
				    	// Other features have their XML scanned for status markers.
				    	String xmlFeatDat = null;
				    	try {
				    		xmlFeatDat = (((EBOMFeature)requestObject).getValue("_XMLFeatureData"));
				    	} catch (Exception ex) {continue;}
					vpmTrace.println("COMMIT FOR IXF: xmlFeatDat = "+xmlFeatDat);
					if (xmlFeatDat != null) {
					    // Each "Done" is found by searching from one past the previous match, then
					    // followed forward to the next "<Reference", then "Name", "Type" and
					    // "Identifier". The reference is the text from 12 characters after
					    // "Identifier" up to two characters before the next '/'. The part name
					    // stored under that reference in dataObjectStore is added.
					    int indDone = 0;
					    partNamesAOOK = new Vector();
					    while (true) {
						indDone = xmlFeatDat.indexOf("Done",indDone+1);
						vpmTrace.println("COMMIT FOR IXF: indDone = "+indDone);
						if (indDone < 0) break;
							int indRef = xmlFeatDat.indexOf("<Reference",indDone);
							indRef = xmlFeatDat.indexOf("Name",indRef);
							indRef = xmlFeatDat.indexOf("Type",indRef);
							int indId = xmlFeatDat.indexOf("Identifier",indRef);
							String ref = xmlFeatDat.substring(indId+12,xmlFeatDat.indexOf("/",indId)-2);
							vpmTrace.println("COMMIT FOR IXF: reference OK = "+ref);
						partNamesAOOK.addElement((String)dataObjectStore.get(ref));
					    }
					    // The vector is put only when it is non-empty; a later feature replaces
					    // both the field and the table entry.
					    if (partNamesAOOK != null && partNamesAOOK.size()>0)
					    	table.put("_portalPartNamesAOOK",partNamesAOOK);
					    
					    // Same scan as above, but for "Failed" markers, giving the refused part
					    // names.
					    int indFailed = 0;
					    partNamesAOKO = new Vector();
					    while (true) {
						indFailed = xmlFeatDat.indexOf("Failed",indFailed+1);
						vpmTrace.println("COMMIT FOR IXF: indFailed = "+indFailed);
						if (indFailed < 0) break;
    						int indRef = xmlFeatDat.indexOf("<Reference",indFailed);
    						indRef = xmlFeatDat.indexOf("Name",indRef);
    						indRef = xmlFeatDat.indexOf("Type",indRef);
    						int indId = xmlFeatDat.indexOf("Identifier",indRef);
    						String ref = xmlFeatDat.substring(indId+12,xmlFeatDat.indexOf("/",indId)-2);
    						vpmTrace.println("COMMIT FOR IXF: reference KO = "+ref);
						partNamesAOKO.addElement((String)dataObjectStore.get(ref));
					    }
					    if (partNamesAOKO != null && partNamesAOKO.size()>0)
					    	table.put("_portalPartNamesAOKO",partNamesAOKO);
					}
				    }
				}
			    }
			}			
						

			// Refused links undo the change the bookmark tree showed before commit. A cut link is
			// added back, a created link's target node is removed, and a replace is turned back
			// with replaceLink(target, origin). The action leaves the recorder in every case.
			if (linkKo != null) {
			    
			    table.put("ResultKO", linkKo);

			    BookmarkTreeManager btm = BookmarkTreeManager.getInstance();
			    
			    for (int i = 0 ; i < linkKo.length ; i++) {

				VPMLink link = linkKo[i];

				String PayloadId = ((CATSpecObject) link).getUUID();
				RecordableDataAction recordableAction = (RecordableDataAction) dataObjectStore.get((PayloadId));
				String actionType = null;

				if (recordableAction != null) {

				    dataActionRecorder.removeAction(recordableAction);

				    actionType = recordableAction.mapActionType();

				    byte byteActionType = recordableAction.getActionType();

				    switch(byteActionType) {
					
				    case 16 : // cut link
					btm.addLink(recordableAction.getOrigin(), recordableAction.getTarget()); 
					btm.updateCommittedLink(recordableAction.getTarget());
					btm.updateCommittedLink(recordableAction.getOrigin());
					break;
					
				    case 8 :  // create link
				    case 64 : // create link with position
					btm.removeLink((PENode)recordableAction.getTarget()); 
					btm.updateCommittedLink(recordableAction.getOrigin());
					break;
				    
				    case -128 : // replace instance link
				    case 32 :   // replace link
					btm.replaceLink(recordableAction.getTarget(), recordableAction.getOrigin());
					btm.updateCommittedLink(recordableAction.getOrigin());
					break;
					
				    default:
					vpmTrace.println(" CommitModification: Selected actionType for reverse operation Unknown");
				    }
							
				}

				// The link's own result messages are only traced; actionType shows as null in the
				// trace when no action was found for the link.
				CATResult resulto = link.getResult();
				vpmTrace.println(" result ShortMessage for"+actionType+" "+resulto.getShortMessage());
				vpmTrace.println(" result LongMessage "+resulto.getLongMessage());
				    
			    }
			}

			vpmTrace.println(" result on Command selected isLastStep() " + result.isLastStep());
		    }

		    else {

			// An error result is also passed to the render as _portalResult; a result with no
			// error that is simply not the last step is not passed.
			if (result.getError() != 0) {
			    vpmTrace.println("CommitModification Perform : KO") ;
			    table.put ("_portalResult", result);
			}

			vpmTrace.println(" An action is needed to validate the process ") ;

			// The log and the result are parked in dataObjectStore under keys made from the
			// current time in milliseconds, such as "portalLog" followed by the millisecond count.
			// The keys go into the table so the action-needed page can send them back with the
			// next request.
			String key = new String("portalLog" + String.valueOf(System.currentTimeMillis())) ;

			if (portalaccessmodel.isOldXMLCommunication())
			    dataObjectStore.put(key, oldlog);
			else dataObjectStore.put(key, myVpmLog);

			table.put("_portalLogObject", key);

			String resultKey = new String("portalResult" + String.valueOf(System.currentTimeMillis())) ;

			dataObjectStore.put(resultKey, result);

			table.put("_portalPAResult", resultKey);

			actionNeeded = true ;
		    }
		    
		    vpmTrace.println(" result on Command selected  ShortMessage " + result.getShortMessage());
		    vpmTrace.println(" result on Command selected getLongMessage() " + result.getLongMessage());
		    
		} // end try
		catch (Throwable t) {
		    
		    // Any throwable ends the commit step. The stack trace is printed only when tracing is
		    // active, and the method carries on with whatever the table holds.
		    if (vpmTrace.getActive()) {

			t.printStackTrace();
		    
		    }

		}
		
		// After a commit attempt the list is not queried again, whether the commit finished,
		// failed or needs another step.
		refreshList = false ;

		// A finished or failed commit renders the Result step and then hands the log back to the
		// access model. For output other than text/html, an empty result is returned and the log
		// stays.
		if (actionNeeded == false) {

		    ResultObject commitResult = new ResultObject(null, "");

		    if ( coid.getOutput().equals("text/html") ) {

			vpmTrace.println(" CommitModification Perform : running in text/html") ;

			HTMLrenderHelper resultRenderHelper = HTMLStyleClass.getHTMLRenderHelperAsStep(
			    this,"Result");

			commitResult = resultRenderHelper.render(table, coid);

			if (portalaccessmodel.isOldXMLCommunication()) {
			    if (oldlog != null) portalaccessmodel.removeOldLog(oldlog);
			}
			else if (myVpmLog != null) portalaccessmodel.removeLog(myVpmLog);
		    }

		    return commitResult;
		}
	    }

	}
	
//    traitement d'une reponse retour du paste servlet

	ResultObject resultObject = new ResultObject(null, "");

	// A "type" parameter marks the reply the paste servlet sends back to this class; the raw
	// parameter string is kept for the action-needed render.
	String portalParameters = (String)table.get("type") ;

	if (portalParameters != null) {
	
	    vpmTrace.println(" Response of the paste servlet ") ;

	    table.put("_portalParameters", strparameters) ;
	    
	    actionNeeded = true ;

	
    }

	// The action-needed page gets the stored PAResult's mask. It also gets the mask's commands,
	// or, when the mask has none, all commands on the result's object.
	if (actionNeeded == true)
	{
	    vpmTrace.println(" An action is needed to validate the process --> Go to the specific render") ;

	    String paResultKey = (String)table.get("_portalPAResult") ;

	    if (paResultKey != null) {

		PAResult result = (PAResult) dataObjectStore.get(paResultKey);

		PAMaskIF maskOnObject = result.getMask();

		CATISpecObject specObject = result.getObject();
		
		if ( maskOnObject != null) {

		    table.put("MaskOnObject", maskOnObject);
	    
		    PACommandsIF commandOnObject = ((PAMask)maskOnObject).getCommands();
		
		    vpmTrace.println( " command On Object " + commandOnObject) ;
	       
		    if (commandOnObject == null && specObject != null) commandOnObject = portalaccessmodel.getAllCommandsOnObject(specObject);
	       
		    if (commandOnObject != null) table.put("CommandOnObject", commandOnObject);
	  	
		}
	    }

	    // _portalParametersFrom names a stored parameter string. Its decoded text, followed by the
	    // decoded current parameters, replaces _portalParameters.
	    String parametersFromKey = (String)table.get("_portalParametersFrom") ;

	    if (parametersFromKey != null) {

		String parametersFrom = (String) dataObjectStore.get(parametersFromKey);

		vpmTrace.println("CommitModification Perform : parametersFrom " + URLDecoder.decode(parametersFrom)+URLDecoder.decode(strparameters)) ;

		table.put("_portalParameters", URLDecoder.decode(parametersFrom)+URLDecoder.decode(strparameters)) ;

	    }
	    
	    resultObject = new ResultObject(null, "");

	    if ( coid.getOutput().equals("text/html") ) {

		vpmTrace.println(" CommitModification Perform : running in text/html") ;
	  
		HTMLrenderHelper HTMLRenderHelper = null;
	
		HTMLRenderHelper = HTMLStyleClass.getHTMLRenderHelperAsStep(
		    this,"ActionNeeded");
	
		resultObject = HTMLRenderHelper.render(table, coid);

	    }

	    return resultObject;

	}
	
	// Plain list requests ask for the start-up mask of the CommitLog.SU command, using the leaf
	// type's alias in the leaf's environment. The Result entry is set only when that step is final
	// or failed.
	if (refreshList) {

	    vpmTrace.println(" CommitModification refresh") ;
	
	    try {

// get MaskOn Object

		vpmTrace.println(" Commit Modification perform : getMaskOfCommandOnStartUp");

		String type = TypeHelper.formatSUName( ((peleafpeset.getType()).getAlias(peleafpeset.getUuid().getEnv())), 1);

		PAResult result = portalaccessmodel.getMaskOfCommandOnStartUp(type, peleafpeset.getUuid().getEnv(),"CommitLog.SU");

		vpmTrace.println(" CommitModification Perform : result On Object "+ result);

		if (result.isLastStep() || (result.getError() != 0)) table.put("Result", result);
		
		pamaskif = result.getMask();

		catispecobject = result.getObject();

		vpmTrace.println(" result on Command selected  ShortMessage " + result.getShortMessage());
		vpmTrace.println(" result on Command selected getLongMessage() " + result.getLongMessage());
		vpmTrace.println(" result on Command selected maskOnObject() " + pamaskif);
		vpmTrace.println(" result on Command selected result.getObject(); () " + catispecobject);
		vpmTrace.println(" result on Command selected result.haveToRefreshTree(); () " + result.haveToRefreshTree());

	    }
	    catch (Throwable all) {

		// A failure leaves the mask and the object null, so only the action list is shown.
		all.printStackTrace();

	    }

	    // Completes the start page progress that began at 0.
	    startPage.change(100,str_Loading);

	    if (pamaskif != null) {

		table.put("MaskOnObject", pamaskif);
	    
		PACommandsIF commandOnObject = ((PAMask)pamaskif).getCommands();
	    
		vpmTrace.println( " command On Object " + commandOnObject) ;
	    
		if (commandOnObject == null && catispecobject != null) 
		    commandOnObject = portalaccessmodel.getAllCommandsOnObject(catispecobject);
	    
		// When there are no commands on the mask and no object to ask, there are no hidden
		// attributes and no commands are stored.
		Hashtable hiddenAttributes = (commandOnObject == null) ? null : ((PACommands)commandOnObject).getHiddenAttributes();

		// Hidden attributes are only traced.
		if (hiddenAttributes != null)
		    for (Enumeration e = hiddenAttributes.keys() ; e.hasMoreElements() ;) {
		    
			String key = (String) e.nextElement();
			String value = (String)hiddenAttributes.get(key);
			vpmTrace.println(" CommitModification Perform : hidden attributes "+key+" "+value) ;
		    
		    }
	    
		if (commandOnObject != null) table.put("CommandOnObject", commandOnObject);
	    }
	    
	    // ici on va traiter l'apercu du log 
	    
	    // get the actions

	    DataActionRecorder dataActionRecorder = (DataActionRecorder) DataGlobalDirectoryServer.get("DataActionRecorder");

	    // Uses the actions for the product leaf when one was given, otherwise every recorded
	    // action.
	    RecordableDataAction dataActions[] = new RecordableDataAction[0];

	    if (peleafpeset != null) dataActions = dataActionRecorder.playActionsForPELeaf(peleafpeset);

	    else dataActions = dataActionRecorder.playAllActions();

	    table.put("DataActions", dataActions);

	} 

	resultObject = new ResultObject(null, "");
	    
	if ( coid.getOutput().equals("text/html") ) {
	
	    vpmTrace.println(" CommitModification Perform : running in text/html") ;

	    HTMLrenderHelper HTMLrenderHelper = null;

	    // Default render with the shared sort state. RefreshAll is false here only after a sort
	    // request, because every commit path returns earlier.
	    HTMLrenderHelper = HTMLStyleClass.getHTMLRenderHelper(this);

	    table.put("SortedColumn",sortedColumn);
		
	    table.put("Ascending",new Boolean(ascending));

	    table.put("RefreshAll",new Boolean(refreshList));

	    resultObject = HTMLrenderHelper.render(table, coid);
	}

	return resultObject;
    }

    /**
     * Scans the raw parameter string for <Keyword>...</Keyword> pairs; each value is read from 17
     * characters after the start of "</Keyword>" up to the next "</Value>". Only keys containing
     * "checkName" count, so keyword checkName2 with value ABC adds "ABC". The values come back
     * sorted, and with no match the array is empty.
     */
    private String[] getSelection(String param) {

	Vector vec = new Vector();

	int start = param.indexOf("<Keyword>", 0);
	int startval;
	int end;
    int endval,start1;
	while (start != -1) {

	    String value = "";
	    endval = start;

	    end = param.indexOf("</Keyword>", endval);
	    String key = param.substring(start+9, end);
	    
	    startval = start1 = end+17;
	    end = param.indexOf("</Value>", startval);
	    value = param.substring(start1, end);
	    // The next search starts at the value's start, so the scan always moves forward.
	    start = param.indexOf("<Keyword>", start1);

	    if (key.length()>0 && key.indexOf("checkName") != -1) {

		if (value == null) 
		    value = "";
		vec.addElement(value);
		vpmTrace.println(" CommitModification " + value);
	    }
	}

	String[] result = new String[vec.size()];

	vec.copyInto(result);
	// For an empty array right is -1, so sort does nothing.
	sort(result,0,result.length-1);
	return result;

    }

    /**
     * Sort the array between 'left' and 'right' (both included).
     *
     * @param a an array of <CODE>String</CODE>
     * @param left the first index to sort
     * @param right the last index to sort
     */
    
    private void sort(String[] a, int left, int right) {

	// Quicksort by compareTo around the middle element. For {"c","a","b"}, the pivot is a[1]="a"
	// and "c" swaps with "a"; sort(1,2) then swaps "c" and "b", giving {"a","b","c"}.
	int L=left, R=right, L0=L;

	if (L<R) {
	    
	    String pivot=a[(L+R)/2];

	    while(L<=R) {
		
		// The inner scans are bounded by right and L0, so they stay inside the range being sorted.
		while (L<right && a[L].compareTo(pivot)<0)
		    L++;
		
		while (R>L0 && a[R].compareTo(pivot)>0)
		    R--;
	    
		if (L<=R) {
		    
		    swap(a, L, R);
		    
		    L++;
		    R--;
		    
		}
		
	    }
	    
	    // Recurses on each side that still holds more than one element.
	    if (L0<R) sort(a, L0, R);
	    
	    if (L<right) sort(a, L , right);
	    
	}
    }

    /**
     * Swap two elements in the array.
     *
     * @param a an array of <CODE>Object</CODE>
     * @param i the index of the element to swap
     * @param j the index of the element to swap
     */
    
    private void swap(Object a[], int i, int j) {

	Object T;
	T=a[i]; a[i]=a[j]; a[j]=T;
    }

    /**
     * Converts a transformation into the string set used by the log.
     * 
     * @param info
     *            transformation of 12 values, identity when null
     * 
     * @return String[ ] (length = 12)
     * 
     */
    private String[] getStringMatrix(double info[]) {
    
	vpmTrace.println(" CommitModification Perform : Matrix :") ;
	
	// Null becomes the identity: nine rotation values followed by a zero translation. A non-null
	// array must hold at least 12 values.
	if (info == null) info = new double [] {1., 0., 0., 0., 1., 0., 0., 0., 1., 0., 0., 0.};
	
	String[] sresult = new String[12];
	
	for (int i = 0 ; i < 12 ; i++) {
	    
	    // String.valueOf gives Java's double text; for example, 1.0 gives "1.0" and 0.5 gives
	    // "0.5".
	    sresult[i] = String.valueOf(info[i]);
	    vpmTrace.println(sresult[i]);
	    
	}	
	
	return sresult;
	
    }

}
