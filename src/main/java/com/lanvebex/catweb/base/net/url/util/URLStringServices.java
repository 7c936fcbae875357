package com.lanvebex.catweb.base.net.url.util;

import com.lanvebex.catweb.base.util.Trace;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.BitSet;
import java.util.StringTokenizer;

/**
 * String helpers for query arguments. Only the text after the last '?' counts as the query.
 */
public final class URLStringServices
{
    private static Trace trace = Trace.getInstance("URLStringServices");

    private URLStringServices()
    { // no constructor
    }

    /**
     * The method <code>isArgumenInURL</code> verifies if the given url
     * contains the given argument.
     * 
     * @param urlStr
     *            url to verify.
     * @param arg
     *            argument to find in url.
     * @return <code>true</code> if url contains the argument;
     *         <code>false</code> if not.
     */
    public static boolean isArgumenInURL(String urlStr, String arg)
    {
        if (trace.getActive())
        {
            trace.println("URLStringServices - urlContainsArgument");
            trace.println("..... urlStr = " + urlStr);
            trace.println("..... arg = " + arg);
        }

        if (urlStr == null)
            return false;
        if (arg == null)
            return false;
        // With no '?' the URL has no query, so the argument cannot be present.
        int indexQ = urlStr.lastIndexOf('?');
        if (indexQ < 0)
            return false;

        // arg must be followed by '=', '&' or the end of the URL, so "a" matches "a=1" but not "abc=1".
        int begin = indexQ;
        int indexArg;
        while ((indexArg = getIndexOfArgument(urlStr, arg, begin)) > -1)
        {
            int end = indexArg + arg.length();
            if (end == urlStr.length() || urlStr.charAt(end) == '=' || urlStr.charAt(end) == '&')
                return true;
            begin = indexArg + 1;
        }
        return false;
    }

    /**
     * This method adds an argument to the given URL. These arguments have parameters.
     * The method addArgumentToURL adds the argument to the end of the URL. If there are
     * no other arguments, a '?' is added before 'arg'. If the argument exists in the url, it is replaced. If the
     * argument is able to have differents values then use encodeAndAddArgumentToURL not this one.
     * 
     * @param urlStr
     *            given URL in which the argument has to be added.
     * @param arg
     *            argument.
     * @param value
     *            param.
     * @return the new URL.
     * @see encodeAndAddArgumentToURL
     * @see removeArgumentFromURL
     */
    public static String addArgumentToURL(String urlStr, String arg, String value)
    {
        if (trace.getActive())
        {
            trace.println("URLStringServices - addArgumentToUrl");
            trace.println("..... urlStr = " + urlStr);
            trace.println("..... arg = " + arg);
            trace.println("..... value = " + value);
        }

        // The early return needs all three values to be null; a null urlStr alone still throws
        // below.
        if ((urlStr == null) && (arg == null) && (value == null))
            return urlStr;
        int indexQ = urlStr.lastIndexOf('?');
        if (indexQ > -1)
        {
            // the indexOf(lastIndexOf('?') in the url corresponds to a '?' in
            // name of a directory and may not be a '=' too
            if (urlStr.indexOf('=', indexQ) == -1)
                indexQ = -1;
        }

        int indexArg = -1;
        if (indexQ > -1)
            indexArg = getIndexOfArgument(urlStr, arg + "=", indexQ);
        if (trace.getActive())
        {
            trace.println("........ indexArg = " + indexArg);
        }

        String newUrlStr = null;
        if (indexArg > -1)
        {
            // The old value runs up to the next '&', or to the end of the URL when there is none.
            // Example: "x?a=1&b=2" with a=5 gives "x?a=5&b=2".
            int indexAdd = urlStr.indexOf('&', indexArg);
            newUrlStr = urlStr.substring(0, indexArg) + arg + "=" + value;
            if (indexAdd > -1)
                newUrlStr += urlStr.substring(indexAdd, urlStr.length());
        }
        else
        {
            if (urlStr.lastIndexOf('?') < 0)
                newUrlStr = urlStr + '?';
            else if (urlStr.endsWith("?"))
                newUrlStr = urlStr;
            else
                newUrlStr = urlStr + '&';
            newUrlStr += arg + "=" + value;
        }

        if (trace.getActive())
            trace.println("-----------------> " + newUrlStr);
        return newUrlStr;
    }

