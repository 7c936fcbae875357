package com.lanvebex.catweb.vmnative.ms;

import com.lanvebex.catweb.ice.ms.MSURLClassLoader;
import com.lanvebex.catweb.portalnative.plnloadlib.LoadLibrary;
import com.ms.com.ComFailException;
import com.ms.dll.DllLib;
import com.ms.lang.RegKey;
import com.ms.lang.RegKeyEnumValue;
import com.ms.lang.RegKeyEnumValueString;
import com.ms.lang.RegKeyException;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;
import com.ms.win32.PROCESS_INFORMATION;
import com.ms.win32.SECURITY_ATTRIBUTES;
import com.ms.win32.STARTUPINFO;

import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.JobAttributes;
import java.awt.PageAttributes;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.Window;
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
import java.util.Vector;

/**
 * Overrides default permissions. Defines access to Windows dll
 */
final public class MSParameters 
{
	static final private int SM_CMOUSEBUTTONS = 43;
	static final private int SW_SHOWNORMAL = 1;
	static final private int WAIT_TIMEOUT = 0x102;
	static private int nButtons = -1;
	static private int mutexHandle;

	static public int getNButtons()
	{
		if (nButtons == -1)
			nButtons = GetSystemMetrics(SM_CMOUSEBUTTONS);
		return nButtons;
	}

	/**
	 * Gets the system properties.
	 * @return the system properties
	 */
	static public Properties getSystemProperties()
	{
		PolicyEngine.assertPermission(PermissionID.PROPERTY);
		return System.getProperties();
	}

	/**
	 * Sets the system properties.
	 * @param props the props
	 */
	static public void setSystemProperties(Properties props)
	{
		PolicyEngine.assertPermission(PermissionID.PROPERTY);
		System.setProperties(props);
	}

	private native static int GetSystemMetrics(int a);

	/**
	 * Gets the Java print job for default toolkit.
	 * @param frame the parent <code>Frame</code>
	 * @param jobtitle the name of the document to be printed.  This name
	 * generally appears in the print queue and in the job status window.
	 * @param props contains print specifications for the job.  Please see
	 * the Java API Documentation for further details.
	 * @return an object which used to render the document on a platform-specific
	 * printing device
	 */
	static public PrintJob getPrintJob(Frame frame, String jobtitle, Properties props)
	{
		PolicyEngine.assertPermission(PermissionID.PRINTING);
		return Toolkit.getDefaultToolkit().getPrintJob(frame, jobtitle, props);
	}

	/**
	 * Gets the Java print job for default toolkit.
	 * @param frame the parent <code>Frame</code>
	 * @param jobtitle the name of the document to be printed.  This name
	 * generally appears in the print queue and in the job status window.
	 * @param jobAttributes contains print specifications for the job.  Please see
	 * the Java API Documentation for further details.
	 * @param pageAttributes contains print specifications for the job.  Please see
	 * the Java API Documentation for further details.
	 * @return an object which used to render the document on a platform-specific
	 * printing device
	 */
	static public PrintJob getPrintJob(
		Frame frame,
		String jobtitle,
		JobAttributes jobAttributes,
		PageAttributes pageAttributes)
	{
		PolicyEngine.assertPermission(PermissionID.PRINTING);
		return Toolkit.getDefaultToolkit().getPrintJob(frame, jobtitle, jobAttributes, pageAttributes);
	}

	/**
	 * Return true if the lock is successfully taken, false if not.
	 * @return boolean as described above
	 */
	static synchronized public boolean lock()
	{
		PolicyEngine.assertPermission(PermissionID.SYSTEM);
		if (mutexHandle == 0)
		{
			mutexHandle = CreateMutex(0, false, "IE CATWeb Mutex");
		}
		int i = WaitForSingleObject(mutexHandle, 0);
		if (i == WAIT_TIMEOUT)
		{
			return false;
		}
		return true;
	}

	/**
	 * Releases the mutex.
	 */
	static synchronized public void unlock()
	{
		PolicyEngine.assertPermission(PermissionID.SYSTEM);
		ReleaseMutex(mutexHandle);
	}

