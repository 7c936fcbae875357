/*
 * Declares a native method, implemented outside Java, that takes a short array and returns an int.
 */
package com.lanvebex.catweb.spacemouse.natif;

public class SpaceMouseInput {
	public static native int magellanGetData(short[] data);
}
