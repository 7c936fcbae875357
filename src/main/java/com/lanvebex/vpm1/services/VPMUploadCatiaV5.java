/*
 * Uploads a CATIA V5 document through the portal access model in response to a GUI event, then
 * shows the command result and updates the bookmark tree. Execute either bookmarks an earlier
 * result (ident -4) or runs an extract with SRVExtractFrom, uploads the file through
 * CATIAV5Driver, puts the uploaded address into the parameters and executes the portal command. On
 * the last step it turns the returned spec object into a PELeaf and applies the tree change named
 * by its Refresh attribute. The SyncManager lock "SRVExtractFrom-waitingEndOfVPM1Commit" is shared
 * state that the failure paths and the last step release. retrieveDocument, executeQuery and
 * parseXml build an attribute query, run the static ExecuteQuery command and split its delimited
 * text into rows.
 */
package com.lanvebex.vpm1.services;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.CATIAV5Driver;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.SRVExtractFrom;
import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommandIF;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModelIF;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessObjectStore;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.cdmaProperties;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFileResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.classicVPM1.eBom.EBOMParserExtract;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.SyncManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.vpm1.renderer.catlet.VPMGUIListenerHelper;
import com.lanvebex.vpm1.renderer.catlet.VPMPageRenderCATlet;
import com.lanvebex.vpm1.renderer.catlet.event.VPMGUIEvent;
import com.lanvebex.vpm1.renderer.catlet.event.VPMGUIListener;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
* Class configured to provide the service of saving documents in the Portal Access Model.
*/

public class VPMUploadCatiaV5 extends VPMGUIListenerHelper implements VPMGUIListener
{

  /**
   * Renderer that sent the event, set by Init and Execute; used to close the page, redirect and
   * render the result.
   */
  private VPMPageRenderCATlet oPageRenderCATlet  =  null;
  /**
   * One trace channel shared by every instance.
   */
  private static Trace oTrace   =  Trace.getInstance("VPMCreateObject");


