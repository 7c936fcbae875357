/*
 * Runs one request of an extract, upload and commit flow through the portal access model command
 * engine. When a follow-up command key arrives, perform first runs SRVExtractFrom and uploads the
 * document, then executes the chosen command. On its last step it turns the resulting spec object
 * into a tree leaf, applies the tree refresh the object asks for, and publishes the outcome in the
 * shared dataObjectStore. On the cancel, failure, last-step and null-result paths it releases the
 * "SRVExtractFrom-waitingEndOfVPM1Commit" lock. retrieveDocument, executeQuery and parseXml form a
 * chain, used only on the older extraction path, that finds the committed document again by query.
 * The static protocol field is written by each constructor call and read by perform's cancel
 * redirect.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.CATIAV5Driver;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.CATIAV5Language;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2.SRVExtractFrom;
import com.lanvebex.catweb.accessmodel.data.PAAttribute;
import com.lanvebex.catweb.accessmodel.data.PACommandsIF;
import com.lanvebex.catweb.accessmodel.data.PAList;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModelIF;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.byteToStringService;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmFileResult;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.classicVPM1.eBom.EBOMParserExtract;
import com.lanvebex.catweb.classicVPM1.utils.ResultForm;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.SyncManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.html.HtmlComponent;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;
import com.lanvebex.catweb.servletservices.utils.ServletLanguage;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class UploadCATIAV5 extends RequestHelpers implements RequestPerform {
    private static Trace               trace       = Trace.getInstance("ITV5-COMMIT-EXTRACT");
    /**
     * Title and default message for the failure forms. resultString is replaced by the upload
     * error message on the newExtract failure path and, being static, keeps that text for later
     * requests.
     */
    private static String resultTitle = CATIAV5Language.getWidgetsString("KO");
    private static String resultString = CATIAV5Language.getWidgetsString("CouldNotGetDocument");
    private static String str_close = ServletLanguage.getWidgetsString("SuccessCreateServlet.Close");
    /**
     * Prefix for the close-page redirect on cancel. It holds a single space until an instance is
     * built, and each constructor call overwrites it for all instances.
     */
    private static String protocol = " ";
    public UploadCATIAV5() {
        // Reads the protocol setting from the global DataSettingManager into the shared static
        // field.
        protocol = ((DataSettingManager) DataGlobalDirectoryServer
                .get("DataSettingManager")).get("protocol");
    }
    /**
     * Returns one of three results. An HTML failure form or a close-page redirect comes back early
     * on extraction or upload failure or on cancel. The empty rslt comes back when the command
     * block throws or the output is not text/html. Otherwise it returns the page built by the
     * HTMLStyleRunCommandVpmProduct helper.
     */
    public ResultObject perform(RequestObject input) {
        // Empty result kept for the exception path and for non-HTML output.
        ResultObject rslt = new ResultObject(null, "");
        PortalAccessModel pam = vpmPAMServices.getPAM();
        // Every later step reads and writes this one table, which is finally handed to the
        // renderer.
        Hashtable parameters = getParametersAsHashtable(input.getParameters());
        hashtableDecode(parameters);
        trace.println("\n\nUploadCATIAV5, parameters:"+parameters+"\n\n");
        PELeaf part = null;
        Object o = null;
        // _portalObject is a URL-encoded dataObjectStore key of the father part. The decoded key
        // is reused at the end to store an updated part and to pass it to the renderer.
        String dataStoreKeyFatherPart = (String) parameters.get("_portalObject");
        if (dataStoreKeyFatherPart != null) {
            dataStoreKeyFatherPart = URLDecoder
                    .decode(dataStoreKeyFatherPart);
            trace.println("dataStoreKeyFatherPart Father Part = " + dataStoreKeyFatherPart);
            part = (PELeaf) dataObjectStore
                    .get(dataStoreKeyFatherPart);
        }
        trace.println("part = " + part);
        // Without a father part no _VpmUuid is set, the extraction receives null, and no tree
        // refresh is applied later.
        if (part != null) {
            parameters.put("_VpmUuid", part.getUuid().toFullString());
        }
        // A _commandKeyNext marks a request that must extract and upload first; its value becomes
        // the _commandKey executed below. Without it, the request must already carry _commandKey.
        String commandKey = (String) parameters.get("_commandKeyNext");
        if (commandKey != null) {
            parameters.put("_commandKey",commandKey);   
            SRVExtractFrom extractFrom = new SRVExtractFrom(part);
            // The newExtract flag chooses between two paths. The XML-based extraction reports
            // upload errors by error code. The older one signals failure by a null path or an
            // empty uploaded file name.
            if ( CATIAV5Driver.newExtract){
            	// on provoque volontairement un nouvel Uid si demande
            	String generateNewUid = (String)parameters.get("_GenerateNewUuid");
            	boolean generate = false;
            	// Boolean.valueOf yields true only for "true" in any case, so any other value
            	// keeps generate false.
            	if (generateNewUid!=null)
            		// par defaut value = false
            		try{
            			generate = (Boolean.valueOf(generateNewUid)).booleanValue();
            		}
            		catch(Throwable t){
            			t.printStackTrace();
            		}
            	extractFrom.extractFrom2(generate);
               	// The extraction's input XML path is read from the shared store under
               	// "extract-inxml", and the parser derives from it the document path to upload.
               	String xmlpath = (String) dataObjectStore.get("extract-inxml");
            	EBOMParserExtract parser = new EBOMParserExtract();
            	String filename = parser.getDocumentPath(xmlpath);
               	vpmFileResult uploadfileResult = CATIAV5Driver.uploadDocument(filename,true);
               	String uploadResult = uploadfileResult.getFileName() ;
               	//si erreur pour upload:
            	if (uploadfileResult.getErrorCode()!=0){
                      // Anul extract proposal 
                      dataObjectStore.remove("extract-xmlout");
                      // On upload failure the pending "extract-xmlout" entry is dropped and the
                      // lock is released before the error form is returned, so the lock is not
                      // left held.
                      SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");
                      String protcol = ((DataSettingManager) DataGlobalDirectoryServer
                                .get("DataSettingManager")).get("protocol");
                      ResultForm form = new ResultForm();
                      form.setTitle(part);                    		
                      resultString = uploadfileResult.getErrorMessage(); 
                      form.addResultWithoutTitle(resultTitle,resultString, false);
                      // The form's only action points to the close-page servlet, built from the
                      // protocol setting read again just above.
                      form.setAction(str_close, protcol
                                + "casta/type."
                                + "com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
                      return new ResultObject(form.toString());            		
            	}
               	// On success the XML's file path tag is set to the uploaded name. The updated XML
               	// goes into _XMLFeatureData and the name into _InterneSource for the command
               	// below.
               	String streamResult = parser.updateFilePathTag(xmlpath,uploadResult);
               	parameters.put("_XMLFeatureData", streamResult);	
               	parameters.put("_InterneSource" , uploadResult);	
            }
            else{
            	// Older path: the extraction returns the local file path to upload, or null on
            	// failure, which shows the default resultString.
            	String sImportDocument = extractFrom.extractFrom();
            	trace.println("source File To Upload:"+sImportDocument);
            	if (sImportDocument==null ){
                    // Anul extract proposal 
                    SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");
                    String protcol = ((DataSettingManager) DataGlobalDirectoryServer
                                .get("DataSettingManager")).get("protocol");
                    ResultForm form = new ResultForm();
                    form.setTitle(part);                    		
                    form.addResultWithoutTitle(resultTitle,resultString, false);
                    form.setAction(str_close, protcol
                                + "casta/type."
                                + "com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
                    return new ResultObject(form.toString());                    	
            	}
            	sImportDocument = sImportDocument.trim();
            	trace.println("source File :"+sImportDocument);
               	vpmFileResult uploadfileResult = CATIAV5Driver.uploadDocument(sImportDocument,false); 
               	String uploadResult = uploadfileResult.getFileName() ;
               	// A null or empty uploaded file name counts as failure and gives the same close
               	// form as a null extraction.
               	if ( uploadResult==null || uploadResult.length() == 0){
                      // Anul extract proposal
                      SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");
                      String protcol = ((DataSettingManager) DataGlobalDirectoryServer
                                .get("DataSettingManager")).get("protocol");
                      ResultForm form = new ResultForm();
                      form.setTitle(part);                    		
                      form.addResultWithoutTitle(resultTitle,resultString, false);
                      form.setAction(str_close, protcol
                                + "casta/type."
                                + "com.lanvebex.catweb.servletservices.servlet.ClosePageServlet");
                      return new ResultObject(form.toString());         		
               	}
               	parameters.put("_InterneSource", uploadResult);  
                trace.println("_InterneSource = " + uploadResult);
            }
        }
        else {
        	commandKey = (String) parameters.get("_commandKey");
        }
        trace.println("commandKey = " + commandKey);
        Object dataStoreKeyFatherObject = null;
        // The command ident decides cancel. "-1" skips execution, releases the lock and redirects
        // to the close page using the static protocol.
        String ident = getIdentFromCommandKey(commandKey);
        trace.println("ident = " + ident);
        if (ident!=null && ident.equals("-1")){
           trace.println(" UploadCATIAV5 Perform CANCEL ");
           SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");
           String gourl = protocol
                        + "casta/type."
                        + "com.lanvebex.catweb.servletservices.servlet.ClosePageServlet";
           HtmlComponent result = new CSSRedirectPage("wait...", gourl);
           return new ResultObject(result.toString());          	
        }
        CATISpecObject result = null;
        PAResult portalResult = null;
        PAMaskIF maskOnObject = null;
        PACommandsIF commandsOnObject = null;
        try {
            // _Confirm is forced to "1" for the command executed below.
            parameters.put("_Confirm","1");
            String sInterneSource = (String) parameters.get("_InterneSource");
            // The uploaded name is copied into the first parameter whose key ends with
            // ".INTERNE_SOURCE". Hashtable enumeration order is not insertion order, so with
            // several such keys the one that gets set is not fixed.
            if (sInterneSource !=null){
                Enumeration e = parameters.keys();
                while (e.hasMoreElements()) {
                    String key = (String) e.nextElement();
                    if (key.endsWith(".INTERNE_SOURCE")){
                    	trace.println(key+" = " + sInterneSource);
                    	parameters.put(key, sInterneSource);
                        break;	
                    }
                }
            }
            // Runs the selected command. A null PAResult only releases the lock and leads to
            // rendering without an object.
            portalResult = pam.executeCommand(parameters); 
            trace.println(" PAResult on Command selected = "+ portalResult);
            if (portalResult != null) {
                // The PAResult is stored among the parameters for the renderer. retrieveDocument
                // skips it because its key contains no dot.
                parameters.put("_portalResult",portalResult);   
                maskOnObject = portalResult.getMask();
                result = (CATISpecObject) portalResult.getObject();
                trace.println(" result on Command selected  ShortMessage " +portalResult.getShortMessage());
                trace.println(" result on Command selected getLongMessage() " +portalResult.getLongMessage());
                trace.println(" result on Command selected maskOnObject() " +maskOnObject);
                trace.println(" result on Command selected result.getObject(); () " +result);
                // Only the last step finishes the commit. Earlier steps just render the next mask
                // and do not release the lock here.
                if (portalResult.isLastStep()) {
                    trace.println(" result on Command selected isLastStep() " +portalResult.isLastStep());
                    trace.println(" result on Command selected getError() " +portalResult.getError());
                    CATISpecObject resultRef = null;
                    // On the older path with no father part, the command's object is swapped for
                    // the stored document found by query. resultRef keeps the original so
                    // rendering still gets the command's own object.
                    if (!CATIAV5Driver.newExtract){
                            if ( part==null){
                            resultRef = result; 
                            result = retrieveDocument (result,pam,parameters) ;
                            }
                    }
                    if (result != null) {
                        trace.println("Call fromSPCToPELeaf");
                        // The leaf is built before any refresh because it also serves as the
                        // published output on the older path.
                        PELeaf newPart = vpmDataServices.fromSPCToPELeaf(result);
                        if(portalResult.haveToRefreshTree() && part!=null){     
                            // the tree refresh to apply is read from the "Refresh" attribute
                            int decision = -1;
                            try {
                                // The interface reference is cast through Object to the concrete
                                // modeler class so attributes can be read by key.
                                CATSpecObject modelerResult = (CATSpecObject) (Object) result;
                                CATISpecAttrKey key = modelerResult.getAttrKey("Refresh");
                                decision = modelerResult.getInteger(key,0);
                            }
                            catch (Throwable t) {
                                trace.println("UploadCATIAV5: SpecsModeler ERROR");
                                if (trace.getActive()) t.printStackTrace();
                            }
                            trace.println("______________UploadCATIAV5 / decision = "+decision );
                            switch (decision) {
                                case 1: {
                                    // 1: the new leaf is added under the father part.
                                    addChildLeaf(part,newPart);
                                    break; 
                                }
                                case 2:
                                {
                                    // 2: the father part takes the new leaf's attribute values,
                                    // the tree is updated, and the part is stored again under its
                                    // original dataObjectStore key.
                                    BookmarkTreeManager treeManager = BookmarkTreeManager.getInstance();
                                    part.setAttributeValues(newPart.getAttributeValues());
                                    treeManager.update(part);
                                    dataObjectStore
                                            .put(
                                                    dataStoreKeyFatherPart,
                                                    part); 
                                 	break; 
                                }
                                case 0: {
                                    // 0: if the UUIDs match, the leaf to update is the father part
                                    // itself. Otherwise it is the father's direct reference leaf,
                                    // found by the coid and compid byte sequences of the new UUID
                                    // converted to strings. If no leaf is found, nothing changes.
                                    String searchUuid = newPart.getUuid().toFullString();
                                    PELeaf refPart = null;
                                    if (searchUuid.equals(part.getUuid().toFullString())){
                                        refPart = part;
                                    }
                                    else {
                                        CDMAUuid uuid = (CDMAUuid) newPart.getUuid();
                                        byteToStringService converter = new byteToStringService();
                                        String coid = converter.seqToString(uuid.getCoid());
                                        String compid = converter.seqToString(uuid.getCompid());
                                        refPart = vpmTreeServices.findDirectRefLeaf(part,coid,compid);
                                    }
                                    if (refPart!=null) {
                                        BookmarkTreeManager treeManager = BookmarkTreeManager.getInstance();
                                        refPart.setAttributeValues(newPart.getAttributeValues());
                                        treeManager.update(refPart);
                                    }
                                    break; 
                                }
                                case 3: {
                                    // 3 passes the father part to removeChildLeaf; 4 adds the new
                                    // leaf under the father's own father.
                                    removeChildLeaf(part);
                                    break; 
                                }
                                case 4 : {
                                    addChildLeaf(part.getFather() ,newPart);
                                    break; 
                                }
                            }
                        }
                        // The outcome is published before the lock is released. The newExtract
                        // path stores the _XMLFeatureData string under "extract-xmlout" when it is
                        // present; the older path stores the new leaf under "extract-outleaf".
                        if ( CATIAV5Driver.newExtract){
                               CATISpecAttrKey tkey = ((CATSpecObject) (Object) result).getAttrKey("_XMLFeatureData");
                               trace.println("tkey= "+tkey);
                               String xmlData = ((CATSpecObject) (Object) result).getString(tkey,0);
                               if(xmlData!=null)
                                    dataObjectStore.put("extract-xmlout",xmlData);
                        }
                        else
                            dataObjectStore.put("extract-outleaf",newPart);     
                        SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");
                    }
                    else {
                        trace.println("new document not found");
                        SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");
                    }
                    // Restores the command's own object after a retrieveDocument swap.
                    if (resultRef !=null) result = resultRef;
                }
                // commandsOnObject is still null at this point, so the command list is taken
                // whenever a mask came back.
                if ((commandsOnObject == null) && (maskOnObject != null)) {
                	commandsOnObject = maskOnObject.getCommands(); 
                	trace.println("commandsOnObject = "+ commandsOnObject);
                }
            }
            else
            	SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");
        }
        catch (Throwable t) {
            // Any failure during execution, conversion or refresh releases the lock and returns
            // the empty rslt, skipping rendering.
            if (trace.getActive()) t.printStackTrace();
            SyncManager.unlock("SRVExtractFrom-waitingEndOfVPM1Commit");
            return rslt;
        }    
        // Only HTML output is rendered; any other output type returns the empty rslt.
        if (input.getOutput().equals("text/html")) {
            HTMLrenderHelper helper = null;
            try {
                // The renderer is loaded by class name and receives everything through the
                // parameters table.
                helper = (HTMLrenderHelper) Class
                        .forName(
                            "com.lanvebex.catweb.classicVPM1.vpmProduct.HTMLStyle.HTMLStyleRunCommandVpmProduct")
                        .newInstance();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // The decoded father key, spec object, commands and mask go in under _portal keys.
            // Each is added only when non-null, because Hashtable rejects null values.
            if (part != null) {
                parameters.put("_portalObject", dataStoreKeyFatherPart);
            }
            if (result != null) {
                parameters.put("_portalSpecObject", result);
            }
            if (commandsOnObject != null) {
                parameters.put("_portalCommandsOnObject", commandsOnObject);
            }
            trace.println("commandsOnObject = "+ commandsOnObject);
            if (maskOnObject != null) {
                parameters.put("_portalMaskOnObject", maskOnObject);
            }
            rslt = helper.render(parameters, input);
        }
        return rslt;
    } 
   
    /*
     * retrieveDocument: queries the database with the PART_LIST and attribute
     * criteria found in the parameters and returns the single matching spec object,
     * or null when none or several are found. Without PART_LIST criteria the given
     * object is returned unchanged.
     */
   private CATISpecObject retrieveDocument(CATISpecObject result,PortalAccessModelIF pam, Hashtable parameters) {
       CATISpecObject spcObject = null;
       String interneSource = null;
       String env = (String) parameters.get("_Env");
       String objectType =(String) parameters.get("_ObjType");
       String envide = null;
       // The first three characters of _ObjType are dropped to form the type in the query header;
       // for example "abcDEF" gives "DEF".
       String type = objectType.substring(3) ;
       Vector vpart = new Vector();
       Vector vatr = new Vector();
       Vector  queryStreamVector = new Vector();
       trace.println("_Env="+env);
       trace.println("_ObjType="+objectType);
       trace.println("type="+type);
       Enumeration e = parameters.keys();
       while(e.hasMoreElements())
       {
           String key = (String) e.nextElement();
           Object value = parameters.get(key);
           trace.println("cur_key="+key);
           // Only keys with a dot after position 0 and a non-null value become clauses, split at
           // the first dot.
           int po = (key==null )?0:key.indexOf ( "." ) ;
           if ( po > 0  && value !=null){
               // Example: key PART_LIST.NAME with value P1 gives the clause
               // "PART_LIST;NAME;=;P1;;".
               String clause = key.substring(0,po)+";"+key.substring(po+1)+";=;"+(String)value+";"+";" ;
               if (key.startsWith("PART_LIST.")) vpart.addElement(clause);
               else {
                   vatr.addElement(clause);
                   // envide is the prefix of the first non-PART_LIST clause met, and it is later
                   // passed to getObject. Since Hashtable order is not insertion order, with
                   // several prefixes the one picked is not fixed.
                   if (envide==null) envide = key.substring(0,po);
               }
           }
       }
       if (vpart.size()==0) return result;
       // The stream is in postfix order: a header naming environment and type, then each group's
       // first clause followed by every later clause with an AND after it, then a final AND
       // joining both groups. Two PART_LIST clauses and one attribute clause give header, p1, p2,
       // AND, a1, AND.
       queryStreamVector.addElement("#CDMA.CATCON."+env+"."+type); 
       queryStreamVector.addElement(vpart.elementAt(0)); 
       for ( int i = 1 ; i < vpart.size() ;i++){
           queryStreamVector.addElement(vpart.elementAt(i)); 
           queryStreamVector.addElement("AND"); 
       }
       // With PART_LIST criteria but no other dotted parameter, null is returned without querying.
       if (vatr.size()==0) return spcObject;
       queryStreamVector.addElement(vatr.elementAt(0)); 
       for ( int i = 1 ; i < vatr.size() ;i++){
           queryStreamVector.addElement(vatr.elementAt(i)); 
           queryStreamVector.addElement("AND"); 
       }
       queryStreamVector.addElement("AND"); 
       trace.println("Complete clause:"+queryStreamVector.toString());
       
       String[] queryStream = new String[ queryStreamVector.size()];
       queryStreamVector.copyInto(queryStream); 
       
       Hashtable queryParameters = new Hashtable();
       Hashtable contextObject = new Hashtable();
       queryParameters.put("_QueryStream", new PAList(10, queryStream));
   
       // Range of the Query (from 1 to -1 cas generique)
       String[] range = new String[2];
       range[0] = new String();
       range[0] = String.valueOf(1);
       range[1] = String.valueOf(-1);
       queryParameters.put("_Range", new PAList(10, range));
       queryParameters.put("_Count", "false");
       queryParameters.put("_Environment", env);
   
       // executeQuery sets _commandKey in queryParameters, leaving the request parameters
       // untouched.
       Hashtable queryResult = executeQuery(pam, queryParameters, objectType, env);
   
       // Exactly one hit is required; zero or several give null.
       int nbEl = new Integer((String) queryResult.get("_nbRes")).intValue();
       if (nbEl != 1) return spcObject;
   
       Vector vresult = (Vector) queryResult.get("_result");
       Vector line = null;
       String objectKey = null;
       if (vresult.size()==1){
           line = (Vector)vresult.elementAt(0);
           // The object key is taken from the last column of the single row.
           objectKey = (String)line.lastElement(); 
       }
       if ( objectKey == null) return spcObject;
       
       try{
           // Failures of getObject are traced and leave null.
           spcObject = pam.getObject(objectKey,envide,env);
       }
       catch (Throwable t) {
           if (trace.getActive()) t.printStackTrace();
       } 
     return spcObject;
   }

   /*
   *********************************************************************
   *                                                                   *
   * Name:    executeQuery (not static)                                *
   * Input:   " PortalAccessModelIF ";                                 *
   *          " Hashtable parameters ";                                *
   *          " String objectType ";                                   *
   *          " String environment";                                   *
   * Output:  " Hashtable _result ";                                   *
   * Action:  " Execute the query via the pam and parse the result ";  *
   *********************************************************************
   */

      public Hashtable executeQuery(PortalAccessModelIF PamModelIF,Hashtable parameters, String objectType, String environment) {
          
          // The interface is cast to the concrete PortalAccessModel to reach
          // getMaskOfstaticCommand.
          PortalAccessModel pam = (PortalAccessModel) PamModelIF;
          Hashtable resultHashtable = new Hashtable();
          PAResult pacommand = null;
          String queryInstance = null;
          String nbRecordsInDB = null;
          
          try {
              // Get the mask of the object executeQuery command:
              pacommand = pam.getMaskOfstaticCommand("ExecuteQuery");
              // Without an ExecuteQuery command, the result reports zero hits so callers stop
              // there.
              if (pacommand == null) {
                resultHashtable.put("_nbRes","0");
                return resultHashtable;
              }
              
              String key = pacommand.getIdent();
              // The query runs as a normal command. Its ident is written as _commandKey into the
              // given table, which is modified in place.
              parameters.put("_commandKey", key);
              PAResult Mask = pam.executeCommand(parameters);
  
              // On reccupere le QueryInstance contenant les lignes du result query et le nombre d'enregistrements dans queryInstance
              PAMaskIF maskOnObject = Mask.getMask();
              int nbProperties = maskOnObject.getNumberOfAttributes();
              PAAttribute attributeQueryInstance = null;
              String queryInstanceName = "_QueryInstance";
              // Every mask attribute is scanned for _QueryInstance, whose properties carry the
              // encoded rows and the record count. If several match, the last one wins.
              for (int i = 0; i < nbProperties; i++) {
              PAAttribute attribute = (PAAttribute) maskOnObject.getAttribute(i);
              if (attribute.getAttributeName().equals(queryInstanceName))  {
                  queryInstance = (String) attribute.getProperty("_QueryLines");
                  nbRecordsInDB = (String) attribute.getProperty("_NbRecordsInDB");
                      }
              }
              int _NbRecordsInDB = new Integer(nbRecordsInDB).intValue();
              // For zero records only _nbRes is set, with no _title or _result entries. Otherwise
              // parseXml builds all three.
              if (_NbRecordsInDB==0 ){
                 resultHashtable.put("_nbRes", nbRecordsInDB);
              } else 
                  resultHashtable = parseXml(queryInstance,nbRecordsInDB);
              
              trace.println("\n\n_NbRecordsInDB=" + _NbRecordsInDB+"\n\n");
              
          } catch (PortalAccessException e) {
              // After a PortalAccessException the table is returned as built so far and may lack
              // _nbRes.
              e.printStackTrace();
          }
          return resultHashtable;
      }

      /*
   *********************************************************************
   *                                                                   *
   * Name:    parseXml (not static)                                    *
   * Input:   " String queryInstance ";                                *
   *          " String nbRes ";                                        *
   * Output:  " Hashtable _result ";                                   *
   * Action:  " Transform a query result in _result vector ";          *
   *********************************************************************
   */

      public Hashtable parseXml(String queryInstance, String nbRes) {
          
          Vector vtitle = new Vector();
          Vector vresult = new Vector();
          Hashtable result = new Hashtable();
          result.put("_nbRes", nbRes);

          int qi;
          // The first character of queryInstance is the field terminator and the second the record
          // terminator. Every title and field ends with fs, and every record ends with rs.
          String fs = queryInstance.substring(0, 1);
          String rs = queryInstance.substring(1, 2);

          // qi is the second rs, which closes the title record starting at index 2.
          qi = queryInstance.indexOf(rs, queryInstance.indexOf(rs)+1);
          String titlestring = queryInstance.substring(2, qi);

          String rows;
          // Rows run from just after the title record up to the last rs, and rs is appended so the
          // final row is terminated too.
          int qf = queryInstance.lastIndexOf(rs);
          rows = queryInstance.substring(qi +1, qf) + rs;
          int k = 0;
          // Example: for "|#A|B|#x|y|#" with fs '|' and rs '#', the titles are A and B, rows is
          // "x|y|#", and _result holds one row [x, y].
          while (k < titlestring.length()) {
              int j = titlestring.indexOf(fs, k);
              vtitle.addElement(titlestring.substring(k, j));
              k = j + 1;
          }

          result.put("_title", vtitle);

          k = 0;
          // Each row is cut at the next rs and split into fields like the titles, giving a Vector
          // of Vectors under _result.
          while (k < rows.length()) {
              qi = rows.indexOf(rs, k);
              if (qi < rows.length()) {
                  String cont = rows.substring(k, qi);
                  int l = 0;
                  Vector contents = new Vector();
                  while (l < cont.length()) {
                      int j = cont.indexOf(fs, l);
                      contents.addElement(cont.substring(l, j));
                      l = j + 1;
                  }
                  vresult.addElement(contents);
                  k = qi + 1;
              }
          }

          result.put("_result", vresult);

          return result;
      }
}
