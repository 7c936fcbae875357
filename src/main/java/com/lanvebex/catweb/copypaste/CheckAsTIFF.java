/*
 * A format check like CheckAsJPEG whose default state is ticked.
 */
package com.lanvebex.catweb.copypaste;

class CheckAsTIFF extends CheckAsJPEG {
    boolean getDefaultState() {
	return true; }
}
