/*
 * Stands in for the browser that hosts the page applets (there is no applet viewer in the JDK):
 * the example of README. It does the browser's part for one applet of a page: a window holding
 * it, its AppletStub (the page's parameters, the document base and code base) and its
 * AppletContext (a document it shows is printed, as the page would go to it), then init and start.
 * The parameter cookie (<name>=<value>, the page's session cookie) is sent with the applet's
 * connections, as a browser sends the page's cookies with them.
 *   AppletPage <applet class> [<parameter>=<value>...]
 */
package com.lanvebex.standin.browser;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class AppletPage implements AppletStub, AppletContext
{
    private final Hashtable parameters = new Hashtable();
    private final URL base;
    private Applet applet;

    public AppletPage(String[] pageParameters) throws MalformedURLException
    {
        for (int i = 0; i < pageParameters.length; i++) {
            int at = pageParameters[i].indexOf('=');
            if (at > 0)
                parameters.put(pageParameters[i].substring(0, at).toLowerCase(), pageParameters[i].substring(at + 1));
        }
        String page = (String) parameters.get("documentbase");
        base = (page != null) ? new URL(page) : new File(".").getAbsoluteFile().toURI().toURL();
        final String cookie = (String) parameters.get("cookie");
        if (cookie != null)
            CookieHandler.setDefault(new CookieHandler() {
                public Map get(URI uri, Map requestHeaders)
                {
                    return Collections.singletonMap("Cookie", Collections.singletonList(cookie));
                }

                public void put(URI uri, Map responseHeaders)
                {
                }
            });
    }

    /** Opens the page with the applet of the class: the applet is initialised and started. */
    public static Applet open(String appletClass, String[] pageParameters) throws Exception
    {
        AppletPage page = new AppletPage(pageParameters);
        page.applet = (Applet) Class.forName(appletClass).getDeclaredConstructor().newInstance();
        page.applet.setStub(page);
        Frame frame = new Frame(appletClass);
        frame.add(page.applet);
        frame.setSize(400, 300);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e)
            {
                e.getWindow().dispose();
            }
        });
        page.applet.init();
        frame.setVisible(true);
        page.applet.start();
        return page.applet;
    }

    public static void main(String[] args) throws Exception
    {
        String[] pageParameters = new String[args.length - 1];
        System.arraycopy(args, 1, pageParameters, 0, pageParameters.length);
        open(args[0], pageParameters);
    }

    // AppletStub

    public boolean isActive()
    {
        // Always true here, even before init and after the window closes; in the applet API an
        // applet is active only from just before start until just before stop.
        return true;
    }

    public URL getDocumentBase()
    {
        return base;
    }

    /**
     * Same as the document base here; a browser gives the directory of the applet's classes, not
     * the page URL.
     */
    public URL getCodeBase()
    {
        return base;
    }

    public String getParameter(String name)
    {
        return (String) parameters.get(name.toLowerCase());
    }

    public AppletContext getAppletContext()
    {
        return this;
    }

    public void appletResize(int width, int height)
    {
    }

    // AppletContext

    public AudioClip getAudioClip(URL url)
    {
        return null;
    }

    public Image getImage(URL url)
    {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name)
    {
        return name.equals(getParameter("name")) ? applet : null;
    }

    public Enumeration getApplets()
    {
        return Collections.enumeration(Collections.singletonList(applet));
    }

    public void showDocument(URL url)
    {
        showDocument(url, "_self");
    }

    public void showDocument(URL url, String target)
    {
        System.out.println("AppletPage: showDocument " + url + " in " + target);
    }

    public void showStatus(String status)
    {
        System.out.println("AppletPage: " + status);
    }

    /**
     * The stream is dropped here and getStream always gives null, unlike AppletContext, which
     * keeps streams by key for applets of the same code base.
     */
    public void setStream(String key, InputStream stream)
    {
    }

    public InputStream getStream(String key)
    {
        return null;
    }

    public Iterator getStreamKeys()
    {
        return Collections.emptyIterator();
    }
}
