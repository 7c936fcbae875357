/*
 * Platform and resource helpers for the viewer. The OS is detected once from os.name and mapped to
 * library and executable naming, a platform folder and an attribute name used in property XML.
 * Files are read from disk for file URIs and through ENOVWebHttpRequest otherwise. Single property
 * elements in a DOM tree can be read and rewritten. getOSintern prefers a platform folder found in
 * the path this class was loaded from over the fixed table.
 */
package com.lanvebex.enovwebviewer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ENOVWebAppletTools {
    private static final int OS_UNKNOWN = 0;
    private static final int OS_WINDOWS = 1;
    private static final int OS_SOLARIS = 2;
    private static final int OS_HPUX = 3;
    private static final int OS_AIX = 4;
    private static final int OS_IRIX = 5;
    /**
     * Cache for getOS; -1 means detection has not run yet.
     */
    private static int OS = -1;
    
    /**
     * Searched in array order against the segments of this class's load path, and the first match
     * wins.
     */
    private static final String[] OS_FOLDERS = {
        "intel_a","win_b64","aix_a",
        "aix_a64","solaris_a","hpux_b","irix_a"};

    /**
     * Filled lazily on first use by getOSFolder.
     */
    static Class appletToolsClass;


	public static String getFileStringContent(URI requestURI,URI baseURI) {
		byte[] fileContent = getFileByteContent(requestURI,baseURI);
		// Both missing and empty content give null. The bytes are decoded with the platform
		// default charset.
		if (fileContent == null || fileContent.length == 0) {
			return null;
		}
		return new String(fileContent);
	}

	public static byte[] getFileByteContent(URI requestURI,URI baseURI) {
        System.out.println("getFileByteContent : requestUri = "+requestURI);
        System.out.println("getFileByteContent : baseUri = "+baseURI);

		requestURI = baseURI.resolve(requestURI);

		// Only the file scheme is read from disk, in 8 KB chunks. Every other scheme goes to the
		// HTTP helper, which returns null on failure.
		if ("file".equalsIgnoreCase(requestURI.getScheme())) {
    		ByteArrayOutputStream baos = new ByteArrayOutputStream();
    		byte[] bytearr = new byte[8192];
    		int nLength = 0;

    		FileInputStream fis = null;
    		try {
                fis = new FileInputStream(new File(requestURI));
        		nLength = fis.read(bytearr);
        		while (nLength!=-1) {
            		baos.write(bytearr,0,nLength);
            		nLength = fis.read(bytearr);
        		}
            } catch (IOException ex) {
                System.out.println("Error : getFileByteContent - Unable to read the file");
                ex.printStackTrace();
                // A read failure gives null. The finally block still closes the stream.
                return null;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ex) {
                    }
                }
            }
           	return baos.toByteArray();
        } else {
    		return (new ENOVWebHttpRequest()).getFile(requestURI);
		}
	}

	/**
	 * Exactly one element with the tag must exist anywhere under the root. Its attribute named
	 * after the current OS wins when non-empty; otherwise its single text child is used. For
	 * example, <X INTEL="a">b</X> gives "a" on Windows and "b" on Solaris, where
	 * getAttribute("SUNOS") returns an empty string.
	 */
	public static String getENOVIAWebProperty(String propertyComponent,Element rootProperty) {
		String valueProperty = null;
		String OS = getOSInXML();

        //On a une balise simple non kitée avec des conditions d'OS
		NodeList nlProperty = rootProperty.getElementsByTagName(propertyComponent);
		if (nlProperty.getLength() != 1) {
			return null;
		}

		Node nProperty = nlProperty.item(0);
		if (nProperty.getNodeType() != Node.ELEMENT_NODE) {
			return null;
		}

		Element eProperty = (Element)nProperty;
		valueProperty = eProperty.getAttribute(OS);

		if (valueProperty.length() != 0) {
			return valueProperty;
		}

		NodeList nlPropertySon = eProperty.getChildNodes();
		if (nlPropertySon.getLength() != 1) {
			return null;
		}

		Node nPropertySon = nlPropertySon.item(0);
		if (nPropertySon.getNodeType() != Node.TEXT_NODE) {
			return null;
		}

		return nPropertySon.getNodeValue();
	}

	/**
	 * Rewrites the text only under the same shape rules as the getter. It refuses when a non-empty
	 * OS-specific attribute exists, since the getter would return that attribute instead. The
	 * result tells whether the write happened.
	 */
	public static boolean setENOVIAWebProperty(String propertyComponent,String propertyValue,Element rootProperty) {
		String OS = getOSInXML();

        //On a une balise simple non kitée sans OS
		NodeList nlProperty = rootProperty.getElementsByTagName(propertyComponent);
		if (nlProperty.getLength() != 1) {
			return false;
		}

		Node nProperty = nlProperty.item(0);
		if (nProperty.getNodeType() != Node.ELEMENT_NODE) {
			return false;
		}

		Element eProperty = (Element)nProperty;
		String valueProperty = eProperty.getAttribute(OS);

		if (valueProperty.length() != 0) {
			return false;
		}

		NodeList nlPropertySon = eProperty.getChildNodes();
		if (nlPropertySon.getLength() != 1) {
			return false;
		}

		Node nPropertySon = nlPropertySon.item(0);
		if (nPropertySon.getNodeType() != Node.TEXT_NODE) {
			return false;
		}

		nPropertySon.setNodeValue(propertyValue);
		return true;
	}

	private static int getOS() {

        if (OS!=-1) {
            return OS;
        }

		String osName = System.getProperty("os.name");

		// Tests run in order and the first substring match wins: "Windows 10" gives OS_WINDOWS and
		// "SunOS" gives OS_SOLARIS. A name such as Linux falls to OS_UNKNOWN, for which the
		// helpers below return null.
		if (osName.toLowerCase().indexOf("windows") != -1) {
			OS = OS_WINDOWS;
		} else if (osName.toLowerCase().indexOf("solaris") != -1 || osName.toLowerCase().indexOf("sunos") != -1) {
			OS = OS_SOLARIS;
		} else if (osName.toLowerCase().indexOf("hp-ux") != -1) {
			OS = OS_HPUX;
		} else if (osName.toLowerCase().indexOf("aix") != -1) {
			OS = OS_AIX;
		} else if (osName.toLowerCase().indexOf("irix") != -1) {
			OS = OS_IRIX;
		} else {
			System.out.println("Unknown OS : " + osName);
			OS = OS_UNKNOWN;
		}
		return OS;
    }


	/**
	 * Returns null for an unknown OS.
	 */
	public static String getDllExtension() {
		switch (getOS()) {
            case OS_WINDOWS: return ".dll";
			case OS_SOLARIS: return ".so" ;
			case OS_HPUX   : return ".sl" ;
			case OS_AIX    : return ".a"  ;
			case OS_IRIX   : return ".so" ;
            default        : return null  ;
		}
	}

    /**
     * If the class was loaded from a path containing a win_b64 segment, the result is the
     * separator plus "win_b64". The switch below is used only when no known folder is found, and
     * it uses fixed separators.
     */
    public static String getOSintern() {
        String osFolder = getOSFolder();
        
        if (osFolder!=null) {
            return File.separator+osFolder;
        }
    
		switch (getOS()) {
            case OS_WINDOWS: return "\\intel_a";
			case OS_SOLARIS: return "/solaris_a" ;
			case OS_HPUX   : return "/hpux_b" ;
			case OS_AIX    : return "/aix_a"  ;
			case OS_IRIX   : return "/irix_a" ;
            default        : return null  ;
		}
    }

    /**
     * Unix-like systems get a "lib" prefix. For example, "Viewer" becomes "Viewer.dll" on Windows,
     * "libViewer.so" on Solaris and "libViewer.a" on AIX.
     */
    public static String buildDllName(String nonPlatformedDllname) {
		switch (getOS()) {
            case OS_WINDOWS: return nonPlatformedDllname + getDllExtension();
			case OS_SOLARIS: return "lib"+nonPlatformedDllname + getDllExtension() ;
			case OS_HPUX   : return "lib"+nonPlatformedDllname + getDllExtension() ;
			case OS_AIX    : return "lib"+nonPlatformedDllname + getDllExtension();
			case OS_IRIX   : return "lib"+nonPlatformedDllname + getDllExtension() ;
            default        : return null  ;
		}
    }

	public static String getExeExtension() {
		switch (getOS()) {
            case OS_WINDOWS: return ".exe";
			case OS_SOLARIS: return "" ;
			case OS_HPUX   : return ""  ;
			case OS_AIX    : return ""  ;
			case OS_IRIX   : return ""  ;
            default        : return null  ;
		}
	}

	/**
	 * Decided from the file separator rather than from getOS, so it does not depend on os.name
	 * detection.
	 */
	public static boolean isWindows() {
		return File.separatorChar == '\\';
	}

	/**
	 * These names are the OS attribute names that the property getter and setter look up on an
	 * element.
	 */
	public static String getOSInXML() {
		switch (getOS()) {
			case OS_WINDOWS: return "INTEL";
			case OS_SOLARIS: return "SUNOS" ;
			case OS_HPUX   : return "HPUX"  ;
			case OS_AIX    : return "AIX"  ;
			case OS_IRIX   : return "IRIX"  ;
            default        : return null  ;
		}
	}
    
    // Looks for a known OS folder name in the path this class was loaded from
    private static String getOSFolder() {
        
        String osFolder = null;
        
        // The parent directory of this class's resource is split into path segments. A path
        // holding both intel_a and win_b64 segments yields intel_a, because OS_FOLDERS is scanned
        // in order.
        URL url = (appletToolsClass == null?
            (appletToolsClass=classForName("com.lanvebex.enovwebviewer.ENOVWebAppletTools")):appletToolsClass).
                getResource("ENOVWebAppletTools.class");
        String path = new File(url.getPath()).getParentFile().getPath();

        System.out.println("AppletTools Path =>"+path);
        
        StringTokenizer stk = new StringTokenizer(path,File.separator);
        ArrayList list = new ArrayList();
    
        while (stk.hasMoreTokens()) {
            list.add(stk.nextToken());
        }
    
        for (int i=0;i<OS_FOLDERS.length;i++) {
            if (list.contains(OS_FOLDERS[i])) {
                osFolder = OS_FOLDERS[i];
                break;
            }
        }

        System.out.println("AppletTools osFolder =>"+osFolder);
        return osFolder;
    }

	/**
	 * Turns the checked ClassNotFoundException into an Error, so the lookup can be used inside the
	 * expression above.
	 */
	static Class classForName(String cn) {
		try {
			return Class.forName(cn);
		} catch (ClassNotFoundException ex) {
	    	throw new NoClassDefFoundError(ex.getMessage());
		}
    }
}
