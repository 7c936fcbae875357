package com.lanvebex.catweb.classicVPM1.session;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.HTMLStyleClass;
import com.lanvebex.catweb.casta.HTMLrenderHelper;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.cdmaBOM.CDMAUuid;
import com.lanvebex.catweb.cdmaBOM.utils.vpmMatrixServices;
import com.lanvebex.catweb.classicVPM1.utils.byteToStringServices;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.documents.VPMDocument;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Promotes or demotes a set of selected documents through the DataDriverManager and reports the
 * outcome. getSelection parses the request's Keyword/Value pairs into parallel uuid and name
 * arrays and stores the promote or demote choice in the action field, so perform must call it
 * before using docsNameSelected or action. For each uuid, perform infers a document type from its
 * text, builds a blank PELeaf or PENode of that type, attaches a CDMAUuid, and calls
 * updateProperty with the action. The results, keyed by document name, are rendered as HTML when
 * that output is requested.
 */
public class PromoteDocument implements RequestPerform {
    
	private static Trace actionTrace = Trace.getInstance("Action-VPM1");
	
	PELeaf ActionAssociated = null;
	
	/**
	 * Holds either "promote" or "demote", set by getSelection. getSelection does not reset it, so
	 * a request lacking both keywords leaves the value it already held.
	 */
	String action = null;
	
	/**
	 * Names parallel to the uuid array returned by getSelection, so index i in perform names the
	 * i-th selected uuid.
	 */
	String[] docsNameSelected;

	
	public ResultObject perform(RequestObject actRequest) {		
        actRequest.getUri();
		actRequest.getUser();
		String paremeters = actRequest.getParameters();
		Hashtable parameters =actRequest.getParametersAsHashtable();
		Hashtable htPromotedDoc = new Hashtable();
       
		DataDriverManager driverManager = (DataDriverManager)DataGlobalDirectoryServer.get("DataDriverManager");		
        PEType currentType = (PEType)(Object)driverManager.getTypeByUuid("Classic VPM1",new defaultUuidImpl("default","ACTION"), null).getReturnValues()[0];
        
        PELeaf[] returnValues=null;
        returnValue rv;
        
        // Get the selected documents (xml) 
        String[] tabDocsUuidSelected  = getSelection(paremeters);
        for (int i=0; i<tabDocsUuidSelected.length; i++) {
    		actionTrace.println(" Promote Document: Selected Uuid " + tabDocsUuidSelected[i]);
    		byteToStringServices serv = new byteToStringServices();
    		
    		// The bytes serve twice: read as text to find a type keyword, and as the input to the
    		// CDMAUuid below.
    		byte[] tabConvertedUuid = serv.stringToSeq(tabDocsUuidSelected[i]);
    		String translatedDocUuid =  new String(tabConvertedUuid);
    		actionTrace.println(" Promote Document: translatedDocUuid: "+ translatedDocUuid);
    		String docType=" ";
    		// Keywords are tested in this order, so text containing both CATIA_MODEL and PART maps
    		// to CATIA_MODEL. Otherwise any text containing PART maps to PART_LIST, and uuids
    		// matching no keyword are skipped.
    		if (translatedDocUuid.indexOf("CATIA_MODEL")!=-1) 
    			docType="CATIA_MODEL";
    		else if (translatedDocUuid.indexOf("PART")!=-1) 
    			docType="PART_LIST";
    		else if (translatedDocUuid.indexOf("DOCUMENT")!=-1) 
    			docType="DOCUMENT";
    		else if (translatedDocUuid.indexOf("FEAT")!=-1) 
    			docType="FEATURE";
    		else continue;
    		PEType type=null;
    		rv=null;
    		returnValues=null;
    		rv=driverManager.getTypeByUuid("Classic VPM1",new defaultUuidImpl("default",docType),null);
    		returnValues=rv.getReturnValues();
    		if(returnValues != null) type=(PEType)(Object)returnValues[0];	
    		CDMAUuid cdmaUuid= new CDMAUuid(tabConvertedUuid);
    		actionTrace.println(" Promote Document: cdmaUuid cree with env "+ cdmaUuid.getPrivateEnv());
    		// Default values
    		PEAttribute[] listAttribs = type.getAttributes(cdmaUuid.getEnv().trim());
    		if(listAttribs == null) listAttribs = new PEAttribute[0];
    		actionTrace.println(" Promote Document: listAttribs length: "+ listAttribs.length);
    		String[] defaultValues = new String[listAttribs.length];
    		for(int cpt=0; cpt<listAttribs.length; cpt++) defaultValues[cpt] = new String("");

    		PELeaf object = null;
    		// PART_LIST becomes a PENode and DOCUMENT or FEATURE a plain PELeaf. CATIA_MODEL
    		// becomes a PELeaf with a model extension and a VPMDocument placed at the identity
    		// matrix, using the uuid's database, coid, compid, env and catab.
    		if (type.getName().equals("PART_LIST"))
    		{
    			object = new PENode(null, type, defaultValues, null);
    		}
    		else if (type.getName().equals("DOCUMENT")||type.getName().equals("FEATURE"))
    		{
    			object = new PELeaf(null, type, defaultValues);
    		}
    		else if (type.getName().equals("CATIA_MODEL"))
    		{
    			object = new PELeaf(null, type, defaultValues);
    			object.setExtension("model");
    			// Definition of the document 
    			double [] matrice3D = vpmMatrixServices.getIdentity();
    			object.setDocument(new VPMDocument(cdmaUuid.getDBName(),matrice3D,cdmaUuid.getCoid(),cdmaUuid.getCompid(),cdmaUuid.getEnv(),cdmaUuid.getCatab()));	
    		}
    		actionTrace.println(" Promote Document: Node created");
    		object.setUuid(cdmaUuid);
    		actionTrace.println(" Promote Document: Promote/demote the object? " + action);
    		
    	    returnValue result = driverManager.updateProperty(action, "", object, null);
    	    // Skipped uuids still advance i, so the name lookup stays aligned; if two documents
    	    // share a name, only the last result is kept.
    	    htPromotedDoc.put(docsNameSelected[i], result);
    	    PELeaf retObj[]= result.getReturnValues();
    	    actionTrace.println("Promote Document: updateProperty Res Name = " + retObj[0].getName());
    	    actionTrace.println("Promote Document: updateProperty Res = " + result.getErrorCode());
    	    actionTrace.println("Promote Document: updateProperty Res = " + result.getStatus());
    	    actionTrace.println(" Promote Document:ReturnValues: " + result.getReturnValues());
        }

		ResultObject actionResult = null;
		actionResult = new ResultObject(null, "");
		// For any other output type the response stays the empty ResultObject. For HTML, the
		// results and the action go into the request's parameter table for the renderer.
		if (actRequest.getOutput().equals("text/html")) {
			HTMLrenderHelper renderHelper = HTMLStyleClass.getHTMLRenderHelper(this);
			parameters.put("PromotedDocuments", htPromotedDoc);
			parameters.put("PromoteDemote", action);
			actionResult = renderHelper.render(parameters, actRequest);
		}
		return actionResult; 
				
    }	// End Perform

