/*
 * Keeps one shared instance, created lazily, that turns a query definition resource name into the
 * list of driver names it needs or into a QueryManagerDefinition. Names ending in "xml" are parsed
 * once and cached in a Hashtable keyed by the name, and both public methods share that cache.
 * Names ending in "properties" are read again on every call, through queryDescriptorProperties or
 * databackendQueryManagerDefinition. Any other suffix yields an empty array or null.
 */
package com.lanvebex.catweb.commonQuery.manager;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.commonQuery.structure.QueryDriverDefinition;
import com.lanvebex.catweb.commonQuery.structure.QueryManagerDefinition;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;
import com.lanvebex.catweb.query_impl.databackend.databackendQueryManagerDefinition;
import com.lanvebex.catweb.query_impl.databackend.queryDescriptorProperties;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class QuerySessionManager {
    private static Trace trace = Trace.getInstance("QuerySessionManager");
    /**
     * Created on the first call to getQuerySessionManager and never reset afterwards.
     */
    private static QuerySessionManager querySessionManager = null;
    /**
     * Cache of parsed XML definitions keyed by resource name; stays null until the first xml name
     * is requested.
     */
    private Hashtable queryDefinition = null;

    private QuerySessionManager() {
     }


    public static QuerySessionManager getQuerySessionManager() {
        if (querySessionManager == null) {
            querySessionManager = new QuerySessionManager();
        }
        return querySessionManager;
    }

    /**
     * Returns each distinct driver name once, in first-seen order; for example, drivers named A,
     * B, A give {A, B}.
     */
    public String[] getDriversInstancesRequired(String querydef) {
        trace.println("QuerySessionManager.getDriversInstancesRequired:"+querydef);
        if (querydef.endsWith("xml")) {
            if (queryDefinition==null) queryDefinition = new Hashtable(2);
            QueryManagerDefinition qmd = (QueryManagerDefinition) queryDefinition.get(querydef);
            if (qmd==null) {
                qmd = new QueryManagerDefinition(querydef);
                queryDefinition.put(querydef,qmd);
            }
            // Null when the XML held no Driver element, including when parsing failed inside
            // QueryManagerDefinition, since that failure is caught there.
            Hashtable def_drivers = qmd.getDriversDefinition();
            if (def_drivers != null) {
                Vector dataBackends = new Vector(0);
                Enumeration drivers = def_drivers.elements();
                while (drivers.hasMoreElements()) {
                    String drivername = ((QueryDriverDefinition) drivers.nextElement()).getName();
                    // Vector.contains compares with equals, so a driver name reached through
                    // several keys is added only once.
                    if (!dataBackends.contains(drivername))
                        dataBackends.addElement(drivername);
                }
                String[] backends = new String[dataBackends.size()];
                dataBackends.copyInto(backends);
                return backends;
            } else
                return new String[0];
        } else {
            if (querydef.endsWith("properties")) {

                try {
                    queryDescriptorProperties qdp = new queryDescriptorProperties(querydef);
                    Vector dataBackends = new Vector(0);

                    // Driver ids and whole drivers are merged into one list, so a name found in
                    // both sources appears once.
                    KeywordValue[] drivers = qdp.getDriversId();
                    if (drivers != null) {
                        for (int i = 0; i < drivers.length; i++) {
                            String drivername = drivers[i].getValue();
                            if (!dataBackends.contains(drivername))
                                dataBackends.addElement(drivername);
                        }
                    }
                    String[] valdriver = qdp.getWholeDrivers();
                    if (valdriver != null) {
                        for (int i = 0; i < valdriver.length; i++) {
                            if (!dataBackends.contains(valdriver[i]))
                                dataBackends.addElement(valdriver[i]);
                        }
                    }

                    String[] backends = new String[dataBackends.size()];
                    dataBackends.copyInto(backends);
                    return backends;

                } catch (Exception e) {
                    // The failure is only printed and control falls through to the empty array
                    // below, so a caller sees the same result as for a file with no drivers.
                    e.printStackTrace();
                }
            }
        }
        return new String[0];
    }

    /**
     * Unlike the xml path, a properties name is not cached: each call builds a new definition
     * whose driver table comes from databackendQueryManagerDefinition, and the
     * QueryManagerDefinition constructor does no parsing because the name doesn't end in xml.
     */
    public QueryManagerDefinition getQueryDefinition(String querydef) {
        trace.println("QuerySessionManager.getDriversInstancesRequired:"+querydef);
        if (querydef.endsWith("xml")) {
            if (queryDefinition==null) queryDefinition = new Hashtable(2);
            QueryManagerDefinition qmd = (QueryManagerDefinition) queryDefinition.get(querydef);
            if (qmd==null) {
                qmd = new QueryManagerDefinition(querydef);
                queryDefinition.put(querydef,qmd);
            }
            return qmd;
        } else {
            if (querydef.endsWith("properties")) {
                databackendQueryManagerDefinition bqmd = new databackendQueryManagerDefinition(querydef);
                Hashtable def_drivers = bqmd.getDriversDefinition();
                QueryManagerDefinition qmd = new QueryManagerDefinition(querydef);
                qmd.setDriversDefinition(def_drivers);
                return qmd;
            }
        }
        // Null for any suffix other than xml or properties.
        return null;
    }

 }
