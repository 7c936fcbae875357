/*
 * Detects the operating system, its family and the Java vendor once from system properties, caches
 * them in static fields, and derives from them a native binary directory name (dsos). On Windows
 * NT-line systems that name comes from run.properties and an HTTP HEAD probe for a 64-bit version
 * file. getInstance returns one shared object whose class follows the detected vendor. Its
 * secured-call methods pass file, socket, process, property and dialog requests straight to the
 * standard library, where a vendor class can override them. The getters trigger detection lazily
 * on first use.
 */
package com.lanvebex.portalnative.security;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Properties;

public class SecurityCalls {

    /**
     * Shared instance built by getInstance; it stays null until the first call.
     */
    private static SecurityCalls singletonInstance;

    public static final int BROWSER_NONE = 0;
    public static final int BROWSER_NETSCAPE = 1;
    public static final int BROWSER_HOTJAVA = 2;
    public static final int BROWSER_IE = 3;

    public static final int VM_UNKNOWN    = 0;
    public static final int VM_NETSCAPE   = 1;
    public static final int VM_SUN        = 2;
    public static final int VM_IBM        = 3;
    public static final int VM_SGI        = 4;
    public static final int VM_HP         = 5;
    public static final int VM_MICROSOFT  = 6;
    public static final int VM_APPLE      = 7;
    /**
     * -1 means not yet detected; initVmDatas fills this together with os_id, ostype and dsos in
     * one pass.
     */
    private static int vm_id = -1;

    public static final int OS_UNKNOWN    = 0;
    public static final int OS_LINUX      = 1;
    public static final int OS_SOLARIS    = 2;
    public static final int OS_AIX        = 3;
    public static final int OS_IRIX       = 4;
    public static final int OS_HPUX       = 5;
    /**
     * Numbered 9 though declared between 5 and 6, so compare by constant, not by position.
     */
    public static final int OS_HPUX11     = 9;
    public static final int OS_WINDOWS_95 = 6;
    public static final int OS_WINDOWS_NT = 7;
    public static final int OS_MAC        = 8;
    private static int os_id = -1;

    public static final int OSTYPE_UNIX    = 1;
    public static final int OSTYPE_WINDOWS = 2;
    private static int ostype = -1;

    /**
     * Native binary directory name; it stays null on Mac and unknown systems, since those branches
     * assign none.
     */
    private static String dsos;


