/*
 * Runs a VPM1 server command, step by step, for the object or selection named in a portal request,
 * and returns the next page. perform decodes the request parameters and resolves the environment
 * and type from the uuid or from the selected leaves. It then handles the current step in one of
 * three ways. It can redirect to a close, paste, upload or download servlet that comes back here.
 * It can hand the result to a user-exit application that chooses the next URL. Otherwise it runs
 * the command and renders HTML. The first getKeyValues overload turns the command's result object
 * into KeywordValue pairs and refreshes tree nodes along the way, using the grToRefresh map that
 * perform fills from the selection, so perform must build that map before the command runs.
 */
package com.lanvebex.vpm.userexit.servlet;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.RequestPerformInformation;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSecurityServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;
import com.lanvebex.vpm.userexit.MenuItemLanguage;
import com.lanvebex.vpm.userexit.UserExitApplication;
import com.lanvebex.vpm.userexit.UserExitApplicationProperties;
import com.lanvebex.vpm1.rscenc.RunServerCommandEncoded;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

  /**
   * This class implements an html page allowing the execution of a VPM1 user exit.
   *
   * <br><b>Mandatory attributs:</b>
   * <br>- _VpmUuid : identify the VPM1 object.
   * <br>- _ModuleName : the module with the target VPM1 User Exit
   * <br><b>Optional attributs:</b>
   * <br>- _UserExitApplicationLabel
   * <br>
   */
public class RunUserExit extends RequestHelpers implements RequestPerform, RequestPerformInformation
{
    /**
     * One trace channel shared by every instance; all diagnostic output of this class goes through
     * it.
     */
    private static Trace vpmTrace=Trace.getInstance("UserExitVPM1"); 
    private StartPage startPage;

    /**
     * Static, so each construction overwrites it for every instance; it holds a single space until
     * the first constructor runs, and it prefixes every redirect URL built in perform.
     */
    private static String protocol=" ";

    /**
     * Command looked up on the object type in init mode; its hidden _commandKey seeds the first
     * step.
     */
    private String _CommandName="RunServerCommand.SU";
    /**
     * Acknowledgement texts: msg_attr when no uuid is supplied, msg_sel when no type can be
     * resolved, msg_OK as the only button.
     */
    private String msg_attr=MenuItemLanguage.getMessagesString("RunUserExit_MandatoryAttr");
    private String msg_sel=MenuItemLanguage.getMessagesString("RunUserExit_MandatorySelection");
    private String msg_OK=MenuItemLanguage.getMessagesString("RunUserExit_OK");
    String str_loading="Loading...";
    /**
     * Maps a graph id to one root PELeaf per graph touched by the selection; perform rebuilds it
     * when a selection is found, and getKeyValues reads it to refresh nodes when the result
     * carries _CLinkToRefresh. It stays null when nothing was selected.
     */
    private Hashtable grToRefresh=null;

    /**
     * The Constructor
     */
    public RunUserExit() 
    {
        // The start page is fetched once per instance and used by perform both to show the loading
        // screen and to update it before rendering.
        super();
        vpmTrace.println("Constructor RunUserExit Object");
        // Start Page call
        startPage	 = StartPage.getInstance(false);
        DataSettingManager settingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
        // The protocol setting is read from the global DataSettingManager and stored in the static
        // field, so later instances replace the value for all.
        protocol=settingManager.get("protocol");
    }

