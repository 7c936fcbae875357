package com.lanvebex.catweb.tools.browser;

import com.lanvebex.catweb.ice.URLClassLoader;
import com.lanvebex.catweb.portalnative.plnloadlib.LoadLibrary;
import com.lanvebex.catweb.runmode.RunningMode;
import com.lanvebex.catweb.tools.dsar.Trace;

import java.awt.Canvas;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.JobAttributes;
import java.awt.PageAttributes;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Properties;

/**
 * Browser/Java-VM/OS Services interface.
 * This class provides a default implementation for all methods.
 *
 */
public class BrowserServices {
    /**
     * Browser IDs. This base class always reports BROWSER_NONE, and subclasses may report others.
     */
    public static final int BROWSER_NONE = 0;
    public static final int BROWSER_NETSCAPE = 1;
    public static final int BROWSER_HOTJAVA = 2;
    public static final int BROWSER_IE = 3;

    private boolean canConnect = true;
    public static String codeBase = null;
    
    private static BrowserServices browser = null;

    /** Unknown VM */
    public static final int VM_UNKNOWN = 0;

    /** Netscape VM */
    public static final int VM_NETSCAPE = 1;

    /** Sun official VM */
    public static final int VM_SUN = 2;

    /** IBM VM */
    public static final int VM_IBM = 3;

    /** SGI VM */
    public static final int VM_SGI = 4;

    /** HP VM */
    public static final int VM_HP = 5;

    /** MICROSOFT VM */
    public static final int VM_MICROSOFT = 6;

    /** APPLE VM */
    public static final int VM_APPLE = 7;

    /**
     * Set by init_vm_os_ids on the first getBrowserServices call. It stays VM_UNKNOWN (0) until
     * then.
     */
    protected static int vm_id;

    /** Unknown OS */
    public static final int OS_UNKNOWN = 0;

    /** LINUX OS */
    public static final int OS_LINUX = 1;

    /** SOLARIS OS */
    public static final int OS_SOLARIS = 2;

    /** AIX OS */
    public static final int OS_AIX = 3;

    /** IRIX OS */
    public static final int OS_IRIX = 4;

    /** HPUX OS */
    public static final int OS_HPUX = 5;

    /** Windows 95 OS */
    public static final int OS_WINDOWS_95 = 6;

    /** Windows NT OS */
    public static final int OS_WINDOWS_NT = 7;

    /** MacOS OS */
    public static final int OS_MAC = 8;

    /**
     * Set together with vm_id by init_vm_os_ids, and OS_UNKNOWN (0) until that runs.
     */
    protected static int os_id;

    /** Used only by the method getOSTypeID() */
    public static final int OSTYPE_UNIX = 1;

    /** Used only by the method getOSTypeID() */
    public static final int OSTYPE_WINDOWS = 2;

    /** Running mode */
    public static final int MODE_APPLICATION = 1;

    /** Running mode */
    public static final int MODE_HTTPAPPLI = 2;

    /** Running mode */
    public static final int MODE_NOMAD = 3;

    /** Running mode */
    public static final int MODE_APPLET = 4;

    /**
     * Static, so each instance's initModifiers call overwrites the values for the whole process.
     */
    public static int	MODIFIER_BUTTON1	= 0;
    public static int	MODIFIER_DRAG_1		= 0;
    public static int	MODIFIER_BUTTON2	= 0;
    public static int	MODIFIER_DRAG_2		= 0;
    public static int	MODIFIER_BUTTON3	= 0;
    public static int	MODIFIER_DRAG_3		= 0;

    public static final int ACCESS_READ = 0x01;
    public static final int ACCESS_WRITE = 0x02;
    public static final int ACCESS_EXECUTE = 0x04;    

    //-----------------------------------------------------------------
    // CONSTRUCTOR
    //

    protected BrowserServices() {
        initModifiers();
    }

    /**
     * Is the underlying processor "big-endian" ?
     * Note: RISC machines are usually big-endian, where as Intel and
     * clones are usually little-endian.
     * This information is used mainly to convert file formats. 
     */ 
    public final boolean isBigEndian() {
        // This returns true exactly when the OS type is UNIX (OSTYPE_UNIX is 1, OSTYPE_WINDOWS is
        // 2), so the answer follows the OS, not the processor.
        return 2 == getOSTypeID();
    }

