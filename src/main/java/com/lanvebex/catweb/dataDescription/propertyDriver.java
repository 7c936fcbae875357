package com.lanvebex.catweb.dataDescription;

import com.lanvebex.catweb.casta.CastaDirectoryServer;
import com.lanvebex.catweb.casta.castaUrlManager;
import com.lanvebex.catweb.databackend.dataType.ApplicationDriver;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.SecurityIF;
import com.lanvebex.catweb.databackend.dataType.defaultSecurityIFImpl;
import com.lanvebex.catweb.databackend.dataType.elementPath;
import com.lanvebex.catweb.databackend.resourcemanager.DataDisplayHelper;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.Frame;

/**
 * Create a portal url and show the properties
 * This driver is just a simple example on how to create an application driver
 */
public class propertyDriver implements ApplicationDriver {
	
    private String stat = "Begin";
    private String label = "";
    private SecurityIF interfaceSecurity = null;
    
    InformationObject InfObj = null;

    private Frame frame = null;

    BrowserServices BS;
    
    private String Str_properties = dataDescrLanguage.getWidgetsString("Properties");
    /**
     * Start method is invokes when the driver is loaded in the Data Portal
     * Start the driver "DataSaveDriver"
     */
    public void start(InformationObject inInformation) {
        System.out.println("------> DataSaveDriver Driver Is Starting");   
        InfObj = inInformation;

        // These values are read but not kept; only the information object, frame and browser
        // services stay in fields.
        String rootName = (String)inInformation.getProperty("ClientID");
        String host     = (String)inInformation.getProperty("Host");
        String userName = (String)inInformation.getProperty("userName");
        frame   = (Frame)inInformation.getProperty("Frame"); 

		BS = BrowserServices.getBrowserServices();

		interfaceSecurity = new defaultSecurityIFImpl();

        System.out.println("------> DataSaveDriver Has started");   
    }

    /**
     * Returns the name of the driver
     */
    public String getName() {
        return new String("propertyDriver");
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

 		// The Properties entry is offered only in context 1, only for one non-null leaf, and only
 		// in extended mode.
 		if ( contextSelection == 0 ) {
            return null;
		} else if ( contextSelection == 1 ) {
            if ( (inSelection.length == 1) &&
		         (inSelection[0] != null)     ) {

                // Classic VPM1 leaves cannot be displayed by these services
                Driver d = inSelection[0].getFrom();
                // A leaf that came from the "Classic VPM1" driver gets no entry.
                if ((d != null) && d.getName().equals("Classic VPM1")) {
                    return null;
                }

                // The DataSettingManager must be registered; it is cast without any check.
                Object mode = DataGlobalDirectoryServer.get("DataSettingManager");
				System.out.println("dataSettingManager mode:" + ((DataSettingManager)mode).isExtendedMode());
                if(((DataSettingManager)mode).isExtendedMode()) {
					
                    elementPath[] topProperties = new elementPath[1];

                    elementPath eP = new elementPath( Str_properties, elementPath.Leaf );

                    topProperties[0] = eP;

                    castaUrlManager cxm = (castaUrlManager)CastaDirectoryServer.get("castaUrlManager");
							// The entry still appears for a leaf whose URL already goes through
							// PELeafRenderer, but it is disabled there.
							String url = cxm.getUrlFromPELeaf(inSelection[0]);

                    // Disable the entry for leaves already rendered by PELeafRenderer
                            eP.setEnabled(url.indexOf(".tempPELeafRenderer") == -1);
                    
                    return topProperties;
                } else {
                        return null;
                }
            }
		} else if ( contextSelection == 2 ) {
		    return null;
		}
		return null;
    }

    /**
     * This driver is called when the user select a name in the name list
     */
    public boolean   actionSelected(int contextSelection, String inName[], PELeaf inSelection[]) {

        // Only a single non-null selection is acted on. True is returned only when the helper was
        // started.
        if ( (inSelection.length == 1) &&
		     (inSelection[0] != null)     ) {

          castaUrlManager cxm = (castaUrlManager)CastaDirectoryServer.get("castaUrlManager");
          String uuid = cxm.getURNFromPELeaf(inSelection[0]);

          System.out.println("urn = " + uuid);
            
          String str =  cxm.getUrlFromPELeaf(inSelection[0]);

          System.out.println("url = " + str);	

          // The leaf is stored under its URN before the display starts, so it can be looked up
          // again by that key.
          dataObjectStore.put(uuid, inSelection[0]);
      
          DataDisplayHelper ddh = (DataDisplayHelper)DataGlobalDirectoryServer.get("DataDisplayHelper");
          System.out.println("ddh:" + ddh);

              // The leaf's URL is handed to the display helper, which opens it as a portal URL.
              ddh.getHelper().start( str );

            return true;
        } 
		return false;
    }
}