    /**
     * The entry point for executing RunUserExit.
     * <br><b>Role:</b></p> Perform a VPM1 Command selected
     * <p><b>parameters for command selected are :</b></p>
     * <ul>
     * <li> _VpmUuid           </li>
     * <li> _VpmUuid0          </li> 
     * <li> _ObjectsSelected   </li>
     * <li> _appDriverLightLabel          </li>
     * <li> _portalButton                 </li>
     * <li> _commandKey                   </li>
     * </ul>
     * @return an object of type ResultObject resul of the perform
     */
    public ResultObject perform(RequestObject request)
    {
         vpmTrace.println(" ====> RunUserExit Perform");
        
        // The raw encoded parameter string is kept as well, because the paste and
        // _portalParametersFrom cases copy it into _portalParameters.
        String parameters = request.getParameters();
        // This one Hashtable is changed in place all through perform and is then passed both to
        // the command executor and to the HTML renderer.
        Hashtable params = this.getDecodedParametersAsHashtable(parameters);
        // convert dates if needed
        convertDates(params);

        // When launchStartPage returns a page, that page is returned at once and nothing below
        // runs for this request.
        ResultObject waitscreen = launchStartPage(startPage,str_loading,request,params);
        if (waitscreen!=null)
        {
            return waitscreen;
        }

        vpmTrace.println("----------------------------");
        vpmTrace.println(" PARAMETERS = " + params.toString());
        vpmTrace.println("----------------------------");
        vpmTrace.println(" RunUserExit Perform : getUri " + request.getUri());
        
        // The user-exit application is chosen by _UserExitApplicationLabel, not by _ModuleName;
        // when it is absent the afterExec hand-off is skipped.
        String moduleName           = (String) params.get("_UserExitApplicationLabel");
	    // recuperation de l'objet VPM1 concerne
		String vpmUuid            = (String) params.get("_VpmUuid");
        vpmTrace.println(" RunUserExit Perform : _VpmUuid = " + vpmUuid);
        // _VpmUuid0 is used only when _VpmUuid is missing or empty; if both are missing the user
        // is told and null is returned.
        if (vpmUuid==null || vpmUuid.length()==0)
            vpmUuid = (String) params.get("_VpmUuid0");
        if (vpmUuid==null)
        {
            CommonSupport.sendAckMessage( 1, msg_attr, new String[] {msg_OK}, null);
            return null;
        }
        String env="";
		PEType woType = null;
        // Static ids carry the environment as a prefix and no class: "default..." gives env
        // "default". woType stays null here, so the type must come from the selection.
        if (vpmUuid.startsWith("Static_VPM1") || vpmUuid.startsWith("default") )
        {
                vpmTrace.println(" static object: ");
                if (vpmUuid.startsWith("Static_VPM1"))
                {
                    env = "Static_VPM1";
                }
                if (vpmUuid.startsWith("default"))
                {
                    env = "default";
                }
                vpmTrace.println(" RunUserExit Perform : env: " + env);
        }
        else
        {
                vpmTrace.println(" vpm object: ");
                // Other ids are parsed by CDMAUuid from their bytes; the trimmed catab names the
                // VPM1 class whose type is looked up.
                byte[] rawUUID= vpmUuid.getBytes();
                CDMAUuid vpmUuid_base = new CDMAUuid(rawUUID);
                env = vpmUuid_base.getEnv().trim();
                String vpmCatab   = vpmUuid_base.getCatab().trim();
                // recuperation du type de la classe VPM1 concernee
                woType  = vpmTypeServices.get(vpmPAMServices.CLASSIC_VPM1).getType( vpmCatab);
                vpmTrace.println(" RunUserExit Perform : env: " + env + " Tab : " + vpmCatab);
        }
		
        PortalAccessModel Pam = vpmPAMServices.getPAM();
        
        // _ObjectsSelected is not the selection itself but a key into dataObjectStore, where a
        // PELeaf array is kept.
        String paramKeyObjectSelected = (String) params.get("_ObjectsSelected");
        com.lanvebex.catweb.databackend.dataType.PELeaf[] tabDU_Selected = null;
        if (paramKeyObjectSelected != null && !paramKeyObjectSelected.equals(""))
        {
            tabDU_Selected = (com.lanvebex.catweb.databackend.dataType.PELeaf[]) dataObjectStore.get(paramKeyObjectSelected);
			
			// Let's see if the objects selected are inside graph
			if (tabDU_Selected != null)
			{
			    grToRefresh = new Hashtable<String, PELeaf>();
				for (int i=0 ; i<tabDU_Selected.length; i++)
				{
					// Only the first leaf met in each graph supplies a root; three selected leaves
					// spread over two graphs give two entries.
					String grId = vpmTreeServices.getGraphId(tabDU_Selected[i]);
					
					// Keep one root node per graph
					if (!grToRefresh.containsKey(grId))
					{
						PELeaf root_node = vpmTreeServices.getRootNode(tabDU_Selected[i]);
						grToRefresh.put(grId, root_node);
					}
				}	
			}
        }

        // With a static id the type falls back to the first selected leaf; if it is still null the
        // user gets msg_sel and null is returned.
        if (woType == null && tabDU_Selected != null)
            woType  = tabDU_Selected[0].getType();
        if (woType == null)
        {
            CommonSupport.sendAckMessage( 1, msg_sel, new String[] {msg_OK}, null);
            return null;
        }
        // recuperation de la commande de l'utilisateur
        String tmpPortalButton = (String) params.get("_portalButton");
        vpmTrace.println("RunUserExit " +
          "commandAlias = " + tmpPortalButton);
        CATISpecObject specObjectOnObject=null;
        Object maskOnObject=null;
        PACommandsIF commandsOnObject = null;
        PAMaskIF mask = null;
        String next="";
        String currentCommandKey="";
        // No _portalButton means init mode: the command's hidden _commandKey is copied into
        // params, next stays empty, and control reaches the generic branch that executes the
        // command.
        if ( tmpPortalButton == null)
        { // mode d'init, on doit reccuperer la commande "_commandKey" et la parcourir
            vpmTrace.println("INIT mode");
            PACommand commandOnObject = vpmSecurityServices.isCommandExists(  woType, env, _CommandName);
            vpmTrace.println("commandOnObject = " + commandOnObject);
            if ( commandOnObject != null)
            {
                Hashtable hiddenAttributes = commandOnObject.getHiddenAttributes();
                if ( hiddenAttributes != null)
                {
                    String _commandKey = (String) hiddenAttributes.get( "_commandKey");
                    if ( _commandKey != null && !_commandKey.equals(""))
                    {
                        vpmTrace.println("_commandKey.value = " +
                          _commandKey);
                        params.put( "_commandKey", _commandKey);
                    }
                }
            }        
        }
        else
        {
            String commandAlias = tmpPortalButton.replace('+', ' ');
            currentCommandKey = (String) params.get( "_commandKey");
            vpmTrace.println("commandKey = " +
              currentCommandKey);
            // next is the step ident taken from the posted command key; the special values tested
            // below choose a redirect instead of running the command.
            next = getIdentFromCommandKey( currentCommandKey);
            vpmTrace.println("ident = " + next );
        }
        if  (next != null && next.equals( "-1") )
        { // CANCEL
            vpmTrace.println(" RunUserExit Perform CANCEL ");
            // Cancel redirects to the close-page servlet and runs no command.
            String urlClosePage = protocol +
              "casta/type." +
              "com.lanvebex.catweb.servletservices" +
              ".servlet.ClosePageServlet";
            CSSRedirectPage redirectPage = new CSSRedirectPage( "wait...", urlClosePage);
            return new ResultObject( redirectPage.toString());
        }
        else
        if  (next != null && next.equals( "Paste") )
        { // PASTE
            vpmTrace.println(" RunUserExit Perform Paste : ");
            String urlForPaste = protocol +
              "casta/type." +
              "com.lanvebex.catweb.servletservices" +
              ".servlet.PasteServlet?Request=LAST";
            // on ajoute le parametre _portalPasteFor
            params.put( "_portalPasteFor", currentCommandKey);
            params.remove( "_commandKey");
            params.remove( "_portalButton");
            params.remove( "_portalCurrentURL");
            // The trimmed params are serialised and appended to this servlet's URI; the whole URL
            // is encoded so it can ride as one redirect parameter of the paste servlet.
            String currentURLWithoutPaste = getHashtableAsURLParameters(params);
            vpmTrace.println("currentURLWithoutPaste = " + currentURLWithoutPaste);

            String urlForThisApplet=vpmStringServices.encode(protocol+
              "casta/type."+
             "com.lanvebex.vpm.userexit.servlet.RunUserExit"+
              currentURLWithoutPaste);

            urlForPaste += ( "&redirect=" + urlForThisApplet);
            vpmTrace.println("urlForPaste = " + urlForPaste);
            CSSRedirectPage redirectPage = new CSSRedirectPage( "redirectpage", urlForPaste);
            return new ResultObject( redirectPage.toString());
        }
        else
        if  (next != null && next.equals( "-6") )
        { // UploadTable
            vpmTrace.println(" RunUserExit Perform Upload File : ");
            String urlForUpload = protocol +
              "casta/type." +
              "com.lanvebex.catweb.servletservices" +
              ".servlet.UploadFileServlet" +
              "?_localSource=";

            // The local file name is removed from params so it is not sent back, and is passed as
            // _localSource, with _InterneSource named as AttrToValuate.
            String fileName = (String) params.remove("_InterneSource");

            urlForUpload += (vpmStringServices.encode(fileName) +
              "&AttrToValuate=_InterneSource" );

            // on ajoute le parametre _portalButton_<_commandKeyNext>
            params.put( "_portalButton_" + params.get("_commandKeyNext"), "nextHidden");
            params.remove( "_commandKey");
            params.remove( "_portalButton");
            params.remove( "_portalCurrentURL");
            String currentParamUpload = getHashtableAsURLParameters(params);
            vpmTrace.println("currentParamUpload = " +
              currentParamUpload);

            String urlRedirect=vpmStringServices.encode(protocol+
              "casta/type."+
             "com.lanvebex.vpm.userexit.servlet.RunUserExit"+
              currentParamUpload);

            urlForUpload += ( "&redirect=" + urlRedirect);
            vpmTrace.println("urlForUpload = " +
              urlForUpload);
            CSSRedirectPage redirectPage = new CSSRedirectPage( "wait...", urlForUpload);
            return new ResultObject( redirectPage.toString());
        }   
        else
        if  (next != null && next.equals( "-8") )
        { // UploadFileCATIAV5
            vpmTrace.println(" RunUserExit Perform Upload CATIAV5 File : ");
            String urlForUpload = protocol +
              "casta/type." +
              "com.lanvebex.catweb.classicVPM1.vpmProduct" +
              ".UploadCATIAV5";

            // on ajoute le parametre _portalCommandKeyNext
            params.put( "_portalCommandKeyNext", currentCommandKey);
            params.remove( "_commandKey");
            params.remove( "_portalButton");
            params.remove( "_portalCurrentURL");
            String currentParamUpload = getHashtableAsEncodedURLParameters(params);
            urlForUpload += currentParamUpload;
            vpmTrace.println("url For Upload CATIAV5 = " +
              urlForUpload);
            CSSRedirectPage redirectPage = new CSSRedirectPage( "wait...", urlForUpload);
            return new ResultObject( redirectPage.toString());
        }
        else
        if  (next != null && next.equals( "-10") )
        { // DownloadTable
            vpmTrace.println(" RunUserExit Perform Download File : ");
            String urlForDownload = protocol +
              "casta/type." +
              "com.lanvebex.catweb.servletservices" +
              ".servlet.DownloadFileServlet" +
              "?_localSource=";

            // The download path is removed from params and sent as _localSource; the uuid is also
            // copied to TempUuid in the return URL.
            String path = (String) params.remove("_Path");

            urlForDownload += (vpmStringServices.encode(path) +              
              "&AttrToValuate=_InterneSource" );

            // on ajoute le parametre _portalButton_<_commandKeyNext>
            params.put( "_portalButton_" + params.get("_commandKeyNext"), "nextHidden");
            params.remove( "_commandKey");
            params.remove( "_portalButton");
            params.remove( "_portalCurrentURL");
            params.put("TempUuid", vpmUuid);

            String currentParamDownload = getHashtableAsURLParameters(params);
            vpmTrace.println("currentParamDownload = " +
              currentParamDownload);

            String urlRedirect=vpmStringServices.encode(protocol+
              "casta/type."+
              "com.lanvebex.vpm.userexit.servlet.RunUserExit"+
              currentParamDownload);

            urlForDownload += ( "&redirect=" + urlRedirect);
            vpmTrace.println("urlForDownload = " +
              urlForDownload);
            CSSRedirectPage redirectPage = new CSSRedirectPage( "wait...", urlForDownload);
            // Hide cursor if needed
                    CommonSupport.hideWaitingCursor();

            return new ResultObject( redirectPage.toString());
        }
        else
        { // Next command to do
            vpmTrace.println( "###### Run User Exit Loop on the next command #######");
    
            // init 2 vectors
            Vector vlist = new Vector();
            Vector vlistName = new Vector();

            String value="";
            String key;
            String lowerKey;
            // Filters keys without regard to case. Any key containing "_vpmuuid" is dropped, so
            // _VpmUuid0 goes as well. Every other key except the listed control keys is stored in
            // two parallel vectors, so names and values share the same index.
            for( Enumeration e = params.keys (); e.hasMoreElements();)
            {
                key = (String) e.nextElement();
                lowerKey =  key.toLowerCase();
                // 1 - retrait des cles _showStatus
                if(( !(lowerKey.compareTo("_showstatus") == 0)) &&
                  // 2 - retrait des cles toolbar
                   (lowerKey.compareTo("toolbar") != 0) &&
                  // 3 - retrait des cles _vpmuuid
                   (lowerKey.indexOf("_vpmuuid") == -1) &&
                  // 4 - retrait des cles _modulename
                   (lowerKey.compareTo("_modulename") != 0) &&
                  // 5 - retrait des cles _commandkey
                   (lowerKey.compareTo("_commandkey") != 0) &&
                  // 6 - retrait des cles instancename
                   (lowerKey.compareTo("instancename") != 0) &&
                  // 7 - retrait des cles _ObjectsSelected
                   (lowerKey.compareTo("_objectsselected") != 0) &&
                  //_appDriverLightLabel
                   (lowerKey.compareTo("_appdriverlightlabel") != 0) &&
                  // 7 - retrait des cles _UserExitApplicationLabel
                   (lowerKey.compareTo("_userexitapplicationlabel") != 0))
                {
                    // return of a value with a key
                    value = (String) params.get(key);
                    // store in the vector for the value
                    vlist.addElement(value);                  
                    vlistName.addElement(key);
                    vpmTrace.println(" RunUserExit In hash Key : "+ key + " value : " + value);
                }
            }
    
            // The name and value lists are added only when at least one key survives; because they
            // are put into params, the executor receives them next to the original keys.
            if ((vlist.size() != 0 )&&( vlistName.size() != 0   ))
            {
                // return of a table string with names and on with values
                String[] tname = new String[vlistName.size()];
                vlistName.copyInto(tname); 
                String[] tvalue = new String[vlist.size()];
                vlist.copyInto(tvalue); 

                // creation a 2 PAList
                PAList palistName = new PAList(PAList.STRING ,tname);
                PAList palistValue = new PAList(PAList.STRING ,tvalue);

                // add them to request
                params.put("_AttrList",palistName);               
                params.put("_ValList",palistValue); 
            }

			PAResult PAresult = null;
			try
			{
				// The whole params table, control keys included, is handed to the encoded command
				// executor.
				PAresult = RunServerCommandEncoded.executeCommand(Pam,params);
				vpmTrace.println(" PAResult on Command selected " + PAresult);
				if ( PAresult != null)
				{
					maskOnObject = PAresult.getMask();
					// getObject is guarded on its own, so if it fails the mask is still kept while
					// specObjectOnObject stays null.
					try {specObjectOnObject = PAresult.getObject();}catch(Throwable ex){ex.printStackTrace();}
					vpmTrace.println(" result on Command selected ShortMessage " + PAresult.getShortMessage());
					vpmTrace.println(" result on Command selected getLongMessage() " + PAresult.getLongMessage());	
					vpmTrace.println(" result on Command selected maskOnObject() " + maskOnObject);
					vpmTrace.println(" result on Command selected result.getObject(); () " + specObjectOnObject);
					vpmTrace.println(" result on Command selected result.haveToRefreshTree(); () " + PAresult.haveToRefreshTree());
					vpmTrace.println(" result on Command selected result _CommandName :" + _CommandName);	
					vpmTrace.println(" result on Command selected result.isLastStep() :" + PAresult.isLastStep());	
					
					//	 KeywordValue, information from CommandMask
					KeywordValue[] lKeywordValue = null;

					if ( specObjectOnObject != null)
					{ // getting information on the last step of the previous command
						// Keyword values are built only from the business object; without one,
						// afterExec receives null.
						lKeywordValue = getKeyValues(specObjectOnObject, PAresult.getShortMessage(), PAresult.getLongMessage(), PAresult.getError());
					}						

					// When a label is given and its application's afterExec returns a URL, the
					// user is redirected there and no page is rendered here.
					if ( moduleName != null && moduleName.length() > 0 )
						{
							UserExitApplication moduleUserExit =  UserExitApplicationProperties.getUserExitApplication(moduleName);

							if ( moduleUserExit == null)
							{
								vpmTrace.println(" RunUserExit No UserExitApplication Found for"+
									" this label");
							}
							else
							{
								//On appelle afterExec.
								
								PortalURL currentLocation = moduleUserExit.afterExec( lKeywordValue);	
								
								if ( currentLocation !=null)
								{
									vpmTrace.println( " RunUserExit redirect to the Next URL ");
									vpmTrace.println( " RunUserExit Next URL : " + currentLocation.toString());
									CSSRedirectPage redirectPage =new CSSRedirectPage( "run...",   
									currentLocation.toString());
									return  new ResultObject ( redirectPage.toString());
								}
							}
						}
					
					// The last step or a non-zero error code exposes the result to the page as
					// _portalResult.
					if(PAresult.isLastStep() || PAresult.getError() != 0)
					{
						// Put the result of last command executed in the parameters viewed by the JSP
						params.put("_portalResult", PAresult);
						 vpmTrace.println(" result on Command selected isLastStep() " + PAresult.isLastStep());	
						 vpmTrace.println(" result on Command selected getError() " + PAresult.getError());
					}

					if ( commandsOnObject == null)
					{
						// The command list comes first from a mask result and, only if that gives
						// none, from the business object.
						if ( maskOnObject != null)
						{ // The result of the command is a mask
							commandsOnObject = ((PAMaskIF) maskOnObject).getCommands();
						 vpmTrace.println("commandsOnObject = " + commandsOnObject);
						}
					}
					if ( commandsOnObject == null)
					{
						if ( specObjectOnObject != null)
						{ // The result of the command is a standard business object
							commandsOnObject = Pam.getAllCommandsOnObject(specObjectOnObject);
						vpmTrace.println("commandsOnObject = " + commandsOnObject);
						}
					}
					
					
					// Both the global setting and IsConfirmationPageRemovable must agree before
					// the page is closed instead of rendered.
					if ( vpmSettingsServices.isConfirmationPageNotRequired() && IsConfirmationPageRemovable(PAresult))
					{
						//Close Page
						
						// Hide cursor if needed
                        CommonSupport.hideWaitingMessage();
                        return close(request);
					}
				}
			}
			catch(Throwable ex)
			{
                // Any failure while executing or handling the result is only printed, and the page
                // is still rendered with whatever objects were set before it.
                ex.printStackTrace();
			}

            // modification de l'acces pour indiquer que l'on est sur le mode temporaire
             startPage.change( 100, str_loading);
            
            String paramPaste=(String)params.get("type");
            vpmTrace.println("RunUserExit Perform : pasteType "+ paramPaste);
            // When a "type" parameter is present, the raw encoded parameters are passed on as
            // _portalParameters.
            if (paramPaste != null)
                params.put("_portalParameters",parameters);            

            String parametersFrom = (String) params.get("_portalParametersFrom");
            if ( parametersFrom != null)
            {
                // _portalParametersFrom is a dataObjectStore key; the stored string and the
                // current parameters are decoded, joined, and replace any _portalParameters set
                // above.
                String parameters_from = (String) dataObjectStore.get( parametersFrom);
                vpmTrace.println("RunUserExit Perform : parametersFrom " + URLDecoder.decode(parameters_from) + URLDecoder.decode(parameters));
                params.put("_portalParameters", URLDecoder.decode(parameters_from) + URLDecoder.decode(parameters));
            }

            /////////////////////////////////////////////////////////////////////////////////////////
            //////////////////////////// CALL the JSP       server side devellopment               //
            /////////////////////////////////////////////////////////////////////////////////////////
            ResultObject ro = new ResultObject(null,"");

            String currentOutput=request.getOutput();

            // Only an output of text/html is rendered; any other output returns the empty
            // ResultObject created above.
            if ( currentOutput.equals("text/html"))
            {
				vpmTrace.println(" ActionBox Perform : running in text/html");
				HTMLrenderHelper helper = HTMLStyleClass.getHTMLRenderHelper(this);
				 
				// Result objects reach the renderer under _portal* keys, and each is added only
				// when non-null.
				if ( specObjectOnObject != null)
					params.put("_portalSpecObject", specObjectOnObject);
				if ( commandsOnObject != null)
					params.put("_portalCommandsOnObject", commandsOnObject);
					 vpmTrace.println("commandsOnObject = " + commandsOnObject);
				if ( maskOnObject != null)
					params.put("_portalMaskOnObject", maskOnObject);
				ro = helper.render( params, request);
			}
            return ro;
        }
    }
                                                 	
