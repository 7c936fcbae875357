/*
 * Windows variant of EmbeddedBrowserServices that turns a browser type code into a WebBrowser.
 * Code 1 gives an IE control from MSWebBrowser and code 2 a Mozilla control. Code 4 gives an ICE
 * browser, built through the inherited create after loading the PortalBrowserICE.dsar archive.
 * Before the first creation it reads the IE6HookMechanism flag from ebrowser.properties, and only
 * type 1 uses that flag. The code that produced a browser is stored in eBrowserID.
 */
package com.lanvebex.catweb.tools.browser;

import com.lanvebex.catweb.tools.dsar.DSARLoader;
import com.lanvebex.catweb.vmnative.browser.WebBrowser;
import com.lanvebex.catweb.vmnative.browser.WebBrowser2;
import com.lanvebex.catweb.vmnative.browser.ms.MSWebBrowser;

import java.lang.reflect.Constructor;
import java.util.Properties;

/**
 * Default services provider for Windows implementation.
 * A dynamic property chooses whether IE6 is used with or without hook.
 */
class WMSEmbeddedBrowserServices extends EmbeddedBrowserServices {

    private final static String     ICE_FACTORY_NAME    = "com.lanvebex.portalbase.plbice.ICEWebBrowserFactory"; //$NON-NLS-1$

    /**
     * Set after the first property read, even a failed one, so later calls skip the read.
     */
    static boolean                  _initdone           = false;
    /**
     * Defaults to true and changes only when the property is present.
     */
    static boolean                  _useIE6HookMechanism = true;

   /**
    * test if browser end-point should use hook mechanism
    */
    static void  testUseIE6HookMechanism() {
       try {
            Class c =
                 Class.forName("com.lanvebex.catweb.base.util.ExtendedProperties");
            Constructor c2 = c.getConstructor(String.class);
            Properties props = (Properties)c2.newInstance("ebrowser.properties");
            String val = props.getProperty("IE6HookMechanism");

            if (val != null)
               _useIE6HookMechanism = (new Boolean(val)).booleanValue();
            System.out.println(">>>>>>>>>>>>>> WMSEmbeddedBrowserServices useIE6HookMechanism " + _useIE6HookMechanism );
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      _initdone = true;
   }

    public int ogetDefaultBrowser()
    {
	return 4;
    }

    protected WebBrowser getWebBrowser(int brtype)
    {
	WebBrowser br = null;
        if(_initdone == false) testUseIE6HookMechanism();
       	
	if (brtype == 1 )
	{
                br = MSWebBrowser.newIEBrowserControl();
                if ( br instanceof WebBrowser2 )
                 {
                        // The setting is pushed only when it is false and the control is a
                        // WebBrowser2; otherwise the control is left as created.
                        if ( _useIE6HookMechanism == false ) 
                        {
                            WebBrowser2 br2 = (WebBrowser2)br;
                            br2.setUseHookMechanism(_useIE6HookMechanism);
                       }
                 }
	}
	if (brtype == 2 )
	{
                br = MSWebBrowser.newMozillaBrowserControl();
	}


	if (brtype == 4 )
	{
	    DSARLoader	loader = DSARLoader.get();
	    if (loader != null)	loader.loadDSAR("PortalBrowserICE.dsar"); //$NON-NLS-1$
	     
	    br = create(ICE_FACTORY_NAME);
			
	}
	// Any other type code, or a failed creation, returns null and sets eBrowserID to 0.
	eBrowserID = (br != null) ? brtype : 0;
	return br;
    }
    
}
