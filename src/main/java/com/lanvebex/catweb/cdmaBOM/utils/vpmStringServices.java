/*
 * Static string helpers with no shared state, so each can be called on its own: substring
 * replacement, conversion of NlsString arrays and matrices through CorbaServices, URL encoding and
 * decoding in ISO-8859-1, escaping of XML special characters, building a CATlet name that no
 * displayed CATlet uses yet, and picking the separator character sent to the server.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.NlsString;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class vpmStringServices
{
    public static String replace(String source, String substr, String target)
    {
        int endPos = 0;
        int pos = 0;
        StringBuffer sbBuf = new StringBuffer();

        // Matches are found left to right and never overlap, because the search resumes just after
        // each match: replace("aaa", "aa", "b") gives "ba".
        while ((pos = source.indexOf(substr, endPos)) >= 0)
        {
            sbBuf.append(source.substring(endPos, pos));
            sbBuf.append(target);
            endPos = pos + substr.length();
        }

        // Appends whatever follows the last match, or the whole source when nothing matched.
        sbBuf.append(source.substring(endPos));

        return sbBuf.toString();
    }
    
    public static String[] fromNlsStringToString(NlsString[] cString)
    {
        // A null input gives an empty array rather than null, so callers can loop over the result
        // without a check.
        if (cString == null) return new String[0];
        
        String[] lString = new String[cString.length];
        for (int j = 0; j < cString.length; j++) {
            lString[j] = CorbaServices.convertCorbaStringToString(cString[j]);
        }
    
        return lString;
    }
    
    public static String[][] fromNlsStringMatrixToStringMatrix(NlsString[][] cString)
    {
        // A null inner row still becomes an empty array, because fromNlsStringToString handles
        // null.
        if ((cString == null) || (cString.length == 0)) return new String[0][0];
        
        String[][] myA = new String[cString.length][];
        for (int i = 0; i < cString.length; i++) {
            myA[i] = vpmStringServices.fromNlsStringToString(cString[i]);
        }
    
        return myA;
    }
    
    public static String encode(String theString)
    {
        String returnStr = null;
        
        // "8859_1" is Java's name for ISO-8859-1, so a space becomes '+' and each character
        // outside ASCII becomes one %XX byte; null is returned only when the platform lacks that
        // charset.
        try {returnStr = URLEncoder.encode(theString, "8859_1");}
        catch (UnsupportedEncodingException uee)
        {
            System.out.println("--------------- WARNING --------------------");
            System.out.println("vpmStringServices.encode Error returning null");
            uee.printStackTrace();
            return null;
        }
        
        return returnStr;
    }
    
    public static String decode(String theString)
    {
        String returnStr = null;
        
        // Reverses encode with the same charset, so "a+b" decodes to "a b".
        try {returnStr = URLDecoder.decode(theString, "8859_1");}
        catch (UnsupportedEncodingException uee)
        {
            System.out.println("--------------- WARNING --------------------");
            System.out.println("vpmStringServices.decode Error returning null");
            uee.printStackTrace();
            return null;
        }
        
        return returnStr;
    }
    
    public static String EncodeAsXMLString(String str)
    {
        // The initial capacity only fits input with no escapes, and the buffer grows as entities
        // are added.
        StringBuffer out = new StringBuffer(str.length());
        
        // Escape the XML special characters
        for (int i = 0; i < str.length(); i++)
        {
            switch (str.charAt(i))
            {
            	case '\"':
                    out.append("&quot;");
                    break;
            	// Every '&' is escaped, including one that already starts an entity: "&lt;"
            	// becomes "&amp;lt;".
            	case '&':
                    out.append("&amp;");
                    break;
            	case '\'':
                    out.append("&apos;");
                    break;
                case '<':
                    out.append("&lt;");
                    break;
                case '>':
                    out.append("&gt;");
                    break;
                default:
                    out.append(str.charAt(i));
                    break;
            }
        }
        return out.toString();
    }
    
    /**
     * This method is used to generate a unique CATlet name, thanks to a given original name.
     * @param original the original name of the CATlet (the instance title)
     * @return the new (eventually) unique CATlet name
     */
    public static String GetUniqueCATletName(String original)
    {  
        int id = 1;            
        // The '-' is held as an int and cast back to char, so the suffix is "-" plus the number.
        int nChar = '-';
        
        // Get CATlet instance list
        ICATlet[] listOfCATlets = ApplicationController.getInstance().getListOfDisplayedCATlets();
        String currentCATletName = null;

        // Check if catlet name is unique
        for (int i = 0; (listOfCATlets != null) && (i < listOfCATlets.length); i++)
        {
            currentCATletName = listOfCATlets[i].getCATletName();
            
            // On a clash the scan restarts at the first CATlet with the next id, so CATlets
            // already checked are tested again: with "Doc-1" and "Doc-2" displayed, "Doc" yields
            // "Doc-3". A suffix is added even when the original name itself is free.
            if ((currentCATletName != null) && currentCATletName.equals(original + (char)nChar + id))
            {
                // Restart the scan from the first CATlet with the next id
                i = -1;
                id++;
            }
        }
        
        // Add a unique mark at the end of the given title/name.
        return original+(char)nChar+id;
    }
    
    /**
     * Returns the separator character sent to the server for the given kind of separator.
     */
    public static String GetSeparatorForServer(int sepKind)
    {
        String sepString = new String();
        
        // Kinds 1 and 2 each get their own character, and any other value falls through to a
        // third.
        if (sepKind == 1)
            sepString = "\uf7fd";
        else if (sepKind == 2)
            sepString = "\uf7fe";
        else
            sepString = "\uf7ff";
        
        return sepString;
    }
}