    // methode qui recupere les valeurs pour les attributs d'un objet retourner que se soit une PAResult ou un PAMaskIF 
    private KeywordValue[] getKeyValues(CATISpecObject resultat,String ShortMessage, String LongMessage, int error)
    {
		
		// Builds KeywordValue pairs from every attribute of a result object. Scalar values are
		// read only when testAttributeValue reports a value; otherwise the pair carries a null
		// value. Three list attributes get special handling: _AttrList and _ValList are paired by
		// index and appended after all the keys, and _CLinkToRefresh drives node refreshes instead
		// of becoming a pair. _ErrorCode, _ShortMsg and _LongMsg are always the last three
		// entries; error 0 yields "_ErrorCode" = "0".
		if( resultat == null)
			return null;
		
		Vector vlist=new Vector();
			
        CATISpecObject mask =resultat;

		
		CATISpecAttrKey[] mask_keys = null;
		
		String[] saAttrList  = null;
		String[] saValueList = null;
        // Add optional Table of refresh
		String[] saRefLinkCatia=null;
		// Recuperation de toutes les cle/valeur du mask (nom attribut, type donnee, taille tableau, valeur donnee)
		int obj_nb_keys=0;

		// A null key array counts as zero keys, so only the three trailing entries are returned.
		mask_keys = mask.listAttrKeys();
		if ( mask_keys != null)
			obj_nb_keys = mask_keys.length;
		vpmTrace.println(" RunUserExit getKeyValues "+" mask_keys length=" + obj_nb_keys);
				
		for (int ind_MaskAttribute=0; ind_MaskAttribute < obj_nb_keys ; ind_MaskAttribute ++)
		{
			String str_av=null;
			try {
				// Each key is read inside its own try, so a failing attribute leaves str_av null
				// and does not stop the loop.
				switch( mask_keys [ind_MaskAttribute].getType()) 
				{
					case 8: // boolean
						if( ((CATISpecAttrAccess) mask).testAttributeValue( mask_keys [ind_MaskAttribute]))
							str_av = "" + ((CATISpecAttrAccess) mask).getBoolean(mask_keys[ind_MaskAttribute],0);	
					break;
					case 18: // string
						if( ((CATISpecAttrAccess) mask).testAttributeValue( mask_keys [ind_MaskAttribute]))
							str_av = ((CATISpecAttrAccess) mask).getString(mask_keys[ind_MaskAttribute],0);
					break;
					case 28: // integer
						if( ((CATISpecAttrAccess) mask).testAttributeValue( mask_keys [ind_MaskAttribute]))
						str_av = "" + ((CATISpecAttrAccess) mask).getInteger(mask_keys[ind_MaskAttribute],0);
					break;
					case 64: // list
							Object value = null;
							vpmTrace.println(" RunUserExit Mask list="+mask_keys [ind_MaskAttribute].getName());
							String s_Attr_Name = mask_keys [ind_MaskAttribute].getName();
							// Only the three named list attributes are kept; other list attributes
							// produce a pair with a null value.
							value = extractList((CATISpecAttrAccess) mask,mask_keys [ind_MaskAttribute]);
							if(value != null)
							{
								if (s_Attr_Name.equals("_AttrList")) // on a une table de nom d attribut
								{
									saAttrList = (String[])value;
								}
								else
								if (s_Attr_Name.equals("_ValList")) // on a une table de nom d attribut
								{
									saValueList = (String[])value;
								}
								else
								if (s_Attr_Name.equals("_CLinkToRefresh")) // Add optional Table of refresh
								{
									saRefLinkCatia= (String[])value;
								}									
							}			
					break;		
					default:
					break;
			    }
			}catch(Throwable ex){ex.printStackTrace();}
					
			// Ajout des valeurs des executions a la hashtable
			// On saute le nom des tables
			if ((mask_keys [ind_MaskAttribute].getName().equals("_AttrList")) || (mask_keys [ind_MaskAttribute].getName().equals("_ValList"))||(mask_keys [ind_MaskAttribute].getName().equals("_NbNodeToRefresh")))
			{ //dont stock it
			}
			else
			{
				// Add optional Table of refresh
				if (mask_keys [ind_MaskAttribute].getName().equals("_CLinkToRefresh"))
				{
					//on parcourt la hashtable des graphes selectionnes et on rafraichit leurs noeuds
					if (grToRefresh != null)
					{
					Enumeration e = grToRefresh.keys();
					while (e.hasMoreElements())
					{
						String grId = (String) e.nextElement();
						
						PELeaf leaf = (PELeaf) grToRefresh.get(grId);
						
						if (leaf != null)
						{
							int taille = 0;
							if (saRefLinkCatia == null)
								taille = 0;
							else
								taille = saRefLinkCatia.length;
							
							com.lanvebex.catweb.databackend.dataType.PELeaf[] lpelf = new com.lanvebex.catweb.databackend.dataType.PELeaf[taille];

							int y = 0;
							int i = 0; // position in the final table
							while (i < taille)
							{
								// An empty or null link maps to the graph root itself, and any
								// other link is searched under that root. Links {"", "A"} give
								// {root, findInstLeaf(root, "A")}.
								if (saRefLinkCatia[i] == null || saRefLinkCatia[i].length() == 0)
								{
								 lpelf[y++] = leaf;
								}
								else  // on doit aller chercher le node ayant comme ident: saRefLinkCatia
								{
									lpelf[y++] = vpmTreeServices.findInstLeaf( leaf, saRefLinkCatia[i]);
								}
								i++;
							} // end of while on label des elements a mettre a jour
							// An empty link list builds an empty array, and RefreshPSN is not
							// called.
							if (taille != 0)
								vpmTreeServices.RefreshPSN( lpelf );
						} // end of if on leaf 
					} // end of while on tree
					}
				}
				else
				{
					vpmTrace.println(" RunUserExit getKeyValues "+"Key "+mask_keys [ind_MaskAttribute].getName()+"  : "+str_av);
					vlist.addElement(new KeywordValue(mask_keys [ind_MaskAttribute].getName(),str_av));
				}
			}
		}			
							
		if (saAttrList != null && saValueList != null)
		{
			// Pairs are taken by position, with names driving the count: names {"a","b"} and
			// values {"1","2"} add a=1 and b=2.
			for (int i = 0; i < saAttrList.length;i++)
			{
			  String key;
					String Value;
					key=saAttrList[i];
					Value=saValueList[i];
					vpmTrace.println(" RunUserExit "+ "_MaskAttribute name " + key + " :: value " + Value);
					vlist.addElement(new KeywordValue(key,Value));
			}
		}
		

		
		vlist.addElement(new KeywordValue("_ErrorCode", ""+error)); 
		vlist.addElement(new KeywordValue("_ShortMsg",ShortMessage));
		vlist.addElement(new KeywordValue("_LongMsg",LongMessage));
			
		KeywordValue[] kws = null;
		kws = new KeywordValue[vlist.size()];
		vlist.copyInto(kws); 
		return kws;
	
    }
                         
