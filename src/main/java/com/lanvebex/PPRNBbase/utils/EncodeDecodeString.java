/*
 * Static UTF-8 URL encoding and decoding of strings. Both methods pass null through as null and
 * return the input unchanged when the library call throws.
 */
package com.lanvebex.PPRNBbase.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Encodes strings so they can travel in URLs, document names and PortalUIDs (UTF-8 URL encoding),
 * and decodes them back.
 */
public class EncodeDecodeString
{
   public static String encode(String iString)
   {
      if (iString == null)
         return null;
      try
      {
         // URLEncoder turns a space into '+' and other unsafe characters into %XX escapes of their
         // UTF-8 bytes, so "a b&c" becomes "a+b%26c".
         return URLEncoder.encode(iString, "UTF-8");
      }
      catch (UnsupportedEncodingException e)
      {
         return iString;
      }
   }

   /** Decodes an encoded string; a string that is not validly encoded is returned as it is. */
   public static String decode(String iString)
   {
      if (iString == null)
         return null;
      try
      {
         return URLDecoder.decode(iString, "UTF-8");
      }
      catch (Exception e)
      {
         return iString;
      }
   }
}