	private native static int CreateMutex(int lockSecAttributes, boolean InitialOwner, String name);
	private native static boolean ReleaseMutex(int hMutex);
	private native static int WaitForSingleObject(int hHandle, int timeout);

	/**
	 * Creates a disk file as an input stream.
	 * @param file the name of the disk file from which to create the stream
	 * @return a file input stream from which descriptors can be read
	 * @exception java.io.IOException thrown if unable to create the file
	 */
	static public FileInputStream newFileInputStream(File file) throws java.io.IOException
	{
		file = ((MSFile) file).getTrueFile();
		PolicyEngine.assertPermission(PermissionID.FILEIO);
		return new FileInputStream(file);
	}

	/**
	 * Creates a disk file as an output stream.
	 * @param file name of the disk file from which to create the stream
	 * @return the output stream onto which descriptors can be written
	 * @exception java.io.IOException thrown if unable to create the file
	 */
	static public FileOutputStream newFileOutputStream(File file) throws java.io.IOException
	{
		file = ((MSFile) file).getTrueFile();
		PolicyEngine.assertPermission(PermissionID.FILEIO);
		return new FileOutputStream(file);
	}

	/**
	 * Gets the <code>File</code> corresponding to a particular pathname.
	 * The pathname can be either absolute or relative.
	 * @param path the pathname to convert into a File handle.
	 * @return a File object representing the requested pathname
	 */
	static public File getFile(String path)
	{
		return new MSFile(path);
	}

	static public Process exec(String cmdarray[], String envp[]) throws IOException
	{
		PolicyEngine.assertPermission(PermissionID.EXEC);
		return Runtime.getRuntime().exec(cmdarray, envp);
	}

	native static public boolean CreateProcess(
		String lpApplicationName,
		String lpCommandLine,
		SECURITY_ATTRIBUTES lpProcessAttributes,
		SECURITY_ATTRIBUTES lpThreadAttributes,
		boolean bInheritHandles,
		int dwCreationFlags,
		int lpEnvironment,
		String lpCurrentDirectory,
		STARTUPINFO lpStartupInfo,
		PROCESS_INFORMATION lpProcessInformation);

	native static public int WaitForInputIdle(int hProcess, int msTimeout);

	native static public boolean CloseHandle(int nativeHandle);

	static public void execAndWaitForInputIdle(String[] args) throws IOException
	{
		PolicyEngine.assertPermission(PermissionID.EXEC);
		StringBuffer commandLine = new StringBuffer("");
		for (int i = 0; i < args.length; i++)
		{
			if (i > 0)
				commandLine.append(" ");
			appendArgument(commandLine, String.valueOf(args[i]));
		}
		STARTUPINFO lpStartupInfo = new STARTUPINFO();
		PROCESS_INFORMATION lpProcessInformation = new PROCESS_INFORMATION();
		boolean ok =
			CreateProcess(
				null,
				commandLine.toString(),
				null,
				null,
				false,
				DETACHED_PROCESS,
				0,
				null,
				lpStartupInfo,
				lpProcessInformation);
		if (!ok)
		{
			throw new IOException("ERROR CreateProcess " + commandLine);
		}
		int ret = WaitForInputIdle(lpProcessInformation.hProcess, INFINITE);
		if (!CloseHandle(lpProcessInformation.hProcess))
		{
			System.err.println("MSParameters.execAndWaitForInputIdle CloseHandle KO");
		}
		if (ret != 0)
		{
			throw new IOException("ERROR WaitForInputIdle " + ret + " " + commandLine);
		}
	}