    private static void initVmDatas() {

        // os_id is the only guard, so a single pass fills all four static values, and every
        // getter's own sentinel check ends up here.
        if (os_id != -1) return;

        String osName = System.getProperty("os.name");
        // A missing property becomes empty, so every indexOf test below fails and the OS_UNKNOWN
        // branch is taken.
        if (osName == null) osName = "";

        //
        // Detection of operating system flavor
        //
        ostype = OSTYPE_UNIX;
        // ostype was preset to OSTYPE_UNIX just above, and only the Windows branches change it, so
        // Mac and unknown systems also report OSTYPE_UNIX.
        if (osName.indexOf("Linux") != -1) {
            os_id = OS_LINUX;
            dsos ="linux_a";
        } else if (osName.indexOf("Solaris") != -1 || osName.indexOf("SunOS") != -1) {
            os_id = OS_SOLARIS;
            dsos ="solaris_a";
        } else if (osName.indexOf("AIX") != -1) {
            os_id = OS_AIX;
            dsos ="aix_a";
        } else if (osName.indexOf("HP-UX") != -1) {
            String osVersion = System.getProperty("os.version");
            int os_id_version = 0;
            try {
                int firstDot = osVersion.indexOf('.');
                // Takes the number between the first and second dots: os.version "B.11.11" gives
                // "11", and 11 > 10 selects OS_HPUX11. A null value, a missing second dot or a
                // non-number is caught and leaves 0, which selects OS_HPUX.
                os_id_version = Integer.parseInt(osVersion.substring(firstDot+1,osVersion.indexOf('.', firstDot+1)));
            } catch (Throwable t) {
            }
            if (os_id_version <= 10) {
                os_id = OS_HPUX;
                dsos ="hpux_a";
            } else {
                // HPUXversion greater than 10.0
                os_id = OS_HPUX11;
                dsos ="hpux_b";
            }
        } else if (osName.indexOf("IRIX") != -1 || osName.indexOf("Irix") != -1) {
            os_id = OS_IRIX;
            dsos ="irix_a";
        } else if (osName.indexOf("Mac OS") != -1 || osName.indexOf("MacOS") != -1) {
            os_id = OS_MAC;
        } else if (osName.indexOf("Windows NT") != -1 || osName.indexOf("Windows 200") != -1
                || osName.indexOf("Windows XP")!= -1 || osName.indexOf("Windows Server 2008")!= -1
                || osName.indexOf("Windows 7")!= -1 || osName.indexOf("Windows Vista")!= -1
                || osName.indexOf("Windows 8")!= -1 || osName.indexOf("Windows Server 2012")!= -1
                || osName.indexOf("Windows Server 2012 R2")!= -1
                || osName.indexOf("Windows 10")!= -1 || osName.indexOf("Windows 11")!= -1
                || osName.indexOf("Windows Server 20")!= -1) {

            // os_id must be set before getInstance runs, because getInstance calls initVmDatas
            // again; the os_id != -1 guard makes that nested call return at once instead of
            // recursing.
            os_id = OS_WINDOWS_NT;
            // The "codebase" property of run.properties gives the location used
            // to determine the client bitness.
            SecurityCalls instance = SecurityCalls.getInstance();
            // An absent key gives null and an unreadable file gives an empty string, and both take
            // the default below.
            String codebase = instance.readFile("run.properties", "codebase");
            System.out.println("CODEBASE " + codebase);

            if (codebase == null || codebase.length() == 0) { // Default logic is applied if "codebase" parameter is not present
                    dsos ="win_b64";
            } else {
                    // With a codebase of "dist/", setup3DCOM probes
                    // "dist/../webstarter/win_b64/version.properties" and sets dsos to win_b64 or
                    // intel_a.
                    String dsoLoc = codebase + "../webstarter/";
                    instance.setup3DCOM(dsoLoc, "/version.properties");
            }
            System.out.println("initVmDatas dsos value set to " + dsos);
     
            ostype = OSTYPE_WINDOWS;
        } else if (osName.indexOf("Windows 9") != -1) {
            os_id = OS_WINDOWS_95;
            dsos ="win_a";
            ostype = OSTYPE_WINDOWS;
        } else {
            os_id = OS_UNKNOWN;
            System.out.println("Unknown os name: '" + osName + "'");
        }


        //
        // Detection of Java flavor
        //
        String vmName = System.getProperty("java.vendor");
        if (vmName == null) vmName = "";

        // These are substring matches tried in order, and the first hit wins; both the Oracle and
        // the Sun vendor strings map to VM_SUN.
        if (vmName.indexOf("Netscape") != -1) {
            vm_id = VM_NETSCAPE;

        } else if (vmName.indexOf("Apple") != -1) {
            vm_id = VM_APPLE;

        } else if (vmName.indexOf("Oracle Corporation") != -1) {
            vm_id = VM_SUN;

        } else if (vmName.indexOf("Sun Microsystems Inc.") != -1) {
            vm_id = VM_SUN;

        } else if (vmName.indexOf("IBM Corp") != -1) {
            vm_id = VM_IBM;

        } else if (vmName.indexOf("Silicon") != -1) {
            vm_id = VM_SGI;

        } else if (vmName.indexOf("Hewlett Packard Co.") != -1 || vmName.indexOf("Hewlett-Packard Co.") != -1) {
            vm_id = VM_HP;

        } else if (vmName.indexOf("Microsoft Corp") != -1) {
            vm_id = VM_MICROSOFT;
        } else {
            vm_id = VM_UNKNOWN;
            System.out.println("Unknown vendor name: '" + vmName + "'");
        }
    }
 
    public final int getOsId() {
        // The first call triggers detection, and later calls read the cached static value.
        if (os_id == -1) initVmDatas();
        return os_id;
    }

    public final int getVmId() {
        if (vm_id == -1) initVmDatas();
        return vm_id;
    }

    public final int getOsType() {
        if (ostype == -1) initVmDatas();
        return ostype;
    }

    public final String getDSOs() {
        // On Mac and unknown systems dsos stays null, so each call re-enters initVmDatas, which
        // returns at once on its os_id guard and leaves null.
        if(dsos == null) initVmDatas();
        return dsos;
    }



    /**
	 * The SecurityCalls factory
     */
	public static SecurityCalls getInstance() {
		// The first call fixes the class for the rest of the JVM's life, and later calls return
		// the same object.
		if(singletonInstance == null){
			initVmDatas();
			String className;
			// The class is loaded by name, so it must be on the classpath and have a public
			// no-argument constructor.
			if(vm_id == VM_MICROSOFT) {
				className = "com.lanvebex.portalnative.security." + "MSSecurityCalls";
			} else if(vm_id == VM_NETSCAPE) {
				className = "com.lanvebex.portalnative.security." + "NSSecurityCalls";
			} else {
				className = "com.lanvebex.portalnative.security.SecurityCalls";
			}

			try {
				singletonInstance = (SecurityCalls)Class.forName(className).newInstance();
			} catch (Exception e) {
				System.out.println("Couldn't instanciate " + className);
				// Any reflection failure, including a missing class or a failed cast, falls back
				// to the base class, so the result is never null.
				singletonInstance = new SecurityCalls();
			}
		}
		return singletonInstance;
	}


