/*
 * Adapts a CATByteStream to the PushbackInputStream type: single and ranged reads, unread, skip,
 * reset and dump are passed to the byte stream, while available, read(byte[]), mark, markSupported
 * and close return fixed values or do nothing.
 */
package com.lanvebex.FeatureModeler.CATSystemModule;

import java.io.PushbackInputStream;

public class InputTestStream extends PushbackInputStream {

  private CATByteStream _Stream;

  public InputTestStream(CATByteStream  InStream) {
    // No underlying stream is given because the overridden methods read from _Stream instead.
    super(null);
    _Stream = InStream;
  }

  public final int read() {
    return(_Stream.read());
  }



 /**
  * Returns the number of bytes read; the byte stream always reads all length bytes.
  */
 public final int read (byte[] AStreamData, int offset, int length){
   _Stream.read(AStreamData,offset, length);
    return length;
  }







  public void unread(int AStreamData){
    _Stream.unread(AStreamData);
  }

  public void dump(){
    _Stream.dump();
  }

  public void reset(){
    _Stream.reset()	 ;
  }







  public long skip(long ByteToSkip) {
    _Stream.skip(ByteToSkip);
    return 0;
  }
  public int available() {
    return 0;
  }
  public void mark(int readLimit) {
  }
  public boolean markSupported() {
    return false;
  }
  public int read(byte[] buffer) {
    return 0;
  }
  public void close() {
  }
}
