package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommand;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Node;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.classicVPM1.appDriver.PELanguage;
import com.lanvebex.catweb.classicVPM1.utils.ClassicVPM1Language;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.databackend.resourcemanager.stringToByteServices;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Handles the highlight configuration request: runs the PAM command step by step, selects the
 * matching nodes in the tree on its last step, and renders the next page.
 */
public class HighlightConfiguration extends RequestHelpers implements RequestPerform
{
    private static Trace        vpmTrace           = Trace.getInstance("PRODUCT-VPM1");
    private static String       protocol           = " ";
    /* StartPage */
    private StartPage           startPage;
    /* PAM */
    private String              _CommandName       = null;
    String                      str_ConnectServerVPM1 = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
    String                      str_loading           = "Loading...";

    public HighlightConfiguration()
    {
        vpmTrace.println("Constructor HighlightConfiguration Object");

        /* creation un page applet dans l'attente d'info */
        startPage = StartPage.getInstance();
        /* PES Setting in order to call portal url */
        DataSettingManager vpmSettingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
        // protocol is static, so every instance shares the value last read from the settings.
        protocol = vpmSettingManager.get("protocol");
    }

    /**
     * Expects URL-encoded parameters such as ShowStatus, _portalCommandName, _portalObject,
     * _portalButton and _commandKey; all of them may be absent.
     */
    public ResultObject perform(RequestObject pRequest)
    {
        CommonSupport.showWaitingCursor();

        String leParameters = pRequest.getParameters();

        vpmTrace.println("\n\n\n\n\n");
        vpmTrace.println("----------------------------------------------------------------------");
        vpmTrace.println(" HighlightConfiguration : PARAMETERS = " + leParameters);
        vpmTrace.println("----------------------------------------------------------------------");

        // Transforming string parameters to Hashtable
        Hashtable decodedParametersAsHashtable = getDecodedParametersAsHashtable(leParameters);

        // Start Page
        String showStatus = (String) decodedParametersAsHashtable.remove("ShowStatus");
        if( (showStatus != null)
            && (showStatus.toLowerCase().compareTo("true") == 0) )
        {
            // In any runtime mode other than 0 the start page is returned at once and the request
            // is replayed through setNextDocument; ShowStatus was removed from the table above, so
            // the replayed URI cannot loop back here.
            if( startPage.getRuntimeMode() != 0 )
            {
                // Turning AutoFillMode On in order to assure a good freeze of the page
                startPage.change(0, str_loading);
                startPage.setAutoMode(90, 2500);
    
                // Re-appending InstanceName argument to URI
                String new_URI = pRequest.getUri()
                        + getHashtableAsURLParameters(decodedParametersAsHashtable);
                vpmTrace.println(" HighlightConfiguration Perform : StartPage PES Mode URI  " + new_URI);
    
                // Find a way for PES Mode
                startPage.setNextDocument(new_URI);
                CommonSupport.hideWaitingCursor();
                return new ResultObject(startPage.getHTMLPage());
            }
            else
            {
                String theInstanceName = (String) decodedParametersAsHashtable.get("InstanceName");
                
                vpmTrace.println(" Start Page is launched in " + theInstanceName);
                startPage.downloadHTMLPage();

                // Turning AutoFillMode On in order to assure a good freeze of the page
                startPage.change(0, str_loading);
                startPage.setAutoMode(90, 2500);

                // Utilisation de l'ApplicationPortalURL
                String portalURL = "file:///" + startPage.getDestination() + startPage.getWebPageName();
                portalURL += "?";
                portalURL += "InstanceName=" + URLEncoder.encode(theInstanceName);
                
                ApplicationPortalURLHelper _ApplicationPortalURLHelper = new ApplicationPortalURLHelper();
                _ApplicationPortalURLHelper.firePortalURLEvent(portalURL);
                
                vpmTrace.println(" HighlightConfiguration Perform : the Thread is " + Thread.currentThread().getName());
    
                // The wait below polls every 200ms until the instance shows the start page; it is
                // skipped on the AWT thread, where blocking would stop the page from ever being
                // shown. If the page never appears, this loop ends after 3 s (15 x 200 ms), as
                // launchStartPage waits, or when the thread is interrupted.
                if( !BrowserServices.get().isAWTThread(Thread.currentThread()) )
                {
                    // Waiting until StartUp ends
                    String currentCATletPageName = CommonSupport.getCurrentDocumentNameOfCATlet(theInstanceName);
                    String StartPageName = startPage.getTitle();

                    // currentCATletPageName may be null while the document loads, so it is tested
                    // before the compare.
                    int nbWait = 0;
                    while( ((currentCATletPageName == null)
                           || (StartPageName.compareTo(currentCATletPageName) != 0)) && nbWait++ < 15 )
                    {
                        try
                        {
                            // Attend 200ms
                            Thread.sleep(200);
                            currentCATletPageName = CommonSupport.getCurrentDocumentNameOfCATlet(theInstanceName);
                        }
                        catch( InterruptedException e )
                        {
                            Thread.currentThread().interrupt();
                            break;
                        }
                    }
                }
            }
        }

        // 2 laisser car il peut etre nul et ainsi on n'ecrase pas
        String objActivation = (String) decodedParametersAsHashtable.get("_portalCommandName");
        // _CommandName is a field, so a request without _portalCommandName keeps the value from
        // the previous request on this object.
        if( objActivation != null )
        {
            _CommandName = objActivation;
        }
        vpmTrace.println("_CommandName = " + _CommandName);

        // ------------------------------------------------------------------------
        // Recuperation du Product, de l'environnement et du PAM
        // ------------------------------------------------------------------------
        PELeaf part = null;

        String dataStoreKeyFatherPart = (String) decodedParametersAsHashtable.get("_portalObject");
        if( dataStoreKeyFatherPart != null)
        {
            dataStoreKeyFatherPart = URLDecoder.decode(dataStoreKeyFatherPart);
            vpmTrace.println("dataStoreKeyFatherPart Father Part = " + dataStoreKeyFatherPart);
            
            part = (PELeaf) dataObjectStore.get(dataStoreKeyFatherPart);
        }
        vpmTrace.println("part = " + part);

        String strEnvironment = null;
        // Without a part the environment falls back to "default".
        if( part != null )
        {
            strEnvironment = part.getUuid().getEnv();
        }
        else
        {
            strEnvironment = "default";
        }

        // ------------------------------------
        // recuperation du PAM
        // ------------------------------------
        PortalAccessModel the_pam = vpmPAMServices.getPAM();

        // Get Command choose by user
        String commandAlias = (String) decodedParametersAsHashtable.get("_portalButton");
        vpmTrace.println("commandAlias = " + commandAlias);

        PACommandIF commandOnObject = null;
        PACommandsIF commandsOnObject = null;
        CATISpecObject specObject = null;
        // si on est en mode initialisation (on considere en pratique que c'est lorsqu'aucune commande n'a été appelee)
        // on prend le specobject du document comme centre d'interet
        // dans ce cas, il y a une commande lancee au prealable sur le document
        // dans ce cas, on intervient dessus
        if( (commandAlias == null)
            && (part != null) )
        {
            vpmTrace.println("## Run a special command for INIT mode");
            specObject = the_pam.getObject(part.getUuid().toFullString(),
                                           ((PELeaf) part.getType()).getName(),
                                           part.getUuid().getEnv());
            // The graph info of the part is passed to the command through the same table used by
            // executeCommand.
            decodedParametersAsHashtable.put("_graphId", vpmTreeServices.getGraphInfo(part, new Vector()));

            vpmTrace.println("_CommandName = " + _CommandName);
            if( _CommandName != null )
            {
                commandOnObject = the_pam.getCommandOnObject(specObject, _CommandName);
            }
            vpmTrace.println(" commandOnObject = " + commandOnObject);

            // 1a. Get the first CommandIF
            if( commandOnObject != null )
            {
                Hashtable hiddentattributes = ((PACommand) commandOnObject).getHiddenAttributes();
                if (hiddentattributes != null)
                {
                    String commandKey = (String) hiddentattributes.get("_commandKey");
                    // An empty key is ignored so it does not overwrite a key already in the table.
                    if( commandKey != null && !commandKey.equals("") )
                    {
                        vpmTrace.println("_commandKey.value = " + commandKey);
                        decodedParametersAsHashtable.put("_commandKey", commandKey);
                    }
                }
            }
            else
            {
                vpmTrace.println(" specObject = " + specObject);
            }
        }

        String ident = null;
        PAMaskIF theMask = null;
        // Si une commande a ete selectionnee c'est que la gestion des attributs pour la commande dont
        // l'argument est ident s'execute.
        if( commandAlias != null )
        {
            // Command name to execute
            commandAlias.replace('+', ' ');

            // Get some specials arguments to managed persistent infos of the command
            String commandKey = (String) decodedParametersAsHashtable.get("_commandKey");
            vpmTrace.println("commandKey = " + commandKey);
            ident = getIdentFromCommandKey(commandKey);
            vpmTrace.println("ident = " + ident);

        }

        // If we have cancelled information gathering, try to abort this type of interface
        if( ident != null
            && ident.equals("-1") )
        {
            vpmTrace.println(" HighlightConfiguration Perform CANCEL ");

            // Call ClosePageServlet for navigation purpose
            String closePageURL = protocol + "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";
            HtmlComponent redirect = new CSSRedirectPage("wait...", closePageURL);
            
            CommonSupport.hideWaitingCursor();
            
            return new ResultObject(redirect.toString());
        }

        // On peut y entrer en connaissant la commande et tous arguments relatifs
        // dans le cas ou l'interaction avec l'utilisateur a ete faite sous prealable
        vpmTrace.println("## Loop on the next command");
        long tx0, tx1;
        try
        {
            tx0 = System.currentTimeMillis();
            
            PAResult theResultOnCommand = the_pam.executeCommand(decodedParametersAsHashtable);
            
            tx1 = System.currentTimeMillis();
            vpmTrace.println("\t executeCommand / ellapsed time = "
                      + ((float) (tx1 - tx0)) / 1000.0 + " sec");
            vpmTrace.println(" PAResult on Command selected " + theResultOnCommand);

            // Cas d'un resultat ( execution la commande )
            if( theResultOnCommand != null )
            {
                theMask = theResultOnCommand.getMask();
                try
                {
                    specObject = theResultOnCommand.getObject();
                }
                catch( Throwable anException )
                {
                    anException.printStackTrace();
                }

                vpmTrace.println(" result on Command selected :");
                vpmTrace.println("\t ShortMessage = " + theResultOnCommand.getShortMessage());
                vpmTrace.println("\t getLongMessage()= " + theResultOnCommand.getLongMessage());
                vpmTrace.println("\t maskOnObject() = " + theMask);
                vpmTrace.println("\t getObject() = " + specObject);
                vpmTrace.println("\t haveToRefreshTree() = "
                          + theResultOnCommand.haveToRefreshTree());
                vpmTrace.println("\t _CommandName = " + _CommandName);
                vpmTrace.println(" result on Command selected " + "isLastStep() = "
                          + theResultOnCommand.isLastStep() + ",  " + " getError() = "
                          + theResultOnCommand.getError());

                // A non-zero error keeps the result and a generic subtitle, and no tree selection
                // is changed.
                if( theResultOnCommand.getError() != 0  )
                {
                    decodedParametersAsHashtable.put("_portalResult", theResultOnCommand);
                    decodedParametersAsHashtable.put("_portalPageSubTitle", PELanguage.getWidgetsString("HighlightConfiguration"));
                } 
                // ------------------------------------------------------------------------
                // Cas de la derniere etape ou le resultat de la commande contiendra:
                // une chaine de message, l'objet commande, un indicateur
                // si on doit rafraichir l'arbre ou non
                // ------------------------------------------------------------------------
                else if( theResultOnCommand.isLastStep() )
                {
                    decodedParametersAsHashtable.put("_portalResult", theResultOnCommand);

                    // Recuperation du Mask de la Derniere Etape
                    PAMaskIF resultMask = theResultOnCommand.getMask();

                    // On consomme le resultat pour les besoins de la commande HighlightConfiguration
                    tx0 = System.currentTimeMillis();

                    Vector identifiedCLinks = getIdentifiedCLinks(resultMask);
                    PELeaf[] nodesToSelect = getNodesToSelect(vpmTreeServices.getRootNode(part),
                                                              identifiedCLinks);

                    tx1 = System.currentTimeMillis();
                    vpmTrace.println(" Nodes To Select / ellapsed time = "
                              + ((float) (tx1 - tx0)) / 1000.0 + " sec");
                    
                    int nbselected = 0;
                    // If somes nodes have to be selected in the UI tree
                    if( (nodesToSelect != null)
                        && (nodesToSelect.length > 0) )
                    {
                        nbselected = nodesToSelect.length;
                        vpmTreeServices.selectNodes(nodesToSelect);
                    }
                    else
                    {
                        // An empty array is passed rather than null so that any previous selection
                        // is cleared.
                        PELeaf[] selectNull = new PELeaf[0];
                        vpmTreeServices.selectNodes(selectNull);
                    }

                    String selectMessage = PELanguage.getWidgetsString("HighlightedConfigParam");
                    String messageOfResults = selectMessage + " : " + nbselected + " " + PELanguage.getWidgetsString("Selection_Count");

                    decodedParametersAsHashtable.put("_portalPageSubTitle", messageOfResults);
                    BookmarkTreeManager.getInstance().displayMessage(messageOfResults);

                    // Recuperation de la commande sur l'objet
                    // Initialisation de la derniere commande traitee lors de la recursion
                    // on a memorise en template le dernier PAMask traite
                    // si c'est la fin de la recursion -> pas de nouvelle pamask en retour normalement
                    // puisque derniere etape
                    if( (commandsOnObject == null)
                        && (theMask != null) )
                    {
                        PACommandsIF tabOfCommands = theMask.getCommands();
                        commandsOnObject = tabOfCommands;
                        vpmTrace.println("commandsOnObject && maskOnObject = " + commandsOnObject);
                    }
                    // The mask is cleared after the last step so it is not pushed to the rendered
                    // page as a pending mask.
                    theMask = null;
                }

                // Recuperation de la commande sur l'objet
                // Initialisation de la derniere commande traitee lors de la recursion
                // on a memorise en template le dernier PAMask traite
                // si c'est la fin de la recursion -> pas de nouvelle pamask en retour normalement
                // puisque derniere etape
                if( (commandsOnObject == null)
                    && (theMask != null) )
                {
                    PACommandsIF tabOfCommands = theMask.getCommands();
                    commandsOnObject = tabOfCommands;
                    vpmTrace.println("commandsOnObject && maskOnObject = " + commandsOnObject);
                }
                // Recuperation de la commande sur l'objet
                else if( (commandsOnObject == null)
                         && (specObject != null) )
                {
                    // si on tombe sur le else if - il s'agit d'un cas specifique, non prévu
                    PACommandsIF tabOfCommands = the_pam.getAllCommandsOnObject(specObject);
                    commandsOnObject = tabOfCommands;
                    vpmTrace.println("commandsOnObject && specObject = " + commandsOnObject);
                }
            }
        }
        catch( Throwable anException )
        {
            if( vpmTrace.getActive() )
                anException.printStackTrace();
        }

        // On peut visualiser le favoris selectionne
        startPage.change(100, str_loading);

        // Non-HTML output gets an empty result.
        ResultObject result = new ResultObject(null, "");

        // If HTML then, render through the HTMLrenderHelper
        if( pRequest.getOutput().equals("text/html") )
        {
            vpmTrace.println(" HighlightConfiguration Perform : running in text/html");

            HTMLrenderHelper _HTMLrenderHelper = HTMLStyleClass.getHTMLRenderHelper(this);

            vpmTrace.println("\n\n\n\n\n part = " + part);
            vpmTrace.println(" specObject = " + specObject);
            vpmTrace.println(" commandsOnObject = " + commandsOnObject);
            vpmTrace.println(" maskOnObject = " + theMask);

            // Push directly to the FatherPart's key for the next Call.
            if( part != null )
            {
                // The raw store key, not the part, is put back so the next request can fetch the
                // same part again.
                decodedParametersAsHashtable.put("_portalObject", dataStoreKeyFatherPart);
            }
            if( specObject != null )
            {
                decodedParametersAsHashtable.put("_portalSpecObject", specObject);
            }
            if( commandsOnObject != null )
            {
                decodedParametersAsHashtable.put("_portalCommandsOnObject", commandsOnObject);
            }
            if( theMask != null )
            {
                decodedParametersAsHashtable.put("_portalMaskOnObject", theMask);
            }

            result = _HTMLrenderHelper.render(decodedParametersAsHashtable, pRequest);
        }

        CommonSupport.hideWaitingCursor();
        return result;
    }
    
