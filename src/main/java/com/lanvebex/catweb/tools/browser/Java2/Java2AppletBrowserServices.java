/*
 * Provides browser services for the Java 2 applet runtime, mostly by forwarding each call
 * unchanged to static helpers: Java2SecuredCalls, Divers, UUIDHelper or GL. The constructor
 * creates a startup helper object by class name through reflection. It reads that object's code
 * base string into the inherited codeBase, picks a native library prefix and extension from the
 * inherited os_id, and builds the Win32 services object that getWin32Services returns. loadLibrary
 * uses the same helper object to find the download directory and loads a library from there. It
 * falls back to the inherited loader when the helper class cannot be found.
 */
package com.lanvebex.catweb.tools.browser.Java2;

import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.browser.Win32Services;
import com.lanvebex.catweb.tools.dsar.Trace;
import com.lanvebex.catweb.vmnative.CATwebGL.GL;
import com.lanvebex.catweb.vmnative.jni.Divers;
import com.lanvebex.catweb.vmnative.jni.UUIDHelper;
import com.lanvebex.portalnative.security.Java2SecuredCalls;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.JobAttributes;
import java.awt.PageAttributes;
import java.awt.PrintJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Properties;

//##########################################################################
// Java 2 - Applet's Browser Services
//##########################################################################
public class Java2AppletBrowserServices extends BrowserServices
{
	// Java 2 Stuff
	private Java2Win32Services m_win32S;
	/**
	 * Helper object created by reflection in the constructor; loadLibrary invokes methods on it
	 * again, and it stays null if the helper class could not be loaded.
	 */
	private Object m_bs = null;
	/**
	 * Empty parameter-type and argument arrays, shared by the no-argument reflective calls in the
	 * constructor and in loadLibrary.
	 */
	private Class[] m_methParams = null;
	private Object[] m_objParams = null;
	private String m_cbase = null;
	/**
	 * Both are set once in the constructor from os_id; for an os_id the constructor does not list,
	 * they stay null.
	 */
	private String m_libraryExt = null;
	private String m_libPrefix = null;
	  
	public Java2AppletBrowserServices()
	{
		AppletTraceBS.printTrace(AppletTraceBS.MEDIUM_LEVEL, "Java2AppletBrowserServices.Java2AppletBrowserServices(): Entering -->");
		try
		{
			// The class is looked up by name at run time; if it is absent, a
			// ClassNotFoundException is caught below and construction continues.
			m_bs = (java.lang.Class.forName("com.lanvebex.catweb.dsarstartup.Java2.Java2BrowserStuff").newInstance());
			m_methParams = new Class[0];
			Method getCbase = java.lang.Class.forName("com.lanvebex.catweb.dsarstartup.Java2.Java2BrowserStuff").getMethod("getCodeBaseStr", m_methParams); 
			m_objParams = new Object[0];
			m_cbase = (String) getCbase.invoke(m_bs, m_objParams);
			// A null code base is turned into an exception so that the catch below handles it, and
			// codeBase then keeps its earlier value.
			if (m_cbase == null)
			{
				throw (new NullPointerException("cbase is NULL")); 
			}
			codeBase = m_cbase.toString();
			AppletTraceBS.printTrace(AppletTraceBS.BASIC_LEVEL, "Java2AppletBrowserServices.Java2AppletBrowserServices(): codebase = " + BrowserServices.codeBase);
		}
		catch (Exception e)
		{
			AppletTraceBS.printTrace(AppletTraceBS.MEDIUM_LEVEL, "Java2AppletBrowserServices.Java2AppletBrowserServices(): ERROR : " + e.getMessage());
			AppletTraceBS.printStack(e);
			// Unlike printStack, this prints even when tracing is off.
			e.printStackTrace();
		}
		// Select the native library extension and prefix for this OS
		if (os_id == 7)
		{
			m_libraryExt = ".dll";
			m_libPrefix = "";
		}
		else if (os_id == 3)
		{
			m_libraryExt = ".a";
			m_libPrefix = "lib";
		}
		else if (os_id == 5)
		{
			m_libraryExt = ".sl";
			m_libPrefix = "lib";
		}
		else if (os_id == 4 || os_id == 2)
		{
			m_libraryExt = ".so";
			m_libPrefix = "lib";
		}
		// Win32 services
		m_win32S = new Java2Win32Services();
		AppletTraceBS.printTrace(AppletTraceBS.MEDIUM_LEVEL, "Java2AppletBrowserServices.Java2AppletBrowserServices(): Leaving <--");
	}

