/*
 * Behaves like OpenLevelCommandHeader, except that switching to the PDM or type view no longer
 * disables it.
 */
package com.lanvebex.vpm.product.command;

public class OpenLevelAllCommandHeader extends OpenLevelCommandHeader {

	public boolean enableOnlyInTree() {
		return false;
	}
}
