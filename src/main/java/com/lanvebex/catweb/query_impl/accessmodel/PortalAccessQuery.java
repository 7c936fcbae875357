/*
 * Runs named queries through the portal access model registered for one driver name, turning model
 * and spec exceptions into QueryManagerException with code 10. The model is fetched by driver name
 * on every call, and the constructor only checks that it exists at that moment. startQueryProcess
 * either finds a query command by name in the driver's static command list or resumes a request by
 * key. It then builds a result from a request already at its last step, or else executes the
 * request. getListOfQueryType executes the same GetListOfQueryType request directly.
 */
package com.lanvebex.catweb.query_impl.accessmodel;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrAccess;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.catweb.accessmodel.data.PAResult;
import com.lanvebex.catweb.accessmodel.exception.PortalAccessException;
import com.lanvebex.catweb.accessmodel.exception.QueryManagerException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessManager;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.infra.CATResult;
import com.lanvebex.vpm.infra.CATSpecRequest;

import java.util.Hashtable;

public class PortalAccessQuery {

	String driver;
	private static Trace trace = Trace.getInstance("QueryManager");
	
	public PortalAccessQuery(String driver) throws QueryManagerException {
		super();
		this.driver = driver ;
		
		if((PortalAccessModel)(Object)PortalAccessManager.getPortalAccessManager().getPortalAccessModel(driver) == null )
			throw new QueryManagerException(driver+" isn't defined", 10);

	}
	
	/**
	 * Returns null when no command named query exists or no request is found for the key. The
	 * methods are synchronized on this instance, so calls on one PortalAccessQuery run one at a
	 * time.
	 */
	public synchronized PAResult startQueryProcess(String query, String StartedRequest, Hashtable paramList) throws QueryManagerException {
		
		PortalAccessModel model =  (PortalAccessModel)(Object)PortalAccessManager.getPortalAccessManager().getPortalAccessModel(driver);	
		PAResult result = null ;
		CATSpecRequest request = null ;
		if(model == null) 
			throw new QueryManagerException("model isn't initialized", 10);
					
		try {
			if(StartedRequest == null) {
				// look up the query command whose Name equals query in ListOfQueryCommand
				
				CATISpecAttrAccess attrAcc ;
				
				// Runs GetListOfQueryType from the driver's "_Static" container with paramList and
				// reads its outputs as attribute access, so the command list can be walked.
				attrAcc = (CATISpecAttrAccess)model.execute(
											model.getRequestInContainer("GetListOfQueryType", "ObjectInstance", model.getDriverName()+"_Static"),
											paramList).getOutputs();
				  
				CATISpecAttrKey qLinstKey = attrAcc.getAttrKey("ListOfQueryCommand");			 
				
				int qLinstSize =  attrAcc.getListSize(qLinstKey);

				// List indexes run from 1 to qLinstSize, and the loop stops at the first command
				// whose Name equals query, so with duplicate names the earliest one wins.
				for(int q = 1 ; q <= qLinstSize && request == null ; q++) {
					CATISpecObject so = attrAcc.getSpecObject(qLinstKey, q) ;
					CATISpecAttrAccess attrAcc2 = (CATISpecAttrAccess)so ;
				
					String name = attrAcc2.getString(attrAcc2.getAttrKey("Name"), 0);
					if(name.equals(query))
						request = (CATSpecRequest)(Object)so;
					
				} 
								
			} else {
				request = model.getRequestFromKey(StartedRequest);
			}
		} catch(PortalAccessException exc) {
			throw new QueryManagerException(exc.getMessage(), 10);
		}
		catch(CATSpecException exc) {
			throw new QueryManagerException(exc.getMessage(), 10);
		}
		
		if(request != null) {
	
			try {
				trace.println("last Step="+((CATResult)(Object)request.getResult()).isLastStep() );
				if(((CATResult)(Object)request.getResult()).isLastStep()	) {
					//request already processed: build the result from it
					result = model.getPAResult(request, paramList);	
				} else { 
					//process the request
					result = model.executeRequest(request, paramList);
				}
			} catch(CATSpecException exc) {
				throw new QueryManagerException(exc.getMessage(), 10);
			} catch(PortalAccessException exc) {
				throw new QueryManagerException(exc.getMessage(), 10);
			}
		}
			
		return result ;
	}

	public synchronized PAResult getListOfQueryType() throws QueryManagerException {
		Object result = null ;
		PortalAccessModel model =  (PortalAccessModel)(Object)PortalAccessManager.getPortalAccessManager().getPortalAccessModel(driver);			
		if(model == null) 
			throw new QueryManagerException("model isn't initialized", 10);
		
		try {
			// The environment is checked under the bare driver name, while the request comes from
			// the container named driver plus "_Static"; the error message names that _Static
			// container.
			if(model.getEnvironment(model.getDriverName()) == null) {
				throw new QueryManagerException(model.getDriverName()+"_Static isn't initialized", 10);
			} else { 
								
				return model.executeRequest(
						model.getRequestInContainer("GetListOfQueryType", "ObjectInstance", model.getDriverName()+"_Static")
					,null) ;
			}
		} catch(PortalAccessException exc) {
			throw new QueryManagerException(exc.getMessage(), 10);
		}
		
	}
	
	public synchronized PAResult executeSimpleQuery(String query,Hashtable wherkList) throws QueryManagerException {
		return null ;
	}
}