	/**
	 * Returns the one object built in the constructor, so every call yields the same instance.
	 */
	public Win32Services getWin32Services()
	{
		AppletTraceBS.printTrace(AppletTraceBS.MEDIUM_LEVEL, "Java2AppletBrowserServices.getWin32Services(): Entering -->");
		AppletTraceBS.printTrace(AppletTraceBS.MEDIUM_LEVEL, "Java2AppletBrowserServices.getWin32Services(): Leaving <--");
		return m_win32S;
	}

	public void setThreadPriority (Thread t, int priority)
	{
		// The thread, file, print, process, property and socket methods below pass their arguments
		// and results straight through Java2SecuredCalls.
		Java2SecuredCalls.setThreadPriority(t, priority);
	}

	public boolean isCurrentThread(Thread thread)
	{
		return Java2SecuredCalls.isCurrentThread(thread);	
	}

	public void stopThread(Thread _thread)
	{
		Java2SecuredCalls.stopThread(_thread);	
	}
	
	public void stopThread(Thread _thread, Throwable _throwable)
	{
		Java2SecuredCalls.stopThread(_thread, _throwable);	
	}
	
	public FileOutputStream newFileOutputStream(File file) throws IOException
	{
		return Java2SecuredCalls.newFileOutputStream(file);		
	}
	
	public FileInputStream newFileInputStream(File file) throws IOException
	{
		return Java2SecuredCalls.newFileInputStream(file);		
	}
	
	public URL getFileURL(String _path, String _name)
	{
		URL	file_url = null;
		try
		{
			// The path is appended to "file:/", so "C:/tmp/a.txt" becomes file:/C:/tmp/a.txt; if
			// the URL is malformed, a message is traced and null is returned.
			file_url = new URL("file:/" + _path);
		}
		catch (MalformedURLException e)
		{
			Trace.println("Java2AppletBrowserServices: malformed url");
		}
	    return file_url;
	}
	
	public File getFile(String _path)
	{
		return Java2SecuredCalls.getFile(_path);
	}

	public String getSystemProperty(String _property)
	{
		return Java2SecuredCalls.getSystemProperty(_property);
	}

	public int getBrowserID()
	{
		return 1;
	}

	public PrintJob getPrintJob(Frame _frame, String _jobtitle, Properties _props)
	{
	  return Java2SecuredCalls.getPrintJob(_frame, _jobtitle, _props);
	}

	public PrintJob getPrintJob(Frame _frame, String _jobtitle, JobAttributes _jobAttributes, PageAttributes _pageAttributes)
	{
	  return Java2SecuredCalls.getPrintJob(_frame, _jobtitle, _jobAttributes, _pageAttributes);
	}

	public Process exec(String[] _cmdarray, String[] _envp) throws IOException {
	        return Java2SecuredCalls.exec(_cmdarray, _envp);
	}
	
	public InputStream getInputStream(URLConnection connection) throws IOException
	{
	  return Java2SecuredCalls.getInputStream(connection);
	}

	public OutputStream getOutputStream(URLConnection connection) throws IOException
	{
	  return Java2SecuredCalls.getOutputStream(connection);
	}

	public Properties getSystemProperties() 
	{
	  return Java2SecuredCalls.getSystemProperties();
	}

	public void setSystemProperties(Properties props)
	{
		Java2SecuredCalls.setSystemProperties(props);
	}

	public String getenv(String _key)
	{
	  // Environment, login, memory, GL and machine-identity queries go to native helper classes
	  // instead of Java2SecuredCalls.
	  return Divers.getenv(_key);
	}

	public EventQueue getSystemEventQueue()
	{
		return Java2SecuredCalls.getSystemEventQueue();
	}

	public void connect(URLConnection _uc) throws IOException
	{
		AppletTraceBS.printTrace(AppletTraceBS.MEDIUM_LEVEL, "Java2AppletBrowserServices.connect: Entering -->");
		Java2SecuredCalls.connect(_uc);
		AppletTraceBS.printTrace(AppletTraceBS.MEDIUM_LEVEL, "Java2AppletBrowserServices.connect: Leaving <--");
	}
	
	public Socket newSocket(InetAddress _address, int _port) throws IOException
	{
		return Java2SecuredCalls.newSocket(_address, _port);
	}

