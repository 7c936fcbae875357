/*
 * Chooses and caches one platform-specific embedded browser service by building a class name from
 * the VM and OS IDs detected by BrowserServices. It keeps the static preferred and default browser
 * IDs: getWebBrowser uses the preferred ID unless it is -1, otherwise the default, and passes it
 * to getWebBrowser(int), which returns null in this class. The IDs are bit values, so
 * getListOfAvailableBrowsers ORs several into one mask, and two parallel arrays convert between
 * IDs and their text labels.
 */
package com.lanvebex.catweb.tools.browser;

import com.lanvebex.catweb.tools.dsar.Trace;
import com.lanvebex.catweb.vmnative.browser.WebBrowser;

import java.lang.reflect.InvocationTargetException;

public class EmbeddedBrowserServices
{

     /**
      * Keys probed under CLSID by getListOfAvailableBrowsers to decide whether the EBROWSER_IE and
      * EBROWSER_MOZILLA bits are set.
      */
     protected static final String IE_CLSID = "{8856F961-340A-11D0-A96B-00C04FD705A2}";
     protected static final String MOZILLA_CLSID = "{1339B54C-3453-11D2-93B9-000000000000}";

     private static EmbeddedBrowserServices eBrowser = null;

     protected int eBrowserID = 0;

     /**
      * -1 means not set; both IDs are static, so every instance shares them even though the
      * setters are instance methods.
      */
     protected static int preferredEBrowserID = -1;
     protected static int defaultEBrowserID = -1;
     /**
      * Powers of two so they can be combined: IE | MOZILLA | ICE = 7.
      */
     public static final int EBROWSER_NONE = 0;
     public static final int EBROWSER_IE = 1;
     public static final int EBROWSER_MOZILLA = 2;
     public static final int EBROWSER_ICE = 4;

     public static final String EBROWSER_NONE_LABEL = "EBROWSER_NONE";
     public static final String EBROWSER_IE_LABEL = "EBROWSER_MSIE_5_or_more";
     public static final String EBROWSER_MOZILLA_LABEL = "EBROWSER_NS_6";
     public static final String EBROWSER_ICE_LABEL = "EBROWSER_ICE_5";

     /**
      * Parallel to eBrowserIDs: entry i of each array describes the same browser, so both arrays
      * must change together.
      */
     private static final String[] eBrowserLabels  = { EBROWSER_NONE_LABEL,
                                                       EBROWSER_IE_LABEL,
                                                       EBROWSER_MOZILLA_LABEL,
                                                       EBROWSER_ICE_LABEL };

     private static final int[] eBrowserIDs = { EBROWSER_NONE,
                                               EBROWSER_IE,
                                               EBROWSER_MOZILLA,
                                               EBROWSER_ICE };

    // Whether an applet snapshot is required
     public boolean appletSnapshotRequired = false;
     
    /**
        used to store the type of a browser to be restored when browser is changed automatically
    */
     public int browserTypeToBeRestored;

     EmbeddedBrowserServices()
     {
     }

     public int getEBrowserID()
     {
         return eBrowserID;
     }


     public static EmbeddedBrowserServices get()
     {
         return getEmbeddedBrowserServices();
     }

     public static EmbeddedBrowserServices getEmbeddedBrowserServices()
     {
       // A failed load leaves eBrowser null, so the next call tries again.
       if ( eBrowser != null)
	 return eBrowser;

       // This must run first so that getVMID and getOSID return detected values rather than the
       // unknown defaults.
       BrowserServices browser = BrowserServices.get();
       String vendor = BrowserServices.getVendor();
       int vm_id     = browser.getVMID();
       String vmprefix;
       String vmid;

       if (vm_id == BrowserServices.VM_MICROSOFT)
       {
           vmprefix = "ms";
           vmid     = "MS";
       }
       else if (vm_id == BrowserServices.VM_NETSCAPE)
       {
           vmprefix = "ns";
           vmid     = "NS";
       }
       else
       {
           vmprefix = "sun";
           vmid     = "SUN";
       }
				

       String os_name = BrowserServices.getOSName();
       int os_id = browser.getOSID();
       String numid;
      
       if ((os_id == BrowserServices.OS_WINDOWS_NT) || (os_id == BrowserServices.OS_WINDOWS_95))
           numid ="W";
       else if (os_id == BrowserServices.OS_MAC)
           numid ="M";
       else
           numid = "X";
      
       String classname;
      
       // No subpackage is used here: VM_SUN on OS_WINDOWS_NT gives
       // com.lanvebex.catweb.tools.browser.WSUNEmbeddedBrowserServices, and an unknown OS or VM,
       // or Linux, gives this base class.
       if (((os_id == BrowserServices.OS_UNKNOWN) ||
           (vm_id == BrowserServices.VM_UNKNOWN) ||
           (os_id == BrowserServices.OS_LINUX)))
              classname = "com.lanvebex.catweb.tools.browser." + "EmbeddedBrowserServices";
       else
              classname = "com.lanvebex.catweb.tools.browser." +
                          numid + vmid + "EmbeddedBrowserServices";
      
       Trace.print("EmbeddedBrowserServices: vendor=(");
       Trace.print(vendor);
       Trace.print(") osname=(");
       Trace.print(os_name);
       Trace.print(") ebs=");
       Trace.println(classname);
       
       try
       {
         // Any failure, such as a missing class, prints a trace and returns null.
         EmbeddedBrowserServices.eBrowser =
                 (EmbeddedBrowserServices)(Class.forName(classname).newInstance());
       }
       catch (Exception e)
       {
         e.printStackTrace();
       }
      
       return EmbeddedBrowserServices.eBrowser;
     }