    /**
     * Return the Browser ID.
     * Method to know which browser is used and to handle some
     * specificities.
     */
    public int getBrowserID() {
	return BROWSER_NONE;    
    }

    /**
     * Return the same as VM class.
     * Method to know which Virtual Machine is used and to handle some
     * specificities.
     */
    public final int getVMID() {
	return vm_id;
    }

    /**
     * Return the same as OS class.
     * Method to know which Operating System is used and to handle some
     * specificities.
     */
    public final int getOSID() {
	return os_id;
    }

    /** 
     * Return browser's underlying Operating System TYPE : UNIX/WINDOWS.
     * @return OSTYPE_UNIX or OSTYPE_WINDOWS
     */
    public final int getOSTypeID() {
	if( ( getOSID()==OS_WINDOWS_95 ) || ( getOSID()==OS_WINDOWS_NT ) )
	    return OSTYPE_WINDOWS;
	else
	    return OSTYPE_UNIX;
    }

    /**
     * Matching is by substring, and the first match wins. Linux is tested first, and the "Windows
     * 9" test comes after the NT family tests.
     */
    private static void init_vm_os_ids() {
        // Set 'os_id'
        String osname = BrowserServices.getOSName();
        if( osname==null ) osname = "";
        // A null os.name was turned into "" above, so it falls through to OS_UNKNOWN.
        if( osname.indexOf("Linux")!=-1 ) os_id = OS_LINUX;
        else if( ( osname.indexOf("Solaris")!=-1 ) || (osname.indexOf("SunOS")!=-1) ) os_id = OS_SOLARIS;
        else if( osname.indexOf("AIX")!=-1 ) os_id = OS_AIX;
        else if( osname.indexOf("HP-UX")!=-1 ) os_id = OS_HPUX;
        else if( ( osname.indexOf("IRIX")!=-1 ) || ( osname.indexOf("Irix")!=-1 ) ) os_id = OS_IRIX;
        else if( ( osname.indexOf("Mac OS")!=-1 ) || ( osname.indexOf("MacOS")!=-1 ) ) os_id = OS_MAC;
        else if( ( osname.indexOf("Windows NT")!=-1 ) || ( osname.indexOf("Windows 200")!=-1 ) ||
		 ( osname.indexOf("Windows Vista")!=-1 ) || ( osname.indexOf("Windows 7")!=-1 ) ||
		 ( osname.indexOf("Windows Server 2008")!=-1 ) ||
		 ( osname.indexOf("Windows XP")!=-1 ) )
	    os_id = OS_WINDOWS_NT;
	else if( osname.indexOf("Windows 9")!=-1 ) os_id = OS_WINDOWS_95;
        else {
            os_id = OS_UNKNOWN;
	    Trace.println("Unknown os name: '" + osname + "'");
	}

        // Set 'vm_id'
        String vendor = getVendor();
        if( vendor==null ) vendor = "";
        // A null vendor was turned into "" above, so it falls through to VM_UNKNOWN.
        if( vendor.indexOf("Netscape")!=-1 ) vm_id = VM_NETSCAPE;
        else if( vendor.indexOf("Apple")!=-1 ) vm_id = VM_APPLE;
        else if( vendor.indexOf("Sun Microsystems Inc.")!=-1 ) vm_id = VM_SUN;
        else if( vendor.indexOf("IBM Corp")!=-1 ) vm_id = VM_IBM;
        else if( vendor.indexOf("Silicon")!=-1 ) vm_id = VM_SGI;
        else if( ( vendor.indexOf("Hewlett Packard Co.")!=-1 ) || ( vendor.indexOf("Hewlett-Packard Co.")!=-1 ) ) vm_id = VM_HP;
        else if( vendor.indexOf("Microsoft Corp")!=-1 ) vm_id = VM_MICROSOFT;
        else {
            vm_id = VM_UNKNOWN;
	    Trace.println("Unknown vendor name: '" + vendor + "'");
	}
    }

    /**
     * Call the garbage collector.
     */
    public final void gc() {
        Trace.println("- Running GC.");
        System.gc();
    }

    /**
     * Returns the native window handle from a Canvas
     */
    public long getWindowHandle(Canvas canvas) {
        return 0;
    }

