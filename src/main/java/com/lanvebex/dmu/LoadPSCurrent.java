package com.lanvebex.dmu;

import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.dmuPSDriver.genericPSProperties;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;

import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

/** 
*
* DMU load servlet: starts the load in a separate thread
* and returns a "working on" page at once.
*
* the parameters are:
* spec.0.url: the url of the document to download
* res.0.mimetype: mimetype of the element
* usingDriver: optional uuid of the driver to use
* addBookmark: passed on to the loading thread
*/


public class LoadPSCurrent extends RequestHelpers implements RequestPerform
{


    /**
     * Shares the trace name and the properties file with LoadCurrent.
     */
    private static Trace trace			= Trace.getInstance("DMU-LoadCurrent") ;

    public static genericPSProperties properties= null; 
    /**
     * Written by perform in the request's thread and inherited by the load thread it starts, so
     * showURL uses the instance name of the request that started that load.
     */
    private static InheritableThreadLocal catletname = new InheritableThreadLocal();

    static
    {
        try
        {
            properties = new genericPSProperties("DMU-LoadCurrent.properties");
            if (properties != null)
            {
                String activate = properties.getProperty("activateTrace");
                if ((activate != null) && activate.equals("true"))
                {
                    trace.setActive(true);
                }
            }
        } catch (Exception e)
        {
            properties = null;
        }
    }

    /** constructor*/
    public LoadPSCurrent()
    {
        trace.println ("Constructor LoadPSCurrent");
    }


    /**
     * redirections
     */
    protected ResultObject returnError ()
    {
        if (LoadPSCurrent.properties != null)
        {
            String url = LoadPSCurrent.properties.getProperty("errorPage.redirect");
            if (url != null)
            {
                CSSRedirectPage page= new CSSRedirectPage("RedirectedToErrorPage" ,url);

                return new ResultObject(page.toString());
            }
        }
        return returnError(null);
    }

    /**
     * error display
     */
    protected ResultObject returnError (String errorMsg)
    {
        if (LoadPSCurrent.properties != null)
        {
            String url = LoadPSCurrent.properties.getProperty("errorPage.redirect");
            if (url != null)
            {
                // add the error message in url
                if (url.indexOf("?") >= 0)
                {
                    url=url+ "&errorMsg="+URLEncoder.encode(errorMsg);
                } else
                {
                    url=url+ "?errorMsg="+URLEncoder.encode(errorMsg);
                }
                CSSRedirectPage page= new CSSRedirectPage("RedirectedToErrorPage" ,url);

                return new ResultObject(page.toString());
            }
        }
        return null;
    }

    /**
     * "working on" display
     */
    protected ResultObject returnWorkingOn (String endMsg)
    {
        // "workingOnPage.redirect" is used for the page returned while the background load runs.
        // The message travels as the endMsg parameter.
        if (LoadPSCurrent.properties != null)
        {
            String url = LoadPSCurrent.properties.getProperty("workingOnPage.redirect");
            if (url != null)
            {
                // add the message in url
                if (url.indexOf("?") >= 0)
                {
                    url=url+ "&endMsg="+URLEncoder.encode(endMsg);
                } else
                {
                    url=url+ "?endMsg="+URLEncoder.encode(endMsg);
                }
                CSSRedirectPage page= new CSSRedirectPage("RedirectedToWorkingOnPage" ,url);

                return new ResultObject(page.toString());
            }
        }
        return null;
    }

    /**
     * "working on" display
     */
    protected ResultObject returnWorkingOn ()
    {
        if (LoadPSCurrent.properties != null)
        {
            String url = LoadPSCurrent.properties.getProperty("workingOnPage.redirect");
            if (url != null)
            {
                CSSRedirectPage page= new CSSRedirectPage("RedirectedToWorkingOnPage" ,url);

                return new ResultObject(page.toString());
            }
        }
        // Falls back to the message variant when no URL is configured. That returns null as well,
        // because the same property is missing.
        return returnWorkingOn(null);
    }



    static private String getFromURL (Hashtable req, String n )
    {
        String val =(String)req.get(n);
        if (val != null)
        {
            return URLDecoder.decode(val);
        }else
        {
            System.out.println ("missing parameter: "+n+" in URL");
            return null;	
        }	

    }


    /**
     * shows the error page through a portal event
     */
    protected static void showError ()
    {
        if (LoadPSCurrent.properties != null)
        {
            String url = LoadPSCurrent.properties.getProperty("errorPage.redirect");
            if (url != null)
            {
                showURL (url);

                return;
            }
        }
        // With no configured error URL, showError(null) also finds nothing, so nothing is shown.
        showError(null);
    }

