/*
 * Implements the Orbix wire protocol for the ORB: it frames outgoing requests and replies, parses
 * incoming messages and runs the connection handshake. Every message starts with a big-endian size
 * word counting only the bytes after it, then a type word and a sequence number. incomingMessage
 * reads the size, pulls in the body, runs it through the connection's incoming transformer and
 * sends it to the handshake, server-request or response path by type. Requests get their header
 * from buildReqHeader, and updateMsg rewrites the size word once the body is marshalled.
 * Connections go through configureConnection (a daemon lookup for the port), openConnection and
 * completeConnection, which swaps connect messages and enters the connection in the ORB's
 * connection table.
 */
package IE.Gallerel.OrbixWeb.OrbixProt;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;
import IE.Gallerel.OrbixWeb.CORBA.ClientConnection;
import IE.Gallerel.OrbixWeb.CORBA.DaemonMgr;
import IE.Gallerel.OrbixWeb.CORBA.ErrorMsgs;
import IE.Gallerel.OrbixWeb.CORBA.MarshalBuffer;
import IE.Gallerel.OrbixWeb.CORBA.ObjectRef;
import IE.Gallerel.OrbixWeb.CORBA.Protocol;
import IE.Gallerel.OrbixWeb.CORBA.Request;
import IE.Gallerel.OrbixWeb.CORBA.Response;
import IE.Gallerel.OrbixWeb.CORBA.ServerRequest;
import IE.Gallerel.OrbixWeb.CORBA.SocketConnection;
import IE.Gallerel.OrbixWeb.CORBA.octetSeqHolder;
import IE.Gallerel.OrbixWeb.Features.IT_reqTransformer;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.SystemException;

/**
 * The OrbixProt protocol class
 */

public class OrbixProt implements Protocol {
  // ------------- message fields -----------------------------------------+

  final static int Request = 0;
  /**
   * Type codes are read from the word after the size word. A Reply is handed on as type 0, and any
   * type not listed here still falls into the response path.
   */
  final static int Reply = 1;
  /**
   * Despite its name, incomingMessage treats type 3 as the peer's connect handshake, recording it
   * and answering with a connect message.
   */
  final static int CloseConnection = 3;

  /**
   * Fixed bytes that sendConnectMessage writes straight after the size word, ahead of the connect
   * message strings; extractConnectMessageBody skips the same 20 bytes when reading.
   */
  static byte[] header =
    { 0, 0, 0, 3,
      0, 0, 0, 1,
      0, 0, 0, 1,
      0, 0, 0, 0, 0, 0, 0, 0 };

  /**
   * Only its length is used, when sendConnectMessage sizes its buffer.
   */
  static byte[] footer = { 0, 0, -128, -128, 0, 0, 0, 6 };

  /**
   * Canned reply body for a MARSHAL system exception, which marshalExBuffer wraps so callers can
   * unmarshal it like a received reply. The 23-byte name is followed by one zero byte so the next
   * word starts on a four-byte boundary (8+23+1=32).
   */
  public static byte[] fixed_marshal_buffer =
  { 0, 0, 0, 2,
    0, 0, 0, 23,   // length of string
    'C', 'O', 'R', 'B','A',':',':','S','t','E','x','c','e','p',':',':','M','A','R','S','H','A','L',
    0,
    0, 0, 0, 0,
    0, 0, 0, 2,
    0, 0, 0, 0 };

  /**
   * Same layout as the MARSHAL body, but the 28-byte name needs no padding (8+28=36).
   * timeoutBuffer returns it, and its minor code is different.
   */
  public static byte[] fixed_timeout_buffer =
  { 0, 0, 0, 2,
    0, 0, 0, 28, // length of string
    'C', 'O', 'R', 'B','A',':',':','S','t','E','x','c','e','p',':',':','C','O','M','M','_','F','A','I','L','U','R','E',
    0, 0, 39, 103, // minor code
    0, 0, 0, 2,
    0, 0, 0, 0
   };

  /**
   * Identical to the timeout body except for the minor code; failureBuffer returns it.
   */
  public static byte[] fixed_failure_buffer =
  { 0, 0, 0, 2,
    0, 0, 0, 28, // length of string
    'C', 'O', 'R', 'B','A',':',':','S','t','E','x','c','e','p',':',':','C','O','M','M','_','F','A','I','L','U','R','E',
    0, 0, 39, 97, // minor code
    0, 0, 0, 2,
    0, 0, 0, 0
   };