    // methode qui recupere les valeurs pour les attributs d'un objet retourner que se soit une PAResult ou un PAMaskIF 
    private KeywordValue[] getKeyValues(PAMaskIF maskOnObject,String ShortMessage, String LongMessage, int error)
    {
		
		// Mask variant: reads only the default list values of _AttrList and _ValList and pairs
		// them by index, and then appends the same three trailing status entries as the other
		// overload.
		if( maskOnObject == null)
			return null;
		
		vpmTrace.println( " RunUserExit.getKeyValues(PAMaskIF maskOnObject)");
		Vector vlist=new Vector();
		
		try
		{
			// One PAAttribute is passed to getAttribute on every pass, and the return value
			// replaces it each time.
			PAAttribute OnMaskAttribute = new PAAttribute();
			String[] saAttrList  = null;
			String[] saValueList = null;
			  
			for (int i=0; i < maskOnObject.getNumberOfAttributes(); i++)
			{
			  OnMaskAttribute = maskOnObject.getAttribute(i, OnMaskAttribute);
			  if (OnMaskAttribute != null)
			  {
				  vpmTrace.println( " RunUserExit "+ "_MaskAttribute " + OnMaskAttribute.toString());
				  String key;
				  key=OnMaskAttribute.getAttributeName();
				  Object value = null;
				  vpmTrace.println( " RunUserExit "+"_MaskAttribute name " + key);
				  if (key.equals("_AttrList")) // on a une table de nom d attribut
					{
						  PAList mask_palist = OnMaskAttribute.getDefaultPAListValue();
						  if (mask_palist != null)
						  {
							  vpmTrace.println( " RunUserExit "+"palist.getType() " + mask_palist.getType());
									saAttrList = (String[])mask_palist.getValues();
						  }
					}
					if (key.equals("_ValList")) // on a une table de valeur pour attribut
					{
						  PAList mask_palist = OnMaskAttribute.getDefaultPAListValue();
						  if (mask_palist != null)
						  {
						  vpmTrace.println( " RunUserExit "+ "palist.getType() " + mask_palist.getType());
								saValueList = (String[])mask_palist.getValues();
						  }
					} 	
				}
			}
				
			if (saAttrList != null && saValueList != null)
			{
				for (int i = 0; i < saAttrList.length;i++)
				{
						String key;
						String Value;
						key=saAttrList[i];
						Value=saValueList[i];
						vpmTrace.println( " RunUserExit "+ "_MaskAttribute name " + key + " :: value " + Value);
						vlist.addElement(new KeywordValue(key,Value));
				}
			}
		}
		catch (Throwable e) 
		{
			// A failure skips the remaining pairs, but the status entries below are still added.
			e.printStackTrace();
		}
			vlist.addElement(new KeywordValue("_ErrorCode", ""+error)); 
			vlist.addElement(new KeywordValue("_ShortMsg",ShortMessage));
			vlist.addElement(new KeywordValue("_LongMsg",LongMessage));
			
			KeywordValue[] kws = null;
			kws = new KeywordValue[vlist.size()];
			vlist.copyInto(kws); 
			return kws;
	
    }
  
