/*
 * Handles a request that loads a product structure from the driver and shows it as a tree. It
 * decodes the URL parameters, makes sure the driver is started, connects by listing the driver's
 * types, and stops with an error page when the server level check fails. It runs a portal access
 * model command, falling back to the LoadFromFile static command when no key is given, and reads
 * the `_Load_Res` mask attribute. From that attribute it names and identifies a root node and a
 * configuration node, bookmarks the root and builds the children under the configuration node's
 * first child. The static nodes, graphId, `go` and fileLoaded are shared by all requests and
 * decide whether the tree build runs; command ident -6 instead returns a redirect through the
 * upload servlet back to this class.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMask;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Leaf;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.casta.objectStore;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.ConfigDisplayManager;
import com.lanvebex.catweb.cdmaBOM.ExpandTree;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.OLeaf;
import com.lanvebex.catweb.databackend.dataType.ONode;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.TreeIF;
import com.lanvebex.catweb.databackend.dataType.UriUuid;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.TreeServices;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.databackend.servlet.DataDriverManagerForServlet;
import com.lanvebex.catweb.databackend.servlet.DataGlobalDirectoryServerForServlet;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;

import java.awt.Color;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Open a PSN
 */
public class LoadPSN extends RequestHelpers implements RequestPerform{
 
  // Trace 
  private static Trace vpmTrace = Trace.getInstance("Load PSN");
  /**
   * Shared start page instance, used to show connection progress and the connection failure
   * message.
   */
  StartPage startPage;

  /**
   * Static gate for the tree build. It is forced to true unless the level comparison at the build
   * returns 2, set true again by the upload branch, and set false once a tree has been built.
   */
  private static boolean go = true;

//Internationalization: Start Page Message
  String str_ConnectServerVPM1 = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
  /**
   * Texts for the level error page, put into the render arguments as the short and long messages.
   */
  private static String Str_shortErrorMessage = ClassicVPM1Language.getWidgetsString("serverShortMessage");
  private static String Str_longErrorMessage = ClassicVPM1Language.getWidgetsString("serverLongMessage");
//
    
  // Attributs  de classe
  private static PEType  typeDeRoot       =  null;
  /**
   * Built once while null and reset to null after each tree build, so the next build creates new
   * root and configuration nodes and a new graphId.
   */
  private static PENode  rootNode         =  null;
  private static PEType  typeDeCfg      =  null;
  private static PENode  cfgNode        =  null;
  /**
   * Decimal string of the absolute hash code of cfgNode, sent as _graphId with every command. For
   * example, a hash code of -12345 gives "12345".
   */
  private static String    graphId        =  null;
  
  /**
   * Reassigned on every perform call; displayChild also reads it for icon lookups, so it relies on
   * perform having set it.
   */
  private static DataDriverManager    ddm           = null;
  
  /**
   * Name used in the configuration node label. It is set from the setting PELeaf in the
   * LoadFromFile branch or from _InterneSource in the upload branch.
   */
  private static String fileLoaded = null;
  
  protected PELeaf[]    back                = null;
  protected PEType type_chosen = null;
  
  /**
   * Shown on the start page when getAllTypeFor throws or returns a non-zero error code.
   */
  String str_UnableToConnect = "Unable to connect to VPM1 server";