	/**
	 * Appends one argument to a Windows command line, quoting it so that
	 * it is parsed back as a single argument.
	 */
	static private void appendArgument(StringBuffer sb, String arg)
	{
		if (arg.length() > 0 && arg.indexOf(' ') < 0 && arg.indexOf('\t') < 0 && arg.indexOf('"') < 0)
		{
			sb.append(arg);
			return;
		}
		if (arg.length() >= 2 && arg.charAt(0) == '"' && arg.charAt(arg.length() - 1) == '"')
		{
			String inner = arg.substring(1, arg.length() - 1);
			if (inner.indexOf('"') < 0 && !inner.endsWith("\\"))
			{
				sb.append(arg);
				return;
			}
		}
		sb.append('"');
		int backslashes = 0;
		for (int i = 0; i < arg.length(); i++)
		{
			char c = arg.charAt(i);
			if (c == '\\')
			{
				backslashes++;
				sb.append(c);
			}
			else if (c == '"')
			{
				for (int j = 0; j <= backslashes; j++)
					sb.append('\\');
				sb.append(c);
				backslashes = 0;
			}
			else
			{
				backslashes = 0;
				sb.append(c);
			}
		}
		for (int j = 0; j < backslashes; j++)
			sb.append('\\');
		sb.append('"');
	}

	static private final int DETACHED_PROCESS = 8;
	static private final int INFINITE = -1;

	static public String getVolumeLabel(String rootPathName)
	{
		StringBuffer volumeNameBuffer = new StringBuffer(200);
		if (GetVolumeInformation(rootPathName, volumeNameBuffer, 200 - 1, 0, 0, 0, 0, 0))
		{
			return volumeNameBuffer.toString();
		}
		return null;
	}

	static private native boolean GetVolumeInformation(
		String rootPathMame,
		StringBuffer volumeNameBuffer,
		int volumeNameSize,
		int volumeSerialNumber,
		int maxComponentLength,
		int fileSystemFlag,
		int fileSystemNameBuffer,
		int fileSystemNameSize);

	/**
	 * Creates a dialog window to allow the user to choose a file.
	 * @param parent the parent frame for this dialog box, or null
	 * @param title the title for the dialog box, or null
	 * @param mode set to either LOAD for a "Load file" dialog, or SAVE for a "Save file" dialog
	 */
	static public FileDialog newFileDialog(Frame parent, String title, int mode)
	{
		PolicyEngine.assertPermission(PermissionID.SYSTEM);
		return new FileDialog(parent, title, mode);
	}

	/**
	 * Gets the value of a registry key.
	 * @param name the name of the value to be queried
	 * @param key the name of the key under which this value is defined
	 * @return a string representing the value of the requested key, or null if not found
	 */
	static public String queryValue(String name, String key)
	{
		PolicyEngine.assertPermission(PermissionID.REGISTRY);
		RegKey regKey = null;
		try
		{
			regKey = new RegKey(1, key);
			String value = regKey.getStringValue(name);
			return ExpandEnvironmentStrings(value);
		}
		catch (RegKeyException re)
		{
			return null;
		}
	}

	/**
	 * Returns the value data of a registry key at a particular
	 * index position.  This method is to be used for
	 * enumerating the values of a particular key.  To enumerate or iterate
	 * through the values of a key, call enumValue, passing the key and an
	 * index of zero.  Then, increment the index by one until enumValue returns
	 * null indicating the end of the values.
	 * @param index the index position of the value to be queried
	 * @param key the name of the key under which this value is defined
	 * @return the expanded string value at that index, or null if the enumeration has ended
	 */
	static public String enumValue(int index, String key)
	{
		PolicyEngine.assertPermission(PermissionID.REGISTRY);
		RegKey regKey = null;
		try
		{
			regKey = new RegKey(1, key);
			RegKeyEnumValue enumval = regKey.enumValue(index);
			if (enumval != null)
			{
				String value = regKey.getStringValue(enumval.getName());
				return ExpandEnvironmentStrings(value);
			}
			else
			{
				return null;
			}
		}
		catch (RegKeyException re)
		{
			return null;
		}
	}

	/**
	 * Returns the source name of a registry key at a particular
	 * index position.  This method is to be used for
	 * enumerating the sources of a particular key.  To enumerate or iterate
	 * through the sources of a key, call enumKey, passing the key and an
	 * index of zero.  Then, increment the index by one until enumKey returns
	 * null indicating the end of the keys.
	 * @param index the index position of the value to be queried
	 * @param key the name of the key under which the index name is defined
	 * @return a string representing the name of the requested key,
	 * or null if the enumeration has ended
	 */
	static public String enumKey(int index, String key)
	{
		PolicyEngine.assertPermission(PermissionID.REGISTRY);
		try
		{
			RegKey regKey = new RegKey(1, key);
			return regKey.enumKey(index);
		}
		catch (RegKeyException re)
		{
			return null;
		}
	}

