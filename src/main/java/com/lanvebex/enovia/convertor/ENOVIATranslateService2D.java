package com.lanvebex.enovia.convertor;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

/**
 * Class for the ENOVIA translate service specific for the translate of part to
 * a 2D file
 */

public class ENOVIATranslateService2D extends ENOVIATranslateService {
	/**
	 * Separate static field that shares the parent's monitor name, so traces from both classes go
	 * to the same channel.
	 */
	private static CATIMonitor _trace = 
		CATMonitorManager.get("ENOVIAServiceImpl");
	
	/**
	 * this method returns a string containing the name of implemented service
	 * 
	 * @return the name of the service.
	 */
	public String getName() {
		return "ENOVIATranslateService2D";
	}
	
	//	 Change here the preferred mimetypes requested
	public String[] getPreferredMimetypes() {
		// Requests 2D formats, most preferable first, instead of the parent's 3D list.
		return new String[] { "cgm", "application/catia-local2D" };
	}
}
