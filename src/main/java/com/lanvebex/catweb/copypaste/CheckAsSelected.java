/*
 * CheckAll with the roles swapped: unticked by default and paired with All.
 */
package com.lanvebex.catweb.copypaste;

class CheckAsSelected extends CheckAll {
    boolean getDefaultState() {
	return false; }

    String getNameOtherCheck() {
	return "All"; }
}
