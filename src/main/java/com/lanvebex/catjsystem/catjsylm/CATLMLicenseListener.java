/*
 * Callback interface; checkFailed receives an event that names the failed request.
 */
package com.lanvebex.catjsystem.catjsylm;

/**
 * Told when a license request fails.
 */
public interface CATLMLicenseListener
{
	void checkFailed(CATLMLicenseEvent event);
}
