/*
 * Detects the host operating system and the Java vendor from system properties, maps them to
 * integer IDs, and builds from them the name of a platform-specific subclass. getBrowserServices
 * creates that subclass once by reflection and caches it. The static vm_id and os_id keep their
 * unknown values until getBrowserServices (or get) has run init_vm_os_ids, so the ID getters and
 * the switches that read getOSID depend on that call coming first. After creating the instance,
 * the factory loads a native JNI library through it. The rest of the class wraps file, thread,
 * network, printing, property and process calls in overridable methods, and gives default results
 * such as 0, null or false for native-only features.
 */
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
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Properties;

public class BrowserServices
{
  /**
   * Starts true; setConnect changes it and canConnect reports it.
   */
  private boolean canConnect = true;

  public static String codeBase = null;

  /**
   * Cached result of getBrowserServices; it stays null if the reflective creation fails, so the
   * next call tries again.
   */
  private static BrowserServices browser = null;
  public static final int BROWSER_NONE = 0;
  public static final int BROWSER_NETSCAPE = 1;
  public static final int BROWSER_HOTJAVA = 2;
  public static final int BROWSER_IE = 3;
  public static final int VM_UNKNOWN = 0;
  public static final int VM_NETSCAPE = 1;
  public static final int VM_SUN = 2;
  public static final int VM_IBM = 3;
  public static final int VM_SGI = 4;
  public static final int VM_HP = 5;
  public static final int VM_MICROSOFT = 6;
  public static final int VM_APPLE = 7;
  /**
   * Filled by init_vm_os_ids; until getBrowserServices has run, getVMID returns VM_UNKNOWN.
   */
  protected static int vm_id = VM_UNKNOWN;
  public static final int OS_UNKNOWN = 0;
  public static final int OS_LINUX = 1;
  public static final int OS_SOLARIS = 2;
  public static final int OS_AIX = 3;
  public static final int OS_IRIX = 4;
  public static final int OS_HPUX = 5;
  public static final int OS_WINDOWS_95 = 6; // 95 and 98
  public static final int OS_WINDOWS_NT = 7; // NT 3.5 NT 4.0 W2K W2K3
  public static final int OS_MAC = 8;
  /**
   * Filled by init_vm_os_ids; until getBrowserServices has run, getOSID returns OS_UNKNOWN.
   */
  protected static int os_id = OS_UNKNOWN;
  public static final int OSTYPE_UNIX = 1;
  public static final int OSTYPE_WINDOWS = 2;
  public static final int MODE_APPLICATION = 1;
  public static final int MODE_HTTPAPPLI = 2;
  public static final int MODE_NOMAD = 3;
  public static final int MODE_APPLET = 4;
  /**
   * These six masks are not final: initModifiers assigns them on each construction, so they hold 0
   * until the first instance exists.
   */
  public static int  MODIFIER_BUTTON1;
  public static int  MODIFIER_DRAG_1;
  public static int  MODIFIER_BUTTON2;
  public static int  MODIFIER_DRAG_2;
  public static int  MODIFIER_BUTTON3;
  public static int  MODIFIER_DRAG_3;
  /**
   * Bit flags that can be ORed together, e.g. ACCESS_READ | ACCESS_WRITE = 3, for the rights
   * argument of changeFileRights.
   */
  public static final int ACCESS_READ = 1;
  public static final int ACCESS_WRITE = 2;
  public static final int ACCESS_EXECUTE = 4;

  protected BrowserServices()
  {
      // Calls the possibly overridden initModifiers, so the class that is actually created decides
      // the shared static MODIFIER_* values.
      initModifiers();
  }

  public final boolean isBigEndian()
  {
    // Depends only on the OS type: the two Windows IDs give true, and every other ID, OS_UNKNOWN
    // included, gives false.
    if ( getOSTypeID() == OSTYPE_WINDOWS)
      return true;
    else
      return false;
  }

  public int getBrowserID()
  {
    // The base class reports BROWSER_NONE; EmbeddedBrowserServices.getListOfAvailableBrowsers
    // compares this value with BROWSER_IE.
    return 0;
  }

  public final int getVMID()
  {
    return vm_id;
  }

  public final int getOSID()
  {
    return os_id;
  }