    /**
     * Loads a dynamic library
     * @param libname Name of the library to load without tradition 'lib' prefix nor any extension like '.so' or '.dll'
     */
    public void loadLibrary(String libname) {
		LoadLibrary.loadLibrary(libname);			
    }

    /**
     * Loads a dynamic library
     * @param fullpath It must be the full path of the library to load (with the name). 
     *                 For instance "C:\temp\truc.dll" or '/tmp/truc.so'
     *                 This is useful if the library is in the same directory as the client applet
     *                 or any jar file
     */
    public void load(String fullpath) {
        System.load(fullpath);
    }

    /**
     * Method to get the Singleton BrowserServices instance.
     */
    public static BrowserServices get() {
        return getBrowserServices();
    }

    /**
     * Builds the singleton once, without synchronization. The class name comes from the VM, OS and
     * run mode, so the IDs must be set first.
     */
    public static BrowserServices getBrowserServices() {

	if (browser != null) return browser; // already allocated

	init_vm_os_ids ();
	
	BrowserServices.getVendor();
	
	boolean netscape_used = false;
	String vm, VM;
	
	// Set netscape_used, vm and VM
	if (vm_id == VM_MICROSOFT) {
	    vm = "ms";
	    VM = "MS";
	} else if (vm_id == VM_NETSCAPE) {
	    vm = "ns";
	    VM = "NS";
	    netscape_used = true;
	} else {
	    vm = "sun";
	    VM = "SUN";
	}

	// Set os
	String os;
	BrowserServices.getOSName ();
	if ((os_id == OS_WINDOWS_95) || (os_id == OS_WINDOWS_NT)) {
	    os = "W";
	} else if (os_id == OS_MAC) {
	    os = "M";
	} else { // UNIX
	    os = "X";
	}

	String browser_name = null;

	if (netscape_used == false) {

	    // For these VMs in applet mode, the class is chosen by OS alone: W for Windows NT, the
	    // plain class for Mac, and X for everything else, including Windows 95.
	    if (vm_id == VM_SUN || vm_id == VM_HP || vm_id == VM_IBM || vm_id == VM_SGI) {
		// JAVA 2 !
		if ( RunningMode.RUNNING_MODE == MODE_APPLET ) {
		    if ( os_id == OS_WINDOWS_NT)
			browser_name = "com.lanvebex.catweb.tools.browser.Java2.WJava2AppletBrowserServices";
		    else if ( os_id == OS_MAC ) 
			browser_name = "com.lanvebex.catweb.tools.browser.Java2.Java2AppletBrowserServices";	
		    else
			browser_name = "com.lanvebex.catweb.tools.browser.Java2.XJava2AppletBrowserServices";
		}
		else {
		    // Unknown OS, unknown VM or Linux falls back to this base class. Otherwise the class
		    // name is built, e.g. "sun.WSUNBrowserServices" for a Sun VM on Windows.
		    if (os_id == OS_UNKNOWN || vm_id == VM_UNKNOWN || os_id == OS_LINUX)
			browser_name = "com.lanvebex.catweb.tools.browser.BrowserServices";
		    else
			browser_name = "com.lanvebex.catweb.tools.browser." + vm + "."
				+ os + VM + "BrowserServices";
		}

	    } else {
		// JAVA 1.1
		if (os_id == OS_UNKNOWN || vm_id == VM_UNKNOWN || os_id == OS_LINUX)
		    browser_name = "com.lanvebex.catweb.tools.browser.BrowserServices";
		else
		    browser_name = "com.lanvebex.catweb.tools.browser." + vm + "."
			    + os + VM + "BrowserServices";
	    }
	} else {
	    // Netscape
	    // The "old" class !
	    browser_name = "com.lanvebex.catweb.tools.browser." + vm + "."
		+ os + VM + "BrowserServices";
	}
	
	try {
	    // If the class is missing or fails to build, the error is only printed, browser stays
	    // null, and the call below then throws NullPointerException.
	    browser = (BrowserServices) Class.forName(browser_name).newInstance();
	} catch (Exception e) {
	    e.printStackTrace();
	}
	
	try {
		// A failed native library load is reported but does not stop the instance from being
		// returned.
		browser.loadLibrary("PLNnativeJNI");
	} catch( Throwable t1) {
		System.out.println("Couldn't load PLNnativeJNI library: "+t1.getMessage());
	}
	return browser;
    }

    // UTILITIES

