/*
 * Handles a quick DMU load request in the calling thread. perform parses the request parameters
 * into a Hashtable, builds the documents through D3dToLoad.parseURL and reads the optional
 * usingDriver uuid. quickDMULoad resolves the driver with getTheDriver, has its data model create
 * one PELeaf per document, and hands all leaves to the first DMUV5Driver instance's load action.
 * The static properties, read once from DMU-LoadCurrent.properties, supply the trace switch, the
 * default driver and the redirect URLs for the end and error pages. If they cannot be read, the
 * redirect helpers return null instead of a page.
 */
package com.lanvebex.dmu;

import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.DMUV5Driver;
import com.lanvebex.catweb.base.net.url.util.URLDecoder;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.casta.RequestObject;
import com.lanvebex.catweb.casta.RequestPerform;
import com.lanvebex.catweb.casta.ResultObject;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.dmuPSDriver.genericPSDataModel;
import com.lanvebex.catweb.dmuPSDriver.genericPSDriver;
import com.lanvebex.catweb.dmuPSDriver.genericPSMetadataIF;
import com.lanvebex.catweb.dmuPSDriver.genericPSProperties;
import com.lanvebex.catweb.html.css.CSSRedirectPage;
import com.lanvebex.catweb.servletservices.utils.RequestHelpers;

import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

/** 
*
* Quick dmu load servlet.
*
* the parameters are
* res.nb	: number of elements to load (1 if missing)
*
* 
* res.0.id
* res.0.path
* res.0.name
* res.0.ts
* res.0.matrice
*
* res.1.id		-- next one : res.1
*
* ...
* 
* usingDriver : optional uuid of the driver to use
*/


public class LoadCurrent extends RequestHelpers implements RequestPerform
{


    private static Trace trace			= Trace.getInstance("DMU-LoadCurrent") ;

    /**
     * Stays null if reading the properties file throws, and every reader checks for that null
     * before use.
     */
    private static genericPSProperties properties= null; 

    /**
     * Runs at class load; tracing is switched on only when activateTrace is exactly "true".
     */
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

    /*
     * retrieves the driver used throughout the application
     */
    public static genericPSDriver getTheDriver (String driverDefinedUUID) 
    { 
        // The uuid is chosen in this order: the argument, the usingDriver property, then the one
        // driver the manager reports as implemented by genericPSDriver. Returns null when no uuid
        // is found, the manager has no driver for it, or the driver is not a genericPSDriver.
        trace.println ("^^^^^^^^^^^^^^^^^^^^^^ getTheDriver ^^^^^^^^^^^^^^^^^^^^^^"); 
        DataDriverManager DDMgr = (DataDriverManager) DataGlobalDirectoryServer.get ("DataDriverManager");
        Driver theDriver = null; 

        if ((driverDefinedUUID == null) && (properties != null))
        {
            driverDefinedUUID = properties.getProperty("usingDriver");
            trace.println ("driver used from property ? " + driverDefinedUUID); 
        }

        if (driverDefinedUUID == null)
        {
            String DriverUUIDs[] = DDMgr.requestforDriverUuidImplementedByClass ("com.lanvebex.catweb.dmuPSDriver.genericPSDriver"); 
            // Only an unambiguous match is used: with zero, or with two or more registered uuids,
            // none is picked.
            if ((DriverUUIDs != null) && (DriverUUIDs.length == 1))
            {
                driverDefinedUUID = DriverUUIDs[0]; 
                trace.println ("driver used from ddm ? " + driverDefinedUUID); 
            } else
            {
                trace.println ("driver not found in ddm");
            }
        }

        if (driverDefinedUUID != null) 
        { 
            theDriver = DDMgr.requestforDriver(driverDefinedUUID); 
            if (theDriver == null) 
            { 
                System.out.println ("DataDriver " + driverDefinedUUID + " not found"); 
            } 
        } 

        // When no uuid was resolved, this prints "DataDriver null not found".
        if (theDriver==null) 
        { 
            System.out.println ("DataDriver " + driverDefinedUUID + " not found"); 
            return null; 
        } else
        {
            if (theDriver instanceof genericPSDriver)
            {
                return (genericPSDriver) theDriver; 
            } else
            {
                System.out.println ("DataDriver " + driverDefinedUUID + " is not a genericPSDriver : " +theDriver.getClass().getName()); 
                return null; 
            }            
        }
    }   

    /** constructor*/
    public LoadCurrent()
    {
        trace.println ("Constructor LoadCurrent");
    }


