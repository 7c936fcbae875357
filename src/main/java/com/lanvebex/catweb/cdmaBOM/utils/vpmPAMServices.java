package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessManager;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.databackend.resourcemanager.CDriver;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverDirectory;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;

public class vpmPAMServices {

	// Fallback driver name
	public static String CLASSIC_VPM1 = "Classic VPM1";

	/**
	 * Returns the model even if connect fails; callers must check isConnected themselves.
	 */
	public static PortalAccessModel getPAM(String driver) {
		PortalAccessModel model;
		// Notice to DataGlobalDirectoryServer that we currently request for the given driver
		DataDriverDirectory vDataDriverDirectory = (DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory"); 
        	// Skipped when the directory is absent from the global server.
        	if (vDataDriverDirectory!=null) vDataDriverDirectory.requestforDriver(driver);
	
		model = (PortalAccessModel) PortalAccessManager.getPortalAccessManager().getPortalAccessModel(driver);
		// Connect if not already connected the PAM to the remote Access Manager
		if (!model.isConnected()) { 
			try {
				model.connect(CommonSupport.getServerHost(), CommonSupport.getClientId()); 
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return model;
	}
	
	/**
	 * Falls back to CLASSIC_VPM1 when the default driver cannot be looked up; a null result from
	 * getDefaultDriver also lands in this fallback through the catch.
	 */
	public static PortalAccessModel getPAM() {
		String defaultDriver = CLASSIC_VPM1;
		String aType = CLASSIC_VPM1;
		try {
			DataDriverDirectory lDataDriverDirectory = 
				(DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory");
			if (lDataDriverDirectory != null)
				defaultDriver =        
						(lDataDriverDirectory.getDefaultDriver(aType)).getLabel();
				
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Cant determine default driver ... "+CLASSIC_VPM1+" is used");
		}
		return getPAM(defaultDriver);
	}

	/**
	 * Makes the given driver the one getPAM() returns: it becomes the default driver of the
	 * CLASSIC_VPM1 type in the driver directory. Nothing changes when the directory or the driver
	 * is not known.
	 */
	public static void setDefaultPAM(String driver) {
		DataDriverDirectory lDataDriverDirectory =
				(DataDriverDirectory) DataGlobalDirectoryServer.get("DataDriverDirectory");
		if (lDataDriverDirectory == null)
			return;
		CDriver cdriver = lDataDriverDirectory.getCDriver(driver);
		if (cdriver != null)
			lDataDriverDirectory.setDefaultDriver(CLASSIC_VPM1, cdriver);
	}
}
