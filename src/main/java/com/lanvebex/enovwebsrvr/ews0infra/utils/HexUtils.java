package com.lanvebex.enovwebsrvr.ews0infra.utils;

public final class HexUtils {

  /**
   * Decodes a hexadecimal string into a byte array, two digits representing one byte
   * 
   * @param iEncodedHexString hexadecimal string
   * @return decoded byte array
   */
  public static byte[]decodeBytes(String iEncodedHexString) {
    return _hexToBytes(iEncodedHexString);
  }

  /**
   * Encodes a byte array into a hexadecimal string
   * 
   * @param iBytesToEncode byte array to encode 
   * @return the encoded string
   */
  public static final String encodeBytes(byte[] iBytesToEncode) {
    return _toHexString(iBytesToEncode);
  }

  private static final byte[] _hexToBytes(String iStr) {
    char[] chars = iStr.toCharArray();
    byte[] bytes = new byte[chars.length / 2];
    for (int i = 0; i < bytes.length; i++) {
      // Every pair of characters is parsed as base 16; an odd trailing character is ignored, and a
      // non-hex pair throws NumberFormatException.
      bytes[i] =
          (Integer.valueOf(new String("" + chars[i * 2] + chars[i * 2 + 1]), 16)).byteValue();
    }
    return bytes;
  }

  private static final String _toHexString(byte[] iBytes) {
    StringBuffer hexadecimal = new StringBuffer(iBytes.length * 2);
    for (int i = 0; i < iBytes.length; i++) {
      // Integer.toHexString sign-extends negative bytes, so -1 gives "ffffffff"; only the last two
      // digits are kept, which yields "FF".
      String convertedByte = Integer.toHexString(iBytes[i]);
      if (convertedByte.length() == 1) {
        convertedByte = "0" + convertedByte;
      } else if (convertedByte.length() > 2){
        convertedByte = convertedByte.substring(convertedByte.length() - 2);
      }
      hexadecimal.append(convertedByte.toUpperCase());
    }
    return hexadecimal.toString();
  }

}