	/**
	 * Finds the key containing a string value.
	 * @param value the looked string value
	 * @return the first string key containing this value, null otherwise
	 */
	static public String findKeyForValue(String value)
	{
		PolicyEngine.assertPermission(PermissionID.REGISTRY);
		int idxSrc = 0;
		try
		{
			RegKey root = RegKey.getRootKey(1);
			String name;
			while ((name = root.enumKey(idxSrc++)) != null)
			{
				try
				{
					RegKey source = new RegKey(1, name);
					int idxVal = 0;
					RegKeyEnumValue enumval;
					while ((enumval = source.enumValue(idxVal++)) != null)
					{
						if (enumval.isString())
						{
							RegKeyEnumValueString valueS = (RegKeyEnumValueString) enumval;
							if (value.equals(valueS.getValue()))
							{
								return name;
							}
						}
					}
				}
				catch (RegKeyException roe)
				{
					continue;
				}
			}
			return null;
		}
		catch (RegKeyException re)
		{
			return null;
		}
	}

	native static private int GetTempPath(int nBufferLength, StringBuffer lpBuffer);
	/**
	 * Gets the system temporary folder path.
	 * @return the temporary folder path on the client.
	 */
	public static String getTempPath()
	{
		int size = 120;
		StringBuffer buffer = new StringBuffer(size);
		if (GetTempPath(size, buffer)==0)
			return"C:\\TEMP\\";
		return buffer.toString();
	}
	native static private boolean GetComputerNameA(byte[] buffer, int[] datalen);
	/**
	 * Gets the client name if allowed. Else "".
	 * @return the computer name on the client.
	 */
	public static String getComputerName()
	{
		int BUFFER_SIZE = 120;
		int[] dataLength = new int[1];
		dataLength[0] = BUFFER_SIZE-1;
		byte buffer[] = new byte[BUFFER_SIZE];
		if (!GetComputerNameA(buffer,dataLength)) return "";
		return new String(buffer, 0, dataLength[0]);
	}

	native static private int GetCurrentDirectory(int bufsize, StringBuffer buffer);

	/**
	 * Gets the client current directory.
	 * @return current directory on client side.
	 */
	public static String getCurrentDirectory()
	{
		int size = 120;
		StringBuffer buffer = new StringBuffer(size);
		if (GetCurrentDirectory(size, buffer)==0)
			return "C:\\";
		return buffer.toString();
	}

	native static private int GetEnvironmentVariable(String varname, StringBuffer value, int size);

	/**
	 * Gets an environment variable value on the client side
	 * @param varname the variable name
	 * @return the variable value
	 */
	public static String getEnvironmentVariable(String varname)
	{
		if (varname==null)return null;
		int size = 120;
		StringBuffer buffer = new StringBuffer(size);
		int res = GetEnvironmentVariable(varname, buffer, size);
		if (res>=size)
		{
			buffer=new StringBuffer(res+1);
			res = GetEnvironmentVariable(varname, buffer, res+1);
		}
		if (res==0) return null;
		return buffer.toString();
	}

	native static private int ExpandEnvironmentStrings(String varname, StringBuffer value, int size);

	/**
	 * Expands all client parameters in a string. ie %windir%.
	 * @return the expanded string.
	 */
	public static String ExpandEnvironmentStrings(String varname)
	{
		if (varname==null)return null;
		int size = 120;
		StringBuffer buffer = new StringBuffer(size);
		int res = ExpandEnvironmentStrings(varname, buffer, size);
		if (res>=size)
		{
			buffer=new StringBuffer(res+1);
			res = ExpandEnvironmentStrings(varname, buffer, res+1);
		}
		if (res==0) return null;
		return buffer.toString();
	}