  /**
   * MARSHAL layout with its own minor code, returned by wonderwallBuffer.
   */
  public static byte[] fixed_wwall_xformer_failed_buffer =
	{ 0, 0, 0, 2,
	  0, 0, 0, 23, // length of string
	  'C', 'O', 'R', 'B','A',':',':','S','t','E','x','c','e','p',':',':','M','A','R','S','H','A','L',
      0,
      0, 0, 47, -114, // minor code
      0, 0, 0, 2,
      0, 0, 0, 0
	};


  // ------------------------------------------------------------------------
  //  Miscellaneous methods
  // ------------------------------------------------------------------------

  public int targetProtocol(){ return 0;}

  public boolean resultFirst(){
    return false;
  }

  // ------------------------------------------------------------------------
  //  Connection messages
  // ------------------------------------------------------------------------

  public void incomingMessage(ClientConnection conn, byte[] msg){

    // msg holds just the size word; the body is received separately into a buffer of exactly this
    // size.
    int pkt_byte_size = getIntFromArray(msg,0);

    conn.log("orbix protocol incoming message header, size = "+pkt_byte_size,
                false);

    // A size word with its top bit set reads as negative and is rejected here, as is zero, before
    // any allocation is tried.
    if(pkt_byte_size <= 0){
      conn.log("orbix protocol icoming message too large, can't allocate enough memory", false);
      throw new COMM_FAILURE();
    }

    // allocate array

    byte[] buf=null;
    // An allocation failure is a java.lang.Error, not an Exception, so it is caught here and
    // turned into a COMM_FAILURE the caller can handle.
    try{
      buf = new byte[pkt_byte_size];
    } catch (java.lang.Error e){
      conn.log("orbix protocol icoming message too large, can't allocate enough memory", false);
      throw new COMM_FAILURE();
    }

    // receive the message
    conn.receiveBuffer(buf, 0, pkt_byte_size);

    // apply the incoming transformer
    buf = conn.doIncomingTransformer(buf);
    // The transformer may change the length, so the coders below use this length rather than
    // pkt_byte_size.
    int transformed_size = buf.length;

    // Type and sequence number are the first two words of the transformed body, so the payload
    // always starts at offset 8.
    int pkt_type = getIntFromArray(buf,0);

    int seqn = getIntFromArray(buf,4);

    conn.log("orbix protocol message type = "+pkt_type+", seqn = "+seqn,true);

    switch(pkt_type){

    // Record the peer's identity on conn, then reply with this side's own connect message.
    case CloseConnection:
      conn.log("handling connect message", true);
      extractConnectMessageBody(conn,buf,8);
      sendConnectMessage(conn);
      break;

    case Request:
      conn.log("unmarshalling request header",true);
      ServerRequest  sreq = createServerRequest(buf, transformed_size, 8, seqn, conn);

      // With direct dispatch the request runs on this receiving thread; otherwise it is queued in
      // the ORB's request cache.
      if(conn.orb().config().get_DIRECT_DISPATCH()){
	conn.orb().processRequest(sreq);
      }else{
	conn.orb().requestCache().cache_request(sreq);
      }
      break;

    case Reply:
     // Replies fall through with their type reset to 0, while unknown types reach Response with
     // their raw value.
     pkt_type= 0;
    default:
      HDRcoder hcoder = new HDRcoder(buf,transformed_size, false, conn.orb());
      hcoder.position(8);

      // The coder is positioned past type and sequence number, so the Response reads straight from
      // the reply body.
      conn.cacheResponse(new Response(hcoder,pkt_type,seqn,null));
      break;
    }
  }

  // ------------------------------------------------------------------------
  //  Marshalling methods
  // ------------------------------------------------------------------------

  public MarshalBuffer getCoder(){
    return new HDRcoder();
  }

  public MarshalBuffer getCoder(Request req){
    return new HDRcoder(req.orb());
  }

  public void handleSpecialMsg(Request req){
  }

