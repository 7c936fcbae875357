/*
 * Adapts an OutputStream to IOutputSource so that the writer's bytes go straight to the stream,
 * with no buffering, flushing or closing here.
 */
package com.lanvebex.xmlparser.stream.impl;

import com.lanvebex.xmlparser.stream.IOutputSource;

import java.io.IOException;
import java.io.OutputStream;

public class StreamOutputSource implements IOutputSource
{

      private OutputStream _stream;
    	
      public StreamOutputSource(OutputStream os)
      {
				_stream = os;
       }
      
      public void write(byte[] buffer, int offset, int length) throws IOException
      {
       		// Any IOException from the stream propagates to the writer, which per IOutputSource
       		// stops writing after the first one.
       		_stream.write(buffer,offset,length);
       }
}