    //
    // Secured calls
    //

    public InputStream getInputStream(URLConnection conn) throws IOException {
        // Each secured call delegates directly to the matching library call and is non-final, so a
        // class chosen by getInstance can override it.
        return conn.getInputStream();
    }

    public OutputStream getOutputStream(URLConnection conn) throws IOException {
        return conn.getOutputStream();
    }

    public InetAddress getInetAddressByName(String name) throws UnknownHostException {
        return InetAddress.getByName(name);
    }

    public void connect(URLConnection conn) throws IOException {
        conn.connect();
    }

    public void setSystemProperties(Properties p) {
        // Replaces the whole JVM system property set, not single keys.
        System.setProperties(p);
    }

    public Properties getSystemProperties() {
        return System.getProperties();
    }

    public String getSystemProperty(String key) {
        return System.getProperty(key);
    }

    public FileInputStream newFileInputStream(File file) throws IOException {
        return new FileInputStream(file);
    }

    public FileOutputStream newFileOutputStream(File file) throws IOException {
        return new FileOutputStream(file);
    }

    public File newFile(String name) {
        return new File(name);
    }
    
    public File newFile(File parent ,String name) {
        return new File(parent ,name);
    }

    public Process exec(String[] cmdarray) throws IOException {
        // The array form passes arguments without shell parsing, and the first element is the
        // program.
        return Runtime.getRuntime().exec(cmdarray);
    }

    public FileDialog newFileDialog(Frame frame, String title, int mode) {
        return new FileDialog(frame,title,mode);
    }

    public ServerSocket newServerSocket(int port) throws IOException {
        // Port 0 lets the system pick a free port.
        return new ServerSocket(port);
    }

    public Socket newSocket(InetAddress address, int port) throws IOException {
        return new Socket(address, port);
    }

    public Socket accept(ServerSocket serv) throws IOException {
        // Blocks until a client connects.
        return serv.accept();
    }

    public boolean verifyCertificate() {
        // Returns true in this class without examining anything.
        return true;
    }

    public void setup3DCOM(String dsoLoc, String versionFilePath) {
	// The probe chooses between these two directory names: win_b64 when it succeeds, intel_a
	// otherwise.
	String win64Bit = "win_b64";
	String win32Bit = "intel_a";
	String osName = System.getProperty("os.name"); 
	// When os.name is null or not in the NT-line list below, dsos keeps its current value.
	if( osName != null ) {
		if(osName.indexOf("Windows NT") != -1
			|| osName.indexOf("Windows 200") != -1
			|| osName.indexOf("Windows XP")!= -1
			|| osName.indexOf("Windows Server 2012") != -1
			|| osName.indexOf("Windows Server 2012 R2")!= -1
			|| osName.indexOf("Windows Server 2008")!= -1
			|| osName.indexOf("Windows 7")!= -1
			|| osName.indexOf("Windows Vista")!= -1
			|| osName.indexOf("Windows 8")!= -1
			|| osName.indexOf("Windows 10")!= -1
			|| osName.indexOf("Windows 11")!= -1
			|| osName.indexOf("Windows Server 20")!= -1
			) {

			// 64-bit binaries are used when their version file is reachable
			String urlToCheck = dsoLoc + win64Bit + versionFilePath;
			if (isURLExists(urlToCheck))
			{
				// Writes the shared static dsos even though this is an instance method, so getDSOs
				// sees the result.
				dsos = win64Bit;
			}
			else
			{
				dsos = win32Bit;
			}
		}
	}
    }

	private boolean isURLExists(String urlStr) {
		HttpURLConnection connection = null;
		try {
			URL url = new URL(urlStr);
			connection = (HttpURLConnection) url.openConnection();
			// HEAD asks only for status and headers, so the version file body is not downloaded.
			connection.setRequestMethod("HEAD");
			int responseCode = connection.getResponseCode();
			System.out.println("Server response => " + responseCode);
			// Only 200 counts as present; redirects, 404 and every other code return false.
			if(responseCode == 200)
				return true;
		} catch (IOException e) {
			// A malformed URL or a network failure is an IOException, which is logged here and
			// yields false.
			e.printStackTrace();
		} finally {
			// Runs on every path, including the early return of true.
			if (connection != null)
				connection.disconnect();
		}
		return false;
	}
	
	private String readFile(String fName, String param) {
		Properties props = new Properties();
		String value = "";
		try {
			// The name is relative, so the file is looked up in the JVM working directory.
			props.load(new FileInputStream(fName));
			value = props.getProperty(param);
		} catch (FileNotFoundException fne) {
			System.out.println(fName + " File is not present");
		} catch (IOException ioe) {
			System.out.println("Unable to get the " + param + " value");
		}
		System.out.println("PARAM Value is " + value);
		return value;
	}
	
}