       private Object extractList( CATISpecAttrAccess mask,CATISpecAttrKey att)
    {
	
		  try 
		  {
				int nb_values = 0;

				Object value = null;
				// Returns null when the attribute has no value, when its list type is not the
				// string case, or on any exception.
				if( mask.testAttributeValue( att))
				{
					nb_values = mask.getListSize(att);
					vpmTrace.println("_Mask extractList="+nb_values);
					switch(att.getListType()) 
					{
						case 18: // string list
							String[] sa_list = new String[nb_values];
							// List positions start at 1 in the attribute access and at 0 in the
							// array, so element i goes to sa_list[i-1].
							for( int i=1; i<= nb_values; i++)
							{
										sa_list[i-1] = mask.getString(att,i);

										vpmTrace.println("_Mask extractList value="+sa_list[i-1]);
							}
							value = (Object)sa_list;
						break;
						default:

						break;

				}
			
				}
				return (value);
		  }catch(Throwable ex){ex.printStackTrace(); return null;}
    }
    
    /**
    * return the URI of this request Object
    */
	public String getURI()
	{
		// A fixed URI with the $PROTOCOL token, not the protocol field resolved in the
		// constructor.
		return ( "$PROTOCOL/casta/type.com.lanvebex.vpm.userexit.servlet.RunUserExit");
	}
	
