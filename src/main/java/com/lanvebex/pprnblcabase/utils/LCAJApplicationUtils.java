/*
 * Loads an application definition file into the session and builds servlet and home page URLs from
 * session properties. loadApplicationFile reads resources/application/<name>.XMLApplication,
 * records the application name, and copies the name and value of each SessionEntry into session
 * properties. ensureApplSettings calls it only when the session holds no application name or holds
 * a different one. The URL builders read the servlet, application, portal and page properties,
 * which such a file can set, and fall back to the defaults defined here.
 */
package com.lanvebex.pprnblcabase.utils;

import com.lanvebex.catjsystem.CATServletManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.io.File;
import java.util.Enumeration;

/**
 *  Utilities for handling the Application setup for the servlet part
 */
public class LCAJApplicationUtils {

    /*
     * Trace name
     */
    private static final String TRACE_NAME                  = "LCAJDialog.LCAJdgBase.LCAJApplicationUtils";

    /*
     * Name of the application property
     */
    public static final String  APPL_NAME                   = "Application.Name";
    /**
     * Each *_DEFAULT constant is the value used when the session holds no property under the
     * matching name.
     */
    public static final String  APPL_NAME_DEFAULT           = "LCAClient";

    /*
     * Name of the application servlet property
     */
    public static final String  APPL_SERVLET                = "Application.Servlet";
    public static final String  APPL_SERVLET_DEFAULT        = "LCA";

    /*
     * Name of the application home servlet property
     */
    public static final String  APPL_HOME_SERVLET           = "Application.HomeServlet";
    public static final String  APPL_HOME_SERVLET_DEFAULT   = "html";

    /*
     * Name of the application home page property
     */
    public static final String  APPL_HOME_PAGE              = "Application.HomePage";
    public static final String  APPL_HOME_PAGE_DEFAULT      = "ENOVIAPortal";

    /**
     * Sets application defs to session
     */
    protected static void setApplicationDefaults(CATSession CATSession, CATXMLNode rAppNode) {
        // Log method start
        WSTrace aTrace = WSTraceMgr.startMethod(TRACE_NAME, "LCAJApplicationUtils::setApplicationDefaults");

        try {
            // Only direct children of the application node are visited.
            Enumeration e = rAppNode.getChildren();
            while (e.hasMoreElements()) {
                CATXMLNode  node = (CATXMLNode) e.nextElement();

                // Do we have Session entry
                if (node.tagIs("SessionEntry")) {
                    // An entry that lacks either attribute is skipped, because getAttr returns the
                    // null fallback for a missing attribute.
                    String  name = node.getAttr("name", null);
                    String  value = node.getAttr("value", null);

                    // We have name and value values
                    if (name != null && value != null) {
                        // Set value to session object
                        CATSession.setProperty(name, value);

                        aTrace.println("Setting session variable " + name + " to \'" + value + "\'");
                    }
                }
            }
            // Removed after every load, so this property holds no value carried over from before
            // the load.
            CATSession.removeProperty( "Command.Package.ParsedPrefixes" );
        } finally {
            aTrace.endMethod();
        }
    }

    /**
     * Loads application file and inits session
     */
    public static void loadApplicationFile(CATSession CATSession, String rAppName)
    {
        // Log method start
        WSTrace aTrace = WSTraceMgr.startMethod(TRACE_NAME, "LCAJApplicationUtils::loadApplicationFile");

        try {
            // The path is relative, for example resources/application/LCAClient.XMLApplication
            // where the separator is '/'. A null result is treated as a missing file, as the trace
            // message below reports.
            CATXMLNode  appNode = LCAJDialogUtils.getXmlData("resources" + File.separator + "application" + File.separator + rAppName + ".XMLApplication", CATSession);

            if (appNode != null) {
                aTrace.println("Establishing defaults for application " + rAppName);
                // The name is set before the entries are copied, so a SessionEntry named
                // Application.Name overrides it. When the file is missing, the name stays unset,
                // and a later ensureApplSettings call tries the load again.
                CATSession.setProperty(APPL_NAME, rAppName);
                setApplicationDefaults(CATSession, appNode);
            } else
                aTrace.println("Cannot locate " + rAppName + ".XMLApplication in env path " +
                                    CATSession.getEnv().getValue("CATInstallPath", null));
        } finally {
            aTrace.endMethod();
        }
    }