    /**
     * Reads the _HighlightConfigResult attribute of the mask and splits its string into the three
     * arrays used by getNodesToSelect. Returns null when the attribute is absent or parsing fails;
     * when several attributes match, the last one wins.
     */
    private Vector getIdentifiedCLinks(PAMaskIF resultMask)
    {
        // Le vecteur ne contient que trois tableaux
        Vector identifiedCLinks = null;
        
        long tx0 = System.currentTimeMillis();
        try
        {
            String strCLinks = null;
            int numberOfAttr = resultMask.getNumberOfAttributes();
            for( int iAttr = 0; iAttr < numberOfAttr; iAttr++ )
            {
                PAAttribute anAttr = resultMask.getAttribute(iAttr);
                vpmTrace.println("\t anAttr = " + anAttr.toString(), 5);

                if( anAttr.getAttributeName().equals("_HighlightConfigResult") )
                {
                    strCLinks = (String) anAttr.getProperty("_HighlightConfigResultString");
                    vpmTrace.println("\t strCLinks = " + strCLinks, 5);

                    if( strCLinks != null )
                    {

                        // Premier separateur : separateur de ligne (derniere posotion dans la String)
                        String firstSeparator = strCLinks.substring(strCLinks.length() - 1, strCLinks.length());
                        // Second separateur : separateur de mots dans une ligne unique (penultiene posotion dans la
                        // String)
                        String secondSeparator = strCLinks.substring(strCLinks.length() - 2, strCLinks.length() - 1);
                        vpmTrace.println(" sep1 = " + firstSeparator + ",  sep2 = " + secondSeparator, 5);

                        // On doit separer chaque ligne avec une premier separateur
                        // et dans chaque ligne, on va separer chaque mots restants
                        Vector parentsCLink = new Vector();
                        Vector childrenCName = new Vector();
                        Vector parentsDepth = new Vector();
                        Vector parentsExpansion = new Vector();
                        StringTokenizer st, st2;
                        String tmp;
                        // Each token is one line of four words: father index, child key, father
                        // depth, expansion flag. A line with fewer words makes nextToken throw,
                        // and the catch below leaves the result null or partly built.
                        st = new StringTokenizer(strCLinks, firstSeparator);
                        // A chaque tour de boucle, les informations correspondantes a une ligne
                        while (st.hasMoreTokens())
                        {
                            tmp = st.nextToken();
                            st2 = new StringTokenizer(tmp, secondSeparator);
                            // Le CLinks du father node.
                            tmp = st2.nextToken();
                            parentsCLink.addElement(new Integer(tmp));
                            // Le CLink du children node.
                            tmp = st2.nextToken();
                            childrenCName.addElement(tmp);
                            // Le depth du childrenNode
                            tmp = st2.nextToken();
                            parentsDepth.addElement(new Integer(tmp));
                            // L'etat du father Node
                            tmp = st2.nextToken();
                            parentsExpansion.addElement(new Integer(tmp));
                        }

                        // Retour dans le tableau
                        // 1. les Children_CLink
                        identifiedCLinks = new Vector(3);
                        Integer[] parentsCLinkTab = new Integer[parentsCLink.size()];
                        parentsCLink.copyInto(parentsCLinkTab);
                        String[] childrenCNameTab = new String[childrenCName.size()];
                        childrenCName.copyInto(childrenCNameTab);
                        identifiedCLinks.addElement(childrenCNameTab);

                        // 2. les parentsDepth
                        Integer[] parentsDepthTab = new Integer[parentsDepth.size()];
                        parentsDepth.copyInto(parentsDepthTab);
                        identifiedCLinks.addElement(parentsDepthTab);

                        // 3. les parentsExpansion
                        Integer[] parentsExpansionTab = new Integer[parentsExpansion.size()];
                        parentsExpansion.copyInto(parentsExpansionTab);
                        identifiedCLinks.addElement(parentsExpansionTab);

                        if( vpmTrace.getActive() )
                        {
                            for( int i = 0; i < childrenCNameTab.length; i++ )
                            {
                                vpmTrace.println(" HighlightConfiguration" + "[" + i + "] : "
                                           + parentsCLinkTab[i] + " "
                                           + childrenCNameTab[i] + " "
                                           + parentsDepthTab[i] + " "
                                           + parentsExpansionTab[i], 5);
                            }
                        }
                    }
                }
            }
        }
        catch( Throwable anException )
        {
            if( vpmTrace.getActive() )
                anException.printStackTrace();
        }
        long tx1 = System.currentTimeMillis();
        vpmTrace.println(" getIdentifiedCLinks / ellapsed time = "
                  + ((float) (tx1 - tx0)) / 1000.0 + "sec.");
        return identifiedCLinks;
    }

