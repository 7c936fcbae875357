/*
 * Runs a server command that finds locked objects under a product part, then selects the matching
 * nodes in the bookmark tree. perform may first show a loading start page. It then reads the part
 * from the data object store and, when no button was pressed, fills the parameter table with the
 * uuid, graph info and command key. That table goes to the access model's executeCommand. On a
 * last-step result, getIdentifiedCLinks parses the mask's locked string into three parallel
 * arrays, and getNodesToSelect walks the open tree with them to pick the nodes. The same table,
 * enriched with result, object, commands and mask, is finally handed to the HTML render helper.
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
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.StartPage;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class will be called when the user wants to select the objects
 * that are locked.
 * It will behave like a function : with input and output.
 */

public class IdentifyLockedObject extends RequestHelpers implements RequestPerform {

	private static Trace vpmTrace = Trace.getInstance("PRODUCT-VPM1");
	/**
	 * Static, so each new instance overwrites the value seen by all others; it is the prefix of
	 * the close-page servlet URL built on cancel.
	 */
	static private String protocol = " ";

	// A STARTPAGE INSTANCE
	private StartPage startPage;

	// Global variables
	private String _CommandName = null;

	// String in display
	String str_ConnectServerVPM1 = ClassicVPM1Language.getWidgetsString("classicVPM1_Global.ConnectServerVPM1");
	String str_loading			 = "Loading...";
	/**
	 * Constructor of the class. 
	 */
	public IdentifyLockedObject() {

		vpmTrace.println("Constructor IdentifyLockedObject Object");

		// The start page shows the progress of this request: perform sets it to 0 before the
		// command runs and to 100 afterwards on every path that gets past the cancel test.
		startPage = StartPage.getInstance();

		// used to get the PES Mode (http, local,...)
		protocol = ((DataSettingManager)(DataGlobalDirectoryServer.get("DataSettingManager"))).get("protocol"); 

	}