    /**
     * redirections
     */
    protected ResultObject returnError ()
    {
        // Without a configured errorPage.redirect, the fallback returnError(null) checks the same
        // property and also returns null, so the caller gets a null result.
        if (LoadCurrent.properties != null)
        {
            String url = LoadCurrent.properties.getProperty("errorPage.redirect");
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
        if (LoadCurrent.properties != null)
        {
            String url = LoadCurrent.properties.getProperty("errorPage.redirect");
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
        // null means no redirect page could be built.
        return null;
    }

    /**
     * endgame display
     */
    protected ResultObject returnEnded (String endMsg)
    {
        if (LoadCurrent.properties != null)
        {
            String url = LoadCurrent.properties.getProperty("endPage.redirect");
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
                CSSRedirectPage page= new CSSRedirectPage("RedirectedToEndPage" ,url);

                return new ResultObject(page.toString());
            }
        }
        return null;
    }

    /**
     * endgame display
     */
    protected ResultObject returnEnded ()
    {
        // Same pattern as returnError(): without endPage.redirect the fallback also yields null.
        if (LoadCurrent.properties != null)
        {
            String url = LoadCurrent.properties.getProperty("endPage.redirect");
            if (url != null)
            {
                CSSRedirectPage page= new CSSRedirectPage("RedirectedToEndPage" ,url);

                return new ResultObject(page.toString());
            }
        }
        return returnEnded(null);
    }


    /**
     * real load
     */
    protected void quickDMULoad (String usingDriver, D3dToLoad toloae [])
    {
        // Expects documents prepared by D3dToLoad.parseURL, because it reads their _DMUts and
        // _DMUmatrice.
        System.out.println ("starting load to DMU for : " + toloae.length + " document(s)");

        genericPSDriver theDriver = LoadCurrent.getTheDriver (usingDriver);
        // If getTheDriver returned null, this call throws; perform catches the exception and
        // answers with the error redirect.
        genericPSDataModel theDataModel	= (genericPSDataModel)   ( theDriver.getDataIF ());
        genericPSMetadataIF theMetaIF  = (genericPSMetadataIF) (theDriver.getMetadataIF());

        // One leaf per document, in request order, each created by the data model from the parsed
        // fields.
        PELeaf leafsel[] = new PELeaf [toloae.length];
        for (int i=0; i<leafsel.length; i++)
        {
            leafsel[i] = theDataModel.newPartWithDoc(toloae[i].id, toloae[i].name,
                    toloae[i].path, toloae[i]._DMUts, toloae[i]._DMUmatrice, null);

            trace.println (" ==> leafsel " + i + " ==== "+ leafsel[i]);
        }

        // The whole leaf array goes to the first DMUV5Driver instance in one call, with its
        // Str_Load value as the only action name.
        DMUV5Driver.firstinstance.actionSelected (0, new String [] { (DMUV5Driver.firstinstance.Str_Load)} , leafsel);

        System.out.println ("load to DMU done");
    }


    /**
     * Parses the documents to load from the request, loads them into DMU
     * and redirects to the end page (or to the error page on failure).
     */
    public ResultObject perform(RequestObject req) 
    {
        try
        {
            trace.println ("=====================================================");
            trace.println ("LoadCurrent.perform() ");

            // Traces every parameter; it parses the parameter string itself, apart from paramsHash
            // below.
            dumpParams (req);

            String tmp = req.getParameters ();
            trace.println ("LoadCurrent.perform() "  +tmp);

            trace.println ("================== c'est parti:");

            Hashtable paramsHash    = getParametersAsHashtable (tmp);
            String ParamCSDNameUUID = null;

            // Parsing comes before the usingDriver lookup, and an invalid res.nb throws here and
            // ends in the catch below.
            D3dToLoad toloae [] = D3dToLoad.parseURL (paramsHash);

            String usingDriver=(String)paramsHash.get("usingDriver");
            if (usingDriver != null) 
            {
                usingDriver = URLDecoder.decode(usingDriver) ;
            }
            trace.println ("using driver: "+usingDriver);
            
            // res.nb=0 yields an empty array, which is answered with the error page and the
            // message "nothing to load" instead of a load.
            if ( (toloae==null) || (toloae.length==0) )
            {
                return returnError("nothing to load");
            }

            quickDMULoad(usingDriver, toloae);

            // Reached only after quickDMULoad has returned, since the load runs in this request's
            // thread.
            return returnEnded();
        } catch (Exception e)
        {
            trace.println ("ERROR: ");
            e.printStackTrace();

            return returnError ();
        }

    }


    /**
     * Values that are not Strings are reported without their content.
     */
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
