/*
 * Parses one HTTP response at a time from a socket kept open across requests, and serves the body
 * through the InputStream interface. getInputStream sends the request, then reads into buf while a
 * state machine in mode moves from status line (0) through headers (1) to body (2), with the help
 * of parseStatusLine and parseHeaderLine. From the headers it works out the body length, chunking,
 * gzip, and whether the socket must be closed afterwards; gzip bodies are inflated whole and
 * swapped into buf by embedData. read then hands out the rest of the body, while local_close,
 * close and disconnect decide whether the socket stays reusable, and reInit resets parser state
 * for the next request.
 */
package ice.net;

import ice.debug.Debug;
import ice.util.ICEException;
import ice.util.memory.MemoryManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.ProtocolException;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

class PersistentConnection extends InputStream implements Connection
{

  //--------------------------------------------------------------------------------
  // Private Data Variables
  //--------------------------------------------------------------------------------

   private int localTimeout = -1;
   /**
    * When true, hasTimedOut reports expiry at once and local_close closes the socket, so the
    * connection is not reused.
    */
   private boolean forceTimeout = false;

   private InputStream in;
   private OutputStream out;

   private boolean opened;

   private byte[] buf = null;
   
   /**
    * pos is the parse cursor in buf, numRead the count of valid bytes, and startTokenPos the start
    * of the line being parsed; all three are indices into buf.
    */
   private int pos = 0;
   private int numRead = 0;
   private int startTokenPos = 0;
   /**
    * Parser state: 0 status line, 1 header lines, 2 body.
    */
   private int mode = 0;

   /**
    * Set after each parsed line so that the CR and LF before the next token are stepped over.
    */
   private boolean skipCRLFs = false;

   private HttpURLConnection curCon;
   
   private CachedInputStream curStream;
   
   private boolean chunked;
   
   private int startindex,lastreadindex;
   
   /**
    * Lock that keeps local_close and disconnect from deciding the connection's end state at the
    * same time.
    */
   private Object allocSync = new Object();
   
   private byte[] brokenStatuslineBuffer = null,
                  brokenHeaderLineBuffer = null;
   
   /**
    * True after a 100 status, so the blank line after its headers sends the parser back to mode 0
    * for the real status line.
    */
   private boolean continueMode = false;
   private int posStore = -1; 
   
   /**
    * -1 when the response has no usable Content-Length.
    */
   int contentLength = -1;
   
   boolean active = false;
   
   int bodyBytesRead = 0;
   
   byte[] theBuffer = null;
   
   int lastData = 0;
   
   byte[] numberBuffer = new byte[10];
   /**
    * Index in buf of the first body byte, set when the blank line that ends the headers is found.
    */
   int bodyStartsAt; 
   
   long lastTimestamp = System.currentTimeMillis();
   
   //-- chunk decoder
   private ChunkDecoderInputStream decoder = null;
   private Vector referenceVector = null;
   /**
    * Nonzero while a chunked body may still have data; 0 once the decoder has reported the end.
    */
   private int lastChunkLength = 0;
   
   //-- zip mode
   private boolean zipMode = false;
   private GZIPInputStream gzip = null;
   
   /**
    * Only this thread may close the connection; it is set at creation and again on each reInit.
    */
   Thread ownerThread = null;
   
   String lasturl = null;
   
  //--------------------------------------------------------------------------------
  // Constructor                                                     
  //--------------------------------------------------------------------------------

   PersistentConnection(SimpleSocket socket, CacheManager cacheManager,
                        ConnectionManager conManager,MemoryManager mem)
                throws IOException
   {
      simpleSocket = socket;       
      
      // A null socket is allowed here; setSocket must then supply one before any request is sent,
      // and awaitingSocketCreation reports this case.
      if (simpleSocket != null)
      {
         in = simpleSocket.getInputStream();
         out = simpleSocket.getOutputStream();
      }
      
      this.cacheManager = cacheManager;
      this.connectionManager = conManager;
      
      int readBufferSize = connectionManager.getReadBufferSize();
      if (mem == null)
          mem = MemoryManager.getInstance();
      // The read buffer is allocated only if the memory manager allows it; otherwise creation
      // fails with ICEException.
      if (!mem.canAllocate(readBufferSize))
          throw new ICEException(2,1,2);
      buf = new byte[readBufferSize];
      
      //-- mark as opened
      opened = true;
      active = true;
      
     ownerThread = Thread.currentThread();
   }
   
