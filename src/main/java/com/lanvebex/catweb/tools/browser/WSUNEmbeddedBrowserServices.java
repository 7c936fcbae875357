/*
 * Browser services that turn a type code into a WebBrowser through reflective factories. Codes 1
 * and 2 go to the static create(int) of BXPWebBrowser, and code 4 goes to the ICE factory after
 * PortalBrowserICE.dsar is loaded. Before the first request for code 1 or 2, it reads
 * IE6WebBrowser from ebrowser.properties; when that is true, the code passed to the factory
 * becomes 16. The code actually used is stored in eBrowserID, and WNSEmbeddedBrowserServices
 * inherits all of this unchanged.
 */
package com.lanvebex.catweb.tools.browser;

import com.lanvebex.catweb.tools.dsar.DSARLoader;
import com.lanvebex.catweb.vmnative.browser.WebBrowser;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * This class is internally instantiated and used to choose the WebBrowser
 * implementation to instantiate. If the configuration requests an internal
 * implementation, the appropriate factory method for the internal implementation
 * is called via reflection.
 */
class WSUNEmbeddedBrowserServices extends EmbeddedBrowserServices{

    private final static String     BXP_FACTORY_NAME    = "com.lanvebex.catweb.vmnative.browser.ns.BXPWebBrowser";          //$NON-NLS-1$
    private final static String     ICE_FACTORY_NAME    = "com.lanvebex.portalbase.plbice.ICEWebBrowserFactory";            //$NON-NLS-1$

    static boolean   initdone = false;
    static boolean   useIE6WebBrowser = false;

   /**
    * test if browser end-point should use IE6
    */
    static void  testUseIE6WebBrowser() {
       try {
            String tmp = "false";
            Properties props = null;
            Class c =
                 Class.forName("com.lanvebex.catweb.base.util.ExtendedProperties");
            Constructor c2 = c.getConstructor(String.class);
            props = (Properties)c2.newInstance("ebrowser.properties");
           
            tmp = props.getProperty("IE6WebBrowser");            
                       
            // A missing key gives null, and Boolean(null) is false, as is any value other than
            // "true" in any case; a failed property load also leaves the flag false.
            useIE6WebBrowser = (new Boolean(tmp)).booleanValue();
            System.out.println(">>>>>>>>>>>>>> WSUNEmbeddedBrowserServices useIE6WebBrowser " + useIE6WebBrowser );
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      // Set even after an exception, so a failed read is not retried on each call.
      initdone = true;
   }


    public int ogetDefaultBrowser()
    {
	return 4;
    }

    protected WebBrowser getWebBrowser(int brtype)
    {
        WebBrowser br = null;

	if (brtype == 1 || brtype == 2)
	{
            if(!initdone)
		testUseIE6WebBrowser();

            // IE6 browser type
            if (useIE6WebBrowser)
                brtype = 16;

            br = create(BXP_FACTORY_NAME, brtype);
        }

	if (brtype == 4)
	{
	    DSARLoader	loader = DSARLoader.get();
	    if (loader != null)	loader.loadDSAR("PortalBrowserICE.dsar"); //$NON-NLS-1$

	    br = create(ICE_FACTORY_NAME);

	}
	// Unknown codes, or a null result from a factory, leave eBrowserID at 0.
	eBrowserID = (br != null) ? brtype : 0;

        return br;
    }

    /**
     * Looks up a public static create(int) on the named class and invokes it with a null receiver
     * and the boxed param. Any failure, including an exception thrown inside the factory, prints a
     * stack trace and returns null.
     */
    protected WebBrowser create(String factoryName, int param)
    {
        try
        {
            Class factoryClass    	    = Class.forName(factoryName);
            Class paramClasses[]  	    = new Class[1];
            paramClasses[0]       	    = Integer.TYPE;
	    Method methodRefId 	    	    = factoryClass.getMethod("create", paramClasses); //$NON-NLS-1$
            Object argList[]      	    = new Object[1];
            argList[0]            	    = new Integer(param);

            return (WebBrowser)methodRefId.invoke(null, argList);
        }
	catch( InvocationTargetException exec)
	{
                // Prints the exception thrown by the factory itself rather than the reflective
                // wrapper.
                exec.getTargetException().printStackTrace();
            	return null;
	}
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
