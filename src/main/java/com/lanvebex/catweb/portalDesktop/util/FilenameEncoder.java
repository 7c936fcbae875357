/*
 * Escapes a string into file-name-safe text. Characters 33 to 255 pass through, except / \ : | ? <
 * > * and the double quote; every other char becomes #u plus four hex digits. A '#' directly
 * followed by 'u' is written as #u#u. The singleton fills the pass-through bit set once in its
 * constructor, and encode writes through an ISO-8859-1 writer into a byte buffer that is decoded
 * back with the same charset.
 */
package com.lanvebex.catweb.portalDesktop.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.BitSet;

public class FilenameEncoder
{
    /**
     * Singleton design pattern
     */
    private static FilenameEncoder instance = null;
    
    /**
     * @return the singleton instance.
     */
    public static FilenameEncoder getInstance() {
        if (instance == null)
            instance = new FilenameEncoder();
        return instance;
    }

    private FilenameEncoder() {
        // Starting at 33 leaves space, control characters and anything above 255 unset, so they
        // are escaped.
        for (int i = 33; i <= 255; i++) {
            // / \ : | ? < > * "
            if ( !(i == 47   || i == 92  || i == 58  || 
            i == 124 || i == 63  || i == 60  || 
            i == 62  || i == 42  || i == 34))
                dontNeedEncoding.set(i);
        }
    }    
    
    private BitSet dontNeedEncoding = new BitSet(256);
    public String encode (String s)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        OutputStreamWriter writer  = new OutputStreamWriter(baos, Charset.forName("ISO-8859-1"));
     
        char c;
        for (int i = 0; i < s.length(); i++) {
            c = s.charAt(i);
            if (dontNeedEncoding.get(c)) {
                // The bound check keeps the lookahead in range; a trailing '#' is copied
                // unchanged.
                if (c == '#' && i<s.length()-1 && s.charAt(i+1)=='u') {
                    try {
                        writer.write("#u#u");
                        writer.flush ();
                        i++;
                    } catch (IOException e) {
                        //	Something's gotta be seriously wrong to get here.
                    }
                } else {
                    try {
                        writer.write(c);
                        writer.flush ();
                    } catch (IOException e) {
                        //	Something's gotta be seriously wrong to get here.
                    }
                }
            } else {
                String hexCode = Integer.toHexString((int) c);
                // Pads to four digits: a space (32) gives hex 20, then 0020, so #u0020.
                if (hexCode.length() == 1)
                    hexCode = "000" + hexCode;
                else if (hexCode.length() == 2)
                    hexCode = "00" + hexCode;
                else if (hexCode.length() == 3)
                    hexCode = "0" + hexCode;
                String encodedC = "#u" + hexCode;
                try {
                    writer.write(encodedC);
                    writer.flush ();
                } catch (IOException e) {
                    //	Something's gotta be seriously wrong to get here.
                }
            }
        }
        try
        {
            // Every char written is below 256, so this Latin-1 decoding reproduces the written
            // text exactly.
            return baos.toString("8859_1");
        }
        catch ( Exception e )
        {
            return null;
        }        
        
    } 
    
}