	/**
	 * Returns a start page, a redirect to the close page on cancel, or the rendered result page,
	 * and hides the waiting cursor before each of these returns. Only text/html output is
	 * rendered; any other output type gets an empty ResultObject.
	 */
	public ResultObject perform(RequestObject r) {

        CommonSupport.showWaitingCursor();

		ResultObject rResult = null;
		Hashtable htbParamsInit;
		htbParamsInit = getDecodedParametersAsHashtable( r.getParameters() );
		
		// A ENLEVER ET A TRANSFORMER
		vpmTrace.println ("\n\n\n\n\n");
		vpmTrace.println ("----------------------------------------------------------------------");
		vpmTrace.println (" IdentifyLockedObject : PARAMETERS = " + htbParamsInit );
		vpmTrace.println ("----------------------------------------------------------------------");

/*****************************************************************************************
* 	Manage and analyse current parameters
***************************************************************************************** */
		String strShowStatus = (String)htbParamsInit.remove ("ShowStatus");
		// ShowStatus was removed from the table just above, so the URI rebuilt below for the next
		// document no longer carries it, and the reload does not come back into this branch. The
		// comparison accepts true in any letter case.
		if (strShowStatus != null && strShowStatus.toLowerCase().compareTo("true") == 0) {
			// A runtime mode other than 0 returns the start page itself, set to reload this same
			// request after it. Mode 0 instead opens the page in the named instance and continues
			// within this call.
			if (startPage.getRuntimeMode() != 0) {
				startPage.change(0, str_loading);
				startPage.setAutoMode (90, 2500);
				String currentURI = r.getUri() + getHashtableAsURLParameters(htbParamsInit);
				vpmTrace.println (" IdentifyLockedObject Perform : StartPage PES Mode URI  " + currentURI);
				startPage.setNextDocument(currentURI);
				CommonSupport.hideWaitingCursor();
				return (new ResultObject(startPage.getHTMLPage()));
			}
			else {
				String instanceName = (String)htbParamsInit.get ("InstanceName");
				vpmTrace.println (" Start Page is launched in " + instanceName);
				startPage.downloadHTMLPage();
				startPage.change(0, str_loading);
				startPage.setAutoMode (90, 2500);
				// The downloaded page is loaded from the local destination folder, with the
				// URL-encoded instance name as its only query parameter.
				String urlToLoad = "file:///" + startPage.getDestination() + startPage.getWebPageName()+ "?InstanceName=" + URLEncoder.encode(instanceName);
				new ApplicationPortalURLHelper().firePortalURLEvent (urlToLoad);
				vpmTrace.println (" IdentifyLockedObject Perform : the Thread is " +  Thread.currentThread().getName());
				// Wait the PES page is displayed to continue
				if (BrowserServices.get().isAWTThread( Thread.currentThread() ) == false ) {
					// The wait is skipped when BrowserServices reports the current thread as the
					// AWT thread. Otherwise the instance's current document title is polled until
					// it equals the start page title.
					String strCurrentTitle = CommonSupport.getCurrentDocumentNameOfCATlet(instanceName);
					String strThisTitle = startPage.getTitle();
					// At most 3 s (15 x 200 ms), as launchStartPage waits.
					int nbWait = 0;
					// The title check runs before the counter, so the counter only grows while the
					// titles still differ; a null title is treated as not yet shown and keeps the
					// wait going.
					while ((strCurrentTitle == null || strThisTitle.compareTo(strCurrentTitle) != 0) && nbWait++ < 15) {
						try {
							Thread.sleep(200);
							strCurrentTitle = CommonSupport.getCurrentDocumentNameOfCATlet(instanceName);
						} catch (InterruptedException e) {
							// Restores the interrupt flag and stops waiting; processing then goes
							// on without the page being confirmed.
							Thread.currentThread().interrupt();
							break;
						}
						} // end WHILE
				}
			}
		}

		// Manage the Command Name
		String _portalCommandName = (String)htbParamsInit.get ("_portalCommandName");
		// _CommandName is an instance field, so a command name from an earlier request on this
		// same object stays in use when a request omits _portalCommandName.
		if (_portalCommandName != null) {
			_CommandName = _portalCommandName;
		}
		vpmTrace.println ("_CommandName = " + _CommandName);

		// _portalObject & _portalSpecObject
		String _dataStoreKeyFatherPart = null;
		String _uuidObject = null;

		// Get the current Father Part
		PELeaf part = null;
		String _portalObject = (String)htbParamsInit.get ("_portalObject");
		if (_portalObject != null) {
		    // The key arrives URL-encoded and is decoded before the store lookup; this decoded key
		    // is also what is put back as _portalObject for rendering.
		    _dataStoreKeyFatherPart = URLDecoder.decode(_portalObject);
		    vpmTrace.println ("dataStoreKeyFatherPart Father Part = " + _dataStoreKeyFatherPart); 
		    // The stored object must be a PELeaf, or the cast throws ClassCastException, which is
		    // not caught at this point.
		    part = (PELeaf)dataObjectStore.get (_dataStoreKeyFatherPart);
		}
		vpmTrace.println ("part = " + part);
		
		PortalAccessModel pam = vpmPAMServices.getPAM();

		// If the command is selected get its key
		String commandAlias = (String)htbParamsInit.get ("_portalButton");
		vpmTrace.println ("commandAlias = " + commandAlias);

/*******************************************************************************************
		Parameters for request
**********************************************************************************************/
		PAResult result = null;
		CATISpecObject specObject = null;
		PACommandIF command = null;
		PACommandsIF commands = null;
		PAMaskIF mask = null;

		// Init mode
		// Strength the fact that the selection from the tree will run a special command
		if (commandAlias == null && part != null) {
			// Init mode: no button was pressed and a part is known, so the table is filled with
			// what the server command needs, namely the full uuid, graph info, links and, if
			// available, the command key.
			vpmTrace.println ("## Run a special command for INIT mode");

			_uuidObject = part.getUuid().toFullString();
	
			htbParamsInit.put ("_VpmUuid", _uuidObject);

			// The spec object is looked up by the uuid string, the name of the part's type and the
			// uuid's environment.
			specObject = pam.getObject (_uuidObject, 
											((PELeaf)part.getType()).getName(), 
											part.getUuid().getEnv());

			Vector vector = new Vector();
			// The vector passed to getGraphInfo is read afterwards: its entries become a string
			// PAList under _clink, or _clink is set to an empty string when the vector is empty,
			// so _clink is always present in init mode.
			htbParamsInit.put ("_graphId", vpmTreeServices.getGraphInfo(part, vector) );
			if(vector.size() != 0){
				String dataList[] = new String[vector.size()];
				vector.copyInto(dataList);		
				htbParamsInit.put ("_clink", new PAList(PAList.STRING, dataList)); 
			}
			else
				htbParamsInit.put ("_clink", ""); 

			vpmTrace.println ("_CommandName = " + _CommandName);
			
			if (_CommandName != null)
				command = pam.getCommandOnObject (specObject, _CommandName);
			vpmTrace.println (" commandOnObject = " + command);
			
			if (command != null) {
				// The key is copied only when it is non-empty. The button branch below reads
				// _commandKey from the request's own parameters, since this block runs only when
				// no button was pressed.
				Hashtable CommandHashH = ((PACommand)command).getHiddenAttributes();
				if (CommandHashH != null) {
					String commandKey = (String)CommandHashH.get ("_commandKey");
					if ((commandKey != null) && !commandKey.equals("")) {
						vpmTrace.println ("_commandKey.value = " + commandKey);
						htbParamsInit.put("_commandKey", commandKey);
					}
				}
			} else {
				vpmTrace.println (" specObject = " + specObject);
			}
		}

		vpmTrace.println ("_uuidObject = " + _uuidObject);

		if (_uuidObject != null)
			htbParamsInit.put ("_VpmUuid", _uuidObject);

		String ident = null;
		
		Integer theIdent = null;
		// With a button pressed, the ident is derived from the _commandKey parameter. It stays
		// null without a button, so the cancel test below cannot fire in init mode.
		if (commandAlias != null) {
			String commonName = commandAlias.replace('+', ' ');
	
			String commandKey = (String)htbParamsInit.get("_commandKey");
			vpmTrace.println ("commandKey = " + commandKey);
			
			ident = getIdentFromCommandKey (commandKey);
			vpmTrace.println ("ident = " + ident);
		}
		
		// Clicked in the cancel button in Mask
		if (ident != null && ident.equals("-1")) {
			vpmTrace.println (" IdentifyLockedObject Perform CANCEL ");
	
			// The close URL is the protocol setting followed by the servlet path; no command is
			// executed on this path.
			String urlClose = 	protocol + "casta/type.com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";

			CSSRedirectPage pageCatia = new CSSRedirectPage("wait...", urlClose);

			CommonSupport.hideWaitingCursor();
			return (new ResultObject(pageCatia.toString()));
		}


/*******************************************************************************************
		Loop on the next command
**********************************************************************************************/
		vpmTrace.println ("## Loop on the next command");

		try {
			
			long start = System.currentTimeMillis();


			// The whole parameter table, including everything added above, is sent to the access
			// model. Any Throwable from here to the end of the block is caught below, so rendering
			// still runs with whatever was gathered.
			result = pam.executeCommand (htbParamsInit);

			long stop = System.currentTimeMillis();
	    	vpmTrace.println ("\t executeCommand / ellapsed time = "+ ((float)(stop-start))/1000.0 + " sec");
			
			vpmTrace.println ( " PAResult on Command selected " + result);
	
			// A null result leaves mask and commands null and keeps the spec object found in init
			// mode, if any.
			if (result != null) {
 
				mask = result.getMask();

				try {
					// A failure while reading the object is caught on its own, so the mask and
					// messages are still handled; specObject then keeps its init-mode value.
					specObject = result.getObject();
				} catch (Throwable e2) {
					e2.printStackTrace();
				}

				vpmTrace.println ( " result on Command selected :");
				vpmTrace.println ( "\t ShortMessage = " + result.getShortMessage());
				vpmTrace.println ( "\t getLongMessage()= " + result.getLongMessage());
				vpmTrace.println ( "\t maskOnObject() = " + mask);
				vpmTrace.println ( "\t getObject() = " + specObject);
				vpmTrace.println ( "\t haveToRefreshTree() = " + result.haveToRefreshTree());
				vpmTrace.println ( "\t _CommandName = " + _CommandName);
				vpmTrace.println ( " result on Command selected isLastStep() = " + result.isLastStep() + ",  getError() = " + result.getError());

				// If we have an error
				if (result.getError() != 0) {
					// A non-zero error code takes precedence over isLastStep: the result and a
					// subtitle go to the page, and no tree selection is made.
					htbParamsInit.put ("_portalResult", result);
					htbParamsInit.put ("_portalPageSubTitle", PELanguage.getWidgetsString("IdentifiedLockedObjects"));
				} // Success
				else if (result.isLastStep()) {

					// Only the last step matches the locked rows in the mask against tree nodes
					// and selects them.
					htbParamsInit.put ("_portalResult", result);

					// select nodes in the tree
					PAMaskIF maskFromServer = result.getMask();
					
					
					long start2 = System.currentTimeMillis();

					// getIdentifiedCLinks returns null when the mask holds no parsable locked
					// string; getNodesToSelect then returns null, which leaves the tree untouched
					// and reports a count of 0.
					PELeaf[] nodesToSelect = getNodesToSelect (part, getIdentifiedCLinks(maskFromServer));

					stop = System.currentTimeMillis();
			    	vpmTrace.println (" Nodes To Select / ellapsed time = "+ ((float)(stop-start2))/1000.0 + " sec");

					BookmarkTreeManager btm = BookmarkTreeManager.getInstance();
					
					// Message to display at the end
					int nNodesToSelect = 0;
					
					// Only a non-empty result updates the tree and replaces its selection;
					// otherwise the existing selection stays as it is.
					if (nodesToSelect != null && nodesToSelect.length > 0) {
						nNodesToSelect = nodesToSelect.length;
						
						// Show selected nodes in tree
						btm.update();
						btm.setSelection(nodesToSelect);
					}
					
					
					// Message to display at the end
					String strByUser = (String)htbParamsInit.get ("_byUser");
					
					// The message is the localized title, then the by-user label and the user when
					// _byUser is given, then the count. For example, with user X and 3 nodes:
					// title, " ByUser X", " : 3 ", Selection_Count.
					String messageRLO = PELanguage.getWidgetsString("IdentifiedLockedObjects")+
					((strByUser != null)?(" "+PELanguage.getWidgetsString("ByUser")+" "+strByUser):(""));
					String messageRLO2 = messageRLO+ " : "+nNodesToSelect+ " "+PELanguage.getWidgetsString("Selection_Count");
					
					htbParamsInit.put ("_portalPageSubTitle", messageRLO2);
					btm.displayMessage(messageRLO2);

					if (commands == null && mask != null) {
						commands = mask.getCommands();
						vpmTrace.println ("commandsOnObject && maskOnObject = " + commands);
					}

					// Clearing the mask after taking its commands means the last-step page is
					// rendered without _portalMaskOnObject.
					mask = null;

				}

				// Commands come from the remaining mask if there is one, otherwise from the access
				// model for the spec object; with neither, no commands are passed to the renderer.
				if (commands == null && mask != null) {
					commands = mask.getCommands();
					vpmTrace.println ("commandsOnObject && maskOnObject = " +commands);
				}
				else if (commands == null && specObject != null) {
					commands = pam.getAllCommandsOnObject (specObject);
					vpmTrace.println ("commandsOnObject && specObject = " +commands);
				}
			}
		}
		catch (Throwable e2) {
			// The stack trace is printed only when tracing is on; the request still ends with a
			// rendered page.
			if (vpmTrace.getActive())e2.printStackTrace();
		}

		// Reached even when the command threw or returned an error, so the progress display always
		// finishes here.
		startPage.change(100, str_loading);

/*******************************************************************************************
	Display Result
**********************************************************************************************/
		rResult = new ResultObject(null,"");

		// For any other output type, the empty ResultObject created just above is returned.
		if (r.getOutput().equals("text/html")) {
			vpmTrace.println (" IdentifyLockedObject Perform : running in text/html");
            HTMLrenderHelper rHTMLHelper = HTMLStyleClass.getHTMLRenderHelper(this);

            vpmTrace.println ("\n\n\n\n\n part = " + part);
			vpmTrace.println (" specObject = " + specObject);
			vpmTrace.println (" commandsOnObject = " + commands);
			vpmTrace.println (" maskOnObject = " + mask);

			// Each value is added only when present, because Hashtable.put throws
			// NullPointerException on a null value; the renderer then sees the key as absent.
			if (part != null)
				htbParamsInit.put ("_portalObject", _dataStoreKeyFatherPart);			
			if (specObject != null)
				htbParamsInit.put ("_portalSpecObject", specObject);			
			if (commands != null)
				htbParamsInit.put ("_portalCommandsOnObject", commands);			
			if (mask != null)
				htbParamsInit.put ("_portalMaskOnObject", mask);			
			
			rResult = rHTMLHelper.render(htbParamsInit, r);
		}

        CommonSupport.hideWaitingCursor();
		return (rResult);

	}