	/**
	 * Opens an document.
	 * @param path the file path on the client.
	 * @param parentWindow the handle of the window launching the document opening.
	 * @return true if everything was OK.
	 */
	public static boolean openDocument(String path, int parentWindow)
	{
		final int lResult;
		lResult = ShellExecute(parentWindow, "open", path, null, null, SW_SHOWNORMAL);
		if (lResult >= 32)
			return true;
		return false;
	}
	native static private int ShellExecute(
		int hParentWnd,
		String lpOperation,
		String lpFile,
		String lpParameters,
		String lpDirectory,
		int nshowcmd);

	/**
	 * Create a window.
	 * @param parent the father window : internet browser.
	 * @return the created window.
	 */
	public static Window newWindow(Frame parent)
	{
		PolicyEngine.assertPermission(PermissionID.SYSTEM);
		return new Window(parent);
	}

	/**
	 * This method returns a stream to read the content associated with this URLConnection.
	 * @param connection a URL connection
	 * @return a stream to the content
	 */
	public static InputStream getInputStream(URLConnection connection) throws java.io.IOException
	{
		PolicyEngine.assertPermission(PermissionID.FILEIO);
		PolicyEngine.assertPermission(PermissionID.NETIO);
		return connection.getInputStream();
	}
	/**
	 * This method returns a stream to write the content associated with this URLConnection.
	 * @param connection a URL connection
	 * @return a stream to the content
	 */
	public static OutputStream getOutputStream(URLConnection connection) throws java.io.IOException
	{
		PolicyEngine.assertPermission(PermissionID.FILEIO);
		PolicyEngine.assertPermission(PermissionID.NETIO);
		return connection.getOutputStream();
	}

	/**
	 * Gets the SystemEventQueue.
	 * @return the SystemEventQueue
	 */
	public static EventQueue getSystemEventQueue()
	{
		PolicyEngine.assertPermission(PermissionID.UI);
		return Toolkit.getDefaultToolkit().getSystemEventQueue();
	}

	/**
	 * Open a communications link to the resource referenced by a URLConnection.
	 * If the connection is already open then this method does nothing. Note that
	 * connections can be closed by the remote machine at any time and should be
	 * re-established as needed.
	 * @param connection a URL connection
	 */
	public static void connect(URLConnection connection) throws java.io.IOException
	{
		PolicyEngine.assertPermission(PermissionID.FILEIO);
		PolicyEngine.assertPermission(PermissionID.NETIO);
		connection.connect();
	}

	/**
	 * Listens for a connection to be made to this socket and accepts it.
	 * The method blocks until a connection is made.
	 * @param server a server socket
	 * @return a socket
	 */
	public static Socket accept(ServerSocket server) throws java.io.IOException
	{
		PolicyEngine.assertPermission(PermissionID.NETIO);
		return server.accept();
	}

	/**
	  * Constructs a stream socket and connects it to the specified port number at the specified IP address.
	  * @param addr the IP address
	  * @param port the port number
	  */
	public static Socket newSocket(InetAddress addr, int port) throws java.io.IOException
	{
		PolicyEngine.assertPermission(PermissionID.NETIO);
		return new Socket(addr, port);
	}

	/**
	 * Determines the IP address of a host, given the host's name.
	 * @param host the specified host, or null.
	 * @return an IP address for the given host.
	 * @exception UnknownHostException if the host is unknown
	 */
	public static InetAddress getInetAddressByName(String host) throws UnknownHostException
	{
		PolicyEngine.assertPermission(PermissionID.NETIO);
		return InetAddress.getByName(host);
	}

	/**
	 * Gets the remote host name from an InetAddress.
	 * @return the remote host name
	 */
	public static String getHostName(InetAddress addr)
	{
		PolicyEngine.assertPermission(PermissionID.NETIO);
		return addr.getHostName();
	}

