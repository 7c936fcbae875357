/*
 * Static checks that a writer runs on names, public identifiers and text before writing them, each
 * leaving the character rules to the XMLChar tables of Xerces.
 */
package com.lanvebex.xmlparser.stream.impl;

import org.apache.xerces.util.XMLChar;

/**
 * Checks of the XML 1.0 lexical productions used by the writer, done by the Xerces character
 * tables.
 */
class XMLTokens
{
	/** Name production. */
	static boolean isValidName (String name)
	{
		// A null name fails here, unlike in isValidNCName.
		return name != null && XMLChar.isValidName(name);
	}

	/** NCName production (a name without colon); null stands for no prefix and passes. */
	static boolean isValidNCName (String name)
	{
		return name == null || XMLChar.isValidNCName(name);
	}

	/** PubidLiteral content: every character is a PubidChar. */
	static boolean isValidPubid (String pubid)
	{
		if (pubid == null) {
			return false;
		}
		for (int ii = 0; ii < pubid.length(); ++ii) {
			if (!XMLChar.isPubid(pubid.charAt(ii))) {
				return false;
			}
		}
		return true;
	}

	/** Character data: every character, surrogate pairs included, is a Char. */
	static boolean isValidXmlValue (String data)
	{
		if (data == null) {
			return false;
		}
		// Steps by code point, so a surrogate pair is checked as one supplementary character,
		// while a lone surrogate is checked by itself and fails.
		for (int ii = 0; ii < data.length(); ) {
			int c = data.codePointAt(ii);
			if (!XMLChar.isValid(c)) {
				return false;
			}
			ii += Character.charCount(c);
		}
		return true;
	}
}