    /**
     * This method adds an argument to the given URL. These arguments have parameters.
     * The method addArgumentToURL adds the argument to the end of the URL. If there are
     * no other arguments, a '?' is added before 'arg'. If the argument exists in the url, it is replaced. This method
     * encodes the value before adding it.
     * 
     * @param urlStr
     *            given URL in which the argument has to be added.
     * @param arg
     *            argument.
     * @param value
     *            param.
     * @return the new URL.
     * @see addArgumentToURL
     */
    public static String encodeAndAddArgumentToURL(String urlStr, String arg, String value)
    {
        if (trace.getActive())
        {
            trace.println("URLStringServices - addArgumentToUrl");
            trace.println("..... urlStr = " + urlStr);
            trace.println("..... arg = " + arg);
            trace.println("..... value = " + value);
        }

        if ((urlStr == null) && (arg == null) && (value == null))
            return urlStr;

        // encode the value to be added

        value = encode(value);

        if (trace.getActive())
            trace.println("..... encoded value = " + value);

        int indexQ = urlStr.lastIndexOf('?');
        if (indexQ > -1)
        {
            // the indexOf(lastIndexOf('?') in the url corresponds to a '?' in
            // name of a directory and may not be a '=' too
            if (urlStr.indexOf('=', indexQ) == -1)
                indexQ = -1;
        }

        int indexArg = -1;
        if (indexQ > -1)
            indexArg = getIndexOfArgument(urlStr, arg + "=", indexQ);
        if (trace.getActive())
        {
            trace.println("........ indexArg = " + indexArg);
        }

        String newUrlStr = null;
        if (indexArg > -1)
        {
            int indexAdd = urlStr.indexOf('&', indexArg);
            newUrlStr = urlStr.substring(0, indexArg) + arg + "=" + value;
            if (indexAdd > -1)
                newUrlStr += urlStr.substring(indexAdd, urlStr.length());
        }
        else
        {
            if (urlStr.lastIndexOf('?') < 0)
                newUrlStr = urlStr + '?';
            else if (urlStr.endsWith("?"))
                newUrlStr = urlStr;
            else
                newUrlStr = urlStr + '&';
            newUrlStr += arg + "=" + value;
        }

        if (trace.getActive())
            trace.println("-----------------> " + newUrlStr);
        return newUrlStr;
    }

    /**
     * This method removes a given argument with parameter from a given url.
     * 
     * @param urlStr
     *            given URL from which the argument has to be removed.
     * @param arg
     *            argument.
     * @return the new URL.
     * @see addArgumentToURL
     */
    public static String removeArgumentFromURL(String urlStr, String arg)
    {
        if (trace.getActive())
        {
            trace.println("URLStringServices - removeArgumentFromUrl");
            trace.println("..... urlStr = " + urlStr);
            trace.println("..... arg = " + arg);
        }

        if ((urlStr == null) || (arg == null))
            return urlStr;
        String newUrlStr = null;
        int indexQ = urlStr.lastIndexOf('?');
        if (indexQ < 0)
            return urlStr;

        int indexArg = getIndexOfArgument(urlStr, arg + "=", indexQ);
        if (trace.getActive())
        {
            trace.println("........ indexArg = " + indexArg);
        }
        if (indexArg > -1)
        {
            int indexAdd = urlStr.indexOf('&', indexArg);
            if (indexAdd > -1)
                newUrlStr = urlStr.substring(0, indexArg)
                        + urlStr.substring(indexAdd + 1, urlStr.length());
            else
                newUrlStr = urlStr.substring(0, indexArg - 1); // the preceding
            // separator is deleted too
        }
        else
            newUrlStr = urlStr;

        if (trace.getActive())
            trace.println("-----------------> " + newUrlStr);
        return newUrlStr;
    }

