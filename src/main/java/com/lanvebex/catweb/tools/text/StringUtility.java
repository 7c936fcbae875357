package com.lanvebex.catweb.tools.text;

/**
 * This class provides methods to operate on strings.
 */
public class StringUtility {
    //--------------------------------------------------------------------------
    // Members
    //--------------------------------------------------------------------------

    // The string on which we will operate
    private String m_theString_ = null;

    //--------------------------------------------------------------------------
    // Constructors
    //--------------------------------------------------------------------------

    /**************************************************************************/
    /**
     * Constructor
     *
     * @param iTheString the string to operate on
     */
    /**************************************************************************/
    public StringUtility(String iTheString) {
	m_theString_ = iTheString;
    }

    //--------------------------------------------------------------------------
    // Methods
    //--------------------------------------------------------------------------

    /**************************************************************************/
    /**
     * Replaces all string patterns from The String by the new pattern
     *
     * @param iPattern the string pattern to replace
     * @param iReplacement the new pattern
     */
    /**************************************************************************/
    public void replaceAllString(String iPattern, String iReplacement) {
	// The buffer is sized from the pattern only. It is an initial capacity and grows as needed.
	int aPatternLen = iPattern.length();
	int aPatLen     = m_theString_.length();
	StringBuffer aBuf = new StringBuffer(aPatternLen);
	int aPos;
	int aPrevPos = 0;

	aPos = m_theString_.indexOf(iPattern);

	//
	// Nothing found
	//
	if (aPos == -1) {
	    return;
	}

	// Search resumes after each replaced match, so matches never overlap. Replacing "aa" in "aaa"
	// gives one replacement and keeps the last 'a'.
	while (aPos != -1) {
	    aBuf.append(m_theString_.substring(aPrevPos,aPos));
	    aBuf.append(iReplacement);
	    aPrevPos = aPos + aPatternLen;
	    // A match that ends the string, or an empty pattern, leaves nothing to search, so the loop stops.
	    if (aPrevPos < aPatLen && aPatternLen > 0) {
		aPos = m_theString_.indexOf(iPattern,aPrevPos);
	    }
	    else {
		aPos = -1;
	    }
	}
	// Appends whatever follows the last match, possibly an empty string.
	aBuf.append(m_theString_.substring(aPrevPos,aPatLen));
	m_theString_ = aBuf.toString();
    }


    /**************************************************************************/
    /**
     * Replaces the first string pattern from The String by the new pattern
     *
     * @param iPattern the string pattern to replace
     * @param iReplacement the new pattern
     */
    /**************************************************************************/
    public void replaceFirstString(String iPattern, String iReplacement) {
	int aPatternLen = iPattern.length();
	int aPatLen     = m_theString_.length();
	StringBuffer aBuf = new StringBuffer(aPatternLen);
	int aPos;
	int aPrevPos = 0;

	aPos = m_theString_.indexOf(iPattern);

	//
	// Nothing found
	//
	if (aPos == -1) {
	    return;
	}

	// Only the first occurrence changes; the text after it is kept verbatim.
	aBuf.append(m_theString_.substring(aPrevPos,aPos));
	aBuf.append(iReplacement);
	aBuf.append(m_theString_.substring(aPos + aPatternLen,aPatLen));
	m_theString_ = aBuf.toString();
    }


    /**************************************************************************/
    /**
     * Replaces the last string pattern from The String by the new pattern
     *
     * @param iPattern the string pattern to replace
     * @param iReplacement the new pattern
     */
    /**************************************************************************/
    public void replaceLastString(String iPattern, String iReplacement) {
	int aPatternLen = iPattern.length();
	int aPatLen     = m_theString_.length();
	StringBuffer aBuf = new StringBuffer(aPatternLen);
	int aPos;
	int aPrevPos = 0;

	// lastIndexOf picks the rightmost match, which may differ from the match found in a
	// left-to-right scan.
	aPos = m_theString_.lastIndexOf(iPattern);

	//
	// Nothing found
	//
	if (aPos == -1) {
	    return;
	}

	aBuf.append(m_theString_.substring(aPrevPos,aPos));
	aBuf.append(iReplacement);
	aBuf.append(m_theString_.substring(aPos + aPatternLen,aPatLen));
	m_theString_ = aBuf.toString();
    }


    /**************************************************************************/
    /**
     * Returns string
     *
     * @return string
     */
    /**************************************************************************/
    public String toString() {
	return m_theString_;
    }

