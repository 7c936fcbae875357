package com.lanvebex.catweb.dataDescription;

import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEMask;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.Frame;
import java.net.URLEncoder;

/**
 * Create a portal url and show the properties
 * This driver is just a simple example on how to create an application driver
 */
public class maskPropertyDriver implements ApplicationDriver {
	
    private String stat = "Begin";
    private String label = "";
    private SecurityIF interfaceSecurity = null;
    
    InformationObject InfObj = null;

    private Frame frame = null;

    BrowserServices BS;
    
    /**
     * The menu label is looked up once, when the driver is built.
     */
    private String Str_properties = dataDescrLanguage.getWidgetsString("Properties");
    /**
     * Start method is invokes when the driver is loaded in the Data Portal
     * Start the driver "maskPropertyDriver"
     */
    public void start(InformationObject inInformation) {
		System.out.println("------> maskPropertyDriver Driver Is Starting");   
        InfObj = inInformation;

        // These values are read but not kept; only the information object, frame and browser
        // services stay in fields.
        String rootName = (String)inInformation.getProperty("ClientID");
        String host     = (String)inInformation.getProperty("Host");
        String userName = (String)inInformation.getProperty("userName");
        frame   = (Frame)inInformation.getProperty("Frame"); 

		BS = BrowserServices.getBrowserServices();

		interfaceSecurity = new defaultSecurityIFImpl();

        System.out.println("------> maskPropertyDriver Has started");   
    }

    /**
     * Returns the name of the driver
     */
    public String getName() {
        return new String("maskPropertyDriver");
    }

    /**
     * Label can be a long description
     */
    public String getLabel() {
        return label;
    }

    /**
     * Label can be a long description
     */
    public void setLabel(String inLabel) {
        label = inLabel;
    }

    /**
     * Get the stae of the connection
     */
    public String getStatus() {
        return stat;
    }

    /**
     * Set the status when needed
     */
    public void setStatus(String inStatus) {
        stat = inStatus;
    }

    /**
     * Get the security interface
     */
    public SecurityIF getSecurityIF(){
		return(interfaceSecurity);
	}

    /**
     * Licensing Test
     */
    public boolean isLicensingOK(){
        return true;
    }

    /**
     * Returns the Environments supported by this application
     */
    public String[]  getSupportedFor(int contextSelection) {
		// Only context 1 names an environment; every other context returns an empty array, never
		// null.
		if ( contextSelection == 0 ) {
            return new String[0];
		} else if ( contextSelection == 1 ) {
            String [] strTab = {"Casta.All"};
            return strTab;
		} else if ( contextSelection == 2 ) {
            return new String[0];
		}
		return new String[0];
	}

    /**
     * Returns true if the driver wants to have a multi-selection
     */
    public boolean   allowsMultiSelection(int contextSelection) {
		// Multi-selection is refused for every context.
		if ( contextSelection == 0 ) {
            return false;
		} else if ( contextSelection == 1 ) {
            return false;
		} else if ( contextSelection == 2 ) {
            return false;
		}
		return false;
	}

    /**
     * elementPath ir an array of simple strings taht will be displayed in
     * a menu in the Data Portal. An apllication should display a unique object
     * by selection of an element. Otherwoise we have to many hols on the screen
     */
    public elementPath[]     askFor(int contextSelection, PELeaf inSelection[]) {

   	    // The Properties entry is offered only in context 1, only for exactly one non-null leaf
   	    // whose type has an UPDATE mask for the leaf's environment. Every other case returns null.
   	    PEType pePType = null;    	    
        if ( contextSelection == 0 ) {
            return null;
		} else if ( contextSelection == 1 ) {
            if ( (inSelection.length == 1) &&
				 (inSelection[0] != null)     ) {
				// Simple Mask Support
				 pePType        = inSelection[0].getType();
                 if(pePType != null)
                 {

                 try{
                 PEMask mask = pePType.getMask(PEMask.UPDATE,inSelection[0].getUuid().getEnv());
                 
                 System.out.println("-----> The Mask is :" + mask);
                 
                 if (mask != null) {
                       elementPath[] topProperties = new elementPath[1];
                       elementPath eP = new elementPath( Str_properties, elementPath.Leaf );
                            topProperties[0] = eP;
                       return  topProperties;
                 } else {
                            return null;
                 }
                 } catch(Exception e2) {
					 e2.printStackTrace();
                 }

				}
   	       }
        } else if ( contextSelection == 2 ) {
		}
		return null;
    }

    /**
     * This driver is called when the user select a name in the name list
     */
    public boolean   actionSelected(int contextSelection, String inName[], PELeaf inSelection[]) {

        // Only a single non-null selection is acted on; otherwise nothing happens.
        if ( (inSelection.length == 1) &&
		     (inSelection[0] != null)     ) {
		
			DataSettingManager ddh = (DataSettingManager)DataGlobalDirectoryServer.get("DataSettingManager");
			String strProtocol = ddh.get("protocol");
            // The store key is built from the current time in milliseconds. Two selections in the
            // same millisecond would get the same key.
            String rand = new String("temp"+ String.valueOf(System.currentTimeMillis() ) );
			
			// The leaf is left in the shared store under this key so the servlet can find it by
			// the _portalObject parameter.
			dataObjectStore.put(rand, inSelection[0]);
			
			// The instance name is URL-encoded because it goes into the query string.
			String str = URLEncoder.encode(inSelection[0].getName());

			/* 
			We have to encode the URL in order to take into account
			the allowed caracters in a URL
			*/
  			String strURL = "" + strProtocol
			+ "casta/type.com.lanvebex.catweb"
			+ ".BOServletServices.IdentityCardServlet" 				               				                  
  		    + "?_portalObject="+rand+
			          "&Mask=UPDATE" ;
			          strURL+=  "&toolbar=false";
			      
			// Add the Instance Name to the URL
				  strURL += "&InstanceName="+str;

			ApplicationPortalURLHelper helper = new ApplicationPortalURLHelper();
			
			helper.firePortalURLEvent(strURL);

            // False is returned even after the URL event has been fired.
            return false;
        } 
		return false;
    }
}
