/*
 * Handles a web request that replaces a part in a VPM product tree through the portal access
 * model, then renders the resulting HTML page. perform decodes the request parameters and finds
 * the selected tree leaf in dataObjectStore. On the first call, when no button has been pressed,
 * it seeds the command key of the ReplacePartCustom.SU command; later calls run the chosen command
 * step. When a step asks for a tree refresh, executeUpdateGraph runs an UpdateGraph command that
 * also rewrites the new leaf's uuid, and the bookmark tree, PSN tree nodes and similar links are
 * then updated before a replace-specific page is rendered. Otherwise the result's mask and
 * commands go to the generic HTML render helper, and the static protocol prefixes the close-page
 * URL used on cancel.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAList;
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
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle.HTMLStyleReplaceVpmProduct;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.RecordableDataAction;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataActionRecorder;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;
import com.lanvebex.catweb.tree.vpm1psngraph.VPM1PSNTreeNode;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Request handler whose single entry point is perform; parameter helpers such as
 * getDecodedParametersAsHashtable, convertDates, getFatherUuid and getIdentFromCommandKey come
 * from RequestHelpers.
 */
public class ReplacePartCustom extends RequestHelpers implements RequestPerform {
	private static Trace vpmTrace = Trace.getInstance("ReplacePartCustom");

	/**
	 * Static, so every instance sees the value read by the most recent constructor; perform
	 * prepends it directly to the close servlet path.
	 */
	private static String protocol=" ";
	private StartPage startPage = null;
	String str_ConnectServerVPM1 = ClassicVPM1Language
			.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
	
	/**
	 * Placed under the "Result" key of the parameters when a replace completes, for the replace
	 * page renderer.
	 */
	private static String str_Result_OK = ClassicVPM1Language.getWidgetsString("HTMLStyleLinkWith.Result_OK");

	/**
	 * Shown by the start page with progress value 100 before the generic page is rendered.
	 */
	String str_loading = "Loading...";

	public ReplacePartCustom() {
		vpmTrace.println("Constructor ReplacePartCustom Object");
		startPage = StartPage.getInstance();
		// Requires a DataSettingManager registered under this name in the global directory, since
		// protocol is read from it on every construction.
		DataSettingManager settingManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
		protocol = (String)settingManager.get("protocol");
	}