  /**
   * Handles one step of the upload dialog: an optional extract and upload, then the portal
   * command, then rendering and tree refresh driven by the parameters of the event.
   */
  public void Execute(VPMGUIEvent oEvent)
  {

       // Without a usable driver nothing is changed and no page is rendered.
       if (CheckDriver() == false)
           return;
       oPageRenderCATlet  =  (VPMPageRenderCATlet)oEvent.getSource();

       // A lock still held from an earlier extract save is released here, so this run does not
       // start with it taken.
       if (SyncManager.isLocked("SRVExtractFrom-waitingEndOfVPM1Commit"))
       {
          oTrace.println("An extract save was already in process");
          SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");
       }
       Hashtable oParameters = oEvent.getParameters();

       // The command key is turned into an ident by the inherited GetIdentFromCommandKey; the
       // ident stays null when there is no key.
       String commandKey = (String)oParameters.get("_commandKey");
       String ident = null;
       if (commandKey != null)
       {
         ident = GetIdentFromCommandKey(commandKey);
       }
       // Ident -4 with a stored _portalResult bookmarks that result's object in the current
       // project, flagged hasToBeRestored, and returns without executing any command; trim lets "
       // -4" match as well.
       if (ident != null && ident.trim().equals("-4"))
       {
        PAResult maskOnObject = (PAResult)oParameters.get("_portalResult");
        if (maskOnObject != null)
        {
            PELeaf part = vpmDataServices.fromSPCToPELeaf(maskOnObject.getObject(),null,"Classic VPM1");
            part.putInternalProperty("hasToBeRestored", "true");
            CommonSupport.addBookmarkInProject(part,CommonSupport.getCurrentProjectName());
        }
        return;
       }

       oTrace.println("\n\nUploadCATIAV5, parameters:"+oParameters+"\n\n");
       String portalObject = null;
	   // _portalObject is a URL-encoded store key; after decoding it looks up the parent part,
	   // which stays null when the key is absent or nothing is stored under it.
	   String StoreKey = (String)oParameters.get("_portalObject");
	   PELeaf partParent = null;
       if (StoreKey != null){
           portalObject = URLDecoder.decode(StoreKey);
           oTrace.println("dataStoreKeyFatherPart Father Part = " + portalObject);
		   partParent =  (PELeaf) dataObjectStore.get(portalObject);
	    }
		oTrace.println("part = " + partParent);
		if (partParent != null) {
			// The parent's full uuid goes to the command as _VpmUuid, though the block at 176 may
			// remove it again.
			oParameters.put("_VpmUuid",partParent.getUuid().toFullString());
		}

     	// A _commandKeyNext marks the extract-and-upload phase and replaces _commandKey, so the
     	// command executed below is the next step; without it _commandKey is used unchanged.
     	String commandKey1 =(String)(oParameters.get("_commandKeyNext"));
     	if(commandKey1 != null){
			oParameters.put("_commandKey", commandKey1);
			SRVExtractFrom extract = new SRVExtractFrom(partParent);
			// The static CATIAV5Driver.newExtract flag selects between the XML-based extract and
			// the plain source-file extract.
			if (CATIAV5Driver.newExtract)
			{
                    dataObjectStore.remove("extract-xmlout");
				boolean newUuid = false;
				// Boolean.valueOf gives true only for "true" in any letter case, so "yes" or "1"
				// gives false; an absent parameter keeps false.
				String newUuidParam =(String)(oParameters.get("_GenerateNewUuid"));
				if (newUuidParam != null)
					try
					{
						newUuid = (Boolean.valueOf(newUuidParam)).booleanValue();
					}
					catch (Throwable t)
					{
						t.printStackTrace();
					}
				// After extractFrom2 runs, the input XML is read from dataObjectStore under
				// extract-inxml, and the parser takes the document path to upload from it.
				extract.extractFrom2(newUuid, (String) oParameters.get("_SaveOptionName"));

                          String xmlIn  = (String) dataObjectStore.get("extract-inxml");
                          EBOMParserExtract eParser = new EBOMParserExtract();
                          String fileToUpload = eParser.getDocumentPath(xmlIn);
                          // A nonzero error code clears the output XML, releases the lock, shows
                          // the driver's message and returns before any command runs.
                          vpmFileResult result = CATIAV5Driver.uploadDocument(fileToUpload,true);
                          String addr = result.getFileName();
                          if (result.getErrorCode() != 0) {
                              dataObjectStore.remove("extract-xmlout");
                              SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");
                              CommonSupport.sendNonAckMessage(1, result.getErrorMessage());
                              return;
                          }
                          // The file path tag in the XML is rewritten to the uploaded address, and
                          // both the XML and the address go to the command.
                          xmlIn = eParser.updateFilePathTag(xmlIn,addr);
                          oParameters.put("_XMLFeatureData", xmlIn);
                          oParameters.put("_InterneSource", addr);

			}
			else {

				// Here extractFrom returns the source path itself; null releases the lock and
				// reports msgSourcePathInvalid.
				String sourceFileToUpload = extract.extractFrom();
				oTrace.println("source File To Upload:" + sourceFileToUpload);
                          if (sourceFileToUpload == null) {
                              SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");
                              CommonSupport.sendNonAckMessage(1, VPMServicesLanguage.getMessagesString("msgSourcePathInvalid"));
                              return;
                          }
                          // The path is trimmed before upload; a null or empty uploaded name is
                          // reported as msgUnixPathInvalid after releasing the lock.
                          sourceFileToUpload = sourceFileToUpload.trim();
                          oTrace.println("source File :" + sourceFileToUpload);
                          vpmFileResult result = CATIAV5Driver.uploadDocument(sourceFileToUpload, false);
                          String addr = result.getFileName();
                          if ((addr == null) || (addr.length() == 0)) {
                              SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");
                              CommonSupport.sendNonAckMessage(1, VPMServicesLanguage.getMessagesString("msgUnixPathInvalid"));
                              return;
                          }
                          oParameters.put("_InterneSource", addr);
				oTrace.println("_InterneSource = " + addr);
			}

		}
            else commandKey1 = (String)oParameters.get("_commandKey");

		oTrace.println("commandKey = " + commandKey1);
		String ident1 = null;
		// The ident is taken again from the key that will actually run; -1 closes the renderer but
		// execution still goes on.
		ident1  = GetIdentFromCommandKey(commandKey1);
		oTrace.println("ident = " + ident1);
		if(ident1 != null && ident1.equals("-1")){
			// Close the renderer
			oPageRenderCATlet.CloseRenderer();
		}

   		boolean onlyResponse = false;
   		PELeaf part = null;
   		Vector vObjectsToBeCloned = null;
   		PELeaf papyrusRefRootPart = null;

		try {
		   int response = 0;
		   // When ForceConfirmV5Required is false, _Confirm=1 supplies the confirmation; when it
		   // is true and an extract save is in progress, _VpmUuid is dropped instead.
		   if ( !cdmaProperties.getBoolean("ForceConfirmV5Required")){
		   		oParameters.put("_Confirm","1");
		   	}
		   	else if (oParameters.get("_ExtractSaveInProgress") != null){
		   		oParameters.remove("_VpmUuid");
		   	}

		   String internalSourceLine = (String)oParameters.get("_InterneSource");
		   // The uploaded address overwrites the first parameter whose key ends with
		   // .INTERNE_SOURCE; the break stops after one, and Hashtable order decides which one if
		   // several match.
		   if(internalSourceLine != null){
		   	Enumeration keysTemp = oParameters.keys();
		   	while(keysTemp.hasMoreElements()){
		   		String key = (String)keysTemp.nextElement();
		   		if(key.endsWith(".INTERNE_SOURCE")){
		   			oTrace.println( key + " = "  + internalSourceLine);
		   			oParameters.put(key,internalSourceLine);
		   		    break;
		   		}
		   	}
		   }
		   // Runs the command on the inherited portal access model with the parameters prepared
		   // above.
		   PAResult result = oPortalAccessModel.executeCommand(oParameters);

		   oTrace.println(" PAResult on Command selected = " +  result);

		   // A null result renders nothing and only releases the lock.
		   if (result != null)
			{
                    // store result
                    oParameters.put("_portalResult", result);
                    PAMaskIF mask = result.getMask();
                    CATISpecObject specObject = result.getObject();
			     PACommandsIF  commandsOnObject = mask.getCommands();

			     // Handling of a creation using the mask mode
			     if (commandsOnObject != null)
			     {
			       PACommandIF[] commandsArray = commandsOnObject.getCommands();

			      	for (int i = 0; i < commandsArray.length; i++)
			      	{

			         	if (commandsArray[i] != null)
			         	{
			         	  String commandIdent = commandsArray[i].getIdent();
			         	  // If the returned mask offers command -4 and there is an object, the
			         	  // object is parked in PortalAccessObjectStore under "temp" plus the
			         	  // current time in milliseconds. The page then redirects to the success
			         	  // page with that key as ObjectUuid and BackLevel when given, and returns
			         	  // before rendering.
			         	  if (commandIdent.equals("-4"))
			         	  {
			         	    if (specObject != null)
			         	    {
			         	      String storeKey = new String("temp" + String.valueOf(System.currentTimeMillis()));
							    PortalAccessObjectStore.put(storeKey, specObject);

							    oTrace.println(" %%%%%%%%%%%% SpecObject is stored %%%%%%%%%%%%%% ");

							    Hashtable oHashtableParam  =  new Hashtable();

							    oHashtableParam.put("ObjectUuid", storeKey);
							    if(oParameters.get("BackLevel")!= null)
								    oHashtableParam.put("BackLevel",oParameters.get("BackLevel"));
								// Redirect to get object to create
								oPageRenderCATlet.SendRedirect("com.lanvebex.vpm1.services.VPMSuccessCreatePage","CreateObject",oHashtableParam);

							     return;
			         	    }
			         	  }
			         	}
			       }

                       }

                       // Reached when no -4 redirect happened: the result is rendered under a
                       // fixed heading.
                       oPageRenderCATlet.AddHeading("Upload CATIA V5");
			     oPageRenderCATlet.RenderPage(result);
			     oTrace.println(" result on Command selected  ShortMessage " +  result.getShortMessage());
			     oTrace.println(" result on Command selected getLongMessage() " +  result.getLongMessage());
			     oTrace.println(" result on Command selected maskOnObject() " +  mask);
			     oTrace.println(" result on Command selected result.getObject(); () " +  specObject);

			     // Only the last step converts the object, touches the tree and releases the lock.
			     if(result.isLastStep())
			     {
				    oTrace.println(" result on Command selected isLastStep() " +  result.isLastStep());
				    oTrace.println(" result on Command selected getError() " +  result.getError());
		 		    CATISpecObject specObjectOrigin = null;

				   // In the old extract mode with no parent part, the returned object is replaced
				   // by the one found through retrieveDocument; a null from there leads to "new
				   // document not found".
				   if (CATIAV5Driver.newExtract == false && partParent == null)
				   {
					   specObjectOrigin = specObject;
					   // re-find the document by querying its attributes
					   specObject = retrieveDocument (specObject, oPortalAccessModel, oParameters);
				   }
                           if(specObject != null)
				   {
					   oTrace.println("Call fromSPCToPELeaf");
					   PELeaf oPELeaf  =  null;
					   oPELeaf  =  vpmDataServices.fromSPCToPELeaf(specObject);
					   // The tree is refreshed only when the result asks for it; a missing uuid
					   // attribute is logged and leaves its value null.
					   if (result != null && result.haveToRefreshTree()) {
					       String cloneUuid = null;
					       String CATUUid = null;
					       try {
							CATISpecAttrKey tKey = ((CATSpecObject)specObject).getAttrKey("_NewCreatedPartUUID");
							if (tKey != null)
								cloneUuid = ((CATSpecObject)specObject).getString(tKey, 0);
					       }
					       catch (Exception e) {
					       	oTrace.print("The key " + "_NewCreatedPartUUID" + " not found.");
					       }
					       try {
							CATISpecAttrKey tKey = ((CATSpecObject)specObject).getAttrKey("_NewCreatedObjectUUID");
							if (tKey != null)
								CATUUid = ((CATSpecObject)specObject).getString(tKey, 0);
					       }
					       catch (Exception e) {
					       	oTrace.print("The key " + "_NewCreatedObjectUUID" + " not found.");
					       }
						int refreshTree = -1;
						// The Refresh attribute is read only when neither uuid was returned and a
						// parent exists; if reading fails, refreshTree stays -1 and no case
						// matches.
						if(cloneUuid == null && CATUUid == null && partParent != null)
						{
							try {
							       CATISpecAttrKey tKey = ((CATSpecObject)specObject).getAttrKey("Refresh");
					             	refreshTree = ((CATSpecObject)specObject).getInteger(tKey, 0);
							}
							catch (Throwable t)
							{
								oTrace.println("UploadCATIAV5: SpecsModeler ERROR");
					             	t.printStackTrace();
							}
							oTrace.println("______________UploadCATIAV5 / decision = "+refreshTree);
							switch (refreshTree)
							{
									// Case 0 finds the bookmarked leaf that has the returned uuid,
									// either the parent itself or a direct reference leaf matched
									// by coid and compid strings, and copies the new attribute
									// values onto it.
									case 0 :
					                           {
										   String oPelUuid = oPELeaf.getUuid().toFullString();
										   PELeaf partInBookmark = null;
										   if (oPelUuid.equals(partParent.getUuid().toFullString())) partInBookmark = partParent;
										   else
										   {
											   CDMAUuid objectUUID = (CDMAUuid) oPELeaf.getUuid();
	 									   byteToStringService cnvert = new byteToStringService();
	 									   partInBookmark = vpmTreeServices.findDirectRefLeaf(partParent,cnvert.seqToString(objectUUID.getCoid()),cnvert.seqToString(objectUUID.getCompid()));
										   }
										   if(partInBookmark != null)
								 		   {
											BookmarkTreeManager bkManager = BookmarkTreeManager.getInstance();
											partInBookmark.setAttributeValues(oPELeaf.getAttributeValues());
											bkManager.update(partInBookmark);
									   }
									   break;
					                           }
									// Case 1 links the new leaf under the parent, sets its icon
									// colour and attributes, and updates the linked leaf.
									case 1 :
					                           {
										   if(partParent != null && oPELeaf != null)
								 		   {
											   BookmarkTreeManager bkManager = BookmarkTreeManager.getInstance();
											   PELeaf linkedLeaf = bkManager.addLink(partParent, oPELeaf);
				                                   			   vpmTypeServices.getIconColorAndAttributes(linkedLeaf);
											   BookmarkTreeManager.getInstance().update(linkedLeaf);
											   oTrace.println("XYZ => Set Icon-Color done for : " + linkedLeaf.getName());
									   }
									   break;
					                    }
									// Case 2 gives the parent the new attribute values, updates it
									// in the tree and stores it again under the decoded
									// _portalObject key.
									case 2 :
					                           {
					                        	BookmarkTreeManager bkManager = BookmarkTreeManager.getInstance();
										partParent.setAttributeValues(oPELeaf.getAttributeValues());
										bkManager.update(partParent);
					                        		dataObjectStore.put(portalObject, partParent);
										break;
								       }
					                    // Case 3 removes the parent's child leaf through the
					                    // inherited removeChildLeaf.
					                    case 3 :
					                           {
					                        	removeChildLeaf(partParent);
									    break;
								       }
								// Case 4 adds the new leaf under the parent's father.
								case 4 :
					                           {
										addChildLeaf(partParent.getFather(),oPELeaf);
					                           }
							}
						}
					   }
					   // The outcome is left in dataObjectStore: the _XMLFeatureData attribute
					   // under extract-xmlout in the new mode, otherwise the leaf under
					   // extract-outleaf; the lock is released after that.
					   if (CATIAV5Driver.newExtract)
					   {
                                  CATISpecAttrKey tkey=((CATSpecObject)specObject).getAttrKey("_XMLFeatureData");
                                  oTrace.println("tkey= "+tkey);
                                  String xmlOut= ((CATSpecObject) specObject).getString(tkey, 0);
                                  if (xmlOut != null ) dataObjectStore.put("extract-xmlout", xmlOut);
					   }
					   else dataObjectStore.put("extract-outleaf",oPELeaf);
			     		SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");
				 	}
				 	else {
                                  oTrace.println("new document not found");
					   SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");
				   	}
				 	if(specObjectOrigin != null)
				 	{
					    specObjectOrigin = specObject;
				 	}
			     }

			     if(commandsOnObject == null && mask != null)
			     {
		 				   commandsOnObject = mask.getCommands();
		 				   oTrace.println("commandsOnObject = " +  commandsOnObject);
			     }
		    	}
			else SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");
		}
		catch (Throwable t) {
		    t.printStackTrace();
		    SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");
			t.printStackTrace();
		}
     }