    public void setDefaultEBrowser(int id) 
    {
        defaultEBrowserID = id;
    }

    public int getDefaultEBrowser() 
    {
        return defaultEBrowserID;
    }

    public void setPreferredEBrowser(int id) 
    {
        preferredEBrowserID = id;
    }

    public int getPreferredEBrowser() 
    {
        return preferredEBrowserID;
    }

    public WebBrowser getDefaultBrowser() 
    {
        return getWebBrowser();
    }

    public WebBrowser getWebBrowser() 
    {
        // Example: with preferred 2 and default 1 the call asks for 2; with preferred -1 it asks
        // for the default, which is itself -1 until setDefaultEBrowser runs.
        if (preferredEBrowserID != -1)
           return getWebBrowser(preferredEBrowserID);
        else
           return getWebBrowser(getDefaultEBrowser());
    }

    protected WebBrowser getWebBrowser(int browser) 
    {
        return null;
    }

    public static int getListOfAvailableBrowsers()
    {
        int[] result = new int[1];
        int ebIDs = EBROWSER_NONE;

        // Each key that yields a non-null value adds its bit; when there is no registry object,
        // only the ICE logic below can add a bit.
        Win32Registry registry = Win32Registry.get();

        if (registry != null) 
        {
            if (registry.getStringValue(1, "CLSID\\" + IE_CLSID, "") != null)
                ebIDs |= EBROWSER_IE;

            if (registry.getStringValue(1, "CLSID\\" + MOZILLA_CLSID, "") != null)
                ebIDs |= EBROWSER_MOZILLA;
        }

        boolean APPLICATION_MODE = false;
        try
        {
            // Read reflectively from a static boolean field; if the class or field is missing, the
            // trace is printed and the flag stays false.
            APPLICATION_MODE = Class.forName("com.lanvebex.catweb.base.util.CommonSupport").getField("APPLICATION_MODE").getBoolean(null);
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
        }
        // With the base BrowserServices, getBrowserID is 0, so this test fails and ICE is always
        // set; with both registry keys also found, the mask is 1|2|4 = 7.
        if ((BrowserServices.get().getBrowserID() == BrowserServices.BROWSER_IE) && !APPLICATION_MODE)
        {
            boolean ippw = false;
            try
            {
                ippw = Class.forName("com.lanvebex.catweb.dsarstartup.DSARStartup2").getField("APPLICATION_MODE").getBoolean(null);
            }
            catch (Exception exc)
            {
                exc.printStackTrace();
            }
            if (ippw)
                // ICE is available in application mode
                ebIDs |= EBROWSER_ICE;
        }
        else
            // Otherwise ICE is always available
            ebIDs |= EBROWSER_ICE;

        result[0] = ebIDs;

        return ebIDs;
    }

    protected WebBrowser create(String className) 
    {
        try 
        {
          // Calls a public static no-argument method named create on className and casts its
          // result; any failure prints a trace and returns null.
          Class busClass = Class.forName(className);
          Class[] par = new Class[0];
          java.lang.reflect.Method create = busClass.getMethod("create", par);
          return (WebBrowser)create.invoke(null, par);
        } 
        catch (InvocationTargetException itExc)
        {
          // Prints the exception thrown inside create itself rather than the reflective wrapper
          // around it.
          itExc.getTargetException().printStackTrace();
        } 
        catch (Exception exc) 
        {
            exc.printStackTrace();
        }

        return null;
    }

    public static String getBrowserDescription(int id) 
    {
         // A linear search over the parallel arrays; an ID that is not listed, such as the
         // combined mask 3, gives "Unknown".
         for (int i = 0; i < eBrowserIDs.length; i++) 
         {
             if (id == eBrowserIDs[i])
                 return eBrowserLabels[i];
         }

         return "Unknown";
    }

    public static int getBrowserIDfromDescription(String description) 
    {
         for (int i = 0; i < eBrowserLabels.length; i++) 
         {
             // Exact, case-sensitive match against the labels; no match gives -1, and a null
             // description throws NullPointerException.
             if (description.compareTo(eBrowserLabels[i]) == 0)
                 return eBrowserIDs[i];
         }

         return -1;
    }
}
