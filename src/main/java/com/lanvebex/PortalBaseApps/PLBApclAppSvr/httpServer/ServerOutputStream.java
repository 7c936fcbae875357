/*
 * Sends an HTTP response over a raw stream, writing the status line and headers from the attached
 * ResponseParser just before the first body byte, flush, close or writer request. Every public
 * write path calls checkHeader first, so headers go out exactly once and any header set afterwards
 * is not sent. setResponse must be called before that first call, because checkHeader reads the
 * status and headers from it. When no "Content-length" header is present, the body is routed
 * through a CATChunkedOutputStream and close ends it with the chunk terminator.
 */
package com.lanvebex.PortalBaseApps.PLBApclAppSvr.httpServer;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.utilities.PESTrace;
import com.lanvebex.catjsystem.CATChunkedOutputStream;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 *	ServerOutputStream
 *  Class of server outputStream 
 */
public class ServerOutputStream extends OutputStream
{
  OutputStream         out    = null;
  /**
   * Starts as the raw stream and is swapped for the chunked wrapper when the headers go out
   * without a length.
   */
  OutputStream         outbody= null;
  PrintWriter          printer=null;
  private static String CRLF = "\r\n";
  boolean areHeadersWritten=false;
  ResponseParser response = null;
  
  /**
   * Constructor
   */
  public ServerOutputStream(OutputStream out) 
  {
    this.out = out;
    outbody = out;
  }

  /**
   * Get the writer
   */
  public PrintWriter getWriter() throws IOException
  {
    checkHeader();
    if (printer==null) {
      // Created only after checkHeader, so the writer wraps the final body stream, chunked or not.
      printer = new PrintWriter(outbody);
    }
    return printer;
  }
  
  /**
   * set the response
   */
  public void setResponse(ResponseParser response)
  {
    this.response = response;
  }

  /**
   * Check header
   */
  private void checkHeader() throws IOException
  {
    if (areHeadersWritten ==false) {
       byte []bCRLF = CRLF.getBytes();
       PESTrace.println(response.getStatusLine());
       out.write(response.getStatusLine().getBytes());
       out.write(bCRLF);
       
      // Hashtable enumeration order is unspecified, so header lines come out in no fixed order.
      Hashtable ht = response.getHeaders();
      Enumeration enu = ht.keys();
      while (enu.hasMoreElements())
      {
       String key = (String) enu.nextElement();
       String value = (String) ht.get(key);
       if (key !=null && value != null)
       {
          PESTrace.println(key+": "+value);
          out.write((key+": "+value).getBytes());
          out.write(bCRLF);
       }
      }
      
     // The lookup is case-sensitive, so only the exact key "Content-length" (as set by
     // setContentLength) avoids chunking.
     if (ht.get("Content-length") == null)
     {
       PESTrace.println("Transfer-Encoding: chunked");
       out.write(("Transfer-Encoding: chunked").getBytes());
       out.write(bCRLF);
       outbody = new CATChunkedOutputStream(out);
     }

     // The empty line ends the header block; everything after it is body.
     out.write(bCRLF);
     out.flush();
     areHeadersWritten =true;
    }
  }

  /**
   * close
   */
  public void close() throws IOException
  {
  	checkHeader();
  	PESTrace.println("closing...");
  	// Buffered characters are pushed into the body before the chunk terminator is written.
  	if (printer!=null) 
  		printer.flush();

  	if (outbody instanceof CATChunkedOutputStream){     
  		((CATChunkedOutputStream)outbody).endOfStream();
    }
  	// In the chunked case this closes the wrapper rather than out directly.
  	outbody.close();
  }

  /**
   * flush 
   */
  public void flush() throws IOException
  {
    checkHeader();
    outbody.flush();
  }

  /**
   * write
   */
  public void write(byte[]b, int off, int len)
  	throws IOException
  {
    checkHeader();
    outbody.write(b,off,len);
  }
  
  /**
   * write 
   */
  public void write(byte[]b) throws IOException
  {
    checkHeader();
    outbody.write(b);
  }

  /**
   * write 
   */
  public void write(int b) throws IOException
  {
    checkHeader();
    outbody.write(b);
  }
}
