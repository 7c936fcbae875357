/*
 * Loads the context (surrounding structure) of a part taken from the shared data object store and
 * shows it as a tree, either in the bookmark tree or in a PSN graph. It can also render an HTML
 * result. The request parameters are decoded into one Hashtable. That table is filled with keys
 * such as _VpmUuid, _GraphId and _commandKey, sent to a PortalAccessModel command, and later given
 * to the HTML renderer. perform routes by default to perform2, which reads the command result as
 * an XML stream and builds the tree with ExpandVpm. When the NoDirectExpandParsing property is
 * true, perform instead reads a PAResult mask, locates the root with getRootForContext and builds
 * children with ExpandTree. Each instance keeps state across requests: a command name, two virtual
 * nodes created on first use and then reused, and a flag telling whether the last result opened a
 * new graph.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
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
import com.lanvebex.catweb.cdmaBOM.ConfigDisplayManager;
import com.lanvebex.catweb.cdmaBOM.ExpandTree;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.ClassicVPM1Sorter;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.TreeIF;
import com.lanvebex.catweb.databackend.dataType.UriUuid;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.TreeServices;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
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
 * One instance serves successive requests, so _CommandName, the two virtual nodes and
 * newGraphCreated carry over from one call to the next.
 */
public class GetContext extends RequestHelpers
  implements RequestPerform
{
  private static Trace vpmTrace = Trace.getInstance("VPMGetContext");

  /**
   * Static, so every new GetContext overwrites this value for all instances with the current
   * "protocol" setting.
   */
  private static String protocol = " ";
  private StartPage startPage;
    private String _CommandName = null;
    /**
     * Resolved once per instance and used as the start-page label, both when the start page is
     * launched and when progress is set to 100.
     */
    private String str_Loading = PELanguage.getWidgetsString("Loading_Str");
    /**
     * Prefix of the configuration node's title; the part's identifying string is appended to it.
     */
    private String Str_Context_For = " Context for ";
    /**
     * Both virtual nodes are created by the first request that finds virtualRootNode null. Later
     * requests reuse them and only change their UUIDs, names and children.
     */
    private PENode virtualCfgNode = null;
  private PENode virtualRootNode = null;
  /**
   * True when the graph id in the latest result differs from the part's current graph id. Both
   * perform paths then call launchPSNGraph, but only when PSN graph loading is on.
   */
  private boolean newGraphCreated = false;

  /**
   * The StartPage singleton is fetched with false. The protocol is read from the
   * DataSettingManager registered in the global directory; a missing registration makes the call
   * on the null manager throw NullPointerException.
   */
  public GetContext() {
    vpmTrace.println("Constructor GetContext Object");
    startPage = StartPage.getInstance(false);
    DataSettingManager settingsManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
    protocol = settingsManager.get("protocol");
  }

  /**
   * Runs the command as a stream, parses it into a tree and displays it. It returns the start-page
   * result early if there is one. It returns null if setting up the XML parser fails. Otherwise it
   * returns an empty ResultObject, or the rendered page when the output is text/html.
   */
  public ResultObject perform2(RequestObject request)
  {
    // Read once so that the bookmark-versus-PSN choice stays the same for the whole request.
    boolean bUsePSNGraph = vpmTreeServices.isLoadPSNInGraph();

    // The cursor is hidden only on the path that reaches the end of the method.
    CommonSupport.showWaitingCursor();

    vpmTrace.println("==>GetContext::Perform");

    Hashtable hashtable_args = getDecodedParametersAsHashtable(request.getParameters());

    // A non-null result means the start page answered this request, so no context work is done.
    ResultObject res = launchStartPage(this.startPage, str_Loading, request, hashtable_args);
    if (res != null) return res;

    String portalCommandName = (String)hashtable_args.get("_portalCommandName");
    // The field changes only when the parameter is present, so a name from an earlier request
    // stays in effect otherwise.
    if (portalCommandName != null)
    {
      this._CommandName = portalCommandName;
    }

    vpmTrace.println("GetContext::Perform() _CommandName = " + this._CommandName);

    String dataStoreKey = null;
    PELeaf part = null;
    String idNewGraph = null;

    dataStoreKey = (String)hashtable_args.get("_portalObject");
    // The key arrives URL-encoded and is decoded before the lookup. The decoded form is written
    // back as _portalObject for rendering. Without the parameter, part stays null and the default
    // access model is used.
    if (dataStoreKey != null)
    {
      dataStoreKey = URLDecoder.decode(dataStoreKey);
      part = (PELeaf)dataObjectStore.get(dataStoreKey);
    }

    vpmTrace.println("GetContext::Perform()  part = " + part + " ( dataStoreKey = " + dataStoreKey + " )");

    // The access model is chosen by the name of the part's source; without a part the CLASSIC_VPM1
    // model is used.
    String pamName = vpmPAMServices.CLASSIC_VPM1;
    if (part != null) {
      pamName = part.getFrom().getName();
    }

    PortalAccessModel accessModel = vpmPAMServices.getPAM(pamName);

    // No _portalButton means the initial request; only then are the part's UUID, graph id and
    // command key added.
    String command = (String)hashtable_args.get("_portalButton");
    vpmTrace.println("GetContext::Perform()  commandAlias = " + command);
    vpmTrace.println("\n\n");

    CATISpecObject specObject = null;
    PACommandIF aCmdOnObject = null;
    PACommandsIF cmdOnObject = null;
    PAMaskIF maskOnObject = null;

    // The virtual nodes are built once, so _GraphIdNew is sent only with the first request of this
    // instance. For example, a config-node hashCode of -4711 gives "4711".
    if (this.virtualRootNode == null)
    {
      PEType type1 = vpmTypeServices.get(pamName).getType("PART_LIST");
      PEType type2 = vpmTypeServices.get(pamName).getType("TEMP_CONFIG_HANDLER");
      String[] attributes = new String[0];
      this.virtualRootNode = new PENode(null, type1, attributes, null);
      this.virtualCfgNode = new PENode(null, type2, attributes, null);
      idNewGraph = new Integer(Math.abs(this.virtualCfgNode.hashCode())).toString();
      hashtable_args.put("_GraphIdNew", idNewGraph);
    }

    if (command == null)
    {
      if (part != null) {
        vpmTrace.println("GetContext::Perform() ## Run a special command for INIT mode");
        String vpmUuid = part.getUuid().toFullString();
        hashtable_args.put("_VpmUuid", vpmUuid);
        // The spec object is resolved from the part's full UUID string, its type name and the
        // environment from its UUID.
        specObject = accessModel.getObject(vpmUuid, part.getType().getName(), part.getUuid().getEnv());
        String graphId = vpmTreeServices.getGraphId(part);
        // _GraphId is sent only when the part already belongs to a graph.
        if (graphId != null) {
          hashtable_args.put("_GraphId", graphId);
        }

        vpmTrace.println("GetContext::Perform() _CommandName = " + this._CommandName);

        // A command can be looked up only when a command name has arrived in this request or an
        // earlier one.
        if (this._CommandName != null) {
          aCmdOnObject = accessModel.getCommandOnObject(specObject, this._CommandName);
        }

        vpmTrace.println("GetContext::Perform()  commandOnObject = " + aCmdOnObject);

        // A _commandKey hidden attribute of the command is copied into the arguments; a null or
        // empty value is skipped.
        if (aCmdOnObject != null) {
          Hashtable hiddenAttributes1 = ((PACommand)aCmdOnObject).getHiddenAttributes();
          if (hiddenAttributes1 != null)
          {
            String value1 = (String)hiddenAttributes1.get("_commandKey");
            if ((value1 != null) && (value1.length() > 0))
            {
              vpmTrace.println("GetContext::Perform() _commandKey.value = " + value1);
              hashtable_args.put("_commandKey", value1);
            }
          }
        }
        else {
          vpmTrace.println("GetContext::Perform() specObject = " + specObject);
        }

        // With MaskRequired set, the request asks for XML version 1.00.
        if (cdmaProperties.getBoolean("MaskRequired")) {
          hashtable_args.put("_XMLVersion", "1.00");
        }
      }
    }

    if (vpmSettingsServices.isAssemblyNodeSupported()) {
      hashtable_args.put("_expandAssemblyNode", "True");
    }
    // On a button request the command key and the ident derived from it only go to the trace.
    if (command != null)
    {
      command.replace('+', ' ');
      String commandKey = (String)hashtable_args.get("_commandKey");
      vpmTrace.println("GetContext::Perform() commandKey = " + commandKey);
      String ident = getIdentFromCommandKey(commandKey);
      vpmTrace.println("GetContext::Perform() ident = " + ident);
    }
    vpmTrace.println("\n\n");
    vpmTrace.println("GetContext::Perform() ## Loop on the next command");

    // Falls back to a fresh, empty PART_LIST node when the tree services return no root for the
    // part, so parsing always has a node to attach to.
    PENode root = (PENode)vpmTreeServices.getRootNode(part);
    if (root == null)
    {
    	PEType theType = vpmTypeServices.get(pamName).getType("PART_LIST");
    	root = new PENode(null, theType, null);
    }
    
    // Stays null unless the parse succeeds with return code 0 or -2.
    PELeaf nodeToSelect[] = null;
    int nbOfNodeToSelect = 0;

    BookmarkTreeManager treeManager = BookmarkTreeManager.getInstance();

    try
    {
      vpmTrace.println("GetContext::Perform()  >> Before accessModel).executeCommand()");
      vpmTrace.println("GetContext::Perform()  hashtable_args = " + hashtable_args);

      vpmTrace.println("\n");

      // Added after the trace of the arguments, so the trace never shows this key.
      hashtable_args.put("_CompatWithCH", "True");

      // Elapsed time is reported in seconds; for example, 1500 ms prints as 1.5.
      long start = System.currentTimeMillis();

      // A null stream skips parsing, sorting and display. The "Context_Found" message is still
      // shown for the unchanged root.
      InputStream ioStream = accessModel.executeCommand2(hashtable_args);

      long finish = System.currentTimeMillis();
      vpmTrace.println("\t GetContext::Perform() executeCommand / ellapsed time = " + (float)(finish-start)/1000.0 + " sec");

      if (ioStream != null)
      {
        vpmTrace.println("GetContext::Perform()  result on Command selected :");

        vpmTrace.println("\t _CommandName = " + this._CommandName);


         // A Throwable raised in this block makes perform2 return null. Failures during the parse
         // and build itself are caught further in and processing continues.
         try
         {
           // Parse the input.
           SAXParserFactory factory = SAXParserFactory.newInstance();
           // Both external entity features are turned off, so the parser does not resolve external
           // general or parameter entities in the command output.
           factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
           factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

           SAXParser parser = factory.newSAXParser();
           // The handler receives the SAX events and hands them to the ExpandVpm builder, which
           // gathers the nodes under the root it was given.
           ExpandHandler eh = new ExpandHandler();
           ExpandVpm expandVpm = new ExpandVpm();

            // Without a part, the title holds only the prefix.
            String topTitle = this.Str_Context_For + (part != null ? part.getNodeIdentifyingString() : "");
            // Reset before each parse so a value from an earlier request cannot select the PSN
            // path.
            this.newGraphCreated = false;


            if (root != null)
            {
              try
              {

                // The root and the handler-to-builder link must both be set before parse is
                // called, because parsing fills the tree from them.
                expandVpm.setRoot(root);
                eh.setExpandVpm(expandVpm);
                parser.parse(ioStream, eh);
                expandVpm.getNbNodeToRefresh();


                String _ShortMessage = expandVpm.getShortMsg();
                String _LongMessage = expandVpm.getLongMsg();

                // The result is stored as _portalResult for the renderer whatever the code is.
                // Only codes 0 and -2 go on to build and display the tree.
                int iRc = expandVpm.getIer();
                hashtable_args.put("_portalResult", new PAResult(iRc, _ShortMessage, _LongMessage, true));
                if (iRc == 0 || iRc == -2) {
                  // build may replace the root, so the root is read back afterwards. A null
                  // selection array from the builder throws here and is caught by the handler
                  // below.
                  expandVpm.build();
                  root = expandVpm.getRoot();
                  nodeToSelect = expandVpm.getNodesToSelect();
                  nbOfNodeToSelect = nodeToSelect.length;
                  root.getAttributeValues();
                  root.getAttributes();

                  String strFileName = "";

                  // If the builder's graph id equals the part's graph id, the existing graph is
                  // reused. Any other value, including a part with no graph id, marks a new graph.
                  // A null builder graph id throws and is caught below.
                  String rootFileAttr = expandVpm.getGraphId();
                  String setIdPart = vpmTreeServices.getGraphId(part);
                  if (rootFileAttr.equals(vpmTreeServices.getGraphId(part))) this.newGraphCreated = false;
                  else {
                    this.newGraphCreated = true;
                  }

                  if (this.newGraphCreated)
                  {
                    // A new graph's root gets an empty name.
                    root.setName(strFileName);

                    // The context UUID is made from the first 58 bytes of the root's private UUID;
                    // a shorter array makes arraycopy throw.
                    CDMAUuid aCDMAUuid = (CDMAUuid)root.getUuid();
                    byte[] seqPrivateUuid = aCDMAUuid.getPrivateUuid();
                    byte[] seqUuidOfContext = new byte[58];
                    System.arraycopy(seqPrivateUuid, 0, seqUuidOfContext, 0, seqUuidOfContext.length);
                    CDMAUuid uuidOfContext = new CDMAUuid(seqUuidOfContext);
                    this.virtualRootNode.setUuid(uuidOfContext);
                    this.virtualCfgNode.setName(topTitle);

                    // Builds the config node's URI UUID as six %-separated trimmed fields. For
                    // example, db "D1", env "E1", catab "T", coid "C" and compid "P" give
                    // "NONE%D1%E1%T%C%P".
                    String str_PupbUri = "NONE";
                    String str_DbName = uuidOfContext.getDBName().trim();
                    String str_Env = uuidOfContext.getCDMEnv().trim();
                    String str_CATab = uuidOfContext.getCatab().trim();
                    byteToStringService aByteContext = new byteToStringService();
                    String str_Coid = aByteContext.seqToString(uuidOfContext.getCoid()).trim();
                    String str_Compid = aByteContext.seqToString(uuidOfContext.getCompid()).trim();
                    String str_Uuid = str_PupbUri + "%" + str_DbName + "%" + str_Env + "%" + str_CATab + "%" + str_Coid + "%" + str_Compid;
                    UriUuid myUuid = new UriUuid(str_Uuid);
                    this.virtualCfgNode.setUuid(myUuid);

                    // A bookmark is added to the current project only for the tree display; the
                    // PSN graph skips it.
                    if (!bUsePSNGraph)
                    {
                      String projectName = CommonSupport.getCurrentProjectName();
                      CommonSupport.addBookmarkInProject(this.virtualRootNode, projectName);
                    }

                    // Links the config node under the virtual root, so expanding the root one
                    // level reaches it.
                    TreeServices.addPELeafToChildren(this.virtualRootNode, this.virtualCfgNode);


                    // Configuration display is initialised only when it is not required and not
                    // already displayed.
                    if (!vpmSettingsServices.isDisplayConfigurationRequired())
                    {
                      ConfigDisplayManager configDisplayManager = ConfigDisplayManager.get(this.virtualRootNode);
                      if (!configDisplayManager.isConfigDisplayed()) configDisplayManager.initConfigDisplayed();

                    }

                     // The bookmark tree explodes the root and the config node one level each. The
                     // PSN path navigates both to depth 1 through the data driver instead.
                     if (!bUsePSNGraph)
                     {
                       TreeIF tree = treeManager.getCurrentTreeIF(this.virtualRootNode);
                       tree.explode(this.virtualRootNode, 1);
                       tree.explode(this.virtualCfgNode, 1);
                     }
                     else
                     {
                       DataDriverManager dataDriverManager = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");
                       dataDriverManager.navigateObject2(this.virtualRootNode, null, 1, true, null);
                       dataDriverManager.navigateObject2(this.virtualCfgNode, null, 1, true, null);
                       PELeaf kids[] = this.virtualCfgNode.getChildren();
                       // If the config node has children, the first one takes over as the root.
                       // kids[0] is read without a length check, so an empty array throws and is
                       // caught below.
                       if (kids != null)
                       {
                         // The first configuration child becomes the root and takes over the parsed children
                         PELeaf cfg2Nodes[] = root.getChildren();
                         root = (PENode)kids[0];

                         root.setChildren(cfg2Nodes);
                       }

                       // Icons, colour and attributes are loaded only for the PSN root taken from
                       // the config node.
                       vpmTypeServices.getIconColorAndAttributes(root);
                     }
                  }
                }
              }
              catch (Exception e)
              {
                // The error is printed and the method goes on to sort and display whatever root
                // holds.
                System.err.println("error " + e.getMessage() + ">");
                e.printStackTrace();
              }
            }

         }
         catch (Throwable err)
         {
           System.err.println("  perform2 : <" + err.getMessage() + ">");
           err.printStackTrace();
           return null;
         }

        // The whole tree is sorted recursively before it is displayed.
        ClassicVPM1Sorter.SortRecursive(root, true, "");
        if (nodeToSelect != null) nbOfNodeToSelect = nodeToSelect.length;

        // The PSN graph is launched only for a new graph. Otherwise the root is expanded in the
        // bookmark tree and the selection is applied, which may be null.
        if ((bUsePSNGraph) && (this.newGraphCreated)) {
          vpmTreeServices.launchPSNGraph(this.virtualCfgNode, root, nodeToSelect);
        } else {
          vpmTreeServices.expandRoot(treeManager, root);
          treeManager.setSelection(nodeToSelect);
        }
      }


    }
    catch (Throwable aThrowable)
    {
      if (vpmTrace.getActive()) {
        aThrowable.printStackTrace();
      }
    }

    treeManager.displayMessage(PELanguage.getWidgetsString("Context_Found") + root.getNodeIdentifyingString());


    // Progress is set to 100 whether the command succeeded or not.
    this.startPage.change(100, this.str_Loading);

    // Requests whose output is not text/html get this empty result.
    ResultObject result2 = new ResultObject(null, "");

    if (request.getOutput().equals("text/html")) {
      vpmTrace.println("GetContext::Perform()  GetContext Perform : running in text/html");
      HTMLrenderHelper myRenderer = HTMLStyleClass.getHTMLRenderHelper(this);
      vpmTrace.println("\n\n\n\n\n GetContext::Perform() part = " + part);
      vpmTrace.println("GetContext::Perform()  specObject = " + specObject);
      vpmTrace.println("GetContext::Perform()  commandsOnObject = " + cmdOnObject);
      vpmTrace.println("GetContext::Perform()  maskOnObject = " + maskOnObject);

      if (part != null)
      {
        hashtable_args.put("_portalObject", dataStoreKey);
      }

      result2 = myRenderer.render(hashtable_args, request);
    }
    CommonSupport.hideWaitingCursor();
    return result2;
  }

  /**
   * Chooses the processing path. By default it delegates to perform2. With NoDirectExpandParsing
   * set, it runs the command for a PAResult and builds the tree from the mask. Besides the shared
   * keys, it passes the spec object, commands and mask to the renderer.
   */
  public ResultObject perform(RequestObject request)
  {
    // true unless the NoDirectExpandParsing property is set.
    boolean MULTI_WINDOW = true;
    if (cdmaProperties.getBoolean("NoDirectExpandParsing")) {
      MULTI_WINDOW = false;
    }

    if (MULTI_WINDOW) {
      return perform2(request);
    }

    boolean bUsePSNGraph = vpmTreeServices.isLoadPSNInGraph();

    CommonSupport.showWaitingCursor();

    vpmTrace.println("==>GetContext::Perform");

    // From here to the command run, the arguments are prepared exactly as in perform2.
    Hashtable hashtable_args = getDecodedParametersAsHashtable(request.getParameters());

    ResultObject res = launchStartPage(this.startPage, str_Loading, request, hashtable_args);
    if (res != null) return res;

    String portalCommandName = (String)hashtable_args.get("_portalCommandName");
    if (portalCommandName != null)
    {
      this._CommandName = portalCommandName;
    }

    vpmTrace.println("GetContext::Perform() _CommandName = " + this._CommandName);

    String dataStoreKey = null;
    PELeaf part = null;

    dataStoreKey = (String)hashtable_args.get("_portalObject");
    if (dataStoreKey != null)
    {
      dataStoreKey = URLDecoder.decode(dataStoreKey);

      part = (PELeaf)dataObjectStore.get(dataStoreKey);
    }

    vpmTrace.println("GetContext::Perform()  part = " + part + " ( dataStoreKey = " + dataStoreKey + " )");

    String pamName = vpmPAMServices.CLASSIC_VPM1;
    if (part != null) {
      pamName = part.getFrom().getName();
    }

    PortalAccessModel accessModel = vpmPAMServices.getPAM(pamName);

    String command = (String)hashtable_args.get("_portalButton");
    vpmTrace.println("GetContext::Perform()  commandAlias = " + command);
    vpmTrace.println("\n\n");

    CATISpecObject specObject = null;
    PACommandIF aCmdOnObject = null;
    PACommandsIF cmdOnObject = null;
    PAMaskIF maskOnObject = null;

    if (this.virtualRootNode == null)
    {
      PEType type1 = vpmTypeServices.get(pamName).getType("PART_LIST");
      PEType type2 = vpmTypeServices.get(pamName).getType("TEMP_CONFIG_HANDLER");
      String[] attributes = new String[0];
      this.virtualRootNode = new PENode(null, type1, attributes, null);
      this.virtualCfgNode = new PENode(null, type2, attributes, null);
      // Unlike perform2, the new graph id is kept only in the arguments.
      String idNewGraph = new Integer(Math.abs(this.virtualCfgNode.hashCode())).toString();
      hashtable_args.put("_GraphIdNew", idNewGraph);
    }

    if (command == null)
    {
      if (part != null) {
        vpmTrace.println("GetContext::Perform() ## Run a special command for INIT mode");
        String vpmUuid = part.getUuid().toFullString();
        hashtable_args.put("_VpmUuid", vpmUuid);
        specObject = accessModel.getObject(vpmUuid, part.getType().getName(), part.getUuid().getEnv());
        String graphId = vpmTreeServices.getGraphId(part);
        if (graphId != null) {
          hashtable_args.put("_GraphId", graphId);
        }

        vpmTrace.println("GetContext::Perform() _CommandName = " + this._CommandName);

        if (this._CommandName != null) {
          aCmdOnObject = accessModel.getCommandOnObject(specObject, this._CommandName);
        }

        vpmTrace.println("GetContext::Perform()  commandOnObject = " + aCmdOnObject);

        if (aCmdOnObject != null) {
          Hashtable hiddenAttributes1 = ((PACommand)aCmdOnObject).getHiddenAttributes();
          if (hiddenAttributes1 != null)
          {
            String value1 = (String)hiddenAttributes1.get("_commandKey");
            if ((value1 != null) && (value1.length() > 0))
            {
              vpmTrace.println("GetContext::Perform() _commandKey.value = " + value1);
              hashtable_args.put("_commandKey", value1);
            }
          }
        }
        else {
          vpmTrace.println("GetContext::Perform() specObject = " + specObject);
        }

        if (cdmaProperties.getBoolean("MaskRequired")) {
          hashtable_args.put("_XMLVersion", "1.00");
        }
      }
    }

    if (vpmSettingsServices.isAssemblyNodeSupported()) {
      hashtable_args.put("_expandAssemblyNode", "True");
    }
    if (command != null)
    {
      command.replace('+', ' ');
      String commandKey = (String)hashtable_args.get("_commandKey");
      vpmTrace.println("GetContext::Perform() commandKey = " + commandKey);
      String ident = getIdentFromCommandKey(commandKey);
      vpmTrace.println("GetContext::Perform() ident = " + ident);
    }
    vpmTrace.println("\n\n");
    vpmTrace.println("GetContext::Perform() ## Loop on the next command");

    try
    {
      PAResult pRes =null;
      vpmTrace.println("GetContext::Perform()  >> Before accessModel).executeCommand()");
      vpmTrace.println("GetContext::Perform()  hashtable_args = " + hashtable_args);

      vpmTrace.println("\n");

      hashtable_args.put("_CompatWithCH", "True");

      long start = System.currentTimeMillis();

      // executeCommand returns a PAResult carrying a mask, an object and messages instead of a
      // stream.
      pRes = accessModel.executeCommand(hashtable_args);

      long finish = System.currentTimeMillis();
      vpmTrace.println("\t GetContext::Perform() executeCommand / ellapsed time = " + (float)(finish-start)/1000.0 + " sec");


      vpmTrace.println("GetContext::Perform() PAResult on Command selected " + pRes);

      if (pRes != null)
      {
        maskOnObject = pRes.getMask();
        try
        {
          // A failure while reading the object is caught on its own so the mask and messages are
          // still used.
          specObject = pRes.getObject();
        }
        catch (Throwable aThrowable) {
          aThrowable.printStackTrace();
        }
        vpmTrace.println("GetContext::Perform()  result on Command selected :");
        vpmTrace.println("\t ShortMessage = " + pRes.getShortMessage());
        vpmTrace.println("\t getLongMessage()= " + pRes.getLongMessage());

        vpmTrace.println("\t maskOnObject() = " + maskOnObject);
        vpmTrace.println("\t getObject() = " + specObject);

        vpmTrace.println("\t haveToRefreshTree() = " + pRes.haveToRefreshTree());
        vpmTrace.println("\t _CommandName = " + this._CommandName);

        vpmTrace.println("GetContext::Perform()  result on Command selected isLastStep() = " + pRes.isLastStep() + ",  getError() = " + pRes.getError());
        // An error other than 0 or -2 only stores the result for the renderer. No tree is built,
        // and commands are then taken from the mask or spec object below.
        if ((pRes.getError() != 0) && (pRes.getError() != -2))
        {
          hashtable_args.put("_portalResult", pRes);
        }
        else if (pRes.isLastStep()) {
          int nbOfNodeToSelect = 0;
          BookmarkTreeManager treeManager = BookmarkTreeManager.getInstance();


          hashtable_args.put("_portalResult", pRes);


          PAMaskIF theMask = pRes.getMask();
          PENode root = null;

          // Reset here; getRootForContext sets it to true when it builds a new graph.
          this.newGraphCreated = false;

          // Null when the mask has no _ExpandDependenciesInstance graph id, or when the graph is
          // new but no _Root is given. Then no tree is built.
          root = getRootForContext(part, theMask, this.virtualRootNode, this.virtualCfgNode);
          
          if (root != null){ 
        		ExpandTree expandTree = new ExpandTree(null);
        		// Children are cleared and an open node is closed so the rebuild starts from an
        		// empty root.
        		root.setChildren(null);
        		if (treeManager.isOpen(root)) {
        			treeManager.closeNode(root, true);
        		}
        		int nbAttr = theMask.getNumberOfAttributes();
        		Vector vec=null;
        		// Applies each _RootExpandStatus found up to and including the
        		// _ExpandDependenciesInstance attribute, where the tree is built and the loop
        		// stops. A non-numeric status throws NumberFormatException, which is caught by the
        		// outer handler.
        		for(int i = 0; i < (theMask.getNumberOfAttributes()); i++)
        		{
        			PAAttribute anAttr = theMask.getAttribute(i);
        			vpmTrace.println("\t anAttr["+i+"] = "+anAttr.getAttributeName());

        			String rootExpandStatus = (String)anAttr.getProperty("_RootExpandStatus");
        			vpmTrace.println("\n GetContext::Perform() RootExpandStatus = " + rootExpandStatus);

        			if (rootExpandStatus != null) {
        				vpmTreeServices.setExpandStatus(root, new Integer(rootExpandStatus));
        			}
        			if (anAttr.getAttributeName().equals("_ExpandDependenciesInstance"))
        			{
        				vec = expandTree.buildTree(root, anAttr, false,"_ExpandedDependencies", true);
        				break;
        			}
        		}


        		// vec stays null when no attribute triggered a build, leaving the root without
        		// children.
        		if(vec != null)
        		{
        			// Element 0 holds the new children; element 1 holds the leaves to select.
        			PELeaf newChildren[] = (PELeaf[])(PELeaf[])vec.elementAt(0);
        			if ((newChildren != null) && (newChildren.length > 0)) {
        				vpmTrace.println("\t GetContext::Perform()  newChildren.length = " + newChildren.length);
        				if (vpmTrace.getActive())
        					vpmTreeServices.dumpTree(newChildren[0].getFather());

        				// Here the root is expanded before sorting, the reverse of perform2's
        				// order.
        				vpmTreeServices.expandRoot(treeManager, root);


        				ClassicVPM1Sorter.SortRecursive(root, true, "");


        				// The leaves from the build are mapped to nodes of the current tree for
        				// selection.
        				PELeaf[] nodeToSelect = vpmTreeServices.getNodesToSelect(root, (PELeaf[])(PELeaf[])vec.elementAt(1));
        				if (nodeToSelect != null) nbOfNodeToSelect = nodeToSelect.length;

        				if ((bUsePSNGraph) && (this.newGraphCreated)) {
        					vpmTreeServices.launchPSNGraph(this.virtualCfgNode, root, nodeToSelect);

        				}
        				else
        				{
        					// The tree is refreshed before the selection is set so the selected
        					// nodes are shown.
        					treeManager.update();
        					treeManager.setSelection(nodeToSelect);
        				}
        			}
        		}
          }
          // If no root was found, root is null here; no message is shown and the command setup
          // below still runs.
          if (root != null) treeManager.displayMessage(PELanguage.getWidgetsString("Context_Found") + root.getNodeIdentifyingString());


          // On the last step, commands come from the mask. The mask is then cleared so it is not
          // passed to the renderer, and the check below sees no mask.
          if ((cmdOnObject == null) && (maskOnObject != null))
          {
            cmdOnObject = maskOnObject.getCommands();
            vpmTrace.println("GetContext::Perform() commandsOnObject && maskOnObject = " + cmdOnObject);
          }
          maskOnObject = null;
        }

        // Commands come from the mask when one is present, else from all commands available on the
        // spec object.
        if ((cmdOnObject == null) && (maskOnObject != null))
        {
          cmdOnObject = maskOnObject.getCommands();
          vpmTrace.println("GetContext::Perform() commandsOnObject && maskOnObject = " + cmdOnObject);
        } else if ((cmdOnObject == null) && (specObject != null)) {
          cmdOnObject = accessModel.getAllCommandsOnObject(specObject);
          vpmTrace.println("GetContext::Perform() commandsOnObject && specObject = " + cmdOnObject);
        }
      }
    }
    catch (Throwable aThrowable)
    {
      if (vpmTrace.getActive()) {
        aThrowable.printStackTrace();
      }
    }

    this.startPage.change(100, this.str_Loading);

    ResultObject result2 = new ResultObject(null, "");

    if (request.getOutput().equals("text/html")) {
      vpmTrace.println("GetContext::Perform()  GetContext Perform : running in text/html");
      HTMLrenderHelper myRenderer = HTMLStyleClass.getHTMLRenderHelper(this);
      vpmTrace.println("\n\n\n\n\n GetContext::Perform() part = " + part);
      vpmTrace.println("GetContext::Perform()  specObject = " + specObject);
      vpmTrace.println("GetContext::Perform()  commandsOnObject = " + cmdOnObject);
      vpmTrace.println("GetContext::Perform()  maskOnObject = " + maskOnObject);

      if (part != null)
      {
        hashtable_args.put("_portalObject", dataStoreKey);
      }
      // These three keys are passed to the renderer only on this path; each is added only when it
      // is non-null.
      if (specObject != null)
      {
        hashtable_args.put("_portalSpecObject", specObject);
      }
      if (cmdOnObject != null)
      {
        hashtable_args.put("_portalCommandsOnObject", cmdOnObject);
      }
      if (maskOnObject != null)
      {
        hashtable_args.put("_portalMaskOnObject", maskOnObject);
      }

      result2 = myRenderer.render(hashtable_args, request);
    }
    CommonSupport.hideWaitingCursor();
    return result2;
  }

  /**
   * Reads the _Root and _GraphId properties of any _ExpandDependenciesInstance attribute in the
   * mask; if several exist, the last one wins. A matching graph id returns the part's existing
   * root. A new graph id with a _Root value rebuilds the virtual nodes and returns the config
   * node's first child. Otherwise it returns null.
   */
  private PENode getRootForContext(PELeaf aPelf, PAMaskIF aMask, PENode theVirtualRootNode, PENode theVirtualCfgNode)
  {
    boolean bUsePSNGraph = vpmTreeServices.isLoadPSNInGraph();

    PENode root = null;
    String rootFileAttr = null;
    String graphIdAttr = null;

    // A PortalAccessException while reading attributes is printed, and the values read so far are
    // kept.
    try {
      int nbAttr = aMask.getNumberOfAttributes();
      PAAttribute anAttr = null;
      for (int i = 0; i < nbAttr; i++) {
        anAttr = aMask.getAttribute(i);
        vpmTrace.println("--- " + i + ".att = " + anAttr.toString());
        if (anAttr.getAttributeName().equals("_ExpandDependenciesInstance")) {
          rootFileAttr = (String)anAttr.getProperty("_Root");
          vpmTrace.println("\n --- RootFile =  " + rootFileAttr);

          graphIdAttr = (String)anAttr.getProperty("_GraphId");
          vpmTrace.println("\n --- GraphID = " + graphIdAttr);
        }
      }
    }
    catch (PortalAccessException e) {
      e.printStackTrace();
    }


    String setIdPart = vpmTreeServices.getGraphId(aPelf);
    if (graphIdAttr != null) {
      if (graphIdAttr.equals(setIdPart)) root = (PENode)vpmTreeServices.getRootNode(aPelf); else {
        vpmTrace.println("--- RootFile = " + rootFileAttr);
        if (rootFileAttr != null) {
          Vector vec = new Vector();
          // The first character is the separator; every other token after it is kept
          String cdmIntro = rootFileAttr.substring(0, 1);
          String cdmEnv = rootFileAttr.substring(0, rootFileAttr.indexOf(cdmIntro));
          // tmpFile is everything after the first character, which serves as the separator.
          String tmpFile = rootFileAttr.substring(rootFileAttr.indexOf(cdmIntro) + 1, rootFileAttr.length());

          int before = 0;
          int after = 0;
          // Splits tmpFile on the separator and keeps the tokens at even positions. For example,
          // "#A#x#B#y#C#" gives [A, B, C]. Text after the last separator is dropped, so "#A#x#B"
          // gives [A].
          for (int i = 0; before < tmpFile.lastIndexOf(cdmIntro); i++) {
            after = tmpFile.indexOf(cdmIntro, before);

            if (i % 2 == 0) vec.addElement(tmpFile.substring(before, after)); before = after + 1;
          }
          vpmTrace.println("______________vec :" + vec.toString());
          // The first kept token is the context UUID. If no token was kept, elementAt(0) throws
          // and the error reaches perform's outer handler.
          String strUuidOfContext = (String)vec.elementAt(0);
          CDMAUuid uuidOfContext = vpmDataServices.toCDMAUuid(strUuidOfContext);

          theVirtualRootNode.setUuid(uuidOfContext);
          vec.removeElementAt(0);

          String strFileName = "";
          // The remaining tokens are joined, each with a leading space; [A, B, C] names the
          // virtual root " B C".
          for (int i = 0; i < vec.size(); i++) {
            strFileName = strFileName + " " + (String)vec.elementAt(i);
          }
          theVirtualRootNode.setName(strFileName);
          theVirtualCfgNode.setName(this.Str_Context_For + aPelf.getNodeIdentifyingString());

          // Builds the same six-field %-separated URI UUID as perform2, from the context UUID.
          String str_PupbUri = "NONE";
          String str_DbName = uuidOfContext.getDBName().trim();
          String str_Env = uuidOfContext.getCDMEnv().trim();
          String str_CATab = uuidOfContext.getCatab().trim();
          byteToStringService aByteContext = new byteToStringService();
          String str_Coid = aByteContext.seqToString(uuidOfContext.getCoid()).trim();
          String str_Compid = aByteContext.seqToString(uuidOfContext.getCompid()).trim();
          String str_Uuid = str_PupbUri + "%" + str_DbName + "%" + str_Env + "%" + str_CATab + "%" + str_Coid + "%" + str_Compid;
          UriUuid myUuid = new UriUuid(str_Uuid);
          theVirtualCfgNode.setUuid(myUuid);

          BookmarkTreeManager treeManager = BookmarkTreeManager.getInstance();
          if (!bUsePSNGraph)
          {
            String projectName = CommonSupport.getCurrentProjectName();
            CommonSupport.addBookmarkInProject(theVirtualRootNode, projectName);
          }
          TreeServices.addPELeafToChildren(theVirtualRootNode, theVirtualCfgNode);

          if (!vpmSettingsServices.isDisplayConfigurationRequired())
          {
            ConfigDisplayManager configDisplayManager = ConfigDisplayManager.get(theVirtualRootNode);
            if (!configDisplayManager.isConfigDisplayed()) configDisplayManager.initConfigDisplayed();
          }
          if (!bUsePSNGraph)
          {
            TreeIF tree = treeManager.getCurrentTreeIF(theVirtualRootNode);
            tree.explode(theVirtualRootNode, 1);
            tree.explode(theVirtualCfgNode, 1);
          } else {
            DataDriverManager dataDriverManager = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");

            dataDriverManager.navigateObject2(theVirtualRootNode, null, 1, true, null);
            dataDriverManager.navigateObject2(theVirtualCfgNode, null, 1, true, null);
          }

          // Returns the config node's first child after the explode or navigation, so the config
          // node must have at least one child at this point.
          PELeaf aflA[] = theVirtualCfgNode.getChildren();
          root = (PENode)aflA[0];

          // Set only on this rebuild path; a matching graph id leaves it false.
          this.newGraphCreated = true;
        }
      }
    }
    return root;
  }
}
