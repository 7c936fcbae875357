/*
 * Runs a search-in-PSN request against the "Classic VPM1" portal access model and shows the result
 * in the bookmark tree. Each request reads the selected leaves stored under a data-store key and
 * connects the access model for their environment. It then fills the argument table with UUIDs, a
 * graph id and clinks, and executes one command. The outcome rebuilds the children under the
 * matching selected roots, selects the found nodes, and renders an HTML page from the same table.
 * perform forwards to perform2, which parses a streamed XML reply when a button was pressed. It
 * keeps its own mask-based path only when the "NoDirectExpandParsing" property is set. State
 * shared across calls is the static protocol prefix and the last command name.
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
import com.lanvebex.catweb.classicVPM1.utils.byteToStringServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataClipboardManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;
import com.lanvebex.expand.ExpandVpm;
import com.lanvebex.expand.RefreshHandler;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Handles one portal request per call to perform; both entry points read and write the single
 * argument Hashtable that is finally handed to the HTML renderer.
 */
public class SearchPartInPSN extends RequestHelpers implements RequestPerform {

  /**
   * One static trace channel serves every instance; the stack traces of swallowed exceptions are
   * printed only when this trace is active, depending on the catch block.
   */
  private static Trace vpmTrace = Trace.getInstance("Expand Dependencies");

  /**
   * Static, so each constructor call overwrites it for all instances; it is only used as the
   * prefix of the close-page redirect built on the cancel path.
   */
  private static String protocol = " ";

  private StartPage startPage;
  /**
   * Resolved once per instance; the same text is passed to launchStartPage and to the final start
   * page update at 100.
   */
  private String str_Loading = PELanguage.getWidgetsString("Loading_Str");

  /**
   * Kept between requests on the same instance: a request without "_portalCommandName" reuses the
   * name from an earlier request, and it stays null until one arrives.
   */
  private String _CommandName = null;

  /**
   * Takes the start page singleton and reads the "protocol" setting from the global
   * DataSettingManager, so the cancel redirect uses whatever value was current when the latest
   * instance was built.
   */
  public SearchPartInPSN() {
    vpmTrace.println("Constructor SearchPartInPSN Object");

    startPage = StartPage.getInstance(false);
  
    // Use the global resources directory
    DataSettingManager dataSettingManager = (DataSettingManager)DataGlobalDirectoryServer
        .get("DataSettingManager");

    protocol = dataSettingManager.get("protocol");
  }

