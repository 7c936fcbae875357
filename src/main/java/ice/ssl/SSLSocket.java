/*
 * Implements the client side of SSL 2.0, SSL 3.0 and TLS 1.0 over a plain socket, which is either
 * the one this object connects itself or an already connected tunnel socket. Connecting does not
 * start the handshake. The first call to getInputStream or getOutputStream builds the
 * WriteRecord/ReadRecord pair and runs startHandshake, which picks a protocol, sends a hello and
 * hands off to handshakeV2 or handshakeV3. Those methods derive keys, switch the record layers to
 * the negotiated states and end in treatCertificateEvent, which decides whether the server
 * certificate is accepted and caches resumable sessions by server address. The protocol mask,
 * cipher lists, trust lists, callbacks and the session cache are static and shared by every socket
 * in the process.
 */
package ice.ssl;

import ice.debug.Debug;
import ice.util.Defs;
import ice.util.io.DataStorage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;

/**
 * Provides a subclass of java.net.Socket that implements the Secure Socket
 * Layer (SSL 2.0, SSL 3.0) and TLS 1.0 on the client side.
 */
public final class SSLSocket extends Socket {

    /**
     * Printed by the static block below when the class is loaded.
     */
    public static final String VERSION = "v3_0_4";

    static {
        // Runs once at class load, before the field initializers that follow it. With tracing on,
        // the banner goes to the debug trace; otherwise it is printed to standard output unless
        // ice.browser.verbose is false, and the property lookup defaults to true.
        if (Debug.trace) {
            Debug.traceAsIs("ICEssl "+VERSION);
        } else if (Defs.sysPropertyBoolean("ice.browser.verbose", true)) {
            System.out.println("ICEssl "+VERSION);
            System.out.println("(c) Example Software, Inc.");
        }
    }

    /**
     * Package-visible switch; in this class only setUseSecureRandom and getUseSecureRandom touch
     * it.
     */
    static boolean useSecureRandom = false;

    /**
     * Holds sessions that finished with a non-empty session ID, keyed by the server's InetAddress,
     * and startHandshake reads it to attempt resumption. It is static, so every socket to the same
     * address shares one entry, and a later session replaces an earlier one.
     */
    private static Hashtable cachedSessions = new Hashtable();

    /**
     * Per-handshake working state: buffered server handshake bytes, the parse offset, the message
     * types still expected, the running message transcript and the certificate event. A new one is
     * created on each startHandshake.
     */
    private HandshakeState newHandState;

    /**
     * Session being negotiated; it becomes the write and read state after ChangeCipherSpec and may
     * be stored in cachedSessions.
     */
    private SessionState newSesState;

    /**
     * Randoms, MAC secrets, write keys and sequence numbers for the connection being negotiated.
     */
    private ConnectionState newConState;

    /**
     * @undocumented
     */
    private Socket theSocket = null;

    /**
     * @undocumented
     */
    private boolean usingExternalSocket = false;

    /**
     * @undocumented
     */
    private String targetHostName = null;

    /**
     * Bit values for the sslMode mask; they combine with TLS_1_0 by bitwise OR, so SSL_2_0 |
     * SSL_3_0 is 3.
     */
    public static final int SSL_2_0  = 0x01;

    public static final int SSL_3_0  = 0x02;

    /**
    * @undocumented
    */
    static final int TLS_1_0 = 0x04;

    /**
     * Bit mask of enabled protocols. highestProto below is derived from it once at class load and
     * recomputed only by setProtocols, so the two must change together. With the default mask of
     * SSL_3_0 alone, highestProto is SSL_3_0.
     */
    private static int sslMode = SSL_3_0; // TLS 1.0 is not enabled by default

    /**
    * @undocumented
    */
    static int highestProto = (sslMode & TLS_1_0) != 0 ? TLS_1_0 : ((sslMode & SSL_3_0) != 0 ? SSL_3_0 : SSL_2_0);

    /**
    * Certificate events are raised for all server certificates.
    */
    public static final int ALL_CERTIFICATES = 0x01;

    /**
    * Certificate events are raised only for certificates that fail verification.
    */
    public static final int ERROR_CERTIFICATES = 0x02;

    /**
    * No certificate events are raised; unverified certificates are rejected.
    */
    public static final int NO_CERTIFICATES = 0x03;

    /**
     * Read by treatCertificateEvent to decide whether a certificate event is passed to
     * processEvent.
     */
    private static int whenEvents = ERROR_CERTIFICATES;

    /**
     * SSL 3.0 / TLS cipher suite identifiers; they are compared directly with the entries of the
     * cipher list arrays below.
     */
    public static final int SSL3_NULL_WITH_NULL_NULL = 0x00;

    public static final int SSL3_RSA_WITH_NULL_MD5 = 0x01;

    public static final int SSL3_RSA_WITH_NULL_SHA = 0x02;

    public static final int SSL3_RSA_EXPORT_WITH_IC4_40_MD5 = 0x03;

    public static final int SSL3_RSA_WITH_IC4_128_MD5 = 0x04;

    public static final int SSL3_RSA_WITH_IC4_128_SHA = 0x05;

    public static final int SSL3_RSA_EXPORT_WITH_IC2_CBC_40_MD5 = 0x06;

    public static final int SSL3_RSA_EXPORT_WITH_DES40_CBC_SHA = 0x08;

    public static final int SSL3_RSA_WITH_DES_CBC_SHA = 0x09;

    public static final int SSL3_RSA_WITH_3DES_EDE_CBC_SHA = 0x0a;

    /**
     * The DH and DHE identifiers are package-visible only and absent from supportedCipherSuite, so
     * setCipherSuiteList rejects them.
     */
    static final int SSL3_DH_DSS_EXPORT_WITH_DES40_CBC_SHA = 0x0b;

    static final int SSL3_DH_DSS_WITH_DES_CBC_SHA = 0x0c;

    static final int SSL3_DH_DSS_WITH_3DES_EDE_CBC_SHA = 0x0d;

    static final int SSL3_DH_RSA_EXPORT_WITH_DES40_CBC_SHA = 0x0e;

    static final int SSL3_DH_RSA_WITH_DES_CBC_SHA = 0x0f;

    static final int SSL3_DH_RSA_WITH_3DES_EDE_CBC_SHA = 0x10;

    static final int SSL3_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA = 0x11;

    static final int SSL3_DHE_DSS_WITH_DES_CBC_SHA = 0x12;

    static final int SSL3_DHE_DSS_WITH_3DES_EDE_CBC_SHA = 0x14;

    static final int SSL3_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA = 0x15;

    static final int SSL3_DHE_RSA_WITH_DES_CBC_SHA = 0x16;

    static final int SSL3_DHE_RSA_WITH_3DES_EDE_CBC_SHA = 0x17;

    /**
     * Whitelist that setCipherSuiteList validates against; getSupportedCipherSuiteList returns
     * copies of it.
     */
    private static final int[] supportedCipherSuite = {
        SSL3_NULL_WITH_NULL_NULL,
        SSL3_RSA_WITH_NULL_MD5,
        SSL3_RSA_WITH_NULL_SHA,
        SSL3_RSA_EXPORT_WITH_IC4_40_MD5,
        SSL3_RSA_WITH_IC4_128_MD5,
        SSL3_RSA_WITH_IC4_128_SHA,
        SSL3_RSA_EXPORT_WITH_IC2_CBC_40_MD5,
        SSL3_RSA_EXPORT_WITH_DES40_CBC_SHA,
        SSL3_RSA_WITH_DES_CBC_SHA,
        SSL3_RSA_WITH_3DES_EDE_CBC_SHA
    };