	public Socket accept(ServerSocket _socketServeur) throws IOException
	{
		return Java2SecuredCalls.accept(_socketServeur);
	}

	public InetAddress getInetAddressByName(String _host) throws UnknownHostException
	{
		return Java2SecuredCalls.getInetAddressByName(_host);
	}

	public String getHostName(InetAddress _inetAddress)
	{
		return Java2SecuredCalls.getHostName(_inetAddress);
	}

	public String getLoginName()
	{
		return Divers.getLoginName();
	}

	public int alloc(float[] _values) 
	{
		return Divers.allocFloats(_values);
	}
	
	public void unalloc(int _floatNativePtr) 
	{
		Divers.unalloc(_floatNativePtr);
	}

	public String glGetString(int _name)
	{
		return GL.glGetString(_name);
	}
	
	public int getEthernetAdress()
	{
		return UUIDHelper.getEthernetAdress();
	}

	public int getpid()
	{
		return UUIDHelper.GetCurrentProcessId();
	}

	public int getTime(int[] values)
	{
		return UUIDHelper.getTime(values);
	}

	public String getComputerName() 
	{
		return UUIDHelper.GetComputerName();
	}

	public java.lang.ClassLoader newURLClassLoader(Object parent, java.net.URL[] urls)
	{
		return null;
	}

	public boolean changeFileRights(java.io.File file, int right)
	{
		// The native call receives an absolute path, resolved against the user directory when file
		// is relative.
		return Divers.changeFileRights(file.getAbsolutePath(), right);
	}

	//-------------------------------------------------------------------
	// Load a native library from the download destination.
	//-------------------------------------------------------------------
	public void loadLibrary(String _strDLL)
	{
		AppletTraceBS.printTrace(AppletTraceBS.MEDIUM_LEVEL, "Java2AppletBrowserServices.loadLibrary: Entering -->");
		try
		{
			// Fetches the download destination by reflection from the helper object made in the
			// constructor, using the shared empty argument arrays.
			String downloadLocation = (String) (java.lang.Class.forName("com.lanvebex.catweb.dsarstartup.Java2.Java2BrowserStuff").getMethod("getDownloadDestLocation", m_methParams)).invoke(m_bs, m_objParams);
			if (downloadLocation == null)
			{
				throw (new Exception("Downlaod Destination is NULL!!!"));
			}
			
			String completeLibName = null;
			if (m_libraryExt.equals(""))
			{
				throw (new Exception("Native Library extension for '" + System.getProperty("os.name") + "' not known!"));
			}
			// No separator is inserted, so downloadLocation must end with one; for example,
			// "/opt/dl/" + "lib" + "foo" + ".so" gives /opt/dl/libfoo.so.
			completeLibName = downloadLocation + m_libPrefix + _strDLL + m_libraryExt;
			AppletTraceBS.printTrace(AppletTraceBS.BASIC_LEVEL, "Java2AppletBrowserServices.loadLibrary: Lib to be loaded = " + completeLibName);
			Java2SecuredCalls.load(completeLibName);
		}
		catch (Exception e)
		{
			AppletTraceBS.printTrace(AppletTraceBS.BASIC_LEVEL, "Java2AppletBrowserServices.loadLibrary: ERROR : " + e.getMessage());
			e.printStackTrace();
			// Only a missing helper class falls back to the inherited loader; for any other
			// exception, such as a null download location, the method logs it and returns without
			// loading.
			if (e instanceof ClassNotFoundException)
			{
				super.loadLibrary(_strDLL);
			}
		}
		AppletTraceBS.printTrace(AppletTraceBS.MEDIUM_LEVEL, "Java2AppletBrowserServices.loadLibrary: Leaving <--");
	}

	//-------------------------------------------------------------------
	// Tell whether the thread is an AWT event queue thread.
	//-------------------------------------------------------------------
	public boolean isAWTThread(Thread _thread)
	{
		// The result depends on the thread name alone, so "AWT-EventQueue-0" matches; a null
		// thread throws NullPointerException here.
		String curThreadName = _thread.getName();
		AppletTraceBS.printTrace(AppletTraceBS.BASIC_LEVEL, "Java2AppletBrowserServices.isAWTThread : Thread Name = " + curThreadName);
		return curThreadName.startsWith("AWT-EventQueue");
	}
}