    /**
     * This method gets the index of an argument with parameters.
     * 
     * @param urlStr
     *            given URL in which the argument is searched.
     * @param arg
     *            searched argument.
     * @param queryPos:
     *            position of '?' in urlStr.
     * @return the index of the argument.
     */
    protected static int getIndexOfArgument(String urlStr, String arg, int queryPos)
    {
        if (trace.getActive())
        {
            trace.println("URLStringServices - getIndexOfArgument", 2);
            trace.println("..... urlStr = " + urlStr, 2);
            trace.println("..... arg = " + arg, 2);
            trace.println("..... queryPos = " + queryPos, 2);
        }

        int indexArg = -1;
        int begin = queryPos;
        // Only a match right after '?' or '&' is a real argument start; any other match is skipped
        // and the search goes on after it.
        while (begin < urlStr.length())
        {
            indexArg = urlStr.indexOf(arg, begin);
            if (trace.getActive())
            {
                trace.println(".................. indexArg =" + indexArg, 2);
                trace.println(".................. begin =" + begin, 2);
            }
            // A match at index 0 is returned as found even though no separator comes before it; -1
            // means not found.
            if (indexArg <= 0) // = 0 => pb...
                return indexArg;
            if (urlStr.charAt(indexArg - 1) == '?'
                    || urlStr.charAt(indexArg - 1) == '&')
                return indexArg;
            begin = indexArg + arg.length();
        }
        return -1;
    }

    /**
     * The method <code>getValueOfArgument</code>.
     * 
     * @param urlStr
     *            given URL.
     * @param arg
     *            argument whose value must be returned.
     * @return the value of the argument or null if argument does not exists in
     *         the url.
     * @see addArgumentToURL removeArgumentFromUrl
     */
    public static String getValueOfArgument(String urlStr, String arg)
    {
        int indexOfQm = urlStr.lastIndexOf('?');
        if (indexOfQm != -1 && (indexOfQm != urlStr.length() - 1))
        {
            String queryStr = urlStr.substring(indexOfQm + 1);

            StringTokenizer tokenizer = new StringTokenizer(queryStr, "&");
            while (tokenizer.hasMoreTokens())
            {
                String token = tokenizer.nextToken();
                // Returns the first match only, still encoded, and returns "" when the value is
                // empty.
                if (token.indexOf(arg + "=") == 0)
                {
                    return token.substring(token.indexOf("=") + 1);
                }
            }
        }
        return null;
    }

    /**
     * Encode a query String : names and values of the arguments are encoded.
     * 
     * @param urlStr
     *            the url with its query string (example :
     *            myUrl.jsp?xxxxx=yyyyyy&aaaaaa=bbbbbbb)
     * @return the encoded String
     */
    public static String encodeQueryString(String urlStr)
    {
        if (trace.getActive())
            trace.println("encodeQueryString : " + urlStr);

        int indexOfQm = urlStr.lastIndexOf('?');

        if (indexOfQm == -1 || indexOfQm == urlStr.length() - 1)
            return urlStr;

        String queryStr = urlStr.substring(indexOfQm + 1);
        String encodedUrlStr = urlStr.substring(0, indexOfQm + 1);

        StringTokenizer tokenizer = new StringTokenizer(queryStr, "&");
        while (tokenizer.hasMoreTokens())
        {
            String token = tokenizer.nextToken();
            // StringTokenizer skips empty tokens, so "&&" collapses to a single '&' in the result.
            if (!encodedUrlStr.endsWith("?"))
                encodedUrlStr += "&";

            int indexOfEgal = token.indexOf('=');
            // A token with no '=' or with a leading '=' is encoded as a whole, so that '=' becomes
            // %3D.
            if (indexOfEgal > 0)
                encodedUrlStr += encode(token.substring(0, indexOfEgal)) + "="
                        + encode(token.substring(indexOfEgal + 1));
            else
                encodedUrlStr += encode(token);
        }
        if (trace.getActive())
            trace.println("-----> encoding url = " + urlStr);
        return encodedUrlStr;
    }

