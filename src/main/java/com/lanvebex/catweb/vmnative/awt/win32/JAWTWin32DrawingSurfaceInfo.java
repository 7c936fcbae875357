/*
 * Holds the Win32 window, DC and palette handles of a surface. At BEFORE13, init reads the window
 * handle reflectively from an older AWT surface info object, and lock and unlock go through that
 * object. At other levels they forward to the owning surface set by setDS. The Java code here
 * never sets the DC or the palette, so they stay 0 from the constructor unless the native init
 * sets them.
 */
package com.lanvebex.catweb.vmnative.awt.win32;

import com.lanvebex.catweb.vmnative.awt.JAWTDrawingSurfaceInfo;
import com.lanvebex.catweb.vmnative.awt.MJAWT;

public class JAWTWin32DrawingSurfaceInfo extends JAWTDrawingSurfaceInfo
{
	protected long _hWnd;
	protected long _hDC;
	protected long _hPalette;

	protected native void init(long platformInfo);

	protected void init(Object dsi)
	{
		// The handle is read while the older object is locked. A null dsi, or any other level,
		// leaves every field unchanged, so _hWnd stays 0.
		if (null != dsi && MJAWT.getLevel() == MJAWT.BEFORE13)
		{
			_dsi = dsi;
			MJAWT.invoke118AwtMethod("sun.awt.windows.WDrawingSurfaceInfo", "lock", dsi);
			Object hWnd = MJAWT.invoke118AwtMethod("sun.awt.windows.WDrawingSurfaceInfo", "getHWnd", dsi);
			MJAWT.invoke118AwtMethod("sun.awt.windows.WDrawingSurfaceInfo", "unlock", dsi);
			_hWnd = ((Number) hWnd).longValue();
		}
	}

	public int lock()
	{
		// The older object returns its lock status reflectively as a Number. With neither a stored
		// object nor an owning surface, the method returns 0, meaning no lock flag bits are set.
		if (MJAWT.getLevel() == MJAWT.BEFORE13 && null != _dsi)
		{
			Object result = MJAWT.invoke118AwtMethod("sun.awt.windows.WDrawingSurfaceInfo", "lock", _dsi);
			return ((Number) result).intValue();
		}

        if(null != _ds && MJAWT.getLevel()!=MJAWT.BEFORE13)
        {
            return _ds.Lock();
        }

		return 0;
	}

	public void unlock()
	{
		if (MJAWT.getLevel() == MJAWT.BEFORE13 && null != _dsi)
		{
			MJAWT.invoke118AwtMethod("sun.awt.windows.WDrawingSurfaceInfo", "unlock", _dsi);
			return;
		}

        // This mirrors lock: with neither a stored object nor an owning surface, nothing is
        // released.
        if(null != _ds && MJAWT.getLevel()!=MJAWT.BEFORE13)
        {
            _ds.Unlock();
            return;
        }
	}

	public long getHWnd()
	{
		return _hWnd;
	}

	public long getHBitmap()
	{
		return _hWnd;
	}

	public long getDC()
	{
		return _hDC;
	}

	public long getPalette()
	{
		return _hPalette;
	}

	public JAWTWin32DrawingSurfaceInfo()
	{
		_hWnd = 0;
		_hDC = 0;
		_hPalette = 0;
	}
}
