/*
 * Factory methods that assert the SYSTEM permission before creating browser controls, each
 * returned as a WebBrowser built from an MSIEWebBrowser given a class-id string.
 */
package com.lanvebex.catweb.vmnative.browser.ms;

import com.lanvebex.catweb.vmnative.browser.WebBrowser;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

public final class MSWebBrowser
{
    /**
     * Returns null when the permission assertion or instantiation throws, and prints the stack
     * trace instead of rethrowing.
     */
    static public Object instantiateClass(Class c)
    {
        try
        {
            PolicyEngine.assertPermission(PermissionID.SYSTEM);
            return c.newInstance();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        return null;
    }

    // Get the default Browser
    static public WebBrowser getDefaultBrowserControl()
    {
        return newIEBrowserControl();
    }

    static public WebBrowser newIEBrowserControl() 
    {
        PolicyEngine.assertPermission(PermissionID.SYSTEM);
        return (new MSIEWebBrowser("{8856F961-340A-11D0-A96B-00C04FD705A2}"));
    }

    /**
     * Create an instance of the Mozilla browser control.
     */
    static public WebBrowser newMozillaBrowserControl()
    {
        PolicyEngine.assertPermission(PermissionID.SYSTEM);
        // Uses the same wrapper class as the IE control, and only the class-id string differs.
        return (new MSIEWebBrowser("{1339B54C-3453-11D2-93B9-000000000000}"));
    }

}
