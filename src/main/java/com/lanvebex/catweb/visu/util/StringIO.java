/*
 * Writes a string as an int length followed by two-byte chars, and reads it back the same way. A
 * null string is written as length zero, so it reads back as an empty string.
 */
package com.lanvebex.catweb.visu.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class StringIO {

  public static void write(String string,DataOutputStream stream) throws IOException {
    if(string==null) stream.writeInt(0);
    else {
      stream.writeInt(string.length());
      for(int i=0;i<string.length();i++) stream.writeChar(string.charAt(i));
    }
  }

  public static String read(DataInputStream stream) throws IOException {
    int length = stream.readInt();
    // A negative length is rejected before it is used as the buffer capacity.
    if(length<0) throw new IOException();
    StringBuffer buffer = new StringBuffer(length);
    for(int i=0;i<length;i++) buffer.append(stream.readChar());
    return buffer.toString();
  }

}