	/**
	 * returns a description of this Object
	 */
	public String getDescription()
	{
		return ("Execute the VPM1 User Exit specified by the _ModuleName parameter.");
	}	
	

	//------------------- javadoc RequestPerformInformation interface -----------------
	
    /* 
     * examples : returns {"_VpmUuid","_VpmType"}
     */ 
	public String[] getObjectDependantInputs()
	{
		return (null);
	}
	
    /* 
     * examples : returns {"CommandName","TypeRequested"}
     */ 
	public String[] getOtherInputs()
	{
		return (null);
	}
	
    /* 
     * examples : returns {"_VpmUuid","_VpmType"}
     */ 
	public String[] getMandatoryObjectDependantInputs()
	{
		// Declares _VpmUuid as the single mandatory object-dependent input.
		String [] a=new String [1];
		a[0]="_VpmUuid";
		return (a);
	}
	
    /* 
     * examples : returns {"CommandName","TypeRequested"}
     */ 
	public String[] getMandatoryOtherInputs()
	{
		// Declares _ModuleName as the single mandatory other input.
		String[] o=new String[1];
		o[0]="_ModuleName";
		return (o);
	}
	
    /* 
     * examples : specify that   "SearchPattern"  is a input   "VpmAccess"  
     */ 
	public String getDescriptionFor(String fieldName)
	{
		// Known input names get a fixed text; any other name returns null.
		if (fieldName.equals("_VpmUuid")) return("The Uuid of the selected Vpm1 Object");
		else if (fieldName.equals("_ModuleName")) return("the module name of the target VPM1 User Exit");
		else if (fieldName.equals("_UserExitApplicationLabel")) return("the name of the UserExitApplication implementation which will process the result of the execution of the target VPM1 User Exit");
		else return(null);
	}
    
	private void graphToRefresh()
	{
		
	}
	
}
