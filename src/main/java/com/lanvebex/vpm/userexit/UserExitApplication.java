package com.lanvebex.vpm.userexit;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.databackend.dataType.KeywordValue;

/**
 * An application that takes the result of a VPM1 user exit run from the portal. Implementations
 * are listed in UserExitApplication.properties (group.N.classname and group.N.label) and are
 * found by their label.
 */

public interface UserExitApplication
{
	/**
	 * Called after the last step of the user exit, with the keyword values it gave back (may be
	 * null). Returns the URL to go to next, or null to show the result page.
	 */
	public PortalURL afterExec(KeywordValue[] keywordValues);
}
