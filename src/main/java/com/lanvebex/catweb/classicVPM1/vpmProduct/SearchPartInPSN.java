/*
 * Handles one portal request against the "Classic VPM1" access model and can return a loading page
 * first, a close-page redirect, an HTML page or an empty result. perform decodes the request
 * parameters into a Hashtable that serves as the command's argument set, the store for keys added
 * along the way, and the input handed to the HTML renderer. Without a button alias it prepares the
 * first step from the stored parts and the clipboard selection, then runs executeCommand. On a
 * successful last step it rebuilds the subtrees named in the "_SearchPSN_Res" mask attribute and
 * selects the returned leaves in the bookmark tree. getRootPart maps each returned clink string
 * back to one of the stored parts.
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
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.ExpandTree;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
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
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SearchPartInPSN extends RequestHelpers implements RequestPerform {

  // Trace object
  private static Trace vpmTrace = Trace.getInstance("Expand Dependencies");

  /**
   * Static, so each new instance overwrites it for all instances; it becomes the prefix of the
   * close-page URL built on CANCEL.
   */
  private static String protocol = " ";

  // These are used to change the loading page at the beginning.
  private StartPage startPage;

  // The string dispayed in the changin page;
  private String str_Loading = PELanguage.getWidgetsString("Loading_Str");

  // The name of the current command .
  private String _CommandName = null;

  /**
   * Reads "protocol" from the shared DataSettingManager each time an instance is built, and keeps
   * the StartPage singleton for the loading-page updates.
   */
  public SearchPartInPSN() {

    vpmTrace.println("Constructor SearchPartInPSN Object");
    startPage = StartPage.getInstance();

    DataSettingManager dataSettingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
    protocol = dataSettingManager.get("protocol");

  }

  /**
   * Steps: decode the parameters, possibly return the loading page, resolve the root part and its
   * environment, connect, add the init or NEXT arguments, handle CANCEL, execute, post-process the
   * tree, then render. The trace output does not change the result.
   */
  public ResultObject perform(RequestObject requestObjectSearchPart) {
    CommonSupport.showWaitingCursor();
    vpmTrace.println("\n\n\n\n\n");
    vpmTrace.println("----------------------------------------------------------------------");
    vpmTrace.println(" SearchPartInPSN");

    String parameters = requestObjectSearchPart.getParameters();

    vpmTrace.println("----------------------------------------------------------------------", 2);
    vpmTrace.println(" parameters = " + parameters, 2);
    vpmTrace.println("----------------------------------------------------------------------", 2);
    vpmTrace.println("\n\n", 2);

    // Every key added later ("_UuidList", "_Clinks", "_selectRequired", "_portalResult" and
    // others) goes into this same table, so executeCommand and render both see it.
    Hashtable hashtable_args = getDecodedParametersAsHashtable(parameters);
    vpmTrace.println("----------------------------------------------------------------------");
    vpmTrace.println(" hashtable_args = " + hashtable_args);
    vpmTrace.println("----------------------------------------------------------------------");

    ResultObject ro;

    //Launch the start/change page...
    ro = launchStartPage(startPage, str_Loading, requestObjectSearchPart, hashtable_args);

    // When launchStartPage produces a page, that page is the whole response and none of the work
    // below runs in this call.
    if(ro != null)
      return ro; //Returns the loading page at first...

    String sCommandName = (String) (hashtable_args.get("_portalCommandName"));
    if(sCommandName != null)
      _CommandName = sCommandName;

    vpmTrace.println("_CommandName = " + _CommandName);

    String _uuidObject = null;
    String _dataStoreKey = (String) (hashtable_args.get("_portalObject"));

    PELeaf rootPart = null;
    PELeaf[] filteredParts = null;

    //Get the first part stored under the data store key...
    if(_dataStoreKey != null) {
      // The stored value is the whole array of parts; element 0 becomes the root part and the full
      // array is used later for clinks and for matching results.
      _dataStoreKey = URLDecoder.decode(_dataStoreKey);
      filteredParts = (PELeaf[]) dataObjectStore.get(_dataStoreKey);
      rootPart = filteredParts[0];
    }

    vpmTrace.println(" part = " + rootPart + " ( dataStoreKey = " + _dataStoreKey + " )");

    // The root part's environment selects which access model instance is used; "default" applies
    // only when no part was stored.
    String sEnv = (rootPart != null) ? rootPart.getUuid().getEnv() : "default";

    PortalAccessManager portalAccessManager = PortalAccessManager.getPortalAccessManager();

    PortalAccessModelIF accessModel = portalAccessManager.getPortalAccessModel("Classic VPM1", sEnv);

    // A failed connect is swallowed (printed only when tracing is active), and the command is
    // still attempted below.
    if(!accessModel.isConnected()) {
      try {
        accessModel.connect(CommonSupport.getServerHost(), CommonSupport.getClientId());
      } catch(Throwable t) {
        if(vpmTrace.getActive())
          t.printStackTrace();
      }
    }

    //------------------------------------------------------------------------------
    String _commandAlias = (String) (hashtable_args.get("_portalButton"));

    vpmTrace.println(" commandAlias = " + _commandAlias);
    vpmTrace.println("\n\n");

    CATISpecObject specObject = null;
    PACommandIF commandOnObject = null;
    PACommandsIF commandsOnObject = null;
    PAMaskIF maskOnObject = null;

    // Init mode: the first request, carrying no button alias but a stored part, gets extra
    // arguments before the command runs.
    if(_commandAlias == null && rootPart != null) {

      vpmTrace.println("## Run a special command for INIT mode");

      _uuidObject = rootPart.getUuid().toFullString();

      // ---------------------------------------------
      // List of selected parts in the clipboard
      // ---------------------------------------------
      DataClipboardManager dataClipboardManager = (DataClipboardManager) DataGlobalDirectoryServer
          .get("DataClipboardManager");
      PELeaf[] selectedParts = (dataClipboardManager.getLastSelection());

      // One full UUID string per clipboard selection, in selection order; for example, three
      // selected parts give a three-element STRING PAList.
      String sUuidList[] = new String[selectedParts.length];
      for(int i = 0; i < sUuidList.length; i++) {
        sUuidList[i] = selectedParts[i].getUuid().toFullString();
      }
      PAList csValues = new PAList(PAList.STRING, sUuidList);
      hashtable_args.put("_UuidList", csValues);

      String graphId = vpmTreeServices.getGraphId(rootPart);
      hashtable_args.put("_GraphID", graphId);

      // One clink string per stored part, in the same order as filteredParts. These are the
      // strings getRootPart later compares with each returned "_Clink.n".
      String[] strClinks = new String[filteredParts.length];

      for(int i=0; i<strClinks.length; i++) {
        strClinks[i] = vpmTreeServices.getClinkArrayAsString(filteredParts[i]);
      }

      PAList paList = new PAList(PAList.STRING, strClinks);
      hashtable_args.put("_Clinks", paList);
      vpmTrace.println("_CommandName = " + _CommandName);

      // The command is looked up only when a command name is known, from this request or from an
      // earlier one on this instance.
      if(_CommandName != null) {
        specObject = accessModel.getObject(_uuidObject, ((PELeaf) (rootPart.getType())).getName(), rootPart.getUuid().getEnv());
        commandOnObject = ((PortalAccessModel) accessModel).getCommandOnObject(specObject, _CommandName);
      }

      vpmTrace.println(" commandOnObject = " + commandOnObject);

      if(commandOnObject != null) {

        // The command's hidden "_commandKey" is copied into the arguments so that executeCommand
        // receives it; a null or empty value leaves the arguments unchanged.
        Hashtable aHiddenAttributes = ((PACommand) commandOnObject).getHiddenAttributes();

        if(aHiddenAttributes != null) {

          String attribValue = null;

          attribValue = (String) aHiddenAttributes.get("_commandKey");
          if((attribValue != null) && !attribValue.equals("")) {
            vpmTrace.println("_commandKey.value = " + attribValue);
            hashtable_args.put("_commandKey", attribValue);
          }
        }
      } else {
        vpmTrace.println(" specObject = " + specObject);
      }

      // "_XMLVersion" is added only when the "MaskRequired" property is true.
      if(cdmaProperties.getBoolean("MaskRequired") == true) {
        hashtable_args.put("_XMLVersion", "1.00");
      }

    }

    vpmTrace.println("_uuidObject = " + _uuidObject);

    String commandKey = null;
    String ident = null;

    if(_commandAlias != null) {
      _commandAlias.replace('+', ' ');
      // The ident is taken from the posted "_commandKey" by the inherited helper and is only
      // computed when a button alias is present.
      commandKey = (String) (hashtable_args.get("_commandKey"));
      vpmTrace.println("commandKey = " + commandKey);

      ident = getIdentFromCommandKey(commandKey);
      vpmTrace.println("ident = " + ident);
    }

    if(ident != null && ident.equals("-17")) { // NEXT
      vpmTrace.println(" SearchPartInPSN Perform -17 ");

      // On NEXT the next-step key replaces "_commandKey", and the UUID list is rebuilt from the
      // current clipboard selection rather than the one sent at init.
      hashtable_args.put("_commandKey", hashtable_args.get("_commandKeyNext"));

      // ---------------------------------------------
      // List of selected parts in the clipboard
      // ---------------------------------------------
      DataClipboardManager dataClipboardManager = (DataClipboardManager) DataGlobalDirectoryServer
          .get("DataClipboardManager");
      PELeaf[] selectedParts = (dataClipboardManager.getLastSelection());

      String sUuidList[] = new String[selectedParts.length];
      for(int i = 0; i < sUuidList.length; i++) {
        sUuidList[i] = selectedParts[i].getUuid().toFullString();
      }
      PAList csValues = new PAList(PAList.STRING, sUuidList);
      hashtable_args.put("_UuidList", csValues);
    }

    ResultObject ro2 = null;

    if(ident != null && ident.equals("-1")) { // CANCEL
      vpmTrace.println(" SearchPartInPSN Perform CANCEL ");

      // CANCEL returns a redirect to ClosePageServlet without executing any command; the URL is
      // the static protocol value followed by the servlet path.
      String sWindowTitle = "wait...";
      String sDefaultURL = protocol + "casta/type."
        + "com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";

      HtmlComponent closePage = new CSSRedirectPage(sWindowTitle, sDefaultURL);

      ro2 = new ResultObject(closePage.toString());

      CommonSupport.hideWaitingCursor();
      return ro2;
    }

    vpmTrace.println("\n\n");

    PAResult aPAResult = null;

    vpmTrace.println("## Loop on the next command");
    try {

      // Forced to "True" on every execution, whichever step is running.
      hashtable_args.put("_selectRequired", "True");

      vpmTrace.println(" >> Before accessModel).executeCommand()");
      vpmTrace.println(" hashtable_args = " + hashtable_args);
      vpmTrace.println("\n");

      long startCommand = System.currentTimeMillis();

      aPAResult = ((PortalAccessModel) accessModel).executeCommand(hashtable_args);

      // Milliseconds are converted to seconds; for example, 1500 ms is logged as 1.5 sec.
      vpmTrace.println("\t executeCommand / ellapsed time = " + ( (float) (System.currentTimeMillis() - startCommand) / 1000.0) + " sec");

      vpmTrace.println(" PAResult on Command selected " + aPAResult);

      if(aPAResult != null) {

        maskOnObject = aPAResult.getMask();

        try {
          // A failure here is tolerated; specObject then keeps whatever the init lookup set, or
          // null.
          specObject = aPAResult.getObject();
        } catch(Throwable e) {
          e.printStackTrace();
        }

        vpmTrace.println(" result on Command selected :");

        vpmTrace.println("\t ShortMessage = " + aPAResult.getShortMessage());
        vpmTrace.println("\t getLongMessage()= " + aPAResult.getLongMessage());
        vpmTrace.println("\t maskOnObject() = " + maskOnObject);
        vpmTrace.println("\t getObject() = " + specObject);
        vpmTrace.println("\t haveToRefreshTree() = " + aPAResult.haveToRefreshTree());
        vpmTrace.println("\t _CommandName = " + _CommandName);
        vpmTrace.println("\t isLastStep() = " + aPAResult.isLastStep() + ",  getError() = " + aPAResult.getError());
        vpmTrace.println("\t getError() = " + aPAResult.getError());

        String selectionStr = PELanguage.getWidgetsString("SearchPSNResults_Str");

        // Error codes 0 and -2 count as success; any other code stores the result and adds " ?" to
        // the subtitle.
        if(aPAResult.getError() == 0 || aPAResult.getError() == -2) {
          // Tree rebuilding and selection happen only on the last step; earlier successful steps
          // go straight to collecting commands and rendering.
          if(aPAResult.isLastStep()) {
            hashtable_args.put("_portalResult", aPAResult);

            // display the message
            BookmarkTreeManager bookmarkTreeManager = BookmarkTreeManager.getInstance();
            int nbExpand = 0;
            PAAttribute anAttr = null;
            int iAttr = 0;
            maskOnObject.getNumberOfAttributes();
            int nbToSel = 0;

            // Only the first attribute named "_SearchPSN_Res" is processed; the break after its
            // handling ends the scan.
            for(iAttr=0; iAttr<maskOnObject.getNumberOfAttributes(); iAttr++ )
            {
              anAttr = maskOnObject.getAttribute(iAttr);

              vpmTrace.println("\t anAttr["+iAttr+"] = "+anAttr.getAttributeName() );

              if(anAttr.getAttributeName().equals("_SearchPSN_Res"))
              {
                // The count sets how many 1-based property pairs are read; nbExpand = 2 reads
                // "_Clink.1"/"_ExpandRes.1" and then "_Clink.2"/"_ExpandRes.2".
                nbExpand = ((Integer)anAttr.getProperty("_NbExpandResults")).intValue();
                vpmTrace.println("\t nbExpand = "+nbExpand);

                //---------------------------------------------------------
                // Expands the tree with results from command
                //---------------------------------------------------------
                ExpandTree expandTree = new ExpandTree(null);

                String clinkToGet = null;
                Object objClink = null;
                String clink = null;
                Hashtable hRootToExpand = new Hashtable();  // Keys are expanded root parts
                PENode theRootPart = null;
                PELeaf[] newChildren = null;

                for(int idx=1; idx<=nbExpand; idx++){

                  clinkToGet = "_Clink."+idx;
                  objClink = anAttr.getProperty(clinkToGet);
                  clink = (String)objClink;

                  vpmTrace.println("\t --- key = "+clinkToGet+",    clink["+idx+"] = "+clink );

                  // A clink that matches no stored part is skipped, and nothing is expanded for
                  // it.
                  theRootPart = getRootPart(clink, filteredParts);

                  if(theRootPart != null){
                    // Existing children and the sibling leaf list are cleared first, so
                    // buildTree's output replaces the old subtree instead of adding to it.
                    theRootPart.setChildren(null);
                    ((Node)theRootPart.getsiblingTreeLeaf2()).setLeafList(null);

                    // Element 0 of the vector holds the new children; element 1 holds the leaves
                    // later passed to getNodesToSelect.
                    Vector v = expandTree.buildTree(theRootPart, anAttr, "_ExpandRes."+idx,true);

                    if(v != null){
                      newChildren = (PELeaf[])v.elementAt(0);

                      if(newChildren!=null && newChildren.length>0){
                        vpmTrace.println("\t newChildren.length = "+newChildren.length);

                        if(vpmTrace.getActive())
                          vpmTreeServices.dumpTree(newChildren[0].getFather());

                        //---------------------------------------------------------
                        if(bookmarkTreeManager.isOpen(theRootPart)) {
                          boolean refresh = true;
                          BookmarkTreeManager.getInstance().closeNode(theRootPart, refresh);
                        }
                        vpmTreeServices.expandRoot(bookmarkTreeManager, theRootPart);
                        // Keyed by root part; if two clinks resolve to the same part, the later
                        // entry replaces the earlier one.
                        hRootToExpand.put( theRootPart, (PELeaf[])v.elementAt(1) );
                      }//if(newChildren!=null && newChildren.length>0){
                    }//if(v != null){
                  }
                }//for(int idx=1; idx<=nbExpand; idx++){

                //Vector for leafs to be selected
                Vector vLeavesToSel = new Vector();

                vpmTrace.println(" hToSelect = "+hRootToExpand);

                // Only non-empty selection arrays are kept, and nbToSel sums their lengths across
                // all expanded roots.
                Enumeration e = hRootToExpand.keys();
                while( e.hasMoreElements() ) {
                  theRootPart = (PENode) e.nextElement();
                  PELeaf[] toSel = vpmTreeServices.getNodesToSelect(theRootPart, (PELeaf[])hRootToExpand.get(theRootPart));
                  if(toSel.length > 0) {
                    vLeavesToSel.addElement(toSel);
                    nbToSel += toSel.length;
                  }
                }

                vpmTrace.println("\t nbToSel = "+nbToSel);

                PELeaf[] leaves2Select = null;
                // The arrays are flattened in order; arrays of 2 and 3 leaves fill positions 0–1
                // and 2–4 of a 5-element array. update runs before setSelection so the tree
                // reflects the rebuilt nodes.
                if(nbToSel > 0) {
                  leaves2Select = new PELeaf[nbToSel];

                  int destPos = 0;
                  PELeaf[] aLeaves = null;
                  for(int j=0; j<vLeavesToSel.size(); j++) {
                    aLeaves = (PELeaf[]) vLeavesToSel.elementAt(j);
                    System.arraycopy(aLeaves, 0, leaves2Select, destPos, aLeaves.length);
                    destPos += aLeaves.length;
                  }

                  bookmarkTreeManager.update();
                  //---------------------------------------------------------
                  // Selecting resulting parts
                  //---------------------------------------------------------
                  bookmarkTreeManager.setSelection(leaves2Select);

                }
                //---------------------------------------------------------

                // Clear clipboard
                DataClipboardManager dataClipboardManager = (DataClipboardManager) DataGlobalDirectoryServer
                    .get("DataClipboardManager");
                // The clipboard is cleared only when the result attribute was found.
                dataClipboardManager.cleanup();
                //---------------------------------------------------------

                break;
              }
            }//for


            // The subtitle is the localized prefix followed by the count and label; nbToSel stays
            // 0 when no result attribute was found.
            selectionStr += nbToSel+" "+PELanguage.getWidgetsString("Selection_Count");
            hashtable_args.put("_portalPageSubTitle", selectionStr);
            bookmarkTreeManager.displayMessage(selectionStr);

            // Commands are taken from the mask before it is set to null, so after a last step
            // "_portalMaskOnObject" is not passed to the renderer.
            if(commandsOnObject == null && maskOnObject != null) {
              commandsOnObject = maskOnObject.getCommands();
              vpmTrace.println("commandsOnObject && maskOnObject = " + commandsOnObject);
            }
            maskOnObject = null;

          }
        } else // Error
        {
          hashtable_args.put("_portalResult", aPAResult);
          hashtable_args.put("_portalPageSubTitle", selectionStr+" ?");
        }

        // Fallback order: the mask's commands, else every command available on the spec object.
        if(commandsOnObject == null && maskOnObject != null) {
          commandsOnObject = maskOnObject.getCommands();
          vpmTrace.println("commandsOnObject && maskOnObject = " + commandsOnObject);
        } else if(commandsOnObject == null && specObject != null) {
          commandsOnObject = ((PortalAccessModel) accessModel).getAllCommandsOnObject(specObject);
          vpmTrace.println("commandsOnObject && specObject = " + commandsOnObject);
        }

      } // if(aPAResult != null)

    } catch(Throwable ne) {
      // Any Throwable from execution or tree work is swallowed, and rendering continues with
      // whatever was gathered up to that point.
      if(vpmTrace.getActive())
        ne.printStackTrace();
    }

    startPage.change(100, str_Loading);

    // Non-HTML outputs get this empty result.
    ro2 = new ResultObject(null, "");

    if(requestObjectSearchPart.getOutput().equals("text/html")) {

      vpmTrace.println(" SearchPartInPSN Perform : running in text/html");

      HTMLrenderHelper htmlrenderHelper = HTMLStyleClass.getHTMLRenderHelper(this);

      vpmTrace.println("\n\n\n\n\n part = " + rootPart);
      vpmTrace.println(" specObject = " + specObject);
      vpmTrace.println(" commandsOnObject = " + commandsOnObject);
      vpmTrace.println(" maskOnObject = " + maskOnObject);

      // Only non-null values are added; "_portalObject" receives the URL-decoded store key.
      if(rootPart != null)
        hashtable_args.put("_portalObject", _dataStoreKey);
      if(specObject != null)
        hashtable_args.put("_portalSpecObject", specObject);
      if(commandsOnObject != null)
        hashtable_args.put("_portalCommandsOnObject", commandsOnObject);
      if(maskOnObject != null)
        hashtable_args.put("_portalMaskOnObject", maskOnObject);

      ro2 = htmlrenderHelper.render(hashtable_args, requestObjectSearchPart);
    }

    CommonSupport.hideWaitingCursor();
    return ro2;

  }

  /**
   * Scans filteredParts linearly and compares each part's clink string with the given clink,
   * ignoring case; returns the first match cast to PENode, or null when the array is null or
   * nothing matches.
   */
  private PENode getRootPart(String clink, PELeaf[] filteredParts){
    PENode theRootPart = null;
    PELeaf aPart = null;

    String clinkFromPart = null;

    if(filteredParts != null){
      byteToStringServices strServices = new byteToStringServices();

      for(int i=0; i<filteredParts.length;i++){
        aPart = filteredParts[i];

        vpmTrace.println("\t selected["+i+"] = "+aPart.getName());

        clinkFromPart = vpmTreeServices.getClinkArrayAsString(aPart);

        vpmTrace.println("\t clink = "+clink+" / "+clinkFromPart );

        if(clink.equalsIgnoreCase(clinkFromPart)){
          theRootPart = (PENode)filteredParts[i];
          break;
        }
      }
    }
    vpmTrace.println(" theRootPart = "+( (theRootPart!=null) ? theRootPart.getName() : "null"));
    return theRootPart;
  }

}
