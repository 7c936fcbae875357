/*
 * Compresses a string with Deflater at best compression and puts the original byte length in front
 * as a 4-byte big-endian header. It then Base64-encodes the result with '=' padding, and unpack
 * reverses each step. Two static tables drive the encoding: alphabet maps 6-bit values to
 * characters, and codes maps characters back. Both methods convert with String.getBytes and new
 * String in the platform default charset, so the packing and unpacking sides must share that
 * charset.
 */
package com.lanvebex.v5jsystem.v5jsymonitor;

import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class CATMonitorUtil
{
    /**
     * Indices 0 to 63 are the Base64 digits; index 64 is '=', which pack uses as padding.
     */
    private static char[] alphabet = ("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefgh" + "ijklmnopqrstuvwxyz0123456789+/=").toCharArray();

    /**
     * Reverse lookup filled by the static block; '=' and every other non-alphabet character keep
     * -1, so unpack skips them.
     */
    private static byte[] codes = new byte[256];

    static
    {
        for (int i = 0; i < 256; i++) codes[i] = -1;
        for (int i = 'A'; i <= 'Z'; i++) codes[i] = (byte) (i - 'A');
        for (int i = 'a'; i <= 'z'; i++) codes[i] = (byte) (26 + i - 'a');
        for (int i = '0'; i <= '9'; i++) codes[i] = (byte) (52 + i - '0');
        codes['+'] = 62;
        codes['/'] = 63;
    }

    public static String pack(String input)
    {
        Deflater d = new Deflater(Deflater.BEST_COMPRESSION);
        byte[] source = input.getBytes();
        d.setInput(source);
        d.finish();
        // Leaves room for the 4-byte length header, because the deflated data is written starting
        // at offset 4.
        byte[] target = new byte[source.length + 4 + 8];
        int len = d.deflate(target, 4, target.length - 4);
        d.end();
        target[0] = (byte) ((source.length >> 24) & 0xFF); 
        target[1] = (byte) ((source.length >> 16) & 0xFF);
        target[2] = (byte) ((source.length >> 8) & 0xFF);
        target[3] = (byte) (source.length & 0xFF);
        // len now counts the header plus the deflated bytes, which is everything to encode.
        len += 4;                    
        // Every 3 input bytes become 4 characters, rounding up; for example, len 5 gives
        // ((5+2)/3)*4 = 8.
        int packedSize = ((len + 2) / 3) * 4;
        char[] dest = new char[packedSize];
        int pos = 0;
        int destPos = 0;
        while (pos < len)
        {
            int num = 0xFF & (int) target[pos];
            num <<= 8;
            // Counts the bytes left after pos; a value of 0 or 1 marks a short final group. With
            // len 5 the second group starts at pos 3 with remain 1, so only twoBytes is set and
            // one '=' ends the output.
            int remain = len - pos - 1;
            boolean threeBytes = false;
            boolean twoBytes = false;

            if (remain > 0)
            {
                num |= 0xFF & (int) target[pos + 1];
                twoBytes = true;
            }

            num <<= 8;

            if (remain > 1)
            {
                num |= 0xFF & (int) target[pos + 2];
                threeBytes = true;
            }

            // Characters are filled right to left, taking 6 bits off num at each step.
            dest[destPos + 3] = alphabet[threeBytes ? num & 0x3F : 64];
            num >>= 6;

            dest[destPos + 2] = alphabet[twoBytes ? num & 0x3F : 64];
            num >>= 6;

            dest[destPos + 1] = alphabet[num & 0x3F];
            num >>= 6;

            dest[destPos + 0] = alphabet[num & 0x3F];
            pos += 3;

            destPos += 4;
        }
        return new String(dest);
    }

    public static String unpack(String input)
    {
        byte[] source = input.getBytes();
        int sourceLen = source.length;
        // Mirrors pack's length formula, and each trailing '=' drops one byte, so 8 characters
        // with one '=' give 5 bytes.
        int dataLen = ((sourceLen + 3) / 4) * 3;
        if (sourceLen > 0 && source[sourceLen - 1] == '=') --dataLen;
        if (sourceLen > 1 && source[sourceLen - 2] == '=') --dataLen;
        byte[] dest = new byte[dataLen];
        int _num = 0;
        int _status = 0;
        int destPos = 0;

        for (int i = 0; i < source.length; i++)
        {
            byte _byte = codes[source[i]];

            if (_byte >= 0)
            {
                // Adds 6 bits per valid character and emits a byte whenever 8 or more are pending.
                // Bits shifted past the top of the int are never read, because only the low
                // _status+8 bits are extracted.
                _num = _num << 6;
                _status += 6;
                _num |= _byte;
                
                if (_status >= 8)
                {
                    _status -= 8;
                    dest[destPos++] = (byte) ((_num >> _status) & 0xff);
                }
            }
        }
        // Reads back the big-endian header that pack wrote and uses it to size the output buffer.
        int originalLength = ((dest[0] & 0xFF) << 24) + ((dest[1] & 0xFF) << 16) + ((dest[2] & 0xFF) << 8) + (dest[3] & 0xFF);
        Inflater decompresser = new Inflater();
        decompresser.setInput(dest, 4, dest.length - 4);
        byte[] outBytes = new byte[originalLength];
        try
        {
            // A single inflate call must produce the whole string, and resultLength covers the
            // case where fewer bytes come out.
            int resultLength = decompresser.inflate(outBytes);
            decompresser.reset();
            return new String(outBytes, 0, resultLength);
        }
        catch (Exception e)
        {
            // Malformed compressed data ends here, and the method returns null instead of
            // throwing.
            e.printStackTrace();
        }
        return null;
    }
}
