/*
 * Reads int values from a surface-info object by calling its no-argument methods reflectively on
 * sun.awt.motif.MDrawingSurfaceInfo, with no compile-time reference to that class. Each public
 * getter passes a method name to invokeMethod, which looks up the class, then the method, then
 * invokes it on surfaceInfo. Any failure along the way is printed and becomes 0, so callers cannot
 * tell a failure from a real zero.
 */
package com.lanvebex.catweb.vmnative.dbg;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls methods of <code>sun.awt.motif.MDrawingSurfaceInfo</code> through reflection
 * and returns their results as ints.
 */
public class DBGMDrawingSurfaceInfo {
	/**
	 * Static and reassigned on every call; once a lookup succeeds it stays non-null, even if a
	 * later forName throws.
	 */
	private static Class cl = null;

	public static int invokeMethod(String method, Object surfaceInfo) {
		try {
			cl = Class.forName("sun.awt.motif.MDrawingSurfaceInfo");
		} catch (LinkageError err) {
			err.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		if (cl == null) {
			return 0;
		}

		Method m = null;
		try {
			// A null parameter-types array matches a method that takes no parameters.
			m = cl.getMethod(method, null);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (m == null) {
			return 0;
		}

		int result = 0;
		try {
			Object o = m.invoke(surfaceInfo, null);
			// A null or non-Number result leaves result at 0; a wider number such as a Long is
			// narrowed by intValue, so values above Integer.MAX_VALUE wrap.
			if (o instanceof Number) {
  			    result = ((Number) o).intValue();
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return result;
	}

	  /**
     * invokes the method getDisplay on the class <code>sun.awt.motif.MDrawingSurfaceInfo</code>.
     * @param surfaceInfo
     * @return display
     */
    public static int getDisplay(Object surfaceInfo) {
    	return invokeMethod("getDisplay", surfaceInfo);
    }
    
    /**
     * invokes the method getDrawable on the class <code>sun.awt.motif.MDrawingSurfaceInfo</code>.
     * @param surfaceInfo
     * @return drawable
     */
    public static int getDrawable(Object surfaceInfo) {
    	return invokeMethod("getDrawable", surfaceInfo);
    }
    
    /**
     * invokes the method getVisualID on the class <code>sun.awt.motif.MDrawingSurfaceInfo</code>.
     * @param surfaceInfo
     * @return visualID
     */
    public static int getVisualID(Object surfaceInfo) {
    	return invokeMethod("getVisualID", surfaceInfo);
    }

}
