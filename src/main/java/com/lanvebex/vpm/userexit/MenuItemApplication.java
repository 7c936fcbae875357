/*
 * Contract for a pluggable menu application: it supplies menu texts for the selected leaves, and a
 * portal URL when one of those texts is chosen.
 */
package com.lanvebex.vpm.userexit;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

/**
 * The interface of exit VPM
 */

public interface MenuItemApplication
{  
	public String[] getMenu(PELeaf[] leafs);
	public PortalURL getURL(String menuText, PELeaf[] leafs);
}
