package com.lanvebex.catweb.visu.vrd;

/**
 * Compile interface for VRD's object. A VRD compiled object can be used
 * multiple times with the VRD.drawCompiled method.
 */
public interface VRDCompiled
{
	/**
	 * Compiled objects availability.
	 * @return True if this compiled obejct is available and can be used for
	 *         drawing.
	 */
	public boolean available();

	/**
	 * Dispose compiled object resources. Only call this method to explicitly
	 * destroy a compiled object that is no longer used.
	 */
	public void dispose();
}
