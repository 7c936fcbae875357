/*
 * Reversibly turns a password into dot-separated decimal ints and back, packing four characters
 * into each int. Encoding trims and pads with spaces, and decoding trims the result, so leading
 * and trailing spaces never survive a round trip.
 */
package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.base.util.Trace;

import java.util.StringTokenizer;

public class CryptBlackBox
{
    private static Trace trace = Trace.getInstance("BlackBox");

    public static String cryptPassword(String p)
    {
        if (p != null)
            return pCryptPassword(p.trim());
        else
            return null;
    }

    public static String uncryptPassword(String p)
    {
        if (p != null)
            return pUncryptPassword(p);
        else
            return null;
    }

    // Private
    private static String pCryptPassword(String p)
    {
        StringBuffer sb = new StringBuffer(p);

        trace.println("Encode password", 99);
        // Pad to at least 5 characters so int32 encoding can be used
        if (sb.length() < 5)
            while (sb.length() < 5)
                sb.append(" ");

        // The loop below always leaves at least one extra block, giving nbOf4Chars+1 blocks. For
        // "ab", padded to 5 characters, nbOf4Chars is 1, seven spaces are appended and two blocks
        // are encoded.
        int nbOf4Chars = sb.length()/4;
        trace.println("Blocks of 4 chars: " + nbOf4Chars, 99);
        for (int i=sb.length()-(nbOf4Chars*4);i<((nbOf4Chars+1)*4);i++)
            sb.append(" ");

        // the crypt is valued by 4 characters cyphering
        int[] tabCode = new int[nbOf4Chars+1];
        StringBuffer sbCode = new StringBuffer();
        for (int i=0;i<nbOf4Chars+1;i++)
        {
            // Only the low byte of each char is kept. For "ab" the blocks are 0x61622020 =
            // 1633820704 and 0x20202020 = 538976288, so the result is "1633820704.538976288".
            tabCode[i] = ((sb.charAt(i*4) & 0xFF) << 24) | ((sb.charAt(i*4 + 1) & 0xFF) << 16)
                    | ((sb.charAt(i*4 + 2) & 0xFF) << 8)  | (sb.charAt(i*4 + 3) & 0xFF);
            trace.println("TabCode[" + i + "] " + tabCode[i], 99);
            if (i!=0)
                sbCode.append(".");
            sbCode.append(tabCode[i]);
        }

        return sbCode.toString();
    }
    private static String pUncryptPassword(String code)
    {
        StringTokenizer st = new StringTokenizer(code,".");
        StringBuffer sb = new StringBuffer();
        while (st.hasMoreTokens())
        {
            String s = st.nextToken();
            int val = 0;
            try
            {
                val = Integer.decode(s).intValue();
            }
            catch (NumberFormatException nfe)
            {
                // A single bad token makes the whole decode return null, never a partial password.
                return null;
            }

            byte[] byteArray = new byte[4];
            byteArray[0] = (byte)((val & 0xFF000000)>>24);
            byteArray[1] = (byte)((val & 0x00FF0000)>>16);
            byteArray[2] = (byte)((val & 0x0000FF00)>>8);
            byteArray[3] = (byte)(val & 0x000000FF);

            sb.append(new String(byteArray));
        }

        // Trim drops the padding: an empty password encodes as two all-space blocks and decodes
        // back to "".
        return sb.toString().trim();
    }
}