    /**
    * @undocumented
    */
    public static final int SSL2_IC4_128_WITH_MD5 = 0x010080;

    /**
    * @undocumented
    */
    public static final int SSL2_IC4_128_EXPORT40_WITH_MD5 = 0x020080;

    /**
    * @undocumented
    */
    public static final int SSL2_IC2_128_CBC_WITH_MD5 = 0x030080;

    /**
    * @undocumented
    */
    public static final int SSL2_IC2_128_CBC_EXPORT40_WITH_MD5 = 0x040080;

    /**
    * @undocumented
    */
    public static final int SSL2_DES_64_CBC_WITH_MD5 = 0x060040;

    /**
    * @undocumented
    */
    public static final int SSL2_DES_192_EDE3_CBC_WITH_MD5 = 0x0700c0;

    /**
     * Whitelist for setCipherSuiteListV2. None of these values equals an SSL 3.0 identifier, so
     * startHandshake can search both preference lists for a cached suite without a false match.
     */
    private static final int[] supportedCipherSuite_v2 = {
        SSL2_IC4_128_WITH_MD5,
        SSL2_IC4_128_EXPORT40_WITH_MD5,
        SSL2_IC2_128_CBC_WITH_MD5,
        SSL2_IC2_128_CBC_EXPORT40_WITH_MD5,
        SSL2_DES_64_CBC_WITH_MD5,
        SSL2_DES_192_EDE3_CBC_WITH_MD5
    };

    // Default SSL 3.0 / TLS cipher suites, in order of preference.
    private static int[] cipherSuiteList =  {
        SSL3_RSA_WITH_IC4_128_SHA,
        SSL3_RSA_WITH_IC4_128_MD5,
        SSL3_RSA_WITH_3DES_EDE_CBC_SHA,
        SSL3_RSA_WITH_DES_CBC_SHA
    };

    /**
     * Sent unchanged in every ClientHello; setCompressionMethodList never modifies it.
     */
    private static int[] compressionMethods = { 0 }; // NULL compression

    // Default SSL2.0 Cipher Suites, in order of preference.
    private static int[] cipherSuiteList_v2 = {
        SSL2_IC4_128_WITH_MD5,
        SSL2_IC2_128_CBC_WITH_MD5,
        SSL2_DES_192_EDE3_CBC_WITH_MD5,
        SSL2_DES_64_CBC_WITH_MD5,
    };
    /**
     * Raw streams of the underlying or tunnel socket. out also marks that construct has run,
     * because both stream getters test it for null.
     */
    private InputStream in;
    private OutputStream out;
    /**
     * Record-layer wrappers that callers receive as the socket's streams; they stay in handshake
     * mode until negotiation completes.
     */
    private WriteRecord writeRecord;
    private ReadRecord readRecord;


    /**
     * Public and static; in this class only setDataStorage writes it, and nothing here reads it.
     */
    public static DataStorage storage = null;
    /**
     * Resource name that getDefaultCA looks up next to the ServerCertificateList class.
     */
    private static final String TRUSTED_CA_FILE_NAME = "cacerts.crt";

    /**
     * Initialized during class loading, so getDefaultCA runs once before any socket exists. It
     * assigns serverCertificateListClass, which keeps that value because its declaration below has
     * no initializer.
     */
    static ServerCertificateList trustedCA = getDefaultCA();
    /**
     * Certificates trusted regardless of their chain; empty until setTrustedSiteCertList replaces
     * it.
     */
    static ServerCertificateList trustedSites = new ServerCertificateList();

    private static final String CLIENTCERTS_FILE_NAME = null;

    /**
     * Used in handshakeV3 to decide whether a client certificate is sent, and in processEvent as
     * the fallback when the certificate manager refuses.
     */
    static CertificateCallback certCallback = null;

    /**
     * Per-socket override; when it is null, getCertificateManager falls back to the default
     * manager.
     */
    private CertificateManager certManager = null;

    /**
     * Single process-wide blocking listener, consulted by processEvent only when no certificate
     * manager is available.
     */
    private static CertificateListener listener = null;

    /**
     * Lazily filled cache of the Class used to locate the CA resource.
     */
    static Class serverCertificateListClass;

    /**
     * Creates a client socket by connecting to the named host.
     *
     * @param   host    the host name of the server to connect to.
     *
     * @param   port    the port of the server to connect to.
     *
     * @exception   UnknownHostException    If the host name can never
     *                                      be resolved into a name.
     * @exception   IOException             In all other cases.
     */
    public SSLSocket(String host, int port)
            throws UnknownHostException, IOException {
        // Connects at once through the Socket superclass; the SSL handshake waits until a stream
        // is requested.
        super(host, port);
        // Only the static package initialization runs here; no bytes are exchanged yet.
        init();
    }

    /**
     * @undocumented
     */
    public SSLSocket(InetAddress address, int port) throws IOException {
        super(address, port);
        init();
    }

    /**
     * @undocumented
     */
    public SSLSocket(String targetHost, int targetPort,
                     InetAddress localAddr, int localPort) throws IOException {
        super(targetHost, targetPort, localAddr, localPort);
        init();
    }

    /**
     * @undocumented
     */
    public SSLSocket(InetAddress address, int port,
                     InetAddress localAddr, int localPort) throws IOException {
        super(address, port, localAddr, localPort);
        init();
    }

    /**
     * Wraps a socket that is already connected, such as a proxy tunnel. The superclass socket is
     * never connected, so every stream, address and close call is routed to the tunnel instead.
     */
    public SSLSocket(Socket tunnel, String targetHost) throws IOException {
        theSocket = tunnel;
        usingExternalSocket = true;
        // Kept so that getTargetHostName reports the intended host rather than the tunnel's peer.
        targetHostName = targetHost;
        init();
    }

    /**
     * Static and called from every constructor, so each new socket re-runs Util.init; it does not
     * touch per-socket state.
     */
    public static void init() {
        Util.init();
    }

    /**
     * Runs once per socket, from the first stream getter. Because out is assigned before the
     * handshake starts, a failed handshake is not retried by later getter calls.
     */
    private void construct() throws IOException {
        // In tunnel mode the superclass socket is unconnected, so its streams must not be used.
        if (usingExternalSocket) {
            in = theSocket.getInputStream();
            out = theSocket.getOutputStream();
        } else {
            in = super.getInputStream();
            out = super.getOutputStream();
        }
        // Both record layers start with fresh session and connection states, which stay in effect
        // for the hello messages until setStates installs the negotiated ones.
        writeRecord = new WriteRecord(out, new SessionState(), new ConnectionState());
        readRecord = new ReadRecord(in, new SessionState(), new ConnectionState(), this);
        startHandshake();
    }