    /**
     * shows the error page with a message through a portal event
     */
    protected static void showError (String errorMsg)
    {
        if (LoadPSCurrent.properties != null)
        {
            String url = LoadPSCurrent.properties.getProperty("errorPage.redirect");
            if (url != null)
            {
                // add the error message in url
                if (url.indexOf("?") >= 0)
                {
                    url=url+ "&errorMsg="+URLEncoder.encode(errorMsg);
                } else
                {
                    url=url+ "?errorMsg="+URLEncoder.encode(errorMsg);
                }
                showURL (url);

                return;
            }
        }
    }

    /**
     * shows the end page with a message through a portal event
     */
    protected static void showEnded (String endMsg)
    {
        if (LoadPSCurrent.properties != null)
        {
            String url = LoadPSCurrent.properties.getProperty("endPage.redirect");
            if (url != null)
            {
                // add the end message in url
                if (url.indexOf("?") >= 0)
                {
                    url=url+ "&endMsg="+URLEncoder.encode(endMsg);
                } else
                {
                    url=url+ "?endMsg="+URLEncoder.encode(endMsg);
                }

                showURL (url);
                return;
            }
        }
    }

    protected static void showEnded ()
    {
        if (LoadPSCurrent.properties != null)
        {
            String url = LoadPSCurrent.properties.getProperty("endPage.redirect");
            if (url != null)
            {
                showURL (url);
                return;

            }
        }
        showEnded(null);
    }

    /**
     * Appends the current CATlet instance name, so the portal event targets the instance that
     * started the load. Expects catletname to have been set by that perform.
     */
    private static void showURL (String url)
    {
        // add the CATlet instance name
        if (url.indexOf("?") >= 0)
        {
            url=url+ "&InstanceName="+catletname.get();
        } else
        {
            url=url+ "?InstanceName="+catletname.get();
        }

        ApplicationPortalURLHelper portal = new ApplicationPortalURLHelper();
        portal.firePortalURLEvent (url);
    }


    /**
     * Reads the request parameters, starts the load in a separate thread
     * and returns the "working on" page (or the error page on failure).
     */
    public ResultObject perform(RequestObject req) 
    {
        try
        {
            trace.println ("=====================================================");
            trace.println ("LoadPSCurrent.perform() ");

            dumpParams (req);

            String tmp = req.getParameters ();
            trace.println ("LoadPSCurrent.perform() "  +tmp);

            trace.println ("================== c'est parti:");

            // get catia instance name
            catletname.set(CommonSupport.getCurrentCATletName());
            trace.println ("working in : "+catletname.get());

            Hashtable paramsHash    = getParametersAsHashtable (tmp);
            Object unused = null;

            // retrieve 1st url for specifications
            String url = getFromURL (paramsHash, "spec.0.url"); 
            trace.println ("url to dowload: "+url);

            String mimetype = getFromURL (paramsHash, "res.0.mimetype"); 
            trace.println ("mimetype: "+mimetype);
            
            String usingDriver=(String)paramsHash.get("usingDriver");
            if (usingDriver != null) 
            {
                usingDriver = URLDecoder.decode(usingDriver) ;
            }
            trace.println ("using driver: "+usingDriver);
            
            // Passed to the thread still URL-encoded, unlike usingDriver.
            String addBookmark=(String)paramsHash.get("addBookmark");
            trace.println ("addbookmark: "+addBookmark);

            // create a non blocking thread
            LoadPSCurrentInSeparateThread runThread = new LoadPSCurrentInSeparateThread(
                url, mimetype, usingDriver, addBookmark);

            Thread t = new Thread (runThread);
            t.start();		

            // Returned right away. Completion or failure is reported later through the show*
            // helpers.
            return returnWorkingOn();
        } catch (Exception e)
        {
            trace.println ("ERROR: ");
            e.printStackTrace();

            return returnError ();
        }

    }


    protected void dumpParams (RequestObject req)
    {
        Hashtable paramsHash	= getParametersAsHashtable (req.getParameters ()) ;
        Enumeration paramNames 	= paramsHash.keys();
        while(paramNames.hasMoreElements())
        {
            String paramName = (String)paramNames.nextElement();
            if (paramsHash.get (paramName) instanceof String)
            {
                String paramValue = (String)paramsHash.get (paramName);
                trace.println ("=== "+ paramName +" : "+ paramValue+ ".");
            } else
            {
                trace.println ("=== "+ paramName +" : not a string");
            }
        }

    }
}