    /**
     * Finds the stored document again by running a query on attribute values taken from the dotted
     * parameter keys. It returns spec unchanged when there are no PART_LIST criteria, and null
     * when there are no other criteria or the query finds anything but one hit.
     */
    private CATISpecObject retrieveDocument (CATISpecObject spec, PortalAccessModelIF portal, Hashtable oParameters)
    {
        CATISpecObject result = null;
        String id = null;

        String pEnv = (String) oParameters.get("_Env");
        String pType = (String) oParameters.get("_ObjType");
        String retType = null;
        // Drops the first three characters of _ObjType, e.g. "ABCPART" gives "PART", so _ObjType
        // must be non-null and at least three characters long.
        String typeShort = pType.substring(3);

        Vector result_list = new Vector();
        Vector attributes = new Vector();
        Vector attributesToQuery = new Vector();
        oTrace.println("_Env="+pEnv);
        oTrace.println("_ObjType="+pType);
        oTrace.println("type="+typeShort);

        Enumeration keysTemp = oParameters.keys();
        while(keysTemp.hasMoreElements())
        {
          String cur_key = (String)keysTemp.nextElement();
          Object cur_val = oParameters.get(cur_key);
          oTrace.println("cur_key="+cur_key);
          // A key with a dot after its first character and a non-null value becomes a criterion,
          // e.g. PART_LIST.NAME with value ABC gives "PART_LIST;NAME;=;ABC;;". PART_LIST criteria
          // are the query terms; the others are extra terms, and the prefix of the first one seen
          // in Hashtable order is the type returned.
          int index_dot = cur_key==null ? 0:cur_key.indexOf(".");
          if (index_dot>0 && cur_val!=null)
          {
            String cur_expr = cur_key.substring(0, index_dot) + ";" +
                                   cur_key.substring(index_dot+1) + ";" +
                                   "=" +
                                   ";" + (String)cur_val + ";" +
                                   ";";
            if (cur_key.startsWith("PART_LIST."))
              attributesToQuery.addElement(cur_expr);
            else
            {
              attributes.addElement(cur_expr);
              if (retType == null)
              {
                  retType = cur_key.substring(0,index_dot);
              }
            }
          }
        }
        int nbAtrribs = attributesToQuery.size();
        if (nbAtrribs==0)
            return spec;

        Vector oQueryPart  = new Vector();
        // Terms follow the type header in postfix order: with PART_LIST terms A, B and C the
        // stream is header, A, B, AND, C, AND. The other terms are added the same way, and the
        // final AND joins the two groups.
        oQueryPart.addElement("#CDMA.CATCON."+pEnv+"."+typeShort);
        oQueryPart.addElement(attributesToQuery.elementAt(0));
        for (int i=1; i<attributesToQuery.size(); i++)
        {
          oQueryPart.addElement(attributesToQuery.elementAt(i));
          oQueryPart.addElement("AND");
        }

        nbAtrribs = attributes.size();
        if (nbAtrribs==0)
            return result;

        oQueryPart.addElement((String) attributes.elementAt(0));
        for (int i=1; i<attributes.size(); i++)
        {
          oQueryPart.addElement((String) attributes.elementAt(i));
          oQueryPart.addElement("AND");
        }
        oQueryPart.addElement("AND");
        oTrace.println("Complete clause:"+oQueryPart.toString());

        String[] oQueryPartArray = new String[oQueryPart.size()];
        oQueryPart.copyInto(oQueryPartArray);
        Hashtable hash = new Hashtable();

        // Querying part
        hash = new Hashtable();

        hash.put("_QueryStream", (new PAList(PAList.STRING, oQueryPartArray)));
        // The range 1 to -1 and _Count false ask for the rows themselves rather than a count.
        String[] range = {String.valueOf(1), String.valueOf(-1)};
        hash.put("_Range",(new PAList(PAList.STRING, range)));
        hash.put("_Count","false");
        hash.put("_Environment",pEnv);

        Hashtable hashResult = executeQuery(portal,hash,pType,pEnv);
        int nb_res = (new Integer((String) hashResult.get("_nbRes"))).intValue();
        // Exactly one hit is required; the object id is the last column of that single row,
        // fetched with the type and environment found above, and a failure gives null.
        if (nb_res!=1)
            return result;

        Vector list = (Vector) hashResult.get("_result");
        if (list.size()==1)
        {
          Vector buf = (Vector) list.elementAt(0);
          id = (String) buf.lastElement();
        }
        if (id==null)
            return result;

        try
        {
            result = portal.getObject(id, retType, pEnv);
            return result;
        }
        catch (Throwable t)
        {
          t.printStackTrace();
        }
        return result;
    }