  public final int getOSTypeID()
  {
    // Only OS_WINDOWS_95 and OS_WINDOWS_NT map to OSTYPE_WINDOWS; OS_MAC and OS_UNKNOWN both fall
    // into OSTYPE_UNIX.
    int osId = getOSID();
    if ((osId == OS_WINDOWS_95) || (osId == OS_WINDOWS_NT))
      return OSTYPE_WINDOWS;
    else
      return OSTYPE_UNIX;
  }

  private static void init_vm_os_ids()
  {
    String os_name = getOSName();

    // A missing os.name is treated as empty, which matches no branch and ends in OS_UNKNOWN with a
    // trace line.
    if (os_name == null)
      os_name = "";

    // Matching is by substring and the first matching branch wins; for example "Windows 98" fails
    // every NT test and reaches the "Windows 9" test, giving OS_WINDOWS_95.
    if (os_name.indexOf("Linux") != -1)
      os_id = OS_LINUX;
    else if ((os_name.indexOf("Solaris") != -1) ||
	     (os_name.indexOf("SunOS") != -1))
      os_id = OS_SOLARIS;
    else if (os_name.indexOf("AIX") != -1)
      os_id = OS_AIX;
    else if (os_name.indexOf("HP-UX") != -1)
      os_id = OS_HPUX;
    else if ((os_name.indexOf("IRIX") != -1) ||
	     (os_name.indexOf("Irix") != -1))
      os_id = OS_IRIX;
    else if ((os_name.indexOf("Mac OS") != -1) ||
	     (os_name.indexOf("MacOS") != -1))
      os_id = OS_MAC;
    else if ((os_name.indexOf("Windows NT") != -1) ||
	     (os_name.indexOf("Windows 200") != -1) ||
	     (os_name.indexOf("Windows Vista") != -1) ||
	     (os_name.indexOf("Windows 7") != -1) ||
	     (os_name.indexOf("Windows 8") != -1) ||
	     (os_name.indexOf("Windows 10") != -1) ||
	     (os_name.indexOf("Windows 11") != -1) ||
	     (os_name.indexOf("Windows Server 20") != -1) ||
	     (os_name.indexOf("Windows Server 2008") != -1) ||
	     (os_name.indexOf("Windows Server 2012") != -1) ||
	     (os_name.indexOf("Windows Server 2012 R2") != -1) ||
	     (os_name.indexOf("Windows XP") != -1))
      os_id = OS_WINDOWS_NT;
    else if (os_name.indexOf("Windows 9") != -1)
      os_id = OS_WINDOWS_95;
    else {
      os_id = OS_UNKNOWN;      
      Trace.println("Unknown os name: '" + os_name + "'");
    }
    
    // Vendor detection uses the same substring, first-match scheme; two different vendor strings
    // both give VM_SUN, and a missing or unmatched vendor gives VM_UNKNOWN plus a trace line.
    String vendor = getVendor();
    if (vendor == null)
      vendor = "";
    if (vendor.indexOf("Netscape") != -1)
      vm_id = VM_NETSCAPE;
    else if (vendor.indexOf("Apple") != -1)
      vm_id = VM_APPLE;
    else if (vendor.indexOf("Oracle Corporation") != -1)
      vm_id = VM_SUN;
    else if (vendor.indexOf("Sun Microsystems Inc.") != -1)
      vm_id = VM_SUN;
    else if (vendor.indexOf("IBM Corp") != -1)
      vm_id = VM_IBM;
    else if (vendor.indexOf("Silicon") != -1)
      vm_id = VM_SGI;
    else if ((vendor.indexOf("Hewlett Packard Co.") != -1) ||	     
	     (vendor.indexOf("Hewlett-Packard Co.") != -1))
      vm_id = VM_HP;
    else if (vendor.indexOf("Microsoft Corp") != -1)
      vm_id = VM_MICROSOFT;
    else {
      vm_id = VM_UNKNOWN;
      Trace.println("Unknown vendor name: '" + vendor + "'");
    }
  }

  public final void gc()
  {
    Trace.println("- Running GC.");
    System.gc();
  }

  public long getWindowHandle(Canvas canvas)
  {
    return 0;
  }

  /**
   * Hands the name to LoadLibrary, whereas load below passes its string straight to System.load,
   * which requires an absolute path.
   */
  public void loadLibrary(String s)
  {
      LoadLibrary.loadLibrary(s);
  }

  public void load(String s)
  {
      System.load(s);
  }

  public static BrowserServices get()
  {
      return getBrowserServices();
  }