  /**
   * Locks req as buildReqHeader does. The size word excludes itself: a coder length of 120 stores
   * 116 at offset 0.
   */
  public void updateMsg(Request req){
    synchronized(req){
      HDRcoder hcoder = (HDRcoder) req.coder;
      int buf_size = req.coder.length() - 4;

      storeIntInArray(hcoder.buffer(),0,buf_size);
    }
  }

  // ------------------------------------------------------------------------
  //  Server request factory
  // ------------------------------------------------------------------------

  public ServerRequest createServerRequest(byte[] _buf, int buf_size, int pos, int _seqn, ClientConnection _cconn){
      // Fields are read in the order buildReqHeader writes them, starting at pos (8, past type and
      // sequence number); the host is read only to move past it, and the coder is left at the
      // first argument.
      HDRcoder coder = new HDRcoder(_buf, buf_size, false, _cconn.orb());
      coder.position(pos);
      coder.read_char(); // endian
      coder.read_char(); // endian
      boolean _is_dii       = coder.read_boolean(); // dii
      String _marker        = coder.read_string();
      coder.read_string(); // host
      String _interface_name= coder.read_string();
      String _operation     = coder.read_string();
      boolean _is_oneway    = coder.read_boolean();

      _cconn.log("received an Orbix protocol request...", true);

      _cconn.log("  message sequence number: "+_seqn, true);
      _cconn.log("  dii : "+_is_dii, true);
      _cconn.log("  marker: "+_marker, true);
      _cconn.log("  interface : "+_interface_name, true);
      _cconn.log("  operation name: "+_operation, true);
      _cconn.log("  oneway : "+_is_oneway, true);

      // The coder, now at the start of the arguments, passes to the ServerRequest together with
      // the connection and its remote user.
      return new ServerRequest(_marker,
                               _interface_name,
                               _cconn.orb().myServer(),
		                       _seqn,
                               _operation,
			                   _is_oneway,
                               _is_dii,
                               coder,
                               _cconn,
			                   _cconn.remote_user,
                               this,
                               (byte) 0);
  }





  // ------------------------------------------------------------------------
  //  Marshalling buffer modifier methods
  // ------------------------------------------------------------------------

  public byte[] buildReqHeader(Request req, IntHolder pos_ptr){
    req.log( "building request header for Orbix protocol", true);

    byte[] buf;
    synchronized(req){

      BaseObject obj = req.getObj();
      String _marker          = obj._marker();
      String _host            = obj._interfaceHost();
      String _interface_name  = obj._interfaceMarker();

      // 44 bytes cover eleven words: size, type, sequence number, two endian words, dii flag, four
      // string length words and the oneway word.
      int buf_size = (44 + // fixed fields + four length words + oneway flag
                      _marker.length()        +
                      _host.length()          +
                      _interface_name.length()+
                      req.getOperation().length());

      // Each string is padded to four bytes as storeStringInArray pads it; a 5-character marker
      // takes 5 bytes plus 3 padding.
      if(_marker.length()%4 != 0)
        buf_size += (4 - (_marker.length()%4));

      if(_host.length()%4 != 0)
        buf_size += (4 - (_host.length()%4));

      if(_interface_name.length()%4 != 0)
        buf_size += (4 - (_interface_name.length()%4));

      if(req.getOperation().length()%4 != 0)
        buf_size += (4 - (req.getOperation().length()%4));

      // storeStringInArray writes an empty string as length 1 plus a zero word, 8 bytes rather
      // than the 4 of a bare length word, hence the extra 4.
      if(_marker.length() == 0)             buf_size += 4;
      if(_host.length() == 0)               buf_size += 4;
      if(_interface_name.length() == 0)     buf_size += 4;
      if(req.getOperation().length() == 0)  buf_size += 4;

      // allocate at least the configured buffer size
      buf = new byte[buf_size < req.orb().config().get_BUFFER_SIZE()
                     ? req.orb().config().get_BUFFER_SIZE() : buf_size];

      // store packet size
      storeIntInArray(buf, 0, buf_size-4);

      // store request type here
      storeIntInArray(buf, 4, 0);

      // Offsets 0 and 4 hold the size and type words just written.
      int ptr = 8;

      // store seqn here
     storeIntInArray(buf, ptr, req._get_seqn());

      ptr += 4;

      // The first two characters of the object's stringified form are stored as full words,
      // character 1 before character 0.
      String ior = obj._object_to_string(0);
      char endian_1 = ior.charAt(1);
      char endian_0 = ior.charAt(0);

      storeIntInArray(buf, ptr, endian_1);

      ptr += 4;

      storeIntInArray(buf, ptr, endian_0);

      ptr += 4;

      // This zero sits where createServerRequest reads the dii flag.
      storeIntInArray(buf, ptr, 0);

      ptr += 4;

	// Each store returns the bytes it used, length word and padding included, so ptr stays
	// aligned.
	int l1 = storeStringInArray(buf,ptr,_marker);

        ptr += l1;

        int l2 = storeStringInArray(buf,ptr,_host);

        ptr += l2;

        int l3 = storeStringInArray(buf,ptr,_interface_name);

        ptr += l3;

        int l4 = storeStringInArray(buf,ptr,req.getOperation());

        ptr += l4;

      storeIntInArray(buf,ptr,0);  // oneway is false as yet
                                   // temporary storage at end of header

      req.oneway_index = ptr;

      // ptr now points past the oneway word, where the arguments begin; the buffer may be larger
      // than buf_size, since it is at least BUFFER_SIZE bytes.
      ptr += 4;

      // store start of data here

      pos_ptr.value = ptr;
    }
    return buf;
  }