  /**
   * Constructor
   */
  public LoadPSN(){
    super();
    vpmTrace.println("Constructor Create New Object Object");
    // Taken once per object here, so every request handled by this object drives the same start
    // page.
    startPage = StartPage.getInstance();    
  }
  
     
    /**
     * Connects to the Classic VPM1 driver, runs the load command and
     * rebuilds the tree of the loaded PSN.
     */
    public ResultObject perform(RequestObject req){
        
        // Raw URL-encoded parameter string, turned into a decoded Hashtable below.
        String par = req.getParameters();
        
        vpmTrace.println("LoadPSN Perform : PARAMETERS "+par);
       
        
        // /////////////////////////////////////////////////
        // Traitement des parametres
        // /////////////////////////////////////////////////
        // transformer l'encodage URL en Hashtable avec les données decodées
        Hashtable args = getParametersAsHashtable(par);

        
        // ///////////////////////////////////////////////////////////////////
        // test if driver is RUNNING or NOT RUNNING
        // If Not RUNNING start the driver
        // ///////////////////////////////////////////////////////////////////
        
        String protocol = ((DataSettingManager)
                                   DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
        // The protocol decides how a stopped driver is started. Other protocols redirect through
        // the servlet driver manager, while httpdriver opens a local start page and goes on.
        if(!protocol.startsWith("httpdriver")){
            
            DataDriverManagerForServlet dmfs =   (DataDriverManagerForServlet)
                                                   DataGlobalDirectoryServerForServlet.get("DataDriverManagerForServlet");
            // Check if the Current Semantic is Running or not
            // String when the string are not null the Semantic is not running
            // The URL to execute is the Part 2 (Connect) of the sendURLEvent
            String url_to_start = dmfs.checkDriverStarted("Classic VPM1");
            vpmTrace.println("url_to_start:"+url_to_start);
            
            // A non-null URL means the driver is not running. The current history entry is
            // appended as _url so that the page continues after the connection. For example, "X"
            // with ShowStatus=true becomes "X&ShowStatus=true&_url=" plus the current history
            // entry.
            if (url_to_start != null) {
                //  mettre par défaut le prefix sur "&_url="
                String prefix = "&_url=";
                String show_status = (String) args.get("ShowStatus");
                // The check ignores case, so "TRUE" and "True" also add ShowStatus to the URL.
                if (show_status!=null && show_status.toLowerCase().compareTo("true")==0){
                    prefix = "&ShowStatus=true&_url=";
                }
                url_to_start += prefix;
                // ajout du _url et du history necessaire a la continuation
                // pour que l'execution se poursuive sur la page
                url_to_start += req.getHistory().getCurrent();
     
                vpmTrace.println("url_to_start:"+url_to_start);
                
                // Only HTML output is redirected; any other output falls through and goes on to
                // connect.
                if (req.getOutput().equals("text/html")) {
                    objectStore redirectHt = null;
                    HtmlComponent html = new CSSRedirectPage("Authentification",url_to_start);
                    return new ResultObject(
                        redirectHt,
                        html.toString());
                }
            }
        }else if(protocol.startsWith("httpdriver")){
            // http driver is installed
            
            CDriver currentDriver = ((DataDriverDirectory)
                                           DataGlobalDirectoryServer.get("DataDriverDirectory")).getCDriver("Classic VPM1");
            // The driver state decides below whether the start page is launched.
            vpmTrace.println("LoadPSN Perform : State of the driver "+currentDriver.getState());
            // need to launch the startpage as soom as possible  even before 
            // connect with the data Driver
            String show_status = (String) args.remove("ShowStatus");
            if (show_status!=null && show_status.toLowerCase().compareTo("true")==0){
                
                // The start page is shown only when ShowStatus is true and the driver is not yet
                // running.
                if(currentDriver.getState() == CDriver.NON_RUNNING){
                    // InstanceName is removed from args, URL-decoded and passed on the start page
                    // URL.
                    String inst_name = URLDecoder.decode((String)args.remove("InstanceName"));                    
                    vpmTrace.println(" Start Page is launched ");
                    // start the page 
                    startPage.downloadHTMLPage();          
                    startPage.change(0, str_ConnectServerVPM1);                  
                    startPage.setAutoMode(90, 2500);
                    // Builds a local file URL to the downloaded start page, then fires it as a
                    // portal URL event so the page opens before the driver connection is made.
                    String url_start = "file:///"+startPage.getDestination()+startPage.getWebPageName()+"?InstanceName="+inst_name;                
                    ApplicationPortalURLHelper apuh = new ApplicationPortalURLHelper();
                    apuh.firePortalURLEvent(url_start);                
                }
            }
        }
        
        // il faut decoder des parametres
        hashtableDecode(args);
        
        // Args now hold decoded values for the command call.
        vpmTrace.println("\n\n hashtable_args = "+args);
        
        
        //-----------------------------------------------------------------------------------------
        // get the Data Driver Manager to use with the  method "get All Type For" 
        ddm = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
        //-----------------------------------------------------------------------------------------
        
        PEType[]       pet                    = null;

        //-----------------------------------------------------------------
        // Connect to the driver, report a failure on the start page
        //-----------------------------------------------------------------
        returnValue r0 = null;
      
        try{
          // Listing all types serves as the connection test. Any Throwable is printed, the failure
          // text goes to the start page and perform returns null instead of a ResultObject.
          r0 = ddm.getAllTypeFor("Classic VPM1", null);
        }catch(java.lang.Throwable e){
            System.out.println(" An error occured during the Connection with Vpm1 Server");
            e.printStackTrace();
            startPage.change(this.str_UnableToConnect);
            return null;
        }
        vpmTrace.println("loadPSN Perform : Connect r0.getReturnValues():"+ r0.getReturnValues());
        vpmTrace.println("loadPSN Perform : Connect r0.getErrorCode():"+ r0.getErrorCode());
        vpmTrace.println("loadPSN Perform : Connect r0.getStatus():"+ r0.getStatus());
      
        // A non-zero error code ends the request the same way as an exception: a start page
        // message and a null result.
        if(r0.getErrorCode() != 0){
          System.out.println(" An error occured during the Connection with Vpm1 Server");
          startPage.change(this.str_UnableToConnect);
          return null;
        }
       
        // If we are here no error during the driver starting
        startPage.change(100,str_ConnectServerVPM1);
      
        // Check the Version of VPM 1
        String vpmLevel = vpmDataServices.getVPMLevel();
        // When the comparison with "01.05.11" returns 2, the request ends here. HTML output gets a
        // rendered error page; any other output gets an empty ResultObject.
        if(versionComparator.compare(vpmLevel,"01.05.11") == 2){
          ResultObject ro = new ResultObject(null,"");
          if(req.getOutput().equals("text/html")){
            Object[] args4 = new Object[] { new String("01.05.11") };
            // MessageFormat substitutes the version into the long message's placeholders.
            String Str_longErrorMessageTraduit = new String(MessageFormat.format(Str_longErrorMessage, args4));
            vpmTrace.println(" PubSub Perform ERROR: running in text/html");
            HTMLrenderHelper rh =
                       HTMLStyleClass.getHTMLRenderHelper(this);
            // The messages travel to the renderer inside args along with the request parameters.
            args.put("ShortErrorMessage",LoadPSN.Str_shortErrorMessage);
            args.put("LongErrorMessage", Str_longErrorMessageTraduit);
            
            ro = rh.render(args, req);
            
          }          
          return ro;
        }   

        // These stay null if executeCommand throws, and later steps test for null before using
        // them.
        PAMaskIF               mask=null;          //  le masque resultat
        CATISpecObject            o=null;           //  le xmlObject du resultat
        PAResult               r=null;             //  stockage du resultat pour les commandes multi-pages 
        // The nodes are created only while rootNode is null, that is, on the first request and
        // after each tree build.
        if(rootNode == null){
            returnValue rTypes = ddm.getAllTypeFor("Classic VPM1", null);
            if (rTypes.getErrorCode() == 0) {
                PELeaf[] typeValues = rTypes.getReturnValues();
                // pet is set only when the driver returns a PEType array with error code 0.
                if (typeValues instanceof PEType[]) {
                    pet = (PEType[]) typeValues;
                }
            }
            // Picks the types named PART_LIST and TEMP_CONFIG_HANDLER; if several types share a
            // name, the later one is kept.
            for (int i=0; i<pet.length; i++){
                if(((PELeaf)pet[i]).getName().equals("PART_LIST")){
                    LoadPSN.typeDeRoot  = pet[i];
                }
                if(((PELeaf)pet[i]).getName().equals("TEMP_CONFIG_HANDLER")){
                    LoadPSN.typeDeCfg  = pet[i];
                }
            }
            // Both nodes start with no link names; the root gets its name and uuid after the
            // command result is parsed.
            String[]      lnkName = new String[0];
            LoadPSN.rootNode    =  new PENode(null, LoadPSN.typeDeRoot, lnkName, null);
            LoadPSN.cfgNode     =  new PENode(null, LoadPSN.typeDeCfg , lnkName, null);
            // The graphId changes whenever cfgNode is rebuilt, because it comes from the new
            // node's hash code.
            LoadPSN.graphId     =  new Integer(java.lang.Math.abs(LoadPSN.cfgNode.hashCode())).toString();
        }
    // Sent with every request, including when the nodes were reused.
    args.put("_graphId", LoadPSN.graphId); // pour les commandes PAM
    
    // Appel de Load_Reste, pour completer le graphe
    String               rootFile=null, graphFiltered=null;
    //
    // get the pam as soon as possible for uc modes
    PortalAccessModel pam = vpmPAMServices.getPAM();

    String key = (String)args.get("_commandKey");
    // Without a command key the LoadFromFile static command is started. _portalObject must name a
    // PELeaf in dataObjectStore; its name is kept in fileLoaded for the configuration label. A
    // failure here is printed and leaves the key unset.
    if (key == null){
        try {
            PAResult pr = pam.getMaskOfstaticCommand("LoadFromFile");
            if (pr != null) {
                PELeaf setting_file = (PELeaf) dataObjectStore.get((String) args.get("_portalObject"));
                String settingUuid = setting_file.getUuid().toFullString();
                key = pr.getIdent();
                args.put("_commandKey", key);
                args.put("_VpmUuid", settingUuid);
                fileLoaded = setting_file.getName();
            }
        } catch (java.lang.Throwable e) {
            e.printStackTrace();
        }
    }
    
    // When the MaskRequired property is true, XML version "1.00" is requested from the command.
    if ( cdmaProperties.getBoolean("MaskRequired") )
        args.put("_XMLVersion", "1.00");

    try {
       // Any failure from here on is printed and leaves rootFile null, which skips the tree build.
       r = pam.executeCommand(args);
       mask = r.getMask();
       o = r.getObject();

       PAAttribute     anAtt=null;
       int l = mask.getNumberOfAttributes();

       // If several attributes are named _Load_Res, the values of the last one are kept.
       for (int i=0; i<l;i++){
          anAtt = mask.getAttribute(i);
          vpmTrace.println("--- " + i + ".att = " + anAtt.toString());
           if (anAtt.getAttributeName().equals("_Load_Res"))  {
             rootFile =  (String) anAtt.getProperty("_Root");
             vpmTrace.println("\n --- RootFile =  "+rootFile);
             // The _Reste value is only traced here; buildTree reads it from the attribute later.
             String ResteFile =  (String) anAtt.getProperty("_Reste");
             vpmTrace.println("\n --- ResteFile = "+ResteFile);
             graphFiltered =  (String) anAtt.getProperty("_graphFiltered");
             vpmTrace.println("\n --- graphFiltered = "+graphFiltered);
           }
         }
        } catch (java.lang.Throwable lT){
            lT.printStackTrace();
        }

        // When the level comparison with "01.05.25" returns 2, the current value of go is kept;
        // otherwise go is forced to true, so the build always runs when a root string exists.
        go =  versionComparator.compare(vpmLevel,"01.05.25") == 2 ? go : true;
        vpmTrace.println("--- RootFile = " + rootFile +" / go = " + go);
        // The tree is built only when the command returned a _Root value and the gate allows it.
        if((rootFile != null) && go) {

            Vector  resultat  =   new Vector();
            String  sep       =   null;
            String  debut     =   null;
            // Solve the source
            sep   =    rootFile.substring(0,1);
            debut =    rootFile.substring(0,rootFile.indexOf(sep));
            rootFile = rootFile.substring(rootFile.indexOf(sep)+1,rootFile.length());             
            int ix = 0,jx=0;         
            // keep every other token
            int tokenCount = 0;
            // Tokens are read up to the last separator, so text after it is ignored. For
            // "a|b|c|d|", tokens 0 and 2 ("a" and "c") are kept and "b" and "d" are skipped,
            // giving [a, c].
            while(ix < rootFile.lastIndexOf(sep)){
              // get the position of occurence
              jx = rootFile.indexOf(sep,ix);

              // Only even-numbered tokens are kept.
              if((tokenCount%2) == 0){
                resultat.addElement(rootFile.substring(ix,jx));
              }

              // next
              ix = jx+1;
              tokenCount++;
            }
            vpmTrace.println("______________vec :"+resultat.toString());

            // decode the attribute
                CDMAUuid u = vpmDataServices.toCDMAUuid((String) resultat.elementAt(0));

                ((PELeaf) rootNode).setUuid(u);

                // Name of  the root
                resultat.removeElementAt(0);
                // The first kept token becomes the root uuid, and the rest are joined with a space
                // before each one. For [a, c], the root name is " c".
                String decodedDocNumber = "";

                for(int ix1=0;ix1<resultat.size();ix1++){
                    decodedDocNumber += " " + (String) resultat.elementAt(ix1);
                }

                ((PELeaf) rootNode).setName(decodedDocNumber);

                // Setup  the name of cfg            
                String cfgName = PELanguage.getWidgetsString("LoadPSN_CfgPrefix")
                                  + " "  + fileLoaded;
                ((PELeaf) cfgNode).setName(cfgName);

                // Build the uuid of configuration handler 
                String                  acIdent     = "NONE%";
    
                // The configuration handler id is "NONE%" followed by the trimmed DB name,
                // environment, catab, coid and compid of the root uuid, separated by "%", with no
                // "%" after the last field.
                acIdent += u.getDBName().trim() +     "%";
                acIdent += u.getCDMEnv().trim() +     "%";
                acIdent += u.getCatab().trim() +      "%";
                // The coid and compid byte sequences are turned into strings before they are added
                // to the id.
                byteToStringService btsc = new byteToStringService();
                acIdent += btsc.seqToString(u.getCoid()).trim() + "%";
                acIdent += btsc.seqToString(u.getCompid()).trim();

                // The id string is wrapped as a UriUuid and given to the configuration node.
                UriUuid cuuid = new UriUuid(acIdent);

                ((PELeaf) cfgNode).setUuid(cuuid);

                // Add the root in the curent project
                BookmarkTreeManager btm = BookmarkTreeManager.getInstance();
                // The current tree is used below to explode both nodes.
                TreeIF currentTree = btm.getCurrentTreeIF();
                String currentProject = CommonSupport.getCurrentProjectName();
                // The root is bookmarked in the current project before it is linked to the
                // configuration node and exploded.
                CommonSupport.addBookmarkInProject(LoadPSN.rootNode, currentProject);
                // Link PENode RootNode and cfgNode (required by explore Tree)
                TreeServices.addPELeafToChildren(LoadPSN.rootNode, LoadPSN.cfgNode);
                
                // Configuration display
                if (vpmSettingsServices.isDisplayConfigurationRequired() == false) {
                    // The configuration display for the root is initialised only once, and only
                    // when the settings do not require the configuration to be displayed.
                    ConfigDisplayManager mngr = ConfigDisplayManager.get(LoadPSN.rootNode);
                    if ( mngr.isConfigDisplayed() == false ){
                        // initialisation du Configuration Display
                        mngr.initConfigDisplayed();
                    }
                }
                // Depliage du Root Node
                currentTree.explode(LoadPSN.rootNode, 1);
                // Depliage du Cfg Node
                currentTree.explode(LoadPSN.cfgNode, 1);
                PENode         parentInitial =   null;
    
                // Exploding cfgNode must give it at least one child, because its first child
                // becomes the parent of the built tree.
                parentInitial =  (PENode) LoadPSN.cfgNode.getChildren()[0];
                // A non-empty graphFiltered value marks that parent as filtered before its
                // children are rebuilt.
                if ( (graphFiltered != null) && (graphFiltered.length() > 0)){
                    vpmTreeServices.setNodeAsFiltered(parentInitial);  // Filtrage Temporary ==> indique que l'utilisateur a realise
                    // un filtrage des contraintes.  Lors de la creation du Tree Node on
                    // positionne nodeInfo a FILTERED_BIT
                }
   

                // destroy the children list
                ExpandTree             et=new ExpandTree(null); //  service    de récupération des données

                // ici, c'est nécessaire pour créer la nouvelle handleList.
                parentInitial.setChildren(null);
                // The display leaf list is cleared as well as the PENode children, so both are
                // rebuilt by buildTree.
                parentInitial.getsiblingTreeLeaf2().setLeafList(null);
        
                try {
                    int lastAtt = mask.getNumberOfAttributes();

                    PAAttribute anAtt = null;    
                    Vector   infos = null;
                    // Unlike the earlier scan, this loop uses the first _Load_Res attribute and
                    // stops.
                    for (int i=0; i<mask.getNumberOfAttributes();i++){
                        anAtt = mask.getAttribute(i);
                        vpmTrace.println("\t anAttr[" + i + "] = " + anAtt.getAttributeName() + "");
                        if (anAtt.getAttributeName().equals("_Load_Res"))  {
                            infos = et.buildTree(parentInitial, anAtt, "_Reste", true, false);
                            break;
                        }
                    }
                    if (infos!=null) {
                        // Element 0 of the buildTree result holds the new children and element 1
                        // holds the nodes to select.
                        PELeaf[]  newChildren = (PELeaf[]) infos.elementAt(0);
                        if (newChildren!=null && newChildren.length>0) {
                            vpmTrace.println("\t newChildren.length = " + newChildren.length +"" );
                            // The tree dump is done only when tracing is on.
                            if (vpmTrace.getActive())
                                vpmTreeServices.dumpTree( newChildren[0].getFather());
                            // An open node is closed first so that expandRoot expands it again
                            // with the new children.
                            if (btm.isOpen(parentInitial)) {
                                // close selction of viewport
                                btm.closeNode(parentInitial, true);
                            }

                            // expand root meme s'il est deja expand
                            vpmTreeServices.expandRoot(btm, parentInitial);

                            PELeaf[]          selection = (PELeaf[]) infos.elementAt(1);

                            // filter with the the top nodes (when a node in children of top node is selected)
                            selection = vpmTreeServices.getNodesToSelect(parentInitial, selection);
                            int selectionLength = selection.length;
                            // The tree manager is updated before the selection is set.
                            btm.update();
                            btm.setSelection(selection);
                        }
                    }
                } catch (java.lang.Throwable bT) {
                    bT.printStackTrace();
                }
                 // After a build, go blocks further builds under the level check and rootNode is
                 // cleared, so the next load builds new nodes.
                 go = false;
                 rootNode = null;
    } 

    String ident = null;
    if (key != null) {
        // The ident is the text after the last space of the command key.
        ident = getIdentFromCommandKey(key);
    }
    vpmTrace.println(" LoadPSN Perform : ident = "+ident);
    // Ident "-6" starts the upload branch instead of rendering the mask. It sets go again so that
    // the request coming back from the upload can build the tree.
    if((ident != null) && (ident.equals("-6")) ) {
        go = true;
        vpmTrace.println(" LoadPSN Perform Upload File : ");
            // rebuild the URI            
            String out = "type.com.lanvebex.catweb.servletservices.servlet.UploadFileServlet" ;
            
            // The upload URL is the servlet address with the encoded local file, the attribute to
            // fill (_InterneSource) and a redirect back to this class with the remaining args.
            String  urlToDoUpload = protocol+"casta/" +
                       out+"?_localSource=";
            
            // The local file path is removed from args so it is not repeated in the redirect
            // parameters, and it becomes the name used in the configuration label.
            fileLoaded = ((String) args.remove("_InterneSource"));
            
            String encFile = URLEncoder.encode(fileLoaded);
            urlToDoUpload+=encFile+"&AttrToValuate=_InterneSource";
            // key next dans fname is valuated
            String fname = (String) args.remove("_commandKeyNext");
            args.put("_commandKey",fname);
            args.put("_portalButton_"+fname,"nextHidden");
            // The old button and current URL are dropped so they are not forwarded in the
            // redirect.
            args.remove("_portalButton");
            args.remove("_portalCurrentURL");
            String argsTmp  = getHashtableAsURLParameters(args);
            vpmTrace.println("currentParamUpload 2 = "+argsTmp);
            String where   = protocol+"casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.LoadPSN";
            // The whole callback URL is encoded once so that it travels as a single redirect
            // parameter.
            String toCall = java.net.URLEncoder.encode(where+argsTmp);
            urlToDoUpload+="&redirect="+toCall;
             
            vpmTrace.println("urlForUpload = "+urlToDoUpload);
             // The redirect page titled "wait..." sends the browser to the upload URL.
             HtmlComponent html = new CSSRedirectPage("wait...",urlToDoUpload);
            return new ResultObject(html.toString());
       }
       // The mask and its commands on object are stored for the renderer whenever the command
       // returned a mask.
       if (mask!=null) {
           // sauvegarde du masque et du commands On Object
           args.put("_portalMaskOnObject", mask);
           // The mask is cast to PAMask to reach its commands, which are stored only when present.
           PACommandsIF     gpcoo = ((PAMask)mask).getCommands();
           vpmTrace.println(" command On Object "+gpcoo);
           if (gpcoo!=null) {
               args.put("_portalCommandsOnObject", gpcoo);
           }
       }
       
       // The result is stored only when the command reached its last step or returned an error.
       if (r!=null && (r.isLastStep() || r.getError()!=0)) {
           // plus de masque en sortie
           args.put("_portalResult",r);
       }
       // The spec object of the result is stored only when one was returned.
       if(o!=null) {
           // sauvegarde du resultat xmlObject du resultat
           args.put("_portalSpecObject",o);
       }
       
       // put the title page
       args.put("_portalPageTitle", PELanguage.getWidgetsString("LoadPSN_Str"));

       // prise en compte de la sortie demandee
       ResultObject retVal = null;
       vpmTrace.println ("**************** HASH RESULT :"+args.toString()+"**********************");
       // Only HTML output is rendered; any other output returns null.
       if(req.getOutput().equals("text/html")){
           HTMLrenderHelper rh =
                      HTMLStyleClass.getHTMLRenderHelper(this);
           retVal = rh.render(args, req);
       }
       return retVal;
   }
    
   protected String getIdentFromCommandKey(String key){
        // Returns the text after the last space. A key with no space is returned whole
        // (lastIndexOf gives -1, so the substring starts at 0). A null key would throw here, so
        // perform does not pass one when the LoadFromFile lookup failed.
        return key.substring(key.lastIndexOf(' ')+1);
   }

    /**
    * Display childs
    */
    private void displayChild(TreeIF myTree, PENode father, PELeaf[] child){
        String   paramName             = null;
        String[] paramNameIcoNameTable = null;
        Node     theParentLeaf         = null;
        Leaf       newLeafs[]            = null;

        // A null child array leaves the parent's leaf list and open state unchanged.
        if (child == null) return;

        // New display leaves are created under the father's tree leaf, and their list replaces its
        // leaf list at the end.
        theParentLeaf = father.getsiblingTreeLeaf2();

        if (child != null) {
               // One leaf slot per child, filled either with an existing leaf or a new one.
               newLeafs = new Leaf[child.length];
            for (int j = 0; j < child.length; j++) { // construction des feuilles/noeud

                paramName = child[j].getName();

                // Obtenir le nom de l'icone a afficher pour cet objet
                paramNameIcoNameTable = ddm.getIconLoc(child[j]);
                String iconPath = null;
                String backgroundValues = null;
                String backgroundName = null;

                // iconPath contient le path de l'icone
                if ((paramNameIcoNameTable != null) && (paramNameIcoNameTable.length>0)) {
                    iconPath = paramNameIcoNameTable[0];
                    // On affecte la couleur de background dans la classe a faire
                    backgroundName = paramNameIcoNameTable[1];
                    if (backgroundName != null && backgroundName.length()>0) {
                        try {
                            // The properties are loaded for each child that has a background name.
                            // A failure is only printed and leaves the child without a background
                            // colour.
                            ExtendedProperties p = new ExtendedProperties("TextBackground.properties");
                            vpmTrace.println("_______BackGround :"+backgroundName);
                            backgroundValues = p.getProperty(backgroundName);
                            vpmTrace.println("_______BackGroundValues :"+backgroundValues);
                            } catch (java.lang.Throwable blT){
                                blT.printStackTrace();
                            }
                        }
                }

                vpmTrace.println(".... get icon location for PELeaf "+paramName+"");

                if(child[j] instanceof PENode){
                    newLeafs[j] =((PENode) child[j]).getsiblingTreeLeaf2();
                }else{
                    newLeafs[j] = child[j].getsiblingTreeLeaf();
                }

                // A child that already has a display leaf keeps it, and its own children are not
                // visited.
                if (newLeafs[j] != null) continue;

                vpmTrace.println(".... this PELeaf has no leaf so create it");
                String extension = child[j].getExtension();
                vpmTrace.println(">>>>>>>>>>>>>>>>>>>>>>    extension= "+extension);
                Color BackGround = null;
                if (backgroundValues!=null) {
                   // The background value is parsed as "{r,g,b}" floats. For example,
                   // "{1.0,0.5,0.0}" gives R "1.0", G "0.5" and B "0.0", and so Color(1.0f, 0.5f,
                   // 0.0f); the float constructor needs each part between 0 and 1.
                   String R = backgroundValues.substring(backgroundValues.indexOf("{")+1,backgroundValues.indexOf(","));
                   String G = backgroundValues.substring(backgroundValues.indexOf(",")+1,backgroundValues.lastIndexOf(","));
                   String B = backgroundValues.substring(backgroundValues.lastIndexOf(",")+1,backgroundValues.indexOf("}"));
                   BackGround = new Color(new Float(R).floatValue(),new Float(G).floatValue(),new Float(B).floatValue());
                }
                // When the driver gives no icon, the icon registered for the file extension is
                // used, which may also be null.
                if((iconPath == null) || (iconPath.equals("")) ){
                    // Driver : does not know the icon, try the default one
                    // if not defined this returns null
                    iconPath = PortalRegistry.getIconPathForExtension(extension);
                }
                vpmTrace.println("______________IconLoc :"+iconPath);

		
                if(child[j] instanceof PENode){ 
                    // A PENode gets an ONode that is linked back to it, and the call recurses so
                    // that its children get leaves under it.
                    newLeafs[j] = new ONode(theParentLeaf, paramName,iconPath,0,null,child[j]);
                    newLeafs[j].setTextBackgroundColor(BackGround);
                    ((PENode) child[j]).setsiblingTreeLeaf((ONode)newLeafs[j]);
                    // appel récursif sur les enfants
                    PELeaf[] grandChild = ((PENode)child[j]).getChildren();
                    displayChild(myTree, (PENode)child[j],grandChild);

                }else{
                    // Any other PELeaf gets an OLeaf linked back to it, with no recursion.
                    newLeafs[j] = new OLeaf(theParentLeaf, paramName, iconPath,0,child[j]);
                    newLeafs[j].setTextBackgroundColor(BackGround);
                    child[j].setsiblingTreeLeaf((OLeaf)newLeafs[j]);
                }
            }

        }

        // The leaf list is replaced with all slots, both reused and new leaves, and the father's
        // node is then opened.
        theParentLeaf.setLeafList(newLeafs);
        myTree.openNode(father, false);
    }

    
    }