  // Get the adapted BrowserServices instance
  public static BrowserServices getBrowserServices()
  {
      // Detection and the reflective load run only while browser is still null.
      if (browser != null)
          return browser;

      String suffix, vmid, osid;
      boolean netscape = false;
      String className = null;

      // Must run before the branches below, which read the vm_id and os_id that it fills.
      init_vm_os_ids();

      getVendor();

      // Any VM id other than the two tested here, VM_UNKNOWN included, takes the "sun"/"SUN" pair.
      if (vm_id == VM_MICROSOFT)
      {
          suffix = "ms";
          vmid = "MS";
      }
      else if (vm_id == VM_NETSCAPE)
      {
          suffix = "ns";
          vmid = "NS";
          netscape = true;
      }
      else
      {
          suffix = "sun";
          vmid = "SUN";
      }

      getOSName();
      if ((os_id == OS_WINDOWS_NT) || (os_id == OS_WINDOWS_95))
          osid ="W";
      else if (os_id == OS_MAC)
          osid ="M";
      else
          osid = "X";

      // Branch order is VM_NETSCAPE first, then applet mode for four VM ids, then the base class
      // for an unknown OS or VM or Linux, and otherwise suffix.osid+vmid. Example: VM_IBM on
      // OS_AIX outside applet mode gives
      // com.lanvebex.catweb.tools.browser.sun.XSUNBrowserServices.
      if (netscape)
          className = "com.lanvebex.catweb.tools.browser." + suffix + "." + osid + vmid + "BrowserServices";
      else if (((vm_id == VM_SUN) || (vm_id == VM_HP) || (vm_id == VM_IBM) || (vm_id == VM_SGI)) && (RunningMode.RUNNING_MODE == MODE_APPLET))
      {
          // Only OS_WINDOWS_NT gets the W prefix here; OS_MAC gets no prefix, and every other id,
          // OS_WINDOWS_95 included, gets X.
          if (os_id == OS_WINDOWS_NT)
              className = "com.lanvebex.catweb.tools.browser." + "Java2." + "W" + "Java2AppletBrowserServices";
          else if (os_id == OS_MAC)
              className = "com.lanvebex.catweb.tools.browser." + "Java2." + "Java2AppletBrowserServices";
          else
              className = "com.lanvebex.catweb.tools.browser." + "Java2." + "X" + "Java2AppletBrowserServices";
      }
      else if ((os_id == OS_UNKNOWN) || (vm_id == VM_UNKNOWN) || (os_id == OS_LINUX))
          className = "com.lanvebex.catweb.tools.browser." + "BrowserServices";
      else
          className = "com.lanvebex.catweb.tools.browser." + suffix + "." + osid + vmid + "BrowserServices";

      try
      {
          // The chosen class needs an accessible no-argument constructor; on any failure the stack
          // trace is printed and browser stays null.
          browser = (BrowserServices)(Class.forName(className).newInstance());
      }
      catch (Exception e)
      {
          e.printStackTrace();
      }

      try
      {
          // Called through the instance so that a subclass override of loadLibrary applies; if
          // creation failed, browser is null, the exception from this call is caught below, and
          // null is returned.
          browser.loadLibrary("PLNnativeJNI");
      }
      catch (Throwable e)
      {
          System.out.println("Couldn't load PLNnativeJNI library: " + e.getMessage());
      }

      return browser;
  }

  public static String getVendor()
  {
    return System.getProperty("java.vendor");
  }

  public static String getOSName()
  {
    return System.getProperty("os.name");
  }

  public static String getUserHome()
  {
    return System.getProperty("user.home");
  }

  public static String getFileSeparator()
  {
    return System.getProperty("file.separator");
  }

  /**
   * Both Windows IDs return "Windows_NT"; an ID outside the OS_* range returns null.
   */
  public String getCWOSName()
  {
    switch (getOSID())
    {
      case OS_UNKNOWN:            return "Unknown";
      case OS_LINUX:              return "Linux";
      case OS_SOLARIS:            return "SunOS";
      case OS_AIX:                return "AIX";
      case OS_IRIX:               return "IRIX";
      case OS_HPUX:               return "HP-UX";
      case OS_WINDOWS_95:         return "Windows_NT";
      case OS_WINDOWS_NT:         return "Windows_NT";
      case OS_MAC:                return "MacOS";
      default:                    return null;
    }
  }