    void startHandshake() throws IOException {
        // Resumption lookup by server address; entries exist only for sessions that
        // treatCertificateEvent cached.
        newSesState = (SessionState)cachedSessions.get(getInetAddress());
        if (newSesState != null) {
            // A cached session is reused only while its cipher suite is still in one of the
            // current preference lists and its protocol bit is still set in sslMode; otherwise a
            // full handshake is forced.
            boolean available = false;
            for (int i = 0; !available && i < cipherSuiteList.length; i++)
                if (newSesState.cipherSuite == cipherSuiteList[i])
                    available = true;
            for (int i = 0; !available && i < cipherSuiteList_v2.length; i++)
                if (newSesState.cipherSuite == cipherSuiteList_v2[i])
                    available = true;
            if ((newSesState.nowProto & sslMode) == 0)
                available = false;
            if (!available)
                newSesState = null;
        }
        // A reused session is wrapped in a new SessionState built from the cached one. The
        // protocol and session ID assignments made later therefore land on the new object, not on
        // the cache entry.
        if (newSesState == null)
            newSesState = new SessionState();
        else
            newSesState = new SessionState(newSesState);
        newHandState = new HandshakeState();
        newConState  = new ConnectionState();
        writeRecord.setHandshake(true);
        readRecord.setHandshake(true);
        // A non-empty session ID means resumption, so the hello uses the cached protocol.
        // Otherwise the lowest enabled protocol chooses the hello format: SSL 2.0 if its bit is
        // set, else SSL 3.0, else TLS 1.0. With the default mask, the SSL 3.0 hello is sent.
        if (newSesState.sessionID.length > 0) {
            // The session and both record layers must agree on the protocol before the hello is
            // framed.
            writeRecord.getSessionState().nowProto = newSesState.nowProto;
            readRecord.getSessionState().nowProto = newSesState.nowProto;
            if (newSesState.nowProto == SSL_2_0)
                sendV2Hello();
            else
                sendV3Hello();
        } else if ((sslMode & SSL_2_0) != 0) {
            newSesState.nowProto = SSL_2_0;
            writeRecord.getSessionState().nowProto = SSL_2_0;
            readRecord.getSessionState().nowProto = SSL_2_0;
            sendV2Hello();
        } else if ((sslMode & SSL_3_0) != 0) {
            newSesState.nowProto = SSL_3_0;
            writeRecord.getSessionState().nowProto = SSL_3_0;
            readRecord.getSessionState().nowProto = SSL_3_0;
            sendV3Hello();
        } else {
            newSesState.nowProto = TLS_1_0;
            writeRecord.getSessionState().nowProto = TLS_1_0;
            readRecord.getSessionState().nowProto = TLS_1_0;
            sendV3Hello();
        }
        // The first server record decides which protocol is actually used; its version fields are
        // checked below.
        SSLPlaintext plain = readRecord.readNext();
        if (plain == null) {
            close();
            throw new IOException("Server is not responding, it might not " +
                "support the current protocol. Missing ServerHello.");
        }
        // Buffered before treatErrors so that the handshake parsers start from this record's
        // payload.
        newHandState.data = plain.data;
        treatErrors(plain);
        // Any major version below SSL 2.0's is rejected outright.
        if (plain.major < Util.majorVersion(SSL_2_0)) {
            close();
            throw new IOException("Server implements a too old SSL version: "+
                                  plain.major+"."+plain.minor);
        }
        // SSL 2.0 server while SSL 2.0 is disabled; 40 = handshake failure alert
        if (plain.major == Util.majorVersion(SSL_2_0) && (sslMode & SSL_2_0) == 0) {
            close(40);
            throw new IOException("Server uses a disabled SSL version: "+plain.major+"."+plain.minor);
        }
        // SSL 2.0
        if (highestProto == SSL_2_0 || plain.major == Util.majorVersion(SSL_2_0)) {
            newSesState.nowProto = SSL_2_0;
            writeRecord.getSessionState().nowProto = SSL_2_0;
            readRecord.getSessionState().nowProto = SSL_2_0;
            handshakeV2();
            return;
        } else if (plain.major == Util.majorVersion(SSL_3_0) && plain.minor == Util.minorVersion(SSL_3_0) &&
                   (sslMode & SSL_3_0) == 0) {
            // Reached when the server answered with exactly SSL 3.0's version while the SSL 3.0
            // bit is not in the mask.
            close(40);
            throw new IOException("Server uses a disabled SSL version: "+plain.major+"."+plain.minor);
        }
        // SSL 3.0 / TLS 1.0: the client random is padded to 32 bytes
        if (newConState.clientRandom.length < 32) {
            byte bytes[] = new byte[32];
            for (int i = 0; i < newConState.clientRandom.length; i++)
                bytes[i+(32-newConState.clientRandom.length)] = newConState.clientRandom[i];
            newConState.clientRandom = bytes;
        }
        // With highestProto SSL_3_0, SSL 3.0 is chosen whatever minor version the server sent. TLS
        // 1.0 is chosen only when it is the highest enabled protocol and the server's version is
        // at least TLS 1.0's. For example, a mask of SSL_3_0|TLS_1_0 with a server replying in SSL
        // 3.0's version takes the first branch.
        if (highestProto == SSL_3_0 || (plain.major == Util.majorVersion(SSL_3_0) && plain.minor == Util.minorVersion(SSL_3_0))) {
            newSesState.nowProto = SSL_3_0;
            writeRecord.getSessionState().nowProto = SSL_3_0;
            readRecord.getSessionState().nowProto = SSL_3_0;
            handshakeV3();
        } else if (highestProto == TLS_1_0 && (plain.major >= Util.majorVersion(TLS_1_0) && plain.minor >= Util.minorVersion(TLS_1_0))) {
            newSesState.nowProto = TLS_1_0;
            writeRecord.getSessionState().nowProto = TLS_1_0;
            readRecord.getSessionState().nowProto = TLS_1_0;
            handshakeV3();
        } else {
            // Reached when no branch above matched the server's version against the enabled
            // protocols.
            close(40);
            throw new InternalError("Cannot match server version("+plain.major+"."+plain.minor+
                                    ") with client version ("+sslMode+")\n"+
                                    "Please send a bug report to support@vendor.example");
        }
    }

    // Record content types: 20 = change cipher spec, 21 = alert, 22 = handshake.
    private void treatErrors(SSLPlaintext plain) throws IOException {
        // Content type 21 is an alert: it is parsed for its description, the socket is closed, and
        // the handshake aborts with that text.
        if (plain.contentType == 21) {
            Alert alert = new Alert(plain);
            close();
            throw new IOException("Fatal alert received from the server: " +
                                  alert.getDescriptionString());
        } else if (plain.contentType != 22) {
            // Any record other than a handshake record (22) at this point aborts with alert
            // description 10.
            close(10);
            throw new IOException("Unexpected message received from the server: " +
                                  "Expecting handshake message - received " +
                                  plain.contentType);
        }
    }

    /**
     * The written bytes are also appended to newHandState.messages, the transcript kept for the
     * later handshake messages built from newHandState.
     */
    private void sendV3Hello() throws IOException {
        byte[] data = new ClientHello(newSesState, newConState, cipherSuiteList, compressionMethods).toByteArray();
        writeRecord.write(22, data);
        newHandState.messages.write(data);
    }

    /**
     * Only a mask of exactly SSL_2_0 limits the hello to SSL 2.0 suites. Any other mask containing
     * SSL 2.0 offers the SSL 2.0 list followed by the SSL 3.0 list.
     */
    private void sendV2Hello() throws IOException {
        byte[] data = null;
        // only SSLv2 Cipher Suites
        if (sslMode == SSL_2_0)
            data = new V2ClientHello(newSesState, newConState, cipherSuiteList_v2).toByteArray();
        // both V2 and V3 Cipher Suites supported
        else
            data = new V2ClientHello(newSesState, newConState,
                                     Util.concat(cipherSuiteList_v2, cipherSuiteList)).toByteArray();
        writeRecord.write(22, data);
        newHandState.messages.write(data);
    }

