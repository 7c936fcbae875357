/*
 * View initialized from a tree model, a report type, and shading and lock flags.
 */
package com.lanvebex.psn.interfaces;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;

public interface PSNBrowserIF extends ViewInterface {

	  public void init(PSNTreeModel tree, String reportType, boolean isShaded, boolean showLocks);
	  
}
