package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

import java.util.Vector;

/**
 *  This class implements the authorization decision the user of Clipboard
 *  to allow cut and copy operations for a given driver or a selected set.
 *  
 */

                                                                                
public class authorizedInClipboard
{  

    private static Trace trace = Trace.getInstance("Casta.Browser");
    
    /**
     * Loaded once on first use and kept for the life of the class; property changes need a
     * restart.
     */
    static Vector dataFromDriver = null;
    
    public static boolean isAuthorizedInClipboard (PELeaf aNodeNode)
    {
        try {
            if (dataFromDriver == null)
            {
                feedDataFromDriver();	
            }
            
            // Compares the name of the driver that owns the node's type; any null along the chain
            // denies access.
            String aTypename = aNodeNode.getType().getFrom().getName();
            return dataFromDriver.contains(aTypename);
        } catch (Exception e) {
            if (trace.getActive()) e.printStackTrace();
        }
        
        return false;
    } // isAuthorizedInClipboard
    
    // read from property file the list of allowed Driver 
    public static void feedDataFromDriver ()
    {
        try {
            authorizedInClipboardProperties fih = new authorizedInClipboardProperties("authorizedInClipboard.properties");
	    
            dataFromDriver = fih.getAuthorizedDrivers();
        } catch (Exception e) {
            if (trace.getActive()) e.printStackTrace();
        }
        
        // A missing or unreadable file leaves an empty list, so nothing is authorized.
        if (dataFromDriver == null)
        {
            dataFromDriver = new Vector(0);
        }                                                                               
    } // feedDataFromDriver
    
}
