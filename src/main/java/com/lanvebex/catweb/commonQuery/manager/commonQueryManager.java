/*
 * Routes each QueryManagerIF call to a back-end manager chosen from the driver named in the object
 * identifier. The identifier is split on "|" into key=value pairs. Its QueryDrvDef value is looked
 * up in commonDriverDirectory for the query method, and the resulting type selects either the
 * access-model QueryManager or the databackendQueryManager, created fresh for each call. When the
 * delegate throws a QueryManagerException, it is rethrown as a new one with the same message and
 * type.
 */
package com.lanvebex.catweb.commonQuery.manager;

import com.lanvebex.catweb.accessmodel.data.PAMaskIF;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.commonQuery.protocol.QueryManagerIF;
import com.lanvebex.catweb.commonQuery.structure.QueryManagerException;
import com.lanvebex.catweb.commonRuntime.commonDriverDirectory;

import java.util.Hashtable;
import java.util.StringTokenizer;

public class commonQueryManager implements QueryManagerIF {
    private static Trace trace = Trace.getInstance("commonQuery");
    /**
     * Instances hold no state and only trace their creation, so creating one per request, as
     * CommonQueryAccessManager does, costs nothing else.
     */
    public commonQueryManager() {
        trace.println("Query Manager constructor");
      }


    /**
     * Returns null when the driver type is neither access-model nor data driver, because no
     * delegate is created.
     */
    public com.lanvebex.catweb.accessmodel.data.PAMaskIF getQueryMask(String queryObjectUUID) throws QueryManagerException {
         Object obj = null;
        Hashtable extracted = getObjectParameters(queryObjectUUID);
        // For example, "QueryDrvDef=X|QueryObjDef=Y" gives drvdef X; an identifier without that
        // pair gives null.
        String drvdef = (String) extracted.get("QueryDrvDef");
        // The driver lookup runs before the try block, so an exception raised here reaches the
        // caller without being rewrapped.
        int driverType = (new commonDriverDirectory()).getTypeOfDriver(drvdef,commonDriverDirectory.METHOD_QUERY);
        try {
            QueryManagerIF querymanager = null;
            if (driverType==commonDriverDirectory.DRIVER_ACCESSMODEL)
                querymanager = new com.lanvebex.catweb.query_impl.accessmodel.QueryManager();
            else if(driverType==commonDriverDirectory.DATADRIVER)
                querymanager = new com.lanvebex.catweb.query_impl.databackend.databackendQueryManager();
            PAMaskIF pamask = null;
            if (querymanager!=null) pamask = querymanager.getQueryMask(queryObjectUUID);
            return pamask;
        } catch (Throwable t) {
            // Copies the message and error type into a new QueryManagerException for the caller.
            if (t != null)
                throw new QueryManagerException(t.getMessage(), ((QueryManagerException)
                    t).getType());
          }
        return null;
          }

  /**
   * An unknown driver type returns null before any delegate is called.
   */
  public com.lanvebex.vpm.infra.CATPDMObject getObject(String queryObjectUUID) throws QueryManagerException {
        Object obj = null;
         Hashtable extracted = getObjectParameters(queryObjectUUID);
        String drvdef = (String) extracted.get("QueryDrvDef");
        int driverType = (new commonDriverDirectory()).getTypeOfDriver(drvdef,commonDriverDirectory.METHOD_QUERY);
        try {
            QueryManagerIF querymanager = null;
            if (driverType==commonDriverDirectory.DRIVER_ACCESSMODEL)
                querymanager = new com.lanvebex.catweb.query_impl.accessmodel.QueryManager();
            else if(driverType==commonDriverDirectory.DATADRIVER)
                querymanager = new com.lanvebex.catweb.query_impl.databackend.databackendQueryManager();
            else {
                return null;
            }
            return querymanager.getObject(queryObjectUUID);
        } catch (Throwable t) {
            if (t != null)
                throw new QueryManagerException(t.getMessage(), ((QueryManagerException)
                    t).getType());
          }
        return null;
          }

  /**
   * The criteria object is handed to the delegate unchanged; the delegate builds the result set.
   */
  public com.lanvebex.catweb.commonQuery.protocol.CATPDMResultSetIF executeQuery(String queryObjectUUID,
  com.lanvebex.catweb.commonQuery.structure.CATPDMQueryCriteria critere) throws QueryManagerException {
        Object obj = null;
         Hashtable extracted = getObjectParameters(queryObjectUUID);
        String drvdef = (String) extracted.get("QueryDrvDef");
        int driverType = (new commonDriverDirectory()).getTypeOfDriver(drvdef,commonDriverDirectory.METHOD_QUERY);
        try {
        QueryManagerIF querymanager = null;
            if (driverType==commonDriverDirectory.DRIVER_ACCESSMODEL)
                querymanager = new com.lanvebex.catweb.query_impl.accessmodel.QueryManager();
            else if(driverType==commonDriverDirectory.DATADRIVER)
                querymanager = new com.lanvebex.catweb.query_impl.databackend.databackendQueryManager();
            else {
                return null;
            }
            return querymanager.executeQuery(queryObjectUUID,critere);
        } catch (Throwable t) {
            if (t != null)
                throw new QueryManagerException(t.getMessage(), ((QueryManagerException)
                    t).getType());
          }
        return null;
          }  
          
          
         
 // Splits a "key=value|key=value" object identifier into its parameters
 private Hashtable getObjectParameters(String queryobjectUUID) {
        // Tokens without "=" are dropped, and a later duplicate key overwrites an earlier one; for
        // example, "QueryDrvDef=A|junk|QueryEnvDef=E" gives {QueryDrvDef=A, QueryEnvDef=E}.
        StringTokenizer st = new StringTokenizer(queryobjectUUID, "|");
        Hashtable extracted = new Hashtable(3);
        trace.println("Extract parameters from UUID object="+queryobjectUUID);
        while (st.hasMoreTokens()) {
            String tkn = st.nextToken();
            trace.println("token="+tkn);
            int pos = tkn.indexOf("=");
            if (pos!=-1) {
                String key = tkn.substring(0, pos);
                String value = null;
                // pos is always below the token length, so this test always holds, and a token
                // such as "Key=" stores an empty string.
                if (tkn.length() >= pos + 1)
                    value = tkn.substring(pos + 1);
                trace.println(key+"="+value);
                if (value!=null)
                    extracted.put(key, value);
            }
        }
        return extracted;
    }     
          
}
