/*
 * Handles a web request that replaces a product with one chosen from a list, driving a portal
 * access model command one dialog step at a time and then rewriting every selected tree path to
 * the new product. perform decodes the request parameters and resolves the cached leaf or leaves
 * stored under the _portalObject alias. On a first call with no _portalButton, it fetches the
 * command key of LogReplaceFromList.SU so the first step can run. Each call then executes one step
 * through the PortalAccessModel. When the result asks for a tree refresh, executeUpdateGraph runs
 * an UpdateGraph command per path, the bookmark tree and similar links are updated, and the
 * replaced leaves are stored back under the same alias. Otherwise the mask, commands and object
 * are rendered as HTML for the next step.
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
 * perform is called once per dialog step; the only per-instance state is the start page used to
 * report loading progress.
 */
public class ReplaceFromList
    extends RequestHelpers
    implements RequestPerform
{

    private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
    /**
     * Shared by all instances and overwritten by each constructor from the "protocol" setting; it
     * prefixes the cancel redirect URL.
     */
    private static String protocol = " ";
    private StartPage startPage = null;

    String str_ConnectServerVPM1 = ClassicVPM1Language
                                    .getWidgetsString("classicVPM1_Global.ConnectServerVPM1");

    /**
     * Stored under "Result" after a successful replace so the rendered page keeps the message.
     */
    private static String str_Result_OK = ClassicVPM1Language
                                    .getWidgetsString("HTMLStyleLinkWith.Result_OK");

    /**
     * Shown with progress value 100 on the start page once the command step has finished.
     */
    String str_loading = "Loading...";


    /**
     * Depends on the DataSettingManager being registered in DataGlobalDirectoryServer, since its
     * protocol setting is read here.
     */
    public ReplaceFromList()
    {
        vpmTrace.println("Constructor ReplaceFromList Object");
        startPage = StartPage.getInstance();
        protocol = (String)((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
    }


    public ResultObject perform(RequestObject request)
    {


        //  get the parameters
        String string_parameters = request.getParameters();
        //   "decodedParameters" is a decoded version of the parameter string
        //           It can be used to get some parameters more easily
        vpmTrace.println(" ReplaceFromList Perform : PARAMETERS " + string_parameters);
        // Later steps read and write this same table, and it is passed whole to executeCommand and
        // to the renderers, so every key added below travels with the command.
        Hashtable decodedParameters = getDecodedParametersAsHashtable(string_parameters);
        convertDates(decodedParameters);
        // Used only in the init branch to look up the first command and its key; later steps are
        // identified by the _commandKey the page sends back.
        String commandToExecute = "LogReplaceFromList.SU";
        // leaf on which the command will be done
        PELeaf leaf = null;
        String _uuidObject = null;
        String portalObjectAlias = (String) (decodedParameters.get("_portalObject"));
        PELeaf[] leaves = null;

        if (portalObjectAlias != null) {
            // The alias arrives URL-encoded and must be decoded to match the store key; the
            // decoded alias is reused at the end to store the replaced leaves.
            portalObjectAlias = URLDecoder.decode(portalObjectAlias);

            //  retreive the leaf from the alias and the resource manager
            Object cashed = dataObjectStore.get(portalObjectAlias);
            // The store may hold a single leaf or an array (this class stores an array after a
            // replace), so a single leaf is wrapped and the code below handles one shape.
            if (cashed instanceof PELeaf) {
                leaves = new PELeaf[1];
                leaves[0] = (PELeaf) cashed;
            } else {
                leaves = (PELeaf[]) cashed;
            }
            vpmTrace.println(" Leaves length = " + ((leaves == null) ? 0 : leaves.length));
            // Only the first leaf drives the command and its environment; the others are used only
            // in the replace loop. A missing entry leaves leaf null; an empty one makes this line throw.
            if (leaves != null) {
                leaf = leaves[0];
            }
        }
        vpmTrace.println(" ReplaceFromList Perform : part = " + leaf);
        String env = "default";
        if (leaf != null) {
            env = leaf.getUuid().getEnv();
        }

        // get the VPM session

        Object vpmSession = null;

        // One PortalAccessModel serves the whole request: the init lookup, the command step and
        // each UpdateGraph.
        PortalAccessModel pam = vpmPAMServices.getPAM();

        // The alias is absent on the first call; absence together with a resolved leaf selects the
        // init branch below.
        String commandAlias = (String) (decodedParameters.get("_portalButton"));
        vpmTrace.println(" ReplaceFromList Perform : commandAlias = " + commandAlias);

        CATISpecObject specObject = null;
        PACommandIF pacommand = null;
        PACommandsIF commandsOnObject = null;
        PAMaskIF maskOnObject = null;

        // Init branch: resolves the spec object from the leaf's uuid, type name and environment,
        // then asks for LogReplaceFromList.SU on it so the key held in its hidden attributes can
        // be copied into the parameters before executeCommand runs.
        if ((commandAlias == null) && (leaf != null)) {
            vpmTrace.println(" ReplaceFromList Perform : Run a special command for INIT mode");
        _uuidObject = leaf.getUuid().toFullString();
        decodedParameters.put("_VpmUuid", _uuidObject);

        // For a specifc command, it's necessaary to get the key to init the first command
        specObject = pam
                              .getObject(_uuidObject, leaf.getType().getName(), leaf.getUuid().getEnv());

        if (commandToExecute != null) {
            pacommand = pam.getCommandOnObject(specObject, commandToExecute);
        }
        vpmTrace.println(" ReplaceFromList Perform : commandOnObject = " + pacommand);

        if (pacommand != null) {
            // Hidden attributes are read through the concrete PACommand type.
            Hashtable hidden = ((PACommand)pacommand).getHiddenAttributes();
            if (hidden != null) {

                String commandKeyValue = (String) hidden.get("_commandKey");
                // A null or empty key is ignored, so any _commandKey already in the parameters is
                // kept.
                if ((commandKeyValue != null) && (!commandKeyValue.equals(""))){
                    vpmTrace.println(" ReplaceFromList Perform : _commandKey.value = " + commandKeyValue);
//                  need to assign the value because it can be a hidden field
                    decodedParameters.put("_commandKey", commandKeyValue);
                 }
                  }

            }
        } //end special treatment
        vpmTrace.println("_uuidObject = " + _uuidObject);
            // _uuidObject is set only by the init branch, so on later steps any _VpmUuid already
            // in the parameters is left as it came.
            if (_uuidObject != null) {
            decodedParameters.put("_VpmUuid", _uuidObject);
        }

        //    put the Clink
            String _Clink = getCLink(leaf);
        vpmTrace.println("clink = " + _Clink);
        // With no leaf, getCLink returns null and _CLink is left out of the command parameters.
        if (_Clink != null) {
            decodedParameters.put("_CLink", _Clink);
        }

        String _uuidFather = getFatherUuid(leaf);
        vpmTrace.println("fatheruuid = " + _uuidFather);
        // _UuidFather is sent with the command only when a father uuid was found.
        if (_uuidFather != null) {
                decodedParameters.put("_UuidFather", _uuidFather);

        }

        String commandKey = null;
        String ident = null;
        PELeaf newLeaf = null;

        if (commandAlias != null) {
            commandAlias.replace('+', ' ');

            // On later steps the page returns the command key; the ident derived from it tells the
            // steps apart, and "-1" marks a cancel.
            commandKey = (String) (decodedParameters.get("_commandKey"));
            vpmTrace.println(" ReplaceFromList Perform : commandKey = " + commandKey);
            ident = getIdentFromCommandKey(commandKey);
            vpmTrace.println(" ReplaceFromList Perform : ident = " + ident);
        }



    // Cancel: no command runs; a redirect page to the ClosePageServlet, built from the protocol
    // setting, is returned.
    if ((ident != null) && (ident.equals("-1"))) {
        vpmTrace.println(" ReplaceFromList Perform CANCEL ");
            String locUrl = protocol
            + "casta/type."
            + "com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";
            CSSRedirectPage p = new CSSRedirectPage("wait...", locUrl);
            return new ResultObject(p.toString());
    }

        vpmTrace.println(" ReplaceFromList Perform : Loop on the next command");

        PAResult paresult = null;

        try {
            // One dialog step runs here with the whole parameter table; the result carries the
            // next mask, the object, messages and the flags for tree refresh and last step.
            paresult = pam.executeCommand(decodedParameters);
            vpmTrace.println(" PAResult on Command selected " + paresult);
            if (paresult != null) {
                maskOnObject = paresult.getMask();

                try {
                    // Guarded on its own, so if getting the object throws, specObject keeps its
                    // earlier value (the init object or null) and the step goes on.
                    specObject = paresult.getObject();
                } catch (Throwable e)
            {
            e.printStackTrace();
            }

            vpmTrace.println(" ReplaceFromList Perform : result ShortMessage " + paresult.getShortMessage());
            vpmTrace.println(" ReplaceFromList Perform :result getLongMessage() " + paresult.getLongMessage());
            vpmTrace.println(" ReplaceFromList Perform :result omaskOnObject() " + maskOnObject);
            vpmTrace.println(" ReplaceFromList Perform :result result.getObject(); () " + specObject);
            vpmTrace.println(" ReplaceFromList Perform : result result.haveToRefreshTree(); () " + paresult.haveToRefreshTree());
            vpmTrace.println(" ReplaceFromList Perform : result _CommandName :" + commandToExecute);

            // If the GUI request its Edtion we do the Update Modification
            if (paresult.haveToRefreshTree() && (specObject !=null)) {
                if (true) {

                    DataSettingManager serverManager = (DataSettingManager) DataGlobalDirectoryServer
                            .get("DataSettingManager");

                        PELeaf peLeafNew = null;

                    Object catIDChanges = null;
                    Object hashDataChanges = null;

                        //Test if the leaf is a root one in the case it is necessary
                        //to create a root product whithout getting an instance
                        if ((leaf != null) && (leaf.getFather() == null)|| (specObject == null)) {

                            // Root case: a leaf with no father has no instance to reuse, so the
                            // new leaf is built from the spec object with the _VpmUuid value
                            // passed in explicitly.
                            String envRoot = leaf.getUuid().getEnv();
                            String oidRoot = leaf.getUuid().toFullString();
                            String typeRoot = leaf.getType().toString();
                            if (specObject == null)
                            specObject = pam.getObject(oidRoot,typeRoot, envRoot);
                            peLeafNew = vpmDataServices.fromSPCToPELeaf(specObject, (String) decodedParameters
                                            .get("_VpmUuid"));
                            hashDataChanges = peLeafNew.getAttributeValues();

                    } else {

//                    update the attributes from mask
            peLeafNew = vpmDataServices.fromSPCToPELeaf(specObject);
                        }

                        //Loop fo each path to the replaced product
                    PELeaf[] ReplacedLeaves = new PELeaf[leaves.length];
                    // For each selected path: run UpdateGraph, stop on error, replace the link in
                    // the bookmark tree keeping the old relative transformation, record the action
                    // or update commit icons, then refresh parent nodes for this path and every
                    // similar link.
                    for (int i = 0; (leaves != null) && (i < leaves.length); i++) {
                            leaf = leaves[i];
                            paresult = executeUpdateGraph (pam, leaf, peLeafNew);
                            // On the first failing path the table is reduced to the alias and the
                            // result so the renderer shows the error; paths handled before it stay
                            // replaced.
                            if (paresult.getError() != 0)
                            {
                                 String portalObjectAliasFromPanel = (String) (decodedParameters.get("_portalObject"));
                                decodedParameters.clear();
                                decodedParameters.put("_portalObject", portalObjectAliasFromPanel);
                                decodedParameters.put("_portalResult", paresult);
                                HTMLrenderHelper renderhtml = HTMLStyleClass.getHTMLRenderHelper(this);
                                return renderhtml.render(decodedParameters, request);
                            }

                            // With the new commit-modification setting, the count of uncommitted
                            // modifications is read from the UpdateGraph mask to update icons;
                            // otherwise the replace is recorded as a data action.
                            boolean lbNewCommitModif  = vpmSettingsServices.isNewCommitModification(); 
                            int iNbModif = 0; 
                            if (lbNewCommitModif==true)  {
                              PAMaskIF paMask = paresult.getMask(); 
                              int iNbAttribs = paMask.getNumberOfAttributes(); 
                              PAAttribute PaAttr = null; 
                              // The loop stops at the _ClinkInstance attribute, leaving PaAttr on
                              // it, or on the last attribute if none matches.
                              for (int j=0;j<iNbAttribs;j++)  {
                                  PaAttr = paMask.getAttribute(j); 
                                  if (PaAttr.getAttributeName().equals("_ClinkInstance"))
                                      break; 
                              }
                              // The _NbModifNotCommited property is read as an Integer and unboxed
                              // into the count.
                              iNbModif = ((Integer)PaAttr.getProperty("_NbModifNotCommited")).intValue(); 
                            }

                        BookmarkTreeManager treeManager = BookmarkTreeManager
                                    .getInstance();
                            // replaceNoCommittedLink returns the tree leaf that now stands for the
                            // new product; copying the old relative transformation keeps its
                            // position.
                            ReplacedLeaves[i] = treeManager.replaceNoCommittedLink(leaf, peLeafNew);
                            ReplacedLeaves[i].setRelativeTransformation(leaf.getRelativeTransformation());

                            if (lbNewCommitModif==false)   {
                      DataActionRecorder oDataActionRecorder = (DataActionRecorder)DataGlobalDirectoryServer.get("DataActionRecorder"); 
                        // The old and new leaf are recorded together as one RecordableDataAction
                        // of type 32.
                        oDataActionRecorder.record(new RecordableDataAction( 
                                (byte) 32, 
                                leaf, ReplacedLeaves[i]));
                            }
                            else  {
                              vpmTreeServices.updateCommitAndRollbackIcons(leaf, iNbModif);
                            }

                            // Icon color and attributes of the new leaf are set before the tree is
                            // updated with it.
                            vpmTypeServices
                                    .getIconColorAndAttributes(ReplacedLeaves[i]);

                            // Replace in the graph

                        treeManager.update(ReplacedLeaves[i]);
                            VPM1PSNTreeNode parentTreeNode = null;
                        // The parent tree node is kept on the father as system property "PSNRep";
                        // a root product has no father, so no node is refreshed.
                        if (ReplacedLeaves[i].getFather() != null) // for a replace of root product it fails
                        parentTreeNode = (VPM1PSNTreeNode) ReplacedLeaves[i].getFather().getSystemProperty("PSNRep");

                        if (parentTreeNode != null) {
                        parentTreeNode.updateFromPELeaf(true, true);
                    }

                    // For each existing Similar Product path
                    PELeaf[] leavesFOU = vpmTreeServices.ReplaceAllSimilarLinks(
                                    leaf, ReplacedLeaves[i]);

                    // Each other link to the same product, as returned by ReplaceAllSimilarLinks,
                    // gets the same tree update and parent-node refresh.
                    for (int k = 0; k < leavesFOU.length; k++) {

                        treeManager.update(leavesFOU[k]);

                        parentTreeNode = null;
                        if (ReplacedLeaves[i].getFather() != null) // for a replace of root product it fails
                            parentTreeNode = (VPM1PSNTreeNode) leavesFOU[k].getFather().getSystemProperty(
                                        "PSNRep");

                        if (parentTreeNode != null) {
                            parentTreeNode.updateFromPELeaf(true, true);
                        }
                    }
                } //end for each selected path

                        //for keeping this result message
                        decodedParameters.put("Result", str_Result_OK);

        // Overwriting the cache under the same alias means later requests with this alias see the
        // new products; the first old and new leaf go to the replace page.
        dataObjectStore.put(portalObjectAlias, ReplacedLeaves);
                //needs to set in cached the oldPELeaf parameter
                decodedParameters.put("OldPELeaf", leaves[0]);
                //needs to set in cached the NewPELeaf parameter
                decodedParameters.put("NewPELeaf", ReplacedLeaves[0]);

                // The success page uses the replace-specific style instead of the helper chosen
                // for this class.
                HTMLrenderHelper renderhtml = new HTMLStyleReplaceVpmProduct();
                        return renderhtml.render(decodedParameters, request);

            }


            }
                // The result goes to the renderer only at the last step or on error, so
                // intermediate steps show the next mask instead.
                if (paresult.isLastStep()|| (paresult.getError()!=0)) {
                decodedParameters.put("_portalResult", paresult);
            }
            // Commands come from the mask first; all commands of the spec object are fetched only
            // when the mask supplied none.
            if ((commandsOnObject == null) && (maskOnObject != null))
                {
                commandsOnObject = maskOnObject.getCommands();
                vpmTrace
                        .println(" ReplaceFromList Perform : commandsOnObject = "
                                        + commandsOnObject);
            }

            if ((commandsOnObject == null) && (specObject != null))
            {
                commandsOnObject = pam.getAllCommandsOnObject(specObject);
                vpmTrace
                        .println(" ReplaceFromList Perform : commandsOnObject = "
                                        + commandsOnObject);
            }

        } // end if (paresult != null)
        } catch (Throwable e)    {
        // Any failure in the command step is printed and the page is still rendered with whatever
        // was gathered before it.
        e.printStackTrace();
        } // end try

        this.startPage.change(100, str_loading);

        // Prepare the HTML Response
        ResultObject resultObject = new ResultObject(null, "");
        // Only text/html output is rendered; any other output gets the empty ResultObject created
        // above.
        if (request.getOutput().equals("text/html")) {
            vpmTrace
                    .println(" ActionBox Perform : running in text/html");
            HTMLrenderHelper renderhtml = HTMLStyleClass.getHTMLRenderHelper(this);
//          save for further calls
            if (leaf != null) {
                // The alias, object, commands and mask are saved in the parameters so the next
                // dialog step can find them.
                decodedParameters.put("_portalObject", portalObjectAlias);
            }

            if (specObject != null) {
                decodedParameters.put("_portalSpecObject", specObject);
            }

            if (commandsOnObject != null) {
                decodedParameters.put("_portalCommandsOnObject",
                        commandsOnObject);
            }
            vpmTrace.println("commandsOnObject = " + commandsOnObject);

            if (maskOnObject != null) {
                decodedParameters.put("_portalMaskOnObject", maskOnObject);
            }
            resultObject = renderhtml.render(decodedParameters, request);
        } // end if (request.getOutput().equals("text/html"))

        return resultObject;
    }



    /**
     * Returns the CLink bytes of the leaf's uuid as text via byteToStringService, or null when no
     * leaf is given; the uuid must be a CDMAUuid or the cast throws.
     */
    protected String getCLink(PELeaf product)
    {
        String retval = null;
        CDMAUuid uuid = null;
    byte[] content = null;
        if (product != null)
    {
        uuid = (CDMAUuid) product.getUuid();
            content = uuid.getCLink();
        retval = new byteToStringService().seqToString(content);
    }
    return retval;
    }

    //
    // simple Command On VPM
    //

    private PAResult executeUpdateGraph(PortalAccessModel pam, 
                                        PELeaf         CurrentLeaf,
            PELeaf         NewLeaf)   {

            // A fresh table is built for the static UpdateGraph command on one path: its key, the
            // graph id and link list, the new product's uuid, modification type Replace and
            // _insertLog set to "1".
            Hashtable parameters = new Hashtable();

            // retrieve the key
            PAResult resultKey = null;
            try {
                // A failure to get the key is swallowed and the command then runs without
                // _commandKey.
                resultKey = pam.getMaskOfstaticCommand("UpdateGraph");
                if (resultKey != null) {
                    parameters.put("_commandKey", resultKey.getIdent());
                }
            } catch (Throwable e) {

           }

            //   get the graph identification
            Vector vGraph = new Vector();
        // getGraphInfo returns the graph id and fills vGraph with the link strings of this path.
        String graphID = vpmTreeServices.getGraphInfo(CurrentLeaf,vGraph) ; 

        parameters.put("_graphId",graphID);

            // A non-empty link list is copied into a string array and sent as a PAList; an empty
            // one is sent as an empty string.
            if (vGraph.size()!=0) {
            String [] sClinks = new String [vGraph.size()];
                      vGraph.copyInto(sClinks);
                      parameters.put("_clink",new PAList(10, sClinks));
               } else
            parameters.put("_clink","");


            // update graph uuid

             parameters.put("_VpmUuid", NewLeaf.getUuid().toFullString());
             parameters.put("_modificationType", "Replace");
             parameters.put("_insertLog","1");

            String ident = "";
            PAResult paresult = null;

            try {
                paresult = pam.executeCommand(parameters);
                vpmTrace.println(" PAResult on Command selected " + paresult);
                if (paresult != null)
                {
                 // On success, the _ComputedClink of the _ClinkInstance attribute is appended to
                 // the new leaf's full uuid, e.g. uuid "U" and clink "C" give "UC", which becomes
                 // NewLeaf's uuid; the same new leaf is shared by all paths, so each call sets it
                 // again.
                 if (paresult.getError() ==0) {
                 PAMaskIF maskOnObject = paresult.getMask();

                            vpmTrace.println(" ==> ReplaceFromList / Update Graph");

                            vpmTrace.println(" Error = " + paresult.getError());

                            vpmTrace.println(" ShortMessage = " + paresult.getShortMessage());
                            vpmTrace.println(" getLongMessage = "
                                    + paresult.getLongMessage());
                            vpmTrace.println(" maskOnObject = " + maskOnObject);

                            PAAttribute PaAttr = null;
                for (int i=0;i<maskOnObject.getNumberOfAttributes() ;i++){
                            PaAttr = maskOnObject.getAttribute(i);
                            if (PaAttr.getAttributeName().equals("_ClinkInstance"))
                                    break;
                }

            String id = NewLeaf.getUuid().toFullString();
                vpmTrace.println ("\t\t _ComputedClink = " +(String)PaAttr.getProperty("_ComputedClink"));
                 String _UpdatedUid = id + ((String)(PaAttr.getProperty("_ComputedClink")));
                 vpmTrace.println ("\t\t uuid = "+  _UpdatedUid);
                 NewLeaf.setUuid(vpmDataServices.toCDMAUuid(_UpdatedUid));
                return paresult;
            }
            } // end  if (paresult != null)
            } catch (Throwable e)    {
            // On an exception the stack trace is printed and the result, possibly null, is
            // returned.
            e.printStackTrace();
            } // end try

            // the command result is returned even when it reports an error
            return paresult;
    }

}
