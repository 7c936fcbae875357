/*
 * Adapts a CATByteStream to OutputStream, storing each written value as one byte; flush and close
 * do nothing.
 */
package com.lanvebex.FeatureModeler.CATSystemModule;

import java.io.OutputStream;

public class OutputTestStream extends OutputStream 
{

  private CATByteStream _Stream;

  public OutputTestStream(CATByteStream InStream)
   {
    _Stream = InStream;
   }

  public void flush()
  {
  }


  public void write(int AData)
   {
    // The cast keeps the low eight bits, so 257 is stored as 1.
    _Stream.write((byte)AData);
  }
  public void dump()
  {
    _Stream.dump();
  } 
  
  public void reset()
   
  {
    _Stream.reset();
  }





  public void close()
  {
  }

}
