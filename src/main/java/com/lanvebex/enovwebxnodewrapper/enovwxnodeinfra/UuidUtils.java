package com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra;

/**
 * Provides utility methods for UUID-related services
 */
public final class UuidUtils {


  public static byte[] decodeBytes(String aHexValue) {
    return _hexToBytes(aHexValue);
  }

  /**
   * Gets a character string representation of a byte array
   */
  public static final String encodeBytes(byte[] aBytes) {
    return _toHexString(aBytes);
  }

  /**
   * Each pair of hex characters becomes one byte, so "0AFF" gives {0x0A, (byte)0xFF}. With an odd
   * length the last character is ignored. A non-hex character throws NumberFormatException.
   */
  private static final byte[] _hexToBytes(String aValue) {
    char[] hexChars = aValue.toCharArray();
    int byteLength = hexChars.length / 2;
    byte[] array = new byte[byteLength];
    for (int i = 0; i < byteLength; i++) {
      String s = new String("" + hexChars[i * 2] + hexChars[i * 2 + 1]);
      array[i] = Integer.valueOf(s, 16).byteValue();
    }

    return array;
  }

  private static final String _toHexString(byte[] aBytes) {
    StringBuffer sb = new StringBuffer(aBytes.length * 2);

    for (int i = 0; i < aBytes.length; i++) {
      // For a negative byte, toHexString sign-extends to eight characters, so (byte)0xFF gives
      // "ffffffff" and is cut to its last two characters. Zero gives "0" and is padded to "00".
      String s = Integer.toHexString(aBytes[i]);
      if (s.length() == 1) {
        // Append leading zero
        s = "0" + s;
      } else if (s.length() > 2) {
        // Negative number, only take last two characters
        s = s.substring(s.length() - 2);
      }
      // The output is always upper case and two characters per byte, so "0AFF" round-trips through
      // decodeBytes.
      sb.append(s.toUpperCase());
    }

    return sb.toString();
  }

}