   PersistentConnection(CacheManager cMan,SimpleSocket sock, HttpSession session) 
       throws IOException
   {
       this(sock,cMan,session.connectionMgr,session.memoryManager);
   }
   
   public OutputStream getOutputStream()
   {
      return out;
   }
   private SimpleSocket simpleSocket;
   private CacheManager cacheManager;
   private HttpSession httpSession;
   private ConnectionManager connectionManager;
   
   public boolean awaitingSocketCreation()
   {
      return (simpleSocket == null);
   }
   
   public void setSocket(SimpleSocket sock) throws IOException
   {
      simpleSocket = sock;
      in = simpleSocket.getInputStream();
      out = simpleSocket.getOutputStream();
   }
   
   /**
    * Prepares the same socket for another request: the parser returns to the status line, the
    * cursors go to zero, the cached stream is dropped, and the Keep-Alive timeout is cleared until
    * the next response sets it.
    */
   void reInit()
   {
      ownerThread = Thread.currentThread();
      lastTimestamp = System.currentTimeMillis();
      mode = 0;
      pos = startTokenPos = numRead = 0;
      localTimeout = -1;
      curStream = null;
      active = true;
      opened = true;
      chunked = false;
   }
   
   void clear()
   {
      
   }
   
   boolean hasTimedOut()
   {
      if (forceTimeout)
         return true;
      // Integer division truncates to whole seconds before the compare, so 2999 ms counts as 2 and
      // a limit of 2 is only exceeded from 3000 ms.
      float time = (System.currentTimeMillis()-lastTimestamp)/1000;
      // A timeout taken from the response's Keep-Alive header takes precedence over the manager's
      // default.
      if (localTimeout != -1)
         return time > localTimeout;
      else
         return time > connectionManager.getPersistentConnectionTimeout();
   }
   
   boolean isActive()
   {
      return active;
   }

   public void close() throws IOException
   {
      //-- only the owning thread may close
      if (ownerThread != Thread.currentThread())
      {
         return;
      }
      
      // curCon must already have been set by getInputStream before close is called.
      lasturl = curCon.getURL().toString();
      
      //-- local
      local_close();
   }
   
   /**
    * Marks the connection inactive and closes the socket when the body was not fully consumed,
    * since unread bytes would otherwise be taken as the start of the next response on this socket.
    */
   private void local_close()
   {
      synchronized (allocSync)
      {
         //-- if there's content length and there's unread data,
         //-- force the connection closed
         if ((bodyBytesRead < contentLength && contentLength > 0))
         {
            forceTimeout = true;
         }
         //-- if chunked, and last chunk length != 0,
         //-- force timeout
         else 
         {
            if (chunked)
            {
               if (lastChunkLength != 0)
               {
                  forceTimeout = true;
               }
            }
         }
         
         active = false;
      }
      // forceTimeout may already be true from the response headers, so the socket is also closed
      // in that case.
      if (forceTimeout)
      {
         try
         {
            simpleSocket.close();
         }
         catch (IOException e){}
      }
      

   }
   
   /**
    * Drains an unfinished chunked body while still active, which leaves the socket positioned at
    * the next response; clearing opened makes later getInputStream calls read nothing and return
    * null.
    */
   public void disconnect() throws IOException
   {
      synchronized (allocSync)
      {
         if (active) 
            readRemains();
         active = false;
      }
      opened = false;
   }
   
   private void readRemains() throws ICEException
   {
      int read = -1;
      //-- only a chunked body whose last chunk was not yet reached
      //-- has remains to be read
      if (chunked && (lastChunkLength != 0))
      {
         // Decoded data is discarded; reading stops at the first result of zero or less.
         byte[] lengthField = new byte[2048];
         read = decoder.read(lengthField, 0, lengthField.length);
         while (read > 0)
         {
            read = decoder.read(lengthField, 0, lengthField.length);
         }
      }
      
   }
   
   public int read()
   {
      // Single-byte reads always report end of stream, so callers must use the array form.
      return -1;
   }
   
