package com.lanvebex.catweb.optegraPSDriver;

/**
 * One line of the file: an integer rank, a keyword and a trimmed value.
 */
public class optegraPSFileToken {
    final static String NULL = new String("NULL");

    int rank = -1;

    String keyword = NULL;

    String value = NULL;

    // Creates new PSFileToken
    public optegraPSFileToken() {
    }

    /**
     * clear : clears token
     */
    public void clear() {
	// A cleared token gets rank 0, not the initial -1, so that the parser treats it as below every
	// node and skips it.
	rank = 0;
	keyword = NULL;
	value = NULL;
    }

    /**
     * setRank : sets rank
     * 
     * @param r
     *            raw rank
     */
    public void setRank(String r) {
	// Throws NumberFormatException for text that is not an integer. The caller relies on this
	// being caught.
	rank = (new Integer(r)).intValue();
    }

    /**
     * setKeyword : sets keyword
     * 
     * @param k
     *            raw keyword
     */
    public void setKeyword(String k) {
	keyword = k;
    }

    /**
     * sets value
     * 
     * @param v
     *            raw value
     */
    public void setValue(String v) {
	value = v.trim();
    }

    /**
     * getRank : get rank
     * 
     * @return rank
     */
    public int getRank() {
	return rank;
    }

    /**
     * getKeyword : get keyword
     * 
     * @return keyword
     */
    public String getKeyword() {
	return keyword;
    }

    /**
     * getValue : get value
     * 
     * @return value
     */
    public String getValue() {
	return value;
    }
}
