/*
 * Expands the dependencies of a part selected in the portal and shows them as a selection in the
 * bookmark tree. perform reads the "NoDirectExpandParsing" property and either hands off to
 * perform2, which parses an XML stream from executeCommand2 with a SAX handler, or runs
 * executeCommand and rebuilds the subtree from the mask attributes in the returned PAResult. Both
 * paths decode the request into a Hashtable, resolve the part from dataObjectStore, connect the
 * "Classic VPM1" access model, add init-only arguments when no button was pressed, and stop early
 * on a cancel ident. Impact data of leaf nodes is saved into hImpactsExpandedNodes before the tree
 * is rebuilt and restored after the root is re-expanded, so the save must come before the rebuild.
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
import com.lanvebex.catweb.cdmaBOM.ExpandTree;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;
import com.lanvebex.expand.ExpandHandler;
import com.lanvebex.expand.ExpandVpm;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Request handler used through RequestPerform; parameter decoding, launchStartPage and
 * getIdentFromCommandKey come from RequestHelpers. The instance keeps state between requests it
 * serves: the last command name and the saved impact vectors.
 */
public class ExpandDependencies extends RequestHelpers implements RequestPerform {

   /**
    * Waiting page shared by both perform paths; it is set to 100 near the end of a request so the
    * loading page is dismissed.
    */
   private StartPage startPage;
   private static Trace vpmTrace = Trace
         .getInstance("Expand Dependencies");
   /**
    * Static, so each constructor call overwrites it for every instance; it is prefixed to the
    * close-page servlet path when a request is cancelled.
    */
   private static String protocol = " ";
   /**
    * Last value received in "_portalCommandName"; because it is a field, a request without that
    * parameter reuses the previous name when looking up the command on the object.
    */
   private String _CommandName = null;
   /**
    * Localised loading label passed both to launchStartPage and to startPage.change.
    */
   private String str_Loading = PELanguage.getWidgetsString("Loading_Str");
   /**
    * Maps upper-cased full UUID strings of leaf nodes to their "ImpactsInPSN" vectors; filled by
    * SaveImpactExpandedNodes and read by RestoreImpactExpandedNodes. Entries are only added or
    * replaced in this class, never removed.
    */
   private Hashtable hImpactsExpandedNodes = new Hashtable();

   /**
    * Takes the "protocol" setting from the DataSettingManager registered in
    * DataGlobalDirectoryServer, which must already be registered when the handler is created.
    */
   public ExpandDependencies() {
      vpmTrace.println("Constructor ExpandDependencies Object");
      startPage = StartPage.getInstance(false);
      DataSettingManager pdataSettingManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
      protocol = pdataSettingManager.get("protocol");
   }

