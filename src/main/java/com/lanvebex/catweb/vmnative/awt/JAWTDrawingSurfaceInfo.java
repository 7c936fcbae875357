/*
 * Is the base for platform surface info. Subclasses fill it from a native pointer or from an older
 * AWT object, and setDS records the owning surface, which subclass lock and unlock forward to.
 */
package com.lanvebex.catweb.vmnative.awt;

public abstract class JAWTDrawingSurfaceInfo
{
	protected long _platformInfo;
	protected Object _dsi;

	public void setDS(JAWTDrawingSurface surface)
	{
		_ds = surface;
	}

	protected abstract void init(long platformInfo);

	protected abstract void init(Object dsi);

	public abstract int lock();

	public abstract void unlock();

	public JAWTDrawingSurfaceInfo()
	{
		_ds = null;
	}

	protected JAWTDrawingSurface _ds;
}
