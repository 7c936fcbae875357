package com.lanvebex.catweb.base.workbook;

import IE.Gallerel.OrbixWeb._CORBA;

import com.lanvebex.catweb.tools.browser.BrowserServices;

import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;

public class SharedWorkbookServer
{

	/**
	 * true on Unix, false on Windows
	 */
	private static boolean isUnix = true;
	
	/**
	 * Returns true if the case of the username is significant for the current platform
	 * @return boolean
	 */
	public static boolean isUsernameCaseSensitive()
    {
		return isUnix;
    }
		
    static public void main(String[] args)
    {
        System.out.println("*********************************");
        System.out.println("*** Shared Workbook Server main ");
        System.out.println("*********************************");
        
        // Loads the PLNnativeJNI native library
        try
        {
        	// A load failure is only logged, so the server still starts without the native
        	// library.
        	BrowserServices.get().loadLibrary("PLNnativeJNI");
        	System.out.println("PLNnativeJNI loaded");
        }
        catch (Throwable ex)
        {
        	System.out.println("PLNnativeJNI is not loaded");
        	ex.printStackTrace();
        }

        ORB.init(args, null);

        // A timeout of -1 keeps idle client connections open instead of closing them.
        _CORBA.Orbix.setConfigItem("IT_CONNECTION_TIMEOUT", String.valueOf(-1));
        _CORBA.Orbix.setConfigItem("IT_IMPL_READY_IF_CONNECTED", String.valueOf(false));
        
		// The "iiop" system property sets the IT_BIND_USING_IIOP configuration
		boolean iiop = false;
		// Only the exact string "true" turns IIOP on; any other value or no value leaves it false.
		String tmp = BrowserServices.get().getSystemProperty("iiop");
		if (tmp != null && tmp.equals("true")) iiop = true;
		System.out.println("BIND_USING_IIOP = " + iiop);
        _CORBA.Orbix.setConfigItem("IT_BIND_USING_IIOP", String.valueOf(iiop));
		
        // A backslash file separator is taken to mean Windows, which makes usernames
        // case-insensitive.
        if (BrowserServices.getFileSeparator().compareTo("\\") == 0)
        {
        	// we are on win32
        	isUnix = false;
        }
        
        // Creates a shared workbook services object
        CATShareWorkbookServicesORBImpl workbook_obj = null;
        try
        {
        	workbook_obj = new CATShareWorkbookServicesORBImpl();
        } 
        catch (SystemException e)
        {
			e.printStackTrace();
        }

        // Adds an iocallback to handle connexions/deconnexions
        try
        {
        	// Registered before impl_is_ready so that disconnects are seen from the first client
        	// on; workbook_obj may be null here.
        	_CORBA.Orbix.registerIOCallback(new ServerIOCallback(workbook_obj));
        } 
        catch (SystemException e)
        {
			e.printStackTrace();
        }
    
        // Register SharedWorkbookServer implementation
		try
		{
			// Blocks serving requests; -1 means no timeout, so the end message prints only once
			// serving stops or fails.
			_CORBA.Orbix.impl_is_ready("SharedWorkbookServer", -1);
		}
		catch (SystemException e)
		{
			e.printStackTrace();
		}

		System.out.println("End of Shared Workbooks Server");     
    }	

}
