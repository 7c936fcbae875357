/*
 * Applet that installs the plugin files when OK is clicked and then shows the finish page.
 * doTheWork enables privileges, detects the OS into the static osId and then branches. On Windows
 * it writes ancre.txt and the jars under the browser's java\download directory and the DLLs under
 * java\bin. Elsewhere it writes ancre.txt and the jar under ~/.netscape/java/download, fetches the
 * OS-specific plugin into ~/.netscape/plugins and runs chmod on it. Files come from the server
 * next to the code base, and the ancre.txt paths match those NSCacheRequest takes its cache root
 * from.
 */
package com.lanvebex.catweb.dsarstartup.ns;

import com.lanvebex.catweb.dsarstartup.DSARTrace;
import com.lanvebex.catweb.dsarstartup.Language;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Button;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import netscape.security.PrivilegeManager;

/* Downloads and installs the plugin files, then shows the finish page */
public final class NSInstallDll extends Applet 
			  implements ActionListener {

    private static final String UEA = "UniversalExecAccess";
    private static final String UPR = "UniversalPropertyRead";
    private static final String UFA = "UniversalFileAccess";

    public static final int OS_UNKNOWN=0;
    public static final int OS_LINUX=1;
    public static final int OS_SOLARIS=2;
    public static final int OS_AIX=3;
    public static final int OS_IRIX=4;
    public static final int OS_HPUX=5;
    public static final int OS_WINDOWS_95=6;
    public static final int OS_WINDOWS_NT=7;
    public static final int OS_MAC=8;

    /**
     * Set by init_os_id inside doTheWork before doUnixWork's switch reads it.
     */
    private static int osId;
    private static void init_os_id() {
	String osName = System.getProperty("os.name");
	if (osName==null) {
	    osName="";
	}

        // The tests run in order and the first match wins. A null os.name becomes empty and ends
        // as OS_UNKNOWN, which doTheWork sends down the Unix path.
        if (osName.indexOf("Linux") != -1) {
            osId=OS_LINUX;
        } else if (osName.indexOf("Solaris")!= -1 ||
                   osName.indexOf("SunOS")!= -1) {
            osId=OS_SOLARIS;
        } else if (osName.indexOf("AIX")!= -1) {
            osId=OS_AIX;
        } else if (osName.indexOf("HP-UX")!= -1) {
            osId=OS_HPUX;
        } else if (osName.indexOf("IRIX")!= -1 ||
                   osName.indexOf("Irix")!= -1) {
            osId=OS_IRIX;
        } else if (osName.indexOf("Mac OS")!= -1 ||
                   osName.indexOf("MacOS")!= -1) {
            osId=OS_MAC;
        } else if (osName.indexOf("Windows NT")!= -1) {
            osId=OS_WINDOWS_NT;
        } else if (osName.indexOf("Windows 9")!= -1) {
            osId=OS_WINDOWS_95;
        } else {
            osId=OS_UNKNOWN;
	    DSARTrace.println("Unknown os name: '"+osName+"'");
        }
    }

    // Returns the class path up to and including "\java\"
    private static String getNetscapeWindowsHome() {
	String classPath = System.getProperty("java.class.path");
	int javaDirPos=classPath.indexOf("\\java\\classes");
	// Example: "C:\Nav\Program\java\classes\x.jar" gives "C:\Nav\Program\java\", the six
	// characters "\java\" included. doWindowsWork's "download" and "bin" therefore become
	// subdirectories of java.
	return classPath.substring(0, javaDirPos+6);
    }


    private void download(
	String where,
	String toDir,
	String name
    ) 
	throws IOException 
    {
	// The server copy has a ".bin" suffix but the local name does not. For example,
	// "/plugins/CATwebGL.jar" is fetched as webRoot + "/plugins/CATwebGL.jar.bin" and saved as
	// CATwebGL.jar in toDir.
	URL url = getURL(where+".bin");
	System.out.println("Downloading from "+url);

	new File(toDir).mkdirs();

	InputStream is = url.openStream();
	FileOutputStream fos = new FileOutputStream(toDir+File.separatorChar+name);

	int n;
	byte[] buffer = new byte[20000];
	// read returns -1 at end of stream, which ends the loop, and each chunk is written with its
	// real length.
	while ((n=is.read(buffer))>0) {
	    fos.write(buffer, 0, n);
	}
	is.close();
	fos.close();
    }

    private void doWindowsWork() throws IOException {
	String netscapeHome=getNetscapeWindowsHome();
	String plugins = netscapeHome+"download";
	String bin = netscapeHome+"bin";

	makeAncre(plugins);
	download("/plugins/CATwebGL.jar", plugins, "CATwebGL.jar");
	download("/plugins/CATwebBXP.jar", plugins, "CATwebBXP.jar");
	
	download("/plugins/Windows_NT/CATwebGL.dll",			bin, "CATwebGL.dll");
	download("/plugins/Windows_NT/CATwebnative.dll",		bin, "CATwebnative.dll");
	download("/plugins/Windows_NT/JavaContainer.dll",		bin, "JavaContainer.dll");
    }

    /**
     * Creates webroot/LanveBex/CATWeb/ancre.txt with fixed text, overwriting any earlier copy. The
     * shown code uses only its path, through NSCacheRequest.getRoot.
     */
    private void makeAncre(String webroot) throws IOException {
	File ancreDir = new File(
	    webroot
	    +File.separatorChar+"LanveBex"
	    +File.separatorChar+"CATWeb"
	);
	ancreDir.mkdirs();
	File f = new File(
	    ancreDir,
	    "ancre.txt"
	);
	String test="This is Enovia Portal";
	FileOutputStream fos = new FileOutputStream(f);
	fos.write(test.getBytes());
	fos.close();

    }

    private void doUnixWork() throws IOException {
	String netscapeHome=NSCacheRequest.getNetscapeHome();
	String plugins = netscapeHome+"/java/download";
	makeAncre(plugins);
	download(
	    "/plugins/CATwebGL.jar",
	    plugins,
	    "CATwebGL.jar"
	);

	String osDir = null;
	String binName = "npCATwebGL.so";
	String fileName = binName;

	// appVersion is an applet parameter from the page, and only the IRIX case uses it.
	String netscapeVersion = getParameter("appVersion");
	System.out.println("Netscape version="+netscapeVersion);

	switch (osId) {
	default:
	    break;
	case OS_SOLARIS:
	    osDir="SunOS";
	    break;
	case OS_AIX:
	    osDir="AIX";
	    break;
	case OS_IRIX:
	    osDir="IRIX64";
	    // Versions other than 4.7 get the 32 bits plugin
	    if (netscapeVersion.indexOf("4.7")==-1) {
		fileName = "npCATwebGL32.so";
	    }
	    break;
	case OS_HPUX:
	    osDir="HP-UX";
	    break;
	}

	String pluginsDir = netscapeHome+"/plugins";
	// Whichever build is fetched is saved as npCATwebGL.so. For example, IRIX with a version
	// lacking "4.7" fetches "/plugins/IRIX64/npCATwebGL32.so.bin".
	download(
	    "/plugins/"+osDir+'/'+fileName,
	    pluginsDir,
	    binName
	);

	// Exec access is enabled only here, just before chmod makes the plugin executable for all
	// users.
	NSCacheRequest.enablePrivilege(UEA);
	PrivilegeManager.enablePrivilege(UEA);

	String [] cmd = {
	    "chmod",
	    "a+x",
	    pluginsDir+'/'+binName,
	};
	Runtime.getRuntime().exec(cmd, null);
    }


    private void doTheWork() {
	// Property read must come before init_os_id and getNetscapeHome read system properties, and
	// file access before any file is written.
	NSCacheRequest.enablePrivilege(UPR);
	PrivilegeManager.enablePrivilege(UPR);
	NSCacheRequest.enablePrivilege(UFA);
	PrivilegeManager.enablePrivilege(UFA);

	init_os_id();
	try {
	    // An IOException from any download stops the remaining ones. It is printed, and
	    // actionPerformed still goes on to the finish page.
	    if (osId==OS_WINDOWS_95 || osId==OS_WINDOWS_NT) {
		doWindowsWork();
	    } else {
		doUnixWork();
	    }
	} catch (IOException e) {
	    e.printStackTrace();
	}
    }

    private URL getURL(String fileName) throws IOException {
	URL codeBase=getCodeBase();
	String scheme=codeBase.getProtocol();
	String host = codeBase.getHost();
	String javaDir = codeBase.getFile();
	if (javaDir.endsWith("/")) {
	    javaDir=javaDir.substring(0, javaDir.length()-1);
	}
	String webRoot;
	// Follows the same rule as the finish page: a code base ending in /java maps to its parent,
	// and any other code base maps to "/enovia_portal".
	if (javaDir.endsWith("/java")) {
	    webRoot=javaDir.substring(0, javaDir.length()-5);
	} else {
	    webRoot="/enovia_portal";
	}
	int port = codeBase.getPort();
	URL url = new URL(
	    scheme, 
	    host, 
	    port,
	    webRoot+fileName
	);

	return url;
    }

    private void gotoFinalPage() {
	String langue=Language.getTwoDigits();
	AppletContext ac = getAppletContext();

	try {
	    // Example: with webRoot "/portal" this requests "/portal/finish_" plus the language code
	    // plus ".html" on the code base's host and port.
	    URL url = getURL("/finish_"+langue+".html");
	    ac.showDocument(url, "_self");
	} catch (IOException e) {
	    e.printStackTrace();
	}

    }


    public void init() {
	Language.init();

	setBackground(new Color(128,128,128));
	setForeground(new Color(0, 0, 0));

	GridBagLayout gridbag = new GridBagLayout();
	setLayout(gridbag);

	GridBagConstraints loop1 = new GridBagConstraints();
	loop1.gridwidth=GridBagConstraints.REMAINDER;


	Label label = new Label("Click OK for the final step");
	gridbag.setConstraints(label, loop1);
	add(label);


	Button ok = new Button("OK");
	ok.addActionListener(this);
	gridbag.setConstraints(ok, loop1);
	add(ok);

    }


    // from ActionListener
    public void actionPerformed(ActionEvent e) {
	doTheWork();
	gotoFinalPage();
    }

}