   /**
    * Internal: 
    * Reads data from the server
    */
   public int read(byte[] buffer, int offset, int length)
   throws IOException
   {
      if (zipMode)
      {
         int readin = gzip.read(buffer,offset,length);
         if (readin != -1)
         {
            bodyBytesRead += readin;
            if (contentLength > 0)
            {
               if (bodyBytesRead == contentLength)
               {
                  local_close();
                  this.curStream.markDone();
               } 
            }
            return readin;
         }
         else
         {
            local_close();
            this.curStream.markDone();
            return -1;
         }
      }
      else
      {
         // Plain reads refresh lastTimestamp so that the idle timeout counts from the last body
         // read.
         lastTimestamp = System.currentTimeMillis();
         int ret = -1;
      
         //-- if the body bytes read equal the total content length, return
         //-- immediately!
         if (contentLength != -1 && bodyBytesRead == contentLength)
         {
            // Stopping exactly at Content-Length leaves the next response on the persistent socket
            // unread.
            return -1;
         }
         
         if (!chunked)
         {
            // Reads go straight to the socket, because body bytes already in buf were handed over
            // when curStream was built.
            ret = in.read(buffer,offset,length);
            if (ret != -1)
            {
               bodyBytesRead += ret;
               if (contentLength > 0)
               {
                  // Reaching Content-Length releases the connection and tells the cached stream
                  // the body is complete; local_close keeps the socket because nothing is left
                  // unread.
                  if (bodyBytesRead == contentLength)
                  {
                     //-- that's it, we're finished
                     local_close();
                     this.curStream.markDone();
                  } 
               }
               return ret;
            }
            else
            {
               return -1;
            }
           
         }
         else // chunk
         {            
            // The decoder strips chunk framing, and a result of zero or less is treated as the
            // terminating chunk.
            ret = decoder.read(buffer, offset, length);          
            
            if (ret > 0)
            {
               return ret;
            }
            else
            {
               //-- last chunk
               lastChunkLength = 0;
               // lastChunkLength was zeroed just above so that local_close does not force the
               // socket closed.
               this.curStream.markDone();
               
               local_close();
               return -1;
            }
         }
      }
   }
   
