/*
 * Acts as the portable runtime for a browser-hosted client: it records the user name from logon
 * events, answers an OS-name query, loads DSAR libraries named in a table, and builds a
 * DataSession on request. The constructor subscribes the instance to logon events, and
 * logonPerformed stores the name. initiate later copies that name into the session's information
 * table and properties, so a session built before any logon carries no user name.
 */
package com.lanvebex.personal_es.portableRuntime;

import com.lanvebex.catweb.base.event.Hookup;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.event.LogonListener;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataServices;
import com.lanvebex.catweb.databackend.servlet.DataDriverManagerForServlet;
import com.lanvebex.catweb.databackend.servlet.DataGlobalDirectoryServerForServlet;
import com.lanvebex.catweb.databackend.session.DataSession;
import com.lanvebex.catweb.portableRuntime.PortableRuntimeInterface;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.dsar.DSARLoader;

import java.io.File;
import java.util.Hashtable;

public class WEBTOPPortableRuntimeImpl implements PortableRuntimeInterface, LogonListener {

    /**
     * Null until the first logon event arrives; each later logon overwrites it.
     */
    String userName = null;

    public WEBTOPPortableRuntimeImpl() {
        // Subscribes under the listener interface name so that logonPerformed receives logon
        // events.
        Hookup.subscribe(this, "com.lanvebex.catweb.base.event.LogonListener");
    }

    public void logonPerformed(LogonEvent logonevent) {
        userName = logonevent.getUserName();
    }

    /**
     * Prints "space:msg" to standard output; for example, log("A", "b", null) prints A:b. The
     * third argument is ignored.
     */
    public void log(String space, String msg, Object o) {
        System.out.println(space + ":" + msg);
    }

    /**
     * Only the key os.name is answered; any other key yields null, and a null key throws
     * NullPointerException from equals.
     */
    public String getEnvironmentVariable(String s) {
        if (s.equals("os.name")) {
            return getOSName();
        }
        return null;
    }

    /**
     * Only the name DataSession builds an object; any other name returns null, and the second
     * argument is never read. The session gets a DataServices holding an InformationObject built
     * from the connection table below.
     */
    public Object initiate(String s, Object o) {     // like a factory

        if (s.equals("DataSession")) {
            Hashtable hashtable = new Hashtable();
            int i = 0;
            // Prints a running step counter before each stage; the counter has no effect on the
            // returned session.
            System.out.println(i);
            i++;

            // Without a connection the table still gets both keys, with an empty client ID and the
            // host NONE.
            if (BrowserServices.get().canConnect()) {

                hashtable.put("ClientID", CommonSupport.getClientId());
                System.out.println(i);
                i++;
                hashtable.put("Host", CommonSupport.getServerHost());
                System.out.println(i);
                i++;
            } else {
                hashtable.put("ClientID", "");
                System.out.println(i);
                i++;
                hashtable.put("Host", "NONE");
                System.out.println(i);
                i++;
            }


            // Hashtable rejects null values, so the frame is added only when one exists.
            if (CommonSupport.getMainFrame() != null) {
                hashtable.put("Frame", CommonSupport.getMainFrame());
            }
            System.out.println(i);
            i++;
            hashtable.put("BatchMode", "");
            System.out.println(i);
            i++;
            // Under the same null rule, the user name key is added only after a logon has set it.
            if (userName != null) {
                hashtable.put("userName", userName);
            }
            hashtable.put("DriverServicesIF", new WebtopDriverServicesImpl());

            System.out.println(i);
            i++;


            InformationObject informationobject = new InformationObject(hashtable, null);

            System.out.println(i);
            i++;
            DataSession datasession = new DataSession();
            System.out.println(i);
            i++;

            // This property is set whether or not a logon has occurred, so its value may be null.
            datasession.putProperty("EnoviaVPM.UnixUser", userName);

            DataServices dataservices = new DataServices();
            dataservices.initialize();

            dataservices.put("InformationObject", informationobject);
            dataservices.put("DataDriverManagerForServlet", new DataDriverManagerForServlet());
            datasession.setDataServices(dataservices);

            // Both global directory servers receive the same DataServices instance that the
            // session holds.
            DataGlobalDirectoryServer.setDataServices(dataservices);
            DataGlobalDirectoryServerForServlet.setDataServices(dataservices);

            return datasession;
        } else {
            return null;
        }
    }

    public void beginWaiting() {
        CommonSupport.showWaitingCursor();
    }

    public void endWaiting() {
        CommonSupport.hideWaitingCursor();
    }

    public File getFile(String fileName, Object o) {
        return BrowserServices.getBrowserServices().getFile(fileName);
    }

    /**
     * The dsar entry must be a String array. Each name is logged and then passed to the DSARLoader
     * in array order. A null table, a missing key or a null array loads nothing.
     */
    public void loadLibraries(Hashtable h) {

        if ((h != null) && (h.containsKey("dsar"))) {
            String[] libs = (String[]) h.get("dsar");
            if (libs != null) {
                DSARLoader dsarloader = DSARLoader.get();
                for (int i = 0; i < libs.length; i++) {
                    log("WebTopPortableRuntimeImpl", "loading:" + libs[i], null);
                    dsarloader.loadDSAR(libs[i]);
                }
            }
        }
    }

    private String getOSName() {
        String osResource = null;
        // Maps the browser's OS ID to a fixed name; an ID matching none of the six constants gives
        // OS_UNKNOWN.
        int osID = BrowserServices.getBrowserServices().getOSID();
        if (osID == BrowserServices.OS_SOLARIS) {
            osResource = "OS_SOLARIS";
        } else if (osID == BrowserServices.OS_AIX) {
            osResource = "OS_AIX";
        } else if (osID == BrowserServices.OS_IRIX) {
            osResource = "OS_IRIX";
        } else if (osID == BrowserServices.OS_HPUX) {
            osResource = "OS_HPUX";
        } else if (osID == BrowserServices.OS_WINDOWS_95) {
            osResource = "OS_WINDOWS_95";
        } else if (osID == BrowserServices.OS_WINDOWS_NT) {
            osResource = "OS_WINDOWS_NT";
        } else {
            osResource = "OS_UNKNOWN";
        }
        return osResource;
    }
}