   //
   // This perform will call the XML interface
   // 
   public ResultObject perform2(RequestObject r)
   {
      // XML path: the expansion result arrives as an InputStream that an ExpandHandler parses into
      // an ExpandVpm rooted at the part's root node; ExpandVpm then builds the tree and supplies
      // the nodes to select. Unlike perform, a Throwable from executing the command or creating
      // the parser makes this method return null.
      CommonSupport.showWaitingCursor();
      vpmTrace.println("\n\n\n\n\n");
      vpmTrace.println("----------------------------------------------------------------------");
      vpmTrace.println("ExpandDependencies::perform()");
      String strRequestParams = r.getParameters();

      vpmTrace.println("----------------------------------------------------------------------", 2);
      vpmTrace.println("ExpandDependencies::perform() parameters = " + strRequestParams, 2);
      vpmTrace.println("----------------------------------------------------------------------", 2);
      vpmTrace.println("\n\n", 2);
      // The decoded parameters become the argument table sent to the access model and later to the
      // renderer, so every key added below travels with both.
      Hashtable hashtable_args = getDecodedParametersAsHashtable(strRequestParams);
      vpmTrace.println("----------------------------------------------------------------------");
      vpmTrace.println("ExpandDependencies::perform() hashtable_args = " + hashtable_args);
      vpmTrace.println("----------------------------------------------------------------------");

      // A non-null result means launchStartPage produced the response itself, and it is returned
      // without any expansion taking place.
      ResultObject resultObject = launchStartPage(startPage, str_Loading, r, hashtable_args);
      if ( resultObject != null )
         return( resultObject );

      // get the name of the command to be executed
      String strCommandName = (String) hashtable_args.get("_portalCommandName");
      if ( strCommandName != null )
       _CommandName = strCommandName;
      vpmTrace.println(
         "ExpandDependencies::perform() _CommandName = " + _CommandName);

      // create the model
      PELeaf part = null;
      String _uuidObject = null;
      String dataStoreKey = null;

      // "_portalObject" holds a URL-encoded key into dataObjectStore; when it is absent, part
      // stays null, the environment stays "default" and the init block below is skipped.
      dataStoreKey = (String) hashtable_args.get("_portalObject");

      if ( dataStoreKey != null ) {
         dataStoreKey = URLDecoder.decode(dataStoreKey);
         part = (PELeaf) dataObjectStore.get( dataStoreKey );
      }

      vpmTrace.println(
         "ExpandDependencies::perform() part = "
            + part
            + " ( dataStoreKey = "
            + dataStoreKey
            + " )");

      // create the model
      String accessModelEnvironment = "default";
      if ( part != null )
         accessModelEnvironment = part.getUuid().getEnv();
      // The access model is chosen per environment, taken from the part's UUID; a failed connect
      // is swallowed and only printed when tracing is active, so the request continues with
      // whatever state the model is in.
      PortalAccessModelIF accessModel = PortalAccessManager.getPortalAccessManager()
         .getPortalAccessModel("Classic VPM1", accessModelEnvironment);

      if( !accessModel.isConnected() )
      try {
         accessModel.connect(CommonSupport.getServerHost(), CommonSupport.getClientId() );
      }
      catch(Throwable t) {
         if ( vpmTrace.getActive() ) {
            t.printStackTrace();
         }
      }

      // Get the button on which the user has clicked
      String buttonName = (String) hashtable_args.get("_portalButton");

      vpmTrace.println(
         "ExpandDependencies::perform() commandAlias = " + buttonName);

      vpmTrace.println("\n\n");

      CATISpecObject specObject = null;
      PACommandIF commandOnObject = null;

      // Only a request without "_portalButton" gathers the object, the graph information and the
      // command key.
      if ( buttonName == null ) { // initial loop, something to do only at this one

         // case of CATIA->VPM1 mode !
         if ( part != null ) {

            vpmTrace.println("ExpandDependencies::perform() ## Run a special command for INIT mode");
            _uuidObject = part.getUuid().toFullString();
            specObject  = accessModel.getObject( _uuidObject, part.getType().getName(), part.getUuid().getEnv());

            Vector ve = new Vector();
            // getGraphInfo fills ve with link strings while returning the graph id for the part's
            // father; for example two links become a two-element string PAList under "_clink", and
            // no links give an empty string.
            String graphInfo = vpmTreeServices.getGraphInfo(part.getFather(), ve);
            hashtable_args.put("_graphId", graphInfo);
            if( ve.size() != 0 ) {
               String[] link = new String[ ve.size() ];
               ve.copyInto( link );
               hashtable_args.put("_clink",            new PAList(PAList.STRING, link));
            }
            else hashtable_args.put("_clink",""); 

            vpmTrace.println(
               "ExpandDependencies::perform() _CommandName = "
                  + _CommandName);

            if ( _CommandName != null ) {
               commandOnObject = ((PortalAccessModel)accessModel).getCommandOnObject( specObject, _CommandName );
            }

            vpmTrace.println(
               "ExpandDependencies::perform() commandOnObject = "
                  + commandOnObject);

            if ( commandOnObject != null ) {

               String commandKey = null;
               // The command key is read from the command's hidden attributes and copied into
               // "_commandKey" only when non-empty; the button branch below reads "_commandKey"
               // from the arguments to derive the ident.
               Hashtable hiddenAttributes = ((PACommand) commandOnObject).getHiddenAttributes();
               if ( hiddenAttributes != null ) {
                  commandKey = (String) hiddenAttributes.get("_commandKey");
                  if( commandKey != null && !commandKey.equals("") ) {
                     vpmTrace.println(
                        "ExpandDependencies::perform() _commandKey.value = "
                           + commandKey);
                     hashtable_args.put("_commandKey", commandKey);
                  }
               }
            }
            else {

               vpmTrace.println(
                  "ExpandDependencies::perform() specObject = "
                     + specObject);

            }

            // With the "MaskRequired" property on, the command is asked for XML version 1.00.
            if ( cdmaProperties.getBoolean("MaskRequired") == true ) {
               hashtable_args.put("_XMLVersion", "1.00");
            }
         }
      } // end of initial loop

      vpmTrace.println(
         "ExpandDependencies::perform() _uuidObject = "
            + _uuidObject);
      // "_docUUID" is set only when the init block ran, that is, no button was pressed and the
      // part was found.
      if ( _uuidObject != null ) {
         hashtable_args.put("_docUUID",_uuidObject);
      }

      // Define the wizard with only one buttonName processing.
      // We won't use the _Portalbutton system properties
      String ident = null;
      if ( buttonName != null ) {
         buttonName = buttonName.replace('+', ' ');
         String commandKey = (String) hashtable_args.get("_commandKey");
         vpmTrace.println( "ExpandDependencies::perform() commandKey = " + commandKey);
         // An ident of "-1" is treated as cancel below: the page is redirected to the close-page
         // servlet and no command is executed.
         ident = getIdentFromCommandKey(commandKey);
         vpmTrace.println( "ExpandDependencies::perform() ident = " + ident);
      }

      // On cancel, just close the page
      if ( ident != null ) {
         if ( ident.equals("-1") ) {
            vpmTrace.println("ExpandDependencies::perform() Perform CANCEL ");
            String previousUrl = protocol + "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";
            CSSRedirectPage closePage = new CSSRedirectPage("wait...", previousUrl);
            CommonSupport.hideWaitingCursor();
            return( new ResultObject(closePage.toString()) );
         }
      }
 
      vpmTrace.println("\n\n");
      vpmTrace.println("ExpandDependencies::perform() ## Loop on the next command");

      PELeaf[] nodesToSelect = null;

      // Bookmark Tree Selection
      String numberOfDependencies = PELanguage.getWidgetsString("NumberOfDependencies");

      int selectedNodesNumber = 0;
      PENode rootNode;

      try {

         // Every execution asks for a selection, and for assembly-node expansion when the settings
         // report it as supported.
         hashtable_args.put("_selectRequired", "True");
         if( vpmSettingsServices.isAssemblyNodeSupported() )
            hashtable_args.put("_expandAssemblyNode", "True");

         vpmTrace.println(
            "ExpandDependencies::perform() >> Before accessModel).executeCommand()");
         vpmTrace.println(
            "ExpandDependencies::perform() hashtable_args = "
               + hashtable_args);
         vpmTrace.println("\n");

         boolean checkEllapsedTime = true;
         // Elapsed time is logged in seconds, for example 1530 ms gives 1530/1000.0 = 1.53 sec.
         long startingTime = System.currentTimeMillis();

         InputStream result2 = ((PortalAccessModel) accessModel).executeCommand2(hashtable_args);
         if ( checkEllapsedTime ) {
            long endingTime = System.currentTimeMillis();
            vpmTrace.println("\tExpandDependencies::perform() executeCommand / ellapsed time = " + ((float)( (endingTime - startingTime))/1000.0) + " sec");
         }
         // The root node is fetched here because ExpandVpm attaches its results to it and
         // SaveImpactExpandedNodes must read the current subtree before the parsed result is built
         // into it.
         rootNode = (PENode)vpmTreeServices.getRootNode(part);
         if ( result2 !=null ) {
            // Save the impact data of the currently expanded nodes
            SaveImpactExpandedNodes(rootNode);

            BookmarkTreeManager ptreeManager = BookmarkTreeManager.getInstance();

            SAXParser saxParser = null;
            SAXParserFactory saxFactory = null;
            saxFactory = SAXParserFactory.newInstance();
            // These two features stop the SAX parser from resolving external general and parameter
            // entities in the command's XML stream.
            saxFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            saxParser = saxFactory.newSAXParser();
            ExpandHandler hExpandHandler = new ExpandHandler(); 
            ExpandVpm ei = new ExpandVpm(); 
            try {
               ei.setRoot( rootNode );
               hExpandHandler.setExpandVpm(ei);
               saxParser.parse(result2, hExpandHandler);
               int nbNodesToRefresh = ei.getNbNodeToRefresh();
               
               // The parsed error code and messages go into "_portalResult" for rendering, and the
               // subtitle shows a "?" count until a successful build replaces it.
               PAResult result3 = new PAResult(ei.getIer(),ei.getShortMsg(),ei.getLongMsg(),true);
               hashtable_args.put("_portalResult", result3);
               hashtable_args.put("_portalPageSubTitle",numberOfDependencies+"?");
               // Codes 0 and -2 are both handled as success; only then is the tree built and the
               // selection count taken from the nodes to select, any other code leaves the count
               // at 0.
               if ( ei.getIer() == 0 || ei.getIer() == -2) {
                  ei.build();
                  nodesToSelect = ei.getNodesToSelect();
                  selectedNodesNumber = nodesToSelect.length;
               }
               
            } catch( Exception e ) {
               System.err.println( "error " + e.getMessage() + ">");
               e.printStackTrace();
            }

         }

      }
      catch(Throwable error) {
         System.err.println("  perform2 : <"+error.getMessage()+">");
         error.printStackTrace();
         // Returning here means the tree refresh, the start page completion and the hiding of the
         // waiting cursor below do not run.
         return( null );
      }

      BookmarkTreeManager ptreeManager = BookmarkTreeManager.getInstance();

      // Bookmark Tree Selection ---------------------------------------------
      // We force the expanding because the node is a branch node
      vpmTreeServices.expandRoot( ptreeManager, rootNode);
      RestoreImpactExpandedNodes(rootNode);
      // ---------------------------------------------------------------------
      if ( selectedNodesNumber > 0 ) {
         // Selection is applied only when the build produced nodes to select.
         ptreeManager.setSelection( nodesToSelect );
      }
      // For example three selected nodes give the "NumberOfDependencies" text, then "3", a space
      // and the "Selection_Count" text; the label replaces the "?" subtitle and is shown in the
      // tree.
      String resultLabel = numberOfDependencies + selectedNodesNumber + " " + PELanguage.getWidgetsString("Selection_Count");
      hashtable_args.put("_portalPageSubTitle",resultLabel);
      ptreeManager.displayMessage(resultLabel);                   

      // Here we force the 100% to hide the waiting page
      startPage.change(100,str_Loading);

      // the servlet is used in text/html mode
      ResultObject resultObject2 = new ResultObject( null, "");
      // Only text/html output is rendered; any other output type gets the empty ResultObject
      // created above.
      if (r.getOutput().equals("text/html")) {

         vpmTrace.println("ExpandDependencies::perform() ExpandDependencies Perform : running in text/html");

         HTMLrenderHelper renderer = HTMLStyleClass.getHTMLRenderHelper(this);
         resultObject2 = renderer.render( hashtable_args , r);

      }

      // hide all waiting cursors
      CommonSupport.hideWaitingCursor();

      return ( resultObject2 );
   }

