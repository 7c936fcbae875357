/*
 * Handles a portal request that loads the selected documents having alternate shapes into the
 * CATIA V5 driver. perform shows a start page, reads the selection stored in dataObjectStore under
 * the _portalObject key, and on the first call sends every selected uuid with its link string as
 * _docUuid. It then looks up the key of the static GetAlternateShapes command and runs it through
 * the PortalAccessModel. When the command reports its last step, extractAS and
 * extractASFromSelection turn the returned _ListToLoad values into shape leafs. Those leafs, the
 * leafs without shapes and the stored Others are handed to the driver, and a page that closes the
 * window is returned. When the command is not yet at its last step, its mask and commands go to
 * the HTML renderer for the next step.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.CATIAV5Driver;
import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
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
* <b>getAlternateShapes driver command.</b> <br>
* <br>
* For CATIA VPM1 access model, the getAlternateShapes command is :
* <ul>
* <li> GetAlternateShapes:
*  Load into Portal all selected files having Alternate Shapes<br>
*
* </ul>
* <br>
*/
public class GetAlternateShapes extends RequestHelpers implements RequestPerform 
{  
  /** Trace.
  */
  private static Trace vpmTrace = Trace.getInstance("ITV5-CATIAV5Driver-load");
  
  /** The start page shown while loading.
  */
  private StartPage startPage;
 
  /**
   * Static, so all instances share it, and each constructor overwrites it from the protocol
   * setting; it prefixes every ClosePageServlet redirect URL built in perform.
   */
  private static String protocol = " ";
  
  private String Alias_Extension = "";

