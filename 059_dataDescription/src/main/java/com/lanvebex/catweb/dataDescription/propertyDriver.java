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
 * An application driver that offers a "Properties" entry for one selected leaf, only in extended
 * mode and not for leaves coming from the "Classic VPM1" driver, and opens the leaf's URL through
 * the display helper when the entry is chosen. start has to be called before getSecurityIF returns
 * anything but null; it also keeps the information object, frame and browser services. askFor and
 * actionSelected both obtain castaUrlManager from CastaDirectoryServer. actionSelected stores the
 * leaf in dataObjectStore under its URN before starting the helper on the leaf's URL.
 */
public class propertyDriver implements ApplicationDriver {

    /**
     * Status starts as "Begin" and changes only through setStatus.
     */
    private String stat                         	= "Begin";
    private String label 							= "";
	private SecurityIF interfaceSecurity 			= null;

    InformationObject InfObj = null;
	private Frame frame = null;
	BrowserServices BS;

    // store the strings needed.
	private String Str_properties = dataDescrLanguage.getWidgetsString("Properties");

    public void start(InformationObject infoObj) {
        System.out.println("------> DataSaveDriver Driver Is Starting");
        InfObj = infoObj;
        String       strClientID = (String) (String)
                                        infoObj.getProperty("ClientID");
		String       strHost     = (String) (String)
                                        infoObj.getProperty("Host");
		String       strUserName = (String) (String)
                                        infoObj.getProperty("userName");

		frame= (Frame) (Frame) infoObj.getProperty("Frame");
		BS = BrowserServices.getBrowserServices();
		interfaceSecurity = new defaultSecurityIFImpl();
		
        System.out.println("------> DataSaveDriver Has started");
    }


    public String getName() {
       return new String("propertyDriver");
    }


    public String getLabel() {
		return label;
    }

    public void setLabel(String label) {
		this.label = label;
    }

    public String getStatus() {
		return stat;
    }

	public void setStatus(String currentstate) {
		stat = currentstate;
    }

	public SecurityIF getSecurityIF() {
		return interfaceSecurity;
    }

	public boolean isLicensingOK() {
		return true;
    }

	/**
	 * Only a selection count of 1 is supported, for "Casta.All"; every other count gets an empty
	 * array.
	 */
	public String[] getSupportedFor(int howMany) {
if (howMany == 0) {
			return new String[] {};
		} else  if (howMany == 1)	{
			return new String[] {"Casta.All"};
		} else {
			return new String[] {};
		}
    }

	/**
	 * Multi-selection is refused for every count.
	 */
	public boolean allowsMultiSelection(int howMany) {
		if (howMany == 0) {
			return false;
		} else  if (howMany == 1) {
		    return false;
		} else if (howMany == 2) {
			return false;
		}
		return false;
	}

	/**
	 * Returns a one-entry array only for howMany 1 with exactly one non-null leaf that passes the
	 * driver and mode checks; every other case returns null. selectedElements must not be null
	 * when howMany is 1.
	 */
	public elementPath[] askFor(int howMany, PELeaf[] selectedElements){
		if (howMany == 0) {
			return null;
		} else  if (howMany == 1 ) {
			if ((selectedElements.length==1)
				&& (selectedElements[0] !=null)){
                Driver driver= selectedElements[0].getFrom();
                // A leaf with no source driver passes this check; only a driver whose name is
                // exactly "Classic VPM1" hides the entry.
                if (driver!=null && driver.getName().equals("Classic VPM1")){
                    //disable for element coming from classic vpm1
                    return null;
                }
                
                DataSettingManager dataSettingManager  = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");                
                System.out.println("dataSettingManager mode:"+dataSettingManager.isExtendedMode());
                
                // DataSettingManager must be registered; outside extended mode no entry is offered
                // at all.
                if (dataSettingManager.isExtendedMode()==false){
                    return null;
                }
                
	            elementPath EP1 = new elementPath(Str_properties,
    			                elementPath.Leaf);
	            elementPath []   EpL1 = { EP1 };
	            
	            castaUrlManager urlManager  = (castaUrlManager) CastaDirectoryServer.get("castaUrlManager");
	            String url=urlManager.getUrlFromPELeaf( selectedElements[0] );
	            // The entry is still returned but greyed out when the leaf's URL contains
	            // ".tempPELeafRenderer": indexOf finds it, so b is false and the entry is
	            // disabled. Any other URL gives -1, b true, and an enabled entry.
	            boolean b= url.indexOf(".tempPELeafRenderer")==-1;
	            EP1.setEnabled(b);

	            return EpL1;
			}else {
				return null;
			}

		} else if (howMany == 2) {
			return null;
		}
		return null;
 	}
	

	/**
	 * Ignores howMany and entries; returns true only after handling exactly one non-null leaf,
	 * otherwise false with nothing stored or opened.
	 */
	public boolean actionSelected(int howMany, String[] entries, PELeaf[] selectedElements){
    	if ((selectedElements.length==1)
			&& (selectedElements[0]!=null)){
            //store element
            castaUrlManager urlManager  = (castaUrlManager) CastaDirectoryServer.get("castaUrlManager");
            String urn=urlManager.getURNFromPELeaf( selectedElements[0] );
            System.out.println("urn = "+urn);
            
            String url=urlManager.getUrlFromPELeaf( selectedElements[0] );
            System.out.println("url = "+url);
                        
            // The leaf is stored under its URN rather than a temporary key, and this happens
            // before the helper starts, so the entry is already in the store when the URL is
            // opened.
            dataObjectStore.put(urn,selectedElements[0]);
            DataDisplayHelper ddh = (DataDisplayHelper) DataGlobalDirectoryServer.get("DataDisplayHelper");
            System.out.println ("ddh:"+ddh);
            // Opens the leaf's URL through the helper held by the DataDisplayHelper registered in
            // DataGlobalDirectoryServer.
            ddh.getHelper().start(url);

            return true;
 	    }
	    return false;
    }

}
