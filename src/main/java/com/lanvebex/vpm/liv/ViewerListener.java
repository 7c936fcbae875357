package com.lanvebex.vpm.liv;

/**
 * Implementations may end the process, so callers should not rely on code after logoff().
 */
public interface ViewerListener {
	// Called when the user logs out from the viewer
	public void logoff();
}
