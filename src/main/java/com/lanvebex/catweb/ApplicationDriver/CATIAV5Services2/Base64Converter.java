package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import java.io.IOException;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

/*
 *  Utility class for conversion to and from BASE64.
 */
public class Base64Converter {
  /**
   *  Converts String to BASE64 encoded String
   */
  public static String encode(String originalString) {
    // Uses the platform default charset, so the encoded bytes depend on the JVM locale.
    return encode(originalString.getBytes());
  }
  
  /**
   *  Converts byte[] to BASE64 encoded String
   */
  public static String encode(byte[] originalString) {
    // Setting the line length to the input size keeps the whole output on a single line; an empty
    // input falls back to the default line length, since zero is rejected below.
    localBase64Encoder encoder = new localBase64Encoder();
    // Whole input on a single line
    encoder.setBytesPerLine(originalString.length);
    return encoder.encode(originalString);
  }

  /**
   *  Converts (decode) BASE64 String to byte[]
   */
  public static byte[] decode(String origString) throws IOException {
    return new BASE64Decoder().decodeBuffer(origString);
  }

  /**
   *  BASE64 encoder with a configurable line length
   */
  private static class localBase64Encoder extends BASE64Encoder {
    /**
     * Starts at the parent's default so an encoder used without setBytesPerLine behaves like the
     * plain one.
     */
    private int nbBytesPerLine = super.bytesPerLine();

    public localBase64Encoder() {}

    public void setBytesPerLine(int i) {
      // Non-positive values restore the default line length instead of being stored.
      nbBytesPerLine = i > 0 ? i : super.bytesPerLine();
    }

    protected int bytesPerLine() {
      return nbBytesPerLine;
    }
  }

}
