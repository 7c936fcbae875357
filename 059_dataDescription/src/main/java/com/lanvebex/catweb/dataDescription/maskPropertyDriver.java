/*
 * An application driver that offers one "Properties" entry when a single leaf is selected whose
 * type has an UPDATE mask, and on selection opens an identity-card page for that leaf by firing a
 * portal URL event. start has to run first: it keeps the information object, frame and browser
 * services and creates the security interface, so getSecurityIF returns null until then. askFor
 * decides whether the entry appears. actionSelected puts the leaf in dataObjectStore under a
 * temporary key and passes that key as _portalObject in the page URL.
 */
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

public class maskPropertyDriver 
                implements ApplicationDriver {

    /**
     * Status starts as "Begin" and changes only through setStatus.
     */
    private String stat                         = "Begin";
    private String label 						= "";
	private SecurityIF interfaceSecurity 		= null;

    InformationObject InfObj = null;
	private Frame frame = null;
		BrowserServices				BS;

    // store the strings needed.
	private String Str_properties =
						dataDescrLanguage.getWidgetsString("Properties");

    public void start(InformationObject infoObj) {
        System.out.println("------> maskPropertyDriver Driver Is Starting");
        InfObj = infoObj;
        String       strClientID = (String) (String)
                                        infoObj.getProperty("ClientID");
		String       strHost     = (String) (String)
                                        infoObj.getProperty("Host");
		String       strUserName = (String) (String)
                                        infoObj.getProperty("userName");

		frame= (Frame) (Frame)
                                        infoObj.getProperty("Frame");

		BS = BrowserServices.getBrowserServices();

		interfaceSecurity = new defaultSecurityIFImpl();
        System.out.println("------> maskPropertyDriver Has started");
    }


    public String getName() {
       return new String("maskPropertyDriver");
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
	this.stat = currentstate;
     }

	public SecurityIF getSecurityIF() {
		return interfaceSecurity;
     	}

	public boolean isLicensingOK() {
		return true;
    }




    /**
     * Only a selection count of 1 is supported, for "Casta.All"; any other count, including 0 or a
     * negative number, gets an empty array.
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
     * An entry is offered only when howMany is 1 and exactly one non-null leaf is given; every
     * other count or array size falls through to null. selectedElements must not be null when
     * howMany is 1.
     */
    public elementPath[] askFor(int howMany, PELeaf[] selectedElements){
	if (howMany == 0) {
	    return null;
	} else  if ((howMany == 1) 
			&& (selectedElements.length==1) 
			&& (selectedElements[0] !=null)){

      PELeaf elem = (PELeaf)selectedElements[0];

      PEType selectedType = elem.getType();

      if (selectedType !=null){
      try
      {
        // Asks the leaf's type for its UPDATE mask in the environment taken from the leaf's own
        // UUID; a null mask means no entry is offered.
        PEMask selectedMask = selectedType.getMask (PEMask.UPDATE, elem.getUuid().getEnv());


        System.out.println ("-----> The Mask is :" + selectedMask);

        if (selectedMask==null) {

	       return null;
        } else {

              elementPath EP1 = new elementPath(Str_properties, elementPath.Leaf);
  	          elementPath []   EpL1 = new elementPath[1];
  	          
  	          EpL1[0] = EP1;
  	          
  	          return EpL1;
        }
      }catch(Exception e)
      {
        e.printStackTrace();
      }

      }else{
        return null;
      }

      }
    return null;
 	}
	

	/**
	 * Acts only on exactly one non-null leaf; howMany and entries are not read. The result is
	 * false whether or not an event was fired.
	 */
	public boolean actionSelected(int howMany, String[] entries, PELeaf[] selectedElements){
	    if (selectedElements.length==1 
				&& selectedElements[0]!=null){
      // DataSettingManager must be registered under that name; its "protocol" value is prepended
      // unchanged to "casta/…", so it has to carry everything that comes before that path.
      DataSettingManager dataSettingManager  = (DataSettingManager) DataGlobalDirectoryServer.get("DataSettingManager");
      String protocol = dataSettingManager.get("protocol");

      // The key is "temp" followed by the current time in milliseconds; the same key goes into the
      // store and into the query string.
      String ReferenceName="temp"+String.valueOf(System.currentTimeMillis());
      dataObjectStore.put(ReferenceName,selectedElements[0]);

      // URLEncoder.encode(String) form-encodes the name with the platform default charset, turning
      // spaces into "+", so the name can sit in a query parameter.
      String nameEncoded=URLEncoder.encode(selectedElements[0].getName());

      String query =
          protocol+
          "casta/type.com.lanvebex.catweb"+".BOServletServices.IdentityCardServlet"+
          "?_portalObject="+ReferenceName+
          "&Mask=UPDATE"+
          "&toolbar=false"+
          "&InstanceName="+nameEncoded;

      ApplicationPortalURLHelper aplHelper=new ApplicationPortalURLHelper();
      aplHelper.firePortalURLEvent(query);

  	    }// EndIf selectedElements

      return false;

  	}// end actionSelected

  	}