  /** Constructor.
  *<br><b>Role:</b> Constructor of the GetAlternateShapes Object.
  *
  */  
  public GetAlternateShapes() {
    // Construction reads both settings each time, so a changed protocol setting takes effect on
    // the next instance and for every existing one.
    vpmTrace.println("Constructor GetAlternateShapes Object");
    startPage = StartPage.getInstance() ;
    protocol = ((DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager")).get("protocol");
    this.Alias_Extension = cdmaProperties.getString("Attribute_alias","");      
  }    
  	
  
  /** Perform the GetAlternateShapes command.
  *<br><b>Role:</b> Launch the command.
  *@param request an object related to the request
  *@return A ResultObject which contains the commands to perform.
  */  
  public ResultObject perform(RequestObject request) {
    // Every return path below calls hideWaitingCursor first, so the cursor shown here is always
    // cleared.
    CommonSupport.showWaitingCursor() ;
    //------------------------------------------------------------------
    // Gets the decoded parameters
    //------------------------------------------------------------------
    Hashtable hashtable_args = this.getDecodedParametersAsHashtable(request.getParameters());
    vpmTrace.println("\n\n\n\n\n");
    vpmTrace.println("----------------------------------------------------------------------");
	vpmTrace.println(" hashtable_args = " + hashtable_args );
    vpmTrace.println("----------------------------------------------------------------------");
    //------------------------------------------------------------------
	// Displays the Start page
    //------------------------------------------------------------------    
    String STARTPageString = "Loading...";
    // Removed rather than read so that the URI rebuilt for PES mode no longer carries ShowStatus
    // and the reissued request skips this start-page block.
    String showStatus = (String) hashtable_args.remove("ShowStatus");    
    // Only a value equal to true ignoring case shows the start page; a missing or other value goes
    // straight to the command.
    if(showStatus != null &&  showStatus.toLowerCase().compareTo("true") == 0 )
    {
        //-------------------------------------------------------------------
		// browser is in Pes mode
        //-------------------------------------------------------------------  
        if(startPage.getRuntimeMode() != 0) 
        {
            // In PES mode the start page itself is the response, and the real work happens when
            // the browser follows the next document.
            startPage.change(0, STARTPageString);
            startPage.setAutoMode(90, 2500);
            //-------------------------------------------
            // Gets initial parameters given to servlet   
            //-------------------------------------------
            String pesUri =  request.getUri() + this.getHashtableAsURLParameters(hashtable_args) ;
            
            vpmTrace.println(" GetAlternateShapes Perform : StartPage PES Mode URI = "+pesUri);

            // The next document is this same request minus ShowStatus, so the second pass runs the
            // command without showing the page again.
            startPage.setNextDocument(pesUri);
            
            CommonSupport.hideWaitingCursor() ;
            return new ResultObject(startPage.getHTMLPage());
        }
        //-------------------------------------------------------------------
		// browser is in Standalone mode or in Workbench mode
        //-------------------------------------------------------------------      
        else
        {
            
            //-------------------------------------------
            // Gets initial parameters given to servlet
            //-------------------------------------------      
            String instanceName = (String) hashtable_args.get("InstanceName");
            vpmTrace.println(" Start Page is launched in : " + instanceName);

            //-------------------------------------------
            // Launchs the StartPage and initialize it
            //-------------------------------------------   
	        
	        String nextDocumentFileName = null;     
            // Standalone or workbench mode downloads the page locally and opens it through a
            // portal URL event, then continues in the same request.
            startPage.downloadHTMLPage();
            startPage.change(0, STARTPageString); 
            startPage.setAutoMode(90, 2500); 
            // InstanceName must be present here, since URLEncoder.encode throws on null; the
            // encoded name lets the start page target the same CATlet.
            String complete_nextDocumentFileName = "file:///" + startPage.getDestination() + startPage.getWebPageName() + "?InstanceName=" + URLEncoder.encode(instanceName);
            new ApplicationPortalURLHelper().firePortalURLEvent(complete_nextDocumentFileName);
            //------------------------------------------------------------------------------------
            // Outside the AWT thread, wait until the start page is displayed
            //------------------------------------------------------------------------------------
            vpmTrace.println(" GetAlternateShapes Perform : the Thread is " + Thread.currentThread().getName());
            // The wait runs only off the AWT thread, because sleeping on the event thread would
            // stall the display of the very page being waited for.
            if(!BrowserServices.get().isAWTThread(Thread.currentThread()))
            {
               String oldurl = CommonSupport.getCurrentDocumentNameOfCATlet(instanceName);
               // The start page title is what the CATlet reports as its current document once the
               // page is shown.
               nextDocumentFileName = startPage.getTitle();
               
               // Poll every 200 ms until the CATlet's current document equals the start page
               // title, so the command waits for the start page to be displayed.
               // oldurl may be null before the first document loads. An interrupt ends the wait,
               // and it lasts at most 3 s (15 x 200 ms), as launchStartPage waits.
               int nbWait = 0;
               while ((oldurl == null || nextDocumentFileName.compareTo(oldurl) != 0) && nbWait++ < 15) {
                 try {
                   Thread.sleep(200);
                   oldurl = CommonSupport.getCurrentDocumentNameOfCATlet(instanceName);
                 } catch (InterruptedException e) { Thread.currentThread().interrupt(); break; }
               }
            }
        }
    }    
    //------------------------------------------------------------------
	// Gets the name of the driver to be loaded
	// _driver ="Classic VPM1" ... Default
    //------------------------------------------------------------------
    String driverName = (String) hashtable_args.get("_driver");
    
	// An absent _driver selects the Classic VPM1 access model.
	if (driverName == null)
		driverName = "Classic VPM1";
    
    vpmTrace.println(" GetAlternateShapes / driverName  = " + driverName);
    //------------------------------------------------------------------
	// Gets the image of the classic command or the name in unspecified mode
    //------------------------------------------------------------------
    String alias_commandName = (String) hashtable_args.get("_portalCommandName");     
    vpmTrace.println("vCommandName = "+alias_commandName);    
    
	String commandName = "GetAlternateShapes.SU";
    // A _portalCommandName from the request replaces the default GetAlternateShapes.SU name, which
    // is only traced and logged.
    if (alias_commandName != null)
		commandName = alias_commandName;
    vpmTrace.println("_CommandName = "+commandName);			
    //------------------------------------------------------------------
	// Gets the images of all selected PELeafs
    //------------------------------------------------------------------
    PELeaf[] lf= null, oth= null;
    PELeaf part = null;
    String _uuidObject = null;

	// The selection is looked up through this data store key; without the key, part and lf stay
	// null and the first-call branch is skipped.
	String dataStoreKeyFatherPart = (String) hashtable_args.get("_portalObject");          
    if (dataStoreKeyFatherPart != null)
    {
      vpmTrace.println("dataStoreKeyFatherPart Father Part = "+dataStoreKeyFatherPart);        
      // Precondition: the store must hold a Hashtable under this key with a non-empty Documents
      // array, or the lines below throw outside any catch.
      Hashtable hashtable = (Hashtable)dataObjectStore.get(dataStoreKeyFatherPart);
      lf = (PELeaf[] )hashtable.get("Documents");
      oth = (PELeaf[] )hashtable.get("Others");
      // Only the first selected document becomes part; it serves as a marker that a selection
      // exists and is traced.
      part = lf[0];          //We take only the first PELeaf image
      vpmTrace.println(" PELeaf type = " + ((PELeaf)part.getType()).getName() );           
	}

	vpmTrace.println("part = "+part);
	           
    String env = part != null ? part.getUuid().getEnv().trim() : "Static_VPM1";
    // The access model for the chosen driver receives every command call below.
    PortalAccessModel mPAM = vpmPAMServices.getPAM(driverName);            
    //------------------------------------------------------------------
	// Gets the related command
    //------------------------------------------------------------------  
    String ident_ext = (String) hashtable_args.get("_portalButton");    
    vpmTrace.println("commandAlias = "+ident_ext);    
    CATISpecObject specObject = null;
    PAMaskIF seltODsk = null;           
    PACommandsIF vcoo = null;        
    PAMaskIF maskOnObject = null;  
	String ident = null;    

    // No _portalButton with a selection present marks the first call, which builds the list of
    // selected documents for the command.
    if (ident_ext == null && part != null ) //Case of the first call, after getting the loaded Images & Others PELeaf
    {
      vpmTrace.println("\n\n ## Run a special command for INIT mode");
      // The full uuid string, as used for matching later in extractASFromSelection.
      _uuidObject = part.getUuid().toFullString();
      hashtable_args.put("_docUuid",_uuidObject);
      String[] lValue = new String[lf.length];
      String lOldValue = "";
      // Each entry is the leaf uuid, a %% separator, then its link array string, and entries are
      // joined with a trailing semicolon; two leafs A and B give A%%la;B%%lb; where la and lb are
      // their link strings.
      for (int i = 0; i < lf.length; i++)  { //All selected images in the Portal
        lValue[i] = lf[i].getUuid().toFullString()+"%%"+(vpmTreeServices.getClinkArrayAsString(lf[i]));  //the whole object line - Normal
        lOldValue = lOldValue + lValue[i]+";";
      }  
      new PAList(PAList.STRING, lValue);
      // This value replaces the single uuid stored above, so the command receives the whole
      // selection with its tree links.
      hashtable_args.put("_docUuid",lOldValue);   //Resend the complete selection with its tree structure
    }
    vpmTrace.println("_uuidObject = "+_uuidObject); 	
    //------------------------------------------------------------------
	// Gets the reference of the related command
    //------------------------------------------------------------------      
    PAResult result = null;
    PAMaskIF maskSelectedObject = null;
    // A request coming from a portal button already carries a command key, which is turned into an
    // ident.
    if( ident_ext != null )
    {  
      String ident_kmd = (String)hashtable_args.get("_commandKey");
            
      vpmTrace.println("commandKey = "+ident_kmd);
      // An ident of -1 from this lookup leads to the cancel redirect below.
      ident = this.getIdentFromCommandKey(ident_kmd);    
      vpmTrace.println("ident = "+ident);
    }
    //------------------------------------------------------------------
	// Running the command
    //------------------------------------------------------------------      
    else if( ident == null && (String) hashtable_args.get("_commandKey") == null) 
    {  
    	try
    	{
  			// With no button and no key yet, the static GetAlternateShapes command is fetched from
  			// the access model.
  			result = mPAM.getMaskOfstaticCommand("GetAlternateShapes"); 
  			if (result != null)
            {
    			// Storing the ident as _commandKey makes executeCommand run that static command; a
    			// null result leaves the key unset.
    			hashtable_args.put("_commandKey", result.getIdent());
            }
    	}
    	catch (Throwable exception)
    	{
    		// Any failure in the lookup is turned into the cancel ident handled just below.
    		ident = "-1" ;
    	}
    }
        
    // Cancel closes the portal page through ClosePageServlet instead of rendering anything.
    if( ident != null && ident.equals("-1") ) 
    {
      vpmTrace.println(" GetAlternateShapes: Perform CANCEL ");
      String STYLE_redirect = "";
      // The servlet URL is the shared protocol prefix followed by the casta type path.
      STYLE_redirect = protocol + "casta/type."
                +"com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";
      STYLE_redirect = new CSSRedirectPage("wait...", STYLE_redirect ) .toString();
      CommonSupport.hideWaitingCursor();
      return new ResultObject(STYLE_redirect);
    }  
    
    //------------------------------------------------------------------
	// Gets the PELeaf of alternate shapes (i.e. view the CATProduct)
    //------------------------------------------------------------------   	
    vpmTrace.println("\n\n ## Loop on the next command");
    
    try {
        // The title is passed inside the arguments so the command and the renderer both see it.
        hashtable_args.put("_portalPageTitle", "Alternate Shapes");                
		vpmTrace.println(" Before execute / hashtable_args = "+hashtable_args);
		
        long debut = System.currentTimeMillis();
		// The same argument table, including _docUuid and _commandKey, drives one step of the
		// access-model command.
		result = mPAM.executeCommand(hashtable_args);    
        vpmTrace.println("\t executeCommand / ellapsed time = "+(float)(System.currentTimeMillis()-debut)/1000.0 +" sec");
		
        vpmTrace.println( " PAResult on Command selected " + result);
        if( result != null )
        {
          maskOnObject = result.getMask();
          try {specObject = result.getObject();} catch (Throwable exception1) {exception1.printStackTrace();}       
            
          vpmTrace.println(" result on Command selected :");
          vpmTrace.println("\t ShortMessage = " + result.getShortMessage());
          vpmTrace.println("\t getLongMessage()= " + result.getLongMessage());
          vpmTrace.println("\t maskOnObject() = " + maskOnObject); 
          vpmTrace.println("\t getObject() = " + specObject); 
          vpmTrace.println("\t haveToRefreshTree() = " + result.haveToRefreshTree()); 
          vpmTrace.println("\t _CommandName = " + commandName); 
          
          // After the last step of the command the Portal CyberAction isLastStep() is true
          vpmTrace.println(" result on Command selected isLastStep() = " + result.isLastStep() + ",  getError() = " + result.getError());
          // An error result is kept in the arguments and, with no mask set, falls through to
          // rendering so the page can report it.
          if( result.getError() != 0 )
          {
            hashtable_args.put("_portalResult", result);
          }
          // Load the alternate shapes in the Portal
          else if(result.isLastStep()) 
          {
            // On the last step the result is stored before the load, and this branch always ends
            // with the close-page redirect.
            hashtable_args.put("_portalResult", result);
           
            // Despite its name, withAS holds both the shape leafs and the selected leafs without
            // shapes, because extractAS joins the two lists.
            final PELeaf[] withAS = extractAS(result.getMask(), lf); 
			final int nbAS = withAS != null ? withAS.length : 0;
            final int nbOhters = oth != null ? oth.length : 0;

            // Example: 3 selected documents with 1 shape found give 1 shape leaf and 2 plain
            // leafs, so nbAS is 3; with 2 Others, total has 5 entries, shapes first and Others
            // last.
            final PELeaf[] total = new PELeaf[nbAS + nbOhters];             
            if (withAS != null) System.arraycopy(withAS, 0, total, 0,  nbAS);
            if (oth != null) System.arraycopy(oth, 0, total, nbAS,  nbOhters);
            
            vpmTrace.println(" Before load / nbAS = "+ nbAS + ",  nbOhters = "+ nbOhters);  
            
            // A one-element list holding the requested action, which may be null if the request
            // did not set it.
            String[] actionsList = new String[] {(String)hashtable_args.get("_portalAskedAction")};
            // The driver receives the combined leafs, which may include null entries for shapes
            // that could not be built.
            CATIAV5Driver.inst.actionSelected(0, actionsList, total);

            if (vcoo == null)
            {
              if (maskOnObject != null)
              {
                vcoo = maskOnObject.getCommands();
                vpmTrace.println("commandsOnObject && maskOnObject = "+vcoo);
              }
            }   
            
			PELeaf[] loaded = null;

			// After the load the portal page is closed rather than rendered.
			String STYLE_redirect = protocol + 
                "casta/type."
                 +"com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";
	        STYLE_redirect = new CSSRedirectPage("Wait ...",STYLE_redirect).toString();
            CommonSupport.hideWaitingCursor() ;
            return new ResultObject(STYLE_redirect);
          }
          
          // When the command is not finished, its commands come from the returned mask, or failing
          // that from the returned spec object, so the next page can offer them.
          if (vcoo == null && maskOnObject != null)  //Case of the 2nd call, i.e. reaction to the Command Alternate Shapes 
          {
            vcoo = maskOnObject.getCommands();
              vpmTrace.println("commandsOnObject && maskOnObject = "+vcoo);                    
          }
          else if(vcoo == null && specObject != null) 
          {
            // Asks the access model for every command that applies to the returned object.
            vcoo = mPAM.getAllCommandsOnObject(specObject);
              vpmTrace.println("commandsOnObject && specObject = "+vcoo);    
          }
        }  
    } 
	catch (Throwable exception1) 
    {
        // The stack trace is printed only when tracing is active; in every case the page is closed
        // as a cancel.
        if( vpmTrace.getActive() )
        {
          exception1.printStackTrace();
		}	  
      vpmTrace.println(" GetAlternateShapes: Perform CANCEL ");
      String STYLE_redirect = protocol + 
          "casta/type."
            +"com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";
      STYLE_redirect = new CSSRedirectPage("wait...",STYLE_redirect).toString();
      CommonSupport.hideWaitingCursor();
      return new ResultObject(STYLE_redirect);
    }
    //------------------------------------------------------------------
	// End of the command
    //------------------------------------------------------------------      
    startPage.change(100, STARTPageString);
    // This empty result is returned unchanged when the requested output is not text/html.
    ResultObject ro = new ResultObject(null,"");
    //------------------------------------------------------------------
	// Running the Portal web page of alternate shape
    //------------------------------------------------------------------    
    if (request.getOutput().equals("text/html")) 
    { 
      // The renderer receives the selection key, spec object, commands and mask through the
      // argument table, each only when non-null.
      vpmTrace.println(" GetAlternateShapes Perform : running in text/html");
      
      HTMLrenderHelper hth = HTMLStyleClass.getHTMLRenderHelper(this); 
      vpmTrace.println("\n\n\n\n\n part = " + part); 
      vpmTrace.println(" specObject = " + specObject); 
      vpmTrace.println(" commandsOnObject = " + vcoo); 
      vpmTrace.println(" maskOnObject = " + maskOnObject); 
      
      // The selection key is put back so the next step of the command can find the same stored
      // selection.
      if(part != null) {hashtable_args.put("_portalObject", dataStoreKeyFatherPart);} //We take only the first PELeaf image
      if( specObject != null) {hashtable_args.put("_portalSpecObject", specObject);}
      if( vcoo != null) {hashtable_args.put("_portalCommandsOnObject", vcoo);}
      if( maskOnObject != null) {hashtable_args.put("_portalMaskOnObject", maskOnObject);}
      
      // Rendering builds the page for the next command step from the arguments and the request.
      ro = hth.render(hashtable_args, request);
    }
    // Reached on the render path and for non-HTML output; the earlier returns hide the cursor
    // themselves.
    CommonSupport.hideWaitingCursor() ;
    return ro;
  }
  

/**
 * Joins the two lists built by extractASFromSelection, with shape leafs first; when no _ListToLoad
 * attribute was found, both are null and an empty array is returned.
 */
private PELeaf[] extractAS(PAMaskIF selectedMask, PELeaf[] selectedLeafs) {
  
    // selectedLeafs must be non-null once a _ListToLoad attribute is present, because the
    // selection loop indexes it directly.
    Hashtable hAS = extractASFromSelection(selectedMask, selectedLeafs);
  
    PELeaf[] withAS = (PELeaf[])hAS.get("withAS");
    PELeaf[] withoutAS = (PELeaf[])hAS.get("withoutAS");
    
    // Missing lists count as zero, so the array below never fails on null.
    final int nbAS1 = withAS != null ? withAS.length : 0;
    final int nbAS2 = withoutAS != null ? withoutAS.length : 0;
    
    vpmTrace.println(" nbAS1 = " + nbAS1 + ",  nbAS2 = " + nbAS2);  
    
    // Example: 2 shape leafs and 1 plain leaf give a 3-element array with the plain leaf at index
    // 2.
    final PELeaf[] total = new PELeaf[nbAS1 + nbAS2];             
    if (withAS != null) System.arraycopy(withAS, 0, total, 0,  nbAS1);
    if (withoutAS != null) System.arraycopy(withoutAS, 0, total, nbAS1,  nbAS2);
    
    return total;
  }

/**
 * Reads the first attribute named _ListToLoad from the command mask and splits the selection into
 * leafs built from alternate-shape uuids and selected leafs without a shape. The result Hashtable
 * holds withAS and withoutAS, or stays empty if there is no such attribute or anything throws
 * before they are stored.
 */
private Hashtable extractASFromSelection(PAMaskIF mPA, PELeaf[] selectedLeafs) {
  // Both keys are put only at the end, so any exception leaves this table empty.
  Hashtable hAS = new Hashtable();
  long debut = System.currentTimeMillis();
  // Every Throwable, including malformed list entries, is caught below and only traced when
  // tracing is active.
  try{  
  
    PAResult mPAResult = null;
    PAAttribute anAttribute = null;
    
    vpmTrace.println( "\t Nb Attr = " + mPA.getNumberOfAttributes(),5);
    // Scanning stops at the first matching attribute, because its branch returns.
    for (int i = 0; i < mPA.getNumberOfAttributes(); i++) {
      anAttribute = mPA.getAttribute(i);                       
      vpmTrace.println("\t anAttr["+i+"] = " + anAttribute.toString(),5);
      if (anAttribute.getAttributeName().equals("_ListToLoad")) { 
        vpmTrace.println( "\t getDefaultValueType = " + anAttribute.getDefaultValueType(),5);
        vpmTrace.println( "\t getDefaultPAListValue = " + anAttribute.getDefaultPAListValue(),5);
        // The attribute's default list value carries the command's answer for shapes to load.
        PAList withASRes = anAttribute.getDefaultPAListValue();   
        Vector vdocuments = new Vector();
        Vector vafuuid = new Vector();
        Vector vasuuid = new Vector();
        
        //Listing the object having alternate shapes first: original(document) + shapes
        if(withASRes != null) {
          // A null list still builds withoutAS from the whole selection and an empty withAS.
          vpmTrace.println("\t withASRes type = " + withASRes.getType());
          // The values are expected to be a String array; another type throws and empties the
          // result.
          String[] res = (String[]) withASRes.getValues();
          for (int j = 0; j < res.length; j++) {
            vpmTrace.println("\t withASRes ["+j+"] = " + res[j]);
            // Tokens are consumed in groups of three: a document entry, the father entry and the
            // shape entry.
            StringTokenizer stFull = new StringTokenizer(res[j],";"); //Processing all temporary objects
            while (stFull.hasMoreTokens()) {
          		String current = stFull.nextToken();
          		// The first token of each group is collected but not used further in the shown
          		// code.
          		vdocuments.addElement(current);
                // The father uuid is the text before the first percent sign, since StringTokenizer
                // treats each % character as a delimiter.
                String docuuid = new StringTokenizer(stFull.nextToken(),"%%").nextToken();  //uuid only
          		vafuuid.addElement(docuuid);  
                // A group with fewer than three tokens makes nextToken throw here, which empties
                // the whole result.
                String asuuid = new StringTokenizer(stFull.nextToken(),"%%").nextToken();  //uuid of the alternate shape
          		vasuuid.addElement(asuuid);           		
          	}
          }
        }
        //Listing the object without alternate shapes
        Vector vNoShape = new Vector();
        // Selected leafs whose full uuid matches no father uuid go to withoutAS, keeping selection
        // order.
        for (int j = 0; j < selectedLeafs.length; j++)  {
        	boolean doNotShapeAs = false;
          	String noShapeTmp = selectedLeafs[j].getUuid().toFullString();
          	// Linear search, so the cost grows with selection size times the number of shapes.
          	for (int k = 0; k < vafuuid.size(); k++) {
            	String withShapeTmp = (String) vafuuid.elementAt(k);
            	if (withShapeTmp.equals(noShapeTmp))
                {
              		doNotShapeAs = true;
              		break;
            	}
          	}
			// Duplicate selections are kept as they are, since each leaf is tested on its own.
			if (!doNotShapeAs)
            {
				vNoShape.addElement(selectedLeafs[j]);		 
			}                 
        }  
        
        // Sized exactly to the collected leafs, so it has no null slots.
        PELeaf[] withoutAS = new PELeaf[vNoShape.size()];
        vNoShape.copyInto(withoutAS); 
        
        //Now construction of the objects with alternate shapes
        PELeaf[] withAS = new PELeaf[vasuuid.size()];
        
        // One slot per shape uuid; a slot stays null when its father is not selected or the object
        // cannot be built.
        for (int l = 0; l < vasuuid.size(); l++)  {
          vpmTrace.println("Alternate Shapes (" +l+")");      
          String shapeUuid = (String) vasuuid.elementAt(l);
          
           //Recovery of the father
          int father = -1;
          // The first selected leaf whose uuid equals the group's father uuid becomes the father.
          for (int k = 0; k < selectedLeafs.length; k++) {
            String fatherTmp = selectedLeafs[k].getUuid().toFullString();
            if( ((String) vafuuid.elementAt(l)).equals(fatherTmp) ) 
            { 
              father = k;
              break; 
            }
          } 
          
          // Without a matching father the shape is skipped, leaving a null entry in withAS.
          if(father != -1) //OK we have the uuid of the alternate shape as well as its father
          {                        
            vpmTrace.println("\n\n\n\n uuidAS = "+shapeUuid); 
            
            returnValue rv = null;        
            CATISpecObject specObj = null; 
            
            // The shape uuid must be at least 34 characters, otherwise substring throws and the
            // result is emptied.
            String idToLoad = shapeUuid.substring(8, 16).trim();
            String idToLoad1 = shapeUuid.substring(16, 34).trim();      

            // The full uuid and the two trimmed substrings go to the default access model to fetch
            // the object.
            specObj = ((vpmPAMServices.getPAM())).getObject(shapeUuid,idToLoad1,idToLoad);           
            
            if (specObj != null)
            {
              // The object is converted into a leaf under the Classic VPM1 driver name.
              PELeaf tmpX = vpmDataServices.fromSPCToPELeaf(specObj, shapeUuid, "Classic VPM1");
              if (tmpX != null)
              {
                PELeaf[] tmpXX = new PELeaf[ 1 ];
                tmpXX[0] = tmpX;
                rv = new returnValue(tmpXX,0,"OK");
              }
              else
                rv = new returnValue(null,1,"The 'PELeaf' returned by the driver is null");
            }
            else
              rv = new returnValue(null,1,"The 'specObjec' returned by the AccessModel is null");
            
            // Only a zero error code fills the slot; a null spec object or null leaf leaves it
            // null.
            if(rv != null && rv.getErrorCode() == 0)
            {
              vpmTrace.println("Nb Res = "+rv.getReturnValues().length); 
              withAS[l] = rv.getReturnValues()[ 0 ];
              // The shape leaf takes the parent of the selected leaf it stands for, so it sits at
              // the same place in the tree.
              withAS[l].setFather(selectedLeafs[father].getFather());
            }
            // The dump runs only for a built leaf; an exception while dumping still empties the
            // whole result.
            if (withAS[l] != null) dumpPELeaf(withAS[l]);
          }
        }                        
        hAS.put("withAS",withAS);
        hAS.put("withoutAS",withoutAS);
        return hAS;        
      }
    }
  }
  catch (Throwable exception) {if( vpmTrace.getActive() ) exception.printStackTrace();}
  // Reached when no _ListToLoad attribute exists or an exception occurred, returning an empty
  // table.
  return hAS;
}

/**
 * Writes a leaf's name, parent, type, attributes, uuid, document, matrices, extension and driver
 * name to the trace for diagnosis.
 */
private void dumpPELeaf(PELeaf PELeaf) {
  vpmTrace.println("\n  ----------------> "+ PELeaf.getName());
  vpmTrace.println("\t Father = "+ PELeaf.getFather());
  vpmTrace.println("\t Type = "+ ((PELeaf)PELeaf.getType()).getName());
  vpmTrace.println("\t AttributeValues = "+ PELeaf.getAttributes());     
  // Attribute details are listed only when the leaf holds attribute values.
  if (PELeaf.getAttributes() != null) {
    // The type's attribute definitions for the leaf's environment give the names and aliases
    // matched by index.
    PEAttribute[] vAtt = PELeaf.getType().getAttributes( PELeaf.getUuid().getEnv());
    vpmTrace.println("\t\t Nb Attribut = "+ vAtt.length);     
    for (int I = 0; I < vAtt.length; I++) {   
      if(vAtt[I] != null)
        vpmTrace.println("\t\t Attribut("+I+") : ["+ vAtt[I].getName()+", "+vAtt[I].getAlias()+"] = "+ PELeaf.getAttributeValues()[I]);
      else
        vpmTrace.println("\t\t Attribut("+I+") : is NULL");
    }
  } 
  vpmTrace.println("\t Uuid = "+ PELeaf.getUuid());
  vpmTrace.println("\t Document = "+ PELeaf.getDocument());
  vpmTrace.println("\t Matrix = "+ PELeaf.getTransformation());     
  vpmTrace.println("\t RelativeMatrix = "+ PELeaf.getRelativeTransformation());           
  vpmTrace.println("\t Name = "+ PELeaf.getName());           
  vpmTrace.println("\t Extension Index = "+ PELeaf.getType().getPosExtension(PELeaf.getUuid().getEnv()));           
  vpmTrace.println("\t Extension = "+ PELeaf.getExtension());
  vpmTrace.println("\t Driver Name = "+ PELeaf.getFrom().getName()); 
  vpmTrace.println("\n  <----------------");
}
}