  public void buildReply(ServerRequest req){
    req.log( "building reply header for Orbix protocol", true);
    synchronized(req){
      // A zero goes in the size word position, then the type word: 2 for exception types 1 to 3,
      // with an extra word 2 for types 2 and 3, and 1 for a normal reply.
      req.coder.write_long(0);
      switch(req._exceptionType){
      case 1:
        req.coder.write_long(2);
        req.coder.write_long(req._get_seqn());
        break;
      case 2:
      case 3:
        req.coder.write_long(2);
        req.coder.write_long(req._get_seqn());
        req.coder.write_long(2);
        break;
      default:
        req.coder.write_long(1);
        req.coder.write_long(req._get_seqn());
        // For dynamic requests the return type code string follows the sequence number.
        if(req.isDynamic()){
          req.coder.write_string(req._return_tc);
        }
        break;
      }
    }
  }

  public void buildRequest(Request req){
    synchronized(req){
      // The initial value 1 is always overwritten by buildReqHeader; the coder then takes the new
      // buffer and continues marshalling at the argument offset.
      IntHolder pos_ptr = new IntHolder(1);
      byte[] buf= buildReqHeader(req, pos_ptr);
      req.coder.replace(buf,pos_ptr.value,false);
    }
  }

  // ------------------------------------------------------------------------
  //  connection methods
  // ------------------------------------------------------------------------

  public void configureConnection(ClientConnection conn, ObjectRef _obj){
    synchronized(conn){
      // An already open connection needs no setup; the lock is held only for this check.
      if(conn.is_open) return;
    }
    conn.useIIOP(false);
    // For a connection to a daemon, the port comes from the connection table; any other server is
    // looked up through the daemon on its host.
    if(conn._isDaemon){
      conn.port = conn.orb().connect_table().getHostPort(conn.host);
    }else{
      conn.log("get implementation details for server \"" + conn.server + "\" on host \"" + conn.host + "\" (marker=\"" + _obj._marker() + ")\"", true);

      // make a connection to the local daemon on that host
      DaemonMgr d =  conn.orb().connect_table().get_daemon(conn.host);

      // get server port and activation policy from daemon
      StringHolder imp_name = new StringHolder();
      StringHolder imp_path = new StringHolder();
      StringHolder imp_port = new StringHolder();
      StringHolder imp_policy = new StringHolder();

      d.getImplementationDetails(conn.server,_obj._marker(),"",imp_name,imp_path,imp_port,imp_policy);

      // parseInt throws NumberFormatException if the daemon returns a non-numeric port.
      conn.port = Integer.parseInt(imp_port.value);
      conn.policy = imp_policy.value;

      // hold on to the daemon connection if asked to do so
      if(conn.orb().config().get_KEEP_ALIVE_FORWARDER_CONN() ||
	 d._get_key() == null){
	conn.daemon_conn = conn.orb().connect_table().holdConnection(d,0);
      }else{
	conn.orb().closeConnection(d);
      }
    }
     // An empty host is rejected only after the daemon lookup, so any held daemon connection is
     // released before the COMM_FAILURE is thrown.
     if(conn.host.length() == 0){
      if(conn.daemon_conn != null){
        conn.orb().connect_table().releaseConnection(conn.daemon_conn);
      }
      conn.daemon_conn = null;
      throw new org.omg.CORBA.COMM_FAILURE(conn.host,10086,CompletionStatus.COMPLETED_NO);
    }

  }

