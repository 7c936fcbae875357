/*
 * Fills the numbered "/pN" placeholders of a message text with parameter values turned into
 * strings.
 */
package com.lanvebex.catjdialog;

import java.util.Vector;

/**
 * Message texts with parameters: "/p1", "/p2" ... in a text stand for the first, second ...
 * parameter.
 */
public class CATMessage {

    /** Replaces "/p1" by iParameter. */
    public static String replaceParameters(String iText, String iParameter) {
        Vector parameters= new Vector();
        parameters.addElement(iParameter);
        return replaceParameters(iText, parameters);
    }

    /** Replaces "/pN" by the N-th element of iParameters, from the highest N down. */
    public static String replaceParameters(String iText, Vector iParameters) {
        if (iText== null || iParameters== null)
            return iText;
        String result= iText;
        // Going from the highest N down replaces "/p10" before "/p1", which would otherwise match
        // its first three characters. For "a /p1 b /p2" with {x, y}, the first pass gives "a /p1 b
        // y" and the second "a x b y".
        for (int i= iParameters.size(); i>= 1; i--) {
            String tag= "/p"+ i;
            // A null element becomes the text "null" through String.valueOf.
            String value= String.valueOf(iParameters.elementAt(i- 1));
            StringBuffer b= new StringBuffer();
            int from= 0;
            for (int at= result.indexOf(tag); at>= 0; at= result.indexOf(tag, from)) {
                b.append(result, from, at).append(value);
                from= at+ tag.length();
            }
            result= b.append(result.substring(from)).toString();
        }
        return result;
    }

}
