/*
 * Holds the X11 drawable, display, visual id, colormap id and depth of a surface. At BEFORE13,
 * init copies these from an older AWT surface info object through reflective calls made between
 * that object's lock and unlock. At other levels, init is native, and lock and unlock forward to
 * the owning surface recorded by setDS.
 */
package com.lanvebex.catweb.vmnative.awt.x11;

import com.lanvebex.catweb.vmnative.awt.JAWTDrawingSurfaceInfo;
import com.lanvebex.catweb.vmnative.awt.MJAWT;

public class JAWTX11DrawingSurfaceInfo extends JAWTDrawingSurfaceInfo
{
	protected long _drawable;
	protected long _display;
	protected long _visualID;
	protected long _colorMapID;
	protected int _depth;

	protected native void init(long platformInfo);

	public long getDrawable()
	{
		return _drawable;
	}

	public long getDisplay()
	{
		return _display;
	}

	public long getVisualID()
	{
		return _visualID;
	}

	public long getColorMapID()
	{
		return _colorMapID;
	}

	public int getDepth()
	{
		return _depth;
	}

	protected void init(Object dsi)
	{
		// All five values are read while the older object is locked. Each reflected result is cast
		// to Number, so a null result throws NullPointerException and any other type throws
		// ClassCastException. Depth is fetched before unlock but converted after it. A null dsi or
		// another level leaves every field at its default of 0.
		if (null != dsi && MJAWT.getLevel() == MJAWT.BEFORE13)
		{
			_dsi = dsi;
			MJAWT.invoke118AwtMethod("sun.awt.motif.MDrawingSurfaceInfo", "lock", dsi);
			_drawable = ((Number) MJAWT.invoke118AwtMethod("sun.awt.motif.MDrawingSurfaceInfo", "getDrawable", dsi)).longValue();
			_display = ((Number) MJAWT.invoke118AwtMethod("sun.awt.motif.MDrawingSurfaceInfo", "getDisplay", dsi)).longValue();
			_visualID = ((Number) MJAWT.invoke118AwtMethod("sun.awt.motif.MDrawingSurfaceInfo", "getVisualID", dsi)).longValue();
			_colorMapID = ((Number) MJAWT.invoke118AwtMethod("sun.awt.motif.MDrawingSurfaceInfo", "getColormapID", dsi)).longValue();
			Object depth = MJAWT.invoke118AwtMethod("sun.awt.motif.MDrawingSurfaceInfo", "getDepth", dsi);
			MJAWT.invoke118AwtMethod("sun.awt.motif.MDrawingSurfaceInfo", "unlock", dsi);
			_depth = ((Number) depth).intValue();
		}
	}

	public int lock()
	{
		// Returns the lock result of the older object when init stored one. Otherwise it forwards
		// to the owning surface, or returns 0 when setDS was never called or the level is BEFORE13
		// without a stored object.
		if (MJAWT.getLevel() == MJAWT.BEFORE13 && null != _dsi)
		{
			Object result = MJAWT.invoke118AwtMethod("sun.awt.motif.MDrawingSurfaceInfo", "lock", _dsi);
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
		// Releases through the older object first, then through the owning surface. With neither,
		// it does nothing.
		if (MJAWT.getLevel() == MJAWT.BEFORE13 && null != _dsi)
		{
			MJAWT.invoke118AwtMethod("sun.awt.motif.MDrawingSurfaceInfo", "unlock", _dsi);
			return;
		}

        if(null != _ds && MJAWT.getLevel()!=MJAWT.BEFORE13)
        {
            _ds.Unlock();
            return;
        }
	}
}