   public InputStream getInputStream(HttpURLConnection httpCon) throws IOException
   {
      // Returns the cached stream if this response was already started; otherwise it sends the
      // request and parses until the body begins, returning null when the socket yields no data.
      lastTimestamp = System.currentTimeMillis();
      curCon = httpCon;
      if (curStream != null)
         return curStream;
      
      curCon.prepareRequest();
      curCon.sendRequest();

      int cnt = 0;

      while (mode != 2) //-- BODY
      {
         if (pos == buf.length)
         {
            // When the buffer is full, the unfinished line from startTokenPos is moved to the
            // front. For example, with an 8192 byte buffer and startTokenPos 8000, 192 bytes move
            // to index 0, and pos and numRead become 192.
            System.arraycopy(buf,startTokenPos,buf,0,pos-startTokenPos);
            pos = buf.length - startTokenPos;
            startTokenPos = 0;
            numRead = pos;
         }
         
         int read = 0;
         
         try 
         {
            // When opened is false, read stays 0, so the method returns null below.
            if (opened)
               read = in.read(buf,numRead,buf.length-numRead);
            // End of stream with retry allowed leads to a new socket to the same address and port
            // and a resent request; cnt counts these reconnects.
            if ((read == -1) && curCon.getRetry())
            {
               //-- reconnect and send the request again
               cnt ++;
               
               simpleSocket = curCon.createSimpleSocket(
                   simpleSocket.getInetAddress(),
                   simpleSocket.getPort());
               
               in = simpleSocket.getInputStream();
               out = simpleSocket.getOutputStream();
               
               curCon.prepareRequest();
               curCon.sendRequest();
               read = in.read(buf,numRead,buf.length-numRead);
            }
            
         }
         catch (IOException ex)
         {
            read = -1;
         }
         
         // Zero or fewer bytes, including any IOException, ends the attempt with null.
         if (read <= 0)
         {
            return null;
         }
         
         numRead += read;
         
         while (pos < numRead)
         {
            if (mode == 2)
            {
               break;
            }
            
            // Steps over one CR and one LF; the flag stays set until a byte after them is present,
            // so a terminator split across two reads is still handled.
            if (skipCRLFs)
            {
               if (buf[pos] == 13)
                  pos++;
               if (pos < numRead)
                  if (buf[pos] == 10)
                     pos++;
               if (pos < numRead)
                  skipCRLFs = false;
            }
            else if (mode == 0) //-- statusline
            {
               // A malformed status line is kept in brokenStatuslineBuffer and parsing moves on to
               // headers; it only matters if a header line then fails.
               try 
               {
                  parseStatusLine();
               }
               catch (ProtocolException ex)
               {
                  
               }
               
            }
            else if (mode == 1) // header
            {
               try
               {
                  parseHeaderLine();
               }
               catch (ProtocolException ex)
               {                                        
                  if (brokenStatuslineBuffer != null)
                  {
                     // Tries candidates in the broken status line bytes, then in fresh 512 byte
                     // reads, until one candidate has been tried or the stream ends.
                     boolean parsingFailed = true;
                     while (parsingFailed)
                     {
                        for (int c = 0; c < brokenStatuslineBuffer.length; c++)
                        {
                           //-- an 'H' may start a status line
                           if (brokenStatuslineBuffer[c] == 72)
                           {
                              pos += c;
                              try 
                              {
                                 parseStatusLine();
                                 parsingFailed = false;
                              }
                              catch (ProtocolException excep)
                              {
                                 parsingFailed = false;
                              }
                           }
                        }
                        
                        if (parsingFailed)
                        {
                           brokenStatuslineBuffer = new byte[512];
                           if (in.read(brokenStatuslineBuffer,0,512) < 0)
                              parsingFailed = false;
                        }
                     }
                     
                     
                     // Whatever was recovered is then served as uncached HTML from the start of
                     // buf.
                     HttpResponse res = curCon.getResponse();
                     res.putHeader("Cache-Control","no-cache");
                     if (res.containsHeader("Content-Type"))
                        res.removeHeaders("Content-Type");
                     res.putHeader("Content-Type","text/html");
                     
                     curStream = 
                             HttpURLConnection.getGlobalConnectionManager().createInputStream(
                             this.curCon, this.cacheManager, this, buf, 0, numRead);   
                     return curStream;
                  }
               }
            }
         }
         // After more than three reconnects, the buffered bytes are served the same way, as
         // uncached HTML.
         if (cnt > 3)
         {
            
            HttpResponse res = curCon.getResponse();
            res.putHeader("Cache-Control","no-cache");
            if (res.containsHeader("Content-Type"))
               res.removeHeaders("Content-Type");
            res.putHeader("Content-Type","text/html");
            
            curStream = 
                 HttpURLConnection.getGlobalConnectionManager().createInputStream(
                 this.curCon, this.cacheManager, this, buf, 0, numRead);   
            return curStream;
         }
      }

      // Headers are complete here and pos is on the first body byte; bodyBytesRead counts the body
      // bytes that arrived together with the headers.
      contentLength = getContentLength();
      bodyBytesRead = numRead - bodyStartsAt;
      // Header values are compared case-insensitively. Afterwards the socket is kept for reuse
      // only when Connection is keep-alive, Proxy-Connection is not close, the body is not gzip,
      // and the body's end is known from Content-Length or chunking.
      chunked = "chunked".equalsIgnoreCase(
         curCon.getHeaderField("Transfer-Encoding"));

      //-- find out if it's zip
      zipMode = "gzip".equalsIgnoreCase(
          curCon.getHeaderField("Content-Encoding"));
          
      //-- find out if we need to force timeout
      forceTimeout = "close".equalsIgnoreCase(
          curCon.getHeaderField("Connection")) ||
          "close".equalsIgnoreCase(
            curCon.getHeaderField("Proxy-Connection")) ||
          !"keep-alive".equalsIgnoreCase(
            curCon.getHeaderField("Connection")) ||
          (zipMode) ||
          ((contentLength == -1) && (!chunked));
      
      //-- find out if we can locally time out....
      String val = curCon.getHeaderField("Keep-Alive");
      int newTimeout = -1;
      if (val != null)
      {
         /* keep-alive-token = "timeout" LWS "=" LWS delta-seconds
            timeout is what we need
         */
         int loc = val.lastIndexOf("timeout=");
         if (loc != -1)
         {
            // For example, with a Keep-Alive value of timeout=5, max=100 the digit scan stops at
            // the comma, num2 points at the 5, and localTimeout becomes 5 seconds.
            int num1 = loc + 8;
            int num2 = val.indexOf(",",num1);
            char lastChar = val.charAt(num1);
            while (Character.isDigit(lastChar))
            {
               num2 = num1;
               num1 ++;
               if (num1 >= val.length())
                  break;
               lastChar = val.charAt(num1);
            }
            try 
            {
               // A value that does not parse leaves localTimeout unchanged, and the exception is
               // printed.
               newTimeout = Integer.parseInt(val.substring(loc+8,num2+1));
               localTimeout = newTimeout;              
            }
            catch (Exception e){System.out.println(e);}
           
         }
      }    
      
      
      if (!chunked)
      {
         InputStream theStream;
         
         if (zipMode) //-- zip mode :)
         {
            // If the whole compressed body is already buffered, it is inflated directly from buf.
            if (contentLength != -1 && numRead-pos >= contentLength)
            {
               embedData(readZIPFully(
                 new GZIPInputStream(new ByteArrayInputStream(buf,pos,numRead-pos))));
               // After embedData the inflated body sits in buf with its length as contentLength,
               // so it is served as a plain body that has been fully read.
               zipMode = false;
            }
            else
            {
               // Otherwise the missing part is fetched. With Content-Length 5000 and 1200 bytes
               // buffered, readNBytes reads 3800 more; without a length, the socket is read to its
               // end. The buffered bytes are then placed in front through a SequenceInputStream.
               if (contentLength != -1)
               {
                  theStream = new ByteArrayInputStream(readNBytes(in,contentLength-(numRead-pos)));
               }
               else
               {
                  theStream = in;
               }
                  
               if (numRead > pos)
                  embedData(readZIPFully(
                    new GZIPInputStream(new SequenceInputStream(new ByteArrayInputStream(buf,pos,numRead-pos),
                         theStream))));
               else
                  embedData(readZIPFully(new GZIPInputStream(theStream)));             
            }
         }
         
         // The stream receives the buffered body bytes from pos to numRead; later bytes come
         // through read.
         curStream = 
                 HttpURLConnection.getGlobalConnectionManager().createInputStream(
                 this.curCon, this.cacheManager, this, buf, pos, numRead-pos);
         if (contentLength > 0)
         {
            if (bodyBytesRead == contentLength)
            {
               //-- that's it, we're finished
               local_close();
               this.curStream.markDone();
            } 
         }
      }
      else //-- chunk
      {
         startindex = pos;
         lastreadindex = numRead;
         
         if (referenceVector == null)
         {
            referenceVector = new Vector(1);
         }
         else
         {
            referenceVector.removeAllElements();
         }
         referenceVector.addElement(buf);
         // The decoder consumes the chunked bytes already in buf first, then continues from the
         // socket stream.
         decoder = new ChunkDecoderInputStream(referenceVector, startindex, lastreadindex - startindex, in);

         byte[] subBuf = new byte[1000];
         // The first decoded block, up to 1000 bytes, is read now and becomes the initial content
         // of the stream; lastChunkLength holds its size or -1.
         lastChunkLength = decoder.read(subBuf, 0, subBuf.length);
         

         if (zipMode) //-- zip mode
         {
            // The collect buffer is at least the read buffer size; with a 4096 byte setting and a
            // 1000 byte first block, it holds 4096 bytes with 1000 filled.
            int initialBufferSize = connectionManager.getReadBufferSize();
            byte[] readNIB = null;
            if (lastChunkLength != -1)
            {
               readNIB = new byte[((lastChunkLength > initialBufferSize)
                 ?(lastChunkLength):(initialBufferSize))];
               System.arraycopy(subBuf,0,readNIB,0,lastChunkLength);
            }
            else
            {
               readNIB = new byte[((lastChunkLength > initialBufferSize)
                 ?(lastChunkLength):(initialBufferSize))];
            }
            int filled = (lastChunkLength!=-1)?lastChunkLength:0;
            int a;
            
            while ((a = decoder.read(readNIB, filled, readNIB.length - filled)) != -1)
            {
               if (a > 0)
               {
                  filled += a;
                  if (filled == readNIB.length)
                  {
                     //-- realloc
                     if (readNIB.length > Integer.MAX_VALUE / 2
                         || !MemoryManager.getInstance().canAllocate(readNIB.length*2))
                        throw new ICEException(2,1,2);
                     // Growth doubles the array and fails with ICEException when the new size
                     // would overflow or the memory manager refuses it.
                     byte[] realloc = new byte[readNIB.length*2];
                     System.arraycopy(readNIB,0,realloc,0,readNIB.length);
                     readNIB = realloc;
                  }
               }
            }
            
            //-- force trim
            if (filled < readNIB.length)
            {
               byte[] r = new byte[filled];
               System.arraycopy(readNIB,0,r,0,filled);
               readNIB = r;
            }
            // The whole decoded gzip body is inflated into buf, after which the response is
            // treated as neither chunked nor compressed.
            embedData(readZIPFully(new GZIPInputStream(new ByteArrayInputStream(readNIB))));
            zipMode = false;
            chunked = false;
            
            /* create input stream full thing and return, such as normal */
            
            curStream = 
                 HttpURLConnection.getGlobalConnectionManager().createInputStream(
                 this.curCon, this.cacheManager, this, buf, pos, numRead-pos);
         
            if (contentLength > 0)
            {
               if (bodyBytesRead == contentLength)
               {
                  //-- that's it, we're finished
                  local_close();
                  this.curStream.markDone();
               } 
            }
            return curStream;
         }
         
         // For plain chunked bodies the stream starts with the first decoded block, and the rest
         // comes through read.
         curStream = 
                 HttpURLConnection.getGlobalConnectionManager().createInputStream(
                 this.curCon, this.cacheManager, this, subBuf, 0, 
                     (lastChunkLength != -1)?lastChunkLength:0);
      }
      return curStream;
   }
   