  /**
   * OS_UNKNOWN has no case here, so it falls to default and returns null.
   */
  public String getLibPrefixName()
  {
    switch (getOSID())
    {
      case OS_WINDOWS_95:         return "";
      case OS_WINDOWS_NT:         return "";
      case OS_MAC:                return "";
      case OS_LINUX:              return "lib";
      case OS_SOLARIS:            return "lib";
      case OS_AIX:                return "lib";
      case OS_IRIX:               return "lib";
      case OS_HPUX:               return "lib";
      default:                    return null;
    }
  }

  /**
   * Same null result for OS_UNKNOWN as getLibPrefixName; HP-UX gets "sl" and Mac gets an empty
   * extension.
   */
  public String getLibExtName()
  {
    switch (getOSID())
    {
      case OS_WINDOWS_95:         return "dll";
      case OS_WINDOWS_NT:         return "dll";
      case OS_MAC:                return "";
      case OS_LINUX:              return "so";
      case OS_SOLARIS:            return "so";
      case OS_AIX:                return "so";
      case OS_IRIX:               return "so";
      case OS_HPUX:               return "sl";
      default:                    return null;
    }
  }

  /**
   * Button 3 is BUTTON2_MASK | BUTTON3_MASK, so a nonzero AND test against MODIFIER_BUTTON3 also
   * succeeds for a button-2 event; each drag mask equals its button mask.
   */
  protected void initModifiers()
  {
      MODIFIER_BUTTON1 = InputEvent.BUTTON1_MASK;
      MODIFIER_DRAG_1  = InputEvent.BUTTON1_MASK;
      MODIFIER_BUTTON2 = InputEvent.BUTTON2_MASK;
      MODIFIER_DRAG_2  = InputEvent.BUTTON2_MASK;
      MODIFIER_BUTTON3 = InputEvent.BUTTON2_MASK | InputEvent.BUTTON3_MASK;
      MODIFIER_DRAG_3  = InputEvent.BUTTON2_MASK | InputEvent.BUTTON3_MASK;
  }

  public int getModifiers( InputEvent ievent)
  {
      // AWT shares BUTTON2_MASK with ALT_MASK and BUTTON3_MASK with META_MASK, so this value can
      // also carry key-modifier bits.
      int modifiers = ievent.getModifiers();

      if (ievent.getID() == MouseEvent.MOUSE_PRESSED)
      {  // A press without button 2 or 3 mask is taken as button 1
          // For example, a press whose modifiers are only SHIFT_MASK comes back as SHIFT_MASK |
          // BUTTON1_MASK; every other event ID is returned unchanged.
          if ( (modifiers & (InputEvent.BUTTON2_MASK | InputEvent.BUTTON3_MASK)) == 0)
              modifiers |= InputEvent.BUTTON1_MASK;
      }

      return modifiers;
  }

  // === File Services ===

  public FileOutputStream createFileOutputStream(File file)
  {
      // An IOException from newFileOutputStream, such as a missing directory or a denied
      // permission, becomes a trace line and a null return, so callers must check for null.
      try
      {
          return newFileOutputStream(file);
      }
      catch (IOException exc)
      {
          Trace.println("BrowserServices: error in creating file");
          Trace.println(exc);
          return null;
      }
  }

  public FileInputStream createFileInputStream(File file)
  {
      // Applies the same IOException-to-null rule as createFileOutputStream, through
      // newFileInputStream.
      try
      {
          return newFileInputStream(file);
      }
      catch (IOException exc)
      {
          Trace.println("BrowserServices: error in creating file");
          Trace.println(exc);
          return null;
      }
  }

  // Can throw an IOException
  public FileOutputStream newFileOutputStream(File file) throws IOException
  {
      // Overridable hook; the stream opens in truncate mode, so an existing file's content is
      // replaced.
      return new FileOutputStream(file);
  }

  // Can throw an IOException
  public FileInputStream newFileInputStream(File file) throws IOException
  {
      return new FileInputStream(file);
  }

  public URL getFileURL(String filename, String fileType)
  {
      return null;
  }

  public File getFile(String fileName)
  {
    // Rejects both null and "" with a NullPointerException, so an empty name never yields a File.
    if ((fileName == null) || (fileName.length() == 0))
      throw new NullPointerException("Null or empty file name");

    return new File(fileName);
  }