  /**
   * Runs the search in one step. With no "_portalButton" it is the init call, which looks up the
   * command key and executes a command that returns a PAResult. With a button it executes a
   * command that returns an XML InputStream, parsed by RefreshHandler. Ident "-1" cancels with a
   * close-page redirect. Ident "-17" switches to the next command key and takes the PAResult path.
   * The result is rendered as HTML only when the request output is "text/html"; otherwise an empty
   * ResultObject is returned.
   */
  public ResultObject perform2(RequestObject request) {
    ResultObject response = null;

    CommonSupport.showWaitingCursor();

    vpmTrace.println("\n\n\n\n\n");
    vpmTrace.println("----------------------------------------------------------------------");
    vpmTrace.println(" SearchPartInPSN::perform()");

    String param = request.getParameters();
    vpmTrace.println("----------------------------------------------------------------------", 2);
    vpmTrace.println("SearchPartInPSN::perform() parameters = " + param, 2);
    vpmTrace.println("----------------------------------------------------------------------", 2);
    vpmTrace.println("\n\n", 2);

    Hashtable hashtable_args = getDecodedParametersAsHashtable(param);
    vpmTrace.println("----------------------------------------------------------------------");
    vpmTrace.println("SearchPartInPSN::perform() hashtable_args = " + hashtable_args);
    vpmTrace.println("----------------------------------------------------------------------");

    // A non-null response from launchStartPage is returned as is, so no lookup, connection or
    // command runs on that request.
    response = launchStartPage(startPage, str_Loading, request, hashtable_args);
    if (response != null) {
      return response;
    }

    // Overwrites the remembered command name only when the parameter is present, so a missing
    // parameter leaves the previous value in place.
    String tmpName = (String) hashtable_args.get("_portalCommandName");
    if (tmpName != null) {
      _CommandName = tmpName;
    }
    vpmTrace.println("SearchPartInPSN::perform() _CommandName = " + _CommandName);

    PELeaf[] selected = null;
    PELeaf part = null;
    String uuidObject = null;

    // Get the part and its corresponding session
    String dataStoreKey = (String) hashtable_args.get("_portalObject");
    // The key arrives URL-encoded and is decoded before the store lookup; the decoded form is also
    // what is put back into "_portalObject" for rendering. The part is the first leaf of the
    // stored array.
    if (dataStoreKey != null) {
      dataStoreKey = URLDecoder.decode(dataStoreKey);
      selected = (PELeaf[]) dataObjectStore.get(dataStoreKey);
      part = selected[0];
    }
    vpmTrace.println("SearchPartInPSN::perform() part = " + part + " ( dataStoreKey = " + dataStoreKey + " )");
    // Without a part the access model for the "default" environment is used, so a request with no
    // "_portalObject" still reaches the command execution below.
    String theEnvironment = (part != null) ? part.getUuid().getEnv() : "default";

    // Get the portal access model.
    PortalAccessModelIF accessModel = PortalAccessManager.getPortalAccessManager()
        .getPortalAccessModel("Classic VPM1", theEnvironment);

    // Connect (Multi-Environment access)
    if (!accessModel.isConnected()) {
      // A connection failure is swallowed and execution continues with the unconnected model;
      // later calls on it may then fail inside the outer try.
      try {
        accessModel.connect(CommonSupport.getServerHost(), CommonSupport.getClientId());
      } catch (Throwable justThrowIt) {
        if (vpmTrace.getActive()) {
          justThrowIt.printStackTrace();
        }
      }
    }

    // A present "_portalButton" marks a follow-up step from the rendered page; its absence
    // together with a part marks the init call.
    String command_alias = (String) hashtable_args.get("_portalButton");
    vpmTrace.println("SearchPartInPSN::perform() commandAlias = " + command_alias);
    vpmTrace.println("\n\n");

    CATISpecObject specObject = null;
    PACommandIF commandOnObject = null;
    PACommandsIF aCommands = null;
    PAMaskIF aMask = null;

    // Init call: the arguments for the command are prepared here, before anything is executed.
    if (command_alias == null && part != null) {
      // Get the uuid of the object
      vpmTrace.println("SearchPartInPSN::perform() ## Run a special command for INIT mode");

      // Get the object
      uuidObject = part.getUuid().toFullString();

      // ## 2 or more parts or more selected
      PELeaf[] lastSelected = ((DataClipboardManager) DataGlobalDirectoryServer.get("DataClipboardManager"))
          .getLastSelection();

      // UUIDs come from the clipboard's last selection, while the clinks below come from the
      // leaves stored under the data-store key; the two arrays need not have the same length.
      String[] uuidList = new String[lastSelected.length];
      for (int i = 0; i < uuidList.length; i++) {
        uuidList[i] = lastSelected[i].getUuid().toFullString();
      }
      hashtable_args.put("_UuidList", new PAList(10, uuidList));
      hashtable_args.put("_GraphID", vpmTreeServices.getGraphId(part));

      // One clink string per stored leaf, in the same order; getRootPart later compares returned
      // clinks with these same strings to find the node to rebuild.
      String[] tmpStrClinks = new String[selected.length];
      for (int i = 0; i < tmpStrClinks.length; i++)
        tmpStrClinks[i] = vpmTreeServices.getClinkArrayAsString(selected[i]);
      hashtable_args.put("_Clinks", new PAList(10, tmpStrClinks));

      vpmTrace.println("SearchPartInPSN::perform() _CommandName = " + _CommandName);
      // The command is looked up only when a command name is known; otherwise commandOnObject
      // stays null and no "_commandKey" is added here.
      if (_CommandName != null) {
        specObject = accessModel.getObject(uuidObject, part.getType().getName(), part.getUuid().getEnv());
        commandOnObject = ((PortalAccessModel) accessModel).getCommandOnObject(specObject, _CommandName);
      }
      vpmTrace.println("SearchPartInPSN::perform() commandOnObject = " + commandOnObject);

      if (commandOnObject != null) {

        Hashtable strHiddenAttributes = ((PACommand) commandOnObject).getHiddenAttributes();

        if (strHiddenAttributes != null) {

          String _commandKey = (String) strHiddenAttributes.get("_commandKey");
          // An empty or missing hidden "_commandKey" is ignored, so any "_commandKey" already in
          // the request parameters is kept.
          if ((_commandKey != null) && !_commandKey.equals("")) {
            vpmTrace.println("SearchPartInPSN::perform() _commandKey.value = " + _commandKey);
            hashtable_args.put("_commandKey", _commandKey);
          }
        }

      } else {
        vpmTrace.println("SearchPartInPSN::perform() specObject = " + specObject);
      }
      
      // Force XML V1 for Masks
      if (cdmaProperties.getBoolean("MaskRequired"))
      {
      	hashtable_args.put("_XMLVersion", "1.00");
      }

    }

    vpmTrace.println("SearchPartInPSN::perform() _uuidObject = " + uuidObject);

    // ## Break the loop if (_portalButton)
    String _commandKey = null;
    String ident = null;
    PAResult result = null;

    // The alias arrives with '+' for spaces, e.g. "Search+PSN" becomes "Search PSN"; the ident is
    // taken from the "_commandKey" parameter by the inherited getIdentFromCommandKey.
    if (command_alias != null) {
      command_alias = command_alias.replace('+', ' ');

      // Get the object
      _commandKey = (String) hashtable_args.get("_commandKey");
      vpmTrace.println("SearchPartInPSN::perform() commandKey = " + _commandKey);

      ident = getIdentFromCommandKey(_commandKey);
      vpmTrace.println("SearchPartInPSN::perform() ident = " + ident);
    }

    // Ident "-17" moves "_commandKeyNext" into "_commandKey" and refreshes "_UuidList" from the
    // clipboard. Clearing command_alias makes the step below use executeCommand with a PAResult
    // instead of the stream path.
    if (ident != null && ident.equals("-17")) {
      vpmTrace.println("SearchPartInPSN::perform() SearchPartInPSN Perform -17 ");
      // If "_commandKeyNext" is absent, Hashtable.put throws NullPointerException on the null
      // value; this line is outside the try, so the exception leaves the method.
      hashtable_args.put("_commandKey", hashtable_args.get("_commandKeyNext"));

      PELeaf[] lastSelected = ((DataClipboardManager) DataGlobalDirectoryServer.get("DataClipboardManager"))
          .getLastSelection();

      String[] uuidList = new String[lastSelected.length];
      for (int i = 0; i < uuidList.length; i++) {
        uuidList[i] = lastSelected[i].getUuid().toFullString();
      }
      hashtable_args.put("_UuidList", new PAList(10, uuidList));

      command_alias = null;
    }

    // Ident "-1" ends the request at once with a redirect page to the close-page servlet, built on
    // the static protocol prefix; nothing is executed or rendered.
    if (ident != null && ident.equals("-1")) {
      vpmTrace.println("SearchPartInPSN::perform() SearchPartInPSN Perform CANCEL ");
      // put a waiting page
      String kPage = protocol + "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";
      CSSRedirectPage cssPage = new CSSRedirectPage("wait...", kPage);

      // The waiting cursor is hidden here because this return skips the hideWaitingCursor call at
      // the end of the method.
      CommonSupport.hideWaitingCursor();

      return new ResultObject(cssPage.toString());
    }

    vpmTrace.println("\n\n");
    vpmTrace.println("SearchPartInPSN::perform() ## Loop on the next command");

    InputStream inputStream = null;
    // Every failure inside this block, including parsing setup and tree updates, is caught below,
    // and control falls through to rendering with whatever state was reached.
    try {
      /**
       * The SearchPsn command is done now in 1 step
       * -Expand of the root
       * -Call for expand
       *  Command must be done in this order
       */
      
      // Check if user has set assembly node property then add it in hashtable_args
      if(vpmSettingsServices.isAssemblyNodeSupported()) {
      	hashtable_args.put("_expandAssemblyNode", "True");
      }
      
      hashtable_args.put("_selectRequired", "True");
      
      vpmTrace.println("SearchPartInPSN::perform() >> Before accessModel).executeCommand()");
      vpmTrace.println("SearchPartInPSN::perform() hashtable_args = " + hashtable_args);
      vpmTrace.println("\n");
      
      long debut_process = System.currentTimeMillis();
      // The chosen call decides the result's form: the init path and the "-17" path get a PAResult
      // with mask and object, while a button step gets an InputStream that is parsed below.
      if (command_alias == null) {
	      result = ((PortalAccessModel) accessModel).executeCommand(hashtable_args);
        if (result != null) {
          aMask = result.getMask();

          // A failure to read the object is printed and ignored, so the mask can still be used
          // with a null specObject.
          try {
            specObject = result.getObject();
          } catch (Throwable justThrowIt) {
            justThrowIt.printStackTrace();
          }

          vpmTrace.println("SearchPartInPSN::perform() result on Command selected :");
          vpmTrace.println("\t ShortMessage = " + result.getShortMessage());
          vpmTrace.println("\t getLongMessage()= " + result.getLongMessage());
          vpmTrace.println("\t maskOnObject() = " + aMask);
          vpmTrace.println("\t getObject() = " + specObject);
          vpmTrace.println("\t haveToRefreshTree() = " + result.haveToRefreshTree());
          vpmTrace.println("\t _CommandName = " + _CommandName);
          vpmTrace.println("\t isLastStep() = " + result.isLastStep() + ",  getError() = "+ result.getError());
          vpmTrace.println("\t getError() = " + result.getError());
  
          String expandResultsMsg = PELanguage.getWidgetsString("SearchPSNResults_Str");
  
          // Send back the message in case of error
          if ((result.getError() != 0) && (result.getError() != -2)) {
            hashtable_args.put("_portalResult", result);
            hashtable_args.put("_portalPageSubTitle", expandResultsMsg + " ?");
          }
        }
      }
      else {
        inputStream = ((PortalAccessModel) accessModel).executeCommand2(hashtable_args);
      }
      long fin_process = System.currentTimeMillis();
      // Milliseconds converted to seconds for the trace, e.g. 1530 ms gives 1.53 sec.
      double time_process = ((float) (fin_process - debut_process)) / 1000.0;
      vpmTrace.println("\t SearchPartInPSN::perform() executeCommand / ellapsed time = "+ time_process + " sec");

      // Only the button path sets inputStream, so this block handles only the streamed XML reply.
      if ( inputStream != null ) {

        vpmTrace.println("SearchPartInPSN::perform() result on Command selected :");
        String expandResultsMsg = PELanguage.getWidgetsString("SearchPSNResults_Str");
        
        SAXParserFactory factorySax = SAXParserFactory.newInstance();
        // Both SAX features turn off the loading of external general and parameter entities while
        // the reply is parsed.
        factorySax.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factorySax.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        SAXParser saxParser = null;

        saxParser = factorySax.newSAXParser();
        RefreshHandler refreshHandler = new RefreshHandler();
       
        // The handler receives the current selection before parsing starts.
        refreshHandler.setSelected(selected);
        
        try {
        	vpmTrace.println("SearchPartInPSN::perform() Before Parsing");
        	// A parse failure is printed and skipped; the tree update below then runs with the
        	// selection as it was before parsing.
        	saxParser.parse(inputStream, refreshHandler);
  
          ExpandVpm ExpVpm = refreshHandler.getExpandVpm();
        	
          // With no ExpandVpm from the handler, result stays null and selected keeps its previous
          // leaves.
          if (ExpVpm != null)
          {
            // The expand outcome becomes the PAResult shown on the page, and the handler's nodes
            // to select replace the previous selection.
            result = new PAResult(ExpVpm.getIer(), ExpVpm.getShortMsg(), ExpVpm.getLongMsg(), true);
        		
            // Set the expand results message
            hashtable_args.put("_portalResult", result);
            vpmTrace.println("SearchPartInPSN::perform() ier="+ExpVpm.getIer() + " Masg="+ ExpVpm.getLongMsg());
            selected = ExpVpm.getNodesToSelect();
          }
        } catch (Throwable justThrowIt) {
          justThrowIt.printStackTrace();
        }

        // Create or get the tree manager.
        BookmarkTreeManager treeManager = BookmarkTreeManager.getInstance();
        // The tree is updated before the selection is set, so the new selection applies to the
        // refreshed tree.
        treeManager.update();

        //Select in the clipboard the souces of the expand command
        int nbSelected = selected.length;
        treeManager.setSelection(selected);
        
        DataClipboardManager dataClipboardManager = (DataClipboardManager) DataGlobalDirectoryServer
        .get("DataClipboardManager");
        
        // The clipboard is cleared after the tree selection has been set.
        dataClipboardManager.cleanup();
        
        // Subtitle is the results text, the count and the count label, e.g. with three selected
        // nodes it reads results text + "3 " + label.
        String sGreenSubTitle = expandResultsMsg + nbSelected + " " + PELanguage.getWidgetsString("Selection_Count");
        hashtable_args.put("_portalPageSubTitle", sGreenSubTitle );
        treeManager.displayMessage(sGreenSubTitle);

        if (aCommands == null && aMask != null) {
          aCommands = aMask.getCommands();
          vpmTrace.println("SearchPartInPSN::perform() commandsOnObject && maskOnObject = " + aCommands);
        }
        
        aMask = null;
      }


      // Commands come from the mask when one is set, else from every command available on the spec
      // object; an earlier value is never replaced.
      if (aCommands == null && aMask != null) {
        aCommands = aMask.getCommands();
        vpmTrace.println("SearchPartInPSN::perform() commandsOnObject && maskOnObject = " + aCommands);
      } else if (aCommands == null && specObject != null) {
        aCommands = ((PortalAccessModel) accessModel).getAllCommandsOnObject(specObject);
        vpmTrace.println("SearchPartInPSN::perform() commandsOnObject && specObject = " + aCommands);
      }
      
      // Perform the close now if it is requested
      if(vpmSettingsServices.isConfirmationPageNotRequired() && IsConfirmationPageRemovable(result)) {
      	// Cosmetic stuff for waiting page
      	CommonSupport.hideWaitingCursor();
      	return close(request);
      }
      
      
    }
    // Catch Throwable
    catch (Throwable justThrowIt) {
      // Any failure in the block is printed and the method still renders a page from the arguments
      // gathered so far.
      justThrowIt.printStackTrace();
    }

    // The start page is moved to 100 with the loading text before the page is built.
    startPage.change(100, str_Loading);
    // Returned unchanged when the request output is not "text/html".
    response = new ResultObject(null, "");

    // Render the related page
    if (request.getOutput().equals("text/html")) {
      vpmTrace.println("SearchPartInPSN::perform() SearchPartInPSN Perform : running in text/html");
      
      // The renderer takes every value from hashtable_args, so the keys added below decide what
      // the page can show.
      HTMLrenderHelper helper = HTMLStyleClass.getHTMLRenderHelper(this);

      vpmTrace.println("\n\n\n\n\n part = " + part);
      vpmTrace.println("SearchPartInPSN::perform() specObject = " + specObject);
      vpmTrace.println("SearchPartInPSN::perform() commandsOnObject = " + aCommands);
      vpmTrace.println("SearchPartInPSN::perform() maskOnObject = " + aMask);

      // Fill the hashtable with different objects
      if (part != null) {
        // The decoded key is put back so the rendered page refers to the same stored selection.
        hashtable_args.put("_portalObject", dataStoreKey);
      }

      if (specObject != null) {
        hashtable_args.put("_portalSpecObject", specObject);
      }

      if (aCommands != null) {
        hashtable_args.put("_portalCommandsOnObject", aCommands);
      }

      if (aMask != null) {
        hashtable_args.put("_portalMaskOnObject", aMask);
      }

      response = helper.render(hashtable_args, request);
    }
    CommonSupport.hideWaitingCursor();    
    return response;
  }
  