  //--------------------------------------------------------------------------------
  // Private Helper Methods
  //--------------------------------------------------------------------------------

   private int getContentLength()
   {
      // Returns -1 when the header is absent or not a number, because the parseInt failure is
      // swallowed.
      int length = -1;
      String value = curCon.getHeaderField("Content-Length");
      try 
      {
         length = Integer.parseInt(value);
      }
      catch(Exception ex){}
      return length;
   }

      /**
       * Scans to the first CR or LF; if none is buffered yet, it returns with mode unchanged so
       * the caller reads more. On a parse error, the bytes from the buffer start are saved, the
       * parser still advances to header mode, and the exception is rethrown.
       */
      private void parseStatusLine()
                throws ProtocolException
      {
         while (pos < numRead)
         {
            if (buf[pos] == 10 || buf[pos] == 13)
               break;
            else
               pos++;
         }
         if (pos < numRead)
         {
            try 
            {
               
               HttpResponse res = HttpParser.parseStatusLine(new String(buf,startTokenPos,
                                                                        pos-startTokenPos));
               curCon.setResponse(res);
               // A 100 status turns on continueMode, so another status line is expected after its
               // headers.
               continueMode = (res.getStatusCode()==100);
            }
            catch (ProtocolException ex)
            {
               brokenStatuslineBuffer = new byte[pos];
               System.arraycopy(buf,0,brokenStatuslineBuffer,0,pos);
               startTokenPos = pos;
               skipCRLFs = true;
               mode = 1;
               throw ex;
            }
            startTokenPos = pos;
            skipCRLFs = true;
            mode = 1;
         }
      }