    public static String getVendor() { 
        return System.getProperty("java.vendor");
    }

    public static String getOSName() { 
        return System.getProperty("os.name");
    }

    /**
     * Return the user's "home" directory.
     */
    public static String getUserHome() { 
        return System.getProperty("user.home");
    }
    
    /**
     * Return OS-Dependant file separator 
     */
    public static String getFileSeparator() { 
        return System.getProperty("file.separator");
    }

    /**
     * Get the OS (CAT Web) name :
     * <BR>Linux, SunOS, AIX, IRIX, HP-UX, MacOS, Windows_NT or Unknown
     */
    public String getCWOSName() {
	switch (getOSID()) {
	    case OS_LINUX:	return "Linux";
	    case OS_SOLARIS:	return "SunOS";
	    case OS_AIX:	return "AIX";
	    case OS_IRIX:	return "IRIX";
	    case OS_HPUX:	return "HP-UX";
	    case OS_MAC:	return "MacOS";
	    case OS_WINDOWS_NT: return "Windows_NT";
	    // Windows 95 is reported under the same name as Windows NT.
	    case OS_WINDOWS_95: return "Windows_NT";
	    case OS_UNKNOWN: 	return "Unknown";
	}
	// Returned only for an ID outside the known constants.
	return null;
    }

    /**
     * Get the library prefix name:
     * <BR>lib or ""
     */
    public String getLibPrefixName() {
	switch (getOSID()) {
	    case OS_LINUX	: return "lib";
	    case OS_SOLARIS	: return "lib";
	    case OS_AIX		: return "lib";
	    case OS_IRIX	: return "lib";
	    case OS_HPUX	: return "lib";
	    case OS_MAC		: return "";
	    case OS_WINDOWS_NT	: return "";
	    case OS_WINDOWS_95	: return "";
	}
	// OS_UNKNOWN has no case here, so it yields null, unlike getCWOSName, which returns "Unknown".
	return null;
    }

    /**
     * Get CATWeb library extension name for the current OS:
     * <BR>"so", "sl", "dll" or ""
     */
    public String getLibExtName() {
	switch (getOSID()) {
	    case OS_LINUX	: return "so";
	    case OS_SOLARIS	: return "so";
	    case OS_AIX		: return "so";
	    case OS_IRIX	: return "so";
	    case OS_HPUX	: return "sl";
	    case OS_MAC		: return "";
	    case OS_WINDOWS_NT	: return "dll";
	    case OS_WINDOWS_95	: return "dll";
	}
	// OS_UNKNOWN yields null here as well.
	return null;
    }

    /**
     * Initialize the AWT keyboard and mouse modifiers
     */
    protected void initModifiers() {
	// For windows by default
	MODIFIER_BUTTON1	= java.awt.event.InputEvent.BUTTON1_MASK;
	MODIFIER_DRAG_1		= java.awt.event.InputEvent.BUTTON1_MASK;
	MODIFIER_BUTTON2	= java.awt.event.InputEvent.BUTTON2_MASK;
	MODIFIER_DRAG_2		= java.awt.event.InputEvent.BUTTON2_MASK;
	// The button-3 masks also include BUTTON2_MASK.
	MODIFIER_BUTTON3	= java.awt.event.InputEvent.BUTTON2_MASK | java.awt.event.InputEvent.BUTTON3_MASK;
	MODIFIER_DRAG_3		= java.awt.event.InputEvent.BUTTON2_MASK | java.awt.event.InputEvent.BUTTON3_MASK;
    }

    /**
     * Get AWT modifiers taking as mouse buttons the keyboard modifiers combination
     */
    public int getModifiers(InputEvent event) {
	int mod = event.getModifiers();
	// A mouse press without button 2 or 3 is reported as button 1, so a press with only keyboard
	// modifiers still counts as a left click.
	if ((event.getID() == java.awt.event.MouseEvent.MOUSE_PRESSED) && ((mod & (java.awt.event.InputEvent.BUTTON2_MASK | java.awt.event.InputEvent.BUTTON3_MASK)) == 0)) {
	    return (mod | java.awt.event.InputEvent.BUTTON1_MASK);
	}
	return mod;
    }

