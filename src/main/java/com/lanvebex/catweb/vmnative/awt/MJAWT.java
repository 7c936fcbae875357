/*
 * Chooses between a native drawing-surface path and a component-peer path, based on the running
 * Java version or the forceJAWT property, and hands out one shared instance. getLevel works out
 * the level once and caches it in _level. The static initializer calls getLevel first, so on the
 * native path the library is loaded before any native method is used. GetAWT builds the shared
 * instance, holding a native AWT pointer on that path or 0 otherwise, and the drawing-surface
 * methods branch on the same cached level.
 */
package com.lanvebex.catweb.vmnative.awt;

import java.awt.Canvas;
import java.awt.peer.ComponentPeer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class MJAWT
{
	public static int SINCE13 = 1 ;
	public static int BEFORE13 = 2 ;
	/**
	 * 0 means the level has not been worked out yet; getLevel replaces it with SINCE13 or BEFORE13
	 * on its first call.
	 */
	protected static int _level = 0 ;
	
    // pointer to the native AWT structure
    protected  long _pAwt = 0 ;
 
    // native methods
    protected static native long NativeGetAWT() ;
    protected native long NativegetDrawingSurface(Object target) ;
	protected native void NativefreeDrawingSurface(JAWTDrawingSurface ds) ;
	
    // shared instance
    static private MJAWT _sAwt;
	private static boolean isJAWTforced = false;
	
 
    protected MJAWT(long p)
    {
    	_pAwt = p  ;
    }
    
    // public interface
    static public boolean platformSupportAWT()
    {
    	// This reads the cached level directly; if it is still 0, the GetAWT call below works it
    	// out.
    	if ( _level == MJAWT.SINCE13)
    		return  true ;

    	if( GetAWT() != null)
    		return true ;
    	else
    		return false ;
    }
       
    
    public static boolean isWin32()
    {
    	return(!isX()) ;
    }
    
    protected static native boolean isX() ;

    /**
     * Looks up the named class and its public no-argument method by reflection, then calls that
     * method on target; each reflective exception is printed instead of thrown.
     */
    public static Object invoke118AwtMethod(String awtObjet,String method,Object target)
	    {
			Class testClass = null ;
			try {
				testClass = Class.forName(awtObjet) ;
			} 
			catch (LinkageError e) 
			{
				e.printStackTrace() ;
			}
			catch (ClassNotFoundException e) 
			{
				e.printStackTrace() ;
			}
	      	Method syncNative = null ;
	    	try 
	    	{
	    		syncNative = testClass.getMethod(method, null) ;
			} 
	    	catch (NoSuchMethodException e) 
	    	{
				e.printStackTrace() ;
			} 
	    	catch (SecurityException e) 
	    	{
				e.printStackTrace() ;
	    	}

	    	Object result = null ;
	    	try 
	    	{
	    		result = syncNative.invoke(target, null) ;
			} 
	    	catch (IllegalAccessException e) 
	    	{
				e.printStackTrace() ;
			} catch (IllegalArgumentException e) 
			{
				e.printStackTrace() ;
			} catch (InvocationTargetException e) 
			{
				e.printStackTrace() ;
			}
	    	return result ;
	    }

    public JAWTDrawingSurface getDrawingSurface(Canvas c)
    {
		JAWTDrawingSurface ds = null ;
		if (c == null)
			return null ;

		// On the native path the native handle is wrapped; otherwise the component's peer is
		// wrapped directly.
		if ( _level == MJAWT.SINCE13)
		{
			long ret = NativegetDrawingSurface(c) ;
			ds = new JAWTDrawingSurface(ret);
		}
		else
		{
			ComponentPeer pc = sun.awt.AWTAccessor.getComponentAccessor().getPeer(c) ;
			ds = new JAWTDrawingSurface(pc) ;
		}
		return ds ;
    }
    
    public void freeDrawingSurface(JAWTDrawingSurface ds)
    {
		if ( _level == MJAWT.SINCE13)
		{
			NativefreeDrawingSurface(ds) ;
		}
		else
		{
			// On the older path nothing is released; only the local reference is cleared.
			ds = null ;
		}
    }

	public static int getLevel()
    {
    	if( _level != 0)
    		return _level ;
    	java.lang.String version = System.getProperty("java.version") ;
		String forceJAWT = System.getProperty("forceJAWT");
		// Only the value "true", in any case, forces the native path.
		if(forceJAWT != null && forceJAWT.toLowerCase().equals("true"))
		{
			isJAWTforced = true ;
		}

    	// Versions starting with 1.0 to 1.3 pick BEFORE13 unless forceJAWT is set; any later
    	// version string, e.g. "1.6.0" or "11", picks SINCE13.
    	if(!(version.startsWith("1.0") || version.startsWith("1.1") || version.startsWith("1.2") || version.startsWith("1.3")) || isJAWTforced)
    	{
    		// JAWT
    		_level = SINCE13 ;
    	}
    	else
    	{
    		// Old Java
    		_level = BEFORE13 ;
    	}
    	// This prints only on the first call, because later calls return early above.
    	if( _level == SINCE13)
    		System.out.println("JAWT enabled") ;
    	else
    		System.out.println("JAWT disabled") ;
    	return _level ;
    }
 
    public static MJAWT GetAWT()
    {
        if (getLevel() == SINCE13)
		{
			if (_sAwt == null )
			{
				// The native pointer is fetched once, and later calls reuse the cached instance.
				long p = NativeGetAWT() ;
				// create the class using it
				_sAwt = new MJAWT(p) ;
			}
			return _sAwt ;
		}
		else
		{
			if (_sAwt == null )
			{
				_sAwt = new MJAWT(0) ;
			}
			return _sAwt ;
		}
    }

	static
	{
    	if ( getLevel() == SINCE13 )
    	{
			try {
				// Any failure to load the library is ignored here.
				System.loadLibrary("PLNnativeJNI") ;
			}
			catch(Throwable e)
			{
			}
    	}
		// GetAWT creates the instance lazily on first use.
		_sAwt = null ;
	}
}
// MJAWT