    public static void ensureApplSettings( CATSession session, String application )
    {
      // A null application returns before any trace is started.
      if ( application == null ) return;

      // Log method start
      WSTrace aTrace = WSTraceMgr.startMethod(TRACE_NAME, "LCAJApplicationUtils::ensureApplSettings");

      try {
        String prevApp = (String)session.getProperty( APPL_NAME );
        if (prevApp != null) {
          // If the name is the same, nothing is reloaded. A different name loads the new file over
          // the existing properties. Properties that only the old file set stay in place, because
          // setApplicationDefaults only adds or overwrites.
          if (prevApp.equals(application)) return;

          aTrace.println("Application properties set for application " + prevApp);
          aTrace.println("Resetting application properties for application name " + application);
          loadApplicationFile(session, application);
        } else if ( application != null ) {
          aTrace.println("Application properties not set, attempting to set application name " + application);
          loadApplicationFile(session, application);
        }
      } finally {
        aTrace.endMethod();
      }
    }

    /**
     * URL Creation methods to the Applications
     */
    public static String getServletURL( CATSession session )
    {
      String servletName = (String)session.getProperty( APPL_SERVLET );

      if(servletName == null)
      {
        servletName = APPL_SERVLET_DEFAULT;
      }

      String applicationName = (String)session.getProperty( APPL_NAME );

      if(applicationName == null)
      {
        applicationName = APPL_NAME_DEFAULT;
      }

      StringBuffer servletUri = new StringBuffer(512);
      {
          // Get servlet URL from servlet name
          servletUri.append( CATServletManager.getURI(session, servletName) );

          // Append application name to servlet URI
          servletUri.append('/');
          // With no properties set and U as the URI that CATServletManager returns for "LCA", the
          // result is U/LCAClient. With Portal.ActivePortalName set to "P", it becomes
          // U/LCAClient/P.
          servletUri.append( applicationName );

          // Append active portal name if supplied
          String activePortalName = (String)session.getProperty( "Portal.ActivePortalName" );

          if(activePortalName != null)
          {
            servletUri.append('/');
            servletUri.append( activePortalName );
          }
      }

      return servletUri.toString();
    }

    /**
     * Create the URL to a page in the html (web) portion of the application.
     * @session CATSession of current user session
     * @includeHost true if the url will include the protocol and hostname of the machine
     * @aHomePage Name of the page to display.  If null we use the default.
     */
    public static String getHomePageURL( CATSession session, boolean includeHost )
    {
        // Passing null makes the page fall back to the Application.HomePage property and then to
        // the default.
        return getHomePageURL( session, includeHost, null );
    }

    public static String getHomePageURL( CATSession session, boolean includeHost, String aHomePage )
    {
        String servletName = (String)session.getProperty( APPL_HOME_SERVLET );

        if(servletName == null)
        {
            servletName = APPL_HOME_SERVLET_DEFAULT;
        }

        // Page precedence runs from the argument, to the Application.HomePage property, to
        // APPL_HOME_PAGE_DEFAULT.
        String pageName = aHomePage;
        if ( pageName == null ) {
            pageName = (String)session.getProperty( APPL_HOME_PAGE );
        }

        if(pageName == null)
        {
            pageName = APPL_HOME_PAGE_DEFAULT;
        }

        StringBuffer homePageUrl = new StringBuffer(512);
        {
            // Without the host part, the URL is root-relative. With no properties set, it is
            // "/html/" followed by APPL_HOME_PAGE_DEFAULT. With the host part, the URI that
            // CATServletManager.getURI returns for the servlet name takes the place of "/html".
            if ( includeHost ) {
                // Get servlet URL from servlet name
                homePageUrl.append( CATServletManager.getURI( session, servletName ) );
            } else {
                homePageUrl.append("/");
                homePageUrl.append( servletName );
            }

            // Append page name to servlet URI
            homePageUrl.append('/');
            homePageUrl.append( pageName );
        }

        return homePageUrl.toString();
    }

}