  public SocketConnection openConnection(ClientConnection conn, String host, int port)
    throws Exception{
    return conn.OrbixProtConnect(host,port);
  }

  public void completeConnection(ClientConnection conn){
    // The client speaks first: it sends its connect message, then blocks for the peer's reply. Any
    // system exception closes the connection and comes back as COMM_FAILURE 12083.
    try{
      sendConnectMessage(conn);
      readConnectMessage(conn);
    }catch(SystemException ex){
      conn.close(false,new String("POOP connection error; keeping conn table entry: "+conn));
      conn.log("connection failed during connect message exchange",false);
      ex.printStackTrace();
      throw new COMM_FAILURE(ErrorMsgs.getMessage(12083,null),
			     12083,
			     CompletionStatus.COMPLETED_NO);
    }

    // The handshake succeeded, so the daemon connection held by configureConnection is no longer
    // needed.
    if(conn.daemon_conn != null){
      conn.orb().connect_table().releaseConnection(conn.daemon_conn);
    }
    conn.daemon_conn = null;
  }

  public String getOpenMsg(ClientConnection conn){
    return "New Connection ("+conn.host+","+conn.server+", "+conn.remote_marker+","+","+"pid="+conn.remote_pid+")";
  }

  public String getCloseMsg(ClientConnection conn){
    return "End of Connection ("+conn.host+","+conn.server+","+conn.remote_user+
      ",pid="+conn.remote_pid+")";
  }

  // Routine to perform optional transformations
  // on outgoing messages

  public byte[] transformOut(IT_reqTransformer transformer, byte[]  buf, IntHolder iptr, Request req, ClientConnection conn){
    // The size word is left out of the transformation. With iptr at 100, 96 bytes are transformed;
    // if 120 come back, a 124-byte buffer carries size word 120 and iptr becomes 124.
    if(req !=null && req.diagOn())
      req.log("transformation of Orbix protocol message required",true);

    // transform everything after the size word
    byte[] buffer = new byte[iptr.value-4];
    System.arraycopy(buf,4,buffer,0,iptr.value-4);
    octetSeqHolder message = new octetSeqHolder(buffer);
    boolean flag = transformer.transform(message,conn.host,true,req);
    // A failed transform aborts the send with the transformer's own error text.
    if(!flag){
      throw new COMM_FAILURE(transformer.transform_error(),
			     10097,CompletionStatus.COMPLETED_NO);
    }
    buffer = message.value;
    byte[] buf2 = new byte[buffer.length+4];
    storeIntInArray(buf2,0,buffer.length);
    System.arraycopy(buffer,0,buf2,4,buffer.length);
    iptr.value=buffer.length+4;
    return buf2;
  }

  public byte[] transformIn(IT_reqTransformer transformer, byte[] buf, ClientConnection conn){
	  // Offset 0 is used because incoming buffers no longer hold the size word, which was read
	  // separately.
	  return conn.incomingTransform(transformer, buf,0);
  }

  public int daemonPort(ClientConnection con){
    return con.orb().config().get_ORBIXD_PORT();
  }

  public boolean canHaveTypeCode(){
    return true;
  }

  public MarshalBuffer failureBuffer(ClientConnection conn){
    return new HDRcoder(fixed_failure_buffer,fixed_failure_buffer.length, false, conn.orb());
  }

  public MarshalBuffer timeoutBuffer(ClientConnection conn){
    return new HDRcoder(fixed_timeout_buffer,fixed_timeout_buffer.length, false, conn.orb());
  }

