/*
 * Handles a portal request that runs a change-identification command for a VPM part and selects
 * the changed nodes in the tree. perform decodes the request parameters, may show a loading start
 * page, and finds the father part in the data object store. With no button pressed it fills the
 * table with the part's UUID, graph id, clinks and command key, then runs the command through the
 * portal access model. On a last-step result, getIdentifiedCLinks parses the change string in the
 * mask, and getNodesToSelect matches its entries against the open tree so those nodes can be
 * selected. The table, filled in along the way, is rendered when the output type is text/html.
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
 * An instance keeps the last command name between requests, so a later request that omits
 * _portalCommandName reuses it.
 */
public class IdentifyChangesCmd extends RequestHelpers implements RequestPerform {

    /**
     * A single trace shared by every instance; its active flag also controls whether caught
     * exceptions are printed.
     */
    private static Trace           vpmTrace            = Trace.getInstance("PRODUCT-VPM1");
    /**
     * Static, so each constructor overwrites it for all instances with the "protocol" setting. It
     * prefixes the close-page servlet URL used on cancel.
     */
    private static String          protocol            = " ";
    private StartPage              startPage;
    /**
     * Set only when a request carries _portalCommandName and never cleared. INIT mode uses it to
     * look up the command on the spec object.
     */
    private String                 _CommandName        = null;
    String                         str_ConnectServerVPM1 = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
    /**
     * Label passed to the start page at 0 and at 100 percent progress.
     */
    String                         str_loading           = "Loading...";

    /**
     * Inits<br>
     */
    public IdentifyChangesCmd()
    {
        super();

        vpmTrace.println("Constructor IdentifyChangesCmd Object");

        // A shared singleton, so progress and auto-mode changes made here affect every user of the
        // start page.
        startPage = StartPage.getInstance();

        // The settings manager is fetched from the global directory by name; only its "protocol"
        // entry is read.
        DataSettingManager dataSettingManager = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
        protocol = dataSettingManager.get("protocol");
    }

