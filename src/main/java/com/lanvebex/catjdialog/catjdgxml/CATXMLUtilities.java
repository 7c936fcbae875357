/*
 * A static facade that keeps the XML side's ID-list format identical to the HTML side by
 * forwarding both directions to CATHTMLUtilities.
 */
package com.lanvebex.catjdialog.catjdgxml;

import com.lanvebex.catjdialog.catjdghtml.CATHTMLUtilities;

/**
 * Encoding of identifiers in the XML exchanged with the client, the same as in HTML pages.
 */
public class CATXMLUtilities {

    public static String encodeIDArray(String[] iList) {
        return CATHTMLUtilities.encodeIDArray(iList);
    }

    public static String[] decodeIDArray(String iList) {
        return CATHTMLUtilities.decodeIDArray(iList);
    }

}