    /**************************************************************************/
    /**
     * Returns a string removed from the path.
     * For example, /users/ent/fee will return 'fee'
     *
     * @param iString
     */
    /**************************************************************************/
    public static String removePath(String iString) {
	//
	// Special cases
	//
	if (iString == null) return null;

	int aPos = iString.lastIndexOf("/");

	// A separator at position 0 or at the end is ignored, so "/fee" and "a/" are not stripped by
	// this test.
	if (aPos > 0 && (aPos + 1) < iString.length()) {
	    return iString.substring(aPos + 1);
	}

	// Backslash is checked only when the forward-slash test did not return, so a slash wins when
	// both kinds appear.
	aPos = iString.lastIndexOf("\\");
	if (aPos > 0 && (aPos + 1) < iString.length()) {
	    return iString.substring(aPos + 1);
	}

	return iString;
    }


    /**************************************************************************/
    /**
     * Returns a string without its extension.
     * For example, foo.html will return 'foo'
     *
     * @param iString
     */
    /**************************************************************************/
    public static String removeExtension(String iString) {
	//
	// Special cases
	//
	if (iString == null) return null;

	int aPos = iString.lastIndexOf(".");

	// A leading dot is not treated as an extension: ".cshrc" is returned whole. Any dot in a
	// directory part also counts, for example "a.b/c" gives "a".
	if (aPos > 0) {
	    return iString.substring(0,aPos);
	}

	return iString;
    }


    /**************************************************************************/
    /**
     * Merge name and extension.
     * Ex: mergeNameAndExt("toto.html","test",true) returns 'test.html'
     * Ex: mergeNameAndExt("toto.html","test",false) returns 'test'
     * Ex: mergeNameAndExt("toto.html","a/b/titi",true) returns 'a/b/titi.html'
     * Ex: mergeNameAndExt("toto.html","a/b/titi",false) returns 'a/b/titi'
     *
     * @param iNameAndExt the string with both name and extension
     * @param iName the name
     * @param iReplacesExt wether the iName overrides iNameAndExt's ext
     * @return resulting merging
     */
    /**************************************************************************/
    public static String mergeNameAndExt(String iNameAndExt,
					 String iName,
					 boolean iReplacesExt) {
	//
	// Special cases
	//
	if (iNameAndExt == null) return null;
	if (iName == null) return null;

	String aExt = null;
	String aRes = iName;
	int aPos = iNameAndExt.lastIndexOf(".");

	// No dot, a leading dot or a trailing dot all mean no extension. With true, "test" and "x."
	// then give "test.".
	if (aPos == -1 || aPos == 0 || aPos == (iNameAndExt.length() - 1)) {
	    aExt = "";
	}
	else {
	    aExt = iNameAndExt.substring(aPos + 1);
	}

	if (iReplacesExt) {
	    // The dot is always appended, even when aExt is empty.
	    aRes = new StringBuffer().append(aRes).append(".").append(aExt).toString();
	}
	else {
	    aPos = aRes.lastIndexOf(".");
	    // Only an existing extension in iName is swapped. A name without a dot past position 0 is
	    // returned unchanged.
	    if (aPos > 0 && aPos < aRes.length()) {
		StringBuffer aSbuff = new StringBuffer(aRes.substring(0,aPos+1));

		aSbuff.append(aExt);
		aRes = aSbuff.toString();
	    }
	}

	return aRes;
    }


    /**************************************************************************/
    /**
     * Fix name. It destroys : ? / \ * " < > | characters
     *
     * @param iName name
     */
    /**************************************************************************/
    public static String fixName(String iName) {
	int aPos1 = 0;
	int aPos2 = 0;
	StringBuffer aBuff = null;

	// Null and the empty string are returned as given.
	if (iName == null || iName.equals("")) {
	    return iName;
	}

	aBuff = new StringBuffer(iName);

	int aLen = aBuff.length();

	// Each listed character becomes '_', one for one, so the length never changes: "a:b?c" gives
	// "a_b_c".
	for (int aPos = 0;aPos < aLen;aPos++) {
	    switch (aBuff.charAt(aPos)) {
		case ':' : {
		    aBuff.setCharAt(aPos,'_');
		    break;
		}
		case '?' : {
		    aBuff.setCharAt(aPos,'_');
		    break;
		}
		case '/' : {
		    aBuff.setCharAt(aPos,'_');
		    break;
		}
		case '\\' : {
		    aBuff.setCharAt(aPos,'_');
		    break;
		}
		case '*' : {
		    aBuff.setCharAt(aPos,'_');
		    break;
		}
		case '"' : {
		    aBuff.setCharAt(aPos,'_');
		    break;
		}
		case '<' : {
		    aBuff.setCharAt(aPos,'_');
		    break;
		}
		case '>' : {
		    aBuff.setCharAt(aPos,'_');
		    break;
		}
		case '|' : {
		    aBuff.setCharAt(aPos,'_');
		    break;
		}
		default : {
		}

	    }
	}

	return aBuff.toString();
    }

}