	/**
	 * Return the target string of a Windows shortcut
	 * using COM object.
	 * @param Link : the path of the windows shortcut
	 */
	public static String getFilePathOfShortcutTarget(String Link)
	{
		PolicyEngine.assertPermission(PermissionID.SYSTEM);

		int bufferSize = 260;
		int fFlags = 0x2;
		byte szPath[] = new byte[bufferSize];
		IShellLinkA Link2 = new ShellLink();
		IPersistFile ipf = (ShellLink) Link2;
		System.out.println("Loading " + Link);
		try
		{
			ipf.Load(Link, 0);
			System.out.println("Finished");
			Link2.Resolve(0, SLR_ANY_MATCH | SLR_NO_UI);
			byte data[] = new byte[334];
			Link2.GetPath(szPath, bufferSize, data, fFlags);
			int size;
			for (size = 0; size < bufferSize; size++)
				if (szPath[size] == 0)
					break;
			return new String(szPath, 0, size);
		}
		catch (ComFailException e)
		{
			return null;
		}
	}

	static private byte[] toByteTab(String s)
	{
		if (s == null)
			return null;
		int size = s.length();
		byte res[] = new byte[size + 1];
		if (size != 0)
			System.arraycopy(s.getBytes(), 0, res, 0, size);
		res[size] = 0;
		return res;
	}

	static private final int SLR_ANY_MATCH = 0x2;
	static private final int SLR_NO_UI = 0x1;

	/**
	 * return true if successful
	 */
	public static boolean createShortcut(
		String linkPath,
		String target,
		String description,
		String iconPath,
		String workDir)
	{
		if (linkPath == null || target == null)
			return false;
		String step = null;
		try
		{
			step = "getting permissions";
			PolicyEngine.assertPermission(PermissionID.SYSTEM);
			step = "creating a shortcut object";
			ShellLink sl = new ShellLink();
			IShellLinkA sla = sl;
			IPersistFile ipf = sl;
			step = "setting path to: " + target;
			sla.SetPath(toByteTab(target));
			if (description != null)
			{
				step = "setting description to: " + description;
				sla.SetDescription(toByteTab(description));
			}
			if (iconPath != null)
			{
				step = "setting icon location to: " + iconPath;
				sla.SetIconLocation(toByteTab(iconPath), 0);
			}
			if (workDir != null)
			{
				step = "setting working directory to: " + workDir;
				sla.SetWorkingDirectory(toByteTab(workDir));
			}
			step = "saving to: " + linkPath;
			ipf.Save(linkPath, 1);
			return true;
		}
		catch (Exception e)
		{
			System.out.println(" createShortcut ERROR [" + e.getMessage() + "] while " + step);
			return false;
		}
	}

	/**
	 * Loads a native library with system permission.
	 * @param libname the library name
	 */
	static public void loadLibrary(String libname)
	{
		PolicyEngine.assertPermission(PermissionID.SYSTEM);
		LoadLibrary.loadLibrary(libname);
	}


	private static int ethernetAdress = -1;
	public static int getEthernetAdress()
	{
		if (ethernetAdress != -1)
			return ethernetAdress;
		ethernetAdress = 0;
		PolicyEngine.assertPermission(PermissionID.SYSTEM);
		NCB ncb = new NCB();
		// NetBIOS reset
		ncb.command = 50;
		byte[] t = ncb.toByteArray();
		byte ret = Netbios(t);
		ncb.fromByteArray(t);
		if (ret == 0)
		{
			// NetBIOS adapter status
			ncb.command = 51;
			ncb.callname = new byte[16];
			ncb.callname[0] = '*';
			for (int i = 1; i < 16; i++)
				ncb.callname[i] = ' ';
			ncb.buffer = DllLib.allocHGlobal(1000);
			ncb.length = 1000;
			t = ncb.toByteArray();
			ret = Netbios(t);
			if (ret == 0)
			{
				ethernetAdress =
					((DllLib.read1(ncb.buffer + 2) & 255) << 24)
						| ((DllLib.read1(ncb.buffer + 3) & 255) << 16)
						| ((DllLib.read1(ncb.buffer + 4) & 255) << 8)
						| ((DllLib.read1(ncb.buffer + 5) & 255) << 0);
			}
			else
			{
				System.out.println("getEthernetAdress-2");
			}
			DllLib.freeHGlobal(ncb.buffer);
		}
		else
		{
			System.out.println("getEthernetAdress-1");
		}
		return ethernetAdress;
	}