	private String[] getSelection(String parameters) {
		int start;
		int end;
		int posValue1;
		
		Vector tabDocsUuidVector = new Vector();		// Used to store the uuid of the selected documents
		Vector tabDocsNameVector = new Vector();		// Used to store the names of the selected documents
		
		String value = "";
		String docSelectedName = null;
		posValue1 = 0;
		start = parameters.indexOf("<Keyword>",0);
		while(start != -1){
			end = parameters.indexOf("</Keyword>",start);
			String action = parameters.substring(start+"<Keyword>".length(),end);
			// Assumes the Value tag follows the Keyword tag directly, as in
			// <Keyword>check1</Keyword><Value>u__n</Value>.
			posValue1 = end + "</Keyword><Value>".length();
			end = parameters.indexOf("</Value>",posValue1);
			value = parameters.substring(posValue1,end);
			// Any keyword containing "check" is a selection. Otherwise a keyword containing
			// Promote or Demote sets the action, with Promote winning if both appear.
			if ((action.length() > 0) && (action.indexOf("check") != -1)) {
				if (value == null){
					value = "";
					docSelectedName = "";
				}
				else {
					// Value is "<uuid>__<name>"
					docSelectedName = value;
					// Splits at the first "__", so "ABC__Doc1" gives uuid "ABC" and name "Doc1".
					// Without the marker the whole value serves as both uuid and name.
					int posDoubleUnderline = value.indexOf("__");
					if (posDoubleUnderline != -1) {
						docSelectedName = docSelectedName.substring(posDoubleUnderline + 2);
						value = value.substring(0,posDoubleUnderline);
					}
				} 
				tabDocsNameVector.addElement(docSelectedName);
				tabDocsUuidVector.addElement(value);
			}
			else 
				if (action.indexOf("Promote") != -1)	this.action = "promote";
				else
					if (action.indexOf("Demote") != -1)	this.action = "demote";
			start = parameters.indexOf("<Keyword>",posValue1);
		}
		
		docsNameSelected = new String[tabDocsNameVector.size()];
		tabDocsNameVector.copyInto(docsNameSelected);
	
		String[] tabDocsUuidSelected = new String[tabDocsUuidVector.size()];
	    tabDocsUuidVector.copyInto (tabDocsUuidSelected);
	    
		   
		return tabDocsUuidSelected;
	}	// end getSelection
}
