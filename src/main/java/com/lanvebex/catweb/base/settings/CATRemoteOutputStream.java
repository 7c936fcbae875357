package com.lanvebex.catweb.base.settings;

import com.lanvebex.catweb.base.util.Trace;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

/**
  Implements an OutputStream on the server application
  Functionality is implemented by sending data to a servlet 
 * 
  The buffered data is sent when the stream is flushed; closing only clears the buffer
  
 */
public class CATRemoteOutputStream extends OutputStream
{
    /**
     * Buffers all writes in memory and sends them as one POST on each flush.
     */
    private static Trace trace = Trace.getInstance("CATRemoteOutputStream");

    private CATHttpMessage _httpMessage = null;
    private String _filename = null;
    private ByteArrayOutputStream _baos = null;

  /**
    Constructor for the stream
   @param servelet the servelet where to send data
  */
  public CATRemoteOutputStream( URL servelet ){
    super();

    trace.println( "constructeur URL" );
  
	_httpMessage = new CATHttpMessage( servelet );
	_baos = new ByteArrayOutputStream();
  }
  
  /**
	Constructor for the server by using a preparred CATHttpMessage object
   */
  public CATRemoteOutputStream( CATHttpMessage servelet ){
		super();
	
		trace.println( "constructeur CATHttpMessage" );
	  
  	  	_httpMessage = servelet;
		_baos = new ByteArrayOutputStream();
  	}  

	public void putParameter(String name,String value) {
		_httpMessage.putParameter( name, value );
	}

  public synchronized void write(byte b[]) throws IOException
  {
	trace.println( "write byte b[]  " );

	_baos.write( b );
  }
  
  public synchronized void write(int b) throws IOException
  {
	trace.println( "write b:" );
		  
	_baos.write( b );
  }
  
  public synchronized void write(byte b[], int off, int len)
  throws IOException
  {
	trace.println( "write byte[] b int off:" + off + " int len:" + len );
		
	_baos.write(b, off, len);
  }
  
    public void close() throws IOException
    {
	  trace.println("close");
		  
	  // Close does not send anything; unflushed data is discarded and the stream can be reused.
	  _baos = null;
	  _baos = new ByteArrayOutputStream();
    }
  
    public synchronized void flush() throws IOException
    {
	  trace.println("flush ");
	  
	  // Every flush posts the whole buffer since the last close, so flushing twice sends the same
	  // bytes twice. The response stream is ignored.
	  _httpMessage.sendPost( _baos.toByteArray() );
    }
  
}
