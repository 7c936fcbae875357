/*
 * Base browser services built on native helpers. Drawing surfaces come from MJAWT. Libraries load
 * through LoadLibrary, with a fallback to an absolute path under the code base. Environment,
 * login, UUID and GL queries go to Divers, UUIDHelper and GL. The browser ID is fixed once in the
 * constructor and read back by getBrowserID.
 */
package com.lanvebex.catweb.tools.browser.sun;

import com.lanvebex.catweb.portalnative.plnloadlib.LoadLibrary;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.dsar.Trace;
import com.lanvebex.catweb.vmnative.CATwebGL.GL;
import com.lanvebex.catweb.vmnative.awt.JAWTDrawingSurfaceInfo;
import com.lanvebex.catweb.vmnative.awt.MJAWT;
import com.lanvebex.catweb.vmnative.jni.Divers;
import com.lanvebex.catweb.vmnative.jni.UUIDHelper;

import java.awt.Canvas;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public abstract
    class SUNBrowserServices extends BrowserServices
{
/**
 * browserID is 2 when the hotjava.version system property exists and 0 otherwise.
 */
public SUNBrowserServices() 
    { browserID = getSystemProperty("hotjava.version") == null ?
        0 : 2;
    }
public JAWTDrawingSurfaceInfo getDrawingSurfaceInfo(Canvas canvas)
{
    MJAWT jawt = MJAWT.GetAWT();
    return jawt.getDrawingSurface(canvas).getDSI();
}
public void loadLibrary(String lib)
{
    
    try {
        LoadLibrary.loadLibrary(lib);
    }
    catch (Throwable t) 
    {
        // On any load failure the path is rebuilt from the code-base directory, then lib, the OS
        // name and the prefixed file name. For lib "X" that gives codebase + lib/os/prefix +
        // X.ext, which is handed to load; subclasses may override load.
        String LibName = urlFileIntoFileName(codeBase)
            + "lib" + File.separator + getCWOSName() + File.separator
            + getLibPrefixName() + lib + '.' + getLibExtName();
        Trace.println( LibName );
        load(LibName);
    }
    
}
public void load(String lib) { System.load(lib); }
protected void initModifiers()
{
    super.initModifiers();
}
public URL getFileURL(String path, String localFileName)
{
    URL localURL = null;
    try
    {
        // localFileName is not used. A malformed path is traced and yields null.
        localURL = new URL("file:/" + path );
    }
    catch (MalformedURLException e)
    {
        Trace.println("SunBrowserServices: malformed url");
    }
    return localURL;
}
public int getBrowserID() { return browserID; }
public String getenv(String name)
{
    String ret = null;
    try {
        // The native lookup is tried first, then System.getenv. If both throw, null is returned.
        ret =  Divers.getenv(name); 
    }
    catch (Throwable t) 
    {
        try {
            ret = System.getenv(name);
        }
        catch (Throwable tt)
        {
            ret = null;
        }
    }
    return ret;
        
}
public String getLoginName() { return Divers.getLoginName(); }
public int alloc(float[] matrix) { return Divers.allocFloats(matrix); }
public void unalloc(int ptr) { Divers.unalloc(ptr); }
public String glGetString(int name){ return GL.glGetString(name); }
public int getEthernetAdress() { return UUIDHelper.getEthernetAdress(); }
public int getpid() { return UUIDHelper.GetCurrentProcessId(); }
public int getTime(int[] time) { return UUIDHelper.getTime(time); }
public String getComputerName() { return UUIDHelper.GetComputerName(); }
public boolean changeFileRights(File file, int newRights)
{
    return Divers.changeFileRights(file.getAbsolutePath(), newRights );
}
//  ------ Data members ---------

int browserID;
}
