/*
 * Loads a driver properties file, first from a URL built on the browser code base and, if that
 * fails, from the classpath. It then reads numbered type entries into a uuid-to-extension table
 * and sets a trace flag. The constructor does all the loading and then calls populateList, and the
 * getters return the state that populateList fills in.
 */
package com.lanvebex.catweb.optegradriver;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

public class OptegraProperties
{

    Vector listofConfigurations = new Vector(0);


        private ExtendedProperties properties = null;
        private int numberOfGroups = 0;
        /**
         * Maps each type's uuid to its Extension value and is filled once by populateList.
         */
        private Hashtable type_to_shell = new Hashtable();
        private boolean trace_enabled = false;
  
    public OptegraProperties(String propertyFile) throws IOException {

        if (properties == null) {
            properties = new ExtendedProperties();

        try {
        String propertiesf = null;

        // Verify current value of the codeBase external variable
        if ((BrowserServices.codeBase == null) ||
            (!BrowserServices.codeBase.endsWith("/"))) {
        	propertiesf = new String("/" + propertyFile);
        } else {
        	propertiesf = new String(propertyFile);
        }
        URL url = new URL(BrowserServices.codeBase + propertiesf);
            if (url == null) {
             throw new IOException("Driver properties : " + propertyFile + " not found");
            }      
            properties.load(url.openStream());

        }
        catch (Throwable e) {

        // Fall back to loading the properties from the classpath
        try {
        // Any failure of the URL load, including a malformed URL or an unreachable stream, lands
        // here, and the classpath lookup uses an absolute resource name.
        String propertiesf = new String("/" + propertyFile);
        BufferedInputStream bi  = new BufferedInputStream(getClass().getResourceAsStream(propertiesf));
            if (bi == null) {
               System.out.println("Buffer null");
            }      
            properties.load(bi);

        }
        catch (Throwable e1) {
                e1.printStackTrace();
                // Both sources failed, so the caller gets an IOException naming the file.
                throw new IOException("Driver properties : " + propertyFile + " not found");
         }
        } 

        // Runs only after one of the two loads succeeded, because both failure paths throw first.
        populateList();
        }
    }

    private void populateList()
    {
        int value;
        // nbType is the entry count, and types are read at indices 0 to nbType-1, so nbType=2
        // reads Type.0.* and Type.1.*.
        value = properties.getIntProperty("nbType");

        String Extension, uuid;
        for(int i = 0; i < value; i++) {
            uuid = properties.getProperty("Type."+i+".uuid");
            Extension = properties.getProperty("Type."+i+".Extension");
            System.out.println("uuid="+uuid+":Extension="+Extension);
            // A repeated uuid keeps the Extension of its last entry.
            type_to_shell.put(uuid,Extension);
        }

        String trace = properties.getProperty("trace_enabled");
        // Only the exact string "true" enables tracing, and any other value or a missing key
        // leaves it false.
        if("true".equals(trace)) {
            trace_enabled = true;
        }
    }
    /**
     * Returns the internal table itself rather than a copy, so callers see and share its contents.
     */
    public Hashtable getExtensionToShell()
    {
        return type_to_shell;
    }
    public boolean getTrace()
    {
        return trace_enabled;
    }
        
}
