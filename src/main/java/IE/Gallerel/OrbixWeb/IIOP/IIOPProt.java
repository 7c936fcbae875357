/*
 * Carries GIOP messages for the ORB over client connections. It writes headers for outgoing
 * requests, replies and locate replies, and it reads, checks and dispatches each incoming message
 * by type: to the request cache, the connection's response cache, a fragment queue, or an
 * immediate locate reply. Outgoing headers are first written with a zero length, and updateMsg or
 * buildLocateReply later patches the big-endian body length at byte 8 once the body is complete. A
 * header that fails any check is answered through sendMessageError, which also closes the
 * connection, so callers return at once after a failed check.
 */
package IE.Gallerel.OrbixWeb.IIOP;

import IE.Gallerel.OrbixWeb.CORBA.BaseObject;
import IE.Gallerel.OrbixWeb.CORBA.ClientConnection;
import IE.Gallerel.OrbixWeb.CORBA.DaemonMgr;
import IE.Gallerel.OrbixWeb.CORBA.Environment;
import IE.Gallerel.OrbixWeb.CORBA.ErrorMsgs;
import IE.Gallerel.OrbixWeb.CORBA.ExceptionHelper;
import IE.Gallerel.OrbixWeb.CORBA.MarshalBuffer;
import IE.Gallerel.OrbixWeb.CORBA.ObjectRef;
import IE.Gallerel.OrbixWeb.CORBA.Protocol;
import IE.Gallerel.OrbixWeb.CORBA.Request;
import IE.Gallerel.OrbixWeb.CORBA.Response;
import IE.Gallerel.OrbixWeb.CORBA.ServerRequest;
import IE.Gallerel.OrbixWeb.CORBA.SocketConnection;
import IE.Gallerel.OrbixWeb.CORBA.octetSeqHolder;
import IE.Gallerel.OrbixWeb.Features.IT_reqTransformer;
import IE.Gallerel.OrbixWeb.Features.ServiceContext;
import IE.Gallerel.OrbixWeb.Features.ServiceContextHelper;
import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.ByteHolder;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NO_MEMORY;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.SystemException;

