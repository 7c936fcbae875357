/*
 * Extends MSBrowserServices with Windows-specific services. Most file, process, socket, URL
 * connection, system property, dialog and host calls forward to MSParameters. OpenGL patching,
 * palette setup, gl strings and alloc/unalloc go to GLWIEEmbedder, and drive roots come from a
 * private MSWin32Services. The class redefines the button-3 modifier masks and rewrites mouse
 * modifiers so that buttons 1 and 2 pressed together read as button 2. getTempPath and getenv
 * catch any Throwable and fall back to Win32Helper's directory probe or to null.
 */
package com.lanvebex.catweb.tools.browser.ms;

import com.lanvebex.catweb.tools.browser.Win32Services;
import com.lanvebex.catweb.vmnative.jni.UUIDHelper;
import com.lanvebex.catweb.vmnative.ms.GLWIEEmbedder;
import com.lanvebex.catweb.vmnative.ms.MSParameters;

import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Properties;

public class WMSBrowserServices extends MSBrowserServices
{
  // -
  private MSWin32Services win32S = new MSWin32Services();
  
  /**
   * win32S is created with each instance and returned as is, so getWin32Services and getRoots work
   * on the same object.
   */
  public Win32Services getWin32Services()
  { return win32S; }
  
  /**
   * Button 3 maps to BUTTON3_MASK (4) alone, where the parent class also adds BUTTON2_MASK (8|4 =
   * 12).
   */
  protected void initModifiers()
  {
    MODIFIER_BUTTON1 = InputEvent.BUTTON1_MASK;
    MODIFIER_DRAG_1 = InputEvent.BUTTON1_MASK;
    MODIFIER_BUTTON2 = InputEvent.BUTTON2_MASK;
    MODIFIER_DRAG_2 = InputEvent.BUTTON2_MASK;
    MODIFIER_BUTTON3 = InputEvent.BUTTON3_MASK;
    MODIFIER_DRAG_3 = InputEvent.BUTTON3_MASK;
  }

  // -
  public Object patchWindowOpenGL(int id)
  {
    // Patching runs only when the inherited os_id equals 6; otherwise null is returned.
    // unpatchWindowOpenGL skips its native call on null, so that null can be passed back safely.
    if (os_id != 6) return null;

    return GLWIEEmbedder.patch_Win95_IE(id);
  }

  // -
  public void unpatchWindowOpenGL(Object nativePtr)
  { if (nativePtr != null) GLWIEEmbedder.unpatch_Win95_IE(nativePtr); }

  // - for mouse events, buttons 1 and 2 pressed together are reported as button 2
	// -
  public int getModifiers(InputEvent event)
  {
    // IDs 500 to 507 span the AWT MouseEvent range, MOUSE_FIRST to MOUSE_LAST; key events and all
    // other events go straight to the parent.
    int id = event.getID();
    //
    if (id >= 500 && id <= 507)
    {
      int modifiers = event.getModifiers();

      // The rewrite applies only when both bits are set. For example, modifiers 16|8|1 = 25 lose
      // 24 and gain 8, giving 9: SHIFT stays and the event reads as button 2. With only one of the
      // two bits set, the event falls through to the parent.
      if ((modifiers&(InputEvent.BUTTON1_MASK | InputEvent.BUTTON2_MASK)) == (InputEvent.BUTTON1_MASK | InputEvent.BUTTON2_MASK)) 
        return ((modifiers & ~(InputEvent.BUTTON1_MASK | InputEvent.BUTTON2_MASK)) | 
                InputEvent.BUTTON2_MASK);
    }
    return super.getModifiers(event);
  }
  
  //
  public int setupPalette(int hdc)
  { return GLWIEEmbedder.setup_Palette(hdc); }

  //
  public FileOutputStream newFileOutputStream(File file) throws IOException
  { return MSParameters.newFileOutputStream(file); }

  // -
  public FileInputStream newFileInputStream(File file) throws IOException
  { return MSParameters.newFileInputStream(file); }

	// -
  public File getFile(String szName)
  { return MSParameters.getFile(szName); }

	// -
  public Process exec(String[] t, String[] env) throws IOException
  { return MSParameters.exec(t, env); }

  /**
   * Unlike exec, this returns no Process and takes no environment array.
   */
  public void execAndWaitForInputIdle(String [] t) throws IOException
  { MSParameters.execAndWaitForInputIdle(t); }

	// -
  public String [] getRoots()
  { return win32S.getRoots(); }

	// -
  public FileDialog newFileDialog(Frame parent, String title, int mode)
  { return MSParameters.newFileDialog(parent, title, mode); }

	// -
  public String getTempPath()
  {
    try
    {
      return MSParameters.getTempPath();
    }
    catch (Throwable t)
    {
      // Any Throwable from the native call, not just an Exception, lands here. Win32Helper then
      // probes C:\tmp\, then C:\temp\, then .\ through BrowserServices.getFile.
      return Win32Helper.getTempPath();
    }
  }

	// -
  public boolean openDocument(String filename)
  { return MSParameters.openDocument(filename, 0); }

	// -
  public Window newWindow(Frame frame)
  { return MSParameters.newWindow(frame); }

	// -
  public java.io.InputStream getInputStream(URLConnection uc) throws IOException
  { return MSParameters.getInputStream(uc); }

	// -
  public java.io.OutputStream getOutputStream(URLConnection uc) throws IOException
  { return MSParameters.getOutputStream(uc); }

	// -
  public Properties getSystemProperties()
  { return MSParameters.getSystemProperties(); }

	// -
  public void setSystemProperties(Properties p)
  { MSParameters.setSystemProperties(p); }

	// -
  public String getenv(String name)
  {
    // A failure of any kind yields null, the same as an unset variable, so
    // Win32Helper.translateEnv leaves the %NAME% text in place.
    try
    {
      return MSParameters.getEnvironmentVariable(name);
    }
    catch (Throwable t)
    {
      return null;
    }
  }

	// -
  public EventQueue getSystemEventQueue()
  { return MSParameters.getSystemEventQueue(); }

	// -
  public Socket newSocket(InetAddress inetAddress, int port) throws IOException
  { return MSParameters.newSocket(inetAddress, port); }

  public void connect(URLConnection connection) throws IOException
  { MSParameters.connect(connection); }

	// -
  public Socket accept(ServerSocket ss) throws IOException
  { return MSParameters.accept(ss); }

	// -
  public InetAddress getInetAddressByName(String host) throws UnknownHostException
  { return MSParameters.getInetAddressByName(host); }

	// -
  public String getHostName(InetAddress ia)
  { return MSParameters.getHostName(ia); }

	// -
  public String glGetString(int string)
  { return GLWIEEmbedder.gl_GetString(string); }

	// -
  public int alloc(float [] t)
  { return GLWIEEmbedder.alloc(t); }

	// -
  public void unalloc(int i)
  { GLWIEEmbedder.unalloc(i); }

	// - return Ethernet Adress of network card if available
  public int getEthernetAdress()
  { return MSParameters.getEthernetAdress(); }

	// -
  public int getpid()
  { return UUIDHelper.GetCurrentProcessId(); }

	// -
  public int getTime(int t[])
  { return MSParameters.getTime(t); }

	// - return Computer Name if available
  public String getComputerName()
  { return MSParameters.getComputerName(); }
}