	/**
	 * @param obj -
	 *            request object
	 * @return
	 */
	public ResultObject perform(RequestObject obj) {
		String str_tmp_parameters=null;
		Hashtable params = null;
		String _commandKey = null;
		String _portalObject = null ;
		// Looked up on the selected object only in INIT mode, to obtain that command's initial
		// command key.
		String _commandName ="ReplacePartCustom.SU";
		PELeaf _portalLeaf = null;
		CATISpecObject _portalSpecObject = null;

		CSSRedirectPage cssRedirectPage =null;

		PACommandIF _portalCommandOnObject = null;
		PACommandsIF _portalCommandsOnObject = null;
		PAMaskIF _portalMaskOnObject = null;
		String _uuidObject = null ;
		PAResult _portalResult=null;
		String _clink = null;
		String _uuidFather = null;
		String _ident=null;

		HTMLrenderHelper htmlrenderhelper=null;

		String _tmp=null;
		str_tmp_parameters = obj.getParameters();
		DataActionRecorder recorder=null;

		vpmTrace.println(" ReplacePartCustom Perform : PARAMETERS "
				+ str_tmp_parameters);

		// params.
		
		params = getDecodedParametersAsHashtable(str_tmp_parameters);

		convertDates(params);		

		// get the leaf necessary
		_portalObject = (String) params.get("_portalObject");

		// The key is decoded once more before lookup, and this decoded form is also the key under
		// which the replaced leaf is stored back on success.
		if (_portalObject != null) {
			_portalObject = URLDecoder.decode(_portalObject);
			_portalLeaf = (PELeaf) dataObjectStore.get(_portalObject);
		}


		vpmTrace.println(" ReplacePartCustom Perform : part = "
				+ _portalLeaf);

		String env = null;
		if ( _portalLeaf != null ) {
			env = _portalLeaf.getUuid().getEnv();
		}
		else  {
			env	= "default";
		}

		PortalAccessModel pam = vpmPAMServices.getPAM();



		String _portalCommandAlias = (String) params.get("_portalButton");
		vpmTrace.println(" ReplacePartCustom Perform : commandAlias = "
				+ _portalCommandAlias);

		// INIT mode: with no button pressed this is the first request of the dialog, so the
		// command key has to come from the hidden attributes of the ReplacePartCustom.SU command
		// rather than from the form.
		if (_portalCommandAlias == null && _portalLeaf != null) {
			vpmTrace.println(" ReplacePartCustom Perform : Run a special command for INIT mode");
			_uuidObject = _portalLeaf.getUuid().toFullString();
			params.put("_VpmUuid",_uuidObject);
			_portalSpecObject = pam.getObject(_uuidObject,_portalLeaf.getType().getName(),_portalLeaf.getUuid().getEnv());
			if(_commandName!=null)
				_portalCommandOnObject = pam.getCommandOnObject(
						_portalSpecObject, _commandName);

			vpmTrace.println(" ReplacePartCustom Perform : commandOnObject = "
					+ _portalCommandOnObject);
			if (_portalCommandOnObject != null) {
				
				Hashtable _hiddenAttributes = ((PACommand) _portalCommandOnObject)
						.getHiddenAttributes();

				if (_hiddenAttributes != null) {
					_tmp = (String) _hiddenAttributes.get("_commandKey");
					// A missing or empty key leaves params without _commandKey for the
					// executeCommand call below.
					if (_tmp != null && !_tmp.equals("")) {
						vpmTrace
								.println(" ReplacePartCustom Perform : _commandKey.value = "
										+ _tmp);
						params.put("_commandKey",_tmp);
					}
				}
				
		
			}
		}

vpmTrace.println("_uuidObject = "+_uuidObject);
		
		// _uuidObject is set only in INIT mode, so outside it _VpmUuid keeps whatever value the
		// form sent.
		if(_uuidObject!=null)
		{
			
			params.put("_VpmUuid",_uuidObject);
		}
		
		// CLink and father uuid are added on every request so each command step sees the current
		// link context; getCLink returns null for a missing leaf, and the key is then left out.
		_clink = getCLink(_portalLeaf);
		vpmTrace.println("clink = "+_clink);
		if(_clink!=null){
			params.put("_CLink",_clink);
		}
		_uuidFather = getFatherUuid(_portalLeaf);
		vpmTrace.println("fatheruuid = "+_uuidFather);
		if(_uuidFather!=null){
			
			
			params.put("_UuidFather",_uuidFather);
		}
		
		// A pressed button means a later step; the command key sent back by the form yields the
		// ident that marks cancel.
		if (_portalCommandAlias != null) {
			_portalCommandAlias.replace('+',' ');
			_commandKey = (String) params.get("_commandKey");
			vpmTrace.println(" ReplacePartCustom Perform : commandKey = "+ _commandKey);
			_ident = getIdentFromCommandKey(_commandKey);
		
		

			vpmTrace.println(" ReplacePartCustom Perform : ident = " + _ident);
		}
		// Cancel returns before any command is executed, so the tree is left unchanged; the
		// redirect targets the servlet that closes the page.
		if (_ident != null && _ident.equals("-1")) {
			vpmTrace.println(" ReplacePartCustom Perform CANCEL ");
			// cancel . close this windows.
			String closeServletUrl = protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";
			cssRedirectPage = new CSSRedirectPage("wait...",closeServletUrl);
			return new ResultObject( cssRedirectPage.toString() );
		}

		vpmTrace.println(" ReplacePartCustom Perform : Loop on the next command");
		try{
			// Runs the current command step with all collected parameters; any Throwable from here
			// on is printed and falls through to the generic page.
			_portalResult = pam.executeCommand( params );

			vpmTrace.println(" PAResult on Command selected "+_portalResult);

			if (_portalResult != null) {

				_portalMaskOnObject = _portalResult.getMask();
				try{
					_portalSpecObject = _portalResult.getObject();
				}catch(Throwable t)
				{
					t.printStackTrace();
				}
				vpmTrace.println(" ReplacePartCustom Perform : result ShortMessage " + _portalResult.getShortMessage());
				vpmTrace.println(" ReplacePartCustom Perform :result getLongMessage() " + _portalResult.getLongMessage());
				vpmTrace.println(" ReplacePartCustom Perform :result omaskOnObject() " + _portalMaskOnObject);
				vpmTrace.println(" ReplacePartCustom Perform :result result.getObject(); () " + _portalSpecObject);
				vpmTrace.println(" ReplacePartCustom Perform : result result.haveToRefreshTree(); () " + _portalResult.haveToRefreshTree() );
				vpmTrace.println(" ReplacePartCustom Perform : result _CommandName :" + _commandName );


				// Only a step that asks for a tree refresh and returns an object performs the
				// replace in the tree; other results just feed the next form.
				if (_portalResult.haveToRefreshTree() && _portalSpecObject != null ) {

					DataSettingManager settingManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");

					PELeaf _portalLeafCpy_TMP = null;

					// Taken when the selected leaf is a root with no father: the new leaf is built
					// with the _VpmUuid from params and its attribute values are loaded. Other
					// leaves are built from the spec object alone.
					if ( _portalLeaf != null && _portalLeaf.getFather() == null	|| _portalSpecObject == null ) {

						String env_temp 	= _portalLeaf.getUuid().getEnv();
						String uuid_temp 	= _portalLeaf.getUuid().toFullString();
						String type_temp 	= _portalLeaf.getType().toString();

						if ( _portalSpecObject == null ) {
							_portalSpecObject = pam.getObject(uuid_temp, type_temp, env_temp);
						}

						_portalLeafCpy_TMP  = vpmDataServices.fromSPCToPELeaf(_portalSpecObject, (String) params.get("_VpmUuid"));

						/** Recupere les attributs du CDMALeaf simple */
						_portalLeafCpy_TMP.getAttributeValues();

					}
					else
					{
						_portalLeafCpy_TMP = vpmDataServices.fromSPCToPELeaf(_portalSpecObject);
					}
					
					
				
					// Must run before replaceNoCommittedLink, because on success it rewrites the
					// new leaf's uuid with the computed clink, so the tree receives the final
					// identity.
					PAResult result2 = executeUpdateGraph(pam,_portalLeaf,_portalLeafCpy_TMP);
					//handling of the failure in the BOM
					if(result2==null || result2.getError()!=0)
					{
						// A null result2 means UpdateGraph gave no result or threw. Clearing
						// params lets the error page see only the connection key and, when
						// present, the failing result.
						String _portalConnection = (String) params.get("_portalObject");
							params.clear();
							params.put("_portalObject",_portalConnection);
						
							if(result2!=null) params.put("_portalResult",result2);
					
							HTMLrenderHelper htmlPageStyle = HTMLStyleClass.getHTMLRenderHelper(this);
							ResultObject ros = htmlPageStyle.render(params, obj);
							
							return ros;
					}
						
					
					
					BookmarkTreeManager manager = BookmarkTreeManager.getInstance();

					// Swaps the old leaf for the new one in the bookmark tree and copies the old
					// relative transformation so the part keeps its placement.
					PELeaf _portalLeafCpy_TMP2 = manager.replaceNoCommittedLink(_portalLeaf, _portalLeafCpy_TMP);
					_portalLeafCpy_TMP2.setRelativeTransformation(_portalLeaf.getRelativeTransformation());

					int numberAttributs = 0;
					PAMaskIF _portalMaskOnObject2 = null;
					PAAttribute _portalAttributeOnObject = null;

					// In the new commit mode, the _NbModifNotCommited property of the mask's
					// _ClinkInstance attribute drives the commit and rollback icons; otherwise the
					// replace is recorded as an action pairing the old and new leaf.
					if(vpmSettingsServices.isNewCommitModification())
					{
						_portalMaskOnObject2 = _portalResult.getMask();
						numberAttributs = _portalMaskOnObject2.getNumberOfAttributes();

						for (int i = 0; i < numberAttributs; i++) {
							_portalAttributeOnObject = _portalMaskOnObject2.getAttribute(i);
							if( _portalAttributeOnObject.getAttributeName().equals("_ClinkInstance")	)	break;
						}
						
						vpmTreeServices.updateCommitAndRollbackIcons(_portalLeafCpy_TMP2,(Integer)_portalAttributeOnObject.getProperty("_NbModifNotCommited"));
					}
					else {

						recorder  = (DataActionRecorder)DataGlobalDirectoryServer.get("DataActionRecorder");
						// 32 is the replace action code
						recorder.record(new RecordableDataAction((byte) 32,_portalLeaf,_portalLeafCpy_TMP2));

					}


					// Icon and attributes are refreshed before manager.update so the tree shows
					// the new part's look.
					vpmTypeServices.getIconColorAndAttributes(_portalLeafCpy_TMP2);
					manager.update(_portalLeafCpy_TMP2);

					VPM1PSNTreeNode psnTreeNode = null;

					// From VPM
					if ( _portalLeafCpy_TMP2.getFather()	!= null )	{
						psnTreeNode = (VPM1PSNTreeNode)_portalLeafCpy_TMP2.getFather().getSystemProperty("PSNRep");
					}

					if( psnTreeNode != null ) psnTreeNode.updateFromPELeaf( true, true );


					//update other links
					PELeaf[] _portalLeafNewModif = vpmTreeServices.ReplaceAllSimilarLinks(_portalLeaf,_portalLeafCpy_TMP2);

					// Every other link to the old part returned by ReplaceAllSimilarLinks gets the
					// same bookmark update and PSN refresh as the main leaf.
					for(int i=0;i<_portalLeafNewModif.length;i++){
						manager.update(_portalLeafNewModif[i]);
						psnTreeNode = null;

						// From VPM
						if ( _portalLeafNewModif[i].getFather()	!= null ){
							psnTreeNode = (VPM1PSNTreeNode)_portalLeafNewModif[i].getFather().getSystemProperty("PSNRep");
						}

						if( psnTreeNode != null ) psnTreeNode.updateFromPELeaf( true, true );
					}


					params.put("Result", str_Result_OK );

					// The store entry under the decoded key now points to the new leaf, so later
					// requests with the same _portalObject act on the replaced part.
					dataObjectStore.put(_portalObject,_portalLeafCpy_TMP2);

					params.put("OldPELeaf", _portalLeaf);
					params.put("NewPELeaf", _portalLeafCpy_TMP2);

		
						// The replace page receives both leaves, under OldPELeaf and NewPELeaf,
						// together with the Result message.
						HTMLStyleReplaceVpmProduct renderHelper = new HTMLStyleReplaceVpmProduct();
						return renderHelper.render(params, obj);
						
 
				} else if ( _portalResult.isLastStep() || _portalResult.getError()!=0  ) {
					// The final step or an error keeps the result so the page can display it.
					params.put("_portalResult", _portalResult);
				}


				// Commands for the next form come first from the result's mask, and from all
				// commands on the returned object only when the mask gives none;
				// _portalCommandsOnObject is not set earlier in perform, so the null test always
				// holds here.
				if (_portalCommandsOnObject == null  && _portalMaskOnObject != null ) {

					_portalCommandsOnObject = _portalMaskOnObject.getCommands();

					vpmTrace
					.println(" ReplacePartCustom Perform : commandsOnObject = "
							+ _portalCommandsOnObject);
				}

				if (_portalCommandsOnObject == null && _portalSpecObject != null ) {

					_portalCommandsOnObject = pam.getAllCommandsOnObject(_portalSpecObject);

					vpmTrace.println(" ReplacePartCustom Perform : commandsOnObject = " + _portalCommandsOnObject);
				}
			}
		}
		catch(Throwable exception)
		{
			exception.printStackTrace();
		}

		// fonction qui affiche la fenetre de chargement
		startPage.change(100, str_loading);

		// Returned unchanged when the request asks for any output other than text/html.
		ResultObject ro = new ResultObject(null, "");
		String output = obj.getOutput();

		if (output.equals("text/html")) {
			vpmTrace
			.println(" ActionBox Perform : running in text/html");
			htmlrenderhelper = HTMLStyleClass.getHTMLRenderHelper(this);

			if (_portalLeaf != null) {
				// Replaces the request's _portalObject with the decoded key used for the store
				// lookup.
				params.put("_portalObject", _portalObject);
			}
			if (_portalSpecObject != null) {
				params.put("_portalSpecObject", _portalSpecObject);
			}
			if (_portalCommandsOnObject != null) {
				params.put("_portalCommandsOnObject", _portalCommandsOnObject);
			}
			vpmTrace.println("commandsOnObject = "+_portalCommandsOnObject);

			if (_portalMaskOnObject != null) {
				params.put("_portalMaskOnObject", _portalMaskOnObject);
			}

			ro = htmlrenderhelper.render(params, obj);
		}
		return ro;
	}

