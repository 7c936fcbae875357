/*
 * Wraps an AWT drawing surface, held either as a native handle or as an object from older AWT. It
 * hands out platform surface info for it. Lock, Unlock, getDSI and freeDSI branch on
 * MJAWT.getLevel(). At SINCE13 they call the native methods; otherwise they go through the info
 * object or through reflective calls on the older AWT class. getDSI picks Win32 or X11 info
 * through MJAWT.isWin32() and links that info back to this surface through setDS.
 */
package com.lanvebex.catweb.vmnative.awt;

import com.lanvebex.catweb.vmnative.awt.win32.JAWTWin32DrawingSurfaceInfo;
import com.lanvebex.catweb.vmnative.awt.x11.JAWTX11DrawingSurfaceInfo;

public final class JAWTDrawingSurface
{
	protected long _ds;
	protected Object _ds118;

	public JAWTDrawingSurface(long surface)
	{
		_ds = 0;
		_ds118 = null;
		_ds = surface;
	}

	public JAWTDrawingSurface(Object surface118)
	{
		_ds = 0;
		_ds118 = null;
		_ds118 = surface118;
	}

	public int Lock()
	{
		// The native lock is used only at SINCE13. Otherwise getDSI builds a new info object on
		// every call, and that object's lock result is returned.
		if (MJAWT.getLevel() == MJAWT.SINCE13)
			return lock();
		else
			return getDSI().lock();
	}

	public void Unlock()
	{
		if (MJAWT.getLevel() == MJAWT.SINCE13)
			unlock();
		else
			getDSI().unlock();
	}

	protected native int lock();

	protected native void unlock();

	public JAWTDrawingSurfaceInfo getDSI()
	{
		Object ref = null;
		JAWTDrawingSurfaceInfo info;
		if (MJAWT.isWin32())
			info = new JAWTWin32DrawingSurfaceInfo();
		else
			info = new JAWTX11DrawingSurfaceInfo();
		if (MJAWT.getLevel() == MJAWT.SINCE13)
		{
			// The native info pointer is read only between Lock and Unlock, and the surface is
			// unlocked again before the info is returned.
			Lock();
			info.init(getDrawingSurfaceInfo());
			Unlock();
		}
		else
			info.init(MJAWT.invoke118AwtMethod("sun.awt.DrawingSurface", "getDrawingSurfaceInfo", _ds118));
		
		info.setDS(this);
		return info;
	}

	public void freeDSI(JAWTDrawingSurfaceInfo info)
	{
		if (MJAWT.getLevel() == MJAWT.SINCE13)
		{
			Lock();
			freeDrawingSurfaceInfo(info);
			Unlock();
		}
		Object ref = null;
	}

	protected native long getDrawingSurfaceInfo();

	protected native void freeDrawingSurfaceInfo(JAWTDrawingSurfaceInfo info);

	/**
	 * The flags are separate bits 1, 2, 4 and 8, so one lock result can carry several of them at
	 * once.
	 */
	public static int JAWT_LOCK_ERROR = 1;
	public static int JAWT_LOCK_CLIP_CHANGED = 2;
	public static int JAWT_LOCK_BOUNDS_CHANGED = 4;
	public static int JAWT_LOCK_SURFACE_CHANGED = 8;
}
