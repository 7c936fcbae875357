/*
 * Resolves query requests against portal access drivers, each named in a UUID string made of
 * pipe-separated key=value pairs. Each public method splits that string into a parameter table. It
 * then looks up the driver named by QueryDrvDef through the PortalAccessManager singleton and
 * rejects it with code 10 when unknown or code 255 when not connected. A connected driver then
 * returns a query mask or a single object, or runs an ExecuteQuery request whose outputs become
 * the rows of a CATPDMResultSet. The request container is read from an XML resource on the first
 * executeQuery call and reused by later calls on the same instance.
 */
package com.lanvebex.catweb.accessmodel.query;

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
import com.lanvebex.catweb.accessmodel.exception.QueryManagerException;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessManager;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.resource.ResourceServices;
import com.lanvebex.vpm.infra.CATPDMObject;
import com.lanvebex.vpm.infra.CATSpecRequest;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class QueryManager implements QueryManagerIF
{
    private static Trace trace = Trace.getInstance("QueryManager");
    // container holding the query requests, loaded once from QueryContainerDefinition.xml
    private CATIContainer _queryContainerDef = null;


    public QueryManager()
    {

        trace.println("Query Manager constructor");

    }

    /**
     * Returns the driver's input mask for the object and environment named by QueryObjDef and
     * QueryEnvDef; a missing key passes null to getMask, since Hashtable.get returns null for it.
     */
    public PAMaskIF getQueryMask(String UUID) throws QueryManagerException
    {
        // get driver definition
        Hashtable objectParameters = getObjectParameters(UUID);

        String pDrvDef = (String) objectParameters.get("QueryDrvDef");

        // check if the session is accessible
        // check if this driver is known
        PortalAccessManager pam = PortalAccessManager.getPortalAccessManager();
        PortalAccessModel driver = (PortalAccessModel) pam.getPortalAccessModel(pDrvDef);

        if ((pDrvDef == null) || (driver == null))
        {
            // Code 10 covers both a UUID without a QueryDrvDef entry and a driver name the access
            // manager does not know.
            throw new QueryManagerException(pDrvDef + " is not defined", 10);
        }
        else
        {
            if (!driver.isConnected())
            {
                // Code 255 marks a driver that is known but has no open connection.
                throw new QueryManagerException(pDrvDef + " is not connected", 255);
            }
            else
            {

                // "_QUERYMASK" selects the input mask, while executeQuery asks the same driver for
                // "_RESULTMASK" to describe the result columns.
                return driver.getMask((String) objectParameters.get("QueryObjDef"), (String) objectParameters.get("QueryEnvDef"), "_QUERYMASK");
            }
        }
    }

    /**
     * Fetches one object by the QueryUUID value of the string from the driver, with the same
     * definition and connection checks as getQueryMask.
     */
    public CATPDMObject getObject(String UUID) throws QueryManagerException
    {
        // get driver definition
        Hashtable objectParameters = getObjectParameters(UUID);

        String pDrvDef = (String) objectParameters.get("QueryDrvDef");

        // check if the session is accessible
        // check if this driver is known
        PortalAccessManager pam = PortalAccessManager.getPortalAccessManager();
        PortalAccessModel driver = (PortalAccessModel) pam.getPortalAccessModel(pDrvDef);

        if ((pDrvDef == null) || (driver == null))
        {
            throw new QueryManagerException(pDrvDef + " is not defined", 10);
        }
        else
        {
            if (!driver.isConnected())
            {
                throw new QueryManagerException(pDrvDef + " is not connected", 255);
            }
            else
            {

                return (CATPDMObject) driver.getObject((String) objectParameters.get("QueryUUID"), (String) objectParameters.get("QueryObjDef"), (String) objectParameters.get("QueryEnvDef"));
            }
        }
    }


    /**
     * Runs the query and returns null, rather than throwing, when the driver raises a
     * PortalAccessException or the request raises a CATSpecException.
     */
    public CATPDMResultSetIF executeQuery(String UUID, CATPDMQueryCriteria criteria) throws QueryManagerException
    {
        // /////////////////////////////////////////////////////////////////////////////////////////////////////
        // first get a connected driver
        // second execute the request
        // third manage result
        // the request is instanciated from the container loaded once
        // from the xml file
        // after the call to the service the output values are accessible
        // /////////////////////////////////////////////////////////////////////////////////////////////////////
        Hashtable objectParameters = getObjectParameters(UUID);

        String pDrvDef = (String) objectParameters.get("QueryDrvDef");

        // check if the session is accessible
        // check if this driver is known
        PortalAccessManager pam = PortalAccessManager.getPortalAccessManager();
        PortalAccessModel driver = (PortalAccessModel) pam.getPortalAccessModel(pDrvDef);

        if ((pDrvDef == null) || (driver == null))
        {
            throw new QueryManagerException(pDrvDef + " is not defined", 10);
        }
        else
        {
            try
            {

                if (!driver.isConnected()) 
                {
                    // check if connected driver
                    throw new QueryManagerException(pDrvDef + " is not connected", 255);
                }

                // Loaded through the document of the first connected driver that reaches here;
                // later calls reuse this container whatever driver they target.
                if (_queryContainerDef == null)
                {
                    ResourceServices resServices = ResourceServices.getInstance();
                    InputStream input = resServices.getResourceAsStream("QueryContainerDefinition.xml");
                    // Only the first container of the loaded document is kept.
                    _queryContainerDef = ((DocPersistencySelector) driver.getDocument().load(input,
                            "CATSpecXMLInputStreamHandler")).getContainer()[0];
                }

                // The start-up object supplies the request template; when it is absent no query
                // can be built and the method throws with code 10.
                CATSpecObject startUp = ((CATSpecContainer) _queryContainerDef).findStartUp("ExecuteQuery.SU",
                        "ObjectInstance");
                trace.println("XQL Criteria="+criteria.getCriteriaExpression());

                if (startUp != null)
                {
                    try
                    {

                        // The template request sits at index 0 of the start-up's ExecuteQuery.1
                        // attribute.
                        CATSpecRequest startUpRequest = (CATSpecRequest) startUp.getSpecObject(startUp.getAttrKey("ExecuteQuery.1"),
                                0);

                        // Each call instantiates its own ExecuteQuery request from the template
                        // inside the shared container.
                        CATSpecRequest queryRequest = (CATSpecRequest) startUpRequest.instanciateRequest("ExecuteQuery",
                                _queryContainerDef);
                        // The criteria expression is the only input set on the request; a failure
                        // to set it ends the query, which then returns null.
                        setValue("_criteria", criteria.getCriteriaExpression(), queryRequest.getInputs());


                        // execute and build the result set
                        CATSpecRequest resultRequest = driver.executeRequest(queryRequest);
                        // The result set keeps the parsed parameters, and its metadata comes from
                        // the driver's result mask.
                        CATPDMResultSet r = new CATPDMResultSet(objectParameters);
                        r.setMetaData(driver.getMask((String) objectParameters.get("QueryObjDef"), (String) objectParameters
                                .get("QueryEnvDef"), "_RESULTMASK"));

                        CATSpecObject o = (CATSpecObject) resultRequest.getOutputs();
                        // Each output attribute becomes one row, read as a string list; a null key
                        // list yields a result set with no rows.
                        CATISpecAttrKey[] keys = o.listAttrKeys();
                        int count = (keys == null) ? 0 : keys.length;
                        for (int i = 0; i < count; i++)
                        {
                            r.addRow(o.getStringList(keys[i]));
                        }

                        
                        // The outputs have already been read into rows before the result request
                        // is removed.
                        resultRequest.remove();

                        return r;
                    }
                    catch (CATSpecException e)
                    {
                        if (trace.getActive()) e.printStackTrace();
                    }
                }
                else  // warns startUp is null
                {
                    throw new QueryManagerException("ExecuteQuery request is not defined", 10);
                }
            }
            catch (PortalAccessException pae)
            {
                if (trace.getActive()) pae.printStackTrace();
            }
        }
        // Reached after a caught CATSpecException or PortalAccessException.
        return null;
    }

    /**
     * Writes a string attribute of the request inputs at index 0; errors are traced and passed on.
     */
    private void setValue(String key, String value, CATISpecObject inputs) throws CATSpecException
    {
        try
        {
            CATISpecAttrKey keyRef = ((CATISpecAttrAccess) inputs).getAttrKey(key);
            ((CATISpecAttrAccess) inputs).setString(keyRef, value, 0);
        }
        catch (CATSpecException e)
        {
            if (trace.getActive()) e.printStackTrace();
            throw e;
        }
    }

    /**
     * Splits at '|' and then at the first '=' of each token, so "QueryDrvDef=D1|QueryObjDef=Part"
     * gives QueryDrvDef→D1 and QueryObjDef→Part, and "a=b=c" gives key "a" with value "b=c".
     * Tokens without '=' are skipped, "key=" stores an empty string, and a repeated key keeps its
     * last value. StringTokenizer returns no empty token between two consecutive '|'.
     */
    private Hashtable getObjectParameters(String UUIDString)
    {
        // splits "key=value|key=value|..." into a table
        StringTokenizer st = new StringTokenizer(UUIDString, "|");
        Hashtable parameters = new Hashtable(3);
        String token;
        String value;
        int index;
        trace.println("Extract parameters from UUID object="+UUIDString);

        while (st.hasMoreTokens())
        {
            token = st.nextToken();
            trace.println("token="+token);
            index = token.indexOf("=");
            if (index != -1)
            {
                String key = token.substring(0, index);
                value = null;
                if (token.length() >= (index + 1))
                {
                    value = token.substring(index + 1);

                }
                trace.println(key+"="+value);
                if (value != null) parameters.put(key, value);
            }
        }
        return parameters;
    }
}