   //
   // This perform will call the model interface.
   // It is only used when "NoDirectExpandParsing" is true,
   // otherwise perform2 is called.
   // 
   public ResultObject perform(RequestObject r) {

      // The command returns a PAResult whose mask attributes are turned into the expanded subtree
      // by ExpandTree, and the mask, object and command set are forwarded to the renderer.
      // Throwables raised after the arguments are built are only traced, and rendering still goes
      // ahead with what was collected.
      boolean performXML = false;
      if ( ! cdmaProperties.getBoolean("NoDirectExpandParsing") )
         performXML = true;

      if ( performXML )
         return( perform2(r) );
      
      CommonSupport.showWaitingCursor();
      vpmTrace.println("\n\n\n\n\n");
      vpmTrace.println("----------------------------------------------------------------------");
      vpmTrace.println("ExpandDependencies::perform()");
      String strRequestParams = r.getParameters();

      vpmTrace.println("----------------------------------------------------------------------", 2);
      vpmTrace.println("ExpandDependencies::perform() parameters = " + strRequestParams, 2);
      vpmTrace.println("----------------------------------------------------------------------", 2);
      vpmTrace.println("\n\n", 2);
      Hashtable hashtable_args = getDecodedParametersAsHashtable(strRequestParams);
      vpmTrace.println("----------------------------------------------------------------------");
      vpmTrace.println("ExpandDependencies::perform() hashtable_args = " + hashtable_args);
      vpmTrace.println("----------------------------------------------------------------------");

      // Same early return as in perform2 when launchStartPage produced the response itself.
      ResultObject resultObject = launchStartPage(startPage, str_Loading, r, hashtable_args);
      if ( resultObject != null )
         return( resultObject );

      // get the name of the command to be executed
      String strCommandName = (String) hashtable_args.get("_portalCommandName");
      if ( strCommandName != null )
       _CommandName = strCommandName;
      vpmTrace.println(
         "ExpandDependencies::perform() _CommandName = " + _CommandName);

      // create the model
      PELeaf part = null;
      String _uuidObject = null;
      String dataStoreKey = null;

      dataStoreKey = (String) hashtable_args.get("_portalObject");

      if ( dataStoreKey != null ) {
         dataStoreKey = URLDecoder.decode(dataStoreKey);
         part = (PELeaf) dataObjectStore.get( dataStoreKey );
      }

      vpmTrace.println(
         "ExpandDependencies::perform() part = "
            + part
            + " ( dataStoreKey = "
            + dataStoreKey
            + " )");

      // create the model
      String accessModelEnvironment = "default";
      if ( part != null )
         accessModelEnvironment = part.getUuid().getEnv();
      PortalAccessModelIF accessModel = PortalAccessManager.getPortalAccessManager()
         .getPortalAccessModel("Classic VPM1", accessModelEnvironment);

      if( !accessModel.isConnected() )
      try {
         accessModel.connect(CommonSupport.getServerHost(), CommonSupport.getClientId() );
      }
      catch(Throwable t) {
         if ( vpmTrace.getActive() ) {
            t.printStackTrace();
         }
      }

      // Get the button on which the user has clicked
      String buttonName = (String) hashtable_args.get("_portalButton");

      vpmTrace.println(
         "ExpandDependencies::perform() commandAlias = " + buttonName);

      vpmTrace.println("\n\n");

      CATISpecObject specObject = null;
      PACommandIF commandOnObject = null;
      PACommandsIF commandsOnObject = null;
      PAMaskIF maskOnObject = null;

      // Same init-only gathering as in perform2; here the command found on the object is used only
      // for its command key.
      if ( buttonName == null ) { // initial loop, something to do only at this one

         // case of CATIA->VPM1 mode !
         if ( part != null ) {

            vpmTrace.println("ExpandDependencies::perform() ## Run a special command for INIT mode");
            _uuidObject = part.getUuid().toFullString();
            specObject  = accessModel.getObject( _uuidObject, part.getType().getName(), part.getUuid().getEnv());

            Vector ve = new Vector();
            String graphInfo = vpmTreeServices.getGraphInfo(part.getFather(), ve);
            hashtable_args.put("_graphId", graphInfo);
            if( ve.size() != 0 ) {
               String[] link = new String[ ve.size() ];
               ve.copyInto( link );
               hashtable_args.put("_clink",            new PAList(PAList.STRING, link));
            }
            else hashtable_args.put("_clink",""); 

            vpmTrace.println(
               "ExpandDependencies::perform() _CommandName = "
                  + _CommandName);

            if ( _CommandName != null ) {
               commandOnObject = ((PortalAccessModel)accessModel).getCommandOnObject( specObject, _CommandName );
            }

            vpmTrace.println(
               "ExpandDependencies::perform() commandOnObject = "
                  + commandOnObject);

            if ( commandOnObject != null ) {

               String commandKey = null;
               Hashtable hiddenAttributes = ((PACommand) commandOnObject).getHiddenAttributes();
               if ( hiddenAttributes != null ) {
                  commandKey = (String) hiddenAttributes.get("_commandKey");
                  if( commandKey != null && !commandKey.equals("") ) {
                     vpmTrace.println(
                        "ExpandDependencies::perform() _commandKey.value = "
                           + commandKey);
                     hashtable_args.put("_commandKey", commandKey);
                  }
               }
            }
            else {

               vpmTrace.println(
                  "ExpandDependencies::perform() specObject = "
                     + specObject);

            }

            if ( cdmaProperties.getBoolean("MaskRequired") == true ) {
               hashtable_args.put("_XMLVersion", "1.00");
            }
         }
      } // end of initial loop

      vpmTrace.println(
         "ExpandDependencies::perform() _uuidObject = "
            + _uuidObject);
      if ( _uuidObject != null ) {
         hashtable_args.put("_docUUID",_uuidObject);
      }

      // Define the wizard with only one buttonName processing.
      // We won't use the _Portalbutton system properties
      String ident = null;
      if ( buttonName != null ) {
         buttonName = buttonName.replace('+', ' ');
         String commandKey = (String) hashtable_args.get("_commandKey");
         vpmTrace.println( "ExpandDependencies::perform() commandKey = " + commandKey);
         ident = getIdentFromCommandKey(commandKey);
         vpmTrace.println( "ExpandDependencies::perform() ident = " + ident);
      }

      // On cancel, just close the page
      if ( ident != null ) {
         // Cancel closes the page through the close-page servlet before any command is executed.
         if ( ident.equals("-1") ) {
            vpmTrace.println("ExpandDependencies::perform() Perform CANCEL ");
            String previousUrl = protocol + "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";
            CSSRedirectPage closePage = new CSSRedirectPage("wait...", previousUrl);
            CommonSupport.hideWaitingCursor();
            return( new ResultObject(closePage.toString()) );
         }
      }
 
      vpmTrace.println("\n\n");
      vpmTrace.println("ExpandDependencies::perform() ## Loop on the next command");

      PAResult result = null;
      // Bookmark Tree Selection
      String numberOfDependencies = PELanguage.getWidgetsString("NumberOfDependencies");
      try {

         // Same argument additions as in perform2 before executing the command.
         hashtable_args.put("_selectRequired", "True");
         if( vpmSettingsServices.isAssemblyNodeSupported() )
            hashtable_args.put("_expandAssemblyNode", "True");
         
         vpmTrace.println( "ExpandDependencies::perform() >> Before accessModel).executeCommand()");
         vpmTrace.println( "ExpandDependencies::perform() hashtable_args = " + hashtable_args);
         vpmTrace.println("\n");

         boolean checkEllapsedTime = true;
         long startingTime = System.currentTimeMillis();
         result = ((PortalAccessModel) accessModel).executeCommand(hashtable_args);
         if ( checkEllapsedTime ) {
           long endingTime = System.currentTimeMillis();
           vpmTrace.println("\tExpandDependencies::perform() executeCommand / ellapsed time = " + ((float)( (endingTime - startingTime))/1000.0) + " sec");
         }

         // call the model and get the result which
         // will have been refresh because executed
         // on specObject.
         vpmTrace.println(" PAResult on Command selected " + result);
         if (result != null) {

            // Mask and refreshed object are read from the result; a failure reading the object is
            // printed and specObject keeps the value from the init block.
            maskOnObject = result.getMask();
            try {
               specObject = result.getObject();
            }
            catch(Throwable t) {
               t.printStackTrace();
            }

            vpmTrace.println("ExpandDependencies::perform() result on Command selected :");
            vpmTrace.println("\t ShortMessage = " + result.getShortMessage());
            vpmTrace.println("\t getLongMessage()= " + result.getLongMessage());
            vpmTrace.println("\t maskOnObject() = " + maskOnObject);
            vpmTrace.println("\t getObject() = " + specObject);
            vpmTrace.println("\t haveToRefreshTree() = " + result.haveToRefreshTree() );
            vpmTrace.println("\t _CommandName = " + _CommandName );

            vpmTrace.println(
               "ExpandDependencies::perform() result on Command selected isLastStep() = "
                  + result.isLastStep()
                  + ",  getError() = "
                  + result.getError());

            // Codes 0 and -2 count as success, but the tree only changes when the result also
            // reports its last step.
            if ( (result.getError() == 0) || ( result.getError() == -2 ) ) {

               if ( result.isLastStep() ) {

                  // Bookmark Tree Selection
                  hashtable_args.put("_portalResult", result );
                  // The subtree is rebuilt from the root of the part, not from the part itself.
                  PENode thePart = (PENode)vpmTreeServices.getRootNode( part );

                  ExpandTree eTree = new ExpandTree(null);
                  Vector refVector = null;

                  BookmarkTreeManager ptreeManager = BookmarkTreeManager.getInstance();

                  // Impacts are saved before setChildren(null) drops the old children, after which
                  // the leaf vectors could no longer be reached from thePart.
                  SaveImpactExpandedNodes(thePart);

                  // the init model will bring back the children so
                  // remove their old representation
                  thePart.setChildren( null );
                  if ( ptreeManager.isOpen( thePart ) ) {
                     // collapse (and expand later)
                     ptreeManager.closeNode(thePart, true);
                  }
                  PAAttribute anAttr = null;
                  // Attributes are scanned in order; each may carry "_RootExpandStatus", and the
                  // scan stops at the first "_ExpandDependenciesInstance" attribute after building
                  // the tree from it, so status values on later attributes are not applied.
                  int nbAttributes = maskOnObject.getNumberOfAttributes();
                  for (int i=0; i<nbAttributes; i++) {
                     anAttr = maskOnObject.getAttribute(i);
                     vpmTrace.println("\t anAttr["+i+"] = " + anAttr.getAttributeName() );

                     // first set the status of the component
                     String expandStatus = (String)anAttr.getProperty("_RootExpandStatus");
                     vpmTrace.println( "\n ExpandDependencies::perform() RootExpandStatus = " + expandStatus );
                     if ( expandStatus != null ) {
                        vpmTreeServices.setExpandStatus(thePart,new Integer(expandStatus));
                     }

                     // ifs the attribute we have expand the first several level instances
                     if ( anAttr.getAttributeName().equals("_ExpandDependenciesInstance") ) {

                        // buildTree returns a vector whose element 0 holds the new children and
                        // element 1 the nodes to select, as read below.
                        refVector = eTree.buildTree( thePart, anAttr, true, "_ExpandedDependencies", true);
                        break;

                     }
                  }

                  int selectedNodesNumber = 0;

                  BookmarkTreeManager ptreeManager2 = BookmarkTreeManager.getInstance();
                  // Bookmark Tree Selection
                  if ( refVector != null ) {
                     PELeaf[] newChildren = (PELeaf[])refVector.elementAt(0);

                     // Expansion, impact restore and selection happen only when the build produced
                     // at least one child; otherwise the count stays 0.
                     if ( newChildren != null && newChildren.length > 0 ) {

                        vpmTrace.println(
                           "\t ExpandDependencies::perform() newChildren.length = "
                              + newChildren.length);

                        if ( vpmTrace.getActive() ) {
                           vpmTreeServices.dumpTree( newChildren[0].getFather() );
                        }

                        // Bookmark Tree Selection ---------------------------------------------
                        // We force the expanding because the node is a branch node
                        vpmTreeServices.expandRoot( ptreeManager2, thePart);
                        RestoreImpactExpandedNodes(thePart);
                        // ---------------------------------------------------------------------

                        PELeaf[] nodesToSelect = null;
                        PELeaf[] nodesToSelect2 = (PELeaf[]) refVector.elementAt(1);
                        // The built selection goes through getNodesToSelect with thePart before
                        // being applied, and the tree is updated before setSelection.
                        nodesToSelect = vpmTreeServices.getNodesToSelect(thePart, nodesToSelect2);
                        selectedNodesNumber = nodesToSelect.length;
                        ptreeManager2.update();
                        ptreeManager2.setSelection( nodesToSelect );

                     }
                  }

                  // Same label form as in perform2, for example "NumberOfDependencies" text, a
                  // count of 2, a space and the "Selection_Count" text.
                  String resultLabel = numberOfDependencies+selectedNodesNumber+" "+PELanguage.getWidgetsString("Selection_Count");
                  hashtable_args.put("_portalPageSubTitle",resultLabel);
                  ptreeManager2.displayMessage(resultLabel);                   

                  // if the command has not been defined yet (expand) and
                  // if we have a mask (expand) then try to get it from the mask (expand)
                  if (( commandsOnObject == null ) && ( maskOnObject != null )) {
                     // Commands are taken from the mask here because the mask is cleared right
                     // after, which also keeps it out of the rendered arguments and from the
                     // command lookup below.
                     commandsOnObject = maskOnObject.getCommands();
                     vpmTrace.println(
                        "ExpandDependencies::perform() commandsOnObject && maskOnObject = "
                           + commandsOnObject);
                  }

                  // the mask is no more usefull
                  maskOnObject = null;

               }
            }
            else {
               // Set the hashtable args values
               String pageSubTitle = PELanguage.getWidgetsString("NumberOfDependencies")+"?";
               // A failing code still publishes the result under "_portalResult", with a "?"
               // subtitle since no count is known.
               hashtable_args.put("_portalResult",        result );
               hashtable_args.put("_portalPageSubTitle",  pageSubTitle);
            }

            // object : here use for the header (get name, description, ...)
            // not to send the full snapshot only object or mask is perhaps
            // something faster

            // if the command has not been defined yet (does)
            // and if we have a mask (does)
            if (( commandsOnObject == null ) && ( maskOnObject != null )) {

               // Reached when the mask is still set, that is after a failure or a non-last step;
               // otherwise commands come from the object through getAllCommandsOnObject.
               commandsOnObject = maskOnObject.getCommands();

               vpmTrace.println(
                  "ExpandDependencies::perform() commandsOnObject && maskOnObject = "
                     + commandsOnObject);

            } else if (( commandsOnObject == null ) && ( specObject != null )) {

               // then try to get it from the specObject
               commandsOnObject = ((PortalAccessModel)accessModel).getAllCommandsOnObject(specObject);

               vpmTrace.println(
                  "ExpandDependencies::perform() commandsOnObject && specObject = "
                     + commandsOnObject);

            }
         }
      }
      catch(Throwable e) {

         // Errors are only printed when tracing; the page is still completed and rendered with the
         // arguments set so far.
         if ( vpmTrace.getActive() ) {
            e.printStackTrace();
         }
      }

      // Here we force the 100% to hide the waiting page
      startPage.change(100,str_Loading);

      // the servlet is used in text/html mode
      ResultObject resultObject2 = new ResultObject( null, "");
      if (r.getOutput().equals("text/html") == true) {

         vpmTrace.println("ExpandDependencies::perform() ExpandDependencies Perform : running in text/html");

         HTMLrenderHelper renderer = HTMLStyleClass.getHTMLRenderHelper(this);

         vpmTrace.println("\n\n\n\n\n ExpandDependencies::perform() part = " + part);
         vpmTrace.println("ExpandDependencies::perform() specObject = " + specObject);
         vpmTrace.println("ExpandDependencies::perform() commandsOnObject = " + commandsOnObject );
         vpmTrace.println("ExpandDependencies::perform() maskOnObject = " + maskOnObject );

         // Hashtable keys definition
         if ( part !=null )            hashtable_args.put("_portalObject",            dataStoreKey);
         if ( specObject !=null )      hashtable_args.put("_portalSpecObject",        specObject);
         if ( commandsOnObject!=null ) hashtable_args.put("_portalCommandsOnObject",  commandsOnObject);
         if ( maskOnObject!=null )     hashtable_args.put("_portalMaskOnObject",      maskOnObject);

         // create the result object containing the rendered page
         // warning we don't always need to give the mask and specObject
         // if null given that the associated xsl won't search them
         resultObject2 = renderer.render( hashtable_args , r);

      }

      // hide all waiting cursors
      CommonSupport.hideWaitingCursor();

      // return the result object
      return resultObject2;
   }

