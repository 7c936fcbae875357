/*
 * Answers object, mask and query calls for identifiers made of key=value pairs joined by '|', such
 * as those CATPDMResultSet builds. Each public method parses the identifier, fetches the portal
 * access model named by QueryDrvDef and requires it to be connected before delegating.
 * executeQuery loads the query container definition once per instance and instantiates its
 * ExecuteQuery request. It then stores the criteria expression in the request inputs, executes the
 * request, and copies each output string list into a CATPDMResultSet as one row.
 */
package com.lanvebex.catweb.query_impl.accessmodel;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.CATDocumentModule.DocPersistencySelector;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessManager;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.commonQuery.protocol.CATPDMResultSetIF;
import com.lanvebex.catweb.commonQuery.protocol.QueryManagerIF;
import com.lanvebex.catweb.commonQuery.structure.CATPDMQueryCriteria;
import com.lanvebex.catweb.commonQuery.structure.QueryManagerException;
import com.lanvebex.catweb.tools.resource.ResourceServices;
import com.lanvebex.vpm.infra.CATPDMObject;
import com.lanvebex.vpm.infra.CATSpecRequest;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class QueryManager implements QueryManagerIF {
	
	private static Trace trace = Trace.getInstance("QueryManager");
	
	/**
	 * Loaded from QueryContainerDefinition.xml on the first executeQuery call and reused by later
	 * calls on this instance.
	 */
	private CATIContainer  _queryContainerDef = null ;
	
	public QueryManager() {
		trace.println("Query Manager constructor");
	}
	
	public PAMaskIF getQueryMask(String objectUUID) throws QueryManagerException {
		
		PortalAccessModel model = null ;
		
		Hashtable objParams = getObjectParameters(objectUUID) ;
		String paDriver = (String)objParams.get("QueryDrvDef");
		model = (PortalAccessModel)(Object)PortalAccessManager.getPortalAccessManager().getPortalAccessModel(paDriver);
		
		// Code 10 marks an undefined driver or model and 255 a model that is not connected;
		// getObject and executeQuery use the same codes.
		if(paDriver == null || model == null)
			throw new QueryManagerException(paDriver+" is not defined", 10);
		else {
			
			if ( ! model.isConnected() ) {
				throw new QueryManagerException(paDriver+" is not connected", 255);
			}
			// The mask is chosen by object and environment names plus the _QUERYMASK tag, while
			// executeQuery reads the _RESULTMASK of the same pair as result metadata.
			return model.getMask((String)objParams.get("QueryObjDef"), (String)objParams.get("QueryEnvDef"), "_QUERYMASK");
			
		}

				
	}

	public CATPDMObject getObject(String objectUUID) throws QueryManagerException {
		PortalAccessModel model = null ;
		
		Hashtable objParams = getObjectParameters(objectUUID) ;
		String paDriver = (String)objParams.get("QueryDrvDef");
		model = (PortalAccessModel)(Object)PortalAccessManager.getPortalAccessManager().getPortalAccessModel(paDriver);
		
		if(paDriver == null || model == null)
			throw new QueryManagerException(paDriver+" is not defined", 10);
		else {
			
			if ( ! model.isConnected() ) {
				throw new QueryManagerException(paDriver+" is not connected", 255);
			}
		
			// Also needs QueryUUID in the identifier, the pair CATPDMResultSet appends to the
			// value of the _UUID column.
			return (CATPDMObject)(Object)model.getObject((String)objParams.get("QueryUUID"), (String)objParams.get("QueryObjDef"),(String)objParams.get("QueryEnvDef") );
			
		}
	}

	/**
	 * Returns null instead of throwing when a PortalAccessException or CATSpecException occurs
	 * after the connection check; such exceptions are only printed when tracing is active.
	 */
	public CATPDMResultSetIF executeQuery(String queryUUID,  CATPDMQueryCriteria criteria ) throws QueryManagerException {
		CATPDMResultSetIF resultset = null ;
		Hashtable queryParams = getObjectParameters(queryUUID) ;
		
		String paDriver = (String)queryParams.get("QueryDrvDef");
		PortalAccessModel model =  (PortalAccessModel)(Object)PortalAccessManager.getPortalAccessManager().getPortalAccessModel(paDriver);			
		if(paDriver == null || model == null)
			throw new QueryManagerException(paDriver+" is not defined", 10);
		try {
		if ( ! model.isConnected() ) {
			throw new QueryManagerException(paDriver+" is not connected", 255);
		}
		if(_queryContainerDef == null ) {
			//resource stream 
			InputStream ris = ResourceServices.getInstance().getResourceAsStream("QueryContainerDefinition.xml");
			
		    DocPersistencySelector pSelect = (DocPersistencySelector)model.getDocument().load(ris,"CATSpecXMLInputStreamHandler");
		  
			_queryContainerDef = pSelect.getContainer()[0];
		}
		
		CATSpecRequest masterRequest = null ;
		
		CATSpecObject so = ((CATSpecContainer)(Object)_queryContainerDef).findStartUp("ExecuteQuery.SU", "ObjectInstance");
		trace.println("XQL Criteria="+criteria.getCriteriaExpression());
		if(so != null) { 
			try {
			
			// The startup object's ExecuteQuery.1 attribute holds a request template, which is
			// instantiated in the query container definition.
			masterRequest = (CATSpecRequest)(Object)((CATSpecRequest)(Object)so.getSpecObject(so.getAttrKey("ExecuteQuery.1"),0)).instanciateRequest("ExecuteQuery", _queryContainerDef)  ;
			setValue("_criteria", criteria.getCriteriaExpression(), masterRequest.getInputs() );
			CATSpecRequest request = model.executeRequest(masterRequest) ;
			CATPDMResultSet rset = new CATPDMResultSet(queryParams);
			PAMaskIF rmask = model.getMask((String)queryParams.get("QueryObjDef"),(String)queryParams.get("QueryEnvDef"),"_RESULTMASK" );
			rset.setMetaData(rmask);
			//Create a CATPDMResultSet 
			//	setMetaData
			//  addRow
			CATSpecObject response = (CATSpecObject)(Object)request.getOutputs();
			CATISpecAttrKey [] outputKeys = response.listAttrKeys();
			int sizeoutputKeys =  0 ;
			
			if(outputKeys != null)
				sizeoutputKeys = outputKeys.length;
				
				// Each output attribute becomes one row, in the order listAttrKeys returns them;
				// with no keys the result set has no rows and next returns false.
				for(int r = 0 ;  r < sizeoutputKeys  ; r++ ) {

					rset.addRow(response.getStringList(outputKeys[r]));
				}
			request.remove(); //detruit request et ses resultats
				
				resultset = rset ;
			} catch(CATSpecException exc) {
				if(trace.getActive()) {
					exc.printStackTrace();
				}
			}	
		} else {
			throw new QueryManagerException("ExecuteQuery request is not defined", 10);
		}
		

		
		}catch(PortalAccessException exc) {
			if(trace.getActive()) {
				exc.printStackTrace();
			}
		}

		return resultset ;
	}


	/**
	 * Writes value into the string attribute named key, at index 0, of the request inputs; a
	 * CATSpecException is printed when tracing is active and then rethrown to executeQuery.
	 */
	private void setValue(String key, String value , CATISpecObject querySUResponse) throws CATSpecException {
		try {
			CATISpecAttrKey keyAttr = ((CATISpecAttrAccess)querySUResponse).getAttrKey(key);

			((CATISpecAttrAccess)querySUResponse).setString(keyAttr, value, 0);

		} catch (CATSpecException exc) {
			if(trace.getActive()) {
				exc.printStackTrace();
			}
			throw exc;
		}
		
	}

	/**
	 * Splits on '|' and maps the text before the first '=' to the rest, so
	 * "QueryDrvDef=D|QueryUUID=a=b" gives QueryDrvDef→D and QueryUUID→"a=b". Tokens without '='
	 * are skipped, and a later duplicate key overwrites an earlier one.
	 */
	private Hashtable getObjectParameters(String objectUUID) {
		StringTokenizer stok = new StringTokenizer(objectUUID, "|");
		Hashtable HTable = new Hashtable(3);
		String token = null ;
		trace.println("Extract parameters from UUID object="+objectUUID);
		while(stok.hasMoreTokens()) {
			token = stok.nextToken();
			trace.println("token="+token);
			int pos =  token.indexOf("=");
			if(pos != -1) {
				String key = token.substring(0, pos);
				String value = null ;
				// pos indexes a character of the token, so pos + 1 never exceeds its length and
				// this test always passes; a token ending in '=' stores an empty value.
				if(token.length() >= pos + 1 )
					value = token.substring(pos+1);
				trace.println(key+"="+value);
				if(value != null)
					HTable.put(key, value);
				
			}
		}
		
		return	HTable;
	}

	


}