  public String urlFileIntoFileName(String fileURL)
  {
      String fileName;

      if (fileURL.startsWith("file:"))
          fileName = fileURL.substring(5);
      else
          fileName = fileURL;


      if (getOSTypeID() == OSTYPE_WINDOWS)
      {
          int firstChar = 0;

          // Continuing the example, skipping the slashes gives "C|/dir/a.txt", the '|' after the
          // drive letter becomes ':' to give "C:/dir/a.txt", and the slashes become backslashes:
          // "C:\dir\a.txt".
          while ((firstChar < fileName.length()) && (fileName.charAt(firstChar) == '/'))
              ++firstChar;

          fileName = fileName.substring(firstChar);

          if ((fileName.length() >= 2) && (fileName.charAt(1) == '|'))
              fileName = fileName.substring(0, 1) + ':' + fileName.substring(2);

          fileName = fileName.replace('/', '\\');
      }

      return fileName;
  }

  // === Thread Services ===

  public void setThreadPriority(Thread thread, int priority)
  {
    // Thread.setPriority throws IllegalArgumentException for values outside
    // MIN_PRIORITY..MAX_PRIORITY (1..10).
    thread.setPriority(priority);
  }

  public boolean isCurrentThread(Thread thread)
  {
    return Thread.currentThread() == thread;
  }

  public void stopThread(Thread thread)
  {
      thread.stop();
  }

  public void stopThread(Thread thread, Throwable t)
  {
      thread.stop(); // Thread.stop(Throwable) no longer exists: the thread gets a ThreadDeath
  }

  // === Miscellaneous ===

  public String getSystemProperty(String property)
  {
    String return_value = null;

    try
    {
      // Null comes back both when the property is unset and when a security manager refuses the
      // read, and callers cannot tell these apart.
      return_value = System.getProperty(property);
    }
    catch(SecurityException e) {}

    return return_value;
  }

  public Properties getSystemProperties()
  {
    return System.getProperties();
  }

  public void setSystemProperties(Properties properties)
  {
    // Replaces the JVM-wide property set, which changes what getVendor and getOSName read later;
    // the cached vm_id and os_id are not recomputed.
    System.setProperties(properties);
  }

  public boolean canConnect()
  {
    return canConnect;
  }

  public void setConnect(boolean canConnect)
  {
    this.canConnect = canConnect;
  }

  public int getNButtons()
  {
    return 3;
  }

  public Object patchWindowOpenGL(int dummy)
  {
    return null;
  }

  public void unpatchWindowOpenGL(Object hndle)
  {
  }

  public boolean getBlendingSolarisBugFix()
  {
    return (getOSID() == OS_SOLARIS);
  }


  public PrintJob getPrintJob(Frame frame, String s,  Properties p)
  {
      // Shows the platform print dialog; the result is null if the user cancels.
      return Toolkit.getDefaultToolkit().getPrintJob(frame, s, p);
  }

  public PrintJob getPrintJob(Frame frame, String s, JobAttributes ja, PageAttributes pa)
  {
      return Toolkit.getDefaultToolkit().getPrintJob(frame, s, ja, pa);
  }

  public int setupPalette(int i)
  {
      return 0;
  }


  public boolean isAWTEventQueue(Thread awtEventQueue) 
  {
    // A prefix test, so "AWT-EventQueue-1" counts too, unlike isAWTThread.
    boolean result = awtEventQueue.getName().startsWith("AWT-EventQueue");
    return result;
  }

  public boolean isAWTThread(Thread awtEventQueue) 
  {
      String threadName = awtEventQueue.getName();
      // Exact comparisons: only queue 0 and the two listed names return true, and
      // "AWT-EventQueue-1" returns false.
      boolean result = ((threadName.compareTo("AWT-EventQueue-0") == 0) ||
                        (threadName.compareTo("AWT-Dispatch-Proxy") == 0) ||
          	      // Applet context
                        (threadName.compareTo("AppletEventDispatcher") == 0));
      return result;
  }

  public String[] getRoots() 
  {
    // A new array is built on each call, so a caller that changes it does not affect later
    // results.
    String[] roots = { "/", "Root" };
    return roots;
  }

  public boolean openDocument(String file)
  {
      return false; // Faut pas oublier Unix !
  }


  public Process exec(String[] cmdArray, String[] envp) throws java.io.IOException
  {
      // A null envp makes the child inherit this process's environment.
      return Runtime.getRuntime().exec(cmdArray, envp);
  }

