/*
 * Decodes form-encoded text, turning '+' into a space and %XX into the character with that byte
 * value. decode then reads the resulting characters as ISO-8859-1 bytes and rebuilds them with the
 * platform default charset, so multi-byte escapes become single characters. On a bad hex pair it
 * falls back to oldDecode, which maps each escape straight to one char.
 */
package com.lanvebex.catweb.base.net.url.util;

import com.lanvebex.catweb.base.util.Trace;

import java.io.UnsupportedEncodingException;

public class URLDecoder
{
    private static Trace trace = Trace.getInstance("URLDecoder");

    // /////////
    // Redefinition of URLDecoder:decode methode to handle non ASCII characters.
    //////////////////////////////////////////////////////////////////////////////

    private URLDecoder()
    {}

    public static String decode(String s)
    {
        trace.println("Input String = " + s);

        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
            case '+':
                sb.append(' ');
                break;
            case '%':
                try
                {
                    // A '%' needs two more characters. In "a%2" the '%' at 1 fails 3 < 3 and is
                    // copied literally.
                    if (i + 2 < s.length())
                    {
                        sb.append((char) Integer.parseInt(s.substring(
                                i + 1, i + 3), 16));
                        i += 2;
                    }
                    else
                        sb.append(c);   // Last character ?
                }
                catch (NumberFormatException e)
                {
                    // Malformed hex such as "%zz" abandons this pass and decodes the whole input
                    // again with oldDecode.
                    return oldDecode(s);
                }
                break;
            default:
                sb.append(c);
                break;
            }
        }

        /*
         * now, "sb" contains the string with proper percent-decoding. Obtain
         * its ISO-8859-1 byte sequence and construct a new String by
         * interpreting these bytes with the platform default encoding.
         */
        String result = sb.toString();
        byte[] inBytes = null;
        try
        {
            inBytes = result.getBytes("8859_1");
        }
        catch (UnsupportedEncodingException e)
        {
            return oldDecode(s);
        }

        // For example, "%C3%A9" gives chars 0xC3 and 0xA9, which become two bytes; under a UTF-8
        // default these decode to one character.
        return new String(inBytes);
    }

    public static String oldDecode(String s)
    {
        StringBuffer result = new StringBuffer(s.length());

        for (int i = 0; i < s.length(); i++)
        {
            if (s.charAt(i) == '%' && i + 2 < s.length())
            {
                int upper = Character.digit(s.charAt(i + 1), 16);
                int lower = Character.digit(s.charAt(i + 2), 16);

                // An invalid escape is dropped together with its two characters, so "%zz1" decodes
                // to "1".
                if (!(upper == -1 || lower == -1))
                    result.append((char) ((upper << 4) + lower));
                i += 2;
            }
            else if (s.charAt(i) == '+')
            {
                result.append(' ');
            }
            else
            {
                result.append(s.charAt(i));
            }
        }

        return result.toString();
    }
}
