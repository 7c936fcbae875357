/*
 * Lets managers hide and restore their owning dialog without depending on its type.
 */
package com.lanvebex.vpm1.psnfilter.view;

public interface VisibleInterface {
	void setVisible(boolean yes);
}