	static private int micros = 0;
	static private final int ACCESS_READ = 0x1;
	static private final int ACCESS_WRITE = 0x2;
	static private final int ACCESS_EXECUTE = 0x4;
	static private final int FILE_ATTRIBUTE_READONLY = 0x00000001;
	static private final int FILE_ATTRIBUTE_HIDDEN = 0x00000002;
	static private final int FILE_ATTRIBUTE_SYSTEM = 0x00000004;
	static private final int FILE_ATTRIBUTE_DIRECTORY = 0x00000010;
	static private final int FILE_ATTRIBUTE_ARCHIVE = 0x00000020;
	static private final int FILE_ATTRIBUTE_NORMAL = 0x00000080;
	static private final int FILE_ATTRIBUTE_TEMPORARY = 0x00000100;
	private static native byte Netbios(byte[] bp);
	private static native int time(int[] tab);

	    static public int getTime(int[] tab)
	    {
	        if (null == tab)
	            return -1;
			time(tab);
	        micros++;
	        tab[1] = micros;
	        return 0;
	    }

	/**
	 * Change the priority of a thread in Java VM.
	 * @param thread the java thread
	 * @param priority the new priority
	 */
	static public void setThreadPriority(Thread thread, int priority)
	{
		PolicyEngine.assertPermission (PermissionID.SYSTEM);
		PolicyEngine.assertPermission (PermissionID.THREAD);
		thread.setPriority (priority);
	}

	static public boolean isCurrentThread(Thread thread)
	{
		PolicyEngine.assertPermission (PermissionID.SYSTEM);
		PolicyEngine.assertPermission (PermissionID.THREAD);
		return Thread.currentThread() == thread;
	}

	static public void stopThread (Thread thread)
	{
		PolicyEngine.assertPermission (PermissionID.SYSTEM);
		PolicyEngine.assertPermission (PermissionID.THREAD);
		thread.stop ();
	}
	static public void stopThread(Thread thread, Throwable obj)
	{
		PolicyEngine.assertPermission (PermissionID.SYSTEM);
		PolicyEngine.assertPermission (PermissionID.THREAD);
		thread.stop ();
	}
	static public boolean changeFileRights(File file, int rights)
	{
		int att=0;
		if ((rights&ACCESS_WRITE)!=0) att = FILE_ATTRIBUTE_NORMAL;
		else if ((rights&ACCESS_READ)!=0) att = FILE_ATTRIBUTE_READONLY;
		else  att = FILE_ATTRIBUTE_READONLY|FILE_ATTRIBUTE_HIDDEN;
		return SetFileAttributes(file.getAbsolutePath(), att);
	}

	native static private boolean SetFileAttributes(java.lang.String name, int attributes);

	static private boolean firstURLClassLoaderInstance = true;

	public static synchronized ClassLoader  newURLClassLoader(Object witness, URL[] urls)
	{
		if (firstURLClassLoaderInstance)
		{
			MSURLClassLoader.setSecondaryClassLoader(witness.getClass().getClassLoader());
			firstURLClassLoaderInstance = false;
		}
		PolicyEngine.assertPermission (PermissionID.SYSTEM);
		MSURLClassLoader loader = new MSURLClassLoader();
		loader.setURLs(urls);
		return (loader);
	}

	static public String getStringValue(int hKey, String key, String name)
	{
		return JDirectRegistryServices.getStringValue(hKey, key, name);
	}

	static public int getIntValue(int hKey, String key, String name)
	{
	        PolicyEngine.assertPermission(PermissionID.REGISTRY);
		try
		{
			return (new RegKey(hKey, key)).getIntValue(name);
		}
		catch (RegKeyException ex)
		{
			return 0;
		}
	}

	static public byte[] getBinaryValue(int hKey, String key, String name)
	{
		PolicyEngine.assertPermission(PermissionID.REGISTRY);
		try
		{
			return  (new RegKey(hKey, key)).getBinaryValue(name);
		}
		catch (RegKeyException ex)
		{
			return null;
		}
	}

	public static boolean setValue(int hKey, String key, String name, String value)
	{
		boolean ret = false;
		PolicyEngine.assertPermission (PermissionID.REGISTRY);
		try
		{
			(new RegKey(hKey, key, 4)).setValue(name, value);
			ret = true;
		}
		catch (RegKeyException ex)
		{
		}
		return ret;
	}

