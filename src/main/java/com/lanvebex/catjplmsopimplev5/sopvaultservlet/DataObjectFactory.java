/*
 * Converts an SOPUuid to raw bytes by reading its repository location as hex text, two digits per
 * byte; the upload's post-save command receives the result.
 */
package com.lanvebex.catjplmsopimplev5.sopvaultservlet;

import com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPUuid;

public class DataObjectFactory {

	public static final byte[] getUuid(SOPUuid iSopUuid) {
		String ib = iSopUuid.getRepositoryLocation();
		return hexStrToBytes(ib);
	}

	private static final byte[] hexStrToBytes(String iStr) {
		char[] charArray = iStr.toCharArray();
		int i = 0;
		// Integer division drops an odd trailing digit; "0aff" yields two bytes, 10 and -1,
		// because byteValue keeps only the low eight bits of 255.
		int bytesSize = charArray.length / 2;
		byte[] bytes = new byte[bytesSize];
		while (i < bytesSize) {
			String str = new StringBuffer("").append(charArray[i*2]).append(charArray[i*2+1]).toString();
			Integer num = Integer.valueOf(new String(str), 16);
			byte b = num.byteValue();
			bytes[i] = b;
			i++;
		}
		return bytes;
	}
}