      /**
       * A line ends at an LF followed by anything other than space or tab, so folded continuation
       * lines stay in the same header. For a header, then CR, LF, then C, the cursor stops back on
       * the LF and the text passed on ends with the CR; an LF followed directly by CR or LF is the
       * blank line that ends the headers.
       */
      private void parseHeaderLine()
                throws ProtocolException
      {
         boolean markerFound = false;
         if (continueMode)
            posStore = pos;
         while (pos < numRead)
         {
            byte chara = buf[pos];
            if (markerFound)
            {
               if (chara == 32 || chara == 9)
                  markerFound = false;
               else if (chara == 13)
               {
                  // Skipping the CR and its LF puts pos on the first body byte, which is recorded
                  // as bodyStartsAt.
                  pos+=2;
                  mode = 2;
                  if (continueMode)
                  {
                     mode = 0;
                     continueMode = false;
                  }
                  bodyStartsAt = pos;
                  break;
               }
               else if (chara == 10)
               {
                  pos += 1;
                  mode = 2;
                  if (continueMode)
                  {
                     mode = 0;
                     continueMode = false;
                  }
                  bodyStartsAt = pos;
                  break;
               }
               else
               {
                  pos--;
                  break;
               }
            }
            if (chara == 10)
            {
               markerFound = true;
            }
            pos++;
            
            // Near the end of the buffered data, more bytes are read in so that the byte after an
            // LF can be examined.
            if (pos == numRead-1)
            {
               int read = -1;
               try 
               {
                  read = in.read(buf,numRead,buf.length-numRead);
               }
               catch (IOException e){}
               if (read > 0)
                  numRead += read;
            }
         }
         
         //-- in continue mode, a header block that advanced only a single
         //-- byte ends the interim response
         if (continueMode && pos == posStore+1)
         {
            pos++;
            mode = 0;
            continueMode = false;
         }
         
         if (pos <= numRead)
         {
            // The line goes to curCon; a rejected line is saved in brokenHeaderLineBuffer and
            // reported as a ProtocolException to the recovery in getInputStream.
            if (!curCon.parseHeaderLine(new String(buf,startTokenPos,
                                                  pos-startTokenPos)))
            {
               //-- failed
               
               brokenHeaderLineBuffer = new byte[pos-startTokenPos];
               System.arraycopy(buf,startTokenPos,
                               brokenHeaderLineBuffer,0,pos-startTokenPos);
               startTokenPos = pos;
               if (mode == 2)
                  skipCRLFs = false;
               else
                  skipCRLFs = true;
               throw new ProtocolException("Header line parse failed.");
            }
            startTokenPos = pos;
            // Terminators are skipped only between header lines; in body mode pos already sits
            // past the blank line.
            if (mode == 2)
               skipCRLFs = false;
            else
               skipCRLFs = true;
         }
      }
       
