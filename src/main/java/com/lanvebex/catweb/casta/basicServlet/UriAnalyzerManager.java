/*
 * Hands out BasicUriAnalyzer instances for request URIs through static synchronized factory
 * methods. Building a manager stores it in the static UAM field, which getBasicUriAnalyzer calls
 * through.
 */
package com.lanvebex.catweb.casta.basicServlet;

import com.lanvebex.catweb.databackend.dataType.KeywordValue;

import java.util.Hashtable;

public class UriAnalyzerManager {
    static UriAnalyzerManager UAM = null;

    Hashtable                 running_services_objects;

    Hashtable                 factory_objects;

    static Object             NON_RUNNING         = new Object();

    static Object             NON_FOUND           = new Object();

    public UriAnalyzerManager(String i_tracager) {
        running_services_objects = new Hashtable();
        factory_objects = new Hashtable();
        initialize(i_tracager);
        // The most recently built manager replaces any earlier one in UAM.
        UAM = this;
    }

    private synchronized void initialize(String i_tracager) {
    }

    /**
     * Static synchronized methods lock the class object, so analyzers are built one at a time
     * across all threads.
     */
    public static synchronized BasicUriAnalyzer getBasicUriAnalyzer2(
            String uri_requested, KeywordValue[] param_list) {
            return new BasicUriAnalyzer(  uri_requested,  param_list);
    }

    public static synchronized BasicUriAnalyzer getBasicUriAnalyzer(
            String uri_requested, KeywordValue[] param_list) {
        // getBasicUriAnalyzer2 is static, so this call is bound to the class and does not use the
        // UAM instance.
        return UAM.getBasicUriAnalyzer2(  uri_requested,   param_list);
    }
}
