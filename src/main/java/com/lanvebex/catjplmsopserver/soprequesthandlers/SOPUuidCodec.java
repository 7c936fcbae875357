/*
 * Converts SOPUuid objects to and from a UUID XML element. Its attributes hold the two byte arrays
 * as uppercase hex, and the repository location and the three type strings as text. writeXml and
 * readXml use the same attribute names, so an element written by one can be read back by the
 * other.
 */
package com.lanvebex.catjplmsopserver.soprequesthandlers;

import com.lanvebex.catjplmsopinterfaces.sopjinterfaces.SOPUuid;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Utility class for serializing/deserializing the SOPUuid objects.
 */
public final class SOPUuidCodec {
	public static Element writeXml(SOPUuid objUuid, Document doc) {
		Element objUuidElement = doc.createElement("UUID");
		byte [] physicalUuid	= objUuid.getPhysicalUuid();
		byte [] logicalUuid		= objUuid.getLogicalUuid();
		String repositoryLoc	= objUuid.getRepositoryLocation();
		String [] typeData		= objUuid.getTypeData();
		objUuidElement.setAttribute("PID", toHexString(physicalUuid));
		objUuidElement.setAttribute("LID", toHexString(logicalUuid));
		objUuidElement.setAttribute("RLOC", repositoryLoc);
		// typeData needs at least three entries, in the order customer, modeler, core type,
		// matching the setTypeData call in readXml.
		objUuidElement.setAttribute("CUSTO", typeData[0]);
		objUuidElement.setAttribute("MODELER", typeData[1]);
		objUuidElement.setAttribute("CORETYPE", typeData[2]);
		return objUuidElement;
	}

	public static SOPUuid readXml(Element element) {
		String physicalUuidStr	= element.getAttribute("PID");
		String logicalUuidStr	= element.getAttribute("LID");
		String repositoryLoc	= element.getAttribute("RLOC");
		String customer			= element.getAttribute("CUSTO");
		String modeler			= element.getAttribute("MODELER");
		String coreType			= element.getAttribute("CORETYPE");

		// A missing PID or LID attribute reads as an empty string and so gives an empty array;
		// characters that are not hex digits throw NumberFormatException to the caller.
		byte [] physicalUuid = fromHexString(physicalUuidStr);
		byte [] logicalUuid = fromHexString(logicalUuidStr);

		SOPUuid uuid = new SOPUuid();
		uuid.setPhysicalUuid(physicalUuid);
		uuid.setLogicalUuid(logicalUuid);
		uuid.setRepositoryLocation(repositoryLoc);
		uuid.setTypeData(customer, modeler, coreType);
		return uuid;
	}

	private final static String toHexString(byte [] bytes) {
		StringBuffer buffer = new StringBuffer(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			// Integer.toHexString sign-extends negative bytes, so only the last two digits are
			// kept: byte -1 gives FFFFFFFF and becomes FF, while byte 10 gives A and is padded to
			// 0A.
			String currStr = Integer.toHexString(bytes[i]).toUpperCase();
			if (currStr.length() == 1)
				currStr = "0" + currStr;
			else if (currStr.length() > 2)
				currStr = currStr.substring(currStr.length() - 2);
			buffer.append(currStr);
		}
		return buffer.toString();
	}

	private final static byte [] fromHexString(String hexString) {
		char [] chars = hexString.toCharArray();
		// Two characters make one byte, and an odd trailing character is ignored, so "0A1" gives a
		// single byte.
		int length = chars.length / 2;
		byte [] bytes = new byte[length];
		for (int i = 0; i < length; i++) {
			Integer big = Integer.valueOf(new String("" + chars[2 * i] + chars[2 * i + 1]), 16);
			// byteValue keeps the low eight bits, so "FF", parsed as 255, becomes byte -1, which
			// reverses toHexString.
			bytes[i] = big.byteValue();
		}
		return bytes;
	}
}
