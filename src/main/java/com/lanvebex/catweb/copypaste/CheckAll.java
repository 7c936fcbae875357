/*
 * Keeps two checks opposite: setting one sets its named partner, AsSelected by default, to the
 * inverse state.
 */
package com.lanvebex.catweb.copypaste;

class CheckAll extends Check {
    void setState( boolean pState ) {
	this.getCheck( this.getNameOtherCheck() ).checkbox.setState( !pState ); }

    boolean getDefaultState() {
	return true; }

    String getNameOtherCheck() {
	return "AsSelected"; }
}
