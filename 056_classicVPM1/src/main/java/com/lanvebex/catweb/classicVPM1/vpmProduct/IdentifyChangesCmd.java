/*
 * Runs a change-identification command for a part shown in a bookmark tree and selects the tree
 * nodes the server reports as changed. perform decodes the request parameters into one Hashtable,
 * which serves both as the input to pam.executeCommand and as the model for the HTML render, so
 * each key added along the way reaches both. On the first call, where no button was pressed, it
 * adds the part's uuid, graph info and clink list. When a successful last step returns,
 * getIdentifiedCLinks parses the result mask into parallel arrays, getNodesToSelect matches them
 * against tree children, and the matches are selected and counted in the status message. A cancel,
 * or a skippable confirmation page, ends the request before rendering.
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
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmStringServices;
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
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Handles identify-changes requests; _CommandName belongs to the instance and persists between
 * calls, because perform only overwrites it when _portalCommandName is present.
 */
public class IdentifyChangesCmd  extends RequestHelpers implements RequestPerform
{

private static Trace vpmTrace = Trace.getInstance( "PRODUCT-VPM1");
/**
 * Static but written by every constructor call, so the latest instance sets it for all; it
 * prefixes the close-page servlet URI used on cancel.
 */
private static String protocol=" ";
private StartPage startPage = null;

/**
 * Keeps the last command name seen by this instance; INIT mode uses it to look up the command on
 * the spec object.
 */
private String _CommandName = null;

String str_ConnectServerVPM1 = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
String str_loading = "Loading...";

// Constructor
public IdentifyChangesCmd()
    {
	vpmTrace.println("Constructor IdentifyChangesCmd Object");

	startPage = StartPage.getInstance();
	
	// Get the protocol
	DataSettingManager dataSettingManager = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
	// The directory entry "DataSettingManager" must already be registered, or the cast result is
	// dereferenced as null here.
	protocol=dataSettingManager.get("protocol");
	}


public ResultObject perform(RequestObject ro)
	{
	CommonSupport.showWaitingCursor();
	
	// Every key put into serverParametersTable below (_VpmUuid, _graphId, _clink, _commandKey,
	// _portalResult, _portalPageSubTitle) goes both to executeCommand and to the renderer.
	String decodeURI = ro.getParameters();
	vpmTrace.println("\n\n\n\n\n");
	vpmTrace.println("----------------------------------------------------------------------");
	vpmTrace.println(" Identify Changes : PARAMETERS = "+decodeURI);
	vpmTrace.println("----------------------------------------------------------------------");
		
	Hashtable serverParametersTable = getDecodedParametersAsHashtable(decodeURI);
	
	// Keep a wake up page when executing timely expensive command
	String showStatus=(String)serverParametersTable.remove("ShowStatus");

	// ShowStatus is removed before the PES URI is rebuilt from the table, so the follow-up request
	// lacks it and runs the command instead of showing the start page again.
	if (showStatus != null && showStatus.toLowerCase().compareTo("true") == 0)
		{
		// A nonzero runtime mode means PES invocation: the start page is this request's whole
		// result, and the real request is stored as its next document.
		boolean applicationRequestedByPes = startPage.getRuntimeMode() != 0;
		
		if (applicationRequestedByPes) {  //Invocation by PES mode

		    startPage.change(0, str_loading); //Set percent to 0
		    startPage.setAutoMode(90, 2500);
		    
		    String realUri= ro.getUri()+getHashtableAsURLParameters(serverParametersTable);
		    vpmTrace.println(" IdentifyChangesCmd Perform : StartPage PES Mode URI  "+realUri);		    
		    startPage.setNextDocument(realUri);
		    
		    CommonSupport.hideWaitingCursor();
		    return new ResultObject(startPage.getHTMLPage());
		    }
		
		// Outside PES mode the start page is downloaded and opened through a file URL fired as a
		// portal URL event; the command then continues within this same request.
		String instanceName = (String) serverParametersTable.get("InstanceName");
		vpmTrace.println(" Start Page is launched in "+instanceName);

		startPage.downloadHTMLPage();
		startPage.change(0, str_loading); //Set percent to 0
		startPage.setAutoMode(90, 2500);
		
		String realUri ="file:///"+startPage.getDestination()+ startPage.getWebPageName() + "?InstanceName=" + vpmStringServices.encode(instanceName);
									
	    ApplicationPortalURLHelper aptu = new ApplicationPortalURLHelper();
	    aptu.firePortalURLEvent(realUri);
	    vpmTrace.println(" IdentifyChangesCmd Perform : the Thread is "+Thread.currentThread().getName());
	    
	    // Wait until the start page is displayed in the CATlet
	    if ( ! BrowserServices.get().isAWTThread(Thread.currentThread()))
	    {
	    	// The wait runs only off the AWT thread, because sleeping on that thread would stall
	    	// the display that has to show the page being waited for.
	    	String CATletName=CommonSupport.getCurrentDocumentNameOfCATlet(instanceName);
	    	String StartPageTitle = startPage.getTitle();
	    	
	    	// Waits at most 3 s (15 x 200 ms) for the start page, as launchStartPage does.
	    	int nbWait = 0;
	    	while ((CATletName==null || StartPageTitle.compareTo(CATletName)!=0) && nbWait++ < 15)
			{
				try { Thread.sleep(200);
				// The CATlet's document name is re-read after each sleep; on interruption the
				// interrupt flag is restored and waiting stops, and the command runs whether or
				// not the page appeared.
				CATletName=CommonSupport.getCurrentDocumentNameOfCATlet(instanceName);}
			catch (InterruptedException e) { Thread.currentThread().interrupt(); break; }
			}
	    }
		}
    
    // -----------------------------
    // CommandName
	String _uuidObject = null;
	
    // Without _portalCommandName the name from an earlier request on this instance is reused.
    String portalCommandName = (String)serverParametersTable.get("_portalCommandName");
    if (portalCommandName!=null)
	{
		_CommandName =portalCommandName;
    }
    vpmTrace.println("_CommandName = "+_CommandName);
    // -----------------------------
   	// Part

    PELeaf part = null;
    String dataStoreKeyFatherPart = null;
	
	// _portalObject is a URL-encoded key into dataObjectStore; the decoded key is kept so it can
	// be put back into the table for rendering, and part stays null when the key is absent.
	dataStoreKeyFatherPart = (String)serverParametersTable.get("_portalObject");
	if (dataStoreKeyFatherPart!=null)
	{
		dataStoreKeyFatherPart = URLDecoder.decode(dataStoreKeyFatherPart);
		vpmTrace.println("dataStoreKeyFatherPart Father Part = "+dataStoreKeyFatherPart);
		part = (PELeaf)dataObjectStore.get(dataStoreKeyFatherPart);
	}
	vpmTrace.println("part = "+part);
    
    Vector graphInfos = null;
    Vector clinkAllVector = null;
    String[] clinkAllArray = null;
    
    String env = "default";
    env = part!= null ? part.getUuid().getEnv() : env;
    
    PortalAccessModel pam = vpmPAMServices.getPAM();
	String portalButton = (String)serverParametersTable.get("_portalButton");
    vpmTrace.println("commandAlias = "+portalButton);


   	CATISpecObject specObject = null;
    PACommandIF commandOnObject = null;
    PACommandsIF commandsOnObject = null;
    PAMaskIF maskOnObject = null;
    
    // -----------------------------
    // INIT
    
    String commandKey = null;
    String ident = null;
	// INIT mode is a request with no button and a known part: it resolves the spec object through
	// pam from the part's full uuid, type name and env, and fills the table for the first
	// executeCommand.
	if (portalButton==null && part!=null)
	{
	    vpmTrace.println("## Run a special command for INIT mode");

        _uuidObject = part.getUuid().toFullString();
        serverParametersTable.put("_VpmUuid", _uuidObject);
        specObject = pam.getObject(_uuidObject, part.getType().getName(), part.getUuid().getEnv ());
        
        // SetTree -----------------------------
        
        clinkAllVector = new Vector();
        // getGraphInfo returns the graph info and also fills clinkAllVector as a side effect, so
        // the vector is read only after this call.
        graphInfos = vpmTreeServices.getGraphInfo(part, clinkAllVector);
        serverParametersTable.put("_graphId", graphInfos);
	    
    	// SetTree -----------------------------
    	if (clinkAllVector.size()!=0)
    		{
    	    // _clink is always set in INIT mode: a non-empty clink list goes in wrapped in a
    	    // PAList, an empty one as an empty string.
    	    clinkAllArray = new String[clinkAllVector.size()];
    	    clinkAllVector.copyInto(clinkAllArray);
    	    serverParametersTable.put("_clink", new PAList(10, clinkAllArray));
    	   	}
    	else 
    		{
    		serverParametersTable.put("_clink", "");
    		}
    	// -----------------------------

	    vpmTrace.println("_CommandName = "+ _CommandName);	    
	    // The command is looked up only when a name is known; its hidden _commandKey attribute,
	    // when present and non-empty, is copied into the table for executeCommand.
	    if (_CommandName != null)
	    	commandOnObject = pam.getCommandOnObject (specObject, _CommandName);
	    
	    vpmTrace.println(" commandOnObject = "+commandOnObject);

	    if (commandOnObject != null)
	    {
	    	Hashtable hCommandOnObjectAttributes =((PACommand) commandOnObject).getHiddenAttributes();
	    	if (hCommandOnObjectAttributes != null)
	    	{
	    		commandKey = (String)hCommandOnObjectAttributes.get("_commandKey");
	    		if (commandKey != null && !commandKey.equals("")) 	{
	    			vpmTrace.println("_commandKey.value = " + commandKey);
	    			serverParametersTable.put("_commandKey", commandKey);
	    		}
	    	}
	    }
	    else
	    {
	    	vpmTrace.println(" specObject = "+specObject);
	    }	    	    
	}

    vpmTrace.println("_uuidObject = "+_uuidObject);
    if(_uuidObject != null)
    	serverParametersTable.put("_VpmUuid", _uuidObject);            


    
    if (portalButton!=null)
	    {
    	portalButton.replace('+', ' ');
	    // On a button request the step identifier comes from the _commandKey parameter through
	    // getIdentFromCommandKey.
	    commandKey = (String)serverParametersTable.get("_commandKey");
	    vpmTrace.println("commandKey = "+commandKey);

	    ident = getIdentFromCommandKey(commandKey);
	    vpmTrace.println("ident = "+ident);
	    }

    // An ident of "-1" means cancel: no command is executed, and the response is a redirect page
    // to the close-page servlet under the configured protocol.
    if (ident!=null && ident.equals("-1"))
    	{
        vpmTrace.println(" IdentifyChangesCmd Perform CANCEL ");

        String fullURI=protocol+"casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";
        CSSRedirectPage cssPage = new CSSRedirectPage("wait...",fullURI );
        CommonSupport.hideWaitingCursor();
		return new ResultObject(cssPage.toString());
    	}

    // Loop on the next command
    vpmTrace.println("## Loop on the next command");

    // Get the wanted Date on asking the change date to the server
	String stdate = (String)serverParametersTable.get("PORTALDATE__Date");
	// Date and time are read before convertDates runs, and these raw strings are the ones shown in
	// the subtitle and status messages.
	String sthours = (String)serverParametersTable.get("PORTALTIME__Time");
    convertDates(serverParametersTable);
	
    PAResult result = null;
    String displayMessage ="";
    // Any Throwable raised while executing or post-processing is printed, and control falls
    // through to rendering with whatever values were gathered up to that point.
    try
		{
		// Perform the command by PA 
	    long executeCommandStart = System.currentTimeMillis();
		// Elapsed time is logged in seconds, for example 1500 ms prints as 1.5.
		result = pam.executeCommand(serverParametersTable);
		vpmTrace.println("\t executeCommand / ellapsed time = "+(float)(System.currentTimeMillis()-executeCommandStart)/1000.0+" sec");

	    vpmTrace.println(" PAResult on Command selected "+result);
	    if (result!=null)
	    	{
			maskOnObject = result.getMask();
			// If getObject fails, the mask is still used and specObject keeps its INIT value or
			// null.
			try {
	    	specObject = result.getObject();
			}
	        catch (Throwable ex){ex.printStackTrace();}
	
		
		    vpmTrace.println(" result on Command selected :");
		    vpmTrace.println("\t ShortMessage = "+result.getShortMessage());
		    vpmTrace.println("\t getLongMessage()= "+result.getLongMessage());
		    vpmTrace.println("\t maskOnObject() = "+maskOnObject);
		    vpmTrace.println("\t getObject() = "+specObject);
		    
		    vpmTrace.println("\t haveToRefreshTree() = "+result.haveToRefreshTree());
		    vpmTrace.println("\t _CommandName = "+_CommandName);
		    
		    vpmTrace.println(" result on Command selected isLastStep() = "+result.isLastStep()+",  getError() = "+result.getError());
		    
		    // A nonzero error puts the result and a "from date time" subtitle into the table and
		    // selects no nodes.
		    if (result.getError() != 0)
		    {
				serverParametersTable.put("_portalResult",result);
				serverParametersTable.put("_portalPageSubTitle", PELanguage.getWidgetsString("IdentifyChangesFrom")+" "+stdate+" "+sthours);
			}
		    else
		    {	            
				// On the last step the mask's changes string is parsed, matching nodes are
				// selected, and the count is shown; with 3 matches the message ends with " : 3 "
				// followed by the Selection_Count text.
				if (result.isLastStep())
		        {
					serverParametersTable.put("_portalResult",result);
		
					PAMaskIF mask = result.getMask();
					
					long start = System.currentTimeMillis();
			        
			        Vector identifiedCLinks = getIdentifiedCLinks(mask);
			        
			        PELeaf[] selectedNodes = getNodesToSelect(part, identifiedCLinks); 
			        vpmTrace.println(" Nodes To Select / ellapsed time = "+(float)(System.currentTimeMillis()-start)/1000.0+" sec");
			        
			        //-- process by node selection
			        int nbNodes =0;
					// A null or empty selection leaves the count at 0, and selectNodes is not
					// called.
					if (selectedNodes != null && selectedNodes.length > 0)				
						{ nbNodes = selectedNodes.length ;				
	
						vpmTreeServices.selectNodes(selectedNodes);
						}
										
					displayMessage=PELanguage.getWidgetsString("IdentifiedChangesFrom")+" "+stdate+" "+sthours;
										
								
					displayMessage+=" : "+nbNodes+" "+PELanguage.getWidgetsString("Selection_Count");
					
					serverParametersTable.put("_portalPageSubTitle",displayMessage);
								
					// Display the selection count in the status bar
					BookmarkTreeManager.getInstance().displayMessage(displayMessage);

					// Get PAM Masks and Commands
			        if (commandsOnObject == null && maskOnObject !=null)
			        	{
			        	commandsOnObject = maskOnObject.getCommands();
	
			        	vpmTrace.println("commandsOnObject && maskOnObject = "+commandsOnObject);
			        	}
			        
			        // Clearing the mask keeps it out of the rendered table for a finished command;
			        // commands already taken from it stay in commandsOnObject.
			        maskOnObject = null;
		        }	        	        

		        // Get PAM Masks and Commands
		        if (commandsOnObject == null && maskOnObject !=null)
		        	{
		        	// Commands come from the mask when there is one, otherwise from every command
		        	// pam offers on specObject; a value set earlier is never replaced.
		        	commandsOnObject = maskOnObject.getCommands();
	
		        	vpmTrace.println("commandsOnObject && maskOnObject = "+commandsOnObject);
		        	}
		        else if (commandsOnObject == null && specObject !=null)
		        	{
		        	commandsOnObject = pam.getAllCommandsOnObject(specObject);

		        	vpmTrace.println("commandsOnObject && specObject = "+commandsOnObject);
		        	}

		    }
	    }
				        	        	
    // The Confirmation Page can be Ignored
    if ( vpmSettingsServices.isConfirmationPageNotRequired() )
    	{
        // When the settings say no confirmation page is needed and IsConfirmationPageRemovable
        // accepts the result, which may be null here, close(ro) ends the request without
        // rendering.
        if (IsConfirmationPageRemovable(result))
        	{
        	CommonSupport.hideWaitingCursor();
			return close(ro);
        	}
    	}
   	}
		catch (Throwable ex)
		{
		ex.printStackTrace();
		}

    // Marks the start page as 100 percent on the render path; the cancel and close returns above
    // skip it.
    startPage.change(100, str_loading);
    // Only "text/html" output is rendered; any other output type receives this empty result.
    ResultObject resultObject = new ResultObject(null, "");
    if (ro.getOutput().equals("text/html"))
    {
        vpmTrace.println(" IdentifyChangesCmd Perform : running in text/html");

        HTMLrenderHelper helper = HTMLStyleClass.getHTMLRenderHelper(this);

            vpmTrace.println("\n\n\n\n\n part = "+part);
            vpmTrace.println( " specObject = "+specObject);
            vpmTrace.println( " commandsOnObject = "+commandsOnObject);
            vpmTrace.println( " maskOnObject = "+maskOnObject);

            // Part Information
            if (part != null)
              serverParametersTable.put("_portalObject", dataStoreKeyFatherPart);
            // Hashtable.put throws on null values, so each render entry is added only when it
            // exists; _portalObject is replaced by its decoded store key.
            if (specObject != null)
              serverParametersTable.put("_portalSpecObject", specObject);
            
        	// Command Information
            if (commandsOnObject != null)
              serverParametersTable.put("_portalCommandsOnObject", commandsOnObject);
            if (maskOnObject != null)
              serverParametersTable.put("_portalMaskOnObject", maskOnObject);
            
            resultObject = helper.render(serverParametersTable, ro);
    }

    CommonSupport.hideWaitingCursor();
    return resultObject;
    }


// Returns the CLinks from the VPM return mask:
// CLink,  Index of Father CLink,  BooleanSelect (whether the node should be selected)
private Vector getIdentifiedCLinks(PAMaskIF mask)
{
	// Initialisation
    Vector identifiedCLinks = null;
    
	// Reads the attribute named _ChangesInstance and splits its _ChangesString property, using the
	// last character to separate entries and the one before it to separate fields. For example
	// "0;A1;0;1|1;B2;1;0;|" gives sep1 '|' and sep2 ';', and entries (0,A1,0,1) and (1,B2,1,0).
	// Returns a three-element Vector of clinks String[], father indices Integer[] and select flags
	// Integer[], in entry order; entry indices are only logged. A null mask, a missing attribute
	// or a malformed entry yields null, and a later _ChangesInstance replaces an earlier one.
	long getIdentifiedCLinksStart = System.currentTimeMillis();
    try
    {
        Vector indexVector = null, identCLinkVector = null, identFatherCLinkVector = null, boolVector = null;
        
        PAAttribute anAttr = null;
        Object objProperty = null;

    	for (int i = 0; i < mask.getNumberOfAttributes(); i++)
        {
            anAttr = mask.getAttribute(i);
            vpmTrace.println("\t anAttr = "+anAttr.toString(), 5);
           	if (anAttr.getAttributeName().equals("_ChangesInstance") == true)
            {
           		objProperty = anAttr.getProperty("_ChangesString");
           		String strCLinks = (String)objProperty;
                vpmTrace.println("\t strCLinks = "+strCLinks, 5);
                if (strCLinks != null)
                {
    	            // The two last characters are the separators
    	            String sep1 = strCLinks.substring(strCLinks.length()-1, strCLinks.length());
    	            String sep2 = strCLinks.substring(strCLinks.length()-2, strCLinks.length()-1);
    	            vpmTrace.println(" sep1 = "+sep1+",  sep2 = "+sep2, 5);
    	            
		            // Vectors instanciation
		            indexVector = new Vector();
		            identCLinkVector = new Vector();
		            identFatherCLinkVector = new Vector();
		            boolVector = new Vector();
		            // The trailing sep2 before sep1 stays attached to the last entry, and the
		            // inner tokenizer ignores it, so it adds no empty field.
		            StringTokenizer st = new StringTokenizer(strCLinks, sep1);
		            Integer indexNode = null;
		            String clink = null;
		            Integer fatherIndex = null;
		            Integer booleanSelect = null;
		            while (st.hasMoreTokens())
		            {
		            	// Split the entry
		            	StringTokenizer st2 = new StringTokenizer(st.nextToken(), sep2);
		            	// Get infos
		            	indexNode = new Integer(st2.nextToken());
		            	clink = st2.nextToken();
		            	fatherIndex = new Integer(st2.nextToken());
		            	booleanSelect  = new Integer(st2.nextToken());
		            	
		                // Add informations in vectors
		                indexVector.addElement(indexNode);
		                identCLinkVector.addElement(clink);
		                identFatherCLinkVector.addElement(fatherIndex);
		                boolVector.addElement(booleanSelect);
		            }

                    // The return Vector
                    identifiedCLinks = new Vector(3);
                    
                    Integer[] indexArray = null;
                    indexArray = new Integer[indexVector.size()];
                    indexVector.copyInto(indexArray);
                    
                    String[] identCLinkArray = null;
                    identCLinkArray = new String[identCLinkVector.size()];
                    identCLinkVector.copyInto(identCLinkArray);
                    identifiedCLinks.addElement(identCLinkArray);
                    
                    Integer[] identFatherCLinkArray = null;
                    identFatherCLinkArray = new Integer[identFatherCLinkVector.size()];
                    identFatherCLinkVector.copyInto(identFatherCLinkArray);
                    identifiedCLinks.addElement(identFatherCLinkArray);
                    
                    Integer[] boolArray = null;
                    boolArray = new Integer[boolVector.size()];
                    boolVector.copyInto(boolArray);
                    identifiedCLinks.addElement(boolArray);

                    // Dumping every entry only when tracing is active avoids the per-entry string
                    // building otherwise.
                    if (vpmTrace.getActive())
                        for (int j = 0; j < identCLinkArray.length; j++)
                            vpmTrace.println(" IdentifiedChanges["+j+"] : "+indexArray[j]+" "+identCLinkArray[j]+" "+identFatherCLinkArray[j]+" "+boolArray[j], 5);
                }
            }
        }
    }
    catch (Throwable e)
    	{
    	if (vpmTrace.getActive())
    		{
    		e.printStackTrace();
    		}
    	}

    vpmTrace.println(" getIdentifiedCLinks / ellapsed time = "+(float)(System.currentTimeMillis()-getIdentifiedCLinksStart)/1000.0+"sec.");
    
    return identifiedCLinks;
}


//Returns the Nodes to select

private PELeaf[] getNodesToSelect(PELeaf part, Vector identifiedClinksVector)
{
	// Walks the clink entries in order and records in parentsArray the tree node matched for each
	// entry, with entry 0 always the part itself. A father index f > 0 takes parentsArray[f-1] as
	// the parent and f <= 0 takes the part; for example, entry 1 with father 1 is searched under
	// the part, and entry 2 with father 2 under entry 1's match. A matched node is selected only
	// when its flag is 1 and its parent is expanded. Returns null when there is no part, no data
	// or no node to select.
	BookmarkTreeManager bookmarkManager = BookmarkTreeManager.getInstance();

	PELeaf[] utilValidNodesToSelectArray=null;
	long getNodesToSelectStart = System.currentTimeMillis();

	vpmTrace.println("\n\n getNodesToSelect / part = "+ (part != null ? part.getName() : null), 5);
		
	if (part == null || identifiedClinksVector==null)
	{
		return utilValidNodesToSelectArray;
	}
	else
	{
    	// Element 0 holds the entries' clinks and elements 1 and 2 the father indices and select
    	// flags, all of the same length.
    	String[] fatherCLinksArray=(String[])identifiedClinksVector.elementAt(0);
		if (fatherCLinksArray == null)
    		return utilValidNodesToSelectArray;
		
    	Integer[] fatherIndexNodeToSelectArray=(Integer[])identifiedClinksVector.elementAt(1);
    	Integer[] forSelectArray=(Integer[])identifiedClinksVector.elementAt(2);
    	
    	PELeaf rootPart = part;
    	vpmTrace.println(" rootPart.type = "+ rootPart.getType().getName(), 5);
    	
    	Vector validNodesToSelectVector = new Vector();
    	
		int newIndex=0,loopFatherClinkIndex=0;   
		loopFatherClinkIndex=0;newIndex=0;//The index 0 is mandated for the selected core
		
		//---PROCEDE PAR INDEX INCREMENT---
		
    	PELeaf[] parentsArray = new PELeaf [fatherCLinksArray.length];

    	//pick up the first item
			
    	//Add and update core arrays
    	if(forSelectArray[loopFatherClinkIndex].intValue()==1)
    		validNodesToSelectVector.addElement(rootPart);
    	parentsArray[newIndex]=rootPart;
					
		vpmTrace.println(" rootPart is PENode = "+(   rootPart instanceof PENode) );
		
		vpmTrace.println(" rootPart is expanded = "+ bookmarkManager.isOpen(rootPart));

		// When the part is collapsed no entry is scanned, so only the part itself can be selected,
		// through entry 0's flag.
		if (!bookmarkManager.isOpen(rootPart))//We have collapsed nodes, then we need to induce the selection axiom 
			loopFatherClinkIndex=fatherCLinksArray.length;
		else
			{
			loopFatherClinkIndex=1;newIndex++;//Begin to scan the lower level, index 0 is mandated for the father's father or RootNode in effect
			}
		
		int indexToBreak=0;
		// An entry advances the index only when matched, or when its parent has no children to
		// scan; an entry with no matching child is retried unchanged.
		while (loopFatherClinkIndex<fatherCLinksArray.length)
    	{
			vpmTrace.println("\n\n ---------------  iCLink = " + loopFatherClinkIndex + "  --------------------------", 5);
			
			PELeaf[] parentPartChildrenArray = null;
			PELeaf parentPart;
			//Get the father's father
			if(fatherIndexNodeToSelectArray[loopFatherClinkIndex].intValue() <= 0)
				parentPart = part;
			else
				parentPart = parentsArray[fatherIndexNodeToSelectArray[loopFatherClinkIndex].intValue()-1];//we keep the index 0 for the pivot node
			
			if (parentPart instanceof PENode)
				parentPartChildrenArray = ((PENode)parentPart).getChildren();
			
			vpmTrace.println("\n rootPart = "+ parentPart.getName(), 5);
			if (parentPartChildrenArray != null)
    		{
    			vpmTrace.println(" nb Children of rootPart = "+ parentPartChildrenArray.length , 5);
        		stringToByteServices s2b = new stringToByteServices();
    			String child_clink="?";
    			for (int j=0 ;j<parentPartChildrenArray.length ;j++ )
    			{
    				String type=parentPartChildrenArray[j].getType().getName();
    				vpmTrace.println(" children["+j+"].type = "+ type, 5);

    				CDMAUuid uuid = (CDMAUuid)parentPartChildrenArray[j].getUuid();
    				
    				if (type.indexOf ("PART_LIST") != -1 )
                    {
                        // PART_LIST children are compared by their CLink converted to a string;
                        // other types by their full uuid string, both uppercased.
                        child_clink = s2b.seqToString(uuid.getCLink()).toUpperCase();
    					child_clink = child_clink.toUpperCase();
                     }
    				else
    					child_clink = uuid.toFullString().toUpperCase();
    				
    				vpmTrace.println("\t" + child_clink + "/" + fatherCLinksArray[loopFatherClinkIndex], 5);
    				if (child_clink.equals(fatherCLinksArray[loopFatherClinkIndex]))//We have the same clink as the Node
    				{
    					vpmTrace.println("\t On a trouve  = "+ parentPartChildrenArray[j].getName(), 5);

   						//Add and update core arrays
    			    	if(forSelectArray[loopFatherClinkIndex].intValue()==1 )
    			    		if(  bookmarkManager.isOpen(parentPart) )
    			    			validNodesToSelectVector.addElement(parentPartChildrenArray[j]);
    			    	// Stored even when not selected, so deeper entries can use this node as
    			    	// their parent.
    			    	parentsArray[loopFatherClinkIndex]=parentPartChildrenArray[j];

    					loopFatherClinkIndex++;
    					break;
    				}
    			}
    		} 
    		else
    			{
    			vpmTrace.println("\t rootPart (" + parentPart.getName() +") ,  iCLink = " + loopFatherClinkIndex , 5);
    			boolean isPart = ! (parentPart instanceof PENode);
				// A leaf or a collapsed or childless node stands in as the entry's own node, so
				// its descendants' entries resolve to it, where collapsed nodes are skipped for
				// selection.
				if (isPart)// A part : no children
    				{
    				parentsArray[loopFatherClinkIndex]=parentPart;
    				vpmTrace.println("\t isLeaf / Father of ("+fatherCLinksArray[loopFatherClinkIndex]+")  has no Children", 5);
    				loopFatherClinkIndex++;
    				}
				else if (!bookmarkManager.isOpen(parentPart)//On ne selectionne pas si non developpee
    						|| ((PENode)parentPart).getChildren() == null) 
    				{
    				parentsArray[loopFatherClinkIndex]=parentPart;

    				vpmTrace.println("\t PENode / Father of ("+fatherCLinksArray[loopFatherClinkIndex]+")  has no Children", 5);
    				loopFatherClinkIndex++;
    				}
    			}
			// Caps the loop at length + 1 iterations; with 4 entries it stops after the fifth,
			// even if retried entries leave later ones unprocessed.
			if (++indexToBreak>fatherCLinksArray.length)//On verifie qu'on ne boucle pas
				break;
    	}//while iCLink
		vpmTrace.println("\n\n\n\n getNodesToSelect / nodes.size = "+ validNodesToSelectVector.size(), 5);
    	if (validNodesToSelectVector.size() > 0)
    	{
    		utilValidNodesToSelectArray = new PELeaf[validNodesToSelectVector.size()];
    		validNodesToSelectVector.copyInto(utilValidNodesToSelectArray);
    	}
    }
	
	vpmTrace.println(" getNodesToSelect / ellapsed time = "+(float)(System.currentTimeMillis()-getNodesToSelectStart)/1000.0+"sec.");
	return utilValidNodesToSelectArray;
}

}