   /**
    * Walks the subtree depth-first and, for each node without children, stores its non-empty
    * "ImpactsInPSN" vector under its upper-cased full UUID; nodes with children store nothing and
    * only pass the walk on.
    */
   private void SaveImpactExpandedNodes(PELeaf part)
   {
     PELeaf[] children = null;

     if ( part instanceof PENode) {
        children = ((PENode)(part)).getChildren();
     }

     // A PELeaf that is not a PENode, or a PENode with null or empty children, is handled as a
     // leaf.
     if (children==null  || children.length == 0) {
        // leaf node
        Vector vect = (Vector) part.getSystemProperty("ImpactsInPSN");
        String uuid = part.getUuid().toFullString();
        // Upper-casing makes the lookup in RestoreImpactExpandedNodes independent of the case of
        // the UUID string.
        uuid = uuid.toUpperCase();

        if (vect !=null && vect.size()>0)
        {
           hImpactsExpandedNodes.put(uuid,vect);
        }
     }
     else
     {
        for (int i=0; i<children.length; i++) {
           SaveImpactExpandedNodes(children[i]);
        }
     }

   }
   /**
    * Visits every node, not only leaves, because a node that was a leaf when saved may have
    * children after the rebuild; a match puts the vector back and, for a PENode, expands it one
    * level.
    */
   private void RestoreImpactExpandedNodes(PELeaf part)
   {
      String uuid = part.getUuid().toFullString();
      uuid = uuid.toUpperCase();

      Vector vect = (Vector)hImpactsExpandedNodes.get(uuid);

      if (vect != null && vect.size() > 0)
      {
         part.putSystemProperty("ImpactsInPSN",vect);
         if (part instanceof PENode) {
            vpmTreeServices.expandNode(((PENode)part),1);
         }
      }

      PELeaf[] children = null;
      if ( part instanceof PENode) {
         children = ((PENode)(part)).getChildren();
      }
      // Children are read after expandNode, so any children it added are visited too.
      if (children !=null )
         for (int i=0; i<children.length; i++) {
            RestoreImpactExpandedNodes(children[i]);
         }
   }
}