    /**
     * Turns an IOException into null after tracing it, so callers must check for null.
     */
    public FileOutputStream createFileOutputStream(File fp) {
        try {
            return newFileOutputStream(fp);
        } catch (IOException e) {
            Trace.println("BrowserServices: error in creating file");
            Trace.println(e);
            return null;
        }
    }

    public FileInputStream createFileInputStream(File fp) {
        try {
            return newFileInputStream(fp);
        } catch (IOException e) {
            Trace.println("BrowserServices: error in creating file");
            Trace.println(e);
            return null;
        }
    }

    // NOTE: newFileOutputStream calls can be defined as generating exception
    public FileOutputStream newFileOutputStream(File fp) throws IOException {
        return new FileOutputStream(fp);
    }

    // NOTE: newFileInputStream calls can be defined as generating exception
    public FileInputStream newFileInputStream(File fp) throws IOException {
        return new FileInputStream(fp);
    }


    public URL getFileURL( String directory, String filename ) {
        return null;
    }

    public File getFile(String Pathname) {
    	if ( Pathname == null || Pathname.length() == 0 ) 
    		throw new NullPointerException("Null or empty file name");
        return new File( Pathname );
    }

    public String urlFileIntoFileName(String f) {
	if (f.startsWith("file:")) f = f.substring(5);
	if (getOSTypeID()==OSTYPE_WINDOWS) {
            // Look for the begining of the path/name
            int firstpos;
            // The loop has an empty body and only moves firstpos past the leading slashes.
            for (firstpos=0 ; firstpos<f.length() && f.charAt(firstpos) == '/' ; firstpos++);
            f = f.substring(firstpos);        
            // Manage the ":" (header = drv:)
            if( ( f.length() > 1 ) && ( f.charAt(1) == '|' ) ) {
                    f = f.substring(0,1) + ':' + f.substring(2);
            }
	    // Change the path separators
            f = f.replace( '/' , '\\' );
	}
	return f;
    }
    
    
    public void setThreadPriority(Thread thread, int priority) {
	thread.setPriority(priority);
    }

    public boolean isCurrentThread(Thread thread) {
	return (Thread.currentThread() == thread);
    }

    public void stopThread(Thread thread) {
	thread.stop();
    }

    public void stopThread(Thread thread, Throwable type) {
	thread.stop(type);
    }

