/*
 * Forwards the browser services (threads, files, printing, processes, URL connections, sockets,
 * system properties and class loaders) to static methods of NSSecurityBrowserServices.
 * Machine-level queries go to native helpers: environment, login name, float buffers and file
 * rights to Divers, OpenGL strings to GL, and identity values to UUIDHelper. No state is held, and
 * nearly every method is a single forwarding call; getFileURL builds its URL locally and
 * getBrowserID returns a constant. Subclasses supply getWindowHandle, and the Windows subclass in
 * this package derives it from getDrawingSurfaceInfo.
 */
package com.lanvebex.catweb.tools.browser.ns;

import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.dsar.Trace;
import com.lanvebex.catweb.vmnative.CATwebGL.GL;
import com.lanvebex.catweb.vmnative.dsar.ns.NSSecurityBrowserServices;
import com.lanvebex.catweb.vmnative.jni.Divers;
import com.lanvebex.catweb.vmnative.jni.UUIDHelper;

import java.awt.Canvas;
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
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Properties;

import sun.awt.DrawingSurface;
import sun.awt.DrawingSurfaceInfo;

/**
 * Browser services backed by NSSecurityBrowserServices; subclasses supply the native window handle
 * for each windowing system.
 */
public abstract
    class NSBrowserServices extends BrowserServices
{
/**
 * No fields exist, so construction only runs the BrowserServices constructor.
 */
public NSBrowserServices() { super(); }
public void setThreadPriority(Thread tC, int iPriority)
    { NSSecurityBrowserServices.setThreadPriority(tC, iPriority); }
public boolean isCurrentThread(Thread tC)
    { return NSSecurityBrowserServices.isCurrentThread(tC); }
public void stopThread(Thread tThread)
    { NSSecurityBrowserServices.stopThread(tThread); }
public void stopThread(Thread tThread, Throwable e)
    { NSSecurityBrowserServices.stopThread(tThread, e);}
/**
 * Assumes the canvas peer is a sun.awt.DrawingSurface; any other peer throws ClassCastException.
 */
public DrawingSurfaceInfo getDrawingSurfaceInfo(Canvas cCanvas)
    { return ((DrawingSurface)sun.awt.AWTAccessor.getComponentAccessor().getPeer(cCanvas)).getDrawingSurfaceInfo(); }
/**
 * Each windowing system supplies its own; the Windows subclass reads an int HWND from the locked
 * drawing surface and widens it to long.
 */
public abstract long getWindowHandle(Canvas cCanvas);
/**
 * Opening goes through NSSecurityBrowserServices rather than the FileOutputStream constructor, and
 * any IOException it throws propagates to the caller.
 */
public FileOutputStream newFileOutputStream(File sFilePath)
    throws java.io.IOException
    { return NSSecurityBrowserServices.newFileOutputStream(sFilePath); }
/**
 * Mirrors newFileOutputStream for reading, with the same IOException propagation.
 */
public FileInputStream newFileInputStream(File sFilePath)
    throws java.io.IOException
    { return NSSecurityBrowserServices.newFileInputStream(sFilePath); }
/**
 * localFileName is ignored. The URL is "file:/" plus path, so "C:/tmp/a" gives "file:/C:/tmp/a".
 * Returns null when the URL is malformed.
 */
public URL getFileURL(String path, String localFileName)
{
    // Stays null unless URL construction succeeds, which makes null the only failure signal.
    URL localURL = null;
    try
    {
        localURL = new URL("file:/" + path );
    }
    catch (MalformedURLException e)
    {
        // The exception is logged and swallowed here, so callers see only the null result.
        Trace.println("NSBrowserServices: malformed url");
    }
    return localURL;
}
public java.io.File getFile(String sPathname)
    { return NSSecurityBrowserServices.getFile(sPathname); }

public String getSystemProperty(String name)
{
    return NSSecurityBrowserServices.getSystemProperty(name);
}
/**
 * Always 1 for this browser family; SUNBrowserServices reports 0 or 2.
 */
public int getBrowserID() 
{
    return 1;
}
public PrintJob getPrintJob(Frame frame, String jobtitle,
    Properties props)
{
    return NSSecurityBrowserServices.getPrintJob(frame, jobtitle, props);
}
/**
 * Same print path as the Properties overload, but with typed job and page attributes.
 */
public PrintJob getPrintJob(Frame frame, String jobtitle, 
    JobAttributes jobAttributes, PageAttributes pageAttributes)
{
    return NSSecurityBrowserServices.getPrintJob(
        frame, jobtitle, jobAttributes, pageAttributes);
}
/**
 * cmd and env are passed on unchanged, and an IOException from starting the process reaches the
 * caller.
 */
public Process exec(String[] cmd, String[] env)
    throws java.io.IOException
    { return NSSecurityBrowserServices.exec(cmd, env); }
public InputStream getInputStream(URLConnection urlc)
    throws java.io.IOException
    { return NSSecurityBrowserServices.getInputStream(urlc); }
public OutputStream getOutputStream(URLConnection urlc)
    throws java.io.IOException
    { return NSSecurityBrowserServices.getOutputStream(urlc); }
public Properties getSystemProperties() 
    { return NSSecurityBrowserServices.getSystemProperties(); }
/**
 * Pairs with getSystemProperties above; both go through the security layer rather than System
 * directly.
 */
public void setSystemProperties(Properties props) 
    { NSSecurityBrowserServices.setSystemProperties(props); }
/**
 * Reads the variable natively through Divers, not through the Java system properties.
 */
public String getenv(String var) 
    { return Divers.getenv(var); }
public EventQueue getSystemEventQueue()
    { return NSSecurityBrowserServices.getSystemEventQueue(); }
/**
 * Connection failures surface as IOException from the delegate.
 */
public void connect(URLConnection urlc)
    throws IOException
    { NSSecurityBrowserServices.connect(urlc); }
public Socket newSocket(InetAddress inetAddress, int port)
    throws java.io.IOException
    { return NSSecurityBrowserServices.newSocket(inetAddress, port); }
/**
 * Accepting uses the same delegate as newSocket, so both ends of socket setup share one path.
 */
public Socket accept(ServerSocket serverSocket) throws IOException
    { return NSSecurityBrowserServices.accept(serverSocket); }
public InetAddress getInetAddressByName(String host) 
    throws UnknownHostException
    { return NSSecurityBrowserServices.getInetAddressByName(host); }
public String getHostName(InetAddress addr) 
    { return NSSecurityBrowserServices.getHostName(addr); }
/**
 * Read natively through Divers, like getenv, rather than from the user.name property.
 */
public String getLoginName() { return Divers.getLoginName(); }
/**
 * Returns an int handle to natively allocated floats. Release it with unalloc, since nothing here
 * frees it.
 */
public int alloc(float[] matrix) { return Divers.allocFloats(matrix); }
/**
 * fptr is the int handle that alloc returned for the native float buffer.
 */
public void unalloc(int fptr) { Divers.unalloc(fptr); }
/**
 * name goes straight to the native GL binding, and its string comes back unchanged.
 */
public String glGetString(int name) { return GL.glGetString(name); }
/**
 * This and the next three identity queries come from UUIDHelper: Ethernet address as an int,
 * process id, time written into the given array, and computer name.
 */
public int getEthernetAdress() { return UUIDHelper.getEthernetAdress(); }
public int getpid() { return UUIDHelper.GetCurrentProcessId(); }
public int getTime(int[] time) { return UUIDHelper.getTime(time); }
public String getComputerName() { return UUIDHelper.GetComputerName(); }
/**
 * context is handed to the delegate unchanged alongside the URL array.
 */
public ClassLoader newURLClassLoader(Object context, URL[] urls) 
    { return NSSecurityBrowserServices.newURLClassLoader(context,urls); }
/**
 * The absolute path is passed so the native call does not depend on the current directory.
 */
public boolean changeFileRights(File file, int newRights)
    { return Divers.changeFileRights(file.getAbsolutePath(), newRights); }
}
