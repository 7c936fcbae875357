/*
 * Turns bytes into Base64 text and back, using the standard java.util.Base64 encoder and the MIME
 * decoder.
 */
package com.lanvebex.FeatureModeler.CATSystemModule;

import java.util.Base64;

/**
 * Base64 coding of octet buffers, used to store an octet collection as one attribute string.
 */
public class CATBase64Convertor
{
    /**
     * Encodes the first nb bytes of the buffer.
     * @return the Base64 characters as bytes.
     */
    public static byte[] convertToBase64(byte[] buffer, int nb)
    {
        // Only the first nb bytes are copied, so nb greater than buffer.length throws; with nb 3
        // the result is 4 Base64 bytes.
        byte[] data = new byte[nb];
        System.arraycopy(buffer, 0, data, 0, nb);
        return Base64.getEncoder().encode(data);
    }

    /**
     * Decodes a Base64 string (line breaks and other white space are ignored).
     */
    public static byte[] convertFromBase64(String text)
    {
        return Base64.getMimeDecoder().decode(text);
    }
}
