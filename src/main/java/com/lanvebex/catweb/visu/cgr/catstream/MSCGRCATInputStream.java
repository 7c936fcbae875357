/*
 * Reads a whole CGR file into memory during init and then serves it as an InputStream. init loads
 * the JNI library when not running on the Microsoft VM, then asks the native CATCgrStream layer
 * first for the size and then for the bytes. read, available and close only move index over array,
 * which is bounded by totalSize.
 */
package com.lanvebex.catweb.visu.cgr.catstream;

import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.vmnative.cgr.CATCgrStream;

import java.io.IOException;

class MSCGRCATInputStream extends CGRCATInputStream {
  private int totalSize;
  private int index;
  private byte[] array;

  void init() {
    /*
     * Loading of the native method
     */
    BrowserServices browserServices = BrowserServices.getBrowserServices();
    boolean useJDirect = (browserServices.getVMID() == BrowserServices.VM_MICROSOFT) ? true : false;
    System.out.println("USE JDIRECT ? : " + useJDirect);
    // A failed load is only printed, so the native calls below are still made.
    if (!useJDirect) {
      try {
        browserServices.loadLibrary("PLNExtractCGRJNI");
      } catch (java.lang.UnsatisfiedLinkError exception) {
        System.out.println("Unable to load PLNExtractCGRJNI library.");
      }
    }

    int m_returnSize[] = new int[1];
    int error = CATCgrStream.CATGetCgrStreamSize(getPath(), m_returnSize);
    totalSize = m_returnSize[0];
    index = 0;

    System.out.println("CGRCATInputStream.init " + getPath() + '=' + totalSize + ':' + error);

    // On a size error the stream becomes empty: totalSize is 0, so the first read returns -1.
    if (error != 0) {
      totalSize = 0;
    }

    array = new byte[totalSize];

    if (error == 0) {
      error = CATCgrStream.CATGetCgrStream(getPath(), totalSize, array, m_returnSize);
      System.out.println("CGRCATInputStream.init2= " + m_returnSize[0] + ':' + error);
    }
  }

  /**
   * Read a byte on the stream.
   */
  public int read() throws java.io.IOException {
    if (totalSize == index)
      return -1;

    // Masking maps the signed byte to 0..255, so -1 only ever signals the end.
    return array[index++] & 0xff;
  }

  /**
   * Read bytes on the stream.
   */
  public int read(byte[] b, int off, int len) throws IOException {
    int remain = totalSize - index;
    // Copies min(len, remain): with 10 bytes left and len 4, four bytes are copied; -1 is returned
    // whenever nothing is copied, including when len is 0.
    int nbByteToCopy = remain > len ? len : remain;
    if (nbByteToCopy <= 0)
      return -1;

    System.arraycopy(array, index, b, off, nbByteToCopy);
    index = index + nbByteToCopy;
    return nbByteToCopy;
  }

  public void close() throws IOException {
    // Moving index to the end makes later read calls return -1 without touching the released
    // array.
    index = totalSize;
    array = null;
  }

  public int available() {
    return totalSize - index;
  }

}
