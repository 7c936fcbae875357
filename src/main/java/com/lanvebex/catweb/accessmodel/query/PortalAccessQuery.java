/*
 * Runs named queries against the portal access model registered for one driver name. The
 * constructor only checks that the model exists. Each method looks the model up again through the
 * PortalAccessManager singleton and fails with a FATAL QueryManagerException if it is missing.
 * startQueryProcess finds a query command either by name in the driver's static query list or as a
 * stored request by key, then either converts its finished result or executes it. Portal and spec
 * exceptions are rewrapped as FATAL QueryManagerExceptions that keep their message.
 */
package com.lanvebex.catweb.accessmodel.query;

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

public class PortalAccessQuery 
{
    String driver;

    private static Trace trace = Trace.getInstance("QueryManager");

    public PortalAccessQuery(String driverName) throws QueryManagerException
    {
        PortalAccessModel model = null;
        driver = driverName;

		model = (PortalAccessModel)PortalAccessManager.getPortalAccessManager().getPortalAccessModel(driver);
		
        if (model == null)
            throw (new QueryManagerException(driver + " isn't defined",  QueryManagerException.FATAL));
    }
    
    /**
     * Returns null when no matching command or stored request is found.
     */
    public synchronized PAResult startQueryProcess(String query, String _queryUUID, Hashtable parameters) throws QueryManagerException
    {
        PAResult result              = null;
        PortalAccessModel model      = null;
		CATSpecRequest request       = null;

        model =  (PortalAccessModel)PortalAccessManager.getPortalAccessManager().getPortalAccessModel(driver);

        if (model == null)
            {
                throw (new QueryManagerException("model isn't initialized",  QueryManagerException.FATAL));
            }


        try {

            if (_queryUUID == null)
            {

                                      
                // The command list comes from running GetListOfQueryType in the driverName_Static
                // container.
                CATISpecAttrAccess res = (CATISpecAttrAccess) model.execute(model.getRequestInContainer("GetListOfQueryType", "ObjectInstance", model.getDriverName() + "_Static"), parameters).getOutputs(); 
                
                CATISpecAttrKey   key  = res.getAttrKey("ListOfQueryCommand");
                
                int limit                =  res.getListSize(key);
                           
                // The list is 1-based, and the loop stops at the first command whose Name equals
                // query, so later duplicates are never chosen.
                for(int i=1; (i <= limit) && (request == null); i++)
                {
                  	CATISpecObject command = res.getSpecObject(key, i);
					if (((CATISpecAttrAccess)command).getString(((CATISpecAttrAccess)command).getAttrKey("Name"), 0).equals(query))
						request = (CATSpecRequest) command;
                }
            }
            else
            {
                // A non-null key bypasses the name search, and query is then ignored.
                request = model.getRequestFromKey(_queryUUID);
            }
        }
        catch(PortalAccessException e)
        {
            throw (new QueryManagerException(e.getMessage(), QueryManagerException.FATAL));
        }
		catch(CATSpecException e)
		{
            throw (new QueryManagerException(e.getMessage(), QueryManagerException.FATAL));
		}
					
		if (request != null)
        {
            try {

				trace.println("last Step=" + ((CATResult) request.getResult()).isLastStep());
		    
                // A request whose result is already at its last step is not run again: its stored
                // result is turned into a PAResult, and otherwise the request is executed.
                if (((CATResult) request.getResult()).isLastStep()== true)
    				result = model.getPAResult(request, parameters);
				else 
					result = model.executeRequest(request, parameters);
            }
            catch(CATSpecException e)
            {
                throw (new QueryManagerException(e.getMessage(), QueryManagerException.FATAL));
            }
            catch(PortalAccessException e)
            {
                throw (new QueryManagerException(e.getMessage(), QueryManagerException.FATAL));
            }
        }

        return(result);
    }

    /**
     * Runs the same GetListOfQueryType request that startQueryProcess uses, with no parameters,
     * and returns its raw result.
     */
    public synchronized PAResult  getListOfQueryType() throws QueryManagerException
    {
        PAResult result              = null;
        PortalAccessModel model      = null;

        Object err                   = null;


        model = (PortalAccessModel)PortalAccessManager.getPortalAccessManager().getPortalAccessModel(driver);

        if (model == null)
        {
            throw (new QueryManagerException("model isn't initialized",  QueryManagerException.FATAL));
        }

        try {
                   
            // Requires an environment registered under the driver name; otherwise it fails with a
            // FATAL error naming the _Static container.
            if (model.getEnvironment(model.getDriverName())  != null){
                result = model.executeRequest(model.getRequestInContainer("GetListOfQueryType", "ObjectInstance", model.getDriverName() + "_Static"), null);  
            }
            else {
                throw (new QueryManagerException(model.getDriverName() + "_Static" + " isn't initialized",  QueryManagerException.FATAL));
            }
        }
        catch(PortalAccessException e)
        {
            throw (new QueryManagerException(e.getMessage(), QueryManagerException.FATAL));
        }

        return(result);
    }

    public synchronized PAResult executeSimpleQuery(String QueryName, Hashtable parameters) throws QueryManagerException
    {
        PAResult result              = null;

        return(result);
    }
}