  public MarshalBuffer marshalExBuffer(ClientConnection conn){
    return new HDRcoder(fixed_marshal_buffer,fixed_marshal_buffer.length, false, conn.orb());
  }
  public MarshalBuffer wonderwallBuffer(ClientConnection conn){
	  return new HDRcoder(fixed_wwall_xformer_failed_buffer,fixed_wwall_xformer_failed_buffer.length, false, conn.orb());

  }

  public void sendConnectMessage(ClientConnection conn){
    // send the connect message...
    String  host = conn.orb().myHostname();
    String  server = conn.orb().myServer();
    // "*" is used as the marker when the ORB has no BOA.
    String  marker  = "*";

    if(conn.orb().boa() != null)
      marker = conn.orb().boa().myMarkerName();

    String  method = conn.orb().myMethodName();

    int user_len = conn.user_name.length();
    int serv_len = server.length();
    int host_len = host.length();
    int meth_len = method.length();
    int mark_len = marker.length();

    int message_len = (8 ) +                  // pkt size + endian
      header.length + footer.length +       // static headers
      host_len + user_len + serv_len + mark_len + meth_len + (4*3) +
      // now for the padding
      (4-host_len%4)+(4-user_len%4)+(4-serv_len%4)+(4-mark_len%4)+(4-meth_len%4);

    HDRcoder hcoder = new HDRcoder(message_len+4, conn.orb());
    hcoder.array_marshal(true);

    // pkt size
    hcoder.write_long(message_len);

    // some more header
    hcoder.write_octet_array(header,0,header.length);

    // message parameters
    hcoder.write_string(server);
    // Strings go out in the order extractConnectMessageBody reads them: server, marker, method,
    // then host, user name, process id and a flags word.
    hcoder.write_string(marker);
    hcoder.write_string(method);

    // end of header

    hcoder.write_string(host);
    hcoder.write_string(conn.user_name);
    hcoder.write_long(conn.orb().myPid());
    hcoder.write_long(6);

   // the header is in place

    IntHolder iptr = new IntHolder(hcoder.length());

    // The size word is recomputed from the coder's real length, replacing the estimate in
    // message_len.
    storeIntInArray(hcoder.buffer(),0,iptr.value-4);

    // The transformer may swap the buffer and update iptr, so the send length comes from iptr.
    byte[] buf = conn.doOutgoingTransformer(hcoder.buffer(),iptr,null);
    conn.sendBuffer(buf,0,iptr.value);
  }

  public void readConnectMessage(ClientConnection conn){

    // determine the buffer size
    byte[] buf = new byte[4];
    // Two reads, as in incomingMessage: first the four-byte size word, then exactly that many body
    // bytes.
    conn.receiveBuffer(buf,0,buf.length);
    int pkt_byte_size = getIntFromArray(buf,0);

    if(pkt_byte_size <= 0){
      throw new COMM_FAILURE(ErrorMsgs.getMessage(12083,null),
			     12083,
			     CompletionStatus.COMPLETED_NO);
    }
    buf = new byte[pkt_byte_size];
    conn.receiveBuffer(buf,0,buf.length);

    buf = conn.doIncomingTransformer(buf);
    // A transformer that returns nothing is treated as a failed handshake.
    if(buf.length == 0){
      throw new COMM_FAILURE(ErrorMsgs.getMessage(12083,null),
			     12083,
			     CompletionStatus.COMPLETED_NO);
    }
    // Type and sequence number are skipped; the connect body starts at offset 8.
    getIntFromArray(buf,0); // message type
    getIntFromArray(buf,4); // seqn
    extractConnectMessageBody(conn, buf, 8);
  }