	/**
	 * getIdentifiedCLinks
	 * 
	 * @param mask
	 * @return a Vector that contains (on slot 0) the CL Keys, 
	 *					(on slot 1) the integer refering the father of the row (father = 0), 
	 *					(on slot 2) boolean on 1 byte (to say if the graphic object have to be selected)  
	 */
	private Vector getIdentifiedCLinks (PAMaskIF mask)	{
	
		// Scans every attribute of the mask and parses the _LockedString property of each
		// _LockedInstance attribute; when several attributes match, the last one parsed wins. Any
		// Throwable, including one from a null mask, is caught and leaves the previous value,
		// which is null when nothing was parsed.
		Vector vIdentifiedCLinks = null;
		
		long start1 = System.currentTimeMillis();

		try {
			PAAttribute anAttr = null;
			String strCLinks = null;
		    for (int i=0; i<mask.getNumberOfAttributes(); i++) {
		        anAttr = mask.getAttribute(i);
		        vpmTrace.println ("\t anAttr = " + anAttr.toString(), 5);
		        if (anAttr.getAttributeName().equals("_LockedInstance")) {
		            
		            strCLinks = (String) anAttr.getProperty("_LockedString");
		            vpmTrace.println ("\t strCLinks = " + strCLinks, 5);

		            // An empty string makes the substring calls below throw, and the outer catch
		            // then returns null.
		            if (strCLinks != null) {
						// the two last characters are the row and field separators
						String sep1 = strCLinks.substring(strCLinks.length()-1, strCLinks.length());
						String sep2 = strCLinks.substring(strCLinks.length()-2, strCLinks.length()-1);
						vpmTrace.println ( " sep1 = " + sep1 + ",  sep2 = " + sep2, 5);
					
						Vector nIdentLocked_Father = new Vector();
						Vector strCLKeys = new Vector();
						Vector nIdentLocked = new Vector();
						Vector nRefPathLocked = new Vector();
						
						// The string must end with a field separator followed by a row separator.
						// For example, "0,R,0,1;1,AB,1,1,;" splits on ";" into the rows "0,R,0,1"
						// and "1,AB,1,1,", and the trailing comma adds no field.
						StringTokenizer st1 = new StringTokenizer ( strCLinks, sep1);
						String pair = null;
						StringTokenizer st2 = null;
						// Each row needs at least four fields: an integer, the key, then two
						// integers. A shorter row throws NoSuchElementException and a non-numeric
						// field throws NumberFormatException, both caught below; any extra fields
						// are ignored.
						while (st1.hasMoreTokens()) {
							pair = st1.nextToken();
							st2 = new StringTokenizer (pair, sep2);
							nIdentLocked_Father.addElement (new Integer(st2.nextToken()));
							strCLKeys.addElement(st2.nextToken());
							nIdentLocked.addElement (new Integer(st2.nextToken()));
							nRefPathLocked.addElement (new Integer(st2.nextToken()));
						}

						// The result holds the keys in slot 0, the third field of each row in slot
						// 1 and the fourth field in slot 2, each array in row order. For the
						// example above: {R, AB}, {0, 1}, {1, 1}.
						vIdentifiedCLinks = new Vector (3);
						
						Integer[] nGuillaumeTest1 = new Integer[nIdentLocked_Father.size()];
						nIdentLocked_Father.copyInto(nGuillaumeTest1);

						String[] sGuillaumeTest2 = new String[strCLKeys.size()];
						strCLKeys.copyInto(sGuillaumeTest2);
						vIdentifiedCLinks.addElement (sGuillaumeTest2);
						
						Integer[] nGuillaumeTest3 = new Integer[nIdentLocked.size()];
						nIdentLocked.copyInto(nGuillaumeTest3);
						vIdentifiedCLinks.addElement (nGuillaumeTest3);

						Integer[] nGuillaumeTest4 = new Integer[nRefPathLocked.size()];
						nRefPathLocked.copyInto(nGuillaumeTest4);
						vIdentifiedCLinks.addElement (nGuillaumeTest4);
						
						if ( vpmTrace.getActive() ) {
							for (int i2=0; i2<sGuillaumeTest2.length; i2++)
								vpmTrace.println (" IdentifiedLocked["+i2+"] : " + nGuillaumeTest1[i2] + " "+ sGuillaumeTest2[i2] + " " + nGuillaumeTest3[i2] + " " + nGuillaumeTest4[i2], 5);
						}

					} // end of IF (strCLinks != null)

		        } // end of IF (anAttr.getAttributeName().equals("_LockedInstance") )
		    } // end of FOR (i=0; i<mask.getNumberOfAttributes(); i++)
	    		    
		  } catch (Throwable e2) {
				if ( vpmTrace.getActive() )	e2.printStackTrace();
		  }

		  long stop1 = System.currentTimeMillis();
		  vpmTrace.println (" getIdentifiedCLinks / ellapsed time = " + ((float)(stop1-start1))/1000.0 + "sec.");
		  
		  return (vIdentifiedCLinks);
	}

	
	/**
	 * getNodesToSelect
	 * Select the nodes for the opened tree
	 * @param part
	 * @param vIdentifiedCLinks = a Vector that contains (on slot 0) the CL Keys, 
	 *					(on slot 1) the integer refering the father of the row (father = 0), 
	 *					(on slot 2) boolean on 1 byte (to say if the graphic object have to be selected)  
	 * @return an array of the nodes to select
	 */
	private PELeaf[] getNodesToSelect (PELeaf part, Vector vIdentifiedCLinks) {

		// Stays null when part or the parsed rows are missing, when the key array is null, or when
		// no node ends up selected; perform treats null as nothing to select.
		PELeaf[] nodesToSelect = null;

		long start2 = System.currentTimeMillis();

    	vpmTrace.println ("\n\n getNodesToSelect / part = " + (part != null ? part.getName() : null), 5);

    	if (part != null && vIdentifiedCLinks != null) {

			// Slot 1 gives each row's father as a 1-based row index, where 0 or less means part;
			// slot 2 is 1 when the row's node should be selected.
			String[] strCLKeys = (String[])vIdentifiedCLinks.elementAt(0);
    		if (strCLKeys == null)	return (nodesToSelect);
			Integer[] nGuillaumeTest3 = (Integer[])vIdentifiedCLinks.elementAt(1);
			Integer[] nGuillaumeTest4 = (Integer[])vIdentifiedCLinks.elementAt(2);
			
			PELeaf theRootPart = null;
			
			theRootPart = part;
			vpmTrace.println (" rootPart.type = " + ((PELeaf)theRootPart.getType()).getName(), 5);

	    	Vector vSelectedNodes = new Vector();
			
			int CLRef, nIdentLockedFather, nElement, nElemententFOR, cl;
			cl = nIdentLockedFather = CLRef = 0;
			
			int nLPEndOfList = strCLKeys.length;
			PELeaf[] nElemententLPList = new PELeaf[nLPEndOfList];

			// RootPart == Father of first list to explore
			if (nGuillaumeTest4[CLRef].intValue() == 1) {
				vSelectedNodes.addElement(theRootPart);
			}
			// Row 0 resolves to part itself, so a father index of 1 points at part. Part was added
			// to the selection just above when row 0's flag is 1, even if its node is closed.
			nElemententLPList[CLRef] = theRootPart;
			
			// The tree is closed, we have nothing to do
			if (((Node)((PENode)theRootPart).getsiblingTreeLeaf2()).isOpen() == false ) 
				nElemententFOR = nLPEndOfList;
			else {
				// Part must be a PENode, since its tree leaf is read through that cast. With
				// part's node open the walk starts at row 1; when it is closed, the start is set
				// past the end, so the loop is skipped and at most part is selected.
				nElemententFOR = 1; nElement = 1;
			}
			vpmTrace.println (" rootPart is PENode = " + (((PENode)theRootPart) != null));
			vpmTrace.println (" rootPart is expanded = " + ((Node)((PENode)theRootPart).getsiblingTreeLeaf2()).isOpen());

	    	// a row only advances once resolved; cl bounds the number of passes
	    	for (nElement=nElemententFOR; nElement<nLPEndOfList; )
			{
				vpmTrace.println ("\n\n ---------------  iCLink = " + nElement + "  --------------------------", 5);

				// InitialisationS
				theRootPart = null; 
				PELeaf[] aChildren = null;
				// Father indexes must refer to earlier rows: entry f-1 of the resolved array is
				// read, and rows not yet walked are still null there. Example: rows R (father 0),
				// A (father 1) and B (father 2) resolve A among part's children and B among A's
				// children.
				nIdentLockedFather = nGuillaumeTest3[nElement].intValue();

				if (nIdentLockedFather <= 0) {
					theRootPart = part;
					vpmTrace.println ("\n rootPart = " + theRootPart.getName(), 5);
				} else {
					theRootPart = nElemententLPList[nIdentLockedFather-1];
					vpmTrace.println ("\n rootPart = " + theRootPart.getName(), 5);
				}
				//	The rootPart can be not a PENode but a leaf (no children)
				if (theRootPart instanceof PENode)
					aChildren = ((PENode)theRootPart).getChildren();

				if (aChildren != null) {
					vpmTrace.println (" nb Children of rootPart = " + aChildren.length, 5);

					stringToByteServices	sbS		= new stringToByteServices();
					
					CDMAUuid		uuidServ	= null;
					String type = null;
					String strCLinkKey;
					int nRow = nElement;
					for (int m=0; m<aChildren.length; m++)	{

						type = ((PELeaf)aChildren[m].getType()).getName();
						vpmTrace.println (" children["+m+"].type = " + type, 5);			

						uuidServ = null;
						strCLinkKey = "?";
						// Children whose type name contains PART_LIST are keyed by their CLink
						// bytes turned into a string, and all others by their full uuid string.
						// Both are upper-cased, and equals is case-sensitive, so keys in the mask
						// must be upper case to match.
						if (type.indexOf("PART_LIST") != -1) {

							uuidServ = (CDMAUuid)aChildren[m].getUuid();
							strCLinkKey  = sbS.seqToString (uuidServ.getCLink());
							strCLinkKey = strCLinkKey.toUpperCase();								
						}
						else {
							uuidServ = (CDMAUuid)aChildren[m].getUuid();
							strCLinkKey = uuidServ.toFullString().toUpperCase();
						}
						vpmTrace.println ("\t"+strCLinkKey + "/" + strCLKeys[nElement], 5);

						if (strCLinkKey.equals(strCLKeys[nElement])) {
							
								vpmTrace.println ("\t On a trouve  = " + aChildren[m].getName(), 5);
															
								// The first matching child resolves the row, but it is selected
								// only when its flag is 1 and its father's node is open; children
								// of collapsed nodes can still serve as fathers for later rows.
								if (nGuillaumeTest4[nElement].intValue() == 1 && ((Node)((PENode)theRootPart).getsiblingTreeLeaf2()).isOpen()) 
									vSelectedNodes.addElement(aChildren[m]);

								nElemententLPList[nElement] = aChildren[m];
								nElement++;
								break;
							} // end IF key found
					} // end 	FOR (int m=0; m<aChildren.length; m++)
					// A row that matches no child takes its father as stand-in, so the walk moves on.
					if (nElement == nRow) {
						nElemententLPList[nElement] = theRootPart;
						nElement++;
					}
				}  // end IF aChildren != null
				else {
					vpmTrace.println ("\t rootPart (" + theRootPart.getName() + ") ,  iCLink = " + nElement, 5);
					// Without children, the row resolves to its father when the father is a leaf,
					// or a closed or childless node, and the walk moves on.
					if (! (theRootPart instanceof PENode) ) {
						nElemententLPList[nElement] = theRootPart;
						vpmTrace.println ("\t isLeaf / Father of (" +strCLKeys[nElement]+ ")  has no Children", 5);
						nElement++;
					}
					else if (((Node)((PENode)theRootPart).getsiblingTreeLeaf2()).isOpen()==false || ((PENode)theRootPart).getChildren()==null) {
						nElemententLPList[nElement] = theRootPart;
						vpmTrace.println ("\t PENode / Father of (" +strCLKeys[nElement]+ ")  has no Children", 5);
						nElement++;
					}
				}
				// With one row per pass, a walk from row 1 needs at most nLPEndOfList-1 passes, so
				// this limit of nLPEndOfList+1 passes only cuts in when a row repeats without
				// advancing.
				if (++cl > nLPEndOfList)
					break;
			} // end FOR (nElement=nElemententFOR; nElement<nLPEndOfList; )
	    	
			vpmTrace.println ("\n\n\n\n getNodesToSelect / nodes.size = " + vSelectedNodes.size() , 5);

	    	// Display on the Tree
	    	if (vSelectedNodes.size() > 0)	{
				// Nodes come back in the order they were selected: part first when flagged, then
				// the matched children in row order.
				nodesToSelect = new PELeaf[vSelectedNodes.size()];
				vSelectedNodes.copyInto (nodesToSelect);
			}
	    	
	    	long stop2 = System.currentTimeMillis();
		  	vpmTrace.println (" getNodesToSelect / ellapsed time = " + ((float)(stop2-start2))/1000.0 + "sec.");
		
	    } // end of IF (part != null && vIdentifiedCLinks != null)

    	return (nodesToSelect);
	}  
	
}