    /**
     * Walks the tree from rootNode following the lines of identifiedCLinks and returns the leaves
     * to select, or null when the root, the lines or the selection is empty.
     */
    private PELeaf[] getNodesToSelect(PELeaf rootNode, Vector identifiedCLinks)
    {
        PELeaf[] nodes = null;
        long tx0 = System.currentTimeMillis();
        vpmTrace.println("\n\n getNodesToSelect / part = " + (rootNode != null ? rootNode.getName() : null), 5);
        if( rootNode != null && identifiedCLinks != null)
        {
            String[] children_CLink = (String[]) identifiedCLinks.elementAt(0);
            if (children_CLink == null)
                return nodes;
            
            PELeaf[] _foundParts = null;
            PELeaf foundPart = null;
            Integer[] parentsDepth = (Integer[]) identifiedCLinks.elementAt(1);
            Integer[] parentsExpansion = (Integer[]) identifiedCLinks.elementAt(2);

            PELeaf rootPart = rootNode;
            vpmTrace.println(" rootPart.type = " + ((PELeaf) rootPart.getType()).getName(), 5);

            Vector selectedItems = new Vector();

            int parentIsVisible_offset = 0;
            int iCLink = 0;
            int loopCount = 0;
            int nbSepCLink = children_CLink.length;
            
            // Prepare founded Part
            _foundParts = new PELeaf[nbSepCLink];
            // On sait que le 1er d'entre elles contient le rootNode
            // on deduit alors l'etat de la case a cocher sur ce dernier
            if( parentsExpansion[parentIsVisible_offset].intValue() == 1 )
            {
                // Si on veut utiliser l'etat Visible ou non du Part
                selectedItems.addElement(rootPart);
            }
            foundPart = rootPart;
            _foundParts[parentIsVisible_offset] = rootPart;

            vpmTrace.println(" rootPart is PENode = " + ((PENode) foundPart != null));
            vpmTrace.println(" rootPart is expanded = " + ((Node) ((PENode)foundPart).getsiblingTreeLeaf2()).isOpen());
            // Si le rootNode n'est pas explose, aucun enfant n'est parcouru
            if( ((Node) ((PENode)foundPart).getsiblingTreeLeaf2()).isOpen() == false )
            {
                iCLink = nbSepCLink;
            }
            else
            {
                iCLink = parentIsVisible_offset + 1;
            }

            // on boucle dans le tableau recu
            while (iCLink < nbSepCLink)
            {
                vpmTrace.println("\n\n ---------------  iCLink = " + iCLink + "  --------------------------", 5);
                PELeaf[] tabChildren = null;
                // on ne peut le trouver que parmi les parents connus
                // donc le premier d'entre eux on le connait puisque c'est l'ancre du graphe
                // les autres deja selectionnnes au travers de l'analyse des parents
                foundPart = (parentsDepth[iCLink].intValue() <= 0) ? rootNode : _foundParts[parentsDepth[iCLink].intValue() - 1];
                if( foundPart instanceof PENode )
                {
                    // on cherche les Children du Part Courant
                    tabChildren = ((PENode)foundPart).getChildren();
                }
                vpmTrace.println("\n rootPart = " + foundPart.getName(), 5);

                // on parcourt l'ensemble des enfants à la recherche d'une correspondance sur le Key du CLink de
                // l'enfant.
                if( tabChildren != null )
                {
                    vpmTrace.println(" nb Children of rootPart = " + tabChildren.length, 5);

                    String foundKf = "?";
                    stringToByteServices strconv = new stringToByteServices();

                    int l;
                    for( l = 0; l < tabChildren.length; l++ )
                    {
                        String tabChildrenType = ((PELeaf) tabChildren[l].getType()).getName();
                        vpmTrace.println(" children[" + l + "].type = " + tabChildrenType, 5);

                        CDMAUuid tabChildrenKey = (CDMAUuid) tabChildren[l].getUuid();
                        // Children of a PART_LIST type are compared by their CLink converted to a
                        // string; all others by their full Uuid string. Both are upper-cased, so
                        // the keys in the result string must be upper case to match.
                        if( tabChildrenType.indexOf("PART_LIST") != -1 )
                        {
                            foundKf = strconv.seqToString(tabChildrenKey.getCLink()).toUpperCase();
                        }
                        else
                        {
                            foundKf = tabChildrenKey.toFullString().toUpperCase();
                        }

                        vpmTrace.println("\t" + foundKf + "/" + children_CLink[iCLink], 5);
                        if( foundKf.equals(children_CLink[iCLink]) )
                        {
                            vpmTrace.println("\t On a trouve  = " + tabChildren[l].getName(), 5);
                            // A child is selected only when its flag is 1 and its father's tree
                            // node is open; it is still recorded in _foundParts either way so
                            // later lines can use it as father.
                            if( parentsExpansion[iCLink].intValue() == 1 )
                            {
                                // Si le la case a cocher de ce noeud doit etre cochee et que le noeud pere est
                                // cocche
                                if( ((Node) ((PENode)foundPart).getsiblingTreeLeaf2()).isOpen() )
                                {
                                    // Alors on coche le noeud trouve
                                    // Si l'etat de la case a cocher du part doit etre utilise
                                    selectedItems.addElement(tabChildren[l]);
                                }
                            }
                            _foundParts[iCLink] = tabChildren[l];
                            iCLink++;
                            // Only the first matching child is taken; a key that matches no child
                            // is handled after the loop.
                            break;
                        }
                    }
                    // A key that matches no child takes its father as stand-in, so the walk
                    // moves on to the next line.
                    if( l == tabChildren.length )
                    {
                        _foundParts[iCLink] = foundPart;
                        iCLink++;
                    }
                }
                // cas ou l'appel a getChildren n'a pas fonctionne, normalement ne doit jamais se produire
                else
                {
                    vpmTrace.println("\t rootPart (" + foundPart.getName() + ") ,  iCLink = "
                              + iCLink, 5);
                    // 2 hypotheses
                    if( (foundPart instanceof PENode) == false )
                    {
                        // Hypothese1 la feuille devient le rootPart
                        _foundParts[iCLink] = foundPart;
                        vpmTrace.println("\t isLeaf / Father of (" + children_CLink[iCLink] + ")  has no Children", 5);
                        iCLink++;
                    }
                    // Hypothese2 le PENode n'est pas explose ou n'a pas d'enfants : on passe directement au suivant
                    else if( ((Node) ((PENode)foundPart).getsiblingTreeLeaf2()).isOpen() == false
                             || ((PENode)foundPart).getChildren() == null )
                    {
                        _foundParts[iCLink] = foundPart;
                        vpmTrace.println("\t PENode / Father of (" + children_CLink[iCLink] + ")  has no Children", 5);
                        iCLink++;
                    }
                }
                // parachute
                loopCount++;
                if( loopCount > nbSepCLink )
                    break;
            }

            vpmTrace.println("\n\n\n\n getNodesToSelect / nodes.size = "
                      + selectedItems.size(), 5);
            // creation de l'objet qui va recuper la selection dans l'AWT
            if( selectedItems.size() > 0 )
            {
                nodes = new PELeaf[selectedItems.size()];
                selectedItems.copyInto(nodes);
            }
            long tx1 = System.currentTimeMillis();
            vpmTrace.println(" getNodesToSelect / ellapsed time = " + ((float) (tx1 - tx0)) / 1000.0
                      + "sec.");
        }

        return nodes;
    }
}
