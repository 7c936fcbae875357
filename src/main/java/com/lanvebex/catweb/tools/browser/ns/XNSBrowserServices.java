/*
 * Motif variant of the ns browser services. It reads a canvas's drawable while the drawing-surface
 * info is locked, makes library loading a no-op, and returns an empty domain name if the native
 * call throws.
 */
package com.lanvebex.catweb.tools.browser.ns;

import com.lanvebex.catweb.vmnative.dbg.DBGMDrawingSurfaceInfo;
import com.lanvebex.catweb.vmnative.jni.Divers;

import java.awt.Canvas;

import sun.awt.motif.MDrawingSurfaceInfo;

public
    class XNSBrowserServices extends NSBrowserServices
{
public XNSBrowserServices() { super(); }
public long getWindowHandle(Canvas canvas)
{
    MDrawingSurfaceInfo info =
        (MDrawingSurfaceInfo)getDrawingSurfaceInfo(canvas);
    info.lock();
    long  w =  DBGMDrawingSurfaceInfo.getDrawable(info);
    info.unlock();
    return w;
}
public void load(String lib)
{
}
public void loadLibrary(String lib)
{
}
public String getLocalDomainName()
{
    String localDomainName="";
    try
    {
	localDomainName = Divers.getLocalDomainName();
    }
    catch(Throwable e) { };
    return localDomainName;
}
}