    /**
     * Decode a query String : names and values of the arguments are decoded.
     * 
     * @param urlStr
     *            the url with its query string (example :
     *            myUrl.jsp?xxxxx=yyyyyy&aaaaaa=bbbbbbb)
     * @return the decoded String
     */
    public static String decodeQueryString(String urlStr)
    {
        if (trace.getActive())
            trace.println("decodeQueryString : " + urlStr);

        int indexOfQm = urlStr.lastIndexOf('?');

        if (indexOfQm == -1 || indexOfQm == urlStr.length() - 1)
            return urlStr;

        String queryStr = urlStr.substring(indexOfQm + 1);
        String decodedUrlStr = urlStr.substring(0, indexOfQm + 1);

        StringTokenizer tokenizer = new StringTokenizer(queryStr, "&");
        while (tokenizer.hasMoreTokens())
        {
            String token = tokenizer.nextToken();
            if (!decodedUrlStr.endsWith("?"))
                decodedUrlStr += "&";

            int indexOfEgal = token.indexOf('=');

            if (indexOfEgal > 0)
                decodedUrlStr += URLDecoder.decode(token.substring(0, indexOfEgal)) + "="
                        + URLDecoder.decode(token.substring(indexOfEgal + 1));
            else
                decodedUrlStr += URLDecoder.decode(token);
        }
        if (trace.getActive())
            trace.println("-----> decoding url = " + urlStr + "\n");
        return decodedUrlStr;
    }

    // --------------------------------------------------------------------------------
    // --------------------------------------------------------------------------------
    // URL encoding with %
    // --------------------------------------------------------------------------------
    static final int caseDiff = ('a' - 'A');

    /**
     * Characters that are not encoded.
     */
    static final BitSet dontNeedEncoding;

    static
    {
        dontNeedEncoding = new BitSet(256);
        int i;
        // a-z
        for (i = 'a'; i <= 'z'; i++)
        {
            dontNeedEncoding.set(i);
        }
        // A-Z
        for (i = 'A'; i <= 'Z'; i++)
        {
            dontNeedEncoding.set(i);
        }
        // 0-9
        for (i = '0'; i <= '9'; i++)
        {
            dontNeedEncoding.set(i);
        }
        // space
        dontNeedEncoding.set(' ');
        // -
        dontNeedEncoding.set('-');
        // _
        dontNeedEncoding.set('_');
        // .
        dontNeedEncoding.set('.');
        // *
        dontNeedEncoding.set('*');
    }

    /**
     * Shared buffer and writer for all encode calls. encode is synchronized so that calls on
     * different threads do not mix their bytes.
     */
    static final ByteArrayOutputStream buf = new ByteArrayOutputStream(10);

    /**
     * Uses the platform default charset, so the %XX bytes for non-ASCII characters change with the
     * platform.
     */
    static final OutputStreamWriter writer = new OutputStreamWriter(buf);

    /**
     * Translates a string into x-www-form-urlencoded format.
     * 
     * @param s
     *            <code>String</code> to be translated.
     * @return the translated <code>String</code>.
     */
    public static synchronized String encode(String s)
    {
        boolean needToChange = false;

        buf.reset();
        StringBuffer out = new StringBuffer(s.length());
        int c;
        for (int i = 0; i < s.length(); i++)
        {
            c = s.charAt(i);
            // Code points above 255 are outside the set's initial size, and an unset bit reads as
            // false, so they are encoded.
            if (dontNeedEncoding.get(c))
            {
                if (c == ' ')
                {
                    needToChange = true;
                    c = '+';
                }
                out.append((char) c);
            }
            else
            { // Convert to external encoding before hex conversion
                try
                {
                    // A surrogate pair is written one half at a time, so how it is encoded depends
                    // on how the writer handles a lone half.
                    writer.write(c);
                    writer.flush();
                }
                catch (IOException e)
                {
                    // On a write failure the character is left out of the output.
                    buf.reset();
                    continue;
                }

                byte[] bufBuffer = buf.toByteArray();
                for (int j = 0; j < bufBuffer.length; j++)
                {
                    out.append('%');
                    char ch = Character.forDigit((bufBuffer[j] >> 4) & 0xF, 16);
                    // converting to use uppercase letter as part of the hex value
                    // if ch is a letter.
                    if (Character.isLetter(ch))
                    {
                        // Example: the byte 0xE9 becomes "%E9" with upper-case hex.
                        ch -= caseDiff;
                    }
                    out.append(ch);
                    ch = Character.forDigit(bufBuffer[j] & 0xF, 16);
                    if (Character.isLetter(ch))
                    {
                        ch -= caseDiff;
                    }
                    out.append(ch);
                }
                buf.reset();
                needToChange = true;
            }
        }

        return (needToChange ? out.toString() : s);
    }
    // --------------------------------------------------------------------------------

}
