package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.base.catlet.model.CATLicenseCheckerORB;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;

import org.omg.CORBA.ShortHolder;
import org.omg.CORBA.SystemException;

/**
 * CATWeb license checker
 */
 
public class vpmLicenseCheckerServices {

	// CatWeb Traces
	private static Trace trace = Trace.getInstance("vpmLicenseCheckerServices");
	
	// Default CATLicenseCheckerORB configuration
	private static final String defaultCXshell = "runServerSetting";
	/**
	 * The server is launched with no extra arguments.
	 */
	private static final String[] defaultCXargs = new String[0];
	
	/**
	 * Call IsProductAuthorized on CATLicenseCheckerORB corba.
	 *
	 * @param productName the product name to be checked
	 *
	 */
	public static boolean IsProductAuthorized(String productName) {
		
		// Default server creation and connection
	    String defaultHostPort = ServerAuthenticationServices.getAuthenticationHost()
	    					+ ":"
	    					+ ServerAuthenticationServices.getAuthenticationPort();
	    String defaultClientID = ServerAuthenticationServices.getAuthenticationClientID();
		String serverName = ServerConnectionServices.isServerLaunched(defaultCXshell, defaultHostPort, defaultClientID);
		// A server that was already running is not connected again; only a freshly launched one is
		// connected here.
		if (serverName==null) {
			serverName = ServerConnectionServices.launchServer(defaultCXshell, defaultCXargs, defaultHostPort, defaultClientID);
			if (serverName==null) {
				trace.println("Can't launch " + defaultCXshell);
				return false;
			}	
			ServerConnectionServices.connectServer(serverName, defaultHostPort);
		}
	    
	    // CATLicenseCheckerORB
	    return IsProductAuthorized(productName, serverName, defaultHostPort);
	}
	
	/**
	 * Call IsProductAuthorized on CATLicenseCheckerORB corba.
	 *
	 * @param productName the product name to be checked
	 * @param serverName LicenseSerer server name
	 * @param hostPort LicenseSerer host/port parameters
	 *
	 */
	public static boolean IsProductAuthorized(String productName, String serverName, String hostPort) {
        
        // Get CATLicenseCheckerORB on LicenseSerer Cxserver
		CATLicenseCheckerORB catLicenseChecker = getLicenseCheckerORB(serverName, hostPort);
	    if (catLicenseChecker==null) {
	    	return false;
	    }    
	    
        try {
        	ShortHolder pCode = new ShortHolder();
        	int isProductAuthorizedResult = catLicenseChecker.IsProductAuthorized(CorbaServices.convertStringToCorbaString(productName), pCode);
            // Both the call's return value and the code placed in pCode must be 0 for the product
            // to count as authorized.
            if (isProductAuthorizedResult!=0 || pCode.value!=0) {
				return false;
			}
        } catch (SystemException e) {
			trace.println("Call to CATLicenseCheckerORB.IsProductAuthorized method failed");
            return false;
        }
        
        return true;
	}
	
	/** 
	 * Call RequestProduct on CATLicenseCheckerORB corba.
	 *
	 * @param productName the product name to be request
	 * @param licenseKey given by licence account server
	 *
	 */
	 public static boolean RequestProduct(String productName, String licenseKey) {
		
		// Default server creation and connection
	    String defaultHostPort = ServerAuthenticationServices.getAuthenticationHost()
	    					+ ":"
	    					+ ServerAuthenticationServices.getAuthenticationPort();
	    String defaultClientID = ServerAuthenticationServices.getAuthenticationClientID();
		String serverName = ServerConnectionServices.isServerLaunched(defaultCXshell, defaultHostPort, defaultClientID);
		if (serverName==null) {
			serverName = ServerConnectionServices.launchServer(defaultCXshell, defaultCXargs, defaultHostPort, defaultClientID);
			if (serverName==null) {
				trace.println("Can't launch " + defaultCXshell);
				return false;
			}	
			ServerConnectionServices.connectServer(serverName, defaultHostPort);
		}
	    
	    // CATLicenseCheckerORB
	    return RequestProduct(productName, licenseKey, serverName, defaultHostPort);
	}

	/** 
	 * Call RequestProduct on CATLicenseCheckerORB corba.
	 *
	 * @param productName the product name to be request
	 * @param licenseKey given by licence account server 
	 * @param serverName LicenseSerer server name
	 * @param hostPort LicenseSerer host/port parameters 
	 *
	 */
	public static boolean RequestProduct(String productName, String licenseKey, String serverName, String hostPort) {
        
		// Get CATLicenseCheckerORB on LicenseSerer Cxserver
		CATLicenseCheckerORB catLicenseChecker = getLicenseCheckerORB(serverName, hostPort);
	    if (catLicenseChecker==null) {
	    	return false;
	    }    
	    
        try {
        	ShortHolder pCode = new ShortHolder();
        	int requestProductResult = catLicenseChecker.RequestProduct(CorbaServices.convertStringToCorbaString(productName), CorbaServices.convertStringToCorbaString(licenseKey), pCode);
        	// The request succeeds only when both the return value and pCode are 0.
        	if (requestProductResult!=0 || pCode.value!=0) {
				return false;
			}
        } catch (SystemException e) {
			trace.println("Call to CATLicenseCheckerORB.RequestProduct method failed");
            return false;
        }
        
        return true;
	}
	
	/**
	 * Get CATLicenseCheckerORB object from corba server.
	 *
	 * @param serverName LicenseSerer server name 
	 * @param hostPort LicenseSerer host/port parameters
	 *
	 */
	private static CATLicenseCheckerORB getLicenseCheckerORB(String serverName, String hostPort) {
		// Looks the object up by its fully qualified interface name; a null result is logged and
		// returned to the caller.
		CATLicenseCheckerORB catLicenseChecker = (CATLicenseCheckerORB)ServerConnectionServices.resolveCorbaObject(serverName, hostPort, "com.lanvebex.catweb.base.catlet.model.CATLicenseCheckerORB");
        if (catLicenseChecker==null) {
        	trace.println("Can't find CATLicenseCheckerORB object on " + hostPort);
        }
        return catLicenseChecker;
	}
}
