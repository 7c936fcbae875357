/*
 * Lists 16-bit tags for stream records; each tag sets a distinct upper four bits.
 */
package com.lanvebex.catweb.catiav5drv.command.tolerancing;

public class Constants {

	// Streams
	public static final short END_STREAM = (short) 0;
	public static final short GROUP = (short) 0x1000;
	public static final short END_GROUP = (short) 0x2000;
	public static final short GROUP2DTO3D = (short) 0x3000;
	public static final short ELEMENT = (short) 0x4000;
	public static final short END_ELEMENT = (short) 0x5000;
	public static final short MATRIX = (short) 0x6000;
	public static final short PRIMITIVE = (short) 0x7000;
	/**
	 * Casting 0x8000 or above to short makes these tags negative; for example, 0x8000 becomes
	 * -32768.
	 */
	public static final short END_PRIMITIVE = (short) 0x8000;
	public static final short LINES = (short) 0x9000;
	public static final short LINE_STRIP = (short) 0xA000;
	public static final short LINE_LOOP = (short) 0xB000;
	public static final short VERTEX2D_GROUP = (short) 0xC000;
}