      private byte[] readZIPFully(GZIPInputStream zip)
      {
         // Inflates into an array that doubles when full. It stops at end of stream, after two
         // zero-length reads, on an IOException, or when growth is refused, keeping whatever was
         // read; the result is trimmed to the exact count.
         int initialBufferSize = connectionManager.getReadBufferSize();
         byte[] buffer = new byte[initialBufferSize];
         
         int pos = 0,read;
         int timeout = 0;
         
         try
         {
            while ((read = zip.read(buffer,pos,buffer.length - pos)) != -1)
            {
               //-- give up after two empty reads
               if (timeout == 2)
                  break;
                  
               if (read == 0)
               {
                  timeout ++;
                  continue;
               }
                  
               pos += read;
               if (pos == buffer.length)
               {
                  //-- realloc
                  if (buffer.length > Integer.MAX_VALUE / 2
                      || !MemoryManager.getInstance().canAllocate(buffer.length*2))
                     break;
                  byte[] realloc = new byte[buffer.length*2];
                  System.arraycopy(buffer,0,realloc,0,buffer.length);
                  buffer = realloc;
               }
            }
         }
         catch (IOException e){}
         if (pos < buffer.length)
         {
            //-- force trim
            byte[] r = new byte[pos];
            System.arraycopy(buffer,0,r,0,pos);
            buffer = r;
         }
         return buffer;
      }
      
      private void embedData(byte[] newData)
      {
         // Replaces buf with a complete body and sets the counters so the body counts as fully
         // read from index 0.
         buf = newData;
         contentLength = buf.length;
         bodyBytesRead = buf.length;
         pos = 0;
         numRead = buf.length;
      }
      
      private byte[] readNBytes(InputStream is, int amount)
      { 
        // Reads up to amount bytes into an array that grows to at most amount. For example, amount
        // 10000 with a 4096 byte start grows to 8192, then to 10000 because 8192 exceeds the 1808
        // bytes still missing. It ends early at end of stream, on an error, or after two zero
        // reads, and returns only the bytes received.
        int initialSize = Math.max(1, connectionManager.getReadBufferSize());
        byte[] ret = new byte[Math.max(0, Math.min(amount, initialSize))];
        int bytesRead = 0;
        int read = 0;
        int timeout = 0;
        
        while ((read >= 0) && (bytesRead < amount))
        {
            if (timeout == 2)
               break;
            if (bytesRead == ret.length)
            {
               int newSize = (ret.length > amount - ret.length)
                  ? amount : Math.max(1, ret.length*2);
               byte[] realloc = new byte[newSize];
               System.arraycopy(ret,0,realloc,0,bytesRead);
               ret = realloc;
            }
            try 
            {
               read = is.read(ret,bytesRead,ret.length-bytesRead);
            }
            catch (Throwable e)
            {
               Debug.trace("ice.net.PersistentConnection: " + e);
               read = -1;
            }
            if (read > 0)
               bytesRead += read;
            else if (read == 0)
               timeout ++;
        }
        byte[] ret2 = new byte[bytesRead];
        System.arraycopy(ret,0,ret2,0,bytesRead);
        return ret2;
     }
}