    /**
     * Handles SSL 3.0 and TLS 1.0. The server's first flight is parsed message by message from a
     * byte buffer that is fed record by record. In a full handshake the client then sends its
     * flight before the server's ChangeCipherSpec. In resumption, when the parser leaves -1 in
     * next, the client sends it after the server's Finished.
     */
    private void handshakeV3() throws IOException {
        ServerHandshake aServerHandshake = null;
        SSLPlaintext plain = null;
        boolean sentCC = false;
        // next lists the message types still acceptable, starting with server hello (2). The loop
        // stops only when next is empty or its first entry is -1, so makeChild must update it for
        // every message.
        newHandState.next = new int[1];
        newHandState.next[0] = 2; // server hello
        while (newHandState.next.length > 0 && newHandState.next[0] != -1) {
            // A message cannot be sized until its 4-byte header is buffered. Once the header is
            // there, needed becomes the larger of 4 and the length that getNextLength reports.
            int needed = 4; // handshake message header length
            if (newHandState.offset+needed <= newHandState.data.length) {
                needed = Math.max(needed, ServerHandshake.getNextLength(newHandState));
            }
            // Only one record is appended per pass; if the buffer is still short, the next pass
            // recomputes needed and reads again. A message may therefore span records, and one
            // record may carry several messages.
            if (newHandState.offset+needed > newHandState.data.length) {
                plain = readRecord.readNext();
                if (plain == null) {
                    close(40);
                    throw new IOException("Server is not responding (protocol " +
                                          "error ?). Missing " +
                                          "ServerHandshake.");
                }
                treatErrors(plain);
                // Grows the buffer by concatenation. offset is left alone, so bytes already parsed
                // stay in front.
                byte[] data = new byte[newHandState.data.length+plain.data.length];
                System.arraycopy(newHandState.data, 0, data, 0, newHandState.data.length);
                System.arraycopy(plain.data, 0, data, newHandState.data.length, plain.data.length);
                newHandState.data = data;
            }
            try {
                // Parses the message at the current offset. A parse failure closes the socket with
                // alert 10 before the exception propagates.
                aServerHandshake = ServerHandshake.makeChild(this, newSesState, newConState, newHandState);
            } catch (IOException e) {
                close(10);
                throw e;
            }
        }
        // An empty next marks a full handshake, so the client flight goes out now, before the
        // server's ChangeCipherSpec.
        if (newHandState.next.length == 0) {
            // A Certificate message is sent only on SSL 3.0 with a callback registered and a chain
            // obtained. In every other case, TLS included, the alert is sent instead, and the
            // alert is not added to the transcript.
            if (newHandState.askedCert) {
                // if got a CertificateRequest and have a client certificate
                if (newSesState.nowProto == SSL_3_0 && certCallback != null && newHandState.clientCertificateChain != null) {
                    byte data[] = new ClientCertificate(newSesState, newConState, newHandState).toByteArray();
                    writeRecord.write(22, data);
                    newHandState.messages.write(data);
                } else {// else send a warning-level no_certificate alert
                    Alert alert = new Alert(1, 41);
                    writeRecord.write(21, alert.toByteArray());
                }
            }
            // computeKeys reads newSesState.masterSecret and the two randoms. Here it runs right
            // after the key exchange is sent and before any state switch.
            byte data[] = new ClientKeyExchange(newSesState, newConState, newHandState).toByteArray();
            writeRecord.write(22, data);
            newHandState.messages.write(data);
            computeKeys(newSesState, newConState, newHandState);
            // CertificateVerify is sent only when the server asked for a certificate and a client
            // certificate is present; it follows the key exchange's addition to the transcript.
            if (newHandState.askedCert && newHandState.clientCertificate != null) {
                data = new CertificateVerify(newSesState, newConState, newHandState).toByteArray();
                writeRecord.write(22, data);
                newHandState.messages.write(data);
            }
            // ChangeCipherSpec is the single byte 1 sent as content type 20 under the old write
            // state. Only afterwards does setStates switch the writer to the new keys and reset
            // the client sequence number to 0.
            data = new byte[1];
            data[0] = 1;
            writeRecord.write(20, data);
            writeRecord.setStates(newConState, newSesState);
            newConState.clientSeqNum = 0;
            sentCC = true;
            // Client Finished is therefore the first record written with the new write state, and
            // its bytes join the transcript before the server's Finished is checked.
            data = new ClientFinished(newSesState, newConState, newHandState).toByteArray();
            writeRecord.write(22, data);
            newHandState.messages.write(data);
            // Only the write side leaves handshake mode here; the read side does so after the
            // server Finished is verified.
            writeRecord.setHandshake(false);
        }
        // Both paths now expect the server's ChangeCipherSpec. An alert aborts, another content
        // type closes with alert 10, and any body other than the single byte 1 closes with alert
        // 47.
        plain = readRecord.readNext();
        if (plain == null) {
            close();
            throw new IOException("Server is not responding (protocol error ?). Missing ChangeCipherSpec.");
        }
        if (plain.contentType == 21) {
            Alert alert = new Alert(plain);
            close();
            throw new IOException("Fatal alert received from the server: " + alert.getDescriptionString());
        } else if (plain.contentType != 20) {
            close(10);
            throw new IOException("Unexpected message received from the server: " +
                                  "Expecting Change Cipher Spec - received " + plain.contentType);
        } else if (plain.data.length != 1 || plain.data[0] != 1) {
            close(47);
             throw new IOException("error in change_cipher_spec message body");
        }
        // In resumption no keys exist yet, so they are derived from the resumed master secret and
        // the new randoms before the read state switches.
        if (!sentCC) {
            computeKeys(newSesState, newConState, newHandState);
        }
        // From here on, incoming records use the new read state, and the server sequence number
        // restarts at 0.
        readRecord.setStates(newConState, newSesState);
        newConState.serverSeqNum = 0;
        boolean errorCode = true;
        // Only a Finished message (20) is accepted now. The buffering mirrors the loop above but
        // reads at most one extra record.
        newHandState.next = new int[1];
        newHandState.next[0] = 20; // finished
        int needed = 4; // handshake message header length
        if (newHandState.offset+needed <= newHandState.data.length) {
            needed = Math.max(needed, ServerHandshake.getNextLength(newHandState));
        }
        if (newHandState.offset+needed > newHandState.data.length) {
            plain = readRecord.readNext();
            if (plain == null) {
                close(40);
                throw new IOException("Server is not responding (protocol error ?)." +
                                      " Missing Server Finished.");
            }
            treatErrors(plain);
            byte[] data = new byte[newHandState.data.length+plain.data.length];
            System.arraycopy(newHandState.data, 0, data, 0, newHandState.data.length);
            System.arraycopy(plain.data, 0, data, newHandState.data.length, plain.data.length);
            newHandState.data = data;
        }
        try {
            aServerHandshake = ServerHandshake.makeChild(this, newSesState, newConState, newHandState);
        }
        catch (IOException e) {
            close(10);
            throw e;
        }
        // The cast assumes makeChild returned a ServerFinished for the expected type 20; a false
        // verified result closes with alert 40.
        if (((ServerFinished)aServerHandshake).verified() == false) {
            close(40);
            throw new IOException("Server failed to send valid verification data.");
        }
        // handshake is complete
        readRecord.setHandshake(false);
        // In resumption the client's ChangeCipherSpec and Finished follow the server's, with the
        // same state switch and counter reset as the full handshake. This Finished is not added to
        // the transcript, since no later message here uses it.
        if (!sentCC) {
            byte data[] = new byte[1];
            data[0] = 1;
            writeRecord.write(20, data);
            writeRecord.setStates(newConState, newSesState);
            newConState.clientSeqNum = 0;
            data = new ClientFinished(newSesState, newConState, newHandState).toByteArray();
            writeRecord.write(22, data);
            writeRecord.setHandshake(false);
        }
        // Only sessions that the server gave an ID can be resumed; treatCertificateEvent decides
        // whether they enter the cache.
        newSesState.isResumable = newSesState.sessionID.length != 0;
        treatCertificateEvent(newSesState, newConState, newHandState);
    }

