package com.lanvebex.vpm.base.util;

import java.util.Date;

/**
 * 
 * Enovia implementation of Vpm DefineFilterUtilBase
 * 
 */
public class DefineFilterUtil extends DefineFilterUtilBase {

	/**
	 * Return a Date from a String given the display format.
	 */
	protected Date parseDate(String value) {
		// Parses with the date-only format, unlike CellDateVerifier, which uses the date-time
		// format.
		return VpmUtilities.parseDate(value, VpmUtilities.getDateFormatObject());
	}

}