    /**
     * Fetches the mask of the static ExecuteQuery command, puts its ident into the given table as
     * _commandKey and executes it. The _QueryInstance attribute of the returned mask holds the
     * result lines and the record count. A null mask gives _nbRes "0"; zero records give only
     * _nbRes; otherwise parseXml builds the table. A PortalAccessException is logged and the table
     * built so far is returned.
     */
    public Hashtable executeQuery(PortalAccessModelIF portalAccessModel, Hashtable oParameters, String oType, String oEnv)
    {
        String oXMLString = null;
        String oNbRecord = null;
        Hashtable result = new Hashtable();

        PAResult oPAResult = null;

        try
        {
            oPAResult = oPortalAccessModel.getMaskOfstaticCommand("ExecuteQuery");
            if (oPAResult==null)
            {
                result.put ("_nbRes","0");
                return result;
            }
            oParameters.put("_commandKey", oPAResult.getIdent());
            oPAResult = oPortalAccessModel.executeCommand(oParameters);
            PAMaskIF oPAMaskOnQuery = oPAResult.getMask();
                 int nMax = oPAMaskOnQuery.getNumberOfAttributes();
            PAAttribute oPAAttribute = null;
            for (int loop=0; loop< nMax; loop++)
               {
                oPAAttribute = oPAMaskOnQuery.getAttribute(loop);
                if (oPAAttribute.getAttributeName().equals("_QueryInstance"))
                {
                  oXMLString = (String) oPAAttribute.getProperty("_QueryLines");
                  oNbRecord = (String) oPAAttribute.getProperty("_NbRecordsInDB");
                }
            }
		Integer nb = new Integer(oNbRecord);
		int         nRecord = nb.intValue();
		if (nRecord == 0) result.put ("_nbRes", oNbRecord);
		else result = parseXml(oXMLString,oNbRecord);
		oTrace.println("\n\n_NbRecordsInDB="+nRecord+"\n\n");
        }
		   catch (PortalAccessException oPortalAccessException)
		   {
	       	oPortalAccessException.printStackTrace();
		   }
		   return result;
    }