    /*
     * (non-Javadoc)
     * @see com.lanvebex.catweb.casta.RequestPerform#perform(com.lanvebex.catweb.casta.RequestObject)
     */
    public ResultObject perform(RequestObject requestObject)
    {
        // Each of the three return statements below hides the cursor again before returning.
        CommonSupport.showWaitingCursor();

        PELeaf part = null;
        PACommandIF commandOnObject = null;
        PACommandsIF commandsOnObject = null;
        CATISpecObject specObject = null;
        PAMaskIF maskOnObject = null;
        PAResult result = null;

        String strParameters = requestObject.getParameters();
        vpmTrace.println("\n\n\n\n\n");
        vpmTrace.println("----------------------------------------------------------------------");
        vpmTrace.println(" Identify Changes : PARAMETERS = " + strParameters);
        vpmTrace.println("----------------------------------------------------------------------");

        //decode parameters into a hashtable
        Hashtable propertyTable = getDecodedParametersAsHashtable(strParameters);

        // Removed rather than read, so the redirect URI built from the remaining parameters lacks
        // ShowStatus. When that URI is requested again, this block is skipped, and executeCommand
        // never receives the flag.
        String showStatus = (String)propertyTable.remove("ShowStatus");
        // The match ignores case, so "TRUE" or "True" qualify; a missing flag skips the whole
        // start-page block.
        if ((showStatus != null) && (showStatus.toLowerCase()).compareTo("true") == 0)
        {

            int executiMode = startPage.getRuntimeMode();
            if (executiMode != 0)
            {
                /**
                 * Start Page is redirected instead of URLToBePerformed. Once the startPage is loaded, it automatically redirects to
                 * the maskOnObjectURI
                 */
                startPage.change(0, str_loading);
                startPage.setAutoMode(90, 2500);
                // The same command URI is rebuilt with the remaining parameters, so the start page
                // leads back into perform without ShowStatus.
                String maskOnObjectURI = requestObject.getUri() + getHashtableAsURLParameters(propertyTable);
                vpmTrace.println(" IdentifyChangesCmd Perform : StartPage PES Mode URI  "+maskOnObjectURI);
                startPage.setNextDocument(maskOnObjectURI);

                CommonSupport.hideWaitingCursor();
                return new ResultObject(startPage.getHTMLPage());
            }

            // InstanceName names the target CATlet; it is URL-encoded into the local start page
            // query and is also used to poll that CATlet's document title.
            String TargetedCATlet = (String)propertyTable.get("InstanceName");
            vpmTrace.println(" Start Page is launched in "+TargetedCATlet);
            /* Puts the current STARTPAGE HTML file to Local Destination */
            
            startPage.downloadHTMLPage();
            startPage.change(0, str_loading);
            startPage.setAutoMode(90, 2500);
            
            /**
             * Local start page URL for the targeted CATlet
             */
            String startpageurl = "file:///"
                    + startPage.getDestination()
                    + startPage.getWebPageName()
                    + "?InstanceName="
                    + URLEncoder.encode(TargetedCATlet);

            ApplicationPortalURLHelper applicationPortalURLHelper = new ApplicationPortalURLHelper();
            // The local start page URL is handed to the portal as a URL event so that the targeted
            // CATlet loads it.
            applicationPortalURLHelper.firePortalURLEvent(startpageurl);

            vpmTrace.println(" IdentifyChangesCmd Perform : the Thread is " + Thread.currentThread().getName());
            // The wait below polls until the CATlet shows the start page title. It is skipped on
            // the AWT thread, since blocking that thread would stop the page from loading. The
            // loop waits at most 3 s (15 x 200 ms), as launchStartPage does, and ends when the
            // thread is interrupted.
            if (!BrowserServices.get().isAWTThread(Thread.currentThread()))
            {
                /* Wait until the startpage is loaded (ie the title page is set) */
                String currentPortalTitle = CommonSupport.getCurrentDocumentNameOfCATlet(TargetedCATlet);
                String startPageTitle = startPage.getTitle();
                int nbWait = 0;
                while ((currentPortalTitle == null || (startPageTitle.compareTo(currentPortalTitle) != 0)) && nbWait++ < 15)
                {
                    try
                    {
                        Thread.sleep(200);
                        currentPortalTitle = CommonSupport.getCurrentDocumentNameOfCATlet(TargetedCATlet);
                    }
                    catch (InterruptedException ie)
                    {
                        // The interrupt flag is set again so that code further up can still see
                        // the interruption after the wait stops early.
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
        }//if (showStatus != null)

        /**
         * Get the button last clicked
         */
        String commandName = (String)propertyTable.get("_portalCommandName");
        // With no name in this request, _CommandName keeps the value from an earlier request; for
        // example, "X" sent once is reused by every later request that omits it.
        if (commandName != null)
        {
            _CommandName = commandName;
        }
        vpmTrace.println("_CommandName = " + _CommandName);

        /**
         * Get the father object as argument passed to the portal
         * "dataStoreKeyFatherPart" is set by the portal and must be URL-decoded
         */
        String dataStoreKeyFatherPart = null;
        // The value is a key into the data object store. If the key is absent or unknown, part
        // stays null, INIT mode is skipped and no tree nodes can be selected.
        dataStoreKeyFatherPart = (String)propertyTable.get("_portalObject");
        if (dataStoreKeyFatherPart != null)
        {
            dataStoreKeyFatherPart = URLDecoder.decode(dataStoreKeyFatherPart);
            vpmTrace.println("dataStoreKeyFatherPart Father Part = " + dataStoreKeyFatherPart);
            part = (PELeaf)dataObjectStore.get(dataStoreKeyFatherPart);
        }
        vpmTrace.println("part = " + part);

        String env = null;
        String uuidObject = null;
        if (part != null)
            env = part.getUuid().getEnv();
        else
            env = "default";

        /**
         * Get Portal PAM and create PA Object
         */
        PortalAccessModel pam = vpmPAMServices.getPAM();

        /**
         * The selected button (command alias); none means INIT mode
         */
        String selectedCommand = (String)propertyTable.get("_portalButton");
        vpmTrace.println("commandAlias = " + selectedCommand);
        // INIT mode needs both conditions. With no button and no part, nothing is added to the
        // table, but executeCommand still runs on the table as it stands.
        if (selectedCommand == null && part != null) //Means I am calling special command for INIT mode
        {
            vpmTrace.println("## Run a special command for INIT mode");
            uuidObject = part.getUuid().toFullString();
            propertyTable.put("_VpmUuid", uuidObject);
            // The spec object is looked up by full UUID string, the name of the part's type and
            // the UUID's environment.
            specObject = pam.getObject(uuidObject, ((PELeaf)part.getType()).getName(), part.getUuid().getEnv());

            /**
             * Get the CATGraph Information of the Father Object
             * : the VPM Uuid of the Father Object
             * : clinks to write on the top of the Vpm Tree
             */
            PAList paList = null;
            Vector clinks = new Vector();
            // getGraphInfo returns the graph id and fills the clinks vector it is given, so the
            // vector is read only after this call.
            String graphId = vpmTreeServices.getGraphInfo(part, clinks);
            propertyTable.put("_graphId",graphId);
            // With clinks, _clink becomes a string PAList; otherwise an empty string is stored, so
            // the key is present in either case.
            if (clinks.size() != 0)
            {
                String[] clinksArray = new String[clinks.size()];
                clinks.copyInto(clinksArray);
                paList = new PAList(PAList.STRING, clinksArray);
                propertyTable.put("_clink", paList);
            }
            else
                propertyTable.put("_clink", "");

            vpmTrace.println("_CommandName = " + _CommandName);
            if (_CommandName != null)
            {
                // The command is looked up only when a name is known from this request or an
                // earlier one.
                commandOnObject = pam.getCommandOnObject(specObject, _CommandName);
            }
            
            vpmTrace.println(" commandOnObject = "+commandOnObject);
            if (commandOnObject != null)
            {
                // The cast to PACommand gives access to the hidden attributes; _commandKey is
                // copied into the table only when it is non-empty, so it reaches executeCommand.
                Hashtable hiddenAtt = ((PACommand)commandOnObject).getHiddenAttributes();
                if (hiddenAtt != null)
                {
                    String attValue = (String)hiddenAtt.get("_commandKey");
                    if (attValue != null && attValue.length() != 0)
                    {
                        vpmTrace.println("_commandKey.value = " + attValue);
                        propertyTable.put("_commandKey", attValue);
                    }
                }
            }
            else
            	vpmTrace.println(" specObject = "+specObject);
        }

        vpmTrace.println("_uuidObject = " + uuidObject);
        if (uuidObject != null)
            propertyTable.put("_VpmUuid", uuidObject);

        String commandKey = null;
        String ident = null;
        Vector clinksToSelectVect = null;
        // Only a request with a button gets an ident. The ident comes from the _commandKey already
        // in the table, and "-1" selects the cancel path below.
        if (selectedCommand != null)
        {
			selectedCommand.replace('+',' ');
            commandKey = (String)propertyTable.get("_commandKey");
            vpmTrace.println("commandKey = " + commandKey);
            ident = getIdentFromCommandKey(commandKey);
            vpmTrace.println("ident = " + ident);
        }

        /**
         * Cancel
         */
        if (ident != null && ident.equals("-1"))
        {
            vpmTrace.println(" IdentifyChangesCmd Perform CANCEL ");
            String urlToBePerformed = protocol + "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";
            HtmlComponent html = new CSSRedirectPage("wait...", urlToBePerformed);
            CommonSupport.hideWaitingCursor();
			return new ResultObject(html.toString()); 
        }
        //END Cancel

        /******************************************************
         * Loop
         ******************************************************/
        vpmTrace.println("## Loop on the next command");
        // The raw date and time strings are read before convertDates changes the table, because
        // the subtitles below quote them as sent.
        String vpmDate = (String)propertyTable.get("PORTALDATE__Date");
        String vpmTime = (String)propertyTable.get("PORTALTIME__Time");
        /**
         * Converts Date and Time sent by PES in the MASK into a Java Date and puts it into propertyTable
         */
        convertDates(propertyTable);

        try
        {
            /**
             * Execution of the command selected
             */
        	long l0 = System.currentTimeMillis();
            // The whole table is passed, including the portal keys added above, such as _VpmUuid,
            // _graphId, _clink and _commandKey.
            result = pam.executeCommand(propertyTable);
            long time = System.currentTimeMillis() - l0;
            // Milliseconds are shown as seconds; for example, 1500 ms is logged as 1.5 sec.
            vpmTrace.println ("\t executeCommand / ellapsed time = "+(float)time/1000.0+" sec");
            
            vpmTrace.println(" PAResult on Command selected " + result);

            /**
             * Check the Result and set the task
             */
            if (result != null)
            {
                maskOnObject = result.getMask();
                // getObject has its own handler, so a failure there leaves specObject at its
                // earlier value (from INIT mode, or null) and the mask and result handling still
                // go ahead.
                try
                {
                    specObject = result.getObject();
                }
                catch (Throwable t)
                {
                    t.printStackTrace();
                }
                vpmTrace.println(" result on Command selected :");
                vpmTrace.println("\t ShortMessage = "+result.getShortMessage());
                vpmTrace.println("\t getLongMessage()= "+result.getLongMessage());
                vpmTrace.println("\t maskOnObject() = "+maskOnObject);
                vpmTrace.println("\t getObject() = "+specObject);
                vpmTrace.println("\t haveToRefreshTree() = "+result.haveToRefreshTree());
                vpmTrace.println("\t _CommandName = "+_CommandName);
                vpmTrace.println(" result on Command selected isLastStep() = "+result.isLastStep()+",  getError() = "+result.getError());
                
                /**
                 * In Error
                 */
                if (result.getError() != 0)
                {
                    propertyTable.put("_portalResult", result);
                    propertyTable.put("_portalPageSubTitle",PELanguage.getWidgetsString("IdentifyChangesFrom") + " "+vpmDate+" "+vpmTime);
                }
                /**
                 * PAResult Identify Changes
                 */
                else if (result.isLastStep())
                {
                    propertyTable.put("_portalResult", result);
                    
                    //BEGIN PAResult Identify Changes
                    PAMaskIF resultMask = result.getMask();

					l0 = System.currentTimeMillis();

                    // A mask without a parsable change string yields null here; getNodesToSelect
                    // then returns null and the count stays 0.
                    PELeaf[] changedPartsToSelect = getNodesToSelect(part, getIdentifiedCLinks(resultMask));
                    
    				time = System.currentTimeMillis() - l0;
    	            vpmTrace.println (" Nodes To Select / ellapsed time = "+(float)time/1000.0+" sec");

					int nbPartsToSelect = 0;
					if (changedPartsToSelect != null && changedPartsToSelect.length > 0)
					{
						nbPartsToSelect = changedPartsToSelect.length;
						vpmTreeServices.selectNodes(changedPartsToSelect);
					}

					String message = PELanguage.getWidgetsString("IdentifiedChangesFrom") + " " + vpmDate + " " + vpmTime;
					String title = message + " : " + nbPartsToSelect + " " + PELanguage.getWidgetsString("Selection_Count");
					propertyTable.put("_portalPageSubTitle", title);
					BookmarkTreeManager.getInstance().displayMessage(title);
					
                    /**
                     * Take the commands from the mask before it is dropped
                     */
                    if (commandsOnObject == null && maskOnObject != null)
                    {
                        commandsOnObject = maskOnObject.getCommands();
                        vpmTrace.println("commandsOnObject && maskOnObject = "+commandsOnObject);
                    }
					
                    // Clearing the mask keeps _portalMaskOnObject out of the rendered page after
                    // the last step, while the commands taken just above are still passed on.
                    maskOnObject = null;
                }

                // Commands come from the mask first, then from every command on the spec object.
                // Commands already set by the last-step branch are left as they are.
                if (commandsOnObject == null && maskOnObject != null)
                {
                    commandsOnObject = maskOnObject.getCommands();
                    vpmTrace.println("commandsOnObject && maskOnObject = " + commandsOnObject);
                }
                else if (commandsOnObject == null && specObject != null)
                {
                    commandsOnObject = pam.getAllCommandsOnObject(specObject);
                    vpmTrace.println("commandsOnObject && specObject = " + commandsOnObject);
                }
            }
        }
        catch (Throwable t)
        {
            // Every throwable from execution is swallowed, so rendering still runs with whatever
            // result, mask, object and commands were set before the failure.
            if (vpmTrace.getActive())
                t.printStackTrace();
        }

        ResultObject result_1 = null;

        startPage.change(100, str_loading);

        // This empty result is what is returned when the requested output type is not text/html.
        result_1 = new ResultObject(null, "");
        if (requestObject.getOutput().equals("text/html"))
        {
            vpmTrace.println(" IdentifyChangesCmd Perform : running in text/html");
            HTMLrenderHelper html = HTMLStyleClass.getHTMLRenderHelper(this);
            vpmTrace.println("\n\n\n\n\n part = " + part);
            vpmTrace.println(" specObject = " + specObject);
            vpmTrace.println(" commandsOnObject = " + commandsOnObject);
            vpmTrace.println(" maskOnObject = " + maskOnObject);

            // The decoded store key replaces the raw _portalObject value, so the rendered page
            // carries the decoded form.
            if (part != null)
                propertyTable.put("_portalObject", dataStoreKeyFatherPart);
            if (specObject != null)
                propertyTable.put("_portalSpecObject", specObject);
            if (commandsOnObject != null)
                propertyTable.put("_portalCommandsOnObject", commandsOnObject);
            if (maskOnObject != null)
                propertyTable.put("_portalMaskOnObject", maskOnObject);
            // The renderer works only from the table, so each value the page needs must have been
            // put into it before this call.
            result_1 = html.render(propertyTable, requestObject);
        }
        
        CommonSupport.hideWaitingCursor();

        return result_1;
    }

    //Traversee MASK
    
    
    /**
     * Reads the identified changes from the "_ChangesInstance" attribute of the mask.<br>
     * 
     * @param maskOnObject
     * @return a Vector of the CLink strings, the father indexes and the selection states, or null
     */
    private Vector getIdentifiedCLinks(PAMaskIF maskOnObject)
    {
    	long l0 = System.currentTimeMillis();
        // Stays null when no attribute is named _ChangesInstance, when its _ChangesString property
        // is null, or when parsing throws, because the handler below catches the exception.
        Vector iCLinks =null;
        try
        {
            PAAttribute anAttr = null;
            // Every attribute is scanned; if more than one is named _ChangesInstance, the last one
            // that parses sets the result.
            for (int j=0; j < maskOnObject.getNumberOfAttributes();j++)
            {
                anAttr =  maskOnObject.getAttribute(j);
                vpmTrace.println("\t anAttr = "+anAttr.toString(), 5);
                if (anAttr.getAttributeName().equals("_ChangesInstance"))
                {
                    // The final character separates records and the one before it separates
                    // fields. For example, "7,ABC,0,1;8,DEF,1,1,;" gives records "7,ABC,0,1" and
                    // "8,DEF,1,1,", each split on ','. A string shorter than two characters, a
                    // record with fewer than four fields or a non-numeric number throws, and no
                    // vector is built from that attribute.
                    String strCLinks = (String)anAttr.getProperty("_ChangesString");
                    vpmTrace.println("\t strCLinks = "+strCLinks, 5);
                    
                    if (strCLinks != null)
                    {
                        // the last two characters are the separators
                        String S2 = strCLinks.substring(strCLinks.length()-1,strCLinks.length());
                        String S3 = strCLinks.substring(strCLinks.length()-2,strCLinks.length()-1);
                        vpmTrace.println(" sep1 = "+S2+",  sep2 = "+S3, 5);
                        
						Vector iCLinksLv = new Vector();
						Vector sOfiCLinkLv = new Vector();
						Vector state1Lv = new Vector();
						Vector state2Lv = new Vector();

						StringTokenizer sTokLinks = new StringTokenizer(strCLinks,S2);
						String strItem = null;
						StringTokenizer sTok = null;
						while(sTokLinks.hasMoreTokens())
						{
							strItem = sTokLinks.nextToken();
							sTok = new StringTokenizer(strItem,S3);
							iCLinksLv.addElement(new Integer(sTok.nextToken())); //rootVpmId
							sOfiCLinkLv.addElement(sTok.nextToken()); //sOfiCLinkLv
							state1Lv.addElement(new Integer(sTok.nextToken()));
							state2Lv.addElement(new Integer(sTok.nextToken()));
						}
						// The result holds three parallel arrays: clink strings at index 0, state1
						// values at 1 and state2 values at 2. The first field of each record is
						// parsed into iCLinksArray but appears only in the trace.
						iCLinks = new Vector(3);
						Integer[] iCLinksArray = new Integer[iCLinksLv.size()];
						iCLinksLv.copyInto(iCLinksArray);
						String[] sOfiCLinkArray = new String[sOfiCLinkLv.size()];
						sOfiCLinkLv.copyInto(sOfiCLinkArray);
						iCLinks.addElement(sOfiCLinkArray);
						Integer[] state1Array = new Integer[state1Lv.size()];
						state1Lv.copyInto(state1Array);
						iCLinks.addElement(state1Array);
						Integer[] state2Array = new Integer[state2Lv.size()];
						state2Lv.copyInto(state2Array);
						iCLinks.addElement(state2Array);
						
						if (vpmTrace.getActive())
						{
							for (int iCLink = 0; iCLink < sOfiCLinkArray.length; iCLink++)
							{
								vpmTrace.println(" IdentifiedChanges["+ iCLink +"] : "+iCLinksArray[iCLink]+" "+sOfiCLinkArray[iCLink]+" "+state1Array[iCLink]+" "+state2Array[iCLink], 5);
							}
						}
                    }
				}
                
            }
        }
        catch (Throwable t)
        {
			if (vpmTrace.getActive())
				t.printStackTrace();
        }

		long time = System.currentTimeMillis() - l0;
        vpmTrace.println (" getIdentifiedCLinks / ellapsed time = "+(float)time/1000.0+"sec.");
        
        return iCLinks;
    }
    
    
    /**
     * Finds the tree nodes under the given part that match the identified changes.<br>
     * 
     * @param part
     * @param CLinks
     * @return the nodes to select, or null
     */
    private PELeaf[] getNodesToSelect(PELeaf part, Vector CLinks)
    {
    	long l0 = System.currentTimeMillis();
		PELeaf[] partsToSelect = null;
		
        vpmTrace.println("\n\n getNodesToSelect / part = "+(part != null ? part.getName() : null), 5);
		// Without a part or parsed changes, the method returns null, so the caller selects
		// nothing.
		if (part != null && CLinks != null)
		{
			// Entry 0 describes the root part itself. Each later entry's state1 is the 1-based
			// index of its father entry (0 or less means the root), and a state2 of 1 marks the
			// node for selection.
			String[] sOfiCLinks = (String[]) CLinks.elementAt(0);
			if (sOfiCLinks == null)
				return partsToSelect;
				
			Integer[] state1s = (Integer[]) CLinks.elementAt(1);
			Integer[] state2s = (Integer[]) CLinks.elementAt(2);
			
			PELeaf rootPart;
			rootPart = part;
			vpmTrace.println(" rootPart.type = "+((PELeaf)rootPart.getType()).getName(), 5);

			Vector nodes = new Vector();
			int iCLink, i =0;
			int nbIter=0;
			int size = sOfiCLinks.length;
        	// changedChildPart[j] holds the tree leaf matched to entry j, or that entry's father
        	// when no child matched. Later entries find their father here, so a father index must
        	// point to an earlier entry.
        	PELeaf[] changedChildPart = new PELeaf[size];
			PELeaf[] children = null;
			
			// The root is marked for selection from entry 0 alone, whether or not its node is
			// open.
			if (state2s[i].intValue() == 1)
				nodes.addElement(rootPart); //To Select
			changedChildPart[i] = rootPart;
			vpmTrace.println(" rootPart is PENode = "+(rootPart instanceof PENode));
			vpmTrace.println(" rootPart is expanded = "+((rootPart instanceof PENode) && ((Node)((PENode)rootPart).getsiblingTreeLeaf2()).isOpen()));
			// When the root is a plain leaf or its tree node is closed, none of its children are
			// displayed, so the walk is skipped entirely by starting the index at size and only the
			// root can be selected.
			if (!(rootPart instanceof PENode) || !((Node)((PENode)rootPart).getsiblingTreeLeaf2()).isOpen())
				iCLink = size;
			else
				iCLink = (++i);
			while (iCLink < size)
			{
				vpmTrace.println("\n\n ---------------  iCLink = "+iCLink+"  --------------------------", 5);

				PELeaf changedRootPart = null;
				int iCLinkBefore = iCLink;
				children = null;
				
				if (state1s[iCLink].intValue() <= 0)
				{
					changedRootPart = part;
				}
				else
				{
					// For example, state1 = 1 gives changedChildPart[0], the root; state1 = 3
					// gives the node matched for entry 2.
					changedRootPart = changedChildPart[state1s[iCLink].intValue()-1];
				}
				if (changedRootPart instanceof PENode)
					children = ((PENode)changedRootPart).getChildren();
				vpmTrace.println("\n rootPart = "+changedRootPart.getName(), 5);
				if (children != null)
				{
					vpmTrace.println (" nb Children of rootPart = "+children.length, 5);

					stringToByteServices stBSvc = new stringToByteServices();
					for (int k = 0; k < children.length; k++)
					{
						String childType = ((PELeaf)children[k].getType()).getName();
						vpmTrace.println(" children["+k+"].type = "+childType, 5);

						CDMAUuid uuid = (CDMAUuid) children[k].getUuid();
						String sChildCLink = "?";
						// A PART_LIST child is compared through the upper-cased text of its CLink
						// sequence; any other child through its upper-cased full UUID string. The
						// comparison with the entry is exact, so entry strings must be upper case
						// to match.
						if (childType.indexOf("PART_LIST") != -1)
							sChildCLink = stBSvc.seqToString(uuid.getCLink()).toUpperCase();
						else
							sChildCLink = uuid.toFullString().toUpperCase();
						vpmTrace.println ("\t"+sChildCLink+"/"+sOfiCLinks[iCLink], 5);
						if (sChildCLink.equals(sOfiCLinks[iCLink]))
						{
							vpmTrace.println ("\t On a trouve  = "+children[k].getName(), 5);
							// A matched child is marked for selection only when state2 is 1 and
							// its father's tree node is open, so hidden children are recorded but
							// never selected. For example, root open with child "ABC" and entry
							// ("ABC", 1, 1) selects that child.
							if (state2s[iCLink].intValue() == 1)
							{
								if (((Node)((PENode)changedRootPart).getsiblingTreeLeaf2()).isOpen())
									nodes.addElement(children[k]); //To Select
							}
							changedChildPart[iCLink] = children[k];
							// The index advances here when a child matches; an entry with no
							// matching child is handled after this block.
							iCLink++;
							break;
						}
					} 
				}
				else
				{
					vpmTrace.println ("\t rootPart ("+changedRootPart.getName()+") ,  iCLink = "+iCLink, 5);
					boolean isLeaf = true;
					// With children null, the father is either a leaf or a PENode that returned no
					// children; each case records the father for this entry and moves on.
					isLeaf = !(changedRootPart instanceof PENode);
					if (isLeaf)
					{
						changedChildPart[iCLink] = changedRootPart;
						vpmTrace.println ("\t isLeaf / Father of ("+sOfiCLinks[iCLink]+")  has no Children", 5);
						iCLink++;
					}
					else if (!((Node)((PENode)changedRootPart).getsiblingTreeLeaf2()).isOpen() || ((PENode)changedRootPart).getChildren() == null)
					{
						changedChildPart[iCLink] = changedRootPart;
						vpmTrace.println ("\t PENode / Father of ("+sOfiCLinks[iCLink]+")  has no Children", 5);
						iCLink++;
					}
				}
				// An entry whose father has children but none matching takes the father as its
				// stand-in, like a leaf father, so the walk moves on to the next entry.
				if (children != null && iCLink == iCLinkBefore)
				{
					changedChildPart[iCLink] = changedRootPart;
					iCLink++;
				}
				// This caps the loop at size + 1 passes. Every pass advances the index, so the
				// cap is a safeguard only.
				if (++nbIter > size)
					break;
			} //end while
			vpmTrace.println("\n\n\n\n getNodesToSelect / nodes.size = "+nodes.size(), 5);
			// Null is returned rather than an empty array when no entry was marked; for example, a
			// closed root with state2 0 selects nothing.
			if (nodes.size() > 0)
			{
				partsToSelect = new PELeaf[nodes.size()];
				nodes.copyInto(partsToSelect);
			}

			long time = System.currentTimeMillis() - l0;
			vpmTrace.println (" getNodesToSelect / ellapsed time = "+(float)time/1000.0+"sec.");
			return partsToSelect;
		}
		
		return partsToSelect;
	}

}
