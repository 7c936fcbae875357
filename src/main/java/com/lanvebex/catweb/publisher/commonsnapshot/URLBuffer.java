/*
 * Wraps the raw bytes of a server path and turns them into a percent-encoded string: getURL
 * decodes the bytes with the default charset, and encode keeps letters, digits and '/'.
 */
package com.lanvebex.catweb.publisher.commonsnapshot;

public final class URLBuffer
{

public byte buffer[];
public int length;

public URLBuffer(byte ab[])
{
    buffer = ab;
    length = ab.length;
}

public String getURL()
{
    return encode( new String ( buffer ));
}

public static synchronized String encode(String s)
{
    int i = s.length();
    StringBuffer stringbuffer = new StringBuffer(i + 10);
    for(int j = 0; j < i; j++)
    {
        char c = s.charAt(j);
        if((c >= 'a' && c <= 'z') || c == '/' || (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z'))
            stringbuffer.append(c);
        // characters outside Latin-1 are dropped
        else if(c < '\u0100')
            stringbuffer.append("%" + Integer.toHexString(c));
    }

    return stringbuffer.toString();
}
}