  /**
   * Forwards to perform2 unless the "NoDirectExpandParsing" property is true. Only then does the
   * rest of this method run. That path always executes a command that returns a PAResult. On its
   * last step, it rebuilds the tree from the "_SearchPSN_Res" attribute of the returned mask
   * instead of parsing a stream.
   */
  public ResultObject perform(RequestObject request) {
    //
    // Check if command should be directly forwarded to perform2 -- START
    // ------------------------------------------------------------------
    int directParse = 1;
    // directParse is 1 by default and 0 only when the property is set.
    if ( cdmaProperties.getBoolean("NoDirectExpandParsing") )
      directParse = 0;
    if ( directParse != 0 ) {
      return this.perform2( request );
    }
    // ----------------------------------------------------------------
    // Check if command should be directly forwarded to perform2 -- END
    //
   
    ResultObject response = null;

    CommonSupport.showWaitingCursor();

    vpmTrace.println("\n\n\n\n\n");
    vpmTrace.println("----------------------------------------------------------------------");
    vpmTrace.println(" SearchPartInPSN::perform()");

    String param = request.getParameters();
    vpmTrace.println("----------------------------------------------------------------------", 2);
    vpmTrace.println("SearchPartInPSN::perform() parameters = " + param, 2);
    vpmTrace.println("----------------------------------------------------------------------", 2);
    vpmTrace.println("\n\n", 2);

    Hashtable hashtable_args = getDecodedParametersAsHashtable(param);
    vpmTrace.println("----------------------------------------------------------------------");
    vpmTrace.println("SearchPartInPSN::perform() hashtable_args = " + hashtable_args);
    vpmTrace.println("----------------------------------------------------------------------");

    // Same early return as in perform2: a non-null start page response ends the request.
    response = launchStartPage(startPage, str_Loading, request, hashtable_args);
    if (response != null) {
      return response;
    }

    String tmpName = (String) hashtable_args.get("_portalCommandName");
    if (tmpName != null) {
      _CommandName = tmpName;
    }
    vpmTrace.println("SearchPartInPSN::perform() _CommandName = " + _CommandName);

    PELeaf[] selected = null;
    PELeaf part = null;
    String uuidObject = null;

    // Get the part and its corresponding session
    String dataStoreKey = (String) hashtable_args.get("_portalObject");
    // Same lookup as in perform2: the decoded key gives the stored leaves and the part is the
    // first of them.
    if (dataStoreKey != null) {
      dataStoreKey = URLDecoder.decode(dataStoreKey);
      selected = (PELeaf[]) dataObjectStore.get(dataStoreKey);
      part = selected[0];
    }
    vpmTrace.println("SearchPartInPSN::perform() part = " + part + " ( dataStoreKey = " + dataStoreKey + " )");
    String theEnvironment = (part != null) ? part.getUuid().getEnv() : "default";
    
    // Get the portal access model.
    PortalAccessModelIF accessModel = PortalAccessManager.getPortalAccessManager()
        .getPortalAccessModel("Classic VPM1", theEnvironment);

    // Connect (Multi-Environment access)
    if (!accessModel.isConnected()) {
      // A connection failure is ignored here too, and the command below runs on the model as it
      // is.
      try {
        accessModel.connect(CommonSupport.getServerHost(), CommonSupport.getClientId());
      } catch (Throwable justThrowIt) {
        if (vpmTrace.getActive()) {
          justThrowIt.printStackTrace();
        }
      }
    }

    String command_alias = (String) hashtable_args.get("_portalButton");
    vpmTrace.println("SearchPartInPSN::perform() commandAlias = " + command_alias);
    vpmTrace.println("\n\n");

    CATISpecObject specObject = null;
    PACommandIF commandOnObject = null;
    PACommandsIF aCommands = null;
    PAMaskIF aMask = null;

    // Init call with no button: builds "_UuidList", "_GraphID", "_Clinks" and possibly
    // "_commandKey" before the command runs.
    if (command_alias == null && part != null) {
      // Get the uuid of the object
      vpmTrace.println("SearchPartInPSN::perform() ## Run a special command for INIT mode");

      // Get the object
      uuidObject = part.getUuid().toFullString();

      // ## 2 or more parts or more selected
      PELeaf[] lastSelected = ((DataClipboardManager) DataGlobalDirectoryServer.get("DataClipboardManager"))
          .getLastSelection();

      String[] uuidList = new String[lastSelected.length];
      for (int i = 0; i < uuidList.length; i++) {
        uuidList[i] = lastSelected[i].getUuid().toFullString();
      }
      hashtable_args.put("_UuidList", new PAList(10, uuidList));
      hashtable_args.put("_GraphID", vpmTreeServices.getGraphId(part));

      // The clinks are built from the stored leaves in their stored order; getRootPart matches
      // returned clinks against these same strings.
      String[] tmpStrClinks = new String[selected.length];
      for (int i = 0; i < tmpStrClinks.length; i++)
        tmpStrClinks[i] = vpmTreeServices.getClinkArrayAsString(selected[i]);
      hashtable_args.put("_Clinks", new PAList(10, tmpStrClinks));

      vpmTrace.println("SearchPartInPSN::perform() _CommandName = " + _CommandName);
      if (_CommandName != null) {
        specObject = accessModel.getObject(uuidObject, part.getType().getName(), part.getUuid().getEnv());
        commandOnObject = ((PortalAccessModel) accessModel).getCommandOnObject(specObject, _CommandName);
      }
      vpmTrace.println("SearchPartInPSN::perform() commandOnObject = " + commandOnObject);

      if (commandOnObject != null) {

        Hashtable strHiddenAttributes = ((PACommand) commandOnObject).getHiddenAttributes();

        if (strHiddenAttributes != null) {

          String _commandKey = (String) strHiddenAttributes.get("_commandKey");
          // Only a non-empty hidden key replaces "_commandKey" in the arguments.
          if ((_commandKey != null) && !_commandKey.equals("")) {
            vpmTrace.println("SearchPartInPSN::perform() _commandKey.value = " + _commandKey);
            hashtable_args.put("_commandKey", _commandKey);
          }
        }

      } else {
        vpmTrace.println("SearchPartInPSN::perform() specObject = " + specObject);
      }
      
      // Force XML V1 for Masks
      if (cdmaProperties.getBoolean("MaskRequired"))
      {
      	hashtable_args.put("_XMLVersion", "1.00");
      }

    }

    vpmTrace.println("SearchPartInPSN::perform() _uuidObject = " + uuidObject);

    // ## Break the loop if (_portalButton)
    String _commandKey = null;
    String ident = null;
    PAResult result = null;

    // On a button step the '+' characters become spaces and the ident is taken from "_commandKey".
    if (command_alias != null) {
      command_alias = command_alias.replace('+', ' ');

      // Get the object
      _commandKey = (String) hashtable_args.get("_commandKey");
      vpmTrace.println("SearchPartInPSN::perform() commandKey = " + _commandKey);

      ident = getIdentFromCommandKey(_commandKey);
      vpmTrace.println("SearchPartInPSN::perform() ident = " + ident);
    }

    // Same switch to "_commandKeyNext" as in perform2; command_alias is left as is, because this
    // path always calls executeCommand.
    if (ident != null && ident.equals("-17")) {
      vpmTrace.println("SearchPartInPSN::perform() SearchPartInPSN Perform -17 ");
      hashtable_args.put("_commandKey", hashtable_args.get("_commandKeyNext"));

      PELeaf[] lastSelected = ((DataClipboardManager) DataGlobalDirectoryServer.get("DataClipboardManager"))
          .getLastSelection();

      String[] uuidList = new String[lastSelected.length];
      for (int i = 0; i < uuidList.length; i++) {
        uuidList[i] = lastSelected[i].getUuid().toFullString();
      }
      hashtable_args.put("_UuidList", new PAList(10, uuidList));
    }

    // Cancel: redirect to the close-page servlet and return without running a command.
    if (ident != null && ident.equals("-1")) {
      vpmTrace.println("SearchPartInPSN::perform() SearchPartInPSN Perform CANCEL ");
      // put a waiting page
      String kPage = protocol + "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";
      CSSRedirectPage cssPage = new CSSRedirectPage("wait...", kPage);

      CommonSupport.hideWaitingCursor();

      return new ResultObject(cssPage.toString());
    }

    vpmTrace.println("\n\n");
    vpmTrace.println("SearchPartInPSN::perform() ## Loop on the next command");

    try {
      
      /**
       * The SearchPsn command is done now in 1 step
       * -Expand of the root
       * -Call for expand
       *  Command must be done in this order
       */
      
      // Check if user has set assembly node property then add it in hashtable_args
      if(vpmSettingsServices.isAssemblyNodeSupported()) {
      	// Assembly node support is sent as "_expandAssemblyNode" only when the setting allows it;
      	// "_selectRequired" is always sent.
      	hashtable_args.put("_expandAssemblyNode", "True");
      }
      
      hashtable_args.put("_selectRequired", "True");
      
      vpmTrace.println("SearchPartInPSN::perform() >> Before accessModel).executeCommand()");
      vpmTrace.println("SearchPartInPSN::perform() hashtable_args = " + hashtable_args);
      vpmTrace.println("\n");
      
      long debut_process = System.currentTimeMillis();
      // The single command call of this path; every step, init or button, returns a PAResult here.
      result = ((PortalAccessModel) accessModel).executeCommand(hashtable_args);
      long fin_process = System.currentTimeMillis();
      double time_process = ((float) (fin_process - debut_process)) / 1000.0;
      vpmTrace.println("\t SearchPartInPSN::perform() executeCommand / ellapsed time = "+ time_process + " sec");

      vpmTrace.println("SearchPartInPSN::perform() PAResult on Command selected " + result);

      if (result != null) {
        aMask = result.getMask();

        // The object is optional: a failure leaves specObject null and processing goes on with the
        // mask.
        try {
          specObject = result.getObject();
        } catch (Throwable justThrowIt) {
          justThrowIt.printStackTrace();
        }

        vpmTrace.println("SearchPartInPSN::perform() result on Command selected :");
        vpmTrace.println("\t ShortMessage = " + result.getShortMessage());
        vpmTrace.println("\t getLongMessage()= " + result.getLongMessage());
        vpmTrace.println("\t maskOnObject() = " + aMask);
        vpmTrace.println("\t getObject() = " + specObject);
        vpmTrace.println("\t haveToRefreshTree() = " + result.haveToRefreshTree());
        vpmTrace.println("\t _CommandName = " + _CommandName);
        vpmTrace.println("\t isLastStep() = " + result.isLastStep() + ",  getError() = "+ result.getError());
        vpmTrace.println("\t getError() = " + result.getError());

        String expandResultsMsg = PELanguage.getWidgetsString("SearchPSNResults_Str");

        // Send back the message in case of error
        if ((result.getError() != 0) && (result.getError() != -2)) {
          hashtable_args.put("_portalResult", result);
          hashtable_args.put("_portalPageSubTitle", expandResultsMsg + " ?");
        } else if (result.isLastStep()) {

          // The result is passed on so the page can show its messages together with the refreshed
          // tree.
          hashtable_args.put("_portalResult", result);

          // In case of last step call treemanager
          // Create or get the tree manager.
          BookmarkTreeManager treeManager = BookmarkTreeManager.getInstance();

          // Execute the refresh - instead of expand node
          int _nbSelected = 0;
          int k = 0;

          int nombreDAttributs = aMask.getNumberOfAttributes();
          PAAttribute anAttr = null;

          // Only the first attribute named "_SearchPSN_Res" is processed; the break below stops
          // the loop after it.
          for (k = 0; k < aMask.getNumberOfAttributes(); k++) {
            anAttr = aMask.getAttribute(k);
            vpmTrace.println("\t anAttr[" + k + "] = " + anAttr.getAttributeName());

            if (anAttr.getAttributeName().equals("_SearchPSN_Res")) {
              // Retrieve the nb of expand results (nb of clink)
              int nbExpand = ((Integer) anAttr.getProperty("_NbExpandResults")).intValue();
              vpmTrace.println("\t SearchPartInPSN::perform()  nbExpand = " + nbExpand);

              ExpandTree expandTree = new ExpandTree(null);

              Hashtable hToSelect = new Hashtable();

              // for each clink
              int i;
              String key;

              for (i = 1; i <= nbExpand; i++) {
                key = "_Clink." + i;
                String clink = (String) anAttr.getProperty(key);
                vpmTrace.println("\t SearchPartInPSN::perform() --- key = " + key + ",    clink[" + i + "] = " + clink);

                // Find the related root part
                PENode theRootPart = getRootPart(clink, selected);

                // Update the borrowed item (expand status is wrong during the transaction)
                if (theRootPart != null) {
                  // The root is closed and its children dropped before the rebuild, so nodes from
                  // an earlier expand are not kept next to the new ones.
                  treeManager.closeNode(theRootPart, true);
                  theRootPart.setChildren(null);

                  String resExpand = (String) anAttr.getProperty("_RootExpandStatus");
                  vpmTrace.println("\n  SearchPartInPSN::perform() RootExpandStatus = " + resExpand);
                  // "_RootExpandStatus" must hold an integer string when present; any other text
                  // throws in new Integer and ends the whole block through the outer catch.
                  if (resExpand != null) {
                    vpmTreeServices.setExpandStatus(theRootPart, new Integer(resExpand));
                  }

                  // Build the children
                  Vector newInfo = expandTree.buildTree(theRootPart, anAttr, true, "_ExpandRes." + i, true);

                  if (newInfo != null) {
                    PELeaf[] newChildren = (PELeaf[]) newInfo.elementAt(0);
                    if (newChildren != null && newChildren.length > 0) {
                      vpmTrace.println("\t SearchPartInPSN::perform() newChildren.length = " + newChildren.length);
                      // The tree dump is done only when tracing is active.
                      if (vpmTrace.getActive()) {
                        vpmTreeServices.dumpTree(newChildren[0].getFather());
                      }

                      // close the root part
                      if (treeManager.isOpen(theRootPart)) {
                        treeManager.closeNode(theRootPart, true);
                      }
                      vpmTreeServices.expandRoot(treeManager, theRootPart);
                      // Keyed by the root node, so a second clink matching the same root replaces
                      // that root's earlier leaves.
                      hToSelect.put(theRootPart, (PELeaf[]) newInfo.elementAt(1));
                    }
                  }
                }
              }

              // build toSelect
              Vector toSelected = new Vector();

              int __i = 0;

              vpmTrace.println("SearchPartInPSN::perform() hToSelect = " + hToSelect);

              // Prepare the selection of all the found select nodes
              Enumeration cles = hToSelect.keys();
              while (cles.hasMoreElements()) {
                PENode zoneSource = (PENode) cles.nextElement();
                PELeaf[] newSelection = (PELeaf[]) hToSelect.get(zoneSource);
                // The leaves found under each root go through getNodesToSelect, and a root that
                // yields no nodes adds nothing.
                PELeaf[] retVal = vpmTreeServices.getNodesToSelect((PELeaf) zoneSource, newSelection);

                if (retVal.length > 0) {
                  toSelected.addElement((PELeaf[]) retVal);
                  _nbSelected = _nbSelected + retVal.length;
                }
              }

              // Select all the found nodes
              vpmTrace.println("\t SearchPartInPSN::perform() nbToSel = " + _nbSelected);
              // The per-root arrays are joined into one: with 2 and 3 nodes the array holds 5,
              // copied at offsets 0 and 2.
              if (_nbSelected > 0) {
                PELeaf[] leafs = new PELeaf[_nbSelected];
                int __offset = 0;

                // Build the selection array
                for (__i = 0; __i < toSelected.size(); __i++) {
                  PELeaf[] fils = (PELeaf[]) toSelected.elementAt(__i);
                  System.arraycopy(fils, 0, leafs, __offset, fils.length);
                  __offset += fils.length;
                }

                // The tree is updated before the selection is applied.
                treeManager.update();
                treeManager.setSelection(leafs);
              }
              ((DataClipboardManager) DataGlobalDirectoryServer.get("DataClipboardManager"))
                  .cleanup();

              // Stops the attribute loop once the search result has been handled.
              break;
            }
          }

          // The count is 0 when no "_SearchPSN_Res" attribute was found or nothing matched, so the
          // subtitle shows "0".
          String sGreenSubTitle = expandResultsMsg + _nbSelected + " "+ PELanguage.getWidgetsString("Selection_Count");
          hashtable_args.put("_portalPageSubTitle", sGreenSubTitle);
          treeManager.displayMessage(sGreenSubTitle);

          // Commands are taken from the mask before it is cleared, so the block after this one
          // does not fetch them from the spec object.
          if (aCommands == null && aMask != null) {
            aCommands = aMask.getCommands();
            vpmTrace.println("SearchPartInPSN::perform() commandsOnObject && maskOnObject = " + aCommands);
          }

          // The mask is cleared after the last step, so the page is rendered without
          // "_portalMaskOnObject".
          aMask = null;
        }
      }

      // Same fallback as in perform2: mask commands first, else all commands on the spec object.
      if (aCommands == null && aMask != null) {
        aCommands = aMask.getCommands();
        vpmTrace.println("SearchPartInPSN::perform() commandsOnObject && maskOnObject = " + aCommands);
      } else if (aCommands == null && specObject != null) {
        aCommands = ((PortalAccessModel) accessModel).getAllCommandsOnObject(specObject);
        vpmTrace.println("SearchPartInPSN::perform() commandsOnObject && specObject = " + aCommands);
      }
    }
    // Catch Throwable
    catch (Throwable justThrowIt) {
      // Unlike perform2, the stack trace is printed only when tracing is active; rendering still
      // follows.
      if (vpmTrace.getActive()) {
        justThrowIt.printStackTrace();
      }
    }

    startPage.change(100, str_Loading);
    // Stays the returned value when the output is not "text/html".
    response = new ResultObject(null, "");

    // Render the related page
    if (request.getOutput().equals("text/html")) {
      vpmTrace.println("SearchPartInPSN::perform() SearchPartInPSN Perform : running in text/html");
      
      HTMLrenderHelper helper = HTMLStyleClass.getHTMLRenderHelper(this);

      vpmTrace.println("\n\n\n\n\n part = " + part);
      vpmTrace.println("SearchPartInPSN::perform() specObject = " + specObject);
      vpmTrace.println("SearchPartInPSN::perform() commandsOnObject = " + aCommands);
      vpmTrace.println("SearchPartInPSN::perform() maskOnObject = " + aMask);

      // Fill the hashtable with different objects
      if (part != null) {
        hashtable_args.put("_portalObject", dataStoreKey);
      }

      if (specObject != null) {
        hashtable_args.put("_portalSpecObject", specObject);
      }

      if (aCommands != null) {
        hashtable_args.put("_portalCommandsOnObject", aCommands);
      }

      if (aMask != null) {
        hashtable_args.put("_portalMaskOnObject", aMask);
      }

      // Renders from the same argument table that the steps above filled.
      response = helper.render(hashtable_args, request);
    }

    CommonSupport.hideWaitingCursor();
    
    return response;
  }

  // Returns the selected node whose clink matches the given one, or null.
  private PENode getRootPart(String clink, PELeaf[] selected) {
    // Returns the first stored leaf whose clink string equals the given clink, ignoring case, cast
    // to PENode; null when selected is null, empty or has no match.
    PENode theRootPart = null;

    if (selected != null) {
      byteToStringServices tS = new byteToStringServices();
      for (int k = 0; k < selected.length; k++) {
        vpmTrace.println("\t selected[" + k + "] = " + selected[k].getName());

        // Retrieve clink from the selected nodes to avoid duplications
        String tmpStr = vpmTreeServices.getClinkArrayAsString(selected[k]);
        vpmTrace.println("\t clink = " + clink + " / " + tmpStr);
        
        // Matching uses the same getClinkArrayAsString text that was sent as "_Clinks", so a clink
        // returned for a leaf matches that leaf.
        if (clink.equalsIgnoreCase(tmpStr)) {
          theRootPart = (PENode)selected[k];
          break;
        }
      }
    }

    // The trace shows the name of the matched node, or "null" when there was no match.
    vpmTrace.println(" theRootPart = " + ((theRootPart != null)?theRootPart.getName():"null"));
    return theRootPart;
  }
}
