/*
 * Handles one request of the multi-step Replace Where Used command and returns the rendered page.
 * perform decodes the request into a Hashtable of arguments, resolves the selected object from
 * dataObjectStore, and connects the access model for that object's environment. It adds to the
 * arguments along the way, using either the command's hidden key on the first request or the
 * pressed button's ident later. It then passes the arguments to executeCommand and renders the
 * result with the commands, mask and spec object it returns. The command name is kept on the
 * instance between calls, and the protocol setting is shared by all instances.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessManager;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModelIF;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;

import java.util.Hashtable;

/**
   Runs the Replace Where Used portal command through
   model.executeCommand(hArgs) and renders its result.
 **/

public class ReplaceWhereUsed extends RequestHelpers
	implements RequestPerform
{
	private static Trace vpmTrace = Trace.getInstance("Expand Dependencies");
	/**
	 * Static, so each constructor call overwrites it for every instance; it prefixes the
	 * close-page servlet URL used on cancel.
	 */
	private static String  protocol = " ";

	private StartPage    startPage;
	private String       loadingText  = PELanguage.getWidgetsString("Loading_Str");
    /**
     * Survives across perform calls on the same instance: a request without _portalCommandName
     * reuses the name from an earlier request.
     */
    private String      _CommandName = null ;

    public ReplaceWhereUsed( )
  	{
      vpmTrace.println( "Constructor ReplaceWhereUsed Object" );
      this.startPage = StartPage.getInstance();
	  DataSettingManager dmgr = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
	  protocol = dmgr.get("protocol");
  	}

	/**
	 * Executes the requested command step and renders the result.
	 *
	 * @param userRequestor   the client request
	 * @return                the rendered result
	 */
	public ResultObject perform(RequestObject userRequestor)
	{
		// Shown for the whole request; the cancel exit and the normal exit at the end hide it
		// again.
		CommonSupport.showWaitingCursor();

      	vpmTrace.println("\n\n\n\n\n");
      	vpmTrace.println("----------------------------------------------------------------------");
      	vpmTrace.println(" ReplaceWhereUsed" );
	  	String sArgs = userRequestor.getParameters();

      	vpmTrace.println("----------------------------------------------------------------------", 2);
      	vpmTrace.println(" parameters = "+sArgs, 2);
      	vpmTrace.println("----------------------------------------------------------------------", 2);
      	vpmTrace.println("\n\n", 2);

	  	Hashtable hArgs = getDecodedParametersAsHashtable(sArgs);
      	vpmTrace.println("----------------------------------------------------------------------");
      	vpmTrace.println(" hArgs = "+hArgs);
      	vpmTrace.println("----------------------------------------------------------------------");

      // The inherited helper decides whether the start page is served first; a non-null result is
      // returned as is, so the work below runs only when it returns null.
      ResultObject rssp = launchStartPage( this.startPage, this.loadingText, userRequestor, hArgs);
      if (rssp != null)
      return rssp ;

      String commandName = (String)hArgs.get("_portalCommandName");
      if (commandName != null)
      _CommandName = commandName;

      vpmTrace.println ("_CommandName = " + _CommandName) ;
      // Title of the page
      dataObjectStore.put( "_portalTitleCmd", PELanguage.getWidgetsString("ReplaceWhereUsed_Str"));


      	String    keyOnObject = null;
      	PELeaf        portalObject = null;

  		String	  uuidObject = null;
		// _portalObject is a URL-encoded key into dataObjectStore, whose value is either one
		// PELeaf or a PELeaf array, of which only the first element is used.
		String	dataStoreKey = (String) hArgs.get("_portalObject");
		if (dataStoreKey != null) {
      	dataStoreKey = URLDecoder.decode(dataStoreKey);
			if (dataObjectStore.get(dataStoreKey) instanceof PELeaf[])
	  			portalObject = ((PELeaf[]) dataObjectStore.get(dataStoreKey))[0];
			else
				portalObject = (PELeaf) dataObjectStore.get(dataStoreKey);
		}
		vpmTrace.println(" part = "+portalObject+ " ( dataStoreKey = "+dataStoreKey+" )");

      	String    envName;
      	// With no object the "default" environment is used, so the access model lookup still gets
      	// an environment name.
      	if ( portalObject == null )
    		envName = "default";
     	else
      	envName = portalObject.getUuid().getEnv();

      	String    appName      = "Classic VPM1";
      	PortalAccessModelIF accessModel  = PortalAccessManager.getPortalAccessManager().getPortalAccessModel ( appName, envName );
       
		// A failed connect is swallowed and its stack trace printed only when tracing is active;
		// execution goes on with the same model either way.
		if (!accessModel.isConnected()) {
	    	try { 
				accessModel.connect (CommonSupport.getServerHost(), CommonSupport.getClientId());
	    	}
	    	catch ( Throwable error ) {
	    	    if (vpmTrace.getActive()) error.printStackTrace ();
	    	}
		}

		// test if one button was click or not
		String	buttonName = (String )hArgs.get("_portalButton");
		vpmTrace.println(" commandAlias = "+buttonName);
      	vpmTrace.println("\n\n");

		CATISpecObject		CATSpecObject            = null;
		PACommandIF			commandOnObject          = null;
		PACommandsIF		commandsOnObject         = null;
		PAMaskIF			maskOnObject             = null;


		// First request of the command: no button was pressed yet, so the target object's uuid is
		// recorded and the starting command key is looked up.
		if ((buttonName == null) && (portalObject != null)) {

		vpmTrace.println("## Run a special command for INIT mode") ;

		uuidObject	= portalObject.getUuid().toFullString();


		// Except in "Version" mode, _UuidList carries the full uuid string of each leaf in the
		// clipboard's last selection, in the same order; for example, three selected leaves give a
		// STRING PAList of three entries.
		if (!("Version".equals(hArgs.get("_Mode")))){
			PELeaf[] leaves = ((DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager")).getLastSelection();
			String[] uuids = new String[leaves.length];
			for (int i=0;i<uuids.length;i++)
				uuids[i] = leaves[i].getUuid().toFullString();
			hArgs.put("_UuidList",new PAList(PAList.STRING,uuids));
		}
		
  		vpmTrace.println("_CommandName = "+_CommandName) ;
  		// The spec object and its command are resolved only when a command name is known, from
  		// this request or from an earlier one.
  		if (_CommandName != null ){

		CATSpecObject = accessModel.getObject(
                                          	uuidObject,
                                          	((PELeaf) portalObject.getType()).getName(),
                                          	portalObject.getUuid().getEnv()
                                         );

		commandOnObject = ((PortalAccessModel)accessModel).getCommandOnObject( CATSpecObject , _CommandName);
		}
  		vpmTrace.println(" commandOnObject = "+commandOnObject) ;
      	// A non-empty hidden _commandKey is copied into the arguments so executeCommand starts at
      	// that key; without a command only the spec object is traced.
      	if (commandOnObject != null) {
          Hashtable h = ((PACommand) commandOnObject).getHiddenAttributes();
		  if (h != null) {
			String commandKeyValue = (String) h.get("_commandKey");
	  		
			if ( (commandKeyValue != null ) && (!commandKeyValue.equals("")) ){
				
			vpmTrace.println("_commandKey.value = "+commandKeyValue) ;
			hArgs.put("_commandKey",commandKeyValue);
			}
		  }
		}
		else {
			vpmTrace.println(" specObject = "+CATSpecObject) ;
		}
      }

      vpmTrace.println("_uuidObject = "+ uuidObject) ;
 	// uuidObject is set only in the first-request branch, so _VpmUuid is added only on that
 	// request.
 	if (uuidObject != null)
		hArgs.put("_VpmUuid",uuidObject);


      	String         ident  = null;
      	Object         ex     = null;

      // a button was pressed: look up the ident associated with the command key
      if ( buttonName != null ){
          buttonName.replace('+', ' ');
          String commandKey = (String) hArgs.get("_commandKey");
          vpmTrace.println("commandKey = "+commandKey) ;
          // The pressed button is mapped to an ident through the inherited helper, using the
          // command key that came back with the request.
          ident = getIdentFromCommandKey(commandKey);
          vpmTrace.println("ident = "+ident) ;
      }

      // -17: continue with the next command key on the last selection
      if ( ident != null && ident.equals("-17") ) {
	    vpmTrace.println (" ReplaceWhereUsed Perform -17 ");
		System.out.println("\t _commandKeyNext = " + hArgs.get("_commandKeyNext"));
		if (hArgs.get("_commandKeyNext") != null) {
	        hArgs.put("_commandKey", hArgs.get("_commandKeyNext"));		
		}
 	    PELeaf[] leaves = ((DataClipboardManager)DataGlobalDirectoryServer.get("DataClipboardManager")).getLastSelection();
	    String[] uuids = new String[leaves.length];
	    for (int i=0;i<uuids.length;i++)
				uuids[i] = leaves[i].getUuid().toFullString();
	    hArgs.put("_UuidList",new PAList(PAList.STRING,uuids));
	    
         }      
      //
      // -1: the user cancelled, close the page
      if ( ident != null && ident.equals("-1") ) {
      
      	vpmTrace.println (" ReplaceWhereUsed Perform CANCEL ");
     
       String ClosePageServlet = protocol + "casta/type."
            + "com.lanvebex.catweb.servletservices.servlet."
            + "ClosePageServlet";

    	HtmlComponent CSSpage  = new CSSRedirectPage ( "wait...", ClosePageServlet);
    	
    	CommonSupport.hideWaitingCursor();
    	return new ResultObject ( CSSpage.toString() );
      }

	vpmTrace.println("\n\n");
	vpmTrace.println("## Loop on the next command") ;


	try   {

                vpmTrace.println(" >> Before accessModel).executeCommand()" );
                vpmTrace.println(" hArgs = "+hArgs);
		vpmTrace.println("\n");
		long tChrono = System.currentTimeMillis();
      	// Every key added above (_UuidList, _commandKey, _VpmUuid) goes to the command in this one
      	// Hashtable.
      	PAResult rst = ((PortalAccessModel)accessModel).executeCommand ( hArgs );
		vpmTrace.println("\t executeCommand / ellapsed time = "+(((float)(System.currentTimeMillis()-tChrono)/1000.0)+" sec"));
	    vpmTrace.println(" PAResult on Command selected " + rst);

	    if (rst!=null) {

		maskOnObject             =  rst.getMask();
		// If getObject fails, CATSpecObject keeps its earlier value: the object looked up on the
		// first request, or null.
		try {
      				CATSpecObject        =  rst.getObject();
      	}
      	catch (Throwable error )
		{
     		error.printStackTrace () ;
		}
        vpmTrace.println(" result on Command selected :"                 );
        vpmTrace.println("\t ShortMessage = " + rst.getShortMessage() );
        vpmTrace.println("\t getLongMessage()= " + rst.getLongMessage()  );
        vpmTrace.println("\t maskOnObject() = " + maskOnObject         );
        vpmTrace.println("\t getObject() = " + CATSpecObject                );
        vpmTrace.println("\t haveToRefreshTree() = " + rst.haveToRefreshTree());
        vpmTrace.println("\t _CommandName = " + _CommandName);
        vpmTrace.println("\t isLastStep() = "  + rst.isLastStep () + ", "
                                       + " getError() = " + rst.getError()
        );
        vpmTrace.println("\t getError() = " + rst.getError());
        PELanguage.getWidgetsString("RWUResults_Str");

        // On error or on the last step the result is passed on as _portalResult for the renderer.
        // On the last step the commands are taken from the mask and the mask is then dropped, so
        // the page gets commands but no mask. Intermediate steps without error add no
        // _portalResult.
        if (  rst.getError()  != 0 )
  		{
			hArgs.put ("_portalResult", rst );
        } else if ( rst.isLastStep ()) {
	
			hArgs.put ("_portalResult", rst );
		if ( (commandsOnObject == null) && (maskOnObject != null) ) {
			commandsOnObject = maskOnObject.getCommands();
				vpmTrace.println ("commandsOnObject && maskOnObject = " + commandsOnObject);
			}
			maskOnObject = null;
										}
		// If you do not have previous result using commonCommand methods
		if ( (commandsOnObject == null) && (maskOnObject != null) ) {
	        commandsOnObject = maskOnObject.getCommands();
            vpmTrace.println ("commandsOnObject && maskOnObject = " + commandsOnObject);
		}
	else if ( (commandsOnObject == null) && (CATSpecObject != null) ) {
            commandsOnObject = ((PortalAccessModel)accessModel).getAllCommandsOnObject( CATSpecObject );
            vpmTrace.println ("commandsOnObject && specObject = " + commandsOnObject);
         }
         }
        }
        catch (Throwable error )
            {
              if (vpmTrace.getActive()) error.printStackTrace () ;
            }


         // set the Progress Bar to 100%
     	this.startPage.change ( 100, this.loadingText );



		// Returned unchanged when the requested output is not text/html.
		ResultObject    usreqresp  = new ResultObject ( null, "");
     	if ( userRequestor.getOutput().equals("text/html") ) {
        vpmTrace.println (" ReplaceWhereUsed Perform : running in text/html") ;
        HTMLrenderHelper rhp  = HTMLStyleClass.getHTMLRenderHelper(this );

      	vpmTrace.println("\n\n\n\n\n part = "+portalObject    );
      	vpmTrace.println(" specObject = "+CATSpecObject       );
      	vpmTrace.println(" commandsOnObject = "+commandsOnObject );
      	vpmTrace.println(" maskOnObject = "+maskOnObject      );

        //
      	if ( portalObject  != null )
		hArgs.put("_portalObject", dataStoreKey ); 	//This is a handle
        if ( CATSpecObject  != null ) {
	     	hArgs.put("_portalSpecObject", CATSpecObject );
        }
        if ( commandsOnObject  != null ) {
         	hArgs.put("_portalCommandsOnObject", commandsOnObject );
        }
        if ( maskOnObject  != null ) {

	     	hArgs.put("_portalMaskOnObject", maskOnObject );
        }

        //
        usreqresp = rhp.render ( hArgs, userRequestor ) ;

      }  // end for the if on .equals("text/html")



      CommonSupport.hideWaitingCursor();
      return usreqresp;



  } // end for the perform method


}