   static public boolean setValue (int hKey, String key, String name, byte value[])
   {
     boolean ret = false;
     PolicyEngine.assertPermission (PermissionID.REGISTRY);
         try
         {
              (new RegKey (hKey, key, 4)).setValue (name, value);
              ret = true;
         }
         catch (RegKeyException ex)
         {
         }
         return ret;
   }
   static public boolean setValue (int hKey, String key, String name, int value)
   {
     boolean ret = false;
     PolicyEngine.assertPermission (PermissionID.REGISTRY);
         try
         {
              (new RegKey (hKey, key, 4)).setValue (name, value);
              ret = true;
         }
         catch (RegKeyException ex)
         {
         }
         return ret;
   }
   static public boolean deleteKey (int hKey, String key)
   {
     String pathParent = "";
     String name = null;
     int slash = key.lastIndexOf ('\\');
     if (slash < 0)
         name = key;
     else
     {
         pathParent = key.substring (0, slash);
         name = key.substring (slash+1);
     }
     return recurDeleteKey (hKey, pathParent, name);
   }
   static private boolean recurDeleteKey(int hKey, String pathParent, String name)
   {
     System.out.println("recurDeleteKey("+pathParent+", "+name+")");
     boolean ret = true;
     PolicyEngine.assertPermission(PermissionID.REGISTRY);
     String path = null;
     if (pathParent==null||pathParent.length()==0) path = name;
     else path = pathParent + '\\' + name;
     try {
       System.out.println ("retrieving key: " + path);
       RegKey keyChild = new RegKey(hKey, path, 1);
       String nameChild = null;
       int index = 0;
       // The names are read first, since each delete shifts the indexes of the subkeys after it.
       Vector children = new Vector();
       while ((nameChild = keyChild.enumKey(index)) != null)
       {
         children.addElement(nameChild);
         index++;
       }
       for (index = 0; index < children.size(); index++)
         recurDeleteKey(hKey, path, (String) children.elementAt(index));
     }
     catch (RegKeyException roe)
     {
       System.out.println("ERROR: " + roe.getMessage());
     }
     try
     {
       System.out.println ("retrieving key: " + pathParent);
       RegKey keyParent = new RegKey(hKey, pathParent, 2);
       System.out.println ("deleting key: " + name);
       keyParent.deleteSubKey(name);
       ret = true;
     }
     catch (RegKeyException roe)
     {
       System.out.println ("ERROR: " + roe.getMessage());
     }
     return ret;
   }
   static public boolean deleteValue (int hKey, String key, String name)
   {
     boolean ret = false;
     PolicyEngine.assertPermission (PermissionID.REGISTRY);
         try
         {
              (new RegKey (hKey, key, 2)).deleteValue (name);
              ret = true;
         }
         catch (RegKeyException ex)
         {
         }
         return ret;
   }
   static public String enumKey (int hKey, String key, int index)
   {
     String ret = null;
     PolicyEngine.assertPermission (PermissionID.REGISTRY);
         try
         {
              ret = (new RegKey (hKey, key)).enumKey (index);
         }
         catch (RegKeyException ex)
         {
         }
         return ret;
   }

	static public String enumValueName(int hKey, String key, int index)
	{
		String ret = null;
		PolicyEngine.assertPermission(PermissionID.REGISTRY);
		try
		{
			RegKeyEnumValue enumval = (new RegKey(hKey, key)).enumValue(index);
			if (enumval != null)
				ret = enumval.getName();
		}
		catch (RegKeyException ex)
		{
		}
		return ret;
	}

	static public int enumValueDataType(int hKey, String key, int index)
	{
		int ret = 0;
		PolicyEngine.assertPermission(PermissionID.REGISTRY);
		try
		{
			RegKeyEnumValue enumval = (new RegKey(hKey, key)).enumValue(index);
			if (enumval != null)
				ret = enumval.getType();
		}
		catch (RegKeyException ex)
		{
		}
		return ret;
	}
}