    public String getSystemProperty(String propName) {
        try {
            return System.getProperty(propName);
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Permits accessing all the system properties
     */
    public java.util.Properties getSystemProperties() {
	return java.lang.System.getProperties();
    }

    /**
     * Change the list of system properties
     * NB: Method for automatic test and debug only
     * @param p The new list of properties
     */
    public void setSystemProperties(java.util.Properties p) {
	java.lang.System.setProperties(p);
    }

    //------------------------------
    /** Can we connect to the web ?
     */
    public boolean canConnect() {
	return canConnect;
    }
        
    /** Set whether we may connect to the web
     */
    public void setConnect(boolean c) {
	canConnect = c;
    }
	    	    
    public int getNButtons() { return 3; }

  /** patchWindowOpenGL
   */
  public Object patchWindowOpenGL(int winID) {
      return null;
  }

  public void unpatchWindowOpenGL(Object patch) {
  }
  
  /** getBlendingSolarisBugFix
   *  true if we need to make a solaris bug fix for not truncated blending
   */  
  public boolean getBlendingSolarisBugFix() {
    return getOSID() == OS_SOLARIS;
  }

  /** getPrintJob
  */
  public PrintJob getPrintJob(Frame frame, String jobtitle, Properties props){
      return Toolkit.getDefaultToolkit().getPrintJob(frame, jobtitle, props);
  }

  /** getPrintJob
   */
  public PrintJob getPrintJob(Frame frame, String jobtitle, JobAttributes jobAttributes,
                              PageAttributes pageAttributes){
      return Toolkit.getDefaultToolkit().getPrintJob(frame, jobtitle, jobAttributes, pageAttributes);
  }

    public int setupPalette(int nbcolors) {
        return 0;
    }

    /** is thread internally created by the awt
     */
    public boolean isAWTEventQueue(Thread c) {
        String name = c.getName();
	if (name.startsWith("AWT-EventQueue")) {
	    return true;
	} else {
	    return false;
	}
    }

    public boolean isAWTThread(Thread c) {
        String name = c.getName();
	// Only the first event queue thread, "AWT-EventQueue-0", matches here, whereas isAWTEventQueue
	// accepts any suffix.
	if (name.compareTo("AWT-EventQueue-0")==0 ||
	    name.compareTo("AWT-Dispatch-Proxy")==0 ||
	    name.compareTo("AppletEventDispatcher")==0) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * get Roots
     */
    public String[] getRoots() {
        String[] res = { "/" , "Root" };
        return res;
    }

    /** Opens a document with its default application, if any
     *  Return false if the command is not supported
     */
    public boolean openDocument(String file)  {
	return false;
    }

    /** Execute an application without waiting termination.
     * @return The created process
     */
    public Process exec( String[] cmdLine , String[] envp) throws IOException {
	return Runtime.getRuntime().exec( cmdLine , envp );
    }

    /** Execute an application and waits for idle input only.
     */
    public void execAndWaitForInputIdle( String[] cmdLine ) throws IOException {
	// Despite the name, this starts the process and returns without waiting.
	Runtime.getRuntime().exec( cmdLine , null );
    }

    /** returns a Java Dialog compliant with FileDialog API
     */    
    public FileDialog newFileDialog(Frame f, String title, int type){
        return new FileDialog(f, title, type);
    }

    public Win32Services getWin32Services() {
	return null;
    }

    public String getTempPath() {
	return "/tmp/";
    }

    public Window newWindow(Frame parent) {
	return new Window(parent);
    }

    public InputStream getInputStream(URLConnection con) throws IOException {
	return con.getInputStream();
    }

    public OutputStream getOutputStream(URLConnection con) throws IOException {
	return con.getOutputStream();
    }

    /**
     * Any failure, including a security error, is printed and gives null.
     */
    public String getenv(String key) {
        String result = null;
        
        try {
          result = java.lang.System.getenv(key);
        } catch (Throwable e) {
          e.printStackTrace();
        }
        
        return result;
    }

    public EventQueue getSystemEventQueue() {
        return Toolkit.getDefaultToolkit().getSystemEventQueue();
    }

    public void connect(URLConnection con) throws IOException {
        con.connect();
    }    

    public Socket newSocket(InetAddress addr, int port) throws IOException {
        return new Socket(addr,port);
    }

    public Socket accept(ServerSocket ss) throws IOException {
        return ss.accept();
    }

    public InetAddress getInetAddressByName(String host) throws UnknownHostException {
        return InetAddress.getByName(host);
    }

    public String getHostName(InetAddress addr) {
        return addr.getHostName();
    }
    
    /** 
     * Returns the domain name of the local host (The result can be "").
     */
    public String getLocalDomainName() {
	try {
            InetAddress address = InetAddress.getLocalHost();
	    // Resolving the numeric address again lets getHostName do a reverse lookup, which can
	    // return a fully qualified name.
	    InetAddress ia =  getInetAddressByName(address.getHostAddress() );
            String fullname = getHostName(ia);
            int dotIndex = fullname.indexOf('.');
            // The domain is the text after the first dot. A name with no dot, or one starting with
            // a dot, gives "".
            return (dotIndex <= 0) ? "" : fullname.substring(dotIndex+1);
	} catch (UnknownHostException e) {
	    return "";
	}
    }    

    public String getLoginName() {
	return getSystemProperty("user.name");
    }

    public String glGetString(int param) {
        return null;
    }

    public int alloc(float[] array) {
        return 0;
    }

    public void unalloc(int hdl) {
    }

    public int getEthernetAdress() {
        return 0;
    }

    public int getpid() {
        return 0;
    }

    public int getTime(int[] hms) {
        return 0;
    }

    public String getComputerName() {
        return "";
    }

    public int getRunningMode() {
        return RunningMode.RUNNING_MODE;
    }

    public boolean changeFileRights(File file, int flags) {
        return false;
    }

    /**
     * Only the first call registers the caller's class loader as the secondary loader. Later calls
     * ignore it.
     */
    static protected boolean firstURLClassLoaderInstance = true;

    public ClassLoader newURLClassLoader(Object arg, URL[] urls) {
	if (firstURLClassLoaderInstance) {
	    URLClassLoader.setSecondaryClassLoader(arg.getClass().getClassLoader());
	    firstURLClassLoaderInstance = false;
	}

	URLClassLoader result = new URLClassLoader();
	result.setURLs(urls);

	return result;
    }
}
