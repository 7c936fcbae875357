package com.lanvebex.catweb.visu.vrd.ogl;

import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.visu.vrd.Trace;

/**
 *	<b>Initialisation specifique &agrave; chaque plate-forme.</b>
 *	<br><b>Role:</b> le but de cet objet est d'eviter de tester l'OS a chaque realisation d'OpenGL.
 * 
 */


public class OGLInit
{
	/**
	 * Cached after the first successful call. A failed call leaves it null, so the next call tries
	 * again.
	 */
	private static OGL ogl = null;
	

	public static OGL getOGL()
	{
		if (ogl != null)
			return ogl;
		
		BrowserServices browserServices = BrowserServices.getBrowserServices();
		// VM and OS ids are compared as plain numbers supplied by BrowserServices.
		boolean isJ95thandrev1 = browserServices.getVMID()==BrowserServices.VM_NETSCAPE;
		isJ95thandrev1 = isJ95thandrev1 && (BrowserServices.OSTYPE_UNIX==browserServices.getOSTypeID());
		boolean isJ6th     = browserServices.getVMID()==BrowserServices.VM_MICROSOFT;	
		
		// these VMs do not need the native libraries to be loaded here
		if (!isJ6th && !isJ95thandrev1)
		{
			// For VM id 2 on OS type 1, the awt library is loaded first; a failure there is only
			// traced.
			if (browserServices.getVMID()==BrowserServices.VM_SUN && browserServices.getOSTypeID()==BrowserServices.OSTYPE_UNIX)
			{	try
				{	browserServices.loadLibrary("awt");
				}
				catch(Throwable t)
				{	Trace.printStackTrace(t);
				}
			}
			
			try
			{	browserServices.loadLibrary("PLNGLJNI");
			}
			catch(UnsatisfiedLinkError err)
			{	Trace.printStackTrace(err);
				// Without the JNI library no OGL can be built, and null is returned without being
				// cached.
				return null;
			}
		}
		
		// OS type 2 gets WOGL; every other type gets XOGL.
		if (browserServices.getOSTypeID()==BrowserServices.OSTYPE_WINDOWS)
		{	ogl = new WOGL();
			return ogl;
		}
		
		
		try
		{	ogl = new XOGL();
		}
		catch(Throwable t)
		{	Trace.printStackTrace(t);
			return null;
		}
		
		return ogl;
	}

}