  protected void extractConnectMessageBody(ClientConnection conn, byte[]buf, int pos){

    int user_len=0, serv_len=0, host_len=0, meth_len=0, mark_len=0;

    // These three words bring reading to offset 20, just past where sendConnectMessage's fixed
    // header ends.
    getIntFromArray(buf,pos);
    getIntFromArray(buf,pos+4);
    getIntFromArray(buf,pos+8);
    pos+=12;

    StringHolder buffer = new StringHolder();

    // message parameters
    serv_len = getStringFromArray(buf,pos,buffer);
    pos+=serv_len;

    // server
    conn.server = buffer.value;

    mark_len = getStringFromArray(buf,pos,buffer);
    pos+=mark_len;

    conn.remote_marker = buffer.value;

    // method
    meth_len = getStringFromArray(buf,pos,buffer);
    pos+=meth_len;

    // host
    host_len = getStringFromArray(buf,pos,buffer);
    pos+=host_len;

    user_len = getStringFromArray(buf,pos,buffer);
    pos+=user_len;

    conn.remote_user = buffer.value;

    conn.remote_pid = getIntFromArray(buf,pos);
    pos+=4;

    getIntFromArray(buf,pos); // flags
    pos+=4;

    conn.orb().connect_table().map_host(conn.host);
    // policy is set only by configureConnection's daemon lookup: "shared" gives "*", "per_method"
    // gives "_per_method_", any other value the peer's marker, and no policy gives "*".
    if(conn.policy != null){
      if(conn.policy.equals("shared"))
	conn.marker = "*";
      else if(conn.policy.equals("per_method"))
	conn.marker = "_per_method_";
      else
	conn.marker = conn.remote_marker;
    }else{
      conn.marker = "*";
    }

    // update key details here as well..
    conn.old_key = conn.key;
    // Server "srv" on host "h1" with marker "*" gives the key "srv@h1:*"; the previous key is kept
    // in old_key first.
    conn.key = conn.server+"@"+conn.host+":"+conn.marker;

    // is_open must be set before the table entry, since configureConnection uses it to skip setup.
    conn.is_open = true;

    conn.orb().connect_table().enterConnection(conn);
  }

  public MarshalBuffer getReplyCoder(Request req){
    // The request's own coder is reset and reused to read the reply.
    req.coder.reset();
    return req.coder;
  }

  /**
   * Writes val big-endian, most significant byte first, into four bytes at pos.
   */
  private void storeIntInArray( byte[] buf, int pos, int val){
    buf[pos+0] = (byte) (0xff & (val>>24));
    buf[pos+1] = (byte) (0xff & (val>>16));
    buf[pos+2] = (byte) (0xff & (val>>8));
    buf[pos+3] = (byte) (0xff & (val));
  }

  private int storeStringInArray(byte[] buf, int pos, String val){

    int len = val.length();
    // An empty string is written as length 1 plus a zero word and takes 8 bytes.
    if(len == 0){
      storeIntInArray(buf,pos,1);
      storeIntInArray(buf,pos+4,0);
      return 4+4;
    }

    storeIntInArray(buf,pos,len);

    byte[] val_buf = val.getBytes();
    int ptr =0, pad=0;
    pos+=4;
    while(ptr<len){
      buf[pos++] = val_buf[ptr++];
    }
    // Non-empty strings are padded to four bytes: "abcde" takes 4+5+3=12.
    if(len%4 != 0)
        pad = 4 - (len%4);

    for(int i=0;i<pad;i++)
        buf[pos+i] = (byte)0;
    return 4+len+pad;
  }

  private int getIntFromArray(byte[] val, int pos){
   // Masks drop the sign extension of each shifted byte; bytes 0,0,0,-1 give 255, not -1.
   return (0xff000000 & (val[pos+0] << 24)) |
          (0xff0000 & (val[pos+1] << 16)) |
          (0xff00 & (val[pos+2] << 8)) |
          (val[pos + 3] & 0xff);
  }

  private int getStringFromArray(byte[] val, int pos, StringHolder buffer) {

    // reads a string at pos into buffer and returns the number
    // of bytes it occupies in the stream

    int len  = getIntFromArray(val,pos);

    // A zero or negative length yields an empty string and uses only the 4-byte length word.
    if(len <= 0){
        buffer.value = "";
        return 4;
    }

    // A length beyond the bytes left after the length word throws COMM_FAILURE instead of reading
    // past the array.
    if(len > val.length - pos - 4){
        throw new COMM_FAILURE();
    }

    char buf[] = new char[len];

    for(int i=0;i<len;i++)
        buf[i] = (char)val[pos+4+i];
    int pad =0;
    if(len%4 != 0)
        pad = 4 - (len%4);

    buffer.value = String.valueOf(buf);
    // Returns the length word, the characters and the padding: a length of 5 uses 12 bytes.
    return pad + buffer.value.length() + 4;

  }

} // OrbixProt