    // This methode is used to transfer the PXML result in a hashtable
    public Hashtable parseXml(String oXMLResult, String nbRetour) {

        Vector v_title = new Vector();
        Vector v_result = new Vector();
        Hashtable result = new Hashtable();
        result.put("_nbRes",nbRetour);
        String fieldSeparator = oXMLResult.substring(0,1);
        String lineSeparator = oXMLResult.substring(1,2);
        int index = oXMLResult.indexOf(lineSeparator);
        // The first match is the separator at position 1 itself, so the second match ends the
        // title line.
        index = oXMLResult.indexOf(lineSeparator, index+1);
        String titleString = oXMLResult.substring(2, index);
        int titleCount = 0;
        int indexNext = 0;
        while (titleCount < titleString.length()) {
            indexNext = titleString.indexOf(fieldSeparator, titleCount);
            v_title.addElement(titleString.substring(titleCount, indexNext));
            titleCount = ++indexNext;
        }
        // Put result title
        result.put("_title",v_title);
        int start = index + 1;
        int end = oXMLResult.lastIndexOf(lineSeparator);
        // The last line separator is cut off by lastIndexOf and then added back, so every record,
        // the last included, ends with one.
        String contentString = oXMLResult.substring(start, end) + lineSeparator;
        // Put Result
        int record = 0;
        int field = 0;
        String  record_cur = "";

        while (record < contentString.length()) {
            field = 0;
            index = contentString.indexOf(lineSeparator, record);
            if (index < contentString.length()) {
                record_cur = contentString.substring(record, index);
                Vector v_record = new Vector();

                while (field < record_cur.length()) {
                    indexNext = record_cur.indexOf(fieldSeparator, field);
                    v_record.addElement(record_cur.substring(field, indexNext));
                    field = ++indexNext;
                }
                v_result.addElement(v_record);
                record = ++index;
            }
        }
        result.put("_result",v_result);
    return result;
	 }

  /**
   * Keeps the renderer, sets the page title and runs Execute on the same event; with no usable
   * driver it does nothing.
   */
  public void Init(VPMGUIEvent oEvent)
  {
       if(CheckDriver() == false)
       {
          return;
       }
       oPageRenderCATlet = (VPMPageRenderCATlet)oEvent.getSource();

	    oPageRenderCATlet.setTitle("Upload Catia V5");

       Execute(oEvent);
  }

  /**
   * Nothing to release; the method is empty.
   */
  public void Close()
  {
  }

  /**
   * Empty as well; no state is cleared here.
   */
  public void Clean()
  {
  }
}
