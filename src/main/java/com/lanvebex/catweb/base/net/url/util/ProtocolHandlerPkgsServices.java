/*
 * Sets up URL protocol handling for the process: it merges protocol handler package names into the
 * browser's system properties, installs a process-wide URLStreamHandlerFactory and puts a cookie
 * manager on HttpURLConnection. Each public init method checks its own flag and returns early on
 * repeat calls through the shared singleton. initURLStreamHandlerFactory runs
 * updateProtocolHandlerPkgs first, so the package list is written before the factory is set. The
 * list starts from the application property or a default package. Any existing system value is put
 * in front, then each Package value from every ProtocolHandlerPkg.xml found on the classpath is
 * added.
 */
package com.lanvebex.catweb.base.net.url.util;

import com.lanvebex.catweb.base.net.url.PortalURLStreamHandlerFactory;
import com.lanvebex.catweb.base.util.ClasspathServices;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.resource.ResourceServices;
import com.lanvebex.portalnative.proxy.ProxyConfiguration;
import com.lanvebex.xmlparser.xmlutils.XMLReader;

import ice.net.CookieManager;
import ice.net.HttpURLConnection;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ProtocolHandlerPkgsServices
{
    /* Singleton */
    private static ProtocolHandlerPkgsServices instance = null;
    /**
     * Each of the three flags is set only after its step finishes, so a step that throws can be
     * retried.
     */
    private boolean factoryInitialized = false;

    private boolean handlerPkgsInitialized = false;
    private boolean securityInitialized = false;

    private static Trace trace = Trace.getInstance("PortalURLFactory");

    private ProtocolHandlerPkgsServices(){};

    public static ProtocolHandlerPkgsServices getInstance()
    {
        if ( instance == null )
            instance = new ProtocolHandlerPkgsServices();
        return instance;
    }

    public boolean isURLStreamHandlerInitialized()
    {
        return factoryInitialized;
    }

    public boolean isPropertyInitialized()
    {
        return handlerPkgsInitialized;
    }

    public void initURLStreamHandlerFactory()
    {
        // Ensure that the factory will be loaded only once
        if (factoryInitialized)
            return;

        // The handler package property is updated before the factory is installed, so it is in
        // place when URL starts resolving handlers.
        updateProtocolHandlerPkgs();

        // Try to set the URLStreamHandlerFactory
        try
        {
            URL.setURLStreamHandlerFactory(PortalURLStreamHandlerFactory.getInstance());
        }
        catch (java.lang.Error e)
        {
            trace.println("URLStreamHandlerFactory already set");
        }

        factoryInitialized = true;
        ProxyConfiguration.getInstance();
    }

    public void updateProtocolHandlerPkgs()
    {
        // Ensure that the property will be loaded only once
        if (handlerPkgsInitialized) return;

        // The application property wins; the default package is used only when it is absent.
        String handlers = CommonSupport.getApplicationProperties()
                .getProperty("java.protocol.handler.pkgs");
        if (handlers == null)
        {
            handlers = "sun.net.www.protocol";
        }

        Properties props = BrowserServices.get().getSystemProperties();
        // get the current packages
        String jpkg = props.getProperty("java.protocol.handler.pkgs");

        // if there are other handlers previously defined then put them first
        if (jpkg != null && jpkg.length() > 0)
        {
            // Packages already in the system property come first in the '|'-separated list.
            handlers = jpkg + "|" + handlers;
        }

        // Read all the ProtocolHandlerPkg.xml added on classpath
        String[] files = ClasspathServices.getInstance().getFilenameListOfFileSuffix("ProtocolHandlerPkg.xml");

        // read the files one by one and for each handlers inside add them to
        // the current properties
        for (int fn = 0; fn < files.length; fn++)
        {
            String[] lstHandlers = getListOfHandlerPackagesFromFile(files[fn]);

            // add the packages to the current list if not already in it
            for (int i = 0; i < lstHandlers.length; i++)
            {
                boolean bAdd = true;

                // Only a whole '|'-delimited entry counts as present. With handlers "x.y|p", the
                // package "x.y" is found at 0 and followed by '|', so it is skipped. The package
                // "x" is also found at 0 but is followed by '.', so it is added, giving "x|x.y|p".
                int idxStart = handlers.indexOf(lstHandlers[i]);
                if (idxStart >= 0)
                {
                    // found !
                    int idxEnd = idxStart + lstHandlers[i].length();
                    int len = handlers.length();

                    if ((idxStart == 0 || handlers.charAt(idxStart - 1) == '|')
                            && (idxEnd == len || handlers.charAt(idxEnd) == '|'))
                    {
                        bAdd = false;
                    }
                }

                if (bAdd)
                    handlers = lstHandlers[i] + "|" + handlers;
            }
        }

        trace.println("New java.protocol.handler.pkgs = " + handlers);

        // update the properties with the new packages
        props.put("java.protocol.handler.pkgs", handlers);

        // The modified Properties object is written back so the new list takes effect.
        BrowserServices.get().setSystemProperties(props);

        handlerPkgsInitialized = true;
    }

    /**
     * Returns the trimmed value attribute of every Package element anywhere under a
     * ProtocolHandler root. It returns an empty array when parsing fails, the document is null,
     * the root has another tag, or the root has no children.
     */
    private String[] getListOfHandlerPackagesFromFile(String filename)
    {
        InputStream desc = ResourceServices.getInstance().getResourceAsStream(filename);
        
        XMLReader xmlParser = new XMLReader();

        try
        {
            xmlParser.parse(new InputSource(desc));
        }
        catch (Exception e)
        {
            System.out.println("ERROR : Can't read the file [" + filename
                    + "]. Bad /cgi-bin/ HTTP alias ??");
            return new String[0];
        }

        Document doc = xmlParser.getDocument();
        if (doc == null)
        {
            System.out.println("ERROR : Can't read the file [" + filename
                    + "]. Bad /cgi-bin/ HTTP alias ??");
            return new String[0];
        }

        Node cappNode = doc.getDocumentElement();
        if ((cappNode instanceof Element)
                && ((Element) cappNode).getTagName().equals("ProtocolHandler"))
        {
            if (!cappNode.hasChildNodes()) return new String[0];
            NodeList lstPkgElements = ((Element) cappNode).getElementsByTagName("Package");

            String[] lstHandlers = new String[lstPkgElements.getLength()];
            for (int i = 0; i < lstPkgElements.getLength(); i++)
            {
                lstHandlers[i] = ((Element) lstPkgElements.item(i)).getAttribute("value")
                        .trim();
            }

            return lstHandlers;
        }

        return new String[0];
    }

    // ========================================================================
    // initProtocolSecurity
    // ========================================================================
    public void initProtocolSecurity()
    {
        // ========================================================
        // Ensure that the cookie manager will be set only once
        // ========================================================
        if (securityInitialized)
            return;

        // ==================================================================
        // for cookie management : set a cookie manager on HttpURLConnection
        // ==================================================================
        HttpURLConnection.setCookieManager(new CookieManager());

        securityInitialized = true;
    }
}