    /**
     * Expands the master secret into one key block, which is sliced into two MAC secrets, two
     * write keys and two IVs, in that order. For example, hashSize 20, keyMaterial 16 and IVSize 0
     * give a block_size of 72. handState is not read.
     */
    private void computeKeys(SessionState sesState, ConnectionState conState, HandshakeState handState) {
        int block_size = 2*sesState.hashSize+2*sesState.keyMaterial+2*sesState.IVSize;
        byte data_out[] = null;
        byte data_in[] = null;
        MessageDigest md5 = null, sha = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            sha = MessageDigest.getInstance("SHA");
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is missing, md5 is still null and the message names MD5. If SHA is missing,
            // md5 is already set, so the message names SHA.
            throw new SecurityException("Algorithm not found : "+(md5 == null ? "MD5" : "SHA")+" digest");
        }
        if (sesState.nowProto == SSL_3_0) {
            // SSL 3.0 builds the block from 16-byte MD5 outputs, and size rounds up. The 72-byte
            // example needs 71/16+1 = 5 blocks, or 80 bytes, and the unused tail is ignored.
            int size = (block_size-1)/16+1;
            data_in = new byte[size*16];
            for (int i = 0; i < size; i++) {
                // Block i uses a salt of i+1 copies of 'A'+i, giving "A", "BB", "CCC" and so on.
                // Each block is MD5(master secret + SHA(salt + master secret + server random +
                // client random)).
                byte salt[] = new byte[i+1];
                for (int s = 0; s < i+1; s++) {
                    salt[s] = (byte)('A'+i);
                }
                sha.reset();
                sha.update(salt);
                sha.update(sesState.masterSecret);
                sha.update(conState.serverRandom);
                sha.update(conState.clientRandom);
                data_out = sha.digest();
                md5.reset();
                md5.update(sesState.masterSecret);
                md5.update(data_out);
                System.arraycopy(md5.digest(), 0, data_in, i*16, 16);
            }
        } else {
            // TLS uses the package PRF with the label "key expansion" and the seed server random
            // followed by client random, asking for exactly block_size bytes.
            data_in = Util.prf(block_size, sesState.masterSecret, "key expansion", Util.concat(conState.serverRandom, conState.clientRandom));
        }
        // MAC secrets and write keys go into the connection state, while the IVs go into the
        // session state.
        conState.clientWriteMACSecret = new byte[sesState.hashSize];
        conState.serverWriteMACSecret = new byte[sesState.hashSize];
        conState.clientWriteKey = new byte[sesState.keyMaterial];
        conState.serverWriteKey = new byte[sesState.keyMaterial];
        sesState.clientWriteIV = new byte[sesState.IVSize];
        sesState.serverWriteIV = new byte[sesState.IVSize];
        // index walks the block. In the 72-byte example the client MAC secret takes bytes 0-19,
        // the server MAC secret 20-39, the client key 40-55 and the server key 56-71, and both IVs
        // are empty.
        int index = 0;
        System.arraycopy(data_in, index, conState.clientWriteMACSecret, 0, sesState.hashSize);
        index += sesState.hashSize;
        System.arraycopy(data_in, index, conState.serverWriteMACSecret, 0, sesState.hashSize);
        index += sesState.hashSize;
        System.arraycopy(data_in, index, conState.clientWriteKey, 0, sesState.keyMaterial);
        index += sesState.keyMaterial;
        System.arraycopy(data_in, index, conState.serverWriteKey, 0, sesState.keyMaterial);
        index += sesState.keyMaterial;
        System.arraycopy(data_in, index, sesState.clientWriteIV, 0, sesState.IVSize);
        index += sesState.IVSize;
        System.arraycopy(data_in, index, sesState.serverWriteIV, 0, sesState.IVSize);
        // Export suites shrink the raw keys to keySize bytes and replace the IVs with values
        // derived from the randoms. For SSL 3.0, the client key is MD5(raw client key + client
        // random + server random) truncated, and the server key uses its raw key with the randoms
        // swapped. The client IV is MD5(client random + server random), and the server IV is
        // MD5(server random + client random).
        if (sesState.isExportable && sesState.nowProto == SSL_3_0) {
            md5.reset();
            md5.update(conState.clientWriteKey);
            md5.update(conState.clientRandom);
            md5.update(conState.serverRandom);
            data_out = md5.digest();
            // keySize and IVSize must not exceed 16, the MD5 output length, or these copies throw.
            conState.clientWriteKey = new byte[sesState.keySize];
            System.arraycopy(data_out, 0, conState.clientWriteKey, 0, sesState.keySize);
            md5.reset();
            md5.update(conState.serverWriteKey);
            md5.update(conState.serverRandom);
            md5.update(conState.clientRandom);
            data_out = md5.digest();
            conState.serverWriteKey = new byte[sesState.keySize];
            System.arraycopy(data_out, 0, conState.serverWriteKey, 0, sesState.keySize);
            md5.reset();
            md5.update(conState.clientRandom);
            md5.update(conState.serverRandom);
            data_out = md5.digest();
            System.arraycopy(data_out, 0, sesState.clientWriteIV, 0, sesState.IVSize);
            md5.reset();
            md5.update(conState.serverRandom);
            md5.update(conState.clientRandom);
            data_out = md5.digest();
            System.arraycopy(data_out, 0, sesState.serverWriteIV, 0, sesState.IVSize);
        } else if (sesState.isExportable) {
            // TLS export keys are PRF outputs keyed with the raw write keys under the labels
            // "client write key" and "server write key". Their seed is client random followed by
            // server random, the reverse of the key expansion seed.
            data_in = Util.prf(sesState.keySize, conState.clientWriteKey, "client write key", Util.concat(conState.clientRandom, conState.serverRandom));
            conState.clientWriteKey = data_in;
            data_in = Util.prf(sesState.keySize, conState.serverWriteKey, "server write key", Util.concat(conState.clientRandom, conState.serverRandom));
            conState.serverWriteKey = data_in;
            // A single PRF call labelled "IV block" yields 2*IVSize bytes: the first IVSize bytes
            // become the client IV and the next IVSize bytes the server IV.
            data_in = Util.prf(sesState.IVSize*2, new byte[0], "IV block", Util.concat(conState.clientRandom, conState.serverRandom));
            System.arraycopy(data_in, 0, sesState.clientWriteIV, 0, sesState.IVSize);
            System.arraycopy(data_in, sesState.IVSize, sesState.serverWriteIV, 0, sesState.IVSize);
        }
    }

    /**
     * SSL 2.0 handshake. V2ServerHello consumes the server's reply, and on a session miss the
     * client sends CLIENT-MASTER-KEY. Both record layers then switch to the derived keys, and the
     * server must answer with SERVER-VERIFY and then SERVER-FINISHED.
     */
    private void handshakeV2() throws IOException {
        V2ServerHello serverHello = null;
        SSLPlaintext plain2 = null;
        serverHello = new V2ServerHello(this, newSesState, newConState, newHandState);
        // On a hit no master key message is sent, and computeKeys_v2 uses the master secret
        // already in newSesState.
        if (!serverHello.isHit()) { // Cache miss
            byte data[] = new V2ClientMasterKey(newSesState, newConState, newHandState).toByteArray();
            writeRecord.write(22, data);
            newHandState.messages.write(data);
        }
        // Keys are derived and the writer switched before CLIENT-FINISHED, so that message and
        // everything after it use the new write state.
        computeKeys_v2(newSesState, newConState, newHandState);
        writeRecord.setStates(newConState, newSesState);
        // CLIENT-FINISHED is not appended to the transcript on this path.
        byte data[] = new V2ClientFinished(newSesState, newConState, newHandState).toByteArray();
        writeRecord.write(22, data);
        writeRecord.setHandshake(false);
        readRecord.setStates(newConState, newSesState);
        plain2 = readRecord.readNext();
        if (plain2 == null) {
            throw new IOException("Server is not responding (protocol error ?). Missing V2ServerVerify.");
        }
        if (plain2.contentType == 21) {
            Alert alert = new Alert(plain2);
            close();
            throw new IOException("Fatal alert received from the server: " + alert.getDescriptionString());
        }
        // 5 = SSL 2.0 SERVER-VERIFY
        if (plain2.data[0] == 5) {
            // The first payload byte is the message type. SERVER-VERIFY must echo the client
            // random in data[1..n], compared byte by byte, and any mismatch closes with alert 40.
            int i = 0;
            // The loop stops at the first differing byte, so i reaching the random's length means
            // every byte matched. A payload shorter than 1 plus the random's length makes
            // data[i+1] throw ArrayIndexOutOfBoundsException.
            for (; i < newConState.clientRandom.length && plain2.data[i+1] == newConState.clientRandom[i]; i++);
            if (i < newConState.clientRandom.length) {
                close(40);
                throw new IOException("Bad server encryption");
            }
            plain2 = readRecord.readNext();
            if (plain2 == null) {
                throw new IOException("Server is not responding (protocol error ?). Missing V2ServerHandshake.");
            }
            if (plain2.contentType == 21) {
                Alert alert = new Alert(plain2);
                close();
                throw new IOException("Fatal alert received from the server: " + alert.getDescriptionString());
            }
            // 6 = SSL 2.0 SERVER-FINISHED
            if (plain2.contentType == 22 &&
                plain2.data[0] == 6) {
                // Everything after the type byte of SERVER-FINISHED is the session ID; an empty ID
                // leaves the session non-resumable.
                newSesState.sessionID = new byte[plain2.data.length-1];
                System.arraycopy(plain2.data, 1, newSesState.sessionID, 0, plain2.data.length-1);
                newSesState.isResumable = newSesState.sessionID.length > 0;
                readRecord.setHandshake(false);
                treatCertificateEvent(newSesState, newConState, newHandState);
            } else {
                close(10);
                throw new IOException("Unexpected message received from the server: " +
                                      "Expecting Server Finished - received " + (plain2.data[0] & 0xff));
            }
        } else {
            close(10);
            throw new IOException("Unexpected message received from the server: " +
                                  "Expecting Server Verifiy - received " + (plain2.data[0] & 0xff));
        }
    }

    /**
     * Derives SSL 2.0 keys as MD5(master secret + one ASCII digit + client random + server
     * random), using the digits '0', '1' and '2' for successive 16-byte blocks. handState is not
     * read, and no MAC secrets or IVs are set.
     */
    private void computeKeys_v2(SessionState sesState, ConnectionState conState, HandshakeState handState) {
        byte data[] = null;
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new SecurityException("Algorithm not found : "+(md5 == null ? "MD5" : "SHA")+" digest");
        }
        // number of MD5 blocks of key material needed by the bulk cipher
        int size = 2;
        // bulkCipherAlgorithm 3 needs one block, 4 needs three (48 bytes), and any other value
        // needs two.
        if (sesState.bulkCipherAlgorithm == 3) size = 1;
        else if (sesState.bulkCipherAlgorithm == 4) size = 3;
        byte b[] = new byte[1];
        b[0] = '0';
        data = new byte[0];
        byte key_1[] = new byte[0];
        byte key_2[] = new byte[0];
        byte key_3[] = new byte[0];
        md5.reset();
        md5.update(sesState.masterSecret);
        md5.update(b);
        md5.update(conState.clientRandom);
        md5.update(conState.serverRandom);
        key_1 = md5.digest();
        if (size > 1) {
            b[0] = '1';
            md5.reset();
            md5.update(sesState.masterSecret);
            md5.update(b);
            md5.update(conState.clientRandom);
            md5.update(conState.serverRandom);
            key_2 = md5.digest();
            if (size > 2) {
                b[0] = '2';
                md5.reset();
                md5.update(sesState.masterSecret);
                md5.update(b);
                md5.update(conState.clientRandom);
                md5.update(conState.serverRandom);
                key_3 = md5.digest();
            }
        }
        // With one block, the server key comes from the front and the client key right after it,
        // so 2*keySize must not exceed 16. For example, keySize 8 gives the server bytes 0-7 and
        // the client bytes 8-15.
        if (sesState.bulkCipherAlgorithm == 3) {
            conState.serverWriteKey = new byte[sesState.keySize];
            conState.clientWriteKey = new byte[sesState.keySize];
            System.arraycopy(key_1, 0, conState.serverWriteKey, 0, sesState.keySize);
            System.arraycopy(key_1, sesState.keySize, conState.clientWriteKey, 0, sesState.keySize);
        } else if (sesState.bulkCipherAlgorithm == 4) {
            // Three blocks give 48 bytes. The server key is key_1 plus the first 8 bytes of key_2,
            // and the client key is the last 8 bytes of key_2 plus key_3, so keySize must be at
            // least 24.
            conState.serverWriteKey = new byte[sesState.keySize];
            conState.clientWriteKey = new byte[sesState.keySize];
            System.arraycopy(key_1, 0, conState.serverWriteKey, 0, 16);
            System.arraycopy(key_2, 0, conState.serverWriteKey, 16, 8);
            System.arraycopy(key_2, 8, conState.clientWriteKey, 0, 8);
            System.arraycopy(key_3, 0, conState.clientWriteKey, 8, 16);

        } else {
            // With two blocks, key_1 becomes the server key and key_2 the client key, each 16
            // bytes whatever keySize says.
            conState.serverWriteKey = key_1;
            conState.clientWriteKey = key_2;
        }
    }

    /**
     * Decides certificate acceptance and caching. A missing event, or a verified certificate under
     * NO_CERTIFICATES or ERROR_CERTIFICATES, is cached at once. NO_CERTIFICATES with a failed
     * verification throws the first error's message. Every other case, meaning ALL_CERTIFICATES or
     * a failure under ERROR_CERTIFICATES, goes to processEvent, and a refusal closes with alert 42
     * without caching.
     */
    private void treatCertificateEvent(SessionState sesState, ConnectionState conState,
                                       HandshakeState handState) throws IOException {
        // Only resumable sessions enter the cache, where they replace any earlier entry for the
        // same address.
        if (handState.certEvent == null) {
            if (sesState.isResumable)
                cachedSessions.put(getInetAddress(), sesState);
        } else if (whenEvents == NO_CERTIFICATES && !handState.certEvent.isVerified()) {
            throw new IOException(handState.certEvent.getErrors()[0].getMessage());
        } else if (whenEvents == NO_CERTIFICATES) {
            if (sesState.isResumable)
                cachedSessions.put(getInetAddress(), sesState);
        } else if (whenEvents == ERROR_CERTIFICATES && handState.certEvent.isVerified()) {
            if (sesState.isResumable)
                cachedSessions.put(getInetAddress(), sesState);
        } else if (!processEvent(handState.certEvent)) {
            close(42);
        } else if (sesState.isResumable) {
            cachedSessions.put(getInetAddress(), sesState);
        }
    }

    /**
     * Returns the address of the server to which the socket is connected.
     * If the socket was connected prior to being closed then this method
     * will continue to return the connected address after the socket is
     * closed.
     *
     * @return  Returns the remote IP address to which this socket is connected,
     *          or null if the socket is not connected.
     */
    public InetAddress getInetAddress() {
        // In tunnel mode the tunnel's peer is reported, since the superclass is unconnected; the
        // session cache is keyed by this value.
        return usingExternalSocket ? theSocket.getInetAddress() : super.getInetAddress();
    }

    /**
     * Returns the host name of the server to which the socket is connected.
     */
    public String getTargetHostName() {
        // Without a tunnel host name, this falls back to a host-name lookup on the peer address.
        return targetHostName != null ? targetHostName : getInetAddress().getHostName();
    }

    /**
     * Returns a stream which will read over this socket.
     *
     * @return  A stream that wraps the socket. The data is SSL decoded.
     */
    public InputStream getInputStream() throws IOException {
        // Either getter runs the whole handshake on its first call, so that call may block and may
        // throw an IOException from negotiation.
        if (out == null)
            construct();
        return readRecord;
    }

    /**
     * Returns a stream which will write over this socket.
     *
     * @return  A stream that wraps the socket. The data is SSL encoded.
     */
    public OutputStream getOutputStream() throws IOException {
        if (out == null)
            construct();
        return writeRecord;
    }

    /**
     * Closes this socket.
     *
     * @exception IOException if an I/O error occurs when closing this socket.
     */
    public void close() throws IOException {
        // Sends a level-2 alert with description 0 through close(int) and ignores a
        // SocketException, as when the connection is already gone.
        try {
            close(0); // close_notify
        }
        catch (SocketException se) {
        }
    }

    /**
     * Shared teardown. Before any stream was requested both record fields are null, and only the
     * streams and the socket are closed. The alert write and flush ignore IOException, so teardown
     * continues even on a broken connection.
     */
    void close(int msg) throws IOException {
        if (writeRecord != null) {
            Alert alert = new Alert(2, msg); // fatal level
            try {
                writeRecord.write(21, alert.toByteArray());
                writeRecord.flush();
            } catch (IOException e) {
            }
            writeRecord.close();
        }
        // Closes the record layers first, then the raw streams, then the socket that owns them
        // (the tunnel or the superclass).
        if (readRecord != null) readRecord.close();

        if (in  != null) in.close();

        if (out != null) out.close();

        if (usingExternalSocket)
            theSocket.close();
        else
            super.close();
    }

    /**
     * Arranges the cipher suites so that the your choice is sent to the
     * SSL server first. The user's choice may not be honored, as the
     * SSL server attempts to match what the client requests, with what
     * it has been configured on the server to accept.
     *
     * @param   cipherList  The new cipher suite choices.
     *
     * @exception IllegalArgumentException
     *                                      Thrown if any of the specified cipher
     *                                      numbers is not supported.
     *
     * @see     #getSupportedCipherSuiteList()
     * @see     #getCipherSuiteList()
     */
    public static void setCipherSuiteList(int[] cipherList)
            throws IllegalArgumentException {
        // Every entry is validated before anything is assigned, so an unsupported id throws and
        // leaves the current list untouched. A null array throws NullPointerException, while an
        // empty array is accepted and leaves no SSL 3.0 suite to offer.
        for (int i = 0; i < cipherList.length; i++) {
            boolean found = false;
            for (int j = 0; j < supportedCipherSuite.length; j++) {
                if (cipherList[i] == supportedCipherSuite[j]) {
                    found = true;
                    break;
                }
            }
            if (!found)
                throw new IllegalArgumentException("Cipher "+cipherList[i]+" is not supported");
        }
        // Stores a copy, so later changes to the caller's array do not alter the shared preference
        // list; getCipherSuiteList likewise returns a copy.
        cipherSuiteList = cipherList.clone();
    }

    /**
     * Returns the constrained list of cipher suites specified by the user.
     *
     * @see     #getSupportedCipherSuiteList()
     * @see     #setCipherSuiteList(int[])
     */
    public static int[] getCipherSuiteList() {
        return cipherSuiteList.clone();
    }

    /**
     * Returns the cipher suites which could be enabled for this
     * connection.
     *
     * @see     #getCipherSuiteList()
     * @see     #setCipherSuiteList(int[])
     */
    public static int[] getSupportedCipherSuiteList() {
        return supportedCipherSuite.clone();
    }

    /**
     * Arranges the cipher suites so that the your choice is sent to the
     * SSLv2 server first. The user's choice may not be honored, as the
     * SSLv2 server attempts to match what the client requests, with what
     * it has been configured on the server to accept.
     *
     * @param   cipherList  The new cipher suite choices.
     *
     * @exception IllegalArgumentException  Thrown if any of the specified cipher
     *                                      numbers is not supported.
     *
     * @see     #getSupportedCipherSuiteListV2()
     * @see     #getCipherSuiteListV2()
     */
    public static void setCipherSuiteListV2(int[] cipherList)
            throws IllegalArgumentException {
        // Same rules as setCipherSuiteList, checked against the SSL 2.0 whitelist.
        for (int i = 0; i < cipherList.length; i++) {
            boolean found = false;
            for (int j = 0; j < supportedCipherSuite_v2.length; j++) {
                if (cipherList[i] == supportedCipherSuite_v2[j]) {
                    found = true;
                    break;
                }
            }
            if (!found)
                throw new IllegalArgumentException("Cipher "+cipherList[i]+" is not supported");
        }
        cipherSuiteList_v2 = cipherList.clone();
    }

    /**
     * Returns the constrained list of SSLv2 cipher suites specified by the user.
     *
     * @see     #getSupportedCipherSuiteListV2()
     * @see     #setCipherSuiteListV2(int[])
     */
    public static int[] getCipherSuiteListV2() {
        return cipherSuiteList_v2.clone();
    }

    /**
     * Returns the SSLv2 cipher suites which could be enabled for this
     * connection.
     *
     * @see #getCipherSuiteListV2()
     * @see #setCipherSuiteListV2(int[])
     */
    public static int[] getSupportedCipherSuiteListV2() {
        return supportedCipherSuite_v2.clone();
    }

    /**
     * Has no effect; only the NULL compression method is used.
     *
     * @param   methodList  The requested compression methods.
     *
     * @see     #getCompressionMethodList()
     */
    public static void setCompressionMethodList(int[] methodList) {
    }

    /**
     * Returns the list of compression methods.
     *
     * @see     #setCompressionMethodList(int[])
     */
    public static int[] getCompressionMethodList() {
        return compressionMethods.clone();
    }

    /**
     * Specify which protocols this socket can speak.
     */
    public static void setProtocols(int protocols) {
        // Takes a mask of SSL_2_0, SSL_3_0 and TLS_1_0 and sets highestProto to the highest bit
        // present; a mask of 3, for example, gives SSL_3_0. A mask with none of these bits, such
        // as 0 or 8, enables all three (7). The setting is static and applies to every later
        // handshake.
        sslMode = protocols;
        if ((sslMode & TLS_1_0) != 0)
            highestProto = TLS_1_0;
        else if ((sslMode & SSL_3_0) != 0)
            highestProto = SSL_3_0;
        else if ((sslMode & SSL_2_0) != 0)
            highestProto = SSL_2_0;
        else {
            sslMode = SSL_2_0 | SSL_3_0 | TLS_1_0;
            highestProto = TLS_1_0;
        }
    }

    /**
     * Returns the bit mask of the protocols the socket can speak.
     */
    public static int getProtocols() {
        return sslMode;
    }

    /**
     * Sets whether the platform's secure random number generator is used.
     *
     * @param   usingSecureRandom   Whether to use the platform's secure
     *                              random generator.
     */
    public static void setUseSecureRandom(boolean usingSecureRandom) {
        // Static, so it applies to every socket in the process.
        useSecureRandom = usingSecureRandom;
    }

    /**
     * Replaces the shared storage object, which nothing in this class consults.
     */
    public static void setDataStorage(DataStorage theStorage) {
        storage = theStorage;
    }

    /**
     * Returns true if the platform's secure random number generator
     * is used.
     */
    public static boolean getUseSecureRandom() {
        return useSecureRandom;
    }

    /**
     * Loads the default trusted CA list from the cacerts.crt resource.
     * @return the loaded list, or an empty list if it could not be loaded.
     */
    private static ServerCertificateList getDefaultCA() {
        // Called from the trustedCA initializer during class loading, so no failure may escape. IO
        // errors are only logged, and a missing resource or failed parse yields an empty list.
        ServerCertificateList aList = null;
        // read and load PK/CA certificates.
        InputStream in = (serverCertificateListClass == null ?
               serverCertificateListClass = classForName("ice.ssl.ServerCertificateList") :
               serverCertificateListClass).getResourceAsStream(TRUSTED_CA_FILE_NAME);
        // getResourceAsStream returns null when the resource is absent, which leads straight to
        // the empty-list fallback.
        if (in != null) {
            try {
                // The inner finally closes the stream even when parsing fails, and an IOException
                // from either parsing or closing is caught by the outer block.
                try {
                    aList = ServerCertificateList.restoreListFromPEM(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                if (Debug.ex) Debug.ex(e);
            }
        }
        if (aList == null) {
            if (Debug.trace) Debug.trace("WARNING: failed to load the default CA list, " +
                "All sites will be considered as untrusted.");
            aList = new ServerCertificateList();
        }
        return aList;
    }

    /**
     * Gets the Certificate Authorities List that are trusted.
     * @return CA list that are trusted.
     * @see #setTrustedCACertList(ice.ssl.ServerCertificateList)
     */
    public synchronized static ServerCertificateList getTrustedCACertList() {
        // Returns a clone rather than the shared list. The getter and setter both synchronize on
        // the class.
        return (ServerCertificateList)trustedCA.clone();
    }

    /**
     * Sets the Certificate Authorities List that are trusted.
     * @param trustedCertList CA list that are trusted.
     * @see #getTrustedCACertList()
     */
    public synchronized static void setTrustedCACertList(ServerCertificateList trustedCertList) {
        // Null resets the list to an empty one, leaving no CA trusted; otherwise a clone is stored
        // rather than the caller's object.
        if (trustedCertList == null)
            trustedCA = new ServerCertificateList();
        else
            trustedCA = (ServerCertificateList)trustedCertList.clone();
    }

    /**
     * Gets the Certificates List that are trusted disregarding the certificates chain.
     * @return Certificates list that are trusted.
     * @see #setTrustedSiteCertList(ice.ssl.ServerCertificateList)
     */
    public synchronized static ServerCertificateList getTrustedSiteCertList() {
        return (ServerCertificateList)trustedSites.clone();
    }

    /**
     * Sets the Certificates List that are trusted disregarding the certificates chain.
     * @param trustedCertList Certificates list that are trusted.
     * @see #getTrustedSiteCertList()
     */
    public synchronized static void setTrustedSiteCertList(ServerCertificateList trustedCertList) {
        // Same null and clone handling as setTrustedCACertList.
        if (trustedCertList == null)
            trustedSites = new ServerCertificateList();
        else
            trustedSites = (ServerCertificateList)trustedCertList.clone();
    }

    /**
     * Sets a CertificateCallback to aid in the attainment of a Certificate for this socket.
     * @param callback the CertificateCallback in question.
     * @see #removeCertificateCallback(ice.ssl.CertificateCallback)
     */
    public static void setCertificateCallback(CertificateCallback callback) {
        // Overwrites any earlier callback, and null disables it.
        certCallback = callback;
    }

    /**
     * Both the field and this getter are static, so every socket sees the same callback.
     */
    protected static CertificateCallback getCertificateCallback() {
        return certCallback;
    }

    /**
     * Removes a CertificateCallback.
     * @param cb the CertificateCallback in question.
     * @see #setCertificateCallback(ice.ssl.CertificateCallback)
     */
    public static void removeCertificateCallback(CertificateCallback cb) {
        // Clears the callback only when the same object is passed, so a stale reference cannot
        // remove a newer callback.
        if (cb == certCallback) certCallback = null;
    }

    /**
     * Set the Certificate manager this Socket can use.
     */
    public void setCertificateManager(CertificateManager manager) {
        certManager = manager;
    }

    /**
     * Returns the Certificate manager this Socket uses, or the default one
     * if none was set.
     */
    public CertificateManager getCertificateManager() {
        // May still return null when no default manager exists; processEvent handles that case.
        return certManager != null ? certManager : CertificateManager.getCertificateManager();
    }

    /**
     * Sets the blocking certificate event listener.
     * This will be called when a certificate event occurs.
     * @param aListener the CertificateListener to be set.
     * @see #removeBlockingCertificateListener(ice.ssl.CertificateListener)
     */
    static public void setBlockingCertificateListener(CertificateListener aListener) {
        // Only one listener may be set, so a second set without a removal throws. Passing null
        // when none is set leaves it null.
        if (listener != null)
            throw new IllegalArgumentException("You must remove the current listener before setting a new one");
        listener = aListener;
    }

    /**
     * Removes the certificate event listener.
     * @param aListener the CertificateListener to be removed.
     * @see #setBlockingCertificateListener(ice.ssl.CertificateListener)
     */
    static public void removeBlockingCertificateListener(CertificateListener aListener) {
        // Removal is by identity, as in removeCertificateCallback.
        if (listener == aListener) listener = null;
    }

    /**
     * Returns the certificate event listener.
     * @return the registered certificate event listener.
     * @see #setBlockingCertificateListener(ice.ssl.CertificateListener)
     */
    static public CertificateListener getBlockingCertificateListener() {
        return listener;
    }

    /**
     * Specify which type certificates does the user want to be notified with certificates events.
     */
    public static void setCertEvents(int when) {
        // Any value other than the three constants is rejected and leaves the current mode
        // unchanged.
        if (when != ALL_CERTIFICATES && when != ERROR_CERTIFICATES &&
            when != NO_CERTIFICATES)
            throw new IllegalArgumentException("Illegal certEvents ID : "+when);
        else
            whenEvents = when;
    }

    public static int getCertEvents() {
        return whenEvents;
    }

    /**
     * The certificate manager decides first, and the certificate callback decides if the manager
     * refuses; both receive newHandState.serverCerts rather than the event. Without a manager, the
     * blocking listener decides from the event. With no listener either, the socket closes with
     * alert 42 and the first verification error is thrown.
     */
    boolean processEvent(CertificateEvent event) throws IOException {
        CertificateManager cm = getCertificateManager();
        if (cm != null) {
            if (cm.acceptCertificate(newHandState.serverCerts, this))
                return true;
            else if (certCallback != null)
                return certCallback.acceptCertificate(newHandState.serverCerts, this);
            else
                return false;
        }
        else if (listener == null) {
            close(42); // bad certificate
            throw new IOException(newHandState.certEvent.getErrors()[0].getMessage());
        }
        else
            return listener.certificateReceived(event);
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so callers such as
     * getDefaultCA, which runs during static initialization, need no checked-exception handling.
     */
    static Class classForName (String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
