package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;

import java.io.IOException;
import java.util.Vector;

/**
 * A authorizedInClipboardProperties will use external properties files to build
 * information for a list of Driver.
 * @see CDriver
 *
 */                                                                         

public class authorizedInClipboardProperties {

    /** Trace facility instance */
    private static Trace trace = Trace.getInstance("Casta.Browser");
    
    // liste des identifiants de Driver
    Vector listofAuthorizedDrivers = new Vector(0);
    /** The ExtendedProperties object to read datas in  */
    private ExtendedProperties properties = null;
    /** Number of driver groups */
    private int numberOfGroups = 0;
    
    /**
     * Constructs an instance of authorizedInClipboardProperties based on an ExtendedProperties
     * @param aFileName String containing name of the properties file to retrieve datas
     */
    public authorizedInClipboardProperties (String aFileName) throws IOException {
        // Always null at construction, so the file is always read.
        if (properties == null)
        {
            try {
                properties = new ExtendedProperties(aFileName);
            } catch (IOException e) {
                if (trace.getActive()) e.printStackTrace(); 
                throw new IOException("authorizedInClipboardProperties properties : "+aFileName+" not found");
            }
            populateList ();
        }
    }

    /**
     * Set up the vector containing authorized drivers
     */
    
    private void populateList ()
    {
        String groupS = new String("group");
        // "group" gives the count; entries are "group.0.driver_id" to "group.(n-1).driver_id", and
        // missing indices are skipped.
        numberOfGroups = properties.getIntProperty(groupS);
        
        // for each Driver found
        for (int i=0;i<numberOfGroups;i++)
        {
            String driverName = new String(groupS + "." + i + ".driver_id");
	    
            String aDriver = properties.getProperty(driverName);
            
            if (aDriver != null) 
            {
                listofAuthorizedDrivers.addElement(aDriver);
            }
        }
    }
    
    public Vector getAuthorizedDrivers ()
    {
        return listofAuthorizedDrivers;
    }
} // end of class
