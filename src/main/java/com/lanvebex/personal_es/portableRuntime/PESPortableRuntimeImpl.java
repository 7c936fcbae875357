/*
 * Supplies the runtime services drivers ask for when they run in a server thread. These are
 * console logging, environment values from the current CATSession, local files, and a batch-mode
 * DataSession for the session's user. Cursor calls do nothing and libraries are only logged.
 * initiate also registers its new data services on both directory server classes, so each call
 * replaces what the previous call registered.
 */
package com.lanvebex.personal_es.portableRuntime;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataServices;
import com.lanvebex.catweb.databackend.servlet.DataDriverManagerForServlet;
import com.lanvebex.catweb.databackend.servlet.DataGlobalDirectoryServerForServlet;
import com.lanvebex.catweb.databackend.session.DataSession;
import com.lanvebex.catweb.portableRuntime.PortableRuntimeInterface;

import java.io.File;
import java.util.Hashtable;

/**
 * Runtime of the drivers run inside a server (the web services of the adapters): there is no
 * browser and no window, files are local to the server, the environment is the one of the
 * current session and the user is the user of the current session.
 */
public class PESPortableRuntimeImpl implements PortableRuntimeInterface {

    /**
     * The object argument is ignored; only the space and the message are printed.
     */
    public void log(String space, String msg, Object o) {
        System.out.println(space + ":" + msg);
    }

    /**
     * "os.name" gives the OS resource name of the server (as the WEBTOP runtime names them); any
     * other name is read from the environment of the current session, null when missing.
     */
    public String getEnvironmentVariable(String s) {
        // s must not be null, since equals is called on it.
        if (s.equals("os.name")) {
            return getOSName();
        }
        CATSession session = CATSession.getCurrentSession();
        if (session == null || session.getEnv() == null) {
            return null;
        }
        // Null is passed as the default, so a missing variable gives null.
        return session.getEnv().getValue(s, null);
    }

    /**
     * Only the name "DataSession" produces an object: a data session in batch mode, without
     * client nor frame, for the user of the current session.
     */
    public Object initiate(String s, Object o) {
        // Every other name gives null, and nothing is built.
        if (!s.equals("DataSession")) {
            return null;
        }
        CATSession session = CATSession.getCurrentSession();
        // With no current session the user name is null and no userName entry is put.
        String userName = (session == null) ? null : session.getUserID();

        Hashtable hashtable = new Hashtable();
        hashtable.put("ClientID", "");
        hashtable.put("Host", "NONE");
        hashtable.put("BatchMode", "");
        // Hashtable rejects null values, so the user name is only added when known.
        if (userName != null) {
            hashtable.put("userName", userName);
        }
        // A new driver services object is made on each call and goes into the session description.
        hashtable.put("DriverServicesIF", new WebtopDriverServicesImpl());
        InformationObject informationobject = new InformationObject(hashtable, null);

        DataSession datasession = new DataSession();
        datasession.putProperty("EnoviaVPM.UnixUser", userName);

        DataServices dataservices = new DataServices();
        dataservices.initialize();
        dataservices.put("InformationObject", informationobject);
        dataservices.put("DataDriverManagerForServlet", new DataDriverManagerForServlet());
        datasession.setDataServices(dataservices);

        // Both setters are called on the classes, so the data services of the newest session
        // replace those registered by any earlier call.
        DataGlobalDirectoryServer.setDataServices(dataservices);
        DataGlobalDirectoryServerForServlet.setDataServices(dataservices);
        return datasession;
    }

    /** No cursor in a server. */
    public void beginWaiting() {
    }

    /** No cursor in a server. */
    public void endWaiting() {
    }

    /** The server path names a local file. */
    public File getFile(String fileName, Object o) {
        // A relative name resolves against the working directory of the server JVM; the object
        // argument is ignored.
        return new File(fileName);
    }

    /**
     * The libraries of the drivers are those of the server: nothing is loaded, the libraries
     * asked for are logged.
     */
    public void loadLibraries(Hashtable h) {
        // The "dsar" entry must hold a String array; a null array logs nothing.
        if ((h != null) && (h.containsKey("dsar"))) {
            String[] libs = (String[]) h.get("dsar");
            for (int i = 0; libs != null && i < libs.length; i++) {
                log("PESPortableRuntimeImpl", "library of the server:" + libs[i], null);
            }
        }
    }

    private String getOSName() {
        // Matching is done on the lower-cased system property; a missing property gives "" and so
        // OS_UNKNOWN. Windows 95 and 98 are tested before any other Windows, so "Windows 98" gives
        // OS_WINDOWS_95 while "Windows XP" gives OS_WINDOWS_NT; "Linux" gives OS_UNKNOWN.
        String os = System.getProperty("os.name", "").toLowerCase();
        if (os.indexOf("sunos") != -1 || os.indexOf("solaris") != -1) {
            return "OS_SOLARIS";
        } else if (os.indexOf("aix") != -1) {
            return "OS_AIX";
        } else if (os.indexOf("irix") != -1) {
            return "OS_IRIX";
        } else if (os.indexOf("hp-ux") != -1) {
            return "OS_HPUX";
        } else if (os.indexOf("windows 95") != -1 || os.indexOf("windows 98") != -1) {
            return "OS_WINDOWS_95";
        } else if (os.indexOf("windows") != -1) {
            return "OS_WINDOWS_NT";
        }
        return "OS_UNKNOWN";
    }
}