  public void execAndWaitForInputIdle(String[] cmdArray) throws java.io.IOException
  {
      // Starts the command with the inherited environment and does not keep the Process, so its
      // exit status and streams are not read here.
      Runtime.getRuntime().exec(cmdArray, null);
  }


  public FileDialog newFileDialog(Frame frame, String s, int mode) 
  {
      return new FileDialog(frame, s, mode);
  }

  public Win32Services getWin32Services()
  {
      return null;
  }

  public String getTempPath()
  {
      // The fixed path already ends in '/', so a file name can be appended directly.
      return "/tmp/";
  }

  public java.awt.Window newWindow(java.awt.Frame frame) 
  {
      return new java.awt.Window(frame);
  }

  public java.io.InputStream getInputStream(URLConnection conn) throws java.io.IOException 
  {
      return conn.getInputStream();
  }

  public java.io.OutputStream getOutputStream(URLConnection conn) throws java.io.IOException 
  {
      return conn.getOutputStream();
  }

  public String getenv(String varname)
  {
      try
      {
          // Catches every Throwable, including a SecurityException, prints its trace and returns
          // null; an unset variable also gives null.
          return System.getenv(varname);
      }
      catch (Throwable exc)
      {
          exc.printStackTrace();
          return null;
      }
  }

    public EventQueue getSystemEventQueue()
    {
        return Toolkit.getDefaultToolkit().getSystemEventQueue();
    }

    public void connect(URLConnection conn) throws IOException
    {
        conn.connect();
    }

    public Socket newSocket(InetAddress hostAddr, int port) throws IOException
    {
        return new Socket(hostAddr, port);
    }

    public Socket accept(ServerSocket servSock) throws IOException
    {
        return servSock.accept();
    }

    public InetAddress getInetAddressByName(String hostName) throws UnknownHostException
    {
        return InetAddress.getByName(hostName);
    }

    public String getHostName(InetAddress addr) 
    {
          return addr.getHostName();
    }

    public String getLocalDomainName()
    {
        try
        {
            // Resolves the local address back to a name; if resolution fails, the catch returns
            // "".
            String hn = getHostName( getInetAddressByName( InetAddress.getLocalHost().getHostAddress()));
            int indx = hn.indexOf('.');

	    // Keeps what follows the first dot: "host.a.b" gives "a.b", while a name with no dot, or
	    // one starting with a dot, gives "".
	    if (indx <= 0)
	        hn = "";
	    else
	        hn = hn.substring( indx+1);

            return hn;
        }
        catch (UnknownHostException uhExc)
        {
            return "";
        }
    }

    public String getLoginName()
    {
        // Goes through getSystemProperty, so a refused read returns null instead of throwing.
        return getSystemProperty("user.name");
    }

    public String glGetString(int what)
    {
        return null;
    }

    public int alloc(float[] data)
    {
        return 0;
    }

    public void unalloc(int adress)
    {
    }

    public int getEthernetAdress()
    {
        return 0;
    }

    public int getpid()
    {
        return 0;
    }

    public int getTime(int[] time)
    {
        return 0;
    }

    public String getComputerName()
    {
        return "";
    }

    /**
     * This is the same global value that getBrowserServices compares with MODE_APPLET.
     */
    public int getRunningMode()
    {
      return RunningMode.RUNNING_MODE;
    }

    public boolean changeFileRights(File file, int rights)
    {
        // The base version ignores rights, an OR of ACCESS_* flags, and reports failure.
        return false;
    }

  /**
   * Static, so across all instances only the first newURLClassLoader call records the secondary
   * class loader.
   */
  protected static boolean firstURLClassLoaderInstance = true;

  public ClassLoader newURLClassLoader(Object probeObj, java.net.URL[] urls)
  {
    // probeObj is used, and must be non-null, only on that first call; later calls ignore it.
    if (firstURLClassLoaderInstance) 
    {
      ClassLoader secondaryClassLoader = probeObj.getClass().getClassLoader();
      URLClassLoader.setSecondaryClassLoader(secondaryClassLoader);
      firstURLClassLoaderInstance = false;
    }

    // Each call returns a new loader set up with the given urls.
    URLClassLoader urlClassLoader = new URLClassLoader();
    urlClassLoader.setURLs(urls);
    return urlClassLoader;
  }
}