public  class IIOPProt
        implements Protocol {


/*
 *  Specify Default GIOP header info
 */
    private static  byte[] iiop_message_error =
    {0, 0, 0, 2, 0, 0, 0, 24, 73, 68, 76, 58, 111, 109, 103, 46, 111, 114, 103, 46, 47, 67, 79, 82, 66, 65,
    47, 66, 65, 68, 95, 79, 80, 69, 82, 65, 84, 73, 79, 78, 0, 0, 0, 2, 0, 0, 0, 1, 0, 0, 0, 0};

    /**
     * Twelve-byte header sent by sendMessageError, laid out the way writeGIOPHeader writes one.
     * Bytes 5 and 7 are overwritten with the minor version and message type before each send, and
     * the last four bytes serve as the length field.
     */
    private static  byte[] giopMsg = {71, 73, 79, 80, 1, 0, 0, 6, 0, 0, 0, 0};

    /**
     * GIOP message type codes as carried in header byte 7. Each value is also the index of its
     * name in _type, so the two must stay in the same order.
     */
    private static final byte Request = 0;
    private static final byte Reply = 1;
    private static final byte CancelRequest = 2;
    private static final byte LocateRequest = 3;
    private static final byte LocateReply = 4;
    private static final byte CloseConnection = 5;
    private static final byte MessageError = 6;
    private static final byte Fragment = 7;

    /**
     * Fixed byte sequences that marshalExBuffer, timeoutBuffer, failureBuffer and wonderwallBuffer
     * wrap in a new CDRcoder each time they are asked for, so no marshalling is done at that
     * point.
     */
    private static  byte[] fixed_marshal_buffer = {0, 0, 0, 31, 73, 68, 76, 58, 111, 109,
    103, 46, 111, 114, 103, 46, 47, 67, 79, 82,
            66, 65, 47, 77, 65, 82, 83, 72, 65, 76,
            58, 49, 58, 48, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 2};

    private static  byte[] fixed_timeout_buffer = {0, 0, 0, 36, 73, 68, 76, 58, 111, 109,
    103, 46, 111, 114, 103, 46, 47, 67, 79, 82,
            66, 65, 47, 67, 79, 77, 77, 95, 70, 65,
            73, 76, 85, 82, 69, 58, 49, 58, 48, 0,
            0, 0, 39, 103, 0, 0, 0, 2};

    private static  byte[] fixed_failure_buffer = {0, 0, 0, 36, 73, 68, 76, 58, 111, 109,
    103, 46, 111, 114, 103, 46, 47, 67, 79, 82,
            66, 65, 47, 67, 79, 77, 77, 95, 70, 65,
            73, 76, 85, 82, 69, 58, 49, 58, 48, 0,
            0, 0, 39, 97, 0, 0, 0, 2};

    private static  byte[] fixed_wwall_xformer_failed_buffer = {0, 0, 0, 31, 73, 68, 76,
    58, 111, 109, 103, 46, 111, 114, 103, 46,
            47, 67, 79, 82, 66, 65, 47, 77, 65, 82,
            83, 72, 65, 76, 58, 49, 58, 48, 0, 0,
            0, 0, 47, -114, 0, 0, 0, 2};

    /**
     * Names used only in logging, indexed by message type code. In incomingMessage an index is
     * used only after isMsgTypeInCompatible has limited the type to 0..7.
     */
    private static final String[] _type = {"Request", "Reply", "CancelRequest",
            "LocateRequest", "LocateReply", "CloseConnection",
            "MessageError", "Fragment"};


    /**
     * Range of accepted minor versions with major 1; isIIOPVersionInCompatible rejects anything
     * outside 1.0 to 1.1.
     */
    public static final byte MAX_IIOP_MINOR = 1;
    public static final byte MIN_IIOP_MINOR = 0;

    /**
     * Bounds for the header flags byte. Bit 0 is the byte order and bit 1 the more-fragments flag,
     * so values 0 to 3 are valid for minor 1, while minor 0 allows only 0 or SEX.
     */
    private static final byte MIN_FRAGMENTS_SEX = 0;
    private static final byte SEX = 1;
    private static final byte FRAGMENTS = 2;
    private static final byte MAX_FRAGMENTS_SEX = 3;

    /**
     * Locate reply status values written by buildLocateReply. OBJECT_FORWARD is the only one that
     * makes it append an IOR to the reply.
     */
    private static final int UNKNOWN_OBJECT = 0;
    private static final int OBJECT_HERE = 1;
    private static final int OBJECT_FORWARD = 2;


    public  boolean resultFirst(){
        return true;
    }

    public  int targetProtocol() {
        return 1;
    }

/*
 *  Write the GIOP message header (magic, GIOP version 1.minor,
 *  flags, message type and message length).
 */
    private void writeGIOPHeader(MarshalBuffer coder, byte iiopMinor,
                                 byte giopMsgType, int msgLength) {
        // Magic in bytes 0-3, major in 4, minor in 5, flags in 6, type in 7 and length in 8-11
        // make up the fixed 12-byte prefix. A flags value of 0 marks the message big-endian, which
        // matches the byte order storeIntInArray uses when the length is patched later.
        coder.write_octet_array(_CORBA.magic, 0, 4);
        coder.write_octet((byte)1);
        coder.write_octet(iiopMinor);
        coder.write_octet((byte)0);
        coder.write_octet(giopMsgType);
        coder.write_ulong(msgLength);
    }

    /**
     * Writes the reply header into sr.coder while holding the request's lock: the GIOP prefix with
     * a zero length, the service context list, the request id and the reply status taken from
     * sr._exceptionType.
     */
    public  void buildReply(ServerRequest sr) {
        synchronized(sr) {
            if (sr.diagOn()) {
                sr.log("encoding IIOP reply header", false);
                sr.log("reply header IIOP version=1." + sr.iiop_minor(), true);
            }

            // this is a placeholder - we will update from ServerReplyLink
            // once we know how big the buffer is, and therefore the
            // message length.

            writeGIOPHeader(sr.coder, sr.iiop_minor(), Reply, 0);
/*
 *  The GIOP header accepts the ServiceContext List.
 */

            marshalServiceContext( sr, Reply);
            // The reply echoes the request id; incomingMessage's Reply case reads these fields
            // back in the same order: contexts, id, status.
            sr.coder.write_ulong(sr._get_seqn());
            sr.coder.write_ulong(sr._exceptionType);
        }
    }


/*
 * Notes:
 *  A reply will be sent in the same version as the request.
 */

    public  void buildLocateReply(CDRcoder coder, byte mv,
                                  int id, int status, BaseObject iobj) {

        // Putting in GIOP header
        writeGIOPHeader(coder, mv, LocateReply, 8);
        // For any status other than OBJECT_FORWARD the body is only these two ulongs, so the
        // length 8 written above is already correct.
        coder.write_ulong(id);
        coder.write_ulong(status);

        if (status == OBJECT_FORWARD) {

            if (iobj.diagOn()) {
                iobj.log("encoding IIOP locate reply header", false);
            }

            // The forwarding IOR names this ORB's own host and IIOP listen port, with the located
            // object's type id and key bytes.
            IOR ior = new IOR( iobj._getStaticTypeID(),
                              iobj._orb().myHost(),
                              iobj._orb().getIIOPListenPort(),
                              iobj._getBytes(), false,
                              iobj._orb() );

            coder.insertIOR(ior, true, false,iobj._orb());
            // Worked example: a coder length of 80 gives reply_length 76 and a stored body length
            // of 68, which is 80 minus the 12-byte header and covers id, status and a 60-byte IOR.
            int reply_length = coder.length() - 4;
            storeIntInArray(coder.buffer(), 8, reply_length - 8);
        }
    }


    /**
     * Writes the request header into req.coder while holding the request's lock. The order is the
     * GIOP prefix, service contexts, request id, response-expected flag, reserved bytes for 1.1,
     * object key, operation and principal; the object key comes from one profile of the IOR in
     * use.
     */
    public  void buildRequest(Request req)  {

        synchronized(req) {
            if (req.diagOn()) {
                req.log("encoding IIOP request header", false);
            }

            BaseObject o = req.getObj();

            IOR ior = o._getIORInUse();

            TaggedProfile profs[] = ior.profiles;
            int num_profs = ior.numProfiles;

            int success = 0;
            int prof = 0;
            // A profile that was switched earlier and still has an active index is reused through
            // its last active index; otherwise the first profile with id 0 is taken.
            if ( o.isProfChanged() && (o._getIOR().activeProfileIndex != -1))
                prof = o._getIOR().lastActiveProfileIndex;
            else {
                // find the first IIOP profile (profile id 0)
                while (prof < num_profs && profs[prof].profileID != 0)
                    prof++;
            }

            iiopBody iiop_prof = profs[prof].getBody();

            int objKeyLen = iiop_prof.keyLen;
            byte[] objKey = iiop_prof.objectKey;

            String operation = req.getOperation();

            String principal = req.orb().get_principal_string();

            if ( req.diagOn()) {
                req.log("IIOP Request Header Dump:", true );
                req.log("  IIOP version: 1." + req.iiop_minor(), true );
                req.log("  Operation : " + operation, true );
                req.log("  Principal : " + principal, true );
                req.log("  Key Length: " + objKeyLen, true );
                req.log("  Target IOR: " + ior, true );
            }

            // hdr_length counts 28 fixed bytes plus the variable parts and is only logged; it does
            // not size the buffer.
            int hdr_length = 28 + objKeyLen + operation.length() + principal.length();

            if ( req.diagOn()) {
                req.log("request header length=" + hdr_length, true );
            }

            try {
                // A coder with no buffer is given one of the configured BUFFER_SIZE before
                // anything is written.
                if (req.coder.buffer() == null) {
                    req.coder.buffer(new byte[req.orb().config().get_BUFFER_SIZE()]);
                }

                // this is a placeholder - we will update from ClientConnection
                // once we know how big the buffer is, and therefore the
                // message length.

                writeGIOPHeader(req.coder, req.iiop_minor(), Request, 0);

            /*
             *  The GIOP header accepts the ServiceContext List.
             */

                marshalServiceContext(req, Request);

                req.coder.write_ulong(req._get_seqn());

                // The offset of the response-expected flag is saved on the request, so that byte
                // can be found again after the header is built; it is written as true here.
                req.oneway_index = req.coder.length();
                req.coder.write_boolean(true);

                // GIOP 1.1 request headers carry three reserved octets after the flag, and 1.0
                // headers have none.
                if (req.iiop_minor() == 1) {
                    req.coder.write_octet((byte)0);
                    req.coder.write_octet((byte)0);
                    req.coder.write_octet((byte)0);
                }

                req.coder.write_ulong(objKeyLen);
                req.coder.write_octet_array(objKey, 0, objKeyLen);

                req.coder.write_string(operation);
                req.coder.write_string(principal);
            } catch (Exception e) {
                // Any exception raised while marshalling, whatever its type, reaches the caller as
                // MARSHAL.
                throw new MARSHAL("request header marshal failure");
            }
        }
    }


    /**
     * Points the connection at the target's host and port and builds the connection table key. The
     * IOR's SSL port is used only for connection type 1 on an ORB with SSL enabled.
     */
    public  void configureConnection(ClientConnection conn, ObjectRef obj) {
        conn.host = obj._host();
        if (conn.getConnectionType() == 1
                && conn.orb().sslEnabled())
            conn.port = obj._getIOR()._sslPort();
        else
            conn.port = obj._port();

        if (conn.diagOn()) {
            conn.log("configuring connection for IIOP requests", false);
        }

        // Instead of the connection key being the server name and the host
        // it is the object key, objName, host and additional parameters
        // to describe IIOP.
        BaseObject o = (BaseObject)obj;
        // Example: server key K and host h give the key K@h::_iiop_:, with two colons because the
        // host separator comes before the fixed suffix.
        conn.key = o._serverKey(conn.getConnectionType()) + "@" + conn.host
                + ":" + ":_iiop_:";

        if (o.diagOn()) {
            System.out.println("IIOPProt.configureConnection, "   +
                            "configuredconnection " + conn + " for target " +
                            obj );
        }
        conn.useIIOP(true);
    }


    /**
     * Opening is delegated entirely to the connection's IIOP connect, and completeConnection below
     * has nothing further to do for this protocol.
     */
    public  SocketConnection openConnection(ClientConnection conn, String host,
                                            int port)
            throws Exception {
        return conn.IIOPConnect(host, port);
    }


    public  void completeConnection(ClientConnection conn) {

    }


    public  String getOpenMsg(ClientConnection conn) {
        return "New IIOP Connection (" +
                conn.host + "," + conn.server + ", " + conn.remote_marker + "," +
                "," + "pid=" + conn.remote_pid + ")";
    }


    public  String getCloseMsg(ClientConnection conn) {
        return "End of IIOP connection (" + conn.host + ":" + conn.port + ")";
    }


    /**
     * Runs the request transformer over the message body only. The 12-byte GIOP header is kept,
     * the body is copied out and transformed, and a new buffer is built from the header, the new
     * body length at byte 8, and the transformed body.
     */
    public  byte[] transformOut(IT_reqTransformer xformer, byte[] buffer,
                                IntHolder buflen, Request req,
                                ClientConnection conn)
    {
        if ( req.diagOn()) {
            req.log("transformation of IIOP message required", true );
        }

        // Example: buflen 60 gives a 48-byte body. If the transformer returns 64 bytes, new_buf is
        // 76 bytes, its length field holds 64 and buflen becomes 76.
        byte [] in  = new byte[buflen.value - 12];
        System.arraycopy(buffer, 12, in, 0, buflen.value - 12);

        octetSeqHolder data = new octetSeqHolder( in );
        // A false result stops the call before anything is sent and raises COMM_FAILURE with
        // COMPLETED_NO.
        if (!xformer.transform(data, conn.host, true, req)) {
            throw new COMM_FAILURE(xformer.transform_error(),
                                  10097,
                                  CompletionStatus.COMPLETED_NO);
        }
        byte [] out = data.value;
        byte [] new_buf = new byte[out.length + 12];

        System.arraycopy(buffer, 0, new_buf, 0, 12);
        storeIntInArray(new_buf, 8, out.length);
        System.arraycopy(out, 0, new_buf, 12, out.length);
        buflen.value = out.length + 12;
        return new_buf;
    }


    public  byte[] transformIn(IT_reqTransformer xformer, byte[] buffer,
                               ClientConnection conn) {
        return conn.incomingTransform(xformer, buffer, 4);
    }


    public  boolean canHaveTypeCode() {
        return false;
    }


    public  int daemonPort(ClientConnection conn)  {
        return conn.orb().config().get_ORBIXD_IIOP_PORT();
    }


    public  MarshalBuffer failureBuffer(ClientConnection conn)  {
        return new CDRcoder( fixed_failure_buffer,
                fixed_failure_buffer.length,
                true, conn.orb());
    }


    public  MarshalBuffer timeoutBuffer(ClientConnection conn)  {
        return new CDRcoder( fixed_timeout_buffer,
                fixed_timeout_buffer.length,
                true, conn.orb());
    }


    public  MarshalBuffer marshalExBuffer(ClientConnection conn)  {
        return new CDRcoder( fixed_marshal_buffer,
                fixed_marshal_buffer.length,
                true, conn.orb());
    }


    public  MarshalBuffer wonderwallBuffer(ClientConnection conn) {
        return new CDRcoder( fixed_wwall_xformer_failed_buffer,
                fixed_wwall_xformer_failed_buffer.length,
                true, conn.orb());
    }

    /**
     * Binds an object through the daemon on its host. It asks the daemon for the server's IIOP
     * port and activation policy, installs a copy of the object's IOR with that port, and rewrites
     * the object's key so later connections go to that port. _iiopBind is cleared first.
     */
    public static void getIIOPDetails(BaseObject obj) {
        obj._iiopBind = false;
        //
        // Don't keep the daemon connection open unless configured to.
        //
        DaemonMgr conn = obj._orb().connect_table().get_daemon(obj._host());
        StringHolder port = new StringHolder();
        StringHolder policy = new StringHolder();

        conn.getIIOPDetails(obj._implementation(), obj._marker(),"",port, policy);

        if (obj.diagOn()) {
            System.out.println("got details for IIOP bind : port=" +
                               port.value + ", activation policy=" + policy.value);
        }

        // The key suffix follows the policy: shared or no policy gives :_iiop_:, per_method gives
        // _per_method_, and any other policy keeps the object's marker.
        String objKeyName = obj._marker();
        if (policy.value != null) {
            if ( policy.value.equals("shared") )
                objKeyName = ":_iiop_:";
            else if ( policy.value.equals("per_method" ) )
                objKeyName = "_per_method_";
        } else
            objKeyName = ":_iiop_:";

        // port.value must hold a decimal number; otherwise parseInt throws NumberFormatException.
        int portNumber = Integer.parseInt(port.value);
        // A new IOR is built from the current one, given the daemon's port and then set on the
        // object, rather than the old IOR being changed in place.
        IOR locateIOR = new IOR(obj._getIOR()) ;
        locateIOR._port(portNumber);
        if (obj.diagOn())
            System.out.println("Setting new IOR " + locateIOR.toString());

        obj._setIOR(locateIOR);


        // The daemon connection is closed unless KEEP_ALIVE_FORWARDER_CONN is set, and only when
        // it has a key. A SystemException while closing is logged in diagnostics and otherwise
        // ignored.
        if ((!obj._orb().config().get_KEEP_ALIVE_FORWARDER_CONN()) &&
                (conn._get_key() != null) ) {
            try {
                obj._orb().closeConnection(conn);
            } catch (SystemException e) {
                if (obj.diagOn())
                    System.out.println(" -- exception caught closing orbixd connection");
            }
        }

        // Example: server key K, host h and policy shared give K@h::_iiop_:, the same shape
        // configureConnection builds.
        obj._set_key(obj._serverKey(0) + "@" + obj._host() + ":"
                + objKeyName);

    }


    /**
     * Patches the body length once the request is fully marshalled. Example: a coder length of 100
     * gives msgSize 96 and a stored length of 88, which is the 100 bytes less the 12-byte header.
     */
    public  void updateMsg(Request req) {
        // Now we know the buffer size, we can write in
        // the message size without copying the entire buffer
        CDRcoder coder = (CDRcoder)req.coder;
        int msgSize = coder.length() - 4;
        storeIntInArray(coder.buffer(), 8, msgSize - 8);
    }


    public  MarshalBuffer getCoder() {
        return new CDRcoder();
    }


    /**
     * Fragmenting coders are used only for minor version 1 or later with SEND_FRAGMENTS on,
     * because 1.0 has no Fragment message. Each is tied to the request's connection and id.
     */
    public  MarshalBuffer getCoder(Request req) {
        if (req.iiop_minor() >= 1 && req.orb().config().get_SEND_FRAGMENTS()) {
            return new FragmentCoder(req._conn, req._get_seqn());
        } else
            return new CDRcoder(req.orb());
    }


    /**
     * Picks the coder for the reply. Every branch gives the chosen coder a fresh BUFFER_SIZE
     * buffer and resets it before returning it.
     */
    public  MarshalBuffer getReplyCoder(Request req) {
        MarshalBuffer coder = null;

        if (req.iiop_minor() >= 1 && req.orb().config().get_SEND_FRAGMENTS()) {
            coder = new FragmentCoder(req._conn, req._get_seqn());
            coder.buffer( new byte[req.orb().config().get_BUFFER_SIZE()]);
        } else if (req.coder instanceof FragmentCoder) {
            coder = new CDRcoder(req.orb());
            coder.buffer( new byte[req.orb().config().get_BUFFER_SIZE()]);
        } else if (req.coder instanceof CDRcoder) {
            coder = req.coder;
            coder.buffer( new byte[req.orb().config().get_BUFFER_SIZE()]);
        } else
            throw new MARSHAL("getReplyCoder error, incorrect coder type usage");

        coder.reset();
        return coder;

    }


    /**
     * Decodes the rest of a request header from a coder that is positioned just past the service
     * context list: request id, response-expected flag, object key, operation and principal.
     * Connection key, target marker and interface name are fields 2, 3 and 6 of the object key, as
     * key_field counts them.
     */
    public  ServerRequest createServerRequest(CDRcoder coder, ClientConnection conn,
                                              byte iiopMinor, ServiceContext[] context) {

        int seqn = coder.read_long();
        coder.requestId(seqn);

        // The wire flag says whether a response is expected, so oneway is its negation.
        boolean oneway = !coder.read_boolean();
        int objKeyLen = coder.read_ulong();

        byte[] objKey = coder.buffer();
        int objKeyOffset = coder.position();
        boolean inCoderBuff = true;

        // A key that lies wholly in the buffer is parsed in place and skipped afterwards. A key
        // that would run past the data held is copied out with read_octet_array, which already
        // advances the coder, so it is not skipped again.
        if ( objKeyLen + objKeyOffset > coder.length()) {
            objKey = new byte[objKeyLen];
            coder.read_octet_array(objKey, 0, objKeyLen);
            objKeyOffset = 0;
            inCoderBuff = false;
        }

        //
        // Initialise the orb before getting connectionKey from
        // here.
        //
        conn.orb().BOA_init();

        String connKey = key_field(objKey, objKeyOffset, 2, objKeyLen);
        String target = key_field(objKey, objKeyOffset, 3, objKeyLen);

        String ifaceName = key_field(objKey, objKeyOffset, 6, objKeyLen);

        if (inCoderBuff)
            coder.skipRead(objKeyLen);

        String operation = coder.read_string();
        int len = coder.read_ulong();

        byte[] principalB = new byte[len];
        coder.read_octet_array(principalB, 0, len);

        // A trailing zero byte is dropped: length 5 holding abcd and a zero gives the principal
        // abcd, and length 0 gives an empty string.
        if ( len != 0 && (principalB[len - 1] & 0xff) == 0)
            len--;
        String principal = new String(principalB, 0, len);

        if (conn.diagOn()) {
            conn.log("received an IIOP request with the following details...", true);
            conn.log("message sequence number: " + seqn, true);
            conn.log("object marker: " + target, true);
            conn.log("object interface marker: " + ifaceName, true);
            conn.log("operation name: " + operation, true);
            conn.log("oneway flag: " + oneway, true);
            conn.log("principal: " + principal, true);
        }

        ServerRequest sr = new ServerRequest( target, ifaceName, connKey,
                seqn, operation, oneway, false, coder,
                conn, principal, this, iiopMinor );

        // Service contexts are attached only when the ORB has them enabled; otherwise context is
        // null, which is what unMarshalServiceContext returns in that case.
        if (conn.orb().sclEnabled())
            sr.setSCL( context );

        coder._conn = conn;

        return sr;
    }


    /*
     *  Returns the n-th ':'-separated field of an Orbix object key that
     *  starts with ":\", skipping colons escaped by a backslash.
     */
    private String key_field(byte[] buffer, int offset, int n,  int end) {
        // Fields are counted from 1, starting just after the leading colon and backslash. Example:
        // with key :\host:srv:mk, n 1 gives host, n 2 passes the first unescaped colon and gives
        // srv, and n 3 gives mk. A colon preceded by a backslash does not end a field, and a zero
        // byte also ends one; end is the key length, not an absolute index.
        if (buffer[offset] == (byte)':' && buffer[offset + 1] == (byte)'\\') {
            int pos = offset + 2;
            n--;

            while ((n != 0) && (pos <= offset + end)) {
                if ((buffer[pos] == (byte)':') && (buffer[pos - 1] != (byte)'\\'))
                    n--;
                pos++;
            }

            // A field that starts at or past the end of the key gives null, as does a key without
            // the colon-backslash prefix.
            if (pos >= offset + end)
                return null;

            int j = pos;
            while (j < offset+end
                    && ((buffer[j] != (byte)':') || ( buffer[j - 1] == (byte)'\\'))
                    && buffer[j] != (byte)0)
                j++;

            return new String(buffer, pos , j - pos);
        }

        return  null;
    }


    /**
     * Reads and handles one message from the connection. It checks version, flags, type and size
     * in that order, reads the body, then routes the message by type. Every rejected header
     * returns right after sendMessageError has reported the error and closed the connection.
     */
    public  void incomingMessage(ClientConnection conn, byte[] buffer)
            throws NO_MEMORY {

        if (conn.diagOn()) {
            conn.log("getting incoming IIOP message", false);
        }

        // The eight bytes read here begin at the major version, so the magic is not part of this
        // read. They hold the version, flags, type and the four-byte size.
        CDRcoder coder = new CDRcoder(8, conn.orb());
        conn.receiveBuffer(coder.buffer(), 0, 8);
        coder.length(8);

        if ( conn.diagOn()) {
            conn.log("IIOP message header dump follows...", true );
            for (int i = 0; i < 8; i++) {
                conn.log("  -- header["+i+"] = " + coder.buffer()[i], true);
            }
        }
        byte giopMajor = coder.read_octet();
        byte giopMinor = coder.read_octet();

        if (isIIOPVersionInCompatible( giopMajor, giopMinor, conn)) return;

        byte flags = coder.read_octet();
        byte sex = flags;
        boolean moreFragments = false;

        if (isSexInCompatible( giopMinor, flags, conn)) return;
        // In 1.0 the whole flags byte is the byte order. From 1.1, bit 0 is the order and bit 1
        // says more fragments follow; for example, flags 3 in 1.1 means little-endian with more
        // fragments.
        if (giopMinor == 1) {
            sex = (byte)(flags & 0x01);
            moreFragments = (flags & 0x02) != 0;
        }
        coder.setCoderSex(sex);

        byte msgType = coder.read_octet();

        if (isMsgTypeInCompatible( giopMinor, msgType, moreFragments, conn)) return;
        // Messages other than replies are checked against the connection's version with id -1;
        // replies are checked later with their own request id.
        if ((msgType != Reply) && (isMinorVerInCompatible( giopMinor, -1, conn))) return;

        int msgSize = coder.read_ulong();
        if (isMsgSizeInCompatible( msgSize, msgType, giopMinor, conn)) return;

        if (conn.diagOn()) {
            conn.log("message version=" + giopMajor + '.' + giopMinor, true);
            conn.log("message byte-order flag (0=big-endian,1=little-endian) =" + sex, true);
            if (giopMinor > 0)
                conn.log("more fragments in message = " + moreFragments, true);
            conn.log("message type=" + _type[msgType], true);
            conn.log("message size=" + msgSize, true);
            conn.log("reading message data into buffer with " + 4 +
                    " bytes padding up front", true);
        }

        byte[] msgBuffer = null;
        try {
            // The body is placed at offset 4, leaving the 4 bytes of padding logged above; for
            // example, msgSize 40 gives a 44-byte buffer. The coder below is positioned at 4, so
            // reading starts at the body.
            msgBuffer = new byte[msgSize + 4];
        } catch (Error e) {
            if ( e instanceof OutOfMemoryError )
                throw new NO_MEMORY(ErrorMsgs.getMessage(10040, null), 10040, CompletionStatus.COMPLETED_NO);
        }

        conn.receiveBuffer(msgBuffer, 4, msgSize);

        // A Fragment continues an earlier message. It is appended to the connection's current
        // fragment queue, and the queue is released when the last fragment arrives. A fragment
        // with no queue, or one the queue refuses, is treated as a message error.
        if (msgType == Fragment) {
            FragmentInQueue fragQ = conn.currFragmentInQueue();
            if (fragQ == null) {
                if (conn.diagOn()) {
                    conn.log("message error:(no queue) fragment not expected here", false);
                }
                sendMessageError( giopMinor, conn);
                return;
            }

            try {
                fragQ.putIncomingFragment(msgBuffer, moreFragments, sex);
            } catch (org.omg.CORBA.SystemException e) {
                if (conn.diagOn()) {
                    conn.log("message error:(bad queue) fragment not expected here", false);
                }
                sendMessageError( giopMinor, conn);
                return;
            }

            if (!moreFragments) conn.releaseFragmentInQueue();
            return;
        }


        CDRcoder msgCoder = null;

        // A first fragment opens a new queue and is read through a FragmentCoder; a null queue is
        // reported as interleaved fragmented messages. Only unfragmented bodies pass through the
        // incoming transformer.
        if (moreFragments) {
            FragmentInQueue fragQ = conn.createFragmentInQueue();
            if (fragQ == null) {
                if (conn.diagOn()) {
                    conn.log("message error: interleaved fragmented messages", false);
                }
                sendMessageError( giopMinor, conn);
                return;
            }
            msgCoder = new FragmentCoder(fragQ);
            msgCoder.buffer(msgBuffer);
        } else {
            msgCoder = new CDRcoder(conn.orb());
            msgCoder.buffer(conn.doIncomingTransformer(msgBuffer));
        }

        // The length is the whole buffer, which after the incoming transformer need not equal
        // msgSize + 4.
        msgCoder.length(msgCoder.buffer().length);
        msgCoder.position(4);
        msgCoder.setCoderSex(sex);

        msgCoder._conn = conn;

        // Handling the ServiceContext List .
        ServiceContext[] context = null;

        switch (msgType) {
            case Request:
                // A connection not opened by a client accepts a Request only when it is
                // bidirectional. The client-only and server-only checks in the cases below use the
                // same test on _fromClient.
                if ( ! conn._fromClient && !conn.isBiDirConnection()) {
                    if (conn.diagOn()) {
                        conn.log("message error: Request message cannot be recieved by Client", false);
                    }
                    sendMessageError( giopMinor, conn);
                    return;
                }
                context = unMarshalServiceContext( conn, msgCoder);
                ServerRequest sr = createServerRequest( msgCoder, conn, giopMinor, context);
                // A request with more fragments to come is never dispatched directly; it goes to
                // the request cache, as does every request when DIRECT_DISPATCH is off.
                if (conn.orb().config().get_DIRECT_DISPATCH() && !moreFragments)
                    conn.orb().processRequest(sr);
                else
                    conn.orb().requestCache().cache_request(sr);

                break;

            case Reply:
                if (conn._fromClient && !conn.isBiDirConnection()) {
                    if (conn.diagOn()) {
                        conn.log("message error: Reply message cannot be recieved by Server", false);
                    }
                    sendMessageError( giopMinor, conn);
                    return;
                }

                context = unMarshalServiceContext( conn, msgCoder);
                // The reply body is read in the order buildReply writes it: contexts, request id,
                // reply status.
                int rid = msgCoder.read_ulong();
                int s = msgCoder.read_ulong();

                if (isMinorVerInCompatible( giopMinor, rid, conn)) return;

                if (conn.diagOn()) {
                    conn.log("reply for request with id=" + rid, true);
                    switch (s) {
                        case 0:
                            conn.log("reply status: no exception", true);
                            break;
                        case 1:
                            conn.log("reply status: user exception", true);
                            break;
                        case 2:
                            conn.log("reply status: system exception", true);
                            break;
                        case 3:
                            conn.log("reply status: location forward", true);
                            break;
                    }
                }
                // The status, 0 to 3 as logged above, is stored together with the coder and
                // contexts in the connection's response cache under the request id.
                conn.cacheResponse(new Response(msgCoder, s, rid,
                        context));
                break;

            case CancelRequest:
                if ( !conn._fromClient && !conn.isBiDirConnection()) {
                    if (conn.diagOn()) {
                        conn.log("message error: CancelRequest message cannot be recieved by Client", false);
                    }
                    sendMessageError( giopMinor, conn);
                    return;
                }
                int seqn = msgCoder.read_ulong();

                // A cancel for the request whose fragments are still arriving goes to its fragment
                // queue; any other id goes to the ORB's request cache.
                FragmentInQueue frag = conn.currFragmentInQueue();
                if (frag != null && frag._req_id == seqn)
                    frag.cancelRequest();
                else
                    conn.orb().requestCache().cancelRequest(seqn, conn);
                break;

            case LocateRequest:
                if (!conn._fromClient && !conn.isBiDirConnection()) {
                    if (conn.diagOn()) {
                        conn.log("message error: LocateRequest message cannot be recieved by Client", false);
                    }
                    sendMessageError( giopMinor, conn);
                    return;
                }
                int lrid = msgCoder.read_ulong();

                if (conn.diagOn())
                    conn.log("LocateRequest id=" + lrid, false);

                int key_length = msgCoder.read_ulong();

                BaseObject iobj;
                // Status stays UNKNOWN_OBJECT for an empty key, an object that is not found, or
                // any exception during the search, which is swallowed. A found object is
                // OBJECT_HERE when its stringified reference equals the key after trimming, and
                // OBJECT_FORWARD otherwise.
                int locate_status = UNKNOWN_OBJECT;
                iobj = null;
                try {
                    if (key_length > 0) {
                        byte[] key = new byte[key_length];
                        msgCoder.read_octet_array(key, 0, key_length);
                        String keyName = octetToString(key, key_length);
                        if (conn.diagOn())
                            conn.log("locate request for object with key " +
                                    keyName, true);
                        iobj = (BaseObject)_OrbixWeb.Object(
                                BaseObject._localObjectSearch(keyName, false,
                                        conn.orb()));

                        if (iobj != null)
                            if (iobj._object_to_string(0).trim().equals( keyName.trim()) )
                                locate_status = OBJECT_HERE;
                            else
                                locate_status = OBJECT_FORWARD;
                    }
                } catch (Exception e) {
                }

                // Check to see if object is supported.
                if ( conn.diagOn())
                    switch (locate_status) {
                        case UNKNOWN_OBJECT:
                            conn.log("locate request failed: object not found", true);
                            break;
                        case OBJECT_HERE:
                            conn.log("locate request found object", true);
                            break;
                        case OBJECT_FORWARD:
                            conn.log("locate request found equivalent object, forward", true);
                            break;

                    }

                // The request's own coder is reset and reused for the reply, in the request's
                // minor version. isMsgTypeInCompatible rejects a fragmented LocateRequest, so this
                // coder always came from the plain CDRcoder branch.
                msgCoder.reset();
                buildLocateReply(msgCoder, giopMinor, lrid, locate_status, iobj);
                IntHolder hlen = new IntHolder(msgCoder.length());
                // The locate reply is sent at once on this connection after the outgoing
                // transformer, and hlen carries the transformed length.
                conn.sendBuffer(conn.doOutgoingTransformer( msgCoder.buffer(), hlen, null), 0, hlen.value);
                break;

                // this first step in checking if we are in the side form which
                // expects this message.

            case LocateReply:
                if (conn._fromClient && !conn.isBiDirConnection()) {
                    if (conn.diagOn()) {
                        conn.log("message error: LocateReply message cannot be recieved by Server", false);
                    }
                    sendMessageError( giopMinor, conn);
                    return;
                }
                if (conn.diagOn()) {
                    conn.log("received spurious locate reply, skipping", false);
                }
                break;

                // the fall-through from CloseConnection into MessageError
                // is deliberate. Notes - the conn.close() should
                // kill the thread the socket. If not we have orphenned resources.

            case CloseConnection:
                // Only a connection not opened by a client may receive CloseConnection; in the
                // allowed case control falls into the MessageError handling below.
                if ( conn._fromClient ) {
                    if (conn.diagOn())
                        conn.log("message error: CloseConnection message cannot be received by Server", false);

                    sendMessageError( giopMinor, conn);
                    return;
                }

            case MessageError:
                if (conn.diagOn()) {
                    conn.log("received " + _type[msgType], false);
                }

                // CloseConnection and MessageError differ only in the error code of the
                // COMM_FAILURE built here.
                int err =  (msgType == CloseConnection)?
                        10761 : 10762;

                SystemException e = ExceptionHelper.get_com_failure_exc(conn.orb(),
                        "Recevied IIOP " + _type[msgType], err,
                        CompletionStatus.COMPLETED_NO);

                // A fresh 36-byte buffer starting at length 0 holds the marshalled exception,
                // which is passed to createResponses before the connection is closed.
                byte[] buf = new byte[36];
                CDRcoder exCoder = new CDRcoder(conn.orb());
                exCoder.buffer(buf);
                exCoder.length(0);
                exCoder.insertException(e);
                conn.createResponses(exCoder);
                conn.close(false, new String("IIOP message error; " +
                        "keeping conn table entry: " + conn));
                break;

            default:
                if (conn.diagOn()) {
                    conn.log("sending message error for unknown message", false);
                }
                sendMessageError( giopMinor, conn);
                break;
        }
    }


    /**
     * Reads only the 8-byte header prefix and checks the version; type and size are read into the
     * buffer but never decoded. It returns a ServerRequest over an empty 4-byte buffer positioned
     * at its end, using the byte order from the flags, or null after a version error has been
     * sent.
     */
    public  ServerRequest handleReqForRetException(ClientConnection conn) {
        byte giopMajor, flags, sex;

        CDRcoder coder = new CDRcoder(8, conn.orb());
        conn.receiveBuffer(coder.buffer(), 0, 8);
        coder.length(8);


        if ( conn.diagOn()) {
            conn.log("IIOP message header dump follows...", true );
            for (int i = 0; i < 8; i++) {
                conn.log("  -- header["+i+"] = " + coder.buffer()[i], true);
            }
        }

        giopMajor = coder.read_octet();
        byte iiopVer = coder.read_octet();

        if (isIIOPVersionInCompatible( giopMajor, iiopVer, conn))
            return null;

        flags = coder.read_octet();
        sex = flags;

        // As in incomingMessage, only 1.1 and later take the byte order from bit 0 alone.
        if (iiopVer > 0)
            sex = (byte)(flags & 0x01);

        if (conn.diagOn()) {
            conn.log("message version=" + giopMajor + '.' + iiopVer, true);
            conn.log("message byte-order flag (0=big-endian,1=little-endian) =" + sex, true);
        }


        byte[] exBuffer = new byte[4];

        CDRcoder msgCoder = new CDRcoder(conn.orb());
        msgCoder.buffer(exBuffer);
        msgCoder.length(msgCoder.buffer().length);
        msgCoder.position(4);
        msgCoder.setCoderSex(sex);


        return new ServerRequest(msgCoder, conn, this, iiopVer);
    }


    /**
     * Handles a location forward reply. The IOR in the reply body is read into a new IOR and set
     * on the request's environment as a LOCATION_FORWARD exception.
     */
    public  void handleSpecialMsg (Request r) {
        IOR forwardingIOR = new IOR();

        CDRcoder c = (CDRcoder)r.getCoder();

        c.extractIOR(forwardingIOR, true);

        Environment env = new Environment();
        env.exception(new LOCATION_FORWARD(forwardingIOR));
        r.env(env);
    }


    private ServiceContext[] readServiceContextList(MarshalBuffer coder) {
      return ServiceContextHelper.unmarshalList(coder);
    }


    /**
     * Reads and discards each context as an id, a length and that many octets, leaving the coder
     * just past the list; a count of zero reads nothing more.
     */
    private void skipServiceContextList(MarshalBuffer coder) {
        int n = coder.read_ulong();
        int id = 0;

        if (n > 0) {
            for (int i = 0; i < n; i++) {
                id = coder.read_ulong();
                int len = coder.read_ulong();
                byte[] data = new byte[len];
                coder.read_octet_array(data, 0, len);
            }
        }
    }


    /**
     * Drops trailing zero bytes; for example, a 6-byte key ending in two zeros gives a 4-character
     * string.
     */
    private String octetToString(byte[] key, int len) {
        int n = 0;
        while (key[len - n - 1] == 0)
            n++;
        return (new String(key, 0, len - n));
    }


    /**
     * Writes val big-endian at index; for example, 88 becomes 0, 0, 0, 88, matching the big-endian
     * flag writeGIOPHeader sets.
     */
    private void storeIntInArray(byte[] buf, int index, int val) {
        buf[index]     = (byte)((val >> 24) & 0xff);
        buf[index + 1] = (byte)((val >> 16) & 0xff);
        buf[index + 2] = (byte)((val >>  8) & 0xff);
        buf[index + 3] = (byte)((val & 0xff));
    }


    // ****  Exception handling  ****  //


/*
 *  When necessary use the default and create
 *  an exception.
 */

    public  void sendMessageError( byte mv, ClientConnection conn)  {

        // Bytes 5 and 7 of the shared header are set to the minor version and the MessageError
        // type before it is sent.
        giopMsg[5] = mv;
        giopMsg[7] = MessageError;
        conn.sendBuffer(giopMsg, 0, giopMsg.length);

        // After the error is sent, a COMM_FAILURE marked COMPLETED_MAYBE is marshalled and passed
        // to createResponses, and the connection is closed. Every caller of the checks below
        // therefore stops handling the message.
        SystemException e = ExceptionHelper.get_com_failure_exc(conn.orb(), "Sending IIOP Message Error",
                10089,
                CompletionStatus.COMPLETED_MAYBE);

        byte[] buf = new byte[36];
        CDRcoder coder = new CDRcoder(conn.orb());
        coder.buffer(buf);
        coder.length(0);
        coder.insertException(e);
        conn.createResponses(coder);
        conn.close(false, new String("IIOP message error; " +
                "keeping conn table entry: " + conn));

    }

    /**
     * Accepts only major 1 with minor 0 or 1. On rejection, the error message itself is sent as
     * minor 0.
     */
    private boolean isIIOPVersionInCompatible
            (byte giopMajor, byte iiopVer, ClientConnection conn) {

        if ((giopMajor == 1) &&
                (iiopVer >= MIN_IIOP_MINOR  && iiopVer <= MAX_IIOP_MINOR))
            return false;
        else {
            if (conn.diagOn()) {
                conn.log("message error: specified major-minor version not supported", false);
            }

            sendMessageError((byte)0, conn);
            return true;
        }
    }


    /**
     * The connection decides compatibility for the given request id and, through the holder,
     * supplies the minor version to use in the message error.
     */
    private boolean isMinorVerInCompatible
            (byte iiopVer, int rid, ClientConnection conn) {
        ByteHolder giopMinor = new ByteHolder();
        if (conn.isMinorVerInCompatible(iiopVer, rid, giopMinor)) {
            if (conn.diagOn()) {
                conn.log("message error: specified minor version not supported", false);
            }
            sendMessageError(giopMinor.value, conn);
            return true;
        }
        return false;
    }


    private boolean isSexInCompatible
            (byte giopMinor, byte flags, ClientConnection conn) {

        // Example: flags 2 is valid for minor 1 but rejected for minor 0, and flags 4 or any
        // negative byte is rejected for both.
        if (flags < MIN_FRAGMENTS_SEX || flags > MAX_FRAGMENTS_SEX ||
                (giopMinor == 0 && flags > SEX)) {
            if (conn.diagOn()) {
                conn.log("message error: invalid flags value", false);
            }
            sendMessageError( giopMinor, conn);
            return true;
        } else
            return false;
    }


    private boolean isMsgTypeInCompatible
            (byte giopMinor, byte msgType, boolean moreFragments, ClientConnection conn) {

        // Example: type 7 is rejected in 1.0, and any byte outside 0 to 7 is rejected in every
        // version. While more fragments are pending, only Request, Reply and Fragment are allowed.
        if (msgType < 0 || msgType > Fragment ||
                (giopMinor == 0 && msgType > MessageError)) {
            if (conn.diagOn()) {
                conn.log("message error: specified version does not support message type", false);
            }
            sendMessageError( giopMinor, conn);
            return true;
        } else if (moreFragments &&  msgType != Fragment && msgType > Reply) {
            if (conn.diagOn()) {
                conn.log("message error: " + _type[msgType] + " message is not supported with Fragments", false);
            }
            sendMessageError( giopMinor, conn);
            return true;
        }

        return false;
    }


    private boolean isMsgSizeInCompatible
            (int msgSize, byte msgType, byte giopMinor, ClientConnection conn) {
        // The upper bound keeps msgSize + 4, the padded buffer size in incomingMessage, from
        // overflowing. A zero length is accepted only for CloseConnection and MessageError; a
        // zero-length Request, for example, is rejected.
        if (msgSize < 0 || msgSize > Integer.MAX_VALUE - 4) {
            if (conn.diagOn()) {
                conn.log("message error: invalid message length " + msgSize, false);
            }
            sendMessageError( giopMinor, conn);
            return true;
        } else if (msgSize == 0 && (msgType < CloseConnection || msgType >= Fragment)) {
            if (conn.diagOn()) {
                conn.log("message error: " + _type[msgType] + " message type cannot have message length of zero", false);
            }
            sendMessageError( giopMinor, conn);
            return true;
        } else
            return false;
    }


    /**
     * With service contexts enabled the list is decoded and returned; otherwise it is skipped and
     * null is returned. Either way the coder ends just past the list.
     */
    private ServiceContext[] unMarshalServiceContext( ClientConnection conn,
                                                     CDRcoder coder) {
        if (conn.orb().sclEnabled())
        {
            if (conn.diagOn()) {
            System.out.println("-- Unmarshalling Serivce Context List --");
            }
            return readServiceContextList(coder);
        } else {
            skipServiceContextList( coder );
            return null;
        }
    }

 /**
  * When service contexts are disabled, an empty list with a count of 0 is written, so the header
  * keeps the layout the reader expects.
  */
 private void marshalServiceContext( Request req, byte giopMsgType) {
        synchronized ( req ) {

            if (req.orb().sclEnabled()) {

                if (req.diagOn()) {
                  if ( giopMsgType == Reply)
                    req.log("-- Adding ServiceContext List to Reply Header --",false);
                  else
                    req.log("-- Adding ServiceContext List to Request Header --",false);
                }
                ServiceContextHelper.marshalList(req);
            } else
              req.coder.write_ulong(0);
        }
    }


}