	/**
	 * Converts the CLink bytes of the part's uuid to a string with byteToStringService and returns
	 * null for a null part; the uuid must be a CDMAUuid or the cast throws ClassCastException.
	 */
	protected String getCLink(PELeaf part){

		

		String uuid = null;
		if(part!=null){
			byte[]  clink = ((CDMAUuid) part.getUuid()).getCLink();
			byteToStringService conv = new byteToStringService();
			uuid = conv.seqToString(clink);
		}
		
		return uuid;
	}
	
	
	/**
	 * Returns the UpdateGraph result, or null when executeCommand returns null or throws. A
	 * nonzero error returns the result untouched; on success newleaf's uuid is replaced as
	 * described below. The caller treats null and a nonzero error alike.
	 */
	private PAResult executeUpdateGraph(PortalAccessModel pam, PELeaf oldleaf,PELeaf newleaf)
	{
		PAResult result = null;
		
		// builds and runs the UpdateGraph command for a replace
		Hashtable parameters = new Hashtable();
		
		//add the command key
		
		try{
			
		
			// A failure to get the static command mask is swallowed, and _commandKey is then left
			// out of the parameters.
			PAResult paresult = pam.getMaskOfstaticCommand("UpdateGraph");
			if(paresult!=null){
				parameters.put("_commandKey",paresult.getIdent());
			}
		}catch(Throwable t){}
		
		//add the graphid
		Vector v = new Vector();
		// getGraphInfo returns the graph id and fills v with clink uuids of the old leaf; an empty
		// vector sends an empty string instead of a list.
		String ret  = vpmTreeServices.getGraphInfo(oldleaf,v);
		parameters.put("_graphId",ret);
		//add clink
		
		if(v.size()!=0)
		{
			String[] uuidtab = new String[v.size()];
			v.copyInto(uuidtab);
			PAList list = new PAList(10,uuidtab);
			parameters.put("_clink",list);
		}
		else
			parameters.put("_clink","");
		
		
		//add the new uuid
		
		String uuid = newleaf.getUuid().toFullString();
		
		// The new part's full uuid and the Replace modification type tell the command what takes
		// the old link's place; _insertLog is sent as "1".
		parameters.put("_VpmUuid",uuid);
		parameters.put("_modificationType","Replace");
		
		parameters.put("_insertLog","1");
		String newClink="";
		
		try {
			result = pam.executeCommand(parameters);
			vpmTrace.println(" PAResult on Command selected " + result);
			if(result != null)
			{
				if(result.getError()!=0)
				{
					return result;
				}
				PAMaskIF maskOnObject = result.getMask();
				vpmTrace.println(" ==> ReplacePartCustom / Update Graph");
				vpmTrace.println(" Error = " + result.getError());
				vpmTrace.println(" ShortMessage = " + result.getShortMessage());
				vpmTrace.println(" getLongMessage = " + result.getLongMessage());
				vpmTrace.println(" maskOnObject = " + maskOnObject);
				
				PAAttribute _portalAttributeOnObject = null;
				
				// Stops at the attribute named _ClinkInstance, whose _ComputedClink property holds
				// the clink suffix read below.
				for (int i = 0; i < maskOnObject.getNumberOfAttributes(); i++)
				{
					_portalAttributeOnObject = maskOnObject.getAttribute(i);

					if( _portalAttributeOnObject.getAttributeName().equals("_ClinkInstance")	)	break;

				}
				
				String startPart = newleaf.getUuid().toFullString(); 
				vpmTrace.println("\t\t _ComputedClink = "+((String) _portalAttributeOnObject.getProperty("_ComputedClink")));
				String temp = (String) _portalAttributeOnObject.getProperty("_ComputedClink");
				// If the full uuid string is U and _ComputedClink is C, the new uuid is parsed
				// from U followed by C, so newleaf carries the clink of its new position.
				temp = startPart+temp;
				vpmTrace.println("\t\t uuid = "+temp);
				newleaf.setUuid(vpmDataServices.toCDMAUuid(temp));
				
			}
					
			
		}catch(Throwable t){t.printStackTrace();}
		
		return result;
	}
	
	
	
}
